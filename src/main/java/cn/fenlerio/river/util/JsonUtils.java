package cn.fenlerio.river.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 把服务器返回的 JSON 文本转成 JSONObject 或实体类（Gson）。
 */
public class JsonUtils {

	/**
	 * One Gson serves every call; a Gson instance can be shared between threads.
	 */
	private static final Gson gson = new Gson();

	/**
	 * Bad or null text gives an empty JSONObject, so the caller's getXxx throws JSONException.
	 */
	public static JSONObject paseStringToObj(String str) {
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/**
	 * Returns null when the text cannot be read as cls.
	 */
	public static <T> T parse(String str, Class<T> cls) {
		try {
			return gson.fromJson(str, cls);
		} catch (Exception e) {
			// Null text or empty text also gives null, because Gson returns null for both.
			return null;
		}
	}

	/**
	 * Returns a new ArrayList; empty when the text is not a JSON array of cls.
	 */
	public static <T> List<T> parseList(String str, Class<T> cls) {
		List<T> list = null;
		try {
			// TypeToken keeps the element type, so items come back as cls and not as maps.
			list = gson.fromJson(str, TypeToken.getParameterized(ArrayList.class, cls).getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Gson gives null for null or empty text; both cases become an empty list here.
		return list == null ? new ArrayList<T>() : list;
	}
}
