/*
 * Implements the login data calls by handing lookups to UserDao, DatabaseUtilDAO and LoginDao, and
 * writes failed-login state directly through a pooled JDBC connection. Each method creates its
 * helper per call, so the class keeps no state beyond its logger. The user-id lookups log a
 * DaoException at debug level and return null instead of throwing. The update method reports every
 * failure as a DaoException.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoginDAOImpl implements LoginDAO {

	private static final Logger LOGGER = LogManager.getLogger(LoginDAOImpl.class);
	
	@Override
	public UserVo getUserVo(String Id) {
		UserDao userdao=new UserDao();
		UserVo uservo = null;
		try {
			// A DaoException is not rethrown, so a null return may mean either no user or a failed
			// lookup.
			uservo=userdao.getUserById(Id);
		} catch (DaoException e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return uservo;
	}
	
	@Override
	public ApplicationSettingsVO getApplicationSettings(String Id) {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		ApplicationSettingsVO appSettingsVo = null;
		appSettingsVo = databaseUtilDAO.getApplicationSettings(Id);
		return appSettingsVo;
	}

	@Override
	public String getUserNameById(String userId) {
		String userName = LoginDao.getUserNameById(userId);
		return userName;
	}
	@Override
	public UserVo getUserById(String uservovalue) {
		UserDao userdao=new UserDao();
		UserVo uvo = null;
		try {
			uvo=userdao.getUserById(uservovalue);
		} catch (DaoException e) {
			LOGGER.debug("Exception Occured ", e);
		} 
		return uvo;
	}
	@Override
	public boolean updateUserWithInvalidAttempt(String username, int invalidAttemptsCount, APIConstants.UserAccountStatus status) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			
			// The query text is loaded by key, and its placeholders are bound in this order:
			// count, status value, user name.
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.userdao.updtinvalidloginatmpt"));
			pstm.setInt(1, invalidAttemptsCount);
			pstm.setString(2, status.getValue());
			pstm.setString(3, username);
			int i = pstm.executeUpdate();
			// When zero rows change, no user matched the name; this DaoException is not an
			// SQLException, so it leaves the method unwrapped.
			if (i <= 0) {
				throw new DaoException("Exception during update User"
						+ username);
			}

			
		} catch (SQLException sqlException) {
			throw new DaoException(
					"Exception during in method updateUser  for user: "
							+ username + "\nerror message:"
							+ sqlException.getMessage());
		} finally {
			// Runs on success and on every exception path, returning the statement and connection
			// to the pool; null is passed because no result set is opened.
			ADSConnectionPool.release(null, pstm, con);
		}
		return true;
	}
	
	
}
