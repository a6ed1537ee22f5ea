/*
 * Creates Mapping Manager maps whose specification rows hold CSM_MAPPING_REFERENCE strings, and
 * posts to the code map usage action for map 986670. It checks that a map is listed once when any
 * of its rows references the code map, whether alone or inside a comma-separated list. A map
 * inside a subject is named by its subject path.
 */
package com.brivonix.codesetmanager.dao;

import static org.junit.Assert.assertEquals;

import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The Mapping Manager maps that use a code map (/mappingservlet/getCodesetMapSpec): maps whose specification rows reference it, alone
 * or in a list, each named by its subject path when it lies in a subject.
 */
public class CodeMapUsageS6Test extends StrutsTestBase {

	@Test
	public void theMapsReferencingACodeMapAreListedWithTheirSubjectPath() throws Exception {
		int proj = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('UsageS6Proj')");
		int top = insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Sales', ?, -1)", proj);
		int east = insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('East', ?, ?)", proj, top);
		String map = "INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, STATUS) VALUES (?, '1.0', ?, ?, 'Active')";
		int inSubject = insert(map, "UsageS6InSubject", proj, east);
		int atRoot = insert(map, "UsageS6AtRoot", proj, -1);
		int other = insert(map, "UsageS6Other", proj, -1);
		String spec = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, CSM_MAPPING_REFERENCE) VALUES (?, ?, ?)";
		// Two rows of the same map reference 986670, yet that map appears only once in the result.
		insert(spec, inSubject, proj, "986670-UsageS6Map");
		insert(spec, inSubject, proj, "986670-UsageS6Map");
		// The reference sits second in a comma-separated list and still counts.
		insert(spec, atRoot, proj, "986671-UsageS6Else, 986670-UsageS6Map");
		// Only references 986671, so this map is left out.
		insert(spec, other, proj, "986671-UsageS6Else");

		Object maps = post(loggedInSession("admin"), "/mappingservlet/getCodesetMapSpec.erwin", "mapid", "986670", "mapname", "UsageS6Map").attribute("maps");
		List<String> names = new ArrayList<>();
		for (Object o : (List<?>) maps) {
			MappingSpecificationVo vo = (MappingSpecificationVo) o;
			names.add(vo.getProjName() + ":" + vo.getMapName() + ":" + vo.getMapversion() + ":" + vo.getMapCompleteFlag());
		}
		// The map in subject East under Sales is named Sales/East/UsageS6InSubject, a root map
		// keeps its bare name, and status Active comes back as ACTIVE.
		assertEquals("[UsageS6Proj:UsageS6AtRoot:1.0:ACTIVE, UsageS6Proj:Sales/East/UsageS6InSubject:1.0:ACTIVE]", names.toString());
	}
}
