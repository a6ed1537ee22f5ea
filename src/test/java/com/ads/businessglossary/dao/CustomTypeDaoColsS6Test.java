package com.ads.businessglossary.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.bgm.AssetType;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The one key iscustomtypeexists serves two callers: the name check (one name) and getAsset (names comma-joined, every column read). */
public class CustomTypeDaoColsS6Test extends StrutsTestBase {

	@Test
	public void getAssetFindsEachCommaJoinedNameWithItsColumnsAndTheNameCheckMatchesOnlyTheWholeName() throws Exception {
		// The generated row id comes back from insert and is separate from OBJECT_TYPE_ID (97101),
		// which the check below uses.
		int alpha = insert("INSERT INTO BG_CUSTOM_TYPES (OBJECT_TYPE_ID, CATALOG_TYPE_ID, CATALOGS_TYPE_ID, NAME, ENTITY_TITLE, DESCRIPTION, SDI_ENABLED, DISPLAY_ORDER, ENTITY_COLOR) "
				+ "VALUES (97101, 97111, 97121, 'ColsS6Alpha', 'Alpha title', 'Alpha text', 1, 1, '#aa0000')");
		// Beta leaves title, description, SDI flag and colour unset and must still be returned.
		insert("INSERT INTO BG_CUSTOM_TYPES (OBJECT_TYPE_ID, CATALOG_TYPE_ID, CATALOGS_TYPE_ID, NAME, DISPLAY_ORDER) VALUES (97102, 97112, 97122, 'ColsS6Beta', 2)");
		// This name starts with "ColsS6Beta", so neither getAsset for "COLSS6BETA" nor the check
		// for "ColsS6Bet" may match it.
		insert("INSERT INTO BG_CUSTOM_TYPES (OBJECT_TYPE_ID, NAME, DISPLAY_ORDER) VALUES (97103, 'ColsS6BetaX', 3)");

		CustomTypeDao dao = new CustomTypeDao();
		// The names match whatever their case, and the unknown name yields no entry. The list
		// comes back Alpha then Beta.
		List<AssetType> types = dao.getAsset(Arrays.asList("colss6alpha", "COLSS6BETA", "ColsS6Unknown"));
		assertEquals(2, types.size());
		AssetType first = types.get(0);
		assertEquals(alpha, first.getId());
		assertEquals("ColsS6Alpha", first.getName());
		assertEquals(97101, first.getObjectTypeId());
		assertEquals(97111, first.getCatalogTypeId());
		assertEquals("Alpha title", first.getTitle());
		assertEquals("#aa0000", first.getColor());
		assertTrue(first.isSdiEnabled());
		assertEquals("ColsS6Beta", types.get(1).getName());

		// the name check: taken by another type -> true; its own type -> false; a name only a prefix of a type's name -> false
		assertTrue(dao.isCustomTypeExists("colss6beta", -1).isRequestSuccess());
		// The id to leave out is the type's OBJECT_TYPE_ID (97102), not its generated row id.
		assertFalse(dao.isCustomTypeExists("ColsS6Beta", 97102).isRequestSuccess());
		assertFalse(dao.isCustomTypeExists("ColsS6Bet", -1).isRequestSuccess());
	}
}
