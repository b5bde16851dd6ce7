package cn.fenlerio.river.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import cn.fenlerio.river.activity.BaseActivity;
import cn.fenlerio.river.util.FileUtils;
import cn.fenlerio.river.util.ImageBackListener;

/**
 * A page that picks photos: BaseActivity's photo popup, whose two buttons reach the page, and the
 * camera or album, whose image path goes to an ImageBackListener.
 */
public abstract class Photo7BaseFragment extends BaseFragment {

	public static final int PATH_PHOTOES = 10;

	private ImageBackListener mImageBackListener;

	public class PopupWindows extends BaseActivity.PopupWindows {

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
		mImageBackListener = listener;
		if (type == 1) {
			getBaseActivity().goToPhoto(getActivity());
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			getActivity().startActivityForResult(intent, PATH_PHOTOES);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK || mImageBackListener == null) {
			return;
		}
		if (requestCode == BaseActivity.PATH_CAMERE) {
			mImageBackListener.getBackImagePath(
					Environment.getExternalStorageDirectory() + "/tempImage/" + getBaseActivity().imagename);
		} else if (requestCode == PATH_PHOTOES && data != null) {
			mImageBackListener.getBackImagePath(FileUtils.getImagePath(getActivity(), data.getData()));
		}
	}
}
