package com.brivonix.mappingmanager.dao;
import com.ads.api.util.EmailUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {
	private static final Logger logger = LogManager.getLogger(MappingDao.class);

	/**
	 * Maps each KEY_ID to its per-language texts plus KEY_RELATION and KEY_DESCRIPTION. On
	 * SQLException the entries read so far are returned.
	 */
	public HashMap<String, HashMap> getPropertyDetails() {
		HashMap<String, HashMap> _hmAllLangProperties = new HashMap<String, HashMap>();
		HashMap _langMap = new HashMap();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.slctfrmlanguprefernces"));
			pstm.setFetchSize(500);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Each row needs its own map. Reusing one would leave every key pointing at the
				// last row's values.
				_langMap = new HashMap();
				_langMap.put("English_en_US", rs.getString("ENGLISH"));
				_langMap.put("Chinese_zv", rs.getString("CHINESE"));
				_langMap.put("Hebrew_he", rs.getString("HEBREW"));
				_langMap.put("French_fr", rs.getString("FRENCH"));
				_langMap.put("German_de", rs.getString("GERMAN"));
				_langMap.put("Russian_ru", rs.getString("RUSSIAN"));
				_langMap.put("Spanish_es", rs.getString("SPANISH"));
				_langMap.put("Portugese_pt", rs.getString("PORTUGESE"));
				_langMap.put("KEY_RELATION", rs.getString("PARENT_ID"));
				_langMap.put("KEY_DESCRIPTION", rs.getString("KEY_DESCRIPTION"));
				// A later row with the same KEY_ID replaces an earlier one.
				_hmAllLangProperties.put(rs.getString("KEY_ID"), _langMap);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getPropertyDetails method", sqlException);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _hmAllLangProperties;
	}

	/**
	 * Writes the keys, descriptions and values of the given language column to a
	 * UTF-8 properties file.
	 * 
	 * @param filePath
	 * @param language
	 * @return true when the export succeeded
	 * @throws DaoException
	 */
	public boolean exportLanguageProperties(String filePath, String language) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		boolean flag = true;
		Properties prop = null;
		try {
			con = ADSConnectionPool.getConnection();

			// The file is created, or an existing one truncated, before the language is checked.
			try (BufferedWriter fbw = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(filePath), "UTF8"))) {
				// the language is used as a column name, so only plain identifiers are accepted
				if (language == null || !language.matches("\\w+")) {
					throw new IllegalArgumentException("Invalid language column: " + language);
				}
				pstm = con.prepareStatement("SELECT KEY_ID, KEY_DESCRIPTION, " + language + " FROM LANGUAGE_PREFERENCES");
				pstm.setFetchSize(500);
				rs = pstm.executeQuery();
				while (rs.next()) {
					// Each key is written as a comment line holding its description, followed by
					// key=value. Null columns are written as the text "null".
					fbw.write("#" + rs.getString("KEY_DESCRIPTION"));
					fbw.newLine();
					fbw.write(rs.getString("KEY_ID") + "=" + rs.getString(language));
					fbw.newLine();
				}
			} // end of try
		} catch (Exception exception) {
			flag = false;
			logger.error("Exception Occured during exportLanguageProperties " + exception.getMessage());
			throw new DaoException("exportLanguageProperties is not done " + filePath);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// Failures surface only as DaoException, so this is always true when the method returns.
		return flag;
	}

	/**
	 * Updates existing language keys and inserts missing ones from the given
	 * properties.
	 * 
	 * @param properties
	 * @param language
	 * @param _hmAllLangsHelper
	 * @return true when the import succeeded
	 * @throws DaoException
	 * @throws SQLException
	 */
	public boolean importLanguageProperties(Properties properties, String language,
			HashMap<String, HashMap> _hmAllLangsHelper) throws DaoException, SQLException {

		CallableStatement updCstm = null;
		CallableStatement insrtCstm = null;
		Connection con = null;
		boolean flag = true;
		String languageCodeId = LanguageUtil.getLanguageCode(language);
		
		try {
			List<String> langPrefKeyList = getLanguagePrefKeyListFromDb();
			con = ADSConnectionPool.getConnection();
			// Auto-commit is off, so all updates and inserts are committed together by the commit
			// below or undone together by the rollback.
			con.setAutoCommit(false);
			// On Oracle each key runs its own function call, released right away, with values
			// escaped by getSQLLikeEscapedValue. Other databases batch both procedures and run
			// them once, escaping update values with toValidXML and insert values with escapeSql.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {				
				HashMap map = new HashMap();
				map.putAll(properties);
				String keyValue = null;
				for (Object key : map.keySet()) {
					// Null stands in for a value that is missing or not a String. It becomes a
					// single space, which the blank check below rejects, so such keys are never
					// written.
					keyValue = properties.getProperty((String) key) == null ? " " : properties.getProperty((String) key);
					// A key is written only when the helper map knows it, its value differs from
					// the helper's value under the LanguageUtil code for this language, and it is
					// not blank.
					if (_hmAllLangsHelper.containsKey((String) key) && !(keyValue.equals(_hmAllLangsHelper.get((String) key).get(languageCodeId)))
							&& !"".equals(keyValue.trim())) {
						// Keys already in the database are updated through QM3. Other keys are
						// inserted through QM5 with the description and parent relation taken from
						// the helper map.
						if (langPrefKeyList.contains((String) key)) {
							updCstm = con.prepareCall("{? = call FN_RUN_DML_QM3_QUERY(?,?,?)}");
							updCstm.registerOutParameter(1, java.sql.Types.INTEGER);
							updCstm.setString(2, language);
							updCstm.setString(3, ApplicationUtil.getSQLLikeEscapedValue(keyValue));
							updCstm.setString(4, (String) key);
							updCstm.execute();
							ADSConnectionPool.release(updCstm);
						} else {
							insrtCstm = con.prepareCall("{? = call FN_RUN_DML_QM5_QUERY(?,?,?,?,?)}");
							insrtCstm.registerOutParameter(1, java.sql.Types.INTEGER);
							insrtCstm.setString(2, language);
							insrtCstm.setString(3, (String) key);
							insrtCstm.setString(4, ApplicationUtil.getSQLLikeEscapedValue(keyValue));
							insrtCstm.setString(5,
									ApplicationUtil.getSQLLikeEscapedValue((String) _hmAllLangsHelper.get((String) key).get("KEY_DESCRIPTION")));
							insrtCstm.setString(6, (String) _hmAllLangsHelper.get((String) key).get("KEY_RELATION"));
							insrtCstm.execute();
							ADSConnectionPool.release(insrtCstm);
						}
					}
				}
				
			} else {				
				updCstm = con.prepareCall("{call SP_RUN_DML_QM3_QUERY(?,?,?)}");
				insrtCstm = con.prepareCall("{call SP_RUN_DML_QM5_QUERY(?,?,?,?,?)}");
				HashMap map = new HashMap();
				map.putAll(properties);
				String keyValue = null;
				for (Object key : map.keySet()) {
					keyValue = properties.getProperty((String) key) == null ? " " : properties.getProperty((String) key);
					if (_hmAllLangsHelper.containsKey((String) key) && !(keyValue.equals(_hmAllLangsHelper.get((String) key).get(languageCodeId)))
							&& !"".equals(keyValue.trim())) {
						if (langPrefKeyList.contains((String) key)) {
							updCstm.setString(1, language);
							updCstm.setString(2, ApplicationUtil.toValidXML(keyValue));// Escape
							updCstm.setString(3, (String) key);
							updCstm.addBatch();
							updCstm.clearParameters();
						} else {
							insrtCstm.setString(1, language);
							insrtCstm.setString(2, (String) key);
							insrtCstm.setString(3, StringEscapeUtils.escapeSql(keyValue));
							insrtCstm.setString(4,
									StringEscapeUtils.escapeSql((String) _hmAllLangsHelper.get((String) key).get("KEY_DESCRIPTION")));
							insrtCstm.setString(5, (String) _hmAllLangsHelper.get((String) key).get("KEY_RELATION"));
							insrtCstm.addBatch();
							insrtCstm.clearParameters();
						}
					}
				}
				// All batched updates run before any insert.
				updCstm.executeBatch();
				insrtCstm.executeBatch();
			}
			con.commit();
		} catch (Exception exception) {
			flag = false;
			// The connection is null when fetching the key list or the connection failed. An
			// SQLException from rollback is not caught and leaves the method.
			if(con!=null){
				con.rollback();
			}
			logger.error("Exception Occured during importLanguageProperties" + exception.getMessage());
		} finally {
			ADSConnectionPool.release(insrtCstm);
			ADSConnectionPool.release(null, updCstm, con);

		}
		// This is false after any failure except a rollback failure; the cause is only logged.
		return flag;

	}

	

	/**
	 * @param projId
	 * @param mapId
	 * @param mapName
	 * @param mapVersion
	 * @param projName
	 * @param subjectName
	 * @param parentPath
	 * @param exportOption
	 * @param count
	 * @param hmActualColsList
	 * @param visibleColsList
	 * @return ArrayList
	 * @throws DaoException
	 */
	public ArrayList exportMapSpecifications(final String projId, final String mapId, final String mapName,
			final String mapVersion, final String projName, final String subjectName, final String parentPath,
			final String exportOption, final int count, final HashMap<String, String> hmActualColsList,
			final List<String> visibleColsList) throws DaoException {

		Connection con = null;
		ResultSet rs = null;
		CallableStatement cstm = null;
		ArrayList mappingList = new ArrayList();
		ArrayList visibleColsDataList = null;
		String projectETL = "";
		
		try {
			if (projId != null) {
				// The project's ETL tool decides both the PSUEDO_CODE placeholder in the query and
				// the column read for the PSUEDO_CODE display column. A blank tool falls back to
				// INFORMATICA_PSEUDOCODE.
				String splitProj = this.getProjectETLTool(projId);
				if (splitProj != null && !"".equalsIgnoreCase(splitProj)) {
					projectETL = splitProj;
				} else {
					projectETL = "INFORMATICA_PSEUDOCODE";
				}
			}
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltprjidmidmpsidebbr");
			query = query.replace("PSUEDO_CODE", projectETL);
			// The ids are written into the query text in order, the project id at the first '?'
			// and the map id at the second. parseInt ensures only an integer reaches the SQL. A
			// non-numeric id throws NumberFormatException, which the SQLException handler does not
			// catch.
			query = StringUtils.replaceOnce(query, "?", String.valueOf(Integer.parseInt(projId)));
			query = StringUtils.replaceOnce(query, "?", String.valueOf(Integer.parseInt(mapId)));
			// The helper returns both the ResultSet and its CallableStatement, and both must be
			// released in finally.
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query, 0, 1000);   
			rs = (ResultSet) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");
			while (rs.next()) {
				visibleColsDataList = new ArrayList();
				// Single-sheet export puts five context values before the data cells, ExportAll
				// puts only the map name, and other options put none.
				if (exportOption.equalsIgnoreCase("ExportintoSingleSheet")) {
					visibleColsDataList.add(projName);
					visibleColsDataList.add(subjectName);
					visibleColsDataList.add(parentPath);
					visibleColsDataList.add(mapVersion);
					visibleColsDataList.add(mapName);
				} else if (exportOption.equalsIgnoreCase("ExportAll")) {
					visibleColsDataList.add(mapName);
				}
				
				String dbColumn = null;
				// Cells follow the order of visibleColsList. Display names with no entry in
				// hmActualColsList give a null column and fail here. Columns mapped to "-" or
				// "slNo" produce no cell.
				for (String visibleCols : visibleColsList) {
					dbColumn = hmActualColsList.get(visibleCols);
					
					if (dbColumn.equalsIgnoreCase("MAP_SEQ_ID")) {
						// getInt turns SQL NULL into 0, so a missing id shows as "0".
						visibleColsDataList.add(rs.getInt(dbColumn) + "");
					} else if (dbColumn.equalsIgnoreCase("ROW_ORDER")) {
						// The order is read as a float, so 3 shows as "3.0".
						visibleColsDataList.add(rs.getFloat(dbColumn) + "");
					} else if (!(dbColumn.equals("-") || dbColumn.equals("slNo"))) {
						if(dbColumn.equalsIgnoreCase("PSUEDO_CODE")){
							visibleColsDataList.add(rs.getString(projectETL));							
						}else{
							visibleColsDataList.add(rs.getString(dbColumn));
						}
					}
				}
				mappingList.add(visibleColsDataList);

			}// end of while loop
		
		}catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: exportMapSpecifications with projId : " + projId + ", MapId : " + mapId), sqlException);

		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}
		return mappingList;
	}

	/**
	 * 
	 * @param projId
	 * @param mapId
	 * @return target details of the mapping
	 * @throws DaoException
	 */
	public List getMappingTargetDetails(String projId, String mapId) throws DaoException {
		List mapTargetsList = new ArrayList();
		MappingSpecificationVo mapSpecVo = null;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		String query =null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.slcttgtdetailswhrpjidmapid"));
			pstm.setFetchSize(1000);
			// The map id is bound first and the project id second, matching the placeholder order
			// of this query.
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(projId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				mapSpecVo = new MappingSpecificationVo();
				mapSpecVo.setTgtSystemName(rs.getString("tgt_system_name"));
				mapSpecVo.setTgtEnvName(rs.getString("tgt_system_environment_name"));
				mapSpecVo.setTargetTable(rs.getString("tgt_table_name"));
				mapSpecVo.setTargetTableRowCount(rs.getString("ROW_COUNT"));
				mapTargetsList.add(mapSpecVo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getMappingTargetDetails with projId:" + projId + ",mapId:" + mapId + sqlException));
			throw new DaoException("Exception occured in method : getMappingTargetDetails with projId:" + projId + ",mapId:" + mapId + sqlException.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapTargetsList;
	}

	/**
	 * Retrieves display names mapped with db columns
	 * 
	 * @param projId
	 * @param mapId
	 * @param postHeader
	 * @param targetTableName
	 * @throws DaoException
	 */
	public List getMappingSpecificationsByMapId(final String projId, final String mapId, final String postHeader, final String targetTableName)
			throws DaoException {
		List mapList = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<String> headerValueList = null;
		// The split does not trim, so "A, B" yields " B". Header order sets cell order.
		List<String> alPostHeaderList = Arrays.asList(postHeader.split(","));
		HashMap<String, String> hmAlPostHeadersList = ApplicationUtil.actualHeaderHMList(alPostHeaderList);
		String query="";
		try {
			con = ADSConnectionPool.getConnection();
			// A target table name selects the filtered query and supplies its third parameter.
			if (targetTableName != null)
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectmapiftablenotnull");
			else
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectmapbypidmidforpage");
			pstm = con.prepareStatement(query, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(mapId));
			if (targetTableName != null)
				pstm.setString(3, targetTableName);

			pstm.setFetchSize(500);
			rs = pstm.executeQuery();
			String dbColumn = null;
			int count = 0;
			while (rs.next()) {
				headerValueList = new ArrayList<String>();
				for (String gridHeader : alPostHeaderList) {
					dbColumn = hmAlPostHeadersList.get(gridHeader);
					if (dbColumn.equalsIgnoreCase("MAP_SEQ_ID")) {
						headerValueList.add(rs.getInt(dbColumn) + "");
					} else if (dbColumn.equalsIgnoreCase("ROW_ORDER")) {
						headerValueList.add(rs.getFloat(dbColumn) + "");
					} else if (!(dbColumn.equals("-") || dbColumn.equals("slNo"))) {
						String dbValue = rs.getString(dbColumn);						
						// Flag columns are reduced to "1" for "Y" in any case, and to "0" for
						// anything else, null included. For example, "N" gives "0".
						if(	gridHeader.equalsIgnoreCase("SrcColIdentityFlag") || gridHeader.equalsIgnoreCase("SrcColNullableFlag") || gridHeader.equalsIgnoreCase("SrcSDIFlag") || 
								gridHeader.equalsIgnoreCase("SrcNaturalKeyFlag") || gridHeader.equalsIgnoreCase("SrcPrimaryKeyFlag") || gridHeader.equalsIgnoreCase("TgtPrimaryKeyFlag") ||
								gridHeader.equalsIgnoreCase("TgtNaturalKeyFlag") || gridHeader.equalsIgnoreCase("TgtColNullableFlag") || gridHeader.equalsIgnoreCase("TgtSdiFlag") ||
								gridHeader.equalsIgnoreCase("Status") || gridHeader.equalsIgnoreCase("TgtBusinessKeyFlag") || gridHeader.equalsIgnoreCase("SrcBusinessKeyFlag")){
							if (dbValue == null) {
								dbValue = "0";
							} else {
								if (dbValue.equalsIgnoreCase("Y")) {
									dbValue = "1";
								} else {
									dbValue = "0";
								}
							}
						}
						headerValueList.add(dbValue);
					}
				}
				mapList.add(headerValueList);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in method : getMapByProjIdMapIdForPage with projId:" + projId + ",mapId:" + mapId + sqlException);
			throw new DaoException("Exception occured in method : getMapByProjIdMapIdForPage with projId:" + projId + ",mapId:" + mapId + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapList;
	}
	
	
	public Properties getEmailPropertyDetails(){
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Properties emailProperties = new Properties();
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.slctfrmappprefrences"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				if(rs.getString("PREFERENCE_VALUE")!=null){
					// Properties rejects null values, so a missing preference value is stored as
					// an empty string.
					emailProperties.setProperty(rs.getString("PREFERENCE_NAME"),rs.getString("PREFERENCE_VALUE"));
				}else{
					emailProperties.setProperty(rs.getString("PREFERENCE_NAME"),"");
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getEmailPropertyDetails method", sqlException);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		} 
		return emailProperties;
	}
	
	public RequestStatus saveEmailPassword(Properties emailPropeties) {
		RequestStatus requestStatus = RequestStatus.FAILURE;
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.updateappprefrences"));
			pstm.setString(1, emailPropeties.getProperty("FROM_EMAIL_PWD"));
			pstm.setString(2, "FROM_EMAIL_PWD");
			int j = pstm.executeUpdate();
			// Success requires at least one updated row for FROM_EMAIL_PWD.
			if (j > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in saveEmailPassword method", sqlException);

		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}
	/**
	 * This method is use to save Email Settings Details.
	 * 
	 * @return RequestStatus
	 */
	public RequestStatus saveEmailDetails(Properties emailPropeties) {
		RequestStatus requestStatus = RequestStatus.FAILURE;
		Connection con = null;
		PreparedStatement pstm = null;
		int[] rs = null;
		Iterator itr = null;
		String preference_name = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.updateappprefrences"));
			itr = emailPropeties.keySet().iterator();
			while (itr.hasNext()) {
				preference_name = (String) itr.next();
				pstm.setString(1, emailPropeties.getProperty(preference_name));
				pstm.setString(2, preference_name);
				pstm.addBatch();
			}
			rs = pstm.executeBatch();
			// Any non-empty batch counts as success, whatever the per-row counts. Empty properties
			// give an empty array and keep FAILURE.
			if (rs.length > 0) {
				requestStatus.setRequestSuccess(true);
				logger.info("Successfully Updated APP_PREFRENCES");
			}
			// The connection goes back to the pool before the email service is set up again.
			ADSConnectionPool.release(null, pstm, con);
			if (requestStatus.isRequestSuccess()) {
				// The email service is set up again only after a successful update.
				EmailUtil.initEmailService();
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in saveEmailDetails method", sqlException);

		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}
	/**
	 * This method will return Map containing project and subject description
	 * @param projId
	 * @param subjectId 
	 * @return Map containing project and subject description  
	 * @throws DaoException 
	 */
	public Map<String, String> getProjectAndSubjectDescription(final String projId, final String subjectId) throws DaoException{
		Connection con= null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, String> descriptionMap = new WeakHashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			// A null subject or "-1" means only the project description is read. With several
			// rows, the last one wins.
			if (subjectId != null && !subjectId.equals("-1")) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltprojandsubdescri"));
				pstm.setString(1, projId);
				pstm.setString(2, subjectId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					descriptionMap.put("projectDescription", rs.getString("PROJ_DESCR"));
					descriptionMap.put("subjectDescription", rs.getString("SUBJECT_DESCRIPTION"));
				}
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltprojdescri"));
				pstm.setString(1, projId);			
				rs = pstm.executeQuery();
				while (rs.next()) {
					descriptionMap.put("projectDescription", rs.getString("PROJ_DESCR"));
				}				
			}
		} catch (SQLException sQLException) {
			logger.error("Exception Occured in getProjectAndSubjectDescription method", sQLException);
		}  finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return descriptionMap;
	}
	
	public int getSpecificationRecords(final String projId,final String mapId)throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null ;
		ResultSet rs = null;
		int count=0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltcountmseqidmapspec"));
			pstm.setInt(1,Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(mapId));
			rs = pstm.executeQuery();

			while (rs.next()) {
				count = rs.getInt("COUNT_MAP_SEQ_ID");
			}

		} catch (SQLException sqlException) {
			logger.error("Exception occured in method:getSpecificationRecords with projId:" + projId + ",mapId:" + mapId,sqlException);
			throw new DaoException("Exception occured in method:getSpecificationRecords with projId:" + projId + ",mapId:" + mapId + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// This is 0 when the query returns no row.
		return count;
	}
 

}
