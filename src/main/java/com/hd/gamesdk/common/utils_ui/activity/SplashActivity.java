/*
 * Shows an optional splash logo from assets, then either opens the user-agreement consent dialog
 * or goes straight to the activity that handles the action "hdsdk.MAIN" in this package. onCreate
 * picks a message and a delay from the "IsStartApp" preference, whether a user agreement URL is
 * configured, and whether "splash_logo.png" exists, then posts the message to mHandler.
 * handleMessage shows UserTsDialog for message 0; any other message launches the main activity and
 * finishes the splash. UserTsDialog stores "1" under "IsStartApp" once the user agrees, so later
 * launches skip the dialog.
 */
package com.hd.gamesdk.common.utils_ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hd.gamesdk.common.HDConfig;
import com.hd.gamesdk.common.utils_base.utils.LogUtils;
import com.hd.gamesdk.common.utils_business.cache.SharePreferencesCache;
import com.hd.gamesdk.common.utils_ui.dialog.UserTsDialog;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * 描述：闪屏界面
 * <p>
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is only called further
        // down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean hasLogo = false;
        try {
            try {
                // The asset is opened only to check that it exists; an IOException means there is
                // no logo and no content view is set.
                InputStream inputStream = getAssets().open("splash_logo.png");
                hasLogo = true;
                inputStream.close();
            } catch (IOException ioException) {
                hasLogo = false;
            }
            if (hasLogo) {
                AnimationDrawable animationDrawable = new AnimationDrawable();
                Drawable drawable = getDrawableFromAsset(this, "splash_logo.png");
                // One-shot with a single 2000 ms frame, so the logo is drawn once and stays; a
                // returning user leaves after 1500 ms, before the frame ends.
                animationDrawable.setOneShot(true);
                animationDrawable.addFrame(drawable, 2000);
                ImageView imageView = new ImageView(this);
                LinearLayout aboutlayout = new LinearLayout(this);
                android.view.ViewGroup.LayoutParams layoutview = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
                aboutlayout.addView(imageView);
                aboutlayout.setLayoutParams(layoutview);
                aboutlayout.setBackgroundColor(Color.WHITE);
                aboutlayout.setGravity(Gravity.CENTER);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageDrawable(animationDrawable);
                imageView.setLayoutParams(layoutview);
                setContentView(aboutlayout);
                animationDrawable.start();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // "0" is also the default when nothing is stored, so it means the agreement has not been
        // accepted yet.
        if (SharePreferencesCache.getString("IsStartApp", "0").equals("0")) {
            // With no user agreement URL configured, consent is skipped and message 1 opens the
            // main activity at once.
            if (TextUtils.isEmpty(HDConfig.Hd_Userinfourl)) {
                mHandler.sendEmptyMessageDelayed(1, 0L);
            } else {
                mHandler.sendEmptyMessageDelayed(0, 500L);
            }
        } else if (hasLogo) {
            mHandler.sendEmptyMessageDelayed(1, 1500L);
        } else {
            mHandler.sendEmptyMessageDelayed(1, 0L);
        }
        hideVirtualButtons();
    }

    //隐藏虚拟按键
    private void hideVirtualButtons() {
        // The immersive sticky flag exists from API 19; older devices keep their navigation bar.
        if (Build.VERSION.SDK_INT >= 19) {
            // 4.4  及以上版本
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * A Handler built without a Looper binds to the constructing thread's looper; this field is
     * set when the activity is created on the main thread, so handleMessage runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Non-cancelable, so back or an outside tap cannot close it; the user must
                    // press one of its buttons.
                    UserTsDialog loginokeydialog = new UserTsDialog(SplashActivity.this);
                    loginokeydialog.setCancelable(false);
                    loginokeydialog.show();
                    break;

                default:
                    // setPackage limits the implicit intent to this app, and finish removes the
                    // splash from the back stack.
                    Intent mainIntent = new Intent("hdsdk.MAIN");
                    mainIntent.setPackage(getPackageName());
                    SplashActivity.this.startActivity(mainIntent);
                    SplashActivity.this.finish();
                    break;
            }
        }
    };


    /**
     * Returns null when the asset cannot be opened or is not a decodable image, but logs only the
     * open failure; try-with-resources closes the stream on both paths.
     */
    public static Drawable getDrawableFromAsset(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        } catch (IOException e) {
            LogUtils.e("闪屏图片", fileName);
        }
        return null;
    }
}
