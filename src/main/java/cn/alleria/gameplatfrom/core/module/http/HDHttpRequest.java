/*
 * Static wrappers for the platform's account, payment, gift, protocol and logging endpoints. Each
 * checks connectivity, builds form fields, posts them through AsyncHttpUtils, and turns the reply
 * into a callback on an OnRequestListener. Most replies share one JSON envelope: an integer status
 * where 0 means success, a result payload and an info message. Each handler first passes the
 * headers and body to SignUtils.callbackSign and parses only when that returns true. Failures go
 * through the private onFailed helper, while netError and serviceError queue toasts on the main
 * looper. The class has no mutable fields, so one request never affects another from this side.
 */
package cn.alleria.gameplatfrom.core.module.http;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.module.config.HDHttpContants;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import cn.alleria.gameplatfrom.core.presentation.model.GameInitDto;
import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.presentation.model.PayListDto;
import cn.alleria.gameplatfrom.core.presentation.model.WelfareListDto;
import cn.alleria.gameplatfrom.core.presentation.model.WelfareRecordListDto;
import cn.alleria.gameplatfrom.core.utils.AppInfoUtils;
import cn.alleria.gameplatfrom.core.utils.DesUtil;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.JsonAPI;
import cn.alleria.gameplatfrom.core.utils.NetWorkUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;
import cn.alleria.gameplatfrom.core.utils.SignUtils;
import cn.alleria.gameplatfrom.core.utils.SystemUtils;
import cn.alleria.gameplatfrom.core.utils.TimeUtils;

import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HDHttpRequest {

	protected static final int NET_ERROR = 404;

	// 游戏初始化
	public static void init(final Context context,
			final OnRequestListener<GameInitDto> onRequestListener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网返回为空
		}

		// No form fields are added, so the request carries only what HDHttpContants.getURL and
		// AsyncHttpUtils.post contribute.
		RequestParams params = new RequestParams();

		// The anonymous AsyncHttpResponseHandler below is the only path from the network back to
		// the listener. Each request builds its own handler, so no state is shared between calls.
		AsyncHttpUtils.post(context,
				HDHttpContants.getURL(context, HDHttpContants.GAME_INIT),
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						// onStart is forwarded before any response arrives, which lets a caller
						// show progress before onSuccess or onFailed.
						onRequestListener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						// The raw body is logged before verification. callbackSign receives both
						// the headers and the body, and when it returns false none of the parsing
						// below runs.
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								// getInt throws JSONException when status is absent or not
								// numeric. The catch below then reports the exception text through
								// onFailed.
								int status = json.getInt("status");

								if (status == 0) {// 请求成功
									// On status 0 the result object is mapped to GameInitDto by
									// JsonAPI.jsonToObject and handed over with the HTTP status
									// code, for example 200. getJSONObject throws if result is
									// missing or is not an object.
									GameInitDto initDto = JsonAPI.jsonToObject(
											GameInitDto.class, json
													.getJSONObject("result"));
									// 回调
									onRequestListener.onSuccess(statusCode,
											initDto);

								} else {// 请求失败

									// The server's info text becomes the failure message, but
									// statusCode stays the HTTP code rather than the envelope
									// status. For example, a 200 reply with status 1 reaches the
									// listener as onFailed(200, info).
									String err = json.getString("info");
									onFailed(statusCode, err, onRequestListener);
								}
							} catch (Exception e) {
								// Any parse or mapping error, including one thrown by the
								// listener's own onSuccess, is reported through onFailed with the
								// exception's toString.
								HDLog.e(e);
								onFailed(statusCode, e.toString(), onRequestListener);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						// A transport failure passes loopj's body string straight to onFailed.
						// Unlike most methods here, init queues no serviceError toast.
						HDLog.e("--------- 失败----" + statusCode);
						onFailed(statusCode, content, onRequestListener);
					}
				});
	}

	// 访客账号登陆或注册
	public static void accountVisitorRegister(final Context context,
			final OnRequestListener<LoginInfoDto> onRequestListener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网返回为空
		}

		// A visitor account sends no credentials; the form body is empty, as in init.
		RequestParams params = new RequestParams();

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.VISITOR_LOGIN), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						onRequestListener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功
									// result is mapped to LoginInfoDto, the same type returned by
									// the official, phone and token-validation logins, so one
									// listener type can serve all of them.
									LoginInfoDto logininfo = JsonAPI
											.jsonToObject(LoginInfoDto.class,
													json.getJSONObject(
															"result"));

									// 回调
									onRequestListener.onSuccess(statusCode,
											logininfo);

								} else {// 请求失败

									String err = json.getString("info");

									onFailed(statusCode, err, onRequestListener);
								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						// Both the status code and the body are logged, then the listener is told
						// before the service-error toast is queued. onFailed catches listener
						// exceptions, so the toast is still requested even if the listener throws.
						HDLog.e("--------- 失败----" + statusCode);
						HDLog.e(content);
						onFailed(statusCode, content, onRequestListener);
						serviceError(context);
					}
				});
	}

	// 获取用户协议
	public static void userProtocol(final Context context,
			final OnRequestListener<String> onRequestListener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网返回为空
		}

		// The protocol request, like init, carries no fields of its own.
		RequestParams params = new RequestParams();

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.USER_PROTOCOL), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						onRequestListener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功
									// The protocol is returned as text from result, not mapped to
									// a DTO. getString coerces a non-string value to its JSON text
									// instead of throwing.
									String userpProtocol = json
											.getString("result");

									// 回调
									onRequestListener.onSuccess(statusCode,
											userpProtocol);

								} else {// 请求失败

									String err = json.getString("info");

									onFailed(statusCode, err, onRequestListener);
								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e("--------- 失败----" + statusCode);
						onFailed(statusCode, content, onRequestListener);
						serviceError(context);
					}
				});
	}

	// 官方账号登录
	public static void accountOfficialLogin(final Context context,
			String account, String password,
			final OnRequestListener<LoginInfoDto> listener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网返回为空
		}
		// The password is encoded with DesUtil before it is sent. If encode throws, the exception
		// is logged and encryPassword stays null while the request is still built and sent.
		String encryPassword = null;

		try {
			encryPassword = DesUtil.encode(password);
		} catch (Exception e1) {
			HDLog.e(e1);
		}
		// Credentials go in a HashMap under the keys password and username; the encoded value is
		// sent, never the plain argument.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("password", encryPassword);
		params.put("username", account);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.OFFICIAL_LOGIN), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						listener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功
									LoginInfoDto logininfo = JsonAPI
											.jsonToObject(LoginInfoDto.class,
													json.getJSONObject(
															"result"));

									// The listener receives the mapped LoginInfoDto together with
									// the HTTP status code.
									listener.onSuccess(statusCode, logininfo);

								} else {// 请求失败

									String err = json.getString("info");
									onFailed(statusCode, err, listener);
								}

							} catch (Exception e) {
								HDLog.e(e);
								// Parse or mapping failures are reported with the exception text,
								// matching init and phoneRegister.
								onFailed(statusCode, e.toString(), listener);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						// Only the body is logged on transport failure; the status code reaches
						// the caller through onFailed.
						HDLog.e(content);
						onFailed(statusCode, content, listener);
						serviceError(context);
					}
				});
	}

	// 请求短信验证码
	public static void phoneSendSMS(final Context context, String phone,
			String type, final OnRequestListener<String> listener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网返回为空
		}
		RequestParams params = new RequestParams();
		// phone and sendType are passed through unchanged, and this method does not validate
		// either one; the caller chooses sendType.
		params.put("phone", phone);
		params.put("sendType", type);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.SEND_PHONE_CODE), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						listener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功
									// A successful send has no payload to map, so onSuccess
									// receives the server's info message rather than result.
									String info = json.getString("info");

									listener.onSuccess(statusCode, info);

								} else {// 请求失败

									String err = json.getString("info");
									onFailed(statusCode, err, listener);
								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e(content);
						onFailed(statusCode, content, listener);
						serviceError(context);
					}

				});
	}

	// 验证手机短信验证码
	public static void phoneSendSMSNEW(final Context context, String uid,
			String token, String phone, String type,
			final OnRequestListener<String> listener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网返回为空
		}
		RequestParams params = new RequestParams();
		// Unlike phoneSendSMS, this request also sends uid and token with the phone and sendType,
		// and posts to NEW_VALIDATE_PHONE_CODE.
		params.put("uid", uid);
		params.put("token", token);
		params.put("phone", phone);
		params.put("sendType", type);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.NEW_VALIDATE_PHONE_CODE), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						listener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功
									// Success and failure both read info; only status decides
									// which listener method receives it.
									String info = json.getString("info");

									listener.onSuccess(statusCode, info);

								} else {// 请求失败

									String err = json.getString("info");
									onFailed(statusCode, err, listener);
								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e(content);
						onFailed(statusCode, content, listener);
						serviceError(context);
					}

				});
	}

	// 验证手机短信
	public static void phoneRegisterValidateCode(final Context context,
			String phone, String code,
			final OnRequestListener<LoginInfoDto> listener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网返回为空
		}
		// Phone and code are posted to PHONE_LOGIN. A success yields a LoginInfoDto, like the
		// other login calls.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("code", code);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.PHONE_LOGIN), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						listener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功
									// getJSONObject throws when result is absent or not an object,
									// and control then moves to the catch below.
									LoginInfoDto logininfo = JsonAPI
											.jsonToObject(LoginInfoDto.class,
													json.getJSONObject(
															"result"));

									listener.onSuccess(statusCode, logininfo);

								} else {// 请求失败

									String err = json.getString("info");
									onFailed(statusCode, err, listener);
								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e(content);
						onFailed(statusCode, content, listener);
						serviceError(context);
					}
				});
	}

	// 手机注册
	public static void phoneRegister(final Context context, String phone,
			String code, String password,
			final OnRequestListener<LoginInfoDto> listener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网返回为空
		}
		// The password is encoded the same way as in accountOfficialLogin. An exception from
		// encode is logged and leaves the field null.
		String encryPassword = null;
		try {
			encryPassword = DesUtil.encode(password);
		} catch (Exception e1) {
			HDLog.e(e1);
		}
		// phone, code and the encoded password travel together in one request to PHONE_REGISITER.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("code", code);
		params.put("password", encryPassword);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.PHONE_REGISITER), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						listener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过
							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功
									LoginInfoDto logininfo = JsonAPI
											.jsonToObject(LoginInfoDto.class,
													json.getJSONObject(
															"result"));
									listener.onSuccess(statusCode, logininfo);

								} else {// 请求失败

									String err = json.getString("info");
									onFailed(statusCode, err, listener);
								}
							} catch (Exception e) {
								HDLog.e(e);
								// As in accountOfficialLogin, parse failures reach the listener
								// with the exception text as the message.
								onFailed(statusCode, e.toString(), listener);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e(content);
						onFailed(statusCode, content, listener);
						serviceError(context);
					}
				});
	}

	// 修改用户昵称
	public static void updateNickName(final Context context, String uid,
			String nickname, final OnRequestListener<String> onRequestListener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网
		}
		// uid identifies the account, and no token is included with this request.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("nickname", nickname);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.UPDATE_NICK_NAME), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						onRequestListener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功
									// result is forwarded as a plain string; getString coerces
									// other JSON types to text.
									String info = json.getString("result");
									// 回调
									onRequestListener.onSuccess(statusCode,
											info);

								} else {// 请求失败

									String err = json.getString("info");

									onFailed(statusCode, err, onRequestListener);
								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e("--------- 失败----" + statusCode);
						onFailed(statusCode, content, onRequestListener);
						serviceError(context);
					}
				});
	}

	// 修改密码
	public static void updatePassword(final Context context, String uid,
			String token, String code, String password, String newpassword,
			final OnRequestListener<String> onRequestListener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网
		}
		// Both passwords are encoded in one try block. If the first encode throws, the second is
		// skipped and both values stay null.
		String encryPassword = null;
		String encryNewPassword = null;
		try {
			encryPassword = DesUtil.encode(password);

			encryNewPassword = DesUtil.encode(newpassword);

		} catch (Exception e1) {
			HDLog.e(e1);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("token", token);
		// decode is sent as the literal "1" next to the encoded fields; bindingPhone sends the
		// same flag with its password.
		params.put("decode", "1");
		params.put("code", code);
		// The value encoded from password goes under new_password and the one from newpassword
		// under new_password2, so the two arguments map to these keys in that order.
		params.put("new_password", encryPassword);
		params.put("new_password2", encryNewPassword);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.UPDATE_PASS_WORD), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						onRequestListener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功
									// result is read as text and parsed again to extract token, so
									// onSuccess receives only the token string. This works whether
									// result is a nested object or a JSON-encoded string. A
									// missing token field throws into the catch.
									String info = json.getString("result");
									String token = new JSONObject(info)
											.getString("token");
									// 回调
									onRequestListener
											.onSuccess(statusCode, token);

								} else {// 请求失败

									String err = json.getString("info");
									onFailed(statusCode, err, onRequestListener);

								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e("--------- 失败----" + statusCode);
						onFailed(statusCode, content, onRequestListener);
						serviceError(context);
					}
				});
	}

	// 绑定手机
	public static void bindingPhone(final Context context, String uid,
			String token, String phone, String code, String password,
			final OnRequestListener<String> onRequestListener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网
		}
		String encryPassword = null;
		try {
			encryPassword = DesUtil.encode(password);
		} catch (Exception e1) {
			HDLog.e(e1);
		}
		// The request carries the session's uid and token, the phone with its code, and the
		// encoded password, with decode set to "1".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("token", token);
		params.put("decode", "1");
		params.put("phone", phone);
		params.put("code", code);
		params.put("password", encryPassword);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.BINDING_PHONE), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						onRequestListener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功
									String info = json.getString("result");

									// 回调
									onRequestListener.onSuccess(statusCode,
											info);

								} else {// 请求失败

									String err = json.getString("info");
									onFailed(statusCode, err, onRequestListener);

								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e("--------- 失败----" + statusCode);
						onFailed(statusCode, content, onRequestListener);
						serviceError(context);
					}
				});
	}

	// 换绑手机
	public static void unbindingPhone(final Context context, String uid,
			String token, String oldphone, String oldcode, String phone,
			String code, final OnRequestListener<String> onRequestListener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网
		}
		// The old phone and its code are sent under phone and code, and the replacement under
		// new_phone and new_code. Swapping the arguments would send each code under the wrong
		// number.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("token", token);
		params.put("phone", oldphone);
		params.put("code", oldcode);
		params.put("new_phone", phone);
		params.put("new_code", code);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.UNBIND_PHONE), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						onRequestListener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功
									String info = json.getString("result");

									// 回调
									onRequestListener.onSuccess(statusCode,
											info);

								} else {// 请求失败

									String err = json.getString("info");
									onFailed(statusCode, err, onRequestListener);

								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e("--------- 失败----" + statusCode);
						onFailed(statusCode, content, onRequestListener);
						serviceError(context);
					}
				});
	}

	// 创建接口订单
	public static void getPayOrder(final Context context, Bundle bundle,
			final OnRequestListener<String> onRequestListener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网
		}
		// Every field is read from the Bundle by key. Bundle.getString returns null for a missing
		// key, and that null is put into the map unchanged.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", bundle.getString("uid"));
		params.put("goodsid", bundle.getString("goodsid"));
		params.put("goodsname", bundle.getString("goodsname"));
		params.put("goodsprice", bundle.getString("goodsprice"));
		params.put("goodsnumber", bundle.getString("goodsnumber"));
		params.put("areaid", bundle.getString("areaid"));
		params.put("areaname", bundle.getString("areaname"));
		params.put("roleid", bundle.getString("roleid"));
		params.put("rolename", bundle.getString("rolename"));
		params.put("paytype", bundle.getString("paytype"));
		// paytype must be present, because equals is called on it. When it is "3", the value
		// stored under weichat_id is also sent as appid.
		if (bundle.getString("paytype").equals("3")) {
			params.put("appid", bundle.getString("weichat_id"));
		}
		params.put("pushinfo", bundle.getString("pushinfo"));
		params.put("moneyprice", bundle.getString("moneyprice"));
		params.put("ticketprice", bundle.getString("ticketprice"));
		params.put("ticketids", bundle.getString("ticketids"));
		// The token is read from SPUserInfoUtil for this context rather than taken from the
		// Bundle.
		params.put("token", SPUserInfoUtil.getToken(context));
		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.PAY_ORDERS), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						onRequestListener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								// On status 0 the whole raw body is returned, not just result, so
								// the caller parses the order data itself.
								if (status == 0) {// 请求成功

									// 回调
									onRequestListener.onSuccess(statusCode,
											content);

								} else {// 请求失败

									String err = json.getString("info");
									onFailed(statusCode, err, onRequestListener);
								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e("--------- 失败----" + statusCode);
						onFailed(statusCode, content, onRequestListener);
						serviceError(context);
					}
				});
	}

	// 充值订单回调服务器接口
	public static void validatePayOrder(final Context context, String uid,
			String orderid, final OnRequestListener<String> onRequestListener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网
		}
		// Only uid and orderid are sent; no token accompanies this request.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("orderid", orderid);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.PAY_ORDERS_VALIDATE), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						onRequestListener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功
									// As with the SMS calls, a successful check returns the info
									// message, not a result payload.
									String info = json.getString("info");

									// 回调
									onRequestListener.onSuccess(statusCode,
											info);

								} else {// 请求失败

									String err = json.getString("info");
									onFailed(statusCode, err, onRequestListener);

								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e("--------- 失败----" + statusCode);
						serviceError(context);
					}
				});
	}

	// 充值订单列表
	public static void payOrderList(final Context context, String uid,
			String token, String p,
			final OnRequestListener<ArrayList<PayListDto>> onRequestListener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("token", token);
		// uid, token and p are forwarded as given strings; this method does no range or format
		// checks on p.
		params.put("p", p);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.PAY_ORDERS_LIST), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						onRequestListener.onStart();
					}

					// The suppression covers casting jsonToList's return value to
					// ArrayList<PayListDto>. If jsonToList returned another List implementation,
					// the cast would throw ClassCastException into the catch.
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功

									// result must be a JSON array here; getJSONArray throws if it
									// is an object or missing. An empty array maps to an empty
									// list passed to onSuccess.
									ArrayList<PayListDto> orderlist = (ArrayList<PayListDto>) JsonAPI
											.jsonToList(PayListDto.class,
													json.getJSONArray("result"));

									// 回调
									onRequestListener.onSuccess(statusCode,
											orderlist);

								} else {// 请求失败

									String err = json.getString("info");
									onFailed(statusCode, err, onRequestListener);

								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e("--------- 失败----" + statusCode);
						onFailed(statusCode, content, onRequestListener);
						serviceError(context);
					}
				});
	}

	// 重置密码
	public static void resetPassWord(final Context context, String phone,
			String code, String password,
			final OnRequestListener<String> listener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网返回为空
		}
		// The new password is encoded before sending, with the same null-on-exception behaviour as
		// the other password calls.
		String encryPassword = null;
		try {
			encryPassword = DesUtil.encode(password);
		} catch (Exception e1) {
			HDLog.e(e1);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("code", code);
		params.put("password", encryPassword);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.RESET_PASSWORD), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						listener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过
							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功

									// A successful reset returns the info message, mirroring
									// phoneSendSMS.
									String info = json.getString("info");
									listener.onSuccess(statusCode, info);

								} else {// 请求失败

									String err = json.getString("info");
									onFailed(statusCode, err, listener);
								}
							} catch (Exception e) {
								HDLog.e(e);
								// Parse failures are reported with the exception text as the
								// message.
								onFailed(statusCode, e.toString(), listener);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e(content);
						onFailed(statusCode, content, listener);
						serviceError(context);
					}
				});
	}

	// token验证接口
	public static void tokenValidate(final Context context, String uid,
			String token, final OnRequestListener<LoginInfoDto> listener) {
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网返回
		}
		// uid and token are the caller's stored session values; they are sent exactly as given.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("token", token);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.TOKEN_VALIDATE), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						listener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过
							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功
									// A valid token returns a fresh LoginInfoDto, the same shape
									// the login calls produce.
									LoginInfoDto logininfo = JsonAPI
											.jsonToObject(LoginInfoDto.class,
													json.getJSONObject(
															"result"));
									listener.onSuccess(statusCode, logininfo);
								} else {// 请求失败

									String err = json.getString("info");
									// Failures from this call report -1 instead of the HTTP code,
									// so -1 marks both a rejected token and a transport failure.
									// The listener must tell them apart by the message.
									onFailed(-1, err, listener);
								}

							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e(content);
						// The toast is queued before the listener is told. The message is
						// error.toString() rather than the body, so error must be non-null here.
						serviceError(context);
						onFailed(-1, error.toString(), listener);

					}
				});
	}

	// 福利列表
	public static void getWelfareList(
			final Context context,
			String gameid,
			String uid,
			String type,
			final OnRequestListener<ArrayList<WelfareListDto>> onRequestListener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网
		}
		// gameid, uid and type select which gift list the server returns; the values are not
		// checked here.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gameid", gameid);
		params.put("uid", uid);
		params.put("type", type);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.GIFT_LIST), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						onRequestListener.onStart();
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功

									// result must be a JSON array. Each element is mapped to a
									// WelfareListDto, and the unchecked cast relies on jsonToList
									// returning an ArrayList.
									ArrayList<WelfareListDto> welfarelist = (ArrayList<WelfareListDto>) JsonAPI
											.jsonToList(
													WelfareListDto.class,
													json.getJSONArray("result"));
									// 回调
									onRequestListener.onSuccess(statusCode,
											welfarelist);

								} else {// 请求失败

									String err = json.getString("info");
									// Here onFailed receives the envelope status instead of the
									// HTTP code. For example, a 200 reply with status 2 arrives as
									// onFailed(2, info). Transport failures below still pass the
									// HTTP code through the same parameter.
									onFailed(status, err, onRequestListener);
								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e("--------- 失败----" + statusCode);
						onFailed(statusCode, content, onRequestListener);
						serviceError(context);
					}
				});
	}

	// 领取礼包
	public static void getWelfare(final Context context, String gameid,
			String giftid, String uid,
			final OnRequestListener<String> onRequestListener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gameid", gameid);
		params.put("giftid", giftid);
		params.put("uid", uid);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.GIFT_GET), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						onRequestListener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功
									// result is passed through as text; getString coerces an
									// object or number to its JSON form.
									String result = json
											.getString("result");

									// 回调
									onRequestListener.onSuccess(statusCode,
											result);

								} else {// 请求失败

									String err = json.getString("info");
									// As in getWelfareList, the envelope status, not the HTTP
									// code, reaches the listener on a rejected claim.
									onFailed(status, err, onRequestListener);
								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e("--------- 失败----" + statusCode);
						// Unlike most calls, the toast is queued before the listener hears about
						// the failure.
						serviceError(context);
						onFailed(statusCode, content, onRequestListener);

					}
				});
	}

	// 领取礼包记录
	public static void getWelfareRecordList(
			final Context context,
			String gameid,
			String uid,
			String start,
			String size,
			final OnRequestListener<ArrayList<WelfareRecordListDto>> onRequestListener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gameid", gameid);
		params.put("uid", uid);
		// start and size are forwarded as strings; no range check is done here.
		params.put("start", start);
		params.put("size", size);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.GIFT_RECORD), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						onRequestListener.onStart();
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功

									// Each array element is mapped to a WelfareRecordListDto. A
									// non-array result throws into the catch.
									ArrayList<WelfareRecordListDto> welfarelist = (ArrayList<WelfareRecordListDto>) JsonAPI
											.jsonToList(WelfareRecordListDto.class,
													json.getJSONArray("result"));
									// 回调
									onRequestListener.onSuccess(statusCode,
											welfarelist);

								} else {// 请求失败

									String err = json.getString("info");
									// The envelope status is passed to onFailed here too,
									// consistent with the other gift calls.
									onFailed(status, err, onRequestListener);
								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e("--------- 失败----" + statusCode);
						onFailed(statusCode, content, onRequestListener);
						serviceError(context);
					}
				});
	}

	/**
	 * Each call creates a Handler bound to the main looper and posts the toast there, so netError
	 * can be called from any thread. Nothing is cached between calls.
	 */
	private static void netError(final Context context) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The message text is looked up by resource name through ResourcesUtil when the
				// Runnable runs, not when the error is detected.
				Toast.makeText(context,
						ResourcesUtil.getString("hd_sdk_net_error_hint2"),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Works the same as netError but shows the hd_sdk_net_error_hint3 text. Request methods use it
	 * after a transport failure.
	 */
	private static void serviceError(final Context context) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context,
						ResourcesUtil.getString("hd_sdk_net_error_hint3"),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Takes a raw OnRequestListener so one helper can serve listeners of every result type. The
	 * listener's onFailed does not use the type parameter, so no cast is needed.
	 */
	private static void onFailed(int statusCode, String content,
			OnRequestListener listener) {
		// Any exception thrown by the listener is caught and logged, so it cannot escape into the
		// HTTP response handler that called this helper.
		try {
			HDLog.d("onFailure:content:" + content);

			if (!TextUtils.isEmpty(content)) {
				listener.onFailed(statusCode, content);
			} else {
				listener.onFailed(statusCode, content);
			}
		} catch (Exception e) {
			HDLog.e(e);
		}
	}

	/**
	 * Callback contract between these requests and their callers. onStart comes first, then the
	 * outcome through onSuccess or onFailed. T is the parsed payload, such as a DTO, a list, a
	 * string or raw bytes.
	 */
	public interface OnRequestListener<T> {
		void onSuccess(int statusCode, T t);

		void onFailed(int statusCode, String content);

		void onStart();
	}

	/**
	 * Fetches url with a GET and returns the raw bytes. Unlike the other calls here, there is no
	 * connectivity check, no signature check and no JSON envelope.
	 */
	public static void getShareImage(final Context context, String url,
			final OnRequestListener<byte[]> onRequestListener) {

		AsyncHttpUtils.get(context, url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] result) {
				// Concatenating a byte array logs its type and identity hash, not the image data.
				HDLog.e("--------- SUSSESS----" + statusCode + "---------"
						+ result);

				// Only status 200 counts as success. Any other code that reaches onSuccess, such
				// as 204, is reported as onFailed with an empty message.
				if (statusCode == 200) {

					onRequestListener.onSuccess(statusCode, result);

				} else {
					onRequestListener.onFailed(statusCode, "");
				}
			}

			@Override
			public void onStart() {
				onRequestListener.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] content,
					Throwable error) {
				// Failures carry an empty message, so the status code is the only detail the
				// listener receives.
				onRequestListener.onFailed(statusCode, "");
				HDLog.e("--------- fai----" + statusCode + "--------" + content);
			}
		});
	}

	// 统计日志上传接口

	public static void uploadLog(final Context context, String activate,
			String accountid, String ErrorInfo) {

		// This call has no listener. When offline it still queues the net-error toast, and the log
		// line is dropped rather than queued.
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网返回
		}
		String logs = null;
		StringBuffer strBuffer = new StringBuffer();
		// The values common to every branch are gathered once: the formatted current time, the
		// game id from AppInfoUtils, a fixed version string, the UTDevice id and the device model.
		String time = TimeUtils.getDateTime(System.currentTimeMillis());
		String appkey = AppInfoUtils.getGameId(context);
		String version = "3.05.006";
		String deviceid = UTDevice.getUtdid(context);
		String DeviceModel = SystemUtils.getModel();

		// Four branches cover the null combinations of accountid and ErrorInfo. Each null field is
		// left out together with its comma, so a line has 6 to 8 columns. For example, with
		// accountid "42" and no ErrorInfo the line is
		// time,appkey,version,activate,42,deviceid,model.
		if (accountid != null && ErrorInfo != null) {
			strBuffer.append(time);
			strBuffer.append(",");
			strBuffer.append(appkey);
			strBuffer.append(",");
			strBuffer.append(version);
			strBuffer.append(",");
			// activate is appended in every branch even when null; StringBuffer then writes the
			// four characters null.
			strBuffer.append(activate);
			// Appending the comma and accountid together produces the same text as appending them
			// separately.
			strBuffer.append("," + accountid);
			strBuffer.append(",");
			strBuffer.append(deviceid);
			strBuffer.append(",");
			strBuffer.append(DeviceModel);
			strBuffer.append(",");
			strBuffer.append(ErrorInfo);
			logs = strBuffer.toString();

		} else if (accountid != null && ErrorInfo == null) {
			strBuffer.append(time);
			strBuffer.append(",");
			strBuffer.append(appkey);
			strBuffer.append(",");
			strBuffer.append(version);
			strBuffer.append(",");
			strBuffer.append(activate);
			strBuffer.append("," + accountid);
			strBuffer.append(",");
			strBuffer.append(deviceid);
			strBuffer.append(",");
			strBuffer.append(DeviceModel);
			logs = strBuffer.toString();

		} else if (ErrorInfo != null && accountid == null) {
			strBuffer.append(time);
			strBuffer.append(",");
			strBuffer.append(appkey);
			strBuffer.append(",");
			strBuffer.append(version);
			strBuffer.append(",");
			strBuffer.append(activate);
			strBuffer.append(",");
			strBuffer.append(deviceid);
			strBuffer.append(",");
			strBuffer.append(DeviceModel);
			strBuffer.append(",");
			strBuffer.append(ErrorInfo);
			logs = strBuffer.toString();

		} else {
			strBuffer.append(time);
			strBuffer.append(",");
			strBuffer.append(appkey);
			strBuffer.append(",");
			strBuffer.append(version);
			strBuffer.append(",");
			strBuffer.append(activate);
			strBuffer.append(",");
			strBuffer.append(deviceid);
			strBuffer.append(",");
			strBuffer.append(DeviceModel);
			logs = strBuffer.toString();
		}

		HashMap<String, String> params = new HashMap<String, String>();
		// The whole comma-separated line is sent as the single form field log.
		params.put("log", logs);

		// A full endpoint string is passed to HDHttpContants.getURL in place of one of its
		// constants, so the URL actually used depends on how getURL treats that argument.
		AsyncHttpUtils.post(context, HDHttpContants.getURL(context, "http://logs.statshost.example/GameStatsHttpLog/write.jsp?"),
				params, new AsyncHttpResponseHandler() {

					// onStart is left empty because uploadLog has no listener to notify.
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								// The fields read here are discarded; neither outcome reaches any
								// caller, and a parse error is only logged.
								if (status == 0) {// 请求成功
									json.getString("result");

								} else {// 请求失败

									json.getString("info");

								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						// Failures are only logged; no toast is shown, unlike the user-facing
						// requests.
						HDLog.e("--------- 失败----" + statusCode);

					}
				});
	}

	// 实名认证接口
	public static void nameAttestation(final Context context, String uid,
			String token, String name, String identity,
			final OnRequestListener<String> listener) {
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网返回
		}
		// Uses RequestParams like the SMS calls. name and identity are sent next to the session's
		// uid and token.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("token", token);
		params.put("name", name);
		params.put("identity", identity);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.USER_AUTONYM), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						listener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								if (status == 0) {// 请求成功
									// A successful check returns the info message rather than a
									// result payload.
									String info = json.getString("info");

									// 回调
									listener.onSuccess(statusCode, info);

								} else {// 请求失败

									String err = json.getString("info");
									onFailed(statusCode, err, listener);

								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e(content);
						onFailed(statusCode, content, listener);
						serviceError(context);

					}
				});
	}

	// 代金券接口
	public static void getTicketList(final Context context, String uid,
			String price, String token,
			final OnRequestListener<String> onRequestListener) {
		// 判断是否联网
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
			return;// 未联网
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		// price is sent under the key goodsprice, the same key getPayOrder uses for the goods
		// price.
		params.put("goodsprice", price);
		params.put("token", token);

		AsyncHttpUtils.post(context, HDHttpContants.getURL(context,
				HDHttpContants.PAY_TICKET_LIST), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						onRequestListener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						HDLog.d("onSuccess:content:" + content);
						if (SignUtils.callbackSign(context, headers, content)) {// 验签通过

							try {
								// 请求成功：拿到数据之后进行解析
								JSONObject json = new JSONObject(content);

								int status = json.getInt("status");

								// On status 0 the whole raw body is returned, as in getPayOrder,
								// so the caller extracts the ticket list itself.
								if (status == 0) {// 请求成功

									// 回调
									onRequestListener.onSuccess(statusCode,
											content);

								} else {// 请求失败

									String err = json.getString("info");
									// The envelope status, not the HTTP code, is passed to
									// onFailed, matching the gift calls.
									onFailed(status, err, onRequestListener);
								}
							} catch (Exception e) {
								HDLog.e(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						HDLog.e("--------- 失败----" + statusCode);
						onFailed(statusCode, content, onRequestListener);
						serviceError(context);
					}
				});
	}
}
