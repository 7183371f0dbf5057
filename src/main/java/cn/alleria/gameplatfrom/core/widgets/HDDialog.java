/*
 * Confirm/cancel dialog built from style and layout resources looked up by name. Clicking either
 * button first dismisses the dialog, then hands the clicked view to the caller's listener, which
 * tells the buttons apart by view id. The listener must not be null, or a click fails after the
 * dialog is dismissed.
 */
package cn.alleria.gameplatfrom.core.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

/**
 * 确认/取消提示框，两个按钮的点击都交给调用方的监听
 */
public class HDDialog extends Dialog implements View.OnClickListener {

	private View.OnClickListener mListener;

	public HDDialog(Context context, View.OnClickListener listener) {
		super(context, ResourcesUtil.getStyle("hd_sdk_mian_dialog"));
		mListener = listener;
		setContentView(ResourcesUtil.getLayout("hd_sdk_dialog_warning"));
		findViewById(ResourcesUtil.getId("hd_sdk_dialog_warning_ok")).setOnClickListener(this);
		findViewById(ResourcesUtil.getId("hd_sdk_dialog_warning_cancel")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		mListener.onClick(v);
	}
}
