/*
 * Base for the page fragments. onCreateView inflates the subclass layout and injects its annotated
 * views, and the helpers forward title, message, progress, dialog and screen-size calls to the
 * host activity. The box-button, click and right-icon hooks are empty here, so a page overrides
 * only those it uses.
 */
package cn.fenlerio.river.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.activity.BaseActivity;

import org.xutils.x;

/**
 * Base page fragment: inflates getLayoutId() and injects its @ViewInject fields; the title bar,
 * messages, progress and dialog box are the host BaseActivity's, whose box buttons reach the page
 * through leftBoxBtnClick and rightBoxBtnClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	public int width, height;

	public abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		// Injection runs on the inflated view before it is returned, so @ViewInject fields are set
		// by the time onViewCreated runs.
		x.view().inject(this, view);
		return view;
	}

	public BaseActivity getBaseActivity() {
		// Every helper below goes through this cast, so the host must be a BaseActivity.
		return (BaseActivity) getActivity();
	}

	public void setTitleBar(View view, String title) {
		// Searches only the given view; a layout without title_centent is left unchanged.
		TextView mTitle = (TextView) view.findViewById(R.id.title_centent);
		if (mTitle != null) {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(title);
		}
	}

	public void getSysNum() {
		getBaseActivity().getSysNum();
		// Copied from the activity here only, so width and height stay 0 until getSysNum is
		// called.
		width = getBaseActivity().width;
		height = getBaseActivity().height;
	}

	public void showMessage(String message) {
		getBaseActivity().showMessage(message);
	}

	public void showDialogProgress(Context context, String message) {
		getBaseActivity().showDialogProgress(context, message);
	}

	public void hiddenDialogProgress() {
		getBaseActivity().hiddenDialogProgress();
	}

	public void showDialogBox(Context context, String content, String left_btn, String right_btn, boolean leftBoolean,
			boolean rightBoolean) {
		getBaseActivity().showDialogBox(context, content, left_btn, right_btn, leftBoolean, rightBoolean, false);
	}

	public void leftBoxBtnClick() {
	}

	public void rightBoxBtnClick() {
	}

	@Override
	public void onClick(View v) {
	}

	public void onRightIconClick() {
	}
}
