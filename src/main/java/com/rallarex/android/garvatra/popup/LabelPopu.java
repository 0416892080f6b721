/*
 * Drop-down of label rows, three to a row. The labels come from a JSON string list that
 * StringCache holds under the key passed to initLabelData. The chosen label is kept in type and
 * highlighted when the rows are rebuilt on show. A click on a tagged cell stores the label,
 * dismisses the popup, and only then reports TAG with the label. As a result the listener's
 * onDismiss(TAG) comes before onItemClick.
 */
package com.rallarex.android.garvatra.popup;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BasePopupWindow;
import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.common.utils.JSONUtil;

import java.util.List;

public class LabelPopu extends BasePopupWindow {
	
	public final static int TAG = 33;
	
	private List<String> typeList;
	
	/**
	 * An empty string means no label has been chosen yet.
	 */
	private String type = "";
	
	private LinearLayout typeLayout;
	
	private OnPopupWindownListener onPopupWindownListener;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getTag() != null){
				type = v.getTag().toString();
				
				dismiss();
				if(onPopupWindownListener != null){
					onPopupWindownListener.onItemClick(TAG, type,v);
				}
			}
		}
	};
	
	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		
		@Override
		public void onDismiss() {
			if(onPopupWindownListener != null){
				onPopupWindownListener.onDismiss(TAG);
			}
		}
	};
	
	public LabelPopu(BaseActivity mActivity){
		super(mActivity);
		
		setContentView(R.layout.popup_label, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		
		typeLayout = (LinearLayout) findViewById(R.id.type_layout);
		
		setOnDismissListener(dismissListener);
	}
	
	/**
	 * 初始化标签数据
	 */
	public void initLabelData(String type){
		// The argument is a StringCache key, not a label. If this parse yields null, showing the
		// popup adds no rows.
		typeList = JSONUtil.getListObj(StringCache.get(type), String.class);
		
		// Clears the previous choice so that nothing is highlighted in the new list.
		this.type = "";
	}
	
	@Override
	public void showAsDropDown(View anchor,int xoff, int yoff) {
		initTypeLayout(type);
		super.showAsDropDown(anchor, xoff, yoff);
	}
	
	private void initTypeLayout(String defaultType){
		if(typeList == null){
			return;
		}
		
		// Keeps only child 0 and removes all rows added by an earlier show.
		if(typeLayout.getChildCount() > 1){
			typeLayout.removeViews(1, typeLayout.getChildCount() - 1);
		}
		
		int size = typeList.size();
		// Index of the last row. Example: 4 labels give (4+2)/3-1 = 1, so two rows, and the second
		// row holds one label.
		int rowNum = (size + 2) / 3 - 1;
		
		// Building from the last row while inserting at index 1 leaves the rows in list order.
		for(int i = rowNum; i >= 0; i--){
			LinearLayout itemType = (LinearLayout) mInflater.inflate(R.layout.item_type, null);
			LinearLayout itemLayout = (LinearLayout) itemType.getChildAt(0);
			String label = null;
			for(int j = 0; j < 3; j++){
				label = null;
				int inx = i * 3 + j;
				if(size > inx)
					label = typeList.get(inx);
				if(label != null){
					TextView typeTv = (TextView) itemLayout.getChildAt(j * 2);
					typeTv.setText(label);
					// The tag is the label itself, so the click handler reports the label's text.
					typeTv.setTag(label);
					typeTv.setOnClickListener(clickListener);
					
					//默认选择
					if(label.equals(defaultType)){
						typeTv.setTextColor(Color.parseColor("#55c8ce"));
					}
					
				}
				
			}
			typeLayout.addView(itemType,1);
		}
	}
	
	public void setOnPopupWindownListener(OnPopupWindownListener onPopupWindownListener){
		this.onPopupWindownListener = onPopupWindownListener;
	}
	
	public String getType() {
		return type;
	}
}
