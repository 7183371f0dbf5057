/*
 * Binds TicketListDto entries to selectable ListView rows, each with an image that acts as a radio
 * indicator. getView reuses recycled rows through a tag-held ViewHolder and fills in the amount,
 * the game name from settings and the dates. It shows the quota block only for a positive quota
 * and picks the checked or unchecked drawable from the entry's isUse flag. The indicator is
 * redrawn from isUse on every bind, so changing the selected entry means updating those flags and
 * refreshing the list.
 */
package cn.alleria.gameplatfrom.core.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.presentation.model.TicketListDto;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;

import java.util.List;

public class TicketAdapter extends BaseAdapter {
	private ViewHolder holder = null;
	private LayoutInflater mInflater;
	private List<TicketListDto> mData;
	private Context mContext;
	private ListView mListView;

	public TicketAdapter(Context context, List<TicketListDto> data,
			ListView listview) {
		this.mContext = context;
		this.mData = data;
		mInflater = (LayoutInflater) mContext
				.getSystemService("layout_inflater");
		mListView = listview;
	}

	/**
	 * Returning false tells ListView that some items may be disabled, so it asks isEnabled for
	 * each position; that method keeps the BaseAdapter default.
	 */
	public boolean areAllItemsEnabled() {
		return false;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			view = mInflater.inflate(
					ResourcesUtil.getLayout("sdk_hd_pay_ticket_list_itme"),
					null);
			holder = new ViewHolder();
			holder.price = ((TextView) view
					.findViewById(ResourcesUtil
							.getId("sdk_hd_pay_list_itme_price")));
			holder.quotaprice = ((TextView) view
					.findViewById(ResourcesUtil
							.getId("sdk_hd_pay_list_itme_quota_price")));
			holder.name = ((TextView) view
					.findViewById(ResourcesUtil
							.getId("sdk_hd_pay_list_itme_game_name")));
			holder.timestart = ((TextView) view
					.findViewById(ResourcesUtil
							.getId("sdk_hd_pay_list_itme_time_start")));
			holder.timeend = ((TextView) view
					.findViewById(ResourcesUtil
							.getId("sdk_hd_pay_list_itme_time_end")));
			holder.type = ((LinearLayout) view
					.findViewById(ResourcesUtil
							.getId("sdk_hd_pay_list_itme_quota_linear")));
			holder.imagebtn = ((ImageView) view
					.findViewById(ResourcesUtil
							.getId("sdk_hd_pay_ticket_list_item_ImageBtn")));
			view.setTag(holder);
		} else {
			// Recycled row: the holder saved with setTag at inflation gives back the same child
			// views.
			holder = (ViewHolder) view.getTag();

		}
		holder.name.setText(SettingSPUtil.getGameName(mContext));
		holder.price.setText(""+ this.mData.get(position).getMoney());

		int quota =this.mData.get(position).getQuota();
		// A quota of 0 or below hides the block, so 30 shows "30" while 0 leaves only the amount.
		// The empty-string concatenation turns the int into text, since setText(int) would treat
		// it as a resource id.
		if (quota > 0) {
			HDLog.e("===quota===1=="+quota);
			holder.type.setVisibility(View.VISIBLE);
			holder.quotaprice.setText(""+ this.mData.get(position).getQuota());
		} else {
			HDLog.e("===quota==2===" +quota);
			holder.type.setVisibility(View.GONE);
		}

		holder.timestart.setText(this.mData.get(position).getStartdate());
		holder.timeend.setText(this.mData.get(position).getStopdate());
		// Both branches set a drawable, so a recycled row never keeps the previous entry's
		// indicator.
		if (mData.get(position).isUse()) {
			HDLog.e("===isUse()====="+position);
			holder.imagebtn
					.setBackgroundResource(ResourcesUtil
							.getDrawable("sdk_hd_radiobutton_p"));
		} else {
			holder.imagebtn
					.setBackgroundResource(ResourcesUtil
							.getDrawable("sdk_hd_radiobutton_n"));
		}

		return view;
	}

	public final class ViewHolder {
		public TextView price;
		public TextView quotaprice;
		public TextView name;
		public TextView timestart;
		public TextView timeend;
		public LinearLayout type;
		public ImageView imagebtn;

		public ViewHolder() {
		}
	}
}
