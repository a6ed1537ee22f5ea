/*
 * Pass-through layer over ColumnClassDao: each call builds a new DAO, returns its result unchanged
 * and lets DaoException propagate to the caller.
 */
package com.brivonix.util;

import com.ads.forms.ColumnClassForm;
import com.brivonix.exceptions.DaoException;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ColumnClassHelper {
	private static final Logger logger = LogManager.getLogger(ColumnClassHelper.class);
	
	/**
	 * Holds no instance state, so a new DAO per call costs only an object allocation; connections
	 * are handled inside the DAO.
	 */
	public List getColumnClassList() throws DaoException {
		ColumnClassDao columnDao = new ColumnClassDao();
		return columnDao.getColumnClassList();
	}
	
	public RequestStatus addColumnDetails(ColumnClassForm columnClassForm,String userName) throws DaoException {
		ColumnClassDao columnDao = new ColumnClassDao();
		return columnDao.addColumnDetails(columnClassForm,userName);
	}
	
	public RequestStatus updateColumnClassDetails(ColumnClassForm columnClassForm,String userName) throws DaoException {
		ColumnClassDao columnDao = new ColumnClassDao();
		return columnDao.updateColumnClassDetails(columnClassForm,userName);
	}

	public RequestStatus deleteColumnClassDetails(String columnClassId) throws DaoException {
		ColumnClassDao columnDao = new ColumnClassDao();
		return columnDao.deleteColumnClassDetails(columnClassId);
	}
}
