/*
 * Calls loadComplexRuleGridXML for one mapping row and checks the complex rule list it leaves on
 * the request. Each rule is rendered as type, name, condition, next name and derived column. Two
 * rules belong to sequence 7 and one to sequence 8, so the list must hold only the first two, in
 * insertion order.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.brivonix.mappingmanager.vo.MappingSpecComplexRuleVo;

import java.util.List;

import org.junit.Test;

/** The complex rules of a mapping row (/mappingservlet/loadComplexRuleGridXML): its transformation chain in order, with each kind. */
public class MappingDaoS6ComplexRuleGridTest extends MappingStrutsTestBase {

	@Test
	public void theRulesOfTheRowAreListedInTheirOrderWithTheirKind() throws Exception {
		// One above the highest type id, or 1 on an empty table because of ISNULL; the id is
		// appended to the name to keep it unique.
		String typeId = sql("SELECT ISNULL(MAX(AMM_TR_ID), 0) + 1 FROM AMM_TRANSFORMATION_TYPES");
		sql("INSERT INTO AMM_TRANSFORMATION_TYPES (AMM_TR_ID, AMM_TRANSFORMATION_NAME) VALUES (?, ?)", typeId, "Aggregator" + typeId);
		String insert = "INSERT INTO MAPPING_SPEC_EXTENSION (MAP_ID, MAP_SEQ_ID, AMM_TR_ID, MAP_SPEC_TRANSFORMATION_NAME, MAP_SPEC_TRANSFORMATION_CONDITION, "
				+ "NXT_TRANSFORMATION_NAME, DERIVED_COLUM_NAME) VALUES (?, ?, ?, ?, ?, ?, ?)";
		// A map id 1000 above any in the extension table, so no earlier rows share it.
		String mapId = sql("SELECT ISNULL(MAX(MAP_ID), 0) + 1000 FROM MAPPING_SPEC_EXTENSION");
		sql(insert, mapId, 7, typeId, "agg_orders", "GROUP BY CUSTOMER", "tx_total", "TOTAL");
		// This rule has no type id, so its type reads back as null, which StringBuilder appends as
		// "null".
		sql(insert, mapId, 7, null, "tx_total", "TOTAL > 0", null, "TOTAL_POS");
		sql(insert, mapId, 8, typeId, "other_row", null, null, null);

		send("/mappingservlet/loadComplexRuleGridXML.erwin", admin(), "mapId", mapId, "mapSeqId", "7");

		StringBuilder rules = new StringBuilder();
		for (Object rule : (List<?>) lastRequest.getAttribute("complexRulesList")) {
			MappingSpecComplexRuleVo vo = (MappingSpecComplexRuleVo) rule;
			rules.append(vo.getTransformationType()).append('|').append(vo.getTransformationName()).append('|').append(vo.getTransformationCondition())
					.append('|').append(vo.getNextTransformationName()).append('|').append(vo.getDerivedColumn()).append(';');
		}
		assertEquals("Aggregator" + typeId + "|agg_orders|GROUP BY CUSTOMER|tx_total|TOTAL;null|tx_total|TOTAL > 0|null|TOTAL_POS;", rules.toString());
	}
}
