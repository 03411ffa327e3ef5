package com.neusoft.qdriveauto.mine.personinfo.pickerview.listener;

import android.view.View;

/**
 * Hands the picker's inflated custom layout to the caller, which wires its buttons.
 */
public interface CustomListener {

    void customLayout(View v);
}
