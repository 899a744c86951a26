/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model;

/**
 * A virtual machine (or a vCenter) known to the backup server.
 */
public class VMClient extends VMBaseObject {
    private String vcenterName;
    private String vmMoref;
    private String fqName;
    private String uuid;
    private String instanceUuid;
    private String os;
    private String annotation;

    public String getVcenterName() {
        return vcenterName;
    }

    public void setVcenterName(String vcenterName) {
        this.vcenterName = vcenterName;
    }

    public String getVmMoref() {
        return vmMoref;
    }

    public void setVmMoref(String vmMoref) {
        this.vmMoref = vmMoref;
    }

    public String getFqName() {
        return fqName;
    }

    public void setFqName(String fqName) {
        this.fqName = fqName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }

    public String getOS() {
        return os;
    }

    public void setOS(String os) {
        this.os = os;
    }

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }
}
