/*
 * Posts to the release actions that list codesets and code maps for release 986690 and checks the
 * trees they return. Each root category holds its own codesets or maps, every category below it is
 * listed in one flat list under the root, and items already in the release are marked. The three
 * static helpers find a root by name and render a category as name[items], with an asterisk after
 * each item whose release flag is set.
 */
package com.brivonix.codesetmanager.dao;

import static org.junit.Assert.assertEquals;

import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The trees of a release's "add codesets" and "add code maps" (/releaseaction/getCodesetslisting, getCodeMaplisting): every root category
 * with its codesets (maps), all categories below it listed under it with theirs, and the ones already in the release marked.
 */
public class ReleaseTreesS6Test extends StrutsTestBase {

	/**
	 * Returns the first listed category with the given name, or fails the test when none has it.
	 */
	private static CategoryVo root(Object categories, String name) {
		for (Object o : (List<?>) categories) {
			if (name.equals(((CategoryVo) o).getCategoryName())) {
				return (CategoryVo) o;
			}
		}
		throw new AssertionError(name + " not in the tree");
	}

	private static String codesets(CategoryVo category) {
		List<String> out = new ArrayList<>();
		for (CodesetVo vo : category.getCodesetList()) {
			// An asterisk marks a codeset whose release flag is set.
			out.add(vo.getCodesetName() + (vo.getReleaseFlag() ? "*" : ""));
		}
		return category.getCategoryName() + out;
	}

	private static String maps(CategoryVo category) {
		List<String> out = new ArrayList<>();
		for (CodesetMapVO vo : category.getCodesetMapList()) {
			// An asterisk marks a code map whose release flag is set.
			out.add(vo.getMapName() + (vo.getReleaseFlag() ? "*" : ""));
		}
		return category.getCategoryName() + out;
	}

	@Test
	public void theCodesetsAndCodeMapsOfEveryCategoryAreListedUnderTheirRootAndThoseInTheReleaseMarked() throws Exception {
		MockHttpSession session = loggedInSession("admin");
		int root = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('RelTreeS6Root', 0)");
		int sub = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('RelTreeS6Sub', ?)", root);
		// A grandchild of the root category, used to show that deeper levels are listed directly
		// under the root.
		insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('RelTreeS6Deep', ?)", sub);
		String codeset = "INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES (?, ?)";
		int inRelease = insert(codeset, "Gender", root);
		insert(codeset, "Country", root);
		insert(codeset, "State", sub);
		int mapRoot = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('RelTreeS6MapRoot', 0)");
		int mapSub = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('RelTreeS6MapSub', ?)", mapRoot);
		String map = "INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID) VALUES (?, ?, ?)";
		insert(map, 986691, "GenderMap", mapRoot);
		insert(map, 986692, "StateMap", mapSub);
		String object = "INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, CODESET_ID, CSM_MAP_ID) VALUES (?, ?, ?, ?)";
		// Release 986690 holds the Gender codeset and the StateMap code map.
		insert(object, "Gender", 986690, inRelease, null);
		insert(object, "StateMap", 986690, null, 986692);
		// Country is listed in another release, 986699, so it must not be marked for 986690.
		insert(object, "Country", 986699, inRelease + 1, null);

		CategoryVo tree = root(post(session, "/releaseaction/getCodesetslisting.erwin", "releaseId", "986690").attribute("categoryVoList"), "RelTreeS6Root");
		// Country and Gender are both root codesets, listed in that order, and only Gender is
		// starred.
		assertEquals("RelTreeS6Root[Country, Gender*]", codesets(tree));
		assertEquals("RelTreeS6Sub[State]", codesets(tree.getSubcategoryslist().get(0)));
		assertEquals("RelTreeS6Deep[]", codesets(tree.getSubcategoryslist().get(1)));
		// Sub and its child Deep both sit in the root's one subcategory list, Sub first. Deep has
		// no codesets of its own.
		assertEquals(2, tree.getSubcategoryslist().size());

		CategoryVo mapTree = root(post(session, "/releaseaction/getCodeMaplisting.erwin", "releaseId", "986690").attribute("categoryVoList"), "RelTreeS6MapRoot");
		assertEquals("RelTreeS6MapRoot[GenderMap]", maps(mapTree));
		// GenderMap is not in the release and stays unmarked. StateMap, in the map subcategory, is
		// starred.
		assertEquals("[RelTreeS6MapSub[StateMap*]]", "[" + maps(mapTree.getSubcategoryslist().get(0)) + "]");
	}
}
