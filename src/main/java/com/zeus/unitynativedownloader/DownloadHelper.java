/*
 * Downloads one file over HTTP to a destination path and can resume from temp files left by an
 * earlier run. StartDownLoad learns the size (with a HEAD request if none was given), and
 * CalcTaskCount splits the byte range into units: one unsliced unit, or several slices.
 * PrepareDownload hands queued units to a shared cached thread pool, up to a thread cap, and each
 * Download worker fetches its range with Range requests, appending to the unit's temp file. Once
 * every unit has finished, CombineFiles joins them into a ".finalTemp" file, checkFile can verify
 * it by MD5 or CRC32, and SaveFile renames it to the destination before the completion callback
 * runs. The state and the error bit mask are shared across threads, and static counters throttle
 * all instances to one common byte rate.
 */
package com.zeus.unitynativedownloader;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance drives one download. Build it with the constructor or CreateDownloader, call
 * StartDownLoad, and optionally call Abort or the setters. Refresh loads a new argument set for
 * reuse.
 */
public class DownloadHelper {

    /**
     * Values held in _state. StartDownLoad sets Downloading, CheckCarrierDataNetworkAndBackground
     * switches between Downloading and Pause, Abort sets Abort, and Finish returns the state to
     * None.
     */
    private interface State {
        int None = 0;
        int Downloading = 1;
        int Pause = 2;
        int Abort = 3;
    }

    /**
     * Each value is a separate bit, so several errors can be OR-ed together into _error.
     * TopPriorityError then reports the highest bit present, which means a larger value takes
     * priority.
     */
    private interface ErrorType {
        int None = 0;
        int NetError = 1;
        int IOException = 2;
        int Exception = 4;
        int CombineFile = 8;
        int MissingFile = 16;
        int HardDiskFull = 32;
        int CheckFail = 64;
    }

    //用于记录  网络流量
    private static AtomicLong _allReceived = new AtomicLong(0);
    /**
     * Default upper bound on concurrent workers. MaxThreadNum narrows it by the argument's
     * threadLimit.
     */
    private static int _maxThreadNum = 12;
    /**
     * A cached pool shared by every instance creates threads on demand. Worker concurrency is
     * bounded only by the downloadingCount check in PrepareDownload. Size probes, pause pollers,
     * combining and verification also run on this pool.
     */
    private static ExecutorService executorService = Executors.newCachedThreadPool();
    //判定生成临时文件的字符
    public static String TempMarkStr = "_temp_";
    public static String TempExtension = ".temp";
    //限速用的计时和计数，所有Helper共享
    static long startTime = System.currentTimeMillis();
    /**
     * Counts the bytes read across all throttled workers since the current 100 ms window began.
     * Download compares it with LimitSpeed / 10.
     */
    static AtomicInteger limitReadBytes = new AtomicInteger(0);
    /**
     * Lets only one thread at a time sleep out the rest of a window and reset the shared counter
     * and start time.
     */
    static Object limitSpeedLock = new Object();
    /**
     * Shared rate for every throttled instance. At the default of 1048576 bytes per second, each
     * 100 ms window allows 104857 bytes.
     */
    public static long LimitSpeed = 1024 * 1024; // bytes per sec
    /**
     * Holds every unit of the current plan, including units already complete on disk. CombineFiles
     * sorts it by index, so the unsliced unit (index -1) or slice 0 comes first and becomes the
     * base of the final file.
     */
    private List<DownloadUnit> _allDownloadUnitList;
    /**
     * A bit mask OR-ed from several threads. ResetState clears it, and checkFile clears it again
     * after a successful verification.
     */
    private int _error = ErrorType.None;
    /**
     * Units waiting for a worker. Pausing puts interrupted units back here.
     */
    private LinkedBlockingQueue<DownloadUnit> _toDownloadUnitQueue;
    private final int DEFAULT_RETRY_COUNT_LIMIT = 2;    //默认重新试次数
    /**
     * A positive value replaces the default retry limit. It is only read in ResetState, so it
     * takes effect at the next StartDownLoad or Refresh.
     */
    private int OVERRIDE_RETRY_COUNT_LIMIT = 0;
    //每个文件下载时单线程重试次数
    private int _retryCountLimit = DEFAULT_RETRY_COUNT_LIMIT;
    //每段最大限制数据量
    private long _maxClipSize = 1024 * 1024 * 2;   // 2M
    /**
     * Finish sets this flag, and once it is set PrepareDownload dispatches nothing more.
     */
    private volatile boolean _isComplete = false;
    //每次下载，下载buffer大小
    private int _streamBufferSize = 20 * 1024;
    //下载的地址 index
    private int _urlIndex = 0;
    //下载的起始时间，
    private long _startTime = 0;
    //下载的结束时间
    private long _endTime = 0;
    //下载的字节数
    private AtomicLong _totalReceived = new AtomicLong(0);
    //现在失败了多少次
    private AtomicInteger unitFailedCount = new AtomicInteger(0);
    //  Downloading 的文件数
    private AtomicInteger downloadingCount = new AtomicInteger(0);
    //md5校验重新试次数 0或1
    private boolean _hasMD5Retry = false;
    /**
     * Query suffix appended to every request URL once a verification failure has triggered the
     * single re-download.
     */
    private String _refreshStr = "";
    /**
     * Counts background operations in flight. IsAborting uses it to report that work is still
     * winding down after Abort.
     */
    private AtomicInteger _asyncOperationCount = new AtomicInteger(0);
    private AtomicInteger _state = new AtomicInteger(State.None);
    //是否允许后台下载
    private boolean _allowDownloadInBackground = true;
    //是否允许运营商网络
    private boolean _allowCarrierDataNetworkDownload = true;
    /**
     * Bytes still to fetch: the target size minus the bytes already found in temp files. It is -1
     * until CalcTaskCount first runs, and TotalReceived uses it as a cap.
     */
    public long RealNeedDownloadSize = -1;
    /**
     * Time of the last connectivity and background check, used to limit those checks to one every
     * 333 ms.
     */
    private long _carrierDataNetworkCheckTimer = System.currentTimeMillis();
    /**
     * Serializes the pause and connectivity check made by workers at the start of each attempt and
     * before each read.
     */
    private Object _downloadingCheckLock = new Object();
    private DownloadArg _arg;

    /**
     * The argument must be wrapped first, because MaxThreadNum reads _arg.
     */
    public DownloadHelper(IDownloadArg arg) {
        _arg = new DownloadArg(arg);
        // 限速时按线程数缩小每次读取的buffer
        if (_arg.endbleSpeedLimit) {
            // The buffer is sized once, here, from the thread cap and the current LimitSpeed. For
            // example, 1048576 / 12 / 10 = 8738, so the buffer shrinks from 20480 to 8738 and
            // throttled reads take 873 bytes at a time. Turning the limit on later keeps the 20480
            // buffer.
            _streamBufferSize = Math.max(1, Math.min(_streamBufferSize, (int) (LimitSpeed / MaxThreadNum() / 10)));
        }
        _state.set(State.None);
        // Derives fromIndex, toIndex or targetSize from the new argument.
        ResetState();
    }

    public static DownloadHelper CreateDownloader(IDownloadArg arg) {
        return new DownloadHelper(arg);
    }

    /**
     * Returns 1 when multi-threading is off, which makes CalcTaskCount use the unsliced unit
     * unless slice files already exist. Otherwise a threadLimit of 4 gives 4, a threadLimit of 20
     * gives 12, and 0 or a negative value gives 12.
     */
    private int MaxThreadNum() {
        if (_arg.isMultiThread) {
            if (_arg.threadLimit > 0) {
                return Math.min(_maxThreadNum, _arg.threadLimit);
            }
            return _maxThreadNum;
        } else {
            return 1;
        }
    }

    public void EnableSpeedLimit(boolean speedLimit) {
        _arg.endbleSpeedLimit = speedLimit;
    }

    public static void SetLimitSpeed(long bytesPerSecond) {
        LimitSpeed = bytesPerSecond;
    }

    public void SetOverrideRetryCountLimit(int limit) {
        OVERRIDE_RETRY_COUNT_LIMIT = limit;
    }

    public void SetIsMultiThread(boolean isMultiThread) {
        // PrepareDownload reads MaxThreadNum on every dispatch, so the change affects later
        // dispatching straight away.
        if (_arg.isMultiThread != isMultiThread) _arg.isMultiThread = isMultiThread;
    }

    // 限制下载的线程数量
    public void SetThreadLimit(int threadLimit) {
        // Ignored while multi-threading is off, so SetIsMultiThread(true) has to come first.
        if (_arg.isMultiThread && _arg.threadLimit != threadLimit) _arg.threadLimit = threadLimit;
    }

    public int Error() {
        return _error;
    }

    /**
     * Keeps halving the mask until it reaches zero, which counts the position of its highest set
     * bit. For example, 5 (NetError | Exception) goes 5→2→1→0, giving a count of 3, so 1 << 2 = 4
     * (Exception) is returned.
     */
    public int TopPriorityError() {
        int error = Error();
        if (error == ErrorType.None) return ErrorType.None;

        //二进制模型 多重错误的优先级
        int count = 0;
        int val = error;
        do {
            count++;
            val /= 2;
        } while (val != 0);
        return 1 << (count - 1);
    }

    //临时文件的平均下载速度
    public long AvgDownloadSpeed() {
        // Bytes per second, because the time is in milliseconds. For example, 3000000 bytes over
        // 1500 ms gives 2000000. It is zero before planning, before a start time exists, or when
        // no time has passed.
        long time = DownloadTime();
        if (RealNeedDownloadSize <= 0 || _startTime == 0 || time == 0) {
            return 0;
        } else {
            return _totalReceived.get() * 1000 / time;
        }
    }

    // 临时文件下载时间
    public long DownloadTime() {
        // Counts to the current time while running. After TryFinish stamps _endTime, it reports
        // the fixed span. _startTime is only set when CalcTaskCount plans a fresh download.
        if (_startTime == 0) {
            return 0;
        } else if (_endTime == 0) {
            return System.currentTimeMillis() - _startTime;
        } else {
            return _endTime - _startTime;
        }
    }

    // 下载的所有字节数
    public long TotalReceived() {
        // Caps the counter at the size still needed. Before CalcTaskCount sets
        // RealNeedDownloadSize it is -1, so this returns -1.
        long totalReceived = _totalReceived.get();
        if (totalReceived > RealNeedDownloadSize) {
            return RealNeedDownloadSize;
        } else {
            return totalReceived;
        }
    }

    // 刷新一个新的DownloadArg
    public void Refresh(IDownloadArg arg) {
        // Replaces the argument set and resets counters and state. It does not touch units or
        // workers already submitted.
        _arg = new DownloadArg(arg);
        _state.set(State.None);
        ResetState();
    }

    // 需要在下载前初始化的参数
    private void ResetState() {
        // Clears per-run counters. Every path that starts or restarts a run calls this before
        // planning.
        _error = ErrorType.None;
        _urlIndex = 0;
        unitFailedCount.set(0);
        downloadingCount.set(0);
        _totalReceived.set(0);
        _isComplete = false;
        _asyncOperationCount.set(0);
        // The override applies only when positive. With the default of 2, each unit gets two
        // download attempts before it is marked as failed.
        _retryCountLimit = OVERRIDE_RETRY_COUNT_LIMIT > 0 ? OVERRIDE_RETRY_COUNT_LIMIT : DEFAULT_RETRY_COUNT_LIMIT;
        _hasMD5Retry = false;
        _refreshStr = "";
        // For a partial-range download, the size comes from the inclusive range. For example,
        // fromIndex 100 and toIndex 199 give a targetSize of 100. If both are equal, this only
        // logs and leaves targetSize as it was.
        if (_arg.GetSplitFile()) {
            if (_arg.toIndex != _arg.fromIndex)
                _arg.targetSize = _arg.toIndex - _arg.fromIndex + 1;
            else {
                Log.e("Unity", "[DownloadHelper] SplitFile but fromindex == toindex: " + _arg.fromIndex + " \r\nPath: " + _arg.destPath);
            }
        } else {
            // For a whole-file download the range becomes 0..targetSize-1. If the size is still
            // unknown (zero or less), StartDownLoad fills the range in after probing.
            if (_arg.targetSize > 0) {
                _arg.fromIndex = 0;
                _arg.toIndex = _arg.targetSize - 1;
            }
        }
    }

    // 在外部调用开始下载文件的方法
    public void StartDownLoad() {
        // A second call is ignored only while the state is Downloading. In any other state, the
        // call resets and replans.
        if (_state.get() == State.Downloading) return;
        _state.set(State.Downloading);
        ResetState();
        // With an unknown size, the probe runs on a pool thread. The source URLs are tried in
        // order until one reports a positive length. If they all fail, NetError is added and the
        // download finishes as failed.
        if (_arg.GetTargetSize() <= 0) {
            _asyncOperationCount.incrementAndGet();
            executorService.submit(new Runnable() {
                public void run() {
                    if (_state.get() != State.Abort) {
                        // getFileLength gives 0 on failure and -1 when the server reports no
                        // usable length, and the loop below treats both as "try the next URL".
                        long totalSize = getFileLength(_arg.sourceUrls[_urlIndex]);
                        _arg.targetSize = totalSize;

                        while (_arg.targetSize <= 0) {
                            _urlIndex++;
                            if (_urlIndex >= _arg.sourceUrls.length) {
                                _error |= ErrorType.NetError;
                                Finish(false);
                                break;
                            }
                            _arg.targetSize = getFileLength(_arg.sourceUrls[_urlIndex]);
                        }
                        if (_arg.targetSize > 0) {
                            // For a partial-range download, the caller's range is kept and only
                            // the size changes.
                            if (!_arg.GetSplitFile()) {
                                _arg.fromIndex = 0;
                                _arg.toIndex = _arg.targetSize - 1;
                            }
                            CalcTaskCount();
                        }
                    }
                    // Balances the increment made before the task was submitted, whichever way the
                    // probe ended.
                    _asyncOperationCount.decrementAndGet();
                }
            });
        } else {
            CalcTaskCount();
        }
    }

    //获取下载的文件的长度
    private long getFileLength(String url) {
        // A null or empty URL gives 0 without any request, so the caller moves on to the next URL.
        if (url == null || "".equals(url))
            return 0;

        HttpURLConnection conn = null;
        int responseCode = -1;
        try {
            URL urlDownload = new URL(url);
            conn = (HttpURLConnection) urlDownload.openConnection();
            // HEAD asks only for headers, so the size is learned without downloading the body.
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.connect();
            responseCode = conn.getResponseCode();
            // HttpURLConnection reports -1 when the length is unknown or larger than an int can
            // hold.
            int contentLength = conn.getContentLength();
            return contentLength;
        } catch (Exception e) {
            Log.e("Unity", "[DownloadHelper]getFileLength: ", e.fillInStackTrace());
            // responseCode stays -1 unless the exception came after the status was read. Only a
            // 404 read that way is recorded as MissingFile; anything else counts as NetError.
            if (responseCode == 404)
                _error |= ErrorType.MissingFile;
            else
                _error |= ErrorType.NetError;
            return 0;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Tries two resume shortcuts before any planning, and returns true if one of them takes over.
     * First, if the final temp file already has the full size, it goes straight to verification.
     * Second, if CombineFiles left a record file, the saved units (with their finish and success
     * flags) are reloaded and TryFinish runs the merge again from where it stopped.
     */
    private boolean tryContinueCombineFile() {
        if (getFinalTempFileSize() == _arg.targetSize) {    //已合成一个文件
            // Reports progress as complete, because the data is already on disk.
            _totalReceived.set(RealNeedDownloadSize > 0 ? RealNeedDownloadSize : _arg.targetSize);
            executorService.submit(new Runnable() {
                public void run() {
                    checkFile();
                }
            });
            return true;
        } else if (new File(getUnitsRecordFilePath()).exists()) {
            // loadUnitsArrayFromFile returns null and deletes the record when it cannot be read,
            // in which case planning goes ahead as normal.
            _allDownloadUnitList = loadUnitsArrayFromFile();
            if (_allDownloadUnitList != null && _allDownloadUnitList.size() > 0) {
                _totalReceived.set(RealNeedDownloadSize > 0 ? RealNeedDownloadSize : _arg.targetSize);
                TryFinish();
                return true;
            }
        }
        return false;
    }

    // 计算组合成分块任务
    private void CalcTaskCount() {
        // Must come first. If the final temp file were deleted before this check, a finished merge
        // could not be reused.
        if (tryContinueCombineFile())
            return;

        // Reached only when no resume shortcut applied. A leftover final temp file of the wrong
        // size is discarded so the merge can rebuild it.
        File finalFile = new File(GetFinalTempPath(_arg.destPath));
        if (finalFile.exists())
            finalFile.delete();

        _allDownloadUnitList = new ArrayList();
        _toDownloadUnitQueue = new LinkedBlockingQueue();
        // Starts at the full size, and each byte found in a temp file is subtracted below.
        RealNeedDownloadSize = _arg.targetSize;  // 需要下载的实际大小

        _startTime = System.currentTimeMillis();

        // Multi-threaded runs always slice. A single-threaded run also switches to slicing if any
        // slice file from an earlier multi-threaded run exists, so those partial slices are kept
        // and reused.
        boolean sliceDownloading = MaxThreadNum() > 1;
        if (!sliceDownloading) {
            int taskCount = calcTaskCountWithSliceSize(_arg.targetSize);
            for (int i = 0; i < taskCount; i++) {
                String unitFilePath = getSliceUnitFilePath(_arg.destPath, i);
                File unitFile = new File(unitFilePath);
                if (unitFile.exists()) {
                    sliceDownloading = true;
                    break;
                }
            }
        }

        long fileSize = 0;
        String unitFilePath = getUnSliceUnitFilePath(_arg.destPath);
        File unitFile = new File(unitFilePath);
        // The unsliced unit covers the whole range. In slice mode it is only considered when its
        // file already exists; its bytes then become a prefix, and the slices cover only what
        // comes after it.
        if (!sliceDownloading || unitFile.exists()) {
            DownloadUnit unit = new DownloadUnit(_arg.sourceUrls, unitFilePath, _arg.fromIndex, _arg.toIndex, -1);
            fileSize = unitFile.length();
            // A file of exactly the range size is complete and needs no request.
            if (fileSize == unit.targetSize()) { //已经下载完成
                RealNeedDownloadSize -= fileSize;
                unit.finish = true;
                unit.success = true;
                _allDownloadUnitList.add(unit);
            } else if (fileSize <= unit.targetSize()) {
                RealNeedDownloadSize -= fileSize;
                _allDownloadUnitList.add(unit);
                if (sliceDownloading) {
                    if (fileSize > 0) {
                        unit.finish = true;
                        unit.success = true;
                    } else {
                        unitFile.delete();
                        _allDownloadUnitList.remove(unit);
                    }
                } else {
                    _toDownloadUnitQueue.add(unit);
                }
            } else {
                // A file longer than the range is discarded. fileSize is reset to 0 so that, in
                // slice mode, the slices cover the whole range.
                unitFile.delete();
                fileSize = 0;
                if (!sliceDownloading) {
                    _allDownloadUnitList.add(unit);
                    _toDownloadUnitQueue.add(unit);
                }
            }
        }

        // Example: a 30 MiB target with a 5 MiB unsliced prefix. newTargetSize is 25 MiB, slices
        // start at fromIndex + 5 MiB, the clip is 2621440 bytes (a tenth of 25 MiB), and the count
        // is ceil(25 / 2.5) = 10.
        if (sliceDownloading && fileSize < _arg.targetSize) {   // 存在分块下载文件
            long newTargetSize = _arg.targetSize - fileSize;
            if (newTargetSize > 0) {
                long newFromIndex = _arg.fromIndex + fileSize;
                long newToIndex = _arg.toIndex;
                // The clip size is recomputed from the remaining bytes, not from the whole file,
                // so a prefix changes the slice boundaries.
                _maxClipSize = calcMaxClipSizeWithSliceSize(newTargetSize);
                int taskCount = calcTaskCountWithSliceSize(newTargetSize);

                for (int i = 0; i < taskCount; i++) {
                    // The last slice is clamped to the range end. For example, in the 25 MiB case
                    // slice 9 ends exactly at toIndex.
                    long unitToIndex = Math.min(newToIndex, newFromIndex + (_maxClipSize * (i + 1)) - 1);
                    long unitFromIndex = newFromIndex + (_maxClipSize * i);
                    // Slice file names depend only on i and not on the byte range. An existing
                    // file is therefore judged only by comparing its length with this unit's
                    // range.
                    String filePath = getSliceUnitFilePath(_arg.destPath, i);
                    DownloadUnit unit = new DownloadUnit(_arg.sourceUrls, filePath, unitFromIndex, unitToIndex, i);
                    _allDownloadUnitList.add(unit);
                    fileSize = unit.getFileSize();
                    if (fileSize == unit.targetSize()) { //已经下载完成
                        RealNeedDownloadSize -= fileSize;
                        unit.finish = true;
                        unit.success = true;
                    } else if (fileSize > unit.targetSize()) {   // 存在异常
                        new File(filePath).delete();
                        _toDownloadUnitQueue.add(unit);
                    } else {
                        _toDownloadUnitQueue.add(unit);
                        RealNeedDownloadSize -= fileSize;
                    }
                }
            }
        }
        // A null argument means only dispatch; there is no finished unit to account for.
        PrepareDownload(null);
    }

    // 根据文件大小计算最大片段的大小
    public static long calcMaxClipSizeWithSliceSize(long targetSize) {
        // A tenth of the size, clamped to between 1 MiB and 8 MiB. For example, 5 MiB gives 1 MiB,
        // 40 MiB gives 4 MiB, and 200 MiB gives 8 MiB.
        return Math.max(Math.min(targetSize / 10, 1024 * 1024 * 8), 1024 * 1024);
    }

    // 根据文件大小和最大片段大小计算分块数量
    public static int calcTaskCountWithSliceSize(long targetSize) {
        long maxClipSize = calcMaxClipSizeWithSliceSize(targetSize);
        // Files of up to one clip give a single task. Otherwise the count is rounded up: 5 MiB
        // gives 5 tasks, and 100 MiB (clip 8 MiB) gives ceil(12.5) = 13.
        return (targetSize > maxClipSize) ? (int) Math.ceil((double) (targetSize) / maxClipSize) : 1;
    }

    public static String getUnSliceUnitFilePath(String filePath) {
        int index = -1;
        // The unsliced unit always uses index -1, which also makes it sort before every slice.
        return String.format(Locale.getDefault(), "%s%s%d%s", filePath, DownloadHelper.TempMarkStr, index, DownloadHelper.TempExtension);
    }

    public static String getSliceUnitFilePath(String filePath, int p) {
        return String.format(Locale.getDefault(), "%s%sSlice_%d%s", filePath, DownloadHelper.TempMarkStr, p, DownloadHelper.TempExtension);
    }

    // 表示某个线程已经处理完成那一个片段，判定此线程需要继续下载还是退出
    private void PrepareDownload(DownloadUnit finishedUnit) {
        _asyncOperationCount.incrementAndGet();

        synchronized (this) {
            if (_state.get() != State.Abort && !_isComplete) {
                if (finishedUnit != null) {
                    if (finishedUnit.success) {
                        for (int i = 0; i < _allDownloadUnitList.size(); i++) {
                            DownloadUnit unit = _allDownloadUnitList.get(i);
                            if (unit.finish && !unit.success) {
                                unit.finish = false;
                                unit.retryCount = 0;
                                _toDownloadUnitQueue.add(unit);
                            }
                        }
                    } else {
                        _error |= finishedUnit.error;
                    }
                }
                // Dispatch stops while any unit has failed and no unit has succeeded since then
                // (unitFailedCount is non-zero), as well as when the thread cap is reached or the
                // queue is empty.
                while (_state.get() != State.Abort && _toDownloadUnitQueue.size() > 0 && unitFailedCount.get() == 0 && downloadingCount.get() < MaxThreadNum()) {
                    final DownloadUnit finalUnit = _toDownloadUnitQueue.poll();
                    // The count is raised before submitting, so the next check in this loop
                    // already sees the new worker.
                    downloadingCount.incrementAndGet();
                    executorService.submit(new Runnable() {
                        public void run() {
                            Download(finalUnit);
                        }
                    });
                }
                // No active workers means either every unit is done or dispatch is blocked by a
                // failure. TryFinish tells these two cases apart.
                if (downloadingCount.get() == 0) {
                    TryFinish();
                }
            }
        }
        _asyncOperationCount.decrementAndGet();
    }

    // 处理一个片段的下载工作
    private void Download(DownloadUnit unit) {
        _asyncOperationCount.incrementAndGet();
        byte buf[] = new byte[_streamBufferSize];
        while (_state.get() != State.Abort && !unit.finish && unit.retryCount <= _retryCountLimit) {
            synchronized (_downloadingCheckLock) {
                if (_state.get() == State.Pause) break;
                else if (_state.get() == State.Downloading) {
                    CheckCarrierDataNetworkAndBackground();
                }
            }
            // Snapshot of the global byte counter, used later to tell whether any worker received
            // data during this attempt.
            final long stReceived = _allReceived.get();

            unit.retryCount++;
            // This is where exhausting the retries becomes a failure. The loop condition then ends
            // the loop.
            if (unit.retryCount > _retryCountLimit) {   // 达到此Unit最大下载次数
                unit.finish = true;
                unit.success = false;
            } else {
                FileOutputStream outputStream = null;
                InputStream inputStream = null;
                HttpURLConnection conn = null;
                int responseCode = -1;
                long unitReceived = 0;
                try {
                    File finalTempFile = new File(unit.tempSavePath);
                    // The bytes already on disk set the resume offset, and the stream is opened in
                    // append mode, so new bytes follow them.
                    final long finalTempFileSzie = finalTempFile.length();
                    outputStream = CreateFileStream(unit.tempSavePath);
                    long unitSize = unit.to - unit.from + 1;

                    // Example: a unit covering 2621440..5242879 with 1000 bytes on disk sends
                    // "bytes=2622440-5242879".
                    if (finalTempFileSzie < unitSize) {
                        String strURL = unit.curUrl();
                        // After a failed verification, the suffix makes this a different URL from
                        // the first download's.
                        if (_hasMD5Retry) {
                            strURL += _refreshStr;
                        }
                        URL urlDownload = new URL(strURL);
                        conn = (HttpURLConnection) urlDownload.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setRequestProperty("Connection", "close");
                        int readTime = 5 * 1000;
                        conn.setConnectTimeout(readTime);
                        conn.setReadTimeout(readTime);
                        conn.setRequestProperty("Range", "bytes=" + (unit.from + finalTempFileSzie) + "-" + unit.to);
                        conn.connect();
                        responseCode = conn.getResponseCode();
                        // A plain 200 is streamed the same way as 206.
                        if (responseCode == HttpURLConnection.HTTP_PARTIAL || responseCode == HttpURLConnection.HTTP_OK) {   //206 表示只获取部分
                            inputStream = conn.getInputStream();
                            while (true) {
                                if (_state.get() == State.Abort) break;
                                synchronized (_downloadingCheckLock) {
                                    if (_state.get() == State.Pause) break;
                                    else if (_state.get() == State.Downloading) {
                                        CheckCarrierDataNetworkAndBackground();
                                    }
                                }
                                // Once the shared counter passes a tenth of the rate, one thread
                                // sleeps out the rest of the 100 ms window and resets the counter.
                                // continue then re-checks abort and pause before reading. For
                                // example, at 1 MiB/s, if 104858 bytes arrive in 40 ms, the thread
                                // sleeps 60 ms.
                                if (_arg.endbleSpeedLimit && limitReadBytes.get() > LimitSpeed / 10) {
                                    synchronized (limitSpeedLock) {
                                        long speedTime = System.currentTimeMillis() - startTime;
                                        if (speedTime < 100) {
                                            Thread.sleep(100 - speedTime);
                                        }
                                        limitReadBytes.set(0);
                                        startTime = System.currentTimeMillis();
                                        continue;
                                    }
                                }

                                // 每次读取buf大小的内容
                                int bytes = -1;
                                // Throttled reads use a tenth of the buffer, so the counter
                                // overshoots its window budget by less.
                                if (_arg.endbleSpeedLimit)
                                    bytes = inputStream.read(buf, 0, _streamBufferSize / 10);
                                else
                                    bytes = inputStream.read(buf, 0, _streamBufferSize);
                                // A read of zero or less ends the stream loop.
                                if (bytes <= 0)
                                    break;

                                if (_state.get() == State.Abort) break;

                                //实际已剩余的磁盘空间大小比当前读取的内容还小 因为同时写入的不止一个文件
                                if (bytes > finalTempFile.getUsableSpace()) {
                                    throw new HardDiskFullException();
                                }

                                unitReceived += bytes;
                                if (_arg.endbleSpeedLimit) {
                                    limitReadBytes.addAndGet(bytes);
                                }

                                outputStream.write(buf, 0, bytes);
                                // Flushing each chunk keeps the file length equal to the bytes
                                // received, and that length is the resume offset for the next
                                // attempt.
                                outputStream.flush();
                                _totalReceived.addAndGet(bytes);
                                _allReceived.addAndGet(bytes);
                            }
                            outputStream.flush();
                            // Success is marked only if the state is still Downloading. After a
                            // pause, the unit stays unfinished and is queued again below. The byte
                            // count is not checked here; CombineFiles compares file lengths later.
                            if (_state.get() == State.Downloading && _state.get() != State.Abort) {
                                unit.finish = true;
                                unit.success = true;
                            }
                        } else {
                            // For any other status, an error bit is added and the next attempt
                            // uses the unit's next URL. The retry count is not reset, so the
                            // attempt still counts.
                            if (404 == responseCode) {
                                _error |= ErrorType.MissingFile;
                            } else {
                                _error |= ErrorType.NetError;
                            }
                            unit.switchNextUrl();  // 尝试下个链接
                            Log.e("Unity", "[DownloadHelper]" + "responseCode:" + responseCode);
                        }
                    } else if (finalTempFileSzie == unitSize) {
                        unit.finish = true;
                        unit.success = true;
                    } else {
                        // An oversize file is deleted, so the next attempt starts from zero. This
                        // pass still uses up an attempt.
                        finalTempFile.delete();
                    }
                } catch (ConnectException e) {
                    if (InternetUtil.IsNetWorkReachable())
                        unit.retryCount = 0;
                    else {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    _error |= ErrorType.NetError;
                    Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
                } catch (SocketException e) {
                    if (unitReceived > 0 || _allReceived.get() > stReceived)
                        unit.retryCount = 0;
                    if (responseCode == 404)
                        _error |= ErrorType.MissingFile;
                    else
                        _error |= ErrorType.NetError;
                    unit.switchNextUrl();  // 尝试下个链接
                    Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
                } catch (SocketTimeoutException e) {
                    if (unitReceived > 0 || _allReceived.get() > stReceived)
                        unit.retryCount = 0;
                    if (responseCode == 404)
                        _error |= ErrorType.MissingFile;
                    else
                        _error |= ErrorType.NetError;
                    unit.switchNextUrl();  // 尝试下个链接
                } catch (HardDiskFullException e) {
                    unit.finish = true;
                    unit.success = false;
                    _error |= ErrorType.HardDiskFull;
                    Log.e("Unity", "[DownloadHelper]" + "HardDiskFullException");
                } catch (UnknownHostException e) {
                    if (InternetUtil.IsNetWorkReachable())
                        unit.retryCount = 0;
                    else {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    _error |= ErrorType.NetError;
                    Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
                } catch (SSLException e) {
                    if (InternetUtil.IsNetWorkReachable())
                        unit.retryCount = 0;
                    else {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    _error |= ErrorType.NetError;
                    Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
                } catch (IOException e) {
                    _error |= ErrorType.IOException;
                    Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
                } catch (Exception e) {
                    _error |= ErrorType.Exception;
                    Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
                } finally {
                    if (conn != null)
                        conn.disconnect();
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                            Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
                        }
                    }
                }
            }
        }
        // Released before the state checks, so the PrepareDownload call below sees one less active
        // worker.
        downloadingCount.decrementAndGet();
        // A paused unit is reset and queued again, so that resuming picks it up with a full retry
        // budget.
        if (_state.get() == State.Pause) {
            unit.finish = false;
            unit.success = false;
            unit.retryCount = 0;
            _toDownloadUnitQueue.add(unit);
        } else if (_state.get() != State.Abort) {
            // A success clears the failure counter and lets dispatch continue. A failure raises
            // it, which blocks new dispatches in PrepareDownload.
            if (unit.success)
                unitFailedCount.set(0);
            else
                unitFailedCount.incrementAndGet();
            // If aborted, this is skipped, so the worker simply stops.
            PrepareDownload(unit);
        }
        _asyncOperationCount.decrementAndGet();
    }

    /**
     * Runs at most once every 333 ms across all callers, and chooses a branch from the two
     * permission flags. A forbidden condition seen while Downloading switches the state to Pause
     * and starts a poller that re-runs this check every 333 ms. When the condition clears, the
     * state returns to Downloading and PrepareDownload re-dispatches the units queued again on
     * pause.
     */
    private void CheckCarrierDataNetworkAndBackground() {
        if (System.currentTimeMillis() - _carrierDataNetworkCheckTimer > 333) {
            _carrierDataNetworkCheckTimer = System.currentTimeMillis();
            if (!_allowDownloadInBackground && !_allowCarrierDataNetworkDownload) {
                final boolean isBackground = BackgroundUtil.IsBackGround();
                final boolean isCarrierDataNetwork = InternetUtil.IsCarrierDataNetwork();
                if (_state.get() == State.Downloading && (isBackground || isCarrierDataNetwork)) {
                    _state.set(State.Pause);
                    // The poller is what ends the pause, since paused workers have already left
                    // and will not call this check again.
                    executorService.submit(new Runnable() {
                        public void run() {
                            while (_state.get() == State.Pause) {
                                CheckCarrierDataNetworkAndBackground();
                                try {
                                    Thread.sleep(333);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else if (_state.get() == State.Pause && !isBackground && !isCarrierDataNetwork) {
                    _state.set(State.Downloading);
                    PrepareDownload(null);
                }
            } else if (_allowDownloadInBackground && _allowCarrierDataNetworkDownload) {
                if (_state.get() == State.Pause) {
                    _state.set(State.Downloading);
                    PrepareDownload(null);
                }
            } else if (_allowDownloadInBackground && !_allowCarrierDataNetworkDownload) {
                final boolean isCarrierDataNetwork = InternetUtil.IsCarrierDataNetwork();
                if (_state.get() == State.Downloading && isCarrierDataNetwork) {
                    _state.set(State.Pause);
                    executorService.submit(new Runnable() {
                        public void run() {
                            while (_state.get() == State.Pause) {
                                CheckCarrierDataNetworkAndBackground();
                                try {
                                    Thread.sleep(333);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else if (_state.get() == State.Pause && !isCarrierDataNetwork) {
                    _state.set(State.Downloading);
                    PrepareDownload(null);
                }
            } else if (!_allowDownloadInBackground && _allowCarrierDataNetworkDownload) {
                final boolean isBackground = BackgroundUtil.IsBackGround();
                if (_state.get() == State.Downloading && isBackground) {
                    _state.set(State.Pause);
                    executorService.submit(new Runnable() {
                        public void run() {
                            while (_state.get() == State.Pause) {
                                CheckCarrierDataNetworkAndBackground();
                                try {
                                    Thread.sleep(333);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else if (_state.get() == State.Pause && !isBackground) {
                    _state.set(State.Downloading);
                    PrepareDownload(null);
                }
            }
        }
    }

    // 检查所有文件是否下载完成
    private void TryFinish() {
        {
            if (unitFailedCount.get() == 0) {
                for (int i = 0; i < _allDownloadUnitList.size(); i++) {
                    if (!_allDownloadUnitList.get(i).finish) {
                        return;
                    }
                }
            }
            // Sets the end of the span that DownloadTime reports.
            _endTime = System.currentTimeMillis();
            boolean isSuc = true;
            for (int i = 0; i < _allDownloadUnitList.size(); i++) {
                if (!_allDownloadUnitList.get(i).success) {
                    isSuc = false;
                    break;
                }
            }
            // Combining runs on a pool thread. If an abort arrives during the merge, both the
            // verification and the callback are skipped.
            if (isSuc) {
                if (_state.get() != State.Abort) {
                    executorService.submit(new Runnable() {
                        public void run() {
                            final Boolean suc = CombineFiles();
                            if (_state.get() == State.Abort) {
                                return;
                            }
                            if (suc) {
                                checkFile();
                            } else {
                                Finish(false);
                            }
                        }
                    });
                }
            } else {
                Finish(false);
            }
        }
    }

    /**
     * Algorithm 0 skips verification. On a mismatch, the final temp file is deleted. The first
     * time, a time-based query suffix is set and the whole download is planned again; since the
     * merge already removed the slices and the record file, that means fetching everything. A
     * second mismatch fails. The single retry applies to CRC32 as well as MD5.
     */
    private void checkFile() {
        _asyncOperationCount.incrementAndGet();
        boolean isSuc = false;
        // 0: 不校验, 1: MD5, 2: CRC32
        if (_arg.checkAlgorithmType == 0) {
            SaveFile();
            // Clears errors left by retried attempts, so a successful download reports None.
            _error = ErrorType.None;
            Finish(true);
        } else {
            if (_arg.checkAlgorithmType == 1) {
                isSuc = checkMD5();
            } else if (_arg.checkAlgorithmType == 2) {
                isSuc = checkCrc32();
            }

            // If aborted while hashing, no callback runs.
            if (!IsAbort()) {
                if (isSuc) {
                    SaveFile();
                    _error = ErrorType.None;
                    Finish(true);
                } else {
                    _error |= ErrorType.CheckFail;
                    File finalTempFile = new File(GetFinalTempPath(_arg.destPath));
                    finalTempFile.delete();
                    if (!_hasMD5Retry) {
                        _hasMD5Retry = true;
                        Calendar cd = Calendar.getInstance();
                        // Year, month, day, hour and minute are joined without padding or
                        // separators. The value changes each minute, so the retry URL differs from
                        // the first.
                        _refreshStr = "?Time=" + cd.get(Calendar.YEAR) + (cd.get(Calendar.MONTH) + 1) + cd.get(Calendar.DAY_OF_MONTH) + cd.get(Calendar.HOUR_OF_DAY) + cd.get(Calendar.MINUTE);
                        _totalReceived.set(0);
                        _endTime = 0;
                        _startTime = 0;
                        // Replanning runs on this pool thread and dispatches new workers.
                        CalcTaskCount();
                    } else {
                        Finish(false);
                    }
                }
            }
        }
        _asyncOperationCount.decrementAndGet();
    }

    // 验证文件资源是否有效
    private boolean checkMD5() {
        boolean isSuc = true;
        if (_arg.md5 != null && !"".equals(_arg.md5)) {
            String fileMD5 = CheckAlgorithmUtil.getMD5FromFile(GetFinalTempPath(_arg.destPath));
            if (fileMD5 == null || "".equals(fileMD5) || !fileMD5.equals(_arg.md5)) {
                isSuc = false;
            }
        }
        return isSuc;
    }

    // 验证文件资源是否有效
    private boolean checkCrc32() {
        // An expected value of 0 disables the check. A computed value of 0 counts as a failure.
        boolean isSuc = true;
        if (_arg.crc32 != 0) {
            int fileCrc32 = CheckAlgorithmUtil.getCrc32FromFile(GetFinalTempPath(_arg.destPath));
            if (fileCrc32 == 0 || fileCrc32 != _arg.crc32) {
                isSuc = false;
            }
        }
        return isSuc;
    }

    // 获取最终的文件大小 是以临时文件判断,而非真实文件
    private long getFinalTempFileSize() {
        File finalTempFile = new File(DownloadHelper.GetFinalTempPath(_arg.destPath));
        if (finalTempFile.exists()) {
            return finalTempFile.length();
        }

        return 0;
    }

    // 获取最终的文件路径
    private static String GetFinalTempPath(String filePath) {
        return filePath + ".finalTemp";
    }

    // 记载所以需要下载信息的文件地址
    private String getUnitsRecordFilePath() {
        return _arg.destPath + ".unitsRecordFile";
    }

    // 文件下载结束的回调事件
    private void Finish(boolean success) {
        if (!_arg.isGroupTask) {
            if (BackgroundUtil.IsBackGround()) {
                if (success) {
                    if (_arg.sucNotificationStr != null && !_arg.sucNotificationStr.equals(""))
                        NotificationUtil.ShowNotification(_arg.sucNotificationStr);
                } else {
                    if (_arg.failNotificationStr != null && !_arg.failNotificationStr.equals(""))
                        NotificationUtil.ShowNotification(_arg.failNotificationStr);
                }
            }
        }
        _state.set(State.None);
        _isComplete = true;

        _arg.OnComplete(success);
    }

    //下载结束后，开始合并文件
    private Boolean CombineFiles() {
        _asyncOperationCount.incrementAndGet();
        boolean isSuc = true;

        if (_allDownloadUnitList.size() == 0) {
            isSuc = false;
            Log.e("Unity", "[DownloadHelper] combine file error _allDownloadUnitList.size() == 0;" + _arg.destPath);
            _error |= ErrorType.CombineFile;
        }

        long completedFileSize = 0;
        if (isSuc) {
            Collections.sort(_allDownloadUnitList);
            // Written before the rename, so an interrupted merge can be picked up by
            // tryContinueCombineFile.
            saveUnitsArrayToFile();
            completedFileSize = getFinalTempFileSize();
            if (completedFileSize == 0) {   // 未曾合并到最终文件
                File finalTempFile = new File(GetFinalTempPath(_arg.destPath));
                if (finalTempFile.exists())
                    finalTempFile.delete();
                File unitTempFile = new File(_allDownloadUnitList.get(0).tempSavePath);
                // A rename, not a copy, so the first unit's temp file stops existing under its own
                // name.
                unitTempFile.renameTo(finalTempFile);
            }
        }

        // With a single unit, the rename is the whole merge.
        if (isSuc && _allDownloadUnitList.size() > 1) {
            if (completedFileSize > 0) {
                completedFileSize -= _allDownloadUnitList.get(0).targetSize();
            }

            FileOutputStream outputStream = null;
            InputStream inputStream = null;
            try {
                String finalTempPath = GetFinalTempPath(_arg.destPath);
                File finalTempFile = new File(finalTempPath);

                byte[] buf = new byte[_streamBufferSize];
                // Append mode puts each unit after the bytes already in the final temp file.
                outputStream = CreateFileStream(finalTempPath);

                for (int i = 1; i < _allDownloadUnitList.size(); i++) {
                    if (IsAbort()) {
                        isSuc = false;
                        break;
                    }
                    if (!isSuc) {
                        break;
                    }

                    DownloadUnit unit = _allDownloadUnitList.get(i);
                    // 一般进行二次下载时会加载 上一次下载的大小
                    if (completedFileSize < unit.targetSize()) { // 任务未完成
                        long unitFileSize = unit.getFileSize();
                        // Only slices of exactly their range size are merged. A mismatch sets
                        // CombineFile, which leads to the full cleanup below.
                        if (unitFileSize == unit.targetSize()) {
                            inputStream = unit.getReadStream();
                            if (inputStream != null) {
                                if (completedFileSize > 0) {    // 需要跳过一些字节
                                    // Skips the part of this slice that an interrupted merge
                                    // already appended.
                                    inputStream.skip(completedFileSize);
                                    completedFileSize = 0;
                                }
                                while (isSuc) {
                                    if (!IsAbort()) {
                                        int nRead = inputStream.read(buf, 0, _streamBufferSize);
                                        if (nRead > 0) {
                                            if (IsAbort()) {
                                                break;
                                            }
                                            // Same check as during download: the chunk must fit in
                                            // the usable space left.
                                            if (nRead > finalTempFile.getUsableSpace()) {    //实际已剩余的磁盘空间大小比当前读取的内容还小 因为同时写入的不止一个文件
                                                throw new HardDiskFullException();
                                            }
                                            outputStream.write(buf, 0, nRead);
                                        } else
                                            break;
                                    } else {
                                        isSuc = false;
                                        break;
                                    }
                                }
                                inputStream.close();

                                if (isSuc) {
                                    // Each slice is deleted as soon as it is appended. A resumed
                                    // merge therefore relies on the record and on the final temp
                                    // length.
                                    unit.deleteTempFile();
                                } else {
                                    break;
                                }
                            } else {
                                isSuc = false;
                                _error |= ErrorType.CombineFile;
                                break;
                            }
                        } else {
                            isSuc = false;
                            Log.e("Unity", "[DownloadHelper] combine file but length(" + unitFileSize + ") not match:" + unit.tempSavePath);
                            _error |= ErrorType.CombineFile;
                            unit.deleteTempFile();  // 删除分片
                            break;
                        }
                    } else {
                        // A slice entirely covered by the earlier partial merge is dropped, and
                        // its size is taken off the leftover count.
                        completedFileSize -= unit.targetSize();
                        unit.deleteTempFile();
                    }
                }
                outputStream.flush();
                outputStream.close();
                outputStream = null;
            } catch (HardDiskFullException e) {
                isSuc = false;
                _error |= ErrorType.HardDiskFull;
                Log.e("Unity", "[DownloadHelper]" + "HardDiskFullException");
            } catch (IOException e) {
                isSuc = false;
                _error |= ErrorType.CombineFile;
                Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
            } catch (Exception e) {
                isSuc = false;
                _error |= ErrorType.CombineFile;
                Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
                    }
                }
            }
        }

        // On success, the record and the remaining slices are deleted. A CombineFile error also
        // deletes the final temp file, so the next start plans from scratch. Aborts and full disks
        // keep the files for a resume.
        if (isSuc) {
            deleteUnitsArrayRecordFile();
            for (int i = 1; i < _allDownloadUnitList.size(); i++) {
                DownloadUnit unit = _allDownloadUnitList.get(i);
                unit.deleteTempFile();
            }
        } else if ((_error & ErrorType.CombineFile) != 0) {   // 合并文件遇到异常
            deleteUnitsArrayRecordFile();
            for (int i = 1; i < _allDownloadUnitList.size(); i++) {
                DownloadUnit unit = _allDownloadUnitList.get(i);
                unit.deleteTempFile();
            }
            File finalTempFile = new File(GetFinalTempPath(_arg.destPath));
            if (finalTempFile.exists())
                finalTempFile.delete();
        }
        _asyncOperationCount.decrementAndGet();
        return isSuc;
    }

    /**
     * Replaces any earlier record with the current unit list. Write failures are only logged, in
     * which case a later resume has no record to use.
     */
    private void saveUnitsArrayToFile() {
        FileOutputStream stream = null;
        OutputStreamWriter writer = null;
        try {
            // Needed because CreateFileStream appends, and new JSON must not follow old JSON in
            // the same file.
            deleteUnitsArrayRecordFile();
            stream = CreateFileStream(getUnitsRecordFilePath());
            writer = new OutputStreamWriter(stream);

            writer.write(units2Json());
            writer.flush();
            writer.close();
            writer = null;

            stream.flush();
            stream.close();
            stream = null;
        } catch (IOException e) {
            Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
        } catch (JSONException e) {
            Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
                }
            }
        }
    }

    private void deleteUnitsArrayRecordFile() {
        File file = new File(getUnitsRecordFilePath());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Reads the record one character at a time and parses it. A read or parse failure falls
     * through: the record is deleted and null is returned, just as when it is missing. A
     * successful load leaves the file in place.
     */
    List<DownloadUnit> loadUnitsArrayFromFile() {
        File file = new File(getUnitsRecordFilePath());
        if (file.exists()) {
            FileInputStream stream = null;
            InputStreamReader reader = null;
            try {
                stream = new FileInputStream(file);

                reader = new InputStreamReader(stream);
                StringBuffer fileText = new StringBuffer();
                int ch = 0;
                while ((ch = reader.read()) != -1) {
                    fileText.append((char) ch);
                }
                reader.close();
                reader = null;

                return json2Units(fileText.toString());
            } catch (IOException e) {
                Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
            } catch (JSONException e) {
                Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
                    }
                }

                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.e("Unity", "[DownloadHelper]" + e.toString(), e.fillInStackTrace());
                    }
                }
            }
        }
        deleteUnitsArrayRecordFile();
        return null;
    }

    //保存合并后的文件
    private void SaveFile() {
        String finalTempFileName = GetFinalTempPath(_arg.destPath);
        File destFile = new File(_arg.destPath);
        if (destFile.exists()) {
            destFile.delete();
        }
        File finalFile = new File(finalTempFileName);
        finalFile.renameTo(destFile);
    }

    /**
     * Creates missing parent folders and the file, then opens it in append mode. Unit resumes,
     * merging and the record file all rely on that append behaviour.
     */
    private FileOutputStream CreateFileStream(String path) throws IOException {
        File file = new File(path);

        if (!file.exists()) {
            createParentPath(file);
            file.createNewFile();
        }
        return new FileOutputStream(path, true);
    }

    /**
     * Walks up through the parent folders, creating any that are missing.
     */
    private static void createParentPath(File path) {
        File parentPath = path.getParentFile();
        if (parentPath != null) {
            if (!parentPath.exists()) {
                parentPath.mkdirs();
                createParentPath(parentPath);
            }
        }
    }

    /**
     * Only sets the flag. Workers and the merge stop at their next check. A worker that stops this
     * way does not call PrepareDownload, so nothing more is dispatched.
     */
    public void Abort() {
        _state.set(State.Abort);
    }

    /**
     * True while background tasks are still winding down after Abort.
     */
    public boolean IsAborting() {
        return _state.get() == State.Abort && _asyncOperationCount.get() > 0;
    }

    public boolean IsAbort() {
        return _state.get() == State.Abort;
    }

    public void SetAllowDownloadInBackground(boolean allowDownloadInBackground) {
        this._allowDownloadInBackground = allowDownloadInBackground;
    }

    public void SetAllowCarrierDataNetworkDownload(boolean allowCarrierDataNetworkDownload) {
        this._allowCarrierDataNetworkDownload = allowCarrierDataNetworkDownload;
    }

    public void SetSucNotificationStr(String notificationStr) {
        this._arg.sucNotificationStr = notificationStr;
    }

    public void SetFailNotificationStr(String notificationStr) {
        this._arg.failNotificationStr = notificationStr;
    }

    /**
     * Estimates the bytes left from files on disk, without an instance. It subtracts the final
     * temp file, the unsliced unit and the slice files that exist, skipping any file larger than
     * the target, and never goes below 0. Example: a 10 MiB target with only slices 0 and 1
     * present, each 1 MiB, gives 8 MiB.
     */
    public static long CalcRealDownloadSize(String destPath, long targetSize) {
        File destFile = new File(destPath);
        File dir = new File(destFile.getParent());
        if (!dir.exists())
            return targetSize;

        long realDownloadSize = targetSize;

        String finalTempPath = GetFinalTempPath(destPath);
        File file = new File(finalTempPath);
        if (file.exists()) {
            long fileSize = file.length();
            if (fileSize <= targetSize)
                realDownloadSize -= fileSize;
        }
        if (realDownloadSize < 0) return 0;

        String unitFilePath = getUnSliceUnitFilePath(destPath);
        file = new File(unitFilePath);
        if (file.exists()) {
            long fileSize = file.length();
            if (fileSize <= targetSize)
                realDownloadSize -= fileSize;
        }
        if (realDownloadSize < 0) return 0;

        // Slice files are looked up using the count for the full target, even though CalcTaskCount
        // slices only what follows a prefix.
        int taskCount = calcTaskCountWithSliceSize(targetSize);
        for (int i = 0; i < taskCount; i++) {
            unitFilePath = getSliceUnitFilePath(destPath, i);
            file = new File(unitFilePath);
            if (file.exists()) {
                long fileSize = file.length();
                if (fileSize <= targetSize)
                    realDownloadSize -= fileSize;
            }
        }
        realDownloadSize = realDownloadSize >= 0 ? realDownloadSize : 0;
        return realDownloadSize;
    }

    /**
     * Output has the form {"units":[{TempSavePath, From, To, Index, Finish, Success,
     * urls:[{url}]}]}. Retry counts and the current URL position are not stored, so reloaded units
     * start from the first URL.
     */
    private String units2Json() throws JSONException {
        JSONArray unitJsonArr = new JSONArray();
        for (int i = 0; i < _allDownloadUnitList.size(); i++) {
            DownloadUnit unit = _allDownloadUnitList.get(i);
            JSONObject unitJson = new JSONObject();
            unitJson.put("TempSavePath", unit.tempSavePath);
            unitJson.put("From", unit.from);
            unitJson.put("To", unit.to);
            unitJson.put("Index", unit.index);
            unitJson.put("Finish", unit.finish);
            unitJson.put("Success", unit.success);

            JSONArray urlArr = new JSONArray();
            for (int k = 0; k < unit.sourceUrl.length; k++) {
                JSONObject urlJson = new JSONObject();
                urlJson.put("url", unit.sourceUrl[k]);
                urlArr.put(urlJson);
            }
            unitJson.put("urls", urlArr);
            unitJsonArr.put(unitJson);
        }
        JSONObject json = new JSONObject();
        json.put("units", unitJsonArr);
        return json.toString();
    }

    /**
     * Any missing key throws JSONException, which loadUnitsArrayFromFile turns into deleting the
     * record.
     */
    private List<DownloadUnit> json2Units(String fileText) throws JSONException {
        List<DownloadUnit> units = new ArrayList<>();
        JSONObject json = new JSONObject(fileText);
        JSONArray unitJsonArr = json.getJSONArray("units");
        for (int i = 0; i < unitJsonArr.length(); i++) {
            JSONObject unitJson = unitJsonArr.getJSONObject(i);
            String TempSavePath = unitJson.getString("TempSavePath");
            long From = unitJson.getLong("From");
            long To = unitJson.getLong("To");
            int Index = unitJson.getInt("Index");
            boolean Finish = unitJson.getBoolean("Finish");
            boolean Success = unitJson.getBoolean("Success");

            JSONArray urlArr = unitJson.getJSONArray("urls");
            String[] urls = new String[urlArr.length()];
            for (int k = 0; k < urlArr.length(); k++) {
                JSONObject urlJson = urlArr.getJSONObject(k);
                urls[k] = urlJson.getString("url");
            }
            DownloadUnit unit = new DownloadUnit(urls, TempSavePath, From, To, Index);
            unit.finish = Finish;
            unit.success = Success;
            units.add(unit);
        }
        return units;
    }

    //Unit内部类
    private class DownloadUnit implements Comparable<DownloadUnit> {
        public volatile boolean finish = false;
        public volatile boolean success = false;
        /**
         * Attempts made in the current Download loop. Pausing, and requeueing after another unit's
         * success, reset it to 0.
         */
        public int retryCount = 0;
        public int error = ErrorType.None;

        public String[] sourceUrl;
        public String tempSavePath;
        public long from;
        public long to;
        public int index;

        /**
         * Each unit rotates through the URLs on its own, separately from the helper's probe index.
         */
        private int _urlIndex = 0;


        public DownloadUnit(String[] sourceUrl, String tempSavePath, long from, long to, int index) {
            this.sourceUrl = sourceUrl;
            this.tempSavePath = tempSavePath;
            this.from = from;
            this.to = to;
            this.index = index;
        }

        /**
         * The range is inclusive. For example, 0..1048575 gives 1048576.
         */
        public long targetSize() {
            return to - from + 1;
        }

        public long getFileSize() {
            File file = new File(tempSavePath);
            if (file.exists())
                return file.length();
            return 0;
        }


        public String curUrl() {
            return sourceUrl[_urlIndex];
        }


        /**
         * Wraps around. For example, with 3 URLs, index 2 moves back to 0.
         */
        public void switchNextUrl() {
            _urlIndex = (_urlIndex + 1) % sourceUrl.length;
        }

        /**
         * Returns null and logs when the file is missing, and CombineFiles treats that as a
         * CombineFile error.
         */
        public FileInputStream getReadStream() throws FileNotFoundException {
            File file = new File(tempSavePath);
            if (file.exists()) {
                return new FileInputStream(tempSavePath);
            }
            Log.e("Unity", "Can't get read stream:" + tempSavePath);
            return null;
        }

        public void deleteTempFile() {
            File fileItem = new File(tempSavePath);
            if (fileItem.exists()) {
                fileItem.delete();
            }
        }

        /**
         * Orders units by index. The indexes are small, so the subtraction stays in range.
         */
        public int compareTo(DownloadUnit del) {
            return index - del.index;
        }
    }

    /**
     * Thrown when a chunk will not fit in the usable space. As an IOException subtype, it must be
     * caught before the generic IOException handlers so that it maps to HardDiskFull.
     */
    public class HardDiskFullException extends IOException {
    }
}
