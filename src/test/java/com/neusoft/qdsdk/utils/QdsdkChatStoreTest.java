/*
 * Exercises DBUtils over LitePal's chatsdk database, covering friends and their chat notes, friend
 * requests, chat pages, unsent messages, groups, and group members. Each test deletes the database
 * and sets the own user id to 7, which matches the toUserId of the requests and the master id of
 * the user's own group. The helpers build beans holding only the fields these queries use.
 */
package com.neusoft.qdsdk.utils;

import android.app.Application;

import com.google.gson.Gson;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.EnterGroupUserBean;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.bean.dbbean.TalkBean;
import com.neusoft.qdsdk.common.QDContext;
import com.neusoft.qdsdk.netty.vo.FriendApplyVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The chat SDK's local store (DBUtils on the tables of litepal.xml): friends with their chat
 * notes and requests, chat pages, groups and their members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QdsdkChatStoreTest {

    @Before
    public void openStore() {
        QDContext.getInstance().setApp(RuntimeEnvironment.getApplication());
        LitePal.initialize(RuntimeEnvironment.getApplication());
        LitePal.deleteDatabase("chatsdk");
        // A static flag, reset so a value set in an earlier test does not carry over.
        CaCheUtils.isUpdateFriendList = false;
        UserUtils.setUserId(7);
    }

    @Test
    public void friendsNotesAndRequests() {
        DBUtils.User.insertUserFriend(user(42, "Ann"));
        DBUtils.User.insertUserFriend(user(43, "Bob"));
        // Inserting user 42 again replaces the nickname, so there are still two friends.
        DBUtils.User.insertUserFriend(user(42, "Anna"));
        assertEquals(2, DBUtils.User.getUserFriendList().size());

        // A talk with 42 makes that note unread and puts it first; 43 has no talks, so its note is
        // read and comes second.
        DBUtils.Talk.insertTalk(talk(42, 1000, 1, 1));
        List<DBUserBean> notes = DBUtils.ChatNote.getNewChatNoteList();
        assertEquals("Anna", notes.get(0).getNickname());
        assertFalse(notes.get(0).isRead());
        assertEquals(43, notes.get(1).getUserId());
        assertTrue(notes.get(1).isRead());

        // 42 is already a friend, so only the request from 44 is listed and counted.
        DBUtils.User.insertFriendAddList(Arrays.asList(apply(42), apply(44)));
        assertEquals(1, DBUtils.User.getFriendNoAddList().size());
        assertEquals(44, DBUtils.User.getFriendNoAddList().get(0).getFromUserId());
        assertEquals(1, DBUtils.User.getFriendApplyMessageNum());

        assertTrue(CaCheUtils.Friend.isHaveThisFriend(42));
        // Deleting the note also removes friend 42 from the database, from the cache, and from its
        // talks, leaving one note.
        DBUtils.ChatNote.delChatNote(42);
        assertNull(DBUtils.User.getMyFriendBean(42));
        assertFalse(CaCheUtils.Friend.isHaveThisFriend(42));
        assertEquals(1, DBUtils.ChatNote.getNewChatNoteList().size());
        assertTrue(DBUtils.Talk.queryFriendChatList(42).isEmpty());
    }

    @Test
    public void chatPagesAndUnsentMessages() {
        List<TalkBean> talks = new ArrayList<>();
        for (int time = 1; time <= 15; time++) {
            // Fifteen talks at times 1 to 15, with the speaker alternating by parity. Times 3 and
            // 9 have sync type 0.
            talks.add(talk(42, time, time % 2, time == 3 || time == 9 ? 0 : 1));
        }
        DBUtils.Talk.insertTalkList(talks);

        // A page is the 10 talks before the given time, oldest first: before 16 that gives times 6
        // to 15, while before 6 only times 1 to 5 exist.
        List<TalkBean> latest = DBUtils.Talk.getPageChat(42, 16);
        assertEquals(10, latest.size());
        assertEquals(6, latest.get(0).getCreate_time());
        assertEquals(15, latest.get(9).getCreate_time());
        assertEquals(5, DBUtils.Talk.getPageChat(42, 6).size());
        assertEquals(15, DBUtils.Talk.getFriendChatLast());

        // The talks with sync type 0 come back oldest first: times 3 and then 9.
        List<TalkBean> unsent = DBUtils.Talk.getUnknownStateChat();
        assertEquals(2, unsent.size());
        assertEquals(3, unsent.get(0).getCreate_time());
        assertTrue(DBUtils.ChatNote.hasUser(42));
    }

    @Test
    public void groupsAndMembers() {
        // Group 1 is mastered by user 7, the own user, and group 2 by user 8.
        DBUtils.Group.insertGroupMessage(Arrays.asList(group(1, 7, "mine"), group(2, 8, "theirs")));
        // Inserting group 1 again replaces its name rather than adding a second group.
        DBUtils.Group.insertGroupMessage(Arrays.asList(group(1, 7, "mine again")));
        assertEquals(1, DBUtils.Group.getMyOrderMasterGroupList().size());
        assertEquals("mine again", DBUtils.Group.getGroupMessage(1).getGroupName());
        // The list of other masters' groups holds group 2.
        assertEquals(2, DBUtils.Group.getOutGroupList().get(0).getGroupId());

        DBUtils.Group.insertEnterGroupUserList(Arrays.asList(user(42, "Ann"), user(43, "Bob")));
        List<EnterGroupUserBean> members = DBUtils.Group.getEnterGroupUserList();
        assertEquals(2, members.size());
        // Members are returned in insertion order.
        assertEquals("Bob", members.get(1).getNickname());

        DBUtils.Group.insertCurrentGroupUserList(Arrays.asList(user(42, "Ann"), user(43, "Bob")));
        // Deleting Ann by user id leaves only Bob, user 43.
        DBUtils.Group.delCurrentGroupUserList(Arrays.asList(user(42, "Ann")));
        assertEquals(43, DBUtils.Group.getCurrentGroupUserList().get(0).getUserId());
        assertEquals(1, DBUtils.Group.getCurrentGroupUserList().size());
    }

    private static DBUserBean user(int userId, String nickname) {
        DBUserBean user = new DBUserBean();
        user.setUserId(userId);
        user.setNickname(nickname);
        return user;
    }

    private static TalkBean talk(int friendId, long time, int speakPer, int synchronizationType) {
        TalkBean talk = new TalkBean();
        talk.setFriend_id(friendId);
        talk.setCreate_time(time);
        talk.setSpeak_per(speakPer);
        talk.setSynchronizationType(synchronizationType);
        return talk;
    }

    private static FriendApplyVo apply(int fromUserId) {
        // createTime is set to the user id, so the two requests differ in time as well.
        return new Gson().fromJson("{fromUserId:" + fromUserId + ",toUserId:7,createTime:" + fromUserId + "}", FriendApplyVo.class);
    }

    private static GroupBean group(int groupId, int masterId, String name) {
        GroupBean group = new GroupBean();
        group.setGroupId(groupId);
        group.setGroupMasterId(masterId);
        group.setGroupName(name);
        return group;
    }
}
