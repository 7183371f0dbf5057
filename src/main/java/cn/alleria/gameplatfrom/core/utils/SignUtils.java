/*
 * Builds request signatures of 16 lowercase hex characters taken from an MD5 digest over request
 * parameters plus the game id and secret from AppInfoUtils. It also checks a server callback's
 * sign header against the same kind of digest. The two getSignature overloads differ only in
 * input: one takes a map, the other parses an a=b&c=d string. Both sort the keys, join key=value
 * pairs with &, append id and secret, strip CR and LF, then hash. getCallbackSignature hashes its
 * string as given. stringToMD5 returns a full 32-character digest.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.content.Context;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class SignUtils {


	/**
	 *
	 * @Method getSignature
	 * @Description 获取签名
	 * @return String
	 */
	public static String getSignature(Context context, HashMap<String, String> paramsMap) throws Exception {
		// The id and then the secret are appended right after the last pair with no separator, so
		// the verifying side must concatenate in the same order.
		String gameId = AppInfoUtils.getGameId(context);
		String appSecret = AppInfoUtils.getgameSecret(context);
		StringBuffer paramBuffer = null;

		//【1】 把请求参数放到一个List里面
		List<String> keysList = new ArrayList<String>();
		// Only the keys are collected here; values are looked up again from the map when the pairs
		// are joined.
		for (Iterator<Map.Entry<String, String>> iter = paramsMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String value = entry.getValue();
			keysList.add(key);
		}

		//【2】 将请求参数 List 按照字符串排序
		Collections.sort(keysList, new Comparator<String>() {
			// Plain String order, so keys b, a, c become a, b, c, and the signature does not
			// depend on HashMap iteration order.
			public int compare(String str1, String str2) {
				if (str1.compareTo(str2) > 0) {
					return 1;
				}
				if (str1.compareTo(str2) < 0) {
					return -1;
				}
				return 0;

			}
		});

		//【3】按照排列好的key拼接成字符串
		paramBuffer = new StringBuffer();
		// i counts pairs so that & goes between pairs but not after the last one: {b=2, a=1}
		// becomes a=1&b=2 followed directly by id and secret.
		int i = 0;
		for (String key : keysList) {
			i++;
			paramBuffer.append(key).append("=").append(paramsMap.get(key));
			if (i < keysList.size()) {
				paramBuffer.append("&");
			}
		}
		paramBuffer.append(gameId).append(appSecret);

		//【4】 去掉拼接好的字符串中的换行符
		String param = paramBuffer.toString().replaceAll("\n", "").replaceAll("\r", "");

		//【5】 MD5加密
		java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
		// UTF-8 bytes are hashed, so non-ASCII values must be encoded the same way on the server.
		md5.update(param.getBytes("UTF-8"));
		StringBuffer resultBuffer = new StringBuffer();
		byte[] temp = md5.digest();
		for (int x = 0; x < temp.length; x++) {
			// Each byte is split into a high and a low nibble. Adding 'W' (87) to 10..15 gives
			// 'a'..'f', so byte 0xAF becomes "af".
			int one = (temp[x] & 0xff) >>> 4;
			int two = temp[x] & 0xf;
			resultBuffer.append((char) (one + (one < 10 ? '0' : 'W')));
			resultBuffer.append((char) (two + (two < 10 ? '0' : 'W')));
		}
		// Keeps characters 8 through 23, the middle 16 of the 32-character hex digest.
		return resultBuffer.toString().substring(8, 24);
	}


	/**
	 *
	 * @Method getSignature
	 * @Description 获取签名
	 * @return String
	 */
	public static String getSignature(Context context, String uri) throws Exception {
		String gameId = AppInfoUtils.getGameId(context);
		String appSecret = AppInfoUtils.getgameSecret(context);
		StringBuffer paramBuffer = null;
		Map<String, String> paramsMap = new HashMap<String, String>();

		//【1】 把请求参数放到一个List里面
		List<String> keysList = new ArrayList<String>();
		// Splits on & and then on =. A piece without exactly one '=' is dropped, such as "flag",
		// "a=b=c" or "a=" (the trailing empty part is removed). A repeated key keeps its last
		// value but stays twice in keysList, so it is joined twice.
		String[] pams = uri.split("&");

		for(String pam : pams){
			String[] val = pam.split("=");
			if(val.length == 2){
				String key = val[0];
				String value =val[1];
				paramsMap.put(key, value);
				keysList.add(key);
			}
		}
		//【2】 将请求参数 List 按照字符串排序
		Collections.sort(keysList, new Comparator<String>() {
			public int compare(String str1, String str2) {
				if (str1.compareTo(str2) > 0) {
					return 1;
				}
				if (str1.compareTo(str2) < 0) {
					return -1;
				}
				return 0;

			}
		});

		//【3】按照排列好的key拼接成字符串
		paramBuffer = new StringBuffer();
		int i = 0;
		for (String key : keysList) {
			i++;
			paramBuffer.append(key).append("=").append(paramsMap.get(key));
			if (i < keysList.size()) {
				paramBuffer.append("&");
			}
		}
		paramBuffer.append(gameId).append(appSecret);

		//【4】 去掉拼接好的字符串中的换行符
		String param = paramBuffer.toString().replaceAll("\n", "").replaceAll("\r", "");

		//【5】 MD5加密
		java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
		md5.update(param.getBytes("UTF-8"));
		StringBuffer resultBuffer = new StringBuffer();
		byte[] temp = md5.digest();
		for (int x = 0; x < temp.length; x++) {
			int one = (temp[x] & 0xff) >>> 4;
			int two = temp[x] & 0xf;
			resultBuffer.append((char) (one + (one < 10 ? '0' : 'W')));
			resultBuffer.append((char) (two + (two < 10 ? '0' : 'W')));
		}
		return resultBuffer.toString().substring(8, 24);
	}

	public static String stringToMD5(String string) throws Exception {
		// Full 32-character lowercase digest. A byte below 0x10 gets a leading 0 because
		// toHexString drops it, so 0x0A becomes "0a".
		byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}



	//校验服务器回调头部中的签名
	public static boolean callbackSign(Context ctx,Header[] header, String uri){
		// With no headers the result is false. Otherwise the local signature is computed first,
		// then compared with the value of the first header named exactly "sign" (case-sensitive).
		if(null != header && header.length > 0){
			String sigin = null;
			String loc = null;
			try {
				loc = getCallbackSignature(ctx,uri);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			for(int i=0;i<header.length;i++){
				Header h = header[i];
				if(h.getName().equals("sign")){
					sigin = h.getValue();
					break;
				}
			}
			// If no sign header was found, sigin stays null and equals returns false.
			if(loc.equals(sigin)){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 *
	 * @Method getCallbackSignature
	 * @Description 获取回调签名
	 * @return String
	 */
	public static String getCallbackSignature(Context context, String uri) throws Exception {
		String gameId = AppInfoUtils.getGameId(context);
		String appSecret = AppInfoUtils.getgameSecret(context);

		// Unlike getSignature, the uri is hashed as given, with no parsing, sorting or removal of
		// line breaks, so the caller must pass the exact signed string.
		String param = uri+gameId+appSecret;

		//【5】 MD5加密
		StringBuffer resultBuffer = new StringBuffer();
		java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
		md5.update(param.getBytes("UTF-8"));

		byte[] temp = md5.digest();
		for (int x = 0; x < temp.length; x++) {
			int one = (temp[x] & 0xff) >>> 4;
			int two = temp[x] & 0xf;
			resultBuffer.append((char) (one + (one < 10 ? '0' : 'W')));
			resultBuffer.append((char) (two + (two < 10 ? '0' : 'W')));
		}
		return resultBuffer.toString().substring(8, 24);
	}

}
