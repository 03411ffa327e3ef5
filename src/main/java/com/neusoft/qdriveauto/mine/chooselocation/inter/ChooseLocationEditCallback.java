/*
 * Reports an edit outcome: success, or failure with a numeric code and message.
 */
package com.neusoft.qdriveauto.mine.chooselocation.inter;

public interface ChooseLocationEditCallback {

    void onEditSuccess();

    void onEditFailure(int code, String message);

}
