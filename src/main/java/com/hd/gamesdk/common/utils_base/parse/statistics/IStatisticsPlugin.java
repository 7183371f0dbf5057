/*
 * Defines the event callbacks that StatisticsPlugin loads by class name and forwards to; each body
 * here is empty, so a subclass overrides just the events it handles.
 */
package com.hd.gamesdk.common.utils_base.parse.statistics;

import android.content.Context;

import org.json.JSONObject;

/**
 * Though abstract, it declares no abstract method, so a subclass with no overrides still compiles
 * and simply ignores every event.
 */
public abstract class IStatisticsPlugin {

       /**
         * 初始化统计SDK
         */
        public void initStatistics(Context context){

        }

        //初始化广告
        public void initMedia(Context context) {
        }


        /**
         * 开始计时, Activity执行到onResume()方法时执行此方法。
         *
         * @param:主Activity
         */
        public void eventOnResume(Context context){

        }

        /**
         * 结束计时, Activity执行到onPause()方法时执行此方法。
         * @param:主Activity
         */
        public void eventOnPause(Context context){

        }


        // 创建角色
        public void createRoleEvent(){

        }

        // 进入游戏
        public void enterGameEvent(){

        }

        // 角色升级
        public void roleUpEvent(){

        }



        /**
         * 行为数据上传
         */

        public void logAction(String json){

        }

        // 退出游戏
        public void  exitGameEvent(){

        }



    // 注册
    public void  registerEvent(String method,boolean is_success){

    }

    // 支付
    public void payEvent(JSONObject data, boolean isSuccess){

    }


    /**
     * Receives the permission results that StatisticsPlugin.onRequestPermissionsResult passes on
     * unchanged.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

    }

}
