package com.brivonix.systemmanager.util;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.util.LanguageUtil;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;

/**
 * Every header method calls userDetails.getUserId(), so userDetails must be non-null before any of
 * them runs, or they throw NullPointerException.
 */
public class SystemEnvironmentHelper {
    private UserDetails userDetails;

    public LinkedHashSet getExcelMetadataTblHeader() {
        // Entries go into a LinkedHashSet, so the insertion order is the column order and any
        // repeated text is dropped. If two of the ten looked-up labels come back as the same
        // string, or one equals a fixed name such as "CLASS", that column is lost and every later
        // column shifts left by one. With all labels distinct the set holds 8 fixed, 10 looked-up
        // and 5 trailing names, 23 in all.
        LinkedHashSet tblReportHdr = new LinkedHashSet(Arrays.asList("TABLE_NAME", "EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "DEFINITION", "COMMENTS", "LOGICAL_NAME", "TABLE_TYPE", "BUSINESS_ENTITY_TYPE", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud1"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud2"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud3"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud4"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud5"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud6"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud7"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud8"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud9"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud10"),
                "USED_IN_GAP_ANALYSIS", "FILE_TYPE", "FILE_LOCATION", "CLASS", "ALIAS"));
        return tblReportHdr;
    }

    public LinkedHashSet getExcelMetadataColHeader() {
        // The same set rules apply: order is column order, and duplicate labels collapse. With
        // distinct labels this gives 25 fixed, 10 looked-up and 5 trailing names, 40 in all.
        LinkedHashSet colReportHdr = new LinkedHashSet(Arrays.asList("TABLE_NAME", "COLUMN_NAME", "EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "DEFINITION", "LOGICAL_NAME", "DATATYPE", "STORAGE_TYPE", "DATA_DOMAIN", "LENGTH", "PRECISION", "DB_DEFAULT_VALUE", "ETL_DEFAULT_VALUE", "IDENTITY_FLAG", "NULLABLE_FLAG", "MIN_VALUE", "MAX_VALUE",
                "PERCENT_NULL_VALUE", "SCALE", "PRIMARY_KEY_FLAG", "NATURAL_KEY_FLAG", "FOREIGN_KEY_FLAG", "FK_TABLE_NAME", "FK_COLUMN_NAME", "COMMENTS", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
                "USED_IN_GAP_ANALYSIS", "FILE_STARTING_POSITION", "CLASS", "ALIAS", "BUSINESS_KEY_FLAG"));
        return colReportHdr;
    }

    public LinkedHashSet geTablePropertiesHeader() {
        // The same set rules apply. With distinct labels this gives 15 fixed, 10 looked-up and 4
        // audit names, 29 in all.
        LinkedHashSet tblReportHdr = new LinkedHashSet(Arrays.asList("TABLE NAME", "EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "ENVIRONMENT NAME", "SYSTEM NAME", "SYNONYM REFERENCE", "DATA STEWARD", "COMMENTS", "DEFINTION", "LOGICAL_TABLE_NAME", "USED IN GAP ANALYSIS", "FILE LOCATION", "CLASS", "ALIAS", "BUSINESS ENTITY TYPE", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud1"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud2"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud3"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud4"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud5"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud6"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud7"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud8"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud9"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud10"),
                "CREATED BY", "CREATED DATE", "MODIFIED BY", "MODIFIED DATE"));
        return tblReportHdr;
    }

    public LinkedHashSet getColumnPropertiesHeader() {
        // The same set rules apply. With distinct labels this gives 32 fixed, 10 looked-up and 4
        // audit names, 46 in all.
        LinkedHashSet colReportHdr = new LinkedHashSet(Arrays.asList("TABLE NAME", "COLUMN NAME", "EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "DATA TYPE", "STORAGE TYPE", "DATA DOMAIN", "LENGTH", "PRECISION", "SCALE", "DB DEFAULT VALUE", "IDENTITY FLAG", "NULLABLE FLAG", "PERCENT NULL VALUE",
                "NATURAL KEY FLAG", "PRIMARY KEY FLAG", "FOREIGN KEY FLAG", "FK TABLE NAME", "FK COLUMN NAME", "ETL DEFAULT VALUE", "MIN VALUE", "MAX VALUE", "FILE STARTING POSITION", "DATA STEWARD", "DEFINITION", "COMMENTS", "LOGICAL NAME", "USED IN GAP ANALYSIS", "SDI FLAG", "CLASS", "ALIAS", "BUSINESS KEY FLAG",
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
                "CREATED BY", "CREATED DATE", "MODIFIED BY", "MODIFIED DATE"));
        return colReportHdr;
    }

    public LinkedHashSet getCodeValuesColHeader() {
        // These labels use the com.ads.cm.userdefinedfield keys, not the table or column keys.
        // With distinct labels this gives 7 fixed and 10 looked-up names, 17 in all.
        LinkedHashSet codereportHdr = new LinkedHashSet(Arrays.asList("TABLE_NAME", "COLUMN_NAME", "CODE_NAME", "CODE_VALUE", "CODE_DESCRIPTION", "START_DATE", "END_DATE", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield1"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield2"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield3"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield4"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield5"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield6"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield7"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield8"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield9"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield10")));
        return codereportHdr;
    }

    public LinkedHashSet getDataDictoinaryReportColHeader() {
        // The same set rules apply. With distinct labels this gives 26 fixed, 10 looked-up and 5
        // trailing names, 41 in all.
        LinkedHashSet colReportHdr = new LinkedHashSet(Arrays.asList("TABLE NAME", "COLUMN NAME", "EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "DEFINITION", "LOGICAL NAME", "DATATYPE", "STORAGE TYPE", "DATA DOMAIN", "LENGTH", "PRECISION", "DB DEFAULT VALUE", "ETL DEFAULT_VALUE", "IDENTITY FLAG", "NULLABLE FLAG", "MIN VALUE",
                "MAX VALUE", "PERCENT NULL VALUE", "SCALE", "PRIMARY KEY FLAG", "NATURAL KEY FLAG", "FOREIGN KEY FLAG", "FK TABLE NAME", "FK COLUMN NAME", "SDI FLAG", "COMMENTS", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
                "USED IN GAP ANALYSIS", "FILE STARTING POSITION", "CLASS", "ALIAS", "BUSINESS KEY FLAG"));
        return colReportHdr;
    }

    public HashMap<String, Object> getColumnIndexesWithIds(int nodeId, String nodeType) {
        // A new DAO is built on every call, and its map is returned as it comes back.
        SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
        return systemEnvironmentDao.getColumnIndexesWithIds(nodeId, nodeType);
    }

    /**
     * Each call adds a new cell style and a new font to the workbook. Build the style once per
     * workbook and reuse it across cells, because .xlsx limits how many cell styles a file can
     * hold.
     */
    public static CellStyle getHeaderCellReportStyle(Workbook workbook, int R, int G, int B) {
        // This cast only succeeds for an XSSF (.xlsx) workbook. Any other Workbook type throws
        // ClassCastException here.
        XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setColor(IndexedColors.WHITE.getIndex());
        font.setFontName("Century Gothic");
        font.setFontHeightInPoints(Short.parseShort("10"));
        style.setFont(font);
        // java.awt.Color throws IllegalArgumentException if R, G or B is outside 0 to 255.
        XSSFColor color = new XSSFColor(new Color(R, G, B));
        style.setFillForegroundColor(color);
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        // Every border is set to NONE, so the grey border colors set alongside have no visible
        // effect. They only show if a border style is changed.
        style.setBorderLeft(BorderStyle.NONE);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderRight(BorderStyle.NONE);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BorderStyle.NONE);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BorderStyle.NONE);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setVerticalAlignment(VerticalAlignment.TOP);
        return style;
    }

    public static CellStyle getLabelCellReport(Workbook workbook) {
        XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setColor(IndexedColors.BLACK.getIndex());
        font.setFontName("Century Gothic");
        font.setFontHeightInPoints(Short.parseShort("10"));
        style.setFont(font);
        // The fill is a fixed light grey (242, 242, 242), unlike the header style, which takes its
        // fill from the caller.
        XSSFColor color = new XSSFColor(new Color(242, 242, 242));
        style.setFillForegroundColor(color);
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        style.setBorderLeft(BorderStyle.NONE);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderRight(BorderStyle.NONE);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BorderStyle.NONE);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BorderStyle.NONE);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setVerticalAlignment(VerticalAlignment.TOP);
        return style;
    }

    public static CellStyle getDataCellReportStyle(Workbook workbook) {
        XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setColor(IndexedColors.BLACK.getIndex());
        font.setFontName("Century Gothic");
        // Data cells use 9-point text, one point smaller than the header and label styles.
        font.setFontHeightInPoints(Short.parseShort("9"));
        style.setFont(font);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BorderStyle.NONE);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderRight(BorderStyle.NONE);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BorderStyle.NONE);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BorderStyle.NONE);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setVerticalAlignment(VerticalAlignment.TOP);
        // Only the data style wraps text; the header and label styles leave wrapping off.
        style.setWrapText(true);
        return style;
    }
}
