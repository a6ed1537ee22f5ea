/*
 * Calls directly, without a request, two copy steps used when an environment is versioned.
 * SystemEnvironmentDao.insertBusinessTerms stores term-to-column associations.
 * SystemEnvironmentHelper.copyColumnDataProfiles copies stored column data profiles from old
 * column ids to new ones. Each test reads the written rows back with SQL.
 */
package com.brivonix.systemmanager.dao;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.association.ADSAssociation;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/**
 * Versioning an environment copies the associations and data profiles of its objects to the new ids. The versioning action itself is refused by the licence in force (EnvironmentVersionTest), so the copy is called here directly.
 */
public class VersionAssociationsS6Test extends StrutsTestBase {

	/**
	 * Builds an association from a business term to a column; the relationship is passed through
	 * as given, null included, so both cases can be stored.
	 */
	private static ADSAssociation association(int termId, int columnId, String relationship) {
		ADSAssociation association = new ADSAssociation();
		association.setSourceObjectId("" + termId);
		association.setSourceObjectTypeId(AMMObjectTypes.BGM_TERM_ID);
		association.setTargetObjectId("" + columnId);
		association.setTargetObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
		association.setRelationship(relationship);
		return association;
	}

	@Test
	public void copiedAssociationsKeepTheirRelationship() throws Exception {
		// Reads the association of a target column as "source:relationship detail id", with "-"
		// standing in when the detail id is null, so both cases compare as plain strings.
		String copied = "SELECT CONCAT(SOURCE_OBJECT_ID, ':', ISNULL(CAST(RELATIONSHIP_DETAIL_ID AS NVARCHAR(20)), '-')) FROM ADS_ASSOCIATIONS WHERE TARGET_OBJECT_ID = ? AND TARGET_OBJECT_TYPE_ID = ?";
		int columnType = Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID);

		// The first association carries relationship "961" and the second none; the id map passed
		// is empty and the object kind is SM_COLUMN.
		new SystemEnvironmentDao().insertBusinessTerms(Arrays.asList(association(96101, 96111, "961"), association(96102, 96112, null)), new HashMap<>(), "SM_COLUMN");
		// Relationship "961" is stored as RELATIONSHIP_DETAIL_ID 961 on the row for column 96111.
		assertEquals("96101:961", value(copied, 96111, columnType));
		// A null relationship is stored with a null detail id rather than failing the insert.
		assertEquals("96102:-", value(copied, 96112, columnType));
	}

	/** The stored data profiles of the old version's columns go to the new version's columns (SystemEnvironmentHelper.copyColumnDataProfiles). */
	@Test
	public void dataProfilesFollowTheColumnsToTheNewVersion() throws Exception {
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Prof6Sys', 'admin')");
		// Both environments are DEV of the same system; the old one is Passive and the new one has
		// no status, and each gets a PROF6_T table with columns A and B.
		int oldSceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, STATUS) VALUES (?, 'DEV', 'Passive')", systemId);
		int newSceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int oldStmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'PROF6_T')", oldSceId, systemId);
		int newStmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'PROF6_T')", newSceId, systemId);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'DEV', 'PROF6_T', ?)";
		int oldProfiled = insert(column, oldStmId, oldSceId, systemId, "A");
		int oldUnprofiled = insert(column, oldStmId, oldSceId, systemId, "B");
		int newProfiled = insert(column, newStmId, newSceId, systemId, "A");
		int newUnprofiled = insert(column, newStmId, newSceId, systemId, "B");
		// Only old column A has a profile, so B checks that a column without one gets nothing in
		// the new version.
		insert("INSERT INTO SM_COLUMN_DATA_PROFILE (STCM_ID, TOTAL_ROWS, NULL_VALUES, MIN_VALUE) VALUES (?, 40, 3, 'a1')", oldProfiled);

		// The map goes from old column id to new column id; the old environment id is passed along
		// as the second argument.
		HashMap<Integer, Integer> ids = new HashMap<>();
		ids.put(oldProfiled, newProfiled);
		ids.put(oldUnprofiled, newUnprofiled);
		new com.brivonix.systemmanager.util.SystemEnvironmentHelper().copyColumnDataProfiles(ids, oldSceId);
		// The new A gets the same totals, nulls and minimum, the new B gets no row, and the old A
		// keeps its own row, so the profile is copied, not moved.
		assertEquals("40 3 a1", value("SELECT CONCAT(TOTAL_ROWS, ' ', NULL_VALUES, ' ', MIN_VALUE) FROM SM_COLUMN_DATA_PROFILE WHERE STCM_ID = ?", newProfiled));
		assertEquals("0", value("SELECT COUNT(*) FROM SM_COLUMN_DATA_PROFILE WHERE STCM_ID = ?", newUnprofiled));
		assertEquals("1", value("SELECT COUNT(*) FROM SM_COLUMN_DATA_PROFILE WHERE STCM_ID = ?", oldProfiled));
	}
}
