/*
 * LitePal model for one stored chat item with a friend, holding who spoke, the item type, timing,
 * read state, and the text, file, image or location details. Unlike ChatNoteBean, read state is
 * kept and exposed as a raw int. The class has no logic beyond a full constructor and pass-through
 * accessors, so callers must keep the coded values consistent.
 */
package com.neusoft.qdsdk.bean.dbbean;

import org.litepal.crud.LitePalSupport;

public class TalkBean extends LitePalSupport {
    private int id;
    private int friend_id;           //好友id
    private long create_time;        //创建时间
    /**
     * Per the field note, 1 means the local user spoke; no other value is defined here.
     */
    private int speak_per;           //发言人         1:我说
    /**
     * The code picks which of the later fields carry meaning: chatCharacters for 0, image for 1,
     * the location fields for 2 and filePath with chat_time for 3.
     */
    private int chat_type;           //对话类型        0:文字，1:图片，2:地理位置，3:语音
    private int chat_time;           //语音持续时间（6"）；文字长度
    /**
     * Stored unchanged; voice items use 1 for unplayed and 2 for played, so 0 is not a valid voice
     * state.
     */
    private int is_read;               //语音是否已读 语音：是否播放（1：未播放 2：播放）文字：是否读完
    private String location_id;      //位置id
    private String filePath;         //文件路径
    private String chatCharacters;         //文字
    private String chatId; //本地聊天id
    /**
     * Kept as an int flag with no values fixed in this class.
     */
    private int synchronizationType; //是否是同步过来的数据
    private String image;
    private String lat;
    private String log;
    private String locationName;
    private String locationAddress;
    /**
     * A Boolean wrapper, so it stays null until set; unboxing getIsSave into a boolean then throws
     * a NullPointerException.
     */
    private Boolean isSave;

    public TalkBean() {
    }

    /**
     * The argument order differs from the field order: location_id is seventh and is_read eighth,
     * lat comes before log, and chatCharacters is seventeenth, so positional calls must follow
     * this list exactly.
     */
    public TalkBean(int id, int friend_id, long create_time, int speak_per, int chat_type, int chat_time, String location_id, int is_read, String chatId, String filePath, int synchronizationType, String image, String lat, String log, String locationName, String locationAddress, String chatCharacters, Boolean isSave) {
        this.id = id;
        this.friend_id = friend_id;
        this.create_time = create_time;
        this.speak_per = speak_per;
        this.chat_type = chat_type;
        this.chat_time = chat_time;
        this.location_id = location_id;
        this.is_read = is_read;
        this.chatId = chatId;
        this.filePath = filePath;
        this.synchronizationType = synchronizationType;
        this.image = image;
        this.lat = lat;
        this.log = log;
        this.locationName = locationName;
        this.locationAddress = locationAddress;
        this.chatCharacters = chatCharacters;
        this.isSave = isSave;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(int friend_id) {
        this.friend_id = friend_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getSpeak_per() {
        return speak_per;
    }

    public void setSpeak_per(int speak_per) {
        this.speak_per = speak_per;
    }

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public int getChat_time() {
        return chat_time;
    }

    public void setChat_time(int chat_time) {
        this.chat_time = chat_time;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getSynchronizationType() {
        return synchronizationType;
    }

    public void setSynchronizationType(int synchronizationType) {
        this.synchronizationType = synchronizationType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    /**
     * May return null when isSave was never set.
     */
    public Boolean getIsSave() {
        return isSave;
    }

    public void setIsSave(Boolean save) {
        isSave = save;
    }

    public String getChatCharacters() {
        return chatCharacters;
    }

    public void setChatCharacters(String chatCharacters) {
        this.chatCharacters = chatCharacters;
    }
}
