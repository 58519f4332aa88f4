/*
 * Lets an implementer supply an RxLifecycle transformer that binds streams to its lifecycle.
 */
package com.velralio.jywh.article.comment;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface LifecycleBindable {

    <T> LifecycleTransformer<T> bindToLife();
}
