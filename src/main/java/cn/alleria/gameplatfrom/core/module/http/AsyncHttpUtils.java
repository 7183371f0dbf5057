package cn.alleria.gameplatfrom.core.module.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import cn.alleria.gameplatfrom.core.utils.AppInfoUtils;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.SignUtils;

/**
 * 网络请求：POST 参数带 game_id 和签名 sign
 */
public class AsyncHttpUtils {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		params.put("game_id", AppInfoUtils.getGameId(context));
		try {
			params.put("sign", SignUtils.getSignature(context, params.toString()));
		} catch (Exception e) {
			HDLog.e(e);
		}
		client.post(context, url, params, handler);
	}

	public static void post(Context context, String url, HashMap<String, String> params,
			AsyncHttpResponseHandler handler) {
		post(context, url, new RequestParams(params), handler);
	}

	public static void get(Context context, String url, AsyncHttpResponseHandler handler) {
		client.get(context, url, handler);
	}
}
