/*
 * Builds a term linked to a classified column, to a flagged term pointing at it, and to an
 * unflagged term. It checks which neighbours the sensitive object list returns for each selection
 * type and filter, the per-type stats, and the exported workbook. A second test checks the root
 * details of a subject, a specification and a specification artifact. objects posts a paged list
 * request, names joins a result's class names, and details fetches an object's root data.
 */
package com.quarazo.mindmap.action;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.mindmap.form.MindMapObject;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The sensitive data view of a mind map: the sensitive objects associated with an object (/sdiaction/loadMindmapObjects), their
 * counts per type (/sdiaction/loadSDIObjectStats), the workbook of their SDI classes (/mindmapaction/exportSensitiveDataReport),
 * and the root details of a subject and of requirement objects.
 */
public class MindMapSensitiveObjectsTest extends StrutsTestBase {

	@Test
	public void aTermsSensitiveNeighboursAreListedCountedAndExported() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String termType = AMMObjectTypes.BGM_TERM_ID;
		String columnType = AMMObjectTypes.SM_COLUMN_ID;
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('SDI map catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('SDI map customer', ?)", catalog);
		int flaggedTerm = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, SDI_FLAG) VALUES ('SDI map birth date', ?, 'Y')", catalog);
		int plainTerm = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('SDI map region', ?)", catalog);
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('SDI map system')");
		int env = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'SDI map env')", system);
		int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'SDI map env', 'CUSTOMERS')", env, system);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) "
				+ "VALUES (?, ?, ?, 'SDI map env', 'CUSTOMERS', ?)";
		// The "?" in the column name lets the filter below show whether a "?" in the search is
		// matched as text.
		int card = insert(column, table, env, system, "CARD_NO?");
		// INSERT ... SELECT adds one class row for each SM_CLASSIFICATION_SDI row named PII or
		// PCI; the test expects two.
		insert("INSERT INTO SDI_ASSOCIATIONS (OBJECT_ID, OBJECT_TYPE_ID, SDI_CLASS_ID) SELECT ?, ?, SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI "
				+ "WHERE SDI_CLASS_NAME IN ('PII', 'PCI')", card, columnType);
		String association = "INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)";
		insert(association, term, termType, card, columnType);
		// The flagged term is the source and the term the target, so this neighbour is reached
		// against the association's direction.
		insert(association, flaggedTerm, termType, term, termType);
		insert(association, term, termType, plainTerm, termType);

		// the sensitive neighbours either way, the plain one left out; a selection type keeps its kind; a "?" in a search is text
		List<MindMapObject> objects = objects(session, term, null, "{}");
		// Two results: the classified column and the flagged term; the unflagged term is left out.
		assertEquals(2, objects.size());
		// The test does not fix the result order, so the column is picked by name; its classes
		// join as "PCI,PII".
		assertEquals("PCI,PII", objects.get(0).getObjectName().equals("CARD_NO?") ? names(objects.get(0)) : names(objects.get(1)));
		assertEquals("SDI map birth date", objects(session, term, "BUSINESS_OBJECTS", "{}").get(0).getObjectName());
		assertEquals(1, objects(session, term, "METADATA_OBJECTS", "{}").size());
		assertEquals(1, objects(session, term, null, "{\"objectName\": \"no?\"}").size());

		// objectTypeId is sent as a number, parsed from the string type id.
		JSONArray stats = new JSONArray(post(session, "/sdiaction/loadSDIObjectStats.erwin", "statsRequest", new JSONObject().put("statsType", "MINDMAP")
				.put("sdiStatsType", "METADATA_OBJECTS").put("objectId", term).put("objectTypeId", Integer.parseInt(termType)).toString()).body());
		assertEquals(1, stats.length());
		assertEquals("SM_COLUMN", stats.getJSONObject(0).getString("objectType"));
		// The stats report one column, with the count as the string "1".
		assertEquals("1", stats.getJSONObject(0).getString("objectCount"));

		// the workbook: one row per SDI class of each object that has classes
		Exchange export = post(session, "/mindmapaction/exportSensitiveDataReport.erwin", "objectId", String.valueOf(term), "objectTypeId", termType);
		// The response bytes are read as an XLSX workbook, closed by try-with-resources.
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(export.response.getContentAsByteArray()))) {
			Sheet sheet = workbook.getSheetAt(0);
			// getLastRowNum is zero-based, so 2 means three rows: a header and one per class of
			// the column. Row 1 holds the column with PCI in its third and fourth cells.
			assertEquals(2, sheet.getLastRowNum());
			assertEquals("CARD_NO? PCI", sheet.getRow(1).getCell(2).getStringCellValue() + " " + sheet.getRow(1).getCell(3).getStringCellValue());
		}
	}

	@Test
	public void theRootOfASubjectAndOfRequirementObjectsShowsTheirNames() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The project id 9411 and parent id 7 are plain values with no matching rows; the details
		// must return them as stored.
		int subject = insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('SDI map subject', 9411, 7)");
		JSONObject root = details(session, AMMObjectTypes.MM_SUBJECT_ID, subject);
		assertEquals("9411 SDI map subject 7", root.getString("PROJECT_ID") + " " + root.getString("SUBJECT_NAME") + " " + root.getString("PARENT_SUBJECT_ID"));

		int project = insert("INSERT INTO RQM_PROJECTS (PROJECT_NAME) VALUES ('SDI map requirements')");
		int spec = insert("INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID) VALUES ('SDI map spec', ?)", project);
		int artifact = insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME) VALUES ('SDI map artifact')");
		// The link row gives no name of its own, so its details fall back to the artifact's name.
		int specArtifact = insert("INSERT INTO RQM_SPEC_ARTIFACTS (SPEC_ID, ARTIFACT_ID) VALUES (?, ?)", spec, artifact);
		assertEquals("SDI map spec", details(session, AMMObjectTypes.REQM_SPECIFICATION_ID, spec).getString("SPEC_NAME"));
		// an artifact placed in a specification without a name of its own goes by the artifact's name
		assertEquals("SDI map artifact", details(session, AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, specArtifact).getString("SPEC_ARTIFACT_NAME"));
	}

	@SuppressWarnings("unchecked")
	private static List<MindMapObject> objects(MockHttpSession session, int term, String selectionType, String filters) throws Exception {
		Exchange exchange = post(session, "/sdiaction/loadMindmapObjects.erwin", "objectId", String.valueOf(term), "objectTypeId",
				AMMObjectTypes.BGM_TERM_ID, "selectionType", selectionType == null ? "" : selectionType, "filters", filters, "totalCount", "0", "posStart", "0", "count", "10");
		List<MindMapObject> objects = (List<MindMapObject>) exchange.attribute("columnList");
		assertEquals(String.valueOf(objects.size()), String.valueOf(exchange.attribute("totalCount")));
		return objects;
	}

	private static String names(MindMapObject object) {
		StringBuilder names = new StringBuilder();
		// Appends the class names in list order, with a comma before each but the first.
		object.getSdiAssociationsList().forEach(sdi -> names.append(names.length() == 0 ? "" : ",").append(sdi.getSdiClassName()));
		return names.toString();
	}

	/**
	 * Returns the object's data that the mind map shows at its root.
	 */
	private static JSONObject details(MockHttpSession session, String objectTypeId, int objectId) throws Exception {
		return new JSONObject(post(session, "/mindmapaction/getObjectDataByObjectTypeIdAndObjectId.erwin", "ObjectTypeId", objectTypeId, "ObjectId",
				String.valueOf(objectId)).body());
	}
}
