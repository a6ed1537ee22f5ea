/*
 * Seeds two HISTORY rows for one object of the Reporting Category type and reads them back three
 * ways: the listing page, the timeline JSON and its paged continuation. Each view is expected
 * newest first, and the pagination request passes the newest event's id to fetch what comes after
 * it.
 */
package com.cs.cmm.util.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cs.cmm.util.dao.HistoryForm;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The history of an object through /historyaction/<method>.erwin (HistoryAction). */
public class HistoryActionTest extends StrutsTestBase {

	@Test
	public void historyOfAnObjectNewestFirstInListAndTimeline() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The type id is looked up by its OBJECT_TYPE code, so the test does not depend on how
		// AMM_OBJECT_TYPES is numbered.
		String typeId = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'REPM_CATEGORY'");
		// The object id only has to be shared by the two inserts and the requests; no object row
		// is needed for its history to be listed.
		int objectId = 777001;
		insert("INSERT INTO HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, HISTORY_BY, HISTORYDATESTAMP) VALUES (1, '{\"categoryName\":\"Ops\"}', ?, ?, 'admin', '2024-03-07 09:05:02')", objectId, typeId);
		insert("INSERT INTO HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, HISTORY_BY, HISTORYDATESTAMP) VALUES (2, '{\"categoryName\":\"Operations\"}', ?, ?, 'admin', '2024-03-08 17:45:59')", objectId, typeId);

		Exchange listing = post(session, "/historyaction/showHistory.erwin", "OBJECTID", "" + objectId, "OBJECTTYPEID", typeId);
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=listing", listing.response.getForwardedUrl());
		List<HistoryForm> history = (List<HistoryForm>) listing.attribute("HISTORYLIST");
		assertEquals(2, history.size());
		// The newest event comes first: type 2 is listed as EDIT, and its timestamp is shown as
		// month/day/year with 24-hour time.
		assertEquals("EDIT", history.get(0).getHistoryTypeName());
		assertEquals("03/08/2024 17:45:59", history.get(0).getHistoryDate());
		// The object type is shown by its display name, not by the OBJECT_TYPE code used in the
		// lookup above.
		assertEquals("Reporting Category", history.get(1).getObjectType());

		JSONArray timeline = new JSONArray(post(session, "/historyaction/showHistoryTimeLine.erwin", "OBJECTID", "" + objectId,
				"OBJECTTYPEID", typeId).body());
		assertEquals(2, timeline.length());
		assertTrue(timeline.getJSONObject(0).toString(), timeline.getJSONObject(0).toString().contains("Operations"));

		// MAX(HISTORYID) is the later of the two inserted events, so the page after it holds only
		// the older one.
		String firstId = value("SELECT MAX(HISTORYID) FROM HISTORY WHERE OBJECTID = ?", objectId);
		JSONArray older = new JSONArray(post(session, "/historyaction/showHistoryTimeLinePagination.erwin", "OBJECTID", "" + objectId,
				"OBJECTTYPEID", typeId, "historyId", firstId, "posStart", "0", "count", "25").body());
		assertEquals("the page after the newest event", 1, older.length());
		assertTrue(older.toString(), older.toString().contains("Ops") && !older.toString().contains("Operations"));
		// With two events, a start position of 2 lies past both and yields an empty array.
		assertEquals(0, new JSONArray(post(session, "/historyaction/showHistoryTimeLinePagination.erwin", "OBJECTID", "" + objectId,
				"OBJECTTYPEID", typeId, "historyId", "-1", "posStart", "2", "count", "25").body()).length());
	}
}
