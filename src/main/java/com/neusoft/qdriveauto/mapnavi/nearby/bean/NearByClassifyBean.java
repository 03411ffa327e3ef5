/*
 * Carries one entry of a classified nearby list: a CLASSIFY_TYPE marking it HEADER or BODY, plus a
 * drawable id, a header text id and a list of body strings. Every field is set through a plain
 * setter with no checks, so a bean holds exactly what the caller filled in.
 */
package com.neusoft.qdriveauto.mapnavi.nearby.bean;

import java.util.ArrayList;

public class NearByClassifyBean {
    private int drawableId;
    private ArrayList<String> mBody;
    private int mHeaderTextId;
    public static final int VALUE_HEADER=0X01;
    public static final int VALUE_BODY=0X02;
    public enum CLASSIFY_TYPE {
        HEADER(VALUE_HEADER),
        BODY(VALUE_BODY);

        int value;
        CLASSIFY_TYPE(int value){
            this.value=value;
        }
        /**
         * Returns VALUE_HEADER (1) or VALUE_BODY (2) for code that needs the type as an int.
         */
        public int getValue(){
            return value;
        }
    }


    private CLASSIFY_TYPE mType;

    public NearByClassifyBean.CLASSIFY_TYPE getType() {
        return mType;
    }

    public void setType(NearByClassifyBean.CLASSIFY_TYPE type) {
        this.mType = type;
    }

    public int getHeaderTextId() {
        return mHeaderTextId;
    }

    public void setHeaderTextId(int headerTextId) {
        this.mHeaderTextId = headerTextId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public ArrayList<String> getBody() {
        return mBody;
    }

    public void setBody(ArrayList<String> body) {
        this.mBody = body;
    }

}
