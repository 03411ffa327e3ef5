/*
 * Binds the "object" member of a Results entry. Most values come in pairs bound to a key and to
 * the same key with a leading underscore, such as "value" and "_value"; each pair is two
 * independent fields that Gson fills separately, and either may be null. All fields are public and
 * set by Gson reflection, with no accessors or validation.
 */
package com.neusoft.sdk.iflytek.iflyteksdk.bean;

import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * Typed Object so the JSON value may be a string, number, array or object; Gson then yields a
     * String, Double, List or map, and callers must check the type before casting.
     */
    @SerializedName("name")
    public Object name;
    @SerializedName("_name")
    public String _name;
    @SerializedName("appname")
    public String appname;
    @SerializedName("_appname")
    public String _appname;

    @SerializedName("centre")
    public String centre;
    @SerializedName("_centre")
    public String _centre;
    /**
     * _keywords has no plain "keywords" counterpart bound here.
     */
    @SerializedName("_keywords")
    public String _keywords;
    @SerializedName("option")
    public String option;
    @SerializedName("_option")
    public String _option;

    @SerializedName("type")
    public String type;
    @SerializedName("_type")
    public String _type;

    /**
     * Declared as an array, so Gson expects a JSON array; a bare string under "byartist" makes
     * deserialization throw a JsonSyntaxException instead of producing a one-element array.
     */
    @SerializedName("byartist")
    public String[] byartist;
    @SerializedName("days")
    public String days;
    @SerializedName("_days")
    public String _days;

    @SerializedName("program")
    public String program;

    @SerializedName("arrival")
    public String arrival;

    @SerializedName("_arrival")
    public String _arrival;

    @SerializedName("value")
    public String value;
    @SerializedName("_value")
    public String _value;


    @SerializedName("number")
    public String number;
    @SerializedName("_number")
    public String _number;

    /**
     * Bound to the upper-case key "ANSWER"; Gson names are case-sensitive, so "answer" would not
     * fill it, and there is no underscore twin.
     */
    @SerializedName("ANSWER")
    public String ANSWER;

    @SerializedName("item")
    public String item;

    @SerializedName("_item")
    public String _item;


    @SerializedName("msgbody")
    public String msgbody;

    @SerializedName("_msgbody")
    public String _msgbody;
    @SerializedName("season")
    public String season;

    @SerializedName("_season")
    public String _season;

    /**
     * The key is all lower-case "settingtype", unlike ResponseResult's settingType field, so
     * copying between them has to be done field by field.
     */
    @SerializedName("settingtype")
    public String settingtype;

    @SerializedName("_settingtype")
    public String _settingtype;

    @SerializedName("_date")
    public String _date;
    @SerializedName("date")
    public String date;

    @SerializedName("sms_type")
    public String sms_type;

    @SerializedName("_sms_type")
    public String _sms_type;

    @SerializedName("_region")
    public String _region;

    @SerializedName("region")
    public String region;

    @SerializedName("invest_type")
    public String invest_type;
    @SerializedName("_invest_type")
    public String _invest_type;


    @SerializedName("service_type")
    public String service_type;

    @SerializedName("_service_type")
    public String _service_type;

    @SerializedName("inlanguage")
    public String inlanguage;

    @SerializedName("_inlanguage")
    public String _inlanguage;

    @SerializedName("action_type")
    public String action_type;
    @SerializedName("_action_type")
    public String _action_type;


    @SerializedName("_equipment")
    public String _equipment;

    @SerializedName("equipment")
    public String equipment;



    @SerializedName("mode")
    public String mode;

    @SerializedName("_mode")
    public String _mode;

    @SerializedName("country")
    public String country;

    @SerializedName("_country")
    public String _country;

    @SerializedName("focus")
    public String focus;

    @SerializedName("_focus")
    public String _focus;

    @SerializedName("episode")
    public String episode;

    @SerializedName("_episode")
    public String _episode;

    /**
     * Array-typed like byartist, so "tag" must arrive as a JSON array.
     */
    @SerializedName("tag")
    public String[] tag;

    @SerializedName("_program")
    public String _program;

    /**
     * Only centre and the arrival pair are printed; no other field appears in log output.
     */
    @Override
    public String toString() {
        return "Results{" +
                "centre='" + centre + "', _arrival='" + _arrival + '\'' +
                ", arrival=" + arrival +
                '}';
    }
}
