/*
 * Checks plugin links through the /plugins requests: adding a plugin with blank access and no
 * icon, serving its stored icon through the image action, editing it, and what the own list and
 * the popup grid show beside plugins created by another user. A second test reads the title list
 * that the add form returns.
 */
package com.brivonix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 5, plugins through /plugins/<method>.erwin (Plugins). */
public class PluginsJobTest extends StrutsTestBase {

	@Test
	public void aPluginIsAddedWithTheDefaultIconEditedAndOthersPrivatePluginsStayHidden() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Plugins of another user, one private and one public, with orders 1 and 2.
		insert("INSERT INTO PLUGINS (PLUGIN_TEXT, PLUGIN_URL, PLUGIN_ACCESS, PLUGIN_ORDER, CREATED_BY) VALUES ('Theirs private', 'http://localhost/a', 'Private', 1, 'someone')");
		insert("INSERT INTO PLUGINS (PLUGIN_TEXT, PLUGIN_URL, PLUGIN_ACCESS, PLUGIN_ORDER, CREATED_BY) VALUES ('Theirs public', 'http://localhost/b', 'Public', 2, 'someone')");

		// The title is padded with spaces and access is blank; the lookup below finds the title
		// stored as Wiki.
		Exchange added = post(session, "/plugins/updatePlugin.erwin", "operation", "addPlugin", "title", " Wiki ", "url", "http://localhost/wiki",
				"description", "team wiki", "access", "", "rowIds", "4,5");
		assertEquals("/WEB-INF/jsp/core/view.jsp", added.response.getForwardedUrl());
		assertEquals("add", added.attribute("flag"));
		String id = value("SELECT PLUGIN_ID FROM PLUGINS WHERE PLUGIN_TEXT = 'Wiki'");
		assertNotNull(id);
		// Blank access is stored as Public.
		assertEquals("Public", value("SELECT PLUGIN_ACCESS FROM PLUGINS WHERE PLUGIN_ID = ?", id));
		// Order 3 is one past 2, the highest order of the rows inserted above.
		assertEquals("3", value("SELECT CAST(PLUGIN_ORDER AS INT) FROM PLUGINS WHERE PLUGIN_ID = ?", id));
		// No icon is uploaded, so the default icon must be stored.
		assertNotNull("the default icon is stored", value("SELECT PLUGIN_ICON FROM PLUGINS WHERE PLUGIN_ID = ?", id));

		// the icon is served by the image action (table PLUGINS, as ImageAction names it)
		byte[] icon = post(session, "/imageaction/execute.erwin", "IMG_ID", id).response.getContentAsByteArray();
		// The served icon has exactly the byte length of the default icon file in the web app.
		assertEquals(java.nio.file.Files.size(new java.io.File("src/main/webapp/images/default_plugin_icon.png").toPath()), icon.length);

		// The edit also makes the plugin private.
		Exchange edited = post(session, "/plugins/updatePlugin.erwin", "operation", "editPlugin", "pluginId", id, "title", "Wiki",
				"url", "http://localhost/wiki2", "description", "moved", "access", "Private");
		assertEquals("edit", edited.attribute("flag"));
		assertEquals("http://localhost/wiki2", value("SELECT PLUGIN_URL FROM PLUGINS WHERE PLUGIN_ID = ?", id));

		List<?> own = (List<?>) post(session, "/plugins/getPlugins.erwin").attribute("pluginList");
		// Only the plugin the logged-in user added is listed; the two rows of someone are left
		// out.
		assertEquals(1, own.size());
		List<?> visible = (List<?>) post(session, "/plugins/pluginPopupGrid.erwin").attribute("pluginList");
		// The popup grid shows another user's public plugin but not their private one.
		assertTrue(visible.stream().anyMatch(p -> "Theirs public".equals(((PluginVo) p).getPluginTitle())));
		assertTrue(visible.stream().noneMatch(p -> "Theirs private".equals(((PluginVo) p).getPluginTitle())));
	}

	@Test
	public void theAddFormListsTheTitleOfEveryPlugin() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String first = "" + insert("INSERT INTO PLUGINS (PLUGIN_TEXT, PLUGIN_URL, PLUGIN_ACCESS, PLUGIN_ORDER, CREATED_BY) VALUES ('Listed one', 'http://localhost/c', 'Public', 1, 'someone')");
		String second = "" + insert("INSERT INTO PLUGINS (PLUGIN_TEXT, PLUGIN_URL, PLUGIN_ACCESS, PLUGIN_ORDER, CREATED_BY) VALUES ('Listed two', 'http://localhost/d', 'Public', 2, 'someone')");

		String titles = (String) post(session, "/plugins/addPlugin.erwin").attribute("RESPONSE_TEXT");
		// Each plugin appears as its title, a colon and its id, for example Listed one: followed
		// by the first id.
		assertTrue(titles, titles.contains("Listed one:" + first) && titles.contains("Listed two:" + second));
	}
}
