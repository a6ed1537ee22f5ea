/*
 * Loads two chained column mappings, in projects 901 and 902, into the lineage graph and checks
 * forward and reverse traversal, the project filter and the direct-impact counts of the middle
 * column. mapping writes a mapping header and one specification row from dotted names, and targets
 * reduces returned edges to sorted table.column names. loadGraph runs after the inserts, so the
 * graph it builds includes both mappings.
 */
package com.quarazo.jgrapht.engine;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.APIConstants.LineageType;
import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Job 6: the column lineage graph that MetadataLineageEngine loads from the mappings (com.quarazo.lineage.loadgraph):
 * forward (downstream) and reverse (upstream) lineage through chained mappings, and the filter by project; and the direct
 * impact of a column through /systemmanagerenvironments/loadDirectImpactStatistics.erwin.
 */
public class MetadataLineageEngineTest extends StrutsTestBase {

	/**
	 * Names are "system.env.table.column", split on a literal dot; fewer than four parts throws
	 * ArrayIndexOutOfBoundsException. Example: "Crm.LIVE.CONTACT.EMAIL" gives Crm, LIVE, CONTACT,
	 * EMAIL.
	 */
	private static void mapping(int projectId, String source, String target) throws Exception {
		int mapId = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES (?, ?)", source + " to " + target, projectId);
		String[] s = source.split("\\.");
		String[] t = target.split("\\.");
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
				+ "TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'copy')",
				mapId, projectId, s[0], s[1], s[2], s[3], t[0], t[1], t[2], t[3]);
	}

	/**
	 * Casts each edge to LineageMappingSpecificationRow, so any other edge type throws
	 * ClassCastException; the TreeSet drops duplicates and sorts, making the comparison
	 * order-free.
	 */
	private static Set<String> targets(Set<?> edges) {
		Set<String> names = new TreeSet<>();
		for (Object edge : edges) {
			LineageMappingSpecificationRow row = (LineageMappingSpecificationRow) edge;
			names.add(row.getTargetTableName() + "." + row.getTargetColumnName());
		}
		return names;
	}

	@Test
	public void chainedMappingsGiveDownstreamAndUpstreamLineageByProject() throws Exception {
		mapping(901, "Crm.LIVE.CONTACT.EMAIL", "Dw.PROD.DIM_CONTACT.EMAIL_ADDR");
		mapping(902, "Dw.PROD.DIM_CONTACT.EMAIL_ADDR", "Mart.PROD.RPT_CONTACT.EMAIL");
		MetadataLineageEngine.loadGraph();

		String[] source = { "Crm", "LIVE", "CONTACT", "EMAIL" };
		// An empty project filter applies no restriction, so forward lineage follows both hops
		// because the second mapping starts at the column where the first ends.
		assertEquals(Set.of("DIM_CONTACT.EMAIL_ADDR", "RPT_CONTACT.EMAIL"), targets(MetadataLineageEngine.generateGraph(LineageType.FORWARD, source, "")));
		assertEquals(2, MetadataLineageEngine.generateGraph(LineageType.REVERSE, new String[] { "Mart", "PROD", "RPT_CONTACT", "EMAIL" }, "").size());
		// Nothing maps into the starting column, so its reverse lineage is empty.
		assertEquals(0, MetadataLineageEngine.generateGraph(LineageType.REVERSE, source, "").size());

		// only the mappings of the given projects
		assertEquals(Set.of("DIM_CONTACT.EMAIL_ADDR"), targets(MetadataLineageEngine.generateGraph(LineageType.FORWARD, source, "901")));

		// the middle column is read by one mapping and written by another
		Exchange impact = post(loggedInSession(ADMIN), "/systemmanagerenvironments/loadDirectImpactStatistics.erwin", "systemName", "Dw",
				"envName", "PROD", "tableName", "DIM_CONTACT", "columnName", "EMAIL_ADDR");
		// The counts come back as strings, one mapping reading the column and one writing it.
		assertEquals(Map.of("As_Source", "1", "As_Target", "1"), impact.attribute("loadimpactstatics"));
	}
}
