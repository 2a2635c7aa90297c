/*
 * Holds one console log entry as three mutable strings (message text, level and type), with plain
 * getters and setters and no checks, so any field may be null.
 */
package com.selnofen.tool.console.model;

public class ConsoleLog {
    
    private String mLog;

    private String mLevel;

    private String mType;

    public ConsoleLog(String log, String level, String type) {
        mLog = log;
        mLevel = level;
        mType = type;
    }

    public String getLog() {
        return mLog;
    }

    public void setLog(String log) {
        mLog = log;
    }

    public String getLevel() {
        return mLevel;
    }

    public void setLevel(String level) {
        mLevel = level;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public String toString() {
        // Dumps all three fields; LogFileUtil writes this exact text after a timestamp as one line
        // of its log file.
        return "ConsoleLog{" +
                "mLog='" + mLog + '\'' +
                ", mLevel='" + mLevel + '\'' +
                ", mType='" + mType + '\'' +
                '}';
    }
}
