/*
 * Shows one toast at a time with a fixed prefix by posting to the main looper, so callers may use
 * it from any thread. Each new toast first cancels the previous one.
 */
package utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dralafen.sdklibrary.GGameUnityPlayerApplication;

public class DemoToastUtils {

    private static final String DEMO = "Demo\uff1a";
    private static Toast sToast;
    /**
     * Bound to the main looper, so toast creation and show always run on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showShort(final CharSequence text) {
       show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(final CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                cancel();
                // String.valueOf turns a null text into the word null rather than throwing.
                sToast = Toast.makeText(GGameUnityPlayerApplication.getContext(),  DEMO + String.valueOf(text), duration);
                sToast.show();
            }
        });
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

}
