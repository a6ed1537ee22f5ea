/*
 * Tests the reference data protocol, both through the protocol event action and by calling
 * RDMProtocolServiceImpl directly. A request names the protocol and carries an options JSON. Its
 * params pick a reference table as id:name, and the answer is a JSON status whose userObject holds
 * the served rows. The table tests insert column rows, then value rows keyed by column id, table
 * id and row order. They read these back as raw rows or as key values built from ${columnId}
 * placeholders.
 */
package com.ads.protocol.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.master.config.vo.MasterConfigDetails;
import com.ads.protocol.impl.RDMProtocolServiceImpl;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Protocol events through /protocolaction/handleProtocolEvent.erwin (ProtocolAction). */
public class ProtocolActionTest extends StrutsTestBase {

	@Test
	public void anRdmEventWithoutParametersIsAnsweredAsAFailedOperation() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The options have a mode but no params; the failure comes back in the JSON status body
		// with requestSuccess false, not as an error page.
		Exchange event = post(session, "/protocolaction/handleProtocolEvent.erwin", "protocol", "rdm", "options", "{\"mode\":\"view\"}");
		assertEquals("application/json", event.response.getContentType());
		JSONObject status = new JSONObject(event.body());
		assertEquals(false, status.getBoolean("requestSuccess"));
		assertEquals("Operation Failed, Invalid JSON Params", status.getString("statusMessage"));
	}

	@Test
	public void aRequestWithoutALoggedInUserGoesToTheLogin() throws Exception {
		// A new session with no logged-in user is forwarded to the login page, and nothing is
		// written to the body.
		Exchange event = post(new MockHttpSession(servletContext), "/protocolaction/handleProtocolEvent.erwin", "protocol", "rdm", "options", "{}");
		assertEquals("/LoginPage.jsp", event.response.getForwardedUrl());
		assertTrue(event.body().isEmpty());
	}

	@Test
	public void anRdmTableIsServedRowByRowAndItsKeyValuesFormattedWithTheValueIds() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// A fixed table id. No table row is inserted; only the columns and values that point at
		// this id exist.
		int table = 9301;
		int code = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'CODE', 1)", table);
		int name = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'NAME', 2)", table);
		String value = "INSERT INTO RDM_REF_TAB_COL_VALUES (RDM_REF_TAB_COL_ID, RDM_REF_TAB_ID, RDM_REF_TAB_COL_VALUE, RDM_TAB_COL_VAL_ROW_ORDER) VALUES (?, ?, ?, ?)";
		// Values with the same row order form one row, so row 1 is R/Red and row 2 is G/Green. red
		// keeps the id of the R value row for the later check.
		int red = insert(value, code, table, "R", 1);
		insert(value, name, table, "Red", 1);
		insert(value, code, table, "G", 2);
		insert(value, name, table, "Green", 2);

		// TABLEID is id:name, here 9301:Colours. DISTINCTCLAUSE 0 and an empty WHERECONDITION
		// apply no filter, so both rows are expected.
		String params = "{\"P:TABLEID\":\"" + table + ":Colours\",\"P:DISTINCTCLAUSE\":\"0\",\"P:WHERECONDITION\":\"\",\"TYPE\":\"TABLE\"}";
		JSONObject status = new JSONObject(post(session, "/protocolaction/handleProtocolEvent.erwin", "protocol", "rdm", "options",
				"{\"mode\":\"view\",\"params\":" + params + "}").body());
		assertTrue(status.getString("statusMessage"), status.getBoolean("requestSuccess"));
		JSONObject served = new JSONObject(status.getString("userObject"));
		// Rows come back in row order, with cells in column order. columnIds maps each column name
		// to the id insert returned for it.
		assertEquals("[[\"R\",\"Red\"],[\"G\",\"Green\"]]", served.getJSONArray("data").toString());
		assertEquals("" + code, served.getJSONObject("columnIds").getString("CODE"));

		// at run time each row becomes a key value: the key from the values, the value from the value ids
		com.ads.master.config.vo.MasterConfigDetails details = new com.ads.protocol.impl.RDMProtocolServiceImpl().serveKeyValues(
				new com.ads.master.config.vo.MasterConfigDetails(), new JSONObject().put("params", new JSONObject(params))
						.put("format", new JSONObject().put("key", "${" + code + "} - ${" + name + "}").put("value", "${" + code + "}")), false);
		// For row 1, the key format ${code} - ${name} becomes R - Red. The value format ${code}
		// becomes the number held in red, the R value row's id, not R. data holds both rows.
		assertTrue(details.getRequestStatus().isRequestSuccess());
		assertEquals("R - Red", details.getFormatedValues().get(0).getKey());
		assertEquals("" + red, details.getFormatedValues().get(0).getValue());
		assertEquals(2, details.getData().size());
	}

	@Test
	public void anRdmKeyValueDependingOnAChosenValueWithADollarSignServesThatValuesRow() throws Exception {
		int table = 9302;
		int code = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'CODE', 1)", table);
		String value = "INSERT INTO RDM_REF_TAB_COL_VALUES (RDM_REF_TAB_COL_ID, RDM_REF_TAB_ID, RDM_REF_TAB_COL_VALUE, RDM_TAB_COL_VAL_ROW_ORDER) VALUES (?, ?, ?, ?)";
		// The currency code contains a dollar sign, the same character that opens the ${...}
		// placeholders in the format. EUR is the second row.
		insert(value, code, table, "US$", 1);
		insert(value, code, table, "EUR", 2);

		// the key values depend on key value 7, whose chosen value comes with the request
		JSONObject params = new JSONObject().put("P:TABLEID", table + ":Currencies").put("P:DISTINCTCLAUSE", "0").put("TYPE", "TABLE")
				.put("P:WHERECONDITION", new JSONObject().put("" + code, AMMObjectTypes.ADS_KEY_VALUE_ID + "#7").toString());
		// WHERECONDITION maps the CODE column id to ADS_KEY_VALUE_ID#7. dynamicParams gives key
		// value 7 the chosen value US$, so only the row holding US$ should match.
		JSONObject options = new JSONObject().put("params", params).put("format", new JSONObject().put("key", "${" + code + "}").put("value", "${" + code + "}"))
				.put("dynamicParams", new JSONArray().put(new JSONObject().put("id", "7").put("value", new JSONObject().put("value", "US$"))));
		MasterConfigDetails details = new RDMProtocolServiceImpl().serveKeyValues(new MasterConfigDetails(), options, false);
		assertTrue(details.getRequestStatus().isRequestSuccess());
		// Exactly one formatted value: the EUR row is filtered out by the chosen value.
		assertEquals(1, details.getFormatedValues().size());
		assertEquals("US$", details.getFormatedValues().get(0).getKey());
	}
}
