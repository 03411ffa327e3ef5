/*
 * Receives the adapter position of a tapped result row.
 */
package com.neusoft.qdriveauto.mapnavi.mapresult.inter;

public interface SearchResultClickListener {
    void onItemClick(int position);
}
