package com.ads.collaboration.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarazo.util.Base64Util;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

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
}
