/*
 * Checks saving a business policy's user-defined fields. Through the action, without a licence,
 * the save is refused and nothing is written. Directly through BusinessPolicyDao, past that gate,
 * it checks the single-policy fields update, a batch update that moves and renames the policy, and
 * the listing of policies per catalog. A second test saves a new steward through the DAO.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.dao.BusinessPolicyDao;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.Test;

/** The user-defined fields of a business policy, saved from its additional details (/businessglossaryaction/updateMiscellaneous). */
public class PolicyMiscellaneousR3Test extends StrutsTestBase {

	@Test
	public void aPolicysUserDefinedFieldsAreRefusedWithoutLicenceAndSavedPastTheGate() throws Exception {
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('R3p Catalog', -1, ?)", AMMObjectTypes.BGM_POLICY_CATALOG_ID);
		int policy = insert("INSERT INTO BG_POLICIES (NAME, CATEGORY_ID) VALUES ('R3p policy', ?)", catalog);
		JSONObject fields = new JSONObject();
		// All ten fields, userDefinedField_1 to userDefinedField_10, are posted as one JSON
		// string.
		for (int i = 1; i <= 10; i++) {
			fields.put("userDefinedField_" + i, "R3p value " + i);
		}
		// without a licence the module is off: the action refuses and changes nothing
		Exchange call = post(loggedInSession(ADMIN), "/businessglossaryaction/updateMiscellaneous.erwin", "type", "BGM_POLICY", "typeId", "" + policy,
				"bgmuserdeffields", fields.toString(), "objectTypeId", AMMObjectTypes.BGM_POLICY_ID);
		// The refusal comes back in the responseText request attribute, and USER_DEFINED_1 stays
		// null.
		assertEquals("false:Business Policies Not enabled", call.request.getAttribute("responseText"));
		assertEquals(null, value("SELECT USER_DEFINED_1 FROM BG_POLICIES WHERE ID = ?", policy));

		// past the gate: the DAO saves the ten fields of the policy, and fails for a missing one
		BusinessPolicyForm form = new BusinessPolicyForm();
		// Only fields 1 and 10 are set, covering the first and last of the ten columns.
		form.setId(policy);
		form.setUserDefinedField_1("R3p value 1");
		form.setUserDefinedField_10("R3p value 10");
		RequestStatus saved = new BusinessPolicyDao().updateMiscellaneous(form);
		assertEquals("Userdefined Fields updated Successfully", saved.getStatusMessage());
		assertEquals("R3p value 1", value("SELECT USER_DEFINED_1 FROM BG_POLICIES WHERE ID = ?", policy));
		assertEquals("R3p value 10", value("SELECT USER_DEFINED_10 FROM BG_POLICIES WHERE ID = ?", policy));
		// An id past every inserted policy: no row is updated and failure is reported.
		form.setId(policy + 100000);
		assertEquals(false, new BusinessPolicyDao().updateMiscellaneous(form).isRequestSuccess());

		// the batch update of policies (catalog import, API) rewrites name, catalog, dates and fields, past the same gate
		int other = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('R3p Other', -1, ?)", AMMObjectTypes.BGM_POLICY_CATALOG_ID);
		BusinessPolicyForm edited = new BusinessPolicyForm();
		edited.setId(policy);
		edited.setCatalogId(other);
		edited.setName("R3p policy renamed");
		// Dated validity with its start date written month-day-year; 01-02-2026 is stored as
		// 2026-01-02.
		edited.setPolicyValidity("Dated");
		edited.setPolicyStartDate("01-02-2026 10:30");
		edited.setUserDefinedField_2("R3p batch 2");
		// Only field 2 is set. After the batch, USER_DEFINED_1 reads null and SDI_FLAG reads N.
		RequestStatus batch = new BusinessPolicyDao().updateBusinessPolicies(java.util.List.of(edited), null, false);
		assertEquals("Business Policies updated Successfully", batch.getStatusMessage());
		assertEquals("R3p policy renamed|" + other + "|R3p batch 2|N|2026-01-02", value("SELECT NAME + '|' + CAST(CATEGORY_ID AS VARCHAR(10)) + '|' + USER_DEFINED_2 + '|' + SDI_FLAG + '|' "
				+ "+ CAST(CAST(POLICY_START_DATE AS DATE) AS VARCHAR(10)) FROM BG_POLICIES WHERE ID = ?", policy));
		assertEquals(null, value("SELECT USER_DEFINED_1 FROM BG_POLICIES WHERE ID = ?", policy));

		// the policies of a catalog (the API's assets of a catalog) list the policy where it now is
		assertEquals(0, new BusinessPolicyDao().getBusinessPolicys(catalog).size());
		// The old catalog now lists nothing, and the new one lists the renamed policy with its
		// start date given back as 01/02/2026 10:30.
		java.util.List<com.ads.api.beans.bgm.BusinessPolicy> listed = new BusinessPolicyDao().getBusinessPolicys(other);
		assertEquals(1, listed.size());
		assertEquals("R3p policy renamed|R3p batch 2|01/02/2026 10:30", listed.get(0).getName() + "|" + listed.get(0).getUserDefinedField2() + "|" + listed.get(0).getPolicyStartDate());
	}

	@Test
	public void aPolicysNewStewardIsSavedPastTheGate() throws Exception {
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('R3s Catalog', -1, ?)", AMMObjectTypes.BGM_POLICY_CATALOG_ID);
		// A policy with steward 3 is read back through the DAO, given steward 7 and saved through
		// the single-policy update.
		int policy = insert("INSERT INTO BG_POLICIES (NAME, CATEGORY_ID, DATA_STEWARD_ID) VALUES ('R3s policy', ?, 3)", catalog);
		BusinessPolicyForm form = new BusinessPolicyDao().getBusinessPolicy(policy);
		form.setDataSteward("7");
		assertEquals(true, new BusinessPolicyDao().updateBusinessPolicy(form).isRequestSuccess());
		assertEquals("7", value("SELECT DATA_STEWARD_ID FROM BG_POLICIES WHERE ID = ?", policy));
	}
}
