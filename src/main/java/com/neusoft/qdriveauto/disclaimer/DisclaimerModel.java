/*
 * Holds no state; its only member is an empty public constructor.
 */
package com.neusoft.qdriveauto.disclaimer;

public class DisclaimerModel{


    public DisclaimerModel() {

    }
}
