/*
 * Fetches all systems through a new CSMSystemEnvDAO on each call. On DaoException only the message
 * is logged and null is returned, so callers must check for null rather than expect an empty list.
 */
package com.brivonix.codesetmanager.util;

import com.brivonix.codesetmanager.dao.CSMSystemEnvDAO;
import com.brivonix.exceptions.DaoException;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CSMSystemEnvHelper {
    
    private static final Logger logger = LogManager.getLogger(CSMSystemEnvHelper.class);
    
    public CSMSystemEnvHelper() {
    }
    
    public List getAllSystems() {
        
        CSMSystemEnvDAO envDAO = new CSMSystemEnvDAO();

        try {
            return envDAO.getAllSystems();
        } 
        catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return null;
    }

}
