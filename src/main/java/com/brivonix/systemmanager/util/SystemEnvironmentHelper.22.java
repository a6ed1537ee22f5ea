package com.brivonix.systemmanager.util;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemEnvironmentHelper {

	/**
	 * Writes an "other impacts" sheet into the workbook, with the columns chosen
	 * by the sheet name.
	 */
	public void loadSheetOtherImpacts(Workbook wb, String sheetName, String[] headers, XSSFCellStyle cs,
			JSONArray associatedOtherImpactArray) throws Exception {

		// The name gets the record count appended, so 3 records give "Lookups (3)". The branch
		// below tests the plain sheetName parameter, so the suffix never affects which layout is
		// used. POI throws if the workbook already has a sheet with the resulting name.
		Sheet sheet = wb.createSheet(sheetName + " (" + associatedOtherImpactArray.length() + ")");
		sheet.setDefaultColumnWidth(40);

		Row headerRow = sheet.createRow(0);
		// One data style is created per sheet and shared by every data cell rather than made per
		// cell. Workbooks allow only a limited number of cell styles.
		XSSFCellStyle dataCellStyle = (XSSFCellStyle) wb.createCellStyle();
		dataCellStyle.setAlignment(HorizontalAlignment.CENTER);

		int headerPosition = 0;

		// Creating header cells in the sheet
		for (String headerName : headers) {
			Cell currentSheetCell = headerRow.createCell(headerPosition++);
			currentSheetCell.setCellType(CellType.STRING);
			currentSheetCell.setCellStyle(cs);
			currentSheetCell.setCellValue(headerName);
		}

		// Row 0 holds the headers, so data starts at row 1. An empty array leaves a sheet named
		// with "(0)" and only the header row.
		int rowIndex = 1;
		for (int k = 0; k < associatedOtherImpactArray.length(); k++) {

			int columnIndex = 0;
			// JSONObject.get throws if a key is absent, so every record must carry all keys used
			// by its layout. A JSON null is written as the text "null".
			JSONObject uniqueImpactObj = associatedOtherImpactArray.getJSONObject(k);
			Row dataRow = sheet.createRow(rowIndex);

			// First column holds the running row number
			Cell dataCell = dataRow.createCell(columnIndex++);
			dataCell.setCellType(CellType.STRING);
			// This passes an int, which resolves to the numeric setCellValue overload. The cell
			// therefore ends up numeric despite the string type set just before. The value is the
			// sheet row index, so the first record is numbered 1.
			dataCell.setCellValue(rowIndex);
			dataCell.setCellStyle(dataCellStyle);

			// The name is matched case-insensitively. Any other name leaves each data row with
			// only the number column. Cells are written in fixed order, and the caller's headers
			// must list columns in that same order.
			if (sheetName.equalsIgnoreCase("Transformation Rules")) {

				// This layout has 12 columns: the row number plus 11 fields.
				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("projectName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("mappingName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("srcSystemName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("srcEnvName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("sourceTable").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("sourceColumn").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("businessRule").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("extnBusRuleTrans").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("targetTable").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("tgtEnvName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("tgtSystemName").toString());
				dataCell.setCellStyle(dataCellStyle);

			} else if (sheetName.equalsIgnoreCase("Source Extract SQL")) {

				// This layout has 4 columns: the row number plus 3 fields.
				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("projName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("mappingName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("sourceExtractQuery").toString());
				dataCell.setCellStyle(dataCellStyle);

			} else if (sheetName.equalsIgnoreCase("Lookups")) {

				// This layout has 13 columns: the row number plus 12 fields.
				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("projName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("mappingName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("srcSystemName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("srcEnvName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("sourceTable").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("columnName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("trnsfLookupCondition").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("lookUpColumn").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("lookUp").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("targetTable").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("tgtEnvName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("tgtSystemName").toString());
				dataCell.setCellStyle(dataCellStyle);

			}
			rowIndex += 1;
		}
	}

}
