/*
 * Pairs a number string with an int bg_id; both fields are public and mutable.
 */
package com.neusoft.qdriveauto.phone.bean;

public class NumBean {

    public String number;
    public int bg_id;

    public NumBean(String number, int bg_id) {
        this.number = number;
        this.bg_id = bg_id;
    }


}
