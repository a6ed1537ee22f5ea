/*
 * Runs a global search across projects, releases and release objects, then serves each result list
 * separately. doGlobalSearch must run first, because it keeps the three lists in the HTTP session.
 * Each getter only reads its list back from the session, so a getter called before any search in
 * that session gets null.
 */
package com.cs.cmm.projects.action;

import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.Project;
import com.cs.cmm.common.vo.Release;
import com.cs.cmm.util.RMGlobalSearchHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.brivonix.util.ApplicationUtil;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.json.JSONObject;

public class RMGlobalSearchAction extends ErwinAction<Object> {
	private final String SEARCHRESULT        		= "searchresult";

	public String doGlobalSearch() throws Exception {
		// The search text is Base64-decoded first, then passed through replaceHTMLEscapeCharacters
		// before any search uses it.
		String searchString =ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("searchString")));
		String filterOptions =request.getParameter("filterOptions");
		HttpSession session = request.getSession();
		request.setAttribute("searchString", searchString);
		request.setAttribute("filterOptions", filterOptions);
		RMGlobalSearchHelper globalSearchHelper = new RMGlobalSearchHelper();
		// filterOptions must be a JSON object with a searchoption string; otherwise JSONException
		// is thrown before any search runs.
		JSONObject obj = new JSONObject(filterOptions);
		String searchOption = obj.getString("searchoption");
		List<Project> rmprojectSearchResult =globalSearchHelper.getProjectSearchResults(searchString,searchOption);	
		List<Release> rmreleaseSearchResult =globalSearchHelper.getReleaseSearchResults(searchString,searchOption);
		List<MigrationObject> rmreleaseObjectSearchResult =globalSearchHelper.getReleseObjectSearchResults(searchString,searchOption);
		// responseText is true only when all three searches found nothing, so true means there are
		// no results.
		if(rmprojectSearchResult.isEmpty() && rmreleaseSearchResult.isEmpty() && rmreleaseObjectSearchResult.isEmpty() ) {
			request.setAttribute("responseText", true);
		}else {
			request.setAttribute("responseText", false);
		}
		// The lists are stored even when empty, replacing any left by an earlier search in the
		// same session.
		session.setAttribute("rmprojectSearchList", rmprojectSearchResult);
		session.setAttribute("rmreleaseSearchList", rmreleaseSearchResult);
		session.setAttribute("rmreleaseObjectSearchList", rmreleaseObjectSearchResult);
		return "responsepage";
	}
	
	public String getProjectSearchResults() throws Exception {
		List<Project> rmprojectSearchList = (List<Project>)request.getSession().getAttribute("rmprojectSearchList");
		request.setAttribute("resulttype", "rmprojectsearch");
		request.setAttribute("rmprojectSearchList",rmprojectSearchList);
		return SEARCHRESULT;
	}
	
	public String getReleaseSearchResults() throws Exception {
		List<Release> rmreleaseSearchList = (List<Release>)request.getSession().getAttribute("rmreleaseSearchList");
		request.setAttribute("resulttype","rmreleasesearch");
		request.setAttribute("rmreleaseSearchList",rmreleaseSearchList);
		return SEARCHRESULT;
	}
	
	public String getReleaseObjectSearchResults() throws Exception {
		List<MigrationObject> rmreleaseObjectSearchList = (List<MigrationObject>) request.getSession().getAttribute("rmreleaseObjectSearchList");
		request.setAttribute("resulttype","rmreleaseobjectsearch");
		request.setAttribute("rmreleaseObjectSearchList",rmreleaseObjectSearchList);
		return SEARCHRESULT;
	}
	
}
