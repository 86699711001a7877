/*
 * Event carrying the unread count given at construction, in a public field that can still be
 * changed.
 */
package com.quararex.mhh.model;

public class ChatUnreadCountEvent {

    public int unreadCount;

    public ChatUnreadCountEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
