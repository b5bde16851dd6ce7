/*
 * Opens both report-detail activities with a RiverBody parsed from JSON and checks that they
 * behave the same. An answered report shows its fields, its feedback, its images and a full-size
 * popup. An open report hides the feedback line. With no report at all, the screen shows a
 * data-lost toast. open leaves the "riverBody" extra off when json is null.
 */
package cn.fenlerio.river.activity;

import static cn.fenlerio.river.activity.RiverUpLoadActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.mode.RiverBody;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.view.TouchImageView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RiverUpInfoActivityTest extends RiverTestBase {

	private static final List<Class<? extends BaseActivity>> SCREENS = List.of(RiverUpInfoActivity.class,
			RiverUpInfoSuggestActivity.class);

	private static View open(Class<? extends BaseActivity> screen, String json) {
		Intent intent = new Intent();
		if (json != null) {
			intent.putExtra("riverBody", JsonUtils.parse(json, RiverBody.class));
		}
		return Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
	}

	@Test
	public void answeredReportShowsFieldsPhotosAndFeedback() {
		for (Class<? extends BaseActivity> screen : SCREENS) {
			// The report has status '1', feedback and two image URLs, so the first two image slots
			// get pictures.
			View v = open(screen, "{date:'2024-05-01 10:00:00',address:'宝安区',type:'污水直排',describes:'有垃圾',status:'1',"
					+ "feedback:'已清理',feedbackDate:'2024-05-02',images:'" + BASE + "files/seed1.png," + BASE + "files/seed2.png'}");
			StringBuilder shown = new StringBuilder();
			for (int id : new int[] { R.id.up_time, R.id.up_address, R.id.up_type, R.id.up_des, R.id.up_result_text,
					R.id.up_result_time }) {
				shown.append(text(v, id)).append('|');
			}
			assertEquals("2024-05-01 10:00:00|宝安区|污水直排|有垃圾|已清理|2024-05-02|", shown.toString());
			assertEquals(View.VISIBLE, v.findViewById(R.id.up_result_line).getVisibility());
			// The third slot has no URL, so it keeps the my_zero placeholder and no click
			// listener.
			ImageView missing = v.findViewById(R.id.up_img3);
			assertEquals(R.mipmap.my_zero, shadowOf(missing.getDrawable()).getCreatedFromResId());
			assertFalse(missing.hasOnClickListeners());
			// Tapping a loaded image shows a popup with a zoomable TouchImageView, and its close
			// button dismisses it.
			v.findViewById(R.id.up_img2).performClick();
			PopupWindow pow = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(pow.isShowing());
			assertTrue(pow.getContentView().findViewById(R.id.item_oneimage) instanceof TouchImageView);
			pow.getContentView().findViewById(R.id.item_oneimage_close).performClick();
			assertFalse(pow.isShowing());
		}
	}

	@Test
	public void openReportHidesFeedbackAndNoReportSaysDataLost() {
		for (Class<? extends BaseActivity> screen : SCREENS) {
			// With status '0' and empty feedback, the feedback line is hidden.
			View v = open(screen, "{describes:'有垃圾',status:'0',feedback:'',images:''}");
			assertEquals(View.GONE, v.findViewById(R.id.up_result_line).getVisibility());
			// Without a riverBody extra the screen shows the toast 数据丢失.
			open(screen, null);
			assertEquals("数据丢失", ShadowToast.getTextOfLatestToast());
		}
	}
}
