/*
 * Receives the adapter position of the tapped route row.
 */
package com.neusoft.qdriveauto.mapnavi.routeresult.inter;

public interface RouteResultClickListener {
    void onItemClick(int position);
}
