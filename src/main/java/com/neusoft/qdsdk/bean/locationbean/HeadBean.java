/*
 * Holds one selectable avatar: its id, the image resource that shows it, and whether it is
 * currently chosen.
 */
package com.neusoft.qdsdk.bean.locationbean;

public class HeadBean {
    private int headId;  //头像uid
    private int headRes; //头像对应的图片资源
    private boolean isChoose;

    /**
     * Arguments come in the order id, chosen flag, resource, which differs from the order of the
     * fields above.
     */
    public HeadBean(int headId, boolean isChoose, int headRes) {
        this.headId = headId;
        this.isChoose = isChoose;
        this.headRes = headRes;
    }

    public int getHeadRes() {
        return headRes;
    }

    public void setHeadRes(int headRes) {
        this.headRes = headRes;
    }

    public int getHeadId() {
        return headId;
    }

    public void setHeadId(int headId) {
        this.headId = headId;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
