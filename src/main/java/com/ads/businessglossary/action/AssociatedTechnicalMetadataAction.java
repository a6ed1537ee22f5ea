/*
 * Serves two requests that link a business term to technical metadata columns. Each request method
 * first calls checkSessionAndUser and returns its "login" result unchanged when the caller is not
 * logged in. Otherwise the save request turns a JSON array of checked columns into value objects
 * and hands them to the helper in one call, while the lookup request writes the helper's map back
 * as a JSON object.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.helper.AssociatedTechnicalMetadataHelper;
import com.ads.businessglossary.vo.AssociatedTechnicalMetadata;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssociatedTechnicalMetadataAction extends ErwinAction<Object> {

	@Override
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		try {
		if (session == null) {
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty("English_en_US",
							"com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		if (userDetails == null) {
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty("English_en_US",
							"com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		} else
			return null;
		}catch (Exception e) {
			return "login";
		}
	}

	public String saveOrUpdateAssociatedTechnicalMetadata() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;
		List<AssociatedTechnicalMetadata > assTechList = new ArrayList<AssociatedTechnicalMetadata >();
		// Expects a JSON array of objects, each with STCM_JSON and columnName string fields, for
		// example [{"STCM_JSON":"{...}","columnName":"CUST_ID"}].
		String checkedStmStcmIds = (request.getParameter("CHECKEDASSTECHMETADATAIDS") == null) ? ""
				: request.getParameter("CHECKEDASSTECHMETADATAIDS");
		org.json.JSONArray stmStcmIdarray = new org.json.JSONArray(
				checkedStmStcmIds);
		// An absent businessTermId becomes -1, while a non-numeric value makes parseInt throw out
		// of the method.
		int businessTermId = (request.getParameter("businessTermId") == null) ? -1
				: Integer.parseInt(request.getParameter("businessTermId"));
		
		for (int i = 0; i < stmStcmIdarray.length(); i++) {
			JSONObject jsonObject = (JSONObject) stmStcmIdarray.get(i);
			AssociatedTechnicalMetadata associatedTechnicalMetadata = new AssociatedTechnicalMetadata();
			associatedTechnicalMetadata.setBusinessTermId(businessTermId);
			associatedTechnicalMetadata.setObjectJson(jsonObject.getString("STCM_JSON"));
			// Every entry is stored with the column object type, whatever the JSON describes.
			associatedTechnicalMetadata.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
			associatedTechnicalMetadata.setObjectName(jsonObject.getString("columnName"));
			assTechList.add(associatedTechnicalMetadata);
		}
		
		AssociatedTechnicalMetadataHelper associatedTechnicalMetadataHelper = new AssociatedTechnicalMetadataHelper();
		// The whole list for the term goes to the helper at once, and null is returned because no
		// page is rendered.
		associatedTechnicalMetadataHelper.saveOrUpdateAssociatedTechnicalMetadata(businessTermId, assTechList);
		return null;
	}

	
	public String getAssocTechMDObjIdsByBTId() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;
		
		int businessTermId = (request.getParameter("businessTermId") == null) ? -1
				: Integer.parseInt(request.getParameter("businessTermId"));
		
		AssociatedTechnicalMetadataHelper associatedTechnicalMetadataHelper = new AssociatedTechnicalMetadataHelper();
		Map<String, List> map = associatedTechnicalMetadataHelper.getAssociatedTechnicalMetadataObjectIdsByBusTermId(businessTermId);
		org.json.JSONObject list = new org.json.JSONObject();
		
		// Copies each key with its list into the JSON object, so the client receives one property
		// per map key.
		for (Map.Entry<String, List> entryList : map.entrySet()) {
			list.put(entryList.getKey(), entryList.getValue());
		}
		
		response.getWriter().write(list.toString());
		return null;
	}

}
