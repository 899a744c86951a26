/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.parameters.backupjob;

import com.emc.nw.model.nwrestapi.NwRestApiInfo;

/**
 * A workflow to start.
 */
public class BackupJobStartInput {
    private NwRestApiInfo connInfo;
    private String backupJobPolicyName;
    private String backupJobName;
    private Boolean onlyOutOfDate;

    public NwRestApiInfo getConnInfo() {
        return connInfo;
    }

    public void setConnInfo(NwRestApiInfo connInfo) {
        this.connInfo = connInfo;
    }

    public String getBackupJobPolicyName() {
        return backupJobPolicyName;
    }

    public void setBackupJobPolicyName(String backupJobPolicyName) {
        this.backupJobPolicyName = backupJobPolicyName;
    }

    public String getBackupJobName() {
        return backupJobName;
    }

    public void setBackupJobName(String backupJobName) {
        this.backupJobName = backupJobName;
    }

    public Boolean getOnlyOutOfDate() {
        return onlyOutOfDate;
    }

    public void setOnlyOutOfDate(Boolean onlyOutOfDate) {
        this.onlyOutOfDate = onlyOutOfDate;
    }
}
