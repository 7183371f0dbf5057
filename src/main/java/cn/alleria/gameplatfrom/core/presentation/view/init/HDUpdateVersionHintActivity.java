/*
 * Update prompt with two buttons, found by resource name through ResourcesUtil. The back button
 * finishes the activity. The update button first checks network connectivity; with no connection
 * it shows a short toast and stops. Otherwise it opens the update URL stored in SettingSPUtil
 * through an ACTION_VIEW intent, so the system picks the app that handles it.
 */
package cn.alleria.gameplatfrom.core.presentation.view.init;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.presentation.view.base.BaseActivity;
import cn.alleria.gameplatfrom.core.utils.NetWorkUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;

/**
 * 版本更新提示界面
 */

public class HDUpdateVersionHintActivity extends BaseActivity implements View.OnClickListener {
    private Button mQuickIntoBtn;
    private Button mBackBtn;
    /**
     * Set to this in initView; checkET and onClick use it as the Context, so initView must run
     * before any click can arrive.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayout("sdk_hd_dialog_init_updateversion"));
        // initView must come before initEvent, because initEvent attaches listeners to the buttons
        // it finds.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        mActivity = this;
        mBackBtn = (Button) findViewById(ResourcesUtil.getId("hd_sdk_dialog_init_updateversion_back_Button"));
        mQuickIntoBtn = (Button) findViewById(ResourcesUtil.getId("hd_sdk_dialog_init_updateversion_into_Button"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mBackBtn.setOnClickListener(this);
        mQuickIntoBtn.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("hd_sdk_dialog_init_updateversion_back_Button")) {
            finish();
        } else if (v.getId() == ResourcesUtil.getId("hd_sdk_dialog_init_updateversion_into_Button")) {
            // Without a connection checkET has already shown the toast, so the click just ends
            // here.
            if (!checkET()) {
                return;
            }
            // The stored update URL is parsed as-is and handed to whichever app resolves
            // ACTION_VIEW for it.
            String url = SettingSPUtil.getUpdat_URL(mActivity);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Returns true when NetWorkUtils reports a connection; otherwise it shows the
     * hd_sdk_net_error_hint2 string as a short toast and returns false.
     */
    private boolean checkET() {
        if (!NetWorkUtils.isNetworkConnected(mActivity)) {
            Toast.makeText(mActivity,
                    mActivity.getString(ResourcesUtil.getString("hd_sdk_net_error_hint2")), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }
}
