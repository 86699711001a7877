/*
 * Pairs the PushServer description with a login string, both filled from JSON.
 */
package com.belvatro.bonus.models;

public class PushConnectionInfo {

    public PushServer server;
    public String login;
}
