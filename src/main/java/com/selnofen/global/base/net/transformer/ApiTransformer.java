package com.selnofen.global.base.net.transformer;

import android.app.Activity;
import android.content.Context;

import com.selnofen.global.base.log.LoadingDialogUtil;
import com.selnofen.global.base.ui.view.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and delivers it on the main thread; with loading on, a
 * LoadingDialog is shown from subscription until the request ends or is disposed. The transformer
 * takes the type of the stream it is composed into, whatever the class is parameterized with.
 */
public class ApiTransformer<T> {

    private final Context mContext;

    public ApiTransformer(Context context) {
        mContext = context;
    }

    public <R> ObservableTransformer<R, R> transform(final boolean showLoading) {
        return upstream -> {
            Observable<R> observable = upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            if (!showLoading || !(mContext instanceof Activity)) {
                return observable;
            }
            final LoadingDialog[] dialog = new LoadingDialog[1];
            return observable
                    .doOnSubscribe(d -> dialog[0] = LoadingDialogUtil.showLoadingDialog(mContext))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        if (dialog[0] != null) {
                            LoadingDialogUtil.dismissLoadingDialog(dialog[0]);
                        }
                    });
        };
    }
}
