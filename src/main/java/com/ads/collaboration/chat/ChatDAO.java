/*
 * Reads and writes chat threads (also called topics or tasks), their messages, thread users,
 * linked objects, external emails and task types over JDBC, taking each SQL text from QueryReader
 * by key. Most methods borrow a pooled connection, run one or a few prepared statements and hand
 * everything back to ADSConnectionPool in finally. A few accept a caller's Connection, often with
 * a flag, so they can work on it without closing it. Writers report through RequestStatus or a
 * boolean; several readers only log SQL errors, so an empty result can also mean a logged failure.
 * Creating or editing a thread writes the thread row first, then links the object and creator,
 * then calls assignUsersToThread and assignEmailsToThread, which each use their own connection.
 * Task lists go through getAllTasksJson, which may call getAllTasksPageCount on the same
 * connection for tab and filter counts.
 */
package com.ads.collaboration.chat;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.util.SystemManagerUtil;
import com.ads.common.SearchFieldsUtil;
import com.quarazo.mindmap.dao.MindMapDAO;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatDAO {
    private static final Logger logger=LogManager.getLogger(ChatDAO.class);
	/**
	 * Used here only for date formatting: getFormatedDate on string columns and getDateString on
	 * Timestamp columns. The CommonDao.getDateTime call in addThread is static and does not go
	 * through this field.
	 */
	CommonDao commonDao =new CommonDao();
	
	/**
	 * Binds object id, object type id and user id in that order. A NULL description becomes an
	 * empty string. The created_datetime text is passed twice to ChatThread, once raw and once
	 * formatted by commonDao. SQL errors are logged and rethrown as DaoException, unlike many
	 * readers below.
	 */
	public List<ChatThread> getThreads(int objectId, int objectTypeId, String userId) throws DaoException{
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<ChatThread> threadList = new ArrayList<ChatThread>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getallthreads"));
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			pstm.setString(3, userId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				threadList.add(new ChatThread(rs.getString("CHAT_THREAD_ID"),
						rs.getString("CHAT_THREAD_NAME"), rs.getString("TOTAL_MESSAGES"),
						rs.getString("CHAT_THREAD_DESCRIPTION") == null ? "": rs.getString("CHAT_THREAD_DESCRIPTION"),
						rs.getString("created_by"), rs.getString("created_datetime"),rs.getString("MODIFIED_BY"),rs.getString("MODIFIED_DATETIME"),
						rs.getString("archived"),rs.getString("CHAT_THREAD_MUTED"), commonDao.getFormatedDate(rs.getString("created_datetime"))));
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getThreads  class : ChatDAO objectId:" + objectId, se);
			throw new DaoException("Exception occured in method : getThreads  class : ChatDAO objectId:"
					+ objectId + "   " + se.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return threadList;
	}
	/**
	 * Returns the ID of the task type whose NAME matches exactly. It returns -1 when no row
	 * matches or a SQLException is logged, and the last row read when several match. With
	 * useConnection true the caller keeps its connection open, which lets addThread, editTopic and
	 * deleteTaskType call this between their own statements. With false the connection is released
	 * here, even one the caller supplied.
	 */
	public int getTaskTypeIdByName(String taskTypeName,Connection con,boolean useConnection) {
		ResultSet rs = null;
		PreparedStatement pstm = null;
		int id=-1;
		try {
			if(con==null) {
				con = ADSConnectionPool.getConnection();
			}
			pstm = con.prepareStatement(
					"SELECT ID FROM CHAT_TASK_TYPE WHERE NAME = ?");
			pstm.setString(1, taskTypeName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				id=rs.getInt("ID");
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getTaskTypeIdByName  class : ChatDAO objectId:" , se);
		} finally {
			// The result set and statement are always released. The connection is released only
			// when useConnection is false, because a borrowed connection belongs to the caller.
			ADSConnectionPool.release(rs, pstm);
			if(useConnection == false) {
				ADSConnectionPool.release(con);
			}
		}
		return id;
	}

	public RequestStatus addThread(String threadName, String threadDescription, String archived, int objectTypeId, String userId, String muteStatus, int objectId, String taskType, String isLegacyFeature, String highImportance, String dueDate, String taskStatus,String assignedUserList,String externalUserEmails) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement insertChatThreadPstm = null;
		PreparedStatement insertChatThreadObjectPstm = null;
		PreparedStatement insertChatThreadUserPstm = null;
		RequestStatus reqStatus = new RequestStatus<>();
		int i;
		int chatThreadId = 0;
		Timestamp createdDateTime = CommonDao.getDateTime();
		Timestamp duedateTimeStamp=null;
		try {
			// The due date is parsed before any connection is taken, so a malformed date fails as
			// a ParseException without touching the database. The pattern is year/month/day
			// separated by slashes. An empty string leaves the due date null.
			if (!dueDate.isEmpty()) {
				duedateTimeStamp=new java.sql.Timestamp(new SimpleDateFormat("yyyy/MM/dd").parse(dueDate).getTime());
			}
			con = ADSConnectionPool.getConnection();
			// Asking for CHAT_THREAD_ID as a generated key lets the new thread id be read back
			// after the insert. The object link and thread user rows below need that id.
			insertChatThreadPstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.insertintochatthread"),new String [] { "CHAT_THREAD_ID" });
			insertChatThreadObjectPstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.insertintochatthreadobject"));
			insertChatThreadUserPstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.insertintochatthreaduser"));
			  // Parameters 4 and 6 both take the creator, and 5 and 7 take the same timestamp. A
			  // new thread therefore starts with equal created and modified values.
			  insertChatThreadPstm.setString(1, threadName);
			  insertChatThreadPstm.setString(2, threadDescription);
			  insertChatThreadPstm.setString(3, archived);
			  insertChatThreadPstm.setString(4, userId);
			  insertChatThreadPstm.setTimestamp(5,createdDateTime);
			  insertChatThreadPstm.setString(6, userId);
			  insertChatThreadPstm.setTimestamp(7,createdDateTime);
			  // Resolved on this same connection, which getTaskTypeIdByName leaves open because
			  // useConnection is true. An unknown type name binds -1.
			  insertChatThreadPstm.setInt(8, getTaskTypeIdByName(taskType,con,true));
			  insertChatThreadPstm.setString(9, isLegacyFeature);
			  // Only the exact string true is stored as 1. Any other value, including TRUE in
			  // capitals, is stored as 0.
			  insertChatThreadPstm.setString(10, highImportance.equals("true") ? "1" : "0");
			  insertChatThreadPstm.setTimestamp(11, duedateTimeStamp);
			  insertChatThreadPstm.setString(12, taskStatus);
			  i = insertChatThreadPstm.executeUpdate();
			  if (i > 0) {
			        rs = insertChatThreadPstm.getGeneratedKeys();	
			        if (rs.next()) {
			        	chatThreadId=rs.getInt(1);
			        }
				  }
			  // The link and user inserts run only when a positive id came back. Otherwise
			  // reqStatus is returned without setRequestSuccess having been called.
			  if(chatThreadId>0) {
					insertChatThreadObjectPstm.setInt(1, objectTypeId);
					insertChatThreadObjectPstm.setInt(2, objectId);
					insertChatThreadObjectPstm.setInt(3, chatThreadId);
					insertChatThreadObjectPstm.executeUpdate();
					// The creator is written as the first thread user, with the mute flag from the
					// request as the third value.
					insertChatThreadUserPstm.setInt(1, chatThreadId);
					insertChatThreadUserPstm.setString(2, userId);
					insertChatThreadUserPstm.setString(3, muteStatus);
					insertChatThreadUserPstm.executeUpdate();
					// The new id is stored both as an Integer user object and as a string id, so
					// callers can read either form.
					reqStatus.setUserObject(chatThreadId);
					reqStatus.setRequestSuccess(true);
					reqStatus.setId(chatThreadId+"");
				    // The comma-separated names become objects of the form {"username": name}, the
				    // shape assignUsersToThread reads. Here the list is applied only when it
				    // splits into two or more names. For example, a,b gives two entries, while a
				    // single name leaves the thread with the creator alone.
				    if(assignedUserList!=null) {
				    	String[] AssignedUser =  assignedUserList.split(",");
						JSONArray assignedUserListJson = new JSONArray();
				    	if(AssignedUser.length > 1) {
				    		for(String element : AssignedUser) {
								JSONObject obj = new JSONObject();
								obj.put("username", element);
								assignedUserListJson.put(obj);
							}
				    		assignUsersToThread(chatThreadId, assignedUserListJson);
				    	}
				    }
				    // External emails arrive as JSON array text and replace any stored for the
				    // thread. assignUsersToThread and assignEmailsToThread each borrow their own
				    // connection, so their writes are separate from the thread insert above.
				    if(externalUserEmails!=null){
						JSONArray assignedUserListJson = new JSONArray(externalUserEmails);
						assignEmailsToThread(chatThreadId,assignedUserListJson);
				    }  
			  }
		} catch (SQLException | ParseException | JSONException se) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setUserObject("0");
			reqStatus.setStatusMessage(se.getMessage());
			logger.error("Exception occured in method : addThread  class : ChatDAO"+se);
		} finally {	
			ADSConnectionPool.release(rs, insertChatThreadPstm, con);
			ADSConnectionPool.release(rs, insertChatThreadObjectPstm, con);
			ADSConnectionPool.release(rs, insertChatThreadUserPstm, con);
		}
			 return reqStatus;
	}
	
	/**
	 * Compares names in Java, trimming the input and ignoring case, so " Plan " matches a stored
	 * "plan". The search covers every row the query returns for the object. Any exception is
	 * logged and reads as false, which callers see as no existing thread.
	 */
	public boolean isThreadExists(String threadName, int objectId, int objectTypeId) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		boolean result = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.slctfromchatthreadandchatthreadobjwhrobjidandobjtypid"));
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				if (threadName.trim().equalsIgnoreCase(rs.getString("CHAT_THREAD_NAME"))) {
					result = true;
				}
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : isThreadExists  class : ChatDAO"+se);
		}catch (Exception se) {
			logger.error("Exception occured in method : isThreadExists  class : ChatDAO"+se);
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return result;
	}
		
	/**
	 * Returns the user's ROLE_ID values in query order. On a SQL error it returns an empty or
	 * partial list.
	 */
	public ArrayList<String> getRoleIdbyUserId(String UserId) {
	    Connection con = null;
	    ResultSet rs = null;
	    PreparedStatement pstm = null;
	    ArrayList<String> RoleList = new ArrayList<String>();
	    try {
	        con = ADSConnectionPool.getConnection();
	        pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getroleidbyuserid"));
	        pstm.setString(1, UserId);
	        rs = pstm.executeQuery();
	        while (rs.next()) {
	            RoleList.add(rs.getString("ROLE_ID"));
	        }
	    } catch (SQLException se) {
	        logger.error("Exception occured in method : getRoleIdbyUserId  class : ChatDAO"+se);
	    } finally {
	        ADSConnectionPool.release(rs, pstm, con);
	    }
	    return RoleList;
	}
	
	public List<ChatUser> getUsers(int objectId, int objectTypeId, int threadId,UserDetails userDetails) throws DaoException{
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<ChatUser> userList = new ArrayList<ChatUser>();
		try {
			con = ADSConnectionPool.getConnection();
	        String objTypeId =  String.valueOf(objectTypeId);
	        String PermissionID="";
			// Objects other than MM_PROJECT_ID and MM_MAPPING_ID list users by thread alone. For
			// those two types the query is scoped by object and thread, and each user is checked
			// against a permission id chosen by the type.
			if(!objTypeId.equals(AMMObjectTypes.MM_PROJECT_ID) && !objTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {		
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.selctallusrs"));
				pstm.setInt(1, threadId);
			}else {
				PermissionID =objTypeId.equals(AMMObjectTypes.MM_PROJECT_ID) ? "com.ads.mm.permission.mm.projects.chatcollaboration" : "com.ads.mm.permission.mm.maptabs.collaboration";
				// A mapping id is replaced by its project id through getProjectId, so a mapping
				// uses its project's user rows.
				objectId=objTypeId.equals(AMMObjectTypes.MM_MAPPING_ID) ? getProjectId(objectId):objectId;
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.selctusrs"));
				pstm.setInt(1, objectId);
				pstm.setInt(2, threadId);
			}
			rs = pstm.executeQuery();
			boolean isCreatedUserExists=false;
			while (rs.next()) {
				// Records, ignoring case, whether the requesting user was among the rows, so they
				// can be appended at the end if missing.
				if(rs.getString("USER_ID").equalsIgnoreCase(userDetails.getUserId())) {
					isCreatedUserExists=true;
				}
				boolean flag=true;                      
				  // The flag starts true. In the role loop it takes each role's answer until one
				  // role is permitted. A user with no role ids therefore stays included, while a
				  // user whose roles all fail is skipped.
				  if(objTypeId.equals(AMMObjectTypes.MM_PROJECT_ID) || objTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
				  ArrayList<String> RoleList = getRoleIdbyUserId(rs.getString("USER_ID"));
		          for(String roleName:RoleList) {
		        	   flag = PermissionServiceImpl.isPermittedByRoleId(roleName, PermissionID);
		                 if(flag) break;
		          }
				  }
		         if(flag) {
		        	// getInt reads SQL NULL as 0. A row without a thread id gives a ChatUser whose
		        	// second argument is false, and any other id gives true.
		        	if(rs.getInt("CHAT_THREAD_ID")==0) {
		    			userList.add(new ChatUser(rs.getString("USER_ID"),false,false));
		        	}else {
		    			userList.add(new ChatUser(rs.getString("USER_ID"),true,false));
		        	}
		         }
			}
			// The requesting user is always in the list, appended with true when the query did not
			// return them.
			if(!isCreatedUserExists) {
				userList.add(new ChatUser(userDetails.getUserId(),true,false));
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getUsers  class : ChatDAO"+se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return userList;
	}
	
	/**
	 * Each user linked to the thread is returned with both ChatUser flags false. SQL errors are
	 * only logged, leaving an empty or partial list.
	 */
	public List<ChatUser> getAssignedUsers(int threadId) throws DaoException{
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<ChatUser> userList = new ArrayList<ChatUser>();
		try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getassignedusers"));
				pstm.setInt(1, threadId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				userList.add(new ChatUser(rs.getString("USER_ID"),false,false));
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getAssignedUsers  class : ChatDAO"+se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return userList;
	}
	
	//Get Object Id Using Thread Id
	public String getObjectIDbyThreadID(String ThreadID) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		String ObjectID = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					"SELECT OBJECT_ID FROM CHAT_THREAD_OBJECT WHERE CHAT_THREAD_ID = ?");
			// A non-numeric ThreadID throws NumberFormatException, which is not caught here. With
			// no link row the result stays empty. With several link rows, the last OBJECT_ID read
			// is returned.
			pstm.setInt(1, Integer.parseInt(ThreadID));
			rs = pstm.executeQuery();
			while (rs.next()) {
				ObjectID = rs.getString("OBJECT_ID");	
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getObjectIDbyThreadID  class : ChatDAO"+se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return ObjectID;
	}
	
	public RequestStatus addMessage(int chatThreadId, String chatMsgContent, String createdBy) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		PreparedStatement UnreadPstm = null;
		// The creation time is taken once and reused for the insert and for the returned text, so
		// both match. Its toString form is the JDBC timestamp escape format.
		java.sql.Timestamp createdDateTime = new java.sql.Timestamp(new java.util.Date().getTime());
		String FormattedDateTime=createdDateTime.toString();
		RequestStatus reqStatus = new RequestStatus<>();
		int chatMsgId = 0;
		int i;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.insrtintochatmsgs"),new String [] { "CHAT_MSG_ID" });
			UnreadPstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.addmessagereadstatus"));
			pstm.setString(1, chatMsgContent);
			pstm.setString(2, createdBy);
			pstm.setTimestamp(3,createdDateTime);
			// New messages are inserted with N in the fourth position. The thread id comes last.
			pstm.setString(4, "N");
			pstm.setInt(5, chatThreadId);
			i = pstm.executeUpdate();
			if (i > 0) {
		        rs = pstm.getGeneratedKeys();	
		        if (rs.next()) {
		        	chatMsgId=rs.getInt(1);
		        }
			  }
			if(chatMsgId>0) {
				reqStatus.setRequestSuccess(true);
				// The user object packs four comma-separated fields: 1, the message id, the author
				// and the timestamp, for example 1,42,u1,<timestamp>. The timestamp is also set as
				// the status description.
				reqStatus.setUserObject("1"+","+chatMsgId+","+createdBy+","+FormattedDateTime);
				reqStatus.setId(chatMsgId+"");
				reqStatus.setStatusDescription(FormattedDateTime);	
				// One read-status row per thread user is batched. The author gets 1 and everyone
				// else 0, so users u1 (author), u2 and u3 give (u1,1), (u2,0) and (u3,0). The user
				// list is read on another connection through getAllUserByThreadId.
				List<String> AllUsers = getAllUserByThreadId(chatThreadId);
				for(String UserId : AllUsers) {
					UnreadPstm.setInt(1, chatMsgId);
					UnreadPstm.setString(2, UserId);
					if(UserId.equals(createdBy)){
						UnreadPstm.setInt(3, 1);
					}else {
						UnreadPstm.setInt(3, 0);
					}
					UnreadPstm.addBatch();
				}
				UnreadPstm.executeBatch();
			}
		} catch (SQLException e) {
			// Unlike addThread, a SQL failure fills the status and is then rethrown as
			// DaoException. Callers see the exception, not the status.
			reqStatus.setRequestSuccess(false);
			reqStatus.setUserObject("0");
			reqStatus.setStatusMessage(e+"");
			logger.error("Exception occured in method : addMessage  class : ChatDAO"+e);
			throw new DaoException("Exception occured in method : addMessage  class : ChatDAO "+ e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.release(UnreadPstm);
		}
		return reqStatus;
	}
	
	/**
	 * Maps each message row to ChatMessage. CREATED_DATETIME is read as a Timestamp and formatted
	 * by commonDao.getDateString. SQL errors are rethrown as DaoException.
	 */
	public List<ChatMessage> getMessages(int threadId) throws DaoException{
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<ChatMessage> messageList = new ArrayList<ChatMessage>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.slctfrmchatmsgwhrthreadid"));
			pstm.setInt(1, threadId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				messageList.add(new ChatMessage(rs.getString("CHAT_MSG_ID"),rs.getString("CHAT_MSG_CONTENT"),rs.getString("CREATED_BY"),commonDao.getDateString(rs.getTimestamp("CREATED_DATETIME"))));
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getMessages  class : ChatDAO"+se);
			throw new DaoException("Exception occured in method : getMessages  class : ChatDAO "+ se.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return messageList;
	}
	
	/**
	 * Returns the thread's ARCHIVED value. It is N when no row is found or the query fails, so
	 * callers always get a non-empty default.
	 */
	public String getArchivedStatusByThreadID(int ThreadID) {
		Connection con = null;
		ResultSet rs3 = null;
		PreparedStatement isArchivedPstm = null;
		String isTopicArchived="N";
		try {
			con = ADSConnectionPool.getConnection();
		    isArchivedPstm = con.prepareStatement("SELECT ARCHIVED FROM CHAT_THREAD WHERE CHAT_THREAD_ID = ?");
		    isArchivedPstm.setInt(1, ThreadID);
			rs3 = isArchivedPstm.executeQuery();
			 while (rs3.next()) {
					isTopicArchived=rs3.getString("ARCHIVED");	
			 }
		}catch (SQLException se) {
			logger.error("Exception occured in method : getObjectIDbyThreadID  class : ChatDAO"+se);
		} finally {
			ADSConnectionPool.release(rs3, isArchivedPstm, con);
		}
		return isTopicArchived;
	}
	
	public RequestStatus assignUsersToThread(int threadId, JSONArray usersArray) throws DaoException, JSONException{
		Connection con = null;
		PreparedStatement insrtChatThreadUsrPstm = null;
		PreparedStatement slctChatThreadUsrPstm = null;
		PreparedStatement delChatThreadUsrPstm = null;
		PreparedStatement usrCountPstm = null;
		ResultSet rs1=null;
		ResultSet rs2 = null;
		RequestStatus reqStatus = new RequestStatus<>();
		// Read on a separate connection before this method opens its own. The value is bound as
		// the third column of every thread user row inserted below.
		String isTopicArchived=getArchivedStatusByThreadID(threadId);
		try {
			con = ADSConnectionPool.getConnection();

			slctChatThreadUsrPstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.slctfrmchatthreaduserwhrthreadid"));
			slctChatThreadUsrPstm.setInt(1, threadId);
			rs1 = slctChatThreadUsrPstm.executeQuery();
			// First pass: every stored user whose id is not in the new list, compared ignoring
			// case, is deleted. With stored u1 and u2 and new list [U2, u3], u1 is removed and u2
			// kept.
			while (rs1.next()) {
				String userName = rs1.getString("USER_ID");
				boolean userFound = false;
				for(int i=0;i<usersArray.length();i++) {
					// Each entry must carry a string username. A missing key throws JSONException,
					// which this method declares.
					String newUserName = (String)usersArray.getJSONObject(i).get("username");
					if(newUserName.equalsIgnoreCase(userName)) {
						userFound = true;
						break;
					}
				}
				// If existing user name not found in new users, then delete it.
				if(!userFound) {
					// A delete statement is prepared, run and closed for each removed user.
					delChatThreadUsrPstm = con.prepareStatement(
							QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.delfrmchatthreadusrwhrusrId"));
					delChatThreadUsrPstm.setInt(1, threadId);
					delChatThreadUsrPstm.setString(2, userName);
					delChatThreadUsrPstm.executeUpdate();
					delChatThreadUsrPstm.close();
				}
			}
			// Second pass: each requested name is counted against the thread, and a row is
			// inserted only when the count is 0. Users already present are not inserted again; in
			// the example above only u3 is added.
			for(int i=0;i<usersArray.length();i++) {
				usrCountPstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.slctcntofusrs"));
				usrCountPstm.setInt(1, threadId);
				usrCountPstm.setString(2, (String) usersArray.getJSONObject(i).get("username"));
				rs2 = usrCountPstm.executeQuery();
				while (rs2.next()) {
					int userCount = rs2.getInt("COUNT_CHAT_USERS");
					if (userCount == 0) {
						insrtChatThreadUsrPstm = con.prepareStatement(
								QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.insrtintochatthreadusr"));
						insrtChatThreadUsrPstm.setInt(1, threadId);
						insrtChatThreadUsrPstm.setString(2, (String) usersArray.getJSONObject(i).get("username"));
						insrtChatThreadUsrPstm.setString(3, isTopicArchived);
						insrtChatThreadUsrPstm.executeUpdate();		
					}
				}
			}

			// Success is set only after both passes finish. A SQL error marks failure and is
			// rethrown as DaoException.
			reqStatus.setRequestSuccess(true);	
		} catch (SQLException se) {
			reqStatus.setRequestSuccess(false);
			logger.error("Exception occured in method : assignUsersToThread  class : ChatDAO"+se);
			throw new DaoException("Exception occured in method : assignUsersToThread  class : ChatDAO "+ se.getMessage());
		} finally {
			ADSConnectionPool.release(rs1, insrtChatThreadUsrPstm, con);
			ADSConnectionPool.release(rs2, slctChatThreadUsrPstm);
			ADSConnectionPool.release(delChatThreadUsrPstm);
			ADSConnectionPool.release(usrCountPstm);
		}
		    return reqStatus;
	}
	
	public boolean deleteTopic(int threadId) throws DaoException {
		// Passing null makes deleteTopic open and release its own connection.
		return deleteTopic(threadId, null);
	}
	
	public boolean deleteTopic(int threadId,Connection con) throws DaoException {
		boolean result=false;
		boolean newConnection=false;
		PreparedStatement delFrmChatMsgPstm = null;
		PreparedStatement delFrmChatThreadUsrPstm = null;
		PreparedStatement delFrmChatThreadObjPstm = null;
		PreparedStatement delFrmChatThreadPstm = null;
		PreparedStatement delFrmChatUserMessagesPstm = null;
		try {
			// With a caller's connection the deletes run on it and it is left open.
			// deleteChatThreadByObjectId relies on this to remove several threads on one
			// connection.
			if(con == null) {
				newConnection=true;
				con = ADSConnectionPool.getConnection();
			}
			delFrmChatUserMessagesPstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.delfrmchatusermessages"));
			delFrmChatMsgPstm = con.prepareStatement(
				QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.delfrmchatmsgs"));
			delFrmChatThreadUsrPstm = con.prepareStatement(
				QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.delfrmchatthreadusr"));
			delFrmChatThreadObjPstm = con.prepareStatement(
				QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.delfrmchatthreadobj"));
			delFrmChatThreadPstm = con.prepareStatement(
				QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.delfrmchatthread"));
		
			delFrmChatUserMessagesPstm.setInt(1, threadId);
			delFrmChatMsgPstm.setInt(1, threadId);
			delFrmChatThreadUsrPstm.setInt(1, threadId);
			delFrmChatThreadObjPstm.setInt(1, threadId);
			delFrmChatThreadPstm.setInt(1, threadId);
			
			// The statements run in a fixed order, ending with the delfrmchatthread statement. All
			// five bind the same thread id, so rows keyed by the thread go before the thread row
			// itself.
			delFrmChatUserMessagesPstm.executeUpdate();
			delFrmChatMsgPstm.executeUpdate();
			int j = delFrmChatThreadUsrPstm.executeUpdate();
			int k = delFrmChatThreadObjPstm.executeUpdate();
			int l = delFrmChatThreadPstm.executeUpdate();
		
			// True only when the last three statements each removed at least one row. A thread
			// with no user rows or no object link reports false, which deleteChatThreadByObjectId
			// turns into an exception.
			if (j > 0 && k > 0 && l > 0) {
				result = true;
			}
			
			
		} catch (SQLException se) {
			result = false;
			logger.error("Exception occured in method : deleteTopic  class : ChatDAO"+se);
			throw new DaoException("Exception occured in method : deleteTopic  class : ChatDAO "+ se.getMessage());
		} finally {
			if(newConnection) {
				ADSConnectionPool.release(con);
			}
			ADSConnectionPool.release(delFrmChatMsgPstm);
			ADSConnectionPool.release(delFrmChatThreadUsrPstm);
			ADSConnectionPool.release(delFrmChatThreadObjPstm);
			ADSConnectionPool.release(delFrmChatThreadPstm);
			ADSConnectionPool.release(delFrmChatUserMessagesPstm);
		}
		return result;
	}
	
	public boolean deleteMessage(int chatMsgId) throws DaoException {
		boolean result=false;
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.delfrmchatmsgswhrmsgid"));
			pstm.setInt(1, chatMsgId);
			// True when the delete by message id removed at least one row. SQL errors are rethrown
			// as DaoException.
			int i = pstm.executeUpdate();
			if (i > 0) {
				result = true;
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : deleteMessage  class : ChatDAO"+se);
			throw new DaoException("Exception occured in method : deleteMessage  class : ChatDAO "+ se.getMessage());
		} finally {
			ADSConnectionPool.release(con);
			ADSConnectionPool.release(pstm);
		}
		return result;
	}
	
	/**
	 * Uses a query key from the report DAO. It returns 0 when no row matches and the last
	 * project_id read when several do.
	 */
	public int getProjectId(int mapId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int projectId=0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.report.dao.reportdao.sltprojidformmpdtlswhrmid"));
			pstm.setInt(1, mapId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				projectId = rs.getInt("project_id");
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getProjectId  class : ChatDAO"+se);
			throw new DaoException("Exception occured in method : getProjectId  class : ChatDAO "+ se.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return projectId;
	}
	
	public RequestStatus editTopic(int threadid, String threadName, String threadDescription, String loginId,String taskType, String isLegacyFeature, String highImportance, String dueDate, String taskStatus,String assignedUserList,String externalUserEmails) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus reqStatus = new RequestStatus<>();
		boolean result = false;
		Timestamp duedateTimeStamp=null;
		// Captured before any change: thread users whose mute flag is N, other than the editor.
		// The notification step compares this list with the new one, so it must be read before
		// assignUsersToThread changes membership.
		List<String> ExistingAssignedUsers = getUserByThreadId(threadid,loginId);
		
		try {
			// Same year/month/day parsing as addThread. An empty string clears the due date to
			// null.
			if (!dueDate.isEmpty()) {
				duedateTimeStamp=new java.sql.Timestamp(new SimpleDateFormat("yyyy/MM/dd").parse(dueDate).getTime());
			}
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.edittopic"));
			pstm.setString(1, threadName);
			pstm.setString(2, threadDescription);
			// The editor's id is the third value and the thread id the ninth and last. The task
			// type is resolved on this connection.
			pstm.setString(3, loginId);
			pstm.setInt(4, getTaskTypeIdByName(taskType,con,true));
			pstm.setString(5, isLegacyFeature);
			pstm.setString(6, highImportance.equals("true") ? "1" : "0");
			pstm.setTimestamp(7, duedateTimeStamp);
			pstm.setString(8, taskStatus);
			pstm.setInt(9, threadid);			
			
		    pstm.executeUpdate();
		    
		    
		    // Emails are replaced before users. The success fields are set before the user sync,
		    // so a later exception overwrites them with failure values.
		    if(externalUserEmails!=null){
				JSONArray assignedUserListJson = new JSONArray(externalUserEmails);
				assignEmailsToThread(threadid,assignedUserListJson);
		    }
		    reqStatus.setUserObject(threadid);
			reqStatus.setRequestSuccess(true);
			reqStatus.setId(threadid+"");
			
			
		    // Unlike addThread, any non-null list is applied, even a single name. An empty string
		    // splits into one empty name. The list replaces the current thread users, and
		    // ChatHelper then sends notifications based on the old and new lists.
		    if(assignedUserList!=null) {
		    	String[] AssignedUser =  assignedUserList.split(",");
				JSONArray assignedUserListJson = new JSONArray();

	    		for(String element : AssignedUser) {
					JSONObject obj = new JSONObject();
					obj.put("username", element);
					assignedUserListJson.put(obj);
				}
	    		
	    			
	    			assignUsersToThread(threadid, assignedUserListJson);
					ChatHelper chatHelper = new ChatHelper();
					chatHelper.userAssignmentNotifications(ExistingAssignedUsers, assignedUserListJson, loginId,
							Integer.toString(threadid), "");	    			
		    	
		    }
		    
		} catch (SQLException | ParseException | JSONException se) {
			// Failures set a failed status and are then rethrown as DaoException. The returned
			// status is therefore only seen on success.
			reqStatus.setRequestSuccess(false);
			reqStatus.setUserObject("0");
			reqStatus.setStatusMessage(se.getMessage());
			logger.error("Exception occured in method : editThread  class : ChatDAO"+se);
			throw new DaoException("Exception occured in method : editThread  class : ChatDAO "+ se.getMessage());
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(con);
		}
		return reqStatus;
	}
	
	/**
	 * Returns every USER_ID linked to the thread, muted or not. addMessage uses this list to write
	 * read-status rows.
	 */
	public List<String> getAllUserByThreadId(int ThreadId){
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<String> userList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getalluserbythreadID"));
			pstm.setInt(1, ThreadId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				userList.add(rs.getString("USER_ID"));
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getAllUserByThreadId  class : ChatDAO"+se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return userList;		
	}
	
	public List<String> getUserByThreadId(int ThreadId, String UserId){
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<String> userList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getuserbythreadid"));
			pstm.setInt(1, ThreadId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Keeps only users whose CHAT_THREAD_MUTED is exactly N and whose id differs from
				// UserId under a case-sensitive comparison.
				if(rs.getString("CHAT_THREAD_MUTED").equals("N") && !rs.getString("USER_ID").equals(UserId)) {
					userList.add(rs.getString("USER_ID"));	
				}
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getUserByThreadId  class : ChatDAO"+se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return userList;		
	}
	
	/**
	 * Runs the same query as getUserByThreadId but keeps muted users too. Each user other than
	 * UserId is mapped to its mute flag; a repeated USER_ID keeps the last flag read.
	 */
	public Map<String,String> getRemaingUsersByThreadId(int ThreadId, String UserId){
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Map<String,String> users = new HashMap<String, String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getuserbythreadid"));
			pstm.setInt(1, ThreadId);
			rs = pstm.executeQuery();
			while (rs.next()) {
					if(!rs.getString("USER_ID").equals(UserId)) {
						users.put(rs.getString("USER_ID"), rs.getString("CHAT_THREAD_MUTED"));	
					}
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getUserByThreadId  class : ChatDAO"+se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return users;		
	}
	
	public List<String> getEmailAddressByThreadId(int ThreadId, String UserId) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<String> emailList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getemailaddressbythreadId"));
			pstm.setInt(1, ThreadId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Collects USER_EMAIL_ADDR only for unmuted users other than UserId, using the
				// same filter as getUserByThreadId.
				if(rs.getString("CHAT_THREAD_MUTED").equals("N") && !rs.getString("USER_ID").equals(UserId)) {
					emailList.add(rs.getString("USER_EMAIL_ADDR"));
				}
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getEmailAddressByThreadId  class : ChatDAO"+se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return emailList;
	}
	
	public List<String> getNonAdminUserByThread(int ThreadId, String UserId) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<String> emailList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getNonAdminUserByThread"));
			pstm.setInt(1, ThreadId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Returns USER_ID values, not addresses, for every row except the given user.
				if(!rs.getString("USER_ID").equals(UserId)) {
					emailList.add(rs.getString("USER_ID"));
				}
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getEmailAddressByThreadId  class : ChatDAO"+se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return emailList;
	}
	
	public List<String> getAdminUserByThread(int ThreadId, String UserId) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<String> emailList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getAdminUserByThread"));
			pstm.setInt(1, ThreadId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Same filtering as getNonAdminUserByThread, applied to the rows of the
				// getAdminUserByThread query.
				if(!rs.getString("USER_ID").equals(UserId)) {
					emailList.add(rs.getString("USER_ID"));
				}
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getAdminUserByThread  class : ChatDAO"+se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return emailList;
	}
	
	public List<String> getEmailAddressByUserList(int ThreadId, JSONArray UserList) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<String> UserIds = new ArrayList<String>();
		List<String> emailList = new ArrayList<String>();
		try {
			// The username of each JSON entry is collected first. A thread row's email is kept
			// only when its USER_ID matches one of them exactly. Any failure, JSON included, is
			// logged, and the emails gathered so far are returned.
			for(int i=0;i<UserList.length();i++) {
				UserIds.add((String)UserList.getJSONObject(i).get("username"));
			}
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getemailaddressbyuserlist"));
			pstm.setInt(1, ThreadId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				if(UserIds.contains(rs.getString("USER_ID"))) {
					emailList.add(rs.getString("USER_EMAIL_ADDR"));
				}
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getEmailAddressByUserList  class : ChatDAO"+se);
		}catch (Exception se) {
			logger.error("Exception occured in method : getEmailAddressByUserList  class : ChatDAO"+se);
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return emailList;
	}
	
	public String getThreadNameByThreadId(int ThreadId) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		// Stays empty when no row matches or the query fails. SQL errors are only logged here.
		String ThreadName = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getthreadnamebythreadid"));
			pstm.setInt(1, ThreadId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				ThreadName=rs.getString("CHAT_THREAD_NAME");
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getThreadNameByThreadId  class : ChatDAO"+se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return ThreadName;
	}
	
	boolean isThreadExistsForEdit(String threadid, String threadName, int objectid, int objectTypeId) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		boolean result = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.slctfromchatthreadandchatthreadobjwhrobjidandthreadname"));

			// The id is parsed separately for each of the first two parameters, and the name is
			// bound third. The result is true when a returned TASK_NAME column reads as a number
			// above 0. A non-numeric id is caught with every other exception and reads as false.
			pstm.setInt(1, Integer.parseInt(threadid));
			pstm.setInt(2, Integer.parseInt(threadid));
			pstm.setString(3, threadName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				if (rs.getInt("TASK_NAME") > 0) {
					result = true;
				}
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : isThreadExists  class : ChatDAO"+se);
		}catch (Exception se) {
			logger.error("Exception occured in method : isThreadExists  class : ChatDAO"+se);
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return result;
	}
	
	boolean canUserdeleteTopic(int TopicId, String userId){
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		boolean result = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.canUserdeleteTopic"));
			pstm.setInt(1, TopicId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// The creator may delete: the trimmed userId is compared with CREATED_BY ignoring
				// case. Only when that fails does the role query run.
				if (userId.trim().equalsIgnoreCase(rs.getString("CREATED_BY"))) {
					result = true;
				}
			}
			// The first result set and statement are released before the variables are reused on
			// the same connection, so finally frees only the second pair and the connection.
			if(!result) {
				ADSConnectionPool.release(rs, pstm);
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.canUserdeleteTopicForRoleId"));
				pstm.setString(1, userId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					// A user holding com.ads.roles.Administrator, in any letter case, may also
					// delete.
					if ("com.ads.roles.Administrator".equalsIgnoreCase(rs.getString("ROLE_ID"))) {
						result = true;
					}
				}
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : canUserdeleteTopic  class : ChatDAO"+se);
		}catch (Exception se) {
			logger.error("Exception occured in method : canUserdeleteTopic  class : ChatDAO"+se);
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return result;
	}
	
	boolean updateTpoicArchive(int topicId) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean result = false;

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.updateTpoictoArchive"));

			pstm.setInt(1, topicId);
			// True when the updateTpoictoArchive statement changed at least one row. Every
			// exception is logged and gives false.
			int i = pstm.executeUpdate();

			if (i > 0) {
				result = true;
			}

		} catch (Exception e) {
			logger.error("Exception occured in method : updateTpoicArchive  class : ChatDAO"+e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return result;

	}
	
	boolean restoreTopic(int topicId) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean result = false;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.updateTpoictoNormal"));

			pstm.setInt(1, topicId);
			// True when the updateTpoictoNormal statement changed at least one row. Every
			// exception is logged and gives false.
			int i = pstm.executeUpdate();

			if (i > 0) {
				result = true;
			}

		} catch (Exception e) {
			logger.error("Exception occured in method : restoreTopic  class : ChatDAO"+e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return result;
	}
	
	public String muteAndUnMuteTopic(int topicId, String userId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs=null;
		String result = "";

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getuserismuted"));
			
			pstm.setInt(1, topicId);
			pstm.setString(2, userId);
			rs=pstm.executeQuery();
			// Toggles one thread user's mute flag. A stored Y becomes N, and anything else,
			// including no row at all, becomes Y. The method returns the flag read before the
			// update, or an empty string when no row existed, so callers must invert it to get the
			// new state.
			if(rs.next()) {
				result=rs.getString("CHAT_THREAD_MUTED");
			}
			// The read statement is released before the variable is reused for the update. Finally
			// then frees only the update statement and the connection.
			ADSConnectionPool.release(rs, pstm);
			
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.updateusermute"));

			if("Y".equalsIgnoreCase(result)) {
				pstm.setString(1, "N");
				
			}else {
				pstm.setString(1, "Y");
			}

			pstm.setInt(2, topicId);
			pstm.setString(3, userId);
		   pstm.executeUpdate();

			
		} catch (Exception e) {
			logger.error("Exception occured in method : muteAndUnMuteTopic  class : ChatDAO"+e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return result;
	}
	
	public JSONArray getThreadsJsonByThreadId(int ThreadId,int objectId, int objectTypeId, UserDetails userDetails) throws DaoException, JSONException{
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;

		JSONObject jsondata = null;
		JSONArray array = new JSONArray();
		ChatHelper chatHelper=new ChatHelper();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getthreadsjsonbythreadid"));
            pstm.setInt(1, Integer.parseInt(AMMObjectTypes.TODO_TASK_ID));
			pstm.setString(2, userDetails.getUserId());
			pstm.setInt(3, ThreadId);
			pstm.setString(4, userDetails.getUserId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				jsondata = new JSONObject();	

				jsondata.put("Id", rs.getString("chat_thread_id"));
				jsondata.put("Header", rs.getString("CHAT_THREAD_NAME"));
				jsondata.put("Description",
						rs.getString("CHAT_THREAD_DESCRIPTION") == null ? "" : rs.getString("CHAT_THREAD_DESCRIPTION"));
				jsondata.put("taskType", rs.getString("TASK_TYPE"));
				jsondata.put("todoTaskobjectTypeId", AMMObjectTypes.TODO_TASK_ID);
				jsondata.put("todoTaskobjectType", "TODO_TASK");
				jsondata.put("documentCount",rs.getString("DOCUMENT_COUNT"));
				jsondata.put("isLegacyFeature",rs.getString("IS_LEGACY_FEATURE"));
				jsondata.put("highImportance",rs.getString("HIGH_IMPORTANCE"));
				// A NULL due date is sent as an empty string. Otherwise it is formatted like the
				// other dates.
				jsondata.put("dueDate", rs.getString("DUE_DATE") == null ? "" : commonDao.getFormatedDate(rs.getString("DUE_DATE")));
				jsondata.put("taskStatus",rs.getString("TASK_STATUS"));
				jsondata.put("CreatedBy", rs.getString("created_by"));
				jsondata.put("isCreatedByMe", rs.getString("created_by").equals(userDetails.getUserId()));
				jsondata.put("ModifiedBy", rs.getString("modified_by"));
				jsondata.put("CurrentUser", userDetails.getUserId());
				jsondata.put("CreatedDateTime",
						commonDao.getFormatedDate(rs.getString("created_datetime")));
				jsondata.put("ModifiedDateTime",
						commonDao.getFormatedDate(rs.getString("modified_datetime")));
				jsondata.put("TotalMessages", rs.getString("TOTAL_MESSAGES"));
				jsondata.put("UserCount", rs.getString("Users_Count"));
				jsondata.put("Icon", rs.getString("created_by"));
				jsondata.put("UnreadMessages", rs.getString("UNREAD_MESSAGES"));
				jsondata.put("MuteStatus", rs.getString("chat_thread_muted"));
				jsondata.put("Archived", rs.getString("archived"));
				// The first linked asset decides which object the user list is built for. A thread
				// with no asset makes getJSONObject(0) throw JSONException, which leaves this
				// method.
				JSONArray assetDetails=getAssignedAssetsByThreadId(ThreadId, userDetails);
				String id=(String)assetDetails.getJSONObject(0).get("objectId");
				String typeId=(String)assetDetails.getJSONObject(0).get("objectTypeId");
				jsondata.put("AssignedAssets",assetDetails);
				jsondata.put("taskTypeList",chatHelper.getTaskTypeList().toString());
				// True for the creator or an Administrator role. It decides whether users other
				// than the current one are editable in userList.
				boolean isUserPermitted=isUserPermittedForDeleteAndAssignUser(rs.getString("created_by"),userDetails.getUserId(),userDetails.getRolesVo());
				jsondata.put("isUserPermitted",isUserPermitted);
				// VIEW mode takes the listed users from the thread's assigned users, not from data
				// steward or governance lookups.
				jsondata.put("userList",getActionCenterTaskUserList(id,typeId,userDetails,Integer.toString(ThreadId),"VIEW",isUserPermitted));
				// emailList holds the JSON text of the external emails, a string rather than a
				// nested array.
				jsondata.put("emailList", getExternalUserEmailJSONArray(ThreadId));
				array.put(jsondata); 
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getThreadsJsonByThreadId  class : ChatDAO objectId:" + objectId, se);
			throw new DaoException("Exception occured in method : getThreadsJsonByThreadId  class : ChatDAO objectId:"
					+ objectId + "   " + se.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return array;
	}

	/**
	 * Counts tasks for the all, createdbyMe and assigned tabs and adds per-filter counts for the
	 * requested tab. dataMap carries the filter values that SearchFieldsUtil placed into the
	 * query.
	 */
	public JSONObject getAllTasksPageCount(boolean useConnection, Connection con, String userId, String tabFilter, String searchFilter, JSONArray filterListJSON, Map<String, Object> dataMap, String sortType, String orderType,
			String objectId, String objectTypeId) throws DaoException, JSONException{
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject jsondata = null;
		JSONArray jsonArray= null;
		Set<Integer> allSet = new HashSet<Integer>();
		Set<Integer> createdByMeSet = new HashSet<Integer>();
		Set<Integer> assignedToMeSet = new HashSet<Integer>();
		JSONObject objectCountJson = new JSONObject();
		int position = 0;
		boolean isLike = false;String query="";
		try {
			// The filter entries come from ChatHelper. persistCount adds to their taskCount values
			// as rows are read.
			jsonArray = new ChatHelper().getChatTypeFilters();
			// A missing connection forces useConnection false, so a connection opened here is also
			// released here. getAllTasksJson passes its own connection with true.
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			// The filter clause is always built for the all tab, so the three tab totals can be
			// worked out in Java from one result set.
			query = QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getalltaskspagecount") + " " + SearchFieldsUtil.allTasksFilterQueryString(userId, "all", searchFilter, filterListJSON, dataMap, sortType, orderType, false);
			// The tab placeholder becomes a user filter, with an object filter added when objectId
			// is set. position then records how many leading parameters were bound: 1 or 3.
			query = query.replaceAll("%WHERE_TAB_SELECTION%", objectId.isEmpty() ? " WHERE CTU.USER_ID = ? " : " WHERE CTU.USER_ID = ? " + " AND (CTO.OBJECT_ID = ? AND CTO.OBJECT_TYPE_ID = ?)");
			pstm = con.prepareStatement(query);
			pstm.setString(++position, userId);
			if(!objectId.isEmpty()) {
				pstm.setString(++position, objectId);
				pstm.setString(++position, objectTypeId);
			}
			int copyPosition = position;
			// Each dataMap key is index or index:LIKE, where the index counts from after the
			// leading parameters. With an object filter copyPosition is 3, so key 2:LIKE binds
			// parameter 5.
			for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
				String key[] = entry.getKey().split(":");
				position = Integer.parseInt(key[0]) + copyPosition;
				isLike = key.length > 1 ? key[1].equals("LIKE") : false;
				if (entry.getValue() instanceof Integer) {
					pstm.setInt(position, (int) entry.getValue());
				}
				if (entry.getValue() instanceof String) {
					if (isLike) {
						// LIKE values are wrapped in % signs. On SQL Server, %, [, ] and _ each
						// get a backslash in front, so a_b becomes %a\_b%. Other databases
						// upper-case the value and escape only %, so ab% becomes %AB\%%.
						if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
							pstm.setString(position, "%" + entry.getValue().toString().replaceAll("%", "\\\\%").replaceAll("\\[", "\\\\[")
									.replaceAll("\\]", "\\\\]").replaceAll("\\_", "\\\\_") + "%");
						} else {
							pstm.setString(position, "%" + entry.getValue().toString().toUpperCase().replaceAll("%", "\\\\%") + "%");
						}
					} else {
						pstm.setString(position, (String) entry.getValue());
					}
				}
			}
			rs = pstm.executeQuery();
			while (rs.next()) {
				jsondata = new JSONObject();  

				jsondata.put("taskId", rs.getString("chat_thread_id"));
				jsondata.put("taskName", rs.getString("CHAT_THREAD_NAME"));			
				jsondata.put("taskDescription",
						rs.getString("CHAT_THREAD_DESCRIPTION") == null ? "" : rs.getString("CHAT_THREAD_DESCRIPTION"));			
				jsondata.put("createdBy", rs.getString("created_by"));
				jsondata.put("ModifiedBy", rs.getString("modified_by"));
				jsondata.put("CreatedDateTime", commonDao.getFormatedDate(rs.getString("created_datetime")));
				jsondata.put("ModifiedDateTime", commonDao.getFormatedDate(rs.getString("modified_datetime")));
				jsondata.put("taskType", rs.getString("TASK_TYPE"));
				jsondata.put("isLegacyFeature",rs.getString("IS_LEGACY_FEATURE"));
				// important and completed are booleans derived from the row: HIGH_IMPORTANCE equal
				// to 1 and TASK_STATUS equal to COMPLETED. NULL counts as false for both.
				jsondata.put("important",rs.getString("HIGH_IMPORTANCE")!=null?rs.getString("HIGH_IMPORTANCE").equals("1"):false);
				jsondata.put("dueDate",commonDao.getFormatedDate(rs.getString("DUE_DATE")));
				jsondata.put("completed",rs.getString("TASK_STATUS")!=null?rs.getString("TASK_STATUS").equals("COMPLETED"):false);
				jsondata.put("Archived", rs.getString("archived"));
				jsondata.put("assignedTo", rs.getString("USER_ID"));
				// completed takes priority over important when choosing the style name.
				jsondata.put("taskClassName", jsondata.getBoolean("completed")?"completedStyle":jsondata.getBoolean("important")?"importantStyle":"normalStyle");
				
				boolean status = false;
				// The same taskId can come back on several rows, so each set counts a task once
				// per tab. Because add returns false on repeats, persistCount runs only for the
				// first row of a task, and only for the tab that was requested.
				if (allSet.add(jsondata.getInt("taskId")) && tabFilter.equals("all")) {
					persistCount(jsonArray, jsondata, tabFilter);
				}
				if (jsondata.getString("createdBy").equals(userId) && createdByMeSet.add(jsondata.getInt("taskId")) && tabFilter.equals("createdbyMe")) {
					persistCount(jsonArray, jsondata, tabFilter);
				}
				// assigned leaves out tasks the user created. Rows (t1, created by me), (t2,
				// created by another user, assigned to me) and t2 again give all=2, createdbyMe=1,
				// assigned=1.
				if (jsondata.getString("assignedTo").equals(userId) && !userId.equals(jsondata.getString("createdBy")) && assignedToMeSet.add(jsondata.getInt("taskId")) && tabFilter.equals("assigned")) {
					persistCount(jsonArray, jsondata, tabFilter);
				}
			}
			objectCountJson.put("all", allSet.size());
			objectCountJson.put("createdbyMe", createdByMeSet.size());
			objectCountJson.put("assigned", assignedToMeSet.size());
			objectCountJson.put("filterList",jsonArray);
		} catch (Exception e) {
			// Any exception is logged and the object is returned with whatever keys were set
			// before it.
			logger.error(ApplicationUtil.escapeJava("Exception Occured while getAllTasksPageCount "),e);
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return objectCountJson;
	}

	 /**
	  * Adds 1 to every filter entry the task matches: its type name, Important when important,
	  * Pending when not completed, Completed when completed. A pending, important task of type
	  * Issue adds 1 each to the Issue, Important and Pending entries. Errors such as a missing key
	  * are logged and end the loop.
	  */
	 public void persistCount(JSONArray jsonArray, JSONObject json, String tabFilter)  {
	  try {
	   for(int i=0;i<jsonArray.length();i++) {
	    JSONObject object = jsonArray.getJSONObject(i);
	    if(json.getString("taskType").equals(object.getString("filterName"))) {
	         object.put("taskCount", object.getInt("taskCount")+1);
	    }
	    if(json.getBoolean("important")&&object.getString("filterName").equals("Important")) {
	     object.put("taskCount", object.getInt("taskCount")+1);
	    }
	    if(!json.getBoolean("completed")&&object.getString("filterName").equals("Pending")) {
	     object.put("taskCount", object.getInt("taskCount")+1);
	    }
	    if(json.getBoolean("completed")&&object.getString("filterName").equals("Completed")) {
	     object.put("taskCount", object.getInt("taskCount")+1);
	    }
	   }
	  }catch(Exception sqlException){
			logger.error("Exception occured in method : persistCount  class : ChatDAO ",sqlException);	
		} 
	 }
		
	/**
	 * Returns one page of tasks for a tab as JSON. When filtersCountRequired is true it also
	 * returns the page count and the per-tab and per-filter counts.
	 */
	public JSONObject getAllTasksJson(int pageNumber,UserDetails userDetails, String tabFilter,String searchFilter, JSONArray filterListJSON, String sortType, String orderType,boolean filtersCountRequired,int dataPerPage,String objectId, String objectTypeId) throws DaoException, JSONException{
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		JSONObject jsondata = null;
		JSONObject dataObject = new JSONObject();
		JSONArray array = new JSONArray();
		int recordsPerPage = dataPerPage;
		
		// Insertion-ordered map passed to SearchFieldsUtil while the filter clause is built. Its
		// entries are then bound as parameters, for the count query and for the page query.
		Map<String,Object> dataMap = new LinkedHashMap<String,Object>();
		JSONObject objectCountJson=new JSONObject();
		int count=0;
		boolean isLike = false;
		int position= 0;String query="";
		try {
			con = ADSConnectionPool.getConnection();
			// The count call runs first on this connection, which stays open because useConnection
			// is true.
			if(filtersCountRequired) {
				objectCountJson = getAllTasksPageCount(true, con, userDetails.getUserId(), tabFilter, searchFilter, filterListJSON, dataMap, sortType, orderType,objectId, objectTypeId);		
			}
			
			// OFFSET and FETCH NEXT are appended, so the last two parameters select one page.
			query = QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getalltasksjson") + " " + SearchFieldsUtil.allTasksFilterQueryString(userDetails.getUserId(), tabFilter, searchFilter, filterListJSON, dataMap, sortType, orderType,true) + " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY";
			
			// Only the all tab filters on the user here. Other tabs replace the placeholder with a
			// blank or with the object filter alone.
			if(tabFilter.equals("all")) {
				
				query = query.replaceAll("%WHERE_TAB_SELECTION%", objectId.isEmpty() ? " WHERE CTU.USER_ID = ? " : " WHERE CTU.USER_ID = ? " + " AND (CTO.OBJECT_ID = ? AND CTO.OBJECT_TYPE_ID = ?)");

			}else {
				query = query.replaceAll("%WHERE_TAB_SELECTION%", objectId.isEmpty() ? " " : " WHERE (CTO.OBJECT_ID = ? AND CTO.OBJECT_TYPE_ID = ?)");

			}
            
			pstm = con.prepareStatement(query);
			// count follows position while the leading parameters are bound: 2 after the type id
			// and user id, 3 with the extra user id for the all tab, and 2 more with an object
			// filter, so at most 5.
			pstm.setInt(++position, Integer.parseInt(AMMObjectTypes.TODO_TASK_ID));
			count++;pstm.setString(++position, userDetails.getUserId());count++;
			if(tabFilter.equals("all")) {
			pstm.setString(++position, userDetails.getUserId());count++;
			}
			if(!objectId.isEmpty()) {
				pstm.setInt(++position, Integer.parseInt(objectId));
				count++;
				pstm.setInt(++position, Integer.parseInt(objectTypeId));
				count++;
			}
			for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
				String key[] = entry.getKey().split(":");
				// Filter indexes are shifted by count. For the all tab with an object filter, key
				// 1 binds parameter 6.
				position = Integer.parseInt(key[0])+count;
				isLike = key.length > 1 ? key[1].equals("LIKE") : false;
				if (entry.getValue() instanceof Integer) {
				   pstm.setInt(position, (int) entry.getValue());
				}
				else if (entry.getValue() instanceof String) {
					if(isLike) {
						if(ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.SQLSERVER) {
							pstm.setString(position, "%" + entry.getValue().toString().replaceAll("%", "\\\\%")
									.replaceAll("\\[", "\\\\[").replaceAll("\\]", "\\\\]").replaceAll("\\_", "\\\\_") + "%");
						}else {
							pstm.setString(position, "%"+entry.getValue().toString().toUpperCase().replaceAll("%", "\\\\%")+ "%");
						}
					}
					else {
						pstm.setString(position, (String)entry.getValue());
					}
				}
			}
			// The offset is (pageNumber - 1) * recordsPerPage. Page 1 starts at 0, and page 3 with
			// 10 per page skips 20 rows.
			pstm.setInt(++position, (pageNumber-1)*recordsPerPage);
			pstm.setInt(++position, recordsPerPage);	

			rs = pstm.executeQuery();
			while (rs.next()) {
				jsondata = new JSONObject();  

				jsondata.put("taskId", rs.getString("chat_thread_id"));
				jsondata.put("taskName", rs.getString("CHAT_THREAD_NAME"));			
				jsondata.put("taskDescription",
						rs.getString("CHAT_THREAD_DESCRIPTION") == null ? "" : rs.getString("CHAT_THREAD_DESCRIPTION"));			
				jsondata.put("createdBy", rs.getString("created_by"));
				jsondata.put("ModifiedBy", rs.getString("modified_by"));
				jsondata.put("CreatedDateTime", commonDao.getFormatedDate(rs.getString("created_datetime")));
				jsondata.put("ModifiedDateTime", commonDao.getFormatedDate(rs.getString("modified_datetime")));
				jsondata.put("assignedUsers",rs.getString("USER_COUNT"));
				jsondata.put("totalAssets",rs.getString("ASSET_COUNT"));
				jsondata.put("documentCount",rs.getString("DOCUMENT_COUNT"));
				jsondata.put("descriptionHide",true);
				jsondata.put("currentUser",userDetails.getUserId());
				jsondata.put("totalMessages", rs.getString("TOTAL_MESSAGES"));
			    jsondata.put("unReadMessages", rs.getInt("UNREAD_MESSAGES"));
			    jsondata.put("taskType",rs.getString("TASK_TYPE"));
				jsondata.put("isLegacyFeature",rs.getString("IS_LEGACY_FEATURE"));
				jsondata.put("important", rs.getString("HIGH_IMPORTANCE") != null ? rs.getString("HIGH_IMPORTANCE").equals("1") : false);
				jsondata.put("dueDate",rs.getString("DUE_DATE") == null ? "" : commonDao.getFormatedDate(rs.getString("DUE_DATE")));
				// dueDays is the text NO_DUE-DATE when there is no due date, otherwise the
				// REM_DAYS number.
				jsondata.put("dueDays",rs.getString("DUE_DATE") == null ? "NO_DUE-DATE" : rs.getInt("REM_DAYS"));
				jsondata.put("completed",rs.getString("TASK_STATUS")!=null?rs.getString("TASK_STATUS").equals("COMPLETED"):false);
				boolean isUserPermitted = isUserPermittedForDeleteAndAssignUser(rs.getString("created_by"),userDetails.getUserId(),userDetails.getRolesVo());
				jsondata.put("isUserPermitted",isUserPermitted);
				jsondata.put("assignedTo",rs.getString("ASSIGNED_TO"));
				jsondata.put("muteStatus", rs.getString("CHAT_THREAD_MUTED"));
				jsondata.put("Archived", rs.getString("archived"));
				jsondata.put("taskClassName", jsondata.getBoolean("completed")?"completedStyle":jsondata.getBoolean("important")?"importantStyle":"normalStyle");
							
				array.put(jsondata); 
			}
			// The requested tab's total is turned into a page count by rounding up: 25 tasks at 10
			// per page gives 2 + 1 = 3 pages.
			if(filtersCountRequired) {
				 count = tabFilter.equals("all")?objectCountJson.getInt("all"):tabFilter.equals("createdbyMe")?objectCountJson.getInt("createdbyMe"):objectCountJson.getInt("assigned");
			     count = (count / recordsPerPage) + ((count % recordsPerPage) > 0 ? 1 : 0);
			} 
			dataObject.put("tasks", array);
			dataObject.put("count",count);
			dataObject.put("filtersCountRequired", filtersCountRequired);
			dataObject.put("filtersCount", objectCountJson);
		} catch (SQLException se) {
			logger.error("Exception occured in method : getAllTasksJson  class :" , se);
			throw new DaoException("Exception occured in method : getAllTasksJson  class : " + se.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dataObject;
	}
	
	public JSONArray getThreadsJson(int objectId, int objectTypeId, String userId, String roleId,String PermissionID) throws DaoException, JSONException{
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		JSONObject jsondata = null;
		JSONArray array = new JSONArray();
		try {
			con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getAllTopics"));
				pstm.setString(1, userId);
				pstm.setInt(2, objectId);
				pstm.setInt(3, objectTypeId);
				pstm.setString(4, userId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				boolean flag=true;
				// The role list of the same requesting user is loaded again for each row. The flag
				// stays true when the user has no role ids; otherwise it is true once any role
				// holds PermissionID.
				ArrayList<String> RoleList = getRoleIdbyUserId(userId);
		          for(String roleName:RoleList) {
		        	   flag = PermissionServiceImpl.isPermittedByRoleId(roleName, PermissionID);
		                 if(flag) break;
				}
			  // Rows with archived Y are listed only when roleId is Admin, compared ignoring case.
			  if(flag && (roleId.equalsIgnoreCase("Admin") || !rs.getString("archived").equalsIgnoreCase("Y"))) {
				jsondata = new JSONObject();
				jsondata.put("Id", rs.getString("chat_thread_id"));
				jsondata.put("Header", rs.getString("CHAT_THREAD_NAME"));
				jsondata.put("Description",
						rs.getString("CHAT_THREAD_DESCRIPTION") == null ? "" : rs.getString("CHAT_THREAD_DESCRIPTION"));
				jsondata.put("CreatedBy", rs.getString("created_by"));
				jsondata.put("ModifiedBy", rs.getString("modified_by"));
				jsondata.put("CreatedDateTime",
						commonDao.getFormatedDate(rs.getString("created_datetime")));
				jsondata.put("ModifiedDateTime",
						commonDao.getFormatedDate(rs.getString("modified_datetime")));
				jsondata.put("TotalMessages", rs.getString("TOTAL_MESSAGES"));
				jsondata.put("UserCount", rs.getString("Users_Count"));
				jsondata.put("Icon", rs.getString("created_by"));
				jsondata.put("UnreadMessages", rs.getString("UNREAD_MESSAGES"));
				jsondata.put("MuteStatus", rs.getString("chat_thread_muted"));
				jsondata.put("Archived", rs.getString("archived"));

				array.put(jsondata);  
			  }
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getThreadsJson  class : ChatDAO objectId:" + objectId, se);
			throw new DaoException("Exception occured in method : getThreadsJson  class : ChatDAO objectId:"
					+ objectId + "   " + se.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return array;
	}

	public JSONArray getMessagesJSON(String topicId, String currentUser) throws JSONException, DaoException{
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		JSONObject jsondata = null;
		JSONArray array = new JSONArray();
		try {
			con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.slctfrmchatmsgwhrthreadid"));
				// Uses the same message query as getMessages, but binds the topic id as a string
				// and puts the raw created_datetime text in Time. messageByCurrentUser is an
				// exact, case-sensitive match on the author.
				pstm.setString(1, topicId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				jsondata = new JSONObject();
				jsondata.put("Id", topicId);
				jsondata.put("Message", rs.getString("CHAT_MSG_CONTENT"));
				jsondata.put("Time", rs.getString("created_datetime"));
				jsondata.put("UserId", rs.getString("created_by"));
				jsondata.put("MessageId", rs.getString("chat_msg_id"));
				jsondata.put("messageByCurrentUser", currentUser.equals(rs.getString("created_by")));
				array.put(jsondata);  
			}
		} catch (SQLException se) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getMessagesJSON  class : ChatDAO objectId:" + topicId), se);
			throw new DaoException("Exception occured in method : getMessagesJSON  class : ChatDAO objectId:"
					+ topicId + "   " + se.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return array;
	}
	
	public boolean updateMessageReadStatusByUserID(String UserID, int TopicID) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean result = false;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
				 .prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.updatemessagereadstatusbyuserid"));
			 
		    // Topic first, then user. The result is true whenever the statement ran, even if it
		    // changed no rows, and false on any exception.
		    pstm.setInt(1, TopicID);
			pstm.setString(2, UserID);
			pstm.executeUpdate();
			result=true;
		} catch (Exception e) {
			logger.error("Exception occured in method : updateMessageReadStatusByUserID  class : ChatDAO"+e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return result;
	}
	
	public boolean updateMessageReadStatusByMessageID(String UserID, int MessageID) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean result = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
				 .prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.updatemessagereadstatusbymessageid"));
		    // Binding order is the reverse of the topic variant: user first, then message id. The
		    // result is true on any completed update.
		    pstm.setString(1, UserID);
			pstm.setInt(2, MessageID);
			pstm.executeUpdate();
			result=true;
		} catch (Exception e) {
			logger.error("Exception occured in method : updateMessageReadStatusByMessageID  class : ChatDAO"+e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return result;
	}

	public JSONArray getThreadsJson(int objectId, int objectTypeId, String userId) throws DaoException, JSONException{
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		JSONObject jsondata = null;
		JSONArray array = new JSONArray();
		try {
			con = ADSConnectionPool.getConnection();
				// Admin variant: no permission or archived filtering in Java. The user id is bound
				// once, followed by the object id and type id.
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getAllTopicsForAdmin"));
				pstm.setString(1, userId);
				pstm.setInt(2, objectId);
				pstm.setInt(3, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				jsondata = new JSONObject();
				jsondata.put("Id", rs.getString("chat_thread_id"));
				jsondata.put("Header", rs.getString("CHAT_THREAD_NAME"));
				jsondata.put("Description",
						rs.getString("CHAT_THREAD_DESCRIPTION") == null ? "" : rs.getString("CHAT_THREAD_DESCRIPTION"));
				jsondata.put("CreatedBy", rs.getString("created_by"));
				jsondata.put("ModifiedBy", rs.getString("modified_by"));
				jsondata.put("CreatedDateTime",
						commonDao.getFormatedDate(rs.getString("created_datetime")));
				jsondata.put("ModifiedDateTime",
						commonDao.getFormatedDate(rs.getString("modified_datetime")));
				jsondata.put("TotalMessages", rs.getString("TOTAL_MESSAGES"));
				jsondata.put("UserCount", rs.getString("Users_Count"));
				jsondata.put("Icon", rs.getString("created_by"));
				jsondata.put("UnreadMessages", rs.getString("UNREAD_MESSAGES"));
				jsondata.put("MuteStatus", rs.getString("chat_thread_muted"));
				jsondata.put("Archived", rs.getString("archived"));
				array.put(jsondata);  
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getThreads  class : ChatDAO objectId:" + objectId, se);
			throw new DaoException("Exception occured in method : getThreads  class : ChatDAO objectId:"
					+ objectId + "   " + se.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return array;
	}
	
	
	
	/**
	 * Collects, and does not delete, the thread ids linked to the object and type. Errors give an
	 * empty or partial list.
	 */
	public List<String> deleteAllTopicsForLevel(int objectId, int objectTypeId) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<String> topicIds = new ArrayList<String>();
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getTopicIdsForobjectidandobjecttypeId"));
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				topicIds.add(rs.getString("chat_thread_id"));
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : isThreadExists  class : ChatDAO"+se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return topicIds;
	}

	public void deleteAllTopics(List<String> topicIds) throws DaoException {
		Connection con = null;
		PreparedStatement delFrmChatMsgPstm = null;
		PreparedStatement delFrmChatThreadUsrPstm = null;
		PreparedStatement delFrmChatThreadObjPstm = null;
		PreparedStatement delFrmChatThreadPstm = null;
		PreparedStatement delFrmChatUserMessagesPstm = null;
		
		boolean result=false;
		try {
			con = ADSConnectionPool.getConnection();
			
			delFrmChatUserMessagesPstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.delfrmchatusermessageswithin"));
			// All ids are joined into one string, for example 12 and 15 give 12,15. Each statement
			// binds that string as its single parameter.
			delFrmChatUserMessagesPstm.setString(1,String.join(",", topicIds));
			
			delFrmChatMsgPstm = con.prepareStatement(
				QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.delfrmchatmsgswithin"));
			delFrmChatMsgPstm.setString(1,String.join(",", topicIds));

			delFrmChatThreadUsrPstm = con.prepareStatement(
				QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.delfrmchatthreadusrwithin"));
			delFrmChatThreadUsrPstm.setString(1,String.join(",", topicIds));

			delFrmChatThreadObjPstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.delfrmchatthreadobjwithin"));
			delFrmChatThreadObjPstm.setString(1,String.join(",", topicIds));

			delFrmChatThreadPstm = con.prepareStatement(
				QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.delfrmchatthreadwithin"));
			delFrmChatThreadPstm.setString(1,String.join(",", topicIds));

			// The statements run in the same order as in deleteTopic, ending with the thread
			// statement. The method returns nothing, so only a thrown DaoException signals
			// failure.
			delFrmChatUserMessagesPstm.executeUpdate();
			delFrmChatMsgPstm.executeUpdate();
			int j = delFrmChatThreadUsrPstm.executeUpdate();
			int k = delFrmChatThreadObjPstm.executeUpdate();
			int l = delFrmChatThreadPstm.executeUpdate();

			if (j > 0 && k > 0 && l > 0) {
				result = true;
			}
		} catch (SQLException se) {
			result = false;
			logger.error("Exception occured in method : deleteThread  class : ChatDAO"+se);
			throw new DaoException("Exception occured in method : deleteThread  class : ChatDAO "+ se.getMessage());
		} finally {
			ADSConnectionPool.release(con);
			ADSConnectionPool.release(delFrmChatMsgPstm);
			ADSConnectionPool.release(delFrmChatThreadUsrPstm);
			ADSConnectionPool.release(delFrmChatThreadObjPstm);
			ADSConnectionPool.release(delFrmChatThreadPstm);
			ADSConnectionPool.release(delFrmChatUserMessagesPstm);
			
		}
	
	}
	
	public boolean copyTopic(int OldObjectID, int NewObjectID, int ObjectTypeID) throws SQLException {
		Connection con = null;
		PreparedStatement CopyTopic = null;
		PreparedStatement CopyTopicUser = null;
		PreparedStatement CopyTopicMessages = null;
		PreparedStatement CopyTopicObject = null;
		PreparedStatement FetchOldTopicDetails = null;
		
		PreparedStatement TopicIDPstm = null;
	    ResultSet TopicIDRS = null;
	    ResultSet TopicDetails = null;
	    ResultSet tempRS = null;		
		
		Savepoint savepoint = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Auto-commit is turned off and a savepoint taken, so the whole copy is committed
			// together or, on a SQLException, rolled back to this point.
			con.setAutoCommit(false);
			 savepoint = con.setSavepoint();
			TopicIDPstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.topicidbyobjectandobjectTypeId"));
			// The object type id is bound before the old object id. Only the first thread returned
			// is copied, because the result is read with if.
			TopicIDPstm.setInt(1, ObjectTypeID);
			TopicIDPstm.setInt(2, OldObjectID);
			TopicIDRS = TopicIDPstm.executeQuery();
			if(TopicIDRS.next()) {
			   int OldTopicID = TopicIDRS.getInt("CHAT_THREAD_ID");
			   // Stays -1 until the generated CHAT_THREAD_ID of the inserted copy is read.
			   int NewTopicID = -1;
			   CopyTopic = con.prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.copytopic"),new String[] {"CHAT_THREAD_ID"});
			   FetchOldTopicDetails = con.prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.fetchOldTopicDetails"));
			   FetchOldTopicDetails.setInt(1, OldTopicID);
			   TopicDetails = FetchOldTopicDetails.executeQuery();
			   if(TopicDetails.next()) {
				  // The copy keeps the old name, archived flag, creator, modifier and both
				  // timestamps. A NULL description becomes an empty string.
				  CopyTopic.setString(1, TopicDetails.getString("CHAT_THREAD_NAME"));
				  CopyTopic.setString(2, TopicDetails.getString("CHAT_THREAD_DESCRIPTION") == null ? "" : TopicDetails.getString("CHAT_THREAD_DESCRIPTION"));
				  CopyTopic.setString(3, TopicDetails.getString("ARCHIVED"));
				  CopyTopic.setString(4, TopicDetails.getString("CREATED_BY"));
				  CopyTopic.setTimestamp(5, TopicDetails.getTimestamp("CREATED_DATETIME"));
				  CopyTopic.setString(6, TopicDetails.getString("MODIFIED_BY"));
				  CopyTopic.setTimestamp(7, TopicDetails.getTimestamp("MODIFIED_DATETIME"));
				  CopyTopic.executeUpdate();
				  tempRS = CopyTopic.getGeneratedKeys();
				  if (tempRS.next()) {
					  NewTopicID=tempRS.getInt(1);
				  }  
			   }
			   // User, message and object link rows are copied from the old thread id to the new
			   // one. The object link also receives NewObjectID.
			   CopyTopicUser = con.prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.copyTopicUsers"));
			   CopyTopicUser.setInt(1, NewTopicID);
			   CopyTopicUser.setInt(2, OldTopicID);
			   CopyTopicUser.executeUpdate();
			 
			   CopyTopicMessages = con.prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.copyTopicMessages"));
			   CopyTopicMessages.setInt(1, NewTopicID);
			   CopyTopicMessages.setInt(2, OldTopicID);
			   CopyTopicMessages.executeUpdate();

			   CopyTopicObject = con.prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.copyTopicObjects"));
			   CopyTopicObject.setInt(1, NewObjectID);
			   CopyTopicObject.setInt(2, NewTopicID);
			   CopyTopicObject.setInt(3, OldTopicID);
			   CopyTopicObject.executeUpdate();
			   
			   con.commit();
			   con.setAutoCommit(true);
			   return true;
			}
			// With no thread on the old object nothing is written, and the method returns false
			// after restoring auto-commit.
			con.setAutoCommit(true);
		} catch (SQLException se) {
			logger.error("Exception occured in method : copyTopic  class : ChatDAO"+se);
			con.rollback(savepoint);
			con.setAutoCommit(true);
			return false;
		} finally {
			ADSConnectionPool.release(tempRS, CopyTopic, con);
			ADSConnectionPool.release(CopyTopicUser);
			ADSConnectionPool.release(CopyTopicMessages);
			ADSConnectionPool.release(CopyTopicObject);
			ADSConnectionPool.release(FetchOldTopicDetails);
			ADSConnectionPool.release(TopicDetails);
			ADSConnectionPool.release(TopicIDPstm);
		}
		return false;
	}
	
	public List<String> deleteAllTopicsForLevel(List<String> newList, int value) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<String> topicIds = new ArrayList<String>();
		StringBuilder sb = new StringBuilder("");

		try {
			con = ADSConnectionPool.getConnection();
			String query1 = QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getTopicIdsForobjectidandobjecttypeIdwithin"); 
			
			// The ids are split into chunks of at most 999. The first chunk fills the
			// placeholder's own parentheses, and each later chunk is appended as OR OBJECT_ID IN
			// (...). For 1500 ids this gives (999 ids) OR OBJECT_ID IN (501 ids).
			List<List<String>> subObjIdsList = Lists.partition(newList, 999);
			int i = 0;
			for (List<String> objIds : subObjIdsList) {
				if(i == 0) {
					// List.toString gives [1, 2, 3], and stripping the brackets leaves 1, 2, 3.
					// The ids go into the SQL text itself, while value stays a bound parameter.
					sb.append(" (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
				}else {
					sb.append(" OR OBJECT_ID IN (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
				}
				i++;
			}
			query1 = query1.replace("(%OBJIDS%)", sb.toString());
			pstm = con.prepareStatement(query1);

			pstm.setInt(1, value);
			rs = pstm.executeQuery();
			while (rs.next()) {
				topicIds.add(rs.getString("chat_thread_id"));
			}
	
		} catch (SQLException se) {
			logger.error("Exception occured in method : isThreadExists  class : ChatDAO" + se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return topicIds;
	}
	
	public JSONArray getChatTypeFilters() {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		JSONArray jsonArray = new JSONArray();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(  QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getchattypefilters"));
			rs = pstm.executeQuery();
			// Builds one entry per task type row, with taskCount 0 and selected and editMode
			// false. default is true when IS_DEFAULT parses to 1. The icon is chosen from three
			// known type names, with class as the fallback.
			while(rs.next()) {
				String taskTypeName = rs.getString("NAME");
				int taskTypeID=rs.getInt("ID");
				JSONObject jsonObject =  new JSONObject();
				jsonObject.put("taskTypeID", taskTypeID);
				jsonObject.put("editMode", false);
				jsonObject.put("filterName", taskTypeName);
				jsonObject.put("default",Integer.parseInt(rs.getString("IS_DEFAULT"))==1);
				jsonObject.put("icon",taskTypeName.equals("Request Access")?"vpn_key":taskTypeName.equals("To-do Task")?"list_alt":taskTypeName.equals("Issue")?"bug_report":"class");
				jsonObject.put("selected",false);
				jsonObject.put("taskCount", 0);
				jsonArray.put(jsonObject);
			}
		} catch (Exception se) {
			logger.error("Exception occured in method : getChatTypeFilters  class : ChatDAO"+se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return jsonArray;
	}

	public RequestStatus addTaskType(String typeName) {
		Connection con = null;
		ResultSet rs = null; 
		PreparedStatement pstm = null;
		RequestStatus reqStatus = new RequestStatus<>();	
		// New task types are always inserted as non-default (0). The status is successful only
		// when a row was inserted.
		int isDefault=0;
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.addtasktype"));		
			
			 pstm.setString(1, typeName);
			 pstm.setInt(2, isDefault);
			  int i = pstm.executeUpdate();
			  if (i > 0) {
			    reqStatus.setRequestSuccess(true);
				  }
		} catch (SQLException se) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(se + "");
			logger.error("Exception occured in method : addTaskType  class : ChatDAO"+se);
		} finally {	
			ADSConnectionPool.release(rs, pstm, con);
		}
			 return reqStatus;
	}
	
	
	public RequestStatus deleteTaskType(String typeName) {
		boolean result=false;
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		ResultSet rs = null;
		RequestStatus reqStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.deletetasktype"));
	        pstm1=con.prepareStatement(  QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.selecttasktype"));		
			pstm.setString(1, typeName);
			// The type id is looked up on this connection, which getTaskTypeIdByName leaves open.
			// An unknown name binds -1.
			pstm1.setInt(1, getTaskTypeIdByName(typeName, con, true));
			rs = pstm1.executeQuery();
            // If the selecttasktype query returns any row for that id, the type is kept and the
            // message says it is still assigned. Only otherwise does the delete by name run.
            if(rs.next()) {
                reqStatus.setRequestSuccess(false);
     			reqStatus.setStatusMessage("Task Type Is Assigned,First Delete Task");
            }
            else {
			int i = pstm.executeUpdate();
			if (i > 0) {
				reqStatus.setRequestSuccess(true);
			}
          }
		} catch (SQLException se) {
			logger.error("Exception occured in method : deleteTaskType class : ChatDAO"+se);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Failed To Delete Task Type");
		} finally {
			ADSConnectionPool.release(con);
			ADSConnectionPool.release(pstm);
		}
		return reqStatus;
	}
	
	
	
	public boolean updateTaskStatusByChatThreadID(String userName, int taskID, boolean taskStatus) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean result = false;
		String status=null;

		// true maps to COMPLETED and false to PENDING, the same strings getAllTasksJson tests when
		// it sets completed.
		if(taskStatus) {
			status="COMPLETED";
		}else {
			status="PENDING";
		}
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
			 .prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.updatetaskstatusbychatthreadid"));
			
			pstm.setString(1, status);
			pstm.setString(2, userName);
			pstm.setInt(3, taskID);

			pstm.executeUpdate();
			// True as soon as the update runs, whether or not a row matched. Any exception gives
			// false.
			result=true;
		} catch (Exception e) {
			logger.error("Exception occured in method : updateTaskStatusByChatThreadID  class : ChatDAO"+e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return result;
	}
	
	public JSONArray getAssignedAssetsByThreadId(int ThreadId,UserDetails userDetails) throws DaoException, JSONException{
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		JSONArray array = new JSONArray();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getassignedassetsbythreadid"));
			pstm.setInt(1, ThreadId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String objectTypeId=rs.getString("OBJECT_TYPE_ID");
				String objectId=rs.getString("OBJECT_ID");
				// A new MindMapDAO is created for each linked object to fetch its details.
				MindMapDAO dao=new MindMapDAO(userDetails);
				Map<String, String> assignedAssetsName = dao.getObjectDetailsByTypeIdAndObjectId(objectTypeId, objectId);
				Map<String, String> responseObj = new HashMap<String, String>();
				responseObj.put("objectId",  objectId);
				responseObj.put("objectTypeId",  objectTypeId);
				responseObj.put("taskId",  Integer.toString(ThreadId));
				responseObj.put("icon", "storage");
				// The name key depends on TYPE; for example, SM_TABLE reads TABLE_NAME and
				// MM_PROJECT reads projName. Details with an ENTITY_TITLE key use NAME. If nothing
				// matches, objectName and objectType are left out, while objectId, objectTypeId,
				// taskId and the storage icon are always set.
				if (assignedAssetsName.get("TYPE").equalsIgnoreCase("SM_SYSTEM")) {
					responseObj.put("objectName", assignedAssetsName.get("SYSTEM_NAME"));
					responseObj.put("objectType", assignedAssetsName.get("TYPE"));
				} else if (assignedAssetsName.get("TYPE").equalsIgnoreCase("SM_ENVIRONMENT")) {
					responseObj.put("objectName", assignedAssetsName.get("ENVIRONMENT_NAME"));
					responseObj.put("objectType", assignedAssetsName.get("TYPE"));
				} else if (assignedAssetsName.get("TYPE").equalsIgnoreCase("SM_TABLE")) {
					responseObj.put("objectName", assignedAssetsName.get("TABLE_NAME"));
					responseObj.put("objectType", assignedAssetsName.get("TYPE"));
				} else if (assignedAssetsName.get("TYPE").equalsIgnoreCase("SM_COLUMN")) {
					responseObj.put("objectName", assignedAssetsName.get("COLUMN_NAME"));
					responseObj.put("objectType", assignedAssetsName.get("TYPE"));
				} else if (assignedAssetsName.get("TYPE").equalsIgnoreCase("BGM_TERM")) {
					responseObj.put("objectName", assignedAssetsName.get("TERM_NAME"));
					responseObj.put("objectType", assignedAssetsName.get("TYPE"));
				} else if (assignedAssetsName.get("TYPE").equalsIgnoreCase("BGM_RULE")) {
					responseObj.put("objectName", assignedAssetsName.get("RULE_NAME"));
					responseObj.put("objectType", assignedAssetsName.get("TYPE"));
				} else if (assignedAssetsName.get("TYPE").equalsIgnoreCase("BGM_POLICY")) {
					responseObj.put("objectName", assignedAssetsName.get("POLICY_NAME"));
					responseObj.put("objectType", assignedAssetsName.get("TYPE"));
				} else if (assignedAssetsName.get("TYPE").equalsIgnoreCase("MM_MAPPING")) {
					responseObj.put("objectName", assignedAssetsName.get("mapName"));
					responseObj.put("objectType", assignedAssetsName.get("TYPE"));
				} else if (assignedAssetsName.get("TYPE").equalsIgnoreCase("MM_PROJECT")) {
					responseObj.put("objectName", assignedAssetsName.get("projName"));
					responseObj.put("objectType", assignedAssetsName.get("TYPE"));
				} else if (assignedAssetsName.get("TYPE").equalsIgnoreCase("REQM_SPECIFICATION")) {
					responseObj.put("objectName", assignedAssetsName.get("SPEC_NAME"));
					responseObj.put("objectType", assignedAssetsName.get("TYPE"));
				} else if (assignedAssetsName.get("TYPE").equalsIgnoreCase("REQM_SPECIFICATION_ARTIFACT")) {
					responseObj.put("objectName", assignedAssetsName.get("SPEC_ARTIFACT_NAME"));
					responseObj.put("objectType", assignedAssetsName.get("TYPE"));
				} else if (assignedAssetsName.containsKey("ENTITY_TITLE")) {
					responseObj.put("objectName", assignedAssetsName.get("NAME"));
					responseObj.put("objectType", assignedAssetsName.get("TYPE"));
				}
				JSONObject jsondata = new JSONObject(responseObj);
				array.put(jsondata); 
			}
		} catch (SQLException se) {
			 
			logger.error("Exception occured in method : getAssignedAssetsByThreadId  class : ChatDAO :" + se);  
			throw new DaoException("Exception occured in method : getAssignedAssetsByThreadId  class : ChatDAO :"
					+ se.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return array;
	}
	
	
	public RequestStatus deleteAssignedAsset(String threadId,String objectId,String objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		int rs = 0;
		RequestStatus reqStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.deleteassignedasset"));		
			// Binds thread, object and type as strings. Success only when the delete removed a
			// row.
			pstm.setString(1, threadId);
			pstm.setString(2, objectId);
			pstm.setString(3, objectTypeId);
			rs = pstm.executeUpdate();
			if (rs > 0) {
				reqStatus.setRequestSuccess(true);
			}else {
				reqStatus.setRequestSuccess(false);	
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : deleteAssignedAsset class : ChatDAO"+se);
			reqStatus.setRequestSuccess(false);
		} finally {
			ADSConnectionPool.release(con);
			ADSConnectionPool.release(pstm);
		}
		return reqStatus;
	}
	
	public RequestStatus insertAssignedAssetByThreadId(String threadId,String objectId,String objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		int insertChatThread=0;
		ResultSet rs = null;
		RequestStatus reqStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm1 = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.insertassignedassetbythreadid"));
			pstm1.setString(1, objectTypeId);
			pstm1.setString(2, objectId);
			pstm1.setString(3, threadId);
			// The check query takes type, object and thread in the same order as the insert. Any
			// returned row means the link already exists: the status fails with message "match"
			// and no insert is made.
			rs = pstm1.executeQuery();
			if(rs.next()) {
				reqStatus.setRequestSuccess(false);	
				reqStatus.setStatusMessage("match");
			}else {
				// Uses the same insert key that addThread uses to link an object to a thread.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.insertintochatthreadobject"));		
				pstm.setString(1, objectTypeId);
				pstm.setString(2, objectId);
				pstm.setString(3, threadId);
				insertChatThread = pstm.executeUpdate();
				if (insertChatThread > 0) {
					reqStatus.setRequestSuccess(true);
				}else {
					reqStatus.setRequestSuccess(false);	
				}
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : insertAssignedAssetByThreadId class : ChatDAO"+se);
			reqStatus.setRequestSuccess(false);
		} finally {
			ADSConnectionPool.release(con);
			ADSConnectionPool.release(pstm);
		}
		return reqStatus;
	}	
	
	public JSONArray getActionCenterTaskUserList(String objectId, String objectTypeId, UserDetails userDetails,String taskId, String formMode,boolean isUserPermitted) {
		Connection con = null;
		ArrayList<String> allAssignedUserIdList = new ArrayList<>();
		Map<String, String> allTypeUser = new HashMap<String, String>();
		JSONArray jsonArray =  new JSONArray();
		String dataStewardName = "";
		ArrayList<String> dataGovernanceUserList = new ArrayList<>();
		try {
			ArrayList<String> allUserIdList=new ArrayList<String>();
			String currentUserName=userDetails.getUserId();
			con = ADSConnectionPool.getConnection();
			UserDao userDao = new UserDao();
			// Every user is tested against the object's permissions with freshly loaded user
			// details, so the cost is one lookup per user.
			List<UserVo> allUserDetails = userDao.getAllUsers();
			for(UserVo user : allUserDetails) {
			boolean b=ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, new UserDao().getUserDetailsByUserId(user.getUserId()));
			if(b) {
				allAssignedUserIdList.add(user.getUserId());
			}
			allUserIdList.add(user.getUserId());
			}
	        // Each permitted user is labelled Other User. Later puts overwrite earlier labels, so
	        // the order of the steps below decides each user's final label.
	        allUserIdList.forEach(user->{
		        allAssignedUserIdList.forEach(temp->{
		        	if(user.equals(temp)) {
		        		allTypeUser.put(user, "Other User");
		        	}	
		        });
	        });
	        // The requesting user is always listed, even without permission on the object.
	        allTypeUser.put(currentUserName, "Current User");
	        // NEW mode adds the asset's data steward or governance users; any other mode adds the
	        // thread's assigned users instead. For example, outside NEW mode a current user who is
	        // also assigned ends up labelled Assigned User.
	        if(formMode.equals("NEW")) {
	        MindMapDAO mindMapDAO = new MindMapDAO(userDetails);
	        Map<String, String> assignedAssetsName = mindMapDAO.getObjectDetailsByTypeIdAndObjectId(objectTypeId, objectId);
	        String assetsType = assignedAssetsName.get("TYPE");
	        if(assetsType.equalsIgnoreCase("SM_SYSTEM")) {
	        	SystemHelper systemHelper=new SystemHelper();
				dataStewardName = systemHelper.getSystemById(objectId).getSystemDetailsVO().getDataStewardName();
				if(!dataStewardName.isEmpty()) {
					allTypeUser.put(getDataStewardUserIdByName(dataStewardName), "Data Steward User");
				}
	        }else if(assetsType.equalsIgnoreCase("SM_ENVIRONMENT")) {
				// For environments, the user's details are registered under a random 9-character
				// token, and SystemManagerUtil is built with that token before the environment is
				// read.
				String token = ApplicationUtil.generateRandomString(9);
				PlatformGateKeeper.putCATUserDetails(token, userDetails);
				SystemManagerUtil _systemManagerUtil = new SystemManagerUtil(token);
				dataStewardName = _systemManagerUtil.getEnvironment(Integer.parseInt(objectId)).getDataStewardName();
				if(!dataStewardName.isEmpty()) {
					allTypeUser.put(getDataStewardUserIdByName(dataStewardName), "Data Steward User");
				}
	        }else if(assetsType.equalsIgnoreCase("SM_TABLE")) {
	        	SystemEnvironmentHelper helper=new SystemEnvironmentHelper();
				dataStewardName = helper.getTableProperties(objectId).getDataStewardName();
				if(!dataStewardName.isEmpty()) {
					allTypeUser.put(getDataStewardUserIdByName(dataStewardName), "Data Steward User");
				}
	        }else if(assetsType.equalsIgnoreCase("SM_COLUMN")) {
	        	SystemEnvironmentHelper helper=new SystemEnvironmentHelper();
				dataStewardName = helper.getTableColumns(objectId).getDataStewardName();
				if(!dataStewardName.isEmpty()) {
					allTypeUser.put(getDataStewardUserIdByName(dataStewardName), "Data Steward User");
				}
	        }else if(assetsType.equalsIgnoreCase("BGM_TERM") || assetsType.equalsIgnoreCase("BGM_POLICY") ||
	        		assetsType.equalsIgnoreCase("BGM_RULE") || assignedAssetsName.containsKey("ENTITY_TITLE")) {
				// Governance users are read for terms, policies, rules and any object whose
				// details carry ENTITY_TITLE.
				dataGovernanceUserList=getDataGovernanceUser(objectId,objectTypeId, con);
				dataGovernanceUserList.forEach(user->{
			        allTypeUser.put(user,"Data Governance User");
			 	});
	        }else if(assetsType.equalsIgnoreCase("MM_MAPPING")) {
	        	
	        }
	        }else {
				List<ChatUser> assignedUser = getAssignedUsers(Integer.parseInt(taskId));
				assignedUser.forEach(user->{
			        allTypeUser.put(user.getUserId(),"Assigned User");
			    });
	        }
	        // One entry per labelled user. The full name is looked up in the loaded users (null if
	        // absent), and selected is the string true. The requesting user is always readonly and
	        // disabled; others are editable in NEW mode, and otherwise only when isUserPermitted.
	        for(String userId : allTypeUser.keySet()) {
	        	Map<String, Object> userMap = new HashMap<String, Object>();
	        	String userFullName = null;
	    		userMap.put("userId",userId);
	    		for(UserVo user : allUserDetails) {
	    			if(user.getUserId().equals(userId)) {
	    				userFullName = user.getUserFullName();
	    			}
	    			allUserIdList.add(user.getUserId());
	    		}
				userMap.put("userFullName",userFullName);
				userMap.put("userType",allTypeUser.get(userId));
				userMap.put("selected","true");
				if(currentUserName.equals(userId)) {
					userMap.put("readonly",true);
					userMap.put("disable",true);
				}else {
					userMap.put("readonly",false);
					if(isUserPermitted) {
						userMap.put("disable",false);
					}else {
						userMap.put("disable",true);
					}
					if(formMode.equals("NEW")) {
						userMap.put("disable",false);
					}
				}
		        jsonArray.put(userMap);
				}
				} catch (Exception sqlException) {
					// Any failure is logged, and the entries built so far are returned.
					logger.error("Exception occured in method : getActionCenterTaskUserList  class : ChatDAO :" + sqlException);  
				} finally {
					ADSConnectionPool.release(con);
				}
				return jsonArray;
	}
	
	/**
	 * Returns the first user whose full name equals the steward name exactly, or null when none
	 * does. Every call loads all users.
	 */
	public String getDataStewardUserIdByName(String dataStewardName) throws Exception {
			String userId=null;
			UserDao userDao = new UserDao();
			List<UserVo> allUserDetails = userDao.getAllUsers();
			for(UserVo userDetails : allUserDetails) {
			  if(userDetails.getUserFullName().equals(dataStewardName)) {
				    userId=userDetails.getUserId();
					return userId;
				}
			}
			return userId;
	}
	
	/**
	 * The connection argument is ignored and replaced by a new pooled connection that is
	 * released here.
	 */
	public ArrayList<String> getDataGovernanceUser(String objectId,String objectTypeId, Connection con) {
		ResultSet rs = null;
		PreparedStatement pstm = null;
		ArrayList<String> dataGovernanceUserList=new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getdatagovernanceuser"));
			// Both ids are bound as strings. A SQL error is logged and leaves an empty or partial
			// list.
			pstm.setString(1, objectId);
			pstm.setString(2, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				dataGovernanceUserList.add(rs.getString("USER_ID"));
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getDataGovernanceUser  class : ChatDAO :" + se);  
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dataGovernanceUserList;
	}
	
	/**
	 * Same rule as canUserdeleteTopic but from data already in memory: true for the creator
	 * (trimmed current id, ignoring case) or for any role id equal to com.ads.roles.Administrator
	 * ignoring case. No database access.
	 */
	public boolean isUserPermittedForDeleteAndAssignUser(String createdBy,String currentUserId, List<RolesVo> currentUserAllRoles) {
		boolean result = false; 
		if (currentUserId.trim().equalsIgnoreCase(createdBy)) {
			result = true;
		}
	    for(RolesVo rv : currentUserAllRoles) {
	    	if("com.ads.roles.Administrator".equalsIgnoreCase(rv.getRoleId())) {
	    		result = true;
	    	}
	    }
	    return result;
	}
	
	public RequestStatus updateTaskType(String typeName, int taskTypeId) {
		Connection con = null;
		ResultSet rs = null; 
		PreparedStatement pstm = null;
		RequestStatus reqStatus = new RequestStatus<>();	
		int isDefault=0;
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.updatetasktype"));		
			
			 // Renames the type with the given id. The status is successful only when a row
			 // changed.
			 pstm.setString(1, typeName);
			 pstm.setInt(2, taskTypeId);
			  int i = pstm.executeUpdate();
			  if (i > 0) {
			    reqStatus.setRequestSuccess(true);
				  }
		} catch (SQLException se) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(se + "");
			logger.error("Exception occured in method : updateTaskType  class : ChatDAO"+se);
		} finally {	
			ADSConnectionPool.release(rs, pstm, con);
		}
			 return reqStatus;
	}
	
	public boolean assignEmailsToThread(int threadId, JSONArray assignedUserListJson) throws SQLException{
		Connection con = null;
		PreparedStatement pstmDeleteExistingEmail = null;
		PreparedStatement pstmInsertNewEmail = null;
		try {
			con=ADSConnectionPool.getConnection();
			// Replaces the thread's external emails: all existing rows are deleted and the new
			// list is batch inserted with auto-commit off, so both steps are committed together in
			// finally. Each element is cast to String, and an empty array leaves the thread with
			// no emails.
			con.setAutoCommit(false);
			pstmDeleteExistingEmail = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.deleteexternalusers"));
            pstmDeleteExistingEmail.setInt(1, threadId);
            pstmDeleteExistingEmail.executeUpdate();
            
			pstmInsertNewEmail = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.insertexternalusersemail"));
			for (int i = 0; i < assignedUserListJson.length(); i++) {
			 Object email = assignedUserListJson.get(i);
			 pstmInsertNewEmail.setInt(1, threadId);
			 pstmInsertNewEmail.setString(2, (String) email);
			 pstmInsertNewEmail.addBatch();
			}
			 pstmInsertNewEmail.executeBatch();
		} catch (SQLException | JSONException se) {
			con.rollback();
			logger.error("Exception occured in method : assignEmailsToThread  class : ChatDAO"+se);
			return true;
		} finally {
			con.commit();
			con.setAutoCommit(true);
			ADSConnectionPool.release(con);
			ADSConnectionPool.release(pstmDeleteExistingEmail);
			ADSConnectionPool.release(pstmInsertNewEmail);
		}   
		return true;
	}
	
	public List<String> getExternalUserEmailByThreadId(int threadId) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<String> emailList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getexternaluseremailbythreadid"));
			pstm.setInt(1, threadId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Reads the EMAIL column of each external row for the thread. The list is empty or
				// partial on error.
				emailList.add(rs.getString("EMAIL"));
			}
		} catch (SQLException se) {
			logger.error("Exception occured in method : getExternalUserEmailByThreadId  class : ChatDAO :" + se);  
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return emailList;
	}
	
	public String getExternalUserEmailJSONArray(int threadId) {
		List<String> emailList = getExternalUserEmailByThreadId(threadId);
		// Serialises the list as JSON text: two stored emails give a two-element array string, and
		// none gives [].
		JSONArray emailJsonArray = new JSONArray(emailList);
		return emailJsonArray.toString();
	}
	
	public boolean deleteChatThreadByObjectId(String objectId, String objectTypeId, Connection con) throws SQLException {
		boolean newConnection = false;
		boolean status = false;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<Integer> allThraedIds =  new ArrayList<>();
		try {
			// A caller's connection is used for every delete and is not released here, so object
			// cleanup and thread deletion can share it.
			if (con == null) {
				newConnection = true;
				con = ADSConnectionPool.getConnection();
			}
			pstm = con
				 .prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getchatthreadid"));
			 
			pstm.setString(1, objectId);
			pstm.setString(2, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				allThraedIds.add(rs.getInt("CHAT_THREAD_ID"));
			}
			
			// Each thread is removed through deleteTopic on the same connection. A false result
			// becomes a SQLException, so the loop stops at the first thread that reports no rows.
			if(allThraedIds.size() > 0) {
				for (int threadId : allThraedIds) {
					if (!deleteTopic(threadId,con)) {
						throw new SQLException("Exception occured in ChatDao:deleteTopic method");
					}
				}	
			}
			status = true;
		} catch (SQLException | DaoException se) {
			logger.error("Exception occured in method : deleteChatThreadByObjectId  class : ChatDAO :" + se);  
			throw new SQLException(se);
		} finally {
			if(newConnection) {
				ADSConnectionPool.release(con);	
			}
			ADSConnectionPool.release(rs, pstm);
			
		}
		return status;
	}
}
