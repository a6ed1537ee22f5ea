/*
 * Calls KeyValueDao and KeyValueHelper directly on rows it inserts by hand. The first test finds a
 * field's reference column id inside its master configuration's options. The second empties a key
 * and checks that the keys depending on it, and the keys depending on those, are emptied too.
 */
package com.ads.keyvalue;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;

/**
 * Keys whose values come from reference data: a field's reference column is read from its master configuration (the glossary custom
 * view filters), and emptying a key empties the keys that depend on it, down the dependency chain.
 */
public class KeyValueRdmDependenciesS6Test extends StrutsTestBase {

	/**
	 * The column order is object id, type id, key name, value, default value and value object ref.
	 * The tests pass their arguments in that order.
	 */
	private static final String KV = "INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE, DEFAULTVALUE, VALUE_OBJECT_REF) VALUES (?, ?, ?, ?, ?, ?)";
	private static final String MC = "INSERT INTO ADS_MASTER_CONFIGURATION (OBJECT_ID, OBJECT_TYPE_ID, OPTIONS) VALUES (?, ?, ?)";

	@Test
	public void aFieldReferringToReferenceDataGivesTheColumnOfItsMasterConfiguration() throws Exception {
		// The session is not kept. Logging in only sets up the context the DAO and helper run in.
		loggedInSession("admin");
		String kvType = AMMObjectTypes.ADS_KEY_VALUE_ID.trim();
		int rdm = Integer.parseInt(AMMObjectTypes.RDM_OBJECT_VALUE_ID.trim());
		// Setting VALUE_OBJECT_REF to the reference data type id marks S6Region as a
		// reference-data field. S6Note has none.
		int region = insert(KV, 986650, kvType, "S6Region", null, null, "" + rdm);
		insert(KV, 986650, kvType, "S6Note", null, null, null);
		// The options store the column id as a placeholder, ${4242}, under format.key.
		insert(MC, region, kvType, "{\"format\":{\"key\":\"${4242}\"}}");

		KeyValueDao dao = new KeyValueDao();
		// 4242 is taken from inside the ${...} placeholder of the field's configuration.
		assertEquals(4242, dao.getRDMRefTabColIdForField("S6Region", "986650", kvType));
		// A field without a reference gives -1, and so does the right field name under another
		// object id.
		assertEquals(-1, dao.getRDMRefTabColIdForField("S6Note", "986650", kvType));
		assertEquals(-1, dao.getRDMRefTabColIdForField("S6Region", "986651", kvType));
	}

	@Test
	public void emptyingAKeyEmptiesItsDependentsDownTheChain() throws Exception {
		loggedInSession("admin");
		String kvType = AMMObjectTypes.ADS_KEY_VALUE_ID.trim();
		// Country already holds an empty value. State and City have values and defaults, and Other
		// stands outside the chain.
		int country = insert(KV, 986660, kvType, "S6Country", "", null, null);
		int state = insert(KV, 986660, kvType, "S6State", "Ohio", "Ohio", null);
		int city = insert(KV, 986660, kvType, "S6City", "Columbus", "Columbus", null);
		int other = insert(KV, 986660, kvType, "S6Other", "kept", "kept", null);
		// A dependency is a child #DEPENDENCY_KEY row whose object id is the dependent key and
		// whose value is the id of the key it depends on. State depends on Country, and City
		// depends on State.
		insert(KV, state, kvType, "#DEPENDENCY_KEY", "" + country, null, null);
		insert(KV, city, kvType, "#DEPENDENCY_KEY", "" + state, null, null);
		for (int key : new int[] { state, city, other }) {
			// Each key below Country, and Other, gets an empty master configuration.
			insert(MC, key, kvType, "{}");
		}

		// Only the id and the new empty value are set, and that is all the helper is given.
		KeyValue emptied = new KeyValue();
		emptied.setId(country);
		emptied.setValue("");
		new KeyValueHelper().checkSubDependencies(emptied);

		// ISNULL turns NULL into "-", so "::" means both columns were set to empty strings. State
		// and City were cleared down the chain, Country kept its empty value and NULL default, and
		// Other is untouched.
		assertEquals("S6City::,S6Country::-,S6Other:kept:kept,S6State::", value("SELECT STRING_AGG(KEY_NAME + ':' + ISNULL(KEY_VALUE, '-') + ':' + ISNULL(DEFAULTVALUE, '-'), ',') "
				+ "WITHIN GROUP (ORDER BY KEY_NAME) FROM ADS_KEY_VALUE WHERE OBJECT_ID = 986660"));
	}
}
