package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The values a custom view offers for a list field of the terms: the field's own options, or the values of the reference column it refers to. */
public class CustomListValuesS6Test extends StrutsTestBase {

	private static final String KEY = "INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE, KV_TYPE, KV_ORDER, VALUE_OBJECT_REF) VALUES (?, ?, ?, ?, ?, ?, ?)";

	private static String values(MockHttpSession session, String field) throws Exception {
		return post(session, "/customviewsaction/loadCustomListValues.erwin", "fieldName", field, "categoryTypeId", AMMObjectTypes.BGM_TERM_CATALOGS_ID,
				"objectTypeId", AMMObjectTypes.BGM_TERM_ID).body();
	}

	@Test
	public void aListFieldOffersItsOptionsOrTheDistinctValuesOfItsReferenceColumn() throws Exception {
		String kvType = AMMObjectTypes.ADS_KEY_VALUE_ID;
		String container = value("SELECT C.OBJECT_TYPE + '#' + T.OBJECT_TYPE FROM AMM_OBJECT_TYPES C, AMM_OBJECT_TYPES T WHERE C.OBJECT_TYPE_ID = ? AND T.OBJECT_TYPE_ID = ?",
				AMMObjectTypes.BGM_TERM_CATALOGS_ID, AMMObjectTypes.BGM_TERM_ID);
		int containerId = insert(KEY, -1, AMMObjectTypes.BGM_TERM_CATALOGS_ID, container, "", "Label", 0, null);
		int region = insert(KEY, containerId, kvType, "Lz6 Region", "", "List", 1, "0");
		insert(KEY, region, kvType, "South", "S", "Label", 2, null);
		insert(KEY, region, kvType, "North", "N", "Label", 1, null);
		int source = insert(KEY, containerId, kvType, "Lz6 Source", "", "List", 2, "1");
		insert("INSERT INTO ADS_MASTER_CONFIGURATION (OBJECT_ID, OBJECT_TYPE_ID, OPTIONS) VALUES (?, ?, ?)", source, kvType,
				"{\"format\":{\"key\":\"${990611}\"},\"params\":{\"P:ORDERBYCLAUSE\":\"DESC\"}}");
		for (String cell : new String[] { "beta", "alpha", "", "beta" }) {
			insert("INSERT INTO RDM_REF_TAB_COL_VALUES (RDM_REF_TAB_COL_ID, RDM_REF_TAB_COL_VALUE) VALUES (990611, ?)", cell);
		}
		MockHttpSession session = loggedInSession(ADMIN);

		assertEquals("[{\"key\":\"North\",\"value\":\"N\"},{\"key\":\"South\",\"value\":\"S\"}]", values(session, "Lz6 Region"));
		assertEquals("[{\"key\":\"alpha\",\"value\":\"alpha\"},{\"key\":\"beta\",\"value\":\"beta\"}]", values(session, "Lz6 Source"));
		assertEquals("[]", values(session, "Lz6 Unknown"));
	}
}
