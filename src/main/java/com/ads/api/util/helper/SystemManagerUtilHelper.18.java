package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.SystemManagerUtil;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Permission-checked wrapper around System Manager environments, tables and columns. Each public
 * method checks the current user's permission on the object id before doing anything. Read methods
 * throw an Exception carrying the permission-denied message. Write methods return a failed
 * RequestStatus instead.
 */
public class SystemManagerUtilHelper {

	private SystemManagerUtil _systemManagerUtil;

	private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());

	public DBProperties getEnvironmentConnectionProperties(SMEnvironment environment) throws Exception {

		// The stored environment is looked up by system id and name before the inputs are
		// validated. The permission check is keyed on that stored environment's id, not on any id
		// carried by the argument.
		SMEnvironment envObj = getEnvironmentBySystemId(environment.getSystemId(),
				environment.getSystemEnvironmentName());
		// permission set
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(envObj.getEnvironmentId()),
				AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails",
				_systemManagerUtil.getUserDetails())) {
			int systemId = environment.getSystemId();
			String envName = environment.getSystemEnvironmentName();
			// A system id below 1, or a name that is null or only whitespace, is rejected. This
			// check runs only after permission has been granted.
			if (systemId < 1 || envName == null || "".equalsIgnoreCase(envName.trim())) {
				throw new Exception("SystemId and EnvName are Mandatory");
			} else {
				MetaDataLoader metaDataLoader = new MetaDataLoader();
				// The system id is passed on as a decimal string. For example, 12 becomes "12".
				DBProperties props2 = metaDataLoader.getSystemConnectionParams(environment.getSystemId() + "",
						environment.getSystemEnvironmentName());
				return props2;
			}
		} else {
			throw new Exception(_systemManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails"));
		}
	}

	public int getEnvironmentId(int systemId, String environmentName) throws Exception {
		SystemHelper systemHelper = new SystemHelper();
		String systemName = systemHelper.getSystemName(systemId + "");
		SMEnvironment smEnvironment = getEnvironment(systemId, environmentName);
		// If either the system name or the environment cannot be found, the method returns -1
		// without checking permission. Permission is checked only when both exist.
		if (smEnvironment != null && systemName != null) {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(smEnvironment.getEnvironmentId()),
					AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails",
					_systemManagerUtil.getUserDetails())) {
				return smEnvironment.getEnvironmentId();
			} else {
				throw new Exception(_systemManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails"));
			}
		}
		return -1;
	}

	public int getEnvironmentId(String systemName, String environmentName) throws Exception {
		// Ids of 0 and below mean the system was not found. That case becomes -1 here, as it does
		// in the int overload.
		int systemId = getSystemId(systemName);
		if (systemId > 0)
			return getEnvironmentId(systemId, environmentName);
		else
			return -1;
	}

	public RequestStatus updateEnvironment(SMEnvironment environment) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environment.getEnvironmentId()),
				AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.edit",
				_systemManagerUtil.getUserDetails())) {
			// permission set
			RequestStatus requestStatus = new RequestStatus<>();
			try {
				// Any exception is turned into a failed status rather than thrown. Both the
				// description and the message read "class <name>:<message>", because
				// Class.toString() adds the "class " prefix.
				requestStatus = updateSMEnvironment(environment);
			} catch (Exception e) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		} else {
			return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.edit");
		}
	}

	public RequestStatus deleteEnvironment(int environmentId) {
		RequestStatus requestStatus = new RequestStatus<>();
		// An id below 1 is rejected before the permission check, so no permission lookup is made
		// for it.
		if (environmentId < 1) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid environnmetId");
			return requestStatus;
		} else {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId),
					AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.delete",
					_systemManagerUtil.getUserDetails())) {
				// permission set
				try {
					// The helper is built with the current user's details so the delete runs on
					// that user's behalf.
					SystemResourceHelper systemResourceHelper = new SystemResourceHelper(
							_systemManagerUtil.getUserDetails());
					requestStatus = systemResourceHelper.deleteSMEnvironment(environmentId);
				} catch (Exception e) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
					requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
					logger.error(e.getMessage(), e);
				}
				return requestStatus;
			} else {
				return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.delete");
			}
		}
	}

	public RequestStatus createTable(SMTable table) {
		RequestStatus requestStatus = new RequestStatus<>();
		// An environment id below 1 is rejected before permission is checked. The permission for
		// adding a table is checked against the environment, not the table.
		if (table.getEnvironmentId() < 1) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Environment Id is mandatory ");
			return requestStatus;
		} else {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(table.getEnvironmentId()),
					AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.addtable",
					_systemManagerUtil.getUserDetails())) {
				// permission set
				try {
					requestStatus = addSMTable(table);
				} catch (Exception e) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
					requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
					logger.error(e.getMessage(), e);
				}
				return requestStatus;
			} else {
				return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.addtable");
			}
		}
	}

	public SMTable getTable(int tableId) throws Exception {
		if (tableId < 1) {
			throw new Exception("Table id is mandatory");
		} else {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId), AMMObjectTypes.SM_TABLE_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view",
					_systemManagerUtil.getUserDetails())) {
				return getSMTable(tableId);
			} else {
				throw new Exception(_systemManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view"));
			}
		}
	}

	public SMTable getTableByEnvironmentId(int environmentId, String tableName) throws Exception {
		if (tableName == null || tableName.trim().equals("")) {
			throw new Exception("Table name is mandatory");
		} else {
			if (environmentId < 1) {
				throw new Exception("Environment id is mandatory");
			} else {
				// The table is fetched before the permission check, because the check needs its
				// table id.
				SMTable table = getSMTable(environmentId, tableName);
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(table.getTableId()), AMMObjectTypes.SM_TABLE_ID,
						"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view",
						_systemManagerUtil.getUserDetails())) {
					return table;
				} else {
					throw new Exception(_systemManagerUtil
							.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view"));
				}
			}
		}
	}

	public int getTableId(int environmentId, String tableName) throws Exception {

		// A null lookup result means "not found" and gives -1 with no permission check.
		SMTable table = getSMTable(environmentId, tableName);
		if (table != null) {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(table.getTableId()), AMMObjectTypes.SM_TABLE_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view",
					_systemManagerUtil.getUserDetails())) {
				return table.getTableId();
			} else {
				throw new Exception(_systemManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view"));
			}
		} else {
			return -1;
		}
	}

	public int getTableId(String systemName, String environmentName, String tableName) throws Exception {
		int environmentId = getEnvironmentId(systemName, environmentName);
		// This runs even when the environment lookup gave -1. Permission is then checked on the
		// resulting table id, and an unknown environment still returns -1 only after that check
		// passes.
		int tableId = getTableId(environmentId, tableName);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId), AMMObjectTypes.SM_TABLE_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view",
				_systemManagerUtil.getUserDetails())) {
			if (environmentId > 0)
				return tableId;
			else
				return -1;
		} else {
			throw new Exception(_systemManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view"));
		}
	}

	public ArrayList<SMTable> getEnvironmentTables(int environmentId) throws Exception {
		if (environmentId < 1) {
			throw new Exception("Environment id is mandatory");
		} else {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId),
					AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.tables",
					_systemManagerUtil.getUserDetails())) {
				// Permission Set
				HashMap<String, String> hm = getSMEnvironmentName(environmentId);
				ArrayList<SMTable> list = new ArrayList<>();
				// When no name mapping exists for the id, an empty list is returned rather than
				// null.
				if (hm == null) {
					return list;
				} else {
					// The map is expected to hold the keys "systemId" and "envName". Tables are
					// retrieved by system and name, not by environment id; the false argument is
					// passed through unchanged.
					return retrieveTables(hm.get("systemId"), hm.get("envName"), false);
				}
			} else {
				throw new Exception(_systemManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.tables"));
			}
		}
	}

	public RequestStatus updateTable(SMTable table, boolean useReferenceId) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(table.getTableId()), AMMObjectTypes.SM_TABLE_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.edit",
				_systemManagerUtil.getUserDetails())) {
			// permission set
			RequestStatus requestStatus = new RequestStatus<>();
			try {
				requestStatus = updateTableMetaData(table, useReferenceId);
			} catch (Exception e) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		} else {
			return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.edit");
		}
	}

	public RequestStatus deleteTable(int tableId) {
		// Permission Set
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId),
				AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.deletetables",
				_systemManagerUtil.getUserDetails())) {
			RequestStatus requestStatus = new RequestStatus<>();
			try {
				// The id check sits inside the permission branch, so an invalid id is first
				// checked for permission and then reported as "Invalid Table Id".
				if (tableId < 1) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid Table Id");
					return requestStatus;
				}
				// getTable applies the table view permission as well. A user with delete rights
				// but no view rights ends up in the catch block with the permission-denied text.
				SMTable smTable = getTable(tableId);
				if (smTable != null) {
					int environmentId = smTable.getEnvironmentId();
					SMEnvironment environment = getEnvironmentById(environmentId);
					// Environments whose status is "Passive" are treated as archived, and their
					// tables cannot be deleted.
					if (environment.getStatus().equals("Passive")) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Cannot delete Tables for Archived Environment");
						return requestStatus;
					}
					SystemEnvironmentHelper smenvHelper = new SystemEnvironmentHelper(
							_systemManagerUtil.getUserDetails());
					boolean result = smenvHelper.deleteSelectedTables(tableId + "");
					if (result) {
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("Table Deleted Successfully");
					} else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Table Deletion Failed");
					}
					// The workflow status is marked DELETED whether or not the table deletion
					// succeeded. A failure here replaces the earlier status through the catch
					// block.
					WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(_systemManagerUtil.getUserDetails());
					// The object type constant is a numeric string and is parsed to an int here.
					workflowHelper.deleteWorkFlowStatus(tableId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),
							WorkflowNode.ActionPerformed.DELETED);
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Table Deletion Failed");
				}
			} catch (Exception e) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		} else {
			return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.deletetables");
		}
	}

	public RequestStatus createColumn(SMColumn column) {
		// permission set
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(column.getTableId()), AMMObjectTypes.SM_TABLE_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.list.addcolumn", _systemManagerUtil.getUserDetails())) {
			RequestStatus requestStatus = new RequestStatus<>();
			try {
				// Permission for adding a column is checked against the owning table's id.
				requestStatus = addSMColumn(column);
			} catch (Exception e) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		} else {
			return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.addcolumn");
		}

	}

	public SMColumn getColumn(int columnId) throws Exception {
		// permission Set
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view",
				_systemManagerUtil.getUserDetails())) {
			return getSMColumn(columnId);
		} else {
			throw new Exception(_systemManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view"));
		}
	}

	public SMColumn getColumnByTableId(int tableId, String columnName) throws Exception {
		if (tableId < 1) {
			throw new Exception("Table id is mandatory");
		} else if (columnName == null || columnName.trim().equals("")) {
			throw new Exception("Column name is mandatory");
		} else {
			// permission Set
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId), AMMObjectTypes.SM_TABLE_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view",
					_systemManagerUtil.getUserDetails())) {
				// Permission is checked on the table, not on the column that is returned.
				return getSMColumn(tableId, columnName);
			} else {
				throw new Exception(_systemManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view"));
			}
		}
	}

	public int getColumnId(int tableId, String columnName) throws Exception {
		if (tableId < 1) {
			throw new Exception("Table id is mandatory");
		} else if (columnName == null || columnName.trim().equals("")) {
			throw new Exception("Column name is mandatory");
		} else {
			try {
				SMColumn column = getSMColumn(tableId, columnName);
				// A missing column gives -1. A DaoException is logged and also gives -1, but other
				// exceptions, including permission denial, propagate to the caller.
				if (column == null) {
					return -1;
				} else {
					if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(column.getColumnId()),
							AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view",
							_systemManagerUtil.getUserDetails())) {
						return column.getColumnId();
					} else {
						throw new Exception(_systemManagerUtil
								.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view"));
					}
				}
			} catch (DaoException daoException) {
				logger.error(daoException.getMessage(), daoException);
				return -1;
			}
		}
	}

	public int getColumnId(String systemName, String environmentName, String tableName, String columnName)
			throws Exception {
		int environmentId = getEnvironmentId(systemName, environmentName);
		// Permission is checked on the environment id, which can be -1 when the system or
		// environment is unknown.
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view", _systemManagerUtil.getUserDetails())) {
			// getTableByEnvironmentId throws on an environment id below 1 or a blank table name,
			// so in those cases the -1 branch below is not what the caller receives.
			int tableId = getTableByEnvironmentId(environmentId, tableName).getTableId();
			if (tableId > 0)
				return getColumnId(tableId, columnName);
			else
				return -1;
		} else {
			throw new Exception(_systemManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view"));
		}
	}

	public ArrayList<SMColumn> getTableColumns(int tableId) throws Exception {

		// Permission Set
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId), AMMObjectTypes.SM_TABLE_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.columns", _systemManagerUtil.getUserDetails())) {

			// The table is reloaded through getTable, which checks the property-view permission a
			// second time. The columns are then retrieved by system id, environment name and table
			// name, not by id.
			SMTable smTable = getTable(tableId);
			int environmentId = smTable.getEnvironmentId();
			SMEnvironment environment = getEnvironmentById(environmentId);
			String envName = environment.getSystemEnvironmentName();
			String tableName = smTable.getTableName();
			int systemId = environment.getSystemId();
			ArrayList<SMColumn> smColumnList = retrieveColumns(systemId + "", envName, tableName);

			return smColumnList;
		} else {
			throw new Exception(_systemManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.columns"));
		}
	}

	public RequestStatus updateColumn(SMColumn column, boolean useReferenceId) {
		// Permission Set
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(column.getColumnId()),
				AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.edit",
				_systemManagerUtil.getUserDetails())) {
			RequestStatus requestStatus = new RequestStatus<>();
			try {
				requestStatus = updateSMColumn(column, useReferenceId);
			} catch (Exception e) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		} else {
			return _systemManagerUtil
					.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.edit");
		}
	}

	public RequestStatus deleteColumn(int columnId) {
		// Permission Set
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId),
				AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.deletecolumns",
				_systemManagerUtil.getUserDetails())) {
			RequestStatus requestStatus = new RequestStatus<>();
			try {
				requestStatus = deleteSMColumn(columnId);
			} catch (Exception e) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		} else {
			return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.deletecolumns");
		}
	}

	public DBEnvironment loadEnvironment(int systemId, String environmentName, boolean useRefrenceId) throws Exception {

		SMEnvironment smEnvironment = getEnvironmentBySystemId(systemId, environmentName);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(smEnvironment.getEnvironmentId()),
				AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.load",
				_systemManagerUtil.getUserDetails())) {
			// With useRefrenceId set, the environment is loaded through its reference-id form.
			// Otherwise it is loaded by system id and name.
			if (useRefrenceId) {
				return DatabaseUtil.loadEnvironmentByReferenceId(systemId, environmentName);
			} else {
				return DatabaseUtil.loadEnvironment(systemId, environmentName);
			}
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.list.load"));
		}
	}
}
