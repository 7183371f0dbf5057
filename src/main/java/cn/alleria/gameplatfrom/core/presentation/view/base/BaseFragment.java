package cn.alleria.gameplatfrom.core.presentation.view.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

	protected abstract void initData();

	protected abstract void initEvent();
	
	protected void showShortToast(int ResId){
	}
	
	
	protected void showShortToast(String ResId){
	}
	
	
	protected void showLongToast(int ResId){
	}
	
	
	protected void showLongToast(String ResId){
	}
	
}
