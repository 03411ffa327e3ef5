/*
 * Callback for a click on a list item, passing its view and position.
 */
package com.neusoft.qdriveauto.music.adapter;

import android.view.View;

public interface OnItemClickListener {
	void onItemClick(View v, int position);
}
