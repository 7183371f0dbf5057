/*
 * Supplies ListView rows for ticket entries from a list of TicketListDto, reusing recycled row
 * views through a ViewHolder kept as each view's tag. The list is held by reference, so getCount,
 * getItem and getView all read the caller's current list, which must not be null. Each row shows
 * the amount, the game name read from settings, the start and stop dates and an info text. The
 * quota section appears only when the entry's type is non-zero.
 */
package cn.alleria.gameplatfrom.core.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.presentation.model.TicketListDto;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;

import java.util.List;

public class NoTicketAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call and read only within that call, so it carries nothing from
	 * one row to the next.
	 */
	private ViewHolder holder = null;
	private LayoutInflater mInflater;
	private List<TicketListDto> mData;
	private Context mContext;

	public NoTicketAdapter(Context context, List<TicketListDto> data) {
		this.mContext = context;
		this.mData = data;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		mInflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
	}

	public int getCount() {
		return this.mData.size();
	}

	public Object getItem(int position) {
		return this.mData.get(position);
	}

	public long getItemId(int position) {
		// Ids are plain positions, so they shift when entries are inserted or removed.
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
		{
			view = mInflater.inflate(ResourcesUtil.getLayout("sdk_hd_pay_ticket_list_itme_on"), null);
			holder = new ViewHolder();
			holder.price = ((TextView)view.findViewById(ResourcesUtil.getId("sdk_hd_pay_list_itme_price")));
			holder.quotaprice = ((TextView)view.findViewById(ResourcesUtil.getId("sdk_hd_pay_list_itme_quota_price")));
			holder.name = ((TextView)view.findViewById(ResourcesUtil.getId("sdk_hd_pay_list_itme_game_name")));
			holder.timestart = ((TextView)view.findViewById(ResourcesUtil.getId("sdk_hd_pay_list_itme_time_start")));
			holder.timeend = ((TextView)view.findViewById(ResourcesUtil.getId("sdk_hd_pay_list_itme_time_end")));
			holder.type = ((LinearLayout)view.findViewById(ResourcesUtil.getId("sdk_hd_pay_list_itme_quota_linear")));
			holder.info = ((TextView)view.findViewById(ResourcesUtil.getId("sdk_hd_pay_list_itme_info")));
			// Caching the holder on the view lets a recycled row skip the findViewById lookups and
			// take the else branch instead.
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}

		holder.price.setText(""+ this.mData.get(position).getMoney());
		holder.name.setText(SettingSPUtil.getGameName(mContext));

		int type = this.mData.get(position).getType();
		// Type 0 hides the quota block whatever the quota is. Any other type shows the block, so
		// type 1 with quota 20 shows the text "20".
		if (type == 0) {
			holder.type.setVisibility(View.GONE);
		} else {
			holder.type.setVisibility(View.VISIBLE);
			holder.quotaprice.setText(""+ this.mData.get(position).getQuota());
		}
		holder.timestart.setText(this.mData.get(position).getStartdate());
		holder.timeend.setText(this.mData.get(position).getStopdate());
		holder.info.setText(this.mData.get(position).getNotinfo());
		return view;
	}

	public final class ViewHolder {
		public TextView price;
		public TextView quotaprice;
		public TextView name;
		public TextView timestart;
		public TextView timeend;
		public LinearLayout type;
		public TextView info;

		public ViewHolder() {
		}
	}
}
