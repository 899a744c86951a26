/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.nwrestapi;

import java.util.List;

/**
 * A VM recover request sent to the backup server.
 */
public class VMwareVmOpRecover {
    private RecoverMode recoverMode;
    private boolean powerOn;
    private boolean reconnectNic;
    private String vmName;
    private String vCenterHostname;
    private String vmMoref;
    private String hostMoref;
    private String datastoreMoref;
    private String clusterComputeResourceMoref;
    private String computeResourceMoref;
    private String datacenterMoref;
    private String resourcePoolMoref;
    private String stagingPool;
    private List<VMwareVmdkRecoverInfo> disks;

    public RecoverMode getRecoverMode() {
        return recoverMode;
    }

    public void setRecoverMode(RecoverMode recoverMode) {
        this.recoverMode = recoverMode;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    public boolean isReconnectNic() {
        return reconnectNic;
    }

    public void setReconnectNic(boolean reconnectNic) {
        this.reconnectNic = reconnectNic;
    }

    public String getVmName() {
        return vmName;
    }

    public void setVmName(String vmName) {
        this.vmName = vmName;
    }

    public String getvCenterHostname() {
        return vCenterHostname;
    }

    public void setvCenterHostname(String vCenterHostname) {
        this.vCenterHostname = vCenterHostname;
    }

    public String getVmMoref() {
        return vmMoref;
    }

    public void setVmMoref(String vmMoref) {
        this.vmMoref = vmMoref;
    }

    public String getHostMoref() {
        return hostMoref;
    }

    public void setHostMoref(String hostMoref) {
        this.hostMoref = hostMoref;
    }

    public String getDatastoreMoref() {
        return datastoreMoref;
    }

    public void setDatastoreMoref(String datastoreMoref) {
        this.datastoreMoref = datastoreMoref;
    }

    public String getClusterComputeResourceMoref() {
        return clusterComputeResourceMoref;
    }

    public void setClusterComputeResourceMoref(String clusterComputeResourceMoref) {
        this.clusterComputeResourceMoref = clusterComputeResourceMoref;
    }

    public String getComputeResourceMoref() {
        return computeResourceMoref;
    }

    public void setComputeResourceMoref(String computeResourceMoref) {
        this.computeResourceMoref = computeResourceMoref;
    }

    public String getDatacenterMoref() {
        return datacenterMoref;
    }

    public void setDatacenterMoref(String datacenterMoref) {
        this.datacenterMoref = datacenterMoref;
    }

    public String getResourcePoolMoref() {
        return resourcePoolMoref;
    }

    public void setResourcePoolMoref(String resourcePoolMoref) {
        this.resourcePoolMoref = resourcePoolMoref;
    }

    public String getStagingPool() {
        return stagingPool;
    }

    public void setStagingPool(String stagingPool) {
        this.stagingPool = stagingPool;
    }

    public List<VMwareVmdkRecoverInfo> getDisks() {
        return disks;
    }

    public void setDisks(List<VMwareVmdkRecoverInfo> disks) {
        this.disks = disks;
    }
}
