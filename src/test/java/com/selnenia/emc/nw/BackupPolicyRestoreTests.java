/*
 * Tests the backup, policy and restore endpoints through authenticated calls. It checks both the
 * reply bodies and the requests the service sends onward. The API does not return the workflow and
 * recover requests it sends, so two tests capture standard output and parse the JSON logged after
 * fixed markers. Most expectations refer to the client uuid(101) and the vCenter VC.
 * editWorkflowGroup reads the policy list back after its edit to see the change.
 */
package com.selnenia.emc.nw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.selnenia.emc.nw.token.JwtTokenFactory;
import com.emc.nw.model.UserContext;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.MediaType;
import org.springframework.security.core.authority.AuthorityUtils;

/**
 * Clients with backups, a client's backups, policies (list, start, edit), restores and instant access.
 */
@ExtendWith(OutputCaptureExtension.class)
class BackupPolicyRestoreTests extends ApiTestSupport {

	/**
	 * Creates a token directly, without logging in, so a test can carry a password the backend
	 * will not accept.
	 */
	@Autowired
	JwtTokenFactory tokenFactory;

	/**
	 * Collects one text field from each element of a JSON array. path makes a missing field an
	 * empty string instead of an error.
	 */
	private static List<String> values(JsonNode nodes, String field) {
		List<String> values = new ArrayList<>();
		nodes.forEach(n -> values.add(n.path(field).asText()));
		return values;
	}

	/**
	 * Returns the saveSetId/cloneId pairs of client uuid(101) in reply order. An empty fromDate or
	 * toDate leaves that side of the range open.
	 */
	private List<String> backups(String from, String to) throws Exception {
		JsonNode data = call("POST", "/api/clients/all/backupsForClient/", "{\"clientUuid\":\"" + uuid(101)
				+ "\",\"vCenter\":\"" + VC + "\",\"df\":{\"fromDate\":\"" + from + "\",\"toDate\":\"" + to + "\"}}").get("data");
		List<String> ids = new ArrayList<>();
		data.forEach(b -> ids.add(b.get("saveSetId").asText() + "/" + b.get("cloneId").asText()));
		return ids;
	}

	/** The recover requests logged since the output capture's start. */
	private List<JsonNode> recovers(CapturedOutput output) throws Exception {
		List<JsonNode> requests = new ArrayList<>();
		for (String line : output.getOut().split("\n")) {
			if (line.contains("Recover started: ")) {
				// 17 is the length of the marker "Recover started: ", so the substring is the JSON
				// that follows it, and only its request field is kept.
				requests.add(mapper.readTree(line.substring(line.indexOf("Recover started: ") + 17)).get("request"));
			}
		}
		return requests;
	}

	@Test
	void clientsWithBackups() throws Exception {
		JsonNode data = call("POST", "/api/clients/all/containingBackups/", "{\"vCenter\":\"" + VC + "\"}").get("data");
		// The assertion fixes the reply order web01, db01, app01, so any change in how the service
		// orders clients breaks it.
		assertEquals(List.of("web01", "db01", "app01"), values(data, "name"));
		assertEquals("/DC1/Production/web01", data.get(0).get("lastKnownPath").asText());

		// A password the backup server no longer takes fails the call rather than listing no clients.
		String stale = tokenFactory.createAccessJwtToken(UserContext.create("administrator", "Changed456!",
				AuthorityUtils.createAuthorityList("ADMIN"), null, null)).getToken();
		// The failure surfaces as an exception thrown by mvc.perform rather than as a reply, so
		// the message is read from its cause.
		Exception e = assertThrows(Exception.class, () -> mvc.perform(post("/api/clients/all/containingBackups/")
				.header("X-Authorization", "Bearer " + stale).contentType(MediaType.APPLICATION_JSON).content("{\"vCenter\":\"" + VC + "\"}")));
		assertTrue(e.getCause().getMessage().contains("Unauthorized access"));
	}

	@Test
	void recoverableFullBackupsNewestFirstWithinDates() throws Exception {
		// With both bounds empty, three backups come back, newest first.
		assertEquals(List.of("bk-1004/c-5", "bk-1002/c-3", "bk-1001/c-1"), backups("", ""));
		// The closed range keeps only bk-1002, which excludes both the newer and the older backup.
		assertEquals(List.of("bk-1002/c-3"), backups("2026-12-05T00:00:00Z", "2026-12-15T21:59:59Z"));
		// With only a lower bound, the two newer backups remain and bk-1001 falls below it.
		assertEquals(List.of("bk-1004/c-5", "bk-1002/c-3"), backups("2026-12-08T22:00:00Z", ""));
		// An unparsable fromDate gives a Fail reply instead of an error status.
		JsonNode fail = call("POST", "/api/clients/all/backupsForClient/", "{\"clientUuid\":\"" + uuid(101)
				+ "\",\"vCenter\":\"" + VC + "\",\"df\":{\"fromDate\":\"not a date\"}}");
		assertEquals("Fail", fail.get("resultCode").asText());
	}

	@Test
	void policiesOfOneVCenterWithStatus() throws Exception {
		JsonNode jobs = call("GET", "/api/policy?vcenter=" + VC, null).get("data");
		assertEquals(List.of("VMs-Daily", "Cluster-Weekly"), values(jobs, "name"));
		JsonNode daily = jobs.get(0);
		// Items mix clients, a policy name and a disk name, and their order is part of the
		// assertion.
		assertEquals(List.of("web01", "db01", "Gold", "Hard disk 1"), values(daily.get("items"), "name"));
		// One failed run gives the workflow the status Failure even with three successful runs,
		// and only db01 is out of date.
		assertEquals("Failure", daily.get("status").asText());
		assertEquals(3, daily.get("completedSuccessCount").asInt());
		assertEquals(List.of("db01"), values(daily.get("outOfDateItems"), "name"));

		// Concurrent lists on the shared service each keep their own counts.
		ExecutorService pool = Executors.newFixedThreadPool(8);
		try {
			List<Future<JsonNode>> lists = new ArrayList<>();
			for (int i = 0; i < 40; i++) {
				// Forty requests run on eight threads, and each one logs in and lists the policies
				// on its own.
				lists.add(pool.submit(() -> call("GET", "/api/policy?vcenter=" + VC, null).get("data").get(0)));
			}
			for (Future<JsonNode> list : lists) {
				// Both counts are read from each future, so any mixing of tallies between requests
				// shows up as a pair other than 3 and 1.
				assertEquals(List.of(3, 1), List.of(list.get().get("completedSuccessCount").asInt(), list.get().get("completedFailureCount").asInt()));
			}
		} finally {
			// shutdown in finally lets the pool's threads end even when an assertion fails.
			pool.shutdown();
		}
	}

	@Test
	void startPolicy(CapturedOutput output) throws Exception {
		// onlyOutOfDate true must appear as restart true in the logged workflow request.
		assertEquals("Successfully started policy", call("POST", "/api/policy/Gold/backup",
				"{\"workflow\":\"VMs-Daily\",\"onlyOutOfDate\":true}").get("responseString").asText());
		assertTrue(output.getOut().contains("Workflow started: {\"policy\":\"Gold\",\"workflow\":\"VMs-Daily\",\"restart\":true}"));
		// A workflow name the policy does not have gives Fail, with a message naming both the
		// workflow and the policy.
		JsonNode fail = call("POST", "/api/policy/Gold/backup", "{\"workflow\":\"Nightly\",\"onlyOutOfDate\":false}");
		assertEquals("Fail", fail.get("resultCode").asText());
		assertEquals("Workflow Nightly of policy Gold not found", fail.get("responseString").asText());
	}

	@Test
	void editWorkflowGroup() throws Exception {
		// %s is replaced by each attempt's items list, and both attempts send the same disk item.
		String edit = "{\"vcenter\":\"" + VC + "\",\"workflow\":\"Cluster-Weekly\",\"groupName\":\"vc01-Cluster\",\"items\":%s,"
				+ "\"diskItems\":[\"6000c291-0000-4000-8000-000000001011\"]}";
		// The unknown vm-999 makes the edit fail, and only that id is returned in errorItems.
		JsonNode fail = call("POST", "/api/policy/Gold:Cluster-Weekly/edit", String.format(edit, "[\"domain-c7\",\"vm-999\"]"));
		assertEquals("Fail", fail.get("resultCode").asText());
		assertEquals(List.of("vm-999"), mapper.convertValue(fail.get("data").get("errorItems"), List.class));
		// An edit in which every item is known succeeds; the list read afterwards shows what the
		// workflow now holds.
		JsonNode ok = call("POST", "/api/policy/Gold:Cluster-Weekly/edit", String.format(edit, "[\"" + uuid(102) + "\",\"resgroup-42\"]"));
		assertEquals("Success", ok.get("resultCode").asText());
		// Index 1 is Cluster-Weekly, following the order asserted in the policy test.
		JsonNode job = call("GET", "/api/policy?vcenter=" + VC, null).get("data").get(1);
		assertEquals(List.of("db01", "Silver", "Hard disk 1"), values(job.get("items"), "name"));
	}

	@Test
	void restoresChooseTheirMode(CapturedOutput output) throws Exception {
		// One backup of uuid(101) with one disk, reused by the first four requests.
		String backup = "{\"clientUuid\":\"" + uuid(101) + "\",\"saveSetId\":\"bk-1002\",\"cloneId\":\"c-3\","
				+ "\"diskItems\":[{\"key\":\"2000\",\"name\":\"Hard disk 1\",\"datastoreUrl\":\"datastore-51\"}]}";
		// Five requests: original location, a new VM in a folder, a new VM placed by an existing
		// VM, a disk restore to another VM, and a backup id that does not exist.
		String requests = "{\"vCenter\":\"" + VC + "\",\"restoreRequests\":["
				+ "{\"backup\":" + backup + ",\"restoreToOriginalLocation\":true,\"restoreOptions\":{\"type\":\"ImageRestoreOptions\",\"powerOnVm\":true}},"
				+ "{\"backup\":" + backup + ",\"newName\":\"web01-new\",\"destination\":{\"type\":\"Folder\",\"uniqueId\":\"group-v10\"},\"datastore\":{\"uniqueId\":\"datastore-52\"}},"
				+ "{\"backup\":" + backup + ",\"newName\":\"web01-rp\",\"destination\":{\"type\":\"VirtualMachine\",\"instanceUuid\":\"" + uuid(103) + "\"}},"
				+ "{\"backup\":" + backup + ",\"newName\":\"db01\",\"restoreToDifferentVm\":true,\"targets\":[{\"key\":\"2000\",\"name\":\"Hard disk 1\",\"datastoreUrl\":\"datastore-51\"}]},"
				+ "{\"backup\":{\"clientUuid\":\"" + uuid(101) + "\",\"saveSetId\":\"bk-404\",\"cloneId\":\"c-3\"},\"restoreToOriginalLocation\":true}]}";
		JsonNode outputs = call("POST", "/api/restore/processRestores", requests).get("data");
		// Results keep request order, and only the unknown backup fails. No recover is logged for
		// it, which is why four requests appear in the output.
		assertEquals(List.of("true", "true", "true", "true", "false"), values(outputs, "result"));
		assertEquals("Could not restore vm - see log for more details.", outputs.get(4).get("errorMsg").asText());
		List<JsonNode> sent = recovers(output);
		// Original location maps to Revert, a new name to New and restoreToDifferentVm to Disk.
		assertEquals(List.of("Revert", "New", "New", "Disk"), values(mapper.valueToTree(sent), "recoverMode"));
		assertTrue(sent.get(0).get("powerOn").asBoolean());
		// The folder destination yields datacenter-1, and the requested datastore is passed on
		// unchanged.
		assertEquals(List.of("datacenter-1", "datastore-52"), List.of(sent.get(1).get("datacenterMoref").asText(), sent.get(1).get("datastoreMoref").asText()));
		// Placing the VM by uuid(103) fills in the resource pool, cluster and host morefs.
		assertEquals(List.of("resgroup-31", "domain-c7", "host-21"), List.of(sent.get(2).get("resourcePoolMoref").asText(),
				sent.get(2).get("clusterComputeResourceMoref").asText(), sent.get(2).get("hostMoref").asText()));
		// The disk restore's target VM, db01, is sent as moref vm-102.
		assertEquals("vm-102", sent.get(3).get("vmMoref").asText());
	}

	@Test
	void instantAccess(CapturedOutput output) throws Exception {
		String request = "{\"vCenter\":\"" + VC + "\",\"restoreRequests\":[{\"backup\":{\"clientUuid\":\"" + uuid(101)
				+ "\",\"saveSetId\":\"bk-1002\",\"cloneId\":\"c-3\"},\"newName\":\"web01-ia\",\"destination\":{\"type\":\"Folder\",\"uniqueId\":\"group-v10\"},"
				+ "\"restoreOptions\":{\"type\":\"ImageInstantAccessOptions\",\"powerOnVm\":true}}]}";
		// Instant access uses the same request shape as a restore, with ImageInstantAccessOptions
		// and its own endpoint.
		assertEquals("true", call("POST", "/api/restore/processInstantAccess", request).get("data").get(0).get("result").asText());
		// This test logs a single recover, so index 0 is its request.
		JsonNode sent = recovers(output).get(0);
		assertEquals("Instant", sent.get("recoverMode").asText());
		// The host is filled in even though the request names only a folder as destination.
		assertEquals("host-21", sent.get("hostMoref").asText());
		assertTrue(sent.get("powerOn").asBoolean());
	}
}
