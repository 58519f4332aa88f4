/*
 * A page of gallery summaries together with the share title, summary, image and URL for that page;
 * the two parts are independent, and either one can be null.
 */
package com.velralio.jywh.hot.entity;

import java.io.Serializable;
import java.util.List;

public class AtlasNewsListInfo {

    private ShareInfoBean shareInfo;
    private List<AtlasItemNews> data;

    public List<AtlasItemNews> getData() {
        return data;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public void setData(List<AtlasItemNews> data) {
        this.data = data;
    }

    public void setShareInfo(ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Only this nested bean is serializable. It has no no-argument constructor, so it must be
     * built with all four values.
     */
    public static class ShareInfoBean implements Serializable {

        private String shareImg;
        private String shareSummary;
        private String shareTitle;
        private String url;

        /**
         * The arguments come in the order title, summary, image, URL, which differs from the field
         * order above; because all four are Strings, swapping two of them still compiles.
         */
        public ShareInfoBean(String shareTitle,String shareSummary,String shareImg,String url){
            this.shareTitle=shareTitle;
            this.shareSummary=shareSummary;
            this.shareImg=shareImg;
            this.url=url;
        }

        public String getShareImg() {
            return shareImg;
        }

        public String getShareSummary() {
            return shareSummary;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getUrl() {
            return url;
        }

        public void setShareImg(String shareImg) {
            this.shareImg = shareImg;
        }

        public void setShareSummary(String shareSummary) {
            this.shareSummary = shareSummary;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
