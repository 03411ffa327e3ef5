/*
 * Declares no fields or methods; neither NewFriendPresenter nor NewFriendView uses it.
 */
package com.neusoft.qdriveauto.friend.newfriend;

public class NewFriendModel {
}
