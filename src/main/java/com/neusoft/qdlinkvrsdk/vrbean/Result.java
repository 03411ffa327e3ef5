/*
 * Receives, through Gson, the slot object of one recognition result: each JSON key under a
 * result's object is copied into the field named by its @SerializedName, and keys with no matching
 * field are ignored. Most slots come in pairs, a plain key and the same key with a leading
 * underscore, kept as separate fields. Keys missing from the JSON leave their field null, so any
 * reader must check before use.
 */
package com.neusoft.qdlinkvrsdk.vrbean;

import com.google.gson.annotations.SerializedName;

public class Result {


    /**
     * Only centre, _arrival and arrival are printed here; no other slot value ever appears in this output.
     */
    @Override
    public String toString() {
        return "Results{" +
                "centre='" + centre + '\'' +
                ", _arrival='" + _arrival + '\'' +
                ", arrival=" + arrival +
                '}';
    }


    /**
     * String fields also accept JSON numbers and booleans as text, but a JSON object or array
     * under such a key makes parsing fail.
     */
    @SerializedName("item")
    public String item;
    @SerializedName("date")
    public String date;
    @SerializedName("_date")
    public String _date;
    @SerializedName("centre")
    public String centre;
    @SerializedName("_centre")
    public String _centre;
    @SerializedName("arrival")
    public String arrival;
    @SerializedName("_arrival")
    public String _arrival;

    @SerializedName("action_type")
    public String action_type;
    @SerializedName("_action_type")
    public String _action_type;
    @SerializedName("settingtype")
    public String settingtype;
    @SerializedName("_settingtype")
    public String _settingtype;

    @SerializedName("_season")
    public String _season;
    @SerializedName("season")
    public String season;
    @SerializedName("_name")
    public String _name;
    @SerializedName("_region")
    public String _region;
    @SerializedName("region")
    public String region;
    @SerializedName("_number")
    public String _number;
    @SerializedName("number")
    public String number;
    @SerializedName("_program")
    public String _program;
    @SerializedName("program")
    public String program;
    @SerializedName("_days")
    public String _days;
    @SerializedName("days")
    public String days;
    /**
     * Declared as Object, so Gson stores whatever JSON shape arrives: a string stays a String, a
     * number becomes a Double, an array an ArrayList and an object a LinkedTreeMap, and callers
     * must check the type before casting.
     */
    @SerializedName("name")
    public Object name;
    @SerializedName("_mode")
    public String _mode;
    @SerializedName("mode")
    public String mode;
    @SerializedName("_appname")
    public String _appname;
    @SerializedName("appname")
    public String appname;
    @SerializedName("_option")
    public String _option;
    @SerializedName("option")
    public String option;
    @SerializedName("_invest_type")
    public String _invest_type;
    @SerializedName("invest_type")
    public String invest_type;
    /**
     * Same open typing as name: both type and _type may hold a String, Double, list or map
     * depending on the reply.
     */
    @SerializedName("type")
    public Object type;
    @SerializedName("_type")
    public Object _type;
    @SerializedName("_episode")
    public String _episode;
    @SerializedName("episode")
    public String episode;
    @SerializedName("_equipment")
    public String _equipment;
    @SerializedName("equipment")
    public String equipment;
    @SerializedName("focus")
    public String focus;
    @SerializedName("_focus")
    public String _focus;

    /**
     * Needs a JSON array of strings; a bare string under this key makes Gson throw instead of
     * wrapping it in an array.
     */
    @SerializedName("byartist")
    public String[] byartist;


    @SerializedName("_item")
    public String _item;
    @SerializedName("service_type")
    public String service_type;
    @SerializedName("_service_type")
    public String _service_type;


    @SerializedName("_inlanguage")
    public String _inlanguage;
    @SerializedName("inlanguage")
    public String inlanguage;

    @SerializedName("_value")
    public String _value;
    @SerializedName("value")
    public String value;

    @SerializedName("ANSWER")
    public String ANSWER;

    @SerializedName("_country")
    public String _country;

    @SerializedName("country")
    public String country;

    @SerializedName("_keywords")
    public String _keywords;

    /**
     * Array-typed like byartist, with the same need for a JSON array in the reply.
     */
    @SerializedName("tag")
    public String[] tag;


    @SerializedName("_msgbody")
    public String _msgbody;
    @SerializedName("msgbody")
    public String msgbody;

    @SerializedName("sms_type")
    public String sms_type;
    @SerializedName("_sms_type")
    public String _sms_type;
}
