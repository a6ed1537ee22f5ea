/*
 * Service layer for reporting dashboards. Most methods create a fresh REPMDashboardDao per call
 * and delegate to it; on any exception they log the message and return an empty result object
 * instead of throwing. Adds and edits write a history event only after the DAO reports success,
 * and bulk delete clears component key values before the rows and history after them. Two
 * exporters turn a posted JSON payload of report ids and base64 chart images into an iText PDF or
 * a POI workbook, rerunning each stored report query once it passes a check. Import reads
 * dashboards from a zipped XML file, re-creates their reports under new ids, renames clashing
 * report names and rewires components to the new ids.
 */
package com.ads.repm.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.xml.util.REPMXMLUtil;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.repm.dao.REPMDashboardDao;
import com.ads.repm.dao.REPMReportDao;
import com.ads.repm.vo.REPMComponent;
import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.util.Base64Util;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class REPMDashboardHelper {
	
	private static final Logger logger = LogManager.getLogger(REPMDashboardHelper.class.getName());
	CommonDao commonDao = new CommonDao();
	/**
	 * Evaluated once when the helper is constructed, so every export made through the same
	 * instance gets the same millisecond suffix in its file name.
	 */
	Timestamp timeStamp = CommonDao.getDateTime();

	/**
	 * Returns the DAO status unchanged, so callers read the new dashboard id from its user object.
	 */
	public RequestStatus addDashboard(REPMDashboard dashBoardVo, UserDetails userDetails) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			RequestStatus<Integer> requestStatus = repmDashboardDao.addDashboard(dashBoardVo);
			if (requestStatus.isRequestSuccess()) {
				// The id must be copied onto the value object before addHistory runs, because the
				// history JSON and the history row key both read it from there.
				dashBoardVo.setDashboardId(requestStatus.getUserObject());
				addHistory(DatabaseUtil.HISTORY_TYPE_ADD, dashBoardVo, userDetails.getUserId());
			}
			return requestStatus;
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		// Reached only when the DAO call or the history write throws; the empty status carries no
		// id.
		return new RequestStatus<>();
	}

	/**
	 * Works like addDashboard but logs an edit event. The id returned by the DAO overwrites the
	 * one already on the value object before the history is written.
	 */
	public RequestStatus updateDashboard(REPMDashboard dashBoardVo, UserDetails userDetails) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			RequestStatus<Integer> requestStatus = repmDashboardDao.updateDashboard(dashBoardVo);
			if (requestStatus.isRequestSuccess()) {
				dashBoardVo.setDashboardId(requestStatus.getUserObject());
				addHistory(DatabaseUtil.HISTORY_TYPE_EDIT, dashBoardVo, userDetails.getUserId());
			}
			return requestStatus;
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new RequestStatus<>();
	}

	/**
	 * Takes a comma-separated id list such as "3,7". Key values for each component are removed
	 * before the dashboard rows are deleted.
	 */
	public RequestStatus deleteDashboards(String dashboardIds) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			// A value without a comma becomes a one-element list, so a single id and a list follow
			// the same path; each element must parse as an integer, with no spaces around it.
			List<String> dashboardIdsList = dashboardIds.contains(",") ? Arrays.asList(dashboardIds.split(",")) : Arrays.asList(dashboardIds);
			dashboardIdsList.forEach(dashboardId -> {
				List<REPMComponent> dashboardComponentDetails = repmDashboardDao.getDashboardComponentDetails(Integer.parseInt(dashboardId));
				for (int i = 0; i < dashboardComponentDetails.size(); i++) {
					KeyValueHelper kvh = new KeyValueHelper();
					// Key values are keyed by the dashboard object type but by the component's id,
					// so each component's entries go one by one.
					kvh.deleteKeyValues(AMMObjectTypes.REPM_DASHBOARD_ID, String.valueOf(dashboardComponentDetails.get(i).getComponentId()));
				}
			});
			// The original comma-separated string goes to the DAO as is. A non-numeric id throws
			// inside the loop above, and the catch then ends the method before this delete runs.
			RequestStatus requestStatus = repmDashboardDao.deleteDashboards(dashboardIds);
			if (requestStatus.isRequestSuccess()) {
				// History events are removed only when the rows were deleted, so a failed delete
				// keeps its audit trail.
				HistoryDAO.deleteHistoryEvents(dashboardIds, Integer.parseInt(AMMObjectTypes.REPM_DASHBOARD_ID));
			}
			return requestStatus;
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new RequestStatus<>();
	}

	/**
	 * Pure delegation. On failure it returns a blank dashboard rather than null, so callers such
	 * as exportDashboard can keep going with empty fields.
	 */
	public REPMDashboard loadDashboardDetails(int dashBoardId) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			return repmDashboardDao.loadDashboardDetails(dashBoardId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new REPMDashboard();
	}

	/**
	 * Returns an empty list on failure, so callers cannot tell an error apart from a category with
	 * no dashboards.
	 */
	public List<String> getDashboardNames(int categoryId) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			return repmDashboardDao.getDashboardNames(categoryId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new ArrayList<>();
	}

	public List<REPMDashboard> loadDashboardsList(int categoryId) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			return repmDashboardDao.loadDashboardsList(categoryId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new ArrayList<>();
	}

	/**
	 * Returns the DAO's JSON array, or an empty array if the lookup throws.
	 */
	public JSONArray getDashboardComponents(int dashboardId) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			return repmDashboardDao.getDashboardComponents(dashboardId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new JSONArray();
	}

	/**
	 * One of three delete variants, chosen by argument count: this one by object id and object
	 * type, another by dashboard, and deleteDashboardComponent for a single component.
	 */
	public RequestStatus deleteDashboardComponents(int objectId, int objectTypeId) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			return repmDashboardDao.deleteDashboardComponents(objectId, objectTypeId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new RequestStatus<>();
	}

	/**
	 * Same as the int variant, but the object ids pass through as one string for the DAO to
	 * handle.
	 */
	public RequestStatus deleteDashboardComponentTypes(String objectIds, int objectTypeId) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			return repmDashboardDao.deleteDashboardComponentTypes(objectIds, objectTypeId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new RequestStatus<>();
	}

	/**
	 * Removes every component of one dashboard; the two-int overload above filters by object
	 * instead.
	 */
	public RequestStatus deleteDashboardComponents(int dashboardId) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			return repmDashboardDao.deleteDashboardComponents(dashboardId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new RequestStatus<>();
	}

	/**
	 * Deletes one component, identified by the dashboard id together with the object id and object
	 * type.
	 */
	public RequestStatus deleteDashboardComponent(int dashboardId, int objectId, int objectTypeId) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			return repmDashboardDao.deleteDashboardComponent(dashboardId, objectId, objectTypeId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new RequestStatus<>();
	}

	/**
	 * The JSON shape comes entirely from the DAO; on failure callers get an empty object.
	 */
	public JSONObject loadAllCategoriesWithDashboards() {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			return repmDashboardDao.loadAllCategoriesWithDashboards();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new JSONObject();
	}

	/**
	 * Builds the history payload by string concatenation, with every field quoted as a string. For
	 * id 5, name Sales, category 2 named Finance it yields
	 * {"dashboardId":"5","dashboardName":"Sales","categoryId":"2","categoryName":"Finance"}.
	 * Failures are logged and swallowed, so a history problem never changes the result of the add
	 * or edit that called it.
	 */
	public void addHistory(int historyType, REPMDashboard dashboardVo, String userId) {
		try {
			String jsonString = "{";
			jsonString += "\"dashboardId\":\"" + dashboardVo.getDashboardId() + "\"";
			jsonString += ",\"dashboardName\":\"" + dashboardVo.getDashboardName() + "\"";
			jsonString += ",\"categoryId\":\"" + dashboardVo.getCategoryId() + "\"";
			jsonString += ",\"categoryName\":\"" + dashboardVo.getCategoryName() + "\"";
			jsonString += "}";
			HistoryDAO.historyEvent(historyType, jsonString, dashboardVo.getDashboardId(), Integer.parseInt(AMMObjectTypes.REPM_DASHBOARD_ID), userId);
		} catch (Exception ex) {
			LogManager.getLogger(REPMDashboardHelper.class.getName()).error(ex);
		}
	}

	/**
	 * Stores the layout pattern string as given; the dashboard id stays a string here, whereas the
	 * read method below takes an int.
	 */
	public RequestStatus saveREPMDashBoardPortalLytPattern(String lytPatternObj, String dashBoardId) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			return repmDashboardDao.updateREPMDashBoardPortalLytPattern(lytPatternObj, dashBoardId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new RequestStatus<>();
	}

	/**
	 * Returns an empty string when the lookup throws, the same value a dashboard with no stored
	 * pattern might give.
	 */
	public String getREPMPortalSettingsPattern(int dashBoardId) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			return repmDashboardDao.getREPMPortalSettingsPattern(dashBoardId);
		} catch (Exception e) {
			logger.error("getREPMPortalSettingsPattern" + e.getMessage());
		}
		return "";
	}

	/**
	 * Both id lists pass through unchanged, and the DAO decides the JSON layout.
	 */
	public JSONObject getExistedIdsList(int dashBoardId, List<Integer> reportIds, List<Integer> chartIds) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			return repmDashboardDao.getExistedIdsList(dashBoardId, reportIds, chartIds);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new JSONObject();
	}

	/**
	 * Expects a JSON object whose "REPORTS" and "CHARTS" values are strings that each hold a JSON
	 * array. Each report entry is itself a JSON string with reportId, rowsLimit and name. The
	 * writer and document are opened only when the first page is about to be added, so an empty
	 * payload leaves both unopened. The same document is returned even after a caught JSON,
	 * document or IO error, holding whatever pages were written before it.
	 */
	public Document getDashBoardPDFDocument(String dbComponentData, PdfWriter pdfWriter, Document document) {
		REPMReportDao reportDao = new REPMReportDao();
		List<REPMReport> reportVoList = new ArrayList<>();
		List<String> canvasDataList = new ArrayList<>();
		boolean docOpenFlag = false;
		try {
			JSONObject jsonObject = new JSONObject(dbComponentData);
			String reportIds = jsonObject.getString("REPORTS");
			String chartData = jsonObject.getString("CHARTS");
			JSONArray reportIdsArray = new JSONArray(reportIds);
			JSONArray canvasData = new JSONArray(chartData);
			REPMReport report = null;
			REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
			for (int i = 0; i < reportIdsArray.length(); i++) {
				report = new REPMReport();
				JSONObject reportObj = new JSONObject(reportIdsArray.getString(i));
				// A non-numeric reportId or rowsLimit throws NumberFormatException, which none of
				// the catches below handle, so it reaches the caller.
				report.setReportId(Integer.parseInt(reportObj.getString("reportId")));
				// The query text comes from storage by id, not from the payload; a missing query
				// becomes "" and is then treated as invalid.
				String storedQuery = repmCategoryHelper.getQuery("REPORTS", String.valueOf(report.getReportId()));
				report.setReportQuery(storedQuery != null ? storedQuery : "");
				report.setRowsLimit(reportObj.getString("rowsLimit"));
				report.setReportName(reportObj.getString("name"));
				reportVoList.add(report);
			}
			for (int i = 0; i < canvasData.length(); i++) {
				// Keeps only the second comma-separated part of each chart entry. For
				// "header,payload`title" the list holds "payload`title", which is split on the
				// backtick further down.
				String data = canvasData.getString(i).split(",")[1];
				canvasDataList.add(data);
			}
			REPMReportDao repmReportDao = new REPMReportDao();
			Font font = ApplicationUtil.getUnicodeFont(8, Font.NORMAL, BaseColor.BLACK);
			Font fontRed = ApplicationUtil.getUnicodeFont(16, Font.NORMAL, BaseColor.RED);
			for (REPMReport reportVo : reportVoList) {
				// An empty query skips the validation call entirely; the validator's answer counts
				// only when it is exactly "true".
				if ("".equals(reportVo.getReportQuery().trim()) || !"true".equals(repmReportDao.validateQuery(reportVo.getReportQuery()))) {
					// The error table has a fixed four columns so that its title and message cells
					// can each span the full width.
					PdfPTable table = new PdfPTable(4);
					table.setHorizontalAlignment(Element.ALIGN_LEFT);
					table.setWidthPercentage(40);
					table.setSpacingBefore(0f);
					table.setSpacingAfter(0f);
					// A millisecond stamp is appended to every title, so two sections with the
					// same report name still get different headings.
					PdfPCell cell = new PdfPCell(new Paragraph("Report:" + reportVo.getReportName() + "_" + System.currentTimeMillis()));
					cell.setColspan(4);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setPadding(10);
					cell.setBackgroundColor(new BaseColor(140, 221, 8));
					table.addCell(cell);
					PdfPCell pdfPCell = new PdfPCell(new Paragraph("Query is not valid", fontRed));
					pdfPCell.setColspan(4);
					pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
					pdfPCell.setBackgroundColor(BaseColor.LIGHT_GRAY);
					table.addCell(pdfPCell);
					// This lazy-open block appears in all three branches because the writer and
					// document may only be opened once and must be open before newPage or add.
					if (!docOpenFlag) {
						pdfWriter.open();
						document.open();
						docOpenFlag = true;
					}
					document.newPage();
					document.add(table);
				} else {
					HashMap<String, String> hmMetaData = reportDao.getDHTMLXFormatMetaData(reportVo.getReportQuery(), "");
					String tableHeaders = hmMetaData.get("DB_SCAN_HEADER");
					// The header string is split on commas and its count fixes the column count of
					// the table, including the title cell's colspan.
					List<String> headerList = Arrays.asList(tableHeaders.split(","));
					PdfPTable table = new PdfPTable(headerList.size());
					table.setHorizontalAlignment(Element.ALIGN_LEFT);
					table.setWidthPercentage(40);
					table.setSpacingBefore(0f);
					table.setSpacingAfter(0f);
					PdfPCell cell = new PdfPCell(new Paragraph("Report:" + reportVo.getReportName() + "_" + System.currentTimeMillis()));
					cell.setColspan(headerList.size());
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setPadding(10);
					cell.setBackgroundColor(new BaseColor(140, 221, 8));
					table.addCell(cell);
					for (String name : headerList) {
						PdfPCell pdfPCell = new PdfPCell(new Phrase(name, font));
						pdfPCell.setBackgroundColor(BaseColor.LIGHT_GRAY);
						table.addCell(pdfPCell);

					}
					// Each row comes back as one string with "~" between values. Cells fill the
					// table left to right, so a row string splitting into as many values as there
					// are headers lines up with the header row.
					ArrayList<String> columnData = reportDao.getDHTMLXFormatData(reportVo.getReportQuery(), Integer.parseInt(reportVo.getRowsLimit()));
					for (String columnValueString : columnData) {
						String[] columnValues = columnValueString.split("~");
						for (int index = 0; index < columnValues.length; index++) {
							table.addCell(new Phrase(columnValues[index], font));
						}
					}
					if (!docOpenFlag) {
						pdfWriter.open();
						document.open();
						docOpenFlag = true;
					}
					document.newPage();
					document.add(table);
				}
			}
			for (String canvas : canvasDataList) {
				// The part before the backtick is the base64 image and the part after it is the
				// chart title; an entry without a backtick throws ArrayIndexOutOfBoundsException,
				// which is not caught here.
				byte[] bytes = Base64Util.decodeToBytes(canvas.split("`")[0]);
				Image image = Image.getInstance(bytes);
				if (!docOpenFlag) {
					pdfWriter.open();
					document.open();
					docOpenFlag = true;
				}
				document.newPage();
				// The page size is set from the image itself, and the image is pinned at the
				// bottom-left corner.
				document.setPageSize(image);
				image.setAbsolutePosition(0, 0);
				document.add(new Paragraph("Chart:" + canvas.split("`")[1] + "_" + System.currentTimeMillis()));
				document.add(image);
			}
		} catch (JSONException ex) {
			logger.error("Exception occured in getDashBoardPDFDocument" + ex.getMessage());
		} catch (DocumentException | IOException ex) {
			logger.error("Exception occured in getDashBoardPDFDocument" + ex.getMessage());
		}
		return document;
	}

	/**
	 * Reads the same payload as the PDF export and builds one sheet per report followed by one
	 * sheet per chart. Any JSON error stops the build, and the workbook is returned with whatever
	 * sheets were made before it.
	 */
	public Workbook getDashBoardWorkBook(String dbComponentData) {
		REPMReportDao reportDao = new REPMReportDao();
		Workbook workbook = new XSSFWorkbook();
		// One wrap-text style is created up front and shared by every data cell, rather than one
		// style per cell.
		CellStyle cs = workbook.createCellStyle();
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		cs.setWrapText(true);
		List<REPMReport> reportVoList = new ArrayList<>();
		List<String> canvasDataList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(dbComponentData);
			String reportIds = jsonObject.getString("REPORTS");
			String chartData = jsonObject.getString("CHARTS");
			JSONArray reportIdsArray = new JSONArray(reportIds);
			JSONArray canvasData = new JSONArray(chartData);
			REPMReport report = null;
			REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
			for (int i = 0; i < reportIdsArray.length(); i++) {
				report = new REPMReport();
				JSONObject reportObj = new JSONObject(reportIdsArray.getString(i));
				report.setReportId(Integer.parseInt(reportObj.getString("reportId")));
				String storedQuery = repmCategoryHelper.getQuery("REPORTS", String.valueOf(report.getReportId()));
				report.setReportQuery(storedQuery != null ? storedQuery : "");
				report.setRowsLimit(reportObj.getString("rowsLimit"));
				report.setReportName(reportObj.getString("name"));
				reportVoList.add(report);
			}
			for (int i = 0; i < canvasData.length(); i++) {
				String data = canvasData.getString(i).split(",")[1];
				canvasDataList.add(data);
			}

			REPMReportDao repmReportDao = new REPMReportDao();
			for (REPMReport reportVo : reportVoList) {
				// Sheet names combine the report name, "_Report_" and the current milliseconds;
				// POI checks the name when the sheet is created.
				Sheet reportDetailsSheet = workbook.createSheet(reportVo.getReportName() + "_Report_" + System.currentTimeMillis());
				if ("".equals(reportVo.getReportQuery().trim()) || !"true".equals(repmReportDao.validateQuery(reportVo.getReportQuery()))) {
					reportDetailsSheet.setDefaultColumnWidth(30);
					XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
					style.setAlignment(HorizontalAlignment.CENTER);
					org.apache.poi.ss.usermodel.Font font = workbook.createFont();
					font.setBold(true);
					font.setColor(IndexedColors.RED.getIndex());
					style.setFont(font);
					Row row = reportDetailsSheet.createRow(0);
					Cell cell = row.createCell(0);
					cell.setCellType(CellType.STRING);
					cell.setCellStyle(style);
					cell.setCellValue("Query is not valid");
					// Merging columns 0 through 6 of the first row lets the centred red message
					// span seven columns.
					reportDetailsSheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 6));
				} else {
					reportDetailsSheet.setDefaultColumnWidth(30);
					// Row 0 holds the headers, and data rows start at 1 because the counter is
					// bumped before each createRow.
					Row queryResultSheetHeaderRow = reportDetailsSheet.createRow(0);
					Cell queryResultHeaderCell = null;
					HashMap<String, String> hmMetaData = reportDao.getDHTMLXFormatMetaData(reportVo.getReportQuery(), "");
					String tableHeaders = hmMetaData.get("DB_SCAN_HEADER");
					List<String> headerList = Arrays.asList(tableHeaders.split(","));
					for (int k = 0; k < headerList.size(); k++) {
						queryResultHeaderCell = queryResultSheetHeaderRow.createCell((short) k);
						queryResultHeaderCell.setCellType(CellType.STRING);
						queryResultHeaderCell.setCellValue(headerList.get(k));
					}
					// rowsLimit comes from the payload and is passed to the DAO as the row cap.
					ArrayList<String> columnData = reportDao.getDHTMLXFormatData(reportVo.getReportQuery(), Integer.parseInt(reportVo.getRowsLimit()));
					int i = 0;
					for (String columnValueString : columnData) {
						String[] columnValues = columnValueString.split("~");
						i++;
						Row queryDataRow = reportDetailsSheet.createRow(i);
						for (int index = 0; index < columnValues.length; index++) {
							Cell dataCell1 = queryDataRow.createCell((short) index);
							dataCell1.setCellType(CellType.STRING);
							dataCell1.setCellStyle(cs);
							dataCell1.setCellValue(columnValues[index]);
						}
					}
				}
			}
			int i = 0;
			for (String data : canvasDataList) {
				i++;
				// The inner try-catch sits inside the loop, so an IO failure on one chart is
				// logged and the remaining charts are still added.
				try {
					try (InputStream inputStream = new ByteArrayInputStream(Base64Util.decodeToBytes(data.split("`")[0]))) {
						byte[] bytes = IOUtils.toByteArray(inputStream);
						Sheet chartDetailsSheet = workbook.createSheet(data.split("`")[1] + "_Chart_" + System.currentTimeMillis());
						// Bytes are registered as PNG whatever their real format, and the returned
						// index ties the picture to the drawing below.
						int pictureIdx = workbook.addPicture(bytes, Workbook.PICTURE_TYPE_PNG);
						CreationHelper creationHelper = workbook.getCreationHelper();
						Drawing drawing = chartDetailsSheet.createDrawingPatriarch();
						ClientAnchor anchor = creationHelper.createClientAnchor();
						// The anchor's top-left corner is column B, row 3 (zero-based 1 and 2),
						// and resize then stretches the picture to its own width and height.
						anchor.setCol1(1);
						anchor.setRow1(2);
						Picture pict = drawing.createPicture(anchor, pictureIdx);
						pict.resize();
					} 
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
		} catch (JSONException e) {
			logger.error(e.getMessage());
		}
		return workbook;
	}

	/**
	 * Returns an empty LinkedList when the DAO throws.
	 */
	public List getComponentsGridDetails(String dashboardId) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			return repmDashboardDao.getComponentsGridDetails(dashboardId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new LinkedList<>();
	}

	/**
	 * Takes ids such as "REPORT:12,CHART:7" and returns only the ones whose stored query passes
	 * validateQuery, keyed as "REPORT:12" or "CHART:7". Any id that does not contain "REPORT" is
	 * treated as a chart.
	 */
	public JSONObject getQueriesOfSelectedIdsList(String selectedIds) {
		JSONObject queryData = new JSONObject();
		try {
			List<String> splitIds = Arrays.asList(selectedIds.split(","));
			List<Integer> reportIds = new LinkedList<>();
			List<Integer> chartIds = new LinkedList<>();
			splitIds.forEach(id -> {
				if (id.contains("REPORT")) {
					// The part after the first colon must be an integer; otherwise the exception
					// leaves the lambda, and the outer catch drops every result collected so far
					// and returns an empty object.
					reportIds.add(Integer.parseInt(id.split(":")[1]));
				} else {
					chartIds.add(Integer.parseInt(id.split(":")[1]));
				}
			});
			REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
			reportIds.forEach(reportId -> {
				try {
					String query = repmCategoryHelper.getQuery("REPORTS", reportId + "");
					if (validateQuery(query)) {
						queryData.put("REPORT:" + reportId, query);
					}
				} catch (JSONException ex) {
					logger.error("Exception Occured during Method getQueriesOfSelectedIdsList", ex);
				}
			});
			chartIds.forEach(chartId -> {
				try {
					// Chart queries are also looked up under the "REPORTS" kind, using the chart
					// id.
					String query = repmCategoryHelper.getQuery("REPORTS", chartId + "");
					if (validateQuery(query)) {
						queryData.put("CHART:" + chartId, query);
					}
				} catch (JSONException ex) {
					logger.error("Exception Occured during Method getQueriesOfSelectedIdsList", ex);
				}
			});
			return queryData;
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new JSONObject();
	}
	
	// Rejects queries containing data-modifying or DDL keywords before the report-level validation
	public boolean validateQuery(String query) {
		List<String> tokens = new ArrayList<>();
		tokens.add("CREATE");
		tokens.add("ALTER");
		tokens.add("DELETE");
		tokens.add("DROP");
		tokens.add("TRUNCATE");
		tokens.add("RENAME");
		tokens.add("INSERT");
		tokens.add("UPDATE");
		tokens.add("REVOKE");
		tokens.add("COMMIT");
		tokens.add("SAVEPOINT");
		tokens.add("ROLLBACK");
		tokens.add("MERGE");
		tokens.add("GRANT");
		// Null, empty and "undefined" in any letter case are rejected at once, without building
		// the pattern.
		if (query != null && !"".equalsIgnoreCase(query) && !query.equalsIgnoreCase("undefined")) {
			String modQuery = query.toUpperCase();
			// Word boundaries make only whole keywords match: in "SELECT UPDATED_AT FROM T" the D
			// after UPDATE is a word character, so it passes, while "WHERE X = 'drop'" upper-cases
			// to a standalone DROP and fails.
			String patternString = "\\b(" + StringUtils.join(tokens.iterator(), "|") + ")\\b";
			Pattern pattern = Pattern.compile(patternString);
			Matcher matcher = pattern.matcher(modQuery);
			if (matcher.find()) {
				return false;
			} else {
				REPMReportHelper repmReportHelper = new REPMReportHelper();
				// A query with no keyword is still accepted only if the report helper answers
				// "true", in any letter case.
				String isValid = repmReportHelper.validateQuery(query);
				return isValid.equalsIgnoreCase("true")? true :false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Writes one dashboard, with its components and reports attached, to an XML file and puts that
	 * file's full path in the status user object.
	 */
	public RequestStatus exportDashboard(String dashboardId, String dashboardName) {
		RequestStatus requestStatus = new RequestStatus<>();
		List<REPMDashboard> repmDashboards = new ArrayList<>();
		try {
			REPMDashboard repmDashboard = loadDashboardDetails(Integer.parseInt(dashboardId));
			getReportAndComponentsOfDB(Integer.parseInt(dashboardId), repmDashboard);
			repmDashboards.add(repmDashboard);
			if (!repmDashboards.isEmpty()) {
				String fileName = dashboardName;
				// The folder ends with the dashboard name, for example <documents
				// base>/ReportingManager/ExportDashboard/Sales/.
				String filePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "ExportDashboard" + ApplicationUtil.AMM_FILE_SEPERATOR + fileName + ApplicationUtil.AMM_FILE_SEPERATOR;
				File file = new SaferFile(filePath);
				if (!file.exists()) {
					// A failed mkdirs is only logged at debug level, and saveDashboards is still
					// attempted at that path.
					if (!file.mkdirs()) {
						logger.debug("Failed to create directory");
					}
				}
				// The file name is cut to 237 characters before "_", the instance timestamp and
				// ".xml" are added, so "Sales" becomes "Sales_<millis>.xml".
				fileName = fileName.length() >= 237 ? fileName.substring(0, 237) : fileName;
				fileName += "_" + timeStamp.getTime() + ".xml";
				filePath += fileName;
				REPMXMLUtil.saveDashboards(repmDashboards, filePath);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(filePath);
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured in exportDashboard method", e);
		}
		return requestStatus;
	}

	/**
	 * Like exportDashboard, but it loads every id in a comma-separated list into one XML file
	 * named after the given name, which is not cut to 237 characters here.
	 */
	public RequestStatus exportDashboards(String dashboardIds, String dashboardName) {
		RequestStatus requestStatus = new RequestStatus<>();
		List<REPMDashboard> repmDashboards = new ArrayList<>();
		try {
			List<String> idList = Arrays.asList(dashboardIds.split(","));
			// Each id is loaded and filled in turn; a non-numeric id throws out of the lambda into
			// the outer catch, so no file is written.
			idList.forEach(id -> {
				REPMDashboard repmDashboard = loadDashboardDetails(Integer.parseInt(id));
				getReportAndComponentsOfDB(Integer.parseInt(id), repmDashboard);
				repmDashboards.add(repmDashboard);
			});
			if (!repmDashboards.isEmpty()) {
				String fileName = dashboardName;
				String filePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "ExportDashboard" + ApplicationUtil.AMM_FILE_SEPERATOR + fileName + ApplicationUtil.AMM_FILE_SEPERATOR;
				File file = new SaferFile(filePath);
				if (!file.exists()) {
					if (!file.mkdirs()) {
						logger.debug("Failed to create directory");
					}
				}
				fileName += "_" + timeStamp.getTime() + ".xml";
				filePath += fileName;
				REPMXMLUtil.saveDashboards(repmDashboards, filePath);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(filePath);
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in exportDashboards method", e);
		}
		return requestStatus;
	}
	
	/**
	 * Modifies the dashboard passed in, adding components first and then reports, and returns that
	 * same object. If the report lookup fails, the components already added stay on it.
	 */
	public REPMDashboard getReportAndComponentsOfDB(int dashboardId, REPMDashboard repmDashboard) {
		REPMDashboardDao dashboardDao = new REPMDashboardDao();
		REPMReportDao reportDao = new REPMReportDao();
		try {
			List<REPMComponent> repmComponents = dashboardDao.getDashboardComponentDetails(dashboardId);
			repmComponents.forEach(repmComponent -> {repmDashboard.addComponent(repmComponent);});
			List<REPMReport> repmReports = reportDao.getDashboardReportDetails(dashboardId);
			repmReports.forEach(repmReport -> {repmDashboard.addReport(repmReport);});
		} catch (Exception e) {
			logger.error("Exception Occured in exportReports method", e);
		}
		return repmDashboard;
	}

	/**
	 * The map supplies filePath, categoryId, dashboardId, dashboardName and categoryName. An empty
	 * dashboardId means add as new; any other value is parsed and that dashboard is updated. The
	 * finally block removes the unique temp folder on every return path, including the early ones.
	 */
	public RequestStatus importXMLDashboard(Map<String, String> importXMlDetails, UserDetails userDetails) {
		RequestStatus<Integer> requestStatus = null;
		Collection<REPMDashboard> repmDashboards = new ArrayList<>();
		REPMReportHelper reportHelper = new REPMReportHelper();
		Map<Integer, Integer> _reportIdReferences = new HashMap<>();
		String filePath = importXMlDetails.get("filePath");
		String categoryId = importXMlDetails.get("categoryId");
		String existedDashboardId = importXMlDetails.get("dashboardId");
		String dashboardName = importXMlDetails.get("dashboardName");
		String categoryName = importXMlDetails.get("categoryName");
		// A random UUID folder keeps concurrent imports from extracting into the same place.
		String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp" + ApplicationUtil.AMM_FILE_SEPERATOR + UUID.randomUUID();
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		try {
			if (!"".equals(filePath) && filePath != null) {
				File file = new SaferFile(filePath);
				File tempFolder = new File(tempFilePath);
				ApplicationUtil.unzip(file, tempFolder);
				File[] listFiles = tempFolder.listFiles();
				if (listFiles != null) {
					for (File filesList : listFiles) {
						if (!filesList.isDirectory()) {
							try {
								// Each extracted file replaces the collection, so when the archive
								// holds several files only the dashboards from the last one read
								// are imported.
								repmDashboards = REPMXMLUtil.loadDashboards(filesList.getAbsolutePath());
							} catch (Exception ex) {
								ApplicationUtil.deleteFolder(tempFilePath);
								logger.error("Exception Occured in importXMLDashboard method", ex);
								return new RequestStatus<>();
							}
						}
					}
				}
			}
			if (repmDashboards != null) {
				// The name clash check runs only when creating. It compares case-insensitively
				// against the chosen name, or the first imported dashboard's own name when none
				// was given, and returns a failed status carrying the clashing dashboard's id.
				if (ApplicationUtil.isNullOrEmpty(existedDashboardId)) {
					REPMDashboard dashboard = repmDashboards.iterator().next();
					Map<String, String> dashboardNamesMap = repmDashboardHelper.getDashboardNamesWithIds(Integer.parseInt(categoryId));
					for (Map.Entry<String, String> key : dashboardNamesMap.entrySet()) {
						boolean isExistedDashboardName = key.getKey().equalsIgnoreCase(ApplicationUtil.isNullOrEmpty(dashboardName, true) ? dashboard.getDashboardName() : dashboardName);
						if (isExistedDashboardName) {
							requestStatus = new RequestStatus<>();
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage("DashboardName Already exists");
							requestStatus.setId(key.getValue());
							return requestStatus;
						}
					}
				}
				for (REPMDashboard repmDashboard : repmDashboards) {
					repmDashboard.setCategoryId(Integer.parseInt(categoryId));
					repmDashboard.setCategoryName(categoryName);
					if ("".equals(existedDashboardId)) {
						// A supplied name is trimmed before use; an empty one keeps the name
						// stored in the XML.
						repmDashboard.setDashboardName(!"".equals(dashboardName) ? dashboardName.trim() : repmDashboard.getDashboardName());
						requestStatus = addDashboard(repmDashboard, userDetails);
					} else {
						repmDashboard.setDashboardId(Integer.parseInt(existedDashboardId));
						requestStatus = updateDashboard(repmDashboard, userDetails);
					}
					if (requestStatus.isRequestSuccess()) {
						List<KeyValue> keyValuesVos = new ArrayList<>();
						List<REPMReport> reports = repmDashboard.getReports();
						// Reports are re-created as new rows. The old id from the XML is kept so
						// components that pointed at it can be rewired to the id read after
						// addReport.
						for (REPMReport repmReport : reports) {
							repmReport.setCategoryId(Integer.parseInt(categoryId));
							List<KeyValue> keyValuesList = repmReport.getKeyValuesList();
							int id = repmReport.getReportId();
							// The category's report names are fetched again for each report, and a
							// clashing name is renamed through getNewReportName.
							List<String> reportNames = reportHelper.getReportNames(Integer.parseInt(categoryId));
							if (!reportNames.isEmpty()) {
								String reportName = getNewReportName(repmReport.getReportName(), reportNames, 1);
								repmReport.setReportName(reportName);
							}
							RequestStatus _requestStatus = reportHelper.addReport(repmReport, userDetails);
							if (_requestStatus.isRequestSuccess()) {
								// The old-to-new id map is declared outside the dashboard loop, so
								// mappings from earlier dashboards stay present for later ones.
								_reportIdReferences.put(id, repmReport.getReportId());
								keyValuesVos.addAll(reportHelper.setObjectValues(AMMObjectTypes.REPM_REPORT_ID, repmReport.getReportId() + "", keyValuesList, userDetails.getUserId()));
							}
						}
						if (!keyValuesVos.isEmpty()) {
							// Key values for all imported reports are collected first and saved in
							// one call.
							reportHelper.addKeyValues(keyValuesVos, userDetails.getUserId());
						}
						if (!_reportIdReferences.isEmpty()) {
							// The dashboard id comes from the add or update status; components are
							// added only when at least one report was re-created.
							addReportsAndComponetsToDashboard(Integer.parseInt(requestStatus.getUserObject()+""), _reportIdReferences, repmDashboard.getComponents(), userDetails);
						}
					}
				}
				return requestStatus;
			} else {
				ApplicationUtil.deleteFolder(tempFilePath);
				return new RequestStatus<>();
			}
		} catch (final IOException | NumberFormatException e) {
			logger.error("Exception Occured in importXMLDashboard method", e);
			return new RequestStatus<>();
		} finally {
			ApplicationUtil.deleteFolder(tempFilePath);
		}
	}

	/**
	 * An empty component collection returns a fresh status at once, without calling the DAO.
	 * Otherwise each component's reference id is swapped from the old report id to the new one
	 * taken from the map, and its dashboard id is set, before everything is saved in one DAO call.
	 */
	public RequestStatus addReportsAndComponetsToDashboard(int dashboardId, Map<Integer, Integer> reportIdWithComponents, Collection<REPMComponent> repmComponents, UserDetails userDetails) {
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			if (repmComponents.isEmpty()) {
				return requestStatus;
			}
			for (REPMComponent component : repmComponents) {
				component.setReferenceId(reportIdWithComponents.get(component.getReferenceId()));
				component.setDashboardId(dashboardId);
			}
			return addComponentToDashboard(repmComponents, userDetails);
		} catch (Exception e) {
			logger.error("Exception Occured in addReportsAndComponetsToDashboard method", e);
		}
		return requestStatus;
	}

	/**
	 * The user id from the details is passed to the DAO together with the components, and the
	 * DAO's status is returned unchanged.
	 */
	public RequestStatus addComponentToDashboard(Collection<REPMComponent> repmComponents, UserDetails userDetails) {
		RequestStatus requestStatus = new RequestStatus<>();
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			return repmDashboardDao.addComponentToDashboard(repmComponents, userDetails.getUserId());
		} catch (Exception e) {
			logger.error("Exception Occured in addComponentToDashboard method", e);
		}
		return requestStatus;
	}

	/**
	 * Recurses until the name is not in the list; the check is case-sensitive. With [Sales,
	 * Sales_1], "Sales" becomes "Sales_1", then the numeric suffix becomes "Sales_2", which is
	 * returned. A non-numeric suffix gets "_" plus i added instead, so "My_Report" becomes
	 * "My_Report_1". The counter i is used only in that case and in the no-underscore case.
	 */
	public String getNewReportName(String name, List<String> reportNames, int i) {
		String newReportName = name;
		if (reportNames.contains(name)) {
			if (name.contains("_")) {
				// Splits at the last underscore, keeping it in the prefix, so "Q_3" becomes "Q_"
				// and "3".
				String secondValue = name.substring(name.lastIndexOf("_") + 1, name.length());
				String firstValue = name.substring(0, name.lastIndexOf("_") + 1);
				boolean isInteger = isInteger(secondValue);
				if (isInteger) {
					newReportName = firstValue + ((Integer.parseInt(secondValue) + 1) + "");
				} else {
					newReportName += "_" + i;
				}
			} else {
				newReportName += "_" + i;
			}
			i++;
			return getNewReportName(newReportName, reportNames, i);
		} else {
			return newReportName;
		}
	}
	
	/**
	 * True exactly when Integer.parseInt accepts the string, so "12", "-3" and "+4" pass, while
	 * "", "1.5" and values beyond the int range fail.
	 */
	public static boolean isInteger(String s) {
		boolean isValidInteger = false;
		try {
			Integer.parseInt(s);
			// s is a valid integer
			isValidInteger = true;
		} catch (NumberFormatException ex) {
			// s is not an integer
		}
		return isValidInteger;
	}

	/**
	 * The map is keyed by dashboard name with the id as the value, which is how the import clash
	 * check reads it; on failure it is an empty map.
	 */
	public Map<String, String> getDashboardNamesWithIds(int categoryId) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			return repmDashboardDao.getDashboardNamesWithIds(categoryId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new HashMap<>();
	}
	
	/**
	 * Sets the dashboard id on each component passed in, changing the caller's objects, and copies
	 * them into a new list before one DAO insert. Failures are only logged.
	 */
	public void saveREPMComponentsWithId(List<REPMComponent> repmComponent, int dashboardId, String userId) {
		List<REPMComponent> repmComponents = new ArrayList<>();
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			repmComponent.forEach(component -> {
				component.setDashboardId(dashboardId);
				repmComponents.add(component);
			});
			repmDashboardDao.addComponentToDashboard(repmComponents, userId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * Deletes a single component by its own id, unlike the three-argument overload, which locates
	 * it by dashboard, object and type.
	 */
	public RequestStatus deleteDashboardComponent(int componentId) {
		REPMDashboardDao repmDashboardDao = new REPMDashboardDao();
		try {
			return repmDashboardDao.deleteDashboardComponent(componentId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new RequestStatus<>();
	}

}
