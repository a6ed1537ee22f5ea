/*
 * Uploads an image for the administrator and reads it back byte for byte, then deletes it and
 * expects the bytes of the application's default image in its place.
 */
package com.brivonix.resourcemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 2, user settings (/UserSettings): the user's image is stored in his settings file and read back. */
public class UserSettingsJobTest extends CoreActionTestBase {

	@Test
	public void uploadedImageIsServedUntilItIsDeletedThenTheDefaultImage() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Eight bytes that start like a PNG header are enough, since only the bytes are compared.
		byte[] uploaded = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4 };
		File upload = File.createTempFile("user-image", ".png");
		Files.write(upload.toPath(), uploaded);
		// The upload is passed through the completePath session attribute, which setUserImage
		// reads in place of a request part.
		session.setAttribute("completePath", upload.getAbsolutePath());

		Call set = call(session, "/UserSettings", "setUserImage", "userId", ADMIN);
		assertEquals("responsepage", set.result);
		assertEquals("true`Successfully uploaded User Image", set.responseText());
		assertArrayEquals(uploaded, call(session, "/UserSettings", "getUserImage", "userId", ADMIN).response.getContentAsByteArray());

		Call delete = call(session, "/UserSettings", "deleteUserImage", "userId", ADMIN);
		assertEquals("true`Successfully deleted User Image", delete.responseText());
		byte[] fallback = Files.readAllBytes(new File(servletContext.getRealPath("/images/no-image.png")).toPath());
		assertArrayEquals(fallback, call(session, "/UserSettings", "getUserImage", "userId", ADMIN).response.getContentAsByteArray());
	}
}
