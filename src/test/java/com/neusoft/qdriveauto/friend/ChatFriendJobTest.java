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

/** Finding a user, a friend request, details and deleting (J17), in a run of the app of its own. */
public class ChatFriendJobTest extends ChatJobsTest {

    @Test
    public void j17FindAUserRequestFriendshipSeeDetailsAndDelete() throws Exception {
        ChatPeer ann = peer("13800000005");
        ann.call(503, "{nickname:'小王'}");
        signedIn();
        openFriends();
        tap(R.id.iv_right);
        tap(R.id.tv_add_friend);
        search("999999");
        waitFor("an unknown number refused", () -> "抱歉，搜索不到此ID/手机号".equals(text(R.id.tv_content)));
        search(ann.userNum);
        waitFor("the user found", () -> String.valueOf(text(R.id.tv_friendname)).startsWith("小王"));
        tap(R.id.tv_add_btn);
        field(R.id.et_notice).setText("我是车友");
        tap(R.id.tv_right);
        JsonObject request = ann.push(201);
        assertEquals("我是车友", request.get("applyContent").getAsString());
        int me = request.get("fromUserId").getAsInt();

        assertEquals(me, ann.call(200, "{userId:" + ann.userId + ",userFriendId:" + me + "}").get("userId").getAsInt());
        waitFor("the friend stored", () -> UserUtils.getInstance().getUserType(ann.userId) == 2);
        waitFor("back on the search", () -> Construct.getCurrentView() instanceof AddFriendView);
        host.tap(((RecyclerView) shown(R.id.rv_add_friend)).getChildAt(0));
        waitFor("the details", () -> "小王".equals(text(R.id.tv_detail_name)));
        assertEquals(ann.userNum, text(R.id.tv_detail_id));
        assertEquals("删除好友", text(R.id.tv_detail_accept));
        tap(R.id.tv_detail_accept);
        tap(R.id.tv_confirm);
        assertEquals(me, ann.push(202).get("userFriendId").getAsInt());
        waitFor("no longer a friend", () -> UserUtils.getInstance().getUserType(ann.userId) != 2);
    }
}
