/*
 * Plain holder for one entry: an int icon id, a first-level title and four further titles,
 * slTitle01 to slTitle04. Every field has a getter and a setter, and nothing is validated, so a
 * reader must allow for null titles.
 */
package com.neusoft.qdriveauto.voicecontrol.bean;

public class SkillDetailBean {

    private int iconId;
    private String firstLevelTitle;
    /**
     * The four numbered titles are separate fields rather than a list, so there are always exactly
     * four slots, and any of them may be unset.
     */
    private String slTitle01;
    private String slTitle02;
    private String slTitle03;
    private String slTitle04;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getFirstLevelTitle() {
        return firstLevelTitle;
    }

    public void setFirstLevelTitle(String firstLevelTitle) {
        this.firstLevelTitle = firstLevelTitle;
    }

    public String getSlTitle01() {
        return slTitle01;
    }

    public void setSlTitle01(String slTitle01) {
        this.slTitle01 = slTitle01;
    }

    public String getSlTitle02() {
        return slTitle02;
    }

    public void setSlTitle02(String slTitle02) {
        this.slTitle02 = slTitle02;
    }

    public String getSlTitle03() {
        return slTitle03;
    }

    public void setSlTitle03(String slTitle03) {
        this.slTitle03 = slTitle03;
    }

    public String getSlTitle04() {
        return slTitle04;
    }

    public void setSlTitle04(String slTitle04) {
        this.slTitle04 = slTitle04;
    }
}
