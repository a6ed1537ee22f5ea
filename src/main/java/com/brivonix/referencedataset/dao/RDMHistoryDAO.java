/*
 * Records history entries, either one at a time or as a list through the overloaded
 * trackRdmHistory, and reads them back with retrieveAuditHistory; every method may throw
 * DaoException.
 */
package com.brivonix.referencedataset.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.RDMHistory;

import java.util.List;

public interface RDMHistoryDAO {
	
	void trackRdmHistory(RDMHistory rdmHistory) throws DaoException;

	void trackRdmHistory(List<RDMHistory> rdmHistories) throws DaoException;
	
	List<RDMHistory> retrieveAuditHistory() throws DaoException;
}
