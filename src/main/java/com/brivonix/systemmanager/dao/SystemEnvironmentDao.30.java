package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Data access for system environment settings: per-user version preferences, column metadata and
 * environment name suggestions. Each method borrows its own pooled connection and returns it in
 * finally.
 */
public class SystemEnvironmentDao {
	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
	/**
	 * When null, environmentSuggestions uses the queries that are not scoped to a user.
	 */
	private UserDetails userDetails;

	/**
	 * Stores a preference row keyed by versionTypeName and userId. If any argument is null, it
	 * returns the default status without touching the database. Any exception is logged and leaves
	 * the status unset rather than being thrown.
	 */
	public RequestStatus insertVersionPreference(String userId, String versionTypeName, String versionVal) {

		RequestStatus requestStatus = new RequestStatus<>();
		if (userId == null || versionTypeName == null || versionVal == null) {
			return requestStatus;
		}
		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.systemenvrionments.dao.systemenvrionmentsmanagerdao.inseruserprefrnce"));
			// The key is the type name, an underscore, then the user id; for example "LABEL" and
			// "42" give "LABEL_42". updateVersionPreference builds its fallback insert key the
			// same way, so the two formats must stay in step.
			pstm.setString(1, versionTypeName + "_" + userId);
			pstm.setString(2, versionVal);
			int i = pstm.executeUpdate();
			if (i > 0)
				requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			logger.error("Exception Occured in insertUserPreference method", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Updates the user's version-label row, or inserts one when no row matched. Failures are
	 * logged and returned as an unsuccessful status.
	 */
	public RequestStatus updateVersionPreference(String userId, String newVal, String versionVal) {
		Connection con = null;
		PreparedStatement pstm = null;

		RequestStatus requestStatus = new RequestStatus<>();
		try {

			con = ADSConnectionPool.getConnection();
			String existedkey = "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL";
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.systemenvrionments.dao.systemenvrionmentsmanagerdao.updateuserprefrnce"));
			// Binds are positional and must follow the query text: value, new key, then the two
			// LIKE patterns that pick the existing row.
			pstm.setString(1, versionVal);
			pstm.setString(2, newVal + "_" + userId);
			// The wildcards on both sides match any key that contains the label constant.
			pstm.setString(3, "%" + existedkey + "%");
			pstm.setString(4, "%_" + userId + "%");
			int i = pstm.executeUpdate();

			if (i > 0)
				requestStatus.setRequestSuccess(true);
			else {
				// nothing updated, so insert the preference instead
				ADSConnectionPool.release(null, pstm);
				// The first statement was already released above, so finally only has to close
				// this one.
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.systemenvrionments.dao.systemenvrionmentsmanagerdao.inseruserprefrnce"));
				pstm.setString(1, newVal + "_" + userId);
				pstm.setString(2, versionVal);
				int result = pstm.executeUpdate();
				if (result > 0) {
					requestStatus.setRequestSuccess(true);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in updateUserVersion method", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Loads the metadata of one column. The id must be numeric; a parse failure is not caught here
	 * and reaches the caller. When no row matches, an empty value object is returned. If several
	 * rows match, the last row's values win.
	 */
	public TableColumnVo getTableColumns(String columnId) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		TableColumnVo columnVo = new TableColumnVo();
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltallsystblcolmetadatabycolid"));
			pstm.setInt(1, Integer.parseInt(columnId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				rs.getString("TABLE_NAME");
				String colName = rs.getString("COLUMN_NAME");
				String dataType = rs.getString("COL_DATATYPE");
				String storageType = rs.getString("STORAGE_TYPE");
				String length = rs.getString("COL_LENGTH");
				String prescision = rs.getString("COL_PRECISION");
				String DBDefaultValue = rs.getString("COL_DB_DEFAULT_VALUE");
				String ETLDefaultValue = rs.getString("COL_ETL_DEFAULT_VALUE");
				String identityFlag = rs.getString("COL_IDENTITY_FLAG");
				rs.getString("SYSTEM_ENV_NAME");
				String envNameId = rs.getString("SCE_ID");
				String colDef = rs.getString("COL_DEF");
				String colComments = rs.getString("COLUMN_COMMENTS");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdTime = commonDao.getDateString(timeStamp1);
				String modifiedBy = rs.getString("LAST_MODIFIED_BY");
				String modifiedTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String colNullableFlag = rs.getString("COL_NULLABLE_FLAG");
				String minValue = rs.getString("MIN_VALUE");
				String maxValue = rs.getString("MAX_VALUE");
				String percentNullValue = rs.getString("PERCENT_NULL_VALUE");
				String colScale = rs.getString("COL_SCALE");
				String primaryKeyFlag = rs.getString("PRIMARY_KEY_FLAG");
				String naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
				String fk_table_name = rs.getString("FK_TABLE_NAME");
				String fk_column_name = rs.getString("FK_COLUMN_NAME");
				String foreignKeyFlag = rs.getString("FOREIGN_KEY_FLAG");
				String colDataDomain = rs.getString("COL_DATA_DOMAIN");
				String logicalColumnName = rs.getString("LOGICAL_COLUMN_NAME");
				String expandedLogicalName = rs.getString("EXPANDED_LOGICAL_NAME");
				String sdiFlag = rs.getString("SDI_FLAG");
				// The literal text "null" stored in these description columns is treated the same
				// as a SQL NULL and becomes "".
				String sdiDecription = rs.getString("SDI_DESCRIPTION") != null
						&& !"null".equals(rs.getString("SDI_DESCRIPTION")) ? rs.getString("SDI_DESCRIPTION") : "";
				String userDef1 = rs.getString("USER_DEFINATION1") != null
						&& !"null".equals(rs.getString("USER_DEFINATION1")) ? rs.getString("USER_DEFINATION1") : "";
				String userDef2 = rs.getString("USER_DEFINATION2") != null
						&& !"null".equals(rs.getString("USER_DEFINATION2")) ? rs.getString("USER_DEFINATION2") : "";
				String userDef3 = rs.getString("USER_DEFINATION3") != null
						&& !"null".equals(rs.getString("USER_DEFINATION3")) ? rs.getString("USER_DEFINATION3") : "";
				String userDef4 = rs.getString("USER_DEFINATION4") != null && !"null".equals(rs.getString("USER_DEFINATION4"))
						? rs.getString("USER_DEFINATION4") : "";
				String userDef5 = rs.getString("USER_DEFINATION5") != null && !"null".equals(rs.getString("USER_DEFINATION5"))
						? rs.getString("USER_DEFINATION5") : "";
				String usedGapInAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
				String columnClass = rs.getString("COLUMN_CLASS");
				String businessKeyFlag = rs.getString("BUSINESS_KEY_FLAG");
				String userDef6 = rs.getString("USER_DEFINATION6") != null && !"null".equals(rs.getString("USER_DEFINATION6"))
						? rs.getString("USER_DEFINATION6") : "";
				String userDef7 = rs.getString("USER_DEFINATION7") != null && !"null".equals(rs.getString("USER_DEFINATION7"))
						? rs.getString("USER_DEFINATION7") : "";
				String userDef8 = rs.getString("USER_DEFINATION8") != null && !"null".equals(rs.getString("USER_DEFINATION8"))
						? rs.getString("USER_DEFINATION8") : "";
				String userDef9 = rs.getString("USER_DEFINATION9") != null && !"null".equals(rs.getString("USER_DEFINATION9"))
						? rs.getString("USER_DEFINATION9") : "";
				String userDef10 = rs.getString("USER_DEFINATION10") != null
						&& !"null".equals(rs.getString("USER_DEFINATION10")) ? rs.getString("USER_DEFINATION10") : "";
				String columnAlias = rs.getString("COLUMN_ALIAS");
				String type = rs.getString("TYPE");
				String stcmId = rs.getString("STCM_ID");
				String stmId = rs.getString("STM_ID");
				String sdiClassificationId = rs.getString("SDI_CLASS_ID");
				String sdiClassificationName = rs.getString("SDI_CLASS_NAME");
				String dataStewardName = rs.getString("DATA_STEWARD_NAME");
				// getInt returns 0 for SQL NULL, so a missing value counts as 0 here and further
				// down.
				int elnExpanded = rs.getInt("EXPAND_ELN");
				dataStewardName = dataStewardName != null && !dataStewardName.trim().isEmpty() ? dataStewardName : "";
				int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
				// Both scores are rounded to DQ_PRECISION_LENGTH places before they reach the
				// value object.
				float dqScore = ApplicationUtil.roundFloatValue(rs.getFloat("DQTOOL_SCORE"),
						ApplicationConstants.DQ_PRECISION_LENGTH);
				float impactScore = ApplicationUtil.roundFloatValue(rs.getFloat("IMPACT_SCORE"),
						ApplicationConstants.DQ_PRECISION_LENGTH);
				String externalDriftAlert = rs.getString("DRIFT_ALERT");
				String dataProfileScore = "";
				// Only positive ids are looked up, so 0 (including NULL) leaves the score name
				// empty.
				if (dataProfileScoreId > 0) {
					dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId + "");
				}
				columnVo.setDataStewardName(dataStewardName);
				columnVo.setColumnName(colName);
				columnVo.setColumnDBDefaultValue(DBDefaultValue);
				columnVo.setColumnDataDomain(colDataDomain);
				columnVo.setColumnDataType(dataType);
				columnVo.setStorageType(storageType);
				columnVo.setColumnDefination(colDef);
				columnVo.setColumnETLDefaultValue(ETLDefaultValue);
				columnVo.setColumnIdentityFlag(identityFlag);
				columnVo.setColumnLength(length);
				columnVo.setColumnPrecision(prescision);
				columnVo.setColumnScale(colScale);
				columnVo.setCreatedBy(createdBy);
				columnVo.setCreatedDateTime(createdTime);
				columnVo.setFk_column_Name(fk_column_name);
				columnVo.setFk_table_Name(fk_table_name);
				columnVo.setIsForeignKey(foreignKeyFlag);
				columnVo.setIsNullable(colNullableFlag);
				columnVo.setIsPrimaryKey(primaryKeyFlag);
				columnVo.setLastModifiedBy(modifiedBy);
				columnVo.setLastModifiedDateTime(modifiedTime);
				columnVo.setLogicalColumnName(logicalColumnName);
				columnVo.setExpandedLogicalName(expandedLogicalName);
				columnVo.setMaxValue(maxValue);
				columnVo.setMinValue(minValue);
				columnVo.setNaturalKeyFlag(naturalKeyFlag);
				columnVo.setPercentNullValue(percentNullValue);
				columnVo.setSdiDescription(sdiDecription);
				columnVo.setSdiFlag(sdiFlag);
				columnVo.setUserDef1(userDef1.trim());
				columnVo.setUserDef2(userDef2.trim());
				columnVo.setUserDef3(userDef3.trim());
				columnVo.setUserDef4(userDef4.trim());
				columnVo.setUserDef5(userDef5.trim());
				columnVo.setColumnComments(colComments.trim());
				columnVo.setUsedInGapAnalysis(usedGapInAnalysis);
				columnVo.setColumnClass(columnClass.trim());
				columnVo.setBusinessKeyFlag(businessKeyFlag);
				columnVo.setUserDef6(userDef6.trim());
				columnVo.setUserDef7(userDef7.trim());
				columnVo.setUserDef8(userDef8.trim());
				columnVo.setUserDef9(userDef9.trim());
				columnVo.setUserDef10(userDef10.trim());
				columnVo.setColumnAlias(columnAlias.trim());
				columnVo.setType(type);
				columnVo.setSdiClassificationId(sdiClassificationId != null ? sdiClassificationId.trim() : "");
				columnVo.setSdiClassificationName(sdiClassificationName.trim());
				columnVo.setStcmid(stcmId);
				columnVo.setStm_id(stmId);
				columnVo.setSceId(envNameId);
				columnVo.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
				// The flag is inverted: a stored 0 means expanded.
				columnVo.setElnExpanded(elnExpanded == 0 ? true : false);
				columnVo.setDataProfileScoreId(dataProfileScoreId);
				columnVo.setDataProfileScore(dataProfileScore);
				columnVo.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
				columnVo.setDqScore(dqScore);
				columnVo.setImpactScore(impactScore);
				columnVo.setExternalDriftAlert(externalDriftAlert);
			}

		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during getTableColumns method,for columnId" + columnId, sqlException);
			throw new DaoException("Exception Occured during getTableColumns method,for columnId " + columnId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnVo;
	}

	/**
	 * Lists every column of one table, one value object per row, in the order the query returns
	 * them. A non-numeric id is not caught here. An empty table gives an empty list.
	 */
	public List<TableColumnVo> retrieveColumns(String tableId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<TableColumnVo> tablesList = new ArrayList<>();
		TableColumnVo tableColumnVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttablecolumnswhrsysidndenvndtabbytblid"));
			// A large fetch size cuts round trips for tables with many columns.
			pstm.setFetchSize(1000);
			pstm.setInt(1, Integer.parseInt(tableId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				tableColumnVo = new TableColumnVo();
				tableColumnVo.setSystemId(rs.getString("SYSTEM_ID"));
				tableColumnVo.setSystemName(rs.getString("SYSTEM_NAME"));
				tableColumnVo.setSysEnvName(rs.getString("SYSTEM_ENV_NAME"));
				tableColumnVo.setTableName(rs.getString("TABLE_NAME"));
				tableColumnVo.setColumnName(rs.getString("COLUMN_NAME"));
				tableColumnVo.setStcmid(rs.getString("STCM_ID"));
				tableColumnVo.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
				tableColumnVo.setColumnDataType(rs.getString("COL_DATATYPE"));
				tableColumnVo.setStorageType(rs.getString("STORAGE_TYPE"));
				tableColumnVo.setColumnLength(rs.getString("COL_LENGTH"));
				tableColumnVo.setColumnDefination(rs.getString("COL_DEF"));
				tableColumnVo.setColumnComments(rs.getString("COLUMN_COMMENTS"));
				tableColumnVo.setCreatedBy(rs.getString("CREATED_BY"));
				tableColumnVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
				tableColumnVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				tableColumnVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				tableColumnVo.setColumnAlias(rs.getString("COLUMN_ALIAS"));
				tableColumnVo.setColumnClass(rs.getString("COLUMN_CLASS"));
				// Flags become "1" only for "Y" in any case; NULL or any other value becomes "0".
				tableColumnVo.setIsNullable("Y".equalsIgnoreCase(rs.getString("COL_NULLABLE_FLAG")) ? "1" : "0");
				tableColumnVo.setIsPrimaryKey("Y".equalsIgnoreCase(rs.getString("PRIMARY_KEY_FLAG")) ? "1" : "0");
				tableColumnVo.setSdiFlag("Y".equalsIgnoreCase(rs.getString("SDI_FLAG")) ? "1" : "0");
				tableColumnVo.setSceId(rs.getString("SCE_ID"));
				tableColumnVo.setStm_id(rs.getString("STM_ID"));
				tableColumnVo.setType(rs.getString("TYPE"));
				tablesList.add(tableColumnVo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method retrieveColumns " + tableId), sqlException);
			throw new DaoException("Exception Occured during Method retrieveColumns " + tableId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}
		return tablesList;
	}
	

	/**
	 * Returns ID/NAME maps of environments whose names match the typed text. Any failure,
	 * including malformed filter JSON, is logged, and the list built so far is returned.
	 */
	public List<Map<String, String>> environmentSuggestions(HashMap<String, Object> parameters) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> retMap = null;
		String query="";
		try {
			String envName = (String) parameters.get("EnvironmentName");
			// An empty name returns no suggestions without reading the filter JSON.
			if ("".equals(envName)) {
				return list;
			}
			int i = 0;
			String jsonStr = (String) parameters.get("AdditionalKeyValueData");
			JSONObject filterJson = new JSONObject(jsonStr);
			String startsWith = filterJson.get("FILTER_STARTS_WITH").toString();
			String endsWith = filterJson.get("FILTER_ENDS_WITH").toString();
			String exactMatch = filterJson.get("FILTER_EXACT_MATCH").toString();
			String systemId = filterJson.get("SYSTEM_ID").toString();

			// With both starts and ends set, "abc" becomes "abc%abc". Starts alone gives "abc%",
			// ends alone gives "%abc". Exact match is used only when neither is set; otherwise the
			// default is a contains search, "%abc%".
			if ("Y".equalsIgnoreCase(startsWith) && "Y".equalsIgnoreCase(endsWith)) {
				envName = envName + "%" + envName;
			} else if ("Y".equalsIgnoreCase(startsWith)) {
				envName = envName + "%";
			} else if ("Y".equalsIgnoreCase(endsWith)) {
				envName = "%" + envName;
			} else if (!"Y".equalsIgnoreCase(exactMatch)) {
				envName = "%" + envName + "%";
			}
			// Users without the com.ads.master permission get queries scoped to them. When
			// userDetails is null, or the user holds the permission, the unrestricted query is
			// used.
			boolean searchByUser = false;
			con = ADSConnectionPool.getConnection();

			if (!"".equals(systemId)) {
				if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.environmentSuggestionsbynamesysidbyuser");
					searchByUser = true;
				} else {
					query = QueryReader.getDBQuery("com.ads.metadatadao.dao.environmentSuggestionsbynamesysid");
				}
				// escape '_' so LIKE treats it literally
				if (envName.contains("_")) {	
					envName= envName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%","   escape '\\'" );
				}else {
					query = query.replace("%ESCAPE_CHAR%"," ");
				}
				pstmt = con.prepareStatement(query);
				
				// The user-scoped query takes three leading binds, so i keeps the systemId and
				// name positions correct in both query forms.
				if (searchByUser) {
					pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
					pstmt.setString(++i, userDetails.getUserId());
				}
				pstmt.setString(++i, systemId);
				pstmt.setString(++i, envName);
			} else {
				if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.environmentSuggestionsbyuser");
					searchByUser = true;
				} else {
					query = QueryReader.getDBQuery("com.ads.metadatadao.dao.environmentSuggestions");
				}
				// This uses the same underscore escaping as the system-filtered branch, so both
				// must change together.
				if (envName.contains("_")) {	
					envName= envName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%","   escape '\\'" );
				}else {
					query = query.replace("%ESCAPE_CHAR%"," ");
				}	
				pstmt = con.prepareStatement(query);
				if (searchByUser) {
					pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
					pstmt.setString(++i, userDetails.getUserId());
				}
				pstmt.setString(++i, envName);
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				retMap = new HashMap<String, String>();
				retMap.put("ID", rs.getString("SCE_ID"));
				retMap.put("NAME", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				list.add(retMap);
			}
		} catch (Exception e) {
			logger.error("Exception at environmentSuggestions Method " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return list;
	}

}
