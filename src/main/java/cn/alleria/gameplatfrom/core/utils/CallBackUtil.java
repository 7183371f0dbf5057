/*
 * Keeps one static CallBackDate receiver for voucher selections. setCallBack replaces any earlier
 * receiver, and doCallBack forwards both lists to it or does nothing when none is set.
 */
package cn.alleria.gameplatfrom.core.utils;

import java.util.ArrayList;

import cn.alleria.gameplatfrom.core.presentation.model.TicketListDto;
import cn.alleria.gameplatfrom.core.presentation.view.pay.HDPaymentModeFragment;

/**
 * 代金券选择结果回传
 */
public class CallBackUtil {
	private static HDPaymentModeFragment.CallBackDate mCallBack;

	public static void setCallBack(HDPaymentModeFragment.CallBackDate callBack) {
		mCallBack = callBack;
	}

	public static void doCallBack(ArrayList<TicketListDto> selectlist, ArrayList<TicketListDto> ticketlist) {
		if (mCallBack != null) {
			mCallBack.backdate(selectlist, ticketlist);
		}
	}
}
