package com.quarazo.discoverassets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.util.ApplicationUtil;
import com.quarazo.discoverassets.util.DiscoverAssetsUtil;
import com.quarazo.util.Base64Util;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job 5: the Discover Assets page, its Lucene index under the documents folder and the search over it, through
 * /discoverAssets.erwin and /discoverassetsaction/<method>.erwin (DiscoverAssetsAction): a synced system is found by
 * its name, and no longer once its module is deleted from the index.
 */
public class DiscoverAssetsActionTest extends StrutsTestBase {

	@BeforeClass
	public static void openIndex() {
		// opened by the start (AMMContextLoader); opened here when the start has not done it
		if (DiscoverAssetsUtil.dir == null) {
			DiscoverAssetsUtil.initializeProperties();
		}
	}

	@Test
	public void systemIsIndexedFoundAndDeletedFromTheIndex() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		assertEquals("/WEB-INF/jsp/system/view.jsp", post(session, "/discoverAssets.erwin").response.getForwardedUrl());
		// Loading the page creates the index folder under the documents path.
		assertTrue(new File(ApplicationUtil.DOC_PATH, "DiscoverAssets" + File.separator + "Index").isDirectory());

		insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Inventory', 'admin')");
		// The type id is read from the database, not written in as a number.
		String systemType = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_SYSTEM'");
		JSONObject sync = new JSONObject(post(session, "/discoverassetsaction/doDeleteAndSync.erwin", "selectedModules", systemType).body());
		assertTrue(sync.getBoolean("Status"));

		// the sync runs in the background, on the shared single worker: a task queued after it runs once it is done
		// (a search while the sync reopens the index readers may meet a closed reader)
		ApplicationUtil.getSingleWorkerPool().submit(() -> { }).get(60, TimeUnit.SECONDS);
		JSONObject found = search(session, "Inventory");
		// The test polls for up to 50 × 200 ms = 10 s, until the index shows the hit.
		for (int i = 0; i < 50 && found.getLong("TOTAL_HITS") == 0; i++) {
			Thread.sleep(200);
			found = search(session, "Inventory");
		}
		assertEquals(found.toString(), 1, found.getLong("TOTAL_HITS"));
		assertTrue(found.getJSONArray("DATA").get(0).toString(), found.getJSONArray("DATA").get(0).toString().contains("Inventory"));
		// An unrelated name must find nothing, so the search does not match everything.
		assertEquals(0, search(session, "Payables").getLong("TOTAL_HITS"));

		JSONObject deleted = new JSONObject(post(session, "/discoverassetsaction/doDeleteBySelectedObject.erwin", "selectedObject", systemType).body());
		assertTrue(deleted.getBoolean("Status"));
		// Deleting from the index takes effect with no wait.
		assertEquals(0, search(session, "Inventory").getLong("TOTAL_HITS"));
	}

	/**
	 * The environments, tables, columns and mappings the start-up sync writes to the index (the same sync the start runs on an
	 * empty index): each is found by its name once synced.
	 */
	@Test
	public void metadataAndMappingsAreIndexedAndFound() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Ledgerhouse', 'admin')");
		int env = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'LedgerProd', 'SQLSERVER')", system);
		int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, DECLARATION_PATH) VALUES (?, ?, 'LedgerProd', 'GL_POSTINGS', 'dbo/GL_POSTINGS')", env, system);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) VALUES (?, ?, ?, 'LedgerProd', 'GL_POSTINGS', 'POSTED_AMOUNT', 'DECIMAL')", table, env, system);
		int project = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Ledger Project')");
		int subject = insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID) VALUES ('Ledger Feeds', ?)", project);
		insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID) VALUES ('Postings Load', '1.0', ?, ?)", project, subject);

		// Each name is paired with its object type id, so a same-named object of another type does
		// not count.
		String[][] expected = { { "LedgerProd", type("SM_ENVIRONMENT") }, { "GL_POSTINGS", type("SM_TABLE") }, { "POSTED_AMOUNT", type("SM_COLUMN") },
				{ "Postings Load", type("MM_MAPPING") } };
		// One sync covers all four modules, joined with commas.
		String types = String.join(",", expected[0][1], expected[1][1], expected[2][1], expected[3][1]);
		assertTrue(new JSONObject(post(session, "/discoverassetsaction/doDeleteAndSync.erwin", "selectedModules", types).body()).getBoolean("Status"));
		ApplicationUtil.getSingleWorkerPool().submit(() -> { }).get(60, TimeUnit.SECONDS);
		for (String[] object : expected) {
			boolean found = false;
			JSONArray data = new JSONArray();
			for (int i = 0; i < 50 && !found; i++) {
				data = search(session, object[0]).getJSONArray("DATA");
				for (int d = 0; d < data.length(); d++) {
					// The hit counts only when its name matches exactly and its type matches.
					found |= object[0].equals(data.getJSONObject(d).optString("Name")) && object[1].equals(data.getJSONObject(d).optString("objectTypeId"));
				}
				if (!found) {
					Thread.sleep(200);
				}
			}
			assertTrue(object[0] + " (object type " + object[1] + ") not in " + data, found);
		}
	}

	/** Page 1 asked for by its number, with no resume document, starts at the first hit. */
	@Test
	public void firstPageByNumberStartsAtTheFirstHit() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Treasury', 'admin')");
		assertTrue(new JSONObject(post(session, "/discoverassetsaction/doDeleteAndSync.erwin", "selectedModules", type("SM_SYSTEM")).body()).getBoolean("Status"));
		ApplicationUtil.getSingleWorkerPool().submit(() -> { }).get(60, TimeUnit.SECONDS);
		// The test waits until the system is indexed before asking for a page.
		for (int i = 0; i < 50 && search(session, "Treasury").getLong("TOTAL_HITS") == 0; i++) {
			Thread.sleep(200);
		}
		// This is the same search, but pageNumber is 1 and no resume document is given.
		JSONArray data = new JSONObject(post(session, "/discoverassetsaction/getDatacardsData.erwin", "filterText",
				Base64Util.encodeToString("Treasury"), "searchFormat", "likeSearch", "pageSize", "10", "pageNumber", "1").body()).getJSONArray("DATA");
		assertEquals(data.toString(), 1, data.length());
		assertEquals("Treasury", data.getJSONObject(0).optString("Name"));
	}

	private static String type(String objectType) throws Exception {
		return value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = ?", objectType);
	}

	private static JSONObject search(MockHttpSession session, String text) throws Exception {
		// The filter text is sent Base64-encoded, with no page number.
		return new JSONObject(post(session, "/discoverassetsaction/getDatacardsData.erwin",
				"filterText", Base64Util.encodeToString(text), "searchFormat", "likeSearch", "pageSize", "10").body());
	}
}
