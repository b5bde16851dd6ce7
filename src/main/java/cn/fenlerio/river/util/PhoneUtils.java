package cn.fenlerio.river.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 手机网络状态。
 */
public class PhoneUtils {

	/**
	 * True only when there is an active network and it is connected.
	 */
	public static boolean isConnect(Context context) {
		ConnectivityManager connM = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active, so the null check is needed.
		NetworkInfo netInfo = connM.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}
}
