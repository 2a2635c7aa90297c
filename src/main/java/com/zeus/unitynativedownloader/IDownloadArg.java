/*
 * Contract for a download request: getters for sources, destination, notification texts,
 * threading, size, range and checksum settings, plus a completion callback.
 */
package com.zeus.unitynativedownloader;

public interface IDownloadArg {
    String[] GetSourceUrls();
    String GetDestPath();
    String GetSucNotificationStr();
    String GetFailNotificationStr();
    boolean GetIsGroupTask();
    boolean GetIsMultiThread();
    int GetThreadLimit();
    boolean IsLimitSpeed();
    long GetTargetSize();
    boolean GetSplitFile();
    long GetFromIndex();
    long GetToIndex();
    int GetCheckAlgorithmType();
    String GetMD5();
    int GetCRC32();
    void OnComplete(boolean success);
}
