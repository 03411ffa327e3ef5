/*
 * Mutable holder of recognized values with a getter and setter for every field, no constructor and
 * no Gson annotations, so it is filled by calls rather than by parsing. Most text fields come as a
 * plain field plus an underscore twin, such as value and _value, matching the paired keys in
 * Result; each getter and setter touches only its own field. Nothing is validated: unset Strings
 * stay null and unset ints stay 0.
 */
package com.neusoft.sdk.iflytek.iflyteksdk.bean;

public class ResponseResult {
    private String tag;

    /**
     * strData and data are two separate String fields with their own accessors; setting one leaves
     * the other unchanged.
     */
    private String strData;

    private String data;

    /**
     * classType, selectedList and errorCode are ints, so a fresh instance reports 0 for each, and
     * a stored 0 can't be told apart from one never set.
     */
    private int classType;

    /**
     * byartist is a single String here while Result.byartist is a String[]; filling it from a
     * Result means choosing or joining elements, and it has no underscore twin.
     */
    private String type;
    private String byartist;
    private String inlanguage;
    private String country;
    private String program;
    private String equipment;

    /**
     * returnText, action and questionText have no underscore twins, unlike value, item,
     * settingType and days.
     */
    private String value;
    private String item;
    private String settingType;
    private String returnText;
    private String action;
    private String days;

    /**
     * Result keys with no field here include centre, appname, option, arrival, date and
     * invest_type, so those values are dropped if only this class is kept.
     */
    private String region;

    /**
     * Of answer, name, startStation, endStation and returnType, only name has an underscore twin
     * (_name, declared further down).
     */
    private String focus;
    private String questionText;
    private String answer;
    private String name;
    private String startStation;
    private String endStation;
    private String returnType;

    private int selectedList;


    private int errorCode;

    /**
     * intent is filled only by calls; no field here holds domain or score as Results does.
     */
    private String intent;
    /**
     * These accessors appear before the fields they read; Java resolves field names regardless of
     * declaration order, so moving the declarations changes nothing.
     */
    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

    public String get_msgbody() {
        return _msgbody;
    }

    public void set_msgbody(String _msgbody) {
        this._msgbody = _msgbody;
    }

    /**
     * msgbody and number each have an underscore twin in separate storage, so set_number("x")
     * leaves getNumber() returning its previous value.
     */
    private String msgbody;
    private String _msgbody;
    private String number;
    private String _number;


    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String get_number() {
        return _number;
    }

    public void set_number(String _number) {
        this._number = _number;
    }
    /**
     * Four more plain and underscore pairs whose accessors follow; getter names keep the field
     * spelling, so getSms_type reads sms_type while get_sms_type reads _sms_type.
     */
    private String service_type;
    private String _service_type;
    private String sms_type;
    private String _sms_type;
    private String action_type;
    private String _action_type;
    private String mode;
    private String _mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String get_mode() {
        return _mode;
    }

    public void set_mode(String _mode) {
        this._mode = _mode;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String get_action_type() {
        return _action_type;
    }

    public void set_action_type(String _action_type) {
        this._action_type = _action_type;
    }

    public String getSms_type() {
        return sms_type;
    }

    public void setSms_type(String sms_type) {
        this.sms_type = sms_type;
    }

    public String get_sms_type() {
        return _sms_type;
    }

    public void set_sms_type(String _sms_type) {
        this._sms_type = _sms_type;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String get_service_type() {
        return _service_type;
    }

    public void set_service_type(String _service_type) {
        this._service_type = _service_type;
    }

    private String season;

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String get_season() {
        return _season;
    }

    public void set_season(String _season) {
        this._season = _season;
    }

    private String _season;
    private String episode;
    private String _episode;

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String get_episode() {
        return _episode;
    }

    public void set_episode(String _episode) {
        this._episode = _episode;
    }

    /**
     * _name is the twin of name, whose accessors sit further down; getName and get_name return
     * different fields.
     */
    private String _name;

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    /**
     * getType returns type while get_type returns _type, which is declared just below.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String get_type() {
        return _type;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    private String _type;

    public String getByartist() {
        return byartist;
    }

    public void setByartist(String byartist) {
        this.byartist = byartist;
    }

    public String getInlanguage() {
        return inlanguage;
    }

    public void setInlanguage(String inlanguage) {
        this.inlanguage = inlanguage;
    }

    public String get_inlanguage() {
        return _inlanguage;
    }

    public void set_inlanguage(String _inlanguage) {
        this._inlanguage = _inlanguage;
    }

    private String _inlanguage;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String get_country() {
        return _country;
    }

    public void set_country(String _country) {
        this._country = _country;
    }

    private String _country;

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String get_program() {
        return _program;
    }

    public void set_program(String _program) {
        this._program = _program;
    }

    private String _program;

    /**
     * tag is a single String, whereas Result.tag is a String[]; as with byartist, a caller copying
     * it has to pick or join elements.
     */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String get_equipment() {
        return _equipment;
    }

    public void set_equipment(String _equipment) {
        this._equipment = _equipment;
    }

    private String _equipment;

    /**
     * value and _value mirror Result's "value" and "_value" keys, but nothing here copies between
     * them; each must be set separately.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String get_value() {
        return _value;
    }

    public void set_value(String _value) {
        this._value = _value;
    }

    private String _value;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String get_item() {
        return _item;
    }

    public void set_item(String _item) {
        this._item = _item;
    }

    private String _item;

    public String getSettingType() {
        return settingType;
    }

    public void setSettingType(String settingType) {
        this.settingType = settingType;
    }

    /**
     * Accessor names follow the camel-case field settingType, while Result spells the key
     * "settingtype", so the names do not match one to one.
     */
    public String get_settingType() {
        return _settingType;
    }

    public void set_settingType(String _settingType) {
        this._settingType = _settingType;
    }

    private String _settingType;

    /**
     * answer has no underscore twin, matching Result's single "ANSWER" key.
     */
    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String get_days() {
        return _days;
    }

    public void set_days(String _days) {
        this._days = _days;
    }

    private String _days;


    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String get_region() {
        return _region;
    }

    public void set_region(String _region) {
        this._region = _region;
    }

    private String _region;


    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String get_focus() {
        return _focus;
    }

    public void set_focus(String _focus) {
        this._focus = _focus;
    }

    private String _focus;


    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    /**
     * selectedList holds a single int, not a collection, and reads 0 until set.
     */
    public int getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(int selectedList) {
        this.selectedList = selectedList;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getReturnText() {
        return returnText;
    }

    public void setReturnText(String returnText) {
        this.returnText = returnText;
    }

    /**
     * startStation and endStation have no underscore twins and no same-named field in Result.
     */
    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }
}
