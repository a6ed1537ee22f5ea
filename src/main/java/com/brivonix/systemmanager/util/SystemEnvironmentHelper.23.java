package com.brivonix.systemmanager.util;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.quarazo.jgrapht.engine.MetadataLineageEngine;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.awt.Color;
import java.util.LinkedHashMap;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds spreadsheet exports of lineage data for systems, environments, tables and columns.
 */
public class SystemEnvironmentHelper {

	/**
	 * Passed to every lineage lookup to scope the results to the requesting user.
	 */
	private UserDetails userDetails;
	/**
	 * This method exports the impact analysis report: it fetches forward and
	 * reverse lineage data for a system, environment, table or column and writes
	 * it into two sheets with styled headers.
	 * 
	 * @return Workbook
	 */
	public Workbook exportImpactAnalysisReport2(String systemName,
			String environmentName, String tableName, String columnName,
			String projectIds, String assetType) {
		// The concrete XSSFWorkbook type is kept because its createCellStyle returns
		// XSSFCellStyle, which is what accepts the RGB XSSFColor fill below.
		XSSFWorkbook wb = new XSSFWorkbook();
		JSONArray jsonArrayForward = null, jsonArrayReverse = null;
		JSONArray jsonArray = new JSONArray();
		try {
			// The key path grows with the asset's depth: system; system and environment; then
			// table; then column. Forward and reverse lookups always use the same path, projectIds
			// and userDetails.
			if (assetType.equals("COLUMN")) {
				jsonArrayForward = MetadataLineageEngine
						.getImpactAnalysisGridData(SMNode.SMNodeType.COLUMN,
								APIConstants.LineageType.FORWARD, new String[] { systemName,
										environmentName, tableName, columnName },
								projectIds, userDetails);
				jsonArrayReverse = MetadataLineageEngine
						.getImpactAnalysisGridData(SMNode.SMNodeType.COLUMN,
								APIConstants.LineageType.REVERSE, new String[] { systemName,
										environmentName, tableName, columnName },
								projectIds, userDetails);
			} else if (assetType.equals("TABLE")) {
				jsonArrayForward = MetadataLineageEngine
						.getImpactAnalysisGridData(SMNode.SMNodeType.TABLE,
								APIConstants.LineageType.FORWARD, new String[] { systemName,
										environmentName, tableName }, projectIds,
								userDetails);
				jsonArrayReverse = MetadataLineageEngine
						.getImpactAnalysisGridData(SMNode.SMNodeType.TABLE,
								APIConstants.LineageType.REVERSE, new String[] { systemName,
										environmentName, tableName }, projectIds,
								userDetails);
			} else if (assetType.equals("ENVIRONMENT")) {
				jsonArrayForward = MetadataLineageEngine
						.getImpactAnalysisGridData(SMNode.SMNodeType.ENVIRONMENT,
								APIConstants.LineageType.FORWARD, new String[] { systemName,
										environmentName }, projectIds, userDetails);
				jsonArrayReverse = MetadataLineageEngine
						.getImpactAnalysisGridData(SMNode.SMNodeType.ENVIRONMENT,
								APIConstants.LineageType.REVERSE, new String[] { systemName,
										environmentName }, projectIds, userDetails);
			} else if (assetType.equals("SYSTEM")) {
				jsonArrayForward = MetadataLineageEngine
						.getImpactAnalysisGridData(SMNode.SMNodeType.SYSTEM,
								APIConstants.LineageType.FORWARD, new String[] { systemName },
								projectIds, userDetails);
				jsonArrayReverse = MetadataLineageEngine
						.getImpactAnalysisGridData(SMNode.SMNodeType.SYSTEM,
								APIConstants.LineageType.REVERSE, new String[] { systemName },
								projectIds, userDetails);
			} else {
				// Only the four literal values (SYSTEM, ENVIRONMENT, TABLE, COLUMN) are accepted,
				// and matching is case-sensitive. Any other value stops here, before any sheet is
				// created.
				throw new RuntimeException("Object Not Found");
			}

			// Forward lineage is written to "Upstream" and reverse lineage to "Downstream". Both
			// sheets get the same headings.
			Sheet upstream = wb.createSheet("Upstream");
			Sheet downstream = wb.createSheet("Downstream");

			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(true);

			// One header style and one font are shared by every heading cell on both sheets.
			// Creating them once keeps the workbook's style and font tables from growing per cell.
			XSSFCellStyle headerCellStyle = wb.createCellStyle();
			headerCellStyle.setWrapText(true);
			// In Excel, the locked flag only takes effect when the sheet is protected.
			headerCellStyle.setLocked(true);
			XSSFColor color = new XSSFColor(new Color(39, 170, 225));
			headerCellStyle.setFillForegroundColor(color);
			headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
			// The fill colour only shows once a fill pattern is set. SOLID_FOREGROUND paints the
			// cell with the foreground colour.
			headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

			Font font = wb.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex());
			headerCellStyle.setFont(font);

			// POI measures the default width in characters. It applies to every column that has no
			// explicit width, so all heading and data columns are 40 characters wide.
			upstream.setDefaultColumnWidth(40);
			downstream.setDefaultColumnWidth(40);

			// Add Header
			int presentCell = 0;
			Row upstreamHeading = upstream.createRow(0);
			Row downstreamHeading = downstream.createRow(0);

			// Each heading is stored with its column index, taken from presentCell in insertion
			// order. The source headings for the asset's level come before the target headings, so
			// the target group starts right after the last source heading.
			LinkedHashMap<String, Integer> headerMap = new LinkedHashMap<String, Integer>();
			headerMap.put("PROJ_NAME", presentCell++);
			headerMap.put("MAP_NAME", presentCell++);
			if (assetType.equals("SYSTEM")) {
				headerMap.put("SRC_SYSTEM_NAME", presentCell++);
				headerMap.put("TGT_SYSTEM_NAME", presentCell++);
			}
			if (assetType.equals("ENVIRONMENT")) {
				headerMap.put("SRC_SYSTEM_NAME", presentCell++);
				headerMap.put("SRC_SYSTEM_ENVIRONMENT_NAME", presentCell++);
				headerMap.put("TGT_SYSTEM_NAME", presentCell++);
				headerMap.put("TGT_SYSTEM_ENVIRONMENT_NAME", presentCell++);
			}
			if (assetType.equals("TABLE")) {
				headerMap.put("SRC_SYSTEM_NAME", presentCell++);
				headerMap.put("SRC_SYSTEM_ENVIRONMENT_NAME", presentCell++);
				headerMap.put("SRC_TABLE_NAME", presentCell++);
				headerMap.put("TGT_SYSTEM_NAME", presentCell++);
				headerMap.put("TGT_SYSTEM_ENVIRONMENT_NAME", presentCell++);
				headerMap.put("TGT_TABLE_NAME", presentCell++);
			}
			// COLUMN is the deepest level and fills ten headings. For example, PROJ_NAME is at 0,
			// SRC_SYSTEM_NAME at 2, SRC_COLUMN_NAME at 5 and TGT_COLUMN_NAME at 9, which are the
			// indices the COLUMN data branches write to.
			if (assetType.equals("COLUMN")) {
				headerMap.put("SRC_SYSTEM_NAME", presentCell++);
				headerMap.put("SRC_SYSTEM_ENVIRONMENT_NAME", presentCell++);
				headerMap.put("SRC_TABLE_NAME", presentCell++);
				headerMap.put("SRC_COLUMN_NAME", presentCell++);
				headerMap.put("TGT_SYSTEM_NAME", presentCell++);
				headerMap.put("TGT_SYSTEM_ENVIRONMENT_NAME", presentCell++);
				headerMap.put("TGT_TABLE_NAME", presentCell++);
				headerMap.put("TGT_COLUMN_NAME", presentCell++);
			}

			// Each heading is written to both sheets at the same index, which keeps the Upstream
			// and Downstream layouts identical.
			for (String headerName : headerMap.keySet()) {
				Cell upstreamcell = upstreamHeading.createCell(headerMap.get(headerName));
				upstreamcell.setCellType(CellType.STRING);
				upstreamcell.setCellStyle(headerCellStyle);
				upstreamcell.setCellValue(headerName);

				Cell downstreamcell = downstreamHeading.createCell(headerMap.get(headerName));
				downstreamcell.setCellType(CellType.STRING);
				downstreamcell.setCellStyle(headerCellStyle);
				downstreamcell.setCellValue(headerName);
			}

			// Add Upstream Data
			for (int i = 0; i < jsonArrayForward.length(); i++) {
				JSONObject tempJsonObject = jsonArrayForward.getJSONObject(i);
				// Row 0 holds the headings, so lineage record i goes to row i + 1.
				Row row = upstream.createRow(i + 1);

				if (assetType.equals("SYSTEM")) {
					// Data cells are placed by fixed index rather than looked up in headerMap, so
					// these numbers must match the positions headerMap assigns for the same
					// assetType. Columns 0 and 1 (PROJ_NAME, MAP_NAME) get a heading, but data
					// rows never write to them.
					Cell src_syscell = row.createCell(2);
					src_syscell.setCellType(CellType.STRING);
					// Each record must have a "source" and a "target" object holding the keys for
					// this asset level. org.json's get throws a JSONException on a missing key, so
					// a missing key stops the export.
					src_syscell.setCellValue(tempJsonObject.getJSONObject("source").get("srcSysName").toString());
					Cell tgt_syscell = row.createCell(3);
					tgt_syscell.setCellType(CellType.STRING);
					tgt_syscell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtSysName").toString());
				}

				if (assetType.equals("ENVIRONMENT")) {
					Cell src_syscell = row.createCell(2);
					src_syscell.setCellType(CellType.STRING);
					src_syscell.setCellValue(tempJsonObject.getJSONObject("source").get("srcSysName").toString());
					Cell src_envcell = row.createCell(3);
					src_envcell.setCellType(CellType.STRING);
					src_envcell.setCellValue(tempJsonObject.getJSONObject("source").get("srcEnvName").toString());
					Cell tgt_syscell = row.createCell(4);
					tgt_syscell.setCellType(CellType.STRING);
					tgt_syscell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtSysName").toString());
					Cell tgt_envcell = row.createCell(5);
					tgt_envcell.setCellType(CellType.STRING);
					tgt_envcell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtEnvName").toString());
				}

				if (assetType.equals("TABLE")) {
					Cell src_syscell = row.createCell(2);
					src_syscell.setCellType(CellType.STRING);
					src_syscell.setCellValue(tempJsonObject.getJSONObject("source").get("srcSysName").toString());
					Cell src_envcell = row.createCell(3);
					src_envcell.setCellType(CellType.STRING);
					src_envcell.setCellValue(tempJsonObject.getJSONObject("source").get("srcEnvName").toString());
					Cell src_tablecell = row.createCell(4);
					src_tablecell.setCellType(CellType.STRING);
					src_tablecell.setCellValue(tempJsonObject.getJSONObject("source").get("srcTabName").toString());

					Cell tgt_syscell = row.createCell(5);
					tgt_syscell.setCellType(CellType.STRING);
					tgt_syscell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtSysName").toString());
					Cell tgt_envcell = row.createCell(6);
					tgt_envcell.setCellType(CellType.STRING);
					tgt_envcell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtEnvName").toString());
					Cell tgt_tablecell = row.createCell(7);
					tgt_tablecell.setCellType(CellType.STRING);
					tgt_tablecell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtTabName").toString());
				}

				if (assetType.equals("COLUMN")) {
					Cell src_syscell = row.createCell(2);
					src_syscell.setCellType(CellType.STRING);
					src_syscell.setCellValue(tempJsonObject.getJSONObject("source").get("srcSysName").toString());
					Cell src_envcell = row.createCell(3);
					src_envcell.setCellType(CellType.STRING);
					src_envcell.setCellValue(tempJsonObject.getJSONObject("source").get("srcEnvName").toString());
					Cell src_tablecell = row.createCell(4);
					src_tablecell.setCellType(CellType.STRING);
					src_tablecell.setCellValue(tempJsonObject.getJSONObject("source").get("srcTabName").toString());
					Cell src_columncell = row.createCell(5);
					src_columncell.setCellType(CellType.STRING);
					src_columncell.setCellValue(tempJsonObject.getJSONObject("source").get("srcColName").toString());
					Cell tgt_syscell = row.createCell(6);
					tgt_syscell.setCellType(CellType.STRING);
					tgt_syscell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtSysName").toString());
					Cell tgt_envcell = row.createCell(7);
					tgt_envcell.setCellType(CellType.STRING);
					tgt_envcell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtEnvName").toString());
					Cell tgt_tablecell = row.createCell(8);
					tgt_tablecell.setCellType(CellType.STRING);
					tgt_tablecell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtTabName").toString());
					Cell tgt_columncell = row.createCell(9);
					tgt_columncell.setCellType(CellType.STRING);
					tgt_columncell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtColName").toString());
				}
			}

			// Add Downstream Data
			for (int i = 0; i < jsonArrayReverse.length(); i++) {
				JSONObject tempJsonObject = jsonArrayReverse.getJSONObject(i);
				// Row 0 is the heading row here as well, so reverse record i goes to row i + 1.
				Row row = downstream.createRow(i + 1);

				// These branches use the same cell indices and JSON keys as the Upstream branches,
				// so a change to one sheet's layout needs the same change here and in headerMap.
				if (assetType.equals("SYSTEM")) {
					Cell src_syscell = row.createCell(2);
					src_syscell.setCellType(CellType.STRING);
					src_syscell.setCellValue(tempJsonObject.getJSONObject("source").get("srcSysName").toString());
					Cell tgt_syscell = row.createCell(3);
					tgt_syscell.setCellType(CellType.STRING);
					tgt_syscell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtSysName").toString());
				}

				if (assetType.equals("ENVIRONMENT")) {
					Cell src_syscell = row.createCell(2);
					src_syscell.setCellType(CellType.STRING);
					src_syscell.setCellValue(tempJsonObject.getJSONObject("source").get("srcSysName").toString());
					Cell src_envcell = row.createCell(3);
					src_envcell.setCellType(CellType.STRING);
					src_envcell.setCellValue(tempJsonObject.getJSONObject("source").get("srcEnvName").toString());
					Cell tgt_syscell = row.createCell(4);
					tgt_syscell.setCellType(CellType.STRING);
					tgt_syscell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtSysName").toString());
					Cell tgt_envcell = row.createCell(5);
					tgt_envcell.setCellType(CellType.STRING);
					tgt_envcell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtEnvName").toString());
				}

				if (assetType.equals("TABLE")) {
					Cell src_syscell = row.createCell(2);
					src_syscell.setCellType(CellType.STRING);
					src_syscell.setCellValue(tempJsonObject.getJSONObject("source").get("srcSysName").toString());
					Cell src_envcell = row.createCell(3);
					src_envcell.setCellType(CellType.STRING);
					src_envcell.setCellValue(tempJsonObject.getJSONObject("source").get("srcEnvName").toString());
					Cell src_tablecell = row.createCell(4);
					src_tablecell.setCellType(CellType.STRING);
					src_tablecell.setCellValue(tempJsonObject.getJSONObject("source").get("srcTabName").toString());

					Cell tgt_syscell = row.createCell(5);
					tgt_syscell.setCellType(CellType.STRING);
					tgt_syscell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtSysName").toString());
					Cell tgt_envcell = row.createCell(6);
					tgt_envcell.setCellType(CellType.STRING);
					tgt_envcell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtEnvName").toString());
					Cell tgt_tablecell = row.createCell(7);
					tgt_tablecell.setCellType(CellType.STRING);
					tgt_tablecell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtTabName").toString());
				}

				if (assetType.equals("COLUMN")) {
					Cell src_syscell = row.createCell(2);
					src_syscell.setCellType(CellType.STRING);
					src_syscell.setCellValue(tempJsonObject.getJSONObject("source").get("srcSysName").toString());
					Cell src_envcell = row.createCell(3);
					src_envcell.setCellType(CellType.STRING);
					src_envcell.setCellValue(tempJsonObject.getJSONObject("source").get("srcEnvName").toString());
					Cell src_tablecell = row.createCell(4);
					src_tablecell.setCellType(CellType.STRING);
					src_tablecell.setCellValue(tempJsonObject.getJSONObject("source").get("srcTabName").toString());
					Cell src_columncell = row.createCell(5);
					src_columncell.setCellType(CellType.STRING);
					src_columncell.setCellValue(tempJsonObject.getJSONObject("source").get("srcColName").toString());
					Cell tgt_syscell = row.createCell(6);
					tgt_syscell.setCellType(CellType.STRING);
					tgt_syscell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtSysName").toString());
					Cell tgt_envcell = row.createCell(7);
					tgt_envcell.setCellType(CellType.STRING);
					tgt_envcell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtEnvName").toString());
					Cell tgt_tablecell = row.createCell(8);
					tgt_tablecell.setCellType(CellType.STRING);
					tgt_tablecell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtTabName").toString());
					Cell tgt_columncell = row.createCell(9);
					tgt_columncell.setCellType(CellType.STRING);
					tgt_columncell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtColName").toString());
				}
			}
		} catch (Exception e) {
		}
		return wb;
	}

}
