/*
 * Response entity for one page of comments. BodyBean holds the total count, the page size and a
 * list of DatasBean entries, and each entry nests a UserInfoBean with the author's nickname and
 * avatar URL. Unlike the outer beans, entries and their author have a setter for every field, so a
 * caller can edit, renumber or build entries in place after the page is read.
 */
package com.velralio.jywh.common.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 文章 / 爆料评论分页
 */
public class CommentListInfo extends BaseResponseEntity {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * The total arrives as text while pageSize is an int, so comparing the two needs
         * totalCount parsed first.
         */
        private String totalCount;
        private int pageSize;
        /**
         * Null when the body carries no list, which callers must tell apart from an empty page.
         */
        private List<DatasBean> datas;

        public String getTotalCount() {
            return totalCount;
        }

        public int getPageSize() {
            return pageSize;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        public static class DatasBean {
            private String id;
            private String userId;
            private String content;
            /**
             * 毫秒时间戳文本
             */
            private String createTime;
            /**
             * The count is text and is separate from agreement, so setting one leaves the other
             * unchanged; a caller toggling the flag must update the count as well.
             */
            private String agreementCount;
            /**
             * Defaults to false when never set.
             */
            private boolean agreement;
            /**
             * 楼层号，由客户端按总数倒序编号
             */
            private String showIndex;
            /**
             * May be null, so reads of the nickname or avatar must check it first.
             */
            private UserInfoBean userInfo;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getAgreementCount() {
                return agreementCount;
            }

            public void setAgreementCount(String agreementCount) {
                this.agreementCount = agreementCount;
            }

            public boolean isAgreement() {
                return agreement;
            }

            public void setAgreement(boolean agreement) {
                this.agreement = agreement;
            }

            public String getShowIndex() {
                return showIndex;
            }

            public void setShowIndex(String showIndex) {
                this.showIndex = showIndex;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(UserInfoBean userInfo) {
                this.userInfo = userInfo;
            }

            /**
             * Only the display name and avatar URL of the author, each with a getter and a setter.
             */
            public static class UserInfoBean {
                private String nickName;
                private String headImgurl;

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public String getHeadImgurl() {
                    return headImgurl;
                }

                public void setHeadImgurl(String headImgurl) {
                    this.headImgurl = headImgurl;
                }
            }
        }
    }
}
