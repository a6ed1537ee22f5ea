/*
 * Looks up the database type recorded for a system and environment name, using a pooled connection
 * and the SQL stored in QueryReader under a fixed key.
 */
package com.brivonix.mappingmanager.servlets;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ICCManager {
	private static final Logger logger = LogManager.getLogger(ICCManager.class);

	/**
	 * This method is to get database type of selected environment and system
	 * id.
	 * 
	 * @return String
	 */
	public String getDataBaseType(String systemId,String envName) {

		String databaseType = "";
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.dwr.iccmanager.selectsysconnenvwhrsysid"));
			pstm.setInt(1, Integer.parseInt(systemId));
			pstm.setString(2, envName);
			rs = pstm.executeQuery();
			// If several rows match, the last row's DATABASE_TYPE wins; with no rows the empty
			// string is returned.
			while (rs.next()) {				
				databaseType = rs.getString("DATABASE_TYPE");
			}
		}catch (Exception e) {
			logger.error("Exception Occured in getDataBaseType method,for systemId:"+ systemId +"for envName:"+envName,e );
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return databaseType;
	}
}
