/*
 * Callback for a successful location, which receives the resolved city name.
 */
package com.neusoft.qdriveauto.mapnavi.inter;

public interface LocationSuccessListener {
    void onLocationSuccess(String city);
}
