/*
 * Stand-in for the backup server's client library (not the maker's code), written from its callers.
 */
package com.emc.nw.model.nwrestapi;

/**
 * The states of a save set instance.
 */
public enum BackupStatus {
    BROWSABLE, RECOVERABLE, RECYCLABLE, ABORTED
}
