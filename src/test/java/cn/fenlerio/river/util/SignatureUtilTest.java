/*
 * Runs against the HTTP server at BASE. One test sends a real XUtilHttp.httpPost as a logged-in
 * user and expects success. The other builds an envelope with SignatureUtil.signature and posts it
 * unchanged to login, then swaps postData without signing again and expects the reply 签名错误.
 */
package cn.fenlerio.river.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.mode.Emp;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.Callback;

/** The server checks the signature that XUtilHttp and SignatureUtil make. */
public class SignatureUtilTest extends RiverTestBase {

	/**
	 * A plain JSON POST that bypasses the app's HTTP code, so the envelope goes out exactly as
	 * built. getInputStream throws IOException for an error status, so only replies with a success
	 * status come back as objects.
	 */
	private static JSONObject post(String urlEnd, JSONObject body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(BASE + urlEnd).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void xUtilHttpRequestWithUserIsAccepted() throws Exception {
		loggedInUser("abc123");
		// A one-element array lets the anonymous callback hand its result to the test thread,
		// since captured locals must be effectively final. Errors also fill the slot, so the wait
		// ends instead of running on.
		final String[] reply = new String[1];
		XUtilHttp.httpPost(RuntimeEnvironment.getApplication(), "myMessage", true, new JSONObject(),
				new Callback.CommonCallback<String>() {
					public void onSuccess(String result) {
						reply[0] = result;
					}

					public void onError(Throwable ex, boolean isOnCallback) {
						reply[0] = "error " + ex;
					}

					public void onCancelled(CancelledException cex) {
					}

					public void onFinished() {
					}
				});
		await(() -> reply[0] != null);
		assertTrue(reply[0], new JSONObject(reply[0]).getBoolean("success"));
	}

	@Test
	public void signedEnvelopeAcceptedAndRefusedOnceChanged() throws Exception {
		Emp emp = loggedInUser("abc123");
		Context app = RuntimeEnvironment.getApplication();
		JSONObject data = new JSONObject().put("phone", emp.getPhone()).put("password", "abc123");
		// signature returns the envelope as text. It must name the logged-in user's id.
		JSONObject envelope = new JSONObject(SignatureUtil.signature(data, app));
		assertEquals(emp.getUserId(), envelope.getString("userId"));
		assertTrue(post("login", envelope).getBoolean("success"));

		// Only postData changes, with another password, while nonce and signature stay the same.
		// put also changes data itself.
		envelope.put("postData", data.put("password", "other1").toString());
		JSONObject refused = post("login", envelope);
		assertFalse(refused.getBoolean("success"));
		assertEquals("签名错误", refused.getString("message"));
	}
}
