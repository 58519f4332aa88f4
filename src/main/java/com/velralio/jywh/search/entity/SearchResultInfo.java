/*
 * Holds one page of search results. The body carries a total count, a flag for whether content
 * exists, and the item list. Each item has an id, a type, a title, a topic name, a list of image
 * URLs, a creation time kept as a string, and a url.
 */
package com.velralio.jywh.search.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 搜索结果分页；type 1 文章、2 音频、3 视频
 */
public class SearchResultInfo extends BaseResponseEntity {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private int count;
        /**
         * A separate field from count and from the list; read through isHaveContent.
         */
        private boolean haveContent;
        private List<ContentBean> content;

        public int getCount() {
            return count;
        }

        public boolean isHaveContent() {
            return haveContent;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private int id;
            private int type;
            private String title;
            private String topicName;
            private List<String> imageUrl;
            private String createTime;
            private String url;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getTopicName() {
                return topicName;
            }

            public List<String> getImageUrl() {
                return imageUrl;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
