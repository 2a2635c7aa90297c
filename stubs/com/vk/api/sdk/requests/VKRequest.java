// Stand-in for VK SDK 2.x's API request (the VK SDK is not served): a method name, its parameters,
// and the parse of the API's JSON answer that subclasses give.
package com.vk.api.sdk.requests;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class VKRequest<T> {

    private final String method;
    private final Map<String, String> params = new LinkedHashMap<>();

    public VKRequest(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public VKRequest<T> addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    public VKRequest<T> addParam(String name, int value) {
        params.put(name, String.valueOf(value));
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @SuppressWarnings("unchecked")
    public T parse(JSONObject r) throws Exception {
        return (T) r;
    }
}
