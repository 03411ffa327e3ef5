/*
 * Records how closely a contact name matched a search, as one of the MATCH_ constants, together
 * with the name's index in the searched list.
 */
package com.neusoft.qdriveauto.phone.bean;

/**
 * <p>搜索结果bean
 */
public class SearchResultBean {

    /**完全匹配，无需输入拼音*/
    public final static int MATCH_EXACT = 0;
    /**有代准确度的模糊匹配*/
    public final static int MATCH_SIMILAR = 2;
    /**拼音匹配*/
    public final static int MATCH_PRONOUNCE = 1;
    /**不匹配-拼音部分匹配*/
    public final static int MATCH_NONE_PART = 5;
    /**不匹配-拼音全部不匹配*/
    public final static int MATCH_NONE_ALL = 6;

    /**<p>记录匹配程度的字段，取值如上<p>从小到大相似度依次降低*/
    public int match;

    /**记录匹配时名字在传入的contactslist里的位置*/
    public int position;


    /**
     * Takes the match level first and then the position; both fields stay public and can also be
     * changed through the setters.
     */
    public SearchResultBean(int match, int position) {
        this.match = match;
        this.position = position;
    }

    public int getMatch() {
        return match;
    }

    public void setMatch(int match) {
        this.match = match;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
