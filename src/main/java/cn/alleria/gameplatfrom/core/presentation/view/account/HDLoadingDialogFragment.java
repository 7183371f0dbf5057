/*
 * Shows a modal loading dialog whose text comes from the "msg" argument, with a frame animation in
 * its image view. If a TimeOutListener was registered before the view is built, a one-second Timer
 * also counts down from TIME_OUT. When the count runs out while the dialog is still open, the
 * fragment closes itself on the main thread and calls the listener once. onDismiss, dismissDialog
 * and the timeout path all set isDismiss, so a pending timeout does nothing once the dialog has
 * closed, and onDismiss also cancels the timer.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 加载中弹框
 *
 */
public class HDLoadingDialogFragment extends BaseDialogFragment{
	private String mMessage="";
	private TextView mLoadingTv;
	private ImageView mLoadingImg;
	private AnimationDrawable mAnim;
	private Activity mActivity;
	private TimeOutListener mTimeOutListener;
	/**
	 * Counted in ticks of the one-second timer: the listener fires on the tick that sees the
	 * counter at zero, about 15 seconds after the dialog is built.
	 */
	private static int TIME_OUT=15;
	private int mSecondsLeft;
	private Timer mTimer;
	/**
	 * Set by onDismiss, by the runnable posted in dismissDialog and by the timeout itself; it is
	 * read on the main thread before the timeout acts.
	 */
	private boolean isDismiss=false;
	private Bundle mBundle;
	public interface TimeOutListener{
		public void dismiss();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayout("sdk_hd_dialog_loading_dialog"), container,false);
		initView(view);
		initData();
		initEvent();
		return view;
	}

	@Override
	protected void initView(View view) {
		mLoadingImg=(ImageView) view.findViewById(ResourcesUtil.getId("hd_sdk_dialog_loading_dialog_ImageView"));
		mLoadingTv=(TextView) view.findViewById(ResourcesUtil.getId("hd_sdk_dialog_loading_dialog_TextView"));
	}

	@Override
	protected void initData() {
		// Arguments are required here; newInewInstance supplies them, and a fragment built without
		// a bundle would dereference null.
		mBundle=getArguments();
	    mMessage=mBundle.getString("msg");
		mLoadingTv.setText(mMessage);
		startAnim();
		// startTimeOut reads mTimeOutListener, so setTimeOutListener must be called before the
		// fragment is committed, or no timer starts.
		startTimeOut();
	}

	@Override
	protected void initEvent() {
		
	}

	/**
	 * Factory that attaches the arguments and the loading dialog style; callers put the display
	 * text under "msg".
	 */
	public static HDLoadingDialogFragment newInewInstance(Bundle bundle){
		HDLoadingDialogFragment fragment=new HDLoadingDialogFragment();
		fragment.setArguments(bundle);
		fragment.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("hd_sdk_loading_dialog"));
		return fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// In the main host activity a cancel only closes this dialog. In any other host it also
		// backs out one step: it pops the fragment back stack, or finishes the activity when the
		// stack is empty. That host must be a FragmentActivity for the cast to hold.
		if(mActivity instanceof HDMainDialogFragmentActivity){
			dismiss();
		}else{
			FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
			if (fm.getBackStackEntryCount()==0)  mActivity.finish();
			else                                  fm.popBackStack();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Marks the dialog closed so a pending timeout runnable returns early, and stops the timer
		// so no further ticks run.
		isDismiss=true;
		if(mTimer!=null) mTimer.cancel();
	}
	/**
	 * 设置消息
	 * @param msg
	 */
	public void setMessage(String msg){
		// Only stores the field; initData sets the shown text from the "msg" argument and
		// overwrites this value.
		this.mMessage=msg;
	}
	
	/**
	 * 设置超时接口
	 * @param mTimeOutListener
	 */
	public void setTimeOutListener(TimeOutListener mTimeOutListener){
		this.mTimeOutListener=mTimeOutListener;
	}
	
	/**
	 * 开始加载动画
	 */
	private  void  startAnim(){
		mLoadingImg.setBackgroundResource(ResourcesUtil.getDrawable("hd_sdk_dialog_loading_anim"));
		mAnim=(AnimationDrawable) mLoadingImg.getBackground();
		mAnim.start();
	}
	
	/**
	 * 超时时间15s
	 */
	private void startTimeOut(){
		try {
		if(mTimeOutListener==null){
		   return;
		}
		if(mActivity==null){
			return;
		}
		if(mActivity.isFinishing()){
			return;
		}
		// The first tick runs at 0 ms and the rest follow every 1000 ms. Because the counter is
		// post-decremented, the ticks see 15, 14, …, 0, and the sixteenth tick (at about 15 s)
		// fires. After that the counter is negative, so no later tick matches.
		mSecondsLeft=TIME_OUT;
		mTimer=new Timer();
		mTimer.schedule(new TimerTask() {
			public void run() {
				if(mSecondsLeft--==0){
					// The dialog must be touched on the main thread, so the timeout work is posted
					// to the main looper, where isDismiss is checked again in case the dialog
					// closed meanwhile.
					Handler handler=new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							if(isDismiss){
								return;
							}
							dismissDialog();
							mTimeOutListener.dismiss();	
							isDismiss=true;
						}
					});
				
				}
			}
		}, 0,1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 关闭DialogFragment
	 */
	public  void dismissDialog() {
		try {
			// Posting to the main looper lets callers on any thread close the dialog, and
			// dismissAllowingStateLoss still works after the host has saved its state. The
			// animation is stopped at once, on the calling thread.
			Handler handler=new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					dismissAllowingStateLoss();
					isDismiss=true;
				}
			});
			if(mAnim!=null){
				if(mAnim.isRunning())
				mAnim.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
