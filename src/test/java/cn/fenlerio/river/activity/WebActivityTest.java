/*
 * Drives WebActivity under Robolectric. It checks that the URL and title come from the extras and
 * that the title bar's back steps through page history before finishing. It covers both
 * file-chooser callbacks, a cancelled chooser, JS alerts and confirms, and links opened as new
 * windows. Gallery picks go through a stubbed content resolver and come back to the page as a
 * compressed JPEG.
 */
package cn.fenlerio.river.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class WebActivityTest extends RiverTestBase {

	@Test
	public void loadsBacksAndPicksGalleryImage() throws Exception {
		String url = BASE + "files/page.html";
		Intent start = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
		WebActivity a = Robolectric.buildActivity(WebActivity.class, start.putExtra("url", url).putExtra("title", "河湖概况"))
				.setup().get();
		WebView web = a.findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals("河湖概况", ((TextView) a.findViewById(R.id.title_centent)).getText());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		// The page's file-input callback is looked up on the client's own class, and setAccessible
		// allows calling it even if that class is not public.
		Method chooser = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class);
		chooser.setAccessible(true);
		Uri[] picked = new Uri[1];
		chooser.invoke(chrome, (ValueCallback<Uri>) uri -> picked[0] = uri, "image/*");
		// Item 1 of the chooser dialog is the gallery; its started intent wraps an
		// ACTION_GET_CONTENT intent in EXTRA_INTENT.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
		Intent pick = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File png = new File(a.getCacheDir(), "river.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
		}
		// The stub cursor answers every column with index 0 and every string with the PNG's path,
		// so the content Uri resolves to that file.
		shadowOf(a.getContentResolver()).setCursor(new BaseCursor() {
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			public boolean moveToFirst() {
				return true;
			}

			public String getString(int column) {
				return png.getPath();
			}
		});
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/1")));
		File sent = new File(picked[0].getPath());
		// The picked image is handed to the page as a non-empty compress.jpg, not the original
		// PNG.
		assertEquals("compress.jpg", sent.getName());
		assertTrue(sent.length() > 0);

		// With two history entries, the first back press goes back in the web view and keeps the
		// activity; the second one finishes it.
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory(url + "?p=2");
		a.findViewById(R.id.left_image).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.left_image).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void pageCallsAreAnsweredOnceAndNewWindowsOpenInThePage() throws Exception {
		String url = BASE + "files/page.html";
		Intent start = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
		WebActivity a = Robolectric.buildActivity(WebActivity.class, start).setup().get();
		WebView web = a.findViewById(R.id.webview);
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();

		// a file input on Android 5.0 and later; closing the chooser answers with no file, and the next input works
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		List<Uri[]> answers = new ArrayList<>();
		// Returning true tells the web view that the app handles this file request.
		assertTrue(chrome.onShowFileChooser(web, answers::add, null));
		// Cancelling the dialog must answer the page with null, so that another file input can
		// start; the idle runs the posted cancel handling.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, answers.size());
		assertNull(answers.get(0));
		assertTrue(chrome.onShowFileChooser(web, answers::add, null));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// A cancelled gallery pick still answers the callback, which brings the total to two
		// answers.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(2, answers.size());

		// alert and confirm are handled here only, each answered once
		List<JsResult> done = new ArrayList<>();
		// Each JsResult records its answer in done; both handlers return true to take over the
		// dialogs.
		assertTrue(chrome.onJsAlert(web, url, "已保存", new JsResult(done::add)));
		assertTrue(chrome.onJsConfirm(web, url, "确定提交？", new JsResult(done::add)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Two entries after one click means the alert and the confirm were each answered once.
		assertEquals(2, done.size());

		// a link opened in a new window is shown in this page
		WebView.WebViewTransport transport = web.new WebViewTransport();
		// The message carries a WebViewTransport, into which the client puts the child web view
		// for the new window.
		chrome.onCreateWindow(web, false, true, Message.obtain(new Handler(), 0, transport));
		WebView child = transport.getWebView();
		// The child's client intercepts the link and loads it in the main web view instead.
		assertTrue(shadowOf(child).getWebViewClient().shouldOverrideUrlLoading(child, url + "?news=2"));
		assertEquals(url + "?news=2", shadowOf(web).getLastLoadedUrl());
	}
}
