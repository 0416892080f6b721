/*
 * Bottom sheet that shows labels, loaded from StringCache as a JSON string list, in rows of three
 * and remembers the one the user taps. initDate loads the list, show rebuilds the rows every time
 * so the current choice is highlighted, and a tap stores the label, runs the optional itemClickRun
 * and dismisses. getType then returns the last label chosen.
 */
package com.rallarex.android.garvatra.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BaseDialog;
import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.common.utils.JSONUtil;

import java.util.List;

public class TypeDataDialog extends BaseDialog {

    private LinearLayout typeLayout;
    private List<String> typeList;
    /**
     * Starts empty, so no label is highlighted until one is tapped; it keeps its value across
     * shows.
     */
    private String type = "";
    private Runnable itemClickRun;

    public TypeDataDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.popup_label, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimations(R.style.DialogAnimBottom);
        setGravity(Gravity.BOTTOM);
        typeLayout = (LinearLayout) findViewById(R.id.type_layout);
    }

    public void initDate(String type) {
        // The argument is a cache key; the parsed list replaces any earlier one and takes effect
        // at the next show.
        this.typeList = JSONUtil.getListObj(StringCache.get(type), String.class);
    }

    @Override
    public void show() {
        initTypeLayout(type);
        super.show();
    }

    private void initTypeLayout(String type) {
        // If initDate never produced a list, rows from an earlier show are left as they were.
        if (typeList == null) {
            return;
        }
        // Child 0 is kept, and every later child, the rows of a previous show, is removed.
        if (typeLayout.getChildCount() > 1) {
            typeLayout.removeViews(1, typeLayout.getChildCount() - 1);
        }
        int size = typeList.size();
        // count is the index of the last row, ceil(size / 3) - 1; for an empty list it is -1 and
        // no rows are added.
        int count = (size + 2) / 3 - 1;
        // Rows go from the last one down to 0, each inserted at index 1, so they end up in ascending
        // order. For example, 7 items give rows 2, 1 and 0, with row 2 holding only item 6.
        for (int i = count; i >= 0; i--) {
            LinearLayout itemType = (LinearLayout) mInflater.inflate(R.layout.item_type, null);
            LinearLayout itemLayout = (LinearLayout) itemType.getChildAt(0);
            for (int j = 0; j < 3; j++) {
                int inx = i * 3 + j;
                String label = null;
                if (size > inx) {
                    label = typeList.get(inx);
                }
                // Slots past the end of the list and null entries are skipped, leaving that text
                // view untagged, so tapping it does nothing.
                if (label == null) {
                    continue;
                }
                // Text views sit at even child indexes 0, 2 and 4 of the row layout.
                TextView typeTv = (TextView) itemLayout.getChildAt(j * 2);
                typeTv.setText(label);
                typeTv.setTag(label);
                typeTv.setOnClickListener(clickListener);
                if (label.equals(type)) {
                    typeTv.setTextColor(Color.parseColor("#55c8ce"));
                }
            }
            typeLayout.addView(itemType, 1);
        }
    }

    public void setItemClickRun(Runnable itemClickRun) {
        this.itemClickRun = itemClickRun;
    }

    public String getType() {
        return type;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                type = v.getTag().toString();
                if (itemClickRun != null) {
                    itemClickRun.run();
                }
                dismiss();
            }
        }
    };

}
