/*
 * Reads systems as category id and name pairs from the database. getAllSystems borrows a
 * connection from ADSConnectionPool, runs SQL looked up by key through QueryReader, and turns each
 * row into a CategoryVo. An SQLException is logged and rethrown as a DaoException, and the finally
 * block passes the result set, statement and connection to ADSConnectionPool.release.
 */
package com.brivonix.codesetmanager.dao;

import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CSMSystemEnvDAO {
	// log4j variable definition
	private static final Logger logger = LogManager.getLogger(CSMSystemEnvDAO.class);

	/**
	 * Fetch the System Name options from CIDC
	 * 
	 * @return list of CategoryVo holding category id and name
	 * @throws DaoException 
	 */
	public List getAllSystems() throws DaoException {
		// Raw list; when the query returns no rows it is returned empty rather than null.
		List list = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmsystemenvdao.sltcidcnamecsmcategory"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				CategoryVo categoryVo = new CategoryVo();
				categoryVo.setCategoryId(rs.getString("CATEGORY_ID"));
				categoryVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				list.add(categoryVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getting systems ",sqlException);
			// The DaoException is built from a message alone, so the SQLException's detail is only
			// in the log entry above.
			throw new DaoException("Exception during getAllSystems method ");
		} finally {
			// Runs on success and on failure; if getConnection or prepareStatement fails, release
			// receives the null values set above.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}
}
