/*
 * Serves a key-value grid. On each request it picks the connector dialect from the pool's database
 * type, borrows a pooled connection and hands the request to the grid connector. In select mode it
 * renders the rows for one node and object type, ordered by KV_ID.
 */
package com.ads.keyvalue;

import com.dhtmlx.connector.DBType;
import com.dhtmlx.connector.GridConnector;
import com.dhtmlx.connector.ThreadSafeConnectorServlet;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KeyValueGridConnector extends ThreadSafeConnectorServlet {
	private static final Logger logger = LogManager.getLogger(KeyValueGridConnector.class);

	@Override
	protected void configure(HttpServletRequest req, HttpServletResponse res) {
		Connection con = null;
		DBType dbType = null;
		String object_id = req.getParameter("nodeid");
		String objecttypeId = req.getParameter("objecttypeId");
		// These are the columns sent to the grid, matching the SELECT list; KV_ID is passed
		// separately as the row id.
		String fieldsToDisplay = "KV_ID,KEY_NAME,KEY_VALUE";

		try {

			// Any database type other than Oracle is treated as MSSQL.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				dbType = DBType.Oracle;
			} else {
				dbType = DBType.MSSQL;
			}

			con = ADSConnectionPool.getConnection();

			GridConnector keyValueGridConnectorObj = new GridConnector(con, dbType);
			keyValueGridConnectorObj.servlet(req, res);

			// If nodeid or objecttypeId is missing or not an integer, the parse throws, and the
			// exception is caught and logged below.
			if (keyValueGridConnectorObj.is_select_mode()) {
				// the ids are parsed as numbers so that no SQL can be injected through the request
				keyValueGridConnectorObj
						.render_sql(
								"SELECT KV_ID,KEY_NAME,KEY_VALUE FROM ADS_KEY_VALUE where OBJECT_ID ="
										+ Integer.parseInt(object_id.trim())
										+ " and OBJECT_TYPE_ID=" + Integer.parseInt(objecttypeId.trim())
										+ " ORDER by KV_ID",
								"KV_ID", fieldsToDisplay);
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in KeyValueGridConnector when rendering Codevalue Grid", exception);
		} finally {
			// Runs after success or failure, so the borrowed connection goes back to the pool
			// either way.
			ADSConnectionPool.release(con);
		}
	}
}
