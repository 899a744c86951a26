/*
 * Stand-in for a vCenter (a host, not rebuilt): a CXF JAX-WS endpoint of VimPortType over HTTPS at
 * https://localhost:<port>/sdk, with a key pair that keytool makes (CN=localhost, SAN localhost and
 * 127.0.0.1). It checks the login, keeps the registered extensions in memory and prints each
 * registration and removal. Test scope only: start it with
 *   mvn -q test-compile exec:java -Dvcenter.args="PORT USER PASSWORD API_VERSION"
 */
package com.vmware.vim25;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;

import org.apache.cxf.BusFactory;
import org.apache.cxf.configuration.jsse.TLSServerParameters;
import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxws.JaxWsServerFactoryBean;
import org.apache.cxf.transport.http_jetty.JettyHTTPServerEngineFactory;

/**
 * A vCenter's session and extension managers.
 */
public class VCenterStandIn implements VimPortType {
    public static final File KEY_STORE = new File("target/vcenter-standin.p12");
    /** The stand-in's certificate as a trusted entry, for -Djavax.net.ssl.trustStore. */
    public static final File TRUST_STORE = new File("target/vcenter-standin-trust.p12");
    public static final String STORE_PASSWORD = "changeit";

    private final String user;
    private final String password;
    private final String apiVersion;
    /**
     * Registered extensions live only in this map and are lost when the process ends, unlike
     * vCenter, which keeps them across restarts.
     */
    private final Map<String, Extension> extensions = new ConcurrentHashMap<>();
    private Server server;

    public VCenterStandIn(String user, String password, String apiVersion) {
        this.user = user;
        this.password = password;
        this.apiVersion = apiVersion;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("Arguments: PORT USER PASSWORD API_VERSION");
            System.exit(2);
        }
        new VCenterStandIn(args[1], args[2], args[3]).start(Integer.parseInt(args[0]));
        System.out.println("vCenter stand-in (API " + args[3] + ") at https://localhost:" + args[0] + "/sdk; trust store "
                + TRUST_STORE.getAbsolutePath() + " (password " + STORE_PASSWORD + ")");
        Thread.currentThread().join();
    }

    public void start(int port) throws Exception {
        if (!KEY_STORE.isFile()) {
            KEY_STORE.getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "vcenter", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                    "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", KEY_STORE.getPath(),
                    "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keys.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("vcenter", keys.getCertificate("vcenter"));
        try (OutputStream out = new FileOutputStream(TRUST_STORE)) {
            trust.store(out, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, STORE_PASSWORD.toCharArray());
        TLSServerParameters tls = new TLSServerParameters();
        tls.setKeyManagers(kmf.getKeyManagers());
        BusFactory.getDefaultBus().getExtension(JettyHTTPServerEngineFactory.class).setTLSServerParametersForPort(port, tls);
        JaxWsServerFactoryBean factory = new JaxWsServerFactoryBean();
        factory.setServiceClass(VimPortType.class);
        factory.setServiceBean(this);
        factory.setAddress("https://localhost:" + port + "/sdk");
        server = factory.create();
    }

    public void stop() {
        server.destroy();
    }

    public Map<String, Extension> getExtensions() {
        return extensions;
    }

    private static ManagedObjectReference ref(String type) {
        ManagedObjectReference ref = new ManagedObjectReference();
        ref.setType(type);
        ref.setValue(type);
        return ref;
    }

    @Override
    public ServiceContent retrieveServiceContent(ManagedObjectReference _this) {
        AboutInfo about = new AboutInfo();
        about.setFullName("vCenter stand-in " + apiVersion);
        about.setApiType("VirtualCenter");
        about.setVersion(apiVersion);
        about.setApiVersion(apiVersion);
        // Only the session and extension managers and a few about fields are set; a real vCenter
        // also names the root folder, property collector and other managers, which stay null here.
        ServiceContent content = new ServiceContent();
        content.setSessionManager(ref("SessionManager"));
        content.setExtensionManager(ref("ExtensionManager"));
        content.setAbout(about);
        return content;
    }

    @Override
    public UserSession login(ManagedObjectReference _this, String userName, String password, String locale)
            throws InvalidLoginFaultMsg {
        // Login accepts only the one user and password given to the constructor, and the key is
        // the hex of System.nanoTime(); no session is stored, so later calls work without login,
        // where vCenter rejects them as not authenticated.
        if (!user.equals(userName) || !this.password.equals(password)) {
            throw new InvalidLoginFaultMsg("Cannot complete login due to an incorrect user name or password.", new MethodFault());
        }
        UserSession session = new UserSession();
        session.setKey(Long.toHexString(System.nanoTime()));
        session.setUserName(userName);
        return session;
    }

    /**
     * Logout does nothing here, while vCenter ends the session.
     */
    @Override
    public void logout(ManagedObjectReference _this) {
    }

    @Override
    public Extension findExtension(ManagedObjectReference _this, String extensionKey) {
        return extensions.get(extensionKey);
    }

    @Override
    public void registerExtension(ManagedObjectReference _this, Extension extension) throws RuntimeFaultFaultMsg {
        if (extensions.putIfAbsent(extension.getKey(), extension) != null) {
            throw new RuntimeFaultFaultMsg("Extension " + extension.getKey() + " is already registered", new MethodFault());
        }
        System.out.println("Registered extension " + extension.getKey() + " version " + extension.getVersion()
                + " client type " + extension.getClientType() + " url " + extension.getUrl());
    }

    @Override
    public void unregisterExtension(ManagedObjectReference _this, String extensionKey) throws NotFoundFaultMsg {
        Extension removed = extensions.remove(extensionKey);
        if (removed == null) {
            throw new NotFoundFaultMsg("Extension " + extensionKey + " is not registered", new MethodFault());
        }
        System.out.println("Unregistered extension " + extensionKey + " version " + removed.getVersion());
    }
}
