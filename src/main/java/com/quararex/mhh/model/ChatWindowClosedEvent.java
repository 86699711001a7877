/*
 * Event carrying the userId given at construction.
 */
package com.quararex.mhh.model;

public class ChatWindowClosedEvent {

    public String userId;

    public ChatWindowClosedEvent(String userId) {
        this.userId = userId;
    }
}
