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

import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseActivity;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.MyToast;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;
import cn.alleria.gameplatfrom.core.utils.StringUtils;
import cn.alleria.gameplatfrom.core.utils.SystemUtils;
import cn.alleria.gameplatfrom.core.widgets.CusWebView;
import cn.alleria.gameplatfrom.core.widgets.HDWaittingDialog;

/**
 * 消息中心activity
 *
 */
public class HDNoticeActivity extends BaseActivity implements View.OnClickListener {
    private String mToken;
    private String mUid;
    private CusWebView mWebView;
    private HDWaittingDialog waitingd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayout("sdk_hd_dialog_webview"));
        mWebView = (CusWebView) findViewById(ResourcesUtil
                .getId("hd_sdk_dialog_webview_web"));
        // Only initData runs; no click listeners are registered, and onClick is empty.
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mUid = SPUserInfoUtil.getUid(this);
        mToken = SPUserInfoUtil.getToken(this);
        waitingd = new HDWaittingDialog.Builder(this).create();
        String url = getIntent().getStringExtra("settings_url");
        // StringUtils.geturl is given each parameter name and value in turn, uid first and then
        // token.
        url = StringUtils.geturl(url, "uid", mUid);
        url = StringUtils.geturl(url, "token", mToken);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new PWebClient());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {
    }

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
            // Matching uses equals, so only the exact string triggers a command; a trailing slash
            // or query string falls through to the final else branch and is loaded as a page.
            if (url.equals("nativechannel://close")) {
                finish();
            } else if (url.equals("nativechannel://change")) {
                // For "change" the screen finishes before switchName is called, while for "logout"
                // logout is called before finish.
                HDLog.e("---------------[" + url);
                finish();
                HDOfficialMobile.getInstance().switchName(HDNoticeActivity.this);
            } else if (url.equals("nativechannel://logout")) {
                HDOfficialMobile.getInstance().logout(HDNoticeActivity.this);
                finish();
            } else if (url.equals("nativechannel://open_qq")) {
                // The explicit component is launched only when the install check passes; otherwise
                // a string resource is shown as a toast.
                if (SystemUtils.isAppAvilible(getApplicationContext())) {
                    startApp("com.tencent.mobileqq",
                            "com.tencent.mobileqq.activity.SplashActivity");
                } else {
                    MyToast.showToast(HDNoticeActivity.this.getApplicationContext(), HDNoticeActivity.this.
                            getApplicationContext().getString(ResourcesUtil.getString("hd_sdk_user_centre_home_str_13")));
                }
            } else if (url.equals("nativechannel://open_wx")) {
                if (SystemUtils.isWeChatAppInstalled(getApplicationContext())) {
                    startApp("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                } else {
                    MyToast.showToast(HDNoticeActivity.this.getApplicationContext(), HDNoticeActivity.this.
                            getApplicationContext().getString(ResourcesUtil.getString("hd_sdk_user_centre_home_str_12")));
                }
            } else {
                // Every other address has its uid and token values rewritten from the stored
                // session, then loads in the same view.
                url = StringUtils.replaceAccessTokenReg(url, "uid", mUid);
                url = StringUtils.replaceAccessTokenReg(url, "token", mToken);
                view.loadUrl(url);
            }
            // Returning true for every URL stops the WebView from navigating on its own, so each
            // load goes through the branches above.
            return true;
        }

    }


    /**
     * Builds an explicit launcher-style intent for the given package and activity class;
     * FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on top of this one.
     */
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
