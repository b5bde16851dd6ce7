/*
 * Drives the 我的 tab of MainActivity for a saved, logged-in user. It covers the profile fields and
 * the screens its rows open, the logout dialog in both its cancel and confirm paths, and the
 * avatar flow from the popup through the album pick to the upload the server records. Every test
 * must call openMyTab first, because it sets activity and page, which opened() and the assertions
 * use.
 */
package cn.fenlerio.river.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.activity.LoginActivity;
import cn.fenlerio.river.activity.MainActivity;
import cn.fenlerio.river.activity.ModifyInfoActifity;
import cn.fenlerio.river.activity.RiverMessageListActivity;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab of MainActivity. */
public class MySelfInformationFragmentTest extends RiverTestBase {

	/**
	 * Both fields are null until openMyTab runs. opened() dereferences them.
	 */
	private MainActivity activity;
	private View page;

	private Emp openMyTab() throws Exception {
		Emp emp = loggedInUser("abc123");
		// The signature is saved before setupActivity so the tab has it when it is built during
		// setup.
		emp.setSignature("爱护河流");
		LocalMessage.getInstance(null).saveUser(emp);
		activity = Robolectric.setupActivity(MainActivity.class);
		FragmentTabHost host = activity.findViewById(android.R.id.tabhost);
		// Index 4 selects the fifth tab, which is the one tagged 我的. FragmentTabHost commits its
		// fragment change as a pending transaction. Executing pending transactions makes the
		// fragment and its view exist before findFragmentByTag, otherwise the lookup could find
		// nothing.
		host.setCurrentTab(4);
		activity.getSupportFragmentManager().executePendingTransactions();
		page = activity.getSupportFragmentManager().findFragmentByTag("我的").getView();
		return emp;
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the view and returns the class name of the started activity. getNextStartedActivity
	 * removes the intent it returns, so each call reads a fresh entry. A click that starts nothing
	 * gives null and a NullPointerException here.
	 */
	private String opened(int id) {
		page.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsSavedUserAndRowsOpenTheirScreens() throws Exception {
		Emp emp = openMyTab();
		assertEquals("张三", text(page, R.id.info_name));
		assertEquals("爱护河流", text(page, R.id.info_des));
		assertEquals("男", text(page, R.id.info_sex));
		assertEquals(emp.getPhone(), text(page, R.id.info_phone));
		// The name, sex and phone rows all lead to the same edit screen.
		for (int row : new int[] { R.id.info_line, R.id.info_sex_line, R.id.info_phone_line }) {
			assertEquals(ModifyInfoActifity.class.getName(), opened(row));
		}
		assertEquals(RiverMessageListActivity.class.getName(), opened(R.id.info_message_line));
	}

	@Test
	public void logoutAsksThenClearsLoginAndOpensLogin() throws Exception {
		openMyTab();
		page.findViewById(R.id.info_loginout).performClick();
		Dialog box = ShadowDialog.getLatestDialog();
		assertTrue(box.isShowing());
		assertEquals("您确定要退出登录么？", text(box.getWindow().getDecorView(), R.id.box_content));
		box.findViewById(R.id.box_left).performClick(); // 取消
		// Cancel dismisses the dialog and keeps the login flag set.
		assertFalse(box.isShowing());
		assertTrue(LocalMessage.getInstance(activity).getLoginState());

		page.findViewById(R.id.info_loginout).performClick();
		// The button text is read from the first dialog's views. The click on the next line goes
		// to whatever dialog is latest after the second tap, which works whether the fragment
		// shows the same dialog again or builds a new one.
		assertEquals("确定", text(box.getWindow().getDecorView(), R.id.box_right));
		ShadowDialog.getLatestDialog().findViewById(R.id.box_right).performClick();
		// Confirming clears the login flag, starts LoginActivity and finishes MainActivity.
		assertFalse(LocalMessage.getInstance(activity).getLoginState());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void albumImageIsUploadedAsHeadPortrait() throws Exception {
		Emp emp = openMyTab();
		// A real image file in the app's cache dir, whose file Uri is returned below as the
		// picker's result.
		File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
		// A 40x30 solid blue bitmap is compressed to JPEG at quality 90, so the file decodes as a
		// valid image.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}

		page.findViewById(R.id.info_img_image).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View sheet = popup.getContentView();
		assertEquals("拍照", text(sheet, R.id.item_popupwindows_camera));
		Button album = sheet.findViewById(R.id.item_popupwindows_Photo);
		assertEquals("从相册选择", album.getText().toString());
		album.performClick();
		// Choosing the album closes the popup before the picker starts.
		assertFalse(popup.isShowing());

		// The album choice must start an ACTION_PICK for a result over the external image store.
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// receiveResult hands RESULT_OK and the file Uri back to the activity as if the picker had
		// returned them. This drives the upload.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
		// The upload is asynchronous, so the test waits for the success toast.
		await(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));

		// A fresh login reads the user back from the server. The headPortrait it returns must
		// point under BASE + "files/", which shows the image was stored. The assertion message
		// prints the actual value on failure.
		JSONObject login = new JSONObject().put("phone", emp.getPhone()).put("password", "abc123");
		String head = call("login", null, login).getJSONObject("data").getString("headPortrait");
		assertTrue(head, head.startsWith(BASE + "files/"));
	}
}
