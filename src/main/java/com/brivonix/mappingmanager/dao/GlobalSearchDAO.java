/*
 * Runs a text search over several areas of the repository, one public method per area, and returns
 * each match as a row of strings in a fixed column order. Every search method follows the same
 * path: borrow a pooled connection, load a named SQL statement through QueryReader, bind the
 * search string to a fixed run of parameter positions (as is for an "Exact" search, wrapped in %
 * otherwise), copy each result row into a list, and release the result set, statement and
 * connection in a finally block. The metadata search also adds a per-user filter for callers
 * without the "com.ads.master" permission. Three of the searches take a userId with a matching
 * flag. getDescription turns short update-strategy and test-disposition codes into labels for the
 * specification overview rows.
 */
package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each search keeps its connection, statement and result set in local variables and releases them
 * before returning, so one instance can serve repeated calls without carrying database state
 * between them.
 */
public class GlobalSearchDAO {

	/**
	 * Creates a logger for this class.
	 */
	private static final Logger logger = LogManager.getLogger(GlobalSearchDAO.class);
	CommonDao commonDao = new CommonDao();
	/**
	 * Set once when the instance is built, so this holds the construction time of this DAO and not
	 * the time of any later search.
	 */
	Timestamp timeStamp = CommonDao.getDateTime();

	/**
	 * This method will fetch the results for the search string entered in
	 * ADWeb's meta data search tab
	 * 
	 * @param searchString
	 * @return List of results for the search string
	 * @throws DaoException
	 */
	public List<ArrayList<String>> getMetadataSearchResults(String searchString, UserDetails userDetails, String searchOption) throws DaoException {
		// These start as null so the finally block can release whatever was opened before a
		// failure, including nothing at all.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ArrayList<String>> searchResults = new ArrayList<ArrayList<String>>();
		try {
			con = ADSConnectionPool.getConnection();
			// Execute search query
			int startVal = 0;
			int endVal = 0;
			// A null userDetails skips the permission check and takes the unfiltered query, the
			// same as a master user. Any other user gets the user-filtered query with five extra
			// leading parameters.
			if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.globalsearchdao.metadatasearchbyuserid"));
				// These five values must follow the placeholder order of the user-filtered SQL:
				// the environment type id, the user type id, the user id, the role type id, then
				// the user id again.
				pstm.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(3, userDetails.getUserId());
				pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(5, userDetails.getUserId());
				// The search placeholders follow the five filter parameters. endVal is exclusive,
				// so this branch binds positions 6 to 27, which is 28 - 6 = 22 positions. The
				// other branch binds 1 to 22, also 22 positions, so both SQL statements must
				// expose the same number of search placeholders.
				startVal = 6;
				endVal = 28;
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.globalsearchdao.metadatasearch"));
				startVal = 1;
				endVal = 23;
			}
			// Asks the driver to fetch up to 1000 rows per round trip, because a broad
			// contains-search can return many rows.
			pstm.setFetchSize(1000);
			
			// exact match, otherwise wrap the search string in wildcards
			if ("Exact".equalsIgnoreCase(searchOption)) {
				for (int i = startVal; i < endVal; i++) {
					pstm.setString(i, searchString);
				}
			} else {
				for (int i = startVal; i < endVal; i++) {
					pstm.setString(i, "%" + searchString + "%");
				}
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				// Each row holds 22 values in exactly this order. Callers read them by position,
				// so reordering, adding or removing a column here shifts every later index.
				ArrayList<String> rowList = new ArrayList<String>();

				rowList.add(ApplicationUtil.trimStr(rs.getString("SYS_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SYS_ENV_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TAB_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("LOG_TAB_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TAB_COMM")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TAB_DEF")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TAB_USER_ONE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TAB_USER_TWO")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TAB_USER_THREE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TAB_USER_FOUR")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TAB_USER_FIVE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("COL_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("LOG_COL_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("COL_COMM")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("COL_DEF")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("COL_DTYPE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("COL_LEN")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("COL_USER_DEF_ONE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("COL_USER_DEF_TWO")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("COL_USER_DEF_THREE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("COL_USER_DEF_FOUR")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("COL_USER_DEF_FIVE")));
				searchResults.add(rowList);

			}

		} catch (Exception e) {
			// Any failure, from getting the connection to reading a column, is logged with its
			// stack trace. The message is passed through escapeJava, so control characters in the
			// search string are escaped before they reach the log.
			logger.error(StringEscapeUtils.escapeJava("Exception occured in method:getMetadataSearchResults with search string:"+searchString),e);			
			// Only the message text goes into the DaoException. The original exception object is
			// kept in the log entry above, not in what the caller receives.
			throw new DaoException("Exception occured in method:getMetadataSearchResults with search string:"+searchString+ e.getMessage());
		} finally {
			// This runs on success and on failure. Any of the three arguments may still be null if
			// an earlier step threw.
			ADSConnectionPool.release(rs, pstm, con);
		}
		// The list is empty, not null, when no row matches.
		return searchResults;
	}

	/**
	 * This method will fetch the results for the given search string from the
	 * Mapping Information screen
	 * 
	 * @param searchString
	 * @return List of results for the search string
	 * @throws DaoException
	 */
	public List<ArrayList<String>> getMappingInformationSearchResults(String searchString, String userId, String searchOption) throws DaoException {
		// Same acquire, bind, read and release pattern as the metadata search, but the user filter
		// depends on userId rather than on a permission check.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ArrayList<String>> searchResults = new ArrayList<ArrayList<String>>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.globalsearchdao.mappinginfosearch"));
			// Position 1 gets 1 when userId is null or empty and 0 otherwise. Position 2 gets
			// userId itself, so the SQL can tell the no-user case from a specific user.
			pstm.setInt(1, StringUtils.isEmpty(userId) ? 1 : 0);
			pstm.setString(2, userId);
			// Execute search query
			if ("Exact".equalsIgnoreCase(searchOption)) {
				// Search placeholders are positions 3 to 10, eight in all. The statement's
				// placeholder count must match, or binding or execution fails and surfaces as a
				// DaoException.
				for (int i = 3; i < 11; i++) {
					pstm.setString(i, searchString);
				}
			} else {
				for (int i = 3; i < 11; i++) {
					pstm.setString(i, "%" + searchString + "%");
				}
			}
			// The fetch-size hint is set after binding here. Order does not matter, as long as it
			// is set before executeQuery.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
				ArrayList<String> rowList = new ArrayList<String>();

				// Rows hold ten values: eight descriptive columns, the composite key, then
				// MAP_STATUS again. The status therefore sits at index 7 and at index 9.
				rowList.add(ApplicationUtil.trimStr(rs.getString("PROJECT_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("PROJECT_DESCRIPTION")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SUBJECT_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SUBJECT_DESCRIPTION")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("MAPPING_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("MAPPING_DESCRIPTION")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("MAPPING_VERSION")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("MAP_STATUS")));
				// The key joins the three ids with ":", for example "12:4:87". It is not trimmed,
				// and a null id appears as the text "null" in the key.
				rowList.add(rs.getString("PROJECT_ID") + ":" + rs.getString("SUBJECT_ID") + ":" + rs.getString("MAPPING_ID"));
				rowList.add(ApplicationUtil.trimStr(rs.getString("MAP_STATUS")));

				searchResults.add(rowList);
			}
		} catch (Exception e) {
			logger.error(StringEscapeUtils.escapeJava("Exception occured in method:getDataMappingsSearchResults with search string:"+searchString),e);	
			throw new DaoException("Exception occured in method:getDataMappingsSearchResults with search string:"+searchString+ e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return searchResults;
	}

	/**
	 * This method will fetch the results for the given search string from the
	 * ADWeb's mapping specifications tab
	 * 
	 * @param searchString
	 * @return List of results for the search string
	 * @throws DaoException 
	 */
	public List<ArrayList<String>> getSpecificationSearchResults(String searchString, String userId, String searchOption) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ArrayList<String>> searchResults = new ArrayList<ArrayList<String>>();

		try {
			con = ADSConnectionPool.getConnection();
			// Execute search query
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.globalsearchdao.specsearch"));
			// Position 1 is the same flag as in the mapping search: 1 when userId is null or
			// empty, 0 otherwise. userId follows at position 2.
			pstm.setInt(1, StringUtils.isEmpty(userId) ? 1 : 0);
			pstm.setString(2, userId);
			if ("Exact".equalsIgnoreCase(searchOption)) {
				// This statement has the widest search: positions 3 to 84, so 82 placeholders all
				// receive the same string or pattern.
				for (int i = 3; i < 85; i++) {
					pstm.setString(i, searchString);
				}
			} else {
				for (int i = 3; i < 85; i++) {
					pstm.setString(i, "%" + searchString + "%");
				}
			}

			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
				ArrayList<String> rowList = new ArrayList<String>();

				// The row order is source side, rule and lookup columns, target side, the fifty
				// user-defined columns, the four entity-type columns, the composite key, then
				// STATUS. Consumers index into this order.
				rowList.add(ApplicationUtil.trimStr(rs.getString("MAP_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SRC_SYSTEM_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SRC_TABLE_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SRC_COLUMN_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SRC_LOGICAL_COLUMN_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SRC_COL_DEF")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SRC_COLUMN_COMMENTS")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SRC_COL_DATATYPE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SRC_COL_LENGTH")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("BUSINESS_RULE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("CSM_MAPPING_REFERENCE")));
				// A null reference becomes "". Otherwise every comma becomes an HTML line break,
				// so "a.doc,b.doc" is stored as "a.doc<br>b.doc".
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_ARTIFACTS_REFERENCE") != null ? rs.getString("SPEC_ARTIFACTS_REFERENCE").replaceAll(",", "<br>")
						: ""));
				rowList.add(ApplicationUtil.trimStr(rs.getString("REFERENCE_TABLE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("EXTENDED_BUS_RULE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TRNSF_LOOKUP_CONDITION")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("LOOKUP_COLUMN")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("LOOKUP_ON")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TGT_SYSTEM_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TGT_TABLE_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TGT_COLUMN_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TGT_LOGICAL_COLUMN_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TGT_COL_DEF")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TGT_COLUMN_COMMENTS")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TGT_COL_DATATYPE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TGT_COL_LENGTH")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("MAP_SPECROWCOMMENTS")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_ONE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_TWO")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_THREE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_FOUR")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_FIVE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_SIX")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_SEVEN")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_EIGHT")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_NINE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_TEN")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_ELEVEN")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_TWELVE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_THIRTEEN")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_FOURTEEN")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_FIFTEEN")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_SIXTEEN")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_SEVENTEEN")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_EIGHTEEN")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_NINTEEN")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_TWENTY")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_TWENTY_ONE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_TWENTY_TWO")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_TWENTY_THREE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_TWENTY_FOUR")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_TWENTY_FIVE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_TWENTY_SIX")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_TWENTY_SEVEN")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_TWENTY_EIGHT")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_TWENTY_NINE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_THIRTY")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_THIRTY_ONE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_THIRTY_TWO")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_THIRTY_THREE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_THIRTY_FOUR")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_THIRTY_FIVE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_THIRTY_SIX")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_THIRTY_SEVEN")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_THIRTY_EIGHT")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_THIRTY_NINE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_FORTY")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_FORTY_ONE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_FORTY_TWO")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_FORTY_THREE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_FORTY_FOUR")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_FORTY_FIVE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_FORTY_SIX")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_FORTY_SEVEN")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_FORTY_EIGHT")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_FORTY_NINE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SPEC_USER_DEF_FIFTY")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SRC_ENV_BUS_ENTITY_TYPE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TGT_ENV_BUS_ENTITY_TYPE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SRC_TABLE_BUS_ENTITY_TYPE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TGT_TABLE_BUS_ENTITY_TYPE")));
				// Same "project:subject:map" key shape as the mapping search, built from MAP_ID
				// here. It is untrimmed, and missing ids show as "null".
				rowList.add(rs.getString("PROJECT_ID") + ":" + rs.getString("SUBJECT_ID") + ":" + rs.getString("MAP_ID"));
				// STATUS is the last value, right after the key.
				rowList.add(ApplicationUtil.trimStr(rs.getString("STATUS")));

				searchResults.add(rowList);
			}
		} catch (Exception e) {
			// The log and exception text carry their own method label, so that label is what
			// appears when searching the logs for this failure.
			logger.error(StringEscapeUtils.escapeJava("Exception occured in method:getMappingSpecificationsSearchResults with search string:"+searchString),e);			
			throw new DaoException("Exception occured in method:getMappingSpecificationsSearchResults with search string:"+searchString+ e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return searchResults;
	}

	/**
	 * This method will fetch the results for the given search string from the
	 * ADWeb's mapping specification tab(Specification Overview)screen
	 * 
	 * @param searchString
	 * @return List of results for the search string
	 * @throws DaoException 
	 */
	public List<ArrayList<String>> getSpecificationOverviewSearchResults(String searchString, String userId, String searchOption) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ArrayList<String>> searchResults = new ArrayList<ArrayList<String>>();
		try {
			con = ADSConnectionPool.getConnection();
			// Execute search query
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.globalsearchdao.specoverviewsearch"));
			// Same flag and userId binding as the other user-aware searches: 1 for a null or empty
			// userId, 0 otherwise.
			pstm.setInt(1, StringUtils.isEmpty(userId) ? 1 : 0);
			pstm.setString(2, userId);
			if ("Exact".equalsIgnoreCase(searchOption)) {
				// Positions 3 to 17 receive the search value, fifteen placeholders.
				for (int i = 3; i < 18; i++) {
					pstm.setString(i, searchString);
				}
			} else {
				for (int i = 3; i < 18; i++) {
					pstm.setString(i, "%" + searchString + "%");
				}
			}
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
				ArrayList<String> rowList = new ArrayList<String>();

				// Rows hold nineteen values. STATUS appears at index 3 and again as the last
				// value, after the composite key.
				rowList.add(ApplicationUtil.trimStr(rs.getString("MAP_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("MAP_SPEC_VERSION")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("VERSIONLABEL")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("STATUS")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("CHANGED_DESCRIPTION")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("JOB_XREF")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SOURCE_EXTRACT_QUERY")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("SOURCE_EXTRACT_DESCRIPTION")));
				// The stored code is replaced by its label before trimming, so "IEU" becomes
				// "Insert else Update". A null or unknown code becomes "UnSpecified", never null.
				rowList.add(ApplicationUtil.trimStr(getDescription(rs.getString("TARGET_UPDATE_STRATEGY"))));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TARGET_UPDATE_STRATEGY_NOTES")));
				// Test disposition codes go through the same lookup table as update strategies, so
				// "P" becomes "Pass".
				rowList.add(ApplicationUtil.trimStr(getDescription(rs.getString("TEST_DISPOSITION"))));
				rowList.add(ApplicationUtil.trimStr(rs.getString("TESTING_NOTES")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("DETAILS_USER_DEF_ONE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("DETAILS_USER_DEF_TWO")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("DETAILS_USER_DEF_THREE")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("DETAILS_USER_DEF_FOUR")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("DETAILS_USER_DEF_FIVE")));
				// Composite key "project:subject:map", untrimmed, with missing ids shown as
				// "null".
				rowList.add(rs.getString("PROJECT_ID") + ":" + rs.getString("SUBJECT_ID") + ":" + rs.getString("MAP_ID"));
				rowList.add(ApplicationUtil.trimStr(rs.getString("STATUS")));
				searchResults.add(rowList);

			}

		} catch (Exception e) {
			logger.error(StringEscapeUtils.escapeJava("Exception occured in method:getSpecTabsSearchResults with search string:"+searchString),e);			
			throw new DaoException("Exception occured in method:getSpecTabsSearchResults with search string:"+ searchString+e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return searchResults;
	}

	/**
	 * This method will fetch the results for the given search string from the
	 * ADWeb's transformations screen
	 * 
	 * @param searchString
	 * @return List of results for the search string
	 * @throws DaoException
	 */
	public List<ArrayList<String>> getTransformationsSearchResults(String searchString, String searchOption) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ArrayList<String>> searchResults = new ArrayList<ArrayList<String>>();
		try {
			con = ADSConnectionPool.getConnection();
			// Execute search query
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.globalsearchdao.transformationssearch"));
			// Here the fetch-size hint comes before binding, which works equally well.
			pstm.setFetchSize(1000);
			if ("Exact".equalsIgnoreCase(searchOption)) {
				// Only two placeholders, positions 1 and 2. There is no user or permission filter,
				// so every caller sees the same transformation matches.
				for (int i = 1; i < 3; i++) {
					pstm.setString(i, searchString);
				}
			} else {
				for (int i = 1; i < 3; i++) {
					pstm.setString(i, "%" + searchString + "%");
				}
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				ArrayList<String> rowList = new ArrayList<String>();

				// Each row holds just two values: the transformation name, then its pseudo code.
				rowList.add(ApplicationUtil.trimStr(rs.getString("TRANSF_NAME")));
				rowList.add(ApplicationUtil.trimStr(rs.getString("PSUEDO_CODE")));
				searchResults.add(rowList);
			}

		} catch (Exception e) {
			logger.error(StringEscapeUtils.escapeJava("Exception occured in method:getTransformationsSearchResults with search string:"+searchString),e);
			throw new DaoException("Exception occured in method:getTransformationsSearchResults with search string:" + searchString +e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return searchResults;
	}

	/**
	 * This method will return the description for various target update
	 * strategy and test disposition codes
	 * 
	 * @param code
	 * @return String (Description for code)
	 */
	public String getDescription(String code) {
		// Matching ignores case, so "ieu" and "IEU" give the same label. A null code matches no
		// branch, because equalsIgnoreCase(null) returns false, and falls through to
		// "UnSpecified".
		String description = "";
		// One table serves both update-strategy and test-disposition codes. A new code must not
		// reuse a key that already has a meaning for the other column.
		if ("IEU".equalsIgnoreCase(code)) {
			description = "Insert else Update";
		} else if ("UEI".equalsIgnoreCase(code)) {
			description = "Update else Insert";
		} else if ("INS".equalsIgnoreCase(code)) {
			description = "Insert";
		} else if ("INU".equalsIgnoreCase(code)) {
			description = "Incremental Update";
		} else if ("INC".equalsIgnoreCase(code)) {
			description = "Incremental";
		} else if ("DTI".equalsIgnoreCase(code)) {
			description = "Delete then Insert";
		} else if ("DEL".equalsIgnoreCase(code)) {
			description = "Delete";
		} else if ("BL".equalsIgnoreCase(code)) {
			description = "Bulk Load";
		} else if ("OTH".equalsIgnoreCase(code)) {
			description = "Other";
		} else if ("U".equalsIgnoreCase(code)) {
			description = "UnSpecified";
		} else if ("P".equalsIgnoreCase(code)) {
			description = "Pass";
		} else if ("F".equalsIgnoreCase(code)) {
			description = "Fail";
		} else if ("A".equalsIgnoreCase(code)) {
			description = "Needs Analysis";
		} else {
			description = "UnSpecified";
		}
		// The result is never null. It is always one of the fixed labels above.
		return description;
	}
}
