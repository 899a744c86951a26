/*
 * Stand-in for the backup server's client library (not the maker's code), written from its callers.
 */
package com.emc.nw.model.nwrestapi;

/**
 * How a VM backup is recovered.
 */
public enum RecoverMode {
    Instant, Revert, New, Disk
}
