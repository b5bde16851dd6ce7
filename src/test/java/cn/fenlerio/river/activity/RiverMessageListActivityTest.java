/*
 * Sends two reports through the upload form, then opens the message list. It checks that each
 * row's title comes from its report and that each row opens a detail screen showing the report's
 * fields. It also checks that a recycled row does not keep an earlier message's title. Rivers and
 * dicts are cached first because the form reads them, and report waits for each send to finish, so
 * both messages exist before the list loads.
 */
package cn.fenlerio.river.activity;

import static cn.fenlerio.river.activity.RiverUpLoadActivityTest.report;
import static cn.fenlerio.river.activity.RiverUpLoadActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.mode.Message;
import cn.fenlerio.river.util.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RiverMessageListActivityTest extends RiverTestBase {

	@Test
	public void messagesTitledFromTheirReportsOpenTheirDetails() throws Exception {
		loggedInUser("abc123");
		RiverUpLoadActivityTest.cacheRiversAndDicts();
		report(R.id.up_tousu, "河面漂着很多塑料瓶和泡沫箱");
		report(R.id.up_dianzan, "河水变清了");
		RiverMessageListActivity a = Robolectric.setupActivity(RiverMessageListActivity.class);
		// The list loads asynchronously; two rows means both reports have come back as messages.
		await(() -> a.mAdapter != null && a.mAdapter.getCount() == 2);
		// newest first: the thumbs-up, then the complaint; each row's title is its report's description
		String[][] rows = { { "河水变清了", "河水变清了", "点赞", "" }, { "河面漂着很多塑料瓶和...", "河面漂着很多塑料瓶和泡沫箱", "投诉", "河面漂浮物" } };
		ListView lv = a.mListView.getRefreshableView();
		// Each entry holds the expected title, full description, report-type label and event type.
		// The complaint's title is its first ten characters followed by "...".
		for (int i = 0; i < rows.length; i++) {
			String[] r = rows[i];
			View row = a.mAdapter.getView(i, null, null);
			// Titles arrive after the row is built, so each row is awaited on its own.
			await(() -> text(row, R.id.message_title).equals(r[0]));
			assertEquals("【待处理】您的上报已受理：" + r[1], text(row, R.id.message_content));
			// The position is offset by the header count because the pull-to-refresh list counts
			// its header views among its positions.
			lv.performItemClick(row, lv.getHeaderViewsCount() + i, i);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(MyMessageDetailActivity.class.getName(), next.getComponent().getClassName());
			View d = Robolectric.buildActivity(MyMessageDetailActivity.class, next).setup().get().getWindow().getDecorView();
			await(() -> text(d, R.id.tv_ReportType).length() > 0);
			StringBuilder shown = new StringBuilder();
			for (int id : new int[] { R.id.tv_State, R.id.tv_ReturnInfo, R.id.tv_ReportType, R.id.tv_Describe, R.id.tv_Region,
					R.id.tv_Address }) {
				shown.append(text(d, id)).append('|');
			}
			// The fields are joined by '|' in this order: state, return info, report type,
			// description, region, address. The river 茅洲河 and the address 宝安区 come from the report
			// helper.
			assertEquals("【待处理】|" + r[1] + "|" + r[2] + "|" + r[1] + "|茅洲河|宝安区|", shown.toString());
			// The event-type line shows only when the report has an event type; the thumbs-up has
			// none, so its line is GONE.
			assertEquals(r[3].isEmpty() ? View.GONE : View.VISIBLE, d.findViewById(R.id.ln_EvtType).getVisibility());
			assertEquals(r[3], text(d, R.id.tv_EvtType));
			// Nineteen characters is the length of a time such as 2024-05-01 10:00:00.
			assertEquals(19, text(d, R.id.tv_MesTm).length());
		}

		// a row reused before its title came shows no title of the message it showed before
		View reused = a.mAdapter.getView(0, null, null);
		a.mList.set(1, JsonUtils.parse("{reportId:'gone'}", Message.class)); // no title comes for this one
		// Binding the reused row to the replaced message starts a title lookup for it that never
		// delivers.
		a.mAdapter.getView(1, reused, null);
		View fresh = a.mAdapter.getView(0, null, null);
		await(() -> text(fresh, R.id.message_title).equals(rows[0][0]));
		// The sleep and idle let any late title for the row's earlier message reach the main
		// thread, so the blank check below covers it.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(reused, R.id.message_title));
	}
}
