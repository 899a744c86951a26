package com.selnenia.emc.nw.services;

import com.selnenia.emc.nw.common.VSphereSDKFacade;
import com.emc.nw.common.extension.ExtensionBuilder;
import com.emc.nw.common.i18n.ScheduledPropertiesLoader;
import com.emc.nw.common.nwrestapi.impl.GlobalApi;
import com.emc.nw.common.util.IPAddressUtility;
import com.vmware.vim25.Extension;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

/**
 * Extension Registration Service
 */
@Service
public class PluginExtensionRegistrationServiceImpl implements PluginExtensionRegistrationService {
    // Extension Registration Service
    private final ExtensionRegistrationServiceImpl extensionRegistrationService = new ExtensionRegistrationServiceImpl();

    // Logger
    private static final Log log = LogFactory.getLog(PluginExtensionRegistrationServiceImpl.class);

    private final GlobalApi globalAdapter = new GlobalApi();

    /**
     * Register NW Extension
     *
     * @param si
     *            Service Instance
     * @param host
     *            host
     * @param port
     *            port
     * @return boolean true If Successfully Registered / Updated, false Otherwise
     */
    @Override
    public boolean registerNWExtension(final VSphereSDKFacade si, final String host, final long port) {

        // Register NW Extension
        boolean extensionRegistered = false;

        try {
            String nwVersion = globalAdapter.getVersion(host, port);
            String build = nwVersion.substring(nwVersion.lastIndexOf("."));
            int pos = StringUtils.ordinalIndexOf(nwVersion, ".", 3);
            String buildVersion = nwVersion.substring(0, pos) + build; // get
                                                                       // the
                                                                       // base
                                                                       // version
                                                                       // major.minor.sp1
                                                                       // plus
                                                                       // build

            // we divide the plug-in registration by the vCenter version. We only support format
            // x.x.x
            boolean isRemotePlugin = ExtensionRegistrationServiceImpl.compareVersionStrings(si.getAboutInfo().getApiVersion(), "6.7.1") > -1;

            // our sdks generate type without the https or port
            // we must use an https link.
            String formatIpAddress = IPAddressUtility.formatHostnameForURL(host);

            StringBuilder builder = new StringBuilder("https://");

            builder.append(formatIpAddress);

            builder.append(":");
            builder.append(port);
            builder.append("/");

            // client zip or plugin json
            if (isRemotePlugin) {
                builder.append(REMOTE_PLUGIN_URL);

            } else {
                builder.append(PLUGIN_URL);

            }

            String url = builder.toString();
            log.info("Plug-in url:" + url);

            log.debug("Build version: " + buildVersion);
            /*
             * Get the Task Ids.
             */
            List<String> taskIds = this.getTaskIds();

            /*
             * Get the Event Ids.
             */
            List<String> eventIds = this.getEventIds();

            /*
             * Get the Fault Ids.
             */
            List<String> faultIds = this.getFaultIds();

            // Create vCenter Extension
            ExtensionBuilder extensionBuilder = new ExtensionBuilder();
            Extension extension = extensionBuilder.company(PLUGIN_COMPANY) // Company
                .key(PLUGIN_KEY) // Key
                .version(buildVersion) // Version
                .description(PLUGIN_DESCRIPTION) // Description
                .label(PLUGIN_LABEL) // Label
                .url(url) // URL
                .vcenterIl8nMsgsPath(IL8N_MESSAGES_DIRECTORY_PATH)// VCenter
                                                                  // extension
                                                                  // path
                .taskIds(taskIds).eventIds(eventIds).faultIds(faultIds)
                .clientType(isRemotePlugin ? "vsphere-client-remote" : "vsphere-client-serenity").build();

            // Register / Update Extensions
            if (!extensionRegistrationService.registerVcenterExtension(extension, si)) {

                // Already Up To Date Or Registration Failed
                log.info("No need to create or reconfigure alarms");
            }

            // successfully Registered Extension
            extensionRegistered = true;

        } catch (Exception e) {
            // Failed To Register Extension
            log.error("Failed To Register Extension", e);
            extensionRegistered = false;
        }

        // Return Extension Registration Status
        return extensionRegistered;
    }

    /**
     * getTasks
     *
     * @return List<String> List<String> taskIds
     */
    private List<String> getTaskIds() {
        return Arrays.asList("com.selnenia.emc.nw.backup", "com.selnenia.emc.nw.edit.backup", "com.selnenia.emc.nw.restore",
        		"com.selnenia.emc.nw.integritycheck", "com.selnenia.emc.nw.scheduledbackup",
                "com.selnenia.emc.nw.replication.source", "com.selnenia.emc.nw.scheduledreplication.source",
                "com.selnenia.emc.nw.replication.source.specific",
                "com.selnenia.emc.nw.replication.destination", "com.selnenia.emc.nw.replication.recovery", 
                "com.selnenia.emc.nw.scheduledreplication.source.specific",
                "com.selnenia.emc.nw.scheduledreplication.destination",
                "com.selnenia.emc.nw.verification", "com.selnenia.emc.nw.scheduledverification",
                "com.selnenia.emc.nw.hardwareexpansion");
    }

    /**
     * getEventIds - loads the event ids from the event-messages properties file
     *
     * @return List<String> List<String> eventIds
     */
    private List<String> getEventIds() {

        // VCenter Extension Event Messages Properties File Path
        String eventMessagesPropertiesFilePath = IL8N_MESSAGES_DIRECTORY_PATH + File.separator + "event-messages";

        // Event Identifier Key Substring Representing Category (Removable
        // Key-Identifier As Event Ids)
        String EVENT_ID_KEY_SUBSTR = ".category";

        // Allocate Event Identifiers List
        List<String> eventIds = new ArrayList<String>();

        // Load Events Properties File To Extract Event
        // Identifiers
        try {

            // Allocate Scheduled Properties Messages File Loader
            ScheduledPropertiesLoader scheduledPropertiesLoader = new ScheduledPropertiesLoader(3600L,
                new String[]{eventMessagesPropertiesFilePath});

            // Load Messages Properties File To Retrieve The
            // Associated Event Identifiers
            Map<String, String> eventMessagePropertiesMap = scheduledPropertiesLoader.getPropertiesAsMap();

            // Load Event Identifiers From The Event Messages Properties Map
            // Skipping Key-Identifier Type
            for (String key : eventMessagePropertiesMap.keySet()) {

                // Get Index Of Key Identify During Processing Of Key Entries
                int index = key.lastIndexOf(EVENT_ID_KEY_SUBSTR);

                // Only need a single category key.
                if (index > -1) {

                    // Remove Key-Identifier As Event Ids
                    String eventId = key.substring(0, index);
                    eventIds.add(eventId);
                }
            }
        } // try
        catch (Exception e) {

            // Failed To Find Properties File Exception
            log.error("Failed To Load Event Ids From \"" + eventMessagesPropertiesFilePath + "\" Properties File", e);
        }

        // Return Registered Event Identifiers
        return eventIds;
    }

    /**
     * getFaultIds
     *
     * @return List<String> List<String> faultIds
     */
    private List<String> getFaultIds() {

        return Arrays.asList("com.selnenia.emc.nw.fault.taskfault", "com.selnenia.emc.nw.fault.dat.performance.failed");
    }
}
