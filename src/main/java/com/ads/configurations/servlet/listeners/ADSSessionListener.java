package com.ads.configurations.servlet.listeners;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
* The ADSSessionListener class counts the active sessions in the application.
*/

public class ADSSessionListener implements HttpSessionListener {

	/**
	 * static Variable for maintaining the active sessions in the application
	 */
	private static int activeSessions = 0;
	private static final Logger LOGGER = LogManager.getLogger(ADSSessionListener.class);
	
	/**
	 * sessionCreated is called when a session is created
	 * @param httpSessionEvent event of the created session
	 */
	public void sessionCreated(HttpSessionEvent httpSessionEvent) {
		// Counts every session created; getActiveSessionsCount reports this value.
		activeSessions++;
	}

	/**
	 * sessionDestroyed is called when a session is destroyed; records the logout in the history
	 * @param httpSessionEvent event of the destroyed session
	 */

    public void sessionDestroyed(HttpSessionEvent httpSessionEvent) {
    	HttpSession httpSession = httpSessionEvent.getSession();
		if(httpSession != null){
    		try{
    			UserDetails userDetails=(UserDetails)httpSession.getAttribute("userDetails");
    			if(userDetails != null){
    				String userId = userDetails.getUserId();
    				String sessionConfigJson = (String) httpSession.getAttribute("BROWSER_CONFIG");
    				if(sessionConfigJson != null){
    					httpSession.removeAttribute("BROWSER_CONFIG");
    					// The browser config JSON is removed from the session before the Logout
    					// history event is written with it. No entry is made when the user details
    					// or the config are absent.
    					HistoryDAO.historyEvent(ApplicationUtil.historyType.get("Logout").intValue(), sessionConfigJson, UserHelper.getId(userId), Integer.parseInt(AMMObjectTypes.ADS_USER_ID), userId);
    				}
    				httpSession.removeAttribute("userDetails");
    				httpSession.setAttribute("userDetails", null);
    			}
    		}catch(Exception e){
    			// Failures while recording the logout are logged at debug level only, so the count
    			// below is still decremented.
    			LOGGER.debug("Exception Occured ",e);
    		}
		}
    	// The count never drops below zero, even if more destroy events than create events arrive.
    	if(activeSessions > 0) {
    		activeSessions--;
    	}
    }
	
	/**
	 * @return the present number of active sessions in the application
	 */
	
	 public static int getActiveSessionsCount(){
		return activeSessions;
	}
}
