package com.selnofen.dfga.sdk.utils;

import android.text.TextUtils;

import java.util.Map;

public class ParamValidator {

    /**
     * The event key is checked first, so attributes are inspected only when the key is valid. A
     * null attributes map throws.
     */
    public static int validateParams(String eventKey, Map<String, String> attributes) {
        int validationCode = APIErrorCode.API_OK;

        //event key is invalid
        if (TextUtils.isEmpty(eventKey) || eventKey.startsWith("$")) {
            validationCode = APIErrorCode.INVALID_KEY_PREFIX;
        } else if (eventKey.length() > 50) {//event key is too long.
            validationCode = APIErrorCode.KEY_IS_TOO_LONG;
        } else {
            validationCode = validateEntries(attributes);
        }
        return validationCode;
    }


    /**
     * Iterate though the attributes and check if they follow the rules such as
     * - Keys are not longer than 50 characters
     * - if the first character of the  key or value starts with $
     */
    private static int validateEntries(Map<String, String> attributes) {
        int validationCode = APIErrorCode.API_OK;
        for (Map.Entry<String, String> map : attributes.entrySet()) {
            if (map.getKey().startsWith("$")) {
                validationCode = APIErrorCode.INVALID_KEY_PREFIX;
                break;
            }
            if (map.getValue().startsWith("$")) {
                validationCode = APIErrorCode.INVALID_VALUE_PREFIX;
                break;
            }
            if (map.getKey().length() > 50) {
                validationCode = APIErrorCode.KEY_IS_TOO_LONG;
                break;
            }
        }
        return validationCode;
    }
}
