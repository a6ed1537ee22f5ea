package com.brivonix.testmanager.action;

import com.ads.forms.TestCasesForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.json.JSONArray;

/**
 * This class provides functionality of testmanager action of Automation.
 * 
 */

public class TestManagerAction extends ErwinAction<TestCasesForm> {
   /**
    * These values are returned as result names by the methods below, so renaming one changes the
    * result the caller receives.
    */
   private static final String SUCCESS = "success";
   private static final String TESTMANAGER = "testmanager";
   private static final String LOADPROJECTTREEXML = "loadprojecttreexml";
   private static final String PROJECTSLISTINGGRIDXML = "projectslistinggridxml";
   private static final String PROJECTTESTCASESGRID = "projecttestcasesgrid";
   private static final String TESTCASEOVERVIEWFORM = "testcaseoverviewform";
   private static final String VALIDATIONSTEPSGRID = "validationstepsgrid";
   private static final String LOADTESTCASEDOCS = "loadtestcasedocdetails";
   private static final String VIEWTESTSTEPDETAILS = "viewvalidationdetails";
   private static final String COMBOXML = "comboxml";
   private static final String VIEWTESTCASEDOCDETAILS = "viewtestcasedocdetails";
   private static final String LOADUSERTESTCASESTOGRID = "loadusertestcasestogrid";
   /**
    * testManager compares this value case-insensitively.
    */
   private static final String ACTIVE = "active";
   
	
	/**
   * This method checks whether the session is active or not.
   * 
   * @return String returns active if a user is logged in, otherwise login.
   */
  @Override
  public String checkSessionAndUser() {
     // getSession(false) never creates a session, so a request with no session is treated as
     // logged out.
     HttpSession session = request.getSession(false);
     try {
        if ( session == null ) {
           request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US",
              "com.ads.mm.stb.alert.plsloginagin"));
           return "login";
        }
        else {
           // A session that has no userDetails attribute is also treated as logged out, with the
           // same message.
           UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
           if ( userDetails != null ) {
              return ACTIVE;
           }
           else {
              request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US",
                 "com.ads.mm.stb.alert.plsloginagin"));
              return "login";
           }
        }
     }
     catch ( Exception e ) {
        // Any exception raised while checking, for example from the cast or the language lookup,
        // also sends the user to login.
        return "login";
     }
  }
	
  /**
   * This method is called when Test manager tab is clicked by user.
   * 
   * @return String Returns testmanager string
   * @throws Exception If Session expired or Invalid
   */
  
  public String testManager() throws Exception {
     // Only the ACTIVE state opens the tab. "login" and any other value both return "login".
     String sessionState = checkSessionAndUser();
     if (sessionState.equalsIgnoreCase("login")) {
        request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US",
           "com.ads.mm.stb.alert.plsloginagin"));
        return "login";
     } else if (sessionState.equalsIgnoreCase(ACTIVE)) {
        return TESTMANAGER;
	  } else {
        return "login";
	  }
  }
  
  /**
   * This method loads the projects tree by user.
   * 
   * @return String Returns loadprojecttreexml string
   * @throws Exception If Session expired or Invalid
   */
  public String loadProjectsTreeXML() throws Exception {
     // The session user is passed to the helper. The helpers built without arguments receive no
     // user.
     HttpSession session = request.getSession(false);
     UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
     ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper(userDetails);
     List<Map<String, String>> projectsList = projectTestCasesHelper.loadTestManagerProjectsTree();
     request.setAttribute("projectsList", projectsList);
     // loadFlag tells the shared tree result which list to render. "PROJECTS", "TESTCASES" and
     // "USERTESTCASES" all return LOADPROJECTTREEXML.
     request.setAttribute("loadFlag", "PROJECTS");
     return LOADPROJECTTREEXML;
  }
  
  /**
   * This method loads the object testcases by Object Id and Object Type
   * 
   * @return String Returns loadprojecttreexml String
   * @throws Exception If Session expired or Invalid
   */
  public String loadObjectTestCasesTree() throws Exception {
     String objectId = request.getParameter("objectId");
     String objectType = request.getParameter("objectType");
     ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper();
     List<TestCasesVo> projectTestCasesList = projectTestCasesHelper.loadTestCasesByObjectType(objectId, objectType);
     request.setAttribute("projectTestCasesList", projectTestCasesList);
     // objectId and objectType are echoed back as attributes alongside the loaded list.
     request.setAttribute("objectId", objectId);
     request.setAttribute("objectType", objectType);
     request.setAttribute("loadFlag", "TESTCASES");
     return LOADPROJECTTREEXML;
  }
  
  /**
   * This method loads the projects list by user.
   * 
   * @return String Returns projectslistinggridxml string
   * @throws Exception If Session expired or Invalid
   */
  public String loadProjectsListingGrid() throws Exception {
     HttpSession session = request.getSession(false);
     UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
     ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper(userDetails);
     List<Map<String, String>> projectListMap = projectTestCasesHelper.loadProjectsListingGrid();
     request.setAttribute("projectListMap", projectListMap);
     return PROJECTSLISTINGGRIDXML;
  }
  
  /**
   * This method loads the project testcases by Object Id and Object Type
   * 
   * @return String Returns projecttestcasesgrid String
   * @throws Exception If Session expired or Invalid
   */
  public String loadObjectTestCasesGrid() throws Exception {
     request.getSession(false);
     ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper();
     String objectId = request.getParameter("objectId");
     String objectType = request.getParameter("objectType");
     List<TestCasesVo> projectTestCasesList = projectTestCasesHelper.loadTestCasesByObjectType(objectId, objectType);
     request.setAttribute("projectTestCasesList", projectTestCasesList);
     // Fills the same attribute and result as the status-filtered variant below, but without a
     // status filter.
     return PROJECTTESTCASESGRID;
  }
  
  /**
   * This method loads the projects testcases by Object Id and Object Type, filtered by status type
   * 
   * @return String Returns projecttestcasesgrid String
   * @throws Exception If Session expired or Invalid
   */
  public String loadObjectTestCasesGridFilterbyStatusType() throws Exception {
     request.getSession(false);
     ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper();
     String statusType = request.getParameter("statusType");
     String objectId = request.getParameter("objectId");
     String objectType = request.getParameter("objectType");
     // statusType is passed as received and is null when the parameter is absent.
     List<TestCasesVo> projectTestCasesList = projectTestCasesHelper.loadTestCasesByObjectTypeFilterByStatusType(objectId,objectType,statusType);
     request.setAttribute("projectTestCasesList", projectTestCasesList);
     return PROJECTTESTCASESGRID;
  }
    
  /**
   * This method loads Test case overview details by testCaseId.
   * @return String Returns testcaseoverviewform string
   * @throws Exception If Session expired or Invalid
   */
  public String loadTestCaseOverviewDetails() throws Exception {
     // testCaseId is passed to the helper as the raw parameter string and is null when absent.
     String testCaseId = request.getParameter("testCaseId");
     ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper();
     TestCasesVo testCaseDetails = projectTestCasesHelper.getTestCasesDetails(testCaseId);
     request.setAttribute("testCaseDetails", testCaseDetails);
     return TESTCASEOVERVIEWFORM;
  }
  
  /**
   * This method loads Test case steps by testCaseId.
   * @return String Returns validationstepsgrid string
   * @throws Exception If Session expired or Invalid
   */
  public String loadValidationStepsDetails() throws Exception {
     String testCaseId = request.getParameter("testCaseId");
     ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper();
     List testCaseStepsDetails = projectTestCasesHelper.getTestCaseStepDetails(testCaseId);
     request.setAttribute("testCaseStepsDetails", testCaseStepsDetails);
     return VALIDATIONSTEPSGRID;
  }
  
  public String getTestCaseDocDetails() throws Exception {
     String testCaseId = request.getParameter("testCaseId");
     // objectType is passed through together with the test case id when loading the documents.
     String objectType = request.getParameter("objectType");
     ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper();
     List<TestCaseDocVo> testDocsList = projectTestCasesHelper.getTestCaseDocs(testCaseId,objectType);
     request.setAttribute("testDocsList", testDocsList);
     return LOADTESTCASEDOCS;
  }
  
  /**
   * This method is used to load the Test Step Details.
   * 
   * @return String Returns viewvalidationdetails String
   * @throws Exception If Session expired or Invalid
   */
	public String viewValidationStepDetails() throws Exception {
		String stepId = request.getParameter("stepId");
		ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
		// The view receives an empty step-name map here. getStepNamesCombo fills an attribute with
		// the same name for a given test case.
		HashMap<String, String> testCaseStepNames = new HashMap<String, String>();
		HashMap<String, String> validationtTypeIds = projTestcasesHelper.getValidationTypeIdsList();
		request.setAttribute("validationtTypeIds", validationtTypeIds);
		TestCasesVo testCasesVo = projTestcasesHelper.loadSelectedMapValidationDtls(stepId);
		request.setAttribute("testCasesVo", testCasesVo);
		request.setAttribute("testCaseStepNames", testCaseStepNames);
		return VIEWTESTSTEPDETAILS;
	}
	
	public String getStepNamesCombo() throws Exception{
		String stepId = request.getParameter("stepId");
		String testCaseId = request.getParameter("testCaseId");
		ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
		Map<String, String> testCaseStepNames = projTestcasesHelper.getTestcaseSteps(testCaseId);
		request.setAttribute("testCaseStepNames", testCaseStepNames);
		// The selected id and a "type" of "steps" or "docs" let the single COMBOXML result serve
		// both combos.
		request.setAttribute("stepId", stepId);
		request.setAttribute("type", "steps");
		return COMBOXML;
	}
	
	/**
    * This method loads statistics of all projects.
    * @return String Returns null
    * @throws Exception If Session expired or Invalid
    */
  public String loadAllProjectsStatistics() throws Exception {
     HttpSession session = request.getSession(false);
     UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
     ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper(userDetails);
     JSONArray objectStatisticsJson = projectTestCasesHelper.loadAllProjectsStatistics();
     // The content type is set before getWriter, as the servlet API requires for it to apply to
     // the writer. The method returns null after writing the body itself.
     response.setContentType("application/json");
     PrintWriter writer = response.getWriter();
     // The JSON array is printed through its string form, and flush commits the response.
     writer.print(objectStatisticsJson);
     writer.flush();
     return null;
  }
  
  /**
    * This method loads status statistics of all projects.
    * @return String Returns null
    * @throws Exception If Session expired or Invalid
    */
  public String loadAllProjectsStatusStatistics() throws Exception {
     HttpSession session = request.getSession(false);
     UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
     ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper(userDetails);
     JSONArray objectStatisticsJson = projectTestCasesHelper.loadAllProjectsStatusStatistics();
     response.setContentType("application/json");
     PrintWriter writer = response.getWriter();
     writer.print(objectStatisticsJson);
     writer.flush();
     return null;
  }
  
  /**
   * This method loads statistics of object and object type.
   * @return String Returns null
   * @throws Exception If Session expired or Invalid
   */
 public String loadObjectStatistics() throws Exception {
    request.getSession(false);
    String objectId = request.getParameter("objectId");
    String objectType = request.getParameter("objectType");
    ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper();
    JSONArray objectStatisticsJson = projectTestCasesHelper.loadObjectStatistics(objectId,objectType);
    response.setContentType("application/json");
    PrintWriter writer = response.getWriter();
    writer.print(objectStatisticsJson);
    writer.flush();
    return null;
 }
 
 /**
  * This method loads statistics of status of object and object type.
  * @return String Returns null
  * @throws Exception If Session expired or Invalid
  */
public String loadObjectStatusStatistics() throws Exception {
   request.getSession(false);
   String objectId = request.getParameter("objectId");
   String objectType = request.getParameter("objectType");
   ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper();
   JSONArray objectStatisticsJson = projectTestCasesHelper.loadObjectStatusStatistics(objectId,objectType);
   response.setContentType("application/json");
   PrintWriter writer = response.getWriter();
   writer.print(objectStatisticsJson);
   writer.flush();
   return null;
}
public String getdocNamesCombo() throws Exception{
	String docId = request.getParameter("docId");
	String testCaseId = request.getParameter("testCaseId");
	ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
	Map<String, String> testCaseDocNames = projTestcasesHelper.getTestcaseDocNames(testCaseId);
	request.setAttribute("testCaseDocNames", testCaseDocNames);
	// docId is published under "stepId", the same attribute getStepNamesCombo uses, so both combo
	// modes read one key.
	request.setAttribute("stepId",docId);
	request.setAttribute("type","docs");
	return COMBOXML;
}
public String viewDocDetails() throws Exception {
	String docId = request.getParameter("docId");
	String objectType = request.getParameter("objectType");
	ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper();
	// A form object, not a value object, is loaded by document id and object type for the detail
	// view.
	TestCasesForm testCaseForm = projectTestCasesHelper.getTestCaseDocDetailsId(docId,objectType);
	request.setAttribute("testCaseForm", testCaseForm);
	return VIEWTESTCASEDOCDETAILS;
}

  /**
   * This method loads the test cases of the user into the tree.
   * 
   * @return String Returns loadprojecttreexml string
   * @throws Exception If Session expired or Invalid
   */
  public String loadUserTestCasestoTree() throws Exception {
     HttpSession session = request.getSession(false);
     UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
     ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper(userDetails);
     List<TestCasesVo> userTestCasesList = projectTestCasesHelper.loadUserTestCases();
     request.setAttribute("userTestCasesList", userTestCasesList);
     request.setAttribute("loadFlag", "USERTESTCASES");
     // nodeId is passed through from the request unchanged, and is null when absent.
     request.setAttribute("nodeId", request.getParameter("nodeId"));
     return LOADPROJECTTREEXML;
  }
  
  /**
   * This method loads the test cases of the user into the grid.
   * 
   * @return String Returns loadusertestcasestogrid string
   * @throws Exception If Session expired or Invalid
   */
  public String loadUserTestCasestoGrid() throws Exception {
     // This loads the same list and sets the same flags as loadUserTestCasestoTree; only the
     // returned result differs.
     HttpSession session = request.getSession(false);
     UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
     ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper(userDetails);
     List<TestCasesVo> userTestCasesList = projectTestCasesHelper.loadUserTestCases();
     request.setAttribute("userTestCasesList", userTestCasesList);
     request.setAttribute("loadFlag", "USERTESTCASES");
     request.setAttribute("nodeId", request.getParameter("nodeId"));
     return LOADUSERTESTCASESTOGRID;
  }
  
  /**
   * This method loads statistics of the user's objects.
   * @return String Returns null
   * @throws Exception If Session expired or Invalid
   */
 public String loadUserObjectsStatistics() throws Exception {
    HttpSession session = request.getSession(false);
    UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper(userDetails);
    JSONArray objectStatisticsJson = projectTestCasesHelper.loadUserObjectsStatistics();
    response.setContentType("application/json");
    PrintWriter writer = response.getWriter();
    writer.print(objectStatisticsJson);
    writer.flush();
    return null;
 }
 
 /**
   * This method loads status statistics of the user.
   * @return String Returns null
   * @throws Exception If Session expired or Invalid
   */
 public String loadUserStatusStatistics() throws Exception {
    HttpSession session = request.getSession(false);
    UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    ProjectTestCasesHelper projectTestCasesHelper  = new ProjectTestCasesHelper(userDetails);
    JSONArray objectStatisticsJson = projectTestCasesHelper.loadUserStatusStatistics();
    response.setContentType("application/json");
    PrintWriter writer = response.getWriter();
    writer.print(objectStatisticsJson);
    writer.flush();
    return null;
 }
}
