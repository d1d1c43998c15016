/*
 * Immutable event that carries the new address as one final string, set once by the constructor
 * and returned unchanged.
 */
package com.norretia.hot.eventbus;

/**
 * Posted when the user's e-mail address has been changed.
 */
public class EmailAdressEvent {
    private final String emailAdress;

    public EmailAdressEvent(String emailAdress) {
        this.emailAdress = emailAdress;
    }

    public String getEmailAdress() {
        return emailAdress;
    }
}
