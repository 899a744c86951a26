/*
 * Stand-in for the backup server's client library (not the maker's code), written from its callers.
 */
package com.emc.nw.common.vi.util;

import com.emc.nw.model.Backup;
import com.emc.nw.model.BackupJob;
import com.emc.nw.model.BrowseDisk;
import com.emc.nw.model.nwrestapi.Device;
import com.emc.nw.model.nwrestapi.Policy;
import com.emc.nw.model.nwrestapi.PolicyWorkflow;
import com.emc.nw.model.nwrestapi.Pool;
import com.emc.nw.model.nwrestapi.Volume;
import com.emc.nw.model.nwrestapi.VmwareVm;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Turns the backup server's objects into the ones the UI shows.
 */
public class NwRestConverter {

    /** A job named after the workflow, with its policy and first protection group. */
    public BackupJob convertPolicyToJob(Policy policy, PolicyWorkflow workflow) {
        BackupJob job = new BackupJob();
        job.setName(workflow.getName());
        job.setPolicyName(policy.getName());
        job.setUniqueId(policy.getName() + ":" + workflow.getName());
        if (workflow.getProtectionGroups() != null && !workflow.getProtectionGroups().isEmpty()) {
            job.setGroupName(workflow.getProtectionGroups().get(0));
        }
        return job;
    }

    /**
     * One backup per instance (clone) of the save set, with its pool and device found through the
     * instance's volume, and the VM's original placement and disks.
     */
    public List<Backup> convertNwBackupToBackup(com.emc.nw.model.nwrestapi.Backup nwBackup, String uuid, VmwareVm vm,
            List<Device> devices, List<Volume> volumes, Map<String, Pool> pools) {
        List<Backup> backups = new ArrayList<>();
        for (com.emc.nw.model.nwrestapi.Backup.Instance instance : nwBackup.getInstances()) {
            Backup backup = new Backup();
            backup.setSaveSetId(nwBackup.getId());
            backup.setCloneId(instance.getId());
            backup.setClientUuid(uuid);
            backup.setStatus(instance.getStatus());
            backup.setLevel(nwBackup.getLevel());
            backup.setSaveTime(Date.from(OffsetDateTime.parse(nwBackup.getSaveTime()).toInstant()));
            for (Volume volume : volumes) {
                if (volume.getId().equals(instance.getVolumeId())) {
                    Pool pool = pools.get(volume.getPool());
                    backup.setPoolName(pool == null ? null : pool.getName());
                    devices.stream().filter(d -> d.getName().equals(volume.getDevice())).findFirst()
                            .ifPresent(d -> backup.setDeviceName(d.getName()));
                }
            }
            com.emc.nw.model.nwrestapi.Backup.VmInformation info = nwBackup.getVmInformation();
            if (info != null) {
                backup.setHostMoref(info.getHostMoref());
                backup.setOrigVCenter(info.getvCenterHostname());
                backup.setOrigDataCenterMorefPath(info.getDatacenterMoref());
                backup.setOrigClusterComputeResource(info.getClusterComputeResourceMoref());
                backup.setOrigComputeResource(info.getComputeResourceMoref());
                backup.setOrigDatastoreMoref(info.getDatastoreMoref());
                backup.setOrigClientName(vm != null ? vm.getName() : info.getClientName());
                List<BrowseDisk> disks = new ArrayList<>();
                for (com.emc.nw.model.nwrestapi.Backup.Disk disk : info.getDisks() == null
                        ? List.<com.emc.nw.model.nwrestapi.Backup.Disk>of() : info.getDisks()) {
                    BrowseDisk browseDisk = new BrowseDisk();
                    browseDisk.setKey(disk.getKey());
                    browseDisk.setName(disk.getName());
                    browseDisk.setDatastoreUrl(disk.getDatastoreMoref());
                    disks.add(browseDisk);
                }
                backup.setDiskItems(disks);
            }
            backups.add(backup);
        }
        return backups;
    }
}
