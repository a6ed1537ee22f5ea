/*
 * Lists rows of the CAT_TEMPLATES table as indented JSON when the first positional argument is
 * "cat". The -name option narrows the result to a substring match. The command borrows a pooled
 * connection for the query and releases it on both the success and the error path.
 */
package com.ads.mm.command;

import com.brivonix.mappingmanager.util.MetaDataReportHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.HashMap;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;

/*
 * Command to list CATs in the repositories
 * list cat  -name [name]
 * 
 */


public class List extends CommandHandler {
	public static final String COMMAND_NAME = "list";

	public List() {
		this(COMMAND_NAME);
	}

	public List(String commandName) {
		super(commandName);
	}

	@Override
	public void init() {
		addOption(new Option("help", "print this message"));
		addOption(new Option("cat", true, "CATs"));
		addOption(new Option("name", true, "Name"));
	}

	@Override
	public RequestStatus handleCommand(CommandLine commandLine,
			HashMap<String, CommandParam> contextParams, String tokenType, String token) {

		String[] cmdArguments = commandLine.getArgs();
		Connection con = null;
		String out = "";
		if (commandLine.hasOption("help")) {
			return new RequestStatus(true, printHelp());
		}

		// With no positional argument the command still succeeds and returns a placeholder
		// message.
		if(cmdArguments == null || cmdArguments.length < 1) {
			return new RequestStatus(true, "No message");
		}

		// The word is compared ignoring case, so "list CAT" works as well.
		if(cmdArguments[0].equalsIgnoreCase("cat")) {
			String name = commandLine.getOptionValue("name");
			// Without -name all rows are returned. With -name etl on a non-Oracle database, the
			// query gains " WHERE CAT_NAME LIKE N'%etl%'", where the N prefix marks a national
			// character literal; Oracle gets a plain quote instead.
			String sql = "SELECT CAT_ID, CAT_NAME, CAT_SCRIPTING_LANGUAGE, CAT_DESC, CAT_ENABLED, CREATED_BY, CREATED_DATE_TIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME, CAT_OUTPUT_CONTENT_TYPE, CAT_OUTPUT_FILE_EXTENSION FROM CAT_TEMPLATES";

			/* quotes in the name are doubled so it stays inside the SQL literal */
			sql = sql + (name != null ? " WHERE CAT_NAME LIKE " + (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? "'" : "N'")
					+ "%"+name.replace("'", "''")+"%'" : "");
			MetaDataReportHelper mdrh = new MetaDataReportHelper();

			/* Get the connection from the pool */
			con = ADSConnectionPool.getConnection();
			try {

				// toString(3) indents nested JSON by three spaces per level.
				out = mdrh.getResultSetInJSON(con, sql, -1).toString(3);

			} catch (Exception ex) {
				// The connection is released before returning, so a failed query does not keep it
				// out of the pool.
				ADSConnectionPool.release(con);
				return new RequestStatus(false, ex.getMessage());
			}

			/* release the connection to the pool */
			ADSConnectionPool.release(con);
			return new RequestStatus(true, out);

		} else {
			return new RequestStatus(true, "command not found");
		}


	}
}
