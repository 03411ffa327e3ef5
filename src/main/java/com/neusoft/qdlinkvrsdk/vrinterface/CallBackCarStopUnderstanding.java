/*
 * Single no-argument callback an implementer receives to halt semantic understanding.
 */
package com.neusoft.qdlinkvrsdk.vrinterface;

public interface CallBackCarStopUnderstanding {

    /**
     * 停止语义理解
     */
    void vrCarStopUnderstanding();
}
