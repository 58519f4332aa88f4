/*
 * Response wrapper for a link with share text: the body holds an id, a link, a status and share
 * title, summary and image, with empty-string defaults so getters don't return null unless a
 * setter stores null.
 */
package com.velralio.jywh.mine.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jywh.hot.entity.AtlasNewsListInfo;

public class ActivityLinkInfo extends BaseResponseEntity {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private String id = "";
        private String linkRUL = "";
        /**
         * Defaults to 1 when no value is set.
         */
        private int status = 1;
        private String shareTitle = "";
        private String shareSummary = "";
        private String shareImg = "";
        private AtlasNewsListInfo.ShareInfoBean shareInfoBean;

        public String getId() {
            return id;
        }

        public String getLinkRUL() {
            return linkRUL;
        }

        public String getShareImg() {
            return shareImg;
        }

        /**
         * Built on first call from the current share fields and link, then cached; setters called
         * afterwards don't change the returned object.
         */
        public AtlasNewsListInfo.ShareInfoBean getShareInfoBean() {
            if (shareInfoBean == null) {
                shareInfoBean = new AtlasNewsListInfo.ShareInfoBean(shareTitle, shareSummary, shareImg, linkRUL);
            }
            return shareInfoBean;
        }

        public String getShareSummary() {
            return shareSummary;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public int getStatus() {
            return status;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLinkRUL(String linkRUL) {
            this.linkRUL = linkRUL;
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

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
