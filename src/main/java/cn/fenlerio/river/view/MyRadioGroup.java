package cn.fenlerio.river.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup that also keeps single choice among RadioButtons nested in child layouts (e.g. a tab
 * button sharing a LinearLayout with its underline). check and getCheckedRadioButtonId work for
 * nested buttons too; a tap on a nested button checks it and unchecks the others.
 */
public class MyRadioGroup extends RadioGroup {

	/**
	 * Reacts only when a button becomes checked; the uncheck that check() causes is ignored, so
	 * nothing recurses.
	 */
	private final CompoundButton.OnCheckedChangeListener nestedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (isChecked) {
				// check() looks up the previous id anywhere below the group and unchecks it, so
				// every button's id must differ.
				check(button.getId());
			}
		}
	};

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only buttons that are in place when inflation finishes get hooked; buttons added later
		// do not.
		hookNested(this);
	}

	/** Listens to the RadioButtons below parent; direct children are left to RadioGroup. */
	private void hookNested(ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// Direct children are wired by RadioGroup itself and are skipped here.
			if (child instanceof RadioButton && parent != this) {
				((RadioButton) child).setOnCheckedChangeListener(nestedListener);
				// A nested button that is checked in the layout becomes the group's checked
				// button.
				if (((RadioButton) child).isChecked()) {
					check(child.getId());
				}
			} else if (child instanceof ViewGroup) {
				hookNested((ViewGroup) child);
			}
		}
	}
}
