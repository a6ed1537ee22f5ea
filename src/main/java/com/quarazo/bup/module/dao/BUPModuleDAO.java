/*
 * Reads the module table into a two-level tree and writes visibility flags back in one JDBC batch.
 * Both methods take a pooled connection, load their SQL by key from QueryReader and release the
 * statement objects in finally. An SQLException is logged, and the caller still gets a value: a
 * partial or empty list, or a failed status.
 */
package com.quarazo.bup.module.dao;

import com.quarazo.bup.module.model.BUPModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BUPModuleDAO {
	
	private static final Logger LOGGER = LogManager.getLogger(BUPModuleDAO.class);
	
	public List<BUPModule> getAllModules() {
		
		List<BUPModule> modules = new ArrayList<BUPModule>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {
		
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.bup.module.dao.getallmodules"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				BUPModule module = fullObjectMapper(rs);
				// a sub module belongs to the last top-level module read
				if (!Objects.isNull(module.getParentKey())) {
					// Relies on the query's row order, since the value of PARENT_KEY is never
					// compared: rows A (no parent), B (parent A), C (no parent) put B under A. A
					// sub module read before any top-level row makes get(-1) throw.
					BUPModule parentModule = modules.get(modules.size() - 1);
					parentModule.getSubModules().add(module);
				} else {
					modules.add(module);
				}
			}
		} catch (SQLException e) {
			LOGGER.error("Error while fetching the bup modules in method:getAllModules", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return modules;
	}
	
	public RequestStatus updateModuleVisibility(Map<Integer, Boolean> visibilities) {
		
		// Starts as failed, so an SQLException leaves the status false.
		RequestStatus reqStatus = new RequestStatus(false);
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {
		
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.bup.module.dao.updatemodulevisibility"));
			for (Map.Entry<Integer, Boolean> entry : visibilities.entrySet()) {
				// The loaded statement must take the flag as its first placeholder and the module
				// id as its second.
				pstm.setBoolean(1, entry.getValue());
				pstm.setInt(2, entry.getKey());
				pstm.addBatch();
			}
			int[] updates = pstm.executeBatch();
			// executeBatch returns one count per added entry, so an empty map gives length 0 and a
			// false status. Row counts themselves are not checked.
			if (updates.length > 0) {
				reqStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			LOGGER.error("Error while updating the bup modules visibility in method:updateModuleVisibility", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return reqStatus;
	}
	
	
	private BUPModule fullObjectMapper(ResultSet rs) throws SQLException {
		
		return new BUPModule(rs.getInt("MODULE_ID"), rs.getString("MODULE_NAME"), rs.getString("MODULE_KEY"), rs.getString("PARENT_KEY"), rs.getInt("MODULE_ORDER"), rs.getString("MODULE_FORWARD"), rs.getInt("MODULE_VISIBILITY"));
	}

}
