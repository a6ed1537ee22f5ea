/*
 * Reads and writes the code values of code sets in the csm_code_value table, each row tied to a
 * code set and optionally to a system and environment. Most methods borrow a connection from
 * ADSConnectionPool, run SQL either looked up by key through QueryReader or built in place, map
 * rows into CodeVo objects, and release result set, statement and connection in a finally block.
 * Writes arrive three ways: grid edits encoded as strings (insertRow, updateRow), bulk imports of
 * parallel lists or sheet rows (saveCodeValues, uploadCodesFromExcel, uploadCodesetsFromExcel),
 * and CodeVo-based calls (addNewCode, addCodeValues, updateCodeValues). Several write paths then
 * hand the touched codes to CodesetMapHelper or MappingManager so mapping specifications are
 * refreshed. An instance holds a timestamp taken when it is built and, for permission-filtered
 * queries, the UserDetails passed to its constructor.
 */
package com.brivonix.codesetmanager.dao;

import com.quarazo.util.XSSUtil;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import com.brivonix.codesetmanager.util.CodeHelper;
import java.sql.BatchUpdateException;
import java.util.HashMap;
import java.util.Hashtable;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.systemmanager.util.SystemHelper;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.util.CodesExcelHandler;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.RequestStatus;
import java.sql.ResultSetMetaData;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.mappingmanager.util.MappingManager;
import java.util.Collections;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.api.beans.common.APIConstants;
import com.google.common.collect.Lists;
import java.util.stream.Collectors;

/**
 * Fields are only assigned in the constructors, so one instance can serve any number of calls;
 * each method except addCodeValues and updateCodeValues(List, Connection, boolean) opens and
 * releases its own connection.
 */
public class CodeDao {

	private static final Logger logger = LogManager.getLogger(CodeDao.class);
	/**
	 * Read only by the two constructors to obtain the construction time; methods that need a time
	 * create their own CommonDao or call CommonDao.getDateTime statically.
	 */
	CommonDao commonDao = new CommonDao();

	/**
	 * Captured once when the DAO is built; uploadCodesFromExcel and the non-Oracle branch of
	 * updateRow write this value, so a long-lived instance stamps those rows with its creation
	 * time rather than with the time of the write.
	 */
	Timestamp timeStamp;

	/**
	 * Set only by the one-argument constructor; getSystemEnvs, getAllSystemEnvs,
	 * codesValueSearchResults, addCodeValues when a CodeVo has no creator, and updateCodeValues
	 * with extended properties read or pass it on, so those calls need an instance built with a
	 * user.
	 */
	private UserDetails userDetails;

	/**
	 * Use this constructor whenever a method that reads userDetails will be called.
	 */
	public CodeDao(UserDetails userDetails) {
		timeStamp = commonDao.getDateTime();
		this.userDetails = userDetails;
	}

	/**
	 * Leaves userDetails null; fit only for methods that never read it.
	 */
	public CodeDao() {
		timeStamp = commonDao.getDateTime();
	}

	/**
	 * This function gets all codes data
	 * 
	 * @return List<CodeVo> object with matched data
	 * @throws DaoException 
	 */
	public List getAllCodes() throws DaoException {

		Connection con = null;
		Statement st = null;
		ResultSet rs = null;

		List getAllCodesList = new ArrayList();
		int codeId = 0;
		int codeSetId = 0;

		String codeName = null;
		String codeDesc = null;
		String codeValue = null;
		String systemId = null;
		String systemName = null;

		try {
			con = ADSConnectionPool.getConnection();
			st = con.createStatement();
			// The SQL comes from QueryReader by key and takes no parameters; row order is whatever
			// that query text defines.
			rs = st.executeQuery(QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcsmcodevalueordbycname"));

			while (rs.next()) {
				codeId = rs.getInt("CODE_ID");
				codeName = rs.getString("CODE_NAME");
				codeValue = rs.getString("CODE_STND_VALUE");
				codeDesc = rs.getString("CODE_DESC");
				codeSetId = rs.getInt("CODESET_ID");
				systemId = rs.getString("SYSTEM_ID");
				systemName = rs.getString("SYSTEM_NAME");

				// Each row becomes a CodeVo with id, name, standard value, description and code
				// set id; the integer ids are turned into strings for the view layer.
				CodeVo codeVo = new CodeVo();
				codeVo.setCodeId(String.valueOf(codeId));
				codeVo.setCodeName(codeName);
				codeVo.setCodeValue(codeValue);
				codeVo.setDescription(codeDesc);
				codeVo.setCodesetId(String.valueOf(codeSetId));
				getAllCodesList.add(codeVo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting all Code", sqlException);
			// The SQLException is logged with its cause and replaced by a DaoException carrying
			// only a message, so callers see no SQL detail.
			throw new DaoException("Exception Occured during getAllCodes() method");
		} finally {
			// Runs on both the success and the failure path, so the connection goes back to the
			// pool even when the query throws.
			ADSConnectionPool.release(
					rs, 
					st, 
					con);
		}

		return getAllCodesList;
	}

	/**
	 * This function gets all codes data for the given code set Id and active and
	 * delete flags
	 * 
	 * @param codeSetId
	 * @param tempCode
	 * @return List<CodeVo>
	 * @throws DaoException 
	 */
	public List<CodeVo> getAllCodes(String codeSetId, String tempCode) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		List<CodeVo> codeVosList = new ArrayList<>();
		int codeId = 0;
		String codeName = null;
		String codeDesc = null;
		String codeValue = null;
		String systemEnvName = null;
		String systemName = null;
		String systemId = null;
		String activeFlag = null;
		String deleteFlag = null;
		String codesetName = null;
		String sql = "";
		try {
			con = ADSConnectionPool.getConnection();
			// A null tempCode or the marker fromnewsavemethod, in any case, selects the first
			// query key; every other value selects the second. Both queries take the code set id
			// as their only parameter.
			if (tempCode == null || "fromnewsavemethod".equalsIgnoreCase(tempCode)) {
				sql = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcodevaluewhrciddltflag");
			} else
				sql = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcodevaluewhrcidactflgdltflag");

			pstm = con.prepareStatement(sql);
			// codeSetId must be a decimal integer string; a null or non-numeric id throws
			// NumberFormatException, which this method does not catch.
			pstm.setInt(1, Integer.parseInt(codeSetId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				codeId = rs.getInt("CODE_ID");
				codeName = rs.getString("CODE_NAME");
				codeValue = rs.getString("CODE_STND_VALUE");
				codeDesc = rs.getString("CODE_DESC");
				// SQL NULL and the literal text null, in any case, are both turned into an empty
				// string for description, environment, system name and system id, so the grid
				// never shows the word null.
				if (codeDesc == null || "null".equalsIgnoreCase(codeDesc)) {
					codeDesc = "";
				}
				systemEnvName = rs.getString("SYSTEM_ENV_NAME");
				if (systemEnvName == null || "null".equalsIgnoreCase(systemEnvName)) {
					systemEnvName = "";
				}
				// Flags are turned from Y/N into 1/0 for the grid: Y in any case gives 1, anything
				// else 0. The column must not be NULL, since equalsIgnoreCase is called on the
				// value read.
				activeFlag = rs.getString("ACTIVE_FLAG").equalsIgnoreCase("Y") ? "1" : "0";
				deleteFlag = rs.getString("DELETE_FLAG").equalsIgnoreCase("Y") ? "1" : "0";
				systemName = rs.getString("SYSTEM_NAME");
				if (systemName == null || "null".equalsIgnoreCase(systemName)) {
					systemName = "";
				}
				systemId = rs.getString("SYSTEM_ID");
				if (systemId == null || "null".equalsIgnoreCase(systemId)) {
					systemId = "";
				}
				codesetName = rs.getString("CODESET_NAME");

				CodeVo codeVo = new CodeVo();
				codeVo.setCodeId(String.valueOf(codeId));
				// Every displayed text goes through replaceBackslashandDoubleQuotes; the
				// description then has each CR and LF turned into a space, so a two-line
				// description comes back on one line.
				codeVo.setCodeName(ApplicationUtil.replaceBackslashandDoubleQuotes(codeName));
				codeVo.setCodeValue(ApplicationUtil.replaceBackslashandDoubleQuotes(codeValue));
				codeVo.setDescription(ApplicationUtil.replaceBackslashandDoubleQuotes(codeDesc).replaceAll("[\n\r]", " "));
				codeVo.setSystemEnvName(ApplicationUtil.replaceBackslashandDoubleQuotes(systemEnvName));
				codeVo.setSystemName(ApplicationUtil.replaceBackslashandDoubleQuotes(systemName));
				codeVo.setActiveFlag(activeFlag);
				codeVo.setDeleteFlag(deleteFlag);
				codeVo.setCodesetName(ApplicationUtil.replaceBackslashandDoubleQuotes(codesetName));
				// System id is stored as read, without the quote replacement applied to the names.
				codeVo.setSystemId(systemId);
				codeVosList.add(codeVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting Code Details getAllCodes( " + codeSetId
					+ "," + tempCode + ")", sqlException);
			throw new DaoException("Exception Occured during getAllCodes(String codeSetId, String tempCode) method");
		} finally {
			ADSConnectionPool.release(
					rs, 
					pstm, 
					con);
		}
		return codeVosList;
	}

	/**
	 * This function gets the code values of given code Id
	 * 
	 * @param code_id
	 * @return CodeVo
	 * @throws DaoException 
	 */
	public CodeVo getCodeValues(String code_id) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CodeVo codeVo = new CodeVo();
		int codeid;
		// A null id becomes 0 and is queried as such; a non-numeric id throws
		// NumberFormatException before any connection is taken.
		if (code_id != null) {
			codeid = Integer.parseInt(code_id);
		} else {
			codeid = 0;
		}
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcsmcodevaluewhrcid"));
			pstm.setInt(1, codeid);
			rs = pstm.executeQuery();
			// If several rows match, each overwrites the same CodeVo and the last row wins; with
			// no rows every field keeps the CodeVo default. The code id is never set here, which
			// is why updateRow sets it after calling this method.
			while (rs.next()) {
				codeVo.setCodesetId(rs.getString("CODESET_ID"));
				codeVo.setCodeName(rs.getString("CODE_NAME"));
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				codeVo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME"));
				String desc = rs.getString("CODE_DESC");
				if (desc == null || "null".equalsIgnoreCase(desc)) {
					desc = "";
				}
				codeVo.setDescription(desc);
				codeVo.setCreatedBy(rs.getString("CREATED_BY"));
				codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				codeVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				// Flags come back raw as stored (Y/N), unlike getAllCodes which turns them into
				// 1/0; updateRow relies on this when it compares the active flag with Y.
				codeVo.setActiveFlag(rs.getString("ACTIVE_FLAG"));
				codeVo.setDeleteFlag(rs.getString("DELETE_FLAG"));
				codeVo.setSystemName(rs.getString("SYSTEM_NAME"));
				codeVo.setSystemId(rs.getString("SYSTEM_ID"));
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getCodeValues " + code_id),
					sqlException);
			throw new DaoException("Exception Occured during getCodeValues method");
		} finally {
			ADSConnectionPool.release(
					rs, 
					pstm, 
					con);
		}
		return codeVo;
	}

	/**
	 * This function gets the code set name of given code set Id
	 * 
	 * @param codesetId
	 * @return string
	 * @throws DaoException 
	 */
	public String getCodeSetName(String codesetId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String codeName = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcsmcodesetwhrcid"));
			// The id must parse as an int; NumberFormatException is not caught here.
			pstm.setInt(1, Integer.parseInt(codesetId));
			rs = pstm.executeQuery();
			// Last row wins; when no row matches, the null name is returned as an empty string
			// rather than null.
			while (rs.next()) {
				codeName = rs.getString("CODESET_NAME");
			}
			if (codeName == null) {
				codeName = "";
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getCodeSetName " + codesetId, sqlException);
			throw new DaoException("Exception Occured during getCodeSetName method for codesetId:" + codesetId);
		} finally {
			ADSConnectionPool.release(
					rs, 
					pstm, 
					con);
		}
		return codeName;
	}

	/**
	 * This function inserts the given data into code value table
	 * 
	 * @return String
	 */
	public String insertRow(String data, String codeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// A fresh CommonDao and timestamp are taken per call, so created and modified times are
		// the time of this insert, not of DAO construction.
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();

		// Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff, which is the text placed into
		// the SQL for both database branches below.
		String createdDate = timeStamp.toString();

		String delimiter = "~";

		// data is a tilde-separated list of COLUMN=>value pairs; for example
		// CODE_NAME=>Male~ACTIVE_FLAG=>1~USER_NAME=>admin~CODESET_ID=>12 builds one insert of
		// CODE_NAME='Male' and ACTIVE_FLAG='Y' for code set 12 with admin in both audit user
		// columns.
		StringTokenizer stk = new StringTokenizer(data, delimiter);
		String sql = "INSERT INTO csm_code_value ";
		String headers = "(";
		String values = "";
		String userName = "";
		String codeSetId = "";
		String result = "0";

		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		StringBuilder sb = new StringBuilder();

		while (stk.hasMoreTokens()) {
			String strToken = stk.nextToken();
			// Blank tokens, tokens without =>, and pairs whose name or value is blank are skipped,
			// so a column cannot be set to an empty string through this method.
			if (strToken != null && strToken.trim().length() > 0) {
				int delimitIndex = strToken.indexOf("=>");
				if (delimitIndex > -1) {
					String columnName = strToken.substring(0, delimitIndex);
					String columnValue = strToken.substring(delimitIndex + 2);
					// Single quotes are doubled because the value is placed inside a quoted SQL
					// literal below; O'Neil becomes O''Neil and is stored as O'Neil.
					columnValue = columnValue.replaceAll("'", "''");

					if (columnName.trim().length() > 0 && columnValue.trim().length() > 0) {

						// Grid flags arrive as 0/1 and are stored as N/Y; any other value passes
						// through unchanged. The flag names match in any case.
						if (columnName.equalsIgnoreCase("ACTIVE_FLAG") || columnName.equalsIgnoreCase("DELETE_FLAG")) {
							if (columnValue.equalsIgnoreCase("0"))
								columnValue = "N";
							else if (columnValue.equalsIgnoreCase("1"))
								columnValue = "Y";
						}

						// USER_NAME and CODESET_ID must match in exact case; they are not inserted
						// as columns but feed the audit columns and the trailing codeset_id.
						if (columnName.equals("USER_NAME"))
							userName = columnValue;
						else if (columnName.equals("CODESET_ID"))
							codeSetId = columnValue;
						else {
							// Every other name must look like an identifier (a letter or
							// underscore, then letters, digits or underscores); one bad name ends
							// the call with -1 before anything is written.
							if (!isColumnName(columnName.trim())) {
								return "-1";
							}
							headers += columnName + ", ";
							sb.append("'").append(columnValue).append("', ");
						}
					}

				}
			}
		}
		// CODESET_ID must be present and an optionally signed integer, otherwise -1 is returned
		// with nothing written; a data string without CODESET_ID leaves it empty and fails here.
		if (!isNumber(codeSetId)) {
			return "-1";
		}
		codeSetId = codeSetId.trim();
		values = sb.toString();
		// The audit columns and codeset_id are appended after the supplied columns, so the values
		// below are appended in exactly this order: two user names, two times, then the unquoted
		// code set id.
		headers += "last_modified_by, created_by, created_date_time, last_modified_date_time, codeset_id)";
		// Oracle receives the timestamp through to_timestamp with an explicit mask; the other
		// branch passes the plain text form and leaves its conversion to the database.
		if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
			values += "'" + userName + "', '" + userName + "',"
					+ "to_timestamp( '" + createdDate + "' ,'YYYY-MM-DD HH24:MI:SS:FF')," + "to_timestamp( '"
					+ createdDate + "' ,'YYYY-MM-DD HH24:MI:SS:FF')," + codeSetId;
		else
			values += "'" + userName + "', '" + userName + "', '" + createdDate + "', '" + createdDate + "', "
					+ codeSetId;
		sql = sql + headers + " VALUES (" + values + ")";
		// The return value of DatabaseUtilDAO.executeQuery is not read; the result of this method
		// comes only from the lookup that follows.
		databaseUtilDAO.executeQuery(sql);

		try {
			con = ADSConnectionPool.getConnection();
			// The new row's id is fetched afterwards with the selectcodeid query for this code
			// set; which row that is depends on that query's text.
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.codedao.selectcodeid"));
			pstm.setString(1, codeSetId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				// The first row's CODE_ID is returned; no row, or any exception while reading,
				// gives -1.
				result = rs.getString("CODE_ID");
			} else {
				result = "-1";
			}
		} catch (Exception e) {
			result = "-1";
		} finally {
			ADSConnectionPool.release(
					rs, 
					pstm, 
					con);
		}
		return result;
	}

	/**
	 * This function updates the given data in the code value table
	 * 
	 * @return String
	 * @throws DaoException 
	 */
	public String updateRow(String data, String loginUser) throws DaoException {

		// data has the form id=>COLUMN=>value, e.g. 42=>CODE_NAME=>Female gives code id 42, column
		// CODE_NAME and value Female. Only the first two separators split, so the value may itself
		// contain =>; a string with fewer than two separators throws
		// StringIndexOutOfBoundsException.
		int delimiterIndex = data.indexOf("=>");
		String codeId = data.substring(0, delimiterIndex);
		int oldDelimiterIndex = delimiterIndex;
		delimiterIndex = data.indexOf("=>", delimiterIndex + 1);
		String columnName = data.substring(oldDelimiterIndex + 2, delimiterIndex);
		String columnValue = data.substring(delimiterIndex + 2);
		// Quotes are doubled first for the SQL literal and the result is then passed through
		// XSSUtil.sanitize before use.
		columnValue = columnValue.replaceAll("'", "''");
		columnValue = XSSUtil.sanitize(columnValue);
		// mappingUser keeps the login name unchanged for the mapping refresh at the end, while
		// loginUser gets its quotes doubled because it is placed in the SQL text.
		String mappingUser = loginUser;
		if (loginUser != null) loginUser = loginUser.replaceAll("'", "''");
		// Both checks run before any SQL is built; a non-numeric id or a non-identifier column
		// name ends the call with DaoException and no write.
		if (!isNumber(codeId) || !isColumnName(columnName.trim())) {
			throw new DaoException("Invalid code id or column name in updateRow method");
		}
		
		String date = "";
		String result = "0";

		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		// Checkbox edits arrive as true/false and are stored as Y/N; other values pass unchanged.
		if ("ACTIVE_FLAG".equalsIgnoreCase(columnName) || "DELETE_FLAG".equalsIgnoreCase(columnName)) {
			if (columnValue.equalsIgnoreCase("true"))
				columnValue = "Y";
			else if (columnValue.equalsIgnoreCase("false"))
				columnValue = "N";
		}

		// For System_env_name the value is backtick-separated: name`id for a system alone or
		// name`env`id for a system and environment. The id part must be numeric; any other number
		// of parts skips this check and keeps the generic update built below.
		if (columnName.equalsIgnoreCase("System_env_name")) {
			String[] sysParts = columnValue.split("`");
			String sysId = sysParts.length == 2 ? sysParts[1] : (sysParts.length == 3 ? sysParts[2] : null);
			if (sysId != null && !isNumber(sysId)) {
				throw new DaoException("Invalid system id in updateRow method");
			}
		}

		CommonDao commonDao = new CommonDao();

		// Oracle statements use the current time; the other branch uses the time taken when this DAO was built
		date = commonDao.getDateTime().toString();
		String sql = "";
		// Oracle branch: the default statement sets the named column to the quoted value and
		// stamps LAST_MODIFIED_DATE_TIME with the current time through to_timestamp.
		if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
			sql = "UPDATE csm_code_value SET " + columnName + " = '" + columnValue + "',LAST_MODIFIED_BY = '"
					+ loginUser + "'," + "LAST_MODIFIED_DATE_TIME = " + "to_timestamp( '" + date
					+ "' ,'YYYY-MM-DD HH24:MI:SS:FF')" + " WHERE code_id = " + codeId;

			if (columnName.equalsIgnoreCase("System_env_name")) {
				String[] sysIdName = columnValue.split("`");
				// Two parts, e.g. Billing`7: the environment column is cleared, system_name
				// becomes Billing and system_id 7.
				if (sysIdName.length == 2) {
					sql = "UPDATE csm_code_value SET " + columnName + " = '', system_name = '" + sysIdName[0]
							+ "', system_id = " + sysIdName[1] + "," + "LAST_MODIFIED_BY = '" + loginUser + "',"
							+ "LAST_MODIFIED_DATE_TIME = " + "to_timestamp( '" + date + "' ,'YYYY-MM-DD HH24:MI:SS:FF')"
							+ " WHERE code_id = " + codeId;
				} else if (sysIdName.length == 3) {

					// Three parts, e.g. Billing`Prod`7: environment Prod, system name Billing and
					// system id 7 are set together in one statement.
					sql = "UPDATE csm_code_value SET " + columnName + " = '" + sysIdName[1] + "', system_name = '"
							+ sysIdName[0] + "', system_id = " + sysIdName[2] + "," + "LAST_MODIFIED_BY = '" + loginUser
							+ "'," + "LAST_MODIFIED_DATE_TIME = " + "to_timestamp( '" + date
							+ "' ,'YYYY-MM-DD HH24:MI:SS:FF')" + " WHERE code_id = " + codeId;
				}

			} else if (columnName.equalsIgnoreCase("start_date") || columnName.equalsIgnoreCase("end_date")) {

				// Date columns expect MM-DD-YYYY HH24:MI:SS text and are parsed by to_date; the
				// audit columns are stamped the same way as the default statement.
				sql = "UPDATE csm_code_value SET " + columnName + " =" + "to_date( '" + columnValue
						+ "','MM-DD-YYYY HH24:MI:SS')," + "LAST_MODIFIED_BY = '" + loginUser + "',"
						+ "LAST_MODIFIED_DATE_TIME = " + "to_timestamp( '" + date + "' ,'YYYY-MM-DD HH24:MI:SS:FF')"
						+ " WHERE code_id = " + codeId;
			}
		} else {
			// Other databases: text goes into N-prefixed literals so non-ASCII characters keep
			// their form, and the modified time is the instance timestamp noted above.
			sql = "UPDATE csm_code_value SET " + columnName + " = " + "N'" + columnValue
					+ "'," + "LAST_MODIFIED_BY = " + "N'" + loginUser + "',"
					+ "LAST_MODIFIED_DATE_TIME = '" + timeStamp + "'" + "WHERE code_id = " + codeId;

			if (columnName.equalsIgnoreCase("System_env_name")) {
				String[] sysIdName = columnValue.split("`");
				if (sysIdName.length == 2) {
					// Same two-part rule as the Oracle branch, e.g. Billing`7 clears the
					// environment and sets system name and numeric id.
					sql = "UPDATE csm_code_value SET " + columnName + " = '', system_name = N'" + sysIdName[0]
							+ "', system_id = " + sysIdName[1] + "," + "LAST_MODIFIED_BY = N'" + loginUser + "',"
							+ "LAST_MODIFIED_DATE_TIME = '" + timeStamp + "'" + " WHERE code_id = " + codeId;
				} else if (sysIdName.length == 3) {

					// Same three-part rule, e.g. Billing`Prod`7 sets environment, system name and
					// id.
					sql = "UPDATE csm_code_value SET " + columnName + " = N'" + sysIdName[1] + "', system_name = N'"
							+ sysIdName[0] + "', system_id = " + sysIdName[2] + "," + "LAST_MODIFIED_BY = N'"
							+ loginUser + "'," + "LAST_MODIFIED_DATE_TIME = '" + timeStamp + "'"
							+ " WHERE code_id = " + codeId;
				}

			} else if (columnName.equalsIgnoreCase("start_date") || columnName.equalsIgnoreCase("end_date")) {

				// The date text is joined with a midnight-noon marker 12:00:00.000 and converted
				// with CONVERT style 101 (mm/dd/yyyy), so a value such as 03/15/2024 style text
				// without its own time is expected here.
				sql = "UPDATE csm_code_value SET " + columnName + " = CONVERT(datetime,'" + columnValue
						+ "'+' 12:00:00.000',101)," + "LAST_MODIFIED_BY = N'" + loginUser + "',"
						+ "LAST_MODIFIED_DATE_TIME = '" + timeStamp + "'" + "WHERE code_id = " + codeId;
			}
		}
		// Whatever DatabaseUtilDAO.executeQuery returns is turned into the string handed back to
		// the caller.
		result = databaseUtilDAO.executeQuery(sql)+"";

		// Only an active-flag or system/environment edit re-reads the row to decide whether
		// mappings need a refresh; other columns return straight away.
		if (("ACTIVE_FLAG".equalsIgnoreCase(columnName) || "System_env_name".equalsIgnoreCase(columnName))) {
			// getCodeValues returns flags as stored (Y/N) and leaves the code id unset, hence the
			// setCodeId on the next line.
			CodeVo codeVo = getCodeValues(codeId);
			codeVo.setCodeId(codeId);
			String activeFlag = codeVo.getActiveFlag();
			String systemName = codeVo.getSystemName();
			if (systemName == null) {
				systemName = "";
				codeVo.setSystemName("");
			}
			String envName = codeVo.getSystemEnvName();
			if (envName == null) {
				envName = "";
				codeVo.setSystemEnvName("");
			}
			
				// A refresh runs only when the code is now active (Y in any case) and has a system
				// name or an environment; a code just set to N, or one with neither, triggers
				// nothing.
				if ("Y".equalsIgnoreCase(activeFlag) && !"".equals(systemName.trim() + envName.trim())) {
				List<CodeVo> codeVosList = new ArrayList<>();
				codeVosList.add(codeVo);
				CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
				// The single updated code is wrapped in a list for getCodesetMaps, and the list it
				// returns goes to updateCodesetMappingSpec under the unescaped login name.
				List csmMapIdList = codesetMapHelper.getCodesetMaps(codeVo.getCodesetId(), codeVosList);
				codesetMapHelper.updateCodesetMappingSpec(csmMapIdList, mappingUser);
			}}
		return result;
	}

	/**
	 * Accepts identifier-shaped names only, e.g. CODE_NAME or user_defined_field3; rejects null,
	 * spaces, quotes, dots and a leading digit. Used before any column name is joined into SQL
	 * text.
	 */
	private static boolean isColumnName(String name) {
		return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	/**
	 * True for an optionally negative run of digits after trimming, e.g. " 12 " or -3; false for
	 * null, empty, 1.5 or 1e3. There is no range check, so a value too large for int still passes.
	 */
	private static boolean isNumber(String value) {
		return value != null && value.trim().matches("-?\\d+");
	}

	
	/**
	 * Saves parallel lists of code attributes into one code set, where index i of every list
	 * describes row i. Each valid row either updates the name and description of a stored code
	 * that matches it, or is inserted, with duplicates inside the call inserted once; the inserted
	 * rows then go to the mapping refresh. Returns true, false, or false followed by a backtick,
	 * as traced at the end.
	 */
	public String saveCodeValues(List codeNamesList,List codeValuesList,List codeSysEnvsList,List codeActiveFlagsList,List codeDescriptionsList,
			String loginUser,String codesetId,List codeSysNameList,List codeSysIdList,boolean isFreshImport,HashMap<String, List> udfsMap) throws DaoException
	{
		Connection cn=null;
		PreparedStatement pstm=null;
		PreparedStatement pstm2=null;
		String returnFlag="false";
		String updateQuery="UPDATE CSM_CODE_VALUE SET CODE_NAME = ?, CODE_DESC = ? WHERE CODE_ID = ?";
		String codeDesc,deleteFlag,activeFlag,sysEnv,systemName,codeName,codeValue;
		codeDesc=""; deleteFlag="N"; activeFlag="N"; sysEnv=""; systemName=""; codeName=""; codeValue="";
		int size=0;
		int aFSize,sESize,cNSize,cVSize,cDSize,sISize;
		CommonDao commonDao = new CommonDao();
		// Static call for the batch timestamp; the commonDao local is kept for parsing the start
		// and end dates below.
		Timestamp timeStamp=CommonDao.getDateTime();
		aFSize=codeActiveFlagsList.size();
		sESize=codeSysEnvsList.size();
		cNSize=codeNamesList.size();
		cVSize=codeValuesList.size();
		cDSize=codeDescriptionsList.size();
		sISize=codeSysIdList.size();
		CodeHelper codeHelper = new CodeHelper();		
		List<CodeVo> codeVOsList = new ArrayList<CodeVo>();
		 
		// udfsMap must hold a list under each of these twelve labels, because the padding below
		// reads every list's size outside the try block and a null list would throw straight to
		// the caller.
		List<String> codeStartDateList = udfsMap.get("Start Date"); 
		List<String> codeEndDateList = udfsMap.get("End Date"); 
		List<String> codeUdf1List = udfsMap.get("User Defined Field1"); 
		List<String> codeUdf2List = udfsMap.get("User Defined Field2"); 
		List<String> codeUdf3List = udfsMap.get("User Defined Field3"); 
		List<String> codeUdf4List = udfsMap.get("User Defined Field4"); 
		List<String> codeUdf5List = udfsMap.get("User Defined Field5"); 
		List<String> codeUdf6List = udfsMap.get("User Defined Field6"); 
		List<String> codeUdf7List = udfsMap.get("User Defined Field7"); 
		List<String> codeUdf8List = udfsMap.get("User Defined Field8"); 
		List<String> codeUdf9List = udfsMap.get("User Defined Field9"); 
		List<String> codeUdf10List = udfsMap.get("User Defined Field10");
	
		// A fresh import deletes every code of the set first and ignores the count, so all rows
		// are then inserted; otherwise the current codes are loaded so that rows matching a stored
		// code can find its id.
		if(isFreshImport) {
		 deleteCodes(codesetId);
		}else {
		  codeVOsList = codeHelper.getCodesList(codesetId); 
	    }
		
		// Collects one Hashtable per inserted row, keyed by column name, for the mapping refresh
		// after the batches run.
		ArrayList<Hashtable<String,String>> refinedcodeList = new ArrayList<Hashtable<String,String>>();		
		// Keys of rows already batched for insert in this call, built as name, then upper-cased
		// value, system name and environment, joined with colons.
		List<String> tempList = new ArrayList<String>();
		// Names and values must have the same length. Otherwise the call returns "false"
		// without writing any row.
		if(cNSize==cVSize)
		{
			size=cNSize;
		}
		else
		{
			// Mismatched name and value lists end the call before any connection is taken or row
			// written.
			return "false";
		}
		// A short optional list is padded by inserting cNSize defaults at positions 0 to cNSize-1,
		// so after padding every row reads the default and entries supplied earlier sit past the
		// end. Active flag defaults to Y, environment and description to empty, system id to 0.
		// codeSysNameList is not padded and must already have at least size entries.
		if(aFSize<size)
		{ 
			for(int i=0;i<cNSize;i++)
			{
				codeActiveFlagsList.add(i,"Y");
			}
		}
		if(sESize<size)
		{
			for(int i=0;i<cNSize;i++)
			{
				codeSysEnvsList.add(i,"");
			}
		}
		if(sISize<size)
		{
			for(int i=0;i<cNSize;i++)
			{
				codeSysIdList.add(i,"0");
			}
		}
		if(cDSize<size)
		{
			for(int i=0;i<cNSize;i++)
			{
				codeDescriptionsList.add(i,"");
			}
		}
		
			
		// Start and end dates and the ten user-defined fields are padded the same way with empty
		// strings.
		if(codeStartDateList.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeStartDateList.add(i,"");
		}
	    }
		if(codeEndDateList.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeEndDateList.add(i,"");
		}
	    }
		if(codeUdf1List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf1List.add(i,"");
		}
	    }
		if(codeUdf2List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf2List.add(i,"");
		}
	    }
		if(codeUdf3List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf3List.add(i,"");
		}
	    }
		if(codeUdf4List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf4List.add(i,"");
		}
	    }
		if(codeUdf5List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf5List.add(i,"");
		}
	    }
		if(codeUdf6List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf6List.add(i,"");
		}
	    }
		if(codeUdf7List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf7List.add(i,"");
		}
	    }
		if(codeUdf8List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf8List.add(i,"");
		}
	    }
		if(codeUdf9List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf9List.add(i,"");
		}
	    }
		if(codeUdf10List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf10List.add(i,"");
		}
	    }
		// One connection holds both statements: pstm inserts new codes with the 25-parameter
		// insert and pstm2 updates name and description by CODE_ID; both are batched and executed
		// after the loop.
		try{
			cn=ADSConnectionPool.getConnection();
			pstm=cn.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.instintocsmcodevalue"));
			pstm2=cn.prepareStatement(updateQuery);
			for(int i=0;i<size;i++)
			{
				activeFlag=(String)codeActiveFlagsList.get(i);
				sysEnv=(String)codeSysEnvsList.get(i);
				// A null environment counts as empty for validation and for the duplicate key,
				// while parameter 9 below still binds the list entry as given.
				if(sysEnv==null)
				sysEnv="";
				
				// Active flag is normalised to Y or N: only Y in any case stays Y, and null or any
				// other text becomes N. deleteFlag stays N for every row.
				if(activeFlag!=null)
				{
					if(!"Y".equalsIgnoreCase(activeFlag))
					activeFlag="N";
				}
				else
				activeFlag="N";
				codeName=codeNamesList.get(i).toString();
				codeValue=codeValuesList.get(i).toString();
				systemName=codeSysNameList.get(i).toString();
				codeDesc=codeDescriptionsList.get(i).toString();
				// Insert parameters are bound before the row is known to be an insert; rows that
				// end up updated or skipped just leave them set, and the next iteration overwrites
				// all 25 because addBatch is only called for inserts.
				pstm.setString(1,(String)codeNamesList.get(i));
				pstm.setString(2,(String)codeValuesList.get(i));
				pstm.setString(3,(String)codeDescriptionsList.get(i));
				
				// codesetId must parse as an int; a bad id throws NumberFormatException, caught
				// below as a generic failure that returns false.
				pstm.setInt(4,Integer.parseInt(codesetId));
				
				pstm.setString(5,loginUser);
				// Created and modified stamps both use the one timestamp taken for this call.
				pstm.setTimestamp(6,timeStamp);
				pstm.setString(7,loginUser);
				pstm.setTimestamp(8,timeStamp);
				
				pstm.setString(9,(String)codeSysEnvsList.get(i));
				pstm.setString(10,activeFlag);
				pstm.setString(11,deleteFlag);
				
				pstm.setString(12,(String)codeSysNameList.get(i));
				pstm.setString(13,(String)codeSysIdList.get(i));
				
				// Null or empty date strings bind SQL NULL; any other text goes through
				// CommonDao.getFormattedTimeStamp, whose accepted format is defined there.
				pstm.setTimestamp(14,codeStartDateList.get(i)!=null && !"".equals(codeStartDateList.get(i))?commonDao.getFormattedTimeStamp(codeStartDateList.get(i)):null);	
				pstm.setTimestamp(15,codeEndDateList.get(i)!=null && !"".equals(codeEndDateList.get(i))?commonDao.getFormattedTimeStamp(codeEndDateList.get(i)):null);
				pstm.setString(16, codeUdf1List.get(i));
				pstm.setString(17, codeUdf2List.get(i));
				pstm.setString(18, codeUdf3List.get(i));
				pstm.setString(19, codeUdf4List.get(i));
				pstm.setString(20, codeUdf5List.get(i));
				pstm.setString(21, codeUdf6List.get(i));
				pstm.setString(22, codeUdf7List.get(i));
				pstm.setString(23, codeUdf8List.get(i));
				pstm.setString(24, codeUdf9List.get(i));
				pstm.setString(25, codeUdf10List.get(i));
				
				// A row must pass all five validateCode checks and have a non-empty name and
				// value; otherwise it is skipped silently and only shows up in the count
				// comparison after the batches.
				if(codeHelper.validateCode(codeValue ,"codevalue") && codeHelper.validateCode(systemName ,"systemname") && codeHelper.validateCode(sysEnv ,"env") && codeHelper.validateCode(codeName, "codename") && codeHelper.validateCode(codeDesc ,"desc")) {
					if(!codeName.equals("") && !codeValue.equals("")) {
						// isDuplicateCode receives the value, the system as name:env:id, the code
						// set and the name; true sends the row down the update path, false to the
						// insert path.
						if(codeHelper.isDuplicateCode(codeValuesList.get(i).toString(),codeSysNameList.get(i).toString()+":"+(String)codeSysEnvsList.get(i)+":"+(String)codeSysIdList.get(i),codesetId,codeName)) {
							// Existing code: update its name and description
							pstm2.setString(1,(String)codeNamesList.get(i));
							pstm2.setString(2,(String)codeDescriptionsList.get(i));
							// The stored code is matched as isDuplicateCode matched it: value, name,
							// system name and environment, without regard to case. A row that
							// matches no stored code is not added to the batch.
							boolean codeMatched = false;
							for(CodeVo vo : codeVOsList) {	
								if(codeValuesList.get(i).toString().equalsIgnoreCase(vo.getCodeValue()) && codeName.equalsIgnoreCase(vo.getCodeName()) && systemName.equalsIgnoreCase(vo.getSystemName()) && sysEnv.equalsIgnoreCase(vo.getSystemEnvName())) {
									// If several stored codes match, the id of the last one is
									// bound; each sheet row still adds at most one update to the
									// batch.
									pstm2.setInt(3,Integer.parseInt(vo.getCodeId()));
									codeMatched = true;
								}
							}
							if(codeMatched) {
								pstm2.addBatch();
							}
							
						} else {
							// New code: insert once per name/value/system/environment combination
							if(!tempList.contains(codeNamesList.get(i).toString()+":"+codeValuesList.get(i).toString().toUpperCase()+":"+codeSysNameList.get(i).toString().toUpperCase()+":"+sysEnv.toUpperCase())) {
								// CODESET_NAME is left empty in the Hashtable; the remaining keys
								// copy this row's values under their column names.
								Hashtable<String,String> tempHashTable = new Hashtable<String,String>();
								tempHashTable.put("CODESET_NAME", "");
								tempHashTable.put("CODE_NAME", codeNamesList.get(i).toString());
								tempHashTable.put("CODE_STND_VALUE", codeValuesList.get(i).toString());
								tempHashTable.put("CODE_DESC",(String)codeDescriptionsList.get(i));
								tempHashTable.put("SYSTEM_NAME",codeSysNameList.get(i).toString());
								tempHashTable.put("SYSTEM_ENV_NAME",sysEnv);
								tempHashTable.put("SYSTEM_ID",(String)codeSysIdList.get(i));
								tempHashTable.put("ACTIVE_FLAG", activeFlag);
								tempHashTable.put("START_DATE", codeStartDateList.get(i));
								tempHashTable.put("END_DATE", codeEndDateList.get(i));
								tempHashTable.put("USER_DEFINED_FIELD1", codeUdf1List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD2", codeUdf2List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD3", codeUdf3List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD4", codeUdf4List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD5", codeUdf5List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD6", codeUdf6List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD7", codeUdf7List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD8", codeUdf8List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD9", codeUdf9List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD10", codeUdf10List.get(i));
								
								refinedcodeList.add(tempHashTable);
								pstm.addBatch();
								pstm.clearParameters();
								
								// The key is recorded only after the row is batched. Example: name
								// Male, value m, system Lab, environment prod gives
								// Male:M:LAB:PROD, so a later row differing only in the case of
								// value, system or environment is dropped, while one whose name
								// differs in case is inserted again.
								tempList.add(codeNamesList.get(i).toString()+":"+codeValuesList.get(i).toString().toUpperCase()+":"+codeSysNameList.get(i).toString().toUpperCase()+":"+sysEnv.toUpperCase());
							}						
						}
					}
				} 		    			   
			}
			// Inserts run before updates. The two batch lengths are summed and compared with size:
			// equal gives true, zero gives false, anything else false followed by a backtick. E.g.
			// 10 rows with 7 inserted, 2 updated and 1 invalid gives the backtick form.
			int result[]=pstm.executeBatch();
			int result2[]=pstm2.executeBatch();
			if(result.length+result2.length==size)
			{
				returnFlag="true";
			}
			else if(result.length+result2.length==0)
			{
				returnFlag="false";
			}
			else
			{
				returnFlag="false`";
			}	
			// Mapping specifications are refreshed with only the rows inserted in this call; rows
			// taken down the update path are not passed.
			CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
			codesetMapHelper.updateCodesetMappingSpec(codesetId, refinedcodeList, loginUser);
		}
		catch(BatchUpdateException e)
		{
			// A failed batch leaves returnFlag at false, since it is only assigned after both
			// batches succeed; any entry equal to Statement.EXECUTE_FAILED (-3) turns it into the
			// backtick form. The mapping refresh is skipped in both cases.
			int insertCount[]=e.getUpdateCounts();
			for(int j=0;j<insertCount.length;j++)
			{
				if(insertCount[j]==-3)
				{
					returnFlag="false`";
					logger.error("Exception Occured during CSM DBScan", e);
				}
			}
		}
		catch(SQLException ex)
		{
			// Other SQL errors, and runtime failures such as an unparsable id inside the loop, end
			// the call with false.
			logger.error("SQLException occured in saveCodeValues method ", ex);
			return "false";
		}
		catch(Exception e)
		{
			logger.error("Exception occured in saveCodeValues method ", e);
			return "false";
		}
		finally
		{			
			// pstm2 is released on its own because the three-argument release takes a single
			// statement.
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(null,pstm,cn);			
		}
		return returnFlag;
	}

	/**
	 * Deletes every code row of the set with one statement; true when at least one row was
	 * removed, false for a set that was already empty. A null id is treated as 0.
	 */
	public boolean deleteCodes(String codeSetId) throws DaoException
	{
		boolean allCodesDeleted=false;
		Connection con=null;
		PreparedStatement pstm=null;
		int codesetId;
		if(codeSetId!=null)
			codesetId=Integer.parseInt(codeSetId);
		else
			codesetId = 0;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.dltcsmcodevaluewhecid"));
			pstm.setInt(1, codesetId);
			// The affected-row count is the only signal used; a SQLException becomes DaoException.
			int i=pstm.executeUpdate();
		  
		  if(i>0) {
			  allCodesDeleted=true;
		 
		 }else {
			 allCodesDeleted=false;
		 	
	   	}
		  		    	
		   	}catch (SQLException sqlException) {
				logger.error("Exception Occured during Deleting codes ", sqlException);
				throw new DaoException("Exception Occured during deleteCodes method");				
			} finally {
				ADSConnectionPool.release(null,pstm,con);
			}
		   return allCodesDeleted;
		   }

	
	/**
	 * Loads every code of a set with all editable columns and normalises NULLs so
	 * uploadCodesFromExcel can compare with equalsIgnoreCase directly: environment and system name
	 * become trimmed or empty, description and dates empty, system id 0. Name, value and the
	 * user-defined fields keep what the row holds.
	 */
	public List<CodeVo> getCodesList(String codeSetId) throws DaoException
	{
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		List<CodeVo> codeVos = new ArrayList<CodeVo>();
		
				int codesetId;
				if(codeSetId!=null)
					codesetId=Integer.parseInt(codeSetId);
				else
					codesetId = 0;
				try{
					con =ADSConnectionPool.getConnection();
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.selectallcodesforcodeset"));
					pstm.setInt(1, codesetId);
					rs=pstm.executeQuery();
					while(rs.next())
						{	
							CodeVo vo = new CodeVo();
							vo.setSystemEnvName((rs.getString("SYSTEM_ENV_NAME")==null?"":rs.getString("SYSTEM_ENV_NAME").trim()));
							vo.setSystemName((rs.getString("SYSTEM_NAME")==null?"":rs.getString("SYSTEM_NAME").trim()));							
							String systemId = rs.getString("SYSTEM_ID");
							vo.setSystemId(systemId==null?"0":systemId);
							vo.setCodeName(rs.getString("CODE_NAME"));
							vo.setCodeId(rs.getString("CODE_ID"));
							vo.setCodesetId(rs.getString("CODESET_ID"));
							vo.setCodeValue(rs.getString("CODE_STND_VALUE"));			
							vo.setDescription(rs.getString("CODE_DESC")==null?"":rs.getString("CODE_DESC"));
							vo.setStartDate(rs.getString("START_DATE")==null?"":rs.getString("START_DATE"));
							vo.setEndDate(rs.getString("END_DATE")==null?"":rs.getString("END_DATE"));
							vo.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
							vo.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
							vo.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
							vo.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
							vo.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
							vo.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
							vo.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
							vo.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
							vo.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
							vo.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
							codeVos.add(vo);
						}
		   		} catch (SQLException sqlException) {
					logger.error("Exception Occured during getCodesList", sqlException);
					throw new DaoException("Exception Occured during getCodesList method");
				} finally {
					ADSConnectionPool.release(rs, pstm, con);
				}
		return codeVos;
	}

	// Validates imported code rows, sorts them into updates and inserts, writes them in batches,
	// and reports the rows that failed.
	public com.brivonix.mappingmanager.vo.MessageVo uploadCodesFromExcel(ArrayList<Hashtable<String, String>> codeList,
			String userId, String codesetId, boolean isFreshImport) throws DaoException {
		Connection cn = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		List<CodeVo> resultCodeVosList = new ArrayList<>();
		com.brivonix.mappingmanager.vo.MessageVo messageVo = new com.brivonix.mappingmanager.vo.MessageVo();
		// A fresh import empties the set first and leaves codeVos empty, so every valid row
		// becomes an insert; otherwise the stored codes drive the update or skip decision below.
		List<CodeVo> codeVos =  new ArrayList<>();
		if(isFreshImport)
		{
		    deleteCodes(codesetId);
		}else {
		    codeVos = getCodesList(codesetId);
		}
		ArrayList<Hashtable<String, String>> refinedcodeList = new ArrayList<Hashtable<String, String>>();
		ArrayList<Hashtable<String, String>> failedCodeVosList = new ArrayList<Hashtable<String, String>>();
		// Keeps insertion order so batch positions line up with updateHashtablesList
		Map<String, Hashtable<String, String>> updatecodeList = new LinkedHashMap<>();
		ArrayList<Hashtable<String, String>> updateHashtablesList = new ArrayList<Hashtable<String, String>>();
		// A working copy of the sheet rows that loses each row failing validation; the caller's
		// list is not modified.
		ArrayList<Hashtable<String, String>> tempCodeList = new ArrayList<Hashtable<String, String>>(codeList);
		CodeHelper codeHelper = new CodeHelper();
		SystemHelper systemHelper = new SystemHelper();

		// Rows that are incomplete or fail validation are reported as failed and left out.
		for (Hashtable<String, String> hashtable : codeList) {
			// A row passes when system name, code name and value are non-empty, the active flag is
			// Y or N in any case, and each validateCode call succeeds. Every key read here must be
			// present in the Hashtable, since a missing one makes get return null and the call on
			// it throw.
			if (!hashtable.get("SYSTEM_NAME").equals("") && !hashtable.get("CODE_NAME").equals("")
					&& codeHelper.validateCode(hashtable.get("CODE_NAME"), "CodeName")
					&& codeHelper.validateCode(hashtable.get("SYSTEM_NAME"), "systemname")
					&& codeHelper.validateCode(hashtable.get("SYSTEM_ENV_NAME"), "envname")
					&& codeHelper.validateCode(hashtable.get("CODE_DESC"), "description")
					&& !hashtable.get("CODE_STND_VALUE").equals("")
					&& codeHelper.validateCode(hashtable.get("CODE_STND_VALUE"), "codevalue")
					&& (hashtable.get("ACTIVE_FLAG").equalsIgnoreCase("y")
					|| hashtable.get("ACTIVE_FLAG").equalsIgnoreCase("n"))
					&& codeHelper.validateCode(hashtable.get("START_DATE"), "StartDate")
					&& codeHelper.validateCode(hashtable.get("END_DATE"), "EndDate")) {
				continue;
			}
			failedCodeVosList.add(hashtable);
			// remove uses Hashtable content equality, so it takes out the first row with identical
			// contents, which removes one row either way.
			tempCodeList.remove(hashtable);
		}
		ArrayList<Hashtable<String, String>> tempCodeListDuplicate = new ArrayList<Hashtable<String, String>>(
				tempCodeList);
		// Each valid row is compared with every stored code on environment and system name
		// (trimmed, any case), then value and name (any case). The loop exits at once when there
		// are no stored codes.
		for (Hashtable hashtable : tempCodeList) {
			if (null == codeVos || codeVos.isEmpty()) {
			    break;
			}
			for (CodeVo codeVo : codeVos) {
			    if (hashtable.get("SYSTEM_ENV_NAME").toString().trim()
							.equalsIgnoreCase(codeVo.getSystemEnvName())
						&& hashtable.get("SYSTEM_NAME").toString().trim().equalsIgnoreCase(codeVo.getSystemName())
						&& hashtable.get("CODE_STND_VALUE").toString().equalsIgnoreCase(codeVo.getCodeValue())
						&& hashtable.get("CODE_NAME").toString().equalsIgnoreCase(codeVo.getCodeName())) {

				    // A match differing in description, dates or any of the ten user fields is
				    // queued as an update of that code id; a match with no difference is an
				    // unchanged row. Comparison ignores case, so changing a description from Male
				    // to MALE is not an update.
				    if (!hashtable.get("CODE_DESC").toString().equalsIgnoreCase(codeVo.getDescription())
								|| !hashtable.get("START_DATE").toString().equalsIgnoreCase(codeVo.getStartDate())
								|| !hashtable.get("END_DATE").toString().equalsIgnoreCase(codeVo.getEndDate())
								|| !hashtable.get("USER_DEFINED_FIELD1").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField1())
								|| !hashtable.get("USER_DEFINED_FIELD2").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField2())
								|| !hashtable.get("USER_DEFINED_FIELD3").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField3())
								|| !hashtable.get("USER_DEFINED_FIELD4").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField4())
								|| !hashtable.get("USER_DEFINED_FIELD5").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField5())
								|| !hashtable.get("USER_DEFINED_FIELD6").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField6())
								|| !hashtable.get("USER_DEFINED_FIELD7").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField7())
								|| !hashtable.get("USER_DEFINED_FIELD8").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField8())
								|| !hashtable.get("USER_DEFINED_FIELD9").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField9())
								|| !hashtable.get("USER_DEFINED_FIELD10").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField10())) {
						updatecodeList.put(codeVo.getCodeId(), hashtable);
						updateHashtablesList.add(hashtable);
				    }
				    // Matched rows, whether queued for update or unchanged, leave the insert
				    // candidates here.
				    tempCodeListDuplicate.remove(hashtable);
			    }
			}
		}

		codeList = null;
		ArrayList<Hashtable<String, String>> finalList = new ArrayList<Hashtable<String, String>>();
		// Rows with identical content in every key collapse to one, keeping first-seen order.
		for (Hashtable<String, String> hashtable : tempCodeListDuplicate) {
			if (!finalList.contains(hashtable)) {
				finalList.add(hashtable);
			}
		}

		tempCodeList = new ArrayList<Hashtable<String, String>>();
		tempCodeListDuplicate = null;
		refinedcodeList = finalList;
		tempCodeList.addAll(finalList);

		// Rows sharing name, value, system and environment but differing in description keep only
		// the first one seen: with rows A then B, the pass for A removes B, and the pass for B
		// finds B already gone and removes nothing. With A, B and C, both B and C go in the pass
		// for A.
		for (Hashtable<String, String> finalHashtable : finalList) {
			for (Hashtable<String, String> refinedHashtable : refinedcodeList) {
				if (refinedHashtable.get("SYSTEM_NAME").equalsIgnoreCase(finalHashtable.get("SYSTEM_NAME"))
						&& refinedHashtable.get("SYSTEM_ENV_NAME")
								.equalsIgnoreCase(finalHashtable.get("SYSTEM_ENV_NAME"))
						&& refinedHashtable.get("CODE_STND_VALUE")
								.equalsIgnoreCase(finalHashtable.get("CODE_STND_VALUE"))
						&& refinedHashtable.get("CODE_NAME").equalsIgnoreCase(finalHashtable.get("CODE_NAME"))
						&& (!refinedHashtable.get("CODE_DESC").equalsIgnoreCase(finalHashtable.get("CODE_DESC")))) {
					if (tempCodeList.contains(finalHashtable)) {
						tempCodeList.remove(refinedHashtable);
					}
				}
			}
		}
		refinedcodeList = tempCodeList;
		try {
			// The rows actually inserted are those SystemHelper.getSystemIds returns for the
			// remaining rows; the insert's column list, its parameters and the failure mapping
			// below all read that result.
			ArrayList<Hashtable<String, String>> refinedSystemIdList = systemHelper.getSystemIds(refinedcodeList);
			refinedcodeList =  null;
			cn = ADSConnectionPool.getConnection();
			if (updatecodeList.size() > 0) {
				// Updates set name, description, dates and the ten user fields by CODE_ID. Oracle
				// parses the dates with to_date and MM-DD-YYYY HH24:MI:SS; other databases receive
				// the date strings as they are.
				String updateQuery = "UPDATE CSM_CODE_VALUE SET CODE_NAME = ?, CODE_DESC = ?, START_DATE= ?, END_DATE= ?, USER_DEFINED_FIELD1= ?, USER_DEFINED_FIELD2= ?, USER_DEFINED_FIELD3= ?, USER_DEFINED_FIELD4= ?, USER_DEFINED_FIELD5= ?, USER_DEFINED_FIELD6= ?, USER_DEFINED_FIELD7= ?, USER_DEFINED_FIELD8= ?, USER_DEFINED_FIELD9= ?, USER_DEFINED_FIELD10= ? WHERE CODE_ID = ?";
				if (ADSConnectionPool
						.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					updateQuery = "UPDATE CSM_CODE_VALUE SET CODE_NAME = ?, CODE_DESC = ?, START_DATE= to_date(?,'MM-DD-YYYY HH24:MI:SS'), END_DATE= to_date(?,'MM-DD-YYYY HH24:MI:SS'), USER_DEFINED_FIELD1= ?, USER_DEFINED_FIELD2= ?, USER_DEFINED_FIELD3= ?, USER_DEFINED_FIELD4= ?, USER_DEFINED_FIELD5= ?, USER_DEFINED_FIELD6= ?, USER_DEFINED_FIELD7= ?, USER_DEFINED_FIELD8= ?, USER_DEFINED_FIELD9= ?, USER_DEFINED_FIELD10= ? WHERE CODE_ID = ?";
				}
				pstm2 = cn.prepareStatement(updateQuery);			
				for (Map.Entry<String, Hashtable<String, String>> codeid : updatecodeList.entrySet()) {

					Hashtable<String, String> details = codeid.getValue();
					pstm2.setString(1, details.get("CODE_NAME"));
					pstm2.setString(2, details.get("CODE_DESC"));
					// Empty or null date strings bind SQL NULL rather than an empty string.
					pstm2.setString(3, details.get("START_DATE") != null
							&& !"".equals(details.get("START_DATE")) ? details.get("START_DATE") : null);
					pstm2.setString(4, details.get("END_DATE") != null && !"".equals(details.get("END_DATE"))
							? details.get("END_DATE") : null);
					pstm2.setString(5, details.get("USER_DEFINED_FIELD1"));
					pstm2.setString(6, details.get("USER_DEFINED_FIELD2"));
					pstm2.setString(7, details.get("USER_DEFINED_FIELD3"));
					pstm2.setString(8, details.get("USER_DEFINED_FIELD4"));
					pstm2.setString(9, details.get("USER_DEFINED_FIELD5"));
					pstm2.setString(10, details.get("USER_DEFINED_FIELD6"));
					pstm2.setString(11, details.get("USER_DEFINED_FIELD7"));
					pstm2.setString(12, details.get("USER_DEFINED_FIELD8"));
					pstm2.setString(13, details.get("USER_DEFINED_FIELD9"));
					pstm2.setString(14, details.get("USER_DEFINED_FIELD10"));
					// CODE_ID is bound as a string taken from the map key.
					pstm2.setString(15, codeid.getKey());
					pstm2.addBatch();
					pstm2.clearParameters();
				}
				try
				{
					// A failing update batch does not stop the inserts; entries marked
					// Statement.EXECUTE_FAILED are mapped by position to updateHashtablesList and
					// reported as failed.
					pstm2.executeBatch();
				}
				catch(BatchUpdateException bue)
				{
					int[] updateCounts =  bue.getUpdateCounts();
					for (int i = 0; i < updateCounts.length; i++)
					{
						if ( updateCounts[i] == Statement.EXECUTE_FAILED)
						{
							failedCodeVosList.add(updateHashtablesList.get(i));
						}
					}										
				}
			}

			// The insert is built once from the first row's keys in Hashtable iteration order, and
			// every row is later bound by iterating its own entries; the placeholders line up only
			// because each row carries the same key set. CODESET_NAME is skipped in both places.
			String query = "insert into CSM_CODE_VALUE";
			String headerString = "(";
			String valueString = "(";
			int colCount = 0;
			if (refinedSystemIdList.size() > 0) {
				Hashtable<String, String> mappingHashtable = refinedSystemIdList.get(0);
				for (String columnHeader : mappingHashtable.keySet()) {
					// colCount marks the last key so it gets no trailing comma; e.g. keys
					// CODE_NAME, CODESET_NAME, CODE_DESC on a non-Oracle database give
					// ([CODE_NAME] ,[CODE_DESC]) values (? ,?).
					if (colCount < mappingHashtable.keySet().size() - 1) {
						if (ADSConnectionPool
								.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
							// Oracle takes bare column names and wraps START_DATE and END_DATE
							// placeholders in to_date with MM-DD-YYYY HH24:MI:SS.
							if (!columnHeader.equalsIgnoreCase("codeset_name")) {
								headerString = headerString + columnHeader + ",";								
								if(!columnHeader.equalsIgnoreCase("START_DATE") && !columnHeader.equalsIgnoreCase("END_DATE"))
								{
									valueString = valueString + "? ,";
								}
								else
								{
									valueString = valueString + "to_date(?,'MM-DD-YYYY HH24:MI:SS') ,";
								}
							}
						} else {
							if (!columnHeader.equalsIgnoreCase("codeset_name")) {
								// Other databases take bracketed names and plain placeholders, so
								// dates are bound as strings there.
								headerString = headerString + "[" + columnHeader + "] ,";
								valueString = valueString + "? ,";
							}
						}

					} else {
						if (ADSConnectionPool
								.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
							if (!columnHeader.equalsIgnoreCase("codeset_name")) {
								headerString = headerString + columnHeader;
								if(!columnHeader.equalsIgnoreCase("START_DATE") && !columnHeader.equalsIgnoreCase("END_DATE"))
								{
									valueString = valueString + "?";
								}
								else
								{
									valueString = valueString + "to_date(?,'MM-DD-YYYY HH24:MI:SS')";
								}
							}
						} else {
							if (!columnHeader.equalsIgnoreCase("codeset_name")) {
								headerString = headerString + "[" + columnHeader + "]";
								valueString = valueString + "?";
							}
						}
					}
					colCount++;
				}
				headerString = headerString + ")";
				valueString = valueString + ")";
				query = query + headerString;
				query = query + " values " + valueString;
				new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
				pstm = cn.prepareStatement(query);				
				for (Hashtable<String, String> mappingHashtableTemp : refinedSystemIdList) {
				    // i restarts at 1 for each row and advances only for keys other than
				    // CODESET_NAME, following the placeholder order built above.
				    int i = 1;
				    for (Map.Entry<String, String> columnHeader : mappingHashtableTemp.entrySet()) {
						if (!columnHeader.getKey().equalsIgnoreCase("codeset_name")) {
						    if (columnHeader.getKey().equalsIgnoreCase("CODE_NAME")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("CODE_STND_VALUE")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("CODE_DESC")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("CODESET_ID")) {
								// CODESET_ID comes from the method argument, never from the row's
								// value.
								pstm.setInt(i, Integer.parseInt(codesetId));
						    } else if (columnHeader.getKey().equalsIgnoreCase("LAST_MODIFIED_BY")) {
								// Audit user columns get userId through getDecodedValue and audit
								// times the instance timestamp taken at construction.
								pstm.setString(i, getDecodedValue(userId));
						    } else if (columnHeader.getKey().equalsIgnoreCase("CREATED_BY")) {
								pstm.setString(i, getDecodedValue(userId));
						    } else if (columnHeader.getKey().equalsIgnoreCase("CREATED_DATE_TIME")) {
								pstm.setTimestamp(i, timeStamp);
						    } else if (columnHeader.getKey().equalsIgnoreCase("LAST_MODIFIED_DATE_TIME")) {
								pstm.setTimestamp(i, timeStamp);
						    } else if (columnHeader.getKey().equalsIgnoreCase("SYSTEM_ENV_NAME")) {
									// Environment is trimmed before storing; a SYSTEM_ID key must
									// hold an int, otherwise NumberFormatException reaches the
									// outer catch.
									pstm.setString(i, columnHeader.getValue().trim());
						    } else if (columnHeader.getKey().equalsIgnoreCase("SYSTEM_NAME")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("ACTIVE_FLAG")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("SYSTEM_ID")) {
								pstm.setInt(i, Integer.parseInt(columnHeader.getValue()));
						    } else if (columnHeader.getKey().equalsIgnoreCase("START_DATE")) {
								pstm.setString(i, columnHeader.getValue() != null
										&& !"".equals(columnHeader.getValue()) ? columnHeader.getValue() : null);
						    } else if (columnHeader.getKey().equalsIgnoreCase("END_DATE")) {
								pstm.setString(i, columnHeader.getValue() != null
										&& !"".equals(columnHeader.getValue()) ? columnHeader.getValue() : null);
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD1")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD2")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD3")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD4")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD5")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD6")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD7")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD8")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD9")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD10")) {
								pstm.setString(i, columnHeader.getValue());
						    } else {
								// Any key not named above is bound as the text N.
								pstm.setString(i, "N");
						    }
						    i++;
						}
				    }
				    pstm.addBatch();
				    pstm.clearParameters();
				}
				try
				{
					// Insert failures are collected the same way, by batch position in
					// refinedSystemIdList, and logged; processing continues to the report.
					pstm.executeBatch();
				}
				catch(BatchUpdateException bue)
				{
					int[] updateCounts =  bue.getUpdateCounts();
					for (int i = 0; i < updateCounts.length; i++)
					{
						if ( updateCounts[i] == Statement.EXECUTE_FAILED)
						{
							failedCodeVosList.add(refinedSystemIdList.get(i));
						}
					}
					logger.error("Exception in uploadCodesFromExcel method", bue);
					
				}

				// Failed rows are removed so that only inserted rows reach the mapping refresh;
				// remove again uses Hashtable content equality.
				for (Hashtable<String, String> hashtable : failedCodeVosList) {
					if (refinedSystemIdList.contains(hashtable)) {
						refinedSystemIdList.remove(hashtable);
					}
				}
				if (refinedSystemIdList.size() > 0) {
					CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
					codesetMapHelper.updateCodesetMappingSpec(codesetId, refinedSystemIdList, userId);
				}
			}
			// Every failed row, whether from validation, the update batch or the insert batch,
			// becomes a CodeVo marked FAILED TO IMPORT; updated, unchanged and inserted rows are
			// not reported.
			for (Hashtable<String, String> hashtable : failedCodeVosList) {
				CodeVo codeVo = new CodeVo();
				codeVo.setCodesetName(hashtable.get("CODESET_NAME"));
				codeVo.setCodeName(hashtable.get("CODE_NAME"));
				codeVo.setCodeValue(hashtable.get("CODE_STND_VALUE"));
				codeVo.setDescription(hashtable.get("CODE_DESC"));
				codeVo.setSystemName(hashtable.get("SYSTEM_NAME"));
				codeVo.setSystemEnvName(hashtable.get("SYSTEM_ENV_NAME"));
				codeVo.setActiveFlag(hashtable.get("ACTIVE_FLAG"));
				codeVo.setDeleteFlag(hashtable.get("DELETE_FLAG"));
				codeVo.setStartDate(hashtable.get("START_DATE"));
				codeVo.setEndDate(hashtable.get("END_DATE"));
				codeVo.setUserDefinedField1(hashtable.get("USER_DEFINED_FIELD1"));
				codeVo.setUserDefinedField2(hashtable.get("USER_DEFINED_FIELD2"));
				codeVo.setUserDefinedField3(hashtable.get("USER_DEFINED_FIELD3"));
				codeVo.setUserDefinedField4(hashtable.get("USER_DEFINED_FIELD4"));
				codeVo.setUserDefinedField5(hashtable.get("USER_DEFINED_FIELD5"));
				codeVo.setUserDefinedField6(hashtable.get("USER_DEFINED_FIELD6"));
				codeVo.setUserDefinedField7(hashtable.get("USER_DEFINED_FIELD7"));
				codeVo.setUserDefinedField8(hashtable.get("USER_DEFINED_FIELD8"));
				codeVo.setUserDefinedField9(hashtable.get("USER_DEFINED_FIELD9"));
				codeVo.setUserDefinedField10(hashtable.get("USER_DEFINED_FIELD10"));
				codeVo.setResultOfImport("FAILED TO IMPORT");
				resultCodeVosList.add(codeVo);
			}

			// flag true means the run completed, not that every row imported; the failures are in
			// the result list.
			messageVo.setFlag(true);
			messageVo.setResultList(resultCodeVosList);
		} catch (Exception e) {
			// Any other exception, from the connection, statement preparation or number parsing,
			// gives flag false with the failures converted so far, which is empty unless the
			// exception came after the report loop.
			logger.error("Exception in uploadCodesFromExcel method", e);
			messageVo.setFlag(false);
			messageVo.setResultList(resultCodeVosList);
			messageVo.setErrorMessage("Exception in uploadCodesFromExcel : " + e.getMessage());
			return messageVo;
		} finally {
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(null, pstm, cn);
		}

		return messageVo;
	}

	
	/* Method to get code value  grid header.
	 * 
	 * @return - String  */
	public String getCodeValueGridHeader()throws DaoException 
	{  
		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		StringBuffer header = new StringBuffer();
		String colName = null;
		// Ids, audit columns and SYSTEM_ID are left out of the grid header; the comparison ignores
		// case.
		String excludedColumns[] = {"CODE_ID", "CODESET_ID", "CREATED_BY", "CREATED_DATE_TIME", "LAST_MODIFIED_BY", "LAST_MODIFIED_DATE_TIME", "SYSTEM_ID"};
		try 
		{	
			con = ADSConnectionPool.getConnection();
			boolean  isFirstRow = true;

			st = con.createStatement();
			// Only the result set metadata is used; no row is fetched.
			rs = st.executeQuery(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.selectallcsmcodevalue"));
			ResultSetMetaData md = rs.getMetaData();

			for (int i = 1; i <= md.getColumnCount(); i++)
			{
				colName = md.getColumnLabel(i);
				if (!isColumnExcluded(colName, excludedColumns)) {
					// isFirstRow changes only after the first kept column, so commas go only
					// between names; e.g. labels CODE_ID, CODE_NAME, CODE_STND_VALUE give
					// CODE_NAME,CODE_STND_VALUE.
					if (isFirstRow){
						header.append(colName);				
					}
					else{
						header.append(",");
						header.append(colName);
					}
					isFirstRow = false;
				}
			}		
		} catch(SQLException sqlException){	
			logger.error("Exception occured in getCodeValueGridHeader method ",sqlException);
			throw new DaoException("Exception occured in getCodeValueGridHeader method ");
		}
		finally {
			ADSConnectionPool.release(rs, st, con);
		}
		return header.toString();
	}

	
	/*Method to get code value header in excel
	 * @return- Workbook
	 * @param request*/
	public Workbook getCodeValueHeaderExcel(HttpServletRequest request) throws DaoException 
	{  
		Workbook workBook=null;
		 try 
		 {	
			 // Fixed header list for the import template; the last ten entries are passed as
			 // com.ads.cm.userdefinedfieldN text, and how they are shown is left to
			 // CodesExcelHandler with the request.
			 String codeHeaderValue[] = "CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,com.ads.cm.userdefinedfield1,com.ads.cm.userdefinedfield2,com.ads.cm.userdefinedfield3,com.ads.cm.userdefinedfield4,com.ads.cm.userdefinedfield5,com.ads.cm.userdefinedfield6,com.ads.cm.userdefinedfield7,com.ads.cm.userdefinedfield8,com.ads.cm.userdefinedfield9,com.ads.cm.userdefinedfield10".split(",");
			 ArrayList<String> columnNames = new ArrayList<String>(Arrays.asList (codeHeaderValue));
				CodesExcelHandler codeExcelHandler=new CodesExcelHandler();
				workBook=codeExcelHandler.exportArrayListToExcelRow(columnNames, request) ;
		 } catch(Exception exception){	
			// Any failure, including one inside the handler, becomes DaoException.
			logger.error("Exception occured in getCodeValueHeaderExcel ",exception );
			throw new DaoException("Exception occured in getCodeValueHeaderExcel() method ");
			}
		return workBook;
	 }

	
	 /*Method is used to export code values to excel 
	  * @param codesetId
	  * @return - Workbook
	  * @throws DaoException**/
	public Workbook exportCodeValuesToExcel(String codesetId) throws DaoException{

		  Connection con = null;
		  PreparedStatement pstm = null;
		  ResultSet rs = null;
		  CodeVo codeVo =null;
		  ArrayList<CodeVo>codeVoList=new ArrayList<>();
		try {
			con =ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltallcodevaluewhrcidflgn"));
			// The code set id is bound as a string here, while most methods in this class parse it
			// to an int first.
			pstm.setString(1, codesetId);
			// A fetch size of 1000 asks the driver to pull rows in larger chunks for big code
			// sets.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
				codeVo = new CodeVo();
				// Name, value, active flag, code set name, version and delete flag are trimmed
				// with no null check, so those columns must not be NULL; description, environment
				// and system name fall back to empty, and user fields stay null when NULL.
				codeVo.setCodeName(rs.getString("CODE_NAME").trim());
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE").trim());
				codeVo.setDescription(rs.getString("CODE_DESC")!=null? rs.getString("CODE_DESC").trim():"");
				codeVo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME") !=null?rs.getString("SYSTEM_ENV_NAME").trim():"");
				codeVo.setSystemName(rs.getString("SYSTEM_NAME")!=null? rs.getString("SYSTEM_NAME").trim(): "");
				codeVo.setActiveFlag(rs.getString("ACTIVE_FLAG").trim());
				codeVo.setCodesetName(rs.getString("CODESET_NAME").trim());
				codeVo.setCodesetVersion(rs.getString("CODESET_VERSION").trim());
				codeVo.setDeleteFlag(rs.getString("DELETE_FLAG").trim());
				codeVo.setStartDate(rs.getString("START_DATE")==null?"":rs.getString("START_DATE"));
				codeVo.setEndDate(rs.getString("END_DATE")==null?"":rs.getString("END_DATE"));				
				codeVo.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1")==null?rs.getString("USER_DEFINED_FIELD1"): rs.getString("USER_DEFINED_FIELD1").trim());
				codeVo.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2")==null?rs.getString("USER_DEFINED_FIELD2"): rs.getString("USER_DEFINED_FIELD2").trim());
				codeVo.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3")==null?rs.getString("USER_DEFINED_FIELD3"): rs.getString("USER_DEFINED_FIELD3").trim());
				codeVo.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4")==null?rs.getString("USER_DEFINED_FIELD4"): rs.getString("USER_DEFINED_FIELD4").trim());
				codeVo.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5")==null?rs.getString("USER_DEFINED_FIELD5"): rs.getString("USER_DEFINED_FIELD5").trim());
				codeVo.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6")==null?rs.getString("USER_DEFINED_FIELD6"): rs.getString("USER_DEFINED_FIELD6").trim());
				codeVo.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7")==null?rs.getString("USER_DEFINED_FIELD7"): rs.getString("USER_DEFINED_FIELD7").trim());
				codeVo.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8")==null?rs.getString("USER_DEFINED_FIELD8"): rs.getString("USER_DEFINED_FIELD8").trim());
				codeVo.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9")==null?rs.getString("USER_DEFINED_FIELD9"): rs.getString("USER_DEFINED_FIELD9").trim());				
				codeVo.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10")==null?rs.getString("USER_DEFINED_FIELD10"): rs.getString("USER_DEFINED_FIELD10").trim());
				codeVoList.add(codeVo);
			}
			
			// The workbook is built while the connection is still held; the finally block releases
			// it after the return value is computed.
			return new CodesExcelHandler().exportCodesToExcel(codeVoList);
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in exportCodeValuesToExcel method,for codesetId: "+codesetId),e);
		} finally{
			ADSConnectionPool.release( rs, pstm, con);
		}		
		// Reached only after a SQLException: the error is logged and an XSSFWorkbook with no
		// sheets is returned instead of an exception.
		return new XSSFWorkbook();
	  }

	
	/*Method is used to check column is excluded
	 * @param columnName
	 * @param excludedColumns
	 * @return - Boolean*/
	public boolean isColumnExcluded (String columnName, String[] excludedColumns  ) 
	{
		// Linear case-insensitive search; columnName must not be null.
		for (int i = 0; i < excludedColumns.length; i++)
		{
			if (columnName.equalsIgnoreCase(excludedColumns[i]))
				return true;
		}
		return false;
	}

	// Maps null and the "-1000" placeholder to an empty string
	private String getDecodedValue(String value)
	{
		if (value != null)
		{
			if (value.equalsIgnoreCase("-1000"))
				value="";
		}
		else
			value ="";

		return value;
	}

	
	/**
	 * Runs a caller-supplied query on the connection MetaDataLoader.getSystemConnection returns
	 * for the system id and environment. The result is a table: element 0 lists the column labels,
	 * each later element one row of strings passed through formatValue. Returns null when no
	 * connection is obtained and the rows read so far, possibly only the header, on any error.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List executeCodeQuery(String query,String systemId,String sysEnvName) {
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;		
		List allRecords = new ArrayList();
		MetaDataLoader metaDataLoader = new MetaDataLoader();
		try{			
			con = metaDataLoader.getSystemConnection(systemId, sysEnvName);			
			// null here, as opposed to a list, tells the caller no connection was available.
			if (con == null){
				return null;
			}			
			pstm = con.prepareStatement(query);			
			rs = pstm.executeQuery();			
			ResultSetMetaData rMetaData = rs.getMetaData();
			int size = rMetaData.getColumnCount();
			
			List colNameList = new ArrayList();
			for (int j=1; j<=size; j++) {				
				colNameList.add(rMetaData.getColumnLabel(j));				
					
			}
			allRecords.add(colNameList);
			
			int count=0;
			while (rs.next()) {
				
				List record = new ArrayList();
				for (int j=1; j<=size; j++) {					
					String value = rs.getString(j);
					// NULL cells become empty strings before formatting, so every row has one
					// string per column.
					if (value==null)
						value="";
										
					value = formatValue(value);
					record.add(value);						
					
				}
				
				allRecords.add(record);				
				count++;	
			}
			
		}
		catch(Exception e){			
			logger.error("Exception occured executeCodeQuery "+systemId+", "+sysEnvName,e);
			
		}finally{
			ADSConnectionPool.release( rs, pstm, con);
		}		
		return allRecords;		
		
	}

	/**
	 * Flattens a cell for display: line breaks and tabs end up as spaces, backslashes and double
	 * quotes become spaces, a form feed becomes two spaces, and %, &, (, ), ., $ and - get a
	 * leading backslash. The escaping steps run after backslashes are blanked, so the backslashes
	 * they add survive; e.g. a, tab, b, space, (1.5) comes out as a b \(1\.5\).
	 */
	private String formatValue(String value){		
		String replaceWith, replaceStr;		
		replaceStr = "\n";
		replaceWith = "\\n";
		value = value.replace(replaceStr,replaceWith);		
		
		replaceStr = "\r";
		replaceWith = "\\r";
		value = value.replace(replaceStr,replaceWith);		
		
		replaceStr = "\r\n";
		replaceWith = "\\r\n";
		value = value.replace(replaceStr,replaceWith);			
		
		replaceStr = "\t";
		replaceWith = "\\t";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "\\r";
		replaceWith = " ";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "\\n";
		replaceWith = " ";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "\\t";
		replaceWith = " ";
		value = value.replace(replaceStr,replaceWith);
		
		// Any backslash left, including one from the original data, becomes a space; a literal
		// backslash-n in the data, as in C:\new, was already turned into a space at the step
		// before.
		replaceStr = "\\";
		replaceWith = " ";
		value = value.replace(replaceStr,replaceWith);
		
		char doubleQuote = 34;
		replaceStr = doubleQuote+"";
		replaceWith = " ";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "'";
		replaceWith = "'";
		value = value.replace(replaceStr,replaceWith);
		
		// From here each replacement adds a backslash in front of the character.
		replaceStr = "%";
		replaceWith = "\\%";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "&";
		replaceWith = "\\&";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "(";
		replaceWith = "\\(";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = ")";
		replaceWith = "\\)";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = ".";
		replaceWith = "\\.";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "$";
		replaceWith = "\\$";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "-";
		replaceWith = "\\-";
		value = value.replace(replaceStr,replaceWith);
		
		char formFeedChar = 12;
		replaceStr = formFeedChar+"";
		replaceWith = "  ";
		value = value.replace(replaceStr, replaceWith);
		
		return value;
	}

    
	/**
	 * Parameterised variant of insertRow: the code id comes from IDGenerator's Code sequence and
	 * is inserted explicitly, a column is accepted only when it matches a real csm_code_value
	 * column in any case, and every value is bound as a parameter. The generated id is returned
	 * even when the insert fails, since failures are only logged.
	 */
	public String insertRow(String data)
	{
		StringBuilder builder = new StringBuilder();
		IDGenerator.getInstance();
		// getNextKey is called statically after getInstance; the id is taken before the connection
		// is opened or any column is checked.
		String codeId = builder.append(IDGenerator.getNextKey("Code")).append("").toString();
		new CommonDao();
		Timestamp timeStamp = CommonDao.getDateTime();
		
		StringTokenizer stk = new StringTokenizer(data, "~");
		String sql = "INSERT INTO csm_code_value ";
		String headers = "(", values = "";
		String strToken, columnName, columnValue;
		int delimitIndex;
		String userName = "", codeSetId = "";
		List<String> columnValues = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		Connection con = null;
		PreparedStatement pstm = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			Map<String, String> tableColumns = getCodeValueColumns(con);
			while (stk.hasMoreTokens()) {
				strToken = stk.nextToken();
				if (strToken != null && strToken.trim().length() > 0) 
				{
					delimitIndex = strToken.indexOf("=>");
					if (delimitIndex > -1) 
					{
						columnName  = strToken.substring(0, delimitIndex);
						columnValue = strToken.substring(delimitIndex + 2);
						// Same token rules as the other insertRow: blank names or values are
						// skipped, flags 0/1 become N/Y, and USER_NAME and CODESET_ID feed the
						// audit and key columns.
						if (columnName.trim().length() > 0 && columnValue.trim().length() > 0) {
							if (columnName.equalsIgnoreCase("ACTIVE_FLAG")|| columnName.equalsIgnoreCase("DELETE_FLAG")) {
								if (columnValue.equalsIgnoreCase("0")) {
									columnValue = "N";
								}
								else if (columnValue.equalsIgnoreCase("1")) {
									columnValue = "Y";
								}
							}
							if(columnName.equals("USER_NAME")){
								userName = columnValue;
							}
							else if(columnName.equals("CODESET_ID")){
								codeSetId = columnValue;
							}
							else{
								// Unknown columns are dropped silently instead of failing the
								// call, and the database's own spelling of the name goes into the
								// SQL; e.g. code_name=>Male maps to CODE_NAME if the metadata
								// reports it so.
								String tableColumn = tableColumns.get(columnName.trim().toUpperCase());
								if (tableColumn != null) {
									headers += tableColumn + ", ";
									sb.append("?, ");
									columnValues.add(columnValue);
								}
							}
							
						}
					}
				}
			}
			values = sb.toString();
			// The six fixed placeholders follow the supplied ones in the same order as these
			// columns; a data string without CODESET_ID binds an empty string for it.
			headers += "last_modified_by, created_by, created_date_time, last_modified_date_time, code_id, codeset_id)";
			values += "?, ?, ?, ?, ?, ?";
			sql += headers + " VALUES (" + values + ")";

			pstm = con.prepareStatement(sql);
			int pos = 0;
			// pos runs from 1 for the supplied values and continues through the six fixed ones,
			// matching the header order.
			for (String value : columnValues) {
				pstm.setString(++pos, value);
			}
			pstm.setString(++pos, userName);
			pstm.setString(++pos, userName);
			pstm.setTimestamp(++pos, timeStamp);
			pstm.setTimestamp(++pos, timeStamp);
			pstm.setString(++pos, codeId);
			pstm.setString(++pos, codeSetId);
			pstm.executeUpdate();
		}
		catch (Exception e)
		{
			logger.error("Exception occured in insertRow method ", e);
		}
		finally
		{
			ADSConnectionPool.release(null, pstm, con);
		}
		
		// Returned whether or not the insert succeeded.
		return codeId;
	}

	// Maps upper-cased column names of csm_code_value to their names as reported by the database
	private Map<String, String> getCodeValueColumns(Connection con) throws SQLException
	{
		Map<String, String> columns = new HashMap<String, String>();
		// WHERE 1=0 returns no rows, so only the metadata is read; try-with-resources closes
		// statement and result set but leaves the caller's connection open.
		try (PreparedStatement pstm = con.prepareStatement("SELECT * FROM csm_code_value WHERE 1=0");
				ResultSet rs = pstm.executeQuery())
		{
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				columns.put(md.getColumnName(i).toUpperCase(), md.getColumnName(i));
			}
		}
		return columns;
	}

	
	
	/*Method is used to get system names
	 * @return Map<String, ArrayList<String>>*/
	public Map<String, ArrayList<String>> getSystemEnvs() throws DaoException
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Keys are systemId:systemName in first-seen order; each value lists that system's
		// non-empty environment names.
		Map<String, ArrayList<String>> hmRet = new LinkedHashMap<String, ArrayList<String>>();
		String sysId = null ;
		String sysName = null ;
		ArrayList<String> alEnvs = null;
		try 
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.slctdstnctsysnamefromcodevalue"));
			int pos = 0;
			// Six parameters: 1 or 0 for the com.ads.master permission of the instance's user,
			// then object type ids and the user id twice; their meaning is set by the query text.
			pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master",userDetails) ?"1":"0");
			pstm.setString (++pos, AMMObjectTypes.SM_ENVIRONMENT_ID) ;
			pstm.setString (++pos, AMMObjectTypes.ADS_USER_ID) ;
			pstm.setString (++pos, userDetails.getUserId()) ;
			pstm.setString (++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID) ;
			pstm.setString (++pos, userDetails.getUserId()) ;
			
			rs = pstm.executeQuery();

			while(rs.next())
			{
				sysId = ApplicationUtil.replaceBackslashandDoubleQuotes(rs.getString("SYSTEM_ID"));
				// SYSTEM_NAME and SYSTEM_ENVIRONMENT_NAME are trimmed with no null check here, so
				// those columns must not be NULL, unlike in getAllSystemEnvs.
				sysName = ApplicationUtil.replaceBackslashandDoubleQuotes(rs.getString("SYSTEM_NAME").trim());
				String environmentName = ApplicationUtil.replaceBackslashandDoubleQuotes(rs.getString("SYSTEM_ENVIRONMENT_NAME").trim());
				// The list is looked up only for a non-blank system name; otherwise alEnvs keeps
				// the list from the previous row.
				if(null != sysName && !"".equals(sysName.trim()))
				{
					alEnvs = hmRet.get(sysId+":"+sysName);
				}
				if(null != alEnvs)
				{
					if(!"".equals(environmentName))
					{
						alEnvs.add(environmentName);
					}
				}
				else
				{
					alEnvs = new ArrayList<String>();
					if(!"".equals(environmentName))
					{
						alEnvs.add(environmentName);
					}
					if(null != sysName && !"".equals(sysName.trim()))
					{
						hmRet.put(sysId+":"+sysName, alEnvs);
					}
				}
			}
		}
		catch (Exception e) 
		{
			logger.error("Exception occured in getSystemEnvs method ",e);
			throw new DaoException("Exception occured in getSystemEnvs() method ");
		}
		finally
		{
			ADSConnectionPool.release( rs, pstm, con);
		}
		return hmRet;
	}

	/**
	 * Runs the updatesystemnameforacode statement for one code id bound as a string; failures are
	 * logged and swallowed, so the caller gets no signal.
	 */
	public void updateCodeSystemName(String codeId) 
	{
		Connection con = null;
		PreparedStatement pstm = null;
		try 
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.updatesystemnameforacode"));
			pstm.setString(1, codeId);
			pstm.executeUpdate();
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in updateCodeSystemName method,for codeId: "+codeId),e);
		}
		finally
		{
			ADSConnectionPool.release(null, pstm, con);
		}

	}

	/*Method is used to get error/failed details for code values import 
	 * @param importResultList
	 * @param importFlag:0,1,2
	 * @return - Workbook
	 * @throws DaoException**/
	public Workbook downLoadCodeValuesImportResultToExcel(List<CodeVo> importResultList, String importFlag) throws DaoException 
	{
		CodesExcelHandler	codesExcelHandler;
		try{
			codesExcelHandler = new CodesExcelHandler();
			// Delegates to CodesExcelHandler with importFlag unchanged; any failure becomes
			// DaoException.
			return codesExcelHandler.downLoadCodeValuesImportResultToExcel(importResultList, importFlag);
		}catch(Exception e){
				logger.error("Exception during downLoadCodeValuesImportResultToExcel method",e );
				throw new DaoException("Exception during downLoadCodeValuesImportResultToExcel method ");
		}
	}

	/*Method is used to upload codesets from file
	 * @param codesetDataList
	 * @param userId
	 * @param categoryId
	 * @param parentCatId
	 * @param isFreshImport
	 * @return MessageVo
	 * @throws DaoException**/
	public MessageVo uploadCodesetsFromExcel(ArrayList<Hashtable<String, String>> codesetDataList, String userId,
			String categoryId, String parentCatId, boolean isFreshImport) throws DaoException
	{
		boolean isSuccess = true;
		String validationString = ",:~";
		// Import results of all rows
		List<CodeVo> resultCodeVosList = new ArrayList<CodeVo>();
		List<String> codesetNamesList = new ArrayList<String>();
		Map<String, String> _statusMap = new HashMap<String, String>();
		// New and old Codesets
		Set<String> newCodesetNamesList = new HashSet<String>();// duplicate
																// removal of
																// new codesets
		Set<String> oldCodesetNamesList = new HashSet<String>();
		Map<String, String> codesetMap = new HashMap<String, String>();
		CodesetHelper codesetHelper = new CodesetHelper();

		// Existing code sets of the category are loaded once; their upper-cased names and statuses
		// allow case-insensitive checks for each sheet row.
		List codesetList = codesetHelper.getAllCodesets(categoryId, "validation");
		CodesetVo codesetVo = null;
		CodeHelper codeHelper = new CodeHelper();
		/* for checking valid codeset names */
		for (Object obj : codesetList) {
			codesetVo = (CodesetVo) obj;
			codesetNamesList.add(codesetVo.getCodesetName().toUpperCase());
			_statusMap.put(codesetVo.getCodesetName().toUpperCase(), codesetVo.getCodesetstatus());
		}
		for (Hashtable<String, String> eachRow : codesetDataList) {
			// CODESET_NAME must be present in every row; it is trimmed before every check.
			String newName = eachRow.get("CODESET_NAME").trim();
			// Validation of the codeset name
			if (!"".equalsIgnoreCase(newName) && codeHelper.validateCode(eachRow.get("CODESET_NAME"), "codesetname")) {
				// Row sorting: an empty or invalid name fails the row; an unknown name marks a new
				// code set, added once per exact spelling; a known name with status Retire fails
				// the row; any other known name marks an existing set.
				if (!codesetNamesList.contains(newName.toUpperCase())) {
					if (!newCodesetNamesList.contains(newName)) {
						// Set with New codesets for preventing duplicate
						// newcodesets
						newCodesetNamesList.add(newName);
					}
				} else if ("Retire".equalsIgnoreCase(_statusMap.get(newName.toUpperCase()))) {
					// Rows failed here are recorded at once and are not passed to
					// uploadCodesFromExcel, since their set is never put into codesetMap.
					codeHelper.appendReturnResults(resultCodeVosList, eachRow, true,
							"FAILED TO IMPORT - CODESET IS RETIRED");
				} else {
					// Old Codesets mapped with corresponding Sheet Data
					oldCodesetNamesList.add(newName);
				}
			} else {
				codeHelper.appendReturnResults(resultCodeVosList, eachRow, false,
						"FAILED TO IMPORT - CODESET_NAME IS EMPTY OR NOT VALID");
			}
		}

		// Codesets are added to Codeset table.
		for (String codesetName : newCodesetNamesList) {
			codesetVo = new CodesetVo();
			codesetVo.setCodesetName(codesetName);
			codesetVo.setDescription("");
			codesetVo.setCreateBy(userId);
			codesetVo.setLastModifiedBy(userId);
			// New sets get an empty description and userId as creator and modifier; only a
			// successful add puts the new id into codesetMap, so rows of a set that failed to add
			// are not imported.
			RequestStatus reqStatus = codesetHelper.addCodeset(codesetVo, categoryId);
			if (reqStatus.isRequestSuccess()) {
				codesetMap.put(reqStatus.getId(), codesetName);
			}
		}
		// Old Codesets are processing
		for (String oldCodesetName : oldCodesetNamesList) {
			// Existing names are turned back into ids by scanning the category list again,
			// ignoring case.
			for (Object obj : codesetList) {
				codesetVo = (CodesetVo) obj;
				if (codesetVo.getCodesetName().equalsIgnoreCase(oldCodesetName)) {
					codesetMap.put(codesetVo.getCodesetId(), oldCodesetName);
				}
			}
		}
		// codeset corresponding Codes and posting to Codes Upload and
		// Processing
		for (Map.Entry<String, String> key : codesetMap.entrySet()) {
			// For each set, the rows whose trimmed CODESET_NAME equals its name in any case are
			// imported together under that set's id.
			ArrayList<Hashtable<String, String>> dataList = new ArrayList<Hashtable<String, String>>();
			for (Hashtable hashTable : codesetDataList) {
				if (hashTable.get("CODESET_NAME").toString().trim().equalsIgnoreCase(key.getValue())) {
					dataList.add(hashTable);
				}
			}
			MessageVo vo = uploadCodesFromExcel(dataList, userId, key.getKey(), isFreshImport);
			if (!vo.getFlag()) {
				isSuccess = false;
			}
			// Failures reported by each set's import are appended after the rows failed during
			// sorting.
			if (vo.getResultList() != null && vo.getResultList().size() > 0) {
				for (Object codeVo : vo.getResultList()) {
					resultCodeVosList.add((CodeVo) codeVo);
				}
			}
		}
		MessageVo messageVo = new MessageVo();
		// When every input row ended up in the result list the flag is true whatever isSuccess
		// says; otherwise it is false only if some set's import returned flag false. E.g. 5 rows
		// with 2 failed and no exception gives true.
		if (codesetDataList.size() == resultCodeVosList.size()) {
			messageVo.setFlag(true);
		} else {
			messageVo.setFlag(isSuccess);
		}
		messageVo.setResultList(resultCodeVosList);
		return messageVo;
	}

	/**
	 * This Method Return Code details based on the Code ID
	 * 
	 * @param code_id
	 * @return CodeVo
	 * @throws DaoException
	 */
	public CodeVo getCodeDetails(String code_id) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String sql = "";
		CodeVo codeVo=new CodeVo();
		// A null id is queried as 0; a non-numeric one throws NumberFormatException.
		int codeid = (code_id!=null)?Integer.parseInt(code_id):0;
		try {
			con = ADSConnectionPool.getConnection();
			sql=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcsmcodedetailswhrcid");
			pstm=con.prepareStatement(sql);
			pstm.setInt(1, codeid);
			rs=pstm.executeQuery();
			// Last row wins; besides the code fields this also brings code set name, category name
			// and code set version.
			while (rs.next()) {
				codeVo.setCodeId(rs.getString("CODE_ID"));
				codeVo.setCodeName(rs.getString("CODE_NAME"));
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				String desc = rs.getString("CODE_DESC");
				if(desc == null || "null".equalsIgnoreCase(desc)){
				   desc="";
				}
				codeVo.setDescription(desc);
				codeVo.setSystemName(rs.getString("SYSTEM_NAME")==null?"":rs.getString("SYSTEM_NAME").trim());
				codeVo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME")==null?"":rs.getString("SYSTEM_ENV_NAME").trim());
				codeVo.setSystemId(rs.getString("SYSTEM_ID"));
				codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting  Code Details "+code_id),sqlException);
			throw new DaoException("Exception Occured during get code details,in getCodeDetails method");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codeVo;
	}

	/**
	 * This Method Used to get Code Details from Code repository based on CodeSet
	 * ID
	 * 
	 * @param codeset_id
	 * @return
	 * @throws DaoException
	 */
	public List<CodeVo> getCodeDetailsRelatedToACodeset(String codeset_id,String[] systemEnvs) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodeVo> codeVosList = new ArrayList<>();
		CodeVo codeVo = null;
		int codesetId = codeset_id!=null?Integer.parseInt(codeset_id):0;
		try {
			con = ADSConnectionPool.getConnection();
			String sltCSMCodeValueDtlsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcsmcodedetailswhrcodesetid");
			String[] sysIdName;
			// One query per entry of systemEnvs, each split on colons into at least three parts:
			// part 1 binds parameter 2, part 0 parameter 3 and part 2 parameter 4, after the code
			// set id. E.g. 7:Lab:prod binds the set id, Lab, 7 and prod.
			for(int j=0;j<systemEnvs.length;j++){
				 sysIdName=systemEnvs[j].split(":");
				 // A new statement per entry; the rows of all entries are appended in systemEnvs
				 // order.
				 pstm = con.prepareStatement(sltCSMCodeValueDtlsQuery);
				 pstm.setInt(1, codesetId);
				 pstm.setString(2, sysIdName[1]);
				 pstm.setString(3, sysIdName[0]);
				 pstm.setString(4,sysIdName[2]); 
				 rs=pstm.executeQuery();
				while (rs.next()) {
					codeVo = new CodeVo();
					codeVo.setCodeId(rs.getString("CODE_ID"));
					codeVo.setCodeName(rs.getString("CODE_NAME"));
					codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
					String desc = rs.getString("CODE_DESC");
					if(desc == null|| "null".equalsIgnoreCase(desc)){
					   desc="";
					}
					codeVo.setDescription(desc);
					codeVo.setSystemName(rs.getString("SYSTEM_NAME"));
					codeVo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME"));
					codeVo.setSystemId(rs.getString("SYSTEM_ID"));
					codeVo.setCodesetName(rs.getString("CODESET_NAME"));
					codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
					codeVosList.add(codeVo);
				}
				// Each entry's result set and statement are released before the next is prepared,
				// so only one pair is open at a time.
				ADSConnectionPool.release(rs, pstm);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getCodeDetailsRelatedToACodeset method" + codeset_id, sqlException);
			throw new DaoException("Exception Occured in getCodeDetailsRelatedToACodeset method");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codeVosList;
	}

	/**
	 * This Method Fetches Codes which are
	 * logically deleted under a particular Codeset
	 * 
	 * @param codesetId
	 * @return Returns a List of {@link CodeVo}
	 */
	public List<CodeVo> getLogicalDeletedCodes(String codesetId) throws DaoException{
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CodeVo codeVo = null;
		List<CodeVo> codeVosList = new ArrayList<>();
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltlogicaldeletedcodes"));
			// codesetId must be non-null; it is trimmed and bound as a string.
			pstm.setString(1, codesetId.trim());
			rs = pstm.executeQuery();
			while(rs.next()){
				codeVo = new CodeVo();
				codeVo.setCodeId(rs.getString("CODE_ID"));
				codeVo.setCodeName(rs.getString("CODE_NAME"));
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				codeVo.setDescription(rs.getString("CODE_DESC")==null?"":rs.getString("CODE_DESC"));
				codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				codeVo.setSystemName((rs.getString("SYSTEM_NAME")==null)?"":rs.getString("SYSTEM_NAME"));
				codeVo.setSystemEnvName((rs.getString("SYSTEM_ENV_NAME")==null)?"":rs.getString("SYSTEM_ENV_NAME"));
				// System id falls back to 0 and text columns to empty, while dates and user fields
				// stay as read.
				codeVo.setSystemId((rs.getString("SYSTEM_ID")==null)?"0":rs.getString("SYSTEM_ID"));
				codeVo.setActiveFlag(rs.getString("ACTIVE_FLAG"));
				codeVo.setDeleteFlag(rs.getString("DELETE_FLAG"));
				codeVo.setStartDate(rs.getString("START_DATE"));
				codeVo.setEndDate(rs.getString("END_DATE"));
				codeVo.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
				codeVo.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
				codeVo.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
				codeVo.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
				codeVo.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
				codeVo.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
				codeVo.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
				codeVo.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
				codeVo.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
				codeVo.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
				// Code set id comes from the argument, not from the row.
				codeVo.setCodesetId(codesetId);
				codeVosList.add(codeVo);
			}
		}catch(Exception e){
			// Any exception, not only SQLException, is logged and turned into DaoException.
			logger.error(ApplicationUtil.escapeJava("Exception Occured during retrieving logically deleted codes "
					+ " for codeset "+codesetId),e);
			throw new DaoException("Exception Occured during retrieving logically deleted codes,in getLogicalDeletedCodes method"
					+ " for codesetId: "+codesetId);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codeVosList;
	}

	
	/**
	 * This Method used to restore Logically Deleted Codes under the Codeset
	 * 
	 * @param codeIdsList
	 * @param codesetId
	 * @return Returns true if restoring Codes is successfull else false
	 */
	public boolean restoreLogicallyDeletedCodes(List<String> codeIdsList,String codesetId, String loginUser) throws DaoException{
		
		Connection con = null;
		PreparedStatement pstm = null;
		String[] tokens;
		boolean flag = true;
		try{
			con = ADSConnectionPool.getConnection();
			String restrLogicalDltdCodeQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.restorelogicaldeletedcode");
			for(String codeId : codeIdsList){
				// Each entry is backtick-separated with the code id first; only that id is bound
				// to the restore statement.
				tokens = codeId.split("`");
				pstm = con.prepareStatement(restrLogicalDltdCodeQuery);
				pstm.setString(1, tokens[0]);
				pstm.executeUpdate();
				// A mapping refresh runs only for entries with exactly three parts whose second is
				// non-empty and third is not 0; e.g. 15`X`0 is restored without a refresh.
				if(tokens.length==3 && !tokens[1].equalsIgnoreCase("") && !tokens[2].equalsIgnoreCase("0")){
					MappingManager.updateCodesetMappingSpec(codesetId, tokens[0], tokens[1], loginUser);
				}
				ADSConnectionPool.release(pstm);
			}
		}catch(Exception e){
			 // A failure part-way ends the loop with DaoException; ids earlier in the list were
			 // already updated and no rollback is issued here.
			 flag = false;
			 logger.error(ApplicationUtil.escapeJava("Exception Occured when restoring"
					        + " logically deleted codes for codeset "+codesetId),e);
			 throw new DaoException("Exception Occured during restoreLogicallyDeletedCodes method,"
			 		                  + "for codesetId: "+codesetId);
		}finally{
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	
	/**
	 * This Method Used to Delete Codes permanently from Database
	 * 
	 * @param codeIdsList
	 */
	public void deleteCodes(List<String> codeIdsList) throws DaoException{
		
		Connection con = null;
		PreparedStatement pstm = null;
		try{
			con = ADSConnectionPool.getConnection();
			// delete the key values of the codes
			KeyValueDao keyValueDao = new KeyValueDao();
			// Key values of the codes are deleted first through KeyValueDao, then the code rows in
			// one batch, each id trimmed before binding.
			keyValueDao.deleteKeys(AMMObjectTypes.CSM_CODE_VALUE_ID, codeIdsList);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.deletecodes"));
			for(String codeId : codeIdsList){
				pstm.setString(1,codeId.trim());
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		}catch (Exception e) {
			logger.error("Exception Occured when deleting codes",e);
			throw new DaoException("Exception Occured during deleteCodes method");
		}finally{
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * This Method used to insert New Code into CodeRepository with specified
	 * codesetid
	 * 
	 * @param codeVo
	 * @return RequestStatus (Status of Create Operation)
	 * @throws DaoException
	 */
	public RequestStatus addNewCode(CodeVo codeVo) throws DaoException{
		RequestStatus reqStatus = new RequestStatus<>();
		// When canCreateCSMCodeValue is false nothing is written and status 500 is returned with a
		// message.
		if (!ApplicationUtil.canCreateCSMCodeValue()){
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Code value cannot be created. Please contact your Administrator");
			return reqStatus;
		}

		Connection con = null;
		PreparedStatement pstm = null,pstm2=null;
		ResultSet rs = null;
		String codeId = "";
		new CommonDao();
		Timestamp timeStamp = CommonDao.getDateTime();
		String createdBy = codeVo.getCreatedBy();
		String codeset_id = codeVo.getCodesetId();
		try {
			con = ADSConnectionPool.getConnection();
			// selectinsertedcode is prepared up front and run after the insert to read back the
			// new code id; which row it returns is defined by that query.
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.selectinsertedcode"));
			// An empty system name selects the 22-parameter insert without system columns; any
			// other value, null included, takes the 25-parameter insert that also sets
			// environment, system name and system id.
			if ("".equals(codeVo.getSystemName())){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.instintocsmcodevaluedetails"));
				pstm.setString(1, codeVo.getCodeName());
				pstm.setString(2, codeVo.getCodeValue());
				pstm.setString(3, codeVo.getDescription());
				pstm.setInt(4, Integer.parseInt(codeset_id));
				pstm.setString(5, codeVo.getCreatedBy());
				pstm.setTimestamp(6, timeStamp);
				pstm.setString(7, codeVo.getCreatedBy());
				pstm.setTimestamp(8, timeStamp);
				pstm.setString(9, codeVo.getActiveFlag());
				pstm.setString(10, codeVo.getDeleteFlag());
				// Dates are bound as strings; their expected format is set by the SQL text of the
				// chosen query.
				pstm.setString(11, codeVo.getStartDate());
				pstm.setString(12, codeVo.getEndDate());
				pstm.setString(13, codeVo.getUserDefinedField1());
				pstm.setString(14, codeVo.getUserDefinedField2());
				pstm.setString(15, codeVo.getUserDefinedField3());
				pstm.setString(16, codeVo.getUserDefinedField4());
				pstm.setString(17, codeVo.getUserDefinedField5());
				pstm.setString(18, codeVo.getUserDefinedField6());
				pstm.setString(19, codeVo.getUserDefinedField7());
				pstm.setString(20, codeVo.getUserDefinedField8());
				pstm.setString(21, codeVo.getUserDefinedField9());
				pstm.setString(22, codeVo.getUserDefinedField10());
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.instintocsmcodevalue"));
				pstm.setString(1, codeVo.getCodeName());
				pstm.setString(2, codeVo.getCodeValue());
				pstm.setString(3, codeVo.getDescription());
				pstm.setInt(4, Integer.parseInt(codeset_id));
				pstm.setString(5, codeVo.getCreatedBy());
				pstm.setTimestamp(6, timeStamp);
				pstm.setString(7, codeVo.getCreatedBy());
				pstm.setTimestamp(8, timeStamp);
				pstm.setString(9, codeVo.getSystemEnvName());
				pstm.setString(10, codeVo.getActiveFlag());
				pstm.setString(11, codeVo.getDeleteFlag());
				pstm.setString(12, codeVo.getSystemName());
				pstm.setString(13, codeVo.getSystemId());
				pstm.setString(14, codeVo.getStartDate());
				pstm.setString(15, codeVo.getEndDate());
				pstm.setString(16, codeVo.getUserDefinedField1());
				pstm.setString(17, codeVo.getUserDefinedField2());
				pstm.setString(18, codeVo.getUserDefinedField3());
				pstm.setString(19, codeVo.getUserDefinedField4());
				pstm.setString(20, codeVo.getUserDefinedField5());
				pstm.setString(21, codeVo.getUserDefinedField6());
				pstm.setString(22, codeVo.getUserDefinedField7());
				pstm.setString(23, codeVo.getUserDefinedField8());
				pstm.setString(24, codeVo.getUserDefinedField9());
				pstm.setString(25, codeVo.getUserDefinedField10());
			}
			int i = pstm.executeUpdate();
			// No row inserted: the status is marked failed, then DaoException is thrown, so the
			// status object is not returned to the caller.
			if (i <= 0) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
				throw new DaoException("Exception Occured during adding a Code "+codeset_id);
			} else {
				reqStatus.setRequestSuccess(true);
				rs = pstm2.executeQuery();
				if (rs.next()) {
					codeId = rs.getString("CODE_ID");
					reqStatus.setId(codeId);
					// The mapping refresh receives system name, environment and system id joined
					// with colons, and the creator.
					if (!"".equals(codeVo.getSystemName())) {
						MappingManager.updateCodesetMappingSpec(codeset_id,codeId,codeVo.getSystemName()+":"+codeVo.getSystemEnvName()+":"+codeVo.getSystemId(),createdBy);
					}
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during adding a Code",sqlException);
			throw new DaoException("Exception Occured during adding a Code " + codeset_id);
		} finally {
			// The read-back result set and its statement are released separately from the insert
			// statement and connection.
			ADSConnectionPool.release(rs, pstm2);
			ADSConnectionPool.release(null, pstm, con);			
		}
		return reqStatus;
	}

	/**
	 * This Method Used to Get All Codes related to CodeSetId
	 * 
	 * @param codeSetId
	 * @return  List of <CodeVo> type Objects
	 * @throws DaoException
	 */
	public List<CodeVo> getAllCodes(String codeSetId,boolean isRequestFromAPI) throws DaoException {
			
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			List<CodeVo> codeVosList = new ArrayList<>();
			int codeId = 0;
			String codeName = null, codeDesc = null, codeValue = null;
			String systemEnvName = null, systemName = null, systemId= null;
			String activeFlag = null, deleteFlag = null, codesetName=null;
			String sql = "", sys = null, sysEnv = null;
	try {
			con = ADSConnectionPool.getConnection();
			// API callers use one query key and the grid another; the API path returns system name
			// and environment as read, while the grid path packs them into backtick strings below.
			if(isRequestFromAPI){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcodevaluewhrcidltflagwitcatname"));
			}else{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcodevaluewhrcidactflgdltflagwitcatname"));
			}
			pstm.setInt(1, Integer.parseInt(codeSetId));
			rs = pstm.executeQuery();
		while (rs.next()) {
			codeId = rs.getInt("CODE_ID");
			codeName = rs.getString("CODE_NAME");
			codeValue = rs.getString("CODE_STND_VALUE");
			codeDesc = rs.getString("CODE_DESC");
			if (codeDesc == null) {
				codeDesc = "";
			}
			systemEnvName = rs.getString("SYSTEM_ENV_NAME");
			if (systemEnvName == null) {
				systemEnvName = "";
			}
			activeFlag = (rs.getString("ACTIVE_FLAG").equalsIgnoreCase("Y")) ? "1": "0";
			deleteFlag = (rs.getString("DELETE_FLAG").equalsIgnoreCase("Y")) ? "1": "0";
			systemName = rs.getString("SYSTEM_NAME");
			if (systemName == null) {
				systemName = "";
			}
			systemId = rs.getString("SYSTEM_ID");
			if (systemId == null) {
				systemId = "";
			}
			codesetName=rs.getString("CODESET_NAME");
			rs.getString("CODESET_VERSION");

			// Grid encoding: no system gives setId` (trailing space); a system without environment
			// gives setId`system`id; both give setId`system`env`id. sys holds the display text:
			// empty, the system name or the environment name. E.g. set 12, system Lab, env prod,
			// id 7 gives prod and 12`Lab`prod`7, which land in the CodeVo's system name and
			// environment fields respectively.
			if (!isRequestFromAPI) {
                //no system and no environment
				if (((systemEnvName.equals("")) && (systemName.equals("")))
						|| (((systemEnvName.equals(""))
								&& (systemName.equals(""))) && (systemId
								.equals("0")))) {
					sys = "";
					sysEnv = codeSetId + "` ";
				} else if (systemEnvName.equals("")) {
					sys = systemName;
					sysEnv = codeSetId + "`" + systemName + "`" + systemId;
				} else {
					sys = systemEnvName;
					sysEnv = codeSetId + "`" + systemName + "`" + systemEnvName
							+ "`" + systemId;
				}
			} else { //API Request
				sys = systemName;
				sysEnv = systemEnvName;
			}
			CodeVo codeVo = new CodeVo();
			codeVo.setCodeId(String.valueOf(codeId));
			codeVo.setCodeName(ApplicationUtil.replaceBackslashandDoubleQuotes(codeName));
			codeVo.setCodeValue(ApplicationUtil.replaceBackslashandDoubleQuotes(codeValue));
			codeVo.setDescription(ApplicationUtil.replaceBackslashandDoubleQuotes(codeDesc).replaceAll("[\n\r]", " "));
			codeVo.setSystemEnvName(ApplicationUtil.replaceBackslashandDoubleQuotes(sysEnv));
			codeVo.setSystemName(ApplicationUtil.replaceBackslashandDoubleQuotes(sys));
			codeVo.setActiveFlag(activeFlag);
			codeVo.setDeleteFlag(deleteFlag);
			codeVo.setCodesetName(ApplicationUtil.replaceBackslashandDoubleQuotes(codesetName));
			codeVo.setSystemId(systemId);
			// Code set id and category come from the row, not from the argument.
			codeVo.setCodesetId(rs.getString("CODESET_ID"));
			codeVo.setCategoryName(ApplicationUtil.replaceBackslashandDoubleQuotes(rs.getString("CATEGORY_NAME")));
			codeVo.setCreatedBy(rs.getString("CREATED_BY"));
			codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
			codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			codeVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
			// Dates are read as dates and shown as MM/dd/yyyy; NULL, or a date that formats to
			// 01/01/1900, is shown as empty.
			SimpleDateFormat requiredDateFormat = new SimpleDateFormat("MM/dd/yyyy");
			Date startDate = rs.getDate("START_DATE");
			if(null != startDate && !"01/01/1900".equalsIgnoreCase(requiredDateFormat.format(startDate)))
				   codeVo.setStartDate(requiredDateFormat.format(startDate));
			else
				   codeVo.setStartDate("");
			
			Date endDate = rs.getDate("END_DATE");
			 if(null != endDate && !"01/01/1900".equalsIgnoreCase(requiredDateFormat.format(endDate)))
				   codeVo.setEndDate(requiredDateFormat.format(endDate));
				else
					codeVo.setEndDate("");
			
			codeVo.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
			codeVo.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
			codeVo.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
			codeVo.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));			
			codeVo.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
			codeVo.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
			codeVo.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
			codeVo.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
			codeVo.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
			codeVo.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
			
			codeVosList.add(codeVo); 
		} // while Loop Ends
	
	} catch (SQLException sqlException) {
		logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getAllCodes( "	+ codeSetId + ")"), sqlException);
		throw new DaoException("Exception Occured during getAllCodes(String codeSetId)");
	} finally {
		ADSConnectionPool.release(rs, pstm, con);
	}
	return codeVosList;
}

	// Method call to get the List of Environments of each System
	public Map<String, ArrayList<String>> getAllSystemEnvs() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, ArrayList<String>> hmRet = new LinkedHashMap<String, ArrayList<String>>();// key-> sys id : sys name
																								// and value -> sysenv
																								// name
		String sysId = null;
		String sysName = null;
		ArrayList<String> alEnvs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.slctdstnctsysnamefromcodevalue"));
			int pos = 0;
			pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, userDetails.getUserId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				sysId = rs.getString("SYSTEM_ID");
				// NULL names are read as empty, and the text is not passed through
				// replaceBackslashandDoubleQuotes as in getSystemEnvs.
				sysName = rs.getString("SYSTEM_NAME") != null ? rs.getString("SYSTEM_NAME").trim() : "";
				String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME") != null ? rs.getString("SYSTEM_ENVIRONMENT_NAME").trim() : "";
				// The list is looked up only for a non-blank system name; otherwise alEnvs keeps
				// the list from the previous row.
				if (null != sysName && !"".equals(sysName.trim())) {
					alEnvs = hmRet.get(sysId + ":" + sysName);
				}
				if (null != alEnvs) {
					if ("".equals(environmentName)) {
						continue;
					}
					alEnvs.add(environmentName);
				} else {
					alEnvs = new ArrayList<String>();
					if (!"".equals(environmentName)) {
						alEnvs.add(environmentName);
					}
					if (!"".equals(sysName.trim())) {
						hmRet.put(sysId + ":" + sysName, alEnvs);
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in getSystemEnvs method ", e);
			throw new DaoException("Exception occured in getSystemEnvs() method ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return hmRet;
	}

	// Method to get the Search Results of CodeValues based on the search string
	public List<CodeVo> codesValueSearchResults(CodeVo codeVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodeVo> searchResultList = new ArrayList<CodeVo>();
		CodeVo CodeVO = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codeValuedao.sltcodevaluesbyparentid"));
			int pos = 0;
			// Nineteen parameters: the permission flag and user id, then the same search string
			// seventeen times; the count must match the placeholders in the query text.
			pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				CodeVO = new CodeVo();
				CodeVO.setCategoryId(rs.getString("CATEGORY_ID"));
				CodeVO.setCodesetId(rs.getString("CODESET_ID"));
				CodeVO.setParentCategoryId(rs.getString("PARENT_CATEGORY_ID"));
				// The first character of CATEGORY_NAME is dropped, so that column must hold at
				// least one character.
				CodeVO.setCategoryName(rs.getString("CATEGORY_NAME").substring(1));
				CodeVO.setCodesetName(rs.getString("CODESET_NAME"));
				CodeVO.setCodesetVersion(rs.getString("CODESET_VERSION"));
				CodeVO.setCodesetDesc(rs.getString("CODESET_DESC"));
				CodeVO.setCodeValue(rs.getString("CODE_STND_VALUE"));
				CodeVO.setCodeName(rs.getString("CODE_NAME"));
				CodeVO.setDescription(rs.getString("CODE_DESC"));
				CodeVO.setSystemName(rs.getString("SYSTEM_NAME"));
				CodeVO.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME"));
				CodeVO.setStartDate(rs.getString("START_DATE"));
				CodeVO.setEndDate(rs.getString("END_DATE"));
				CodeVO.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
				CodeVO.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
				CodeVO.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
				CodeVO.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
				CodeVO.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
				CodeVO.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
				CodeVO.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
				CodeVO.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
				CodeVO.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
				CodeVO.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
				CodeVO.setCreatedBy(rs.getString("CREATED_BY"));
				CodeVO.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				CodeVO.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				CodeVO.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				searchResultList.add(CodeVO);
			}

		} catch (SQLException expObj) {
			logger.error("Exception Occured in category Search Results ", expObj);
			throw new DaoException("Exception in method category Search Results " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return searchResultList;
	}

	// Method to add code values based on codeset id
	public RequestStatus addCodeValues(List<CodeVo> codeVos, Connection con, boolean useConnection)
			throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		// When canCreateCSMCodeValue is false nothing is written and status 500 is returned with a
		// message.
		if (!ApplicationUtil.canCreateCSMCodeValue()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage(
					"New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}
		PreparedStatement pstm = null, pstm2 = null;
		ResultSet rs = null;
		int batchResults[];
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		List<CodeVo> codes = new ArrayList<CodeVo>();
		try {
			// With useConnection false a pooled connection is taken here and released in finally;
			// with true the caller's connection is used and left open for the caller.
			if (!useConnection) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.instintocsmcodevalue"));
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.selectcsmcodeValue"));
			for (CodeVo codeVo : codeVos) {
				int pos = 0;
				pstm.setString(++pos, codeVo.getCodeName());
				pstm.setString(++pos, codeVo.getCodeValue());
				pstm.setString(++pos, codeVo.getDescription());
				pstm.setInt(++pos, Integer.parseInt(codeVo.getCodesetId()));
				// A null createdBy falls back to the instance's user id, which needs the
				// UserDetails constructor.
				pstm.setString(++pos, codeVo.getCreatedBy() == null ? userDetails.getUserId() : codeVo.getCreatedBy());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, codeVo.getCreatedBy() == null ? userDetails.getUserId() : codeVo.getCreatedBy());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, codeVo.getSystemEnvName());
				pstm.setString(++pos, codeVo.getActiveFlag());
				pstm.setString(++pos, codeVo.getDeleteFlag());
				pstm.setString(++pos, codeVo.getSystemName());
				pstm.setString(++pos, codeVo.getSystemId());
				pstm.setString(++pos, codeVo.getStartDate());
				pstm.setString(++pos, codeVo.getEndDate());
				pstm.setString(++pos, codeVo.getUserDefinedField1());
				pstm.setString(++pos, codeVo.getUserDefinedField2());
				pstm.setString(++pos, codeVo.getUserDefinedField3());
				pstm.setString(++pos, codeVo.getUserDefinedField4());
				pstm.setString(++pos, codeVo.getUserDefinedField5());
				pstm.setString(++pos, codeVo.getUserDefinedField6());
				pstm.setString(++pos, codeVo.getUserDefinedField7());
				pstm.setString(++pos, codeVo.getUserDefinedField8());
				pstm.setString(++pos, codeVo.getUserDefinedField9());
				pstm.setString(++pos, codeVo.getUserDefinedField10());
				pstm.addBatch();
			}
			batchResults = pstm.executeBatch();
			// Success needs one batch result per CodeVo; selectcsmcodeValue then runs with the row
			// count as its parameter, and the rows it returns are reversed before becoming the
			// status user object.
			if (batchResults.length > 0 && batchResults.length == codeVos.size()) {
				pstm2.setInt(1, codeVos.size());
				rs = pstm2.executeQuery();
				while (rs.next()) {
					CodeVo code = new CodeVo();
					code.setCodeId(rs.getString("CODE_ID"));
					code.setCodeName(rs.getString("CODE_NAME"));
					// On these returned objects the value goes into codeStndValue, not codeValue.
					code.setCodeStndValue(rs.getString("CODE_STND_VALUE"));
					code.setCodesetId(rs.getString("CODESET_ID"));
					code.setSystemName(rs.getString("SYSTEM_NAME"));
					code.setSystemEnvName((rs.getString("SYSTEM_ENV_NAME")));
					codes.add(code);
				}
				reqStatus.setRequestSuccess(true);
				Collections.reverse(codes);
				reqStatus.setUserObject(codes);
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			}
		} catch (SQLException sqlException) {
			// SQL failures are reported in the status rather than thrown.
			logger.error("Exception Occured during Adding Code Values", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection)
				ADSConnectionPool.release(con);
		}
		return reqStatus;
	}

	// Method to update code values based on codeset id
	public RequestStatus updateCodeValues(List<CodeVo> codeVos, Connection con, boolean useConnection) throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int batchResults[];
		try {
			if (!useConnection) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.updatecodevalue"));
			for (CodeVo codeVo : codeVos) {
				int pos = 0;
				pstm.setString(++pos, codeVo.getCodeName());
				pstm.setString(++pos, codeVo.getCodeValue());
				pstm.setString(++pos, codeVo.getDescription());
				pstm.setString(++pos, codeVo.getLastModifiedBy());
				pstm.setTimestamp(++pos, CommonDao.getDateTime());
				pstm.setString(++pos, codeVo.getSystemId());
				pstm.setString(++pos, codeVo.getSystemName());
				pstm.setString(++pos, codeVo.getSystemEnvName());
				pstm.setString(++pos, codeVo.getActiveFlag());
				pstm.setString(++pos, codeVo.getDeleteFlag());
				pstm.setString(++pos, codeVo.getStartDate());
				pstm.setString(++pos, codeVo.getEndDate());
				pstm.setString(++pos, codeVo.getUserDefinedField1());
				pstm.setString(++pos, codeVo.getUserDefinedField2());
				pstm.setString(++pos, codeVo.getUserDefinedField3());
				pstm.setString(++pos, codeVo.getUserDefinedField4());
				pstm.setString(++pos, codeVo.getUserDefinedField5());
				pstm.setString(++pos, codeVo.getUserDefinedField6());
				pstm.setString(++pos, codeVo.getUserDefinedField7());
				pstm.setString(++pos, codeVo.getUserDefinedField8());
				pstm.setString(++pos, codeVo.getUserDefinedField9());
				pstm.setString(++pos, codeVo.getUserDefinedField10());
				pstm.setString(++pos, codeVo.getCodeId());
				pstm.addBatch();
			}
			batchResults = pstm.executeBatch();
			if (batchResults.length > 0) {
				reqStatus.setRequestSuccess(true);
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Updating Code Values", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection)
				ADSConnectionPool.release(con);
		}
		return reqStatus;
	}

	// Method to get code values based on code set id in sorted order
	public List<CodeVo> getSortedCodes(String codesetId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodeVo> codeVosList = new ArrayList<CodeVo>();
		int codeId = 0;
		String codeName = null;
		String codeDesc = null;
		String codeValue = null;
		String systemEnvName = null;
		String systemName = null;
		String systemId = null;
		String activeFlag = null;
		String deleteFlag = null;
		String codesetName = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcodevalueinsortedorder"));
			pstm.setInt(1, Integer.parseInt(codesetId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				codeId = rs.getInt("CODE_ID");
				codeName = rs.getString("CODE_NAME");
				codeValue = rs.getString("CODE_STND_VALUE");
				codeDesc = rs.getString("CODE_DESC");

				if (codeDesc == null || "null".equalsIgnoreCase(codeDesc)) {
					codeDesc = "";
				}

				systemEnvName = rs.getString("SYSTEM_ENV_NAME");
				if (systemEnvName == null || "null".equalsIgnoreCase(systemEnvName)) {
					systemEnvName = "";
				}

				activeFlag = rs.getString("ACTIVE_FLAG").equalsIgnoreCase("Y") ? "1" : "0";
				deleteFlag = rs.getString("DELETE_FLAG").equalsIgnoreCase("Y") ? "1" : "0";
				systemName = rs.getString("SYSTEM_NAME");
				if (systemName == null || "null".equalsIgnoreCase(systemName)) {
					systemName = "";
				}

				systemId = rs.getString("SYSTEM_ID");
				if (systemId == null || "null".equalsIgnoreCase(systemId)) {
					systemId = "";
				}

				codesetName = rs.getString("CODESET_NAME");

				CodeVo codeVo = new CodeVo();
				codeVo.setCodeId(String.valueOf(codeId));
				codeVo.setCodeName(ApplicationUtil.replaceBackslashandDoubleQuotes(codeName));
				codeVo.setCodeValue(ApplicationUtil.replaceBackslashandDoubleQuotes(codeValue));
				codeVo.setDescription(ApplicationUtil.replaceBackslashandDoubleQuotes(codeDesc).replaceAll("[\n\r]", " "));
				codeVo.setSystemEnvName(ApplicationUtil.replaceBackslashandDoubleQuotes(systemEnvName));
				codeVo.setSystemName(ApplicationUtil.replaceBackslashandDoubleQuotes(systemName));
				codeVo.setActiveFlag(activeFlag);
				codeVo.setDeleteFlag(deleteFlag);
				codeVo.setCodesetName(ApplicationUtil.replaceBackslashandDoubleQuotes(codesetName));
				codeVo.setSystemId(systemId);
				codeVosList.add(codeVo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getSortedCodes( " + codesetId + ")"), sqlException);
			throw new DaoException("Exception Occured during getSortedCodes(String codesetId) method");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codeVosList;
	}

	/**
	 * fetch single code id details
	 * 
	 * @param codeId
	 * @throws DaoException
	 */
	public CodeVo getCodeValue(String codeId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Stays null when no row matches or any error occurs; errors are only logged, so callers
		// must check for null.
		CodeVo codeVo = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.getcodevalue"));
			// A non-numeric id throws NumberFormatException, caught by the general handler below,
			// and null is returned.
			pstm.setInt(1, Integer.parseInt(codeId));
			rs = pstm.executeQuery();

			if (rs.next()) {
				codeVo = new CodeVo();
				codeVo.setCodeId(codeId);
				codeVo.setCodeName(rs.getString("CODE_NAME"));
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				codeVo.setCodesetId(rs.getString("CODESET_ID"));
				String description = rs.getString("CODE_DESC");
				// Description has CR and LF replaced by spaces; text columns that are NULL or hold
				// the word null become empty.
				codeVo.setDescription(
						(null != description && !"null".equalsIgnoreCase(description)) ? rs.getString("CODE_DESC").replaceAll("[\n\r]", " ") : "");
				String envName = rs.getString("SYSTEM_ENV_NAME");
				codeVo.setSystemEnvName(
						(envName != null && !envName.equalsIgnoreCase("null")) ? rs.getString("SYSTEM_ENV_NAME") : "");
				String systemName = rs.getString("SYSTEM_NAME");
				codeVo.setSystemName(
						(null != systemName && !"null".equalsIgnoreCase(systemName)) ? rs.getString("SYSTEM_NAME") : "");
				String systemId = rs.getString("SYSTEM_ID");
				codeVo.setSystemId((null != systemId && !"null".equalsIgnoreCase(systemId)) ? rs.getString("SYSTEM_ID") : "");
				codeVo.setDeleteFlag(rs.getString("DELETE_FLAG"));
				codeVo.setUserDefinedField1((null != rs.getString("USER_DEFINED_FIELD1")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD1"))) ? rs.getString("USER_DEFINED_FIELD1") : "");
				codeVo.setUserDefinedField2((null != rs.getString("USER_DEFINED_FIELD2")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD2"))) ? rs.getString("USER_DEFINED_FIELD2") : "");
				codeVo.setUserDefinedField3((null != rs.getString("USER_DEFINED_FIELD3")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD3"))) ? rs.getString("USER_DEFINED_FIELD3") : "");
				codeVo.setUserDefinedField4((null != rs.getString("USER_DEFINED_FIELD4")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD4"))) ? rs.getString("USER_DEFINED_FIELD4") : "");
				codeVo.setUserDefinedField5((null != rs.getString("USER_DEFINED_FIELD5")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD5"))) ? rs.getString("USER_DEFINED_FIELD5") : "");
				codeVo.setUserDefinedField6((null != rs.getString("USER_DEFINED_FIELD6")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD6"))) ? rs.getString("USER_DEFINED_FIELD6") : "");
				codeVo.setUserDefinedField7((null != rs.getString("USER_DEFINED_FIELD7")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD7"))) ? rs.getString("USER_DEFINED_FIELD7") : "");
				codeVo.setUserDefinedField8((null != rs.getString("USER_DEFINED_FIELD8")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD8"))) ? rs.getString("USER_DEFINED_FIELD8") : "");
				codeVo.setUserDefinedField9((null != rs.getString("USER_DEFINED_FIELD9")
								&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD9"))) ? rs.getString("USER_DEFINED_FIELD9") : "");
				codeVo.setUserDefinedField10((null != rs.getString("USER_DEFINED_FIELD10")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD10"))) ? rs.getString("USER_DEFINED_FIELD10") : "");
				codeVo.setCreatedBy(rs.getString("CREATED_BY"));
				codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				codeVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));

				SimpleDateFormat requiredDateFormat = new SimpleDateFormat("MM/dd/yyyy");
				Date startDate = rs.getDate("START_DATE");
				// NULL dates, and dates that format to 01/01/1900, are shown as empty.
				if ((null != startDate) && !"01/01/1900".equalsIgnoreCase(requiredDateFormat.format(startDate))) {
					codeVo.setStartDate(requiredDateFormat.format(startDate));
				} else {
					codeVo.setStartDate("");
				}
				Date endDate = rs.getDate("END_DATE");
				if ((null != endDate) && !"01/01/1900".equalsIgnoreCase(requiredDateFormat.format(endDate))) {
					codeVo.setEndDate(requiredDateFormat.format(endDate));
				} else {
					codeVo.setEndDate("");
				}
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getCodeData( " + codeId + ")"),
					sqlException);
		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getCodeData( " + codeId + ")"),
					exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codeVo;
	}

	/**
	 * Update single code value
	 * 
	 * @param codeVo
	 * @return RequestStatus
	 * @throws DaoException
	 */
	public RequestStatus updateCodeValue(CodeVo codeVo) throws DaoException {
		RequestStatus reqStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String codeId = codeVo.getCodeId();
		String codesetId = codeVo.getCodesetId();

		try {
			con = ADSConnectionPool.getConnection();

			// Uses the same 23-parameter update as the batch variants, with the code id bound
			// last.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.updatecodevalue"));
			int i = 1;
			pstm.setString(i++, codeVo.getCodeName());
			pstm.setString(i++, codeVo.getCodeValue());
			pstm.setString(i++, codeVo.getDescription());
			pstm.setString(i++, codeVo.getLastModifiedBy());
			pstm.setTimestamp(i++, CommonDao.getDateTime());
			pstm.setString(i++, codeVo.getSystemId());
			pstm.setString(i++, codeVo.getSystemName());
			pstm.setString(i++, codeVo.getSystemEnvName());
			pstm.setString(i++, codeVo.getActiveFlag());
			pstm.setString(i++, codeVo.getDeleteFlag());
			pstm.setString(i++, codeVo.getStartDate());
			pstm.setString(i++, codeVo.getEndDate());
			pstm.setString(i++, codeVo.getUserDefinedField1());
			pstm.setString(i++, codeVo.getUserDefinedField2());
			pstm.setString(i++, codeVo.getUserDefinedField3());
			pstm.setString(i++, codeVo.getUserDefinedField4());
			pstm.setString(i++, codeVo.getUserDefinedField5());
			pstm.setString(i++, codeVo.getUserDefinedField6());
			pstm.setString(i++, codeVo.getUserDefinedField7());
			pstm.setString(i++, codeVo.getUserDefinedField8());
			pstm.setString(i++, codeVo.getUserDefinedField9());
			pstm.setString(i++, codeVo.getUserDefinedField10());
			pstm.setString(i++, codeVo.getCodeId());
			int j = pstm.executeUpdate();
			// A positive count marks success and refreshes mappings when the code has a system
			// name; zero updated rows marks failure and then throws DaoException.
			if (j > 0) {
				reqStatus.setRequestSuccess(true);
				if (!"".equals(codeVo.getSystemName())) {
					MappingManager.updateCodesetMappingSpec(codesetId, codeId,
							codeVo.getSystemName() + ":" + codeVo.getSystemEnvName() + ":" + codeVo.getSystemId(),
							codeVo.getLastModifiedBy());

				}
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
				throw new DaoException("Exception Occured during updating code value: " + codeId);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during updating code value: ", sqlException);
			throw new DaoException("Exception Occured during updating code value: " + codeId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;

	}

	/**
	 * Check whether code set Id is used in Validvalue table
	 * 
	 * @param codeSetId
	 * @return true if code set id exists, false otherwise.
	 */
	public boolean isCodesetUsedInValidValues(String codeSetId) {
		boolean flag = false;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.configurations.dao.configurationdao.getcodestsbyid"));
			pstm.setString(1, codeSetId);
			rs = pstm.executeQuery();

			// Any returned row means the code set is in use; SQL errors are logged and the method
			// answers false.
			while (rs.next()) {
				flag = true;
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method isCodesetUsedInValidValues: ", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return flag;

	}

	/**
	 * Method to get valid values for list of StCm Ids from DB.
	 * 
	 * @param objectTypeId
	 *            type of object
	 * @param objectIds
	 *            list of Ids which are known for objectTypeId
	 * @param fillExtendedProps
	 *            to fill extended Properties
	 * @return Map of StCmId(key) to List of ValidValues(value)
	 */
	public Map<Integer, List<CodeValue>> getValidValues(String objectTypeId, List<Integer> objectIds,
			boolean fillExtendedProps) {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CodeVo _codeVo = null;
		Map<Integer, List<CodeValue>> validValuesMap = new HashMap<>();
		List<CodeValue> codeValueList = null;

		try {
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.getvalidvaluesbystcmids");
			// The ids are written into the query text in place of %STCMIDS%, e.g. [4, 9, 12]
			// becomes 4,9,12; an empty list becomes an empty string there.
			String objectId = objectIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			query = query.replace("%STCMIDS%", objectId);

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(query);

			pstm.setString(1, objectTypeId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				_codeVo = new CodeVo();

				_codeVo.setCodeId(rs.getString("CODE_ID"));
				_codeVo.setCodeName(rs.getString("CODE_NAME"));
				_codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				_codeVo.setDescription(rs.getString("CODE_DESC"));

				_codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				_codeVo.setCodesetId(rs.getString("CODESET_ID"));
				_codeVo.setCategoryId(rs.getString("CATEGORY_ID"));
				_codeVo.setSystemId(rs.getString("SYSTEM_ID"));
				_codeVo.setSystemName(rs.getString("SYSTEM_NAME") == null ? "" : rs.getString("SYSTEM_NAME"));

				_codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
				_codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				// Set retired and published flags
				_codeVo.setCodesetRetired("Retire".equalsIgnoreCase(rs.getString("CODESET_STATUS")));
				_codeVo.setCodesetPublished("Y".equalsIgnoreCase(rs.getString("CODESET_PUBLISH_FLAG")));
				_codeVo.setCodesetStatus(rs.getString("CODESET_STATUS"));
				_codeVo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME"));

				_codeVo.setCreatedBy(rs.getString("CREATED_BY"));
				_codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				_codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				_codeVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				// get values from string, instead of Date
				_codeVo.setStartDate((rs.getString("START_DATE") != null && !"01/01/1900".equalsIgnoreCase(rs.getString("START_DATE")))
						? rs.getString("START_DATE")
						: "");
				_codeVo.setEndDate((rs.getString("END_DATE") != null && !"01/01/1900".equalsIgnoreCase(rs.getString("END_DATE")))
						? rs.getString("END_DATE")
						: "");
				_codeVo.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
				_codeVo.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
				_codeVo.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
				_codeVo.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
				_codeVo.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
				_codeVo.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
				_codeVo.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
				_codeVo.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
				_codeVo.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
				_codeVo.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
				_codeVo.setActiveFlag(rs.getString("ACTIVE_FLAG"));

				// OBJECT_ID groups the result: each object id maps to the code values found for
				// it, in row order.
				Integer stcm_Id = rs.getInt("OBJECT_ID");

				// Extended properties are loaded per row on the same connection; a DaoException
				// there is logged and the row is still added without them.
				if (fillExtendedProps) {
					KeyValueDao keyValDao = new KeyValueDao();
					try {
						_codeVo.setExtendedProperties(keyValDao.exportAllKeyvaluesByObjIds(_codeVo.getCodeId(), AMMObjectTypes.CSM_CODE_VALUE_ID,
								con, true));
					} catch (DaoException ex) {
						logger.error(ApplicationUtil.escapeJava("Exception Occured during getValidValues method" + ex.getMessage()), ex);
					}
				}
				// copyCodeVoToCodeValue turns the CodeVo into the CodeValue bean stored in the
				// map.
				CodeValue codeValue = CodeHelper.copyCodeVoToCodeValue(_codeVo, new CodeValue(), true);
				if (validValuesMap.containsKey(stcm_Id)) {
					validValuesMap.get(stcm_Id).add(codeValue);
				} else {
					codeValueList = new ArrayList<>();
					codeValueList.add(codeValue);
					validValuesMap.put(stcm_Id, codeValueList);
				}
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getValidValues method" + sqlException.getMessage()), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return validValuesMap;
	}

	/**
	 * Update multiple code values
	 * 
	 * @param codeVos
	 * @param updateExtendedProperties
	 * @return RequestStatus
	 */
	public RequestStatus updateCodeValues(List<CodeVo> codeVos, boolean updateExtendedProperties) {
		RequestStatus reqStatus = new RequestStatus<>();
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.updatecodevalue"));
			String codeId;
			HashMap<String, List<KeyValue>> extendedProperties = new HashMap<String, List<KeyValue>>();
			for (CodeVo codeVo : codeVos) {
				int pos = 0;
				codeId = codeVo.getCodeId();
				pstm.setString(++pos, codeVo.getCodeName());
				pstm.setString(++pos, codeVo.getCodeValue());
				pstm.setString(++pos, codeVo.getDescription());
				pstm.setString(++pos, codeVo.getLastModifiedBy());
				pstm.setTimestamp(++pos, CommonDao.getDateTime());
				pstm.setString(++pos, codeVo.getSystemId());
				pstm.setString(++pos, codeVo.getSystemName());
				pstm.setString(++pos, codeVo.getSystemEnvName());
				pstm.setString(++pos, codeVo.getActiveFlag());
				pstm.setString(++pos, codeVo.getDeleteFlag());
				pstm.setString(++pos, codeVo.getStartDate());
				pstm.setString(++pos, codeVo.getEndDate());
				pstm.setString(++pos, codeVo.getUserDefinedField1());
				pstm.setString(++pos, codeVo.getUserDefinedField2());
				pstm.setString(++pos, codeVo.getUserDefinedField3());
				pstm.setString(++pos, codeVo.getUserDefinedField4());
				pstm.setString(++pos, codeVo.getUserDefinedField5());
				pstm.setString(++pos, codeVo.getUserDefinedField6());
				pstm.setString(++pos, codeVo.getUserDefinedField7());
				pstm.setString(++pos, codeVo.getUserDefinedField8());
				pstm.setString(++pos, codeVo.getUserDefinedField9());
				pstm.setString(++pos, codeVo.getUserDefinedField10());
				pstm.setString(++pos, codeId);

				// Extended properties are collected per code id, so a later CodeVo with the same
				// id replaces the earlier list.
				if (updateExtendedProperties) {
					extendedProperties.put(codeId, codeVo.getExtendedProperties());
				}
				pstm.addBatch();
			}

			int[] i = pstm.executeBatch();

			if (i.length > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Code values Updated successfully");
				// After the batch, each code's key values are written through KeyValueHelper with
				// the code as both parent and object; reqStatus is overwritten by each call, so
				// the final message reflects only the last code's key-value result.
				if (!extendedProperties.isEmpty() && updateExtendedProperties) {
					KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
					for (Map.Entry<String, List<KeyValue>> keyvalue : extendedProperties.entrySet()) {
						KeyValue keyValue = new KeyValue();
						String newCodeId = keyvalue.getKey();
						keyValue.setParentObjectTypeId("-1");
						keyValue.setParentObjectId(newCodeId);
						keyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
						keyValue.setObjectId(newCodeId);
						// Before saving, each KeyValue copies its key values into its sub key
						// values and sets its type from its UI type's text.
						keyvalue.getValue().stream().forEach(kv -> {
							kv.setSubKeyValues(kv.getKeyValues());
							kv.setType(kv.getUIType().toString());
						});
						reqStatus = keyValueHelper.insertOrUpdateKeyValueConfig(keyValue, keyvalue.getValue());
					}
					if (reqStatus.isRequestSuccess()) {
						reqStatus.setStatusMessage("Code values Updated successfully" + " and key value added successfully");
					} else {
						reqStatus.setStatusMessage("Code values Updated successfully" + " and Key value Updation Failed");
					}
				}
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-99);
				reqStatus.setStatusMessage("Update failed!");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Updating Code Values", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-99);
			reqStatus.setStatusMessage("Update failed!");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return reqStatus;

	}

	/**
	 * Loads the codes with the given ids. codeIds.toString() is split on commas and each part
	 * cleaned of brackets and spaces, so [5, 8] gives the parameters 5 and 8; an empty list still
	 * binds one empty-string parameter.
	 */
	public List<CodeVo> getCodeValues(List<String> codeIds) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodeVo> codeVos = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.getcodevalues");
			StringBuilder sb = new StringBuilder("");
			// The split works on the list's text, so an id containing a comma would split into two
			// parameters.
			List codeIdsList = Arrays.asList(codeIds.toString().split(","));
			// The ids are split into chunks of 999, each chunk in its own IN list joined with OR.
			List<List<String>> codeIdslist1 =  Lists.partition(codeIdsList, 999);
			List<String> params = new ArrayList<>();
			int i=0;
			for(List<String> colIds : codeIdslist1) {
				String placeholders = colIds.stream().map(id -> "?").collect(Collectors.joining(","));
				// The first chunk is inserted bare into the IN list the query template wraps around
				// %CODE_IDS%. Each later chunk closes the list before it and opens its own
				// ") OR CODE_ID in (...", which the template's closing bracket ends.
				if(i==0) {
					sb.append(" ").append(placeholders).append("");
				}else {
					sb.append(") OR CODE_ID in (").append(placeholders);
				}
				for(String id : colIds) {
					params.add(id.replace("[","").replace("]","").trim());
				}
				i++;
			}
			query = query.replace("%CODE_IDS%",sb.toString());
			pstm = con.prepareStatement(query);
			// Parameters are bound in chunk order; e.g. 1500 ids give chunks of 999 and 501 and
			// 1500 bound strings.
			for(int p = 0; p < params.size(); p++) {
				pstm.setString(p + 1, params.get(p));
			}
			rs = pstm.executeQuery();
			while (rs.next()) {
				CodeVo codeVo = new CodeVo();
				codeVo.setCodeId(rs.getString("CODE_ID"));
				codeVo.setDeleteFlag(rs.getString("DELETE_FLAG"));
				codeVo.setCodeName(rs.getString("CODE_NAME"));
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				codeVo.setCodesetId(rs.getString("CODESET_ID"));
				codeVo.setActiveFlag(rs.getString("ACTIVE_FLAG"));
				String description = rs.getString("CODE_DESC");
				codeVo.setDescription((null != description) && (!"null".equalsIgnoreCase(description)) ? rs.getString("CODE_DESC").replaceAll("[\n\r]"," ") : "");
				String envName = rs.getString("SYSTEM_ENV_NAME");
				codeVo.setSystemEnvName(((envName != null) && (!envName.equalsIgnoreCase("null"))) ? rs.getString("SYSTEM_ENV_NAME") : "");
				String systemName = rs.getString("SYSTEM_NAME");
				codeVo.setSystemName((null != systemName) && (!"null".equalsIgnoreCase(systemName)) ? rs.getString("SYSTEM_NAME") : "");
				String systemId = rs.getString("SYSTEM_ID");
				codeVo.setSystemId((null != systemId) && (!"null".equalsIgnoreCase(systemId)) ? rs.getString("SYSTEM_ID") : "");
				codeVo.setUserDefinedField1((null != rs.getString("USER_DEFINED_FIELD1")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD1"))) ? rs.getString("USER_DEFINED_FIELD1") : "");
				codeVo.setUserDefinedField2((null != rs.getString("USER_DEFINED_FIELD2")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD2"))) ?rs.getString("USER_DEFINED_FIELD2") : "");
				codeVo.setUserDefinedField3((null != rs.getString("USER_DEFINED_FIELD3")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD3"))) ?rs.getString("USER_DEFINED_FIELD3") : "");
				codeVo.setUserDefinedField4((null != rs.getString("USER_DEFINED_FIELD4")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD4"))) ?rs.getString("USER_DEFINED_FIELD4") : "");
				codeVo.setUserDefinedField5((null != rs.getString("USER_DEFINED_FIELD5")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD5"))) ?rs.getString("USER_DEFINED_FIELD5") : "");
				codeVo.setUserDefinedField6((null != rs.getString("USER_DEFINED_FIELD6")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD6"))) ?rs.getString("USER_DEFINED_FIELD6") : "");
				codeVo.setUserDefinedField7((null != rs.getString("USER_DEFINED_FIELD7")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD7"))) ?rs.getString("USER_DEFINED_FIELD7") : "");
				codeVo.setUserDefinedField8((null != rs.getString("USER_DEFINED_FIELD8")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD8"))) ?rs.getString("USER_DEFINED_FIELD8") : "");
				codeVo.setUserDefinedField9((null != rs.getString("USER_DEFINED_FIELD9")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD9"))) ?rs.getString("USER_DEFINED_FIELD9") : "");
				codeVo.setUserDefinedField10((null != rs.getString("USER_DEFINED_FIELD10")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD10"))) ?rs.getString("USER_DEFINED_FIELD10") : "");
				codeVo.setCreatedBy(rs.getString("CREATED_BY"));
				codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				codeVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				SimpleDateFormat requiredDateFormat = new SimpleDateFormat("MM/dd/yyyy");
				Date startDate = rs.getDate("START_DATE");
				if((null !=  startDate) && (!"01/01/1900".equalsIgnoreCase(requiredDateFormat.format(startDate)))) {
					codeVo.setStartDate(requiredDateFormat.format(startDate));
				}else {
					codeVo.setStartDate("");
				}
				Date endDate = rs.getDate("END_DATE");
				if((null != endDate ) && (!"01/01/1900".equalsIgnoreCase(requiredDateFormat.format(endDate)))) {
					codeVo.setEndDate(requiredDateFormat.format(endDate));
				}else {
					codeVo.setEndDate("");
				}
				codeVos.add(codeVo);
			}
		}catch(SQLException sqlException) {
			// Errors are logged and the codes read so far are returned instead of an exception.
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getCodeValues( " + codeIds + ")") ,sqlException);
			return codeVos;
		}catch(Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getCodeValues( " + codeIds + ")") ,exception);
			return codeVos;
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return codeVos;
		
	}

	
	/**
	 * Binds all code set ids as one comma-joined string, e.g. [3, 7] as 3,7, to the
	 * iscodeseteditable query. A returned row sets success and puts its CODESET_NAME into the
	 * status id; no row gives false.
	 */
	public RequestStatus isCodesetEditable(List<Integer> codesetIds) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.iscodeseteditable");
			String ids = codesetIds.toString().replaceAll("\\[", "").replaceAll("\\]","").replace(" ","");
			pstm = con.prepareStatement(query);
			pstm.setString(1, ids);
			rs = pstm.executeQuery();
			if(rs.next()) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setId(rs.getString("CODESET_NAME"));
			}else {
				requestStatus.setRequestSuccess(false);
			}
		}catch(SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured in isCodeValueEditable method ",sqlException);
			throw new DaoException("Exception Occured in isCodeValueEditable method ");
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	
	/**
	 * Deletes every code value of the given code sets: CodesetDao supplies the ids of their codes,
	 * their key values are removed on this connection first, and only if that succeeds are the
	 * code rows deleted with the set ids bound as one comma-joined string. Sets with no codes
	 * report success with nothing deleted.
	 */
	public RequestStatus deleteCodeValues(List<Integer> codeSetIds) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			List<String> codesetIdsList = codeSetIds.stream().map(id -> id.toString()).collect(Collectors.toList());
			List<String> codeIdsList = new CodesetDao().getAllCodeValueIds(codesetIdsList);
			if(!codeIdsList.isEmpty()) {
				//delete the key value pairs for all the code values.
				List<Integer> codeIdList = codeIdsList.stream().map(id -> Integer.parseInt(id)).collect(Collectors.toList());
				KeyValueDao keyValueDao = new KeyValueDao();
				// The key-value status becomes this method's status, so a failure there is
				// returned without deleting any code row.
				requestStatus = keyValueDao.deleteKeyValues(codeIdList,AMMObjectTypes.CSM_CODE_VALUE_ID,con,true);
				if(requestStatus.isRequestSuccess()) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.deletecodevaluesbycodesetids"));
					pstm.setString(1, codeSetIds.toString().replaceAll("\\[", "").replaceAll("\\]","").replace(" ",""));
					int result = pstm.executeUpdate();
					if(result >= 0){
						requestStatus.setRequestSuccess(true);
					}else {
						requestStatus.setRequestSuccess(false);
					}
				}
			}else {
				requestStatus.setRequestSuccess(true);
			}
			
		}catch(SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured in deleteCodeValues method ",sqlException);
			throw new DaoException("Exception Occured in deleteCodeValues method ");
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	
	/**
	 * PURGE removes the row with the deletecodes statement; any other mode runs updatecodes on it
	 * instead. Success means at least one row changed.
	 */
	public RequestStatus deleteCodeValue(int codeValueId,APIConstants.DeleteMode deleteMode) throws DaoException{
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			con = ADSConnectionPool.getConnection();
			if(deleteMode == APIConstants.DeleteMode.PURGE){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.deletecodes"));
				pstm.setInt(1, codeValueId);
			}else{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.updatecodes"));
				pstm.setInt(1, codeValueId);
			}
			int result = pstm.executeUpdate();
			if(result > 0){
				requestStatus.setRequestSuccess(true);
			}else{
				requestStatus.setRequestSuccess(false);
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during in Method deleteCodevalue for id "+codeValueId) ,sqlException);
			throw new DaoException("Exception Occured in deleteCodeValue method,for deleteCodevalue: "+codeValueId);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	
	/**
	 * Same as the single-id variant: PURGE deletes each id in one batch, any other mode binds all ids
	 * as one comma-joined string, e.g. [3, 7] becomes "3,7". Success means at least one row was
	 * affected, not that every id was.
	 */
	public RequestStatus deleteCodeValues(List<Integer> codeIds,APIConstants.DeleteMode deleteMode) throws DaoException{
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			con = ADSConnectionPool.getConnection();
			if(deleteMode == APIConstants.DeleteMode.PURGE){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.deletecodes"));
				// the delete takes one CODE_ID, as for deleteCodes and the single-id variant
				for (Integer codeId : codeIds) {
					pstm.setInt(1, codeId);
					pstm.addBatch();
				}
			}else{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.updatecodes"));
				pstm.setString(1, codeIds.toString().replaceAll("\\[", "").replaceAll("\\]","").replace(" ",""));
			}
			// For PURGE the per-id counts are summed, e.g. counts 1, 0, 1 give 2; otherwise the
			// single update's count is used.
			int result = deleteMode == APIConstants.DeleteMode.PURGE ? Arrays.stream(pstm.executeBatch()).sum() : pstm.executeUpdate();
			if(result > 0){
				requestStatus.setRequestSuccess(true);
			}else{
				requestStatus.setRequestSuccess(false);
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during in Method deleteCodevalue for id "+codeIds) ,sqlException);
			throw new DaoException("Exception Occured in deleteCodeValue method,for deleteCodevalue: "+codeIds);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}
}
