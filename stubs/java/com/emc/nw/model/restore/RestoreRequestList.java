/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.restore;

import java.util.List;

/**
 * Restore requests for one vCenter.
 */
public class RestoreRequestList {
    private String vCenter;
    private List<RestoreRequest> restoreRequests;

    public String getvCenter() {
        return vCenter;
    }

    public void setvCenter(String vCenter) {
        this.vCenter = vCenter;
    }

    public List<RestoreRequest> getRestoreRequests() {
        return restoreRequests;
    }

    public void setRestoreRequests(List<RestoreRequest> restoreRequests) {
        this.restoreRequests = restoreRequests;
    }
}
