/*
 * Holds one contact search hit, made of a name, a number and an integer score. Hits are ordered by
 * score, so Collections.sort puts the lowest score first.
 */
package com.neusoft.qdriveauto.phone.bean;

import android.util.Log;

public class BaiduResultBean implements Comparable{
    private String name;
    private String number;
    private int score;


    public BaiduResultBean(String name, String number, int score) {
        this.name = name;
        this.number = number;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }


    @Override
    public int compareTo(Object o) {

        Log.e("jiang", "compare");
        if (o instanceof BaiduResultBean) {
            Log.e("jiang","compare score"+ (this.score - ((BaiduResultBean) o).score));
            // The result is the score difference: for example, scores 3 and 7 give -4, so this
            // bean sorts ahead of the other.
            return this.score - ((BaiduResultBean) o).score;
        }else {
            Log.e("jiang","int:((BaiduResultBean) o).score -o1.score"+o.getClass().getSimpleName());
        }
        // Any other non-null type compares as equal. A null argument fails the instanceof test and
        // then throws at o.getClass() in the log call.
        return 0;
    }
}
