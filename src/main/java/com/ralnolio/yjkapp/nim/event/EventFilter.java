/*
 * Keeps one shared filter that drops events older than the newest one already seen for the same
 * event type and publisher. Each event is looked up in a map keyed by type plus publisher account.
 * It is skipped if its publish time is earlier than the stored time; otherwise its time is
 * recorded and it is kept. The map lives as long as the singleton, so state carries across calls.
 */
package com.ralnolio.yjkapp.nim.event;

import com.netease.nimlib.sdk.event.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventFilter {
    /**
     * Newest publish time seen for each key; entries are never removed.
     */
    private Map<KeyModel, Long> timeFilter = new HashMap<>();

    /**
     * Holder class: the instance is created on the first getInstance call.
     */
    private static class Instance{
        private static EventFilter instance = new EventFilter();
    }

    public static EventFilter getInstance(){
        return Instance.instance;
    }

    private EventFilter(){

    }

    /**
     * Returns null, not an empty list, for null or empty input. Example: with a stored time of
     * 100, an event at 90 is dropped, one at 100 is kept and stores 100 again, and one at 120 is
     * kept and stores 120. Later events in the same list are checked against times stored by
     * earlier ones.
     */
    public List<Event> filterOlderEvent(List<Event> eventList){

        List<Event> freshEvents = null;
        if(eventList == null || eventList.isEmpty()){
            return null;
        }

        freshEvents = new ArrayList<>();

        for(Event event:eventList){
            KeyModel key = new KeyModel(event.getEventType(), event.getPublisherAccount());
            long eventTime = event.getPublishTime();
            if(timeFilter.containsKey(key)){
                long oldEventTime = timeFilter.get(key);
                if(eventTime < oldEventTime){
                    continue;
                }
            }
            timeFilter.put(key, eventTime);

            freshEvents.add(event);
        }

        return freshEvents;
    }

    private static class KeyModel{
        private int eventType;
        private String id = "";

        public KeyModel(int eventType, String id) {
            this.eventType = eventType;
            this.id = id;
        }

        @Override
        public int hashCode() {
            // A null id hashes to the bare type, which matches equals treating two null ids as
            // equal.
            if(id == null){
                return eventType;
            }else{
                return this.eventType + 32 * (this.id.hashCode());
            }
        }

        @Override
        public boolean equals(Object obj) {
            if(obj == null || (!(obj instanceof KeyModel))){
                return false;
            }

            KeyModel tmp = (KeyModel) obj;
            if(this.eventType != tmp.eventType){
                return false;
            }

            boolean isThisIdNull = this.id == null;
            boolean isObjIdNull = tmp.id == null;

            if(isThisIdNull){
                return isObjIdNull;
            }else{
                return this.id.equals(tmp.id);
            }
        }

    }

}
