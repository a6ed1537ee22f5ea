/*
 * Drives the chat action's endpoints end to end. Each test posts request parameters through a
 * logged-in mock HTTP session using the base class's post helper, then checks request attributes,
 * response bodies, forwarded pages, received mail or database rows read back with SQL. Topics are
 * created through addTopic, whose "1-<id>" answer is parsed for the id that later steps use;
 * taskOnASystem wraps this for a newly inserted system. The tests share the database and the
 * static ChatWebsocketEndpoint.ConnectionContainerMap, which one test fills with proxy sessions
 * and empties again in a finally block. JSON bodies come JavaScript-encoded and pass through
 * decoded before parsing.
 */
package com.ads.collaboration.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarazo.util.Base64Util;
import com.zalnorex.mm.util.MailTestServer;
import com.zalnorex.mm.util.StrutsTestBase;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.websocket.RemoteEndpoint;
import javax.websocket.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Threads (tasks) and messages of the action center through /chataction/<method>.erwin (ChatAction). */
public class ChatActionTest extends StrutsTestBase {

	/**
	 * Creates a topic on object 41 of type 9 and adds two messages. Listing the object's topics
	 * must then find one thread counting two messages, and the messages must come back in the
	 * order posted. The casts of the list attributes are unchecked, hence the suppression.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void aThreadOnAnObjectTakesMessagesInTheirOrder() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Parameters go as alternating names and values: the topic name, description and assigned
		// users are Base64 encoded, the rest plain. highImportance "true" is expected stored as
		// "1", and taskType "Task" as a reference to the CHAT_TASK_TYPE row of that name.
		Exchange add = post(session, "/chataction/addTopic.erwin", "TopicName", Base64Util.encodeToString("Review the mapping"),
				"TopicDescription", Base64Util.encodeToString("before the release"), "isArchieved", "N", "objectTypeId", "9", "objectId", "41",
				"assignedUsers", Base64Util.encodeToString("admin"), "muteFlag", "Y", "taskType", "Task", "isLegacyFeature", "true",
				"highImportance", "true", "dueDate", "", "taskStatus", "Open");
		// String.valueOf turns an absent attribute into "null", so a failed assertion still shows
		// what came back.
		String created = String.valueOf(add.attribute("responseText"));
		assertTrue(created, created.startsWith("1-"));
		// Drops the two-character "1-" prefix; for example, "1-57" gives thread id 57.
		int threadId = Integer.parseInt(created.substring(2));
		assertEquals("1", value("SELECT HIGH_IMPORTANCE FROM CHAT_THREAD WHERE CHAT_THREAD_ID = ?", threadId));
		assertEquals("Task", value("SELECT Y.NAME FROM CHAT_THREAD T JOIN CHAT_TASK_TYPE Y ON Y.ID = T.TASK_TYPE_ID WHERE T.CHAT_THREAD_ID = ?", threadId));

		// The addMessage answer carries the posted text; only the first message's answer is
		// checked.
		Exchange first = post(session, "/chataction/addMessage.erwin", "TopicId", "" + threadId, "chatMsgContent", "first look", "shortCutLink", "");
		assertTrue(String.valueOf(first.attribute("responseText")), String.valueOf(first.attribute("responseText")).contains("first look"));
		// With two messages posted, the MIN over admin's read-status rows below is 1 only if each
		// of the thread's messages is marked read for him.
		post(session, "/chataction/addMessage.erwin", "TopicId", "" + threadId, "chatMsgContent", "second look", "shortCutLink", "");
		// the author has read his own message
		assertEquals("1", value("SELECT MIN(READ_STATUS) FROM CHAT_MESSAGE_READ_STATUS S JOIN AMM_CHAT_MESSAGES M ON M.CHAT_MSG_ID = S.CHAT_MSG_ID "
				+ "WHERE M.CHAT_THREAD_ID = ? AND S.USER_ID = 'admin'", threadId));

		// getTopics answers by forwarding to the thread-list JSP view, with the threads in the
		// threadList attribute; the total message count comes as a String.
		Exchange topics = post(session, "/chataction/getTopics.erwin", "objectId", "41", "objectTypeId", "9");
		assertEquals("/WEB-INF/jsp/catfx/view.jsp?view=loadallthread", topics.response.getForwardedUrl());
		List<ChatThread> threads = (List<ChatThread>) topics.attribute("threadList");
		assertEquals(1, threads.size());
		assertEquals("Review the mapping", threads.get(0).getThreadName());
		assertEquals("2", threads.get(0).getTotalMessages());

		// getMessages puts the thread's messages in messageList, oldest first, as the following
		// asserts expect.
		Exchange messages = post(session, "/chataction/getMessages.erwin", "TopicId", "" + threadId);
		List<ChatMessage> list = (List<ChatMessage>) messages.attribute("messageList");
		assertEquals(2, list.size());
		assertEquals("first look", list.get(0).getChatMessageContent());
		assertEquals("second look", list.get(1).getChatMessageContent());
	}

	/**
	 * Creates a topic assigned to admin, to a new user with a mail address and to one external
	 * address, then checks the single mail received.
	 */
	@Test
	public void aNewTopicIsMailedToItsAssignedUsersAndExternalAddresses() throws Exception {
		// The mail server starts before the post, so the mail sent while adding the topic is
		// captured.
		MailTestServer.start();
		// Only this user is given a USER_EMAIL_ADDR here; admin does not appear among the expected
		// recipients.
		run("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_EMAIL_ADDR, CREATED_BY) VALUES ('chatmail', 'Chat Mail', 'chatmail@localhost', 'admin')");
		Exchange add = post(loggedInSession(ADMIN), "/chataction/addTopic.erwin", "TopicName", Base64Util.encodeToString("Check the lineage"),
				"TopicDescription", Base64Util.encodeToString("of the sales mart"), "isArchieved", "N", "objectTypeId", "9", "objectId", "42",
				"assignedUsers", Base64Util.encodeToString("admin,chatmail"), "muteFlag", "Y", "taskType", "Task", "isLegacyFeature", "true",
				"highImportance", "true", "dueDate", "", "taskStatus", "Open", "externalUserEmails", "[\"guest@localhost\"]");
		assertTrue(String.valueOf(add.attribute("responseText")).startsWith("1-"));
		// The expected text joins recipients, subject and HTML body with "|", as
		// MailTestServer.text renders the first received mail. The address from the
		// externalUserEmails JSON array follows the assigned user's.
		assertEquals("[chatmail@localhost, guest@localhost]|Task NEW TASK - Check the lineage|<b>NEW TASK</b><br/><br/>Task: Check the lineage<br/>"
				+ "Task Type: Task<br/>Description: of the sales mart<br/>High Importance: true<br/>Created By: admin<br/>",
				MailTestServer.text(MailTestServer.received(1)[0]));
	}

	/** An open websocket connection of a user to /ChatWebsocketEndpoint that keeps the texts the server sends it. */
	private static Session connection(String userId, List<String> received) {
		// The remote proxy records only sendText calls, appending the text to the caller's list;
		// every other method returns null.
		RemoteEndpoint.Basic remote = (RemoteEndpoint.Basic) Proxy.newProxyInstance(ChatActionTest.class.getClassLoader(),
				new Class<?>[] { RemoteEndpoint.Basic.class }, (proxy, method, args) -> {
					if ("sendText".equals(method.getName())) {
						received.add((String) args[0]);
					}
					return null;
				});
		// The session proxy answers isOpen with true and getBasicRemote with the recording remote,
		// and takes hashCode and equals by identity. This lets the proxy serve as a map value that
		// removeAll can later find; any other call returns null.
		Session session = (Session) Proxy.newProxyInstance(ChatActionTest.class.getClassLoader(), new Class<?>[] { Session.class },
				(proxy, method, args) -> "isOpen".equals(method.getName()) ? Boolean.TRUE
						: "getBasicRemote".equals(method.getName()) ? remote : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy)
						: "equals".equals(method.getName()) ? proxy == args[0] : null);
		// The connection record names the user, the "chat" module and the "web" type. It goes into
		// the endpoint's static map, keyed by the record with the proxy as value, and stays there
		// until a caller removes it.
		WebsocketConnection connection = new WebsocketConnection();
		connection.setUserId(userId);
		connection.setClientModuleName("chat");
		connection.setConnectionType("web");
		connection.setSessionID(session);
		ChatWebsocketEndpoint.ConnectionContainerMap.put(connection, session);
		return session;
	}

	/**
	 * The thread gets a second member, analyst (muted), by direct insert, and three fake
	 * connections watch one message posted by admin. The analyst receives one NEW_MESSAGE push
	 * carrying the text, admin one USER_SYNCHRONIZATION push, and outsider, who is not a member,
	 * nothing.
	 */
	@Test
	public void aNewMessageIsPushedToTheOtherUsersOfTheThreadAndSynchronisedToItsAuthor() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String created = String.valueOf(post(session, "/chataction/addTopic.erwin", "TopicName", Base64Util.encodeToString("Pushed topic"),
				"TopicDescription", Base64Util.encodeToString(""), "isArchieved", "N", "objectTypeId", "9", "objectId", "42",
				"assignedUsers", Base64Util.encodeToString("admin"), "muteFlag", "Y", "taskType", "Task", "isLegacyFeature", "true",
				"highImportance", "false", "dueDate", "", "taskStatus", "Open").attribute("responseText"));
		int threadId = Integer.parseInt(created.substring(2));
		// A plain JDBC insert with the thread id bound; try-with-resources closes both statement
		// and connection.
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection();
				java.sql.PreparedStatement pstm = con.prepareStatement("INSERT INTO CHAT_THREAD_USERS (CHAT_THREAD_ID, USER_ID, CHAT_THREAD_MUTED) VALUES (?, 'analyst', 'Y')")) {
			pstm.setInt(1, threadId);
			pstm.executeUpdate();
		}
		List<String> toAnalyst = new ArrayList<>();
		List<String> toAuthor = new ArrayList<>();
		List<String> toOutsider = new ArrayList<>();
		// Kept so the finally block can take exactly these sessions out of the shared map.
		List<Session> connections = new ArrayList<>();
		connections.add(connection("analyst", toAnalyst));
		connections.add(connection("admin", toAuthor));
		connections.add(connection("outsider", toOutsider));
		try {
			post(session, "/chataction/addMessage.erwin", "TopicId", "" + threadId, "chatMsgContent", "ready for review", "shortCutLink", "");
			// Exactly one text each: a second push to the analyst or to admin fails here.
			assertEquals(1, toAnalyst.size());
			JSONObject pushed = new JSONObject(toAnalyst.get(0));
			assertEquals("NEW_MESSAGE", pushed.getString("ResponseType"));
			assertTrue(pushed.getString("Data"), pushed.getString("Data").contains("ready for review"));
			assertEquals(1, toAuthor.size());
			assertEquals("USER_SYNCHRONIZATION", new JSONObject(toAuthor.get(0)).getString("ResponseType"));
			assertTrue(toOutsider.isEmpty());
			// the other user has not read it yet
			assertEquals("0", value("SELECT S.READ_STATUS FROM CHAT_MESSAGE_READ_STATUS S JOIN AMM_CHAT_MESSAGES M ON M.CHAT_MSG_ID = S.CHAT_MSG_ID "
					+ "WHERE M.CHAT_THREAD_ID = ? AND S.USER_ID = 'analyst'", threadId));
		} finally {
			// Removing through values() drops every map entry whose value equals one of the
			// proxies, relying on their identity equals. Without this, the fake connections would
			// stay in the static map for the tests that follow.
			ChatWebsocketEndpoint.ConnectionContainerMap.values().removeAll(connections);
		}
	}

	/**
	 * Adds a task type and finds it in both the type list and the chat type filters. Deletion is
	 * then refused while a task refers to the type and accepted once none does.
	 */
	@Test
	public void aTaskTypeIsAddedListedAndDeletedOnlyWhenNoTaskHasIt() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// responseText is the String "success" here but Boolean.TRUE on a successful delete, so
		// each assertion compares against the type it expects.
		assertEquals("success", post(session, "/chataction/addTaskType.erwin", "typeName", "Catfx Review").attribute("responseText"));
		String types = String.valueOf(post(session, "/chataction/getTaskTypeList.erwin").attribute("responseText"));
		// Both lists come back as JSON text and are checked by substring for the name under
		// taskTypeName and under filterName.
		assertTrue(types, types.contains("\"taskTypeName\":\"Catfx Review\""));
		String filters = String.valueOf(post(session, "/chataction/getChatTypeFilters.erwin").attribute("responseText"));
		assertTrue(filters, filters.contains("\"filterName\":\"Catfx Review\""));

		// a task of the type keeps it
		String created = String.valueOf(post(session, "/chataction/addTopic.erwin", "TopicName", Base64Util.encodeToString("Check the lineage"),
				"TopicDescription", Base64Util.encodeToString("of the table"), "isArchieved", "N", "objectTypeId", "9", "objectId", "4177",
				"assignedUsers", Base64Util.encodeToString("admin"), "muteFlag", "N", "taskType", "Catfx Review", "isLegacyFeature", "false",
				"highImportance", "false", "dueDate", "", "taskStatus", "Open").attribute("responseText"));
		int taskId = Integer.parseInt(created.substring(2));
		// The refusal answers a message and the type row stays, as the count of one below shows.
		assertEquals("Task Type Is Assigned,First Delete Task",
				post(session, "/chataction/deleteTaskType.erwin", "typeName", "Catfx Review").attribute("responseText"));
		assertEquals("1", value("SELECT COUNT(*) FROM CHAT_TASK_TYPE WHERE NAME = 'Catfx Review'"));

		// Clearing the task's TASK_TYPE_ID through the base class's insert helper leaves no task
		// with the type, so the next delete succeeds and removes the row.
		insert("UPDATE CHAT_THREAD SET TASK_TYPE_ID = NULL WHERE CHAT_THREAD_ID = ?", taskId);
		assertEquals(Boolean.TRUE, post(session, "/chataction/deleteTaskType.erwin", "typeName", "Catfx Review").attribute("responseText"));
		assertEquals("0", value("SELECT COUNT(*) FROM CHAT_TASK_TYPE WHERE NAME = 'Catfx Review'"));
	}

	/**
	 * A second topic on the same system whose name differs only in case and a leading space is
	 * refused with "2". Renaming another topic of that system to the name is refused the same way,
	 * so only one thread keeps it.
	 */
	@Test
	public void aSecondTopicOfTheSameNameOnAnObjectIsRefused() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int first = taskOnASystem(session, "Same topic", "Chat duplicate system");
		String systemId = value("SELECT OBJECT_ID FROM CHAT_THREAD_OBJECT WHERE CHAT_THREAD_ID = ?", first);
		// Shared parameters as eleven name-value pairs without TopicName or TopicId; with appends
		// those per call.
		String[] topic = { "TopicDescription", Base64Util.encodeToString("again"), "isArchieved", "N", "objectTypeId", systemType(), "objectId", systemId,
				"assignedUsers", Base64Util.encodeToString("admin"), "muteFlag", "N", "taskType", "Task", "isLegacyFeature", "false",
				"highImportance", "false", "dueDate", "", "taskStatus", "PENDING" };
		// " SAME topic" differs from "Same topic" only in case and a leading space, yet addTopic
		// answers "2".
		assertEquals("2", post(session, "/chataction/addTopic.erwin", with(topic, "TopicName", Base64Util.encodeToString(" SAME topic"))).attribute("responseText"));
		String other = String.valueOf(post(session, "/chataction/addTopic.erwin", with(topic, "TopicName", Base64Util.encodeToString("Other topic")))
				.attribute("responseText"));
		assertTrue(other, other.startsWith("1-"));
		// editTopic refuses renaming the other topic with the same "2", so the count below stays
		// one.
		assertEquals("2", post(session, "/chataction/editTopic.erwin", with(topic, "TopicId", other.substring(2), "TopicName",
				Base64Util.encodeToString("Same topic"))).attribute("responseText"));
		assertEquals("1", value("SELECT COUNT(*) FROM CHAT_THREAD WHERE CHAT_THREAD_NAME = 'Same topic'"));
	}

	/**
	 * Returns a new array of params followed by more, leaving params untouched. copyOf pads with
	 * nulls to the full length and arraycopy fills the tail; for example, 22 entries plus 2 give
	 * 24, with the extra pair at 22 and 23.
	 */
	private static String[] with(String[] params, String... more) {
		String[] all = java.util.Arrays.copyOf(params, params.length + more.length);
		System.arraycopy(more, 0, all, params.length, more.length);
		return all;
	}

	/** A task about a system (SM_SYSTEM) created by the user through addTopic; answers its id. */
	private static int taskOnASystem(MockHttpSession session, String taskName, String systemName) throws Exception {
		// The id answered by insert becomes the topic's objectId under the SM_SYSTEM type.
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES (?, 'admin')", systemName);
		String created = String.valueOf(post(session, "/chataction/addTopic.erwin", "TopicName", Base64Util.encodeToString(taskName),
				"TopicDescription", Base64Util.encodeToString("about " + systemName), "isArchieved", "N", "objectTypeId", systemType(),
				"objectId", "" + systemId, "assignedUsers", Base64Util.encodeToString("admin"), "muteFlag", "N", "taskType", "Task",
				"isLegacyFeature", "false", "highImportance", "false", "dueDate", "", "taskStatus", "PENDING").attribute("responseText"));
		// Checked here so a refused creation fails the calling test at once rather than at the
		// parse below.
		assertTrue(created, created.startsWith("1-"));
		return Integer.parseInt(created.substring(2));
	}

	/**
	 * Binds each parameter with setObject at its 1-based position and runs the statement as an
	 * update. The row count is not returned, and try-with-resources closes the connection.
	 */
	private static void run(String sql, Object... params) throws Exception {
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection(); java.sql.PreparedStatement pstm = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			pstm.executeUpdate();
		}
	}

	/**
	 * The id of the SM_SYSTEM object type, read as a String and passed as objectTypeId.
	 */
	private static String systemType() throws Exception {
		return value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_SYSTEM'");
	}

	/** The text of a body encoded for JavaScript (ESAPI: \\xHH and \\uHHHH). */
	private static String decoded(String body) {
		// Copies the body char by char, replacing each escape with the char its hex digits give.
		// Every other char, including a backslash not followed by a complete escape, is copied as
		// it is.
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < body.length(); i++) {
			char c = body.charAt(i);
			// A \xHH escape needs two hex digits after the x, hence i + 3 < length. For example,
			// "a\x3a" has length 5; at i = 1 it yields ':' and the loop then ends.
			if (c == '\\' && i + 3 < body.length() && body.charAt(i + 1) == 'x') {
				out.append((char) Integer.parseInt(body.substring(i + 2, i + 4), 16));
				// Advances over the x and the first digit; the loop's own increment steps past the
				// second.
				i += 3;
			} else if (c == '\\' && i + 5 < body.length() && body.charAt(i + 1) == 'u') {
				out.append((char) Integer.parseInt(body.substring(i + 2, i + 6), 16));
				i += 5;
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Follows one task from listing to completion. An unread message by another user shows as one
	 * unread in the topic list, reading clears it by topic and by message, the status update
	 * completes the task, and the action center lists it as completed.
	 */
	@Test
	public void aTaskIsListedShownReadAndCompleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int taskId = taskOnASystem(session, "Catfx describe the system", "Catfx Ledger");
		String systemId = value("SELECT OBJECT_ID FROM CHAT_THREAD_OBJECT WHERE CHAT_THREAD_ID = ?", taskId);
		// a message of another user, not yet read by admin
		int msgId = insert("INSERT INTO AMM_CHAT_MESSAGES (CHAT_MSG_CONTENT, CREATED_BY, CHAT_THREAD_ID) VALUES ('what is it for?', 'analyst', ?)", taskId);
		// The message is inserted directly, so its unread read-status row for admin is written
		// here as well.
		run("INSERT INTO CHAT_MESSAGE_READ_STATUS (CHAT_MSG_ID, USER_ID, READ_STATUS) VALUES (?, 'admin', 0)", msgId);

		// The topic list entry's Header is the task name, and UnreadMessages counts the one unread
		// row.
		JSONArray topics = new JSONArray(decoded(post(session, "/chataction/getTopicsJSON.erwin", "objectId", systemId, "objectTypeId", systemType()).body()));
		assertEquals(1, topics.length());
		assertEquals("Catfx describe the system", topics.getJSONObject(0).getString("Header"));
		assertEquals("1", topics.getJSONObject(0).getString("UnreadMessages"));

		JSONObject task = new JSONArray(decoded(post(session, "/chataction/getTopicsJSONByTopicID.erwin", "topicId", "" + taskId,
				"objectId", systemId, "objectTypeId", systemType()).body())).getJSONObject(0);
		assertEquals("Task", task.getString("taskType"));
		// The system the task was created on appears, by name, as its first assigned asset.
		assertEquals("Catfx Ledger", task.getJSONArray("AssignedAssets").getJSONObject(0).getString("objectName"));
		assertTrue(task.getBoolean("isUserPermitted"));

		JSONArray messages = new JSONArray(decoded(post(session, "/chataction/getMessagesJSON.erwin", "topicId", "" + taskId).body()));
		assertEquals("what is it for?", messages.getJSONObject(0).getString("Message"));
		// False because analyst, not the session user, wrote the message.
		assertEquals(false, messages.getJSONObject(0).getBoolean("messageByCurrentUser"));
		// Marking by topic sets admin's row for that message to 1.
		post(session, "/chataction/updateMessageReadStatusByUserID.erwin", "TopicId", "" + taskId);
		assertEquals("1", value("SELECT READ_STATUS FROM CHAT_MESSAGE_READ_STATUS WHERE CHAT_MSG_ID = ? AND USER_ID = 'admin'", msgId));
		// one message read as it is shown
		int another = insert("INSERT INTO AMM_CHAT_MESSAGES (CHAT_MSG_CONTENT, CREATED_BY, CHAT_THREAD_ID) VALUES ('and who owns it?', 'analyst', ?)", taskId);
		run("INSERT INTO CHAT_MESSAGE_READ_STATUS (CHAT_MSG_ID, USER_ID, READ_STATUS) VALUES (?, 'admin', 0)", another);
		post(session, "/chataction/updateMessageReadStatusByMessageID.erwin", "MessageID", "" + another);
		assertEquals("1", value("SELECT READ_STATUS FROM CHAT_MESSAGE_READ_STATUS WHERE CHAT_MSG_ID = ? AND USER_ID = 'admin'", another));

		// status "true" answers Boolean.TRUE and stores TASK_STATUS "COMPLETED".
		assertEquals(Boolean.TRUE, post(session, "/chataction/updateTaskStatusByChatThreadID.erwin", "taskId", "" + taskId, "status", "true")
				.attribute("responseText"));
		assertEquals("COMPLETED", value("SELECT TASK_STATUS FROM CHAT_THREAD WHERE CHAT_THREAD_ID = ?", taskId));

		// the action center: the user's tasks of the object, the completed one counted under its type
		JSONObject page = new JSONObject(decoded(post(session, "/chataction/getAllTasksJSON.erwin", "currentPage", "1", "tabFilter", "all",
				"searchFilter", Base64Util.encodeToString("describe"), "filterList", "[]", "sortType", "default", "orderType", "ASC",
				"filtersCountRequired", "true", "objectId", systemId, "objectTypeId", systemType()).body()));
		// searchFilter is the Base64 of "describe", part of the task name, and the object
		// parameters name the system. The page lists one task, a count of one, and one under
		// createdbyMe.
		assertEquals(1, page.getJSONArray("tasks").length());
		JSONObject listed = page.getJSONArray("tasks").getJSONObject(0);
		assertEquals("" + taskId, listed.getString("taskId"));
		assertTrue(listed.getBoolean("completed"));
		assertEquals(1, page.getInt("count"));
		assertEquals(1, page.getJSONObject("filtersCount").getInt("createdbyMe"));
	}

	/**
	 * With both Pending and Completed selected in filterList, the pending task still shows up.
	 */
	@Test
	public void theActionCenterListsATaskWhenBothStatusFiltersAreSelected() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int taskId = taskOnASystem(session, "Catfx both statuses", "Catfx Status System");
		String systemId = value("SELECT OBJECT_ID FROM CHAT_THREAD_OBJECT WHERE CHAT_THREAD_ID = ?", taskId);
		// Each filter is an object with filterName, selected and default, serialized to the JSON
		// array text the endpoint reads.
		String filters = new JSONArray().put(new JSONObject().put("filterName", "Pending").put("selected", true).put("default", true))
				.put(new JSONObject().put("filterName", "Completed").put("selected", true).put("default", true)).toString();
		JSONObject page = new JSONObject(decoded(post(session, "/chataction/getAllTasksJSON.erwin", "currentPage", "1", "tabFilter", "all",
				"searchFilter", Base64Util.encodeToString(""), "filterList", filters, "sortType", "default", "orderType", "ASC",
				"filtersCountRequired", "false", "objectId", systemId, "objectTypeId", systemType()).body()));
		assertEquals(1, page.getJSONArray("tasks").length());
		assertEquals("" + taskId, page.getJSONArray("tasks").getJSONObject(0).getString("taskId"));
	}

	/**
	 * Adds a plain member to a topic created by admin and compares what each may do. The member
	 * can neither archive nor assign; admin can archive, restore and assign; muting toggles per
	 * member.
	 */
	@Test
	public void onlyTheCreatorOrAnAdministratorArchivesATopic() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int taskId = taskOnASystem(session, "Catfx archive me", "Catfx Archive");
		// This user needs no email address.
		run("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES ('catfx_member', 'Catfx Member', 'admin')");
		run("INSERT INTO CHAT_THREAD_USERS (CHAT_THREAD_ID, USER_ID, CHAT_THREAD_MUTED) VALUES (?, 'catfx_member', 'N')", taskId);

		// a member who neither created it nor is an administrator: refused, the topic stays
		MockHttpSession member = loggedInSession("catfx_member");
		// The refusal leaves responseText unset, so the attribute is null and the topic's status
		// still answers "N".
		assertEquals(null, post(member, "/chataction/canUserdeleteTopic.erwin", "TopicId", "" + taskId).attribute("responseText"));
		assertEquals("N", post(member, "/chataction/getStatusOfTopicId.erwin", "TopicId", "" + taskId).attribute("responseText"));
		// nor may he change its users: in the action center's user list the others stay disabled for him
		assertEquals("false", post(member, "/chataction/canUserAssignTopic.erwin", "TopicId", "" + taskId).attribute("responseText"));
		// admin, the topic's creator, gets "true".
		assertEquals("true", post(session, "/chataction/canUserAssignTopic.erwin", "TopicId", "" + taskId).attribute("responseText"));
		String systemId = value("SELECT OBJECT_ID FROM CHAT_THREAD_OBJECT WHERE CHAT_THREAD_ID = ?", taskId);
		// Runs the same check from each side by finding the other user's entry in the EDIT user
		// list.
		for (MockHttpSession user : new MockHttpSession[] { member, session }) {
			JSONArray list = new JSONArray(String.valueOf(post(user, "/chataction/getActionCenterTaskUserList.erwin", "objectId", systemId,
					"objectTypeId", systemType(), "taskId", "" + taskId, "formMode", "EDIT").attribute("responseText")));
			String other = user == member ? "admin" : "catfx_member";
			JSONObject entry = null;
			for (int i = 0; i < list.length(); i++) {
				// Keeps the last entry for the other user; if none is listed, entry stays null and
				// the assertion below fails.
				entry = other.equals(list.getJSONObject(i).getString("userId")) ? list.getJSONObject(i) : entry;
			}
			assertEquals("Assigned User", entry.getString("userType"));
			// disable is true only when the member views admin's entry, and false when admin views
			// the member's.
			assertEquals(user == member, entry.getBoolean("disable"));
		}

		// For admin the call answers TRUE and the status turns "Y"; restoreTopic with objectId "0"
		// then sets ARCHIVED back to "N".
		assertEquals(Boolean.TRUE, post(session, "/chataction/canUserdeleteTopic.erwin", "TopicId", "" + taskId).attribute("responseText"));
		assertEquals("Y", post(session, "/chataction/getStatusOfTopicId.erwin", "TopicId", "" + taskId).attribute("responseText"));
		assertEquals(Boolean.TRUE, post(session, "/chataction/restoreTopic.erwin", "TopicId", "" + taskId, "objectId", "0").attribute("responseText"));
		assertEquals("N", value("SELECT ARCHIVED FROM CHAT_THREAD WHERE CHAT_THREAD_ID = ?", taskId));

		// muting answers the state before and toggles it
		assertEquals("N", post(member, "/chataction/muteAndUnMuteTopic.erwin", "TopicId", "" + taskId).attribute("responseText"));
		// The member's row was inserted as 'N', so the first toggle answers "N" and stores "Y",
		// and the second reverses both.
		assertEquals("Y", value("SELECT CHAT_THREAD_MUTED FROM CHAT_THREAD_USERS WHERE CHAT_THREAD_ID = ? AND USER_ID = 'catfx_member'", taskId));
		assertEquals("Y", post(member, "/chataction/muteAndUnMuteTopic.erwin", "TopicId", "" + taskId).attribute("responseText"));
		assertEquals("N", value("SELECT CHAT_THREAD_MUTED FROM CHAT_THREAD_USERS WHERE CHAT_THREAD_ID = ? AND USER_ID = 'catfx_member'", taskId));
	}

	/**
	 * Marks a topic archived by SQL, then loads its menu options; the endpoint answers "Y" and
	 * leaves the ARCHIVED column 'Y'.
	 */
	@Test
	public void loadingTheMenuOptionsOfAnArchivedTopicLeavesItArchived() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int taskId = taskOnASystem(session, "Catfx archived menu", "Catfx Archived Menu");
		run("UPDATE CHAT_THREAD SET ARCHIVED = 'Y' WHERE CHAT_THREAD_ID = ?", taskId);
		Exchange menu = post(session, "/chataction/loadChatMenuOptions.erwin", "TopicId", "" + taskId);
		assertEquals("Y", value("SELECT ARCHIVED FROM CHAT_THREAD WHERE CHAT_THREAD_ID = ?", taskId));
		assertEquals("Y", menu.attribute("responseText"));
	}

	/**
	 * Changes a task's assets, users and details in turn, and finally deletes the task along with
	 * its messages.
	 */
	@Test
	public void aTasksAssetsUsersAndDetailsChangeAndTheTaskDeletes() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int taskId = taskOnASystem(session, "Catfx change me", "Catfx Source");
		int otherSystem = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Catfx Target', 'admin')");
		// A second system is assigned, refused as a duplicate, then removed, leaving only the
		// original object row.
		assertEquals("Asset assigned successfully", post(session, "/chataction/insertAssignedAssetByThreadId.erwin", "taskId", "" + taskId,
				"objectId", "" + otherSystem, "objectTypeId", systemType()).attribute("responseText"));
		assertEquals("Asset is already assigned", post(session, "/chataction/insertAssignedAssetByThreadId.erwin", "taskId", "" + taskId,
				"objectId", "" + otherSystem, "objectTypeId", systemType()).attribute("responseText"));
		assertEquals(Boolean.TRUE, post(session, "/chataction/deleteAssignedAsset.erwin", "taskId", "" + taskId, "objectId", "" + otherSystem,
				"objectTypeId", systemType()).attribute("responseText"));
		assertEquals("1", value("SELECT COUNT(*) FROM CHAT_THREAD_OBJECT WHERE CHAT_THREAD_ID = ?", taskId));

		run("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES ('catfx_peer', 'Catfx Peer', 'admin')");
		// Adding catfx_peer answers "1"; getAssignedUsers then lists both users, with admin first
		// and catfx_peer second.
		assertEquals("1", post(session, "/chataction/assignUsersToThread.erwin", "threadId", "" + taskId, "shortCutLink", "",
				"jsonUserList", "[{\"username\":\"admin\"},{\"username\":\"catfx_peer\"}]").attribute("responseText"));
		JSONArray assigned = new JSONArray(String.valueOf(post(session, "/chataction/getAssignedUsers.erwin", "threadId", "" + taskId,
				"objectId", "0", "responseType", "JSON").attribute("responseText")));
		assertEquals(2, assigned.length());
		assertEquals("catfx_peer", assigned.getJSONObject(1).getString("username"));

		String systemId = value("SELECT OBJECT_ID FROM CHAT_THREAD_OBJECT WHERE CHAT_THREAD_ID = ?", taskId);
		// On success editTopic answers "1-" plus the id. This request sends no isArchieved or
		// muteFlag, and the due date goes in year/month/day form.
		assertEquals("1-" + taskId, post(session, "/chataction/editTopic.erwin", "TopicId", "" + taskId, "TopicName", Base64Util.encodeToString("Catfx changed"),
				"TopicDescription", Base64Util.encodeToString("now"), "objectTypeId", systemType(), "objectId", systemId,
				"assignedUsers", Base64Util.encodeToString("admin"), "taskType", "Task", "isLegacyFeature", "false", "highImportance", "true",
				"dueDate", "2030/01/31", "taskStatus", "PENDING").attribute("responseText"));
		assertEquals("Catfx changed", value("SELECT CHAT_THREAD_NAME FROM CHAT_THREAD WHERE CHAT_THREAD_ID = ?", taskId));
		assertEquals("1", value("SELECT HIGH_IMPORTANCE FROM CHAT_THREAD WHERE CHAT_THREAD_ID = ?", taskId));
		// the list of users replaces the members
		assertEquals("admin", value("SELECT MIN(USER_ID) FROM CHAT_THREAD_USERS WHERE CHAT_THREAD_ID = ?", taskId));
		assertEquals("1", value("SELECT COUNT(*) FROM CHAT_THREAD_USERS WHERE CHAT_THREAD_ID = ?", taskId));

		// A message is added first so the delete shows it removes messages too.
		post(session, "/chataction/addMessage.erwin", "TopicId", "" + taskId, "chatMsgContent", "done", "shortCutLink", "");
		assertEquals(Boolean.TRUE, post(session, "/chataction/deleteTopic.erwin", "topicid", "" + taskId).attribute("responseText"));
		assertEquals("0", value("SELECT COUNT(*) FROM AMM_CHAT_MESSAGES WHERE CHAT_THREAD_ID = ?", taskId));
		// The expected null means the query finds no thread row.
		assertEquals(null, value("SELECT CHAT_THREAD_ID FROM CHAT_THREAD WHERE CHAT_THREAD_ID = ?", taskId));
	}

	/**
	 * Posts two messages and deletes one, then checks the text export, the user chooser, the
	 * action center Excel report and a task type rename.
	 */
	@Test
	public void aTopicsMessagesAndTasksExportAndAMessageDeletes() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int taskId = taskOnASystem(session, "Catfx export me", "Catfx Export");
		String added = String.valueOf(post(session, "/chataction/addMessage.erwin", "TopicId", "" + taskId, "chatMsgContent", "kept line",
				"shortCutLink", "").attribute("responseText"));
		post(session, "/chataction/addMessage.erwin", "TopicId", "" + taskId, "chatMsgContent", "dropped line", "shortCutLink", "");
		String dropped = value("SELECT CHAT_MSG_ID FROM AMM_CHAT_MESSAGES WHERE CHAT_THREAD_ID = ? AND CHAT_MSG_CONTENT = 'dropped line'", taskId);
		// deleteMessage answers this text on success.
		assertEquals("Thread Deleted Successfully", post(session, "/chataction/deleteMessage.erwin", "chatMsgId", dropped).attribute("responseText"));

		Exchange file = post(session, "/chataction/getMessagesAsFile.erwin", "topicid", "" + taskId);
		// The export writes each message as author, colon and text, and leaves out the deleted
		// one.
		assertTrue(file.body(), file.body().contains("admin: kept line") && !file.body().contains("dropped line"));
		assertTrue(added, added.contains("kept line"));

		// the users to choose from: every user, those of the topic selected
		@SuppressWarnings("unchecked")
		List<ChatUser> users = (List<ChatUser>) post(session, "/chataction/getUsers.erwin", "threadId", "" + taskId, "objectId", "0",
				"ObjectTypeID", systemType()).attribute("userList");
		// admin is the topic's only member from taskOnASystem, so he comes back selected.
		assertTrue(users.stream().anyMatch(u -> "admin".equals(u.getUserId()) && u.isIsSelected()));

		// Requests the report of tasks the user created, sorted by topic name descending, with no
		// object. The response body is an xlsx workbook, read back with POI.
		Exchange excel = post(session, "/chataction/downloadExcelActionCenterReport.erwin", "currentPage", "1", "tabFilter", "createdbyMe",
				"searchFilter", "", "filterList", "[]", "sortType", "topic_name", "orderType", "DESC", "filtersCountRequired", "false",
				"objectId", "", "objectTypeId", "");
		try (org.apache.poi.ss.usermodel.Workbook book = new org.apache.poi.xssf.usermodel.XSSFWorkbook(
				new java.io.ByteArrayInputStream(excel.response.getContentAsByteArray()))) {
			boolean listed = false;
			// Every row of the MY_ACTION_CENTER sheet is scanned, and listed becomes true once
			// column 0 holds the task name.
			for (org.apache.poi.ss.usermodel.Row row : book.getSheet("MY_ACTION_CENTER")) {
				listed |= "Catfx export me".equals(row.getCell(0).getStringCellValue());
			}
			assertTrue("the report lists the task", listed);
		}

		// A type is inserted directly, then renamed through updateTaskType, which answers TRUE.
		int typeId = insert("INSERT INTO CHAT_TASK_TYPE (NAME, CREATED_BY) VALUES ('Catfx Old Type', 'admin')");
		assertEquals(Boolean.TRUE, post(session, "/chataction/updateTaskType.erwin", "typeName", "Catfx New Type", "taskTypeId", "" + typeId)
				.attribute("responseText"));
		assertEquals("Catfx New Type", value("SELECT NAME FROM CHAT_TASK_TYPE WHERE ID = ?", typeId));
	}

	/**
	 * Puts a topic on a project and lists it, checks which users a mapping of the project offers,
	 * then deletes the project's topics through ChatHelper.
	 */
	@Test
	public void aProjectsTopicsAreAmongItsResourcesAndGoWithIt() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The object type ids of projects and mappings, looked up by type name.
		String projectType = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'MM_PROJECT'");
		String mappingType = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'MM_MAPPING'");
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Catfx Chat Project')");
		// The mapping belongs to the project, and catfx_resource is then made one of the project's
		// resources.
		int mapId = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES ('Catfx Chat Map', ?)", projectId);
		run("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES ('catfx_resource', 'Catfx Resource', 'admin')");
		run("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, 'catfx_resource')", projectId);
		String created = String.valueOf(post(session, "/chataction/addTopic.erwin", "TopicName", Base64Util.encodeToString("Catfx project topic"),
				"TopicDescription", Base64Util.encodeToString(""), "isArchieved", "N", "objectTypeId", projectType, "objectId", "" + projectId,
				"assignedUsers", Base64Util.encodeToString("admin"), "muteFlag", "N", "taskType", "Task", "isLegacyFeature", "true",
				"highImportance", "false", "dueDate", "", "taskStatus", "PENDING").attribute("responseText"));
		int topicId = Integer.parseInt(created.substring(2));

		JSONArray topics = new JSONArray(decoded(post(session, "/chataction/getTopicsJSON.erwin", "objectId", "" + projectId, "objectTypeId", projectType).body()));
		assertEquals(1, topics.length());
		assertEquals("Catfx project topic", topics.getJSONObject(0).getString("Header"));

		// the project's resources, not in the topic yet, and the user himself, in it
		@SuppressWarnings("unchecked")
		List<ChatUser> users = (List<ChatUser>) post(session, "/chataction/getUsers.erwin", "threadId", "" + topicId, "objectId", "" + mapId,
				"ObjectTypeID", mappingType).attribute("userList");
		// Exactly two users are offered for a mapping inside the project: the resource,
		// unselected, and admin, selected.
		assertEquals(2, users.size());
		assertTrue(users.stream().anyMatch(u -> "catfx_resource".equals(u.getUserId()) && !u.isIsSelected()));
		assertTrue(users.stream().anyMatch(u -> "admin".equals(u.getUserId()) && u.isIsSelected()));

		// deleting the project takes its topics along (ProjectResourcesHelper), and no other topic
		int otherTopic = taskOnASystem(session, "Catfx kept topic", "Catfx Kept");
		// The message makes the zero count after deletion show that messages were removed, not
		// merely absent.
		post(session, "/chataction/addMessage.erwin", "TopicId", "" + topicId, "chatMsgContent", "gone soon", "shortCutLink", "");
		// "ProjectLevel" with the project id removes the project's topics together with their
		// messages and members.
		new ChatHelper().deleteAllTopics(projectId, "ProjectLevel");
		assertEquals("0", value("SELECT COUNT(*) FROM CHAT_THREAD WHERE CHAT_THREAD_ID = ?", topicId));
		assertEquals("0", value("SELECT COUNT(*) FROM AMM_CHAT_MESSAGES WHERE CHAT_THREAD_ID = ?", topicId));
		assertEquals("0", value("SELECT COUNT(*) FROM CHAT_THREAD_USERS WHERE CHAT_THREAD_ID = ?", topicId));
		// The system topic created just before survives.
		assertEquals("1", value("SELECT COUNT(*) FROM CHAT_THREAD WHERE CHAT_THREAD_ID = ?", otherTopic));
	}

	/**
	 * Assigns a user to a business term for data governance, then checks that the user list for a
	 * new task on the term offers him.
	 */
	@Test
	public void aNewTaskOnATermOffersTheTermsDataGovernanceUsers() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String termType = com.ads.api.beans.common.AMMObjectTypes.BGM_TERM_ID;
		// The term's category is given the term catalog object type.
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Catfx governed', ?)", com.ads.api.beans.common.AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Catfx governed term', ?)", catalog);
		run("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES ('catfx_governor', 'Catfx Governor', 'admin')");
		// INSERT ... SELECT takes the numeric ID column of USERS for catfx_governor, not the
		// USER_ID text.
		run("INSERT INTO ADS_OBJECT_DG_ASSIGNMENTS (OBJECT_TYPE_ID, OBJECT_ID, RG_ID, USER_ID) SELECT ?, ?, 1, ID FROM USERS WHERE USER_ID = 'catfx_governor'", termType, term);

		JSONArray list = new JSONArray(String.valueOf(post(session, "/chataction/getActionCenterTaskUserList.erwin", "objectId", "" + term,
				"objectTypeId", termType, "taskId", "", "formMode", "NEW").attribute("responseText")));
		// Keeps the matching entry; if the user is not listed, governor stays null and the next
		// line fails.
		JSONObject governor = null;
		for (int i = 0; i < list.length(); i++) {
			governor = "catfx_governor".equals(list.getJSONObject(i).getString("userId")) ? list.getJSONObject(i) : governor;
		}
		assertEquals("Data Governance User", governor.getString("userType"));
		// The governor is offered with disable false.
		assertEquals(false, governor.getBoolean("disable"));
	}
}
