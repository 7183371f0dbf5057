/*
 * Front door for the game: one shared instance holds the game's callback and one channel object,
 * and each forwarding method wraps its context, plus the bundle where given, in a fresh
 * HDChannelEntity and passes it to the matching channel method. The channel is created lazily,
 * only by init and extCommonAPI, which both reset the init-finished flag first; the other
 * forwarding methods do nothing until one of those has run. Exceptions in the forwarding methods
 * are caught and logged rather than thrown to the game.
 */
package cn.alleria.gameplatfrom.core.presentation.presenter;

import android.content.Context;
import android.os.Bundle;

import cn.alleria.gameplatfrom.core.module.framwork.HDCallback;
import cn.alleria.gameplatfrom.core.module.framwork.HDChannel;
import cn.alleria.gameplatfrom.core.module.framwork.HDChannelEntity;
import cn.alleria.gameplatfrom.core.module.framwork.HDChannelHelper;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;

public class HDPlatform {
    private HDPlatform() {
    }

    private static class SingletonHolder {
        private static HDPlatform instance = new HDPlatform();
    }

    public static HDPlatform getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Set through init or setCYMGCallback and read through getHDCallback; channel, once created,
     * is kept for the life of the instance.
     */
    private HDCallback mHDCallback;
    private HDChannel channel;

    public HDCallback getHDCallback() {
        return mHDCallback;
    }

    public void setCYMGCallback(HDCallback mHDCallback) {
        this.mHDCallback = mHDCallback;
    }

    /**
     * 初始化(ok)
     *
     * @param context
     * @param callback
     */
    public void init(Context context, HDCallback callback) {
        // The callback is stored on every call, even if the channel lookup or init then throws.
        try {
            HDChannelEntity entity = new HDChannelEntity();
            entity.setmContext(context);
            setCYMGCallback(callback);
            // The flag is reset and the channel looked up only on the first call; later calls
            // reuse the same channel and run its init again.
            if (channel == null) {
                SettingSPUtil.setInitFinish(context, false);
                channel = HDChannelHelper.getChannel(context);
            }
            channel.init(entity);
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 登录(ok)
     *
     * @param context
     */
    public void login(Context context) {
        try {
            HDChannelEntity entity = new HDChannelEntity();
            entity.setmContext(context);
            // Without a prior init or extCommonAPI the call is skipped without any log.
            if (channel != null) {
                channel.doLogin(entity);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 注销(ok)
     *
     * @param context
     */
    public void logout(Context context) {
        try {
            HDChannelEntity entity = new HDChannelEntity();
            entity.setmContext(context);
            if (channel != null) {
                channel.doLogout(entity);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 支付平台(ok)
     *
     * @param context
     */
    public void paymentPlatform(Context context, Bundle bundle) {
        try {
            HDChannelEntity entity = new HDChannelEntity();
            entity.setmContext(context);
            // The payment bundle is passed through unchanged for the channel to read.
            entity.setBundle(bundle);
            if (channel != null) {
                channel.doPaymentPlatform(entity);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 切换账号(ok)
     *
     * @param context
     */
    public void switchName(Context context) {
        try {
            HDChannelEntity entity = new HDChannelEntity();
            entity.setmContext(context);
            if (channel != null) {
                channel.doSwitchName(entity);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 恢复(ok)
     *
     * @param context
     */
    public void onResume(Context context) {
        try {
            HDChannelEntity entity = new HDChannelEntity();
            entity.setmContext(context);
            if (channel != null) {
                channel.doResume(entity);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 暂停(ok)
     *
     * @param context
     */
    public void onPause(Context context) {
        try {
            HDChannelEntity entity = new HDChannelEntity();
            entity.setmContext(context);
            if (channel != null) {
                channel.doPause(entity);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 停止(ok)
     *
     * @param context
     */
    public void onStop(Context context) {
        try {
            HDChannelEntity entity = new HDChannelEntity();
            entity.setmContext(context);
            if (channel != null) {
                channel.doStop(entity);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 销毁(ok)
     *
     * @param context
     */
    public void onDestroy(Context context) {
        try {
            HDChannelEntity entity = new HDChannelEntity();
            entity.setmContext(context);
            if (channel != null) {
                channel.doDestroy(entity);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 用户中心(ok)
     *
     * @param context
     */
    public void userCenter(Context context, Bundle bundle) {
        // The bundle reaches the channel as given.
        try {
            HDChannelEntity entity = new HDChannelEntity();
            entity.setmContext(context);
            entity.setBundle(bundle);
            if (channel != null) {
                channel.doShowUserCenter(entity);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    public void floatWindow(Context context, Bundle bundle) {
        try {
            HDChannelEntity entity = new HDChannelEntity();
            entity.setmContext(context);
            entity.setBundle(bundle);
            if (channel != null) {
                channel.doFloatWindow(entity);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    public void extCommonAPI(Context context, Bundle bundle) {
        try {
            HDChannelEntity entity = new HDChannelEntity();
            entity.setmContext(context);
            entity.setBundle(bundle);
            // Unlike the other forwarding methods, this one creates the channel when missing,
            // resetting the init flag the same way init does.
            if (channel == null) {
                SettingSPUtil.setInitFinish(context, false);
                channel = HDChannelHelper.getChannel(context);
            }
            channel.doExtCommomAPI(entity);
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    //获取SDK版本号
    public String getSDKVersion(){
    	// Returns the empty string until a channel exists.
    	String version = "";
    	if(channel !=null){
    		version = channel.getSdkVersion();
    	}
    	return version;
    }
}
