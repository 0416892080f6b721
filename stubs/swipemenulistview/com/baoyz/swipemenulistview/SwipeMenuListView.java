// Working replacement for SwipeMenuListView (the app's fork): each row of the adapter is shown
// beside a menu strip built by the SwipeMenuCreator and hidden until a left swipe on the row.
// A tap on a menu item goes to OnMenuItemClickListener; a plain row tap also goes to
// OnSwipeListener.onItemClick (and to the ListView's own OnItemClickListener).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private MenuAdapter menuAdapter;
    private MenuRow openRow; // the row whose menu shows, if any
    private final int swipeSlop;
    private float downX;
    private float downY;
    private MenuRow touchRow;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        swipeSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // While a menu shows, a tap only closes it.
        if (openRow != null) {
            closeMenu();
            return true;
        }
        int row = position - getHeaderViewsCount();
        // Header and footer views (e.g. the load-more footer) are no rows of the adapter.
        if (onSwipeListener != null && row >= 0 && row < menuAdapter.getCount()) {
            onSwipeListener.onItemClick(row);
        }
        return super.performItemClick(view, position, id);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            View touched = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchRow = touched instanceof MenuRow ? (MenuRow) touched : null;
            swiping = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            if (!swiping && touchRow != null && Math.abs(dx) > swipeSlop
                    && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                swiping = true;
                if (onSwipeListener != null) {
                    onSwipeListener.onSwipeStart(touchRow.position);
                }
                // Left opens the row's menu, right closes it.
                if (dx < 0) {
                    openMenu(touchRow);
                } else {
                    closeMenu();
                }
                // The list must neither scroll nor click for this gesture.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (swiping) {
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (swiping) {
                swiping = false;
                if (onSwipeListener != null) {
                    onSwipeListener.onSwipeEnd(touchRow.position);
                }
                return true;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    private void openMenu(MenuRow row) {
        closeMenu();
        // In this stub the menu appears at once, by visibility, as soon as a swipe passes the
        // slop; in the library the row content slides with the finger to uncover the menu, which
        // then snaps open or shut on release.
        row.menuView.setVisibility(VISIBLE);
        openRow = row;
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onMenuItem(row.position, row.menu);
        }
    }

    private void closeMenu() {
        if (openRow != null) {
            openRow.menuView.setVisibility(GONE);
            openRow = null;
        }
    }

    /** A list row: the adapter's view, then the menu strip (one TextView per menu item). */
    private class MenuRow extends LinearLayout {

        final SwipeMenu menu;
        final LinearLayout menuView;
        View content;
        int position;

        MenuRow(View content) {
            super(SwipeMenuListView.this.getContext());
            menu = new SwipeMenu(getContext());
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItem(i);
                menuView.addView(itemView(item, i),
                        new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(GONE);
            addView(menuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            setContent(content);
        }

        void setContent(View view) {
            if (view != content) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, 0, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }

        private TextView itemView(SwipeMenuItem item, final int index) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.getTitle());
            tv.setTextSize(item.getTitleSize());
            tv.setTextColor(item.getTitleColor());
            tv.setBackground(item.getBackground());
            if (item.getIcon() != 0) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in the library, returning false from the listener closes the menu.
                    if (onMenuItemClickListener == null
                            || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                        closeMenu();
                    }
                }
            });
            return tv;
        }
    }

    /** Hands the app's adapter through, wrapping each of its row views in a MenuRow. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = (MenuRow) convertView;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                row = new MenuRow(content);
            } else {
                // A row reused for another position starts closed.
                if (row == openRow && row.position != position) {
                    closeMenu();
                }
                row.setContent(content);
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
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
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    public interface OnMenuItemClickListener {

        /** A tap on item index of the menu of row position; return false to close the menu. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);

        /** The menu of row position has been opened. */
        void onMenuItem(int position, SwipeMenu menu);
    }

    public interface OnSwipeListener {

        void onSwipeStart(int position);

        void onSwipeEnd(int position);

        /** A plain tap on row position. */
        void onItemClick(int position);
    }
}
