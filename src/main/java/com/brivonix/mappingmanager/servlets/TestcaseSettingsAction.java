/*
 * Manages test case type names: it loads one for the edit dialog, adds, edits and deletes them,
 * lists them in a grid, and writes the bare names as JSON. Each method creates a
 * ProjectTestCasesHelper to do the data work. Add, edit and delete report through "responseText"
 * as "<success>`<description>", taken from the helper's RequestStatus and rendered by
 * "responsepage". Add and edit copy the type name and published flag from the bound form and stamp
 * the session user as creator.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.forms.TestCasesForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.json.JSONArray;

/**
 * $Desc This class do the job for Project Testcase Typenames $.
 */

public class TestcaseSettingsAction extends ErwinAction<TestCasesForm> {

	private static final String TESTCASETYPENAME = "testcasetypename";

	private static final String TESTCASETYPENAMEGRID = "testcasetypenamegrid";

	/**
	 * Load Project Testcase Typenames by current testcase typename
	 */
	public String loadTestcaseTypenameById() throws Exception {
		String viewType = request.getParameter("viewType");
		TestCasesVo testCasesVo = new TestCasesVo();
		String oldTestcaseTypename = request.getParameter("oldTestcaseTypename");
		
		ProjectTestCasesHelper testcaseTypenameHelper = new ProjectTestCasesHelper();
		// Only "edit" (any case) loads the existing entry; any other viewType, including null,
		// leaves an empty TestCasesVo, so the dialog opens blank.
		if ("edit".equalsIgnoreCase(viewType)) {
			testCasesVo = testcaseTypenameHelper.loadTestcaseTypenameById(oldTestcaseTypename);
			request.setAttribute("oldTestcaseTypename",oldTestcaseTypename);
		}
		
		request.setAttribute("testCasesVo", testCasesVo);
		request.setAttribute("viewType", viewType);
		return TESTCASETYPENAME;
	}

	/**
	 * Add new Project Typenames
	 */
	public String addTestcaseTypename() throws Exception {
		HttpSession session = request.getSession(false);
		// Needs an existing session holding "userDetails", since getSession(false) returns null
		// when there is none.
		String loginUser = ((UserDetails) session.getAttribute("userDetails"))
				.getUserId();
	
		
		
		TestCasesVo testCasesVo = new TestCasesVo();
		testCasesVo.setTestTypeName(model.getTestTypeName());
		testCasesVo.setIsPublished(model.getIsPublished());
		
		ProjectTestCasesHelper testcaseTypenameHelper = new ProjectTestCasesHelper();
		testCasesVo.setCreatedBy(loginUser);
		RequestStatus requestStatus = testcaseTypenameHelper.addTestcaseTypename(testCasesVo);
			
		// A success with description "Saved" gives the reply "true`Saved".
		request.setAttribute("responseText", requestStatus.isRequestSuccess()
				+ "`" + requestStatus.getStatusDescription());
		return "responsepage";
	}
	
	/**
	 * Edit Existing Project Typenames
	 */
	public String editTestcaseTypename() throws Exception {
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails"))
				.getUserId();
		TestCasesVo testCasesVo = new TestCasesVo();
		testCasesVo.setTestTypeName(model.getTestTypeName());
		testCasesVo.setIsPublished(model.getIsPublished());
		ProjectTestCasesHelper testcaseTypenameHelper = new ProjectTestCasesHelper();
		testCasesVo.setCreatedBy(loginUser);
		// The name being replaced comes from the "hiddenValue" parameter, separate from the new
		// name on the form, so a rename sends both.
		String editTestcaseTypename  = request.getParameter("hiddenValue");
		RequestStatus requestStatus = testcaseTypenameHelper.editTestcaseTypename(testCasesVo,editTestcaseTypename);
		request.setAttribute("responseText", requestStatus.isRequestSuccess()
				+ "`" + requestStatus.getStatusDescription());
		return "responsepage";
	}
	

	/**
	 * Delete Existing Project Typenames
	 */
	public String deleteTestCaseTypeNameById() throws Exception {
		// Deletion is keyed by the "testCaseTypeId" parameter, passed on as a string.
		String deleteTestcaseTypenameId = request.getParameter("testCaseTypeId");
		ProjectTestCasesHelper testcaseTypenameHelper = new ProjectTestCasesHelper();
		RequestStatus requestStatus = testcaseTypenameHelper.deleteTestCaseTypeNameById(deleteTestcaseTypenameId);
		request.setAttribute("responseText", requestStatus.isRequestSuccess()
				+ "`" + requestStatus.getStatusDescription());
		return "responsepage";
	}
	
	/**
	 * @desc load Project Testcase Typenames grid
	 * @return
	 * @throws Exception
	 */
	public String loadTestCaseTypeNameGrid() throws Exception {
		ProjectTestCasesHelper testcaseTypenameHelper = new ProjectTestCasesHelper();
		List<TestCasesVo> testcasetypenamesList  = testcaseTypenameHelper.loadTestCaseTypeNameGrid();
		request.setAttribute("testcasetypenamesList", testcasetypenamesList);
		return TESTCASETYPENAMEGRID;
	}
	
	/**
	 * @desc writes the test case type names as a JSON array to the response
	 * @return
	 * @throws Exception
	 */
	public String getTestCaseTypeNames() throws Exception {
		ProjectTestCasesHelper testcaseTypenameHelper = new ProjectTestCasesHelper();
		List<String> testCaseTypeNames = testcaseTypenameHelper
				.getTestCaseTypeNames();
		// Each name becomes one string element of the array, e.g. ["Unit","Smoke"].
		JSONArray testCaseTypeNamesJSON = new JSONArray(testCaseTypeNames);
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(testCaseTypeNamesJSON.toString());
		// The writer is closed after printing and null is returned, so no view adds output.
		printWriterObj.close();
		return null;
	}
}
