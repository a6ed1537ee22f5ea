/*
 * Checks two association screens against rows written straight into the database. The grid of a
 * term's associated columns must show only the valid ones, with their relationship title. The list
 * of terms offered for a new association must leave out terms already associated with the source
 * when no source type is given. Each insert returns the generated id that the next insert uses as
 * its foreign key. The requests then go through the web layer as an ADMIN session, and their
 * request attributes are read back.
 */
package com.ads.association;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.businessglossary.vo.TechnicalMetadata;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The association grid of an object (/adsassociationaction/getAssociationData): the valid columns associated with a term. */
public class ADSAssociationGridTest extends StrutsTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void aTermsColumnGridListsItsValidAssociatedColumns() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String termType = AMMObjectTypes.BGM_TERM_ID;
		String columnType = AMMObjectTypes.SM_COLUMN_ID;
		// The rows form one chain: a catalog for the term, then a system, its environment, one
		// table in that environment, and columns of that table.
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Grid catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Grid term', ?)", catalog);
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('Grid system')");
		int env = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Grid env')", system);
		int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'Grid env', 'GRID_T')", env, system);
		String columnInsert = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, VALID) "
				+ "VALUES (?, ?, ?, 'Grid env', 'GRID_T', ?, ?)";
		// Both columns belong to the same table and differ only in VALID. The term is associated
		// with both, yet the grid must count and list only the 'Y' one.
		int column = insert(columnInsert, table, env, system, "GRID_AMOUNT", "Y");
		int invalid = insert(columnInsert, table, env, system, "GRID_DROPPED", "N");
		// The relationship master links the term type to the column type, and its detail carries
		// the titles. Because each association points at that detail, the grid row shows the
		// forward title "is in".
		int master = insert("INSERT INTO ADS_RELATIONSHIP_MASTER (FROM_OBJECT_TYPE_ID, TO_OBJECT_TYPE_ID, DEFINED_BY) VALUES (?, ?, 'U')", termType, columnType);
		int relationship = insert("INSERT INTO ADS_RELATIONSHIP_DETAILS (RM_ID, FORWARD_TITLE, REVERSE_TITLE) VALUES (?, 'is in', 'holds')", master);
		String association = "INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID, RELATIONSHIP_DETAIL_ID) "
				+ "VALUES (?, ?, ?, ?, ?)";
		insert(association, term, termType, column, columnType, relationship);
		insert(association, term, termType, invalid, columnType, relationship);

		Exchange grid = post(session, "/adsassociationaction/getAssociationData.erwin", "sourceObjectId", String.valueOf(term),
				"sourceObjectTypeId", termType, "targetObjectTypeId", columnType);
		assertEquals("/WEB-INF/jsp/glossary/assoTechMetadataGrid.jsp", grid.response.getForwardedUrl());
		// The expected value is the int 1 boxed, so the totalCount attribute must be an Integer,
		// not a String or a Long.
		assertEquals(1, grid.attribute("totalCount"));
		List<TechnicalMetadata> columns = (List<TechnicalMetadata>) grid.attribute("assoTechMetadata");
		assertEquals(1, columns.size());
		assertEquals("GRID_AMOUNT", columns.get(0).getColumnName());
		assertEquals("is in", columns.get(0).getForwardTitle());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theTermsOfferedForAssociationLeaveOutThoseOfTheSourceWhenItsTypeIsNotGiven() throws Exception {
		String termType = AMMObjectTypes.BGM_TERM_ID;
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Offer catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		String term = "INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES (?, ?)";
		// Three terms share the search prefix "Offer ". Only the middle one is associated with the
		// source, and that association is stored directly, without a relationship detail.
		int source = insert(term, "Offer source", catalog);
		int associated = insert(term, "Offer associated", catalog);
		int offered = insert(term, "Offer candidate", catalog);
		insert("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)",
				source, termType, associated, termType);

		Exchange grid = post(loggedInSession(ADMIN), "/adsassociationaction/getAssociationObjectSelections.erwin", "sourceObjectId", String.valueOf(source),
				"targetObjectTypeId", termType, "searchString", "Offer ");
		List<BusinessTermVo> terms = (List<BusinessTermVo>) grid.attribute("businessTermsList");
		// Sorting the ids makes the check independent of list order. The expected [source,
		// offered] assumes generated ids grow in insert order. The source itself is still offered,
		// but the term it is already associated with is not.
		assertEquals(Arrays.asList(source, offered), terms.stream().map(BusinessTermVo::getBusinessTermId).sorted().collect(Collectors.toList()));
		assertEquals(2, grid.attribute("totalCount"));
	}
}
