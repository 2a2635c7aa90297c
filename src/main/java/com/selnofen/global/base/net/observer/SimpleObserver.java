/*
 * Observer for plain result types: each item goes straight to onData, and any error is reduced by
 * ApiException.handleException to a message for onFailure.
 */
package com.selnofen.global.base.net.observer;

import com.selnofen.global.base.net.HttpClientManager;
import com.selnofen.global.base.net.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 简单数据结构观察者
 *
 */
public abstract class SimpleObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable disposable) {

        // Registers the subscription with HttpClientManager under the tag from getTag().
        HttpClientManager.getInstance().add(getTag(), disposable);
    }

    @Override
    public void onNext(T data) {

        onData(data);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {

        ApiException e = ApiException.handleException(throwable);
        onFailure(e.getMessage());
    }

    protected abstract String getTag();

    protected abstract void onData(T data);
    protected abstract void onFailure(String msg);
}
