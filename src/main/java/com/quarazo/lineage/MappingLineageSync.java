/*
 * Coordinates mapping lineage synchronization through static state shared by all callers.
 * syncLineage merges the requested option into syncOption and, if no sync thread is alive, starts
 * a loop thread that runs syncMappingLineage once and repeats while later calls have set
 * isNextSyncON. syncMappingLineage consumes and clears the option, runs a stored procedure, then
 * resets and/or updates the lineage graph in one transaction. pauseSync holds syncs off by
 * clearing canExecuteSync and counting secsToSleep down once a second on the scheduler; when the
 * count runs out it re-enables syncing and calls syncLineage with the pending option.
 */
package com.quarazo.lineage;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.jgrapht.engine.MetadataLineageEngine;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * To Sync Mapping lineage
 */
public class MappingLineageSync {

	public static final Logger LOGGER = LogManager.getLogger(MappingLineageSync.class);

	/**
	 * Pending sync option, merged by bitwise OR from each syncLineage call and reset to 0 when a
	 * sync consumes it; a value of 1 makes the sync reset the graph first.
	 */
	private static int syncOption = 0;
	/**
	 * False while a pause is in effect, and the sync thread skips syncMappingLineage while it is
	 * false.
	 */
	private static boolean canExecuteSync = true;
	/**
	 * Set when syncLineage is called while a sync thread is still alive, so the running loop makes
	 * one more pass.
	 */
	static boolean isNextSyncON = false;
	private static Thread SYNCTHREAD = null;
	/**
	 * Upper bound in seconds applied when a running pause is extended.
	 */
	private static long MAX_SLEEP_TIME = 1800l;
	private static long secsToSleep = 0l;
	private static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	/**
	 * Ticks once a second while paused. Because the check comes before the decrement, a pause of 3
	 * ticks 3 to 2, 2 to 1 and 1 to 0, then ends on the fourth tick, about 3 seconds after it
	 * started. The sync is requested after the lock is released, with no user, so no history event
	 * is written for it.
	 */
	private static final Runnable RUNNABLE = new Runnable() {

		@Override
		public void run() {

			boolean ended = false;
			synchronized (MappingLineageSync.class) {
				if (secsToSleep <= 0l) {
					canExecuteSync = true;
					scheduler.shutdownNow();
					ended = true;
				}
				secsToSleep -= 1;
			}
			if (ended) {
				syncLineage(syncOption, null);
			}
		}
	};

	
	
	public static int getSyncOption() {
		return syncOption;
	}

	public static void setSyncOption(int aSyncOption) {
		syncOption = aSyncOption;
	}

	RequestStatus reqStatus = new RequestStatus();
	
	public static void setSyncMaxSleepTime(long secs) {
		MAX_SLEEP_TIME = secs;
	}

	public static synchronized void pauseSync(long pauseTime) {

		if (canExecuteSync) {
			secsToSleep = pauseTime;
			canExecuteSync = false;

			new Thread(() -> pause()).start();

		} else {
			// A pause requested during a running pause only raises the remaining time to pauseTime
			// if that is larger, then caps it, e.g. remaining 100 with pauseTime 300 gives 300,
			// pauseTime 50 keeps 100, and pauseTime 5000 gives 1800 with the default cap.
			secsToSleep += (pauseTime > secsToSleep ? (pauseTime - secsToSleep) : 0l);
			secsToSleep = secsToSleep > MAX_SLEEP_TIME ? MAX_SLEEP_TIME : secsToSleep;

		}
	}

	private static void pause() {
		// The scheduler is shut down when a pause ends, so a later pause needs a new one
		if (scheduler.isShutdown()) {
			scheduler = Executors.newScheduledThreadPool(1);
		}
		scheduler.scheduleAtFixedRate(RUNNABLE, 0l, 1l, TimeUnit.SECONDS);
	}

	/**
	 * Method to sync Mapping lineage and draw graph
	 * 
	 * @return RequestStatus with status of sync
	 */
	public static synchronized RequestStatus syncMappingLineage() {
		Connection con = null;
		CallableStatement cstm = null;
		RequestStatus reqStatus = new RequestStatus(false);
		int sync = 0;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			LOGGER.debug("<< Scheduled Lineage Sync Execution In Progress ..>> ");
			// The option is consumed here, so options OR-ed in while this sync runs are left for
			// the next pass.
			sync = syncOption;
			syncOption = 0;
			ApplicationConstants.isLineageSyncRunning = true;

			cstm = con.prepareCall(QueryReader.getDBQuery("com.quarazo.scheduler.jobs.syncmappinglineage"));
			cstm.setInt(1, sync); // passing parameter
			// The procedure reports its outcome through the second parameter; any nonzero code is
			// turned into an exception so the transaction is rolled back.
			cstm.registerOutParameter(2, Types.INTEGER);
			cstm.execute();

			int statusCode = cstm.getInt(2);
			if (statusCode != 0) {
				throw new SQLException("Error code: " + statusCode);
			}
			// Option 1 clears the in-memory graph before it is rebuilt from the same connection.
			if (sync == 1) {
				MetadataLineageEngine.resetGraph();
			}
			MetadataLineageEngine.syncGraph(con);
			reqStatus.setRequestSuccess(true);
			con.commit();

		} catch (Exception e) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			try {
				if (Objects.nonNull(con))
					con.rollback();
			} catch (SQLException ex) {
				LOGGER.error("Exception while rollback in method: SyncMappingLineage.", ex);
			}
			LOGGER.error("Exception while syncing mapping lineage in method: syncMappingLineage.", e);
		} finally {
			// Cleared whether the sync succeeded or failed.
			ApplicationConstants.isLineageSyncRunning = false;
			LOGGER.debug("<<Scheduled Lineage Sync Execution ended.>> ");
			ADSConnectionPool.release(cstm);
			ADSConnectionPool.release(con);
		}

		return reqStatus;

	}

	/**
	 * Clients should call this method only to re-sync mapping lineage
	 * 
	 * @param syncOption - 1 for reset and re-sync, otherwise sync only
	 */
	public static void syncLineage(int syncOption, UserDetails userDetails) {
		// History is recorded only for calls made with a user; the call made when a pause ends
		// passes null.
		if (!Objects.isNull(userDetails)) {
			if (syncOption == 1) {
				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_RESET, "Mapping Lineage data reset", -1,
						Integer.parseInt(AMMObjectTypes.LINEAGE_DATA_ID), userDetails.getUserId());
			} else {
				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, "Mapping Lineage data Sync", -1,
						Integer.parseInt(AMMObjectTypes.LINEAGE_DATA_ID), userDetails.getUserId());
			}

		}
		MappingLineageSync.syncOption |= syncOption;
		LOGGER.debug("Main syncLineage called");
		// Only one loop thread runs at a time; a call while it is busy just asks for another pass.
		if (SYNCTHREAD == null || (!SYNCTHREAD.isAlive())) {

			new Thread(new Runnable() {
				@Override
				public void run() {

					do {
						try {

							// Cleared before each pass, so only requests arriving during that pass
							// cause a repeat.
							isNextSyncON = false;
							SYNCTHREAD = new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										if (canExecuteSync) {
											syncMappingLineage();
										}

									} catch (Exception e) {
										LOGGER.error("" + e.getMessage(), e);
									}
								}
							});
							SYNCTHREAD.start();
							SYNCTHREAD.join();
						} catch (InterruptedException ex) {
							LogManager.getLogger(MappingLineageSync.class.getName()).error(ex);
						}
					} while (isNextSyncON);
				}
			}).start();

		} else {

			isNextSyncON = true;
		}
	}

}
