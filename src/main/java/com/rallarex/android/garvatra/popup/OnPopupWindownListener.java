/*
 * Callback shared by the popups: item clicks pass the popup tag, a text and the view, and
 * dismissals pass only the tag.
 */
package com.rallarex.android.garvatra.popup;

import android.view.View;

public interface OnPopupWindownListener {
	public void onItemClick(int tag,String name,View view);
	public void onDismiss(int tag);
}
