/*
 * Finds where named columns sit in a spreadsheet or delimited header by reflection. Each header
 * entry whose text exactly matches one of this class's public int fields sets that field to the
 * entry's zero-based position. One entry point reads row 0 of a workbook's first sheet; the other
 * splits a header string. Matching is exact and case-sensitive, and a header name that appears
 * twice leaves its field at the later position.
 */
package com.ads.mm.excel;

import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

// Column indexes; each field is looked up by name from the header and set to its position, -1 if absent
public class ExcelUtilHelper {

    /**
     * Renaming any of these public fields changes which header text it binds to, so each name must
     * stay spelled exactly as the headers spell it.
     */
    public int TABLE_NAME = -1;
    public int TABLE_DEF = -1;
    public int TABLE_COMMENTS = -1;

    public int LOGICAL_TABLE_NAME = -1;
    public int COLUMN_NAME = -1;
    public int COL_DEF = -1;
    public int LOGICAL_COLUMN_NAME = -1;
    public int COL_DATATYPE = -1;
    public int COL_DATA_DOMAIN = -1;
    public int COL_LENGTH = -1;
    public int COL_PRECISION = -1;
    public int COL_DB_DEFAULT_VALUE = -1;
    public int COL_ETL_DEFAULT_VALUE = -1;
    public int COL_IDENTITY_FLAG = -1;
    public int COL_NULLABLE_FLAG = -1;
    public int MIN_VALUE = -1;
    public int MAX_VALUE = -1;
    public int PERCENT_NULL_VALUE = -1;
    public int COL_SCALE = -1;

    public int PRIMARY_KEY_FLAG = -1;
    public int NATURAL_KEY_FLAG = -1;
    public int FOREIGN_KEY_FLAG = -1;
    public int FK_TABLE_NAME = -1;
    public int FK_COLUMN_NAME = -1;

    public int SDI_FLAG = -1;
    public int SDI_DESCRIPTION = -1;
    public int SDI_CLASSIFICATION = -1;

    public int TABLE_SDI_FLAG = -1;
    public int TABLE_SDI_DESCRIPTION = -1;
    public int TABLE_SDI_CLASSIFICATION = -1;

    public int COLUMN_COMMENTS = -1;
    public int COLUMN_USER_DEFINITION1 = -1;
    public int COLUMN_USER_DEFINITION2 = -1;
    public int COLUMN_USER_DEFINITION3 = -1;
    public int COLUMN_USER_DEFINITION4 = -1;
    public int COLUMN_USER_DEFINITION5 = -1;
    public int COLUMN_USER_DEFINITION6 = -1;
    public int COLUMN_USER_DEFINITION7 = -1;
    public int COLUMN_USER_DEFINITION8 = -1;
    public int COLUMN_USER_DEFINITION9 = -1;
    public int COLUMN_USER_DEFINITION10 = -1;

    public int TABLE_USER_DEFINITION1 = -1;
    public int TABLE_USER_DEFINITION2 = -1;
    public int TABLE_USER_DEFINITION3 = -1;
    public int TABLE_USER_DEFINITION4 = -1;
    public int TABLE_USER_DEFINITION5 = -1;
    public int TABLE_USER_DEFINITION6 = -1;
    public int TABLE_USER_DEFINITION7 = -1;
    public int TABLE_USER_DEFINITION8 = -1;
    public int TABLE_USER_DEFINITION9 = -1;
    public int TABLE_USER_DEFINITION10 = -1;

    //Gap Analysis Columns
    public int TABLE_USED_IN_GAP_ANALYTSIS = -1;
    public int COLUMN_USED_IN_GAP_ANALYSIS = -1;
    public int TRANSF_NAME = -1;
    public int PSUEDO_CODE = -1;
    public int TRANSF_USE_DESCR = -1;
    public int FILE_TYPE = -1;
    public int FILE_STARTING_POSITION = -1;

    public int TABLE_CLASS = -1;
    public int TABLE_ALIAS = -1;
    public int COLUMN_CLASS = -1;
    public int COLUMN_ALIAS = -1;
    public int BUSINESS_KEY_FLAG = -1;

    /**
     * Opens the file with POI, takes the first sheet and uses its first row as the header. A
     * missing row 0 causes a NullPointerException, which the generic catch logs. A non-text header
     * cell makes getStringCellValue throw, which ends the loop, so the columns after it keep -1.
     */
    public void setColumnIndex(String fileName) {
        try {
            Workbook workbook = WorkbookFactory.create(new FileInputStream(new SaferFile(fileName)));
            Sheet sheet = workbook.getSheetAt(0);

            Row row = sheet.getRow(0);

            Iterator<Cell> cellIterator = row.cellIterator();
            Class excelHelperClass = ExcelUtilHelper.class;
            String fieldName = "";
            Field field;
            Cell cell = null;
            while (cellIterator.hasNext()) {
                cell = cellIterator.next();
                fieldName = cell.getStringCellValue();

                try {
                    // getField sees only public fields. A header with no matching field throws
                    // NoSuchFieldException, which is swallowed so that unknown columns are simply
                    // skipped.
                    field = excelHelperClass.getField(fieldName);
                    if (field != null) {
                        // POI column indexes start at zero, so a header in column C sets its field
                        // to 2. The iterator skips undefined cells, so gaps do not shift later
                        // positions.
                        field.setInt(this, cell.getColumnIndex());
                    }
                } catch (NoSuchFieldException e) {
                }

            }
        } catch (IOException ex) {
            LogManager.getLogger(ExcelUtilHelper.class.getName()).error(ex);
        } catch (Exception ex) {
            LogManager.getLogger(ExcelUtilHelper.class.getName()).error(ex);
        }

    }

    /**
     * Works like the workbook variant but on a text header, where the field takes the token's
     * array position. For example, "TABLE_NAME,COLUMN_NAME" with "," sets TABLE_NAME to 0 and
     * COLUMN_NAME to 1. Tokens are not trimmed, so " COLUMN_NAME" with a leading space matches
     * nothing. A null header or separator leaves every field unchanged.
     */
    public void setColumnIndex(String header, String seperator) {
        if (header == null || seperator == null) {
            return;
        }

        // String.split treats the separator as a regular expression, so a metacharacter such as a
        // pipe must be passed escaped. Trailing empty tokens are dropped.
        String[] arrHeader = header.split(seperator);

        Class excelHelperClass = ExcelUtilHelper.class;
        Field field;
        String fieldName = null;
        for (int i = 0; i < arrHeader.length; i++) {
            fieldName = arrHeader[i];
            try {
                field = excelHelperClass.getField(fieldName);
                if (field != null) {
                    field.setInt(this, i);
                }
            } catch (Exception ex) {
                // Unlike the workbook variant, every unknown name is logged as an error here, and
                // the loop goes on with the next token.
                LogManager.getLogger(ExcelUtilHelper.class.getName()).error(ex);
            }
        }
    }

}
