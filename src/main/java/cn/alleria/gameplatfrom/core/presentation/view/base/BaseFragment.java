/*
 * Abstract support-library Fragment base that makes each subclass implement data loading and event
 * wiring hooks, and declares short and long toast helper overloads.
 */
package cn.alleria.gameplatfrom.core.presentation.view.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

	protected abstract void initData();

	protected abstract void initEvent();
	
	protected void showShortToast(int resId){
	}
	
	
	protected void showShortToast(String text){
	}
	
	
	protected void showLongToast(int resId){
	}
	
	
	protected void showLongToast(String text){
	}
	
}
