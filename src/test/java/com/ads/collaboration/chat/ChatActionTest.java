package com.ads.collaboration.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarazo.util.Base64Util;
import com.zalnorex.mm.util.StrutsTestBase;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.websocket.RemoteEndpoint;
import javax.websocket.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Threads (tasks) and messages of the action center through /chataction/<method>.erwin (ChatAction). */
public class ChatActionTest extends StrutsTestBase {

	@SuppressWarnings("unchecked")
	@Test
	public void aThreadOnAnObjectTakesMessagesInTheirOrder() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		Exchange add = post(session, "/chataction/addTopic.erwin", "TopicName", Base64Util.encodeToString("Review the mapping"),
				"TopicDescription", Base64Util.encodeToString("before the release"), "isArchieved", "N", "objectTypeId", "9", "objectId", "41",
				"assignedUsers", Base64Util.encodeToString("admin"), "muteFlag", "Y", "taskType", "Task", "isLegacyFeature", "true",
				"highImportance", "true", "dueDate", "", "taskStatus", "Open");
		String created = String.valueOf(add.attribute("responseText"));
		assertTrue(created, created.startsWith("1-"));
		int threadId = Integer.parseInt(created.substring(2));
		assertEquals("1", value("SELECT HIGH_IMPORTANCE FROM CHAT_THREAD WHERE CHAT_THREAD_ID = ?", threadId));
		assertEquals("Task", value("SELECT Y.NAME FROM CHAT_THREAD T JOIN CHAT_TASK_TYPE Y ON Y.ID = T.TASK_TYPE_ID WHERE T.CHAT_THREAD_ID = ?", threadId));

		Exchange first = post(session, "/chataction/addMessage.erwin", "TopicId", "" + threadId, "chatMsgContent", "first look", "shortCutLink", "");
		assertTrue(String.valueOf(first.attribute("responseText")), String.valueOf(first.attribute("responseText")).contains("first look"));
		post(session, "/chataction/addMessage.erwin", "TopicId", "" + threadId, "chatMsgContent", "second look", "shortCutLink", "");
		// the author has read his own message
		assertEquals("1", value("SELECT MIN(READ_STATUS) FROM CHAT_MESSAGE_READ_STATUS S JOIN AMM_CHAT_MESSAGES M ON M.CHAT_MSG_ID = S.CHAT_MSG_ID "
				+ "WHERE M.CHAT_THREAD_ID = ? AND S.USER_ID = 'admin'", threadId));

		Exchange topics = post(session, "/chataction/getTopics.erwin", "objectId", "41", "objectTypeId", "9");
		assertEquals("/WEB-INF/jsp/catfx/view.jsp?view=loadallthread", topics.response.getForwardedUrl());
		List<ChatThread> threads = (List<ChatThread>) topics.attribute("threadList");
		assertEquals(1, threads.size());
		assertEquals("Review the mapping", threads.get(0).getThreadName());
		assertEquals("2", threads.get(0).getTotalMessages());

		Exchange messages = post(session, "/chataction/getMessages.erwin", "TopicId", "" + threadId);
		List<ChatMessage> list = (List<ChatMessage>) messages.attribute("messageList");
		assertEquals(2, list.size());
		assertEquals("first look", list.get(0).getChatMessageContent());
		assertEquals("second look", list.get(1).getChatMessageContent());
	}

	/** An open websocket connection of a user to /ChatWebsocketEndpoint that keeps the texts the server sends it. */
	private static Session connection(String userId, List<String> received) {
		RemoteEndpoint.Basic remote = (RemoteEndpoint.Basic) Proxy.newProxyInstance(ChatActionTest.class.getClassLoader(),
				new Class<?>[] { RemoteEndpoint.Basic.class }, (proxy, method, args) -> {
					if ("sendText".equals(method.getName())) {
						received.add((String) args[0]);
					}
					return null;
				});
		Session session = (Session) Proxy.newProxyInstance(ChatActionTest.class.getClassLoader(), new Class<?>[] { Session.class },
				(proxy, method, args) -> "isOpen".equals(method.getName()) ? Boolean.TRUE
						: "getBasicRemote".equals(method.getName()) ? remote : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy)
						: "equals".equals(method.getName()) ? proxy == args[0] : null);
		WebsocketConnection connection = new WebsocketConnection();
		connection.setUserId(userId);
		connection.setClientModuleName("chat");
		connection.setConnectionType("web");
		connection.setSessionID(session);
		ChatWebsocketEndpoint.ConnectionContainerMap.put(connection, session);
		return session;
	}

	@Test
	public void aNewMessageIsPushedToTheOtherUsersOfTheThreadAndSynchronisedToItsAuthor() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String created = String.valueOf(post(session, "/chataction/addTopic.erwin", "TopicName", Base64Util.encodeToString("Pushed topic"),
				"TopicDescription", Base64Util.encodeToString(""), "isArchieved", "N", "objectTypeId", "9", "objectId", "42",
				"assignedUsers", Base64Util.encodeToString("admin"), "muteFlag", "Y", "taskType", "Task", "isLegacyFeature", "true",
				"highImportance", "false", "dueDate", "", "taskStatus", "Open").attribute("responseText"));
		int threadId = Integer.parseInt(created.substring(2));
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection();
				java.sql.PreparedStatement pstm = con.prepareStatement("INSERT INTO CHAT_THREAD_USERS (CHAT_THREAD_ID, USER_ID, CHAT_THREAD_MUTED) VALUES (?, 'analyst', 'Y')")) {
			pstm.setInt(1, threadId);
			pstm.executeUpdate();
		}
		List<String> toAnalyst = new ArrayList<>();
		List<String> toAuthor = new ArrayList<>();
		List<String> toOutsider = new ArrayList<>();
		List<Session> connections = new ArrayList<>();
		connections.add(connection("analyst", toAnalyst));
		connections.add(connection("admin", toAuthor));
		connections.add(connection("outsider", toOutsider));
		try {
			post(session, "/chataction/addMessage.erwin", "TopicId", "" + threadId, "chatMsgContent", "ready for review", "shortCutLink", "");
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
			ChatWebsocketEndpoint.ConnectionContainerMap.values().removeAll(connections);
		}
	}

	@Test
	public void aTaskTypeIsAddedListedAndDeletedOnlyWhenNoTaskHasIt() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		assertEquals("success", post(session, "/chataction/addTaskType.erwin", "typeName", "Catfx Review").attribute("responseText"));
		String types = String.valueOf(post(session, "/chataction/getTaskTypeList.erwin").attribute("responseText"));
		assertTrue(types, types.contains("\"taskTypeName\":\"Catfx Review\""));
		String filters = String.valueOf(post(session, "/chataction/getChatTypeFilters.erwin").attribute("responseText"));
		assertTrue(filters, filters.contains("\"filterName\":\"Catfx Review\""));

		// a task of the type keeps it
		String created = String.valueOf(post(session, "/chataction/addTopic.erwin", "TopicName", Base64Util.encodeToString("Check the lineage"),
				"TopicDescription", Base64Util.encodeToString("of the table"), "isArchieved", "N", "objectTypeId", "9", "objectId", "4177",
				"assignedUsers", Base64Util.encodeToString("admin"), "muteFlag", "N", "taskType", "Catfx Review", "isLegacyFeature", "false",
				"highImportance", "false", "dueDate", "", "taskStatus", "Open").attribute("responseText"));
		int taskId = Integer.parseInt(created.substring(2));
		assertEquals("Task Type Is Assigned,First Delete Task",
				post(session, "/chataction/deleteTaskType.erwin", "typeName", "Catfx Review").attribute("responseText"));
		assertEquals("1", value("SELECT COUNT(*) FROM CHAT_TASK_TYPE WHERE NAME = 'Catfx Review'"));

		insert("UPDATE CHAT_THREAD SET TASK_TYPE_ID = NULL WHERE CHAT_THREAD_ID = ?", taskId);
		assertEquals(Boolean.TRUE, post(session, "/chataction/deleteTaskType.erwin", "typeName", "Catfx Review").attribute("responseText"));
		assertEquals("0", value("SELECT COUNT(*) FROM CHAT_TASK_TYPE WHERE NAME = 'Catfx Review'"));
	}
}
