package com.selnofen.dfga.sdk.utils;

/**
 *
 * 向Proguard说明该类不需要被混淆
 */
public interface IProguard {

}
