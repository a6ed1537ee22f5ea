/*
 * Checks, directly on BusinessGlossaryDao, the lookups the associations import uses. Systems,
 * environments, tables and columns are found by their name together with the names above them.
 * Terms, rules and policies are found by name plus a slash-separated catalog path from the root. A
 * second part checks that a term is matched by catalog and name, updated by id with and without
 * SDI, and reloaded by catalog ids. The second test associates an imported term with a target
 * named with its catalog between carets.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.ads.businessglossary.dao.BusinessGlossaryDao;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;

/** The associations import finds the metadata and glossary objects a row names: by their names, and a glossary object by its catalog path. */
public class ImportLookupsS6Test extends StrutsTestBase {

	/**
	 * Gives a lookup's id (the status's user object) as text on success, otherwise "none", so many
	 * lookups can be compared in one string.
	 */
	private static String found(RequestStatus status) {
		return status.isRequestSuccess() ? String.valueOf(status.getUserObject()) : "none";
	}

	@Test
	public void theObjectsARowNamesAreFoundByNameAndPath() throws Exception {
		// Builds a chain of system, environment, table and column, each row carrying the ids of
		// those above it.
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Il6Crm', 'admin')");
		int sce = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'IL6_DEV')", system);
		int stm = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'IL6_DEV', 'CLIENT')", sce, system);
		int column = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) "
				+ "VALUES (?, ?, ?, 'IL6_DEV', 'CLIENT', 'EMAIL')", stm, sce, system);
		// A two-level catalog tree: the term sits in the sub catalog and the rule in the root.
		int root = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Il6 Root', -1, 1)");
		int sub = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Il6 Sub', ?, 1)", root);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Il6 term', ?)", sub);
		int rule = insert("INSERT INTO BG_BUSINESS_RULES (NAME, CATEGORY_ID) VALUES ('Il6 rule', ?)", root);
		BusinessGlossaryDao dao = new BusinessGlossaryDao();

		// Each level is found under the right names. The same column under an environment that
		// does not exist gives none.
		assertEquals(system + " " + sce + " " + stm + " " + column + " none", found(dao.systemExists("Il6Crm")) + " " + found(dao.environmentExists("IL6_DEV", "Il6Crm"))
				+ " " + found(dao.tableExists("CLIENT", "IL6_DEV", "Il6Crm")) + " " + found(dao.columnExists("EMAIL", "CLIENT", "IL6_DEV", "Il6Crm"))
				+ " " + found(dao.columnExists("EMAIL", "CLIENT", "IL6_PROD", "Il6Crm")));
		// The term is found only by its full path Il6 Root/Il6 Sub, not by the root alone. The
		// rule is found under its root, but the same name looked up as a policy gives none.
		assertEquals(term + " none " + rule + " none", found(dao.businessTermExists("Il6 term", "Il6 Root/Il6 Sub")) + " "
				+ found(dao.businessTermExists("Il6 term", "Il6 Root")) + " " + found(dao.businessRuleExists("Il6 rule", "Il6 Root")) + " "
				+ found(dao.businessPolicyExists("Il6 rule", "Il6 Root")));
		// an imported term row is matched by its name in its catalog, and updates the term there (with SDI enabled)
		assertEquals(term + " 0", dao.checkTermisExistsOrNot("" + sub, " Il6 term ") + " " + dao.checkTermisExistsOrNot("" + root, "Il6 term"));
		// Only id, name, definition and the SDI flag are set; the catalog is never set, yet the
		// checks below show CATEGORY_ID unchanged.
		com.ads.businessglossary.vo.BusinessTermVo imported = new com.ads.businessglossary.vo.BusinessTermVo();
		imported.setSDIenabled(true);
		imported.setBusinessTermId(term);
		imported.setBusinessTermName("Il6 term");
		imported.setDefinition("imported definition");
		assertEquals(true, new com.ads.businessglossary.dao.BusinessTermsDao().updateBusinessTermOnTermId(imported).isRequestSuccess());
		// Definition and catalog id are read back as one value, so both are checked in a single
		// assertion.
		assertEquals("imported definition " + sub, value("SELECT DEFINITION + ' ' + CAST(CATEGORY_ID AS VARCHAR(20)) FROM BUSINESS_TERMS WHERE BUS_TERM_ID = ?", term));
		// the terms of catalogs found again by the catalog ids (as after a bulk save)
		assertEquals("Il6 term@Il6 Root/Il6 Sub", new com.ads.businessglossary.dao.BusinessTermsDao().getBusinessTerms(java.util.List.of(root, sub), false).stream()
				.map(t -> t.getBusinessTermName() + "@" + t.getTermHierarchy()).collect(java.util.stream.Collectors.joining(", ")));
		// the same without SDI: the term's catalog stays too
		imported.setSDIenabled(false);
		imported.setDefinition("imported again");
		// The second update, with SDI off, changes the definition but keeps the sub catalog.
		assertEquals(true, new com.ads.businessglossary.dao.BusinessTermsDao().updateBusinessTermOnTermId(imported).isRequestSuccess());
		assertEquals("imported again " + sub, value("SELECT DEFINITION + ' ' + CAST(CATEGORY_ID AS VARCHAR(20)) FROM BUSINESS_TERMS WHERE BUS_TERM_ID = ?", term));
	}

	@Test
	public void anImportedTermIsAssociatedWithATermNamedWithItsCatalogBetweenCarets() throws Exception {
		// A term catalog holding both terms. The row names its target as the term's name followed
		// by its catalog's name between carets.
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Ia6 Root', -1, ?)", com.ads.api.beans.common.AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int source = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, VALID) VALUES ('Ia6 source', ?, 'Y')", catalog);
		int target = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, VALID) VALUES ('Ia6 target', ?, 'Y')", catalog);
		com.ads.businessglossary.form.BusinessTermForm row = new com.ads.businessglossary.form.BusinessTermForm();
		row.setBusinessTermName("Ia6 source");
		row.setCatalogId(catalog);
		row.setAssociatedBusinessTerms("Ia6 target ^Ia6 Root^");
		// The administrator's details, taken from a logged-in session, for the DAO that writes the
		// association.
		com.brivonix.resourcemanager.vo.UserDetails admin = (com.brivonix.resourcemanager.vo.UserDetails) loggedInSession(ADMIN).getAttribute("userDetails");

		// The map gives the source term's id under the key name:catalog id for the row's own term.
		// Exactly one source-to-target association is expected afterwards.
		new BusinessGlossaryDao(admin).checkAssociateTerms(java.util.List.of(row), java.util.Map.of("Ia6 source:" + catalog, "" + source), catalog);
		assertEquals("1", value("SELECT COUNT(*) FROM ADS_ASSOCIATIONS WHERE SOURCE_OBJECT_ID = ? AND TARGET_OBJECT_ID = ?", source, target));
	}
}
