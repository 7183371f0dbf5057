/*
 * Runs the first-launch consent prompt opened by SplashActivity. Its message makes the "用户协议" and
 * "隐私政策" titles clickable, each opening an AccountHelpDialog with its configured URL. Agreeing
 * stores "IsStartApp"="1", starts the "hdsdk.MAIN" activity and finishes the host activity.
 * Declining replaces this dialog with UserTsDialogTwo, which can bring it back. All view setup
 * happens in onCreate, so the widgets exist only after show().
 */
package com.hd.gamesdk.common.utils_ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hd.gamesdk.common.HDConfig;
import com.hd.gamesdk.common.utils_base.utils.LogUtils;
import com.hd.gamesdk.common.utils_business.cache.SharePreferencesCache;
import com.hd.gamesdk.common.utils_ui.ResourseIdUtils;

/**
 * 用户协议告知弹窗
 */
public class UserTsDialog extends Dialog {

    private TextView userTsText;
    private TextView btnUserTsNo;
    private TextView btnUserTsYes;
    private TextView userProtpcol;
    private TextView btnPrivacyPolicy;

    /**
     * Must be an Activity: it is finished on agreement and supplies the UI thread for link clicks.
     */
    private Activity mContext;

    public UserTsDialog(Activity context) {

        super(context, ResourseIdUtils.getStyleByName("dcsdk_ActDialog"));
        mContext = context;

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourseIdUtils.getLayoutId("user_ts_dialog"));
        userTsText = (TextView) findViewById(ResourseIdUtils.getId("userTsText"));
        btnUserTsNo = (TextView) findViewById(ResourseIdUtils.getId("btnUserTsNo"));
        btnUserTsYes = (TextView) findViewById(ResourseIdUtils.getId("btnUserTsYes"));

        SpannableString s = new SpannableString("为了更好地保障您的个人权益，请您在注册登录以及软件使用前，仔细阅读并充分理解用前，仔细阅读并充分理解《用户协议》及《隐私政策》以便了解我们收集、使用、存储等信息的情况，以及对相关信息的保护措施，同意后方可使用我们提供的产品与服务。\n为确保游戏体验，我们可能会收集、使用一些必要的信息：\n-设备信息:用于读取唯一设备标识，方便快速注册账号及找回账户密码，保证账号使用安全");
        // Offsets are start-inclusive and end-exclusive: 51–55 covers the four characters 用户协议 and
        // 58–62 covers 隐私政策 in the text above. These and the clickable ranges below must be
        // recounted whenever the text changes.
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#03A9F4")), 51, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#03A9F4")), 58, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色

        //设置部分文字的超链接
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        AccountHelpDialog accountHelpDialog = new AccountHelpDialog(mContext, "用户协议", HDConfig.Hd_Userinfourl);
                        accountHelpDialog.show();
                    }
                });
            }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overriding updateDrawState without calling super replaces the default link look: the
            // text is underlined on a white background, and its colour comes from the
            // ForegroundColorSpan.
            ds.setUnderlineText(true);
            ds.bgColor = mContext.getResources().getColor(android.R.color.white);
        }
    };

        ClickableSpan clickableSpan2 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        AccountHelpDialog accountHelpDialog = new AccountHelpDialog(mContext, "隐私政策", HDConfig.Hd_Permissionurl);
                        accountHelpDialog.show();
                    }
                });
            }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
            ds.bgColor = mContext.getResources().getColor(android.R.color.white);
        }
    };

        // Same ranges as the colour spans, so only the coloured titles respond to taps.
        s.setSpan(clickableSpan, 51, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        s.setSpan(clickableSpan2, 58, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        userTsText.setText(s);
        // Without LinkMovementMethod the TextView delivers no touches to ClickableSpan.
        userTsText.setMovementMethod(LinkMovementMethod.getInstance());


        btnUserTsNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The follow-up dialog is shown before this one is dismissed, so the screen never
                // goes without a prompt.
                UserTsDialogTwo loginokeydialog = new UserTsDialogTwo(mContext);
                loginokeydialog.setCancelable(false);
                loginokeydialog.show();
                UserTsDialog.this.dismiss();

            }
        });


        btnUserTsYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stored first so that SplashActivity skips this dialog on every later launch.
                SharePreferencesCache.putString("IsStartApp", "1");
                Intent localIntent = new Intent("hdsdk.MAIN");
                localIntent.setPackage(mContext.getPackageName());
                mContext.startActivity(localIntent);
                mContext.finish();
                UserTsDialog.this.dismiss();
            }
        });


    }


    /**
     * Returns false whatever super returns, and only logs the key code.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        LogUtils.d("-----"+keyCode);
        return false;
    }

}
