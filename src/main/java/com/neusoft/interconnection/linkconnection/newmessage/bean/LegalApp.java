/*
 * Pairs three identifying strings (car factory, car type and hu factory) with an int kept in
 * legal_app_watch, all set and read unchecked.
 */
package com.neusoft.interconnection.linkconnection.newmessage.bean;

public class LegalApp {
    private String carFactory;
    private String carType;
    private String huFactory;
    private int legal_app_watch;

    public int getLegal_app_watch() {
        return legal_app_watch;
    }

    /**
     * The setter uses this because its parameter shares the field's name; the three string setters
     * do the same.
     */
    public void setLegal_app_watch(int legal_app_watch) {
        this.legal_app_watch = legal_app_watch;
    }

    public String getCarFactory() {
        return carFactory;
    }

    public void setCarFactory(String carFactory) {
        this.carFactory = carFactory;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getHuFactory() {
        return huFactory;
    }

    public void setHuFactory(String huFactory) {
        this.huFactory = huFactory;
    }
}
