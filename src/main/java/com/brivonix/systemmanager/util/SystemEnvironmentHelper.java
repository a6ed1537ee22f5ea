package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Thin facade over SystemEnvironmentDao. Each method builds a new DAO per call, logs failures and
 * turns them into a fallback value: null, an empty list, false or "-1", depending on the method.
 * Callers must check for the fallback that their method returns.
 */
public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager
			.getLogger(SystemEnvironmentHelper.class.getName());

	/**
	 * Passed only to the DAOs and WorkflowHelper instances that take it. After the no-argument
	 * constructor it stays null until setUserDetails is called.
	 */
	private UserDetails userDetails;

	static boolean isNextCleanON = false;

	private static Thread VERDELTHREAD = null;

	public SystemEnvironmentHelper() {}

	public SystemEnvironmentHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Returns null on failure. getsrcSystemList, gettgtSystemList, getAttributes and
	 * getAllSystemsForProject return an empty list instead.
	 */
	public List getallProjects(String loginUser) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getallProjects(loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	/**
	 * Returns "-1" on any failure, and the exception is not logged. Callers must treat "-1" as
	 * "not found or failed".
	 */
	public String getSystemIdByName(String systemName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSystemIdByName(systemName);
		} catch (Exception e) {

		}
		return "-1";
	}


	public List getsrcSystemList(String projid) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getsrcSystemList(projid);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}

	public List gettgtSystemList(String projid) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.gettgtSystemList(projid);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}

	/**
	 * Failures are swallowed without logging and yield null.
	 */
	public List getallSourceSystemswithTables() {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getallSourceSystemswithTables();
		} catch (Exception e) {

		}
		return null;
	}

	public boolean updateDataDictionary(List<TablesVo> tableVoList, String systemId, String envName, String loginUser) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.updateDataDictionary(tableVoList, systemId, envName, loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}

	public List getallTargetSystemswithTables() {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getallTargetSystemswithTables();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * The DAO here is built with userDetails, while getallAccessibleProjectRoles builds its DAO
	 * without it.
	 */
	public List getallAccessibleProjects(String loginUser) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getallAccessibleProjects(loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	public List<Integer> getColumnIdsByTableId(int tableId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getColumnIdsByTableId(tableId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	public List getallAccessibleProjectRoles(String loginUser)
	{
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();


		try {
			return systemenvDao.getallAccessibleProjectRoles(loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Failures are swallowed without logging and yield false.
	 */
	public boolean addTableAttribute(TablesVo table, String systemname) {

		SystemEnvironmentDao sysDao = new SystemEnvironmentDao();

		try {
			return sysDao.addTableAttribute(table, systemname);
		} catch (Exception e) {

		}
		return false;
	}


	public boolean addAttribute(TableAttributesVo table, String systemname) {

		SystemEnvironmentDao sysDao = new SystemEnvironmentDao();

		try {
			return sysDao.addAttribute(table, systemname);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}



	public boolean addTables(ProjectSystemsVo project, String systemname) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.addTables(project, systemname);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}


	public List getAttributes(String table) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getAttributes(table);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}

	/**
	 * The DAO gets userDetails, so results depend on the user set through the constructor or
	 * setUserDetails.
	 */
	public List getAllSystems() {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getAllSystems();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getEnvironments() {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getEnvironments();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getTables() {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getTables();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getSystemswithEnvironments(String systemId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();

		try {
			return systemenvDao.getSystemswithEnvironments(systemId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getTablesForEnvironment(String envName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getTablesForEnvironment(envName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;

	}


	/**
	 * Failures are only logged. Callers get no signal that the delete did not happen.
	 */
	public void delete(String sysName) {
		SystemEnvironmentDao systemDao = new SystemEnvironmentDao();
		try {
			systemDao.delete(sysName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

	}



	/**
	 * Failures are only logged. Callers get no signal that the save did not happen.
	 */
	public void save(Map insertData, String projectId, String type) {
		SystemEnvironmentDao systemDao = new SystemEnvironmentDao();
		try {
			systemDao.save(insertData, projectId, type);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

	}



	public List getData() {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getData();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getAttributesForTables(String tabName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getAttributesForTables(tabName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;

	}


	/**
	 * Returns an empty list, not null, on failure.
	 */
	public List getAllEnvs(String sysId, String projId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {

			return systemenvDao.getEnvsforProjecIds(sysId, projId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}


	public List getTableswithEnvironments(String envName, String systemId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getTabsforEnvs(envName, systemId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}

	/**
	 * Returns an empty list, not null, on failure. The configuration check and the table query
	 * share one try, so a failure in either gives the empty list.
	 */
	public List getTableswithEnvironmentsByConfiguration(String envName, String systemId, String loginUser) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		String configurationType = null;

		try {
			configurationType = systemDetailsDao.checkEnvironmentAllTablesInConfiguration(systemId, envName, loginUser);

			// A null configuration type is treated the same as ALLTABLES, so every table of the
			// environment is listed. Any other value lists only the tables chosen for that user's
			// configuration.
			if ((configurationType == null) || ("ALLTABLES".equalsIgnoreCase(configurationType))) {
				return systemenvDao.getTabsforEnvs(envName, systemId);
			}
			return systemenvDao.getTabsforEnvsByConfiguration(envName, systemId, loginUser);

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}


	public List getAttsForTable(String tableName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getAttforTabs(tableName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}

	public SystemDetailsVO getSystems(String sysId, String sysName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSystems(sysId, sysName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	public SystemEnvironmentVO getEnvi(String sysId, String envName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getEnvi(sysId, envName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	public TablesVo getTables(String sysId, String envName, String tabName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			// "undefined" is mapped to system id "0" before the lookup. A null sysId throws here
			// and the method returns null.
			if (sysId.equalsIgnoreCase("undefined")) {
				sysId = "0";
			}
			TablesVo tableProperties = systemenvDao.getTables(sysId, envName, tabName);

			// Workflow status is looked up only when the DAO found the table. If the response has
			// no "statusTitle", the status set by the DAO is kept.
			if (tableProperties != null) {

				WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
				JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(tableProperties.getStmId(), AMMObjectTypes.SM_TABLE_ID);
				if (jsonObj.has("statusTitle")) {
					tableProperties.setStatus(jsonObj.getString("statusTitle"));
				}
			}
			return tableProperties;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	public TablesVo getTableProperties(String tableId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			// There is no null check before getStmId, so a missing table ends in the catch and the
			// method returns null.
			TablesVo tableProperties = systemenvDao.getTableProperties(tableId);

			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
			JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(tableProperties.getStmId(), AMMObjectTypes.SM_TABLE_ID);
			if (jsonObj.has("statusTitle")) {
				tableProperties.setStatus(jsonObj.getString("statusTitle"));
			}

			return tableProperties;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getSystemTableEnvironments(String sysId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSystemTableEnvironments(sysId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	/**
	 * Every exception from the DAO is logged and turned into false, so the declared SQLException
	 * is never thrown from this body. The same holds for the other update and save methods
	 * declaring SQLException.
	 */
	public boolean updateSystemDetails(SystemDetailsVO sysDetaVo, String loginUser) throws SQLException {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.updateSystemDetails(sysDetaVo, loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}


	public boolean updateSystemEnvDetails(SystemEnvironmentVO sysEnvVo, String loginUser) throws SQLException {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.updateSystemEnvDetails(sysEnvVo, loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}

	
	public boolean updateSystemTableMetadata(TablesVo tableVo, String loginUser) throws SQLException {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.updateSystemTableMetadata(tableVo, loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}


	public boolean updateSystemTableColumnMetadata(TableColumnVo tableColVo, String loginUser) throws SQLException {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.updateSystemTableColumnMetadata(tableColVo, loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}


	public List getSystemEnvTableColumns(String sysId, String envName, String tabName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSystemEnvTableColumns(sysId, envName, tabName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public TableColumnVo getTableColumns(String sysId, String envName, String tabName, String colName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			// A column not found by the DAO ends in the catch, so the method returns null. The
			// workflow status overrides the DAO status only when "statusTitle" is present.
			TableColumnVo tableColumn =  systemenvDao.getTableColumns(sysId, envName, tabName, colName);

			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
			JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(tableColumn.getStcmid(), AMMObjectTypes.SM_COLUMN_ID);
			if (jsonObj.has("statusTitle")) {
				tableColumn.setStatus(jsonObj.getString("statusTitle"));
			}
			return tableColumn;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Resolves the column by its id. It attaches the workflow status in the same way as the lookup
	 * by system, environment, table and column names.
	 */
	public TableColumnVo getTableColumns(String columnId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			TableColumnVo tableColumn =   systemenvDao.getTableColumns(columnId);

			getEnvironmentById(ApplicationUtil.parseInt(tableColumn.getSceId()));

			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
			JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(tableColumn.getStcmid(), AMMObjectTypes.SM_COLUMN_ID);
			if (jsonObj.has("statusTitle")) {
				tableColumn.setStatus(jsonObj.getString("statusTitle"));
			}

			return tableColumn;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public String getAttributeValues(String sysId, String envName, String tabName, String attName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getAttributeValues(sysId, envName, tabName, attName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;

	}

	public List getAllTgtEnvs(String projid) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {

			return systemenvDao.getSrcEnvsforProjecIds(projid);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}

	

	public List getAllSystemsForMap(ProjectSystemsVo project) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getAllSystemsForMap(project);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getSystemswithEnvironmentsForMap(String sysName, ProjectSystemsVo project) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();

		try {
			return systemenvDao.getSystemswithEnvironmentsForMap(sysName, project);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getTablesForEnvironmentForMap(String envName, ProjectSystemsVo project) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getTablesForEnvironmentForMap(envName, project);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;

	}


	public List getAllSystemsForProject(String project) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getAllSystemsForProject(project);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}


	public List getTablesForEnvironmentNew(String envName, String systemId, String sysName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getTablesForEnvironmentNew(envName, systemId, sysName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getTableAndColumnForEnvironment(String envName, String systemId, String loginUser) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getTableAndColumnForEnvironment(envName, systemId, loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getSourceTablesForTree(String projId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSourceTablesForTree(projId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getTargetTablesForTree(String projId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getTargetTablesForTree(projId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getAttributesForTable(String table) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getAttributesForTable(table);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}

	public List getSysEnvTablesForTree(String projId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSysEnvTablesForTree(projId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * This is the only method here that rethrows after logging, so callers see the DaoException
	 * instead of a fallback value. Because the rethrow is precise, a checked exception can leave
	 * this method only as a DaoException.
	 */
	public List getSrcEnvDetails(List mapSpeclist) throws DaoException {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSrcEnvDetails(mapSpeclist);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw e;
		}


	}

	public List getTgtEnvDetails(List mapSpeclist) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getTgtEnvDetails(mapSpeclist);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;

	}

	public List getEnvDetails(String systemId, String envName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getEnvDetails(systemId, envName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;

	}

	/**
	 * Builds a comma-separated list of the table's column names, quoted for
	 * Oracle or SQLServer; returns "*" when the columns cannot be read.
	 */
	public String getColumnsForTables(String tableName, String envName,
									  String systemId, String databaseName) {
		// An empty column list skips both branches below, so the result is "" rather than "*".
		String columnString = "";
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		String dbFlag1 = "", dbFlag2 = "";
		try {
			// This call runs before databaseName is read, so a null databaseName throws inside the
			// try and the method returns "*".
			List<TableAttributesVo> columnsList = systemenvDao.getColumnsForTables(
					tableName, envName, systemId);
			// Identifiers are wrapped in double quotes for Oracle and in square brackets for
			// SQLServer. Any other database name leaves them bare.
			if (databaseName.equalsIgnoreCase("Oracle")) {
				dbFlag1 = "\"";
				dbFlag2 = "\"";
			} else if (databaseName.equalsIgnoreCase("SQLServer")) {
				dbFlag1 = "[";
				dbFlag2 = "]";
			} else {
				dbFlag1 = "";
				dbFlag2 = "";
			}
			// A single column gets no trailing comma. For Oracle and a column ID, the result is
			// "ID" in double quotes.
			if ((columnsList.size() == 1)) {
				columnString = dbFlag1 + columnsList.get(0).getColumnName()
						+ dbFlag2;
			} else {
				// Every column but the last is followed by a comma. For SQLServer with columns A,
				// B and C, the result is [A],[B],[C].
				for (int i = 0; i < columnsList.size(); i++) {
					int j = i + 1;
					if (i == 0) {
						columnString += dbFlag1
								+ columnsList.get(i).getColumnName() + dbFlag2 + ",";
					} else if (columnsList.size() == j++) {
						columnString += dbFlag1
								+ columnsList.get(i).getColumnName() + dbFlag2;
					} else {
						columnString += dbFlag1
								+ columnsList.get(i).getColumnName() + dbFlag2 + ",";
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// On any failure the caller gets "*", which selects all columns, instead of a partial
			// list.
			columnString = "*";
		}
		return columnString;
	}


	/**
	 * Passes the previous column name along with the new properties. Failures yield false.
	 */
	public boolean saveColumnTechProps(TableColumnVo columnAttrs, String oldColumnName) throws SQLException {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.saveColumnTechProps(columnAttrs, oldColumnName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}

}
