/*
 * Stand-in for the backup server's client library (not the maker's code), written from its callers.
 */
package com.emc.nw.model.restore;

import com.emc.nw.model.Backup;
import com.emc.nw.model.BrowseDisk;
import com.emc.nw.model.VMBaseObject;
import com.emc.nw.model.VMClient;
import com.emc.nw.model.VMDatastore;
import com.emc.nw.model.restore.options.ImageInstantAccessOptions;
import com.emc.nw.model.restore.options.ImageRestoreOptions;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

/**
 * One restore: the backup, where it goes and how. A destination whose type is VirtualMachine is
 * read as a VMClient; restoreOptions carry their kind in "type".
 */
public class RestoreRequest {
    private Backup backup;
    private boolean restoreToOriginalLocation;
    private boolean restoreToDifferentVm;
    private boolean vmHasBeenDeleted;
    private String newName;
    private String stagingPool;
    private List<BrowseDisk> targets;
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
    @JsonSubTypes({ @JsonSubTypes.Type(value = ImageRestoreOptions.class, name = "ImageRestoreOptions"),
            @JsonSubTypes.Type(value = ImageInstantAccessOptions.class, name = "ImageInstantAccessOptions") })
    private Object restoreOptions;
    private ImageRestoreOptions imageRestoreOptions;
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
            visible = true, defaultImpl = VMBaseObject.class)
    @JsonSubTypes(@JsonSubTypes.Type(value = VMClient.class, name = "VirtualMachine"))
    private VMBaseObject destination;
    private VMBaseObject destinationHost;
    private VMDatastore datastore;

    public Backup getBackup() {
        return backup;
    }

    public void setBackup(Backup backup) {
        this.backup = backup;
    }

    public boolean isRestoreToOriginalLocation() {
        return restoreToOriginalLocation;
    }

    public void setRestoreToOriginalLocation(boolean restoreToOriginalLocation) {
        this.restoreToOriginalLocation = restoreToOriginalLocation;
    }

    public boolean isRestoreToDifferentVm() {
        return restoreToDifferentVm;
    }

    public void setRestoreToDifferentVm(boolean restoreToDifferentVm) {
        this.restoreToDifferentVm = restoreToDifferentVm;
    }

    public boolean isVmHasBeenDeleted() {
        return vmHasBeenDeleted;
    }

    public void setVmHasBeenDeleted(boolean vmHasBeenDeleted) {
        this.vmHasBeenDeleted = vmHasBeenDeleted;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public String getStagingPool() {
        return stagingPool;
    }

    public void setStagingPool(String stagingPool) {
        this.stagingPool = stagingPool;
    }

    public List<BrowseDisk> getTargets() {
        return targets;
    }

    public void setTargets(List<BrowseDisk> targets) {
        this.targets = targets;
    }

    public Object getRestoreOptions() {
        return restoreOptions;
    }

    public void setRestoreOptions(Object restoreOptions) {
        this.restoreOptions = restoreOptions;
    }

    public ImageRestoreOptions getImageRestoreOptions() {
        return imageRestoreOptions;
    }

    public void setImageRestoreOptions(ImageRestoreOptions imageRestoreOptions) {
        this.imageRestoreOptions = imageRestoreOptions;
    }

    public VMBaseObject getDestination() {
        return destination;
    }

    public void setDestination(VMBaseObject destination) {
        this.destination = destination;
    }

    public VMBaseObject getDestinationHost() {
        return destinationHost;
    }

    public void setDestinationHost(VMBaseObject destinationHost) {
        this.destinationHost = destinationHost;
    }

    public VMDatastore getDatastore() {
        return datastore;
    }

    public void setDatastore(VMDatastore datastore) {
        this.datastore = datastore;
    }
}
