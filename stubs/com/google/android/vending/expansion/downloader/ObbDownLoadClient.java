// Stand-in for the vendor OBB downloader client (not served), which asks the store for the app's
// expansion files: here the store lists none, unless a test's own call to setFiles gives some.
// The answer comes on the main thread.
package com.google.android.vending.expansion.downloader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ObbDownLoadClient {
    private static List<ObbFileInfo> files = new ArrayList<>();

    public static void setFiles(List<ObbFileInfo> storeFiles) {
        files = new ArrayList<>(storeFiles);
    }

    public void getObbFileInfo(Activity activity, String key, String deviceId, IDownLoadListener listener) {
        final List<ObbFileInfo> answer = new ArrayList<>(files);
        new Handler(Looper.getMainLooper()).post(() -> listener.success(answer));
    }
}
