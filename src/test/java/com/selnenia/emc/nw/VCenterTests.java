/*
 * Tests of certificate handling and plug-in registration against two VCenterStandIn servers,
 * started on free ports before the tests and stopped after them. One server reports version 7.0.3
 * and the other 6.5.0. OrderAnnotation runs the certificate test first: it fetches the newer
 * server's certificate into an emptied trust store, installs it and then connects through
 * VSphereSDKFacade, so the registration tests run after the trust store has been filled. The
 * registration tests post to /api/system/registerPlugin and then read the Extension the server
 * holds under key com.selnenia.emc.nw. The older version gets a different client type and URL.
 */
package com.selnenia.emc.nw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.emc.nw.common.VCenterSSLCertificatesManager;
import com.selnenia.emc.nw.common.VSphereSDKFacade;
import com.emc.nw.model.vcenter.SSLCertificatesRequest;
import com.emc.nw.model.vcenter.SSLHost;
import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.vim25.Extension;
import com.vmware.vim25.VCenterStandIn;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * vCenter certificates (fetch, install, connect) and the UI plug-in's registration, against
 * in-process vCenter stand-ins.
 */
@ExtendWith(OutputCaptureExtension.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VCenterTests extends ApiTestSupport {
	/**
	 * The same credentials are given to both servers and sent by register, so only the "wrong"
	 * password in registerPlugin fails to log in.
	 */
	private static final String USER = "administrator@vsphere.local";
	private static final String PASSWORD = "VMware1!";
	/**
	 * The version decides what registration stores. 7.0.3 gets vsphere-client-remote with
	 * plugin.json, and 6.5.0 gets vsphere-client-serenity with vcui.zip.
	 */
	private static final VCenterStandIn VCENTER = new VCenterStandIn(USER, PASSWORD, "7.0.3");
	private static final VCenterStandIn OLD_VCENTER = new VCenterStandIn(USER, PASSWORD, "6.5.0");
	/**
	 * Set in startVCenters, which runs before any test.
	 */
	private static int port;
	private static int oldPort;

	/**
	 * Binding port 0 lets the system pick an unused port, which is read and then released when the
	 * socket closes at the end of the try block.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static SSLHost host(int port) {
		SSLHost host = new SSLHost();
		host.setHostName("localhost");
		host.setPort(String.valueOf(port));
		return host;
	}

	@BeforeAll
	static void startVCenters() throws Exception {
		// The trust store's folder is created and any old file removed, so the fetch in the first
		// test reports the certificate as not yet trusted.
		File trustStore = new File(VCenterSSLCertificatesManager.VCUI_TS_FILE);
		Files.createDirectories(trustStore.getParentFile().toPath());
		Files.deleteIfExists(trustStore.toPath());
		port = freePort();
		oldPort = freePort();
		VCENTER.start(port);
		OLD_VCENTER.start(oldPort);
	}

	@AfterAll
	static void stopVCenters() {
		VCENTER.stop();
		OLD_VCENTER.stop();
	}

	private JsonNode register(int port, String password) throws Exception {
		return call("POST", "/api/system/registerPlugin", "{\"host\":\"localhost\",\"user\":\"" + USER + "\",\"pw\":\""
				+ password + "\",\"httpsPort\":\"" + port + "\"}");
	}

	@Test
	@Order(1)
	void certificatesFetchedInstalledAndTrusted() throws Exception {
		VCenterSSLCertificatesManager manager = new VCenterSSLCertificatesManager();
		SSLCertificatesRequest request = new SSLCertificatesRequest();
		// The second host gets a fresh port that no server was started on, so its fetch fails with
		// the message checked below. Results come back in request order.
		request.setvCenters(List.of(host(port), host(freePort())));
		List<SSLHost> fetched = manager.fetchvCenterCertificates(request).vCenters;
		assertFalse(fetched.get(0).isCertificateAlreadyTrusted());
		assertTrue(fetched.get(0).getCertificateString().startsWith("Subject:CN=localhost\n"));
		assertTrue(fetched.get(0).getCertificateString().contains("sha1: ") && fetched.get(0).getCertificateString().contains("md5: "));
		assertEquals("Could not get vCenter certificate. Check if the port number is valid.", fetched.get(1).getErrorMessage());

		// This host was never fetched, so only its host name and port are set. Installing it is
		// expected to fail while the fetched one succeeds.
		SSLHost notFetched = host(port);
		notFetched.setHostName("127.0.0.1");
		manager.installvCenterCertificatesToTrustStore(List.of(fetched.get(0), notFetched));
		assertTrue(fetched.get(0).isCertificateInstallSuccess());
		assertFalse(notFetched.isCertificateInstallSuccess());
		// Connecting after the install shows the trust store now accepts the server's certificate,
		// and the version read matches the one VCENTER was built with.
		VSphereSDKFacade facade = new VSphereSDKFacade("localhost", USER, PASSWORD, null, String.valueOf(port));
		assertEquals("7.0.3", facade.getAboutInfo().getApiVersion());
		facade.disconnect();
	}

	@Test
	@Order(2)
	void registerPlugin(CapturedOutput output) throws Exception {
		assertEquals("Registration Success", register(port, PASSWORD).get("data").asText());
		Extension extension = VCENTER.getExtensions().get("com.selnenia.emc.nw");
		assertEquals("19.11.0.164", extension.getVersion());
		assertEquals("vsphere-client-remote", extension.getClientType());
		assertEquals("https://localhost:80/vcui/plugin.json", extension.getUrl());
		assertTrue(extension.getEventIds().contains("com.selnenia.emc.nw.event.backup.failed"));

		// A second registration also succeeds, and the captured standard output shows that the
		// earlier extension was unregistered on the way.
		assertEquals("Registration Success", register(port, PASSWORD).get("data").asText());
		assertTrue(output.getOut().contains("Unregistered extension com.selnenia.emc.nw version 19.11.0.164"));

		// A bad password is reported as resultCode "Fail", with the login error as responseString.
		JsonNode fail = register(port, "wrong");
		assertEquals("Fail", fail.get("resultCode").asText());
		assertEquals("Cannot complete login due to an incorrect user name or password.", fail.get("responseString").asText());
	}

	@Test
	@Order(3)
	void olderVCenterGetsThePluginZip() throws Exception {
		assertEquals("Registration Success", register(oldPort, PASSWORD).get("data").asText());
		Extension extension = OLD_VCENTER.getExtensions().get("com.selnenia.emc.nw");
		assertEquals("vsphere-client-serenity", extension.getClientType());
		assertEquals("https://localhost:80/vcui.zip", extension.getUrl());
	}
}
