/*
 * BaseBean value holding one mutable int, inGroupCount; toString prints it, so a count of 3 gives
 * OnlineNumVo{inGroupCount=3}.
 */
package com.neusoft.qdsdk.netty;

public class OnlineNumVo extends BaseBean {
    private int inGroupCount;

    public OnlineNumVo(int inGroupCount) {
        this.inGroupCount = inGroupCount;
    }

    public int getInGroupCount() {
        return inGroupCount;
    }

    public void setInGroupCount(int inGroupCount) {
        this.inGroupCount = inGroupCount;
    }

    @Override
    public String toString() {
        return "OnlineNumVo{" +
                "inGroupCount=" + inGroupCount +
                '}';
    }
}
