/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model;

import java.util.Date;
import java.util.List;

/**
 * One recoverable copy (save set and clone) of a VM, as the UI lists it.
 */
public class Backup {
    private String saveSetId;
    private String cloneId;
    private String clientUuid;
    private String status;
    private String level;
    private Date saveTime;
    private String poolName;
    private String deviceName;
    private String origVCenter;
    private String origDataCenterMorefPath;
    private String origClusterComputeResource;
    private String origComputeResource;
    private String origDatastoreMoref;
    private String origClientName;
    private String hostMoref;
    private List<BrowseDisk> diskItems;

    public String getSaveSetId() {
        return saveSetId;
    }

    public void setSaveSetId(String saveSetId) {
        this.saveSetId = saveSetId;
    }

    public String getCloneId() {
        return cloneId;
    }

    public void setCloneId(String cloneId) {
        this.cloneId = cloneId;
    }

    public String getClientUuid() {
        return clientUuid;
    }

    public void setClientUuid(String clientUuid) {
        this.clientUuid = clientUuid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Date getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(Date saveTime) {
        this.saveTime = saveTime;
    }

    public String getPoolName() {
        return poolName;
    }

    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOrigVCenter() {
        return origVCenter;
    }

    public void setOrigVCenter(String origVCenter) {
        this.origVCenter = origVCenter;
    }

    public String getOrigDataCenterMorefPath() {
        return origDataCenterMorefPath;
    }

    public void setOrigDataCenterMorefPath(String origDataCenterMorefPath) {
        this.origDataCenterMorefPath = origDataCenterMorefPath;
    }

    public String getOrigClusterComputeResource() {
        return origClusterComputeResource;
    }

    public void setOrigClusterComputeResource(String origClusterComputeResource) {
        this.origClusterComputeResource = origClusterComputeResource;
    }

    public String getOrigComputeResource() {
        return origComputeResource;
    }

    public void setOrigComputeResource(String origComputeResource) {
        this.origComputeResource = origComputeResource;
    }

    public String getOrigDatastoreMoref() {
        return origDatastoreMoref;
    }

    public void setOrigDatastoreMoref(String origDatastoreMoref) {
        this.origDatastoreMoref = origDatastoreMoref;
    }

    public String getOrigClientName() {
        return origClientName;
    }

    public void setOrigClientName(String origClientName) {
        this.origClientName = origClientName;
    }

    public String getHostMoref() {
        return hostMoref;
    }

    public void setHostMoref(String hostMoref) {
        this.hostMoref = hostMoref;
    }

    public List<BrowseDisk> getDiskItems() {
        return diskItems;
    }

    public void setDiskItems(List<BrowseDisk> diskItems) {
        this.diskItems = diskItems;
    }
}
