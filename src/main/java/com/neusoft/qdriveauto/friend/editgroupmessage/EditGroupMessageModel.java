/*
 * Declares an empty class; it defines no fields or methods.
 */
package com.neusoft.qdriveauto.friend.editgroupmessage;

public class EditGroupMessageModel {
}
