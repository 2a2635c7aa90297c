/*
 * Holds the list of events still to be logged, as parsed by Gson, each with a name and a
 * string-to-string value map. getEventValueForRecord turns one event's values into a
 * HashMap<String, Object> for callers that need that wider type.
 */
package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventLogGetBean {

    @Expose
    @SerializedName("eventsUnLogged")
    private List<UnLoggedEvent> eventsUnLogged;

    public List<UnLoggedEvent> getEventsUnLogged() {
        return eventsUnLogged;
    }

    public void setEventsUnLogged(List<UnLoggedEvent> eventsUnLogged) {
        this.eventsUnLogged = eventsUnLogged;
    }

    @Override
    public String toString() {
        return "EventLogGetBean{" +
                "eventsUnLogged=" + eventsUnLogged +
                '}';
    }

    public static class UnLoggedEvent {

        @Expose
        @SerializedName("eventName")
        private String eventName;

        @Expose
        @SerializedName("eventValue")
        private Map<String, String> eventValue;

        public String getEventName() {
            return eventName;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public Map<String, String> getEventValue() {
            return eventValue;
        }

        public void setEventValue(Map<String, String> eventValue) {
            this.eventValue = eventValue;
        }

        /**
         * Returns null when no value map was parsed, otherwise a new map with the same entries.
         * Values stay Strings, so {"level":"5"} comes back with the String "5" under "level".
         * Changes to the returned map do not reach eventValue.
         */
        public HashMap<String, Object> getEventValueForRecord(){
            if(eventValue == null){
                return null;
            }
            HashMap<String, Object> map = new HashMap<>(eventValue.entrySet().size());
            Iterator<Map.Entry<String, String>> iterator = eventValue.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                map.put(item.getKey(), item.getValue());
            }
            return map;
        }

        @Override
        public String toString() {
            return "UnLoggedEvent{" +
                    "eventName='" + eventName + '\'' +
                    ", eventValue=" + eventValue +
                    '}';
        }

    }
}
