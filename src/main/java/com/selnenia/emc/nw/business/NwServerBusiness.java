/*
 * Exposes two NetWorker operations as a Spring service: reading the NetWorker server version
 * through the GlobalApi adapter, and registering the NetWorker plugin as an extension in a
 * vCenter. Registration opens a logged-in vSphere SDK session with the caller's vCenter
 * credentials. It passes that session, the appliance host and the port to the plugin registration
 * service, then logs the session out. A failure on either path is logged and rethrown as a
 * RestException carrying the underlying message.
 */
package com.selnenia.emc.nw.business;

import com.selnenia.emc.nw.common.VSphereSDKFacade;
import com.selnenia.emc.nw.model.RestException;
import com.selnenia.emc.nw.services.PluginExtensionRegistrationServiceImpl;
import com.emc.nw.common.nwrestapi.impl.GlobalApi;
import com.emc.nw.common.util.IPAddressUtility;
import com.emc.nw.model.parameters.vcenter.VCenterRegisterPluginInput;

import jakarta.xml.ws.WebServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service("NwServerBusiness")
public class NwServerBusiness {

    private static final Log log = LogFactory.getLog(NwServerBusiness.class);

    private final PluginExtensionRegistrationServiceImpl pluginExtensionRegistrationService = new PluginExtensionRegistrationServiceImpl();

    private final GlobalApi globalAdapter = new GlobalApi();

    /**
     * Return text string of the NW version
     * 
     * @param applianceHost
     * @param port
     * @return
     * @throws RestException
     */
    public String getVersion(String applianceHost, String port) throws RestException {
        String retVal = "";
        try {
            // The port string is parsed here, so a non-numeric port raises NumberFormatException,
            // which the catch below turns into a RestException like any adapter failure.
            retVal = globalAdapter.getVersion(applianceHost, Long.valueOf(port));
        } catch (Exception e) {
            log.error("Couldn't get version info for NetWorker server: " + e.getMessage());
            throw new RestException(e.getMessage());
        }
        return retVal;
    }

    /**
     * Register NW Plugin in vCenter
     * 
     * @param param
     * @param appliance
     * @param port
     * @return
     * @throws RestException
     */
    public boolean registerPlugin(VCenterRegisterPluginInput param, String appliance, final long port) throws RestException {
        boolean isRegistered = false;

        // The host is reformatted for use inside a URL before it reaches the facade, which builds
        // its SDK address from it.
        String host = IPAddressUtility.formatHostnameForURL(param.getHost());
        // The debug line lists the host, user and both ports but leaves out the password.
        if (log.isDebugEnabled()) {
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Attempting To Create VSphereSDK ServiceInstance:")
                    .append("  Host=\"").append(host).append('"')
                    .append(", UserName=\"").append(param.getUser()).append('"')
                    .append(", HttpPort=").append(param.getHttpPort()).append('"')
                    .append(", HttpsPort=").append(param.getHttpsPort()).append('"');
            log.debug(stringBuilder.toString());
        }
        VSphereSDKFacade vSphereSDK = null;
        try {
            // Constructing the facade connects and logs in at once, so connection, TLS and login
            // faults all surface here.
            vSphereSDK = new VSphereSDKFacade(host, param.getUser(), param.getPw(), param.getHttpPort(), param.getHttpsPort());
        } catch (WebServiceException e) {
            // Joins the fault's message with its cause's message, with no separator, so a wrapped
            // transport or TLS error reaches the caller.
            String detailMessage = "" + e.getMessage();
            if (e.getCause() != null) {
                detailMessage += e.getCause().getMessage();
            }
            log.error("VSphereSDKFacade connect Failed " + e);
            RestException re = new RestException();
            re.setErrMsg(detailMessage);
            throw re;
        } catch (Exception e) {
            log.error("Error: ", e);
            RestException re = new RestException();
            re.setErrMsg(e.getMessage());
            throw re;
        }
        try {
            log.info("Registering NW Plugin for vCenter: " + param.getHost());
            isRegistered = pluginExtensionRegistrationService.registerNWExtension(vSphereSDK, appliance, port);
        } catch (Exception ex) {
            log.error(ex);
            throw new RestException(ex.getMessage());
        } finally {
            // Runs whether or not registration succeeded, so the vCenter session opened above is
            // logged out on both paths.
            vSphereSDK.disconnect();
            vSphereSDK = null;
        }
        return isRegistered;
    }

}
