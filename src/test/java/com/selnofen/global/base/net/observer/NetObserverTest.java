package com.selnofen.global.base.net.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.google.gson.JsonParseException;
import com.selnofen.global.base.net.HttpClientManager;
import com.selnofen.global.base.net.bean.StandardBaseResult;
import com.selnofen.global.base.net.exception.ApiException;
import com.selnofen.global.base.net.transformer.ApiTransformer;
import com.selnofen.global.base.ui.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class NetObserverTest {

    static class Recorder extends DataObserver<String> {
        final List<String> events = new ArrayList<>();

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onNext(StandardBaseResult<String> result) {
            onSuccess(result.getResult());
        }

        @Override
        protected String setTag() {
            return "screen-1";
        }

        @Override
        protected void onSuccess(String result) {
            events.add("ok " + result);
        }

        @Override
        protected void onError(int code, String msg) {
            events.add(code + " " + msg);
        }
    }

    @Test
    public void cancellingTheTagStopsItsRequests() {
        PublishSubject<StandardBaseResult<String>> answer = PublishSubject.create();
        Recorder recorder = new Recorder();
        answer.subscribe(recorder);
        HttpClientManager.getInstance().cancelRequests("screen-1");
        answer.onNext(new StandardBaseResult<>());
        assertFalse(answer.hasObservers());
        assertTrue(recorder.events.isEmpty());
    }

    @Test
    public void failuresMapToCodesAndReachObserversAsMessages() {
        HttpException notFound = new HttpException(Response.error(404,
                ResponseBody.create(MediaType.get("text/plain"), "")));
        assertEquals(1001, ApiException.handleException(new SocketTimeoutException()).getCode());
        assertEquals(1001, ApiException.handleException(new ConnectException()).getCode());
        assertEquals(1008, ApiException.handleException(new UnknownHostException()).getCode());
        assertEquals(1003, ApiException.handleException(new SSLException("x")).getCode());
        assertEquals(404, ApiException.handleException(notFound).getCode());
        assertEquals(1002, ApiException.handleException(new NullPointerException()).getCode());
        assertEquals(1004, ApiException.handleException(new ClassCastException()).getCode());
        assertEquals(1005, ApiException.handleException(new JsonParseException("x")).getCode());
        assertEquals(1006, ApiException.handleException(new IllegalStateException("x")).getCode());
        assertEquals(1000, ApiException.handleException(new RuntimeException("x")).getCode());

        Recorder recorder = new Recorder();
        Observable.<StandardBaseResult<String>>error(new UnknownHostException()).subscribe(recorder);
        assertEquals("-1 UnknownHostException", recorder.events.get(0));

        List<String> failures = new ArrayList<>();
        Observable.<String>error(new SocketTimeoutException()).subscribe(new StringObserver() {
            @Override
            protected void onSuccess(String value) {
            }

            @Override
            protected void onFailure(String msg) {
                failures.add(msg);
            }

            @Override
            protected String getTag() {
                return "screen-2";
            }
        });
        assertEquals("SocketTimeoutException（InterruptedIOException）", failures.get(0));
    }

    @Test
    public void transformerRunsOffTheMainThreadWithALoadingDialogMeanwhile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountDownLatch gate = new CountDownLatch(1);
        List<Boolean> offMain = new ArrayList<>();
        Observable.fromCallable(() -> gate.await(5, TimeUnit.SECONDS) && Looper.myLooper() != Looper.getMainLooper())
                .compose(new ApiTransformer<Boolean>(activity).transform(true))
                .subscribe(offMain::add);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());

        gate.countDown();
        for (int i = 0; i < 100 && offMain.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, offMain.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void transformerWithoutLoadingShowsNoDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        Observable.just("x").compose(new ApiTransformer<String>(activity).transform(false)).subscribe(got::add);
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("x", got.get(0));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
