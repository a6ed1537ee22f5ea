package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.util.SystemManagerUtil;
import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.CSVUtil;
import com.ads.mm.db.util.DBHelper;
import com.ads.mm.db.util.DBUtil;
import com.ads.mm.db.util.DBUtilFactory;
import com.ads.mm.db.util.JSONUtil;
import com.ads.mm.excel.ExcelUtil;
import com.ads.mm.excel.ExcelUtilHelper;
import com.ads.mm.xml.cwm.CWMUtil;
import com.ads.mm.xml.erwin.ERWinUtil;
import com.ads.mm.xml.erwin9.ERWin9Util;
import com.ads.mm.xml.umlxmi.UMLXMIUtil;
import com.ads.mm.xml.xsd.XSDUtil;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemManagerUtilHelper {

	private SystemManagerUtil _systemManagerUtil;

	/**
	 * Scan environment and return the scanned DBEnvironment; on failure an exception with the status message is thrown.
	 *
	 * @param environmentId
	 * @param dbHelper
	 *
	 * @return the scanned DBEnvironment.
	 *
	 * @throws Exception
	 */
	public DBEnvironment scanEnvironmentHelper(int environmentId, DBHelper dbHelper) throws Exception {
		RequestStatus requestStatus = scanEnvironment(environmentId, dbHelper);
		if (requestStatus.isRequestSuccess()) {
			return (DBEnvironment) requestStatus.getUserObject();
		} else {
			throw new Exception(requestStatus.getStatusMessage());
		}
	}

	/**
	 * This method is used to scan the details of a particular Environment.
	 *
	 * @param dbHelper
	 *
	 * @return the details of a particular environment.
	 *
	 * @throws Exception
	 */
	public DBEnvironment scanEnvironment(DBHelper dbHelper) throws Exception {
		if (PlatformGateKeeper
				.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysenv.list.load")) {
			DBEnvironment dbEnvironment = null;
			DBUtil dbUtil = DBUtilFactory.getDBUtil(dbHelper.getDatabaseType());
			if (dbUtil != null) {
				BaseConnectionPool pool = new BaseConnectionPool(dbHelper.getDBProperties());
				dbEnvironment =
					dbUtil
						.loadEnvironment(-1, "", "", dbHelper, !dbHelper.isReadColumns(),
							dbHelper.isReadComments(), pool, dbHelper.getSelectedTablesList(),
							dbHelper.getSelectedViewsList(), dbHelper.getSelectedSynonymsList(),
							dbHelper.getSelectedObjectsList());
				pool.shutdown();
			} else {
				switch (dbHelper.getDatabaseType()) {
					case DSV:
						dbEnvironment = CSVUtil.loadEnvironment(-1, "", "", dbHelper.getFilePath(), dbHelper);
						break;
					case XSD:
						dbEnvironment = XSDUtil.loadEnvironment(-1, "", "", dbHelper.getFilePath());
						dbEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.XSD);
						break;
					case JSON:
						dbEnvironment =
							JSONUtil.loadEnvironment(-1, "", "", dbHelper.getFilePath(), dbHelper.getModelType());
						dbEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.JSON);
						break;
					case ERWIN:
						dbEnvironment =
							ERWinUtil.loadEnvironment(-1, "", "", dbHelper.getFilePath(), dbHelper.getModelType(),
								!dbHelper.isReadColumns(), dbHelper.getSelectedEntities(),
								dbHelper.isReadLogicalColumns(), dbHelper.isUseReferenceId());
						break;
					case ERWIN9:
						// Selected entity names are turned into paths: "/name", plus " (first segment)" for qualified names
						if (dbHelper.getSelectedEntities() != null && !dbHelper.getSelectedEntities().isEmpty()) {
							List<String> selectedEntitiesList = new ArrayList<>();
							dbHelper.getSelectedEntities().forEach((tableName) -> {
								if (tableName.toString().contains(".")) {
									selectedEntitiesList.add("/" + tableName + " ("
										+ ApplicationUtil.getFirstSegment(tableName.toString(), ".") + ")");
								} else {
									selectedEntitiesList.add("/" + tableName);
								}
							});
							dbHelper.setSelectedEntities(selectedEntitiesList);
						}
						dbEnvironment =
							ERWin9Util.loadEnvironment(-1, "", "", dbHelper.getFilePath(), dbHelper.getModelType(),
								!dbHelper.isReadColumns(), dbHelper.getSelectedEntities(),
								dbHelper.isReadLogicalColumns(), dbHelper.isUseReferenceId());
						break;
					case CWM:
						dbEnvironment =
							CWMUtil.loadEnvironment(-1, "", "", dbHelper.getFilePath(), dbHelper.getCWMVersion(),
								!dbHelper.isReadColumns(), dbHelper.getSelectedEntities());
						break;
					case ETL:
					case EXCEL: {
						ExcelUtilHelper excelUtilHelper = new ExcelUtilHelper();
						excelUtilHelper.setColumnIndex(dbHelper.getFilePath());
						dbEnvironment =
							ExcelUtil.loadEnvironment(-1, "", dbHelper.getDatabaseType().name(), "",
								dbHelper.getFilePath(), !dbHelper.isReadHeader(), excelUtilHelper,
								!dbHelper.isReadColumns(), dbHelper.getSelectedEntities());
						break;
					}
					case XMI:
						dbEnvironment = UMLXMIUtil.loadEnvironment(-1, "", "", dbHelper.getFilePath(), dbHelper);
						break;
					default:
						break;
				}
			}
			return dbEnvironment;
		} else {
			throw new Exception(
				_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.list.load"));
		}
	}

	/**
	 * This method is used to update the metadata of environment.
	 *
	 * @param dbEnvironment
	 * @param operation
	 * @param dbHelper
	 *
	 * @return <code>RequestStatus</code> object with success or failure message.
	 */
	public RequestStatus updateEnvironmentMetadata(DBEnvironment dbEnvironment, DBProperties.Operation operation,
		DBHelper dbHelper) {
		boolean freshUpload = false;
		boolean inserMode = false;
		boolean appendMode = false;
		boolean updateExisting = false;
		switch (operation) {
			case FRESH_UPLOAD:
				freshUpload = true;
				break;
			case UPDATE_APPEND:
				updateExisting = true;
				break;
			case APPEND:
				inserMode = true;
				break;
			case UPDATE_APPEND_INVALIDATE:
				appendMode = true;
				break;
			default:
				break;
		}
		RequestStatus rs = new RequestStatus();
		try {

			if (dbEnvironment.getEnvironmentId() <= 0) {
				return new RequestStatus(false, "Environment Id is mandatory");
			}

			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(dbEnvironment.getEnvironmentId()),
				AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.load",
				_systemManagerUtil.getUserDetails())) {
				return _systemManagerUtil
					.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.load");
			}

			SMEnvironment environment = getEnvironment(dbEnvironment.getEnvironmentId());

			if (environment != null && environment.getStatus().equals("Passive")) {
				return new RequestStatus(false, "Cannot Save MetaData on Archived Environment");
			}
			if (environment != null && environment.getSystemId() != dbEnvironment.getSystem().getSystemId()) {
				return new RequestStatus(false, "Invalid System Id");
			}

			boolean containDbType = false;
			String databaseType = dbEnvironment.getDatabseType();
			if (databaseType == null || "".equals(databaseType.trim())) {
				return new RequestStatus(false, "Database Type is Mandatory");
			}

			if (databaseType.equalsIgnoreCase("SqlServerWindows")) {
				dbEnvironment.setEnvironmentType(com.ads.mm.db.dao.DBEnvironment.DatabaseType.SqlServerWindows);
				databaseType = com.ads.mm.db.dao.DBEnvironment.DatabaseType.SqlServerWindows.name();
			} else if (databaseType.equalsIgnoreCase("Hortonworks")) {
				dbEnvironment.setEnvironmentType(com.ads.mm.db.dao.DBEnvironment.DatabaseType.BigDataHortonWorks);
				databaseType = com.ads.mm.db.dao.DBEnvironment.DatabaseType.BigDataHortonWorks.name();
			} else if (databaseType.equalsIgnoreCase("Cloudera")) {
				dbEnvironment.setEnvironmentType(com.ads.mm.db.dao.DBEnvironment.DatabaseType.BigDataCloudera);
				databaseType = com.ads.mm.db.dao.DBEnvironment.DatabaseType.BigDataCloudera.name();
			} else if (databaseType.equalsIgnoreCase("MapR")) {
				dbEnvironment.setEnvironmentType(com.ads.mm.db.dao.DBEnvironment.DatabaseType.BigDataMapR);
				databaseType = com.ads.mm.db.dao.DBEnvironment.DatabaseType.BigDataMapR.name();
			} else if (databaseType.equalsIgnoreCase("CSV")) {
				dbEnvironment.setEnvironmentType(com.ads.mm.db.dao.DBEnvironment.DatabaseType.Excel);
				databaseType = com.ads.mm.db.dao.DBEnvironment.DatabaseType.Excel.name();
			} else if (databaseType.equalsIgnoreCase("XMI")) {
				dbEnvironment.setEnvironmentType(com.ads.mm.db.dao.DBEnvironment.DatabaseType.XMI);
				databaseType = com.ads.mm.db.dao.DBEnvironment.DatabaseType.XMI.name();
			} else if (databaseType.equalsIgnoreCase("CWM_XMI_v1.1")) {
				dbEnvironment.setEnvironmentType(com.ads.mm.db.dao.DBEnvironment.DatabaseType.CWM);
				databaseType = com.ads.mm.db.dao.DBEnvironment.DatabaseType.CWM.name();
			}

			DBEnvironment.DatabaseType dbtype[] = com.ads.mm.db.dao.DBEnvironment.DatabaseType.values();
			for (int i = 0; i < dbtype.length; i++) {

				if (dbtype[i].name().equalsIgnoreCase(databaseType)) {
					containDbType = true;
					break;
				} else {
					if (databaseType.equalsIgnoreCase("CSV")) {
						containDbType = true;
						break;
					}
				}

			}
			if (!containDbType) {
				return new RequestStatus(false, "Proper Database Type is Mandatory");
			}

			if (environment != null && environment.getEnvironmentId() > 0) {
				dbEnvironment.setEnvironmentName(environment.getSystemEnvironmentName());
				String userId = _systemManagerUtil.getUserDetails().getUserId();
				dbEnvironment.setRefreshedBy(userId);
				DBTable.TableType[] types = {
					DBTable.TableType.TABLE,
					DBTable.TableType.VIEW,
					DBTable.TableType.SYNONYM,
					DBTable.TableType.COMPONENT
				};
				for (DBSchema schema : dbEnvironment.getSchemas().values()) {
					if (schema.getSchemaName() == null || "".equals(schema.getSchemaName())) {
						schema.setSchemaName("DefaultSchema");
					}
					for (DBTable table : schema.getTables(types)) {
						DBTable.TableType tableType = table.getTableType();
						if ((databaseType.equalsIgnoreCase("ETL")
							&& !tableType.toString().replaceAll("'", "").equals("COMPONENT"))
							|| (!databaseType.equalsIgnoreCase("ETL") &&
							tableType.toString().replaceAll("'", "").equals("COMPONENT"))) {
							return new RequestStatus(false, "Invalid Table Type");
						}
						table.setCreatedBy(userId);
						table.setLastModifiedBy(userId);
						for (DBColumn column : table.getColumnMap().values()) {
							if (databaseType.equalsIgnoreCase("ETL") &&
								table.getTableType().name().equals("COMPONENT")) {
								column.setEntityBaseType(DBTable.EntityBaseType.FIELD);
							}
							List<SDIClassification> sdiClassificationsList = new ArrayList<>();
							if (column.getSdiClassifications() != null &&
								column.getSdiClassifications().size() > 0) {
								column.getSdiClassifications().forEach((sdiClassification -> {
									String id =
										MastersBag
											.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,
												sdiClassification.getName());
									if (!ApplicationUtil.isNullOrEmpty(id) &&
										(Integer.parseInt(id) > 0)) {
										sdiClassification.setId(ApplicationUtil.parseInt(id));
										sdiClassificationsList.add(sdiClassification);
									}
								}));
								column.getSdiClassifications().clear();
							}
							String sdiFlag = sdiClassificationsList.size() > 0 ? "Y" : "N";
							column.setSdiClassifications(sdiClassificationsList);
							column.setSdiFlag(Boolean.valueOf("Y".equals(sdiFlag)));
							column.setCreatedBy(userId);
							column.setLastModifiedBy(userId);

							column.setTable(table);
						}
					}
				}
				DBOperationHelper dbOH;
				if (dbEnvironment.getDatabseType().equalsIgnoreCase(DBProperties.DatabaseType.SQLSERVER.name()) ||
					dbEnvironment.getDatabseType().equalsIgnoreCase(DBProperties.DatabaseType.ORACLE.name()) ||
					dbEnvironment.getDatabseType().equalsIgnoreCase(DBProperties.DatabaseType.SNOWFLAKE.name())) {
					dbOH =
						MetaDataLoader.saveEnvironment(freshUpload, appendMode, inserMode, dbEnvironment,
							dbHelper.isUseReferenceId(), updateExisting, new DBHelper(), dbHelper.isImportSdi());
				} else {
					dbOH =
						MetaDataLoader.saveEnvironment(freshUpload, appendMode, inserMode, dbEnvironment,
							dbHelper.isUseReferenceId(), updateExisting, new DBHelper(), false);
				}
				rs.setRequestSuccess(dbOH.isSuccessful());
				rs.setStatusMessage(dbOH.getMessage());
			}

		} catch (Exception e) {
			rs.setRequestSuccess(false);
			rs.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			rs.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
			logger.error(e.getMessage(), e);
		}
		if (rs.isRequestSuccess()) {
			rs.setStatusMessage("Environment Saved Successfully");
		}
		return rs;
	}

	/**
	 * This method is used to add document to system or environment.
	 *
	 * @param nodeId
	 * @param nodeType
	 * @param document
	 *
	 * @return <code>RequestStatus</code> object with success or failure message.
	 */
	public RequestStatus addDocument(int nodeId, Node.NodeType nodeType, Document document) {
		RequestStatus reqStatus = new RequestStatus();
		if (nodeType == Node.NodeType.SM_SYSTEM) {
			if (PlatformGateKeeper
					.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.add")) {
				reqStatus = addDocumentHelper(nodeId, nodeType, document);
			} else {
				reqStatus =
					_systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.add");
			}
		} else if (nodeType == Node.NodeType.SM_ENVIRONMENT) {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId),
				AMMObjectTypes.SM_ENVIRONMENT_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.list.document", _systemManagerUtil.getUserDetails())) {
				reqStatus = addDocumentHelper(nodeId, nodeType, document);
			} else {
				reqStatus = _systemManagerUtil.permissionDeniedStatus(
					"com.ads.mm.permission.sm.tabs.sysenv.list.document");
			}
		}
		return reqStatus;
	}

	/**
	 * This method is used to add Document to parent node (System or Environment).
	 *
	 * @param nodeName
	 * @param parentNodeId
	 * @param parentNodeType
	 * @param document
	 *
	 * @return <code>RequestStatus</code> object with success or failure message.
	 */
	public RequestStatus addDocument(String nodeName, int parentNodeId, Node.NodeType parentNodeType,
		Document document) {
		if (parentNodeType == Node.NodeType.SM_SYSTEM) {
			if (PlatformGateKeeper
					.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.add")) {
				return addDocumentHelper(nodeName, parentNodeId, parentNodeType, document);
			} else {
				return _systemManagerUtil
						.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.add");
			}
		} else {
			return addDocumentHelper(nodeName, parentNodeId, parentNodeType, document);
		}
	}

	/**
	 * This method is used to Delete Documents By Node Type & Node Id for System/Environment.
	 *
	 * @param nodeId
	 * @param nodeType
	 *
	 * @return Request status.
	 */
	public RequestStatus deleteDocuments(int nodeId, Node.NodeType nodeType) {
		RequestStatus reqStatus = new RequestStatus();
		if (nodeType == Node.NodeType.SM_SYSTEM) {
			if (PlatformGateKeeper
					.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
				reqStatus = deleteDocumentsByNodeTypeAndNodeId(nodeId, nodeType);
			} else {
				reqStatus = _systemManagerUtil
						.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
			}
		} else if (nodeType == Node.NodeType.SM_ENVIRONMENT) {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_ENVIRONMENT_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete", _systemManagerUtil.getUserDetails())) {
				reqStatus = deleteDocumentsByNodeTypeAndNodeId(nodeId, nodeType);
			} else {
				reqStatus = _systemManagerUtil.permissionDeniedStatus(
						"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete");
			}
		}
		return reqStatus;
	}

	/**
	 * This method is used to Delete Document From System/Environment By Node Name AND Parent Node
	 * Details.
	 *
	 * @param nodeName
	 * @param parentNodeId
	 * @param parentNodeType
	 *
	 * @return Request status
	 */
	public RequestStatus deleteDocuments(String nodeName, int parentNodeId, Node.NodeType parentNodeType) {
		if (parentNodeType == Node.NodeType.SM_SYSTEM) {
			if (PlatformGateKeeper
					.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
				return deleteDocumentsHelper(nodeName, parentNodeId, parentNodeType);
			} else {
				return _systemManagerUtil
						.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
			}
		} else {
			return deleteDocumentsHelper(nodeName, parentNodeId, parentNodeType);
		}
	}

	/**
	 * This method is used to Delete System Document By System Id.
	 *
	 * @param systemId
	 *
	 * @return RequestStatus.
	 */
	public RequestStatus deleteSystemDocuments(int systemId) {
		if (PlatformGateKeeper
				.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
			return deleteSystemDocumentsBySystemId(systemId);
		} else {
			return _systemManagerUtil
					.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
		}
	}

	/**
	 * This method is used to Delete System Document By System Name.
	 *
	 * @param systemName
	 *
	 * @return RequestStatus.
	 */
	public RequestStatus deleteSystemDocuments(String systemName) {
		if (PlatformGateKeeper
				.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
			return deleteSystemDocumentsBySystemName(systemName);
		} else {
			return _systemManagerUtil
					.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
		}
	}

	/**
	 * This method is used to Delete Environment Document By Environment Id.
	 *
	 * @param environmentId
	 *
	 * @return Request Status
	 */
	public RequestStatus deleteEnvironmentDocumentsById(int environmentId) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete", _systemManagerUtil.getUserDetails())) {
			return deleteEnvironmentDocuments(environmentId);
		} else {
			return _systemManagerUtil.permissionDeniedStatus(
					"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete");
		}
	}

	/**
	 * This method is used to Delete Environment Document By System ID & Environment Name.
	 *
	 * @param systemId
	 * @param environmentName
	 *
	 * @return RequestStatus object containing Request Status.
	 */
	public RequestStatus deleteEnvironmentDocuments(int systemId, String environmentName) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			int environmentId = getEnvironmentId(systemId, environmentName);
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete", _systemManagerUtil.getUserDetails())) {
				return deleteEnvironmentDocumentsBySysIdAndEnvName(systemId, environmentName);
			} else {
				return _systemManagerUtil.permissionDeniedStatus(
						"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete");
			}
		} catch (Exception ex) {
			LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
			return requestStatus;
		}
	}


	private static final Logger logger =
		LogManager.getLogger(SystemManagerUtilHelper.class.getName());
}
