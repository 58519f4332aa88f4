/*
 * Describes the news screen's tab bar: a switch that turns the tabs on or off, the list of tabs
 * with an id and a title each, and a description that is passed on for sharing.
 */
package com.velralio.jywh.alerts.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsTitleInfo {

    /**
     * Read from the JSON key sinaDesc.
     */
    @SerializedName("sinaDesc")
    private String shareDesc;
    /**
     * The JSON key is "switch", a Java keyword, so the field needs another name. A false value
     * makes NewsFragment drop the tabs.
     */
    @SerializedName("switch")
    private boolean showTabs;
    private List<NewsTitle> dataList;

    public List<NewsTitle> getDataList() {
        return dataList;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public boolean isShowTabs() {
        return showTabs;
    }

    public void setDataList(List<NewsTitle> dataList) {
        this.dataList = dataList;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShowTabs(boolean showTabs) {
        this.showTabs = showTabs;
    }

    public static class NewsTitle {

        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
