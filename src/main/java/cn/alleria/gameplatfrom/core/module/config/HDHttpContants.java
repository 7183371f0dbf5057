/*
 * Holds the relative paths of the platform's HTTP endpoints and builds full request addresses from
 * them. getURL reads hd_host from the properties file through HdPropertiesUtil on each call and
 * puts it in front of a relative path. A full address keeps its own host when hd_host is empty;
 * otherwise its host is swapped for hd_host.
 */
package cn.alleria.gameplatfrom.core.module.config;

import android.content.Context;
import android.text.TextUtils;

import com.hd.gamesdk.common.utils_base.utils.HdPropertiesUtil;

/**
 * HD平台接口地址
 */
public class HDHttpContants {

	/**
	 * Each path starts with a slash and is appended to hd_host unchanged, so an hd_host ending in
	 * a slash would give a double slash.
	 */
	public static final String GAME_INIT = "/GameAPI/sdk/init";
	public static final String VISITOR_LOGIN = "/GameAPI/sdk/visitor";
	public static final String USER_PROTOCOL = "/GameAPI/sdk/protocol.html";
	public static final String XIAOMI_PROTOCOL = "/GameAPI/sdk/xiaomi_protocol.html";
	public static final String OFFICIAL_LOGIN = "/GameAPI/sdk/login";
	public static final String SEND_PHONE_CODE = "/GameAPI/sdk/sendcode";
	public static final String NEW_VALIDATE_PHONE_CODE = "/GameAPI/sdk/sendcode2";
	public static final String PHONE_LOGIN = "/GameAPI/sdk/phonelogin";
	public static final String PHONE_REGISITER = "/GameAPI/sdk/phoneregister";
	public static final String UPDATE_NICK_NAME = "/GameAPI/sdk/nickname";
	public static final String UPDATE_PASS_WORD = "/GameAPI/sdk/password";
	public static final String BINDING_PHONE = "/GameAPI/sdk/bindphone";
	public static final String UNBIND_PHONE = "/GameAPI/sdk/unbindphone";
	public static final String PAY_ORDERS = "/GameAPI/sdk/order";
	public static final String PAY_ORDERS_VALIDATE = "/GameAPI/sdk/ordervalidate";
	public static final String PAY_ORDERS_LIST = "/GameAPI/sdk/orderlist";
	public static final String RESET_PASSWORD = "/GameAPI/sdk/resetpassword";
	public static final String TOKEN_VALIDATE = "/GameAPI/sdk/tokenvalidate";
	public static final String GIFT_LIST = "/GameAPI/sdk/giftlist";
	public static final String GIFT_GET = "/GameAPI/sdk/giftget";
	public static final String GIFT_RECORD = "/GameAPI/sdk/giftrecord";
	public static final String USER_AUTONYM = "/GameAPI/sdk/autonym";
	public static final String PAY_TICKET_LIST = "/GameAPI/sdk/ticketlist";

	/**
	 * 接口地址：配置 hd_host + 路径；完整地址在配置了 hd_host 时换成它的主机
	 */
	public static String getURL(Context context, String path) {
		String host = HdPropertiesUtil.getString(context, "hd_host");
		if (path.startsWith("http")) {
			if (TextUtils.isEmpty(host)) {
				return path;
			}
			// The search for '/' starts two characters after the first "//", which skips the
			// scheme's slashes. Everything from the first slash after the host name is kept, so a
			// full address ending in "/GameAPI/sdk/init" is cut to "/GameAPI/sdk/init" before
			// hd_host is prefixed.
			path = path.substring(path.indexOf('/', path.indexOf("//") + 2));
		}
		return host + path;
	}
}
