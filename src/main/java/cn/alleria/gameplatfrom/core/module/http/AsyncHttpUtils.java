/*
 * Sends every request through one shared AsyncHttpClient. A POST first gets the game_id from the
 * properties file, then a sign computed over the text of all its parameters. Every handler is
 * wrapped by kept and held in the running set until its request finishes.
 */
package cn.alleria.gameplatfrom.core.module.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;

import cn.alleria.gameplatfrom.core.utils.AppInfoUtils;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.SignUtils;

/**
 * 网络请求：POST 参数带 game_id 和签名 sign
 */
public class AsyncHttpUtils {
	private static AsyncHttpClient client = new AsyncHttpClient();
	// loopj 1.4.4 holds a handler only weakly while its answer waits for the main thread: each is kept until it finishes
	private static final Set<AsyncHttpResponseHandler> running = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	/**
	 * Returns a wrapper that forwards start, success, failure and finish to the given handler. The
	 * wrapper adds itself to running now and removes itself only in onFinish, after the caller's
	 * onFinish has run.
	 */
	private static AsyncHttpResponseHandler kept(final AsyncHttpResponseHandler handler) {
		AsyncHttpResponseHandler kept = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				handler.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				handler.onSuccess(statusCode, headers, body);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				handler.onFailure(statusCode, headers, body, error);
			}

			@Override
			public void onFinish() {
				handler.onFinish();
				running.remove(this);
			}
		};
		running.add(kept);
		return kept;
	}

	public static void post(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		// game_id goes in before signing, so params.toString() includes it and the sign covers it.
		// If signing throws, the error is logged and the request is still sent, without a sign.
		params.put("game_id", AppInfoUtils.getGameId(context));
		try {
			params.put("sign", SignUtils.getSignature(context, params.toString()));
		} catch (Exception e) {
			HDLog.e(e);
		}
		client.post(context, url, params, kept(handler));
	}

	public static void post(Context context, String url, HashMap<String, String> params,
			AsyncHttpResponseHandler handler) {
		post(context, url, new RequestParams(params), handler);
	}

	public static void get(Context context, String url, AsyncHttpResponseHandler handler) {
		client.get(context, url, kept(handler));
	}
}
