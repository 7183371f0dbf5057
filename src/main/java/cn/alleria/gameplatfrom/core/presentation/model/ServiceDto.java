/*
 * Builds groups of localized service-menu text from string resources into three static lists. Each
 * getter clears its own shared list, adds one single-string list per resource name, and returns
 * that same list object. A later call therefore rewrites lists that earlier callers still hold,
 * rather than handing out a fresh copy. The account getter yields four groups, the pay getter two
 * and the other getter one.
 */
package cn.alleria.gameplatfrom.core.presentation.model;

import android.content.Context;

import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceDto {
	static public ServiceDto channelManage;
	static public List<List<String>> childAccountList = new ArrayList<List<String>>();
	static public List<List<String>> childPayList = new ArrayList<List<String>>();
	static public List<List<String>> childOtherList = new ArrayList<List<String>>();

	/**
	 * Clearing first means repeated calls give four groups each time instead of piling up
	 * duplicates.
	 */
	static public List<List<String>> getChildAcount(Context context) {
		childAccountList.clear();
		List<String> tempArray = new ArrayList<String>();
		// ResourcesUtil.getString turns the resource name into the int id that Resources.getString
		// takes; the resolved text is what gets stored.
		tempArray.add(context.getResources().getString(
				ResourcesUtil.getString("hd_sdk_service_str_13")));
		childAccountList.add(tempArray);

		tempArray = new ArrayList<String>();
		tempArray.add(context.getResources().getString(
				ResourcesUtil.getString("hd_sdk_service_str_14")));
		childAccountList.add(tempArray);

		tempArray = new ArrayList<String>();
		tempArray.add(context.getResources().getString(
				ResourcesUtil.getString("hd_sdk_service_str_15")));
		childAccountList.add(tempArray);

		tempArray = new ArrayList<String>();
		tempArray.add(context.getResources().getString(
				ResourcesUtil.getString("hd_sdk_service_str_16")));
		childAccountList.add(tempArray);

		return childAccountList;
	}

	/**
	 * Same pattern on childPayList, giving two one-string groups.
	 */
	static public List<List<String>> getChildPay(Context context) {
		childPayList.clear();
		List<String> tempArray = new ArrayList<String>();
		tempArray.add(context.getResources().getString(
				ResourcesUtil.getString("hd_sdk_service_str_17")));
		childPayList.add(tempArray);

		tempArray = new ArrayList<String>();
		tempArray.add(context.getResources().getString(
				ResourcesUtil.getString("hd_sdk_service_str_18")));
		childPayList.add(tempArray);

		return childPayList;
	}

	/**
	 * Same pattern on childOtherList, giving a single one-string group.
	 */
	static public List<List<String>> getChildOther(Context context) {
		childOtherList.clear();
		List<String> tempArray = new ArrayList<String>();
		tempArray.add(context.getResources().getString(
				ResourcesUtil.getString("hd_sdk_service_str_19")));
		childOtherList.add(tempArray);

		return childOtherList;
	}

}
