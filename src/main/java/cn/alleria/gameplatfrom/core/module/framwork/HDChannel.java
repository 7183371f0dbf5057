/*
 * Declares the operations a channel implements, each taking a shared HDChannelEntity for its
 * Context and Bundle, except getSdkVersion, which returns the SDK version string.
 */
package cn.alleria.gameplatfrom.core.module.framwork;

/**
 * 渠道接口
 */
public interface HDChannel {
	void init(HDChannelEntity entity);

	void doLogin(HDChannelEntity entity);

	void doLogout(HDChannelEntity entity);

	void doResume(HDChannelEntity entity);

	void doPause(HDChannelEntity entity);

	void doStop(HDChannelEntity entity);

	void doDestroy(HDChannelEntity entity);

	void doFloatWindow(HDChannelEntity entity);

	void doSwitchName(HDChannelEntity entity);

	void doExtCommomAPI(HDChannelEntity entity);

	String getSdkVersion();

	void doPaymentPlatform(HDChannelEntity entity);

	void doShowUserCenter(HDChannelEntity entity);
}
