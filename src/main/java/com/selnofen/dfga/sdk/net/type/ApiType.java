/*
 * Selects the endpoint that InitConfigTracker.getUrl returns; NetService passes UPLOAD when
 * uploading app events.
 */
package com.selnofen.dfga.sdk.net.type;

public enum ApiType {
  INIT,
  UPLOAD
}
