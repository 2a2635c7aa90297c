/*
 * Hosts a Brower view in a frameless dialog kept in immersive full-screen mode, and gives
 * subclasses dp-based size and position setters. The dialog is configured by createDialog at one
 * of two points depending on API level. From N upward, onCreateDialog builds and configures it in
 * one step. Below N, the platform dialog is created normally and onCreateView later fetches it
 * through getDialog to configure it. The browser field is created in onCreateView and read by the
 * key listener, so back keys reach the browser only once the view exists.
 */
package com.selnofen.activity.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selnofen.activity.manager.DensityHelper;
import com.selnofen.activity.utils.Logger;
import com.selnofen.activity.widget.Brower;

public class BrowerDialogFragment extends DialogFragment {
    protected Brower browser;

    /**
     * Below N the dialog is fetched rather than created, so this only works once the fragment's
     * dialog already exists; with no dialog it logs and returns null, configuring nothing.
     */
    private Dialog createDialog(Bundle savedInstanceState) {
        Dialog dg;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            dg = super.onCreateDialog(savedInstanceState);
        } else {
            dg = getDialog();
        }
        if (dg == null) {
            Logger.error("dialog is null!!!");
            return null;
        }
        Window window = dg.getWindow();
        if (window != null) {
            // requestFeature has to run before the dialog's content is set, which is why
            // configuration happens during dialog or view creation and not later.
            window.requestFeature(1);
        }
        // Back key goes to the browser first
        dg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release event (action 1, ACTION_UP) is matched, so one press calls
                // onBack once. Its result decides whether the key is consumed, and a null browser
                // falls through to default dialog handling.
                if ((event.getKeyCode() == 4) && (event.getAction() == 1) && (BrowerDialogFragment.this.browser != null)) {
                    return BrowerDialogFragment.this.browser.onBack();
                }
                return false;
            }
        });

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (window != null)) {
            View decorView = window.getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // When the system shows the bars again, for example after a swipe, the
                    // fullscreen bit is cleared and the same flags are set again to return to
                    // immersive mode.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(uiOptions);
                    }
                }
            });
        }
        return dg;
    }

    protected void setSize(int width, int height) {
        Logger.debug("width = " + width + ", height = " + height );
        // Either value zero or negative skips the call, so the size cannot be set partly; values
        // are in dp and converted to pixels by DensityHelper before setLayout.
        if ((width <= 0) || (height <= 0)) {
            return;
        }
        Dialog dg = getDialog();
        if (dg == null) {
            Logger.error("dialog is null!");
            return;
        }
        Window window =dg.getWindow();
        if (window != null) {
            int w = DensityHelper.getInstance().dpToPx(getActivity(), width);
            int h = DensityHelper.getInstance().dpToPx(getActivity(), height);
            Logger.debug("w = " + w + ", h = " + h);
            window.setLayout(w,h);
        }
    }

    protected void setPosition(int x, int y) {
        Logger.debug("x = " + x + ", y = " + y);
        // Same guard as setSize: a position such as (0, 120) is ignored entirely, so the dialog
        // cannot be placed on the left or top edge through this method.
        if ((x <= 0) || (y <= 0)) {
            return;
        }
        Dialog dg = getDialog();
        if (dg == null) {
            Logger.error("dialog is null!");
            return;
        }
        Window window = dg.getWindow();
        if (window != null) {
           WindowManager.LayoutParams lp = window.getAttributes();
            int xPos = DensityHelper.getInstance().dpToPx(getActivity(), x);
            int yPos = DensityHelper.getInstance().dpToPx(getActivity(), y);
            Logger.debug("xPos = " + xPos + ", yPos = " + yPos);
            lp.x = xPos;
            lp.y = yPos;
            window.setAttributes(lp);
        }
    }

   public  boolean isShowing() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, so it belongs in onCreate.
        setStyle(STYLE_NO_FRAME, -1);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.e("activitysdk_log_wpsdk", "SDK_INT = " + Build.VERSION.SDK_INT);

        // Below N the base class builds the dialog unconfigured, and onCreateView then applies
        // createDialog to it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return super.onCreateDialog(savedInstanceState);
        }
        return createDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        browser = new Brower(getActivity());
        // -1 is MATCH_PARENT for both dimensions, so the browser fills the dialog window.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        browser.setLayoutParams(layoutParams);
        browser.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            createDialog(savedInstanceState);
        }
        return browser;
    }
}
