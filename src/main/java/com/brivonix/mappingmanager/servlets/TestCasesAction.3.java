package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.TestCasesForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageSettingsHelper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class TestCasesAction extends ErwinAction<TestCasesForm> {

    public String loadMapTestCasestoGrid() throws Exception {
        String projectId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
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
        TestCasesVo testCaseDetails = projTestcasesHelper.getTestCaseDetails(testCaseId);
        request.setAttribute("testCaseDetails", testCaseDetails);

        // The mapping id must be numeric, since parseInt throws NumberFormatException on a
        // non-numeric or missing value.
        HashMap dataList = projTestcasesHelper.getSlctedIdNamesAndTablesData(Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));

        ArrayList testCaseNamesList = (ArrayList) dataList.get("testCaseNamesList");
        HashMap priorityTblData = (HashMap) dataList.get("priorityTblData");
        HashMap statusTblData = (HashMap) dataList.get("statusTblData");
        HashMap testcaseTypeTblData = (HashMap) dataList.get("testcaseTypeTblData");
        HashMap vldtionTypeTblData = (HashMap) dataList.get("vldtionTypeTblData");


        //Names of the other test cases, sent to the view for duplicate name validation
        StringBuilder testCaseNames = new StringBuilder("");
        // Comparison is against the current test case's own name, so it is left out of the list
        // and keeping the same name on edit is not flagged as a duplicate.
        for (Object id : testCaseNamesList) {
            if (!testCaseDetails.getTestCaseName().equals(id)) {
                // Each name is prefixed with a comma, so the string begins with a comma when any
                // other names exist, and is empty when there are none.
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
        // getSession(false) returns null when no session exists, and a missing "userDetails"
        // attribute also ends in a NullPointerException here.
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();

        String selectedId = request.getParameter("selectedId");

        TestCasesVo testCasesVo = new TestCasesVo();
        testCasesVo.setTestCaseId(model.getTestCaseId());
        testCasesVo.setTestCaseLabel(model.getTestCaseLabel().trim());
        testCasesVo.setTestCaseName(model.getTestCaseName().trim());
        // An empty selection is stored as null instead of an empty id; the same rule applies to
        // priority and status below.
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
        // Only "1" maps to "Y"; any other value, including null, maps to "N".
        if ("1".equalsIgnoreCase(extendable)) {
            extendable = "Y";
        } else {
            extendable = "N";
        }
        testCasesVo.setExtendable(extendable);
        String approved = model.getApproved();
        // Same mapping as extendable: only "1" counts as approved.
        if ("1".equalsIgnoreCase(approved)) {
            approved = "Y";
        } else {
            approved = "N";
        }
        testCasesVo.setApproved(approved);
        testCasesVo.setMapId(model.getMapId());

        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        RequestStatus requestStatus = projTestcasesHelper.updateMapTestCaseDtls(testCasesVo);
        // The mapping audit details are updated only after the test case update succeeds.
        if (requestStatus.isRequestSuccess()) {
            MappingDao mappingdao = new MappingDao();
            mappingdao.updateMapAuditDetails(selectedId, loginUser);//update Mapping level audit details
            request.setAttribute("responseText", "success");
        } else {
            // This one validation message is passed through to the view unchanged; every other
            // failure is reported only as "failure".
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

        // Only the status and validation type lookups are used here, so zero ids are passed
        // instead of a real object.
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

        String testCaseId = request.getParameter("testCaseId");
        String selectedId = request.getParameter("selectedId");


        TestCasesVo testCasesVo = new TestCasesVo();
        testCasesVo.setStepName(model.getStepName().trim());
        testCasesVo.setStepDescription(model.getStepDescription().trim());
        // Empty selections for status and type are stored as null rather than as empty ids.
        testCasesVo.setValidationStepStatus(model.getValidationStepStatus().equals("") ? null : model.getValidationStepStatus());
        testCasesVo.setActualResult(model.getActualResult().trim());
        testCasesVo.setExpectedResult(model.getExpectedResult().trim());
        testCasesVo.setTestStepComments(model.getTestStepComments().trim());
        testCasesVo.setValidationStepType(model.getValidationStepType().equals("") ? null : model.getValidationStepType());
        testCasesVo.setTestCaseId(testCaseId);
        testCasesVo.setCreatedBy(loginUser);
        testCasesVo.setMapId(model.getMapId());

        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        RequestStatus requestStatus = projTestcasesHelper.addMapValidationStep(testCasesVo);
        // The mapping audit details are touched only when the step is added.
        if (requestStatus.isRequestSuccess()) {

            MappingDao mappingdao = new MappingDao();
            mappingdao.updateMapAuditDetails(selectedId, loginUser);//update Mapping level audit details
            request.setAttribute("responseText", "success");
        } else {
            // Unlike the other actions, the failure text carries the helper's status message after
            // a comma, so the view can split it off.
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
        // The current user is recorded as creator even on update.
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

        // Spaces in the project and map name become underscores in the download file name, with
        // "_Testcases" appended.
        sb.append(mappingHelper.getProjandMapNameByMapId(objectId).replaceAll(" ", "_"));
        sb.append("_Testcases");

        response.setContentType("application/download");
        List<Map> testCasesList = null;
        List<Map> testStepsList = null;
        Map testCasesMap = null;
        Map testStepsMap = null;
        Workbook tsWorkbook = new XSSFWorkbook();
        CellStyle cs1 = null;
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

        String testCaseHeaders = "Test Case Name,Test Case Label,Type of Testing,Priority,Status,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,Extendable,Created By,Created Date,Modified By,Modified Date";
        String testStepsHeaders = "Test Case Name,Validation Step Name,Validation Type,Status,Description,Expected Result,Actual Result,Test Step Comments,Created By,Created Date,Modified By,Modified Date";
        String masterReferenceSheetHeaders = "Type of Testing,Validation Type,Priority,Status";
        List<String> testCaseHeadersList = new ArrayList(Arrays.asList(testCaseHeaders.split(",")));
        List<String> testStepsHeadersList = new ArrayList(Arrays.asList(testStepsHeaders.split(",")));
        List<String> masterReferenceHeadersList = new ArrayList(Arrays.asList(masterReferenceSheetHeaders.split(",")));

        int rowCount = 0;

        Map<String, List> testCases = projectTestCasesHelper.exportMapTestCases(objectId);
        List<KeyValue> systemKeyValues = testCases.get("KEY_VALUE_HEADERS");
        Map<String, String> userDefinedKeyValues = new HashMap<String, String>();

        for (KeyValue systemKeyValue : systemKeyValues) {
            String headerValue = systemKeyValue.getKey();
            // Header text is taken from the English language property when one exists for the key;
            // otherwise the raw key itself is used as the header.
            if (LanguageSettingsHelper.languageProperties.get(systemKeyValue.getKey()) != null) {
                headerValue = (String) LanguageSettingsHelper.languageProperties.get(systemKeyValue.getKey()).get("English_en_US");
            }
            if (headerValue.contains("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined")) {
                String userDefinedNumber = headerValue.replace("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined", "");
                // Single digit suffixes get a leading zero so the header reads like "User
                // Defined05" rather than "User Defined5", matching the two digit form of higher
                // numbers such as "User Defined12".
                if (userDefinedNumber.length() == 1) {
                    userDefinedNumber = "0" + userDefinedNumber;
                }
                headerValue = "User Defined" + userDefinedNumber;
            }

            // The map from system key to display header is used later to place each test case's
            // user defined values under the same header text that was appended to the header row.
            userDefinedKeyValues.put(systemKeyValue.getKey(), headerValue);
            // User defined headers are appended after the fixed test case headers, so their
            // columns always follow "Modified Date" in the order the helper returned them.
            testCaseHeadersList.add(headerValue);
        }
         //Master Reference
        Map<String, List<String>> masterReferenceMap = projectTestCasesHelper.exportMasterReferenceValuesForExcel();

        Row headerRow = testCasesheet.createRow(0);
        Cell headerCell = null;
        for (int j = 0; j < testCaseHeadersList.size(); j++)//Loop For headers
        {
            // Header cells for master reference columns get the helper's reference style; all
            // others use the bold header style.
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
            Map<String, List<KeyValue>> testCaseSystemKeyValues = testCaseKeyValues.get(i);
            for (Map<String, String> testCase : testCasesList) {
                String existingTestCaseName = testCase.get("Test Case Name");
                List<KeyValue> keyValues = testCaseSystemKeyValues.get(existingTestCaseName);
                if (keyValues != null) {
                    for (KeyValue systemKeyValue : keyValues) {
                        // If a key is not among the header keys, the lookup returns null and the
                        // value is stored under a null key, which no header column reads.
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
            // Cells are created for as many columns as the map has entries, but a value is written
            // only where a header exists at that index; extra map entries produce empty cells and
            // headers beyond the map size get no cell.
            for (int k = 0; k < testCasesMap.size(); k++) {
                casesDataCell = dataRow.createCell((short) k);
                casesDataCell.setCellType(CellType.STRING);
                if (k < testCaseHeadersList.size()) {
                    // Values are looked up by header text, so the map keys must match the header
                    // strings exactly, including the "User Defined" names built above.
                    casesDataCell.setCellValue((String) testCasesMap.get(testCaseHeadersList.get(k)));
                }
            }
        }

        // Validation steps go to a separate sheet, so the row counter restarts below that sheet's
        // header row.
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

        for (Map.Entry<String, List<String>> refKey : masterReferenceMap.entrySet()) {
            // Column position comes from the header index map built above; a key from the helper
            // that is not one of the four master reference headers yields null here and unboxing
            // throws a NullPointerException.
            int colCount = masterReferenceHeaderRowIndeses.get(refKey.getKey());
            // Each master reference column starts again at row 1, just under its header.
            rowCount = 0;
            Cell copyDataCell = null;
            CellStyle mRefValStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, refKey.getKey(), false);
            for (String refValue : refKey.getValue()) {
                rowCount++;
                // The master reference columns are filled one key at a time, so a row may already
                // exist from an earlier column; reuse it instead of creating it again, which would
                // drop the cells already written.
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

        sendExcelToUser(tsWorkbook, response, sb.toString());

        // The workbook has already been written to the response, so no view is returned.
        return null;
    }

}
