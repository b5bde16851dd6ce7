/*
 * Main screen with five tab pages on BaseFragmentTabActivity. Titles, fragment classes and icons
 * come from three arrays that each list the five tabs in the same order, so a new tab needs an
 * entry at the same index in all three. Dialog-box buttons, photo-popup buttons and activity
 * results that reach the activity are handed to the fragment of the current tab.
 */
package cn.fenlerio.river.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.fenlerio.river.R;
import cn.fenlerio.river.fragment.BaseFragment;
import cn.fenlerio.river.fragment.HomeManagerFragment;
import cn.fenlerio.river.fragment.HomeManagerLastFragment;
import cn.fenlerio.river.fragment.HomeManagerNewFragment;
import cn.fenlerio.river.fragment.HomeManagerNewstFragment;
import cn.fenlerio.river.fragment.MySelfInformationFragment;
import cn.fenlerio.river.fragment.Photo7BaseFragment;

/**
 * 主界面: one tab per page. The dialog box, photo popup and photo results that a page starts
 * through this activity are handed on to the page shown.
 */
public class MainActivity extends BaseFragmentTabActivity {

	@Override
	public String[] getTabTitles() {
		return new String[] { "首页", "河长制", "参与", "导航", "我的" };
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Fragment> Class<T>[] getFragments() {
		// Java cannot create a generic array, so a Class<?> array is built and cast, which is why
		// the unchecked warning is suppressed.
		return (Class<T>[]) new Class<?>[] { HomeManagerNewFragment.class, HomeManagerFragment.class,
				HomeManagerNewstFragment.class, HomeManagerLastFragment.class, MySelfInformationFragment.class };
	}

	@Override
	public int[] getTabIcons() {
		return new int[] { R.mipmap.tab_home, R.mipmap.tab_hezhang, R.mipmap.tab_canyu, R.mipmap.tab_daohang,
				R.mipmap.tab_wode };
	}

	@Override
	public Bundle getFragmentArguments(int position) {
		// Null for every position: no page receives start arguments.
		return null;
	}

	@Override
	public void onTabChanged(String tabId) {
	}

	private BaseFragment getCurrentPage() {
		// FragmentTabHost adds each tab's fragment under its tab tag, so the current tag finds the
		// page shown. The cast requires every page to extend BaseFragment.
		return (BaseFragment) getSupportFragmentManager().findFragmentByTag(mFragmentTabHost.getCurrentTabTag());
	}

	@Override
	public void leftBoxBtnClick() {
		getCurrentPage().leftBoxBtnClick();
	}

	@Override
	public void rightBoxBtnClick() {
		getCurrentPage().rightBoxBtnClick();
	}

	/**
	 * Only a page extending Photo7BaseFragment may open the photo popup, or this cast throws
	 * ClassCastException.
	 */
	@Override
	public void PopupWindowsClickBtn1() {
		((Photo7BaseFragment) getCurrentPage()).PopupWindowsClickBtn1();
	}

	@Override
	public void PopupWindowsClickBtn2() {
		((Photo7BaseFragment) getCurrentPage()).PopupWindowsClickBtn2();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Photo7BaseFragment starts the camera and album through the activity, so their results
		// arrive here and must be passed on to the page.
		getCurrentPage().onActivityResult(requestCode, resultCode, data);
	}
}
