/*
 * Stores and reads the SDK's local chat, friend, friend-request and team data through LitePal,
 * grouped into nested static classes by table family. Talk saves a chat row and then keeps a
 * per-friend ChatNoteBean summary in step through ChatNote, keyed by friend_id. User saves friend
 * rows, creates a summary row for new friends and marks matching friend requests as added. Several
 * writers clear flags on CaCheUtils and UserUtils so that cached friend and team lists get
 * reloaded. Paged chat reads fetch newest first with a limit, then reverse to oldest first.
 */
package com.neusoft.qdsdk.utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.neusoft.qdsdk.bean.dbbean.ChatFileBean;
import com.neusoft.qdsdk.bean.dbbean.ChatNoteBean;
import com.neusoft.qdsdk.bean.dbbean.CurrentGroupUserBean;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.EnterGroupUserBean;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.bean.dbbean.TalkBean;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.netty.vo.FriendApplyVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class DBUtils {

    public static class Talk {

        /**
         * Selects rows whose synchronizationtype is below 1 (for example 0), newest first by
         * create_time, then reverses the list so callers get them oldest first.
         */
        public static List<TalkBean> getUnknownStateChat() {
            List<TalkBean> talkBeans = LitePal.where("synchronizationtype < ?", String.valueOf(1))
                    .order("create_time desc")
                    .find(TalkBean.class);
            Collections.reverse(talkBeans);
            return talkBeans;
        }

        /**
         * Fetches at most 10 rows for one friend on one side of time: older than time when isGt is
         * false, newer when it is true. Either way the query keeps the 10 newest matches and
         * reverse puts them oldest first. Example: with 25 rows older than time, the 10 most
         * recent of those come back oldest first, and the first row's create_time is the bound for
         * the next older page.
         */
        public static List<TalkBean> getPageChat(long friendId, long time, boolean isGt) {
            String gtString = "friend_id=? and create_time>?";
            String ltString = "friend_id=? and create_time<?";
            List<TalkBean> talkBeans = LitePal.where(isGt ? gtString : ltString, String.valueOf(friendId),
                    String.valueOf(time)).order("create_time desc").limit(10).find(TalkBean.class);
            Collections.reverse(talkBeans);
            ChatLog.e("===getPageChat="+talkBeans.size());
            ChatLog.e("===lt(time)=="+time);
            return talkBeans;

        }

        /**
         * The default direction reads rows older than time.
         */
        public static List<TalkBean> getPageChat(long friendId, long time) {
            return getPageChat(friendId, time, false);
        }

        public static void updateTalk(TalkBean talkBean) {
            // Writes the bean's fields to the row whose id is the bean's own id.
            talkBean.update(talkBean.getId());
        }

        /**
         * 指定好友聊天信息
         *
         * @param friendId
         * @return
         */

        public static List<TalkBean> queryAppointChatList(long friendId) {
            // Takes the newest 10 messages with one friend, then reverses them so the list reads
            // oldest to newest.
            List<TalkBean> talkBeans = LitePal.where("friend_id =?", String.valueOf(friendId)).order("create_time desc").limit(10).find(TalkBean.class);
            Collections.reverse(talkBeans);
            return talkBeans;
        }

        /**
         * 查找最新一条 获取因子 时间
         *
         * @return
         */
        public static long getFriendChatLast() {
            // Loads only create_time from the newest row; returns 0 when the talk table is empty.
            TalkBean talkBean = LitePal.select("create_time").order("create_time desc").findFirst(TalkBean.class);
            if (talkBean == null) {
                return 0;
            } else {
                return talkBean.getCreate_time();
            }
        }


        /**
         * 插入/跟新 talk 表
         *
         * @param talkBean
         */
        public static void insertTalk(TalkBean talkBean) {
            // isNew goes straight into the summary's is_read, so a speak_per of 0 gives a summary
            // marked read and any other value gives one marked unread.
            insertTalk(talkBean, talkBean.getSpeak_per() == 0);
        }

        /**
         * 插入/跟新 talk 表
         *
         * @param talkBean
         */
        public static void insertTalk(TalkBean talkBean, boolean isNew) {


            // The save result is only logged; the summary below is written even when the save
            // fails.
            if (talkBean.save()) {
                ChatLog.e("talkBean.save()==true");
            } else {
                ChatLog.e("talkBean.save()==false");
            }
            //更新好友通知表
            ChatNoteBean chatNoteBean = new ChatNoteBean();
            chatNoteBean.setFriend_id(talkBean.getFriend_id());
            chatNoteBean.setIs_read(isNew);
            chatNoteBean.setLast_message_createTime(talkBean.getCreate_time());
            ChatNote.insertChatNote(chatNoteBean);
        }


        /**
         * 查询指定聊天文件
         *
         * @return
         */
        public static ChatFileBean getChatFileBean(String chatId) {
            // Returns null when no file row has this chatid.
            return LitePal.where("chatid = ?", String.valueOf(chatId)).findFirst(ChatFileBean.class);
        }

        /**
         * 聊天文件表插入数据
         *
         * @param chatFileBean
         */
        public static void insertChatContext(ChatFileBean chatFileBean) {
            chatFileBean.save();
        }

        /**
         * 删除指定聊天文件
         *
         * @param chatId
         */
        public static void delChatContext(String chatId) {
            ChatFileBean chatFileBean = LitePal.where("chatid = ?", String.valueOf(chatId)).findFirst(ChatFileBean.class);
            // With no matching row nothing is deleted; isSaved limits the delete to a row that was
            // loaded from the table.
            if (chatFileBean != null && chatFileBean.isSaved()) {
                chatFileBean.delete();

            }
        }

        /**
         * 查询好友对话
         *
         * @param friendId
         * @return
         */

        public static List<TalkBean> queryFriendChatList(long friendId) {
            // Returns the whole conversation with one friend, newest first and with no limit,
            // unlike the paged reads, which return oldest first.
            return LitePal.where("friend_id = ? ", String.valueOf(friendId)).order("create_time desc").find(TalkBean.class);

        }

        /**
         * 保存聊天信息
         *
         * @param talkBeans
         */
        public static void insertTalkList(List<TalkBean> talkBeans) {
            for (int i = 0; i < talkBeans.size(); i++) {
                // Creates a summary row with the message's time only for friends that have none
                // yet; existing summaries keep their time and read flag. When a friend appears
                // twice in the list, only the first message creates the summary, because hasUser
                // already finds it on the second. All messages are then stored in one saveAll
                // call.
                if (!ChatNote.hasUser(talkBeans.get(i).getFriend_id())) {
                    ChatNoteBean chatNoteBean = new ChatNoteBean();
                    chatNoteBean.setFriend_id(talkBeans.get(i).getFriend_id());
                    chatNoteBean.setLast_message_createTime(talkBeans.get(i).getCreate_time());
                    ChatNote.insertChatNote(chatNoteBean);
                }
            }
            LitePal.saveAll(talkBeans);
        }


    }

    /**
     * Per-friend chat summary rows (ChatNoteBean), one per friend_id, holding the read flag and
     * the last message time that orders the chat list.
     */
    public static class ChatNote {

        public static ChatNoteBean getChatNoteBean(long id) {
            // Returns null when no summary exists for this friend.
            ChatNoteBean chatNoteBean = LitePal.where("friend_id = ?", String.valueOf(id)).findFirst(ChatNoteBean.class);
            return chatNoteBean;
        }

        /**
         * 获取聊天最后一条消息时间
         *
         * @return
         */
        public static long getChatNoteChatLast() {
            // Returns the newest last_message_createtime across all summaries, or 0 when there are
            // none. User.insertUserFriend adds 1 to this value so that a new friend sorts first.
            ChatNoteBean chatNoteBean = LitePal.select("last_message_createtime").order("last_message_createtime desc").findFirst(ChatNoteBean.class);
            if (chatNoteBean == null) {
                return 0;
            } else {
                return chatNoteBean.getLast_message_createTime();
            }
        }


        /**
         * 判断一个人在聊天界面是否已有数据了
         *
         * @param friendId
         * @return
         */
        public static boolean hasUser(long friendId) {
            // Loads only friend_id; both a missing row and a stored friend_id of 0 give false.
            ChatNoteBean chatNoteBean = LitePal.select("friend_id").where("friend_id =?", String.valueOf(friendId)).findFirst(ChatNoteBean.class);
            long userId = 0;
            if (chatNoteBean != null) {
                userId = chatNoteBean.getFriend_id();
            }
            return userId != 0 ? true : false;
        }


        /**
         * 插入/跟新 Chat_note表
         *
         * @param chatNoteBean
         */
        public static void insertChatNote(ChatNoteBean chatNoteBean) {
            // Using saveOrUpdate with the friend_id condition updates the matching summary or
            // inserts a new one, which keeps one row per friend.
            chatNoteBean.saveOrUpdate("friend_id=?", String.valueOf(chatNoteBean.getFriend_id()));
        }

        /**
         * 已读通知
         *
         * @param friend_id
         */
        public static void redChatNote(int friend_id) {
            // Loads the friend's summary, sets is_read, and writes it back under the same
            // friend_id condition.
            ChatNoteBean chatNoteBean = getChatNote(friend_id);
            chatNoteBean.setIs_read(true);
            chatNoteBean.saveOrUpdate("friend_id=?", String.valueOf(friend_id));
        }

        /**
         * 插入/跟新 Chat_note表
         *
         * @param talkBean
         */
        public static void insertChatNote(ChatNoteBean talkBean, boolean isNew) {
            ChatLog.e("insertChatNote==" + new Gson().toJson(talkBean));
            // With isNew true the bean's own is_read is stored as given; otherwise it is forced to
            // true before the upsert. User.insertUserFriend passes false, so a summary created for
            // a new friend starts as read.
            if (isNew) {
                talkBean.saveOrUpdate("friend_id=?", String.valueOf(talkBean.getFriend_id()));
            } else {
                talkBean.setIs_read(true);
                talkBean.saveOrUpdate("friend_id=?", String.valueOf(talkBean.getFriend_id()));
            }
        }


        /**
         * 删除指定信息
         *
         * @param friedId
         */
        public static void delChatNote(int friedId) {
            // Clears the friend-list flags first so that cached friend lists reload. Then it
            // deletes this friend's messages, summary, friend row and friend request, each matched
            // by that friend's id.
            UserUtils.getInstance().isUpdateFriendList = false;
            CaCheUtils.isUpdateFriendList = false;
            CaCheUtils.friendMapIsNew = false;
            LitePal.deleteAll(TalkBean.class, "friend_id = ? ", String.valueOf(friedId));
            LitePal.deleteAll(ChatNoteBean.class, "friend_id = ? ", String.valueOf(friedId));
            LitePal.deleteAll(DBUserBean.class, "userid = ? ", String.valueOf(friedId));
            LitePal.deleteAll(FriendApplyVo.class, "fromuserid = ? ", String.valueOf(friedId));
        }


        /**
         * 查询聊天列表
         *
         * @return
         */
        public static List<DBUserBean> queryChatNoteList() {
            // Builds the chat list from the summaries, newest first. It looks up each friend row
            // by friend_id and copies the summary's read flag and last message time onto it, so
            // index i in both lists refers to the same friend.
            List<ChatNoteBean> chatNoteBeans = LitePal.order("last_message_createtime desc").find(ChatNoteBean.class);
            List<DBUserBean> dbUserBeans = new ArrayList<>();
            for (int i = 0; i < chatNoteBeans.size(); i++) {
                dbUserBeans.add(User.getMyFriendBean(chatNoteBeans.get(i).getFriend_id()));
                dbUserBeans.get(i).setRead(chatNoteBeans.get(i).getIs_read());
                dbUserBeans.get(i).setLast_message_createTime(chatNoteBeans.get(i).getLast_message_createTime());
            }
            ChatLog.e("queryChatNoteList===DBUserBean===" + new Gson().toJson(dbUserBeans));
            return dbUserBeans;
        }

        /**
         * 查询聊天列表
         *
         * @return
         */
        public static List<DBUserBean> getNewChatNoteList() {

            List<DBUserBean> unreadFriends = new ArrayList<>();

            // The left join keeps every summary even when no friend row matches, ordered by last
            // message time, newest first.
            Cursor cursor2 = LitePal.findBySQL("select * from chatnotebean a left join dbuserbean b on a.friend_id = b.userid order by a.last_message_createtime desc");

            try {
                if (cursor2.moveToFirst()) {
                    do {

                        DBUserBean dbUserBean = new DBUserBean();
                        // Reads the summary columns (time and read flag) and the friend columns
                        // from the same joined row, using LitePal's lowercased column names.
                        dbUserBean.setLast_message_createTime(cursor2.getLong(cursor2.getColumnIndex("last_message_createtime")));
                        // The boolean is stored as an integer, and only 1 is read as true.
                        boolean isRead = cursor2.getInt(cursor2.getColumnIndex("is_read"))==1?true:false;
                        dbUserBean.setRead(isRead);
                        dbUserBean.setUserId(cursor2.getInt(cursor2.getColumnIndex("userid")));
                        dbUserBean.setHeadPortraitNum(cursor2.getInt(cursor2.getColumnIndex("headportraitnum")));
                        dbUserBean.setUserIcon(cursor2.getString(cursor2.getColumnIndex("usericon")));
                        dbUserBean.setNickname(cursor2.getString(cursor2.getColumnIndex("nickname")));
                        dbUserBean.setIconUrlSinawb(cursor2.getString(cursor2.getColumnIndex("iconurlsinawb")));
                        dbUserBean.setNickNameSinawb(cursor2.getString(cursor2.getColumnIndex("nicknamesinawb")));
                        dbUserBean.setIconUrlQq(cursor2.getString(cursor2.getColumnIndex("iconurlqq")));
                        dbUserBean.setNickNameQq(cursor2.getString(cursor2.getColumnIndex("nicknameqq")));
                        dbUserBean.setWxImageUrl(cursor2.getString(cursor2.getColumnIndex("wximageurl")));
                        dbUserBean.setWxNickname(cursor2.getString(cursor2.getColumnIndex("wxnickname")));
                        unreadFriends.add(dbUserBean);

                    } while (cursor2.moveToNext());
                }
            } catch (Exception e) {
                // An exception ends the loop; the rows already read are still returned.
                e.printStackTrace();
            } finally {
                // The cursor is closed in finally on both the normal and the exception path.
                if (cursor2 != null) {
                    cursor2.close();
                }
            }
            return unreadFriends;
        }


        /**
         * 获取指定好友的通知信息
         *
         * @param userId
         * @return
         */
        public static ChatNoteBean getChatNote(int userId) {
            // Returns null when this user has no summary row.
            return LitePal.where("friend_id = ? ", String.valueOf(userId)).findFirst(ChatNoteBean.class);
        }


    }

    /**
     * Friend rows (DBUserBean) and friend request rows (FriendApplyVo).
     */
    public static class User {



        public static DBUserBean getMyFriendBean(long id) {
            return LitePal.where("userid = ?", String.valueOf(id)).findFirst(DBUserBean.class);
        }

        public static List<DBUserBean> getUserFriendList() {
            List<DBUserBean> dbUserBeans = LitePal.findAll(DBUserBean.class);
            return dbUserBeans;
        }

        /**
         * 插入/跟新好友列表
         *
         * @param userBeans
         */
        public static void insertUserFriendList(List<DBUserBean> userBeans) {
            // Each friend goes through insertUserFriend, which also creates missing summaries and
            // marks requests as added; the cache flags are then cleared once more after the loop.
            for (int i = 0; i < userBeans.size(); i++) {
                insertUserFriend(userBeans.get(i));
            }
            CaCheUtils.isUpdateFriendList = false;
            CaCheUtils.friendMapIsNew = false;

        }

        /**
         * 插入/跟新好友信息
         *
         * @param dbUserBean
         */
        public static void insertUserFriend(DBUserBean dbUserBean) {
            // A null or empty icon is stored as an empty string.
            if (StringUtils.isEmpty(dbUserBean.getUserIcon()))
                dbUserBean.setUserIcon("");
            // Upserts by userid, so a friend that arrives again updates the same row.
            dbUserBean.saveOrUpdate("userid=?", String.valueOf(dbUserBean.getUserId()));
            // A friend without a summary gets one whose time is the newest summary time plus 1;
            // for example, a newest time of 1000 gives 1001, which places the friend first in the
            // time-ordered chat list. Passing false stores that summary as read.
            if (ChatNote.getChatNote(dbUserBean.getUserId()) == null) {
                ChatNoteBean chatNoteBean = new ChatNoteBean(dbUserBean.getUserId(), ChatNote.getChatNoteChatLast() + 1l);
                ChatNote.insertChatNote(chatNoteBean, false);
            }
            // Flags any request from this user as isadded, then clears the cache flags so friend
            // lists reload.
            updateFriendAddSuccess(dbUserBean.getUserId());
            CaCheUtils.isUpdateFriendList = false;
            CaCheUtils.friendMapIsNew = false;
        }


        /**
         * 插入/跟新 好友申请列表
         *
         * @param dbUserBeans
         */
        public static void insertFriendAddList(List<FriendApplyVo> dbUserBeans) {
            for (int i = 0; i < dbUserBeans.size(); i++) {
                insertFriendAdd(dbUserBeans.get(i));
            }
            // Runs after every request in the list has been stored, so the status pass sees all of
            // them.
            upDateFriendApplyVoList();
        }

        /**
         * 插入/跟新 好友申请列表
         *
         * @param dbUserBean
         */
        public static void insertFriendAdd(FriendApplyVo dbUserBean) {
            // Every stored or refreshed request is marked new with isnewrequest 1 and keyed by
            // fromuserid, so one sender keeps one row.
            dbUserBean.setIsNewRequest(1);
            dbUserBean.saveOrUpdate("fromuserid=?", String.valueOf(dbUserBean.getFromUserId()));
        }

        /**
         * 更新好友添加成功
         *
         * @param dbUserBean
         */
        public static void updateFriendAddSuccess(int dbUserBean) {

            ContentValues values = new ContentValues();
            values.put("isadded", true);
            // Sets isadded on every request row from this sender; when none match, nothing
            // changes.
            LitePal.updateAll(FriendApplyVo.class, values, "fromuserid =" + dbUserBean);
        }

        /**
         * 跟新好友申请列表状态
         */
        public static void upDateFriendApplyVoList() {
            // Checks each request still at addedstatus 0 against the cached friend list, and saves
            // addedstatus 1 on each one the list contains.
            List<FriendApplyVo> friendApplyVoList = getFriendNoAddList();
            List<DBUserBean> dbUserBeans = CaCheUtils.Friend.getUserFriendList();
            for (int i = 0; i < friendApplyVoList.size(); i++) {
                FriendApplyVo friendApplyVo = friendApplyVoList.get(i);
                if (dbUserBeans.contains(friendApplyVo)) {
                    friendApplyVo.setAddedStatus(1);
                    friendApplyVo.save();
                }
            }
        }

        /**
         * 获取好友申请列表
         *
         * @return
         */
        public static List<FriendApplyVo> getFriendAddList() {
            // Returns all requests, newest createtime first.
            return LitePal.order("createtime desc").find(FriendApplyVo.class);
        }

        /**
         * 获取未添加的列表
         *
         * @return
         */
        public static List<FriendApplyVo> getFriendNoAddList() {
            // Returns only requests whose addedstatus is still 0, the ones upDateFriendApplyVoList
            // has not set to 1.
            return LitePal.where("addedstatus = 0").order("createtime desc").find(FriendApplyVo.class);
        }


        /**
         * 获取指定好友申请对象
         *
         * @param fromuserId
         * @return
         */
        public static FriendApplyVo getFriendAdd(int fromuserId) {
            FriendApplyVo friendApplyVo = LitePal.where("fromuserid = ?", String.valueOf(fromuserId)).findFirst(FriendApplyVo.class);
            // A row with fromuserid 0 counts as absent, the same as no row.
            if (friendApplyVo == null || friendApplyVo.getFromUserId() == 0)
                return null;
            return friendApplyVo;
        }

        /**
         * 跟新申请好友列表为已读状态
         */
        public static void readFriendApplyMessage() {
            ContentValues values = new ContentValues();
            values.put("isnewrequest", 0);
            // With no condition, every request row is marked as not new.
            LitePal.updateAll(FriendApplyVo.class, values);
        }

        /**
         * 获取未读好友申请消息
         *
         * @return
         */
        public static int getFriendApplyMessageNum() {
            // Counts requests that are both new and still at addedstatus 0; after
            // readFriendApplyMessage this returns 0.
            return LitePal.where("isnewrequest = 1 and addedstatus = 0").find(FriendApplyVo.class).size();
        }

    }

    /**
     * Team rows (GroupBean) and the two member tables (EnterGroupUserBean and
     * CurrentGroupUserBean).
     */
    public static class Group {


        /**
         * 插入或者跟新组队信息
         *
         * @param groupBeans
         */
        public static void insertGroupMessage(List<GroupBean> groupBeans) {
            // Flags every stored team as removed first, then upserts the incoming teams by
            // groupid, so a team missing from the new list keeps isremove set.
            List<GroupBean> groupBeanList = LitePal.findAll(GroupBean.class);
            for (int i = 0; i < groupBeanList.size(); i++) {
                groupBeanList.get(i).setRemove(true);
                groupBeanList.get(i).save();
            }
            for (int i = 0; i < groupBeans.size(); i++) {
                groupBeans.get(i).saveOrUpdate("groupid=?", String.valueOf(groupBeans.get(i).getGroupId()));
            }
        }

        public static void insertGroup(GroupBean groupBean) {
            // Upserts by groupid and clears both team-list flags so the ordered team lists reload.
            groupBean.saveOrUpdate("groupid=?", String.valueOf(groupBean.getGroupId()));
            UserUtils.getInstance().isUpdateOrderGroupList = false;
            CaCheUtils.isUpdateOrderGroupList = false;
        }

        /**
         * 查询单个组队信息
         *
         * @param groupId
         * @return
         */
        public static GroupBean getGroupMessage(int groupId) {
            return LitePal.where("groupid = ?", String.valueOf(groupId)).findFirst(GroupBean.class);
        }

        /**
         * 获取状态为队长的订阅队伍信息列表
         *
         * @return
         */
        public static List<GroupBean> getMyOrderMasterGroupList() {
            // Returns teams led by the current user that are not flagged as removed, most recently
            // joined first.
            List<GroupBean> groupBeans = LitePal.where("groupmasterid = ? and isremove = 0", String.valueOf(UserUtils.getUserId())).order("ingrouptime desc").find(GroupBean.class);
            return groupBeans;
        }

        //TODO这里要记得同步队长id
        public static List<GroupBean> getOtherOrderMasterGroupList() {
            // Returns teams led by someone else, whether or not they are flagged as removed.
            List<GroupBean> groupBeans = LitePal.where("groupmasterid != ?", String.valueOf(UserUtils.getUserId())).order("ingrouptime desc").find(GroupBean.class);
            return groupBeans;
        }


        //TODO这里要记得同步队长id
        public static List<GroupBean> getOutGroupList() {
            // Returns teams led by someone else that insertGroupMessage or leaveGroup flagged as
            // removed.
            List<GroupBean> groupBeans = LitePal.where("groupmasterid != ? and isremove = 1 ", String.valueOf(UserUtils.getUserId())).find(GroupBean.class);
            return groupBeans;
        }

        public static GroupBean delGroupUser(int userId, int groupId) {
            // Loads the team by groupId, deletes its row and returns the loaded bean.
            GroupBean groupBean = getGroupMessage(groupId);
            groupBean.delete();
            return groupBean;
        }

        /**
         * 删除组队信息
         */
        public static void delGroup(int groupId) {
            // Deletes by groupid and clears both team-list flags so cached team lists reload.
            LitePal.deleteAll(GroupBean.class, "groupid = ? ", String.valueOf(groupId));
            UserUtils.getInstance().isUpdateOrderGroupList = false;
            CaCheUtils.isUpdateOrderGroupList = false;
        }


        /**
         * 离开组队信息
         */
        public static GroupBean leaveGroup(int groupId) {
            // Keeps the row but flags it as removed, so getMyOrderMasterGroupList stops returning
            // it and getOutGroupList can.
            GroupBean groupBean = getGroupMessage(groupId);
            groupBean.setRemove(true);
            groupBean.save();
            return groupBean;
        }

        /**
         * 清除所有进队成员信息
         */
        public static void clearEnterGroupUserList() {
            LitePal.deleteAll(EnterGroupUserBean.class);
        }


        /**
         * 跟新进队成员信息
         *
         * @param dbUserBeans
         */
        public static void insertEnterGroupUserList(List<DBUserBean> dbUserBeans) {
            // Converts the list first, then clears the table and saves, so the table's contents
            // are replaced by this list; the flags are cleared so cached member lists reload.
            List<EnterGroupUserBean> enterGroupUserBeans = new ArrayList<>();
            for (int i = 0; i < dbUserBeans.size(); i++) {
                enterGroupUserBeans.add(new EnterGroupUserBean(dbUserBeans.get(i)));
            }
            clearEnterGroupUserList();
            LitePal.saveAll(enterGroupUserBeans);
            UserUtils.isEnterGroupUserList = false;
            CaCheUtils.isEnterGroupUserList = false;
        }

        /**
         * 获取进队成员信息列表
         *
         * @return
         */
        public static List<EnterGroupUserBean> getEnterGroupUserList() {
            return LitePal.findAll(EnterGroupUserBean.class);
        }


        /**
         * 清除所有当前组队在队成员信息
         */
        public static void clearCurrentGroupUserList() {
            LitePal.deleteAll(CurrentGroupUserBean.class);
        }


        /**
         * 跟新当前队伍成员信息
         *
         * @param dbUserBeans
         */
        public static void insertCurrentGroupUserList(List<DBUserBean> dbUserBeans) {
            // Uses the same replace-all steps as insertEnterGroupUserList, but clears no cache
            // flags.
            List<CurrentGroupUserBean> enterGroupUserBeans = new ArrayList<>();
            for (int i = 0; i < dbUserBeans.size(); i++) {
                enterGroupUserBeans.add(new CurrentGroupUserBean(dbUserBeans.get(i)));
            }
            clearCurrentGroupUserList();
            LitePal.saveAll(enterGroupUserBeans);
        }

        /**
         * 增加队伍成员信息
         *
         * @param dbUserBeans
         */
        public static void addCurrentGroupUserList(List<DBUserBean> dbUserBeans) {
            // Appends without clearing or checking for existing rows, so adding a member who is
            // already stored gives a second row.
            List<CurrentGroupUserBean> enterGroupUserBeans = new ArrayList<>();
            for (int i = 0; i < dbUserBeans.size(); i++) {
                enterGroupUserBeans.add(new CurrentGroupUserBean(dbUserBeans.get(i)));
            }
            LitePal.saveAll(enterGroupUserBeans);
        }

        /**
         * 删除队伍成员信息
         *
         * @param dbUserBeans
         */
        public static void delCurrentGroupUserList(List<DBUserBean> dbUserBeans) {
            for (int i = 0; i < dbUserBeans.size(); i++) {
                // Deletes the first row found for each user id; users with no row are skipped.
                CurrentGroupUserBean currentGroupUserBean = getCurrentGroupUser(dbUserBeans.get(i).getUserId());
                if (currentGroupUserBean != null && currentGroupUserBean.isSaved()) {
                    currentGroupUserBean.delete();
                }
            }
        }

        /**
         * 获取当前队伍成员信息列表
         *
         * @return
         */
        public static List<CurrentGroupUserBean> getCurrentGroupUserList() {
            return LitePal.findAll(CurrentGroupUserBean.class);
        }

        /**
         * 获取单个组队成员信息
         *
         * @param userId
         * @return
         */
        public static CurrentGroupUserBean getCurrentGroupUser(int userId) {
            // Returns null when this user has no row.
            return LitePal.where("userid = ?", String.valueOf(userId)).findFirst(CurrentGroupUserBean.class);
        }

    }

    /**
     * No stored file row for chatId, or a null or empty file, gives "".
     */
    public static String getLocationChatContext(String chatId){
        ChatFileBean chatFileBean = LitePal.where("chatid = ?", String.valueOf(chatId)).findFirst(ChatFileBean.class);
        if (chatFileBean == null || StringUtils.isEmpty(chatFileBean.getFile()))
            return "";
        return chatFileBean.getFile();
    }

}
