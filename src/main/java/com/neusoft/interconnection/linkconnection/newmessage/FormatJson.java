/*
 * Converts JSON text exchanged with the car into the command name and parameter beans, and turns
 * beans back into reply JSON. Most receive methods parse the text, descend into the "PARA" object
 * and copy named keys into a new bean. A JSONException stops the copy, prints the stack trace and
 * returns the bean with only the keys set before the failure. The two reply methods build the
 * parameter map by reflection, calling invokeGetter for each declared field, and wrap it with the
 * command or app and function IDs. The class is a lazily created singleton with no state besides
 * the instance.
 */
package com.neusoft.interconnection.linkconnection.newmessage;

import com.neusoft.interconnection.linkconnection.newmessage.bean.BluetoothAddrPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.CarInfoPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.KeyEvent;
import com.neusoft.interconnection.linkconnection.newmessage.bean.KeyEventPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.LandModeReqPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.UpdateNotifyPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.VideoArgsPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.VideoControlPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.VideoSupportReqPara;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormatJson {
    private static final String cmdKey = "CMD";
    private static final String paraKey = "PARA";
    public static final String AppID = "AppID";
    public static final String FunctionID = "FunctionID";

    // data
    public static final String AppDataMusic = "Music";
    public static final String AppDataMirror = "Mirror";
    //收互联协议信息
    // LINKMAN
    public static final String RECEIVE_CAR_INFO = "CAR_INFO";
    public static final String HEARTBEAT = "HEARTBEAT";
    public static final String RECEIVE_GO_IN_LINK_APP = "GO_IN_LINK_APP";
    public static final String RECEIVE_VIDEO_SUP_REQ = "VIDEO_SUP_REQ";
    public static final String RECEIVE_KEY_FRAME_REQ = "KEY_FRAME_REQ";
    public static final String RECEIVE_VIDEO_ARGS = "VIDEO_ARGS";
    public static final String RECEIVE_LOCK_SCREEN_REQ = "LOCK_SCREEN_REQ";
    public static final String RECEIVE_VIDEO_CTRL = "VIDEO_CTRL";
    public static final String RECEIVE_LAND_MODE_REQ = "LAND_MODE_REQ";
    public static final String RECEIVE_BT_ADDR = "BT_ADDR";

    // music
    public static final String RECEIVE_MUTECONTROL = "MuteControl";
    public static final String RECEIVE_PLAYCONTROL = "PlayControl";
    public static final String RECEIVE_PLAYCONTROL_PLAY = "PlayControlPlay";
    public static final String RECEIVE_PLAYCONTROL_PAUSE = "PlayControlPause";
    public static final String RECEIVE_NEXT = "Next";
    public static final String RECEIVE_PREV = "Prev";

    // 向互联协议回复信息
    // LINKMAN
    public static final String REPLY_VIDEO_SUP_RSP = "VIDEO_SUP_RSP";
    public static final String REPLY_LAND_MODE_RSP = "LAND_MODE_RSP";
    public static final String REPLY_CAR_APP_BACKGROUND = "CAR_APP_BACKGROUND";
    public static final String REPLY_PHONE_INFO = "PHONE_INFO";
    public static final String REPLY_UPDATE_NOTIFY = "UPDATE_NOTIFY";
    public static final String REPLY_UPDATE_PKG_REQ = "UPDATE_PKG_REQ";
    public static final String REPLY_BT_RESULT = "BT_RESULT";
    //  MIRROR
    public static final String REPLY_SPEECH_CTRL = "SPEECH_CTRL";
    public static final String REPLY_SPEECH_ARGS = "SPEECH_ARGS";
    // MUSIC
    public static final String REPLY_MUTESTATE = "MuteState";
    public static final String REPLY_PLAYSTATE = "PlayState";
    public static final String WhitelistAppOn = "WhitelistAppOn";

    private FormatJson() {
    }

    private static FormatJson instance;

    /**
     * The instance is created on the first call and reused afterwards; there is no
     * synchronization.
     */
    public static FormatJson getInstance() {
        if (instance == null) {
            instance = new FormatJson();
        }
        return instance;
    }

    /**
     * Returns "" when the text is not valid JSON or has no "CMD" key, so callers cannot tell those
     * two cases apart.
     */
    public String receiveCmdMessage(String json) {
        String cmd = "";
        try {
            JSONObject js = new JSONObject(json);
            cmd = js.getString(cmdKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmd;
    }

    /**
     * Same as receiveCmdMessage but for any top-level key; getString converts non-string values to
     * text.
     */
    public String receiveMessage(String json, String key) {
        String cmd = "";
        try {
            JSONObject js = new JSONObject(json);
            cmd = js.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cmd;
    }

    /**
     * Keys are read in order, so a missing "Platform" leaves Platform and every later field at the
     * bean's defaults.
     */
    public CarInfoPara receiveCarInfo(String json) {
        CarInfoPara carInfoPara = new CarInfoPara();
        try {
            JSONObject js = new JSONObject(json);
            js = js.getJSONObject(paraKey);
            carInfoPara.setVersion(js.getString("Version"));
            carInfoPara.setCarType(js.getString("CarType"));
            carInfoPara.setPlatform(js.getInt("Platform"));
            carInfoPara.setPlatformVersion(js.getString("PlatformVersion"));
            carInfoPara.setCarWidth(js.getInt("CarWidth"));
            carInfoPara.setCarHeight(js.getInt("CarHeight"));
            carInfoPara.setCarFactory(js.getString("CarFactory"));
            carInfoPara.setHUFactory(js.getString("HUFactory"));
            carInfoPara.setMirrorTypeReq(js.getInt("MirrorTypeReq"));
            // CarFeature is kept as a JSONObject, not copied into typed fields.
            carInfoPara.setCarFeature(js.getJSONObject("CarFeature"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return carInfoPara;
    }

    /**
     * A null bean yields JSON with only "CMD". Otherwise each declared field name becomes a key in
     * "PARA", and its value comes from the matching getter.
     */
    public String replyCarMessage(String cmd, Object bean) {
        if (bean != null) {
            try {
                // getDeclaredFields covers only the bean's own class, so inherited fields are
                // never included.
                Field[] fields = bean.getClass().getDeclaredFields();
                String[] fieldNames = new String[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    fieldNames[i] = fields[i].getName();
                }
                Map<String, Object> para = new HashMap<>();
                for (int i = 0; i < fieldNames.length; i++) {
                    // A field with no public getter still gets a key, paired with null from
                    // invokeGetter.
                    para.put(fieldNames[i], invokeGetter(fieldNames[i], bean));
                }

                Map<String, Object> map = new HashMap<>();
                map.put("CMD", cmd);
                map.put("PARA", para);

                JSONObject json = new JSONObject(map);
                return json.toString();
            } catch (Exception e) {
                // Any reflection or JSON failure produces "", not a partial message.
                return "";
            }
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("CMD", cmd);

            JSONObject json = new JSONObject(map);
            return json.toString();
        }
    }

    /**
     * Same reflection scheme as replyCarMessage, but keyed by AppID and FunctionID, with the
     * parameters under "Para" rather than "PARA".
     */
    public String replyAppDataMessage(String AppId, String FunctionId, Object bean) {
        if (bean != null) {
            try {
                Field[] fields = bean.getClass().getDeclaredFields();
                String[] fieldNames = new String[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    fieldNames[i] = fields[i].getName();
                }
                Map<String, Object> para = new HashMap<>();
                for (int i = 0; i < fieldNames.length; i++) {
                    para.put(fieldNames[i], invokeGetter(fieldNames[i], bean));
                }

                Map<String, Object> map = new HashMap<>();
                map.put(AppID, AppId);
                map.put(FunctionID, FunctionId);
                map.put("Para", para);

                JSONObject json = new JSONObject(map);
                return json.toString();
            } catch (Exception e) {
                return "";
            }
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put(AppID, AppId);
            map.put(FunctionID, FunctionId);

            JSONObject json = new JSONObject(map);
            return json.toString();
        }
    }


    /**
     * Each receive method below repeats this pattern: parse, enter "PARA", copy keys, and on
     * JSONException return the partly filled bean.
     */
    public UpdateNotifyPara receiveUpdateNotify(String json) {
        UpdateNotifyPara updateNotifyPara = new UpdateNotifyPara();
        try {
            JSONObject js = new JSONObject(json);
            js = js.getJSONObject(paraKey);
            updateNotifyPara.setUpdateStatus(js.getInt("UpdateStatus"));
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return updateNotifyPara;
    }

    public VideoArgsPara receiveVideoArgsPara(String json) {
        VideoArgsPara videoArgsPara = new VideoArgsPara();
        try {
            JSONObject js = new JSONObject(json);
            js = js.getJSONObject(paraKey);
            videoArgsPara.setWidth(js.getInt("Width"));
            videoArgsPara.setHeight(js.getInt("Height"));
            videoArgsPara.setEncodingType(js.getInt("EncodingType"));
            videoArgsPara.setFrameRate(js.getInt("FrameRate"));
            videoArgsPara.setBitRate(js.getInt("BitRate"));
            videoArgsPara.setFrameInterval(js.getInt("FrameInterval"));
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return videoArgsPara;
    }

    public VideoSupportReqPara receiveVideoSupportReqPara(String json) {
        VideoSupportReqPara videoSupportReqPara = new VideoSupportReqPara();
        try {
            JSONObject js = new JSONObject(json);
            js = js.getJSONObject(paraKey);
            videoSupportReqPara.setVideoFormat(js.getInt("VideoFormat"));
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return videoSupportReqPara;
    }

    public VideoControlPara receiveVideoControlPara(String json) {
        VideoControlPara videoControlPara = new VideoControlPara();
        try {
            JSONObject js = new JSONObject(json);
            js = js.getJSONObject(paraKey);
            videoControlPara.setPlayStatus(js.getInt("PlayStatus"));
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return videoControlPara;
    }

    public LandModeReqPara receiveLandModeReqPara(String json) {
        LandModeReqPara landModeReqPara = new LandModeReqPara();
        try {
            JSONObject js = new JSONObject(json);
            js = js.getJSONObject(paraKey);
            landModeReqPara.setOrientation(js.getInt("Orientation"));
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return landModeReqPara;
    }

    /**
     * If "BluetoothAddr" is present but "BluetoothStatus" is missing, only the address is set.
     */
    public BluetoothAddrPara receiveBluetoothAddrPara(String json) {
        BluetoothAddrPara bluetoothAddrPara = new BluetoothAddrPara();
        try {
            JSONObject js = new JSONObject(json);
            js = js.getJSONObject(paraKey);
            bluetoothAddrPara.setBluetoothAddr(js.getString("BluetoothAddr"));
            bluetoothAddrPara.setBluetoothStatus(js.getInt("BluetoothStatus"));
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return bluetoothAddrPara;
    }

    /**
     * Unlike the other receivers, this reads ACTION, FINGER_COUNT and FINGERS at the top level,
     * not under "PARA".
     */
    public KeyEvent receiveKeyEventPara(String json) {
        KeyEvent keyEvent = new KeyEvent();
        List<KeyEventPara> keyEventParas = new ArrayList<KeyEventPara>();
        try {
            JSONObject js = new JSONObject(json);
            keyEvent.setACTION(js.getInt("ACTION"));
            keyEvent.setFINGER_COUNT(js.getInt("FINGER_COUNT"));
            JSONArray jsonArray = js.getJSONArray("FINGERS");
            for (int i = 0; i < jsonArray.length(); i++) {
                KeyEventPara keyEventPara = new KeyEventPara();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                keyEventPara.setFingerAction(jsonObject.getInt("FingerAction"));
                keyEventPara.setX(jsonObject.getInt("x"));
                keyEventPara.setY(jsonObject.getInt("y"));
                keyEventParas.add(keyEventPara);
            }
            // The finger list is attached only after every element parses; one bad finger means
            // setFINGERS is never called.
            keyEvent.setFINGERS(keyEventParas);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return keyEvent;
    }

    /**
     * 反射获取数据成员
     */
    private static Object invokeGetter(String fieldName, Object o) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("get");
            // Upper-cases only the first character, so "playState" becomes "getPlayState" and
            // "FINGER_COUNT" becomes "getFINGER_COUNT"; an empty name throws and returns null.
            sb.append(fieldName.substring(0, 1).toUpperCase());
            sb.append(fieldName.substring(1));
            String getterName = sb.toString();
            // getMethod finds only public methods, including inherited ones; a missing or failing
            // getter yields null.
            Method method = o.getClass().getMethod(getterName);
            Object ret = method.invoke(o);
            return ret;
        } catch (Exception e) {
            return null;
        }
    }
}
