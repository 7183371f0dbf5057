package cn.alleria.gameplatfrom.core.module.framwork;

/**
 * SDK 结果回调（JSON 字符串）
 */
public interface HDCallback {
	void onFinished(String response);
}
