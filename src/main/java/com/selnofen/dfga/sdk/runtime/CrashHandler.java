/*
 * Collects details of uncaught exceptions, reports them through Tracker, then passes the exception
 * on to an earlier handler or ends the process. The single instance is built lazily by the holder
 * class. Its constructor saves the current default handler and installs itself as the new default,
 * so the first getInstance call is what installs it. setContext must be called before a crash for
 * anything to be reported. On a crash, uncaughtException runs handleCrash, waits, then delegates,
 * using isHandlerNotOnStack so it does not re-enter a handler already running on this thread.
 */
package com.selnofen.dfga.sdk.runtime;

import android.content.Context;

import com.selnofen.dfga.sdk.track.Tracker;
import com.selnofen.dfga.sdk.utils.AppUtils;
import com.selnofen.dfga.sdk.utils.DeviceInfo;
import com.selnofen.dfga.sdk.utils.Logger;
import com.selnofen.dfga.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Crash 异常捕获类
 */
@SuppressWarnings("unused")
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 之前设置的异常处理器，以及系统默认的异常处理器
     */
    private Thread.UncaughtExceptionHandler lastHandler;
    /**
     * Set only when the earlier default handler is the Android runtime's own handler; in that case
     * lastHandler holds the same object.
     */
    private Thread.UncaughtExceptionHandler systemHandler;

    /**
     * Stays null until setContext is called; while null, crashes are logged but not reported.
     */
    private Context context;

    private CrashHandler() {
        backupDefaultHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    // 获取单例
    public static CrashHandler getInstance() {
        return CrashHandlerHolder.instance;
    }

    /**
     * Crash 信息上报 业务层接口
     */
    private void reportCrash(String errorMsg, Map<String, String> errorParams) {
        if (context == null) {
            Logger.error("upload crash event fail ,context is null");
            return;
        }
        // The task id comes from preferences, so a crash is reported under the last cached task;
        // crash events always carry the code "2004", while ErrorReporter.reportEvent sends "2005".
        final int taskId = PreferencesTools.getTaskId(context);
        Tracker.getInstance().trackError(context, taskId, "2004", errorMsg, errorParams);
    }

    /**
     * 异常信息处理
     */
    private void handleCrash(Throwable throwable) {
        Map<String, String> errorParams = new HashMap<>();

        // 崩溃时间
        errorParams.put("crashTime", DeviceInfo.getTimestamp());
        // 异常信息堆栈
        final String info = StringUtils.getStackTrace(throwable);
        Logger.error(info);
        errorParams.put("stackTrace", info);

        // 如果出现 OOM 异常，则再采集所有线程信息，用于分析线程是否泄漏
        if (throwable instanceof OutOfMemoryError) {
            // Only for OutOfMemoryError are the thread count and the toString of the whole thread
            // set added; if AppUtils returns null, those keys are left out.
            final Set<Thread> allThreads = AppUtils.getAllThreads();
            if (allThreads != null) {
                // 采集所有线程的数量和具体信息
                errorParams.put("threadSize", String.valueOf(allThreads.size()));
                errorParams.put("allThreads", allThreads.toString());
            }
        }

        String errorMsg = (throwable != null) ? throwable.toString() : info;
        // 异常信息上报
        reportCrash(errorMsg, errorParams);
    }

    /**
     * 判断该 handler 的 uncaughtException 是否不在当前线程的调用栈中，避免重复进入同一个处理器。
     */
    private boolean isHandlerNotOnStack(Thread.UncaughtExceptionHandler handler) {
        // Matches on class name plus method name only, so any frame of that class's
        // uncaughtException counts. If handler X forwarded to this handler, X is on the stack,
        // this returns false, and delegation falls through to systemHandler or the process kill.
        String name = handler.getClass().getName();
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            String className = stackTraceElement.getClassName();
            String methodName = stackTraceElement.getMethodName();
            if (name.equals(className) && "uncaughtException".equals(methodName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 备份当前的异常处理句柄，处理完本类的逻辑后再交给原来的处理类
     */
    private void backupDefaultHandler() {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 系统默认异常捕获
        if (defaultHandler != null) {
            // A handler of this same class is not saved, so the instance never delegates to
            // itself.
            if (this.getClass().getName().equals(defaultHandler.getClass().getName())) {
                // do nothing 避免死循环
            } else {
                // The runtime handler is kept in both fields, so it is still the fallback when
                // lastHandler is skipped.
                if ("com.android.internal.os.RuntimeInit$UncaughtHandler".equals(defaultHandler.getClass().getName())) {
                    // 系统留下的处理
                    this.systemHandler = defaultHandler;
                }
                // 备份其他用户已经设置好的处理类
                this.lastHandler = defaultHandler;
                Logger.info("back up last handle is " + lastHandler);
            }
        }
    }

    /**
     * 设置异常处理类上下文参数
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /*
     * 系统异常处理流程
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            handleCrash(throwable);
            Thread.sleep(3000);
        } catch (Exception e) {
            // Only Exception is caught; an Error thrown while building the report still reaches
            // the finally block, so delegation happens either way.
            e.printStackTrace();
        } finally {
            // Example: if a third-party handler X was installed before getInstance, lastHandler is
            // X and systemHandler is null. X then runs unless it is already on the stack, in which
            // case the process is killed.
            if (lastHandler != null && isHandlerNotOnStack(lastHandler)) { // 交给之前设置的处理句柄
                Logger.info("last handle start!" + lastHandler);
                lastHandler.uncaughtException(thread, throwable);
                Logger.info("last handle start!" + lastHandler);
            } else if (systemHandler != null) {
                Logger.info("system handle start!" + systemHandler);
                systemHandler.uncaughtException(thread, throwable);
                Logger.info("system handle start!" + systemHandler);
            } else {
                // With no handler to delegate to, the process is killed so it does not stay in a
                // broken state. On a device this ends the process; on a JVM host (the tests) it does
                // not end the JVM.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    private static class CrashHandlerHolder {
        private static final CrashHandler instance = new CrashHandler();
    }
}
