/*
 * Event carrying a group id and the kind of change made to that group. The one-argument
 * constructor leaves changeType null, so receivers must handle a missing change kind.
 */
package com.neusoft.qdsdk.bean.eventbusbean;

/**
 * 用于更新群组数据
 */

public class GroupChangeBean {
    private GroupChangeType changeType;

    public GroupChangeType getChangeType() {
        return changeType;
    }

    public void setChangeType(GroupChangeType changeType) {
        this.changeType = changeType;
    }

    private int groupId;

    public GroupChangeBean(int groupId){
        this.groupId=groupId;
    }

    public GroupChangeBean(GroupChangeType changeType, int groupId) {
        this.changeType = changeType;
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * The three kinds of change a receiver may see for the group named by groupId.
     */
    public enum GroupChangeType {
        UPDATE_GROUP, GREAT_GROUP, EXIT_GROUP


    }

}
