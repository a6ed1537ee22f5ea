/*
 * Builds codeset assignments and code values directly in the tables and reads them back through
 * CodesetDao and CodeDao. It checks that assignments are matched on node type and exact node id,
 * that an optional codeset filter narrows the per-node map, and that only live codes count as
 * valid values. A second test lists only the codesets whose publish history names the asked
 * environment. Each test logs in as admin before calling the DAOs.
 */
package com.brivonix.codesetmanager.dao;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The codesets assigned to nodes (CodesetDao.getAssignedCodesets, read by the system API and web service): by node type and id, optionally
 * narrowed to codesets, and their live codes as each node's valid values (CodeDao.getValidValues); and the codesets published to an environment (CodesetDao.getPublishedCodesets(environmentId)).
 */
public class AssignedCodesetsTest extends StrutsTestBase {

	@Test
	public void assignedCodesetsAreFoundPerNodeOfTheType() throws Exception {
		loggedInSession(ADMIN);
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('AssignCat')");
		int gender = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_PUBLISH_FLAG) VALUES ('AssignGender', ?, 'Y')", cat);
		int country = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('AssignCountry', ?)", cat);
		String assign = "INSERT INTO ADS_CODESET_CONFIGURATION (OBJECT_TYPE_ID, OBJECT_ID, CODESET_ID) VALUES (?, ?, ?)";
		// Node 986711 of type 986700 gets Gender, and node 986712 gets both codesets.
		insert(assign, "986700", "986711", "" + gender);
		insert(assign, "986700", "986712", "" + country);
		insert(assign, "986700", "986712", "" + gender);
		// Node 9867111 begins with the digits 986711, and the assertion that follows expects its
		// Country assignment not to show up for 986711.
		insert(assign, "986700", "9867111", "" + country);
		// Same node id under another object type 986799, which must also stay out of the
		// type-986700 results.
		insert(assign, "986799", "986711", "" + country);

		// Only Gender is assigned to 986711 under type 986700, so one codeset comes back, and its
		// publish flag Y reads as published.
		List<Codeset> ofNode = new CodesetDao().getAssignedCodesets("986700", Arrays.asList(986711));
		assertEquals(1, ofNode.size());
		assertEquals("AssignGender", ofNode.get(0).getName());
		assertEquals(true, ofNode.get(0).isPublished());

		// Filtering to Country leaves 986711 with nothing, so the map has a single key, 986712,
		// holding AssignCountry.
		Map<Integer, List<Codeset>> byNode = new CodesetDao().getAssignedCodesets("986700", Arrays.asList(986711, 986712), Arrays.asList(country),
				false, false);
		assertEquals(1, byNode.size());
		assertEquals("AssignCountry", byNode.get(986712).get(0).getName());

		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('Male', 'M', ?)", gender);
		// Its DELETE_FLAG Y makes Gone a deleted code, which must not count as a valid value.
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, DELETE_FLAG) VALUES ('Gone', 'G', ?, 'Y')", gender);
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('France', 'FR', ?)", country);
		Map<Integer, List<CodeValue>> validValues = new CodeDao().getValidValues("986700", Arrays.asList(986711, 986712), false);
		assertEquals("M", validValues.get(986711).get(0).getValue());
		// 986711 has only Gender, whose one live code is Male (M). 986712 has Gender and Country,
		// so Male and France give 2.
		assertEquals(1, validValues.get(986711).size());
		assertEquals(2, validValues.get(986712).size());
	}

	@Test
	public void onlyTheCodesetsPublishedToTheEnvironmentAreListed() throws Exception {
		loggedInSession(ADMIN);
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('PubEnvCat')");
		int v1 = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_PUBLISH_FLAG, CODESET_LOCK_STATUS) VALUES ('PubEnvSet', ?, 'Y', 'N')", cat);
		int other = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_PUBLISH_FLAG) VALUES ('PubEnvOther', ?, 'Y')", cat);
		insert("INSERT INTO CSM_PUBLISH_HISTORY (CODESET_ID, CODESET_VERSION, ENVIRONMENT_ID, CODESET_NAME, CATEGORY_ID) VALUES (?, 1.0, 986801, 'PubEnvSet', ?)", v1, cat);
		insert("INSERT INTO CSM_PUBLISH_HISTORY (CODESET_ID, CODESET_VERSION, ENVIRONMENT_ID, CODESET_NAME, CATEGORY_ID) VALUES (?, 1.0, 986802, 'PubEnvOther', ?)", other, cat);

		// PubEnvOther is published too, but its history row names environment 986802, so only
		// PubEnvSet is listed for 986801.
		List<Codeset> published = new CodesetDao().getPublishedCodesets(986801);
		assertEquals(1, published.size());
		assertEquals("PubEnvSet", published.get(0).getName());
		assertEquals(true, published.get(0).isPublished());
	}
}
