/*
 * Drives KeyValueAction's key value endpoints through mock HTTP posts on one logged-in admin
 * session, and checks each effect both in request attributes and directly in ADS_KEY_VALUE. The
 * first test runs a whole lifecycle on a freshly inserted project: add two keys, list them, update
 * one by its id, render the same rows through KeyValueGridConnector, then delete twice. The second
 * test stores and changes a table object's extended properties through the separate insert and
 * update endpoints. Each step reads the rows the step before it left, so the order of calls inside
 * a test matters.
 */
package com.ads.keyvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Key values (extended properties) of an object through /keyvalueaction/<method>.erwin (KeyValueAction). */
public class KeyValueJobTest extends StrutsTestBase {

	@Test
	public void keyValuesAreAddedUpdatedListedInOrderAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// insert returns the generated key, which every later call uses as the object id.
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('With properties', 'admin')");
		String typeId = AMMObjectTypes.MM_PROJECT_ID;

		// An id of "0" marks an entry as new. Region is sent with the lower catOptionOrder, 2
		// against Owner's 5, and is the only entry that carries pref_type.
		Exchange added = post(session, "/keyvalueaction/updateOrInsertKeyValues.erwin", "objectId", "" + projectId, "objectTypeId", typeId,
				"addExtendedValues", "[{\"id\":\"0\",\"key\":\"Owner\",\"value\":\"Finance\",\"catOptionOrder\":\"5\"},"
						+ "{\"id\":\"0\",\"key\":\"Region\",\"value\":\"EMEA\",\"catOptionOrder\":\"2\",\"pref_type\":\"Consolidate\"}]");
		// The update endpoint reports success as the string "true" in the responseText attribute,
		// not in the body.
		assertEquals("true", added.attribute("responseText"));

		// the keys are numbered 1..n in their order
		List<?> listed = (List<?>) post(session, "/keyvalueaction/getKeyValue.erwin", "nodeid", "" + projectId, "objecttypeId", typeId)
				.attribute("getTableKeyValue");
		// Region was sent with order 2 and Owner with 5, so Region comes first and is renumbered
		// to order 1.
		assertEquals(2, listed.size());
		KeyValue region = (KeyValue) listed.get(0);
		assertEquals("Region", region.getKey());
		assertEquals(1.0f, region.getOrder(), 0f);
		// Region was posted with pref_type Consolidate, and the test expects "1" to be stored in
		// DISPLAY_POLICY for that row.
		assertEquals("1", value("SELECT DISPLAY_POLICY FROM ADS_KEY_VALUE WHERE KV_ID = ?", region.getId()));

		// Sending the row's real id instead of "0" updates that row rather than inserting a new
		// one. The new order 9 moves it behind Owner.
		Exchange updated = post(session, "/keyvalueaction/updateOrInsertKeyValues.erwin", "objectId", "" + projectId, "objectTypeId", typeId,
				"addExtendedValues", "[{\"id\":\"" + region.getId() + "\",\"key\":\"Region\",\"value\":\"APAC\",\"catOptionOrder\":\"9\"}]");
		assertEquals("true", updated.attribute("responseText"));
		List<?> again = (List<?>) post(session, "/keyvalueaction/getKeyValue.erwin", "nodeid", "" + projectId, "objecttypeId", typeId)
				.attribute("getTableKeyValue");
		// After the update Owner is first and Region second, so the new order value was applied
		// and the keys were renumbered again.
		assertEquals("Owner", ((KeyValue) again.get(0)).getKey());
		assertEquals("APAC", ((KeyValue) again.get(1)).getValue());

		// the grid connector (web.xml /KeyValueGridConnector) renders the same rows
		org.springframework.mock.web.MockHttpServletRequest gridRequest = request("GET", "/KeyValueGridConnector", session);
		gridRequest.addParameter("nodeid", "" + projectId);
		gridRequest.addParameter("objecttypeId", typeId);
		org.springframework.mock.web.MockHttpServletResponse grid = new org.springframework.mock.web.MockHttpServletResponse();
		KeyValueGridConnector connector = new KeyValueGridConnector();
		connector.init(new org.springframework.mock.web.MockServletConfig(servletContext));
		connector.service(gridRequest, grid);
		String xml = grid.getContentAsString();
		// Only the presence of the two current values in the XML is checked, not its layout.
		org.junit.Assert.assertTrue(xml, xml.contains("Owner") && xml.contains("APAC"));

		// deleteKeys answers in the response body, not in an attribute.
		Exchange deleted = post(session, "/keyvalueaction/deleteKeys.erwin", "nodeid", "" + projectId, "objecttypeId", typeId);
		assertEquals("true", deleted.body());
		// value yields null when the query finds no row, so this proves every key of the object is
		// gone.
		assertNull(value("SELECT KV_ID FROM ADS_KEY_VALUE WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?", projectId, typeId));
		// A second delete with nothing left to delete answers "false".
		assertEquals("false", post(session, "/keyvalueaction/deleteKeys.erwin", "nodeid", "" + projectId, "objecttypeId", typeId).body());
	}

	@Test
	public void extendedPropertiesOfATableAreStoredAndOneIsChanged() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Object 901 is a bare id. No table row is inserted for it, so the key values are stored
		// against the id alone.
		String typeId = AMMObjectTypes.SM_TABLE_ID;
		Exchange added = post(session, "/keyvalueaction/insertExtendedProperties.erwin", "nodeid", "901", "objecttypeId", typeId,
				"addExtendedValues", "[{\"id\":\"0\",\"key\":\"Owner\",\"value\":\"Finance\"},{\"id\":\"0\",\"key\":\"Region\",\"value\":\"EMEA\"}]");
		assertEquals("true", added.attribute("responseText"));
		// The insert endpoint does not hand back row ids, so the Region row's KV_ID is read from
		// the table for the update.
		String kid = value("SELECT KV_ID FROM ADS_KEY_VALUE WHERE OBJECT_ID = 901 AND OBJECT_TYPE_ID = ? AND KEY_NAME = 'Region'", typeId);
		assertEquals("Finance", value("SELECT KEY_VALUE FROM ADS_KEY_VALUE WHERE OBJECT_ID = 901 AND OBJECT_TYPE_ID = ? AND KEY_NAME = 'Owner'", typeId));

		// In this payload "id" carries the object id and "kid" carries the key value row id.
		Exchange updated = post(session, "/keyvalueaction/updateExtendedProperties.erwin", "nodeid", "901", "objecttypeId", typeId,
				"updateExtendedValues", "[{\"id\":\"901\",\"kid\":\"" + kid + "\",\"key\":\"Region\",\"value\":\"APAC\"}]");
		assertEquals("true", updated.attribute("responseText"));
		assertEquals("APAC", value("SELECT KEY_VALUE FROM ADS_KEY_VALUE WHERE KV_ID = ?", kid));
	}
}
