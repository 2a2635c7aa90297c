/*
 * Holds the database size cap and the entity classes whose tables DatabaseHelper.onCreate creates.
 */
package com.selnofen.dfga.sdk.db;

import com.selnofen.dfga.sdk.model.DeviceInfo;
import com.selnofen.dfga.sdk.model.Event;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

/**
 * The cap is 20 MiB, 20,971,520 bytes, and is non-final, so package code can change it.
 */
public final class DbConfigUtil extends OrmLiteConfigUtil
{

    /**
     * Maximum size reserved
     */
    static long maxDbSize = 20 * 1024 * 1024;

    /**
     * Table information
     */
    static final Class<?>[] entityClasses = new Class<?>[]
            {
                    DeviceInfo.class,
                    Event.class
            };


}
