package cn.fenlerio.river.fragment;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The tab host of BaseFragmentTabActivity: support-v4's FragmentTabHost, one fragment a tab.
 */
public class MyFragmentTabHost extends FragmentTabHost {

	/**
	 * Both constructors only pass through; the two-argument one is the one used when the host is
	 * inflated from XML.
	 */
	public MyFragmentTabHost(Context context) {
		super(context);
	}

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
