/*
 * Holds one page of a contact list: the BaiduResultBean entries, the page index and the page
 * count. All three values are stored as given; nothing checks that the index stays within the page
 * count or that the list is non-null.
 */
package com.neusoft.qdriveauto.voicecontrol.bean;

import com.neusoft.qdriveauto.phone.bean.BaiduResultBean;

import java.util.List;

/**
 * 联系人列表相关属性
 */
public class LinkmanInfo {

    private int maxPage;
    private List<BaiduResultBean> linkmanList;
    private int pageIndex;

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public List<BaiduResultBean> getLinkmanList() {
        return linkmanList;
    }

    public void setLinkmanList(List<BaiduResultBean> linkmanList) {
        this.linkmanList = linkmanList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
