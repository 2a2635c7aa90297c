/*
 * Reads and writes small cache files as JSON text, through synchronous calls and asynchronous
 * wrappers. Writes turn non-string data into JSON through JsonUtil and store strings as they are.
 * Reads parse the file text back into a given class or generic Type. The async readers do the file
 * work on RxJava's io scheduler and hand the result to a Callback2 on the Android main thread,
 * while writeCacheAsync runs the write on ExecutorProvider without reporting the outcome. A
 * missing file yields null from the sync readers and an IOException through onFail from the async
 * ones.
 */
package com.selnofen.global.core.utils;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.ExecutorProvider;
import com.selnofen.global.base.log.FileUtil;
import com.selnofen.global.base.log.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

public class FileCacheUtil {

    public static <T> boolean writeCache(File cache, T data) {
        // A null file or null data writes nothing and returns false.
        if (cache == null || data == null) return false;

        String content;
        // Strings are written raw rather than as JSON strings, which is why readCacheByClass
        // returns String contents without parsing.
        if (data instanceof String) {
            content = (String) data;
        } else {
            content = JsonUtil.toJson(data);
        }

        AppLog.debug("--FileCacheUtil--" + "write cache to " + cache.getName() + ":\n" + content);
        return FileUtil.writeString(cache, content, false);
    }

    public static <T> T readCache(File cache, Type typeOfT) {
        // A missing file returns null; otherwise the whole file is read and parsed with the given
        // Type, which can describe a generic type such as a list of objects.
        if (!FileUtil.exists(cache)) return null;

        String content = FileUtil.readString(cache);

        AppLog.debug("--FileCacheUtil--" + "read cache form " + cache.getName() + ":\n" + content);
        return JsonUtil.fromJsonType(content, typeOfT);
    }


    public static <T> T readCacheFromStream(InputStream inputStream, Type typeOfT) {
        // A null stream returns null; otherwise the stream is read into one string and parsed as
        // JSON.
        if (inputStream == null) return null;

        String content = FileUtil.readStreamToString(inputStream);

        AppLog.debug("--FileCacheUtil--" + "read content: " + content);
        return JsonUtil.fromJsonType(content, typeOfT);
    }

    public static <T> T readCacheByClass(File cache, Class<T> classOfT) {
        if (!FileUtil.exists(cache)) return null;

        String content = FileUtil.readString(cache);

        AppLog.debug("--FileCacheUtil--" + "read cache form " + cache.getName() + ":\n" + content);
        // String.class bypasses JSON parsing to match how writeCache stores strings, so the
        // unchecked cast is exact here.
        if (classOfT == String.class) {
            return (T) content;
        }

        return JsonUtil.fromJsonClass(content, classOfT);
    }

    public static <T> void readCacheClassAsync(File cacheFile, Class<T> classOfT, final Callback2<T> callback) {
        // The read runs on an io thread once subscribed; results reach the callback on the main
        // thread, and a null callback just drops them.
        Observable.create((ObservableOnSubscribe<T>) emitter -> emitClassCache(cacheFile, classOfT, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(T t) {
                        if (callback != null) {
                            callback.onSuccess(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static void emitClassCache(File cacheFile, Class classOfT, ObservableEmitter emitter) throws Exception {
        Object cacheContent = FileCacheUtil.readCacheByClass(cacheFile, classOfT);

        // Null covers both a missing file and content that parses to null, and both reach onFail
        // as an IOException naming the file.
        if (cacheContent == null) {
            emitter.onError(new IOException(String.format("%s is no exits!", cacheFile.getName())));
        } else {
            emitter.onNext(cacheContent);
            emitter.onComplete();
        }
    }

    public static <T> void readCacheTypeAsync(File cacheFile, Type typeOfT, final Callback2<T> callback) {
        // Same flow as readCacheClassAsync, but parsing with a Type keeps generic type arguments
        // that a Class cannot carry.
        Observable.create((ObservableOnSubscribe<T>) emitter -> emitTypeCache(cacheFile, typeOfT, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(T t) {
                        if (callback != null) {
                            callback.onSuccess(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static void emitTypeCache(File cacheFile, Type typeOfT, ObservableEmitter emitter) throws Exception {
        Object cacheContent = FileCacheUtil.readCache(cacheFile, typeOfT);

        if (cacheContent == null) {
            emitter.onError(new IOException(String.format("%s is no exits!", cacheFile.getName())));
        } else {
            emitter.onNext(cacheContent);
            emitter.onComplete();
        }
    }


    public static <T> void writeCacheAsync(File cacheFile, T data) {
        // The boolean from writeCache is dropped here, so callers are not told when a write fails.
        ExecutorProvider.execute(() -> FileCacheUtil.writeCacheSync(cacheFile, data));
    }

    private static void writeCacheSync(File cache, Object data) {
        FileCacheUtil.writeCache(cache, data);
    }

    /**
     * For each async read, either onSuccess gets the parsed value or onFail gets the error, never
     * both.
     */
    public interface Callback2<T> {
        void onSuccess(T message);

        void onFail(Throwable cause);
    }


}
