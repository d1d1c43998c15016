/*
 * An immutable event whose two values are set only in the constructor.
 */
package com.norretia.hot.model.entity;

/**
 * Posted (EventBus) to the service web page: eventType 1 or 2 with a flag.
 */
public class WebEventEntity {
    private int eventType;
    private boolean able;

    public WebEventEntity(int eventType, boolean able) {
        this.eventType = eventType;
        this.able = able;
    }

    public int getEventType() {
        return eventType;
    }

    /**
     * Named getAble, not isAble, although the field is a boolean.
     */
    public boolean getAble() {
        return able;
    }
}
