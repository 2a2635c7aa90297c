/*
 * Contract for reading an advertising id synchronously; EMPTY_PROVIDER is the fallback and always
 * returns an empty string through emptyAdId.
 */
package com.selnofen.global.core.moudle.adid;

import android.content.Context;

public interface AdIdProvider {
    AdIdProvider EMPTY_PROVIDER = context ->{
        return emptyAdId(context);
    };

    String getAdIdSync(Context context) throws Exception;

    static String emptyAdId(Context context) throws Exception{
        return "";
    }
}
