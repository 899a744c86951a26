/*
 * Stand-in for the backup server's client library (not the maker's code), written from its callers.
 */
package com.emc.nw.common.exception;

/**
 * A restore request that could not be built or sent.
 */
public class RestoreException extends Exception {
    private static final long serialVersionUID = 1L;

    public RestoreException(String message) {
        super(message);
    }
}
