package com.cs.cmm.util;

import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.Project;
import com.cs.cmm.common.vo.Release;
import com.cs.cmm.projects.dao.RMGlobalSearchDAO;
import com.brivonix.exceptions.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Wraps RMGlobalSearchDAO lookups. The three search methods turn a DaoException into an empty
 * list, so callers never receive null from them.
 */
public class RMGlobalSearchHelper {
	

	
	/**
	 * Shared by all instances. Errors are logged by message only, without the stack trace.
	 */
	private static Logger log = LogManager.getLogger(RMGlobalSearchHelper.class);
	/**
	 * <p>
	 *This Method is used to Retrive all Projects for Project search Autocomplete 
	 * </p>
	 * @param searchString
	 * @param searchOption
	 * @return List<Project>
	 */
	public List<Project> getProjectSearchResults(String searchString, String searchOption) {
		List<Project> searchResultList;
		
		try {
			// A new DAO is created on every call. No state is kept between searches.
			searchResultList = new RMGlobalSearchDAO().getProjectSearchResults(searchString, searchOption);
		} catch (DaoException e) {
			// On DaoException an empty list is returned, so an autocomplete shows no matches
			// instead of an error.
			searchResultList = new ArrayList<Project>();
			log.error(e.getMessage());
		}
		
		return searchResultList;
	}
	

	/**
	 * <p>
	 *This Method is used to Retrive all Project Release for Release search Autocomplete 
	 * </p>
	 * @param searchString
	 * @param searchOption
	 * @return List<Release>
	 */
	public List<Release> getReleaseSearchResults(String searchString, String searchOption) {
		List<Release> searchResultList;
		
		try {
			// The DAO method is named getReleseSearchResults, spelled as it stands.
			searchResultList = new RMGlobalSearchDAO().getReleseSearchResults(searchString, searchOption);
		} catch (DaoException e) {
			searchResultList = new ArrayList<Release>();
			log.error(e.getMessage());
		}
		
		return searchResultList;
	}


	/**
	 * This Method is used to Retrive All Objects for Global Search 
	 * @param searchString
	 * @param searchOption
	 * @return List<MigrationObject>
	 */
	public List<MigrationObject> getReleseObjectSearchResults(String searchString, String searchOption) {
		
		List<MigrationObject> searchResultList;
		
		try {
			searchResultList = new RMGlobalSearchDAO().getReleseObjectSearchResults(searchString, searchOption);
		} catch (DaoException e) {
			// Same fallback as the other searches. A failed query looks the same as a search with
			// no hits.
			searchResultList = new ArrayList<MigrationObject>();
			log.error(e.getMessage());
		}
		
		return searchResultList;
	}


	/**
	 * Returns a raw List. Unlike the search methods, it does not catch DaoException here, so a
	 * failed load reaches the caller.
	 */
	public List getProjectReleasesAndReleaseObjects(int projectId, int releaseId, String mode) throws DaoException {
		RMGlobalSearchDAO globalSearchDAOObj = new RMGlobalSearchDAO();
		return globalSearchDAOObj.getProjectReleasesAndReleaseObjects(projectId, releaseId, mode);
	}
}
