/*
 * Shows a draggable floating button over a game Activity through that Activity's WindowManager,
 * along with a drop-target "launcher" window at the bottom of the screen that appears while the
 * button is dragged. init builds the views, the touch and click listeners and the layout params,
 * and must run before show; show and hide post to the main thread to add or remove both windows. A
 * press cancels the idle countdown and slides a tucked button back out. A release restarts the
 * countdown, snaps a dragged button to the nearer side, and offers a close dialog if the button
 * was dropped over the launcher. The countdown dims the button near its end and tucks it partly
 * off-screen when it finishes, with isInner, isRight, isShowMenu and isShowFloat shared across all
 * these callbacks.
 */
package cn.alleria.gameplatfrom.core.module.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.alleria.gameplatfrom.core.presentation.view.usercenter.HDUserCentreActivity;
import cn.alleria.gameplatfrom.core.utils.AppInfoUtils;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;
import cn.alleria.gameplatfrom.core.widgets.HDDialog;

import java.text.DecimalFormat;

public class HDFloatWindowManager {

	/** 5秒 */
	private static final int DOWN_CLOSE_MENU_TIME = 5000;
	/** 3秒后按钮变为半透明样式 */
	private static final int DOWN_CHANGE_BUTTON_TIME = 3000;
	/** 10秒 */
	private static final int DOWN_TOTAL_TIME = 10000;
	/**
	 * Touch offset inside the button at ACTION_DOWN; it is subtracted from the raw coordinates so
	 * the button's top-left corner follows the finger without jumping. It is reset to 0 on
	 * release.
	 */
	private float mTouchStartX = 0;
	private float mTouchStartY = 0;
	/**
	 * Raw screen coordinates of the latest touch event, with y shifted up by 25 px in onTouch.
	 */
	private float x = 0;
	private float y = 0;
	/**
	 * Captured once in init and used for drag clamping and side snapping.
	 */
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private Activity mContext;
	private CountDownTimer mCountDownTimer;
	/**
	 * When true, dragging is ignored and the countdown does not switch to the dimmed style;
	 * hideFlaot resets it.
	 */
	private boolean isShowMenu = false;
	/**
	 * Guards addView and removeViewImmediate so neither runs twice, since adding an already-added
	 * view throws.
	 */
	private boolean isShowFloat = false;
	/**
	 * Edge the button last snapped to; it picks the direction of the open, close and tuck
	 * animations.
	 */
	private boolean isRight = false;
	/** 是否已缩进屏幕边缘，默认否 */
	private boolean isInner = false;
	private LinearLayout mService;
	private LinearLayout mUserCenter;
	private LinearLayout mWelfare;
	private Bundle mBundle;
	private WindowManager mWindowManager;
	private LinearLayout mFloatWindowButton;
	private FloatWindowLauncher mLauncherWindowLinear;
	/**
	 * Left edge of the launcher in screen pixels, used only by isReadyToLaunch because the
	 * launcher params keep x at 0 and rely on centre gravity.
	 */
	private int mLauncherX=0;
	private FrameLayout mFWBFrameLayout;
	private ImageView mFWBImageView;

	/**
	 * These param objects are reused and changed in place, then passed again to updateViewLayout.
	 */
	private WindowManager.LayoutParams mFloatWindowButtonParam = new WindowManager.LayoutParams();
	private WindowManager.LayoutParams mFloatWindowMenuParam = new WindowManager.LayoutParams();
	private WindowManager.LayoutParams mFloatWindowLauncherParam=new WindowManager.LayoutParams();
	/**
	 * Saved start position: "0", "1" and "2" give a start y of 0, 150 or 300; any other value
	 * leaves the default 0,0.
	 */
	private String mLocationStat = "0";
	/**
	 * Holder idiom: the JVM creates the instance lazily and only once, on the first getInstance
	 * call.
	 */
	private static class SingletonHolder {
		private static HDFloatWindowManager instance = new HDFloatWindowManager();
	}

	private HDFloatWindowManager() {}

	public static HDFloatWindowManager getInstance() {
		return SingletonHolder.instance;
	}

	public Bundle getBundle() {
		return mBundle;
	}

	/**
	 * The bundle is passed as extras to the user centre screen, and check() refuses to show the
	 * button while it is null.
	 */
	public void setBundle(Bundle bundle) {
		mBundle = bundle;
	}

	/**
	 * Must be called before show. Calling it again replaces the views and listeners but does not
	 * remove windows that were already added.
	 */
	public void init(Activity context) {
		mContext = context;
		mLocationStat = AppInfoUtils.getFloatwindowLocation(mContext);
		mFloatWindowButton = (LinearLayout) LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayout("hd_sdk_float_window_button"), null);
		
		mLauncherWindowLinear=new FloatWindowLauncher(mContext);
		mWindowManager = context.getWindowManager();
		mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
		mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
		mFWBFrameLayout = (FrameLayout) mFloatWindowButton.findViewById(ResourcesUtil.getId("hd_sdk_float_window_button_FrameLayout"));
		mFWBImageView = (ImageView) mFloatWindowButton.findViewById(ResourcesUtil.getId("hd_sdk_float_window_button_ImageView"));
		mFWBFrameLayout.setOnTouchListener(new View.OnTouchListener() {
			private boolean isMove = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				HDLog.e("======onTouch=======");
				HDLog.e("======onTouch===mFWBFrameLayout.getHeight()===="+mFWBFrameLayout.getHeight());
				x = event.getRawX();
				// Raw coordinates are relative to the screen, so they stay valid while the window
				// itself moves.
				y = event.getRawY()-25;
				HDLog.e("======onTouch===x====" + x + "==y==" + y);
				switch (event.getAction()) {
				// Records the grab offset, cancels the countdown (which also restores the opaque
				// style) and slides the button back out if it was tucked.
				case MotionEvent.ACTION_DOWN:
					HDLog.e("======ACTION_DOWN=======");
					isMove = false;
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					DecimalFormat df = new DecimalFormat("0.00");
					HDLog.e("======ACTION_DOWN===mTouchStartX====" + mTouchStartX + "==mTouchStartY==" + mTouchStartY);
					canelCountDown(mContext);
					if (isInner) {
						amToSideOut();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					HDLog.e("======ACTION_MOVE=======");
					/**
					 * 当菜单已经显示，开启移动可能会导致显示异常
					 */
					if (!isShowMenu && (Math.abs(mTouchStartX - event.getX()) >= 5 || Math.abs(mTouchStartY - event.getY()) >= 5)) {
						
						HDLog.e("======ACTION_MOVE===x====" + x + "==y==" + y);
						updateViewPosition();
						// The launcher is shown only during a real drag and is highlighted when
						// the button overlaps its drop zone.
						mLauncherWindowLinear.updateLauncherStatus(isReadyToLaunch());
						mLauncherWindowLinear.setVisibility(View.VISIBLE);
						isMove = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					HDLog.e("======ACTION_UP=======");
					mLauncherWindowLinear.setVisibility(View.GONE);
					// ClosedWindow checks the drop position before updateViewToSide moves the
					// button, so a drop inside the zone still opens the dialog.
					ClosedWindow();
					startCountDown(mContext);
					if (!isMove) {
						mTouchStartX = mTouchStartY = 0;
					} else {
						updateViewToSide();
						mTouchStartX = mTouchStartY = 0;
					}
					break;
				}
				// Returning true consumes the gesture so a drag does not also count as a click.
				if (isMove) {
					return true;
				} else {

					return false;
				}
			}
		});

		mFWBFrameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// FLAG_ACTIVITY_NEW_TASK lets the user centre open as a separate task from the
				// game.
				Intent intent = new Intent(mContext, HDUserCentreActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(mBundle);
				mContext.startActivity(intent);
			}
		});
		setMenuButton();
		initFloatWindowLauncher();
		initFloatWindowButton();
		/** 初始化时吸附到屏幕边缘 */
		updateViewToSide();
	}

	/**
	 * Plays the pull-out animation only while the button is fully visible and no menu is shown.
	 */
	private void deom() {
		if (isInner || isShowMenu) {
			return;
		} else {
			amButtonToOpen();
		}
	}

	/** 
	 * 拖动更新布局位置 
	 */
	private void updateViewPosition() {

		// 更新浮动窗口位置参数
		// 限制移动范围
		int m_x = (int) (x - mTouchStartX);
		HDLog.e("====m_x===="+m_x);
		int m_y = (int) (y - mTouchStartY);
		HDLog.e("====m_y===="+m_y);
		int m_w = mScreenWidth - mFWBFrameLayout.getWidth();
		int m_h = mScreenHeight - mFWBFrameLayout.getHeight();
		HDLog.e("====m_w===="+m_w);
		HDLog.e("====m_h===="+m_h);
		if (m_x <= 0) {
			m_x = 0;
		} else if (m_x > m_w) {
			m_x = m_w;
		}
		if (m_y <= 0) {
			m_y = 0;
		} else if (m_y > m_h) {
			m_y = m_h;
		}
		mFloatWindowButtonParam.x = m_x;
		mFloatWindowButtonParam.y = m_y;
		mWindowManager.updateViewLayout(mFloatWindowButton, mFloatWindowButtonParam);
	}

	/** 
	 * 更新吸附在屏幕的左右侧 
	 */
	private void updateViewToSide() {
		try {
			HDLog.e("==updateViewToSide==mFloatWindowButtonParam.x====" + mFloatWindowButtonParam.x);
			HDLog.e("=updateViewToSide===w====" + mScreenWidth);
			HDLog.e("=updateViewToSide=== mFWBFrameLayout.getWidth()====" + mFWBFrameLayout.getWidth());
			// Snap example: with a width of 1080 and x = 600 > 540, x becomes 1080 − 120 = 960.
			// isRight is computed from the new x, so a right snap gives true and a left snap (x =
			// 0) gives false. Any exception from updateViewLayout is swallowed after x and isRight
			// are already set, so those values still reach a later addView.
			mFloatWindowButtonParam.x = mFloatWindowButtonParam.x > (mScreenWidth / 2) ? mScreenWidth - mFWBFrameLayout.getWidth() : 0;
			isRight = mFloatWindowButtonParam.x > (mScreenWidth / 2) ? true : false;
			mWindowManager.updateViewLayout(mFloatWindowButton, mFloatWindowButtonParam);
		} catch (Exception e) {
		}

	}

	/** 
	 * 向外拉出按钮动画效果 贴在屏幕的两边 
	 */
	private void amButtonToOpen() {
		HDLog.e("======amButtonToOpen=======");
		if (mFWBImageView != null) {
			/** 向两边拉伸动画 */
			Animation operatingAnim;
			// Opening uses the animation for the same side as the button, and amButtonToClose uses
			// the mirrored pair.
			if (isRight) {
				operatingAnim = AnimationUtils.loadAnimation(mContext, ResourcesUtil.getAnim("hd_sdk_float_window_anim_right"));
			} else {
				operatingAnim = AnimationUtils.loadAnimation(mContext, ResourcesUtil.getAnim("hd_sdk_float_window_anim_left"));
			}
			if (operatingAnim != null) {
				{
					LinearInterpolator lin = new LinearInterpolator();
					operatingAnim.setInterpolator(lin);
					operatingAnim.setDuration(300);
					mFWBImageView.startAnimation(operatingAnim);
				}
			}
		}
	}

	/** 
	 * 向内收回按钮动画 
	 */
	private void amButtonToClose() {
		if (mFWBImageView != null) {
			// 向两边拉伸动画
			Animation operatingAnim;
			if (isRight) {
				operatingAnim = AnimationUtils.loadAnimation(mContext, ResourcesUtil.getAnim("hd_sdk_float_window_anim_left"));
			} else {
				operatingAnim = AnimationUtils.loadAnimation(mContext, ResourcesUtil.getAnim("hd_sdk_float_window_anim_right"));
			}
			if (operatingAnim != null) {
				{
					LinearInterpolator lin = new LinearInterpolator();
					operatingAnim.setInterpolator(lin);
					operatingAnim.setDuration(300);
					mFWBImageView.startAnimation(operatingAnim);
				}
			}
		}
	}

	/** 
	 * 悬浮对象参数 
	 */
	private void initFloatWindowButton() {
		mFloatWindowButtonParam.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// 设置图片格式，效果为背景透明
		mFloatWindowButtonParam.format = 1;
		// 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		mFloatWindowButtonParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// 悬浮对象可以拖出屏幕
		mFloatWindowButtonParam.flags = mFloatWindowButtonParam.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		// 接收窗口外的触摸事件
		mFloatWindowButtonParam.flags = mFloatWindowButtonParam.flags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		// 设置浮动窗口显示透明度
		mFloatWindowButtonParam.alpha = 1.0f;
		// 窗口的初始位置在屏幕左上角
		mFloatWindowButtonParam.gravity = Gravity.TOP | Gravity.LEFT;
		// Only y differs between the saved positions; updateViewToSide then decides x.
		if (mLocationStat.equals("0")) {
			mFloatWindowButtonParam.x = 0;
			mFloatWindowButtonParam.y = 0;
		} else if (mLocationStat.equals("1")) {
			mFloatWindowButtonParam.x = 0;
			mFloatWindowButtonParam.y = 150;
		} else if (mLocationStat.equals("2")) {
			mFloatWindowButtonParam.x = 0;
			mFloatWindowButtonParam.y = 300;
		}
		mFloatWindowButtonParam.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mFloatWindowButtonParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	private void initFloatWindowLauncher() {

		mFloatWindowLauncherParam.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// 设置图片格式，效果为背景透明
		mFloatWindowLauncherParam.format = 1;
		// 启动视图位于屏幕底部，水平居中
		mFloatWindowLauncherParam.x = 0;
		// Example: with a display width of 1080 and a launcher width of 200, mLauncherX is 440; y
		// places the launcher flush with the bottom edge.
		mLauncherX=mWindowManager.getDefaultDisplay().getWidth()/2-FloatWindowLauncher.viewWidth/2;
		mFloatWindowLauncherParam.y = mWindowManager.getDefaultDisplay().getHeight() - FloatWindowLauncher.viewHeight;
		mFloatWindowLauncherParam.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		mFloatWindowLauncherParam.width = FloatWindowLauncher.viewWidth;
		mFloatWindowLauncherParam.height= FloatWindowLauncher.viewHeight;
	}

	/** 
	 * 启动倒计时 10s后贴在屏幕边界 
	 */
	private void startCountDown(final Context context) {

		// The timer is created once and reused, and start() restarts it from the full 10 s.
		if (mCountDownTimer == null) {
			mCountDownTimer = new CountDownTimer(DOWN_TOTAL_TIME, 1000) {

				/**
				 * 每隔countDownInterval毫秒会回调一次onTick()方法
				 *
				 */
				@Override
				public void onTick(long millisUntilFinished) {
					if (millisUntilFinished < DOWN_CLOSE_MENU_TIME) {
						if (isShowMenu) {
						} else {
						}
					}
					// Ticks come every second, so the dimmed style is applied on each tick once
					// less than 3 s remain, roughly 7 s after start.
					if (millisUntilFinished < DOWN_CHANGE_BUTTON_TIME) {
						changeImageBackground(context, true);
					}

				}

				@Override
				public void onFinish() {
					// When the countdown ends, the button tucks into the edge.
					amToSideInner();
					mCountDownTimer.cancel();
				}
			};
		}
		mCountDownTimer.start();
	}

	/** 
	 * 取消倒计时 
	 */
	private void canelCountDown(final Context context) {
		// Cancelling also restores the opaque style; before the first start this does nothing.
		if (mCountDownTimer != null) {
			changeImageBackground(context, false);
			mCountDownTimer.cancel();
		}

	}

	private void changeImageBackground(final Context context, final boolean isTransparent) {
		// Posts to the main looper so that timer callbacks and other threads can change the views;
		// drawables are looked up by resource name.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (isTransparent) {
					// Dimming is skipped while a menu is shown, but restoring the opaque style is
					// not.
					if (!isShowMenu) {
						if (mFWBFrameLayout != null) {
							mFWBFrameLayout.setBackgroundDrawable(context.getResources().getDrawable(ResourcesUtil.getDrawable("hd_sdk_float_window_n_btn_bg")));
						}
						if (mFWBImageView != null) {
							mFWBImageView.setImageDrawable(context.getResources().getDrawable(ResourcesUtil.getDrawable("hd_sdk_float_window_within_n__btn_bg")));
						}
					}
				} else {
					if (mFWBFrameLayout != null) {
						mFWBFrameLayout.setBackgroundDrawable(context.getResources().getDrawable(ResourcesUtil.getDrawable("hd_sdk_float_window_btn_bg")));
					}
					if (mFWBImageView != null) {
						mFWBImageView.setImageDrawable(context.getResources().getDrawable(ResourcesUtil.getDrawable("hd_sdk_float_window_within_btn_bg")));
					}

				}
			}
		});
	}

	/**
	 * Moves only the drawn content by 70% of the parent's width, and fillAfter keeps it there; the
	 * window position is unchanged. isInner becomes true only when the 500 ms animation ends, so a
	 * touch during that time does not trigger amToSideOut.
	 */
	private void amToSideInner() {
		HDLog.e("=====amToSideInner====");
		if (mFWBFrameLayout != null) {
			/** 用动画是因为平移代码位置，make frameLayout is visibility */
			TranslateAnimation ta;
			/** 向屏幕外缩进 */
			if (isRight) {
				ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.7f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			} else {
				ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.7f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			}
			ta.setDuration(500);
			ta.setFillAfter(true);
			ta.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					isInner = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationStart(Animation animation) {

				}
			});
			mFWBFrameLayout.startAnimation(ta);
		}

	}

	private void amToSideOut() {
		HDLog.e("=====amToSideOut====");
		if (mFWBFrameLayout != null) {
			/** 用动画是因为平移代码位置，make frameLayout is visibility */
			TranslateAnimation ta;
			/** 由内向外操作 */
			if (isRight) {
				// The right side starts one parent width out and the left side one self width out,
				// and both end at 0, undoing the tuck that fillAfter left in place.
				ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			} else {
				ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			}
			ta.setDuration(500);
			ta.setFillAfter(true);
			ta.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					isInner = false;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationStart(Animation animation) {

				}
			});
			mFWBFrameLayout.startAnimation(ta);
		}

	}

	/**
	 * Both windows are added together, with the launcher first, and isInner is reset because a
	 * newly added button is drawn untucked.
	 */
	private void showFlaot() {

		HDLog.e("===3=showFlaot ===" + mContext.isFinishing());
		if (mFWBFrameLayout == null) {
			return;
		}

		if (!isShowFloat) {
			HDLog.e("=4=showFlaot==mWindowManager ===" + mLauncherWindowLinear +"==="+mFloatWindowLauncherParam);
			mWindowManager.addView(mLauncherWindowLinear,mFloatWindowLauncherParam);
			mWindowManager.addView(mFloatWindowButton, mFloatWindowButtonParam);
			mFWBFrameLayout.setVisibility(View.VISIBLE);
			isShowFloat = true;
			isInner = false;
		}

	}

	/**
	 * Removes both windows at once and clears the menu flag so the next show starts fresh.
	 */
	private void hideFlaot() {

		if (mFWBFrameLayout == null) {
			return;
		}
		if (isShowFloat) {
			mWindowManager.removeViewImmediate(mLauncherWindowLinear);
			mWindowManager.removeViewImmediate(mFloatWindowButton);
			mFWBFrameLayout.setVisibility(View.GONE);
			isShowFloat = false;
			isShowMenu = false;
		}
	}

	/**
	 * check() runs on the caller's thread, while the window work and the countdown are posted to
	 * the main thread.
	 */
	public void show() {
		if (!check()) {
			return;
		}
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				showFlaot();
				startCountDown(mContext);
				if (!isInner) {
					changeImageBackground(mContext, false);
				}
			}
		});

	}

	/**
	 * The countdown is cancelled before removal so onFinish cannot animate a view that has been
	 * detached.
	 */
	public void hide() {
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mCountDownTimer != null) {
					mCountDownTimer.cancel();
				}
				hideFlaot();
			}
		});

	}

	/**
	 * Only clears the bundle, so later show calls fail check() until setBundle is called again.
	 */
	public void destroy() {
		if (mBundle != null) {
			mBundle = null;
		}
	}

	private void setMenuButton() {
		mLauncherWindowLinear.setVisibility(View.GONE);
	}

	private boolean check() {
		// show is refused if the activity is finishing, the saved window state is 1, the closed
		// flag is false, no bundle is set or the stored uid is empty.
		HDLog.e("===check=activity ===" + mContext.isFinishing());
		if (mContext.isFinishing()) {
			HDLog.e("===mContext.isFinishing ===" + mContext.isFinishing());
			return false;
		}

		if (1 == SettingSPUtil.getWindowState(mContext)) {
			HDLog.e("===WINDOW_FLOAT ===");
			return false;
		}
		if (!SettingSPUtil.getIsClosed(mContext)) {
			HDLog.e("===getIsClosed ===");
			return false;
		}
		if (mBundle == null) {
			HDLog.e("===mBundle ===");
			return false;
		}

		String uid = SPUserInfoUtil.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			HDLog.e("===uid ===");
			return false;
		}
		return true;
	}
	//判断启动视图是否在显示
	public boolean isLauncherWindowShowing(){
		// The result depends only on init having created the launcher view.
		return mLauncherWindowLinear!=null;
	}
	//判断是否处于可启动状态
	public boolean isReadyToLaunch(){
		// Only the button's top-left corner is tested. Example: with mLauncherX 440, a width of
		// 200 and a launcher y of 1720, a button at (500, 1750) is ready, while one at (700, 1750)
		// is not.
		return mFloatWindowButtonParam.x>=mLauncherX
				&&mFloatWindowButtonParam.x<=(mLauncherX+mFloatWindowLauncherParam.width)
				&&mFloatWindowButtonParam.y>= mFloatWindowLauncherParam.y;
	}
	private void ClosedWindow(){
		// Choosing OK hides both windows and stores false for the closed flag, which makes check()
		// block later show calls; the cancel branch takes no action here.
		if(isReadyToLaunch()){
			HDDialog dialog=new HDDialog(mContext, new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(view.getId() == ResourcesUtil.getId("hd_sdk_dialog_warning_cancel")){
					}else if(view.getId() == ResourcesUtil.getId("hd_sdk_dialog_warning_ok")){
						hide();
						SettingSPUtil.setIsClosed(mContext, false);
					}
				}
			});
			dialog.show();
		}
	}
}
