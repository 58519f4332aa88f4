/*
 * Response wrapper for a page of replies: the body holds paging totals and a list of entries, each
 * with an optional linked object. Entries carry a local selected flag that ReplyDetailsAdapter
 * sets from stored likes, and an agreement count kept at or above zero. The linked object maps its
 * numeric type to a name and to the screen that opens it.
 */
package com.velralio.jywh.mine.entity;

import android.content.Context;
import android.content.Intent;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.hot.activity.AudioActivity;
import com.velralio.jywh.hot.activity.ProjectDetailActivity;
import com.velralio.jywh.hot.activity.VideoActivity;

import java.util.List;

public class ReplyDetailsnfo extends BaseResponseEntity {


    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Paging data comes with the list; the adapter shown reads only datas.
     */
    public static class BodyBean {
        private int totalCount;
        private int pageSize;
        private int totalPages;
        /**
         * Null until set.
         */
        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        /**
         * One reply. Its string fields default to empty, while object is null unless set.
         */
        public static class DatasBean {
            private String id = "";
            private String nickName = "";
            private String headImage = "";
            private int agreementCount = 0;
            private String content = "";
            private String createTime = "";
            private ObjectBean object;
            /**
             * Not read by the adapter shown.
             */
            private String rootId = "";
            /**
             * When true, the adapter shows the delete button for this reply.
             */
            private boolean deleteFlag = false;
            /**
             * Not server state: the adapter overwrites it on each bind from the stored liked ids.
             */
            private boolean selected = false;

            public int getAgreementCount() {
                return agreementCount;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getHeadImage() {
                return headImage;
            }

            public String getId() {

                return id;
            }

            public String getNickName() {
                return nickName;
            }

            public ObjectBean getObject() {
                return object;
            }

            public String getRootId() {
                return rootId;
            }

            public boolean isDeleteFlag() {
                return deleteFlag;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * Negative input is clamped; for example, -1 stores 0 and 3 stores 3.
             */
            public void setAgreementCount(int agreementCount) {
                if (agreementCount < 0)
                    this.agreementCount = 0;
                else
                    this.agreementCount = agreementCount;

            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDeleteFlag(boolean deleteFlag) {
                this.deleteFlag = deleteFlag;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setObject(ObjectBean object) {
                this.object = object;
            }

            public void setRootId(String rootId) {
                this.rootId = rootId;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        /**
         * The item a reply belongs to, identified by id and a numeric type.
         */
        public static class ObjectBean {
            private String id = "";
            /**
             * Defaults to 0, which both mapping methods treat as an article.
             */
            private int type = 0;
            private String imageUrl = "";
            private String summary = "";

            public String getId() {
                return id;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getSummary() {
                return summary;
            }

            public int getType() {
                return type;
            }

            public String getTypeName() {
                // Any value outside 0 to 6, such as 7, keeps the default "ARTICLE".
                String typeName = "ARTICLE";
                switch (getType()) {
                    case 0:
                        typeName = "ARTICLE";
                        break;
                    case 1:
                        typeName = "NEWS_BROKE";
                        break;
                    case 2:
                        typeName = "ASKING";
                        break;
                    case 3:
                        typeName = "VOTE";
                        break;
                    case 4:
                        typeName = "VIDEO";
                        break;
                    case 5:
                        typeName = "AUDIO";
                        break;
                    case 6:
                        typeName = "SPECIALTOPIC";
                        break;
                }
                return typeName;
            }

            /**
             * Chooses by the stored type: 0 article, 4 video, 5 audio and 6 project detail
             * screens.
             */
            public Intent getintent(Context context,int type) {
                switch (getType()){
                    case 0:
                        return new Intent(context,ArticleActivity.class);
                    case 4:
                        return new Intent(context,VideoActivity.class);
                    case 5:
                        return new Intent(context,AudioActivity.class);
                    case 6:
                        return new Intent(context,ProjectDetailActivity.class);
                }
                // Types 1, 2, 3 and anything else reach here; callers must handle null.
                return null;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
