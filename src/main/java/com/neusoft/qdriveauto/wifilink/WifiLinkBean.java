/*
 * Plain data holder for one Wi-Fi link entry: an int link state, a name and a remembered flag.
 * They are read and written through getters and setters that do no checks.
 */
package com.neusoft.qdriveauto.wifilink;

public class WifiLinkBean {

    private int linkState;

    private String name;
    private boolean isRememberLink;

    public int getLinkState() {
        return linkState;
    }

    public void setLinkState(int linkState) {
        this.linkState = linkState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRememberLink() {
        return isRememberLink;
    }

    public void setRememberLink(boolean rememberLink) {
        isRememberLink = rememberLink;
    }
}
