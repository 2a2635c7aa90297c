/*
 * Shows a floating log console as a PopupWindow anchored to a host view and feeds it log entries.
 * init builds a ConsoleView with fixed tabs and module names, sizes the popup from dp values, and
 * shows it half a second later through the host view's message queue. The view's listener switches
 * the popup between a small corner size and a full-width, half-height size. Logs that arrive
 * before init are buffered and handed to the view together with the next log once the view exists.
 * release dismisses and drops the popup, and a later init builds a new one.
 */
package com.selnofen.tool.console;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selnofen.tool.console.log.PLog;
import com.selnofen.tool.console.model.ConsoleLog;
import com.selnofen.tool.console.utils.ResManager;
import com.selnofen.tool.console.widget.ConsoleView;

import java.util.ArrayList;
import java.util.List;

public class ConsoleManager {

    private ConsoleManager() {
    }

    public static ConsoleManager getInstance() {
        return ConsoleHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and JVM class initialization makes that creation thread-safe.
     */
    private static class ConsoleHolder {
        private static final ConsoleManager INSTANCE = new ConsoleManager();
    }

    private static final int CONSOLE_WIDTH = 120;
    private static final String[] TABS = new String[]{"All", "Info", "Debug", "Warn", "Error"};
    private static final String[] MODULES = new String[]{
            "Apk",
            "Act",
            "Js",
            "Dfga",
            "Push",
            "Space",
            "Fairy",
            "Apk",
    };
    private PopupWindow mConsoleWindow;
    private View mView;
    /**
     * Static, so it spans every use of the singleton; it turns true in init before the delayed
     * show runs and false only in release, and dissmiss checks it before dismissing.
     */
    private static boolean mIsShowing = false;

    private int mDefaultHeight = 0;
    private int mDefaultWidth = 0;
    private int mMarginBottom = 0;

    private ConsoleView mConsoleView;

    // Logs collected before the console view exists
    private List<ConsoleLog> mLogInfoList;

    private ConsoleView.OnConsoleClickListener mConsoleClickListener = new ConsoleView.OnConsoleClickListener() {
        @Override
        public void onClear() {

        }

        @Override
        public void onConsole(boolean fullScreen) {
            // Each toggle dismisses and re-shows the popup, so the size and offset set below are
            // used by the following show call.
            dissmiss();

            PLog.d("screenHeight = " + ResManager.getInstance().getScreenHeight());
            if (fullScreen) {
                mConsoleWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // Full-screen mode keeps the full width but only half the screen height, e.g. a
                // 1920 px screen gives 960 px, shown with zero offsets at the bottom of the host
                // view.
                mConsoleWindow.setHeight(ResManager.getInstance().getScreenHeight() / 2);
                show(0, 0);
            } else {
                mConsoleWindow.setWidth(mDefaultWidth);
                mConsoleWindow.setHeight(mDefaultHeight);
                // In compact mode the x offset is the screen width minus the popup width, e.g.
                // 1080 - 360 = 720 px, and y is the bottom margin already converted to px.
                show(ResManager.getInstance().getScreenWidth() - mDefaultWidth, mMarginBottom);
            }
        }
    };

    public void init(View view) {
        init(view, 0);
    }

    public void init(View view, int marginBottom) {
        // Dismisses any popup from an earlier init before its fields are replaced; ResManager is
        // set up with the host context before any dip2px call below.
        dissmiss();
        mView = view;
        Context context = mView.getContext();

        ResManager.getInstance().init(context);

        mConsoleView = new ConsoleView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = 100;
        mConsoleView.setLayoutParams(lp);

        mConsoleView.setOnConsoleClickListener(mConsoleClickListener);
        mConsoleView.setModules(MODULES);
        mConsoleView.setTabs(TABS);

        mConsoleWindow = new PopupWindow(mConsoleView);
        // Sizes are given in dp and converted to px by ResManager: 120 dp wide, 50 dp tall, plus
        // the caller's bottom margin.
        mDefaultWidth = ResManager.getInstance().dip2px(mView.getContext(), CONSOLE_WIDTH);
        mDefaultHeight = ResManager.getInstance().dip2px(context, 50);
        mMarginBottom = ResManager.getInstance().dip2px(context, marginBottom);
        PLog.d("marginBottom = " + marginBottom + ", mMarginBottom = " + mMarginBottom);
        mConsoleWindow.setWidth(mDefaultWidth);
        PLog.d("screenHeight = " + mDefaultHeight);
        mConsoleWindow.setHeight(mDefaultHeight);

        // The first show is posted 500 ms later on the host view rather than run at once; if
        // showAtLocation still throws, show catches and logs the exception.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(ResManager.getInstance().getScreenWidth() - mDefaultWidth, mMarginBottom);
            }
        }, 500);

        // Marked as showing at once, before the delayed show has run.
        mIsShowing = true;
    }

    private void show(int x, int y) {
        try {
            mConsoleWindow.showAtLocation(mView, Gravity.BOTTOM, x, y);
        } catch (Exception e) {
            e.printStackTrace();
            PLog.e(e.toString());
        }
    }

    private void dissmiss() {
        if (mIsShowing && mConsoleWindow != null) {
            mConsoleWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public void release() {
        mIsShowing = false;
        PLog.d("consoleWindow " + (mConsoleWindow == null ? "= null" : "!= null"));
        if (mConsoleWindow != null) {
            mConsoleWindow.dismiss();
            mConsoleWindow = null;
        }
    }

    /**
     * Synchronized so that swapping out the buffer is atomic across calling threads. Once the view
     * exists, any buffered logs are detached, the field is cleared, and both the backlog and the
     * new log are applied on the view's thread via post, backlog first. Before that, the log is
     * appended to the buffer, which is created on first use; the final check adds to it only in
     * that case, because the other branch has just set the field to null.
     */
    public synchronized void addLog(final ConsoleLog logInfo) {
        if (mConsoleView != null) {
            final List<ConsoleLog> pending = mLogInfoList;
            mLogInfoList = null;
            final ConsoleView consoleView = mConsoleView;
            consoleView.post(new Runnable() {
                @Override
                public void run() {
                    if (pending != null) {
                        consoleView.initData(pending);
                    }
                    consoleView.addLog(logInfo);
                }
            });
        } else {
            if (mLogInfoList == null) {
                mLogInfoList = new ArrayList<>();
            }
        }
        if (mLogInfoList != null) {
            mLogInfoList.add(logInfo);
        }
    }

    public void addSdkLog(String data, String level) {
        addLog(data, level, "sdk");
    }

    public void addApkLog(String data, String level) {
        addLog(data, level, "apk");
    }

    /**
     * Null or empty text is dropped without creating an entry.
     */
    public void addLog(String data, String level, String type) {
        if (!TextUtils.isEmpty(data)) {
            addLog(new ConsoleLog(data, level, type));
        }
    }
}
