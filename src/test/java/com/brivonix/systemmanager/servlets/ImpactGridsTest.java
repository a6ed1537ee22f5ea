/*
 * Checks the impact grids and counts against one data set, seeded once for the class. The source
 * system Imp7Src/DEV has table IMP7_SRC and column IMP7_AMT, and a project and mapping have an
 * extract query naming that column. Two mapping rows feed target Imp7Tgt.IMP7_TGT: IMP7_AMT to
 * TOTAL, with a business rule and a lookup naming IMP7_SRC.IMP7_AMT, and IMP7_QTY to COUNT, with
 * neither. The tests only read this data, so their counts depend on nothing but the seed. The
 * helper with adds parameter pairs, get builds the endpoint path, and stat reads one statistics
 * tile.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Jobs: the impact analysis of an environment, table or column over the mapping rows that read or write it
 * (/systemmanagerenvironments/getImpactAsSource, getImpactAsTarget, getCountDetails, getCountDetailsindirect, the lineage,
 * business-rule, lookup and extract-SQL grids, the table summaries and the audit details).
 */
@SuppressWarnings("unchecked")
public class ImpactGridsTest extends StrutsTestBase {

	/**
	 * The mapping id is kept for the endpoints that take a mapid parameter.
	 */
	private static int mapId;

	/**
	 * Runs once before any test, so every test sees the same rows and none of them may change
	 * those rows.
	 */
	@BeforeClass
	public static void seed() throws Exception {
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Imp7Src', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		// The CREATED_BY values seeded for the table and the column are what getTableDetails and
		// getColumnDetails must return.
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, CREATED_BY) VALUES (?, ?, 'DEV', 'IMP7_SRC', 'tableowner')", sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, CREATED_BY) VALUES (?, ?, ?, 'DEV', 'IMP7_SRC', 'IMP7_AMT', 'columnowner')", stmId, sceId, systemId);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Imp7Proj')");
		// The extract query names IMP7_AMT, which makes this mapping count under "In Source
		// Extract SQL".
		mapId = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SOURCE_EXTRACT_QUERY) VALUES ('Imp7Map', ?, 'SELECT IMP7_AMT FROM IMP7_SRC')", projectId);
		// All four system and environment values on each row are DEV, so both sides match the
		// envName used in the requests.
		String row = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
				+ "TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE, LOOKUP_ON) VALUES (?, ?, ?, 'DEV', ?, ?, ?, 'DEV', ?, ?, ?, ?)";
		// This row names IMP7_AMT three ways: as its source column, in its business rule and in
		// its lookup.
		insert(row, mapId, projectId, "Imp7Src", "IMP7_SRC", "IMP7_AMT", "Imp7Tgt", "IMP7_TGT", "TOTAL", "sum of IMP7_SRC.IMP7_AMT", "IMP7_SRC.IMP7_AMT");
		// IMP7_QTY has no metadata row; it appears only as a source here, with an empty rule and
		// lookup, so it counts for table-level impact and not for IMP7_AMT.
		insert(row, mapId, projectId, "Imp7Src", "IMP7_SRC", "IMP7_QTY", "Imp7Tgt", "IMP7_TGT", "COUNT", "", "");
	}

	/**
	 * Name, value pairs naming the seeded column, the base for most requests.
	 */
	private static final String[] COLUMN = { "systemName", "Imp7Src", "envName", "DEV", "tableName", "IMP7_SRC", "columnName", "IMP7_AMT",
			"moduleNameForGlobalSearch", "Metadata Manager" };

	/**
	 * copyOf pads the first array with nulls up to the combined length, and arraycopy then fills
	 * the tail. For example, the 10 entries of COLUMN plus one pair give 12.
	 */
	private static String[] with(String[] params, String... more) {
		String[] all = java.util.Arrays.copyOf(params, params.length + more.length);
		System.arraycopy(more, 0, all, params.length, more.length);
		return all;
	}

	/**
	 * For example, method "getCountDetails" posts to
	 * /systemmanagerenvironments/getCountDetails.erwin.
	 */
	private static Exchange get(MockHttpSession session, String method, String... params) throws Exception {
		return post(session, "/systemmanagerenvironments/" + method + ".erwin", params);
	}

	@Test
	public void directImpactOfAnEnvironmentTableAndColumn() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The same column parameters are sent each time, and the envImpact, tableImpact or
		// columnImpact flag chooses the level of impact.
		List<ImpactAnalysisVO> environment = (List<ImpactAnalysisVO>) get(session, "getImpactAsSource", with(COLUMN, "envImpact", "true")).attribute("impactsourcelist");
		// Both rows share the mapping and the environment, and the environment level reports them
		// once.
		assertEquals("one mapping, named once for the environment", "Imp7Map:DEV",
				environment.stream().map(vo -> vo.getMappingName() + ":" + vo.getEnvName()).collect(Collectors.joining(",")));
		List<ImpactAnalysisVO> table = (List<ImpactAnalysisVO>) get(session, "getImpactAsSource", with(COLUMN, "tableImpact", "true")).attribute("impactsourcelist");
		// At table level both rows read IMP7_SRC, so both are listed.
		assertEquals(2, table.size());
		List<ImpactAnalysisVO> column = (List<ImpactAnalysisVO>) get(session, "getImpactAsSource", with(COLUMN, "columnImpact", "true")).attribute("impactsourcelist");
		// At column level only the row reading IMP7_AMT remains, and it is reported by its target
		// side with the project name.
		assertEquals("Imp7Proj/Imp7Tgt.IMP7_TGT.TOTAL", column.stream().map(vo -> vo.getProjectName() + "/" + vo.getSystemName() + "." + vo.getTableName() + "." + vo.getColumnName())
				.collect(Collectors.joining(",")));
		// The target view asks which rows write IMP7_TGT.COUNT; the answer is the IMP7_QTY row.
		List<ImpactAnalysisVO> asTarget = (List<ImpactAnalysisVO>) get(session, "getImpactAsTarget", "systemName", "Imp7Tgt", "envName", "DEV",
				"tableName", "IMP7_TGT", "columnName", "COUNT", "columnImpact", "true").attribute("impacttargetlist");
		assertEquals("IMP7_SRC.IMP7_QTY", asTarget.stream().map(vo -> vo.getTableName() + "." + vo.getColumnName()).collect(Collectors.joining(",")));

		// The counts come as strings. "As Target" is 0 because no row writes into
		// IMP7_SRC.IMP7_AMT.
		Map<String, String> counts = (Map<String, String>) get(session, "getCountDetails", COLUMN).attribute("countdetails");
		assertEquals("1", counts.get("As Source"));
		assertEquals("0", counts.get("As Target"));
		// The table summary counts both rows that read IMP7_SRC.
		counts = (Map<String, String>) get(session, "getTableDirectSummary", COLUMN).attribute("countdetails");
		assertEquals("2", counts.get("As Source"));
		counts = (Map<String, String>) get(session, "getTableDirectSummaryMM", with(COLUMN, "mapid", "" + mapId)).attribute("countdetails");
		assertEquals("2", counts.get("As Source"));
		// Column and table details are both put under the attribute columndetails.
		assertEquals("columnowner", ((TableColumnVo) get(session, "getColumnDetails", COLUMN).attribute("columndetails")).getCreatedBy());
		assertEquals("tableowner", ((TableColumnVo) get(session, "getTableDetails", COLUMN).attribute("columndetails")).getCreatedBy());
	}

	@Test
	public void indirectImpactFindsTheColumnInRulesExtractSqlAndLookups() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		Map<String, String> counts = (Map<String, String>) get(session, "getCountDetailsindirect", COLUMN).attribute("countdetails");
		// Comparing toString fixes both the three counts and the order of their keys. Each count
		// is 1: the rule, the extract query and the lookup each name IMP7_AMT once.
		assertEquals("{In Business Rule=1, In Source Extract SQL=1, In Lookups=1}", counts.toString());
		// within a mapping other than the one naming it, nothing
		counts = (Map<String, String>) get(session, "getCountDetailsindirect", with(COLUMN, "projIds", "1", "mapid", "-7")).attribute("countdetails");
		assertEquals("{In Business Rule=0, In Source Extract SQL=0, In Lookups=0}", counts.toString());

		// The misspelled method and attribute names are used as the endpoints define them.
		List<MappingSpecificationVo> rules = (List<MappingSpecificationVo>) get(session, "getBusniesrulegrid", COLUMN).attribute("getBusniesrule");
		assertEquals("TOTAL", rules.get(0).getTargetColumn());
		// The lookup grid is asked within the seeded mapping and finds the one row with a lookup.
		assertEquals(1, ((List<?>) get(session, "getLookupgrid", with(COLUMN, "mapid", "" + mapId)).attribute("getLookupforMap")).size());
		assertEquals(1, ((List<?>) get(session, "getSqlExtarctgrid", COLUMN).attribute("getSqlExtarctforMap")).size());
		assertEquals(1, ((List<?>) get(session, "getTableBusniesrulegrid", COLUMN).attribute("getBusniesrule")).size());
	}

	@Test
	public void lineageGridsFollowTheColumnAndTheTable() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The forward grid follows IMP7_AMT to the column it feeds.
		List<MappingSpecificationVo> forward = (List<MappingSpecificationVo>) get(session, "getUpstreamgridforMap", COLUMN).attribute("getUpstreamgridforMap");
		assertEquals("IMP7_TGT.TOTAL", forward.stream().map(vo -> vo.getTargetTable() + "." + vo.getTargetColumn()).collect(Collectors.joining(",")));
		List<MappingSpecificationVo> reverse = (List<MappingSpecificationVo>) get(session, "getDownstreamgridforMap", COLUMN).attribute("getDownstreamgridforMap");
		// Nothing writes into IMP7_AMT, so the reverse grid is empty.
		assertEquals(0, reverse.size());
		// The table variant collapses the two column rows between the same two tables into one.
		List<MappingSpecificationVo> tables = (List<MappingSpecificationVo>) get(session, "getTableUpstreamgridforMap", COLUMN).attribute("getUpstreamgridforMap");
		assertEquals("one table-to-table row for the two column rows", "Imp7Src.IMP7_SRC>Imp7Tgt.IMP7_TGT",
				tables.stream().map(vo -> vo.getSrcSystemName() + "." + vo.getSourceTable() + ">" + vo.getTgtSystemName() + "." + vo.getTargetTable()).collect(Collectors.joining(",")));
	}

	@Test
	public void impactOfSeveralColumnsAtOnce() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Comma-separated values pair up by position, naming IMP7_AMT and IMP7_QTY of the same
		// table.
		String[] columns = { "systemName", "Imp7Src,Imp7Src", "envName", "DEV,DEV", "tableName", "IMP7_SRC,IMP7_SRC", "columnName", "IMP7_AMT,IMP7_QTY" };
		List<MappingSpecificationVo> forward = (List<MappingSpecificationVo>) get(session, "getUpstreamgridForMultiple", columns).attribute("getUpstreamgrid");
		// The two target columns come back in the order the rows were seeded.
		assertEquals("TOTAL,COUNT", forward.stream().map(MappingSpecificationVo::getTargetColumn).collect(Collectors.joining(",")));
		// Starting from target TOTAL, the reverse grid finds its source IMP7_AMT.
		List<MappingSpecificationVo> reverse = (List<MappingSpecificationVo>) get(session, "getDownstreamgridForColumn", "systemName", "Imp7Tgt", "envName", "DEV",
				"tableName", "IMP7_TGT", "columnName", "TOTAL").attribute("getDownstreamgrid");
		assertEquals("IMP7_AMT", reverse.stream().map(MappingSpecificationVo::getSourceColumn).collect(Collectors.joining(",")));
		// the permitted columns named in rules, lookups and extract SQL
		assertEquals(1, ((List<?>) get(session, "getBusniesrulegridForMultiple", columns).attribute("getBusniesrule")).size());
		assertEquals(1, ((List<?>) get(session, "getLookupgridForMultiple", columns).attribute("getLookupforMap")).size());
		assertEquals(1, ((List<?>) get(session, "getSqlExtarctgridForMultiple", columns).attribute("getSqlExtarctforMap")).size());

		// the statistics tiles count the same rows
		assertEquals("2/0", stat(session, "loadDirectImpactStatistics", columns, "As_Source") + "/" + stat(session, "loadDirectImpactStatistics", columns, "As_Target"));
		assertEquals("2/0", stat(session, "loadIndirectImactStatistics", columns, "Upstream_Impact") + "/" + stat(session, "loadIndirectImactStatistics", columns, "DownStream_Impact"));
		assertEquals("1/1/1", stat(session, "loadOtherImpactStatistics", columns, "BusinessRule_Impact") + "/" + stat(session, "loadOtherImpactStatistics", columns, "SourceextractSQL_Impact")
				+ "/" + stat(session, "loadOtherImpactStatistics", columns, "LookUp_Impact"));
	}

	/**
	 * The statistics methods put their tiles in one map under loadimpactstatics, keyed by tile
	 * name.
	 */
	private static String stat(MockHttpSession session, String method, String[] params, String tile) throws Exception {
		return ((Map<String, String>) get(session, method, params).attribute("loadimpactstatics")).get(tile);
	}
}
