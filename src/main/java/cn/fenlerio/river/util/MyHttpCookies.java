/*
 * Builds server addresses by appending a path to the base_url string resource, which is read
 * through the application instance on every call; page names become html/<name>.html under that
 * base.
 */
package cn.fenlerio.river.util;

import cn.fenlerio.river.MyApplication;
import cn.fenlerio.river.R;

/**
 * 服务器地址：基础地址取自字符串资源 base_url。
 */
public class MyHttpCookies {

	public static String getBaseUrl(String urlEnd) {
		return MyApplication.instance().getString(R.string.base_url) + urlEnd;
	}

	/**
	 * For example "riverInfo" gives base_url + "html/riverInfo.html".
	 */
	public static String getBaseHtmlUrl(String name) {
		return getBaseUrl("html/" + name + ".html");
	}
}
