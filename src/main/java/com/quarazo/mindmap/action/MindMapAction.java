/*
 * Serves mind map requests from a web client. Each handler reads request parameters and the
 * userDetails held in the existing HTTP session, hands them to MindMapHelper, MindMapDAO or
 * DatabaseUtilDAO, and writes the result straight to the response as JSON, a JPEG image or an
 * Excel workbook, then returns null. The permission check works differently: it stores its boolean
 * in the responseText request attribute and returns the "responsepage" result name. Saving user
 * settings writes no response body.
 */
package com.quarazo.mindmap.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.quarazo.action.ErwinAction;
import com.quarazo.mindmap.dao.MindMapDAO;
import com.quarazo.mindmap.form.MindMapForm;
import com.quarazo.mindmap.helper.MindMapHelper;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.google.gson.Gson;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action class for Mind Map.
 */

public class MindMapAction extends ErwinAction<MindMapForm> {

	/**
	 * To get Mind Map root node or expanded node data.
	 * 
	 * @throws Exception
	 * @return Root node or expanded node data json for mind map visualization
	 */
	@SuppressWarnings("unchecked")
	public String getNodeData() throws Exception {
		// getSession(false) never creates a session, so these handlers need one that already holds
		// userDetails.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Ids are parsed with ApplicationUtil.parseLong, while the expanded parent key and the
		// qualifier id and type lists are passed on as raw request strings for the helper to
		// interpret.
		JSONObject responseJSON = new MindMapHelper(userDetails).getNodeData(
				ApplicationUtil.parseLong(request.getParameter("objectId")),
				ApplicationUtil.parseLong(request.getParameter("objectTypeId")),
				request.getParameter("expandedParentKey"), 
				request.getParameter("qualifierIds"),
				request.getParameter("qualifierTypeIds"));
		// Set MIME type of the response.
		try (PrintWriter printWriterObj = response.getWriter();) {
			// The JSON object is printed as its string form.
			response.setContentType("application/json");
			printWriterObj.print(responseJSON);
		}
		return null;
	}
	/**
	 * To get Concept Parent Data in Mindmap
	 * @throws Exception
	 * @return JSONObject format Data
	 */
	@SuppressWarnings("unchecked")
	public String getConceptNodeData() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Same inputs as getNodeData plus the grouping flag, which is parsed from its string form
		// to a boolean.
		JSONObject responseJSON = new MindMapHelper(userDetails).getConceptNodeData(
					ApplicationUtil.parseLong(request.getParameter("objectId")),
					ApplicationUtil.parseLong(request.getParameter("objectTypeId")),
					request.getParameter("expandedParentKey"), 
					ApplicationUtil.parseStringToBoolean(request.getParameter("grouping")),
					request.getParameter("qualifierIds"), 
					request.getParameter("qualifierTypeIds"));
		// Set MIME type of the response.
		try (PrintWriter printWriterObj = response.getWriter();) {
			response.setContentType("application/json");
			printWriterObj.print(responseJSON);
		}
		return null;
	}

	/**
	 * To get Mind Map Data for Catalog.
	 * 
	 * @throws Exception
	 * @return Expanded node data json for Catalog mind map visualization
	 */
	@SuppressWarnings("unchecked")
	public String getCatalogNodeData() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		Gson gson = new Gson();
		// Gson parses the parameter into a raw HashMap, so the declared key and value types are
		// not checked at runtime; this unchecked conversion is what the SuppressWarnings covers.
		Map<Integer, List<Long>> selectedObjects = gson.fromJson(request.getParameter("selectedGridObjects"),HashMap.class);
		// The catalog and its type identify which catalog to expand, and the two flags choose the
		// conceptual view and whether all levels are loaded.
		JSONObject responseJSON = new MindMapHelper(userDetails).getCatalogNodeData(
				ApplicationUtil.parseLong(request.getParameter("catalogId")),
				ApplicationUtil.parseLong(request.getParameter("catalogTypeId")),
				ApplicationUtil.parseLong(request.getParameter("objectTypeId")),
				ApplicationUtil.parseBoolean(request.getParameter("isFromConceptualView")),
				ApplicationUtil.parseBoolean(request.getParameter("isForAllLevels")),selectedObjects);
		// Set MIME type of the response.
		try (PrintWriter printWriterObj = response.getWriter();) {
			response.setContentType("application/json");
			printWriterObj.print(responseJSON);
		}
		return null;
	}
	
	/**
	 * To get counts for the different node types of an object.
	 * 
	 * @throws Exception
	 * @return JSON format Counts.
	 */
	@SuppressWarnings("unchecked")
	public String getNodeStats() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// rootCatalogId is parsed as an int while the object ids are longs, and the qualifier
		// lists are used together with the isQualifiersEnabled flag.
		JSONObject responseJSON = new MindMapHelper(userDetails).getNodeStats(
				ApplicationUtil.parseLong(request.getParameter("objectId")), 
				ApplicationUtil.parseLong(request.getParameter("objectTypeId")),
				ApplicationUtil.parseInt(request.getParameter("rootCatalogId")),
				ApplicationUtil.parseBoolean(request.getParameter("isQualifiersEnabled")),
				request.getParameter("qualifierIds"),
				request.getParameter("qualifierTypeIds"));

		// Set MIME type of the response.
		try (PrintWriter printWriterObj = response.getWriter();) {
			response.setContentType("application/json");
			// Write JSON string to output stream.
			printWriterObj.print(responseJSON);
		}
		return null;
	}

	/**
	 * To download Mind Map expanded node image.
	 * 
	 * @throws Exception
	 */
	public String downloadMindmap() throws Exception {
		// Decoded image string to get bytes data.
		byte[] imageBytes = Base64Util.decodeToBytes(model.getImage());
		// Set MIME type of the response.
		response.setContentType("image/jpeg");		
		// The node name becomes the download file name with a jpg extension.
		TextUtil.setFileNameToResponse(response, model.getNodeName(), "jpg");
		try (OutputStream outputStream = response.getOutputStream();) {
			// Writes the image bytes decoded from the Base64 string held in the model.
			outputStream.write(imageBytes, 0, imageBytes.length);
			outputStream.flush();
			outputStream.close();

		}
		return null;
	}

	/**
	 * To get object details by object type id and object id.
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public String getObjectDataByObjectTypeIdAndObjectId() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Goes to the DAO directly rather than the helper, and reads the capitalized parameter
		// names ObjectTypeId and ObjectId, so a client must send exactly those names.
		JSONObject responseJSON = new JSONObject(new MindMapDAO(userDetails).getObjectDetailsByTypeIdAndObjectId(
				request.getParameter("ObjectTypeId"), request.getParameter("ObjectId")));

		try (PrintWriter printWriterObj = response.getWriter();) {
			response.setContentType("application/json");
			printWriterObj.print(responseJSON);
		}
		return null;
	}
	
	/**
	 * To Export Mindmap data to Excel sheet
	 */
	@SuppressWarnings("unchecked")
	public String exportMindmapToExcel() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		// The diagram arrives in the model as a JSON array string, and the helper turns it into a
		// workbook.
		JSONArray responseJSON = new JSONArray(model.getMindmapDiagramJson());
		MindMapHelper mindmaphelper = new MindMapHelper(userDetails);
		Workbook workbook = mindmaphelper.exportMindmapToExcel(responseJSON);
		
		response.setContentType("application/Excel");
		// Sent as an attachment with a fixed file name, whatever the diagram contains.
		response.setHeader("Content-Disposition", "attachment; filename=MindmapDiagramExcel.xlsx");
		workbook.write(response.getOutputStream());
		
		return null;
	}
	
	public String exportSensitiveDataReport() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		MindMapHelper mindmaphelper = new MindMapHelper(userDetails);
		// Here the object and type ids are parsed as ints, not longs as in the node data handlers.
		Workbook workbook = mindmaphelper.exportSensitiveDataReport(
				ApplicationUtil.parseInt(request.getParameter("objectId")),
				ApplicationUtil.parseInt(request.getParameter("objectTypeId")));
		
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Sensitive_Details.xlsx");
		workbook.write(response.getOutputStream());
		
		return null;
	}

	public String insertOrUpdateUserSettings() throws Exception {	
		// The preferences must be a JSON object string; org.json throws if it is not, before the
		// session is read.
		JSONObject userPreferences = new JSONObject(request.getParameter("userPreferences"));
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MindMapHelper mindmaphelper = new MindMapHelper(userDetails);
		mindmaphelper.insertOrUpdateUserSettings(userPreferences);
		
		return null;
	}

	public String getUserSettings() throws Exception {
		HttpSession session = request.getSession(false);
		// Preferences are looked up by the user id, for the five fixed mind map keys listed below.
		String userName = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		JSONObject responseJSON = dbUtilDAO.getUserPreferences(Arrays.asList("MINDMAP_PAN_VIEW", "MINDMAP_FILTERS", "MINDMAP_TV_SETTINGS", 
				"MINDMAP_CV_SETTINGS", "MINDMAP_SETTINGS"), userName);
				
		try (PrintWriter printWriterObj = response.getWriter();) {
			response.setContentType("application/json");
			printWriterObj.print(responseJSON);
		}
		return null;
	}
	
	public String isUserPermittedToViewMindMap() {
		boolean isPermitted;
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String permissionObjectTypeId = request.getParameter("permissionObjectTypeId");
		boolean isFromDataDictionary = ApplicationUtil.parseBoolean(request.getParameter("isFromDataDictionary"));
		HttpSession session = request.getSession(false);
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		APIConstants.Module moduleName = ApplicationUtil.getObjectModuleByTypeId(objectTypeId);
		// The data dictionary view uses one fixed permission; otherwise the permission is derived
		// from permissionObjectTypeId, the MINDMAP_VIEW action and the module of objectTypeId.
		// That parameter is only parsed in the second branch, so it may be absent when
		// isFromDataDictionary is true.
		String permissionId = isFromDataDictionary ? "com.ads.mm.permission.sm.tabs.sysenv.list.datadiction.mindmapview" : PermissionServiceImpl.getPermissionId(
				Integer.parseInt(permissionObjectTypeId),
				PermissionServiceUtil.OBJECT_ACTION.MINDMAP_VIEW, moduleName);

		// For system and tag types an empty object id is passed, so the check does not target a
		// single object.
		if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId) || AMMObjectTypes.TAG_ID.equals(objectTypeId)) {
			isPermitted = ApplicationUtil.isRoleOrUserPermitted("", objectTypeId, permissionId, user);
		} else {
			isPermitted = ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, user);
		}

		// The boolean result goes to the view through this attribute.
		request.setAttribute("responseText", isPermitted);
		return "responsepage";
	}

}
