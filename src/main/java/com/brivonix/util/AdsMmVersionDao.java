package com.brivonix.util;

import com.brivonix.exceptions.DaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * Manages the version of ADS and Metadata Manager
 *
 */
public class AdsMmVersionDao {
	
	private static final Logger logger = LogManager.getLogger(AdsMmVersionDao.class);
	
	/**
	 * Returns the version of ADS and Metadata Manager.
	 * 
	 * @return map of version keys to version values
	 * @throws DaoException
	 */
	public Map<String, Float> getAdsMmVersion() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, Float> map = new HashMap<String, Float>();
		try {
			con = ADSConnectionPool.getConnection();
			// Each row's KEY becomes a map key and its VALUE is read as a float. A repeated KEY
			// keeps the last row's value, and a SQL NULL VALUE reads as 0.0.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.adsmmversiondao.getadsmmversion"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				map.put(rs.getString("KEY"), rs.getFloat("VALUE"));
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in getAdsMmVersion method",sqlException);
			// Only the message is carried by the DaoException. The stack trace survives only in
			// the log line above.
			throw new DaoException(sqlException.getMessage());
		} finally {
			// Runs in finally so the pooled connection goes back even when the query fails.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return map;
	}
}
