package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The term statistics of the glossary's dashboard: catalogs, terms and published terms of a catalog tree, or of the top catalogs the user may see. */
public class GlossaryDashboardS6Test extends StrutsTestBase {

	private static String statistics(MockHttpSession session, String catalogId) throws Exception {
		Exchange call = post(session, "/businessglossaryaction/loadBGMStatistics.erwin", "statisticsId", catalogId);
		assertEquals("/WEB-INF/jsp/glossary/loaduserstatistics.jsp", call.response.getForwardedUrl());
		return String.valueOf(call.request.getAttribute("usersStatistics"));
	}

	@Test
	public void theTermStatisticsCountTheCatalogTreeOrTheTopCatalogsTheUserMaySee() throws Exception {
		int root = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Ds6 Root', -1, ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int sub = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Ds6 Sub', ?, ?)", root, AMMObjectTypes.BGM_TERM_CATALOG_ID);
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, PUBLISH) VALUES ('Ds6 one', ?, 'Y')", root);
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, PUBLISH) VALUES ('Ds6 two', ?, 'N')", sub);
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Ds6 three', ?)", sub);
		String counted = "{Category_Count=2, Terms_Count=3, Publish_Count=1}";

		assertEquals(counted, statistics(loggedInSession(ADMIN), "" + root));

		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('ds6_user', 'Ds User', 'DI', 'admin')");
		MockHttpSession user = loggedInSession("ds6_user");
		assertEquals("{Category_Count=0, Terms_Count=0, Publish_Count=0}", statistics(user, "-1"));
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'ds6_user', ?)",
				String.valueOf(root), AMMObjectTypes.BGM_TERM_CATALOG_ID, AMMObjectTypes.ADS_USER_ID);
		assertEquals(counted, statistics(user, "-1"));
	}

	@Test
	public void theStewardsGridCountsTheGlossaryObjectsOfEachPublishedSteward() throws Exception {
		String field = value("SELECT FIELD_ID FROM FORM_FIELD WHERE FIELD_NAME = 'DATASTEWARD'");
		int busy = insert("INSERT INTO FORM_FIELD_DATA (FIELD_ID, FIELD_DATA, IS_PUBLISHED) VALUES (?, 'Ds6 Busy steward', 'Y')", field);
		insert("INSERT INTO FORM_FIELD_DATA (FIELD_ID, FIELD_DATA, IS_PUBLISHED) VALUES (?, 'Ds6 Idle steward', 'Y')", field);
		insert("INSERT INTO FORM_FIELD_DATA (FIELD_ID, FIELD_DATA, IS_PUBLISHED) VALUES (?, 'Ds6 Hidden steward', 'N')", field);
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, DATA_STEWARD_NAME) VALUES ('Ds6 stewarded', -6, ?)", busy);
		insert("INSERT INTO BG_POLICIES (NAME, CATEGORY_ID, DATA_STEWARD_ID) VALUES ('Ds6 stewarded policy', -6, ?)", busy);

		Exchange call = post(loggedInSession(ADMIN), "/businessglossaryaction/loadDataStewardUsersGrid.erwin");
		assertEquals("/WEB-INF/jsp/glossary/loadDataStewardUsersGrid.jsp", call.response.getForwardedUrl());
		java.util.Map<?, ?> stewards = (java.util.Map<?, ?>) call.request.getAttribute("datastewardList");
		String mine = stewards.entrySet().stream().filter(e -> e.getKey().toString().startsWith("Ds6"))
				.map(e -> e.getKey().toString().replaceAll(":\\d+$", "") + "=" + e.getValue()).collect(java.util.stream.Collectors.joining(", "));
		assertEquals("Ds6 Busy steward=2, Ds6 Idle steward=0", mine);
	}
}
