/*
 * Table checks of BaseActivity's static validators and its changedate conversion. Each validator
 * must accept every string in its good list and reject every string in its bad list.
 */
package cn.fenlerio.river.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** BaseActivity's input validators and changedate, each over a table of inputs. */
public class BaseActivityTest {

	private interface Rule {
		boolean test(String s);
	}

	/**
	 * Each input string is also the assertion message, so a failure names the exact string that
	 * broke the rule.
	 */
	private static void check(Rule rule, String[] good, String[] bad) {
		for (String s : good) {
			assertEquals(s, true, rule.test(s));
		}
		for (String s : bad) {
			assertEquals(s, false, rule.test(s));
		}
	}

	@Test
	public void validators() {
		// The table expects 11-digit numbers starting 13, 14, 15, 17 or 18. Numbers starting 16 or
		// 19, wrong lengths, letters and a +86 prefix must be rejected.
		check(BaseActivity::isMobileNO, new String[] { "13800138000", "14512345678", "15912345678", "17012345678",
				"18812345678" }, new String[] { "", "12345678901", "16012345678", "19012345678", "1380013800",
						"138001380001", "1380013800a", "+8613800138000" });
		check(BaseActivity::isPassNO, new String[] { "abc123", "ABCDEF", "a1b2c3d4e5f6g7h8i9j0" },
				new String[] { "", "abc12", "a1b2c3d4e5f6g7h8i9j0k", "abc 123", "abc-123", "密码abc123" });
		check(BaseActivity::isCardNO, new String[] { "110101199003071234", "11010119900307123X", "11010119900307123x" },
				new String[] { "", "11010119900307123", "1101011990030712345", "11010119900307123Y", "1101011990030712X3" });
		check(BaseActivity::isEmail, new String[] { "a@b.cn", "user.name@mail.example.com", "x_y-z@a-b.org" },
				new String[] { "", "user", "@b.cn", "a@b", "a@b.c", "a@b.abcdef", "a..b@c.cn", "a b@c.cn" });
		check(BaseActivity::isTelPhoneNO, new String[] { "010-12345678", "0755-1234567", "01012345678", "12345678",
				"1234567" }, new String[] { "", "123456", "010-123456", "010--1234567", "12345-1234567", "010-1234567a" });
	}

	@Test
	public void changedateKeepsYearAndMonth() {
		// Each case pairs a 年/月 date with the year-month text that changedate must return; for
		// example, 2017年05月 gives 2017-05.
		String[][] cases = { { "2017年05月", "2017-05" }, { "2018年12月", "2018-12" }, { "1999年01月", "1999-01" } };
		for (String[] c : cases) {
			assertEquals(c[1], BaseActivity.changedate(c[0]));
		}
	}
}
