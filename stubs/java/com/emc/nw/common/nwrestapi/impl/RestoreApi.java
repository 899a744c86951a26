/*
 * Stand-in for the backup server's REST client library (not the maker's code), written from its
 * callers; it answers from the backup server stand-in, NwServerStandIn.
 */
package com.emc.nw.common.nwrestapi.impl;

import com.emc.nw.common.exception.VdrException;
import com.emc.nw.model.nwrestapi.Backup;
import com.emc.nw.model.nwrestapi.NwRestApiInfo;
import com.emc.nw.model.nwrestapi.VMwareVmOpRecover;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Recovers of VM backups.
 */
public class RestoreApi {

    /**
     * Sends a recover of one clone of a client's save set. True when the server holds that backup
     * and clone for that client, and the request is recorded; false otherwise.
     */
    public boolean recoverVmBackup(NwRestApiInfo info, String clientUuid, String saveSetId, String cloneId,
            VMwareVmOpRecover op) throws VdrException {
        NwServerStandIn.Data data = NwServerStandIn.check(info);
        Backup backup;
        try {
            backup = BackupApi.backup(data, saveSetId);
        } catch (VdrException e) {
            return false;
        }
        if (!backup.getClientUuid().equalsIgnoreCase(clientUuid)
                || backup.getInstances().stream().noneMatch(i -> i.getId().equals(cloneId))) {
            return false;
        }
        Map<String, Object> recover = new LinkedHashMap<>();
        recover.put("clientUuid", clientUuid);
        recover.put("saveSetId", saveSetId);
        recover.put("cloneId", cloneId);
        recover.put("request", op);
        NwServerStandIn.record("Recover started", recover);
        return true;
    }
}
