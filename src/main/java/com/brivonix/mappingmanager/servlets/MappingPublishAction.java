/*
 * Handles map publishing: it builds the publish tree as JSON, checks whether a map may be
 * published, publishes one or many maps with versioning, unpublishes, and edits the effective
 * dates of published maps. Each method reads request parameters and the session's "userDetails"
 * and hands the work to a MappingHelper, or to a MappingManager for the root project list. It then
 * either returns a view name or writes to the response and returns null. Results of asynchronous
 * calls go into the "responseText" attribute rendered by "responsepage", mostly as
 * backtick-separated fields that begin with true or false. Publishing a single map takes two
 * steps: publishMap loads the versioning form into the model, then publishMapping versions the map
 * and syncs lineage.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.forms.MappingManagerForm;
import com.quarazo.action.ErwinAction;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * $Desc Publish Process Desc $.
 */
public class MappingPublishAction extends ErwinAction<MappingManagerForm> {
	/**
	 * Result names for the views this action renders.
	 */
	private static final String PUBLISHMAP = "publishmap";

	private static final String PUBLISHMAPTREE = "publishmaptree";
	
	private static final String PUBLISHALL = "publishall";
	
	private static final String COMBOXML = "comboxml";
	private static final String EDITPUBLISHEDMAPTREE = "editpublishedmaptree";
	private static final String MAPPINGSTREEXML = "mappingstreexml";

	static final Logger logger = LogManager.getLogger(MappingPublishAction.class.getName());

	
	/**
	 * @desc get the Publish Maps Tree Structure to the UI
	 * @return
	 * @throws Exception
	 */
	public String publishMapTree() throws Exception {
		HttpSession session = request.getSession(false);
		String projId = request.getParameter("projId");
		String subId = request.getParameter("subId");

		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		List<ProjectDetailsVo> projectVoList = null;

		ApplicationSettingsVO appSettingsVO = userDetails.getAppSettingsVo();
		MappingHelper mappingHelper = new MappingHelper(userDetails);
		
		
		
		projectVoList = mappingHelper.getPublishMapTree(appSettingsVO);


		// List.toString wraps the elements' own toString output in brackets, separated by ", ";
		// the rewrite below expects each element to print braces around key=value pairs.
		String jsonstring = projectVoList.toString();
		// Fills empty values left as "key=," with null so JSONArray can parse them; an empty value
		// in the last position has no trailing comma and is not replaced. The "key=" separators
		// become "key:", which org.json requires.
		jsonstring = jsonstring.replaceAll("=,", "=null,").replaceAll("([{,]\\s*\\w+)=", "$1:");
		// For example "{a=1, b=, c=2}" becomes "{a=1, b=null, c=2}" and then "{a:1, b:null, c:2}",
		// which org.json accepts with unquoted keys.
		JSONArray jsonArray = new JSONArray(jsonstring);

		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		
		request.setAttribute("projectVoList", projectVoList);
		
		// The JSON array is written straight to the response, and null is returned in place of a
		// view name.
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(jsonArray);
		return null;
	}

	/**
	 * @desc validates map state to publish the map
	 * @return
	 * @throws Exception
	 */
	public String isValidMapForPublish() throws Exception {
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();
		String islockedMap = mappingHelper.getSpecificationLock(projectId, mapId);
		String rmMapidExist = mappingHelper.getRmMapIdCount(mapId);
		String isVlaidMapForPublish = "false";
		String responseText = "";
		// The checks run in order and the first match decides; a lock value of Y or D gives
		// "false`<lock>", e.g. "false`Y".
		if ("Y".equalsIgnoreCase(islockedMap)|| "D".equalsIgnoreCase(islockedMap)) {
			responseText = isVlaidMapForPublish+"`"+ islockedMap;
		} else if("Y".equalsIgnoreCase(rmMapidExist)){
			responseText = isVlaidMapForPublish+"`"+ islockedMap+"`"+rmMapidExist;
		} else if (mappingHelper.isSpecificationEmpty(mapId)) {
			responseText = "false`empty";
		} else if(mappingHelper.isImportedMapValidToPublish(mapId)){
			List<String> envsWithOutProdEnv = mappingHelper.getEnvNamesWithOutProdEnv(mapId);
			// A non-empty environment list blocks publishing and prints in List.toString form,
			// e.g. "false`N`[DEV, QA]`N"; only an empty list yields the plain reply "true".
			if(!envsWithOutProdEnv.isEmpty()){
				responseText = isVlaidMapForPublish+"`"+ islockedMap+"`"+envsWithOutProdEnv+"`"+rmMapidExist;
			}else{
				isVlaidMapForPublish = "true";
				responseText = isVlaidMapForPublish;
			}
		}else{
			responseText = "false`invalid";
		}
				
		request.setAttribute("responseText", responseText);
		return "responsepage";
	}

	/**
	 * @desc un publishes the map 
	 * @throws Exception
	 */
	public String unPublishMap() throws Exception {
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();
		UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
		
		// The session user's id is recorded with the unpublish, and the boolean result is stored
		// as the reply with no prefix.
		boolean result = mappingHelper.unPublishMap(projectId, mapId,userVO.getUserId());
		request.setAttribute("responseText", result);
		return "responsepage";
	}
	
	public String publishAllMaps() throws Exception {
		HttpSession session = request.getSession(false);
		
		return PUBLISHALL;	
	}

	
	public String loadPublishProjectsTree() throws Exception{
		HttpSession session = request.getSession(false);
		String UserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String userData = request.getParameter("userdata");
		String mappingType=request.getParameter("mappingType");
		
		boolean activeMapsFlag=true;
		boolean publishMapsFlag=true;
		
		// "root" (any case) lists the user's published projects, and "PROJECT" loads one project's
		// config tree XML; any other value, including null, sets neither attribute but still
		// returns the tree view.
		if (userData != null && userData.equalsIgnoreCase("root")) {
			MappingManager dwrObj = new MappingManager();
			List<String> projectsList = null;
			projectsList = dwrObj.getPublishedProjectsTree(UserId);
			request.setAttribute("projectsList", projectsList);
		} else if (userData != null && userData.equalsIgnoreCase("PROJECT")) {
			String projectId = request.getParameter("projectId");
				
			MappingHelper mh = new MappingHelper();
			ApplicationSettingsVO appSettingsVO = ((UserDetails)session.getAttribute("userDetails")).getAppSettingsVo();
			// Active and published maps are both requested, because both flags are fixed to true
			// above.
			String configTreeXMLStr = mh.loadMMMappingConfigTreeXML(projectId,appSettingsVO,mappingType, activeMapsFlag, publishMapsFlag);
						
			request.setAttribute("mappingConfigTreeXMLStr", configTreeXMLStr);
			request.setAttribute("userdata", userData);
		}
		
		
		return MAPPINGSTREEXML;
	}
	
	
	/**
	 * @desc loads the effective dates combo list
	 * @return
	 * @throws Exception
	 */
	public String getEffectiveDates() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MappingHelper mappingHelper = new MappingHelper(userDetails);
		request.setAttribute("combolist", mappingHelper.getEffectiveDates());
		request.setAttribute("loadFlag", "EFFECTIVEDATES");
		return COMBOXML;
	}
	
	/**
	 * @desc gets the published maps tree structure
	 * @return
	 * @throws Exception
	 */
	public String editpublishMapTree() throws Exception {
		// The date is read from the parameter "effecticedate" exactly as spelled, then passed to
		// the helper together with the user's settings.
		String effecticeDate = request.getParameter("effecticedate");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MappingHelper mappingHelper = new MappingHelper(userDetails);
		ApplicationSettingsVO appSettingsVO = userDetails.getAppSettingsVo();
		List<ProjectDetailsVo> projectVoList = mappingHelper.editPublishMapTree(appSettingsVO, effecticeDate);
		request.setAttribute("projectVoList", projectVoList);	
		
		return EDITPUBLISHEDMAPTREE;
	}
	
	/**
	 * @desc edits the effective date of published maps
	 * @return
	 * @throws Exception
	 */
	public String editPublishedMapEffectiveDate() throws Exception {
		HttpSession session = request.getSession(false);
		String mapIds = request.getParameter("mapIds");
		String publishInformation = request.getParameter("publishInfo");
		String prevEffectiveDate  = request.getParameter("previousEffectiveDate");
		MappingHelper mappingHelper = new MappingHelper();
		// The map ids, publish info and previous date go to the helper with the session user's id;
		// only the boolean outcome is returned.
		boolean result = mappingHelper.editPublishedMapEffectiveDate(mapIds,publishInformation,prevEffectiveDate, ((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", result);
		return "responsepage";
	}
	
	/**
	 * @desc load versioning popup for single publish map
	 * @return
	 * @throws Exception
	 */
	public String publishMap() throws Exception {
		String projId = request.getParameter("project");
		// When "subId" is absent, the subject id already bound on the form is used.
		String subId = request.getParameter("subId") == null ? model.getSubjectId() : request.getParameter("subId");
		String mapId = request.getParameter("mapId");
		
		MappingHelper mappingHelper = new MappingHelper();
		// The helper returns the populated form, which replaces the model and is also exposed as
		// "MappingManagerForm" for the versioning popup.
		model = mappingHelper.populateNewVersionData(model, projId, subId, mapId);
		request.setAttribute("MappingManagerForm", model);
		return PUBLISHMAP;
	}

	/**
	 * @desc add action for publish of new map
	 * @return
	 * @throws Exception
	 */
	public String publishMapping() throws Exception {
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		MappingHelper mappingHelper = new MappingHelper(userDetails);
		// An empty id from doVersioning means the publish produced no map, and the reply below
		// becomes "false".
		String mapId = mappingHelper.doVersioning(model, userDetails);
		/* Lineage Sync Process */
		if (!ApplicationUtil.isNullOrEmpty(mapId)) {
			try {
				MappingLineageSync.syncLineage(0, null);
			} catch (Exception exception) {
				logger.error("Exception at publishMapping Method ", exception);
			}
		}
		// The publish state update runs whether or not versioning produced an id.
		mappingHelper.updatePublishMapState(model);
		
		// The reply is "true`<mapId>", e.g. "true`42", or "false" when the id is empty.
		request.setAttribute("responseText", (!"".equals(mapId)?("true`"+mapId):"false"));
		return "responsepage";
	}

	/**
	 * @desc add action for publish multiple maps
	 * @return
	 * @throws Exception
	 */
	public String multiPublish() throws Exception {
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		MappingHelper mappingHelper = new MappingHelper(userDetails);
		JSONObject failedIds = mappingHelper.doMultiVersioning(model, userDetails, request.getParameter("isMultiVersion"),request.getParameter("checkedItems"));
		String status = "true";
		// If either failure list is non-empty, the reply becomes "false`" plus the helper's JSON
		// with a noPermissionMsg field added; if both are empty it is just "true". getJSONArray
		// throws when a key is missing, so the helper's object must carry both arrays.
		if (failedIds.getJSONArray("nonAccessableMapIds").length() > 0 || failedIds.getJSONArray("publishFailedMapIds").length() > 0) {
			failedIds.put("noPermissionMsg", "User does not have required permission.");
			status = "false`"+failedIds.toString();
		}
		
		request.setAttribute("responseText", status);
		return "responsepage";
	}

}
