/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model;

import java.util.Date;
import java.util.List;

/**
 * A workflow of a backup policy, as the UI lists it.
 */
public class BackupJob {
    private String name;
    private String policyName;
    private String groupName;
    private String uniqueId;
    private List<VMBaseObject> items;
    private int completedFailureCount;
    private int completedSuccessCount;
    private Date nextRunTime;
    private boolean enabled;
    private boolean lockedToEdit;
    private Date lastCompletedEndTime;
    private Date lastCompletedStartTime;
    private String status;
    private List<VMBaseObject> outOfDateItems;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public List<VMBaseObject> getItems() {
        return items;
    }

    public void setItems(List<VMBaseObject> items) {
        this.items = items;
    }

    public int getCompletedFailureCount() {
        return completedFailureCount;
    }

    public void setCompletedFailureCount(int completedFailureCount) {
        this.completedFailureCount = completedFailureCount;
    }

    public int getCompletedSuccessCount() {
        return completedSuccessCount;
    }

    public void setCompletedSuccessCount(int completedSuccessCount) {
        this.completedSuccessCount = completedSuccessCount;
    }

    public Date getNextRunTime() {
        return nextRunTime;
    }

    public void setNextRunTime(Date nextRunTime) {
        this.nextRunTime = nextRunTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLockedToEdit() {
        return lockedToEdit;
    }

    public void setLockedToEdit(boolean lockedToEdit) {
        this.lockedToEdit = lockedToEdit;
    }

    public Date getLastCompletedEndTime() {
        return lastCompletedEndTime;
    }

    public void setLastCompletedEndTime(Date lastCompletedEndTime) {
        this.lastCompletedEndTime = lastCompletedEndTime;
    }

    public Date getLastCompletedStartTime() {
        return lastCompletedStartTime;
    }

    public void setLastCompletedStartTime(Date lastCompletedStartTime) {
        this.lastCompletedStartTime = lastCompletedStartTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<VMBaseObject> getOutOfDateItems() {
        return outOfDateItems;
    }

    public void setOutOfDateItems(List<VMBaseObject> outOfDateItems) {
        this.outOfDateItems = outOfDateItems;
    }
}
