package com.quararex.mcommon.network;

/**
 * How a request ended, as Http reports it to its callbacks.
 */
public enum ResultCode {
    /** The device has no network (the host name could not be looked up). */
    NoNetwork,
    /** Connecting or reading took longer than the timeouts. */
    RequestTimeout,
    /** The server could not be reached or the connection broke. */
    NetworkException,
    /** The server answered with a status other than 2xx. */
    ServerException,
    /** Anything else, e.g. an answer that can't be read. */
    DefaultException
}
