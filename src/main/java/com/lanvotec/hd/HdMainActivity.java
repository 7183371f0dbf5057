/*
 * Runs the Unity player activity and connects the HD game SDK and the reward-ad code to its
 * lifecycle. On creation it starts the HdMethod and HdRewardVideoAd setups. Each later lifecycle
 * callback, new intent, activity result and permission result goes to the superclass first and
 * then to the HDSDK singleton with this activity.
 */
package com.lanvotec.hd;

import android.content.Intent;
import android.os.Bundle;

import com.hd.gamesdk.common.HDSDK;
import com.unity3d.player.UnityPlayerActivity;

public class HdMainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both setups go through HdUtils.runInUIThread and use the activity that HdOKApplication
        // reports as current. Login, payment and ad calls rely on the activity these setups store,
        // so the setups have to run first.
        HdMethod.init();
        HdRewardVideoAd.initSDK();  //初始化广告
    }

    @Override
    protected void onStart() {
        super.onStart();
        HDSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HDSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HDSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HDSDK.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HDSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HDSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HDSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HDSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HDSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
