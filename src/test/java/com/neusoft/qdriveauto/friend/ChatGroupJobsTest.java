package com.neusoft.qdriveauto.friend;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.qdriveauto.AppHost;
import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.MineView;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdriveauto.friend.addfriend.AddFriendView;
import com.neusoft.qdriveauto.friend.chat.ChatView;
import com.neusoft.qdriveauto.friend.creategroup.CreateGroupView;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdriveauto.friend.editgroup.EditGroupView;
import com.neusoft.qdriveauto.mapnavi.MapNaviView;
import com.neusoft.qdriveauto.otherapp.OtherAppView;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdriveauto.mine.account.AccountView;
import com.neusoft.qdriveauto.mine.personinfo.PersonInfoView;
import com.neusoft.qdriveauto.mine.login.LoginView;
import com.neusoft.qdriveauto.mine.passwordlogin.PasswordLoginView;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdsdk.SettingSDKActivity;
import com.neusoft.qdsdk.netty.QDriveNettyClient;
import com.neusoft.qdsdk.speak.Speak;
import com.neusoft.qdsdk.utils.MD5Generator;
import com.neusoft.qdsdk.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import chatserver.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages between friends (J18), car groups (J19), the group mic (J20) and positions (J21). */
public class ChatGroupJobsTest extends ChatJobsTest {

    @Test
    @Config(shadows = AppHost.Microphone.class)
    public void j18VoiceMessagesAndALocationCardBetweenFriends() throws Exception {
        ChatPeer zhao = peer("13800000007");
        zhao.call(503, "{nickname:'小赵'}");
        signedIn();
        int me = UserUtils.getUserId();
        zhao.call(201, "{toUserId:" + me + ",context:'一起走'}");
        openFriends();
        tap(R.id.rb_right);
        host.tap((View) shown(R.id.tv_newfriendnum).getParent());
        waitFor("the request", () -> String.valueOf(text(R.id.tv_friendname)).startsWith("小赵"));
        tapRow(R.id.rv_newfriend, R.id.tv_add_btn, a -> true);
        assertEquals(me, zhao.push(200).get("userId").getAsInt());
        tap(R.id.iv_back);

        tapRow(R.id.rv_friends, f -> ((DBUserBean) f).getUserId() == zhao.userId);
        waitFor("the chat", () -> Construct.getCurrentView() instanceof ChatView);
        String sound = Base64.encodeToString(new byte[]{1, 2, 3, 4}, Base64.NO_WRAP);
        zhao.call(205, "{receiveUserId:" + me + ",sendUserId:" + zhao.userId
                + ",chatType:2,voiceDuration:3,localId:'z1',chatContent:'" + sound + "'}");
        waitFor("the voice message shown", () -> "3''".equals(text(R.id.tv_friend_speak)));
        tapRow(R.id.rv_chat, R.id.ll_friend_speak, t -> true);

        tap(R.id.btn_speak);
        Thread.sleep(1300);
        tap(R.id.btn_speak);
        JsonObject voice = new Gson().fromJson(zhao.push(205).get("chatJson").getAsString(), JsonObject.class);
        assertEquals(2, voice.get("chatType").getAsInt());
        byte[] sent = Base64.decode(voice.get("chatContent").getAsString(), Base64.DEFAULT);
        assertTrue(sent.length > 0 && (sent[0] & 0xFF) == 0xFF && (sent[1] & 0xF0) == 0xF0);
        waitFor("the sent message shown", () -> "1''".equals(text(R.id.tv_my_speak)));

        tap(R.id.ibtn_location);
        waitFor("places nearby", () -> shown(R.id.tv_send) != null && shown(R.id.tv_send).isEnabled());
        tap(R.id.tv_send);
        JsonObject card = new Gson().fromJson(zhao.push(205).get("chatJson").getAsString(), JsonObject.class);
        assertEquals(3, card.get("chatType").getAsInt());
        assertEquals("天安门", card.get("locationName").getAsString());
        assertTrue(card.get("image").getAsString().length() > 0);
        waitFor("the card shown", () -> Construct.getCurrentView() instanceof ChatView
                && "天安门(东长安街)".equals(text(R.id.tv_my_location_title)));
    }

    @Test
    public void j19CreateJoinRenameRemoveQuitAndDissolveCarGroups() throws Exception {
        ChatPeer bo = peer("13800000006");
        bo.call(503, "{nickname:'小张'}");
        signedIn();
        openFriends();
        tap(R.id.iv_right);
        tap(R.id.tv_add_group);
        tap(R.id.btn_create_group);
        waitFor("the new group's page", () -> Construct.getCurrentView() instanceof CreateGroupView);
        tap(R.id.tv_right);
        waitFor("in the new group, on the map", () -> UserUtils.getInstance().getGroupId() != 0
                && Construct.getCurrentView() instanceof MapNaviView);
        int groupId = UserUtils.getInstance().getGroupId();
        String number = CaCheUtils.Group.getGroup(groupId).getGroupNumber();

        bo.call(414, "{number:'" + number + "'}");
        openFriends();
        waitFor("the member joined", () -> String.valueOf(text(R.id.tv_online_num)).endsWith("/2"));
        tapRow(R.id.rv_car_group, R.id.iv_set, g -> ((GroupBean) g).getGroupId() == groupId);
        waitFor("the group's settings", () -> Construct.getCurrentView() instanceof EditGroupView);
        tap(R.id.cl_groupName);
        field(R.id.et_name).setText("周末自驾");
        tap(R.id.tv_right);
        waitFor("renamed", () -> "周末自驾".equals(bo.call405(groupId)));

        tapRow(R.id.rv_group_member, m -> ((DBUserBean) m).getEditGroupType() == 2);
        tapRow(R.id.rv_choose, R.id.cb_choose, m -> ((DBUserBean) m).getUserId() == bo.userId);
        tap(R.id.tv_sure);
        assertEquals(1, bo.push(403).getAsJsonArray("userList").size());

        int me = UserUtils.getUserId();
        JsonObject theirs = bo.call(401, "{groupName:'小张的群',groupNotice:'',userList:[{userId:" + me + "}]}");
        waitFor("back in the settings", () -> Construct.getCurrentView() instanceof EditGroupView);
        host.run(1000);
        tap(R.id.iv_back);
        waitFor("their group arrives", () -> Construct.getCurrentView() instanceof FriendView
                && String.valueOf(texts(shown(R.id.rv_car_group), new StringBuilder())).contains("小张的群"));
        tapRow(R.id.rv_car_group, R.id.iv_set, g -> ((GroupBean) g).getGroupId() == groupId);
        waitFor("the owner's settings", () -> "解散车友群".equals(text(R.id.tv_right)));
        tap(R.id.tv_right);
        tap(R.id.tv_confirm);
        waitFor("dissolved", () -> bo.call405(groupId) == null);

        tapRow(R.id.rv_car_group, R.id.iv_set, g -> ((GroupBean) g).getGroupId() == theirs.get("groupId").getAsInt());
        waitFor("a member's settings", () -> "退出车友群".equals(text(R.id.tv_right)));
        tap(R.id.tv_right);
        tap(R.id.tv_confirm);
        assertEquals(1, bo.push(412).getAsJsonArray("userList").size());
    }

    @Test
    public void j20TheGroupMicOneSpeakerAtATime() throws Exception {
        ChatPeer bo = peer("13800000006");
        bo.call(503, "{nickname:'小张'}");
        int groupId = enterTheirGroup(bo);
        tap(R.id.btn_walkie);
        assertEquals(UserUtils.getUserId(), bo.push(409).get("userId").getAsInt());
        JsonObject frame = bo.push(410);
        assertTrue(frame.get("content").getAsString().length() > 0);
        assertEquals(-1, bo.call(409, "{groupId:" + groupId + "}").get("errcode").getAsInt());

        waitFor("spoken long enough to stop", () -> Speak.enoughMinTime);
        tap(R.id.btn_walkie);
        while (frame != null && frame.get("isEnd").getAsInt() != 1) {
            frame = bo.push(410);
        }
        assertTrue("the last frame", frame != null);
        assertEquals(0, bo.call(409, "{groupId:" + groupId + "}").get("errcode").getAsInt());
    }

    @Test
    public void j21AMembersPositionOnTheMapAndASharedDestination() throws Exception {
        ChatPeer bo = peer("13800000006");
        bo.call(503, "{nickname:'小张'}");
        int groupId = enterTheirGroup(bo);
        bo.call(300, "{log:'116.397036',lat:'39.917834',userId:" + bo.userId + ",groupId:" + groupId + ",isMaster:1}");
        AMap map = ((TextureMapView) shown(R.id.map_view)).getMap();
        Field markers = AMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        waitFor("their marker on the map", () -> {
            for (Marker marker : new ArrayList<>((List<Marker>) markers.get(map))) {
                if (Math.abs(marker.getPosition().latitude - 39.917834) < 1e-6) {
                    return true;
                }
            }
            return false;
        });
        bo.call(600, "{groupId:" + groupId + ",destination:'天安门',nickname:'小张',gpsPo:{log:'116.397499',lat:'39.908722'}}");
        waitFor("the invitation", () -> String.valueOf(text(R.id.tv_dialog_context)).contains("小张 邀请您去: 天安门"));
    }
}
