/*
 * Fetches vCenter server certificates over TLS and installs the ones a user approves into the VCUI
 * truststore file, which VSphereSDKFacade later loads to validate its SDK connections.
 * fetchvCenterCertificates runs a handshake against each host using the truststore's current
 * contents. It records the presented chain in a static cache keyed by host name and returns
 * readable fingerprints for display. installvCenterCertificatesToTrustStore then writes the cached
 * leaf certificate of each named host into the truststore and clears those cache entries. The
 * install step therefore depends on an earlier fetch for the same host names, and both caches are
 * shared by every instance.
 */
package com.selnenia.emc.nw.common;

import com.emc.nw.model.vcenter.SSLCertificatesRequest;
import com.emc.nw.model.vcenter.SSLHost;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VCenterSSLCertificatesManager {

    private static final Log logger = LogFactory.getLog(VCenterSSLCertificatesManager.class);

    private static final char FS = File.separatorChar;

    // Main truststore for the complete VCUI tool, located at "$CATALINA_HOME/conf/vcui.truststore".
    private static final String VCUI_TS_HOME = System.getProperty("catalina.home") + FS + "conf";
    /**
     * Read by VSphereSDKFacade as well, so moving this file changes which certificates SDK
     * connections trust.
     */
    public static final String VCUI_TS_FILE = VCUI_TS_HOME + FS + "vcui.truststore";
    public static final String VCUI_TS_PASSWORD = "";

    private static final String VC_COMMUNICATE_ERR_MSG = "Could not get vCenter certificate. Check if the port number is valid.";
    private static final String VC_COMMUNICATE_ERR_CODE = "VCENTER_COMMUNICATION_ERROR";
    private static final String PARTIAL_ERR_MSG = "Encountered errors with one or more vCenters";
    private static final String PARTIAL_ERR_MSG_CODE = "PARTIAL_ERRORS";
    private static final String INTERNAL_ERR_MSG = "Internal server error occurred. See server logs for more information.";
    private static final String INTERNAL_ERR_MSG_CODE = "VCENTER_COMMUNICATION_ERROR";

    /**
     * Last SSLHost seen for each host name; supplies the port when a later request leaves it
     * empty.
     */
    private static final Map<String, SSLHost> VC_INFO_CACHE = new HashMap<String, SSLHost>();
    /**
     * Handshake results per host name, filled by fetch and consumed by install; an entry is reused
     * only while its port matches the request.
     */
    private static final Map<String, SSLHandshakeResult> VC_CERTIFICATES_CACHE = new HashMap<String, SSLHandshakeResult>();

    /**
     * Outcome of one handshake: the chain the server presented, null when none was received, and
     * whether that chain validated against the truststore.
     */
    private static class SSLHandshakeResult {
        SSLHost host;
        X509Certificate[] chain = null;
        boolean certAlreadyTrusted = false;

        SSLHandshakeResult(SSLHost _host, X509Certificate[] _chain, boolean _certAlreadyTrusted) {
            host = _host;
            chain = _chain;
            certAlreadyTrusted = _certAlreadyTrusted;
        }
    }

    /**
     * Serialized to the UI; errorMessage and errorCode describe the batch as a whole, while each
     * SSLHost carries its own error.
     */
    public static class ResponseToUI {
        @JsonProperty
        public List<SSLHost> vCenters = null;
        @JsonProperty
        public String errorMessage = null;
        @JsonProperty
        public String errorCode = null;
    }

    /**
     * Close failures are only logged, so cleanup in finally blocks never replaces an earlier
     * exception.
     */
    private static void close(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            logger.warn(e.getMessage());
        }
    }

    private static void createNewTs(String trustStoreName, String password) {
        OutputStream out = null;
        try {
            final char[] phrase = StringUtils.isEmpty(password) ? "".toCharArray() : password.toCharArray();

            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream initializes an empty keystore, which is then written out
            // as the new truststore file.
            ks.load(null, phrase);
            ks.store((out = new FileOutputStream(trustStoreName)), phrase);

        } catch (Exception e) {
            // Failures are printed and not rethrown; if the file was not written, the later load
            // in fetch fails and is reported as a per-host error.
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private static void setPermissions(File vcuiTs) {
        // Clears read and write for everyone, then grants both back to the owner only; the POSIX
        // step below sets the same owner-only mode where the file system supports it.
        vcuiTs.setWritable(false, false);
        vcuiTs.setReadable(false, false);
        vcuiTs.setWritable(true, true);
        vcuiTs.setReadable(true, true);
        try {
            // applying additional security using posix file permissions.
            Set<PosixFilePermission> perms = new HashSet<PosixFilePermission>();
            perms.add(PosixFilePermission.OWNER_READ);
            perms.add(PosixFilePermission.OWNER_WRITE);
            // Results in owner read and write only (rw-------); file systems without POSIX
            // attributes throw here, and that is only logged.
            Files.setPosixFilePermissions(vcuiTs.getCanonicalFile().toPath(), perms);
        } catch (Exception e) {
            logger.warn("Could not update file posix permissions for file " + vcuiTs.getName() + ". " + e.getMessage() + ". Looks like posix file permissions not supported.");
        }

    }

    /**
     * Returns every requested host with certificate details, an already-trusted flag or an error;
     * a failing host does not stop the loop over the others.
     */
    public synchronized ResponseToUI fetchvCenterCertificates(final SSLCertificatesRequest inputs) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException,
            KeyManagementException {

        List<SSLHost> vCenters = inputs.getvCenters();
        boolean isForceFetchCertificates = inputs.isForceFetchCertificates();

        File vcuiTs = new File(VCUI_TS_FILE);
        if (!vcuiTs.isFile()) {
            createNewTs(VCUI_TS_FILE, null);
            setPermissions(vcuiTs);
        }

        ResponseToUI resp = new ResponseToUI();

        for (SSLHost vc : vCenters) {
            // An empty port falls back to the port last used for this host name, or 443 if the
            // host has not been seen.
            vc.setPort(StringUtils.isEmpty(vc.getPort()) ? getPortFromVcInfoCache(vc.getHostName()) : vc.getPort());
            updateVcInfoCache(vc);

            InputStream in = null;
            try {
                in = new FileInputStream(vcuiTs);
                final KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
                ks.load(in, VCUI_TS_PASSWORD.toCharArray());

                // Unless a refetch is forced, an existing alias counts as trusted without
                // contacting the host, and no certificate string is set.
                if (!isForceFetchCertificates && ks.containsAlias(alias(vc.getHostName()))) {
                    vc.setCertificateAlreadyTrusted(true);
                } else {

                    SSLHandshakeResult res = null;

                    // A cached handshake is reused only when it was made against the same port;
                    // for example, a cached result for 443 is ignored when 8443 is requested, and
                    // the new result replaces it.
                    if (vcCertCache().containsKey(vc.getHostName()) && vcCertCache().get(vc.getHostName()).host.getPort().equals(vc.getPort())) {
                        res = vcCertCache().get(vc.getHostName());
                    } else {
                        res = sslHandshake(ks, vc);
                        vcCertCache().put(vc.getHostName(), res);
                    }

                    vc.setCertificateAlreadyTrusted(res.certAlreadyTrusted);
                    vc.setCertificateString(constructCertificateString(res.chain));
                }

            } catch (ConnectException e) {
                // A refused connection marks only this host as a communication error and flags the
                // batch as partial.
                logger.debug(e);
                vc.setErrorMessage(VC_COMMUNICATE_ERR_MSG);
                vc.setErrorCode(VC_COMMUNICATE_ERR_CODE);
                resp.errorMessage = PARTIAL_ERR_MSG;
                resp.errorCode = PARTIAL_ERR_MSG_CODE;
            } catch (Exception e) {
                // Any other failure marks the host and the batch with the internal error; when
                // several hosts fail, the last one decides the batch-level message.
                logger.warn(e);
                vc.setErrorMessage(INTERNAL_ERR_MSG);
                vc.setErrorCode(INTERNAL_ERR_MSG_CODE);
                resp.errorMessage = INTERNAL_ERR_MSG;
                resp.errorCode = INTERNAL_ERR_MSG_CODE;
            } finally {
                close(in);
            }
        }

        // The SSLHost objects passed in are returned, now filled with ports, certificates and
        // errors.
        resp.vCenters = vCenters;
        return resp;

    }

    private static Map<String, SSLHandshakeResult> vcCertCache() {
        return VC_CERTIFICATES_CACHE;
    }

    /**
     * For each certificate in the chain, adds subject, issuer and SHA-1 and MD5 fingerprints, then
     * appends the full text of the first certificate; a null or empty chain gives an empty string.
     */
    private static String constructCertificateString(X509Certificate[] chain) throws NoSuchAlgorithmException, CertificateEncodingException {

        if (chain == null || chain.length == 0) {
            return "";
        }
        final StringBuilder certInfo = new StringBuilder();
        final MessageDigest sha1 = MessageDigest.getInstance("SHA1");
        final MessageDigest md5 = MessageDigest.getInstance("MD5");
        for (int i = 0; i < chain.length; i++) {
            X509Certificate cert = chain[i];
            certInfo.append("Subject:" + cert.getSubjectDN() + "\n");
            certInfo.append("Issuer: " + cert.getIssuerDN() + "\n");
            sha1.update(cert.getEncoded());
            // digest() also resets the instance, so each fingerprint covers only that
            // certificate's encoding.
            certInfo.append("sha1: " + toHexString(sha1.digest()) + "\n");
            md5.update(cert.getEncoded());
            certInfo.append("md5: " + toHexString(md5.digest()) + "\n");
        }

        certInfo.append(chain[0]);

        return certInfo.toString();
    }

    private static void updateVcInfoCache(SSLHost vCenter) {
        VC_INFO_CACHE.put(vCenter.getHostName(), vCenter);
    }

    private static String getPortFromVcInfoCache(String vcName) {
        SSLHost vc = VC_INFO_CACHE.get(vcName);
        if (vc != null) {
            return vc.getPort();
        }
        return HTTPS_PORT;
    }

    /**
     * Loads the truststore, adds each host's cached leaf certificate and writes the file once. A
     * load or store error aborts the whole call, while a host without a cached chain only fails
     * itself.
     */
    public synchronized ResponseToUI installvCenterCertificatesToTrustStore(List<SSLHost> vCenters) throws Exception {
        ResponseToUI resp = new ResponseToUI();
        resp.vCenters = vCenters;

        File vcuiTs = null;

        KeyStore ks = null;
        InputStream in = null;
        final char[] passPhrase = VCUI_TS_PASSWORD.toCharArray();
        try {
            vcuiTs = new File(VCUI_TS_FILE);
            logger.debug("Loading the KeyStore " + vcuiTs);

            in = new FileInputStream(vcuiTs);
            ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(in, passPhrase);
        } finally {
            close(in);
        }
        OutputStream out = null;
        try {
            for (SSLHost vCenter : vCenters) {
                installCertificate(ks, vCenter);
            }
            // Stored only after all hosts have been processed, so the file is written once per
            // call.
            ks.store((out = new FileOutputStream(vcuiTs)), passPhrase);
            for (SSLHost vCenter : vCenters) {
                // Hosts without a cached chain were not installed and keep their failure.
                vCenter.setCertificateInstallSuccess(vcCertCache().containsKey(vCenter.getHostName()) && vcCertCache().get(vCenter.getHostName()).chain != null);
                // Removing the entry means a later install for this host needs a fresh fetch
                // first.
                vcCertCache().remove(vCenter.getHostName());
            }
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            logger.error(e);
            throw new Exception(e);
        } finally {
            close(out);
        }

        return resp;
    }

    /*
     * Adds the certificate cached from an earlier SSL handshake with the host to the given keystore.
     * If no certificate was cached for the host, the host is marked as failed.
     */
    private static SSLHost installCertificate(KeyStore ks, SSLHost host) throws KeyStoreException, NoSuchAlgorithmException, CertificateEncodingException {

        // A port whose integer value is zero or less is replaced by 443.
        host.port = (host.getIntPort() <= 0 ? HTTPS_PORT : host.port);

        // Check the cache.
        if (vcCertCache().containsKey(host.getHostName()) && vcCertCache().get(host.getHostName()).chain != null) {
            final X509Certificate[] chain = vcCertCache().get(host.getHostName()).chain;
            logger.debug(chain.length + " number of certificate(s) received from host:");
            final String certAlias = alias(host.hostName); // somehow uniquely name each item in certificate alias
            // Only the first certificate of the chain, the one the server presented for itself, is
            // trusted; the rest of the chain is not stored.
            ks.setCertificateEntry(certAlias, chain[0]);
            logger.debug(constructCertificateString(chain));
            logger.debug("Adding to keystore 'vcui.truststore' the certificate using alias name, '" + certAlias + "'");
            return host;
        }

        host.setCertificateInstallSuccess(false);
        host.setErrorMessage("Certificate for vCenter could not be found.");

        return host;
    }

    /**
     * Truststore entry name for a host: for example, host vcA becomes vcA_1, so a later install
     * for the same host overwrites that entry.
     */
    private static String alias(String name) {
        return name + "_1";
    }

    private static final char HEXDIGITS[] = "0123456789abcdef".toCharArray();

    /**
     * Two lowercase hex digits and a space per byte; for example, bytes 0x0A and 0xFF give "0a ff
     * ". Masking with 0xff turns the sign-extended int back into 0..255 before indexing.
     */
    private static String toHexString(byte bytes[]) {
        StringBuilder builder = new StringBuilder(bytes.length * 3);
        for (int byt : bytes) {
            byt &= 0xff;
            builder.append(HEXDIGITS[byt >> 4]);
            builder.append(HEXDIGITS[byt & 0xf]);
            builder.append(' ');
        }
        return builder.toString();
    }

    private static final String HTTPS_PORT = "443";

    /**
     * Connects with trust checked against the given truststore, so a completed handshake means the
     * host is already trusted; a rejected handshake still yields the chain captured by the
     * wrapping trust manager.
     */
    private static SSLHandshakeResult sslHandshake(KeyStore ks, SSLHost host) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException, UnknownHostException, IOException {

        SSLContext context = SSLContext.getInstance("TLS");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        // Wraps the first trust manager the factory returns; the wrapper is the only one the
        // context uses.
        X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
        CertificateSavingTrustManager trustMgr = new CertificateSavingTrustManager(defaultTrustManager);
        context.init(null, new TrustManager[] { trustMgr }, null);
        SSLSocketFactory factory = context.getSocketFactory();
        logger.debug("Trying to open connection to " + host.hostName + ":" + host.port);
        SSLSocket socket = (SSLSocket) factory.createSocket(host.hostName, host.getIntPort());
        // Ten-second read timeout, so a host that accepts the connection but never answers cannot
        // hold the synchronized fetch for long.
        socket.setSoTimeout(10000);

        boolean certAlreadyTrusted = false;
        try {
            logger.debug("Starting SSL handshake");
            socket.startHandshake();
            certAlreadyTrusted = true;
            logger.debug("Certificate is already trusted");
        } catch (SSLException e) {
            // An SSLException here is not treated as an error: certAlreadyTrusted stays false and
            // the saved chain is still returned.
            logger.debug(e);
        } finally {
            close(socket);
        }

        X509Certificate[] chain = trustMgr.chain;

        if (chain == null) {
            logger.debug("Could not obtain certificate chain of the host");
        }

        return new SSLHandshakeResult(host, chain, certAlreadyTrusted);
    }

    /*********************************************************************************************
     * Remembers the server certificate chain and delegates the trust check to the wrapped trust manager
     *********************************************************************************************/

    private static class CertificateSavingTrustManager implements X509TrustManager {

        private final X509TrustManager trustMgr;

        private X509Certificate[] chain;

        CertificateSavingTrustManager(X509TrustManager tm) {
            this.trustMgr = tm;
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // The chain is saved before delegating, so it is kept even when the wrapped manager
            // rejects it and the handshake fails.
            this.chain = chain;
            this.trustMgr.checkServerTrusted(chain, authType);
        }
    }

}
