/*
 * Stores and reads environment records and the promotion links between systems and environments.
 * Each method that reaches the database borrows a pooled connection and runs one or two SQL
 * statements. Those statements are looked up by key through QueryReader, and the statement, result
 * set and connection are released in a finally block. Create, update and delete append a
 * change-history entry through HistoryDAO and report their outcome in a RequestStatus instead of
 * throwing. The read methods log failures and return whatever they had collected. The three batch
 * methods at the end turn SQLException into DaoException.
 */
package com.cs.cmm.admin.systables.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.WordUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EnvironmentDAO {

	private static final Logger logger = LogManager
	.getLogger(EnvironmentDAO.class);

	/**
	 * Inserts a new environment, then writes an add-history entry keyed by the id that the second
	 * query returns.
	 */
	public RequestStatus createEnvironment(final Environment env,final String userId) throws SQLException {

		RequestStatus reqStatus = new RequestStatus();

		// The license check runs before any connection is taken, so a refused request returns
		// status 500 without touching the database.
		if (!ApplicationUtil.canCreateRMEnvironment()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Environment cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}
		Connection con = null;
		PreparedStatement pstm = null;
		Statement stm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.instenvrnmentvalues"));
			pstm.setString(1, env.getEnvironmentName());
			pstm.setString(2, env.getDescription());
			pstm.setString(3, env.getEnvironmentColor());

			// executeUpdate returns the affected row count, so 0 rows inserted is reported as -100
			// "Create failed!".
			if (pstm.executeUpdate() < 1) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			} else
				reqStatus.setRequestSuccess(true);

			// Releases the insert statement here, because pstm is not among the objects released
			// in finally and the connection is reused for the id query.
			ADSConnectionPool.release(pstm);

			stm = con.createStatement();
			// The ENVIRONMENTID from this query's first row becomes the history entry's object id.
			// This lookup runs whichever branch the insert check took.
			rs = stm
			.executeQuery(QueryReader
					.getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.sltmaxenvid"));

			if (rs.next()) {
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("\nName: " + env.getEnvironmentName());
				sbuf.append("\nDescription: " + env.getDescription());
				sbuf.append("\nEnvironment Color: "
						+ env.getEnvironmentColor());

				// The history text is the newline-separated name, description and color. The
				// object type is parsed from a String constant, so a non-numeric value throws and
				// the catch marks the whole request as failed even though the row was already
				// inserted.
				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, sbuf
						.toString(), rs.getInt("ENVIRONMENTID"), Integer
						.parseInt(AMMObjectTypes.RM_ENVIRONMENT_ID), userId);
			}
		} catch (Exception e) {
			logger.error(
					"Exception Occured in createEnvironment method", e);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}

		return reqStatus;
	}

	/**
	 * Deletes an environment only after confirming that it exists. When the lookup finds no row,
	 * the returned RequestStatus is the freshly constructed one with no fields set.
	 */
	public RequestStatus deleteEnvironment(final Environment env, final String userId) throws SQLException {
		
		RequestStatus aps = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.sltenvrnmentwhreid"));
			pstm.setInt(1, env.getEnvironmentId());
			rs = pstm.executeQuery();

			if (rs.next()) {
				// The lookup statement is released before pstm is reassigned, so finally only has
				// to release the delete statement. The lookup's result set stays open until
				// finally.
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.dltenvrnment"));
				pstm.setInt(1, env.getEnvironmentId());

				// 0 deleted rows and any exception in the catch both produce -98 with the same
				// in-use message, so the caller cannot tell the causes apart.
				if (pstm.executeUpdate() < 1) {
					aps.setRequestSuccess(false);
					aps.setStatusNumber(-98);
					aps
							.setStatusMessage("Environment Cannot be deleted as it is being used in Release Objects");
				} else
					aps.setRequestSuccess(true);

				StringBuffer sbuf = new StringBuffer();
				sbuf.append("\nRECORD DELETED");
				// The history type here is the literal 4. The entry is written whether or not the
				// delete affected a row.
				HistoryDAO.historyEvent(
						4, sbuf.toString(), env
						.getEnvironmentId(), Integer
						.parseInt(AMMObjectTypes.RM_ENVIRONMENT_ID), userId);
			}
		} catch (Exception e) {
			logger.error(
					"Exception Occured in deleteEnvironment method", e);
			aps.setRequestSuccess(false);
			aps.setStatusNumber(-98);
			aps
					.setStatusMessage("Environment Cannot be deleted as it is being used in Release Objects");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return aps;
	}

	/**
	 * Fills one Environment from the rows matching the id. If several rows come back, the last
	 * row's values win. With no rows or an exception, the object is returned as constructed.
	 */
	public Environment getEnvironmentDetails(final int environmentId) throws SQLException {

		Environment envRet = new Environment();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.sltenvrnmentwhreid"));
			pstm.setInt(1, environmentId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				envRet.setEnvironmentId(rs.getInt("ENVIRONMENTID"));
				envRet.setEnvironmentName(rs.getString("ENVIRONMENTNAME"));
				envRet.setDescription(rs.getString("ENVIRONMENTDESC"));
				envRet.setEnvironmentColor(rs.getString("ENVIRONMENTCOLOR"));

			}
		} catch (Exception e) {
			logger.error(
					"Exception Occured in getEnvironmentDetails method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return envRet;
	}

	/**
	 * Returns one Environment per row in query order, including SLNO and ENVIRONMENTTYPE, which
	 * getEnvironmentDetails does not read. An exception returns the rows gathered so far.
	 */
	public ArrayList<Environment> getEnvironments() throws SQLException {

		ArrayList<Environment> alRet = new ArrayList<Environment>();
		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();
			rs = stm
			.executeQuery(QueryReader
					.getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.sltallenvrnment"));
			while (rs.next()) {
				Environment env = new Environment();
				env.setSerialNo(rs.getInt("SLNO"));
				env.setEnvironmentId(rs.getInt("ENVIRONMENTID"));
				env.setEnvironmentName(rs.getString("ENVIRONMENTNAME"));
				env.setDescription(rs.getString("ENVIRONMENTDESC"));
				env.setEnvironmentType(rs.getString("ENVIRONMENTTYPE"));
				env.setEnvironmentColor(rs.getString("ENVIRONMENTCOLOR"));

				alRet.add(env);
			}
		} catch (Exception e) {
			logger.error(
					"Exception Occured in getEnvironments method", e);
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}
		return alRet;
	}

	/**
	 * Updates name, description and color by id, then always writes an edit-history entry, even
	 * when 0 rows changed.
	 */
	public RequestStatus updateEnvironment(final Environment env,final String userId) throws SQLException {

		RequestStatus aps = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.updtenvrnmentenvid"));
			pstm.setString(1, env.getEnvironmentName());
			pstm.setString(2, env.getDescription());
			pstm.setString(3, env.getEnvironmentColor());
			// The id is bound last, at position 4, after the three columns being set.
			pstm.setInt(4, env.getEnvironmentId());

			if (pstm.executeUpdate() < 1) {
				aps.setRequestSuccess(false);
				aps.setStatusNumber(-99);
				aps.setStatusMessage("Update failed!");
			} else
				aps.setRequestSuccess(true);

			StringBuffer sbuf = new StringBuffer();
			sbuf.append("\nName: " + env.getEnvironmentName());
			sbuf.append("\nDescription: " + env.getDescription());
			sbuf
					.append("\nEnvironment Color: "
							+ env.getEnvironmentColor());

			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, sbuf
					.toString(), env.getEnvironmentId(), Integer
					.parseInt(AMMObjectTypes.RM_ENVIRONMENT_ID), userId);
		} catch (Exception e) {
			logger.error(
					"Exception Occured in updateEnvironment method", e);
			aps.setRequestSuccess(false);
			aps.setStatusNumber(-99);
			aps.setStatusMessage("Update failed!");
		} finally {
			// No result set was opened, so null is passed in the result-set slot.
			ADSConnectionPool.release(null, pstm, con);
		}
		return aps;
	}

	/**
	 * Returns true exactly when the query for this name and id yields at least one row. No row and
	 * an exception both return false.
	 */
	public boolean isEnvironmentAvailable(Environment env) throws SQLException {

		boolean noErrorState = true;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.sltenvidwhrenameeid"));
			pstm.setString(1, env.getEnvironmentName());
			pstm.setInt(2, env.getEnvironmentId());
			rs = pstm.executeQuery();

			if (rs.next())
				noErrorState = true;
			else
				noErrorState = false;
		} catch (Exception e) {
			logger.error(
					"Exception Occured in isEnvironmentAvailable method", e);
			noErrorState = false;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return noErrorState;
	}
	
	/**
	 * Builds the release grid list. Every environment whose type is neither DEV nor PROD is added
	 * in query order, DEV rows are dropped, and a single PROD entry is appended last. For example,
	 * rows typed QA, DEV, UAT, PROD give [QA, UAT, PROD].
	 */
	public List<Environment> getEnvironmentsGrid(){

		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;

		List<Environment> releaseEnvironmentsList = new ArrayList<Environment>();
		Environment rmEnvironment = null;
		// Created before the loop so that the PROD entry can be appended after it. When no PROD
		// row is seen, an unset Environment is still appended.
		Environment rmProdEnvironment = new Environment();

		try{
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();

			rs = stm.executeQuery(QueryReader
					.getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.sltrmenvironments"));

			String environmentName = "";
			String environmentType = "";

			while(rs.next()){

				// Names are lower-cased, then WordUtils.capitalize upper-cases each word's first
				// letter, e.g. "SYSTEM TEST" becomes "System Test". A null name or type becomes
				// "". An empty type counts as neither DEV nor PROD, so that row is kept.
				environmentName = rs.getString("ENVIRONMENTNAME")!= null ? WordUtils.capitalize(rs.getString("ENVIRONMENTNAME").toLowerCase()):"";
				environmentType = rs.getString("ENVIRONMENTTYPE")!=null ? rs.getString("ENVIRONMENTTYPE"):"";

				if(!"DEV".equalsIgnoreCase(environmentType) && !"PROD".equalsIgnoreCase(environmentType )){

					rmEnvironment = new Environment();
					rmEnvironment.setEnvironmentId(rs.getInt("ENVIRONMENTID"));
					rmEnvironment.setEnvironmentName(environmentName);
					rmEnvironment.setEnvironmentType(environmentType);

					releaseEnvironmentsList.add(rmEnvironment);
				}
				else if("PROD".equalsIgnoreCase(environmentType )){
					
					// Each PROD row overwrites the same object, so only the last PROD row's id,
					// name and type survive.
					rmProdEnvironment.setEnvironmentId(rs.getInt("ENVIRONMENTID"));
					rmProdEnvironment.setEnvironmentName(environmentName);
					rmProdEnvironment.setEnvironmentType(environmentType);
					
				}
			}
			
			// Skipped when an exception leaves the loop, so the returned list then has no PROD
			// entry.
			releaseEnvironmentsList.add(rmProdEnvironment); 
		}
		catch (Exception e) {
			logger.error("Exception Occured in isEnvironmentAvailable method", e);
			
		}finally {
			ADSConnectionPool.release(rs, stm, con);
		}

		return releaseEnvironmentsList;
	}
	
/**
 * Maps each row to a SystemEnvironmentVO, reading every column, including the ids, as a String.
 * Errors are logged and the list gathered so far is returned.
 */
public List<SystemEnvironmentVO> getSystemManagerSysAndEnvs(){

		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;

		List<SystemEnvironmentVO> smEnviList = new ArrayList<SystemEnvironmentVO>();
		SystemEnvironmentVO sysEnvVo = null;

		try{
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();

			rs = stm.executeQuery(QueryReader
					.getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.sltsmenvisandsystems"));

		
			while(rs.next()){

				sysEnvVo = new SystemEnvironmentVO();
				
				sysEnvVo.setSystemId(rs.getString("system_id"));
				sysEnvVo.setSystemName(rs.getString("SYSTEM_NAME"));
				sysEnvVo.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				sysEnvVo.setProdSystemName(rs.getString("PROD_SYSTEM_NAME"));
				sysEnvVo.setProdEnvName(rs.getString("PROD_ENVIRONMENT_NAME"));
				sysEnvVo.setSysEnvironmentId(rs.getString("SCE_ID"));

				smEnviList.add(sysEnvVo);
				
			}
		}
		catch (Exception e) {
			logger.error("Exception Occured in isEnvironmentAvailable method", e);
			
		}finally {
			ADSConnectionPool.release(rs, stm, con);
		}

		return smEnviList;
	}
	
	/**
	 * Builds a lookup from a system~environment-name~environment-id key to the promote target.
	 */
	public Map<String, String> getPromoteEnvs(){

		Connection con = null;
		Statement	   stm = null;
		ResultSet  rs = null;
		Map<String, String> promoteEnvMap = new HashMap<String, String>();
		String key = "";
		String value = "";
		   
		  try
		  {
			  con = ADSConnectionPool.getConnection();
			  stm = con.createStatement();
			  
			  String query = QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.selectpromoteenvs");
			 
			  rs = stm.executeQuery(query);
		      
		      while (rs.next()) 
		      {
		    	  // For example, a row with system_id 12, environment name QA and ENVIRONMENTID 3
		    	  // yields the key "12~QA~3". A later row with the same key replaces the earlier
		    	  // value.
		    	  key = rs.getString("system_id") + "~" + rs.getString("SYSTEM_ENVIRONMENT_NAME")+ "~" + rs.getString("ENVIRONMENTID");
		    	  
		    	  // An empty or blank promote system name maps to a single space. Otherwise the
		    	  // value is "system.environment", e.g. "SYSB.UAT". A null PROMOTE_SYS_NAME throws
		    	  // at trim, which ends the loop through the catch and keeps the earlier entries.
		    	  if("".equals(rs.getString("PROMOTE_SYS_NAME").trim())) {
		    		  value = " ";
		    	  }
		    	  else {
		    		  value = rs.getString("PROMOTE_SYS_NAME") + "." + rs.getString("PROMOTE_SYS_ENV_NAME");
		    	  }
		    	  promoteEnvMap.put(key, value);
		    	  
		    	 
			    }
		      
		  }
		  catch (Exception e)
		  {
	         logger.error("Exception Occured in isEnvironmentAvailable method", e);
		  }
		  finally {
		      ADSConnectionPool.release(rs, stm, con);
		  }
	  	return promoteEnvMap;
	  	
	  }
	
	/**
	 * Adds one batch entry per list element on a single prepared statement and sends them in one
	 * executeBatch call. Only SQLException is caught and rethrown as DaoException; a null list
	 * throws NullPointerException out of the method.
	 */
	public RequestStatus insertPromoteEnvValues(List<Environment> promoteEnvValuesList) throws DaoException {

		Connection con=null;
		PreparedStatement pstm = null;
		RequestStatus retRS = new RequestStatus();
		try{

		  con = ADSConnectionPool.getConnection();
		  pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.insertpromoteenvironments"));
		  
		  for(Environment promoteEnv: promoteEnvValuesList){
				 // Parameter order is promote environment name, promote system id, environment id,
				 // environment name, system id, system-environment id.
				 pstm.setString(1,promoteEnv.getPromoteSysEnvName());
				 pstm.setString(2, promoteEnv.getPromoteSysId());
				 pstm.setInt(3, promoteEnv.getEnvironmentId());
				 pstm.setString(4, promoteEnv.getSysEnvName());
				 pstm.setInt(5, promoteEnv.getSysId());
				 pstm.setInt(6, promoteEnv.getSysEnvId());
				 pstm.addBatch();
				 // Clears the bound values after each addBatch so that no value carries over to
				 // the next entry.
				 pstm.clearParameters();
		  }
		  
		  int[] columnsInserted = pstm.executeBatch();
		  
		  // executeBatch returns one count per batched command, and only its length is compared
		  // with the list size. Both branches report success; only the message differs.
		  if(columnsInserted.length == promoteEnvValuesList.size()){
			  retRS.setRequestSuccess(true);
			  retRS.setStatusMessage("Success");  
		  }
		  else {
			  retRS.setRequestSuccess(true);
			  retRS.setStatusMessage("Partially inserted");
		  }	
		}
		catch (SQLException sQLException) {
			logger.error("Exception occured in method : insertPromoteEnvValues: ",sQLException);
			throw new DaoException("Exception occured in method : insertPromoteEnvValues: "+sQLException.getMessage());
		}finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	
		return  retRS;
	}
	
	/**
	 * Same batch pattern as insertPromoteEnvValues, for existing promote links.
	 */
	public RequestStatus updatePromoteEnvValues(List<Environment> promoteEnvValuesList) throws DaoException {
		
		Connection con=null;
		PreparedStatement pstm = null;
		RequestStatus retRS = new RequestStatus();
		try{
			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.updatepromoteenvironments"));
			
			for(Environment promoteEnv: promoteEnvValuesList){
				// The first two parameters are in the reverse order to the insert: promote system
				// id first, then promote environment name.
				pstm.setString(1, promoteEnv.getPromoteSysId());
				pstm.setString(2,promoteEnv.getPromoteSysEnvName());
				pstm.setInt(3, promoteEnv.getEnvironmentId());
				pstm.setString(4, promoteEnv.getSysEnvName());
				pstm.setInt(5, promoteEnv.getSysId());
				pstm.setInt(6, promoteEnv.getSysEnvId());
				pstm.addBatch();
				pstm.clearParameters();
			}
			
			int[] columnsInserted = pstm.executeBatch();
			
			if(columnsInserted.length == promoteEnvValuesList.size()){
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Success");  
			}
			else {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Partially Updated");
			}	
		}
		catch (SQLException sQLException) {
			logger.error("Exception occured in method : updatePromoteEnvValues: ",sQLException);
			throw new DaoException("Exception occured in method : updatePromoteEnvValues: "+sQLException.getMessage());
		}finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		
		return  retRS;				
	}
	
/**
 * Same batch pattern, for production links. It also binds the promote system name, which the other
 * two batch methods do not.
 */
public RequestStatus updateProductionEnvValues(final List<Environment> productionEnvValuesList)throws DaoException{
	
	Connection con=null;
	PreparedStatement pstm = null;
	RequestStatus retRS = new RequestStatus();
	try{
		
		con = ADSConnectionPool.getConnection();
		pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.updateproductionenvironments"));
		
		for(Environment promoteEnv: productionEnvValuesList){
			// Order: promote environment name, promote system name, promote system id, system id,
			// environment name, system-environment id.
			pstm.setString(1,promoteEnv.getPromoteSysEnvName());
			pstm.setString(2, promoteEnv.getPromoteSysName());
			pstm.setString(3, promoteEnv.getPromoteSysId());
			pstm.setInt(4, promoteEnv.getSysId());
			pstm.setString(5, promoteEnv.getSysEnvName());
			pstm.setInt(6, promoteEnv.getSysEnvId());
			pstm.addBatch();
			pstm.clearParameters();
		}
		
		int[] columnsInserted = pstm.executeBatch();
		
		// As in the other batch methods, a length mismatch still sets success true and changes
		// only the message.
		if(columnsInserted.length == productionEnvValuesList.size()){
			retRS.setRequestSuccess(true);
			retRS.setStatusMessage("Success");  
		}
		else {
			retRS.setRequestSuccess(true);
			retRS.setStatusMessage("Partially Updated");
		}	
	}
	catch (SQLException sQLException) {
		logger.error("Exception occured in method : updateProductionEnvValues: ",sQLException);
		throw new DaoException("Exception occured in method : updateProductionEnvValues: "+sQLException.getMessage());
	}finally {
		ADSConnectionPool.release(null, pstm, con);
	}
	
	return  retRS;
}
}
