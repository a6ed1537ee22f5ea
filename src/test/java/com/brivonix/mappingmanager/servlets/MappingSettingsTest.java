/*
 * Drives the settings endpoints through the inherited send helper, which takes a path, a session
 * and alternating parameter names and values, then checks the forward, the attributes of
 * lastRequest, the response body or rows read back with sql. Each kind of setting is saved and
 * then read back, often through a second endpoint. The tests share one application database, so
 * several put changed preferences back afterwards, in finally blocks or by a last request. Keys
 * that must start unused get a System.nanoTime suffix.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.MailTestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job 5: the settings pages of the mapping manager, the menu settings, the login page design, the edited UI texts of the languages
 * and the mail settings (the SMTP properties following SSL/TLS, the check that a mail password is stored, a saved server that a test mail
 * goes through); the window settings of the
 * grid's rule boxes (saveMapGridExtBoxPermission).
 */
public class MappingSettingsTest extends MappingStrutsTestBase {

	@Test
	public void theMappingManagerSettingsPageShowsTheUserAndTheVersion() throws Exception {
		// The page forwards to the shared view JSP, with the view chosen by query parameter, and
		// hands the version over as a request attribute.
		MockHttpServletResponse response = send("/settingsmappingManager.erwin", admin());

		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=mmsettings", response.getForwardedUrl());
		assertEquals("v12.0.2", lastRequest.getAttribute("version"));
	}

	@Test
	public void aSettingsPageWithoutALoggedInUserGoesToTheLogin() throws Exception {
		MockHttpServletResponse response = send("/settingsmappingManager.erwin", new MockHttpSession(servletContext));

		assertEquals("/LoginPage.jsp", response.getForwardedUrl());
	}

	@Test
	public void savedMenuSettingsReplaceTheDefaultTheme() throws Exception {
		MockHttpSession session = admin();
		// All menu settings are sent at once, with isDefault false, so getMenuSettings afterwards
		// reports the saved theme and not the default.
		send("/settingsaction/setMenuSettings.erwin", session, "isDefault", "false", "versionName", "QA", "menuColor", "#003366",
				"enableLogo", "false", "menuBarColor", "#222222", "content", "", "header", "Welcome", "footer", "", "enableLoginText", "true",
				"loginTextColor", "#ffffff", "resetLoginImage", "true");
		// String.valueOf turns a missing attribute into the text null instead of failing.
		assertEquals("true", String.valueOf(lastRequest.getAttribute("responseText")));

		send("/getMenuSettings.erwin", session);
		// The read-back JSON uses upper-case setting names, so menuColor comes back as MENUCOLOR
		// and isDefault as the string false.
		JSONObject settings = new JSONObject((String) lastRequest.getAttribute("responseText"));
		assertEquals("false", settings.getString("ISDEFAULT"));
		assertEquals("#003366", settings.getString("MENUCOLOR"));
		assertEquals("Welcome", settings.getString("HEADER"));
	}

	@Test
	public void theLoginPageStyleIsTheShippedDefaultUntilOneIsSaved() throws Exception {
		MockHttpSession session = admin();
		// actionType reset returns the shipped defaults in the response body rather than in a
		// request attribute.
		MockHttpServletResponse response = send("/loginimagesettingsaction/getLoginImageStyle.erwin", session, "actionType", "reset");
		JSONObject defaults = new JSONObject(response.getContentAsString());
		assertEquals(false, defaults.getBoolean("noImage"));
		assertTrue(defaults.getString("imagePath").endsWith("default_login_image.png"));

		send("/loginimagesettingsaction/setLoginImageStyle.erwin", session, "loginImagePath", "custom.png",
				"loginImageSettingsJSONObj", "{\"noImage\":true}");
		response = send("/loginimagesettingsaction/getLoginImageStyle.erwin", session);
		// After a save the plain read must return exactly the stored JSON.
		assertEquals("{\"noImage\":true}", response.getContentAsString());

		send("/loginimagesettingsaction/getLoginImageStyle.erwin", session, "actionType", "reset");
		// A reset also writes the default path into CONST_USER_SPECIFIC_IMAGE_PATH; after doubled
		// slashes are collapsed it must name an existing file.
		String reset = sql("SELECT PREFERENCE_VALUE FROM APP_PREFERENCES WHERE PREFERENCE_NAME = 'CONST_USER_SPECIFIC_IMAGE_PATH'");
		assertTrue(reset, reset.endsWith("default_login_image.png") && new java.io.File(reset.replace("//", "/")).isFile());
	}

	@Test
	public void theLoginBackgroundIsTheDefaultImageUntilALoginImageIsChosen() throws Exception {
		MockHttpSession session = admin();
		// An empty path clears the chosen image, so the background must equal the shipped
		// ads_default.png byte for byte.
		send("/loginimagesettingsaction/setLoginImage.erwin", session, "loginImagePath", "");
		byte[] shipped = java.nio.file.Files.readAllBytes(new java.io.File(com.brivonix.util.ApplicationUtil.APP_PATH,
				"images/default_login_images/ads_default.png").toPath());
		assertTrue(java.util.Arrays.equals(shipped, send("/getLoginBackground.erwin", session).getContentAsByteArray()));

		java.io.File chosen = new java.io.File(com.brivonix.util.ApplicationUtil.getDocumentsBasePath(), "chosen-login.png");
		// Three bytes are enough, as the background is compared as raw bytes and never read as an
		// image.
		java.nio.file.Files.write(chosen.toPath(), new byte[] { 1, 2, 3 });
		send("/loginimagesettingsaction/setLoginImage.erwin", session, "loginImagePath", chosen.getPath());
		assertTrue(java.util.Arrays.equals(new byte[] { 1, 2, 3 }, send("/getLoginBackground.erwin", session).getContentAsByteArray()));
		// The empty path is set again so later tests see the default background.
		send("/loginimagesettingsaction/setLoginImage.erwin", session, "loginImagePath", "");
	}

	/**
	 * Builds one row of the language editor; only ENGLISH and FRENCH get text, French being "fr "
	 * plus the English, so the stored row shows the two languages kept apart.
	 */
	private static String text(String key, String parent, String english) {
		return new JSONObject().put("PARENTKEYID", parent).put("KEYID", key).put("ENGLISH", english).put("CHINESE", "").put("FRENCH", "fr " + english)
				.put("GERMAN", "").put("HEBREW", "").put("PORTUGESE", "").put("RUSSIAN", "").put("SPANISH", "").put("KEY_DESCRIPTION", "d").toString();
	}

	@Test
	public void anEditedUiTextIsStoredOnceAndThenUpdated() throws Exception {
		MockHttpSession session = admin();
		String key = "com.ads.test.label" + System.nanoTime();
		send("/mappingservlet/updateLangProperties.erwin", session, "langChangedJSONObj", "[" + text(key, "0", "Save") + "]");
		// The database joins strings with +. The sent parent "0" is expected back as com.ads,
		// while the second send's explicit parent is kept as given.
		assertEquals("Save|fr Save|com.ads", sql("SELECT ENGLISH + '|' + FRENCH + '|' + PARENT_ID FROM LANGUAGE_PREFERENCES WHERE KEY_ID = ?", key));

		send("/mappingservlet/updateLangProperties.erwin", session, "langChangedJSONObj", "[" + text(key, "com.ads.test", "Store") + "]");
		// COUNT is cast to text to be joined, and MAX reads the single row; a count of 1 with the
		// new English proves the second send updated the row instead of adding one.
		assertEquals("1|Store|com.ads.test", sql("SELECT CAST(COUNT(*) AS VARCHAR(9)) + '|' + MAX(ENGLISH) + '|' + MAX(PARENT_ID) FROM LANGUAGE_PREFERENCES WHERE KEY_ID = ?", key));
	}

	private static String smtp(String property) throws Exception {
		// The expectations below compare an absent property as the text null.
		return sql("SELECT PREFERENCE_VALUE FROM APP_PREFERENCES WHERE PREFERENCE_NAME = ?", "EMAIL_SMTP_PROPERTIES_mail.smtp." + property);
	}

	@Test
	public void theSmtpPropertiesFollowSslOrTlsAndAStoredPasswordIsReported() throws Exception {
		MockHttpSession session = admin();
		String[] mail = { "type", "save", "fromEmail", "mm@localhost", "host", "localhost", "hostPort", "465", "adminEmailUsername", "mm",
				"emailPreferenceType", "DEFAULT", "enableAuthentication", "0" };
		// copyOf pads the 14 shared entries to 18 with nulls and arraycopy fills slots 14 to 17
		// with the flags, so each variant goes to send as one varargs array.
		String[] ssl = java.util.Arrays.copyOf(mail, mail.length + 4);
		System.arraycopy(new String[] { "emailUseSSL", "1", "emailUseTSL", "0" }, 0, ssl, mail.length, 4);
		send("/mappingservlet/saveEmailDetails.erwin", session, ssl);
		assertEquals("465|javax.net.ssl.SSLSocketFactory|null", smtp("port") + "|" + smtp("socketFactory.class") + "|" + smtp("starttls.enable"));

		String[] tls = java.util.Arrays.copyOf(mail, mail.length + 4);
		System.arraycopy(new String[] { "emailUseSSL", "0", "emailUseTSL", "1" }, 0, tls, mail.length, 4);
		send("/mappingservlet/saveEmailDetails.erwin", session, tls);
		// The TLS save removes the port and socket factory written by the SSL save and sets
		// starttls.enable.
		assertEquals("null|null|true", smtp("port") + "|" + smtp("socketFactory.class") + "|" + smtp("starttls.enable"));

		// The password is read first so the finally block can put it back whatever the assertions
		// do.
		String stored = sql("SELECT PREFERENCE_VALUE FROM APP_PREFERENCES WHERE PREFERENCE_NAME = 'FROM_EMAIL_PWD'");
		try {
			// A single space counts as no stored password, so validatePassword answers false.
			sql("UPDATE APP_PREFERENCES SET PREFERENCE_VALUE = ' ' WHERE PREFERENCE_NAME = 'FROM_EMAIL_PWD'");
			send("/mappingservlet/validatePassword.erwin", session);
			assertEquals("false", String.valueOf(lastRequest.getAttribute("responseText")));
			sql("UPDATE APP_PREFERENCES SET PREFERENCE_VALUE = 'stored' WHERE PREFERENCE_NAME = 'FROM_EMAIL_PWD'");
			send("/mappingservlet/validatePassword.erwin", session);
			assertEquals("true", String.valueOf(lastRequest.getAttribute("responseText")));
		} finally {
			sql("UPDATE APP_PREFERENCES SET PREFERENCE_VALUE = ? WHERE PREFERENCE_NAME = 'FROM_EMAIL_PWD'", stored);
		}
	}

	@Test
	public void theSavedMailServerIsStoredAndATestMailGoesThroughIt() throws Exception {
		MailTestServer.start();
		// No save comes before this check, so once start returns, the stored host, port and sender
		// must already point at the test server, with TLS false and authentication 0.
		assertEquals("127.0.0.1|" + MailTestServer.port() + "|mm@localhost|false|0", sql("SELECT MAX(CASE WHEN PREFERENCE_NAME = 'HOST' THEN PREFERENCE_VALUE END)"
				+ " + '|' + MAX(CASE WHEN PREFERENCE_NAME = 'HOST_PORT' THEN PREFERENCE_VALUE END) + '|' + MAX(CASE WHEN PREFERENCE_NAME = 'FROM_EMAIL' THEN PREFERENCE_VALUE END)"
				+ " + '|' + MAX(CASE WHEN PREFERENCE_NAME = 'EMAIL_USE_TSL' THEN PREFERENCE_VALUE END) + '|' + MAX(CASE WHEN PREFERENCE_NAME = 'EMAIL_USE_AUTHENTICATION' THEN PREFERENCE_VALUE END)"
				+ " FROM APP_PREFERENCES"));

		JSONObject smtp = new JSONObject().put("adminEmailUsername", "").put("host", "127.0.0.1").put("hostPort", "" + MailTestServer.port())
				.put("fromEmail", "mm@localhost").put("emailUseSSL", "false").put("emailUseTSL", "false");
		String mail = new JSONObject().put("toEmailId", "tester@localhost").put("ccList", "").put("fromEmailId", "mm@localhost").put("subject", "Trial")
				.put("messageBody", "<p>it works</p>").put("preferenceType", "smtp").put("smtpSettings", smtp).toString();
		send("/emailsettingsaction/sendTestMail.erwin", admin(), "jsonString", mail);
		// The answer is the success flag and the message joined by a backtick.
		assertEquals("true`Mail Sent Successfully", lastRequest.getAttribute("responseText"));
		// text formats the one received message as recipients, subject and body joined by |.
		assertEquals("[tester@localhost]|Trial|<p>it works</p>", MailTestServer.text(MailTestServer.received(1)[0]));

		// the saved SSL setting is applied to the mails: the plain server is then refused
		send("/mappingservlet/saveEmailDetails.erwin", admin(), "type", "save", "fromEmail", "mm@localhost", "host", "127.0.0.1", "hostPort",
				"" + MailTestServer.port(), "emailUseSSL", "1", "emailUseTSL", "0", "adminEmailUsername", "", "emailPreferenceType", "smtp", "enableAuthentication", "0");
		// The test mail's own settings still say SSL false, yet the saved SSL setting is applied,
		// the plain test server cannot be reached, and the failure answer is expected.
		try {
			send("/emailsettingsaction/sendTestMail.erwin", admin(), "jsonString", mail);
			assertEquals("false`Mail Failed to send", lastRequest.getAttribute("responseText"));
		} finally {
			// start runs again even when the assertion fails, so later tests find the test server
			// as this one did.
			MailTestServer.start();
		}
	}

	@Test
	public void theReleaseManagersMailSettingsAreSavedAsSubmitted() throws Exception {
		// These settings go to RM_SYSTEMSETTINGS and are stored as sent, so TLS stays the text
		// true and not 1.
		send("/emailsettingsaction/update.erwin", admin(), "emailHostName", "mail.release.local", "emailSMTPPort", "2525", "emailUseTSL", "true");
		assertEquals("Email settings successfully updated", lastRequest.getAttribute("result"));
		assertEquals("mail.release.local|2525|true", sql("SELECT MAX(CASE WHEN SETTINGNAME = 'EMAIL_HOST_NAME' THEN SETTINGVALUE END)"
				+ " + '|' + MAX(CASE WHEN SETTINGNAME = 'EMAIL_SMTP_PORT' THEN SETTINGVALUE END) + '|' + MAX(CASE WHEN SETTINGNAME = 'EMAIL_USE_TSL' THEN SETTINGVALUE END)"
				+ " FROM RM_SYSTEMSETTINGS"));
	}

	private static String window(String user, String setting) throws Exception {
		// Each box setting is a USER_PREFERENCES row whose USER_ID holds a composed key, e.g.
		// SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION_boxes42, with Y or N in COLUMN_PREFERENCES.
		return sql("SELECT COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID = ?", "SETTINGS_MAPPING_" + setting + "_PERMISSION_" + user);
	}

	@Test
	public void theRuleBoxWindowSettingsAreCreatedThenUpdated() throws Exception {
		String user = "boxes" + System.nanoTime();
		// A fresh user has no window rows, so the first save must create all four.
		sql("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES (?, 'Boxes', 'admin')", user);
		MockHttpSession session = loggedInSession(user);
		send("/mappingservlet/saveMapGridExtBoxPermission.erwin", session, "businessRule", "Y", "extBusinessRule", "N", "transLookupCondition", "Y",
				"userDefinitionFileds", "N");
		assertEquals("Y N Y N", window(user, "BUSINESS_WINDOW") + " " + window(user, "EXT_BUSINESS_WINDOW") + " " + window(user, "TRANS_LOOKUP_WINDOW") + " "
				+ window(user, "USER_DEFINITION_FIELDS_WINDOW_POPUP"));

		// Every value is flipped, so the four rows must be updated in place for the result to read
		// N Y N Y.
		send("/mappingservlet/saveMapGridExtBoxPermission.erwin", session, "businessRule", "N", "extBusinessRule", "Y", "transLookupCondition", "N",
				"userDefinitionFileds", "Y");
		assertEquals("N Y N Y", window(user, "BUSINESS_WINDOW") + " " + window(user, "EXT_BUSINESS_WINDOW") + " " + window(user, "TRANS_LOOKUP_WINDOW") + " "
				+ window(user, "USER_DEFINITION_FIELDS_WINDOW_POPUP"));
	}
}
