/*
 * Sends a location edit through QDNettyUtils and forwards the result to a
 * ChooseLocationEditCallback, so the presenter never touches the network listener directly.
 */
package com.neusoft.qdriveauto.mine.chooselocation;

import com.neusoft.qdriveauto.mine.chooselocation.inter.ChooseLocationEditCallback;
import com.neusoft.qdsdk.bean.locationbean.CityBean;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.QDNettyUtils;

public class ChooseLocationModel {
    public static void edit(CityBean cityBean, String provinceName, final ChooseLocationEditCallback chooseLocationEditCallback){
        // The two CallbackListener2 outcomes map one to one onto the edit callback; the callback
        // must not be null, because both branches call it without a check.
        QDNettyUtils.User.editLocation(cityBean, provinceName, new CallbackListener2() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                chooseLocationEditCallback.onEditFailure(errorCode,errorMessage);
            }

            @Override
            public void onSuccess() {
                chooseLocationEditCallback.onEditSuccess();
            }
        });
    }
}
