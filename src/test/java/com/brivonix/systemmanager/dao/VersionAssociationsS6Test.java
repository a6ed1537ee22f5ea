package com.brivonix.systemmanager.dao;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.association.ADSAssociation;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/**
 * Versioning an environment copies the associations of its objects to the new ids (SystemEnvironmentDao.insertBusinessTerms). The
 * versioning action itself is refused by the licence in force (EnvironmentVersionTest), so the copy is called here directly.
 */
public class VersionAssociationsS6Test extends StrutsTestBase {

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
		String copied = "SELECT CONCAT(SOURCE_OBJECT_ID, ':', ISNULL(CAST(RELATIONSHIP_DETAIL_ID AS NVARCHAR(20)), '-')) FROM ADS_ASSOCIATIONS WHERE TARGET_OBJECT_ID = ? AND TARGET_OBJECT_TYPE_ID = ?";
		int columnType = Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID);

		new SystemEnvironmentDao().insertBusinessTerms(Arrays.asList(association(96101, 96111, "961"), association(96102, 96112, null)), new HashMap<>(), "SM_COLUMN");
		assertEquals("96101:961", value(copied, 96111, columnType));
		assertEquals("96102:-", value(copied, 96112, columnType));
	}
}
