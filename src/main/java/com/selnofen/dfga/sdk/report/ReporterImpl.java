package com.selnofen.dfga.sdk.report;

import android.content.Context;

import com.selnofen.dfga.sdk.track.Tracker;
import com.selnofen.dfga.sdk.utils.Logger;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class ReporterImpl implements Reporter {
    private static final int MAX_RECORDS = 20;
    private final Context context;
    private final Deque<String> records = new ArrayDeque<>();

    public ReporterImpl(Context context) {
        this.context = context;
    }

    /**
     * The report goes out at once as an error event with the recent calls in "records".
     */
    @Override
    public void sendEvent(String taskId, int code, String msg, Map<String, String> params) {
        Map<String, String> extras = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        synchronized (records) {
            extras.put("records", records.toString());
        }
        Tracker.getInstance().trackError(context, Integer.parseInt(taskId), String.valueOf(code), msg, extras);
    }

    @Override
    public void addCommonFields(Map<String, String> params) {
        params.put("sdk", "2.8.1");
        params.put("pn", context.getPackageName());
        params.put("ts", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void reportEvent(Context context, int taskId, int code, Map<String, String> params) {
        Logger.debug("api call tid=%d code=%d %s", taskId, code, params);
    }

    @Override
    public void reportRecord(int taskId, int code, Map<String, String> params) {
        synchronized (records) {
            if (records.size() == MAX_RECORDS) {
                records.removeFirst();
            }
            records.addLast(taskId + ":" + code + ":" + params.get("method"));
        }
    }

    @Override
    public void release() {
        synchronized (records) {
            records.clear();
        }
    }
}
