package com.selnofen.activity.dfga;

/**
 * Analytics implementation an app may hand in through ActivityConfig.Builder#setDfgaImpl
 * (deprecated); the SDK only stores it.
 */
public interface IDfgaInterface {
}
