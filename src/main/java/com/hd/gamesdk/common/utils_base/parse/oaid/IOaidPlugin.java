/*
 * Base type for OAID providers: subclasses override setup, start, support check and lookup, whose
 * defaults do nothing, report unsupported and return an empty string.
 */
package com.hd.gamesdk.common.utils_base.parse.oaid;

import android.content.Context;

public abstract class IOaidPlugin {

    public void initSdk(Context context){

    }

    public void startRun(){

    }

    /**
     * 是否支持
     */
    public boolean getSupport(){
        return false;
    }

    /**
     * 获取oaid
     */
    public String getOaid(){
        return "";
    }

}
