package cn.fenlerio.river.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.fenlerio.river.activity.BaseActivity;
import cn.fenlerio.river.util.ImageBackListener;

/**
 * A page that picks photos: BaseActivity's photo popup, whose two buttons reach the page, and the
 * camera or album, whose image path goes to an ImageBackListener.
 */
public abstract class Photo7BaseFragment extends BaseFragment {

	private ImageBackListener mImageBackListener;

	public class PopupWindows extends BaseActivity.PopupWindows {

		/**
		 * The popup is an inner class of BaseActivity, so the qualified super call binds it to
		 * mContext, which must be a BaseActivity.
		 */
		public PopupWindows(Context mContext, View parent, String btnStr1, String btnStr2) {
			((BaseActivity) mContext).super(mContext, parent, btnStr1, btnStr2);
		}
	}

	public void PopupWindowsClickBtn1() {
	}

	public void PopupWindowsClickBtn2() {
	}

	/**
	 * Type 1 takes a photo, type 2 picks one from the album; the host activity starts either, and
	 * its result comes back through onActivityResult.
	 */
	public void showPicChooseView(boolean isCrop, int type, ImageBackListener listener) {
		// The listener stays until it is replaced; every later OK result goes to it.
		mImageBackListener = listener;
		// Any type other than 1 opens the album.
		if (type == 1) {
			getBaseActivity().goToPhoto(getActivity());
		} else {
			getBaseActivity().goToAlbum();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result that is not OK, or one arriving when no listener was set, ends here.
		if (resultCode != Activity.RESULT_OK || mImageBackListener == null) {
			return;
		}
		String path = getBaseActivity().getPhotoPath(requestCode, data);
		// If no path is found, the listener is not called.
		if (path != null) {
			mImageBackListener.getBackImagePath(path);
		}
	}
}
