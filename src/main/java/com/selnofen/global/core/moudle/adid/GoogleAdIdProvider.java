/*
 * Reads the advertising id from Google Play services' AdvertisingIdClient, a blocking call, and
 * returns it as is; any failure propagates as the exception getAdIdSync declares.
 */
package com.selnofen.global.core.moudle.adid;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.selnofen.global.base.log.AppLog;

public final class GoogleAdIdProvider implements AdIdProvider {
    @Override
    public String getAdIdSync(Context context) throws Exception {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        AppLog.debug("-GoogleAdIdImpl-getAdIdSync : " + info.getId());
        return info.getId();
    }
}
