/*
 * Handles a request that saves the associated business terms for one business term.
 * checkSessionAndUser gates the work: it returns null when the session holds userDetails, and
 * otherwise returns the login result. saveOrUpdateAssociatedBusinessTerms then turns a JSON array
 * of checked terms into AssociatedBusinessTerms entries, each stamped with the requested term id,
 * and hands the list to the helper.
 */
package com.ads.businessglossary.action;

import com.ads.businessglossary.helper.AssociatedBusinessTermsHelper;
import com.ads.businessglossary.vo.AssociatedBusinessTerms;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssociatedBusinessTermsAction extends ErwinAction<Object> {

	private static final String BUSINESSGLOSSARYTREE = "businessglossarytree";

	@Override
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		UserDetails userDetails;
		try {
			if (null == session) {
				request.setAttribute("passwordwrong",
						LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			} else {
				userDetails = (UserDetails) session.getAttribute("userDetails");
			}
			if (userDetails != null) {
				return null;
			} else {
				request.setAttribute("passwordwrong",
						LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			}
		} catch (Exception e) {
			return "login";
		}
	}

	/**
	 * Returns the session check's result when it fails, and null after a save.
	 */
	public String saveOrUpdateAssociatedBusinessTerms() throws Exception {

		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}

		List<AssociatedBusinessTerms> assBussTermsList = new ArrayList<AssociatedBusinessTerms>();
		// Each array element must be a JSON object with BTNAME, BTID and CATID; the org.json
		// getters throw JSONException when a key is missing or cannot be converted.
		String checkedList = request.getParameter("CHECKEDASSBUSTERMIDS") == null ? ""
				: request.getParameter("CHECKEDASSBUSTERMIDS");
		JSONArray checkedListJson = new JSONArray(checkedList);
		// An absent businessTermId becomes -1 and is still stamped on every entry and passed to
		// the helper. A non-numeric value throws NumberFormatException out of the method.
		int businessTermId = request.getParameter("businessTermId") == null ? -1
				: Integer.parseInt(request.getParameter("businessTermId"));
		for (int i = 0; i < checkedListJson.length(); i++) {
			JSONObject jsonObject = (JSONObject) checkedListJson.get(i);
			AssociatedBusinessTerms associatedBusinessTerms = new AssociatedBusinessTerms();
			associatedBusinessTerms.setBusinessTermId(businessTermId);
			associatedBusinessTerms.setBusinessTermName(jsonObject.getString("BTNAME"));
			associatedBusinessTerms.setAssociatedBusinessTermId(jsonObject.getInt("BTID"));
			associatedBusinessTerms.setCategoryId(jsonObject.getInt("CATID"));
			assBussTermsList.add(associatedBusinessTerms);
		}

		AssociatedBusinessTermsHelper associatedBusinessTermsHelper = new AssociatedBusinessTermsHelper();
		// The term id is passed on its own as well as inside each entry, so the helper gets it
		// even when the array is empty.
		associatedBusinessTermsHelper.saveOrUpdateAssociatedBusinessTerms(businessTermId, assBussTermsList);

		return null;

	}

}
