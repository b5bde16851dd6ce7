/*
 * Pager adapter that supplies two news pages: position 0 holds a NewsListFragment and position 1 a
 * NewsNotesListFragment. Both are typed as BaseListFragment of Polices, and the state pager
 * adapter destroys and recreates them as the user swipes.
 */
package cn.fenlerio.river.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.fenlerio.river.fragment.BaseListFragment;
import cn.fenlerio.river.fragment.NewsListFragment;
import cn.fenlerio.river.fragment.NewsNotesListFragment;
import cn.fenlerio.river.mode.Polices;

public class RiverNewsManagerAdapter extends FragmentStatePagerAdapter {
	private Context context;

	int type;
	public RiverNewsManagerAdapter(FragmentManager fm, int type, Context context) {
		super(fm);
		this.context = context;
		this.type = type;
		
	}

	@Override
	public Fragment getItem(int posotion) {
		BaseListFragment<Polices> fragment = null;
		switch (posotion) {
		case 0:
			// A new fragment is built on every call, unlike the getInstance factories used by the
			// other pager adapters.
			fragment = new NewsListFragment();
			break;
		case 1:
			fragment = new NewsNotesListFragment();
			break;
		}
		return fragment;
	}
	@Override
	public int getCount() {
		// This count must match the two cases handled in getItem.
		return 2;
	}
}
