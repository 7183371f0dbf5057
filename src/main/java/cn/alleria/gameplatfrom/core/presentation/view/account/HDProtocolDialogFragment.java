/*
 * Shows a protocol page in a WebView inside a dialog whose back button closes it. The
 * "key_url_code" argument picks the page: 1 selects USER_PROTOCOL, and any other value, including
 * a missing key read as 0, selects the other protocol constant. HDHttpContants.getURL then builds
 * the final address. While a page loads, the host activity's loading dialog is shown and then
 * hidden, so the host must be HDMainDialogFragmentActivity.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import cn.alleria.gameplatfrom.core.module.config.HDHttpContants;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

public class HDProtocolDialogFragment extends BaseDialogFragment  implements View.OnClickListener{

	private Activity mActivity;
	private Bundle mBundle;
	private ImageButton mBackBtn;
	private WebView mWebView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity=activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(ResourcesUtil.getLayout("sdk_hd_dialog_register_protocol"), container,false);
		initView(view);
		initData();
		initEvent();
		return view;
	}
	@Override
	protected void initView(View view) {
		mBackBtn=(ImageButton) view.findViewById(ResourcesUtil.getId("hd_sdk_register_protocol_back_ImageButton"));
		mWebView=(WebView) view.findViewById(ResourcesUtil.getId("hd_sdk_register_protocol_WebView"));
	}

	@Override
	protected void initData() {
		// Arguments are required here; a fragment created without a bundle would dereference null.
		mBundle=getArguments();
		int key=mBundle.getInt("key_url_code");
		String url;
		if(1==key){
			url=HDHttpContants.USER_PROTOCOL;
		}else{
			url=HDHttpContants.XIAOMI_PROTOCOL;
		}
		userPortocol(url);
	}

	@Override
	protected void initEvent() {
	    mBackBtn.setOnClickListener(this);
	}
	
	public static HDProtocolDialogFragment newInewInstance(Bundle bundle){
		HDProtocolDialogFragment hdProtocolDialogFragment=new HDProtocolDialogFragment();
		hdProtocolDialogFragment.setArguments(bundle);
		// Factory used by changeDialogFragment; the bundle should carry "key_url_code".
		hdProtocolDialogFragment.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("hd_sdk_mian_dialog"));
		return hdProtocolDialogFragment;
	}

	@Override
	public void onClick(View v) {
		// The id is looked up by name through ResourcesUtil at run time, and the clicked view's id
		// is compared against that result.
		if(v.getId()==ResourcesUtil.getId("hd_sdk_register_protocol_back_ImageButton")){
			dismiss();
		}
	}

	private	void userPortocol(String url){
		mWebView.loadUrl(HDHttpContants.getURL(mActivity, url));
		mWebView.setWebViewClient(new PWebClient()); 
	
	}
	
	private class PWebClient extends WebViewClient{
	    /**
	     * Each page start asks the host for a loading dialog. Its timeout listener is empty, so a
	     * stalled page only has the dialog closed after about 15 s.
	     */
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    	super.onPageStarted(view, url, favicon);
	    	 ((HDMainDialogFragmentActivity)mActivity).showLoadingDialogFragment("", new HDLoadingDialogFragment.TimeOutListener() {
				@Override
				public void dismiss() {
					
				}
			});
	    }
	    /**
	     * Closes the most recently shown loading dialog through the host.
	     */
	    @Override
	    public void onPageFinished(WebView view, String url) {
	    	super.onPageFinished(view, url);
	    	((HDMainDialogFragmentActivity)mActivity).hideLoadingDialogFragment();
	    }
	}

}
