package com.selnofen.log;

/**
 * A logger with one switch: off, it writes nothing; on, each line goes to logcat and to the
 * day's log file.
 */
public interface ILog {

    boolean getLogSwitch();

    void setLogSwitch(boolean on);

    void d(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable t);

    /**
     * Writes the lines still held in memory to the file, then runs done (may be null).
     */
    void flushLog(Runnable done);
}
