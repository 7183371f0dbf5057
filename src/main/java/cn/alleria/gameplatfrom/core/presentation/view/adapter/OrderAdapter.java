/*
 * Binds a list of PayListDto order records to ListView rows showing order id, price, status and
 * creation date, recycling row views through a ViewHolder kept in each view's tag. The list is the
 * caller's own, read on every call, so it must not be null. The status text is compared with the
 * localized success string to choose a green or red label.
 */
package cn.alleria.gameplatfrom.core.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.presentation.model.PayListDto;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	/**
	 * Overwritten at each getView call and only used within that call.
	 */
	private ViewHolder holder = null;
	private LayoutInflater mInflater;
	private List<PayListDto> mData;
	private Context mContext;

	public OrderAdapter(Context context, List<PayListDto> data) {
		this.mContext = context;
		this.mData = data;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		mInflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
	}

	public int getCount() {
		return this.mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		// Ids equal positions and do not stay fixed when the data changes.
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(ResourcesUtil.getLayout("sdk_hd_item_usercentre_paylist"), null);
			holder = new ViewHolder();
			holder.order = ((TextView)view.findViewById(ResourcesUtil.getId("hd_sdk_item_paylsit_order_TextView")));
			holder.price = ((TextView)view.findViewById(ResourcesUtil.getId("hd_sdk_item_paylsit_price_TextView")));
			holder.state = ((TextView)view.findViewById(ResourcesUtil.getId("hd_sdk_item_paylsit_state_TextView")));
			holder.timeYear = ((TextView)view.findViewById(ResourcesUtil.getId("hd_sdk_item_paylsit_time_TextView")));
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}
		
		holder.order.setText(this.mData.get(position).getOrderid());
		holder.price.setText((this.mData.get(position)).getGoodsprice());
		String statename = this.mData.get(position).getStatus();
		holder.state.setText(statename);
		// Only an exact, case-sensitive match with the hd_sdk_success string turns the label
		// green; every other status text is shown in red. Because the status is the receiver of
		// equals, it must not be null.
		if (statename.equals(mContext.getResources().getString(ResourcesUtil.getString("hd_sdk_success")))) {
			holder.state.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("hd_green")));
		}else{
			holder.state.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("hd_red")));
		}
		holder.timeYear.setText(this.mData.get(position).getCreatedate());
		
		return view;
	}

	public final class ViewHolder {
		public TextView name;
		public TextView gamePrice;
		public TextView order;
		public TextView price;
		public TextView payMode;
		public TextView state;
		public TextView timeYear;
		

		public ViewHolder() {
		}
	}
}
