/*
 * Picks an advertising-id provider for a vendor type. Each type maps to two things: a marker class
 * from the vendor SDK and the provider class that uses it. getProvider first checks with
 * Class.forName that the marker class exists and only then instantiates the provider. An unknown
 * type, a missing SDK or a failed instantiation all return AdIdProvider.EMPTY_PROVIDER instead of
 * throwing.
 */
package com.selnofen.global.core.moudle.adid;

import com.selnofen.global.base.log.AppLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public final class AdIdManager {

    /**
     * 保存类加载路径
     */
    private static final Map<Integer, String> providerClassNames = new HashMap<>(2);

    /**
     * 保存实现类
     */
    private static final Map<Integer,
            Class<? extends AdIdProvider>> providerTypes = new HashMap<>(2);

    static {
        //谷歌
        providerClassNames.put(AdIdType.GOOGLE,
                "com.google.android.gms.ads.identifier.AdvertisingIdClient");
        //华为
        providerClassNames.put(AdIdType.HW,
                "com.huawei.hms.ads.identifier.AdvertisingIdClient");

        providerTypes.put(AdIdType.GOOGLE, GoogleAdIdProvider.class);
        providerTypes.put(AdIdType.HW, HuaweiAdIdProvider.class);
    }

    /**
     * 提供广告id实现类
     */
    public static AdIdProvider getProvider(@AdIdType int adIdType) {
        // A type with no entry, for example 2, finds null in both maps and gets the empty
        // provider.
        String className = providerClassNames.get(adIdType);
        Class<? extends AdIdProvider> clazz = providerTypes.get(adIdType);
        if (className == null || clazz == null) {
            return AdIdProvider.EMPTY_PROVIDER;
        }
        try {
            // The providers import the vendor SDK classes, so the SDK's presence is checked before
            // the provider class is instantiated.
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            AppLog.error("-AdIdManager- dependencies not exist : " + e.getMessage());
            return AdIdProvider.EMPTY_PROVIDER;
        }

        try {
            // newInstance needs a public no-argument constructor; both registered providers rely
            // on the implicit default one.
            return clazz.newInstance();
        } catch (Exception e) {
            AppLog.error("-AdIdManager-newInstance error : " + e.getMessage());
            return AdIdProvider.EMPTY_PROVIDER;
        }
    }

    /**
     * 广告 id 类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdIdType {
        int GOOGLE = 0;
        int HW = 1;
    }
}
