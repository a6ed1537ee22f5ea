/*
 * Declares an empty data-access class whose only member is a static Log4j logger.
 */
package com.brivonix.map.versionmanager.dao;

import com.brivonix.systemmanager.dao.SystemDetailsDao;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MapVersionDao {

	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);
}
