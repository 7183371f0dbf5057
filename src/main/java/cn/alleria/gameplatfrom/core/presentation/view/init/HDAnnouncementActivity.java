/*
 * Shows the most recent notice: its title and its stored time, split into a day part and an hour
 * part, come from SPUserInfoUtil, and its stored content is loaded as a URL into a NewWebView. A
 * waiting dialog covers each page load, tied to the load through the inner WebViewClient. The
 * close button finishes the activity. The radio button toggles between two drawables and writes
 * either the current time in milliseconds or 0 through SettingSPUtil.setShowstate. Views are
 * looked up by resource name through ResourcesUtil instead of generated R constants.
 */
package cn.alleria.gameplatfrom.core.presentation.view.init;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.presentation.view.base.BaseActivity;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;
import cn.alleria.gameplatfrom.core.utils.TimeUtils;
import cn.alleria.gameplatfrom.core.widgets.HDWaittingDialog;
import cn.alleria.gameplatfrom.core.widgets.NewWebView;

/**
 * 公告界面
 *
 */
public class HDAnnouncementActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleText;
    private ImageButton mBackbtn;
    private TextView mdayText;
    private TextView mTimeText;
    private NewWebView mWebView;
    private RadioButton mRadioBtn;

    private String mToken;
    private String mUid;
    private String mTitleStr;
    private String mTimeDay;
    private String mTimeHour;
    /**
     * Toggle flag flipped by every radio-button click; while true, the next click switches to the
     * "_p" drawable, unchecks the button and records the current time.
     */
    private boolean mRadbtnstate = true;
    private HDWaittingDialog waitingd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayout("sdk_hd_dialog_announcement_main"));
        mTitleText = (TextView) findViewById(ResourcesUtil.getId("sdk_hd_announcement_main_title"));
        mBackbtn = (ImageButton) findViewById(ResourcesUtil.getId("sdk_hd_announcement_main_close_btn"));
        mdayText = (TextView) findViewById(ResourcesUtil.getId("sdk_hd_announcement_main_day"));
        mTimeText = (TextView) findViewById(ResourcesUtil.getId("sdk_hd_announcement_main_time"));
        mWebView = (NewWebView) findViewById(ResourcesUtil.getId("sdk_hd_announcement_main_webview"));
        mRadioBtn = (RadioButton) findViewById(ResourcesUtil.getId("sdk_hd_announcement_main_radioButton"));
        // initData writes text into the views found above, so it must run after these lookups;
        // initView is empty here, and onCreate does the lookups itself.
        initData();
        initEvent();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mUid = SPUserInfoUtil.getUid(this);
        mToken = SPUserInfoUtil.getToken(this);
        // Built before PWebClient is attached, because the client's page callbacks show and
        // dismiss this dialog.
        waitingd = new HDWaittingDialog.Builder(this).create();
        mTitleStr = SPUserInfoUtil.getNoticeTitle(this);
        // The same stored notice time is read twice and formatted by TimeUtils, once into a day
        // string and once into an hour string.
        mTimeDay = TimeUtils.getTimeDay(SPUserInfoUtil.getNoticeTime(this));
        mTimeHour = TimeUtils.getTimeHour(SPUserInfoUtil.getNoticeTime(this));
        mdayText.setText(mTimeDay);
        mTimeText.setText(mTimeHour);
        mTitleText.setText(mTitleStr);
        // The stored notice content is used directly as the address for loadUrl.
        String url = SPUserInfoUtil.getNoticeContent(this);
        //加载公告内容
        mWebView.getSettings().setBlockNetworkImage(false);
        // With mixed content never allowed, an https page will not load http subresources such as
        // images or scripts.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Cached resources are used even when expired, and the network is used only when nothing
        // is cached.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new PWebClient());
    }

    @Override
    protected void initEvent() {
        mBackbtn.setOnClickListener(this);
        mRadioBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime, so the names here must match the ones used for
        // findViewById in onCreate.
        if (v.getId() == ResourcesUtil.getId("sdk_hd_announcement_main_close_btn")) {
            finish();
        } else if (v.getId() == ResourcesUtil.getId("sdk_hd_announcement_main_radioButton")) {
            // Example: the first click sees true, stores System.currentTimeMillis() and sets the
            // flag to false; the second click sees false, stores 0L and sets it back to true, so
            // the stored value alternates on each click.
            if (mRadbtnstate) {
                mRadioBtn.setBackgroundResource(ResourcesUtil.getDrawable("sdk_hd_radiobutton_p"));
                mRadioBtn.setChecked(false);
                mRadbtnstate = false;
                SettingSPUtil.setShowstate(HDAnnouncementActivity.this, System.currentTimeMillis());
            } else {
                HDLog.e("====2===" + mRadioBtn.isChecked());
                mRadioBtn.setBackgroundResource(ResourcesUtil.getDrawable("sdk_hd_radiobutton_n"));
                mRadioBtn.setChecked(true);
                mRadbtnstate = true;
                SettingSPUtil.setShowstate(HDAnnouncementActivity.this, 0L);
            }
        }
    }

    /**
     * Shows the waiting dialog when a page starts loading and dismisses it when it finishes; URL
     * overriding keeps the default WebViewClient behaviour, so the WebView handles navigation
     * itself.
     */
    private class PWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            waitingd.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            waitingd.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private void startApp(String page, String name) {
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName(page, name);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }
}
