/*
 * Carries one contact's display and lookup data: name, number, icon, pinyin and sort keys, a check
 * flag, a special flag, a represented position and the SortWord used for matching. Identity rests
 * on number and name alone. equals and hashCode use only those two fields, so two beans with the
 * same name and number collapse into one in a HashSet even when their icons or ids differ.
 * Ordering is separate: it follows contact_id and falls back to pinyinName when neither bean has
 * one.
 */
package com.neusoft.qdriveauto.phone.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * 联系人使用的类
 */
public class SortBean implements Comparable {
    private String name;
    private String number;
    private Bitmap title_icon;
    private String title_icon_str;
    private String sortKey;
    private String temp_first;
    private String pinyin;
    private String pinyinName;
    private long icon_id;
    private String contact_id;

    private int checked;//0未勾选1勾选
    /**是否是特殊数据*/
    private boolean isSpecial = false;

    /**
     * Starts at -1 until setRepresentPosition is called; toString shows it, but equals, hashCode
     * and compareTo ignore it.
     */
    private int representPosition = -1;

    public long getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(long icon_id) {
        this.icon_id = icon_id;
    }

    public String getTemp_first() {
        return temp_first;
    }

    public void setTemp_first(String temp_first) {
        this.temp_first = temp_first;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Bitmap getTitle_icon() {
        return title_icon;
    }

    public void setTitle_icon(Bitmap title_icon) {
        this.title_icon = title_icon;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public boolean isSpecial() {
        return isSpecial;
    }

    public void setSpecial(boolean special) {
        isSpecial = special;
    }

    public int getRepresentPosition() {
        return representPosition;
    }

    public void setRepresentPosition(int representPosition) {
        this.representPosition = representPosition;
    }

    /**
     * Equal only when both number and name match. obj must be a non-null SortBean, or the call
     * throws.
     */
    @Override
    public boolean equals(Object obj) {
        SortBean bean = (SortBean) obj;
        return TextUtils.equals(this.getNumber(), bean.getNumber()) && TextUtils.equals(this.getName(), bean.getName());
    }

    /**
     * Mixes the same two fields that equals compares, number then name, with a null field counting
     * as 0, so equal beans always hash equal. For example, both fields null gives 31 * 0 + 0 = 0.
     */
    @Override
    public int hashCode() {
        int result = number != null ? number.hashCode() : 0;
        return 31 * result + (name != null ? name.hashCode() : 0);
    }

    /**
     * Lists every field except contact_id and word; the Bitmap appears through its own toString.
     */
    @Override
    public String toString() {
        return "SortBean{" +
                "name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", title_icon=" + title_icon +
                ", title_icon_str='" + title_icon_str + '\'' +
                ", sortKey='" + sortKey + '\'' +
                ", temp_first='" + temp_first + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", pinyinName='" + pinyinName + '\'' +
                ", icon_id=" + icon_id +
                ", checked=" + checked +
                ", isSpecial=" + isSpecial +
                ", representPosition=" + representPosition +
                '}';
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int getChecked() {
        return checked;
    }

    public String getTitle_icon_str() {
        return title_icon_str;
    }

    public void setTitle_icon_str(String title_icon_str) {
        this.title_icon_str = title_icon_str;
    }

    /**
     * Beans with a contact_id sort before those without. Those without sort by pinyinName, null
     * first. Otherwise contact_id is compared as a string, so "10" sorts before "9".
     */
    @Override
    public int compareTo(Object o) {
        // Casting rejects a non-SortBean argument with ClassCastException, and a null argument
        // throws at bean.getContact_id().
        SortBean bean = (SortBean) o;
        // Both beans' contact_id choose the key.
        boolean noId = TextUtils.isEmpty(contact_id);
        boolean otherNoId = TextUtils.isEmpty(bean.getContact_id());
        // Only one side lacks an id here. For example, if this bean has none and the other has
        // "12", noId is true and the result is 1, placing this bean later.
        if (noId != otherNoId) {
            return noId ? 1 : -1;
        }
        // TextUtils.isEmpty treats null and "" alike, so a bean with either counts as having no id
        // and is ordered by pinyinName.
        if (noId) {
            return compareNullable(pinyinName, bean.getPinyinName());
        } else {
            // Both ids are non-empty at this point, so contact_id cannot be null.
            return contact_id.compareTo(bean.getContact_id());
        }
    }

    /**
     * Puts null before any non-null string and treats two nulls as equal. For example, (null, "a")
     * gives -1, and ("b", "a") gives a positive value from String.compareTo.
     */
    private static int compareNullable(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    /**用作匹配的word类，拼音等信息*/
    private SortWord word;

    public SortWord getWord() {
        return word;
    }

    public void setWord(SortWord word) {
        this.word = word;
    }

    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }
}
