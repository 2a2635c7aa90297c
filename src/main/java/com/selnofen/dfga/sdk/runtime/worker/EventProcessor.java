/*
 * Background worker thread that blocks on the shared upload queue and handles each request by its
 * upload policy. The cases are client or monitor uploads, database file-limit handling, deleting
 * events before a threshold from DateUtils.getTimestampDaysAgo(7), and a full upload for any other
 * policy. Upload cases then notify the scheduler and finish the request, which removes it from the
 * queue's tracking set. The thread runs until requestStop is called.
 */
package com.selnofen.dfga.sdk.runtime.worker;

import android.content.Context;
import android.os.Process;

import com.selnofen.dfga.sdk.db.EventStore;
import com.selnofen.dfga.sdk.runtime.UploadScheduler;
import com.selnofen.dfga.sdk.runtime.request.UploadRequest;
import com.selnofen.dfga.sdk.upload.UploadManager;
import com.selnofen.dfga.sdk.utils.DateUtils;
import com.selnofen.dfga.sdk.utils.Logger;

import java.util.concurrent.BlockingQueue;

public class EventProcessor extends Thread {

    private final BlockingQueue<UploadRequest> queue;
    private final Context context;
    /**
     * Volatile so that the flag set by another thread is seen in run after the interrupt wakes it.
     */
    private volatile boolean stopRequested = false;

    public EventProcessor(Context ctx, BlockingQueue<UploadRequest> q) {
        this.context = ctx;
        this.queue = q;
    }

    public void requestStop() {
        // The flag is set before interrupting so that the catch block already sees it when take is
        // interrupted.
        stopRequested = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                UploadRequest request = queue.take();
                Logger.debug("EventProcessor", "EventProcessor uploadRequest: " + request.getEventType());
                switch (request.getEventType()) {
                    case CLIENT:
                        UploadManager.getInstance().uploadByFlag(context, true);
                        break;
                    case MONITOR:
                        UploadManager.getInstance().uploadByFlag(context, false);
                        break;
                    // database maintenance requests skip the scheduler callback and are not finished
                    case REACHED_DB_FILE_LIMITATION:
                        EventStore.getInstance().handleDbFileLimitation();
                        continue;
                    case DELETE_OLDER_EVENTS:
                        long threshold = DateUtils.getTimestampDaysAgo(7);
                        EventStore.getInstance().deleteEventsBefore(context, threshold);
                        continue;
                    default:
                        UploadManager.getInstance().uploadAll(context);
                        break;
                }
                UploadScheduler.getInstance().onServiceAction(request.getEventType());
                request.finish("finished");
            } catch (InterruptedException e) {
                // An interrupt without a stop request is ignored, and the loop takes the next
                // request.
                if (stopRequested) {
                    return;
                }
            }
        }
    }
}
