/*
 * Passes each sub-status request straight to a new SubStatusDao, creating one instance per call,
 * so the helper keeps no state between calls. Results and DaoExceptions reach the action
 * unchanged.
 */
package com.brivonix.util;

import com.ads.forms.SubStatusForm;
import com.brivonix.exceptions.DaoException;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SubStatusHelper {
	private static final Logger logger = LogManager.getLogger(SubStatusHelper.class);

	public SubStatusHelper() {
		
	}

	public RequestStatus addSubStatusDetails(SubStatusForm subStatusForm,String userName) throws DaoException {
		return (new SubStatusDao()).addSubStatusDetails(subStatusForm,userName);
	}

	/**
	 * The raw List holds one SubStatusForm per stored row.
	 */
	public List getSubStatusList() throws DaoException {
		return (new SubStatusDao()).getSubStatusList();
	}

	public SubStatusForm getSubStatusDetailsById(String subStatusId)
			throws DaoException {
		return (new SubStatusDao())
				.getSubStatusDetailsById(subStatusId);
	}

	public RequestStatus updateSubStatusDetails(SubStatusForm subStatusForm,String userName)
			throws DaoException {
		return (new SubStatusDao()).updateSubStatusDetails(subStatusForm,userName);
	}

	
	/**
	 * Unlike the other writes, SQL failures here come back inside the RequestStatus rather than as
	 * a DaoException.
	 */
	public RequestStatus deleteSubState(String subStatusId)
			throws DaoException {
		return (new SubStatusDao()).deleteSubState(subStatusId);
	}

	public String getSubStatusNames() throws DaoException {
		return (new SubStatusDao()).getSubStatusNames();
	}

	public String getSubStatusNamesAndIds() throws DaoException {
		return (new SubStatusDao()).getSubStatusNamesAndIds();
	}
}
