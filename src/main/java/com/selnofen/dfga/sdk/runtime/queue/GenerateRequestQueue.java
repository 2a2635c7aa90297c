/*
 * Holds generated events in a priority queue that a fixed pool of dispatcher threads takes from.
 * enqueue attaches the queue to the event, records it in a tracking set and stamps it with an
 * increasing sequence number, and only then offers it to the priority queue that the dispatchers
 * started by startDispatchers take from. removeRequest drops an event from the tracking set.
 * startDispatchers asks any earlier threads to stop before replacing them.
 */
package com.selnofen.dfga.sdk.runtime.queue;

import com.selnofen.dfga.sdk.d.event.BaseEvent;
import com.selnofen.dfga.sdk.runtime.worker.GenerateEventDispatcher;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class GenerateRequestQueue {

    private final PriorityBlockingQueue<BaseEvent> priorityQueue = new PriorityBlockingQueue<>();
    private GenerateEventDispatcher[] dispatchers;
    /**
     * Guarded by its own monitor, since enqueue and removeRequest may run on different threads.
     */
    private final Set<BaseEvent> allRequests = new HashSet<>();
    private AtomicInteger sequence = new AtomicInteger();

    public GenerateRequestQueue() {
        // Two dispatcher threads by default; a pool of 0 starts none.
        this(2);
    }

    public GenerateRequestQueue(int pool) {
        dispatchers = new GenerateEventDispatcher[pool];
    }

    public BaseEvent enqueue(BaseEvent request) {
        request.setRequestQueue(this);
        synchronized (allRequests) {
            allRequests.add(request);
        }
        request.setSequence(nextSequence());
        priorityQueue.add(request);
        return request;
    }

    public void startDispatchers() {
        stopDispatchers();
        for (int i = 0; i < dispatchers.length; i += 1) {
            GenerateEventDispatcher dispatcher = new GenerateEventDispatcher(priorityQueue);
            dispatchers[i] = dispatcher;
            dispatcher.start();
        }
    }

    public void stopDispatchers() {
        for (int i = 0; i < dispatchers.length; i += 1) {
            if (dispatchers[i] != null) {
                dispatchers[i].requestStop();
            }
        }
    }

    public void removeRequest(BaseEvent request) {
        synchronized (allRequests) {
            allRequests.remove(request);
        }
    }

     public int nextSequence() {
        return sequence.incrementAndGet();
    }
}
