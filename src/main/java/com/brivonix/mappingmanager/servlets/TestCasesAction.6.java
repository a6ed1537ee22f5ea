package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.forms.MappingManagerForm;
import com.ads.forms.TestCasesForm;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class TestCasesAction extends ErwinAction<TestCasesForm> {

    public String loadSelectedTCInfo() throws Exception {
        String systemId = request.getParameter("systemId");
        String sysEnvName = request.getParameter("sysEnvName");
        String tableName = request.getParameter("tableName");
        // The client sends the literal "undefined" when no table id is known; that case falls back
        // to looking the table up by system, environment and name.
        String tableIdStr = request.getParameter("tableId").equalsIgnoreCase("undefined") ? "" : request.getParameter("tableId");
        String testCaseId = request.getParameter("testCaseId");
        String objectTypeId = request.getParameter("objectTypeId");
        int tableId;
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        if (!ApplicationUtil.isNullOrEmpty(tableIdStr)) {
            // A non-numeric tableId throws NumberFormatException out of the action.
            tableId = Integer.parseInt(tableIdStr);
        } else {
            tableId = projTestcasesHelper.getTableId(systemId, sysEnvName, tableName);
        }
        TestCasesVo testcasesDetails = projTestcasesHelper.loadSelectedTCInfo(testCaseId);

        request.setAttribute("testcasesDetails", testcasesDetails);
        HashMap dataList = projTestcasesHelper.getSlctedIdNamesAndTablesData(tableId, Integer.parseInt(objectTypeId));

        ArrayList testCaseNamesList = (java.util.ArrayList) dataList.get("testCaseNamesList");
        HashMap testcaseTypeTblData = (HashMap) dataList.get("testcaseTypeTblData");
        HashMap vldtionTypeTblData = (HashMap) dataList.get("vldtionTypeTblData");
        StringBuilder testCaseNames = new StringBuilder("");
        // Builds a comma-led list of the other test case names on this table, e.g. names A, B, C
        // with B selected gives ",A,C"; the current name is left out so editing does not clash
        // with itself.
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
        // getSession(false) returns null without a session, and a missing userDetails attribute
        // also throws here; both need a logged-in session.
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String testCaseId = request.getParameter("testCaseId");
        TestCasesVo tcVo = new TestCasesVo();
        tcVo.setTestCaseId(testCaseId);
        tcVo.setTestCaseLabel(model.getTestCaseLabel().trim());
        tcVo.setTestCaseName(model.getTestCaseName().trim());
        // An empty type selection is stored as null rather than an empty id.
        tcVo.setTestCaseTypeId(model.getTestTypeName().equals("") ? null : model.getTestTypeName());
        tcVo.setTestSQLScript(model.getTestSQLScript());
        tcVo.setDescription(model.getDescription());
        tcVo.setTestCaseActualResult(model.getTestCaseActualResult());
        tcVo.setTestCaseExpectedResult(model.getTestCaseExpectedResult());
        tcVo.setTestCaseComments(model.getTestCaseComments());
        tcVo.setModifiedBy(loginUser);
        tcVo.setTableId(model.getTableId());
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();

        RequestStatus requestStatus = projTestcasesHelper.updateTestCaseDtls(tcVo);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success");
        } else {
            // Unlike the step actions, the failure text carries the helper message after a comma.
            request.setAttribute("responseText", "failure," + requestStatus.getStatusMessage());
        }
        return "responsepage";
    }
    
    public String loadTestStepstoGrid() throws Exception {
        String testCaseId = request.getParameter("testCaseId");
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        List validationSteps = projTestcasesHelper.loadTestStepstoGrid(testCaseId);
        request.setAttribute("validationSteps", validationSteps);
        return "loadteststepstogrid";
    }

    public String loadSelectedTestStepInfo() throws Exception {
        String stepId = request.getParameter("stepId");
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        // Zero for both ids is passed only to obtain the validation type data; the other entries
        // of the map are not used.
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
        // As with test case type, an empty validation step type is stored as null.
        testCasesVo.setValidationTypeId(model.getValidationStepType().equals("") ? null : model.getValidationStepType());
        testCasesVo.setActualResult(model.getActualResult());
        testCasesVo.setExpectedResult(model.getExpectedResult());
        testCasesVo.setTestStepComments(model.getTestStepComments());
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
        String systemName = systemDetailsDao.getSystemName(systemId);
		String docPath = ApplicationUtil.getDocumentsBasePath();
        String docxPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + systemName + ApplicationUtil.AMM_FILE_SEPERATOR + sysEnvName
                + ApplicationUtil.AMM_FILE_SEPERATOR + tableName + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR;
        File systemDir = new File(docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + systemName);
        // The path is built from request parameters, so it is checked before anything is deleted;
        // a mismatch answers "failure" without touching the helper.
        if (!isTableFolderOfSystem(systemDir, new File(docxPath))) {
            request.setAttribute("responseText", "failure");
            return "responsepage";
        }
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        RequestStatus requestStatus = projTestcasesHelper.deleteSelectedTC(testCaseId, docxPath, testCaseNames);
        // The helper result is null-checked here, unlike in the other actions, so a null status is
        // reported as failure.
        if (requestStatus != null && requestStatus.isRequestSuccess()) {
            //here update the workflow status for deleted one
            if (!ApplicationUtil.isNullOrEmpty(tableId)) {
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
     * Checks that the docs folder sits exactly three levels below systemDir
     * (system/env/table/TESTCASE_DOCS) after canonicalising, so ".." or separators in sysEnvName
     * or tableName cannot point the delete outside the system folder. With docxPath ending in a
     * separator, getCanonicalFile drops it, so the parent of TESTCASE_DOCS is the table folder.
     */
    private static boolean isTableFolderOfSystem(File systemDir, File docsDir) throws IOException {
        File tableDir = docsDir.getCanonicalFile().getParentFile();
        // A path too short to have a table or environment parent yields null here, and the method
        // returns false rather than throwing.
        File envDir = tableDir == null ? null : tableDir.getParentFile();
        return envDir != null && systemDir.getCanonicalFile().equals(envDir.getParentFile());
    }

    //Excel import
    public String importTableTestcasesFromExcel() throws Exception {
        HttpSession session = request.getSession();
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        String tableId = request.getParameter("tableId");
        String saveFilePath = (String) session.getAttribute("completePath");
        // Without a saved upload path in the session there is nothing to read, so the map spec
        // error alert is returned instead of an import.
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
            if(projTestcasesHelper.validateTestManagerExcellHeaders(wb)){
            Sheet testCasesSheet = wb.getSheet("Test Cases");
            Sheet testStepsSheet = wb.getSheet("Validation Steps");
            Map<String, Integer> testCaseHdrIndexs = projTestcasesHelper.getTestCaseHdrIndexes(testCasesSheet);
            Map<String, Integer> testStepsHdrIndexs = projTestcasesHelper.getTestCaseHdrIndexes(testStepsSheet);
            List<TestCasesVo> testCasesSheetDataHelper = projTestcasesHelper.getTestCasesSheetData(testCasesSheet, testCaseHdrIndexs, loginUser);
            Map<String, List<TestCasesVo>> testStepsSheetDataHelper = projTestcasesHelper.getTestStepsSheetData(testStepsSheet, testStepsHdrIndexs, loginUser);
            // The INVALID_STEPS entry is pulled out and removed before matching, so it can never
            // be taken for a test case name.
            List<TestCasesVo> invalidStepsList = testStepsSheetDataHelper.get("INVALID_STEPS");
            testStepsSheetDataHelper.remove("INVALID_STEPS");
            // LinkedHashMap keeps test cases in sheet row order for the import.
            Map<TestCasesVo, List<TestCasesVo>> testCasesStepsExcelData = new LinkedHashMap<>();
            for (TestCasesVo tcDataHelper : testCasesSheetDataHelper) {
                // A test case with no steps in the steps sheet still gets imported, with an empty
                // step list.
                if (testStepsSheetDataHelper.containsKey(tcDataHelper.getTestCaseName())) {
                    testCasesStepsExcelData.put(tcDataHelper, testStepsSheetDataHelper.get(tcDataHelper.getTestCaseName()));
                } else {
                    testCasesStepsExcelData.put(tcDataHelper, new ArrayList<TestCasesVo>());
                }
                // Each matched name is removed, so whatever is left afterwards are steps whose
                // test case name matched no row in the Test Cases sheet.
                testStepsSheetDataHelper.remove(tcDataHelper.getTestCaseName());
            }
            // The returned map must hold FAILED_CASES and FAILED_STEPS lists that accept add,
            // since both are read and extended below.
            Map<String, List<TestCasesVo>> status = projTestcasesHelper.doTestCasesTableExcelImport(testCasesStepsExcelData, tableId, loginUser);

            //then iterate the remaining and store into the failed steps
            for (TestCasesVo tsteps : invalidStepsList) {
                status.get("FAILED_STEPS").add(tsteps);
            }
            // Leftover steps are reported as failed; a step that already carries its own message
            // keeps it, otherwise it gets the invalid name message.
            for (Map.Entry<String, List<TestCasesVo>> tsSheetDataHelper : testStepsSheetDataHelper.entrySet()) {
                for (TestCasesVo tsInvalVo : tsSheetDataHelper.getValue()) {
                    if (tsInvalVo.getMessage() == null || "".equals(tsInvalVo.getMessage())) {
                        tsInvalVo.setMessage("Test Case name is invalid.");
                    }
                    status.get("FAILED_STEPS").add(tsInvalVo);
                }
            }


            // Responses are backtick separated: status, message, and for a partial import the
            // error report file name the client downloads.
            if (status.get("FAILED_CASES").isEmpty() && status.get("FAILED_STEPS").isEmpty()) {
                request.setAttribute("responseText", "success`Test Case(s) are imported successfully");
                return "responsepage";
            } else if (status.get("FAILED_CASES").size() > 0 || status.get("FAILED_STEPS").size() > 0) {
                File file = new SaferFile(saveFilePath);
                String randomFile = "Testcases_Error_Report.xlsx";
                Workbook errorWorkBook = projTestcasesHelper.exportErrTestCaseTemplate(status.get("FAILED_CASES"), status.get("FAILED_STEPS"), testCaseHdrIndexs, testStepsHdrIndexs);
                if (file != null) {
                    // The report name comes from the uploaded file name up to its first dot, with
                    // spaces replaced by underscores, e.g. "My Cases.v2.xlsx" becomes
                    // "My_Cases_Error_Report.xlsx". A name with no dot makes indexOf return -1 and
                    // substring throws, which ends in the generic failure response.
                    randomFile = file.getName().substring(0, file.getName().indexOf(".")) + "_Error_Report.xlsx";
                    randomFile = randomFile.replaceAll(" ", "_");
                }
                // The report is written into the application temp folder; a later upload with the
                // same base name overwrites it.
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
            // Reached when the workbook headers fail validation, so the file is not treated as a
            // test case template.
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
        // loadFlag must be present; a missing parameter throws here. Any value other than
        // MAPTESTSTATUS loads the sync grid.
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
        // The mapping record and the per test case statuses are saved in two separate calls; if
        // one fails the other is not undone, and the client just gets "false".
        boolean successFlag = mappingHelper.editMapSpecTesting(mappingVo);
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        boolean retFlag = projTestcasesHelper.saveMapTestStatus(mappingId, testCasesStatusValues, mapTestStatus, testNotesDesc);
        if (successFlag && retFlag) {
            request.setAttribute("responseText", "true");
        } else {
            request.setAttribute("responseText", "false");
        }
        return "responsepage";
    }
}
