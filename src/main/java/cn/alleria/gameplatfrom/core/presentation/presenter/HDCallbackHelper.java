/*
 * Builds JSON result strings that always start with callback_code and state_code, and delivers
 * them to the platform's registered HDCallback on the main thread. getCommonResult nests every
 * bundle entry under "data", getPayResult nests the uid, order id, price and pay type under
 * "data", and getLoginResult puts the login fields at the top level. callbackResult drops the
 * string when no callback is registered. Otherwise it posts the string, so onFinished runs after
 * callbackResult has returned, even when called from the main thread.
 */
package cn.alleria.gameplatfrom.core.presentation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.alleria.gameplatfrom.core.module.framwork.HDCallback;
import cn.alleria.gameplatfrom.core.presentation.model.GoodsDto;
import cn.alleria.gameplatfrom.core.utils.HDLog;

import java.util.Set;

import org.json.JSONObject;

public class HDCallbackHelper {

	public static String getCommonResult(int callback_code, int state_code,
			Bundle bundle) {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("callback_code", callback_code);
			obj.put("state_code", state_code);

			JSONObject data = new JSONObject();
			// A null bundle still yields an empty "data" object, so the key is always present when
			// no exception occurs.
			if (bundle != null) {
				Set<String> keys = bundle.keySet();
				for (String key : keys) {
					data.put(key, bundle.get(key));
				}
			}
			obj.put("data", data);
		} catch (Exception e) {
			HDLog.e(e);
		}

		return obj.toString();
	}

	public static String getPayResult(int callback_code, int state_code,
			String uid, String orderID, GoodsDto item) {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("callback_code", callback_code);
			obj.put("state_code", state_code);

			JSONObject data = new JSONObject();
			data.put("uid", uid);
			data.put("order_id", orderID);
			// A null item throws here and is caught, so the result holds the two codes but no
			// "data".
			data.put("goodsprice", item.getGoodsprice());
			data.put("paytype", item.getPaytype());

			obj.put("data", data);
		} catch (Exception e) {
			HDLog.e(e);
		}

		return obj.toString();
	}

	public static String getLoginResult(Context context, int callback_code,
			int state_code, Bundle bundle) {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("callback_code", callback_code);
			obj.put("state_code", state_code);

			// Missing keys give null from getString, and org.json drops a key put with a null
			// value, so such fields are left out. A null bundle throws here, leaving only the two
			// codes.
			obj.put("uid", bundle.getString("uid"));
			obj.put("token", bundle.getString("token"));
			obj.put("age", bundle.getString("age"));
			obj.put("attestation", bundle.getString("attestation"));
			obj.put("loginstate", bundle.getString("loginstate"));

		} catch (Exception e) {
			HDLog.e(e);
		}

		return obj.toString();
	}

	static public void callbackResult(final Context context, final String result) {
		final HDCallback callback = HDPlatform.getInstance().getHDCallback();
		if (callback == null) {
			HDLog.d("CYMGCallback is null");
			return;
		}
		// Binding the Handler to the main looper lets this be called from any thread, while
		// onFinished always runs on the UI thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				callback.onFinished(result);
			}
		});
	}

}
