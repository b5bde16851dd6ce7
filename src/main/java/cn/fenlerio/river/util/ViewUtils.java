package cn.fenlerio.river.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * 视图小工具：导航栏检测、提示文字字号、设置宽高。
 */
public class ViewUtils {

	/**
	 * Reads the platform's config_showNavigationBar; false when the device has no such setting.
	 */
	public static boolean checkDeviceHasNavigationBar(Context context) {
		Resources rs = context.getResources();
		// getIdentifier returns 0 when the framework has no resource by that name.
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		return id > 0 && rs.getBoolean(id);
	}

	/**
	 * Shows hint at size sp, whatever the text size of the field.
	 */
	public static void setEditTextHint(int size, String hint, EditText editText) {
		SpannableString ss = new SpannableString(hint);
		// The true flag reads size as density-independent pixels, and the span covers the whole
		// hint.
		ss.setSpan(new AbsoluteSizeSpan(size, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.setHint(ss);
	}

	/**
	 * Despite the name, this sets both width and height, in pixels or as MATCH_PARENT or
	 * WRAP_CONTENT.
	 */
	public static void setLayoutWidth(View view, int width, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			// A view that is not yet in a layout has no params, so plain ones are made.
			lp = new ViewGroup.LayoutParams(width, height);
		} else {
			lp.width = width;
			lp.height = height;
		}
		// Needed even when lp was changed in place, so that the view is laid out again.
		view.setLayoutParams(lp);
	}
}
