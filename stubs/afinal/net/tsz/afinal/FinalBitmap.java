package net.tsz.afinal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import org.xutils.x;

/**
 * Stand-in for afinal's FinalBitmap (no registry serves that library): it hands the loading on to
 * xUtils' x.image().
 */
public class FinalBitmap {

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/**
	 * Binds url to the view when it is an ImageView; an empty url leaves the view as it is.
	 */
	public void display(View view, String url) {
		if (view instanceof ImageView && !TextUtils.isEmpty(url)) {
			x.image().bind((ImageView) view, url);
		}
	}
}
