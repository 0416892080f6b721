package com.rallarex.android.garvatra.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with footer views. Each footer takes a full-width row after the items, is counted in
 * the item count and is not clickable. Footers must be added before setAdapter.
 */
public class HeaderGridView extends GridView {
	private List<View> footerViews = new ArrayList<View>();

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addFooterView(View v) {
		FrameLayout row = new FullWidthLayout(getContext());
		row.addView(v);
		footerViews.add(row);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(footerViews.isEmpty() ? adapter : new FooterAdapter(adapter));
	}

	private int columns() {
		// AUTO_FIT (-1) until the first measure
		return Math.max(1, getNumColumns());
	}

	/**
	 * Measures its child with the grid's whole inner width instead of one column's.
	 */
	private class FullWidthLayout extends FrameLayout {

		public FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = HeaderGridView.this.getMeasuredWidth()
					- HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * Positions: the items, empty cells filling their last row, then per footer one row whose
	 * first cell is the footer and whose other cells are empty.
	 */
	private class FooterAdapter implements WrapperListAdapter {
		private ListAdapter adapter;

		public FooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		/** Position of the first footer row. */
		private int footerStart() {
			int n = adapter.getCount();
			int cols = columns();
			return n + (cols - n % cols) % cols;
		}

		@Override
		public int getCount() {
			return footerStart() + footerViews.size() * columns();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < adapter.getCount()) {
				return adapter.getView(position, convertView, parent);
			}
			int offset = position - footerStart();
			if (offset >= 0 && offset % columns() == 0) {
				return footerViews.get(offset / columns());
			}
			return new View(getContext());
		}

		@Override
		public int getItemViewType(int position) {
			if (position < adapter.getCount()) {
				return adapter.getItemViewType(position);
			}
			return ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public Object getItem(int position) {
			return position < adapter.getCount() ? adapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < adapter.getCount() ? adapter.getItemId(position) : -1;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < adapter.getCount() && adapter.isEnabled(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean isEmpty() {
			return false;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}
	}
}
