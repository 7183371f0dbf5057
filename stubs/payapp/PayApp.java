// Stand-in for the Alipay and WeChat payment apps: takes an order to pay and answers whether it was paid.
// It answers unpaid; only a test's own setNextPaid(true) makes the next answer paid.
package payapp;

public class PayApp {
    public static final String ALIPAY = "alipay";
    public static final String ALIPAY_WAP = "alipay_wap";
    public static final String WEIXIN = "weixin";

    // the app and order id of the last order handed in
    public static String lastApp;
    public static String lastOrderId;

    private static boolean nextPaid;

    public static synchronized void setNextPaid(boolean paid) {
        nextPaid = paid;
    }

    public static synchronized boolean pay(String app, String orderId) {
        lastApp = app;
        lastOrderId = orderId;
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }
}
