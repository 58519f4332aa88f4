/*
 * Contract for an initial data fetch and a follow-on fetch for more.
 */
package com.velralio.jywh.article.comment;

public interface DataLoader {

    void getData();

    void getMoreData();
}
