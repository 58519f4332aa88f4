/*
 * Data model for one picture gallery and its images, passed around through Java serialization. The
 * outer class holds the gallery's metadata, its read and share counters and the list of images.
 * The nested Contents class is one image entry that a preview library can show through
 * IThumbViewInfo. initDta walks the image list and gives each entry on-screen bounds taken from
 * the views, plus the gallery's id, title, share text and share image. Contents can also travel as
 * a Parcel, and it writes its transient bounds by hand during serialization.
 */
package com.velralio.jywh.hot.entity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AtlasDetail implements Serializable {

    private String id;
    private String authorName;
    private String coverImgUrl;
    private String createTime;
    private String title;
    private String updateTime;
    private String shareImgUrl;
    /**
     * Starts as an empty string, not null; getShareDesc replaces an empty or null value with a
     * fixed fallback caption.
     */
    private String shareDesc = "";

    private int realReadNumber;
    private int shareCount;
    private int commentsNumber;
    private int isReview;


    /**
     * Null until set. initDta replaces a null list with a new empty one and stores it, so later
     * calls to getContents see that list too.
     */
    private List<Contents> contents;



    private boolean deleted;
    private String originUrl;
    private String pubTime;
    private String source;
    private String thumbnailImgUrl;
    private int topicId;
    private int viewType;
    private int waterReadNumber;
    private int tapPosition;
    private int selfTapPositionNum;


    public String getAuthorName() {
        return authorName;
    }

    public int getCommentsNumber() {
        return commentsNumber;
    }

    public List<Contents> getContents() {
        return contents;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public int getIsReview() {
        return isReview;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getPubTime() {
        return pubTime;
    }

    public int getRealReadNumber() {
        return realReadNumber;
    }

    public int getSelfTapPositionNum() {
        return selfTapPositionNum;
    }

    public int getShareCount() {
        return shareCount;
    }

    /**
     * Fills in the fallback caption through the setter, so the first call on an empty description
     * also changes the stored field. If the description is later set to null or "", the next call
     * replaces it again.
     */
    public String getShareDesc() {
        if(TextUtils.isEmpty(shareDesc)) {
            setShareDesc("星河资讯图集");
        }
        return shareDesc;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public String getSource() {
        return source;
    }

    public int getTapPosition() {
        return tapPosition;
    }

    public String getThumbnailImgUrl() {
        return thumbnailImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getViewType() {
        return viewType;
    }

    public int getWaterReadNumber() {
        return waterReadNumber;
    }

    /**
     * Fills in each image entry and returns the list this object holds, not a copy. With isUrl
     * true, every entry gets the visible bounds of the single view. Otherwise entry i takes the
     * bounds of the layout's child i, and entries past the last child reuse child 0: with 3
     * children and 5 images, images 3 and 4 both get child 0's rectangle. In that mode a null
     * layout leaves the bounds unchanged. A null contents list produces a fresh empty list.
     */
    public List<Contents> initDta(boolean isUrl,View view,LinearLayout linearLayout) {
        if (contents != null) {
            for (int i = 0; i < contents.size(); i++) {
                Contents contentBean = contents.get(i);
                if (isUrl) {
                    Rect bounds = new Rect();
                    // getGlobalVisibleRect writes the view's visible area, in screen coordinates,
                    // into the new Rect; each entry gets its own Rect instance.
                    view.getGlobalVisibleRect(bounds);
                    contentBean.setBounds(bounds);
                } else {
                    if (linearLayout != null) {
                        if (i < linearLayout.getChildCount()) {
                            Rect bounds = new Rect();
                            linearLayout.getChildAt(i).getGlobalVisibleRect(bounds);
                            contentBean.setBounds(bounds);
                        } else {
                            Rect bounds = new Rect();
                            linearLayout.getChildAt(0).getGlobalVisibleRect(bounds);
                            contentBean.setBounds(bounds);
                        }
                    }
                }
                // These copies run for every entry, whichever bounds branch ran, and getShareDesc
                // applies the fallback caption before the value is copied.
                contentBean.setId(getId());
                contentBean.setTitle(getTitle());
                contentBean.setShareDesc(getShareDesc());
                contentBean.setShareImgUrl(getShareImgUrl());
            }
        } else {
            contents = new ArrayList<>();
        }

        return contents;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCommentsNumber(int commentsNumber) {
        this.commentsNumber = commentsNumber;
    }

    public void setContents(List<Contents> contents) {
        this.contents = contents;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsReview(int isReview) {
        this.isReview = isReview;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setRealReadNumber(int realReadNumber) {
        this.realReadNumber = realReadNumber;
    }

    public void setSelfTapPositionNum(int selfTapPositionNum) {
        this.selfTapPositionNum = selfTapPositionNum;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTapPosition(int tapPosition) {
        this.tapPosition = tapPosition;
    }

    public void setThumbnailImgUrl(String thumbnailImgUrl) {
        this.thumbnailImgUrl = thumbnailImgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setWaterReadNumber(int waterReadNumber) {
        this.waterReadNumber = waterReadNumber;
    }

    /**
     * One image of the gallery. Its bounds and bitmap are transient, so default Java serialization
     * skips them; writeObject and readObject carry the bounds by hand, and the bitmap is lost on
     * that path.
     */
    public static class Contents implements IThumbViewInfo, Serializable {

        private transient Rect mBounds; // This the global position of the view
        private transient Bitmap bitmap; // never parsed nor serialized
        private String id;
        private String title;
        private String shareImgUrl;
        private String shareDesc;

        private String atlasHigh;
        private String atlasUrl;
        private String atlasWide;
        private String content;



        /**
         * Rebuilds an entry from a Parcel by reading the image URL, the text and the bounds in
         * exactly the order writeToParcel wrote them. The id, title, share fields and bitmap are
         * not in the Parcel, so they come back null.
         */
        protected Contents(Parcel in) {
            atlasUrl = in.readString();
            content = in.readString();
            mBounds = in.readParcelable(Rect.class.getClassLoader());
        }


        public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public Rect getBounds() {
            return mBounds;
        }

        /**
         * Never returns null or empty: missing text is shown as a single dash.
         */
        public String getContent() {
            return TextUtils.isEmpty(content) ? "-" : content;
        }

        public String getId() {
            return id;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String getUrl() {
            return atlasUrl;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setBounds(Rect mBounds) {
            this.mBounds = mBounds;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Lets the Parcel machinery create entries; each one is built through the Parcel
         * constructor above.
         */
        public static final Creator<Contents> CREATOR = new Creator<Contents>() {
            @Override
            public Contents createFromParcel(Parcel in) {
                return new Contents(in);
            }

            @Override
            public Contents[] newArray(int size) {
                return new Contents[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Only the URL, text and bounds are written. Any field added here needs a matching read,
         * at the same position, in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(atlasUrl);
            parcel.writeString(content);
            parcel.writeParcelable(mBounds,0);
        }

        /**
         * Rect is written as a presence flag followed by four ints. For bounds (10, 20, 110, 220)
         * the stream gets true, 10, 20, 110, 220; for null bounds it gets only false.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeBoolean(mBounds != null);
            if (mBounds != null) {
                out.writeInt(mBounds.left);
                out.writeInt(mBounds.top);
                out.writeInt(mBounds.right);
                out.writeInt(mBounds.bottom);
            }
        }

        /**
         * Must read in the order writeObject wrote: the default fields, the flag, then left, top,
         * right and bottom. Java evaluates the four readInt calls left to right, which matches the
         * Rect constructor's order. When the flag is false, mBounds stays null.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            if (in.readBoolean()) {
                mBounds = new Rect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
            }
        }

    }
}
