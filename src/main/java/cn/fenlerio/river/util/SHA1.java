package cn.fenlerio.river.util;

import java.security.MessageDigest;

/**
 * 请求签名：token + postData + nonce 的 SHA-1。
 */
public class SHA1 {

	/**
	 * Lowercase hex SHA-1 of the UTF-8 bytes of token, postData and nonce joined in that order;
	 * the server computes the same to check a request.
	 */
	public static String getSHA1(String token, String postData, String nonce) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1")
				.digest((token + postData + nonce).getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// b & 0xff keeps bytes above 127 positive, and %02x pads each byte, so 20 bytes give
			// 40 hex characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
