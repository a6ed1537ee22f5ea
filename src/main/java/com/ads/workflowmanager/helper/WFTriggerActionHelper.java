/*
 * Passes trigger-action adds and updates straight to a WFTriggerActionDao, built fresh for each
 * call with the helper's current user details.
 */
package com.ads.workflowmanager.helper;

import com.ads.workflowmanager.dao.WFTriggerActionDao;
import com.ads.workflowmanager.vo.TriggersActions;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WFTriggerActionHelper {
	private static final Logger LOGGER = LogManager.getLogger(WFTriggerActionHelper.class);
	/**
	 * Stays null after the no-argument constructor until setUserDetails is called, and each DAO
	 * created later receives whatever value it holds at that moment.
	 */
	private UserDetails userDetails = null;
	
	public WFTriggerActionHelper() {
		super();
	}
	
	public WFTriggerActionHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
	
	public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails)	{
        this.userDetails = userDetails;
    }    
	
	/**
	 * The connection and useConnection flag are passed through unchanged, so whether the caller's
	 * connection is used is decided inside the DAO.
	 */
	public RequestStatus addTriggerAction(Connection con, boolean useConnection, TriggersActions triggersActions) {
		WFTriggerActionDao actionDao = new WFTriggerActionDao(userDetails);
		return actionDao.addTriggerAction(con, useConnection, triggersActions);
		
	}
	
	public RequestStatus updateTriggerAction(Connection con, boolean useConnection, TriggersActions triggersActions) {
		WFTriggerActionDao actionDao = new WFTriggerActionDao(userDetails);
		return actionDao.updateTriggerAction(con, useConnection, triggersActions);
		
	}
	

}
