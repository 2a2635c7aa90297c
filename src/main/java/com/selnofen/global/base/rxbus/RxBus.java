/*
 * Provides one app-wide event bus. Posted objects go through a single subject, and each subscriber
 * receives either those matching a class or BusEvents matching a tag and payload type. Every
 * subscription is stored in a set grouped under an onDestroyTag chosen by the caller, so
 * unRegister with that tag disposes the whole group at once. Events posted while nobody is
 * subscribed are dropped, and nothing is replayed to later subscribers.
 */
package com.selnofen.global.base.rxbus;

import com.selnofen.global.base.log.AppLog;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

    private static final String TAG = "--RxBus--";
    private final Subject<Object> mBus;
    private final Map<String, Set<Disposable>> mDisposableSet;

    private RxBus() {

        // PublishSubject delivers only to current subscribers; toSerialized lets posts from
        // several threads reach them one at a time.
        mBus = PublishSubject.create().toSerialized();
        mDisposableSet = new ConcurrentHashMap<>();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, without explicit
     * locking.
     */
    private static class SingletonHolder {

        private static final RxBus INSTANCE = new RxBus();
    }

    public static RxBus getInstance() {

        return SingletonHolder.INSTANCE;
    }

    public void post(Object o) {

        if (hasObservers()) {
            mBus.onNext(o);
        }
    }

    public void post(String tag, Object obj) {

        post(new BusEvent(tag, obj));
    }

    private <T> Observable<T> toObservable(Class<T> eventType) {

        // ofType filters by class and casts, so subscribing with BusEvent.class also receives
        // every tagged post.
        return mBus.ofType(eventType);
    }
    private boolean hasObservers() {

        return mBus.hasObservers();
    }

    public <T> Disposable doSubscribe(String onDestroyTag, Class<T> eventType, Consumer<T> consumer) {

        return doSubscribe(onDestroyTag, eventType, null, consumer, null);
    }

    public <T> Disposable doSubscribe(String onDestroyTag, Class<T> eventType, Consumer<T> consumer, Consumer<Throwable> errHandler) {

        return doSubscribe(onDestroyTag, eventType, null, consumer, errHandler);
    }

    public <T> Disposable doSubscribe(String onDestroyTag, Class<T> eventType, ObservableTransformer<T, T> transformer, Consumer<T> consumer) {

        return doSubscribe(onDestroyTag, eventType, transformer, consumer, null);
    }

    public <T> Disposable doSubscribe(String onDestroyTag, Class<T> eventType, ObservableTransformer<T, T> transformer, Consumer<T> consumer, Consumer<Throwable> errorHandler) {

        // Every subscription gets an error handler, so an exception thrown by consumer or
        // transformer is logged here and ends that subscription instead of reaching RxJava's
        // global handler.
        if (errorHandler == null) {
            errorHandler = e -> AppLog.error(TAG + e.toString());
        }
        Observable<T> observable = toObservable(eventType);
        Disposable disposable;
        if (transformer != null) {
            disposable = observable.compose(transformer).subscribe(consumer, errorHandler);
        } else {
            disposable = observable.subscribe(consumer, errorHandler);
        }
        // Adds the disposable to its tag's set, creating the set on the first subscription under
        // that tag.
        Set<Disposable> disposables = mDisposableSet.get(onDestroyTag);
        if (disposables == null) {
            disposables = new HashSet<>();
            disposables.add(disposable);
            mDisposableSet.put(onDestroyTag, disposables);
        } else {
            disposables.add(disposable);
        }
        return disposable;
    }

    public <T> Disposable doSubscribe(String onDestroyTag, String eventType, final Class<T> objType, Consumer<T> consumer) {

        return doSubscribe(onDestroyTag, eventType, objType, null, consumer, null);
    }

    public <T> Disposable doSubscribe(String onDestroyTag, String eventType, final Class<T> objType, ObservableTransformer<T, T> transformer, Consumer<T> consumer, Consumer<Throwable> errorHandler) {

        // Keeps only BusEvents whose tag equals eventType and whose payload is an instance of
        // objType, then unwraps the payload. For example, post("login", user) reaches a subscriber
        // for "login" with User.class but not one with String.class.
        Observable<T> observable = toObservable(BusEvent.class)
                .filter(event -> event.tag.equals(eventType) && objType.isInstance(event.payload))
                .map(event -> event.payload)
                .cast(objType);
        if (errorHandler == null) {
            errorHandler = e -> AppLog.error(TAG + e.toString());
        }
        Disposable disposable;
        if (transformer != null) {
            disposable = observable.compose(transformer).subscribe(consumer, errorHandler);
        } else {
            disposable = observable.subscribe(consumer, errorHandler);
        }
        Set<Disposable> disposables = mDisposableSet.get(onDestroyTag);
        if (disposables == null) {
            disposables = new HashSet<>();
            disposables.add(disposable);
            mDisposableSet.put(onDestroyTag, disposables);
        } else {
            disposables.add(disposable);
        }
        return disposable;
    }

    public void unRegister(String onDestroyTag) {

        // A null tag returns early, since ConcurrentHashMap rejects null keys.
        if (onDestroyTag == null) {
            return;
        }
        Set<Disposable> disposables = mDisposableSet.get(onDestroyTag);
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            // After removal, a later unRegister with this tag does nothing, and new subscriptions
            // under it start a fresh set.
            mDisposableSet.remove(onDestroyTag);
        }
    }

}
