package com.cs.cmm.projects.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Map;

import org.junit.Test;

/** The module page a workflow e-mail links an object to (ApplicationDAO.getObjectActionAndKey): the page of the module its object type belongs to. */
public class ObjectActionS6Test extends StrutsTestBase {

	@Test
	public void anObjectTypeLinksToItsModulesPageAndATypeWithoutAModulePageToNone() throws Exception {
		// The object type constant is a String, so it is parsed for the int parameter.
		Map<String, String> release = new ApplicationDAO().getObjectActionAndKey(1, Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID));
		assertEquals("releaseManager.erwin", release.get("action"));
		assertEquals("com.ads.mm.permission.rm", release.get("key"));

		// One above the highest object type id is an id no type row has, so it has no module page;
		// the answer must be an empty map.
		int orphan = Integer.parseInt(value("SELECT MAX(OBJECT_TYPE_ID) + 1 FROM AMM_OBJECT_TYPES"));
		assertTrue(new ApplicationDAO().getObjectActionAndKey(1, orphan).isEmpty());
	}
}
