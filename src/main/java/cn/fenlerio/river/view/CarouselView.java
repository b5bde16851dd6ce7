package cn.fenlerio.river.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.fenlerio.river.mode.SysWapAdv;
import cn.fenlerio.river.util.FinalBitmapUtil;

/**
 * The home banner: pages the adverts' picurl images, turns the page every 3 s after show() until
 * mRemoveRannable(), marks the current banner in a row of dots along the bottom and reports a tap
 * with the banner's position.
 * <p>
 * setIndexPosition(gravity, hideIndex, backColor): gravity places the dots in their bar; only its
 * android.view.Gravity horizontal and vertical bits are used, so 257 (256 is no Gravity constant)
 * means Gravity.CENTER_HORIZONTAL; 0 keeps the current one (centred). hideIndex hides the dot bar.
 * backColor is the bar's background colour; 0 keeps the current one (transparent).
 */
public class CarouselView extends FrameLayout {

	/** Told which banner was tapped. */
	public interface OnCarouselItemClickListener {
		void onCarouselItemClick(int position);
	}

	private static final long DELAY = 3000;

	private final ViewPager pager;
	private final LinearLayout dots;
	/**
	 * The handler is on the main looper, so page turns run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private List<SysWapAdv> banners = new ArrayList<SysWapAdv>();
	private OnCarouselItemClickListener listener;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (banners.size() > 1) {
				// Wraps from the last banner to the first; for example, page 2 of 3 goes to (2 +
				// 1) % 3 = 0.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % banners.size());
			}
			// Reposts itself, so with one banner or none it keeps idling until mRemoveRannable()
			// removes it.
			handler.postDelayed(this, DELAY);
		}
	};

	public CarouselView(Context context) {
		this(context, null);
	}

	public CarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		// The pager is added first and the dot bar second, so the dots are drawn over the images.
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		dots.setGravity(Gravity.CENTER);
		int pad = dp(6);
		dots.setPadding(pad, pad, pad, pad);
		addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// Keeps the white dot on the page shown, whether the page was turned by hand or by the
		// timer.
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
	}

	/** Shows these banners from the first one, with one dot each. */
	public CarouselView setBannerBeanList(List<SysWapAdv> list) {
		// The list is kept and not copied; the adapter reads it for the count and each picurl.
		banners = list;
		dots.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
			params.setMargins(dp(4), 0, dp(4), 0);
			// Each dot gets its own drawable, because markDot recolours every dot separately.
			GradientDrawable round = new GradientDrawable();
			round.setShape(GradientDrawable.OVAL);
			View dot = new View(getContext());
			dot.setBackground(round);
			dots.addView(dot, params);
		}
		// A new adapter puts the pager back on the first page.
		pager.setAdapter(new BannerAdapter());
		// setAdapter does not call onPageSelected, so the first dot is marked here.
		markDot(0);
		return this;
	}

	/** See the class comment for the three arguments. */
	public CarouselView setIndexPosition(int gravity, boolean hideIndex, int backColor) {
		if (gravity != 0) {
			dots.setGravity(gravity & (Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.VERTICAL_GRAVITY_MASK));
		}
		dots.setVisibility(hideIndex ? GONE : VISIBLE);
		if (backColor != 0) {
			dots.setBackgroundColor(backColor);
		}
		return this;
	}

	public CarouselView setOnItemClickListener(OnCarouselItemClickListener listener) {
		this.listener = listener;
		return this;
	}

	/** Starts (or restarts) turning the pages. */
	public void show() {
		// Clears any pending turn first, so calling show() twice does not make the pages turn
		// twice as fast.
		mRemoveRannable();
		handler.postDelayed(turn, DELAY);
	}

	/** Stops turning the pages. */
	public void mRemoveRannable() {
		handler.removeCallbacks(turn);
	}

	/** Round dots: white for the current banner, grey for the others. */
	private void markDot(int position) {
		// Every dot's background must be the GradientDrawable set in setBannerBeanList.
		for (int i = 0; i < dots.getChildCount(); i++) {
			((GradientDrawable) dots.getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : Color.GRAY);
		}
	}

	private int dp(int value) {
		// Rounds to the nearest pixel; at density 2.625, dp(6) = 15.75 + 0.5, which gives 16.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** One ImageView per banner, loaded from its picurl. */
	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return banners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the key for the page.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			FinalBitmapUtil.loadBitMap(getContext(), image, banners.get(position).getPicurl());
			// position is fixed for each page, so a tap reports the banner that page was made for.
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCarouselItemClick(position);
					}
				}
			});
			// The page has to be added to the container here, and destroyItem removes it.
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
