/*
 * Draws the 27 index characters, "#" then A to Z, in equal-height cells down the view, and maps a
 * touch's vertical position back to one of them. On each touch event it unwraps a header-wrapping
 * adapter and asks the adapter's SectionIndexer for the position of the touched character. It then
 * scrolls the list there. setListView has to be called before the first touch, and the list's
 * adapter, or the one it wraps, must implement SectionIndexer.
 */
package com.rallarex.android.garvatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Vertical "#, A-Z" index strip. Touching a letter scrolls the list to the position its
 * adapter's SectionIndexer gives for that letter.
 */
public class SideBar extends View {
	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private ListView listView;
	private Paint paint;

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#666666"));
		paint.setTextAlign(Paint.Align.CENTER);
		// Scaling 12 by the display density gives letters of the same physical size on every
		// screen.
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Every letter gets an equal slice of the height, e.g. a 540 px view gives 540 / 27 = 20
		// px per cell.
		float cell = getHeight() / (float) LETTERS.length();
		for (int i = 0; i < LETTERS.length(); i++) {
			// The baseline sits half the text size below the cell's centre, which roughly centres
			// the glyph: with a 20 px cell and 18 px text, row 0 draws at (20 + 18) / 2 = 19.
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f,
					cell * i + (cell + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Proportional mapping: y = 100 on a 540 px view gives 100 / 540 * 27 = 5, the letter E.
		int index = (int) (event.getY() / getHeight() * LETTERS.length());
		// A drag can leave the view, giving a negative y or one past the bottom, so the index is
		// clamped to 0..26.
		index = Math.max(0, Math.min(LETTERS.length() - 1, index));
		ListAdapter adapter = listView.getAdapter();
		// the list has a header, so its adapter is the header wrapper
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// The char widens to its character code, so the indexer receives 'E' (69) as the section,
		// not the index 5.
		int position = ((SectionIndexer) adapter).getPositionForSection(LETTERS.charAt(index));
		// -1 means the adapter has no row for that letter, and the list stays where it is.
		if (position != -1) {
			listView.setSelection(position);
		}
		// Returning true for every event, including the first down, keeps the rest of the gesture
		// coming here, so dragging moves through the letters.
		return true;
	}
}
