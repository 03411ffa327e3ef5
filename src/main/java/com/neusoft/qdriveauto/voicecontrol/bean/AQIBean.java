/*
 * Plain holder for a level string and an int background colour, read and set through getters and
 * setters, with no checks on either value.
 */
package com.neusoft.qdriveauto.voicecontrol.bean;

public class AQIBean {

    private int backgroundColor;
    private String level;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
