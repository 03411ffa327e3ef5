/*
 * One-method callback that hands a clicked entry's String to the implementer.
 */
package com.neusoft.qdriveauto.mapnavi.nearby.inter;

public interface NearByClassifyClickListener {
    void classifyOnClickListener(String text);
}
