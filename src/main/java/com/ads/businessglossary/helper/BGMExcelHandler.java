/*
 * Reads glossary import spreadsheets through Apache POI and turns their rows into business term,
 * policy, rule, custom object and catalog forms. One workbook is shared by every reader; it is
 * opened by the path constructor or handed in through setWorkbook, and data comes from sheet 0 or
 * from a sheet found by name. Callers check a header with one of the is...HeaderMatched methods,
 * then call a list builder. Each builder goes through getSheetDataAsList(int) to get every data
 * row as a map from upper-cased header to cell text. When a sheet named "Sensitive Data Indicator"
 * exists, the builders make a second pass over it and attach SDI classifications to the forms
 * whose path, catalog and name match; otherwise they read SDI values from columns of the main
 * sheet. Three of the header checks upper-case the static header arrays in place, so those arrays
 * stay changed for later calls.
 */
package com.ads.businessglossary.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SDIClassificationDao;
import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class BGMExcelHandler {

    /**
     * The constructor stores this path and nothing else in the class reads it afterwards.
     */
    private String excelFilePath;
    /**
     * Workbook that every reader works on. It stays null when the path constructor hit an
     * IOException and setWorkbook was not called, so every later read fails on first access.
     */
    private Workbook workbook;
    private static Logger logger = LogManager.getLogger(BGMExcelHandler.class);

    /**
     * Stream opened by the path constructor and handed to WorkbookFactory to build the workbook.
     */
    private InputStream is;

    /**
     * Term header layouts accepted by isHeaderMatched. V1 ends with the two association columns,
     * V2 adds Associated Business Policies, and V3 has no association columns. V3 also sets the
     * minimum row width in getRowAsListForImport and is the base term header in
     * getHeaderByObjectTypeId.
     */
    private static String[] businessTermHeaderString_V1 = new String[]{
        "Path", "Catalog Name", "Business Term", "Definition", "Description", "Notes", "Classification", "Workflow Status", "Acronym", "Publish", "Data Object Type", "Data Collection Type", "Meaning Category Type",
        "USER_DEFINED_1", "USER_DEFINED_2", "USER_DEFINED_3", "USER_DEFINED_4", "USER_DEFINED_5", "USER_DEFINED_6", "USER_DEFINED_7", "USER_DEFINED_8", "USER_DEFINED_9", "USER_DEFINED_10",
        "Associated Business Terms", "Associated Technical Metadata"
    };
    private static String[] businessTermHeaderString_V2 = new String[]{
        "Path", "Catalog Name", "Business Term", "Definition", "Description", "Notes", "Classification", "Workflow Status", "Acronym", "Publish", "Data Object Type", "Data Collection Type", "Meaning Category Type",
        "USER_DEFINED_1", "USER_DEFINED_2", "USER_DEFINED_3", "USER_DEFINED_4", "USER_DEFINED_5", "USER_DEFINED_6", "USER_DEFINED_7", "USER_DEFINED_8", "USER_DEFINED_9", "USER_DEFINED_10",
        "Associated Business Terms", "Associated Technical Metadata", "Associated Business Policies"
    };
    private static String[] businessTermHeaderString_V3 = new String[]{
        "Path", "Catalog Name", "Business Term", "Definition", "Description", "Notes", "Classification", "Workflow Status", "Acronym", "Publish", "Data Object Type", "Data Collection Type", "Meaning Category Type",
        "USER_DEFINED_1", "USER_DEFINED_2", "USER_DEFINED_3", "USER_DEFINED_4", "USER_DEFINED_5", "USER_DEFINED_6", "USER_DEFINED_7", "USER_DEFINED_8", "USER_DEFINED_9", "USER_DEFINED_10",
    };

    /**
     * Base custom object header. getHeaderByObjectTypeId may append DEFINITION and the SDI columns
     * to it, while isCustomObjectsHeaderMatched only requires these four to be present.
     */
    private static String[] CUSTOM_OBJECT_HEADER_V1 = new String[]{
        "Path", "Catalog Name", "Name", "Description",
    };

    /**
     * Rule columns, which getBusinessRulesList reads under their upper-cased names. The rule and
     * policy sheets call the hierarchy column Catalog Hierarchy, where the term and custom object
     * sheets use Path.
     */
    private static String[] BUSINESS_RULE_HEADER_V1 = new String[]{
        "Catalog Hierarchy", "Catalog Name", "Rule Name", "Definition", "Description", "Notes", "Objective", "Workflow Status"
    };
    /**
     * Policy columns, including ten user-defined fields that getBusinessPoliciesList copies into
     * the form one by one.
     */
    private static String[] BUSINESS_POLICIES_HEADER_V1 = new String[]{
        "Catalog Hierarchy", "Catalog Name", "Policy Name", "Definition", "Description", "Notes", "Workflow Status", "USER_DEFINED_1",
        "USER_DEFINED_2", "USER_DEFINED_3", "USER_DEFINED_4", "USER_DEFINED_5", "USER_DEFINED_6", "USER_DEFINED_7",
        "USER_DEFINED_8", "USER_DEFINED_9", "USER_DEFINED_10"
    };

    /**
     * Expected values of one column, read top to bottom, for isSignleCustomObjHeaderMatched, which
     * checks the layout vertically instead of as a header row.
     */
    private static String[] singleCustomObjectHeaderString = new String[]{"NAME", "DESCRIPTION"};//CO Single
    /**
     * SDI columns that getHeaderByObjectTypeId inserts when SDI is enabled. The list builders read
     * them from the main sheet only when no separate SDI sheet exists.
     */
    public static List<String> OPTIONAL_SDI_FIELDS = Arrays.asList("Sensitive Data Indicator", "Sensitive Data Indicator Classification", "Sensitive Data Indicator Description");
    /**
     * Columns of the separate Sensitive Data Indicator sheet, one array per object type. The
     * builders look up the upper-cased forms, and each type names its identifying column
     * differently: Business Term, Business Policy, Business Rule or Name.
     */
    public static String[] OPTIONAL_SDI_FIELDS_BT = new String[]{"Path", "Catalog Name", "Business Term", "Sensitive Data Indicator Classification"};
    public static String[] OPTIONAL_SDI_FIELDS_BP = new String[]{"Path", "Catalog Name", "Business Policy", "Sensitive Data Indicator Classification"};
    public static String[] OPTIONAL_SDI_FIELDS_BR = new String[]{"Path", "Catalog Name", "Business Rule", "Sensitive Data Indicator Classification"};
    public static String[] OPTIONAL_SDI_FIELDS_CO = new String[]{"Path", "Catalog Name", "Name", "Sensitive Data Indicator Classification"};

    /**
     * Added to the custom object header only when the type has definitions enabled.
     */
    private static String OPTIONAL_DEFINITION_FIELDS = "DEFINITION";

    /**
     * The same -1.0 value that getImportVersion returns when the workbook has no version property.
     */
    private static Float NEW_IMPORT_BENCHMARK_VERSION = Float.parseFloat("-1.0");

    public BGMExcelHandler() {

    }

    public Workbook getWorkbook() {
        return workbook;
    }

    /**
     * Replaces the workbook that every reader in this class uses, including the header checks and
     * the list builders.
     */
    public void setWorkbook(Workbook workbook) {
        this.workbook = workbook;
    }

    /**
     * Opens the file through SaferFile and lets WorkbookFactory detect the spreadsheet format. An
     * IOException is only printed and logged, which leaves workbook null, so the object looks
     * built but every reader fails later.
     */
    public BGMExcelHandler(String excelFilePath) throws InvalidFormatException {

        try {
            this.excelFilePath = excelFilePath;
            is = new FileInputStream(new SaferFile(excelFilePath));
            this.workbook = WorkbookFactory.create(is);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            logger.error(ioe);
        }
    }

    /**
     * Maps every row of sheet 0 to a BusinessTermForm purely by column position, in the order the
     * setters below consume rowData. A column moved in the sheet therefore lands in the wrong
     * field. The header row is turned into a form as well, and remove(0) drops it once all rows
     * are read.
     */
    public List<BusinessTermForm> getSheetDataAsList() {

        List<BusinessTermForm> businessTermsList = new ArrayList<>();

        try {
            Sheet workSheet = this.workbook.getSheetAt(0);

            workSheet = ApplicationUtil.removeEmptyRows(workSheet);

            Iterator<Row> rowIterator = workSheet.rowIterator();

            while (rowIterator.hasNext()) {

                Row row = rowIterator.next();

                // Short rows are padded with empty strings up to the V3 header width, so trailing
                // blank cells still produce entries.
                LinkedList<String> rowData = this.getRowAsListForImport(row);

                // i advances once per setter, so each field's column index is fixed by the order
                // of the calls below, starting with Path at 0.
                int i = 0;

                BusinessTermForm businessTermForm = new BusinessTermForm();
                businessTermForm.setTermHierarchy(rowData.get(i++));
                businessTermForm.setCategoryName(rowData.get(i++));
                businessTermForm.setBusinessTermName(rowData.get(i++));

                businessTermForm.setDefinition(rowData.get(i++));
                businessTermForm.setDescription(rowData.get(i++));
                businessTermForm.setNotes(rowData.get(i++));

                // Positions 6, 7 and 8 go to classification, data steward name and status, in that
                // order.
                businessTermForm.setDataClassificationType(rowData.get(i++));
                businessTermForm.setDataStewardName(rowData.get(i++));
                businessTermForm.setStatus(rowData.get(i++));

                businessTermForm.setAcronym(rowData.get(i++));
                businessTermForm.setPublish(rowData.get(i++));

                businessTermForm.setDataObjectType(rowData.get(i++));
                businessTermForm.setDataCollectionType(rowData.get(i++));
                businessTermForm.setMeaningCategoryType(rowData.get(i++));

                businessTermForm.setUserDefinedField_1(rowData.get(i++));
                businessTermForm.setUserDefinedField_2(rowData.get(i++));
                businessTermForm.setUserDefinedField_3(rowData.get(i++));
                businessTermForm.setUserDefinedField_4(rowData.get(i++));
                businessTermForm.setUserDefinedField_5(rowData.get(i++));
                businessTermForm.setUserDefinedField_6(rowData.get(i++));
                businessTermForm.setUserDefinedField_7(rowData.get(i++));
                businessTermForm.setUserDefinedField_8(rowData.get(i++));
                businessTermForm.setUserDefinedField_9(rowData.get(i++));
                businessTermForm.setUserDefinedField_10(rowData.get(i++));

                businessTermsList.add(businessTermForm);
            }
            // Drops the form that was built from the header row.
            businessTermsList.remove(0);
        } catch (Exception e) {
            businessTermsList.remove(0);
            logger.error("Exception occured in method : getSheetDataAsList: ", e);
        }

        return businessTermsList;
    }

    /**
     * Always reads row 0 of sheet 0, no matter which sheet holds the terms.
     */
    private LinkedList<String> getColumnBusinessTermSheetHeader() throws Exception {
        return getColumnHeader(0, 0);
    }

    /**
     * Returns the cells of one row as text through getRowAsList. An empty list means the row has
     * no cells at all, and getSheetDataAsList treats that as a template mismatch.
     */
    public LinkedList<String> getColumnHeader(int sheetNumber, int rowNumber) throws Exception {

        Sheet workSheet = this.workbook.getSheetAt(sheetNumber);
        if (workSheet == null) {
            throw new Exception("There is no sheets in Excel File.");
        }

        Row row = workSheet.getRow(rowNumber);
        if (row == null) {
            return new LinkedList<>();
        }
        return getRowAsList(row);
    }

    /**
     * Process a row based on the header count if it is lesser than headerCount
     * (fills in the blanks).
     *
     * @param row
     * @return
     */
    private LinkedList<String> getRowAsListForImport(Row row) {
        LinkedList<String> rowAsList = new LinkedList<>();
        // The minimum width is 23 columns, the length of the V3 term header. getLastCellNum is one
        // past the last cell index, so a row whose last cell is in column 9 reports 10 and is
        // padded to 23 entries, while a wider row keeps all of its cells. A row with no cells
        // reports -1 and also becomes 23 empty strings.
        int headerCellCount = businessTermHeaderString_V3.length;
        try {
            int numberOfCellCount = row.getLastCellNum();

            if (numberOfCellCount < headerCellCount) {
                numberOfCellCount = headerCellCount;
            }

            for (int c = 0; c < numberOfCellCount; c++) {
                Cell cell = row.getCell(c);
                if (cell != null) {

                    // Date-formatted numeric cells use unpadded hour, minute and second, so
                    // 09:05:03 becomes 9:5:3. Other numbers are cast to int: 3.7 becomes "3", and
                    // values outside the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
                    if (cell.getCellType() == CellType.NUMERIC) {
                        if (HSSFDateUtil.isCellDateFormatted(cell)) {
                            rowAsList.add(new SimpleDateFormat("yyyy-MM-dd H:m:s").format(cell.getDateCellValue()));
                        } else {
                            rowAsList.add("" + (int) cell.getNumericCellValue());
                        }
                    } else {
                        // String, boolean and formula cells go through Cell.toString and are
                        // trimmed. For a formula cell this gives the formula text, not its result.
                        rowAsList.add(cell.toString().trim());
                    }
                } else {
                    // A missing cell keeps its position as an empty string, so later indexes stay
                    // aligned with the header.
                    rowAsList.add("");
                }

            }
        } catch (Exception e) {
            logger.error("Exception occured in method : getRowAsListForImport: ", e);
        }

        return rowAsList;
    }

    /**
     * Converts cells the same way as getRowAsListForImport but adds no padding. The list has
     * exactly getLastCellNum entries, so empty columns after the last written cell are absent, and
     * a row with no cells gives an empty list.
     */
    public LinkedList<String> getRowAsList(Row row) {

        LinkedList<String> rowAsList = new LinkedList<>();
        try {
            for (int c = 0; c < row.getLastCellNum(); c++) {
                Cell cell = row.getCell(c);

                if (cell != null) {
                    if (cell.getCellType() == CellType.NUMERIC) {
                        if (HSSFDateUtil.isCellDateFormatted(cell)) {
                            rowAsList.add(new SimpleDateFormat("yyyy-MM-dd H:m:s").format(cell.getDateCellValue()));
                        } else {
                            rowAsList.add("" + (int) cell.getNumericCellValue());
                        }
                    } else {
                        rowAsList.add(cell.toString().trim());
                    }
                } else {
                    rowAsList.add("");
                }
            }
        } catch (Exception e) {
            // A conversion error ends the loop and returns the cells converted so far, so the list
            // may be shorter than the row.
            logger.error("Exception occured in method : getRowAsList: ", e);
        }

        return rowAsList;
    }

    /**
     * Reads the SDI switch from the custom type configuration that CustomTypeHelper returns for
     * this object type id.
     */
    public static boolean getSdiEnabledstatus(int objectTypeId) {

        CustomTypeHelper customTypeHelper = new CustomTypeHelper();
        CustomTypeForm customTypeForm = customTypeHelper.getCustomTypeByObjectTypeId(objectTypeId);
        return customTypeForm.isSdiEnabled();
    }

    /**
     * Builds the column list that a sheet of the given type is expected to have. With
     * defaultAllHeaders true, the type configuration is not consulted and every optional group is
     * included. The list builders call it that way so that optional SDI and definition columns are
     * never treated as extra key-value columns.
     */
    public static List<String> getHeaderByObjectTypeId(int objectTypeId, boolean defaultAllHeaders) {

        List<String> headerList = new LinkedList<>();
        boolean isSdiEnabled = defaultAllHeaders;
        boolean isDefinitionEnabled = defaultAllHeaders;

        if (!defaultAllHeaders) {
            CustomTypeHelper customTypeHelper = new CustomTypeHelper();
            CustomTypeForm customTypeForm = customTypeHelper.getCustomTypeByObjectTypeId(objectTypeId);
            isSdiEnabled = customTypeForm.isSdiEnabled();
            isDefinitionEnabled = customTypeForm.isDefinitionEnabled();
        }

        // For terms, the three SDI columns go right after USER_DEFINED_1. That column sits at
        // index 13 of the V3 header, so the SDI columns take indexes 14 to 16 and USER_DEFINED_2
        // moves to 17.
        if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) {
            headerList = new ArrayList<>(Arrays.asList(businessTermHeaderString_V3));

            if (isSdiEnabled) {
                headerList.addAll(headerList.indexOf("USER_DEFINED_1") + 1, OPTIONAL_SDI_FIELDS);
            }

        } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)) {
            headerList = new ArrayList<>(Arrays.asList(BUSINESS_RULE_HEADER_V1));

            if (isSdiEnabled) {
                headerList.addAll(headerList.indexOf("Data Steward") + 1, OPTIONAL_SDI_FIELDS);
            }
        } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)) {
            headerList = new ArrayList<>(Arrays.asList(BUSINESS_POLICIES_HEADER_V1));

            if (isSdiEnabled) {
                headerList.addAll(headerList.indexOf("USER_DEFINED_1") + 1, OPTIONAL_SDI_FIELDS);
            }
        } else if (!MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, objectTypeId + "").equals("-1")) {
            headerList = new ArrayList<>(Arrays.asList(CUSTOM_OBJECT_HEADER_V1));
            // Custom object order is the four base columns, then DEFINITION, then the three SDI
            // columns: eight columns when both options are on.
            if(isDefinitionEnabled){
                headerList.add(OPTIONAL_DEFINITION_FIELDS);
            }

            if (isSdiEnabled) {
                headerList.addAll(OPTIONAL_SDI_FIELDS);
            }
        }
        return headerList;
    }

    /**
     * Requires one of the two summary sheet names to exist, but compares the header of sheet 0.
     * Both sides are upper-cased and compared by containment, so column order and extra columns do
     * not matter. The V3 columns are a subset of both V1 and V2, so any header that passes the
     * first two tests would also pass the third.
     */
    public boolean isHeaderMatched() {

        if (!isSheetWithNameExists("Summary of Glossary Terms") && !isSheetWithNameExists("Summary of Glossary Catalog")) {
            return false;
        }

        boolean isCorrectHeader = false;
        try {
            LinkedList<String> headers = getColumnBusinessTermSheetHeader();
            // Arrays.asList writes through to the backing array, so these replaceAll calls
            // upper-case the static header arrays for every later caller, including
            // getHeaderByObjectTypeId.
            List<String> headerListVersion1 = Arrays.asList(businessTermHeaderString_V1);
            List<String> headerListVersion2 = Arrays.asList(businessTermHeaderString_V2);
            List<String> headerListVersion3 = Arrays.asList(businessTermHeaderString_V3);
            headers.replaceAll(String::toUpperCase);
            headerListVersion1.replaceAll(String::toUpperCase);
            headerListVersion2.replaceAll(String::toUpperCase);
            headerListVersion3.replaceAll(String::toUpperCase);
            //Check if any version matches
            if (headers.containsAll(headerListVersion1)) {
                isCorrectHeader = true;
            } else if (headers.containsAll(headerListVersion2)) {
                isCorrectHeader = true;
            } else if (headers.containsAll(headerListVersion3)) {
                isCorrectHeader = true;
            }
        } catch (Exception ex) {
            LogManager.getLogger(BGMExcelHandler.class.getName()).error(ex);
        }
        return isCorrectHeader;
    }

    /**
     * Reads the version property from the core document properties and parses it as a float,
     * returning -1.0 when the property is absent. The cast limits this to XSSF workbooks: an .xls
     * workbook raises ClassCastException, and a non-numeric version raises NumberFormatException.
     */
    public Float getImportVersion() {
        XSSFWorkbook workbook = (XSSFWorkbook) this.workbook;
        POIXMLProperties props = workbook.getProperties();
        POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
        Float exportVersion = (coreProp.getUnderlyingProperties().getVersionProperty().isPresent())
                ? Float.parseFloat(coreProp.getUnderlyingProperties().getVersionProperty().get()) : Float.parseFloat("-1.0");
        return exportVersion;
    }

    /**
     * Returns true when the first cell of row 0 on sheet 0 is "Business Term", ignoring case. An
     * empty header row makes get(0) throw; that is logged and the method returns false.
     */
    public boolean isTermHeaderMatched() {
        boolean isCorrectHeader = false;
        try {
            LinkedList<String> headerList = getColumnBusinessTermSheetHeader();
            if (headerList.get(0).equalsIgnoreCase("Business Term")) {
                isCorrectHeader = true;
            }
        } catch (Exception ex) {
            LogManager.getLogger(BGMExcelHandler.class.getName()).error(ex);
        }
        return isCorrectHeader;
    }

    /**
     * Reads column columnNum of the given sheet from top to bottom and compares it with NAME,
     * DESCRIPTION using ApplicationUtil.equalLists. Any read error is logged and gives false.
     */
    public boolean isSignleCustomObjHeaderMatched(int sheetNumber, int columnNum) {
        boolean isCorrectHeader = false;
        try {
            LinkedList<String> headerList = getColumnData(sheetNumber, columnNum);
            if (ApplicationUtil.equalLists(headerList, Arrays.asList(singleCustomObjectHeaderString))) {
                isCorrectHeader = true;
            }
        } catch (Exception ex) {
            LogManager.getLogger(BGMExcelHandler.class.getName()).error(ex);
        }
        return isCorrectHeader;
    }

    /**
     * Collects the text of one column from every row, skipping rows and cells that do not exist.
     * The result can therefore be shorter than the sheet, and its positions do not map back to row
     * numbers. getStringCellValue is called directly, and POI throws IllegalStateException for a
     * numeric cell, so such a cell fails the whole call.
     */
    public LinkedList<String> getColumnData(int sheetNumber, int columnNum) throws Exception {

        Sheet workSheet = this.workbook.getSheetAt(sheetNumber);
        if (workSheet == null) {
            throw new Exception("There is no sheets in Excel File.");
        }
        LinkedList<String> columnData = new LinkedList<>();
        Row row = workSheet.getRow(0);
        // With no first row, the sheet counts as empty even if later rows exist.
        if (row == null) {
            return columnData;
        }

        for (int rowIndex = 0; rowIndex <= workSheet.getLastRowNum(); rowIndex++) {
            row = workSheet.getRow(rowIndex);
            if (row != null) {
                Cell cell = row.getCell(columnNum);
                if (cell != null) {
                    String cellValueMaybeNull = cell.getStringCellValue();
                    columnData.add(cellValueMaybeNull);
                }
            }
        }
        return columnData;
    }

    public int getSheetsCount() {
        return this.workbook.getNumberOfSheets();
    }

    public Boolean isSheetWithNameExists(String name) {
        return this.workbook.getSheet(name) != null;
    }

    /**
     * POI returns -1 when no sheet has the name. The list builders rely on that -1 to choose
     * inline SDI columns over a separate SDI sheet.
     */
    public int getSheetIndex(String name) {
        return this.workbook.getSheetIndex(name);
    }

    /**
     * Tries three sheet names in order and returns the index of the first one found. When none
     * exists, the result is -1.
     */
    public int getBusinessTermSheetIndex() {

        String name = "Summary of Glossary Terms";
        if (!isSheetWithNameExists(name)) {
            name = "Summary of Glossary Catalog";
        }
        if (!isSheetWithNameExists(name)) {
            name = "Summary of Business Term";
        }
        int sheetNumber = getSheetIndex(name);
        return sheetNumber;
    }

    /**
     * Returns a map, not a list. Column 0 of each row is the key and column 1 is the value, and
     * any further columns are ignored. The header row is included like any other row, and a later
     * row with the same key replaces the earlier value. A row with no cells makes get(0) throw,
     * which ends reading and returns the map built so far.
     */
    public Map<String, String> getTermSheetDataAsList() {

        Map<String, String> dataMap = new HashMap<>();
        try {
            Sheet workSheet = this.workbook.getSheetAt(getBusinessTermSheetIndex());

            workSheet = ApplicationUtil.removeEmptyRows(workSheet);

            Iterator<Row> rowIterator = workSheet.rowIterator();

            while (rowIterator.hasNext()) {

                Row row = rowIterator.next();

                LinkedList<String> rowData = this.getRowAsList(row);

                if (rowData.size() >= 2) {
                    String key = rowData.get(0);
                    String value = rowData.get(1) == null ? "" : rowData.get(1);
                    dataMap.put(key, value);
                } else {

                    // A row with a single cell maps its key to an empty string.
                    dataMap.put(rowData.get(0), "");
                }
            }
        } catch (Exception e) {
            logger.error("Exception occured in method : getSheetDataAsList: ", e);
        }

        return dataMap;
    }

    //Custom Objects
    public boolean isCustomObjectsHeaderMatched() {
        boolean isCorrectHeader = false;
        try {
            LinkedList<String> headerList = getColumnHeader(0, 0);
            List<String> headerList1 = Arrays.asList(CUSTOM_OBJECT_HEADER_V1);
            LinkedList<String> copyHeaderList = new LinkedList<>(headerList);
            List<String> copyheaderList1 = new LinkedList<>(headerList1);
            copyHeaderList.replaceAll(String::toUpperCase);
            copyheaderList1.replaceAll(String::toUpperCase);
            if (copyHeaderList.containsAll(copyheaderList1)) {
                isCorrectHeader = true;
            }
        } catch (Exception ex) {
            logger.error("Exception occured in method isCustomObjectsHeaderMatched", ex);
        }
        return isCorrectHeader;
    }

    /**
     * Row 0 of sheet 0 must contain every rule column, ignoring case and in any order.
     * Upper-casing through Arrays.asList also changes the static rule array itself.
     */
    public boolean isBusinessRuleHeaderMatched() {
        boolean isCorrectHeader = false;
        try {
            LinkedList<String> headerList = getColumnHeader(0, 0);
            List<String> headerList1 = Arrays.asList(BUSINESS_RULE_HEADER_V1);
            headerList.replaceAll(String::toUpperCase);
            headerList1.replaceAll(String::toUpperCase);
            if (headerList.containsAll(headerList1)) {
                isCorrectHeader = true;
            }
        } catch (Exception ex) {
            logger.error("Exception occured in method isBusinessRuleHeaderMatched", ex);
        }
        return isCorrectHeader;
    }

    /**
     * Row 0 of sheet 0 must contain every policy column, ignoring case and in any order. As in the
     * rule check, the static policy array is upper-cased in place.
     */
    public boolean isBusinessPolicyHeaderMatched() {
        boolean isCorrectHeader = false;
        try {
            LinkedList<String> headerList = getColumnHeader(0, 0);
            List<String> headerList1 = Arrays.asList(BUSINESS_POLICIES_HEADER_V1);
            headerList.replaceAll(String::toUpperCase);
            headerList1.replaceAll(String::toUpperCase);
            if (headerList.containsAll(headerList1)) {
                isCorrectHeader = true;
            }
        } catch (Exception ex) {
            logger.error("Exception occured in method isBusinessPolicyHeaderMatched", ex);
        }
        return isCorrectHeader;
    }

    /**
     * Builds one form per data row of sheet 0. SDI data comes from the inline columns when no
     * Sensitive Data Indicator sheet exists, and otherwise from a second pass over that sheet.
     * Columns outside the full custom object header become key-value pairs. Any exception is
     * logged and the forms built up to that point are returned.
     */
    public List<CustomObjectForm> getCustomObjectsList(int objectTypeId) {

        List<CustomObjectForm> customObjectsList = new ArrayList<>();

        SDIClassificationDao sdiClassificationDao = new SDIClassificationDao();
        List<SDIAssociation> sdiAssociationsList = new ArrayList<>();

        try {
            int sheetNumber = 0;
            int sdiSheetNumber = getSheetIndex("Sensitive Data Indicator");

            LinkedList<String> excelHeaderList = getColumnHeader(sheetNumber, 0);
            // Upper-cased here because excelHeaderList is upper-cased too before the extra-column
            // test below, so both sides of the contains check use the same case.
            List<String> predefinedHeaders = getHeaderByObjectTypeId(objectTypeId, true);
            predefinedHeaders.replaceAll(String::toUpperCase);

            LinkedList<Hashtable<String, String>> sheetData = this.getSheetDataAsList(sheetNumber);
            HashMap<String, CustomObjectForm> uniqueCustomObjects = new HashMap<>();

            // sdiClassificationMap is keyed by class id and supplies descriptions. sdiClassNameMap
            // maps a classification name to its id as text.
            Map<Integer, SDIAssociation> sdiClassificationMap = sdiClassificationDao.fetchSDIClassifications();
            LinkedHashMap<String, String> sdiClassNameMap = MastersBag.getTypeDetails(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, "NAME");

            String customDelimiter = "%TEMP_CUSTOM_DELIMITER_CO_NAME_CHECKER%";

            for (Hashtable<String, String> rowData : sheetData) {
                sdiAssociationsList = new ArrayList<>();
                String path = rowData.get("PATH") == null ? "" : rowData.get("PATH").trim();
                String catalogName = rowData.get("CATALOG NAME") == null ? "" : rowData.get("CATALOG NAME").trim();
                String name = rowData.get("NAME") == null ? "" : rowData.get("NAME").trim();

                // Path, catalog and name joined with a marker string to form the lookup key in
                // uniqueCustomObjects.
                String uniqueName = path + customDelimiter + catalogName + customDelimiter + name;
                boolean alreadyExists = true;

                CustomObjectForm customObjectForm = uniqueCustomObjects.get(uniqueName);
                if (customObjectForm == null) {
                    customObjectForm = new CustomObjectForm();
                    alreadyExists = false;
                }
                customObjectForm.setParentPath(path);
                customObjectForm.setCatalogName(catalogName);
                customObjectForm.setName(name);
                customObjectForm.setDefinition(rowData.get("DEFINITION") == null ? "" : rowData.get("DEFINITION").trim());
                customObjectForm.setDescription(rowData.get("DESCRIPTION") == null ? "" : rowData.get("DESCRIPTION").trim());

                // Inline SDI is read only when no SDI sheet exists. A classification name missing
                // from sdiClassNameMap adds no association. A SENSITIVE DATA INDICATOR value of Y,
                // in any case, turns the flag on.
                if (sdiSheetNumber == -1) {
                    if (sdiClassNameMap.containsKey(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))) {
                        SDIAssociation sdiAssociation = new SDIAssociation();
                        sdiAssociation.setSdiClassId(ApplicationUtil.parseInt(sdiClassNameMap.get(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))));
                        sdiAssociation.setSdiDescription(customObjectForm.isSdiFlag() ? rowData.get("SENSITIVE DATA INDICATOR DESCRIPTION") : "");
                        sdiAssociationsList.add(sdiAssociation);
                    }
                    customObjectForm.setSdiAssociationsList(sdiAssociationsList);
                    customObjectForm.setSdiFlag("Y".equalsIgnoreCase(rowData.get("SENSITIVE DATA INDICATOR")));
                }

                //Process all unique columns as custom object key-values
                excelHeaderList.replaceAll(String::toUpperCase);

                List<KeyValue> termsKeyValues = new LinkedList<>();
                for (String header : excelHeaderList) {
                    // A sheet column not in the full custom object header becomes a pair keyed by
                    // its upper-cased name. For example, an Owner column becomes key OWNER with
                    // that row's value.
                    if (!predefinedHeaders.contains(header)) {
                        KeyValue keyValue = new KeyValue();
                        keyValue.setKey(header);
                        keyValue.setValue(rowData.get(header));
                        termsKeyValues.add(keyValue);
                    }
                }
                customObjectForm.setKeyValues(termsKeyValues);
                // Only forms that the lookup map did not return are added to the result list.
                if (!alreadyExists) {
                    customObjectsList.add(customObjectForm);
                }

            }

            // In the second pass, each form takes every SDI row whose PATH, CATALOG NAME and NAME
            // equal its path, catalog and name, ignoring case.
            if (sdiSheetNumber != -1) {
                LinkedList<Hashtable<String, String>> sdiSheetData = this.getSheetDataAsList(sdiSheetNumber);
                Queue<Hashtable<String, String>> tempSdiSheetData = new ConcurrentLinkedQueue<>(sdiSheetData);

                SDIClassificationDao sdiClassificationDao1 = new SDIClassificationDao();
                if (!customObjectsList.isEmpty()) {
                    for (CustomObjectForm customObject : customObjectsList) {
                        Iterator<Hashtable<String, String>> iterate = tempSdiSheetData.iterator();
                        sdiAssociationsList = new ArrayList<>();

                        while (iterate.hasNext()) {
                            Hashtable<String, String> rowData = iterate.next();
                            String path = rowData.get("PATH") == null ? "" : rowData.get("PATH").trim();
                            String catalogName = rowData.get("CATALOG NAME") == null ? "" : rowData.get("CATALOG NAME").trim();
                            String customObjectName = rowData.get("NAME") == null ? "" : rowData.get("NAME").trim();

                            if (path.equalsIgnoreCase(customObject.getParentPath())
                                    && catalogName.equalsIgnoreCase(customObject.getCatalogName())
                                    && customObjectName.equalsIgnoreCase(customObject.getName())) {

                                SDIAssociation sdiAssociation = new SDIAssociation();

                                // A classification name that sdiClassNameMap does not know becomes
                                // class id -1 before the description lookup.
                                sdiAssociation.setSdiClassId(sdiClassNameMap.containsKey(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))
                                        ? ApplicationUtil.parseInt(sdiClassNameMap.get(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))) : -1);

                                // The description comes from the classification master, not from
                                // the SDI sheet row.
                                sdiAssociation.setSdiDescription(sdiClassificationMap.get(sdiAssociation.getSdiClassId()).getSdiDescription());

                                sdiAssociationsList.add(sdiAssociation);

                                tempSdiSheetData.remove();

                            }
                        }
                        customObject.setSdiAssociationsList(sdiAssociationsList);
                        // The flag follows the second pass: true when at least one association was
                        // attached, false otherwise.
                        customObject.setSdiFlag(customObject.getSdiAssociationsList().size() > 0);
                    }
                }

            }

        } catch (Exception e) {
            logger.error("Exception occured in method : getCustomObjectsList: ", e);
        }

        return customObjectsList;
    }

    /**
     * Follows the same flow as getCustomObjectsList, reading sheet 0 as policies. The hierarchy
     * comes from CATALOG HIERARCHY, there are ten user-defined fields, and SDI sheet rows are
     * matched on PATH, CATALOG NAME and BUSINESS POLICY.
     */
    public List<BusinessPolicyForm> getBusinessPoliciesList() {
        List<BusinessPolicyForm> businessPolicysList = new ArrayList<>();

        SDIClassificationDao sdiClassificationDao = new SDIClassificationDao();
        List<SDIAssociation> sdiAssociationsList = new ArrayList<>();

        try {
            int sheetNumber = 0;
            int sdiSheetNumber = getSheetIndex("Sensitive Data Indicator");

            LinkedList<String> excelHeaderList = getColumnHeader(sheetNumber, 0);
            // predefinedHeaders is not upper-cased here, so the extra-column test below compares
            // sheet headers as written against this list. The value itself is fetched by the
            // upper-cased header, because row keys are upper-case.
            List<String> predefinedHeaders = getHeaderByObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), true);

            LinkedList<Hashtable<String, String>> sheetData = this.getSheetDataAsList(sheetNumber);
            HashMap<String, BusinessPolicyForm> uniqueBusinessPolicies = new HashMap<>();

            Map<Integer, SDIAssociation> sdiClassificationMap = sdiClassificationDao.fetchSDIClassifications();
            LinkedHashMap<String, String> sdiClassNameMap = MastersBag.getTypeDetails(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, "NAME");

            String customDelimiter = "%TEMP_CUSTOM_DELIMITER_POLICY_NAME_CHECKER%";
            for (Hashtable<String, String> rowData : sheetData) {
                sdiAssociationsList = new ArrayList<>();
                String path = rowData.get("CATALOG HIERARCHY") == null ? "" : rowData.get("CATALOG HIERARCHY").trim();
                String catalogName = rowData.get("CATALOG NAME") == null ? "" : rowData.get("CATALOG NAME").trim();
                String name = rowData.get("POLICY NAME") == null ? "" : rowData.get("POLICY NAME").trim();

                String uniqueName = path + customDelimiter + catalogName + customDelimiter + name;
                boolean alreadyExists = true;

                BusinessPolicyForm businessPolicy = uniqueBusinessPolicies.get(uniqueName);
                if (businessPolicy == null) {
                    businessPolicy = new BusinessPolicyForm();
                    alreadyExists = false;
                }

                businessPolicy.setPolicyHierarchy(path);
                businessPolicy.setCatalogName(catalogName);
                businessPolicy.setName(name);
                businessPolicy.setDescription(rowData.get("DESCRIPTION") == null ? "" : rowData.get("DESCRIPTION").trim());

                businessPolicy.setDefinition(rowData.get("DEFINITION") == null ? "" : rowData.get("DEFINITION").trim());
                businessPolicy.setNotes(rowData.get("NOTES") == null ? "" : rowData.get("NOTES").trim());

                if (sdiSheetNumber == -1) {
                    if (sdiClassNameMap.containsKey(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))) {
                        SDIAssociation sdiAssociation = new SDIAssociation();
                        sdiAssociation.setSdiClassId(ApplicationUtil.parseInt(sdiClassNameMap.get(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))));
                        sdiAssociation.setSdiDescription(businessPolicy.isSdiFlag() ? rowData.get("SENSITIVE DATA INDICATOR DESCRIPTION") : "");
                        sdiAssociationsList.add(sdiAssociation);
                    }
                    businessPolicy.setSdiAssociationsList(sdiAssociationsList);
                    businessPolicy.setSdiFlag("Y".equalsIgnoreCase(rowData.get("SENSITIVE DATA INDICATOR")));
                }

                // A user-defined column that is missing becomes an empty string rather than null.
                businessPolicy.setUserDefinedField_1(rowData.get("USER_DEFINED_1") == null ? "" : rowData.get("USER_DEFINED_1").trim());
                businessPolicy.setUserDefinedField_2(rowData.get("USER_DEFINED_2") == null ? "" : rowData.get("USER_DEFINED_2").trim());
                businessPolicy.setUserDefinedField_3(rowData.get("USER_DEFINED_3") == null ? "" : rowData.get("USER_DEFINED_3").trim());
                businessPolicy.setUserDefinedField_4(rowData.get("USER_DEFINED_4") == null ? "" : rowData.get("USER_DEFINED_4").trim());
                businessPolicy.setUserDefinedField_5(rowData.get("USER_DEFINED_5") == null ? "" : rowData.get("USER_DEFINED_5").trim());
                businessPolicy.setUserDefinedField_6(rowData.get("USER_DEFINED_6") == null ? "" : rowData.get("USER_DEFINED_6").trim());
                businessPolicy.setUserDefinedField_7(rowData.get("USER_DEFINED_7") == null ? "" : rowData.get("USER_DEFINED_7").trim());
                businessPolicy.setUserDefinedField_8(rowData.get("USER_DEFINED_8") == null ? "" : rowData.get("USER_DEFINED_8").trim());
                businessPolicy.setUserDefinedField_9(rowData.get("USER_DEFINED_9") == null ? "" : rowData.get("USER_DEFINED_9").trim());
                businessPolicy.setUserDefinedField_10(rowData.get("USER_DEFINED_10") == null ? "" : rowData.get("USER_DEFINED_10").trim());

                //Process all unique columns as custom object key-values
                List<KeyValue> termsKeyValues = new LinkedList<>();
                for (String header : excelHeaderList) {
                    if (!predefinedHeaders.contains(header)) {
                        KeyValue keyValue = new KeyValue();
                        keyValue.setKey(header);
                        keyValue.setValue(rowData.get(header.toUpperCase()));
                        termsKeyValues.add(keyValue);
                    }
                }
                businessPolicy.setKeyValues(termsKeyValues);

                if (!alreadyExists) {
                    businessPolicysList.add(businessPolicy);
                }
            }

            // The SDI sheet calls the hierarchy column PATH, while the policy sheet calls it
            // Catalog Hierarchy. The values are compared ignoring case.
            if (sdiSheetNumber != -1) {
                LinkedList<Hashtable<String, String>> sdiSheetData = this.getSheetDataAsList(sdiSheetNumber);
                Queue<Hashtable<String, String>> tempSdiSheetData = new ConcurrentLinkedQueue<>(sdiSheetData);

                SDIClassificationDao sdiClassificationDao1 = new SDIClassificationDao();
                if (!businessPolicysList.isEmpty()) {
                    for (BusinessPolicyForm bp : businessPolicysList) {
                        Iterator<Hashtable<String, String>> iterate = tempSdiSheetData.iterator();
                        sdiAssociationsList = new ArrayList<>();

                        while (iterate.hasNext()) {
                            Hashtable<String, String> rowData = iterate.next();

                            String path = rowData.get("PATH") == null ? "" : rowData.get("PATH").trim();
                            String catalogName = rowData.get("CATALOG NAME") == null ? "" : rowData.get("CATALOG NAME").trim();
                            String policyName = rowData.get("BUSINESS POLICY") == null ? "" : rowData.get("BUSINESS POLICY").trim();

                            if (path.equalsIgnoreCase(bp.getPolicyHierarchy())
                                    && catalogName.equalsIgnoreCase(bp.getCatalogName())
                                    && policyName.equalsIgnoreCase(bp.getName())) {

                                SDIAssociation sdiAssociation = new SDIAssociation();

                                sdiAssociation.setSdiClassId(sdiClassNameMap.containsKey(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))
                                        ? ApplicationUtil.parseInt(sdiClassNameMap.get(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))) : -1);

                                sdiAssociation.setSdiDescription(sdiClassificationMap.get(sdiAssociation.getSdiClassId()).getSdiDescription());

                                sdiAssociationsList.add(sdiAssociation);

                                tempSdiSheetData.remove();

                            }

                        }

                        bp.setSdiAssociationsList(sdiAssociationsList);
                        // The flag is true only when the second pass attached at least one
                        // association to this policy.
                        bp.setSdiFlag(bp.getSdiAssociationsList().size() > 0);
                    }
                }
            }

        } catch (Exception e) {
            logger.error("Exception occured in method : getBusinessPoliciesList: ", e);
        }

        return businessPolicysList;
    }

    /**
     * Follows the same flow as getBusinessPoliciesList for rules. It adds OBJECTIVE, has no
     * user-defined fields, and matches SDI sheet rows on PATH, CATALOG NAME and BUSINESS RULE.
     */
    public List<BusinessRuleForm> getBusinessRulesList() {
        List<BusinessRuleForm> businessRulesList = new ArrayList<>();

        SDIClassificationDao sdiClassificationDao = new SDIClassificationDao();
        List<SDIAssociation> sdiAssociationsList = new ArrayList<>();
        try {
            int sheetNumber = 0;
            int sdiSheetNumber = getSheetIndex("Sensitive Data Indicator");

            LinkedList<String> excelHeaderList = getColumnHeader(sheetNumber, 0);
            // The full rule header with SDI columns; any sheet column not listed here becomes a
            // key-value pair.
            List<String> predefinedHeaders = getHeaderByObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), true);

            LinkedList<Hashtable<String, String>> sheetData = this.getSheetDataAsList(sheetNumber);
            HashMap<String, BusinessRuleForm> uniqueBuinessRules = new HashMap<>();

            Map<Integer, SDIAssociation> sdiClassificationMap = sdiClassificationDao.fetchSDIClassifications();
            LinkedHashMap<String, String> sdiClassNameMap = MastersBag.getTypeDetails(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, "NAME");

            String customDelimiter = "%TEMP_CUSTOM_DELIMITER_RULE_NAME_CHECKER%";

            for (Hashtable<String, String> rowData : sheetData) {
                sdiAssociationsList = new ArrayList<>();
                String path = rowData.get("CATALOG HIERARCHY") == null ? "" : rowData.get("CATALOG HIERARCHY").trim();
                String catalogName = rowData.get("CATALOG NAME") == null ? "" : rowData.get("CATALOG NAME").trim();
                String name = rowData.get("RULE NAME") == null ? "" : rowData.get("RULE NAME").trim();

                String uniqueName = path + customDelimiter + catalogName + customDelimiter + name;
                boolean alreadyExists = true;

                BusinessRuleForm businessRule = uniqueBuinessRules.get(uniqueName);
                if (businessRule == null) {
                    businessRule = new BusinessRuleForm();
                    alreadyExists = false;
                }

                businessRule.setRuleHierarchy(path);
                businessRule.setCatalogName(catalogName);
                businessRule.setName(name);
                businessRule.setDescription(rowData.get("DESCRIPTION") == null ? "" : rowData.get("DESCRIPTION").trim());
                businessRule.setDefinition(rowData.get("DEFINITION") == null ? "" : rowData.get("DEFINITION").trim());
                businessRule.setNotes(rowData.get("NOTES") == null ? "" : rowData.get("NOTES").trim());
                businessRule.setObjective(rowData.get("OBJECTIVE") == null ? "" : rowData.get("OBJECTIVE").trim());

                if (sdiSheetNumber == -1) {
                    if (sdiClassNameMap.containsKey(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))) {
                        SDIAssociation sdiAssociation = new SDIAssociation();
                        sdiAssociation.setSdiClassId(ApplicationUtil.parseInt(sdiClassNameMap.get(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))));
                        sdiAssociation.setSdiDescription(businessRule.isSdiFlag() ? rowData.get("SENSITIVE DATA INDICATOR DESCRIPTION") : "");
                        sdiAssociationsList.add(sdiAssociation);
                    }
                    businessRule.setSdiAssociationsList(sdiAssociationsList);
                    businessRule.setSdiFlag("Y".equalsIgnoreCase(rowData.get("SENSITIVE DATA INDICATOR")));
                }

                //Process all unique columns as custom object key-values
                List<KeyValue> termsKeyValues = new LinkedList<>();
                for (String header : excelHeaderList) {
                    if (!predefinedHeaders.contains(header)) {
                        KeyValue keyValue = new KeyValue();
                        keyValue.setKey(header);
                        keyValue.setValue(rowData.get(header.toUpperCase()));
                        termsKeyValues.add(keyValue);
                    }
                }
                businessRule.setKeyValues(termsKeyValues);

                if (!alreadyExists) {
                    businessRulesList.add(businessRule);
                }

            }

            // In the second pass, a rule takes every SDI row whose PATH, CATALOG NAME and BUSINESS
            // RULE equal its hierarchy, catalog and name, ignoring case.
            if (sdiSheetNumber != -1) {
                LinkedList<Hashtable<String, String>> sdiSheetData = this.getSheetDataAsList(sdiSheetNumber);
                Queue<Hashtable<String, String>> tempSdiSheetData = new ConcurrentLinkedQueue<>(sdiSheetData);

                SDIClassificationDao sdiClassificationDao1 = new SDIClassificationDao();
                if (!businessRulesList.isEmpty()) {
                    for (BusinessRuleForm brForm : businessRulesList) {
                        Iterator<Hashtable<String, String>> iterate = tempSdiSheetData.iterator();
                        sdiAssociationsList = new ArrayList<>();

                        while (iterate.hasNext()) {
                            Hashtable<String, String> rowData = iterate.next();
                            String path = rowData.get("PATH") == null ? "" : rowData.get("PATH").trim();
                            String catalogName = rowData.get("CATALOG NAME") == null ? "" : rowData.get("CATALOG NAME").trim();
                            String ruleName = rowData.get("BUSINESS RULE") == null ? "" : rowData.get("BUSINESS RULE").trim();

                            if (path.equalsIgnoreCase(brForm.getRuleHierarchy())
                                    && catalogName.equalsIgnoreCase(brForm.getCatalogName())
                                    && ruleName.equalsIgnoreCase(brForm.getName())) {

                                SDIAssociation sdiAssociation = new SDIAssociation();

                                sdiAssociation.setSdiClassId(sdiClassNameMap.containsKey(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))
                                        ? ApplicationUtil.parseInt(sdiClassNameMap.get(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))) : -1);

                                sdiAssociation.setSdiDescription(sdiClassificationMap.get(sdiAssociation.getSdiClassId()).getSdiDescription());

                                sdiAssociationsList.add(sdiAssociation);

                                tempSdiSheetData.remove();

                            }

                        }

                        brForm.setSdiAssociationsList(sdiAssociationsList);
                        // The flag is true only when at least one association was attached in the
                        // second pass.
                        brForm.setSdiFlag(brForm.getSdiAssociationsList().size() > 0);
                    }
                }
            }

        } catch (Exception e) {
            logger.error("Exception occured in method : getBusinessRulesList: ", e);
        }

        return businessRulesList;
    }

    /**
     * Reads the sheet found by getBusinessTermSheetIndex into term forms. Rows that share path,
     * catalog and term name regardless of case are merged into one form, and the later row
     * overwrites its fields. Rows with an empty term name are skipped. SDI data comes from inline
     * columns or from the SDI sheet, and each term gets at most one association per classification
     * id.
     */
    public LinkedList<BusinessTermForm> getTermSheetData() {

        LinkedList<BusinessTermForm> businessTermsList = new LinkedList<>();
        HashMap<String, BusinessTermForm> uniqueTermNames = new HashMap<>();

        SDIClassificationDao sdiClassificationDao = new SDIClassificationDao();
        List<SDIAssociation> sdiAssociationsList = new ArrayList<>();

        int sheetNumber = getBusinessTermSheetIndex();
        try {
            int sdiSheetNumber = getSheetIndex("Sensitive Data Indicator");
            LinkedList<String> headers = getColumnHeader(sheetNumber, 0);

            // An import without a version property reads as -1.0 and counts as old. For example,
            // version 9.5 is old and 10.0 is not. Only old imports read the association columns
            // below.
            Boolean isOldImport = (getImportVersion() < 10.0);

            Map<Integer, SDIAssociation> sdiClassificationMap = sdiClassificationDao.fetchSDIClassifications();
            LinkedHashMap<String, String> sdiClassNameMap = MastersBag.getTypeDetails(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, "NAME");

            // The full term header with SDI columns, used to tell standard columns from extra
            // ones.
            List<String> headerList3New = getHeaderByObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), true);

            LinkedList<Hashtable<String, String>> sheetData = this.getSheetDataAsList(sheetNumber);

            String customDelimiter = "%TEMP_CUSTOM_DELIMITER_TERM_NAME_CHECKER%";

            for (Hashtable<String, String> rowData : sheetData) {
                sdiAssociationsList = new ArrayList<>();
                String path = rowData.get("PATH") == null ? "" : rowData.get("PATH").trim();
                String catalogName = rowData.get("CATALOG NAME") == null ? "" : rowData.get("CATALOG NAME").trim();
                String termName = rowData.get("BUSINESS TERM") == null ? "" : rowData.get("BUSINESS TERM").trim();

                String uniqueName = path + customDelimiter + catalogName + termName;
                // Rows without a term name are skipped before any form is created or stored.
                if (StringUtils.isEmpty(termName)) {
                    continue;
                }
                boolean alreadyExists = true;

                // The key is upper-cased for both lookup and storage, so Sales and SALES in the
                // same path and catalog merge into one form.
                BusinessTermForm businessTermForm = uniqueTermNames.get(uniqueName.toUpperCase());
                if (businessTermForm == null) {
                    businessTermForm = new BusinessTermForm();
                    uniqueTermNames.put(uniqueName.toUpperCase(), businessTermForm);
                    alreadyExists = false;
                }
                businessTermForm.setTermHierarchy(path);
                businessTermForm.setCategoryName(catalogName);
                businessTermForm.setBusinessTermName(termName);
                // Unlike the policy and rule builders, these fields stay null when the sheet lacks
                // the column; they do not become empty strings.
                businessTermForm.setDefinition(rowData.get("DEFINITION"));
                businessTermForm.setDescription(rowData.get("DESCRIPTION"));
                businessTermForm.setNotes(rowData.get("NOTES"));

                businessTermForm.setDataClassificationType(rowData.get("CLASSIFICATION"));

                businessTermForm.setStatus(rowData.get("WORKFLOW STATUS"));

                businessTermForm.setAcronym(rowData.get("ACRONYM"));
                businessTermForm.setPublish(rowData.get("PUBLISH"));
                businessTermForm.setDataObjectType(rowData.get("DATA OBJECT TYPE"));
                businessTermForm.setDataCollectionType(rowData.get("DATA COLLECTION TYPE"));
                businessTermForm.setMeaningCategoryType(rowData.get("MEANING CATEGORY TYPE"));

                if (sdiSheetNumber == -1) {
                    if (sdiClassNameMap.containsKey(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))) {
                        SDIAssociation sdiAssociation = new SDIAssociation();
                        sdiAssociation.setSdiClassId(ApplicationUtil.parseInt(sdiClassNameMap.get(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))));
                        sdiAssociation.setSdiDescription(businessTermForm.isSdiFlag() ? rowData.get("SENSITIVE DATA INDICATOR DESCRIPTION") : "");
                        sdiAssociationsList.add(sdiAssociation);
                    }
                    businessTermForm.setSdiAssociationList(sdiAssociationsList);
                    businessTermForm.setSdiFlag("Y".equalsIgnoreCase(rowData.get("SENSITIVE DATA INDICATOR")));
                }

                businessTermForm.setUserDefinedField_1(rowData.get("USER_DEFINED_1"));
                businessTermForm.setUserDefinedField_2(rowData.get("USER_DEFINED_2"));
                businessTermForm.setUserDefinedField_3(rowData.get("USER_DEFINED_3"));
                businessTermForm.setUserDefinedField_4(rowData.get("USER_DEFINED_4"));
                businessTermForm.setUserDefinedField_5(rowData.get("USER_DEFINED_5"));
                businessTermForm.setUserDefinedField_6(rowData.get("USER_DEFINED_6"));
                businessTermForm.setUserDefinedField_7(rowData.get("USER_DEFINED_7"));
                businessTermForm.setUserDefinedField_8(rowData.get("USER_DEFINED_8"));
                businessTermForm.setUserDefinedField_9(rowData.get("USER_DEFINED_9"));
                businessTermForm.setUserDefinedField_10(rowData.get("USER_DEFINED_10"));

                if (isOldImport) {
                    businessTermForm.setAssociatedBusinessTerms(rowData.get("Associated Business Terms"));
                    businessTermForm.setAssociatedTechnicalMetadata(rowData.get("Associated Technical Metadata"));
                    businessTermForm.setAssociatedBusinesPoliciesData(rowData.get("Associated Business Policies"));
                }

                //Process all unique columns as custom object key-values
                List<KeyValue> termsKeyValues = new LinkedList<>();
                // Columns outside the full term header become key-value pairs, keyed by the header
                // as it is spelled in the sheet.
                for (String header : headers) {
                    if (!headerList3New.contains(header)) {
                        KeyValue keyValue = new KeyValue();
                        keyValue.setKey(header);
                        keyValue.setValue(rowData.get(header.toUpperCase()));
                        termsKeyValues.add(keyValue);
                    }
                }

                businessTermForm.setKeyValues(termsKeyValues);

                if (!alreadyExists) {
                    businessTermsList.add(businessTermForm);
                }
            }

            // In the second pass, SDI rows are matched to each term on PATH, CATALOG NAME and
            // BUSINESS TERM, ignoring case.
            if (sdiSheetNumber != -1) {
                LinkedList<Hashtable<String, String>> sdiSheetData = this.getSheetDataAsList(sdiSheetNumber);
                Queue<Hashtable<String, String>> tempSdiSheetData = new ConcurrentLinkedQueue<>(sdiSheetData);

                ArrayList<Integer> sdiClassIdsList = new ArrayList<>();

                SDIClassificationDao sdiClassificationDao1 = new SDIClassificationDao();
                for (BusinessTermForm businessTermForm : businessTermsList) {
                    Iterator<Hashtable<String, String>> iterate = tempSdiSheetData.iterator();
                    sdiAssociationsList = new ArrayList<>();

                    while (iterate.hasNext()) {
                        Hashtable<String, String> rowData = iterate.next();
                        String path = rowData.get("PATH") == null ? "" : rowData.get("PATH").trim();
                        String catalogName = rowData.get("CATALOG NAME") == null ? "" : rowData.get("CATALOG NAME").trim();
                        String termName = rowData.get("BUSINESS TERM") == null ? "" : rowData.get("BUSINESS TERM").trim();

                        // The class id is resolved before the match test so that it can be checked
                        // against the ids this term already holds.
                        int sdiId = ApplicationUtil.parseInt(sdiClassNameMap.get(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION")));

                        // sdiClassIdsList holds the ids already attached to the current term, so a
                        // second SDI row with the same classification for that term is ignored.
                        if (!sdiClassIdsList.contains(sdiId)) {
                            if (path.equalsIgnoreCase(businessTermForm.getTermHierarchy())
                                    && catalogName.equalsIgnoreCase(businessTermForm.getCategoryName())
                                    && termName.equalsIgnoreCase(businessTermForm.getBusinessTermName())) {

                                SDIAssociation sdiAssociation = new SDIAssociation();

                                sdiAssociation.setSdiClassId(sdiClassNameMap.containsKey(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION")) ? sdiId : -1);
                                sdiAssociation.setSdiDescription(sdiClassificationMap.get(sdiAssociation.getSdiClassId()).getSdiDescription());
                                // The term form also keeps the classification name exactly as
                                // written in the SDI sheet.
                                sdiAssociation.setSdiClassName(rowData.get("SENSITIVE DATA INDICATOR CLASSIFICATION"));
                                sdiAssociationsList.add(sdiAssociation);

                                tempSdiSheetData.remove();

                                sdiClassIdsList.add(sdiAssociation.getSdiClassId());
                            }
                        }
                    }
                    // Calling removeAll with the list itself empties it, so the duplicate check
                    // starts fresh for the next term.
                    sdiClassIdsList.removeAll(sdiClassIdsList);

                    businessTermForm.setSdiAssociationList(sdiAssociationsList);
                    businessTermForm.setSdiFlag(businessTermForm.getSdiAssociationList().size() > 0);
                }

            }

        } catch (Exception ex) {
            logger.error("Exception Occured: ", ex);
        }

        return businessTermsList;
    }

    /**
     * Builds one BGMCategoryForm per data row of the given sheet, using OBJECT_PATH as the
     * hierarchy and OBJECT_NAME as the category name; every other column becomes a key-value pair.
     * The exclusion test compares headers as written, so only columns spelled exactly OBJECT_PATH
     * and OBJECT_NAME are left out of the pairs.
     */
    public LinkedList<BGMCategoryForm> getCatalogSheetData(int sheetNumber) {

        LinkedList<BGMCategoryForm> businessTermsList = new LinkedList<>();
        try {
            LinkedList<String> headerList = getColumnHeader(sheetNumber, 0);
            List<String> headerList2New = new LinkedList<>();
            headerList2New.add("OBJECT_PATH");
            headerList2New.add("OBJECT_NAME");

            LinkedList<Hashtable<String, String>> sheetData = this.getSheetDataAsList(sheetNumber);

            for (Hashtable<String, String> rowData : sheetData) {
                BGMCategoryForm businessTermForm = new BGMCategoryForm();
                businessTermForm.setTermHierarchy(rowData.get("OBJECT_PATH"));
                businessTermForm.setCategoryName(rowData.get("OBJECT_NAME"));
                //Process all unique columns as custom object key-values
                List<KeyValue> termsKeyValues = new LinkedList<>();
                for (String header : headerList) {
                    if (!headerList2New.contains(header)) {
                        KeyValue keyValue = new KeyValue();
                        keyValue.setKey(header);
                        keyValue.setValue(rowData.get(header.toUpperCase()));
                        termsKeyValues.add(keyValue);
                    }
                }
                businessTermForm.setKeyValues(termsKeyValues);
                businessTermsList.add(businessTermForm);
            }
        } catch (Exception ex) {
            logger.error("Exception Occured: ", ex);
        }

        return businessTermsList;
    }

    /**
     * Turns every row after the first into a Hashtable from upper-cased header to cell text,
     * matched by position. Cells past the end of a short row become "", and cells beyond the
     * header width are dropped. getRowAsList never yields null, which Hashtable would reject.
     * Throws when the header row is empty, and throws when there are no data rows unless the
     * header contains Sensitive Data Indicator Classification spelled exactly so, which lets an
     * empty SDI sheet through.
     */
    public LinkedList<Hashtable<String, String>> getSheetDataAsList(int sheetNumber) throws Exception {

        LinkedList<Hashtable<String, String>> dataList = new LinkedList<>();

        LinkedList<String> headerList = getColumnHeader(sheetNumber, 0);

        if (headerList.size() == 0) {
            Exception ex = new Exception("Excel: Column Headers do not match the specifications. \n Please upload data with correct template.");
            logger.debug("Exception Occured ", ex);
            throw ex;
        }

        Sheet workSheet = this.workbook.getSheetAt(sheetNumber);

        // Rows are counted after removeEmptyRows, and the first row the iterator returns is
        // skipped as the header.
        workSheet = ApplicationUtil.removeEmptyRows(workSheet);

        Iterator<Row> rowIterator = workSheet.rowIterator();

        int i = 0;
        while (rowIterator.hasNext()) {
            Hashtable<String, String> dataTable = new Hashtable<>();

            Row row = rowIterator.next();

            if (i != 0) {
                LinkedList<String> rowData = this.getRowAsList(row);
                int index = 0;

                int headersCount = headerList.size();
                for (int k = 0; k < headersCount; k++) {
                    // For example, headers Path and Name with a row holding one cell give
                    // {PATH=value, NAME=""}.
                    String header = headerList.get(k).toUpperCase();
                    if (index < rowData.size()) {
                        dataTable.put(header, rowData.get(index));
                    } else {
                        dataTable.put(header, "");
                    }
                    index++;
                }
                dataList.add(dataTable);
            }
            i++;
        }
        if (dataList.size() == 0 && !headerList.contains("Sensitive Data Indicator Classification")) {
            throw new Exception("Excel: No rows in the excel to upload.");
        }

        return dataList;
    }
}
