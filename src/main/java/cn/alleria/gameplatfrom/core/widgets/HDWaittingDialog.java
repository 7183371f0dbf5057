/*
 * Loading dialog that can only be made through Builder.create, because its constructor is private.
 * Each create call inflates a fresh layout, sets the loading animation as the image's background
 * and starts it. The dialog is returned without being shown, so showing it is left to the caller.
 */
package cn.alleria.gameplatfrom.core.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

/**
 * 加载等待框
 */
public class HDWaittingDialog extends Dialog {

	private HDWaittingDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context mContext;

		public Builder(Context context) {
			mContext = context;
		}

		public HDWaittingDialog create() {
			HDWaittingDialog dialog = new HDWaittingDialog(mContext, ResourcesUtil.getStyle("hd_sdk_loading_dialog"));
			View view = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayout("sdk_hd_dialog_loading_dialog"), null);
			ImageView img = (ImageView) view.findViewById(ResourcesUtil.getId("hd_sdk_dialog_loading_dialog_ImageView"));
			// The cast that follows requires this drawable to be an animation list; any other
			// drawable type throws ClassCastException.
			img.setBackgroundResource(ResourcesUtil.getDrawable("hd_sdk_dialog_loading_anim"));
			((AnimationDrawable) img.getBackground()).start();
			dialog.setContentView(view);
			return dialog;
		}
	}
}
