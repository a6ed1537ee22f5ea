package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.exceptions.RelationshipDetailNotFoundException;
import com.ads.api.util.BaseUtil;
import com.ads.api.xml.util.SMXMLUtil;
import com.ads.association.ADSAssociationHelper;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.util.DDLGenerator;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.quarazo.businessglossary.helper.RelationshipDetailsHelper;
import com.quarazo.businessglossary.helper.RelationshipMasterHelper;
import com.quarazo.scanners.hive.HiveComplexTypeFiller;
import com.brivonix.cat.action.CATUtil;
import com.brivonix.cat.dao.CFXRepository;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import javax.servlet.http.HttpSession;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.json.JSONObject;

public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);

	private UserDetails userDetails;

	/**
	 * Writes one string header cell per set element, in the set's iteration order, starting at
	 * column position. Elements must be Strings. The AtomicInteger is a counter the lambda is
	 * allowed to update.
	 */
	public static void createHeaderForSheet(Set tableHeaderList, Row headerRow, int position, CellStyle style) {
		AtomicInteger atomicInteger = new AtomicInteger(position);
		tableHeaderList.stream().forEach(s -> {
			Cell headerCell = headerRow.createCell(atomicInteger.getAndIncrement());
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(style);
			headerCell.setCellValue((String) s);
		});
	}

	/**
	 * Writes the environment to an XML file and returns the file path as the user object. An
	 * unknown id gives success false. On an exception the status is returned as constructed, with
	 * no path.
	 */
	public RequestStatus exportEnvironment(int environmentId) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			SMEnvironment environment = getEnvironmentById(environmentId);
			if (environment != null) {
				fillMetadata(environment.getEnvironmentId(), environment, false, null);
				String fileName = environment.getSystemEnvironmentName().trim();
				Timestamp timeStamp = new Timestamp(new Date().getTime());
				String filePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "System Manager" + ApplicationUtil.AMM_FILE_SEPERATOR + "exportSMEnvironment"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + fileName + ApplicationUtil.AMM_FILE_SEPERATOR;
				File file = new SaferFile(filePath);
				if (!file.exists() && !file.mkdirs()) {
					logger.debug("Failed to create directory");
				}
				// An environment named "Sales" exported at epoch millis 1234 is written as
				// "Sales_1234.xml", inside a folder also named "Sales".
				fileName = fileName + "_" + timeStamp.getTime() + ".xml";
				filePath = filePath + fileName;
				SMXMLUtil.saveEnvironment(environment, filePath);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(filePath);
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch(Exception e) {
			logger.error("Exception Occured in exportSpecificationTemplate method ",e);
		}
		return requestStatus;
	}

	/**
	 * On an exception the returned status carries no environment, and its success is left as
	 * constructed.
	 */
	public RequestStatus importEnvironment(int sysId, String environmentName, String filePath, String dataBaseType) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			SMEnvironment environment = SMXMLUtil.loadEnvironmentNew(filePath, true, new ArrayList<>(), userDetails.getUserId(), dataBaseType);
			requestStatus.setRequestSuccess(true);
			requestStatus.setUserObject(environment);
		} catch(Exception e) {
			logger.error("Exception Occured in importEnvironment method ",e);
		}
		return requestStatus;
	}

	/**
	 * Builds a DB environment from an XML file and attaches it to the form's system. The created
	 * and modified audit fields both get userId. The form's system id must be numeric or parseInt
	 * throws.
	 */
	public DBEnvironment getMetadataFromFile(String filePath, SystemEnvironmentForm sysEnvForm,  List<String> selectedObjectsList, boolean canSkipColumns, boolean importColumnComments, boolean parseHiveComplexDataType, String userId) {
		SMEnvironment environment = SMXMLUtil.loadEnvironmentNew(filePath, canSkipColumns, selectedObjectsList, userId, sysEnvForm.getDataBaseType());
		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(userId);
		auditHistory.setCreatedDate(new Date());
		auditHistory.setLastModifiedBy(userId);
		auditHistory.setLastModifiedDate(new Date());
		environment.setAuditHistory(auditHistory);
		environment.setDatabaseType(sysEnvForm.getDataBaseType());
		SystemLoaderHelper loaderHelper = new SystemLoaderHelper();
		DBEnvironment dbEnvironment = loaderHelper.loadEnvironment(environment);
		dbEnvironment.setEnvironmentName(sysEnvForm.getSysEnvironmentName());
		DBSystem dBSystem = new DBSystem();
		dBSystem.setSystemId(Integer.parseInt(sysEnvForm.getSystemId()));
		dBSystem.setSystemName(sysEnvForm.getSystemName());
		dbEnvironment.setSystem(dBSystem);
		if(parseHiveComplexDataType) {
			String[] complexTypeArray = {"struct", "array", "map", "uniontype"};
			List<String> arraylist = Arrays.asList(complexTypeArray);
			dbEnvironment.getSchemas().values().stream().forEach(schema ->  
				schema.getAllLists().values().stream().forEach(tables ->
					tables.stream().forEach(table -> 
						table.getColumnMap().values().stream().forEach(column -> {
							// Despite its name, this holds the data type as loaded, not
							// lower-cased. A null data type throws here.
							String dataTypeLowerCase = column.getDatatype();
							String complex = "";
							// A type counts as complex when the text before its first "<" is one
							// of these four names, so "array<string>" gives "array". The match is
							// case-sensitive.
							if(dataTypeLowerCase.contains("<")) {
								complex = dataTypeLowerCase.substring(0, dataTypeLowerCase.indexOf("<"));
							}
							// Types with "(" after the first character also go through the filler:
							// "decimal(10,2)" has "(" at index 7. Plain "string" passes neither
							// test and is left as it is.
							if(arraylist.contains(complex) || dataTypeLowerCase.indexOf("(") > 0) {
								// The nullable flag is saved and put back, so the column keeps the
								// value it had before its data type was parsed.
								boolean nullableFlag = column.isNullableFlag();
								HiveComplexTypeFiller hiveComplexTypeFiller = new HiveComplexTypeFiller(dbEnvironment, table, column, userId, column.getCreatedDatetime(), userId, column.getCreatedDatetime());
								hiveComplexTypeFiller.parseColumnDataType(dbEnvironment, table, column, column.getDatatype(), userId, column.getCreatedDatetime(), userId, column.getCreatedDatetime());
								column.setNullableFlag(nullableFlag);
							}
						})
					)));
		}
		return dbEnvironment;
	}

	/**
	 * Resolves each table's and column's business term path to an id, sets that id on the DB
	 * objects, and writes term associations for the stored tables and columns.
	 */
	public void insertBusinessTermIdsByPath(DBEnvironment dbEnvironment, boolean updateAddMode, boolean updateAddInvalidateMode)
	throws IllegalArgumentException, SQLException, RelationshipDetailNotFoundException {
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		Map<String,Integer> businessTermIdByPath = businessTermsHelper.getBusinessTermIdByPath();
		// With no business terms defined, nothing is linked and no relationship is created.
		if(!businessTermIdByPath.isEmpty()) {
			SMEnvironment environment = new SMEnvironment();
			// The stored environment supplies each table's STM id and each column's STCM id. These
			// ids, as strings, are the map keys, so a repeated id keeps the last term seen.
			fillMetadata(dbEnvironment.getEnvironmentId(), environment);
			HashMap<String, String> tableTermIdsMap =new HashMap<>();
			HashMap<String, String> colTermIdsMap =new HashMap<>();
			for (DBSchema schema : dbEnvironment.getSchemas().values()) {
				SMSchema smSchema = environment.getSchema(schema.getSchemaName());
				DBTable.TableType[] types = {DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM};
				for (DBTable table : schema.getTables(types)) {
					// INVALIDATE objects are never linked. SKIP objects are linked only when one
					// of the two update modes is on.
					if(!table.getDBOperation().equals(DBEnvironment.DBOperation.INVALIDATE) && (!table.getDBOperation().equals(DBEnvironment.DBOperation.SKIP) || updateAddMode || updateAddInvalidateMode)) {
						SMTable smTable = smSchema.getTable(table.getDeclarationPath());
						if (table.getAssociatedBusinessTerm() != null && !"".equals(table.getAssociatedBusinessTerm())) {
							String tableAssocBusTerm = table.getAssociatedBusinessTerm().trim();
							if (businessTermIdByPath.containsKey(tableAssocBusTerm)) {
								table.setAssociatedBusinessTermId(businessTermIdByPath.get(tableAssocBusTerm));
								tableTermIdsMap.put(smTable.getSTMId() + "", businessTermIdByPath.get(tableAssocBusTerm) + "");
							} else {
								// A term path with no known id still records the table, with an
								// empty term id.
								tableTermIdsMap.put(smTable.getSTMId() + "", "");
							}
						}
						for (DBColumn column : table.getColumnMap().values()) {
							if(!column.getDBOperation().equals(DBEnvironment.DBOperation.INVALIDATE) && (!column.getDBOperation().equals(DBEnvironment.DBOperation.SKIP) || updateAddMode || updateAddInvalidateMode)) {
								SMColumn smColumn = smTable != null ? smTable.getColumn(column.getColumnName()) : null;
								if (column.getAssociatedBusinessTerm() != null && !"".equals(column.getAssociatedBusinessTerm())) {
									String colAssocBusTerm = column.getAssociatedBusinessTerm().trim();
									if (businessTermIdByPath.containsKey(colAssocBusTerm)) {
										column.setAssociatedBusinessTermId(businessTermIdByPath.get(colAssocBusTerm));
										colTermIdsMap.put(smColumn.getSTCMId() + "", businessTermIdByPath.get(colAssocBusTerm) + "");
									} else {
										colTermIdsMap.put(smColumn.getSTCMId() + "", "");
									}
								}
							}
						}
					}
				}
			}
			ADSAssociationHelper aDSAssociationHelper = new ADSAssociationHelper();
			if (!tableTermIdsMap.isEmpty()) {
				// The relationship master and its "(empty)" detail are ensured before the
				// association write, once for each map that has entries.
				String relationshipMasterId = getOrCreateRelationshipMasterId(AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.SM_TABLE_ID);
				getOrCreateRelationshipDetailId(relationshipMasterId, "(empty)", "(empty)");
				aDSAssociationHelper.setAssociationData(tableTermIdsMap, AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.SM_TABLE_ID, " ");
			  }
			  if (!colTermIdsMap.isEmpty()) {
				String relationshipMasterId = getOrCreateRelationshipMasterId(AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.SM_COLUMN_ID);
				getOrCreateRelationshipDetailId(relationshipMasterId, "(empty)", "(empty)");
				aDSAssociationHelper.setAssociationData(colTermIdsMap, AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.SM_COLUMN_ID, " ");
			  }
		}
	}

	/**
	 * Returns the id of the relationship master between the two object types. A user-defined
	 * master is added when the lookup fails or finds none. Both type ids must be numeric strings.
	 */
	private String getOrCreateRelationshipMasterId(String sourceObjectTypeId, String targetObjectTypeId) {
		RelationshipMasterHelper relationshipMasterHelper = new RelationshipMasterHelper(userDetails);
		RelationshipMasterForm relationshipMasterForm = new RelationshipMasterForm();
		relationshipMasterForm.setFromObjectTypeId(Integer.parseInt(sourceObjectTypeId));
		relationshipMasterForm.setToObjectTypeId(Integer.parseInt(targetObjectTypeId));
		RequestStatus requestStatus = relationshipMasterHelper.isRelationshipMasterExistsForSourceAndTarget(sourceObjectTypeId, targetObjectTypeId, true);
		if (requestStatus == null || !requestStatus.isRequestSuccess()) {
			relationshipMasterForm.setDescription("");
			relationshipMasterForm.setDefinedBy("U");
			requestStatus = relationshipMasterHelper.addRelationshipMaster(relationshipMasterForm);
		}
		String relationshipMasterId = String.valueOf(requestStatus.getUserObject());	
		return relationshipMasterId;
	}

	/**
	 * Returns the id of the relationship detail under the given master. When none is found, a
	 * system-defined one is added with a fixed link color and path.
	 */
	private String getOrCreateRelationshipDetailId(String relationshipMasterId, String forwardTitle, String reverseTitle) {
		RelationshipDetailsHelper relationshipDetailsHelper = new RelationshipDetailsHelper(userDetails);
		RelationshipDetailsForm relationshipDetailsForm = new RelationshipDetailsForm();
		relationshipDetailsForm.setRmId(Integer.parseInt(relationshipMasterId));
		relationshipDetailsForm.setForwardTitle(forwardTitle);
		relationshipDetailsForm.setReverseTitle(reverseTitle);
		RequestStatus requestStatus = relationshipDetailsHelper.isRelationshipDetailsExists(relationshipDetailsForm);
		if (requestStatus == null || !requestStatus.isRequestSuccess()) {
				relationshipDetailsForm.setForwardTitle(" ");
				relationshipDetailsForm.setReverseTitle(" ");
				relationshipDetailsForm.setDescription("");
				relationshipDetailsForm.setDefinedBy("S");
				relationshipDetailsForm.setLinkColor("#5C5D61");
				relationshipDetailsForm.setLinkType("M0 0 L1 0");
				requestStatus = relationshipDetailsHelper.addRelationshipDetails(relationshipDetailsForm);
		}
		String relationshipDetailId = String.valueOf(requestStatus.getUserObject());	
		return relationshipDetailId;
	}

	public JSONObject generateEnvironmentMigraionDDL(String objectDetailsStr) {
		JSONObject responseObject = new JSONObject();
		String schemaName = "";
		try {
			JSONObject objectDetails = new JSONObject(objectDetailsStr);
			SystemEnvironmentVO systemEnvironmentVO = new SystemEnvironmentVO();
			// Each getString throws when its key is missing, which ends in a failure response
			// carrying the exception message.
			systemEnvironmentVO.setSystemId(objectDetails.getString("systemId"));
			systemEnvironmentVO.setSystemName(objectDetails.getString("systemName"));
			systemEnvironmentVO.setSysEnvironmentName(objectDetails.getString("environmentName"));
			systemEnvironmentVO.setSceid(objectDetails.getString("environmentId"));
			systemEnvironmentVO.setStatus(objectDetails.getString("status"));

			String schemaOperation = objectDetails.getString("schemaOperation");
			// The new schema name is set only for "replaceSchema". Any other operation passes an
			// empty name.
			if("replaceSchema".equals(schemaOperation)) {
				schemaName = objectDetails.getString("replaceSchemaName");
			}
			DDLGenerator ddlGenerator = new DDLGenerator();
			ddlGenerator.setSystemEnvironmentVO(systemEnvironmentVO);
			ddlGenerator.setNewSchemaName(schemaName);
			// The type name is upper-cased and must match a DatabaseType constant. Otherwise
			// valueOf throws and the failure goes into the response.
			ddlGenerator.setTargetDatabase(DBProperties.DatabaseType.valueOf(objectDetails.getString("targetDatabaseType").toUpperCase()));
			String generatedDDL = ddlGenerator.generateDDL();
			responseObject.put("success", Boolean.TRUE);
			responseObject.put("data", generatedDDL);
			responseObject.put("message", "");
		} catch(Exception e) {
			// Building the error response is guarded on its own, so a failure here is only logged.
			try {
				responseObject.put("success", Boolean.FALSE);
				responseObject.put("message", e.getMessage());
			} catch(Exception ex) {
				logger.error(ex.getMessage(), e);
			}
			logger.error(e.getMessage(), e);
		}
		return responseObject;
	}

	public JSONObject generateDDL(String objectDetailsStr, HttpSession session, UserDetails userDetails) {
		JSONObject responseObject = new JSONObject();
		// The 9-character token hands either the session or the user details to the script. The
		// finally block removes the same kind it registered, so the entry never outlives this
		// call.
		String token = ApplicationUtil.generateRandomString(9);
		try {
			JSONObject objectDetails = new JSONObject(objectDetailsStr);
			// The script receives targetDatabase as the enum value, and sceid as a copy of
			// environmentId, in place of the incoming type key.
			objectDetails.put("targetDatabase",  DBProperties.DatabaseType.valueOf(objectDetails.getString("targetDatabaseType").toUpperCase()));
			objectDetails.remove("targetDatabaseType");
			objectDetails.put("sceid", objectDetails.getString("environmentId"));
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("AUTH_TOKEN", token);
			if(session != null) {
				PlatformGateKeeper.putCATSession(token, session);
				params.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_SESSION.toString());
			} else {
				PlatformGateKeeper.putCATUserDetails(token, userDetails);
				params.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_DETAILS.toString());
			}
			params.put("VGENERATEDDLOBJDETAILSSTR", objectDetails.toString());
			// A String result is the DDL. A RequestStatus means the script reported a failure.
			// Anything else is answered as an unknown error.
			Object obj = CATUtil.executeJavascriptTemplate(CFXRepository.getCatScriptContent("AMM_GENERATE_DDL"), "execute", params);
			if(obj instanceof String) {
				responseObject.put("success", Boolean.TRUE);
				responseObject.put("data", (String)obj);
				responseObject.put("message", "");
			} else if(obj instanceof RequestStatus) {
				RequestStatus rs = (RequestStatus) obj;
				responseObject.put("success", Boolean.FALSE);
				responseObject.put("data", "");
				// quote wraps the message in double quotes and escapes it, so this message differs
				// in form from the exception messages below.
				responseObject.put("message", JSONObject.quote(rs.getStatusMessage()));
			} else {
				responseObject.put("success", Boolean.FALSE);
				responseObject.put("data", "");
				responseObject.put("message", "Unknown Error");
			}
		} catch(Exception e) {
			try {
				responseObject.put("success", Boolean.FALSE);
				responseObject.put("message", e.getMessage());
			} catch(Exception ex) {
				logger.error(ex.getMessage(), e);
			}
			logger.error(e.getMessage(), e);
		} finally {
			if(session != null) {
				PlatformGateKeeper.removeCATSession(token);
			} else {
				PlatformGateKeeper.removeCATUserDetails(token);
			}
		}
		return responseObject;
	}
	
	/**
	 * Exceptions are swallowed without logging and yield a fresh RequestStatus.
	 */
	public RequestStatus addSMTable(TablesVo table) {
		SystemEnvironmentDao envresourcedao = new SystemEnvironmentDao();
		try {
			return envresourcedao.addSMTable(table);
		} catch (Exception e) {
			return new RequestStatus();
		}
	}
	public RequestStatus addSMColumn(TableColumnVo column) {
		SystemEnvironmentDao envresourcedao = new SystemEnvironmentDao();
		try {
			return envresourcedao.addSMColumn(column);
		} catch (Exception e) {
			return new RequestStatus();
		}
	}
	
	/**
	 * Returns null on failure, so callers must check for it.
	 */
	public List<TablesVo> getListSysEnvTables(String sysenvId, String envName) {
		SystemEnvironmentDao envresourcedao = new SystemEnvironmentDao();
		try {
			return envresourcedao.getAllSystemEnvTables(sysenvId,envName);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return null;
		}
	}
	
	public List<TableColumnVo> getListSysEnvTableColumns(String stmId, String tableName) {
		SystemEnvironmentDao envresourcedao = new SystemEnvironmentDao();
		try {
			return envresourcedao.getAllSystemEnvTableColumns(stmId,tableName);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return null;
		}
	}
	
	/**
	 * Returns an empty JSON object on failure.
	 */
	public JSONObject getERDiagramJSON(Map map, String id) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getERDiagramJSON(map, id);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new JSONObject();
		}
	}
	
	public RequestStatus changeEnvironmentStatus(String environmentId, String status){
		RequestStatus requestStatus = new RequestStatus();
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.changeEnvironmentStatus(environmentId, status);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return requestStatus;
		}
	}
	
	public RequestStatus updateEnvironmentStatus(SMEnvironment environment) {
		RequestStatus requestStatus = new RequestStatus();
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.updateEnvironmentStatus(environment);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return requestStatus;
		}
	}
	
	/**
	 * The connection and flag are passed through unchanged to the DAO.
	 */
	public RequestStatus updateEnvironmentStatus(int systemId, String envName, double version, String status, Connection con, boolean useConnection) {
		RequestStatus requestStatus = new RequestStatus();
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.updateEnvironmentStatus(systemId, envName, version, status, con, useConnection);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return requestStatus;
		}
	}
	
	public RequestStatus insertTables(List<SMTable> tables) {
		RequestStatus requestStatus = new RequestStatus();
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.insertTables(tables);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return requestStatus;
		}
	}
	
	public RequestStatus insertColumns(List<SMColumn> columns,
			SMEnvironment environment) {
		RequestStatus requestStatus = new RequestStatus();
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.insertColumns(columns, environment);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return requestStatus;
		}
	}
}
