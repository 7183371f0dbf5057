/*
 * Returns the DES/ECB/PKCS5 ciphertext of the string's UTF-8 bytes, Base64-encoded without line
 * breaks; errors propagate to the caller.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密（密码上传）
 */
public class DesUtil {
	private static final String KEY = "hdgame88";

	public static String encode(String data) throws Exception {
		DESKeySpec spec = new DESKeySpec(KEY.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
		// Padding rounds up to a multiple of 8 bytes: 5 input bytes give 8 encrypted bytes, which
		// encode to 12 Base64 characters.
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
