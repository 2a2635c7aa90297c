package com.selnofen.dfga.sdk.d.event;

import android.content.Context;
import android.text.TextUtils;

import com.selnofen.dfga.sdk.config.UploadManager;
import com.selnofen.dfga.sdk.track.DeviceEventTask;
import com.selnofen.dfga.sdk.db.EventStore;
import com.selnofen.dfga.sdk.model.Event;
import com.selnofen.dfga.sdk.model.EventBase;
import com.selnofen.dfga.sdk.model.TaskInfo;
import com.selnofen.dfga.sdk.runtime.ErrorReporter;
import com.selnofen.dfga.sdk.runtime.PreferencesTools;
import com.selnofen.dfga.sdk.runtime.TaskInfoCache;
import com.selnofen.dfga.sdk.runtime.WriteEventCache;
import com.selnofen.dfga.sdk.runtime.store.SdkStatsStore;
import com.selnofen.dfga.sdk.runtime.queue.GenerateRequestQueue;
import com.selnofen.dfga.sdk.utils.AppUtils;
import com.selnofen.dfga.sdk.utils.Constant;
import com.selnofen.dfga.sdk.utils.DeviceInfo;
import com.selnofen.dfga.sdk.utils.HashUtils;
import com.selnofen.dfga.sdk.utils.Logger;
import com.selnofen.dfga.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base event which is the base class of all events.
 *
 * 事件的的公用类，所有事件均继承该类
 *
 */
public abstract class BaseEvent<T> implements Comparable {

    /**
     * Always the application context, so an event held in a queue never keeps an Activity alive.
     */
    protected Context context;
    /**
     * 任务ID
     */
    private int taskId;
    /**
     * 事件eventKey
     */
    protected String eventKey;
    /**
     * Used to calculate the order of starting the request,
     * and this request will be put in the queue in the order of priority.
     */
    private Integer mSequence;
    /**
     * Queue that holds this request.
     */
    private GenerateRequestQueue mRequestQueue;
    /**
     * Cancel mark, default value = false.
     */
    private boolean mCanceled = false;
    /**
     * Tag of request.
     */
    private Object mTag;

    /**
     * Default priority 2; the shorter constructors pass the same value explicitly.
     */
    protected int priority = 2;

    /**
     * Default cache mode 1; only mode 0 is counted in the SDK stats in complete().
     */
    protected int cacheMode = 1;

    /**
     * construct method
     *
     * @param context  context
     * @param taskId   taskId
     * @param eventKey event key
     */
    public BaseEvent(Context context, int taskId, String eventKey) {
        this(context, taskId, eventKey, 2);
    }

    /**
     * construct method
     *
     * @param context  context
     * @param taskId   taskId
     * @param eventKey event key
     * @param priority event priority
     */
    public BaseEvent(Context context, int taskId, String eventKey, int priority) {
        this(context, taskId, eventKey, priority, 1);
    }

    /**
     * construct method
     * @param context context
     * @param taskId taskId
     * @param eventKey event key
     * @param priority event priority
     * @param cacheMode cache mode
     */
    public BaseEvent(Context context, int taskId, String eventKey, int priority, int cacheMode) {
        // Taking the application context fails with a NullPointerException if context is null.
        this.context = context.getApplicationContext();
        this.taskId = taskId;
        this.eventKey = eventKey;
        this.priority = priority;
        this.cacheMode = cacheMode;
    }

    /**
     * 获取任务信息
     * @return  TaskInfo
     */
    private TaskInfo getTaskInfo() {
        TaskInfo taskInfo;
        // 设备事件
        if (this instanceof DeviceEventTask) {
            // Device events read task info from preferences without the validity check, so a null
            // or incomplete value falls through to buildEvent's null check.
            taskInfo = PreferencesTools.getTaskInfo(context, taskId);
        } else { // 业务事件
            // 本地缓存读取
            taskInfo = TaskInfoCache.getInstance().getTaskInfo(context, taskId);
            // 判断taskinfo是否正确，false即错误
            if (TaskInfoCache.getInstance().isValidTaskInfo(taskInfo)) {
                // Business events must pass isValidTaskInfo; otherwise an error report is sent and
                // null is returned, which makes buildEvent drop the event.
                return taskInfo;
            } else {// 错误taskinfo的归因
                Map<String, String> params = new HashMap<>();
                params.put("eventKey", eventKey);
                // String.valueOf records "null" when the cache returned no task info.
                params.put("taskInfo", String.valueOf(taskInfo));
                ErrorReporter.reportEvent(context, "invalid TaskInfo", params);
                return null;
            }
        }
        return taskInfo;
    }

    /**
     * 事件优先级比较
     * @param other     another event
     * @return comparison result
     */
    public int compareWith(BaseEvent<T> other) {
        int left = this.getPriority();
        int right = other.getPriority();
        Logger.debug("tag_request", "compareTo() this: " + this + ", other: " + other);
        // Lower priority values sort first; equal priorities fall back to sequence order. Both
        // events must have had setSequence called, or unboxing the null sequence throws.
        return left == right ?
                this.mSequence - other.mSequence :
                left - right;
    }

    /**
     * Builds the event and reports it unless reporting is stopped for its type.
     */
    public EventBase complete() {
        Logger.debug("tag_request", "completeEvent() this: " + this);
        EventBase eventBase = null;

        // An empty or null eventKey builds nothing, but the cache mode 0 counter below is still
        // incremented.
        if (!TextUtils.isEmpty(eventKey)) {
            eventBase = buildEvent();
        }

        // cache mode 0 is counted in the SDK stats
        if (cacheMode == 0) {
            // Counted before the stop checks, so generated events can exceed saved ones when
            // reporting is stopped.
            SdkStatsStore.incrementGeneratedEvents(context);
        }

        // Type "1" is gated by the client stop flag and type "2" by the monitor stop flag; any
        // other type is always reported.
        if ("1".equals(getType())) {
            if (UploadManager.getInstance().isClientStopped(context)) {
                // Returns the built event without reporting it, and skips the saved-to-db counter.
                return eventBase;
            }
        } else if ("2".equals(getType())) {
            if (UploadManager.getInstance().isMonitorStopped(context)) {
                return eventBase;
            }
        }

        if (eventBase != null) {
            report(eventBase);
        }

        // Incremented even when eventBase is null and report was skipped.
        if (cacheMode == 0) {
            SdkStatsStore.incrementSavedToDb(context);
        }

        return eventBase;
    }

    protected abstract String getType();

    public final void setSequence(int sequence) {
        mSequence = sequence;
    }

    protected abstract String getDomain();

    protected String getUrl() {
        // Placeholder URL used by subclasses that do not override getUrl.
        return "default_url";
    }

    public int getPriority() {
        return priority;
    }

    public BaseEvent setPriority(final int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Set the tag of request.
     *
     * @param tag tag
     */
    public BaseEvent setTag(Object tag) {
        mTag = tag;
        return this;
    }

    /**
     * Mark this request is finished.
     *
     * @param tag String : The tag of request.
     */
    public void finish(final String tag) {
        // Does nothing until a queue has been attached through setRequestQueue; the tag argument
        // is not used.
        if (mRequestQueue != null) {
            mRequestQueue.removeRequest(BaseEvent.this);
        }
    }

    /**
     * 保存事件到DB中
     *
     * @param eventBase pending event
     */
    protected void saveEvent(final EventBase eventBase) {
        if (eventBase instanceof Event) {
            Logger.info("DfgaSDK save event begin----------" + eventBase);
            // 本地数据库存储
            if (!EventStore.getInstance().insertEvent(context, (Event) eventBase)) {
                Logger.error("DfgaSDK save event error!----------" + eventBase);
                EventStore.getInstance().insertEvent(context, (Event) eventBase);
            } else {
                Logger.info("DfgaSDK save event success----------" + eventBase);
            }
        }
    }

    /**
     * event report
     * @param eventBase eventBase
     */
    protected abstract void report(EventBase eventBase);

    /**
     * set requestQueue for mRequestQueue
     * @param requestQueue requestQueue
     */
    public void setRequestQueue(GenerateRequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    /**
     * construct event
     * @return EventBase
     */
    protected EventBase buildEvent() {
        // 解析事件需要的执行信息
        TaskInfo taskInfo = getTaskInfo();
        // Null task info means the event is discarded rather than sent with missing fields.
        if (null == taskInfo) { //防空
            Logger.error("invalid taskInfo " + taskId + " eventKey = " + eventKey);
            return null; // 抛弃该事件
        }
        int aid = taskInfo.getAid();
        int channel = taskInfo.getChannelId();
        String tverr = taskInfo.getTaskVersion();
        String sid = DeviceInfo.getRandomUuid(context);
        String time = String.valueOf(System.currentTimeMillis());
        String token;
        // taskId + aid, eventKey, time
        token = HashUtils.hash(taskId + aid + eventKey + time + "TOKEN_SALT_PLACEHOLDER");
        String type = getType();
        String appid = String.valueOf(taskId);
        String channelId = String.valueOf(channel);
        // Subclass content is built after the task info check, so buildContent is only called with
        // a valid aid.
        String nw = buildContent(aid);

        String vcode = String.valueOf(AppUtils.getVersionCode(context));
        int oneAppId = PreferencesTools.getAppId(context);

        String we = WriteEventCache.getInstance().getWriteEvent(context);

        // 对象赋值
        Event event = new Event()
                .setAppId(String.valueOf(aid))
                .setBattery(Constant.DefaultValue.NULL)
                .setChannel(channelId)
                .setEventKey(eventKey)
                .setHint(getDomain())
                .setLocation(Constant.DefaultValue.NULL)
                .setNetw(nw)
                .setSessionId(sid)
                .setTaskId(String.valueOf(appid))
                .setTaskVersion(TextUtils.isEmpty(tverr) ? AppUtils.getVersionName(context) : tverr)
                .setTimestamp(time)
                .setToken(token)
                .setType(type)
                .setVersionCode(vcode)
                .setWriteEvent(we)
                .setEventUrl(getUrl())
                .setPriority(priority)
                .setSourceType(String.valueOf(cacheMode))
                .setCid(PreferencesTools.getCid(context))
                .setEid(PreferencesTools.getEid(context));

        // One-app id and media id are only set when positive; zero or negative leaves the field
        // unset.
        if (oneAppId > 0) {
            event.setOneAppId(String.valueOf(oneAppId));
        }
        String platform = PreferencesTools.getPlatform(context);
        // A blank platform is replaced with the NULL default so the field is never blank.
        event.setPlatform(StringUtils.isBlank(platform) ? Constant.DefaultValue.NULL : platform);

        int mediaId = PreferencesTools.getMediaId(context);
        if (mediaId > 0) {
            event.setMediaId(String.valueOf(mediaId));
        }

        return event;
    }

    /**
     * 构建事件内容
     * @param aid appId
     * @return  JSON string
     */
    protected abstract String buildContent(int aid);

    @Override
    public String toString() {
        return "BaseEvent{" +
                ", mTaskId=" + taskId +
                ", mEventKey='" + eventKey + '\'' +
                ", mSequence=" + mSequence +
                ", mRequestQueue=" + mRequestQueue +
                ", mCanceled=" + mCanceled +
                ", mPriority=" + priority +
                '}';
    }

    /**
     * Raw Comparable; passing anything other than a BaseEvent throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return compareWith((BaseEvent) another);
    }
}
