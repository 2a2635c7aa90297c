package com.selnofen.global.core.bean;

import com.google.android.vending.expansion.downloader.ObbFileInfo;

/**
 * An expansion file listed by Google Play and whether the copy in the obb folder matches it.
 */
public class ObbFileStatus {
    private final ObbFileInfo fileInfo;
    private final boolean matching;

    public ObbFileStatus(ObbFileInfo fileInfo, boolean matching) {
        this.fileInfo = fileInfo;
        this.matching = matching;
    }

    public String getFileName() {
        return fileInfo.getFileName();
    }

    public boolean isMatching() {
        return matching;
    }
}
