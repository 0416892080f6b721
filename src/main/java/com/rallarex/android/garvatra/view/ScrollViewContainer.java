package com.rallarex.android.garvatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Two pages, each as tall as this view, the second laid out under the first. Pulling up at the
 * bottom of the first page shows the second; pulling down at the top of the second shows the
 * first again.
 */
public class ScrollViewContainer extends FrameLayout {
	private OnSecondViewShowListener secondViewShowListener;
	private OnUpPullHintListener upPullHintListener;
	private boolean secondShown;
	private float lastY;
	private float pulled;
	// set when a pull switched pages; the rest of that gesture is swallowed
	private boolean switched;

	public ScrollViewContainer(Context context) {
		super(context);
	}

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSecondViewShowListener(OnSecondViewShowListener l) {
		this.secondViewShowListener = l;
	}

	public void setOnUpPullHintListener(OnUpPullHintListener l) {
		this.upPullHintListener = l;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int height = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, i * height, right - left, (i + 1) * height);
		}
		scrollTo(0, secondShown ? height : 0);
	}

	public void showSecondView() {
		secondShown = true;
		scrollTo(0, getHeight());
		if (secondViewShowListener != null) {
			secondViewShowListener.onSecondViewShow();
		}
	}

	public void showFirstView() {
		secondShown = false;
		scrollTo(0, 0);
		if (upPullHintListener != null) {
			// state: the page now shown, 0 = first
			upPullHintListener.onUpPullHintListener(0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			switched = false;
			lastY = ev.getY();
			pulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (switched) {
				return true;
			}
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			// only the distance pulled past the end of the current page counts
			if (!secondShown && getChildCount() > 1 && !getChildAt(0).canScrollVertically(1)) {
				pulled = Math.min(0, pulled + dy);
			} else if (secondShown && !getChildAt(1).canScrollVertically(-1)) {
				pulled = Math.max(0, pulled + dy);
			} else {
				pulled = 0;
			}
			if (Math.abs(pulled) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3) {
				switched = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				if (secondShown) {
					showFirstView();
				} else {
					showSecondView();
				}
				return true;
			}
			break;
		default:
			if (switched) {
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface OnSecondViewShowListener {
		void onSecondViewShow();
	}

	public interface OnUpPullHintListener {
		void onUpPullHintListener(int state);
	}
}
