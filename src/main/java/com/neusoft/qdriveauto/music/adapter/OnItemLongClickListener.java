/*
 * Callback for a long click on a list item by view and position, returning a boolean.
 */
package com.neusoft.qdriveauto.music.adapter;

import android.view.View;

public interface OnItemLongClickListener {
	boolean onItemLongClick(View v,int position);
}
