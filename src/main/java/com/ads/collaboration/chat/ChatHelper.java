package com.ads.collaboration.chat;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.websocket.Session;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service layer of the collaboration (chat and task) module: passes the action's requests to
 * ChatDAO, builds the JSON messages pushed to the open websocket connections of the users of a
 * topic, and mails task notifications.
 */
public class ChatHelper {

	private static final Logger logger = LogManager.getLogger(ChatHelper.class);

	/** Rows per page of the action center task list. */
	private static final int TASKS_PER_PAGE = 10;

	/**
	 * Both level names are matched ignoring case in levelObjectTypeId.
	 */
	private static final String PROJECT_LEVEL = "ProjectLevel";
	private static final String MAP_LEVEL = "MapLevel";

	/**
	 * Kinds of websocket notification; the name is sent as the message's ResponseType.
	 */
	public enum NOTIFICATION_TYPE {
		/**
		 * The constant name goes out as the ResponseType text, so renaming a constant changes what
		 * clients receive.
		 */
		NEW_MESSAGE, REFRESH_TOPIC, ADD_TOPIC, REMOVE_TOPIC, GENERAL_NOTIFICATION, USER_SYNCHRONIZATION
	}

	private final ChatDAO chatDao = new ChatDAO();

	public List<ChatThread> getThreads(int objectId, int objectTypeId, String userId) throws DaoException {
		return chatDao.getThreads(objectId, objectTypeId, userId);
	}

	/** A topic whose name the object already has (ChatDAO.isThreadExists) is refused: a failed status answering "2". */
	public RequestStatus addThread(String threadName, String threadDescription, String archived, int objectTypeId, String userId,
			String muteStatus, int objectId, String taskType, String isLegacyFeature, String highImportance, String dueDate,
			String taskStatus, String assignedUserList, String externalUserEmails) throws DaoException {
		if (chatDao.isThreadExists(threadName, objectId, objectTypeId)) {
			return threadExists();
		}
		return chatDao.addThread(threadName, threadDescription, archived, objectTypeId, userId, muteStatus, objectId, taskType,
				isLegacyFeature, highImportance, dueDate, taskStatus, assignedUserList, externalUserEmails);
	}

	/** Renaming a topic to the name of another topic of its objects (ChatDAO.isThreadExistsForEdit) is refused as addThread refuses it. */
	public RequestStatus editTopic(String threadId, String threadName, int objectId, int objectTypeId, String threadDescription,
			String loginId, String taskType, String isLegacyFeature, String highImportance, String dueDate, String taskStatus,
			String assignedUserList, String externalUserEmails) throws DaoException {
		if (chatDao.isThreadExistsForEdit(threadId, threadName, objectId, objectTypeId)) {
			return threadExists();
		}
		// A non-numeric threadId throws NumberFormatException here, after the name check has
		// already run.
		return chatDao.editTopic(Integer.parseInt(threadId), threadName, threadDescription, loginId, taskType, isLegacyFeature,
				highImportance, dueDate, taskStatus, assignedUserList, externalUserEmails);
	}

	private static RequestStatus threadExists() {
		RequestStatus requestStatus = new RequestStatus<>();
		requestStatus.setRequestSuccess(false);
		requestStatus.setUserObject("2");
		requestStatus.setStatusMessage("A topic of this name already exists");
		return requestStatus;
	}

	/**
	 * The action passes the object type first; ChatDAO.getUsers takes the object id first.
	 */
	public List<ChatUser> getUsers(int objectTypeId, int objectId, int threadId, UserDetails userDetails) throws DaoException {
		return chatDao.getUsers(objectId, objectTypeId, threadId, userDetails);
	}

	public List<ChatUser> getAssignedUsers(int objectId, int threadId) throws DaoException {
		return chatDao.getAssignedUsers(threadId);
	}

	public RequestStatus addMessage(int threadId, String chatMsgContent, String createdBy) throws DaoException {
		return chatDao.addMessage(threadId, chatMsgContent, createdBy);
	}

	public List<ChatMessage> getMessages(int threadId) throws DaoException {
		return chatDao.getMessages(threadId);
	}

	public String getArchivedStatusByThreadID(int threadId) {
		return chatDao.getArchivedStatusByThreadID(threadId);
	}

	public RequestStatus assignUsersToThread(int threadId, JSONArray usersArray) throws DaoException, JSONException {
		return chatDao.assignUsersToThread(threadId, usersArray);
	}

	public boolean deleteTopic(int threadId) throws DaoException {
		return chatDao.deleteTopic(threadId);
	}

	public boolean deleteMessage(int chatMsgId) throws DaoException {
		return chatDao.deleteMessage(chatMsgId);
	}

	public String getThreadNameByThreadId(int threadId) throws DaoException {
		return chatDao.getThreadNameByThreadId(threadId);
	}

	public JSONArray getThreadsJsonByThreadId(int threadId, int objectId, int objectTypeId, UserDetails userDetails)
			throws DaoException, JSONException {
		return chatDao.getThreadsJsonByThreadId(threadId, objectId, objectTypeId, userDetails);
	}

	/**
	 * Topics of projects and mappings are shown only to users whose role grants the collaboration
	 * permission of that level (the rule ChatDAO.getUsers applies); other objects list all topics.
	 */
	public JSONArray getThreadsJson(int objectId, int objectTypeId, String userId, String roleId) throws DaoException, JSONException {
		// The object type constants are strings, so the int id is converted before comparing.
		String objTypeId = String.valueOf(objectTypeId);
		if (objTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
			// Each level checks its own permission key.
			return chatDao.getThreadsJson(objectId, objectTypeId, userId, roleId, "com.ads.mm.permission.mm.projects.chatcollaboration");
		} else if (objTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
			return chatDao.getThreadsJson(objectId, objectTypeId, userId, roleId, "com.ads.mm.permission.mm.maptabs.collaboration");
		}
		// Objects other than projects and mappings use the overload without a permission check.
		return chatDao.getThreadsJson(objectId, objectTypeId, userId);
	}

	public JSONArray getMessagesJSON(String topicId, String currentUser) throws JSONException, DaoException {
		return chatDao.getMessagesJSON(topicId, currentUser);
	}

	public JSONObject getAllTasksJson(int currentPage, UserDetails userDetails, String tabFilter, String searchFilter,
			JSONArray filterListJSON, String sortType, String orderType, boolean filtersCountRequired, String objectId,
			String objectTypeId) throws DaoException, JSONException {
		return chatDao.getAllTasksJson(currentPage, userDetails, tabFilter, searchFilter, filterListJSON, sortType, orderType,
				filtersCountRequired, TASKS_PER_PAGE, objectId, objectTypeId);
	}

	public JSONArray getChatTypeFilters() {
		return chatDao.getChatTypeFilters();
	}

	/**
	 * The task types, as objects holding the type id and name.
	 */
	public JSONArray getTaskTypeList() throws JSONException {
		JSONArray taskTypes = new JSONArray();
		JSONArray filters = chatDao.getChatTypeFilters();
		// Each filter must carry taskTypeID and filterName; getString throws JSONException if
		// filterName is missing. filterName is sent on as taskTypeName.
		for (int i = 0; i < filters.length(); i++) {
			JSONObject filter = filters.getJSONObject(i);
			JSONObject taskType = new JSONObject();
			taskType.put("taskTypeID", filter.get("taskTypeID"));
			taskType.put("taskTypeName", filter.getString("filterName"));
			taskTypes.put(taskType);
		}
		return taskTypes;
	}

	public RequestStatus addTaskType(String typeName) {
		return chatDao.addTaskType(typeName);
	}

	public RequestStatus deleteTaskType(String typeName) {
		return chatDao.deleteTaskType(typeName);
	}

	public RequestStatus updateTaskType(String typeName, int taskTypeId) {
		return chatDao.updateTaskType(typeName, taskTypeId);
	}

	public boolean updateTaskStatusByChatThreadID(String userName, int taskId, boolean taskStatus) {
		return chatDao.updateTaskStatusByChatThreadID(userName, taskId, taskStatus);
	}

	public RequestStatus deleteAssignedAsset(String threadId, String objectId, String objectTypeId) {
		return chatDao.deleteAssignedAsset(threadId, objectId, objectTypeId);
	}

	public RequestStatus insertAssignedAssetByThreadId(String threadId, String objectId, String objectTypeId) {
		return chatDao.insertAssignedAssetByThreadId(threadId, objectId, objectTypeId);
	}

	/**
	 * The user may change the users of the task when ChatDAO's rule (creator or administrator)
	 * allows it.
	 */
	public JSONArray getActionCenterTaskUserList(String objectId, String objectTypeId, UserDetails userDetails, String taskId,
			String formMode) throws DaoException, JSONException {
		boolean isUserPermitted = true;
		// A null, empty or "-1" taskId means a new task, so the user stays permitted.
		if (taskId != null && !taskId.isEmpty() && !"-1".equals(taskId)) {
			// -1 for the object id and type.
			JSONArray task = chatDao.getThreadsJsonByThreadId(Integer.parseInt(taskId), -1, -1, userDetails);
			// If the task is not found, the user stays permitted.
			if (task.length() > 0) {
				isUserPermitted = chatDao.isUserPermittedForDeleteAndAssignUser(task.getJSONObject(0).getString("CreatedBy"),
						userDetails.getUserId(), userDetails.getRolesVo());
			}
		}
		return chatDao.getActionCenterTaskUserList(objectId, objectTypeId, userDetails, taskId, formMode, isUserPermitted);
	}

	/**
	 * A topic may be deleted (and its users changed) by its creator or an administrator (ChatDAO's rule).
	 */
	public boolean canUserdeleteTopic(int topicId, String userId) {
		return chatDao.canUserdeleteTopic(topicId, userId);
	}

	/**
	 * Deletes every topic of the project or mapping; level is "ProjectLevel" or "MapLevel".
	 */
	public void deleteAllTopics(int objectId, String level) throws DaoException {
		// An unknown level throws IllegalArgumentException before anything is deleted. The DAO
		// returns the topic ids of the object, and the delete runs only when there are some.
		List<String> topicIds = chatDao.deleteAllTopicsForLevel(objectId, levelObjectTypeId(level));
		if (!topicIds.isEmpty()) {
			chatDao.deleteAllTopics(topicIds);
		}
	}

	/**
	 * Deletes every topic of the given projects or mappings; level is "ProjectLevel" or "MapLevel".
	 */
	public void deleteAllTopicsForLevel(List<?> objectIds, String level) throws DaoException {
		// A null or empty list returns without touching the DAO.
		if (objectIds == null || objectIds.isEmpty()) {
			return;
		}
		List<String> ids = new ArrayList<String>();
		for (Object objectId : objectIds) {
			// String.valueOf lets the list hold Integers, Strings or any other ids.
			ids.add(String.valueOf(objectId));
		}
		List<String> topicIds = chatDao.deleteAllTopicsForLevel(ids, levelObjectTypeId(level));
		if (!topicIds.isEmpty()) {
			chatDao.deleteAllTopics(topicIds);
		}
	}

	private static int levelObjectTypeId(String level) {
		// A null level matches neither name and reaches the exception.
		if (PROJECT_LEVEL.equalsIgnoreCase(level)) {
			return Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
		} else if (MAP_LEVEL.equalsIgnoreCase(level)) {
			return Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID);
		}
		throw new IllegalArgumentException("Unknown topic level: " + level);
	}

	/**
	 * The messages of the topic as plain text, one line a message: "[date] user: text".
	 */
	public String getMessagesAsText(int threadId) throws DaoException {
		StringBuilder text = new StringBuilder();
		for (ChatMessage message : chatDao.getMessages(threadId)) {
			// For example "[t] user1: hello", with one line per message in DAO order. A null field
			// prints as "null".
			text.append('[').append(message.getCreatedDateTime()).append("] ").append(message.getCreatedBy()).append(": ")
					.append(message.getChatMessageContent()).append(System.lineSeparator());
		}
		return text.toString();
	}

	/**
	 * Mails the topic's messages to the chosen users; returns "true" when the mail was sent.
	 */
	public String emailThread(int threadId, JSONArray usersArray) {
		try {
			List<String> emails = chatDao.getEmailAddressByUserList(threadId, usersArray);
			// Returns the text "false", not a boolean.
			if (emails.isEmpty()) {
				return "false";
			}
			String subject = "Topic - " + getThreadNameByThreadId(threadId);
			// Line breaks become <br/> for an HTML body; a line break inside a message is
			// converted too.
			String body = getMessagesAsText(threadId).replace(System.lineSeparator(), "<br/>");
			return String.valueOf(sendMail(subject, body, emails));
		} catch (Exception e) {
			logger.error("Exception occured in emailThread for thread " + threadId, e);
			return "false";
		}
	}

	/**
	 * The e-mail addresses of the task: its assigned users who have not muted it and/or the
	 * external addresses added to it.
	 */
	public List<String> getTaskEmailList(boolean assignedUsers, boolean externalUsers, int threadId) {
		// The set drops an address that appears in both lists and keeps first-seen order.
		Set<String> emails = new LinkedHashSet<String>();
		if (assignedUsers) {
			emails.addAll(chatDao.getEmailAddressByThreadId(threadId, ""));
		}
		if (externalUsers) {
			emails.addAll(chatDao.getExternalUserEmailByThreadId(threadId));
		}
		// Null and empty addresses are removed after merging, so they never reach the mail.
		emails.remove(null);
		emails.remove("");
		return new ArrayList<String>(emails);
	}

	/**
	 * Mails a task event (emailType, e.g. NEW_TASK, EDIT_TASK, TASK_DELETE, NEW_MESSAGE) to the
	 * given addresses, or, when emailList is null, to the task's addresses chosen by the two flags.
	 */
	public boolean sendEmailToTaskUsers(int threadId, String emailType, String threadName, String taskType, String dueDate,
			String highImportance, String createdBy, String threadDescription, String url, String modifiedBy,
			String messageContent, String messageDateTime, boolean toAssignedUsers, boolean toExternalUsers, List<String> emailList) {
		// A non-null but empty emailList sends nothing; only null falls back to the task's own
		// addresses.
		List<String> recipients = emailList != null ? emailList : getTaskEmailList(toAssignedUsers, toExternalUsers, threadId);
		if (recipients.isEmpty()) {
			return false;
		}
		// For example NEW_TASK becomes "NEW TASK" and the subject "Task NEW TASK - name". A null
		// emailType throws NullPointerException.
		String event = emailType.replace('_', ' ');
		String subject = "Task " + event + " - " + threadName;
		StringBuilder body = new StringBuilder();
		body.append("<b>").append(event).append("</b><br/><br/>");
		appendLine(body, "Task", threadName);
		appendLine(body, "Task Type", taskType);
		appendLine(body, "Description", threadDescription);
		appendLine(body, "Due Date", dueDate);
		appendLine(body, "High Importance", highImportance);
		appendLine(body, "Created By", createdBy);
		appendLine(body, "Modified By", modifiedBy);
		appendLine(body, "Message", messageContent);
		appendLine(body, "Message Date", messageDateTime);
		return sendMail(subject, body.toString(), recipients);
	}

	private static void appendLine(StringBuilder body, String label, String value) {
		// Null or empty values are left out, so the body lists only the fields that were given.
		if (value != null && !value.isEmpty()) {
			body.append(label).append(": ").append(value).append("<br/>");
		}
	}

	private boolean sendMail(String subject, String body, List<String> recipients) {
		try {
			// the mail service of the saved settings (EmailSender keeps the settings of its first use)
			EmailContext emailContext = new EmailContext();
			emailContext.setSubject(subject);
			emailContext.setEmailContent(body);
			// Every recipient goes on the To line.
			recipients.forEach(emailContext::addToEmail);
			return EmailUtil.send(emailContext, false).isRequestSuccess();
		} catch (Exception e) {
			logger.error("Exception occured while mailing " + subject, e);
			return false;
		}
	}

	/**
	 * The JSON text of a notification about a topic.
	 */
	public String JSONMessageBuilder(String threadId, String createdDateTime, String userId, String message, String shortCutLink,
			String messageId) {
		// The short form sends an empty ObjectId.
		return JSONMessageBuilder(threadId, createdDateTime, userId, message, shortCutLink, messageId, "");
	}

	public String JSONMessageBuilder(String threadId, String createdDateTime, String userId, String message, String shortCutLink,
			String messageId, String objectId) {
		JSONObject json = new JSONObject();
		try {
			json.put("TopicId", threadId);
			json.put("CreatedDateTime", createdDateTime);
			json.put("CreatedBy", userId);
			json.put("Message", message);
			json.put("ShortCutLink", shortCutLink);
			json.put("MessageId", messageId);
			json.put("ObjectId", objectId);
		} catch (JSONException e) {
			logger.error("Exception occured in JSONMessageBuilder", e);
		}
		return json.toString();
	}

	/**
	 * Pushes the notification to the open connections of the topic's users other than the sender.
	 */
	public void socketNotifier(int threadId, String userId, NOTIFICATION_TYPE type, String jsonMessageData) {
		// The DAO list is copied before the sender is removed. remove drops only the first
		// occurrence of the sender.
		List<String> users = new ArrayList<String>(chatDao.getAllUserByThreadId(threadId));
		users.remove(userId);
		sendToUsers(users, type, jsonMessageData);
	}

	/**
	 * Pushes the notification to the open connections of one user.
	 */
	public void socketNotifierSingleUser(String targetUserId, int threadId, String userId, NOTIFICATION_TYPE type,
			String jsonMessageData) {
		List<String> users = new ArrayList<String>();
		users.add(targetUserId);
		sendToUsers(users, type, jsonMessageData);
	}

	/**
	 * Pushes the notification to users just taken off the topic.
	 */
	public void socketNotifierRemovedUsers(List<String> users, int threadId, String userId, NOTIFICATION_TYPE type,
			String jsonMessageData) {
		sendToUsers(users, type, jsonMessageData);
	}

	/**
	 * Pushes the notification to users just added to the topic.
	 */
	public void socketNotifierUserAssignmentAdd(List<String> users, int threadId, String userId, NOTIFICATION_TYPE type,
			String jsonMessageData) {
		sendToUsers(users, type, jsonMessageData);
	}

	/**
	 * Tells users newly assigned to the topic that it was added for them, and users no longer
	 * assigned that it was removed. existingUsers are the users before the change; usersArray holds
	 * objects with a "username".
	 */
	public void userAssignmentNotifications(List<String> existingUsers, JSONArray usersArray, String userId, String threadId,
			String shortCutLink) {
		try {
			List<String> newUsers = new ArrayList<String>();
			for (int i = 0; i < usersArray.length(); i++) {
				newUsers.add(usersArray.getJSONObject(i).getString("username"));
			}
			// Added means new minus existing, minus the acting user. With existing [a,b], new
			// [b,c] and actor c, added is [] and removed is [a].
			List<String> added = new ArrayList<String>(newUsers);
			added.removeAll(existingUsers);
			added.remove(userId);
			List<String> removed = new ArrayList<String>(existingUsers);
			removed.removeAll(newUsers);
			removed.remove(userId);
			// A non-numeric threadId throws here; the catch below logs it and no notification is
			// sent.
			int topicId = Integer.parseInt(threadId);
			String topicName = getThreadNameByThreadId(topicId);
			if (!added.isEmpty()) {
				socketNotifierUserAssignmentAdd(added, topicId, userId, NOTIFICATION_TYPE.ADD_TOPIC,
						JSONMessageBuilder(threadId, "", userId, "Topic - " + topicName + " assigned by " + userId, shortCutLink, ""));
			}
			if (!removed.isEmpty()) {
				socketNotifierRemovedUsers(removed, topicId, userId, NOTIFICATION_TYPE.REMOVE_TOPIC,
						JSONMessageBuilder(threadId, "", userId, "Topic - " + topicName + " unassigned by " + userId, shortCutLink, ""));
			}
		} catch (Exception e) {
			logger.error("Exception occured in userAssignmentNotifications for thread " + threadId, e);
		}
	}

	private static void sendToUsers(Collection<String> users, NOTIFICATION_TYPE type, String jsonMessageData) {
		if (users == null || users.isEmpty()) {
			return;
		}
		String message;
		try {
			// Data holds the notification as a JSON string, not an object, so clients parse it a
			// second time.
			message = new JSONObject().put("ResponseType", type.name()).put("Data", jsonMessageData).toString();
		} catch (JSONException e) {
			logger.error("Exception occured building the websocket message", e);
			return;
		}
		// A user with several open connections gets the message on each of them.
		for (Map.Entry<WebsocketConnection, Session> entry : ChatWebsocketEndpoint.ConnectionContainerMap.entrySet()) {
			if (users.contains(entry.getKey().getUserId())) {
				ChatWebsocketEndpoint.textDataSender(entry.getValue(), message);
			}
		}
	}

	/**
	 * The action center tasks matching the filters, all pages, as an Excel workbook.
	 */
	public Workbook downloadExcelActionCenterReport(int currentPage, UserDetails userDetails, String tabFilter, String searchFilter,
			JSONArray filterListJSON, String sortType, String orderType, boolean filtersCountRequired, String objectId,
			String objectTypeId) throws DaoException, JSONException {
		// Asks for page 1 with Integer.MAX_VALUE rows per page, so every matching task is returned
		// in a single page.
		JSONObject data = chatDao.getAllTasksJson(1, userDetails, tabFilter, searchFilter, filterListJSON, sortType, orderType,
				filtersCountRequired, Integer.MAX_VALUE, objectId, objectTypeId);
		JSONArray tasks = data.getJSONArray("tasks");
		String[] headers = { "Task", "Description", "Task Type", "Created By", "Created Date", "Modified By", "Modified Date",
				"Due Date", "Assigned To", "Assets", "Messages", "Completed", "High Importance" };
		// keys line up with headers by index, so adding a column means adding to both arrays.
		String[] keys = { "taskName", "taskDescription", "taskType", "createdBy", "CreatedDateTime", "ModifiedBy",
				"ModifiedDateTime", "dueDate", "assignedTo", "totalAssets", "totalMessages", "completed", "important" };
		// An .xlsx workbook built entirely in memory.
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("MY_ACTION_CENTER");
		Row headerRow = sheet.createRow(0);
		for (int c = 0; c < headers.length; c++) {
			headerRow.createCell(c).setCellValue(headers[c]);
		}
		for (int r = 0; r < tasks.length(); r++) {
			JSONObject task = tasks.getJSONObject(r);
			// Row 0 holds the headers, so task r goes in row r + 1.
			Row row = sheet.createRow(r + 1);
			for (int c = 0; c < keys.length; c++) {
				Object value = task.opt(keys[c]);
				// Missing keys and JSON null become empty cells. Every value is written as text,
				// including numbers.
				row.createCell(c).setCellValue(value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
			}
		}
		return workbook;
	}
}
