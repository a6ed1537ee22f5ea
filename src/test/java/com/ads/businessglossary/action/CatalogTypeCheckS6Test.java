/*
 * Calls BGMCategoryHelper.getCatalogObjectTypeId directly against two seeded top-level catalogs.
 * One has the built-in term catalog type; the other has type 9607, which custom type 9608 names as
 * its catalog type in BG_CUSTOM_TYPES. The helper answers the catalog's type id when the object
 * type fits the catalog, and 0 when it does not.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.helper.BGMCategoryHelper;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;

/** The check the API makes before it creates a glossary object: the catalog must hold objects of the new object's type. */
public class CatalogTypeCheckS6Test extends StrutsTestBase {

	@Test
	public void aCatalogTakesOnlyObjectsOfItsOwnType() throws Exception {
		int terms = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Ct6 terms', -1, ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int devices = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Ct6 devices', -1, 9607)");
		insert("INSERT INTO BG_CUSTOM_TYPES (OBJECT_TYPE_ID, CATALOG_TYPE_ID, NAME, ENABLE) VALUES (9608, 9607, 'Ct6 device', 0)");
		BGMCategoryHelper helper = new BGMCategoryHelper();

		// A term fits a term catalog, so the catalog type id comes back as an int.
		assertEquals(Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID), helper.getCatalogObjectTypeId(terms, AMMObjectTypes.BGM_TERM_ID));
		// A policy does not belong in a term catalog, so the answer is 0.
		assertEquals(0, helper.getCatalogObjectTypeId(terms, AMMObjectTypes.BGM_POLICY_ID));
		// Fits through the BG_CUSTOM_TYPES row mapping 9608 to 9607, even though that row's ENABLE
		// is 0.
		assertEquals(9607, helper.getCatalogObjectTypeId(devices, "9608"));
		// The built-in term type is refused by the custom catalog.
		assertEquals(0, helper.getCatalogObjectTypeId(devices, AMMObjectTypes.BGM_TERM_ID));
	}
}
