/*
 * Immutable event that carries the new avatar URL as one final string with a single getter.
 */
package com.norretia.hot.eventbus;

/**
 * Posted when the user's avatar changed.
 */
public class UserIconEvent {
    private final String iconUrl;

    public UserIconEvent(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
