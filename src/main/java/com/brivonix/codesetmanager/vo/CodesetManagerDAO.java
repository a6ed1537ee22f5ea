/*
 * Reads data from the application's own database and from external databases reached through
 * per-call or per-environment connection details. Free-form SELECT text is checked with
 * ApplicationUtil.validateForSelectQuery, run through ApplicationUtil.executeDynamicQuery, and
 * turned either into "~"-joined row strings or into comma-joined column metadata for a grid.
 * Queries named by QueryReader keys, bound with a permission flag and the stored user's id, build
 * category trees and codeset summaries. External connections come from getQuickConnection and go
 * back through releaseQuickConnection; pooled ones come from getConnection and go back through
 * release, in each method's finally block.
 */
package com.brivonix.codesetmanager.vo;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetManagerDAO {
	private static final Logger logger = (Logger) LogManager.getLogger(CodesetManagerDAO.class);
	/**
	 * Supplies the "com.ads.master" permission check and the user id bound by the tree and summary
	 * queries; the no-arg constructor leaves it null, so those methods need an instance built with
	 * a user.
	 */
	private UserDetails userDetails;

	public CodesetManagerDAO(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public CodesetManagerDAO() {

	}

	/**
	 * Runs a caller-supplied SELECT against the given database and returns one string per row.
	 * Returns null when the text is not accepted as a single SELECT or no connection is obtained.
	 */
	public ArrayList<String> getDHTMLXFormatData(String dbDriverName, String dbUrl, String dbUser, String dbPassword,
			String sql, int size) {
		ArrayList dataList = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			// A size of 0 means a cap of 50 rows; a negative size, as the shorter overload passes,
			// never equals the list size, so this method stops only when the result set ends.
			if (size == 0)
				size = 50;
			if (!ApplicationUtil.validateForSelectQuery(sql))
				return null;
			con = ADSConnectionPool.getQuickConnection(dbDriverName, dbUrl, dbUser, dbPassword);
			if (con != null) {
				HashMap<String, Object> executeDynamicQuery = ApplicationUtil.executeDynamicQuery(con, sql, 0, 500);
				rs = (ResultSet) executeDynamicQuery.get("ResultSet");
				pstm = (PreparedStatement) executeDynamicQuery.get("PreparedStatement");
				ResultSetMetaData rMetaData = rs.getMetaData();
				int size1 = rMetaData.getColumnCount();
				int count = 0;
				while (rs.next()) {
					// Columns are joined with "~", and a null or empty value becomes a single
					// space so each column keeps its slot, e.g. (A, null, C) gives "A~ ~C".
					StringBuffer record = new StringBuffer();
					for (int j = 1; j <= size1; j++) {
						String value = rs.getString(j);
						if (value == null || "".equals(value))
							value = " ";
						if (record.length() > 0)
							record.append("~");
						record.append(value);
					}
					dataList.add(record.toString());
					// The early return still runs the finally block, so the connection is released
					// when the cap is reached.
					if (dataList.size() == size) {
						return dataList;
					}
					count++;
				}
				return dataList;
			} else {
				return null;
			}
		} catch (Exception e) {
			// On failure the rows gathered so far are returned, not null.
			logger.error(e.getMessage(), e);
		} finally {
			ADSConnectionPool.releaseQuickConnection(rs, pstm, con);
		}
		return dataList;
	}

	/**
	 * Passes -1, so rows are not capped by this method.
	 */
	public ArrayList<String> getDHTMLXFormatData(String dbDriverName, String dbUrl, String dbUser, String dbPassword,
			String sql) {
		return getDHTMLXFormatData(dbDriverName, dbUrl, dbUser, dbPassword, sql, -1);
	}

	/**
	 * get Environment details for System Id and Environment name
	 * 
	 * @param systemId
	 * @param environmentName
	 * @return hmRet
	 */
	public HashMap<String, String> getEnvironementDetails(String systemId, String environmentName) {
		// Takes the first environment record returned for the system and name; an empty result
		// throws from get(0), which is not caught here.
		HashMap<String, String> hmRet = new HashMap<String, String>();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();

		List DBDetails = systemEnvironmentHelper.getEnvDetails(systemId, environmentName);
		SystemEnvironmentVO sysEnvVo = (SystemEnvironmentVO) DBDetails.get(0);
		hmRet.put("DB_SCAN_DB_DRIVER_NAME", sysEnvVo.getDriverName());
		hmRet.put("DB_SCAN_DB_URL", sysEnvVo.getUrl());
		hmRet.put("DB_SCAN_DB_USER_NAME", sysEnvVo.getUserName());
		hmRet.put("DB_SCAN_DB_PASSWORD", sysEnvVo.getSecretCode());

		return hmRet;
	}

	/**
	 * Probes connectivity: returns an empty string when a connection is obtained, and null when
	 * none is returned or any exception occurs.
	 */
	public String getDHTMLXFormatMetaData(String dbDriverName, String dbUrl, String dbUserName, String dbPassword) {
		Connection con = null;
		String ret = null;
		try {
			con = ADSConnectionPool.getQuickConnection(dbDriverName, dbUrl, dbUserName, dbPassword);
			if (con != null) {
				ret = "";
			}
		} catch (Exception e) {
			return ret;
		} finally {
			ADSConnectionPool.releaseQuickConnection(con);
		}
		return ret;
	}

	/**
	 * Describes the result columns of a SELECT as parallel comma-joined lists keyed by DB_SCAN_*
	 * names, one entry per column in result order. Returns null when the text is rejected, no
	 * connection is obtained, or any exception occurs.
	 */
	public HashMap<String, String> getDHTMLXFormatMetaData(String dbDriverName, String dbUrl, String dbUserName,
			String dbPassword, String sql) {
		HashMap<String, String> hmRet = new HashMap<String, String>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		StringBuffer colNameList = new StringBuffer();
		StringBuffer colTypeList = new StringBuffer();
		StringBuffer colWidthList = new StringBuffer();
		StringBuffer colAlignList = new StringBuffer();
		StringBuffer colVAlignList = new StringBuffer();
		StringBuffer colDataTypesList = new StringBuffer();

		try {

			if (!ApplicationUtil.validateForSelectQuery(sql))
				return null;
			con = ADSConnectionPool.getQuickConnection(dbDriverName, dbUrl, dbUserName, dbPassword);
			if (con != null) {
				HashMap<String, Object> executeDynamicQuery = ApplicationUtil.executeDynamicQuery(con, sql, 0, 0);
				rs = (ResultSet) executeDynamicQuery.get("ResultSet");
				pstm = (PreparedStatement) executeDynamicQuery.get("PreparedStatement");
				ResultSetMetaData rsmd = rs.getMetaData();
				int size = rsmd.getColumnCount();
				String s1 = "";
				// Each list gets a comma before every entry except the first, so all lists keep
				// the same column positions.
				for (int j = 1; j <= size; j++) {
					s1 = rsmd.getColumnLabel(j);
					if (colNameList.length() > 0)
						colNameList.append(",");
					colNameList.append(s1);
					if (colDataTypesList.length() > 0)
						colDataTypesList.append(",");
					colDataTypesList.append(rsmd.getColumnTypeName(j));
					if (colTypeList.length() > 0)
						colTypeList.append(",");
					// The JDBC type code is mapped to a grid cell type by CodesetManagerUtil; the
					// database type name goes separately into the data-type list.
					colTypeList.append(CodesetManagerUtil.getDHTMLGridCellType(rsmd.getColumnType(j)));
					if (colWidthList.length() > 0)
						colWidthList.append(",");
					// Width, horizontal and vertical alignment are fixed per column at 200, left
					// and top.
					colWidthList.append("200");
					if (colAlignList.length() > 0)
						colAlignList.append(",");
					colAlignList.append("left");
					if (colVAlignList.length() > 0)
						colVAlignList.append(",");
					colVAlignList.append("top");
				}
				hmRet.put("DB_SCAN_HEADER", colNameList.toString());
				// The column count is taken by splitting the joined labels on commas; labels ID
				// and NAME give "2".
				hmRet.put("DB_SCAN_HEADER_LENGTH", "" + colNameList.toString().split(",").length);
				hmRet.put("DB_SCAN_COL_TYPE", colTypeList.toString());
				hmRet.put("DB_SCAN_COL_WIDTH", colWidthList.toString());
				hmRet.put("DB_SCAN_COL_ALIGN", colAlignList.toString());
				hmRet.put("DB_SCAN_COL_VALIGN", colVAlignList.toString());
				hmRet.put("DB_SCAN_COL_DATA_TYPE", colDataTypesList.toString());
			} else {
				return null;
			}
		} catch (ClassNotFoundException | IllegalAccessException | InstantiationException
				| SQLException ex) {
			logger.error(ex.getMessage() + "query=" + sql, ex);
			return null;
		} catch (Exception e) {
			logger.error(e.getMessage() + "query=" + sql, e);
			return null;
		} finally {
			ADSConnectionPool.releaseQuickConnection(rs, pstm, con);
		}
		return hmRet;
	}

	/**
	 * Rewrites a string for embedding as text. Control characters are first turned into escape
	 * sequences, then those sequences and every remaining backslash become spaces. Only after that
	 * are characters escaped.
	 */
	private String formatValue(String value) {
		char doubleQuote = '"';
		char space = ' ';
		String singleQuote = "'";
		String singleQuoteReplacement = "'";
		String percent = "%";
		String escapedPercent = "\\%";
		String ampersand = "&";
		String escapedAmpersand = "\\&";
		String openParen = "(";
		String escapedOpenParen = "\\(";
		String closeParen = ")";
		String escapedCloseParen = "\\)";
		String dot = ".";
		String escapedDot = "\\.";
		String dollar = "$";
		String escapedDollar = "\\$";
		String hyphen = "-";
		String escapedHyphen = "\\-";
		String formFeed = "\f";

		// Newlines and carriage returns are replaced before the tab step, and all of them are
		// turned into spaces later at the backslash step.
		value = value.replace("\n", "\\n");
		value = value.replace("\r", "\\r");
		value = value.replace("\r\n", "\\r\n");
		value = value.replace("\t", "\\t");

		value = value.replace("\\r", " ");
		value = value.replace("\\n", " ");
		value = value.replace("\\t", " ");
		// Backslashes are removed before the escapes below are added, so the backslashes inserted
		// for %, &, parentheses, dot, dollar and hyphen survive; "a-b" becomes "a\-b".
		value = value.replace("\\", " ");
		value = value.replace(doubleQuote, space);
		value = value.replace(singleQuote, singleQuoteReplacement);
		value = value.replace(percent, escapedPercent);
		value = value.replace(ampersand, escapedAmpersand);
		value = value.replace(openParen, escapedOpenParen);
		value = value.replace(closeParen, escapedCloseParen);
		value = value.replace(dot, escapedDot);
		value = value.replace(dollar, escapedDollar);
		value = value.replace(hyphen, escapedHyphen);
		value = value.replace(formFeed, "  ");
		return value;
	}

	/**
	 * Returns "true" when the SELECT runs, otherwise a message. When both driver and URL are null,
	 * connection details come from the environment record. A null username or password there is
	 * filled from that record.
	 */
	public String validateQuery(String SQLQuery, String DBDriverName, String DBUserName, String DBPassword,
			String DBUrl, String environmentName, String systemId) {

		String flag = "true";
		Connection con = null;
		Connection quickCon = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();

		try {
			// The rejection message is returned before any connection is opened.
			if (!ApplicationUtil.validateForSelectQuery(SQLQuery)) {
				return "Please enter a valid SQL statement. Only single SELECT statement is supported.";
			}

			// If driver and URL are both null and environmentName is null too, nothing is executed
			// and "true" is returned.
			if (DBDriverName == null && DBUrl == null) {

				if (environmentName != null) {

					List DBDetails = systemEnvironmentHelper.getEnvDetails(systemId, environmentName);
					SystemEnvironmentVO sysEnvVo = (SystemEnvironmentVO) DBDetails.get(0);

					try {
						if (DBPassword == null) {
							DBPassword = sysEnvVo.getSecretCode();
						}

						if (DBUserName == null) {
							DBUserName = sysEnvVo.getUserName();
						}
						con = ADSConnectionPool.getQuickConnection(sysEnvVo.getDriverName(), sysEnvVo.getUrl(),
								DBUserName, DBPassword);
						HashMap<String, Object> executeDynamicQuery = ApplicationUtil.executeDynamicQuery(con, SQLQuery,
								0, 0);
						rs = (ResultSet) executeDynamicQuery.get("ResultSet");
						pstm = (PreparedStatement) executeDynamicQuery.get("PreparedStatement");
					} catch (SQLException se) {
						// An empty password turns the SQL error into "Security Code is Empty ~"
						// followed by the environment's user name; otherwise the driver's message
						// is returned.
						flag = "".equals(DBPassword) ? "Security Code is Empty ~" + sysEnvVo.getUserName()
								: se.getMessage();
					}
				}
			} else {
				// Any explicit driver or URL takes this branch, using the caller's connection
				// details as given.
				try {
					quickCon = ADSConnectionPool.getQuickConnection(DBDriverName, DBUrl, DBUserName, DBPassword);

					HashMap<String, Object> executeDynamicQuery = ApplicationUtil.executeDynamicQuery(quickCon,
							SQLQuery, 0, 0);
					rs = (ResultSet) executeDynamicQuery.get("ResultSet");
					pstm = (PreparedStatement) executeDynamicQuery.get("PreparedStatement");
				} catch (SQLException se) {
					flag = se.getMessage();
				}
			}
		} catch (Exception exception) {
			logger.error("Exception Occured validateQuery", exception);
			flag = exception.getMessage();

		} finally {
			// The environment connection goes back through release and the caller-detail
			// connection through releaseQuickConnection; one of them is null depending on the
			// branch taken.
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.releaseQuickConnection(quickCon);
		}
		return (flag);
	}

	/**
	 * Builds a two-level tree from rows ordered so that each category appears after its ancestors.
	 * Roots are categories whose parent id is "0". Every other category is attached to its topmost
	 * root, not its direct parent. Each row also adds one codeset, possibly with empty fields, to
	 * its own category.
	 */
	public List<CategoryVo> getCodesetTreeList(int releaseId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, CategoryVo> categoryVoMap = new HashMap<String, CategoryVo>();
		CategoryVo categoryVo = null;
		CategoryVo subcategoryVo = null;
		List<CodesetVo> codesetVoList = null;
		List<CategoryVo> subcategoryVoList = null;
		List<CodesetVo> subcodesetList = null;
		List<CategoryVo> categoryVoList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.cs.cmm.projects.dao.projectdao.getcategorysandcodesetforaddcodesettree"));
			int pos = 0;
			// Binds "1" when the user holds the master permission, else "0", then the user id and
			// release id, in the order the named query expects.
			pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setInt(++pos, releaseId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String categoryId = rs.getString("CATEGORY_ID");
				String categoryName = rs.getString("CATEGORY_NAME");
				String parentCategoryId = rs.getString("PARENT_CATEGORY_ID");
				// Null codeset columns become empty strings, so a category row with no codeset
				// still adds an entry with an empty id.
				String codesetId = rs.getString("CODESET_ID") == null ? "" : rs.getString("CODESET_ID");
				String codesetName = rs.getString("CODESET_NAME") == null ? "" : rs.getString("CODESET_NAME");
				String codesetVersion = rs.getString("CODESET_VERSION") == null ? "" : rs.getString("CODESET_VERSION");
				// The flag is true when the row's RELEASEID column equals the codeset id.
				boolean releaseFlag = codesetId.equals(rs.getString("RELEASEID"));
				CodesetVo codesetVo = new CodesetVo();
				codesetVo.setCodesetId(codesetId);
				codesetVo.setCodesetName(codesetName);
				codesetVo.setCodesetversion(codesetVersion);
				codesetVo.setReleaseFlag(releaseFlag);

				// Root rows: the first occurrence creates the category with fresh lists and adds
				// it to the returned list; later rows only add their codeset.
				if ("0".equals(parentCategoryId)) {
					if (!categoryVoMap.containsKey(categoryId)) {
						categoryVo = new CategoryVo();
						categoryVo.setCategoryId(categoryId);
						categoryVo.setCategoryName(categoryName);
						categoryVo.setParentCategoryId(parentCategoryId);
						subcategoryVoList = new ArrayList<>();
						codesetVoList = new ArrayList<>();
						categoryVo.setSubcategoryslist(subcategoryVoList);
						categoryVo.setCodesetList(codesetVoList);
						categoryVoMap.put(categoryId, categoryVo);
						codesetVoList = categoryVo.getCodesetList();
						codesetVoList.add(codesetVo);

						categoryVoList.add(categoryVo);
					} else {
						categoryVo = (CategoryVo) categoryVoMap.get(categoryId);
						codesetVoList = categoryVo.getCodesetList();
						codesetVoList.add(codesetVo);
					}
					continue;
				}

				String pCatId = parentCategoryId;
				String catId = parentCategoryId;

				// Walks up the parent chain through the map until the parent is "0"; catId ends at
				// the root. E.g. root 1, child 5 of 1, and 9 of 5: for 9 the walk visits 5 then 1,
				// so catId becomes 1.
				while (!"0".equals(pCatId)) {
					// An ancestor not yet seen yields null here; the exception is logged below and
					// the roots built so far are returned.
					subcategoryVo = (CategoryVo) categoryVoMap.get(pCatId);
					pCatId = subcategoryVo.getParentCategoryId();
					catId = subcategoryVo.getCategoryId();
				}
				subcategoryVo = (CategoryVo) categoryVoMap.get(catId);
				subcategoryVoList = subcategoryVo.getSubcategoryslist();
				subcodesetList = subcategoryVo.getCodesetList();
				if (!categoryVoMap.containsKey(categoryId)) {
					categoryVo = new CategoryVo();
					categoryVo.setCategoryId(categoryId);
					categoryVo.setCategoryName(categoryName);
					categoryVo.setParentCategoryId(parentCategoryId);
					List<CategoryVo> childCategoryVoList = new ArrayList<>();
					List<CodesetVo> childCodesetVoList = new ArrayList<>();
					categoryVo.setSubcategoryslist(childCategoryVoList);
					categoryVo.setCodesetList(childCodesetVoList);
					categoryVoMap.put(categoryId, categoryVo);
					codesetVoList = categoryVo.getCodesetList();
					codesetVoList.add(codesetVo);
					// New non-root categories go into the root's subcategory list, so nested
					// levels are flattened under the root.
					subcategoryVoList.add(categoryVo);
					continue;
				}
				// A repeated non-root category only gains the codeset; it is not added to a
				// subcategory list again.
				categoryVo = (CategoryVo) categoryVoMap.get(categoryId);
				codesetVoList = categoryVo.getCodesetList();
				codesetVoList.add(codesetVo);
			}

		} catch (Exception exception) {
			logger.error("Exception Occured getCodesetTreeList", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return categoryVoList;
	}

	/**
	 * Builds the same two-level category tree as the codeset tree, from code mapping rows:
	 * categories whose parent id is "0" are roots, every other category is attached to its topmost
	 * root, and each row adds one mapping to its own category.
	 */
	public List<CategoryVo> getCodeMappingsTreeList(int releaseId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, CategoryVo> categoryVoMap = new HashMap<String, CategoryVo>();
		CategoryVo categoryVo = null;
		CategoryVo subcategoryVo = null;
		List<CodesetMapVO> codesetMapVoList = null;
		List<CategoryVo> subcategoryVoList = null;
		List<CodesetMapVO> subcodesetMapList = null;
		List<CategoryVo> categoryVoList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.cs.cmm.projects.dao.projectdao.getcodemappingstreeforrm"));
			int pos = 0;
			// Parameter order is the permission flag, the user id, then the release id.
			pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setInt(++pos, releaseId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String categoryId = rs.getString("CSM_MAP_CAT_ID");
				String categoryName = rs.getString("CSM_MAP_CAT_NAME");
				String parentCategoryId = rs.getString("CSM_MAP_PARENT_CAT_ID");
				// Null mapping columns become empty strings, so every row adds a mapping entry.
				String mapId = rs.getString("CSM_MAP_ID") == null ? "" : rs.getString("CSM_MAP_ID");
				String mapName = rs.getString("CSM_MAP_NAME") == null ? "" : rs.getString("CSM_MAP_NAME");
				String mapVersion = rs.getString("CSM_MAP_VERSION") == null ? "" : rs.getString("CSM_MAP_VERSION");
				// The flag is true when the row's RELEASEID column equals the mapping id.
				boolean releaseFlag = mapId.equals(rs.getString("RELEASEID"));
				CodesetMapVO codesetMapVo = new CodesetMapVO();
				codesetMapVo.setMapId(mapId);
				codesetMapVo.setMapName(mapName);
				codesetMapVo.setMapVersion(mapVersion);
				codesetMapVo.setReleaseFlag(releaseFlag);

				// Root rows: the first occurrence creates the category and adds it to the returned
				// list; later rows only add their mapping.
				if ("0".equals(parentCategoryId)) {
					if (!categoryVoMap.containsKey(categoryId)) {
						categoryVo = new CategoryVo();
						categoryVo.setCategoryId(categoryId);
						categoryVo.setCategoryName(categoryName);
						categoryVo.setParentCategoryId(parentCategoryId);
						subcategoryVoList = new ArrayList<>();
						codesetMapVoList = new ArrayList<>();
						categoryVo.setSubcategoryslist(subcategoryVoList);
						categoryVo.setCodesetMapList(codesetMapVoList);
						categoryVoMap.put(categoryId, categoryVo);
						codesetMapVoList = categoryVo.getCodesetMapList();
						codesetMapVoList.add(codesetMapVo);

						categoryVoList.add(categoryVo);
					} else {
						categoryVo = (CategoryVo) categoryVoMap.get(categoryId);
						codesetMapVoList = categoryVo.getCodesetMapList();
						codesetMapVoList.add(codesetMapVo);
					}
					continue;
				}

				String pCatId = parentCategoryId;
				String catId = parentCategoryId;

				// Follows parent ids through the map until reaching "0", leaving catId at the
				// root; this needs ancestors to have appeared in earlier rows.
				while (!"0".equals(pCatId)) {
					subcategoryVo = (CategoryVo) categoryVoMap.get(pCatId);
					pCatId = subcategoryVo.getParentCategoryId();
					catId = subcategoryVo.getCategoryId();
				}
				subcategoryVo = (CategoryVo) categoryVoMap.get(catId);
				subcategoryVoList = subcategoryVo.getSubcategoryslist();
				subcodesetMapList = subcategoryVo.getCodesetMapList();
				if (!categoryVoMap.containsKey(categoryId)) {
					categoryVo = new CategoryVo();
					categoryVo.setCategoryId(categoryId);
					categoryVo.setCategoryName(categoryName);
					categoryVo.setParentCategoryId(parentCategoryId);
					List<CategoryVo> childCategoryVoList = new ArrayList<>();
					List<CodesetMapVO> childCodesetMapVoList = new ArrayList<>();
					categoryVo.setSubcategoryslist(childCategoryVoList);
					categoryVo.setCodesetMapList(childCodesetMapVoList);
					categoryVoMap.put(categoryId, categoryVo);
					codesetMapVoList = categoryVo.getCodesetMapList();
					codesetMapVoList.add(codesetMapVo);
					// A new non-root category is listed under its root, whatever its depth.
					subcategoryVoList.add(categoryVo);
					continue;
				}
				categoryVo = (CategoryVo) categoryVoMap.get(categoryId);
				codesetMapVoList = categoryVo.getCodesetMapList();
				codesetMapVoList.add(codesetMapVo);
			}

		} catch (Exception exception) {
			logger.error("Exception Occured getCodeMappingsTreeList", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return categoryVoList;
	}

	// Runs the query against the environment's database with the given credentials to check that it executes
	public String validateQuery(String query, String username, String password, String environmentName,
			String systemId) {

		String flag = "true";
		Connection con = null;
		Connection quickCon = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		// The environment lookup runs before the try block, so a failure there, including an empty
		// result at get(0), reaches the caller.
		List DBDetails = systemEnvironmentHelper.getEnvDetails(systemId, environmentName);
		SystemEnvironmentVO sysEnvVo = (SystemEnvironmentVO) DBDetails.get(0);

		try {
			// The rejection message is returned before any connection is opened.
			if (!ApplicationUtil.validateForSelectQuery(query)) {
				return "Please enter a valid SQL statement. Only single SELECT statement is supported.";
			}

			// Driver and URL come from the environment, while the username and password are the
			// caller's.
			con = ADSConnectionPool.getQuickConnection(sysEnvVo.getDriverName(), sysEnvVo.getUrl(), username, password);
			HashMap<String, Object> executeDynamicQuery = ApplicationUtil.executeDynamicQuery(con, query, 0, 0);
			rs = (ResultSet) executeDynamicQuery.get("ResultSet");
			pstm = (PreparedStatement) executeDynamicQuery.get("PreparedStatement");
		} catch (Exception exception) {
			logger.error("Exception Occured validateQuery" + exception.getMessage(), exception);
			// Any failure, including a failed connection or query, is reported through its
			// message; "true" means the query executed.
			flag = exception.getMessage();

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.releaseQuickConnection(quickCon);
		}
		return (flag);
	}

	/**
	 * Lists every codeset visible to the user with its category, its code value count and audit
	 * fields. Parameters are the permission flag then the user id.
	 */
	public List<CodesetVo> loadCategoriesWithCodevalueCount() throws DaoException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<CodesetVo> categoriesList = new ArrayList<CodesetVo>();
		;
		CodesetVo codesetVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmanagerdao.sltcategorieswithcodes"));
			int pos = 0;
			pstmt.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pstmt.setString(++pos, userDetails.getUserId());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				codesetVo = new CodesetVo();
				codesetVo.setCodesetId(rs.getString("CODESET_ID"));
				codesetVo.setCodesetName(rs.getString("CODESET_NAME"));
				codesetVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				// Each row calls getCategoryHeirarchy, which takes its own pooled connection and
				// runs one more query while this result set is still open.
				codesetVo.setCategoryHierarchy(getCategoryHeirarchy(rs.getInt("CATEGORY_ID")));
				codesetVo.setCodeValuesCount(rs.getString("CodeValuesCount"));
				codesetVo.setCreateBy(rs.getString("CREATED_BY"));
				codesetVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				codesetVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				codesetVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				categoriesList.add(codesetVo);
			}
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : loadCategoriesWithCodevalueCount: ", sQLException);
			throw new DaoException(
					"Exception occured in method : loadCategoriesWithCodevalueCount: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return categoriesList;
	}

	/**
	 * Returns the first column of the first row of the hierarchy query with everything up to and
	 * including the first "/" removed. For example, "/Root/Sub" gives "Root/Sub", and a value with
	 * no "/" is kept whole since indexOf returns -1. When there are no rows, an empty string is
	 * returned.
	 */
	public String getCategoryHeirarchy(Integer categoryId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String heirarchy = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmanagerdao.getcategoryhierarchy"));

			pstm.setInt(1, categoryId);
			rs = pstm.executeQuery();

			if (rs.next()) {
				heirarchy = rs.getString(1);
				heirarchy = heirarchy.substring(heirarchy.indexOf("/") + 1, heirarchy.length());
			}
		}

		catch (SQLException expObj) {
			logger.error("Exception occured in method : getCategoryHeirarchy: ", expObj);
			throw new DaoException("Exception occured in method : getCategoryHeirarchy: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return heirarchy;

	}

	/**
	 * Same row mapping and per-row hierarchy lookup as loadCategoriesWithCodevalueCount, using the
	 * named query for retired codesets, bound with the permission flag and then the user id.
	 */
	public List<CodesetVo> loadRetiredCategorySummaryGrid() throws DaoException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<CodesetVo> categoriesList = new ArrayList<CodesetVo>();
		;
		CodesetVo codesetVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.codesetmanagerdao.loadretiredcodesetswithlatestversion"));
			int pos = 0;
			pstmt.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pstmt.setString(++pos, userDetails.getUserId());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				codesetVo = new CodesetVo();
				codesetVo.setCodesetId(rs.getString("CODESET_ID"));
				codesetVo.setCodesetName(rs.getString("CODESET_NAME"));
				codesetVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				codesetVo.setCategoryHierarchy(getCategoryHeirarchy(rs.getInt("CATEGORY_ID")));
				codesetVo.setCodeValuesCount(rs.getString("CodeValuesCount"));
				codesetVo.setCreateBy(rs.getString("CREATED_BY"));
				codesetVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				codesetVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				codesetVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				categoriesList.add(codesetVo);
			}
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : loadRetiredCategorySummaryGrid: ", sQLException);
			throw new DaoException(
					"Exception occured in method : loadRetiredCategorySummaryGrid: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return categoriesList;
	}
}
