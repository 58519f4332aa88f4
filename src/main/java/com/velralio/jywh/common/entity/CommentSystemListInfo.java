/*
 * Holds one page of a comment listing: paging counts plus a list of top-level comments, each with
 * its own list of replies. DatasBean and SubList mirror each other field for field. Each of them
 * gets its liked state from CommonUtils.isAgreementComment, by id, every time its Context-taking
 * isAgreement is called, so the stored flag is only a cache of the last lookup.
 * DatasBean.getSubList never returns null, so callers can iterate or append replies without a null
 * check.
 */
package com.velralio.jywh.common.entity;

import android.content.Context;

import com.velralio.jywh.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentSystemListInfo {

    /**
     * The explicit 0 matches the Java default; pageSize and totalPages rely on that default, so
     * all three read 0 until set.
     */
    private int totalCount = 0;
    private int pageSize;
    private int totalPages;
    /**
     * Null until setDatas is called; unlike DatasBean.getSubList, getDatas does not replace null
     * with an empty list, so callers must check.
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
     * One top-level comment. subCommentCount is a separately stored number, not derived from the
     * size of subList, so the two can disagree.
     */
    public static class DatasBean {

        private String id;
        private String rootId;
        private String content;
        private boolean deleteFlag;
        private String createTime;
        private String nickName;
        private String headImage;
        private int agreementCount;
        private boolean isAgreement;
        private int subCommentCount = 0;
        private List<SubList> subList;

        /**
         * Looks up the liked state for this comment's id, stores it through setAgreement and
         * returns it. Each call overwrites any earlier setAgreement value, so a local toggle lasts
         * only until the next read.
         */
        public boolean isAgreement(Context context) {
            setAgreement(CommonUtils.isAgreementComment(context, getId()));
            return isAgreement;
        }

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

        public String getRootId() {
            return rootId;
        }

        public int getSubCommentCount() {
            return subCommentCount;
        }

        /**
         * On first access with no list set, creates and stores an empty list. The returned list is
         * the one this object holds, so additions to it persist; after setSubList(null), the next
         * call makes a fresh empty list.
         */
        public List<SubList> getSubList() {
            if (null == subList) {
                subList = new ArrayList<>();
            }

            return subList;
        }

        public boolean isDeleteFlag() {
            return deleteFlag;
        }

        public void setAgreement(boolean agreement) {
            isAgreement = agreement;
        }

        public void setAgreementCount(int agreementCount) {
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

        public void setRootId(String rootId) {
            this.rootId = rootId;
        }

        public void setSubCommentCount(int subCommentCount) {
            this.subCommentCount = subCommentCount;
        }

        public void setSubList(List<SubList> subList) {
            this.subList = subList;
        }
    }

    /**
     * One reply entry. It implements Serializable, unlike DatasBean and the outer class, and all
     * of its fields are strings, ints or booleans.
     */
    public static class SubList implements Serializable {

        private String id;
        private String rootId;
        private String content;
        private boolean deleteFlag;
        private String createTime;
        private String nickName;
        private String headImage;
        private int agreementCount;
        private boolean isAgreement;

        /**
         * Stays 0 until setSuperItemPosition stores a value; nothing in this class computes it.
         */
        private int superItemPosition = 0;

        /**
         * Same lookup as in DatasBean: it queries CommonUtils by id and overwrites the cached flag
         * before returning it.
         */
        public boolean isAgreement(Context context) {

            setAgreement(CommonUtils.isAgreementComment(context, getId()));
            return isAgreement;
        }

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

        public String getRootId() {
            return rootId;
        }


        public int getSuperItemPosition() {
            return superItemPosition;
        }

        public boolean isDeleteFlag() {
            return deleteFlag;
        }

        public void setAgreement(boolean agreement) {
            isAgreement = agreement;
        }

        public void setAgreementCount(int agreementCount) {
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

        public void setRootId(String rootId) {
            this.rootId = rootId;
        }

        public void setSuperItemPosition(int superItemPosition) {
            this.superItemPosition = superItemPosition;
        }

        /**
         * Returns the cached flag with no lookup. It reflects only the last setAgreement call or
         * the last Context-taking lookup, and it is false before either.
         */
        public boolean isAgreement() {
            return isAgreement;
        }
    }
}
