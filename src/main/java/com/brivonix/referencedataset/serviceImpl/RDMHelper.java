/*
 * Wraps RDMHistoryDAO calls that save and read audit history, creating a new RDMHistoryDAOImpl for
 * every call. The save methods log a DaoException and rethrow it as IllegalStateException, while
 * the read method logs it at debug level and returns an empty list.
 */
package com.brivonix.referencedataset.serviceImpl;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dao.RDMHistoryDAO;
import com.brivonix.referencedataset.daoImpl.RDMHistoryDAOImpl;
import com.brivonix.referencedataset.dto.RDMHistory;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RDMHelper {
	
	private static Logger log = LogManager.getLogger(RDMHelper.class);

	/**
	 * A DaoException is logged and rethrown as an unchecked exception, so the caller can tell
	 * that the history was not saved.
	 */
	public void trackRdmHistory(RDMHistory rdmHistory) {
		RDMHistoryDAO historyDAO = new RDMHistoryDAOImpl();
		try {
			historyDAO.trackRdmHistory(rdmHistory);
		} catch (DaoException daoException) {
			log.error("Exception Occured", daoException);
			throw new IllegalStateException("Failed to save RDM history", daoException);
		}
	}

	/**
	 * Handles errors the same way as the single-record form, passing the whole list to the DAO in
	 * one call.
	 */
	public void trackRdmHistory(List<RDMHistory> rdmHistoryList) {
		RDMHistoryDAO historyDAO = new RDMHistoryDAOImpl();
		try {
			historyDAO.trackRdmHistory(rdmHistoryList);
		} catch (DaoException daoException) {
			log.error("Exception Occured", daoException);
			throw new IllegalStateException("Failed to save RDM history list", daoException);
		}
	}

	public List<RDMHistory> getAuditHistory() {
		RDMHistoryDAO rdmHistoryDAO = new RDMHistoryDAOImpl();
		try{
			return rdmHistoryDAO.retrieveAuditHistory();
		}catch(DaoException daoException){
			log.debug("Exception Occured" , daoException);
			return new ArrayList<RDMHistory>();
		}
	}
}
