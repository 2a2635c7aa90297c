package com.selnofen.global.base.log;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.selnofen.global.base.AppContext;

/**
 * Short toasts on the application context, shown on the main thread whatever thread calls.
 */
public class ToastUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(final String text) {
        HANDLER.post(() -> Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show());
    }

    public static void showHint(String text) {
        show(text);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showToast(String text) {
        show(text);
    }
}
