/*
 * Seeds one user with a login row and a logout row in HISTORY and follows them through the users
 * actions. These are the session list, the statistics, the login-history grid of all users, its
 * spreadsheet export and the report layout preference, and finally one history row is deleted. All
 * calls share one administrator session, and the history rows are tied to the user by its
 * generated id and the user object type.
 */
package com.brivonix.resourcemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.resourcemanager.vo.UserActivityHistory;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 1, users: the activity of a user (sessions, statistics, login history) through /users/<method>.erwin. */
public class UserActivityJobTest extends StrutsTestBase {

	/**
	 * The description stored with both rows: browser, OS, address and session id as JSON, which
	 * the session list reads back field by field.
	 */
	private static final String DESC = "{\"BrowserName\":\"Firefox\",\"BrowserVersion\":\"120\",\"IPAddress\":\"localhost\",\"OSName\":\"Linux\",\"SessionId\":\"s-activity\"}";

	@Test
	public void sessionsStatisticsAndLoginHistoryOfAUserAreShownAndTheHistoryCanBeDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int id = insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES ('activity1', 'Active One', 'admin')");
		String user = AMMObjectTypes.ADS_USER_ID;
		// Types 16 and 17 are the ones the grid below names Login and Logout; the two rows are
		// ninety minutes apart on the same day.
		int login = insert("INSERT INTO HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, HISTORY_BY, HISTORYDATESTAMP) VALUES (16, ?, ?, ?, 'activity1', '2026-01-02 10:00:00')", DESC, id, user);
		int logout = insert("INSERT INTO HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, HISTORY_BY, HISTORYDATESTAMP) VALUES (17, ?, ?, ?, 'activity1', '2026-01-02 11:30:00')", DESC, id, user);

		// the sessions: a login with the logout that follows it, read from the login's description
		List<?> sessions = (List<?>) post(session, "/users/loadUserActivityList.erwin", "userId", "activity1", "params", "{}").attribute("usersActivityList");
		assertEquals(1, sessions.size());
		Map<?, ?> row = (Map<?, ?>) sessions.get(0);
		assertEquals("Firefox", row.get("BrowserName"));
		// The duration is logout minus login, 11:30 less 10:00, written as hours, minutes and
		// seconds; IsActive is false because a logout follows the login.
		assertEquals("01:30:00", row.get("SessionDuration"));
		assertEquals(Boolean.FALSE, row.get("IsActive"));
		// a from-date after the login leaves it out
		assertTrue(((List<?>) post(session, "/users/loadUserActivityList.erwin", "userId", "activity1",
				"params", "{\"fromDate\":\"01/03/2026 00:00\",\"toDate\":\"\"}").attribute("usersActivityList")).isEmpty());

		Map<?, ?> statistics = (Map<?, ?>) post(session, "/users/loadUserStatistics.erwin", "userId", "activity1").attribute("usersStatistics");
		// The last activity is the day of the user's history rows, written as the full month name,
		// day and year.
		assertEquals("January 02 2026", statistics.get("Last_Activity_on"));

		// the login history grid of all users holds the user's login and logout, by type name
		AppSearchResponse<?> grid = (AppSearchResponse<?>) post(session, "/users/getUsersActivityHistory.erwin", "posStart", "0", "count", "1000")
				.attribute("gridResponse");
		// posStart 0 with count 1000 asks for one large page; other tests add history too, so the
		// rows are filtered to this user and the total is only bounded from below.
		List<String> types = grid.getData().stream().map(h -> (UserActivityHistory) h).filter(h -> "activity1".equals(h.getUserId()))
				.map(UserActivityHistory::getHistoryType).sorted().collect(Collectors.toList());
		assertEquals(List.of("Login", "Logout"), types);
		assertTrue(grid.getTotalCount() >= 2);

		// the export holds the same history
		byte[] export = post(session, "/users/exportUsersActivityHistory.erwin").response.getContentAsByteArray();
		boolean exported = false;
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(export))) {
			for (Row sheetRow : workbook.getSheetAt(0)) {
				for (Cell cell : sheetRow) {
					exported |= "activity1".equals(cell.toString());
				}
			}
		}
		assertTrue(exported);

		// the layout of the report is kept per user
		post(session, "/users/setPrefereneOnUserReportActivity.erwin", "prefrenceJson", "layoutA");
		assertEquals("layoutA", post(session, "/users/getPrefereneOnUserReportActivity.erwin").body());

		// historyIds is a JSON array of ids given as strings; only the login row is named, so the
		// logout row must survive.
		post(session, "/users/deleteUsersHistory.erwin", "historyIds", "[\"" + login + "\"]");
		assertNull(value("SELECT HISTORYID FROM HISTORY WHERE HISTORYID = ?", login));
		assertEquals("" + logout, value("SELECT HISTORYID FROM HISTORY WHERE HISTORYID = ?", logout));
	}
}
