/*
 * Raw-typed observer for responses delivered as strings. It hands each value to onSuccess through
 * handleResult, which subclasses may override.
 */
package com.selnofen.global.base.net.observer;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.net.HttpClientManager;
import com.selnofen.global.base.net.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 返回是string类型的观察者
 *
 */
public abstract class StringObserver implements Observer {

    @Override
    public void onSubscribe(Disposable disposable) {

        HttpClientManager.getInstance().add(getTag(), disposable);
    }

    @Override
    public void onNext(Object result) {

        // A non-String item makes this cast throw ClassCastException inside onNext.
        handleResult((String) result);
    }

    public void handleResult(String json){

        onSuccess(json);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {

        // Logs the full throwable with its stack trace before reducing it to a message for
        // onFailure.
        AppLog.errorWithThrowable("TAG", throwable);

        ApiException e = ApiException.handleException(throwable);
        onFailure(e.getMessage());
    }

    protected abstract void onSuccess(String value);

    protected abstract void onFailure(String msg);

    protected abstract String getTag();


}
