/*
 * Holds one analytics event as both an ORMLite row in the "event" table and a Gson object with
 * short JSON keys, such as "k" for the event key and "ts" for the timestamp. Values are set
 * through chained setters that return this, so an event can be built in one expression, and
 * ORMLite fills id when the row is inserted. Fields marked @SkipSerialization with no @Expose (id,
 * priority, eventUrl, sourceType, ref5–ref9 and ext) have no JSON name, unlike the exposed fields.
 * buildKey groups events by key or URL plus task id, while equals and hashCode compare every
 * stored column.
 */
package com.selnofen.dfga.sdk.model;

import android.text.TextUtils;

import com.selnofen.dfga.sdk.serialization.SkipSerialization;
import com.selnofen.dfga.sdk.utils.Constant;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

/**
 * 事件实体类
 */
@DatabaseTable(tableName = "event")
public final class Event implements EventBase {
    /**
     * Database-generated key: ORMLite assigns it on insert, so it stays 0 on an event that has not
     * been saved yet.
     */
    @SkipSerialization
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    @DatabaseField(columnName = "appId")
    @SerializedName("aid")
    @Expose
    private String appId;
    /**
     * Fields that start at Constant.DefaultValue.NULL keep that placeholder in both the row and
     * the JSON until a setter replaces it, while fields with no initializer stay null.
     */
    @DatabaseField(columnName = "battery")
    @SerializedName("batt")
    @Expose
    private String battery = Constant.DefaultValue.NULL;
    @DatabaseField(columnName = "channel")
    @SerializedName("chn")
    @Expose
    private String channel;
    @DatabaseField(columnName = "hint")
    @SerializedName("hint")
    @Expose
    private String hint;
    @DatabaseField(columnName = "eventKey")
    @SerializedName("k")
    @Expose
    private String eventKey;
    @DatabaseField(columnName = "location")
    @SerializedName("loc")
    @Expose
    private String location = Constant.DefaultValue.NULL;
    @DatabaseField(columnName = "netw")
    @SerializedName("netw")
    @Expose
    private String netw;
    @DatabaseField(columnName = "sessionId")
    @SerializedName("snid")
    @Expose
    private String sessionId;
    @DatabaseField(columnName = "taskId")
    @SerializedName("tid")
    @Expose
    private String taskId;
    @DatabaseField(columnName = "taskVersion")
    @SerializedName("tvn")
    @Expose
    private String taskVersion;
    @DatabaseField(columnName = "timestamp")
    @SerializedName("ts")
    @Expose
    private String timestamp;
    @DatabaseField(columnName = "token")
    @SerializedName("to")
    @Expose
    private String token;
    /**
     * The default "1" sends buildKey down the eventKey branch; "2" makes buildKey use eventUrl
     * instead.
     */
    @DatabaseField(columnName = "type")
    @SerializedName("typ")
    @Expose
    private String type = "1";//消息类型
    @DatabaseField(columnName = "versionCode")
    @SerializedName("vc")
    @Expose
    private String versionCode = Constant.DefaultValue.NULL;
    @DatabaseField(columnName = "oneappid")
    @SerializedName("oaid")
    @Expose
    private String oneAppId = Constant.DefaultValue.NULL;
    @DatabaseField(columnName = "writeEvent")
    @SerializedName("we")
    @Expose
    private String writeEvent = Constant.DefaultValue.NULL;
    @DatabaseField(columnName = "platform")
    @SerializedName("plat")
    @Expose
    private String platform = Constant.DefaultValue.NULL;//启动平台
    @DatabaseField(columnName = "mediaId")
    @SerializedName("med")
    @Expose
    private String mediaId = Constant.DefaultValue.NULL;
    /**
     * Columns ref0 to ref9 keep generic names with meanings given per field: ref0, ref1, ref2 and
     * ref5–ref9 have no JSON name, while ref3 and ref4 are sent as "cid" and "eid".
     */
    @DatabaseField(columnName = "ref0")
    @SkipSerialization
    private String priority;//记录当前存储数据的优先级
    @DatabaseField(columnName = "ref1")
    @SkipSerialization
    private String eventUrl;//ref1,事件请求地址
    /**
     * Starts at "1", the same value getSourceType falls back to, so an event that never calls
     * setSourceType still reports source "1".
     */
    @DatabaseField(columnName = "ref2")
    @SkipSerialization
    private String sourceType = String.valueOf(1);//ref2 启动来源
    @DatabaseField(columnName = "ref3")
    @SerializedName("cid")
    @Expose
    private String cid;//ref3
    @DatabaseField(columnName = "ref4")
    @SerializedName("eid")
    @Expose
    private String eid;//ref4
    @DatabaseField(columnName = "ref5")
    @SkipSerialization
    private String reservedField5;//ref5
    @DatabaseField(columnName = "ref6")
    @SkipSerialization
    private String reservedField6;//ref6
    @DatabaseField(columnName = "ref7")
    @SkipSerialization
    private String reservedField7;//ref7
    @DatabaseField(columnName = "ref8")
    @SkipSerialization
    private String reservedField8;//ref8
    @DatabaseField(columnName = "ref9")
    @SkipSerialization
    private String reservedField9;//ref9
    @DatabaseField(columnName = "ext")
    @SkipSerialization
    private String ext;//用于其他需要存储的参数

    /**
     * Concatenates a source string with getTaskId(): type "2" uses eventUrl, and "1" or any other
     * value uses eventKey. For example, type "1", eventKey "open" and taskId "15" give "open15";
     * with an empty taskId the suffix becomes Constant.DefaultValue.NULL instead. A null type
     * makes the String switch throw NullPointerException, so type must stay non-null; the field's
     * default is "1".
     */
    @Override
    public String buildKey() {
        switch (getType()) {
            case "2":
                return getEventUrl() + getTaskId();
            case "1":
            default:
                return getEventKey() + getTaskId();
        }
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTimestamp() {
        return timestamp;
    }


    public int getId() {
        return id;
    }

    @Override
    public String getEventKey() {
        return eventKey;
    }

    public Event setEventKey(String eventKey) {
        this.eventKey = eventKey;
        return this;
    }

    /**
     * Stores the level as its decimal string in ref0, e.g. 3 becomes "3"; there is no matching
     * getter, so the value is read here only by equals, hashCode and toString.
     */
    public Event setPriority(int priorityNum) {
        this.priority = String.valueOf(priorityNum);
        return this;
    }

    public Event setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
        return this;
    }

    public Event setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public Event setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public Event setEid(String eid) {
        this.eid = eid;
        return this;
    }

    public Event setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public Event setBattery(String battery) {
        this.battery = battery;
        return this;
    }

    public Event setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public Event setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public Event setLocation(String location) {
        this.location = location;
        return this;
    }

    public Event setNetw(String netw) {
        this.netw = netw;
        return this;
    }

    public Event setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public Event setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public Event setTaskVersion(String taskVersion) {
        this.taskVersion = taskVersion;
        return this;
    }

    public Event setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public Event setToken(String token) {
        this.token = token;
        return this;
    }

    public Event setType(String type) {
        this.type = type;
        return this;
    }

    public Event setVersionCode(String versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public Event setOneAppId(String oneAppId) {
        this.oneAppId = oneAppId;
        return this;
    }

    public Event setWriteEvent(String writeEvent) {
        this.writeEvent = writeEvent;
        return this;
    }

    public Event setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public Event setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public String getBattery() {
        return battery;
    }

    public String getChannel() {
        return channel;
    }

    public String getHint() {
        return hint;
    }

    public String getLocation() {
        return location;
    }

    public String getNetw() {
        return netw;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Maps both null and "" to Constant.DefaultValue.NULL, so buildKey and equals see the same
     * task id for either; toString still prints the raw field.
     */
    public String getTaskId() {
        return TextUtils.isEmpty(taskId) ? Constant.DefaultValue.NULL : taskId;
    }

    public String getTaskVersion() {
        return taskVersion;
    }

    public String getToken() {
        return token;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getOneAppId() {
        return oneAppId;
    }

    public String getWriteEvent() {
        return writeEvent;
    }

    public String getPlatform() {
        return platform;
    }

    public String getMediaId() {
        return mediaId;
    }

    /**
     * Returns "1" when the stored source type is null or empty, e.g. after setSourceType(""), so
     * readers always get a non-empty value.
     */
    public String getSourceType() {
        return TextUtils.isEmpty(sourceType) ? String.valueOf(1) : sourceType;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    /**
     * Compares id plus every other column, so two unsaved events with id 0 and the same values are
     * equal, but an event read back with its generated id differs from an otherwise identical one
     * whose id is still 0. Fields read through getters use getTaskId's mapping, so a null taskId
     * and an empty one count as equal; priority, eventUrl, sourceType, cid, eid, the ref fields
     * and ext are compared raw.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Event)) {
            return false;
        }
        Event event = (Event) obj;
        return getId() == event.getId() &&
                Objects.equals(getAppId(), event.getAppId()) &&
                Objects.equals(getBattery(), event.getBattery()) &&
                Objects.equals(getChannel(), event.getChannel()) &&
                Objects.equals(getHint(), event.getHint()) &&
                Objects.equals(getEventKey(), event.getEventKey()) &&
                Objects.equals(getLocation(), event.getLocation()) &&
                Objects.equals(getNetw(), event.getNetw()) &&
                Objects.equals(getSessionId(), event.getSessionId()) &&
                Objects.equals(getTaskId(), event.getTaskId()) &&
                Objects.equals(getTaskVersion(), event.getTaskVersion()) &&
                Objects.equals(getTimestamp(), event.getTimestamp()) &&
                Objects.equals(getToken(), event.getToken()) &&
                Objects.equals(getType(), event.getType()) &&
                Objects.equals(getVersionCode(), event.getVersionCode()) &&
                Objects.equals(getOneAppId(), event.getOneAppId()) &&
                Objects.equals(getWriteEvent(), event.getWriteEvent()) &&
                Objects.equals(getPlatform(), event.getPlatform()) &&
                Objects.equals(getMediaId(), event.getMediaId()) &&
                Objects.equals(priority, event.priority) &&
                Objects.equals(eventUrl, event.eventUrl) &&
                Objects.equals(sourceType, event.sourceType) &&
                Objects.equals(cid, event.cid) &&
                Objects.equals(eid, event.eid) &&
                Objects.equals(reservedField5, event.reservedField5) &&
                Objects.equals(reservedField6, event.reservedField6) &&
                Objects.equals(reservedField7, event.reservedField7) &&
                Objects.equals(reservedField8, event.reservedField8) &&
                Objects.equals(reservedField9, event.reservedField9) &&
                Objects.equals(ext, event.ext);
    }

    /**
     * Hashes the same values equals compares, through the same getters, so equal events hash
     * alike; because id is included, the hash changes once ORMLite assigns the id, which matters
     * if the event is held in a HashSet or as a HashMap key at that moment.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId(), getAppId(), getBattery(), getChannel(),
                getHint(), getEventKey(), getLocation(), getNetw(), getSessionId(),
                getTaskId(), getTaskVersion(), getTimestamp(), getToken(),
                getType(), getVersionCode(), getOneAppId(), getWriteEvent(),
                getPlatform(), getMediaId(), priority, eventUrl, sourceType, cid, eid, reservedField5,
                reservedField6, reservedField7, reservedField8, reservedField9, ext);
    }

    /**
     * Prints the raw fields rather than the getter fallbacks, and leaves out eventUrl and the
     * ref5–ref9 reserved fields.
     */
    @Override
    public String toString() {
        return "Event{" +
                "id=" + id +
                ", appId='" + appId + '\'' +
                ", battery='" + battery + '\'' +
                ", channel='" + channel + '\'' +
                ", hint='" + hint + '\'' +
                ", eventKey='" + eventKey + '\'' +
                ", location='" + location + '\'' +
                ", netw='" + netw + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", taskVersion='" + taskVersion + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", token='" + token + '\'' +
                ", type='" + type + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", oneAppId='" + oneAppId + '\'' +
                ", writeEvent='" + writeEvent + '\'' +
                ", platform='" + platform + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", priority='" + priority + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", cid='" + cid + '\'' +
                ", eid='" + eid + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
