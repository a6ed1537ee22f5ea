/*
 * Handles folder requests: the action methods first run the session check, then build a
 * FolderHelper for the session's UserDetails. Depending on the method, the result is either a
 * status string put in a request attribute for the response page, JSON written straight to the
 * response, or request attributes for the folder form. The later getSession(false) calls rely on
 * that check having confirmed that a session exists.
 */
package com.ads.workflowmanager.action;

import com.ads.workflowmanager.form.FolderForm;
import com.ads.workflowmanager.helper.FolderHelper;
import com.ads.workflowmanager.vo.Folder;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

public class FolderAction extends ErwinAction<FolderForm> {

	public static final String FORM_MODE = "formMode";
	public static final String NEW = "new";
	public static final String VIEW = "view";
	public static final String EDIT = "edit";
	public static final String FOLDERFORM = "folderForm";
	public static final String RESPONSE_TEXT = "responseText";
	public static final String RESPONSEPAGE = "responsepage";
	
	@Override
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		try {
			if (session == null) {
				request.setAttribute("passwordwrong",
						LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			} else {
				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
				if (userDetails != null)
					return null;
				else {
					request.setAttribute("passwordwrong",LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
					return "login";
				}
			}
		} catch (Exception e) {
			return "login";
		}
	}
	
	public String addFolder() throws Exception{
				
		// A non-null result is the view to show instead, so the method stops before reading the
		// session.
		String actionPage = checkSessionAndUser();
		if (actionPage != null) 
			return actionPage;
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		Folder folder = new Folder();
		// BeanUtils.copyProperties takes the destination first, so matching properties flow from
		// the bound form model into the new Folder.
		BeanUtils.copyProperties(folder, model);
		
		FolderHelper folderHelper = new FolderHelper(userDetails);
		RequestStatus reqStatus = folderHelper.insertNewFolder(folder);
		// The reply has three backtick-separated fields: success flag, status message, then the
		// helper's user object, so a failed insert starts with false`.
		request.setAttribute(RESPONSE_TEXT,reqStatus.isRequestSuccess() + "`" + reqStatus.getStatusMessage() + "`" + reqStatus.getUserObject());
		
		return RESPONSEPAGE;
	}
	
	public String editFolder() throws Exception{
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null) 
			return actionPage;
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
				
		Folder folder = new Folder();
		BeanUtils.copyProperties(folder, model);
	
		FolderHelper folderHelper = new FolderHelper(userDetails);
		RequestStatus reqStatus = folderHelper.editFolder(folder);
		// Unlike add and delete, this reply is only the status message, with no success flag.
		request.setAttribute(RESPONSE_TEXT,reqStatus.getStatusMessage());
		
		return RESPONSEPAGE;
	}

	public String updateFolder() throws Exception{
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null) 
			return actionPage;
		else
			return "login";
	}
	
	public String deleteFolder() throws Exception{
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null) 
			return actionPage;
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		FolderHelper folderHelper = new FolderHelper(userDetails);
		String folderId=request.getParameter("folderId");
		String operationType=request.getParameter("operationType");
		
		// folderId must be numeric; a missing or non-numeric value makes Integer.parseInt throw
		// NumberFormatException out of the method.
		RequestStatus reqStatus = folderHelper.deleteFolder(Integer.parseInt(folderId),operationType);
		// Two backtick-separated fields: success flag, then message.
		request.setAttribute(RESPONSE_TEXT,reqStatus.isRequestSuccess() + "`"+reqStatus.getStatusMessage());
		
		return RESPONSEPAGE;
	}
	
	public String getFoldersCombo() throws Exception {
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null) 
			return actionPage;
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		JSONObject resultJson = new JSONObject();
		
		FolderHelper folderHelper = new FolderHelper(userDetails);
		List<FolderForm> foldersList = folderHelper.getAllFolders();
		
		JSONArray jsonArray = new JSONArray();
		
		// A leading option with value -1 and text All always comes first, so a null or empty
		// folder list still yields one option.
		JSONObject allValueJson = new JSONObject();
		allValueJson.put("value", -1);
		allValueJson.put("text", "All");
		jsonArray.put(allValueJson);
		if (foldersList != null && !foldersList.isEmpty()) {
			for (int j = 0; j < foldersList.size(); j++) {
				JSONObject foldersComboJson = new JSONObject();
				foldersComboJson.put("value", foldersList.get(j).getId());
				foldersComboJson.put("text", foldersList.get(j).getName());
				jsonArray.put(foldersComboJson);
			}
		}
		resultJson.put("options", jsonArray);
		request.setAttribute("resultJson", resultJson);
		// The JSON is JavaScript-encoded by ESAPI and written directly to the response, so the
		// method returns null rather than a view name.
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultJson.toString()));
		
		return null;
	}
	
	public String loadFolderForm()throws Exception{
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null) 
			return actionPage;
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		// formMode is required: if it is absent, equalsIgnoreCase below throws
		// NullPointerException; values other than new or edit set no formMode attribute.
		String formMode=request.getParameter(FORM_MODE);
		
		FolderHelper folderHelper = new FolderHelper(userDetails);
		List<FolderForm> foldersList = folderHelper.getAllFolders();
		
		ArrayList<String> allFoldersNames=new ArrayList<>();
		
		if(foldersList!=null && !foldersList.isEmpty())
			foldersList.stream().forEach(folder -> allFoldersNames.add(folder.getName()));
		
		if(formMode.equalsIgnoreCase(NEW))
			request.setAttribute(FORM_MODE, NEW);
		else if(formMode.equalsIgnoreCase(EDIT)){
			
			String folderId=request.getParameter("folderId");
			FolderForm workflowFolder=folderHelper.getFolder(folderId);
			// Drops the edited folder's own name from the name list; ArrayList.remove removes only
			// the first equal entry, so another folder with the same name stays.
			allFoldersNames.remove(workflowFolder.getName());
			
			request.setAttribute("workflowFolder", workflowFolder);
			request.setAttribute(FORM_MODE, EDIT);
		}
		
		request.setAttribute("allFoldersNames",allFoldersNames);
		
		return FOLDERFORM;
	}
}
