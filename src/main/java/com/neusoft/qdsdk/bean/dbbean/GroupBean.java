/*
 * Describes a team group as a LitePal model: the group id, master id, counts, name, notice,
 * destination and a list of member beans. The removed flag is stored as an int and exposed as a
 * boolean. isMaster compares the master id with the current user's id from UserUtils, so it
 * depends on that user being set. Two string forms are offered: one with the member list and one
 * without.
 */
package com.neusoft.qdsdk.bean.dbbean;

import com.neusoft.qdsdk.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class GroupBean extends LitePalSupport {
    private int id;
    /**
     * unique = true keeps one saved row per groupId.
     */
    @Column(ignore = false, unique = true)
    private int groupId; //车队id
    private int groupMasterId; //群主id
    /**
     * Integer wrappers such as count and totalCount stay null until set, unlike inGroupCount,
     * which starts at 0.
     */
    private Integer count; //车队人数
    private String groupName; //车队名
    private Integer totalCount;
    private Integer inGroupCount = 0;
    private Integer outTime; //车队组队的有效时间
    private String destination; //车队目的地
    private String inGroupTime; //受邀入群时间
    protected String groupNumber; //艾特串
    private String groupNotice; //公告


    /**
     * Starts empty, but setUserList or the three-argument constructor can replace it with null;
     * getUserList guards that case.
     */
    private List<DBUserBean> userList = new ArrayList<>(); //车队内的车友列表
    /**
     * Stored as 1 for removed and 0 otherwise; setRemove writes only those two values.
     */
    private int isRemove; // 是否被踢出

    protected String errmsg;
    protected int errcode;

    /**
     * Includes userList, so each member's DBUserBean.toString is appended and the text grows with
     * the group size.
     */
    @Override
    public String toString() {
        return "GroupBean{" +
                "id=" + id +
                ", groupId=" + groupId +
                ", groupMasterId=" + groupMasterId +
                ", count=" + count +
                ", groupName='" + groupName + '\'' +
                ", totalCount=" + totalCount +
                ", inGroupCount=" + inGroupCount +
                ", outTime=" + outTime +
                ", destination='" + destination + '\'' +
                ", inGroupTime='" + inGroupTime + '\'' +
                ", groupNumber=" + groupNumber +
                ", userList=" + userList +
                ", isRemove=" + isRemove +
                '}';
    }

    /**
     * Same text as toString but without the member list, which keeps it short for large groups.
     */
    public String toStringAA() {
        return "GroupBean{" +
                "id=" + id +
                ", groupId=" + groupId +
                ", groupMasterId=" + groupMasterId +
                ", count=" + count +
                ", groupName='" + groupName + '\'' +
                ", totalCount=" + totalCount +
                ", inGroupCount=" + inGroupCount +
                ", outTime=" + outTime +
                ", destination='" + destination + '\'' +
                ", inGroupTime='" + inGroupTime + '\'' +
                ", groupNumber=" + groupNumber +
                ", isRemove=" + isRemove +
                '}';
    }

    /**
     * Only the value 1 counts as removed; 0 or any other stored value reads as false.
     */
    public boolean isRemove() {
        return isRemove == 1;
    }

    public void setRemove(boolean remove) {
        if (remove) {
            isRemove = 1;
        } else {
            isRemove = 0;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupMasterId() {
        return groupMasterId;
    }

    public void setGroupMasterId(int groupMasterId) {
        this.groupMasterId = groupMasterId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<DBUserBean> getUserList() {
        // When the field is null, a new empty list is returned and not stored, so items added to
        // it are lost.
        return userList == null ? new ArrayList<DBUserBean>() : userList;
    }

    public void setUserList(List<DBUserBean> userList) {
        this.userList = userList;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getInGroupCount() {
        return inGroupCount;
    }

    public void setInGroupCount(Integer inGroupCount) {
        this.inGroupCount = inGroupCount;
    }

    public Integer getOutTime() {
        return outTime;
    }

    public void setOutTime(Integer outTime) {
        this.outTime = outTime;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getInGroupTime() {
        return inGroupTime;
    }

    public void setInGroupTime(String inGroupTime) {
        this.inGroupTime = inGroupTime;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    /**
     * Sets only the name, notice and members; groupId and groupMasterId stay 0 and inGroupCount
     * keeps its initial 0.
     */
    public GroupBean(String groupName, String groupNotice, List<DBUserBean> userList) {
        this.groupName = groupName;
        this.groupNotice = groupNotice;
        this.userList = userList;
    }

    public GroupBean() {
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    /**
     * For example, if UserUtils reports user 7 and groupMasterId is 7 this is true; with
     * groupMasterId still 0 it is false for any nonzero user id.
     */
    public boolean isMaster() {
        return UserUtils.getUserId() == groupMasterId;
    }
}
