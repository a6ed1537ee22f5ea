/*
 * Handles the dashboard screens' HTTP requests: creating, editing, copying, deleting, exporting
 * and importing dashboards and their report and chart components. Each method reads request
 * parameters, the form model or the session, and hands the real work to a fresh
 * REPMDashboardHelper. Results go back in one of two ways. Either a "responseText" request
 * attribute of the form "success`value" or "failure`message" is set and a view name is returned,
 * or JSON or file bytes are written straight to the response and null is returned. The session
 * supplies "userDetails", and for imports "completePath", the uploaded file's path, which the
 * import methods remove once they have finished with the upload.
 */
package com.ads.repm.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.repm.form.REPMDashboardForm;
import com.ads.repm.helper.REPMDashboardHelper;
import com.ads.repm.vo.REPMComponent;
import com.ads.repm.vo.REPMDashboard;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.poi.ss.usermodel.Workbook;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * Holds no state of its own between calls; every method builds its own helper and works only on
 * the current request, response, model and session.
 */
public class REPMDashboardAction extends ErwinAction<REPMDashboardForm> {
	
	/**
	 * View name returned by both form loaders, so one page serves both creating and editing; the
	 * "flag" attribute tells the two cases apart.
	 */
	private static final String REPORTINGDASHBOARDFORM = "reportingdashboardform";
	
	private static final String LOADDASHBOARDSLISTTOGRID = "loaddashboardlisttogrid";
	
	private static final String LOADCOMPONENTSDETAILS = "loadcomponentsdetails";
	
	/**
	 * Builds a new dashboard from the form model and asks the helper to store it; the name and
	 * description are trimmed, so either being null throws a NullPointerException before anything
	 * is saved.
	 */
	public String addDashboard() throws Exception{
		
		// getSession(false) does not create a session, so a request with no session fails at the
		// "userDetails" lookup below.
		HttpSession session = request.getSession(false);
		REPMDashboard dashBoardVo = new REPMDashboard();
		dashBoardVo.setDashboardName(model.getDashboardName().trim());
		dashBoardVo.setDescription(model.getDescription().trim());
		dashBoardVo.setCategoryId(model.getCategoryId());
		dashBoardVo.setCategoryName(model.getCategoryName());
		
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RequestStatus requestStatus = repmDashboardHelper.addDashboard(dashBoardVo, userDetails);
		
		if (requestStatus.isRequestSuccess()) {
			// The backtick separates the outcome from its payload; on success the payload is the
			// helper's user object, which copySelectedDashboards parses as the saved dashboard's
			// integer id.
			request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		
		return "responsepage";
	}
	
	/**
	 * Same flow as addDashboard, but the value object also carries the model's dashboardId, which
	 * picks the stored dashboard that the helper updates.
	 */
	public String updateDashboard() throws Exception{
		
		HttpSession session = request.getSession(false);
		REPMDashboard dashBoardVo = new REPMDashboard();
		dashBoardVo.setDashboardName(model.getDashboardName().trim());
		dashBoardVo.setDescription(model.getDescription().trim());
		dashBoardVo.setCategoryId(model.getCategoryId());
		dashBoardVo.setDashboardId(model.getDashboardId());
		dashBoardVo.setCategoryName(model.getCategoryName());
		
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RequestStatus requestStatus = repmDashboardHelper.updateDashboard(dashBoardVo, userDetails);
		
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return "responsepage";
	}
	
	/**
	 * The comma-joined id string goes to the helper unparsed, and on success the same string is
	 * echoed back after "success`".
	 */
	public String deleteDashboards() throws Exception {
		String dashboardIds = request.getParameter("dashboardIds");
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		RequestStatus requestStatus = repmDashboardHelper.deleteDashboards(dashboardIds);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + dashboardIds);
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return "responsepage";
	}
	
	/**
	 * Fills the edit form: it loads the stored dashboard, replaces its category with the request's
	 * categoryId and lists the category's dashboard names; a missing or non-numeric id throws
	 * NumberFormatException.
	 */
	public String loadDashboardDetailsForm() throws Exception {
		String dashboardId = request.getParameter("dashboardId");
		String categoryId = request.getParameter("categoryId");
		String categoryName = request.getParameter("categoryName");
		String flag = request.getParameter("flag");
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		REPMDashboard dashboardVo = repmDashboardHelper.loadDashboardDetails(Integer.parseInt(dashboardId));
		dashboardVo.setCategoryId(Integer.parseInt(categoryId));
		List<String> dashboardNames = repmDashboardHelper.getDashboardNames(Integer.parseInt(categoryId));
		// Drops the first entry equal to this dashboard's own name, so the form receives only the
		// other names in the category.
		dashboardNames.remove(dashboardVo.getDashboardName());
		request.setAttribute("dashboardNames",dashboardNames);
		request.setAttribute("categoryId",categoryId);
		request.setAttribute("dashboardVo",dashboardVo);
		request.setAttribute("categoryName",categoryName);
		request.setAttribute("flag",flag);
		return REPORTINGDASHBOARDFORM;
	}
	
	/**
	 * Same attributes as the edit form except dashboardVo, with flag fixed to "new".
	 */
	public String loadNewDashboardForm() throws Exception {
		String categoryId = request.getParameter("categoryId");
		String categoryName = request.getParameter("categoryName");
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		List<String> dashboardNames = repmDashboardHelper.getDashboardNames(Integer.parseInt(categoryId));
		request.setAttribute("dashboardNames",dashboardNames);
		request.setAttribute("categoryId",categoryId);
		request.setAttribute("categoryName", categoryName);
		request.setAttribute("flag","new");
		return REPORTINGDASHBOARDFORM;
	}
	
	/**
	 * Puts the category's dashboards into the request for the grid view; categoryId is stored as
	 * an int here, while the form loaders store it as the raw string.
	 */
	public String loadDashboardsList() throws Exception {
		int categoryId = Integer.parseInt(request.getParameter("categoryId"));
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		List<REPMDashboard> dashboardsList = repmDashboardHelper.loadDashboardsList(categoryId);
		request.setAttribute("dashboardsList",dashboardsList);
		request.setAttribute("categoryId",categoryId);
		return LOADDASHBOARDSLISTTOGRID;
	}
	
	/**
	 * Turns selectedIds such as "REPORT:12,CHART:7" into components of the given dashboard. That
	 * example yields a report with reference 12 and a chart with reference 7.
	 */
	public String addComponentsToDashboard() throws Exception {
		String dashboardId = request.getParameter("dashboardId");
		String selectedIds = request.getParameter("selectedIds");
		String componentName = request.getParameter("componentName");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		// Entries whose part before ":" is neither REPORT nor CHART (any case) are skipped; a
		// matching entry without a ":" part throws ArrayIndexOutOfBoundsException.
		String[] ids = selectedIds.split(",");
		List<REPMComponent> repmComponents = new ArrayList<>();
		REPMComponent repmComponent = null;
		// One empty list is shared by every component built in this call, so each new component
		// starts with no key values.
		List<KeyValue> keyValuesVo = new ArrayList<>();
		for(String itemId : ids){
			String[] items = itemId.split(":");
			repmComponent = new REPMComponent();
			if(items[0].equalsIgnoreCase("REPORT")){
				repmComponent.setDashboardId(Integer.parseInt(dashboardId));
				repmComponent.setReferenceId(Integer.parseInt(items[1].trim()));
				repmComponent.setComponentType(AMMObjectTypes.REPM_REPORT_ID);
				repmComponent.setKeyValuesList(keyValuesVo);
				// The typed componentName applies only when a single entry was sent; with
				// "REPORT:12,CHART:7", ids.length is 2, so both components keep no name here.
				if(ids.length <=1){
					repmComponent.setComponentName(componentName);
				}
				// New components get an empty layout cell.
				repmComponent.setLayoutCell("");
				repmComponents.add(repmComponent);
				
			}
			else if(items[0].equalsIgnoreCase("CHART")){
				repmComponent.setDashboardId(Integer.parseInt(dashboardId));
				repmComponent.setReferenceId(Integer.parseInt(items[1].trim()));
				repmComponent.setComponentType(AMMObjectTypes.REPM_CHART_ID);
				repmComponent.setKeyValuesList(keyValuesVo);
				if(ids.length <=1){
					repmComponent.setComponentName(componentName);
				}
				repmComponent.setLayoutCell("");
				repmComponents.add(repmComponent);
				
			}
		}
		
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		RequestStatus requestStatus = repmDashboardHelper.addComponentToDashboard(repmComponents,userDetails);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + dashboardId);
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return "responsepage";
	}
	
	/**
	 * Writes the dashboard's components and layout pattern as one JSON object and returns null, so
	 * no view is rendered.
	 */
	public String getDashboardComponents() throws Exception {
		int dashboardId = Integer.parseInt(request.getParameter("dashboardId"));
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		JSONArray dashboardComponents = repmDashboardHelper.getDashboardComponents(dashboardId);
		String portalSettingsPattern = repmDashboardHelper.getREPMPortalSettingsPattern(dashboardId);
		JSONObject components=new JSONObject();
		components.put("count", dashboardComponents.length());
		// The array is stored as its string form, so a client has to parse componentsArray a
		// second time.
		components.put("componentsArray", dashboardComponents.toString());
		// Both branches give the same value for a non-null pattern; a null pattern goes in as
		// null, which org.json's put treats as removing the key, so layoutSettings is then absent.
		components.put("layoutSettings", ("".equalsIgnoreCase(portalSettingsPattern) ? "" : portalSettingsPattern));
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(components.toString());
		return null;
	}
	
	/**
	 * Deletes one component by id; an id that is missing, empty or the literal "undefined" skips
	 * the helper.
	 */
	public String deleteDashboardComponent() throws Exception{
		String componentId = request.getParameter("componentId");
		String dashboardId = request.getParameter("dashboardId");
		RequestStatus requestStatus = null;
		if (componentId != null && !"".equals(componentId) && !"undefined".equals(componentId)) {
			REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
			requestStatus = repmDashboardHelper.deleteDashboardComponent(Integer.parseInt(componentId));
		}else{
			// With no usable id, a default RequestStatus decides whether success or failure is
			// reported.
			requestStatus = new RequestStatus();
		}
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + dashboardId);
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}

		return "responsepage";
	}
	
	/**
	 * Removes all components of one dashboard, not the dashboard itself.
	 */
	public String deleteDashboardComponents() throws Exception{
		int dashboardId = Integer.parseInt(request.getParameter("dashboardId"));
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		RequestStatus requestStatus = repmDashboardHelper.deleteDashboardComponents(dashboardId);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + dashboardId);
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}

		return "responsepage";
	}
	
	/**
	 * Writes every category with its dashboards as JSON; returns null since the body is already
	 * written.
	 */
	public String loadAllCategoriesAnDashboards() throws Exception{
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		JSONObject categoryDashboards = repmDashboardHelper.loadAllCategoriesWithDashboards();
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(categoryDashboards.toString());
		return null;
	}
	
	
	/**
	 * Stores the layout pattern string for the dashboard as received; nothing is written back, so
	 * the response body stays empty.
	 */
	public String saveREPMDashBoardPortalLytPattern() throws Exception{
		 String lytPatternObj = request.getParameter("lytPatternObj");
		 String dashboardId = request.getParameter("dashboardId");
		 REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		 repmDashboardHelper.saveREPMDashBoardPortalLytPattern(lytPatternObj,dashboardId);
		 return null;
	}
	
	/**
	 * Splits selectedIds into report and chart ids, asks the helper which of them the dashboard
	 * already holds, and writes {"EXISTEDIDS": ..., "QUERIES": ...}.
	 */
	public String getExistedIdsList() throws Exception{
		String dashboardId = request.getParameter("dashboardId");
		String selectedIds = request.getParameter("selectedIds");
		
		List<String> asList = Arrays.asList(selectedIds.split(","));
		List<Integer> reportIds = new LinkedList<>();
		List<Integer> chartIds = new LinkedList<>();
		// Any entry containing "REPORT" anywhere counts as a report and every other entry as a
		// chart. For example "REPORT:3,CHART:9" gives reportIds [3] and chartIds [9]. An entry
		// without ":" throws ArrayIndexOutOfBoundsException.
		asList.forEach( id -> {
			if( id.contains("REPORT") )
			{
				reportIds.add(Integer.parseInt(id.split(":")[1]));
			}
			else
			{
				chartIds.add(Integer.parseInt(id.split(":")[1]));
			}
		});
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		JSONObject existedIdsObject = repmDashboardHelper.getExistedIdsList(Integer.parseInt(dashboardId), reportIds, chartIds);
		
		// This helper receives the raw comma-joined string, not the parsed lists.
		JSONObject selectedQueries = repmDashboardHelper.getQueriesOfSelectedIdsList(selectedIds);
		JSONObject combinedObject = new JSONObject();
		combinedObject.put("EXISTEDIDS", existedIdsObject);
		combinedObject.put("QUERIES", selectedQueries);
		
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(combinedObject.toString());
		return null;
	}
	
	
	/**
	 * Function to export dashboard components to a pdf file
	 * @return null
	 */
	public String exportDashboardComponentsToPDF() {
		// dashboardData is the client-supplied component content that the helper renders into the
		// PDF.
		String dbComponentData = request.getParameter("dashboardData");
		String dashboardName = request.getParameter("dashboardName");
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		
		ServletOutputStream outputStream = null;
		Document dashBoardPDFDocument = null;
		PdfWriter pdfWriter = null;
		// The whole PDF is built in memory first, so its exact length is known before any byte is
		// sent.
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			dashBoardPDFDocument = new Document();
			// One page of 14399 by 1000 points with 10-point margins on each side.
			dashBoardPDFDocument.setPageSize(new Rectangle(0, 0, 14399, 1000));
			dashBoardPDFDocument.setMargins(10, 10, 10, 10);
			// Binds the document to the in-memory buffer; the document has to be opened and filled
			// after this call for the writer to record its content.
			pdfWriter = PdfWriter.getInstance(dashBoardPDFDocument, baos);
			
			// The helper may return a different document object or null; a null result skips
			// closing, and the buffer then holds whatever the writer produced.
			dashBoardPDFDocument = repmDashboardHelper.getDashBoardPDFDocument(dbComponentData, pdfWriter, dashBoardPDFDocument);
			
			if (dashBoardPDFDocument != null) {
				// Closing the document finishes the PDF in the buffer, which has to happen before
				// baos.size() is read for the Content-Length below.
				dashBoardPDFDocument.close();
			}
			
			// sending the file to user
			response.setContentType("application/download");
			TextUtil.setFileNameToResponse(response, dashboardName, "pdf");
			// The length header is taken from the finished buffer so the client knows the exact
			// download size.
			response.setContentLength(baos.size());
			outputStream = response.getOutputStream();
			baos.writeTo(outputStream);
		} catch (IOException | DocumentException e) {
			// Errors are logged with the dashboard name escaped, and the method still returns
			// null, so the client may get a partial or empty body.
			DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occcured during exportDashboardComponentsToPDF with dashboard name " + dashboardName), e);
		}finally{
			// Cleanup errors are swallowed so they cannot hide the result of the export itself.
			try{
				if (pdfWriter != null) {
					pdfWriter.close();
				}
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
				if(baos != null){
					baos.close();
				}
			}catch (IOException e) {
			}
			
		}
		
		return null;
	}
	
	/**
	 * Function to export dashboard components to a excel file
	 */
	public String exportDashboardComponentsToExcel() {
		// Streams the dashboard as an .xlsx download. On failure it writes a localized,
		// JavaScript-encoded error message through a UTF-8 writer over the same response stream.
		OutputStream outStream = null;
		OutputStreamWriter outStreamWriter = null;
		PrintWriter printWriter = null;
		response.setContentType("application/download");
		try {
			outStream = response.getOutputStream();
			outStreamWriter = new OutputStreamWriter(outStream, "UTF8");
			printWriter = new PrintWriter(outStreamWriter);

			String dbComponentData = request.getParameter("dashboardData");
			String dashboardName = request.getParameter("dashboardName");
			REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
			// The helper builds the workbook from the client-supplied dashboardData.
			Workbook dashBoardWorkBook = repmDashboardHelper.getDashBoardWorkBook(dbComponentData);

			// sending the file to user
			sendExcelToUser(dashBoardWorkBook, response,
					dashboardName + "_" + System.currentTimeMillis());
		} catch (Exception e) {
			// Any failure is logged at debug level only; the user sees the encoded message printed
			// below.
			DatabaseUtil.logger.debug("Exception Occured ", e);
			if (printWriter != null) {
				printWriter.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(),
								"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
				printWriter.close();
			}
		} finally {
			// Closing the PrintWriter also closes the wrapped writer and response stream; the
			// writer is closed again separately in case it was never wrapped.
			if (printWriter != null) {
				printWriter.close();
			}
			if (outStreamWriter != null) {
				try {
					outStreamWriter.close();
				} catch (IOException e) {

				}
			}
		}
		return null;
	}
	
	/**
	 * function to send excel file to user
	 * @param workbook
	 * @param response
	 * @param fileName
	 * @throws Exception
	 */
	@SuppressWarnings("resource")
	private void sendExcelToUser(Workbook workbook, HttpServletResponse response, String fileName)
			throws Exception {
		// Writes the workbook to a temporary .xlsx file named by the current time, copies that
		// file to the response in 1024-byte chunks and then deletes it.
		int length = 0;
		String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH
				+ System.currentTimeMillis() + ".xlsx";
		// The file stream is flushed before the same path is reopened for reading, so the read
		// sees the complete workbook.
		try (FileOutputStream fos = new FileOutputStream(tempFilePath);) {
			workbook.write(fos);
			fos.flush();

			try (FileInputStream excelFileInputStream = new FileInputStream(tempFilePath);) {
				byte[] bbuf = new byte[1024];
				try (DataInputStream in = new DataInputStream(excelFileInputStream);) {
					// The file name header is set before the first body byte, since headers cannot
					// change once the response has started sending.
					TextUtil.setFileNameToResponse(response, fileName, "xlsx");
					while ((in != null) && ((length = in.read(bbuf)) != -1)) {
						response.getOutputStream().write(bbuf, 0, length);
					}
				}
			}
		}

		// A failed delete is only logged at debug level, and the method still completes normally.
		if (!new File(tempFilePath).delete()) {
			DatabaseUtil.logger.debug("Failed to delete file");
		}
	}

	/**
	 * Fills the components grid; an id that is missing, empty or "undefined" (any case) gives an
	 * empty list instead of a helper call.
	 */
	public String loadComponentsGridDetails() throws Exception {
		String dashboardId = request.getParameter("dashboardId");
		List componentList = null;
		if(dashboardId != null && !"".equals(dashboardId) && !dashboardId.equalsIgnoreCase("undefined")) {
			REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
			componentList = repmDashboardHelper.getComponentsGridDetails(dashboardId);
		} else {
			componentList = new LinkedList<>();
		}
		// The raw id is passed on unchanged, so the view may receive "undefined" or null.
		request.setAttribute("dashboardId",dashboardId);
		request.setAttribute("componentList", componentList);
		return LOADCOMPONENTSDETAILS;
	}
	
	/**
	 * Copies one dashboard, chosen by selectedIds as a single numeric id, together with its
	 * components. With pasteType "updateExisted" the copy overwrites existingDashboardId; with any
	 * other value it becomes a new dashboard. A missing pasteType throws NullPointerException.
	 */
	public String copySelectedDashboards() throws Exception{
		HttpSession session = request.getSession(false);
		String categoryId = request.getParameter("categoryId");
		String selectedId = request.getParameter("selectedIds");
		String newDashboardName = request.getParameter("newDashboardName");
		String existedDashboardId = request.getParameter("existedDashboardId");
		String pasteType = request.getParameter("pasteType");
		String categoryName = request.getParameter("categoryName");
		
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		REPMDashboard dashboardVo = repmDashboardHelper.loadDashboardDetails(Integer.parseInt(selectedId));
		
		// The components come back as JSON and are turned back into component objects so they can
		// be saved under the target dashboard.
		JSONArray dashboardComponentsList = repmDashboardHelper.getDashboardComponents(Integer.parseInt(selectedId));
		List<REPMComponent> repmComponents = new ArrayList<>();
		REPMComponent repmComponent = null;
		if(dashboardComponentsList != null) {
			for(int i=0;i<dashboardComponentsList.length();i++) {
				repmComponent = new REPMComponent();
				// each component keeps its own key values
				List<KeyValue> keyValues = new ArrayList<>();
				JSONObject jsonData = (JSONObject) dashboardComponentsList.get(i);
				// The componentType match is exact and case-sensitive; every type other than
				// "REPORT" is rebuilt as a chart.
				if(jsonData.get("componentType").equals("REPORT")) {
					repmComponent.setReferenceId(Integer.parseInt(jsonData.get("id") + ""));
					repmComponent.setComponentType(AMMObjectTypes.REPM_REPORT_ID);
					repmComponent.setComponentName(jsonData.get("name") + "");
					repmComponent.setLayoutCell("");
					// keyValuesJSON is read as a JSON object into a map, and each entry becomes
					// one KeyValue; for example {"k1":"v1"} gives one pair with key k1 and value
					// v1.
					Map<String, String> componentkeyValues = new ObjectMapper().readValue(jsonData.get("keyValuesJSON") + "", HashMap.class);
					componentkeyValues.forEach((keyId, valueId) -> {
						KeyValue systemKeyValues = new KeyValue();
						systemKeyValues.setKey(keyId);
						systemKeyValues.setValue(valueId);
						keyValues.add(systemKeyValues);
		            });
					repmComponent.setKeyValuesList(keyValues);
					repmComponents.add(repmComponent);
				} else {
					repmComponent.setReferenceId(Integer.parseInt(jsonData.get("id") + ""));
					repmComponent.setComponentType(AMMObjectTypes.REPM_CHART_ID);
					repmComponent.setComponentName(jsonData.get("name") + "");
					Map<String, String> componentkeyValues = new ObjectMapper().readValue(jsonData.get("keyValuesJSON") + "", HashMap.class);
					componentkeyValues.forEach((keyId, valueId) -> {
						KeyValue systemKeyValues = new KeyValue();
						systemKeyValues.setKey(keyId);
						systemKeyValues.setValue(valueId);
						keyValues.add(systemKeyValues);
		            });
					// Chart components also get an empty layout cell, so copied components carry
					// no placement.
					repmComponent.setLayoutCell("");
					repmComponent.setKeyValuesList(keyValues);
					repmComponents.add(repmComponent);
				}
			}
		}
		
		RequestStatus requestStatus = null;
		if (pasteType.equals("updateExisted")) {
			dashboardVo.setCategoryId(Integer.parseInt(categoryId));
			dashboardVo.setCategoryName(categoryName);
			dashboardVo.setDashboardId(Integer.parseInt(existedDashboardId));
			// Updates the existing dashboard with the source dashboard's details under the chosen
			// category.
			requestStatus = repmDashboardHelper.updateDashboard(dashboardVo, userDetails);
			if(!repmComponents.isEmpty()){
				// The components are saved under the id in the status's user object, parsed as an
				// int; a non-numeric value throws NumberFormatException.
				repmDashboardHelper.saveREPMComponentsWithId(repmComponents,Integer.parseInt(requestStatus.getUserObject() + ""), userDetails.getUserId());
			}
		} else {
			dashboardVo.setCategoryId(Integer.parseInt(categoryId));
			dashboardVo.setCategoryName(categoryName);
			// Without a new name, the copy keeps the source dashboard's name.
			if (newDashboardName != null && !newDashboardName.equals("")) {
				dashboardVo.setDashboardName(newDashboardName.trim());
			}
			requestStatus = repmDashboardHelper.addDashboard(dashboardVo, userDetails);
			if(!repmComponents.isEmpty()){
				repmDashboardHelper.saveREPMComponentsWithId(repmComponents,Integer.parseInt(requestStatus.getUserObject() + ""), userDetails.getUserId());
			}
		}
		// The response reports only the add or update status; the result of saving the components
		// is not checked.
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return "responsepage";
	}
	
	/**
	 * Exports one dashboard, or several when dashboardId contains a comma, as a zip download with
	 * the extension "arp".
	 */
	public String exportDashboard() throws Exception{
		
		String dashboardId = request.getParameter("dashboardId");
		String dashboardName = request.getParameter("dashboardName");
		
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		
		RequestStatus requestStatus = null;
		if (dashboardId.contains(",")) {
			requestStatus = repmDashboardHelper.exportDashboards(dashboardId,dashboardName);
		} else {
			requestStatus = repmDashboardHelper.exportDashboard(dashboardId,dashboardName);
		}
		
		// On failure nothing is written and null is returned, so the client gets an empty body.
		if (requestStatus.isRequestSuccess()) {
			File file = new SaferFile ((String) requestStatus.getUserObject());
			FileHandler fileHandler = new FileHandler();
			String filePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "ExportDashboards" + ApplicationUtil.AMM_FILE_SEPERATOR;
			File tempFile = new File(filePath);
			try {
				response.setContentType("application/zip");
				// The download name comes from the exported file's name, with each run of
				// whitespace turned into "_" and everything from ".xml" onward removed; "Sales
				// Board.xml" becomes "Sales_Board". split takes a regex, so its "." matches any
				// character.
				TextUtil.setFileNameToResponse(response, file.getName().replaceAll("\\s+", "_").split(".xml")[0], "arp");
				ZipOutputStream zout = new ZipOutputStream(response.getOutputStream());
				// The ExportDashboards folder is created if missing, so adding its hierarchy to
				// the zip has a directory to walk.
				if (!tempFile.exists() && !tempFile.mkdirs()) {
					DatabaseUtil.logger.debug("Failed to create directory");
				}
				fileHandler.createZipWithHierarchyIncludeFiles(tempFile.getAbsolutePath(), zout);
				// The exported file is added at the zip root, next to whatever the folder
				// hierarchy contributed.
				fileHandler.addFileToZip("", file.getPath(), zout);
				zout.flush();
				zout.close();
				
			} catch (Exception e) {
				DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occcured during exportDashboard with dashboard name " + dashboardName), e);
			} finally {
				// Both the export folder and the exported file's parent folder are deleted whether
				// zipping succeeded or not.
				ApplicationUtil.deleteFolder(tempFile.getPath());
				ApplicationUtil.deleteFolder(file.getParent());
			}
		}
		return null;
	}
	
	/**
	 * this method imports the dashboards of the uploaded xml file into a category
	 * 
	 * @return "responsepage", or null when JSON is written directly or the import fails with an exception
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public String importXMLDashboard() throws Exception {
		// Imports dashboards from the uploaded file whose path is in session attribute
		// "completePath", leaving dashboardName and dashboardId empty in the details map.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String filePath = (String) session.getAttribute("completePath");
		String categoryId = request.getParameter("categoryId");
		String categoryName = request.getParameter("categoryName");
		Map<String, String> importXMlDetails = new HashMap<>();
		
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		String dashboardName = "";
		
		try {
			importXMlDetails.put("categoryId", categoryId);
			importXMlDetails.put("filePath", filePath);
			importXMlDetails.put("dashboardName", "");
			importXMlDetails.put("dashboardId", "");
			importXMlDetails.put("categoryName", categoryName);
			
			RequestStatus requestStatus = repmDashboardHelper.importXMLDashboard(importXMlDetails, userDetails);

			// On success, the upload's parent folder is deleted and the session path is cleared
			// before success is reported.
			if (requestStatus != null && requestStatus.isRequestSuccess()) {
				File file = new SaferFile (filePath);
				ApplicationUtil.deleteFolder(file.getParent());
				session.removeAttribute("completePath");
				request.setAttribute("responseText","success`" + requestStatus.getUserObject());
			} else if(requestStatus != null && "DashboardName Already exists".equalsIgnoreCase(requestStatus.getStatusMessage())){
				Map<String, String> dashboardNamesMap = repmDashboardHelper.getDashboardNamesWithIds(Integer.parseInt(categoryId));
				JSONObject json = new JSONObject();
				// org.json's put returns the same object, so dashboardNamesJSONObj and json are
				// one object.
				JSONObject dashboardNamesJSONObj = json.put("dashboardNamesJson", dashboardNamesMap);
				dashboardNamesJSONObj.put("dashboardNames", dashboardNamesMap.keySet().toArray());
				dashboardNamesJSONObj.put("dashboardId", requestStatus.getId());
				// Looks up the name whose id equals the clashing id; if several match, the last
				// one iterated wins, and with no match the name stays "".
				for (java.util.Map.Entry<String, String> entry : dashboardNamesMap.entrySet()) {
					if (entry.getValue().equals(requestStatus.getId())) {
						dashboardName = entry.getKey();
					}
				}
				dashboardNamesJSONObj.put("dashboardName", dashboardName);
				response.setContentType("application/json");
				PrintWriter writer = response.getWriter();
		        writer.print(dashboardNamesJSONObj.toString());
		        writer.flush();
		        return null;
			} else {
				// Any other outcome, including a null status, deletes the upload and clears the
				// session path before reporting failure.
				File file = new SaferFile (filePath);
				ApplicationUtil.deleteFolder(file.getParent());
				session.removeAttribute("completePath");
				request.setAttribute("responseText", "failure`Import Dashboards failed");
			}
			return "responsepage";
		} catch (NumberFormatException | JSONException | IOException e) {
			DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occcured during importXMLDashboard with systemId " + categoryId), e);
		}
		return null;
	}
	
	
	/**
	 * this method writes the dashboard names with their ids of a category as json
	 * 
	 * @return null
	 * @throws Exception 
	 */
	public String getDashboardNamesWithIds() throws Exception {
		// Writes the category's dashboard names as JSON, with the full name-to-id map under
		// "dashboardNamesJson" and the names alone under "dashboardNames".
		String categoryId = request.getParameter("categoryId");
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		
		Map<String, String> dashboardNamesMap = repmDashboardHelper.getDashboardNamesWithIds(Integer.parseInt(categoryId));
		JSONObject json = new JSONObject();
		JSONObject dashboardNamesJSONObj = json.put("dashboardNamesJson", dashboardNamesMap);
		dashboardNamesJSONObj.put("dashboardNames", dashboardNamesMap.keySet().toArray());
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
        writer.print(dashboardNamesJSONObj.toString());
        writer.flush();
		return null;
	}
	
	/**
	 * this method imports to an existing or a new dashboard
	 * 
	 * @return "responsepage"
	 * @throws Exception 
	 */
	public String importNewXMLDashboard() throws Exception {
		// Retries an import using the upload path kept in the session. With pasteType
		// "updateExisted" it imports into existingDashboardId; with any other value it imports as
		// a new dashboard, optionally under newDashboardName.
		HttpSession session = request.getSession(false);
		String categoryId = request.getParameter("categoryId");
		String selectedId = request.getParameter("selectedIds");
		String newDashboardName = request.getParameter("newDashboardName");
		String existedDashboardId = request.getParameter("existedDashboardId");
		String pasteType = request.getParameter("pasteType");
		String categoryName = request.getParameter("categoryName");
		String filePath = (String) session.getAttribute("completePath");
		
		Map<String, String> importXMlDetails = new HashMap<>();
		importXMlDetails.put("categoryId", categoryId);
		importXMlDetails.put("filePath", filePath);
		// A non-empty new name is trimmed; otherwise an empty name goes to the helper.
		importXMlDetails.put("dashboardName", (newDashboardName != null && !newDashboardName.equals(""))? newDashboardName.trim(): "");
		importXMlDetails.put("categoryName", categoryName);
		
		REPMDashboardHelper repmDashboardHelper = new REPMDashboardHelper();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		REPMDashboard dashboardVo = repmDashboardHelper.loadDashboardDetails(Integer.parseInt(selectedId));
		
		JSONArray dashboardComponentsList = repmDashboardHelper.getDashboardComponents(Integer.parseInt(selectedId));
		if(dashboardComponentsList != null) {
			for(int i=0;i<dashboardComponentsList.length();i++) {
				JSONObject object = (JSONObject) dashboardComponentsList.get(i);
			}
		}
		
		RequestStatus requestStatus = null;
		// pasteType is required; a missing value throws NullPointerException.
		if (pasteType.equals("updateExisted")) {
			dashboardVo.setCategoryId(Integer.parseInt(categoryId));
			dashboardVo.setDashboardId(Integer.parseInt(existedDashboardId));
			importXMlDetails.put("dashboardId", existedDashboardId);
			requestStatus = repmDashboardHelper.importXMLDashboard(importXMlDetails, userDetails);
		} else {
			dashboardVo.setCategoryId(Integer.parseInt(categoryId));
			if (newDashboardName != null && !newDashboardName.equals("")) {
				dashboardVo.setDashboardName(newDashboardName.trim());
			}
			// An empty dashboardId goes to the helper for the new-dashboard case.
			importXMlDetails.put("dashboardId", "");
			requestStatus = repmDashboardHelper.importXMLDashboard(importXMlDetails, userDetails);
		}
		// The upload folder is removed and the session path cleared whatever the import's outcome,
		// so a further retry needs a new upload.
		if (filePath != null) {
			File file = new SaferFile (filePath);
			ApplicationUtil.deleteFolder(file.getParent());
			session.removeAttribute("completePath");
		}
		// The response text follows the helper's status; a null status here would throw
		// NullPointerException.
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return "responsepage";
	}
	
}
