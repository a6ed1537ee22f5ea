package com.brivonix.systemmanager.util;

import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

// Impact-analysis lookup methods that query the DAO for upstream, downstream, source, target,
// business rule, SQL extract and lookup data, and the method that builds the downloadable
// workbook from those results.
public class SystemEnvironmentHelper{

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);	

	/**
	 * Returns upstream and downstream row counts for the given column. LinkedHashMap keeps the
	 * keys in insertion order, upstream first.
	 */
	public Map<String, String> loadIndirectImactStatistics(String systemName, String envName, String tableName, String columnName) {
		// A fresh DAO is created per call, and no instance is shared between methods.
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			List upstreamgridForMultiple = systemenvDao.getUpstreamgridForMultiple(systemName, envName, tableName, columnName);
			List downstreamgridForMultiple = systemenvDao.getDownstreamgridForMultiple(systemName, envName, tableName, columnName);
			Map<String, String> usersStatistics = new LinkedHashMap<String, String>();
			try {
				// Counts are stored as decimal strings, so a 12-row list becomes "12". If size()
				// throws, for example on a null list, the keys added so far are kept and the map
				// is returned partly filled, without the zero defaults of the outer catch.
				usersStatistics.put("Upstream_Impact",upstreamgridForMultiple.size()+"");
				usersStatistics.put("DownStream_Impact",downstreamgridForMultiple.size()+"");
			} catch (Exception exception) {
				logger.error("Exception Occured during Method loadImpactStatistics ",exception);
			}
			return usersStatistics;
		}
		catch (Exception e) {
			// Any DAO failure returns both keys set to "0", so this path always yields the same
			// two keys.
			logger.error(e.getMessage(), e);
			Map<String, String> usersStatistics = new LinkedHashMap<String, String>();
			usersStatistics.put("Upstream_Impact","0");
			usersStatistics.put("DownStream_Impact","0");
			return usersStatistics;
		}
	}
	
	/**
	 * Only columnName reaches the DAO here. systemName, envName and tableName are accepted but not
	 * used.
	 */
	public Map<String, String> loadOtherImpactStatistics(String systemName, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			List busniesrulegridForMultiple = systemenvDao.getBusniesrulegridForMultiple(columnName);
			List sqlExtarctgridForMultiple = systemenvDao.getSqlExtarctgridForMultiple(columnName);
			List lookupgridForMultiple = systemenvDao.getLookupgridForMultiple(columnName);
			
			Map<String, String> usersStatistics = new LinkedHashMap<String, String>();
			try {
				// As in loadIndirectImactStatistics, a throwing size() call leaves only the keys
				// put before it.
				usersStatistics.put("BusinessRule_Impact",busniesrulegridForMultiple.size()+"");
				usersStatistics.put("SourceextractSQL_Impact",sqlExtarctgridForMultiple.size()+"");
				usersStatistics.put("LookUp_Impact",lookupgridForMultiple.size()+"");
			} catch (Exception exception) {
				logger.error("Exception Occured during Method loadImpactStatistics ",exception);
			}
			return usersStatistics;
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			Map<String, String> usersStatistics = new LinkedHashMap<String, String>();
			usersStatistics.put("BusinessRule_Impact","0");
			usersStatistics.put("SourceextractSQL_Impact","0");
			usersStatistics.put("LookUp_Impact","0");
			return usersStatistics;
		}
	}

	/**
	 * These lookups pass straight through to the DAO. Any exception is logged and an empty list
	 * returned, so a failed query looks the same as one with no rows.
	 */
	public List getImpactAsSourceForMultiple(String systemName, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getImpactAsSourceForMultiple(systemName, envName, tableName, columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}

	public List getImpactAsTargetForMultiple(String systemName, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getImpactAsTargetForMultiple(systemName, envName, tableName, columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}

	public List getUpstreamgridForMultiple(String systemName, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getUpstreamgridForMultiple(systemName, envName, tableName, columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}

	public List getDownstreamgridForMultiple(String systemName, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getDownstreamgridForMultiple(systemName, envName, tableName, columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}

	public List getUpstreamgridForColumn(String systemName, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getUpstreamgridForColumn(systemName, envName, tableName, columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}

	public List getDownstreamgridForColumn(String systemName, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getDownstreamgridForColumn(systemName, envName, tableName, columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}

	/**
	 * Queried by column name alone, without system, environment or table.
	 */
	public List getBusniesrulegridForMultiple(String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getBusniesrulegridForMultiple(columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}
	
	public List getSqlExtarctgridForMultiple(String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSqlExtarctgridForMultiple(columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}

	public List getLookupgridForMultiple(String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getLookupgridForMultiple(columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}

	/**
	 * All seven result lists are fetched before the workbook is built. A failure in any query or
	 * in the build returns a new XSSFWorkbook with no sheets instead of throwing.
	 */
	public Workbook downloadImpactAnalysis(String systemName, String envName,String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {

			List impactAsSource = systemenvDao.getImpactAsSourceForMultiple(systemName, envName, tableName, columnName);
			List impactAsTarget = systemenvDao.getImpactAsTargetForMultiple(systemName, envName, tableName, columnName);

			List upstream = systemenvDao.getUpstreamgridForMultiple(systemName, envName, tableName, columnName);
			List downstream = systemenvDao.getDownstreamgridForMultiple(systemName, envName, tableName, columnName);

			List businessRules = systemenvDao.getBusniesrulegridForMultiple(columnName);
			List sqlExtracts = systemenvDao.getSqlExtarctgridForMultiple(columnName);
			List lookups = systemenvDao.getLookupgridForMultiple(columnName);

			return buildExcelForImpactAnalysis(systemName, envName, tableName,
					columnName, impactAsSource, impactAsTarget, upstream,
					downstream, businessRules, sqlExtracts, lookups);

		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new XSSFWorkbook();
		}
	}
}
