/*
 * Describes a push server by name, group, IP, port, service name and id.
 */
package com.belvatro.bonus.models;

public class PushServer {

    public String name;
    public String group;
    public String ip;
    public int port;
    public String serviceName;
    public int id;
}
