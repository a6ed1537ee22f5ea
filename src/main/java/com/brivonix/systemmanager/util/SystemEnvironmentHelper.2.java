package com.brivonix.systemmanager.util;

import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.RequestStatus;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thin facade over SystemEnvironmentDao that creates a new DAO on every call. Most methods catch
 * and log the DAO's exceptions and return a default value, so callers cannot tell a failure from
 * an empty result. Methods built with userDetails pass this helper's field to the DAO; the others
 * use the no-argument DAO constructor.
 */
public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	private UserDetails userDetails;

	/**
	 * Pass-through with no exception handling: SQLException reaches the caller. The connection and
	 * the useConnection flag are forwarded unchanged for the DAO to use.
	 */
	public RequestStatus syncColumnNameInMappingSpecs(TableColumnVo columnVo, String oldColumnName, Connection con,
			boolean useConnection) throws SQLException {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.syncColumnNameInMappingSpecs(columnVo, oldColumnName, con, useConnection);
	}

	/**
	 * Pass-through; SQLException propagates and the DAO's int result is returned as is.
	 */
	public int updateTabMetaData(TablesVo tableVo, String oldTableName) throws SQLException {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.updateTabMetaData(tableVo, oldTableName);
	}

	/**
	 * Pass-through like syncColumnNameInMappingSpecs; the connection, the flag and any
	 * SQLException go straight through.
	 */
	public RequestStatus syncTableNameInMappingSpecs(TablesVo tableVo, String oldTableName, Connection con,
			boolean useConnection) throws SQLException {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.syncTableNameInMappingSpecs(tableVo, oldTableName, con, useConnection);
	}

	/**
	 * Pass-through to getEntityUidsForUpdateKeyValues; SQL, JSON and IO exceptions all propagate.
	 */
	public String getEntityUidsHelper(TablesVo tableVo, String oldTableName, Connection con, boolean useConnection)
			throws SQLException, JSONException, IOException {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.getEntityUidsForUpdateKeyValues(tableVo, oldTableName, con, useConnection);
	}

	/**
	 * Builds combo entries whose text and value are both the environment name. On a DAO failure
	 * the error is logged and the list is returned with whatever was added before the failure,
	 * which is empty when the DAO call itself throws.
	 */
	public List<ComboUtil> getScannedEnvironments(String systemId) {

		List<ComboUtil> comboList = new ArrayList<ComboUtil>();
		ComboUtil comboUtil = null;
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		try {
			List<String> environmentList = systemenvDao.getScannedEnvironments(systemId);
			for (String environment : environmentList) {
				comboUtil = new ComboUtil();
				comboUtil.setText(environment);
				comboUtil.setValue(environment);
				comboList.add(comboUtil);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return comboList;
	}

	/**
	 * Returns null, not an empty list, when the DAO throws.
	 */
	public List getAllMetadata() {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List metadatalist = null;
		try {
			metadatalist = systemenvDao.getAllMetadata();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return metadatalist;
	}

	/**
	 * The request object is forwarded as is. Returns null on failure.
	 */
	public List getAllMetadata(JSONObject request) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List metadatalist = null;

		try {
			metadatalist = systemenvDao.getAllMetadata(request);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return metadatalist;
	}

	/**
	 * Returns null on failure, like the other getAllMetadata methods.
	 */
	public List getAllMetadataByConfiguration(String loginUser) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List metadatalist = null;

		try {
			metadatalist = systemenvDao.getAllMetadataByConfiguration(loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return metadatalist;
	}

	/**
	 * Returns an empty list on failure.
	 */
	public List<SystemDetailsVO> getDatabaseSystems() {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<SystemDetailsVO> systemDetailsList = new ArrayList<>();
		try {
			systemDetailsList = systemenvDao.retrieveDatabaseSystems();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return systemDetailsList;
	}

	/**
	 * Unlike getScannedEnvironments, returns the raw names rather than combo entries, and uses the
	 * no-argument DAO constructor.
	 */
	public List<String> getScannedDBEnvironments(String systemId) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<String> environmentList = new ArrayList<String>();
		try {
			environmentList = systemenvDao.getScannedEnvironments(systemId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return environmentList;
	}

	/**
	 * Loads all tables, not only root tables.
	 */
	public List<TablesVo> getTables(String sysId, String envName) {
		return getTables(sysId, envName, false);
	}

	public List<TablesVo> getTables(String sysId, String envName, boolean loadRootTablesOnly) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<TablesVo> tablesVo = new ArrayList<TablesVo>();
		try {
			tablesVo = systemenvDao.retrieveTables(sysId, envName, loadRootTablesOnly);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return tablesVo;
	}

	public List<TablesVo> getTablesByConfiguration(String sysId, String envName, boolean loadRootTablesOnly,
			String loginUser) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		// Starts as null, not an empty list, so this method returns null when the configuration
		// lookup or the table load throws, unlike getTables.
		List<TablesVo> tablesVo = null;
		try {
			String configurationType = systemDetailsDao.checkEnvironmentAllTablesInConfiguration(sysId, envName,
					loginUser);
			// A null configuration type is handled the same way as "ALLTABLES" (matched ignoring
			// case): every table in the environment is loaded. Any other value loads only the
			// tables configured for loginUser.
			if ("ALLTABLES".equalsIgnoreCase(configurationType) || configurationType == null) {
				tablesVo = systemenvDao.retrieveTables(sysId, envName, loadRootTablesOnly);
			} else {
				tablesVo = systemenvDao.retrieveTablesByConfiguration(sysId, envName, loadRootTablesOnly, loginUser);
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return tablesVo;
	}

	public List<TableColumnVo> getColumns(String sysId, String envName, String tableName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<TableColumnVo> columnsVo = new ArrayList<TableColumnVo>();
		try {
			columnsVo = systemenvDao.retrieveColumns(sysId, envName, tableName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return columnsVo;
	}

	/**
	 * No try block here, so anything the DAO throws reaches the caller.
	 */
	public JSONArray getColumns(Map<String, String> request, Optional<Map<String, String>> searchCritria) {
		return new SystemEnvironmentDao().getColumns(request, searchCritria);
	}

	/**
	 * Looks up columns by table id alone. Returns an empty list on failure.
	 */
	public List<TableColumnVo> getColumns(String tableId) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<TableColumnVo> columnsVo = new ArrayList<TableColumnVo>();
		try {
			columnsVo = systemenvDao.retrieveColumns(tableId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return columnsVo;
	}

	/**
	 * Returns true when newName matches none of the system's environment names, compared ignoring
	 * case. If the lookup fails, the list is empty and the result is true. A null newName never
	 * matches, so it also gives true.
	 */
	public boolean validateSystemEnvName(String newName, String systemId) {
		List<String> envList = getAllEnvironmentsBySysId(systemId);
		boolean flag = true;
		for (String env : envList) {
			if (env.equalsIgnoreCase(newName)) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * Returns an empty list on failure, which makes validateSystemEnvName report the name as free.
	 */
	public List<String> getAllEnvironmentsBySysId(String systemId) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<String> envList = new ArrayList<String>();
		try {
			envList = systemenvDao.getAllEnvironmentsBySysId(systemId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return envList;
	}

	public List<Integer> getAllEnvironmentIds(int elnExpanded) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<Integer> envIds = new ArrayList<Integer>();
		try {
			envIds = systemenvDao.getAllEnvironmentIds(elnExpanded);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return envIds;
	}

	public List<Integer> getAllEnvironmentIdsBySysId(int systemId, int elnExpanded) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<Integer> envIds = new ArrayList<Integer>();
		try {
			envIds = systemenvDao.getAllEnvironmentIdsBySysId(systemId, elnExpanded);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return envIds;
	}

	public RequestStatus validateSystemEnvTableName(String systemEnvId, String systemEnvTableName,
			String systemEnvTableId) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		// If the DAO throws DaoException, this initial status built with Boolean.TRUE is what gets
		// returned. Only DaoException is caught; runtime exceptions reach the caller.
		RequestStatus requestStatus = new RequestStatus(Boolean.TRUE);
		try {
			requestStatus = systemenvDao.validateSystemEnvTableName(systemEnvId, systemEnvTableName, systemEnvTableId);
		} catch (DaoException ex) {
			logger.error(ex.getMessage(), ex);
		}
		return requestStatus;
	}

	public RequestStatus validateColumnName(String systemEnvId, String systemEnvTableName, String systemEnvTableId) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		// Same rule as validateSystemEnvTableName: on DaoException the Boolean.TRUE status is
		// returned, and other exceptions propagate.
		RequestStatus requestStatus = new RequestStatus(Boolean.TRUE);
		try {
			requestStatus = systemenvDao.validateColumnName(systemEnvId, systemEnvTableName, systemEnvTableId);
		} catch (DaoException ex) {
			logger.error(ex.getMessage(), ex);
		}
		return requestStatus;
	}

	public List<ImpactAnalysisVO> getImpactAsSource(ImpactAnalysisVO imapactVO) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List<ImpactAnalysisVO> impactAnalysisVO = new ArrayList<ImpactAnalysisVO>();
		try {
			impactAnalysisVO = systemenvDao.retrieveImpactAsSourceDetails(imapactVO);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return impactAnalysisVO;
	}

	public List<ImpactAnalysisVO> getImpactAsTarget(ImpactAnalysisVO imapactVO) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List<ImpactAnalysisVO> impactAnalysisVO = new ArrayList<ImpactAnalysisVO>();
		try {
			impactAnalysisVO = systemenvDao.retrieveImpactAsTaregetDetails(imapactVO);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return impactAnalysisVO;
	}

	/**
	 * Returns exactly two maps: index 0 holds the visible table flex fields and index 1 the hidden
	 * ones. Each of the keys "1" to "10" goes into exactly one of the two maps, depending on the
	 * matching isTabFlexFieldUDn setting. The LinkedHashMaps keep the keys in ascending order, for
	 * example "1","3" visible and "2","4".."10" hidden. Null values are stored as "".
	 */
	public List<Map<String, String>> getTableUserDefinedFields(ApplicationSettingsVO appSettingVo,
			TablesVo tableVoObj) {
		List<Map<String, String>> userDefList = new ArrayList<>();
		Map<String, String> visibleTabUserDefFields = new LinkedHashMap<>();
		Map<String, String> hiddenTabUserDefFields = new LinkedHashMap<>();
		if (appSettingVo.isTabFlexFieldUD1()) {
			visibleTabUserDefFields.put("1", (tableVoObj.getUserDefined1() == null) ? "" : tableVoObj.getUserDefined1());
		} else {
			hiddenTabUserDefFields.put("1", (tableVoObj.getUserDefined1() == null) ? "" : tableVoObj.getUserDefined1());
		}
		if (appSettingVo.isTabFlexFieldUD2()) {
			visibleTabUserDefFields.put("2", (tableVoObj.getUserDefined2() == null) ? "" : tableVoObj.getUserDefined2());
		} else {
			hiddenTabUserDefFields.put("2", (tableVoObj.getUserDefined2() == null) ? "" : tableVoObj.getUserDefined2());
		}
		if (appSettingVo.isTabFlexFieldUD3()) {
			visibleTabUserDefFields.put("3", (tableVoObj.getUserDefined3() == null) ? "" : tableVoObj.getUserDefined3());
		} else {
			hiddenTabUserDefFields.put("3", (tableVoObj.getUserDefined3() == null) ? "" : tableVoObj.getUserDefined3());
		}
		if (appSettingVo.isTabFlexFieldUD4()) {
			visibleTabUserDefFields.put("4", (tableVoObj.getUserDefined4() == null) ? "" : tableVoObj.getUserDefined4());
		} else {
			hiddenTabUserDefFields.put("4", (tableVoObj.getUserDefined4() == null) ? "" : tableVoObj.getUserDefined4());
		}
		if (appSettingVo.isTabFlexFieldUD5()) {
			visibleTabUserDefFields.put("5", (tableVoObj.getUserDefined5() == null) ? "" : tableVoObj.getUserDefined5());
		} else {
			hiddenTabUserDefFields.put("5", (tableVoObj.getUserDefined5() == null) ? "" : tableVoObj.getUserDefined5());
		}
		if (appSettingVo.isTabFlexFieldUD6()) {
			visibleTabUserDefFields.put("6", (tableVoObj.getUserDefined6() == null) ? "" : tableVoObj.getUserDefined6());
		} else {
			hiddenTabUserDefFields.put("6", (tableVoObj.getUserDefined6() == null) ? "" : tableVoObj.getUserDefined6());
		}
		if (appSettingVo.isTabFlexFieldUD7()) {
			visibleTabUserDefFields.put("7", (tableVoObj.getUserDefined7() == null) ? "" : tableVoObj.getUserDefined7());
		} else {
			hiddenTabUserDefFields.put("7", (tableVoObj.getUserDefined7() == null) ? "" : tableVoObj.getUserDefined7());
		}
		if (appSettingVo.isTabFlexFieldUD8()) {
			visibleTabUserDefFields.put("8", (tableVoObj.getUserDefined8() == null) ? "" : tableVoObj.getUserDefined8());
		} else {
			hiddenTabUserDefFields.put("8", (tableVoObj.getUserDefined8() == null) ? "" : tableVoObj.getUserDefined8());
		}
		if (appSettingVo.isTabFlexFieldUD9()) {
			visibleTabUserDefFields.put("9", (tableVoObj.getUserDefined9() == null) ? "" : tableVoObj.getUserDefined9());
		} else {
			hiddenTabUserDefFields.put("9", (tableVoObj.getUserDefined9() == null) ? "" : tableVoObj.getUserDefined9());
		}
		if (appSettingVo.isTabFlexFieldUD10()) {
			visibleTabUserDefFields.put("10",
					(tableVoObj.getUserDefined10() == null) ? "" : tableVoObj.getUserDefined10());
		} else {
			hiddenTabUserDefFields.put("10",
					(tableVoObj.getUserDefined10() == null) ? "" : tableVoObj.getUserDefined10());
		}
		userDefList.add(visibleTabUserDefFields);
		userDefList.add(hiddenTabUserDefFields);
		return userDefList;
	}

	/**
	 * Same layout as getTableUserDefinedFields: index 0 visible, index 1 hidden, keys "1" to "10"
	 * in order. The column values are stored as returned, with no substitution of "" for null, so
	 * map values may be null.
	 */
	public List<Map<String, String>> getColumnUserDefinedFields(ApplicationSettingsVO appSettingVo,
			TableColumnVo columnVo) {

		List<Map<String, String>> userDefColMapList = new ArrayList<>();
		Map<String, String> visibleColUserDefFields = new LinkedHashMap<>();
		Map<String, String> hiddenColUserDefFields = new LinkedHashMap<>();
		if (appSettingVo.isColFlexFieldUD1()) {
			visibleColUserDefFields.put("1", columnVo.getUserDef1());
		} else {
			hiddenColUserDefFields.put("1", columnVo.getUserDef1());
		}
		if (appSettingVo.isColFlexFieldUD2()) {
			visibleColUserDefFields.put("2", columnVo.getUserDef2());
		} else {
			hiddenColUserDefFields.put("2", columnVo.getUserDef2());
		}
		if (appSettingVo.isColFlexFieldUD3()) {
			visibleColUserDefFields.put("3", columnVo.getUserDef3());
		} else {
			hiddenColUserDefFields.put("3", columnVo.getUserDef3());
		}
		if (appSettingVo.isColFlexFieldUD4()) {
			visibleColUserDefFields.put("4", columnVo.getUserDef4());
		} else {
			hiddenColUserDefFields.put("4", columnVo.getUserDef4());
		}
		if (appSettingVo.isColFlexFieldUD5()) {
			visibleColUserDefFields.put("5", columnVo.getUserDef5());
		} else {
			hiddenColUserDefFields.put("5", columnVo.getUserDef5());
		}
		if (appSettingVo.isColFlexFieldUD6()) {
			visibleColUserDefFields.put("6", columnVo.getUserDef6());
		} else {
			hiddenColUserDefFields.put("6", columnVo.getUserDef6());
		}
		if (appSettingVo.isColFlexFieldUD7()) {
			visibleColUserDefFields.put("7", columnVo.getUserDef7());
		} else {
			hiddenColUserDefFields.put("7", columnVo.getUserDef7());
		}
		if (appSettingVo.isColFlexFieldUD8()) {
			visibleColUserDefFields.put("8", columnVo.getUserDef8());
		} else {
			hiddenColUserDefFields.put("8", columnVo.getUserDef8());
		}
		if (appSettingVo.isColFlexFieldUD9()) {
			visibleColUserDefFields.put("9", columnVo.getUserDef9());
		} else {
			hiddenColUserDefFields.put("9", columnVo.getUserDef9());
		}
		if (appSettingVo.isColFlexFieldUD10()) {
			visibleColUserDefFields.put("10", columnVo.getUserDef10());
		} else {
			hiddenColUserDefFields.put("10", columnVo.getUserDef10());
		}
		userDefColMapList.add(visibleColUserDefFields);
		userDefColMapList.add(hiddenColUserDefFields);
		return userDefColMapList;
	}

	public List<String> getExistingTables(String sysId, String envName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<String> tableNamesList = new ArrayList<>();
		try {
			tableNamesList = systemenvDao.getExistingTables(sysId, envName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return tableNamesList;
	}

	public List<String> getExistingTablesDeclarationPaths(String sysId, String envName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<String> tableDeclPathList = new ArrayList<>();
		try {
			tableDeclPathList = systemenvDao.getExistingTablesDeclarationPaths(sysId, envName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return tableDeclPathList;
	}

	public TableColumnVo getColumnDetails(String systemId, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		TableColumnVo columnDetails = new TableColumnVo();

		try {
			// A literal "undefined" system id, matched ignoring case, is replaced with "0" before
			// the lookup. A null systemId throws inside the try block, so the caller gets the
			// empty TableColumnVo.
			if (systemId.equalsIgnoreCase("undefined")) {
				systemId = "0";
			}

			columnDetails = systemenvDao.getColumnDetails(systemId, envName, tableName, columnName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return columnDetails;
	}

	/**
	 * On failure an empty LinkedHashMap is returned, not null.
	 */
	public LinkedHashMap getCountDetails(String systemId, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		LinkedHashMap CountList = new LinkedHashMap();
		try {
			CountList = systemenvDao.getCountDetails(systemId, envName, tableName, columnName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return CountList;
	}

	/**
	 * Uses the no-argument DAO constructor, unlike getCountDetails. Returns an empty map on
	 * failure.
	 */
	public LinkedHashMap getCountDetailsMM(String systemId, String envName, String tableName, String columnName,
			String mapid) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		LinkedHashMap CountList = new LinkedHashMap();
		try {
			CountList = systemenvDao.getCountDetailsMM(systemId, envName, tableName, columnName, mapid);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return CountList;
	}

	/**
	 * projIds and mapid are forwarded unchanged. Returns an empty map on failure.
	 */
	public LinkedHashMap getCountDetailsindirect(String systemId, String envName, String tableName, String columnName,
			String projIds, String mapid) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		LinkedHashMap CountList = new LinkedHashMap();
		try {
			CountList = systemenvDao.getCountDetailsindirect(systemId, envName, tableName, columnName, projIds, mapid);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return CountList;
	}

	/**
	 * Returns an empty list on failure.
	 */
	public List getUpstreamgridforMap(String systemId, String envName, String tableName, String columnName,
			String projIds) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List UpstreamgridforMap = new ArrayList();
		try {
			UpstreamgridforMap = systemenvDao.getUpstreamgridforMap(systemId, envName, tableName, columnName, projIds);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return UpstreamgridforMap;
	}

	public List getDownstreamgridforMap(String systemId, String envName, String tableName, String columnName,
			String projIds) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List DownstreamgridforMap = new ArrayList();
		try {
			DownstreamgridforMap = systemenvDao.getDownstreamgridforMap(systemId, envName, tableName, columnName,
					projIds);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return DownstreamgridforMap;
	}

	/**
	 * Returns an empty list on failure.
	 */
	public List getImpactAsSourceMM(String systemId, String envName, String tableName, String columnName, String mapid) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List impactAnalysisVO = new ArrayList();
		try {
			impactAnalysisVO = systemenvDao.retrieveImpactAsSourceDetailsMM(systemId, envName, tableName, columnName,
					mapid);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return impactAnalysisVO;
	}

	public List getImpactAsTargetMM(String systemId, String envName, String tableName, String columnName, String mapid) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List impactAnalysisVOtrg = new ArrayList();
		try {
			impactAnalysisVOtrg = systemenvDao.retrieveImpactAsTaregetDetailsMM(systemId, envName, tableName,
					columnName, mapid);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return impactAnalysisVOtrg;
	}

	public List getBusniesrulegrid(String systemId, String envName, String tableName, String columnName,
			String projIds) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List Busniesrulegrid = new ArrayList();
		try {
			Busniesrulegrid = systemenvDao.getBusniesrulegrid(systemId, envName, tableName, columnName, projIds);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return Busniesrulegrid;
	}

	public List getLookupgrid(String systemId, String envName, String tableName, String columnName, String projIds) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List Lookupgrid = new ArrayList();
		try {
			Lookupgrid = systemenvDao.getLookupgrid(systemId, envName, tableName, columnName, projIds);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return Lookupgrid;
	}

	public List getSqlExtarctgrid(String systemId, String envName, String tableName, String columnName, String projIds) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List SqlExtarctgrid = new ArrayList();
		try {
			SqlExtarctgrid = systemenvDao.getSqlExtarctgrid(systemId, envName, tableName, columnName, projIds);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return SqlExtarctgrid;
	}

	/**
	 * Returns an empty TableColumnVo when the DAO throws.
	 */
	public TableColumnVo getTableDetails(String systemId, String envName, String tableName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		TableColumnVo columnData = new TableColumnVo();
		try {
			columnData = systemenvDao.getTableDetails(systemId, envName, tableName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return columnData;
	}
}
