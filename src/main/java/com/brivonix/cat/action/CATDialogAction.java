/*
 * Request handlers for editing CAT forms. Most public methods read ids from the bound model or
 * from request parameters, call a new CFXDialogOptionsDao or a file helper, and put the outcome in
 * the responseText attribute or a list attribute before returning a result name. Dialogs nest as
 * dialog, profiles, tabs and options, and saveAndUpdateDialogOptions rebuilds that tree from one
 * JSON string before passing it to the DAO. Profile and conditional scripts are stored as .js
 * files whose paths are built from ids the DAO returns, so the database row has to exist before
 * the file path can be built. Some methods write directly to the response writer and return null,
 * and several of them start with checkSessionAndUser, which needs a session holding userDetails.
 */
package com.brivonix.cat.action;

import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.quarazo.util.XSSUtil;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogOptionsDao;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXMigrationUtil;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.form.CATDialogForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * Suppresses unchecked and rawtypes warnings for the whole class; deleteCatDailouge, for example,
 * takes a raw ArrayList from the DAO and passes it back to the DAO.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class CATDialogAction extends ErwinAction<CATDialogForm> {

	// Result name returned by methods that leave their outcome in the responseText request
	// attribute.
	private static final String RESPONSE = "response";
	// Result name returned only by loadDialogOptions, after it sets the catDialogList attribute.
	private static final String LOADDIALOGGRID = "loaddialoggrid";
	// Result name shared by getDialougeForCatId and getScriptForCatId; the second call also sets
	// type to Scripts, which tells the two uses apart.
	private static final String DIALOUGEGRID = "dialougegrid";

	// Shared logger for the handlers; loadDialogTabs and loadDialogsOnDailodId each fetch a logger
	// with the same class name instead of using this field.
	final static Logger logger = LogManager.getLogger(CATDialogAction.class.getName());

	/**
	 * This method is used to save the CAT Form Components
	 *
	 * @return
	 */
	public String saveAndUpdateDialogOptions() {
		// Returns the login result early when there is no session or no userDetails, so the
		// session and userDetails lookups below can assume both are present.
		String loginCheck = checkSessionAndUser();
		if (loginCheck != null)
			return loginCheck;
		int catId = model.getCatId();
		// dialogeProperties is one JSON object with dialogeId, dialogeName, dialogProperties,
		// defaultProfileId and profiles. Nested arrays are read with getString and parsed again,
		// so each nested level has to arrive as JSON-encoded text.
		String dialogeProperties = model.getDialogeProperties();
		RequestStatus reqStatus = null;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		// This list always holds exactly one dialog by the time it reaches the DAO.
		List<CFXDialog> catDialogList = new ArrayList<>();
		CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();

		try {
			JSONObject dialogepro = new JSONObject(dialogeProperties);
			JSONArray catProfileJSONArray = new JSONArray(dialogepro.getString("profiles"));
			// The dialog name is sanitized for the constructor and again for setName; free-text
			// names and properties go through XSSUtil.sanitize, and ids are read with getInt.
			CFXDialog catDialog = new CFXDialog(XSSUtil.sanitize(dialogepro.getString("dialogeName")));
			catDialog.setId(dialogepro.getInt("dialogeId"));
			catDialog.setName(XSSUtil.sanitize(dialogepro.getString("dialogeName")));
			catDialog.setCatDialogProperties(XSSUtil.sanitize(dialogepro.getString("dialogProperties")));
			catDialog.setCatDialogDefaultProfileId(dialogepro.getInt("defaultProfileId"));
			// The same user id is written as creator and last modifier at every level of the tree
			// (dialog, profile, tab and option).
			catDialog.setCreatedBy(userDetails.getUserId());
			catDialog.setLastModifiedBy(userDetails.getUserId());
			List<CFXProfile> catProfileList = new ArrayList<>();

			// Example: a profiles array whose two profiles have three tabs and one tab gives
			// catProfileList size 2, with tab lists of size 3 and 1. An empty array gives a dialog
			// with no profiles.
			for (int i = 0; i < catProfileJSONArray.length(); i++) {
				List<CFXDialogTab> catDialogTabList = new ArrayList<>();
				CFXProfile catProfile = new CFXProfile();
				// Each profile element is read with getString, so it has to be a JSON string and
				// not an inline object; otherwise a JSONException ends the whole save.
				JSONObject catprofile = new JSONObject(catProfileJSONArray.getString(i));
				catProfile.setProfileId(catprofile.getInt("profileId"));
				catProfile.setProfileName(XSSUtil.sanitize(catprofile.getString("profileName")));
				catProfile.setCreatedBy(userDetails.getUserId());
				catProfile.setLastModifiedBy(userDetails.getUserId());
				JSONArray catDialogTabsJSONArray = new JSONArray(catprofile.getString("tabs"));

				for (int j = 0; j < catDialogTabsJSONArray.length(); j++) {
					CFXDialogTab catDialogTab = new CFXDialogTab();
					JSONObject dialogTabObj = new JSONObject(catDialogTabsJSONArray.getString(j));
					catDialogTab.setDialogTabName(XSSUtil.sanitize(dialogTabObj.getString("tabName")));
					catDialogTab.setTabId(dialogTabObj.getInt("tabId"));
					catDialogTab.setTabProperties(XSSUtil.sanitize(dialogTabObj.getString("tabProperties")));
					catDialogTab.setCreatedBy(userDetails.getUserId());
					catDialogTab.setLastModifiedBy(userDetails.getUserId());
					List<CATOption> catoptionsList = new ArrayList<>();
					// The components array of a tab follows the same rule: each element is JSON
					// text, and each one becomes one CATOption.
					JSONArray catopArray = new JSONArray(dialogTabObj.getString("components"));

					for (int k = 0; k < catopArray.length(); k++) {
						JSONObject catop = new JSONObject(catopArray.getString(k));
						CATOption catoption = new CATOption();
						catoption.setCatOptionId(catop.getInt("catOptionId"));
						catoption.setCatOptionName(XSSUtil.sanitize(catop.getString("name")));
						// The complete component JSON, including catOptionId and name, is stored
						// as the option's properties text, so keys that CATOption does not model
						// are kept as well.
						catoption.setCatOptionProperties(catop.toString());
						catoption.setCreatedBy(userDetails.getUserId());
						catoption.setLastModifiedBy(userDetails.getUserId());
						catoptionsList.add(catoption);
					}

					catDialogTab.setCatOptionsList(catoptionsList);
					catDialogTabList.add(catDialogTab);
				}

				catProfile.setCatTabsList(catDialogTabList);
				catProfileList.add(catProfile);
			}

			catDialog.setCatDialogProfileList(catProfileList);
			catDialogList.add(catDialog);

			// The DAO receives the whole tree together with catId; its boolean result only chooses
			// between the two message texts.
			if (catDialogOptionDao.saveUpdateCATDialogOptions(catDialogList, catId))
				request.setAttribute("responseText", "Saved successfully");
			else
				request.setAttribute("responseText", "Failed to save");

		}

		catch (DaoException ex) {
			// When the DAO or JSON parsing fails, the error is only logged. responseText stays
			// unset and RESPONSE is still returned.
			logger.error("Exception at saveUpdateCATDialogOptions Method ", ex);
		}

		catch (JSONException ex) {
			logger.error("Exception at saveUpdateCATDialogOptions Method ", ex);

		}

		return RESPONSE;

	}

	/**
	 * Loads the CAT Form Components of a selected CAT ID
	 *
	 * @return
	 */
	public String loadDialogOptions() {
		// catId comes from the bound model; the DAO's dialog list goes to the grid view as
		// catDialogList.
		int catId = model.getCatId();
		CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
		List<CFXDialog> catDialog = catDialogOptionDao.getCatDialogOptionsForCatId(catId);
		request.setAttribute("catDialogList", catDialog);
		return LOADDIALOGGRID;
	}

	/**
	 * Used to delete the CAT Component
	 *
	 * @return
	 */
	public String deleteCatDialogOption() {
		// The option id and its tab id are both passed to the DAO; the boolean result only chooses
		// the message.
		int catDialogOptionId = model.getDialogOptionId();
		int catDialogTabId = model.getDialogTabId();
		CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();

		if (catDialogOptionDao.deleteCatDialogOption(catDialogOptionId, catDialogTabId))
			request.setAttribute("responseText", "Form Element Deleted successfully");
		else
			request.setAttribute("responseText", "Failed to Delete Form Element");
		return RESPONSE;
	}

	/**
	 * This method is used to delete the CAT Form profile based on  profile id and dialog id
	 * @return string
	 */
	public String deleteProfile() {
		// The profile is identified within its dialog by these two ids; the boolean result chooses
		// between the two messages.
		int profileId = model.getProfileId();
		int dialogId = model.getDialogId();
		CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();

		if (catDialogOptionDao.deleteCatProfile(profileId, dialogId))
			request.setAttribute("responseText", "Profile Deleted successfully");
		else
			request.setAttribute("responseText", "Failed to Delete Profile");
		return RESPONSE;
	}


	// getSession(false) never creates a session. Returns null when a session exists and holds
	// userDetails; otherwise it sets passwordwrong to a localized message and returns login.
	// Callers that go on must test the return value for null.
	@Override
	public String checkSessionAndUser() {
        HttpSession session = request.getSession(false);
        if (session == null) {
            request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return "login";
        }

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loginId = null;
        if (userDetails == null) {
            request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return "login";
        } else {
            return null;
        }
    }

	/**
	 * Check is CAT Options is available for given CAT ID
	 * @return string
	 */
	public String isCatOptionsAvailable() {
		// Any failure, including get(0) on an empty dialog list, is caught and reported as
		// responseText false.
		try {
			int catId = model.getCatId();
			CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
			List<CFXDialog> catDialog = catDialogOptionDao.getCatDialogOptionsForCatId(catId);
			// Only the first dialog returned for the CAT is checked.
			CFXDialog catDailog = catDialog.get(0);
			int catDialogDefaultProfileId = catDailog.getCatDialogDefaultProfileId();
			List<CFXDialog> catProfileOptions = catDialogOptionDao.getCatProfileOptions(catDailog.getId(), catDialogDefaultProfileId);
			String flag = "false";
			// True when the first entry for the default profile has at least one option, or when
			// the first dialog has more than one profile. For example, one profile with zero
			// options gives false, and two profiles with zero options give true.
			if (catProfileOptions.get(0).getCatOptionsList().size() > 0 || catDialog.get(0).getCatDialogProfileList().size() > 1)
				flag = "true";
			request.setAttribute("responseText", flag);
		}
		catch(Exception ex) {
			request.setAttribute("responseText", "false");
		}
		return RESPONSE;
	}

	/**
	 * Checks the is CAT Options is available in Workflow or not
	 * @return string
	 */
	public String isCatOptionsAvailableinWorkflow() {
		// Starts as the empty string, so a thrown exception reports an empty responseText. catId
		// goes to the DAO as the raw parameter text.
		String result = "";
		try {
			String CatID = request.getParameter("catId");
			CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
			result = catDialogOptionDao.isCatOptionsAvailableinWorkflow(CatID);
			request.setAttribute("responseText", result);
		} catch (Exception ex) {
			request.setAttribute("responseText", result);
		}
		return RESPONSE;
	}
	/**
	 * Checks the Connection is available in Workflow or not
	 * @return string
	 */
	public String isConnectionAvailableinWorkflow() {
		// Defaults to 0, so 0 is reported when the DAO call throws.
		int result = 0;
		try {
			String CatID = request.getParameter("catId");
			CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
			result = catDialogOptionDao.isConnectionAvailableinWorkflow(CatID);
			request.setAttribute("responseText", result);
		} catch (Exception ex) {
			request.setAttribute("responseText", result);
		}
		return RESPONSE;
	}

	/**
	 * @return string  get the script content of CAT Form 
	 */
	public String getScriptContentForCat(){
		try{
						
			String profileName =   request.getParameter("profileName");
			String profileId  = request.getParameter("profileId");
			
			String scriptContent = null;		
			CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
			// A missing or non-numeric profileId makes parseInt throw NumberFormatException; that
			// exception leaves the method, because only IOException is caught here.
			int scriptId=	catDialogOptionDao.selectProfileScript(Integer.parseInt(profileId));
			
			String docPath = ApplicationUtil.getDocumentsBasePath();
	    	String saveFilePath ="" ;      	
        	// The path has the shape <documents base>/CATFX/SCRIPTS/<scriptId>/<scriptId>.js,
        	// which is the layout saveAndContinueScript writes. For example, script id 12 reads
        	// SCRIPTS/12/12.js.
        	saveFilePath = docPath+ApplicationUtil.AMM_FILE_SEPERATOR +"CATFX"+ApplicationUtil.AMM_FILE_SEPERATOR+"SCRIPTS"+ApplicationUtil.AMM_FILE_SEPERATOR
					+scriptId+ApplicationUtil.AMM_FILE_SEPERATOR+scriptId+".js";
        	
	   		File file = new File(saveFilePath) ;	   		 
			  
			// A missing file is sent as an empty body, not as an error.
			if(	file.exists()){
				scriptContent =   ApplicationUtil.readFileContent(saveFilePath);
			}
			else{
				scriptContent = "";  		
			}
			// Output goes straight to the response writer and the method returns null. The
			// responseText set in the catch only covers the IOException path.
			PrintWriter out = response.getWriter();
			out.write(scriptContent);
		}catch(IOException e){ 
			request.setAttribute("responseText","Failed To Get Script Content ");
			logger.error("Exception Occured in getScriptContent Action",e);
		}
		return null;
	}
	// Streams a profile's events script from the CAT folder. The DAO returns an array for catId,
	// and its first two strings become two directory levels below the CAT absolute path.
	public String getScriptContentForProfile(){
		try{
		    String catId=  request.getParameter("catId");
		    String []CatInfo =	new CFXDialogOptionsDao().getCatDetailsforProfileId(Integer.parseInt(catId));
		    String profileName =   request.getParameter("profileName");  			
			// Example: CatInfo {A, B} with profile P gives <CAT
			// path>/A/Files/B/SCRIPTS/P_events.js. profileName is taken straight from the request.
			String saveFilePath =  CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + CatInfo[0]
                    + ApplicationUtil.AMM_FILE_SEPERATOR+"Files"+ ApplicationUtil.AMM_FILE_SEPERATOR + CatInfo[1]
                    + ApplicationUtil.AMM_FILE_SEPERATOR +"SCRIPTS"+ ApplicationUtil.AMM_FILE_SEPERATOR + profileName +"_"+"events"+".js";
			
			String scriptContent = null;	
			PrintWriter out = response.getWriter();	
			// The file is read, using the normalized path, only when isAllowedFilePaths accepts
			// the path. Otherwise responseText is set and nothing is written to the body.
			if (ApplicationUtil.isAllowedFilePaths(saveFilePath)) {
				scriptContent =   ApplicationUtil.readFileContent(FilenameUtils.normalize(saveFilePath));
				out.write(scriptContent);
			}else{
				request.setAttribute("responseText","Invalid File Path");
				return null;
			}
		}catch(IOException e){ 
			request.setAttribute("responseText","Failed To Get Script Content ");
			logger.error("Exception Occured in getScriptContent Action",e);
			return null;
		}
		// Every path through the method returns null, because the content (if any) has already
		// been written to the writer.
		return null;
	}


	/**
	 * @return 
	 * Used to save the CAT Form Script
	 */
	public String saveAndContinueScript()
	{
		// The userID lookup below requires a session that holds userDetails.
		HttpSession session = request.getSession(false);		

		// The script body arrives Base64-encoded in the scriptContent parameter and is decoded
		// here.
		String scriptContent = Base64Util.decodeToString(request.getParameter("scriptContent"));
		String profileName = request.getParameter("profileName");
		String profileId = request.getParameter("profileId");
		String userID = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		int scriptId = 0 ;
		try{	
			CFXDialogOptionsDao  CatDao = new CFXDialogOptionsDao ();	
			// Reuses the script id already linked to the profile. 0 means no script is linked yet,
			// so a new script row is created first.
			scriptId = CatDao.selectProfileScript(Integer.parseInt(profileId));
			if(scriptId==0){
			 scriptId = CatDao.saveProfileScript(profileId, profileName, userID);		 
		   }
			// Only a positive id gets a file on disk; a non-positive id reports Profile Script
			// Saving Failed.
			if(scriptId>0){		
			String docPath = ApplicationUtil.getDocumentsBasePath();
	    	String saveFilePath = docPath+ApplicationUtil.AMM_FILE_SEPERATOR +"CATFX"+ApplicationUtil.AMM_FILE_SEPERATOR+"SCRIPTS"+ApplicationUtil.AMM_FILE_SEPERATOR+scriptId;	   		
	   		File catDir = new File(saveFilePath);
	   		// A failure to create the directory is only logged at debug level, and the write below
	   		// is still attempted.
	   		if (!catDir.exists()) {
	   		if (!catDir.mkdirs()) {
	   				logger.debug("Failed to create directory");
	   			}
	   		}
	   		// Produces SCRIPTS/<id>/<id>.js, the same path that getScriptContentForCat and
	   		// getCatConditionalScript read.
	   		saveFilePath = saveFilePath+ApplicationUtil.AMM_FILE_SEPERATOR +scriptId+".js";		
	   		ApplicationUtil.writeContentToFile(saveFilePath, scriptContent);
			request.setAttribute("responseText",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.sucesssave"));
		}else{
			request.setAttribute("responseText","Profile Script Saving Failed"); 
		}
		}catch(Exception e){ 
			request.setAttribute("responseText","Failed To Save ");
			logger.error("Exception Occured in saveAndContinueScript Action",e);
		}
		return RESPONSE;
	}
	
	// Removes a profile's script in order: the profile's script id is looked up, the script is
	// deleted, and the link between profile and component is removed only if that delete
	// succeeded. Nothing is put in the request, and the method returns null.
	public String deleteProfileScript(){
		
		String profileId =   request.getParameter("profileId");
		CFXDialogOptionsDao  CatDao = new CFXDialogOptionsDao ();	
		int profileScriptId =   CatDao.getProfileComponentOnProfileId(Integer.parseInt(profileId)) ;
		boolean delflag = CatDao.deleteCatWorkFlowScript(profileScriptId);		
		if(delflag){
		CatDao.deleteProfileComponentOnComponentId(Integer.parseInt(profileId), profileScriptId);
			
		}
		return null;
	}
	
	
	/** 
	 * Used to get the Profile Name on Profile Id
	 * @return
	 */
	public String getProfileName(){
		checkSessionAndUser();
		String profileId =  request.getParameter("profileId");
		try {	
			CFXDialogOptionsDao CatDao = new CFXDialogOptionsDao();
			// profileId is passed to the DAO as text. On failure only the log records it, and
			// responseText stays unset.
			String Profile_Name = CatDao.getProfileNameForProfileId(profileId);
			request.setAttribute("responseText", Profile_Name);
		} catch (Exception e) {

			logger.error("Exception Occured in getProfileName Action",e);
		}
		return RESPONSE;
	}

	// Copies an existing profile's script to a profile saved under a new name. The new profile is
	// found by catId and newprofileName, it gets a new script row, and the old profile's script
	// content is written under the new script id.
	public String cloneSaveAndContinueScript()
	{
		HttpSession session = request.getSession(false);
		String catId = request.getParameter("catId");
		String newprofileName = request.getParameter("newprofileName");
		String oldprofileId = request.getParameter("profileId");
		String userID = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		try{
			int newScriptId = 0 ;
			// This is the id of the new profile, found by name within the CAT. If it is not
			// positive, no script row is created and newScriptId stays 0.
			int profileId = CFXMigrationUtil.getProfileIdOnCatIdAndProfileName(catId, newprofileName);

			if(profileId>0) {
				CFXDialogOptionsDao  CatDao = new CFXDialogOptionsDao ();	
				newScriptId = CatDao.saveProfileScript(profileId+"", newprofileName, userID);				 
			}
			CFXDialogOptionsDao cfxDDao = new CFXDialogOptionsDao();
			// The source profile comes from the profileId parameter, not from the newly found
			// profile.
			int  oldScriptId  = cfxDDao.selectProfileScript(Integer.parseInt(oldprofileId));		
			if(oldScriptId > 0){
				String scriptContent = CFXScript.readScriptContent(oldScriptId);
				// A null or empty old script is not copied, and the success message is set anyway.
				if(scriptContent != null && !"".equalsIgnoreCase(scriptContent)){
					// newScriptId is 0 here when the lookup for the new profile found nothing.
					CFXScript.writeScriptContent(newScriptId, scriptContent);
				}
			}
			request.setAttribute("responseText",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.sucesssave")); 
		}catch(Exception e){
			request.setAttribute("responseText","Failed To Save ");
			logger.error("Exception Occured in UpdatesaveAndContinueScript Action",e);
		}
		return RESPONSE;

	}

	// Renames a profile's events script. It reads <CAT
	// path>/<catId>/Files/SCRIPTS/<old>_events.js, deletes that file, and writes its content to
	// <new>_events.js in the same folder.
	public String updateSaveAndContinueScript()
	{
		HttpSession session = request.getSession(false);
		String catId = request.getParameter("catId");
		String newprofileName = request.getParameter("newprofileName");
		String oldprofileName = request.getParameter("oldprofileName");
		String scriptContent = "";
		String saveFilePath =  CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId
		+ ApplicationUtil.AMM_FILE_SEPERATOR+"Files"+ ApplicationUtil.AMM_FILE_SEPERATOR +"SCRIPTS"+ ApplicationUtil.AMM_FILE_SEPERATOR + oldprofileName +"_"+"events"+".js";
		try {
			String scriptsDirPath = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId + ApplicationUtil.AMM_FILE_SEPERATOR + "Files"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS";
			File scriptsDir = new File(scriptsDirPath);
			String targetFilePath = scriptsDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + newprofileName + "_" + "events" + ".js";
			// All three paths are compared in canonical form. The scripts folder must lie inside
			// the CAT root, and both the old and new files must lie inside the scripts folder. Any
			// name whose .. or separators resolve outside that folder gets Invalid File Path and a
			// null return.
			if (!isInsideDirectory(new File(CFXCat.CATAbsoultePath()), scriptsDir)
					|| !isInsideDirectory(scriptsDir, new File(saveFilePath))
					|| !isInsideDirectory(scriptsDir, new File(targetFilePath))) {
				request.setAttribute("responseText", "Invalid File Path");
				return null;
			}
			File catDir = new SaferFile(FilenameUtils.normalize(saveFilePath));
			// If the old file does not exist, scriptContent stays empty and an empty new file is
			// written.
			if (catDir.exists())
			{
				scriptContent = ApplicationUtil.readFileContent(FilenameUtils.normalize(saveFilePath));
				// The old file is deleted before the new one is written. A failed delete is only
				// logged, so the old and new files can both exist afterwards.
				if (!catDir.delete()) {
					logger.debug("Failed to delete file");
				}	
			}

			// Builds the same folder path as scriptsDirPath, now wrapped in SaferFile for the
			// existence check and mkdirs.
			String newFilePath =  CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId+ ApplicationUtil.AMM_FILE_SEPERATOR+"Files"+ ApplicationUtil.AMM_FILE_SEPERATOR +"SCRIPTS";

			File catDirnew = new SaferFile(FilenameUtils.normalize(newFilePath));
			if(!catDirnew.exists()){
				if(!catDirnew.mkdirs()) {
					logger.debug("Failed to create directory");
				}
			}
			newFilePath = newFilePath+ApplicationUtil.AMM_FILE_SEPERATOR +newprofileName+"_"+"events"+".js";
			ApplicationUtil.writeContentToFile(FilenameUtils.normalize(newFilePath), scriptContent);
			request.setAttribute("responseText",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.sucesssave")); 
		}catch(Exception e){
			request.setAttribute("responseText","Failed To Save ");
			logger.error("Exception Occured in UpdatesaveAndContinueScript Action",e);
		}
		return RESPONSE;
	}

	// Canonical paths resolve .. and symbolic links. The target must start with the base path plus
	// a trailing separator. For example, base /a/b accepts /a/b/c but rejects /a/bc, and it
	// rejects /a/b itself.
	private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

	// CAT Option 

	/**
	 * get the projects for Cat Options
	 * @return string
	 * @throws Exception
	 */
	public String loadProjectsForCatOptions() throws Exception {
		CFXDialogOptionsDao dwrObj = new CFXDialogOptionsDao();
		ArrayList<String> projectsList = dwrObj.getProjects();
		// The list object is stored as responseText as it is; it is not turned into JSON here.
		request.setAttribute("responseText", projectsList);		
		return RESPONSE;
	}

	/**
	 *  get the subject names based on the selected project
	 * @return string
	 * @throws Exception
	 */
	public String loadSubjectsForCatOptions() throws Exception {
		// An absent projectName parameter reaches the DAO as null.
		String projectName = request.getParameter("projectName");
		CFXDialogOptionsDao dwrObj = new CFXDialogOptionsDao();
		ArrayList<String> subjectList = dwrObj.getSubjects(projectName);
		request.setAttribute("responseText", subjectList);		
		return RESPONSE;
	}
	
	/**
	 *  get the subject mappings based on the selected subject
	 * @return string
	 * @throws Exception
	 */
	public String loadSubjectsMappingsForCatOptions() throws Exception {
		// The selected subject name goes to the DAO unchanged, and the mapping list is stored as
		// it is.
		String subjectName = request.getParameter("subjectName");
		CFXDialogOptionsDao dwrObj = new CFXDialogOptionsDao();
		ArrayList<String> subjectMapList = dwrObj.getSubjectMappings(subjectName);
		request.setAttribute("responseText", subjectMapList);		
		return RESPONSE;
	}

	/**
	 *  get the project mappings names based on the selected project
	 * @return string
	 * @throws Exception
	 */
	public String loadProjectMappingsForCatOptions() throws Exception {
		// Same pattern as loadSubjectsForCatOptions, but keyed by project name.
		String projectName = request.getParameter("projectName");
		CFXDialogOptionsDao dwrObj = new CFXDialogOptionsDao();
		ArrayList<String> projectMapList = dwrObj.getProjectMappings(projectName);
		request.setAttribute("responseText", projectMapList);		
		return RESPONSE;
	}
	/**
	 * get the System for Cat Options
	 * @return string
	 * @throws Exception
	 */
	public String loadSystemsForCatOptions() throws Exception {
		CFXDialogOptionsDao dwrObj = new CFXDialogOptionsDao();
		// Takes no request input; the list of systems is stored directly in responseText.
		ArrayList<String> systemsList = dwrObj.getSystems();
		request.setAttribute("responseText", systemsList);		
		return RESPONSE;
	}


	/**
	 * Get the System Environments for selected System Name 
	 * @return string
	 * @throws Exception
	 */
	public String loadSystemEnvironmentsForCatOptions() throws Exception {
		// The environments of the named system are listed; system tables are listed by the next
		// method using this name together with an environment.
		String systemName = request.getParameter("systemName");
		CFXDialogOptionsDao dwrObj = new CFXDialogOptionsDao();
		ArrayList<String> environmentList = dwrObj.getEnvironments(systemName);
		request.setAttribute("responseText", environmentList);		
		return RESPONSE;
	}

	/**
	 *get the System Tables for Cat Options
	 * @return string
	 * @throws Exception
	 */
	public String loadSystemEnvironmentTablesForCatOptions() throws Exception {
		String systemName = request.getParameter("systemName");		
		String envName = request.getParameter("envName");
		CFXDialogOptionsDao dwrObj = new CFXDialogOptionsDao();
		// A table is identified by system and environment names together, both taken as raw
		// parameters.
		ArrayList<String> tableList = dwrObj.getTables(systemName, envName);
		request.setAttribute("responseText", tableList);		
		return RESPONSE;
	}

	/**
	 * get the System Columns for Cat Options
	 * @return string
	 * @throws Exception
	 */
	public String loadSystemEnvironmentTableColumnsForCatOptions() throws Exception {
		String systemName = request.getParameter("systemName");		
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		CFXDialogOptionsDao dwrObj = new CFXDialogOptionsDao();
		// Columns need all three names: system, environment and table.
		ArrayList<String> columnList = dwrObj.getColumns(systemName, envName, tableName);
		request.setAttribute("responseText", columnList);		
		return RESPONSE;
	}

	/**
	 * loading the CAT FORM Dialog Tabs
	 * @return string
	 */
	public String loadDialogTabs() {
		CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
		int catId = model.getCatId();		
		String profileId = request.getParameter("catprofileId");
        // Without a catprofileId parameter, the CAT's default dialog details are fetched and their
        // first element is used as the profile id.
        if(profileId==null)
        {
			 String[] catdetails = catDialogOptionDao.getCatDeafultDialogDetails(catId);
			 profileId  = catdetails[0];		
		}
		// profileId must be numeric. The tabs for this CAT and profile are then serialized to JSON
		// with Jackson.
		int pid = Integer.parseInt(profileId);		
		List<CFXDialog> catDialog = catDialogOptionDao.getCatDialogTabsForCatId(catId,pid);		
		ObjectMapper json = new ObjectMapper();
		String re=null;
		try {
			re = json.writeValueAsString(catDialog);
		} catch (IOException ex) {			
			LogManager.getLogger(CATDialogAction.class.getName()).error(ex);
		}			
		// If serialization failed, re is still null, and null is stored as responseText.
		request.setAttribute("responseText", re);
		return RESPONSE;

	}

	public String deleteCatDialogProfileTab() throws Exception {
		String loginCheck = checkSessionAndUser();
		if (loginCheck != null) {
			return loginCheck;
		}
		String  catDialogTabId = request.getParameter("dialogTabId");
		CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
		// The option ids on the tab decide the path. With none, only the tab is deleted and its
		// boolean result is sent directly.
		ArrayList<String> optionIds =  catDialogOptionDao.getCatOptionsOnTabId(catDialogTabId);
		boolean optionsflag = false;
		boolean tabflag = false;
		if(optionIds.isEmpty()){
			tabflag = catDialogOptionDao.deleteCatDialogProfileTab(catDialogTabId);
			request.setAttribute("responseText",tabflag);
			return RESPONSE;
		}
		// the tab's options are removed first, then the tab itself
		optionsflag = catDialogOptionDao.deleteCatDialogProfileTabOptions(optionIds);
		// The tab is deleted only after deleting its options succeeds. If the option delete fails,
		// tabflag stays false and the failure text is sent.
		if(optionsflag){
			tabflag = catDialogOptionDao.deleteCatDialogProfileTab(catDialogTabId);
		}	
		if(tabflag){				
			request.setAttribute("responseText",tabflag);	 
		}
		else{
			request.setAttribute("responseText","Fail  to delete "); 
		}
		return RESPONSE;
	}
	

	/**
	 * Saves a tab for the given profile of the CAT form
	 * @return
	 */
	public String saveCatDialogTab() {
		String loginCheck = checkSessionAndUser();
		if (loginCheck != null) {
			return loginCheck;
		}
		int catId = model.getCatId(); 
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String catDialogTabName = request.getParameter("TabName");
		String PfId  = request.getParameter("profileId");
		CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();		
		// The DAO's new tab id is sent back as responseText. catId comes from the model, while the
		// tab name and profile id are raw parameters.
		int cattabid = catDialogOptionDao.saveCATTabDialog(catDialogTabName, PfId, catId, userId);
		request.setAttribute("responseText", cattabid);	
		return RESPONSE;
	}

	
	//Dailogue changes 

	/**
	 * This method is used to get the Dialogs on CAT id
	 * @return
	 * @throws Exception
	 */
	public String getDialougeForCatId() throws Exception {
		String catId = request.getParameter("catId");		
		CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
		// The dialogs of the CAT are handed to the grid view as catDialogList; catId is passed to
		// the DAO as text.
		List<CFXDialog> catDialogList = catDialogOptionDao.getDialougeForCatId(catId);
		request.setAttribute("catDialogList", catDialogList);
		return DIALOUGEGRID;
	}

	/**
	 * This method changes Dailogue Name for CAT id
	 * @return
	 * @throws Exception
	 */
	public String editCatDailougeName() throws Exception {
		String loginCheck = checkSessionAndUser();
		if (loginCheck != null) {
			return loginCheck;
		}
		String dailougeId = request.getParameter("dailougeId");
		String dailougeName = request.getParameter("dailougeName");
		String dailougeOName = request.getParameter("dailougeOName");
		String catId = request.getParameter("catId");
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
		// The new and old names both go to the DAO with the parsed dialog id; the boolean result
		// becomes responseText.
		boolean isCatDailougeAdded = catDialogOptionDao.editCatDailougeName(catId,Integer.parseInt(dailougeId),dailougeName,dailougeOName,userId);
		request.setAttribute("responseText", isCatDailougeAdded);
		return RESPONSE;
	}

	/**
	 * This method is used to delete Dailogue for CAT id
	 * @return
	 * @throws Exception
	 */
	public String deleteCatDailouge() throws Exception {
		String loginCheck = checkSessionAndUser();
		if (loginCheck != null) {
			return loginCheck;
		}
		String dailougeId = request.getParameter("dailougeId");
		String catId = request.getParameter("catId");
		boolean result = false;
		boolean isCatDailougeDeleted = false;
		CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
		// The DAO returns a scripts list for the dialog, and that list is passed into
		// deleteCatDailouge. Only when the dialog is deleted is its CAT component link of type D
		// removed.
		ArrayList scriptsList = catDialogOptionDao.deleteScriptsFromProfileComponet(Integer.parseInt(dailougeId));
		isCatDailougeDeleted = catDialogOptionDao.deleteCatDailouge(dailougeId,scriptsList);
		if(isCatDailougeDeleted){
			// result reflects the component removal, so it stays false whenever the dialog delete
			// failed.
			result = catDialogOptionDao.deleteCatfxComponentOnComponetId(Integer.parseInt(catId),Integer.parseInt(dailougeId),"D");
		}
		request.setAttribute("responseText", result);
		return RESPONSE;
	}

	/**
	 * Workflow Changes
	 * 
	 */
    public String saveCatWorkflow() throws Exception {
    	 String loginCheck = checkSessionAndUser();
    	 if (loginCheck != null) {
    	 	return loginCheck;
    	 }
    	HttpSession session = request.getSession(false);
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
        String workdiagram = request.getParameter("workdiagram");
        String catId = request.getParameter("catId");        
        // workdiagram is passed to the DAO without being parsed; catId must be numeric.
        boolean result = catDialogOptionDao.saveUpdateDIALOGWorkflow(workdiagram,Integer.parseInt(catId),userId);
        if(result){
        	request.setAttribute("responseText", "Work Flow saved successfully");	
        }
        else{
         	request.setAttribute("responseText", "Work Flow saving Failed");	
         }
        return RESPONSE;       
    }
    
    /**
     * This method is used to get the Formatted Workflow into JSon
     * @return
     * @throws Exception
     */
    public String getFormattedWorkflow() throws Exception {
    	checkSessionAndUser();
    	DatabaseUtilDAO ddutildao = new DatabaseUtilDAO(); 
    	CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
    	String catId= request.getParameter("catId");
    	String DefaultDialogJson = "";
		// The formatted workflow is stored as an application preference named
		// CAT_OPTION_WORKFLOW_FORMATTED_ followed by catId. For example, catId 7 reads
		// CAT_OPTION_WORKFLOW_FORMATTED_7.
		String workflow =  ddutildao.getAppPreferences("CAT_OPTION_WORKFLOW_FORMATTED_"+catId);		
		// When no workflow is stored, a one-link default is built from the default dialog details.
		// Element 0 becomes ID, element 1 DIALOGID and element 2 DIALOG_NAME, joined into the JSON
		// text as strings.
		if(workflow == null){		 
				 String[] CatInfo	=	catDialogOptionDao.getCatDeafultDialogDetails(Integer.parseInt(catId));
				 DefaultDialogJson = "{\"LINK\":[{\"ID\":\""+CatInfo[0]+"\",\"DIALOGID\":\""+CatInfo[1]+"\",\"NEXT_DIALOG\":\"\",\"CATAGORY\":\"Dialog\" ,"+
					"\"PREVIOUS_DIALOG\":\"\",\"DIALOG_NAME\":\""+CatInfo[2]+"\",\"DIALOG_CONTENT\":\"\"}]}";
				 request.setAttribute("responseText", DefaultDialogJson);
				return RESPONSE;
		}else{
			request.setAttribute("responseText", workflow );
			return RESPONSE;
		}		
    }
   
    /**
     * Conditional Script Changes
     * @return
     */
    public String saveCatConditionalScriptName(){
    	HttpSession session = request.getSession(false);
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String scriptName = request.getParameter("scriptName");
        String catId 	  = request.getParameter("catId");
        CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
        // Creates a conditional script row for the CAT and sends the new script id back as
        // responseText.
        int  scriptId = catDialogOptionDao.saveCatConditionalScriptName(scriptName,Integer.parseInt(catId),userId);
        request.setAttribute("responseText", scriptId);
		return RESPONSE;       
    }
    
    public String updateCatConditionalScriptName(){
    	HttpSession session = request.getSession(false);
    	boolean updateFile = false;
    	try{
	    	String userId 		 = ((UserDetails) session.getAttribute("userDetails")).getUserId();
	        String scriptName 	 = request.getParameter("scriptName");
	        String scriptOName 	 = request.getParameter("scriptOName");
	        String catId 		 = request.getParameter("catId");
	        String catScriptId 	 = request.getParameter("catScriptId");
	        
	     
	        CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
	        // The new name, previous name, catId and script id all go to the DAO. Its int result
	        // is sent back, and any exception sends Failed To update.
	        int  scriptId = catDialogOptionDao.updateCatConditionalScriptName(scriptName,scriptOName,catId,catScriptId,userId);
	        request.setAttribute("responseText", scriptId);
    	}catch(Exception e){
			request.setAttribute("responseText","Failed To update ");
			logger.error("Exception Occured in updateCatConditionalScriptName Action",e);
		}
		return RESPONSE;       
    }
    
    public String saveCatConditionalScript(){		
		String scriptContent = Base64Util.decodeToString(request.getParameter("scriptContent"));
		HttpSession session = request.getSession(false);
		String scriptId =request.getParameter("scriptId");
		String docPath = ApplicationUtil.getDocumentsBasePath();
    	// The target is <documents base>/CATFX/SCRIPTS/<scriptId>/<scriptId>.js, which
    	// getCatConditionalScript reads. scriptId is a raw request parameter.
    	String saveFilePath = docPath+ApplicationUtil.AMM_FILE_SEPERATOR +"CATFX"+ApplicationUtil.AMM_FILE_SEPERATOR
    			+"SCRIPTS"+ApplicationUtil.AMM_FILE_SEPERATOR+scriptId;
    	try{
    	// The folder and then the full file path are each checked with isAllowedFilePaths. A
    	// rejected path sets Invalid File Path and returns null instead of RESPONSE.
    	if (ApplicationUtil.isAllowedFilePaths(saveFilePath)) {
	   		File catDir = new SaferFile(FilenameUtils.normalize(saveFilePath));
	   		if (!catDir.exists()) {
	   		if (!catDir.mkdirs()) {
	   				logger.debug("Failed to create directory");
	   			}
	   		}
	   		saveFilePath = saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR +  scriptId + ".js";
	   	if (ApplicationUtil.isAllowedFilePaths(saveFilePath)) {		   		
	   		ApplicationUtil.writeContentToFile(FilenameUtils.normalize(saveFilePath), scriptContent);
			request.setAttribute("responseText", "Script Saved Successfully");
	   	} else {
				request.setAttribute("responseText", "Invalid File Path");
				return null;
		}
		return RESPONSE;
    	} else {
    		request.setAttribute("responseText", "Invalid File Path");
    		return null;
    	}
		}catch(Exception e){
			request.setAttribute("responseText","Failed To Save ");
			logger.error("Exception Occured in saveAndContinueScript Action",e);
		}
    	return RESPONSE;
	}
    
    public String getCatConditionalScript() throws Exception {
    	String docPath = ApplicationUtil.getDocumentsBasePath();
    	
    	String scriptId= request.getParameter("scriptId");
    	// Reads the same SCRIPTS/<id>/<id>.js layout and streams the file to the response. A
    	// rejected path is only logged, which leaves the body empty.
    	String saveFilePath = docPath+ApplicationUtil.AMM_FILE_SEPERATOR +"CATFX"+ApplicationUtil.AMM_FILE_SEPERATOR+"SCRIPTS"+ApplicationUtil.AMM_FILE_SEPERATOR+
    			scriptId +ApplicationUtil.AMM_FILE_SEPERATOR +scriptId+".js";
    	String catscriptContent = null ;
    	
    	try{
    		 PrintWriter out = response.getWriter();
    		if (ApplicationUtil.isAllowedFilePaths(saveFilePath)) {
    			catscriptContent =   ApplicationUtil.readFileContent(FilenameUtils.normalize(saveFilePath));	
    			out.write(catscriptContent);   		 
    		}else{    			
    			logger.error("Error Occured in getCatConditionalScript Action:Invalid File Path");
    		}
    	}catch(IOException e){ 
			request.setAttribute("responseText","Failed To Get Script Content ");
			logger.error("Exception Occured in getScriptContent Action",e);
		}
    	return null;
	}
    
    public String getScriptForCatId() throws Exception {
        String catId= request.getParameter("catId");
		CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
		// Each script entry is a String array from the DAO. type is set to Scripts to tell this
		// call apart from getDialougeForCatId, which uses the same view.
		List<String[]> catScriptsList = catDialogOptionDao.getScriptNames(Integer.parseInt(catId)); 
		request.setAttribute("catScriptsList", catScriptsList);
		request.setAttribute("type","Scripts");
		return DIALOUGEGRID;
	}
    
    public String deleteCatWorkFlowScript() throws Exception  {
        String loginCheck = checkSessionAndUser();
        if (loginCheck != null) {
        	return loginCheck;
        }
        String scriptId = request.getParameter("scriptId"); 
        String catId = request.getParameter("catId");
        CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
        // The CAT component link of type S is removed only after the script delete succeeds.
        // responseText reports only the result of the script delete.
        boolean isCatWorkFlowScriptDeleted = catDialogOptionDao.deleteCatWorkFlowScript(Integer.parseInt(scriptId));
        if(isCatWorkFlowScriptDeleted){
        	catDialogOptionDao.deleteCatfxComponentOnComponetId(Integer.parseInt(catId),Integer.parseInt(scriptId),"S");
        }
        request.setAttribute("responseText", isCatWorkFlowScriptDeleted);
        return RESPONSE;
	}

    public String getDialogNames() throws Exception {
        checkSessionAndUser();
        String catId = request.getParameter("catId"); 
		final JSONArray jsArary = new JSONArray();
		CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
		// Each entry has the name at index 0, the id at index 1 and the profile id at index 2;
		// these fill dialogName, dialogId and dprofileId.
		List<String[]> catDialogList = catDialogOptionDao.getDialogNames(Integer.parseInt(catId)); 
       	 // Sorted by name with String.compareTo, so the order is case-sensitive and uppercase
       	 // names come before lowercase names.
       	 Collections.sort(catDialogList, new Comparator<String[]>() {

            @Override
            public int compare(String[] o1, String[] o2) {
                return o1[0].compareTo(o2[0]);
            }
        });
		for (String[] catDialog : catDialogList) {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("dialogName", catDialog[0]);
			jsonobj.put("dialogId",catDialog[1]);	
			jsonobj.put("dprofileId", catDialog[2]);
			jsArary.put(jsonobj);
		}
		// The body is the ESAPI JavaScript-encoded form of the JSON array text, not raw JSON. null
		// is returned because the body has already been written.
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsArary.toString()));
    
    	return null;  
    }
    public String getScriptNames() throws Exception {
        checkSessionAndUser();
        String catId = request.getParameter("catId"); 
		final JSONArray jsArary = new JSONArray();
		CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
		List<String[]> catScriptList = catDialogOptionDao.getScriptNames(Integer.parseInt(catId)); 
		// Uses the same name sort and encoding as getDialogNames, with the name at index 0 and the
		// id at index 1.
		Collections.sort(catScriptList, new Comparator<String[]>() {
            @Override
            public int compare(String[] o1, String[] o2) {
                return o1[0].compareTo(o2[0]);
            }
		});

		for (String[] catScripts : catScriptList) {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("scriptName", catScripts[0]);
			jsonobj.put("scriptId",catScripts[1]);			
			jsArary.put(jsonobj);
		}
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsArary.toString()));
		return null;
    }
    
    public String addNewDailogWorkflow() throws Exception {
        String loginCheck = checkSessionAndUser();
        if (loginCheck != null) {
        	return loginCheck;
        }
        HttpSession session = request.getSession(false);
        String userID  = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String CatId = request.getParameter("catId");
        // A missing catId becomes -1, and that value is then used for both the lookup and the
        // insert.
        if(CatId==null){
        	CatId = "-1";
        }
        String WorkFlowName = "NewWorkFlow";        
        CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
      	// A non-zero id from isWorkFlowAvalilable is sent back as it is. Only when the id is 0 is
      	// a workflow named NewWorkFlow created.
      	int workflowId =  catDialogOptionDao.isWorkFlowAvalilable( Integer.parseInt(CatId));
        if(workflowId==0){
        	workflowId = catDialogOptionDao.addNewDialogWorkflow(Integer.parseInt(CatId),WorkFlowName,userID);        	
        	// The component link of type W is added before workflowId is checked, so it is also
        	// attempted when workflowId is not positive.
        	catDialogOptionDao.addNewCATFXCATComponent(Integer.parseInt(CatId),workflowId,"W"); 
        	
        	if(workflowId>0){
        		request.setAttribute("responseText", workflowId);
        	}
        	else{
        		request.setAttribute("responseText", "Workflow creation failed");
        	}
        }
        else{
        	request.setAttribute("responseText", workflowId);
        }  
        
        return RESPONSE;
		
    }
    
    public String getFormatedWrkflwForOldVersionCAT() throws Exception {
        checkSessionAndUser();
    	CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
    	String catId= request.getParameter("catId");
    	String DefaultDialogJson = "";        
		// Always sends the one-link default JSON built the same way as in getFormattedWorkflow,
		// without reading the stored preference.
		String[] CatInfo	=	catDialogOptionDao.getCatDeafultDialogDetails(Integer.parseInt(catId));
		DefaultDialogJson = "{\"LINK\":[{\"ID\":\""+CatInfo[0]+"\",\"DIALOGID\":\""+CatInfo[1]+"\",\"NEXT_DIALOG\":\"\",\"CATAGORY\":\"Dialog\" ,"+
				"\"PREVIOUS_DIALOG\":\"\",\"DIALOG_NAME\":\""+CatInfo[2]+"\",\"DIALOG_CONTENT\":\"\"}]}";
		request.setAttribute("responseText", DefaultDialogJson);
		return RESPONSE;
	}
    
    public String getCatWorkflowIDbyCatID() throws Exception{
    	 checkSessionAndUser();
    	 CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
    	 String catId= request.getParameter("catId");
    	 int workflowID = catDialogOptionDao.getCatWorkflowIDbyCatID(Integer.parseInt(catId));
    	 // An id of 0 leaves responseText unset instead of sending 0.
    	 if(workflowID!=0){
    		 request.setAttribute("responseText", workflowID);
    	 }
    	 return RESPONSE	;
    }
    
    /**
	 * loading the CAT FORM Dialog Tabs based on the current dialog id.
	 * @return string
	 */
	public String loadDialogsOnDailodId() {
		CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
		int catId = model.getCatId();
		String currentDailogId = request.getParameter("currentDailogId");
		// The profile used is the default profile of the requested dialog. currentDailogId goes
		// through ApplicationUtil.parseInt, and the returned profile id must parse with
		// Integer.parseInt.
		String currentProfileId =	catDialogOptionDao.getDeafultProfileByDialogId(ApplicationUtil.parseInt(currentDailogId));
		int pid = Integer.parseInt(currentProfileId);		
		// From here the method works like loadDialogTabs: it sends the Jackson JSON of the tabs,
		// or null if serialization fails.
		List<CFXDialog> catDialog = catDialogOptionDao.getCatDialogTabsForCatId(catId,pid);		
		ObjectMapper json = new ObjectMapper();
		String re=null;
		try {
			re = json.writeValueAsString(catDialog);
		} catch (IOException ex) {			
			LogManager.getLogger(CATDialogAction.class.getName()).error(ex);
		}			
		request.setAttribute("responseText", re);
		return RESPONSE;

	}
	
	
	
}
