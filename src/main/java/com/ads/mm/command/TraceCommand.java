/*
 * Implements the "trace" console command, which measures how long it takes to reach a system
 * environment's database. Given -system and -environment, it resolves the system id, opens a
 * connection for that environment and runs "SELECT 1". It appends the elapsed milliseconds of each
 * stage to the status message. Errors are appended as text rather than thrown. The result set,
 * statement and connection are passed to the pool's release in the finally block.
 */
package com.ads.mm.command;

import com.ads.api.util.SystemManagerUtil;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;

public class TraceCommand extends CommandHandler {

	public static final String COMMAND_NAME = "trace";

	private static final String COMMAND_SYSTEM_NAME = "system";
	private static final String COMMAND_ENVIRONMENT_NAME = "environment";

	public TraceCommand() {
		this(COMMAND_NAME);
	}

	public TraceCommand(String commandName) {
		super(commandName);
	}

	public void init() {
		addOption(new Option(COMMAND_SYSTEM_NAME, true, "System Name"));
		addOption(new Option(COMMAND_ENVIRONMENT_NAME, true, "Environment Name"));
	}

	public RequestStatus handleCommand(CommandLine commandLine, HashMap<String, CommandParam> contextParams, String tokenType, String token) {
		RequestStatus rs = new RequestStatus(false);
		// This is the starting text of the report; the setStatusMessage calls below replace it,
		// while the addStatusMessage calls append to whatever message is current.
		rs.setStatusMessage("Tracing Route");
		
		// A missing context only changes the message; the trace still runs if both options are
		// given.
		if(contextParams == null){
			rs.setStatusMessage("No context found");
		}

		String systemName = commandLine.getOptionValue(COMMAND_SYSTEM_NAME);
		String environmentName = commandLine.getOptionValue(COMMAND_ENVIRONMENT_NAME);

		if(systemName != null && environmentName != null){
			Connection con = null;
			Statement stm = null;
			ResultSet rss = null;
			try{
				// time1 marks the start of the current stage and time2 its end, and time1 moves to
				// time2 after each report so each figure covers one stage; marks at 1000, 1040 and
				// 1100 report 40ms, then 60ms.
				long time1 = Calendar.getInstance().getTimeInMillis(), time2 = time1;
	
				SystemManagerUtil smUtil = new SystemManagerUtil(tokenType, token);
	
				int systemId = smUtil.getSystemId(systemName);
	
				time2 = Calendar.getInstance().getTimeInMillis();
				rs.addStatusMessage("\nTime to acquire ids: " + (time2 - time1) + "ms");
				time1 = time2;
	
				MetaDataLoader mdl = new MetaDataLoader();
	
				con = mdl.getSystemConnection(systemId + "", environmentName);
	
				time2 = Calendar.getInstance().getTimeInMillis();
				rs.addStatusMessage("\nTime to acquire environment connection: " + (time2 - time1) + "ms");
				time1 = time2;
				
				// A null connection is reported instead of queried; the query is only a round
				// trip, and its result is not read.
				if (con != null) {
					{
						stm = con.createStatement();
						rss = stm.executeQuery("SELECT 1");
	
						time2 = Calendar.getInstance().getTimeInMillis();
						rs.addStatusMessage("\nTime to execute dummy query: " + (time2 - time1) + "ms");
						time1 = time2;
					}
				} else {
					rs.addStatusMessage("\nError acquiring connection");
				}
			}catch(Exception e){
				// The exception message is appended after the stage timings already recorded, so
				// the output shows how far the trace got.
				rs.addStatusMessage("\n" + e.getMessage());
			}finally{
				// Runs on both success and failure and passes all three resources, any of which
				// may still be null.
				ADSConnectionPool.release(rss, stm, con);
			}
		}else{
			// Both -system and -environment are required; this replaces the starting message.
			rs.setStatusMessage("Couldnot determine environment to trace");
		}
		return rs;
	}

}
