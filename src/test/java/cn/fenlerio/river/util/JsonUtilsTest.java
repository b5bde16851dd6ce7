/*
 * Pins how JsonUtils treats server text. paseStringToObj returns an empty JSONObject for null,
 * empty, non-JSON or array text instead of throwing. parse fills Emp, ignores unknown keys, and
 * returns null for truncated or array input. parseList returns an empty list for null, empty,
 * object or broken text.
 */
package cn.fenlerio.river.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.fenlerio.river.mode.Emp;

import java.util.List;

import org.junit.Test;

/** JsonUtils on good and bad server text. */
public class JsonUtilsTest {

	@Test
	public void paseStringToObjGivesEmptyObjectForBadText() throws Exception {
		assertEquals("ok", JsonUtils.paseStringToObj("{\"message\":\"ok\"}").getString("message"));
		for (String bad : new String[] { null, "", "not json", "[1,2]" }) {
			// length() of 0 means an object with no keys, so the result can still be queried
			// safely.
			assertEquals(0, JsonUtils.paseStringToObj(bad).length());
		}
	}

	@Test
	public void parseReadsUserOrGivesNull() {
		// The key extra has no Emp field, and parse must skip it rather than fail.
		Emp emp = JsonUtils.parse("{\"userId\":\"7\",\"name\":\"张三\",\"sex\":\"1\",\"extra\":1}", Emp.class);
		assertEquals("7", emp.getUserId());
		assertEquals("张三", emp.getName());
		assertEquals("1", emp.getSex());
		assertNull(JsonUtils.parse("{\"userId\":", Emp.class));
		assertNull(JsonUtils.parse("[]", Emp.class));
	}

	@Test
	public void parseListReadsArrayOrGivesEmptyList() {
		List<Emp> list = JsonUtils.parseList("[{\"name\":\"a\"},{\"name\":\"b\"}]", Emp.class);
		assertEquals(2, list.size());
		assertEquals("b", list.get(1).getName());
		for (String bad : new String[] { null, "", "{\"name\":\"a\"}", "[{" }) {
			assertTrue(JsonUtils.parseList(bad, Emp.class).isEmpty());
		}
	}
}
