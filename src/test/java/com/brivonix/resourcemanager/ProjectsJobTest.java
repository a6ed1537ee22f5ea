/*
 * Drives the project, project member, project document, role group and user actions with POST
 * requests in a logged-in administrator session. After each call it checks what the action put in
 * the request and what the database rows hold. Each test seeds its own rows with insert, or with
 * update where no generated id is needed, and gives them its own names. Most answers checked here
 * are backtick-separated texts in the responseText attribute, and their first field tells success
 * or refusal.
 */
package com.brivonix.resourcemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.util.ADSConnectionPool;
import com.zalnorex.mm.util.MailTestServer;
import com.zalnorex.mm.util.StrutsTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 1, resource manager: projects, project users, project documents and role groups through struts-corejobs.xml. */
public class ProjectsJobTest extends StrutsTestBase {

	/**
	 * The page the projects tree forwards to; only the forward target is compared, since the mock
	 * response just records it.
	 */
	private static final String VIEW = "/WEB-INF/jsp/core/view.jsp";

	@Test
	public void administratorListsEditsAndChecksAProjectBeforeDeletingIt() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The project is seeded directly, and the id insert returns also sets the document id,
		// 7000 + projectId: a project with id 12 gets document 7012.
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, PROJ_DESCR, ETL_TOOL, CREATED_BY, LAST_MODIFIED_BY) VALUES ('Warehouse', 'dw', 'INFORMATICA_PSEUDOCODE', 'admin', 'admin')");
		insert("INSERT INTO PROJECT_DOCUMENTS (PROJ_DOC_ID, PROJ_ID, PROJ_DOC_NAME, CREATED_BY) VALUES (?, ?, 'Charter', 'admin')", 7000 + projectId, projectId);

		// option=resource asks for the tree; projectsList holds ProjectDetailsVo entries, and the
		// seeded name must be one of them.
		Exchange tree = post(session, "/projects/projectsTree.erwin", "option", "resource");
		assertEquals(VIEW, tree.response.getForwardedUrl());
		List<?> projects = (List<?>) tree.attribute("projectsList");
		assertTrue(projects.stream().anyMatch(p -> "Warehouse".equals(((ProjectDetailsVo) p).getProjName())));

		Exchange details = post(session, "/projects/loadProjectDetails.erwin", "projectId", "" + projectId);
		assertEquals("Warehouse", details.attribute("projectName"));

		// The name is sent with spaces around it and the description with an HTML
		// non-breaking-space entity; the two reads below expect the name trimmed to Warehouse 2
		// and the entity turned into a plain space.
		Exchange edit = post(session, "/projects/editProjectDetails.erwin", "projectId", "" + projectId, "projectName", " Warehouse 2 ",
				"projectDescription", "the&nbsp;warehouse", "projectETL", "INFORMATICA_PSEUDOCODE", "showNullValue", "Y");
		// The response text is passed as the assertion message too, so a failing run shows what
		// the action answered.
		assertTrue(String.valueOf(edit.attribute("responseText")), String.valueOf(edit.attribute("responseText")).startsWith("true`"));
		assertEquals("Warehouse 2", value("SELECT PROJ_NAME FROM PROJECT WHERE PROJ_ID = ?", projectId));
		assertEquals("the warehouse", value("SELECT PROJ_DESCR FROM PROJECT WHERE PROJ_ID = ?", projectId));

		// documents $ active mappings $ subjects
		Exchange canDelete = post(session, "/projects/canDeleteProject.erwin", "projectId", " " + projectId + " ");
		// The id was sent padded with spaces and is still found; the one document seeded above
		// gives the 1 in the first field.
		assertEquals("1$0$0", canDelete.attribute("responseText"));
	}

	@Test
	public void newProjectsAndDocumentsAreRefusedWhileTheLicenceDoesNotAllowThem() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// An empty projectETL is sent; the null read of the project by name shows the refusal came
		// before any row was written.
		Exchange project = post(session, "/projects/saveProject.erwin", "projectName", "Refused", "projectDescription", "x", "projectETL", "");
		assertTrue(String.valueOf(project.attribute("responseText")),
				String.valueOf(project.attribute("responseText")).startsWith("authfailure`New Project cannot be created"));
		assertNull(value("SELECT PROJ_ID FROM PROJECT WHERE PROJ_NAME = 'Refused'"));

		// The project for the document is seeded directly, since the action above cannot create
		// one.
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Docs', 'admin')");
		Exchange document = post(session, "/projectdocuments/addProjectDocument.erwin", "projectId", "" + projectId,
				"projectDocName", "Spec", "projectDocApprovalFlag", "0");
		// The whole text is compared: refusal marker, message and a trailing 500 field.
		assertEquals("authfailure`New Project Document cannot be created. Please contact your Administrator`500", document.attribute("responseText"));
		assertNull(value("SELECT PROJ_DOC_ID FROM PROJECT_DOCUMENTS WHERE PROJ_ID = ?", projectId));
	}

	@Test
	public void projectMembersFollowTheSelectionAndTakeTheirRole() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Members', 'admin')");
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES ('jane', 'Jane', 'admin')");
		// jane is a member before the call, so the test can show that a selection without her
		// removes her.
		insert("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID, CREATED_BY) VALUES (?, 'jane', 'admin')", projectId);

		// the selection replaces the members: jane leaves, admin joins with his role
		Exchange add = post(session, "/projectusers/addProjectUserById.erwin", "projectId", "" + projectId, "allUsers", ADMIN);
		assertTrue(String.valueOf(add.attribute("responseText")).startsWith("true`"));
		assertNull(value("SELECT USER_ID FROM PROJECT_RESOURCES WHERE PROJ_ID = ? AND USER_ID = 'jane'", projectId));
		// The request sends only the user id, so the ASSIGNED_ROLE value is filled in by the
		// action itself.
		assertEquals("Administrator", value("SELECT ASSIGNED_ROLE FROM PROJECT_RESOURCES WHERE PROJ_ID = ? AND USER_ID = ?", projectId, ADMIN));

		Exchange view = post(session, "/projectusers/loadProjectUserDetailsView.erwin", "projectId", "" + projectId, "projectUserId", ADMIN);
		// the member's full name as the users' table holds it now (other tests rename the administrator)
		assertEquals(value("SELECT USER_FULL_NAME FROM USERS WHERE USER_ID = ?", ADMIN),
				((java.util.Map<?, ?>) view.attribute("projectUserDetails")).get("USER_FULL_NAME"));

		// This action takes the member as userId, where the view took projectUserId; afterwards
		// the project has no members, since jane was already removed.
		Exchange delete = post(session, "/projectusers/deleteProjectUser.erwin", "projectId", "" + projectId, "userId", ADMIN);
		assertTrue(String.valueOf(delete.attribute("responseText")).startsWith("true`"));
		assertNull(value("SELECT USER_ID FROM PROJECT_RESOURCES WHERE PROJ_ID = ?", projectId));
	}

	@Test
	public void aDeletedRoleGroupStaysPassiveUntilItIsUndone() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The name is sent with spaces around it; the later passive and undo calls find the group
		// by the trimmed name Stewards.
		Exchange saved = post(session, "/rolesgroupsaction/saveRoleGroup.erwin", "name", " Stewards ", "description", "data stewards",
				"enable", "true", "displayOrder", "5");
		String text = String.valueOf(saved.attribute("responseText"));
		assertTrue(text, text.startsWith("success`"));
		// The answer reads success`<id>…, so its second field is the new group's id, which every
		// later call uses.
		String groupId = text.split("`")[1];
		// Although displayOrder 5 was sent, the stored order is expected to be 1; the CAST to INT
		// lets the read be compared with the text 1.
		assertEquals("1", value("SELECT CAST(DISPLAY_ORDER AS INT) FROM ROLES_GROUPS WHERE RG_ID = ?", groupId));

		// The Administrator role's RO_ID is looked up rather than written in, and is sent as a
		// one-element JSON array in roleIds.
		String adminRole = value("SELECT RO_ID FROM SECURITY_ROLES WHERE ROLE_NAME = 'Administrator'");
		Exchange roles = post(session, "/rolesgroupsaction/saveRolesbyGroup.erwin", "id", groupId, "name", "Stewards",
				"description", "data stewards", "enable", "true", "displayOrder", "1", "roleIds", "[\"" + adminRole + "\"]");
		assertEquals("success`Updated Successfully", roles.attribute("responseText"));
		Exchange assigned = post(session, "/rolesgroupsaction/getRolesByGroup.erwin", "id", groupId);
		assertTrue(String.valueOf(assigned.attribute("responseText")).contains("\"" + adminRole + "\""));

		// Deleting keeps the row: the group drops out of getAllRoleGroups but is still found as
		// passive by name, and undo brings back the same id.
		Exchange deleted = post(session, "/rolesgroupsaction/deleteRolesGroup.erwin", "id", groupId);
		assertEquals("success`Roles Group Deleted Successfully", deleted.attribute("responseText"));
		assertTrue(!String.valueOf(post(session, "/rolesgroupsaction/getAllRoleGroups.erwin").attribute("responseText")).contains("Stewards"));
		Exchange passive = post(session, "/rolesgroupsaction/isRolesGroupExistsAsPassive.erwin", "name", "Stewards");
		assertEquals("true`true", passive.attribute("responseText"));
		Exchange undone = post(session, "/rolesgroupsaction/undoRolesGroup.erwin", "name", "Stewards");
		assertEquals("success`" + groupId + "`Roles Group Reactivated Successfully", undone.attribute("responseText"));
	}

	@Test
	public void aResetPasswordIsMailedToTheUserAndLetsHimIn() throws Exception {
		// The mail server is started before the reset so the reset mail is captured and can be
		// read back.
		MailTestServer.start();
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_EMAIL_ADDR, DEFAULT_ROLE, CREATED_BY) VALUES ('resetme', 'Reset Me', 'resetme@localhost', 'Administrator', 'admin')");

		Exchange reset = post(loggedInSession(ADMIN), "/users/changeUserPassword.erwin", "userId", "resetme", "actionType", "RESET");
		assertEquals("true", reset.attribute("responseText"));
		String mail = MailTestServer.text(MailTestServer.received(1)[0]);
		// The captured mail reads as the recipient in brackets, the subject and the HTML body,
		// joined by bars; the new password comes right after this prefix.
		String prefix = "[resetme@localhost]|Your password has been reset|<p>Hello Reset Me,</p><p>Your password has been reset. Your new password is: ";
		assertTrue(mail, mail.startsWith(prefix));
		// The password is what lies between the prefix and the closing </p>; a body ending in is:
		// abc</p> gives abc.
		String password = mail.substring(prefix.length(), mail.length() - "</p>".length());
		// validateOldPassword takes the password Base64-encoded and is called from a fresh
		// administrator session, the same way the reset was.
		assertEquals("true", post(loggedInSession(ADMIN), "/users/validateOldPassword.erwin", "userId", "resetme", "oldPwd", com.quarazo.util.Base64Util.encodeToString(password)).attribute("responseText"));
	}

	@Test
	public void aUserWithAnOpenWorkflowTaskIsNotDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES ('tasked', 'Tasked', 'admin')");
		update("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('tasked', '1')");
		// The assignment sits at node 3, and the user row also names node 3, so tasked is the user
		// holding that task.
		int assignment = insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID, WFN_ID) VALUES (1, 1, 1, 3)");
		insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT_USERS (WFG_ID, WFN_ID, USER_ID) VALUES (?, 3, 'tasked')", assignment);

		Exchange refused = post(session, "/users/deleteUser.erwin", "userId", "tasked");
		// A refusal answers with an empty first field, so the text begins with the backtick, and
		// the user row stays.
		assertTrue(String.valueOf(refused.attribute("responseText")).startsWith("`"));
		assertEquals("tasked", value("SELECT USER_ID FROM USERS WHERE USER_ID = 'tasked'"));

		// once the task moved on to another node the user can go
		update("UPDATE ADS_WORKFLOW_ASSIGNMENT SET WFN_ID = 4 WHERE WFG_ID = ?", assignment);
		Exchange deleted = post(session, "/users/deleteUser.erwin", "userId", "tasked");
		assertEquals("true`User deleted successfully.", deleted.attribute("responseText"));
		assertNull(value("SELECT USER_ID FROM USERS WHERE USER_ID = 'tasked'"));
		assertNull("his roles go with him", value("SELECT ROLE_ID FROM USER_ASSIGNED_ROLES WHERE USER_ID = 'tasked'"));
	}


	@Test
	public void aProjectDocumentIsDownloadedFromTheDocumentStore() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Downloads', 'admin')");
		// The file is written under the documents base path in Projects/Downloads to match the
		// PROJECT_DOC_OBJECT path stored below; mkdirs creates the folders when they are absent.
		java.io.File folder = new java.io.File(com.brivonix.util.ApplicationUtil.getDocumentsBasePath(), "Projects" + java.io.File.separator + "Downloads");
		folder.mkdirs();
		java.nio.file.Files.write(new java.io.File(folder, "charter.txt").toPath(), "the charter".getBytes("UTF-8"));
		// Document ids are 8000 + projectId, and the second one, docId + 1, points to gone.txt,
		// which is never written.
		int docId = 8000 + projectId;
		insert("INSERT INTO PROJECT_DOCUMENTS (PROJ_DOC_ID, PROJ_ID, PROJ_DOC_NAME, PROJECT_DOC_OBJECT, CREATED_BY) VALUES (?, ?, 'Charter', ?, 'admin')",
				docId, projectId, "/Projects/Downloads/charter.txt");
		insert("INSERT INTO PROJECT_DOCUMENTS (PROJ_DOC_ID, PROJ_ID, PROJ_DOC_NAME, PROJECT_DOC_OBJECT, CREATED_BY) VALUES (?, ?, 'Gone', ?, 'admin')",
				docId + 1, projectId, "/Projects/Downloads/gone.txt");

		String projectType = com.ads.api.beans.common.AMMObjectTypes.MM_PROJECT_ID;
		// objectTypeId tells the download what kind of object documentId belongs to; the body must
		// be the file's content.
		Exchange download = post(session, "/downloadservlet/downloadSysMgrCsv.erwin", "documentId", "" + docId, "objectTypeId", projectType);
		assertEquals("the charter", download.body());
		Exchange missing = post(session, "/downloadservlet/downloadSysMgrCsv.erwin", "documentId", "" + (docId + 1), "objectTypeId", projectType);
		// A missing file still yields a body, an HTML message holding a line break, and not an
		// exception.
		assertTrue(missing.body(), missing.body().contains("<br>"));
	}

	@Test
	public void aUserSavedWithNoRoleSelectedKeepsHisOwnRoles() throws Exception {
		// The role and the user's assigned role are seeded with update, since neither needs a
		// generated id.
		update("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES ('com.ads.roles.Keeper', 'Keeper', 'DI')");
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, DEFAULT_ROLE, USER_TYPE, CREATED_BY) VALUES ('keeper', 'Keeper', 'Keeper', 'DI', 'admin')");
		update("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('keeper', 'com.ads.roles.Keeper')");

		// hidden is sent empty, which stands for no role picked on the form; a successful save
		// answers with the user id and a backtick.
		Exchange saved = post(loggedInSession(ADMIN), "/users/updateUser.erwin", "userId", "keeper", "userFullName", "Keeper", "userEmailAddress", "",
				"userCompanyTilte", "", "userMobileNo", "", "userTelephoneNo", "", "userAlternateNo", "", "userReportToMgrName", "", "userCompany", "",
				"userDefaultRole", "Keeper", "userReadOnly", "N", "hidden", "", "userLanguage", "English_en_US", "userType", "DI", "isUserImageUploaded", "false");
		assertTrue(String.valueOf(saved.attribute("responseText")), String.valueOf(saved.attribute("responseText")).startsWith("keeper`"));
		// ORDER BY makes the first row read deterministic; the user's own role must still be
		// assigned after the save.
		assertEquals("com.ads.roles.Keeper", value("SELECT ROLE_ID FROM USER_ASSIGNED_ROLES WHERE USER_ID = 'keeper' ORDER BY ROLE_ID"));
	}

	@Test
	public void aProjectDocumentWithoutAnApprovalDateIsUpdated() throws Exception {
		// The DAO is called directly, without a session or an action; the Document carries only
		// the id, a new name and the last modifier, and no approval date.
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Unapproved', 'admin')");
		insert("INSERT INTO PROJECT_DOCUMENTS (PROJ_DOC_ID, PROJ_ID, PROJ_DOC_NAME, CREATED_BY) VALUES (?, ?, 'Draft', 'admin')", 9000 + projectId, projectId);
		com.ads.api.beans.common.Document draft = new com.ads.api.beans.common.Document().setDocumentId(9000 + projectId)
				.setDocumentName("Draft 2").setAuditHistory(new com.ads.api.beans.common.AuditHistory().setLastModifiedBy("admin"));
		assertTrue(new com.brivonix.resourcemanager.dao.ProjectResourcesDao().updateProjectDocument(draft).isRequestSuccess());
		assertEquals("Draft 2", value("SELECT PROJ_DOC_NAME FROM PROJECT_DOCUMENTS WHERE PROJ_DOC_ID = ?", 9000 + projectId));
	}

	/**
	 * Runs one statement and binds each of params to the placeholder at its position (JDBC counts
	 * from 1); try-with-resources closes the statement and the connection even when executeUpdate
	 * throws.
	 */
	private static void update(String sql, Object... params) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement pstm = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			pstm.executeUpdate();
		}
	}
}
