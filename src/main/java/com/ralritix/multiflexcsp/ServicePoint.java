/*
 * Pairs a service id with a TCP port, both fixed at construction. Neither value is checked, so any
 * id, even null, and any int port, negative ones included, are stored as given.
 */
package com.ralritix.multiflexcsp;

/**
 * A service that an allowed printer offers, named by an id such as "www",
 * and the TCP port it is reached on.
 */
public class ServicePoint {

    private final String id;
    private final int port;

    /**
     * @param id    the name of the service point, e.g. "www".
     * @param port  the port the service is reached on.
     */
    public ServicePoint(String id, int port) {
        this.id = id;
        this.port = port;
    }

    /**
     * @return  the name of the service point.
     */
    public String getId() {
        return id;
    }

    /**
     * @return  the port the service is reached on.
     */
    public int getPort() {
        return port;
    }
}
