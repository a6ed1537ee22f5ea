package com.brivonix.masterBag.action;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The master bag lookups through /masterbagaction/<method>.erwin (MasterBagAction). */
public class MasterBagActionTest extends StrutsTestBase {

	@Test
	public void objectTypesAreServedByIdAndByName() throws Exception {
		Exchange types = post(new MockHttpSession(servletContext), "/masterbagaction/getAMMObjectTypes.erwin");

		JSONObject maps = new JSONObject(types.body());
		String codeValueTypeId = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'CSM_CODE_VALUE'");
		assertEquals(codeValueTypeId, maps.getJSONObject("NAME").getString("CSM_CODE_VALUE"));
		assertEquals("CSM_CODE_VALUE", maps.getJSONObject("ID").getString(codeValueTypeId));
	}
}
