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

public class CodeDao {

	private static final Logger logger = LogManager.getLogger(CodeDao.class);
	CommonDao commonDao = new CommonDao();

	Timestamp timeStamp;

	private UserDetails userDetails;

	public CodeDao(UserDetails userDetails) {
		timeStamp = commonDao.getDateTime();
		this.userDetails = userDetails;
	}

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
			throw new DaoException("Exception Occured during getAllCodes() method");
		} finally {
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
			if (tempCode == null || "fromnewsavemethod".equalsIgnoreCase(tempCode)) {
				sql = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcodevaluewhrciddltflag");
			} else
				sql = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcodevaluewhrcidactflgdltflag");

			pstm = con.prepareStatement(sql);
			pstm.setInt(1, Integer.parseInt(codeSetId));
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
			pstm.setInt(1, Integer.parseInt(codesetId));
			rs = pstm.executeQuery();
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
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();

		String createdDate = timeStamp.toString();

		String delimiter = "~";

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
			if (strToken != null && strToken.trim().length() > 0) {
				int delimitIndex = strToken.indexOf("=>");
				if (delimitIndex > -1) {
					String columnName = strToken.substring(0, delimitIndex);
					String columnValue = strToken.substring(delimitIndex + 2);
					columnValue = columnValue.replaceAll("'", "''");

					if (columnName.trim().length() > 0 && columnValue.trim().length() > 0) {

						if (columnName.equalsIgnoreCase("ACTIVE_FLAG") || columnName.equalsIgnoreCase("DELETE_FLAG")) {
							if (columnValue.equalsIgnoreCase("0"))
								columnValue = "N";
							else if (columnValue.equalsIgnoreCase("1"))
								columnValue = "Y";
						}

						if (columnName.equals("USER_NAME"))
							userName = columnValue;
						else if (columnName.equals("CODESET_ID"))
							codeSetId = columnValue;
						else {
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
		if (!isNumber(codeSetId)) {
			return "-1";
		}
		codeSetId = codeSetId.trim();
		values = sb.toString();
		headers += "last_modified_by, created_by, created_date_time, last_modified_date_time, codeset_id)";
		if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
			values += "'" + userName + "', '" + userName + "',"
					+ "to_timestamp( '" + createdDate + "' ,'YYYY-MM-DD HH24:MI:SS:FF')," + "to_timestamp( '"
					+ createdDate + "' ,'YYYY-MM-DD HH24:MI:SS:FF')," + codeSetId;
		else
			values += "'" + userName + "', '" + userName + "', '" + createdDate + "', '" + createdDate + "', "
					+ codeSetId;
		sql = sql + headers + " VALUES (" + values + ")";
		databaseUtilDAO.executeQuery(sql);

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.codedao.selectcodeid"));
			pstm.setString(1, codeSetId);
			rs = pstm.executeQuery();
			if (rs.next()) {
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

		int delimiterIndex = data.indexOf("=>");
		String codeId = data.substring(0, delimiterIndex);
		int oldDelimiterIndex = delimiterIndex;
		delimiterIndex = data.indexOf("=>", delimiterIndex + 1);
		String columnName = data.substring(oldDelimiterIndex + 2, delimiterIndex);
		String columnValue = data.substring(delimiterIndex + 2);
		columnValue = columnValue.replaceAll("'", "''");
		columnValue = XSSUtil.sanitize(columnValue);
		if (!isNumber(codeId) || !isColumnName(columnName.trim())) {
			throw new DaoException("Invalid code id or column name in updateRow method");
		}
		
		String date = "";
		String result = "0";

		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		if ("ACTIVE_FLAG".equalsIgnoreCase(columnName) || "DELETE_FLAG".equalsIgnoreCase(columnName)) {
			if (columnValue.equalsIgnoreCase("true"))
				columnValue = "Y";
			else if (columnValue.equalsIgnoreCase("false"))
				columnValue = "N";
		}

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
		if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
			sql = "UPDATE csm_code_value SET " + columnName + " = '" + columnValue + "',LAST_MODIFIED_BY = '"
					+ loginUser + "'," + "LAST_MODIFIED_DATE_TIME = " + "to_timestamp( '" + date
					+ "' ,'YYYY-MM-DD HH24:MI:SS:FF')" + " WHERE code_id = " + codeId;

			if (columnName.equalsIgnoreCase("System_env_name")) {
				String[] sysIdName = columnValue.split("`");
				if (sysIdName.length == 2) {
					sql = "UPDATE csm_code_value SET " + columnName + " = '', system_name = '" + sysIdName[0]
							+ "', system_id = " + sysIdName[1] + "," + "LAST_MODIFIED_BY = '" + loginUser + "',"
							+ "LAST_MODIFIED_DATE_TIME = " + "to_timestamp( '" + date + "' ,'YYYY-MM-DD HH24:MI:SS:FF')"
							+ " WHERE code_id = " + codeId;
				} else if (sysIdName.length == 3) {

					sql = "UPDATE csm_code_value SET " + columnName + " = '" + sysIdName[1] + "', system_name = '"
							+ sysIdName[0] + "', system_id = " + sysIdName[2] + "," + "LAST_MODIFIED_BY = '" + loginUser
							+ "'," + "LAST_MODIFIED_DATE_TIME = " + "to_timestamp( '" + date
							+ "' ,'YYYY-MM-DD HH24:MI:SS:FF')" + " WHERE code_id = " + codeId;
				}

			} else if (columnName.equalsIgnoreCase("start_date") || columnName.equalsIgnoreCase("end_date")) {

				sql = "UPDATE csm_code_value SET " + columnName + " =" + "to_date( '" + columnValue
						+ "','MM-DD-YYYY HH24:MI:SS')," + "LAST_MODIFIED_BY = '" + loginUser + "',"
						+ "LAST_MODIFIED_DATE_TIME = " + "to_timestamp( '" + date + "' ,'YYYY-MM-DD HH24:MI:SS:FF')"
						+ " WHERE code_id = " + codeId;
			}
		} else {
			sql = "UPDATE csm_code_value SET " + columnName + " = " + "N'" + columnValue
					+ "'," + "LAST_MODIFIED_BY = " + "N'" + loginUser + "',"
					+ "LAST_MODIFIED_DATE_TIME = '" + timeStamp + "'" + "WHERE code_id = " + codeId;

			if (columnName.equalsIgnoreCase("System_env_name")) {
				String[] sysIdName = columnValue.split("`");
				if (sysIdName.length == 2) {
					sql = "UPDATE csm_code_value SET " + columnName + " = '', system_name = N'" + sysIdName[0]
							+ "', system_id = " + sysIdName[1] + "," + "LAST_MODIFIED_BY = N'" + loginUser + "',"
							+ "LAST_MODIFIED_DATE_TIME = '" + timeStamp + "'" + " WHERE code_id = " + codeId;
				} else if (sysIdName.length == 3) {

					sql = "UPDATE csm_code_value SET " + columnName + " = N'" + sysIdName[1] + "', system_name = N'"
							+ sysIdName[0] + "', system_id = " + sysIdName[2] + "," + "LAST_MODIFIED_BY = N'"
							+ loginUser + "'," + "LAST_MODIFIED_DATE_TIME = '" + timeStamp + "'"
							+ " WHERE code_id = " + codeId;
				}

			} else if (columnName.equalsIgnoreCase("start_date") || columnName.equalsIgnoreCase("end_date")) {

				sql = "UPDATE csm_code_value SET " + columnName + " = CONVERT(datetime,'" + columnValue
						+ "'+' 12:00:00.000',101)," + "LAST_MODIFIED_BY = N'" + loginUser + "',"
						+ "LAST_MODIFIED_DATE_TIME = '" + timeStamp + "'" + "WHERE code_id = " + codeId;
			}
		}
		result = databaseUtilDAO.executeQuery(sql)+"";

		if (("ACTIVE_FLAG".equalsIgnoreCase(columnName) || "System_env_name".equalsIgnoreCase(columnName))) {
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
			
				if ("Y".equalsIgnoreCase(activeFlag) && !"".equals(systemName.trim() + envName.trim())) {
				List<CodeVo> codeVosList = new ArrayList<>();
				codeVosList.add(codeVo);
				CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
				List csmMapIdList = codesetMapHelper.getCodesetMaps(codeVo.getCodesetId(), codeVosList);
				codesetMapHelper.updateCodesetMappingSpec(csmMapIdList, loginUser);
			}}
		return result;
	}

	private static boolean isColumnName(String name) {
		return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	private static boolean isNumber(String value) {
		return value != null && value.trim().matches("-?\\d+");
	}
}
