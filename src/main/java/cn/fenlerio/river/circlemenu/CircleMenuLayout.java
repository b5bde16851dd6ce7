package cn.fenlerio.river.circlemenu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlerio.river.R;

/**
 * A square menu laying its items (layout circle_menu_item) on a circle, around the child declared
 * with id id_circle_menu_item_center. Slot i of n sits at 202.5 + 360 * i / n degrees clockwise from
 * the right, so the first half of the slots forms an arc over the centre; a slot with icon 0 and no
 * text is GONE but keeps its angle.
 */
public class CircleMenuLayout extends ViewGroup {

	/** Told of taps on an item (by its slot) or on the centre. */
	public interface OnMenuItemClickListener {
		void itemClick(View view, int pos);

		void itemCenterClick(View view);
	}

	/**
	 * Degrees clockwise from the right, since screen y grows downward; this is where slot 0 sits.
	 */
	private static final double START_ANGLE = 202.5;

	private int itemCount;
	private OnMenuItemClickListener listener;

	public CircleMenuLayout(Context context) {
		super(context);
	}

	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Adds one item per slot; resIds and texts are matched by index. */
	public void setMenuItemIconsAndTexts(int[] resIds, String[] texts) {
		// There is one slot for each entry of the longer array. A missing icon counts as 0 and a
		// missing text as null.
		itemCount = Math.max(resIds.length, texts.length);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < itemCount; i++) {
			int icon = i < resIds.length ? resIds[i] : 0;
			String text = i < texts.length ? texts[i] : null;
			View item = inflater.inflate(R.layout.circle_menu_item, this, false);
			if (icon != 0) {
				((ImageView) item.findViewById(R.id.id_circle_menu_item_image)).setImageResource(icon);
			}
			((TextView) item.findViewById(R.id.id_circle_menu_item_text)).setText(text);
			// A GONE item still takes its slot in onLayout, so the items after it keep their
			// angles.
			if (icon == 0 && TextUtils.isEmpty(text)) {
				item.setVisibility(GONE);
			}
			// pos is the slot index passed to itemClick.
			final int pos = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.itemClick(v, pos);
					}
				}
			});
			addView(item);
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
		// The centre listener is set only here, so the centre child must already be added when
		// this is called.
		View center = findViewById(R.id.id_circle_menu_item_center);
		if (center != null) {
			center.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CircleMenuLayout.this.listener != null) {
						CircleMenuLayout.this.listener.itemCenterClick(v);
					}
				}
			});
		}
	}

	/** The menu is a square as wide as it may be (or as high, if that is smaller); items are a quarter of it. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = MeasureSpec.getSize(widthMeasureSpec);
		// If the height is unspecified it puts no limit on the size, and the square follows the
		// width alone.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(size, size);
		// For example, an 800 px menu gives 200 px items and a centre of at most 266 px.
		int item = MeasureSpec.makeMeasureSpec(size / 4, MeasureSpec.EXACTLY);
		int center = MeasureSpec.makeMeasureSpec(size / 3, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getId() == R.id.id_circle_menu_item_center) {
				// the centre keeps its own layout size, at most a third of the menu
				LayoutParams lp = child.getLayoutParams();
				child.measure(getChildMeasureSpec(center, 0, lp.width), getChildMeasureSpec(center, 0, lp.height));
			} else {
				child.measure(item, item);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int size = r - l;
		// With size 800 the radius is 400 - 100 = 300, so a 200 px item's outer edge just reaches
		// the menu edge.
		float radius = size / 2f - size / 8f;
		int slot = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			double x = size / 2f, y = size / 2f;
			if (child.getId() != R.id.id_circle_menu_item_center) {
				// With 8 slots, slot 0 is at 202.5° and slot 4 at 22.5°. Math.max keeps the
				// division defined when no items were set.
				double angle = Math.toRadians(START_ANGLE + 360.0 * slot++ / Math.max(itemCount, 1));
				x += radius * Math.cos(angle);
				y += radius * Math.sin(angle);
			}
			// Each child is centred on its point; the centre child sits at the middle of the menu.
			int left = (int) (x - child.getMeasuredWidth() / 2f), top = (int) (y - child.getMeasuredHeight() / 2f);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}
}
