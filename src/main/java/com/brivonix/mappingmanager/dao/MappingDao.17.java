package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EmailUtil;
import com.ads.workflowmanager.dao.WorkflowNodeDAO;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingAssignmentVo;
import com.brivonix.resourcemanager.util.RoleHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access methods for mapping specifications, mapping users, mapping statuses and the
 * notification emails sent on assignment.
 */
public class MappingDao {

	private static final Logger logger = LogManager.getLogger(MappingDao.class);

	/*******************************************************************************************************************************************
	* @MethodName getmapName
	* @Description : This method gets retrieves mapping name from the database based on mapId and projectId
	* @param mapId, projectId
	* @return mappingName
	* @throws DaoException
	*/
	public String getmapName(String mapId, String projId) throws DaoException {
		String mapName = null;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapnamemapdetlswhrmidpid");
			pstm = con.prepareStatement(query);
			// A non-numeric id throws NumberFormatException before the query runs, and it is not
			// wrapped in DaoException.
			int mapid = Integer.parseInt(mapId);
			int projid = Integer.parseInt(projId);
			pstm.setInt(1, mapid);
			pstm.setInt(2, projid);
			rs = pstm.executeQuery();
			if (rs.next()) {
				mapName = rs.getString("map_name");
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getmapName with  mapId : " + mapId + ", projId : "
					+ projId), sqlException);
			throw new DaoException("Exception occured in method : getmapName with  mapId : " + mapId + ", projId : " + projId + "  "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// This returns null when no mapping matches the id and project.
		return mapName;
	}
	/*******************************************************************************************************************************************
	* @MethodName getmapName
	* @Description : This method gets retrieves mapping name from the database based on mapId
	* @param mapId
	* @return mappingName
	* @throws DaoException
	*/
	public String getmapName(String mapId) throws DaoException {
		String MAP_NAME = null;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapnamemapdtlswhrmid");
			pstm = con.prepareStatement(query);
			int mapid = Integer.parseInt(mapId);
			pstm.setInt(1, mapid);
			rs = pstm.executeQuery();
			if (rs.next()) {
				MAP_NAME = rs.getString("MAP_NAME");
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getmapName with mapId : " + mapId + "  "), sqlException);
			throw new DaoException("Exception occured in method: getmapName with mapId : " + mapId + "  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// This returns null when no mapping has this id.
		return MAP_NAME;
	}
	/*******************************************************************************************************************************************
	* @MethodName isMapSpecificationDataExisting
	* @Description : This method gets verifies the data existance of mapping specifications based on mapId
	* @param mapId
	* @return "true" if data exists, otherwise an empty string
	* @throws DaoException
	*/
	
    public String isMapSpecificationDataExisting(String mapId) throws DaoException {
            Connection con = null;
            PreparedStatement pstm = null;
            ResultSet rs = null;
            String dataExist ="";
            try {
            	con = ADSConnectionPool.getConnection();
        		// Unlike the other lookups, mapId is bound here as a string rather than parsed to
        		// an int.
        		String query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.ismapdataexisted");
        		pstm = con.prepareStatement(query);
        		pstm.setString(1, mapId);
        		rs = pstm.executeQuery();

                if (rs.next()) {

                	// The result is the string "true" when at least one row exists and ""
                	// otherwise, never "false".
                	dataExist ="true";
                }
            } catch (SQLException sqlException) {
				logger.error(	ApplicationUtil.escapeJava("Exception Occured during Method isEnvironmentTablesExisted with mapId "+mapId),
								sqlException);
				throw new DaoException("Exception Occured during Method isEnvironmentTablesExisted with mapId "+ mapId);
            } finally {
                ADSConnectionPool.release(rs, pstm, con);
            }
            return dataExist;
    }

    /*******************************************************************************************************************************************
	* @MethodName deleteMapSpecifications
	* @Description : This method deletes mapping specifications based on mapId
	* @param mapId
	* @throws DaoException
	*/
	public void deleteMapSpecifications(String mapId) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		int executeUpdate = 0;
		try {

			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.deletemapspec");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(mapId));
			executeUpdate = pstm.executeUpdate();
			// Lineage is synced only when at least one specification row was deleted.
			if (executeUpdate > 0) {
				MappingLineageSync.syncLineage(0, null);
		}
		} catch (Exception exception) {
			logger.error(
					ApplicationUtil.escapeJava("Exception occured in method: deleteMapSpecifications with mapId : " + mapId),
					exception);
			throw new DaoException("Exception occured in method: deleteMapSpecifications with mapId : "
					+ mapId + "  " + exception.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}
	
	/*******************************************************************************************************************************************
	* @MethodName getIsUserAssignedToProject
	* @Description : This method gets verification of  user assigned to project having the given project role
	* @param projectId, userId, projectRole
	* @return boolean
	* @throws DaoException
	*/
	public boolean getIsUserAssignedToProject(String projId, String userId, String projectRole)
			throws DaoException {
		ResultSet rs1 = null;
		PreparedStatement pstm1 = null;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		boolean isHeAssignedFlag = false;
		try {
			con = ADSConnectionPool.getConnection();
			// A null or empty role returns false without querying.
			if (projectRole != null && !projectRole.equals("")) {
				String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltasgndrolesprojresrswhrepiduid");
				pstm = con.prepareStatement(query);
				pstm.setInt(1, Integer.parseInt(projId));
				pstm.setString(2, userId);
				pstm.setString(3, projectRole);
				rs = pstm.executeQuery();
				if (rs.next()) {
					isHeAssignedFlag = true;
				}
			}
		} catch (NumberFormatException e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method : getIsUserAssignedToProject with projId : " + projId + ", userId : " + userId), e);
			throw new DaoException(e.getMessage());
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method : getIsUserAssignedToProject with projId : " + projId + ", userId : " + userId + "  "),
						sqlException);
			throw new DaoException("Exception occured in method : getIsUserAssignedToProject with projId : " + projId + ", userId : "
					+ userId + "  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm);
			ADSConnectionPool.release(rs1, pstm1, con);
		}
		return isHeAssignedFlag;
	}
	
	/*******************************************************************************************************************************************
	* @MethodName istester
	* @Description : This method gets verification of  user assigned to project haiving "Tester" role
	* @param projectId, userId
	* @return boolean
	* @throws DaoException
	*/
	public boolean istester(String projId, String userId) throws DaoException {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		boolean istester = false;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltasgndrolesprojresrswhrepiduid");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setString(2, userId);
			// The role is matched literally against the stored role name, so the spelling and case
			// of "Tester" must match the data.
			pstm.setString(3, "Tester");
			rs = pstm.executeQuery();
			if (rs.next()) {
				istester = true;
			} else {
				istester = false;
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: istester with param  projId : " + projId + " , userId : "
					+ userId + "   "), sqlException);
			throw new DaoException("Exception occured in method: istester with param projId : " + projId + " , userId : " + userId + "   "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return istester;
	}
	/*******************************************************************************************************************************************
	* @MethodName isProjAdmin
	* @Description : This method gets verification of  user assigned to project haiving "Project Admin" role
	* @param projectId, userId
	* @return boolean
	* @throws DaoException
	*/
	public boolean isProjAdmin(String projId, String userId) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		boolean isprojAdmin = false;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltasgndrolesprojresrswhrepiduid");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setString(2, userId);
			// The same query as istester is used, with the literal role name "Project Admin".
			pstm.setString(3, "Project Admin");
			rs = pstm.executeQuery();
			if (rs.next()) {
				isprojAdmin = true;
			} else {
				isprojAdmin = false;
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: isProjAdmin with param  projId : " + projId
					+ " , userId : " + userId), sqlException);
			throw new DaoException("Exception occured in method: isProjAdmin with param  projId : " + projId
					+ " , userId : " + userId + "   " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isprojAdmin;
	}
	/*******************************************************************************************************************************************
	* @MethodName getMappingUser
	* @Description : This method retrieves mapping user information from the database based on projectId
	* @param projectId
	* @return user information
	* @throws DaoException
	*/
	public List getMappingUser(String projId) throws DaoException {
		ArrayList<String> userlist = new ArrayList<String>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		String userId = null;
		String userName = null;
		boolean ldapuser = false;
		try {

			// The role ids are joined into one comma-separated string and bound as a single
			// parameter. For example, ids 3 and 7 become "3,7", and an empty list gives "".
			List<String> masterAcessRoleids = RoleHelper.getMasterAcessEnabledRoleIds();
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltuserorderbyusrfname");
			String s = "";
			StringBuilder sb = new StringBuilder();
			for (String roleId : masterAcessRoleids) {
				sb.append(",").append(roleId);
			}
			s = sb.toString();
			if (s.length() > 0) {
				s = s.substring(1, s.length());
			}
			System.out.println(s);
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(query);
			if (ApplicationUtil.isLDAPEnabled.equalsIgnoreCase("true")) {
				ldapuser = true;

			}
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setString(2, s);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// When LDAP is enabled, the built-in Administrator account is left out of the
				// list.
				if (ldapuser && rs.getString("USER_ID").equals("Administrator")) {
					continue;
				}
				userId = rs.getString("USER_ID");
				userName = rs.getString("USER_FULL_NAME");
				// Each entry has the form "Full Name(userId)".
				userlist.add(userName + "(" + userId + ")");
			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception occured in method: getMappingUser with param  projId : "
							+ projId),
					sqlException);
			throw new DaoException("Exception occured in method: getMappingUser with param  projId : " + projId + "   "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return userlist;
	}
	/*******************************************************************************************************************************************
	* @MethodName deleteMappingStatus
	* @Description : This method deletes mapping status information based on mappingId
	* @param mappingId
	* @return flag
	* @throws DaoException
	*/
	public boolean deleteMappingStatus(String mappId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.dltmapstatuswhrmid");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(mappId));
			int i = pstm.executeUpdate();
			// Returns true if at least one status row was deleted, and false if the mapping had
			// none.
			if (i > 0) {
				return true;
			}
			return false;
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method: deleteMappingStatus with param  mapId : " + mappId + "   "),
					sqlException);
			throw new DaoException("Exception occured in method: deleteMappingStatus with param  mapId : " + mappId
					+ "   " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

	}
	

	/**
	 * Replaces the user assignments of a mapping and emails the users flagged for notification.
	 * Errors are logged and the current flag is returned instead of being thrown.
	 * 
	 * @return true once the previous assignments have been deleted
	 * @throws DaoException
	 */
	public boolean saveMapUsers(String mappId, String proId, String loginUserId,
			ArrayList<MappingAssignmentVo> mappingAssignemntUserList, String assignmentChanges, String mapName,
			String projectName, String distCCList, String extraContent,
			boolean ccListChkbx, boolean extraContChkbx) throws DaoException {
		final ArrayList<MappingAssignmentVo> emailMappingUserVoList = new ArrayList<MappingAssignmentVo>();
		Connection con = null;
		ResultSet rs = null;
		boolean flag = false;
		String message = null;
		String sendMail = null;
		int k = 0;
		int j = 0;
		int serialNo = 1;
		PreparedStatement pstm1 = null;
		WorkflowNodeDAO nodeDao;
		try {
			con = ADSConnectionPool.getConnection();
			String query1 = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.dltmapstatuswhrmidpid");
			pstm1 = con.prepareStatement(query1);
			pstm1.setInt(1, Integer.parseInt(mappId));
			pstm1.setInt(2, Integer.parseInt(proId));
			// All existing assignments for this mapping and project are removed before the new
			// list is inserted. An empty list therefore leaves the mapping with no assigned users.
			pstm1.executeUpdate();
			// From here on, flag stays true whatever happens later, so the return value only shows
			// that the delete ran.
			flag = true;
			if (distCCList == null) {
				distCCList = "";
			}
			if (extraContent == null) {
				extraContent = "";
			}
			// The delete statement is released before pstm1 is reused. Each loop pass likewise
			// releases its statement before preparing the next one on the same connection.
			ADSConnectionPool.release(pstm1);
			
			for (final MappingAssignmentVo mappingStatusVo2 : mappingAssignemntUserList) {
				String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues");
				pstm1 = con.prepareStatement(query);
				pstm1.setInt(1, Integer.parseInt(mappId));
				pstm1.setInt(2, Integer.parseInt(proId));
				pstm1.setString(3, mappingStatusVo2.getName());
				pstm1.setString(4, mappingStatusVo2.getRole());
				pstm1.setString(5, mappingStatusVo2.getStatus());
				pstm1.setString(6, loginUserId);
				pstm1.setString(7, assignmentChanges);
				pstm1.setString(8, distCCList);
				pstm1.setString(9, extraContent);
				pstm1.executeUpdate();
				flag = true;						
				ADSConnectionPool.release(pstm1);
				
				if (mappingStatusVo2.isSendEmail()) {
					emailMappingUserVoList.add(mappingStatusVo2);
					String query2 = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.slturswhruid");
					pstm1 = con.prepareStatement(query2);
					pstm1.setString(1, mappingStatusVo2.getName());
					// If the user id has no row, the full name and email stay unset. The name then
					// shows as "Not - Assigned" in the message.
					rs = pstm1.executeQuery();
					if (rs.next()) {
						mappingStatusVo2.setUserFullName(rs.getString("USER_FULL_NAME"));
						mappingStatusVo2.setUserEmail(rs.getString("USER_EMAIL_ADDR"));
					}
					ADSConnectionPool.release(rs, pstm1);					
				}
			}
			// A null assignmentChanges fails here, after the rows are written. The general catch
			// below logs it, and no email, audit update or workflow change follows. An empty or
			// blank value is shown as "N/A".
			if (assignmentChanges.trim().equals("")) {
				assignmentChanges = "N/A";
			}
			if (emailMappingUserVoList != null && emailMappingUserVoList.size() > 0) {
				final EmailContext emailContext2 = new EmailContext();	
				String subject2 = "";
				for (final MappingAssignmentVo mappingStatusVo3 : emailMappingUserVoList) {
					// On the first emailed user, the header template ("CC") starts the message
					// with the project and mapping names. Every user, including the first, then
					// gets one "CCLIST" row appended. The subject comes from the "CCLIST"
					// template.
					if (message == null) {
						HashMap<String, String> subjectMessage2 = EmailUtil.getSubjectEmailMessage("CC");
						emailContext2.addParam("@projectName@", projectName);
						emailContext2.addParam("@mapName@", mapName);
						// Mapping the closing tags to an empty string strips them on every
						// expansion, which keeps appended rows inside the open table. They are
						// added back once after the loop.
						emailContext2.addParam("</TBODY></TABLE></FONT>", "");
						message = subjectMessage2.get("message");
						String status2 = mappingStatusVo3.getStatus();
						String userFullName2 = mappingStatusVo3.getUserFullName();
						if (StringUtils.isEmpty(status2)) {
							status2 = "Not - Assigned";
						}
						if (StringUtils.isEmpty(userFullName2)) {
							userFullName2 = "Not - Assigned";
						}						
						HashMap<String, String> subjectMessage1_2 = EmailUtil.getSubjectEmailMessage("CCLIST");
						subject2 = subjectMessage1_2.get("subject");
						emailContext2.addParam("@sno@", serialNo + "");
						emailContext2.addParam("@userFullName@", userFullName2);
						emailContext2.addParam("@status@", status2);
						emailContext2.addParam("@role@", mappingStatusVo3.getRole());
						message = message + subjectMessage1_2.get("message");						
					} else {
						String status2 = mappingStatusVo3.getStatus();
						String userFullName2 = mappingStatusVo3.getUserFullName();
						if (StringUtils.isEmpty(status2)) {
							status2 = "Not - Assigned";
						}
						if (StringUtils.isEmpty(userFullName2)) {
							userFullName2 = "Not - Assigned";
						}
						HashMap<String, String> subjectMessage1_2 = EmailUtil.getSubjectEmailMessage("CCLIST");
						subject2 = subjectMessage1_2.get("subject");
						emailContext2.addParam("@sno@", serialNo + "");
						emailContext2.addParam("@userFullName@", userFullName2);
						emailContext2.addParam("@status@", status2);
						emailContext2.addParam("@role@", mappingStatusVo3.getRole());						
						message = message + subjectMessage1_2.get("message");
					}
					// Numbering starts at 1 and counts only the users flagged for email, not every
					// assignment.
					serialNo++;
					// Recipients are collected as one semicolon-joined string and split again when
					// the context is built below.
					if (sendMail == null) {
						sendMail = mappingStatusVo3.getUserEmail();
					} else {
						sendMail = sendMail + ";" + mappingStatusVo3.getUserEmail();
					}
					emailContext2.setEmailContent(message);
					emailContext2.setSubject(subject2); 
					// Each row is expanded as soon as it is appended, so that row's @sno@,
					// @userFullName@, @status@ and @role@ values are filled in. The next iteration
					// overwrites those same parameters, so expanding only once at the end would
					// give every row the last user's values.
					emailContext2.expandTemplate(EmailContext.Placeholder.MESSAGE);
					emailContext2.expandTemplate(EmailContext.Placeholder.SUBJECT);
					message = emailContext2.getEmailContent();
					subject2 = emailContext2.getSubject();
				}				
				message += "</TBODY></TABLE></FONT>";
				// extraContent was turned from null into "" above, so only the empty check
				// matters. The Custom Notes section appears only when notes were given.
				// User-supplied text is HTML-escaped before being placed in the message.
				if (extraContent == null || extraContent.isEmpty()) {					
					message = message + "</table>" + "<br/><b><u>Assignment Changes:</u></b><br/>" + StringEscapeUtils.escapeHtml(assignmentChanges) + "<br/>"
							+ "<br/><br/><br/><i><b>Note:</b> This mailbox is not monitored.  Please do not reply to this email.</i>";
				} else {
					message = message + "</table>" + "<br/><b><u>Assignment Changes:</u></b><br/>" + StringEscapeUtils.escapeHtml(assignmentChanges)
							+ "<br/><br/><b><u>Custom Notes:</u></b><br/>" + StringEscapeUtils.escapeHtml(extraContent) + "<br/>"
							+ "<br/><br/><br/><i><b>Note:</b> This mailbox is not monitored.  Please do not reply to this email.</i>";
				}
				emailContext2.setEmailContent(message);
				emailContext2.setSubject(subject2);
				StringTokenizer stk2 = new StringTokenizer(sendMail, ";");
				while (stk2.hasMoreTokens()) {
					emailContext2.addToEmail(stk2.nextToken());
				}
				if (ccListChkbx) {
					// Commas are checked before semicolons, so a list using both is split only on
					// commas. A list with neither separator is added as a single address.
					if (!"".equals(distCCList) && distCCList.contains(",")) {
						StringTokenizer stk1_2 = new StringTokenizer(distCCList, ",");
						while (stk1_2.hasMoreTokens()) {
							emailContext2.addCCEmail(stk1_2.nextToken());
						}
					} else if (!"".equals(distCCList) && distCCList.contains(";")) {
						StringTokenizer stk1_2 = new StringTokenizer(distCCList, ";");
						while (stk1_2.hasMoreTokens()) {
							emailContext2.addCCEmail(stk1_2.nextToken());
						}
					} else {
						emailContext2.addCCEmail(distCCList);
					}
				}
				EmailUtil.send(emailContext2);
			}
			// flag is always true at this point. The audit update and workflow status reset run
			// for every successful save, even when no email was sent.
			if (flag) {
				updateMapAuditDetails(mappId, loginUserId);
				nodeDao = new WorkflowNodeDAO();
				// The workflow status reset uses this method's connection, which is released only
				// in the finally block below.
				nodeDao.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mappId)), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in method: saveMapUsers with param  mapId : " + mappId + " ,projId :" + proId), sqlException);
			throw new DaoException("Exception occured in method: saveMapUsers with param  mapId : " + mappId
					+ " ,projId :" + proId + "   " + sqlException.getMessage());
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in method: saveMapUsers with param  mapId : " + mappId + " ,projId :" + proId), e);
		} finally {
			ADSConnectionPool.release(rs, pstm1, con);
			// returning here discards any exception raised above
			return flag;
		}
	}

	/*******************************************************************************************************************************************
	* @MethodName getSpecificationCount
	* @Description : This method retrieves specification count based on projectId and mapId
	* @param projectId,mapId,pageNumber,noOfRecords
	* @return specification list count
	* @throws DaoException
	*/
	public List getSpecificationCount(String projId, String mapId, int pageNumber, final int noOfRecords) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int count = 0;
		List list = null;
		int reminder = 0;
		try {
			con = ADSConnectionPool.getConnection();
			final String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltcountmseqidmapspec");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			// If the query returns several rows, only the last row's count is kept.
			while (rs.next()) {
				count = rs.getInt("COUNT_MAP_SEQ_ID");
			}
			// For pagination calculations
			reminder = count % noOfRecords;
			if (reminder == 0) {
				pageNumber = count / noOfRecords;
				// getting records
				list = getMapByProjIdMapIdForPage(projId, mapId, pageNumber, noOfRecords);
			} else {
				pageNumber = (count / noOfRecords) + 1;
				// getting records
				list = getMapByProjIdMapIdForPage(projId, mapId, pageNumber, reminder);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method:getSpecificationCount with projId:" + projId + ",mapId:" + mapId
							+ ",pageNumber:" + pageNumber + ",noOfRecords:" + noOfRecords + "  "), sqlException);
			throw new DaoException("Exception occured in method:getSpecificationCount with projId:" + projId + ",mapId:"
					+ mapId + ",pageNumber:" + pageNumber + ",noOfRecords:" + noOfRecords + "  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}	
	
}
