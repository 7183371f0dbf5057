/*
 * Asks the user to confirm leaving, using the "exit_dialog" layout and the "dcsdk_ActDialog"
 * style. Each of its two buttons dismisses the dialog, then reports the choice to the listener
 * given at construction.
 */
package com.hd.gamesdk.common.utils_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hd.gamesdk.common.utils_base.interfaces.ExitCallBackLister;
import com.hd.gamesdk.common.utils_ui.ResourseIdUtils;

/**
 * 退出确认对话框
 * 
 */
public class ExitDialog extends Dialog {
	private TextView ex_plu_tv_title;
	private TextView ex_plu_cancel;
	private TextView ex_plu_sure;

	/**
	 * The listener may be null, in which case the buttons only dismiss. Views are found by
	 * resource name, so the layout must define ex_plu_tv_title, ex_plu_cancel and ex_plu_sure.
	 */
	public ExitDialog(Context context, final ExitCallBackLister onExitAccountListener) {
		super(context, ResourseIdUtils.getStyleByName("dcsdk_ActDialog"));
		setContentView(ResourseIdUtils.getLayoutId("exit_dialog"));
		ex_plu_tv_title = (TextView) findViewById(ResourseIdUtils.getId("ex_plu_tv_title"));
		ex_plu_cancel = (Button) findViewById(ResourseIdUtils.getId("ex_plu_cancel"));
		ex_plu_sure = (Button) findViewById(ResourseIdUtils.getId("ex_plu_sure"));

		ex_plu_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消
				if (ExitDialog.this.isShowing()) {
					// The dialog is closed before the callback runs, so the listener sees it
					// already dismissed.
					ExitDialog.this.dismiss();
				}
				if (null != onExitAccountListener) {
					onExitAccountListener.onExitDialogCancel();
				}
			}
		});

		ex_plu_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 确认退出
				if (ExitDialog.this.isShowing()) {
					ExitDialog.this.dismiss();
				}

				if (null != onExitAccountListener) {
					onExitAccountListener.onExitDialogSuccess();
				}
			}
		});
	}
}
