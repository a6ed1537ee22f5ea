package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.exceptions.DAOException;
import com.ads.association.export.AssociationsExporter;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.serviceImpl.KeyvalueExcelHandler;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.AdsMmVersionDao;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.BorderStyle;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exports one business term to an XLSX workbook: a label/value "Summary of Business Term" sheet,
 * the association sheets added by AssociationsExporter, a "Rich Media Library" sheet of attached
 * documents, and an "Entity Extended Properties" sheet.
 */
public class BusinessTermsDao extends AbstractBusinessGlossaryDao {
	private static final Logger logger = LogManager.getLogger(BusinessGlossaryDao.class.getName());

	/**
	 * businessTermId must parse as an int; a non-numeric id throws NumberFormatException before
	 * any sheet is written. The workbook is returned unwritten, so the caller owns saving and
	 * closing it.
	 */
	public Workbook downloadBusinesTerm(String businessTermId, UserDetails userDetails)
			throws DAOException {
		AdsMmVersionDao adsMmVersionDao = new AdsMmVersionDao();
		XSSFWorkbook workbook = new XSSFWorkbook();
		POIXMLProperties props = workbook.getProperties();
		POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
		
		String installedVersion;
		try {
			// String.valueOf turns a missing map entry into the text "null" rather than failing,
			// so only a DaoException falls back to "10.0".
			installedVersion = String.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException exception) {
			installedVersion = "10.0";
		}
		// The installed version is stamped into the file's core properties; this runs before any
		// sheet exists, so it is independent of the export steps below.
		coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);
		
		Sheet sheet = workbook.createSheet("Summary of Business Term");
		sheet.setDefaultColumnWidth(40);
		// This one header style is shared by both sheets, and is also handed to
		// AssociationsExporter, which needs the XSSFCellStyle cast; getHeaderCellStyle always
		// returns that type.
		CellStyle style = getHeaderCellStyle(workbook);
		BusinessTermsHelper btHelper = new BusinessTermsHelper();
		BusinessTermVo businessTerm = btHelper.viewBusinessTerm(Integer.parseInt(businessTermId));

		// Each createRow(presentrow++) takes the next row, so labels stay in the order written
		// here; inserting a row means placing it in sequence, with no index to renumber. Column 0
		// holds the styled label, column 1 the value.
		int presentrow = 0;

		Row row = sheet.createRow(presentrow++);
		Cell cell = row.createCell(0);
		cell.setCellValue("Business Term");
		cell.setCellStyle(style);

		cell = row.createCell(1);
		cell.setCellValue(businessTerm.getBusinessTermName());

		Row row1 = sheet.createRow(presentrow++);
		Cell cell1 = row1.createCell(0);
		cell1.setCellValue("Definition");
		cell1.setCellStyle(style);

		cell1 = row1.createCell(1);
		cell1.setCellValue(businessTerm.getDefinition());

		Row row2 = sheet.createRow(presentrow++);
		Cell cell2 = row2.createCell(0);
		cell2.setCellValue("Description");
		cell2.setCellStyle(style);

		cell2 = row2.createCell(1);
		cell2.setCellValue(businessTerm.getDescription());

		Row row3 = sheet.createRow(presentrow++);
		Cell cell3 = row3.createCell(0);
		cell3.setCellValue("Notes");
		cell3.setCellStyle(style);

		cell3 = row3.createCell(1);
		cell3.setCellValue(businessTerm.getNotes());

		Row row4 = sheet.createRow(presentrow++);
		Cell cell4 = row4.createCell(0);
		cell4.setCellValue("Classification");
		cell4.setCellStyle(style);

		cell4 = row4.createCell(1);
		cell4.setCellValue(businessTerm.getDataClassificationType());

		Row row6 = sheet.createRow(presentrow++);
		Cell cell6 = row6.createCell(0);
		cell6.setCellValue("Workflow Status");
		cell6.setCellStyle(style);

		cell6 = row6.createCell(1);
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		// The workflow lookup is keyed by the term id as a string plus the object type. Any JSON
		// error leaves the status cell empty rather than aborting the export.
		JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(businessTermId + "", AMMObjectTypes.BGM_TERM_ID);
		String workflowStatus = "";
		try {
			if (jsonObj.has("statusTitle")) {
				workflowStatus = jsonObj.getString("statusTitle");

			}
		} catch (JSONException ex) {
			// This logs through a fresh logger named for BusinessTermsDao, while the static logger
			// is named for BusinessGlossaryDao, so these two kinds of messages appear under
			// different logger names.
			LogManager.getLogger(BusinessTermsDao.class.getName()).error(ex);
		}
		cell6.setCellValue(workflowStatus);

		Row co1 = sheet.createRow(presentrow++);
		Cell cell41 = co1.createCell(0);
		cell41.setCellValue("Data Object Type");
		cell41.setCellStyle(style);

		cell41 = co1.createCell(1);
		cell41.setCellValue(businessTerm.getDataObjectType());

		Row co2 = sheet.createRow(presentrow++);
		Cell cell42 = co2.createCell(0);
		cell42.setCellValue("Data Collection Type");
		cell42.setCellStyle(style);

		cell42 = co2.createCell(1);
		cell42.setCellValue(businessTerm.getDataCollectionType());

		Row co3 = sheet.createRow(presentrow++);
		Cell cell43 = co3.createCell(0);
		cell43.setCellValue("Meaning Category Type");
		cell43.setCellStyle(style);

		cell43 = co3.createCell(1);
		cell43.setCellValue(businessTerm.getMeaningCategoryType());

		Row row7 = sheet.createRow(presentrow++);
		Cell cell7 = row7.createCell(0);
		cell7.setCellValue("Acronym");
		cell7.setCellStyle(style);

		cell7 = row7.createCell(1);
		cell7.setCellValue(businessTerm.getAcronym());

		Row row8 = sheet.createRow(presentrow++);
		Cell cell8 = row8.createCell(0);
		cell8.setCellValue("Publish");
		cell8.setCellStyle(style);

		cell8 = row8.createCell(1);
		cell8.setCellValue(businessTerm.getPublish());

		Row r1 = sheet.createRow(presentrow++);
		Cell c1 = r1.createCell(0);

		// The ten user-defined rows use the raw field names as labels, unlike the readable labels
		// above.
		c1.setCellValue("USER_DEFINED_1");
		c1.setCellStyle(style);

		c1 = r1.createCell(1);
		c1.setCellValue(businessTerm.getUserDefinedField_1());

		Row r2 = sheet.createRow(presentrow++);
		Cell c2 = r2.createCell(0);

		c2.setCellValue("USER_DEFINED_2");
		c2.setCellStyle(style);

		c2 = r2.createCell(1);
		c2.setCellValue(businessTerm.getUserDefinedField_2());

		Row r3 = sheet.createRow(presentrow++);
		Cell c3 = r3.createCell(0);

		c3.setCellValue("USER_DEFINED_3");
		c3.setCellStyle(style);

		c3 = r3.createCell(1);
		c3.setCellValue(businessTerm.getUserDefinedField_3());

		Row r4 = sheet.createRow(presentrow++);
		Cell c4 = r4.createCell(0);

		c4.setCellValue("USER_DEFINED_4");
		c4.setCellStyle(style);

		c4 = r4.createCell(1);
		c4.setCellValue(businessTerm.getUserDefinedField_4());

		Row r5 = sheet.createRow(presentrow++);
		Cell c5 = r5.createCell(0);

		c5.setCellValue("USER_DEFINED_5");
		c5.setCellStyle(style);

		c5 = r5.createCell(1);
		c5.setCellValue(businessTerm.getUserDefinedField_5());

		Row r6 = sheet.createRow(presentrow++);
		Cell c6 = r6.createCell(0);

		c6.setCellValue("USER_DEFINED_6");
		c6.setCellStyle(style);

		c6 = r6.createCell(1);
		c6.setCellValue(businessTerm.getUserDefinedField_6());

		Row r7 = sheet.createRow(presentrow++);
		Cell c7 = r7.createCell(0);

		c7.setCellValue("USER_DEFINED_7");
		c7.setCellStyle(style);

		c7 = r7.createCell(1);
		c7.setCellValue(businessTerm.getUserDefinedField_7());

		Row r8 = sheet.createRow(presentrow++);
		Cell c8 = r8.createCell(0);

		c8.setCellValue("USER_DEFINED_8");
		c8.setCellStyle(style);

		c8 = r8.createCell(1);
		c8.setCellValue(businessTerm.getUserDefinedField_8());

		Row r9 = sheet.createRow(presentrow++);
		Cell c9 = r9.createCell(0);

		c9.setCellValue("USER_DEFINED_9");
		c9.setCellStyle(style);

		c9 = r9.createCell(1);
		c9.setCellValue(businessTerm.getUserDefinedField_9());

		Row r10 = sheet.createRow(presentrow++);
		Cell c10 = r10.createCell(0);

		c10.setCellValue("USER_DEFINED_10");
		c10.setCellStyle(style);

		c10 = r10.createCell(1);
		c10.setCellValue(businessTerm.getUserDefinedField_10());

		AssociationsExporter associationsExporter = new AssociationsExporter(userDetails, workbook,
				(XSSFCellStyle) style, true);
		// The exporter takes a list, so the single term is wrapped; the boolean true is passed
		// through as given.
		List businessTermList = new ArrayList();
		businessTermList.add(businessTerm);
		associationsExporter.export(businessTermList, AMMObjectTypes.BGM_TERM_ID);

		// This sheet is created after the association export, so in the workbook's tab order it
		// comes after any sheets that exporter adds.
		Sheet supSheet = workbook.createSheet("Rich Media Library");
		supSheet.setDefaultColumnWidth(40);

		int docrow = 0;
		int docCellValue = 0;

		// Row 0 holds the eleven headers; the data loop below starts at row 1. The column order
		// here must match the order of the getters in the loop, because each side counts its own
		// column index up from 0.
		Row dataRow = supSheet.createRow(docrow);
		Cell docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("Document Name");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("Document Owner");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("Document Link");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("Document Description");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("Document Status");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("Document Approved By");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("Document Approval Time");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("CREATED_BY");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("CREATED_DATETIME");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("LAST_MODIFIED_BY");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("LAST_MODIFIED_DATE_TIME");

		ObjectDocumentsHelper objectDochelp = new ObjectDocumentsHelper();
		List<ObjectDocumentVO> docVo = objectDochelp.getDocuments(businessTerm.getBusinessTermId() + "",
				AMMObjectTypes.BGM_TERM_ID);

		// A null document list leaves only the header row. An empty list gives the same result.
		if (docVo != null) {
			int doccreateRow = 1;
			int docValue = 0;
			for (ObjectDocumentVO objdocVo : docVo) {
				// The column counter is reset for every document so each row starts again at
				// column 0.
				docValue = 0;
				Row dataRow1 = supSheet.createRow(doccreateRow++);
				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getObjectDocName());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getObjectDocOwner());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getDocumentLink());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getObjecttDocIntendedUseDesc());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getObjecttDocStatus());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getApprovedBy());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				// Approval time is blanked when the approval flag is "N". A null flag would throw
				// here, since equalsIgnoreCase is called on it.
				docCell.setCellValue(objdocVo.getObjectDocApprovalFlag().equalsIgnoreCase("N") ? ""
						: objdocVo.getApprovedDate());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getCreatedBy());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getCreatedDate());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getLastModifiedBy());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getLastModifiedDate());
			}
		}
		// Extended properties are best-effort: any failure, including a bad id parse, is logged at
		// debug level only. The workbook is still returned without this sheet, or with whatever
		// the handler wrote before failing.
		try {

			KeyvalueExcelHandler kveh = new KeyvalueExcelHandler();
			KeyValueHelper keyValueHelper = new KeyValueHelper();
			// Both integers are passed as 0; they are passed through unchanged and their meaning
			// is defined by getExtendedPropertiesList.
			List<KeyValue> keyValuesList = keyValueHelper.getExtendedPropertiesList(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
					Integer.parseInt(businessTermId), 0, 0);

			List<CustomObjectForm> customObjects = new ArrayList<CustomObjectForm>();
			// The handler works on a list of CustomObjectForm, so the term is wrapped as a single
			// form carrying its id, object type and key-values.
			CustomObjectForm customObjectForm = new CustomObjectForm();

			customObjectForm.setId(Integer.parseInt(businessTermId));
			customObjectForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			customObjectForm.setKeyValues(keyValuesList);
			customObjects.add(customObjectForm);
			kveh.exportAllKeyvalues(workbook, "Entity Extended Properties", customObjects, null, false, false);

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return workbook;
	}

	/**
	 * Builds the blue-filled header style with white 10-point Century Gothic text. Each call
	 * creates a new style and font in the workbook, so callers reuse one instance per workbook
	 * rather than calling this once per cell.
	 */
	public static CellStyle getHeaderCellStyle(Workbook workbook) {
		XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
		Font font = workbook.createFont();
		font.setColor(IndexedColors.WHITE.getIndex());
		font.setFontName("Century Gothic");
		font.setFontHeightInPoints(Short.parseShort("10"));
		style.setFont(font);
		// An XSSFColor from an RGB value is used because the fill is not one of the indexed
		// palette colours; this ties the style to XSSF workbooks.
		XSSFColor color = new XSSFColor(new Color(39, 170, 225));
		style.setFillForegroundColor(color);
		// Without SOLID_FOREGROUND the foreground colour set above would not be painted.
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		// Borders are set on the left, right and top only; no bottom border is set.
		style.setBorderLeft(BorderStyle.THIN);
		style.setLeftBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
		style.setBorderRight(BorderStyle.THIN);
		style.setRightBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
		style.setBorderTop(BorderStyle.THIN);
		style.setTopBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
		style.setAlignment(HorizontalAlignment.LEFT);
		return style;
	}

}
