package com.brivonix.util;

import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.analytixds.amm.xml.mapping.CodesetDetailsDocument;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.analytixds.amm.xml.mapping.MappingGridDocument;
import com.analytixds.amm.xml.mapping.MappingRowDocument;
import com.analytixds.amm.xml.mapping.MiscellaneousDocument;
import com.analytixds.amm.xml.mapping.RDMReferenceTableDetailsDocument;
import com.analytixds.amm.xml.mapping.SourceDetailsDocument;
import com.analytixds.amm.xml.mapping.SpecificationArtifactDetailsDocument;
import com.analytixds.amm.xml.mapping.TargetDetailsDocument;
import com.analytixds.amm.xml.mapping.TransformationDetailsDocument;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DatabaseUtil {

	public static final Logger logger = LogManager.getLogger(DatabaseUtil.class);

	/**
	 * Method saveMapping
	 *
	 * @param mapping
	 * @param loginUser
	 * @return RequestStatus<List < MappingSpecificationVo>>
	 */
	public static RequestStatus saveMapping(MappingDocument.Mapping mapping, String loginUser) {
		RequestStatus ars = new RequestStatus();
		MappingGridDocument.MappingGrid mappingGrid = mapping.getMappingGrid();
		MappingRowDocument.MappingRow[] mappingRow = mappingGrid.getMappingRowArray();
		SourceDetailsDocument.SourceDetails sourceDetails = null;
		TargetDetailsDocument.TargetDetails targetDetails = null;
		CodesetDetailsDocument.CodesetDetails codesetDetails = null;
		SpecificationArtifactDetailsDocument.SpecificationArtifactDetails specArtifactDetails = null;
		RDMReferenceTableDetailsDocument.RDMReferenceTableDetails rdmReferenceTabletDetails = null;
		TransformationDetailsDocument.TransformationDetails transformDetails = null;
		MiscellaneousDocument.Miscellaneous miscellaneousGrid = null;
		List<MappingSpecificationVo> mapSpecList = new ArrayList<MappingSpecificationVo>();

		// One MappingSpecificationVo per mapping row
		for (MappingRowDocument.MappingRow mapGridRow : mappingRow) {
			MappingSpecificationVo mapspecvo = new MappingSpecificationVo();
			sourceDetails = mapGridRow.getSourceDetails();
			targetDetails = mapGridRow.getTargetDetails();
			codesetDetails = mapGridRow.getCodesetDetails();
			specArtifactDetails = mapGridRow.getSpecificationArtifactDetails();
			rdmReferenceTabletDetails = mapGridRow.getRDMReferenceTableDetails();
			transformDetails = mapGridRow.getTransformationDetails();
			miscellaneousGrid = mapGridRow.getMiscellaneous();
			mapspecvo.setSrcSystemName(sourceDetails.getSystemName());
			mapspecvo.setSourceColumn(sourceDetails.getColumnName());

			mapspecvo.setSourceTable(sourceDetails.getTableName());
			mapspecvo.setSourceXPath(sourceDetails.getXPath());
			mapspecvo.setSrcColComments(sourceDetails.getComments());
			mapspecvo.setSrcColDBDefaultValue(sourceDetails.getDBDefaultValue());
			mapspecvo.setSrcColDataType(sourceDetails.getDataType());
			mapspecvo.setSrcColDef(sourceDetails.getDefinition());
			mapspecvo.setSrcColLength(sourceDetails.getLength() == null ? "" : sourceDetails.getLength() + "");
			mapspecvo.setSrcColIdentityFlag(sourceDetails.getIdentityKeyFlag());
			mapspecvo.setSrcColNullableFlag(sourceDetails.getNullableFlag());
			mapspecvo.setSrcColPrecision(
					sourceDetails.getPrecision() == null ? "" : sourceDetails.getPrecision() + "");
			mapspecvo.setSrcColScale(sourceDetails.getScale() == null ? "" : sourceDetails.getScale() + "");
			mapspecvo.setSrcEnvName(sourceDetails.getEnvironmentName());
			mapspecvo.setSrcLogColName(sourceDetails.getLogicalColumnName());
			mapspecvo.setSrcMaxValue(sourceDetails.getMaxValue() == null ? "" : sourceDetails.getMaxValue() + "");
			mapspecvo.setSrcMinValue(sourceDetails.getMinValue() == null ? "" : sourceDetails.getMinValue() + "");
			mapspecvo.setSrcNaturalKeyFlag(sourceDetails.getNaturalKeyFlag());
			mapspecvo.setSrcPercentNullValue(sourceDetails.getPercentNullValue() == null ? ""
					: sourceDetails.getPercentNullValue() + "");
			mapspecvo.setSrcSdiDesc(sourceDetails.getSDIDescription());
			mapspecvo.setSrcSdiFlag(sourceDetails.getSDIFlag());
			mapspecvo.setSrcTableClass(sourceDetails.getTableClass());
			mapspecvo.setSrcTableAlias(sourceDetails.getTableAlias());
			mapspecvo.setSrcColumnClass(sourceDetails.getColumnClass());
			mapspecvo.setSrcColumnAlias(sourceDetails.getColumnAlias());
			mapspecvo.setSrcBusKeyFlag(sourceDetails.getBusinessKeyFlag());
			mapspecvo.setSrcEntityUid(sourceDetails.getEntityUID());
			mapspecvo.setSrcEnvBusEntityType(sourceDetails.getEnvironmentBusinessEntityType());
			mapspecvo.setSrcTableBusEntityType(sourceDetails.getTableBusinessEntityType());
			mapspecvo.setSrcTableType(generateOrFormatTableType(mapspecvo.getSourceTable(),sourceDetails.getTableType()));
			
			mapspecvo.setTargetColumn(targetDetails.getColumnName());
			mapspecvo.setTargetTable(targetDetails.getTableName());
			mapspecvo.setTargetXPath(targetDetails.getXPath());
			mapspecvo.setTgtColComments(targetDetails.getComments());
			mapspecvo.setTgtColDataType(targetDetails.getDataType());
			mapspecvo.setTgtColDef(targetDetails.getDefinition());
			mapspecvo.setTgtColETLDefaultValue(targetDetails.getETLDefaultValue());
			mapspecvo.setTgtColLength(targetDetails.getLength() == null ? "" : targetDetails.getLength() + "");
			mapspecvo.setTgtColNullableFlag(targetDetails.getNullableFlag());
			mapspecvo.setTgtColPrecision(
					targetDetails.getPrecision() == null ? "" : targetDetails.getPrecision() + "");
			mapspecvo.setTgtColScale(targetDetails.getScale() == null ? "" : targetDetails.getScale() + "");
			mapspecvo.setTgtEnvName(targetDetails.getEnvironmentName());
			mapspecvo.setTgtLogColName(targetDetails.getLogicalColumn());
			mapspecvo.setTgtNaturalKeyFlag(targetDetails.getNaturalKeyFlag());
			mapspecvo.setTgtPrimaryKeyFlag(targetDetails.getPrimaryKeyFlag());
			mapspecvo.setTgtSdiDesc(targetDetails.getSDIDescription());
			mapspecvo.setTgtSdiFlag(targetDetails.getSDIFlag());
			mapspecvo.setTgtSystemName(targetDetails.getSystemName());
			mapspecvo.setTgtTableClass(targetDetails.getTableClass());
			mapspecvo.setTgtTableAlias(targetDetails.getTableAlias());
			mapspecvo.setTgtColumnClass(targetDetails.getColumnClass());
			mapspecvo.setTgtColumnAlias(targetDetails.getColumnAlias());
			mapspecvo.setTgtBusKeyFlag(targetDetails.getBusinessKeyFlag());
			mapspecvo.setTgtEntityUid(targetDetails.getEntityUID());
			mapspecvo.setTgtEnvBusEntityType(targetDetails.getEnvironmentBusinessEntityType());
			mapspecvo.setTgtTableBusEntityType(targetDetails.getTableBusinessEntityType());
			mapspecvo.setTgtTableType(generateOrFormatTableType(mapspecvo.getTargetTable(), targetDetails.getTableType()));
			mapspecvo.setTrnsfLookupCondition(transformDetails.getTransLookupCondition());
			mapspecvo.setBusinessRule(transformDetails.getBusinessRule() != null ? transformDetails.getBusinessRule().replaceAll("\u201c", "\"").replaceAll("\u201d","\"") : transformDetails.getBusinessRule());
			mapspecvo.setExtnBusRuleTrans(transformDetails.getExtendedBusinsessRule());
			mapspecvo.setLookUp(transformDetails.getLookupOn());
			mapspecvo.setLookUpColumn(transformDetails.getLookupReferenceColumn());
			mapspecvo.setCsmMapping(codesetDetails.getMappingName());
			mapspecvo.setSpecificationArtifacts(specArtifactDetails != null ? specArtifactDetails.getSpecificationArtifacts() : "");
			mapspecvo.setRdmReferenceTable(rdmReferenceTabletDetails != null ? rdmReferenceTabletDetails.getRDMReferenceTable() : "");
			mapspecvo.setCreatedBy(loginUser);
			mapspecvo.setCreatedDate(miscellaneousGrid.getCreatedDateTime());
			mapspecvo.setLastModifiedBY(loginUser);
			mapspecvo.setLastModifiedDateTime(miscellaneousGrid.getLastModifiedDateTime());
			mapspecvo.setMapCompleteFlag(miscellaneousGrid.getStatus());
			mapspecvo.setMapSpecRowComments(miscellaneousGrid.getMapSpecRowComments());
			mapspecvo.setUserDefin1(miscellaneousGrid.getUserDefined1());
			mapspecvo.setUserDefin2(miscellaneousGrid.getUserDefined2());
			mapspecvo.setUserDefin3(miscellaneousGrid.getUserDefined3());
			mapspecvo.setUserDefin4(miscellaneousGrid.getUserDefined4());
			mapspecvo.setUserDefin5(miscellaneousGrid.getUserDefined5());
			mapspecvo.setUserDefin6(miscellaneousGrid.getUserDefined6());
			mapspecvo.setUserDefin7(miscellaneousGrid.getUserDefined7());
			mapspecvo.setUserDefin8(miscellaneousGrid.getUserDefined8());
			mapspecvo.setUserDefin9(miscellaneousGrid.getUserDefined9());
			mapspecvo.setUserDefin10(miscellaneousGrid.getUserDefined10());
			mapspecvo.setUserDefin11(miscellaneousGrid.getUserDefined11());
			mapspecvo.setUserDefin12(miscellaneousGrid.getUserDefined12());
			mapspecvo.setUserDefin13(miscellaneousGrid.getUserDefined13());
			mapspecvo.setUserDefin14(miscellaneousGrid.getUserDefined14());
			mapspecvo.setUserDefin15(miscellaneousGrid.getUserDefined15());
			mapspecvo.setUserDefin16(miscellaneousGrid.getUserDefined16());
			mapspecvo.setUserDefin17(miscellaneousGrid.getUserDefined17());
			mapspecvo.setUserDefin18(miscellaneousGrid.getUserDefined18());
			mapspecvo.setUserDefin19(miscellaneousGrid.getUserDefined19());
			mapspecvo.setUserDefin20(miscellaneousGrid.getUserDefined20());
			mapspecvo.setUserDefin21(miscellaneousGrid.getUserDefined21());
			mapspecvo.setUserDefin22(miscellaneousGrid.getUserDefined22());
			mapspecvo.setUserDefin23(miscellaneousGrid.getUserDefined23());
			mapspecvo.setUserDefin24(miscellaneousGrid.getUserDefined24());
			mapspecvo.setUserDefin25(miscellaneousGrid.getUserDefined25());
                        mapspecvo.setUserDefin26(miscellaneousGrid.getUserDefined26());
                        mapspecvo.setUserDefin27(miscellaneousGrid.getUserDefined27());
			mapspecvo.setUserDefin28(miscellaneousGrid.getUserDefined28());
                        mapspecvo.setUserDefin29(miscellaneousGrid.getUserDefined29());
                        mapspecvo.setUserDefin30(miscellaneousGrid.getUserDefined30());
                        mapspecvo.setUserDefin31(miscellaneousGrid.getUserDefined31());
                        mapspecvo.setUserDefin32(miscellaneousGrid.getUserDefined32());
                        mapspecvo.setUserDefin33(miscellaneousGrid.getUserDefined33());
                        mapspecvo.setUserDefin34(miscellaneousGrid.getUserDefined34());
                        mapspecvo.setUserDefin35(miscellaneousGrid.getUserDefined35());
                        mapspecvo.setUserDefin36(miscellaneousGrid.getUserDefined36());
                        mapspecvo.setUserDefin37(miscellaneousGrid.getUserDefined37());
                        mapspecvo.setUserDefin38(miscellaneousGrid.getUserDefined38());
                        mapspecvo.setUserDefin39(miscellaneousGrid.getUserDefined39());
                        mapspecvo.setUserDefin40(miscellaneousGrid.getUserDefined40());
                        mapspecvo.setUserDefin41(miscellaneousGrid.getUserDefined41());
                        mapspecvo.setUserDefin42(miscellaneousGrid.getUserDefined42());
                        mapspecvo.setUserDefin43(miscellaneousGrid.getUserDefined43());
                        mapspecvo.setUserDefin44(miscellaneousGrid.getUserDefined44());
                        mapspecvo.setUserDefin45(miscellaneousGrid.getUserDefined45());
                        mapspecvo.setUserDefin46(miscellaneousGrid.getUserDefined46());
                        mapspecvo.setUserDefin47(miscellaneousGrid.getUserDefined47());
                        mapspecvo.setUserDefin48(miscellaneousGrid.getUserDefined48());
                        mapspecvo.setUserDefin49(miscellaneousGrid.getUserDefined49());
                        mapspecvo.setUserDefin50(miscellaneousGrid.getUserDefined50());
			mapSpecList.add(mapspecvo);
			
		}
		ars.setUserObject(mapSpecList);
		return ars;
	}

	/**
	 * Method generateOrFormatTableType
	 * 
	 * Returns the table type for the given table name; for names holding several
	 * tables separated by new lines, one type per line is returned, unknown types
	 * falling back to "TABLE".
	 * 
	 * @param tableName
	 * @param tableType
	 * @return String
	 */
	private static String generateOrFormatTableType(String tableName, String tableType) {
		String tempTargetTableType = tableType == null ? "" : tableType;
		
		String targetTableType = "";
		StringBuilder targetTableTypeBuilder = new StringBuilder();
		if (tableName.contains("\n")) {
			if (tempTargetTableType.equalsIgnoreCase("")) {
				String[] tabType = tableName.split("\n");
				for (int j = 0; j < tabType.length; j++) {
					targetTableTypeBuilder.append("TABLE").append(j + 1 < tabType.length ? "\n" : "");
				}
			} else {
				String[] tgtTabType = tempTargetTableType.split("\n");
				for (int j = 0; j < tgtTabType.length; j++) {
					targetTableTypeBuilder.append(
							ApplicationConstants.METADATA_TABLE_TYPES.contains(tgtTabType[j]) ? tgtTabType[j] : "TABLE")
							.append(j + 1 < tgtTabType.length ? "\n" : "");
				}
			}
		}
		targetTableType = targetTableTypeBuilder.toString();
		String tagetTabType = !tableName.equalsIgnoreCase("") ? (!tempTargetTableType.contains("\n")
				&& !tableName.contains("\n")
						? (ApplicationConstants.METADATA_TABLE_TYPES.contains(tempTargetTableType.toUpperCase())
								? tempTargetTableType : "TABLE")
						: targetTableType)
				: "";
		return tagetTabType;
	}

	/**
	 * @param dbEnvironment
	 * @return DBEnvironment
	 * @throws SQLException
	 * @method : selectActiveEntities
	 */
	public static DBEnvironment selectActiveEntities(DBEnvironment dbEnvironment) throws SQLException {

		if (dbEnvironment == null)
			return dbEnvironment;

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.activeentities"));
			pstm.setInt(1, dbEnvironment.getSystem().getSystemId());
			pstm.setString(2, dbEnvironment.getEnvironmentName());
			rs = pstm.executeQuery();

			while (rs.next()) {

				String entityType, entityDeclarationPath;
				rs.getString("TABLE_NAME");
				entityDeclarationPath = rs.getString("DECLARATION_PATH");
				entityType = rs.getString("TYPE");
				String sysName = rs.getString("system_name");
				DBSystem dbSystem = dbEnvironment.getSystem();
				dbSystem.setSystemName(sysName);

				DBTable dbTable = dbEnvironment.getTable(entityDeclarationPath);
				if (dbTable != null) {
					if (dbTable.getTableType() == DBTable.TableType.valueOf(entityType))
						dbTable.setMarked(true);
					else
						dbTable.setMarked(false);
				}
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
			return dbEnvironment;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dbEnvironment;
	}

	public static String getAppPreferences(String appPrefName) throws SQLException {
		try {
			return new DatabaseUtilDAO().getAppPreferences(appPrefName);
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getAppPreferences method", sqlException);
			return null;
		}
	}

	public static void setAppPreference(String appPrefName, String appPrefValue) throws SQLException {
		try {
			new DatabaseUtilDAO().setAppPreferences(appPrefName, appPrefValue);
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in setAppPreferences method", sqlException);
		}
	}
	
	public static Map<String, String> getAppPreferences(List<String> preferences) throws SQLException {
		try {
			return new DatabaseUtilDAO().getAppPreferences(preferences);
		} catch (Exception exception) {
			logger.error("Exception Occured in getAppPreferences method", exception);
			return null;
		}
	}

	public static void setAppPreference(Map<String, String> preferences) throws SQLException {
		try {
			new DatabaseUtilDAO().setAppPreferences(preferences);
		} catch (Exception exception) {
			logger.error("Exception Occured in setAppPreferences method", exception);
		}
	}

	public static DBEnvironment loadEnvironment(int environmentId, boolean useReferenceId) {
		DatabaseUtilDAO utilDAO = new DatabaseUtilDAO();
		return utilDAO.loadEnvironment(environmentId, useReferenceId);
	}

	public static DBEnvironment loadEnvironment(int systemId, String environmentName) {
		DatabaseUtilDAO util = new DatabaseUtilDAO();
		return util.loadEnvironment(systemId, environmentName);
	}
	
	public static DBEnvironment loadEnvironment(int systemId, String environmentName,String environmetId) {
		DatabaseUtilDAO util = new DatabaseUtilDAO();
		return util.loadEnvironment(systemId, environmentName,environmetId);
	}

	public static DBEnvironment loadEnvironmentByReferenceId(int systemId, String environmentName) {
		DatabaseUtilDAO util = new DatabaseUtilDAO();
		return util.loadEnvironmentByReferenceId(systemId, environmentName);
	}

	/**
	 * Utility method for deleteing Existing Key value against instance and type
	 * 
	 * @param objectTypeId
	 * @param objectId
	 */
	public static void deleteKeyValues(int objectTypeId, String objectId) {
		try {
			DatabaseUtilDAO.deleteKeyValues(objectTypeId, objectId);
		} catch (Exception exception) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in deleteKeyValues method objecTypeId=" + objectTypeId + " objectId="
							+ objectId),
					exception);
		}
	}

	/**
	 * @param objectTypeId
	 * @param objectIds
	 */
	public static void deleteMultipleKeyValues(int objectTypeId, List<String> objectIds) {
		try {
			if (!objectIds.isEmpty())
				DatabaseUtilDAO.deleteMultipleKeyValues(objectTypeId, objectIds);
		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteMultipleKeyValues method objecTypeId="
					+ objectTypeId + " objectId=" + objectIds), exception);
		}
	}

	/**
	 * @param objectTypeId
	 * @param systemId
	 * @param envName
	 * @param isTable
	 * @param con
	 * @param useConnection
	 */
	public static void deleteEnvironmentKeyValues(int objectTypeId, String systemId, String envName, boolean isTable,
			Connection con, boolean useConnection) {
		try {
			DatabaseUtilDAO.deleteEnvironmentKeyValues(objectTypeId, systemId, envName, isTable, con, useConnection);
		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteMultipleKeyValues method objecTypeId="
					+ objectTypeId), exception);
		}
	}

	/**
	 * @param mapId
	 * @param objectTypeId
	 */
	public static void deleteMapSpecKeyValueByMapId(String mapId, String objectTypeId) {
		try {
			MappingSpecDao mapSepcDao = new MappingSpecDao();
			List<Integer> mapSpecsForMap = mapSepcDao.getMapSpecsForMap(Integer.parseInt(mapId));
			KeyValueDao kvd = new KeyValueDao();
			kvd.deleteKeyValues(mapSpecsForMap, objectTypeId, (Connection) null, false);

		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in deleteMapSpecKeyValueByMapId method objecTypeId=" + objectTypeId), exception);
		}

	}
	
	/**
	 * @param mapId
	 * @param objectTypeId
	 * @param con
	 * @param useConnection
	 */
	public static void deleteMapSpecKeyValueByMapId(String mapId, String objectTypeId, Connection con, boolean useConnection) {
		try {
			MappingSpecDao mapSepcDao = new MappingSpecDao();
			List<Integer> mapSpecsForMap = mapSepcDao.getMapSpecsForMap(Integer.parseInt(mapId));
			KeyValueDao kvd = new KeyValueDao();
			kvd.deleteKeyValues(mapSpecsForMap, objectTypeId, con, useConnection);

		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in deleteMapSpecKeyValueByMapId method objecTypeId=" + objectTypeId), exception);
		}

	}
}
