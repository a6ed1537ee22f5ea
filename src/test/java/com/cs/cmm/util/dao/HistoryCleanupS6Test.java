/*
 * Inserts HISTORY rows under their own object type ids, 9061 to 9063, so each check sees only its
 * own rows, then calls the static HistoryDAO clean-up methods directly and reads what is left with
 * aggregated queries.
 */
package com.cs.cmm.util.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Arrays;

import org.junit.Test;

/**
 * History clean-up (HistoryDAO): the clean-up jobs drop one object type's events older than the retention period; a workflow reset
 * drops only the status-change events of the given objects.
 */
public class HistoryCleanupS6Test extends StrutsTestBase {

	/**
	 * Parameters in order: history type, object id, object type id and timestamp; the description
	 * is the same for every row.
	 */
	private static final String EVENT = "INSERT INTO HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, HISTORY_BY, HISTORYDATESTAMP) VALUES (?, 'h6', ?, ?, 'admin', ?)";

	@Test
	public void eventsOlderThanTheRetentionPeriodGoAndOnlyTheChosenHistoryTypeOfTheGivenObjects() throws Exception {
		// An old and a current event of one type plus an old event of another type, so one
		// retention call shows both the age cut and the type filter.
		insert(EVENT, 1, 61, 9061, java.sql.Timestamp.valueOf("2001-01-01 10:00:00"));
		insert(EVENT, 1, 62, 9061, new java.sql.Timestamp(System.currentTimeMillis()));
		insert(EVENT, 1, 63, 9062, java.sql.Timestamp.valueOf("2001-01-01 10:00:00"));
		RequestStatus retention = HistoryDAO.deleteVersionRetentionHistoryEvents("9061", 6, null, false);
		assertTrue(retention.isRequestSuccess());
		assertEquals("62", value("SELECT STRING_AGG(CAST(OBJECTID AS VARCHAR(10)), ',') FROM HISTORY WHERE OBJECTTYPEID = 9061"));
		assertEquals("another object type is kept", "1", value("SELECT COUNT(*) FROM HISTORY WHERE OBJECTTYPEID = 9062"));

		java.sql.Timestamp now = new java.sql.Timestamp(System.currentTimeMillis());
		insert(EVENT, 7, 64, 9063, now);
		insert(EVENT, 2, 64, 9063, now);
		insert(EVENT, 7, 65, 9063, now);
		insert(EVENT, 7, 66, 9063, now);
		// Only type 7 events of objects 64 and 65 go: object 64 keeps its type 2 event and object
		// 66 is not in the list, so the rows left read 64:2,66:7.
		HistoryDAO.deleteHistoryEventsByHistoryType(Arrays.asList(64, 65), 9063, 7, null, false);
		assertEquals("64:2,66:7", value("SELECT STRING_AGG(CAST(OBJECTID AS VARCHAR(10)) + ':' + CAST(HISTORYTYPEID AS VARCHAR(10)), ',') "
				+ "WITHIN GROUP (ORDER BY OBJECTID) FROM HISTORY WHERE OBJECTTYPEID = 9063"));
	}
}
