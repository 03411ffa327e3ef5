/*
 * Builds chat items for the voice conversation and reads a saved home or work place from the
 * collect store as a POI.
 */
package com.neusoft.qdriveauto.voice;

import android.graphics.Bitmap;

import com.neusoft.qdriveauto.mapnavi.collect.CollectModel;
import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.voice.bean.VoiceChatBean;

import java.util.List;

/**
 * VoiceModel  语音助手Model
 */
public class VoiceModel {

    /**
     * User messages are marked type 1 and keep the photo; app messages in addAppChatData are type
     * 0, have no photo and carry a click type.
     */
    public static VoiceChatBean addUserChatData(Bitmap userPhoto, String strMsg) {
        VoiceChatBean vcBean = new VoiceChatBean();
        vcBean.setType(1);
        vcBean.setUserPhoto(userPhoto);
        vcBean.setStrChatMsg(strMsg);
        return vcBean;
    }

    public static VoiceChatBean addAppChatData(String strChat, int clickType) {
        VoiceChatBean vcBean = new VoiceChatBean();
        vcBean.setType(0);
        vcBean.setUserPhoto(null);
        vcBean.setStrChatMsg(strChat);
        vcBean.setClickType(clickType);
        return vcBean;
    }

    /**
     * Copies position, title and address from the first saved entry of the given collect type;
     * returns null rather than an empty bean when there is no entry.
     */
    public static MyPoiBean getHomeOrWorkPOI(int type) {
        MyPoiBean myPoiBean = new MyPoiBean();
        List<CollectBean> collectBeanList = CollectModel.getCollectList(type);
        if (collectBeanList != null && collectBeanList.size() > 0) {
            CollectBean collectBean = collectBeanList.get(0);
            myPoiBean.setLatitude(collectBean.getLatitude());
            myPoiBean.setLongitude(collectBean.getLongitude());
            myPoiBean.setTitle(collectBean.getTitle());
            myPoiBean.setAddress(collectBean.getAddress());
        } else {
            myPoiBean = null;
        }
        return myPoiBean;
    }
}
