package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMTable;
import com.quarazo.util.MD5Util;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Data access for an environment's columns, indexes, codeset assignments and tables. Every method
 * takes a pooled connection and gives it back in its finally block.
 */
public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
	CommonDao commonDao = new CommonDao();
	Timestamp timeStamp;


	/**
	 * This method will Insert the Columns data
	 * 
	 * @param columns the columns to insert
	 * @param environment the environment the columns belong to
	 * @return the request status
	 */
	public RequestStatus insertColumns(List<SMColumn> columns, SMEnvironment environment) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			String columnInsertQuery ="";
			// JSON, XSD, XMI and None environments use the by-reference query, which takes seven
			// leading parameters in place of a single table id. Both queries must keep the same
			// parameter order from the table name onward.
			switch (environment.getEnvironmentType()) {
			case JSON:
			case XSD:
			case XMI:
			case None:
				columnInsertQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.insertcolumsbyrefid");
				break;
			default:
				columnInsertQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.insertcolums");
				break;
			}
			
			con = ADSConnectionPool.getConnection();
			CommonDao commonDao = new CommonDao();
			pstm = con.prepareStatement(columnInsertQuery);

			for (SMColumn column : columns) {
				SMTable table = column.getTable();
				int pos = 0;

				switch (environment.getEnvironmentType()) {
				case JSON:
				case XSD:
				case XMI:
				case None:
					pstm.setInt(++pos, column.getEnvironmentId());
					// Each hash here is paired with the environment id bound just before it. The
					// column hash is built from declarationPath + "/" + columnName, the second
					// from "/" + columnName, and the third from the table's declaration path.
					pstm.setString(++pos, MD5Util.getMd5String(column.getDeclarationPath() + "/" + column.getColumnName()));
					pstm.setInt(++pos, column.getEnvironmentId());
					pstm.setString(++pos, MD5Util.getMd5String("/" + column.getColumnName()));
					pstm.setInt(++pos, column.getEnvironmentId());
					pstm.setString(++pos, MD5Util.getMd5String(table.getDeclarationPath()));					
					pstm.setString(++pos, table.getTableType().name());	
					break;
				default:				
					pstm.setInt(++pos, column.getTableId());
					break;
				}							

				// The parameters from here on are shared by both queries. A new column has to be
				// added at the same position in both stored statements, or every later value
				// shifts by one.
				pstm.setString(++pos, column.getTableName());
				pstm.setString(++pos, column.getColumnName());
				pstm.setString(++pos, column.getColumnDatatype());
				pstm.setString(++pos, column.getColumnLength());
				pstm.setString(++pos, column.getColumnPrecision());
				pstm.setString(++pos, column.getColumnDBDefaultValue());
				pstm.setString(++pos, column.getColumnETLDefaultValue());
				pstm.setString(++pos, (column.isColumnIdentityFlag() ? "Y" : "N"));
				pstm.setInt(++pos, column.getTable().getSystemId());
				pstm.setString(++pos, column.getTable().getSystemEnvironmentName());
				pstm.setString(++pos, column.getColumnDefinition());
				// The created and last-modified dates must be non-null. A null here throws, and
				// the whole batch is reported as "Create failed!" with status -100.
				Timestamp timeStamp = new Timestamp(column.getAuditHistory().getCreatedDate().getTime());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, column.getAuditHistory().getLastModifiedBy());
				timeStamp = new Timestamp(column.getAuditHistory().getLastModifiedDate().getTime());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, column.getAuditHistory().getCreatedBy());
				pstm.setString(++pos, (column.isColumnNullableFlag() ? "Y" : "N"));
				pstm.setString(++pos, column.getMinimumValue());
				pstm.setString(++pos, column.getMaximumValue());
				pstm.setString(++pos, column.getPercentNullValue());
				pstm.setString(++pos, column.getColumnScale());
				pstm.setString(++pos, (column.isPrimaryKeyFlag() ? "Y" : "N"));
				pstm.setString(++pos, (column.isNaturalKeyFlag() ? "Y" : "N"));
				pstm.setString(++pos, (column.isForeignKeyFlag() ? "Y" : "N"));
				pstm.setString(++pos, column.getForeignKeyTableName());
				pstm.setString(++pos, column.getForeignKeyColumnName());
				pstm.setString(++pos, column.getColumnDataDomain());
				pstm.setString(++pos, column.getLogicalColumnName());
				pstm.setString(++pos, (column.isSDIFlag() ? "Y" : "N"));
				pstm.setString(++pos, column.getSDIDescription());
				// The valid flag is stored as "1"/"0", unlike the other flags, which use "Y"/"N".
				pstm.setString(++pos, column.isValid()?"1":"0");				
				pstm.setInt(++pos, column.getInsertOrder());
				pstm.setString(++pos, column.getColumnComments());
				pstm.setString(++pos, column.getUserDefined1());
				pstm.setString(++pos, column.getUserDefined2());
				pstm.setString(++pos, column.getUserDefined3());
				pstm.setString(++pos, column.getUserDefined4());
				pstm.setString(++pos, column.getUserDefined5());
				pstm.setString(++pos, column.getColumnReferenceId());
				pstm.setString(++pos, column.getColumnType().toString());
				pstm.setString(++pos, column.getXPath());
				pstm.setString(++pos, column.isUsedInGapAnalysis()?"Y":"N");
				pstm.setString(++pos, column.getUserDefined6());
				pstm.setString(++pos, column.getUserDefined7());
				pstm.setString(++pos, column.getUserDefined8());
				pstm.setString(++pos, column.getUserDefined9());
				pstm.setString(++pos, column.getUserDefined10());
				pstm.setString(++pos, column.getFileStartingPosition());
				pstm.setString(++pos, column.getColumnClass());
				pstm.setString(++pos, (column.isBusinessKeyFlag() ? "Y" : "N"));					
				pstm.setString(++pos, column.getColumnAlias());
				pstm.setString(++pos, column.getStatus());
				pstm.setString(++pos, column.getSdiClassificationId());
				pstm.setString(++pos, column.getDataStewardName());
				pstm.setString(++pos, column.getMetadataSource());
				pstm.setString(++pos, column.getEnvironmentId()+"");		
				pstm.setString(++pos, column.getExpandedLogicalName());	
				pstm.setString(++pos, column.getPhysicalColumnName());		
				pstm.setInt(++pos, column.getDataProfileScoreId());
				pstm.setString(++pos, column.getIncludeInDataProfile());
				pstm.setString(++pos, column.getDataProfileJobState());
				pstm.setString(++pos, column.getDataProfileJobFailReason());
				// Data profile dates are read with the pattern MM/dd/yyyy HH:mm:ss.
				pstm.setTimestamp(++pos, commonDao.getFormattedTimeStamp(column.getDataProfileStartDate(),"MM/dd/yyyy HH:mm:ss"));		
				pstm.setTimestamp(++pos, commonDao.getFormattedTimeStamp(column.getDataProfileEndDate(),"MM/dd/yyyy HH:mm:ss"));			
				pstm.setString(++pos, column.getDeclarationPath());	
				// A negative score is stored as NULL. For example, -1 is stored as NULL, while 0
				// is stored as "0".
				pstm.setString(++pos, column.getDataQualityScore()>=0 ? column.getDataQualityScore()+"" : null);	
				pstm.setString(++pos, column.getImpactScore()>=0 ? column.getImpactScore()+"" : null);	
				pstm.setString(++pos, column.getDriftAlert());
				pstm.setInt(++pos, column.getDqToolProfileId());
				pstm.addBatch();
			}

			// An empty column list produces no batch rows, so success is never set to true.
			int[] result = pstm.executeBatch();
			if (result.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method insertTables ", ex);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Loads the indexes that cover the given column ids, with one SMColumn per indexed column that
	 * carries only its id.
	 */
	public List<SMIndex> getAllIndexes(String nodeIds) {

		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		List<SMIndex> _retIndex = new ArrayList<SMIndex>();
		SMIndex _index = null;
		HashMap<Integer, SMIndex> indexByIdMap = new HashMap<Integer, SMIndex>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexesbycolumnids");
			// The ids arrive as a bracketed list such as "[12, 15]". Brackets and spaces are
			// removed, so this yields '12','15'.
			StringTokenizer st = new StringTokenizer(nodeIds.replace("[", "").replace("]", "").replace(" ", ""), ",");
			String s = "";
			// Quotes inside an id are doubled so the SQL literal stays closed
			while (st.hasMoreTokens())
				s = s + ",'" + st.nextToken().replace("'", "''") + "'";
			// Empty input becomes a single '' literal, so the IN list is never empty.
			if (s.length() > 1)
				s = s.substring(1, s.length());
			else
				s = "''";
			String[] stcmIdsArray = s.split(",");
			List stcmIdsList = Arrays.asList(stcmIdsArray);

			// Each partition of up to 9999 ids is run as its own query on the same connection.
			List<List<String>> stcmIdst10k = Lists.partition(stcmIdsList, 9999);

			// Chunking Data into 10K chunks
			for (List<String> columnIds : stcmIdst10k) {
				// Chunking Data into 1K chunks
				List<List<String>> stcmIdslist1 = Lists.partition(columnIds, 999);
				StringBuilder sb = new StringBuilder("");
				int i = 0;
				for (List<String> columnIdsList : stcmIdslist1) {
					if (i == 0)
						sb.append(" (").append(columnIdsList.toString().replace("[", "").replace("]", "")).append(")");
					else
						sb.append(" OR TARGET_OBJECT_ID in (").append(columnIdsList.toString().replace("[", "").replace("]", ""))
								.append(")");
					i++;
				}

				// These calls overwrite query itself, so on later chunks they work on the already
				// substituted text. Only COLUMNIDS is replaced into a separate string.
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_INDEX_ID);
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_COLUMN_ID);
				String dynamicQuery = query.replace("COLUMNIDS", sb.toString());
				HashMap<String, Object> results = ApplicationUtil.executeQuery(con, dynamicQuery);
				rs = (ResultSet) results.get("ResultSet");
				cstm = (CallableStatement) results.get("CallableStatement");
				while (rs.next()) {

					// Rows with the same index ID merge into one SMIndex, and each row adds one
					// column. The map spans all chunks, so an index whose columns fall in
					// different chunks is still returned once, in order of first appearance.
					_index = (SMIndex) indexByIdMap.get(rs.getInt("ID"));
					if (_index == null) {
						_index = new SMIndex();
						_retIndex.add(_index);
						indexByIdMap.put(rs.getInt("ID"), _index);
					}

					_index.setId(rs.getInt("ID"));
					_index.setTableId(rs.getInt("STM_ID"));
					_index.setName(rs.getString("NAME"));
					_index.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
					_index.setOwner(rs.getString("OWNER"));
					_index.setType(rs.getString("TYPE"));
					_index.setSortOrder(rs.getString("SORT_ORDER"));
					_index.setUniqueness(rs.getString("UNIQUENESS"));
					SMColumn column = new SMColumn();
					column.setColumnId(rs.getInt("TARGET_OBJECT_ID"));
					_index.addColumn(column);
				}
				// The statement and result set are closed after each chunk, but the connection
				// stays open for the next one.
				ADSConnectionPool.release(rs, cstm, null);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method retrieveKeyValuesOnNodeIds ", sqlException);
		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}
		return _retIndex;
	}

	/**
	 * This method will return map, For which Object id which codses are assigned
	 * this will useful to when new columns has added then those codeset will be
	 * assigned to new columns.
	 * 
	 * @param environmentId the environment id
	 * @return the codeset ids keyed by column object id
	 */
	public Map<Integer, List<Integer>> getAssignedCodesets(int environmentId) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Map<Integer, List<Integer>> _retMap = new HashMap<Integer, List<Integer>>();
		List<Integer> _list = new ArrayList<Integer>();
		int oldObjectId = 0;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.configurations.dao.configurationdao.getcodestsconfigurationbyenvid"));
			pstm.setInt(1, environmentId);
			pstm.setString(2, AMMObjectTypes.SM_COLUMN_ID);
			rs = pstm.executeQuery();
			while (rs.next()) {
				int objectId = rs.getInt("OBJECT_ID");
				// This groups consecutive rows by OBJECT_ID, so it relies on the query returning
				// rows ordered by object id. For example, rows (5,1),(5,2),(7,3) give {5:[1,2],
				// 7:[3]}. If an id appears again after another id, its entry is replaced by a new
				// list.
				if (oldObjectId != objectId && oldObjectId != 0) {
					_list = new ArrayList<Integer>();
					_retMap.put(objectId, _list);
				} else {
					_retMap.put(objectId, _list);
				}
				_list.add(rs.getInt("CODESET_ID"));
				oldObjectId = objectId;
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getAssignedCodesets method " + sqlException.getMessage(),
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _retMap;
	}
	
	/**
	 * This method will assign the codeset ids to new columns.
	 * 
	 * @param _columnMap the codeset ids keyed by column id
	 * @return the request status
	 */
	public RequestStatus assignCodesetsToNewColumns(Map<Integer, List<Integer>> _columnMap) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus _requestStatus = new RequestStatus();
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.configurations.dao.configurationdao.setcodestsconfiguration"));
			// One batch row is added per (column, codeset) pair. The map key is converted with
			// ApplicationUtil.parseInt.
			for (@SuppressWarnings("rawtypes")
			Map.Entry _entry : _columnMap.entrySet()) {
				List<Integer> _list = (List<Integer>) _entry.getValue();
				for (Integer codesetId : _list) {
					int pos = 0;
					pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
					pstm.setInt(++pos, ApplicationUtil.parseInt(_entry.getKey()));
					pstm.setInt(++pos, codesetId.intValue());					
					pstm.addBatch();
					pstm.clearParameters();
				}
			}
			// If the map is empty or every list in it is empty, nothing is batched and success
			// stays unset. SQL errors are only logged.
			int[] result = pstm.executeBatch();
			if (result.length > 0)
				_requestStatus.setRequestSuccess(true);

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method insertIndexes ", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _requestStatus;
	}
	

	/**
	 * Lists the tables of one environment, either every table or only the root tables.
	 */
	public List<TablesVo> retrieveTables(String envionmentId, boolean loadRootTablesOnly) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		List<TablesVo> tablesList = new ArrayList<TablesVo>();
		TablesVo tablesVo = null;
		try {

			con = ADSConnectionPool.getConnection();

			if (loadRootTablesOnly) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottablesbyenvid"));

			} else {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyenvid"));

			}

			pstm.setFetchSize(1000);
			// envionmentId must be numeric. A non-numeric value throws NumberFormatException,
			// which is not turned into a DaoException.
			pstm.setInt(1, Integer.parseInt(envionmentId));
			rs = pstm.executeQuery();

			while (rs.next()) {
				tablesVo = new TablesVo();

				tablesVo.setSystemId(rs.getString("SYSTEM_ID"));
				tablesVo.setSystemName(rs.getString("SYSTEM_NAME"));
				tablesVo.setEnvName(rs.getString("system_env_name"));
				tablesVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
				tablesVo.setTableName(rs.getString("TABLE_NAME"));
				tablesVo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
				tablesVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				tablesVo.setTableDefinition(rs.getString("TABLE_DEF"));
				tablesVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				tablesVo.setTableComments(rs.getString("TABLE_COMMENTS"));
				tablesVo.setCreatedBy(rs.getString("CREATED_BY"));
				tablesVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
				tablesVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				tablesVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				tablesVo.setTableAlias(rs.getString("TABLE_ALIAS"));
				tablesVo.setType(rs.getString("TYPE"));
				tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
				tablesVo.setStmId(rs.getString("STM_ID"));
				tablesVo.setSce_id(rs.getString("SCE_ID"));
				tablesVo.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				// A ROOT_TABLE value that cannot be parsed defaults to false.
				tablesVo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"), false));
				tablesList.add(tablesVo);
			}
		} catch (SQLException sqlException) {

			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during Method retrieveTables " + envionmentId),
					sqlException);
			// SQL errors are rethrown here, unlike retrieveTablesByConfiguration, which only logs
			// them.
			throw new DaoException("Exception Occured during Method retrieveTables " + envionmentId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tablesList;

	}

	/**
	 * Lists an environment's tables through the per-user tree configuration, using the
	 * hierarchical (root-only) query when hierarchicalView is set. This does not read SCE_ID.
	 */
	public List<TablesVo> retrieveTablesByConfiguration(String environmentId, boolean hierarchicalView, String loginUser) {
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<TablesVo> tablesList = new ArrayList<TablesVo>();
		TablesVo tablesVo = null;

		try {

			con = ADSConnectionPool.getConnection();
			
			if (hierarchicalView) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottablesbyconfigurationbyenvid"));
			} else {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyconfigurationbyenvid"));
			}

			pstm.setFetchSize(1000);
			// The binding order must match the stored query: object type, user, configuration key,
			// then environment id.
			pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
			pstm.setString(2, loginUser);
			pstm.setString(3, "CONFIG_MM_TREE_METADATA");
			pstm.setInt(4, Integer.parseInt(environmentId)); 
			rs = pstm.executeQuery();
			
			while (rs.next()) {

				tablesVo = new TablesVo();

				tablesVo.setSystemId(rs.getString("system_id"));
				tablesVo.setSystemName(rs.getString("SYSTEM_NAME"));
				tablesVo.setEnvName(rs.getString("system_env_name"));
				tablesVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
				tablesVo.setTableName(rs.getString("TABLE_NAME"));
				tablesVo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
				tablesVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				tablesVo.setTableDefinition(rs.getString("TABLE_DEF"));
				tablesVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				tablesVo.setTableComments(rs.getString("TABLE_COMMENTS"));
				tablesVo.setCreatedBy(rs.getString("CREATED_BY"));
				tablesVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
				tablesVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				tablesVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				tablesVo.setTableAlias(rs.getString("TABLE_ALIAS"));
				tablesVo.setType(rs.getString("TYPE"));
				tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
				tablesVo.setStmId(rs.getString("STM_ID"));
				tablesVo.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				tablesVo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"),false));
				tablesList.add(tablesVo);
				
			}
						
		} catch (SQLException sqlException) {
			
			// Errors are only logged, so the caller gets the rows read so far and cannot tell a
			// failure from an empty environment.
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during Method retrieveTables " + environmentId),
					sqlException);
			
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tablesList;

	}

}
