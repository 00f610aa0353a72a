/*
 * Immutable bus event carrying a source, a destination, a type, a name and an untyped payload.
 * Instances come only from Builder, which copies its current fields into a fresh Event on each
 * build() call. The payload is tagged as either JSON or OBJECT.
 */
package com.galdarix.uhome.usdk.base.ev;

/**
 * 总线事件
 */
public class Event {

    private String source;

    private String destination;

    private EventType type;

    private String name;

    private Object eventContent;

    /**
     * Private, so Builder is the only way to create an event. Since there are no setters, an event
     * cannot change once built.
     */
    private Event() {

    }

    public String getDestination() {
        return destination;
    }

    public Object getEventContent() {
        return eventContent;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public EventType getType() {
        return type;
    }

    /**
     * Mutable and reusable. Calling build() twice gives two separate events with the same values,
     * and later setter calls do not affect events already built. Fields left unset stay null in
     * the event.
     */
    public static class Builder {
        String source;

        String destination;

        EventType type;

        String name;

        Object eventContent;

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setDestination(String destination) {
            this.destination = destination;
            return this;
        }

        public Builder setType(EventType type) {
            this.type = type;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setEventContent(Object eventContent) {
            this.eventContent = eventContent;
            return this;
        }

        public Event build() {
            final Event event = new Event();
            event.source = this.source;
            event.destination = this.destination;
            event.type = this.type;
            event.name = this.name;
            event.eventContent = this.eventContent;
            return event;
        }
    }

    //事件类型
    public enum EventType {
        JSON,
        OBJECT
    }
}
