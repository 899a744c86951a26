/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.parameters.backupjob;

import com.emc.nw.model.nwrestapi.NwRestApiInfo;
import com.emc.nw.model.vcenter.VirtualDisk;
import java.util.List;

/**
 * The edited items of a workflow's protection group.
 */
public class BackupJobEditInput {
    private NwRestApiInfo connInfo;
    private String uniqueId;
    private String name;
    private String groupName;
    private List<String> items;
    private List<VirtualDisk> diskItems;

    public NwRestApiInfo getConnInfo() {
        return connInfo;
    }

    public void setConnInfo(NwRestApiInfo connInfo) {
        this.connInfo = connInfo;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public List<VirtualDisk> getDiskItems() {
        return diskItems;
    }

    public void setDiskItems(List<VirtualDisk> diskItems) {
        this.diskItems = diskItems;
    }
}
