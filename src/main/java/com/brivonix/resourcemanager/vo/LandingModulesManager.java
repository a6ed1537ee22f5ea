/*
 * Keeps an in-memory map of landing modules, filled from the database when the class is loaded,
 * and chooses the forward target for a user. The user's own module key wins when it names a loaded
 * module the user is permitted to open. Otherwise the first permitted module in map order is used,
 * and the logout path if there is none.
 */
package com.brivonix.resourcemanager.vo;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LandingModulesManager {
	private static final Logger logger = LogManager.getLogger(LandingModulesManager.class);
	/**
	 * Keyed by module key in the row order of the query; a repeated key replaces the earlier
	 * module but keeps its first position.
	 */
	private static LinkedHashMap<String, LandingModule> _lmLandingModules = new LinkedHashMap<>();

	static {
		try {
			// populateLandingModules already catches and logs its own query errors, so a failed
			// load leaves the map empty or partly filled instead of failing class loading.
			populateLandingModules();
		} catch (Exception e) {
			logger.error(e);
		}
	}

	public static String findLandingModule(final UserDetails userVo) {
		String moduleKey = userVo.getLandingModulekey();
		LandingModule lm = _lmLandingModules.get(moduleKey);
		if (lm != null && AppSecurity.isPermitted(moduleKey, userVo)) {
			return lm.getModuleForwardName();
		}

		return findFallbackLandingModule(userVo);
	}

	private static String findFallbackLandingModule(final UserDetails userVo) {
		// Example: with modules A, B and C loaded in that order and only B permitted, B's forward
		// name is returned.
		for (LandingModule lm : _lmLandingModules.values()) {
			if (lm != null && AppSecurity.isPermitted(lm.getModuleKey(), userVo)) {
				return lm.getModuleForwardName();
			}
		}

		return LandingModule.LOGOUT;
	}

	public void loadClass() {
		// does nothing, is a place holder method to ensure the class is loaded.
	}

	/**
	 * Adds to the map without clearing it first, so a second call replaces modules that share a
	 * key and keeps all others.
	 */
	public static void populateLandingModules() throws SQLException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.landingmodulesmanager.selectallmodules"));
			rs = pstm.executeQuery();

			while (rs.next()) {
				LandingModule lm = new LandingModule();
				lm.setModuleId(rs.getInt("MODULE_ID"));
				lm.setModuleKey(rs.getString("MODULE_KEY"));
				lm.setModuleName(rs.getString("MODULE_NAME"));
				lm.setModuleForwardName(rs.getString("MODULE_FORWARD"));
				lm.setModuleOrder(rs.getInt("MODULE_ORDER"));
				_lmLandingModules.put(lm.getModuleKey(), lm);
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in method populateLandingModules ", exception);
		} finally {
			// Runs on both success and failure, so the result set, statement and connection are
			// always handed back through ADSConnectionPool.
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	public static String getModuleName(final String moduleKey) {
		LandingModule lm = _lmLandingModules.get(moduleKey);
		// An unknown key gives an empty string rather than null.
		return lm == null ? "" : lm.getModuleName();
	}

	public static Collection<LandingModule> getLandingModules() {
		// A live view of the map's values, so it reflects any later load.
		return _lmLandingModules.values();
	}

}
