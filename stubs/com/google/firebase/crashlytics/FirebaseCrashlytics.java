// Stand-in for Firebase Crashlytics (a crash-report service; no served version): keeps the last
// log lines and the custom keys in memory, as the real client keeps them for the next crash report.
package com.google.firebase.crashlytics;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private static final int MAX_LINES = 64;

    public final Deque<String> lines = new ArrayDeque<>();
    public final Map<String, String> keys = new HashMap<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        if (lines.size() == MAX_LINES) {
            lines.removeFirst();
        }
        lines.addLast(message);
    }

    public synchronized void setCustomKey(String key, String value) {
        keys.put(key, value);
    }
}
