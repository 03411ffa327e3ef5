/*
 * Keeps a shared registry of GpsInterface listeners and uploads the current user's location to the
 * group server. Callers reach both through the single instance from getInstance. Listeners are
 * added, looked up by reference and removed here, and getGpsInterfaceList hands the list to other
 * code. updateGps sends a GpsPo only when the Netty state is 1, the user has a positive group id
 * and a user profile exists; otherwise it does nothing.
 */
package com.neusoft.qdsdk.gps;

import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.log.SPLog;
import com.neusoft.qdsdk.netty.BaseBean;
import com.neusoft.qdsdk.netty.NettyCallBack;
import com.neusoft.qdsdk.netty.QDriveNettyClient;
import com.neusoft.qdsdk.netty.po.GpsPo;
import com.neusoft.qdsdk.utils.DBUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class GpsUtils {


    /**
     * Built when the class loads, so getInstance returns this same object on every call.
     */
    private static GpsUtils gpsUtils = new GpsUtils();

    public static GpsUtils getInstance() {
        if (gpsUtils == null) {
            gpsUtils = new GpsUtils();
        }
        return gpsUtils;
    }

    private List<GpsInterface> gpsInterfaceList = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes made by callers alter the registry itself.
     */
    public List<GpsInterface> getGpsInterfaceList() {
        if (gpsInterfaceList == null) {
            gpsInterfaceList = new ArrayList<>();
        }
        return gpsInterfaceList;
    }

    /**
     * Duplicates are not rejected, so a listener added twice is stored twice.
     */
    public void addGpsInterface(GpsInterface gpsInterface) {
        if (gpsInterfaceList == null) {
            gpsInterfaceList = new ArrayList<>();
        }
        gpsInterfaceList.add(gpsInterface);
    }

    /**
     * Matches by identity (==) rather than equals, and stops at the first hit.
     */
    public boolean isBinding(GpsInterface gpsInterface) {
        if (gpsInterfaceList == null) {
            return false;
        }
        boolean is = false;
        for (int i = 0; i < gpsInterfaceList.size(); i++) {
            if (gpsInterfaceList.get(i) == gpsInterface) {
                is = true;
                break;
            }
        }
        return is;
    }

    /**
     * List.remove drops only the first equal entry, so a listener added twice must be removed
     * twice.
     */
    public void removeGpsInterface(GpsInterface gpsInterface) {
        if (gpsInterfaceList != null)
            gpsInterfaceList.remove(gpsInterface);
    }

    public void updateGps(String lon, String lat, String time) {
        if (QDriveNettyClient.NETTY_STATE == 1) {
            if (UserUtils.getInstance().getGroupId() > 0) {
                SPLog.e("gps上传");
                GpsPo gpsPo = new GpsPo(lon, lat, time, UserUtils.getUserId());
                // Without a profile the fix is dropped silently, after the GpsPo has already been
                // built.
                if (UserUtils.getInstance().getUserInfo() == null) {
                    return;
                }
                gpsPo.setUserName(UserUtils.getInstance().getUserInfo().getNickname());
                gpsPo.setIconUrl(UserUtils.getInstance().getUserInfo().getUserIcon());
                // The flag set after the group lookup is 1 only when the user id equals the master
                // id of the group record read from DBUtils, and 0 otherwise.
                gpsPo.setGroupId(UserUtils.getInstance().getGroupId());
                /*获取群信息*/
                GroupBean groupMessage = DBUtils.Group.getGroupMessage(UserUtils.getInstance().getGroupId());
                /*判断更新的是不是群主*/
                gpsPo.setIsMaster(UserUtils.getUserId() == groupMessage.getGroupMasterId() ? 1 : 0);
                // Both callbacks are empty, so the upload result is neither logged nor retried.
                QDriveNettyClient.getInstance().updateGPS(gpsPo, new NettyCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean response) {

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {

                    }
                });
            }
        }
    }
}
