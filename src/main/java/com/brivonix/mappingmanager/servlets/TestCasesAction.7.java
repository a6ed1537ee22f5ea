package com.brivonix.mappingmanager.servlets;

import com.ads.forms.TestCasesForm;
import com.ads.tm.alm.HPALMConfig;
import com.ads.tm.alm.HPALMUtil;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/*
 * Request handlers that build test case templates, load and save ALM test
 * data, and read or write application configuration settings.
 */
public class TestCasesAction extends ErwinAction<TestCasesForm> {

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

    if (testLevel.equalsIgnoreCase("project")) {
      sb.append("Project");
    } else if (testLevel.equalsIgnoreCase("table")) {
      sb.append("Table");
    } else if (testLevel.equalsIgnoreCase("mapping")) {
      sb.append("Mapping");
    }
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

    if (testLevel.equalsIgnoreCase("table") || testLevel.equalsIgnoreCase("project")) {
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
      int colCount = masterReferenceHeaderRowIndeses.get(refKey.getKey());
      rowCount = 0;
      int comboIndex = 0;
      Row dataRow;
      Cell refDataCell = null;
      CellStyle mRefValStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, refKey.getKey(), false);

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
      masterRefColIndWithColHdr.put(refKey.getKey(), colCount);
      testCaseStepsComboValues.put(refKey.getKey(), comboValues); 
    }

    DataValidationHelper testCaseDataValHelper = testCasesheet.getDataValidationHelper();
    DataValidationHelper testStepDataValHelper = validationSheet.getDataValidationHelper();

    DataValidationConstraint testCaseSheetConstraint = null;
    DataValidationConstraint testStepSheetConstraint = null;

    //Generating list of values based on the existing values of another column
    for (Map.Entry<String, Integer> refComboValKey : testCaseComboRowIndex.entrySet()) {
      String cellName = CellReference.convertNumToColString(masterRefColIndWithColHdr.get(refComboValKey.getKey()));
      String dvFormulae = "='Master Reference'!"+cellName+"$2:"+cellName+"$"+ (testCaseStepsComboValues.get(refComboValKey.getKey()).length + 1);
      testCaseSheetConstraint = testCaseDataValHelper.createFormulaListConstraint(dvFormulae);   
      DataValidation masterRefValidation = testCaseDataValHelper.createValidation(testCaseSheetConstraint, new CellRangeAddressList(1, 5000, refComboValKey.getValue(), refComboValKey.getValue()));
      masterRefValidation.setShowErrorBox(true);
      testCasesheet.addValidationData(masterRefValidation);
    }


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
    _almTreeXML = _testCaseHelper.loadALMTree(treeCategory);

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
    _testCaseHelper.saveTestCasesFromALM(selectedTestCaseArray, selectedTestCaseSteps, objectId, objectTypeId, userDetails.getUserId());

    return null;
  }

  public String saveTestCasesToALM() throws Exception {
    String selectedTestCaseIds = request.getParameter("selectedTestCaseIds"); 
    String selectedTCDataList = request.getParameter("selectedTCDataList"); 
    String parentId = request.getParameter("parentId"); 

    ProjectTestCasesHelper _testCaseHelper = new ProjectTestCasesHelper();
    Map<String,Map<String, ?>> _retErrorsMap = _testCaseHelper.saveTestCasesToALM(selectedTestCaseIds, selectedTCDataList, parentId); 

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
    OutputStream os = response.getOutputStream();
    OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
    PrintWriter out = new PrintWriter(osw);

    try {

      Map<String,Map<String, ?>> _errorResults = (Map<String, Map<String,?>>) session.getAttribute("ALM_ERROR_RESULTS");

      Workbook workbook = null;
      ProjectTestCasesHelper _testCaseHelper = new ProjectTestCasesHelper(); 
      workbook = _testCaseHelper.exportTestCasesExcelErrorReport(_errorResults);
      sendExcelToUser(workbook, response, "TestCases_Error_Report");

    } catch (Exception e) {
      out.println(ESAPI.encoder()
          .encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
      out.close();
      return null;
    } finally {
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
    String almConfigDetails = DatabaseUtil.getAppPreferences("ALM_CONFIGURATION_SETTINGS");
    request.setAttribute("responseText", almConfigDetails);

    return "responsepage";	
  }

  public String getDQConfigDetails() throws Exception {
    HttpSession session = request.getSession(false);
    UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
    String dqConfigDetails = DatabaseUtil.getAppPreferences("DQ_CONFIGURATION_SETTINGS");
    JSONObject configDetails = new JSONObject();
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
    DatabaseUtil.setAppPreference("ALM_CONFIGURATION_SETTINGS", jsonALMConfigDetails);
    JSONObject almConfigDetails = new JSONObject(jsonALMConfigDetails);
    DatabaseUtil.setAppPreference("ISALMENABLED", almConfigDetails.getString("HP_SyncIcon"));
    request.setAttribute("responseText", "true");

    return "responsepage";	
  }

  public String saveDQConfigDetails() throws Exception {
    String jsonDQConfigDetails = request.getParameter("jsonDQConfigDetails"); 
    DatabaseUtil.setAppPreference("DQ_CONFIGURATION_SETTINGS", jsonDQConfigDetails);
    ApplicationUtil.updateDQConfigConstants();
    request.setAttribute("responseText", "true");

    return "responsepage";	
  }

  public String saveMapCleanupConfigDetails() throws Exception {
    String mapCleanupConfig = request.getParameter("cleanupConfigDetails"); 
    DatabaseUtil.setAppPreference("MAP_CLEANUP_CONFIG_SETTINGS", mapCleanupConfig);
    ApplicationUtil.updateMapCleanupConfigConstants();
    request.setAttribute("responseText", "true");

    return "responsepage";	
  }

  public String saveEnvCleanupConfigDetails() throws Exception {
    String envCleanupConfig = request.getParameter("cleanupConfigDetails"); 
    DatabaseUtil.setAppPreference("ENV_CLEANUP_CONFIG_SETTINGS", envCleanupConfig);
    ApplicationUtil.updateEnvCleanupConfigConstants();
    request.setAttribute("responseText", "true");

    return "responsepage";	
  }

  public String getCleanupHisRetenPeriod() throws Exception {
    String cleanupHisRetenPeriod = DatabaseUtil.getAppPreferences("CLEANUP_HISTORY_RETENTION_PERIOD");
    request.setAttribute("responseText", cleanupHisRetenPeriod);

    return "responsepage";	
  }

  public String saveCleanupHisRetenPeriod() throws Exception {
    String retentionPeriod = request.getParameter("hisRetenPeriod"); 
    DatabaseUtil.setAppPreference("CLEANUP_HISTORY_RETENTION_PERIOD", retentionPeriod);
    ApplicationUtil.updateCleanupHistoryRetentionPeriod();
    request.setAttribute("responseText", "true");

    return "responsepage";	
  }

  public String isALMConnectionExist() throws Exception {
    ApplicationUtil.parseBoolean(request.getParameter("isDetailsByURL"));

    new ProjectTestCasesHelper();
    HPALMConfig hpALMConfig = new HPALMConfig();
    HPALMUtil.setConfig(hpALMConfig);

    HttpURLConnection almConnection = HPALMUtil._almConnection;

    if(almConnection == null) {
      request.setAttribute("responseText", "false");
    } else {
      HPALMUtil hpALMUtil = HPALMUtil.getInstance();
      Map testCaseFolders = hpALMUtil.getFolders("test-folders", "0");

      Map errorMessage = null;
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
    List systemEnvlist = _helper.getSystemEnvs(systemId, isMetadata, isComponentTree, isMapping);

    request.setAttribute("environmentsList", systemEnvlist);
    request.setAttribute("loadFlag", "LOADENVIRONMENTS");
    request.setAttribute("id", id);

    return "loadmetadatatree";	
  }
}
