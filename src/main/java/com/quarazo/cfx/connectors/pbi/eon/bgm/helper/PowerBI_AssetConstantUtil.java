/*
 * Keeps the Power BI asset type names and their hex colour codes as shared string constants, in a
 * class that cannot be instantiated.
 */
package com.quarazo.cfx.connectors.pbi.eon.bgm.helper;

/**
 * Names and colours of the business glossary asset types that hold Power BI objects.
 */
public final class PowerBI_AssetConstantUtil {

	/**
	 * PowerBI_ReportParser looks up object type ids by REPORT and PAGE, so changing these strings
	 * changes which glossary types it finds.
	 */
	public static final String REPORT = "PowerBI Report";
	public static final String PAGE = "PowerBI Page";
	public static final String DATASET = "PowerBI Dataset";
	public static final String LOGICAL_TABLE = "PowerBI Logical Table";
	public static final String MEASURES = "PowerBI Measures";
	public static final String CALCULATED_COLUMNS = "PowerBI Calculated Columns";

	public static final String REPORT_COLORCODE = "#F2C811";
	public static final String PAGE_COLORCODE = "#E8A33D";
	public static final String DATASET_COLORCODE = "#3C8DBC";
	public static final String LOGICAL_TABLE_COLORCODE = "#00A65A";
	public static final String MEASURES_COLORCODE = "#605CA8";
	public static final String CALCULATED_COLUMN_COLORCODE = "#D81B60";

	private PowerBI_AssetConstantUtil() {
	}
}
