/*
 * Models one event that is stored as a row of the app_event table through ORMLite and also turned
 * into JSON through Gson, where the exposed fields take the short keys k, data, ts, typ and
 * deviceId. Callers build an event by chaining the setters, each of which returns the same object.
 * Priority is kept as text and read back as a level from 1 to 3. equals and hashCode compare that
 * level rather than the raw text, together with the database id and most of the other stored
 * fields.
 */
package com.selnofen.dfga.sdk.model;

import android.text.TextUtils;

import com.selnofen.dfga.sdk.serialization.SkipSerialization;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

@DatabaseTable(tableName = "app_event")
public class AppEvent implements EventBase {
    /**
     * ORMLite assigns this value when the row is inserted. Until then it keeps the int default of
     * 0, and that value takes part in equals and hashCode.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    @SkipSerialization
    private int id;
    @DatabaseField(columnName = "eventKey")
    @Expose
    @SerializedName("k")
    private String eventKey;
    @DatabaseField(columnName = "data")
    @Expose
    @SerializedName("data")
    private String eventData = "{}";
    @DatabaseField(columnName = "priority")
    @SkipSerialization
    private String priority;
    @DatabaseField(columnName = "eventUrl")
    @SkipSerialization
    private String eventUrl;
    @DatabaseField(columnName = "sourceType")
    @SkipSerialization
    private String sourceType = String.valueOf(1);
    @DatabaseField(columnName = "timestamp")
    @SerializedName("ts")
    @Expose
    private String timestamp;
    @DatabaseField(columnName = "type")
    @SerializedName("typ")
    @Expose
    private String type = "5";
    @DatabaseField(columnName = "deviceId")
    @SerializedName("deviceId")
    @Expose
    private String deviceId = "deviceId";
    /**
     * ORMLite maps each of these to one of the columns ref0 to ref6. Within this class they have
     * no accessors and are read only by toString, equals and hashCode.
     */
    @DatabaseField(columnName = "ref0")
    private String reservedField0;
    @DatabaseField(columnName = "ref1")
    private String reservedField1;
    @DatabaseField(columnName = "ref2")
    private String reservedField2;
    @DatabaseField(columnName = "ref3")
    private String reservedField3;
    @DatabaseField(columnName = "ref4")
    private String reservedField4;
    @DatabaseField(columnName = "ref5")
    private String reservedField5;
    @DatabaseField(columnName = "ref6")
    private String reservedField6;

    public int getId() {
        return id;
    }

    /**
     * The int is stored in decimal form: setPriority(3) stores "3", which getPriorityLevel reads
     * as 3, while setPriority(7) stores "7", which reads back as 2.
     */
    public AppEvent setPriority(int priority) {
        this.priority = String.valueOf(priority);
        return this;
    }

    public AppEvent setEventKey(String eventKey) {
        this.eventKey = eventKey;
        return this;
    }

    public AppEvent setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public String getEventKey() {
        return eventKey;
    }

    public AppEvent setEventData(String eventData) {
        this.eventData = eventData;
        return this;
    }

    public String getEventData() {
        return eventData;
    }

    // Unset or unrecognised priorities fall back to level 2.
    public int getPriorityLevel() {
        // The emptiness check comes first because switching on a null string would throw a
        // NullPointerException; null and "" both take the else branch.
        if (!TextUtils.isEmpty(priority)) {
            switch (priority) {
                case "1":
                    return 1;
                case "3":
                    return 3;
                case "2":
                default:
                    return 2;
            }
        } else {
            return 2;
        }
    }

    public AppEvent setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
        return this;
    }

    public AppEvent setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public String getSourceType() {
        return sourceType;
    }

    public AppEvent setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    @Override
    public String buildKey() {
        // Returns eventKey unchanged, so this key is the same value as getEventKey.
        return eventKey;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "AppEvent{" +
                "id=" + id +
                ", eventKey='" + eventKey + '\'' +
                ", eventData='" + eventData + '\'' +
                ", priority='" + priority + '\'' +
                ", eventUrl='" + eventUrl + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", type='" + type + '\'' +
                ", reservedField0='" + reservedField0 + '\'' +
                ", reservedField1='" + reservedField1 + '\'' +
                ", reservedField2='" + reservedField2 + '\'' +
                ", reservedField3='" + reservedField3 + '\'' +
                ", reservedField4='" + reservedField4 + '\'' +
                ", reservedField5='" + reservedField5 + '\'' +
                ", reservedField6='" + reservedField6 + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppEvent)) return false;
        AppEvent appEvent = (AppEvent) o;
        // Priority is compared by level, so events whose priority text is null, "", "2" or "9"
        // count as equal on that field. Because id is included, two events with identical content
        // but different database rows are not equal.
        return getId() == appEvent.getId() &&
                Objects.equals(getEventKey(), appEvent.getEventKey()) &&
                Objects.equals(getEventData(), appEvent.getEventData()) &&
                Objects.equals(getPriorityLevel(), appEvent.getPriorityLevel()) &&
                Objects.equals(getEventUrl(), appEvent.getEventUrl()) &&
                Objects.equals(getSourceType(), appEvent.getSourceType()) &&
                Objects.equals(getTimestamp(), appEvent.getTimestamp()) &&
                Objects.equals(getType(), appEvent.getType()) &&
                Objects.equals(reservedField0, appEvent.reservedField0) &&
                Objects.equals(reservedField1, appEvent.reservedField1) &&
                Objects.equals(reservedField2, appEvent.reservedField2) &&
                Objects.equals(reservedField3, appEvent.reservedField3) &&
                Objects.equals(reservedField4, appEvent.reservedField4) &&
                Objects.equals(reservedField5, appEvent.reservedField5) &&
                Objects.equals(reservedField6, appEvent.reservedField6);
    }

    @Override
    public int hashCode() {
        // Uses the same values as equals, including getPriorityLevel instead of the raw text, so
        // any two equal events also produce the same hash.
        return Objects.hash(getId(), getEventKey(), getEventData(), getPriorityLevel(), getEventUrl(), getSourceType(), getTimestamp(), getType(), reservedField0, reservedField1, reservedField2, reservedField3, reservedField4, reservedField5, reservedField6);
    }
}
