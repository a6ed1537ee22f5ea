/*
 * Seeds projects, maps and MAPPING_SPECIFICATION rows that chain columns from system to system,
 * then checks what LineageDao exports for a column and for a system environment. Each lineage is
 * read back in order, so the asserts pin down both which hops are found and their sequence.
 * Direction and project filters are varied over one seeded chain per test.
 */
package com.ads.api.util.dao;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/** A column's lineage for export (LineageDao.getMappingSpecsForColumnExport, the lineage report's export of a column): hop by hop, by direction and project. */
public class LineageDaoS6Test extends StrutsTestBase {

	/**
	 * Each endpoint is a "system:environment:table:column" string split on colons, so
	 * "Lin6Crm:DEV:CUST:ID" fills the source system, environment, table and column in that order;
	 * a string with fewer than four parts throws ArrayIndexOutOfBoundsException.
	 */
	private static int row(int map, int project, String src, String tgt) throws Exception {
		String[] s = src.split(":");
		String[] t = tgt.split(":");
		return insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
				+ "TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				map, project, s[0], s[1], s[2], s[3], t[0], t[1], t[2], t[3]);
	}

	@SuppressWarnings("unchecked")
	private static String maps(List<LinkedHashMap> rows) {
		// Joins the "Map Name" of each row's "transformation" map with commas in list order, so a
		// two-hop lineage reads "Lin6Stage,Lin6Mart".
		return rows.stream().map(r -> ((LinkedHashMap<String, String>) r.get("transformation")).get("Map Name")).collect(Collectors.joining(","));
	}

	@Test
	public void columnLineageFollowsTheHopsInEachDirectionWithinTheProjects() throws Exception {
		int own = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Lin6 Own', 'admin')");
		int other = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Lin6 Other', 'admin')");
		int stage = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES ('Lin6Stage', ?)", own);
		int mart = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES ('Lin6Mart', ?)", own);
		int feed = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES ('Lin6Feed', ?)", other);
		// Crm feeds staging through Lin6Stage and staging feeds the warehouse through Lin6Mart,
		// while a web column in the other project feeds the same staging column.
		row(stage, own, "Lin6Crm:DEV:CUST:ID", "Lin6Stg:DEV:CUST_STG:CUST_ID");
		row(mart, own, "Lin6Stg:DEV:CUST_STG:CUST_ID", "Lin6Dw:DEV:DIM_CUST:CUST_KEY");
		row(feed, other, "Lin6Web:DEV:VISIT:CUST", "Lin6Stg:DEV:CUST_STG:CUST_ID");
		LineageDao dao = new LineageDao();

		// The key is lower case and padded, yet it finds the Crm column, so the lookup ignores
		// case and surrounding spaces.
		List<LinkedHashMap> forward = dao.getMappingSpecsForColumnExport(" lin6crm:dev:cust:id ", null, "forward");
		assertEquals("Lin6Stage,Lin6Mart", maps(forward));
		// The exported source key keeps the stored casing, not the casing of the request.
		assertEquals("Lin6Crm:DEV:CUST:ID", ((LinkedHashMap<?, ?>) forward.get(0).get("source")).get("key"));

		// With "Reverse" and an empty project list, both maps that write the staging column are
		// found, across both projects.
		assertEquals("Lin6Stage,Lin6Feed", maps(dao.getMappingSpecsForColumnExport("Lin6Stg:DEV:CUST_STG:CUST_ID", "", "Reverse")));
		// The list "0,<own>" keeps only the own project's map, so Lin6Feed drops out.
		assertEquals("Lin6Stage", maps(dao.getMappingSpecsForColumnExport("Lin6Stg:DEV:CUST_STG:CUST_ID", "0," + own, "reverse")));
		// "dual" lists the upstream hops first, then the downstream one.
		assertEquals("Lin6Stage,Lin6Feed,Lin6Mart", maps(dao.getMappingSpecsForColumnExport("Lin6Stg:DEV:CUST_STG:CUST_ID", null, "dual")));
	}
	/** A system environment's lineage for export (LineageDao.getEnvironmentLineageForExport, per environment of the exported system): environment pairs, hop by hop. */
	@Test
	public void environmentLineageListsTheEnvironmentPairsOnTheWay() throws Exception {
		int project = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Env6 Own', 'admin')");
		int load = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES ('Env6Load', ?)", project);
		row(load, project, "Env6Crm:PROD:CUST:ID", "Env6Stg:PROD:CUST_STG:ID");
		row(load, project, "Env6Crm:PROD:CUST:NAME", "Env6Stg:PROD:CUST_STG:NAME");
		row(load, project, "Env6Stg:PROD:CUST_STG:ID", "Env6Dw:PROD:DIM_CUST:ID");
		row(load, project, "Env6Web:QA:VISIT:ID", "Env6Dw:PROD:DIM_CUST:ID");
		LineageDao dao = new LineageDao();

		// Direction "1" walks forward from Crm PROD: the two column rows between Crm and staging
		// collapse into one environment pair, keys come back upper-cased, and SRC_KEY holds the
		// stored system name.
		org.json.JSONArray forward = dao.getEnvironmentLineageForExport("env6crm:prod", null, "1");
		assertEquals(2, forward.length());
		assertEquals("ENV6CRM:PROD>ENV6STG:PROD Env6Crm", forward.getJSONObject(0).getJSONObject("source").getString("key") + ">"
				+ forward.getJSONObject(0).getJSONObject("target").getString("key") + " " + forward.getJSONObject(0).getString("SRC_KEY"));
		assertEquals("ENV6STG:PROD>ENV6DW:PROD", forward.getJSONObject(1).getJSONObject("source").getString("key") + ">"
				+ forward.getJSONObject(1).getJSONObject("target").getString("key"));
		// Direction "2" from the warehouse within the project gives three pairs: staging to
		// warehouse, QA web to warehouse, and Crm to staging.
		assertEquals(3, dao.getEnvironmentLineageForExport("Env6Dw:PROD", String.valueOf(project), "2").length());
		// Project "0" owns none of these rows, so nothing is found.
		assertEquals(0, dao.getEnvironmentLineageForExport("Env6Dw:PROD", "0", "2").length());
		// Direction "3" from staging gives two pairs, which the seeded rows allow only as Crm to
		// staging and staging to warehouse.
		assertEquals(2, dao.getEnvironmentLineageForExport("Env6Stg:PROD", null, "3").length());
	}
}
