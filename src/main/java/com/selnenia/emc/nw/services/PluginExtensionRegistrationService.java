package com.selnenia.emc.nw.services;

import com.selnenia.emc.nw.common.VSphereSDKFacade;

import java.io.File;

/**
 * Extension Registration Service
 */
public interface PluginExtensionRegistrationService {

    // Extension Details
    String PLUGIN_COMPANY = "Dell EMC"; // Company
    String PLUGIN_KEY = "com.selnenia.emc.nw"; // Key
    String PLUGIN_VERSION = "19.11.0"; // Version
    String PLUGIN_DESCRIPTION = "VCUI - vSphere Data Protection NetWorker"; // Description
    String PLUGIN_LABEL = "NW Data Protection"; // Label

    // Plugin zip path

    String PLUGIN_URL = "vcui.zip"; // URL

    String REMOTE_PLUGIN_URL = "vcui/plugin.json";
    // Extension VC-Messages Directory
    String IL8N_MESSAGES_DIRECTORY_PATH = File.separator + "vc-messages";

    /**
     * Register vCenter Extension
     *
     * @param si Service Instance
     * @param host Host
     * @param port Port
     * @return boolean true If Successfully Registered / Updated, false Otherwise
     */
    boolean registerNWExtension(VSphereSDKFacade si, String host, long port);
}
