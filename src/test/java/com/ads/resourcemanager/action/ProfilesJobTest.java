/*
 * Runs the /profiles actions as an admin: a profile is added, updated, read back, given a detail
 * value and deleted, and each step is checked in ADS_PROFILES or in the action's reply. Add,
 * update and delete each answer 'success`' followed by the profile id, which the first test
 * carries through the later calls. A second test checks that the profiles tree lists only the
 * session user's own profiles unless the show-all flag is sent.
 */
package com.ads.resourcemanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.resourcemanager.vo.ProfileVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 2, profiles through /profiles/<method>.erwin (Profiles). */
public class ProfilesJobTest extends StrutsTestBase {

	@Test
	public void aProfileIsAddedWithItsOverridingUsersChangedAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The spaces around the name check that the stored name is trimmed.
		Exchange added = post(session, "/profiles/addProfile.erwin", "profileName", " Analyst view ", "profileType", "User",
				"ownerUserId", ADMIN, "description", "grid columns", "canOverrideUsers", "None");
		String text = String.valueOf(added.attribute("responseText"));
		assertTrue(text, text.startsWith("success`"));
		// The new id is whatever follows 'success`' in the reply, kept as a string for the later
		// parameters.
		String profileId = text.substring("success`".length());
		assertEquals("Analyst view", value("SELECT PROFILE_NAME FROM ADS_PROFILES WHERE PROFILE_ID = ?", profileId));

		Exchange updated = post(session, "/profiles/updateProfile.erwin", "profileId", profileId, "profileName", "Analysts",
				"profileType", "Site", "ownerUserId", ADMIN, "description", "shared", "canOverrideUsers", ADMIN);
		assertEquals("success`" + profileId, updated.attribute("responseText"));

		Exchange details = post(session, "/profiles/loadProfileDetails.erwin", "profileId", profileId);
		assertEquals("/WEB-INF/jsp/core/view.jsp", details.response.getForwardedUrl());
		ProfileVo profile = (ProfileVo) details.attribute("profileVo");
		assertEquals("Analysts", profile.getProfileName());
		assertEquals(ADMIN, details.attribute("canOverrideUsersIds"));

		// The same detail name is set twice; the later value 'b,c' is the one read back, so the
		// second set replaces the first.
		post(session, "/profiles/setProfileDetailsValue.erwin", "profileId", profileId, "profileDetailsName", "GRID", "profileDetailsValue", "a,b");
		post(session, "/profiles/setProfileDetailsValue.erwin", "profileId", profileId, "profileDetailsName", "GRID", "profileDetailsValue", "b,c");
		assertEquals("b,c", post(session, "/profiles/getProfileDetailsValue.erwin", "profileId", profileId, "profileDetailsName", "GRID")
				.attribute("responseText"));

		Exchange deleted = post(session, "/profiles/deleteProfile.erwin", "profileId", profileId);
		assertEquals("success`" + profileId, deleted.attribute("responseText"));
		assertNull(value("SELECT PROFILE_ID FROM ADS_PROFILES WHERE PROFILE_ID = ?", profileId));
		// Deleting also removes the profile's scope rows, keyed by its id and the ADS_PROFILE
		// object type.
		assertNull(value("SELECT SCOPE_OBJECT_ID FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID ="
				+ " (SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'ADS_PROFILE')", profileId));
	}

	@Test
	public void theTreeShowsTheUsersOwnProfilesUnlessAllAreAsked() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// One profile is owned by the session user and one by a different owner id.
		insert("INSERT INTO ADS_PROFILES (PROFILE_NAME, PROFILE_TYPE, OWNER_USER_ID) VALUES ('Mine', 'User', 'admin')");
		insert("INSERT INTO ADS_PROFILES (PROFILE_NAME, PROFILE_TYPE, OWNER_USER_ID) VALUES ('Theirs', 'User', 'someone')");

		List<?> own = (List<?>) post(session, "/profiles/loadProfilesTree.erwin").attribute("profilesVoList");
		assertTrue(own.stream().anyMatch(p -> "Mine".equals(((ProfileVo) p).getProfileName())));
		assertTrue(own.stream().noneMatch(p -> "Theirs".equals(((ProfileVo) p).getProfileName())));

		// Setting showAllProfilesPermFlag to true widens the list to profiles with other owners.
		List<?> all = (List<?>) post(session, "/profiles/loadProfilesTree.erwin", "showAllProfilesPermFlag", "true").attribute("profilesVoList");
		assertTrue(all.stream().anyMatch(p -> "Theirs".equals(((ProfileVo) p).getProfileName())));
	}
}
