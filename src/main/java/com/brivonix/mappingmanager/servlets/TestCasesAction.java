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

public class TestCasesAction extends ErwinAction<TestCasesForm> {
    private String path;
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
        HttpSession session = request.getSession(false);
        //retrieve the "userDetails" from the session
        String loginUser=((UserDetails)session.getAttribute("userDetails")).getUserId();
        //get ProjectId from the requets
        String projectId= (String)request.getParameter("projectId");
        //Set Test Details To Insert into Database
        String testCaseLabel=model.getTestCaseLabel();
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
        RequestStatus requestStatus=projTestcasesHelper.insertTestCase(testCasesVo);
        //set response text string
        if (requestStatus.isRequestSuccess()) {
            String testCaseId =(String) requestStatus.getUserObject();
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
        String testCaseId= (String)request.getParameter("testCaseId");
        ProjectTestCasesHelper projTestcasesHelper=new ProjectTestCasesHelper();
        //Retrive Validations Types
        HashMap<String,String> validationtTypeIds=projTestcasesHelper.getValidationTypeIdsList(); ;
        //Loading the Default Validations types to the request
        request.setAttribute("validationtTypeIds", validationtTypeIds);
        //Retrieve TestCaseSteps Related to Selected testcases.
        ArrayList testCaseStepNamesList=projTestcasesHelper.retrieveTesCaseStepNames(testCaseId);
        StringBuilder teststepNames=new StringBuilder("");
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
        HttpSession session = request.getSession(false);
        //retrieve the "userDetails" from the session
        String loginUser=((UserDetails)session.getAttribute("userDetails")).getUserId();
        //get autocaseId from the requets
        String autoCaseId= (String)request.getParameter("autoCaseId");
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
        RequestStatus requestStatus=projTestcasesHelper.insertValidationStep(testCasesVo,autoCaseId);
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
        String testCaseId=(String)request.getParameter("testCaseId");
        HttpSession session = request.getSession(false);
        String loginUser=((UserDetails)session.getAttribute("userDetails")).getUserId();
        ProjectTestCasesHelper projectTestCasesHelper=new ProjectTestCasesHelper();
        //Set Test Details To Update
        String testCaseName=model.getTestCaseName();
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
        testCasesVo.setModifiedBy(loginUser);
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
        String projectId= (String)request.getParameter("projectId");
        String testCaseNames=(String)request.getParameter("testCaseNames");
        //Get project name to find file path
        MappingHelper mappingHelper=new MappingHelper();
        String projectName=mappingHelper.getProjName(projectId);
        //build the testcase documents folder path of the project
        String docPath = ApplicationUtil.getDocumentsBasePath();
        String docxPath = docPath+ApplicationUtil.AMM_FILE_SEPERATOR+"Projects"+ApplicationUtil.AMM_FILE_SEPERATOR+projectName+ApplicationUtil.AMM_FILE_SEPERATOR+"TESTCASE_DOCS"+ApplicationUtil.AMM_FILE_SEPERATOR;
        ProjectTestCasesHelper projTestcasesHelper=new ProjectTestCasesHelper();
        RequestStatus requestStatus=projTestcasesHelper.deleteSelectedTC(testCaseId,docxPath,testCaseNames);
        if (requestStatus.isRequestSuccess()) {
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

}
