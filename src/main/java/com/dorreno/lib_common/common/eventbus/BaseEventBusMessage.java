/*
 * Base for event-bus messages; each carries the EventType given at construction so receivers can
 * filter on it.
 */
package com.dorreno.lib_common.common.eventbus;

public abstract class BaseEventBusMessage {

    public enum EventType {
        gameView, splash, virtual, myPet, moments
    }

    public EventType eventType;

    public BaseEventBusMessage(EventType eventType) {
        this.eventType = eventType;
    }
}
