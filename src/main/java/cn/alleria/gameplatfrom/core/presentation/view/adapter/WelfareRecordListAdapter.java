/*
 * Lists claimed gift records from WelfareRecordListDto, each row with a name, code, source,
 * validity period and copy button, recycling rows through a tag-held ViewHolder. The record's over
 * value chooses between two states. In the active state the code and button use the hd_sdk_2ab4e9
 * color and the button is enabled. In the ended state both use the hd_sdk_929292 color and the
 * button is disabled. Pressing the button hands the record's code to the listener set with
 * setOnClickListener, if there is one.
 */
package cn.alleria.gameplatfrom.core.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.presentation.model.WelfareRecordListDto;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.TimeUtils;

import java.util.List;

public class WelfareRecordListAdapter extends BaseAdapter {
	/**
	 * Values matched against getOver: 0 keeps the copy button enabled and 1 disables it.
	 */
	public static final int WELFARE_GET = 0;
	public static final int WELFARE_GET_OVER = 1;

	private static final String TO = "至";
	/**
	 * 礼物领取记录监听
	 * 
	 */
	public static interface OnOKClickListener {
		/**
		 * 复制按钮
		 * 
		 * @param code
		 *            礼包码
		 */
		public void onOKClick(String code);
	}

	/**
	 * Null until setOnClickListener is called; it is checked at click time.
	 */
	private OnOKClickListener mClickListener;

	private ViewHolder holder = null;
	private LayoutInflater mInflater;
	private List<WelfareRecordListDto> mData;
	private Context mContext;

	public WelfareRecordListAdapter(Context context,
			List<WelfareRecordListDto> data) {
		this.mContext = context;
		this.mData = data;
		mInflater = (LayoutInflater) mContext
				.getSystemService("layout_inflater");
	}

	public int getCount() {
		return this.mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {

		if (view == null) {
			view = mInflater.inflate(
					ResourcesUtil.getLayout("hd_sdk_welfare_record_list_item"),
					null);
			holder = new ViewHolder();
			holder.name = ((TextView) view
					.findViewById(ResourcesUtil
							.getId("hd_sdk_welfare_record_list_item_name")));
			holder.time = ((TextView) view
					.findViewById(ResourcesUtil
							.getId("hd_sdk_welfare_record_list_item_time")));
			holder.code = ((TextView) view
					.findViewById(ResourcesUtil
							.getId("hd_sdk_welfare_record_list_item_code")));
			holder.source = ((TextView) view
					.findViewById(ResourcesUtil
							.getId("hd_sdk_welfare_record_list_item_source")));
			holder.getBtn = (Button) view
					.findViewById(ResourcesUtil
							.getId("hd_sdk_welfare_record_list_item_copy_Button"));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.name.setText(this.mData.get(position).getName());
		holder.code.setText(this.mData.get(position).getCode());
		holder.source.setText(this.mData.get(position).getSource());
		String start = TimeUtils.getYearMonthDay(this.mData.get(position)
				.getStartdate());
		String end = TimeUtils.getYearMonthDay(this.mData.get(position)
				.getStopdate());
		// The row shows the formatted start date, then TO, then the formatted stop date, with no
		// spaces in between.
		String period = start + TO + end;
		holder.time.setText(period);

		String type = null;

		// The code's text color is set in each case as well, so a recycled row shows the code in
		// its current record's color. Values other than 0 and 1 leave type null and skip the color
		// and enabled settings.
		switch (this.mData.get(position).getOver()) {
		case WELFARE_GET:
			type = mContext.getResources().getString(
					ResourcesUtil.getString("hd_sdk_welfare_str_13"));
			holder.getBtn.setBackgroundColor(mContext.getResources().getColor(
					ResourcesUtil.getColor("hd_sdk_2ab4e9")));
			holder.code.setTextColor(mContext.getResources().getColor(
					ResourcesUtil.getColor("hd_sdk_2ab4e9")));
			holder.getBtn.setEnabled(true);
			break;
		case WELFARE_GET_OVER:
			type = mContext.getResources().getString(
					ResourcesUtil.getString("hd_sdk_welfare_str_19"));
			holder.getBtn.setBackgroundColor(mContext.getResources().getColor(
					ResourcesUtil.getColor("hd_sdk_929292")));
			holder.code.setTextColor(mContext.getResources().getColor(
					ResourcesUtil.getColor("hd_sdk_929292")));
			holder.getBtn.setEnabled(false);
			break;

		default:
			break;
		}
		holder.getBtn.setText(type);
		// Replaced on each bind, so the captured position refers to the record the row now shows.
		// The code is read from mData when the click happens, not at bind time.
		holder.getBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onOKClick(mData.get(position)
							.getCode());
				}
			}
		});

		return view;
	}

	public void setOnClickListener(OnOKClickListener clickListener) {
		this.mClickListener = clickListener;
	}

	public final class ViewHolder {
		public TextView name;
		public TextView code;
		public TextView source;
		public TextView time;
		public Button getBtn;

		public ViewHolder() {
		}
	}
}
