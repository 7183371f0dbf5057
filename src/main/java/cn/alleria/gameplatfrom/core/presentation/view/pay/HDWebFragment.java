package cn.alleria.gameplatfrom.core.presentation.view.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.MyToast;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;
import cn.alleria.gameplatfrom.core.utils.StringUtils;
import cn.alleria.gameplatfrom.core.utils.SystemUtils;
import cn.alleria.gameplatfrom.core.widgets.HDWaittingDialog;
import cn.alleria.gameplatfrom.core.widgets.NewWebView;

public class HDWebFragment extends BaseDialogFragment implements View.OnClickListener {

	private Bundle mBundle;

	private String mToken;
	private String mUid;

	private ImageButton mBack;
	private NewWebView mWebView;

	private TextView mTitle;

	private Activity mActivity;

	/**
	 * Created in initData, then shown on each page start and dismissed on each page finish by
	 * PWebClient.
	 */
	private HDWaittingDialog waitingd;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so initData can read stored user info and build the waiting dialog; onAttach runs
		// before onCreateView, so it is set by then.
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil
				.getLayout("sdk_hd_usercentre_web"), container, false);
		// initView must run first because initEvent and initData both use the views it finds.
		initView(view);
		initEvent();
		initData();
		return view;
	}

	@Override
	protected void initView(View view) {
		mBack = (ImageButton) view.findViewById(ResourcesUtil
				.getId("sdk_hd_usercentre_webview_back_btn"));
		mWebView = (NewWebView) view.findViewById(ResourcesUtil
				.getId("hd_sdk_dialog_webview_web"));

		mTitle = (TextView) view.findViewById(ResourcesUtil
				.getId("sdk_hd_usercentre_webview_title"));

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		mBundle = getArguments();
		mUid = SPUserInfoUtil.getUid(mActivity);
		mToken = SPUserInfoUtil.getToken(mActivity);

		HDWaittingDialog.Builder mDialog = new HDWaittingDialog.Builder(mActivity);
		waitingd = mDialog.create();

		// The argument is a page name relative to the base path; only "n_faq.html" and
		// "n_service.html" set a title here, and any other page keeps the layout's title.
		String url = mBundle.getString("key_url_code"); // 获得url

		HDLog.e("======url====" + url);
		// 相应H5标题
		if (url.equals("n_faq.html")) {
			mTitle.setText(ResourcesUtil
					.getString("sdk_hd_usercenter_main_13"));
		} else if (url.equals("n_service.html")) {
			mTitle.setText(ResourcesUtil
					.getString("sdk_hd_usercenter_main_15"));
		}

		// The relative name is joined to the fixed base path, then StringUtils.geturl applies the
		// stored uid and token under those parameter names.
		url = "https://platform.example/GameAPI/sdk/" + url;
		url = StringUtils.geturl(url, "uid", mUid);
		url = StringUtils.geturl(url, "token", mToken);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// Serves cached resources whenever present, even if stale, and goes to the network only
		// otherwise.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.loadUrl(url);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new PWebClient());
	}

	@Override
	protected void initEvent() {
		mBack.setOnClickListener(this);
	}

	/**
	 * Factory used instead of the constructor: the bundle must carry "key_url_code", because
	 * initData calls equals on that value.
	 */
	public static HDWebFragment newInewInstance(Bundle bundle) {
		HDWebFragment fragment = new HDWebFragment();
		fragment.setArguments(bundle);
		fragment.setStyle(BaseDialogFragment.STYLE_NORMAL,
				ResourcesUtil.getStyle("hd_sdk_mian_dialog"));
		return fragment;
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, and tapping it closes the dialog.
		if (v.getId() == ResourcesUtil
				.getId("sdk_hd_usercentre_webview_back_btn")) {
			dismiss();
		}

	}

	/**
	 * Ties the waiting dialog to page loads and decides which links stay inside this web view.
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
			// Of the nativechannel links, only the one that opens the external app runs native
			// code; the close, change, logout and open_wx links only log or do nothing, then
			// return the default WebViewClient result.
			if (url.equals("nativechannel://close")) {
			} else if (url.equals("nativechannel://change")) {
				HDLog.e("---------------[" + url);
			} else if (url.equals("nativechannel://logout")) {

			} else if (url.equals("nativechannel://open_qq")) {
				if (SystemUtils.isAppAvilible(mActivity)) {
					startApp("com.tencent.mobileqq",
							"com.tencent.mobileqq.activity.SplashActivity");
				} else {
					MyToast.showToast(
							mActivity,
							mActivity
									.getString(ResourcesUtil
											.getString("hd_sdk_user_centre_home_str_13")));
				}
			} else if (url.equals("nativechannel://open_wx")) {
			} else {
				// Every other link has uid and token re-applied by
				// StringUtils.replaceAccessTokenReg and is loaded in this same view; returning
				// true stops WebView from loading the unmodified URL itself.
				url = StringUtils.replaceAccessTokenReg(url,
						"uid", mUid);
				url = StringUtils.replaceAccessTokenReg(url,
						"token", mToken);
				view.loadUrl(url);
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	/**
	 * Launches the named activity of another app by explicit component, as a launcher-style MAIN
	 * intent in a new task; startActivity throws ActivityNotFoundException if the component does
	 * not exist, and the only caller first checks SystemUtils.isAppAvilible.
	 */
	private void startApp(String packageName, String className) {
		Intent intent = new Intent();
		ComponentName cmp = new ComponentName(packageName, className);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(cmp);
		startActivity(intent);
	}

}
