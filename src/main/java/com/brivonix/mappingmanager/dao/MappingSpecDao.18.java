package com.brivonix.mappingmanager.dao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.EndToEndLineageVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.util.ADSConnectionPool;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Builds Excel exports of end-to-end lineage summaries. It holds no state besides the logger, so a
 * fresh instance can serve a single call.
 */
public class MappingSpecDao {

	private static final Logger logger = LogManager.getLogger(MappingSpecDao.class);

	/*
	 * Description: This method will prepare the End To End Summary Grid as an
	 * Excel workbook, leaving out the valid values columns
	 */
	public Workbook exportEndToEndSummaryGridToExcel(Map<String, String> paramsMap) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Workbook workbook = null;

		String srcSubjName = "";
		String tgtSubjName = "";

		String srcProjName = "";
		String tgtProjName = "";

		String srcSubjectId = paramsMap.get("srcSubjectId");
		String srcProjectId = paramsMap.get("srcProjectId");
		String tgtProjectId = paramsMap.get("tgtProjectId");
		String tgtSubjectId = paramsMap.get("tgtSubjectId");

		// These parses and splits run before the try block, so a missing or non-numeric begin row,
		// or a missing header list, throws to the caller instead of being logged and answered with
		// a workbook.
		int rowCounter = Integer.parseInt((paramsMap.get("endToEndSummaryGridBeginRowNo")));
		String[] endToEndSummaryHeaderOrderPrefArray = paramsMap.get("endToEndSummaryHeaderOrderPref").split(",");
		String[] endToEndMapingSummaryGridHeaderLabelArray = paramsMap.get("endToEndMapingSummaryGridHeaderLabel")
				.split(",");

		try {

			
			// The outer key identifies one lineage, and each inner map holds that lineage's chain
			// of spec rows. Each outer entry becomes one data row in the sheet.
			Map<String, Map<Integer, EndToEndLineageVo>> lineageMap = new MappingSpecDao()
					.loadEndToEndLineageDetails(paramsMap);

			
			MappingHelper mappingHelper = new MappingHelper();

			// a subject id of -1 means no subject, only the project is known
			if (Integer.parseInt(srcSubjectId) != -1) {
				SubjectVo srcSubjVo = mappingHelper.getSubjectDetails(srcSubjectId);
				srcSubjName = srcSubjVo.getParentPath();
				// A leading slash is dropped from the parent path, so "/Sales/Orders" becomes
				// "Sales/Orders".
				srcSubjName = srcSubjName.startsWith("/") ? srcSubjName.substring(1) : srcSubjName;
				srcProjName = srcSubjVo.getProjName();
			} else {
				srcProjName = mappingHelper.getProjName(srcProjectId);
			}

			if (Integer.parseInt(tgtSubjectId) != -1) {
				SubjectVo tgtSubjVo = mappingHelper.getSubjectDetails(tgtSubjectId);
				tgtSubjName = tgtSubjVo.getParentPath();
				tgtProjName = tgtSubjVo.getProjName();
				// The slash is stripped after the project name is read. Unlike the source branch,
				// this order changes nothing, since the two values are independent.
				tgtSubjName = tgtSubjName.startsWith("/") ? tgtSubjName.substring(1) : tgtSubjName;
			} else {
				tgtProjName = mappingHelper.getProjName(tgtProjectId);
			}
			// initialise Excel Workbook section here

			workbook = new XSSFWorkbook();

			// All data goes on this single sheet.
			Sheet endToEndSummarySheet = workbook.createSheet("End To End Lineage Summary");

			CellStyle hederStyle = ExcelHandler.getHeaderCellStyle(workbook);

			// This style is shared by all plain data cells, so only the source and target column
			// cells need styles of their own.
			CellStyle dataCellButtomBorderStyle = ExcelHandler.getDataCellButtomBorderStyle(workbook,
					HorizontalAlignment.JUSTIFY);

			// Row 0 holds the headers. headerIndex moves only when a label is written, so skipped
			// labels leave no gaps. The labels left after skipping must match, in order, the ids
			// the data loop keeps from the header order list, or values land under the wrong
			// headings.
			Row row = endToEndSummarySheet.createRow(0);

			int rowIndex = 1;
			int headerIndex = 0;
			for (int m = 0; m < endToEndMapingSummaryGridHeaderLabelArray.length; m++) {

				String headerLabel = endToEndMapingSummaryGridHeaderLabelArray[m];

				// Empty labels and both valid-values labels get no header cell. This matches the
				// columns that the data loop leaves out.
				if (!("".equals(headerLabel)) && !("Source Valid Values".equals(headerLabel))
						&& !("Target Valid Values".equals(headerLabel))) {

					Cell cell = row.createCell(headerIndex);
					cell.setCellStyle(hederStyle);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(headerLabel);
					headerIndex++;

				}
			}

			for (Map.Entry<String, Map<Integer, EndToEndLineageVo>> uniqueId : lineageMap.entrySet()) {

				Map<Integer, EndToEndLineageVo> tgtLineageList = uniqueId.getValue();

				// The first and last keys in the inner map's iteration order are taken as the
				// start and end of the lineage chain. Which entries those are depends on the map
				// type returned by loadEndToEndLineageDetails. An empty inner map throws
				// ArrayIndexOutOfBoundsException here, which the generic catch turns into a
				// partial workbook.
				Integer[] keys = new Integer[tgtLineageList.size()];
				keys = tgtLineageList.keySet().toArray(keys);
				EndToEndLineageVo startSpecRow = tgtLineageList.get(keys[0]);
				EndToEndLineageVo endSpecRow = tgtLineageList.get(keys[tgtLineageList.size() - 1]);
                 String lineageBtnStr = "";
				Map<String, Object> summaryMap = new HashMap<String, Object>();
				// Sno starts at the caller's begin row number and rises by one per lineage, while
				// rowIndex starts at sheet row 1. With a begin row of 11, sheet row 1 shows 11 and
				// sheet row 3 shows 13.
				summaryMap.put("Sno", rowCounter);
				summaryMap.put("lineageBtn", lineageBtnStr);
				summaryMap.put("SourceProject", srcProjName);
				summaryMap.put("SourceSubject", srcSubjName);
				summaryMap.put("SourceSystem", startSpecRow.getSource_sys_name());
				summaryMap.put("SourceEnvironment", startSpecRow.getSource_sys_env_name());
				summaryMap.put("SourceTable", startSpecRow.getSource_table_name());
				summaryMap.put("SourceColumn", startSpecRow.getSource_column_name());
				summaryMap.put("SourceXPath", startSpecRow.getSourceXPath());
				
				summaryMap.put("SourceUserDefined1", startSpecRow.getUserDefined1());
				summaryMap.put("SourceUserDefined2", startSpecRow.getUserDefined2());
				summaryMap.put("SourceUserDefined3", startSpecRow.getUserDefined3());
				summaryMap.put("SourceUserDefined4", startSpecRow.getUserDefined4());
				summaryMap.put("SourceUserDefined5", startSpecRow.getUserDefined5());
				summaryMap.put("SourceUserDefined6", startSpecRow.getUserDefined6());
				summaryMap.put("SourceUserDefined7", startSpecRow.getUserDefined7());
				summaryMap.put("SourceUserDefined8", startSpecRow.getUserDefined8());
				summaryMap.put("SourceUserDefined9", startSpecRow.getUserDefined9());
				summaryMap.put("SourceUserDefined10", startSpecRow.getUserDefined10());
				summaryMap.put("SourceUserDefined11", startSpecRow.getUserDefined11());
				summaryMap.put("SourceUserDefined12", startSpecRow.getUserDefined12());
				summaryMap.put("SourceUserDefined13", startSpecRow.getUserDefined13());
				summaryMap.put("SourceUserDefined14", startSpecRow.getUserDefined14());
				summaryMap.put("SourceUserDefined15", startSpecRow.getUserDefined15());
				summaryMap.put("SourceUserDefined16", startSpecRow.getUserDefined16());
				summaryMap.put("SourceUserDefined17", startSpecRow.getUserDefined17());
				summaryMap.put("SourceUserDefined18", startSpecRow.getUserDefined18());
				summaryMap.put("SourceUserDefined19", startSpecRow.getUserDefined19());
				summaryMap.put("SourceUserDefined20", startSpecRow.getUserDefined20());
				summaryMap.put("SourceUserDefined21", startSpecRow.getUserDefined21());
				summaryMap.put("SourceUserDefined22", startSpecRow.getUserDefined22());
				summaryMap.put("SourceUserDefined23", startSpecRow.getUserDefined23());
				summaryMap.put("SourceUserDefined24", startSpecRow.getUserDefined24());
				summaryMap.put("SourceUserDefined25", startSpecRow.getUserDefined25());
				summaryMap.put("SourceUserDefined26", startSpecRow.getUserDefined26());
				summaryMap.put("SourceUserDefined27", startSpecRow.getUserDefined27());
				summaryMap.put("SourceUserDefined28", startSpecRow.getUserDefined28());
				summaryMap.put("SourceUserDefined29", startSpecRow.getUserDefined29());
				summaryMap.put("SourceUserDefined30", startSpecRow.getUserDefined30());
				summaryMap.put("SourceUserDefined31", startSpecRow.getUserDefined31());
				summaryMap.put("SourceUserDefined32", startSpecRow.getUserDefined32());
				summaryMap.put("SourceUserDefined33", startSpecRow.getUserDefined33());
				summaryMap.put("SourceUserDefined34", startSpecRow.getUserDefined34());
				summaryMap.put("SourceUserDefined35", startSpecRow.getUserDefined35());
				summaryMap.put("SourceUserDefined36", startSpecRow.getUserDefined36());
				summaryMap.put("SourceUserDefined37", startSpecRow.getUserDefined37());
				summaryMap.put("SourceUserDefined38", startSpecRow.getUserDefined38());
				summaryMap.put("SourceUserDefined39", startSpecRow.getUserDefined39());
				summaryMap.put("SourceUserDefined40", startSpecRow.getUserDefined40());
				summaryMap.put("SourceUserDefined41", startSpecRow.getUserDefined41());
				summaryMap.put("SourceUserDefined42", startSpecRow.getUserDefined42());
				summaryMap.put("SourceUserDefined43", startSpecRow.getUserDefined43());
				summaryMap.put("SourceUserDefined44", startSpecRow.getUserDefined44());
				summaryMap.put("SourceUserDefined45", startSpecRow.getUserDefined45());
				summaryMap.put("SourceUserDefined46", startSpecRow.getUserDefined46());
				summaryMap.put("SourceUserDefined47", startSpecRow.getUserDefined47());
				summaryMap.put("SourceUserDefined48", startSpecRow.getUserDefined48());
				summaryMap.put("SourceUserDefined49", startSpecRow.getUserDefined49());
				summaryMap.put("SourceUserDefined50", startSpecRow.getUserDefined50());
				// A null field counts as filled here, because "".equals(null) is false. Only an
				// empty string clears the flag.
				if (!(("".equals(startSpecRow.getSource_sys_name()))) && !(("".equals(startSpecRow.getSource_sys_env_name())))
						&& !(("".equals(startSpecRow.getSource_table_name())))
						&& !(("".equals(startSpecRow.getSource_column_name())))) {

					summaryMap.put("SourceValidValues", "Click Here");

				} else {

					summaryMap.put("SourceValidValues", "");

				}

				// The end row supplies target values only when isTargetFound is set. The subject
				// and project names are written only in that case, even though they come from the
				// request rather than the row.
				if (endSpecRow.isTargetFound()) {

					summaryMap.put("TargetColumn", endSpecRow.getTarget_column_name());
					summaryMap.put("TargetTable", endSpecRow.getTarget_table_name());
					summaryMap.put("TargetEnvironment", endSpecRow.getTarget_sys_env_name());
					summaryMap.put("TargetSystem", endSpecRow.getTarget_sys_name());
					summaryMap.put("TargetSubject", tgtSubjName);
					summaryMap.put("TargetProject", tgtProjName);
					summaryMap.put("TargetXPath", endSpecRow.getTargetXPath());
					
					

					if (!(("".equals(endSpecRow.getTarget_sys_name()))) && !(("".equals(endSpecRow.getTarget_sys_env_name())))
							&& !(("".equals(endSpecRow.getTarget_table_name())))
							&& !(("".equals(endSpecRow.getTarget_column_name())))) {

						summaryMap.put("TargetValidValues", "Click Here");

					} else {

						summaryMap.put("TargetValidValues", "");
					}
					
					
					summaryMap.put("TargetUserDefined1", endSpecRow.getUserDefined1());
					summaryMap.put("TargetUserDefined2", endSpecRow.getUserDefined2());
					summaryMap.put("TargetUserDefined3", endSpecRow.getUserDefined3());
					summaryMap.put("TargetUserDefined4", endSpecRow.getUserDefined4());
					summaryMap.put("TargetUserDefined5", endSpecRow.getUserDefined5());
					summaryMap.put("TargetUserDefined6", endSpecRow.getUserDefined6());
					summaryMap.put("TargetUserDefined7", endSpecRow.getUserDefined7());
					summaryMap.put("TargetUserDefined8", endSpecRow.getUserDefined8());
					summaryMap.put("TargetUserDefined9", endSpecRow.getUserDefined9());
					summaryMap.put("TargetUserDefined10", endSpecRow.getUserDefined10());
					summaryMap.put("TargetUserDefined11", endSpecRow.getUserDefined11());
					summaryMap.put("TargetUserDefined12", endSpecRow.getUserDefined12());
					summaryMap.put("TargetUserDefined13", endSpecRow.getUserDefined13());
					summaryMap.put("TargetUserDefined14", endSpecRow.getUserDefined14());
					summaryMap.put("TargetUserDefined15", endSpecRow.getUserDefined15());
					summaryMap.put("TargetUserDefined16", endSpecRow.getUserDefined16());
					summaryMap.put("TargetUserDefined17", endSpecRow.getUserDefined17());
					summaryMap.put("TargetUserDefined18", endSpecRow.getUserDefined18());
					summaryMap.put("TargetUserDefined19", endSpecRow.getUserDefined19());
					summaryMap.put("TargetUserDefined20", endSpecRow.getUserDefined20());
					summaryMap.put("TargetUserDefined21", endSpecRow.getUserDefined21());
					summaryMap.put("TargetUserDefined22", endSpecRow.getUserDefined22());
					summaryMap.put("TargetUserDefined23", endSpecRow.getUserDefined23());
					summaryMap.put("TargetUserDefined24", endSpecRow.getUserDefined24());
					summaryMap.put("TargetUserDefined25", endSpecRow.getUserDefined25());
					summaryMap.put("TargetUserDefined26", endSpecRow.getUserDefined26());
					summaryMap.put("TargetUserDefined27", endSpecRow.getUserDefined27());
					summaryMap.put("TargetUserDefined28", endSpecRow.getUserDefined28());
					summaryMap.put("TargetUserDefined29", endSpecRow.getUserDefined29());
					summaryMap.put("TargetUserDefined30", endSpecRow.getUserDefined30());
					summaryMap.put("TargetUserDefined31", endSpecRow.getUserDefined31());
					summaryMap.put("TargetUserDefined32", endSpecRow.getUserDefined32());
					summaryMap.put("TargetUserDefined33", endSpecRow.getUserDefined33());
					summaryMap.put("TargetUserDefined34", endSpecRow.getUserDefined34());
					summaryMap.put("TargetUserDefined35", endSpecRow.getUserDefined35());
					summaryMap.put("TargetUserDefined36", endSpecRow.getUserDefined36());
					summaryMap.put("TargetUserDefined37", endSpecRow.getUserDefined37());
					summaryMap.put("TargetUserDefined38", endSpecRow.getUserDefined38());
					summaryMap.put("TargetUserDefined39", endSpecRow.getUserDefined39());
					summaryMap.put("TargetUserDefined40", endSpecRow.getUserDefined40());
					summaryMap.put("TargetUserDefined41", endSpecRow.getUserDefined41());
					summaryMap.put("TargetUserDefined42", endSpecRow.getUserDefined42());
					summaryMap.put("TargetUserDefined43", endSpecRow.getUserDefined43());
					summaryMap.put("TargetUserDefined44", endSpecRow.getUserDefined44());
					summaryMap.put("TargetUserDefined45", endSpecRow.getUserDefined45());
					summaryMap.put("TargetUserDefined46", endSpecRow.getUserDefined46());
					summaryMap.put("TargetUserDefined47", endSpecRow.getUserDefined47());
					summaryMap.put("TargetUserDefined48", endSpecRow.getUserDefined48());
					summaryMap.put("TargetUserDefined49", endSpecRow.getUserDefined49());
					summaryMap.put("TargetUserDefined50", endSpecRow.getUserDefined50());
					
				} else {

					// Every target key must still be present when no target is found. The write
					// loop calls toString on each lookup, so a missing key or a null value fails
					// the whole export.
					summaryMap.put("TargetColumn", "");
					summaryMap.put("TargetTable", "");
					summaryMap.put("TargetEnvironment", "");
					summaryMap.put("TargetSystem", "");
					summaryMap.put("TargetSubject", "");
					summaryMap.put("TargetProject", "");
					summaryMap.put("TargetXPath", "");
					summaryMap.put("TargetValidValues", "");
					
					summaryMap.put("TargetUserDefined1", "");
					summaryMap.put("TargetUserDefined2", "");
					summaryMap.put("TargetUserDefined3", "");
					summaryMap.put("TargetUserDefined4", "");
					summaryMap.put("TargetUserDefined5", "");
					summaryMap.put("TargetUserDefined6", "");
					summaryMap.put("TargetUserDefined7", "");
					summaryMap.put("TargetUserDefined8", "");
					summaryMap.put("TargetUserDefined9", "");
					summaryMap.put("TargetUserDefined10", "");
					summaryMap.put("TargetUserDefined11", "");
					summaryMap.put("TargetUserDefined12", "");
					summaryMap.put("TargetUserDefined13", "");
					summaryMap.put("TargetUserDefined14", "");
					summaryMap.put("TargetUserDefined15", "");
					summaryMap.put("TargetUserDefined16", "");
					summaryMap.put("TargetUserDefined17", "");
					summaryMap.put("TargetUserDefined18", "");
					summaryMap.put("TargetUserDefined19", "");
					summaryMap.put("TargetUserDefined20", "");
					summaryMap.put("TargetUserDefined21", "");
					summaryMap.put("TargetUserDefined22", "");
					summaryMap.put("TargetUserDefined23", "");
					summaryMap.put("TargetUserDefined24", "");
					summaryMap.put("TargetUserDefined25", "");
					summaryMap.put("TargetUserDefined26", "");
					summaryMap.put("TargetUserDefined27", "");
					summaryMap.put("TargetUserDefined28", "");
					summaryMap.put("TargetUserDefined29", "");
					summaryMap.put("TargetUserDefined30", "");
					summaryMap.put("TargetUserDefined31", "");
					summaryMap.put("TargetUserDefined32", "");
					summaryMap.put("TargetUserDefined33", "");
					summaryMap.put("TargetUserDefined34", "");
					summaryMap.put("TargetUserDefined35", "");
					summaryMap.put("TargetUserDefined36", "");
					summaryMap.put("TargetUserDefined37", "");
					summaryMap.put("TargetUserDefined38", "");
					summaryMap.put("TargetUserDefined39", "");
					summaryMap.put("TargetUserDefined40", "");
					summaryMap.put("TargetUserDefined41", "");
					summaryMap.put("TargetUserDefined42", "");
					summaryMap.put("TargetUserDefined43", "");
					summaryMap.put("TargetUserDefined44", "");
					summaryMap.put("TargetUserDefined45", "");
					summaryMap.put("TargetUserDefined46", "");
					summaryMap.put("TargetUserDefined47", "");
					summaryMap.put("TargetUserDefined48", "");
					summaryMap.put("TargetUserDefined49", "");
					summaryMap.put("TargetUserDefined50", "");
				}

				int columnIndex = 0;
				// Data rows follow the header row, one per lineage, in the outer map's iteration
				// order.
				row = endToEndSummarySheet.createRow(rowIndex);

				for (String summaryHeader : endToEndSummaryHeaderOrderPrefArray) {

					// The key is the text before the first colon. For example, "SourceTable:x"
					// gives "SourceTable". An entry with no colon is used whole. Every kept id
					// must have been put into summaryMap above.
					String headerId = summaryHeader.split(":")[0];

					// These ids are filtered out here for the same reason their header labels are
					// skipped. The two filters must be changed together.
					if (!(("lineageBtn".equals(headerId)) || ("SourceValidValues".equals(headerId))
							|| ("TargetValidValues".equals(headerId)))) {

						Cell cell = row.createCell(columnIndex);

						if ("SourceColumn".equals(headerId)) {

							// Source columns get an orange font and target columns a blue one.
							// Each is otherwise bordered and aligned like the shared data style. A
							// new style and font are built for each such cell.
							XSSFCellStyle dataCellStyle = (XSSFCellStyle) workbook.createCellStyle();
							XSSFFont xssfFont = (XSSFFont) workbook.createFont();
							xssfFont.setColor(new XSSFColor(Color.decode("#FF6600")));
							dataCellStyle.setFont(xssfFont);

							dataCellStyle.setBorderLeft(BorderStyle.THIN);
							dataCellStyle.setLeftBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
							dataCellStyle.setBorderRight(BorderStyle.THIN);
							dataCellStyle.setRightBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
							dataCellStyle.setBorderBottom(BorderStyle.THIN);
							dataCellStyle.setBottomBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
							dataCellStyle.setBorderTop(BorderStyle.THIN);
							dataCellStyle.setTopBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
							dataCellStyle.setAlignment(HorizontalAlignment.JUSTIFY);

							cell.setCellStyle(dataCellStyle);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(summaryMap.get(headerId).toString());

						} else if ("TargetColumn".equals(headerId)) {

							XSSFCellStyle dataCellStyle = (XSSFCellStyle) workbook.createCellStyle();
							XSSFFont xssfFont = (XSSFFont) workbook.createFont();
							xssfFont.setColor(new XSSFColor(Color.decode("#0000FF")));
							dataCellStyle.setFont(xssfFont);

							dataCellStyle.setBorderLeft(BorderStyle.THIN);
							dataCellStyle.setLeftBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
							dataCellStyle.setBorderRight(BorderStyle.THIN);
							dataCellStyle.setRightBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
							dataCellStyle.setBorderBottom(BorderStyle.THIN);
							dataCellStyle.setBottomBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
							dataCellStyle.setBorderTop(BorderStyle.THIN);
							dataCellStyle.setTopBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
							dataCellStyle.setAlignment(HorizontalAlignment.JUSTIFY);

							cell.setCellStyle(dataCellStyle);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(summaryMap.get(headerId).toString());

						} else {
							cell.setCellStyle(dataCellButtomBorderStyle);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(summaryMap.get(headerId).toString());
						}
						columnIndex++;
					}

				}

				// rowIndex and rowCounter advance together, so Sno always equals the begin row
				// number plus the sheet row minus one.
				rowIndex++;
				rowCounter++;

			}

		} catch (DaoException | NumberFormatException e) {

			// Both catches log and hand back the workbook as far as it was built. If the failure
			// comes before the workbook is created, for example a non-numeric subject id, the
			// caller receives null.
			logger.error("Exception Occured during Method exportEndToEndSummaryGridToExcel:" + e.getMessage(), e);

			return workbook;

		} catch (Exception e) {

			logger.error("Exception Occured during Method exportEndToEndSummaryGridToExcel:" + e.getMessage(), e);

			return workbook;

		} finally {

			// This runs on every exit path, including the returns inside the catch blocks.
			ADSConnectionPool.release(rs, pstm, con);
		}

		return workbook;

	}

}
