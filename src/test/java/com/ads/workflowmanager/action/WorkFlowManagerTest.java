/*
 * Drives the workflow manager's Struts actions end to end. Each test writes its rows straight into
 * the tables with SQL and posts requests in an admin session through the base class's post helper.
 * It then checks the answer text, request attributes or the rows left behind. Most answers are
 * backtick-separated strings that begin with true or false. Others are JSON encoded with the ESAPI
 * JavaScript codec, which the tests decode before parsing. The private helpers at the end build
 * repeated requests (moveOn, reAssignment, offeredRoles, node), read an action's answer (text) or
 * run inserts whose key is not needed (execute).
 */
package com.ads.workflowmanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.dao.WorkflowDAO;
import com.ads.workflowmanager.dao.WorkflowNodeDAO;
import com.ads.workflowmanager.vo.WorkflowNodeObject;
import com.zalnorex.mm.util.MailTestServer;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.owasp.esapi.codecs.JavaScriptCodec;
import org.springframework.mock.web.MockHttpSession;

/** The workflow manager: its page, folders, workflows and stages through the Struts actions. */
public class WorkFlowManagerTest extends StrutsTestBase {

	/**
	 * A logged-in admin is forwarded to the manager JSP, while a session with no login is
	 * forwarded to the login page. The only difference between the two requests is the session.
	 */
	@Test
	public void pageOpensForALoggedInUserAndSendsOthersToTheLogin() throws Exception {
		// The mock response records the forward target and does not render the JSP, so the URL can
		// be compared directly.
		Exchange page = post(loggedInSession(ADMIN), "/workflowmanager.erwin");
		assertEquals("/WEB-INF/jsp/glossary/workflowmanager.jsp", page.response.getForwardedUrl());

		// A new MockHttpSession bound to the servlet context carries none of the attributes that
		// loggedInSession sets, which is what sends the request to the login page.
		assertEquals("/LoginPage.jsp", post(new MockHttpSession(servletContext), "/workflowmanager.erwin").response.getForwardedUrl());
	}

	/**
	 * Covers a folder's lifecycle. The add answer carries the new id as its last backtick field,
	 * and the edit is checked through the stored row. A VALIDATE delete answers "true`" until a
	 * status row points at a node of a workflow in the folder.
	 */
	@Test
	public void aFolderIsCreatedRenamedAndDeletedOnlyWhileNoObjectIsInItsWorkflows() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The name is sent with surrounding spaces; the check below expects it stored trimmed as
		// "Approvals".
		String added = text(post(session, "/folderaction/addFolder.erwin", "name", " Approvals ", "description", "glossary approvals"));
		assertTrue(added, added.startsWith("true`Folder is created successfully`"));
		// The id is whatever follows the last backtick. For example, "true`Folder is created
		// successfully`42" gives "42".
		String folderId = added.substring(added.lastIndexOf('`') + 1);
		assertEquals("Approvals", value("SELECT FOLDER_NAME FROM ADS_WORKFLOW_FOLDER WHERE WFF_ID = ?", folderId));

		// The editFolder answer is not checked; only the stored FOLDER_NAME proves the rename.
		post(session, "/folderaction/editFolder.erwin", "id", folderId, "name", "Reviews", "description", "glossary reviews");
		assertEquals("Reviews", value("SELECT FOLDER_NAME FROM ADS_WORKFLOW_FOLDER WHERE WFF_ID = ?", folderId));

		// VALIDATE only checks and removes nothing, since the later real delete still finds the
		// folder. With nothing using it, the answer is "true`" with an empty message after the
		// separator.
		assertEquals("true`", text(post(session, "/folderaction/deleteFolder.erwin", "folderId", folderId, "operationType", "VALIDATE")));
		// The workflow, node and status rows are written directly so that an object (id 1 of type
		// 1) stands at a node of a workflow in this folder. That is the situation the next
		// VALIDATE call refuses.
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME, WFF_ID) VALUES ('Term review', ?)", folderId);
		int nodeId = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'S', 'In review')", workflowId);
		insert("INSERT INTO ADS_WORKFLOW_STATUS (WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, 1, 1)", workflowId, nodeId);
		assertEquals("false`Folder cannot be deleted as Workflows in this folder are being used by objects",
				text(post(session, "/folderaction/deleteFolder.erwin", "folderId", folderId, "operationType", "VALIDATE")));

		// Without operationType the delete goes through even though the status row still exists.
		// The refusal therefore comes only from the VALIDATE call, which a caller has to make
		// first.
		assertEquals("true`Folder is deleted successfully", text(post(session, "/folderaction/deleteFolder.erwin", "folderId", folderId)));
		// value gives null once no row matches, so the folder row itself is gone, not just
		// flagged.
		assertNull(value("SELECT WFF_ID FROM ADS_WORKFLOW_FOLDER WHERE WFF_ID = ?", folderId));
	}

	/**
	 * Covers a workflow's lifecycle and its name check. The check matches names regardless of case
	 * within a folder and skips the workflow named by wfId. After deletion, the name is still
	 * reported as taken, now by a workflow with an invalid status.
	 */
	@Test
	public void aWorkflowIsCreatedRenamedAndDeletedAndItsNameThenMarkedAsInvalid() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int folderId = insert("INSERT INTO ADS_WORKFLOW_FOLDER (FOLDER_NAME) VALUES ('Glossary')");
		// Numbers are turned into strings with "" + folderId because every request parameter is
		// passed as text.
		String added = text(post(session, "/workflowaction/addWorkflow.erwin", "name", "Term approval", "description", "two steps",
				"folderId", "" + folderId, "moduleId", "4"));
		assertTrue(added, added.startsWith("true`Workflow is created successfully`"));
		// As with folders, the new workflow's id is the last backtick field of the add answer.
		String workflowId = added.substring(added.lastIndexOf('`') + 1);

		// "TERM APPROVAL" with wfId 0 matches the stored "Term approval", so the comparison
		// ignores case. The answer echoes the stored spelling, followed by a field "1" and the
		// matching workflow's id.
		assertTrue(text(post(session, "/workflowaction/isWorkflowNameExists.erwin", "workflowName", "TERM APPROVAL", "wfId", "0",
				"wffId", "" + folderId)).startsWith("true`Term approval already exists as workflow name.`1`" + workflowId));
		// With the workflow's own id as wfId the same name answers false, so keeping a workflow's
		// name while editing it is not a clash.
		assertTrue(text(post(session, "/workflowaction/isWorkflowNameExists.erwin", "workflowName", "Term approval", "wfId", workflowId,
				"wffId", "" + folderId)).startsWith("false`"));

		// updateWorkflow is sent the folder id again along with the new name; only the stored
		// WORKFLOW_NAME is checked.
		post(session, "/workflowaction/updateWorkflow.erwin", "id", workflowId, "name", "Term sign-off", "folderId", "" + folderId);
		assertEquals("Term sign-off", value("SELECT WORKFLOW_NAME FROM ADS_WORKFLOW WHERE WF_ID = ?", workflowId));

		// Nothing is assigned to or standing in the new workflow, so VALIDATE answers "true`" with
		// no message.
		assertEquals("true`", text(post(session, "/workflowaction/deleteWorkflow.erwin", "wfId", workflowId, "operationType", "VALIDATE")));
		assertEquals("true`Workflow is deleted successfully", text(post(session, "/workflowaction/deleteWorkflow.erwin", "wfId", workflowId)));
		// The deleted workflow's name still clashes, with a message about an invalid status. A new
		// workflow in the same folder therefore cannot reuse a deleted one's name.
		assertTrue(text(post(session, "/workflowaction/isWorkflowNameExists.erwin", "workflowName", "Term sign-off", "wfId", "0",
				"wffId", "" + folderId)).startsWith("true`The Workflow you are trying to create/edit already exists in the system with an invalid status"));
	}

	/**
	 * Covers a stage's lifecycle. Creation stores its roles, and details and roles are read back
	 * as JSON. A VALIDATE delete counts only workflows that are still valid. The final delete
	 * keeps the stage row and sets VALID to 0.
	 */
	@Test
	public void aStageIsCreatedWithItsRolesAndDeletedOnlyWhileNoValidWorkflowUsesIt() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// roles is a comma list. For "1_10,all" one ADS_WORKFLOW_STAGE_ROLES row is expected and
		// the roles read back are {"1_10":true}, so the "all" entry adds no row.
		String added = text(post(session, "/workflowstageaction/addWorkflowStage.erwin", "name", "Review", "title", "In review",
				"description", "a steward reviews", "moduleId", "4", "valid", "1", "roles", "1_10,all"));
		assertTrue(added, added.startsWith("true`Stage Created Successfully`"));
		// The stage id is looked up by its name in the table; the add answer's trailing field is
		// not parsed here.
		String stageId = value("SELECT WFS_ID FROM ADS_WORKFLOW_STAGE WHERE STAGE_NAME = 'Review'");
		assertEquals("1", value("SELECT COUNT(*) FROM ADS_WORKFLOW_STAGE_ROLES WHERE WFS_ID = ?", stageId));
		// These two actions leave their JSON in the responseText request attribute, which is read
		// directly instead of through text.
		JSONObject details = new JSONObject(String.valueOf(post(session, "/workflowstageaction/getStageDetails.erwin", "stageId", stageId).attribute("responseText")));
		assertEquals("Review In review a steward reviews", details.getString("name") + " " + details.getString("title") + " " + details.getString("description"));
		assertEquals("{\"1_10\":true}", String.valueOf(post(session, "/workflowstageaction/getStageRolesOnStageId.erwin", "stageId", stageId).attribute("responseText")));

		// A workflow inserted with VALID 0 has a node on the stage. The VALIDATE call that follows
		// must still answer true, so invalid workflows do not hold a stage.
		int deletedWorkflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME, VALID) VALUES ('Old user', 0)");
		insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_TYPE, WFS_ID) VALUES (?, 'S', ?)", deletedWorkflowId, stageId);
		assertTrue(text(post(session, "/workflowstageaction/deleteWorkflowStage.erwin", "stageId", stageId, "operationType", "VALIDATE")).startsWith("true`"));

		// This workflow is inserted without VALID, so the column takes its default. The refusal
		// below shows that such a workflow counts as valid.
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('Stage user')");
		insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_TYPE, WFS_ID) VALUES (?, 'S', ?)", workflowId, stageId);
		String refused = text(post(session, "/workflowstageaction/deleteWorkflowStage.erwin", "stageId", stageId, "operationType", "VALIDATE"));
		// The refusal lists the workflows using the stage. It must name "Stage user" and leave out
		// the invalid "Old user".
		assertTrue(refused, refused.startsWith("false`") && refused.contains("Stage user") && !refused.contains("Old user"));

		// The real delete succeeds even while a valid workflow still uses the stage; only the
		// VALIDATE call refuses.
		assertEquals("true`Stage is deleted Successfully", text(post(session, "/workflowstageaction/deleteWorkflowStage.erwin", "stageId", stageId)));
		// The stage row remains after deletion with VALID "0".
		assertEquals("0", value("SELECT VALID FROM ADS_WORKFLOW_STAGE WHERE WFS_ID = ?", stageId));
	}

	/**
	 * A workflow started by the term ON_CREATE trigger is assigned to a term catalog, and the
	 * assignment row takes the workflow's trigger. The workflow then cannot be deleted, and
	 * deleteAssignment removes the assignment row.
	 */
	@Test
	public void aWorkflowIsAssignedToACatalogOnItsTriggerAndTheAssignmentDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The trigger id is looked up from the seeded trigger actions by object type and action
		// name, so the test does not depend on the number the database gave it.
		String trigger = value("SELECT A.WFTA_ID FROM ADS_WORKFLOW_TRIGGER_ACTIONS A INNER JOIN AMM_OBJECT_TYPES T ON T.OBJECT_TYPE_ID = A.OBJECT_TYPE_ID "
				+ "WHERE T.OBJECT_TYPE = 'BGM_TERM' AND A.NAME = 'ON_CREATE'");
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME, TRIGGER_TYPE_ID) VALUES ('On new terms', ?)", trigger);
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		// Rows in BG_CATEGORIES with the term catalog type act as catalogs throughout these tests.
		int catalogId = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Assigned', ?)", catalogType);

		// assignmentsJsonArray is a JSON array of assignments, each naming the workflow, the
		// object with its type, and valid. Only one entry is sent here.
		String assigned = text(post(session, "/workflowaction/assignNodeToWorkflow.erwin", "assignmentsJsonArray", "[{\"workflowId\": " + workflowId
				+ ", \"workflowName\": \"On new terms\", \"objectId\": " + catalogId + ", \"objectTypeId\": " + catalogType + ", \"valid\": 1}]"));
		assertTrue(assigned, assigned.startsWith("true`Node is assigned Successfully`"));
		String assignmentId = value("SELECT WFG_ID FROM ADS_WORKFLOW_ASSIGNMENT WHERE WF_ID = ? AND OBJECT_ID = ?", workflowId, catalogId);
		// The request carries no trigger, so the TRIGGER_ID stored on the assignment must come
		// from the workflow's TRIGGER_TYPE_ID.
		assertEquals(trigger, value("SELECT TRIGGER_ID FROM ADS_WORKFLOW_ASSIGNMENT WHERE WFG_ID = ?", assignmentId));
		// While an assignment exists, VALIDATE refuses to delete the workflow.
		assertTrue(text(post(session, "/workflowaction/deleteWorkflow.erwin", "wfId", "" + workflowId, "operationType", "VALIDATE")).startsWith("false`"));

		assertEquals("true`Assignment is deleted successfully", text(post(session, "/workflowaction/deleteAssignment.erwin", "assignmentId", assignmentId)));
		// Deleting an assignment removes its row outright.
		assertNull(value("SELECT WFG_ID FROM ADS_WORKFLOW_ASSIGNMENT WHERE WFG_ID = ?", assignmentId));
	}

	/**
	 * Moving a term through a workflow. getSourcesTargets lists a node's neighbours from
	 * ADS_WORKFLOW_NODE_CONNECTIONS. onAction moves the term from the created node to the review
	 * node and keeps the old title as FROM_NODE. The moved term then waits in the glossary's
	 * pending list, and a term with no status row is given one at the target node.
	 */
	@Test
	public void aTermMovesOnToTheNextStageOfItsWorkflowAndATermWithoutStatusGetsItsFirst() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String termType = AMMObjectTypes.BGM_TERM_ID;
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('Term run')");
		// The workflow has a node of type T and one of type S. The assertions depend only on their
		// STATUS_TITLE and generated ids.
		int created = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n1', 'T', 'Run created')", workflowId);
		int review = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n2', 'S', 'Run in review')", workflowId);
		int catalogId = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Run catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		// The assignment is made on the term's catalog, not on the term; the status row below
		// links to it through WFG_ID.
		int assignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflowId, catalogId,
				AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Run term', ?)", catalogId);
		// FROM_NODE and TO_NODE hold status titles, not node ids. The starting row reads from
		// 'Workflow Initiated' to 'Run created'.
		insert("INSERT INTO ADS_WORKFLOW_STATUS (WFG_ID, WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID, FROM_NODE, TO_NODE) VALUES (?, ?, ?, ?, ?, "
				+ "'Workflow Initiated', 'Run created')", assignment, workflowId, created, term, termType);

		// A single connection from the created node to the review node is all the diagram holds.
		insert("INSERT INTO ADS_WORKFLOW_NODE_CONNECTIONS (SOURCE_WFN_ID, TARGET_WFN_ID) VALUES (?, ?)", created, review);
		// where the term stands, the diagram offers the next node (and, seen from there, the node before)
		JSONObject next = (JSONObject) post(session, "/workflowstageaction/getSourcesTargets.erwin", "wfnId", "" + created).attribute("resultJson");
		// From the created node, the first target is the review node, with its status title as
		// NODE_STATUS, and the SOURCES array is empty.
		assertEquals(review + " Run in review 0", next.getJSONArray("TARGETS").getJSONObject(0).getString("WFN_ID") + " "
				+ next.getJSONArray("TARGETS").getJSONObject(0).getString("NODE_STATUS") + " " + next.getJSONArray("SOURCES").length());
		// Seen from the review node, the first listed source is the created node.
		assertEquals("" + created, ((JSONObject) post(session, "/workflowstageaction/getSourcesTargets.erwin", "wfnId", "" + review).attribute("resultJson"))
				.getJSONArray("SOURCES").getJSONObject(0).getString("WFN_ID"));
		// moveOn sends the fixed "Run ..." titles, so it only fits the workflow built in this
		// test.
		String moved = moveOn(session, workflowId, assignment, review, term, created);
		assertTrue(moved, moved.startsWith("true"));
		// getObjectWFStatus writes its JSON to the response body rather than to an attribute, so
		// body() is parsed.
		JSONObject status = new JSONObject(post(session, "/workflowmanageraction/getObjectWFStatus.erwin", "objectId", "" + term, "objectTypeId", termType).body());
		assertEquals("Run in review " + review, status.getString("statusTitle") + " " + status.getString("WFN_ID"));
		// After the move, the term's status row holds "Run created", the title it came from, as
		// FROM_NODE.
		assertEquals("Run created", value("SELECT FROM_NODE FROM ADS_WORKFLOW_STATUS WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?", term, termType));

		// the term waits at its new stage in the glossary's pending objects (searched by its name)
		Exchange pending = post(session, "/workflowmanageraction/loadPendingWorkflowObjects.erwin", "moduleName", "BUSINESS_GLOSSARY_MANAGER", "posStart", "0",
				"count", "25", "totalCount", "0", "searchOptions", "{\"objectName\": \"Run term\"}");
		// The pending list comes back as a request attribute holding WorkflowNodeObject beans,
		// hence the unchecked cast.
		@SuppressWarnings("unchecked")
		List<WorkflowNodeObject> waiting = (List<WorkflowNodeObject>) pending.attribute("WORKFLOW_NODE_OBJECTS");
		assertEquals("1 Run term Run in review", pending.attribute("totalCount") + " " + waiting.get(0).getObjectName() + " " + waiting.get(0).getStatusTitle());

		// a term that stands nowhere yet is given its first status at the node
		int newTerm = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Run new term', ?)", catalogId);
		// newTerm has no status row anywhere, yet onAction still answers true when asked to move
		// it.
		assertTrue(moveOn(session, workflowId, assignment, review, newTerm, created).startsWith("true"));
		// The concatenated COUNT and MAX show that exactly one status row was created for the new
		// term, at the review node. For example, the result is "1 57" when review is 57.
		assertEquals("1 " + review, value("SELECT COUNT(*) || ' ' || MAX(WFN_ID) FROM ADS_WORKFLOW_STATUS WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?", newTerm, termType));
	}

	/**
	 * Saving a diagram. updateWorkflowConnections takes the whole diagram as nodeDataArray and
	 * linkDataArray, plus delete and update lists. A second save keeps the nodes and replaces
	 * links and roles. The saved diagram is then read back, queried for the nodes other than a
	 * given one, and checked for whether a stage node can be removed.
	 */
	@Test
	public void aWorkflowDiagramIsSavedWithItsStageLinkAndRolesAndReadBack() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String trigger = value("SELECT A.WFTA_ID FROM ADS_WORKFLOW_TRIGGER_ACTIONS A INNER JOIN AMM_OBJECT_TYPES T ON T.OBJECT_TYPE_ID = A.OBJECT_TYPE_ID "
				+ "WHERE T.OBJECT_TYPE = 'BGM_TERM' AND A.NAME = 'ON_CREATE'");
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME, TRIGGER_TYPE_ID) VALUES ('Diagram run', ?)", trigger);
		int stage = insert("INSERT INTO ADS_WORKFLOW_STAGE (STAGE_NAME, STAGE_TITLE) VALUES ('Diagram review', 'Diagram in review')");
		// Diagram keys are id + "_" + category. For example, stage 12 gives "12_S", and links
		// refer to nodes by these keys.
		String stageKey = stage + "_S";
		// the diagram's palette: the workflow's trigger and the actions of the objects it starts on
		JSONArray triggers = new JSONArray(String.valueOf(post(session, "/workflowstageaction/getWorkflowTriggers.erwin", "workflowId", "" + workflowId)
				.attribute("responseText")));
		JSONArray actions = new JSONArray(String.valueOf(post(session, "/workflowstageaction/getWorkflowActions.erwin", "workflowId", "" + workflowId)
				.attribute("responseText")));
		// For an ON_CREATE term workflow, the palette offers one trigger, named ON_CREATE. The
		// first action is PUBLISH, whose method field is onCustomTypePublish.
		assertEquals("1 ON_CREATE PUBLISH onCustomTypePublish", triggers.length() + " " + triggers.getJSONObject(0).getString("name") + " "
				+ actions.getJSONObject(0).getString("name") + " " + actions.getJSONObject(0).getString("method"));
		// The diagram has a trigger node keyed "1_T" and the stage node, which carries its roles
		// as a comma-terminated string. One link joins the two and has no controls, and the delete
		// and update lists are empty.
		JSONObject diagram = new JSONObject().put("deleteJsonArray", new JSONArray()).put("updateJsonArray", new JSONArray())
				.put("nodeDataArray", new JSONArray().put(node("1", "T")).put(node("" + stage, "S").put("Roles", "com.ads.roles.Administrator_1,")))
				.put("linkDataArray", new JSONArray().put(new JSONObject().put("from", "1_T").put("to", stageKey).put("controls", new JSONArray())));
		// moduleId is sent as "0". Unlike most answers here, the success answer starts with
		// "true:", using a colon.
		String saved = text(post(session, "/workflowstageaction/updateWorkflowConnections.erwin", "wfmId", "" + workflowId, "wfmJson", diagram.toString(),
				"moduleId", "0"));
		assertTrue(saved, saved.startsWith("true:"));
		// saved twice, the nodes are kept and the links and roles replaced
		post(session, "/workflowstageaction/updateWorkflowConnections.erwin", "wfmId", "" + workflowId, "wfmJson", diagram.toString(), "moduleId", "0");
		// After two saves there are still two node rows, so a resave reuses the existing nodes
		// instead of adding new ones.
		assertEquals("2", value("SELECT COUNT(*) FROM ADS_WORKFLOW_NODES WHERE WF_ID = ?", workflowId));
		// The combo answer is JavaScript-encoded and is decoded before parsing. It has one option
		// more than there are nodes: the trigger node is option 1 with nodeType T, and option 2
		// shows the stage's name.
		JSONArray nodes = new JSONObject(new JavaScriptCodec().decode(post(session, "/workflowmanageraction/loadWorkflowStagesCombo.erwin", "workflowId",
				"" + workflowId).body())).getJSONArray("options");
		assertEquals("3 T Diagram review", nodes.length() + " " + nodes.getJSONObject(1).getString("nodeType") + " " + nodes.getJSONObject(2).getString("text"));

		// getWorkflowConnections answers in the same shape the diagram was saved in.
		JSONObject read = new JSONObject(String.valueOf(post(session, "/workflowstageaction/getWorkflowConnections.erwin", "wfmId", "" + workflowId)
				.attribute("responseText")));
		JSONArray links = read.getJSONArray("linkDataArray");
		// One link after two saves means the links were replaced, not appended.
		assertEquals(1, links.length());
		assertEquals("1_T " + stageKey, links.getJSONObject(0).getString("from") + " " + links.getJSONObject(0).getString("to"));
		JSONObject stageNode = read.getJSONArray("nodeDataArray").getJSONObject(1);
		// The stage node's text and status come from its ADS_WORKFLOW_STAGE row, and Roles comes
		// back without the trailing comma it was saved with.
		assertEquals("Diagram review Diagram in review com.ads.roles.Administrator_1", stageNode.getString("text") + " " + stageNode.getString("status") + " "
				+ stageNode.getString("Roles"));
		// The trigger node reports the status "Created" although no status title was stored for
		// it.
		assertEquals("Created", read.getJSONArray("nodeDataArray").getJSONObject(0).getString("status"));
		// the nodes the trigger node's objects could be moved to: all but the trigger node
		JSONArray others = (JSONArray) post(session, "/workflowaction/getWorkflowNodeStatus.erwin", "wfId", "" + workflowId, "nodeIds", "1_T")
				.attribute("resultJson");
		// Leaving out "1_T" leaves only the stage node in the answer.
		assertEquals("1 Diagram review", others.length() + " " + others.getJSONObject(0).getString("text"));
		// a stage node can be taken out of the diagram only while no object stands at it
		assertEquals("true", String.valueOf(post(session, "/workflowaction/canDeleteWorkflowNode.erwin", "wfId", "" + workflowId, "stageId", "" + stage, "type", "S")
				.attribute("responseText")));
		// The INSERT ... SELECT finds the node row the save created for this stage through WFS_ID.
		// This places an object at the node without needing the node's generated id.
		insert("INSERT INTO ADS_WORKFLOW_STATUS (WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID) SELECT WF_ID, WFN_ID, 987101, 1 FROM ADS_WORKFLOW_NODES "
				+ "WHERE WF_ID = ? AND WFS_ID = ?", workflowId, stage);
		assertEquals("false", String.valueOf(post(session, "/workflowaction/canDeleteWorkflowNode.erwin", "wfId", "" + workflowId, "stageId", "" + stage, "type", "S")
				.attribute("responseText")));
	}

	/**
	 * Logging a move. After one onAction move with a comment, the log grid shows the move, and the
	 * assignments grid and combo list the catalog. The catalog's workflow view also gets a tab for
	 * the assignment.
	 */
	@Test
	public void aTermsMovesAreLoggedWithTheirCommentsAndTheWorkflowsAssignmentsListed() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String termType = AMMObjectTypes.BGM_TERM_ID;
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('Log run')");
		int created = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n1', 'T', 'Log created')", workflowId);
		int review = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n2', 'S', 'Log in review')", workflowId);
		int catalogId = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Log catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		// CREATED_BY 'admin' is what the assignments grid later shows beside the catalog.
		int assignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID, CREATED_BY) VALUES (?, ?, ?, 'admin')", workflowId,
				catalogId, AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Log term', ?)", catalogId);
		insert("INSERT INTO ADS_WORKFLOW_STATUS (WFG_ID, WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID, FROM_NODE, TO_NODE) VALUES (?, ?, ?, ?, ?, "
				+ "'Workflow Initiated', 'Log created')", assignment, workflowId, created, term, termType);
		// description carries the move's comment, which the log grid repeats. userMailAddrArray
		// "[]" names no recipient.
		String moved = text(post(session, "/workflownodeaction/onAction.erwin", "nodeId", "" + review, "nodeType", "S", "nodeName", "Review", "nodeStatus",
				"Log in review", "objectTypeId", termType, "objectId", "" + term, "oldWorkflowNodeId", "" + created, "oldWorkflowNodeName", "Log created",
				"oldWorkflowStatus", "Log created", "userMailAddrArray", "[]", "wfId", "" + workflowId, "wfgId", "" + assignment, "description", "looks right"));
		assertTrue(moved, moved.startsWith("true"));

		// The grid answer is encoded JSON holding a rows array, where each row has a data array of
		// cells. Cells 1 to 5 hold the workflow, from title, to title, comment and user.
		JSONArray log = new JSONObject(new JavaScriptCodec().decode(post(session, "/workflowaction/loadWorkflowLogGrid.erwin", "objectId", "" + term,
				"objectTypeId", termType, "parentObjectId", "" + catalogId).body())).getJSONArray("rows");
		assertEquals(1, log.length());
		JSONArray move = log.getJSONObject(0).getJSONArray("data");
		assertEquals("Log run Log created Log in review looks right admin", move.getString(1) + " " + move.getString(2) + " " + move.getString(3) + " "
				+ move.getString(4) + " " + move.getString(5));

		// The assignments grid lists the catalog and creator in cells 1 and 2 and keeps the
		// assignment id in the row's userdata.
		JSONArray assignments = new JSONObject(new JavaScriptCodec().decode(post(session, "/workflowaction/loadWorkflowAssignmentsGrid.erwin",
				"workflowId", "" + workflowId).body())).getJSONArray("rows");
		assertEquals(1, assignments.length());
		JSONArray row = assignments.getJSONObject(0).getJSONArray("data");
		assertEquals("Log catalog admin", row.getString(1) + " " + row.getString(2));
		assertEquals("" + assignment, assignments.getJSONObject(0).getJSONObject("userdata").getString("wfgId"));
		// The combo holds two options for one assignment, and the catalog is the second one.
		JSONArray combo = new JSONObject(new JavaScriptCodec().decode(post(session, "/workflowmanageraction/loadWorkflowAssignedObjectsCombo.erwin",
				"workflowId", "" + workflowId).body())).getJSONArray("options");
		assertEquals("2 Log catalog", combo.length() + " " + combo.getJSONObject(1).getString("text"));
		// the catalog's workflow view has a tab for the assignment
		JSONArray tabs = new JSONArray(new JavaScriptCodec().decode(post(session, "/workflowaction/loadWorkflowViewTabs.erwin", "objectId", "" + catalogId,
				"objectTypeId", AMMObjectTypes.BGM_TERM_CATALOG_ID).body()));
		assertEquals("1 Log run " + assignment, tabs.length() + " " + tabs.getJSONObject(0).getString("WORKFLOW_NAME") + " " + tabs.getJSONObject(0).getString("WFG_ID"));
	}

	/**
	 * Mailing a move. onAction with one recipient sends one message. Its subject names the table
	 * and its new status, and its body gives the table's system/environment/table path, who
	 * created it and when, the move, and the comments.
	 */
	@Test
	public void aStatusChangeIsMailedToTheChosenUsersWithItsStagesAndComments() throws Exception {
		// The mail test server is started before the move so that the message sent during onAction
		// is captured.
		MailTestServer.start();
		MockHttpSession session = loggedInSession(ADMIN);
		String tableType = AMMObjectTypes.SM_TABLE_ID;
		// The system, environment and table rows make up the path in the mail body, and the
		// table's CREATED_BY and CREATED_DATETIME appear in the body after that path.
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Mail crm', 'admin')");
		int environment = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Mail dev')", system);
		int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, 'Mail dev', 'CUSTOMERS', "
				+ "'admin', '2026-01-02 10:00:00')", system, environment);
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('Mail run')");
		int created = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n1', 'T', 'Mail created')", workflowId);
		int review = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n2', 'S', 'Mail in review')", workflowId);
		// The assignment is on the environment holding the table, while the status row is for the
		// table itself.
		int assignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflowId, environment,
				AMMObjectTypes.SM_ENVIRONMENT_ID);
		insert("INSERT INTO ADS_WORKFLOW_STATUS (WFG_ID, WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID, FROM_NODE, TO_NODE) VALUES (?, ?, ?, ?, ?, "
				+ "'Workflow Initiated', 'Mail created')", assignment, workflowId, created, table, tableType);
		assertTrue(text(post(session, "/workflownodeaction/onAction.erwin", "nodeId", "" + review, "nodeType", "S", "nodeName", "Review", "nodeStatus",
				"Mail in review", "objectTypeId", tableType, "objectId", "" + table, "oldWorkflowNodeId", "" + created, "oldWorkflowNodeName", "Mail created",
				"oldWorkflowStatus", "Mail created", "userMailAddrArray", "[\"steward@localhost\"]", "wfId", "" + workflowId, "wfgId", "" + assignment,
				"description", "please check")).startsWith("true"));

		// MailTestServer.text joins the message's recipients, subject and body with "|", which is
		// the layout the prefix below matches.
		String mail = MailTestServer.text(MailTestServer.received(1)[0]);
		assertTrue(mail, mail.startsWith("[steward@localhost]|Workflow status of CUSTOMERS changed to Mail in review|<p>Mail crm/Mail dev/CUSTOMERS "
				+ "(created by admin on 2026-01-02 10:00:00"));
		// The time of the move differs from run to run, so only the text on each side of it is
		// matched.
		assertTrue(mail, mail.contains(" moved from Mail created to Mail in review by admin on ") && mail.contains("<p>Comments: please check</p>"));
	}

	/**
	 * Bulk moves. nodeStatusBulkUpdate takes one JSON description of the move along with the
	 * selected objects grouped by type. It moves each object, reports a row per object and writes
	 * a history row carrying the comment for each.
	 */
	@Test
	public void severalTermsAreMovedToTheNextStageAtOnceAndEachIsReported() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String termType = AMMObjectTypes.BGM_TERM_ID;
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('Bulk run')");
		int created = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n1', 'T', 'Bulk created')", workflowId);
		int review = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n2', 'S', 'Bulk in review')", workflowId);
		int catalogId = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Bulk catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int assignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflowId, catalogId,
				AMMObjectTypes.BGM_TERM_CATALOG_ID);
		JSONArray terms = new JSONArray();
		JSONObject paths = new JSONObject();
		// Each term gets a starting status at the created node and a path "Bulk catalog/<name>"
		// keyed by its id.
		for (String name : new String[] {"Bulk one", "Bulk two"}) {
			int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES (?, ?)", name, catalogId);
			insert("INSERT INTO ADS_WORKFLOW_STATUS (WFG_ID, WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID, FROM_NODE, TO_NODE) VALUES (?, ?, ?, ?, ?, "
					+ "'Workflow Initiated', 'Bulk created')", assignment, workflowId, created, term, termType);
			terms.put(term);
			paths.put("" + term, "Bulk catalog/" + name);
		}
		// selectedObjectsDetails maps an object type id to an array of object ids.
		// objectPathDetails maps each object id, as a string, to the path shown in the report.
		JSONObject bulk = new JSONObject().put("toNodeStatus", "Bulk in review").put("toNodeName", "Review").put("toNodeType", "S")
				.put("fromNodeStatus", "Bulk created").put("fromNodeName", "Created").put("comments", "both ready").put("WF_ID", workflowId)
				.put("wfgId", assignment).put("fromNodeId", created).put("toNodeId", review)
				.put("selectedObjectsDetails", new JSONObject().put(termType, terms)).put("objectPathDetails", paths);
		// The whole move travels in the description parameter, and the encoded answer is decoded
		// before it is split.
		String answer = new JavaScriptCodec().decode(text(post(session, "/workflownodeaction/nodeStatusBulkUpdate.erwin", "userMailAddrArray", "[]",
				"description", bulk.toString())));
		// The answer starts with "true`false`" followed by the report grid's JSON, which is cut
		// out after that prefix.
		assertTrue(answer, answer.startsWith("true`false`"));
		JSONArray report = new JSONObject(answer.substring("true`false`".length())).getJSONArray("rows");
		assertEquals(2, report.length());
		// In each report row, cell 2 holds the object's name and cell 4 the outcome message.
		assertEquals("Bulk one Workflow Status Updated Successfully.", report.getJSONObject(0).getJSONArray("data").getString(2) + " "
				+ report.getJSONObject(0).getJSONArray("data").getString(4));
		assertEquals("2", value("SELECT COUNT(*) FROM ADS_WORKFLOW_STATUS WHERE WFN_ID = ? AND TO_NODE = 'Bulk in review'", review));
		// Each of the two terms gets a HISTORY row of type 6 whose description contains the
		// comment "both ready".
		assertEquals("2", value("SELECT COUNT(*) FROM HISTORY WHERE HISTORYTYPEID = 6 AND HISTORYDESC LIKE '%both ready%'"));
	}

	/**
	 * A term and a policy are moved in one bulk update, with wfgId 0 and an empty comment. Both
	 * status rows must end at the review node.
	 */
	@Test
	public void aTermAndAPolicyAreMovedToTheNextStageInOneBulkUpdate() throws Exception {
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('Mixed run')");
		int created = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n1', 'T', 'Mixed created')", workflowId);
		int review = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n2', 'S', 'Mixed in review')", workflowId);
		// CATEGORY_ID -1 keeps the term and the policy out of any catalog built by this test.
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Mixed term', -1)");
		int policy = insert("INSERT INTO BG_POLICIES (NAME, CATEGORY_ID) VALUES ('Mixed policy', -1)");
		JSONObject selected = new JSONObject().put(AMMObjectTypes.BGM_TERM_ID, new JSONArray().put(term)).put(AMMObjectTypes.BGM_POLICY_ID, new JSONArray().put(policy));
		// The status rows are inserted without WFG_ID, matching the wfgId 0 sent in the request.
		for (String type : new String[] {AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.BGM_POLICY_ID}) {
			insert("INSERT INTO ADS_WORKFLOW_STATUS (WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID, FROM_NODE, TO_NODE) VALUES (?, ?, ?, ?, 'Workflow Initiated', "
					+ "'Mixed created')", workflowId, created, selected.getJSONArray(type).getInt(0), type);
		}
		JSONObject bulk = new JSONObject().put("toNodeStatus", "Mixed in review").put("toNodeName", "Review").put("toNodeType", "S")
				.put("fromNodeStatus", "Mixed created").put("fromNodeName", "Created").put("comments", "").put("WF_ID", workflowId).put("wfgId", 0)
				.put("fromNodeId", created).put("toNodeId", review).put("selectedObjectsDetails", selected)
				.put("objectPathDetails", new JSONObject().put("" + term, "Mixed term").put("" + policy, "Mixed policy"));
		String answer = new JavaScriptCodec().decode(text(post(loggedInSession(ADMIN), "/workflownodeaction/nodeStatusBulkUpdate.erwin", "userMailAddrArray", "[]",
				"description", bulk.toString())));
		assertTrue(answer, answer.startsWith("true`false`"));
		assertEquals("2", value("SELECT COUNT(*) FROM ADS_WORKFLOW_STATUS WHERE WFN_ID = ? AND TO_NODE = 'Mixed in review'", review));
	}

	/**
	 * Calls the DAOs directly. getMetadataWorkflowStatuses reports the node where an object's
	 * status row stands, for terms, for tables asked for by id, and for the rules and custom
	 * objects of a catalog. WorkflowNodeDAO.getWorkflowNodes maps workflows to the node that uses
	 * a given stage.
	 */
	@Test
	public void theStatusesOtherScreensReadAreTheNodesWhereTheLastMoveLeftEachObject() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String termType = AMMObjectTypes.BGM_TERM_ID;
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('Status run')");
		int created = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n1', 'T', 'Status created')", workflowId);
		int review = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n2', 'S', 'Status in review')", workflowId);
		int catalogId = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Status catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int assignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflowId, catalogId,
				AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Status term', ?)", catalogId);
		insert("INSERT INTO ADS_WORKFLOW_STATUS (WFG_ID, WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID, FROM_NODE, TO_NODE) VALUES (?, ?, ?, ?, ?, "
				+ "'Workflow Initiated', 'Status created')", assignment, workflowId, created, term, termType);
		assertTrue(text(post(session, "/workflownodeaction/onAction.erwin", "nodeId", "" + review, "nodeType", "S", "nodeName", "Review", "nodeStatus",
				"Status in review", "objectTypeId", termType, "objectId", "" + term, "oldWorkflowNodeId", "" + created, "oldWorkflowNodeName",
				"Status created", "oldWorkflowStatus", "Status created", "userMailAddrArray", "[]", "wfId", "" + workflowId, "wfgId", "" + assignment))
				.startsWith("true"));

		// Called with -1 and no id list, the answer can hold other terms too, so the test picks
		// its own term by id.
		List<WorkflowNode> terms = new WorkflowDAO().getMetadataWorkflowStatuses(-1, termType, null);
		WorkflowNode status = terms.stream().filter(n -> n.getObjectId() == term).findFirst().get();
		// The entry found gives the review node's id, its title and the assignment of the move.
		assertEquals(review + " Status in review " + assignment, status.getNodeId() + " " + status.getStatusTitle() + " " + status.getWfgId());
		// the tables asked for by id: only the one that has moved is answered
		String tableType = AMMObjectTypes.SM_TABLE_ID;
		// The table gets a status row at the review node and a type 6 HISTORY row whose JSON names
		// the from and to node ids. Id 987002 gets no rows and must not be answered.
		insert("INSERT INTO ADS_WORKFLOW_STATUS (WFG_ID, WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?, 987001, ?)", assignment, workflowId,
				review, tableType);
		insert("INSERT INTO HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, HISTORY_BY) VALUES (6, ?, 987001, ?, 'admin')",
				"{\"fromWFNId\": \"" + created + "\", \"toWFNId\": \"" + review + "\"}", tableType);
		// Called with 1 and a list of id strings, the answer has exactly one entry, for 987001.
		List<WorkflowNode> tables = new WorkflowDAO().getMetadataWorkflowStatuses(1, tableType, java.util.Arrays.asList("987001", "987002"));
		assertEquals("1 987001 Status in review", tables.size() + " " + tables.get(0).getObjectId() + " " + tables.get(0).getStatusTitle());
		// the rules of the catalog: a rule moved through the workflow shows the node it stands at
		String ruleType = AMMObjectTypes.BGM_RULE_ID;
		int rule = insert("INSERT INTO BG_BUSINESS_RULES (NAME, CATEGORY_ID) VALUES ('Status rule', ?)", catalogId);
		insert("INSERT INTO ADS_WORKFLOW_STATUS (WFG_ID, WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?, ?, ?)", assignment, workflowId,
				review, rule, ruleType);
		insert("INSERT INTO HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, HISTORY_BY) VALUES (6, ?, ?, ?, 'admin')",
				"{\"fromWFNId\": \"" + created + "\", \"toWFNId\": \"" + review + "\"}", rule, ruleType);
		// Filtering on the rule type keeps out any other kinds of objects the call returns for the
		// catalog.
		WorkflowNode ruleStatus = new WorkflowDAO().getMetadataWorkflowStatuses(catalogId, ruleType, null).stream()
				.filter(n -> n.getObjectTypeId() == Integer.parseInt(ruleType)).findFirst().get();
		assertEquals(rule + " Status in review", ruleStatus.getObjectId() + " " + ruleStatus.getStatusTitle());
		// the custom objects of a type in the catalog: one of another catalog is left out
		String customType = "9101";
		List<Integer> customs = new java.util.ArrayList<>();
		// One custom object is put in the catalog and one under -1. Both get status and history
		// rows, and only the first is expected back.
		for (int category : new int[] { catalogId, -1 }) {
			int custom = insert("INSERT INTO BG_CUSTOM_OBJECTS (OBJECT_TYPE_ID, NAME, CATEGORY_ID) VALUES (?, 'Status custom', ?)", customType, category);
			customs.add(custom);
			insert("INSERT INTO ADS_WORKFLOW_STATUS (WFG_ID, WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?, ?, ?)", assignment, workflowId,
					review, custom, customType);
			insert("INSERT INTO HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, HISTORY_BY) VALUES (6, ?, ?, ?, 'admin')",
					"{\"fromWFNId\": \"" + created + "\", \"toWFNId\": \"" + review + "\"}", custom, customType);
		}
		assertEquals(customs.subList(0, 1).toString(), new WorkflowDAO().getMetadataWorkflowStatuses(catalogId, customType, null).stream()
				.filter(n -> n.getObjectTypeId() == Integer.parseInt(customType)).map(WorkflowNode::getObjectId).collect(java.util.stream.Collectors.toList()).toString());
		// the node of a stage in the workflows assigned to the catalog
		int stage = insert("INSERT INTO ADS_WORKFLOW_STAGE (STAGE_NAME, STAGE_TITLE) VALUES ('Status stage', 'Status staged')");
		int staged = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, WFS_ID) VALUES (?, 'n3', 'S', ?)", workflowId, stage);
		// getWorkflowNodes answers a map from workflow id to node id, for example {31=88}. Here it
		// finds the node on the stage, linked through WFS_ID, in a workflow assigned to the
		// catalog.
		assertEquals("{" + workflowId + "=" + staged + "}", new WorkflowNodeDAO().getWorkflowNodes(catalogId,
				Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID), "S", stage).toString());
	}

	/**
	 * In the mapping manager's pending list, a mapping waiting at a stage shows its
	 * project/subject/map path and the assignment's project as parent. Its assigned-by user and
	 * comments come from its type 6 HISTORY row.
	 */
	@Test
	public void aMappingWaitingAtAStageIsListedWithItsPathAndLastMoveInTheMappingManagersPendingObjects() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String mapType = AMMObjectTypes.MM_MAPPING_ID;
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('Map run')");
		// Only the review node is created, and the mapping is placed there directly with no
		// starting status.
		int review = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n2', 'S', 'Map in review')", workflowId);
		int project = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Pending project')");
		int subject = insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID) VALUES ('Pending subject', ?)", project);
		int map = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID) VALUES ('Pending map', ?, ?)", project, subject);
		// The assignment is on the project, which comes back as the entry's parent object id.
		int assignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflowId, project,
				AMMObjectTypes.MM_PROJECT_ID);
		insert("INSERT INTO ADS_WORKFLOW_STATUS (WFG_ID, WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?, ?, ?)", assignment, workflowId, review, map,
				mapType);
		// The history description is JSON whose comments field becomes the entry's comments, and
		// HISTORY_BY becomes its assigned-by user.
		insert("INSERT INTO HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, HISTORY_BY) VALUES (6, '{\"comments\": \"map checked\"}', ?, ?, 'admin')",
				map, mapType);

		Exchange pending = post(session, "/workflowmanageraction/loadPendingWorkflowObjects.erwin", "moduleName", "MAPPING_MANAGER", "posStart", "0",
				"count", "25", "totalCount", "0", "searchOptions", "{\"objectName\": \"Pending map\"}");
		@SuppressWarnings("unchecked")
		List<WorkflowNodeObject> waiting = (List<WorkflowNodeObject>) pending.attribute("WORKFLOW_NODE_OBJECTS");
		assertEquals("1 1", pending.attribute("totalCount") + " " + waiting.size());
		WorkflowNodeObject mapping = waiting.get(0);
		assertEquals("Pending project/Pending subject/Pending map Map in review " + project + " admin map checked", mapping.getObjectPath() + " "
				+ mapping.getStatusTitle() + " " + mapping.getParentObjectId() + " " + mapping.getAssignedBy() + " " + mapping.getComments());
	}

	/**
	 * In the metadata manager's pending list, a table waiting at a stage shows its
	 * system/environment/table path, and its parent object id is the environment the assignment is
	 * on.
	 */
	@Test
	public void aTableWaitingAtAStageIsListedWithItsPathInTheMetadataManagersPendingObjects() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String tableType = AMMObjectTypes.SM_TABLE_ID;
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('Table run')");
		int review = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n2', 'S', 'Table in review')", workflowId);
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('Pending system')");
		int environment = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Pending env')", system);
		int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'Pending env', 'PENDINGTABLE')",
				environment, system);
		int assignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflowId, environment,
				AMMObjectTypes.SM_ENVIRONMENT_ID);
		insert("INSERT INTO ADS_WORKFLOW_STATUS (WFG_ID, WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?, ?, ?)", assignment, workflowId, review, table,
				tableType);

		// The table is searched by its TABLE_NAME as stored, "PENDINGTABLE".
		Exchange pending = post(session, "/workflowmanageraction/loadPendingWorkflowObjects.erwin", "moduleName", "METADATA_MANAGER", "posStart", "0",
				"count", "25", "totalCount", "0", "searchOptions", "{\"objectName\": \"PENDINGTABLE\"}");
		@SuppressWarnings("unchecked")
		List<WorkflowNodeObject> waiting = (List<WorkflowNodeObject>) pending.attribute("WORKFLOW_NODE_OBJECTS");
		assertEquals("1 1", pending.attribute("totalCount") + " " + waiting.size());
		assertEquals("Pending system/Pending env/PENDINGTABLE Table in review " + environment, waiting.get(0).getObjectPath() + " "
				+ waiting.get(0).getStatusTitle() + " " + waiting.get(0).getParentObjectId());
	}

	/**
	 * The workflow list and its relatives. loadWorkflows lists the valid workflows with folder,
	 * trigger and the trigger's object type, plus a thumbnail stored at width 256. Other actions
	 * list names by folder, offer module workflows in a combo and to catalogs not yet assigned,
	 * and give trigger details by module.
	 */
	@Test
	public void theWorkflowListShowsTheValidWorkflowsWithTheirFolderAndTrigger() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String trigger = value("SELECT A.WFTA_ID FROM ADS_WORKFLOW_TRIGGER_ACTIONS A INNER JOIN AMM_OBJECT_TYPES T ON T.OBJECT_TYPE_ID = A.OBJECT_TYPE_ID "
				+ "WHERE T.OBJECT_TYPE = 'BGM_TERM' AND A.NAME = 'ON_CREATE'");
		int folderId = insert("INSERT INTO ADS_WORKFLOW_FOLDER (FOLDER_NAME) VALUES ('Listed folder')");
		int listed = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME, WFF_ID, TRIGGER_TYPE_ID) VALUES ('Listed run', ?, ?)", folderId, trigger);
		int deleted = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME, WFF_ID, VALID) VALUES ('Unlisted run', ?, 0)", folderId);

		// its diagram's picture is kept as a 256 pixel square thumbnail
		java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(40, 20, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(picture, "png", png);
		// The picture goes as Base64 PNG text in wfImage, and the action answers "true" in
		// responseText.
		assertEquals("true", String.valueOf(post(session, "/workflowaction/updateWorkflowThumbnail.erwin", "wfId", "" + listed, "wfImage",
				java.util.Base64.getEncoder().encodeToString(png.toByteArray())).attribute("responseText")));
		JSONArray workflows = new JSONArray(post(session, "/workflowaction/loadWorkflows.erwin").body());
		JSONObject found = null;
		for (int i = 0; i < workflows.length(); i++) {
			// The check runs on each listed workflow, so the VALID 0 workflow must be absent from
			// the whole list.
			assertTrue(workflows.getJSONObject(i).getInt("id") != deleted);
			if (workflows.getJSONObject(i).getInt("id") == listed) {
				found = workflows.getJSONObject(i);
			}
		}
		// objectTypeId follows from the trigger: the BGM_TERM ON_CREATE trigger gives the term
		// type id.
		assertEquals("Listed run Listed folder " + trigger + " " + AMMObjectTypes.BGM_TERM_ID, found.getString("name") + " " + found.getString("folderName") + " "
				+ found.getInt("triggerTypeId") + " " + found.getInt("objectTypeId"));
		// The MIME decoder is used because it accepts line breaks in the Base64 text, which the
		// basic decoder would reject.
		assertEquals(256, javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(found.getString("image")))).getWidth());
		// Only the valid workflow's name is listed for the folder.
		assertEquals("[\"Listed run\"]", post(session, "/workflowaction/getWorkflowNamesByFolderId.erwin", "folderId", "" + folderId).body());
		// the glossary's workflows offered in its combo, with the objects their trigger starts on
		int glossaryRun = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME, WFF_ID, TRIGGER_TYPE_ID, MODULE_ID) SELECT 'Glossary run', ?, ?, MODULE_ID "
				+ "FROM LANDING_MODULES WHERE MODULE_KEY = 'com.ads.mm.permission.bgm'", folderId, trigger);
		JSONArray combo = new JSONObject(new JavaScriptCodec().decode(post(session, "/workflowmanageraction/loadWorkflowsCombo.erwin", "moduleName",
				"BUSINESS_GLOSSARY_MANAGER").body())).getJSONArray("options");
		JSONObject offered = null;
		for (int i = 0; i < combo.length(); i++) {
			// "Listed run" has no MODULE_ID, so it must not be offered in the glossary combo.
			assertTrue(combo.getJSONObject(i).getInt("value") != listed);
			if (combo.getJSONObject(i).getInt("value") == glossaryRun) {
				offered = combo.getJSONObject(i);
			}
		}
		// The option text is folder/workflow, and its userdata triggers field names the object the
		// trigger starts on, "Business Term".
		assertEquals("Listed folder/Glossary run Business Term", offered.getString("text") + " " + offered.getJSONObject("userdata").getString("triggers"));
		// offered to a catalog until it is assigned to it
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		int catalogId = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Listed catalog', ?)", catalogType);
		String module = value("SELECT MODULE_ID FROM ADS_WORKFLOW WHERE WF_ID = ?", glossaryRun);
		// The request is kept in one array so it can be sent twice. copyOfRange(1, 7) passes the
		// six name and value strings after the path.
		String[] remaining = {"/workflowaction/getRemainingWorkflowsExceptAssign.erwin", "objectTypeId", catalogType, "objectId", "" + catalogId, "moduleId", module};
		assertTrue(new JavaScriptCodec().decode(post(session, remaining[0], java.util.Arrays.copyOfRange(remaining, 1, 7)).body())
				.contains("\"name\":\"Listed folder/Glossary run\""));
		insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", glossaryRun, catalogId, catalogType);
		// Once the assignment row exists, the same request no longer mentions the workflow.
		assertTrue(!new JavaScriptCodec().decode(post(session, remaining[0], java.util.Arrays.copyOfRange(remaining, 1, 7)).body()).contains("Glossary run"));
		// the triggers a workflow can start on, by module and object type: the terms' ON_CREATE under the glossary
		JSONArray modules = new JSONArray(new JavaScriptCodec().decode(post(session, "/workflowmanageraction/getWorkflowTriggerAssignmentDetails.erwin").body()));
		String termTrigger = null;
		// The answer nests modules, each with objects, each with triggers. The loop keeps the
		// module name and first trigger id of the BGM_TERM object.
		for (int i = 0; i < modules.length(); i++) {
			JSONArray objects = modules.getJSONObject(i).getJSONArray("objects");
			for (int j = 0; j < objects.length(); j++) {
				if ("BGM_TERM".equals(objects.getJSONObject(j).getString("objectName"))) {
					termTrigger = modules.getJSONObject(i).getString("moduleName") + " " + objects.getJSONObject(j).getJSONArray("triggers").getJSONObject(0).getString("triggerId");
				}
			}
		}
		assertEquals("Business Glossary Manager " + trigger, termTrigger);
	}

	/**
	 * loadStagesOnModuleId lists the valid stages of module 9701 in STAGE_ORDER, each with its
	 * roles as OBJECT_ID_OBJECT_TYPE_ID.
	 */
	@Test
	public void aModulesStagesAreListedInOrderWithTheirRoles() throws Exception {
		int review = insert("INSERT INTO ADS_WORKFLOW_STAGE (STAGE_NAME, STAGE_TITLE, MODULE_ID, STAGE_ORDER) VALUES ('Module review', 'Module reviewed', 9701, 2)");
		// The draft stage is inserted second but with order 1, and it comes back first, so the
		// list follows STAGE_ORDER rather than insertion.
		int draft = insert("INSERT INTO ADS_WORKFLOW_STAGE (STAGE_NAME, STAGE_TITLE, MODULE_ID, STAGE_ORDER) VALUES ('Module draft', 'Module drafted', 9701, 1)");
		// This stage has VALID 0 and is left out, so two stages remain.
		insert("INSERT INTO ADS_WORKFLOW_STAGE (STAGE_NAME, MODULE_ID, STAGE_ORDER, VALID) VALUES ('Module gone', 9701, 3, 0)");
		// execute is used because this row's key is never read back.
		execute("INSERT INTO ADS_WORKFLOW_STAGE_ROLES (WFS_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, '1', '10')", review);

		JSONArray stages = new JSONArray(String.valueOf(post(loggedInSession(ADMIN), "/workflowstageaction/loadStagesOnModuleId.erwin", "moduleId", "9701")
				.attribute("responseText")));
		assertEquals(2, stages.length());
		// A stage's key is its name and its title its STAGE_TITLE. Roles joins object id and type,
		// giving "1_10".
		assertEquals(draft + " Module draft " + review + " Module reviewed 1_10", stages.getJSONObject(0).getInt("id") + " " + stages.getJSONObject(0).getString("key")
				+ " " + stages.getJSONObject(1).getInt("id") + " " + stages.getJSONObject(1).getString("title") + " " + stages.getJSONObject(1).getString("Roles"));
	}

	/**
	 * Handing statuses over. deleteAssignmentAndUpdateStatuses moves each status standing at a
	 * source node of the deleted assignment to the target node and assignment given in
	 * nodesToRessign, then deletes the old assignment. When no status stands at the source nodes,
	 * it answers false and keeps the assignment.
	 */
	@Test
	public void deletingAnAssignmentHandsItsStatusesOverToTheNewOneAtTheChosenNodes() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String termType = AMMObjectTypes.BGM_TERM_ID;
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('Handover run')");
		int oldNode = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n1', 'S', 'Handover old')", workflowId);
		int newNode = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n2', 'S', 'Handover new')", workflowId);
		int catalogId = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Handover catalog', ?)", catalogType);
		int oldAssignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflowId, catalogId, catalogType);
		int newAssignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflowId, catalogId, catalogType);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Handover term', ?)", catalogId);
		insert("INSERT INTO ADS_WORKFLOW_STATUS (WFG_ID, WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID, TO_NODE) VALUES (?, ?, ?, ?, ?, 'Handover old')",
				oldAssignment, workflowId, oldNode, term, termType);
		// Each entry pairs a source node and assignment, with its status title, to a target node
		// and assignment with theirs.
		String nodes = "[{\"srcWfnId\": " + oldNode + ", \"srcWfgId\": " + oldAssignment + ", \"srcStatusTitle\": \"Handover old\", \"tgtWfnId\": " + newNode
				+ ", \"tgtWfgId\": " + newAssignment + ", \"tgtStatusTitle\": \"Handover new\"}]";

		String answer = text(post(session, "/workflowaction/deleteAssignmentAndUpdateStatuses.erwin", "assignmentId", "" + oldAssignment, "objectId",
				"" + catalogId, "objectTypeId", catalogType, "nodesToRessign", nodes, "comments", "handed over", "workflowId", "" + workflowId));
		assertEquals("true`Assignment is deleted successfully", answer);
		// The moved status now points at the new node and assignment. FROM_NODE holds the old
		// title and TO_NODE the new one.
		assertEquals(newNode + " " + newAssignment + " Handover old Handover new", value("SELECT WFN_ID || ' ' || WFG_ID || ' ' || FROM_NODE || ' ' || TO_NODE "
				+ "FROM ADS_WORKFLOW_STATUS WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?", term, termType));
		assertNull(value("SELECT WFG_ID FROM ADS_WORKFLOW_ASSIGNMENT WHERE WFG_ID = ?", oldAssignment));
		// no status stands at the nodes to move from any more: nothing moves and the assignment stays
		assertTrue(text(post(session, "/workflowaction/deleteAssignmentAndUpdateStatuses.erwin", "assignmentId", "" + newAssignment, "objectId",
				"" + catalogId, "objectTypeId", catalogType, "nodesToRessign", nodes, "comments", "", "workflowId", "" + workflowId)).startsWith("false`"));
		assertEquals("" + newAssignment, value("SELECT WFG_ID FROM ADS_WORKFLOW_ASSIGNMENT WHERE WFG_ID = ?", newAssignment));
	}

	/**
	 * getWorkflowLogWithRolesAndUsers draws the workflow with an extra roles node for each node
	 * that has ROLE config on the assignment. It adds a users node listing the holders of those
	 * roles who have the term's catalog in scope, and marks the node where the term stands.
	 */
	@Test
	public void aTermsWorkflowLogShowsEachNodesAssignedRolesAndTheUsersOfThemWhoReachTheTerm() throws Exception {
		String termType = AMMObjectTypes.BGM_TERM_ID;
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('Log run')");
		String ui = "{\"loc\": \"100 200\"}";
		// NODE_ID feeds the diagram keys. For example, 9702 gives "9702_S", and its extra nodes
		// are "9702_S_RNode" and "9702_S_UNode".
		int created = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE, UI_PROPERTIES) VALUES (?, '9701', 'T', 'Log created', ?)", workflowId, ui);
		int review = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE, UI_PROPERTIES) VALUES (?, '9702', 'S', 'Log in review', ?)", workflowId, ui);
		insert("INSERT INTO ADS_WORKFLOW_NODE_CONNECTIONS (SOURCE_WFN_ID, TARGET_WFN_ID) VALUES (?, ?)", created, review);
		int catalogId = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID, PARENT_CATEGORY_ID) VALUES ('Log catalog', ?, -1)", catalogType);
		int assignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflowId, catalogId, catalogType);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Log term', ?)", catalogId);
		// The term stands at the review node, which the diagram marks with a status other than
		// "0".
		insert("INSERT INTO ADS_WORKFLOW_STATUS (WFG_ID, WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID, TO_NODE) VALUES (?, ?, ?, ?, ?, 'Log in review')",
				assignment, workflowId, review, term, termType);
		String role = "com.ads.roles.Log~Reviewer";
		execute("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES (?, 'Log reviewer', 'DI')", role);
		// This ROLE config on the assignment's review node is what adds the roles and users nodes
		// for that node.
		insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT_CONFIG (WFG_ID, WFN_ID, CONFIG_TYPE, CONFIG_VALUE) VALUES (?, ?, 'ROLE', ?)", assignment, review, role);
		execute("INSERT INTO USERS (USER_ID, USER_FULL_NAME) VALUES ('logreviewer', 'logreviewer'), ('logoutsider', 'logoutsider')");
		execute("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('logreviewer', ?)", role);
		execute("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('logoutsider', ?)", role);
		// only the first reviewer has the catalog in scope
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'logreviewer', ?)",
				"" + catalogId, catalogType, AMMObjectTypes.ADS_USER_ID);

		// The whole request goes as one JSON string in jsonData. showUsersAndRoles and fromFlag
		// are sent as shown.
		JSONObject request = new JSONObject().put("parentObjectId", catalogId).put("parentObjectTypeId", Integer.parseInt(catalogType)).put("objectId", term)
				.put("objectTypeId", Integer.parseInt(termType)).put("showUsersAndRoles", true).put("fromFlag", "workflowLog");
		JSONObject diagram = new JSONObject(String.valueOf(post(loggedInSession(ADMIN), "/workflowaction/getWorkflowLogWithRolesAndUsers.erwin", "jsonData",
				request.toString()).attribute("responseText")));
		assertEquals("Log run", diagram.getString("WF_NAME"));
		StringBuilder shown = new StringBuilder();
		JSONArray nodes = diagram.getJSONArray("nodeDataArray");
		// Each node is turned into a short phrase so the whole diagram can be compared as one
		// string. A node whose status is "0", or missing because optString falls back to "0", adds
		// nothing.
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject node = nodes.getJSONObject(i);
			String key = node.getString("key");
			if ("RolesNode".equals(node.getString("category"))) {
				shown.append(key).append(" roles ").append(node.getJSONArray("Roles").getJSONObject(0).getString("text")).append("; ");
			} else if ("UsersNode".equals(node.getString("category"))) {
				shown.append(key).append(" users ").append(node.getJSONArray("Users").length()).append(" ")
						.append(node.getJSONArray("Users").getJSONObject(0).getString("text")).append("; ");
			} else if (!"0".equals(node.optString("status", "0"))) {
				shown.append(key).append(" current; ");
			}
		}
		// Only the review node has roles and users. Both users hold the role, but the users node
		// lists one, logreviewer, because only that user has the catalog in scope.
		assertEquals("9702_S_RNode roles Log reviewer; 9702_S_UNode users 1 logreviewer; 9702_S current; ", shown.toString());
	}

	/**
	 * getReAssignmentData answers, for a catalog and trigger, the assignment that governs it and
	 * the nodes where its objects stand. For a catalog with no assignment of its own, that
	 * assignment is its parent's.
	 */
	@Test
	public void reAssigningACatalogsWorkflowListsTheNodesWhereItsObjectsStandUnderItsOwnOrItsParentsAssignment() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		String trigger = value("SELECT A.WFTA_ID FROM ADS_WORKFLOW_TRIGGER_ACTIONS A INNER JOIN AMM_OBJECT_TYPES T ON T.OBJECT_TYPE_ID = A.OBJECT_TYPE_ID "
				+ "WHERE T.OBJECT_TYPE = 'BGM_TERM' AND A.NAME = 'ON_CREATE'");
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME, TRIGGER_TYPE_ID) VALUES ('Reassign run', ?)", trigger);
		// The trigger node's NODE_ID is the trigger id itself.
		insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, ?, 'T', 'Reassign created')", workflowId, trigger);
		int review = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9802', 'S', 'Reassign review')", workflowId);
		int parent = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Reassign parent', ?)", catalogType);
		int child = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID, PARENT_CATEGORY_ID) VALUES ('Reassign child', ?, ?)", catalogType, parent);
		int assignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID, TRIGGER_ID) VALUES (?, ?, ?, ?)", workflowId, parent,
				catalogType, trigger);
		// The term sits in the child catalog, but its status row is under the parent's assignment.
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Reassign term', ?)", child);
		insert("INSERT INTO ADS_WORKFLOW_STATUS (WFG_ID, WF_ID, WFN_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?, ?, ?)", assignment, workflowId, review, term,
				AMMObjectTypes.BGM_TERM_ID);

		// the child catalog inherits the parent's assignment: the parent's workflow gives the nodes to move to
		JSONObject inherited = reAssignment(session, child, trigger);
		// For the child, P_WFG_ID is the parent's assignment and WFG_ID is 0, since it has none of
		// its own. The nodes list gives the review node where the term stands.
		assertEquals(assignment + " 0 " + review + " Reassign review", inherited.getInt("P_WFG_ID") + " " + inherited.getInt("WFG_ID") + " "
				+ inherited.getJSONArray("nodes").getJSONObject(0).getInt("WFN_ID") + " " + inherited.getJSONArray("nodes").getJSONObject(0).getString("STATUS_TITLE"));
		assertEquals(1, inherited.getJSONArray("nodes").length());
		// tgtWfNodes is only checked for presence.
		assertTrue(inherited.toString(), inherited.has("tgtWfNodes"));
		// the parent catalog's own assignment
		JSONObject own = reAssignment(session, parent, trigger);
		// For the parent the fields swap: P_WFG_ID is 0 and WFG_ID is its own assignment.
		assertEquals("0 " + assignment + " " + review, own.getInt("P_WFG_ID") + " " + own.getInt("WFG_ID") + " " + own.getJSONArray("nodes").getJSONObject(0).getInt("WFN_ID"));
		// a catalog under no assignment of the trigger has nothing to re-assign
		int other = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Reassign other', ?)", catalogType);
		// A catalog with no assignment of the trigger, here or above it, gets an empty body, even
		// with forceCheck "true".
		assertEquals("", post(session, "/workflowaction/getReAssignmentData.erwin", "objectId", "" + other, "objectTypeId", catalogType, "triggerTypeId", trigger,
				"forceCheck", "true", "workflowId", "0").body());
	}

	/**
	 * updateAssignment replaces the ROLE and EMAIL config rows of each node listed in nodeConfig
	 * and leaves the nodes it does not list alone.
	 */
	@Test
	public void updatingAnAssignmentReplacesTheRolesAndMailSettingOfEachNodeItNames() throws Exception {
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('Settings run')");
		int review = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9901', 'S', 'Settings review')", workflowId);
		int approve = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9902', 'S', 'Settings approve')", workflowId);
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Settings catalog', ?)", catalogType);
		int assignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflowId, catalog, catalogType);
		String config = "INSERT INTO ADS_WORKFLOW_ASSIGNMENT_CONFIG (WFG_ID, WFN_ID, CONFIG_TYPE, CONFIG_VALUE) VALUES (?, ?, ?, ?)";
		insert(config, assignment, review, "ROLE", "settings.old");
		insert(config, assignment, review, "EMAIL", "TRUE");
		insert(config, assignment, approve, "ROLE", "settings.kept");

		String update = "[{\"assignmentId\": " + assignment + ", \"workflowId\": " + workflowId + ", \"workflowName\": \"Settings run\", \"objectId\": " + catalog
				+ ", \"objectTypeId\": " + catalogType + ", \"objectName\": \"Settings catalog\", \"nodeConfig\": [{\"nodeId\": " + review
				+ ", \"roles\": [\"settings.new_" + AMMObjectTypes.ADS_SECURITY_ROLE_ID + "\"], \"emailNotification\": false}]}]";
		String answer = text(post(loggedInSession(ADMIN), "/workflowaction/updateAssignment.erwin", "assignmentsJsonArray", update));
		assertTrue(answer, answer.startsWith("true`"));
		// STRING_AGG over the review node's rows gives just "ROLE settings.new", so the old role
		// and the EMAIL TRUE row were both removed.
		assertEquals("ROLE settings.new", value("SELECT STRING_AGG(CONFIG_TYPE || ' ' || CONFIG_VALUE, ',') FROM ADS_WORKFLOW_ASSIGNMENT_CONFIG WHERE WFG_ID = ? AND WFN_ID = ?",
				assignment, review));
		// a node the update does not name keeps its settings
		assertEquals("settings.kept", value("SELECT CONFIG_VALUE FROM ADS_WORKFLOW_ASSIGNMENT_CONFIG WHERE WFG_ID = ? AND WFN_ID = ?", assignment, approve));
	}

	/**
	 * One request carries two assignments of the same workflow, and each must end with only its
	 * new role.
	 */
	@Test
	public void updatingTwoAssignmentsOfOneWorkflowAtOnceReplacesTheRolesOfEach() throws Exception {
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('Pair run')");
		int review = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9911', 'S', 'Pair review')", workflowId);
		StringBuilder update = new StringBuilder();
		int[] assignments = new int[2];
		for (int i = 0; i < 2; i++) {
			int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES (?, ?)", "Pair catalog " + i, catalogType);
			assignments[i] = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflowId, catalog, catalogType);
			insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT_CONFIG (WFG_ID, WFN_ID, CONFIG_TYPE, CONFIG_VALUE) VALUES (?, ?, 'ROLE', 'pair.old')", assignments[i], review);
			// The JSON array is built by hand: "[" before the first entry and "," before the
			// second, closed with "]" when posted.
			update.append(i == 0 ? "[" : ",").append("{\"assignmentId\": ").append(assignments[i]).append(", \"workflowId\": ").append(workflowId)
					.append(", \"objectId\": ").append(catalog).append(", \"objectTypeId\": ").append(catalogType).append(", \"nodeConfig\": [{\"nodeId\": ")
					.append(review).append(", \"roles\": [\"pair.new_").append(AMMObjectTypes.ADS_SECURITY_ROLE_ID).append("\"], \"emailNotification\": false}]}");
		}

		String answer = text(post(loggedInSession(ADMIN), "/workflowaction/updateAssignment.erwin", "assignmentsJsonArray", update.append("]").toString()));
		assertTrue(answer, answer.startsWith("true`"));
		for (int assignment : assignments) {
			// Each assignment's config holds only "pair.new", so the old role was replaced in
			// both.
			assertEquals("pair.new", value("SELECT STRING_AGG(CONFIG_VALUE, ',') FROM ADS_WORKFLOW_ASSIGNMENT_CONFIG WHERE WFG_ID = ?", assignment));
		}
	}

	/**
	 * getAssignedRolesByWorkflowId offers roles per node. A node with ROLE config on the
	 * assignment offers those roles. A node without it falls back to the workflow's own node
	 * roles, and with no assignment every node offers the workflow's roles.
	 */
	@Test
	public void theRolesOfferedForEachNodeAreTheAssignmentsOwnWhereItHasSomeElseTheWorkflows() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String roleType = AMMObjectTypes.ADS_SECURITY_ROLE_ID;
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('Offered run')");
		int review = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9951', 'S', 'Offered review')", workflowId);
		int approve = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, '9952', 'S', 'Offered approve')", workflowId);
		execute("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES ('com.ads.roles.Offered~Reviewer', 'Offered reviewer', 'DI')");
		execute("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES ('com.ads.roles.Offered~Owner', 'Offered owner', 'DI')");
		String nodeRole = "INSERT INTO ADS_WORKFLOW_NODE_ROLES (WFN_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)";
		// Both nodes get the workflow-level Reviewer role through ADS_WORKFLOW_NODE_ROLES.
		execute(nodeRole, review, "com.ads.roles.Offered~Reviewer", roleType);
		execute(nodeRole, approve, "com.ads.roles.Offered~Reviewer", roleType);
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Offered catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int assignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflowId, catalog,
				AMMObjectTypes.BGM_TERM_CATALOG_ID);
		// Only the review node gets an assignment-level role, Owner.
		insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT_CONFIG (WFG_ID, WFN_ID, CONFIG_TYPE, CONFIG_VALUE) VALUES (?, ?, 'ROLE', 'com.ads.roles.Offered~Owner')",
				assignment, review);

		JSONObject assigned = offeredRoles(session, workflowId, "" + assignment);
		// With the assignment, the review node offers one role, Owner, whose id carries the role
		// type suffix. The approve node, with no config, offers the workflow's Reviewer role.
		assertEquals("Offered owner com.ads.roles.Offered~Owner_" + roleType + " 1; Offered reviewer", assigned.getJSONArray("" + review).getJSONObject(0).getString("roleName")
				+ " " + assigned.getJSONArray("" + review).getJSONObject(0).getString("roleId") + " " + assigned.getJSONArray("" + review).length() + "; "
				+ assigned.getJSONArray("" + approve).getJSONObject(0).getString("roleName"));
		// no assignment yet: the workflow's own roles
		JSONObject own = offeredRoles(session, workflowId, "undefined");
		assertEquals("Offered reviewer Offered reviewer", own.getJSONArray("" + review).getJSONObject(0).getString("roleName") + " "
				+ own.getJSONArray("" + approve).getJSONObject(0).getString("roleName"));
	}

	/**
	 * The answer is encoded JSON keyed by node id, each key holding an array of role entries.
	 */
	private static JSONObject offeredRoles(MockHttpSession session, int workflowId, String assignment) throws Exception {
		return new JSONObject(new JavaScriptCodec().decode(post(session, "/workflowstageaction/getAssignedRolesByWorkflowId.erwin", "workflowId", "" + workflowId,
				"assignmentId", assignment).body()));
	}

	/**
	 * updateWorkflowStatusTitle renames the trigger's title and status title, and the new status
	 * title is also held in a static field. Status titles are then listed in upper case among the
	 * names a stage may not take, beside the stage names and titles.
	 */
	@Test
	public void theTriggersTitlesAreRenamedAndNamesAStageMayNotTakeThenListThem() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The current titles are read first so the finally block can put them back even when an
		// assertion fails.
		JSONObject before = new JSONObject(post(session, "/workflowstageaction/getTriggerStatusTitle.erwin").body());
		try {
			String renamed = text(post(session, "/workflowstageaction/updateWorkflowStatusTitle.erwin", "title", "Start", "statusTitle", "Started",
					"includePreviousStages", "true"));
			assertTrue(renamed, renamed.startsWith("true`"));
			assertEquals("Start Started", new JSONObject(post(session, "/workflowstageaction/getTriggerStatusTitle.erwin").body()).getString("TITLE") + " "
					+ new JSONObject(post(session, "/workflowstageaction/getTriggerStatusTitle.erwin").body()).getString("STATUS_TITLE"));
			assertEquals("Started", com.brivonix.util.ApplicationUtil.triggerStatusTitle);
			JSONObject taken = new JSONObject(post(session, "/workflowstageaction/getTriggerActionStatusTitle.erwin").body());
			// Reserved titles are listed in upper case, so "Started" appears as "STARTED".
			assertTrue(taken.toString(), taken.getJSONArray("statusTitlesArray").toList().contains("STARTED"));
			insert("INSERT INTO ADS_WORKFLOW_STAGE (STAGE_NAME, STAGE_TITLE) VALUES ('Titles stage', 'Titles staged')");
			JSONObject stages = new JSONObject(post(session, "/workflowstageaction/getStagesAndActionsTitles.erwin").body());
			// Both a stage's name and its title are listed in upper case.
			assertTrue(stages.toString(), stages.getJSONArray("titlesArray").toList().contains("TITLES STAGE")
					&& stages.getJSONArray("statusTitlesArray").toList().contains("TITLES STAGED"));
		} finally {
			// Restoring the titles also passes includePreviousStages "true", as the rename did.
			post(session, "/workflowstageaction/updateWorkflowStatusTitle.erwin", "title", before.getString("TITLE"), "statusTitle", before.getString("STATUS_TITLE"),
					"includePreviousStages", "true");
		}
	}

	/**
	 * Asks for the re-assignment data of a term catalog under a trigger, with forceCheck "false"
	 * and workflowId 0, and parses the decoded body.
	 */
	private static JSONObject reAssignment(MockHttpSession session, int catalog, String trigger) throws Exception {
		return new JSONObject(new JavaScriptCodec().decode(post(session, "/workflowaction/getReAssignmentData.erwin", "objectId", "" + catalog, "objectTypeId",
				AMMObjectTypes.BGM_TERM_CATALOG_ID, "triggerTypeId", trigger, "forceCheck", "false", "workflowId", "0").body()));
	}

	/**
	 * Builds a minimal diagram node whose key is id + "_" + category, with a fixed fill and
	 * location.
	 */
	private static JSONObject node(String id, String category) {
		return new JSONObject().put("key", id + "_" + category).put("id", id).put("category", category).put("fill", "#fff").put("loc", "0 0");
	}

	/**
	 * Moves a term from the node it stands at to a stage node with onAction, using the "Run"
	 * titles of the workflow built for the move test.
	 */
	private static String moveOn(MockHttpSession session, int workflowId, int assignment, int node, int term, int from) throws Exception {
		return text(post(session, "/workflownodeaction/onAction.erwin", "nodeId", "" + node, "nodeType", "S", "nodeName", "Review", "nodeStatus",
				"Run in review", "objectTypeId", AMMObjectTypes.BGM_TERM_ID, "objectId", "" + term, "oldWorkflowNodeId", "" + from, "oldWorkflowNodeName",
				"Run created", "oldWorkflowStatus", "Run created", "userMailAddrArray", "[]", "wfId", "" + workflowId, "wfgId", "" + assignment));
	}

	/** Runs an insert into a table without a generated key. */
	private static void execute(String sql, Object... params) throws Exception {
		// Each call opens its own pooled connection, and try-with-resources closes the statement
		// and connection even when the update fails.
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection(); java.sql.PreparedStatement pstm = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				// JDBC parameter indexes start at 1, so params[0] binds to the first "?".
				pstm.setObject(i + 1, params[i]);
			}
			pstm.executeUpdate();
		}
	}

	/** What the action answered: the text it wrote to the response, else its "responseText" for the response page. */
	private static String text(Exchange exchange) throws Exception {
		// The attribute is used only when the body is empty. For example, body "" with
		// responseText "true`" gives "true`", and a non-empty body wins even when the attribute is
		// set.
		Object responseText = exchange.attribute("responseText");
		return responseText != null && exchange.body().isEmpty() ? String.valueOf(responseText) : exchange.body();
	}
}
