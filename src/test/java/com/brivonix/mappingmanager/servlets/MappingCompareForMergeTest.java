/*
 * Compares two mappings of one project through compareMaps and checks how the result map sorts
 * their rows; the inserted rows are told apart by target column. The result holds four lists.
 * columns reduces each list to its target columns, and the changed list is read as a pair of row
 * objects whose change flags are checked.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.brivonix.mappingmanager.vo.MappingSpecificationVo;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Two mappings compared row by row (by target table and column) before a merge. */
public class MappingCompareForMergeTest extends MappingStrutsTestBase {

	@Test
	public void theRowsAreSortedIntoUnchangedChangedOnlyInTheSourceAndOnlyInTheTarget() throws Exception {
		MockHttpSession session = admin();
		String p = String.valueOf(insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "Q" + System.nanoTime()));
		String source = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Left', '1.00', ?, 'admin', 'Active')", p));
		String target = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Right', '1.00', ?, 'admin', 'Active')", p));
		String row = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE) "
				+ "VALUES (?, ?, 'S', ?, 'T', ?, ?)";
		// C1 matches in both maps, C2 differs in source column and rule, C3 exists only in the
		// source and C4 only in the target.
		sql(row, source, p, "A1", "C1", "copy");
		sql(row, source, p, "A2", "C2", "copy");
		sql(row, source, p, "A3", "C3", "copy");
		sql(row, target, p, "A1", "C1", "copy");
		sql(row, target, p, "B2", "C2", "trim");
		sql(row, target, p, "A4", "C4", "copy");

		send("/mappingservlet/compareMaps.erwin", session, "sourcemapid", source, "targetmapid", target);
		Map<?, ?> result = (Map<?, ?>) lastRequest.getAttribute("compareresult");
		assertEquals("C1", columns(result.get("notchanged")));
		assertEquals("C3", columns(result.get("onlyinsource")));
		assertEquals("C4", columns(result.get("onlyintarget")));
		List<?> changed = (List<?>) result.get("changed");
		// a changed row comes as the pair target side, source side
		MappingSpecificationVo after = (MappingSpecificationVo) changed.get(0);
		MappingSpecificationVo before = (MappingSpecificationVo) changed.get(1);
		assertEquals("B2|trim|Right", after.getSourceColumn() + "|" + after.getBusinessRule() + "|" + after.getMapName());
		assertEquals("A2|copy|Left", before.getSourceColumn() + "|" + before.getBusinessRule() + "|" + before.getMapName());
		// The change flags are read from the source-side row: the source column and business rule
		// differ, while target column C2 is the same.
		assertEquals(true, before.isSourceColumnChanged() && before.isBusinessRuleChanged() && !before.isTargetColumnChanged());
	}

	/**
	 * Joins the target columns of a result list with commas, so a list holding only the C1 row
	 * gives "C1".
	 */
	private static String columns(Object rows) {
		return ((List<?>) rows).stream().map(o -> ((MappingSpecificationVo) o).getTargetColumn()).collect(Collectors.joining(","));
	}
}
