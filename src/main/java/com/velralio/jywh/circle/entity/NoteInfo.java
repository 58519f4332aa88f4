/*
 * Holds one note or comment record, with fields filled from JSON by name. No field has an
 * initializer, so every missing text field is null and every missing number or flag is 0 or false.
 * The objId and objType pair links the note to another record, and the code gives no meaning to
 * their values. All accessors read or write one field directly.
 */
package com.velralio.jywh.circle.entity;

public class NoteInfo {

    private int id;
    private int userId;
    /**
     * Kept under its JSON name. Unlike CoffeeInfo and DiscloseInfo, it is not renamed to likeCount
     * here.
     */
    private int agreementCount;
    private String authorName;
    private String content;
    private int objId;
    private int objType;
    private String createTime;
    private String updateTime;
    private boolean deleted;
    /**
     * The JSON key is "isHot", the field name. The accessor pair isHot()/setHot() does not change
     * that, because Gson maps fields, not methods.
     */
    private boolean isHot;
    private String headImgurl;
    private String nickName;
    /**
     * A String here, while DiscloseInfo and TopicDetailInfo hold idea as an int, so values cannot
     * be moved between them without conversion.
     */
    private String idea;
    private boolean liked;
    private String phone;
    private String phoneProvince;
    private String imgUrl;

    public int getAgreementCount() {
        return agreementCount;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHeadImgurl() {
        return headImgurl;
    }

    public int getId() {
        return id;
    }

    public String getIdea() {
        return idea;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public int getObjId() {
        return objId;
    }

    public int getObjType() {
        return objType;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneProvince() {
        return phoneProvince;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isHot() {
        return isHot;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setAgreementCount(int agreementCount) {
        this.agreementCount = agreementCount;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setHeadImgurl(String headImgurl) {
        this.headImgurl = headImgurl;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdea(String idea) {
        this.idea = idea;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneProvince(String phoneProvince) {
        this.phoneProvince = phoneProvince;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
