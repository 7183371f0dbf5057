/*
 * Vertical LinearLayout that wraps one scrollable view made by the subclass and asks the listener
 * for more data when scrolling stops at the bottom. A load starts only when scroll loading is
 * enabled, more data is available and no load is running. The running flag stays set until
 * onPullUpRefreshComplete, so the caller must call it after each load or no further loads start.
 */
package cn.alleria.gameplatfrom.core.widgets.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 包裹一个可滚动的视图，滚动到底部时加载更多
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {

		/**
		 * 下拉刷新
		 */
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		/**
		 * 上拉或滚动到底部加载更多
		 */
		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	private OnRefreshListener<T> mRefreshListener;
	private T mRefreshableView;
	/**
	 * Off by default: until setScrollLoadEnabled(true) is called, onScrollStopped never starts a
	 * load.
	 */
	private boolean mScrollLoadEnabled = false;
	private boolean mHasMoreData = true;
	private boolean mPullUpLoading = false;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// Called from this constructor, before subclass fields are initialised, so implementations
		// must not rely on their own fields.
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 创建被包裹的可滚动视图
	 */
	protected abstract T createRefreshableView(Context context);

	/**
	 * 是否已滚动到最底部
	 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	// 本控件只做滚动到底部加载，没有下拉/上拉手势和头部，这三项设置无对应功能
	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
	}

	public void setLastUpdatedLabel(CharSequence label) {
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
	}

	/**
	 * 加载更多结束
	 */
	public void onPullUpRefreshComplete() {
		mPullUpLoading = false;
	}

	/**
	 * 滚动停止时若已到底部且还有数据，开始加载更多
	 */
	protected void onScrollStopped() {
		if (mScrollLoadEnabled && mHasMoreData && !mPullUpLoading && isReadyForPullUp()) {
			// Set before the listener is called, so another scroll stop during the callback cannot
			// start a second load.
			mPullUpLoading = true;
			if (mRefreshListener != null) {
				mRefreshListener.onPullUpToRefresh(this);
			}
		}
	}
}
