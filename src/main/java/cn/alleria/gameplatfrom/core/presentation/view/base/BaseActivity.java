/*
 * FragmentActivity base that declares initView, initData and initEvent; nothing here calls them,
 * so each subclass invokes them itself.
 */
package cn.alleria.gameplatfrom.core.presentation.view.base;

import android.support.v4.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initEvent();
}
