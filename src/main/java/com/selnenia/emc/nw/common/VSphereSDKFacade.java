/*
 * Opens and holds one logged-in vSphere SDK (vim25) session to a vCenter through a CXF SOAP client
 * and offers extension lookup, registration and removal on it. Construction runs connect at once.
 * connect builds TLS trust from the VCUI truststore, points the port at the server's /sdk URL,
 * fetches the ServiceInstance content and logs in. Later calls use the extension or session
 * manager from that content. disconnect logs out and clears the port, after which the extension
 * calls no longer work until connect runs again.
 */
package com.selnenia.emc.nw.common;

import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.Extension;
import com.vmware.vim25.InvalidLocaleFaultMsg;
import com.vmware.vim25.InvalidLoginFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.NotFoundFaultMsg;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.UserSession;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VimService;

import jakarta.xml.ws.BindingProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.configuration.jsse.TLSClientParameters;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.transport.http.HTTPConduit;

public class VSphereSDKFacade {

    /**
     * Fixed reference to the root ServiceInstance object, the entry point from which the service
     * content is retrieved.
     */
    ManagedObjectReference SVC_INST_REF = new ManagedObjectReference();
    VimService vimService = null;
    VimPortType vimPort = null;
    ServiceContent serviceContent = null;
    UserSession userSession = null;

    private String serverName = null;
    private String userName = null;
    private String password = null;
    private String httpsPort = null;

    private static final Log logger = LogFactory.getLog(VSphereSDKFacade.class);

    public VSphereSDKFacade(String serverName, String userName, String password, String httpPort, String httpsPort) throws RuntimeFaultFaultMsg, InvalidLocaleFaultMsg, InvalidLoginFaultMsg, IOException,
            GeneralSecurityException {
        this.userName = userName;
        this.password = password;
        this.serverName = serverName;
        this.httpsPort = httpsPort;
        connect();
    }

    public void connect() throws RuntimeFaultFaultMsg, InvalidLocaleFaultMsg, InvalidLoginFaultMsg, IOException, GeneralSecurityException {
        // Trust managers validating against the vCenter certificates installed in the VCUI truststore
        TrustManager[] trustManagers = loadTrustManagers();

        SVC_INST_REF.setType("ServiceInstance");
        SVC_INST_REF.setValue("ServiceInstance");

        vimService = new VimService();
        vimPort = vimService.getVimPort();

        Map<String, Object> ctxt = ((BindingProvider) vimPort).getRequestContext();

        ctxt.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, getUrl());
        // Keeps the session cookie from login on later calls through this port, which is what lets
        // those calls run as the logged-in user.
        ctxt.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);

        // TLS has to be configured on the conduit before the first remote call below.
        setupTLSWithNoTrustStore(trustManagers);

        // The service content supplies the session and extension managers that login and every
        // extension call need.
        serviceContent = vimPort.retrieveServiceContent(SVC_INST_REF);

        userSession = vimPort.login(serviceContent.getSessionManager(), userName, password, null);

        printInfo();
    }

    private void setupTLSWithNoTrustStore(TrustManager[] trustManagers) throws FileNotFoundException, IOException, GeneralSecurityException {
        HTTPConduit httpConduit = (HTTPConduit) ClientProxy.getClient(vimPort).getConduit();
        TLSClientParameters tlsClientParams = new TLSClientParameters();
        tlsClientParams.setTrustManagers(trustManagers);
        httpConduit.setTlsClientParameters(tlsClientParams);

    }

    /**
     * When the truststore file is missing, ks stays null and the factory falls back to the JVM's
     * default trust store instead of the VCUI certificates.
     */
    private static TrustManager[] loadTrustManagers() throws IOException, GeneralSecurityException {
        KeyStore ks = null;
        File tsFile = new File(VCenterSSLCertificatesManager.VCUI_TS_FILE);
        if (tsFile.isFile()) {
            ks = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(tsFile)) {
                ks.load(in, VCenterSSLCertificatesManager.VCUI_TS_PASSWORD.toCharArray());
            }
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        return tmf.getTrustManagers();
    }

    private String getUrl() {
        return "https://" + serverName + (StringUtils.isEmpty(httpsPort) ? "" : (":" + httpsPort)) + "/sdk";
    }

    public void disconnect() {
        try {
            // Logout faults are only logged, and the port is cleared in either case.
            vimPort.logout(serviceContent.getSessionManager());
        } catch (RuntimeFaultFaultMsg e) {
            logger.warn("Vimport disconnection failed. " + e);
        } finally {
            userSession = null;
            vimPort = null;
        }
    }

    public ManagedObjectReference getSessionManager() {
        return serviceContent.getSessionManager();
    }

    public UserSession getCurrentSession() {
        return userSession;
    }

    public Extension findExtension(String extensionKey) throws RuntimeFaultFaultMsg {
        // Looked up by key through the extension manager; the result is logged whatever it is.
        Extension extn = vimPort.findExtension(serviceContent.getExtensionManager(), extensionKey);
        logger.info("EXTENSION INFO: " + extn);
        return extn;
    }

    public void unregisterExtension(String extensionKey) throws NotFoundFaultMsg, RuntimeFaultFaultMsg {
        vimPort.unregisterExtension(serviceContent.getExtensionManager(), extensionKey);
    }

    public void registerExtension(Extension extension) throws RuntimeFaultFaultMsg {
        vimPort.registerExtension(serviceContent.getExtensionManager(), extension);
    }

    private void printInfo() {
        logger.info("User Session: " + userSession);
        logger.info(serviceContent.getAbout().getFullName());
        logger.info("Server type is " + serviceContent.getAbout().getApiType());
        logger.info("API version is " + serviceContent.getAbout().getVersion());
    }

    public AboutInfo getAboutInfo() {
        return serviceContent.getAbout();
    }

}
