/*
 * FragmentActivity base for payment screens that declares initView, initData and initEvent;
 * nothing here calls them, so subclasses invoke them.
 */
package cn.alleria.gameplatfrom.core.presentation.view.base;

import android.support.v4.app.FragmentActivity;

public abstract class BasePayActivity extends FragmentActivity {

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initEvent();
}
