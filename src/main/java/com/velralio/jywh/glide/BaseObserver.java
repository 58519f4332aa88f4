package com.velralio.jywh.glide;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for single-response API calls: subclasses handle only onNext and onError. The
 * subscription is not kept (callers bind the stream to their lifecycle instead), and completion
 * needs no handling.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }
}
