/*
 * Checks MainActivity after a saved login. It must show five tabs in a FragmentTabHost, each with
 * its title and icon, and switching to a tab must show that tab's fragment in tabcontent. A second
 * test removes all networks before setup and expects a network-problem dialog with a fixed title
 * and message; the online start must show no dialog.
 */
package cn.fenlerio.river.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.fragment.HomeManagerFragment;
import cn.fenlerio.river.fragment.HomeManagerLastFragment;
import cn.fenlerio.river.fragment.HomeManagerNewFragment;
import cn.fenlerio.river.fragment.HomeManagerNewstFragment;
import cn.fenlerio.river.fragment.MySelfInformationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** MainActivity's tabs and its offline start. */
public class MainActivityTest extends RiverTestBase {

	@Test
	public void fiveTabsWithTitleAndIconEachShowingItsPage() throws Exception {
		loggedInUser("abc123");
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// With networks available, no alert dialog may have been shown during setup.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		FragmentTabHost host = activity.findViewById(android.R.id.tabhost);
		// titles, icons and pages are parallel arrays indexed by tab position, and each title is
		// also that tab's tag.
		String[] titles = { "首页", "河长制", "参与", "导航", "我的" };
		int[] icons = { R.mipmap.tab_home, R.mipmap.tab_hezhang, R.mipmap.tab_canyu, R.mipmap.tab_daohang,
				R.mipmap.tab_wode };
		Class<?>[] pages = { HomeManagerNewFragment.class, HomeManagerFragment.class, HomeManagerNewstFragment.class,
				HomeManagerLastFragment.class, MySelfInformationFragment.class };
		// Robolectric's ShadowTabHost keeps the tabs itself (the TabWidget stays empty), so the tab
		// views are read from its specs and a tap is host.setCurrentTab.
		assertEquals(titles[0], host.getCurrentTabTag());
		// Going from the last tab down to the first makes every setCurrentTab a real change,
		// including the final switch back to tab 0, which was current at start.
		for (int i = 4; i >= 0; i--) {
			View tab = shadowOf(shadowOf(host).getSpecByTag(titles[i])).getIndicatorAsView();
			assertEquals(titles[i], ((TextView) tab.findViewById(R.id.title)).getText().toString());
			ImageView icon = tab.findViewById(R.id.icon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			host.setCurrentTab(i);
			// Tab switches commit fragment transactions asynchronously, so they are run now before
			// the fragment is looked up.
			activity.getSupportFragmentManager().executePendingTransactions();
			assertEquals(titles[i], host.getCurrentTabTag());
			Fragment page = activity.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
			assertTrue(pages[i].isInstance(page));
			assertTrue(page.isVisible());
		}
	}

	@Test
	public void offlineStartShowsNetworkDialog() throws Exception {
		loggedInUser("abc123");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The networks must be cleared before setup, since the dialog is expected as soon as setup
		// returns.
		shadowOf(cm).clearAllNetworks();
		Robolectric.setupActivity(MainActivity.class);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("网络出现问题", dialog.getTitle().toString());
		assertEquals("您尚未连接任何网络", dialog.getMessage().toString());
	}
}
