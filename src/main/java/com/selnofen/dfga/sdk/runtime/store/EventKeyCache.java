/*
 * Throttles repeated events. tryAdd accepts an event only when no event with the same key is
 * cached for its type, or when enough time has passed since the cached one. Type "2" events use
 * one map and all other types use the other. After each insert the map is trimmed to its single
 * newest entry, so a new key evicts whatever was cached before.
 */
package com.selnofen.dfga.sdk.runtime.store;

import com.selnofen.dfga.sdk.model.EventBase;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventKeyCache {

    private static LinkedHashMap<String, EventBase> type1Cache = new LinkedHashMap<>();
    private static LinkedHashMap<String, EventBase> type2Cache = new LinkedHashMap<>();

    /**
     * Evicts the oldest entries until the map holds at most maxSize of them.
     */
    private static void trimToSize(LinkedHashMap<String,EventBase> cacheMap, int maxSize) {
        // Callers must pass a non-empty map; put inserts just before calling, so its map is never
        // empty here.
        if (cacheMap.isEmpty()) {
            throw new IllegalStateException(
                    "EventKeyCache.sizeOf() is reporting inconsistent results!");
        }
        while (cacheMap.size() > maxSize) {
            // Iteration order is insertion order, so the first entry is the oldest.
            Map.Entry<String,EventBase> toEvict = cacheMap.entrySet().iterator().next();
            String key = toEvict.getKey();
            cacheMap.remove(key);
        }
    }

    public static synchronized boolean tryAdd(EventBase event) {
        EventBase cached = findCached(event);
        // Runs under the class lock, so the lookup and the insert cannot interleave with another
        // tryAdd.
        if (cached == null || isIntervalElapsed(cached, event)) {
            put(event);
            return true;
        }
        return false;
    }

    /**
     * @return true if greater than 3 or 60 seconds.
     */
    private static boolean isIntervalElapsed(EventBase olderEvent, EventBase newerEvent) {
        // Example: type "1" with timestamps 1000 and 4500 spans 3500, which is over 3000, so the
        // event is accepted; timestamps exactly 3000 apart are rejected because the test is
        // strict.
        long limit = "1".equals(newerEvent.getType()) ? 3_000L : 60_000L;
        long older;
        long newer = 0;
        // if either timestamp fails to parse, both count as zero
        try {
            older = Long.parseLong(olderEvent.getTimestamp());
            newer = Long.parseLong(newerEvent.getTimestamp());
        } catch (Exception ignored) {
            older = 0;
        }
        long span = newer - older;
        return span > limit;
    }

    static EventBase findCached(EventBase event) {
        if (event == null) return null;
        String type = event.getType();
        switch (type) {
            case "2":
                return type2Cache.get(event.buildKey());
            case "1":
            default:
                return type1Cache.get(event.buildKey());
        }
    }

    private static synchronized void put(EventBase event) {
        String key = event.buildKey();
        String eventType = event.getType();
        LinkedHashMap<String, EventBase> cacheMap = cacheFor(event);
        // Removing first moves a repeated key to the end of the insertion order, since re-putting
        // an existing key keeps its old position.
        cacheMap.remove(key);
        cacheMap.put(key, event);
        "1".equals(eventType);
        trimToSize(cacheMap, 1);
    }

    private static LinkedHashMap<String, EventBase> cacheFor(EventBase event) {
        String name = event.getType();
        switch (name) {
            case "2":
                return type2Cache;
            case "1":
            default:
                return type1Cache;
        }
    }
}
