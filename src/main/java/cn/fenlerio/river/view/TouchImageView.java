package cn.fenlerio.river.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The popup image: shows the whole image centred, zooms with two fingers (1x to 4x) and pans with
 * one finger while zoomed. Coordinates handed out are fractions (0..1) of the image.
 */
public class TouchImageView extends ImageView {

	/** Told each time the image is zoomed or moved. */
	public interface OnTouchImageViewListener {
		void onMove();
	}

	/**
	 * The upper zoom limit is relative to the fitted size; the lower limit is 1.
	 */
	private static final float MAX_ZOOM = 4f;

	/** Set after super(), so it is null while ImageView's constructor sets a src drawable. */
	private Matrix matrix;
	private float zoom = 1f;
	private final PointF last = new PointF();
	private ScaleGestureDetector scaleDetector;
	private OnTouchImageViewListener listener;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		// The MATRIX scale type is needed for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the new zoom to 1..4 and scales by the ratio; for example, zoom 3.5 with
				// factor 1.5 would give 5.25, so factor becomes 4 / 3.5 ≈ 1.14.
				float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
				zoom *= factor;
				// Scales about the fingers' midpoint, so that point stays where it is.
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				moved();
				return true;
			}
		});
	}

	public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
		this.listener = listener;
	}

	/** 1 when the whole image fits the view. */
	public float getCurrentZoom() {
		return zoom;
	}

	public boolean isZoomed() {
		return zoom > 1f;
	}

	/** The point of the image at the centre of the view, as fractions of its width and height. */
	public PointF getScrollPosition() {
		RectF rect = getZoomedRect();
		return new PointF(rect.centerX(), rect.centerY());
	}

	/** The visible part of the image, as fractions of its width and height. */
	public RectF getZoomedRect() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return new RectF(0, 0, 1, 1);
		}
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		Matrix inverse = new Matrix();
		// The inverse maps the view's rectangle back into image pixels.
		matrix.invert(inverse);
		inverse.mapRect(rect);
		float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
		// Clamped because a letterboxed image leaves view area outside it; for example, 1000x500
		// in a 500x500 view maps to (0, -0.5, 1, 1.5), which becomes (0, 0, 1, 1).
		return new RectF(Math.max(0, rect.left / w), Math.max(0, rect.top / h),
				Math.min(1, rect.right / w), Math.min(1, rect.bottom / h));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Each new image starts fitted and unzoomed.
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so it can tell a pinch from a pan.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Pans only with one finger and only while zoomed; at zoom 1 the image stays fitted.
			if (!scaleDetector.isInProgress() && isZoomed()) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				moved();
			}
			// Updated on every move, so each step pans only by its own change.
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that stays becomes pointer 0 of the next events
			int stay = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(stay), event.getY(stay));
			break;
		}
		// Always consumes the event; otherwise no MOVE events would follow the DOWN.
		return true;
	}

	/** Shows the whole image centred, unzoomed; waits until both image and size are known. */
	private void fit() {
		Drawable d = getDrawable();
		// matrix is null during the super constructor, and the size and the image may arrive in
		// either order.
		if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
		// The smaller ratio fits the whole image; for example, 1000x500 in 500x500 gives 0.5, then
		// a 125 px top offset centres it.
		float scale = Math.min(getWidth() / w, getHeight() / h);
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
		zoom = 1f;
		setImageMatrix(matrix);
	}

	/** Keeps the image covering the view (or centred where it is smaller), shows it, tells the listener. */
	private void moved() {
		Drawable d = getDrawable();
		if (d != null) {
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			// The image bounds, mapped through the matrix, give where the image is drawn now.
			matrix.mapRect(rect);
			matrix.postTranslate(fixTrans(rect.left, rect.right, getWidth()), fixTrans(rect.top, rect.bottom, getHeight()));
		}
		setImageMatrix(matrix);
		if (listener != null) {
			listener.onMove();
		}
	}

	private static float fixTrans(float min, float max, float size) {
		// When the image is not larger than the view, it is centred; for example, min 0, max 300,
		// size 500 gives 100.
		if (max - min <= size) {
			return (size - (max - min)) / 2 - min;
		}
		// When the image is larger, a gap on the leading side is closed; for example, min 50 gives
		// -50.
		if (min > 0) {
			return -min;
		}
		// A gap on the trailing side is closed the same way; with no gap nothing moves.
		return max < size ? size - max : 0;
	}
}
