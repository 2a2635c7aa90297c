/*
 * Checks whether the expansion (OBB) files listed for an app version are present on the device.
 * ObbDownLoadClient is asked for the file list using the version and the device identifier. On
 * success, each listed file is compared with the file of the same name in the activity's OBB
 * directory, the results are wrapped in ObbFileStatus and reported in aggregate, and the list is
 * passed to callback.onObbInfo. An empty list is reported as "noObb" and ends with
 * noObbFileInGooglePlay. A failed request is reported as "failed: <code>" and ends with onFailed.
 */
package com.selnofen.global.core.moudle.obb;

import android.app.Activity;

import com.google.android.vending.expansion.downloader.IDownLoadListener;
import com.google.android.vending.expansion.downloader.ObbDownLoadClient;
import com.google.android.vending.expansion.downloader.ObbFileInfo;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.bean.ObbFileStatus;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.utils.DeviceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc obb 文件管理
 */
public class ObbFileManager {

    /**
     * 查询所有Obb文件信息
     */
    public static void checkObbFiles(final Activity activity, String version,
                                     final IGlobalSdkAPICallback.IGetExternalFilesCallback callback) {
        new ObbDownLoadClient().getObbFileInfo(activity, version,
                DeviceUtil.getDeviceIdentifier(activity),
                new IDownLoadListener() {
                    @Override
                    public void success(List<ObbFileInfo> infos) {
                        //列表为空，直接返回
                        if (infos.isEmpty()) {
                            //记录 obb 拉取为空
                            RecordServices.getRecordReporter().obbUnmatch("noObb");
                            callback.noObbFileInGooglePlay();
                            return;
                        }
                        //计算每个对象中的文件是否匹配,并返回给上层
                        List<ObbFileStatus> statuses = new ArrayList<>();
                        boolean isMatching;
                        for (int i = 0; i < infos.size(); i++) {
                            ObbFileInfo file = infos.get(i);
                            // Each file is expected directly in the app's OBB directory under the
                            // exact name the server lists.
                            File obbFile = new File(activity.getObbDir(), file.getFileName());
                            AppLog.debug("---ObbFileManager---" + file.getFileName() + "   :" + file.getFileSize());
                            AppLog.debug("---ObbFileManager---" + file.getFileUrl());
                            // A file matches only if it exists and its byte length equals the
                            // listed size; for example, 1000 bytes on disk against a listed 1024
                            // is not a match.
                            if (obbFile.exists() && obbFile.length() == file.getFileSize()) {
                                isMatching = true;
                            } else {
                                isMatching = false;
                            }
                            AppLog.debug("---ObbFileManager---isMatching   :" + isMatching);
                            statuses.add(new ObbFileStatus(infos.get(i), isMatching));
                        }
                        recordObbMatch(statuses);
                        callback.onObbInfo(statuses);
                    }

                    @Override
                    public void failed(int errorCode) {
                        //记录 obb 拉取失败原因
                        RecordServices.getRecordReporter().obbUnmatch("failed: " + errorCode);
                        callback.onFailed(errorCode);
                    }
                });
    }

    /**
     * 记录 obb 文件是否匹配
     */
    private static void recordObbMatch(List<ObbFileStatus> statuses) {
        // Files are classified by whether their name contains "main" or "patch", and if several
        // names match, the last one in the list decides. Both flags start false, so a list without
        // a patch file can never count as a full match.
        boolean mainObbMatch = false;
        boolean patchObbMatch = false;
        for (int i = 0; i < statuses.size(); i++) {
            if (statuses.get(i).getFileName().contains("main")) {
                mainObbMatch = statuses.get(i).isMatching();
            }

            if (statuses.get(i).getFileName().contains("patch")) {
                patchObbMatch = statuses.get(i).isMatching();
            }
        }

        // Main matching while patch does not reports " mainObbMatch". Patch matching alone reports
        // "patchObbMatch", and neither matching reports "unmatchAll". Main is checked first, so it
        // wins the label whenever it matches.
        if (mainObbMatch && patchObbMatch) {
            //全部匹配
            RecordServices.getRecordReporter().obbMatch();
        } else {
            String describe = "";
            if (mainObbMatch) {
                //主包匹配
                describe = " mainObbMatch";
            } else if (patchObbMatch) {
                //补丁包匹配
                describe = "patchObbMatch";
            } else {
                //全都不匹配
                describe = "unmatchAll";
            }
            RecordServices.getRecordReporter().obbUnmatch(describe);
        }
    }

}
