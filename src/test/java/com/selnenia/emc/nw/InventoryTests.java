/*
 * Tests of the inventory endpoints. Each test sends a request through call, takes the "data" node
 * of the JSON answer and compares the names it holds, mostly in order. Two helpers turn answers
 * into lists: names reads one field from every element of an array, and tree walks the "children"
 * arrays depth first. Lookups of an unknown vCenter, path, moref or container expect a JSON null
 * in "data" rather than an error. registeredVCenterName instead reports an unknown host with
 * resultCode "Fail".
 */
package com.selnenia.emc.nw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * vCenters, inventory trees, datastores, VMs and pools, as the stand-in's data file holds them.
 */
class InventoryTests extends ApiTestSupport {

	/**
	 * Prefix of every per-vCenter endpoint; /api/vcenters, /api/system and /api/pools are called
	 * without it.
	 */
	private static final String BASE = "/api/vcenter/" + VC;

	/**
	 * Keeps the array's order. An element without the field makes get return null, and asText then
	 * throws a NullPointerException.
	 */
	private static List<String> names(JsonNode nodes, String field) {
		List<String> names = new ArrayList<>();
		nodes.forEach(n -> names.add(n.get(field).asText()));
		return names;
	}

	/** Every name in the subtree, depth first. */
	private static List<String> tree(JsonNode node) {
		// The root's own name is left out. Every node must carry a "children" array: an empty one
		// ends the recursion, and a missing one throws a NullPointerException.
		List<String> names = new ArrayList<>();
		node.get("children").forEach(c -> {
			names.add(c.get("name").asText());
			// Adding the name before recursing gives pre-order, so Cluster1 comes before
			// esx01.lab.local and esx02.lab.local in hostsUnderAPath.
			names.addAll(tree(c));
		});
		return names;
	}

	@Test
	void vCentersWithTheirAppliance() throws Exception {
		JsonNode data = call("GET", "/api/vcenters", null).get("data");
		assertEquals(List.of(VC, "vc02.lab.local"), names(data, "name"));
		assertEquals(uuid(105), data.get(0).get("uuid").asText());
	}

	@Test
	void registeredVCenterName() throws Exception {
		// The request spells the host "VC02.lab.local" but the answer is "vc02.lab.local", so the
		// lookup ignores case and returns the registered spelling.
		assertEquals("vc02.lab.local", call("POST", "/api/system/registeredVCenterName", "{\"hostIp\":\"VC02.lab.local\"}").get("data").asText());
		JsonNode fail = call("POST", "/api/system/registeredVCenterName", "{\"hostIp\":\"vc77.lab.local\"}");
		assertEquals("Fail", fail.get("resultCode").asText());
		assertEquals("vCenter vc77.lab.local is not registered", fail.get("responseString").asText());
	}

	@Test
	void treeOfOneVCenter() throws Exception {
		JsonNode tree = call("GET", BASE + "/tree", null).get("data");
		assertEquals(VC, tree.get("name").asText());
		// containsAll only checks that these names occur somewhere in the tree, so order and extra
		// nodes do not matter here.
		assertTrue(tree(tree).containsAll(List.of("Production", "web01", "Cluster1", "vApp1", "esx03.lab.local")));
		assertTrue(call("GET", "/api/vcenter/vc77/tree", null).get("data").isNull());
	}

	@Test
	void vmFoldersOnly() throws Exception {
		assertEquals(List.of("DC1", "Production", "Templates"), tree(call("GET", BASE + "/folders", null).get("data")));
	}

	@Test
	void hostsUnderAPath() throws Exception {
		assertEquals(List.of("Cluster1", "esx01.lab.local", "esx02.lab.local"),
				tree(call("GET", BASE + "/hosts?path=/DC1/Hosts", null).get("data")));
		// An empty path returns the whole tree. esx03.lab.local is listed twice, so duplicate
		// names are kept rather than merged.
		assertEquals(List.of("DC1", "Hosts", "Cluster1", "esx01.lab.local", "esx02.lab.local", "esx03.lab.local", "esx03.lab.local"),
				tree(call("GET", BASE + "/hosts?path=", null).get("data")));
		assertTrue(call("GET", BASE + "/hosts?path=/DC9", null).get("data").isNull());
	}

	@Test
	void entitiesWithResourcePoolsAndFoldersHidden() throws Exception {
		assertEquals(List.of("DC1", "Hosts", "Cluster1", "esx01.lab.local", "esx02.lab.local", "Gold", "vApp1",
				"esx03.lab.local", "esx03.lab.local", "Silver", "Bronze"), tree(call("GET", BASE + "/entities", null).get("data")));
		// hideFolders=true drops only "Hosts" from the list above; the pools Gold, vApp1, Silver
		// and Bronze stay, in the same order.
		List<String> hidden = tree(call("GET", BASE + "/entities?hideFolders=true", null).get("data"));
		assertEquals(List.of("DC1", "Cluster1", "esx01.lab.local", "esx02.lab.local", "Gold", "vApp1",
				"esx03.lab.local", "esx03.lab.local", "Silver", "Bronze"), hidden);
	}

	@Test
	void resourcePoolsOfClusterAndHost() throws Exception {
		// A cluster moref (domain-c7) and a host moref (host-41) each give their own pools, and an
		// unknown cluster gives null data.
		assertEquals(List.of("Gold", "vApp1"), tree(call("POST", BASE + "/resourcePools", "{\"hostMoref\":\"domain-c7\"}").get("data")));
		assertEquals(List.of("Silver", "Bronze"), tree(call("POST", BASE + "/resourcePools", "{\"hostMoref\":\"host-41\"}").get("data")));
		assertTrue(call("POST", BASE + "/resourcePools", "{\"hostMoref\":\"domain-c99\"}").get("data").isNull());
	}

	@Test
	void datastores() throws Exception {
		assertEquals(List.of("datastore-51", "datastore-52"), names(call("GET", BASE + "/datastores", null).get("data"), "morefId"));
	}

	@Test
	void vmsOfAContainer() throws Exception {
		// Both a cluster moref and a folder moref (group-v10) are accepted as containers, and
		// assertEquals also fixes the order of the VMs.
		assertEquals(List.of("app01", "app02"), names(call("GET", BASE + "/vms?morefId=domain-c7", null).get("data"), "name"));
		assertEquals(List.of("web01", "db01"), names(call("GET", BASE + "/vms?morefId=group-v10", null).get("data"), "name"));
		assertTrue(call("GET", BASE + "/vms?morefId=group-v99", null).get("data").isNull());
	}

	@Test
	void pools() throws Exception {
		// Pools are server-wide, so this path has no vCenter part.
		assertEquals(List.of("Default", "DD-Pool"), names(call("GET", "/api/pools", null).get("data"), "name"));
	}
}
