package cn.fenlerio.river.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件的缩放、压缩和删除。
 */
public class FileUtils {

	/**
	 * Writes src, scaled to about 1280 pixels a side, as a JPEG to dest and returns dest's File;
	 * an unreadable src leaves dest unwritten.
	 */
	public static File compressFile(String src, String dest) {
		File file = new File(dest);
		// The sample size is a power of two, so the result can be well under 1280. For example,
		// 4000×3000 is decoded at scale 4 to 1000×750.
		Bitmap bitmap = decodeFile(src, 1280);
		if (bitmap != null) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				// JPEG quality 80.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The File is returned whether or not anything was written to it.
		return file;
	}

	public static void delFile(String path) {
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * Decodes path with a power-of-two sample size so that neither side is larger than size;
	 * null when the file is not an image.
	 */
	public static Bitmap decodeFile(String path, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This pass reads only the size; no pixels are loaded.
		BitmapFactory.decodeFile(path, opts);
		int scale = 1;
		// For example, 3000×2000 with size 200 doubles the scale up to 16, giving 187×125.
		while (opts.outWidth / scale > size || opts.outHeight / scale > size) {
			scale *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * File path of an image picked from the album: a file uri's own path, otherwise the media
	 * DATA column; null when neither is found.
	 */
	public static String getImagePath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Content uris are resolved through the media DATA column.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			// The cursor is closed whether or not a row was found.
			cursor.close();
		}
		return path;
	}

	/**
	 * JPEG bytes of bitmap, the quality lowered in steps of 10 (down to 10) until they fit in kb
	 * kilobytes.
	 */
	public static byte[] compressBitmap(Bitmap bitmap, float kb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// At most nine retries: quality stops at 10 and those bytes are returned even if they are
		// still over kb.
		while (out.size() / 1024f > kb && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}
}
