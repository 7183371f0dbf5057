/*
 * Tracks which user ids have logged in by keeping a JSON object of seen ids in the
 * shared-preferences cache, and reports whether an id appears for the first time.
 */
package com.hd.gamesdk.common.utils_base.utils;

import android.content.Context;

import com.hd.gamesdk.common.utils_business.cache.SharePreferencesCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountSetMideo {
	//记录登录账号，账号首次出现时返回true
	public static boolean ReportMideo(Context context, String user_id) {
		int num;
		int mapsize;
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			// "0" is the default returned when nothing has been stored yet.
			String savedLogins = SharePreferencesCache.getString("onceLogin", "0");
			if (!savedLogins.equals("0")) {
				JSONObject jsonObj = new JSONObject(savedLogins);
				Map<String, String> mapSdkExt = StrUtil.jsonToMap(jsonObj);
				map.putAll(mapSdkExt);
			}
			num = map.size();
			map.put(user_id,"userid");
			mapsize = map.size();
			SharePreferencesCache.putString("onceLogin",new JSONObject(map).toString());
		}
		catch (Exception e){
			e.printStackTrace();
			LogUtils.e("数据储存出现问题，上报失效，用原方案上报");
			// Any storage or parse failure counts as "not first".
			return false;
		}
		// A new id grows the map by one, so 2 becomes 3 and the result is true; a repeated id
		// leaves it at 2.
		return mapsize > num;
	}

}
