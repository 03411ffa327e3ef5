/*
 * Loads the data for a user detail page and carries out the delete-friend and accept-request
 * actions from it. getUserInformation picks its source by detailType: the cached signed-in user
 * for type 1, and a server search by key for types 2 to 4. Type 3 also merges in a stored friend
 * request. Network results are moved to the UI thread before the view is touched. A successful
 * delete or accept closes the page through detailPageFinish, and a failure shows the server
 * message as a toast.
 */
package com.neusoft.qdriveauto.friend.frienddetail;

import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.locationbean.UserInfo;
import com.neusoft.qdsdk.netty.CallbackHasEmptyListener;
import com.neusoft.qdsdk.netty.CallbackListener;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.netty.vo.FriendApplyVo;
import com.neusoft.qdsdk.utils.DBUtils;
import com.neusoft.qdsdk.utils.HandlerUtils;
import com.neusoft.qdsdk.utils.QDNettyUtils;
import com.neusoft.qdsdk.utils.StringUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.Arrays;

public class FriendDetailPresenter implements FriendDetailContract.Presenter {

    private FriendDetailView mFriendDetailView;

    /**
     * A null view leaves the presenter unattached; otherwise the view keeps this instance through
     * setPresenter.
     */
    public FriendDetailPresenter(FriendDetailView friendDetailView) {
        if (friendDetailView != null) {
            mFriendDetailView = friendDetailView;
            mFriendDetailView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void getUserInformation(final int friendId, final String searchKey, final int detailType) {
        final DBUserBean dbUserBean = new DBUserBean();
        switch (detailType) {
            // 自己的信息
            case 1:

                // Type 1 is answered at once from the cached UserInfo, with its province and city
                // joined by showPersionLocation.
                UserInfo userInfo = UserUtils.getInstance().getUserInfo();
                dbUserBean.setUserNum(userInfo.getUserNum());
                dbUserBean.setNickname(userInfo.getNickname());
                dbUserBean.setUserSex(userInfo.getUserSex());
                dbUserBean.setUserIcon(userInfo.getUserIcon());
                dbUserBean.setCity(showPersionLocation(userInfo.getProvince(), userInfo.getCity()));
                dbUserBean.setHeadPortraitNum(UserUtils.getInstance().getUserInfo().getHeadPortraitNum());

                mFriendDetailView.showInformation(dbUserBean);
                break;
            case 2:
            case 3:
            case 4:
                // Types 2, 3 and 4 share one search, and the bean from the server is shown as
                // received, apart from type 3.
                FriendDetailModel.getUserInformation(searchKey, new CallbackHasEmptyListener<DBUserBean>() {
                    @Override
                    public void onSuccess(final DBUserBean o) {
                        mFriendDetailView.post(new Runnable() {
                            @Override
                            public void run() {
                                // 好友申请：补充位置和申请内容
                                if (3 == detailType) {
                                    // For type 3 the stored friend request is looked up by
                                    // friendId to copy its apply message, and the city text is
                                    // built from the result's province and city names.
                                    FriendApplyVo friendAdd = DBUtils.User.getFriendAdd(friendId);
                                    o.setCity(showPersionLocation(o.getProvinceName(), o.getCityName()));
                                    o.setApplyContent(friendAdd.getApplyContent());
                                }

                                mFriendDetailView.showInformation(o);
                            }
                        });
                    }

                    // With no matching user the page is left unchanged but for the spinner.
                    @Override
                    public void onEmpty() {
                        mFriendDetailView.post(new Runnable() {
                            @Override
                            public void run() {
                                mFriendDetailView.dismissDialog();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String message) {
                        // Failures switch threads through HandlerUtils rather than post; the error
                        // code is dropped and only the message is shown.
                        HandlerUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mFriendDetailView.showToastShort(message);
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    public void delFriend(int userId) {
        // On success the detail page is closed; on failure the server's message is shown as a
        // toast.
        QDNettyUtils.User.delFriend(userId, new CallbackListener2() {
            @Override
            public void onSuccess() {
                mFriendDetailView.post(new Runnable() {
                    @Override
                    public void run() {
                        mFriendDetailView.detailPageFinish();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String message) {
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFriendDetailView.showToastShort(message);
                    }
                });
            }
        });
    }

    /**
     * Accepts the request from userId; the returned DBUserBean is not used, and the page closes on
     * success.
     */
    @Override
    public void applyFriend(int userId) {
        /** 同意添加好友 */
        QDNettyUtils.User.admitAddFriend(userId, new CallbackListener<DBUserBean>() {
            @Override
            public void onSuccess(DBUserBean data) {
                mFriendDetailView.post(new Runnable() {
                    @Override
                    public void run() {
                        mFriendDetailView.detailPageFinish();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String message) {
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFriendDetailView.showToastShort(message);
                    }
                });
            }
        });
    }


    /**
     * Builds the location text as province-city. The province is left out when it is found in
     * Constants.zhixiaCity, and the result falls back to "未知" when both parts end up empty. For
     * example, ("A", "B") gives "A-B", a listed province with city "B" gives "B", and ("A", empty)
     * gives "A".
     */
    private String showPersionLocation(String province, String city) {
        StringBuffer sb = new StringBuffer();
        if (!StringUtils.isEmpty(province)) {
            // Arrays.binarySearch finds entries reliably only if zhixiaCity is sorted in natural
            // String order; a negative result means the province is not in it.
            if (Arrays.binarySearch(Constants.zhixiaCity, province) < 0) {
                sb.append(province);
            }
        }

        if (!StringUtils.isEmpty(city)) {
            // The dash is added only when a province was kept, so a city on its own has no leading
            // separator.
            if (!StringUtils.isEmpty(sb))
                sb.append("-");
            sb.append(city);
        }

        if (StringUtils.isEmpty(sb))
            sb.append("未知");

        return sb.toString();
    }
}
