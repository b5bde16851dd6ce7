/*
 * Callbacks that hand back a file path, an image path, a bitmap, or a recording's time and path.
 */
package cn.fenlerio.river.util;

import android.graphics.Bitmap;

/**
 * 选图、拍照或录音完成后的回调。
 */
public interface ImageBackListener {

	void getNoiceFile(float time, String path);

	void getBackFilepath(String path);

	void getBackImagePath(String path);

	void getBackImageBitmap(Bitmap bitmap);
}
