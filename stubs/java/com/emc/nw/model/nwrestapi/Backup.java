/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.nwrestapi;

import java.util.ArrayList;
import java.util.List;

/**
 * A save set of the backup server with its clones (instances).
 */
public class Backup {
    private String id;
    private String clientUuid;
    private String vCenter;
    private String level;
    private String saveTime;
    private VmInformation vmInformation;
    private List<Instance> instances = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientUuid() {
        return clientUuid;
    }

    public void setClientUuid(String clientUuid) {
        this.clientUuid = clientUuid;
    }

    public String getvCenter() {
        return vCenter;
    }

    public void setvCenter(String vCenter) {
        this.vCenter = vCenter;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public VmInformation getVmInformation() {
        return vmInformation;
    }

    public void setVmInformation(VmInformation vmInformation) {
        this.vmInformation = vmInformation;
    }

    public List<Instance> getInstances() {
        return instances;
    }

    public void setInstances(List<Instance> instances) {
        this.instances = instances;
    }

    /**
     * Where the VM stood when it was backed up.
     */
    public static class VmInformation {
        private String hostMoref;
        private String vCenterHostname;
        private String datacenterMoref;
        private String clusterComputeResourceMoref;
        private String computeResourceMoref;
        private String datastoreMoref;
        private String clientName;
        private List<Disk> disks;

        public String getHostMoref() {
            return hostMoref;
        }

        public void setHostMoref(String hostMoref) {
            this.hostMoref = hostMoref;
        }

        public String getvCenterHostname() {
            return vCenterHostname;
        }

        public void setvCenterHostname(String vCenterHostname) {
            this.vCenterHostname = vCenterHostname;
        }

        public String getDatacenterMoref() {
            return datacenterMoref;
        }

        public void setDatacenterMoref(String datacenterMoref) {
            this.datacenterMoref = datacenterMoref;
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

        public String getDatastoreMoref() {
            return datastoreMoref;
        }

        public void setDatastoreMoref(String datastoreMoref) {
            this.datastoreMoref = datastoreMoref;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public List<Disk> getDisks() {
            return disks;
        }

        public void setDisks(List<Disk> disks) {
            this.disks = disks;
        }
    }

    /**
     * A backed-up disk.
     */
    public static class Disk {
        private String key;
        private String name;
        private String datastoreMoref;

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

        public String getDatastoreMoref() {
            return datastoreMoref;
        }

        public void setDatastoreMoref(String datastoreMoref) {
            this.datastoreMoref = datastoreMoref;
        }
    }

    /**
     * A clone of the save set.
     */
    public static class Instance {
        private String id;
        private String status;
        private String volumeId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getVolumeId() {
            return volumeId;
        }

        public void setVolumeId(String volumeId) {
            this.volumeId = volumeId;
        }
    }
}
