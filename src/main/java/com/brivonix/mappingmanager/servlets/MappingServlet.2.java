package com.brivonix.mappingmanager.servlets;

import com.ads.forms.MappingManagerForm;
import com.ads.xpath.XPathUtil;
import com.ads.xpath.db.Extractor;
import com.ads.xpath.db.XDBTable;
import com.ads.xpath.util.HTMLExportHelper;
import com.ads.xpath.util.XSDHTMLExport;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MetaDataReportHelper;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.StringTokenizer;
import javax.servlet.http.HttpSession;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class MappingServlet extends ErwinAction<MappingManagerForm> {


	static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());

	public String loadMappingTargetsGrid() throws Exception {
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();
		List mapTargetList = mappingHelper.getMappingTargetDetails(projectId, mapId);
		request.setAttribute("mapTargetList", mapTargetList);
		return "mappingtargetgrid";
	}

	
	public String getAllMaps() throws Exception {

		Map<String, Object> requestObj = new HashMap<>();
		MappingHelper mappingHelper = new MappingHelper();
		requestObj.put("projId", request.getParameter("projId"));
		requestObj.put("subjectId", request.getParameter("subjectId"));
		requestObj.put("isProClicked", request.getParameter("isProClicked"));
		String totalCount = request.getParameter("totalCount");
		String searchCriteria = request.getParameter("searchCriteria");

		int posStart = (!Objects.isNull(request.getParameter("posStart"))
				&& !request.getParameter("posStart").isEmpty()) ? Integer.parseInt(request.getParameter("posStart"))
						: 0;
		int pageSize = (!Objects.isNull(request.getParameter("count")) && !request.getParameter("count").isEmpty())
				? Integer.parseInt(request.getParameter("count"))
				: 0;
		pageSize = pageSize == 0 ? 25 : pageSize;
		requestObj.put("totalCount", ApplicationUtil.parseInteger(totalCount));
		requestObj.put("posStart", posStart);
		requestObj.put("pageSize", pageSize);
		Map<String, String> searchCriteriaMap = null;
		if (searchCriteria != null) {
			searchCriteriaMap = new ObjectMapper().readValue(request.getParameter("searchCriteria"),
					new TypeReference<Map<String, String>>() {
					});
		}
		List allMaps = mappingHelper.getAllMapsWithPaging(requestObj,
				!Objects.isNull(searchCriteriaMap) ? Optional.of(searchCriteriaMap) : null);

		if (allMaps != null) {
			request.setAttribute("getAllMapsList", allMaps);
			request.setAttribute("projId", request.getParameter("projId"));
			request.setAttribute("subjectId", request.getParameter("subjectId"));
			request.setAttribute("totalCount", requestObj.get("totalCount"));
			request.setAttribute("posStart", posStart);
		}
		return "loadallmaps";

	}
	public String exportMappingsSummary() throws Exception {

		Map<String, Object> requestObj = new HashMap<>();
		requestObj.put("projId", request.getParameter("projId"));
		requestObj.put("subjectId", request.getParameter("subjectId"));
		requestObj.put("isProClicked", request.getParameter("isProClicked"));
		String totalCount = request.getParameter("totalCount");
		String searchCriteria = request.getParameter("searchCriteria");

		int posStart = (!Objects.isNull(request.getParameter("posStart"))
				&& !request.getParameter("posStart").isEmpty()) ? Integer.parseInt(request.getParameter("posStart"))
						: 0;
		int pageSize = (!Objects.isNull(request.getParameter("count")) && !request.getParameter("count").isEmpty())
				? Integer.parseInt(request.getParameter("count"))
				: 0;
		pageSize = pageSize == 0 ? 25 : pageSize;
		requestObj.put("totalCount", ApplicationUtil.parseInteger(totalCount));
		requestObj.put("posStart", posStart);
		requestObj.put("pageSize", pageSize);
		requestObj.put("export", "true");
		Map<String, String> searchCriteriaMap = null;
		if (searchCriteria != null) {
			searchCriteriaMap = new ObjectMapper().readValue(request.getParameter("searchCriteria"),
					new TypeReference<Map<String, String>>() {
					});
		}
		Workbook workbook = new MappingHelper().exportMappingsSummary(requestObj,
				!Objects.isNull(searchCriteriaMap) ? Optional.of(searchCriteriaMap) : null);
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Mapping_Summary.xlsx");
		
		workbook.write(response.getOutputStream());
		return null;
	}

	public String getImpactAnalysisReport() throws Exception {
		String analysis = request.getParameter("reports");
		String objectName = request.getParameter("objectName");
		request.setAttribute("impactReports", getImpactAnalysis(analysis));
		request.setAttribute("objectName", objectName);
		return "impactanalysis";
	}
	
	public String getImpactAnalysisAdvanceReport() throws Exception {
		String analysis = request.getParameter("reports");
		
		request.setAttribute("impactReports", getImpactAnalysisAdvance(analysis));
		return "impactadvancereport";
	}
	

	public ImpactAnalysis getImpactAnalysis(String nodeId) {

		ImpactAnalysis impactAnalysis = new ImpactAnalysis();

		// node id format: sysId:sysName:envName:tabName:colName
		StringTokenizer st = new StringTokenizer(nodeId, ":");
		int tokens = 0;
		while (st.hasMoreTokens()) {
			switch (tokens) {

			case 0:
				impactAnalysis.setSysId(st.nextToken());
				break;
			case 1:
				impactAnalysis.setSysName(st.nextToken());
				break;
			case 2:
				impactAnalysis.setEnvName(st.nextToken());
				break;
			case 3:
				impactAnalysis.setTabName(st.nextToken());
				break;
			case 4:
				impactAnalysis.setColName(st.nextToken());
				break;
			default:
				break;
			}
			tokens++;
		}
		return impactAnalysis;
	}
	public ImpactAnalysis getImpactAnalysisAdvance(String nodeId) {

		ImpactAnalysis impactAnalysis = new ImpactAnalysis();

		StringTokenizer st = new StringTokenizer(nodeId, ":");
		int tokens = 0;
		while (st.hasMoreTokens()) {
			switch (tokens) {

			case 0:
				impactAnalysis.setSysId(st.nextToken());
				break;
			case 1:
				impactAnalysis.setSysName(st.nextToken());
				break;
			case 2:
				impactAnalysis.setEnvName(st.nextToken());
				break;
			case 3:
				impactAnalysis.setTabName(st.nextToken());
				break;
			case 4:
				impactAnalysis.setColName(st.nextToken());
				break;
			default:
				break;
			}
			tokens++;
		}
		return impactAnalysis;
	}
	
	public String getCodesetMapSpec() throws Exception {
		request.getSession(false);
		CodesetHelper codesethelper=new CodesetHelper();
		String id=request.getParameter("mapid");
		String name=request.getParameter("mapname");
		
		String idname=id+"-"+name;
		
		LinkedList<Object> linkedlist=codesethelper.mappingSpec(idname);

		try {
			if (linkedlist == null) {
				return null;
			}
			
			request.setAttribute("maps", linkedlist);
			
			return "codesetmapspec";
			
			}
			catch(Exception e){
				return null;
			}
		
	}
	
	public String getPreviewReport() throws Exception {
		HttpSession session = request.getSession(Boolean.FALSE);
		String analysis = Base64Util.decodeToString(request.getParameter("reports"));
		String databaseType = request.getParameter("databaseType");
		String queryString = null;
		String preview = request.getParameter("preview");
		int recordCount = ApplicationUtil.parseInt(request.getParameter("RECORD_COUNT"), 1000);
		String systemId = null;
		String sysName = null;
		String envName = null;
		String tabName = null;
		String colName = null;
		String pre = null;

		StringTokenizer st = new StringTokenizer(analysis, ":");
		int tokens = 0;
		while (st.hasMoreTokens()) {
			switch (tokens) {

			case 0:
				systemId = st.nextToken();
				break;
			case 1:
				sysName = st.nextToken();
				break;
			case 2:
				envName = st.nextToken();
				break;
			case 3:
				tabName = st.nextToken();
				break;
			case 4:
				colName = st.nextToken();
				break;
			default:
				break;
			}
			tokens++;
		}

		List columns = (List) request.getAttribute("selectedColumns");

		MetaDataReportHelper helper = new MetaDataReportHelper();

		List allRecords = null;
		// handles both the default and the Advanced query report
		if (preview.equalsIgnoreCase("Advanced")) {
			queryString = request.getParameter("queryString");

			pre = "Advanced";
			if (columns != null && !columns.isEmpty()) {
				allRecords = helper.getDataForMetadataColumnsAdv(systemId, envName, tabName, columns, queryString, recordCount);
			} else {
				allRecords = helper.getDataForMetadataColumnsAdv(systemId, envName, tabName, queryString, recordCount);
			}
		}

		else if (preview.equalsIgnoreCase("default")) {
			pre = "default";
			if (columns != null && !columns.isEmpty()) {
				allRecords = helper.getDataForMetadataColumns(systemId, envName, tabName, columns, recordCount);
			} else {
				allRecords = helper.getDataForMetadataColumns(systemId, envName, tabName, recordCount, databaseType);
			}
		}
		if (allRecords != null && allRecords.size() > 0) {

			// the first row holds the column names; the first two rows are not data
			List columnNames = (List) allRecords.get(0);
			allRecords.remove(0);
			allRecords.remove(0);

			request.setAttribute("ColumnNames", columnNames);
			request.setAttribute("sysName", sysName);
			request.setAttribute("envName", envName);
			request.setAttribute("tabName", tabName);
			request.setAttribute("dataPreview", pre);
			request.setAttribute("ColumnValues", allRecords);

			if (preview.equalsIgnoreCase("Advanced")) {
				return "preview";
			} else
				return "preview";
		} else {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.connfailednullrecords"));
			if (preview.equalsIgnoreCase("default")) {

				return "error";
			}

			else {
				return "nopreview";
			}

		}

	}
	
	public String checkUserNameAndPwd() throws Exception {
		MappingManagerForm mmEnvFrom = new MappingManagerForm();
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		MappingHelper mappingHelper = new MappingHelper();
		mmEnvFrom = mappingHelper.getSystemEnvDetailsById(sysEnvName, systemId, mmEnvFrom);
		  String isCredentialsExist = "false";
		  if(!"".equals( mmEnvFrom.getUserName()) && mmEnvFrom.getUserName()!=null ) {
			  if(!"".equals( mmEnvFrom.getSecretCode()) && mmEnvFrom.getSecretCode()!=null ) {
				  isCredentialsExist = "true";
			  }
		  }
		request.setAttribute("responseText",	isCredentialsExist +":"+((mmEnvFrom.getUserName() == null) ? "" : mmEnvFrom.getUserName()));
		return "responsepage";
	}
	
	public String getPreviewReportWithUsernamePassowrd() throws Exception {
		HttpSession session = request.getSession(Boolean.FALSE);
		String analysis = Base64Util.decodeToString(request.getParameter("reports"));
		String databaseType = request.getParameter("databaseType");
		String queryString = null;
		String preview = request.getParameter("preview");
		int recordCount = ApplicationUtil.parseInt(request.getParameter("RECORD_COUNT"), 1000);
		// credentials arrive Base64 encoded
		String userName = request.getParameter("previewUsername");
		if ( !"null".equalsIgnoreCase(userName) && !"".equalsIgnoreCase(userName) && userName!=null)
			userName = Base64Util.decodeToString(userName);
		String password = request.getParameter("previewPassword");
		if ( !"null".equalsIgnoreCase(password) && !"".equalsIgnoreCase(password) && password!=null)
			password = Base64Util.decodeToString(password);
		String systemId = null;
		String sysName = null;
		String envName = null;
		String tabName = null;
		String colName = null;
		String pre = null;

		StringTokenizer st = new StringTokenizer(analysis, ":");
		int tokens = 0;
		while (st.hasMoreTokens()) {
			switch (tokens) {

			case 0:
				systemId = st.nextToken();
				break;
			case 1:
				sysName = st.nextToken();
				break;
			case 2:
				envName = st.nextToken();
				break;
			case 3:
				tabName = st.nextToken();
				break;
			case 4:
				colName = st.nextToken();
				break;
			default:
				break;
			}
			tokens++;
		}

		List columns = (List) request.getAttribute("selectedColumns");

		MetaDataReportHelper helper = new MetaDataReportHelper();

		List allRecords = null;
		// handles both the default and the Advanced query report
		if (preview.equalsIgnoreCase("Advanced")) {
			queryString = request.getParameter("queryString");

			pre = "Advanced";
			if (columns != null && !columns.isEmpty()) {
				allRecords = helper.getDataForMetadataColumnsAdv(systemId, envName, tabName, columns, queryString, recordCount, userName, password);
			} else {
				allRecords = helper.getDataForMetadataColumnsAdv(systemId, envName, tabName, queryString, recordCount, userName, password);
			}
		}

		else if (preview.equalsIgnoreCase("default")) {
			pre = "default";
			if (columns != null && !columns.isEmpty()) {
				allRecords = helper.getDataForMetadataColumns(systemId, envName, tabName, columns, recordCount,userName, password);
			} else {
				allRecords = helper.getDataForMetadataColumns(systemId, envName, tabName, recordCount, databaseType,userName, password);
			}
		}
		if (allRecords != null && allRecords.size() > 0) {

			List columnNames = (List) allRecords.get(0);
			allRecords.remove(0);
			allRecords.remove(0);

			request.setAttribute("ColumnNames", columnNames);
			request.setAttribute("sysName", sysName);
			request.setAttribute("envName", envName);
			request.setAttribute("tabName", tabName);
			request.setAttribute("dataPreview", pre);
			request.setAttribute("ColumnValues", allRecords);

			if (preview.equalsIgnoreCase("Advanced")) {
				return "preview";
			} else
				return "preview";
		} else {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.connfailednullrecords"));
			if (preview.equalsIgnoreCase("default")) {

				return "error";
			}

			else {
				return "nopreview";
			}

		}

	}
	
	public String getXSDPreviewReport() throws Exception {
		request.getSession(false);
		String expression = request.getParameter("reports");
		expression = (expression != null) ? expression.replaceAll("'", "&apos;") : "";
		String sysMngrPreviewData = request.getParameter("sysMngrPreviewData");
		String[] expArr = expression.split(":");
		// build the XPath from the path elements after sysId:sysName:envName
		expression = "/";
		for (int i = 3; i < expArr.length; i++) {
			expression = expression + "/" + expArr[i];
		}
		XDBTable xdbTable = null;
		try {
			xdbTable = Extractor.extractDataForEntity(
					new XPathUtil(MappingReportServlet.getDocObject(expArr[0], expArr[2], expArr[3], 100)), expression);
			HTMLExportHelper htmlExporter = new HTMLExportHelper();
			htmlExporter.addExportListener(new XSDHTMLExport());
			request.setAttribute("tableData", htmlExporter.toHTML(xdbTable));
			request.setAttribute("sysName", expArr[1]);
			request.setAttribute("envName", expArr[2]);
			request.setAttribute("tabName", expression.substring(expression.lastIndexOf("/") + 1));
			if (!sysMngrPreviewData.equalsIgnoreCase("YES")) {
				return "xsdpreview";
			} else {
				MappingHelper mappingHelper = new MappingHelper();
				String gridRows = mappingHelper.buildSMXSDPreviewGrid(xdbTable);
				request.setAttribute("XDBTable", xdbTable);
				request.setAttribute("gridRows", gridRows);
				request.setAttribute("LoadFlag", "XSDPREVIEW");
				request.setAttribute("columnCount", xdbTable.getColCount());
				request.setAttribute("rowCount", xdbTable.getRowCount());
				return "sysmanagerxsdpreview";
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
			request.setAttribute("msg", "Required XML file is not available please upload XML file");
			return "error";
		}
	}
	
	public String getMappingTargets() throws Exception {
		String mode = request.getParameter("mode");
		String projId = request.getParameter("projId");
		String subjectId = request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		String status = request.getParameter("status");
		String targetTabName = request.getParameter("targetTabName");

		request.setAttribute("mode", mode);
		request.setAttribute("projId", projId);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("status", status);
		request.setAttribute("targetTabName", targetTabName);
		return "maptarget";
	}
	
	
	public String getAllMappings() throws Exception {
		HttpSession session = request.getSession(false);
		String projId = request.getParameter("projId");
		String subjectId = request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();
		model.setProjectId(projId);
		model.setSubjectId(subjectId);
		model.setMapId(mapId);
		List translist = mappingHelper.transName(ApplicationUtil.getProjectName(projId));
		List transLookupList = new ArrayList();
		String transLookupcondition = null;
		for (int i = 0; i < translist.size(); i++) {
			TransformationVo trans = (TransformationVo) translist.get(i);
			transLookupcondition = trans.getTransformationName();
			if (transLookupcondition != null && !"".equals(transLookupcondition)) {
				transLookupList.add(transLookupcondition);
			}
		}

		// collect distinct source and target tables; a cell may hold several tables, one per line
		String sourceTable = null;
		String targetTable = null;
		
		List businessList =(List)session.getAttribute("businessList");
		
		Set<String> sourceTableSet = new LinkedHashSet<String>();
		Set<String> targetTableSet = new LinkedHashSet<String>();
		
		String[] splitedTables = null;
		
		for (int i = 0; i < businessList.size(); i++) {
			MappingSpecificationVo map = (MappingSpecificationVo) businessList.get(i);
			sourceTable = map.getSourceTable();
			targetTable = map.getTargetTable();
			
			if (sourceTable != null && !"".equals(sourceTable)) {
				if (sourceTable.contains("\n")) {
					splitedTables = sourceTable.split("\n");
					for (String srcTab : splitedTables) {
						sourceTableSet.add(srcTab.trim());
					}
				} else {
					sourceTableSet.add(sourceTable.trim());
				}
			}

			if (targetTable != null && !"".equals(targetTable)) {
				if (targetTable.contains("\n")) {
					splitedTables = targetTable.split("\n");
					for (String tgtTab : splitedTables) {
						targetTableSet.add(tgtTab.trim());
					}
				} else {
					targetTableSet.add(targetTable.trim());
				}
			}	
		}
		model.setTrasformList(transLookupList);
		model.setSourceTableList(new ArrayList<>(sourceTableSet));
		model.setTargetTableList(new ArrayList<>(targetTableSet));

		// project and subject descriptions, as HTML and as plain text cut to 100 characters
		Map<String, String> descriptionMap = mappingHelper.getProjectAndSubjectDescription(projId, subjectId);
		String projDescForCkEditor   = descriptionMap.get("projectDescription");
		String subjDescForCkEditor =  descriptionMap.get("subjectDescription");
		
		String projectDescription = null;
		String subjectDescription = null;
		if(projDescForCkEditor!=null) {
			projectDescription = ApplicationUtil.getPlainTextFromHTML(projDescForCkEditor,"");
			projectDescription = projectDescription.substring(0, Math.min(projectDescription.length(), 100));
		}
		if(subjDescForCkEditor!=null) {
			subjectDescription = ApplicationUtil.getPlainTextFromHTML(subjDescForCkEditor,"");
			subjectDescription = subjectDescription.substring(0, Math.min(subjectDescription.length(), 100));
		}
		
		request.setAttribute("projDescForCkEditor", projDescForCkEditor);
		request.setAttribute("subjDescForCkEditor", subjDescForCkEditor);
		request.setAttribute("projectDescription", projectDescription);
		request.setAttribute("subjectDescription", subjectDescription);
		
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("projId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("mmForm", model);
		return "allmaps";
	}
	
	public String loadAllMapsGrid() throws Exception {
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		String isProClicked= request.getParameter("isProClicked");
		MappingHelper mappingHelper = new MappingHelper();
		List list = mappingHelper.getAllMaps(projectId,subjectId,isProClicked);
		request.setAttribute("getAllMapsList", list);
		request.setAttribute("projId", projectId);
		request.setAttribute("subjectId", subjectId);
		return "loadallmaps";
	}
	
	public String loadMapDocsGrid() throws Exception {
		String projectId = request.getParameter("projectId");
		request.setAttribute("projId", projectId);
		return "loadmapdoc";
	}


}
