package com.brivonix.mappingmanager.servlets;

import com.ads.forms.MappingManagerForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import java.util.HashMap;
import javax.servlet.http.HttpSession;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.owasp.esapi.ESAPI;

/**
 * Each export builds a one-sheet XLSX workbook, lets MappingHelper fill it for one map, and
 * streams it back. The export methods return null, since the response itself carries the file.
 */
public class MappingServlet extends ErwinAction<MappingManagerForm> {

	public String exportTargetTablesStatistics() throws Exception {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		Workbook workbook = new XSSFWorkbook();
		CellStyle cs1 = workbook.createCellStyle();
		// cs1 (bold, wrapped, vertically centered) is the style the helper receives for its cells.
		cs1.setWrapText(true);
		cs1.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		cs1.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		String projectName = mappingHelper.getProjName(projectId);
		// Both ids must be numeric; Integer.parseInt throws NumberFormatException before any sheet
		// is built. The other exports parse only after their sheet is filled, so a bad id fails
		// later there.
		MappingVo mappingVo = mappingHelper.getMapDetails(Integer.parseInt(projectId), Integer.parseInt(mapId));
		String mapName = mappingVo.getMappingName();
		response.setContentType("application/download");
		CellStyle cs = workbook.createCellStyle();
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		cs.setWrapText(true);
		// Excel sheet names are limited to 31 characters, and XSSFWorkbook.createSheet rejects
		// longer ones; "Possible Truncations Summary" uses 28.
		Sheet targetTablesDeatilsSheet = workbook.createSheet("TargetTables Summary");
		CellStyle tgtTabStyle = workbook.createCellStyle();
		Font font1 = workbook.createFont();
		font1.setBold(true);
		// Red marks target entries; the green styles in the other exports mark source or lookup
		// entries.
		font1.setColor(IndexedColors.RED.index);
		tgtTabStyle.setFont(font1);
		// The width is counted in characters, so every column without its own width is 30
		// characters wide.
		targetTablesDeatilsSheet.setDefaultColumnWidth(30);
		mappingHelper.getTargetTablesDetailsToExport(targetTablesDeatilsSheet, cs1, mapId, tgtTabStyle);
		// The download name joins the project name, the map name and a fixed suffix, as in
		// "Sales_Load1_TargetTablesDetails".
		sendExcelToUser(workbook, response, projectName + "_" + mapName + "_TargetTablesDetails");
		return null;
	}

	public String exportSourceTablesStatistics() throws Exception {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		Workbook workbook = new XSSFWorkbook();
		CellStyle cs1 = workbook.createCellStyle();
		cs1.setWrapText(true);
		cs1.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		cs1.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		CellStyle cs = workbook.createCellStyle();
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		cs.setWrapText(true);
		Sheet targetTablesDeatilsSheet = workbook.createSheet("SourceTables Summary");
		CellStyle srcTabStyle = workbook.createCellStyle();
		Font font1 = workbook.createFont();
		font1.setBold(true);
		font1.setColor(IndexedColors.GREEN.index);
		srcTabStyle.setFont(font1);
		targetTablesDeatilsSheet.setDefaultColumnWidth(30);
		mappingHelper.getSourceTablesDetailsToExport(targetTablesDeatilsSheet, cs1, mapId, srcTabStyle);
		// The project and map names are looked up only to build the file name.
		String projectName = mappingHelper.getProjName(projectId);
		MappingVo mappingVo = mappingHelper.getMapDetails(Integer.parseInt(projectId), Integer.parseInt(mapId));
		String mapName = mappingVo.getMappingName();
		sendExcelToUser(workbook, response, projectName + "_" + mapName + "_SourceTablesDetails");
		return null;
	}

	public String exportBusinessRuleStatistics() throws Exception {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		Workbook workbook = new XSSFWorkbook();
		CellStyle cs1 = workbook.createCellStyle();
		cs1.setWrapText(true);
		cs1.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		cs1.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		CellStyle cs = workbook.createCellStyle();
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		cs.setWrapText(true);
		Sheet businessRuleDeatilsSheet = workbook.createSheet("BusinessRule Summary");
		CellStyle tgtColStyle = workbook.createCellStyle();
		Font font1 = workbook.createFont();
		font1.setBold(true);
		font1.setColor(IndexedColors.RED.index);
		tgtColStyle.setFont(font1);
		CellStyle srcColStyle = workbook.createCellStyle();
		Font font2 = workbook.createFont();
		font2.setBold(true);
		font2.setColor(IndexedColors.GREEN.index);
		srcColStyle.setFont(font2);
		businessRuleDeatilsSheet.setDefaultColumnWidth(30);
		// Target columns get the red style and source columns the green style.
		mappingHelper.getBusinessRuleDetailsToExport(businessRuleDeatilsSheet, cs1, mapId, tgtColStyle, srcColStyle);
		String projectName = mappingHelper.getProjName(projectId);
		MappingVo mappingVo = mappingHelper.getMapDetails(Integer.parseInt(projectId), Integer.parseInt(mapId));
		String mapName = mappingVo.getMappingName();
		sendExcelToUser(workbook, response, projectName + "_" + mapName + "_BusinessRuleDetails");
		return null;
	}

	public String exportMapLookupStatistics() throws Exception {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		Workbook workbook = new XSSFWorkbook();
		CellStyle cs1 = workbook.createCellStyle();
		cs1.setWrapText(true);
		cs1.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		cs1.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		CellStyle cs = workbook.createCellStyle();
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		cs.setWrapText(true);
		Sheet lookupDeatilsSheet = workbook.createSheet("LookUp Summary");
		CellStyle tgtColStyle = workbook.createCellStyle();
		Font font1 = workbook.createFont();
		font1.setBold(true);
		font1.setColor(IndexedColors.RED.index);
		tgtColStyle.setFont(font1);
		CellStyle lookupColStyle = workbook.createCellStyle();
		Font font2 = workbook.createFont();
		font2.setBold(true);
		font2.setColor(IndexedColors.GREEN.index);
		lookupColStyle.setFont(font2);
		lookupDeatilsSheet.setDefaultColumnWidth(30);
		// Lookup columns are green, matching the source colour in the other exports.
		mappingHelper.getLookupDetailsToExport(lookupDeatilsSheet, cs1, mapId, tgtColStyle, lookupColStyle);
		String projectName = mappingHelper.getProjName(projectId);
		MappingVo mappingVo = mappingHelper.getMapDetails(Integer.parseInt(projectId), Integer.parseInt(mapId));
		String mapName = mappingVo.getMappingName();
		sendExcelToUser(workbook, response, projectName + "_" + mapName + "_LookUpDetails");
		return null;
	}

	public String exportTruncationsStatistics() throws Exception {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		Workbook workbook = new XSSFWorkbook();
		CellStyle cs1 = workbook.createCellStyle();
		cs1.setWrapText(true);
		cs1.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		cs1.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		CellStyle cs = workbook.createCellStyle();
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		cs.setWrapText(true);
		Sheet possibleTruncationsSheet = workbook.createSheet("Possible Truncations Summary");
		CellStyle tgtColStyle = workbook.createCellStyle();
		Font font1 = workbook.createFont();
		font1.setBold(true);
		font1.setColor(IndexedColors.RED.index);
		tgtColStyle.setFont(font1);
		CellStyle srcColStyle = workbook.createCellStyle();
		Font font2 = workbook.createFont();
		font2.setBold(true);
		font2.setColor(IndexedColors.GREEN.index);
		srcColStyle.setFont(font2);
		possibleTruncationsSheet.setDefaultColumnWidth(30);
		mappingHelper.getPossibleTruncationDeatilsToExport(possibleTruncationsSheet, cs1, mapId, tgtColStyle,
				srcColStyle);
		String projectName = mappingHelper.getProjName(projectId);
		MappingVo mappingVo = mappingHelper.getMapDetails(Integer.parseInt(projectId), Integer.parseInt(mapId));
		String mapName = mappingVo.getMappingName();
		sendExcelToUser(workbook, response, projectName + "_" + mapName + "_PossibleTruncationsDetails");
		return null;
	}

	public String exportMMGridOrphanSourceOrTargetStatistics() throws Exception {
		String mapId = request.getParameter("mapId");
		String orphanSrcTgtFlag = request.getParameter("orphanSrcTgtFlag");
		// The header ids are passed to the helper unparsed.
		String mmGridHeaderIds = request.getParameter("mmGridHeaderIds");
		String projectId = request.getParameter("projectId");
		Workbook workbook = new XSSFWorkbook();
		CellStyle cs1 = workbook.createCellStyle();
		cs1.setWrapText(true);
		cs1.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		cs1.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		CellStyle cs = workbook.createCellStyle();
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		cs.setWrapText(true);
		Sheet orphanSourceorTargetDetailsSheet = null;
		// Only "orphanSources", in any letter case, selects the sources sheet; every other value,
		// including an empty one, produces the targets export. A missing flag throws
		// NullPointerException here.
		if (orphanSrcTgtFlag.equalsIgnoreCase("orphanSources")) {
			orphanSourceorTargetDetailsSheet = workbook.createSheet("Orphan Sources");
		} else {
			orphanSourceorTargetDetailsSheet = workbook.createSheet("Orphan Targets");
		}
		orphanSourceorTargetDetailsSheet.setDefaultColumnWidth(30);
		// The helper's returned sheet replaces the local reference, so later steps use whatever
		// sheet it hands back.
		orphanSourceorTargetDetailsSheet = mappingHelper.getMMGridOrphanSourceOrTargetStatisticsToExport(
				orphanSourceorTargetDetailsSheet, cs1, mapId, orphanSrcTgtFlag, mmGridHeaderIds);
		String projectName = mappingHelper.getProjName(projectId);
		MappingVo mappingVo = mappingHelper.getMapDetails(Integer.parseInt(projectId), Integer.parseInt(mapId));
		String mapName = mappingVo.getMappingName();
		// The same test as the sheet-name choice, so the file suffix always matches the sheet that
		// was built.
		if (orphanSrcTgtFlag.equalsIgnoreCase("orphanSources")) {
			sendExcelToUser(workbook, response, projectName + "_" + mapName + "_OrphanSources");
		} else {
			sendExcelToUser(workbook, response, projectName + "_" + mapName + "_OrphanTargets");
		}
		return null;
	}

	public String loadEndToEndMappingLineage() throws Exception {
		String srcNodeName = request.getParameter("srcNodeName");
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		String tgtProjectId = request.getParameter("tgtProjectId");
		String tgtSubjectId = request.getParameter("tgtSubjectId");
		String tgtMapId = request.getParameter("tgtMapId");
		String tgtNodeName = request.getParameter("tgtNodeName");
		String pageNumber = request.getParameter("endToEndSummaryPageNo");
		String rowCounter = request.getParameter("endToEndSummaryGridBeginRowNo");
		HttpSession session = request.getSession(false);
		HashMap<String, String> paramsHashMap = new HashMap<String, String>();
		// The request's projectId, subjectId and mapId describe the source side, so they are
		// stored under src-prefixed keys next to the tgt-prefixed ones.
		paramsHashMap.put("srcNodeName", srcNodeName);
		paramsHashMap.put("srcProjectId", projectId);
		paramsHashMap.put("srcSubjectId", subjectId);
		paramsHashMap.put("srcMapId", mapId);
		paramsHashMap.put("tgtNodeName", tgtNodeName);
		paramsHashMap.put("tgtProjectId", tgtProjectId);
		paramsHashMap.put("tgtSubjectId", tgtSubjectId);
		paramsHashMap.put("tgtMapId", tgtMapId);
		String filteringField = DatabaseUtil.getAppPreferences("ENDTOEND_LINEAGE_SETTING");
		// Keeps a null out of the map; an unset ENDTOEND_LINEAGE_SETTING is passed on as an empty
		// string.
		paramsHashMap.put("filteringField", ((filteringField == null) ? "" : filteringField));
		// The page size is fixed at 25 here, while pageNumber and posStart come straight from the
		// request and may be null.
		paramsHashMap.put("defaultPageSizeValue", "25");
		paramsHashMap.put("pageNumber", pageNumber);
		paramsHashMap.put("posStart", rowCounter);
		MappingHelper helper = new MappingHelper();
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		// Requires an existing session holding "userDetails", because getSession(false) returns
		// null rather than creating one. The column-order preference is stored per user, so user
		// id 7 reads the key "ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_7".
		String endToEndSummaryHeaderOrderPref = dbUtilDao.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_" + ((UserDetails) session.getAttribute("userDetails")).getUserId());
		// A null or empty preference falls back to the built-in order. The string is a
		// comma-separated list of "columnId:width" pairs, so "Sno:50" gives the Sno column a width
		// of 50.
		if(endToEndSummaryHeaderOrderPref == null || "".equals(endToEndSummaryHeaderOrderPref))
			endToEndSummaryHeaderOrderPref = "Sno:50,lineageBtn:30,SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,TargetColumn:130,TargetXPath:100,TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,TargetTable:130,TargetEnvironment:100,TargetSystem:90,TargetSubject:90,TargetProject:90,SourceUserDefined3:90,SourceUserDefined4:90,SourceUserDefined5:90,SourceUserDefined6:90,SourceUserDefined7:90,SourceUserDefined8:90,SourceUserDefined9:90,SourceUserDefined10:90,SourceUserDefined11:90,SourceUserDefined12:90,SourceUserDefined13:90,SourceUserDefined14:90,SourceUserDefined15:90,SourceUserDefined16:90,SourceUserDefined17:90,SourceUserDefined18:90,SourceUserDefined19:90,SourceUserDefined20:90,SourceUserDefined21:90,SourceUserDefined22:90,SourceUserDefined23:90,SourceUserDefined24:90,SourceUserDefined25:90,SourceUserDefined26:90,SourceUserDefined27:90,SourceUserDefined28:90,SourceUserDefined29:90,SourceUserDefined30:90,SourceUserDefined31:90,SourceUserDefined32:90,SourceUserDefined33:90,SourceUserDefined34:90,SourceUserDefined35:90,SourceUserDefined36:90,SourceUserDefined37:90,SourceUserDefined38:90,SourceUserDefined39:90,SourceUserDefined40:90,SourceUserDefined41:90,SourceUserDefined42:90,SourceUserDefined43:90,SourceUserDefined44:90,SourceUserDefined45:90,SourceUserDefined46:90,SourceUserDefined47:90,SourceUserDefined48:90,SourceUserDefined49:90,SourceUserDefined50:90,TargetUserDefined3:90,TargetUserDefined4:90,TargetUserDefined5:90,TargetUserDefined6:90,TargetUserDefined7:90,TargetUserDefined8:90,TargetUserDefined9:90,TargetUserDefined10:90,TargetUserDefined11:90,TargetUserDefined12:90,TargetUserDefined13:90,TargetUserDefined14:90,TargetUserDefined15:90,TargetUserDefined16:90,TargetUserDefined17:90,TargetUserDefined18:90,TargetUserDefined19:90,TargetUserDefined20:90,TargetUserDefined21:90,TargetUserDefined22:90,TargetUserDefined23:90,TargetUserDefined24:90,TargetUserDefined25:90,TargetUserDefined26:90,TargetUserDefined27:90,TargetUserDefined28:90,TargetUserDefined29:90,TargetUserDefined30:90,TargetUserDefined31:90,TargetUserDefined32:90,TargetUserDefined33:90,TargetUserDefined34:90,TargetUserDefined35:90,TargetUserDefined36:90,TargetUserDefined37:90,TargetUserDefined38:90,TargetUserDefined39:90,TargetUserDefined40:90,TargetUserDefined41:90,TargetUserDefined42:90,TargetUserDefined43:90,TargetUserDefined44:90,TargetUserDefined45:90,TargetUserDefined46:90,TargetUserDefined47:90,TargetUserDefined48:90,TargetUserDefined49:90,TargetUserDefined50:90";
		paramsHashMap.put("endToEndSummaryHeaderOrderPref", endToEndSummaryHeaderOrderPref);
		String xmlData = helper.loadEndToEndMappingSummaryGridXml(paramsHashMap);
		response.setContentType("application/xml");
		// The XML is escaped for JavaScript before it is written, so the client receives escaped
		// text under the XML content type and must unescape it before parsing.
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(xmlData));
		return null;
	}

}
