/*
 * Posts one data governance bulk update in select-all mode for the terms of a root catalog, then
 * checks per term whether the assignment row was written. The tree has a root with one term and a
 * sub-catalog with two terms, one of them listed as unchecked. A separate top catalog holds a term
 * that must stay untouched.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The data governance bulk update with "select all": every term of the catalog tree, less the unchecked ones. (A search filter
 * adds SQL Server's COLLATE predicate, which H2 does not parse, so it is left out here.)
 */
public class GlossaryBulkGovernanceR3Test extends StrutsTestBase {

	@Test
	public void selectAllGovernsTheTermsOfTheCatalogTreeButTheUncheckedOnes() throws Exception {
		// The term type id serves as objectTypeId, as the key of unCheckedRows and as
		// OBJECT_TYPE_ID in the assignments.
		String type = AMMObjectTypes.BGM_TERM_ID;
		int root = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('R3g Root', -1, ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int sub = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('R3g Sub', ?, ?)", root, AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int other = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('R3g Other', -1, ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int one = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('R3g term one', ?)", root);
		int two = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('R3g term two', ?)", sub);
		int unchecked = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('R3g term three', ?)", sub);
		int outside = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('R3g term four', ?)", other);

		MockHttpSession session = loggedInSession(ADMIN);
		// isMasterChecked true means the whole tree under categoryId is the target, less the ids
		// unCheckedRows lists for the type; dataGovernance assigns user 9302 in role group 9301.
		Exchange call = post(session, "/businessglossaryaction/updateDataGovernance.erwin", "objectTypeId", type, "isMasterChecked", "true",
				"updateMode", "update", "categoryId", "" + root, "unCheckedRows", "{\"" + type + "\": [\"" + unchecked + "\"]}",
				"searchCriteria", "{}", "dataGovernance", "[{\"roleGroupId\": 9301, \"selectedUsers\": [9302]}]");
		// The action answers through the responseText request attribute.
		assertEquals("updated successfully", call.request.getAttribute("responseText"));
		// Counts the rows giving one term exactly that role group and user; 1 means it was
		// governed.
		String governed = "SELECT COUNT(*) FROM ADS_OBJECT_DG_ASSIGNMENTS WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? AND RG_ID = 9301 AND USER_ID = 9302";
		assertEquals("1", value(governed, type, one));
		// Term two lies in the sub-catalog, so the update reaches below the root.
		assertEquals("1", value(governed, type, two));
		// Term three was listed as unchecked and gets no assignment.
		assertEquals("0", value(governed, type, unchecked));
		// Term four lies outside the root's tree and is left ungoverned.
		assertEquals("0", value(governed, type, outside));
	}
}
