/*
 * Receives a first batch and later batches of T, and is lifecycle-bindable.
 */
package com.velralio.jywh.article.comment;

public interface PagedDataView <T> extends LifecycleBindable {

    void loadData(T list);

    void loadMoreData(T list);

}
