/*
 * Reads the advertising id from the Huawei HMS AdvertisingIdClient and returns it unless it is the
 * all-zero value. In that case it returns the id cached in preferences, or a random id when
 * nothing is cached.
 */
package com.selnofen.global.core.moudle.adid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.PreferenceUtil;

import java.util.UUID;

public final class HuaweiAdIdProvider implements AdIdProvider{
    @Override
    public String getAdIdSync(Context context) throws Exception {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        AppLog.debug("-HwAdIdImpl-getAdIdSync : " + info.getId());
        //全零 id 时使用缓存或随机 id
        if(info.getId().equals(
                "00000000-0000-0000-0000-000000000000")){
            //获取 adId SP缓存
            String adIdCache = PreferenceUtil.getString(context,
                    "preference_param_advertising_id");
            // The random UUID is not stored here, so while the cache is empty each call can return
            // a different id.
            return TextUtils.isEmpty(adIdCache) ? UUID.randomUUID().toString() : adIdCache;
        }else{
            //返回 adId
            return info.getId();
        }
    }
}
