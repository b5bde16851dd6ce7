/*
 * Pager adapter that supplies two list pages for a view pager: position 0 gets a
 * RiverInfoListFragment and position 1 a RiverInfoListDuanFragment, each obtained from its
 * getInstance factory. As a state pager adapter, it lets the pager destroy off-screen pages and
 * restore their saved state.
 */
package cn.fenlerio.river.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.fenlerio.river.fragment.BaseFragment;
import cn.fenlerio.river.fragment.RiverInfoListDuanFragment;
import cn.fenlerio.river.fragment.RiverInfoListFragment;

/**
 * 河长信息
 */
public class RiverInfoManagerAdapter extends FragmentStatePagerAdapter {
	private Context context;

	int type;
	public RiverInfoManagerAdapter(FragmentManager fm,int type, Context context) {
		super(fm);
		this.context = context;
		this.type=type;
		
	}

	@Override
	public Fragment getItem(int posotion) {
		BaseFragment fragment = null;
		switch (posotion) {
		case 0:
			fragment = RiverInfoListFragment.getInstance();
			break;
		case 1:
			fragment =RiverInfoListDuanFragment.getInstance();
			
			break;
			
		}
		return fragment;
	}
	@Override
	public int getCount() {
		// This must match the cases in getItem, because any higher position would return a null
		// fragment.
		return 2;
	}
}
