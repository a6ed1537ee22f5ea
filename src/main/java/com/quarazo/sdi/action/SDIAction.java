/*
 * Struts action behind the sensitive-data screens. It reads the logged-in user from the existing
 * HTTP session and hands bound properties or request parameters to SDIHelper,
 * SDIClassificationHelper, MindMapHelper or MappingHelper. Each handler either writes JSON
 * straight to the response and returns null, or fills request attributes and returns a result name
 * for a view. Struts injects the request and response through the aware interfaces before an
 * action method runs, and the property setters receive the flagging input used by updateSDIs.
 */
package com.quarazo.sdi.action;

import com.ads.api.beans.common.APIConstants;
import com.quarazo.mindmap.helper.MindMapHelper;
import com.quarazo.sdi.helper.SDIHelper;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SDIClassificationHelper;
import com.opensymphony.xwork2.ActionSupport;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class SDIAction.
 */
public class SDIAction extends ActionSupport implements ServletRequestAware, ServletResponseAware{
	
	/** The Constant TECHINICAL_METADATA_XML. */
	private final String TECHINICAL_METADATA_XML = "linageTehnicalMetadata";
	
	/** The Constant MINDMAP_OBJECTS_XML. */
	private final String MINDMAP_OBJECTS_XML = "mindmapObjects";
	
	/**  sensitiveDataIndicator. */
	private SensitiveDataIndicator sensitiveDataIndicator;
	
	/**  objectTypeAndIds. */
	private Map<Integer, List<Integer>> objectTypeAndIds;
	
	/**  searchCriteria. */
	private Map<String,String> searchCriteria;
	
	/**   extendedOptions. */
	private Map<String,String> extendedOptions;
	
	/** The request. */
	public HttpServletRequest request;

	/** The response. */
	public HttpServletResponse response;
	
	/**
	 * Update SDIs
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String updateSDIs() throws Exception {
		// getSession(false) does not create a session, so these handlers expect a logged-in user
		// with userDetails already stored in it.
		HttpSession session  = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SDIHelper sdiHelper = new SDIHelper(userDetails);
		if (objectTypeAndIds != null) {
			// the request gives the ids as text: the markers take them as Integers
			objectTypeAndIds.replaceAll((type, ids) -> ids == null ? null
					: ((List<?>) ids).stream().map(id -> Integer.valueOf(String.valueOf(id))).collect(Collectors.toList()));
		}
		
		// The four arguments are filled through the setters from request parameters and are passed
		// to the helper together.
		RequestStatus requestStatus = sdiHelper.doFlagSensitive(objectTypeAndIds,sensitiveDataIndicator,
				searchCriteria,extendedOptions);
		
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			// Jackson serialises the whole RequestStatus; returning null tells Struts that the
			// response is already written, so no result view is rendered.
			printWriterObj.print(new ObjectMapper().writeValueAsString(requestStatus));

		}
		return null;
	}
	
	
	/**
	 * dataDictionarySdiUpate
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String dataDictionarySdiUpate() throws Exception {
		HttpSession session  = request.getSession(false);
		// sdiMapObject is passed to the helper as the raw parameter string.
		String sdiMapObject= request.getParameter("sdiMapObject");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SDIHelper sdiHelper = new SDIHelper(userDetails);
		
		RequestStatus requestStatus = sdiHelper.dataDictionarySdiUpate(sdiMapObject);
		
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			// The client gets a single JSON string rather than an object: the success flag and
			// message joined by a backtick, e.g. true and Saved are written as "true`Saved" in
			// quotes.
			printWriterObj.print(new ObjectMapper().writeValueAsString(requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusMessage()));
			
		}
		return null;
	}
	
	
	/**
	 * Fetch SDI classfications
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String fetchSDIClassfications() throws Exception {

		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			// Uses the helper's no-argument constructor, so no user details are passed for this
			// lookup.
			printWriterObj.print(new ObjectMapper().writeValueAsString(new SDIClassificationHelper().fetchSDIClassifications()));

		}
		
		return null;
	}

	/**
	 * Gets the SDI by Metadata 
	 *
	 * @return null
	 * @throws Exception the exception
	 */
	public String getSDIByMetadata() throws Exception{
		HttpSession session  = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			// Looks up the association by system, environment, table and column names; a parameter
			// absent from the request is passed as null.
			SDIAssociation sdiAssociation = new SDIClassificationHelper(userDetails).getSDIByMetadata(
					request.getParameter("systemName"),
					request.getParameter("envName"),
					request.getParameter("tableName"),
					request.getParameter("columnName"));
					
			// Writes "{}" when nothing is found, so the client always receives a JSON object.
			printWriterObj.print(!Objects.isNull(sdiAssociation)?new ObjectMapper().writeValueAsString(sdiAssociation):"{}");
		}
		return null;
	}

	/**
	 * Gets the SDI By BGMObject
	 *
	 * @return null
	 * @throws Exception the exception
	 */
	public String getSDIByBGMObject() throws Exception{
		HttpSession session  = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			// Parameter names are case-sensitive here; ObjectTypeId and ObjectId are passed on as
			// strings.
			SDIAssociation sdiAssociation = new SDIHelper(userDetails).getSDIByBGMObject(
					request.getParameter("ObjectTypeId"),
					request.getParameter("ObjectId"));
					
			printWriterObj.print(!Objects.isNull(sdiAssociation)?new ObjectMapper().writeValueAsString(sdiAssociation):"{}");
	}
	return null;
}
	
	/**
	 * loadMindmapObjects.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String loadMindmapObjects() throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		Map<String,Object> requestObj = new HashMap<>();
		// Missing or empty filters default to "{}", which parses to an empty search map.
		String 	searchCriteriaMap = request.getParameter("filters") != null 
				&& !request.getParameter("filters").isEmpty()?
				request.getParameter("filters"):
					"{}";
		Map<String,String> searchParams = mapper.readValue(searchCriteriaMap, Map.class);
		String totalCount = request.getParameter("totalCount");
		// posStart defaults to 0, and a non-numeric value throws NumberFormatException out of the
		// action.
		int posStart = !Objects.isNull(request.getParameter("posStart"))
				&& !request.getParameter("posStart").isEmpty()?
				Integer.parseInt(request.getParameter("posStart")):
					0;
		int pageSize =!Objects.isNull(request.getParameter("count"))
				&& !request.getParameter("count").isEmpty()?
				Integer.parseInt(request.getParameter("count")):
					0;
		// A missing, empty or zero count means a page of 50, e.g. count=20 keeps 20 and count=0
		// becomes 50.
		pageSize = pageSize ==0 ? 50:pageSize;
		int totalCountValue  = ApplicationUtil.parseInteger(totalCount);
		requestObj.put("totalCount",totalCountValue);
		requestObj.put("posStart",posStart);
		requestObj.put("pageSize",pageSize);
		// These values are kept as raw strings, possibly null, for the helper.
		requestObj.put("objectId",request.getParameter("objectId"));
		requestObj.put("objectTypeId",request.getParameter("objectTypeId"));
		requestObj.put("selectionType",request.getParameter("selectionType"));
		HttpSession session  = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		request.setAttribute("columnList", new MindMapHelper(userDetails).fetchMindMapObjects(requestObj,Optional.of(searchParams)));
		// Read back from requestObj after the fetch, so any total the helper stores under that key
		// reaches the view; otherwise the view gets the parsed request value.
		request.setAttribute("totalCount", requestObj.get("totalCount"));
		request.setAttribute("posStart", posStart);
		request.setAttribute("isMaster", ApplicationUtil.parseBoolean(request.getParameter("isMaster")));		
		// Struts configuration resolves this result name to the view that reads columnList,
		// totalCount, posStart and isMaster.
		return MINDMAP_OBJECTS_XML;
	}
	
	/**
	 * loadLinageTechinicalMetadata.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String loadLinageTechinicalMetadata() throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		Map<String,Object> requestObj = new HashMap<>();
		HttpSession session  = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Same defaults as loadMindmapObjects: filters become {}, posStart becomes 0, and a
		// missing or zero count gives 50.
		String 	searchCriteriaMap = request.getParameter("filters") != null 
				&& !request.getParameter("filters").isEmpty()?
				request.getParameter("filters"):
					"{}";
		Map<String,String> searchParams = mapper.readValue(searchCriteriaMap, Map.class);
		String totalCount = request.getParameter("totalCount");
		String lineageKey = request.getParameter("lineageKey");
		int posStart = !Objects.isNull(request.getParameter("posStart"))
				&& !request.getParameter("posStart").isEmpty()?
						Integer.parseInt(request.getParameter("posStart")):
					0;
		int pageSize =!Objects.isNull(request.getParameter("count"))
				&& !request.getParameter("count").isEmpty()?
				Integer.parseInt(request.getParameter("count")):0;
				pageSize = pageSize ==0 ? 50:pageSize;
		int totalCountValue  = ApplicationUtil.parseInteger(totalCount);
		// lineageType "1" is forward, "2" is reverse and any other value is dual, e.g. "3"; the
		// parameter must be present.
		String type = request.getParameter("lineageType");
		APIConstants.LineageType lineageType;
		if(type.equalsIgnoreCase("1")){
			 lineageType =  APIConstants.LineageType.FORWARD;
		 }else if(type.equalsIgnoreCase("2")){
			 lineageType =  APIConstants.LineageType.REVERSE;
		 }else{
			 lineageType =  APIConstants.LineageType.DUAL;
		 }
		requestObj.put("totalCount",totalCountValue);
		requestObj.put("posStart",posStart);
		requestObj.put("pageSize",pageSize);
		// The key is wrapped in single quotes with inner quotes doubled for use as SQL text, e.g.
		// a'b becomes 'a''b'.
		requestObj.put("lineageKey","'"+lineageKey.replace("'", "''")+"'");
		// The key is split on colons and expanded to its column-level lineage keys, which are
		// joined with commas for the helper.
		Set<String> keys = new MappingHelper().getColumnLevelLineageKeys(lineageType, "", lineageKey.split(":"));
		requestObj.put("lineageKeysSet", String.join(",", keys));
		// The same request map drives two fetches: false returns the rows, and true returns a
		// count whose first element becomes totalCount.
		request.setAttribute("columnList", new SDIClassificationHelper(userDetails).fetchLinageTechinicalMetadata(requestObj,
				Optional.of(searchParams),false));
		request.setAttribute("totalCount", new SDIClassificationHelper(userDetails).fetchLinageTechinicalMetadata(requestObj,
				Optional.of(searchParams),true).get(0));
		request.setAttribute("posStart", posStart);
		request.setAttribute("isMaster", ApplicationUtil.parseBoolean(request.getParameter("isMaster")));		
		// Unlike loadMindmapObjects, the total shown here comes from the count fetch rather than
		// the request value.
		return TECHINICAL_METADATA_XML;
	}
	
	/** The loadSDIObjectStats.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String loadSDIObjectStats() throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		try (PrintWriter printWriterObj = response.getWriter()) {
		response.setContentType("application/json");
		HttpSession session  = request.getSession(false);
		// statsRequest must be JSON object text containing statsType; lineageKey is added to it,
		// while the filters are passed separately.
		JSONObject requestObj =new JSONObject(request.getParameter("statsRequest"));
		String lineageKey = request.getParameter("lineageKey");

		String 	searchCriteriaMap = request.getParameter("filters") != null 
				&& !request.getParameter("filters").isEmpty()?
				request.getParameter("filters"):
					"{}";
		Map<String,String> searchParams = mapper.readValue(searchCriteriaMap, Map.class);
		requestObj.put("lineageKey", lineageKey);
		// Only a statsType of exactly "LINEAGE" expands the lineage keys, using the same type
		// mapping as loadLinageTechinicalMetadata; other types send no lineageKeysSet.
		if(requestObj.getString("statsType").equals("LINEAGE")) {
			String type = request.getParameter("lineageType");
			APIConstants.LineageType lineageType;
			if(type.equalsIgnoreCase("1")){
				 lineageType =  APIConstants.LineageType.FORWARD;
			 }else if(type.equalsIgnoreCase("2")){
				 lineageType =  APIConstants.LineageType.REVERSE;
			 }else{
				 lineageType =  APIConstants.LineageType.DUAL;
			 }
			Set<String> keys = new MappingHelper().getColumnLevelLineageKeys(lineageType, "", lineageKey.split(":"));
			requestObj.put("lineageKeysSet", String.join(",", keys));
		}
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONArray statsArray = new SDIHelper(userDetails).loadSDIObjectStats(requestObj,Optional.of(searchParams));
			// Writes "[]" when the helper returns null, so the client always gets an array.
			printWriterObj.print(!Objects.isNull(statsArray)?statsArray.toString():"[]");
	}
	return null;
}

	/**
	 * Gets the sensitive data indicator.
	 *
	 * @return the sensitiveDataIndicator
	 */
	public SensitiveDataIndicator getSensitiveDataIndicator() {
		return sensitiveDataIndicator;
	}

	/**
	 * Sets the sensitive data indicator.
	 *
	 * @param sensitiveDataIndicator the new sensitiveDataIndicator
	 */
	public void setSensitiveDataIndicator(SensitiveDataIndicator sensitiveDataIndicator) {
		// Struts binds this from request parameters for updateSDIs, which passes it to the helper.
		this.sensitiveDataIndicator = sensitiveDataIndicator;
	}

	/**
	 * Gets the object type and ids.
	 *
	 * @return the objectTypeAndIds
	 */
	public Map<Integer, List<Integer>> getObjectTypeAndIds() {
		return objectTypeAndIds;
	}

	/**
	 * Sets the object type and ids.
	 *
	 * @param objectTypeAndIds the new object type and ids
	 */
	public void setObjectTypeAndIds(Map<Integer, List<Integer>> objectTypeAndIds) {
		this.objectTypeAndIds = objectTypeAndIds;
	}

	/**
	 * Gets the search criteria.
	 *
	 * @return the searchCriteria
	 */
	public Map<String, String> getSearchCriteria() {
		return searchCriteria;
	}

	/**
	 * Sets the search criteria.
	 *
	 * @param searchCriteria the new search criteria
	 */
	public void setSearchCriteria(Map<String, String> searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	/**
	 * Gets the extended options.
	 *
	 * @return the extendedOptions
	 */
	public Map<String, String> getExtendedOptions() {
		return extendedOptions;
	}

	/**
	 * Sets the extended options.
	 *
	 * @param extendedOptions the new extended options
	 */
	public void setExtendedOptions(Map<String, String> extendedOptions) {
		this.extendedOptions = extendedOptions;
	}

	/**
	 * Sets the servlet request.
	 *
	 * @param request the new servlet request
	 */
	public void setServletRequest(HttpServletRequest request) {
		// Struts calls this before the action method; every handler except fetchSDIClassfications
		// reads parameters or the session from this request.
		this.request = request;
	}

	/**
	 * Sets the servlet response.
	 *
	 * @param response the new servlet response
	 */
	public void setServletResponse(HttpServletResponse response) {
		// Handlers that write JSON use this response's writer and close it with
		// try-with-resources.
		this.response = response;
	}

}
