package com.brivonix.util;

import com.ads.forms.StatusForm;
import com.brivonix.exceptions.DaoException;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Pass-through to a new StatusDao on every call and holds no state, so results and exceptions are
 * exactly the DAO's.
 */
public class StatusHelper {
	
	private static final Logger logger = LogManager.getLogger(StatusHelper.class);

	/**
	 * Add State Details
	 * @param statusForm
	 * @param userName
	 * @return RequestStatus
	 * @throws DaoException
	 */
		public RequestStatus addStatusDetails(StatusForm statusForm,String userName)throws DaoException{
			return new StatusDao().addStatusDetails(statusForm, userName);
		}
		/**
		 * Get State List
		 * @return List
		 * @throws DaoException
		 */
		public List getStatusList()throws DaoException{
			return new StatusDao().getStatusList();
		}
		 /**
		 * Get State Details using StateID
		 * @param statusId
		 * @return StatusForm
		 * @throws DaoException
		 */
		public StatusForm getStatusDetailsById(String statusId)throws DaoException{
			return new StatusDao().getStatusDetailsById(statusId);
		}
		/**
	     * Update the Existing State Details
	     * @param statusform
	     * @param userName
	     * @return RequestStatus
	     * @throws DaoException
	     */
		public RequestStatus updateStatusDetails(StatusForm statusform,String userName)throws DaoException{
			return new StatusDao().updateStatusDetails(statusform, userName);
		}
		/**
	     * Delete the State
	     * @param statusId
	     * @return RequestStatus
	     * @throws DaoException
	     */
		public RequestStatus deleteState(String statusId)throws DaoException{
			return new StatusDao().deleteState(statusId);
		}
		/**
		 * Get State Names
		 * @throws DaoException
		 */
		public String getStatusNames()throws DaoException{
			return new StatusDao().getStatusNames();
		}
		/**
		 * Get State Names and StateIds
		 * @throws DaoException
		 */
		public String getStatusNamesAndIds()throws DaoException{
			return new StatusDao().getStatusNamesAndIds();
		}
	
}
