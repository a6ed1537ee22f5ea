/*
 * Serves the LANGUAGE_PREFERENCES table to a dhtmlx tree grid. configure borrows a pooled
 * connection and picks the Oracle or MSSQL dialect from the pool's database type. It then builds a
 * TreeGridConnector with UTF-8 encoding and a GridRenderBehavior event hook. Rows are rendered as
 * a tree keyed by LANG_PREF_ID, with parents taken from PARENT_ID.
 */
package com.brivonix.mappingmanager.util;

import com.dhtmlx.connector.ConnectorServlet;
import com.dhtmlx.connector.DBType;
import com.dhtmlx.connector.TreeGridConnector;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

import java.sql.Connection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TreeGridServlet extends ConnectorServlet{
    private static final Logger logger = LogManager.getLogger(TreeGridServlet.class);
	
	protected void configure() {
        Connection con = null;
        DBType dbType = null; 
		try{
        con = ADSConnectionPool.getConnection();
        // Any database type other than ORACLE falls through to the MSSQL dialect.
        if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
         dbType = DBType.Oracle;
        }else{
         dbType = DBType.MSSQL;
        }
        TreeGridConnector c = new TreeGridConnector(con,dbType); // creates dhtmlxConnector object
        	
        c.set_encoding("UTF-8");
        c.event.attach(new GridRenderBehavior()); // attaches Grid behavior
        c.dynamic_loading(5000);
        c.render_sql("SELECT * FROM LANGUAGE_PREFERENCES ORDER BY LANG_PREF_ID ASC", "LANG_PREF_ID", "KEY_DESCRIPTION, ENGLISH, CHINESE, FRENCH, GERMAN, HEBREW, PORTUGESE, RUSSIAN, SPANISH",
                "","PARENT_ID");
		}catch(Exception e ){
		    // Failures are only logged, not rethrown, so the servlet comes up without a working
		    // connector.
		    logger.error("Exception in TreeGridServlet Configure() Method",e);
        }finally{
            // Runs on both the success and the failure path, so the borrowed connection always
            // goes back to the pool.
            ADSConnectionPool.release(con);
        }
    }
 }
