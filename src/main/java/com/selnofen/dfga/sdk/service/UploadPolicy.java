/*
 * Six constants naming upload-timing triggers; they carry no fields or behaviour here.
 */
package com.selnofen.dfga.sdk.service;

/**
 * 上传时机触发策略
 */
public enum UploadPolicy {
    REACHED_DB_FILE_LIMITATION,
    DELETE_OLDER_EVENTS,
    CLIENT_AND_MONITOR,
    CLIENT,
    MONITOR,
    CLIENT_OR_MONITOR;
}
