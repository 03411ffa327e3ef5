/*
 * Holds one chat group's data as a BaseBean subtype: id, name, notice, master, counts, timing,
 * destination and member list, filled through several constructors or setters. Group identity
 * rests only on groupId, because equals and hashCode both use it. Collections therefore treat two
 * instances with the same id as one group. isShowIcon compares groupMasterId with the id UserUtils
 * reports for the current user. getUserList creates its list on first read, so callers can add
 * members directly.
 */
package com.neusoft.qdsdk.netty.vo;

import com.neusoft.qdsdk.bean.locationbean.UserInfo;
import com.neusoft.qdsdk.netty.BaseBean;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupVo extends BaseBean {
    private int groupId; // ######群ID
    private String groupName;// ########群名
    private String groupNotice;// ######群公告

    private int groupMasterId;// ########群主ID

    private Integer status;// ########群状态
    private Integer totalCount; // ########群总人数
    /**
     * Starts at 0 rather than null, but the two constructors taking signCount overwrite it, so
     * passing a null signCount leaves it null.
     */
    private Integer inGroupCount = 0; // ######在群的有效人数
    /**
     * Null until it is set or first read through getUserList.
     */
    private List<UserInfo> userList;
    private String groupNumber;
    private Integer count; //########行车在群人数
    private Integer outTime; //####群员离开的超时时间

    private String destination; // 行程目的地

    /**
     * Defaults to true; only setRemoveUser changes it, and only toGroupString prints it.
     */
    private boolean removeUser = true; // 判断是否是删除用户

    private String inGroupTime; // 用户在群中的时间

    public String getInGroupTime() {
        return inGroupTime;
    }

    public void setInGroupTime(String inGroupTime) {
        this.inGroupTime = inGroupTime;
    }

    public boolean isRemoveUser() {
        return removeUser;
    }

    public void setRemoveUser(boolean removeUser) {
        this.removeUser = removeUser;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public Integer getOutTime() {
        return outTime;
    }

    public void setOutTime(Integer outTime) {
        this.outTime = outTime;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public int getGroupId() {
        if (groupId == 0) {
            groupId = 0;
        }
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public int getGroupMasterId() {
        return groupMasterId;
    }

    public void setGroupMasterId(int groupMasterId) {
        this.groupMasterId = groupMasterId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    /**
     * When the field is null, creates an empty ArrayList and keeps it, so the result is never null
     * and items added to it stay in this object. After setUserList(null), the next call makes a
     * fresh empty list.
     */
    public List<UserInfo> getUserList() {
        if (userList == null) {
            userList = new ArrayList<>();
        }
        return userList;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }

    /**
     * groupMasterId is an int, so a null Integer here throws NullPointerException on unboxing; the
     * same holds for userId and groupMasterId in the later constructors.
     */
    public GroupVo(String groupName, String groupNotice, Integer groupMasterId) {
        super();
        this.groupName = groupName;
        this.groupNotice = groupNotice;
        this.groupMasterId = groupMasterId;
    }

    public GroupVo() {
        super();
    }

    public GroupVo(int groupId) {
        super();
        this.groupId = groupId;
    }

    /**
     * The count argument fills totalCount, signCount fills inGroupCount and userId fills
     * groupMasterId; the count field itself stays null. The list is stored as passed, so later
     * changes to it show up here.
     */
    public GroupVo(int groupId, String groupName, String groupNotice,
                   Integer userId, Integer status, List<UserInfo> userList, Integer count, Integer signCount, String groupNumber) {
        super();
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupNotice = groupNotice;
        this.groupMasterId = userId;
        this.status = status;
        this.userList = userList;
        this.totalCount = count;
        this.inGroupCount = signCount;
        this.groupNumber = groupNumber;
    }

    /**
     * Same field mapping as the constructor above, but groupId keeps its default of 0.
     */
    public GroupVo(String groupName, String groupNotice, Integer userId, Integer status, List<UserInfo> userList, Integer count, Integer signCount, String groupNumber) {
        super();
        this.groupName = groupName;
        this.groupNotice = groupNotice;
        this.groupMasterId = userId;
        this.status = status;
        this.userList = userList;
        this.totalCount = count;
        this.inGroupCount = signCount;
        this.groupNumber = groupNumber;
    }

    public GroupVo(String groupName, String groupNotice, List<UserInfo> userList) {
        super();
        this.groupName = groupName;
        this.groupNotice = groupNotice;
        this.userList = userList;
    }

    public GroupVo(String groupName, String groupNotice, List<UserInfo> userList, Integer groupMasterId) {
        super();
        this.groupName = groupName;
        this.groupNotice = groupNotice;
        this.userList = userList;
        this.groupMasterId = groupMasterId;
    }

    /**
     * Prints userList but leaves out count, outTime, destination and removeUser; toGroupString
     * does the reverse, printing those fields and leaving out userList.
     */
    @Override
    public String toString() {
        return "GroupVo{" + "groupId=" + groupId + ", groupName='" + groupName
                + '\'' + ", groupNotice='" + groupNotice + '\''
                + ", groupMasterId=" + groupMasterId + ", inGroupTime=" + inGroupTime + ", status=" + status
                + ", totalCount=" + totalCount + ", inGroupCount=" + inGroupCount + ", groupNumber='" + groupNumber + '\'' + ", userList=" + userList + '}';
    }

    public String toGroupString() {
        return "GroupVo{" + "groupId=" + groupId + ", groupName='" + groupName
                + '\'' + ", groupNotice='" + groupNotice + '\''
                + ", groupMasterId=" + groupMasterId + ", status=" + status
                + ", totalCount=" + totalCount + ", inGroupCount=" + inGroupCount + ", groupNumber='" + groupNumber + '\'' + ", count=" + count + ", outTime=" + outTime + ", destination='" + destination + '\'' + ", removeUser=" + removeUser + ", inGroupTime='" + inGroupTime + '\'' + '}';
    }

    /**
     * True when the id from UserUtils.getUserId() equals groupMasterId: with current user 12, a
     * groupMasterId of 12 gives true and 13 gives false.
     */
    public boolean isShowIcon() {
        return UserUtils.getUserId() == groupMasterId;
    }

    /**
     * Any other GroupVo with the same groupId is equal, whatever its name or members: group 7
     * named A and group 7 named B match, so List.contains or remove finds either. Instances built
     * without an id all have groupId 0 and so equal each other. Arguments that are not GroupVo go
     * to the superclass equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof GroupVo) {
            return this.groupId == ((GroupVo) o).getGroupId();
        }
        return super.equals(o);
    }

    /**
     * Returns groupId itself, so objects that equals calls equal land in the same hash bucket; a
     * HashSet given group 7 named A and then group 7 named B keeps only the first.
     */
    @Override
    public int hashCode() {
        return this.groupId;
    }
}
