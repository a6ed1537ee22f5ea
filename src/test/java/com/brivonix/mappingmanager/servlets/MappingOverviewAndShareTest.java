/*
 * Drives three mapping-servlet actions against the test database and checks what each leaves on
 * the request or in the tables. The first builds a share link's tree path, the second saves the
 * overview form, and the third lists a mapping's source and target tables. Each test seeds its own
 * project under a nanoTime-suffixed name, so rows from other tests never match its ids. It then
 * sends requests through the inherited send helper and reads the attributes of lastRequest after
 * each call.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The tree path a shared mapping link opens, and a renamed mapping renaming its release manager object. */
public class MappingOverviewAndShareTest extends MappingStrutsTestBase {

	@Test
	public void aSharedMappingOpensAlongItsSubjectsAndAnOlderVersionUnderItsActiveOne() throws Exception {
		MockHttpSession session = admin();
		// The value insert returns is used as the new row's id, here and for every seeded row
		// below.
		String p = String.valueOf(insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "S" + System.nanoTime()));
		String top = String.valueOf(insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, CREATED_BY) VALUES ('Sales', ?, 'admin')", p));
		// Orders is created under Sales, so the share path has to walk a two-level subject chain
		// from the top subject down.
		String sub = String.valueOf(insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID, CREATED_BY) VALUES ('Orders', ?, ?, 'admin')", p, top));
		// The two versions share one name: 2.00 is the Active one and 1.00 the Passive one, and
		// the second share call looks up the Passive one.
		String active = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Lines', '2.00', ?, ?, 'admin', 'Active')", p, sub));
		String older = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Lines', '1.00', ?, ?, 'admin', 'Passive')", p, sub));

		send("/mappingservlet/getShareMapDetails.erwin", session, "mapId", active);
		JSONObject shared = (JSONObject) lastRequest.getAttribute("responseText");
		// The mapping was inserted without ISPUBLISHED, and the share details report it as "N".
		assertEquals("N", shared.get("isPublished"));
		// Nodes are joined by backticks, each as Type:project:subject:map with -1 for a level that
		// does not apply. With project 7, subjects 3 and 4 and map 10 the path reads
		// Project:7:-1:-1`Subjects:7:3:-1`Subjects:7:4:-1`Mappings:7:4:-1`ActiveMap:7:4:10.
		assertEquals("Project:" + p + ":-1:-1`Subjects:" + p + ":" + top + ":-1`Subjects:" + p + ":" + sub + ":-1`Mappings:" + p + ":" + sub + ":-1`ActiveMap:"
				+ p + ":" + sub + ":" + active, shared.get("params"));

		send("/mappingservlet/getShareMapDetails.erwin", session, "mapId", older);
		// For the older version the path starts at its own subject, with no Project node or parent
		// subject. After the ActiveMap node it adds an Archive node keyed by the active map's id,
		// then the PassiveMap node, so the old version opens beneath its active one.
		assertEquals("Subjects:" + p + ":" + sub + ":-1`Mappings:" + p + ":" + sub + ":-1`ActiveMap:" + p + ":" + sub + ":" + active + "`Archive:" + p + ":" + sub
				+ ":" + active + "`PassiveMap:" + p + ":" + sub + ":" + older, ((JSONObject) lastRequest.getAttribute("responseText")).get("params"));
	}

	@Test
	public void aRenamedMappingRenamesTheReleaseObjectItWasPromotedTo() throws Exception {
		MockHttpSession session = admin();
		String p = String.valueOf(insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "R" + System.nanoTime()));
		// The release object carries the mapping's old name, and its generated id is stored as the
		// mapping's RM_MAP_ID below, which links the two rows.
		String release = String.valueOf(insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID) VALUES ('Invoices', 1)"));
		String mapId = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS, RM_MAP_ID) "
				+ "VALUES ('Invoices', '1.00', ?, 'admin', 'Active', ?)", p, release));

		// Every form field is posted, blank or "0", except the new name and description; the
		// version stays 1.00.
		JSONObject form = new JSONObject().put("mapSpecName", "Invoice lines").put("mapSpecVersion", "1.00").put("sourceMDSyn", "0").put("targetMDSyn", "0")
				.put("versionLabel", "").put("jobXRef", "").put("mapDesc", "renamed").put("stateName", "").put("subStateName", "").put("from", "");
		// The form travels as one JSON string in the mapSpecFormData parameter.
		send("/mappingservlet/saveMapSpecOverviewForm.erwin", session, "mapId", mapId, "projectId", p, "mapSpecFormData", form.toString());
		assertEquals("Mapping Details are Successfully Updated", lastRequest.getAttribute("responseText"));
		// Both names are joined with '|' in one query, so a single assertion shows that the
		// mapping and its linked release object now carry the new name.
		assertEquals("Invoice lines|Invoice lines", sql("SELECT M.MAP_NAME + '|' + R.MIGRATIONOBJECTNAME FROM MAPPING_DETAILS M JOIN RM_MIGRATIONOBJECT R "
				+ "ON R.MIGRATIONOBJECTID = M.RM_MAP_ID WHERE M.MAP_ID = ?", mapId));
	}

	@Test
	public void theSummaryOfAMappingListsEachSourceAndTargetTableOnce() throws Exception {
		String p = String.valueOf(insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "Y" + System.nanoTime()));
		String mapId = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Summary', '1.00', ?, 'admin', 'Active')", p));
		// The two rows differ only in source table and share the target DIM_CUST.
		for (String source : new String[] { "CUST", "ORD" }) {
			sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, TGT_SYSTEM_NAME, "
					+ "TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME) VALUES (?, ?, 'CRM', 'DEV', ?, 'DWH', 'PROD', 'DIM_CUST')", mapId, p, source);
		}
		send("/mappingservlet/loadMappingDetailsSummary.erwin", admin(), "mapId", mapId);
		// Each source table appears once as a system/environment/table map; CUST comes before ORD.
		assertEquals("[{SYSTEM_NAME=CRM, ENVIRONMENT_NAME=DEV, TABLE_NAME=CUST}, {SYSTEM_NAME=CRM, ENVIRONMENT_NAME=DEV, TABLE_NAME=ORD}]",
				String.valueOf(lastRequest.getAttribute("mappingSourceTables")));
		// Both rows point at DIM_CUST, yet the target list holds it only once.
		assertEquals("[{SYSTEM_NAME=DWH, ENVIRONMENT_NAME=PROD, TABLE_NAME=DIM_CUST}]", String.valueOf(lastRequest.getAttribute("mappingTargetTables")));
	}
}
