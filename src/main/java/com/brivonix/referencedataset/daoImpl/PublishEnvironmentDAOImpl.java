/*
 * Creates, lists, fetches, updates and deletes publish environment records, and checks whether an
 * environment may be deleted. Each method borrows a connection from ADSConnectionPool, prepares
 * SQL looked up by key through QueryReader, binds values taken from a PublishEnvironment, and
 * hands the statement and connection back in a finally block. Any SQLException is logged and
 * rethrown as a DaoException carrying its message. deleteEnvironment does not call
 * canDeleteEnvironment itself, so a caller that needs that check must run it before deleting.
 */
package com.brivonix.referencedataset.daoImpl;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dao.PublishEnvironmentDAO;
import com.brivonix.referencedataset.dto.PublishEnvironment;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps no per-instance state beyond the shared logger; each call opens and releases its own
 * database resources.
 */
public class PublishEnvironmentDAOImpl implements PublishEnvironmentDAO{

    /** Logger **/
	private final static Logger logger = LogManager.getLogger(PublishEnvironmentDAOImpl.class);
	
	@Override
	public RequestStatus insertPublishEnvironment(PublishEnvironment publishEnvironment) throws DaoException {
			
		RequestStatus reqStatus = new RequestStatus<>();
		
		// The permission check runs before any database work, so a refused create returns status
		// 500 without opening a connection.
		if (!ApplicationUtil.canCreateRDMPublishEnvironemnts()) {

			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Environments cannot be created. Please contact your Administrator");
			return reqStatus;
		}
		
		Connection con = null;
		PreparedStatement pstmt = null;
		CommonDao commonDao = new CommonDao();
		// The current time comes from CommonDao and is used as the modified timestamp; the created
		// timestamp comes from the caller instead.
		Timestamp timeStamp = commonDao.getDateTime();
		int i;

		try {

			con = ADSConnectionPool.getConnection();

			pstmt = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.publishenvironmentdao.insertenvironment"));

			pstmt.setString(1, publishEnvironment.getEnvironmentName());
			pstmt.setString(2, publishEnvironment.getEnvironmentSchema());
			pstmt.setString(3, publishEnvironment.getCreatedBy());
			// Timestamp.valueOf needs the created date in yyyy-[m]m-[d]d hh:mm:ss[.f...] form; a
			// null or differently shaped string throws IllegalArgumentException, which the
			// SQLException handler below does not catch.
			pstmt.setTimestamp(4, Timestamp.valueOf(publishEnvironment.getCreatedDate()));
			// The creator is bound again as the modifier, so a new row names the same user in both
			// columns.
			pstmt.setString(5, publishEnvironment.getCreatedBy());
			pstmt.setTimestamp(6, timeStamp);
			
			i = pstmt.executeUpdate();
			
			// An update count of zero or less counts as failure and ends in a DaoException rather
			// than a returned status.
			if (i <= 0) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
				throw new DaoException("Exception Occured during Adding new environment");
			}else {
				reqStatus.setRequestSuccess(true);
			}

		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : insertPublishEnvironment: ", sQLException);
			throw new DaoException(
					"Exception occured in method : insertPublishEnvironment: " + sQLException.getMessage());
		} finally {
			// No result set is opened here, so null is passed; this release also runs when the
			// method throws.
			ADSConnectionPool.release(null, pstmt, con);
		}
		
		return reqStatus;
	}

	@Override
	public List<PublishEnvironment> retrievePublishEnvironment() throws DaoException {
		
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// When the query returns no rows, the method returns this empty list rather than null.
		List<PublishEnvironment> environmentsList = new ArrayList<>();
		PublishEnvironment publishEnvironment = null;

		try {

			con = ADSConnectionPool.getConnection();

			pstmt = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.publishenvironmentdao.selectenvironments"));

			rs = pstmt.executeQuery();

			while (rs.next()) {

				// A fresh object per row keeps each list entry independent of the others.
				publishEnvironment = new PublishEnvironment();

				publishEnvironment.setEnvironmentId(rs.getInt("RDM_ENV_ID"));
				publishEnvironment.setEnvironmentName(rs.getString("ENVIRONMENT_NAME"));
				publishEnvironment.setEnvironmentSchema(rs.getString("ENVIRONMENT_SCHEMA"));
				publishEnvironment.setCreatedBy(rs.getString("CREATED_BY"));
				// Dates are read with getString, so their text form is whatever the driver
				// produces for those columns.
				publishEnvironment.setCreatedDate(rs.getString("CREATED_DATE"));
				publishEnvironment.setModifiedBy(rs.getString("MODIFIED_BY"));
				publishEnvironment.setModifiedDate(rs.getString("MODIFIED_DATE"));

				environmentsList.add(publishEnvironment);
			}

		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : retrievePublishEnvironment: ", sQLException);
			throw new DaoException(
					"Exception occured in method : retrievePublishEnvironment: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}

		return environmentsList;
	}
	
	@Override
	public boolean deleteEnvironment(PublishEnvironment environment) throws DaoException {

		Connection con = null;
		PreparedStatement pstmt = null;

		try {

			con = ADSConnectionPool.getConnection();

			pstmt = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.publishenvironmentdao.deleteenvironment"));

			// Only the id selects the row to delete; the other fields of the argument are not
			// used.
			pstmt.setInt(1, environment.getEnvironmentId());

			int i = pstmt.executeUpdate();

			// False means no row matched, for example when the id has already been removed.
			if (i <= 0) {
				return false;
			} else {
				return true;
			}

		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : deleteEnvironment: ", sQLException);
			throw new DaoException("Exception occured in method : deleteEnvironment: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}

	}

	@Override
	public boolean updateEnvironment(PublishEnvironment environment) throws DaoException {

		Connection con = null;
		PreparedStatement pstmt = null;
		CommonDao commonDao = new CommonDao();
		// Only the modified timestamp is refreshed on update; the created columns are not bound.
		Timestamp timeStamp = commonDao.getDateTime();

		try {

			con = ADSConnectionPool.getConnection();

			pstmt = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.publishenvironmentdao.updateenvironment"));

			pstmt.setString(1, environment.getEnvironmentName());
			pstmt.setString(2, environment.getEnvironmentSchema());
			pstmt.setString(3, environment.getModifiedBy());
			pstmt.setTimestamp(4, timeStamp);
			// The id goes in the last placeholder, after the three editable values and the new
			// modified time.
			pstmt.setInt(5, environment.getEnvironmentId());
					
			int i = pstmt.executeUpdate();

			if (i <= 0) {
				return false;
			} else {
				return true;
			}

		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : updateEnvironment: ", sQLException);
			throw new DaoException("Exception occured in method : updateEnvironment: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}

	}

	@Override
	public boolean canDeleteEnvironment(PublishEnvironment environment) throws DaoException {

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {

			con = ADSConnectionPool.getConnection();

			pstmt = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.publishenvironmentdao.candeleteenvironment"));

			pstmt.setInt(1, environment.getEnvironmentId());

			rs = pstmt.executeQuery();

			// An empty result allows deletion and returns true; if the query returns at least one
			// row, deletion is refused and the method returns false.
			if (!rs.next()) {
				return true;
			} else {
				return false;
			}

		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : canDeleteEnvironment: ", sQLException);
			throw new DaoException(
					"Exception occured in method : canDeleteEnvironment: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}

	}
	
	@Override
	public PublishEnvironment getPublishEnvironment(int environmentId) throws DaoException {
		
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Stays null when no row has the given id, so callers must check for null.
		PublishEnvironment environment = null;

		try {
			
			con = ADSConnectionPool.getConnection();
			
			pstmt = con.prepareStatement(	QueryReader.getDBQuery("com.brivonix.referencedataset.dao.publishenvironmentdao.selectenvironmentbyid"));
			
			pstmt.setInt(1, environmentId);
			
			rs = pstmt.executeQuery();
			
			// Only the first matching row is read; any further rows are ignored.
			if(rs.next()) {
				environment = new PublishEnvironment();
				
				environment.setEnvironmentId(rs.getInt("RDM_ENV_ID"));
				environment.setEnvironmentName(rs.getString("ENVIRONMENT_NAME"));
				environment.setEnvironmentSchema(rs.getString("ENVIRONMENT_SCHEMA"));
				environment.setCreatedBy(rs.getString("CREATED_BY"));
				// Unlike retrievePublishEnvironment, this lookup leaves the modified-by and
				// modified-date fields unset.
				environment.setCreatedDate(rs.getString("CREATED_DATE"));
				
			}
				
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : getPublishEnvironment: ", sQLException);
			throw new DaoException(
					"Exception occured in method : getPublishEnvironment: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		
		return environment;
	}
}
