/*
 * Receives the index of a clicked province row or city row.
 */
package com.neusoft.qdriveauto.mine.chooselocation.inter;

public interface LocationClickListener {
    void onClickProvince(int position);

    void onClickCity(int position);
}
