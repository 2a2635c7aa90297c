package com.selnofen.activity.callback;

import java.util.HashMap;

/**
 * The app's answer to a page action, as a JSON string or as a map turned into JSON.
 */
public interface ResultCallBack {

    void onResult(String result);

    void onResultMap(HashMap<String, Object> resultMap);
}
