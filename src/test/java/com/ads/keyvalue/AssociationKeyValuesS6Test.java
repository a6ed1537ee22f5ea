/*
 * Seeds key values for a relationship master and three relationships, then reads them back grouped
 * by association through the DAO. The master, object 98670, defines S6Strength with order 1,
 * marked as referring to reference values, and S6Note with order 2. The relationships' own rows
 * all carry order 0, so the output order must come from the master.
 */
package com.ads.keyvalue;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/**
 * The key values of associations (the associations export): grouped by association in the order the relationship master defines its
 * keys, a key defined as referring to reference data shown as the referenced value's text.
 */
public class AssociationKeyValuesS6Test extends StrutsTestBase {

	@Test
	public void anAssociationsValuesComeInTheMastersKeyOrderWithReferenceValuesResolved() throws Exception {
		loggedInSession("admin");
		String kv = "INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE, KV_ORDER, VALUE_OBJECT_REF) VALUES (?, ?, ?, ?, ?, ?)";
		String master = AMMObjectTypes.RELATIONSHIP_MASTER_ID.trim();
		String relationship = AMMObjectTypes.RELATIONSHIP_DETAILS_ID.trim();
		// Relationship 986701 stores this generated id as its S6Strength value, and the read shows
		// the text Strong instead.
		int strong = insert("INSERT INTO RDM_REF_TAB_COL_VALUES (RDM_REF_TAB_COL_ID, RDM_REF_TAB_COL_VALUE) VALUES (986700, 'Strong')");
		insert(kv, 98670, master, "S6Strength", null, 1, AMMObjectTypes.RDM_OBJECT_VALUE_ID.trim());
		insert(kv, 98670, master, "S6Note", null, 2, null);
		insert(kv, 986701, relationship, "S6Note", "see docs", 0, null);
		insert(kv, 986701, relationship, "S6Strength", "" + strong, 0, null);
		insert(kv, 986702, relationship, "S6Note", "other", 0, null);
		// Relationship 986703 is not in the requested ids, so it must not appear.
		insert(kv, 986703, relationship, "S6Note", "not asked", 0, null);

		Map<Integer, List<KeyValue>> values = new KeyValueDao().getBGMKeyValuesForAssociations(98670, Arrays.asList(986701, 986702));
		// The TreeMap orders the associations by id, which keeps the expected string stable.
		Map<Integer, String> shown = new TreeMap<>();
		for (Map.Entry<Integer, List<KeyValue>> e : values.entrySet()) {
			StringBuilder s = new StringBuilder();
			for (KeyValue k : e.getValue()) {
				s.append(k.getKey()).append('=').append(k.getValue()).append(';');
			}
			shown.put(e.getKey(), s.toString());
		}
		assertEquals("{986701=S6Strength=Strong;S6Note=see docs;, 986702=S6Note=other;}", shown.toString());
	}
}
