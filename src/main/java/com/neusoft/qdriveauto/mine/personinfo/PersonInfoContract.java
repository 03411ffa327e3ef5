/*
 * Pairs a presenter that sends profile edits, either by type code and text or by sex value, with a
 * view that is told whether each edit succeeded or failed.
 */
package com.neusoft.qdriveauto.mine.personinfo;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.neusoft.qdsdk.common.EditContentBean;

public interface PersonInfoContract {

    interface Presenter extends BasePresenter {
        void edit(int type, String content);

        void edit(EditContentBean.Sex sex);
    }

    interface View extends BaseView<Presenter> {
        void onEditSuccess();

        void onEditFailure(int errType,String errMsg);
    }
}
