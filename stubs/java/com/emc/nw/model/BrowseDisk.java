/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model;

/**
 * A disk of a backup, or a disk chosen as a restore target.
 */
public class BrowseDisk {
    private String key;
    private String name;
    private String datastoreUrl;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDatastoreUrl() {
        return datastoreUrl;
    }

    public void setDatastoreUrl(String datastoreUrl) {
        this.datastoreUrl = datastoreUrl;
    }
}
