/*
 * Holds a snapshot of one download request's settings. The constructor copies them once from
 * another IDownloadArg, and the class then serves them back through the same interface from plain
 * public fields. The split-file flag is kept as a WholeFile/PartialFile type code instead of a
 * boolean. OnComplete is the only call still passed on to the wrapped object.
 */
package com.zeus.unitynativedownloader;

public class DownloadArg implements IDownloadArg {
    public String[] sourceUrls;
    public String destPath;
    public String sucNotificationStr;
    public String failNotificationStr;
    public boolean isGroupTask;
    public boolean isMultiThread;
    public int threadLimit;
    public boolean endbleSpeedLimit;
    public long targetSize;
    /**
     * Wrapped source of the settings, kept only so OnComplete can be forwarded to it.
     */
    private IDownloadArg _proxy;
    private int _type = 0;
    public static final int WholeFile = 0;
    public static final int PartialFile = 1;
    public long fromIndex;
    public long toIndex;

    public int checkAlgorithmType;
    public String md5;
    public int crc32;

    public DownloadArg(IDownloadArg arg) {
        isGroupTask = false;
        isMultiThread = false;
        threadLimit = -1;
        endbleSpeedLimit = false;
        targetSize = -1;
        fromIndex = -1;
        toIndex = -1;
        // arg must be non-null, because its getters are read straight after this.
        _proxy = arg;
        if (arg.GetSplitFile()) {
            _type = PartialFile;
        } else {
            _type = WholeFile;
        }
        sourceUrls = arg.GetSourceUrls();
        destPath = arg.GetDestPath();
        sucNotificationStr = arg.GetSucNotificationStr();
        failNotificationStr = arg.GetFailNotificationStr();
        isGroupTask = arg.GetIsGroupTask();
        isMultiThread = arg.GetIsMultiThread();
        threadLimit = arg.GetThreadLimit();
        endbleSpeedLimit = arg.IsLimitSpeed();
        targetSize = arg.GetTargetSize();
        fromIndex = arg.GetFromIndex();
        toIndex = arg.GetToIndex();
        checkAlgorithmType=arg.GetCheckAlgorithmType();
        // Only the checksum that matches the chosen algorithm is copied. With None or an unknown
        // code, md5 stays null and crc32 stays 0.
        if (checkAlgorithmType == CheckAlgorithmType.Md5) {
            md5=arg.GetMD5();
        }else  if (checkAlgorithmType == CheckAlgorithmType.Crc32) {
            crc32=arg.GetCRC32();
        }
    }

    @Override
    public String[] GetSourceUrls() {
        return sourceUrls;
    }

    @Override
    public String GetDestPath() {
        return destPath;
    }

    @Override
    public String GetSucNotificationStr() {
        return sucNotificationStr;
    }

    @Override
    public String GetFailNotificationStr() {
        return failNotificationStr;
    }

    @Override
    public boolean GetIsGroupTask() {
        return isGroupTask;
    }

    @Override
    public boolean GetIsMultiThread() {
        return isMultiThread;
    }

    @Override
    public int GetThreadLimit() {
        return threadLimit;
    }

    @Override
    public boolean IsLimitSpeed() {
        return endbleSpeedLimit;
    }

    @Override
    public long GetTargetSize() {
        return targetSize;
    }

    @Override
    public boolean GetSplitFile() {
        // True only when the source returned true from GetSplitFile at construction time.
        return _type == PartialFile;
    }

    @Override
    public long GetFromIndex() {
        return fromIndex;
    }

    @Override
    public long GetToIndex() {
        return toIndex;
    }

    @Override
    public int GetCheckAlgorithmType(){
        return checkAlgorithmType;
    }

    @Override
    public String GetMD5() {
        return md5;
    }

    @Override
    public int GetCRC32() {
        return crc32;
    }

    @Override
    public void OnComplete(boolean success) {
        // With no wrapped object the completion result is dropped.
        if (_proxy != null) {
            _proxy.OnComplete(success);
        }
    }
}
