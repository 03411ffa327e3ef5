// Stand-in for the Ximalaya open SDK's PlayableModel: the id and kind of anything the player plays.
package com.ximalaya.ting.android.opensdk.model;

public class PlayableModel {

    private long dataId;
    private String kind;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * Two models are the same sound when their ids are equal; lists find tracks by this.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PlayableModel && ((PlayableModel) o).dataId == dataId;
    }

    @Override
    public int hashCode() {
        return (int) (dataId ^ (dataId >>> 32));
    }
}
