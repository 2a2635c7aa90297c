/*
 * Describes a request that failed with an exception, reported under the event key "NetError" with
 * no headers. The Builder collects the task id, context, path, URL, error message and priority.
 * buildContent writes the message with a fixed code of -1 and placeholder values for result code,
 * label and version. It then rebuilds the request URL from its base, the aid and the path, and
 * adds host, IP and DNS details taken from that rebuilt URL.
 */
package com.selnofen.dfga.sdk.d.net;

import android.content.Context;
import android.text.TextUtils;

import com.selnofen.dfga.sdk.track.LogUploadTask;
import com.selnofen.dfga.sdk.utils.Constant;
import com.selnofen.dfga.sdk.utils.StringUtils;
import com.selnofen.dfga.sdk.utils.UrlUtils;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 接口请求抛异常
 */
public final class NetErrorEvent extends LogUploadTask {
    /**
     * 请求的path
     */
    private String path;

    /**
     * 请求的Url
     */
    private String url;

    /**
     * 请求的参数
     */
    private String param;

    /**
     * 异常消息
     */
    private String errorMessage;

    /**
     * Headers are passed as null here, unlike NetCorrectEvent and NetErrorReportEvent, which
     * forward the headers set on their Builders.
     */
    public NetErrorEvent(Builder builder) {
        super(builder.context, builder.taskId, "NetError", null, builder.priority);
        this.path = builder.path;
        this.url = builder.url;
        this.param = builder.param;
        this.errorMessage = builder.errorMessage;
    }

    @Override
    protected String buildContent(int aid) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("nem", errorMessage);
        jsonObject.addProperty("nec", String.valueOf(-1)); // 异常情况下，code为-1
        jsonObject.addProperty("rcd", Constant.DefaultValue.NULL);
        jsonObject.addProperty("nlb", Constant.DefaultValue.NULL);
        jsonObject.addProperty("nlv", Constant.DefaultValue.NULL);

        // This overwrites the url field itself, so getDomain and getUrl see only the first entry
        // once buildContent has run: for "A,B" both later read "A". In BaseEvent.buildEvent,
        // buildContent runs before getDomain and getUrl, so the event's hint and URL use the
        // trimmed value.
        if (!TextUtils.isEmpty(url) && url.contains(",")) {  // 只保留第一个地址
            url = url.split(",")[0];
        }

        // The reported URL is the base of the stored URL followed by the aid and the request path.
        // For example, aid 7 and path "login" give base + "/7/login". A path that was never set
        // appears as "null" in the string.
        String newUrl = UrlUtils.getBaseUrl(url) + "/" + aid + "/" + path;

        jsonObject.addProperty("url", newUrl);
        Map<String, String> extraParams = StringUtils.getHostInfo(newUrl);
        jsonObject.addProperty("hoa", extraParams.get("hoa"));
        jsonObject.addProperty("ipl", extraParams.get("ipl"));
        jsonObject.addProperty("dnl", StringUtils.getDnsInfo());

        return jsonObject.toString();
    }

    @Override
    protected String getDomain() {
        return UrlUtils.getHost(url);
    }

    protected String getUrl() {
        return url;
    }

    public static class Builder {

        private Context context;
        private int taskId;
        private String path;
        private String param;
        private String url;
        private String errorMessage;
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

        public NetErrorEvent build() {
            return new NetErrorEvent(this);
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setParam(String param) {
            this.param = param;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }
    }
}
