package cn.fenlerio.river.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import org.xutils.x;

/**
 * 用 xUtils 把网络图片或本地文件（以 "/" 开头的路径）显示到 ImageView。
 */
public class FinalBitmapUtil {

	/**
	 * An empty url leaves the view as it is.
	 */
	public static void loadBitMap(Context context, ImageView view, String url) {
		// TextUtils.isEmpty is also true for null, so a null url is skipped too and the view keeps
		// its old image.
		if (!TextUtils.isEmpty(url)) {
			x.image().bind(view, url);
		}
	}

	/**
	 * Same as loadBitMap: context is passed along, and an empty url leaves the view alone.
	 */
	public static void loadFinalBitMapFromXutils(Context context, ImageView view, String url) {
		loadBitMap(context, view, url);
	}
}
