/*
 * A WebView subclass adding only the (Context, AttributeSet) constructor, the same as CusWebView.
 */
package cn.alleria.gameplatfrom.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NewWebView extends WebView {

	public NewWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
