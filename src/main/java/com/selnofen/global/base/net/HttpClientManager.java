package com.selnofen.global.base.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Keeps the subscriptions of running requests by tag, so a screen can cancel its own on destroy.
 */
public class HttpClientManager {

    private static final HttpClientManager INSTANCE = new HttpClientManager();

    private final Map<String, List<Disposable>> mRequests = new HashMap<>();

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String tag, Disposable disposable) {
        List<Disposable> list = mRequests.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            mRequests.put(tag, list);
        }
        list.add(disposable);
    }

    public synchronized void cancelRequests(String tag) {
        List<Disposable> list = mRequests.remove(tag);
        if (list == null) {
            return;
        }
        for (Disposable disposable : list) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
