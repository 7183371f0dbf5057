/*
 * Shows a list of WelfareListDto gift packs, each row with a name, content, remaining quantity,
 * validity period and claim button, reusing recycled rows through a tag-held ViewHolder. The
 * entry's status selects one of three button states: claimable, already claimed or finished. Each
 * state sets the button's label and color and whether it is enabled. A click on an enabled button
 * passes the entry's id, exchange value and position to the listener registered through
 * setOnClickListener; with no listener set, clicks do nothing.
 */
package cn.alleria.gameplatfrom.core.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.presentation.model.WelfareListDto;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.TimeUtils;

import java.util.List;

public class WelfareListAdapter extends BaseAdapter {
	/**
	 * Status codes compared with getStatus in getView: 0 leaves the button enabled, while 1 and 2
	 * disable it.
	 */
	public static final int WELFARE_GET = 0;
	public static final int WELFARE_GET_YET = 1;
	public static final int WELFARE_GET_OVER = 2;
	
	/**
	 * Separator placed between the formatted start and stop dates in the period text.
	 */
	private static final String TO = "至";
	/**
	 * 领取按钮监听
	 *
	 */
	public static interface OnOKClickListener{
		/**
		 * 领取按钮
		 * @param id
		 * 			礼包ID
		 * @param exchange
		 * @param position
		 * 			listview的位置
		 */
		public void onOKClick(int id,String exchange,int position);
	}
	/**
	 * Null until setOnClickListener is called. It is read at click time, so a listener set after
	 * rows are bound still receives their clicks.
	 */
	private OnOKClickListener mClickListener;
	
	
	private ViewHolder holder = null;
	private LayoutInflater mInflater;
	private List<WelfareListDto> mData;
	private Context mContext;

	public WelfareListAdapter(Context context, List<WelfareListDto> data) {
		this.mContext = context;
		this.mData = data;
		mInflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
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
			view = mInflater.inflate(ResourcesUtil.getLayout("hd_sdk_welfare_list_item"), null);
			holder = new ViewHolder();
			holder.name = ((TextView)view.findViewById(ResourcesUtil.getId("hd_sdk_welfare_list_item_name")));
			holder.time = ((TextView)view.findViewById(ResourcesUtil.getId("hd_sdk_welfare_list_item_time")));
			holder.content = ((TextView)view.findViewById(ResourcesUtil.getId("hd_sdk_welfare_list_item_content")));
			holder.number = ((TextView)view.findViewById(ResourcesUtil.getId("hd_sdk_welfare_number")));
			holder.getBtn = (Button) view.findViewById(ResourcesUtil.getId("hd_sdk_welfare_Button"));
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}
		holder.name.setText(this.mData.get(position).getName());
		holder.content.setText(this.mData.get(position).getContent());
		holder.number.setText(""+this.mData.get(position).getQuantity());
		String start =TimeUtils.getYearMonthDay(this.mData.get(position).getStartdate());
		String end = TimeUtils.getYearMonthDay(this.mData.get(position).getStopdate());
		// The row shows the formatted start date, then TO, then the formatted stop date, with no
		// spaces in between.
		String period = start+TO+end;
		holder.time.setText(period);
		
		String type = null;
		
		// A status outside 0 to 2 leaves type null, which becomes the button text. It also leaves
		// the button's color and enabled state untouched.
		switch (this.mData.get(position).getStatus()) {
			case WELFARE_GET:
					type=mContext.getResources().getString(ResourcesUtil.getString("hd_sdk_welfare_str_5"));
					holder.getBtn.setBackgroundColor(mContext.getResources().getColor(ResourcesUtil.getColor("hd_sdk_2ab4e9")));
					holder.getBtn.setEnabled(true);
				break;
			case WELFARE_GET_YET:
				type=mContext.getResources().getString(ResourcesUtil.getString("hd_sdk_welfare_str_4"));
				holder.getBtn.setBackgroundColor(mContext.getResources().getColor(ResourcesUtil.getColor("hd_sdk_929292")));
				holder.getBtn.setEnabled(false);
				
				break;
			case WELFARE_GET_OVER:
				type=mContext.getResources().getString(ResourcesUtil.getString("hd_sdk_welfare_str_6"));
				holder.getBtn.setBackgroundColor(mContext.getResources().getColor(ResourcesUtil.getColor("hd_sdk_929292")));
				holder.getBtn.setEnabled(false);
				
				break;

			default:
				break;
		}
		holder.getBtn.setText(type);
		// A new listener is attached on every bind, so the captured final position always belongs
		// to the entry this row now shows. The id and exchange value are read from mData at click
		// time.
		holder.getBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				if (mClickListener!=null) {
					mClickListener.onOKClick(mData.get(position).getId(),mData.get(position).getExchange(),position);
				}
			}
		});
		
		return view;
	}
	public void setOnClickListener(OnOKClickListener clickListener){
		this.mClickListener = clickListener;
	}

	public final class ViewHolder {
		public TextView name;
		public TextView content;
		public TextView number;
		public TextView time;
		public Button getBtn;

		public ViewHolder() {
		}
	}
}
