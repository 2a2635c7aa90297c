/*
 * Declares two track event modes, Default and None, implementing IProguard.
 */
package com.selnofen.dfga.sdk;

import com.selnofen.dfga.sdk.utils.IProguard;

public enum TrackEventMode implements IProguard {
    Default,
    None;
}
