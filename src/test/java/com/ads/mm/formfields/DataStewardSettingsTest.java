/*
 * Drives the data steward settings through posted requests and checks the results both in request
 * attributes and directly in the database tables. The first test takes one steward through add,
 * listing, edit form, rename and delete in that order. Each step reads the id found after the add,
 * and the rename must happen while a system row still names the old steward. The second test
 * builds a role group with two users in plain SQL. It then calls DataStewardHelper and
 * FormFieldDao directly to offer, assign and bulk-add governance users on a business term.
 */
package com.ads.mm.formfields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.FormFieldData;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The data stewards of the system manager settings (/systemmanagersettingsaction, the values of form field DATASTEWARD in FormFieldDao). */
public class DataStewardSettingsTest extends StrutsTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void aStewardIsAddedListedRenamedEverywhereAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		post(session, "/systemmanagersettingsaction/add.erwin", "fieldData", "Steward Ann", "fieldDescription", "finance", "ispublished", "1");
		// The add returns no id, so the new row is found by its text under the DATASTEWARD field,
		// and the name has to be unique among the test's rows.
		String id = value("SELECT D.FIELD_DATA_ID FROM FORM_FIELD_DATA D INNER JOIN FORM_FIELD F ON F.FIELD_ID = D.FIELD_ID "
				+ "WHERE F.FIELD_NAME = 'DATASTEWARD' AND D.FIELD_DATA = 'Steward Ann'");
		// The posted ispublished value 1 is expected to be kept as Y; the update below sends 0 and
		// expects N.
		assertEquals("Y", value("SELECT IS_PUBLISHED FROM FORM_FIELD_DATA WHERE FIELD_DATA_ID = ?", id));
		List<FormFieldData> listed = (List<FormFieldData>) post(session, "/systemmanagersettingsaction/listing.erwin").attribute("formFieldDataList");
		assertTrue(listed.stream().anyMatch(d -> id.equals(d.getFieldDataId()) && "finance".equals(d.getFieldDescription())));
		assertEquals("Steward Ann", ((FormFieldData) post(session, "/systemmanagersettingsaction/edit.erwin", "fieldDataId", id).attribute("formFieldData")).getFieldData());

		// A system that names the steward makes the used check answer true and gives the rename a
		// row to carry over to.
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, DATA_STEWARD_NAME) VALUES ('Stewarded system', 'Steward Ann')");
		assertEquals("true", post(session, "/systemmanagersettingsaction/isDataStewardUsed.erwin", "dataStewardName", "Steward Ann").attribute("responseText"));
		// oldDataStewardName tells the update which name to replace on systems, so renaming
		// Steward Ann to Steward Anna must move the system row with it.
		post(session, "/systemmanagersettingsaction/update.erwin", "fieldDataId", id, "fieldData", "Steward Anna", "fieldDescription", "finance",
				"ispublished", "0", "oldDataStewardName", "Steward Ann");
		assertEquals("N", value("SELECT IS_PUBLISHED FROM FORM_FIELD_DATA WHERE FIELD_DATA_ID = ?", id));
		assertEquals("the system follows the rename", "Steward Anna", value("SELECT DATA_STEWARD_NAME FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", system));
		// After the rename no system names Steward Ann any more, so the same check now answers
		// false.
		assertEquals("false", post(session, "/systemmanagersettingsaction/isDataStewardUsed.erwin", "dataStewardName", "Steward Ann").attribute("responseText"));

		assertEquals("true", post(session, "/systemmanagersettingsaction/delete.erwin", "fieldDataId", id).attribute("responseText"));
		assertNull(value("SELECT FIELD_DATA FROM FORM_FIELD_DATA WHERE FIELD_DATA_ID = ?", id));
		// A second delete of the same id, with the row already gone, is expected to answer false
		// instead of true.
		assertEquals("false", post(session, "/systemmanagersettingsaction/delete.erwin", "fieldDataId", id).attribute("responseText"));
	}

	@Test
	public void aTermsGovernanceOffersTheRoleGroupsUsersAndKeepsTheChosenOnes() throws Exception {
		// The group, its role, the link between them and the two users are written by hand so the
		// helper finds exactly two candidate users in this group.
		int group = insert("INSERT INTO ROLES_GROUPS (RG_NAME, ENABLE, DISPLAY_ORDER) VALUES ('Gov stewards', 1, 1)");
		run("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME) VALUES ('com.ads.roles.GovStewards', 'Gov Stewards')");
		run("INSERT INTO ROLES_GROUP_ROLES (RG_ID, RO_ID) SELECT ?, RO_ID FROM SECURITY_ROLES WHERE ROLE_ID = 'com.ads.roles.GovStewards'", group);
		for (String user : new String[] {"gov_one", "gov_two"}) {
			// The full name is Gov plus what follows the first four characters, so gov_one becomes
			// Gov one, which the assigned user check below relies on.
			run("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES (?, ?, 'admin')", user, "Gov " + user.substring(4));
			run("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES (?, 'com.ads.roles.GovStewards')", user);
		}
		int one = Integer.parseInt(value("SELECT ID FROM USERS WHERE USER_ID = 'gov_one'"));
		int two = Integer.parseInt(value("SELECT ID FROM USERS WHERE USER_ID = 'gov_two'"));
		// Both type ids are held as string constants and parsed once here for the int parameters
		// of the helper and the SQL.
		int catalogType = Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID), termType = Integer.parseInt(AMMObjectTypes.BGM_TERM_ID);
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Gov catalog', ?)", catalogType);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Gov term', ?)", catalog);
		DataStewardHelper helper = new DataStewardHelper();

		// A new object under the catalog is offered every user of the group, here the two inserted
		// above.
		RolesGroup offered = group(helper.getDataGovernanceWithUsersForNewObject(catalogType, catalog), group);
		assertEquals(2, offered.getUsers().size());
		// The chosen list holds one entry per role group with the ids of its selected users; only
		// gov_one is picked.
		JSONArray chosen = new JSONArray().put(new JSONObject().put("roleGroupId", group).put("selectedUsers", new JSONArray().put(one)));
		assertTrue(helper.updateDataGovernanceWithUsers(Collections.singletonList(term), termType, chosen).isRequestSuccess());
		// With the last argument false, the group still lists both users while its assigned users
		// hold only gov_one.
		RolesGroup edited = group(helper.getDataGovernanceWithUsers(catalogType, term, termType, false), group);
		assertEquals(2, edited.getUsers().size());
		assertEquals("Gov one", edited.getAssignedUsers().get(0).getFullName());
		assertEquals(1, edited.getAssignedUsers().size());
		// With true, the users list is expected to start with gov_one, the one assigned user.
		RolesGroup viewed = group(helper.getDataGovernanceWithUsers(catalogType, term, termType, true), group);
		assertEquals("gov_one", viewed.getUsers().get(0).getUserId());

		// a bulk update adds users and never repeats one
		JSONArray added = new JSONArray().put(new JSONObject().put("roleGroupId", group).put("selectedUsers", new JSONArray().put(one).put(two)));
		// gov_one is already assigned and gov_two is new, so an update that repeated users would
		// leave three rows instead of the expected two.
		assertTrue(new FormFieldDao().bulkUpdateDataGovernanceUpdateOption(Collections.singletonList(term), termType, added).isRequestSuccess());
		assertEquals("2", value("SELECT COUNT(*) FROM ADS_OBJECT_DG_ASSIGNMENTS WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", termType, term));
	}

	/**
	 * Returns the group with the given id from the helper's result, or null, in which case the
	 * next getUsers call fails the test with a NullPointerException.
	 */
	private static RolesGroup group(List<RolesGroup> groups, int id) {
		return groups.stream().filter(g -> g.getId() == id).findFirst().orElse(null);
	}

	/**
	 * Runs a write whose generated id is not needed, binding each parameter in order from index 1;
	 * the try block closes the statement and the connection even when the update throws.
	 */
	private static void run(String sql, Object... params) throws Exception {
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection(); java.sql.PreparedStatement pstm = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			pstm.executeUpdate();
		}
	}
}
