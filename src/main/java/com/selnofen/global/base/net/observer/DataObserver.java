/*
 * Base observer for calls whose result arrives wrapped in StandardBaseResult. Subclasses supply
 * the tag, handle onNext themselves and implement the two result callbacks.
 */
package com.selnofen.global.base.net.observer;

import android.content.Context;

import com.selnofen.global.base.net.HttpClientManager;
import com.selnofen.global.base.net.bean.StandardBaseResult;
import com.selnofen.global.base.net.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * StandardBaseResult类型结果的观察者
 *
 */
public abstract class DataObserver<T> implements Observer<StandardBaseResult<T>> {

    public static final String TAG = "---DataObserver---";
    protected Context mContext;

    protected DataObserver(Context context) {

        this.mContext = context;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

        // Hands the subscription to HttpClientManager, keyed by the tag from setTag().
        HttpClientManager.getInstance().add(setTag(), disposable);
    }

    @Override
    public void onError(Throwable throwable) {

        ApiException e = ApiException.handleException(throwable);
        // The mapped code is not forwarded: subclasses always receive -1 together with the
        // ApiException message.
        onError(-1, e.getMessage());
    }

    @Override
    public void onComplete() {

    }

    protected abstract String setTag();
    protected abstract void onSuccess(T result);
    protected abstract void onError(int code, String msg);

}
