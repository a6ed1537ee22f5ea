/*
 * Reads and writes profile records and their name/value preference rows through JDBC, using one
 * pooled connection per call. Every method takes a connection from ADSConnectionPool, prepares SQL
 * looked up by key from QueryReader, and binds parameters by position. It then maps the rows into
 * strings, ProfileVo objects or maps, and hands its resources back in a finally block. Most
 * methods turn a SQLException into a logged DaoException. setProfileGridPreferences instead
 * reports the failure in its RequestStatus, and the three methods that declare SQLException and
 * JSONException log any exception and return whatever rows they read. No state is shared between
 * calls, so the methods can be called in any order.
 */
package com.ads.resourcemanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.resourcemanager.vo.ProfileVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Holds no fields, so an instance carries no state from one call to the next; all coordination
 * happens in the database through the SQL text resolved by query key.
 */
public class ProfileDao {
	/**
	 * This method is responsible to display list of profile names
	 * 
	 * @return List<String>
	 * @throws DaoException
	 */
	public List<String> getAllProfileNames() throws DaoException {
		// Declared null so the finally block can release whatever was opened before a failure;
		// every method below follows the same pattern.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> profileNames = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.resourcemanager.dao.profiledao.getallprofilenames"));
			rs = pstm.executeQuery();
			// Collects PROFILE_NAME from each row in the order the query returns them; a query
			// with no rows gives an empty list, never null.
			while (rs.next()) {
				profileNames.add(rs.getString("PROFILE_NAME"));
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method getAllProfilesNames", sqlException);
			// Callers get only this DaoException; the SQL cause goes to the log line above and is
			// not attached to the exception.
			throw new DaoException("Exception Occured during Method getAllProfilesNames");
		} finally {
			// Runs on success and on failure, so the connection goes back to the pool even when
			// the DaoException is thrown.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return profileNames;
	}

	public List<String> getAllSiteProfileNamesExceptUser(String userId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> siteProfileNames = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.resourcemanager.dao.profiledao.getallsiteprofilenames"));
			// Binds the literal "Site" as the first parameter and userId as the second; how userId
			// narrows the rows is decided by the query text.
			pstm.setString(1, "Site");
			pstm.setString(2, userId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				siteProfileNames.add(rs.getString("PROFILE_NAME"));
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method getAllProfilesNames", sqlException);
			throw new DaoException("Exception Occured during Method getAllProfilesNames");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return siteProfileNames;
	}

	/**
	 * This method is responsible to add a profile to the system
	 * 
	 * @param profileVo
	 *            - This profileVo object contains details of profile that to be
	 *            added.
	 * @return RequestStatus<Integer>
	 * @throws DaoException
	 */
	public RequestStatus addProfile(ProfileVo profileVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Starts as not successful and becomes true only once the insert reports at least one
		// affected row.
		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>(false);
		try {
			con = ADSConnectionPool.getConnection();
			// The column-name array asks the driver to return the generated PROFILE_ID, which
			// getGeneratedKeys reads after the insert.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.addprofile"),
					new String[] { "PROFILE_ID" });
			// Parameters 1 to 4 must match the addprofile query's order: name, type, description,
			// owner user id.
			pstm.setString(1, profileVo.getProfileName());
			pstm.setString(2, profileVo.getProfileType());
			pstm.setString(3, profileVo.getDescription());
			pstm.setString(4, profileVo.getOwnerUserId());
			int i = pstm.executeUpdate();
			if (i > 0) {
				rs = pstm.getGeneratedKeys();
				// Success is set before the key is read, so if the driver returns no key row the
				// status is still successful but carries no user object; an insert that yields key
				// 17 returns success with user object 17.
				requestStatus.setRequestSuccess(true);
				if (rs.next()) {
					requestStatus.setUserObject(rs.getInt(1));
				}
			}
		} catch (SQLException sqlException) {
			// These status fields are set, but the method then throws, so callers see only the
			// DaoException.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method addProfile", sqlException);
			throw new DaoException("Exception Occured during Method addProfile");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This method is responsible to update the profile
	 * 
	 * @param profileVo
	 *            - It contains details of profile that to be updated
	 * @return RequestStatus
	 * @throws DaoException
	 */
	public RequestStatus updateProfile(ProfileVo profileVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		// Success is set true only when the update touches at least one row; an unknown profile id
		// returns the status as constructed, without an exception.
		RequestStatus requestStatus = new RequestStatus<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.updateprofile"));
			pstm.setString(1, profileVo.getProfileName());
			pstm.setString(2, profileVo.getProfileType());
			pstm.setString(3, profileVo.getDescription());
			// The id is bound at position 4, after the three new values, so the updateprofile
			// query must expect them in that order.
			pstm.setInt(4, profileVo.getProfileId());
			int i = pstm.executeUpdate();
			if (i > 0) {
				requestStatus.setRequestSuccess(true);
				// Returns the caller's own id as the user object, since an update produces no
				// generated key.
				requestStatus.setUserObject(profileVo.getProfileId());
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method updateProfile", sqlException);
			throw new DaoException("Exception Occured during Method updateProfile");
		} finally {
			// No result set was opened here, so null is passed in its place.
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This method is responsible to delete the profile
	 * 
	 * @param profileId
	 * @return RequestStatus
	 * @throws DaoException
	 */
	public RequestStatus deleteProfile(int profileId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.deleteprofile"));
			pstm.setInt(1, profileId);
			int i = pstm.executeUpdate();
			// Preference cleanup runs only if the profile delete removed a row; deleting a missing
			// id returns without success and runs nothing further.
			if (i > 0) {
				// Releases the first statement before the variable is reused on the same
				// connection for the cleanup statement; the finally block then releases only the
				// second one.
				ADSConnectionPool.release(pstm);

				// Wraps the id in single quotes as part of the bound value, so id 42 is bound as
				// the four-character string '42' with the quote characters included.
				String profileIdTemp = "'" + profileId + "'";
				String query = QueryReader
						.getDBQuery("com.ads.resourcemanager.dao.profiledao.deleteprofilepreffromuserpreftbl");
				pstm = con.prepareStatement(query);
				// The first cleanup parameter is this fixed string ending in %, and the second is
				// the quoted id; both are bound as plain strings.
				pstm.setString(1, "MM_PROJECT_USER_PROFILE_PREFERENCE_%");
				pstm.setString(2, profileIdTemp);
				pstm.executeUpdate();
				// Success depends only on the profile delete; the cleanup's row count is ignored,
				// so finding zero matching preference rows still counts as success.
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method deleteProfile", sqlException);
			throw new DaoException("Exception Occured during Method deleteProfile");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This method is responsible to delete the selected profile
	 * 
	 * @param profileIds
	 * @return RequestStatus
	 * @throws DaoException
	 */
	public RequestStatus deleteSelectedProfiles(String profileIds) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.deleteselectedprofiles"));
			// The whole profileIds string is bound as one parameter; how it is split or matched is
			// left to the deleteselectedprofiles query.
			pstm.setString(1, profileIds);
			int i = pstm.executeUpdate();
			// Cleanup and success follow the same rule as deleteProfile: they happen only when the
			// first delete affects a row.
			if (i > 0) {
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.deleteprofilepreffromuserpreftbl"));
				pstm.setString(1, "MM_PROJECT_USER_PROFILE_PREFERENCE_%");
				// Unlike deleteProfile, the ids string is passed to the cleanup query as given,
				// without added quotes.
				pstm.setString(2, profileIds);
				pstm.executeUpdate();
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method deleteSelectedProfiles", sqlException);
			throw new DaoException("Exception Occured during Method deleteSelectedProfiles");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This method is responsible to load profile details
	 * 
	 * @param profileId
	 * @return ProfileVo
	 * @throws DaoException
	 */
	public ProfileVo loadProfileDetails(int profileId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Created before the query, so a profile that is not found yields this empty ProfileVo
		// rather than null.
		ProfileVo profileVo = new ProfileVo();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.getprofiledetails"));
			// The query takes the profile id and the profile object type id twice each, at
			// positions 1 to 4; AMMObjectTypes.ADS_PROFILE_ID is a String that is parsed to int
			// for each binding.
			pstm.setInt(1, profileId);
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID));
			pstm.setInt(3, profileId);
			pstm.setInt(4, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID));
			rs = pstm.executeQuery();
			// Only the first row is read; any further rows the query returns are ignored.
			if (rs.next()) {
				// The id comes from the argument, not from the result set.
				profileVo.setProfileId(profileId);
				profileVo.setProfileName(rs.getString("PROFILE_NAME"));
				profileVo.setProfileType(rs.getString("PROFILE_TYPE"));
				profileVo.setOwnerUserId(rs.getString("OWNER_USER_ID"));
				profileVo.setDescription(rs.getString("DESCRIPTION"));
				// Audit columns are grouped into a separate AuditHistory object that is attached
				// to the profile.
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				profileVo.setAuditHistory(auditHistory);
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method loadProfileDetails", sqlException);
			throw new DaoException("Exception Occured during Method loadProfileDetails");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return profileVo;
	}

	/**
	 * This method is responsible to display all profiles
	 * 
	 * @return List<ProfileVo>
	 * @throws DaoException
	 */
	public List<ProfileVo> getAllProfileDetails(String userId, boolean showAllProfilesPermFlag) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ProfileVo> profileVoList = new LinkedList<ProfileVo>();
		try {
			// pos is incremented before each binding, so parameters are numbered 1 and 2 in the
			// all-profiles branch and 1, 2 and 3 in the restricted branch.
			int pos = 0;
			con = ADSConnectionPool.getConnection();
			// With the flag set, the query receives only the two type ids; without it, userId is
			// added as the third parameter, and it is not bound at all otherwise.
			if (showAllProfilesPermFlag) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.getallprofiledetails"));
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID));
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID));
			} else {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.getusercreatedprofiledetails"));
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID));
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID));
				pstm.setString(++pos, userId);
			}
			rs = pstm.executeQuery();
			// Each row becomes a new ProfileVo with its own AuditHistory, and the LinkedList keeps
			// the rows in query order.
			while (rs.next()) {
				ProfileVo profileVo = new ProfileVo();
				profileVo.setProfileId(rs.getInt("PROFILE_ID"));
				profileVo.setProfileName(rs.getString("PROFILE_NAME"));
				profileVo.setProfileType(rs.getString("PROFILE_TYPE"));
				profileVo.setOwnerUserId(rs.getString("OWNER_USER_ID"));
				profileVo.setDescription(rs.getString("DESCRIPTION"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				profileVo.setAuditHistory(auditHistory);
				profileVoList.add(profileVo);
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method getAllProfileDetails", sqlException);
			throw new DaoException("Exception Occured during Method getAllProfileDetails");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return profileVoList;
	}

	/**
	 * This method is responsible to set profile's preference value
	 * 
	 * @param profileId,
	 *            profileDetailsName, profileDetailsValue
	 * @return RequestStatus
	 * @throws DaoException
	 */
	public RequestStatus setProfileDetailsValue(int profileId, String profileDetailsName, String profileDetailsValue)
			throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.selectprofiledetailsvalue"));
			// First looks up an existing preference row for this profile and name; its
			// PROFILE_DETAILS_ID decides between update and insert.
			pstm.setInt(1, profileId);
			pstm.setString(2, profileDetailsName);
			rs = pstm.executeQuery();
			// The empty string means no row was found; a null column value is treated the same way
			// in the check below.
			String profileDetailsId = "";
			if (rs.next()) {
				profileDetailsId = rs.getString("PROFILE_DETAILS_ID");
			}
			// Releases the lookup result set and statement before the variable is reused for the
			// write, while keeping the connection open.
			ADSConnectionPool.release(rs, pstm);
			// For example, if profile 5 already has a row named "colOrder", the update sets its
			// value; if not, a new row (5, "colOrder", value) is inserted.
			if (profileDetailsId != null && !"".equals(profileDetailsId)) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.updateprofiledetailsvalue"));
				// Update and insert bind the same three values in different orders: value, id,
				// name for the update; id, name, value for the insert.
				pstm.setString(1, profileDetailsValue);
				pstm.setInt(2, profileId);
				pstm.setString(3, profileDetailsName);
			} else {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.insertprofiledetailsvalue"));
				pstm.setInt(1, profileId);
				pstm.setString(2, profileDetailsName);
				pstm.setString(3, profileDetailsValue);
			}
			int i = pstm.executeUpdate();
			// Success requires the chosen write to affect at least one row.
			if (i > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method setProfilePreference", sqlException);
			throw new DaoException("Exception Occured during Method setProfilePreference");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This method is responsible to get profile's preference value
	 * 
	 * @param profileId,
	 *            profileDetailsName
	 * @return String
	 * @throws DaoException
	 */
	public String getProfileDetailsValue(int profileId, String profileDetailsName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Defaults to the empty string, so a missing preference returns "" while a row whose value
		// column is null returns null.
		String preferenceValue = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.selectprofiledetailsvalue"));
			pstm.setInt(1, profileId);
			pstm.setString(2, profileDetailsName);
			rs = pstm.executeQuery();
			// If several rows match, only the first one is used.
			if (rs.next()) {
				preferenceValue = rs.getString("PROFILE_DETAILS_VALUE");
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method getProfilePreference", sqlException);
			throw new DaoException("Exception Occured during Method getProfilePreference");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return preferenceValue;
	}

	/**
	 * This method is responsible to delete profile's preference value
	 * 
	 * @param profileId,
	 *            profileDetailsName
	 * @return RequestStatus
	 * @throws DaoException
	 */
	public RequestStatus deleteProfileDetailsValue(int profileId, String profileDetailsName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.deleteprofiledetailsvalue"));
			pstm.setInt(1, profileId);
			pstm.setString(2, profileDetailsName);
			// The row count is ignored, so deleting a preference that does not exist still reports
			// success.
			pstm.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method deleteProfileDetailsValue", sqlException);
			throw new DaoException("Exception Occured during Method deleteProfileDetailsValue");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This method is responsible to set default profile
	 * 
	 * @param profileId
	 * @return RequestStatus
	 * @throws DaoException
	 */
	public RequestStatus setDefaultProfile(int profileId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.setdefaultprofile"));
			pstm.setInt(1, profileId);
			// Success is set whenever the statement runs without a SQLException, regardless of how
			// many rows it changed.
			pstm.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method setDefaultProfile", sqlException);
			throw new DaoException("Exception Occured during Method setDefaultProfile");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This method is responsible to get project scoped profiles
	 * 
	 * @param scopeObjectId,
	 *            scopeObjectTypeId
	 * @return Map<String, String> of profile id to profile name
	 * @throws DaoException
	 */
	public Map<String, String> getObjectScopedProfiles(String scopeObjectId, String scopeObjectTypeId)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// An insertion-ordered map keyed by PROFILE_ID as a string; a repeated id keeps its first
		// position but takes the last name read.
		Map<String, String> scopedProfiles = new LinkedHashMap<String, String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.getobjectscopedprofiles"));
			// Binds the literal "-1", then the scope object id and type id, then the profile
			// object type id, which is bound here as a String rather than parsed to int as
			// elsewhere.
			pstm.setString(1, "-1");
			pstm.setString(2, scopeObjectId);
			pstm.setString(3, scopeObjectTypeId);
			pstm.setString(4, AMMObjectTypes.ADS_PROFILE_ID);
			rs = pstm.executeQuery();
			while (rs.next()) {
				scopedProfiles.put(rs.getString("PROFILE_ID"), rs.getString("PROFILE_NAME"));
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method getObjectScopedProfiles", sqlException);
			throw new DaoException("Exception Occured during Method getObjectScopedProfiles");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return scopedProfiles;
	}

	/**
	 * This method is responsible to return site and user profiles for Project Map
	 * tab
	 * 
	 * @param projectId,
	 *            userId
	 * @return Map<String, List<ProfileVo>> which has Site profiles list and User
	 *         profiles list
	 * @throws DaoException
	 */
	public Map<String, List<ProfileVo>> loadProfilestoProjectMapCombo(String projectId, String userId)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Holds at most two entries, "Site" then "User", in that order.
		Map<String, List<ProfileVo>> profileVoListMap = new LinkedHashMap<String, List<ProfileVo>>();
		List<ProfileVo> siteProfileVoList = new LinkedList<>();
		List<ProfileVo> userProfileVoList = new LinkedList<>();
		try {
			int pos = 0;
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.loadprofilestoprojectmapcombo"));
			// Six parameters in order: "-1", projectId, the project and profile object type ids
			// parsed to int, the literal "Site", and userId.
			pstm.setString(++pos, "-1");
			pstm.setString(++pos, projectId);
			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID));
			pstm.setString(++pos, "Site");
			pstm.setString(++pos, userId);

			rs = pstm.executeQuery();
			while (rs.next()) {
				ProfileVo profileVo = new ProfileVo();
				profileVo.setProfileId(rs.getInt("PROFILE_ID"));
				profileVo.setProfileName(rs.getString("PROFILE_NAME"));
				String profileType = rs.getString("PROFILE_TYPE");
				profileVo.setProfileType(profileType);
				profileVo.setOwnerUserId(rs.getString("OWNER_USER_ID"));
				// A type equal to "Site" ignoring case, such as "SITE", goes to the site list;
				// every other type goes to the user list. Description and audit history are not
				// loaded here.
				if (profileType.equalsIgnoreCase("Site")) {
					siteProfileVoList.add(profileVo);
					continue;
				}
				userProfileVoList.add(profileVo);
			}
			// Both keys are added together whenever any row was read, so a site-only result still
			// has a "User" key with an empty list; no rows at all gives an empty map with neither
			// key.
			if (!siteProfileVoList.isEmpty() || !userProfileVoList.isEmpty()) {
				profileVoListMap.put("Site", siteProfileVoList);
				profileVoListMap.put("User", userProfileVoList);
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method getProfilestoProjectMapCombo", sqlException);
			throw new DaoException("Exception Occured during Method getProfilestoProjectMapCombo");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return profileVoListMap;
	}

	/**
	 * This method is responsible to return profile preferences
	 * 
	 * @param profileId
	 * @return Map<String, String> which has profile preferences name and it's value
	 * @throws DaoException
	 */
	public Map<String, String> getMappingOrderandVisibilityPref(int profileId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// A HashMap, so names come back in no particular order, and a name that appears twice
		// keeps the value from the last row read.
		HashMap<String, String> preferencesMap = new HashMap<String, String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.getmappingorderandvisibilitypref"));
			pstm.setInt(1, profileId);

			rs = pstm.executeQuery();
			while (rs.next()) {
				preferencesMap.put(rs.getString("PROFILE_DETAILS_NAME"), rs.getString("PROFILE_DETAILS_VALUE"));
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method getMappingOrderandVisibilityPref", sqlException);
			throw new DaoException("Exception Occured during Method getMappingOrderandVisibilityPref");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return preferencesMap;
	}
	/**
	 * This method is responsible to display profiles tree data
	 * 
	 * @param userId, showAllProfilesPermFlag
	 * @return List<ProfileVo>
	 * @throws DaoException
	 */
	public List<ProfileVo> getProfilesTreeData(String userId, boolean showAllProfilesPermFlag) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ProfileVo> profileVoList = new LinkedList<ProfileVo>();
		
		try {
			con = ADSConnectionPool.getConnection();
			// The flag picks between two queries; only the user-created query takes a parameter,
			// userId at position 1.
			if (showAllProfilesPermFlag) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.resourcemanager.dao.profiledao.loadallprofilesdata"));
			} else {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.resourcemanager.dao.profiledao.loadusercreatedprofilesdata"));
				pstm.setString(1, userId);
			}
			rs = pstm.executeQuery();
			// Unlike getAllProfileDetails, these rows carry no audit history.
			while (rs.next()) {
				ProfileVo profileVo = new ProfileVo();
				profileVo.setProfileId(rs.getInt("PROFILE_ID"));
				profileVo.setProfileName(rs.getString("PROFILE_NAME"));
				profileVo.setProfileType(rs.getString("PROFILE_TYPE"));
				profileVo.setOwnerUserId(rs.getString("OWNER_USER_ID"));
				profileVo.setDescription(rs.getString("DESCRIPTION"));
				profileVoList.add(profileVo);
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method getProfilesTreeData", sqlException);
			throw new DaoException("Exception Occured during Method getProfilesTreeData");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return profileVoList;
	}
	
	
	/**
	 * Returns profiles for a scope object, keyed by owner user id. Although SQLException and
	 * JSONException are declared, the catch below handles every exception, so callers receive the
	 * rows read up to a failure and no exception.
	 */
	public Map<String, ProfileVo> getProjectAssignedSiteProfiles(String scopeObjectId, String scopeObjectTypeId, String objectTypeId)
			throws SQLException, JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, ProfileVo> profileVoMap = new LinkedHashMap<String, ProfileVo>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.loadprojectassignedsiteprofiles"));
			// Five parameters: "-1", the scope object id, the scope object type id, the object
			// type id and the literal "Site".
			pstm.setString(1, "-1");		
			pstm.setString(2, scopeObjectId);
			pstm.setString(3, scopeObjectTypeId);
			pstm.setString(4, objectTypeId);
			pstm.setString(5, "Site");			
			rs = pstm.executeQuery();
			while (rs.next()) {
				ProfileVo profileVo = new ProfileVo();
				profileVo.setProfileId(rs.getInt("PROFILE_ID"));
				profileVo.setProfileName(rs.getString("PROFILE_NAME"));
				profileVo.setProfileType(rs.getString("PROFILE_TYPE"));
				profileVo.setOwnerUserId(rs.getString("OWNER_USER_ID"));
				// If owners u1, u1, u2 are read in that order, the map ends with two entries, and
				// u1 maps to the second profile read.
				profileVoMap.put(rs.getString("OWNER_USER_ID"), profileVo);
			}
		} catch (Exception exception) {
			DatabaseUtil.logger.error("Exception Occured in getProjectAssignedSiteProfiles method", exception);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return profileVoMap;
	}
	
	/**
	 * This method is responsible to set profile grid specific preferences
	 * 
	 * @param profileId
	 * @return RequestStatus
	 */	
	public RequestStatus setProfileGridPreferences(int profileId, Map<String, String> preferencesMap) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement getProfileDetailsIdPSTM = null;
		PreparedStatement updateProfilePrefValuePSTM = null;
		PreparedStatement insertProfilePrefValuePSTM = null;
		RequestStatus requestStatus = new RequestStatus<Integer>();
		
		try {
			con = ADSConnectionPool.getConnection();
			// All three statements are prepared once on one connection and rebound for each map
			// entry rather than prepared per key.
			getProfileDetailsIdPSTM = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.selectprofiledetailsvalue"));
			updateProfilePrefValuePSTM = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.updateprofiledetailsvalue"));			
			insertProfilePrefValuePSTM = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.insertprofiledetailsvalue"));
			
			// Records each value that passed the filter; only its size is used afterwards.
			List<String> keyDataList = new ArrayList<>();
			for (Map.Entry<String, String> entry : preferencesMap.entrySet()) {
				
				String keyName = entry.getKey();
				String keyData = preferencesMap.get(keyName);
				
				// Skips null, empty and "undefined" (in any case) values; for example, {width:
				// "120", order: "undefined"} writes only width.
				if (keyData != null && !keyData.equals("") && !keyData.equalsIgnoreCase("undefined")) {
					keyDataList.add(keyData);
					getProfileDetailsIdPSTM.setInt(1, profileId);
					getProfileDetailsIdPSTM.setString(2, keyName);
					// Applies the same lookup-then-update-or-insert rule as
					// setProfileDetailsValue, once per key.
					rs = getProfileDetailsIdPSTM.executeQuery();
					String profileDetailsId = "";
					if (rs.next()) {
						profileDetailsId = rs.getString("PROFILE_DETAILS_ID");
					}	
					
					int i = 0;
					if (profileDetailsId != null && !"".equals(profileDetailsId)) {
						
						updateProfilePrefValuePSTM.setString(1, keyData);
						updateProfilePrefValuePSTM.setInt(2, profileId);
						updateProfilePrefValuePSTM.setString(3, keyName);
						i = updateProfilePrefValuePSTM.executeUpdate();
					} else {
						insertProfilePrefValuePSTM.setInt(1, profileId);
						insertProfilePrefValuePSTM.setString(2, keyName);
						insertProfilePrefValuePSTM.setString(3, keyData);
						i = insertProfilePrefValuePSTM.executeUpdate();
					}
					
					// Success becomes true once any write affects a row and is not reset by later
					// entries, so one successful key is enough.
					if (i > 0) {
						requestStatus.setRequestSuccess(true);
					}

				}
			}
			
			// When the map is empty or every value was skipped, nothing is written and the call
			// still reports success.
			if (keyDataList.size() == 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			// Unlike most methods here, the SQLException is not rethrown; the caller gets a status
			// with success false and the driver's message.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method setProfilePreference", sqlException);
		} finally {
			// The update and insert statements are released on their own; the last result set, the
			// lookup statement and the connection go through the three-argument release.
			ADSConnectionPool.release(updateProfilePrefValuePSTM);
			ADSConnectionPool.release(insertProfilePrefValuePSTM);
			ADSConnectionPool.release(rs, getProfileDetailsIdPSTM, con);
		}
		return requestStatus;
	}
	
	/**
	 * This method is responsible to return site and user profiles for Grid
	 * 
	 * @param userId
	 * @return Map<String, List<ProfileVo>> which has Site profiles list and User
	 *         profiles list
	 * @throws DaoException
	 */
	public Map<String, List<ProfileVo>> loadGridProfilesCombo(String userId)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, List<ProfileVo>> profileVoListMap = new LinkedHashMap<String, List<ProfileVo>>();
		List<ProfileVo> siteProfileVoList = new LinkedList<>();
		List<ProfileVo> userProfileVoList = new LinkedList<>();
		try {
			int pos = 0;
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.loagprofilesgridcombo"));
			// Three parameters: the literals "Site" and "User", then userId;
			// getAllSiteAndUserProfiles uses the same query with the same bindings.
			pstm.setString(++pos, "Site");
			pstm.setString(++pos, "User");
			pstm.setString(++pos, userId);

			rs = pstm.executeQuery();
			while (rs.next()) {
				ProfileVo profileVo = new ProfileVo();
				profileVo.setProfileId(rs.getInt("PROFILE_ID"));
				profileVo.setProfileName(rs.getString("PROFILE_NAME"));
				String profileType = rs.getString("PROFILE_TYPE");
				profileVo.setProfileType(profileType);
				profileVo.setOwnerUserId(rs.getString("OWNER_USER_ID"));
				// Splits the rows as loadProfilestoProjectMapCombo does: "Site" in any case goes
				// to the site list, anything else to the user list.
				if (profileType.equalsIgnoreCase("Site")) {
					siteProfileVoList.add(profileVo);
					continue;
				}
				userProfileVoList.add(profileVo);
			}
			// An empty result gives an empty map; otherwise both keys are present even if one of
			// the lists is empty.
			if (!siteProfileVoList.isEmpty() || !userProfileVoList.isEmpty()) {
				profileVoListMap.put("Site", siteProfileVoList);
				profileVoListMap.put("User", userProfileVoList);
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method loadGridProfilesCombo", sqlException);
			throw new DaoException("Exception Occured during Method loadGridProfilesCombo");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return profileVoListMap;
	}
	
	
	/**
	 * Reads the same rows as loadGridProfilesCombo but puts them in one insertion-ordered map
	 * instead of splitting them by type; any exception is logged and the rows read so far are
	 * returned.
	 */
	public Map<String, ProfileVo> getAllSiteAndUserProfiles(String userId)
			throws SQLException, JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, ProfileVo> profileVoMap = new LinkedHashMap<String, ProfileVo>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.loagprofilesgridcombo"));
			pstm.setString(1, "Site");
			pstm.setString(2, "User");
			pstm.setString(3, userId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				ProfileVo profileVo = new ProfileVo();
				profileVo.setProfileId(rs.getInt("PROFILE_ID"));
				profileVo.setProfileName(rs.getString("PROFILE_NAME"));
				profileVo.setProfileType(rs.getString("PROFILE_TYPE"));
				profileVo.setOwnerUserId(rs.getString("OWNER_USER_ID"));
				// Keyed by profile id, so every profile of an owner is kept.
				profileVoMap.put(rs.getString("PROFILE_ID"), profileVo);
			}
		} catch (Exception exception) {
			DatabaseUtil.logger.error("Exception Occured in getAllSiteAndUserProfiles method", exception);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return profileVoMap;
	}
	
	/**
	 * Binds only the literal "Site" and no user id; as in the other map methods, any exception is
	 * caught and logged, and the map read so far is returned.
	 */
	public Map<String, ProfileVo> getAllSiteProfiles()
			throws SQLException, JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, ProfileVo> profileVoMap = new LinkedHashMap<String, ProfileVo>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.getallsiteprofiles"));
			pstm.setString(1, "Site");
			rs = pstm.executeQuery();
			while (rs.next()) {
				ProfileVo profileVo = new ProfileVo();
				profileVo.setProfileId(rs.getInt("PROFILE_ID"));
				profileVo.setProfileName(rs.getString("PROFILE_NAME"));
				profileVo.setProfileType(rs.getString("PROFILE_TYPE"));
				profileVo.setOwnerUserId(rs.getString("OWNER_USER_ID"));
				// Keyed by owner user id, as in getProjectAssignedSiteProfiles, so duplicate owners
				// keep only the last row.
				profileVoMap.put(rs.getString("OWNER_USER_ID"), profileVo);
			}
		} catch (Exception exception) {
			DatabaseUtil.logger.error("Exception Occured in getAllSiteProfiles method", exception);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return profileVoMap;
	}
}
