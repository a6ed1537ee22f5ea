/*
 * Posts to the release grid action for code map 986680 and renders each returned row as
 * seq:source->target@targetEnv:sourceVersion. With the map's publish flag at N, the live
 * CSM_MAPPING_SPEC rows are expected. After the flag is set to Y, the rows stored in
 * CSM_MAPPING_SPEC_READONLY are expected instead.
 */
package com.brivonix.codesetmanager.dao;

import static org.junit.Assert.assertEquals;

import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.util.ADSConnectionPool;
import com.zalnorex.mm.util.StrutsTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * A code map's rows in a release (/migrationobjectaction/getCodeMappingGridInfo): an active unpublished map shows its live rows, a
 * published one the rows it was published with.
 */
public class CodeMapReleaseGridS6Test extends StrutsTestBase {

	/**
	 * Renders the mapinfoList attribute from the action as a list string, so each assertion
	 * compares the whole grid in one go.
	 */
	private static String rows(MockHttpSession session) throws Exception {
		List<String> rows = new ArrayList<>();
		for (Object o : (List<?>) post(session, "/migrationobjectaction/getCodeMappingGridInfo.erwin", "mapId", "986680").attribute("mapinfoList")) {
			CodesetMappingSpecVo vo = (CodesetMappingSpecVo) o;
			rows.add(vo.getSeqId() + ":" + vo.getSourceCodeName() + "->" + vo.getTargetCodeName() + "@" + vo.getTargetSystemEnvironment() + ":" + vo.getSourceCodesetVer());
		}
		return rows.toString();
	}

	@Test
	public void anUnpublishedMapShowsItsLiveRowsAPublishedOneItsPublishedRows() throws Exception {
		MockHttpSession session = loggedInSession("admin");
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('RelGridS6Cat')");
		int cs = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('RelGridS6Set', ?)", cat);
		String code = "INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODESET_ID, SYSTEM_NAME, SYSTEM_ENV_NAME) VALUES (?, ?, 'Billing', 'QA')";
		int a = insert(code, "A", cs);
		int b = insert(code, "B", cs);
		int t = insert(code, "T", cs);
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_PUBLISH_FLAG) VALUES (986680, 'RelGridS6Map', 1, 'N')");
		// The live rows are inserted out of sequence order, 9866802 before 9866801, yet the grid
		// lists 9866801 first.
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID) VALUES (9866802, 986680, ?, ?)", b, t);
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID) VALUES (9866801, 986680, ?)", a);
		// The published copy maps A to T, unlike A's live row, which has no target, so the two
		// states give different grids.
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement pstm = con.prepareStatement(
				"INSERT INTO CSM_MAPPING_SPEC_READONLY (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID) VALUES (9866801, 986680, ?, ?)")) {
			pstm.setInt(1, a);
			pstm.setInt(2, t);
			pstm.executeUpdate();
		}

		// Unpublished: both live rows are shown. A has no target, so its target name and
		// environment are null.
		assertEquals("[9866801:A->null@null:1.0, 9866802:B->T@QA:1.0]", rows(session));
		// Setting the publish flag directly switches the same request over to the published rows.
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement pstm = con.prepareStatement(
				"UPDATE CSM_MAPPING_DETAILS SET CSM_MAP_PUBLISH_FLAG = 'Y' WHERE CSM_MAP_ID = 986680")) {
			pstm.executeUpdate();
		}
		// Published: only the readonly row is shown, with A now mapped to T in QA.
		assertEquals("[9866801:A->T@QA:1.0]", rows(session));
	}
}
