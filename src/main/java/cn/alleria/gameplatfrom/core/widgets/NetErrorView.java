/*
 * Builds, in code, a centered vertical error panel: an image, two single-line hint texts and a
 * refresh button, each looked up by resource name through ResourcesUtil. Both constructors run
 * init, which adds the children in that fixed order, so the button is the last child. The view
 * attaches no click handling of its own; callers reach the button through getRefreshBtn or
 * getRefreshBtnId.
 */
package cn.alleria.gameplatfrom.core.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

public class NetErrorView extends LinearLayout {

	private static final int SMALL_FONT_SIZE = 18;
	private static final int MAX_FONT_SIZE = 24;

	private Context mContext;
	/**
	 * Created in initRefreshBtn, so it is non-null once either constructor returns.
	 */
	private Button mRefreshBtn;

	public NetErrorView(Context context) {
		super(context);

		init(context);

		// Assigned only after init, so the field is still null while the child builders run; they
		// must use their context parameter instead.
		mContext = context;
	}

	public NetErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);

		mContext = context;
	}

	private void init(Context context) {
		// Gravity CENTER with VERTICAL orientation centers each child horizontally and the whole
		// stack vertically.
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
		initImageView(context);
		initFirstTV(context);
		initSecondTV(context);
		initRefreshBtn(context);
	}

	/**
	 * 初始化ImageView
	 * 
	 * @param context
	 */
	private void initImageView(Context context) {
		ImageView iv = new ImageView(context);
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(params);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setAdjustViewBounds(true);
		iv.setImageResource(ResourcesUtil
				.getDrawable("hd_sdk_common_net_error_pic"));
		addView(iv);
	}

	/**
	 * 初始化第一行文字
	 * 
	 * @param context
	 */
	private void initFirstTV(Context context) {
		TextView tv = new TextView(context);
		tv.setTextColor(getResources().getColor(ResourcesUtil.getColor("hd_sdk_929292")));
		// getDimension already returns the sp value converted to pixels, so the size is passed as
		// PX; passing it as SP would scale it twice.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(ResourcesUtil.getDimen("hd_sdk_text_size_sp15")));
		tv.setSingleLine(true);
		tv.setText(ResourcesUtil.getString("hd_sdk_net_error_hint1"));
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// getDimensionPixelOffset truncates the dimension to whole pixels for the gap above this
		// text.
		params.topMargin = getResources().getDimensionPixelOffset(
				ResourcesUtil.getDimen("hd_sdk_net_error_tv1_margin_top"));
		tv.setLayoutParams(params);
		addView(tv);
	}

	/**
	 * 初始化第二行文字
	 * 
	 * @param context
	 */
	private void initSecondTV(Context context) {
		TextView tv = new TextView(context);
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = getResources().getDimensionPixelOffset(
				ResourcesUtil.getDimen("hd_sdk_net_error_tv2_margin_top"));
		tv.setLayoutParams(params);
		tv.setTextColor(getResources().getColor(ResourcesUtil.getColor("hd_sdk_929292")));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(ResourcesUtil.getDimen("hd_sdk_text_size_sp15")));
		tv.setSingleLine(true);
		// Uses the same color, size and single-line setting as the first hint, so the two lines
		// look alike.
		tv.setText(ResourcesUtil.getString("hd_sdk_net_error_hint2"));
		addView(tv);
	}

	/**
	 * 初始化刷新按钮
	 * 
	 * @param context
	 */
	private void initRefreshBtn(Context context) {
		mRefreshBtn = new Button(context);
		// A named id lets a shared click listener tell this button apart, for example by comparing
		// view.getId() with getRefreshBtnId().
		mRefreshBtn.setId(ResourcesUtil.getId("hd_sdk_net_error_refresh_btn_id"));
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = getResources().getDimensionPixelOffset(
				ResourcesUtil.getDimen("hd_sdk_net_error_btn_margin_top"));
		mRefreshBtn.setLayoutParams(params);
		// Left and right share one dimension and top and bottom share another, giving symmetric
		// padding.
		mRefreshBtn.setPadding(getResources()
				.getDimensionPixelOffset(
						ResourcesUtil
								.getDimen("hd_sdk_net_error_btn_padding_left_right")),
				getResources()
						.getDimensionPixelOffset(
								ResourcesUtil
										.getDimen("hd_sdk_net_error_btn_padding_top_bottom")),
				getResources()
						.getDimensionPixelOffset(
								ResourcesUtil
										.getDimen("hd_sdk_net_error_btn_padding_left_right")),
				getResources()
						.getDimensionPixelOffset(
								ResourcesUtil
										.getDimen("hd_sdk_net_error_btn_padding_top_bottom")));
		mRefreshBtn.setBackgroundResource(ResourcesUtil
				.getDrawable("hd_sdk_dialog_quick_into_account_btn_bg"));
		mRefreshBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(ResourcesUtil.getDimen("hd_sdk_text_size_sp15")));
		// Reading a plain color resource as a ColorStateList wraps that one color for every button
		// state.
		ColorStateList csl = getResources().getColorStateList(ResourcesUtil.getColor("hd_white"));
		mRefreshBtn.setTextColor(csl);
		mRefreshBtn.setText(ResourcesUtil.getString("hd_sdk_refresh"));
		addView(mRefreshBtn);
	}

	public Button getRefreshBtn() {
		return mRefreshBtn;
	}

	public int getRefreshBtnId() {
		// Relies on mRefreshBtn being set during construction.
		return mRefreshBtn.getId();
	}
}
