/*
 * Bridges the NetWorker REST adapters to the application's Backup and VMClient models. Backup
 * listing asks for a VM's full-level backups, optionally within a save-time range, loads devices,
 * volumes and pools only when at least one backup exists, converts each save set and keeps the
 * recoverable results. The VM lookups each map a VmwareVm through buildVmClient. The two list
 * methods throw VdrException on any failure, while the single-VM lookups log the error and return
 * null.
 */
package com.selnenia.emc.nw.business;

import com.selnenia.emc.nw.common.NwSaveSetComparator;
import com.emc.nw.common.exception.VdrException;
import com.emc.nw.common.nwrestapi.impl.BackupApi;
import com.emc.nw.common.nwrestapi.impl.GlobalApi;
import com.emc.nw.common.util.NWUtils;
import com.emc.nw.common.vi.util.NwRestConverter;
import com.emc.nw.model.Backup;
import com.emc.nw.model.VMClient;
import com.emc.nw.model.nwrestapi.BackupStatus;
import com.emc.nw.model.nwrestapi.Device;
import com.emc.nw.model.nwrestapi.NwRestApiInfo;
import com.emc.nw.model.nwrestapi.Pool;
import com.emc.nw.model.nwrestapi.VmwareVm;
import com.emc.nw.model.nwrestapi.VmwareVmList;
import com.emc.nw.model.nwrestapi.Volume;
import com.emc.nw.model.vcenter.UuidInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service("NwClientBusiness")
public class NwClientBusiness {
   private static final Log log = LogFactory.getLog(NwClientBusiness.class);
   /**
    * The adapters and converter are created once per service instance and used by every method.
    */
   private final GlobalApi globalAdapter = new GlobalApi();
   private final BackupApi backupAdapter = new BackupApi();
   private final NwRestConverter converter = new NwRestConverter();

   // Returns the recoverable full backups of the VM, sorted by save set
   public List<Backup> vmClientGetBackupsForClient(String uuid, String vCenterHost, NwRestApiInfo connInfo,
                                                   String toDate, String fromDate)
      throws VdrException {
      List<com.emc.nw.model.nwrestapi.Backup> realBackups = null;
      List<Backup> networkerBackupList = new ArrayList<Backup>();
      List<Device> devices = null;
      List<Volume> volumes = null;
      HashMap<String, Pool> pools = new HashMap<String, Pool>();

      try {
         String query = "";
         // A range filter is built if either date is non-empty, so a single empty bound still goes
         // into the range; for fromDate A and toDate B the query becomes
         // ?q=saveTime:['A'%20to%20'B']+AND+level:'Full', with the spaces URL-encoded.
         if (toDate.isEmpty() && fromDate.isEmpty()) {
            query = "?q=level:'Full'";
         } else {
            query = "?q=saveTime:['" + fromDate + "'%20to%20'" + toDate + "']+AND+level:'Full'";
         }

         realBackups = backupAdapter.getBackupsByVm(connInfo, vCenterHost, uuid, query);

         int nwNumSaveSets = realBackups.size();
         log.info("Found " + nwNumSaveSets + " backups.");

         // The device, volume and pool lookups are skipped when there are no backups, leaving
         // devices and volumes null and pools empty; the loop below then does not run.
         if (nwNumSaveSets > 0) {
            devices = globalAdapter.getDevices(connInfo);
            volumes = globalAdapter.getVolumes(connInfo);

            List<Pool> poolList = globalAdapter.getPools(connInfo);
            // Pools are keyed by name, so a later pool with a duplicate name replaces the earlier
            // one.
            for (Pool pool : poolList) {
               pools.put(pool.getName(), pool);
            }
         }

         for (com.emc.nw.model.nwrestapi.Backup realBackup : realBackups) {
            int numInstances = realBackup.getInstances().size();
            // A save set with no instances is logged and skipped rather than failing the whole
            // listing.
            if (numInstances <= 0) {
               log.error("Invalid save set - contains no instances: " + realBackup.getId());
               continue;
            }

            // One save set can convert to several Backup entries, and each one is filtered
            // separately below.
            List<Backup> instBackups = converter.convertNwBackupToBackup(realBackup, uuid, null, devices, volumes,
                                                                         pools);

            for (Backup currBackup : instBackups) {
               // Status is matched to the enum name ignoring case; any other status drops that
               // entry.
               if (currBackup.getStatus().equalsIgnoreCase(BackupStatus.RECOVERABLE.name())) {
                  networkerBackupList.add(currBackup);
               }
            }
         }

         // Sorting runs once, after every save set has been filtered.
         Collections.sort(networkerBackupList, new NwSaveSetComparator());

      } catch (Exception e) {
         // Any failure, including a null date, is thrown, so the caller answers "Fail" rather
         // than a partial or empty list.
         log.fatal("Could not retrieve list of completed save sets: " + e);
         throw new VdrException("Could not retrieve list of completed save sets: " + e.getMessage());
      }

      return networkerBackupList;
   }

   /**
    * Returns every backed-up VM of the vCenter. A failure is thrown, not returned as a partial or
    * empty list.
    */
   public List<VMClient> vmClientGetAllContainingBackups(String vCenterHostName, NwRestApiInfo connInfo)
      throws VdrException {
      List<VMClient> vmClientList = new ArrayList<VMClient>();

      try {
         VmwareVmList nwVmList = globalAdapter.getBackedUpVms(connInfo, vCenterHostName, "");
         // Each VM returned by NetWorker is mapped in the order the adapter lists them.
         for (VmwareVm nwVm : nwVmList.getVms()) {
            VMClient vmClient = buildVmClient(nwVm);
            vmClientList.add(vmClient);
         }
      } catch (Exception e) {
         log.fatal(
            "Could not retrieve clients with backups for vcenter '" + vCenterHostName + " from NetWorker: " + e);
         throw new VdrException("Could not retrieve clients with backups: " + e.getMessage());
      }
      return vmClientList;
   }

   public VMClient vmClientRetrieveByClientName(String vmName, NwRestApiInfo connInfo) {
      VMClient vmClient = null;
      // A null or empty name returns null without calling NetWorker; a lookup error is logged and
      // also returns null, so callers cannot tell a failure from a missing VM.
      if (vmName != null && vmName.length() > 0) {
         try {
            VmwareVm nwVm = globalAdapter.getNwVmForVCenterByName(connInfo, connInfo.getvCenter(), vmName);
            vmClient = buildVmClient(nwVm);
         } catch (Exception ex) {
            log.error("Error looking for client " + vmName + " : " + ex);
         }
      }
      return vmClient;
   }

   public VMClient vmClientRetrieveByClientUuid(String uuid, NwRestApiInfo connInfo) {
      VMClient vmClient = null;
      // Same contract as the name lookup: null or empty uuid, or any error, yields null.
      if (uuid != null && uuid.length() > 0) {
         try {
            // The vCenter comes from connInfo, unlike the list method, which takes the host name
            // as a parameter.
            VmwareVm nwVm = globalAdapter.getNwVmForVCenterByUuid(connInfo, connInfo.getvCenter(), uuid);
            vmClient = buildVmClient(nwVm);
         } catch (Exception ex) {
            log.error("Error looking for client " + uuid + " : " + ex);
         }
      }
      return vmClient;
   }

   private VMClient buildVmClient(VmwareVm nwVmClient) {
      VMClient vmClient = new VMClient();

      vmClient.setName(nwVmClient.getName());
      vmClient.setVcenterName(nwVmClient.getvCenterName());
      vmClient.setVmMoref(nwVmClient.getMorefId());
      vmClient.setFqName(nwVmClient.getHostname());
      vmClient.setUuid(nwVmClient.getUuid());
      // The VM uuid fills both the uuid and the instance uuid fields.
      vmClient.setInstanceUuid(nwVmClient.getUuid());
      vmClient.setOS(nwVmClient.getOsId());
      vmClient.setAnnotation(nwVmClient.getAnnotation());
      vmClient.setType(nwVmClient.getType());
      UuidInfo currInfo = NWUtils.getUuidInfo(nwVmClient.getUuid());
      // The last known path is set only when NWUtils returns info for the uuid; otherwise it stays
      // unset.
      if (currInfo != null) {
         vmClient.setLastKnownPath(currInfo.getPath());
      }

      return vmClient;
   }

}
