/*
 * Holds the fixed key names for values kept in shared preferences, grouped in PreferenceKey;
 * PREFERENCENAME names the preference file itself.
 */
package com.neusoft.qdsdk.common;

public class MConstants {


    /**
     * Each value is the literal key text written to storage, so changing a string would leave data
     * saved under the old key unreachable.
     */
    public static class PreferenceKey {

        /**
         * 是整个项目的preference名称
         */
        public final static String PREFERENCENAME = "mpreference";
        /**
         * 首次启动程序标志
         */
        public final static String ISFIRSTSTART = "isfirststart";

        public final static String HAS_YD = "hasyd";

        /**
         * 新消息
         */
        public final static String NEW_MESSAGE = "new_message";

        /**
         * 紧急联系人电话
         */
        public final static String JJLXRPHONE = "jjlxrphone";

        /**
         * app诊断状态
         */
        public final static String WHITE_LIST_APP_STATE = "appstate";

        /**
         * 当前车辆位置
         */
        public final static String CURRENT_CAR_POSITION = "current_car_position";


        /**
         * 录音快捷拨打
         */
        public final static String QUICKCALLDATA = "quickcalldata";

        /**
         * 配置信息
         */
        public final static String CONFIG_INFORMATION = "config_information";

        /**
         * 是否有升级版本
         */
        public final static String HAS_UPDATE = "has_update";
        /**
         * 升级链接地址
         */
        public final static String HAS_LINK_UPDATE = "has_link_update";
        /**
         * 电子卡信息
         */
        public final static String ECARD_INFO = "ecard_info";
        /**
         * 是否加载首次引导视屏。
         */
        public final static String HAS_SKIP_VIDEO = "has_skip_video";
        /**
         * 已绑车
         */
        public final static String ALREADYHASCAR = "alreadyhascar";

        /**
         * debug:2  test:3  product:4
         */
        public final static String SERVICE_VERSION = "service_version";
        /**
         * 上传成功ID
         */
        public final static String SDHD = "sdhd";
        /**
         * 快捷拨打：brand:电话 serviceID:服务企业id
         */
        public final static String KEY_CHOOSED_APP = "key_choosed_app";

        /**
         * The key text stays "dwonload_addr" exactly as written, so addresses saved earlier can
         * still be read.
         */
        public final static String DOWNLOAD_ADDR = "dwonload_addr";//用于记录每次升级的 目标地址

        /**
         * Key for the saved user record; the callers decide how that record is encoded.
         */
        public final static String USER_INFO = "user_info";
    }

}
