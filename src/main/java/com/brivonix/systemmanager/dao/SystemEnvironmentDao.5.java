package com.brivonix.systemmanager.dao;
import com.ads.api.beans.common.MastersBag;
import com.quarazo.util.Base64Util;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;

/**
 * Reads system and column metadata through pooled connections. Each method runs one named query
 * and releases its resources before returning.
 */
public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);

	/**
	 * Lists the id and name of each system bound to the project as ProjectSystemsVo entries.
	 */
	public List getsrcSystemList(String projid) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		List list = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysnameidprojsys"));
			// A null or non-numeric projid throws NumberFormatException here. That is not a
			// SQLException, so it leaves the method without the DaoException wrapping.
			pstm.setInt(1, Integer.parseInt(projid));
			// Only systems matched with the literal "Source" are listed. No rows gives an empty
			// list, never null.
			pstm.setString(2, "Source");

			rs = pstm.executeQuery();
			while (rs.next()) {
				String srcSysName = rs.getString("SYSTEM_NAME");
				int srsSysId = rs.getInt("SYSTEM_ID");

				ProjectSystemsVo projectSystemsVo = new ProjectSystemsVo();

				projectSystemsVo.setSysName(srcSysName);
				// The id is stored as its decimal string, so 42 becomes "42".
				projectSystemsVo.setSystemId(srsSysId + "");
				list.add(projectSystemsVo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getsrcSystemList " + projid, sqlException);
			// The SQLException is not attached to the DaoException, so its details appear only in
			// the log entry above.
			throw new DaoException("Exception Occured during method getsrcSystemList Project Id: " + projid);
		} finally {
			// This runs on both success and failure, so whatever was opened is handed back to the
			// pool even when the query throws.
			ADSConnectionPool.release(rs, pstm, con);
		} // end of try/catch block for query execution
		return list;
	}
	
	/**
	 * Returns one column's metadata as a single "$"-separated string of Base64-encoded fields, or
	 * null when nothing matches.
	 */
	public String getAttributeValues(String sysId, String envName, String tabName, String attName)
			throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		String Attributes = null;
		SystemHelper systemHelper = new SystemHelper();
		CommonDao commonDao = new CommonDao();

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltattributevalues"));
			// As above, a non-numeric sysId throws NumberFormatException, which bypasses the
			// SQLException handler. The same applies in getTableColumns.
			pstm.setInt(1, Integer.parseInt(sysId));
			pstm.setString(2, envName);
			pstm.setString(3, tabName);
			pstm.setString(4, attName);

			rs = pstm.executeQuery();
			// Each row replaces Attributes, so only the last matching row is returned. With no
			// rows the method returns null.
			while (rs.next()) {
				String tabName1 = Base64Util.encodeToString(rs.getString("TABLE_NAME"));
				String attName1 = Base64Util.encodeToString(rs.getString("COLUMN_NAME"));
				String dataType = Base64Util.encodeToString(rs.getString("COL_DATATYPE"));
				String length = Base64Util.encodeToString(rs.getString("COL_LENGTH"));
				String prescision = Base64Util.encodeToString(rs.getString("COL_PRECISION"));
				String DBDefaultValue = Base64Util.encodeToString(rs.getString("COL_DB_DEFAULT_VALUE"));
				String ETLDefaultValue = Base64Util.encodeToString(rs.getString("COL_ETL_DEFAULT_VALUE"));
				String identityFlag = Base64Util.encodeToString(rs.getString("COL_IDENTITY_FLAG"));
				String envName1 = Base64Util.encodeToString(rs.getString("SYSTEM_ENV_NAME"));
				String colDef = Base64Util.encodeToString(rs.getString("COL_DEF"));
				String colComments = Base64Util.encodeToString(rs.getString("COLUMN_COMMENTS"));
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdTime = Base64Util.encodeToString(commonDao.getDateString(timeStamp1));
				String modifiedBy = Base64Util.encodeToString(rs.getString("LAST_MODIFIED_BY"));
				String modifiedTime = Base64Util.encodeToString(commonDao.getDateString(timeStamp2));

				String createdBy = Base64Util.encodeToString(rs.getString("CREATED_BY"));
				String colNullableFlag = Base64Util.encodeToString(rs.getString("COL_NULLABLE_FLAG"));
				String minValue = Base64Util.encodeToString(rs.getString("MIN_VALUE"));
				String maxValue = Base64Util.encodeToString(rs.getString("MAX_VALUE"));
				String percentNullValue = Base64Util.encodeToString(rs.getString("PERCENT_NULL_VALUE"));
				String colScale = Base64Util.encodeToString(rs.getString("COL_SCALE"));
				String primaryKeyFlag = Base64Util.encodeToString(rs.getString("PRIMARY_KEY_FLAG"));
				String naturalKeyFlag = Base64Util.encodeToString(rs.getString("NATURAL_KEY_FLAG"));
				String fk_table_name = Base64Util.encodeToString(rs.getString("FK_TABLE_NAME"));
				String fk_column_name = Base64Util.encodeToString(rs.getString("FK_COLUMN_NAME"));
				String foreignKeyFlag = Base64Util.encodeToString(rs.getString("FOREIGN_KEY_FLAG"));
				String colDataDomain = Base64Util.encodeToString(rs.getString("COL_DATA_DOMAIN"));
				String logicalColumnName = Base64Util.encodeToString(rs.getString("LOGICAL_COLUMN_NAME"));
				String sdiFlag = Base64Util.encodeToString(rs.getString("SDI_FLAG"));
				// The SDI description slot is not filled from the row. It is still emitted so that
				// the fields after it keep their positions.
				String sdiDecription = Base64Util.encodeToString("");
				String userDef1 = Base64Util.encodeToString(rs.getString("USER_DEFINATION1"));
				String userDef2 = Base64Util.encodeToString(rs.getString("USER_DEFINATION2"));
				String userDef3 = Base64Util.encodeToString(rs.getString("USER_DEFINATION3"));
				String userDef4 = Base64Util.encodeToString(rs.getString("USER_DEFINATION4"));
				String userDef5 = Base64Util.encodeToString(rs.getString("USER_DEFINATION5"));
				String tableClass = Base64Util.encodeToString(rs.getString("TABLE_CLASS"));
				String tableAlias = Base64Util.encodeToString(rs.getString("TABLE_ALIAS"));
				String columnClass = Base64Util.encodeToString(rs.getString("COLUMN_CLASS"));
				String columnAlias = Base64Util.encodeToString(rs.getString("COLUMN_ALIAS"));
				String businessKeyFlag = Base64Util.encodeToString(rs.getString("BUSINESS_KEY_FLAG"));
				String tableType = Base64Util.encodeToString(rs.getString("TYPE"));
				String envBusEntityType = Base64Util.encodeToString(rs.getString("ENV_BUS_ENTITY_TYPE"));
				String tabBusEntityType = Base64Util.encodeToString(rs.getString("TABLE_BUS_ENTITY_TYPE"));

				String systemName = systemHelper.getSystemName(sysId);

				// A missing system name becomes an empty first field instead of a value, so the
				// field count stays at 43.
				if (systemName == null) {
					systemName = "";
				} else {
					systemName = Base64Util.encodeToString(systemName);
				}

				// Each field is Base64-encoded before joining, so a "$" inside a value cannot be
				// mistaken for a separator, since the standard Base64 alphabet has no "$". Readers
				// split by position: 43 fields, with system name first and table business entity
				// type last. The order is this one, not the order the columns are read above, so
				// any new field must keep the existing positions.
				Attributes = systemName + "$" + envName1 + "$" + tabName1 + "$" + attName1 + "$" + dataType + "$"
						+ colDataDomain + "$" + length + "$" + prescision + "$" + colScale + "$" + DBDefaultValue
						+ "$" + colDef + "$" + identityFlag + "$" + colNullableFlag + "$" + percentNullValue + "$"
						+ naturalKeyFlag + "$" + minValue + "$" + maxValue + "$" + modifiedBy + "$" + modifiedTime
						+ "$" + createdBy + "$" + createdTime + "$" + primaryKeyFlag + "$" + ETLDefaultValue + "$"
						+ foreignKeyFlag + "$" + fk_table_name + "$" + fk_column_name + "$" + logicalColumnName + "$"
						+ sdiFlag + "$" + sdiDecription + "$" + colComments + "$" + userDef1 + "$" + userDef2 + "$"
						+ userDef3 + "$" + userDef4 + "$" + userDef5 + "$" + columnClass + "$" + businessKeyFlag
						+ "$" + tableClass + "$" + tableAlias + "$" + columnAlias + "$" + tableType + "$"
						+ envBusEntityType + "$" + tabBusEntityType;

			} // end of while loop for ResultSet

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getAttributeValues " + sysId
					+ " " + envName + " " + tabName + " " + attName), sqlException);
			throw new DaoException("Exception Occured during Method getAttributeValues sysId: " + sysId + "Env Name: "
					+ envName + "Table Name:" + tabName + "Attribute Name:" + attName);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		} // end of try/catch/finally for query execution

		return Attributes;
	}

	/**
	 * Loads one column's metadata into a TableColumnVo with plain, unencoded values.
	 */
	public TableColumnVo getTableColumns(String sysId, String envName, String tabName, String columnName)
			throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;

		TableColumnVo columnVo = new TableColumnVo();
		CommonDao commonDao = new CommonDao();

		try {
			con = ADSConnectionPool.getConnection();
			
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltallsystblcolmetadata"));
			
			pstm.setInt(1, Integer.parseInt(sysId));
			pstm.setString(2, envName);
			pstm.setString(3, tabName);
			pstm.setString(4, columnName);
			
			rs = pstm.executeQuery();
			// Every row overwrites the same TableColumnVo, so the last matching row wins. With no
			// rows the caller gets an empty object, never null.
			while (rs.next()) {

				rs.getString("TABLE_NAME");
				rs.getString("COLUMN_NAME");
				String dataType = rs.getString("COL_DATATYPE");
				String storageType = rs.getString("STORAGE_TYPE");
				String length = rs.getString("COL_LENGTH");
				String prescision = rs.getString("COL_PRECISION");
				String DBDefaultValue = rs.getString("COL_DB_DEFAULT_VALUE");
				String ETLDefaultValue = rs.getString("COL_ETL_DEFAULT_VALUE");
				String identityFlag = rs.getString("COL_IDENTITY_FLAG");
				rs.getString("SYSTEM_ENV_NAME");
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
				String sdiDecription = rs.getString("SDI_DESCRIPTION");
				// Both SQL NULL and the literal text "null" map to an empty string, so the trim()
				// calls below need no null check. userDef2 to userDef10 follow the same rule.
				String userDef1 = rs.getString("USER_DEFINATION1") != null
						&& !"null".equals(rs.getString("USER_DEFINATION1")) ? rs.getString("USER_DEFINATION1") : "";
				String userDef2 = rs.getString("USER_DEFINATION2") != null
						&& !"null".equals(rs.getString("USER_DEFINATION2")) ? rs.getString("USER_DEFINATION2") : "";
				String userDef3 = rs.getString("USER_DEFINATION3") != null
						&& !"null".equals(rs.getString("USER_DEFINATION3")) ? rs.getString("USER_DEFINATION3") : "";
				String userDef4 = rs.getString("USER_DEFINATION4") != null
						&& !"null".equals(rs.getString("USER_DEFINATION4")) ? rs.getString("USER_DEFINATION4") : "";
				String userDef5 = rs.getString("USER_DEFINATION5") != null
						&& !"null".equals(rs.getString("USER_DEFINATION5")) ? rs.getString("USER_DEFINATION5") : "";
				String usedGapInAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
				String columnClass = rs.getString("COLUMN_CLASS");
				String businessKeyFlag = rs.getString("BUSINESS_KEY_FLAG");
				String userDef6 = rs.getString("USER_DEFINATION6") != null
						&& !"null".equals(rs.getString("USER_DEFINATION6")) ? rs.getString("USER_DEFINATION6") : "";
				String userDef7 = rs.getString("USER_DEFINATION7") != null
						&& !"null".equals(rs.getString("USER_DEFINATION7")) ? rs.getString("USER_DEFINATION7") : "";
				String userDef8 = rs.getString("USER_DEFINATION8") != null
						&& !"null".equals(rs.getString("USER_DEFINATION8")) ? rs.getString("USER_DEFINATION8") : "";
				String userDef9 = rs.getString("USER_DEFINATION9") != null
						&& !"null".equals(rs.getString("USER_DEFINATION9")) ? rs.getString("USER_DEFINATION9") : "";
				String userDef10 = rs.getString("USER_DEFINATION10") != null
						&& !"null".equals(rs.getString("USER_DEFINATION10")) ? rs.getString("USER_DEFINATION10") : "";
				String columnAlias = rs.getString("COLUMN_ALIAS");
				String type = rs.getString("TYPE");
				String stcmId = rs.getString("STCM_ID");
				String stmId = rs.getString("STM_ID");
				String sdiClassificationId = rs.getString("SDI_CLASS_ID");
				String sdiClassificationName = rs.getString("SDI_CLASS_NAME");
				String dataStewardName = rs.getString("DATA_STEWARD_NAME");
				int elnExpanded = rs.getInt("EXPAND_ELN");

				// Null or whitespace-only names become an empty string. Any other name keeps its
				// surrounding spaces.
				dataStewardName = dataStewardName != null && !dataStewardName.trim().isEmpty() ? dataStewardName : "";
				// getInt returns 0 for SQL NULL, so a NULL score and a score of 0 both leave
				// dataProfileScore empty. Only positive ids are looked up.
				int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
				String dataProfileScore = "";
				if(dataProfileScoreId > 0) {
					dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, (dataProfileScoreId+""));
				}
				columnVo.setDataStewardName(dataStewardName);
				// The name set here is the method argument, not the COLUMN_NAME value read from
				// the row above.
				columnVo.setColumnName(columnName);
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
				// Comments, column class, column alias and the SDI classification id and name are
				// trimmed with no null guard. Those columns must therefore not come back NULL.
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
				columnVo.setSdiClassificationId(sdiClassificationId.trim());
				columnVo.setSdiClassificationName(sdiClassificationName.trim());
				columnVo.setStcmid(stcmId);
				columnVo.setStm_id(stmId);
				columnVo.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
				// This is true when EXPAND_ELN is 0. That also covers NULL, because getInt maps it
				// to 0.
				columnVo.setElnExpanded(elnExpanded == 0);
				columnVo.setDataProfileScoreId(dataProfileScoreId);
				columnVo.setDataProfileScore(dataProfileScore);
				columnVo.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));

			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured during getTableColumns method,for tableName" + tabName), sqlException);
			throw new DaoException(
					"Exception Occured during getTableColumns method,for tableName " + tabName);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return columnVo;
	}

}
