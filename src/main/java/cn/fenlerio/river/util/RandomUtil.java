/*
 * Produces the random string that goes into request signatures as the nonce.
 */
package cn.fenlerio.river.util;

import java.security.SecureRandom;

/**
 * 生成请求签名用的随机串。
 */
public class RandomUtil {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom random = new SecureRandom();

	/**
	 * 16 random letters and digits.
	 */
	public static String getRandomStr() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			// CHARS holds 62 letters and digits, so nextInt(62) gives an index from 0 to 61,
			// always inside the string; 16 rounds give a 16-character result.
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
