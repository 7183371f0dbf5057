/*
 * Abstract support-library DialogFragment base that makes each subclass supply root-view setup,
 * data loading and event wiring hooks.
 */
package cn.alleria.gameplatfrom.core.presentation.view.base;

import android.view.View;

import android.support.v4.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {
	
	protected abstract void initView(View rootView);

	protected abstract void initData();

	protected abstract void initEvent();
}
