/*
 * Releases application resources when the servlet context is destroyed. The order is: the shutdown
 * hooks of RunOnStartupShutdownUtil, then the Quartz scheduler held by ReScheduleAMMJobs with the
 * SDI bulk update thread pool, then the database connection pool and the JDBC drivers
 * DriverManager reports, and last Spring's own cleanup. shutdownScheduledJobs catches only
 * SchedulerException, while shutdownConnectionPool catches any Exception, logging instead of
 * throwing.
 */
package com.zalnorex.mm.util;

import com.ads.cfx.helper.RunOnStartupShutdownUtil;
import com.quarazo.sdi.executor.threads.SDIBulkUpdateThreadPool;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletContextEvent;

import org.apache.logging.log4j.LogManager;
import org.quartz.JobExecutionContext;
import org.quartz.SchedulerException;
import org.springframework.web.context.ContextCleanupListener;

public class AMMContextCleanup extends ContextCleanupListener {
	@Override
	public void contextDestroyed(ServletContextEvent event) {
		RunOnStartupShutdownUtil runonstartupshutdown = new RunOnStartupShutdownUtil();
		runonstartupshutdown.CFXCATRunOnShutdown();
		runonstartupshutdown.CFXWorkflowOnShutdown();
		System.out.println("Shutting Down Erwin erwin Data Intelligence");
		// Jobs are logged and the scheduler stopped before the connection pool closes, and the
		// parent cleanup runs only after the application's own resources are released.
		shutdownScheduledJobs();
		shutdownConnectionPool();
		super.contextDestroyed(event);
	}
	/**
	 * @Objective :- To Shutdown Quartz Scheduler and SDI bulk update thread pool
	 */
	public void shutdownScheduledJobs(){
		try {
			// Runs before shutdown while the scheduler can still list what is executing; Quartz
			// shutdown() without arguments does not wait for running jobs.
			logRunningAMMJobs();
			ReScheduleAMMJobs._scheduler.shutdown();
			SDIBulkUpdateThreadPool.shutdownSDIBulkUpdateThreadPool();
		} catch (SchedulerException ex) {
			LogManager.getLogger(AMMContextCleanup.class.getName()).error(ex.getMessage(), ex);
		}
	}
	/**
	 * @Objective : To Shutdown Database Connection Pool and De register DB Driver
	 */
	public void shutdownConnectionPool(){
		try {
			LogManager.getLogger(AMMContextCleanup.class.getName()).info("Shutting Down the Connection Pool");
			ADSConnectionPool.shutdown();
			// Drivers are deregistered only if the pool shutdown returned without throwing.
			deregisterDBDrivers();
		} catch (Exception ex) {
			LogManager.getLogger(AMMContextCleanup.class.getName()).error(ex.getMessage(), ex);
		}

	}

	public void deregisterDBDrivers() {
		Enumeration<Driver> drivers = DriverManager.getDrivers();
		// A failure to deregister one driver is logged and the loop carries on with the next.
		while(drivers.hasMoreElements()){
			Driver driver = drivers.nextElement();
			try {
				DriverManager.deregisterDriver(driver);
			} catch (SQLException e) {
				LogManager.getLogger(AMMContextCleanup.class.getName()).error(e.getMessage(), e);
			}
		}
	}
	/**
	 * @Objective :To log AMM Running Jobs at the time of application stop
	 */
	public void logRunningAMMJobs(){
		try {
			List<JobExecutionContext> currentExecutions=ReScheduleAMMJobs._scheduler.getCurrentlyExecutingJobs();
			for (JobExecutionContext jobExecutionContext : currentExecutions) {
				LogManager.getLogger(AMMContextCleanup.class.getName()).error("Failed to cancel job "+jobExecutionContext.getJobDetail().getKey());
			}
		} catch (SchedulerException ex) {
			LogManager.getLogger(AMMContextCleanup.class.getName()).error(ex.getMessage(), ex);
		} catch(Exception ex){
			LogManager.getLogger(AMMContextCleanup.class.getName()).error(ex.getMessage(), ex);
		}
	}
}
