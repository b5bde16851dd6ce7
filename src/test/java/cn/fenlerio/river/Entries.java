package cn.fenlerio.river;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.fenlerio.river.activity.MainActivity;
import cn.fenlerio.river.activity.WebActivity;
import cn.fenlerio.river.util.MyHttpCookies;

import org.robolectric.Robolectric;

/** Taps an entry and checks the screen it opens; opens a tab of MainActivity. */
public final class Entries {

	/** Taps entry, then expects screen; pairs of extra name and value follow. */
	public static Intent opens(Activity host, View entry, Class<?> screen, String... extras) {
		entry.performClick();
		// Pops the started intent; it is null, and the test fails, if the tap started nothing.
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// extras must come in name and value pairs; an odd count throws.
		for (int i = 0; i < extras.length; i += 2) {
			assertEquals(extras[i + 1], next.getStringExtra(extras[i]));
		}
		return next;
	}

	/** Taps entry, then expects WebActivity with the named page and title. */
	public static void opensPage(Activity host, View entry, String page, String title) {
		// The expected url is built from base_url, so the check follows the configured server
		// address.
		opens(host, entry, WebActivity.class, "url", MyHttpCookies.getBaseHtmlUrl(page), "title", title);
	}

	/** MainActivity showing the tab with this title; the page's view is returned. */
	public static View tab(MainActivity main, String title) {
		((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(title);
		// Runs the tab switch's fragment transaction now, so the fragment can be found.
		main.getSupportFragmentManager().executePendingTransactions();
		// Fragments are tagged with their tab title.
		return main.getSupportFragmentManager().findFragmentByTag(title).getView();
	}

	public static MainActivity main() {
		return Robolectric.setupActivity(MainActivity.class);
	}
}
