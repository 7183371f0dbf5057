/*
 * Shows the follow-up prompt after the user declines the agreement, using the "user_tsnew_dialog"
 * layout and the same linked agreement titles as UserTsDialog. One button ends the app process.
 * The other reopens a non-cancelable UserTsDialog and dismisses this one. The user therefore moves
 * between the two dialogs until agreeing or quitting.
 */
package com.hd.gamesdk.common.utils_ui.dialog;

import android.app.Activity;
import android.app.Dialog;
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
import com.hd.gamesdk.common.utils_ui.ResourseIdUtils;

/**
 * 拒绝用户协议后的确认弹窗
 */
public class UserTsDialogTwo extends Dialog {

    private TextView userTsText;
    private TextView btnUserTsNo;
    private TextView btnUserTsYes;

    /**
     * Needed to post link clicks to the UI thread and to own the reopened UserTsDialog.
     */
    private Activity mContext;

    public UserTsDialogTwo(Activity context) {

        super(context, ResourseIdUtils.getStyleByName("dcsdk_ActDialog"));
        mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourseIdUtils.getLayoutId("user_tsnew_dialog"));
        userTsText = (TextView) findViewById(ResourseIdUtils.getId("userTsText"));
        btnUserTsNo = (TextView) findViewById(ResourseIdUtils.getId("btnUserTsNo"));
        btnUserTsYes = (TextView) findViewById(ResourseIdUtils.getId("btnUserTsYes"));
        SpannableString s = new SpannableString("不授权同意《用户协议》和《隐私政策》将无法进行游戏 \n是否确认取消授权并退出游戏");
        // In this text, 6–10 covers 用户协议 and 13–17 covers 隐私政策, with the end excluded; the
        // clickable spans below reuse these ranges.
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#03A9F4")), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#03A9F4")), 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色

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
            // Underline on white with no call to super, so the colour set by the
            // ForegroundColorSpan is kept.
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

        s.setSpan(clickableSpan, 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        s.setSpan(clickableSpan2, 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        userTsText.setText(s);
        // Required for the ClickableSpan ranges to receive taps.
        userTsText.setMovementMethod(LinkMovementMethod.getInstance());


        btnUserTsNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Killing its own process ends the whole app, including the splash activity. No
                // preference is written, so the next launch asks for consent again.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                UserTsDialogTwo.this.dismiss();
            }
        });


        btnUserTsYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A fresh dialog is built each time, and its onCreate recreates the views and
                // spans.
                UserTsDialog loginokeydialog = new UserTsDialog(mContext);
                loginokeydialog.setCancelable(false);
                loginokeydialog.show();
                UserTsDialogTwo.this.dismiss();
            }
        });


    }


    /**
     * Reports every key as unhandled after the default handling, logging only the key code.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        LogUtils.d("-----" + keyCode);
        return false;
    }
}
