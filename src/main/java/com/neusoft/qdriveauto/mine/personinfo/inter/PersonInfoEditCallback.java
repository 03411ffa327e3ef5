package com.neusoft.qdriveauto.mine.personinfo.inter;

import com.neusoft.qdriveauto.mine.chooselocation.inter.ChooseLocationEditCallback;

/**
 * Outcome of a profile edit: the same callback as a location edit.
 */
public interface PersonInfoEditCallback extends ChooseLocationEditCallback {
}
