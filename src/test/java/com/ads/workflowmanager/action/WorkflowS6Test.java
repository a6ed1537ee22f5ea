/*
 * Exercises the workflow manager actions against seeded database rows. The tests cover opening an
 * object that stands at a workflow node, restoring a deleted workflow, resetting a node's role
 * configuration, reassigning catalogs between workflows, the node choices offered for a
 * reassignment, the users of a node, and publishing a mapping. Each test inserts workflows, nodes,
 * assignments and status rows, posts to a workflow action path through the Struts test base, and
 * checks the body, a request attribute or the rows left behind. Assignment rows (WFG_ID) link a
 * workflow to a parent object such as a catalog or project, and status rows place individual child
 * objects at a node. The stages helper decodes JavaScript-escaped responses before parsing them.
 */
package com.ads.workflowmanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.owasp.esapi.codecs.JavaScriptCodec;
import org.springframework.mock.web.MockHttpSession;

/** Workflow manager paths of the sixth session: one pending object, restoring workflows, resetting node roles. */
public class WorkflowS6Test extends StrutsTestBase {

	@Test
	public void aPendingTermOpensForAUserOfItsStageAndForOthersOnlyOncePublished() throws Exception {
		String termType = AMMObjectTypes.BGM_TERM_ID;
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('S6 pending run')");
		// The reviewer role is attached to this S node through ADS_WORKFLOW_NODE_ROLES, and
		// s6_reviewer holds that role, which ties him to the stage where the term stands.
		int review = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9611', 'S', 'S6 in review')", workflowId);
		execute("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES ('com.ads.roles.S6~Reviewer', 'S6 reviewer', 'DI')");
		execute("INSERT INTO ADS_WORKFLOW_NODE_ROLES (WFN_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, 'com.ads.roles.S6~Reviewer', ?)", review,
				AMMObjectTypes.ADS_SECURITY_ROLE_ID);
		execute("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('s6_reviewer', 'S6 Reviewer', 'DI', 'admin')");
		execute("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('s6_outsider', 'S6 Outsider', 'DI', 'admin')");
		execute("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('s6_reviewer', 'com.ads.roles.S6~Reviewer')");
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('S6 pending catalog', ?)", catalogType);
		// The workflow is assigned to the catalog, and the status row below places the term, not
		// the catalog, at the review node under that assignment.
		int assignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflowId, catalog, catalogType);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, PUBLISH) VALUES ('S6 pending term', ?, 'N')", catalog);
		insert("INSERT INTO ADS_WORKFLOW_STATUS (WFG_ID, WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?, ?, ?)", assignment, workflowId, review, term, termType);
		// The same request parameters serve all three calls, so only the session and the term's
		// PUBLISH flag differ between them.
		String[] params = { "objectId", "" + term, "objectTypeId", termType, "catalogTypeId", catalogType };

		JSONObject pending = new JSONObject(post(loggedInSession("s6_reviewer"), "/workflowmanageraction/loadWorkFlowObject.erwin", params).body());
		// Five fields are joined with spaces so one comparison reports every mismatch; wfgId is
		// the assignment key and parentObjectId the catalog.
		assertEquals("S6 pending term S6 in review " + review + " " + assignment + " " + catalog, pending.getString("objectName") + " "
				+ pending.getString("statusTitle") + " " + pending.getString("workFlowNodeId") + " " + pending.getInt("wfgId") + " " + pending.getString("parentObjectId"));

		MockHttpSession outsider = loggedInSession("s6_outsider");
		// s6_outsider holds no role of the node, so while PUBLISH is N the answer is the
		// permission message; once it becomes Y the same request answers Published instead.
		assertEquals("User does not have required permission.", post(outsider, "/workflowmanageraction/loadWorkFlowObject.erwin", params).body());
		execute("UPDATE BUSINESS_TERMS SET PUBLISH = 'Y' WHERE BUS_TERM_ID = ?", term);
		assertEquals("Published", post(outsider, "/workflowmanageraction/loadWorkFlowObject.erwin", params).body());
	}

	@Test
	public void aDeletedWorkflowIsRestoredAndANodesAssignedRolesAreReset() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// VALID 0 marks the workflow as deleted, and restoring it sets VALID back to 1.
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME, VALID) VALUES ('S6 restored run', 0)");
		assertEquals("Workflow Restored Successfully", post(session, "/workflowaction/restoreWorkflow.erwin", "wfId", "" + workflowId).attribute("responseText"));
		assertEquals("1", value("SELECT VALID FROM ADS_WORKFLOW WHERE WF_ID = ?", workflowId));
		// No workflow has id -96, so the restore answers with the error text rather than failing
		// the request.
		assertEquals("Error while Restoring Workflow", post(session, "/workflowaction/restoreWorkflow.erwin", "wfId", "-96").attribute("responseText"));

		int node = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9621', 'S', 'S6 reset')", workflowId);
		int assignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, 9621, 1)", workflowId);
		String config = "INSERT INTO ADS_WORKFLOW_ASSIGNMENT_CONFIG (WFG_ID, WFN_ID, CONFIG_TYPE, CONFIG_VALUE) VALUES (?, ?, ?, ?)";
		// Two config rows share the node and assignment; resetNodeRoles must delete only the ROLE
		// row, so STRING_AGG over the node's remaining rows yields just EMAIL.
		insert(config, assignment, node, "ROLE", "s6.role");
		insert(config, assignment, node, "EMAIL", "TRUE");
		// The attribute is a Boolean, compared here with an autoboxed true.
		assertEquals(true, post(session, "/workflowaction/resetNodeRoles.erwin", "workflowNodeId", "" + node).attribute("responseText"));
		assertEquals("EMAIL", value("SELECT STRING_AGG(CONFIG_TYPE, ',') FROM ADS_WORKFLOW_ASSIGNMENT_CONFIG WHERE WFN_ID = ?", node));
	}

	@Test
	public void reAssigningACatalogToAnotherWorkflowMovesItsTermsFromTheChosenOldNodeToTheNewOne() throws Exception {
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		String termType = AMMObjectTypes.BGM_TERM_ID;
		// The trigger is the ON_CREATE action of the BGM_TERM object type; both workflows and the
		// old assignment use it, and the new assignment must carry it over.
		String trigger = value("SELECT A.WFTA_ID FROM ADS_WORKFLOW_TRIGGER_ACTIONS A INNER JOIN AMM_OBJECT_TYPES T ON T.OBJECT_TYPE_ID = A.OBJECT_TYPE_ID "
				+ "WHERE T.OBJECT_TYPE = 'BGM_TERM' AND A.NAME = 'ON_CREATE'");
		int oldWorkflow = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME, TRIGGER_TYPE_ID) VALUES ('S6 old run', ?)", trigger);
		int oldReview = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9631', 'S', 'S6 old review')", oldWorkflow);
		int oldApprove = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9632', 'S', 'S6 old approve')", oldWorkflow);
		int newWorkflow = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME, TRIGGER_TYPE_ID) VALUES ('S6 new run', ?)", trigger);
		int newReview = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9633', 'S', 'S6 new review')", newWorkflow);
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('S6 reassigned', ?)", catalogType);
		int child = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID, PARENT_CATEGORY_ID) VALUES ('S6 reassigned child', ?, ?)", catalogType, catalog);
		int assignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID, TRIGGER_ID) VALUES (?, ?, ?, ?)", oldWorkflow, catalog,
				catalogType, trigger);
		// inReview belongs to the child catalog and stands at oldReview, while inApproval belongs
		// to the top catalog and stands at oldApprove.
		int inReview = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('S6 in review', ?)", child);
		int inApproval = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('S6 in approval', ?)", catalog);
		String status = "INSERT INTO ADS_WORKFLOW_STATUS (WFG_ID, WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?, ?, ?)";
		insert(status, assignment, oldWorkflow, oldReview, inReview, termType);
		insert(status, assignment, oldWorkflow, oldApprove, inApproval, termType);

		// One reassignment row: objectTypeId is sent as a number, oldWorkflowNodeId picks the old
		// node whose objects move and nodeId the new node they land on, so with oldReview chosen
		// only inReview should move.
		JSONObject row = new JSONObject().put("objectTypeId", Integer.parseInt(catalogType)).put("objectId", catalog).put("oldWorkflowId", oldWorkflow)
				.put("newWorkflowId", newWorkflow).put("newWorkflowName", "S6 new run").put("objectName", "S6 reassigned").put("fromFlag", "reassign")
				.put("triggers", new org.json.JSONArray().put("BGM_TERM")).put("nodeId", newReview).put("nodeName", "S6 new review")
				.put("oldWorkflowNodeId", oldReview).put("oldWorkflowNodeName", "S6 old review").put("nodeType", "S").put("comments", "moved over")
				.put("srcNodeType", "S");
		String answer = String.valueOf(post(loggedInSession(ADMIN), "/workflowaction/updateWorkflowReassignment.erwin", "reassignmentsArray",
				new org.json.JSONArray().put(row).toString()).attribute("responseText"));
		assertTrue(answer, answer.startsWith("true`Workflow assigned successfully"));
		// The old assignment row is expected to be gone rather than repointed, with a new row
		// linking the catalog to newWorkflow under the same trigger.
		assertEquals(null, value("SELECT WFG_ID FROM ADS_WORKFLOW_ASSIGNMENT WHERE WFG_ID = ?", assignment));
		assertEquals(trigger, value("SELECT TRIGGER_ID FROM ADS_WORKFLOW_ASSIGNMENT WHERE WF_ID = ? AND OBJECT_ID = ?", newWorkflow, catalog));
		// the term of the sub-catalog at the chosen old node moves to the new node; the other stays where it was
		assertEquals(newWorkflow + " " + newReview, value("SELECT WF_ID || ' ' || WFN_ID FROM ADS_WORKFLOW_STATUS WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?",
				inReview, termType));
		assertEquals("" + oldApprove, value("SELECT WFN_ID FROM ADS_WORKFLOW_STATUS WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?", inApproval, termType));
	}

	@Test
	public void reAssigningTwoCatalogsOfOneWorkflowAtOnceMovesEachToTheNewWorkflow() throws Exception {
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		String trigger = value("SELECT A.WFTA_ID FROM ADS_WORKFLOW_TRIGGER_ACTIONS A INNER JOIN AMM_OBJECT_TYPES T ON T.OBJECT_TYPE_ID = A.OBJECT_TYPE_ID "
				+ "WHERE T.OBJECT_TYPE = 'BGM_TERM' AND A.NAME = 'ON_CREATE'");
		int oldWorkflow = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME, TRIGGER_TYPE_ID) VALUES ('S6 pair old', ?)", trigger);
		int newWorkflow = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME, TRIGGER_TYPE_ID) VALUES ('S6 pair new', ?)", trigger);
		// Both rows go into one request array and carry no node fields, so only the assignments
		// themselves are moved.
		JSONArray rows = new JSONArray();
		int[] catalogs = new int[2];
		for (int i = 0; i < 2; i++) {
			catalogs[i] = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES (?, ?)", "S6 pair " + i, catalogType);
			insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID, TRIGGER_ID) VALUES (?, ?, ?, ?)", oldWorkflow, catalogs[i], catalogType, trigger);
			rows.put(new JSONObject().put("objectTypeId", Integer.parseInt(catalogType)).put("objectId", catalogs[i]).put("oldWorkflowId", oldWorkflow)
					.put("newWorkflowId", newWorkflow).put("newWorkflowName", "S6 pair new").put("objectName", "S6 pair " + i).put("fromFlag", "reassign")
					.put("triggers", new JSONArray().put("BGM_TERM")));
		}

		String answer = String.valueOf(post(loggedInSession(ADMIN), "/workflowaction/updateWorkflowReassignment.erwin", "reassignmentsArray", rows.toString())
				.attribute("responseText"));
		assertTrue(answer, answer.startsWith("true`"));
		// STRING_AGG over every assignment of a catalog equals the new workflow id alone only when
		// the old row is gone and exactly one new row exists; a leftover would show two ids joined
		// by a comma.
		for (int catalog : catalogs) {
			assertEquals("" + newWorkflow, value("SELECT STRING_AGG(WF_ID, ',') FROM ADS_WORKFLOW_ASSIGNMENT WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?", catalog,
					catalogType));
		}
	}

	@Test
	public void reAssigningOffersTheOldNodesWhereObjectsStandAndEveryNodeOfTheNewWorkflow() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int oldWorkflow = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('S6 stages old')");
		int oldReview = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9641', 'S', 'S6 stages review')", oldWorkflow);
		// This node holds no object, so it must not appear among the source options.
		insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9642', 'S', 'S6 stages unused')", oldWorkflow);
		int newWorkflow = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('S6 stages new')");
		// The new workflow has nodes of types T, S and A; the target options are expected to be
		// the T node and then the S node, two in all.
		int created = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9643', 'T', 'S6 stages created')", newWorkflow);
		int approve = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9644', 'S', 'S6 stages approve')", newWorkflow);
		insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9645', 'A', 'S6 stages published')", newWorkflow);
		String status = "INSERT INTO ADS_WORKFLOW_STATUS (WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)";

		// a catalog: the node where a term of a catalog below it stands
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('S6 stages catalog', ?)", catalogType);
		int child = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID, PARENT_CATEGORY_ID) VALUES ('S6 stages child', ?, ?)", catalogType, catalog);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('S6 stages term', ?)", child);
		insert(status, oldWorkflow, oldReview, term, AMMObjectTypes.BGM_TERM_ID);
		// For a catalog the source options come from status rows of terms anywhere below it: the
		// term in the child catalog stands at oldReview, giving exactly one option.
		JSONArray stages = stages(session, "getWorkflowStagesStatus", "srcWorkflowIds", "" + oldWorkflow, newWorkflow, "BUSINESS_GLOSSARY_MANAGER", catalog);
		JSONObject source = stages.getJSONObject(0).getJSONArray("sourceWorkflowInformations").getJSONObject(0);
		assertEquals("S6 stages old 1 " + oldReview + " S6 stages review", source.getString("workflowName") + " " + source.getJSONArray("options").length() + " "
				+ source.getJSONArray("options").getJSONObject(0).getString("WFN_ID") + " " + source.getJSONArray("options").getJSONObject(0).getString("STATUS_TITLE"));
		// The answer's first element carries the source information and its second the target
		// information.
		JSONArray target = stages.getJSONObject(1).getJSONObject("targetWorkflowInformation").getJSONArray("options");
		assertEquals("2 " + created + " T " + approve, target.length() + " " + target.getJSONObject(0).getString("WFN_ID") + " "
				+ target.getJSONObject(0).getString("NODE_TYPE") + " " + target.getJSONObject(1).getString("WFN_ID"));

		// a project: the node where one of its mappings stands
		int project = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('S6 stages project')");
		// For a project, the status row of one of its mappings supplies the source node.
		int mapping = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID) VALUES ('S6 stages map', ?, -1)", project);
		insert(status, oldWorkflow, oldReview, mapping, AMMObjectTypes.MM_MAPPING_ID);
		assertEquals("" + oldReview, stages(session, "getWorkflowStagesStatus", "srcWorkflowIds", "" + oldWorkflow, newWorkflow, "MAPPING_MANAGER", project)
				.getJSONObject(0).getJSONArray("sourceWorkflowInformations").getJSONObject(0).getJSONArray("options").getJSONObject(0).getString("WFN_ID"));

		// an environment: the nodes where the tables of its passive versions stand, and (active) its own
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('S6StagesSys', 'admin')");
		String environment = "INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, STATUS) VALUES (?, 'S6STAGES', 'OTHER', ?)";
		// Two environments of one system share the name S6STAGES; only the passive one owns a
		// table, and that table stands at oldReview.
		int passive = insert(environment, systemId, "Passive");
		int active = insert(environment, systemId, "Active");
		int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'S6STAGES', 'S6_OLD_TABLE')", passive, systemId);
		insert(status, oldWorkflow, oldReview, table, AMMObjectTypes.SM_TABLE_ID);
		// The passive method takes a single srcWorkflowId and, asked for the active environment,
		// reports the node where the passive version's table stands.
		JSONArray passiveStages = stages(session, "getWorkflowStagesPasvieStatus", "srcWorkflowId", "" + oldWorkflow, newWorkflow, "METADATA_MANAGER", active);
		assertEquals("" + oldReview, passiveStages.getJSONObject(0).getJSONArray("sourceWorkflowInformations").getJSONObject(0).getJSONArray("options")
				.getJSONObject(0).getString("WFN_ID"));
		// The general method for the same active environment finds no option, because no object of
		// its own stands at any node.
		assertEquals(0, stages(session, "getWorkflowStagesStatus", "srcWorkflowIds", "" + oldWorkflow, newWorkflow, "METADATA_MANAGER", active).getJSONObject(0)
				.getJSONArray("sourceWorkflowInformations").getJSONObject(0).getJSONArray("options").length());
	}

	@Test
	public void aNodesUsersAreTheHoldersOfItsRolesWhoReachTheObjectForAMappingInBulkAndOnTheCatalogsDiagram() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String role = "com.ads.roles.S6u~Steward";
		execute("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES (?, 'S6u steward', 'DI')", role);
		// Both users hold the steward role, so any narrowing to one user comes from reach to the
		// object, not from the role.
		for (String user : new String[] { "s6u_in", "s6u_out" }) {
			execute("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES (?, ?, 'DI', 'admin')", user, user);
			execute("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES (?, ?)", user, role);
		}
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('S6u run')");
		int review = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE, UI_PROPERTIES) VALUES (?, '9651', 'S', 'S6u review', "
				+ "'{\"loc\": \"100 200\"}')", workflowId);
		execute("INSERT INTO ADS_WORKFLOW_NODE_ROLES (WFN_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", review, role, AMMObjectTypes.ADS_SECURITY_ROLE_ID);

		// a mapping: the holders who are resources of its project
		int project = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('S6u project')");
		execute("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, 's6u_in')", project);
		int mapping = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID) VALUES ('S6u map', ?, -1)", project);
		int mapAssignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflowId, project,
				AMMObjectTypes.MM_PROJECT_ID);
		// For a mapping, wfgId is the project's assignment; only s6u_in is a resource of the
		// mapping's project, so the node offers one user.
		String users = post(session, "/workflownodeaction/getWorkflowNodeUsers.erwin", "wfgId", "" + mapAssignment, "wfnId", "" + review, "objectId", "" + mapping,
				"objectTypeId", AMMObjectTypes.MM_MAPPING_ID, "workflowId", "" + workflowId).body();
		// The raw body is the assertion message, so a failure shows what the action returned.
		assertEquals(users, "1 true", new JSONObject(users).getJSONArray("rows").length() + " " + users.contains("s6u_in"));

		// an environment: the holders who have it in scope
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('S6uSys', 'admin')");
		int environment = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'S6U', 'OTHER')", systemId);
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 's6u_in', ?)", "" + environment,
				AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.ADS_USER_ID);
		// wfgId is 0 here; for an environment, the user is kept through his scope row on it, and
		// that is s6u_in again.
		String envUsers = post(session, "/workflownodeaction/getWorkflowNodeUsers.erwin", "wfgId", "0", "wfnId", "" + review, "objectId", "" + environment,
				"objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID, "workflowId", "" + workflowId).body();
		assertEquals(envUsers, "1 true", new JSONObject(envUsers).getJSONArray("rows").length() + " " + envUsers.contains("s6u_in"));

		// terms in bulk, and the catalog's diagram: the holders who have the catalog in scope
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID, PARENT_CATEGORY_ID) VALUES ('S6u catalog', ?, -1)", catalogType);
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 's6u_in', ?)", "" + catalog,
				catalogType, AMMObjectTypes.ADS_USER_ID);
		int first = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('S6u first', ?)", catalog);
		int second = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('S6u second', ?)", catalog);
		int termAssignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflowId, catalog, catalogType);
		// Bulk update sends the term ids as one comma-separated objectIdsArray; both terms sit in
		// the catalog that s6u_in has in scope.
		String bulk = post(session, "/workflownodeaction/getWorkflowNodeUsersForBulkUpdate.erwin", "wfgId", "" + termAssignment, "wfnId", "" + review, "objectTypeId",
				AMMObjectTypes.BGM_TERM_ID, "objectIdsArray", first + "," + second).body();
		assertEquals(bulk, "1 true", new JSONObject(bulk).getJSONArray("rows").length() + " " + bulk.contains("s6u_in"));

		// The diagram request names the catalog as parent and terms as the object type;
		// showUsersAndRoles asks for user nodes beside the workflow nodes.
		JSONObject request = new JSONObject().put("parentObjectId", catalog).put("parentObjectTypeId", Integer.parseInt(catalogType)).put("objectTypeId",
				Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)).put("showUsersAndRoles", true).put("fromFlag", "viewWorkflow").put("workflowId", workflowId)
				.put("wfgId", termAssignment).put("workflowName", "S6u run").put("workflowFolderName", "");
		JSONArray nodes = new JSONObject(String.valueOf(post(session, "/workflowaction/getWorkflowLogWithRolesAndUsers.erwin", "jsonData", request.toString())
				.attribute("responseText"))).getJSONArray("nodeDataArray");
		// Each UsersNode adds its user count and its first user's text to shown, so "1 s6u_in"
		// proves a single such node listing a single user.
		String shown = "";
		for (int i = 0; i < nodes.length(); i++) {
			if ("UsersNode".equals(nodes.getJSONObject(i).optString("category"))) {
				JSONArray holders = nodes.getJSONObject(i).getJSONArray("Users");
				shown += holders.length() + " " + holders.getJSONObject(0).getString("text");
			}
		}
		assertEquals("1 s6u_in", shown);
	}

	@Test
	public void publishingAMappingTakesItOutOfItsWorkflowThroughTheWorkflowsAction() throws Exception {
		int project = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('S6 publish project')");
		int mapping = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, STATUS) VALUES ('S6 publish map', '1.00', ?, -1, 'Active')",
				project);
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('S6 publish run')");
		int review = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9661', 'S', 'S6 map review')", workflowId);
		int published = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9662', 'A', 'S6 map published')", workflowId);
		int assignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflowId, project, AMMObjectTypes.MM_PROJECT_ID);
		// The mapping stands at the review node under the project's assignment, and TO_NODE
		// repeats the review title.
		insert("INSERT INTO ADS_WORKFLOW_STATUS (WFG_ID, WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID, TO_NODE) VALUES (?, ?, ?, ?, ?, 'S6 map review')", assignment,
				workflowId, review, mapping, AMMObjectTypes.MM_MAPPING_ID);

		// The mapping is published as version 1.01 with empty target and merge type through the
		// mapping publish action, which is expected to move the mapping through its workflow as
		// well.
		post(loggedInSession(ADMIN), "/mappingpublishaction/publishMapping.erwin", "mapId", "" + mapping, "projectId", "" + project, "subjectId", "-1",
				"mapName", "S6 publish map", "mapVersion", "1.01", "operation", "publish", "targetMapId", "", "mergeType", "");
		// No node id must remain for the mapping after publishing.
		assertEquals(null, value("SELECT WFN_ID FROM ADS_WORKFLOW_STATUS WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?", mapping, AMMObjectTypes.MM_MAPPING_ID));
		// The newest HISTORY row of the mapping holds a JSON description of the move: from the
		// review node to the A node, with archive itself a JSON string whose toStatus is that
		// node's title.
		String history = value("SELECT TOP 1 HISTORYDESC FROM HISTORY WHERE OBJECTID = ? AND OBJECTTYPEID = ? ORDER BY HISTORYID DESC", mapping,
				AMMObjectTypes.MM_MAPPING_ID);
		JSONObject moved = new JSONObject(history);
		assertEquals(review + " " + published + " S6 map published", moved.getString("fromWFNId") + " " + moved.getString("toWFNId") + " "
				+ new JSONObject(moved.getString("archive")).getString("toStatus"));
	}

	private static JSONArray stages(MockHttpSession session, String method, String sourceParam, String sources, int target, String module, int objectId)
			throws Exception {
		// The path is built from the method name, and the source parameter's name is passed in
		// because the two stage methods use srcWorkflowIds and srcWorkflowId. The body is run
		// through the ESAPI JavaScriptCodec decode before it is parsed as a JSON array.
		return new JSONArray(new JavaScriptCodec().decode(post(session, "/workflowstageaction/" + method + ".erwin", sourceParam, sources, "tgtWorkflowId",
				"" + target, "moduleName", module, "objectId", "" + objectId).body()));
	}

	/** Runs a statement without a generated key. */
	static void execute(String sql, Object... params) throws Exception {
		// Binds each param to placeholder i + 1 with setObject and closes the connection and
		// statement on every path through try-with-resources.
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection(); java.sql.PreparedStatement pstm = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			pstm.executeUpdate();
		}
	}
}
