/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * A datastore; provider_ holds its moref when it came from a vCenter listing.
 */
public class VMDatastore extends VMBaseObject {
    private ManagedObjectReference provider_;

    public ManagedObjectReference getProvider_() {
        return provider_;
    }

    public void setProvider_(ManagedObjectReference provider_) {
        this.provider_ = provider_;
    }
}
