/*
 * Lazily creates one HDGameImpl on the first call and returns that same instance afterwards;
 * synchronized so two concurrent first calls cannot create two.
 */
package cn.alleria.gameplatfrom.core.module.framwork;

import android.content.Context;

import cn.alleria.gameplatfrom.core.presentation.presenter.HDGameImpl;

/**
 * 渠道获取：官方 sdk 是唯一的渠道
 */
public class HDChannelHelper {
	private static HDChannel channel;

	public static synchronized HDChannel getChannel(Context context) {
		if (channel == null) {
			channel = new HDGameImpl();
		}
		return channel;
	}
}
