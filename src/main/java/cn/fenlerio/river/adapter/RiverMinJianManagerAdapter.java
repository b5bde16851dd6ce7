/*
 * Pager adapter that supplies two pages of folk river-chief lists: position 0 gets a
 * RiverMinJianListFragment and position 1 a RiverMinJianListDuanFragment, each obtained from its
 * getInstance factory. As a state pager adapter, it lets the pager drop pages and rebuild them
 * from saved state.
 */
package cn.fenlerio.river.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.fenlerio.river.fragment.BaseFragment;
import cn.fenlerio.river.fragment.RiverMinJianListDuanFragment;
import cn.fenlerio.river.fragment.RiverMinJianListFragment;

/**
 * 民间河长
 */
public class RiverMinJianManagerAdapter extends FragmentStatePagerAdapter {
	private Context context;
	int type;
	public RiverMinJianManagerAdapter(FragmentManager fm, int type, Context context) {
		super(fm);
		this.context = context;
		this.type = type;
		
	}

	@Override
	public Fragment getItem(int posotion) {
		BaseFragment fragment = null;
		// Only positions 0 and 1 are handled, and getCount keeps the pager within that range.
		switch (posotion) {
		case 0:
			fragment =  RiverMinJianListFragment.getInstance();
			break;
		case 1:
			fragment = RiverMinJianListDuanFragment.getInstance();
			break;
		}
		return fragment;
	}
	@Override
	public int getCount() {
		return 2;
	}
}
