/*
 * A unit of upload work, ordered in its queue first by priority, highest first, then by sequence,
 * lowest first, so requests of equal priority run in enqueue order.
 */
package com.selnofen.dfga.sdk.runtime.request;

import com.selnofen.dfga.sdk.runtime.queue.UploadRequestQueue;
import com.selnofen.dfga.sdk.service.UploadPolicy;

public class UploadRequest<T> implements Comparable {

    private UploadPolicy eventType = UploadPolicy.CLIENT_AND_MONITOR;
    /**
     * Null until the queue calls setSequence; comparing before then unboxes null and throws
     * NullPointerException.
     */
    private Integer sequence;
    private UploadRequestQueue queue;
    private boolean canceled = false;
    private Object tag;

    public UploadRequest(UploadPolicy type) {
        this.eventType = type;
    }

    public int comparePriority(UploadRequest<T> other) {
        EventType left = getPriority();
        EventType right = other.getPriority();
        // Example: NORMAL against HIGH gives 2 - 1 = 1, so the NORMAL request sorts after; two
        // NORMAL requests with sequences 3 and 5 give -2, so sequence 3 goes first.
        return left == right ? sequence.intValue() - other.sequence.intValue() : right.ordinal() - left.ordinal();
    }

    public UploadPolicy getEventType() {
        return eventType;
    }

    public final void setSequence(int seq) {
        sequence = seq;
    }

    public void setRequestQueue(UploadRequestQueue q) {
        queue = q;
    }

    public void setTag(Object value) {
        tag = value;
    }

    /**
     * Removes this request from the tracking set of the queue it was enqueued on; a request that
     * was never enqueued has no queue, and nothing happens.
     */
    public void finish(String code) {
        if (queue != null) {
            queue.removeRequest(this);
        }
    }

    public EventType getPriority() {
        return EventType.NORMAL;
    }

    @Override
    public int compareTo(Object other) {
        return comparePriority((UploadRequest<T>) other);
    }

    @Override
    public String toString() {
        return "UploadRequest{" +
                "mEventType=" + eventType +
                ", mSequence=" + sequence +
                ", mRequestQueue=" + queue +
                ", mCanceled=" + canceled +
                ", mTag=" + tag +
                '}';
    }
}
