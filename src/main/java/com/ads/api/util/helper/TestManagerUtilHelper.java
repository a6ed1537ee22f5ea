/*
 * Serves test-management requests for test cases and validation steps attached to a project,
 * mapping or table, and also builds the Excel import template and stores test case documents on
 * disk. Most public methods resolve the object that owns a test case or step, choose a permission
 * key by its object type, check it with ApplicationUtil.isRoleOrUserPermitted, then call a lower
 * method that runs JDBC through ADSConnectionPool with SQL from QueryReader. String-returning
 * overloads parse JSON with Jackson, call back through the shared TestManagerUtil, wrap the result
 * under "Output" and convert it to XML on request. Failures mostly return as a RequestStatus
 * message plus maps of rejected items.
 */
package com.ads.api.util.helper;

import com.ads.api.beans.tm.TestCase;
import com.ads.api.util.TestManagerUtil;
import com.brivonix.mappingmanager.dao.TestCasesDAO;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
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
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.MappingManagerUtil;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.stream.IntStream;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import com.brivonix.exceptions.DaoException;
import org.json.JSONException;
import com.ads.services.webservice.helper.CATServiceHelper;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;

/**
 * Instances share one TestManagerUtil. Each database method opens and releases its own pooled
 * connection, so calls carry no state between them beyond what the util reports about the current
 * user.
 */
public class TestManagerUtilHelper {


	/**
	 * Supplies the acting user's details, the permission-denied message and status, and the entry
	 * points the JSON wrappers call back into. A wrapper such as addTestCase(int, String, String,
	 * String) therefore reaches this class again through this util.
	 */
	private TestManagerUtil _testManagerUtil;

	/**
	 * Shared logger. Several catch blocks instead fetch a logger for the same class name, which
	 * resolves to the same named Log4j logger.
	 */
	private static final Logger logger = LogManager.getLogger(TestManagerUtilHelper.class.getName());

	/**
	 * Every permission check and every created-by or modified-by value below reads
	 * getUserDetails() from this util, so the helper acts for whichever user the util was built
	 * for.
	 */
	public TestManagerUtilHelper(TestManagerUtil _testManagerUtil){
		this._testManagerUtil = _testManagerUtil;
	}

	/**
	 * Exports the test case template workbook to the given output path.
	 * @return an empty string
	 */
	public String exportTemplate(String testLevel, String outputPath) {
		// The base name is built from the level, e.g. "mapping" gives
		// "Mapping_Testcases_Template". A level other than the three known ones leaves just
		// "_Testcases_Template".
		StringBuffer sb = new StringBuffer();
		String testCaseHeaders = "";
		String testStepsHeaders = "";
		String masterReferenceSheetHeaders = "";
		// testCaseComboRowIndex and testStepComboRowIndex map each sheet header that is also a
		// master reference header to its column on that sheet. testCaseStepsComboValues keeps the
		// reference values per header, and masterRefColIndWithColHdr keeps their column on the
		// Master Reference sheet. LinkedHashMap keeps header order, so validations are added from
		// left to right.
		Map<String,Integer> testCaseComboRowIndex = new LinkedHashMap<String,Integer>();
		Map<String,Integer> testStepComboRowIndex = new LinkedHashMap<String,Integer>();
		Map<String,String[]> testCaseStepsComboValues = new LinkedHashMap<String,String[]>();
		Map<String,Integer> masterRefColIndWithColHdr = new LinkedHashMap<String,Integer>();
		ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
		// The level is matched ignoring case, so "PROJECT" and "project" produce the same
		// workbook.
		if(testLevel.equalsIgnoreCase("project")) {
			sb.append("Project");
		} else if(testLevel.equalsIgnoreCase("table")) {
			sb.append("Table");
		} else if (testLevel.equalsIgnoreCase("mapping")) {
			sb.append("Mapping");
		}

		sb.append("_Testcases_Template");

		// XSSFWorkbook produces the .xlsx format. cs1 is the bold style given to every header that
		// has no master reference style of its own.
		Workbook tsWorkbook = new XSSFWorkbook();
		CellStyle cs1 = tsWorkbook.createCellStyle();
		Font font = tsWorkbook.createFont();
		font.setBold(true);
		cs1.setFont(font);

		// The sheet name "Master Reference" is also written into the list formulas further down,
		// so renaming the sheet requires changing that formula text as well.
		Sheet testCasesheet = tsWorkbook.createSheet("Test Cases");
		testCasesheet.setDefaultColumnWidth(20);
		Sheet validationSheet = tsWorkbook.createSheet("Validation Steps");
		validationSheet.setDefaultColumnWidth(20);
		Sheet masterReferenceSheet = tsWorkbook.createSheet("Master Reference");
		masterReferenceSheet.setDefaultColumnWidth(30);

		tsWorkbook.createCellStyle();

		// Table and project levels share eight test case headers and seven step headers. The
		// mapping level adds Priority, Status and Extendable to test cases and Status to steps.
		// String.split drops the trailing empty field left by the final comma, so no blank column
		// appears. An unknown level leaves "", which splits into one empty header.
		if (testLevel.equalsIgnoreCase("table") || testLevel.equalsIgnoreCase("project")) {
			testCaseHeaders = "Test Case Name,Test Case Label,Type of Testing,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,";
			testStepsHeaders = "Test Case Name,Validation Step Name,Validation Type,Description,Expected Result,Actual Result,Test Step Comments,";
		}
		else if (testLevel.equalsIgnoreCase("mapping")) {
			testCaseHeaders = "Test Case Name,Test Case Label,Type of Testing,Priority,Status,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,Extendable,";
			testStepsHeaders = "Test Case Name,Validation Step Name,Validation Type,Status,Description,Expected Result,Actual Result,Test Step Comments,";
		}

		// Only sheet headers that appear in this list get a dropdown. That means "Type of Testing"
		// and "Validation Type" at every level, plus "Priority" and "Status" at the mapping level.
		masterReferenceSheetHeaders = "Type of Testing,Validation Type,Priority,Status";

		List<String> testCaseHeadersList = new ArrayList<String>(Arrays.asList(testCaseHeaders.split(",")));
		List<String> testStepsHeadersList = new ArrayList<String>(Arrays.asList(testStepsHeaders.split(",")));
		List<String> masterReferenceHeadersList = new ArrayList<String>(Arrays.asList(masterReferenceSheetHeaders.split(",")));

		// Each key of this map must be one of the four master headers, because its column index is
		// looked up below and unboxed to int. Each value list becomes one dropdown column on the
		// Master Reference sheet.
		Map<String,List<String>> masterReferenceMap = projectTestCasesHelper.exportMasterReferenceValuesForExcel();

		// Add Test Cases header Row
		Row headerRow = testCasesheet.createRow(0);
		Cell headerCell = null;
		CellStyle tcRefStyle = null;
		// Header j goes to column j. At the mapping level "Priority" sits at index 3, so
		// testCaseComboRowIndex records Priority -> 3, and that column later gets the Priority
		// dropdown for rows below the header.
		for(int j = 0; j<testCaseHeadersList.size(); j++) {
			headerCell = headerRow.createCell((short)j);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue(testCaseHeadersList.get(j));
			if(masterReferenceHeadersList.contains(testCaseHeadersList.get(j))) {
				// Reference headers get a style from projectTestCasesHelper with the header flag
				// true, the same call that styles the matching Master Reference header, instead of
				// the plain bold cs1.
				tcRefStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, testCaseHeadersList.get(j), true);
				headerCell.setCellStyle(tcRefStyle);
				// storing current column index for Column header
				testCaseComboRowIndex.put(testCaseHeadersList.get(j), j);
			} else {
				headerCell.setCellStyle(cs1);
			}
		}

		// Add Test Steps header Row
		Row stepsHeaderRow = validationSheet.createRow(0);
		Cell stepsHeaderCell = null;
		// Same pass for the steps sheet. "Validation Type" at index 2 is recorded in
		// testStepComboRowIndex at every level, and at the mapping level "Status" at index 3 is
		// recorded too.
		for(int s = 0; s<testStepsHeadersList.size(); s++) {
			stepsHeaderCell = stepsHeaderRow.createCell((short)s);
			stepsHeaderCell.setCellType(CellType.STRING);
			stepsHeaderCell.setCellValue(testStepsHeadersList.get(s));
			if(masterReferenceHeadersList.contains(testStepsHeadersList.get(s))) {
				CellStyle tsRefStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, testStepsHeadersList.get(s), true);
				stepsHeaderCell.setCellStyle(tsRefStyle);
				// storing current column index for Column header
				testStepComboRowIndex.put(testStepsHeadersList.get(s), s);
			} else {
				stepsHeaderCell.setCellStyle(cs1);
			}
		}

		/** set the header row for the Master Reference Sheet */
		Row masterReferenceHeaderRow = masterReferenceSheet.createRow(0);
		Cell masterReferenceHeaderRowHeaderCell = null;
		Map<String,Integer> masterReferenceHeaderRowIndeses = new LinkedHashMap<String,Integer>();

		// The four master headers go to columns A to D in list order, and
		// masterReferenceHeaderRowIndeses remembers each position, e.g. Status -> 3.
		for(int s = 0; s<masterReferenceHeadersList.size(); s++) {
			masterReferenceHeaderRowHeaderCell = masterReferenceHeaderRow.createCell((short)s);
			masterReferenceHeaderRowHeaderCell.setCellType(CellType.STRING);
			masterReferenceHeaderRowHeaderCell.setCellValue(masterReferenceHeadersList.get(s));
			masterReferenceHeaderRowIndeses.put(masterReferenceHeadersList.get(s),  s);
			CellStyle mRefStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, masterReferenceHeadersList.get(s), true);
			masterReferenceHeaderRowHeaderCell.setCellStyle(mRefStyle);
		}
		Row dataRow = null;
		Cell refDataCell = null;
		CellStyle mRefValStyle = null;

		// Set the Drop Down data
		for(Map.Entry<String, List<String>> refKey : masterReferenceMap.entrySet()) {
			int colCount = masterReferenceHeaderRowIndeses.get(refKey.getKey());
			int rowCount = 0;
			int comboIndex = 0;
			mRefValStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, refKey.getKey(), false);
			// comboValues holds the same values in order. Only its length is used later, to set
			// where each dropdown range ends.
			String[] comboValues = new String[refKey.getValue().size()];
			for(String refValue : refKey.getValue()) {
				rowCount++;
				dataRow = masterReferenceSheet.getRow(rowCount);
				if (dataRow == null) {
					dataRow = masterReferenceSheet.createRow(rowCount);
				}
				refDataCell = dataRow.createCell(colCount);
				refDataCell.setCellType(CellType.STRING);
				refDataCell.setCellStyle(mRefValStyle);
				refDataCell.setCellValue(refValue);
				comboValues[comboIndex++] = refValue;
			}
			// The column and the values are recorded per header, so the validation loops can build
			// each list formula from them without reading the sheet back.
			masterRefColIndWithColHdr.put(refKey.getKey(), colCount);
			testCaseStepsComboValues.put(refKey.getKey(), comboValues);
		}

		// Add validation to TestCase sheet
		DataValidationHelper testCaseDataValHelper = testCasesheet.getDataValidationHelper();
		DataValidationHelper testStepDataValHelper = validationSheet.getDataValidationHelper();
		String cellName = null;
		String dvFormulae = null;
		DataValidationConstraint testCaseSheetConstraint = null;
		DataValidation masterRefValidation = null;
		// For Test Cases Tab
		for(Map.Entry<String, Integer> refComboValKey : testCaseComboRowIndex.entrySet()) {
			// A reference header on a sheet that has no list in masterReferenceMap has no entry in
			// masterRefColIndWithColHdr, and unboxing that null for convertNumToColString throws.
			cellName = CellReference.convertNumToColString(masterRefColIndWithColHdr.get(refComboValKey.getKey()));
			// The list formula points at the reference column and skips its header row. Example:
			// Status at column index 3 becomes "D", and four Status values give "='Master
			// Reference'!D$2:D$5", since the values occupy rows 2 to length+1. The validation
			// covers row indexes 1 to 5000 of the header's own column, which are Excel rows 2 to
			// 5001.
			dvFormulae = "='Master Reference'!"+cellName+"$2:"+cellName+"$"+(testCaseStepsComboValues.get(refComboValKey.getKey()).length+1);
			testCaseSheetConstraint = testCaseDataValHelper.createFormulaListConstraint(dvFormulae);
			// setShowErrorBox makes Excel show its error alert when a typed value is not in the
			// list.
			masterRefValidation = testCaseDataValHelper.createValidation(testCaseSheetConstraint, new CellRangeAddressList(1, 5000, refComboValKey.getValue(), refComboValKey.getValue()));
			masterRefValidation.setShowErrorBox(true);
			testCasesheet.addValidationData(masterRefValidation);
		}
		// For Test Steps Tab
		for(Map.Entry<String, Integer> refComboValKey : testStepComboRowIndex.entrySet()) {
			cellName = CellReference.convertNumToColString(masterRefColIndWithColHdr.get(refComboValKey.getKey()));
			dvFormulae = "='Master Reference'!"+cellName+"$2:"+cellName+"$"+(testCaseStepsComboValues.get(refComboValKey.getKey()).length+1);
			testCaseSheetConstraint = testStepDataValHelper.createFormulaListConstraint(dvFormulae);
			masterRefValidation = testStepDataValHelper.createValidation(testCaseSheetConstraint, new CellRangeAddressList(1, 5000, refComboValKey.getValue(), refComboValKey.getValue()));
			masterRefValidation.setShowErrorBox(true);
			validationSheet.addValidationData(masterRefValidation);
		}
		// Any failure while creating or writing the file is logged and swallowed. The caller
		// receives the same empty string either way, so the result has to be judged from the file
		// at outputPath.
		try {
			File outputFile = new File(outputPath);
			if(!outputFile.exists()) {
				// Creation results are only logged at debug level. mkdirs also returns false when
				// the folder already exists, and the short-circuit then skips createNewFile. In
				// that case opening the FileOutputStream creates the file.
				if(!outputFile.getParentFile().mkdirs() || !outputFile.createNewFile()) {
					logger.debug("Failed to create directory/file");
				}
			}
			// Opening the stream truncates any existing file at outputPath, so an older template
			// there is replaced by this workbook.
			FileOutputStream fos = new FileOutputStream(outputFile);
			tsWorkbook.write(fos);
			FileInputStream excelFileInputStream = new FileInputStream(outputPath);
			int length = 0;
			ApplicationUtil.closeInputStream(excelFileInputStream);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return "";
	}

	/**
	 * Wraps one key and value in an ExtendedProperty and serializes it. "xml" in any case selects
	 * XML, and every other format, including unknown ones, falls through to JSON. A null
	 * outputFormat throws NullPointerException.
	 */
	public String convertToOutput(String key, String value, String outputFormat) {
		ExtendedProperty ep = new ExtendedProperty();
		ep.addProperty(key, value);
		if(outputFormat.equalsIgnoreCase("xml")) {
			return ExtendedProperty.convertToXML(ep);
		} else {
			return ExtendedProperty.convertToJSON(ep);
		}
	}

	/**
	 * To add all required test levels documents to test case
	 * @param testCaseDocVo
	 * @param filePath
	 * @return requestStatus
	 */
	public RequestStatus addTestCaseDocument(TestCaseDocVo testCaseDocVo,String filePath) {
		// Normalizes the document fields, copies the uploaded file into the projects area under
		// the temp path, records the copy's absolute path on the VO and saves the VO through
		// TestCasesDAO.addTestCaseDoc.
		RequestStatus requestStatus = new RequestStatus();
		// These values are read before any normalization below, so the null checks further down
		// test what the caller sent, not the values the resets store.
		String testDocType			 = testCaseDocVo.getTestDocType();
		String testDocIntededUseDescr = testCaseDocVo.getTestDocIntededUseDescr();
		String testDocOwner = testCaseDocVo.getTestDocOwner();
		String approvalTime = testCaseDocVo.getTestDocApprovalDate();
		String approvalReqdFlag = testCaseDocVo.getApprovalFlag();
		// Only "1" means approval is required and is stored as "Y"; anything else, including null,
		// is stored as "N". The check below reads the stored value.
		if ("1".equalsIgnoreCase(approvalReqdFlag)) {
			testCaseDocVo.setApprovalFlag("Y");
		} else {
			testCaseDocVo.setApprovalFlag("N");
		}
		String mapId = testCaseDocVo.getMapId();
		String projId = testCaseDocVo.getProjId();
		String autoCaseId = testCaseDocVo.getTestCaseId();
		ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
		String approvedBy = testCaseDocVo.getApprovedBy();
		String documentStatus = testCaseDocVo.getDocumentStatus();

		String saveFilePath = "";
		String projectName = "";
		String testCaseName ="";
		// documentStatus must be non-null, since it is dereferenced here. Any status other than
		// "Approved", in any case, clears the approver and the approval date.
		if(!documentStatus.equalsIgnoreCase("Approved")) {
			testCaseDocVo.setApprovedBy("");
			testCaseDocVo.setTestDocApprovalDate(null);
		}
		// This compares the stored flag with "N", so any flag other than "1" clears these fields.
		if("N".equalsIgnoreCase(testCaseDocVo.getApprovalFlag())) {
			testCaseDocVo.setApprovedBy("");
			testCaseDocVo.setTestDocApprovalDate(null);
			testCaseDocVo.setDocumentStatus("");
		}
		// A null description or a null owner is stored as an empty string.
		if(testDocIntededUseDescr==null) {
			testCaseDocVo.setTestDocIntededUseDescr("");
		}
		if(testDocOwner==null) {
			testCaseDocVo.setTestDocOwner("");
		}
		// A null approver sent by the caller becomes an empty string. This runs after the resets
		// above and overwrites the VO with that value.
		if(approvedBy==null) {
			approvedBy = "";
			testCaseDocVo.setApprovedBy(approvedBy);
		}
		// approvalTime holds the value read at the start. A request that sent no date therefore
		// ends with an empty-string date, replacing the null that the resets above may have
		// stored.
		if(approvalTime==null) {
			approvalTime = "";
			testCaseDocVo.setTestDocApprovalDate(approvalTime);
		}
		MappingHelper mappingHelper = new MappingHelper();
		// Project and mapping documents are filed under the project's folder. The project name is
		// fetched only for those types and only when projId is not null, "-1" or empty; otherwise
		// projectName stays empty.
		if(testDocType.equalsIgnoreCase("project") || testDocType.equalsIgnoreCase("mapping")){
			if(projId!=null && !projId.equals("-1") && !projId.equals("")) {
				projectName = mappingHelper.getProjName(projId);
			}
			if(mapId!=null && !mapId.equals("-1") && !mapId.equals("")) {
			}
		}

		// The test case name becomes a folder level for project and mapping documents. An ID that
		// is null, "-1" or empty leaves the name empty.
		if(autoCaseId!=null && !autoCaseId.equals("-1") && !autoCaseId.equals("")) {
			testCaseName = projectTestCasesHelper.getTestCaseName(autoCaseId);
		}
		// Only the bare file name is kept: the text after the last backslash, then File.getName
		// drops anything before the last platform separator. Example: "C:\docs\plan.docx" gives
		// "plan.docx", and "up/plan.docx" on a slash-separated system also gives "plan.docx".
		String fileName = new File(filePath.substring(filePath.lastIndexOf("\\")+1)).getName();
		File desFile =  null;
		// Every destination must resolve inside this Projects folder of the temp path.
		// isInsideFolder enforces that before any folder or file is created.
		File projectsDir = new File(ApplicationUtil.APPLICATION_TEMP_PATH+"Projects");
		// Table documents all go to one shared Projects/TESTCASE_DOCS folder, so two tables
		// uploading the same file name write to the same destination.
		if (testDocType.equalsIgnoreCase("table")) {
			try {
				desFile = new File(ApplicationUtil.APPLICATION_TEMP_PATH+"Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS" +
						ApplicationUtil.AMM_FILE_SEPERATOR + fileName);
				// A destination outside Projects is dropped and turned into an IOException, so no
				// folder or file is created for it.
				if(!isInsideFolder(projectsDir, desFile)) {
					desFile = null;
					throw new IOException("Document path is outside the projects folder");
				}
				if(!desFile.getParentFile().exists()) {
					if(!desFile.getParentFile().mkdirs()) {
						logger.debug("Failed to create directory");
					}
				}
				// An existing file of that name is deleted and recreated, then the upload is
				// copied over it, so a re-upload replaces the earlier document.
				if(desFile.exists()) {
					if(!desFile.delete() || !desFile.createNewFile()) {
						logger.debug("Failed to delete/create file");
					}
				} else {
					if(!desFile.createNewFile()) {
						logger.debug("Failed to create file");
					}
				}
				FileUtils.copyFile(new File(filePath), desFile);
			} catch (IOException e) {
				// In the table branch an error is only logged, and the method goes on to the DAO
				// save. After a failed folder check desFile is null, so no attach path is set on
				// the VO.
				logger.error(e.getMessage(),e);
			}
		}
		else if (testDocType.equalsIgnoreCase("project") || testDocType.equalsIgnoreCase("mapping")) {
			try {
				desFile = new File(ApplicationUtil.APPLICATION_TEMP_PATH+"Projects" + ApplicationUtil.AMM_FILE_SEPERATOR  + projectName + ApplicationUtil.AMM_FILE_SEPERATOR +
			          "TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseName + ApplicationUtil.AMM_FILE_SEPERATOR + fileName);
				// The project and test case names come from lookups and become path parts. The
				// canonical-path check stops a name containing ".." from resolving outside
				// Projects.
				if(!isInsideFolder(projectsDir, desFile)) {
					desFile = null;
					throw new IOException("Document path is outside the projects folder");
				}
				if(!desFile.getParentFile().exists()) {
					if(!desFile.getParentFile().mkdirs()) {
						logger.debug("Failed to create directory");
					}
				}
				if(desFile.exists()) {
					if(!desFile.delete() || !desFile.createNewFile()) {
						logger.debug("Failed to delete/create file");
					}
				} else {
					if(!desFile.createNewFile()) {
						logger.debug("Failed to create file");
					}
				}
				FileUtils.copyFile(new File(filePath), desFile);
			} catch (IOException ex) {
				// In this branch any IO failure, including a destination outside Projects, ends
				// the request with a failed status carrying the exception message, and nothing is
				// saved.
				logger.error(ex.getMessage(), ex);
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(ex.getMessage());
				return requestStatus;
			}
		}

		// The absolute path of the copy is what gets stored. When no copy was made, the VO keeps
		// whatever attach path it arrived with.
		if(desFile!=null) {
			testCaseDocVo.setAttachDoc(desFile.getAbsolutePath());
		}

		// A DAO exception is only logged. In that case the status created at the start of the
		// method is returned.
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			requestStatus = testCasesDAO.addTestCaseDoc(testCaseDocVo, testDocType);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return requestStatus;
	}

	/**
	 * Compares canonical paths, so ".." parts and symbolic links are resolved first. The separator
	 * appended to the base stops a sibling with a longer name from matching. With base
	 * /tmp/Projects, /tmp/ProjectsOld/x.doc fails because it does not start with "/tmp/Projects/".
	 * The base folder itself also fails the test.
	 */
	private static boolean isInsideFolder(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}


	/**
	 * Routes by the first non-empty identifier in the order project ID, project name, map ID. A
	 * test case carrying both a project ID and a map ID is therefore added under the project.
	 */
	public RequestStatus addTestCase(TestCase testCase) {
		if((testCase.getProjectId() != null) && (!testCase.getProjectId().equals(""))) {
			return addTestCaseByProjectId(testCase);
		} else if((testCase.getProjectName() != null) && (!testCase.getProjectName().equals(""))) {
			return addTestCaseByProjectName(testCase);
		} else if((testCase.getMapId() != null) && (!testCase.getMapId().equals(""))) {
			return addTestCaseByMapId(testCase);
		} else {
			// With none of the three identifiers the request fails before any conversion or
			// database work.
			RequestStatus requestStatus = new RequestStatus();
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Either ProjectId or ProjectName or MapId are Mandatory");
			return requestStatus;
		}
	}

    public RequestStatus addTestCase(int nodeId, Node.NodeType nodeType, TestCase testCase) {
        // Order of work: reject a node ID below 1, stamp creator and modifier with the current
        // user, resolve the test case type, then, per node type, check the name is unused, check
        // the add permission, and insert. A name clash is reported before the permission check
        // runs.
        RequestStatus requestStatus = new RequestStatus();
        int objTypeId = 0;
        String testCaseName = testCase.getTestCaseName();
        if (nodeId < 1) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Invalid nodeId");
            return requestStatus;
        }
        testCase.setCreatedBy(_testManagerUtil.getUserDetails().getUserId());
        testCase.setModifiedBy(_testManagerUtil.getUserDetails().getUserId());
        // A type ID, when given, must map to a known type name. Otherwise a non-empty type name is
        // turned into its ID, with "-1" meaning unknown. With neither, the type is stored as null.
        // These early returns set only the message.
        if (testCase.getTestCaseTypeId() != null && !"".equals(testCase.getTestCaseTypeId())) {
            String tCaseName = MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_TYPES, testCase.getTestCaseTypeId());
            if (null == tCaseName || "".equals(tCaseName)) {
                requestStatus.setStatusMessage("Invalid TestCaseType");
                return requestStatus;
            }
        } else if (!"".equals(testCase.getTestTypeName())) {
            String testCaseTypeId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_TYPES, testCase.getTestTypeName());
            testCase.setTestCaseTypeId(testCaseTypeId);
            if ("-1".equals(testCaseTypeId)) {
                requestStatus.setStatusMessage("Invalid TestCaseType");
                return requestStatus;
            }
        } else {
            testCase.setTestCaseTypeId(null);
        }
        // A null nodeType throws NullPointerException here, as a switch on a null enum always
        // does.
        switch (nodeType) {
            case MM_PROJECT:
                // Setting the project ID from the node satisfies the non-empty check inside
                // addTestCaseByProjectId.
                testCase.setProjectId(nodeId + "");
                objTypeId = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
                // Uniqueness is checked with this node ID, the project object type and the
                // caller's name, before any insert.
                if (!isTestcseNameExist(nodeId, objTypeId, testCaseName)) {
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_PROJECT_ID,
                            "com.ads.mm.permission.tcm.listtestcases.add", _testManagerUtil.getUserDetails())) {
                        requestStatus = addTestCaseByProjectId(testCase);
                        if (requestStatus.isRequestSuccess()) {
                            // Only a successful insert has its message replaced. A failed status
                            // keeps the message the insert produced.
                            requestStatus.setStatusMessage("TestCase added Successfully");
                        }
                        return requestStatus;
                    }
                    return _testManagerUtil.permissionDeniedStatus("com.ads.mm.permission.tcm.listtestcases.add");
                }
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("TestCaseName already Exists");
                return requestStatus;
            case MM_MAPPING: {
                // Status and priority follow the same rule as the type. A given ID must have a
                // name; otherwise a given name must resolve to an ID other than "-1"; otherwise
                // both are stored as null.
                String status = testCase.getStatusName();
                String priority = testCase.getPriorityName();
                if (testCase.getStatusId() != null && !"".equals(testCase.getStatusId())) {
                    String statusName = MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_STATUS, testCase.getStatusId());
                    if (null == statusName || "".equals(statusName)) {
                        requestStatus.setStatusMessage("Invalid TestCase Status");
                        return requestStatus;
                    }
                } else if (!"".equals(status)) {
                    String statusId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, status);
                    if ("-1".equals(statusId)) {
                        requestStatus.setStatusMessage("Invalid TestCase Status");
                        return requestStatus;
                    }
                    testCase.setStatusId(statusId);
                } else {
                    status = null;
                    testCase.setStatusId(null);
                }
                if (testCase.getPriorityId() != null && !"".equals(testCase.getPriorityId())) {
                    String priorityName = MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_PRIORITY, testCase.getPriorityId());
                    if (null == priorityName || "".equals(priorityName)) {
                        requestStatus.setStatusMessage("Invalid TestCase Priority");
                        return requestStatus;
                    }
                } else if (!"".equals(priority)) {
                    String priorityId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_PRIORITY, priority);
                    if ("-1".equals(priorityId)) {
                        requestStatus.setStatusMessage("Invalid TestCase Priority");
                        return requestStatus;
                    }
                    testCase.setPriorityId(priorityId);
                } else {
                    priority = null;
                    testCase.setPriorityId(null);
                }
                // Approved is normalized to "Y" only for "true" or "Y" in any case. Anything else,
                // including null, becomes "N".
                if (!"true".equalsIgnoreCase(testCase.getApproved())
                        && !"Y".equalsIgnoreCase(testCase.getApproved())) {
                    testCase.setApproved("N");
                } else {
                    testCase.setApproved("Y");
                }
                // The map ID is set from the node so that addTestCaseByMapId accepts the test
                // case.
                testCase.setMapId(nodeId + "");
                objTypeId = Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID);
                if (!isTestcseNameExist(nodeId, objTypeId, testCaseName)) {
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_MAPPING_ID,
                            "com.ads.mm.permission.tcm.listtestcases.add", _testManagerUtil.getUserDetails())) {
                        requestStatus = addTestCaseByMapId(testCase);
                        if (requestStatus.isRequestSuccess()) {
                            requestStatus.setStatusMessage("TestCase added Successfully");
                        }
                        return requestStatus;
                    }
                    return _testManagerUtil.permissionDeniedStatus("com.ads.mm.permission.tcm.listtestcases.add");
                }
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("TestCaseName already Exists");
                return requestStatus;
            }
            // Table test cases use the table-specific permission key and are inserted through
            // addTestCase(int, TestCase) with the node ID as the table ID. No project or map ID is
            // set.
            case SM_TABLE:
                objTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
                if (!isTestcseNameExist(nodeId, objTypeId, testCaseName)) {
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_TABLE_ID,
                            "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif",
                            _testManagerUtil.getUserDetails())) {
                        requestStatus = addTestCase(nodeId, testCase);
                        if (requestStatus.isRequestSuccess()) {
                            requestStatus.setStatusMessage("TestCase added Successfully");
                        }
                        return requestStatus;
                    }
                    return _testManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif");
                }
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("TestCaseName already Exists");
                return requestStatus;
            // Any other node type is rejected with a failed status.
            default:
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Invalid nodeType");
                return requestStatus;
        }
    }

    /**
     * Returns true when the name query yields any row for this object and type; the IDs are bound
     * as strings. A SQL failure is logged and reads as false, so addTestCase then goes ahead with
     * the insert.
     */
    public boolean isTestcseNameExist(int objId, int objTypeId, String testCaseName) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean flag = false;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcaeutil.selecttestcasenamebynode"));
            pstm.setString(1, objId + "");
            pstm.setString(2, objTypeId + "");
            pstm.setString(3, testCaseName);
            ResultSet rs = pstm.executeQuery();
            if (rs.next()) {
                // Any row counts, whatever its content; the query's columns are never read.
                flag = true;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteTestSteps", sqlException);
            return flag;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return flag;
    }



    /**
     * Converts the API bean to the DAO value object by writing it to JSON and reading it back as
     * TestCasesVo, so properties are matched by name. By default Jackson rejects properties
     * TestCasesVo does not know. That error, like any insert failure, comes back as a failed
     * status whose message is the exception class and message.
     */
    public RequestStatus addTestCaseByMapId(TestCase testCase) {
        RequestStatus requestStatus;
        if (testCase.getMapId() != null && !testCase.getMapId().equals("")) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                String testCaseAsString = mapper.writeValueAsString(testCase);
                TestCasesVo testCasesVo = (TestCasesVo) mapper.readValue(testCaseAsString, TestCasesVo.class);
                ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
                requestStatus = projTestcasesHelper.insertMapTestCase(testCasesVo);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                RequestStatus requestStatus1 = new RequestStatus();
                requestStatus1.setRequestSuccess(false);
                requestStatus1.setStatusDescription(e.getClass().toString()+":"+e.getMessage());
                requestStatus1.setStatusMessage(e.getClass().toString()+":"+e.getMessage());
                return requestStatus1;
            }
                
        } else {
            requestStatus = new RequestStatus();
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusDescription("MapId is Mandatory");
            requestStatus.setStatusMessage("MapId is Mandatory");
        }
        return requestStatus;
    }

    /**
     * Same JSON round trip as addTestCaseByMapId, ending in insertTestCase. A null or empty
     * project ID fails with "ProjectId is Mandatory" before any conversion.
     */
    public RequestStatus addTestCaseByProjectId(TestCase testCase) {
        RequestStatus requestStatus;
        if (testCase.getProjectId() != null && !testCase.getProjectId().equals("")) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                String testCaseAsString = mapper.writeValueAsString(testCase);
                TestCasesVo testCasesVo = (TestCasesVo) mapper.readValue(testCaseAsString, TestCasesVo.class);
                ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
                requestStatus = projTestcasesHelper.insertTestCase(testCasesVo);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                RequestStatus requestStatus1 = new RequestStatus();
                requestStatus1.setRequestSuccess(false);
                requestStatus1.setStatusDescription(e.getClass().toString()+":"+e.getMessage());
                requestStatus1.setStatusMessage(e.getClass().toString()+":"+e.getMessage());
                return requestStatus1;
            }
            
        } else {
            requestStatus = new RequestStatus();
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusDescription("ProjectId is Mandatory");
            requestStatus.setStatusMessage("ProjectId is Mandatory");
        }
        return requestStatus;
    }

    /**
     * Resolves the project name to an ID with a MappingManagerUtil built from the util's access
     * token; only an ID above 0 counts as found. The ID is written into the caller's TestCase
     * before delegating, so the bean is changed even if the insert fails.
     */
    public RequestStatus addTestCaseByProjectName(TestCase testCase) {
        RequestStatus requestStatus;
        if (testCase.getProjectName() != null && !testCase.getProjectName().equals("")) {
            try {
                String projectName = testCase.getProjectName();
                MappingManagerUtil managerUtil = new MappingManagerUtil(_testManagerUtil.getAccessToken());
                int projectId = managerUtil.getProjectId(projectName);
                if (projectId > 0) {
                    testCase.setProjectId("" + projectId);
                    requestStatus = addTestCaseByProjectId(testCase);
                } else {
                    RequestStatus requestStatus1 = new RequestStatus();
                    requestStatus1.setRequestSuccess(false);
                    requestStatus1.setStatusDescription("ProjectName is Not Available");
                    requestStatus1.setStatusMessage("ProjectName is Not Available");
                    return requestStatus1;
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                RequestStatus requestStatus1 = new RequestStatus();
                requestStatus1.setRequestSuccess(false);
                requestStatus1.setStatusDescription(e.getClass().toString()+":"+e.getMessage());
                requestStatus1.setStatusMessage(e.getClass().toString()+":"+e.getMessage());
                return requestStatus1;
            }
            
        } else {
            requestStatus = new RequestStatus();
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusDescription("ProjectName is Mandatory");
            requestStatus.setStatusMessage("ProjectName is Mandatory");
        }
        return requestStatus;
    }

    /**
     * Returns an empty map rather than null when the DAO call fails, so callers can iterate the
     * result without a null check.
     */
    public HashMap<String, String> getTestCaseTypes() {
        TestCasesDAO testCasesDAO = new TestCasesDAO();
        HashMap<String, String> hm = new HashMap<String, String>();
        try {
            hm = testCasesDAO.getTestCaseTypes();
        } catch (Exception e) {
            logger.error("Exception Occured in getTestCaseTypes", e);
        }
        return hm;
    }

    /**
     * Same contract as getTestCaseTypes for validation step types: an empty map on failure.
     */
    public HashMap<String, String> getValidationStepTypes() {
        TestCasesDAO testCasesDAO = new TestCasesDAO();
        HashMap<String, String> hm = new HashMap<String, String>();
        try {
            hm = testCasesDAO.getValidationStepTypes();
        } catch (Exception e) {
            logger.error("Exception Occured in getValidationStepTypes", e);
        }

        return hm;
    }

    public RequestStatus deleteValidationSteps(List<Integer> stepIds) {
        // Two passes. First, each step ID is mapped to its owning object and checked for that
        // object type's delete permission. Then all permitted IDs are deleted in one JDBC batch.
        // Steps that fail the check, or whose lookup throws, are reported rather than deleted.
        RequestStatus requestStatus = new RequestStatus();
        String objectTypeId = "-1";
        String objectId = "-1";
        String permissionKey = "";
        // filteredStepIds holds the steps that passed the check; invalidIds maps each refused step
        // ID to the reason.
        List<Integer> filteredStepIds = new ArrayList<>();
        Map invalidIds = new HashMap<>();
        for (int stepId : stepIds) {
            try {
                JSONObject objectDetails = getObjectDetailsByStepId(stepId);
                // getObjectDetailsByStepId returns "-1" values for an unknown step. After a query
                // error it returns an object without these keys, so getString throws and the step
                // goes to invalidIds with that message.
                objectTypeId = objectDetails.getString("OBJECT_TYPE_ID");
                objectId = objectDetails.getString("OBJECT_ID");

                if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                    permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
                } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                    permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
                } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                    permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.delete";
                }

                // Denied steps are keyed by step ID with the permission-denied message, so the
                // caller can tell which IDs were skipped and why.
                if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey,
                        _testManagerUtil.getUserDetails())) {
                    filteredStepIds.add(stepId);
                } else {
                    invalidIds.put(stepId, _testManagerUtil.permissionDeniedMessage(permissionKey));
                }
            } catch (Exception ex) {
                LogManager.getLogger(TestManagerUtilHelper.class.getName())
                        .error("Exception Occured: ", ex);
                invalidIds.put(stepId, ex.getMessage());
            }
        }

        Connection con = null;
        PreparedStatement pstm = null;
        int count = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletevalidationstepdtls"));

            for (int stepid : filteredStepIds) {

                pstm.setInt(1, stepid);
                pstm.addBatch();
            }
            // One executeBatch deletes every permitted step. The returned array holds one update
            // count per step, e.g. {1, 1, 0} when the third ID matched no row.
            int[] executeBatch = pstm.executeBatch();
            // The update count may be unavailable after a batch; fall back to the sum of the batch counts
            count = pstm.getUpdateCount();
            // With that array and no overall update count, count becomes 2, and the request is
            // reported as successful.
            count = count < 0 ? IntStream.of(executeBatch).sum() : count;
            if (count > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("ValidationSteps Deleted Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Invalid validationStepids");
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteTestSteps", sqlException);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        // Refused IDs are attached as FAILED_IDS in the user object whatever the batch outcome, so
        // one response can report both deletions and refusals.
        if (!invalidIds.isEmpty()) {
            HashMap userObjMap = new HashMap();
            userObjMap.put("FAILED_IDS", invalidIds);
            requestStatus.setUserObject(userObjMap);
        }
        return requestStatus;
    }

    public RequestStatus deleteTestcases(String testCaseId, String projectId) {
        // Deletes one test case through TestCasesDAO.deleteSelectedTC, passing the project's
        // TESTCASE_DOCS folder under the documents base path, e.g.
        // <base>/Projects/Sales/TESTCASE_DOCS/ for project "Sales". A null or empty ID fails
        // without touching the database.
        RequestStatus requestStatus = null;
        if (testCaseId != null && !testCaseId.equals("")) {
            MappingHelper mappingHelper = new MappingHelper();
            String projectName = mappingHelper.getProjName(projectId);
            String docPath = ApplicationUtil.getDocumentsBasePath();
            String docxPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projectName + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR;
            TestCasesDAO testCasesDAO = new TestCasesDAO();
            try {
                requestStatus = testCasesDAO.deleteSelectedTC(testCaseId, docxPath, "");
                if (requestStatus.isRequestSuccess()) {
                    requestStatus.setRequestSuccess(true);
                } else {
                    requestStatus.setRequestSuccess(false);
                }
            } catch (Exception e) {
                // An exception replaces the DAO status with a failed one carrying the exception
                // message.
                requestStatus = new RequestStatus();
                requestStatus.setStatusMessage(e.getMessage());
                requestStatus.setStatusDescription(e.getMessage());
                requestStatus.setRequestSuccess(false);
                logger.error("Exception Occured in deleteTestcases", e);
            }
        } else {
            requestStatus = new RequestStatus<>();
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusDescription("TestCaseId is Mandatory");
            requestStatus.setStatusMessage("TestCaseId is Mandatory");
        }
        return requestStatus;
    }

    public RequestStatus addTestCase(int tableId, TestCase testCase) {
        // Table test cases go through the same JSON conversion to TestCasesVo and are inserted
        // with insertTableTestCase, which receives the table ID separately. Any failure, including
        // the conversion, returns a failed status with the exception message.
        RequestStatus requestStatus = null; 
        try {
            ObjectMapper mapper = new ObjectMapper();
            String testCaseAsString = mapper.writeValueAsString(testCase);
            TestCasesVo testCasesVo = (TestCasesVo) mapper.readValue(testCaseAsString, TestCasesVo.class);
            ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
            requestStatus = projTestcasesHelper.insertTableTestCase(testCasesVo, tableId);
        } catch (Exception e) {
            requestStatus = new RequestStatus();
            requestStatus.setStatusMessage(e.getMessage());
            requestStatus.setStatusDescription(e.getMessage());
            requestStatus.setRequestSuccess(false);
            logger.error(e.getMessage(), e);
        }
        return requestStatus;
    }

    public RequestStatus addValidationStep(TestCaseValidationStep validationStep) {

        // Inserts one step after confirming the test case ID is present and no step of that name
        // exists. getValidationStep also checks read permission on the owning object, and it
        // throws for an unknown owner type or a denial. Those exceptions, like a non-numeric ID,
        // land in the catch below as a failed status.
        RequestStatus requestStatus = new RequestStatus();
        if (validationStep.getTestCaseId() != null && !validationStep.getTestCaseId().equals("")) {
            Connection con = null;
            PreparedStatement pstm = null;
            new CommonDao();
            // One timestamp is taken before the insert and used for both the created and the
            // modified columns.
            Timestamp timeStamp = CommonDao.getDateTime();
            try {

                // Integer.parseInt requires a numeric test case ID. A NumberFormatException is
                // caught below like any other error.
                TestCaseValidationStep validationStepObj = getValidationStep(Integer.parseInt(validationStep.getTestCaseId()), validationStep.getStepName());
                if (validationStepObj == null) {
                    con = ADSConnectionPool.getConnection();
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.addtestcasevalidationstep"));
                    // Twelve parameters, in the order the addtestcasevalidationstep query expects:
                    // name, test case ID, description, type, actual and expected results,
                    // comments, status, then the creator and the modifying user, each followed by
                    // the timestamp. The name is trimmed, and an empty name, type or status is
                    // stored as null.
                    pstm.setString(1, "".equals(validationStep.getStepName().trim()) ? null : validationStep.getStepName().trim());
                    pstm.setInt(2, Integer.parseInt(validationStep.getTestCaseId()));
                    pstm.setString(3, validationStep.getDescription());
                    pstm.setString(4, "".equals(validationStep.getValidationStepType()) ? null : validationStep.getValidationStepType());
                    pstm.setString(5, validationStep.getActualResult());
                    pstm.setString(6, validationStep.getExpectedResult());
                    pstm.setString(7, validationStep.getComments());
                    pstm.setString(8, "".equals(validationStep.getStatus()) ? null : validationStep.getStatus());
                    pstm.setString(9, _testManagerUtil.getUserDetails().getUserId());
                    pstm.setTimestamp(10, timeStamp);
                    pstm.setString(11, _testManagerUtil.getUserDetails().getUserId());
                    pstm.setTimestamp(12, timeStamp);
                    int insertCount = pstm.executeUpdate();
                    // After a successful insert the owning object is looked up. For a mapping or a
                    // table, its workflow status is reset with the UPDATED action; project-owned
                    // test cases skip this.
                    if (insertCount > 0) {
                        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
                        TestCasesVo tcVo = projTestcasesHelper.getTestCaseObjectDetails(Integer.parseInt(validationStep.getTestCaseId()));
                        if (tcVo != null
                                && (tcVo.getObjectTypeId().equals(AMMObjectTypes.MM_MAPPING_ID)
                                || tcVo.getObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID))) {
                            WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
                            // The open connection is handed to deleteWorkFlowStatus, so the reset
                            // runs before that connection is released in the finally block.
                            nodeHelper.deleteWorkFlowStatus(ApplicationUtil.parseInt(tcVo.getObjectId()), ApplicationUtil.parseInt(tcVo.getObjectTypeId()),
                                    WorkflowNode.ActionPerformed.UPDATED, con, true);
                        }

                    }
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Validation stepName added Successfully");

                } else {
                    // A name that already exists leaves the status with only this message set.
                    requestStatus.setStatusMessage("Validation stepName already Exists");
                }

            } catch (Exception sqlException) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(sqlException.getMessage());
                logger.error("Exception Occured in adding the validationStep to Table testcase", sqlException);

            } finally {
                ADSConnectionPool.release(null, pstm, con);
            }
        } else {
            requestStatus = new RequestStatus<>();
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusDescription("TestCaseId is Mandatory");
            requestStatus.setStatusMessage("TestCaseId is Mandatory");
        }
        return requestStatus;
    }

    public RequestStatus addValidationSteps(List<TestCaseValidationStep> validationSteps) {
        // Hands the whole list to TestCasesDAO.addValidationSteps. Only a DaoException is turned
        // into a failed status; other runtime exceptions reach the caller.
        RequestStatus requestStatus = null;
        TestCasesDAO testCaseDAO = new TestCasesDAO();
        try {
            requestStatus = testCaseDAO.addValidationSteps(validationSteps);
            return requestStatus;
        } catch (DaoException e) {
            requestStatus = new RequestStatus();
            requestStatus.setStatusMessage(e.getMessage());
            requestStatus.setRequestSuccess(false);
            return requestStatus;
        }
    }

    public RequestStatus updateTestCaseDetails(TestCase testCase) {
        // Writes the edited fields of an existing test case through updateTestCaseDtls, after the
        // same bean-to-VO JSON conversion the add methods use. The type is validated as in
        // addTestCase, but a type name resolved to an ID is written to the VO, which is the object
        // actually saved, rather than to the bean.
        RequestStatus requestStatus = new RequestStatus();
        if (testCase.getTestCaseId() == null || testCase.getTestCaseId().equals("")) {
            requestStatus = new RequestStatus();
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusDescription("TestCaseId is Mandatory");
            requestStatus.setStatusMessage("TestCaseId is Mandatory");
            return requestStatus;
        } else {
            ObjectMapper mapper = new ObjectMapper();
            try {
                String testCaseAsString = mapper.writeValueAsString(testCase);
                TestCasesVo testCasesVo = mapper.readValue(testCaseAsString, TestCasesVo.class);
                if (testCase.getTestCaseTypeId() != null && !"".equals(testCase.getTestCaseTypeId())) {
                    String tCaseName = MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_TYPES, testCase.getTestCaseTypeId());
                    if (null == tCaseName || "".equals(tCaseName)) {
                        requestStatus.setStatusMessage("Invalid TestCaseType");
                        return requestStatus;
                    }
                } else if (!"".equals(testCase.getTestTypeName())) {
                    String testCaseTypeId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_TYPES, testCasesVo.getTestTypeName());
                    testCasesVo.setTestCaseTypeId(testCaseTypeId);
                    if ("-1".equals(testCaseTypeId)) {
                        requestStatus.setStatusMessage("Invalid TestCase Type");
                        return requestStatus;
                    }
                } else {
                    testCasesVo.setTestCaseTypeId(null);
                }
                ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
                requestStatus = projectTestCasesHelper.updateTestCaseDtls(testCasesVo);
                if (requestStatus.isRequestSuccess()) {
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("TestCase Details Updated Successfully");
                    return requestStatus;
                } else {
                    requestStatus.setRequestSuccess(false);
                    return requestStatus;
                }
            } catch (Exception e) {
                requestStatus.setStatusMessage(e.getMessage());
                requestStatus.setStatusDescription(e.getMessage());
                requestStatus.setRequestSuccess(false);
                logger.error("Exception Occured in updateTestCaseDetails", e);
                return requestStatus;
            }
        }
    }

    public RequestStatus updateTestCase(TestCase testCase) {
        // Checks run in order: non-null bean, non-blank name, no row from the istestcasenameexist
        // query for this ID and name, then the edit permission for the owner's type. Only after
        // all of them does updateTestCaseDetails save. The modifier is stamped with the current
        // user before the uniqueness and permission checks.
        RequestStatus requestStatus = new RequestStatus();
        try {
            requestStatus.setRequestSuccess(false);
            if (testCase == null) {
                requestStatus.setStatusDescription("TestCase Object is Null");
                requestStatus.setStatusMessage("TestCase Object is Null");
                return requestStatus;
            }
            if (null == testCase.getTestCaseName() || "".equalsIgnoreCase(testCase.getTestCaseName().trim())) {
                requestStatus.setStatusDescription("Invalid TestCase Name");
                requestStatus.setStatusMessage("Invalid TestCase Name");
                return requestStatus;
            } else {
                testCase.setModifiedBy(this._testManagerUtil.getUserDetails().getUserId());
                // Integer.parseInt needs a numeric test case ID. A non-numeric one throws
                // NumberFormatException, which is not a JSONException, so it leaves this method.
                if (isTestCaseNameExist(Integer.parseInt(testCase.getTestCaseId()), testCase.getTestCaseName())) {
                    requestStatus.setStatusDescription("TestCase Name already exist");
                    requestStatus.setStatusMessage("TestCase Name already exist");
                    return requestStatus;
                } else {
                    JSONObject testCaseInfo = getTestCaseObjectDetails(Integer.parseInt(testCase.getTestCaseId()));
                    String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
                    String objectId = testCaseInfo.getString("OBJECT_ID");
                    String permissionKey = "";
                    // The edit key depends on the owner type. An owner type of "-1", meaning no
                    // link row was found, falls to the invalid-ID branch.
                    if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                        permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
                    } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                        permissionKey = "com.ads.mm.permission.tcm.listtestcases.edit";
                    } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                        permissionKey = "com.ads.mm.permission.tcm.maptabs.edit";
                    } else {
                        requestStatus.setStatusMessage("Invalid testCaseId");
                        return requestStatus;
                    }
                    if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, this._testManagerUtil.getUserDetails())) {
                        return this._testManagerUtil.permissionDeniedStatus(permissionKey);
                    }
                }
            }
            requestStatus = updateTestCaseDetails(testCase);
            return requestStatus;
        } catch (JSONException ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
    }

    public RequestStatus deleteTestCase(int testCaseId) {
        // Resolves the owner of the test case, requires its delete permission, then removes files
        // and rows through deleteTestCaseDetails. A test case with no owner link reads as type
        // "-1" and is refused as an invalid ID.
        RequestStatus requestStatus = new RequestStatus();
        try {
            JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
            String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
            String objectId = testCaseInfo.getString("OBJECT_ID");
            String permissionKey = "";
            if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.listtestcases.delete";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.maptabs.delete";
            } else {
                requestStatus.setStatusMessage("Invalid testCaseId");
                return requestStatus;
            }
            if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, this._testManagerUtil.getUserDetails())) {
                return this._testManagerUtil.permissionDeniedStatus(permissionKey);
            }
        } catch (JSONException ex) {
            // A JSONException here means getTestCaseObjectDetails hit an error and returned an
            // object without its keys.
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
        return deleteTestCaseDetails(testCaseId);
    }

    public RequestStatus deleteTestCases(List<Integer> testCaseIds) {
        // Splits the IDs into permitted and refused ones. The permitted IDs are deleted together
        // with deleteTestCasesByIds, and the refusals are reported as FAILED_IDS, keyed by ID with
        // the reason.
        String objectTypeId = "-1";
        String objectId = "-1";
        String permissionKey = "";
        List validTestCaseIds = new ArrayList();
        Map invalidIds = new HashMap();
        for (int id : testCaseIds) {
            int testCaseId = id;
            try {
                JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
                objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
                objectId = testCaseInfo.getString("OBJECT_ID");
                if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                    permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
                } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                    permissionKey = "com.ads.mm.permission.tcm.listtestcases.delete";
                } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                    permissionKey = "com.ads.mm.permission.tcm.maptabs.delete";
                }
                if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, this._testManagerUtil.getUserDetails())) {
                    invalidIds.put(Integer.valueOf(testCaseId), this._testManagerUtil.permissionDeniedMessage(permissionKey));
                } else {
                    validTestCaseIds.add(Integer.valueOf(testCaseId));
                }
            } catch (JSONException ex) {
                LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
                invalidIds.put(Integer.valueOf(testCaseId), ex.getMessage());
            }
        }
        RequestStatus requestStatus = deleteTestCasesByIds(validTestCaseIds);
        // When any ID was refused here, this user object replaces any INVALID_TESTCASE_IDS map
        // that deleteTestCasesByIds attached, so the response then carries FAILED_IDS only.
        if (!invalidIds.isEmpty()) {
            HashMap userObjMap = new HashMap();
            userObjMap.put("FAILED_IDS", invalidIds);
            requestStatus.setUserObject(userObjMap);
        }
        return requestStatus;
    }

    public List<TestCase> getTestCase(int nodeId, Node.NodeType nodeType) throws Exception {
        // Read access to a node's test cases needs the read key for its type. An unsupported node
        // type or a denial throws, so the caller gets an exception message rather than an empty
        // list.
        String permissionKey = "";
        String objectTypeId = "-1";
        if (nodeType.equals(Node.NodeType.SM_TABLE)) {
            permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            objectTypeId = AMMObjectTypes.SM_TABLE_ID;
        } else if (nodeType.equals(Node.NodeType.MM_PROJECT)) {
            permissionKey = "com.ads.mm.permission.tcm.listtestcases";
            objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
        } else if (nodeType.equals(Node.NodeType.MM_MAPPING)) {
            permissionKey = "com.ads.mm.permission.tcm.maptabs.testspecification";
            objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
        } else {
            throw new Exception("Invalid nodeType");
        }
        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectTypeId, permissionKey, this._testManagerUtil.getUserDetails())) {
            throw new Exception(this._testManagerUtil.permissionDeniedMessage(permissionKey));
        }
        return getTestCaseHelper(nodeId, nodeType);
    }

    public RequestStatus updateTestCases(List<TestCase> testCases) {
        // Updates several test cases on one connection. Each ID is looked up first, a changed name
        // triggers the updatetestcasesrootid statement, and the field update is added to a single
        // batch run at the end. IDs with no row are collected as INVALID_TESTCASE_IDS. Any
        // exception returns a failed status with its message.
        RequestStatus reqStatus = new RequestStatus();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        CommonDao commonDao = new CommonDao();
        Timestamp timeStamp = commonDao.getDateTime();
        try {
            con = ADSConnectionPool.getConnection();
            HashMap<String, Object> hm = new HashMap();
            List<String> inValidIds = new ArrayList();
            // The update statement is prepared once, outside the loop, so every test case is added
            // to the same batch.
            PreparedStatement pstm1=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updatetbltestcasedtls"));
            for (TestCase testCase : testCases) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettestcasenameforid"));
                pstm.setInt(1, Integer.parseInt(testCase.getTestCaseId()));
                rs = pstm.executeQuery();
                if (rs.next()) {
                    String oldTestCaseName = rs.getString("TESTCASE_NAME");
                    // Names are compared ignoring case, so renaming "TC1" to "tc1" does not run
                    // the root-ID update.
                    if (!oldTestCaseName.equalsIgnoreCase(testCase.getTestCaseName())) {
                        // pstm is reassigned for each statement, so it is released before it
                        // points at the next one.
                        ADSConnectionPool.release(pstm);
                        pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updatetestcasesrootid"));
                        pstm.setInt(1, Integer.parseInt(testCase.getTestCaseId()));
                        pstm.executeUpdate();
                    }
                    ADSConnectionPool.release(pstm);
                    // Eleven parameters for updatetbltestcasedtls: label, type ID, name, SQL
                    // script, description, actual and expected results, comments, modifier,
                    // timestamp, and the test case ID last.
                    pstm1.setString(1, testCase.getTestCaseLabel());
                    pstm1.setString(2, testCase.getTestCaseTypeId());
                    pstm1.setString(3, testCase.getTestCaseName());
                    pstm1.setString(4, testCase.getTestSQLScript());
                    pstm1.setString(5, testCase.getDescription());
                    pstm1.setString(6, testCase.getActualResult());
                    pstm1.setString(7, testCase.getExpectedResult());
                    pstm1.setString(8, testCase.getTestCaseComments());
                    pstm1.setString(9, testCase.getModifiedBy());
                    pstm1.setTimestamp(10, timeStamp);
                    pstm1.setInt(11, Integer.parseInt(testCase.getTestCaseId()));
                    pstm1.addBatch();
                } else {
                    // An ID with no stored name is skipped entirely: no rename and no field
                    // update.
                    inValidIds.add(testCase.getTestCaseId());
                }
            }
            pstm1.executeBatch();
            ADSConnectionPool.release(pstm1);
            // Success is set once the batch runs, without inspecting its update counts.
            reqStatus.setRequestSuccess(true);
            reqStatus.setStatusMessage("TestCases Updated Successfully");
            if (inValidIds.size() > 0) {
                hm.put("INVALID_TESTCASE_IDS", inValidIds);
                reqStatus.setUserObject(hm);
            }
            return reqStatus;
        } catch (Exception e) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage(e.getMessage());
            return reqStatus;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
    }

    public RequestStatus deleteTestCaseDetails(int testCaseId) {
        // Deletes one test case. It finds the node, project name and test case name, removes the
        // document folder on disk, then deletes the object link, steps, documents and finally the
        // test case row, each as its own statement. Only a positive count from that last delete
        // marks success.
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        int nodeId = 0;
        String projName = "";
        String testCaseName = "";
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectnodeidforteastcase"));
            pstm.setInt(1, testCaseId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                nodeId = rs.getInt(1);
                projName = rs.getString(2);
                testCaseName = rs.getString(3);
            }
            // A node ID of 0 after the loop means the lookup found no row. With several rows, the
            // last one's values are used.
            if (nodeId == 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusDescription("Invalid TestCaseId");
                requestStatus.setStatusMessage("Invalid TestCaseId");
                return requestStatus;
            }
            // When the lookup returned no project name, the node ID is used as a map ID to find
            // the mapping's project name.
            if (projName == null || "".equals(projName)) {
                projName = getProjectNameByMapId(nodeId);
            }
            String docPath = ApplicationUtil.getDocumentsBasePath();
            String filePath = "";
            // The folder is <docs base>/Projects/<project>/TESTCASE_DOCS/<test case>, or the same
            // path without the project level when no project name was found. For example, project
            // "Sales" and test case "TC1" give .../Projects/Sales/TESTCASE_DOCS/TC1.
            if (projName == null || projName.equals("")) {
                filePath = new StringBuilder().append(docPath).append(ApplicationUtil.AMM_FILE_SEPERATOR).append("Projects").append(ApplicationUtil.AMM_FILE_SEPERATOR).append("TESTCASE_DOCS").append(ApplicationUtil.AMM_FILE_SEPERATOR).append(testCaseName).toString();
            } else {
                filePath = new StringBuilder().append(docPath).append(ApplicationUtil.AMM_FILE_SEPERATOR).append("Projects").append(ApplicationUtil.AMM_FILE_SEPERATOR).append(projName).append(ApplicationUtil.AMM_FILE_SEPERATOR).append("TESTCASE_DOCS").append(ApplicationUtil.AMM_FILE_SEPERATOR).append(testCaseName).toString();
            }
            ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
            // The folder is deleted before any row, so a later SQL failure leaves the rows in
            // place with their documents already gone from disk.
            projectTestCasesHelper.deleteTestCaseDocx(filePath);
            ADSConnectionPool.release(rs, pstm);
            // Child rows go first: the object link, steps and documents are deleted before the
            // test case row itself.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetcfromobjecttbl"));
            pstm.setInt(1, testCaseId);
            pstm.executeUpdate();
            ADSConnectionPool.release(pstm);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.dlttestcaseteps"));
            pstm.setInt(1, testCaseId);
            pstm.executeUpdate();
            ADSConnectionPool.release(pstm);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.dlttestcasedoc"));
            pstm.setInt(1, testCaseId);
            pstm.executeUpdate();
            ADSConnectionPool.release(pstm);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.dlttestcase"));
            pstm.setInt(1, testCaseId);
            int count =pstm.executeUpdate();
            if(count >0){
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("TestCase Deleted Successfully");
            }
            return requestStatus;
        } catch (SQLException sqlException) {
            // A SQL failure is logged, and the status is returned with nothing set on it.
            logger.error("Exception Occured in deleteTestCase", sqlException);

        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Returns the project name of the mapping with this ID, using the last row if several come
     * back. Returns an empty string when no row matches or the query fails.
     */
    public String getProjectNameByMapId(int mapId) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        String projName = "";
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcaeutil.selectprojnamebymapid"));
            pstm.setInt(1, mapId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                projName = rs.getString(1);
            }
            return projName;
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getProjectNameByMapId", sqlException);

        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projName;
    }

    /**
     * Binds the object and type IDs as integers and reports whether the name query returned any
     * row. A SQL failure is logged and gives false.
     */
    public boolean isTestCaseNameExist(int objectId, int objectTypeId, String testCaseName) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        boolean result = false;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcaeutil.selecttestcasenamebynode"));
            pstm.setInt(1, objectId);
            pstm.setInt(2, objectTypeId);
            pstm.setString(3, testCaseName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                result = true;
            }
            return result;
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in isTestCaseNameExist", sqlException);

        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return result;
    }


	public RequestStatus deleteTestCasesByIds(List<Integer> testCaseIds) {
		// Deletes many test cases in one transaction. Auto-commit is turned off, and each ID is
		// looked up with one reused statement. Unknown IDs are set aside and known ones have their
		// document folders deleted from disk. Four statements then remove links, steps, documents
		// and test cases before a single commit.
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> testCaseIdsList = new ArrayList<>();
		List<Integer> failedList = new ArrayList<>();

		HashMap<String, List<Integer>> failedIdsMap = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			// Auto-commit is off so the four delete statements commit or roll back together.
			con.setAutoCommit(false);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectnodeidforteastcase"));
			for (Integer integer : testCaseIds) {
				int testCaseId = integer;
				// The same prepared statement is rebound and executed for each ID in the request.
				pstm.setInt(1, testCaseId);
				rs = pstm.executeQuery();
				int nodeId = 0;
				String projName = "";
				String testCaseName = "";

				while (rs.next()) {
					nodeId = rs.getInt(1);
					projName = rs.getString(2);
					testCaseName = rs.getString(3);
				}

				// An unknown ID leaves nodeId at 0. It is collected in failedList and the status
				// message is set, but the loop continues with the remaining IDs.
				if (nodeId == 0) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusDescription("Invalid TestCaseId");
					requestStatus.setStatusMessage("Invalid TestCaseId");
					failedList.add(testCaseId);

				} else {
					if (projName == null || "".equals(projName)) {
						projName = getProjectNameByMapId(nodeId);
					}
					String docPath = ApplicationUtil.getDocumentsBasePath();
					String filePath;
					if (projName != null && !"".equals(projName)) {
						filePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projName +
								ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseName;
					} else {
						filePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR +
								"TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseName;
					}
					ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
					// Document folders are removed from disk during the loop, before the commit,
					// and the rollback below does not restore them.
					projectTestCasesHelper.deleteTestCaseDocx(filePath);
					ADSConnectionPool.release(rs);
					testCaseIdsList.add(testCaseId);
				}
			}

			// The valid IDs are joined into one comma-separated string, e.g. [4, 9, 12] becomes
			// "4,9,12". That string is bound as a single parameter to each of the four delete
			// statements.
			String testCaseIdsStr = StringUtils.join(testCaseIdsList.iterator(), ",");
			ADSConnectionPool.release(rs, pstm);


			if (!testCaseIdsList.isEmpty()) {
				/**
				 * Deleting the test cases' object mappings
				 */
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.testmanager.uti.testmanagerutilhepler.deletetcfromobjecttbl"));
				pstm.setString(1, testCaseIdsStr);
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);

				/**
				 * Deleting the test case steps
				 */
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.testmanager.uti.testmanagerutilhepler.dlttestcaseteps"));
				pstm.setString(1, testCaseIdsStr);
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);

				/**
				 * Deleting the test case documents
				 */
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.testmanager.uti.testmanagerutilhepler.dlttestcasedoc"));
				pstm.setString(1, testCaseIdsStr);
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);

				/**
				 * Deleting the test cases
				 */
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.testmanager.uti.testmanagerutilhepler.dlttestcase"));
				pstm.setString(1, testCaseIdsStr);
				int count = pstm.executeUpdate();
				// The commit covers all four deletes. The success flag depends only on the count
				// from the final test case delete.
				con.commit();
				if (count > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("TestCases Deleted Successfully");
				}

			} else {
				// With no valid IDs no delete runs, and only this message is set.
				requestStatus.setStatusMessage("TestCaseIDs are Invalid");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteTestCases", sqlException);
			// On any SQL error the uncommitted deletes are rolled back. A failed rollback is only
			// logged.
			try {
				con.rollback();
			} catch (SQLException excep) {
				logger.error("Exception Occured in deleteTestCases", excep);
			}
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		// Unknown IDs are attached as INVALID_TESTCASE_IDS even when other IDs were deleted.
		if (!failedList.isEmpty()) {
			failedIdsMap.put("INVALID_TESTCASE_IDS", failedList);
			requestStatus.setUserObject(failedIdsMap);

		}

		return requestStatus;
	}


	public List<TestCase> getTestCaseHelper(int nodeId, Node.NodeType nodeType) {
		// Lists every test case attached to a node. The node type picks the object type ID,
		// getTestCaseIds collects the IDs, and one query loads them all. Unsupported types and
		// nodes without test cases give an empty list. A query failure is logged, and the rows
		// read so far are returned.
		int objectId = 0;
		int objectTypeId = 0;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<TestCase> testCases = new ArrayList<>();
		String testcaseIds = null;
		switch (nodeType) {
		case MM_PROJECT:
			objectId = nodeId;
			objectTypeId = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
			break;
		case MM_MAPPING:
			objectId = nodeId;
			objectTypeId = Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID);
			break;
		case SM_TABLE:
			objectId = nodeId;
			objectTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
			break;
		default:
			return testCases;
		}
		// The IDs come from a separate query on its own connection, before the details are loaded.
		List<Integer> tcIds = getTestCaseIds(objectId, objectTypeId);
		if (tcIds.size() > 0) {
			try {
				con = ADSConnectionPool.getConnection();
				String query = QueryReader.getDBQuery("com.ads.api.util.tm.helper.gettestcaseobjsbytestcaseids");
				// The ID list is substituted into the query text rather than bound. List.toString
				// gives "[4, 9, 12]"; stripping the brackets leaves "4, 9, 12", which replaces the
				// %testcaseIds% placeholder. replaceAll treats pattern and replacement as regex,
				// and none of these characters carry a regex meaning.
				testcaseIds = tcIds.toString().replace("[", "").replace("]", "");
				query = query.replaceAll("%testcaseIds%", testcaseIds);
				pstm = con.prepareStatement(query);

				rs = pstm.executeQuery();
				while (rs.next()) {
					TestCase testCase = new TestCase();
					// Columns are read by name, so the query must return exactly these aliases.
					testCase.setTestCaseId(rs.getString("TESTCASE_ID"));
					testCase.setExternalTestcaseId(rs.getString("EXTERNAL_TESTCASE_ID"));
					testCase.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
					testCase.setTestCaseName(rs.getString("TESTCASE_NAME"));
					testCase.setStatusName(rs.getString("STATUS_NAME"));
					testCase.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
					testCase.setPriorityName(rs.getString("PRIORITY_NAME"));
					testCase.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
					testCase.setDescription(rs.getString("DESCRIPTION"));
					testCase.setExpectedResult(rs.getString("EXPECTED_RESULT"));
					testCase.setActualResult(rs.getString("ACTUAL_RESULT"));
					testCase.setTestCaseComments(rs.getString("TEST_COMMENTS"));
					testCase.setCreatedBy(rs.getString("CREATED_BY"));
					testCase.setCreatedDate(rs.getString("CREATED_DATE"));
					testCase.setModifiedBy(rs.getString("MODIFIED_BY"));
					testCase.setModifiedDate(rs.getString("MODIFIED_DATE"));
					// The Y/N columns become "true" or "false" strings. APPROVED is stored as the
					// approval flag here, while getTestCasesByIds stores it with setApproved.
					if ("Y".equalsIgnoreCase(rs.getString("EXTENDABLE"))) {
						testCase.setExtendable("true");
					} else {
						testCase.setExtendable("false");
					}
					if ("Y".equalsIgnoreCase(rs.getString("APPROVED"))) {
						testCase.setApprovalFlag("true");
					} else {
						testCase.setApprovalFlag("false");
					}
					testCases.add(testCase);
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		}
		return testCases;
	}

	/**
	 * Returns the ID of the named test case on this object, or 0 when none matches or the query
	 * fails. With several matches the last row wins.
	 */
	public int getTestCaseId(int objectId, int objectTypeId, String testCaseName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int testCaseId = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.gettestcaseidbytestcasename"));
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			pstm.setString(3, testCaseName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				testCaseId = rs.getInt(1);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getTestCaseId", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testCaseId;
	}

	/**
	 * Returns the test case IDs linked to this object, in query order. The list is empty when
	 * nothing matches or the SQL fails.
	 */
	public List<Integer> getTestCaseIds(int objectId, int objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> testCaseIds = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.gettestcaseidsbyobjidobjtypeid"));
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				testCaseIds.add(rs.getInt(1));
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getTestCaseId", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testCaseIds;
	}


	public String deleteValidationSteps(String stepIdsJsonArray, String outputFormat) {
		// Parses a JSON array of step IDs, deletes them through the util's deleteValidationSteps
		// and returns the status under "Output". Jackson reads small JSON numbers as Integer, and
		// the unchecked List<Integer> relies on that. On any error the output stays an empty
		// object, so JSON callers receive "{}".
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Integer> myObjects = (List) mapper.readValue(stepIdsJsonArray, new TypeReference<List>() {
			});
			RequestStatus req = _testManagerUtil.deleteValidationSteps(myObjects);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception ex) {
			LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
		}
		// Only "xml", in any case, selects conversion with CATServiceHelper.jsonToXml. Every other
		// value returns the JSON text.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}


	/**
	 * Plain pass-through to the node-based addValidationStep.
	 */
	public RequestStatus addValidationStepHelper(int nodeId, Node.NodeType nodeType, String testCaseName, TestCaseValidationStep validationStep) {
		return addValidationStep(nodeId, nodeType, testCaseName, validationStep);
	}


	/**
	 * This method is to add ValidationStep on existing Test Case.
	 *
	 * @param nodeId
	 *            - mappingID/ProjectId/TableId
	 * @param nodeType
	 *            - MM_PROJECT/MM_MAPPING/SM_TABLE
	 * @param testCaseName
	 *            = TestCase Name
	 * @param validationStep
	 *            - Validation Steps to Add
	 * @return requestStatus
	 */
	public RequestStatus addValidationStep(int nodeId, Node.NodeType nodeType, String testCaseName, TestCaseValidationStep validationStep) {
		// Checks the inputs, then finds the named test case on the node; getTestCase also checks
		// read permission. It then resolves the step type and, per node type, prepares the status,
		// checks the step add permission and inserts through
		// addValidationStep(TestCaseValidationStep).
		RequestStatus requestStatus = new RequestStatus<>();
		if (nodeId < 1) {
			requestStatus.setStatusMessage("Invalid NodeId");
			return requestStatus;
		}

		if (testCaseName == null || "".equals(testCaseName)) {
			requestStatus.setStatusMessage("Please provide TestCaseName");
			return requestStatus;
		}

		if (validationStep == null) {
			requestStatus.setStatusMessage("ValidationStep Object is Mandatory");
			return requestStatus;
		}
		if (validationStep.getStepName() == null || "".equals(validationStep.getStepName())) {
			requestStatus.setStatusMessage("Please provide StepName");
			return requestStatus;
		}

		TestCase testCase = null;
		try {
			// getTestCase checks the read key for the node type before its lookup, so adding a
			// step also requires read access to the node's test cases.
			testCase = getTestCase(nodeId, nodeType, testCaseName);
		} catch (Exception ex) {
			// A permission or lookup exception leaves testCase null. The message set here is then
			// replaced by the invalid-combination message below.
			LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
		}

		if (testCase == null) {
			requestStatus.setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");
			return requestStatus;
		} else {
			validationStep.setTestCaseId(testCase.getTestCaseId());
		}

		// The step type arrives as a name and is replaced in the bean by its ID; "-1" from
		// MastersBag means the name is unknown. An empty type is left empty and later stored as
		// null.
		if (!"".equals(validationStep.getValidationStepType())) {
			String validationStepId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_VALIDATAION_STEP, validationStep.getValidationStepType());
			if ("-1".equals(validationStepId)) {
				requestStatus.setStatusMessage("Invalid Validation StepType");
				return requestStatus;
			} else {
				validationStep.setValidationStepType(validationStepId);
			}
		}

		switch (nodeType) {
		// Project and table steps carry no status, so it is cleared. Mapping steps resolve a
		// status name to its ID, the same way as the type.
		case MM_PROJECT:
			validationStep.setStatus("");
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.tcm.listtestcases.steps.add", _testManagerUtil.getUserDetails())){

				// addValidationStep(TestCaseValidationStep) checks read permission and name
				// uniqueness again before inserting.
				requestStatus = addValidationStep(validationStep);
			}else {
				return _testManagerUtil.permissionDeniedStatus("com.ads.mm.permission.tcm.listtestcases.steps.add");
			}

			break;
		case MM_MAPPING:
			String status = validationStep.getStatus();
			// A status name is optional. An empty one leaves the status empty, and it is stored as
			// null.
			if (!"".equals(status)) {
				String statusId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, status);
				if ("-1".equals(statusId)) {
					requestStatus.setStatusMessage("Invalid Validation StepStatus");
					return requestStatus;
				} else {
					validationStep.setStatus(statusId);
				}
			}
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.tcm.maptabs.steps.add", _testManagerUtil.getUserDetails())){

				requestStatus = addValidationStep(validationStep);
			}else {
				return _testManagerUtil.permissionDeniedStatus("com.ads.mm.permission.tcm.maptabs.steps.add");
			}

			break;
		case SM_TABLE:
			validationStep.setStatus("");
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif" , _testManagerUtil.getUserDetails())){

				requestStatus = addValidationStep(validationStep);
			}else {
				return _testManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif");
			}

			break;
		default:
			requestStatus.setStatusMessage("Invalid NodeType");
			return requestStatus;

		}

		return requestStatus;
	}

	/**
	 * Resolves the read key for the node type, checks it against the node, then looks the test
	 * case up by name. An unsupported type keeps type "-1" and an empty key for that check.
	 */
	public TestCase getTestCase(int nodeId, Node.NodeType nodeType, String testCaseName) throws Exception {
		String objectTypeId = "-1";
		String permissionKey = "";

		switch (nodeType) {
		case MM_PROJECT:
			objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
			permissionKey = "com.ads.mm.permission.tcm.listtestcases";
			break;

		case MM_MAPPING:
			objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
			permissionKey = "com.ads.mm.permission.tcm.maptabs.testspecification";
			break;

		case SM_TABLE:
			objectTypeId = AMMObjectTypes.SM_TABLE_ID;
			permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
			break;

		default:
			break;
		}

		if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
			throw new Exception(_testManagerUtil.permissionDeniedMessage(permissionKey));
		}

		return getTestCaseHelper(nodeId, nodeType, testCaseName);
	}


	/**
	 * This method is to get details of testcase.
	 *
	 * @param nodeId
	 *            - mappingID/ProjectId/TableId
	 * @param nodeType
	 *            - MM_PROJECT/MM_MAPPING/SM_TABLE
	 * @param testCaseName
	 *            = TestCase Name
	 * @return TestCase
	 */
	public TestCase getTestCaseHelper(int nodeId, Node.NodeType nodeType, String testCaseName) {

		// Returns null for a node ID below 1, an empty name, an unsupported node type, no matching
		// test case or a query failure. Otherwise the ID found by type, node and name is loaded
		// through TestCasesDAO.getTestCaseDetails and copied into a TestCase.
		TestCase testCase = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String testCaseId = "";

		if (nodeId < 1) {
			return testCase;
		}

		if (testCaseName == null || "".equals(testCaseName)) {
			return testCase;
		}

		try {
			con = ADSConnectionPool.getConnection();
			// The object type ID is bound first, then the node ID and the name.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.gettestcasebynameandobjcttypId"));
			switch (nodeType) {
			case MM_PROJECT:
				pstm.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
				break;
			case MM_MAPPING:
				pstm.setInt(1, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
				break;
			case SM_TABLE:
				pstm.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
				break;
			default:
				return testCase;
			}

			pstm.setInt(2, nodeId);
			pstm.setString(3, testCaseName);
			rs = pstm.executeQuery();
			// Only the first matching row is used; testCaseId stays empty when there is none.
			if (rs.next()) {
				testCaseId = rs.getString("TESTCASE_ID");
			}

			if ("".equals(testCaseId)) {
				return testCase;
			}

			TestCasesDAO casesDAO = new TestCasesDAO();
			try {
				TestCasesVo testCasesVo = casesDAO.getTestCaseDetails(testCaseId);
				if (testCasesVo != null) {
					testCase = new TestCase();

					testCase.setTestCaseId(testCasesVo.getTestCaseId());
					testCase.setTestCaseLabel(testCasesVo.getTestCaseLabel());
					testCase.setTestCaseName(testCasesVo.getTestCaseName());
					testCase.setTestTypeName(testCasesVo.getTestTypeName());
					testCase.setTestSQLScript(testCasesVo.getTestSQLScript());
					testCase.setDescription(testCasesVo.getDescription());
					testCase.setExpectedResult(testCasesVo.getTestCaseExpectedResult());
					testCase.setActualResult(testCasesVo.getTestCaseActualResult());
					testCase.setTestCaseComments(testCasesVo.getTestCaseComments());
					testCase.setCreatedBy(testCasesVo.getCreatedBy());
					testCase.setCreatedDate(testCasesVo.getCreatedDate());
					testCase.setModifiedBy(testCasesVo.getModifiedBy());
					testCase.setModifiedDate(testCasesVo.getModifiedDate());
					testCase.setPriorityId(testCasesVo.getProjectId());
					testCase.setPriorityName(testCasesVo.getPriorityName());
					testCase.setExtendable(testCasesVo.getExtendable());
					testCase.setExternalTestcaseId(testCasesVo.getExternalTestcaseId());
					testCase.setStatusName(testCasesVo.getStatusName());
					testCase.setApproved(testCasesVo.getApproved());

					// Priority and status IDs are looked up from their names in MastersBag and
					// replace any ID set above. A null lookup becomes an empty string.
					String priorityId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_PRIORITY, testCasesVo.getPriorityName());
					testCase.setPriorityId(priorityId == null ? "" : priorityId);
					String statusId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, testCasesVo.getStatusName());
					testCase.setStatusId(statusId == null ? "" : statusId);
				}

			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}

		catch (SQLException sqlException) {
			logger.error(sqlException.getMessage(), sqlException);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}


		return testCase;
	}

	/**
	 * This method is to add Multiple ValidationSteps on existing Test Case.
	 *
	 * @param nodeId
	 *            - mappingID/ProjectId/TableId
	 * @param nodeType
	 *            - MM_PROJECT/MM_MAPPING/SM_TABLE
	 * @param testCaseName
	 *            = TestCase Name
	 * @param validationSteps
	 *            - List of Validation Steps to Add
	 * @return requestStatus
	 */
	public RequestStatus addValidationSteps(int nodeId, Node.NodeType nodeType, String testCaseName, List<TestCaseValidationStep> validationSteps) {
		// Checks the step add permission for the node's type before delegating. An unsupported
		// node type leaves an empty key and type for that check.
		String permissionKey = "";
		String objectTypeId = "";
		if (nodeType.equals(Node.NodeType.SM_TABLE)) {
			permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
			objectTypeId = AMMObjectTypes.SM_TABLE_ID;

		} else if (nodeType.equals(Node.NodeType.MM_PROJECT)) {
			permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.add";
			objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
		} else if (nodeType.equals(Node.NodeType.MM_MAPPING)) {
			permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.add";
			objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
		}
		if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
			return _testManagerUtil.permissionDeniedStatus(permissionKey);
		}
		// addValidationStepsHelper does the screening and the insert, and it also checks read
		// access through getTestCase.
		return addValidationStepsHelper(nodeId, nodeType, testCaseName, validationSteps);
	}

    public RequestStatus addValidationStepsHelper(int nodeId,
	    Node.NodeType nodeType, String testCaseName,
	    List<TestCaseValidationStep> validationSteps) {
	
	Connection con = null;
	PreparedStatement pstm = null;
	new CommonDao();
	Timestamp timeStamp = CommonDao.getDateTime();
	HashMap resultMap = new HashMap();
	// Adds many steps to one test case in a single batch. Each step is screened in this order and
	// lands in the first list it fails: null object, empty name, name repeated earlier in the
	// request, name already stored, unknown type, unknown mapping status. Only steps that pass
	// every check are batched.
	RequestStatus requestStatus = new RequestStatus();
	List<String> stepNames = new ArrayList<String>();
	List invalidStepNemes = new ArrayList();
	List invalidStepObjects = new ArrayList();
	List duplicateStepNames = new ArrayList();
	List invalidStepTypeList = new ArrayList();
	List invalidStepStatusList = new ArrayList();

	if (nodeId < 1) {
	    requestStatus.setStatusMessage("Invalid NodeId");
	    return requestStatus;
	}

	if (testCaseName == null || "".equals(testCaseName)) {
	    requestStatus.setStatusMessage("Please provide TestCaseName");
	    return requestStatus;
	}

	if (validationSteps == null || validationSteps.isEmpty()) {
	    requestStatus.setStatusMessage("ValidationStep Object is Mandatory");
	    return requestStatus;
	}

	TestCase testCase = null;

	try {
	    testCase = this.getTestCase(nodeId, nodeType, testCaseName);
	} catch (Exception ex) {

	    LogManager.getLogger(TestManagerUtilHelper.class.getName()).error(
		    "Exception Occured: ", ex);

	    requestStatus.setRequestSuccess(false);
	    requestStatus.setStatusMessage(ex.getMessage());
	}

	if (testCase == null) {
	    requestStatus
		    .setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");
	    return requestStatus;
	}

	try {
	    con = ADSConnectionPool.getConnection();
	    pstm = con.prepareStatement(QueryReader
		    .getDBQuery("com.ads.api.util.tm.helper.addtestcasevalidationstep"));

	    // Existing names are read once before the loop. The comparison is exact, so "Step1" and
	    // "step1" count as different names.
	    List<String> dbStepNamesList = this
		    .getStepNamesByTestcaseId(Integer.parseInt(testCase
			    .getTestCaseId()));

	    for (TestCaseValidationStep validationStep : validationSteps) {

		// A null entry is recorded as itself, so that rejection list holds nulls.
		if (validationStep == null) {
		    invalidStepObjects.add(validationStep);
		    continue;
		}
		// Validation Block
		if (validationStep.getStepName() == null
			|| "".equals(validationStep.getStepName())) {
		    invalidStepNemes.add(validationStep);
		    continue;
		}

		// Example: with "S2" already stored, a request of "S1", "S1", "S2" batches the first "S1"
		// and lists the second "S1" and the "S2" as duplicates, because stepNames only receives
		// names that passed every check.
		if (stepNames.contains(validationStep.getStepName())) {
		    duplicateStepNames.add(validationStep);
		    continue;
		}

		if (dbStepNamesList.contains(validationStep.getStepName())) {
		    duplicateStepNames.add(validationStep);
		    continue;
		}

		if (!"".equals(validationStep.getValidationStepType())) {
		    String validationStepId = MastersBag
			    .getId(MastersBag.MasterTypes.TEST_CASE_VALIDATAION_STEP,
				    validationStep.getValidationStepType());
		    if ("-1".equals(validationStepId)) {
			invalidStepTypeList.add(validationStep);
			continue;
		    }

		    validationStep.setValidationStepType(validationStepId);
		}

		// Only mapping steps keep a status, resolved from name to ID. Every other node type clears
		// it, and an unknown status skips the step.
		switch (nodeType) {
		case MM_PROJECT:
		    validationStep.setStatus("");
		    break;

		case MM_MAPPING:
		    String status = validationStep.getStatus();
		    if (!"".equals(status)) {
			String statusId = MastersBag.getId(
				MastersBag.MasterTypes.TEST_CASE_STATUS, status);
			if ("-1".equals(statusId)) {
			    invalidStepStatusList.add(validationStep);
			    continue;
			}

			validationStep.setStatus(statusId);
		    }
		    break;

		case SM_TABLE:
		    validationStep.setStatus("");
		    break;
		default:
		    validationStep.setStatus("");
		    break;
		}

		// Validation Block Ends
		stepNames.add(validationStep.getStepName());

		validationStep.setTestCaseId(testCase.getTestCaseId());

		// Same twelve-parameter layout as the single insert. The check above rejects only an
		// exactly empty name, so a name made of spaces trims to "" and is stored as null.
		pstm.setString(
			1,
			validationStep.getStepName().trim().equals("") ? null
				: validationStep.getStepName().trim());
		pstm.setInt(2, Integer.parseInt(validationStep.getTestCaseId()));
		pstm.setString(3, validationStep.getDescription());
		pstm.setString(
			4,
			validationStep.getValidationStepType().equals("") ? null
				: validationStep.getValidationStepType());
		pstm.setString(5, validationStep.getActualResult());
		pstm.setString(6, validationStep.getExpectedResult());
		pstm.setString(7, validationStep.getComments());
		pstm.setString(8, validationStep.getStatus().equals("") ? null
			: validationStep.getStatus()); // status
		pstm.setString(9, _testManagerUtil.getUserDetails().getUserId());
		pstm.setTimestamp(10, timeStamp);
		pstm.setString(11, _testManagerUtil.getUserDetails().getUserId());
		pstm.setTimestamp(12, timeStamp);

		pstm.addBatch();
	    }// End Validation steps loop

	    if (invalidStepNemes.size() > 0) {
		resultMap.put("INVALID_TESTCASE_VALIDATION_STEP_NAME",
			invalidStepNemes);
	    }
	    if (invalidStepObjects.size() > 0) {
		resultMap.put("INVALID_TESTCASE_VALIDATION_OBJECT",
			invalidStepObjects);
	    }
	    if (duplicateStepNames.size() > 0) {
		resultMap.put("DUPLICATE_TESTCASE_VALIDATION_STEP_NAME",
			duplicateStepNames);
	    }
	    if (invalidStepTypeList.size() > 0) {
		resultMap.put("INVALID_TESTCASE_VALIDATION_STEP_TYPE",
			invalidStepTypeList);
	    }
	    if (invalidStepStatusList.size() > 0) {
		resultMap.put("INVALID_TESTCASE_VALIDATION_STEP_STATUS",
			invalidStepStatusList);
	    }
	    // The map of rejected steps is attached even when it is empty.
	    requestStatus.setUserObject(resultMap);

	    // JDBC returns one entry per batched command, so a length above 0 means at least one step
	    // passed screening. When none did, the request fails with no message of its own.
	    int[] batchResults = pstm.executeBatch();

	    if (batchResults.length > 0) {
		requestStatus.setRequestSuccess(true);
		requestStatus.setStatusMessage("ValidationSteps Added Successfully");
		boolean eligibleToDeleteWFStatus = false;
		String nodeTypeId = "";
		// Adding steps to a mapping or table resets that node's workflow status with the UPDATED
		// action; project nodes are left alone. This call passes no connection, unlike the
		// single-step insert.
		switch (nodeType) {
		case MM_MAPPING:
		    eligibleToDeleteWFStatus = true;
		    nodeTypeId = AMMObjectTypes.MM_MAPPING_ID;
		    break;
		case SM_TABLE:
		    eligibleToDeleteWFStatus = true;
		    nodeTypeId = AMMObjectTypes.SM_TABLE_ID;
		    break;
		default:
		    break;
		}
		if (eligibleToDeleteWFStatus == true) {
		    WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
		    nodeHelper
			    .deleteWorkFlowStatus(
				    ApplicationUtil.parseInt(nodeId),
				    ApplicationUtil
					    .parseInt(nodeTypeId),
				    WorkflowNode.ActionPerformed.UPDATED);
		}

	    } else {
		requestStatus.setRequestSuccess(false);
	    }
	} catch (SQLException sqlException) {
	    requestStatus.setRequestSuccess(false);
	    requestStatus.setStatusMessage(sqlException.getMessage());
	    logger.error(sqlException.getMessage(), sqlException);
	} finally {
	    ADSConnectionPool.release(null, pstm, con);
	}

	return requestStatus;
    }

    /**
     * Pass-through to addValidationStepHelper(int, TestCaseValidationStep).
     */
    public RequestStatus addValidationStep(int testCaseId,
	    TestCaseValidationStep validationStep) {
	return addValidationStepHelper(testCaseId, validationStep);
    }

    public RequestStatus addValidationStepHelper(int testCaseId,
	    TestCaseValidationStep validationStep) {

	// Validates the step, converts its type name to an ID, then resolves the owning object of the
	// test case to choose the add permission and the status handling. Project and table steps lose
	// their status, and mapping steps have a status name converted to its ID. The insert itself is
	// addValidationStep(TestCaseValidationStep).
	RequestStatus requestStatus = new RequestStatus();

	try {

	    if (testCaseId < 1) {
		requestStatus.setStatusMessage("Invalid NodeId");
		return requestStatus;
	    }

	    if (validationStep == null) {
		requestStatus
			.setStatusMessage("ValidationStep Object is Mandatory");
		return requestStatus;
	    }

	    if (validationStep.getStepName() == null
		    || "".equals(validationStep.getStepName())) {
		requestStatus.setStatusMessage("Please provide StepName");
		return requestStatus;
	    }

	    if (!"".equals(validationStep.getValidationStepType())) {
		String validationStepId = MastersBag.getId(
			MastersBag.MasterTypes.TEST_CASE_VALIDATAION_STEP,
			validationStep.getValidationStepType());
		if ("-1".equals(validationStepId)) {
		    requestStatus.setStatusMessage("Invalid Validation StepType");
		    return requestStatus;
		}

		validationStep.setValidationStepType(validationStepId);
	    }
	    validationStep.setTestCaseId(testCaseId + "");
	    // A test case without an owner link comes back with type "-1" and falls to the invalid-ID
	    // branch.
	    JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
	    String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
	    String objectId = testCaseInfo.getString("OBJECT_ID");
	    String permissionKey = "";

	    if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
		permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
		validationStep.setStatus("");
	    } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
		permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.add";
		validationStep.setStatus("");
	    } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
		permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.add";
		String status = validationStep.getStatus();
		if (!"".equals(status)) {
		    String statusId = MastersBag.getId(
			    MastersBag.MasterTypes.TEST_CASE_STATUS, status);
		    if ("-1".equals(statusId)) {
			requestStatus
				.setStatusMessage("Invalid Validation StepStatus");
			return requestStatus;
		    }
		    validationStep.setStatus(statusId);
		}
	    } else {
		requestStatus.setStatusMessage("Invalid testCaseId ");
		return requestStatus;
	    }
	    // The permission is checked against the owning object, not the test case, so access
	    // follows the project, mapping or table the test case belongs to.
	    if (ApplicationUtil
		    .isRoleOrUserPermitted(objectId, objectTypeId, permissionKey,
			    _testManagerUtil.getUserDetails())) {
		requestStatus = addValidationStep(validationStep);
	    } else {
		requestStatus = _testManagerUtil
			.permissionDeniedStatus(permissionKey);
	    }
	} catch (JSONException ex) {
	    LogManager.getLogger(TestManagerUtilHelper.class.getName()).error(
		    "Exception Occured: ", ex);
	    requestStatus.setRequestSuccess(false);
	    requestStatus.setStatusMessage(ex.getMessage());
	}

	return requestStatus;
    }

    public JSONObject getTestCaseObjectDetails(int testCaseId) {
	// Looks up the object a test case is linked to and returns it as OBJECT_ID and OBJECT_TYPE_ID
	// strings. Both are "-1" when there is no row, and the last row wins if there are several. If
	// the query fails before the puts, the object has no keys, and callers' getString calls throw
	// JSONException, which most of them catch.
	Connection con = null;
	PreparedStatement pstm = null;
	ResultSet rs = null;
	String objectTypeId = "-1";
	String objectId = "-1";
	JSONObject resultObj = new JSONObject();
	try {
	    con = ADSConnectionPool.getConnection();
	    pstm = con.prepareStatement(QueryReader
		    .getDBQuery("com.ads.api.util.tm.helper.gettestcaseobjidbytestcaseid"));
	    pstm.setInt(1, testCaseId);
	    rs = pstm.executeQuery();
	    while (rs.next()) {
		objectTypeId = rs.getString("OBJECT_TYPE_ID");
		objectId = rs.getString("OBJECT_ID");
	    }
	    // The keys are written even when no row matched, so a missing test case yields "-1" values
	    // rather than missing keys.
	    resultObj.put("OBJECT_ID", objectId);
	    resultObj.put("OBJECT_TYPE_ID", objectTypeId);

	} catch (Exception exception) {
	    logger.error("Exception Occured in getTestCaseObjectTypeId",
		    exception);
	} finally {
	    ADSConnectionPool.release(rs, pstm, con);
	}

	return resultObj;
    }

    public TestCaseValidationStep getValidationStep(int testCaseId,
	    String validationStepName) throws Exception {
	// Read access to one step by test case and name. The owner's type chooses the read key, an
	// unknown owner type throws, and a denial throws with the permission-denied message.
	JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
	String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
	String objectId = testCaseInfo.getString("OBJECT_ID");
	String permissionKey = "";
	if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
	    permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
	} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
	    permissionKey = "com.ads.mm.permission.tcm.listtestcases";
	} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
	    permissionKey = "com.ads.mm.permission.tcm.maptabs.testspecification";
	} else {
	    throw new Exception("Invalid testCaseId");
	}
	if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId,
		permissionKey, _testManagerUtil.getUserDetails())) {
	    return getValidationStepHelper(testCaseId, validationStepName);
	} else {
	    throw new Exception(
		    _testManagerUtil.permissionDeniedMessage(permissionKey));
	}
    }

    public TestCaseValidationStep getValidationStepHelper(int testCaseId,
	    String validationStepName) {

	// Returns null for an ID below 1, an empty name, no match or a query failure. With several
	// rows the last one fills the bean. Status and type are stored as the names from STATUS_NAME
	// and VALIDATION_TYPE_NAME, not as IDs.
	Connection con = null;
	PreparedStatement pstm = null;
	TestCaseValidationStep testCasesVo = null;
	ResultSet rs = null;

	if (testCaseId < 1) {
	    return testCasesVo;
	}

	if ("".equals(validationStepName)) {
	    return testCasesVo;
	}

	try {
	    con = ADSConnectionPool.getConnection();
	    pstm = con.prepareStatement(QueryReader
		    .getDBQuery("com.ads.api.util.tm.helper.gettestcasestpbycaseidandstepname"));

	    pstm.setInt(1, testCaseId);
	    pstm.setString(2, validationStepName);

	    rs = pstm.executeQuery();
	    while (rs.next()) {
		testCasesVo = new TestCaseValidationStep();
		testCasesVo.setValidationStepId(rs.getInt("STEP_ID"));
		testCasesVo.setStepName(rs.getString("STEP_NAME"));
		testCasesVo.setExpectedResult(rs.getString("EXPECTED_RESULT"));
		testCasesVo.setActualResult(rs.getString("ACTUAL_RESULT"));
		testCasesVo.setStatus(rs.getString("STATUS_NAME"));
		testCasesVo.setDescription(rs.getString("DESCRIPTION"));
		testCasesVo.setValidationStepType(rs
			.getString("VALIDATION_TYPE_NAME"));
		testCasesVo.setComments(rs.getString("TEST_STEP_COMMENTS"));
		testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
		testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
		testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
		testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
		testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
	    }

	} catch (SQLException sqlException) {

	    logger.error(
		    "Exception Occured in loading the testCase Validation Details",
		    sqlException);
	} finally {
	    ADSConnectionPool.release(rs, pstm, con);
	}

	return testCasesVo;
    }

    public List<String> getStepNamesByTestcaseId(int testCaseId) {

	// Returns the stored step names of a test case. A query failure gives an empty list, so the
	// duplicate and existence checks that use it then treat every name as new.
	Connection con = null;
	PreparedStatement pstm = null;
	ResultSet rs = null;
	List<String> stepNames = new ArrayList<String>();
	try {
	    con = ADSConnectionPool.getConnection();
	    pstm = con
		    .prepareStatement(QueryReader
			    .getDBQuery("com.ads.api.util.tm.helper.getstepnamesbytestcaseid"));

	    pstm.setInt(1, testCaseId);

	    rs = pstm.executeQuery();
	    while (rs.next()) {
		stepNames.add(rs.getString("STEP_NAME"));
	    }

	} catch (SQLException sqlException) {

	    logger.error("Exception Occured in getStepNamesByTestcaseId",
		    sqlException);
	} finally {
	    ADSConnectionPool.release(rs, pstm, con);
	}

	return stepNames;
    }

    public RequestStatus deleteValidationSteps(int testCaseId) {

	// Deletes all steps of a test case after checking the step delete permission of its owner. An
	// owner type of "-1" is refused as an invalid ID.
	RequestStatus requestStatus = new RequestStatus();
	try {
	    JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
	    String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
	    String objectId = testCaseInfo.getString("OBJECT_ID");
	    String permissionKey = "";
	    if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
		permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
	    } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
		permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
	    } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
		permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.delete";
	    } else {
		requestStatus.setStatusMessage("Invalid testCaseId");
		return requestStatus;
	    }
	    if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId,
		    permissionKey, _testManagerUtil.getUserDetails())) {
		requestStatus = deleteValidationStepsByTestCaseId(testCaseId);
	    } else {
		requestStatus = _testManagerUtil
			.permissionDeniedStatus(permissionKey);
	    }

	} catch (JSONException ex) {
	    LogManager.getLogger(TestManagerUtilHelper.class.getName()).error(
		    "Exception Occured: ", ex);
	    requestStatus.setRequestSuccess(false);
	    requestStatus.setStatusMessage(ex.getMessage());
	}
	return requestStatus;
    }

    public RequestStatus deleteValidationStepsByTestCaseId(int testCaseId) {

	// Removes every step of the test case in one statement. A count of 0 gives "No TestcaseId
	// Found", which is also what a test case without steps reports. SQL errors set only the
	// message.
	RequestStatus requestStatus = new RequestStatus();
	Connection con = null;
	PreparedStatement pstm = null;

	if (testCaseId < 1) {
	    requestStatus.setStatusMessage("Invalid TestcaseId");
	    return requestStatus;
	}
	try {
	    con = ADSConnectionPool.getConnection();
	    pstm = con
		    .prepareStatement(QueryReader
			    .getDBQuery("com.ads.api.util.tm.helper.dltevalidationstepbytestcaseid"));

	    pstm.setInt(1, testCaseId);

	    int rowsDeleted = pstm.executeUpdate();

	    if (rowsDeleted > 0) {
		requestStatus.setRequestSuccess(true);
		requestStatus.setStatusMessage("ValidationSteps Deleted Successfully");
	    } else {
		requestStatus.setStatusMessage("No TestcaseId Found");
	    }
	} catch (SQLException sqlException) {
	    logger.error("Exception Occured in deleteValidationSteps",
		    sqlException);
	    requestStatus.setStatusMessage(sqlException.getMessage());
	} finally {
	    ADSConnectionPool.release(null, pstm, con);
	}

	return requestStatus;
    }

    public RequestStatus deleteValidationStep(int testCaseId, String stepName) {

	// Deletes one named step after the same owner-based delete check as
	// deleteValidationSteps(int).
	RequestStatus requestStatus = new RequestStatus();
	try {
	    JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
	    String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
	    String objectId = testCaseInfo.getString("OBJECT_ID");
	    String permissionKey = "";
	    if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
		permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
	    } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
		permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
	    } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
		permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.delete";
	    } else {
		requestStatus.setStatusMessage("Invalid testCaseId");
		return requestStatus;
	    }
	    if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId,
		    permissionKey, _testManagerUtil.getUserDetails())) {
		requestStatus = deleteValidationStepByTestCaseIdAndStepName(
			testCaseId, stepName);
	    } else {
		requestStatus = _testManagerUtil
			.permissionDeniedStatus(permissionKey);
	    }
	} catch (JSONException ex) {
	    LogManager.getLogger(TestManagerUtilHelper.class.getName()).error(
		    "Exception Occured: ", ex);
	    requestStatus.setRequestSuccess(false);
	    requestStatus.setStatusMessage(ex.getMessage());
	}

	return requestStatus;
    }

    public RequestStatus deleteValidationStepByTestCaseIdAndStepName(
	    int testCaseId, String stepName) {

	// Deletes by test case ID and exact step name. Zero deleted rows means the pair did not match.
	RequestStatus requestStatus = new RequestStatus();
	Connection con = null;
	PreparedStatement pstm = null;

	if (testCaseId < 1) {
	    requestStatus.setStatusMessage("Invalid TestcaseId");
	    return requestStatus;
	}

	if ("".equals(stepName)) {
	    requestStatus.setStatusMessage("Invalid StepName");
	    return requestStatus;
	}

	try {
	    con = ADSConnectionPool.getConnection();
	    pstm = con
		    .prepareStatement(QueryReader
			    .getDBQuery("com.ads.api.util.tm.helper.dltevalidationstepbytestcaseidandstepname"));

	    pstm.setInt(1, testCaseId);
	    pstm.setString(2, stepName);

	    int rowsDeleted = pstm.executeUpdate();

	    if (rowsDeleted > 0) {
		requestStatus.setRequestSuccess(true);
		requestStatus.setStatusMessage("ValidationSteps Deleted Successfully");
	    } else {
		requestStatus
			.setStatusMessage("Invalid combination of TestcaseId and StepName");
	    }
	} catch (SQLException sqlException) {
	    logger.error("Exception Occured in deleteValidationStep",
		    sqlException);
	    requestStatus.setStatusMessage(sqlException.getMessage());
	    logger.error(sqlException.getMessage(), sqlException);
	} finally {
	    ADSConnectionPool.release(null, pstm, con);
	}

	return requestStatus;
    }
    
    public RequestStatus deleteValidationSteps(int testCaseId, List<String> stepNames){
        // Owner-based delete check, then deleteValidationStepsByTestCaseIdAndStepNames for the
        // listed names.
        RequestStatus<Boolean> requestStatus = new RequestStatus<Boolean>();
        try {
            JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
            String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
            String objectId = testCaseInfo.getString("OBJECT_ID");
            String permissionKey = "";
            if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.delete";
            } else {
                requestStatus.setStatusMessage("Invalid testCaseId");
                return requestStatus;
            }
            if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId,
                    permissionKey, _testManagerUtil.getUserDetails())) {
                return _testManagerUtil.permissionDeniedStatus(permissionKey);
            }
            requestStatus = deleteValidationStepsByTestCaseIdAndStepNames(testCaseId, stepNames);
        } catch (JSONException ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        return requestStatus;
    }

    public RequestStatus deleteValidationStepsByTestCaseIdAndStepNames(int testCaseId,List<String> stepNames) {
        // Confirms the test case exists, then sorts each requested name. A null or empty name goes
        // to INVALID_TESTCASE_VALIDATION_STEP_NAME, a name that is not stored goes to
        // NOT_FOUND_TESTCASE_VALIDATION_STEP_NAMES, and the rest are deleted in one batch.
        // Example: with "A" and "B" stored, ["A", "", "C"] deletes "A" and reports "" and "C".
        // Success needs at least one batched delete.
        RequestStatus requestStatus=new RequestStatus<>();
        HashMap<String,List<String>> hm=new HashMap<>();
        List<String> invalidStepNames=new ArrayList<>();
        List<String> unknownStepNames=new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        if(testCaseId<1){
            requestStatus.setStatusMessage("Invalid testCaseId");
            return requestStatus;
        }
        if(stepNames == null || stepNames.isEmpty()){
            requestStatus.setStatusMessage("Please provide stepNames");
            return requestStatus;
        }
        // getTestCaseHelper(int) loads the test case without a permission check. Both callers in
        // this class check permission before reaching here.
        TestCase testCase=getTestCaseHelper(testCaseId);
        if(testCase==null){
            requestStatus.setStatusMessage("Invalid testCaseId");
            return requestStatus;
        }
        List<String> dbStepNamesList=getStepNamesByTestcaseId(testCaseId);
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.dltevalidationstepbytestcaseidandstepname"));
            for(String stepName:stepNames){
                // Names are matched exactly against the stored list, so a difference in case
                // counts as not found.
                if(stepName==null || "".equals(stepName)){
                    invalidStepNames.add(stepName);
                }else if(!dbStepNamesList.contains(stepName)){
                    unknownStepNames.add(stepName);
                }else{
                    pstm.setInt(1, testCaseId);
                    pstm.setString(2, stepName);
                    pstm.addBatch();
                }
            }
            if(invalidStepNames.size()>0) hm.put("INVALID_TESTCASE_VALIDATION_STEP_NAME", invalidStepNames);
            if(unknownStepNames.size()>0) hm.put("NOT_FOUND_TESTCASE_VALIDATION_STEP_NAMES", unknownStepNames);
            requestStatus.setUserObject(hm);
            int[] i=pstm.executeBatch();
            if(i.length>0){
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("ValidationSteps Deleted Successfully");
            }else{
                requestStatus.setRequestSuccess(false);
            }
        }catch(SQLException sqlException){
            logger.error("Exception Occured in deleteValidationSteps", sqlException);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(sqlException.getMessage());
            logger.error(sqlException.getMessage(), sqlException);
        }finally{
            ADSConnectionPool.release(null, pstm, con);
        }

        return requestStatus;
    }

    public TestCase getTestCase(int testCaseId) throws Exception {
        // Read access to one test case by ID. The owner type chooses the read key, an owner type
        // of "-1" throws "Invalid testCaseId", and a denial throws the permission-denied message.
        JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
        String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
        String objectId = testCaseInfo.getString("OBJECT_ID");
        String permissionKey = "";
        if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
            permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
        } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
            permissionKey = "com.ads.mm.permission.tcm.listtestcases";
        } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
            permissionKey = "com.ads.mm.permission.tcm.maptabs.testspecification";
        } else {
            throw new Exception("Invalid testCaseId");
        }
        if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId,
                permissionKey, _testManagerUtil.getUserDetails())) {
            throw new Exception(_testManagerUtil.permissionDeniedMessage(permissionKey));
        }
        return getTestCaseHelper(testCaseId);
    }
    
    public TestCase getTestCaseHelper(int testCaseId) {
        // Copies the DAO's TestCasesVo into a TestCase. Returns null for an ID below 1, a missing
        // test case or a DAO failure. Priority and status IDs are derived from their names through
        // MastersBag, with a null lookup stored as an empty string.
        TestCase testCaseObj=null;
        TestCasesDAO testCasesDAO = new TestCasesDAO();
        if(testCaseId < 1){
            return testCaseObj;
        }
        try {
            TestCasesVo testCasesVo = testCasesDAO.getTestCaseDetails(testCaseId+"");
            if(testCasesVo == null){
                return testCaseObj;
            }
            testCaseObj=new TestCase();
            testCaseObj.setTestCaseId(testCasesVo.getTestCaseId());
            testCaseObj.setExternalTestcaseId(testCasesVo.getExternalTestcaseId());
            testCaseObj.setTestCaseLabel(testCasesVo.getTestCaseLabel());
            testCaseObj.setTestCaseName(testCasesVo.getTestCaseName());
            testCaseObj.setStatusName(testCasesVo.getStatusName());
            testCaseObj.setTestTypeName(testCasesVo.getTestTypeName());
            testCaseObj.setPriorityName(testCasesVo.getPriorityName());
            testCaseObj.setTestSQLScript(testCasesVo.getTestSQLScript());
            testCaseObj.setDescription(testCasesVo.getDescription());
            testCaseObj.setExpectedResult(testCasesVo.getTestCaseExpectedResult());
            testCaseObj.setActualResult(testCasesVo.getTestCaseActualResult());
            testCaseObj.setTestCaseComments(testCasesVo.getTestCaseComments());
            testCaseObj.setCreatedBy(testCasesVo.getCreatedBy());
            testCaseObj.setCreatedDate(testCasesVo.getCreatedDate());
            testCaseObj.setModifiedBy(testCasesVo.getModifiedBy());
            testCaseObj.setModifiedDate(testCasesVo.getModifiedDate());
            testCaseObj.setExtendable(testCasesVo.getExtendable());
            testCaseObj.setApproved(testCasesVo.getApproved());
            
            String priorityId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_PRIORITY, testCasesVo.getPriorityName());
            testCaseObj.setPriorityId(priorityId == null ? "" : priorityId);
            String statusId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, testCasesVo.getStatusName());
            testCaseObj.setStatusId(statusId == null ? "" : statusId);
        } catch (Exception ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            logger.error(ex.getMessage(), ex);
        }
        return testCaseObj;
    }
    
    public RequestStatus deleteValidationStep(int nodeId, Node.NodeType nodeType,String testCaseName, String stepName) {
        return deleteValidationStepHelper(nodeId, nodeType, testCaseName, stepName);
    }
    
    public RequestStatus deleteValidationStepHelper(int nodeId,Node.NodeType nodeType,String testCaseName,String stepName){
        // Validates the inputs, then finds the named test case on the node with read permission.
        // It then checks the step delete key for the node type against the node ID and deletes the
        // step by test case ID and name.
        RequestStatus<Boolean> requestStatus=new RequestStatus<Boolean>();
        String permissionKey = "";
        String objectTypeId = "-1";
        if(nodeId<1){
            requestStatus.setStatusMessage("Invalid NodeId");
            return requestStatus;
        }
        if(testCaseName==null || "".equals(testCaseName)){
            requestStatus.setStatusMessage("Please provide TestCaseName");
            return requestStatus;
        }
        if(stepName==null || "".equals(stepName)){
            requestStatus.setStatusMessage("Please provide StepName");
            return requestStatus;
        }
        TestCase testCase=null;
        try{
            testCase=getTestCase(nodeId, nodeType, testCaseName);
        }catch(Exception ex){
            // As in addValidationStep, an exception here is followed by the invalid-combination
            // message, which replaces the one just set.
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        if(testCase==null){
            requestStatus.setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");
            return requestStatus;
        }
        getStepNamesByTestcaseId(Integer.parseInt(testCase.getTestCaseId()));
        // The delete key is checked against the node ID the caller gave, after the test case has
        // already been found on that node.
        if (nodeType.equals(Node.NodeType.SM_TABLE)) {
            permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            objectTypeId = AMMObjectTypes.SM_TABLE_ID;
        } else if (nodeType.equals(Node.NodeType.MM_PROJECT)) {
            permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
            objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
        } else if (nodeType.equals(Node.NodeType.MM_MAPPING)) {
            permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.delete";
            objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
        } else {
            requestStatus.setStatusMessage("Invalied TypeId");
            return requestStatus;
        }
        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId),
                objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
            return _testManagerUtil.permissionDeniedStatus(permissionKey);
        }
        requestStatus=deleteValidationStepByTestCaseIdAndStepName(Integer.parseInt(testCase.getTestCaseId()),stepName);
        return requestStatus;
    }

    public RequestStatus deleteValidationSteps(int nodeId, Node.NodeType nodeType,String testCaseName, List<String> stepNames) {
        return deleteValidationStepsHelper(nodeId, nodeType, testCaseName, stepNames);
    }
    
    public RequestStatus deleteValidationStepsHelper(int nodeId,Node.NodeType nodeType,String testCaseName,List<String> stepNames){
        // Same flow as deleteValidationStepHelper, for a list of names. Every exception, including
        // an unsupported node type or a permission error from getTestCase, becomes a failed status
        // with its message.
        RequestStatus<Boolean> requestStatus=new RequestStatus<Boolean>();
        String permissionKey = "";
        String objectTypeId = "-1";
        try{
            if(nodeId<1){
                requestStatus.setStatusMessage("Invalid NodeId");
                return requestStatus;
            }
            if(testCaseName==null || "".equals(testCaseName)){
                requestStatus.setStatusMessage("Please provide TestCaseName");
                return requestStatus;
            }
            // getTestCase throws for a denied read or an unsupported type, and the outer catch
            // turns that into a failed status.
            TestCase testCase=getTestCase(nodeId, nodeType, testCaseName);
            if(testCase==null){
                requestStatus.setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");
                return requestStatus;
            }
            if (nodeType.equals(Node.NodeType.SM_TABLE)) {
                permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
                objectTypeId = AMMObjectTypes.SM_TABLE_ID;
            } else if (nodeType.equals(Node.NodeType.MM_PROJECT)) {
                permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
                objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
            } else if (nodeType.equals(Node.NodeType.MM_MAPPING)) {
                permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.delete";
                objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
            } else {
                throw new Exception("Invalid nodeType");
            }
            if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId),
                    objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
                return _testManagerUtil.permissionDeniedStatus(permissionKey);
            }
            requestStatus=deleteValidationStepsByTestCaseIdAndStepNames(Integer.parseInt(testCase.getTestCaseId()), stepNames);
        }catch(Exception ex){
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        return requestStatus;
    }
    
    public TestCaseValidationStep getValidationStep(int nodeId, Node.NodeType nodeType,String testCaseName, String validationStepName) throws Exception {
        return getValidationStepHelper(nodeId, nodeType, testCaseName, validationStepName);
    }
    
    public TestCaseValidationStep getValidationStepHelper(int nodeId, Node.NodeType nodeType,String testCaseName, String validationStepName) throws Exception {
        // Returns null for missing inputs or an unknown test case, while getTestCase exceptions
        // propagate. After the node's step read key is checked, the step is fetched by test case
        // ID and name.
        String objectTypeId = "-1";
        String permissionKey = "";
        TestCaseValidationStep validationStep = null;
        if(nodeId<1){
            return validationStep;
        }
        if(testCaseName==null || "".equals(testCaseName)){
            return validationStep;
        }
        if(validationStepName==null || "".equals(validationStepName)){
            return validationStep;
        }
        TestCase testCase=getTestCase(nodeId, nodeType, testCaseName);
        if(testCase==null){
            return validationStep;
        }
        if(nodeType.equals(Node.NodeType.SM_TABLE)){
            permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            objectTypeId = AMMObjectTypes.SM_TABLE_ID;
        }else if(nodeType.equals(Node.NodeType.MM_PROJECT)){
            permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps";
            objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
        }else if(nodeType.equals(Node.NodeType.MM_MAPPING)){
            permissionKey = "com.ads.mm.permission.tcm.maptabs.steps";
            objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
        }else{
            throw new Exception("Invalid nodeType");
        }
        if(!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectTypeId, permissionKey, _testManagerUtil.getUserDetails())){
            throw new Exception(_testManagerUtil.permissionDeniedMessage(permissionKey));
        }
        validationStep = getValidationStepHelper(Integer.parseInt(testCase.getTestCaseId()),validationStepName);
        return validationStep; 
    }

    public List<TestCaseValidationStep> getValidationSteps(int nodeId, Node.NodeType nodeType,String testCaseName) throws Exception {
        return getValidationStepsHelper(nodeId, nodeType, testCaseName);
    }
    
    public List<TestCaseValidationStep> getValidationStepsHelper(int nodeId, Node.NodeType nodeType,String testCaseName) throws Exception {
        // Node-based list of steps. It finds the test case, checks the step read key for the node,
        // then calls getValidationSteps(int), which looks up the owner and checks its read key
        // once more.
        List<TestCaseValidationStep> validationSteps = null;
        String permissionKey = "";
        String objectTypeId = "-1";
        if(nodeId < 1){
            return validationSteps;
        }
        if(testCaseName==null || "".equals(testCaseName)){
            return validationSteps;
        }
        TestCase testCase = getTestCase(nodeId, nodeType, testCaseName);
        if(testCase == null){
            return validationSteps;
        }
        if(nodeType.equals(Node.NodeType.SM_TABLE)){
            permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            objectTypeId = AMMObjectTypes.SM_TABLE_ID;
        }else if(nodeType.equals(Node.NodeType.MM_PROJECT)){
            permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps";
            objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
        }else if(nodeType.equals(Node.NodeType.MM_MAPPING)){
            permissionKey = "com.ads.mm.permission.tcm.maptabs.steps";
            objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
        }else{
            throw new Exception("Invalid nodeType");
        }
        if(!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectTypeId, permissionKey, _testManagerUtil.getUserDetails())){
            throw new Exception(_testManagerUtil.permissionDeniedMessage(permissionKey));
        }
        validationSteps = getValidationSteps(Integer.parseInt(testCase.getTestCaseId()));
        return validationSteps; 
    }

    public List<TestCaseValidationStep> getValidationSteps(int testCaseId) throws Exception {
        // Owner-based read check for a test case's steps. An unknown owner type throws "invalied
        // type id", and a denial throws the permission-denied message.
        JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
        String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
        String objectId = testCaseInfo.getString("OBJECT_ID");
        String permissionKey = "";
        if(objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)){
            permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
        }else if(objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)){
            permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps";
        }else if(objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)){
            permissionKey = "com.ads.mm.permission.tcm.maptabs.steps";
        }else{
            throw new Exception("invalied type id");
        }
        if(!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey,_testManagerUtil.getUserDetails())){
            throw new Exception(_testManagerUtil.permissionDeniedMessage(permissionKey));
        }
        return getValidationStepsHelper(testCaseId);
    }
    
    public List<TestCaseValidationStep> getValidationStepsHelper(int testCaseId) {
        // Returns null for an ID below 1, or when getting the connection or running the query
        // fails. A test case without steps gives an empty list. Each row becomes a step with its
        // status and type stored as names.
        Connection con = null;
        PreparedStatement pstm = null;
        List<TestCaseValidationStep> validationSteps = null;
        ResultSet rs = null;
        if(testCaseId < 1){
            return validationSteps;
        }
        try {
            con = ADSConnectionPool.getConnection();
            pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.getvalidationstepsbytestcaseid"));
            pstm.setInt(1, testCaseId);
            rs = pstm.executeQuery(); 
            validationSteps = new ArrayList<TestCaseValidationStep>();
            while(rs.next()){
                TestCaseValidationStep testCasesVo=new TestCaseValidationStep();
                testCasesVo.setValidationStepId(rs.getInt("STEP_ID"));
                testCasesVo.setStepName(rs.getString("STEP_NAME"));
                testCasesVo.setExpectedResult(rs.getString("EXPECTED_RESULT"));
                testCasesVo.setActualResult(rs.getString("ACTUAL_RESULT"));
                testCasesVo.setStatus(rs.getString("STATUS_NAME"));
                testCasesVo.setDescription(rs.getString("DESCRIPTION"));
                testCasesVo.setValidationStepType(rs.getString("VALIDATION_TYPE_NAME"));
                testCasesVo.setComments(rs.getString("TEST_STEP_COMMENTS"));
                testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
                testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
                testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
                testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
                testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
                validationSteps.add(testCasesVo);
            }
        }catch(SQLException sqlException){
            logger.error("Exception Occured in loading the test case getValidationSteps ", sqlException);
            logger.error(sqlException.getMessage(), sqlException);
        }finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return validationSteps;
    }

    /**
     * Create multiple validation steps under given testcase.
     *
     * @param testCaseId
     * @param validationSteps
     * @return RequestStatus
     */
    public RequestStatus addValidationSteps(int testCaseId, List<TestCaseValidationStep> validationSteps) {

        // Owner-based add check for a list of steps. Any exception, not only JSONException,
        // becomes a failed status.
        RequestStatus requestStatus = new RequestStatus();
        try {
            JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
            String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
            String objectId = testCaseInfo.getString("OBJECT_ID");
            String permissionKey = "";
            if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.add";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.add";
            } else {
                requestStatus.setStatusMessage("Invalid testCaseId ");
                return requestStatus;
            }

            // check permission for adding the steps
            if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
                return _testManagerUtil.permissionDeniedStatus(permissionKey);
            }
            requestStatus = addValidationStepsHelper(testCaseId, validationSteps);
        } catch (Exception ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        return requestStatus;
    }

    /**
     * Helper method for add validationSteps API
     *
     * @param testCaseId
     * @param validationSteps
     * @return
     */
    public RequestStatus addValidationStepsHelper(int testCaseId, List<TestCaseValidationStep> validationSteps) {
        Connection con = null;
        PreparedStatement pstm = null;
        // Adds steps by test case ID. The screening order matches the node-based version, but each
        // step's status is resolved from name to ID whatever the owner type. The test case is
        // loaded with getTestCase(int), so a read-permission failure reports "Invalid TestCaseId".
        CommonDao CommonDao = new CommonDao();
        Timestamp timeStamp = CommonDao.getDateTime();
        HashMap hm = new HashMap();
        RequestStatus requestStatus = new RequestStatus();
        List<String> stepNames = new ArrayList<>();
        List invalidStepNemes = new ArrayList();
        List invalidStepObjects = new ArrayList();
        List duplicateStepNames = new ArrayList();
        List invalidStepTypeList = new ArrayList();
        List invalidStepStatusList = new ArrayList();
        if (testCaseId < 1) {
            requestStatus.setStatusMessage("Invalid TestCaseId");
            return requestStatus;
        }
        if (validationSteps == null || validationSteps.isEmpty()) {
            requestStatus.setStatusMessage("ValidationSteps Object is Mandatory");
            return requestStatus;
        }
        TestCase testCase = null;
        try {
            testCase = getTestCase(testCaseId);
        } catch (Exception ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }

        if (testCase == null) {
            requestStatus.setStatusMessage("Invalid TestCaseId");
            return requestStatus;
        }
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.addtestcasevalidationstep"));

            // Stored names are fetched once. Names batched earlier in this call are tracked
            // separately in stepNames.
            List<String> dbStepNamesList = getStepNamesByTestcaseId(Integer.parseInt(testCase.getTestCaseId()));
            for (TestCaseValidationStep validationStep : validationSteps) {
                if (validationStep == null) {
                    // A null step is recorded as a null entry, so the
                    // INVALID_TESTCASE_VALIDATION_OBJECT list counts nulls without identifying
                    // them.
                    invalidStepObjects.add(null);
                } else if (validationStep.getStepName() == null || "".equals(validationStep.getStepName())) {
                    invalidStepNemes.add(validationStep);
                } else if (stepNames.contains(validationStep.getStepName())) {
                    duplicateStepNames.add(validationStep);
                } else if (dbStepNamesList.contains(validationStep.getStepName())) {
                    duplicateStepNames.add(validationStep);
                } else {
                    if (!"".equals(validationStep.getValidationStepType())) {
                        String validationStepId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_VALIDATAION_STEP, validationStep.getValidationStepType());
                        if ("-1".equals(validationStepId)) {
                            invalidStepTypeList.add(validationStep);
                            // continue skips only the batching of this step; the remaining steps
                            // are still screened.
                            continue;
                        }
                        validationStep.setValidationStepType(validationStepId);
                    }
                    String status = validationStep.getStatus();
                    if (!"".equals(status)) {
                        String statusId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, status);
                        if ("-1".equals(statusId)) {
                            invalidStepStatusList.add(validationStep);
                            continue;
                        }
                        validationStep.setStatus(statusId);
                    }
                    stepNames.add(validationStep.getStepName());
                    validationStep.setTestCaseId(testCase.getTestCaseId());
                    // Same twelve-parameter insert layout as the other step inserts, with an empty
                    // type or status stored as null.
                    pstm.setString(1, validationStep.getStepName().trim().equals("") ? null : validationStep.getStepName().trim());
                    pstm.setInt(2, Integer.parseInt(validationStep.getTestCaseId()));
                    pstm.setString(3, validationStep.getDescription());
                    pstm.setString(4, validationStep.getValidationStepType().equals("") ? null : validationStep.getValidationStepType());
                    pstm.setString(5, validationStep.getActualResult());
                    pstm.setString(6, validationStep.getExpectedResult());
                    pstm.setString(7, validationStep.getComments());
                    pstm.setString(8, validationStep.getStatus().equals("") ? null : validationStep.getStatus());
                    pstm.setString(9, _testManagerUtil.getUserDetails().getUserId());
                    pstm.setTimestamp(10, timeStamp);
                    pstm.setString(11, _testManagerUtil.getUserDetails().getUserId());
                    pstm.setTimestamp(12, timeStamp);
                    pstm.addBatch();
                }
            }
            if (invalidStepNemes.size() > 0) {
                hm.put("INVALID_TESTCASE_VALIDATION_STEP_NAME", invalidStepNemes);
            }
            if (invalidStepObjects.size() > 0) {
                hm.put("INVALID_TESTCASE_VALIDATION_OBJECT", invalidStepObjects);
            }
            if (duplicateStepNames.size() > 0) {
                hm.put("DUPLICATE_TESTCASE_VALIDATION_STEP_NAME", duplicateStepNames);
            }
            if (invalidStepTypeList.size() > 0) {
                hm.put("INVALID_TESTCASE_VALIDATION_STEP_TYPE", invalidStepTypeList);
            }
            if (invalidStepStatusList.size() > 0) {
                hm.put("INVALID_TESTCASE_VALIDATION_STEP_STATUS", invalidStepStatusList);
            }

            requestStatus.setUserObject(hm);
            // Success needs at least one batched insert. Unlike the node-based version, no
            // workflow status is reset here.
            int i[] = pstm.executeBatch();
            if (i.length > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("ValidationSteps Added Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (SQLException sqlException) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(sqlException.getMessage());
            logger.error(sqlException.getMessage(), sqlException);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Centralized method for update Validation Step API
     *
     * @param testCaseId
     * @param validationStep
     * @return
     */
    public RequestStatus updateValidationStep(int testCaseId, TestCaseValidationStep validationStep) {
        // checkStepsEditPermission returns null only when the edit permission is granted. Any
        // other value is the refusal, returned unchanged.
        RequestStatus denied = checkStepsEditPermission(testCaseId);
        return denied != null ? denied : updateValidationStepHelper(testCaseId, validationStep);
    }

    /**
     * Helper method for Update Validation Step API
     *
     * @param testCaseId
     * @param validationStep
     * @return
     */
    public RequestStatus updateValidationStepHelper(int testCaseId, TestCaseValidationStep validationStep) {
        // Updates one step found by test case ID and name. The step is located by its current
        // name, so the name written as parameter 1 can differ from the stored one only by
        // surrounding spaces. Status and type are taken from their numeric IDs, with 0 or -1
        // written as null. Success is set once the update runs, whatever its row count.
        RequestStatus requestStatus = new RequestStatus();
        if (testCaseId < 1) {
            requestStatus.setStatusMessage("Invalid testCaseId");
        } else if (validationStep == null) {
            requestStatus.setStatusMessage("validationStep Object is mandatory");
        } else if (validationStep.getStepName() == null || "".equals(validationStep.getStepName())) {
            requestStatus.setStatusMessage("Invalid StepName");
        } else {
            // getValidationStepHelper is used directly, so no read permission is checked on top of
            // the edit check already done.
            TestCaseValidationStep validationStepObj = getValidationStepHelper(testCaseId, validationStep.getStepName());
            if (validationStepObj == null) {
                requestStatus.setStatusMessage("Invalid combination of TestCaseId and StepName");
            } else {
                Connection con = null;
                PreparedStatement pstm = null;
                CommonDao CommonDao = new CommonDao();
                Timestamp timeStamp = CommonDao.getDateTime();
                try {
                    con = ADSConnectionPool.getConnection();
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.updatestepnamebytestcaseidandvalidationname"));
                    pstm.setString(1, validationStep.getStepName().trim());
                    // Example: a statusId of 4 is written as "4", while 0 or -1 writes null and
                    // clears the status.
                    pstm.setString(2, validationStep.getStatusId() == -1 || validationStep.getStatusId() == 0 ? null : validationStep.getStatusId() + "");
                    pstm.setString(3, validationStep.getDescription());
                    pstm.setString(4, validationStep.getExpectedResult());
                    pstm.setString(5, validationStep.getActualResult());
                    pstm.setString(6, validationStep.getValidationStepTypeId() == -1 || validationStep.getValidationStepTypeId() == 0 ? null : validationStep.getValidationStepTypeId() + "");
                    pstm.setString(7, _testManagerUtil.getUserDetails().getUserId());
                    pstm.setTimestamp(8, timeStamp);
                    pstm.setString(9, validationStep.getComments());
                    pstm.setInt(10, testCaseId);
                    pstm.setString(11, validationStep.getStepName());
                    pstm.executeUpdate();
                    requestStatus.setRequestSuccess(true);

                } catch (SQLException sqlException) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage(sqlException.getMessage());
                    logger.error("Exception Occured in upationg validationStep to Table testCase", sqlException);
                } finally {
                    ADSConnectionPool.release(null, pstm, con);
                }
            }
        }
        return requestStatus;
    }

    /**
     * Centralized Method for updateValidationSteps API
     *
     * @param testCaseId
     * @param validationSteps
     * @return RequestStatus
     */
    public RequestStatus updateValidationSteps(int testCaseId, List<TestCaseValidationStep> validationSteps) {
        RequestStatus denied = checkStepsEditPermission(testCaseId);
        return denied != null ? denied : updateValidationStepsHelper(testCaseId, validationSteps);
    }

    /**
     * Checks the step edit permission on the object that owns the test case.
     *
     * @param testCaseId
     * @return null when permitted, else the status to return
     */
    private RequestStatus checkStepsEditPermission(int testCaseId) {
        // Returns null when the current user holds the step edit key for the test case's owner
        // type. Otherwise it returns a status: "Invalid testCaseId " for an owner type of "-1",
        // the permission-denied status, or a failed status when the owner lookup lacked its keys.
        RequestStatus requestStatus = new RequestStatus();
        try {
            JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
            String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
            String objectId = testCaseInfo.getString("OBJECT_ID");
            String permissionKey = "";
            if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.edit";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.edit";
            } else {
                requestStatus.setStatusMessage("Invalid testCaseId ");
                return requestStatus;
            }

            // check permission for updating the steps
            if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
                return _testManagerUtil.permissionDeniedStatus(permissionKey);
            }
            return null;
        } catch (JSONException ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
    }

    /**
     * Helper method for updateValidationSteps API
     *
     * @param testCaseId
     * @param validationSteps
     * @return RequestStatus
     */
    public RequestStatus updateValidationStepsHelper(int testCaseId, List<TestCaseValidationStep> validationSteps) {
        // Updates many steps of one test case in a single batch. Screening order is null object,
        // empty name, name not stored, name repeated in the request, then a type or status name
        // sent without a usable ID. The stored-name check comes before the duplicate check, so a
        // repeated unknown name is reported as not found each time.
        RequestStatus requestStatus = new RequestStatus();
        if (testCaseId < 1) {
            requestStatus.setStatusMessage("Invalid testCaseId");
            return requestStatus;
        }
        TestCase testCase = getTestCaseHelper(testCaseId);
        if (testCase == null) {
            requestStatus.setStatusMessage("Invalid testCaseId");
            return requestStatus;
        }
        if (validationSteps == null || validationSteps.isEmpty()) {
            requestStatus.setStatusMessage("ValidationSteps Object is Mandatory");
            return requestStatus;
        }
        Connection con = null;
        PreparedStatement pstm = null;
        CommonDao CommonDao = new CommonDao();
        Timestamp timeStamp = CommonDao.getDateTime();
        HashMap hm = new HashMap();
        List<String> stepNames = new ArrayList<>();
        List invalidStepNemes = new ArrayList();
        List invalidStepObjects = new ArrayList();
        List unknownSteps = new ArrayList();
        List duplicateStepNames = new ArrayList();
        List invalidStepTypeList = new ArrayList();
        List invalidStepStatusList = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.updatestepnamebytestcaseidandvalidationname"));
            // Stored names decide which steps can be updated. A name that is not stored is
            // reported and never inserted.
            List<String> dbStepNamesList = getStepNamesByTestcaseId(Integer.parseInt(testCase.getTestCaseId()));
            for (TestCaseValidationStep validationStep : validationSteps) {
                if (validationStep == null) {
                    invalidStepObjects.add(null);
                } else if (validationStep.getStepName() == null || "".equals(validationStep.getStepName())) {
                    invalidStepNemes.add(validationStep);
                } else if (!dbStepNamesList.contains(validationStep.getStepName())) {
                    unknownSteps.add(validationStep);
                } else if (stepNames.contains(validationStep.getStepName())) {
                    duplicateStepNames.add(validationStep);
                } else {
                    // Type and status are validated by their IDs: a non-empty type name whose ID
                    // is 0 or -1 is rejected, e.g. type "Count" with typeId 0. An empty type name
                    // with ID 0 passes and writes null.
                    if (!"".equals(validationStep.getValidationStepType()) && (validationStep.getValidationStepTypeId() == -1 || validationStep.getValidationStepTypeId() == 0)) {
                        invalidStepTypeList.add(validationStep);
                        continue;
                    }
                    String status = validationStep.getStatus();
                    if (!"".equals(status) && (validationStep.getStatusId() == -1 || validationStep.getStatusId() == 0)) {
                        invalidStepStatusList.add(validationStep);
                        continue;
                    }
                    stepNames.add(validationStep.getStepName());
                    validationStep.setTestCaseId(testCase.getTestCaseId());
                    // Eleven parameters: name, status ID, description, expected and actual
                    // results, type ID, modifier, timestamp, comments, then the test case ID and
                    // the name that select the row.
                    pstm.setString(1, validationStep.getStepName().trim());
                    pstm.setString(2, validationStep.getStatusId() == -1 || validationStep.getStatusId() == 0 ? null : validationStep.getStatusId() + "");
                    pstm.setString(3, validationStep.getDescription());
                    pstm.setString(4, validationStep.getExpectedResult());
                    pstm.setString(5, validationStep.getActualResult());
                    pstm.setString(6, validationStep.getValidationStepTypeId() == -1 || validationStep.getValidationStepTypeId() == 0 ? null : validationStep.getValidationStepTypeId() + "");
                    pstm.setString(7, _testManagerUtil.getUserDetails().getUserId());
                    pstm.setTimestamp(8, timeStamp);
                    pstm.setString(9, validationStep.getComments());
                    pstm.setInt(10, testCaseId);
                    pstm.setString(11, validationStep.getStepName());
                    pstm.addBatch();
                }
            }
            if (invalidStepNemes.size() > 0) {
                hm.put("INVALID_TESTCASE_VALIDATION_STEP_NAME", invalidStepNemes);
            }
            if (invalidStepObjects.size() > 0) {
                hm.put("INVALID_TESTCASE_VALIDATION_OBJECT", invalidStepObjects);
            }
            if (duplicateStepNames.size() > 0) {
                hm.put("DUPLICATE_TESTCASE_VALIDATION_STEP_NAME", duplicateStepNames);
            }
            // Names not stored for this test case are reported under
            // NOT_FOUND_TESTCASE_VALIDATION_STEP_NAMES, alongside the other rejection lists.
            if (unknownSteps.size() > 0) {
                hm.put("NOT_FOUND_TESTCASE_VALIDATION_STEP_NAMES", unknownSteps);
            }
            if (invalidStepTypeList.size() > 0) {
                hm.put("INVALID_TESTCASE_VALIDATION_STEP_TYPE", invalidStepTypeList);
            }
            if (invalidStepStatusList.size() > 0) {
                hm.put("INVALID_TESTCASE_VALIDATION_STEP_STATUS", invalidStepStatusList);
            }
            requestStatus.setUserObject(hm);
            // Success needs at least one batched update; the row counts are not inspected.
            int i[] = pstm.executeBatch();
            if (i.length > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("ValidationSteps Updated Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (SQLException sqlException) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(sqlException.getMessage());
            logger.error(sqlException.getMessage(), sqlException);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Parses the test case JSON, converts the node type string with Node.NodeType.getNodeType and
     * adds through the util, then wraps the serialized status under "Output". A parse or call
     * failure is only logged, so the response is "{}" in JSON or its XML conversion.
     */
    public String addTestCase(int nodeId, String nodeType, String testCaseObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            TestCase testcase = mapper.readValue(testCaseObjJson, TestCase.class);
            RequestStatus req = _testManagerUtil.addTestCase(nodeId, Node.NodeType.getNodeType(nodeType), testcase);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Same wrapper pattern for one step added by node and test case name through the util.
     */
    public String addValidationStep(int nodeId, String nodeType, String testCaseName, String validationStepObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            TestCaseValidationStep validationStep = mapper.readValue(validationStepObjJson, TestCaseValidationStep.class);
            RequestStatus req = _testManagerUtil.addValidationStep(nodeId, Node.NodeType.getNodeType(nodeType), testCaseName, validationStep);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Reads a JSON array into a typed List<TestCaseValidationStep>, using a collection type from
     * the type factory, so each element becomes a bean before the node-based bulk add.
     */
    public String addValidationSteps(int nodeId, String nodeType, String testCaseName, String validationStepsJsonArray, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<TestCaseValidationStep> myObjects = mapper.readValue(validationStepsJsonArray, mapper.getTypeFactory().constructCollectionType(List.class, TestCaseValidationStep.class));
            RequestStatus req = _testManagerUtil.addValidationSteps(nodeId, Node.NodeType.getNodeType(nodeType), testCaseName, myObjects);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Wrapper for adding one step by test case ID through the util.
     */
    public String addValidationStep(int testCaseId, String validationStepObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            TestCaseValidationStep validationStep = mapper.readValue(validationStepObjJson, TestCaseValidationStep.class);
            RequestStatus req = _testManagerUtil.addValidationStep(testCaseId, validationStep);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Wrapper for the bulk add by test case ID. The rejection lists travel inside the status's
     * user object in the output.
     */
    public String addValidationSteps(int testCaseId, String validationStepsJsonArray, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<TestCaseValidationStep> myObjects = mapper.readValue(validationStepsJsonArray, mapper.getTypeFactory().constructCollectionType(List.class, TestCaseValidationStep.class));
            RequestStatus req = _testManagerUtil.addValidationSteps(testCaseId, myObjects);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Wrapper for updateTestCase; the test case ID inside the JSON selects the row to change.
     */
    public String updateTestCase(String testCaseObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            TestCase testcase = mapper.readValue(testCaseObjJson, TestCase.class);
            RequestStatus req = _testManagerUtil.updateTestCase(testcase);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Wrapper for updating one step identified by the validationStepId in its JSON, routed through
     * the util.
     */
    public String updateValidationStep(String validationStepObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            TestCaseValidationStep validationStep = mapper.readValue(validationStepObjJson,
                    TestCaseValidationStep.class);
            RequestStatus req = _testManagerUtil.updateValidationStep(validationStep);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Wrapper for updating steps identified by their own IDs. FAILED_IDS in the output lists the
     * steps refused by permission.
     */
    public String updateValidationSteps(String validationStepsJsonArray, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<TestCaseValidationStep> myObjects = mapper.readValue(validationStepsJsonArray,
                    mapper.getTypeFactory().constructCollectionType(List.class, TestCaseValidationStep.class));
            RequestStatus req = _testManagerUtil.updateValidationSteps(myObjects);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Wrapper for updating steps of one test case located by name.
     */
    public String updateValidationSteps(int testCaseId, String validationStepsJsonArray, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<TestCaseValidationStep> myObjects = mapper.readValue(validationStepsJsonArray,
                    mapper.getTypeFactory().constructCollectionType(List.class, TestCaseValidationStep.class));
            RequestStatus req = _testManagerUtil.updateValidationSteps(testCaseId, myObjects);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Unlike the add and delete wrappers, a failure here puts the exception message under
     * "Output". A null test case serializes as "null", which JSONObject cannot parse, so the
     * output then carries that parse error's message.
     */
    public String getTestCase(int nodeId, String nodeType, String testCaseName, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            TestCase testCase = _testManagerUtil.getTestCase(nodeId, Node.NodeType.getNodeType(nodeType), testCaseName);

            ObjectMapper mapper = new ObjectMapper();
            String result = mapper.writeValueAsString(testCase);

            output.put("Output", new JSONObject(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * List results go under "Output" as a JSONArray. For XML the converted text is wrapped in a
     * <root> element, which the single-object wrappers do not add.
     */
    public String getTestCases(int nodeId, String nodeType, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            List<TestCase> testCaseList = _testManagerUtil.getTestCases(nodeId, Node.NodeType.getNodeType(nodeType));

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(testCaseList);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        } else {
            return output.toString();
        }
    }

    /**
     * Wrapper for reading one test case by ID, with the same error handling as the node-based
     * read.
     */
    public String getTestCase(int testCaseId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            TestCase testCase = _testManagerUtil.getTestCase(testCaseId);

            ObjectMapper mapper = new ObjectMapper();
            String result = mapper.writeValueAsString(testCase);

            output.put("Output", new JSONObject(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Reads one step by node, test case name and step name. A null result yields the parse-error
     * message, as in getTestCase.
     */
    public String getValidationStep(int nodeId, String nodeType, String testCaseName, String validationStepName,
            String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            TestCaseValidationStep testCaseValidationStep = _testManagerUtil.getValidationStep(nodeId,
                    Node.NodeType.getNodeType(nodeType), testCaseName, validationStepName);

            ObjectMapper mapper = new ObjectMapper();
            String result = mapper.writeValueAsString(testCaseValidationStep);

            output.put("Output", new JSONObject(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * List of steps for a named test case. A null list from the helpers serializes as "null",
     * which JSONArray cannot parse, so Output carries that error message.
     */
    public String getValidationSteps(int nodeId, String nodeType, String testCaseName, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            List<TestCaseValidationStep> testCaseValidationStepList = _testManagerUtil.getValidationSteps(nodeId,
                    Node.NodeType.getNodeType(nodeType), testCaseName);

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(testCaseValidationStepList);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        } else {
            return output.toString();
        }
    }

    /**
     * Wrapper for reading one step by test case ID and name.
     */
    public String getValidationStep(int testCaseId, String validationStepName, String outputFormat) {
        JSONObject output = new JSONObject();

        try {
            TestCaseValidationStep testCaseValidationStep = _testManagerUtil.getValidationStep(testCaseId,
                    validationStepName);

            ObjectMapper mapper = new ObjectMapper();
            String result = mapper.writeValueAsString(testCaseValidationStep);

            output.put("Output", new JSONObject(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Steps of one test case by ID, wrapped in <root> for XML like the other list reads.
     */
    public String getValidationSteps(int testCaseId, String outputFormat) {
        JSONObject output = new JSONObject();
        List<TestCaseValidationStep> testCaseValidationStepList = null;
        try {
            testCaseValidationStepList = _testManagerUtil.getValidationSteps(testCaseId);

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(testCaseValidationStepList);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        } else {
            return output.toString();
        }

    }

    /**
     * Reads one step by its own ID through the util's getValidationStepById.
     */
    public String getValidationStepById(int validationStepId, String outputFormat) {
        JSONObject output = new JSONObject();

        try {
            TestCaseValidationStep testCaseValidationStep = _testManagerUtil.getValidationStepById(validationStepId);

            ObjectMapper mapper = new ObjectMapper();
            String result = mapper.writeValueAsString(testCaseValidationStep);

            output.put("Output", new JSONObject(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Wrapper for deleting one test case by ID; an error leaves the output empty.
     */
    public String deleteTestCase(int testCaseId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _testManagerUtil.deleteTestCase(testCaseId);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Parses the ID array as a raw List and deletes through the util. Refused IDs appear as
     * FAILED_IDS inside the serialized status.
     */
    public String deleteTestCases(String testCaseIdsJsonArray, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<Integer> myObjects = mapper.readValue(testCaseIdsJsonArray, new TypeReference<List>() {
            });
            RequestStatus req = _testManagerUtil.deleteTestCases(myObjects);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Wrapper for deleting one named step of a named test case on a node.
     */
    public String deleteValidationStep(int nodeId, String nodeType, String testCaseName, String stepName,
            String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _testManagerUtil.deleteValidationStep(nodeId, Node.NodeType.getNodeType(nodeType),
                    testCaseName, stepName);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Wrapper for deleting several named steps of a named test case on a node.
     */
    public String deleteValidationSteps(int nodeId, String nodeType, String testCaseName, String stepNamesJsonArray,
            String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<String> myObjects = mapper.readValue(stepNamesJsonArray, new TypeReference<List>() {
            });
            RequestStatus req = _testManagerUtil.deleteValidationSteps(nodeId, Node.NodeType.getNodeType(nodeType),
                    testCaseName, myObjects);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Wrapper that deletes every step of the test case.
     */
    public String deleteValidationSteps(int testCaseId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _testManagerUtil.deleteValidationSteps(testCaseId);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Wrapper for deleting one step by test case ID and name.
     */
    public String deleteValidationStep(int testCaseId, String stepName, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _testManagerUtil.deleteValidationStep(testCaseId, stepName);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Wrapper for deleting the listed step names of one test case.
     */
    public String deleteValidationSteps(int testCaseId, String stepNamesJsonArray, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<String> myObjects = mapper.readValue(stepNamesJsonArray, new TypeReference<List>() {
            });
            RequestStatus req = _testManagerUtil.deleteValidationSteps(testCaseId, myObjects);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Wrapper that passes the step ID to the util's deleteValidationStep(int).
     */
    public String deleteValidationStepById(int validationStepId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _testManagerUtil.deleteValidationStep(validationStepId);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Deletes one step by its ID. The owner found through the step's test case chooses the delete
     * key, and an unknown step, whose owner type reads "-1", is refused as an invalid ID.
     */
    public RequestStatus deleteValidationStepById(int validationStepId) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            JSONObject testCaseInfo = this.getObjectDetailsByStepId(validationStepId);
            String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
            String objectId = testCaseInfo.getString("OBJECT_ID");
            String permissionKey = "";
            if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.delete";
            } else {
                requestStatus.setStatusMessage("Invalid validationStepId");
                return requestStatus;
            }
            if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
                return _testManagerUtil.permissionDeniedStatus(permissionKey);
            }
            return this.deleteValidationStepByIdHelper(validationStepId);
        } catch (JSONException ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }

    }

    /**
     * Deletes the row with the deletevalidationstepdtls query, the same one the batch delete uses.
     * An ID below 1 is refused without a query, and a count of 0 reports the ID as not found.
     */
    public RequestStatus deleteValidationStepByIdHelper(int validationStepId) {
        RequestStatus requestStatus = new RequestStatus();
        PreparedStatement pstm = null;
        Connection con = null;

        if (validationStepId < 1) {
            requestStatus.setStatusMessage("Invalid validationStepId");
            return requestStatus;
        }
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletevalidationstepdtls"));
            pstm.setInt(1, validationStepId);
            int rowsDeleted = pstm.executeUpdate();
            if (rowsDeleted > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("ValidationStep Deleted Successfully");
            } else {
                requestStatus.setStatusMessage("Validation StepId not found");
            }
        } catch (Exception exception) {
            logger.error(exception.getMessage(), exception);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(exception.getMessage());
            return requestStatus;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Owner-based read check for one step by ID, followed by the row load. An unknown owner type
     * or a denial throws.
     */
    public TestCaseValidationStep getValidationStepById(int validationStepId) throws Exception {
        JSONObject testCaseInfo = this.getObjectDetailsByStepId(validationStepId);
        String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
        String objectId = testCaseInfo.getString("OBJECT_ID");
        String permissionKey = "";
        if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
            permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
        } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
            permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps";
        } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
            permissionKey = "com.ads.mm.permission.tcm.maptabs.steps";
        } else {
            throw new Exception("invalied type id");
        }
        if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
            throw new Exception(_testManagerUtil.permissionDeniedMessage(permissionKey));
        }
        return this.getValidationStepByIdHelper(validationStepId);
    }

    /**
     * Returns the first row of the step query as a bean with status and type names. Returns null
     * for an ID below 1, no row or a failure.
     */
    public TestCaseValidationStep getValidationStepByIdHelper(int validationStepId) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        TestCaseValidationStep validationStep = null;

        if (validationStepId < 1) {
            return validationStep;
        }

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.getmapvalidationstepdtls"));
            pstm.setInt(1, validationStepId);

            rs = pstm.executeQuery();

            if (rs.next()) {
                validationStep = new TestCaseValidationStep();
                validationStep.setValidationStepId(rs.getInt("STEP_ID"));
                validationStep.setStepName(rs.getString("STEP_NAME"));
                validationStep.setExpectedResult(rs.getString("EXPECTED_RESULT"));
                validationStep.setActualResult(rs.getString("ACTUAL_RESULT"));
                validationStep.setStatus(rs.getString("STATUS_NAME"));
                validationStep.setDescription(rs.getString("DESCRIPTION"));
                validationStep.setValidationStepType(rs.getString("VALIDATION_TYPE_NAME"));
                validationStep.setComments(rs.getString("TEST_STEP_COMMENTS"));
                validationStep.setCreatedBy(rs.getString("CREATED_BY"));
                validationStep.setCreatedDate(rs.getString("CREATED_DATE"));
                validationStep.setModifiedBy(rs.getString("MODIFIED_BY"));
                validationStep.setModifiedDate(rs.getString("MODIFIED_DATE"));
                validationStep.setTestCaseId(rs.getString("TESTCASE_ID"));
            }

        } catch (Exception exception) {
            logger.error("Exception Occured in loading the validation step details", exception);
            return validationStep;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return validationStep;
    }
    
    /**
     * Keeps only the IDs whose owner grants the read key and loads them with getTestCasesByIds.
     * Refused IDs and failed owner lookups are dropped without being reported, so the result can
     * be shorter than the request.
     */
    public List<TestCase> getTestCases(List<Integer> testCaseIds) {

        String objectTypeId = "-1", objectId = "-1", permissionKey = "";
        List validTestCaseIds = new ArrayList();
        for (int testCaseId : testCaseIds) {
            try {
                JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
                objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
                objectId = testCaseInfo.getString("OBJECT_ID");
                if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                    permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
                } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                    permissionKey = "com.ads.mm.permission.tcm.listtestcases";
                } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                    permissionKey = "com.ads.mm.permission.tcm.maptabs.testspecification";
                }
                
                if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
                    validTestCaseIds.add(testCaseId);
                }
            } catch (JSONException ex) {
                LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            }

            
        }
        return getTestCasesByIds(validTestCaseIds);
    }

    /**
     * Loads the test cases whose IDs are joined into one comma-separated string, e.g. [3, 8] bound
     * as "3,8", to the single parameter of the gettestcasesbyids query. Failures are logged, and
     * whatever was read is returned.
     */
    public List<TestCase> getTestCasesByIds(List<Integer> testCaseIds) {
        
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        TestCase testCasesVo = null;
        List<TestCase> testCasesList = new ArrayList<TestCase>();

        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.ads.api.util.tm.helper.gettestcasesbyids");
            pstm = con.prepareStatement(query);
            pstm.setString(1, StringUtils.join(testCaseIds.iterator(), ","));
            rs = pstm.executeQuery();
            while (rs.next()) {
                testCasesVo = new TestCase();
                testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
                testCasesVo.setExternalTestcaseId(rs.getString("EXTERNAL_TESTCASE_ID"));
                testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
                testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
                testCasesVo.setStatusName(rs.getString("STATUS_NAME"));
                testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
                testCasesVo.setPriorityName(rs.getString("PRIORITY_NAME"));
                testCasesVo.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
                testCasesVo.setDescription(rs.getString("DESCRIPTION"));
                testCasesVo.setExpectedResult(rs.getString("EXPECTED_RESULT"));
                testCasesVo.setActualResult(rs.getString("ACTUAL_RESULT"));
                testCasesVo.setTestCaseComments(rs.getString("TEST_COMMENTS"));
                testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
                testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
                testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
                testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
                
                // The Y/N columns for extendable and approved become "true" or "false" strings.
                if ("Y".equalsIgnoreCase(rs.getString("EXTENDABLE"))) {
                    testCasesVo.setExtendable("true");
                } else {
                    testCasesVo.setExtendable("false");
                }
                if ("Y".equalsIgnoreCase(rs.getString("APPROVED"))) {
                    testCasesVo.setApproved("true");
                } else {
                    testCasesVo.setApproved("false");
                }
                testCasesList.add(testCasesVo);
            }
        } catch (Exception sqlException) {
            logger.error("Exception occured in Method:getTestCasesByIds with testCaseIds:"+testCaseIds,sqlException);
        }
        finally{
            ADSConnectionPool.release(rs, pstm, con);
        }
        return testCasesList;
    }
    
    /**
     * Bulk read by IDs. The raw List from Jackson is passed on, unchecked, as integers.
     */
    public String getTestCases(String testCaseIdsJsonArray, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<Integer> myObjects = (List) mapper.readValue(testCaseIdsJsonArray, new TypeReference<List>() {
            });
            List<TestCase> testCaseList = _testManagerUtil.getTestCases(myObjects);
            String opJSON = mapper.writeValueAsString(testCaseList);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return ("<root>" + xmlString + "</root>");
        }
        
        return output.toString();
    }

    /**
     * Locates the step's owner through its ID, checks the step edit key for that type, then
     * updates with updateValidationStepById. An unknown step is refused as invalid.
     */
    public RequestStatus updateValidationStep(TestCaseValidationStep validationStep) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            JSONObject testCaseInfo = getObjectDetailsByStepId(validationStep.getValidationStepId());
            String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
            String objectId = testCaseInfo.getString("OBJECT_ID");

            String permissionKey = "";
            if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.edit";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.edit";
            } else {
                requestStatus.setStatusMessage("Invalid validationStepId");
                return requestStatus;
            }

            if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
                return updateValidationStepById(validationStep);
            } else {
                return _testManagerUtil.permissionDeniedStatus(permissionKey);
            }
        } catch (JSONException ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
    }
    
    /**
     * Updates one step by ID after rejecting an ID below 1, an empty name, or a name that
     * isValidationStepNameExist reports as taken. Status and type go in as IDs, with 0 or -1
     * written as null.
     */
    public RequestStatus updateValidationStepById(TestCaseValidationStep validationStep) {
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        PreparedStatement pstm = null;
        CommonDao commonDao = new CommonDao();
        java.sql.Timestamp timeStamp = commonDao.getDateTime();

        if (validationStep.getValidationStepId() < 1) {
            requestStatus.setStatusMessage("Invalid ValidationStepId");
            return requestStatus;
        }
        if (validationStep.getStepName() == null || "".equals(validationStep.getStepName())) {
            requestStatus.setStatusMessage("Invalid StepName");
            return requestStatus;
        } else if (isValidationStepNameExist(validationStep.getValidationStepId(), validationStep.getStepName())) {
            requestStatus.setStatusMessage("Validation StepName already exist");
            return requestStatus;
        }
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.updatestepnamebystepid"));
            pstm.setString(1, validationStep.getStepName().trim());
            pstm.setString(2, (validationStep.getStatusId() != -1 && validationStep.getStatusId() != 0) ? (validationStep.getStatusId() + "") : null);
            pstm.setString(3, validationStep.getDescription());
            pstm.setString(4, validationStep.getExpectedResult());
            pstm.setString(5, validationStep.getActualResult());
            pstm.setString(6, (validationStep.getValidationStepTypeId() != -1 && validationStep.getValidationStepTypeId() != 0) ? (validationStep.getValidationStepTypeId() + "") : null);
            pstm.setString(7, _testManagerUtil.getUserDetails().getUserId());
            pstm.setTimestamp(8, timeStamp);
            pstm.setString(9, validationStep.getComments());
            pstm.setString(10, (validationStep.getValidationStepId() + ""));

            // Zero updated rows means the step ID was not found, and no workflow status is
            // touched.
            int i = pstm.executeUpdate();
            if (i > 0) {
                ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
                TestCasesVo tcVo = projTestcasesHelper.getTestStepObjectDetails(validationStep.getValidationStepId());
                // A changed step resets the workflow status of its owning mapping or table
                if (tcVo != null && (tcVo.getObjectTypeId().equals(AMMObjectTypes.MM_MAPPING_ID) || tcVo.getObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID))) {
                    WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
                    nodeHelper.deleteWorkFlowStatus(ApplicationUtil.parseInt(tcVo.getObjectId()), ApplicationUtil.parseInt(tcVo.getObjectTypeId()), WorkflowNode.ActionPerformed.UPDATED, con, true);
                }
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("ValidationStep updated Successfully");
            } else {
                requestStatus.setStatusMessage("ValidationStepId not found");
            }

        } catch (Exception exception) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(exception.getMessage());
            logger.error("Exception Occured in updationg validationStep", exception);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Per-step edit check by owner, then one batched update of the permitted steps. Refused steps
     * and failed lookups go into FAILED_IDS, keyed by step ID. When that map is present, it
     * replaces the rejection lists that updateValidationStepsByIds always attaches.
     */
    public RequestStatus updateValidationSteps(List<TestCaseValidationStep> validationSteps) {
        String objectTypeId = "-1", objectId = "-1", permissionKey = "";
        List<TestCaseValidationStep> filteredValidationSteps = new ArrayList<TestCaseValidationStep>();
        Map invalidIds = new HashMap();
        for (TestCaseValidationStep testCaseValidationStep : validationSteps) {
            try {
                JSONObject objectDetails = getObjectDetailsByStepId(testCaseValidationStep.getValidationStepId());
                objectTypeId = objectDetails.getString("OBJECT_TYPE_ID");
                objectId = objectDetails.getString("OBJECT_ID");

                if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                    permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
                } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                    permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.edit";
                } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                    permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.edit";
                }
                if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
                    filteredValidationSteps.add(testCaseValidationStep);
                } else {
                    invalidIds.put(testCaseValidationStep.getValidationStepId(), _testManagerUtil.permissionDeniedMessage(permissionKey));
                }
            } catch (Exception ex) {
                LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
                invalidIds.put(testCaseValidationStep.getValidationStepId(), ex.getMessage());
            }
        }

        RequestStatus requestStatus = updateValidationStepsByIds(filteredValidationSteps);
        if (!invalidIds.isEmpty()) {
            HashMap userObjMap = new HashMap();
            userObjMap.put("FAILED_IDS", invalidIds);
            requestStatus.setUserObject(userObjMap);
        }
        return requestStatus;
    }

    /**
     * Batch update by step ID. Each step is screened for a null object, an empty name, and a type
     * or status name sent without a usable ID. The rest are batched, and their IDs are kept so
     * their owners can be found after the batch.
     */
    public RequestStatus updateValidationStepsByIds(List<TestCaseValidationStep> validationSteps) {
        RequestStatus requestStatus = new RequestStatus();
        if (validationSteps == null||validationSteps.isEmpty()) {
            requestStatus.setStatusMessage("ValidationSteps Object is Mandatory");
            return requestStatus;
        }
        Connection con = null;
        PreparedStatement pstm = null;
        CommonDao commonDao = new CommonDao();
        java.sql.Timestamp timeStamp = commonDao.getDateTime();
        
        HashMap hm = new HashMap();
        List invalidStepNemes = new ArrayList();
        List invalidStepObjects = new ArrayList();
        List invalidStepTypeList = new ArrayList();
        List invalidStepStatusList = new ArrayList();
        
        try {
            List<Integer> stepIds = new ArrayList<>(validationSteps.size());
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.updatestepbyid"));
            for (TestCaseValidationStep validationStep : validationSteps) {
                if (validationStep != null) {
                    // A step that fails a check is skipped with continue and never reaches the
                    // batch or stepIds.
                    if (validationStep.getStepName() == null || "".equals(validationStep.getStepName())) {
                        invalidStepNemes.add(validationStep);
                        continue;
                    }
                    if (!"".equals(validationStep.getValidationStepType()) && (validationStep.getValidationStepTypeId() == -1 || validationStep.getValidationStepTypeId() == 0)) {
                        invalidStepTypeList.add(validationStep);
                        continue;
                    }
                    
                    String status = validationStep.getStatus();
                    if (!"".equals(status) && (validationStep.getStatusId() == -1 || validationStep.getStatusId() == 0)) {
                        invalidStepStatusList.add(validationStep);
                        continue;
                    }
                    
                    // Ten parameters: name, status ID, description, expected and actual results,
                    // type ID, modifier, timestamp, comments, then the step ID.
                    pstm.setString(1, validationStep.getStepName().trim());
                    pstm.setString(2, (validationStep.getStatusId() != -1 && validationStep.getStatusId() != 0) ? (validationStep.getStatusId() + "") : null);
                    pstm.setString(3, validationStep.getDescription());
                    pstm.setString(4, validationStep.getExpectedResult());
                    pstm.setString(5, validationStep.getActualResult());
                    pstm.setString(6, (validationStep.getValidationStepTypeId() != -1 && validationStep.getValidationStepTypeId() != 0) ? (validationStep.getValidationStepTypeId() + "") : null);
                    pstm.setString(7, _testManagerUtil.getUserDetails().getUserId());
                    pstm.setTimestamp(8, timeStamp);
                    pstm.setString(9, validationStep.getComments());
                    pstm.setInt(10, validationStep.getValidationStepId());
                    pstm.addBatch();
                    // stepIds follows the batch order and feeds the owner lookup after the batch.
                    stepIds.add(validationStep.getValidationStepId());
                } else {
                    invalidStepObjects.add(null);
                }
            }

            if (invalidStepNemes.size() > 0) {
            	hm.put("INVALID_TESTCASE_VALIDATION_STEP_NAME", invalidStepNemes);
            }
            if(invalidStepObjects.size() > 0){
            	hm.put("INVALID_TESTCASE_VALIDATION_OBJECT", invalidStepObjects);
            }
            if(invalidStepTypeList.size() > 0){
            	hm.put("INVALID_TESTCASE_VALIDATION_STEP_TYPE", invalidStepTypeList);
            }
            if(invalidStepStatusList.size() > 0){
            	hm.put("INVALID_TESTCASE_VALIDATION_STEP_STATUS", invalidStepStatusList);
            }
            requestStatus.setUserObject(hm);
            // At least one batched update counts as success, after which workflow statuses are
            // reset for the owners of the updated steps.
            int[] i = pstm.executeBatch();
            if (i.length > 0) {
                ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
                List<TestCasesVo> tcVos = projTestcasesHelper.getTestStepObjectDetails(stepIds);
                // Group the owning mappings and tables by object type to reset their workflow status
                if (tcVos != null  && !tcVos.isEmpty()) {
                    // Example: steps owned by mappings 5 and 7 and by table 9 give two entries,
                    // the mapping type with [5, 7] and the table type with [9].
                    // deleteWorkFlowStatus then runs once per type with all its object IDs.
                    Map<String, List<Integer>> gropedObjs = new HashMap<>();
                    tcVos.stream().forEach(tcVo -> {
                        if (tcVo.getObjectTypeId().equals(AMMObjectTypes.MM_MAPPING_ID) || tcVo.getObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID)) {
                            if (gropedObjs.containsKey(tcVo.getObjectTypeId())) {
                                gropedObjs.get(tcVo.getObjectTypeId()).add(ApplicationUtil.parseInt(tcVo.getObjectId()));
                            } else {
                                gropedObjs.put(tcVo.getObjectTypeId(), new ArrayList<>(Arrays.asList(ApplicationUtil.parseInt(tcVo.getObjectId()))));
                            }
                        }
                    });
                     if (!gropedObjs.isEmpty()) {
                         WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
                         gropedObjs.forEach((objectType, objectIds) -> {
                             nodeHelper.deleteWorkFlowStatus(objectIds, ApplicationUtil.parseInt(objectType), WorkflowNode.ActionPerformed.UPDATED);
                         });
                     }
                }
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("ValidationSteps Updated Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (SQLException sqlException) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(sqlException.getMessage());
            logger.error(sqlException.getMessage(),sqlException);
            return requestStatus;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return requestStatus;
    }

    /**
     * Binds the test case ID twice and the name to the istestcasenameexist query, and reports
     * whether any row came back. A SQL failure is logged and gives false, so updateTestCase then
     * goes on.
     */
    public boolean isTestCaseNameExist(int testCaseId, String testCaseName) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean result = false;
        try {
            con = ADSConnectionPool.getConnection();
            int pos = 0;
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.istestcasenameexist"));
            pstm.setInt(++pos, testCaseId);
            pstm.setInt(++pos, testCaseId);
            pstm.setString(++pos, testCaseName);
            rs = pstm.executeQuery();
            if (rs.next()) {
                result = true;
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in isTestCaseNameExist testCaseId" + testCaseId + "testCaseName" + testCaseName), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return result;
    }

    /**
     * Same pattern for step names: the step ID twice, then the name. Any row means the name is
     * reported as taken.
     */
    public boolean isValidationStepNameExist(int valStepId, String valStepName) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean result = false;
        try {
            con = ADSConnectionPool.getConnection();
            int pos = 0;
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.isvalidationstepnameexist"));
            pstm.setInt(++pos, valStepId);
            pstm.setInt(++pos, valStepId);
            pstm.setString(++pos, valStepName);
            rs = pstm.executeQuery();
            if (rs.next()) {
                result = true;
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in isValidationStepNameExist testCaseId" + valStepId + "testCaseName" + valStepName), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return result;
    }

    /**
     * Finds the test case and its owning object for a step by joining TCM_TESTCASE_STEP to
     * TCM_OBJECT_TESTCASE on TESTCASE_ID. All three values default to "-1" when the step is
     * unknown, and only the first row is read. On a query failure the object is returned without
     * keys, so callers' getString throws JSONException.
     */
    public JSONObject getObjectDetailsByStepId(int validationStepId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        JSONObject resultObject = new JSONObject();
        try {
            con = ADSConnectionPool.getConnection();
            // The query text is inline here rather than read from QueryReader, and the step ID is
            // its only parameter.
            pstm = con.prepareStatement("SELECT TOT.OBJECT_ID, TOT.OBJECT_TYPE_ID, TOT.TESTCASE_ID, TTS.STEP_ID FROM TCM_TESTCASE_STEP TTS JOIN TCM_OBJECT_TESTCASE TOT ON TOT.TESTCASE_ID = TTS.TESTCASE_ID WHERE TTS.STEP_ID = ?");
            pstm.setInt(1, validationStepId);
            rs = pstm.executeQuery();
            String objectId = "-1", objectTypeId = "-1", testCaseId = "-1";
            if (rs.next()) {
                objectTypeId = rs.getString("OBJECT_TYPE_ID");
                objectId = rs.getString("OBJECT_ID");
                testCaseId = rs.getString("TESTCASE_ID");
            }
            resultObject.put("OBJECT_TYPE_ID", objectTypeId);
            resultObject.put("OBJECT_ID", objectId);
            resultObject.put("TESTCASE_ID", testCaseId);
        } catch (Exception exception) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in isValidationStepNameExist"), exception);

        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return resultObject;
    }

}
