/*
 * Event wrapping one TripPushVo that describes a trip someone shared, handed to whoever receives
 * the event.
 */
package com.neusoft.qdsdk.bean.eventbusbean;

import com.neusoft.qdsdk.netty.vo.TripPushVo;

/**
 * 有人分享行程
 */

public class ShareTripEventBean {
  private TripPushVo newTrip;

  public ShareTripEventBean(TripPushVo newTrip) {
    this.newTrip = newTrip;
  }

  public TripPushVo getNewTrip() {
    return newTrip;
  }

  public void setNewTrip(TripPushVo newTrip) {
    this.newTrip = newTrip;
  }
}
