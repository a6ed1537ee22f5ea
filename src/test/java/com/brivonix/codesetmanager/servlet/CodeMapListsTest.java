/*
 * Checks the endpoints that list, search, tree, export and tidy code maps and categories. Each
 * case seeds categories, maps and codes by SQL and then posts requests with a logged-in session.
 * Results are read from request or session attributes, the response body or the forwarded JSP
 * view. The mapIds helper reduces a list of CodesetMapVO to the comma-joined ids of the maps with
 * one name, so that maps of other names do not affect the assertions. Several cases store two or
 * three versions of one map name, to see which version each view shows.
 */
package com.brivonix.codesetmanager.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Lists of code maps (/codesetmanagerservlet): the current maps and their search, a map's archived versions, the maps using a code. */
public class CodeMapListsTest extends StrutsTestBase {

	@Test
	public void currentMapsArchivedVersionsAndTheMapsUsingACodeAreListed() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// This two-level category tree is what the 'ListsRoot/ListsSub' hierarchy string is later
		// checked against.
		int root = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('ListsRoot', 0)");
		int sub = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('ListsSub', ?)", root);
		// 7501 is the passive 1.0 version and 7502 the active 1.1 version of the same map. The
		// current list shows only 7502, and 7502's archive shows 7501.
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_DESC, CSM_MAP_CAT_ID, CSM_MAP_VERSION, CSM_MAP_STATUS) "
				+ "VALUES (7501, 'ListsCountries', 'iso lists', ?, 1.0, 'Passive')", sub);
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_DESC, CSM_MAP_CAT_ID, CSM_MAP_VERSION, CSM_MAP_STATUS, CSM_MAP_VERSION_LABLE) "
				+ "VALUES (7502, 'ListsCountries', 'iso lists', ?, 1.1, 'Active', 'second')", sub);
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('ListsCodes', 0)");
		int codeset = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('ListsCountryCodes', ?)", cat);
		int code = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('France', 'FR', ?)", codeset);
		// The only mapping row uses the code in map 7502, so the list of maps using the code has
		// exactly one entry.
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID) VALUES (75001, 7502, ?)", code);

		Exchange all = post(session, "/codesetmanagerservlet/loadCodeMappingDetails.erwin");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=loadcodesetmap", all.response.getForwardedUrl());
		assertEquals("7502", mapIds(all.attribute("csmmapList"), "ListsCountries"));
		// 'so list' is a substring of the description 'iso lists' and of no map name, so this
		// search can only match through the description.
		Exchange found = post(session, "/codesetmanagerservlet/loadCodeMappingDetails.erwin", "searchFlag", "true", "searchName", "so list");
		assertEquals("7502", mapIds(found.attribute("csmmapList"), "ListsCountries"));
		// A search that finds nothing still sets csmmapList, as an empty list rather than null.
		assertEquals(0, ((List<?>) post(session, "/codesetmanagerservlet/loadCodeMappingDetails.erwin", "searchFlag", "true",
				"searchName", "no such map").attribute("csmmapList")).size());

		Exchange archived = post(session, "/codesetmanagerservlet/loadArchivedMaps.erwin", "mapid", "7502");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=archivemaps", archived.response.getForwardedUrl());
		assertEquals("7501", mapIds(archived.attribute("archivedMaps"), "ListsCountries"));

		Exchange using = post(session, "/codesetmanagerservlet/loadAssociatedMappings.erwin", "codeid", "" + code);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=associatecodemaps", using.response.getForwardedUrl());
		List<?> maps = (List<?>) using.attribute("mapsList");
		assertEquals(1, maps.size());
		// The hierarchy string runs from the root category down to the map's own category, joined
		// by '/'.
		assertEquals("7502 ListsRoot/ListsSub", ((CodesetMapVO) maps.get(0)).getMapId() + " " + ((CodesetMapVO) maps.get(0)).getCategoryHierarchy());
	}

	@Test
	public void mappingsAreSearchedWithinTheUsersCategoriesAndAMapIsValidOnceEverySourceCodeHasATarget() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int root = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('SearchRoot', 0)");
		// The map sits in a root category and has one mapping row whose source is the Quetzal
		// code; the row has no target yet.
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID) VALUES (7601, 'SearchMap', ?)", root);
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('SearchCodes', 0)");
		int codeset = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('SearchCodeset', ?)", cat);
		int source = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('Quetzal', 'GTQ', ?)", codeset);
		int target = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('Quetzal target', 'GT1', ?)", codeset);
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID) VALUES (76001, 7601, ?)", source);

		// searchString is sent Base64-encoded. 'uetza' matches the source code name Quetzal; the
		// row's source value GTQ is read back.
		post(session, "/codesetmanagerservlet/getCodeMappingsSearchResults.erwin", "searchoption", "Contains", "searchString", encoded("uetza"));
		// The search results are stored in the session, not in the request.
		List<?> found = (List<?>) session.getAttribute("csmCodemappingSearchResultList");
		assertEquals(1, found.size());
		CodesetMappingSpecVo row = (CodesetMappingSpecVo) found.get(0);
		assertEquals("SearchRoot SearchMap GTQ", row.getCategoryHierarchy() + " " + row.getMapName() + " " + row.getSourceCodeValue());
		// This test gives the new DI user no category access, so the same search comes back empty
		// for them, showing that results are limited to the user's categories.
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('searcher', 'Searcher', 'DI', 'admin')");
		MockHttpSession searcher = loggedInSession("searcher");
		post(searcher, "/codesetmanagerservlet/getCodeMappingsSearchResults.erwin", "searchoption", "Contains", "searchString", encoded("uetza"));
		assertEquals(0, ((List<?>) searcher.getAttribute("csmCodemappingSearchResultList")).size());

		// validationReport answers in the body. It answers false while the map's only row lacks a
		// target, and true once the UPDATE below gives it one.
		assertEquals("false", post(session, "/codesetmanagerservlet/validationReport.erwin", "mapId", "7601").body());
		insert("UPDATE CSM_MAPPING_SPEC SET CSM_MAP_TARGET_CODE_ID = ? WHERE CSM_MAP_SEQUENCE_ID = 76001", target);
		assertEquals("true", post(session, "/codesetmanagerservlet/validationReport.erwin", "mapId", "7601").body());
	}

	@Test
	public void orphanArchivedVersionsMoveToACategoryAndAMapInUseReportsItsUsers() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int gone = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('OrphanGone', 0)");
		int home = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('OrphanHome', 0)");
		// The version is passive and published and sits under OrphanGone; the orphan list, asked
		// with OrphanHome as the category, still finds it by name.
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_VERSION, CSM_MAP_STATUS, CSM_MAP_PUBLISH_FLAG) "
				+ "VALUES (7801, 'OrphanMap', ?, 1.0, 'Passive', 'Y')", gone);
		Exchange orphans = post(session, "/codemappingsaction/getOrphanArchiveCodesetMaps.erwin", "mapName", "OrphanMap", "categoryId", "" + home);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=codemappingtree", orphans.response.getForwardedUrl());
		assertEquals("7801", mapIds(orphans.attribute("orphanArchiveMapList"), "OrphanMap"));

		// still under its category: archived and published, then referenced by a Mapping Manager map
		// the answer is JavaScript-encoded by the action ("`" comes as \x60)
		assertEquals("`Y`N", post(session, "/codemappingsaction/isCodesetMapEligibleForDeletion.erwin", "mapId", "7801", "categoryId", "" + gone)
				.body().replace("\\x60", "`"));
		int mmMap = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES ('UsesOrphanMap', 97801)");
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, CSM_MAPPING_REFERENCE) VALUES (?, 97801, '7801-OrphanMap')", mmMap);
		// Once a MAPPING_SPECIFICATION row carries the reference '7801-OrphanMap', the referencing
		// map's name comes first in the answer, before the flags and separated by a comma.
		assertEquals("UsesOrphanMap,`Y`N", post(session, "/codemappingsaction/isCodesetMapEligibleForDeletion.erwin", "mapId", "7801",
				"categoryId", "" + gone).body().replace("\\x60", "`"));

		// The move takes the map name and the target category and answers true in the body; the
		// detail row's CSM_MAP_CAT_ID then holds OrphanHome.
		assertEquals("true", post(session, "/codemappingsaction/moveOrphanCodemaps.erwin", "mapName", "OrphanMap", "categoryId", "" + home).body());
		assertEquals("" + home, value("SELECT CSM_MAP_CAT_ID FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_ID = 7801"));
	}

	@Test
	public void categoriesOfCodesetsAndOfCodeMapsAreSearchedAndExported() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The codeset root matches 'ebra' through its description, and the sub-category through
		// its name. The code map sub-category matches through its name, while its parent does not
		// match.
		int codesetRoot = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID, DESCRIPTION) VALUES ('FindRoot', 0, 'zebra codes')");
		insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('FindZebraSub', ?)", codesetRoot);
		int mapRoot = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('FindMapRoot', 0)");
		insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('FindZebraMaps', ?)", mapRoot);

		Exchange search = post(session, "/codemappingsaction/getcategorySearchResults.erwin", "searchoption", "Contains", "searchString", encoded("ebra"));
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=categorysearchresults", search.response.getForwardedUrl());
		// The expected order puts the code map category first, then the codeset categories. Each
		// category is named by its full path from the root.
		assertEquals("CODEMAP_CATEGORY FindMapRoot/FindZebraMaps;CODESET_CATEGORY FindRoot;CODESET_CATEGORY FindRoot/FindZebraSub",
				((List<?>) session.getAttribute("csmCategorySearchResultList")).stream().map(c -> (CategoryVo) c)
						.map(c -> c.getObjectType() + " " + c.getCategoryName()).collect(Collectors.joining(";")));

		// A codeset and a code are added under FindRoot first, so the exported sheet holds the
		// category, the codeset and the standard value ZBR.
		int codeset = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('FindCodeset', ?)", codesetRoot);
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('Zebra', 'ZBR', ?)", codeset);
		byte[] exported = post(session, "/codesetmanagerservlet/exportCategoriesToExcel.erwin").response.getContentAsByteArray();
		StringBuilder cells = new StringBuilder();
		// The response bytes are parsed with POI, and each cell's formatted text is appended
		// followed by '|', so the row cells read 'FindRoot|FindCodeset|...'. The assertion message
		// carries the whole text when it fails.
		try (org.apache.poi.ss.usermodel.Workbook workbook = org.apache.poi.ss.usermodel.WorkbookFactory.create(new java.io.ByteArrayInputStream(exported))) {
			for (org.apache.poi.ss.usermodel.Row row : workbook.getSheetAt(0)) {
				row.forEach(cell -> cells.append(new org.apache.poi.ss.usermodel.DataFormatter().formatCellValue(cell)).append('|'));
			}
		}
		assertTrue(cells.toString(), cells.indexOf("FindRoot|FindCodeset|") >= 0 && cells.indexOf("ZBR") >= 0);
	}

	@Test
	public void thePublishedTreeShowsTheLatestPublishedVersionWithTheEarlierOnesBelowIt() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int cat = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('TreePublished', 0)");
		// Versions 1.0 and 1.1 are published and 1.2 is not. The tree root shows 7902, the highest
		// published version, and that node's children show the earlier 7901.
		for (Object[] map : new Object[][] { { 7901, "1.0", "Y" }, { 7902, "1.1", "Y" }, { 7903, "1.2", "N" } }) {
			insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_VERSION, CSM_MAP_PUBLISH_FLAG) VALUES (?, 'TreeMap', ?, ?, ?)",
					map[0], cat, map[1], map[2]);
		}
		Exchange roots = post(session, "/codesetmanagerservlet/loadPublishedCodesetMappingTree.erwin");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=publishedCSMTree", roots.response.getForwardedUrl());
		assertEquals("7902", mapIds(roots.attribute("CSMMapsList"), "TreeMap"));
		assertEquals("7901", mapIds(post(session, "/codesetmanagerservlet/loadPublishedCodesetMappingTreeChildes.erwin", "csmMapId", "7902",
				"csmMapName", "TreeMap").attribute("CSMMapsList"), "TreeMap"));
	}

	@Test
	public void theMetadataViewsWalkTheCategoriesHoldingPublishedMapsDownToAMapsLatestPublishedVersion() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int root = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('MetaRoot', 0)");
		int sub = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('MetaSub', ?)", root);
		int empty = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('MetaEmpty', 0)");
		// 7953 is the unpublished 1.2 version, so it is absent from the published mapping list and
		// is not the latest published version.
		for (Object[] map : new Object[][] { { 7951, "1.0", "Y" }, { 7952, "1.1", "Y" }, { 7953, "1.2", "N" } }) {
			insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_VERSION, CSM_MAP_PUBLISH_FLAG) VALUES (?, 'MetaMap', ?, ?, ?)",
					map[0], sub, map[1], map[2]);
		}
		Exchange tree = post(session, "/metadataservlet/loadCodemappingstree.erwin");
		// Root entries are 'id:name' strings. MetaRoot holds published maps through MetaSub, while
		// MetaEmpty holds none and is left out.
		List<?> roots = (List<?>) tree.attribute("catgeoryNames");
		assertTrue(roots.toString(), roots.contains(root + ":MetaRoot") && !roots.contains(empty + ":MetaEmpty"));
		// Child nodes come back as a JSON object keyed by 'id:name', with the bare name as the
		// value.
		assertEquals("{\"" + sub + ":MetaSub\":\"MetaSub\"}", post(session, "/metadataservlet/getPublishedCategoryChildNodes.erwin", "nodeId", "" + root).body().trim());
		String maps = post(session, "/metadataservlet/getPublishedCategoryMappings.erwin", "nodeId", "" + sub).body();
		// Versions are printed with two decimals, so version 1.0 shows as 'MetaMap(1.00)'.
		assertTrue(maps, maps.contains("MetaMap(1.00)") && maps.contains("MetaMap(1.10)") && !maps.contains("MetaMap(1.20)"));

		// The answer is 'mapId:version' for the highest published version; 7953's 1.2 is skipped
		// because it is unpublished.
		assertEquals("7952:1.10", post(session, "/metadataservlet/getMaxPublishedCodeMapIdVersionByNameId.erwin", "codeMapCategoryId", "" + sub,
				"codeMapName", "MetaMap").attribute("responseText"));
		// The grid resolves the category, name and version 1.2 to map 7953 even though that
		// version is unpublished.
		assertEquals("7953", post(session, "/metadataservlet/getCodesetMapGrid.erwin", "codeMapCategoryId", "" + sub, "codeMapName", "MetaMap",
				"codeMapVersion", "1.2").attribute("mapid"));
	}

	/**
	 * Base64 of the UTF-8 bytes, the form in which the search endpoints take searchString.
	 */
	private static String encoded(String text) {
		return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/**
	 * Each element is cast to CodesetMapVO and list order is kept, so a result of '7502' means
	 * exactly one map of that name, with that id.
	 */
	private static String mapIds(Object list, String name) {
		return ((List<?>) list).stream().map(m -> (CodesetMapVO) m).filter(m -> name.equals(m.getMapName()))
				.map(CodesetMapVO::getMapId).collect(Collectors.joining(","));
	}
}
