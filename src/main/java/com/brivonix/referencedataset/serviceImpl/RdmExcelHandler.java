/*
 * Reads the first sheet of an Excel workbook into rows keyed by header text, and writes
 * validation-rule workbooks. The loading constructor fills the shared wb field. getSheetDataAsList
 * then uses getColumnHeader and getRowAsList to turn every row after the header into a
 * LinkedHashMap. Both export methods replace wb with a new XSSF workbook, so later reads on the
 * same handler see the generated sheet rather than the loaded file. The four test-case methods
 * work on a Sheet passed in and turn the fixed cell positions of matching rows into TestCasesVo
 * objects. getSheetDataAsList, both exports and the test-case methods log any exception and return
 * whatever they had built up to that point.
 */
package com.brivonix.referencedataset.serviceImpl;

import com.ads.forms.TestCasesForm;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RdmExcelHandler {
	

	private String excelFilePath;
	/**
	 * Workbook shared by every instance method: set by the loading constructor and replaced by
	 * each export.
	 */
	private Workbook wb;
	private static Logger log = LogManager
			.getLogger(RdmExcelHandler.class);
	private POIFSFileSystem fs;
	/**
	 * Open only while the constructor builds the workbook, then closed in its finally block.
	 */
	private InputStream is;


	/**
	 * Column titles for exportValidationRulesToExcel. populateSheet expects exactly seven entries
	 * in this order, because a length of 7 is what makes its first column the rule name.
	 */
	private static String[] validationRuleHeaderString = { "RDM_VAL_RULE_NAME", "RDM_VAL_RULE_DESC", "RDM_VALIDATION_RULE", "CREATED_BY","CREATED_DATE","MODIFIED_BY","MODIFIED_DATE"};
	
	/**
	 * Leaves wb null until an export runs. A read before that throws inside getSheetDataAsList,
	 * which logs it and returns an empty list.
	 */
	public RdmExcelHandler() {
	}

	/**
	 * Loads the whole workbook from the given path at construction time. IOException is logged and
	 * rethrown. InvalidFormatException is not caught, so it reaches the caller unlogged.
	 */
	public RdmExcelHandler(String excelFilePath) throws InvalidFormatException, IOException{
		try{
			this.excelFilePath = excelFilePath;
			this.is = new FileInputStream(new SaferFile(excelFilePath));
			// If the file cannot be opened or read the error is logged and thrown on.
			this.wb = WorkbookFactory.create(is);     
		}catch (IOException ioe) {
			log.error(ioe);			
			throw ioe;
		}finally {
			// The stream is closed whether or not loading succeeded. A failure to close is only
			// logged, so it cannot replace the result or the original exception.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					log.error(e);
				}
			}
		}
	}

	/**
	 * Returns one map per data row, with keys taken from row 0 in header order. A header with no
	 * matching cell maps to "". Cells beyond the header count are dropped. If two headers share a
	 * name, the later cell's value overwrites the earlier one under a single key.
	 */
	public ArrayList<LinkedHashMap<String, String>> getSheetDataAsList(){     
		ArrayList <LinkedHashMap<String, String>> dataList = new ArrayList<LinkedHashMap<String, String>>();
		try{
			ArrayList<String> headerList =  this.getColumnHeader();
			Sheet workSheet = this.wb.getSheetAt(0);
			// The header was read from the sheet before this call, but the rows are iterated from
			// the sheet that ApplicationUtil.removeEmptyRows returns.
			workSheet = ApplicationUtil.removeEmptyRows(workSheet);
			Iterator<Row> rowIterator = workSheet.rowIterator();
			int i = 0;
			while (rowIterator.hasNext())
			{
				LinkedHashMap<String, String> dataTable = new LinkedHashMap<String, String>();
				Row row = rowIterator.next();
				// The first row the iterator yields is treated as the header and skipped. Only
				// rows after it become maps.
				if(!(i == 0)){
					ArrayList<String> rowData = this.getRowAsList(row);
					int index = 0;
					int k = 0;
					// Example: headers [NAME, DESC, RULE] and row cells [r1] give {NAME=r1,
					// DESC="", RULE=""}.
					while (k < headerList.size()) {
						String header = headerList.get(k);
						if(index<rowData.size()){
							dataTable.put(header, rowData.get(index));
						} else{
							dataTable.put(header, "");
						}
						index++;
						k++;
					}
					dataList.add(dataTable);
				}
				i++;
			}
		} catch (Exception e){
			// Failures are logged at debug level only, and the rows collected before the failure
			// are still returned.
			log.debug("Exception Occured ",e);
		}
		return dataList;  
	}
	/**
	 * Reads row 0 of the first sheet as the header list. An absent row 0 gives an empty list, so
	 * getSheetDataAsList then yields an empty map for every data row.
	 */
	private ArrayList<String> getColumnHeader() throws Exception{
		Sheet workSheet = this.wb.getSheetAt(0);
		if(workSheet==null){
			throw new Exception("There is no sheets in Excel File.");
		}
		Row row = workSheet.getRow(0);
		if(row==null){
			return new ArrayList<String>();
		}
		return this.getRowAsList(row);
	}

	/**
	 * Converts every cell position up to the row's last cell into text, so the list index equals
	 * the column index.
	 */
	private ArrayList<String> getRowAsList(Row row){
		ArrayList<String> rowAsList = new ArrayList<String>();
		try{
			int c = 0;
			// getLastCellNum is one past the last cell index and is -1 for a row with no cells, in
			// which case the loop does not run. A null cell inside the range becomes "", which
			// keeps later values in their columns.
			while (c < row.getLastCellNum()) {
				Cell cell;
				cell = row.getCell(c);
				if (cell == null || cell.toString()==null) {
					rowAsList.add("");
				} else {
					if (cell.getCellType() == CellType.NUMERIC) {
						// Date-formatted numeric cells are written with the pattern yyyy-MM-dd
						// H:m:s, which has unpadded time parts. For example, 9:05:03 on a date
						// becomes "…-… 9:5:3".
						if(HSSFDateUtil.isCellDateFormatted(cell)){
							SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd H:m:s");
							rowAsList.add(dateFormatter.format(cell.getDateCellValue()));
						}else{
							// Other numbers are cast to int, which drops the fraction: 12.7
							// becomes "12". Values above Integer.MAX_VALUE saturate, so 3000000000
							// becomes "2147483647".
							rowAsList.add(""+(int)cell.getNumericCellValue());
						}

					}else{
						rowAsList.add(cell.toString().trim());
					}   
				}
				c++;
			}
		} catch (Exception e){
			// A failure part way through is logged, and the cells read so far are returned, which
			// makes the list shorter than the row.
			log.error("Exception occured in method : getRowAsList: ",e);
		}
		return rowAsList;
	}

	/**
	 * Returns the text after the last dot, for example "rules.xlsx" gives "xlsx". With no dot,
	 * lastIndexOf returns -1, so substring(0) returns the whole name.
	 */
	private static String getFileExtension(String fname2) {
		String fileName = fname2;
		String ext = "";
		int mid = fileName.lastIndexOf(".");
		ext = fileName.substring(mid + 1, fileName.length());
		return ext;
	}

	/**
	 * Counts the cell positions of row 0, blank gaps included. Unlike getSheetDataAsList, it
	 * throws rather than logging.
	 */
	public int getHeaderSize() throws Exception {
		return this.getColumnHeader().size();
	}

	/**
	 * Builds a four-column sheet from maps shaped like getSheetDataAsList output. The maps are
	 * read by the keys RDM_VAL_RULE_NAME, RDM_VAL_RULE_DESC, RDM_VALIDATION_RULE and
	 * RDM_VAL_RULE_RESULT.
	 */
	public Workbook exportValidationExcelResult(List<LinkedHashMap<String, String>> list) {

		try {
			// A null list throws before wb is replaced. The exception is caught below, so the
			// method returns whatever workbook the handler already held, possibly null.
			if(list == null) {
				throw new RuntimeException("Object Not Found");
			}
			
			// Replaces the shared workbook, so the previously loaded file is no longer reachable
			// through this handler.
			wb = new  XSSFWorkbook();
			

			Font hssfFont = wb.createFont();
			hssfFont.setBold(true);
			
			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(false);

			CellStyle cs1 = wb.createCellStyle();
			cs1.setWrapText(false);
			cs1.setFont(hssfFont);

			// Thin red border on all four sides, used to flag a blank rule name or a blank rule.
			CellStyle invalideCellStyle = wb.createCellStyle();
			invalideCellStyle.setBorderRight(BorderStyle.THIN);
			invalideCellStyle.setBorderLeft(BorderStyle.THIN);
			invalideCellStyle.setBorderBottom(BorderStyle.THIN);
			invalideCellStyle.setBorderTop(BorderStyle.THIN);
			invalideCellStyle.setRightBorderColor(IndexedColors.RED.index);
			invalideCellStyle.setLeftBorderColor(IndexedColors.RED.index);
			invalideCellStyle.setBottomBorderColor(IndexedColors.RED.index);
			invalideCellStyle.setTopBorderColor(IndexedColors.RED.index);

			Sheet currentSheet = wb.createSheet("Reference Validation Rules");

		 

			// Create header row
			Row headerRow = currentSheet.createRow(0);
			Cell headerCell1 = headerRow.createCell(0);
			headerCell1.setCellType(CellType.STRING);
			headerCell1
					.setCellStyle(cs1);
			headerCell1.setCellValue("RDM_VAL_RULE_NAME");

			Cell headerCell2 = headerRow.createCell(1);
			headerCell2.setCellType(CellType.STRING);
			headerCell2.setCellStyle(cs1);
			headerCell2.setCellValue("RDM_VAL_RULE_DESC");
			
			Cell headerCell3 = headerRow.createCell(2);
			headerCell3.setCellType(CellType.STRING);
			headerCell3.setCellStyle(cs1);
			headerCell3.setCellValue("RDM_VALIDATION_RULE");

			Cell headerCell4 = headerRow.createCell(3);
			headerCell4.setCellType(CellType.STRING);
			headerCell4.setCellStyle(cs1);
			headerCell4.setCellValue("Result");
			
			int j=0;
			// Data starts at row 1 because j is incremented before each createRow, leaving row 0
			// for the header.
			for (int i = 0; i < list.size(); i++) {
				LinkedHashMap<String, String> eachRow = list.get(i);
				j++;
				Row dataRow = currentSheet.createRow(j);
				Cell dataCell1 = dataRow.createCell(0);
				dataCell1.setCellType(CellType.STRING);				
				// A map missing this key yields null, and equalsIgnoreCase then throws
				// NullPointerException. The catch below logs it and returns the workbook with only
				// the rows written so far.
				if(eachRow.get("RDM_VAL_RULE_NAME").equalsIgnoreCase("")) {
					dataCell1.setCellStyle(invalideCellStyle);
				}else {
					dataCell1.setCellStyle(cs);
				}
				dataCell1.setCellValue(eachRow.get("RDM_VAL_RULE_NAME"));

				Cell dataCell2 = dataRow.createCell(1);
				dataCell2.setCellType(CellType.STRING);
				dataCell2.setCellStyle(cs);

				dataCell2.setCellValue(eachRow.get("RDM_VAL_RULE_DESC"));
				
				Cell dataCell3 = dataRow.createCell(2);
				dataCell3.setCellType(CellType.STRING);						
				if(eachRow.get("RDM_VALIDATION_RULE").equalsIgnoreCase("")) {
					dataCell3.setCellStyle(invalideCellStyle);
				}else {
					dataCell3.setCellStyle(cs);
				}
				dataCell3.setCellValue(eachRow.get("RDM_VALIDATION_RULE"));

				Cell dataCell4 = dataRow.createCell(3);
				dataCell4.setCellType(CellType.STRING);
				dataCell4.setCellStyle(cs);
				// The column titled Result is filled from the RDM_VAL_RULE_RESULT key. A missing
				// key writes a null value.
				dataCell4.setCellValue(eachRow.get("RDM_VAL_RULE_RESULT"));
			}
			// Autosizing measures the cells that exist, so it has to run after every row is
			// written.
			currentSheet.autoSizeColumn(0);
			currentSheet.autoSizeColumn(1);
			currentSheet.autoSizeColumn(2);
			currentSheet.autoSizeColumn(3);
			
		} catch (Exception e) {
			log.error("Unable to Export Excel Data", e);
		}	
		return wb;
	
	}
	
	/**
	 * Writes one row per ReferenceValidation under the seven headers in
	 * validationRuleHeaderString. A null list is handled the same way as in
	 * exportValidationExcelResult.
	 */
	public Workbook exportValidationRulesToExcel(List<ReferenceValidation> exportList) {

		try {
			if(exportList == null) {
				throw new RuntimeException("Object Not Found");
			}
			
			wb = new  XSSFWorkbook();
			
			int i=0;
			List<String> headerList = Arrays.asList(validationRuleHeaderString);
			
			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(false);

			Sheet currentSheet = wb.createSheet("Validation Rules");

			// Create header row
			Row headerRow = currentSheet.createRow(0);
			createHeader(wb, headerRow, headerList);			
			
			// Row numbers start at 1 because i is incremented before each call, leaving row 0 for
			// the header.
			for (ReferenceValidation rdmVRules : exportList) {
				i++;
				populateSheet(currentSheet, cs, rdmVRules, i, headerList.size());
			}
			currentSheet.autoSizeColumn(0);
			currentSheet.autoSizeColumn(1);
			currentSheet.autoSizeColumn(2);
			currentSheet.autoSizeColumn(3);
			currentSheet.autoSizeColumn(4);
			currentSheet.autoSizeColumn(5);
			currentSheet.autoSizeColumn(6);
			
		} catch(Exception e) {
			log.error("Unable to Export Excel Data", e);
		}	
		
		return wb;
	
	}

	/**
	 * Writes the headers in list order, starting at column 0, each with a bold style created for
	 * this workbook.
	 */
	private static void createHeader(Workbook wb, Row headerRow, List<String> headersList) {

		Font hssfFont = wb.createFont();
		hssfFont.setBold(true);
		
		CellStyle cs1 = wb.createCellStyle();
		cs1.setWrapText(false);
		cs1.setFont(hssfFont);
		
		int count = 0;
		for(String header: headersList) {
			Cell headerCell1 = headerRow.createCell(count);
			headerCell1.setCellType(CellType.STRING);
			headerCell1.setCellStyle(cs1);
			headerCell1.setCellValue(header);
			count++;
		}
	}
	
	/**
	 * The object must be a ReferenceValidation, otherwise the cast throws and the calling export
	 * logs the failure. headerLength sets how many cells the row gets.
	 */
	private void populateSheet(Sheet currentSheet, CellStyle cs, Object object, int rowNumber, int headerLength) {

		Row dataRow = currentSheet.createRow(rowNumber);
		
		int headerFlag = 0;
		ReferenceValidation refValidarion = null;
		refValidarion = (ReferenceValidation) object;
		
		// Full header starts at the rule name; otherwise the first column is skipped
		if(headerLength==7)
			headerFlag = 0;
		else
			headerFlag = 1;
		
		// headerFlag picks the getter for each column and is incremented once per cell. With a
		// length of 3, headerFlag starts at 1, so the columns get description, rule and createdBy.
		// Every flag from 6 upward falls through to the modified date.
		for (int j = 0; j < headerLength; j++) {
			
			Cell dataCell1 = dataRow.createCell((short) j);
			dataCell1.setCellType(CellType.STRING);
			dataCell1.setCellStyle(cs);
			
			if (headerFlag == 0) {
				dataCell1.setCellValue(refValidarion.getRdmValidationRuleName());
			} else if (headerFlag == 1) {
				dataCell1.setCellValue(refValidarion.getRdmValidationRuleDesc());
			} else if (headerFlag == 2) {
				dataCell1.setCellValue(refValidarion.getRdmValidationRule());
			} else if (headerFlag == 3) {
				dataCell1.setCellValue(refValidarion.getCreatedBy());
			} else if (headerFlag == 4) {
				dataCell1.setCellValue(refValidarion.getCreatedDate());
			} else if (headerFlag == 5) {
				dataCell1.setCellValue(refValidarion.getModifiedBy());
			} else {
				dataCell1.setCellValue(refValidarion.getModifiedDate());
			}
			headerFlag++;
		}	
	
	}
	
	/**
	 * Rows are selected where the first cell, trimmed, equals testCasesVo's id. A null testCasesVo
	 * or id throws NullPointerException, which is logged, and the list built so far is returned.
	 * Unlike getRowAsList, each cell is taken through toString with no numeric or date handling.
	 */
	public ArrayList<TestCasesVo> getMapTestCasesExistedRowList(Sheet workSheet, String userDetails, TestCasesVo testCasesVo){
		TestCasesVo testcasesVo = null;
		TestCasesForm testCasesForm = null;
		ArrayList<TestCasesVo> teststepsList = new ArrayList<TestCasesVo>();

		try {
			// Row 0 is the header, so scanning starts at 1; getLastRowNum is inclusive, hence <=.
			// A missing row or missing first cell is skipped.
			for(int s = 1; s <= workSheet.getLastRowNum(); s++){
				if (workSheet.getRow(s) == null || workSheet.getRow(s).getCell(0) == null) {
					continue;
				}
				
				Row row = workSheet.getRow(s);
				String tcId = row.getCell(0).toString().trim();	

				// Rows are compared in sheet order, and every matching row adds objects, so
				// duplicate ids produce duplicate entries.
				if(testCasesVo.getTestCaseId().equals(tcId)){

					// Each pass reads nine consecutive cells, and the loop update skips one more.
					// A row with up to ten cells gives one object. A row of twelve cells gives a
					// second object built from cells 10 to 18, which are mostly "".
					for (int c1 = 0; c1 < row.getLastCellNum(); c1++) {
						testcasesVo = new TestCasesVo();	
						Cell testCaseId = row.getCell(c1++);
						Cell testCaseName = row.getCell(c1++);
						Cell stepType = row.getCell(c1++);
						Cell stepName = row.getCell(c1++);
						Cell desc = row.getCell(c1++);
						Cell createdBy = row.getCell(c1++);
						Cell createdDate = row.getCell(c1++);
						Cell modifiedBy = row.getCell(c1++);
						Cell modifiedDate = row.getCell(c1++);		
	
						testcasesVo.setTestCaseId(testCaseId == null ? "" : testCaseId.toString().trim());
						testcasesVo.setTestCaseName(testCaseName == null ? "" : testCaseName.toString().trim());
						testcasesVo.setValidationStepType(stepType == null ? "" : stepType.toString().trim());
						testcasesVo.setStepName(stepName == null ? "" : stepName.toString().trim());
						testcasesVo.setDescription(desc == null ? "" : desc.toString().trim());
						testcasesVo.setCreatedBy(createdBy == null ? "" : createdBy.toString().trim());
						testcasesVo.setCreatedDate(createdDate == null ? "" : createdDate.toString().trim());
						testcasesVo.setModifiedBy(modifiedBy == null ? "" : modifiedBy.toString().trim());
						testcasesVo.setModifiedDate(modifiedDate == null ? "" : modifiedDate.toString().trim());
						// Overwrites the id read from the row with the requested id, so objects
						// from later passes also carry it.
						testcasesVo.setTestCaseId(testCasesVo.getTestCaseId());
						
						teststepsList.add(testcasesVo);
					}
				}
			
			}

		} catch (Exception e){
			log.error("Exception occured in method : getRowAsList: ",e);
		}
		return teststepsList;
	}

	/**
	 * Same row selection and nine-cell layout as getMapTestCasesExistedRowList, but the id comes
	 * only from the row's own cell.
	 */
	public ArrayList<TestCasesVo> getTestCasesHeadersRowList(Sheet workSheet, String userDetails, TestCasesVo testCasesVo){
		TestCasesVo testcasesVo = null;
		TestCasesForm testCasesForm = null;
		ArrayList<TestCasesVo> teststepsList = new ArrayList<TestCasesVo>();

		try {
			for(int s = 1; s <= workSheet.getLastRowNum(); s++){
				if (workSheet.getRow(s) == null || workSheet.getRow(s).getCell(0) == null) {
					continue;
				}
				
				Row row = workSheet.getRow(s);
				String tcId = row.getCell(0).toString().trim();	

				if(testCasesVo.getTestCaseId().equals(tcId)){

					for (int c1 = 0; c1 < row.getLastCellNum(); c1++) {
						testcasesVo = new TestCasesVo();	
						Cell testCaseId = row.getCell(c1++);
						Cell testCaseName = row.getCell(c1++);
						Cell stepType = row.getCell(c1++);
						Cell stepName = row.getCell(c1++);
						Cell desc = row.getCell(c1++);
						Cell createdBy = row.getCell(c1++);
						Cell createdDate = row.getCell(c1++);
						Cell modifiedBy = row.getCell(c1++);
						Cell modifiedDate = row.getCell(c1++);		
	
						testcasesVo.setTestCaseId(testCaseId == null ? "" : testCaseId.toString().trim());
						testcasesVo.setTestCaseName(testCaseName == null ? "" : testCaseName.toString().trim());
						testcasesVo.setValidationStepType(stepType == null ? "" : stepType.toString().trim());
						testcasesVo.setStepName(stepName == null ? "" : stepName.toString().trim());
						testcasesVo.setDescription(desc == null ? "" : desc.toString().trim());
						testcasesVo.setCreatedBy(createdBy == null ? "" : createdBy.toString().trim());
						testcasesVo.setCreatedDate(createdDate == null ? "" : createdDate.toString().trim());
						testcasesVo.setModifiedBy(modifiedBy == null ? "" : modifiedBy.toString().trim());
						testcasesVo.setModifiedDate(modifiedDate == null ? "" : modifiedDate.toString().trim());
						
						teststepsList.add(testcasesVo);
					}
				}
			
			}

		} catch (Exception e){
			log.error("Exception occured in method : getRowAsList: ",e);
		}
		return teststepsList;
	}
	  
	/**
	 * Uses a twelve-cell layout that adds status, actual result and expected result. Step name
	 * comes before step type here, the reverse of the nine-cell methods.
	 */
	public ArrayList<TestCasesVo> getMapTestCasesHeadersRowList(Sheet workSheet, String userDetails, TestCasesVo testCasesVo){
		TestCasesVo testcasesVo = null;
		TestCasesForm testCasesForm = null;
		ArrayList<TestCasesVo> teststepsList = new ArrayList<TestCasesVo>();

		try {
			for(int s = 1; s <= workSheet.getLastRowNum(); s++){
				if (workSheet.getRow(s) == null || workSheet.getRow(s).getCell(0) == null) {
					continue;
				}
				
				Row row = workSheet.getRow(s);
				String tcId = row.getCell(0).toString().trim();	

				if(testCasesVo.getTestCaseId().equals(tcId)){

					// Twelve cells are read per pass and the update skips one more, so rows of up
					// to thirteen cells yield a single object.
					for (int c1 = 0; c1 < row.getLastCellNum(); c1++) {
						testcasesVo = new TestCasesVo();	
						Cell testCaseId = row.getCell(c1++);
						Cell testCaseName = row.getCell(c1++);
						Cell stepName = row.getCell(c1++);
						Cell stepType = row.getCell(c1++);
						Cell stepStatus = row.getCell(c1++);
						Cell desc = row.getCell(c1++);
						Cell actualResult = row.getCell(c1++);
						Cell expectedResult = row.getCell(c1++);
						Cell createdBy = row.getCell(c1++);
						Cell createdDate = row.getCell(c1++);
						Cell modifiedBy = row.getCell(c1++);
						Cell modifiedDate = row.getCell(c1++);		
	
						testcasesVo.setTestCaseId(testCaseId == null ? "" : testCaseId.toString().trim());
						testcasesVo.setTestCaseName(testCaseName == null ? "" : testCaseName.toString().trim());
						testcasesVo.setStepName(stepName == null ? "" : stepName.toString().trim());
						testcasesVo.setValidationStepType(stepType == null ? "" : stepType.toString().trim());
						testcasesVo.setValidationStepStatus(stepStatus == null ? "" : stepStatus.toString().trim());
						testcasesVo.setDescription(desc == null ? "" : desc.toString().trim());
						testcasesVo.setActualResult(actualResult == null ? "" : actualResult.toString().trim());
						testcasesVo.setExpectedResult(expectedResult == null ? "" : expectedResult.toString().trim());
						testcasesVo.setCreatedBy(createdBy == null ? "" : createdBy.toString().trim());
						testcasesVo.setCreatedDate(createdDate == null ? "" : createdDate.toString().trim());
						testcasesVo.setModifiedBy(modifiedBy == null ? "" : modifiedBy.toString().trim());
						testcasesVo.setModifiedDate(modifiedDate == null ? "" : modifiedDate.toString().trim());
					
						teststepsList.add(testcasesVo);
					}
				}
			
			}

		} catch (Exception e){
			log.error("Exception occured in method : getMapTestCasesHeadersRowList: ",e);
		}
		return teststepsList;
	}

	/**
	 * Same twelve-cell layout as getMapTestCasesHeadersRowList, except that the requested id
	 * replaces the one read from the row.
	 */
	public ArrayList<TestCasesVo> getExistedtMapTestCasesHeadersRowList(Sheet workSheet, String userDetails, TestCasesVo testCasesVo){
		TestCasesVo testcasesVo = null;
		TestCasesForm testCasesForm = null;
		ArrayList<TestCasesVo> teststepsList = new ArrayList<TestCasesVo>();

		try {
			for(int s = 1; s <= workSheet.getLastRowNum(); s++){
				if (workSheet.getRow(s) == null || workSheet.getRow(s).getCell(0) == null) {
					continue;
				}
				
				Row row = workSheet.getRow(s);
				String tcId = row.getCell(0).toString().trim();	

				if(testCasesVo.getTestCaseId().equals(tcId)){

					for (int c1 = 0; c1 < row.getLastCellNum(); c1++) {
						testcasesVo = new TestCasesVo();	
						Cell testCaseId = row.getCell(c1++);
						Cell testCaseName = row.getCell(c1++);
						Cell stepName = row.getCell(c1++);
						Cell stepType = row.getCell(c1++);
						Cell stepStatus = row.getCell(c1++);
						Cell desc = row.getCell(c1++);
						Cell actualResult = row.getCell(c1++);
						Cell expectedResult = row.getCell(c1++);
						Cell createdBy = row.getCell(c1++);
						Cell createdDate = row.getCell(c1++);
						Cell modifiedBy = row.getCell(c1++);
						Cell modifiedDate = row.getCell(c1++);		
	
						testcasesVo.setTestCaseId(testCaseId == null ? "" : testCaseId.toString().trim());
						testcasesVo.setTestCaseName(testCaseName == null ? "" : testCaseName.toString().trim());
						testcasesVo.setStepName(stepName == null ? "" : stepName.toString().trim());
						testcasesVo.setValidationStepType(stepType == null ? "" : stepType.toString().trim());
						testcasesVo.setValidationStepStatus(stepStatus == null ? "" : stepStatus.toString().trim());
						testcasesVo.setDescription(desc == null ? "" : desc.toString().trim());
						testcasesVo.setActualResult(actualResult == null ? "" : actualResult.toString().trim());
						testcasesVo.setExpectedResult(expectedResult == null ? "" : expectedResult.toString().trim());
						testcasesVo.setCreatedBy(createdBy == null ? "" : createdBy.toString().trim());
						testcasesVo.setCreatedDate(createdDate == null ? "" : createdDate.toString().trim());
						testcasesVo.setModifiedBy(modifiedBy == null ? "" : modifiedBy.toString().trim());
						testcasesVo.setModifiedDate(modifiedDate == null ? "" : modifiedDate.toString().trim());
						// Applied after all cells are read, so every object from a matching row
						// reports the requested id.
						testcasesVo.setTestCaseId(testCasesVo.getTestCaseId());	
						
						teststepsList.add(testcasesVo);
					}
				}
			
			}

		} catch (Exception e){
			log.error("Exception occured in method : getExistedtMapTestCasesHeadersRowList: ",e);
		}
		return teststepsList;
	}
}
