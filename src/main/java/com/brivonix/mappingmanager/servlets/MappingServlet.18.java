package com.brivonix.mappingmanager.servlets;
import com.ads.forms.MappingManagerForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import javax.servlet.http.HttpSession;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request actions for the mapping specification tabs. The save methods write through MappingHelper
 * and answer with "responsepage". The load methods either forward to a view or write JSON directly
 * to the response.
 */
public class MappingServlet extends ErwinAction<MappingManagerForm>{


	/**
	 * Saves the test disposition and testing notes for one mapping. The mapId comes from the
	 * request parameter, while the note values come from the bound form model. The session user is
	 * recorded as the last updater, so a session with "userDetails" must already exist.
	 */
	public String saveTestingNotes() throws Exception {

		/*get the user details*/
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();

		/*get request parameter */
		String mapId = request.getParameter("mapId");
		String testDisposition = model.getTestDisposition();
		String testingNotes = model.getTestNotesDesc();

		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setTestDisposition(testDisposition);
		mappingVo.setTestingNotes(testingNotes);
		mappingVo.setLastUpdatedBy(loginUser);

		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.editMapSpecTesting(mappingVo);

		request.setAttribute("responseText",
				"Mapping Details are Successfully Updated");
		return "responsepage";
	}


	/**
	 * Loads the mapping details into the request under "MappingManagerForm" and forwards to the
	 * level-of-effort view. The projectId is echoed back as its own request attribute.
	 */
	public String loadLevelOfEffortForm() throws Exception {

		/*get request parameter */
		request.getSession(false);
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");

		MappingHelper mappingHelper = new MappingHelper();
		MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(
				mapId, projectId);

		//set the data to form
		request.setAttribute("MappingManagerForm", mmForm);
		request.setAttribute("projectId", projectId);

		return "loadlevelofeffortform";
	}
	
	/**
	 * Builds the read-only JSON for the level-of-effort panel from the stored mapping details. It
	 * needs an existing session holding "userDetails", because getSession(false) does not create
	 * one.
	 */
	public String loadLevelOfEffortJson() throws Exception{
		
		UserDetails userDetails = null;
	    
	    HttpSession session = request.getSession(false);    
	    
       
            userDetails = (UserDetails) session.getAttribute("userDetails");
            userDetails.getUserId();
        	
            	int maxDynamicLength=ApplicationUtil.getDynamicFieldLength();
        		
        		JSONObject mainJsonObject= new JSONObject();
        		
        		String mapId = request.getParameter("mapId");
        		String projectId = request.getParameter("projectId");
        		
        		MappingHelper mappingHelper = new MappingHelper();
        		MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(
        				mapId, projectId);		
            	    	
            	JSONArray levelOfEfforts= new JSONArray();
            	
            	// Entries keep this insertion order in the output array: three planned fields,
            	// then three actual fields. The labels always come from the English_en_US
            	// properties, whatever the user's language.
            	levelOfEfforts.put(new JSONObject().put("type","Text-Box").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.planloemapeffort")).put("value",mmForm.getPlanMappingEffort()).put("name","plannedMappingEffort").put("readonly",true));
            	levelOfEfforts.put(new JSONObject().put("type","Text-Box").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.planloeetleffort")).put("value",mmForm.getPlanETLEffort()).put("name","plannedEtlEffort").put("readonly",true));
            	// Only the rich-editor entries carry maxLength, taken from the application's
            	// dynamic field length. The text boxes have no limit in this payload.
            	levelOfEfforts.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.planloenotes")).put("value",mmForm.getPlanNotes()).put("name","plannedNotes").put("readonly",true).put("maxLength",maxDynamicLength));
            	
            	levelOfEfforts.put(new JSONObject().put("type","Text-Box").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.actualmapeffort")).put("value",mmForm.getActualMappingEffort()).put("name","actualMappingEffort").put("readonly",true));
            	levelOfEfforts.put(new JSONObject().put("type","Text-Box").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.actualloeetleffort")).put("value",mmForm.getActualETLEffort()).put("name","actualEtlEffort").put("readonly",true));
            	levelOfEfforts.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.actualloenotes")).put("value",mmForm.getActualNotes()).put("name","actualNotes").put("readonly",true).put("maxLength",maxDynamicLength));
            	
            	
            	mainJsonObject.put("levelOfEfforts", levelOfEfforts);
                
                  
                  // The JSON body is written straight to the response, so no view name is
                  // returned.
                  response.setContentType("text/json");                
                  response.getWriter().write(mainJsonObject.toString());
		
		return null;
		
		
	}


	/**
	 * Saves planned and actual effort plus notes for one mapping. The mapId comes from the request
	 * parameter, while the effort values come from the bound form model. The session user is
	 * recorded as the last updater, so a session with "userDetails" must already exist.
	 */
	public String saveLevelOfEffort() throws Exception {

		/*get the user details*/
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();

		/*get request parameter */
		String mapId = request.getParameter("mapId");
		String planMappingEffort = model.getPlanMappingEffort();
		String planETLEffort = model.getPlanETLEffort();
		String planNotes = model.getPlanNotes();
		String actualMappingEffort = model.getActualMappingEffort();
		String actualETLEffort = model.getActualETLEffort();
		String actualNotes = model.getActualNotes();

		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setPlanMappingEffort(planMappingEffort);
		mappingVo.setPlanETLEffort(planETLEffort);
		mappingVo.setPlanNotes(planNotes);
		mappingVo.setActualMappingEffort(actualMappingEffort);
		mappingVo.setActualETLEffort(actualETLEffort);
		mappingVo.setActualNotes(actualNotes);
		mappingVo.setLastUpdatedBy(loginUser);
		
		

		MappingHelper mappingHelper = new MappingHelper();
		// All six effort fields are written together, so a value left empty on the form is passed
		// on as it stands.
		mappingHelper.editLevelOfEffort(mappingVo);

		request.setAttribute("responseText",
				"Mapping Details are Successfully Updated");
		return "responsepage";
	}
	
	/**
	 * Loads the mapping details and forwards to the view for the requested user-defined tab. The
	 * additionalFieldFlag is passed through to the view as a parsed boolean.
	 */
	public String loadUserDefForm() throws Exception {

		/*get request parameter */
		request.getSession(false);
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String userDefId = request.getParameter("userDefId");
		boolean additionalFieldFlag = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
		
		MappingHelper mappingHelper = new MappingHelper();
		MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(
				mapId, projectId);
		
		request.setAttribute("additionalFieldFlag", additionalFieldFlag);
		//set the data to form
		request.setAttribute("MappingManagerForm", mmForm);
	    request.setAttribute("projectId", projectId);
		
		
		// Same id-to-view mapping as loadUserDefJson. An unrecognised id returns null instead of a
		// view name, and a missing userDefId fails on the equalsIgnoreCase call.
		if(userDefId.equalsIgnoreCase("userDef1"))
			return "loaduserdef1";
		else if(userDefId.equalsIgnoreCase("userDef2"))
			return "loaduserdef2";
		else if(userDefId.equalsIgnoreCase("userDef3"))
			return "loaduserdef3";
		else if(userDefId.equalsIgnoreCase("userDef4"))
			return "loaduserdef4";
		else if(userDefId.equalsIgnoreCase("userDef5"))
			return "loaduserdef5";
		else
			return null;
	}
	
	
	/**
	 * Builds the read-only JSON for one user-defined notes tab, optionally followed by the twenty
	 * additional user-defined fields. It needs an existing session holding "userDetails", because
	 * getSession(false) does not create one.
	 */
	public String loadUserDefJson() throws Exception{
		
		UserDetails userDetails = null;
	    
	    HttpSession session = request.getSession(false);    
	    
        
            userDetails = (UserDetails) session.getAttribute("userDetails");
            userDetails.getUserId();
        	
            	int maxDynamicLength=ApplicationUtil.getDynamicFieldLength();
        		
        		JSONObject mainJsonObject= new JSONObject();
        		
        		String mapId = request.getParameter("mapId");
        		String projectId = request.getParameter("projectId");
        		String userDefId = request.getParameter("userDefId");
        		// Boolean.parseBoolean gives false for a missing parameter or any value other than
        		// "true" in any case, so the additional fields appear only when they are asked for
        		// explicitly.
        		boolean additionalFieldFlag = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
        		
        		// coming from global settings: fall back to the user's application setting
        		boolean isFromGS = Boolean.parseBoolean(request.getParameter("isFromGS"));
        		// The user's application setting is used only when the request comes from global
        		// settings and did not already ask for the additional fields. A request value of
        		// "true" always wins, and a missing settings object leaves the flag false.
        		if (isFromGS && !additionalFieldFlag) {
					ApplicationSettingsVO appSettingsVO = userDetails.getAppSettingsVo();
					if (appSettingsVO != null) {
						additionalFieldFlag = appSettingsVO.isAdditionalFields();
					}
				}
        		
        		
        		MappingHelper mappingHelper = new MappingHelper();
        		MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(
        				mapId, projectId);	        	
        	
        	
        	JSONArray udDefFields= new JSONArray();
        	
        	// userDefId must be present, since equalsIgnoreCase is called on it. An id outside
        	// userDef1 to userDef5 adds no notes entry.
        	if(userDefId.equalsIgnoreCase("userDef1"))
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.labeluserdefined1")).put("value",mmForm.getUserDefinedNotes1()).put("name","udFiledNotes1").put("readonly",true).put("maxLength",maxDynamicLength));
    		else if(userDefId.equalsIgnoreCase("userDef2"))
    			udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.labeluserdefined2")).put("value",mmForm.getUserDefinedNotes2()).put("name","udFiledNotes2").put("readonly",true).put("maxLength",maxDynamicLength));
    		else if(userDefId.equalsIgnoreCase("userDef3"))
    			udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.labeluserdefined3")).put("value",mmForm.getUserDefinedNotes3()).put("name","udFiledNotes3").put("readonly",true).put("maxLength",maxDynamicLength));
    		else if(userDefId.equalsIgnoreCase("userDef4"))
    			udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.labeluserdefined4")).put("value",mmForm.getUserDefinedNotes4()).put("name","udFiledNotes4").put("readonly",true).put("maxLength",maxDynamicLength));
    		else if(userDefId.equalsIgnoreCase("userDef5"))
    			udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.labeluserdefined5")).put("value",mmForm.getUserDefinedNotes5()).put("name","udFiledNotes5").put("readonly",true).put("maxLength",maxDynamicLength));
        	
        	
        	// This block does not depend on which userDefId matched. An unmatched id still gets
        	// the twenty additional fields when the flag is set, just without a notes entry.
        	if(additionalFieldFlag){
        		
        		// Only "userDef4" picks the tab-4 label keys; every other id, including userDef1
        		// to userDef3 and userDef5, uses tab 5. For userDef4, field 1 is labelled by
        		// "com.ads.mm.stb.tab4mapspecadditionaluserdefined1", and for any other id by
        		// "com.ads.mm.stb.tab5mapspecadditionaluserdefined1".
        		String tabNumber=userDefId.equalsIgnoreCase("userDef4")?"4":"5";
        		
        		// Each of the twenty entries pairs getUserDefinedFieldN with the label key ending
        		// in N and the name "userDefFiledN". The names are kept exactly as the client
        		// reads them, misspelling included.
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined1")).put("value",mmForm.getUserDefinedField1()).put("name","userDefFiled1").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined2")).put("value",mmForm.getUserDefinedField2()).put("name","userDefFiled2").put("readonly",true).put("maxLength",maxDynamicLength));
        	    udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined3")).put("value",mmForm.getUserDefinedField3()).put("name","userDefFiled3").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined4")).put("value",mmForm.getUserDefinedField4()).put("name","userDefFiled4").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined5")).put("value",mmForm.getUserDefinedField5()).put("name","userDefFiled5").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined6")).put("value",mmForm.getUserDefinedField6()).put("name","userDefFiled6").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined7")).put("value",mmForm.getUserDefinedField7()).put("name","userDefFiled7").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined8")).put("value",mmForm.getUserDefinedField8()).put("name","userDefFiled8").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined9")).put("value",mmForm.getUserDefinedField9()).put("name","userDefFiled9").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined10")).put("value",mmForm.getUserDefinedField10()).put("name","userDefFiled10").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined11")).put("value",mmForm.getUserDefinedField11()).put("name","userDefFiled11").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined12")).put("value",mmForm.getUserDefinedField12()).put("name","userDefFiled12").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined13")).put("value",mmForm.getUserDefinedField13()).put("name","userDefFiled13").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined14")).put("value",mmForm.getUserDefinedField14()).put("name","userDefFiled14").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined15")).put("value",mmForm.getUserDefinedField15()).put("name","userDefFiled15").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined16")).put("value",mmForm.getUserDefinedField16()).put("name","userDefFiled16").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined17")).put("value",mmForm.getUserDefinedField17()).put("name","userDefFiled17").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined18")).put("value",mmForm.getUserDefinedField18()).put("name","userDefFiled18").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined19")).put("value",mmForm.getUserDefinedField19()).put("name","userDefFiled19").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined20")).put("value",mmForm.getUserDefinedField20()).put("name","userDefFiled20").put("readonly",true).put("maxLength",maxDynamicLength));

        	}
        	
        	
        	mainJsonObject.put("userDefFields", udDefFields);
            
              
              // The JSON body is written straight to the response, so no view name is returned.
              response.setContentType("text/json");                
              response.getWriter().write(mainJsonObject.toString());
        
    	return null;
		
		
	}
	
}
