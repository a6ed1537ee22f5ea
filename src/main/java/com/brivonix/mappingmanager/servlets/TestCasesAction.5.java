package com.brivonix.mappingmanager.servlets;

import com.ads.forms.TestCasesForm;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.XSSUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.servlet.http.HttpSession;

/**
 * Request handlers that add, view, edit and delete test case documents, and
 * that create and list test cases and their steps for a table.
 */
public class TestCasesAction extends ErwinAction<TestCasesForm> {

	
	/**
	 * Adds a new test case document for the selected test case and saves its
	 * details in the database.
	 */

	public String addTestCaseDocById() throws Exception {

		HttpSession session = request.getSession(false);
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		String loginId = ud.getUserId();

		// Get parameter values from request
		String type = request.getParameter("type");
		String testDocName = "";
		String testDocIntededUseDescr = "";
		String testDocOwner = "";
		String approvedBy = "";
		String approvalTime = "";
		String createdBy = "";
		String approvalReqdFlag = "";
		testDocName = model.getTestDocName();
		testDocIntededUseDescr = model.getTestDocIntededUseDescr();
		testDocOwner = model.getTestDocOwner();
		approvalTime = model.getTestDocApprovalDate();
		approvalReqdFlag = model.getApprovalFlag();
		String docLinkType = model.getDocumentLink();
		docLinkType = XSSUtil.sanitizeDocUri(docLinkType);
		// Only "1" means approval is required. Any other value, including null, is stored as "N".
		if ("1".equalsIgnoreCase(approvalReqdFlag))
			approvalReqdFlag = "Y";
		else
			approvalReqdFlag = "N";

		String mapId = model.getMapId();
		String projId = model.getProjectId();
		String autoCaseId = model.getTestCaseId();
		String docTypeId = model.getTableId();

		ProjectTestCasesHelper pth = new ProjectTestCasesHelper();

		String testDocType = "";

		approvedBy = model.getApprovedBy();

		String docStatus = model.getDocumentStatus();

		String saveFilePath = model.getSaveFilePath();

		// Fall back to the path of the file uploaded earlier in this session
		if (saveFilePath == null || saveFilePath.equals("") || saveFilePath.equals(" ")) {

			saveFilePath = (String) session.getAttribute("completePath");

		}

		// A value of "undefined" is treated the same as no file, so nothing is attached and the
		// document type stays empty.
		if (saveFilePath != null && !saveFilePath.trim().equals("") && !saveFilePath.equals("undefined")) {

			int index = saveFilePath.lastIndexOf(".");
			// The type is the text after the last dot, for example "report.docx" gives "docx".
			// With no dot, lastIndexOf returns -1 and the whole path becomes the type.
			testDocType = saveFilePath.substring(index + 1);
			boolean isFileExtensionOK = ApplicationUtil.checkFileExtension(saveFilePath);

			boolean isFileValid = ApplicationUtil.isAllowedFilePaths(saveFilePath);

			if (!isFileExtensionOK || !isFileValid) {
				request.setAttribute("responseText", "failure`" + "Invalid File Format");
				return "responsepage";
			}
		} else {
			saveFilePath = "";
		}

		// Approver and approval time are kept only for an "Approved" status. A null status throws
		// here, so the form must always send one.
		if (!docStatus.equalsIgnoreCase("Approved")) {

			approvedBy = "";
			approvalTime = null;
		}

		// When approval is not required, approval details are cleared and the status is forced to
		// "In Progress", overriding whatever the form sent.
		if (approvalReqdFlag.equalsIgnoreCase("N")) {

			approvedBy = "";
			approvalTime = null;
			docStatus = "In Progress";
		}

		if (testDocIntededUseDescr == null)
			testDocIntededUseDescr = "";

		if (testDocOwner == null)
			testDocOwner = "";

		if (approvedBy == null) {
			approvedBy = "";
		}

		if (approvalTime == null) {

			approvalTime = "";
		}

		createdBy = loginId;

		TestCaseDocVo testCaseDocVo = new TestCaseDocVo();

		testCaseDocVo.setTestDocName(testDocName);
		testCaseDocVo.setTestDocType(testDocType);
		testCaseDocVo.setTestDocIntededUseDescr(testDocIntededUseDescr);
		testCaseDocVo.setTestDocOwner(testDocOwner);

		testCaseDocVo.setMapId(mapId);
		testCaseDocVo.setProjId(projId);
		testCaseDocVo.setTableId(docTypeId);
		testCaseDocVo.setTestCaseId(autoCaseId);
		testCaseDocVo.setCreatedBy(createdBy);
		// The database stores the relative form of the path. The edit and delete handlers turn it
		// back into an absolute path before touching the file.
		testCaseDocVo.setAttachDoc(ApplicationUtil.getDocumentRelativePath(saveFilePath));
		testCaseDocVo.setApprovedBy(approvedBy);
		testCaseDocVo.setTestDocApprovalDate(approvalTime);
		testCaseDocVo.setDocumentStatus(docStatus);
		testCaseDocVo.setApprovalFlag(approvalReqdFlag);
		testCaseDocVo.setDocumentLink(docLinkType);
		RequestStatus reqStatus = pth.addTestCaseDoc(testCaseDocVo, type);

		if (reqStatus.isRequestSuccess()) {

			// The session path is cleared only after a successful save, so a retry after a failure
			// can still use the file uploaded earlier.
			session.removeAttribute("completePath");

			request.setAttribute("responseText", "success" + "`" + "Test Case Document " + " Successfully " + "Saved");

			return "responsepage";

		} else {

			// A "Create failed" message clears the upload attributes and goes to the error page.
			// Any other failure is returned to the caller with its message and status number,
			// separated by backticks.
			if (reqStatus.getStatusMessage().indexOf("Create failed") != -1) {
				session.removeAttribute("attach");
				session.removeAttribute("completePath");
				request.setAttribute("List", "dbfailure" + "`" + "Exception Occured to save Document");

				return "error";

			} else {

				request.setAttribute("responseText", "authfailure" + "`" + reqStatus.getStatusMessage() + "`"
						+ reqStatus.getStatusNumber());

				return "responsepage";
			}
		}

	}
	
	
	/**
	 * Gets the list of test case documents for the selected test case.
	 */

	public String getTestCaseDocs() throws Exception {

		String projectId = request.getParameter("projectId");

		String subId = request.getParameter("subId");

		String status1 = request.getParameter("status");

		String mode = request.getParameter("mode");

		String autoCaseId = request.getParameter("autoCaseId");

		String type = request.getParameter("type");

		ProjectTestCasesHelper pth = new ProjectTestCasesHelper();

		List<TestCaseDocVo> testDocsList = pth.getTestCaseDocs(autoCaseId, type);

		request.setAttribute("projId", projectId);
		request.setAttribute("subId", subId);

		request.setAttribute("status", status1);

		request.setAttribute("mode", mode);

		request.setAttribute("docLevel", type);

		request.setAttribute("testDocsList", testDocsList);
		// The list is also kept in the session so later requests in the same session can read it
		// without querying again.
		request.getSession(false).setAttribute("testDocsList", testDocsList);

		return "loadtestcasedocs";

	}

	
	/**
	 * Gets one test case document by its ID and shows its details on the screen.
	 */

	public String getTestCaseDocViewById() throws Exception {

		HttpSession session = request.getSession(false);

		String testCaseDocId = request.getParameter("docId");
		String status = request.getParameter("status");
		String mapId = request.getParameter("mapId");
		String projId = request.getParameter("projId");
		String mode = request.getParameter("mode");
		String docMode = request.getParameter("docMode");
		String type = request.getParameter("type");

		String autoCaseId = request.getParameter("autoCaseId");

		String sysEnvName = request.getParameter("sysEnvName");
		String tableName = request.getParameter("tableName");
		String systemId = request.getParameter("systemId");
		String typeTestCaseDoc = request.getParameter("type");
		String systemName = request.getParameter("systemName");
		String mapName = "";
		String projectName = "";
		String testCaseName="";
		String tableId="";

		ProjectTestCasesHelper pth = new ProjectTestCasesHelper();

		TestCasesForm testCaseDocsList = pth.getTestCaseDocDetailsId(testCaseDocId, type);

		testCaseDocsList.setMapId(mapId);
		testCaseDocsList.setDocMode(mode);

		// A missing project ID falls back to the "ProjectID" held in the session.
		if (projId == null || "".equals(projId))
			projId = (String) session.getAttribute("ProjectID");


		request.setAttribute("testCaseForm", testCaseDocsList);

		request.setAttribute("projectId", projId);
		request.setAttribute("mapId", mapId);

		request.setAttribute("autoCaseId", autoCaseId);

		request.setAttribute("status", status);

		request.setAttribute("mode", mode);
		request.setAttribute("mode", mode);

		// View mode skips the lookups of project, mapping, test case and table names, which only
		// the add or edit form displays.
		if ("view".equalsIgnoreCase(docMode)) {

			request.setAttribute("docMode", "view");

		} else {

			
			// A missing "type" parameter throws here when the document is not opened in view mode.
			if (typeTestCaseDoc.equalsIgnoreCase("project") || typeTestCaseDoc.equalsIgnoreCase("mapping")) {

				MappingHelper mh = new MappingHelper();

				if (projId != null && !projId.equals("-1") && !projId.equals(""))
					projectName = mh.getProjName(projId);

				if (mapId != null && !mapId.equals("-1") && !mapId.equals("")) {
					MappingVo mappingVo = mh.getMapSpecName(mapId, projId);

					// The displayed mapping name is the name with its version appended directly,
					// with no separator.
					mapName = mappingVo.getMappingName() + mappingVo.getMappingVersion();
				}
			
				request.setAttribute("mapId", mapId);
				request.setAttribute("projectId", projId);
				request.setAttribute("mapName", mapName);
				request.setAttribute("projectName", projectName);
			
			}
			
			
			if (autoCaseId != null && !autoCaseId.equals("-1") && !autoCaseId.equals("")) {
				testCaseName=pth.getTestCaseName(autoCaseId);
			
			}
			
			
			if(typeTestCaseDoc.equalsIgnoreCase("table")) {
				// The table ID is looked up only when table name, environment and system ID are
				// all present; otherwise it stays an empty string.
				if (tableName != null && !tableName.equals("-1") && sysEnvName != null && !sysEnvName.equals("") && systemId != null && !systemId.equals("")) {
					tableId=pth.getTableId(systemId,sysEnvName, tableName)+ "";
							}
		
				request.setAttribute("sysEnvName", sysEnvName);
				request.setAttribute("tableName", tableName);
				request.setAttribute("tableId", tableId);
				request.setAttribute("systemName", systemName);
				
				
			}
			request.setAttribute("testCaseName", testCaseName);
			request.setAttribute("docMode", "addOrEdit");

		}

		request.setAttribute("testCaseDocType", type);

		return "loadtestcasedocform";
	}


	/**
	 * Updates the details (name, status, approver, etc.) of an existing test case
	 * document.
	 */

	public String editTestCaseDocById() throws Exception {

		HttpSession session = request.getSession(false);

		String type = request.getParameter("type");

		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		String loginId = ud.getUserId();

		String testDocName = "";
		String testDocIntededUseDescr = "";
		String testDocOwner = "";

		testDocName = model.getTestDocName();
		testDocIntededUseDescr = model.getTestDocIntededUseDescr();
		testDocOwner = model.getTestDocOwner();
		String testDocId = request.getParameter("testCaseDocId");
		String mapId = model.getMapId();
		String projId = model.getProjectId();
		String autoCaseId = model.getTestCaseId();
		String docLinkType = model.getDocumentLink();
		docLinkType = XSSUtil.sanitizeDocUri(docLinkType);
		if (projId == null || "".equals(projId))
			projId = (String) session.getAttribute("ProjectID");

		String approvedBy = model.getApprovedBy();
		String approvalfalg = model.getApprovalFlag();

		if ("1".equalsIgnoreCase(approvalfalg))
			approvalfalg = "Y";
		else
			approvalfalg = "N";
		String testDocType = "";
		String docStatus = model.getDocumentStatus();
		// The saved path comes back as a relative path, so it is resolved to an absolute path
		// before the checks and the file comparison below.
		String attachdoc = ApplicationUtil.getDocumentAbsolutePath(model.getSaveFilePath());
		if (attachdoc == null || attachdoc.trim().isEmpty()) {
			attachdoc = (String) session.getAttribute("completePath");

		}

		if (attachdoc != null && !attachdoc.trim().equals("") && !attachdoc.equals("undefined")) {

			int index = attachdoc.lastIndexOf(".");
			testDocType = attachdoc.substring(index + 1);

			boolean isFileExtensionOK = ApplicationUtil.checkFileExtension(attachdoc);

			boolean isFileValid = ApplicationUtil.isAllowedFilePaths(attachdoc);

			if (!isFileExtensionOK || !isFileValid) {
				request.setAttribute("responseText", "failure`" + "Invalid File Format");
				return "responsepage";
			}
		} else {
			attachdoc = "";
		}

		String approvalTime = model.getTestDocApprovalDate();

		if (!docStatus.equalsIgnoreCase("Approved")) {

			approvedBy = "";
			approvalTime = null;
		}

		if (approvalfalg.equalsIgnoreCase("N")) {

			approvedBy = "";
			approvalTime = null;
			// Unlike the add handler, an edit without required approval stores an empty status
			// rather than "In Progress".
			docStatus = "";

		}

		String modifiedBy = loginId;

		TestCaseDocVo testCaseDocVo = new TestCaseDocVo();

		testCaseDocVo.setTestDocName(testDocName);
		testCaseDocVo.setTestDocType(testDocType);
		testCaseDocVo.setTestDocIntededUseDescr(testDocIntededUseDescr);
		testCaseDocVo.setTestDocOwner(testDocOwner);
		testCaseDocVo.setTestDocId(testDocId);

		testCaseDocVo.setTestCaseId(autoCaseId);
		testCaseDocVo.setTestDocApprovalDate(approvalTime);
		testCaseDocVo.setLastModifiedBy(modifiedBy);
		testCaseDocVo.setAttachDoc(ApplicationUtil.getDocumentRelativePath(attachdoc));
		testCaseDocVo.setApprovedBy(approvedBy);
		testCaseDocVo.setDocumentStatus(docStatus);
		testCaseDocVo.setApprovalFlag(approvalfalg);
		testCaseDocVo.setDocumentLink(docLinkType);
		ProjectTestCasesHelper pth = new ProjectTestCasesHelper();

		boolean flag = pth.updateTestCaseDoc(testCaseDocVo, type);

		if (flag) {

			// The previous file is deleted only after the database update succeeds, so a failed
			// update never loses the file still referenced.
			String prevTestDocObj = ApplicationUtil
					.getDocumentAbsolutePath(request.getParameter("prevTestDocObj"));

			if (prevTestDocObj != null && !prevTestDocObj.equals("")) {

				// If new file is attached, need to delete the previous referred document
				if (!prevTestDocObj.equalsIgnoreCase(attachdoc)
						&& ApplicationUtil.checkFileExtension(prevTestDocObj)
						&& ApplicationUtil.isAllowedFilePaths(prevTestDocObj)) {
					
					File fileObj = new SaferFile(prevTestDocObj);
					if (fileObj != null && fileObj.exists()) {

						if (!fileObj.delete()) {
							// A failed delete is only logged; the update is still reported as
							// successful.
							TransformationServlet.logger.debug("Failed to delete file");
						}
					}
				}

			}

			request.setAttribute("responseText", "success`Test Case Document Successfully Updated");

			request.setAttribute("context", "project");

			session.removeAttribute("attach");
			session.removeAttribute("completePath");

			request.setAttribute("mapId", mapId);
			request.setAttribute("projId", projId);

			request.setAttribute("autoCaseId", autoCaseId);

			request.setAttribute("status", "Active");

			return "responsepage";

		} else {
			session.removeAttribute("completePath");
			request.setAttribute("responseText", "Test Case Details Update Failed");

			return "responsepage";

		}

	}


	/**
	 * Deletes the selected test case document from the database and from the file
	 * system.
	 */

	public String deleteTestCaseDoc() throws Exception {

		request.getSession(false);

		String docId = request.getParameter("docId");

		String autoCaseId = request.getParameter("autoCaseId");

		String type = request.getParameter("docType");
		ProjectTestCasesHelper pth = new ProjectTestCasesHelper();
		// The file path is read before the database row is deleted, because the row is what
		// records the path.
		String fileName = ApplicationUtil.getDocumentAbsolutePath(pth.getTestCaseDocURL(autoCaseId, docId, type));

		boolean flag = pth.deleteTestCaseDoc(autoCaseId, docId, type);
		// A null path is reported as a failure even when the database row was already deleted.
		if (fileName != null) {
			if (flag) {

				File f = new SaferFile(fileName);
				if (f.exists()) {

					if (!f.delete()) {

						TransformationServlet.logger.debug("Failed to delete file");
					}

				}

				request.setAttribute("responseText", "success`Selected document is deleted successfully");
				return "responsepage";

			} else {
				request.setAttribute("responseText", "Failed to delete the document");
				return "responsepage";

			}
		} else {
			request.setAttribute("responseText", "Failed to delete the document");
			return "responsepage";

		}

	}

	/**
	 * Loads the "New Test Case" form so the user can enter test case details.
	 */
	public String loadNewTestCaseForm() throws Exception {
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		String tableName = request.getParameter("tableName");
		String tableId = request.getParameter("tableId");
		String objectTypeId = request.getParameter("objectTypeId");
		ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
		int intTableId = 0;
		// An explicit table ID takes priority. Otherwise the ID is looked up from system,
		// environment and table name. A non-numeric ID or objectTypeId throws
		// NumberFormatException.
		if (!ApplicationUtil.isNullOrEmpty(tableId)) {
			intTableId = Integer.parseInt(tableId);
		} else {
			intTableId = projTestcasesHelper.getTableId(systemId, sysEnvName,
					tableName);
		}

		HashMap dataList = projTestcasesHelper.getSlctedIdNamesAndTablesData(intTableId, Integer.parseInt(objectTypeId));
		ArrayList testCaseNamesList = (ArrayList) dataList.get("testCaseNamesList");
		HashMap testcaseTypeTblData = (HashMap) dataList.get("testcaseTypeTblData");
		HashMap vldtionTypeTblData = (HashMap) dataList.get("vldtionTypeTblData");

		StringBuilder testCaseNames = new StringBuilder("");
		for (Object obj : testCaseNamesList) {
			String name = obj.toString();
			// Each name is prefixed with a comma, so the result starts with one, for example "A"
			// and "B" give ",A,B". An empty list gives "".
			testCaseNames.append(",").append(name);
		}

		request.setAttribute("testCaseNamesList", testCaseNames.toString());
		request.setAttribute("testcaseTypeTblData", testcaseTypeTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("tableId", intTableId);

		return "loadtestcaseform";

	}


	/**
	 * Saves a new table test case entered by the user and returns the new test case
	 * ID.
	 */

	public String addTableTestCase() throws Exception {

		HttpSession session = request.getSession(false);

		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		String loginUser = ud.getUserId();
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		String tableName = request.getParameter("tableName");
		TestCasesVo testCasesVo = new TestCasesVo();

		testCasesVo.setTestCaseLabel(model.getTestCaseLabel().trim());
		testCasesVo.setTestCaseName(model.getTestCaseName().trim());
		// An empty test type is stored as null rather than as an empty string.
		testCasesVo.setTestCaseTypeId(
				model.getTestTypeName().equals("") ? null : model.getTestTypeName());
		testCasesVo.setTestSQLScript(model.getTestSQLScript());
		testCasesVo.setDescription(model.getDescription());
		testCasesVo.setTestCaseActualResult(model.getTestCaseActualResult());
		testCasesVo.setTestCaseExpectedResult(model.getTestCaseExpectedResult());
		testCasesVo.setTestCaseComments(model.getTestCaseComments());
		testCasesVo.setCreatedBy(loginUser);

		ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();

		int intTableId = 0;

		if (!ApplicationUtil.isNullOrEmpty(model.getTableId())) {
			intTableId = Integer.parseInt(model.getTableId());
		} else {
			intTableId = projTestcasesHelper.getTableId(systemId, sysEnvName,
					tableName);
		}
		RequestStatus requestStatus = projTestcasesHelper.insertTableTestCase(testCasesVo, intTableId);
		if (requestStatus.isRequestSuccess()) {

			// On success the helper returns the new test case ID as an Integer. The response is
			// "success,<id>", for example "success,42".
			int testCasdId = (Integer) requestStatus.getUserObject();
			request.setAttribute("responseText", "success," + testCasdId);
		} else {

			request.setAttribute("responseText", "failure," + requestStatus.getStatusMessage());

		}

		return "responsepage";

	}


	/**
	 * Loads the "New Test Step" form so the user can add steps to a test case.
	 */

	public String loadTestStepForm() throws Exception {

		ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
		// Zero for both IDs is passed because only the status and validation type tables are
		// needed for the step form.
		HashMap dataList = projTestcasesHelper.getSlctedIdNamesAndTablesData(0, 0);
		HashMap statusTblData = (HashMap) dataList.get("statusTblData");
		HashMap vldtionTypeTblData = (HashMap) dataList.get("vldtionTypeTblData");
		request.setAttribute("statusTblData", statusTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("tableId", request.getParameter("tableId"));
		return "loadteststepform";

	}


	/**
	 * Saves a new test step entered by the user and adds it to the test case.
	 */
	
	public String addTestStep() throws Exception {

		HttpSession session = request.getSession(false);

		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		String loginUser = ud.getUserId();
		String testCaseId = request.getParameter("testCaseId");

		TestCasesVo testCasesVo = new TestCasesVo();
		testCasesVo.setStepName(model.getStepName().trim());
		testCasesVo.setStepDescription(model.getStepDescription());
		testCasesVo.setActualResult(model.getActualResult());
		testCasesVo.setExpectedResult(model.getExpectedResult());
		testCasesVo.setTestStepComments(model.getTestStepComments());
		// An empty validation type is stored as null.
		testCasesVo.setValidationTypeId(
				model.getValidationStepType().equals("") ? null : model.getValidationStepType());

		testCasesVo.setTestCaseId(testCaseId);
		testCasesVo.setCreatedBy(loginUser);

		testCasesVo.setObjectId(model.getTableId());

		ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();

		RequestStatus requestStatus = projTestcasesHelper.insertTestStep(testCasesVo);
		if (requestStatus.isRequestSuccess()) {

			request.setAttribute("responseText", "success");
		} else {

			request.setAttribute("responseText", "failure," + requestStatus.getStatusMessage());

		}

		return "responsepage";

	}


	/**
	 * Gets the list of table test cases for the grid and sends them back to the
	 * screen.
	 */

	public String loadTableTestCasestoGrid() throws Exception {
		
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		String tableName = request.getParameter("tableName");
		String objectTypeId = request.getParameter("objectTypeId");
		
		String tableId = request.getParameter("tableId");
		int intTableId = 0;

		ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
		// The client may send the literal "undefined" when it has no table ID. In that case the ID
		// is looked up by name.
		if (null == tableId || tableId.equalsIgnoreCase("undefined")) {
			intTableId = projTestcasesHelper.getTableId(systemId, sysEnvName,
					tableName);
		} else {
			intTableId = Integer.parseInt(tableId);
		}

		List testcasesList = projTestcasesHelper.loadTableTestCasestoGrid(intTableId,Integer.parseInt(objectTypeId));

		request.setAttribute("testcasesList", testcasesList);

		return "loadtestcasestogrid";

	}



}
