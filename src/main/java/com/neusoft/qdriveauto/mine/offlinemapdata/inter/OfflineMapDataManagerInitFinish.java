/*
 * Single callback signalling that the offline map manager is ready.
 */
package com.neusoft.qdriveauto.mine.offlinemapdata.inter;

public interface OfflineMapDataManagerInitFinish {
    
    /**
    * 初始化完成，可以使用
    */
    public void finish();

}
