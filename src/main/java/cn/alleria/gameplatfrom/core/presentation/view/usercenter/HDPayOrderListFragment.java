/*
 * Shows the user's payment orders as a paged list inside a dialog. initData reads the uid and
 * token, binds an OrderAdapter to mData, and requests page "1" while the host's loading dialog is
 * shown. Scrolling to the bottom requests the page held in mPageNo. mLoading drops any request
 * made while another is running. Each successful page is appended and advances mPageNo, and a page
 * with fewer than 5 items ends further loading.
 */
package cn.alleria.gameplatfrom.core.presentation.view.usercenter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.model.PayListDto;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDLoadingDialogFragment;
import cn.alleria.gameplatfrom.core.presentation.view.adapter.OrderAdapter;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.NetWorkUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;
import cn.alleria.gameplatfrom.core.widgets.pullrefresh.PullToRefreshBase;
import cn.alleria.gameplatfrom.core.widgets.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HDPayOrderListFragment extends BaseDialogFragment implements
		View.OnClickListener {
	private ImageButton mCloseImgBtn = null;
	private ImageButton mBackImgBtn = null;
	private TextView mTitleName = null;
	private View mTitle = null;

	private ListView mListView;

	private OrderAdapter mAdapter;

	private List<PayListDto> mData;

	private Activity mActivity;

	/**
	 * Set true in the request's onStart and false in onSuccess or onFailed. While it is true,
	 * requestOrderList returns without sending.
	 */
	private boolean mLoading;

	/**
	 * Next page to request, held as a string because the HTTP call takes a string. It starts at
	 * "1" and moves "1" to "2" only after a successful page, so after a failure the same page is
	 * asked for again.
	 */
	private String mPageNo;
	private String mUID;

	private String mToken;

	private int mListSize;

	/**
	 * Formats the "last updated" label as month-day hour:minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	private PullToRefreshListView mPullListView = null;

	public HDPayOrderListFragment() {
		mPageNo = "1";
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				ResourcesUtil.getLayout("sdk_hd_dialog_usercenter_paylist"),
				container, false);

		mBackImgBtn = (ImageButton) view.findViewById(ResourcesUtil
				.getId("hd_sdk_user_centre_paylist_back"));
		mPullListView = (PullToRefreshListView) view.findViewById(ResourcesUtil
				.getId("hd_sdk_pull_listView"));
		// Must run before initData, which sets the adapter on the mListView assigned here.
		inintListView();
		initData();
		initEvent();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initView(View view) {
	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		mUID = SPUserInfoUtil.getUid(mActivity);
		mToken = SPUserInfoUtil.getToken(mActivity);
		mData = new ArrayList<PayListDto>();
		mAdapter = new OrderAdapter(mActivity, mData);
		mListView.setAdapter(mAdapter);
		requestOrderList(mPageNo, true);
	}

	@Override
	protected void initEvent() {
		mBackImgBtn.setOnClickListener(this);
	}
	
	private void inintListView() {
		// 滚动到底部时自动加载更多
		mPullListView.setScrollLoadEnabled(true);
		// 关闭上拉加载
		mPullListView.setPullLoadEnabled(false);
		// 关闭下拉刷新
		mPullListView.setPullRefreshEnabled(false);
		// Only the pull-up callback does any work. It loads the next page, or, with no network,
		// shows a toast and ends the loading indicator without sending a request.
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if(!NetWorkUtils.isNetworkConnected(mActivity)){
							Toast.makeText(mActivity, ResourcesUtil
									.getString("hd_sdk_net_error_hint2"),
									Toast.LENGTH_SHORT).show();
							mPullListView.onPullUpRefreshComplete();
							return;
						}
						requestOrderList(mPageNo, false);
					}

				});
		// The label is set once, to the time the view was built.
		setLastUpdateTime();
		// The inner ListView is kept for setting the adapter and for scrolling back to the top.
		mListView = mPullListView.getRefreshableView();
		// 0 is a transparent cache colour hint, so scrolling does not paint a solid background
		// behind the rows.
		mListView.setCacheColorHint(0);
		mListView.setDivider(new ColorDrawable(ResourcesUtil.getColor("hd_sdk_fecc2c")));
		mListView.setDividerHeight(1);
		mListView.setVerticalScrollBarEnabled(true); // 设置显示滚动条
	}

	private void setLastUpdateTime() {
		String text = mDateFormat.format(new Date(System.currentTimeMillis()));
		mPullListView.setLastUpdatedLabel(text);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourcesUtil
				.getId("hd_sdk_user_centre_paylist_back")) { // 返回
			// Closes only this dialog. The home dialog underneath stays open.
			dismiss();
		}else if(v.getId() == ResourcesUtil
				.getId("hd_sdk_user_centre_title_textview")){ //单击标题自动滑动到0
			// Jumps the list back to its first row.
			mListView.setSelection(0);
		}
	}

	/**
	 * 实例化对象
	 */
	public static HDPayOrderListFragment newInewInstance(Bundle bundle) {
		HDPayOrderListFragment fragment = new HDPayOrderListFragment();
		fragment.setArguments(bundle);
		fragment.setStyle(STYLE_NORMAL, ResourcesUtil
				.getStyle("hd_sdk_mian_dialog"));
		return fragment;
	}

	/**
	 * refresh is true only for the first load, so the blocking loading dialog appears once. Later
	 * pages rely on the list's own footer indicator.
	 */
	private void requestOrderList(String page_no, final boolean refresh) {
		if (mLoading) {
			HDLog.e("requestOrderList ing");
			return;
		}
		HDLog.d("requestOrderList");
		HDHttpRequest.payOrderList(mActivity, mUID, mToken, page_no,
				new HDHttpRequest.OnRequestListener<ArrayList<PayListDto>>() {

					@Override
					public void onSuccess(int statusCode,
							ArrayList<PayListDto> data) {
						mLoading = false;
						if (refresh) {
							// The loading dialog is hidden only while the host activity is not
							// finishing.
							if(!mActivity.isFinishing()){
								((HDUserCentreActivity)mActivity).hideLoadingDialogFragment();
							}
						}
						try {
							// New rows are appended after the earlier pages. The adapter is then
							// told to redraw.
							mData.addAll(data);
							mAdapter.notifyDataSetChanged();
							// An exception in this block, such as null data, is logged, and the
							// steps after the one that failed are skipped.
							mPageNo = String.valueOf(Integer.parseInt(mPageNo) + 1);
							
							mPullListView.onPullUpRefreshComplete();
							// A page shorter than 5 marks the end. For example, 3 items stops
							// further loading, while exactly 5 allows the next page.
							if (data.size() < 5) {
								mPullListView.setHasMoreData(false);
							}
							if (data.size() == 0) {
								mPullListView.setHasMoreData(false);
							}
						} catch (Exception e) {
							HDLog.e(e);
						}

					}

					@Override
					public void onStart() {
						// Setting the flag here means a scroll event that comes during the request
						// is ignored.
						mLoading = true;
						if (refresh) {
							if(!mActivity.isFinishing() && !mActivity.isFinishing()){
								((HDUserCentreActivity)mActivity).showLoadingDialogFragment("", new HDLoadingDialogFragment.TimeOutListener() {
									@Override
									public void dismiss() {
										
									}
								});
							}
						}
					}

					@Override
					public void onFailed(int statusCode, String content) {
						mLoading = false;
						if (refresh) {
							if(!mActivity.isFinishing()){
								((HDUserCentreActivity)mActivity).hideLoadingDialogFragment();
							}
						}
						HDLog.e("onFailure:content=" + content);
						
						// Ends the footer indicator without advancing mPageNo, so the next scroll
						// to the bottom retries the same page.
						mPullListView.onPullUpRefreshComplete();
					}
				});
	}
}
