// Stand-in for the vendor OBB downloader client (not served): answer of an expansion file query.
package com.google.android.vending.expansion.downloader;

import java.util.List;

public interface IDownLoadListener {
    void success(List<ObbFileInfo> infos);

    void failed(int errorCode);
}
