/*
 * Callback that hands over a status listener to be paired with a name.
 */
package com.neusoft.qdriveauto.mine.offlinemapdata.inter;

public interface OfflineMapDataSetStatusInterfaceListener {
    
    public void setStatusInterface(String name, OfflineMapDataManagerStatusListener offlineMapDataManagerStatusListener);

}
