/*
 * Seeds a project with two top-level subjects and one child under Beta, then drives the ordering
 * actions through send and reads what they leave on lastRequest. listed folds the returned rows
 * and the node's preference into one string, so each assertion checks order and preference at
 * once. After reordering the project's top level, the test sets a preference on Beta's node and
 * lists the project again, showing that each node keeps its own preference.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Subject ordering (/mappingservlet/getSubjsOrderforSelNode, doSubjectReOrdering): the child subjects of a project or subject node in
 * their custom order, and the ordering preference kept on the project (top subjects) or on the subject (its children).
 */
public class MappingSubjectOrderingTest extends MappingStrutsTestBase {

	/**
	 * Takes the new id from MAX(SUBJECT_ID) right after the insert, which is correct only while
	 * nothing else inserts subjects in between; a parent of -1 puts the subject at the project's
	 * top level.
	 */
	private String subject(String name, String projectId, String parent) throws Exception {
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES (?, ?, ?)", name, projectId, parent);
		return sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
	}

	private String listed(MockHttpSession session, String node) throws Exception {
		send("/mappingservlet/getSubjsOrderforSelNode.erwin", session, "nodeId", node);
		StringBuilder names = new StringBuilder();
		for (Map<?, ?> row : (List<Map<?, ?>>) lastRequest.getAttribute("subReOrderList")) {
			names.append(row.get("SUBJECT_NAME")).append(row.get("SUBJECT_CUSTOM_ORDER")).append(' ');
		}
		// Each row adds its name and custom order with no space between, so Alpha with order 0
		// gives Alpha0, and the preference closes the string.
		return names.append(lastRequest.getAttribute("subOrdPref")).toString();
	}

	@Test
	public void subjectsReorderedUnderAProjectOrASubjectKeepTheirOrderAndPreference() throws Exception {
		MockHttpSession session = admin();
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "O" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		String alpha = subject("Alpha", projectId, "-1");
		String beta = subject("Beta", projectId, "-1");
		subject("Child", projectId, beta);
		String project = "P:" + projectId + ":-1";
		assertEquals("Alpha0 Beta0 SUBJECT_NAME ASC", listed(session, project));

		// Alpha gets position 2 and Beta position 1, so under the custom-order preference Beta
		// lists first.
		send("/mappingservlet/doSubjectReOrdering.erwin", session, "nodeId", project, "subjOrdPrefValue", "SUBJECT_CUSTOM_ORDER ASC", "rowOrderJSON",
				"[{\"subjId\":\"" + alpha + "\",\"subjRowOrder\":\"2\"},{\"subjId\":\"" + beta + "\",\"subjRowOrder\":\"1\"}]");
		assertEquals("true", lastRequest.getAttribute("responseText"));
		assertEquals("Beta1 Alpha2 SUBJECT_CUSTOM_ORDER ASC", listed(session, project));

		String subjectNode = "S:" + projectId + ":" + beta;
		// An empty row order changes only the preference, so Child keeps order 0.
		send("/mappingservlet/doSubjectReOrdering.erwin", session, "nodeId", subjectNode, "subjOrdPrefValue", "SUBJECT_NAME DESC", "rowOrderJSON", "[]");
		assertEquals("Child0 SUBJECT_NAME DESC", listed(session, subjectNode));
		assertEquals("Beta1 Alpha2 SUBJECT_CUSTOM_ORDER ASC", listed(session, project));
	}
}
