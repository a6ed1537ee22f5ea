/*
 * Serves the module tree page and saves visibility changes made on it, passing both through
 * BUPModuleHelper to BUPModuleDAO.
 */
package com.quarazo.bup.module.action;

import com.quarazo.action.ErwinAction;
import com.quarazo.bup.module.helper.BUPModuleHelper;
import com.quarazo.bup.module.model.BUPModule;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class BUPModuleAction extends ErwinAction<Object> {
	
	private static final String MODULES_TREE = "bupmodulestree";
	
	public String getAllModules() throws Exception {
		
		List<BUPModule> modules = new BUPModuleHelper().getAllModules();
		
		request.setAttribute("modules", modules);
		// Jackson writes through the getters, so sub modules appear nested under their parents in
		// the JSON.
		request.setAttribute("modulesJSON", new ObjectMapper().writeValueAsString(modules));
		
		return MODULES_TREE;
	}
	
	public String updateModuleVisibility() throws Exception {
		
		String moduleVisisbilityReq = request.getParameter("moduleVisisbilityReq");
		ObjectMapper mapper = new ObjectMapper();
		// Expects JSON such as {"3":true,"7":false}, whose keys become Integer module ids;
		// malformed input throws from this method.
		Map<Integer, Boolean> visibilities = mapper.readValue(moduleVisisbilityReq, new TypeReference<Map<Integer, Boolean>>(){});
		
		new BUPModuleHelper().updateModuleVisibility(visibilities);
		
		return null;
	}
}
