/*
 * Hides the status and navigation bars of a window and turns its focusability on or off. All three
 * window methods are gated by one static flag that is shared by every window in the process. Once
 * setNavigationBarVisibility(true) is called, they return early without changing anything until
 * the flag is set to false again.
 */
package utils;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DemoSystemBarUtil {

    public final static String TAG = "--SystemBarUtil--";
    /**
     * Starts as false, so hiding is active until a caller sets it.
     */
    private static boolean sIsVisible;

    public static void hideSystemBar(Window window) {
        if (sIsVisible) {
            return;
        }
        if (window == null) {
            return;
        }
        final View decorView = window.getDecorView();
        final int uiOptions;
        // KitKat and later use sticky immersive mode, and older versions fall back to low-profile
        // mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }else{
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        decorView.setSystemUiVisibility(uiOptions);
        // Applies the same flags again whenever visibility changes, so bars revealed by the user
        // are hidden again. It replaces any listener set earlier on this decor view.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                decorView.setSystemUiVisibility(uiOptions);
            }
        });
    }

    public static void setNotFocusable(Window window) {
        if (sIsVisible) {
            return;
        }
        if (window == null) {
            return;
        }
        // A non-focusable window keeps the system bars from being revealed when the window
        // appears. clearNotFocusable undoes this.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static void clearNotFocusable(Window window) {
        if (sIsVisible) {
            return;
        }
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Setting true makes the other methods no-ops, including clearNotFocusable, so a window left
     * non-focusable stays that way.
     */
    public static void setNavigationBarVisibility(boolean isVisible) {
        sIsVisible = isVisible;
    }

}
