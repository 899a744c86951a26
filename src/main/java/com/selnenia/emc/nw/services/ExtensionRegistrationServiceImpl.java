package com.selnenia.emc.nw.services;

import com.selnenia.emc.nw.common.VSphereSDKFacade;
import com.vmware.vim25.Extension;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

/**
 * Extension Registration Service
 */
@Service
public class ExtensionRegistrationServiceImpl implements ExtensionRegistrationService {

    // Logger
    private static final Log log = LogFactory.getLog(ExtensionRegistrationServiceImpl.class);

    // Version Separators
    private static final String VERSION_SEPARATOR = "."; // Version Separator
    private static final String ESCAPED_VERSION_SEPARATOR = "\\."; // Escaped
                                                                   // Version
                                                                   // Separator

    /**
     * Register / Update vCenter Extension
     *
     * @param extension
     *            Extension
	 * @param serviceInstance ServiceInstance
     * @return boolean true If Successfully Registered / Updated, false
     *         Otherwise
     */
    @Override
    public boolean registerVcenterExtension(final Extension extension, final VSphereSDKFacade serviceInstance) {

        // Registered / Updated Status / Extension Key
        boolean registeredAndUpToDate = false;
        String extensionKey = null;

        try {

            // Find Currently Registered Extension (If Any)
            extensionKey = extension.getKey();
            
            Extension currentExtension = serviceInstance.findExtension(extensionKey);

            // Register Extension (If Not Currently Registered)
            if (currentExtension == null) {

                // Registering Extension
                log.info("Extension \"" + extensionKey + "\" Not Currently Registered - Registering...");
                serviceInstance.registerExtension(extension);

                registeredAndUpToDate = true;
                log.info("Successfully Registered \"" + extensionKey + "\" Extension (Version " + extension.getVersion() + ")");

            }

            // Extension Exists / Update Extension If Not Up To Date
            else if (extensionUpdateRequired(currentExtension.getVersion(), extension.getVersion())) {

                // Update the Extension.
                log.info("Extension \"" + extensionKey + "\" Currently Registered But Out Of Date (Version " + currentExtension.getVersion()
                    + ") - Updating...");

                /**
                 * Unregister extension first before updating with the same
                 */

                // Unregister Extension
                log.info("Unregistering first.");
                serviceInstance.unregisterExtension(extensionKey);

                // Re-Register Extension
                log.info("Registering again with new version");

                serviceInstance.registerExtension(extension);

                registeredAndUpToDate = true;

                log.info("Successfully Updated \"" + extensionKey + "\" Extension (Version " + extension.getVersion() + ")");
            } else {

                // Extension Registered / Already Up To Date - Take No
                // Action
                log.info("Extension \"" + extensionKey + "\" Currently Registered And Up To Date (Version " + currentExtension.getVersion() + ")");
            }
        } catch (Exception e) {
            // Failed To Register / Update Extension Exception
            log.error("Failed To Register / Update \"" + extensionKey + "\" Extension", e);
            registeredAndUpToDate = false;
        }

        // Return Registered / Updated Status
        return registeredAndUpToDate;
    }

    /**
     * Extension Update Required
     *
     * @param currentVersion
     *            Current Version
     * @param newVersion
     *            New Version
     * @return boolean true If Extension Requires Updating, false Otherwise
     */
    private boolean extensionUpdateRequired(final String currentVersion, final String newVersion) {

        // Attempt To Determine If Extension Update Required
        boolean updateRequired = false;

        try {

            // Compare Version Strings - Current Version Older Than / Same As
            // New Version? If So Perform Upgrade
            updateRequired = compareVersionStrings(currentVersion, newVersion) <= 0;

        } catch (Exception e) {
            // Failed To Determine Extension Upgrade Necessity
            log.error("Failed To Determine Extension Upgrade Necessity", e);
            updateRequired = false;
        }

        // Return Update Required Status
        return updateRequired;
    }

    /**
     * Compare Version Strings
     *
     * @param version1
     *            Version String 1
     * @param version2
     *            Version String 2
     * @return int Less Than 0 If Version 1 Older than Version 2 / Equal To 0 If
     *             Version 1 Same as Version 2 / Greater Than 0 If Version1
     *             Newer Than Version 2
     * @throws IllegalArgumentException
     *             If Either Argument Null / Empty or Non-Numeric
     */
    public static int compareVersionStrings(String version1, String version2) throws IllegalArgumentException {

        // Throw Exception If Either Argument Null / Empty
        if (StringUtils.isBlank(version1) || StringUtils.isBlank(version2)) {
            throw new IllegalArgumentException("Null / Empty Version Argument(s) Provided: version1=\"" + version1 + "\", version2=\"" + version2
                + "\"");
        }

        // Version Starts With "."? If So Then Prepend 0
        version1 = version1.replaceFirst("^" + ESCAPED_VERSION_SEPARATOR, "0" + ESCAPED_VERSION_SEPARATOR);
        version2 = version2.replaceFirst("^" + ESCAPED_VERSION_SEPARATOR, "0" + ESCAPED_VERSION_SEPARATOR);

        // Split Up Version Strings Into Version Number Components. Use
        // Associated Versions Arrays Lengths To Enable
        // Greatest Version Wins Selection.
        String[] version1Components = version1.split(ESCAPED_VERSION_SEPARATOR);
        String[] version2Components = version2.split(ESCAPED_VERSION_SEPARATOR);
        int numVersion1Components = version1Components.length;
        int numVersion2Components = version2Components.length;
        int minVersionComponents = (numVersion1Components > numVersion2Components ? numVersion2Components : numVersion1Components);

        // Check Each Version String Component and Return Associated Less
        // Than / Greater Than Status
        for (int i = 0; i < minVersionComponents; i++) {

            // Extract Individual Version Components Into Integer Values
            int version1Int = 0;
            int version2Int = 0;

            try {

                // Extract Individual Version Components Into Integer Values
                version1Int = Integer.parseInt(version1Components[i]);
                version2Int = Integer.parseInt(version2Components[i]);

            } // try

            catch (NumberFormatException nfe) {
                // Non Numeric Version Format String Passed To Method?
                throw new IllegalArgumentException("Non Numeric Version Argument(s) Provided: version1=\"" + version1 + "\", version2=\""
                    + version2 + "\"");

            } // catch

            // Version 1 Smaller Than Version 2 or Version 1 Larger Than Version
            // 2?
            if (version1Int != version2Int) {
                return (version1Int > version2Int ? 1 : -1);

            } // if

        } // for

        // If All Components Reviewed And No Difference Found - Check Longest
        // Number of Version Components To See
        // If Shortest Array Version Has Larger Number of Components and Report
        // On This Instead
        return (numVersion1Components == numVersion2Components ? 0 : (numVersion1Components > numVersion2Components ? 1 : -1));

    }
}
