/*
 * Four constants, of which DfgaConfig.Builder uses MAIN_LAND as its default.
 */
package com.selnofen.dfga.sdk;

import com.selnofen.dfga.sdk.utils.IProguard;

/**
 * 接入类型，大陆用户，海外地区
 *
 */

public enum AccessType implements IProguard {
    MAIN_LAND,  // 大陆用户
    OVERSEA,    // 海外地区
    @Deprecated
    EAST_ASIA,
    @Deprecated
    DEFAULT
}
