/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * An inventory object as the UI sees it.
 */
public class VMBaseObject {
    private String name;
    private String lastKnownPath;
    private String type;
    private String uniqueId;
    private ManagedObjectReference parent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastKnownPath() {
        return lastKnownPath;
    }

    public void setLastKnownPath(String lastKnownPath) {
        this.lastKnownPath = lastKnownPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public ManagedObjectReference getParent() {
        return parent;
    }

    public void setParent(ManagedObjectReference parent) {
        this.parent = parent;
    }
}
