/*
 * Empty class with no fields or methods for the play detail screen.
 */
package com.neusoft.qdriveauto.music.playdetail;

public class PlayDetailModel {

}
