/*
 * Stand-in for the backup server's client library (not the maker's code), written from its callers.
 */
package com.emc.nw.common.exception;

/**
 * A failed call to the backup server.
 */
public class VdrException extends Exception {
    private static final long serialVersionUID = 1L;

    public VdrException(String message) {
        super(message);
    }
}
