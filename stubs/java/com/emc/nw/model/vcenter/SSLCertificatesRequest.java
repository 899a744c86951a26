/*
 * Stand-in for the backup server's client library (not the maker's code), written from its callers.
 */
package com.emc.nw.model.vcenter;

import java.util.List;

/**
 * The vCenters whose certificates are wanted; forceFetchCertificates fetches them even when
 * already trusted.
 */
public class SSLCertificatesRequest {
    private List<SSLHost> vCenters;
    private boolean forceFetchCertificates;

    public List<SSLHost> getvCenters() {
        return vCenters;
    }

    public void setvCenters(List<SSLHost> vCenters) {
        this.vCenters = vCenters;
    }

    public boolean isForceFetchCertificates() {
        return forceFetchCertificates;
    }

    public void setForceFetchCertificates(boolean forceFetchCertificates) {
        this.forceFetchCertificates = forceFetchCertificates;
    }
}
