/*
 * Abstract base for channel implementations: subclasses must supply init, login, logout, the
 * lifecycle hooks, the float window, the SDK version and the user centre. doSwitchName and
 * doPaymentPlatform do nothing unless overridden. doDestroy and doExtCommomAPI act only after
 * HDOfficialMobile reports init finished for the entity's context; before that, both calls return
 * without effect.
 */
package cn.alleria.gameplatfrom.core.presentation.presenter;

import android.content.Context;
import android.os.Bundle;

import cn.alleria.gameplatfrom.core.module.framwork.HDChannel;
import cn.alleria.gameplatfrom.core.module.framwork.HDChannelEntity;
import cn.alleria.gameplatfrom.core.module.framwork.HDExtend;
import cn.alleria.gameplatfrom.core.utils.ReflectionUtils;

public abstract class HDChannelImpl implements HDChannel {

	@Override
	abstract public void init(HDChannelEntity entity);

	@Override
	abstract public void doLogin(HDChannelEntity entity);

	@Override
	abstract public void doLogout(HDChannelEntity entity);

	@Override
	abstract public void doResume(HDChannelEntity entity);

	@Override
	abstract public void doPause(HDChannelEntity entity);

	@Override
	abstract public void doStop(HDChannelEntity entity);

	@Override
	public void doDestroy(HDChannelEntity entity) {
		Context context = entity.getmContext();
		Bundle bundle = entity.getBundle();
		// The guard keeps onDestroy from being called on an SDK that never finished initialising.
		if (HDOfficialMobile.getInstance().isInitFinish(context)) {
			HDOfficialMobile.getInstance().onDestroy();
		}
	}

	@Override
	abstract public void doFloatWindow(HDChannelEntity entity);

	@Override
	public void doSwitchName(HDChannelEntity entity) {
	}

	@Override
	public void doExtCommomAPI(HDChannelEntity entity) {
		Context context = entity.getmContext();
		Bundle bundle = entity.getBundle();
		if (HDOfficialMobile.getInstance().isInitFinish(context)) {
			// Only code 9999 does anything here; getInt gives 0 for a missing key, so such calls
			// are ignored. For 9999, the bundle must carry an HDExtend under "ex".
			if (bundle.getInt("common_api_code") == 9999) {
				HDExtend ex = (HDExtend) bundle.getSerializable("ex");
				Class[] constructorParamsType = ex.getConstructorParamsType();
				Object[] constructorParams = ex.getConstructorParams();
				Object[] methodParams = ex.getMethodParams();
				// The class name, constructor types and arguments, method name and method
				// arguments are all taken from the HDExtend and handed to ReflectionUtils.Load
				// together.
				ReflectionUtils.Load(ex.getClassName(),
						constructorParamsType, constructorParams,
						ex.getMethodName(), methodParams);
			}
		}
	}

	@Override
	abstract public String getSdkVersion();

	@Override
	public void doPaymentPlatform(HDChannelEntity entity) {
	}

	@Override
	abstract public void doShowUserCenter(HDChannelEntity entity);

}
