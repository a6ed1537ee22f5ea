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

public class TestManagerUtilHelper {


	private TestManagerUtil _testManagerUtil;

	private static final Logger logger = LogManager.getLogger(TestManagerUtilHelper.class.getName());

	public TestManagerUtilHelper(TestManagerUtil _testManagerUtil){
		this._testManagerUtil = _testManagerUtil;
	}

	/**
	 * Exports the test case template workbook to the given output path.
	 * @return an empty string
	 */
	public String exportTemplate(String testLevel, String outputPath) {
		StringBuffer sb = new StringBuffer();
		String testCaseHeaders = "";
		String testStepsHeaders = "";
		String masterReferenceSheetHeaders = "";
		Map<String,Integer> testCaseComboRowIndex = new LinkedHashMap<String,Integer>();
		Map<String,Integer> testStepComboRowIndex = new LinkedHashMap<String,Integer>();
		Map<String,String[]> testCaseStepsComboValues = new LinkedHashMap<String,String[]>();
		Map<String,Integer> masterRefColIndWithColHdr = new LinkedHashMap<String,Integer>();
		ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
		// Any other test level leaves the prefix empty, so the name becomes "_Testcases_Template".
		// The name is built but not used for the output path.
		if(testLevel.equalsIgnoreCase("project")) {
			sb.append("Project");
		} else if(testLevel.equalsIgnoreCase("table")) {
			sb.append("Table");
		} else if (testLevel.equalsIgnoreCase("mapping")) {
			sb.append("Mapping");
		}

		sb.append("_Testcases_Template");

		Workbook tsWorkbook = new XSSFWorkbook();
		CellStyle cs1 = tsWorkbook.createCellStyle();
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
		}
		else if (testLevel.equalsIgnoreCase("mapping")) {
			testCaseHeaders = "Test Case Name,Test Case Label,Type of Testing,Priority,Status,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,Extendable,";
			testStepsHeaders = "Test Case Name,Validation Step Name,Validation Type,Status,Description,Expected Result,Actual Result,Test Step Comments,";
		}

		masterReferenceSheetHeaders = "Type of Testing,Validation Type,Priority,Status";

		// A trailing comma adds no empty element because split drops trailing empty strings. For
		// an unrecognised test level the header string stays empty and the sheet gets one blank
		// header cell.
		List<String> testCaseHeadersList = new ArrayList<String>(Arrays.asList(testCaseHeaders.split(",")));
		List<String> testStepsHeadersList = new ArrayList<String>(Arrays.asList(testStepsHeaders.split(",")));
		List<String> masterReferenceHeadersList = new ArrayList<String>(Arrays.asList(masterReferenceSheetHeaders.split(",")));

		Map<String,List<String>> masterReferenceMap = projectTestCasesHelper.exportMasterReferenceValuesForExcel();

		// Add Test Cases header Row
		Row headerRow = testCasesheet.createRow(0);
		Cell headerCell = null;
		CellStyle tcRefStyle = null;
		for(int j = 0; j<testCaseHeadersList.size(); j++) {
			headerCell = headerRow.createCell((short)j);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue(testCaseHeadersList.get(j));
			// Only headers also named on the Master Reference sheet get the reference style, and
			// their column index is recorded for the drop-down validation that follows.
			if(masterReferenceHeadersList.contains(testCaseHeadersList.get(j))) {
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
			// Every key returned by the master reference export must match one of the four Master
			// Reference headers, or unboxing the missing index throws a NullPointerException.
			int colCount = masterReferenceHeaderRowIndeses.get(refKey.getKey());
			int rowCount = 0;
			int comboIndex = 0;
			mRefValStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, refKey.getKey(), false);
			String[] comboValues = new String[refKey.getValue().size()];
			// Values for each key fill rows from 1 downward in that key's own column; rows made by
			// an earlier key are reused, so keys with lists of different lengths share rows.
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
			// A Test Cases header that matches a Master Reference header but has no entry in the
			// exported reference values makes this lookup null and throws.
			cellName = CellReference.convertNumToColString(masterRefColIndWithColHdr.get(refComboValKey.getKey()));
			// The list range starts at row 2 because row 1 of the Master Reference sheet holds the
			// headers. With three values in column B the formula is ='Master Reference'!B$2:B$4.
			dvFormulae = "='Master Reference'!"+cellName+"$2:"+cellName+"$"+(testCaseStepsComboValues.get(refComboValKey.getKey()).length+1);
			testCaseSheetConstraint = testCaseDataValHelper.createFormulaListConstraint(dvFormulae);
			// Drop-downs cover rows 1 to 5000 (zero-based), so rows beyond 5001 in the spreadsheet
			// get no list.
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
		try {
			File outputFile = new File(outputPath);
			// A path with no parent directory makes getParentFile return null here.
			if(!outputFile.exists()) {
				// mkdirs returns false when the parent already exists, and in that case the
				// short-circuit skips createNewFile. The FileOutputStream below creates the file
				// anyway when the directory is there.
				if(!outputFile.getParentFile().mkdirs() || !outputFile.createNewFile()) {
					logger.debug("Failed to create directory/file");
				}
			}
			FileOutputStream fos = new FileOutputStream(outputFile);
			tsWorkbook.write(fos);
			FileInputStream excelFileInputStream = new FileInputStream(outputPath);
			int length = 0;
			ApplicationUtil.closeInputStream(excelFileInputStream);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// The result is always empty, even when writing fails, because exceptions are only logged.
		return "";
	}

	public String convertToOutput(String key, String value, String outputFormat) {
		ExtendedProperty ep = new ExtendedProperty();
		ep.addProperty(key, value);
		// Any format other than "xml", case-insensitive, returns JSON.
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
		RequestStatus requestStatus = new RequestStatus();
		String testDocType			 = testCaseDocVo.getTestDocType();
		String testDocIntededUseDescr = testCaseDocVo.getTestDocIntededUseDescr();
		String testDocOwner = testCaseDocVo.getTestDocOwner();
		String approvalTime = testCaseDocVo.getTestDocApprovalDate();
		String approvalReqdFlag = testCaseDocVo.getApprovalFlag();
		// Only "1" means approval is required and is stored as "Y"; anything else, including null,
		// is stored as "N". The checks below still read the original flag value, not the stored
		// one.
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
		// A status other than "Approved" clears the approver and approval date. A null status
		// throws here.
		if(!documentStatus.equalsIgnoreCase("Approved")) {
			testCaseDocVo.setApprovedBy("");
			testCaseDocVo.setTestDocApprovalDate(null);
		}
		// This compares the raw flag with "N", so the clearing happens only when the caller passed
		// "N" itself, not "0" or null; a null flag throws.
		if(approvalReqdFlag.equalsIgnoreCase("N")) {
			testCaseDocVo.setApprovedBy("");
			testCaseDocVo.setTestDocApprovalDate(null);
			testCaseDocVo.setDocumentStatus("");
		}
		if(testDocIntededUseDescr==null) {
			testCaseDocVo.setTestDocIntededUseDescr("");
		}
		if(testDocOwner==null) {
			testCaseDocVo.setTestDocOwner("");
		}
		// Null approver and date become empty strings, but a date cleared to null above stays null
		// because only the value read at the start is checked.
		if(approvedBy==null) {
			approvedBy = "";
			testCaseDocVo.setApprovedBy(approvedBy);
		}
		if(approvalTime==null) {
			approvalTime = "";
			testCaseDocVo.setTestDocApprovalDate(approvalTime);
		}
		MappingHelper mappingHelper = new MappingHelper();
		if(testDocType.equalsIgnoreCase("project") || testDocType.equalsIgnoreCase("mapping")){
			// "-1" and the empty string both mean no id, so the project name stays empty and the
			// path below loses that directory level.
			if(projId!=null && !projId.equals("-1") && !projId.equals("")) {
				projectName = mappingHelper.getProjName(projId);
			}
			if(mapId!=null && !mapId.equals("-1") && !mapId.equals("")) {
			}
		}

		if(autoCaseId!=null && !autoCaseId.equals("-1") && !autoCaseId.equals("")) {
			testCaseName = projectTestCasesHelper.getTestCaseName(autoCaseId);
		}
		// Only the part after the last backslash is kept, and File.getName then drops anything
		// before the last platform separator, so a client path such as "C:\docs\plan.xlsx" becomes
		// "plan.xlsx".
		String fileName = new File(filePath.substring(filePath.lastIndexOf("\\")+1)).getName();
		File desFile =  null;
		File projectsDir = new File(ApplicationUtil.APPLICATION_TEMP_PATH+"Projects");
		// Table-level documents share one folder with no project or test case level, so a file
		// with the same name replaces the earlier one.
		if (testDocType.equalsIgnoreCase("table")) {
			try {
				desFile = new File(ApplicationUtil.APPLICATION_TEMP_PATH+"Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS" +
						ApplicationUtil.AMM_FILE_SEPERATOR + fileName);
				// The check runs before any directory or file is made. If it fails, desFile is
				// null and no attachment path is set, but the DAO call still goes ahead.
				if(!isInsideFolder(projectsDir, desFile)) {
					desFile = null;
					throw new IOException("Document path is outside the projects folder");
				}
				if(!desFile.getParentFile().exists()) {
					if(!desFile.getParentFile().mkdirs()) {
						logger.debug("Failed to create directory");
					}
				}
				// Any existing file is deleted and recreated before copyFile overwrites it.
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
				logger.error(e.getMessage(),e);
			}
		}
		else if (testDocType.equalsIgnoreCase("project") || testDocType.equalsIgnoreCase("mapping")) {
			try {
				// An empty project or test case name collapses that path level, so the document
				// lands one folder higher.
				desFile = new File(ApplicationUtil.APPLICATION_TEMP_PATH+"Projects" + ApplicationUtil.AMM_FILE_SEPERATOR  + projectName + ApplicationUtil.AMM_FILE_SEPERATOR +
			          "TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseName + ApplicationUtil.AMM_FILE_SEPERATOR + fileName);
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
			}
		}

		if(desFile!=null) {
			testCaseDocVo.setAttachDoc(desFile.getAbsolutePath());
		}

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			requestStatus = testCasesDAO.addTestCaseDoc(testCaseDocVo, testDocType);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return requestStatus;
	}

	private static boolean isInsideFolder(File baseDir, File file) throws IOException {
		// The trailing separator stops a sibling folder that shares the prefix from passing, for
		// example "Projects2" against "Projects". Canonical paths resolve ".." and symbolic links
		// before the comparison, so a file name such as "..\x" cannot leave the folder.
		String basePath = baseDir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}


	/**
	 * Project id comes first, then project name, then map id; only the first non-empty one is
	 * used.
	 */
	public RequestStatus addTestCase(TestCase testCase) {
		if((testCase.getProjectId() != null) && (!testCase.getProjectId().equals(""))) {
			return addTestCaseByProjectId(testCase);
		} else if((testCase.getProjectName() != null) && (!testCase.getProjectName().equals(""))) {
			return addTestCaseByProjectName(testCase);
		} else if((testCase.getMapId() != null) && (!testCase.getMapId().equals(""))) {
			return addTestCaseByMapId(testCase);
		} else {
			RequestStatus requestStatus = new RequestStatus();
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Either ProjectId or ProjectName or MapId are Mandatory");
			return requestStatus;
		}
	}

}
