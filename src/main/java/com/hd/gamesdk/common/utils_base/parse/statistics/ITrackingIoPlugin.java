package com.hd.gamesdk.common.utils_base.parse.statistics;

import java.util.Map;

/**
 * Base for plugins that TrackingIoPlugin loads by class name. The loaded class must extend it, or
 * the cast fails and the load yields null. Every method does nothing, and getDeviceId returns an
 * empty string unless overridden; TrackingIoPlugin passes that value straight through.
 */
public class ITrackingIoPlugin {



    /**
     * TrackingIo初始化
     */
    public void Trackinginit() {
    }


    /**
     * 注册时的事件
     *
     * @param accountId 具有唯一性，不得为空
     */
    public void TrackingRegister(String accountId) {
    }


    /**
     * 登录时的事件
     *
     * @param accountId 玩家在游戏中的账号，游戏的各种行为和账号关联，具有唯一性，不可为空
     */
    public void TrackingLogin(String accountId) {
    }


    /**
     * 支付时的事件
     */
    public void TrackingPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
    }



    /**
     * @param eventName 事件名称，根据应用的实际情况自定义
     * @param extra     附属参数，传入事前设置的key值，可以使用可以不用。
     */

    public void Trackingevent(String eventName, Map<String, Object> extra) {

    }


    /**
     * 向玩家展示可供购买的商品，开始调用支付流程。
     *
     * @param transactionId 订单的唯一编号
     * @param currencyType  每个商品的本位币的货币种类，以货币单字符名称为准，例如元、人民币
     * @param currencyAmount 此订单的交易金额，以本位币计算
     */
    public void TrackingsetOrder(String transactionId, String currencyType, float currencyAmount) {
    }



    /**
     * @param activityName 页面名称，由于是手动调用，页面名称反映的仅是页面本身的意义（如类别名或url），和计算时长所取的活动名称无关。
     * @param duration     页面停留时间，大于0的整型数据，以秒为单位。
     */
    public void TrackingsetAppDuration(String activityName, long duration) {
    }



    /**
     * 报告一个非Activity的页面时长。
     * @param duration 页面停留时间，大于0的整型数据，以秒为单位。
     */
    public void TrackingsetPageDuration(long duration) {
    }



    /**
     * 结束sdk的使用，反初始化
     */
    public void TrackingexitSdk() {
    }


    /**
     * 获取默认deviceid
     */
    public  String getDeviceId(){return "";};

}
