/*
 * Returns, as JSON, the relationships defined for one object type, after confirming that a
 * logged-in user is present in the HTTP session. getObjectTypeSelections asks
 * BusinessGlossaryHelper for RelationshipVo entities and copies six fields of each into a
 * RelationshipDto, in the helper's order, before Gson writes the list.
 */
package com.ads.businessglossary.action;

import com.ads.businessglossary.helper.BusinessGlossaryHelper;
import com.ads.businessglossary.vo.RelationshipDto;
import com.ads.businessglossary.vo.RelationshipVo;
import com.quarazo.action.ErwinAction;
import com.google.gson.Gson;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;

import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

public class GetAssociatedObjectSelectionsAction extends ErwinAction<Object> {

	private static final String GETASSOCIATEDOBJECTSELECTIONSFORM = "getAssociatedObjectSelectionsForm";
	

	/**
	 * This method will check user session and the user
	 */
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		if (session == null) {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		} else {
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			if (userDetails != null) {
				return null;
			} else {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			}
		}
	}
	
	public String getObjectTypeSelections() throws Exception {

		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessGlossaryHelper businessGlossaryHelper = new BusinessGlossaryHelper(userDetails);
		// A missing or empty objectTypeId becomes "-1" and is parsed as a long; a non-numeric
		// value throws NumberFormatException.
		String rawObjectTypeId = (request.getParameter("objectTypeId") != null && !"".equals(request.getParameter("objectTypeId"))) ? request.getParameter("objectTypeId") : "-1";
		List<RelationshipVo> entities = businessGlossaryHelper.getRelationships(Long.parseLong(rawObjectTypeId));
		// Each entity maps to exactly one DTO with id, source title and type id, target title and
		// type id, and display order, so the output has the same length and order as the helper's
		// list.
		List<RelationshipDto> relationships = entities.stream()
		.map(entity -> new RelationshipDto(
				entity.getId(),
				entity.getSourceObjectTitle(),
				entity.getSourceObjectTypeId(),
				entity.getTargetObjectTitle(),
				entity.getTargetObjectTypeId(),
				entity.getDisplayOrder()
                ))
                .collect(Collectors.toList());
        Gson gson = new Gson();
		response.setContentType("application/json");
		response.getWriter().write(gson.toJson(relationships));
		return null;
	}
}
