package cn.fenlerio.river.util;

import android.content.Context;

import org.json.JSONObject;

import cn.fenlerio.river.mode.LocalMessage;

/**
 * 生成与 XUtilHttp.httpPost（tokenFlag 为 true）相同的签名报文，供不经 XUtilHttp 的请求使用。
 */
public class SignatureUtil {

	/**
	 * Returns {"userId", "nonce", "signature", "postData"} as a JSON string; the saved user's id is
	 * used, and postData is json.toString(), the exact string that was signed.
	 */
	public static String signature(JSONObject json, Context ctx) throws Exception {
		// The same string is signed and sent, because the server hashes exactly these characters.
		String postData = json.toString();
		// A fresh nonce per call makes the signature differ even when postData is the same.
		String nonce = RandomUtil.getRandomStr();
		JSONObject js = new JSONObject();
		// Takes the saved user's id, so call this only after a user has been saved.
		js.put("userId", LocalMessage.getInstance(ctx).getCurrentUser().getUserId());
		js.put("nonce", nonce);
		js.put("signature", SHA1.getSHA1(XUtilHttp.DEFAULTTOKEN, postData, nonce));
		js.put("postData", postData);
		return js.toString();
	}
}
