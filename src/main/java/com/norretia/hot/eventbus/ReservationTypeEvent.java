/*
 * Immutable event that carries a single final tab value, stored by the constructor and returned
 * unchanged.
 */
package com.norretia.hot.eventbus;

/**
 * Posted to pick the reservation tab (a RESERVE_TAG value).
 */
public class ReservationTypeEvent {
    private final String type;

    public ReservationTypeEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
