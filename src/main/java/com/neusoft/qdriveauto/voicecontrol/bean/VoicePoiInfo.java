/*
 * Holds one page-able list of place results for the voice list: the places found, the page count
 * worked out by the presenter from three per page, and the current page, which starts at 0.
 */
package com.neusoft.qdriveauto.voicecontrol.bean;

import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;

import java.util.List;

/**
 * 地点搜索结果列表相关属性: the places found, shown three to a page.
 */
public class VoicePoiInfo {

    /**
     * Number of pages at three places per page, rounded up; 0 for an empty list.
     */
    private int maxPage;
    private List<MyPoiBean> poiBeanList;
    /**
     * Zero-based page currently shown.
     */
    private int pageIndex;

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public List<MyPoiBean> getPoiBeanList() {
        return poiBeanList;
    }

    public void setPoiBeanList(List<MyPoiBean> poiBeanList) {
        this.poiBeanList = poiBeanList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
