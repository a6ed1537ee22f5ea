/*
 * Races many threads on `ApplicationUtil.historyType` right after the map is cleared, and checks
 * that each thread gets the id stored in HISTORYTYPE. The map must also end up holding every row.
 * The expected ids are read straight from the table first, and the race is then repeated over
 * several rounds with a fresh latch and a fresh answer map each time.
 */
package com.brivonix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalnorex.mm.util.AMMContextTestBase;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** ApplicationUtil.historyType: the HISTORYTYPE rows loaded once on first use, whichever threads read it. */
public class HistoryTypesTest extends AMMContextTestBase {

	@Test
	public void threadsReadingTheEmptiedMapAtOnceEachGetTheirId() throws Exception {
		Map<String, Integer> rows = new TreeMap<>();
		// The expected name-to-id pairs come from the database itself, so the test does not depend
		// on which history types are seeded.
		try (Connection con = ADSConnectionPool.getConnection(); Statement stm = con.createStatement();
				ResultSet rs = stm.executeQuery("SELECT HISTORYTYPENAME, HISTORYTYPEID FROM HISTORYTYPE")) {
			while (rs.next()) {
				rows.put(rs.getString(1), rs.getInt(2));
			}
		}
		List<String> names = new ArrayList<>(rows.keySet());
		// One round may not hit the concurrent first load, so the clear-and-race cycle repeats 20
		// times to raise the chance of overlap.
		for (int round = 0; round < 20; round++) {
			// Emptying the shared map makes the next `get` in any thread find nothing and trigger
			// the load again.
			ApplicationUtil.historyType.clear();
			CountDownLatch start = new CountDownLatch(1);
			Map<String, Integer> answers = new ConcurrentHashMap<>();
			List<Thread> threads = new ArrayList<>();
			for (int i = 0; i < 16; i++) {
				// Threads pick names in table order. With 20 rows, threads 0 to 15 get 16 distinct
				// names. With fewer than 16 rows, names repeat, the answer map keys collapse and
				// the size check below fails.
				String name = names.get(i % names.size());
				Thread thread = new Thread(() -> {
					try {
						// Every thread blocks here until `countDown`, so all 16 `get` calls start
						// together.
						start.await();
						answers.put(name, ApplicationUtil.historyType.get(name));
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				});
				// A daemon thread stuck in `get` cannot keep the JVM alive after the test fails.
				thread.setDaemon(true);
				thread.start();
				threads.add(thread);
			}
			start.countDown();
			for (Thread thread : threads) {
				// Each join waits at most 10 seconds. A thread still alive afterwards is taken as
				// a `get` that never returned.
				thread.join(10000);
				assertFalse("a get never returned", thread.isAlive());
			}
			for (Map.Entry<String, Integer> answer : answers.entrySet()) {
				assertEquals(answer.getKey(), rows.get(answer.getKey()), answer.getValue());
			}
			assertEquals(16, answers.size());
			// After the concurrent loads the map must hold exactly as many entries as the table,
			// with no rows lost or left out.
			assertEquals(rows.size(), ApplicationUtil.historyType.size());
		}
	}
}
