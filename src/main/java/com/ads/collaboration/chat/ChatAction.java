/*
 * Serves the chat and task screens through request-handler methods. Most of them read request
 * parameters and the session's userDetails, then call a ChatHelper or ChatDAO created inside the
 * call. Each handler answers in one of two ways: it sets a request attribute and returns a view
 * key, or it writes directly to the response and returns null. The changing handlers share one
 * order: persist the change, build a payload with JSONMessageBuilder, push it through a
 * socketNotifier method, then send task emails. Any data a notification needs about the prior
 * state is read before the change. No state outlives a call apart from the static constants and
 * logger.
 */
package com.ads.collaboration.chat;

import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.encoder.Encode;
import org.owasp.esapi.ESAPI;

/**
 * Every handler declares throws Exception, so parse, JSON or lookup failures leave the method
 * instead of becoming a response here.
 */
public class ChatAction extends ErwinAction<Object> {
	/**
	 * View keys returned after the matching list attribute is set: getUsers and getAssignedUsers
	 * use LOADUSERLIST, getMessages uses LOADALLMESSAGES and getTopics uses LOADALLTHREAD.
	 */
	private static final String	LOADUSERLIST			= "loaduserlist";
	private static final String	LOADALLMESSAGES				= "loadallmessages";
	private static final String	LOADALLTHREAD				= "loadallthread";
	/**
	 * Used only by getMessagesAsFile, which logs write failures at debug level.
	 */
	private static final Logger	LOGGER						= LogManager.getLogger(ChatAction.class);

	/**
	 * Returns a fixed view key without touching the request or session.
	 */
	public String actionCenterManager() throws Exception {
		return "myActionCenterJSP";
	}

	/**
	 * Lists the threads of one object, named by objectId and objectTypeId, for the logged-in user.
	 * getSession(false) never creates a session, so the call needs a live session holding
	 * userDetails. Both ids must be decimal integers, because Integer.parseInt throws
	 * NumberFormatException on null, empty or non-numeric text.
	 */
	public String getTopics() throws Exception {

		HttpSession session = request.getSession(false);
		String loginId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		ChatHelper chatHelper = new ChatHelper();
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		List<ChatThread> threadList = chatHelper.getThreads(Integer.parseInt(objectId), Integer.parseInt(objectTypeId), loginId);
		request.setAttribute("threadList", threadList);
		return LOADALLTHREAD;
	}

	/**
	 * The thread id arrives as TopicId with a capital T and must parse as an int; the message list
	 * goes to the LOADALLMESSAGES view.
	 */
	public String getMessages() throws Exception {

		ChatHelper chatHelper = new ChatHelper();
		String topicId = request.getParameter("TopicId");
		List<ChatMessage> messageList = chatHelper.getMessages(Integer.parseInt(topicId));
		request.setAttribute("messageList", messageList);
		request.getSession(false);
		return LOADALLMESSAGES;
	}

	/**
	 * Puts the helper's archived status for the thread into responseText unchanged;
	 * loadChatMenuOptions gives the same kind of value read straight from ChatDAO.
	 */
	public String getStatusOfTopicId() throws Exception {
		String topicId = request.getParameter("TopicId");
		ChatHelper chatHelper = new ChatHelper();
		String isTopicArchived = chatHelper.getArchivedStatusByThreadID(Integer.parseInt(topicId));

		request.setAttribute("responseText", isTopicArchived);
		return "responsepage";
	}

	/**
	 * This handler reads ObjectTypeID, spelled differently from the objectTypeId parameter that
	 * the other handlers read. The helper takes the type, object and thread ids in that order,
	 * plus the whole UserDetails rather than just the user id.
	 */
	public String getUsers() throws Exception {

		HttpSession session = request.getSession(false);
		ChatHelper chatHelper = new ChatHelper();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String threadId = request.getParameter("threadId");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("ObjectTypeID");
		List<ChatUser> userList = chatHelper.getUsers(Integer.parseInt(objectTypeId), Integer.parseInt(objectId),
				Integer.parseInt(threadId), userDetails);
		request.setAttribute("userList", userList);
		return LOADUSERLIST;
	}

	/**
	 * A responseType of JSON, in any case, answers with an array holding one object per ChatUser
	 * with username and isSelected keys. Any other value, or none, falls through to the list view.
	 * For example, two users with only the first selected give two objects, the first with
	 * isSelected true and the second with isSelected false.
	 */
	public String getAssignedUsers() throws Exception {
		ChatHelper chatHelper = new ChatHelper();
		String threadId = request.getParameter("threadId");
		String objectId = request.getParameter("objectId");
		String responseType = request.getParameter("responseType");
		List<ChatUser> userList = chatHelper.getAssignedUsers(Integer.parseInt(objectId), Integer.parseInt(threadId));
		// The null check comes first, so a missing responseType picks the list view rather than
		// throwing.
		if (responseType != null && responseType.equalsIgnoreCase("JSON")) {
			JSONArray jArray = new JSONArray();
			for (int i = 0; i < userList.size(); i++) {
				JSONObject jsonChatUser = new JSONObject();
				ChatUser chatUser = userList.get(i);
				// The username key carries the user id.
				jsonChatUser.put("username", chatUser.getUserId());
				jsonChatUser.put("isSelected", chatUser.isIsSelected());
				jArray.put(jsonChatUser);
			}
			request.setAttribute("responseText", jArray);
			return "responsepage";
		}
		request.setAttribute("userList", userList);
		return LOADUSERLIST;
	}

	/**
	 * Creates a task thread. TopicName, TopicDescription and assignedUsers arrive Base64-encoded
	 * and are decoded first. The other values pass through as raw strings, except objectTypeId and
	 * objectId, which must parse as ints. On success responseText is "1-" followed by the new id,
	 * for example "1-42". On failure it is whatever string the helper put in the status's user
	 * object.
	 */
	public String addTopic() throws Exception {

		HttpSession session = request.getSession(false);
		String threadName = Base64Util.decodeToString(request.getParameter("TopicName"));
		String threadDescription = Base64Util.decodeToString(request.getParameter("TopicDescription"));
		String archived = request.getParameter("isArchieved");
		String objectTypeId = request.getParameter("objectTypeId");
		String objectId = request.getParameter("objectId");
		String assignedUserList = Base64Util.decodeToString(request.getParameter("assignedUsers"));
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String muteStatus = request.getParameter("muteFlag");
		String taskType = request.getParameter("taskType");
		String isLegacyFeature = request.getParameter("isLegacyFeature");
		String highImportance = request.getParameter("highImportance");
		String dueDate = request.getParameter("dueDate");
		String taskStatus = request.getParameter("taskStatus");
		String externalUserEmails = request.getParameter("externalUserEmails");
		ChatHelper chatHelper = new ChatHelper();
		// The helper's argument order differs from the order the parameters are read: objectTypeId
		// comes before userId, and objectId comes after muteStatus.
		RequestStatus requestStatus = chatHelper.addThread(threadName, threadDescription, archived, Integer.parseInt(objectTypeId), userId,
				muteStatus, Integer.parseInt(objectId), taskType, isLegacyFeature, highImportance, dueDate, taskStatus, assignedUserList,
				externalUserEmails);
		if (requestStatus.isRequestSuccess()) {
			// On success the user object must be an Integer thread id for this cast to hold; the
			// failure branch instead expects a String there.
			int chatThreadId = (Integer) requestStatus.getUserObject();

			request.setAttribute("responseText", "1-" + chatThreadId);

			// Only after the thread exists is a REFRESH_TOPIC push sent for it and the creation
			// mail sent. The two true flags take the same positions that addMessage fills with its
			// assigned-user and external-user choices. The null list leaves recipient selection to
			// the helper.
			String JsonMessageData = chatHelper.JSONMessageBuilder(Integer.toString(chatThreadId), "", userId,
					"New Task - " + threadName + " created by " + userId, "", "");
			chatHelper.socketNotifier(chatThreadId, userId, ChatHelper.NOTIFICATION_TYPE.REFRESH_TOPIC, JsonMessageData);
			chatHelper.sendEmailToTaskUsers(chatThreadId, "NEW_TASK", threadName, taskType, dueDate, highImportance, userId,
					threadDescription, "URL", "", "", "", true, true, null);

		} else {
			String id = (String) requestStatus.getUserObject();
			request.setAttribute("responseText", id);
		}
		return "responsepage";
	}

	/**
	 * Applies the users in jsonUserList, which must be JSON array text, to the thread.
	 * responseText is "1" on success and "0" otherwise; assignment notifications go out only on
	 * success.
	 */
	public String assignUsersToThread() throws Exception {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		ChatHelper chatHelper = new ChatHelper();
		String threadId = request.getParameter("threadId");
		String Shortcut = request.getParameter("shortCutLink");
		String jsonUserList = request.getParameter("jsonUserList");
		JSONArray usersArray = new JSONArray(jsonUserList);
		ChatDAO chatDao = new ChatDAO();

		// The assigned users are read before the update, so userAssignmentNotifications receives
		// the assignment as it stood before alongside the new array.
		List<String> ExistingAssignedUsers = chatDao.getUserByThreadId(Integer.parseInt(threadId), userId);

		RequestStatus requestStatus = chatHelper.assignUsersToThread(Integer.parseInt(threadId), usersArray);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "1");
			chatHelper.userAssignmentNotifications(ExistingAssignedUsers, usersArray, userId, threadId, Shortcut);

		} else
			request.setAttribute("responseText", "0");
		return "responsepage";
	}

	/**
	 * Posts chatMsgContent, used as received with no Base64 decoding, to the thread named by
	 * TopicId. On success the status carries the new message id in getId and the formatted
	 * timestamp in getStatusDescription. Both are folded into one JSON payload, which is used
	 * three ways: broadcast to the thread, sent to the author alone as USER_SYNCHRONIZATION, and
	 * returned as responseText.
	 */
	public String addMessage() throws Exception {
		HttpSession session = request.getSession(false);
		ChatHelper chatHelper = new ChatHelper();
		String threadId = request.getParameter("TopicId");
		String chatMsgContent = request.getParameter("chatMsgContent");
		String Shortcut = request.getParameter("shortCutLink");
		String loginId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String FormattedDateTime = "";

		RequestStatus requestStatus = chatHelper.addMessage(Integer.parseInt(threadId), chatMsgContent, loginId);
		if (requestStatus.isRequestSuccess()) {
			String Messageid = requestStatus.getId();
			String result = (String) requestStatus.getUserObject();
			FormattedDateTime = requestStatus.getStatusDescription();

			String jsonMessageData = chatHelper.JSONMessageBuilder(threadId, FormattedDateTime, loginId, chatMsgContent, Shortcut,
					Messageid);
			chatHelper.socketNotifier(Integer.parseInt(threadId), loginId, ChatHelper.NOTIFICATION_TYPE.NEW_MESSAGE,
					jsonMessageData);
			chatHelper.socketNotifierSingleUser(loginId, Integer.parseInt(threadId), loginId,
					ChatHelper.NOTIFICATION_TYPE.USER_SYNCHRONIZATION, jsonMessageData);
			// Both email flags default to false when absent, because Boolean.parseBoolean returns
			// false for null or any text other than true in any case. When both are false no mail
			// is sent.
			boolean sendToAssignUser = Boolean.parseBoolean(request.getParameter("assignedUserEmail"));
			boolean sendToExternalUser = Boolean.parseBoolean(request.getParameter("externalUserEmail"));
			if (sendToAssignUser || sendToExternalUser) {
				// The thread name is looked up here because the request carries only the thread
				// id.
				chatHelper.sendEmailToTaskUsers(Integer.parseInt(threadId), "NEW_MESSAGE",
						chatHelper.getThreadNameByThreadId(Integer.parseInt(threadId)), "", "", "", "", "", "URL", loginId,
						chatMsgContent, FormattedDateTime, sendToAssignUser, sendToExternalUser, null);
			}
			request.setAttribute("responseText", jsonMessageData);
		} else {
			// On failure the helper's status string is wrapped in an object under the status key,
			// so the client still receives JSON.
			String result = (String) requestStatus.getUserObject();
			request.setAttribute("responseText", new JSONObject().put("status", result));
		}

		return "responsepage";
	}

	/**
	 * Deletes a thread and notifies the people who had it. The thread's JSON, its email list and
	 * its assigned users are all read before deleteTopic runs, so they describe the thread as it
	 * was before deletion. The mail fields come from the first element of that JSON. When deletion
	 * fails, responseText is never set.
	 */
	public String deleteTopic() throws Exception {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		ChatHelper chatHelper = new ChatHelper();
		ChatDAO chatDao = new ChatDAO();
		String threadId = request.getParameter("topicid");
		JSONArray jsondata = chatHelper.getThreadsJsonByThreadId(Integer.parseInt(threadId), -1, -1, userDetails);
		List<String> userEmailList = chatHelper.getTaskEmailList(true, true, Integer.parseInt(threadId));
		List<String> assignedUsers = chatDao.getAllUserByThreadId(Integer.parseInt(threadId));
		// The caller is dropped from the list, so the later REMOVE_TOPIC push targets only other
		// users. List.remove(Object) removes the first match only and does nothing if the id is
		// absent.
		assignedUsers.remove(loginId);
		boolean result = chatHelper.deleteTopic(Integer.parseInt(threadId));
		if (result) {

			// getJSONObject(0) and getString throw a JSONException if the array is empty or a key
			// is missing or null.
			String threadName = jsondata.getJSONObject(0).getString("Header");
			String taskType = jsondata.getJSONObject(0).getString("taskType");
			String dueDate = jsondata.getJSONObject(0).getString("dueDate");
			String highImportance = jsondata.getJSONObject(0).getString("highImportance");
			String threadDescription = jsondata.getJSONObject(0).getString("Description");
			String createdBy = jsondata.getJSONObject(0).getString("CreatedBy");
			String JsonMessageData = chatHelper.JSONMessageBuilder(threadId, "", loginId,
					"Task :" + threadName + " - Deleted by " + loginId, "", "");
			chatHelper.socketNotifier(Integer.parseInt(threadId), loginId, ChatHelper.NOTIFICATION_TYPE.REFRESH_TOPIC, JsonMessageData);
			// The email list read before deletion is passed explicitly here, where the other
			// mailings pass null.
			chatHelper.sendEmailToTaskUsers(Integer.parseInt(threadId), "TASK_DELETE", threadName, taskType, dueDate, highImportance,
					createdBy, threadDescription, "URL", loginId, "", "", true, true, userEmailList);
			// Users other than the caller also get REMOVE_TOPIC, after the REFRESH_TOPIC broadcast
			// and the mail.
			chatHelper.socketNotifierRemovedUsers(assignedUsers, Integer.parseInt(threadId), loginId,
					ChatHelper.NOTIFICATION_TYPE.REMOVE_TOPIC, JsonMessageData);
			request.setAttribute("responseText", result);
		}
		return "responsepage";
	}

	/**
	 * Deletes a single message by chatMsgId; responseText is set only when the helper reports
	 * success.
	 */
	public String deleteMessage() throws Exception {
		ChatHelper chatHelper = new ChatHelper();
		String chatMsgId = request.getParameter("chatMsgId");
		boolean result = chatHelper.deleteMessage(Integer.parseInt(chatMsgId));
		if (result) {
			request.setAttribute("responseText", "Thread Deleted Successfully");
		}

		return "responsepage";
	}

	public String editMessage() throws Exception {
		return null;
	}

	/**
	 * Edits a thread and sends mail based on how its assigned-user email list changed. The list is
	 * read before and after editTopic, and two differences are built from it. Addresses only in
	 * the old list get USER_UNASSIGNED, and addresses only in the new list get USER_ASSIGNED. For
	 * example, old [a, b] and new [b, c] give unassigned [a] and assigned [c], while b gets only
	 * the general EDIT_TASK mail.
	 */
	public String editTopic() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String threadName = Base64Util.decodeToString(request.getParameter("TopicName"));
		String threadid = request.getParameter("TopicId");
		String objectTypeId = request.getParameter("objectTypeId");
		String objectId = request.getParameter("objectId");
		String assignedUserList = Base64Util.decodeToString(request.getParameter("assignedUsers"));
		String taskType = request.getParameter("taskType");
		String isLegacyFeature = request.getParameter("isLegacyFeature");
		String highImportance = request.getParameter("highImportance");
		String dueDate = request.getParameter("dueDate");
		String taskStatus = request.getParameter("taskStatus");
		String externalUserEmails = request.getParameter("externalUserEmails");
		String threadDescription = Base64Util.decodeToString(request.getParameter("TopicDescription"));
		ChatHelper chatHelper = new ChatHelper();

		List<String> existingEmailList = chatHelper.getTaskEmailList(true, false, Integer.parseInt(threadid));
		// The name is read before the edit, so the push text uses the name as it stood before any
		// rename, such as "Task :Old - Edited by u1". The emails use the new threadName.
		String TopicName = chatHelper.getThreadNameByThreadId(Integer.parseInt(threadid));
		RequestStatus requestStatus = chatHelper.editTopic(threadid, threadName, Integer.parseInt(objectId),
				Integer.parseInt(objectTypeId), threadDescription, loginId, taskType, isLegacyFeature, highImportance, dueDate,
				taskStatus, assignedUserList, externalUserEmails);

		// Both differences are built even when the edit fails, but they are used only on success.
		// List.contains makes each pass scale with the product of the list sizes, and an address
		// repeated in one list is added once per occurrence.
		List<String> newEmailList = chatHelper.getTaskEmailList(true, false, Integer.parseInt(threadid));
		List<String> unassignedEmailList = new ArrayList<>();
		existingEmailList.forEach(email -> {
			if (!newEmailList.contains(email))
				unassignedEmailList.add(email);
		});

		List<String> newAssignedEmailList = new ArrayList<>();
		newEmailList.forEach(email -> {
			if (!existingEmailList.contains(email))
				newAssignedEmailList.add(email);
		});

		if (requestStatus.isRequestSuccess()) {
			JSONArray jsondata = chatHelper.getThreadsJsonByThreadId(Integer.parseInt(threadid), -1, -1, userDetails);
			String createdBy = jsondata.getJSONObject(0).getString("CreatedBy");
			// On success the user object must be the Integer thread id; it becomes "1-" followed
			// by that id in responseText.
			int chatThreadId = (Integer) requestStatus.getUserObject();
			request.setAttribute("responseText", "1-" + chatThreadId);
			String JsonMessageData = chatHelper.JSONMessageBuilder(threadid, "", loginId,
					"Task :" + TopicName + " - Edited by " + loginId, "", "");
			chatHelper.socketNotifier(Integer.parseInt(threadid), loginId, ChatHelper.NOTIFICATION_TYPE.REFRESH_TOPIC, JsonMessageData);
			// The unassigned and newly assigned mails go only when their lists are non-empty. They
			// pass the explicit list with the external flag false.
			if (unassignedEmailList.size() > 0)
				chatHelper.sendEmailToTaskUsers(chatThreadId, "USER_UNASSIGNED", threadName, taskType, dueDate, highImportance,
						createdBy, threadDescription, "URL", loginId, "", "", true, false, unassignedEmailList);
			if (newAssignedEmailList.size() > 0)
				chatHelper.sendEmailToTaskUsers(chatThreadId, "USER_ASSIGNED", threadName, taskType, dueDate, highImportance,
						createdBy, threadDescription, "URL", loginId, "", "", true, false, newAssignedEmailList);
			chatHelper.sendEmailToTaskUsers(chatThreadId, "EDIT_TASK", threadName, taskType, dueDate, highImportance, createdBy,
					threadDescription, "URL", loginId, "", "", true, true, null);
			request.setAttribute("responseText", "1-" + chatThreadId);
		} else {
			String id = (String) requestStatus.getUserObject();
			request.setAttribute("responseText", id);
		}
		return "responsepage";
	}

	/**
	 * Emails the thread to the users in jsonUserList, which must be JSON array text, and returns
	 * the helper's string result unchanged.
	 */
	public String emailTopic() throws Exception {
		String threadid = request.getParameter("topicid");
		String jsonUserList = request.getParameter("jsonUserList");
		JSONArray usersArray = new JSONArray(jsonUserList);

		ChatHelper chatHelper = new ChatHelper();
		String isemailsend = chatHelper.emailThread(Integer.parseInt(threadid), usersArray);
		request.setAttribute("responseText", isemailsend);
		return "responsepage";
	}

	/**
	 * Streams the thread as a plain-text download, named after the thread with a txt extension. It
	 * writes the body itself and returns null instead of a view key.
	 */
	public String getMessagesAsFile() throws Exception {
		String threadid = request.getParameter("topicid");
		ChatHelper chatHelper = new ChatHelper();

		PrintWriter out = response.getWriter();
		response.setContentType("text/plain");
		// The thread name lookup runs outside the try, so a bad topicid throws out of the method.
		// Failures while building or printing the text are only logged at debug level, leaving an
		// empty or partial file.
		TextUtil.setFileNameToResponse(response, chatHelper.getThreadNameByThreadId(Integer.parseInt(threadid)), "txt");
		try {
			String chatString = chatHelper.getMessagesAsText(Integer.parseInt(threadid));
			// Encode.forHtml turns characters such as < and & into &lt; and &amp;, and the file
			// receives that encoded form.
			out.print(Encode.forHtml(chatString));
			out.flush();
		} catch (Exception e) {

			LOGGER.debug("Exception Occured ", e);
		} finally {
			// The finally block closes the writer on both paths, after which nothing more can be
			// written to the response.
			out.close();
		}

		return null;
	}

	/**
	 * When the helper grants permission, this handler archives the thread through
	 * updateTpoicArchive and sets responseText to that result. It then pushes a
	 * GENERAL_NOTIFICATION for the thread. Users returned by getNonAdminUserByThread additionally
	 * get REMOVE_TOPIC. When permission is denied, nothing changes and responseText stays unset.
	 */
	public String canUserdeleteTopic() throws Exception {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		ChatHelper chatHelper = new ChatHelper();
		String TopicId = request.getParameter("TopicId");
		boolean result = chatHelper.canUserdeleteTopic(Integer.parseInt(TopicId), userId);
		if (result) {
			ChatDAO chatDao = new ChatDAO();
			// The name is read before archiving, so the message text can include it.
			String topic_name = chatHelper.getThreadNameByThreadId(Integer.parseInt(TopicId));
			result = chatDao.updateTpoicArchive(Integer.parseInt(TopicId));
			request.setAttribute("responseText", result);
			String JsonMessageData = chatHelper.JSONMessageBuilder(TopicId, "", userId,
					"Topic - " + topic_name + " has been deleted by " + userId, "", "");
			chatHelper.socketNotifier(Integer.parseInt(TopicId), userId, ChatHelper.NOTIFICATION_TYPE.GENERAL_NOTIFICATION,
					JsonMessageData);
			List<String> nonAdminUsers = chatDao.getNonAdminUserByThread(Integer.parseInt(TopicId), userId);
			JsonMessageData = chatHelper.JSONMessageBuilder(TopicId, "", userId,
					"Topic - " + topic_name + " has been deleted by " + userId, "", "");
			chatHelper.socketNotifierRemovedUsers(nonAdminUsers, Integer.parseInt(TopicId), userId,
					ChatHelper.NOTIFICATION_TYPE.REMOVE_TOPIC, JsonMessageData);

		}

		return "responsepage";
	}

	/**
	 * Reuses the delete-permission check from the helper and answers the strings "true" or
	 * "false"; unlike canUserdeleteTopic it changes nothing.
	 */
	public String canUserAssignTopic() throws Exception {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		ChatHelper chatHelper = new ChatHelper();
		String TopicId = request.getParameter("TopicId");
		boolean result = chatHelper.canUserdeleteTopic(Integer.parseInt(TopicId), userId);
		if (result) {
			request.setAttribute("responseText", "true");
		} else {
			request.setAttribute("responseText", "false");
		}

		return "responsepage";
	}

	/**
	 * Restores a thread and pushes ADD_TOPIC to its other users. The users are read before the
	 * restore, and the caller is removed from the list first. responseText is set only on success.
	 */
	public String restoreTopic() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		ChatDAO chatDao = new ChatDAO();
		String TopicId = request.getParameter("TopicId");
		String objectId = request.getParameter("objectId");
		ChatHelper chatHelper = new ChatHelper();
		List<String> assignedUsers = chatDao.getAllUserByThreadId(Integer.parseInt(TopicId));
		assignedUsers.remove(userId);
		boolean result = chatDao.restoreTopic(Integer.parseInt(TopicId));
		if (result) {
			// This JSONMessageBuilder call takes objectId as a seventh argument, which the other
			// calls omit.
			String JsonMessageData = chatHelper.JSONMessageBuilder(TopicId, "", userId,
					"Topic - " + chatHelper.getThreadNameByThreadId(Integer.parseInt(TopicId)) + " Restored by " + userId, "", "",
					objectId);
			chatHelper.socketNotifierUserAssignmentAdd(assignedUsers, Integer.parseInt(TopicId), userId,
					ChatHelper.NOTIFICATION_TYPE.ADD_TOPIC, JsonMessageData);
			request.setAttribute("responseText", result);
		}

		return "responsepage";
	}

	/**
	 * Reads the archived status straight from ChatDAO rather than through ChatHelper and returns
	 * it as responseText.
	 */
	public String loadChatMenuOptions() throws Exception {
		request.getSession(false);

		ChatDAO chatDao = new ChatDAO();

		String TopicId = request.getParameter("TopicId");
		String isTopicArchived = chatDao.getArchivedStatusByThreadID(Integer.parseInt(TopicId));
		request.setAttribute("responseText", isTopicArchived);

		return "responsepage";
	}

	/**
	 * Switches the caller's mute setting on the thread. The DAO's Y or N answer, in any case, is
	 * passed back unchanged; any other answer becomes an error text. The answer must not be null,
	 * since equalsIgnoreCase is called on it.
	 */
	public String muteAndUnMuteTopic() throws Exception {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		ChatDAO chatDao = new ChatDAO();

		String TopicId = request.getParameter("TopicId");
		String result = chatDao.muteAndUnMuteTopic(Integer.parseInt(TopicId), userId);
		if (result.equalsIgnoreCase("Y")) {
			request.setAttribute("responseText", result);
		} else if (result.equalsIgnoreCase("N")) {
			request.setAttribute("responseText", result);
		} else {
			request.setAttribute("responseText", "Enable or Disable Notification UnSuccessfull");
		}
		return "responsepage";
	}

	/**
	 * Returns one page of tasks as JSON. They are filtered by tab, a Base64-encoded search text
	 * and the filterList JSON array, and sorted by sortType and orderType. currentPage must parse
	 * as an int, while objectId and objectTypeId pass as raw strings. The body is the ESAPI
	 * JavaScript-escaped form of the JSON text, written directly to the response.
	 */
	public String getAllTasksJSON() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ChatHelper chatHelper = new ChatHelper();
		int currentPage = Integer.parseInt(request.getParameter("currentPage"));
		String tabFilter = request.getParameter("tabFilter");
		// searchFilter is Base64-decoded here but passed as received in
		// downloadExcelActionCenterReport, so the two requests must encode it differently.
		String searchFilter = Base64Util.decodeToString(request.getParameter("searchFilter"));
		String filterList = request.getParameter("filterList");
		String sortType = request.getParameter("sortType");
		String orderType = request.getParameter("orderType");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		boolean filtersCountRequired = Boolean.parseBoolean(request.getParameter("filtersCountRequired"));
		JSONArray filterListJSON = new JSONArray(filterList);
		JSONObject jsondata = chatHelper.getAllTasksJson(currentPage, userDetails, tabFilter, searchFilter, filterListJSON, sortType,
				orderType, filtersCountRequired, objectId, objectTypeId);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsondata.toString()));
		return null;
	}

	/**
	 * Like getTopics but also passes the caller's role id. It writes escaped JSON directly instead
	 * of setting a view attribute.
	 */
	public String getTopicsJSON() throws Exception {
		HttpSession session = request.getSession(false);
		String loginId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String roleId = ((UserDetails) session.getAttribute("userDetails")).getRoleId();
		ChatHelper chatHelper = new ChatHelper();
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		JSONArray jsondata = chatHelper.getThreadsJson(Integer.parseInt(objectId), Integer.parseInt(objectTypeId), loginId, roleId);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsondata.toString()));
		return null;
	}

	/**
	 * Passes real objectId and objectTypeId values to getThreadsJsonByThreadId, where the other
	 * handlers pass -1 for both.
	 */
	public String getTopicsJSONByTopicID() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ChatHelper chatHelper = new ChatHelper();
		String TopicId = request.getParameter("topicId");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		JSONArray jsondata = chatHelper.getThreadsJsonByThreadId(Integer.parseInt(TopicId), Integer.parseInt(objectId),
				Integer.parseInt(objectTypeId), userDetails);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsondata.toString()));
		return null;
	}

	/**
	 * Fetches the thread's messages for the caller's user id, with topicId passed as the raw
	 * string, and writes them as JavaScript-escaped JSON.
	 */
	public String getMessagesJSON() throws Exception {
		ChatHelper chatHelper = new ChatHelper();
		String topicId = request.getParameter("topicId");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		JSONArray jsondata = chatHelper.getMessagesJSON(topicId, userDetails.getUserId());
		ChatDAO chatDao = new ChatDAO();
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsondata.toString()));
		return null;
	}

	/**
	 * Marks the thread's messages read for the caller; responseText is set only when the DAO
	 * reports success.
	 */
	public String updateMessageReadStatusByUserID() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		String TopicId = request.getParameter("TopicId");
		ChatDAO chatDao = new ChatDAO();
		boolean result = chatDao.updateMessageReadStatusByUserID(userId, Integer.parseInt(TopicId));
		if (result) {
			request.setAttribute("responseText", "Topic Restore Successfully");
		}

		return "responsepage";
	}

	/**
	 * Same as above for one message, identified by MessageID, which must parse as an int.
	 */
	public String updateMessageReadStatusByMessageID() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String MessageID = request.getParameter("MessageID");
		ChatDAO chatDao = new ChatDAO();
		boolean result = chatDao.updateMessageReadStatusByMessageID(userId, Integer.parseInt(MessageID));
		if (result) {
			request.setAttribute("responseText", "Topic Restore Successfully");
		}

		return "responsepage";
	}

	/**
	 * Adds a task type named typeName and answers the string success or failed.
	 */
	public String addTaskType() throws Exception {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ChatHelper chatHelper = new ChatHelper();
		String typeName = request.getParameter("typeName");
		RequestStatus requestStatus = chatHelper.addTaskType(typeName);
		request.setAttribute("responseText", requestStatus.isRequestSuccess() ? "success" : "failed");
		return "responsepage";
	}

	/**
	 * Answers Boolean true on success; otherwise it answers the status message returned with the
	 * failure.
	 */
	public String deleteTaskType() throws Exception {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ChatHelper chatHelper = new ChatHelper();
		String typeName = request.getParameter("typeName");
		RequestStatus requestStatus = chatHelper.deleteTaskType(typeName);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", true);
		} else {
			request.setAttribute("responseText", requestStatus.getStatusMessage());
		}

		return "responsepage";
	}

	/**
	 * Returns the helper's task-type list as a JSON array in responseText.
	 */
	public String getTaskTypeList() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ChatHelper chatHelper = new ChatHelper();
		JSONArray jsondata = chatHelper.getTaskTypeList();
		request.setAttribute("responseText", jsondata);
		return "responsepage";
	}

	/**
	 * Returns the helper's chat type filters as a JSON array in responseText.
	 */
	public String getChatTypeFilters() throws Exception {
		ChatHelper chatHelper = new ChatHelper();
		JSONArray jsonArray = chatHelper.getChatTypeFilters();
		request.setAttribute("responseText", jsonArray);
		return "responsepage";
	}

	/**
	 * The status parameter becomes a boolean through Boolean.parseBoolean, so anything other than
	 * true in any case counts as false. After a successful update, the thread JSON is read again
	 * so the push and mail use the stored status. That stored status also forms the email type: a
	 * status S gives TASK_S.
	 */
	public String updateTaskStatusByChatThreadID() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		String taskID = request.getParameter("taskId");
		String taskStatus = request.getParameter("status");
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		ChatHelper chatHelper = new ChatHelper();
		boolean result = chatHelper.updateTaskStatusByChatThreadID(userName, Integer.parseInt(taskID),
				Boolean.parseBoolean(taskStatus));
		if (result) {
			JSONArray jsondata = chatHelper.getThreadsJsonByThreadId(Integer.parseInt(taskID), -1, -1, userDetails);
			String threadName = jsondata.getJSONObject(0).getString("Header");
			String taskType = jsondata.getJSONObject(0).getString("taskType");
			String dueDate = jsondata.getJSONObject(0).getString("dueDate");
			String highImportance = jsondata.getJSONObject(0).getString("highImportance");
			String threadDescription = jsondata.getJSONObject(0).getString("Description");
			String taskNewStatus = jsondata.getJSONObject(0).getString("taskStatus");
			String createdBy = jsondata.getJSONObject(0).getString("CreatedBy");
			String JsonMessageData = chatHelper.JSONMessageBuilder(taskID, "", userId,
					" Task - " + threadName + " marked as " + taskNewStatus + " by " + userId, "", "");
			chatHelper.socketNotifier(Integer.parseInt(taskID), userId, ChatHelper.NOTIFICATION_TYPE.REFRESH_TOPIC, JsonMessageData);
			chatHelper.sendEmailToTaskUsers(Integer.parseInt(taskID), "TASK_" + taskNewStatus, threadName, taskType, dueDate,
					highImportance, createdBy, threadDescription, "URL", userId, "", "", true, true, null);
			request.setAttribute("responseText", result);
		}

		return "responsepage";
	}

	/**
	 * Removes an asset from the thread; all three ids pass as raw strings. threadId must parse as
	 * an int only on success, for the REFRESH_TOPIC push; on failure the status message is
	 * returned.
	 */
	public String deleteAssignedAsset() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		String threadId = request.getParameter("taskId");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		ChatHelper chatHelper = new ChatHelper();
		RequestStatus requestStatus = chatHelper.deleteAssignedAsset(threadId, objectId, objectTypeId);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", true);
			String JsonMessageData = chatHelper.JSONMessageBuilder(threadId, "", userName,
					"Assigned Asset deleted in topic  -  by " + userName, "", "");
			chatHelper.socketNotifier(Integer.parseInt(threadId), userName, ChatHelper.NOTIFICATION_TYPE.REFRESH_TOPIC, JsonMessageData);
		} else {
			request.setAttribute("responseText", requestStatus.getStatusMessage());
		}

		return "responsepage";
	}

	/**
	 * Has three outcomes. A failed status whose message is match, in any case, means the asset is
	 * already assigned. Success pushes REFRESH_TOPIC. Any other failure returns the status
	 * message. The failure test comes first, and && means the message is compared only when the
	 * request failed.
	 */
	public String insertAssignedAssetByThreadId() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		String threadId = request.getParameter("taskId");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		ChatHelper chatHelper = new ChatHelper();
		RequestStatus requestStatus = chatHelper.insertAssignedAssetByThreadId(threadId, objectId, objectTypeId);
		if (!requestStatus.isRequestSuccess() && requestStatus.getStatusMessage().equalsIgnoreCase("match")) {
			request.setAttribute("responseText", false);
			request.setAttribute("responseText", "Asset is already assigned");

		} else if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", true);
			request.setAttribute("responseText", "Asset assigned successfully");
			String JsonMessageData = chatHelper.JSONMessageBuilder(threadId, "", userName,
					"New asset assigned in Topic :  -  by " + userName, "", "");
			chatHelper.socketNotifier(Integer.parseInt(threadId), userName, ChatHelper.NOTIFICATION_TYPE.REFRESH_TOPIC, JsonMessageData);

		} else {
			request.setAttribute("responseText", requestStatus.getStatusMessage());
		}

		return "responsepage";

	}

	/**
	 * Passes the ids, the task id and formMode as raw strings to the helper and returns its JSON
	 * array in responseText.
	 */
	public String getActionCenterTaskUserList() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String taskId = request.getParameter("taskId");
		String formMode = request.getParameter("formMode");
		ChatHelper chatHelper = new ChatHelper();

		JSONArray jsondata = chatHelper.getActionCenterTaskUserList(objectId, objectTypeId, userDetails, taskId, formMode);
		request.setAttribute("responseText", jsondata);
		return "responsepage";
	}

	/**
	 * Builds the same filtered and sorted task page as getAllTasksJSON, but as a POI Workbook. It
	 * writes the workbook as an attachment with a fixed file name. The content type and
	 * Content-Disposition header are set before workbook.write, because headers must be in place
	 * before the body starts streaming.
	 */
	public String downloadExcelActionCenterReport() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ChatHelper chatHelper = new ChatHelper();
		int currentPage = Integer.parseInt(request.getParameter("currentPage"));
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String tabFilter = request.getParameter("tabFilter");
		String searchFilter = request.getParameter("searchFilter");
		String filterList = request.getParameter("filterList");
		String sortType = request.getParameter("sortType");
		String orderType = request.getParameter("orderType");
		boolean filtersCountRequired = Boolean.parseBoolean(request.getParameter("filtersCountRequired"));
		JSONArray filterListJSON = new JSONArray(filterList);
		Workbook workbook = chatHelper.downloadExcelActionCenterReport(currentPage, userDetails, tabFilter, searchFilter,
				filterListJSON, sortType, orderType, filtersCountRequired, objectId, objectTypeId);
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=" + "MY_ACTION_CENTER_Report.xlsx");
		workbook.write(response.getOutputStream());
		return null;
	}

	/**
	 * Renames the task type identified by taskTypeId, which must parse as an int, and answers the
	 * Boolean success flag.
	 */
	public String updateTaskType() throws Exception {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ChatHelper chatHelper = new ChatHelper();
		String typeName = request.getParameter("typeName");
		String taskTypeId = request.getParameter("taskTypeId");
		RequestStatus requestStatus = chatHelper.updateTaskType(typeName, Integer.parseInt(taskTypeId));
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "responsepage";
	}
}
