/*
 * Calls the codeset manager DAOs directly against rows inserted by each test and checks what they
 * return or leave in the tables. The tests cover reading and deleting categories, choosing codeset
 * versions and refusing non-editable ones, and reading code values and deleting them logically or
 * physically. They also cover id lists longer than 999, unassigning codesets from a column, and
 * how Codeset.addCodeValue treats a value whose id it already holds. Each test works only on its
 * own named rows.
 */
package com.brivonix.codesetmanager.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.csm.Category;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

/**
 * What the codeset manager API (behind the licence check, so called on the DAOs) reads and writes: categories by id, codesets by
 * category, by name (the active version) and by version (a published or retired version is not editable), code values by id and their logical delete,
 * and codesets unassigned from a column.
 */
public class CodesetApiDaoS6Test extends StrutsTestBase {

	@Test
	public void categoriesAreReadAndDeletedById() throws Exception {
		int a = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, DESCRIPTION) VALUES ('ApiS6CatA', 'first')");
		int b = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('ApiS6CatB')");
		insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('ApiS6InB', ?)", b);
		CategoryDao dao = new CategoryDao();

		List<String> names = new ArrayList<>();
		for (Category c : dao.getCategories(Arrays.asList(a, b))) {
			names.add(c.getName() + ":" + c.getDescription());
		}
		// Results follow the order of the ids asked for, and B, inserted without a description,
		// reads back null.
		assertEquals("[ApiS6CatA:first, ApiS6CatB:null]", names.toString());

		assertTrue(dao.deleteCategories(Collections.singletonList(b)).isRequestSuccess());
		assertEquals(null, value("SELECT CATEGORY_NAME FROM CSM_CATEGORY WHERE CATEGORY_ID = ?", b));
		// Deleting category B also removed its codeset, while A is untouched.
		assertEquals(null, value("SELECT CODESET_NAME FROM CSM_CODESET WHERE CATEGORY_ID = ?", b));
		assertEquals("ApiS6CatA", value("SELECT CATEGORY_NAME FROM CSM_CATEGORY WHERE CATEGORY_ID = ?", a));
	}

	@Test
	public void codesetsByCategoryNameAndVersionWithOnlyUnpublishedActiveVersionsEditable() throws Exception {
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('ApiS6Codesets')");
		// Four versions of Gender in one category: 1.0 retired, 2.0 active and published, 3.0
		// passive, 4.0 active and unpublished.
		String cs = "INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_STATUS, CODESET_PUBLISH_FLAG) VALUES (?, ?, ?, ?, ?)";
		int v1 = insert(cs, "Gender", cat, 1.0, "Retire", "N");
		int v2 = insert(cs, "Gender", cat, 2.0, "Active", "Y");
		int v3 = insert(cs, "Gender", cat, 3.0, "Passive", "N");
		int v4 = insert(cs, "Gender", cat, 4.0, "Active", "N");
		CodesetDao dao = new CodesetDao();

		assertEquals(4, dao.getCodesetsByCategoryIds(Collections.singletonList(cat)).get(cat).size());
		assertEquals(v1, dao.getRetireCodesets(cat).get(0).getId());
		// Lookup by name returns v4. The other active version, v2, is published and is not the one
		// returned.
		assertEquals(v4, dao.getCodeset(cat, "Gender", false, false).getId());
		Codeset editable = dao.getCodeset(cat, "Gender", 3.0f, false, false);
		assertEquals(v3, editable.getId());
		// Asking for version 1.0 (retired) or 2.0 (published) must throw DaoException. Reaching
		// the AssertionError means the DAO accepted it.
		for (float refused : new float[] { 1.0f, 2.0f }) {
			try {
				dao.getCodeset(cat, "Gender", refused, false, false);
				throw new AssertionError("version " + refused + " is not editable");
			} catch (DaoException expected) {
				// retired (1.0) or published (2.0)
			}
		}
		CodeDao codes = new CodeDao();
		// published or archived: reported by name; active and unpublished: not
		assertEquals("Gender", codes.isCodesetEditable(Arrays.asList(v2, v4)).getId());
		assertEquals("Gender", codes.isCodesetEditable(Arrays.asList(v3, v4)).getId());
		// With only the active unpublished v4, nothing is reported and the request is not marked
		// successful.
		assertFalse(codes.isCodesetEditable(Collections.singletonList(v4)).isRequestSuccess());
	}

	@Test
	public void codeValuesAreReadByIdAndMarkedDeleted() throws Exception {
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('ApiS6Codes')");
		int cs = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('ApiS6Set', ?)", cat);
		String code = "INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, SYSTEM_NAME) VALUES (?, ?, ?, 'Billing')";
		int m = insert(code, "M", "Male", cs);
		int f = insert(code, "F", "Female", cs);
		int u = insert(code, "U", "Unknown", cs);
		CodeDao dao = new CodeDao();

		List<String> read = new ArrayList<>();
		// Ids are passed as strings, and F is skipped because it was not asked for.
		for (CodeVo vo : dao.getCodeValues(Arrays.asList("" + m, "" + u))) {
			read.add(vo.getCodeName() + "=" + vo.getCodeValue() + "@" + vo.getSystemName());
		}
		assertEquals("[M=Male@Billing, U=Unknown@Billing]", read.toString());

		assertTrue(dao.deleteCodeValue(f, APIConstants.DeleteMode.RETIRE).isRequestSuccess());
		assertTrue(dao.deleteCodeValues(Arrays.asList(m, u), APIConstants.DeleteMode.RETIRE).isRequestSuccess());
		// RETIRE sets DELETE_FLAG to Y on the single code and on both codes of the list, so all
		// three rows remain, now flagged.
		assertEquals("F:Y,M:Y,U:Y", value("SELECT STRING_AGG(CODE_NAME + ':' + DELETE_FLAG, ',') WITHIN GROUP (ORDER BY CODE_NAME) FROM CSM_CODE_VALUE WHERE CODESET_ID = ?", cs));
	}

	@Test
	public void moreThan999IdsAreReadInSeveralInLists() throws Exception {
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('ApiS6Many')");
		int cs = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_LOCK_STATUS, CODESET_LOCKED_BY) VALUES ('ApiS6ManySet', ?, 'Y', 'ann')", cat);
		int code = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODESET_ID) VALUES ('Last', ?)", cs);
		List<String> codeIds = new ArrayList<>();
		List<String> codesetIds = new ArrayList<>();
		// 999 negative ids match no row and fill the first 999 places, so the one real id is the
		// 1000th and falls beyond a 999-item IN list.
		for (int i = 0; i < 999; i++) {
			codeIds.add("" + (-1 - i));
			codesetIds.add("" + (-1 - i));
		}
		codeIds.add("" + code);
		codesetIds.add("" + cs);

		List<CodeVo> codes = new CodeDao().getCodeValues(codeIds);
		assertEquals(1, codes.size());
		assertEquals("Last", codes.get(0).getCodeName());
		// The lock details map the codeset id to its locking user and lock status, ann:Y.
		assertEquals("{" + cs + "=ann:Y}", new CodesetDao().getLockDetails(codesetIds).toString());
	}

	@Test
	public void purgingSeveralCodeValuesDeletesEachOfThem() throws Exception {
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('ApiS6Purge')");
		int cs = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('ApiS6PurgeSet', ?)", cat);
		String code = "INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODESET_ID) VALUES (?, ?)";
		int a = insert(code, "A", cs);
		insert(code, "B", cs);
		int c = insert(code, "C", cs);

		// PURGE removes the rows themselves, unlike RETIRE, so only B is left.
		assertTrue(new CodeDao().deleteCodeValues(Arrays.asList(a, c), APIConstants.DeleteMode.PURGE).isRequestSuccess());
		assertEquals("B", value("SELECT STRING_AGG(CODE_NAME, ',') FROM CSM_CODE_VALUE WHERE CODESET_ID = ?", cs));
	}

	@Test
	public void codesetsAreUnassignedFromAColumn() throws Exception {
		// The column object type id is trimmed before use so that it matches what the DAO writes
		// and compares.
		String column = AMMObjectTypes.SM_COLUMN_ID.trim();
		String assign = "INSERT INTO ADS_CODESET_CONFIGURATION (OBJECT_TYPE_ID, OBJECT_ID, CODESET_ID) VALUES (?, ?, ?)";
		insert(assign, column, "986730", "11");
		insert(assign, column, "986730", "12");
		insert(assign, column, "986730", "13");
		insert(assign, column, "986731", "11");

		assertTrue(new CodesetDao().unassignExistingCodesets(Node.NodeType.SM_COLUMN, 986730, Arrays.asList(11, 13)).isRequestSuccess());
		// Codesets 11 and 13 leave node 986730. Its 12 stays, and node 986731 keeps its own 11
		// although that is codeset 11 too.
		assertEquals("986730:12,986731:11", value("SELECT STRING_AGG(OBJECT_ID + ':' + CODESET_ID, ',') WITHIN GROUP (ORDER BY OBJECT_ID, CODESET_ID) "
				+ "FROM ADS_CODESET_CONFIGURATION WHERE OBJECT_ID IN ('986730', '986731')"));
	}

	@Test
	public void aCodeValueAddedAgainReplacesItsCopyWhileNewValuesAreAllKept() throws Exception {
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('ApiS6Replace')");
		int cs = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('ApiS6ReplaceSet', ?)", cat);
		String code = "INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES (?, ?, ?)";
		int m = insert(code, "M", "Male", cs);
		insert(code, "F", "Female", cs);
		// The codeset is read back with its two stored code values, M and F.
		Codeset codeset = new CodesetDao().getCodeset(cat, "ApiS6ReplaceSet", true, false);
		CodeValue edited = new CodeValue();
		edited.setId(m);
		edited.setCodesetId(cs);
		edited.setName("M");
		edited.setValue("Man");

		// edited carries M's id, so it replaces the stored M instead of being added, and M now
		// maps to Man.
		codeset.addCodeValue(edited);
		List<String> values = new ArrayList<>();
		for (CodeValue value : codeset.getCodeValues()) {
			values.add(value.getName() + "=" + value.getValue());
		}
		// Sorted first, so the assertion does not depend on the order of getCodeValues.
		Collections.sort(values);
		assertEquals("[F=Female, M=Man]", values.toString());
		// code values of an API request carry no ids yet
		Codeset requested = new ObjectMapper().readValue("{\"codeValues\":[{\"name\":\"M\",\"value\":\"Male\"},{\"name\":\"F\",\"value\":\"Female\"}]}", Codeset.class);
		// Both id-less values parsed from JSON are kept, so lacking an id does not make two values
		// count as duplicates.
		assertEquals(2, requested.getCodeValues().size());
	}
}
