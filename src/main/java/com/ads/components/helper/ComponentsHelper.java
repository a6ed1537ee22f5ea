/*
 * Passes MM Tree subject and mapping requests to a newly created ComponentsDao and returns its
 * lists unchanged.
 */
package com.ads.components.helper;

import com.ads.components.dao.ComponentsDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.util.ApplicationSettingsVO;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads MM Tree subjects and mappings through the DAO.
 * 
 */
public class ComponentsHelper {
	private static final Logger logger = LogManager.getLogger(ComponentsHelper.class);

	/**
	 * Returns null, not an empty list, only when something escapes the DAO, such as a failure
	 * while it is being constructed; query errors already come back from the DAO as a list.
	 */
	public List<SubjectVo> getMMSubjects(String projectId, String parentSubjectId) {
		List<SubjectVo> subjectsList = null;
		try {
			ComponentsDao componentDao = new ComponentsDao();
			subjectsList = componentDao.getMMSubjects(projectId, parentSubjectId);
		} catch (Exception e) {
			logger.error("Exception Occured in ComponentsHelper method", e);
		}
		return subjectsList;
	}

	/**
	 * A null appSettingsVO makes the DAO throw before its own try block, so the exception lands in
	 * this catch and the result is null.
	 */
	public List<MappingVo> getMMMappings(String projectId, String subjectId, ApplicationSettingsVO appSettingsVO) {
		List<MappingVo> mappingsList = null;
		try {
			ComponentsDao componentDao = new ComponentsDao();
			mappingsList = componentDao.getMMMappings(projectId, subjectId, appSettingsVO);
		} catch (Exception e) {
			logger.error("Exception Occured in ComponentsHelper method", e);
		}
		return mappingsList;
	}

}
