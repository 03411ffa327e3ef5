/*
 * One body type is reused for several requests; each sender sets only the fields its request
 * needs, and the rest stay null or 0.
 */
package com.neusoft.qdsdk.netty.po;

/**
 * Group request body: a shared trip (600), a trip query (601), a dissolve (402) or a mic grab (409).
 */
public class TripPo {
    private int groupId;
    private MicParamPo micParam;
    private GpsPo gpsPo;
    private String nickname;
    private String destination;

    public TripPo() {
    }

    /**
     * Only groupId is set here; micParam, gpsPo, nickname and destination stay null.
     */
    public TripPo(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setMicParam(MicParamPo micParam) {
        this.micParam = micParam;
    }

    public void setGpsPo(GpsPo gpsPo) {
        this.gpsPo = gpsPo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }
}
