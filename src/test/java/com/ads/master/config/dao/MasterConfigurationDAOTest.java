/*
 * Calls MasterConfigurationDAO directly with a fixed object type id. It saves two configurations
 * for the same object, then checks that only one row exists. It reads that configuration back
 * singly and in a batch lookup, and checks that a configuration without options is refused.
 */
package com.ads.master.config.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** The master configuration of a key value (KeyValueHelper saves it, KeyValueDao reads it back with the key values): one per object. */
public class MasterConfigurationDAOTest extends StrutsTestBase {

	@Test
	public void aConfigurationIsStoredOncePerObjectWithoutItsLoadedDataAndReadBack() throws Exception {
		MasterConfigurationDAO dao = new MasterConfigurationDAO();
		int objectTypeId = 9101;
		// The first options carry a "data" block next to protocol and params.
		JSONObject first = new JSONObject().put("protocol", "rdm").put("params", new JSONObject().put("P:TABLEID", "3:Colours"))
				.put("data", new JSONObject().put("rows", 2));
		assertTrue(dao.insertOrUpdateConfiguration(Collections.singletonList(new MasterConfig(71, objectTypeId, first))).isRequestSuccess());
		JSONObject second = new JSONObject().put("protocol", "rdm").put("params", new JSONObject().put("P:TABLEID", "4:Sizes"));
		// Saving again for object 71 replaces the stored configuration, so the count below stays
		// at 1.
		assertTrue(dao.insertOrUpdateConfiguration(Collections.singletonList(new MasterConfig(71, objectTypeId, second))).isRequestSuccess());
		assertEquals("1", value("SELECT COUNT(*) FROM ADS_MASTER_CONFIGURATION WHERE OBJECT_ID = 71 AND OBJECT_TYPE_ID = ?", objectTypeId));

		// The lookup needs only the object id and type id.
		MasterConfig read = dao.getConfiguration(new MasterConfig(71, objectTypeId));
		assertEquals("4:Sizes", read.getOptions().getJSONObject("params").getString("P:TABLEID"));
		// The options read back are the second ones, 4:Sizes, and have no "data" key.
		assertFalse(read.getOptions().has("data"));

		// Ids without a configuration, 70 and 710, are left out of the map rather than mapped to
		// null.
		Map<Integer, MasterConfigDetails> all = dao.getAllMasterConfigs(Arrays.asList(70, 71, 710), objectTypeId);
		assertEquals(Collections.singleton(71), all.keySet());
		// The protocol on the details comes from the saved options' "protocol" field.
		assertEquals("rdm", all.get(71).getProtocol());
		// a list without any configuration to save is refused
		assertFalse(dao.insertOrUpdateConfiguration(Collections.singletonList(new MasterConfig(72, objectTypeId, null))).isRequestSuccess());
	}
}
