/*
 * Drives the report-upload form from river pick, report type, event type, address and description
 * through camera and album photos to submit, then reads the report back from the server.
 * cacheRiversAndDicts fills the river and dict lists the form reads, and report fills and sends a
 * minimal form for the message-list tests. MediaScanner answers the platform's call for the camera
 * file under the "media" authority. A missing river or description must produce a toast, open no
 * dialog and send nothing.
 */
package cn.fenlerio.river.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.mode.River;
import cn.fenlerio.river.util.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RiverUpLoadActivityTest extends RiverTestBase {

	/** Caches the server's rivers and event types as the home pages do. */
	static void cacheRiversAndDicts() throws Exception {
		LocalMessage local = LocalMessage.getInstance(RuntimeEnvironment.getApplication());
		// Each list is stored as the raw JSON string found under data.list in the server's reply.
		local.setRiverList(call("findRiverInfoList", null, new JSONObject()).getJSONObject("data").getString("list"));
		local.setDictList(call("findDictList", null, new JSONObject()).getJSONObject("data").getString("list"));
	}

	/** The logged-in user's reports that urlEnd lists, first page. */
	static JSONArray reports(String urlEnd, Emp emp) throws Exception {
		// The user id makes the server return only that user's reports, first page only.
		return call(urlEnd, emp.getUserId(), new JSONObject()).getJSONObject("data").getJSONArray("list");
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Fills in and sends the form as a user would (river 茅洲河, address 宝安区); awaits the reply when sent. */
	static RiverUpLoadActivity report(int typeButton, String describes) throws Exception {
		RiverUpLoadActivity a = Robolectric.setupActivity(RiverUpLoadActivity.class);
		a.findViewById(R.id.up_river_line).performClick();
		// Instead of running the river picker, the test hands the form a RESULT_OK holding the
		// River directly.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("river", JsonUtils.parse("{id:'2',name:'茅洲河'}", River.class)));
		a.findViewById(typeButton).performClick();
		((TextView) a.findViewById(R.id.up_address_edit)).setText("宝安区");
		((TextView) a.findViewById(R.id.up_des_edit)).setText(describes);
		a.findViewById(R.id.up_submit).performClick();
		// dialog is set only when validation passed and the form was sent, so a rejected form
		// returns at once for the caller to check its toast.
		if (a.dialog != null) { // sent: wait for the reply
			await(a::isFinishing);
		}
		return a;
	}

	private static Intent choosePhoto(Activity a, int photo, int button, String label) {
		a.findViewById(photo).performClick();
		// The photo tap shows a popup with camera and album buttons; checking the label catches a
		// wrong button id.
		Button b = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button);
		assertEquals(label, b.getText().toString());
		b.performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** The device's media scanner, which the platform asks to turn the camera's file Uri into a content Uri. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Returns a file Uri built from arg under EXTRA_STREAM; the other methods are empty stubs
		 * that the ContentProvider contract requires.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private static File jpeg(File f) throws Exception {
		// Parent folders are created because the tempImage folder may not exist yet on fresh test
		// storage.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// An 8 by 8 bitmap compressed at quality 90 gives a real, decodable JPEG.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	@Test
	public void complaintWithCameraAndAlbumPhotosReachesServer() throws Exception {
		Emp emp = loggedInUser("abc123");
		cacheRiversAndDicts();
		// Mounted storage is needed because the camera photo lives under the external storage
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(MediaScanner.class).create("media");
		RiverUpLoadActivity a = Robolectric.setupActivity(RiverUpLoadActivity.class);
		a.findViewById(R.id.up_river_line).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		RiverCourseSearchListActivity search = Robolectric.buildActivity(RiverCourseSearchListActivity.class, pick).setup().get();
		// Row 1 of the search list is 茅洲河, as the check below confirms; clicking its text sets the
		// search activity's result.
		search.mAdapter.getView(1, null, null).findViewById(R.id.item_onetext).performClick();
		// The search activity's own result code and intent are passed back to the form, as the
		// platform would do.
		shadowOf(a).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals("茅洲河", text(a.getWindow().getDecorView(), R.id.up_river));

		a.findViewById(R.id.up_dianzan).performClick();
		// A thumbs-up hides the event-type line and a complaint shows it; spinner index 1 is
		// recorded as 污水直排, as the server check shows.
		assertEquals(View.GONE, a.findViewById(R.id.up_evt_line).getVisibility());
		a.findViewById(R.id.up_tousu).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.up_evt_line).getVisibility());
		((Spinner) a.findViewById(R.id.up_evt_type)).setSelection(1);
		((TextView) a.findViewById(R.id.up_address_edit)).setText("宝安区沙井");
		((TextView) a.findViewById(R.id.up_des_edit)).setText("河面有大量垃圾");

		Intent camera = choosePhoto(a, R.id.up_photo1, R.id.item_popupwindows_camera, "拍照");
		// The JPEG is written where the camera intent pointed, tempImage/ plus imagename. The
		// result carries null data because the camera writes to that file.
		jpeg(new File(Environment.getExternalStorageDirectory() + "/tempImage/" + a.imagename));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		Intent album = choosePhoto(a, R.id.up_photo2, R.id.item_popupwindows_Photo, "从相册选择");
		assertEquals(Intent.ACTION_PICK, album.getAction());
		ImageView photo2 = a.findViewById(R.id.up_photo2);
		// The old drawable is kept to prove that the album result replaced the picture.
		Object before = photo2.getDrawable();
		shadowOf(a).receiveResult(album, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(jpeg(new File(a.getCacheDir(), "album.jpg")))));
		assertNotSame(before, photo2.getDrawable());

		a.findViewById(R.id.up_submit).performClick();
		await(a::isFinishing);
		assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		JSONObject r = reports("findReportList", emp).getJSONObject(0);
		// The newest report's fields are joined by '|' and must match what the form sent.
		assertEquals("茅洲河|污水直排|宝安区沙井|河面有大量垃圾|0", r.getString("regionName") + "|" + r.getString("type") + "|"
				+ r.getString("address") + "|" + r.getString("describes") + "|" + r.getString("status"));
		// Images are stored comma-joined, so the camera and album photos give two entries.
		assertEquals(2, r.getString("images").split(",").length);
	}

	@Test
	public void missingRiverOrDescriptionGivesMessageAndSendsNothing() throws Exception {
		Emp emp = loggedInUser("abc123");
		RiverUpLoadActivity a = Robolectric.setupActivity(RiverUpLoadActivity.class);
		((TextView) a.findViewById(R.id.up_des_edit)).setText("河面有垃圾");
		// With no river picked, submit only shows 请选择河道 and opens no dialog.
		a.findViewById(R.id.up_submit).performClick();
		assertEquals("请选择河道", ShadowToast.getTextOfLatestToast());
		assertNull(a.dialog);
		// Here a river is picked, so the empty description is what gets rejected.
		a = report(R.id.up_tousu, "");
		assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
		assertNull(a.dialog);
		assertFalse(a.isFinishing());
		// The server lists zero reports, so neither rejected form was sent.
		assertEquals(0, reports("findReportList", emp).length());
	}
}
