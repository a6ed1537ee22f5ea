/*
 * Decides which object types the current user may see and counts an object's associations with
 * them. getAcceptableObjectTypeIds turns the user's permissions into a list of type ids and takes
 * enabled custom types from loadAllEnabledCustomTypes. getObjectAssociationCountByAssignedUser
 * runs one count query for each listed type and adds up the results. getObjectAssociationCount
 * instead reads a total from a single configured query, using a callable statement on Oracle. When
 * a method's Connection argument is null it borrows one from ADSConnectionPool; a caller's
 * connection is released only by getObjectAssociationCount with isUseConnection false.
 */
package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.association.query.ADSAssociationQueryExecutor;
import com.ads.association.query.builder.GetAssociatedIdsQueryBuilder;
import com.ads.association.query.mapper.result.CountAssociationResultMapper;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractBusinessGlossaryDao {

	private static final Logger logger = LogManager.getLogger(AbstractBusinessGlossaryDao.class.getName());

	/**
	 * User whose permissions drive the filtering and the counts. It is null after the no-argument
	 * constructor, and then getAcceptableObjectTypeIds returns an empty list and both counting
	 * methods return 0.
	 */
	protected UserDetails userDetails = null;

	public AbstractBusinessGlossaryDao() {
	}

	public AbstractBusinessGlossaryDao(final UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	/**
	 * Fetching the Type ids to which user has access...! BGM Term Rule Policy
	 * Custom Objects SM System Environment Table Column
	 */
	public List<Integer> getAcceptableObjectTypeIds(final Connection connection) {

		// Master access adds every type. Otherwise a type needs its module permission (bgm or sm)
		// and its own sub-permission. For example, a user with bgm and bgm.businessrules but no sm
		// permission gets only the rule type id.
		final List<Integer> types = new ArrayList<>();

		if (userDetails == null) {
			return types;
		}

		final boolean hasMasterAccess = AppSecurity.isPermitted("com.ads.master", userDetails);

		if (hasMasterAccess) {
			types.add(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			types.add(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
			types.add(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
			// Passing false selects the query keyed as non-system. If that load fails it returns
			// what it read, so custom types can be missing without any error.
			types.addAll(new BusinessGlossaryDao().loadAllEnabledCustomTypes(connection, false));
			types.add(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
			types.add(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
			types.add(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			types.add(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
			return types;
		} else {

			if (AppSecurity.isPermitted("com.ads.mm.permission.bgm", userDetails)) {
				if (AppSecurity.isPermitted("com.ads.mm.permission.bgm.businessterms", userDetails)) {
					types.add(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
				}
				if (AppSecurity.isPermitted("com.ads.mm.permission.bgm.businessrules", userDetails)) {
					types.add(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
				}
				if (AppSecurity.isPermitted("com.ads.mm.permission.bgm.businesspolicies", userDetails)) {
					types.add(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
				}
				if (AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects", userDetails)) {
					types.addAll(new BusinessGlossaryDao().loadAllEnabledCustomTypes(connection, false));
				}
			}

			if (AppSecurity.isPermitted("com.ads.mm.permission.sm", userDetails)) {
				if (AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysdet", userDetails)) {
					types.add(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
				}
				if (AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv", userDetails)) {
					types.add(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
				}
				if (AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.tables", userDetails)) {
					types.add(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
				}
				if (AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.columns", userDetails)) {
					types.add(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
				}

			}
			return types;

		}
	}

	/**
	 * Collects OBJECT_TYPE_ID from every row. system=true binds 1 to the query's single
	 * placeholder, while system=false binds nothing. Any exception is logged and the ids read so
	 * far are returned, so a failure gives a short or empty list.
	 */
	public List<Integer> loadAllEnabledCustomTypes(final Connection connection, final boolean system) {

		PreparedStatement pstm = null;
		ResultSet rs = null;
		Connection con = null;
		final List<Integer> types = new ArrayList<>();

		try {

			if (connection == null) {
				con = ADSConnectionPool.getConnection();
			} else {
				con = connection;
			}

			if (!system) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.loadallnonsystemenenabledbgmcustomtypes"));
			} else {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.loadallenabledbgmcutomtypes"));
				pstm.setInt(1, 1);
			}
			rs = pstm.executeQuery();

			while (rs.next()) {
				types.add(rs.getInt("OBJECT_TYPE_ID"));

			}

		} catch (final Exception e) {
			logger.error("Exception Occured during Method loadAllEnabledCustomTypes " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm);
			// Only a connection borrowed here goes back to the pool; a caller's connection stays
			// open.
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return types;

	}

	/**
	 * Counts only associations to types the user may see. For example, permitted types [term,
	 * rule] with counts 3 and 2 give 5.
	 */
	public int getObjectAssociationCountByAssignedUser(final int objectId, final int objectTypeId,
			final Connection connection) {
		Connection con = null;
		int count = 0;
		try {
			if (connection == null) {
				con = ADSConnectionPool.getConnection();
			} else {
				con = connection;
			}
			// con is never null at this point, so the custom-type lookup reuses it instead of
			// borrowing a second connection.
			final List<Integer> targetObjectTypeIds = getAcceptableObjectTypeIds(con);
			ADSAssociationQueryExecutor<Integer> executor;
			for (final Integer targetObjectTypeId : targetObjectTypeIds) {
				final GetAssociatedIdsQueryBuilder builder = new GetAssociatedIdsQueryBuilder();
				builder.withSourceObjectId(objectId + "");
				builder.withSourceObjectTypeId(objectTypeId + "");
				builder.withTargetObjectTypeId(targetObjectTypeId.toString());
				builder.withUserDetails(userDetails);
				builder.withCount(true);
				final CountAssociationResultMapper mapper = new CountAssociationResultMapper();
				// A failure for one type is logged and skipped, so the total covers only the
				// queries that succeeded.
				try {
					executor = new ADSAssociationQueryExecutor<Integer>();
					executor.withConnection(con);
					executor.withBuilder(builder);
					executor.withMapper(mapper);
					count += executor.execute();
				} catch (IllegalStateException | SQLException e) {
					logger.error("Exception Occured at getObjectAssociationCount method ", e);
				}
			}
		} catch (final Exception e) {
			logger.error("Exception Occured at getObjectAssociationCount " + e.getMessage(), e);
		} finally {
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return count;
	}

	/**
	 * Binds object id, type id, user id and a 1/0 master-access flag, then keeps TOTAL_COUNT from
	 * the last row. Any failure, including a null userDetails, is logged, and the method returns 0
	 * unless a row was already read.
	 */
	public int getObjectAssociationCount(int objectId, int objectTypeId, Connection connection,
			boolean isUseConnection) {
		int counter = 0;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CallableStatement cstm = null;
		String getObjectAssociationQuery = "";
		final boolean borrowedConnection = connection == null;

		try {
			if (connection == null) {
				connection = ADSConnectionPool.getConnection();
			}

			getObjectAssociationQuery = QueryReader.getDBQuery("com.ads.businessglossary.associationcount");

			// On Oracle the fifth parameter returns the result rows; other databases run the text
			// as a plain query.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				cstm = connection.prepareCall(getObjectAssociationQuery);
				cstm.setLong(1, objectId);
				cstm.setLong(2, objectTypeId);
				cstm.setString(3, userDetails.getUserId());
				cstm.setInt(4, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
				// -10 is the Oracle cursor type
				cstm.registerOutParameter(5, -10);
				cstm.execute();
				rs = (ResultSet) cstm.getObject(5);
			} else {
				pstm = connection.prepareStatement(getObjectAssociationQuery);
				pstm.setLong(1, objectId);
				pstm.setLong(2, objectTypeId);
				pstm.setString(3, userDetails.getUserId());
				pstm.setInt(4, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
				rs = pstm.executeQuery();
			}

			while (rs.next()) {
				counter = rs.getInt("TOTAL_COUNT");
			}

		} catch (final Exception e) {
			logger.error("Exception Occured in getObjectAssociationCount method : " + e.getMessage(), e);
		} finally {
			// A borrowed connection is always released. A caller's connection is released too when
			// isUseConnection is false, so pass true to keep using it.
			if (!isUseConnection || borrowedConnection) {
				ADSConnectionPool.release(rs, pstm, connection);
			} else {
				ADSConnectionPool.release(rs, pstm);
			}
			// Released separately because the calls above are given pstm, which stays null on the
			// Oracle path, not cstm.
			ADSConnectionPool.release(null, cstm);
		}
		return counter;

	}

}
