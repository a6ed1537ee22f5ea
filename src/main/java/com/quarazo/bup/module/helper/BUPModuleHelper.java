/*
 * Thin pass-through that creates a fresh BUPModuleDAO for each call and returns its result
 * unchanged, keeping JDBC out of the action layer.
 */
package com.quarazo.bup.module.helper;

import com.quarazo.bup.module.dao.BUPModuleDAO;
import com.quarazo.bup.module.model.BUPModule;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;

public class BUPModuleHelper {
	
	public List<BUPModule> getAllModules() {
		return new BUPModuleDAO().getAllModules();
	}
	
	public RequestStatus updateModuleVisibility(Map<Integer, Boolean> visibilities) {
		return new BUPModuleDAO().updateModuleVisibility(visibilities);
	}
}
