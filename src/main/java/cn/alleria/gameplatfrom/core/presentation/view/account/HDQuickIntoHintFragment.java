/*
 * Shows a dialog after a quick login that lets the user continue into the game, go to account
 * binding, or close it. The factory passes a Bundle holding a LoginInfoDto under "sp_user_info".
 * onCreateView finds the three buttons, reads that DTO and routes every click to onClick. Screen
 * changes go through the host activity, which must be an HDMainDialogFragmentActivity.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

public class HDQuickIntoHintFragment extends BaseDialogFragment implements
													View.OnClickListener
{
	
	// 去绑定界面btn
	private Button mBindinBtn;

	// 继续进入游戏btn
	private Button mQuickIntoBtn;

	// 属性获取传递的参数
	private static Bundle mBundle;

	/**
	 * Host saved in onAttach. onClick casts it to HDMainDialogFragmentActivity and also hands it
	 * to the login listener.
	 */
	private Activity mActivity;

	// 返回按钮
	private ImageButton mBackBtn;

	/**
	 * Set only in initData. onClick reads its fields, so it must be non-null before any click.
	 */
	private LoginInfoDto info;

	@Override
	public void onAttach(Activity activity)
	{

		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(ResourcesUtil
				.getLayout("sdk_hd_dialog_quick_into_hint"), container, false);

		// The order matters: the views must be found before initEvent attaches listeners to them.
		initView(view);
		initData();
		initEvent();

		return view;
	}

	@Override
	protected void initView(View parent)
	{
		mQuickIntoBtn = (Button) parent
				.findViewById(ResourcesUtil.getId("hd_sdk_dialog_quick_into_hint_goon_button"));
		mBindinBtn = (Button) parent
				.findViewById(ResourcesUtil.getId("hd_sdk_dialog_quick_into_hint_binding_Button"));

		mBackBtn = (ImageButton) parent
				.findViewById(ResourcesUtil.getId("hd_sdk_dialog_quick_into_hint_back_btn"));

	}

	@Override
	protected void initData()
	{
		mBundle = getArguments();
		if (mBundle != null)
		{
			info = (LoginInfoDto) mBundle
					.getSerializable("sp_user_info");
		}
		// This dereferences info, so the arguments must be non-null and carry the DTO under
		// "sp_user_info".
		int type = info.getType();

	}

	@Override
	protected void initEvent()
	{
		
		mBindinBtn.setOnClickListener(this);
		mQuickIntoBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		
	}

	public static HDQuickIntoHintFragment newInewInstance(Bundle bundle)
	{
		HDQuickIntoHintFragment fragment = new HDQuickIntoHintFragment();
		fragment.setArguments(bundle);
		// The style is applied before the dialog is created, using a theme looked up by name.
		fragment.setStyle(STYLE_NORMAL,
				ResourcesUtil.getStyle("hd_sdk_mian_dialog"));
		return fragment;

	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		this.dismiss();
	}

	@Override
	public void onClick(View v)
	{

		// Buttons are told apart by comparing the view id with ids resolved by name on each click.
		if (v.getId() == ResourcesUtil
				.getId("hd_sdk_dialog_quick_into_hint_goon_button"))
		{
			String uid = info.getUid();
			String token = info.getToken();
			String account = info.getUsername();
			String nickname = info.getNickname();
			String phone = info.getPhone();
			String age = info.getAge();
			String name = info.getName();
			int type = info.getType();
			int attestation = info.getAttestation();
			// When attestation is 0, the user is sent to certification with the fragment's
			// arguments. Any other value completes the login by passing the DTO's fields to the
			// shared login listener.
			if (attestation == 0)
			{
				Bundle bundle = new Bundle();
				bundle.putSerializable("sp_user_info", info);
				((HDMainDialogFragmentActivity) mActivity)
						.changeDialogFragment("HDCertificationFragment", mBundle);

			} else
			{
				HDOfficialMobile.getInstance().mHDLoginListener.onSuccess(
						mActivity, account, uid, token, nickname, phone, type,
						attestation, age, name);
			}
		} else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_dialog_quick_into_hint_binding_Button"))
		{
			// 进入到绑定界面
			((HDMainDialogFragmentActivity) mActivity)
					.changeDialogFragment("HDBingingFragment", mBundle);
		} else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_dialog_quick_into_hint_back_btn"))
		{
			dismiss();
		}

	}

}
