/*
 * Handles web requests for test cases kept at project, mapping and table level, with their
 * validation steps, attached documents, Excel export and import, stored preference settings and
 * live query checks. Each public method reads request parameters, the bound form in model and the
 * logged-in user from the session attribute userDetails. It then calls ProjectTestCasesHelper or a
 * DAO, puts results in request attributes (mostly responseText) and returns a result name, or null
 * after writing the response itself. testDocUpload stores the written file path in the session
 * attribute completePath, which the Excel imports and the document save methods read back.
 * saveTestCasesToALM leaves error results in the session for displayTestCasesExcelResult.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.forms.TestCasesForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.dao.TestCasesDAO;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.servlet.http.HttpSession;
import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.servlet.http.HttpServletResponse;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.LanguageSettingsHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import java.nio.file.Files;
import java.util.Calendar;
import com.quarazo.util.XSSUtil;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.forms.MappingManagerForm;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.ads.tm.alm.HPALMConfig;
import com.ads.tm.alm.HPALMUtil;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.util.DatabaseUtil;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.CellReference;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import com.quarazo.util.Base64Util;
import com.brivonix.codesetmanager.vo.CodesetManagerDAO;
import com.brivonix.mappingmanager.util.AutoMappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtilDAO;
import java.util.Set;
import org.apache.commons.lang.StringUtils;

/**
 * The base class is typed to TestCasesForm, so model is the bound TestCasesForm, while request,
 * response and the upload fields used below are inherited rather than declared here. Every handler
 * is a public method with no arguments that returns a result name as a String.
 */
public class TestCasesAction extends ErwinAction<TestCasesForm> {
    private String path;
    /**
     * Result names for the views. Most handlers return the same text as a string literal instead
     * of using these constants, so changing a value here does not change what those handlers
     * return.
     */
    private static final String TESTCASESGRID="testcasesgrid";
    private static final String NEWTESTCASEFORM="newtestcaseform";
    private static final String OVERVIEWFORM="overview";
    private static final String VALIDATIONSTEPSFORM="validationstepsform";
    private static final String VALIDATIONSTEPSGRID="validationstepsgrid";
    private static final String LOADVALIDATIONFORM="loadvalidationform";
    private static final String DISPLAYTESTCASESUPLOADFORM="displaytestcasesuploadform";
    private static final String DISPLAYMAPTESTCASESUPLOADFORM="displaymaptestcasesuploadform";
    private static final String NEWMAPTESTCASEFORM="newmaptestcaseform";
    private static final String EDITMAPTESTCASEFORM="editmaptestcaseform";
    private static final String LOAMAPDVALIDATIONSTEPSFORM="loadmapvalidationstepsform";
    private static final String LOADMAPVALIDATIONSTEPS="loadmapvalidationsteps";
    private static final String LOADMAPTESTCASES="loadmaptestcases";
    private static final String LOADMAPVALIDATIONSTEPDTLSFORM="loadmapvalidationstepdtlsform";
    private static final String LOADTESTCASEDOCFORM="loadtestcasedocform";
    private static final String TESTCASEATTACHEMENTS="testcaseattachements";
    private static final String TESTCASEATTACHEMENTSFORM = "testcaseattachementsform";
    private static final String LOADTESTCASEDOCS="loadtestcasedocs";
    private static final String LOADDTESTCASEFORM="loadtestcaseform";
    private static final String LOADTESTSTEPFORM="loadteststepform";
    private static final String LOADTCTOGRID="loadtestcasestogrid";
    private static final String LOADSELECTEDTCINFO="loadselectedtcinfo";
    private static final String LOADTESTSTEPSTOGRID="loadteststepstogrid";
    private static final String LOADSELECTEDTESTSTEPINFO="loadselectedteststepinfo";
    private static final String LOADMAPTESTSTATUSGRID="loadmapteststatusgrid";
    private static final String LOADAPPROVEMAPTESTSTATUSGRID="loadapprovemapteststatusgrid";
    private static final String LOADMAPTESTCASEFORM="loadmaptestcaseform";
    private static final String ERRORPAGE="errorpage";
    private static final String TESTMANAGERMETADATATREE = "loadmetadatatree";
    private static final String DBSCANGRIDVIEW = "dbscangridview";
    private static final String LOADSYNCTESTCASESGRID="loadsynctestcasesgrid";


  

    //Project  TestCases Fuctionalities

    /**
     * loadTestCaseForm:Load the data needed by the new TestCase form
     * 
     * @return String
     * @throws Exception
     */
    public String loadTestCaseForm() throws Exception {
        // A fresh helper is created on each call, as in every handler of this class; none is held
        // in a field.
        ProjectTestCasesHelper projTestcasesHelper=new ProjectTestCasesHelper();
        //retrieve project Id
        String projectId= (String)request.getParameter("projectId");
        //Retrive TestCaseTypes
        HashMap<String,String> testCaseTypeIds=projTestcasesHelper.getTestTypeIdsList(); 
        request.setAttribute("testCaseTypeIds", testCaseTypeIds);
        //Priority Types (empty)
        HashMap<String,String> priorityIds=new HashMap<String,String>(); ;
        request.setAttribute("priorityIds", priorityIds);
        //Retrive Validations Types
        HashMap<String,String> validationtTypeIds=projTestcasesHelper.getValidationTypeIdsList(); ;
        request.setAttribute("validationtTypeIds", validationtTypeIds);
        //Test Case Status (empty)
        HashMap<String,String> testCaseStatusIds=new HashMap<String,String>(); ;
        request.setAttribute("testCaseStatusIds", testCaseStatusIds);
        //Retrieve project TestCase Labels
        ArrayList testCaseLablesList=projTestcasesHelper.retrieveprojectTestCaseLables(projectId);
        //Join the TestCase Labels into a comma separated string
        StringBuilder testCaseLables=new StringBuilder("");
        // Every label gets a leading comma, so labels Smoke and Load give ",Smoke,Load" and an
        // empty list gives an empty string. The view receives this flat string, not the list.
        for (Object id:testCaseLablesList) {
            testCaseLables.append(",").append(id.toString());
        }
        //set labels to the request
        request.setAttribute("testCaseLablesList",testCaseLables.toString());
        return NEWTESTCASEFORM;
    }

    /**
     * addTestCase:Adding project specific testcases to a particular project
     * 
     * @return String
     * @throws Exception
     */
    public String addTestCase() throws Exception {
        ProjectTestCasesHelper projTestcasesHelper=new ProjectTestCasesHelper();
        // getSession(false) does not create a session, and the cast on the next line assumes a
        // logged-in session holding userDetails; without one the call throws before anything is
        // saved.
        HttpSession session = request.getSession(false);
        //retrieve the "userDetails" from the session
        String loginUser=((UserDetails)session.getAttribute("userDetails")).getUserId();
        //get ProjectId from the requets
        String projectId= (String)request.getParameter("projectId");
        //Set Test Details To Insert into Database
        String testCaseLabel=model.getTestCaseLabel();
        // An empty type selection is stored as null rather than as an empty string.
        // getTestTypeName() itself must not be null, or equals throws here.
        String testCaseTypeId=(model.getTestTypeName().equals(""))?null:model.getTestTypeName();
        String testCaseName=model.getTestCaseName();
        String testSqlScript=model.getTestSQLScript();
        String description=model.getDescription();
        String expectedResult=model.getTestCaseExpectedResult();
        String actualResult=model.getTestCaseActualResult();
        String testComments=model.getTestCaseComments();
        TestCasesVo testCasesVo=new TestCasesVo();
        testCasesVo.setTestCaseLabel(testCaseLabel);
        testCasesVo.setTestCaseTypeId(testCaseTypeId);
        testCasesVo.setTestCaseName(testCaseName);
        testCasesVo.setTestSQLScript(testSqlScript);
        testCasesVo.setDescription(description);
        testCasesVo.setTestCaseExpectedResult(expectedResult);
        testCasesVo.setTestCaseActualResult(actualResult);
        testCasesVo.setTestCaseComments(testComments);
        testCasesVo.setProjectId(projectId);
        testCasesVo.setCreatedBy(loginUser);
        // On success the helper puts the new test case id into the status user object as a String,
        // and the cast below depends on that type.
        RequestStatus requestStatus=projTestcasesHelper.insertTestCase(testCasesVo);
        //set response text string
        if (requestStatus.isRequestSuccess()) {
            String testCaseId =(String) requestStatus.getUserObject();
            // The reply is plain text: success,<new id> or failure,<status message>. The message
            // is appended unescaped, so a message containing commas adds more comma-separated
            // parts.
            request.setAttribute("responseText", "success,"+testCaseId);
        } else {
            request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
        }
        //return to response page with success/failure Messages
        return "responsepage";
    }


    /**
     * loadProjectTestCases:Loading project specific testCases to the Gridpanel
     * 
     * @return String
     * @throws Exception
     */
    public String loadProjectTestCases() throws Exception {
        //get ProjectId from the requets
        String projectId= (String)request.getParameter("projectId");
        // The helper's list goes to the grid view as it is, including when it is empty.
        ProjectTestCasesHelper projTestcasesHelper=new ProjectTestCasesHelper();
        //Fetching testcase details related to a specific project
        List testcasesList=projTestcasesHelper.getTestcaseDetails(projectId);
        //set testcases list to the request
        request.setAttribute("testcasesList", testcasesList);
        return TESTCASESGRID;
    }

    /**
     * loadTestCaseOverviewForm:Sending selected testcase details into
     *                                     the overview form
     * 
     * @return String
     * @throws Exception
     */
    public String loadTestCaseOverviewForm() throws Exception {
        //get testCaseId and projectId from the request
        String testCaseId= (String)request.getParameter("testCaseId");
        // projectId is used only to fetch the project's labels; the test case itself is loaded by
        // testCaseId alone.
        String projectId= (String)request.getParameter("projectId");
        ProjectTestCasesHelper projTestcasesHelper=new ProjectTestCasesHelper();
        //Retrieve TestCase Types
        HashMap<String,String> testCaseTypeIds=projTestcasesHelper.getTestTypeIdsList(); 
        request.setAttribute("testCaseTypeIds", testCaseTypeIds);
        //Retrieve Validations Types
        HashMap<String,String> validationtTypeIds=projTestcasesHelper.getValidationTypeIdsList(); ;
        request.setAttribute("validationtTypeIds", validationtTypeIds);
        //Retrieve TestCase Specified TestCase Details
        TestCasesVo testCasesVo=projTestcasesHelper.loadTestcaseInfoDetails(testCaseId);
        request.setAttribute("testCaseDetails", testCasesVo);
        request.setAttribute("testCasesVo", testCasesVo);
        //Retrieve Particular project related testcase labels
        ArrayList testCaseLablesList=projTestcasesHelper.retrieveprojectTestCaseLables(projectId);
        //Join the other TestCase Labels into a comma separated string
        StringBuilder testCaseLables=new StringBuilder("");
        for (Object id:testCaseLablesList) {
            // Entries equal to the loaded test case's name are skipped with a case-sensitive
            // equals against the raw list element. A null name on the loaded VO would throw here.
            if(!testCasesVo.getTestCaseName().equals(id)) {
                testCaseLables.append(",").append(id.toString());
            } 
        }
        //set labels to the request
        request.setAttribute("testCaseLablesList",testCaseLables.toString());
        return OVERVIEWFORM;
    }

    /**
     * loadValidtaionStepsForm:Loading Default Validation Steps Form For Selected TestCase
     * 
     * @return String
     * @throws Exception
     */

    public String loadValidtaionStepsForm() throws Exception {
        // Only the validation types and the existing step names of testCaseId are loaded; no step
        // is read, so the form opens empty.
        String testCaseId= (String)request.getParameter("testCaseId");
        ProjectTestCasesHelper projTestcasesHelper=new ProjectTestCasesHelper();
        //Retrive Validations Types
        HashMap<String,String> validationtTypeIds=projTestcasesHelper.getValidationTypeIdsList(); ;
        //Loading the Default Validations types to the request
        request.setAttribute("validationtTypeIds", validationtTypeIds);
        //Retrieve TestCaseSteps Related to Selected testcases.
        ArrayList testCaseStepNamesList=projTestcasesHelper.retrieveTesCaseStepNames(testCaseId);
        StringBuilder teststepNames=new StringBuilder("");
        // Same joining as for labels: steps Check1 and Check2 give ",Check1,Check2", and no steps
        // give an empty string.
        for (Object id:testCaseStepNamesList) {
            teststepNames.append(",").append(id.toString());
        }
        //Loading the existing step names to the Request
        request.setAttribute("testCaseStepNamesList",teststepNames.toString());
        return VALIDATIONSTEPSFORM;
    }

    /**
     * addValidationStep:Adding  Multiple Validation Steps for selectd
     *                               Testcases 
     * 
     * @return String
     * @throws Exception
     */
    public String addValidationStep() throws Exception {
        // The user id taken from the session becomes createdBy of the new step; the session must
        // exist and hold userDetails.
        HttpSession session = request.getSession(false);
        //retrieve the "userDetails" from the session
        String loginUser=((UserDetails)session.getAttribute("userDetails")).getUserId();
        //get autocaseId from the requets
        String autoCaseId= (String)request.getParameter("autoCaseId");
        // An empty validation type becomes null; the form value must be non-null for the equals
        // call.
        String stepType=(model.getValidationStepType().equals(""))?null:model.getValidationStepType();
        String stepName=model.getStepName();
        String description=model.getStepDescription();
        String stepExpectedResult=model.getExpectedResult();
        String stepActualResult=model.getActualResult();
        String stepComments=model.getTestStepComments();
        TestCasesVo testCasesVo=new TestCasesVo();
        testCasesVo.setValidationTypeId(stepType);
        testCasesVo.setStepName(stepName);
        testCasesVo.setStepDescription(description);
        testCasesVo.setExpectedResult(stepExpectedResult);
        testCasesVo.setActualResult(stepActualResult);
        testCasesVo.setTestStepComments(stepComments);
        testCasesVo.setCreatedBy(loginUser);
        ProjectTestCasesHelper projTestcasesHelper=new ProjectTestCasesHelper();
        // The step is linked to its test case through autoCaseId, which is passed as a separate
        // argument rather than set on the VO.
        RequestStatus requestStatus=projTestcasesHelper.insertValidationStep(testCasesVo,autoCaseId);
        // autoCaseId is put back into the request on every outcome, before the success check.
        request.setAttribute("autoCaseId", autoCaseId);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success");
        } else {
            request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
        }
        return "responsepage";
    }

    /**
     * loadValidationSteps:Loading Specific TestCase Related ValidationSteps Into
     *                                   ValidationSteps Grid
     * 
     * @return String
     * @throws Exception
     */
    public String loadValidationSteps() throws Exception {
        // autoCaseId chooses which test case's steps are listed; a missing parameter is passed to
        // the helper as null.
        String autoCaseId=(String)request.getParameter("autoCaseId");
        ProjectTestCasesHelper projTestcasesHelper=new ProjectTestCasesHelper();
        //Fetching Specific TestCases Related Steps
        List validationStepsList=projTestcasesHelper.getValidationStepsDetails(autoCaseId);
        //set testcases ValidationSteps list to the request
        request.setAttribute("validationStepsList", validationStepsList);
        return VALIDATIONSTEPSGRID;
    }

    /**
     * loadValidationStepsInfo:Loading selected testcase ValidationStep Info
     * 
     * @return String
     * @throws Exception
     */
    public String loadValidationStepsInfo() throws Exception {
        //retrive steprid form the request
        String stepId=(String)request.getParameter("stepId");
        // stepId picks the step to show, while testCaseId only supplies the names of the other
        // steps of the same test case.
        String testCaseId= (String)request.getParameter("testCaseId");
        ProjectTestCasesHelper projTestcasesHelper=new ProjectTestCasesHelper();
        //Retrive Validations Types
        HashMap<String,String> validationtTypeIds=projTestcasesHelper.getValidationTypeIdsList(); 
        request.setAttribute("validationtTypeIds", validationtTypeIds);
        //Retrive Selected Specific Validation Steps Details
        TestCasesVo testCasesVo=projTestcasesHelper.loadValidationStepsDetails(stepId);
        request.setAttribute("testCasesVo", testCasesVo);
        //Get Specified testCase Related Steps Names
        ArrayList testCaseStepNamesList=projTestcasesHelper.retrieveTesCaseStepNames(testCaseId);
        StringBuilder teststepNames=new StringBuilder("");
        for (Object id:testCaseStepNamesList) {
            // The shown step's own name is left out, so for steps X, Y and Z while viewing Y the
            // string is ",X,Z".
            if(!testCasesVo.getStepName().equals(id)) {
                teststepNames.append(",").append(id.toString());
            } 
        }
        request.setAttribute("testCaseStepNamesList",teststepNames.toString());
        return LOADVALIDATIONFORM;
    }

    /**
     * editTestCaseOverviewForm:Editing selected TestCase Overview Information
     * 
     * @return String
     * @throws Exception
     */
    public String editTestCaseOverviewForm() throws Exception {
        // The id of the test case to update comes from the request, not from the bound form.
        String testCaseId=(String)request.getParameter("testCaseId");
        HttpSession session = request.getSession(false);
        String loginUser=((UserDetails)session.getAttribute("userDetails")).getUserId();
        ProjectTestCasesHelper projectTestCasesHelper=new ProjectTestCasesHelper();
        //Set Test Details To Update
        String testCaseName=model.getTestCaseName();
        // An empty type selection is saved as null, which clears the type.
        String testType=(model.getTestTypeName().equals(""))?null:model.getTestTypeName();
        String testCaseLabel=model.getTestCaseLabel();
        String testSqlScript=model.getTestSQLScript();
        String description=model.getDescription();
        String testExpectedResult=model.getTestCaseExpectedResult();
        String testActualResult=model.getTestCaseActualResult();
        String testComments=model.getTestCaseComments();
        TestCasesVo testCasesVo=new TestCasesVo();
        testCasesVo.setTestCaseId(testCaseId);
        testCasesVo.setTestCaseLabel(testCaseLabel);
        testCasesVo.setTestCaseName(testCaseName);
        testCasesVo.setTestCaseTypeId(testType);
        testCasesVo.setTestSQLScript(testSqlScript);
        testCasesVo.setDescription(description);
        testCasesVo.setTestCaseExpectedResult(testExpectedResult);
        testCasesVo.setTestCaseActualResult(testActualResult);
        testCasesVo.setTestCaseComments(testComments);
        // Only modifiedBy is set from the session; createdBy stays unset on this update path.
        testCasesVo.setModifiedBy(loginUser);
        // The id is carried both on the VO and as a separate argument; both hold the same request
        // value.
        RequestStatus requestStatus=projectTestCasesHelper.editTestCase(testCasesVo, testCaseId);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success");
        } else {
            request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
        }
        return "responsepage";
    }

    /**
     * editValidationStepsOverviewForm:Editing Specified Test Case ValidationStep Information
     * 
     * @return String
     * @throws Exception
     */
    public String editValidationStepsOverviewForm() throws Exception {
        //get values from request
        String stepId=(String)request.getParameter("stepId");
        // testCaseId is needed only to rebuild the list of sibling step names after the save.
        String testCaseId=(String)request.getParameter("testCaseId");
        HttpSession session = request.getSession(false);
        String loginUser=((UserDetails)session.getAttribute("userDetails")).getUserId();
        ProjectTestCasesHelper projectTestCasesHelper=new ProjectTestCasesHelper();
        //Get ValidationsStep Details from the form
        String stepType=(model.getValidationStepType().equals(""))?null:model.getValidationStepType();
        String stepName=model.getStepName();
        String description=model.getStepDescription();
        String expectedResult=model.getExpectedResult();
        String actualResult=model.getActualResult();
        String stepComments=model.getTestStepComments();
        // createdBy comes back from the form, so the original author is kept, while modifiedBy is
        // the current session user.
        String createdBy=model.getCreatedBy();
        String modifiedBy=loginUser;
        //Stroing the Details in Testcases vo Object
        TestCasesVo testCasesVo=new TestCasesVo();
        testCasesVo.setValidationTypeId(stepType);
        testCasesVo.setStepName(stepName);
        testCasesVo.setStepDescription(description);
        testCasesVo.setExpectedResult(expectedResult);
        testCasesVo.setActualResult(actualResult);
        testCasesVo.setTestStepComments(stepComments);
        testCasesVo.setCreatedBy(createdBy);
        testCasesVo.setModifiedBy(modifiedBy);
        // The save runs before the names are read, so the list below reflects the saved state and
        // leaves out the step's new name.
        RequestStatus requestStatus=projectTestCasesHelper.saveValidationStepsForm(testCasesVo,stepId);
        //Getting the Particular testcase related step Names
        ArrayList testCaseStepNamesList=projectTestCasesHelper.retrieveTesCaseStepNames(testCaseId);
        StringBuilder teststepNames=new StringBuilder("");
        for (Object id:testCaseStepNamesList) {
            if(!testCasesVo.getStepName().equals(id)) {
                teststepNames.append(",").append(id.toString());
            } 
        }
        //Adding the steps to request
        request.setAttribute("testCaseStepNamesList",teststepNames.toString());
        // The sibling names are set alongside the reply, but the result is the plain response page
        // either way.
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success");
        } else {
            request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
        }
        return "responsepage";
    }

    /**
     * deleteSelectedTestCase:deleting  Selected TestCase Related Information
     * 
     * @return String
     */
    public String deleteSelectedTestCase() {
        //get test case deatils from request
        String testCaseId=(String)request.getParameter("testCaseId");
        // testCaseNames goes to the helper unchanged, together with the documents folder built
        // below.
        String projectId= (String)request.getParameter("projectId");
        String testCaseNames=(String)request.getParameter("testCaseNames");
        //Get project name to find file path
        MappingHelper mappingHelper=new MappingHelper();
        String projectName=mappingHelper.getProjName(projectId);
        //build the testcase documents folder path of the project
        String docPath = ApplicationUtil.getDocumentsBasePath();
        // With base path B and project Sales the folder is B, Projects, Sales, TESTCASE_DOCS
        // joined by AMM_FILE_SEPERATOR, with a trailing separator.
        String docxPath = docPath+ApplicationUtil.AMM_FILE_SEPERATOR+"Projects"+ApplicationUtil.AMM_FILE_SEPERATOR+projectName+ApplicationUtil.AMM_FILE_SEPERATOR+"TESTCASE_DOCS"+ApplicationUtil.AMM_FILE_SEPERATOR;
        ProjectTestCasesHelper projTestcasesHelper=new ProjectTestCasesHelper();
        RequestStatus requestStatus=projTestcasesHelper.deleteSelectedTC(testCaseId,docxPath,testCaseNames);
        if (requestStatus.isRequestSuccess()) {
            // responseText is a Boolean here, not a success/failure string as in most other
            // handlers.
            request.setAttribute("responseText", true);
        } else {
            request.setAttribute("responseText", false);
        }
        return "responsepage";
    }

    /**
     * deleteSelectedValidationStep:Deleting SPecified testcase Related Step Informatio nFrom db.
     * 
     * @return String
     * @throws Exception
     */
    public String deleteSelectedValidationStep() throws Exception {
        String stepId=(String)request.getParameter("stepId");
        boolean isTestStepDeleted = false;
        // Any exception from the DAO is logged and leaves the flag false, so the client gets false
        // instead of an error page.
        try{
            TestCasesDAO testCasesDAO= new TestCasesDAO();
            isTestStepDeleted=testCasesDAO.deleteValidationStep(stepId);
        }catch (Exception e) {
            TransformationServlet.logger
                    .error(
                            "Exception Occured: " , e);
        }
        request.setAttribute("responseText", isTestStepDeleted);
        return "responsepage";
    }


    /**
     * Exports the test cases of a project or a table as an Excel workbook.
     */
    public String exportTestCases() throws
            Exception {

        // Builds the download name: the table or project name with spaces turned into underscores,
        // plus "_Testcases"; table "Sales Data" gives "Sales_Data_Testcases".
        StringBuffer sb = new StringBuffer();
        String testLevel = request.getParameter("testLevel");
        String objectId = "";

        ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();


        // testLevel "table", in any case, exports one table's test cases; every other value,
        // including null, exports by project.
        if ("table".equalsIgnoreCase(testLevel)) {
            String tableId = request.getParameter("tableId");
            String tableName = request.getParameter("tableName");
            // A missing, empty or "undefined" tableId makes the code resolve the id from systemId,
            // sysEnvName and tableName; the int result is turned into a string.
            if (tableId != null && !"".equals(tableId) && !"undefined".equals(tableId)) {
                objectId = tableId;
            } else {
                int objId = projectTestCasesHelper.getTableId(request.getParameter("systemId"), request.getParameter("sysEnvName"), tableName);
                objectId = objId + "";
            }
            // tableName must be present on the table path even when tableId is given, because it
            // names the file.
            sb.append(tableName.replaceAll(" ", "_"));
        } else {
            MappingHelper mappingHelper = new MappingHelper();
            // At project level objectId is the projectId parameter, and the project name from
            // MappingHelper names the file.
            objectId = request.getParameter("projectId");
            sb.append(mappingHelper.getProjName(objectId).replaceAll(" ", "_"));
        }
        sb.append("_Testcases");//Test Cases Level

        // settings for the excel
        response.setContentType("application/download");
        // create an instance excel
        List<Map> testCasesList = null, testStepsList = null;
        Map testCasesMap = null, testStepsMap = null;
        // XSSFWorkbook produces the xlsx format, matching the .xlsx extension that sendExcelToUser
        // gives the temporary file and the download.
        Workbook tsWorkbook = new XSSFWorkbook();

        // cs1 is the bold header style and testCasesCellStyle the wrapped, vertically centred
        // style for data cells; cs1 gets the same wrapping and alignment a few lines below.
        CellStyle cs1 = null;
        cs1 = tsWorkbook.createCellStyle();

        CellStyle testCasesCellStyle = tsWorkbook.createCellStyle();
        testCasesCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        testCasesCellStyle.setWrapText(true);
        cs1.setVerticalAlignment(VerticalAlignment.CENTER);
        cs1.setWrapText(true);

        Font font = tsWorkbook.createFont();
        font.setBold(true);
        // The sheet names "Test Cases" and "Validation Steps" are the ones the import methods look
        // up with getSheet, so an exported file can be read back only while these names match.
        Sheet testCasesheet = tsWorkbook.createSheet("Test Cases");
        testCasesheet.setDefaultColumnWidth(20);
        Sheet validationSheet = tsWorkbook.createSheet("Validation Steps");
        validationSheet.setDefaultColumnWidth(20);
        CellStyle cs = tsWorkbook.createCellStyle();

        // The reference sheet is wider (30) because it holds the lists of allowed values.
        Sheet masterReferenceSheet = tsWorkbook.createSheet("Master Reference");
        masterReferenceSheet.setDefaultColumnWidth(30);

        cs.setWrapText(false);
        tsWorkbook.createDataFormat();

        // Each header list sets the column order and is also the key set for the row maps from the
        // helper, so the names must match the helper's keys exactly; a missing key leaves that
        // cell empty.
        String testCaseHeaders = "Test Case Name,Test Case Label,Type of Testing,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,Created By,Created Date,Modified By,Modified Date";
        String testStepsHeaders = "Test Case Name,Validation Step Name,Validation Type,Description,Expected Result,Actual Result,Test Step Comments,Created By,Created Date,Modified By,Modified Date";
        // These four names mark the columns whose values come from the reference lists; they get
        // the reference styles and their own columns on the Master Reference sheet.
        String masterReferenceSheetHeaders = "Type of Testing,Validation Type,Priority,Status";

        List<String> testCaseHeadersList = new ArrayList<String>(Arrays.asList(testCaseHeaders.split(",")));
        List<String> testStepsHeadersList = new ArrayList<String>(Arrays.asList(testStepsHeaders.split(",")));
        List<String> masterReferenceHeadersList = new ArrayList<String>(Arrays.asList(masterReferenceSheetHeaders.split(",")));
        int rowCount = 0;

        // The helper returns the test case rows under TEST_CASES_ARRAY and the step rows under
        // TEST_STEPS_ARRAY, each row a map from header name to text.
        Map<String, List> testCases = projectTestCasesHelper.exportProjectTestCases(objectId, testLevel);
        // Maps each reference header name to its list of allowed values.
        Map<String, List<String>> masterReferenceMap = projectTestCasesHelper.exportMasterReferenceValuesForExcel();

        //Adding test cases Headers
        Row headerRow = testCasesheet.createRow(0);
        Cell headerCell = null;
        for (int j = 0; j < testCaseHeadersList.size(); j++) {
            headerCell = headerRow.createCell(((short) j));
            headerCell.setCellType(CellType.STRING);
            headerCell.setCellValue(testCaseHeadersList.get(j));
            // Headers that are also reference headers, such as Type of Testing, get the style from
            // getTCMRefFontStyle with true for a header; all others get the bold cs1.
            if (masterReferenceHeadersList.contains(testCaseHeadersList.get(j))) {
                CellStyle tcRefStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, testCaseHeadersList.get(j), true);
                headerCell.setCellStyle(tcRefStyle);
            } else {
                // cs1 is one shared style object, so setting the same bold font again on each pass
                // has no further effect after the first.
                cs1.setFont(font);
                headerCell.setCellStyle(cs1);
            }
        }

        //Adding test steps Headers
        Row stepsHeaderRow = validationSheet.createRow(0);
        Cell stepsHeaderCell = null;
        for (int s = 0; s < testStepsHeadersList.size(); s++) {
            stepsHeaderCell = stepsHeaderRow.createCell(((short) s));
            stepsHeaderCell.setCellType(CellType.STRING);
            stepsHeaderCell.setCellValue(testStepsHeadersList.get(s));
            
            if (masterReferenceHeadersList.contains(testStepsHeadersList.get(s))) {
                CellStyle tsRefStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, testStepsHeadersList.get(s), true);
                stepsHeaderCell.setCellStyle(tsRefStyle);
            } else {
                cs1.setFont(font);
                stepsHeaderCell.setCellStyle(cs1);
            }
        }

        // Master Reference sheet headers
        Row masterReferenceHeaderRow = masterReferenceSheet.createRow(0);
        Cell masterReferenceHeaderRowHeaderCell = null;
        // Records the column of each reference header, for example Priority at 2, so the value
        // loop below can put each list under its own header.
        Map<String, Integer> masterReferenceHeaderRowIndeses = new LinkedHashMap<>();
        for (int s = 0; s < masterReferenceHeadersList.size(); s++) {
            masterReferenceHeaderRowHeaderCell = masterReferenceHeaderRow.createCell(((short) s));
            masterReferenceHeaderRowHeaderCell.setCellType(CellType.STRING);
            masterReferenceHeaderRowHeaderCell.setCellValue(masterReferenceHeadersList.get(s));
            
            masterReferenceHeaderRowIndeses.put(masterReferenceHeadersList.get(s), s);

            CellStyle mRefStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, masterReferenceHeadersList.get(s), true);
            masterReferenceHeaderRowHeaderCell.setCellStyle(mRefStyle);


        }

        // Both lists must be present in the helper's result; the loops below call size() on them.
        testCasesList = testCases.get("TEST_CASES_ARRAY");
        testStepsList = testCases.get("TEST_STEPS_ARRAY");

        // Data rows start at 1 because row 0 holds the headers.
        for (int i = 0; i < testCasesList.size(); i++) {
            rowCount++;
            Cell casesDataCell = null;
            testCasesMap = testCasesList.get(i);
            Row dataRow = testCasesheet.createRow(rowCount);
            // The loop runs up to the row map's size, not the header count. Values are looked up
            // by header name, so map order does not matter. A map with 14 entries and 12 headers
            // creates cells 12 and 13 with no value.
            for (int k = 0; k < testCasesMap.size(); k++) {
                casesDataCell = dataRow.createCell((short) k);
                casesDataCell.setCellType(CellType.STRING);
                if (k < testCaseHeadersList.size()) {
                    casesDataCell.setCellValue((String) testCasesMap.get(testCaseHeadersList.get(k)));
                    casesDataCell.setCellStyle(testCasesCellStyle);
                }
            }
        }

        // The counter is reset so the steps also start at row 1 on their own sheet.
        rowCount = 0;
        for (int i = 0; i < testStepsList.size(); i++) {
            rowCount++;
            testStepsMap = testStepsList.get(i);
            Cell stepsDataCell = null;
            Row stepsDataRow = validationSheet.createRow(rowCount);
            for (int t = 0; t < testStepsMap.size(); t++) {
                stepsDataCell = stepsDataRow.createCell((short) t);
                stepsDataCell.setCellType(CellType.STRING);
                if (t < testStepsHeadersList.size()) {
                    stepsDataCell.setCellValue((String) testStepsMap.get(testStepsHeadersList.get(t)));
                    stepsDataCell.setCellStyle(testCasesCellStyle);
                    stepsDataCell.setCellValue((String) testStepsMap.get(testStepsHeadersList.get(t)));
                }
            }
        }

        // Each reference key fills its own column from row 1 down.
        for (Map.Entry<String, List<String>> refKey : masterReferenceMap.entrySet()) {
            // get col count by using key
            int colCount = masterReferenceHeaderRowIndeses.get(refKey.getKey());
            rowCount = 0;
            Cell refDataCell = null;
            // get style by using key
            CellStyle mRefValStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, refKey.getKey(), false);

            // Rows made by an earlier column are reused. With 3 Priority values and 5 Status
            // values, rows 1 to 3 hold both and rows 4 and 5 only Status.
            for (String refValue : refKey.getValue()) {
                rowCount++;
                Row dataRow = masterReferenceSheet.getRow(rowCount);
                if (dataRow == null) {
                    dataRow = masterReferenceSheet.createRow(rowCount);
                }
                refDataCell = dataRow.createCell(colCount);
                refDataCell.setCellType(CellType.STRING);
                refDataCell.setCellStyle(mRefValStyle);
                refDataCell.setCellValue(refValue);
            }
        }
        // Streams the workbook as the download; the handler then returns null because the response
        // is already written and no view is needed.
        sendExcelToUser(tsWorkbook, response, sb.toString());

        return null;
    }

    /**
     * Writes the workbook to a temporary file, copies that file into the response under the given
     * name with an xlsx extension, and deletes it afterwards.
     */
    private void sendExcelToUser(Workbook workbook, HttpServletResponse response, String fileName) {
        try {
            // The name is APPLICATION_TEMP_PATH with the current millisecond count and .xlsx
            // appended directly, so the temp path value must end with a separator.
            String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx";
            try (FileOutputStream fos = new FileOutputStream(tempFilePath)) {
                // The workbook is written in full to the temporary file, which is then read back
                // inside the same block.
                workbook.write(fos);
                try (FileInputStream excelFileInputStream = new FileInputStream(tempFilePath)) {
                    byte[] bbuf = new byte[1024];
                    try (DataInputStream in = new DataInputStream(excelFileInputStream)) {
                        int length = 0;
                        // The file name is put on the response before the first byte of the body
                        // is written.
                        TextUtil.setFileNameToResponse(response, fileName, "xlsx");
                        while ((in != null) && ((length = in.read(bbuf)) != -1)) {
                            // Copies in 1024-byte chunks; a 2500-byte file goes out as 1024, 1024
                            // and 452 bytes.
                            response.getOutputStream().write(bbuf, 0, length);
                        }
                    }
                }
            }
            // The delete runs only after the try-with-resources blocks have closed every stream on
            // the file; a failed delete is only logged at debug level.
            if (!new File(tempFilePath).delete()) {
                TransformationServlet.logger.debug("Failed to delete file");
            }

        } catch (FileNotFoundException e) {
            // Errors are logged and not rethrown, so the caller still returns normally and the
            // client may receive a partial or empty download.
            TransformationServlet.logger.error("Exception at sendExcelToUser Method " + e.getMessage());
        } catch (IOException e) {
            TransformationServlet.logger.error("Exception at sendExcelToUser Method " + e.getMessage());
        }

    }

    public String testCasesUploadExcel() throws Exception {
        String projectId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        String tableId = "";
        String uploadLevel = request.getParameter("uploadLevel");
        // uploadLevel must be present, or equalsIgnoreCase throws. Only "tables" resolves a table
        // id from system, environment and table name; at other levels tableId stays an empty
        // string.
        if (uploadLevel.equalsIgnoreCase("tables")) {
            ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
            tableId = projectTestCasesHelper.getTableId(request.getParameter("systemId"), request.getParameter("sysEnvName"), request.getParameter("tableName")) + "";
        }
        request.setAttribute("projectId", projectId);
        request.setAttribute("mapId", mapId);
        request.setAttribute("tableId", tableId);
        request.setAttribute("uploadLevel", uploadLevel);

        // All four identifiers are echoed back to the upload form, whatever the level.
        return "displaytestcasesuploadform";
    }

    public String importProjectTestcasesFromExcel() throws Exception {
        // Unlike most handlers, getSession() here creates a session if none exists, though the
        // userDetails cast further down still needs a logged-in user.
        HttpSession session = request.getSession();
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        String projectId = request.getParameter("projectId");
        // The workbook path is the one an earlier upload left in the session under completePath.
        String saveFilePath = (String) session.getAttribute("completePath");

        if (saveFilePath != null && !"".equals(saveFilePath)) {
            try {
                File file = new SaferFile(saveFilePath);
                InputStream is = new FileInputStream(file);
                // WorkbookFactory detects the file format from the stream, so both older and xlsx
                // workbooks can be read.
                Workbook wb = WorkbookFactory.create(is);
                String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
                // The template check must pass before any sheet is read; otherwise the user is
                // asked to choose a valid template.
                if (projTestcasesHelper.validateTestManagerExcellHeaders(wb)) {

                    Sheet testCasesSheet = wb.getSheet("Test Cases");
                    Sheet testStepsSheet = wb.getSheet("Validation Steps");
                    // Maps each header name to its column index on that sheet, so the readers find
                    // columns by name and not by fixed position.
                    Map<String, Integer> testCaseHdrIndexs = projTestcasesHelper.getTestCaseHdrIndexes(testCasesSheet);
                    Map<String, Integer> testStepsHdrIndexs = projTestcasesHelper.getTestCaseHdrIndexes(testStepsSheet);
                    // Reads each test case row into a VO, with the login user set as author.
                    List<TestCasesVo> testCasesSheetDataHelper = projTestcasesHelper.getTestCasesSheetData(testCasesSheet, testCaseHdrIndexs, loginUser);
                    // Step rows come back grouped by their test case name; the special key
                    // INVALID_STEPS holds rows already rejected while reading.
                    Map<String, List<TestCasesVo>> testStepsSheetDataHelper = projTestcasesHelper.getTestStepsSheetData(testStepsSheet, testStepsHdrIndexs, loginUser);

                    // LinkedHashMap keeps the cases in the order of the sheet, so the import
                    // processes them in that order.
                    Map<TestCasesVo, List<TestCasesVo>> testCasesStepsExcelData = new LinkedHashMap();

                    // The invalid steps are taken out first so that every remaining key is a test
                    // case name.
                    List<TestCasesVo> invalidStepsList = testStepsSheetDataHelper.get("INVALID_STEPS");
                    testStepsSheetDataHelper.remove("INVALID_STEPS");

                    // Pairs each case with its steps and removes the matched names. Cases A and B
                    // with steps under A and C pair A with its steps, give B an empty list, and
                    // leave C behind as steps without a valid case.
                    for (TestCasesVo tcDataHelper : testCasesSheetDataHelper) {

                        if (testStepsSheetDataHelper.containsKey(tcDataHelper.getTestCaseName())) {
                            testCasesStepsExcelData.put(tcDataHelper, testStepsSheetDataHelper.get(tcDataHelper.getTestCaseName()));
                        } else {
                            testCasesStepsExcelData.put(tcDataHelper, new ArrayList<>());
                        }
                        testStepsSheetDataHelper.remove(tcDataHelper.getTestCaseName());
                    }

                    // The result holds the lists FAILED_CASES and FAILED_STEPS, which both must
                    // exist for the additions below.
                    Map<String, List<TestCasesVo>> status = projTestcasesHelper.doTestCasesExcelImport(testCasesStepsExcelData, projectId, loginUser);
                    // adding invalid steps to failed steps list
                    for (TestCasesVo tsteps : invalidStepsList) {
                        // Steps rejected while reading the sheet are reported with the steps that
                        // failed during the import.
                        status.get("FAILED_STEPS").add(tsteps);
                    }
                    // adding failed steps(which have invalid test case names) to failed steps list
                    for (Map.Entry<String, List<TestCasesVo>> tsSheetDataHelper : testStepsSheetDataHelper.entrySet()) {
                        // The leftover steps name a test case that is not on the cases sheet; they
                        // get "Test Case name is invalid." unless the reader already gave them a
                        // message.
                        for (TestCasesVo tsInvalVo : tsSheetDataHelper.getValue()) {
                            if (tsInvalVo.getMessage() == null || "".equals(tsInvalVo.getMessage())) {
                                tsInvalVo.setMessage("Test Case name is invalid.");
                            }
                            status.get("FAILED_STEPS").add(tsInvalVo);
                        }
                    }

                    // Replies use backticks as separators: status`message, plus a third part with
                    // the report file name for a partial import.
                    if (status.get("FAILED_CASES").isEmpty() && status.get("FAILED_STEPS").isEmpty()) {
                        request.setAttribute("responseText", "success`Test Case(s) are imported successfully");
                        return "responsepage";

                    } else if (status.get("FAILED_CASES").size() > 0 || status.get("FAILED_STEPS").size() > 0) {
                        String randomFile = "Testcases_Error_Report.xlsx";
                        // The error report is built from the failed lists with the header indexes
                        // read from the upload.
                        Workbook errorWorkBook = projTestcasesHelper.exportErrTestCaseTemplate(status.get("FAILED_CASES"), status.get("FAILED_STEPS"), testCaseHdrIndexs, testStepsHdrIndexs);
                        if (file != null) {
                            // Uses the uploaded name up to its first dot: "My Cases.v2.xlsx" gives
                            // "My_Cases_Error_Report.xlsx". A name without a dot makes substring
                            // throw, and the generic catch then reports failure.
                            randomFile = file.getName().substring(0, file.getName().indexOf(".")) + "_Error_Report.xlsx";
                            randomFile = randomFile.replaceAll(" ", "_");
                        }
                        // The report goes into the temporary folder, and only its file name is
                        // sent back in the reply.
                        String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + randomFile;
                        try (FileOutputStream fos = new FileOutputStream(new SaferFile(tempFilePath))) {
                            errorWorkBook.write(fos);
                        }
                        // Partial means the importer handled the data but some cases or steps
                        // failed and are listed in the report.
                        request.setAttribute("responseText", "partial`Imported the Test Case(s)" + " with some errors`" + randomFile);
                        return "responsepage";

                    } else {
                        request.setAttribute("responseText", "failure`Failed to import the Test Case(s)");
                        return "responsepage";
                    }
                } else {
                    request.setAttribute("option", "testcasesimportfailed");
                    request.setAttribute("responseText", "failure`Please choose a valid template to upload");
                    return "responsepage";
                }
            } catch (IOException ex) {

                // I/O errors and all other exceptions lead to the same failure reply; the cause is
                // not logged here.
                request.setAttribute("option", "testcasesimportfailed");
                request.setAttribute("responseText", "failure`Failed to import the Test Case(s)");
                return "responsepage";

            } catch (Exception exception) {
                request.setAttribute("option", "testcasesimportfailed");
                request.setAttribute("responseText", "failure`Failed to import the Test Case(s)");
                return "responsepage";

            }
        } else {
            // Without an uploaded file path the reply uses a message from the language properties
            // for the session's language.
            request.setAttribute("responseText", "failure`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DallelorWin");

        }
        return "responsepage";
    }

    public String loadNewMapTestCaseForm() throws Exception {
        String mapId = request.getParameter("mapId");

        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        // mapId must be an integer string, or parseInt throws. The result map holds the existing
        // names and the lookup tables under the keys read below.
        HashMap dataList = projTestcasesHelper.getSlctedIdNamesAndTablesData(Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));

        ArrayList testCaseNamesList = (ArrayList) dataList.get("testCaseNamesList");
        HashMap priorityTblData = (HashMap) dataList.get("priorityTblData");
        HashMap statusTblData = (HashMap) dataList.get("statusTblData");
        HashMap testcaseTypeTblData = (HashMap) dataList.get("testcaseTypeTblData");
        HashMap vldtionTypeTblData = (HashMap) dataList.get("vldtionTypeTblData");

        StringBuilder testCaseNames = new StringBuilder("");

        // The map's existing test case names become one comma-led string, for example ",TC1,TC2".
        for (Object id : testCaseNamesList) {
            testCaseNames.append(",").append(id.toString());
        }

        request.setAttribute("testCaseNamesList", testCaseNames.toString());
        request.setAttribute("priorityTblData", priorityTblData);
        request.setAttribute("statusTblData", statusTblData);
        request.setAttribute("testcaseTypeTblData", testcaseTypeTblData);
        request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
        request.setAttribute("mapId", mapId);
        return "newmaptestcaseform";

    }

    public String addMapTestCase() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        // selectedId is stored as the map id and later chooses whose audit details are updated,
        // while objectId comes from the form's map id.
        String selectedId = request.getParameter("selectedId");

        TestCasesVo testCasesVo = new TestCasesVo();
        testCasesVo.setMapId(selectedId);
        // The text fields are trimmed, so each form value must be non-null.
        testCasesVo.setTestCaseLabel(model.getTestCaseLabel().trim());
        testCasesVo.setTestCaseName(model.getTestCaseName().trim());
        // Empty dropdown selections for type, priority and status are stored as null.
        testCasesVo.setTestCaseTypeId(model.getTestTypeName().equals("") ? null : model.getTestTypeName());
        testCasesVo.setTestSQLScript(model.getTestSQLScript().trim());
        testCasesVo.setDescription(model.getDescription().trim());
        testCasesVo.setPriorityId(model.getPriorityName().equals("") ? null : model.getPriorityName());
        testCasesVo.setStatusId(model.getStatusName().equals("") ? null : model.getStatusName());
        testCasesVo.setTestCaseExpectedResult(model.getTestCaseExpectedResult().trim());
        testCasesVo.setTestCaseActualResult(model.getTestCaseActualResult().trim());
        testCasesVo.setTestCaseComments(model.getTestCaseComments().trim());
        testCasesVo.setCreatedBy(loginUser);

        String extendable = model.getExtendable();
        // A checkbox value of "1" becomes "Y"; anything else, null included, becomes "N". The
        // approved flag below follows the same rule.
        if ("1".equalsIgnoreCase(extendable)) {
            extendable = "Y";
        } else {
            extendable = "N";
        }
        testCasesVo.setExtendable(extendable);

        String approved = model.getApproved();
        if ("1".equalsIgnoreCase(approved)) {
            approved = "Y";
        } else {
            approved = "N";
        }
        testCasesVo.setApproved(approved);

        testCasesVo.setObjectId(model.getMapId());

        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        RequestStatus requestStatus = projTestcasesHelper.insertMapTestCase(testCasesVo);


        if (requestStatus.isRequestSuccess()) {

            MappingDao mappingdao = new MappingDao();
            // The mapping's audit details are updated only after the test case was stored.
            mappingdao.updateMapAuditDetails(selectedId, loginUser);

            // The new id arrives as a String in the user object and is returned as success,<id>.
            String testCaseId = (String) requestStatus.getUserObject();

            request.setAttribute("responseText", "success," + testCaseId);
        } else {
            request.setAttribute("responseText", "failure," + requestStatus.getStatusMessage());
        }

        return "responsepage";
    }

    public String loadMapTestCasestoGrid() throws Exception {
        String projectId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        // Both ids go to the helper, and the resulting list is shown in the map test case grid.
        List testcasesList = projTestcasesHelper.loadTestCasestoGrid(mapId, projectId);
        request.setAttribute("testcasesList", testcasesList);
        return "loadmaptestcases";
    }

    /**
     * To load the Map level test case details to form
     *
     * @return
     * @throws Exception
     */
    public String loadtMapTestCaseDtls() throws Exception {
        String testCaseId = request.getParameter("testCaseId");
        String mapId = request.getParameter("mapId");
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        // The test case is loaded by its id alone; mapId serves only to fetch the lookup tables
        // and sibling names.
        TestCasesVo testCaseDetails = projTestcasesHelper.getTestCaseDetails(testCaseId);
        request.setAttribute("testCaseDetails", testCaseDetails);

        // The same lookup call as the new-case form, for this map and the mapping object type.
        HashMap dataList = projTestcasesHelper.getSlctedIdNamesAndTablesData(Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));

        ArrayList testCaseNamesList = (ArrayList) dataList.get("testCaseNamesList");
        HashMap priorityTblData = (HashMap) dataList.get("priorityTblData");
        HashMap statusTblData = (HashMap) dataList.get("statusTblData");
        HashMap testcaseTypeTblData = (HashMap) dataList.get("testcaseTypeTblData");
        HashMap vldtionTypeTblData = (HashMap) dataList.get("vldtionTypeTblData");


        //Names of the other test cases, sent to the view for duplicate name validation
        StringBuilder testCaseNames = new StringBuilder("");
        for (Object id : testCaseNamesList) {
            // The case's own name is left out, so only other names of the map are sent for
            // comparison.
            if (!testCaseDetails.getTestCaseName().equals(id)) {
                testCaseNames.append(",").append(id.toString());
            }
        }

        request.setAttribute("testCaseNamesList", testCaseNames.toString());

        request.setAttribute("priorityTblData", priorityTblData);
        request.setAttribute("statusTblData", statusTblData);
        request.setAttribute("testcaseTypeTblData", testcaseTypeTblData);

        request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
        request.setAttribute("mapId", mapId);

        return "editmaptestcaseform";
    }

    /**
     * To update the Map Level Test Case Details
     *
     * @return
     * @throws Exception
     */
    public String updateMapTestCaseDtls() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();

        String selectedId = request.getParameter("selectedId");

        TestCasesVo testCasesVo = new TestCasesVo();
        // Here the test case id comes from the bound form, not from a request parameter.
        testCasesVo.setTestCaseId(model.getTestCaseId());
        testCasesVo.setTestCaseLabel(model.getTestCaseLabel().trim());
        testCasesVo.setTestCaseName(model.getTestCaseName().trim());
        testCasesVo.setTestCaseTypeId(model.getTestTypeName().equals("") ? null : model.getTestTypeName());
        testCasesVo.setTestSQLScript(model.getTestSQLScript().trim());
        testCasesVo.setDescription(model.getDescription().trim());
        testCasesVo.setPriorityId(model.getPriorityName().equals("") ? null : model.getPriorityName());
        testCasesVo.setTestCaseExpectedResult(model.getTestCaseExpectedResult().trim());
        testCasesVo.setTestCaseActualResult(model.getTestCaseActualResult().trim());
        testCasesVo.setTestCaseComments(model.getTestCaseComments().trim());
        testCasesVo.setStatusId(model.getStatusName().equals("") ? null : model.getStatusName());
        testCasesVo.setModifiedBy(loginUser);
        String extendable = model.getExtendable();
        if ("1".equalsIgnoreCase(extendable)) {
            extendable = "Y";
        } else {
            extendable = "N";
        }
        testCasesVo.setExtendable(extendable);
        String approved = model.getApproved();
        if ("1".equalsIgnoreCase(approved)) {
            approved = "Y";
        } else {
            approved = "N";
        }
        testCasesVo.setApproved(approved);
        // The form's map id goes on the VO, while the audit update below uses the selectedId
        // parameter.
        testCasesVo.setMapId(model.getMapId());

        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        RequestStatus requestStatus = projTestcasesHelper.updateMapTestCaseDtls(testCasesVo);
        if (requestStatus.isRequestSuccess()) {
            MappingDao mappingdao = new MappingDao();
            // Audit details change only when the update succeeded.
            mappingdao.updateMapAuditDetails(selectedId, loginUser);//update Mapping level audit details
            request.setAttribute("responseText", "success");
        } else {
            // This one validation message is passed through word for word; it must match the
            // helper's text exactly. Every other failure is reduced to "failure".
            if ("Please enter a valid SQL statement. Only single SELECT statement is supported.".equals(requestStatus.getStatusMessage())) {
                request.setAttribute("responseText", requestStatus.getStatusMessage());
            } else {
                request.setAttribute("responseText", "failure");
            }
        }
        return "responsepage";
    }

    /**
     * To load the Validation Steps form of mapping level test cases
     *
     * @return
     * @throws Exception
     */
    public String loadMapValidationStepsForm() throws Exception {
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();

        // Called with zeros, and only the status and validation-type entries of the result are
        // used.
        HashMap dataList = projTestcasesHelper.getSlctedIdNamesAndTablesData(0, 0);
        HashMap statusTblData = (HashMap) dataList.get("statusTblData");
        HashMap vldtionTypeTblData = (HashMap) dataList.get("vldtionTypeTblData");

        request.setAttribute("statusTblData", statusTblData);
        request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
        request.setAttribute("mapId", request.getParameter("mapId"));

        return "loadmapvalidationstepsform";
    }

    /**
     * To add a new validation step of Mapping level Test cases
     *
     * @return
     * @throws Exception
     */
    public String addMapValidationStep() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();

        // testCaseId links the new step to its test case, and selectedId chooses the mapping whose
        // audit details change.
        String testCaseId = request.getParameter("testCaseId");
        String selectedId = request.getParameter("selectedId");


        TestCasesVo testCasesVo = new TestCasesVo();
        testCasesVo.setStepName(model.getStepName().trim());
        testCasesVo.setStepDescription(model.getStepDescription().trim());
        testCasesVo.setValidationStepStatus(model.getValidationStepStatus().equals("") ? null : model.getValidationStepStatus());
        testCasesVo.setActualResult(model.getActualResult().trim());
        testCasesVo.setExpectedResult(model.getExpectedResult().trim());
        testCasesVo.setTestStepComments(model.getTestStepComments().trim());
        testCasesVo.setValidationStepType(model.getValidationStepType().equals("") ? null : model.getValidationStepType());
        testCasesVo.setTestCaseId(testCaseId);
        testCasesVo.setCreatedBy(loginUser);
        // The form's map id goes on the step VO as well.
        testCasesVo.setMapId(model.getMapId());

        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        RequestStatus requestStatus = projTestcasesHelper.addMapValidationStep(testCasesVo);
        if (requestStatus.isRequestSuccess()) {

            MappingDao mappingdao = new MappingDao();
            // Audit details are updated only on success.
            mappingdao.updateMapAuditDetails(selectedId, loginUser);//update Mapping level audit details
            request.setAttribute("responseText", "success");
        } else {
            request.setAttribute("responseText", "failure," + requestStatus.getStatusMessage());
        }

        return "responsepage";

    }

    /**
     * To load the Map level test cases validation steps to grid
     *
     * @return
     * @throws Exception
     */
    public String loadMapValidationStepstoGrid() throws Exception {
        String testCaseId = request.getParameter("testCaseId");
        String mapId = request.getParameter("mapId");
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        // Steps are loaded by test case id, and mapId is only echoed to the grid.
        List validationSteps = projTestcasesHelper.loadMapValidationSteps(testCaseId);
        request.setAttribute("validationSteps", validationSteps);
        request.setAttribute("mapId", mapId);
        return "loadmapvalidationsteps";
    }

    /**
     * To delete the Map Level test case validation step
     *
     * @return
     * @throws Exception
     */
    public String deleteMapValidationStep() throws Exception {
        String stepId = request.getParameter("stepId");
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        // Any failure is reported as plain "failure", without the status message.
        RequestStatus requestStatus = projTestcasesHelper.deleteMapValidationStep(stepId);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success");
        } else {
            request.setAttribute("responseText", "failure");
        }
        return "responsepage";
    }

    /**
     * To delete a Map Level test case
     *
     * @return
     * @throws Exception
     */
    public String deleteMapTestCase() throws Exception {
        String testCaseId = request.getParameter("testCaseId");
        String mapId = request.getParameter("mapId");
        String testCaseName = request.getParameter("testCaseName");

        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        // The test case name and mapId go with the id to the helper.
        RequestStatus requestStatus = projTestcasesHelper.deleteMapTestCase(testCaseId, testCaseName, mapId);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success");
        } else {
            request.setAttribute("responseText", "failure");
        }
        return "responsepage";
    }

    /**
     * To load the edit form of mapping level validation step details 
     *
     * @return
     * @throws Exception
     */
    public String loadEditMapValidationForm() throws Exception {
        String stepId = request.getParameter("stepId");
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        // Loads the step by id; the lookup tables come from the same call with zeros as the add
        // form.
        TestCasesVo testCasesVo = projTestcasesHelper.loadSelectedMapValidationDtls(stepId);
        request.setAttribute("testCasesVo", testCasesVo);

        HashMap dataList = projTestcasesHelper.getSlctedIdNamesAndTablesData(0, 0);
        HashMap statusTblData = (HashMap) dataList.get("statusTblData");
        HashMap vldtionTypeTblData = (HashMap) dataList.get("vldtionTypeTblData");

        request.setAttribute("statusTblData", statusTblData);
        request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
        request.setAttribute("mapId", request.getParameter("mapId"));


        return "loadmapvalidationstepdtlsform";
    }

    /**
     * To update a validation step of Mapping level Test cases
     *
     * @return
     * @throws Exception
     */
    public String updateMapValidationStep() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();

        String stepId = request.getParameter("stepId");


        TestCasesVo testCasesVo = new TestCasesVo();
        testCasesVo.setStepName(model.getStepName().trim());
        testCasesVo.setStepDescription(model.getStepDescription().trim());
        testCasesVo.setValidationStepStatus(model.getValidationStepStatus().equals("") ? null : model.getValidationStepStatus());
        testCasesVo.setActualResult(model.getActualResult().trim());
        testCasesVo.setExpectedResult(model.getExpectedResult().trim());
        testCasesVo.setTestStepComments(model.getTestStepComments().trim());
        testCasesVo.setValidationStepType(model.getValidationStepType().equals("") ? null : model.getValidationStepType());
        testCasesVo.setStepId(stepId);
        // createdBy is set to the current user on this update path as well.
        testCasesVo.setCreatedBy(loginUser);
        testCasesVo.setMapId(model.getMapId());

        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        RequestStatus requestStatus = projTestcasesHelper.updateMapValidationStep(testCasesVo);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success");
        } else {
            request.setAttribute("responseText", "failure");
        }
        return "responsepage";

    }

     /**
     * To export Mapping level Test cases into Excel sheet 
     *@return
     * @throws Exception
     */
    public String exportMapTestCases() throws Exception {
        StringBuffer sb = new StringBuffer();
        String objectId = "";
        ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
        MappingHelper mappingHelper = new MappingHelper();
        objectId = request.getParameter("mapId");

        // The file name starts with the project and map names from the map id, with spaces turned
        // into underscores.
        sb.append(mappingHelper.getProjandMapNameByMapId(objectId).replaceAll(" ", "_"));
        sb.append("_Testcases");

        response.setContentType("application/download");
        List<Map> testCasesList = null;
        List<Map> testStepsList = null;
        Map testCasesMap = null;
        Map testStepsMap = null;
        Workbook tsWorkbook = new XSSFWorkbook();
        CellStyle cs1 = null;
        // The bold font is set once here; all plain headers share cs1.
        cs1 = tsWorkbook.createCellStyle(); //style for headers
        Font font = tsWorkbook.createFont();
        font.setBold(true); //set header value bold
        cs1.setFont(font);

        Sheet testCasesheet = tsWorkbook.createSheet("Test Cases");
        testCasesheet.setDefaultColumnWidth(20);
        Sheet validationSheet = tsWorkbook.createSheet("Validation Steps");
        validationSheet.setDefaultColumnWidth(20);
        Sheet masterReferenceSheet = tsWorkbook.createSheet("Master Reference");
        masterReferenceSheet.setDefaultColumnWidth(30);
        tsWorkbook.createCellStyle();

        // Mapping-level exports add Priority, Status and Extendable; the 15 fixed columns take
        // indexes 0 to 14, and extra columns follow.
        String testCaseHeaders = "Test Case Name,Test Case Label,Type of Testing,Priority,Status,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,Extendable,Created By,Created Date,Modified By,Modified Date";
        String testStepsHeaders = "Test Case Name,Validation Step Name,Validation Type,Status,Description,Expected Result,Actual Result,Test Step Comments,Created By,Created Date,Modified By,Modified Date";
        String masterReferenceSheetHeaders = "Type of Testing,Validation Type,Priority,Status";
        List<String> testCaseHeadersList = new ArrayList(Arrays.asList(testCaseHeaders.split(",")));
        List<String> testStepsHeadersList = new ArrayList(Arrays.asList(testStepsHeaders.split(",")));
        List<String> masterReferenceHeadersList = new ArrayList(Arrays.asList(masterReferenceSheetHeaders.split(",")));

        int rowCount = 0;

        // Besides the two row lists, the helper returns the extra property keys under
        // KEY_VALUE_HEADERS and their values per test case under TEST_CASE_KEYVALUES.
        Map<String, List> testCases = projectTestCasesHelper.exportMapTestCases(objectId);
        List<KeyValue> systemKeyValues = testCases.get("KEY_VALUE_HEADERS");
        Map<String, String> userDefinedKeyValues = new HashMap<String, String>();

        // Turns each extra property key into a column header and records the mapping from key to
        // header.
        for (KeyValue systemKeyValue : systemKeyValues) {
            String headerValue = systemKeyValue.getKey();
            // Uses the English text from the language properties when the key has one; otherwise
            // the raw key stays as the header.
            if (LanguageSettingsHelper.languageProperties.get(systemKeyValue.getKey()) != null) {
                headerValue = (String) LanguageSettingsHelper.languageProperties.get(systemKeyValue.getKey()).get("English_en_US");
            }
            // Keys naming a user-defined property become "User Defined" plus their number padded
            // to two digits: a remainder of "3" gives "User Defined03", while "12" stays "User
            // Defined12".
            if (headerValue.contains("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined")) {
                String userDefinedNumber = headerValue.replace("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined", "");
                if (userDefinedNumber.length() == 1) {
                    userDefinedNumber = "0" + userDefinedNumber;
                }
                headerValue = "User Defined" + userDefinedNumber;
            }

            // The key-to-header map is used below to store each case's values under the right
            // column.
            userDefinedKeyValues.put(systemKeyValue.getKey(), headerValue);
            // Extra headers are appended after the fixed columns, so the fixed columns keep their
            // positions.
            testCaseHeadersList.add(headerValue);
        }
         //Master Reference
        Map<String, List<String>> masterReferenceMap = projectTestCasesHelper.exportMasterReferenceValuesForExcel();

        Row headerRow = testCasesheet.createRow(0);
        Cell headerCell = null;
        for (int j = 0; j < testCaseHeadersList.size(); j++)//Loop For headers
        {
            headerCell = headerRow.createCell((short) j);
            headerCell.setCellType(CellType.STRING);
            headerCell.setCellValue(testCaseHeadersList.get(j));
            if (masterReferenceHeadersList.contains(testCaseHeadersList.get(j))) { //Master reference Column
                CellStyle tcRefStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, testCaseHeadersList.get(j), true);
                headerCell.setCellStyle(tcRefStyle);
            } else {
                headerCell.setCellStyle(cs1);
            }
        }
        Row stepsHeaderRow = validationSheet.createRow(0);
        Cell stepsHeaderCell = null;
        for (int s = 0; s < testStepsHeadersList.size(); s++)//Loop For Steps headers
        {
            stepsHeaderCell = stepsHeaderRow.createCell((short) s);
            stepsHeaderCell.setCellType(CellType.STRING);
            stepsHeaderCell.setCellValue(testStepsHeadersList.get(s));
            if (masterReferenceHeadersList.contains(testStepsHeadersList.get(s))) {
                CellStyle tsRefStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, testStepsHeadersList.get(s), true);
                stepsHeaderCell.setCellStyle(tsRefStyle);
            } else {
                stepsHeaderCell.setCellStyle(cs1);
            }
        }
         //Master Reference
        Row masterReferenceHeaderRow = masterReferenceSheet.createRow(0);
        Cell masterReferenceHeaderRowHeaderCell = null;
        Map<String, Integer> masterReferenceHeaderRowIndeses = new LinkedHashMap<String, Integer>();
        for (int s = 0; s < masterReferenceHeadersList.size(); s++)//Loop For Master Reference Headers
        {
            masterReferenceHeaderRowHeaderCell = masterReferenceHeaderRow.createCell((short) s);
            masterReferenceHeaderRowHeaderCell.setCellType(CellType.STRING);
            masterReferenceHeaderRowHeaderCell.setCellValue(masterReferenceHeadersList.get(s));
            masterReferenceHeaderRowIndeses.put(masterReferenceHeadersList.get(s), s);
            CellStyle mRefStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, masterReferenceHeadersList.get(s), true);
            masterReferenceHeaderRowHeaderCell.setCellStyle(mRefStyle);
        }

        testCasesList = testCases.get("TEST_CASES_ARRAY");
        testStepsList = testCases.get("TEST_STEPS_ARRAY");
        List<Map> testCaseKeyValues = testCases.get("TEST_CASE_KEYVALUES");

        //Add the user defined key values to their test cases
        for (int i = 0; i < testCaseKeyValues.size(); i++) {
            // Each element maps test case names to their property values. Every test case row is
            // checked against every element, so the cost grows with cases times elements.
            Map<String, List<KeyValue>> testCaseSystemKeyValues = testCaseKeyValues.get(i);
            for (Map<String, String> testCase : testCasesList) {
                String existingTestCaseName = testCase.get("Test Case Name");
                List<KeyValue> keyValues = testCaseSystemKeyValues.get(existingTestCaseName);
                if (keyValues != null) {
                    for (KeyValue systemKeyValue : keyValues) {
                        // The values are stored in the row map under the translated header, so the
                        // data loop below finds them by header name like the fixed columns.
                        testCase.put(userDefinedKeyValues.get(systemKeyValue.getKey()), systemKeyValue.getValue());
                    }
                }
            }
        }

        for (int i = 0; i < testCasesList.size(); i++) {
            rowCount++;
            Cell casesDataCell = null;
            testCasesMap = testCasesList.get(i);

            Row dataRow = testCasesheet.createRow(rowCount);
            // Rows now also contain the extra values, so the loop bound grows with them; cells are
            // still filled by header name.
            for (int k = 0; k < testCasesMap.size(); k++) {
                casesDataCell = dataRow.createCell((short) k);
                casesDataCell.setCellType(CellType.STRING);
                if (k < testCaseHeadersList.size()) {
                    casesDataCell.setCellValue((String) testCasesMap.get(testCaseHeadersList.get(k)));
                }
            }
        }

        rowCount = 0;

        for (int i = 0; i < testStepsList.size(); i++) {
            rowCount++;
            testStepsMap = testStepsList.get(i);
            Cell stepsDataCell = null;

            Row stepsDataRow = validationSheet.createRow(rowCount);
            for (int t = 0; t < testStepsMap.size(); t++) {
                stepsDataCell = stepsDataRow.createCell((short) t);
                stepsDataCell.setCellType(CellType.STRING);
                if (t < testStepsHeadersList.size()) {
                    stepsDataCell.setCellValue((String) testStepsMap.get(testStepsHeadersList.get(t)));
                }
            }
           }

        // Fills the Master Reference sheet exactly as the project export does; every key must be
        // one of the four headers.
        for (Map.Entry<String, List<String>> refKey : masterReferenceMap.entrySet()) {
            int colCount = masterReferenceHeaderRowIndeses.get(refKey.getKey());
            rowCount = 0;
            Cell copyDataCell = null;
            CellStyle mRefValStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, refKey.getKey(), false);
            for (String refValue : refKey.getValue()) {
                rowCount++;
                Row dataRow = masterReferenceSheet.getRow(rowCount);
                if (dataRow == null) {
                    dataRow = masterReferenceSheet.createRow(rowCount);
                }
                copyDataCell = dataRow.createCell(colCount);
                copyDataCell.setCellType(CellType.STRING);
                copyDataCell.setCellStyle(mRefValStyle);
                copyDataCell.setCellValue(refValue);
            }
        }

        // Writes the file straight to the response, so the method returns null.
        sendExcelToUser(tsWorkbook, response, sb.toString());

        return null;
    }
    public String mapTestCasesUploadExcel() throws Exception{
        String mapId =  request.getParameter("mapId");
        request.setAttribute("mapId", mapId);
        // Only mapId is needed by the mapping upload form.
        return "displaymaptestcasesuploadform";
    }

    public String importMapTestcasesFromExcel() throws Exception
    {
        HttpSession session = request.getSession();
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        String mapId = request.getParameter("mapId");
        String saveFilePath = (String)session.getAttribute("completePath");

        if (saveFilePath != null && !"".equals(saveFilePath))
        {
            try
            {
                InputStream is = new FileInputStream(new SaferFile(saveFilePath));
                Workbook wb = WorkbookFactory.create(is);
                // Same flow as the project import, but with the mapping template check and the
                // mapping sheet readers, which include the mapping-only columns.
                String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();

                // validate the Testcases of mapping Template headers
                if (projTestcasesHelper.validateTestManagerMapExcellHeaders(wb))
                {
                    Sheet testCasesSheet = wb.getSheet("Test Cases");
                    Sheet testStepsSheet = wb.getSheet("Validation Steps");
                    // Header name to column index for each sheet, shared with the error report so
                    // its columns line up with the upload.
                    Map<String, Integer> testCaseHdrIndexs =
                            projTestcasesHelper.getTestCaseHdrIndexes(testCasesSheet);
                    Map<String, Integer> testStepsHdrIndexs =
                            projTestcasesHelper.getTestCaseHdrIndexes(testStepsSheet);

                    // Reads the cases with the mapping columns such as priority, status and
                    // extendable.
                    List<TestCasesVo> testCasesSheetDataHelper =
                            projTestcasesHelper.getMapTestCasesSheetData(testCasesSheet,
                                                                         testCaseHdrIndexs,
                                                                         loginUser);
                    Map<String, List<TestCasesVo>> testStepsSheetDataHelper =
                            projTestcasesHelper.getMapTestStepsSheetData(testStepsSheet,
                                                                         testStepsHdrIndexs,
                                                                         loginUser);

                    // Removed before pairing so that only real test case names remain as keys.
                    List<TestCasesVo> invalidStepsList =
                        testStepsSheetDataHelper.get("INVALID_STEPS");
                    testStepsSheetDataHelper.remove("INVALID_STEPS");

                    Map<TestCasesVo,
                        List<TestCasesVo>> testCasesStepsExcelData = new LinkedHashMap<TestCasesVo,
                        List<TestCasesVo>>();
                    // Pairs each case with its steps; names still left after this loop belong to
                    // steps whose case is not on the cases sheet.
                    for (TestCasesVo tcDataHelper : testCasesSheetDataHelper)
                    {
                        if (testStepsSheetDataHelper.containsKey(tcDataHelper.getTestCaseName()))
                        {
                            testCasesStepsExcelData.put(tcDataHelper,
                                                        testStepsSheetDataHelper.get(tcDataHelper.getTestCaseName()));
                        } else
                        {
                            testCasesStepsExcelData.put(tcDataHelper, new ArrayList<TestCasesVo>());
                        }
                        /*Remove the test case from test steps data,once its processed.
                        the remaining test cases will be invalid data as its name not exists in cases sheet*/
                        testStepsSheetDataHelper.remove(tcDataHelper.getTestCaseName());
                    }
                    
                    // The import is tied to the map given by mapId.
                    Map<String, List<TestCasesVo>> status =
                        projTestcasesHelper.doMapTestCasesExcelImport(testCasesStepsExcelData, mapId,
                                                                      loginUser);
                    
                    // Steps rejected while reading are added to the failed steps, as in the
                    // project import.
                    for (TestCasesVo tsteps : invalidStepsList)
                    {
                        status.get("FAILED_STEPS").add(tsteps);
                    }
                    
                    //process the remaining test cases and add into validations sheet status
                    for (Map.Entry<String, List<TestCasesVo>> tsSheetDataHelper : testStepsSheetDataHelper.entrySet())
                    {
                        for (TestCasesVo tsInvalVo : tsSheetDataHelper.getValue())
                        {
                            if (tsInvalVo.getMessage() == null || "".equals(tsInvalVo.getMessage()))
                            {
                                tsInvalVo.setMessage("Test Case name is invalid.");
                            }
                            status.get("FAILED_STEPS").add(tsInvalVo);
                        }
                    }
                    
                    // The reply uses the same backtick format as the project import.
                    if (status.get("FAILED_CASES").isEmpty() && status.get("FAILED_STEPS").isEmpty())
                    {
                        request.setAttribute("responseText",
                                             "success`Test Case(s) are imported successfully");
                        return "responsepage";
                    } else if (status.get("FAILED_CASES").size() > 0 ||
                        status.get("FAILED_STEPS").size() > 0)
                    {
                        // generate the error excel file
                        File file = new SaferFile(saveFilePath);
                        // The report name comes from the upload's name up to its first dot, spaces
                        // turned into underscores; a name without a dot throws and ends in the
                        // failure reply.
                        String randomFile = "Testcases_Error_Report.xlsx";
                        Workbook errorWorkBook =
                            projTestcasesHelper.exportErrTestCaseTemplate(status.get("FAILED_CASES"),
                                                                          status.get("FAILED_STEPS"),
                                                                          testCaseHdrIndexs,
                                                                          testStepsHdrIndexs);
                        if (file != null)
                        {
                            // For "Map Cases.xlsx" this gives "Map_Cases_Error_Report.xlsx".
                            randomFile =
                                    file.getName().substring(0, file.getName().indexOf(".")) + "_Error_Report.xlsx";
                            randomFile = randomFile.replaceAll(" ", "_");
                        }
                        String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + randomFile;

                        try (FileOutputStream fos =
                                 new FileOutputStream(new SaferFile(tempFilePath)))
                        {
                            errorWorkBook.write(fos);
                        }
                        request.setAttribute("responseText",
                                             "partial`Imported the Test Case(s) with some errors`" +
                                             randomFile);
                        return "responsepage";
                    } else
                    {
                        request.setAttribute("responseText", "failure`Failed to import the Test Case(s)");
                        return "responsepage";
                    }
                } else
                {
                    request.setAttribute("option", "testcasesimportfailed");
                    request.setAttribute("responseText",
                                         "failure`Please choose a valid template to upload");
                    return "responsepage";
                }
            } catch (IOException ex)
            {
                request.setAttribute("option",
                                           "testcasesimportfailed");
                request.setAttribute("responseText",
                                     "failure`Failed to import the Test Case(s)");
                return "responsepage";
            } catch (Exception exception)
            {
                request.setAttribute("option",
                                           "testcasesimportfailed");
                request.setAttribute("responseText",
                                     "failure`Failed to import the Test Case(s)");
                return "responsepage";
            }
        } else
        {
            // Unlike the project import, the no-file case sets the List attribute and returns
            // "success" instead of the response page.
            request.setAttribute("List",
                                       LanguageUtil.getLangProperty(session,
                                                                          "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DallelorWin");
            return "success";
        }
    }

    public String copyCheckedTestCases() throws Exception
    {
        HttpSession session = request.getSession(false);
        String checkedTestCaselist = request.getParameter("checkedTestCaselist");
        String mapId = request.getParameter("mapId");
        String createdBy = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        ProjectTestCasesHelper projTestcasesHelper =
            new ProjectTestCasesHelper();
        // The checked list string goes to the helper unchanged, with the target map and the
        // current user as creator.
        RequestStatus requestStatus =
            projTestcasesHelper.copyCheckedTestCases(mapId, checkedTestCaselist, createdBy);
        if (requestStatus.isRequestSuccess())
        {
            request.setAttribute("responseText",
                                 "success");
        } else
        {
            request.setAttribute("responseText",
                                 "failure");
        }
        
        return "responsepage";
    }

    /**
     * Method to add test case document
     */
    public String addTestCaseDocument() throws Exception
    {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();

        String projectId = request.getParameter("projId");
        String mapId = request.getParameter("mapId");
        String autoCaseId = request.getParameter("autoCaseId");
        String testStepId = request.getParameter("testStepId");
        String testCaseDocType = request.getParameter("testCaseDocType");
        String sysEnvName = request.getParameter("sysEnvName");
        String tableName = request.getParameter("tableName");
        String systemId = request.getParameter("systemId");
        String systemName = request.getParameter("systemName");
        String environmentId = request.getParameter("environmentId");
        String tableId = request.getParameter("tableId");
        String mapName = "";
        String projectName = "";
        String testCaseName = "";

        MappingHelper mappingHelper = new MappingHelper();
        // A new form is filled for the view instead of the bound model, so nothing the user typed
        // earlier is carried over.
        TestCasesForm testCaseForm = new TestCasesForm();

        testCaseForm.setProjectId(projectId);
        testCaseForm.setMapId(mapId);
        testCaseForm.setTestCaseId(autoCaseId);
        testCaseForm.setTestStepId(testStepId);
        testCaseForm.setApprovedBy(loginUser);
        // The approval date is the current time as Date.toString() text, and the approver is the
        // current user.
        testCaseForm.setTestDocApprovalDate(Calendar.getInstance().getTime().toString());

        // testCaseDocType must be present, or equalsIgnoreCase throws.
        if (testCaseDocType.equalsIgnoreCase("project") ||
            testCaseDocType.equalsIgnoreCase("mapping"))
        {
            // "-1" and the empty string both mean no project or map was chosen.
            if (projectId != null && !projectId.equals("-1") && !projectId.equals(""))
            {
                projectName = mappingHelper.getProjName(projectId);
            }

            if (mapId != null && !mapId.equals("-1") && !mapId.equals(""))
            {
                MappingVo mappingVo = mappingHelper.getMapSpecName(mapId, projectId);
                // The map name and version are joined without a separator; a map named Orders at
                // version 2 shows as Orders2.
                mapName = mappingVo.getMappingName() + mappingVo.getMappingVersion();
            }
            request.setAttribute("mapId", mapId);
            request.setAttribute("projectId", projectId);
            request.setAttribute("mapName", mapName);
            request.setAttribute("projectName", projectName);
        }
        
        // The test case name is looked up only for a real id.
        if (autoCaseId != null && !autoCaseId.equals("-1") && !autoCaseId.equals(""))
        {
            ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
            testCaseName = projectTestCasesHelper.getTestCaseName(autoCaseId);
            
        }
        if (testCaseDocType.equalsIgnoreCase("table"))
        {
            if (tableName != null && !tableName.equals("-1") && sysEnvName != null &&
                !sysEnvName.equals("") && systemId != null && !systemId.equals(""))
            {
                ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
                // tableId is resolved only when it is null or "undefined" and the table details
                // were all given; otherwise the request value is kept.
                if (null == tableId || tableId.equalsIgnoreCase("undefined"))
                {
                    tableId =
                            projectTestCasesHelper.getTableId(systemId, sysEnvName, tableName) + "";
                }
            }
            request.setAttribute("environmentId", environmentId);
            request.setAttribute("systemId", systemId);
            request.setAttribute("sysEnvName", sysEnvName);
            request.setAttribute("tableName", tableName);
            request.setAttribute("tableId", tableId);
            request.setAttribute("systemName", systemName);

        }
        request.setAttribute("testCaseForm", testCaseForm);
        request.setAttribute("autoCaseId", autoCaseId);
        // addOrEdit opens the document form for editing, as opposed to view.
        request.setAttribute("docMode", "addOrEdit");
        request.setAttribute("testCaseName", testCaseName);
        request.setAttribute("testCaseDocType", testCaseDocType);
        
        return "loadtestcasedocform";
    }

    /**
     * Method to retrieve test case documents
     */
    public String testAttachments() throws Exception
    {
        request.setAttribute("mapId", request.getParameter("mapId"));
        request.setAttribute("projectId", request.getParameter("projectId"));
        request.setAttribute("autoCaseId", request.getParameter("autoCaseId"));
        // The docType request parameter is exposed to the view as testCaseDocType.
        request.setAttribute("testCaseDocType", request.getParameter("docType"));
        return "testcaseattachements";
    }

    /**
     * Method to get test cases document
     */
    public String testDocAttachments() throws Exception
    {
        request.setAttribute("mapId", request.getParameter("mapId"));
        request.setAttribute("projectId", request.getParameter("projectId"));
        request.setAttribute("autoCaseId", request.getParameter("autoCaseId"));
        request.setAttribute("testCaseDocType", request.getParameter("docType"));
        // Same attributes as testAttachments, but a different view is returned.
        return "testcaseattachementsform";
    }

    /**
     * Method to upload test case documents
     */
    public String testDocUpload() throws Exception
    {
        // docType must be present, or equalsIgnoreCase throws.
        String type = request.getParameter("docType");
        FileOutputStream outputStream = null;
        File fileUpload = null;
        HttpSession session = request.getSession(false);
        MappingHelper mappingHelper = new MappingHelper();
        ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
        String projectId = model.getProjectId();
        String mapId = model.getMapId();
        String autoCaseId = model.getTestCaseId();
        String projName = mappingHelper.getProjName(projectId);
        String testCaseName = projectTestCasesHelper.getTestCaseName(autoCaseId);

        String mapName = "";
        // The target root is the user's own document path from the session.
        String docPath =
            ((UserDetails) session.getAttribute("userDetails")).getDocPath();

        // Base folder: the doc path, Projects and the project name, joined by AMM_FILE_SEPERATOR.
        String saveFilePath =
            docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR +
            projName + ApplicationUtil.AMM_FILE_SEPERATOR;

        if (type.equalsIgnoreCase("mapping"))
        {
            // An empty form map id falls back to the session's mapId. The empty check comes first,
            // so a null form value also reaches the fallback.
            mapId =
                    (!"".equals(model.getMapId()) && model.getMapId() != null) ? model.getMapId() :
                            (String)session.getAttribute("mapId");
            mapName = mappingHelper.getmapName(mapId);
            // Mapping documents go to project, map name, TESTCASE_DOCS and test case name.
            saveFilePath = saveFilePath + mapName + ApplicationUtil.AMM_FILE_SEPERATOR +
                    "TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseName;
        }
        else if (type.equalsIgnoreCase("project"))
        {
            // Project documents go to project, TESTCASE_DOCS and test case name.
            saveFilePath = saveFilePath + "TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseName;
        }

        // Any other type keeps the bare project folder as the target.
        File dir = new SaferFile(saveFilePath);
        if (!dir.exists())
        {
            try
            {
                // When the folder cannot be made, the same composed message goes to the request
                // and the form, and the method ends with "success" and option exp without saving.
                if (dir.mkdirs() == false)
                {
                    request.setAttribute("List",
                                         LanguageUtil.getLangProperty(session,
                                                                            "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") +
                                         docPath +
                                         LanguageUtil.getLangProperty(session,
                                                                            "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") +
                                         request.getContextPath() +
                                         LanguageUtil.getLangProperty(session,
                                                                            "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    request.setAttribute("option", "exp");
                    model.setSuccessOption("exp");
                    model.setMessage(LanguageUtil.getLangProperty(session,
                                                                            "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") +
                                     docPath +
                                     LanguageUtil.getLangProperty(session,
                                                                        "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") +
                                     request.getContextPath() +
                                     LanguageUtil.getLangProperty(session,
                                                                        "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    // Returns success as the result name even though nothing was stored; callers
                    // must check the message.
                    return "success";
                }
            } catch (Exception e)
            {
                request.setAttribute("List",
                                     LanguageUtil.getLangProperty(session,
                                                                        "com.ads.mm.stb.alert.uploadfailed") +
                                     e.getMessage() +
                                     LanguageUtil.getLangProperty(session,
                                                                        "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") +
                                     request.getContextPath() +
                                     LanguageUtil.getLangProperty(session,
                                                                        "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                request.setAttribute("option", "exp");
                model.setSuccessOption("exp");
                model.setMessage(LanguageUtil.getLangProperty(session,
                                                                        "com.ads.mm.stb.alert.uploadfailed") +
                                 e.getMessage() +
                                 LanguageUtil.getLangProperty(session,
                                                                    "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") +
                                 request.getContextPath() +
                                 LanguageUtil.getLangProperty(session,
                                                                    "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                return "success";
            }

        }
        try
        {
            // Only the last path element of the uploaded name is kept.
            String fileName =
                new File(this.fileName).getName();
            System.out.println("FileName :" + fileName);
            saveFilePath = saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
            System.out.println("saveFilePath2" + saveFilePath);
            File targetFile = new SaferFile(saveFilePath);
            // The target's canonical parent must be exactly the target folder. A name such as ".."
            // resolves to the folder's parent and is rejected with an IOException, which the catch
            // below reports.
            if (!dir.getCanonicalFile().equals(targetFile.getCanonicalFile().getParentFile()))
            {
                throw new IOException("Invalid file name: " + fileName);
            }
            // The path is put in the session before the write, so a later save or import picks it
            // up even if the write fails.
            session.setAttribute("completePath", saveFilePath);
            model.setSaveFilePath(saveFilePath);
            outputStream = new FileOutputStream(targetFile);
            // The whole upload is read into memory and written in one call.
            byte[] fileData = Files.readAllBytes(file.toPath());
            outputStream.write(fileData);
            request.setAttribute("List",
                                 LanguageUtil.getLangProperty(session,
                                                                    "com.ads.mm.stb.alert.docsuccessattach"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "testdoc");
            model.setSuccessOption("exp");
            model.setMessage(LanguageUtil.getLangProperty(session,
                                                                    "com.ads.mm.stb.alert.docsuccessattach"));
        } catch (Exception e)
        {
            // The failure message ends with the exception text.
            request.setAttribute("List",
                                 LanguageUtil.getLangProperty(session,
                                                                    "com.ads.mm.stb.alert.uploadfailed") +
                                 e.getMessage());
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "testdoc");
            model.setSuccessOption("exp");
            model.setMessage(LanguageUtil.getLangProperty(session,
                                                                    "com.ads.mm.stb.alert.uploadfailed") +
                             e.getMessage());
        } finally
        {
            // The output stream is closed on every path.
            if (outputStream != null)
            {
                outputStream.close();
            }
        }
        return "success";
    }

	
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
		// The document fields default to empty strings and are then read from the form; the type
		// parameter gives the document level.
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
		// The link is passed through XSSUtil.sanitizeDocUri before it is stored.
		docLinkType = XSSUtil.sanitizeDocUri(docLinkType);
		// A required-approval flag of "1" becomes "Y"; any other value becomes "N".
		if ("1".equalsIgnoreCase(approvalReqdFlag))
			approvalReqdFlag = "Y";
		else
			approvalReqdFlag = "N";

		String mapId = model.getMapId();
		String projId = model.getProjectId();
		String autoCaseId = model.getTestCaseId();
		// The form's table id field is stored as the document's table id.
		String docTypeId = model.getTableId();

		ProjectTestCasesHelper pth = new ProjectTestCasesHelper();

		String testDocType = "";

		approvedBy = model.getApprovedBy();

		String docStatus = model.getDocumentStatus();

		String saveFilePath = model.getSaveFilePath();

		// Fall back to the path of the file uploaded earlier in this session
		if (saveFilePath == null || saveFilePath.equals("") || saveFilePath.equals(" ")) {

			// Only a null, empty or single-space form path triggers this fallback.
			saveFilePath = (String) session.getAttribute("completePath");

		}

		if (saveFilePath != null && !saveFilePath.trim().equals("") && !saveFilePath.equals("undefined")) {

			// The type is the text after the last dot: "report.final.pdf" gives "pdf". With no
			// dot, lastIndexOf returns -1 and the whole path becomes the type.
			int index = saveFilePath.lastIndexOf(".");
			testDocType = saveFilePath.substring(index + 1);
			// Both the extension check and the allowed-path check must pass, or the document is
			// refused before anything is saved.
			boolean isFileExtensionOK = ApplicationUtil.checkFileExtension(saveFilePath);

			boolean isFileValid = ApplicationUtil.isAllowedFilePaths(saveFilePath);

			if (!isFileExtensionOK || !isFileValid) {
				request.setAttribute("responseText", "failure`" + "Invalid File Format");
				return "responsepage";
			}
		} else {
			// Without a file, the stored attachment path is an empty string.
			saveFilePath = "";
		}

		// docStatus must be non-null. Any status other than Approved clears the approver and
		// approval time.
		if (!docStatus.equalsIgnoreCase("Approved")) {

			approvedBy = "";
			approvalTime = null;
		}

		// When approval is not required, approver and time are cleared as well and the status is
		// forced to "In Progress".
		if (approvalReqdFlag.equalsIgnoreCase("N")) {

			approvedBy = "";
			approvalTime = null;
			docStatus = "In Progress";
		}

		// Null optional fields are stored as empty strings.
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
		// The path is stored relative to the document base, not as the absolute path.
		testCaseDocVo.setAttachDoc(ApplicationUtil.getDocumentRelativePath(saveFilePath));
		testCaseDocVo.setApprovedBy(approvedBy);
		testCaseDocVo.setTestDocApprovalDate(approvalTime);
		testCaseDocVo.setDocumentStatus(docStatus);
		testCaseDocVo.setApprovalFlag(approvalReqdFlag);
		testCaseDocVo.setDocumentLink(docLinkType);
		// The type parameter tells the helper the level of the document.
		RequestStatus reqStatus = pth.addTestCaseDoc(testCaseDocVo, type);

		if (reqStatus.isRequestSuccess()) {

			// The uploaded path is cleared from the session only after a successful save, so a
			// failed save can be retried with the same upload.
			session.removeAttribute("completePath");

			request.setAttribute("responseText", "success" + "`" + "Test Case Document " + " Successfully " + "Saved");

			return "responsepage";

		} else {

			// Messages containing "Create failed" clear the session upload state and end on the
			// error page, with the text in List.
			if (reqStatus.getStatusMessage().indexOf("Create failed") != -1) {
				session.removeAttribute("attach");
				session.removeAttribute("completePath");
				request.setAttribute("List", "dbfailure" + "`" + "Exception Occured to save Document");

				return "error";

			} else {

				// Other failures reply with three backtick-separated parts: authfailure, the
				// message and the status number.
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

		// Documents are read for the test case and level.
		List<TestCaseDocVo> testDocsList = pth.getTestCaseDocs(autoCaseId, type);

		request.setAttribute("projId", projectId);
		request.setAttribute("subId", subId);

		request.setAttribute("status", status1);

		request.setAttribute("mode", mode);

		request.setAttribute("docLevel", type);

		request.setAttribute("testDocsList", testDocsList);
		// The list is also kept in the session under the same name; getSession(false) must find an
		// existing session.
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
		// typeTestCaseDoc reads the same type parameter as type.
		String typeTestCaseDoc = request.getParameter("type");
		String systemName = request.getParameter("systemName");
		String mapName = "";
		String projectName = "";
		String testCaseName="";
		String tableId="";

		ProjectTestCasesHelper pth = new ProjectTestCasesHelper();

		// Loads the document as a filled form; mapId and docMode are then overwritten from the
		// request.
		TestCasesForm testCaseDocsList = pth.getTestCaseDocDetailsId(testCaseDocId, type);

		testCaseDocsList.setMapId(mapId);
		testCaseDocsList.setDocMode(mode);

		// A missing projId falls back to the session's ProjectID.
		if (projId == null || "".equals(projId))
			projId = (String) session.getAttribute("ProjectID");


		request.setAttribute("testCaseForm", testCaseDocsList);

		request.setAttribute("projectId", projId);
		request.setAttribute("mapId", mapId);

		request.setAttribute("autoCaseId", autoCaseId);

		request.setAttribute("status", status);

		request.setAttribute("mode", mode);
		request.setAttribute("mode", mode);

		// View mode skips all lookups below.
		if ("view".equalsIgnoreCase(docMode)) {

			request.setAttribute("docMode", "view");

		} else {

			
			// In edit mode the type must be present, or equalsIgnoreCase throws.
			if (typeTestCaseDoc.equalsIgnoreCase("project") || typeTestCaseDoc.equalsIgnoreCase("mapping")) {

				MappingHelper mh = new MappingHelper();

				if (projId != null && !projId.equals("-1") && !projId.equals(""))
					projectName = mh.getProjName(projId);

				if (mapId != null && !mapId.equals("-1") && !mapId.equals("")) {
					MappingVo mappingVo = mh.getMapSpecName(mapId, projId);

					// Map name and version are joined without a separator, as in
					// addTestCaseDocument.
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
				if (tableName != null && !tableName.equals("-1") && sysEnvName != null && !sysEnvName.equals("") && systemId != null && !systemId.equals("")) {
					// Unlike addTestCaseDocument, the table id is always looked up here when the
					// table details are given; no tableId parameter is read.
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

		// The document level is passed to the form in both modes.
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
		// The document id comes from the request, while the other ids come from the bound form.
		String testDocId = request.getParameter("testCaseDocId");
		String mapId = model.getMapId();
		String projId = model.getProjectId();
		String autoCaseId = model.getTestCaseId();
		String docLinkType = model.getDocumentLink();
		docLinkType = XSSUtil.sanitizeDocUri(docLinkType);
		// A missing project id falls back to the session's ProjectID.
		if (projId == null || "".equals(projId))
			projId = (String) session.getAttribute("ProjectID");

		String approvedBy = model.getApprovedBy();
		String approvalfalg = model.getApprovalFlag();

		// "1" becomes "Y", anything else "N".
		if ("1".equalsIgnoreCase(approvalfalg))
			approvalfalg = "Y";
		else
			approvalfalg = "N";
		String testDocType = "";
		String docStatus = model.getDocumentStatus();
		// The form's path is turned into an absolute path, and the session upload path is used
		// when that is blank.
		String attachdoc = ApplicationUtil.getDocumentAbsolutePath(model.getSaveFilePath());
		if (attachdoc == null || attachdoc.trim().isEmpty()) {
			attachdoc = (String) session.getAttribute("completePath");

		}

		// Same type extraction and file checks as addTestCaseDocById.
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

		// docStatus must be non-null; a status other than Approved clears approver and time.
		if (!docStatus.equalsIgnoreCase("Approved")) {

			approvedBy = "";
			approvalTime = null;
		}

		// Unlike the add path, no-approval sets the status to an empty string rather than "In
		// Progress".
		if (approvalfalg.equalsIgnoreCase("N")) {

			approvedBy = "";
			approvalTime = null;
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
		// The attachment is stored as a relative path.
		testCaseDocVo.setAttachDoc(ApplicationUtil.getDocumentRelativePath(attachdoc));
		testCaseDocVo.setApprovedBy(approvedBy);
		testCaseDocVo.setDocumentStatus(docStatus);
		testCaseDocVo.setApprovalFlag(approvalfalg);
		testCaseDocVo.setDocumentLink(docLinkType);
		ProjectTestCasesHelper pth = new ProjectTestCasesHelper();

		// This update reports a boolean, not a RequestStatus.
		boolean flag = pth.updateTestCaseDoc(testCaseDocVo, type);

		if (flag) {

			// After a successful update, the previously stored file is deleted when it differs
			// from the new one, compared ignoring case, and passes the extension and path checks.
			// Old a.pdf replaced by b.pdf removes a.pdf; the same path keeps it.
			String prevTestDocObj = ApplicationUtil
					.getDocumentAbsolutePath(request.getParameter("prevTestDocObj"));

			if (prevTestDocObj != null && !prevTestDocObj.equals("")) {

				// If new file is attached, need to delete the previous referred document
				if (!prevTestDocObj.equalsIgnoreCase(attachdoc)
						&& ApplicationUtil.checkFileExtension(prevTestDocObj)
						&& ApplicationUtil.isAllowedFilePaths(prevTestDocObj)) {
					
					// A missing old file is skipped, and a failed delete is only logged.
					File fileObj = new SaferFile(prevTestDocObj);
					if (fileObj != null && fileObj.exists()) {

						if (!fileObj.delete()) {
							TransformationServlet.logger.debug("Failed to delete file");
						}
					}
				}

			}

			request.setAttribute("responseText", "success`Test Case Document Successfully Updated");

			request.setAttribute("context", "project");

			// The session upload state is cleared after success.
			session.removeAttribute("attach");
			session.removeAttribute("completePath");

			request.setAttribute("mapId", mapId);
			request.setAttribute("projId", projId);

			request.setAttribute("autoCaseId", autoCaseId);

			request.setAttribute("status", "Active");

			return "responsepage";

		} else {
			// A failed update also drops the uploaded path from the session.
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
		// The stored document path is read and made absolute before the database delete runs.
		String fileName = ApplicationUtil.getDocumentAbsolutePath(pth.getTestCaseDocURL(autoCaseId, docId, type));

		// The database record is deleted even when the path lookup returned null.
		boolean flag = pth.deleteTestCaseDoc(autoCaseId, docId, type);
		// The file is removed only when a path was found and the record delete succeeded.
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
		// A given tableId is parsed, and it must then be numeric; otherwise the id is resolved
		// from system, environment and table name.
		if (!ApplicationUtil.isNullOrEmpty(tableId)) {
			intTableId = Integer.parseInt(tableId);
		} else {
			intTableId = projTestcasesHelper.getTableId(systemId, sysEnvName,
					tableName);
		}

		// objectTypeId must be numeric. The result holds the table's existing names and the lookup
		// tables.
		HashMap dataList = projTestcasesHelper.getSlctedIdNamesAndTablesData(intTableId, Integer.parseInt(objectTypeId));
		ArrayList testCaseNamesList = (ArrayList) dataList.get("testCaseNamesList");
		HashMap testcaseTypeTblData = (HashMap) dataList.get("testcaseTypeTblData");
		HashMap vldtionTypeTblData = (HashMap) dataList.get("vldtionTypeTblData");

		StringBuilder testCaseNames = new StringBuilder("");
		// Existing names are joined as a comma-led string for the form.
		for (Object obj : testCaseNamesList) {
			String name = obj.toString();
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

		// Only label and name are trimmed; the other text fields are stored as entered.
		testCasesVo.setTestCaseLabel(model.getTestCaseLabel().trim());
		testCasesVo.setTestCaseName(model.getTestCaseName().trim());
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

		// The table id comes from the form when present, otherwise from the system, environment
		// and table name.
		if (!ApplicationUtil.isNullOrEmpty(model.getTableId())) {
			intTableId = Integer.parseInt(model.getTableId());
		} else {
			intTableId = projTestcasesHelper.getTableId(systemId, sysEnvName,
					tableName);
		}
		RequestStatus requestStatus = projTestcasesHelper.insertTableTestCase(testCasesVo, intTableId);
		if (requestStatus.isRequestSuccess()) {

			// For table cases the helper returns the new id as an Integer, unlike the String ids
			// of the project and mapping inserts.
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
		// Only the status and validation-type lookups are used.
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
		testCasesVo.setValidationTypeId(
				model.getValidationStepType().equals("") ? null : model.getValidationStepType());

		testCasesVo.setTestCaseId(testCaseId);
		testCasesVo.setCreatedBy(loginUser);

		// The form's table id goes in objectId, linking the step to its table.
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
		// A null or "undefined" tableId triggers the name lookup; any other value must be numeric.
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

    public String loadSelectedTCInfo() throws Exception {
        String systemId = request.getParameter("systemId");
        String sysEnvName = request.getParameter("sysEnvName");
        String tableName = request.getParameter("tableName");
        // The tableId parameter must be present, or equalsIgnoreCase throws; "undefined" becomes
        // empty and leads to the name lookup.
        String tableIdStr = request.getParameter("tableId").equalsIgnoreCase("undefined") ? "" : request.getParameter("tableId");
        String testCaseId = request.getParameter("testCaseId");
        String objectTypeId = request.getParameter("objectTypeId");
        int tableId;
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        if (!ApplicationUtil.isNullOrEmpty(tableIdStr)) {
            tableId = Integer.parseInt(tableIdStr);
        } else {
            tableId = projTestcasesHelper.getTableId(systemId, sysEnvName, tableName);
        }
        // The test case is loaded by id, independent of the table.
        TestCasesVo testcasesDetails = projTestcasesHelper.loadSelectedTCInfo(testCaseId);

        request.setAttribute("testcasesDetails", testcasesDetails);
        // Lookups and sibling names for the table; the case's own name is excluded below.
        HashMap dataList = projTestcasesHelper.getSlctedIdNamesAndTablesData(tableId, Integer.parseInt(objectTypeId));

        ArrayList testCaseNamesList = (java.util.ArrayList) dataList.get("testCaseNamesList");
        HashMap testcaseTypeTblData = (HashMap) dataList.get("testcaseTypeTblData");
        HashMap vldtionTypeTblData = (HashMap) dataList.get("vldtionTypeTblData");
        StringBuilder testCaseNames = new StringBuilder("");
        for (Object id : testCaseNamesList) {
            if (!testcasesDetails.getTestCaseName().equals(id)) {
                testCaseNames.append(",").append(id.toString());
            }
        }
        request.setAttribute("testCaseNamesList", testCaseNames.toString());
        request.setAttribute("testcaseTypeTblData", testcaseTypeTblData);
        request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
        request.setAttribute("tableId", tableId);
        return "loadselectedtcinfo";
    }

    public String updateTestCaseDtls() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String testCaseId = request.getParameter("testCaseId");
        TestCasesVo tcVo = new TestCasesVo();
        tcVo.setTestCaseId(testCaseId);
        tcVo.setTestCaseLabel(model.getTestCaseLabel().trim());
        tcVo.setTestCaseName(model.getTestCaseName().trim());
        tcVo.setTestCaseTypeId(model.getTestTypeName().equals("") ? null : model.getTestTypeName());
        tcVo.setTestSQLScript(model.getTestSQLScript());
        tcVo.setDescription(model.getDescription());
        tcVo.setTestCaseActualResult(model.getTestCaseActualResult());
        tcVo.setTestCaseExpectedResult(model.getTestCaseExpectedResult());
        tcVo.setTestCaseComments(model.getTestCaseComments());
        tcVo.setModifiedBy(loginUser);
        // The form's table id is sent with the update.
        tcVo.setTableId(model.getTableId());
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();

        RequestStatus requestStatus = projTestcasesHelper.updateTestCaseDtls(tcVo);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success");
        } else {
            request.setAttribute("responseText", "failure," + requestStatus.getStatusMessage());
        }
        return "responsepage";
    }
    
    public String loadTestStepstoGrid() throws Exception {
        String testCaseId = request.getParameter("testCaseId");
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        // Steps are loaded by test case id.
        List validationSteps = projTestcasesHelper.loadTestStepstoGrid(testCaseId);
        request.setAttribute("validationSteps", validationSteps);
        return "loadteststepstogrid";
    }

    public String loadSelectedTestStepInfo() throws Exception {
        String stepId = request.getParameter("stepId");
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        // Only the validation-type lookup is used.
        HashMap dataList = projTestcasesHelper.getSlctedIdNamesAndTablesData(0, 0);
        HashMap vldtionTypeTblData = (HashMap) dataList.get("vldtionTypeTblData");
        TestCasesVo testCasesVo = projTestcasesHelper.loadSelectedTestStepInfo(stepId);
        request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
        request.setAttribute("testCasesVo", testCasesVo);
        request.setAttribute("tableId", request.getParameter("tableId"));
        return "loadselectedteststepinfo";
    }

    public String updateTestStep() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        TestCasesVo testCasesVo = new TestCasesVo();
        testCasesVo.setStepName(model.getStepName().trim());
        testCasesVo.setStepDescription(model.getStepDescription());
        testCasesVo.setValidationTypeId(model.getValidationStepType().equals("") ? null : model.getValidationStepType());
        testCasesVo.setActualResult(model.getActualResult());
        testCasesVo.setExpectedResult(model.getExpectedResult());
        testCasesVo.setTestStepComments(model.getTestStepComments());
        // The step id comes from the form, and the table id goes in objectId.
        testCasesVo.setStepId(model.getStepId());
        testCasesVo.setCreatedBy(loginUser);
        testCasesVo.setObjectId(model.getTableId());

        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        RequestStatus requestStatus = projTestcasesHelper.updateTestStep(testCasesVo);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success");
        } else {
            request.setAttribute("responseText", "failure");
        }
        return "responsepage";
    }

    public String deleteTestStep() throws Exception {
        String stepId = request.getParameter("stepId");
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        RequestStatus requestStatus = projTestcasesHelper.deleteTestStep(stepId);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success");
        } else {
            request.setAttribute("responseText", "failure");
        }
        return "responsepage";
    }

    //delete selected tc of a table
    public String deleteSelectedTC() throws Exception {
        String testCaseId = request.getParameter("testCaseId");
        String systemId = request.getParameter("systemId");
        String sysEnvName = request.getParameter("sysEnvName");
        String tableName = request.getParameter("tableName");
        String testCaseNames = request.getParameter("testCaseNames");
        String tableId = request.getParameter("tableId");
        SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
        // The folder path uses the system's name, not its id.
        String systemName = systemDetailsDao.getSystemName(systemId);
		String docPath = ApplicationUtil.getDocumentsBasePath();
        // The documents folder is base, Systems, system, environment, table and TESTCASE_DOCS,
        // ending in a separator.
        String docxPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + systemName + ApplicationUtil.AMM_FILE_SEPERATOR + sysEnvName
                + ApplicationUtil.AMM_FILE_SEPERATOR + tableName + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR;
        File systemDir = new File(docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + systemName);
        // Refuses the delete when the folder does not resolve to exactly two levels below the
        // system folder.
        if (!isTableFolderOfSystem(systemDir, new File(docxPath))) {
            request.setAttribute("responseText", "failure");
            return "responsepage";
        }
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        // The workflow status is touched only when the delete succeeded.
        RequestStatus requestStatus = projTestcasesHelper.deleteSelectedTC(testCaseId, docxPath, testCaseNames);
        if (requestStatus != null && requestStatus.isRequestSuccess()) {
            //here update the workflow status for deleted one
            if (!ApplicationUtil.isNullOrEmpty(tableId)) {
                // The table's workflow status is deleted with the table object type and the
                // UPDATED action.
                WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
                nodeHelper.deleteWorkFlowStatus(ApplicationUtil.parseInt(tableId), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED);
            }
            request.setAttribute("responseText", "success");
        } else {
            request.setAttribute("responseText", "failure");
        }
        return "responsepage";
    }

    /**
     * Checks that the canonical folder's grandparent of the table folder is the system folder.
     * With environment "..", base/Systems/S/../T/TESTCASE_DOCS resolves to base/Systems/T, whose
     * parent base/Systems has parent base, which is not base/Systems/S, so false is returned.
     */
    private static boolean isTableFolderOfSystem(File systemDir, File docsDir) throws IOException {
        // Canonical resolution folds "." and ".." before the parents are compared.
        File tableDir = docsDir.getCanonicalFile().getParentFile();
        File envDir = tableDir == null ? null : tableDir.getParentFile();
        return envDir != null && systemDir.getCanonicalFile().equals(envDir.getParentFile());
    }

    //Excel import
    public String importTableTestcasesFromExcel() throws Exception {
        HttpSession session = request.getSession();
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        String tableId = request.getParameter("tableId");
        String saveFilePath = (String) session.getAttribute("completePath");
        // Without an uploaded file path the method returns "success" with a message in List, as
        // the mapping import does.
        if (saveFilePath == null || "".equals(saveFilePath)) {
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DallelorWin");
            return "success";
        }
        try {
            InputStream is = new FileInputStream(new SaferFile(saveFilePath));
            Workbook wb = WorkbookFactory.create(is);
            String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
            // Uses the same template check as the project import.
            if(projTestcasesHelper.validateTestManagerExcellHeaders(wb)){
            Sheet testCasesSheet = wb.getSheet("Test Cases");
            Sheet testStepsSheet = wb.getSheet("Validation Steps");
            Map<String, Integer> testCaseHdrIndexs = projTestcasesHelper.getTestCaseHdrIndexes(testCasesSheet);
            Map<String, Integer> testStepsHdrIndexs = projTestcasesHelper.getTestCaseHdrIndexes(testStepsSheet);
            List<TestCasesVo> testCasesSheetDataHelper = projTestcasesHelper.getTestCasesSheetData(testCasesSheet, testCaseHdrIndexs, loginUser);
            Map<String, List<TestCasesVo>> testStepsSheetDataHelper = projTestcasesHelper.getTestStepsSheetData(testStepsSheet, testStepsHdrIndexs, loginUser);
            List<TestCasesVo> invalidStepsList = testStepsSheetDataHelper.get("INVALID_STEPS");
            testStepsSheetDataHelper.remove("INVALID_STEPS");
            Map<TestCasesVo, List<TestCasesVo>> testCasesStepsExcelData = new LinkedHashMap<>();
            for (TestCasesVo tcDataHelper : testCasesSheetDataHelper) {
                if (testStepsSheetDataHelper.containsKey(tcDataHelper.getTestCaseName())) {
                    testCasesStepsExcelData.put(tcDataHelper, testStepsSheetDataHelper.get(tcDataHelper.getTestCaseName()));
                } else {
                    testCasesStepsExcelData.put(tcDataHelper, new ArrayList<TestCasesVo>());
                }
                testStepsSheetDataHelper.remove(tcDataHelper.getTestCaseName());
            }
            // Imports into the table given by tableId; the pairing above matches the project
            // import.
            Map<String, List<TestCasesVo>> status = projTestcasesHelper.doTestCasesTableExcelImport(testCasesStepsExcelData, tableId, loginUser);

            //then iterate the remaining and store into the failed steps
            for (TestCasesVo tsteps : invalidStepsList) {
                status.get("FAILED_STEPS").add(tsteps);
            }
            for (Map.Entry<String, List<TestCasesVo>> tsSheetDataHelper : testStepsSheetDataHelper.entrySet()) {
                for (TestCasesVo tsInvalVo : tsSheetDataHelper.getValue()) {
                    if (tsInvalVo.getMessage() == null || "".equals(tsInvalVo.getMessage())) {
                        tsInvalVo.setMessage("Test Case name is invalid.");
                    }
                    status.get("FAILED_STEPS").add(tsInvalVo);
                }
            }


            if (status.get("FAILED_CASES").isEmpty() && status.get("FAILED_STEPS").isEmpty()) {
                request.setAttribute("responseText", "success`Test Case(s) are imported successfully");
                return "responsepage";
            } else if (status.get("FAILED_CASES").size() > 0 || status.get("FAILED_STEPS").size() > 0) {
                // The report name comes from the upload name up to its first dot.
                File file = new SaferFile(saveFilePath);
                String randomFile = "Testcases_Error_Report.xlsx";
                Workbook errorWorkBook = projTestcasesHelper.exportErrTestCaseTemplate(status.get("FAILED_CASES"), status.get("FAILED_STEPS"), testCaseHdrIndexs, testStepsHdrIndexs);
                if (file != null) {
                    randomFile = file.getName().substring(0, file.getName().indexOf(".")) + "_Error_Report.xlsx";
                    randomFile = randomFile.replaceAll(" ", "_");
                }
                String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + randomFile;
                try (FileOutputStream fos = new FileOutputStream(new SaferFile(tempFilePath));) {
                    errorWorkBook.write(fos);
                }
                request.setAttribute("responseText", "partial`Imported the Test Case(s) with some errors`" + randomFile);
                return "responsepage";
            } else {
                request.setAttribute("responseText", "failure`Failed to import the Test Case(s)");
                return "responsepage";
            }
        }
            request.setAttribute("option", "testcasesimportfailed");
            request.setAttribute("responseText", "failure`Please choose a valid template to upload");
            return "responsepage";
        }
         catch (IOException exception) {
            request.setAttribute("option", "testcasesimportfailed");
            request.setAttribute("responseText", "failure`Failed to import the Test Case(s)");
            return "responsepage";
        } catch (Exception exception) {
            request.setAttribute("option", "testcasesimportfailed");
            request.setAttribute("responseText", "failure`Failed to import the Test Case(s)");
            return "responsepage";
        }
        
    }

    public String getMapLevelTestCases() throws Exception {
        String mappingId = request.getParameter("mappingId");
        String loadFlag = request.getParameter("loadFlag");
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        List<TestCasesVo> _testCaseList = projTestcasesHelper.getMapLevelTestCases(mappingId);
        request.setAttribute("MAPTESTCASESLIST", _testCaseList);
        // loadFlag must be present. MAPTESTSTATUS shows the status grid; any other value shows the
        // sync grid.
        if (loadFlag.equals("MAPTESTSTATUS")) {
            return "loadmapteststatusgrid";
        } else {
            return "loadsynctestcasesgrid";
        }
    }

    public String loadMapTestCasesForm() throws Exception {
        String mapId = request.getParameter("mapId");
        String projectId = request.getParameter("projectId");
        MappingHelper mappingHelper = new MappingHelper();
        MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(mapId, projectId);
        request.setAttribute("MappingManagerForm", mmForm);
        request.setAttribute("projectId", projectId);
        return "loadmaptestcaseform";
    }

    public String saveMapTestStatus() throws Exception {
        String mappingId = request.getParameter("mappingId");
        String testCasesStatusValues = request.getParameter("testCasesStatusValues");
        String mapTestStatus = request.getParameter("mapTestStatus");
        String testNotesDesc = request.getParameter("testNotesDesc");
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        MappingVo mappingVo = new MappingVo();
        mappingVo.setMapId(mappingId);
        mappingVo.setTestDisposition(mapTestStatus);
        mappingVo.setTestingNotes(testNotesDesc);
        mappingVo.setLastUpdatedBy(loginUser);
        MappingHelper mappingHelper = new MappingHelper();
        // The mapping's test disposition and notes are updated first, separately from the per-case
        // statuses.
        boolean successFlag = mappingHelper.editMapSpecTesting(mappingVo);
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        // This runs even if the mapping update failed; neither step is undone when the other
        // fails.
        boolean retFlag = projTestcasesHelper.saveMapTestStatus(mappingId, testCasesStatusValues, mapTestStatus, testNotesDesc);
        // The reply is "true" only when both steps succeeded.
        if (successFlag && retFlag) {
            request.setAttribute("responseText", "true");
        } else {
            request.setAttribute("responseText", "false");
        }
        return "responsepage";
    }

  public String exportTestCasesTemplate() throws Exception {
    StringBuffer sb = new StringBuffer();
    String testLevel = request.getParameter("testLevel");

    String testCaseHeaders = "";
    String testStepsHeaders = "";
    String masterReferenceSheetHeaders = "";

    Map<String,Integer> testCaseComboRowIndex = new LinkedHashMap<>();
    Map<String,Integer> testStepComboRowIndex = new LinkedHashMap<>();
    Map<String,String[]> testCaseStepsComboValues = new LinkedHashMap<>();
    Map<String, Integer> masterRefColIndWithColHdr = new LinkedHashMap<>();

    ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();

    // An unknown level gives no prefix, so the file is named "_Testcases_Template".
    if (testLevel.equalsIgnoreCase("project")) {
      sb.append("Project");
    } else if (testLevel.equalsIgnoreCase("table")) {
      sb.append("Table");
    } else if (testLevel.equalsIgnoreCase("mapping")) {
      sb.append("Mapping");
    }
    // For "mapping" the name is "Mapping_Testcases_Template".
    sb.append("_Testcases_Template");

    response.setContentType("application/download");
    Workbook tsWorkbook = new XSSFWorkbook();
    CellStyle cs1 = null;
    cs1 = tsWorkbook.createCellStyle();
    Font font = tsWorkbook.createFont();
    font.setBold(true);
    cs1.setFont(font);

    Sheet testCasesheet = tsWorkbook.createSheet("Test Cases");
    testCasesheet.setDefaultColumnWidth(20);

    Sheet validationSheet = tsWorkbook.createSheet("Validation Steps");
    validationSheet.setDefaultColumnWidth(20);

    Sheet masterReferenceSheet = tsWorkbook.createSheet("Master Reference");
    masterReferenceSheet.setDefaultColumnWidth(30);

    tsWorkbook.createCellStyle();

    // Project and table share one template, while mapping adds priority, status and extendable
    // columns. An unknown level leaves the headers empty, and split then gives one blank header
    // cell.
    if (testLevel.equalsIgnoreCase("table") || testLevel.equalsIgnoreCase("project")) {
      // split drops trailing empty strings, so these lists hold 8 and 7 headers; the mapping lists
      // hold 11 and 8.
      testCaseHeaders = "Test Case Name,Test Case Label,Type of Testing,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,";
      testStepsHeaders = "Test Case Name,Validation Step Name,Validation Type,Description,Expected Result,Actual Result,Test Step Comments,";
    } else if (testLevel.equalsIgnoreCase("mapping")) {
      testCaseHeaders = "Test Case Name,Test Case Label,Type of Testing,Priority,Status,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,Extendable,";
      testStepsHeaders = "Test Case Name,Validation Step Name,Validation Type,Status,Description,Expected Result,Actual Result,Test Step Comments,";
    }

    masterReferenceSheetHeaders = "Type of Testing,Validation Type,Priority,Status";
    List<String> testCaseHeadersList = new ArrayList<String>(Arrays.asList(testCaseHeaders.split(",")));
    List<String> testStepsHeadersList = new ArrayList<String>(Arrays.asList(testStepsHeaders.split(",")));
    List<String> masterReferenceHeadersList = new ArrayList<String>(Arrays.asList(masterReferenceSheetHeaders.split(",")));

    int rowCount = 0;

    //Exporting Master Refrence Values into new cells for DropDowns
    Map<String, List<String>> masterReferenceMap = projectTestCasesHelper.exportMasterReferenceValuesForExcel();        

    //Generate Test Cases headers
    Row headerRow = testCasesheet.createRow(0);
    Cell headerCell = null;
    for (int j = 0; j< testCaseHeadersList.size(); j++) {

      headerCell = headerRow.createCell((short)j);
      headerCell.setCellType(CellType.STRING);
      headerCell.setCellValue(testCaseHeadersList.get(j));
      if (masterReferenceHeadersList.contains(testCaseHeadersList.get(j))) {
        CellStyle tcRefStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, testCaseHeadersList.get(j), true);
        headerCell.setCellStyle(tcRefStyle);
        // Remembers the column of each reference header to attach a dropdown to it.
        testCaseComboRowIndex.put(testCaseHeadersList.get(j), j);
      } else {
        headerCell.setCellStyle(cs1);
      }
    }

    //Generate Validation Steps headers
    Row stepsHeaderRow = validationSheet.createRow(0);
    Cell stepsHeaderCell = null;
    for (int s = 0; s< testStepsHeadersList.size(); s++) {

      stepsHeaderCell = stepsHeaderRow.createCell((short)s);
      stepsHeaderCell.setCellType(CellType.STRING);
      stepsHeaderCell.setCellValue(testStepsHeadersList.get(s));
      if (masterReferenceHeadersList.contains(testStepsHeadersList.get(s))) {
        CellStyle tsRefStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, testStepsHeadersList.get(s), true);
        stepsHeaderCell.setCellStyle(tsRefStyle);
        // Same for the step sheet, where the columns differ from the cases sheet.
        testStepComboRowIndex.put(testStepsHeadersList.get(s), s);
      } else {
        stepsHeaderCell.setCellStyle(cs1);
      }
    }

    //Generate Master Reference Header Row
    Row masterReferenceHeaderRow = masterReferenceSheet.createRow(0);
    Cell masterReferenceHeaderRowHeaderCell = null;
    Map<String, Integer> masterReferenceHeaderRowIndeses = new LinkedHashMap<String, Integer>();
    for (int s = 0; s< masterReferenceHeadersList.size(); s++) {

      masterReferenceHeaderRowHeaderCell = masterReferenceHeaderRow.createCell((short)s);
      masterReferenceHeaderRowHeaderCell.setCellType(CellType.STRING);
      masterReferenceHeaderRowHeaderCell.setCellValue(masterReferenceHeadersList.get(s));
      masterReferenceHeaderRowIndeses.put(masterReferenceHeadersList.get(s), s);
      CellStyle mRefStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, masterReferenceHeadersList.get(s), true);
      masterReferenceHeaderRowHeaderCell.setCellStyle(mRefStyle);
    }

    //Generating master reference values
    for (Map.Entry<String, List<String>> refKey : masterReferenceMap.entrySet()) {
      // Each key must be one of the four reference headers; an unknown key fails unboxing.
      int colCount = masterReferenceHeaderRowIndeses.get(refKey.getKey());
      rowCount = 0;
      int comboIndex = 0;
      Row dataRow;
      Cell refDataCell = null;
      CellStyle mRefValStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, refKey.getKey(), false);

      // The array is sized to the value count, and only its length is used later to bound the list
      // range.
      String[] comboValues = new String[refKey.getValue().size()];
      for (String refValue : refKey.getValue()) {
        rowCount ++; 
        dataRow = masterReferenceSheet.getRow(rowCount);
        if(dataRow == null) {
          dataRow = masterReferenceSheet.createRow(rowCount);
        }
        refDataCell = dataRow.createCell(colCount);
        refDataCell.setCellType(CellType.STRING);
        refDataCell.setCellStyle(mRefValStyle);

        refDataCell.setCellValue(refValue);
        comboValues[comboIndex++] = refValue;
      }
      // Records the column on the reference sheet that holds this key's values.
      masterRefColIndWithColHdr.put(refKey.getKey(), colCount);
      testCaseStepsComboValues.put(refKey.getKey(), comboValues); 
    }

    // Each sheet needs its own validation helper.
    DataValidationHelper testCaseDataValHelper = testCasesheet.getDataValidationHelper();
    DataValidationHelper testStepDataValHelper = validationSheet.getDataValidationHelper();

    DataValidationConstraint testCaseSheetConstraint = null;
    DataValidationConstraint testStepSheetConstraint = null;

    //Generating list of values based on the existing values of another column
    for (Map.Entry<String, Integer> refComboValKey : testCaseComboRowIndex.entrySet()) {
      // Converts the reference column index to letters: 0 becomes A, and 2 becomes C.
      String cellName = CellReference.convertNumToColString(masterRefColIndWithColHdr.get(refComboValKey.getKey()));
      // With 4 values in column A this gives "='Master Reference'!A$2:A$5", skipping the header
      // row.
      String dvFormulae = "='Master Reference'!"+cellName+"$2:"+cellName+"$"+ (testCaseStepsComboValues.get(refComboValKey.getKey()).length + 1);
      testCaseSheetConstraint = testCaseDataValHelper.createFormulaListConstraint(dvFormulae);   
      // Zero-based rows 1 to 5000 in the one column, sheet rows 2 to 5001, get the dropdown.
      DataValidation masterRefValidation = testCaseDataValHelper.createValidation(testCaseSheetConstraint, new CellRangeAddressList(1, 5000, refComboValKey.getValue(), refComboValKey.getValue()));
      masterRefValidation.setShowErrorBox(true);
      testCasesheet.addValidationData(masterRefValidation);
    }


    // Applies the same dropdowns to the step sheet's reference columns.
    for (Map.Entry<String, Integer> refComboValKey : testStepComboRowIndex.entrySet()) {
      String cellName = CellReference.convertNumToColString(masterRefColIndWithColHdr.get(refComboValKey.getKey()));
      String dvFormulae = "='Master Reference'!"+cellName+"$2:"+cellName+"$"+ (testCaseStepsComboValues.get(refComboValKey.getKey()).length + 1);
      testStepSheetConstraint = testStepDataValHelper.createFormulaListConstraint(dvFormulae);   
      DataValidation masterRefValidation = testStepDataValHelper.createValidation(testStepSheetConstraint, new CellRangeAddressList(1, 5000, refComboValKey.getValue(), refComboValKey.getValue()));
      masterRefValidation.setShowErrorBox(true);
      validationSheet.addValidationData(masterRefValidation);
    }

    sendExcelToUser(tsWorkbook, response, sb.toString());

    return null;
  }

  public String loadALMTree() throws Exception {
    String treeCategory = request.getParameter("userData"); 
    String _almTreeXML = "";

    ProjectTestCasesHelper _testCaseHelper = new ProjectTestCasesHelper();
    // The helper returns the tree as XML text for the requested category.
    _almTreeXML = _testCaseHelper.loadALMTree(treeCategory);

    // The XML is written directly to the response, so the method returns null.
    response.setContentType("text/xml");
    PrintWriter printWriterObj = response.getWriter();
    printWriterObj.print(_almTreeXML);

    return null;
  }

  public String saveTestCasesFromALM() throws Exception {
    String selectedTestCaseArray = request.getParameter("selectedTestCaseArray"); 
    String selectedTestCaseSteps = request.getParameter("selectedTestCaseSteps"); 
    String objectId = request.getParameter("objectId");
    String objectTypeId = request.getParameter("objectTypeId");

    ProjectTestCasesHelper _testCaseHelper = new ProjectTestCasesHelper();
    HttpSession session = request.getSession(false);
    UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
    // Saves the selected cases and steps against the object with the session user as author;
    // nothing is written to the response.
    _testCaseHelper.saveTestCasesFromALM(selectedTestCaseArray, selectedTestCaseSteps, objectId, objectTypeId, userDetails.getUserId());

    return null;
  }

  public String saveTestCasesToALM() throws Exception {
    String selectedTestCaseIds = request.getParameter("selectedTestCaseIds"); 
    String selectedTCDataList = request.getParameter("selectedTCDataList"); 
    String parentId = request.getParameter("parentId"); 

    ProjectTestCasesHelper _testCaseHelper = new ProjectTestCasesHelper();
    Map<String,Map<String, ?>> _retErrorsMap = _testCaseHelper.saveTestCasesToALM(selectedTestCaseIds, selectedTCDataList, parentId); 

    // A missing isSuccess entry under TestCases means failure: the error map goes into the session
    // for displayTestCasesExcelResult and the reply is "false".
    if(_retErrorsMap.get("TestCases").get("isSuccess") == null) {
      request.getSession(false).setAttribute("ALM_ERROR_RESULTS", _retErrorsMap);
      request.setAttribute("responseText", "false"); 
    } else {
      request.setAttribute("responseText", "true"); 
    }

    return "responsepage";
  }

  public String displayTestCasesExcelResult() throws Exception {
    HttpSession session = request.getSession();
    response.setContentType("application/download");
    // The output stream is obtained here and later used again by sendExcelToUser.
    OutputStream os = response.getOutputStream();
    OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
    PrintWriter out = new PrintWriter(osw);

    try {

      // Reads the error results that saveTestCasesToALM stored in the session.
      Map<String,Map<String, ?>> _errorResults = (Map<String, Map<String,?>>) session.getAttribute("ALM_ERROR_RESULTS");

      Workbook workbook = null;
      ProjectTestCasesHelper _testCaseHelper = new ProjectTestCasesHelper(); 
      workbook = _testCaseHelper.exportTestCasesExcelErrorReport(_errorResults);
      // Streams the report as TestCases_Error_Report.xlsx.
      sendExcelToUser(workbook, response, "TestCases_Error_Report");

    } catch (Exception e) {
      // On failure, a JavaScript-encoded message from the language properties is written through
      // ESAPI instead of a file.
      out.println(ESAPI.encoder()
          .encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
      out.close();
      return null;
    } finally {
      // The writers are closed in finally on every path.
      if (out != null) {
        out.close();
      }
      if (osw != null) {
        osw.close();
      }
    }
    return null;
  }

  public String getALMConfigDetails() throws Exception {
    // Returns the stored preference text unchanged; a missing preference gives a null
    // responseText.
    String almConfigDetails = DatabaseUtil.getAppPreferences("ALM_CONFIGURATION_SETTINGS");
    request.setAttribute("responseText", almConfigDetails);

    return "responsepage";	
  }

  public String getDQConfigDetails() throws Exception {
    HttpSession session = request.getSession(false);
    UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
    String dqConfigDetails = DatabaseUtil.getAppPreferences("DQ_CONFIGURATION_SETTINGS");
    JSONObject configDetails = new JSONObject();
    // A missing preference is sent as an empty string; the JSON also carries the user's email.
    configDetails.put("dqConfigDetails", dqConfigDetails!=null? dqConfigDetails: "");
    configDetails.put("email", new MappingManagerDAO().getUserEmail(userDetails.getUserId()));
    request.setAttribute("responseText", configDetails);

    return "responsepage";	
  }

  public String getMapCleanupConfigDetails() throws Exception {
    HttpSession session = request.getSession(false);
    UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
    String mapCleanupConfigDetails = DatabaseUtil.getAppPreferences("MAP_CLEANUP_CONFIG_SETTINGS");
    JSONObject configDetails = new JSONObject();
    // Same shape as the DQ reply, with the key cleanupConfigDetails.
    configDetails.put("cleanupConfigDetails", mapCleanupConfigDetails!=null? mapCleanupConfigDetails: "");
    configDetails.put("email", new MappingManagerDAO().getUserEmail(userDetails.getUserId()));
    request.setAttribute("responseText", configDetails);

    return "responsepage";	
  }

  public String getEnvCleanupConfigDetails() throws Exception {
    HttpSession session = request.getSession(false);
    UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
    String envCleanupConfigDetails = DatabaseUtil.getAppPreferences("ENV_CLEANUP_CONFIG_SETTINGS");
    JSONObject configDetails = new JSONObject();
    configDetails.put("cleanupConfigDetails", envCleanupConfigDetails!=null? envCleanupConfigDetails: "");
    configDetails.put("email", new MappingManagerDAO().getUserEmail(userDetails.getUserId()));
    request.setAttribute("responseText", configDetails);
    return "responsepage";	
  }

  public String saveALMConfigDetails() throws Exception {
    String jsonALMConfigDetails = request.getParameter("jsonALMConfigDetails"); 
    // The raw JSON is stored before parsing, so invalid JSON is saved and then the parse throws.
    DatabaseUtil.setAppPreference("ALM_CONFIGURATION_SETTINGS", jsonALMConfigDetails);
    JSONObject almConfigDetails = new JSONObject(jsonALMConfigDetails);
    // The HP_SyncIcon value becomes the ISALMENABLED preference; the key must exist, or getString
    // throws.
    DatabaseUtil.setAppPreference("ISALMENABLED", almConfigDetails.getString("HP_SyncIcon"));
    request.setAttribute("responseText", "true");

    return "responsepage";	
  }

  public String saveDQConfigDetails() throws Exception {
    String jsonDQConfigDetails = request.getParameter("jsonDQConfigDetails"); 
    // Stores the raw text, then calls updateDQConfigConstants.
    DatabaseUtil.setAppPreference("DQ_CONFIGURATION_SETTINGS", jsonDQConfigDetails);
    ApplicationUtil.updateDQConfigConstants();
    request.setAttribute("responseText", "true");

    return "responsepage";	
  }

  public String saveMapCleanupConfigDetails() throws Exception {
    // Stores the parameter and calls the map cleanup update.
    String mapCleanupConfig = request.getParameter("cleanupConfigDetails"); 
    DatabaseUtil.setAppPreference("MAP_CLEANUP_CONFIG_SETTINGS", mapCleanupConfig);
    ApplicationUtil.updateMapCleanupConfigConstants();
    request.setAttribute("responseText", "true");

    return "responsepage";	
  }

  public String saveEnvCleanupConfigDetails() throws Exception {
    // Stores the parameter and calls the environment cleanup update.
    String envCleanupConfig = request.getParameter("cleanupConfigDetails"); 
    DatabaseUtil.setAppPreference("ENV_CLEANUP_CONFIG_SETTINGS", envCleanupConfig);
    ApplicationUtil.updateEnvCleanupConfigConstants();
    request.setAttribute("responseText", "true");

    return "responsepage";	
  }

  public String getCleanupHisRetenPeriod() throws Exception {
    // Returns the stored retention period text as it is.
    String cleanupHisRetenPeriod = DatabaseUtil.getAppPreferences("CLEANUP_HISTORY_RETENTION_PERIOD");
    request.setAttribute("responseText", cleanupHisRetenPeriod);

    return "responsepage";	
  }

  public String saveCleanupHisRetenPeriod() throws Exception {
    String retentionPeriod = request.getParameter("hisRetenPeriod"); 
    // Stores the period, then calls updateCleanupHistoryRetentionPeriod.
    DatabaseUtil.setAppPreference("CLEANUP_HISTORY_RETENTION_PERIOD", retentionPeriod);
    ApplicationUtil.updateCleanupHistoryRetentionPeriod();
    request.setAttribute("responseText", "true");

    return "responsepage";	
  }

  public String isALMConnectionExist() throws Exception {
    ApplicationUtil.parseBoolean(request.getParameter("isDetailsByURL"));

    new ProjectTestCasesHelper();
    // A new config is set on HPALMUtil before the static connection is read.
    HPALMConfig hpALMConfig = new HPALMConfig();
    HPALMUtil.setConfig(hpALMConfig);

    // A null connection gives the reply "false".
    HttpURLConnection almConnection = HPALMUtil._almConnection;

    if(almConnection == null) {
      request.setAttribute("responseText", "false");
    } else {
      HPALMUtil hpALMUtil = HPALMUtil.getInstance();
      // Lists folders of type test-folders from "0" to test the connection.
      Map testCaseFolders = hpALMUtil.getFolders("test-folders", "0");

      Map errorMessage = null;
      // An error map gives "true`domainissue`" plus its message; otherwise the reply is "true`".
      if(testCaseFolders.get("ErrorMessage") != null) {
        errorMessage = (Map)testCaseFolders.get("ErrorMessage");
        request.setAttribute("responseText", "true`domainissue`"+errorMessage.get("ErrorMessage").toString());
      } else {
        request.setAttribute("responseText", "true`");
      }                   
    }      

    return "responsepage";
  }

  public String loadTestManagerEnviroments() throws Exception {
    String id = request.getParameter("id");

    boolean isMetadata = ApplicationUtil.parseBoolean(request.getParameter("isMetadata"));
    boolean isComponentTree = ApplicationUtil.parseBoolean(request.getParameter("isComponentTree"));
    boolean isMapping = ApplicationUtil.parseBoolean(request.getParameter("isMapping"));
    String systemId = request.getParameter("systemId");

    SystemHelper _helper = new SystemHelper();
    // The three flags are parsed from text and passed with the system id.
    List systemEnvlist = _helper.getSystemEnvs(systemId, isMetadata, isComponentTree, isMapping);

    request.setAttribute("environmentsList", systemEnvlist);
    request.setAttribute("loadFlag", "LOADENVIRONMENTS");
    request.setAttribute("id", id);

    return "loadmetadatatree";	
  }

	public String loadTestManagerTables() throws Exception
	{
		String id = request.getParameter("id");
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		String environmentId = request.getParameter("envId");
		String userdata = request.getParameter("userdata");
		String schemaName = request.getParameter("schemaName");
		String databaseType = request.getParameter("databaseType");
		String envNodeId = request.getParameter("envNodeId");
		HttpSession session = request.getSession(false);
		List tableList = null;
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		boolean isMetadataHierarchicalView = userDetails.isMetadataHierarchicalView();
		JSONObject paramsObj = new JSONObject();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		paramsObj.put("environmentId", environmentId);
		// A database type of NONE lists plain tables; any other type goes through schemas.
		TablesVo.DataBaseSchemaType dbType = TablesVo.DataBaseSchemaType.getDataBaseSchemaType(databaseType);
		if(!dbType.equals(TablesVo.DataBaseSchemaType.NONE))
		{
			// Environment nodes load their schemas; the node id becomes envNodeId.
			if("ENVIRONMENT".equalsIgnoreCase(userdata) || "ARCHIVEENVIRONMENT".equalsIgnoreCase(userdata))
			{
				List schemasList = systemEnvironmentHelper.loadSchemas(paramsObj);
				request.setAttribute("schemasList", schemasList);
				request.setAttribute("loadFlag", "LOADSCHEMAS");
				request.setAttribute("envNodeId", id);
			}else if("SCHEMA".equalsIgnoreCase(userdata)){
				paramsObj.put("schemaName", schemaName);
				List schemaTableList = systemEnvironmentHelper.getSchemaTables(paramsObj);
				request.setAttribute("schemaTableList", schemaTableList);
				request.setAttribute("loadFlag", "LOADSCHEMATABLES");
				request.setAttribute("envNodeId", envNodeId);
			}
		}else{
			// Uses the user's hierarchical-view setting.
			tableList = systemEnvironmentHelper.getTables(systemId, sysEnvName, isMetadataHierarchicalView);
			request.setAttribute("tablesList", tableList);
			request.setAttribute("loadFlag", "LOADTABLES");
		}
		// Common attributes are set for every branch.
		request.setAttribute("schema", schemaName);
		request.setAttribute("id", id);
		request.setAttribute("SCE_ID", environmentId);
		request.setAttribute("dataBaseType", databaseType);
		return "loadmetadatatree";
	}
	
	public String loadXSDInnerTables() throws Exception
	{
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String id = request.getParameter("id");
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		// id must be present. The table id is its last colon-separated part, so "env:12:345" gives
		// "345".
		String [] token = id.split(":");
		String tableId = token[token.length-1];
		String tableName = request.getParameter("tableName");
		String dbType = request.getParameter("dbType");
		Set tableColumnList = null;
		AutoMappingHelper autoMappingHelper = new AutoMappingHelper();
		// Loads the inner tables for the system, environment, table name and id.
		tableColumnList = autoMappingHelper.loadXSDInnerTables(systemId, sysEnvName, tableName, tableId , " ");
		request.setAttribute("tableColumnList", tableColumnList);
		request.setAttribute("loadFlag", "LOADCOLUMNS");
		request.setAttribute("id", id);
		request.setAttribute("dbType", dbType);
		request.setAttribute("isMetadataHierarchicalView", userDetails.isMetadataHierarchicalView());
		return "loadmetadatatree" ;
	}
	
	public String validateQuery() throws Exception
	{
		
		// A null query stays null; otherwise it is Base64-decoded and passed through
		// replaceHTMLEscapeCharacters.
		String query = (request.getParameter("query")==null?request.getParameter("query"):ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("query"))));
		String driverName = request.getParameter("driverName");
		String dbUrl = (request.getParameter("dbUrl")==null?request.getParameter("dbUrl"):ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("dbUrl"))));
		String username = request.getParameter("username");
		String password = request.getParameter("password");
		// The password is Base64-decoded only when present.
		if(password!=null) password = Base64Util.decodeToString(password);
		String environmentName = (request.getParameter("environmentId")==null?request.getParameter("environmentId"):ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("environmentId"))));
		// systemId must be present, or trim throws.
		String systemId = request.getParameter("systemId").trim();
		HttpSession session = request.getSession(false);
		CodesetManagerDAO codesetManagerDAO = new CodesetManagerDAO();
		String returnPage = "responsepage";
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		String  environmentId = "";
		String returnValidStatus = "active";
		
		try{
			// Without a driver and URL the query runs against a stored environment, so the user's
			// view permission on that environment is checked first.
			if(driverName == null && dbUrl == null){
				if(environmentName == null){
					return "false";
				}
				environmentId = systemEnvironmentHelper.getEnvironmentId(systemId, environmentName);
				// Any result other than "active" is returned as the result name.
				returnValidStatus = validRequestByUser(environmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.view",ApplicationConstants.WebResponseType.TEXT, null);
				if(!"active".equals(returnValidStatus))return returnValidStatus;
			}
		}catch(Exception e){
			TransformationServlet.logger.error("Exception Occured validateQuery - Auth Validation " + e.getMessage());
			return "false";
		}
		// The validation result is Base64-encoded into the reply.
		request.setAttribute("responseText",Base64Util.encodeToString(codesetManagerDAO.validateQuery(query,driverName, username, password, dbUrl, environmentName, systemId)));
		return returnPage;
		
		
	}
	
	public String validateQueryWithUsernamePassword() throws Exception {
		
		String query = (request.getParameter("query") == null ? request
				.getParameter("query") : ApplicationUtil
				.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request
						.getParameter("query"))));
		String username = request.getParameter("externalUserName");
		String password = Base64Util.decodeToString(request
				.getParameter("externalPassword"));
		String environmentName = (request.getParameter("environmentId") == null ? request
				.getParameter("environmentId")
				: ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util
						.decodeToString(request.getParameter("environmentId"))));
		String systemId = request.getParameter("systemId").trim();
		CodesetManagerDAO codesetManagerDAO = new CodesetManagerDAO();
		String returnPage = "responsepage";
		// Validates with explicit credentials against the named environment; externalPassword is
		// decoded before use.
		request.setAttribute("responseText", Base64Util.encodeToString(codesetManagerDAO.validateQuery(query,
				username, password, environmentName, systemId)));
		return returnPage;
	}

	 public String getSystemIdBySystemName() throws Exception{
		
		String sysId=request.getParameter("sysId");
		MappingManager mappingManager = new MappingManager();
		// The sysId parameter is passed as the system name to the static lookup.
		request.setAttribute("responseText",MappingManager.getSystemIdBySystemName(sysId));
		return "responsepage";
	}
	
	
	
	public String quickConnection() throws Exception{
			
			String result = null;
			String environmentId = request.getParameter("environmentid");
			String systemId = request.getParameter("systemId");	
			String dbDriverName = null;
			String dbUrl = null;
			String dbUserName = null;
			String dbPassword = null;
			
			CodesetManagerDAO codesetManagerDAO = new CodesetManagerDAO();
			// With an environment id the connection details come from the stored environment;
			// otherwise from the request.
			if (environmentId != null){
				HashMap<String,String> hmEnv = codesetManagerDAO.getEnvironementDetails(systemId, environmentId);
				dbDriverName = hmEnv.get("DB_SCAN_DB_DRIVER_NAME");
				dbUrl = hmEnv.get("DB_SCAN_DB_URL");
				dbUserName = hmEnv.get("DB_SCAN_DB_USER_NAME");
				dbPassword = hmEnv.get("DB_SCAN_DB_PASSWORD");
			}else{
				// In the request case, the URL and password are Base64-decoded.
				dbDriverName = request.getParameter("DBDriverName");
				dbUrl = request.getParameter("DBUrl");
				dbUrl = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(dbUrl));
				dbUserName = request.getParameter("DBUserName");
				dbPassword = Base64Util.decodeToString(request.getParameter("DBPassword"));
			}
			
			
			String hmMetaData = codesetManagerDAO.getDHTMLXFormatMetaData(dbDriverName, dbUrl, dbUserName, dbPassword);
		
			// Null metadata means the connection failed, giving the error page.
			if(hmMetaData == null)
				result = "errorpage";
						
			// On success result stays null, so no view name is returned.
			return result;
			
			
		}
		
	
	
	public String tsDbScan() throws Exception{
		
		HttpSession session = request.getSession(false);
		
		String result = "dbscangridview";
		String environmentId = null;
		String systemId = null;
		String sql = null;
		String dbDriverName = null;
		String dbUrl = null;
		String dbUserName = null;
		String dbPassword = null;
		
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		CodesetManagerDAO codesetManagerDAO = new CodesetManagerDAO();
		String metaTree = request.getParameter("quickconflag");
		// size must be numeric; it limits the rows fetched.
		int size = Integer.parseInt(request.getParameter("size"));
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		// The chosen size is saved as a user preference before the scan.
		databaseUtilDAO.insertORUpdateUserPreference(loginUser,"SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE", request.getParameter("size"));
		// quickconflag must be present; only "true" reads the environment, system and SQL
		// parameters.
		if(metaTree.equals("true")){
		 environmentId = request.getParameter("environmentid");
		 systemId = request.getParameter("systemId");
		 sql = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("sql")));
		}
		// Without an environment id, all connection details and the SQL come from the request.
		if (environmentId != null){
			//driver name, url , username, password
			HashMap<String,String> hmEnv = codesetManagerDAO.getEnvironementDetails(systemId, environmentId);
			dbDriverName = hmEnv.get("DB_SCAN_DB_DRIVER_NAME");
			dbUrl = hmEnv.get("DB_SCAN_DB_URL");
			dbUserName = hmEnv.get("DB_SCAN_DB_USER_NAME");
			dbPassword = hmEnv.get("DB_SCAN_DB_PASSWORD");
		}else{
			// Here the URL is used as given, while the SQL and password are Base64-decoded.
			dbDriverName = request.getParameter("DBDriverName");
			dbUrl = request.getParameter("DBUrl");
			sql=ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("sql")));
			dbUserName = request.getParameter("DBUserName");
			dbPassword = request.getParameter("DBPassword");
			dbPassword = Base64Util.decodeToString(dbPassword);
		}
		
		HashMap hmRet = new HashMap();
		// Metadata is read first; data is fetched only when it succeeds.
		HashMap<String,String> hmMetaData = codesetManagerDAO.getDHTMLXFormatMetaData(dbDriverName, dbUrl, dbUserName, dbPassword, sql);
		if(hmMetaData != null){
			// Fetches at most size rows in the grid format.
			hmRet.put("DB_SCAN_DATA", codesetManagerDAO.getDHTMLXFormatData(dbDriverName, dbUrl, dbUserName, dbPassword, sql, size));
			hmRet.put("DB_SCAN_HEADER", hmMetaData.get("DB_SCAN_HEADER"));
			hmRet.put("DB_SCAN_COL_TYPE", hmMetaData.get("DB_SCAN_COL_TYPE"));
			hmRet.put("DB_SCAN_COL_WIDTH", hmMetaData.get("DB_SCAN_COL_WIDTH"));
			hmRet.put("DB_SCAN_COL_ALIGN", hmMetaData.get("DB_SCAN_COL_ALIGN"));
			hmRet.put("DB_SCAN_COL_VALIGN", hmMetaData.get("DB_SCAN_COL_VALIGN"));
			if (environmentId != null)
				hmRet.put("ENVIRONMENT_NAME", environmentId);
			hmRet.put("LOGIN_USER", userDetails.getUserId());
			hmRet.put("DB_SCAN_HEADER_LENGTH", hmMetaData.get("DB_SCAN_HEADER_LENGTH"));
			// The scan output is kept in the session under DB_SCAN_OUTPUT for the grid view.
			session.setAttribute("DB_SCAN_OUTPUT", hmRet);
		}else{
			// A failed scan stores null under the same key, replacing any earlier output.
			session.setAttribute("DB_SCAN_OUTPUT", null);
		}
		
		return result;
		
	}
	
	public String saveScreenShotAsTestCaseAttachment()throws Exception {
		String canvasData = request.getParameter("canvasData");
		UserDetails _userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
		String docPath = _userDetails.getDocPath();
		String userName = _userDetails.getUserId();
		String projectName = request.getParameter("projectName");
		String testCaseName = request.getParameter("testCaseName");
		String mapId = request.getParameter("mapId");
		String testCaseId = request.getParameter("testCaseId");
		// The folder is doc path, Projects, project name, TESTCASE_DOCS and test case name.
		String saveFilePath = docPath+ApplicationUtil.AMM_FILE_SEPERATOR+"Projects"+ApplicationUtil.AMM_FILE_SEPERATOR+projectName+ApplicationUtil.AMM_FILE_SEPERATOR+"TESTCASE_DOCS"+ApplicationUtil.AMM_FILE_SEPERATOR+testCaseName;
		
		ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
		// The helper saves the canvas data there and links it to the map and test case.
		RequestStatus requestStatus = projTestcasesHelper.saveScreenShotAsTestCaseAttachment(canvasData, saveFilePath, userName, mapId, testCaseId);
		if(requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "success,"+testCaseId);
		}else{
			request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
		}
		return "responsepage";
	}
	
	public String activeMapNameAndTestCaseName()throws Exception {
		 
		String ActiveMapID = request.getParameter("ActiveMapID");
		String testCaseId = request.getParameter("testCaseId");
		ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
		
		// The helper's text is passed through unchanged.
		String splitactiveMapNameAndTestCaseName  = projTestcasesHelper.activeMapNameAndTestCaseName(ActiveMapID,testCaseId );
		
			request.setAttribute("responseText", splitactiveMapNameAndTestCaseName);
			
		return "responsepage";
	}
	
	
	public String testDbScanWithUsernameandPassword() throws Exception {

		HttpSession session = request.getSession(false);

		String result = "dbscangridview";
		String environmentId = null;
		String systemId = null;
		String sql = null;
		String dbDriverName = null;
		String dbUrl = null;
		String dbUserName = null;
		String dbPassword = null;
		String externalUserName="";
		String externalPassword="";

		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		CodesetManagerDAO codesetManagerDAO = new CodesetManagerDAO();
		
		environmentId = request.getParameter("environmentid");
		systemId = request.getParameter("systemId");
		
		// size must be numeric and is saved as a preference.
		int size = Integer.parseInt(request.getParameter("size"));
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.insertORUpdateUserPreference(loginUser,
				"SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE", request
						.getParameter("size"));
		externalUserName=request.getParameter("externalUserName");
		externalPassword=Base64Util.decodeToString(request.getParameter("externalPassword"));
		sql = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util
				.decodeToString(request.getParameter("sql")));
		// Driver and URL come from the environment, while the credentials come from the request;
		// without an environment id, all four stay null.
		if (environmentId != null) {
			// driver name and url from the environment, credentials from the request
			HashMap<String, String> hmEnv = codesetManagerDAO
					.getEnvironementDetails(systemId, environmentId);
			dbDriverName = hmEnv.get("DB_SCAN_DB_DRIVER_NAME");
			dbUrl = hmEnv.get("DB_SCAN_DB_URL");
			dbUserName = externalUserName;
			dbPassword = externalPassword;
		} 
		
		HashMap hmRet = new HashMap();
		// Same metadata-then-data flow as tsDbScan.
		HashMap<String, String> hmMetaData = codesetManagerDAO
				.getDHTMLXFormatMetaData(dbDriverName, dbUrl, dbUserName,
						dbPassword, sql);
		if (hmMetaData != null) {
			hmRet
					.put("DB_SCAN_DATA", codesetManagerDAO.getDHTMLXFormatData(
							dbDriverName, dbUrl, dbUserName, dbPassword, sql,
							size));
			hmRet.put("DB_SCAN_HEADER", hmMetaData.get("DB_SCAN_HEADER"));
			hmRet
					.put("DB_SCAN_COL_TYPE", hmMetaData
							.get("DB_SCAN_COL_TYPE"));
			hmRet.put("DB_SCAN_COL_WIDTH", hmMetaData
					.get("DB_SCAN_COL_WIDTH"));
			hmRet.put("DB_SCAN_COL_ALIGN", hmMetaData
					.get("DB_SCAN_COL_ALIGN"));
			hmRet.put("DB_SCAN_COL_VALIGN", hmMetaData
					.get("DB_SCAN_COL_VALIGN"));
			if (environmentId != null)
				hmRet.put("ENVIRONMENT_NAME", environmentId);
			hmRet.put("LOGIN_USER", userDetails.getUserId());
			hmRet.put("DB_SCAN_HEADER_LENGTH", hmMetaData
					.get("DB_SCAN_HEADER_LENGTH"));
			session.setAttribute("DB_SCAN_OUTPUT", hmRet);
		} else {
			session.setAttribute("DB_SCAN_OUTPUT", null);
		}

		return result;

	}
	
	public String getUserTestCaseQueryResultSize() throws Exception {
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		// The preference key is the size key with the user id appended.
		String size = databaseUtilDAO.getColPreference("SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE_"+loginUser);  
		// A blank value defaults to 50.
		if(StringUtils.isBlank(size)){
			size="50";	
		}
		request.setAttribute("responseText", size);
		return "responsepage";
	}
	
	public String getApprovedMapLevelTestCases() throws Exception {
		
		String mappingId = request.getParameter("mappingId");		
		ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
		// Lists the approved map test cases for the grid.
		List<TestCasesVo>  _testCaseList = projTestcasesHelper.getApprovedMapLevelTestCases(mappingId);
		request.setAttribute("APPROVEMAPTESTCASESLIST", _testCaseList);
		return "loadapprovemapteststatusgrid";
	}
	
	public String saveApproveMapTestCase() throws Exception {
		
		String mappingId = request.getParameter("mappingId");
		String checkedList = request.getParameter("checkedList");
		ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
		// The checked list goes to the helper unchanged.
		boolean retFlag = projTestcasesHelper.saveApproveMapTestCase(mappingId, checkedList);
		
		if(retFlag) {
			request.setAttribute("responseText", "true");
		}else  {
			request.setAttribute("responseText", "false");
		}
		
		return "responsepage";
		
		
	}
	
	public String getALMAppPreferences() throws Exception {
		
		// Returns the ISALMENABLED preference that saveALMConfigDetails writes.
		request.setAttribute("responseText",DatabaseUtil.getAppPreferences("ISALMENABLED"));
		return "responsepage";
	}
}
