/*
 * Background thread that takes generated events from the shared queue, logs the result of
 * completing each one and then finishes it, stopping only after requestStop.
 */
package com.selnofen.dfga.sdk.runtime.worker;

import android.os.Process;

import com.selnofen.dfga.sdk.d.event.BaseEvent;
import com.selnofen.dfga.sdk.runtime.SessionFlags;
import com.selnofen.dfga.sdk.utils.Logger;

import java.util.concurrent.BlockingQueue;

public class GenerateEventDispatcher extends Thread {

    private final BlockingQueue<BaseEvent> queue;
    private volatile boolean stopRequested = false;
    /**
     * Never reset, so the startup wait happens at most four times over the thread's life.
     */
    private int waitedTimes = 0;

    public GenerateEventDispatcher(BlockingQueue<BaseEvent> q) {
        this.queue = q;
    }

    public void requestStop() {
        stopRequested = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                boolean ready = SessionFlags.getInstance().isEnabled();
                Logger.debug("GenerateEventDispatcher", "hasFinishedInit: " + ready + ", waitedTimes:" + waitedTimes);
                // Waits up to four 500 ms sleeps, about two seconds, for initialization; on the
                // fifth pass it takes events even if still not ready.
                if (!ready && waitedTimes < 4) {
                    waitedTimes += 1;
                    sleep(500);
                    continue;
                }
                BaseEvent request = queue.take();
                Logger.print("generated event: " + request.complete());
                request.finish("finished");
            } catch (InterruptedException e) {
                if (stopRequested) {
                    return;
                }
            }
        }
    }
}
