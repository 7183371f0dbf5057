/*
 * Shows the saved accounts in a switch-account dialog, and lets the user log in with one, delete
 * entries or move to another login screen. The host activity must be an
 * HDMainDialogFragmentActivity: its database helper supplies up to five accounts, and its
 * changeDialogFragment swaps screens. Taps on rows in the drop-down popup reach the handler as
 * message 1 (select) or message 2 (delete), which update mList, mSelIndex and the name text. Login
 * sends the selected account's stored uid and token to tokenValidate. Its callbacks lead to
 * certification, to the login listener, or back to phone registration.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.module.db.HDAccDto;
import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.AppInfoUtils;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.NetWorkUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;

import java.util.List;

/**
 * 切换账号弹框
 */
public class HDSwitchAccountDialogFragment extends BaseDialogFragment
		implements View.OnClickListener, DialogInterface.OnKeyListener {
	private Activity mActivity;// fragment 所在Activity
	/**
	 * Compared with "1" in initData, which hides the logo background; any other value leaves it
	 * visible.
	 */
	private String mlogostate = "0";// 弹窗背景图状态 1 为关，其它为开
	/**
	 * Measured width of mRelat, set in the first layout pass and used as the popup's width so the
	 * drop-down lines up with the name row.
	 */
	private int popWidth;
	private ImageView mlogobg;// 背景图
	private RelativeLayout mRelat;// 由于设置pop宽度
	private Bundle mBundle;
	private Button mLoginBtn;// 登录按钮
	private Button mOtherLoginBtn;// 请用其他账号登录按钮
	private ImageButton mSelectBtn;// 下拉
	private TextView mSelectName;// 账号名
	private AlertDialog.Builder mAlertDialog;
	/**
	 * Index into mList of the account shown and used for login; a row tap sets it and a delete
	 * resets it to 0.
	 */
	private int mSelIndex = 0;// 选择index
	private int mDelIndex = 0; 
	/**
	 * Reloaded from the database after every delete, so this reference changes; the adapter holds
	 * its own reference and gets the new list only through setList.
	 */
	private List<HDAccDto> mList;// 5个账号列表


	/**
	 * Stays null until the first global layout pass calls initPopuWindow, so showing or dismissing
	 * it relies on that pass having run.
	 */
	private PopupWindow selectPopupWindow = null;
	private OptionsAdapter optionsAdapter = null;// 下拉填充listview
	private ListView mListView = null;
	/**
	 * Handles row actions on the main thread; the message data carries the row index under
	 * "selIndex" or "delIndex".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			// 选中账号为
			case 1:
				// The adapter has already stored this index in mSelIndex, so the name text and a
				// later login refer to the same account.
				int selIndex = data.getInt("selIndex");
				String selAcc = mList.get(selIndex).getmAcc();
				mSelectName.setText(selAcc);

				popupWindwDismiss();
				break;
			// 选择删除
			case 2:
				// Deletes the row's record, then rereads at most five accounts instead of removing
				// the row from mList, so the order follows the database. Example: with three
				// accounts and row 1 deleted, the reload gives two accounts, mSelIndex becomes 0
				// and the first account's name is shown.
				int delIndex = data.getInt("delIndex");
				((HDMainDialogFragmentActivity) mActivity).getmHDDBMaster().delete(mList.get(delIndex));
				mList = ((HDMainDialogFragmentActivity) mActivity).getmHDDBMaster().getAccList(5);
				mSelIndex = 0;
				if(!mList.isEmpty()){
					String account = mList.get(0).getmAcc();
					mSelectName.setText(account);
				}else{
					// No accounts are left, so the name is cleared, the flow switches to phone
					// registration, and both the popup and this dialog close.
					mSelectName.setText("");
					((HDMainDialogFragmentActivity) mActivity).changeDialogFragment(
							"HDResgisrForPhoneFragment", null);
					popupWindwDismiss();
					dismiss();
				}				
				// Needed because mList now points to the reloaded list, not the one the adapter
				// was built with.
				optionsAdapter.setList(mList);
				optionsAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	/**
	 * Order matters: initData writes into views that initView looked up, and initEvent puts
	 * listeners on those same views and on the dialog.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(ResourcesUtil
				.getLayout("sdk_hd_dialog_switch_account"), container, false);
		initView(view);// ui
		initData();// data
		initEvent();// event

		return view;
	}

	@Override
	protected void initView(View view) {
		mLoginBtn = (Button) view
				.findViewById(ResourcesUtil
						.getId("hd_sdk_switch_account_login_Button"));

		mOtherLoginBtn = (Button) view
				.findViewById(ResourcesUtil
						.getId("hd_sdk_switch_account_other_login_Button"));

		mSelectBtn = (ImageButton) view
				.findViewById(ResourcesUtil
						.getId("hd_sdk_switch_account_name_Buttom"));
		mSelectName = (TextView) view.findViewById(ResourcesUtil
				.getId("hd_sdk_switch_account_name_TextView"));
		mRelat = (RelativeLayout) view.findViewById(ResourcesUtil
				.getId("hd_sdk_switch_account_name_RelativeLayout"));
		mlogobg = (ImageView) view.findViewById(ResourcesUtil
				.getId("hd_sdk_switch_account_logo_bg"));

		// The row's width is zero until it is laid out, so building the popup waits for the first
		// global layout callback.
		ViewTreeObserver observer = mRelat.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Removed at once, so the popup is built only once even though layout callbacks
				// repeat.
				mRelat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				popWidth = mRelat.getWidth();
				initPopuWindow();

			}
		});

	}

	@Override
	protected void initData() {
		mBundle = getArguments();
		// logo 背景图是否显示，默认显示 1 为不显示
		mlogostate = AppInfoUtils.getLogoSwitch(mActivity);
		if (mlogostate.equals("1")) {
			mlogobg.setVisibility(View.INVISIBLE);
		}

		// getAccList(5) limits the dialog to five saved accounts; mSelIndex is still 0 here, so
		// the first account is shown.
		mList = ((HDMainDialogFragmentActivity) mActivity).getmHDDBMaster().getAccList(5);
		if(!mList.isEmpty()){
			String account =mList.get(mSelIndex).getmAcc();
			mSelectName.setText(account);
		}

	}

	@Override
	protected void initEvent() {
		mLoginBtn.setOnClickListener(this);
		mOtherLoginBtn.setOnClickListener(this);
		mSelectBtn.setOnClickListener(this);
		// The back key is handled in onKey below.
		getDialog().setOnKeyListener(this);

	}

	/**
	 * dialog fragment 创建
	 * 
	 * @param bundle
	 * @return
	 */
	public static HDSwitchAccountDialogFragment newInewInstance(Bundle bundle) {
		HDSwitchAccountDialogFragment hdSwitchAccountDialogFragment = new HDSwitchAccountDialogFragment();
		hdSwitchAccountDialogFragment.setArguments(bundle);
		hdSwitchAccountDialogFragment.setStyle(STYLE_NORMAL,
				ResourcesUtil.getStyle("hd_sdk_mian_dialog"));
		return hdSwitchAccountDialogFragment;
	}

	/**
	 * RETYRN
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog, for example with back when onKey lets it through, finishes the
		// whole host activity.
		mActivity.finish();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourcesUtil
				.getId("hd_sdk_switch_account_close_ImageButton")) {
			mActivity.finish();
		} else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_switch_account_login_Button")) {
			try {
				// Nothing to log in with when no account is stored.
				if(mList.isEmpty())return;
				String uid = mList.get(mSelIndex).getmUID();
				String token = mList.get(mSelIndex).getmToken();
				String acc = mList.get(mSelIndex).getmAcc();
				// Without a connection only a toast is shown and no request is sent.
				if (!NetWorkUtils.isNetworkConnected(mActivity)) {
					Toast.makeText(mActivity, ResourcesUtil.getString("hd_sdk_error_common_net"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Checks the stored token with the server rather than asking for a password; the
				// result arrives in the listener inside tokenValidate.
				tokenValidate(uid, token, acc);
			} catch (Exception e) {
				// Any exception is only logged, so the click then has no visible effect.
				HDLog.e(e);
			}
			
		} else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_switch_account_other_login_Button")) {
			((HDMainDialogFragmentActivity) mActivity).changeDialogFragment(
					"HDResgisrForPhoneFragment", null);
		} else if(v.getId() == ResourcesUtil
				.getId("hd_sdk_switch_account_name_Buttom")){
			popupWindwShowing();
		}
	}

	/**
	 * 下拉
	 */
	private void initPopuWindow() {
		// Inflated with a null parent because the view becomes the popup's content, not part of
		// the dialog layout.
		View loginwindow = this.mActivity.getLayoutInflater().inflate(
				ResourcesUtil.getLayout("hd_sdk_dialog_switch_account_drop_down_pop"),
				null);
		mListView = (ListView) loginwindow
				.findViewById(ResourcesUtil.getId("hd_sdk_dialog_switch_account_drop_down_pop_ListView"));

		// Gets the fragment's handler, so row taps become messages handled above.
		optionsAdapter = new OptionsAdapter(mActivity, handler,
				mList);
		// 填充listview
		mListView.setAdapter(optionsAdapter);

		// Focusable popup as wide as the name row, with a height that wraps its rows.
		selectPopupWindow = new PopupWindow(loginwindow, popWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Outside touch plus a background drawable lets a tap outside the popup dismiss it.
		selectPopupWindow.setOutsideTouchable(true);
		// 设置SelectPicPopupWindow弹出窗体的背景
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 更新账号列表
		optionsAdapter.notifyDataSetChanged();// 刷新刷新

	}

	public void popupWindwShowing() {
		// Drops below the name row, shifted 3 pixels up so it overlaps the row's bottom edge.
		selectPopupWindow.showAsDropDown(mRelat, 0, -3);
	}

	public void popupWindwDismiss() {
		selectPopupWindow.dismiss();
	}

	/** 填充下拉listview */
	class OptionsAdapter extends BaseAdapter {
		private Activity activity = null;
		private Handler handler = null;
		/**
		 * Same list object as mList until setList replaces it.
		 */
		private List<HDAccDto> list;

		public OptionsAdapter(Activity activity, Handler handler,
				List<HDAccDto> list) {
			this.activity = activity;
			this.handler = handler;
			this.list = list;
		}
		
		public void setList(List<HDAccDto> list){
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids shift after a delete.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a view is inflated only when none is passed in, and the holder
			// stored as its tag saves repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(ResourcesUtil.getLayout("hd_sdk_dialog_switch_account_drop_down_pop_item"),
						null);
				holder.textView = (TextView) convertView
						.findViewById(ResourcesUtil.getId("hd_sdk_dialog_switch_account_drop_down_pop_item_account_TextView"));
				holder.delImageView = (ImageView) convertView
						.findViewById(ResourcesUtil.getId("hd_sdk_dialog_switch_account_drop_down_pop_item_del_ImageView"));
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			final String account = list.get(position).getmAcc();
			holder.textView.setText(account);
			// Listeners are set again on every bind because a recycled view may now show a
			// different position.
			holder.textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Message msg = new Message();
					Bundle data = new Bundle();
					// Written to the outer fragment's field before the message is sent.
					mSelIndex = position;
					data.putInt("selIndex", mSelIndex);
					msg.setData(data);
					msg.what = 1;
					handler.sendMessage(msg);

				}
			});

			holder.delImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					mDelIndex = position;

					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("delIndex", mDelIndex);
					msg.setData(data);
					msg.what = 2;
					handler.sendMessage(msg);

				}
			});

			return convertView;
		}

	}

	/**
	 * Caches a row's account text and delete icon.
	 */
	class ViewHolder {
		TextView textView;
		ImageView imageView1;
		ImageView delImageView;

	}
	
	/**
	 * 验证token
	 * @param uid
	 * @param token
	 * @param acc
	 */
	private void tokenValidate(String uid, String token, final String acc) {
		// The loading dialog shown in onStart is hidden in both onSuccess and onFailed.
		HDHttpRequest.tokenValidate(mActivity, uid, token,
				new HDHttpRequest.OnRequestListener<LoginInfoDto>() {
					@Override
					public void onStart() {
						((HDMainDialogFragmentActivity) mActivity)
								.showLoadingDialogFragment("", new HDLoadingDialogFragment.TimeOutListener() {
									@Override
									public void dismiss() {

									}
								});

					}

					@Override
					public void onSuccess(int statCode, LoginInfoDto info) {
						((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();
						String uid = info.getUid();
						String token = info.getToken();
						String username = info.getUsername();
						String nickname = info.getNickname();
						String phone = info.getPhone();
						String age = info.getAge();
						String name = info.getName();
						int type = info.getType();
						int attestation = info.getAttestation();
						
						String title = info.getNotice_title();
						// A non-empty notice title saves the title, content and stop date;
						// otherwise all three are cleared so an earlier notice is not shown again.
						if (title != null && !"".equals(title)) {
							SPUserInfoUtil.setNoticeTitle(mActivity, title);
							SPUserInfoUtil.setNoticeContent(mActivity, info.getNotice_content());
							SPUserInfoUtil.setNoticeTime(mActivity, info.getNotice_stopdate());
						} else {
							SPUserInfoUtil.setNoticeTitle(mActivity, "");
							SPUserInfoUtil.setNoticeContent(mActivity, "");
							SPUserInfoUtil.setNoticeTime(mActivity, "");
						}

						// Attestation 0 sends the full login info to the certification screen; any
						// other value completes login through the global login listener with the
						// account fields.
						if (attestation == 0) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("sp_user_info", info);
							((HDMainDialogFragmentActivity) mActivity)
									.changeDialogFragment(
											"HDCertificationFragment", bundle);
						} else {

							HDOfficialMobile
								.getInstance()
								.mHDLoginListener.onSuccess(
										mActivity,
										username, uid,
										token, nickname, phone, type,
										attestation,age,name);
						}
					}

					@Override
					public void onFailed(int statCode, String content) {
						((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();
						// The account name goes to phone registration so it can be filled in
						// there, and the server's message is shown as a toast.
						Bundle bundle = new Bundle();
						bundle.putString("account", acc);
						((HDMainDialogFragmentActivity) mActivity).changeDialogFragment(
								"HDResgisrForPhoneFragment", bundle);
						Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
					}

				});
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// With button state "0", returning false lets the dialog handle back, which cancels it and
		// finishes the activity through onCancel; any other state consumes back, so it has no
		// effect.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 按钮状态查询
			if ("0".equals(AppInfoUtils.getButtonState(mActivity))) {
				return false;
			} else {
				return true;
			}
		default:
			break;
		}
		return false;

	}

}
