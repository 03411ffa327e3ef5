/*
 * Declares an empty class with no fields or methods.
 */
package com.neusoft.qdriveauto.friend.creategroup;

public class CreanGroupEventBean {

}
