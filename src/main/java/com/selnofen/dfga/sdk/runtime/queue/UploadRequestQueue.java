/*
 * Queues UploadRequests by priority and runs them on a pool of EventProcessor threads, one by
 * default, which all take from the same PriorityBlockingQueue. enqueue sets the request's queue
 * and sequence before adding it. The queue orders requests with comparePriority, which reads the
 * sequence, and finish later calls back into removeRequest. startProcessors needs a Context, which
 * each processor uses for its upload and database work.
 */
package com.selnofen.dfga.sdk.runtime.queue;

import android.content.Context;

import com.selnofen.dfga.sdk.runtime.worker.EventProcessor;
import com.selnofen.dfga.sdk.runtime.request.UploadRequest;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadRequestQueue {

    private final Set<UploadRequest> allRequests = new HashSet<>();
    private final PriorityBlockingQueue<UploadRequest> priorityQueue = new PriorityBlockingQueue<>();
    private AtomicInteger sequence = new AtomicInteger();
    private EventProcessor[] processors;

    public UploadRequestQueue() {
        this(1);
    }

    public UploadRequestQueue(int pool) {
        processors = new EventProcessor[pool];
    }

    public UploadRequest enqueue(UploadRequest request) {
        request.setRequestQueue(this);
        synchronized (allRequests) {
            allRequests.add(request);
        }
        request.setSequence(nextSequence());
        priorityQueue.add(request);
        return request;
    }

    public void stopProcessors() {
        for (int i = 0; i < processors.length; i += 1) {
            if (processors[i] != null) {
                processors[i].requestStop();
            }
        }
    }

    public void startProcessors(Context ctx) {
        // requestStop only sets a flag and interrupts the old threads, so they may still finish a
        // request in flight while the new ones start.
        stopProcessors();
        for (int i = 0; i < processors.length; i += 1) {
            EventProcessor processor = new EventProcessor(ctx, priorityQueue);
            processors[i] = processor;
            processor.start();
        }
    }

    public int nextSequence() {
        return sequence.incrementAndGet();
    }

    public void removeRequest(UploadRequest request) {
        synchronized (allRequests) {
            allRequests.remove(request);
        }
    }
}
