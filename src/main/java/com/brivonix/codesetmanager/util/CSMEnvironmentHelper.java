package com.brivonix.codesetmanager.util;

import com.ads.api.beans.csm.CSMEnvironment;
import com.brivonix.codesetmanager.dao.CSMEnvironmentDAO;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CsmCodemapPublishHistory;
import com.brivonix.codesetmanager.vo.CsmCodesetPublishHistory;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps CSMEnvironmentDAO calls so that most DaoExceptions become an empty list, false, "false" or
 * FAILURE instead of propagating; getEnvironmentId and getEnvironment still throw.
 */
public class CSMEnvironmentHelper {

	/**
	 * Stays null when the no-argument constructor is used; only the methods that build the DAO
	 * with userDetails pass it on.
	 */
	private UserDetails userDetails = null;

	public CSMEnvironmentHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public CSMEnvironmentHelper() {
	}

	/**
	 * Returns the list of Publish-Environment for CodeSet/CodeMap.
	 * 
	 * @return
	 */
	public List<CsmPublishEnvironments> getPublishEnvironments() {
		CSMEnvironmentDAO publishEnvironmentDAO = new CSMEnvironmentDAO();
		List<CsmPublishEnvironments> list = null;
		try {
			list = publishEnvironmentDAO.retrievePublishEnvironment();
		} catch (DaoException daoException) {
			// A DAO failure gives an empty list, not null, so callers such as
			// checkForEmptyPublishEnv can call size() without a null check.
			list = new ArrayList<CsmPublishEnvironments>();
		}

		return list;
	}

	/**
	 * Returns the list of published codemaps for a codeset using a publish
	 * environment.
	 * 
	 * @param mapVo
	 * @return
	 */
	public List<CodesetMapVO> getPublishedCodemaps(CodesetMapVO mapVo) {
		CSMEnvironmentDAO _envDao = new CSMEnvironmentDAO(userDetails);
		List<CodesetMapVO> _list = null;
		try {
			_list = _envDao.retrievePublishedCodemaps(mapVo);
		} catch (DaoException daoException) {
			_list = new ArrayList<CodesetMapVO>();
		}

		return _list;
	}
	
	/**
	 * Returns the list of old published codemaps for a codeset using a publish
	 * environment.
	 * 
	 * @param mapVo
	 * @return
	 */
	public List<CodesetMapVO> getOldPublishedCodemaps(CodesetMapVO mapVo) {
		CSMEnvironmentDAO _envDao = new CSMEnvironmentDAO();
		List<CodesetMapVO> _list= null;
		try {
			_list = _envDao.retrieveOldPublishedCodemaps(mapVo);
		} catch (DaoException daoException) {
			_list = new ArrayList<CodesetMapVO>();
		}

		return _list;
	}

	/**
	 * Updates the Publish Environments
	 * 
	 * @param environment
	 * @return
	 */
	public boolean updatePublishEnvironment(CsmPublishEnvironments environment) {

		CSMEnvironmentDAO environmentDAO = new CSMEnvironmentDAO();
		boolean result = false;
		try {
			result = environmentDAO.updateEnvironment(environment);
		} catch (DaoException exception) {
			result = false;
		}

		return result;
	}

	/**
	 * Deletes the Environment
	 * 
	 * @param environment
	 * @return
	 */
	public String deleteEnvironment(CsmPublishEnvironments environment) {

		// This DAO is built without userDetails, unlike the one in getPubCodesets.
		CSMEnvironmentDAO publishEnvironmentDAO = new CSMEnvironmentDAO();

		// The result is returned as text: the DAO's boolean as "true" or "false", "false" on a
		// DaoException, or a message sentence when deletion is refused, so callers must compare
		// strings.
		boolean result = false;
		try {

			// do not delete an environment that still has published maps or
			// codesets
			if (!publishEnvironmentDAO.canDeleteEnvironment(environment)) {
				return "Environment cannot be deleted as some maps or codesets have been published";
			} else {
				result = publishEnvironmentDAO.deleteEnvironment(environment);
			}
		} catch (DaoException exception) {
			return "false";
		}

		// "false" here means no row was removed.
		return result + "";

	}
	
	public List<CsmCodesetPublishHistory> getPubCodesets(String envId) {

		CSMEnvironmentDAO publishEnvironmentDAO = new CSMEnvironmentDAO(userDetails);
		// This starting list is replaced on success and again on failure, so it is never the one
		// returned.
		List<CsmCodesetPublishHistory> list = new ArrayList<CsmCodesetPublishHistory>();
		try {

			list = publishEnvironmentDAO.retrievePublishCodesets(envId);

		} catch (DaoException exception) {
			list = new ArrayList<CsmCodesetPublishHistory>();
		}

		return list;
	}
	
	public List<CsmCodemapPublishHistory> getPubCodeMaps(String envId) {

		CSMEnvironmentDAO publishEnvironmentDAO = new CSMEnvironmentDAO(userDetails);
		List<CsmCodemapPublishHistory> list = new ArrayList<CsmCodemapPublishHistory>();
		try {

			list = publishEnvironmentDAO.retrievePublishCodeMaps(envId);

		} catch (DaoException exception) {
			list = new ArrayList<CsmCodemapPublishHistory>();
		}

		return list;
	}

	/**
	 * Despite the name, returns true when at least one publish environment exists, and false when
	 * there are none or the lookup failed.
	 */
	public boolean checkForEmptyPublishEnv(){
		boolean checkEmpty=false;
		List<CsmPublishEnvironments> pubEnvList=this.getPublishEnvironments();
		if(pubEnvList.size()>0){
			checkEmpty= true;
		}
		return checkEmpty;
	}
	
	public RequestStatus addEnvironments(List<CSMEnvironment> csmEnvironmentList){
		CSMEnvironmentDAO csmEnvironmentDao = new CSMEnvironmentDAO();
		try {
			return csmEnvironmentDao.addEnvironments(csmEnvironmentList);
			
		} catch (DaoException e) {
			// Any DaoException is reported as FAILURE with no detail about which environment in
			// the list caused it.
			return RequestStatus.FAILURE;
		}
	}
	
	/**
	 * Unlike the other helpers, this and getEnvironment let DaoException reach the caller.
	 */
	public int getEnvironmentId(String environmentName) throws DaoException{
		return new CSMEnvironmentDAO().getEnvironmentId(environmentName);
	}
	
	public CSMEnvironment getEnvironment(int environmentId) throws DaoException{
		return new CSMEnvironmentDAO().getEnvironment(environmentId);
	}
}
