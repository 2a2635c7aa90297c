package com.selnofen.log;

import android.content.Context;
import android.util.Log;

import com.selnofen.global.base.AppContext;
import com.selnofen.global.base.log.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFactory {

    public static ILog createLog() {
        return new FileLog();
    }

    /**
     * Holds lines in memory and appends them to files/log/yyyy-MM-dd.log every BATCH lines and
     * on flushLog.
     */
    static class FileLog implements ILog {

        private static final int BATCH = 50;
        private boolean on;
        private final StringBuilder pending = new StringBuilder();
        private int pendingLines;

        @Override
        public boolean getLogSwitch() {
            return on;
        }

        @Override
        public void setLogSwitch(boolean on) {
            this.on = on;
        }

        @Override
        public void d(String tag, String msg) {
            if (on) {
                Log.d(String.valueOf(tag), String.valueOf(msg));
                add("D", tag, msg);
            }
        }

        @Override
        public void e(String tag, String msg) {
            if (on) {
                Log.e(String.valueOf(tag), String.valueOf(msg));
                add("E", tag, msg);
            }
        }

        @Override
        public void e(String tag, String msg, Throwable t) {
            if (on) {
                Log.e(String.valueOf(tag), String.valueOf(msg), t);
                add("E", tag, msg + "\n" + Log.getStackTraceString(t));
            }
        }

        private synchronized void add(String level, String tag, String msg) {
            pending.append(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()))
                    .append(' ').append(level).append('/').append(tag).append(": ").append(msg).append('\n');
            if (++pendingLines >= BATCH) {
                flushLog(null);
            }
        }

        @Override
        public synchronized void flushLog(Runnable done) {
            Context context = AppContext.getContext();
            if (context != null && pending.length() > 0) {
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                File file = new File(new File(context.getFilesDir(), "log"), day + ".log");
                if (FileUtil.writeString(file, pending.toString(), true)) {
                    pending.setLength(0);
                    pendingLines = 0;
                }
            }
            if (done != null) {
                done.run();
            }
        }
    }
}
