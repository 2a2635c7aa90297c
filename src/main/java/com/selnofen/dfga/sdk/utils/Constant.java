/*
 * Shared constants: an int named unsetValue and, in DefaultValue, placeholder strings for null
 * values, empty maps, four MAC strings and a rooted flag.
 */
package com.selnofen.dfga.sdk.utils;

/**
 * 该区域域存储各类常量
 */

public class Constant {

    public static int unsetValue = -1;
    public final static class DefaultValue {
        public final static String NULL = "NULL";
        public final static String NULL_MAP = "{}";
        public final static String INVALID_MAC_0 = "02:00:00:00:00:00";
        public final static String INVALID_MAC_1 = "02:00:00:00:00:FF";
        public final static String INVALID_MAC_2 = "02:00:00:00:00:FE";
        public final static String INVALID_MAC_3 = "02:00:00:00:00:FD";
        public final static String DEVICE_ROOTED = "1";
    }
}
