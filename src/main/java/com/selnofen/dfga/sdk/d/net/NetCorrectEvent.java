/*
 * Records a network correction result under the event key "NetCorrect". A Builder collects the
 * context, task id, headers, URL, result code, delay and priority. The constructor passes the
 * context, task id, headers and priority to the parent task and keeps the rest. buildContent turns
 * the kept values into a JSON string, and getUrl returns the same URL, so the event's URL and the
 * JSON "url" property always agree.
 */
package com.selnofen.dfga.sdk.d.net;

import android.content.Context;

import com.selnofen.dfga.sdk.track.LogUploadTask;
import com.selnofen.dfga.sdk.utils.Logger;
import com.selnofen.dfga.sdk.utils.StringUtils;
import com.google.gson.JsonObject;

import java.util.Map;

public final class NetCorrectEvent extends LogUploadTask {

    private String url;
    private String resultCode;
    private int delay;

    /**
     * Any value not set on the Builder keeps its Java default: strings and headers are null, and
     * delay and priority are zero.
     */
    public NetCorrectEvent(Builder builder) {
        super(builder.context, builder.taskId, "NetCorrect",
                builder.headers, builder.priority);
        this.url = builder.url;
        this.resultCode = builder.resultCode;
        this.delay = builder.delay;
    }

    @Override
    protected String buildContent(int aid) {

        JsonObject object = new JsonObject();
        object.addProperty("rcd", resultCode);
        // The delay is written as a JSON number, while rcd and url are strings. Gson writes a null
        // string as JSON null.
        object.addProperty("ndl", delay);
        object.addProperty("url", url);

        // The IP list is worked out from the URL when buildContent runs, not when the Builder was
        // filled, and is also logged.
        String ipl = StringUtils.getIpList(url);
        Logger.info("ipl:" + ipl);
        object.addProperty("ipl", ipl);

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
        private int delay;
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

        public NetCorrectEvent build() {
            return new NetCorrectEvent(this);
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setResultCode(String resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }
    }
}
