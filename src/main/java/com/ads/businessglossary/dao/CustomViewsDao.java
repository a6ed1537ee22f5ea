/*
 * Reads and writes custom views stored in the database, using SQL text looked up by key from
 * QueryReader and pooled connections from ADSConnectionPool. Each loader turns result rows into
 * CustomView objects and sets their edit, delete and create-global flags from AppSecurity
 * permissions for the user given at construction. loadCustomViews puts global views first, and
 * only when the user may see them, then the user's private views. Save and update first call
 * validateCustomView on the same connection to reject a duplicate name, then write the row. Errors
 * are logged and come back as an empty or partial list, a null view or a RequestStatus, not as
 * exceptions.
 */
package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.vo.CustomView;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CustomViewsDao {
	private final static Logger LOGGER = LogManager.getLogger(CustomObjectDao.class);
	/**
	 * Set only by the second constructor; every method that calls getUserId on it needs that
	 * constructor.
	 */
	private UserDetails userDetails = null;	
	private boolean isOracle = false;

	public CustomViewsDao(){
		isOracle = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);
	}


	public CustomViewsDao(UserDetails userDetails){
		this.userDetails = userDetails;
		isOracle = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);
	}

	/**
	 * Global views, when permitted, come before the caller's private views in the returned list,
	 * so callers see that order.
	 */
	public List<CustomView> loadCustomViews(int customTypeId) {

		List<CustomView> allViews = new ArrayList<CustomView>();
		Boolean canViewGlobalsViews = AppSecurity.isPermitted("com.ads.mm.permission.bgm.customviews.global.view", userDetails);

		if (canViewGlobalsViews) {
			allViews.addAll(loadGlobalCustomViews(customTypeId));
		}

		allViews.addAll(loadPrivateCustomViews(customTypeId));
		return allViews;
	}

	public List<CustomView> loadGlobalCustomViews(int customTypeId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CustomView> views = new ArrayList<>();
		// The three permissions are checked once per call, and every row below reuses them.
		Boolean canEditGlobalViews = AppSecurity.isPermitted("com.ads.mm.permission.bgm.customviews.global.edit", userDetails);
		Boolean canCreateGlobal = AppSecurity.isPermitted("com.ads.mm.permission.bgm.customviews.global.create", userDetails);
		Boolean canDeleteGlobalViews = AppSecurity.isPermitted("com.ads.mm.permission.bgm.customviews.global.delete", userDetails);
		
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customViewsDao.loadGlobalCustomViews"));
			pstm.setString(1, Integer.toString(customTypeId));
			// Parameter order must match the placeholders in the query text: custom type id as a
			// string, the global view type id from MastersBag, then the custom view object type
			// constant.
			pstm.setString(2, MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "CV_GLOBAL_VIEW"));
			pstm.setString(3, AMMObjectTypes.CUSTOM_VIEW_ID);
						
			rs = pstm.executeQuery();
			while (rs.next()) {

				CustomView view = new CustomView();
				// A null or non-numeric id throws here, and the outer catch logs it. Rows already
				// added stay in the list, so the caller gets a partial result.
				view.setId(Integer.parseInt(rs.getString("CV_ID")));
				view.setObjectTypeId(Integer.parseInt(rs.getString("OBJECT_TYPE_ID")));
				view.setName(rs.getString("NAME"));
				view.setDescription(rs.getString("DESCRIPTION"));
				view.setIcon(rs.getString("ICON"));
				view.setColor(rs.getString("COLOR"));
				view.setCriteria(rs.getString("CRITERIA"));
				view.setViewTypeId(Integer.parseInt(rs.getString("VIEW_TYPE_ID")));
				view.setGlobal(true);
				view.setOwner(rs.getString("USER_ID"));
				// A global view is editable with the global edit permission or when the caller
				// owns it. For example, user u1 without that permission may edit only rows whose
				// USER_ID is u1. A null USER_ID without the permission makes equals throw, which
				// ends the loop through the catch.
				view.setEditable(canEditGlobalViews || rs.getString("USER_ID").equals(userDetails.getUserId()));
				view.setDeletable(canDeleteGlobalViews || rs.getString("USER_ID").equals(userDetails.getUserId()));
				view.setCanCreateGlobal(canCreateGlobal);
				

				views.add(view);
			}

		}catch(Exception e){
			LOGGER.error("Exception Occured during Method loadGlobalCustomViews "+e.getMessage(), e);
		}finally{
			ADSConnectionPool.release(rs,pstm,con);
		}
		return views;
	}

	public List<CustomView> loadPrivateCustomViews(int customTypeId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CustomView> views = new ArrayList<>();
		// Here the create-global flag comes from the "com.ads.master" permission, not from the
		// global create permission used by the global loader.
		Boolean canCreateGlobal = AppSecurity.isPermitted("com.ads.master", userDetails);
		
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customViewsDao.loadPrivateCustomViews"));
			pstm.setString(1, Integer.toString(customTypeId));
			pstm.setString(2, MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "CV_USER_VIEW"));
			pstm.setString(3, AMMObjectTypes.CUSTOM_VIEW_ID);
			// The fourth parameter limits rows to the current user, which is why the owner below
			// is taken from userDetails and not from the row.
			pstm.setString(4, userDetails.getUserId());

			rs = pstm.executeQuery();
			while (rs.next()) {

				CustomView view = new CustomView();
				view.setId(Integer.parseInt(rs.getString("CV_ID")));
				view.setObjectTypeId(Integer.parseInt(rs.getString("OBJECT_TYPE_ID")));
				view.setName(rs.getString("NAME"));
				view.setDescription(rs.getString("DESCRIPTION"));
				view.setIcon(rs.getString("ICON"));
				view.setColor(rs.getString("COLOR"));
				view.setCriteria(rs.getString("CRITERIA"));
				view.setViewTypeId(Integer.parseInt(rs.getString("VIEW_TYPE_ID")));
				view.setGlobal(false);
				view.setOwner(userDetails.getUserId());
				// Every returned private view belongs to the caller, so it is always editable and
				// deletable.
				view.setEditable(true);
				view.setDeletable(true);
				view.setCanCreateGlobal(canCreateGlobal);				

				views.add(view);
			}

		}catch(Exception e){
			LOGGER.error("Exception Occured during Method loadPrivateCustomViews "+e.getMessage(), e);
		}finally{
			ADSConnectionPool.release(rs,pstm,con);
		}
		return views;
	}	
	
	public RequestStatus deleteCustomView(String customViewId){
		RequestStatus request = new RequestStatus<>();
		Connection con =null;
		PreparedStatement deleteCustomViewPstm=null;
		try {
			con = ADSConnectionPool.getConnection();
			// Auto-commit is off, so the delete takes effect only through the explicit commit, and
			// the catch can undo it with rollback.
			con.setAutoCommit(false);
			deleteCustomViewPstm = con.prepareStatement(QueryReader .getDBQuery("com.ads.businessglossary.dao.customviewsdao.deletecustomview"));
			deleteCustomViewPstm.setString(1, customViewId);
			int deleteCustomViews = deleteCustomViewPstm.executeUpdate();
			// Any non-negative row count counts as success and is committed, including zero when
			// no row matched the id.
			if (deleteCustomViews >= 0) {
				request.setRequestSuccess(true);
				request.setStatusMessage("Custom View deleted successfully");
				con.commit();
			} 
			else {
				con.rollback();
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured in deleteCustomView",e);
			try {
				if(con!=null){
					con.rollback();
				}
			} catch (SQLException ex) {
				LOGGER.error("Exception Occured in deleteCustomView",ex);
			}

		} finally {
			ADSConnectionPool.release(deleteCustomViewPstm);
			ADSConnectionPool.release(null, deleteCustomViewPstm, con);

		}
		return request;
	}
	

	/**
	 * Loads one view by the given id. If no row matches, it returns null. If several rows come
	 * back, each one replaces the last and the final row wins. Global status comes from comparing
	 * the row's view type with the global view type id; for example, if both parse to 2 the view
	 * is global and editable only with permission or ownership, otherwise it is private and always
	 * editable.
	 */
	public CustomView getCustomViewById(int customTypeId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CustomView view = null;
		Boolean canEditGlobalViews = AppSecurity.isPermitted("com.ads.mm.permission.bgm.customviews.global.edit", userDetails);
		Boolean canDeleteGlobalViews = AppSecurity.isPermitted("com.ads.mm.permission.bgm.customviews.global.delete", userDetails);
		Boolean canCreateGlobal = AppSecurity.isPermitted("com.ads.mm.permission.bgm.customviews.global.create", userDetails);

		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customViewsDao.loadCustomView"));
			pstm.setString(1, Integer.toString(customTypeId));

			rs = pstm.executeQuery();
			while (rs.next()) {

				view = new CustomView();
				view.setId(Integer.parseInt(rs.getString("CV_ID")));
				view.setObjectTypeId(Integer.parseInt(rs.getString("OBJECT_TYPE_ID")));
				view.setName(rs.getString("NAME"));
				view.setDescription(rs.getString("DESCRIPTION"));
				view.setIcon(rs.getString("ICON"));
				view.setColor(rs.getString("COLOR"));
				view.setCriteria(rs.getString("CRITERIA"));
				view.setViewTypeId(Integer.parseInt(rs.getString("VIEW_TYPE_ID")));
				view.setOwner(rs.getString("USER_ID"));
				view.setGlobal(Integer.parseInt(rs.getString("VIEW_TYPE_ID")) == Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "CV_GLOBAL_VIEW")));
				view.setEditable(view.getGlobal() ? (canEditGlobalViews || rs.getString("USER_ID").equals(userDetails.getUserId())) : true);
				view.setDeletable(view.getGlobal() ? (canDeleteGlobalViews || rs.getString("USER_ID").equals(userDetails.getUserId())) : true);
				view.setCanCreateGlobal(canCreateGlobal);				
			}

		}catch(Exception e){
			LOGGER.error("Exception Occured during Method getCustomViewById "+e.getMessage(), e);
		}finally{
			ADSConnectionPool.release(rs,pstm,con);
		}
		return view;
	}	
	
	public RequestStatus saveCustomView(CustomView customView) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			// Validation runs on this same connection before any write. A name clash returns its
			// failure status unchanged, message included.
			requestStatus = validateCustomView(customView, con, false);
			if (requestStatus.isRequestSuccess()) {
				// Naming CV_ID asks the driver to return the generated key of the inserted row,
				// which is read back below.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customviewsdao.savecustomview"),
						new String[] { "CV_ID" });
				// The pre-incremented counter binds the seven values to placeholders 1 to 7 in the
				// order the stored insert expects.
				int pos = 0;
				pstm.setInt(++pos, customView.getObjectTypeId());
				pstm.setString(++pos, customView.getName());
				pstm.setString(++pos, customView.getDescription());
				pstm.setString(++pos, customView.getCriteria());
				pstm.setString(++pos, customView.getIcon());
				pstm.setString(++pos, customView.getColor());
				pstm.setInt(++pos, customView.getViewTypeId());
				int count = pstm.executeUpdate();
				if (count > 0) {
					rs = pstm.getGeneratedKeys();
					// If the update succeeded but no key row comes back, the status keeps success
					// from validation and has no user object.
					if (rs.next()) {
						int customViewId = rs.getInt(1);
						requestStatus.setRequestSuccess(true);
						requestStatus.setUserObject(customViewId);
					}
				} else {
					requestStatus.setRequestSuccess(false);
				}
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in saveCustomView", e);
			requestStatus.setRequestSuccess(false);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}
	
	public RequestStatus updateCustomView(CustomView customView) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			// Passing true makes validation exclude this view's own id, so keeping the same name
			// is not a clash.
			requestStatus = validateCustomView(customView, con, true);
			if (requestStatus.isRequestSuccess()) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customviewsdao.updatecustomview"));
				int pos = 0;
				pstm.setInt(++pos, customView.getObjectTypeId());
				pstm.setString(++pos, customView.getName());
				pstm.setString(++pos, customView.getDescription());
				pstm.setString(++pos, customView.getCriteria());
				pstm.setString(++pos, customView.getIcon());
				pstm.setString(++pos, customView.getColor());
				pstm.setInt(++pos, customView.getViewTypeId());
				// The id is bound as placeholder 8, after the seven column values shared with
				// saveCustomView.
				pstm.setInt(++pos, customView.getId());
				int count = pstm.executeUpdate();
				if (count > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setUserObject(customView.getId());
				} else {
					requestStatus.setRequestSuccess(false);
				}
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			LOGGER.error("Exception occurred in updateCustomView", e);                               
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}
	
	/**
	 * Counts existing views with the same object type, view type and name, and fails if any exist.
	 * Global names are checked across all users; private names only within the current user.
	 * Placeholders are bound in order: object type, view type, custom view constant, user id
	 * (private only), name, own id (update only). So a global save binds four values and a private
	 * update binds six. The caller owns the connection.
	 */
	public RequestStatus validateCustomView(CustomView customView, Connection con, boolean isUpdate) {
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		ResultSet rs = null;
		try {
			int count = 0;
			boolean isGlobalView = (customView.getViewTypeId() == Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "CV_GLOBAL_VIEW")));
			String queryString;
			if(isGlobalView) {
				queryString = QueryReader.getDBQuery("com.ads.businessglossary.dao.customViewsDao.countGlobalCustomViewsName");
			} else {
				queryString = QueryReader.getDBQuery("com.ads.businessglossary.dao.customViewsDao.countPrivateCustomViewsName");
			}
			
			// on update, the view itself must not count as a name clash
			if(isUpdate) {
				// The appended text only works if the stored count query ends in a condition that
				// AND can extend.
				queryString = queryString + " AND CV_ID <> ?";
			}
			
			pstm = con.prepareStatement(queryString);
			int pos=0;
			pstm.setInt(++pos, customView.getObjectTypeId());
			pstm.setInt(++pos, customView.getViewTypeId());
			pstm.setString(++pos, AMMObjectTypes.CUSTOM_VIEW_ID);
			if(!isGlobalView) {
				pstm.setString(++pos, userDetails.getUserId());
			}
			pstm.setString(++pos, customView.getName());
			if(isUpdate) {
				pstm.setInt(++pos, customView.getId());
			}
			rs = pstm.executeQuery();
			// The loop keeps the last COUNT read. No rows leaves count at zero, which counts as
			// valid.
			while (rs.next()) {
				count = rs.getInt("COUNT");
			}
			if (count > 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage((isGlobalView?"Global ":"Private ") + "view name " + customView.getName() + " already exists");
			} else {
				requestStatus.setRequestSuccess(true);
			}

		} catch (Exception e) {
			// On an exception the status is returned as newly constructed, and its success flag is
			// not set here.
			LOGGER.error("Exception occurred in validateCustomView", e);
		} finally {
			// Only the statement and result set are released. The connection belongs to the
			// caller, which releases it after writing.
			ADSConnectionPool.release(rs);
			ADSConnectionPool.release(pstm);
		}
		return requestStatus;
	}	
}
