package cn.fenlerio.river;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.SHA1;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import riverserver.RiverServer;

/**
 * Shared by the tests: the server stand-in on the app's port, a fresh LocalMessage for each test,
 * signed calls that set up users and data, and waiting for xUtils' callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RiverTestBase {

	/**
	 * The port must match the one passed to RiverServer.start below.
	 */
	public static final String BASE = "http://127.0.0.1:18765/river/";

	@Before
	public void startServer() throws Exception {
		try {
			// One server per JVM: later tests get a BindException and reuse the running one.
			RiverServer.start(18765);
		} catch (BindException alreadyRunning) {
			// started by an earlier test of this run
		}
		// Clears the LocalMessage singleton, so each test builds a new one on its own application.
		Field instance = LocalMessage.class.getDeclaredField("sLoginManagerImpl");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** A phone number that no earlier test registered. */
	public static String newPhone() {
		// Always 11 digits starting with 13; for example, nanoTime ending in 123456789 gives
		// 13123456789. Numbers stay unique while calls differ in the low nine digits.
		return "13" + String.format("%09d", System.nanoTime() % 1000000000L);
	}

	/** POSTs postData to urlEnd signed as the app signs it; userId may be null. */
	public static JSONObject call(String urlEnd, String userId, JSONObject postData) throws Exception {
		// A new nonce per call, so two calls never send the same signature.
		String nonce = "n" + System.nanoTime();
		JSONObject body = new JSONObject();
		body.put("nonce", nonce);
		// Signs the same string that is sent as postData, because the server hashes those exact
		// characters.
		body.put("signature", SHA1.getSHA1("YOUR_SIGNING_TOKEN", postData.toString(), nonce));
		body.put("postData", postData.toString());
		if (userId != null) {
			body.put("userId", userId);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(BASE + urlEnd).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Error replies are read from the error stream, so their JSON body still comes back.
		try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Registers a new user on the server and saves it as the logged-in user, as LoginActivity does. */
	public static Emp loggedInUser(String password) throws Exception {
		JSONObject user = new JSONObject();
		user.put("name", "张三");
		user.put("password", password);
		user.put("phone", newPhone());
		user.put("sex", "0");
		// The server returns the new user under data.
		Emp emp = JsonUtils.parse(call("register", null, user).getJSONObject("data").toString(), Emp.class);
		// The saved user holds passwordDigest of the id and password, not the plain password.
		emp.setPassword(LocalMessage.passwordDigest(emp.getUserId(), password));
		LocalMessage local = LocalMessage.getInstance(RuntimeEnvironment.getApplication());
		local.saveUser(emp);
		local.setLoginState(true);
		return emp;
	}

	/** Runs the main looper until done holds, for up to ten seconds. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 20 ms is about ten seconds.
		for (int i = 0; i < 500; i++) {
			// Runs pending main-looper tasks, which is where xUtils delivers its callbacks.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
