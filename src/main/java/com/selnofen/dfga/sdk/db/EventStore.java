package com.selnofen.dfga.sdk.db;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.selnofen.dfga.sdk.model.AppEvent;
import com.selnofen.dfga.sdk.model.DeviceInfo;
import com.selnofen.dfga.sdk.model.Event;
import com.selnofen.dfga.sdk.utils.Logger;

import java.util.Collections;
import java.util.List;

/**
 * The SDK's database (tables event, deviceinfo and app_event) behind one lock. It opens itself on
 * first use, so a call before init works too. A failure is logged and answered with false, 0, null
 * or an empty list.
 */
public class EventStore {
    private Context context;
    private DatabaseHelper helper;
    private EventDao2 eventDao;
    private EventDao appEventDao;
    private RuntimeExceptionDao<DeviceInfo, Integer> deviceDao;

    private EventStore() {
    }

    public static EventStore getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void init(Context context, int dbSize) {
        if (dbSize > 0) {
            DbConfigUtil.maxDbSize = dbSize;
        }
        open(context);
    }

    private void open(Context context) {
        if (helper == null) {
            this.context = context.getApplicationContext();
            helper = new DatabaseHelper(this.context);
            eventDao = new EventDao2(helper);
            appEventDao = new EventDao(helper);
            deviceDao = helper.getRuntimeExceptionDao(DeviceInfo.class);
        }
    }

    public synchronized long countEvents(Context context, String type) {
        try {
            open(context);
            return eventDao.countByType(type);
        } catch (Exception e) {
            Logger.error("countEvents failed: " + e);
            return 0;
        }
    }

    /**
     * The number of client events stored with the given source type, as text.
     */
    public synchronized String getEventRecords(Context context, int sourceType) {
        try {
            open(context);
            return String.valueOf(eventDao.countByRef2(sourceType));
        } catch (Exception e) {
            Logger.error("getEventRecords failed: " + e);
            return "0";
        }
    }

    public synchronized boolean insertEvent(Context context, Event event) {
        try {
            open(context);
            return eventDao.createIfNotExists(event) != null;
        } catch (Exception e) {
            Logger.error("insertEvent failed: " + e);
            return false;
        }
    }

    /**
     * Up to limit events of the type from the last seven days, highest priority (lowest value)
     * first.
     */
    public synchronized List<Event> queryEvents(Context context, String type, long limit) {
        try {
            open(context);
            return eventDao.queryRecentByType(limit, type);
        } catch (Exception e) {
            Logger.error("queryEvents failed: " + e);
            return Collections.emptyList();
        }
    }

    public synchronized int deleteEvents(Context context, List<Event> events) {
        try {
            open(context);
            return eventDao.delete(events);
        } catch (Exception e) {
            Logger.error("deleteEvents failed: " + e);
            return 0;
        }
    }

    public synchronized boolean saveAppEvent(Context context, AppEvent event) {
        try {
            open(context);
            return appEventDao.insertEvent(event) != null;
        } catch (Exception e) {
            Logger.error("saveAppEvent failed: " + e);
            return false;
        }
    }

    public synchronized DeviceInfo queryDevice(Context context) {
        try {
            open(context);
            List<DeviceInfo> devices = deviceDao.queryForAll();
            return devices.isEmpty() ? null : devices.get(0);
        } catch (Exception e) {
            Logger.error("queryDevice failed: " + e);
            return null;
        }
    }

    public synchronized boolean insertDevice(Context context, DeviceInfo deviceInfo) {
        try {
            open(context);
            return deviceDao.create(deviceInfo) == 1;
        } catch (Exception e) {
            Logger.error("insertDevice failed: " + e);
            return false;
        }
    }

    /**
     * The row with the given id is replaced by the new values.
     */
    public synchronized boolean updateDevice(Context context, DeviceInfo deviceInfo, long id) {
        try {
            open(context);
            deviceDao.deleteById((int) id);
            return deviceDao.create(deviceInfo) == 1;
        } catch (Exception e) {
            Logger.error("updateDevice failed: " + e);
            return false;
        }
    }

    /**
     * When the database file has outgrown the size limit, the older half of the events goes.
     */
    public synchronized void handleDbFileLimitation() {
        if (helper == null) {
            return;
        }
        try {
            long size = context.getDatabasePath("dfga_sdk_db1.db").length();
            if (size > DbConfigUtil.maxDbSize) {
                eventDao.trimToCount(eventDao.countAll() / 2);
            }
        } catch (Exception e) {
            Logger.error("handleDbFileLimitation failed: " + e);
        }
    }

    public synchronized void deleteEventsBefore(Context context, long timestamp) {
        open(context);
        eventDao.deleteBefore(timestamp);
    }

    private static class Holder {
        private static final EventStore INSTANCE = new EventStore();
    }
}
