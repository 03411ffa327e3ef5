/*
 * Keeps in-memory copies of friend, group and group-member lists in static fields and reads or
 * writes the database through DBUtils. The methods are grouped by topic into the nested classes
 * Friend, Talk, ApplyFriend, Group and ChatNote. Most caches are paired with a static boolean:
 * their setters write to the database and set the flag to false, and the next getter reloads from
 * the database when the flag is false or the cache is null or empty. Calls with no cache go
 * straight to DBUtils or LitePal. All state is static, so every caller shares one copy.
 */
package com.neusoft.qdsdk.utils;

import android.content.ContentValues;

import com.neusoft.qdsdk.bean.dbbean.ChatNoteBean;
import com.neusoft.qdsdk.bean.dbbean.CurrentGroupUserBean;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.EnterGroupUserBean;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.bean.dbbean.TalkBean;
import com.neusoft.qdsdk.myasynctask.GroupAsyncTask;
import com.neusoft.qdsdk.myasynctask.TaskCallBack;
import com.neusoft.qdsdk.netty.vo.FriendApplyVo;
import com.neusoft.qdsdk.netty.vo.GroupVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 缓存数据工具类
 */
public class CaCheUtils {

    /**
     * Filled by Friend.getUserFriendList; the clear methods set it to null, which forces the next
     * read to reload.
     */
    protected static List<DBUserBean> userFriendList = new ArrayList<>();//用户好友列表
    private static Map<Integer, DBUserBean> friendMap = new HashMap<>();//用户好友Map
    /**
     * True while friendMap reflects the loaded friend list; setUserFriendList sets it to false.
     */
    public static boolean friendMapIsNew = false;//好友map是否新建
    /**
     * False forces Friend.getUserFriendList to query the database on its next call.
     */
    public static boolean isUpdateFriendList = false;//是否更新好友列表
    /**
     * Assigned by setUserGroupList, getOrderGroupList and getUserGroupList, so whichever ran last
     * decides what getUserGroupList returns.
     */
    private static List<GroupBean> userGroupList;//用户分组列表
    /**
     * Has no freshness flag; it changes only by assignment, either through setOnlineMemberList or
     * directly, since it is public.
     */
    public static List<DBUserBean> onlineMemberList;//在线人员列表
    public static boolean isUpdateOrderGroupList = false;//是否更新公用群聊列表
    private static List<EnterGroupUserBean> enterGroupUserBeanList = new ArrayList<>();//加入群聊时的用户列表
    /**
     * Guards enterGroupUserBeanList: false makes getEnterGroupUserList and getEnterGroupUserMap
     * reload it.
     */
    public static boolean isEnterGroupUserList = false;//是否更新用户列表
    private static Map<Integer, EnterGroupUserBean> enterGroupUserMap = new HashMap<>();//群聊时的用户Map
    /**
     * Guards enterGroupUserMap for getEnterGroupUser; getEnterGroupUserMap rebuilds that same map
     * without reading or setting this flag.
     */
    public static boolean enterGroupUserMapIsNew = false;//群聊人员map是否新建

    /**
     * 清除好友列表
     */
    public void clearUserFriendInfo() {
        // Drops only the list reference. friendMap and friendMapIsNew stay as they are, so
        // isHaveThisFriend keeps answering from the existing map, while the next getUserFriendList
        // reloads because the list is null.
        userFriendList = null;
    }

    /**
     * 清除用户群组信息
     */
    public void clearUserGroupInfo() {
        // The next getOrderGroupList reloads because the list is null, and getUserGroupList stores
        // and returns a new empty list instead.
        userGroupList = null;
    }

    public static class Friend {

        /**
         * 获取好友列表
         *
         * @return
         */
        public static List<DBUserBean> getUserFriendList() {
            // Reloads when the flag is false or the list is null or empty, so an empty database
            // result is queried again on every call.
            if (!isUpdateFriendList || userFriendList == null || userFriendList.size() == 0) {
                userFriendList = DBUtils.User.getUserFriendList();
                isUpdateFriendList = true;
            }
            return userFriendList;
        }

        /**
         * 获取指定用户信息
         *
         * @param userId
         * @return
         */
        public static DBUserBean getUserFriend(int userId) {
            // Scans the cached list linearly and returns the first entry with that id, or null
            // when none matches.
            List<DBUserBean> userFriends = getUserFriendList();
            for (int i = 0; i < userFriends.size(); i++) {
                if (userFriends.get(i).getUserId() == userId) {
                    return userFriends.get(i);
                }
            }
            return null;
        }

        public static DBUserBean getMyFriendBean(int userId){
            // Skips the cached list and asks the database directly.
            return  DBUtils.User.getMyFriendBean(userId);
        }

        /**
         * 是否包含该好友
         *
         * @param userId
         * @return
         */
        public static boolean isHaveThisFriend(int userId) {
            if (friendMap == null) {
                friendMap = new HashMap<>();
            }
            // A refill clears the map first, then adds the current friends.
            if (!friendMapIsNew || friendMap.isEmpty()) {
                friendMap.clear();
                List<DBUserBean> userFriendList = getUserFriendList();
                for (int i = 0; i < userFriendList.size(); i++) {
                    friendMap.put(userFriendList.get(i).getUserId(), userFriendList.get(i));
                }
                friendMapIsNew = true;
            }
            // Keys are user ids, so a later entry with a duplicate id replaces an earlier one; for
            // example, ids 5, 7 and 5 give a two-entry map, and asking about 5 returns true.
            return friendMap.get(userId) != null;
        }

        /**
         * 插入用户列表
         *
         * @param userList
         */
        public static void setUserFriendList(List<DBUserBean> userList) {
            // Writes to the database, then marks both the list and the map stale; the in-memory
            // list is not replaced here, so the next read reloads it.
            DBUtils.User.insertUserFriendList(userList);
            isUpdateFriendList = false;
            friendMapIsNew = false;
        }

        /**
         * 清除好友列表
         */
        public static void clearUserFriendInfo() {
            // Same effect as the outer clearUserFriendInfo: friendMap is kept.
            userFriendList = null;
        }

    }


//==============================================聊天相关==========================================================


    public static class Talk {

        /**
         * 获取聊天数据
         * @param startPage
         * @param endPage
         * @return
         */
        public static List<TalkBean> getBeforePageChat(long startPage,long endPage){
            // Reads the page range from the database on each call; nothing is cached.
            return DBUtils.Talk.getPageChat(startPage,endPage);
        }

    }

    public static class ApplyFriend {

        /**
         * 获取好友申请列表
         * @return
         */
        public static List<FriendApplyVo> getUserFriendApplyList() {
            // Read from the database each time, with no in-memory copy.
            return DBUtils.User.getFriendAddList();
        }


        public static void setUserFriendApplyList(List<FriendApplyVo> friendApplyVos) {
            // A null or empty list is ignored, and nothing is written.
            if(friendApplyVos != null && friendApplyVos.size() > 0) {
                DBUtils.User.insertFriendAddList(friendApplyVos);
            }

        }

        /**
         * 获取添加好友请求
         * @param friendId
         * @return
         */
        public static FriendApplyVo getFriendAdd(int friendId){
            return DBUtils.User.getFriendAdd(friendId);
        }
    }

//==============================================群组==========================================================

    public static class Group {

        /**
         * 获取是否在群内
         *
         * @param groupInfo
         * @return
         */
        public static boolean isIncludeMySelf(GroupVo groupInfo) {
            // groupInfo and its user list must be non-null. The scan looks for the id from
            // UserUtils.getUserId and stops at the first match; an empty user list gives false.
            boolean isIncludeMyself = false;
            for (int i = 0; i < groupInfo.getUserList().size(); i++) {
                if (UserUtils.getUserId() == groupInfo.getUserList().get(i).getUserId()) {
                    isIncludeMyself = true;
                    break;
                }
            }
            return isIncludeMyself;
        }

        /**
         * 设置用户加入的群组列表
         *
         * @param userGroupList
         */
        public static void setUserGroupList(List<GroupBean> userGroupList) {
            // The same list object is kept in memory, but the flag is cleared. getUserGroupList
            // returns this list until the next getOrderGroupList replaces it with a database
            // reload.
            DBUtils.Group.insertGroupMessage(userGroupList);
            CaCheUtils.userGroupList = userGroupList;
            CaCheUtils.isUpdateOrderGroupList = false;
        }

        /**
         * 获取公用群聊列表
         *
         * @return
         */
        public static List<GroupBean> getOrderGroupList() {
            // Reloads when the cache is stale, null or empty. Groups from
            // getMyOrderMasterGroupList come first, and those from getOtherOrderMasterGroupList
            // are appended to that same list.
            if (!CaCheUtils.isUpdateOrderGroupList || CaCheUtils.userGroupList == null || CaCheUtils.userGroupList.size() <= 0) {
                CaCheUtils.userGroupList = DBUtils.Group.getMyOrderMasterGroupList();
                CaCheUtils.userGroupList.addAll(DBUtils.Group.getOtherOrderMasterGroupList());
                CaCheUtils.isUpdateOrderGroupList = true;
            }
            return CaCheUtils.userGroupList;
        }

        public static void getOrderGroupList(TaskCallBack<List<GroupBean>> taskCallBack) {
            // Starts a GroupAsyncTask and returns at once; the result reaches the caller only
            // through taskCallBack.
            new GroupAsyncTask(taskCallBack).execute();
        }

        /**
         * 获取群列表
         *
         * @return
         */
        public static List<GroupBean> getUserGroupList() {
            // Never returns null. The empty list created here is stored, and getOrderGroupList
            // still reloads over it because its size is zero.
            if (CaCheUtils.userGroupList == null) {
                CaCheUtils.userGroupList = new ArrayList<>();
            }
            return CaCheUtils.userGroupList;
        }

        /**
         * 清除用户群组信息
         */
        public static void clearUserGroupInfo() {
            // Same as the outer clearUserGroupInfo.
            userGroupList = null;
        }

        /**
         * 获取在线用户列表
         *
         * @return
         */
        public static List<DBUserBean> getOnlineMemberList() {
            // Never returns null; a missing list becomes an empty list, which is stored.
            if (CaCheUtils.onlineMemberList == null) {
                CaCheUtils.onlineMemberList = new ArrayList<>();
            }
            return CaCheUtils.onlineMemberList;
        }

        /**
         * 设置在线人员列表
         *
         * @param onlineMemberList
         */
        public static void setOnlineMemberList(List<DBUserBean> onlineMemberList) {
            // Stores the reference as given; null is accepted and becomes an empty list on the
            // next get.
            CaCheUtils.onlineMemberList = onlineMemberList;
        }

        /**
         * 删除该用户从群聊列表
         *
         * @param userId
         */
        public static void delCurrentGroupUserList(List<DBUserBean> userId) {
            // Changes only the database; no cached list or flag in this class is updated.
            DBUtils.Group.delCurrentGroupUserList(userId);
        }


        /**
         * 清除加入群聊时用户列表
         */
        public static void clearCurrentGroupUserList() {
            // Database only; the cached lists and flags here keep their contents.
            DBUtils.Group.clearCurrentGroupUserList();
        }

        /**
         * 获取加入群聊该用户信息
         *
         * @param userId
         * @return
         */
        public static EnterGroupUserBean getEnterGroupUser(int userId) {
            if (enterGroupUserMap.isEmpty()) {
                enterGroupUserMap = new HashMap<>();
            }
            // Rebuilds the map from the database when it is marked stale or is empty; otherwise it
            // answers from memory.
            if (!CaCheUtils.enterGroupUserMapIsNew || enterGroupUserMap.isEmpty()) {
                List<EnterGroupUserBean> enterGroupUserList = DBUtils.Group.getEnterGroupUserList();
                enterGroupUserMap.clear();
                for (int i = 0; i < enterGroupUserList.size(); i++) {
                    enterGroupUserMap.put(enterGroupUserList.get(i).getUserId(), enterGroupUserList.get(i));
                }
                CaCheUtils.enterGroupUserMapIsNew = true;
            }
            // Returns null when the id is not among the loaded group users.
            return enterGroupUserMap.get(userId);
        }

        public static void insertEnterGroupUserList(List<DBUserBean> currentGroupUserBeans){
            // Marks the map and the list stale before writing, so the next reads reload them.
            CaCheUtils.enterGroupUserMapIsNew = false;
            CaCheUtils.isEnterGroupUserList = false;
            DBUtils.Group.insertEnterGroupUserList(currentGroupUserBeans);
        }


        /**
         * 获取加入群聊时用户列表
         *
         * @return
         */
        public static List<EnterGroupUserBean> getEnterGroupUserList() {
            // The empty branch reuses the cached list when it is fresh and non-empty; otherwise
            // the list is reloaded and marked fresh. An empty result sets the flag but still
            // reloads next time, because a size of 0 fails the check.
            if (CaCheUtils.isEnterGroupUserList && enterGroupUserBeanList != null && enterGroupUserBeanList.size() > 0) {

            } else {
                CaCheUtils.isEnterGroupUserList = true;
                enterGroupUserBeanList = DBUtils.Group.getEnterGroupUserList();
            }
            return enterGroupUserBeanList;
        }

        /**
         * 获取加入群聊时MAP用户列表
         *
         * @return
         */
        public static Map<Integer, EnterGroupUserBean> getEnterGroupUserMap() {
            // Always clears and refills the shared enterGroupUserMap, from either the cached or
            // the freshly loaded list. Callers receive that shared map, so a later refill changes
            // the map they hold.
            if (CaCheUtils.isEnterGroupUserList && enterGroupUserBeanList != null && enterGroupUserBeanList.size() > 0) {
                enterGroupUserMap.clear();
                for (int i = 0; i < enterGroupUserBeanList.size(); i++) {
                    enterGroupUserMap.put(enterGroupUserBeanList.get(i).getUserId(), enterGroupUserBeanList.get(i));
                }
                return enterGroupUserMap;
            } else {
                CaCheUtils.isEnterGroupUserList = true;
                enterGroupUserBeanList = DBUtils.Group.getEnterGroupUserList();
            }
            enterGroupUserMap.clear();
            for (int i = 0; i < enterGroupUserBeanList.size(); i++) {
                enterGroupUserMap.put(enterGroupUserBeanList.get(i).getUserId(), enterGroupUserBeanList.get(i));
            }
            return enterGroupUserMap;
        }

        /**
         * 获取可以加入当前群组的人员列表
         *
         * @param groupId
         * @return
         */
        public static List<DBUserBean> getAddGroupUserList(int groupId) {
            // Returns friends not already in the group. Members come from the entered-group list
            // when groupId is the current group in UserUtils, and from the current-group table
            // otherwise. Example: friends 1, 2, 3 and members 2, 4 give 1 and 3, and member 4 is
            // ignored. The order follows the HashMap, not the friend list.
            List<DBUserBean> userFriendList = Friend.getUserFriendList();
            List<DBUserBean> addList = new ArrayList<>();
            List<DBUserBean> inGroupUserList = new ArrayList<>();
            if (UserUtils.getInstance().getGroupId() == groupId) {
                // These addAll calls compile because both bean types are subtypes of DBUserBean.
                inGroupUserList.addAll(CaCheUtils.Group.getEnterGroupUserList());
            } else {
                inGroupUserList.addAll(CaCheUtils.Group.getCurrentGroupUserList());
            }
            Map<Integer, DBUserBean> userBeanMap = new HashMap<>();
            for (DBUserBean userBean : userFriendList) {
                userBeanMap.put(userBean.getUserId(), userBean);
            }
            for (int i = 0; i < inGroupUserList.size(); i++) {
                userBeanMap.remove(inGroupUserList.get(i).getUserId());
            }
            addList.addAll(userBeanMap.values());
            return addList;
        }

        /**
         * 获取当前加入群聊用户列表
         * @return
         */
        public static List<CurrentGroupUserBean> getCurrentGroupUserList(){
            // Reads from the database on every call.
            return DBUtils.Group.getCurrentGroupUserList();

        }

        /**
         * 获取可以创建群聊人员列表
         *
         * @return
         */
        public static List<DBUserBean> getAddCreateGroupUserList() {
            // Works like getAddGroupUserList but always subtracts the current-group table, never
            // the entered-group list, and returns a new list.
            List<DBUserBean> currentGroupUserBeans = new ArrayList<>();
            currentGroupUserBeans.addAll(CaCheUtils.Group.getCurrentGroupUserList());

            List<DBUserBean> addGroupBeans = new ArrayList<>();
            addGroupBeans.addAll(CaCheUtils.Friend.getUserFriendList());

            Map<Integer, DBUserBean> userBeanMap = new HashMap<>();
            for (DBUserBean userBean : addGroupBeans) {
                userBeanMap.put(userBean.getUserId(), userBean);
            }
            for (int i = 0; i < currentGroupUserBeans.size(); i++) {
                userBeanMap.remove(currentGroupUserBeans.get(i).getUserId());
            }
            return new ArrayList<>(userBeanMap.values());
        }

        /**
         * 获取关闭群时的用户列表
         *
         * @param groupId
         * @return
         */
        public static List<DBUserBean> getDelGroupUserList(int groupId) {
            // Returns a new list, so callers can add or remove entries without changing the cached
            // entered-group list.
            List<DBUserBean> currentGroupUserBeans = new ArrayList<>();
            if (UserUtils.getInstance().getGroupId() == groupId) {
                currentGroupUserBeans.addAll(Group.getEnterGroupUserList());
            } else {
                currentGroupUserBeans.addAll(Group.getCurrentGroupUserList());
            }
            return currentGroupUserBeans;
        }

        /**
         * 获取修改群时原有用户
         *
         * @param groupId
         * @return
         */
        public static List<DBUserBean> getNowInGroupUserList(int groupId) {
            // Uses the same source choice as getDelGroupUserList and also copies into a new list.
            List<DBUserBean> nowInGroupUserBeans = new ArrayList<>();
            if (UserUtils.getInstance().getGroupId() == groupId) {
                nowInGroupUserBeans.addAll(Group.getEnterGroupUserList());
            } else {
                nowInGroupUserBeans.addAll(Group.getCurrentGroupUserList());
            }
            return nowInGroupUserBeans;
        }


        /**
         * 保存新加入群聊用户
         *
         * @param userBeans
         */
        public static void addCurrentGroupUserList(List<DBUserBean> userBeans) {
            // A database write only; the entered-group caches and their flags are untouched.
            DBUtils.Group.addCurrentGroupUserList(userBeans);
        }

        public static void insertCurrentGroupUserList(List<DBUserBean> userBeans) {
            // Also a database write only, with no cache or flag change here.
            DBUtils.Group.insertCurrentGroupUserList(userBeans);
        }

        public static GroupBean getGroup(int groupId){
            // A single database lookup; userGroupList is not consulted.
            return DBUtils.Group.getGroupMessage(groupId);
        }
    }

    public static class ChatNote {
        /**
         * 获取新留言
         * @return
         */
        public static List<DBUserBean> getChatNoteList() {
            // Read from the database on every call.
            return DBUtils.ChatNote.getNewChatNoteList();
        }

        /**
         * 将该好友的留言标记为已读
         * @param friendId
         */
        public static void readChatNote(int friendId){
            // Sets is_read to 1 on every ChatNoteBean row whose friend_id equals friendId in one
            // LitePal updateAll, passing the id as a bound string argument.
            ContentValues values = new ContentValues();
            values.put("is_read",1);
            LitePal.updateAll(ChatNoteBean.class,values,"friend_id = ?",String.valueOf(friendId));
        }
    }
}
