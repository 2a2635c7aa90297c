/*
 * Reports an interface error under the same "NetError" event key as NetErrorEvent, but here the
 * caller supplies the error code, result code, label and log version. The constructor is private,
 * so instances come only from the nested Builder. It forwards the context, task id, headers and
 * priority to the parent and keeps the other fields. buildContent writes these fields as JSON with
 * host, IP and DNS details, and getUrl returns the stored URL.
 */
package com.selnofen.dfga.sdk.d.net;

import android.content.Context;

import com.selnofen.dfga.sdk.track.LogUploadTask;
import com.selnofen.dfga.sdk.utils.StringUtils;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 接口异常上报
 */
public final class NetErrorReportEvent extends LogUploadTask {
    private String url;
    private String resultCode;
    private String errorCode;
    private String errorLabel;
    private String logVersion;

    /**
     * Builder fields that were never set arrive as null strings, null headers or a priority of 0.
     */
    private NetErrorReportEvent(Builder builder) {
        super(builder.context, builder.taskId, "NetError",
                builder.headers, builder.priority);
        this.url = builder.url;
        this.resultCode = builder.resultCode;
        this.errorCode = builder.errorCode;
        this.errorLabel = builder.errorLabel;
        this.logVersion = builder.logVersion;
    }

    @Override
    protected String buildContent(int aid) {
        JsonObject object = new JsonObject();
        // Unlike NetErrorEvent, the URL is written exactly as given: comma-separated entries are
        // not trimmed, and no aid or path is appended.
        object.addProperty("url", url);
        object.addProperty("nec", errorCode);
        object.addProperty("rcd", resultCode);
        object.addProperty("nlb", errorLabel);
        object.addProperty("nlv", logVersion);

        // hoa and ipl are looked up by key. A key missing from the returned map gives null, which
        // Gson writes as JSON null.
        Map<String, String> extraParams = StringUtils.getHostInfo(url);
        object.addProperty("hoa", extraParams.get("hoa"));
        object.addProperty("ipl", extraParams.get("ipl"));
        object.addProperty("dnl", StringUtils.getDnsInfo());

        return object.toString();
    }

    @Override
    protected String getUrl() {
        return url;
    }

    public static class Builder {

        private Context context;
        private int taskId;
        private Map<String, String> headers;
        private String url;
        private String resultCode;
        private String errorCode;
        private String errorLabel;
        private String logVersion;
        private int priority;

        public Builder() {
        }

        public Builder setTaskId(int taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Each call creates a new event from the Builder's current values, so one Builder can
         * produce several events.
         */
        public NetErrorReportEvent build() {
            return new NetErrorReportEvent(this);
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setResultCode(String resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorLabel(String errorLabel) {
            this.errorLabel = errorLabel;
            return this;
        }

        public Builder setLogVersion(String logVersion) {
            this.logVersion = logVersion;
            return this;
        }
    }
}
