/*
 * Builds a clustered Quartz scheduler backed by a JDBC job store in the application database. It
 * keeps the scheduler, its properties and a job listener in static fields shared by the whole
 * application. rescheduleAllAMMJobs takes the database connection properties, so it must run
 * before anything reads _scheduler, and each call replaces the stored properties, scheduler and
 * listener. The scheduler is started only when ApplicationUtil.isRunSchedules() is true.
 */
package com.zalnorex.mm.util;

import com.ads.scheduler.job.listeners.AMMSchedulerJobListener;
import com.brivonix.util.ApplicationUtil;

import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

public class ReScheduleAMMJobs {

	private static Properties _schedulerProps = null;

	public static Scheduler _scheduler = null;

	public static JobListener _jobListener = null;

	private static JobListener _ammJobListener = null;

	private static final Logger logger = LogManager.getLogger(ReScheduleAMMJobs.class);

	public ReScheduleAMMJobs() {

	}

	public static void rescheduleAllAMMJobs(Properties ammConnectedDBProps) {
		try {
			_schedulerProps = new Properties();

			/*
			 * Quartz Configuration Thread Pool
			 */

			_schedulerProps.setProperty("org.quartz.scheduler.instanceName", "AMM_SCHEDULER");

			_schedulerProps.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
			_schedulerProps.setProperty("org.quartz.threadPool.threadCount", "10");
			_schedulerProps.setProperty("org.quartz.threadPool.threadsInheritContextClassLoaderOfInitializingThread",
					"true");

			_schedulerProps.setProperty("org.quartz.jobStore.class", "org.quartz.impl.jdbcjobstore.JobStoreTX");
			// The DBType value, compared ignoring case, picks the Quartz driver delegate:
			// SQLSERVER gives MSSQLDelegate, ORACLESERVER or ORACLE gives OracleDelegate, HSQLDB
			// gives HSQLDBDelegate, and any other value gives StdJDBCDelegate. A missing DBType
			// throws inside the try and is only logged.
			if (ammConnectedDBProps.getProperty("DBType").equalsIgnoreCase("SQLSERVER")) {
				_schedulerProps.setProperty("org.quartz.jobStore.driverDelegateClass",
						"org.quartz.impl.jdbcjobstore.MSSQLDelegate");
			} else if (ammConnectedDBProps.getProperty("DBType").equalsIgnoreCase("ORACLESERVER")
					|| ammConnectedDBProps.getProperty("DBType").equalsIgnoreCase("ORACLE")) {
				_schedulerProps.setProperty("org.quartz.jobStore.driverDelegateClass",
						"org.quartz.impl.jdbcjobstore.oracle.OracleDelegate");
			} else if (ammConnectedDBProps.getProperty("DBType").equalsIgnoreCase("HSQLDB")) {
				_schedulerProps.setProperty("org.quartz.jobStore.driverDelegateClass",
						"org.quartz.impl.jdbcjobstore.HSQLDBDelegate");
			} else {
				_schedulerProps.setProperty("org.quartz.jobStore.driverDelegateClass",
						"org.quartz.impl.jdbcjobstore.StdJDBCDelegate");
			}

			_schedulerProps.setProperty("org.quartz.jobStore.dataSource", "tasksDataStore");
			// Quartz tables are expected with the AMM_SDLR_ prefix. A trigger counts as misfired
			// once it is 60000 ms, that is 60 seconds, late.
			_schedulerProps.setProperty("org.quartz.jobStore.tablePrefix", "AMM_SDLR_");
			_schedulerProps.setProperty("org.quartz.jobStore.misfireThreshold", "60000");
			// Clustering lets several application nodes share the same job tables.
			_schedulerProps.setProperty("org.quartz.jobStore.isClustered", "true");

			// The driver, URL, user and password are copied from the connection properties under
			// DriverName, URL, UserName and Password.
			_schedulerProps.setProperty("org.quartz.dataSource.tasksDataStore.driver",
					ammConnectedDBProps.getProperty("DriverName"));
			_schedulerProps.setProperty("org.quartz.dataSource.tasksDataStore.URL",
					ammConnectedDBProps.getProperty("URL"));
			_schedulerProps.setProperty("org.quartz.dataSource.tasksDataStore.user",
					ammConnectedDBProps.getProperty("UserName"));
			_schedulerProps.setProperty("org.quartz.dataSource.tasksDataStore.password",
					ammConnectedDBProps.getProperty("Password"));
			_schedulerProps.setProperty("org.quartz.dataSource.tasksDataStore.maxConnections", "20");

			StdSchedulerFactory stdSchedularFactory = new StdSchedulerFactory(_schedulerProps);
			_scheduler = stdSchedularFactory.getScheduler();

			_ammJobListener = new AMMSchedulerJobListener();

			// The listener is notified only for jobs whose group name starts with one of the
			// listed prefixes; jobs in other groups run without it.
			_scheduler.getListenerManager().addJobListener(_ammJobListener,
					GroupMatcher.jobGroupStartsWith("SM_"),
					GroupMatcher.jobGroupStartsWith("DATA_"),
					GroupMatcher.jobGroupStartsWith("CAT_GROUP"),
					GroupMatcher.jobGroupStartsWith("CAT_WORKFLOW_GROUP"),
					GroupMatcher.jobGroupStartsWith("MAPPING_LINEAGE_SYNC_SCHEDULE"),
					GroupMatcher.jobGroupStartsWith("BGM_METADATA_AI_MATCH_SCHEDULE"),
					GroupMatcher.jobGroupStartsWith("DISCOVER_ASSETS"),
					GroupMatcher.jobGroupStartsWith("MAP_CLEANUP"),
					GroupMatcher.jobGroupStartsWith("ENV_CLEANUP"));

			// When schedules are turned off, the scheduler still exists but fires no triggers,
			// because it was never started.
			if (ApplicationUtil.isRunSchedules()) {
			    _scheduler.start();
			}

		} catch (Exception ex) {
			// Any failure is logged and swallowed, so callers get no exception and the static
			// fields may hold a partial setup.
			logger.error("Exception Occured in rescheduleAllAMMJobs method " + ex.getMessage(), ex);
		}

	}

	/**
	 * @return the schedulerProps
	 */
	public static Properties getSchedulerProps() {
		return _schedulerProps;
	}

	/**
	 * @param aSchedulerProps
	 *            the schedulerProps to set
	 */
	public static void setSchedulerProps(Properties aSchedulerProps) {
		_schedulerProps = aSchedulerProps;
	}

	/**
	 * @return the ammJobListener
	 */
	public static JobListener getAmmJobListener() {
		return _ammJobListener;
	}

	/**
	 * @param aAmmJobListener
	 *            the ammJobListener to set
	 */
	public static void setAmmJobListener(JobListener aAmmJobListener) {
		_ammJobListener = aAmmJobListener;
	}

}
