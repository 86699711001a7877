/*
 * Carries no data, so only its type tells receivers apart.
 */
package com.quararex.mhh.model;

public class ChatKickOutEvent {
}
