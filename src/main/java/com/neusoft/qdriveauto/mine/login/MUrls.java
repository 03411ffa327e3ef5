/*
 * Holds the app's server base addresses and the endpoint URLs built from them, all as static
 * strings. Most endpoint fields are plain concatenations of a base, the shared PATH and a resource
 * name. Java evaluates these once, when the class initializes, so changing a base later does not
 * change the URLs already built from it. skipServiceAddress picks the production or test bases,
 * depending on whether a marker file exists on external storage, and then rebuilds the URLs that
 * depend on those bases. getSDPath supplies the storage root for that check. Code that reads the
 * rebuilt URLs sees the chosen server only after skipServiceAddress has run.
 */
package com.neusoft.qdriveauto.mine.login;

import android.os.Environment;

import java.io.File;

/**
 * Description: 后台链接类
 */

public class MUrls {

    public static final String PATH = "QDrivePhone/Android/";
    public static final String HOST1 = "http://203.0.113.10:8100/";
    /**
     * Not final because skipServiceAddress reassigns it. It starts with the same value as HOSTZS,
     * so the production address is in effect before any switch.
     */
    public static String HOST = "http://203.0.113.10:80/";// 用到总服务的路径
    public static final String HOSTZS = "http://203.0.113.10:80/";//总服务正式版地址
    public static final String HOST_FEEDBACK = "http://www.carportal.example:8100/";//用于意见反馈
    public static final String HOSTCS = "http://s.carportal.example:8080/";
    public static final String HOST2 = "https://www.carportal.example:8081/";
    public static final String URL_ZS = "http://carportal.example:8100";
    public static final String URL_CS = "http://s.carportal.example:8100";

    /*首页模块 url地址开始*/
    public static String URL_APP_RECOMMEND = HOST + PATH + "Recommend.do";
    public static String URL_APP_CLASSIFY = HOST + PATH + "Music.do";
    public static String URL_APP_SEARCH = HOST + PATH + "searchApp.do";
    public static String URL_APP_UPDATE = HOST + PATH + "upDate.do";
    public static String URL_APP_MONTH_RANKING = HOST + PATH + "MonthRanking.do";
    public static String URL_APP_Week_RANKING = HOST + PATH + "WeekRanking.do";
    public static String URL_APP_Today_RANKING = HOST + PATH + "TodayRanking.do";
    public static String URL_GET_UPDATE = HOST + PATH + "upDateState.do"; //获取更新状态
    public static String URL_GET_WEATHER_HAVE_LINKUP = HOST + PATH + "findLinkPackageOnShowList.do";
    /*mine模块 模块 url地址开始*/
    public static String HOST_LINK_UP = "http://www.carportal.example:8080/";//用于Linkup的升级版本号
    /**
     * HOST_LINK_UP_CS and HOST_LINK_UP_ZS are the two candidates that skipServiceAddress copies
     * into HOST_LINK_UP.
     */
    public static String HOST_LINK_UP_CS = "http://10.10.89.202:8081/";
    public static String HOST_LINK_UP_ZS = "http://www.carportal.example:8080/";
    /**
     * Built from the HOST_LINK_UP value at load time. Reassigning HOST_LINK_UP alone would not
     * change it.
     */
    public static String URL_GET_LINK_UPGRADE_INFO = HOST_LINK_UP + "ssplink_new/findAppDetail";//Linkup升级信息
    public static String URL_GET_HOT_SEARCH = HOST + PATH + "getHotSearch.do";
    public static String URL_COUNT_UP = HOST + "QDrivePhone/conutUp.do";
    /**
     * Starts equal to URL_ZS and is replaced by URL_ZS or URL_CS during the switch.
     */
    public static String URL_C = "http://carportal.example:8100";
    /**
     * URL_C has no trailing slash, so the appended path begins with "/".
     */
    public static String URL_GET_VERSION = URL_C + "/ssplink/findapp_get";   //获取版本
    public static String URL_FEED_BACK = HOST_FEEDBACK + "ssplink/userAdviceUp";
    public static String GETWXTOKEN = "https://www.carportal.example:8081/QDrive/rest/wxtoken/getWxToken";//微信登录获取token
    public static String WEIBOXXURL = "https://api.weibo.com/2/users/show.json";//微博用户的个人信息
    public static String XXURL = "https://api.carportal.example/";//消息中心用
    public static String XXURL1 = "https://www.carportal.example/";//用于活动和会员中心
    public static String URL_GET_MSG_NEW_LIST = XXURL + "ssplink/msg/ver1.0/getNewInfoList";
    public static String URL_GET_ACTIVITY_NEW_LIST = XXURL1 + "QDriveEventCenter/event/getEvent.do";
    public static String URL_ACTIVITY_COUNT = XXURL1 + "QDriveEventCenter/event/sharecount.do";
    public static String URL_QD = XXURL1 + "QDriveMemberCenter/memberInfo.do";
    public static String URL_HYZX = XXURL1 + "QDriveMemberCenter/goodsInfo.do";//获取商品列表，适用于qd和hyzx的
    /*mine模块 模块 url地址结束*/
    /*车模块 生成html页面的url地址开始*/
    public static String CAR_HOST = "https://www.carportal.example:443/";

    /**
     * None of the vehicle-analysis URLs built from CAR_HOST are touched by skipServiceAddress.
     * They keep their load-time values.
     */
    public static String MAIN_URL = CAR_HOST + "QDriveVehicleAnalysis/welcome.do"; //首页
    public static String YAN_URL = CAR_HOST + "QDriveVehicleAnalysis/pressure_monitoring/pressureVerify.do";  //胎压监测
    public static String YAN_URL_DIANYA = CAR_HOST + "QDriveVehicleAnalysis/voltagemonitor/voltageVerify.do";  //电压监测
    public static String YAN_URL_ZHUANJIA = CAR_HOST + "QDriveVehicleAnalysis/saving_expert/oilWearVerify.do";  //节油专家
    public static String YAN_URL_FLOW = CAR_HOST + "QDriveVehicleAnalysis/flow/flowVerify.do";  //行车流水
    public static String YAN_URL_DRIVE = CAR_HOST + "QDriveVehicleAnalysis/driver_evaluation/driveEvaluationVerify.do"; //驾驶评估
    public static String YAN_URL_MINE_INFO = CAR_HOST + "QDriveVehicleAnalysis/vehicle_infomation/carInfoVerify.do";  //我的车辆
    public static String URL_CAR_INSPECTION = CAR_HOST + "QDriveVehicleAnalysis/vehicle_examination/inspectionVerify.do";  //车辆检查
    public static String URL_CAR_HIS = CAR_HOST + "QDriveVehicleAnalysis/vehicle_examination/inspectionHVerify.do";  //历史报告
    public static String URL_CONDITION_GUIDE_BUY = CAR_HOST + "QDriveVehicleAnalysis/protective_reminding/protectiveReminding.do";  //购车指导
    /*车模块 生成html页面的url地址结束*/
    /**
     * 获取SD卡根目录路径，SD卡不可用时返回空串
     */
    public static String getSDPath() {
        // Stays null unless the storage state is mounted, which makes the method fall through to
        // the empty string.
        File sdDir = null;
        // Calling equals on the returned state compares it with MEDIA_MOUNTED as a string value.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            //获取根目录
            sdDir = Environment.getExternalStorageDirectory();
        }
        if (sdDir != null)
            return sdDir.toString();
        // Callers append paths to this result. With the empty string, "/phoneassis/jwcl_zh"
        // becomes a path from the filesystem root.
        return "";
    }

    /**
     * 功能：根据SD卡上的标记文件切换测试/正式服务地址
     */
    public static void skipServiceAddress() {

        // The marker file's presence alone chooses the test servers, and its contents are never
        // read.
        File file = new File(getSDPath() + "/phoneassis/jwcl_zh");
        try {
            // No marker means the production bases (HOSTZS, URL_ZS, HOST_LINK_UP_ZS). A present
            // marker means the test bases (HOSTCS, URL_CS, HOST_LINK_UP_CS).
            if (!file.exists()) {
                // The three bases are assigned first because every rebuild below reads HOST, URL_C
                // or HOST_LINK_UP. If they were rebuilt in the other order, the URLs would pick up
                // the previous bases.
                HOST = HOSTZS;
                URL_C = URL_ZS;
                MUrls.HOST_LINK_UP = MUrls.HOST_LINK_UP_ZS;
                URL_APP_RECOMMEND = HOST + PATH + "Recommend.do";
                URL_APP_CLASSIFY = HOST + PATH + "Music.do";
                URL_APP_SEARCH = HOST + PATH + "searchApp.do";
                URL_GET_UPDATE = HOST + PATH + "upDateState.do";
                URL_APP_UPDATE = HOST + PATH + "upDate.do";
                URL_APP_MONTH_RANKING = HOST + PATH + "MonthRanking.do";
                URL_APP_Week_RANKING = HOST + PATH + "WeekRanking.do";
                URL_APP_Today_RANKING = HOST + PATH + "TodayRanking.do";
                URL_GET_VERSION = URL_C + "/ssplink/findapp_get";
                URL_GET_HOT_SEARCH = HOST + PATH + "getHotSearch.do";
                URL_COUNT_UP = HOST + "QDrivePhone/conutUp.do";
                URL_GET_WEATHER_HAVE_LINKUP = HOST + PATH + "findLinkPackageOnShowList.do";
                URL_GET_LINK_UPGRADE_INFO = HOST_LINK_UP + "ssplink_new/findAppDetail";//Linkup升级信息
            } else {
                // The test branch reassigns the same three bases and then rebuilds the same set of
                // derived URLs from them.
                HOST = HOSTCS;
                URL_C = URL_CS;
                MUrls.HOST_LINK_UP = MUrls.HOST_LINK_UP_CS;
                URL_APP_RECOMMEND = HOST + PATH + "Recommend.do";
                URL_APP_CLASSIFY = HOST + PATH + "Music.do";
                URL_APP_SEARCH = HOST + PATH + "searchApp.do";
                URL_GET_UPDATE = HOST + PATH + "upDateState.do";
                URL_APP_UPDATE = HOST + PATH + "upDate.do";
                URL_APP_MONTH_RANKING = HOST + PATH + "MonthRanking.do";
                URL_APP_Week_RANKING = HOST + PATH + "WeekRanking.do";
                URL_APP_Today_RANKING = HOST + PATH + "TodayRanking.do";
                URL_GET_HOT_SEARCH = HOST + PATH + "getHotSearch.do";
                URL_GET_VERSION = URL_C + "/ssplink/findapp_get";
                URL_GET_HOT_SEARCH = HOST + PATH + "getHotSearch.do";
                URL_COUNT_UP = HOST + "QDrivePhone/conutUp.do";
                URL_GET_WEATHER_HAVE_LINKUP = HOST + PATH + "findLinkPackageOnShowList.do";
                URL_GET_LINK_UPGRADE_INFO = HOST_LINK_UP + "ssplink_new/findAppDetail";//Linkup升级信息
            }
        } catch (Exception e) {
            // A failure in the check, such as exists() throwing a SecurityException, falls back to
            // the same production values as the missing-marker branch.
            HOST = HOSTZS;
            URL_C = URL_ZS;
            MUrls.HOST_LINK_UP = MUrls.HOST_LINK_UP_ZS;
            URL_APP_RECOMMEND = HOST + PATH + "Recommend.do";
            URL_APP_CLASSIFY = HOST + PATH + "Music.do";
            URL_APP_SEARCH = HOST + PATH + "searchApp.do";
            URL_APP_UPDATE = HOST + PATH + "upDate.do";
            URL_APP_MONTH_RANKING = HOST + PATH + "MonthRanking.do";
            URL_APP_Week_RANKING = HOST + PATH + "WeekRanking.do";
            URL_APP_Today_RANKING = HOST + PATH + "TodayRanking.do";
            URL_GET_VERSION = URL_C + "/ssplink/findapp_get";
            URL_GET_HOT_SEARCH = HOST + PATH + "getHotSearch.do";
            URL_COUNT_UP = HOST + "QDrivePhone/conutUp.do";
            URL_GET_WEATHER_HAVE_LINKUP = HOST + PATH + "findLinkPackageOnShowList.do";
            URL_GET_LINK_UPGRADE_INFO = HOST_LINK_UP + "ssplink_new/findAppDetail";//Linkup升级信息
            e.printStackTrace();
        }
    }

}
