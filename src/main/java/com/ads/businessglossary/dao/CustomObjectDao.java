/*
 * Reads and writes business-glossary custom objects in BG_CUSTOM_OBJECTS over JDBC, using SQL
 * fetched by key from QueryReader and patched at placeholders such as %CATALOGIDS%,
 * %OPTIONALPARAMETERS% or %QUERYPREDICATE%. Create, update and delete methods carry on into SDI
 * associations, key values, workflow status, history and role-group assignments. They share one
 * Connection when the caller passes one with its use flag set, and otherwise open and release
 * their own. For searches, getStaticQueryPredicate, getExtendedQueryPredicate and
 * getFilterQueryPredicate turn JSON criteria into SQL fragments with ordered binding lists.
 * queryWithCriteriaCreator and getAllHeirarchyCustomObjectsByCategoryId merge those into one
 * statement and bind the values in the same order.
 */
package com.ads.businessglossary.dao;

import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.exceptions.NotSupportedException;
import com.ads.api.util.helper.BusinessGlossaryUtilHelper;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.businessglossary.helper.CustomViewHeaderFilterHelper;
import com.ads.businessglossary.helper.CustomViewsHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.tags.helper.TagsHelper;
import com.ads.users.permissions.AppSecurity;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.resourcemanager.helper.RolesGroupsHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SDIClassificationDao;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The CustomObjectDao class is the data access object for CustomObject operations and implements the CUD operations on
 * CustomObject table.
 */
public class CustomObjectDao extends AbstractBusinessGlossaryDao {

	private static final Logger LOGGER = LogManager.getLogger(CustomObjectDao.class);
	/**
	 * Fixed once per instance from the pool's reported database type. The predicate, paging and
	 * letter-filter builders branch on it to emit Oracle forms (UPPER, TO_CHAR, ROW_RESULTS.SLNO
	 * BETWEEN) or SQL Server forms (COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS, OFFSET/FETCH).
	 */
	private boolean isOracle = false;

	public CustomObjectDao() {
		this.isOracle = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) ? true : false;
	}

	public CustomObjectDao(UserDetails userDetails) {
		super(userDetails);
		this.isOracle = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) ? true : false;
	}

	@Override
	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Turns a numeric string into SQL text where the object type id is spliced into the statement
	 * instead of bound. Surrounding blanks are trimmed and the value is re-rendered from an int,
	 * so " 42 " becomes 42 and null becomes NULL. Anything that is not an integer throws
	 * NumberFormatException before any SQL is built.
	 */
	private static String sqlIntLiteral(String value) {
		return value == null ? "NULL" : String.valueOf(Integer.parseInt(value.trim()));
	}

	/**
	 * Delegates with no connection, so the overload opens, uses and releases a pooled connection
	 * of its own.
	 */
	public RequestStatus saveCustomObject(CustomObjectForm customObject){
		return saveCustomObject(null, false, customObject);
	}

	/**
	 * Connection ownership: when useConnection is false or con is null, the flag is forced false
	 * and a pooled connection is opened here and released in finally. Otherwise the caller's
	 * connection is used and left open. No commit or rollback happens here, so the caller's
	 * transaction settings decide whether the insert and its SDI rows persist.
	 */
	public RequestStatus saveCustomObject(Connection con, boolean useConnection, CustomObjectForm customObject){
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		ResultSet rs = null;
		try{
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			// The custom type of the object decides whether the definition and the SDI flag are
			// stored, so this lookup comes before any binding.
			CustomTypeForm customTypeForm = new CustomTypeHelper().getCustomNodeForObjectType(customObject.getObjectTypeId());
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customobjectsdao.savecustomobject");
			// Passing the ID column name asks the driver to return the generated key, which is
			// read back after the insert.
			pstm = con.prepareStatement(query, new String[]{"ID"});
			int pos = 0;
			pstm.setInt(++pos, customObject.getCatalogId());
			pstm.setInt(++pos, customObject.getObjectTypeId());
			pstm.setString(++pos, customObject.getName());
			pstm.setString(++pos, customObject.getDescription());
			// The statement has six placeholders in every case, so a type without definitions
			// still binds null in the fifth position to keep the SDI flag sixth.
			if(customTypeForm.isDefinitionEnabled()){
			    pstm.setString(++pos, customObject.getDefinition());
			}
		    else{
		        pstm.setString(++pos, null);
		    }
			// Y only when the type allows SDI and the form carries at least one association; the
			// list must be non-null because size() is called on it.
			boolean isSDI = (customTypeForm.isSdiEnabled() && customObject.getSdiAssociationsList().size() > 0);
			pstm.setString(++pos, isSDI ? "Y" :"N");
			int count = pstm.executeUpdate();
			if(count > 0){
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Custom Object Added Successfully");
				// Success is already set at this point, so the status reports success even when no
				// generated-key row comes back; only the new id is missing then.
				rs = pstm.getGeneratedKeys();
				if (rs.next()){
					int customObjectId = rs.getInt(1);
					requestStatus.setRequestSuccess(true);
					// Callers read the new object's id from the status's user object.
					requestStatus.setUserObject(customObjectId);
					// For SDI-enabled types, the form's associations are written on the same
					// connection right after the insert, even when the list is empty.
					if(customTypeForm.isSdiEnabled()){
						new SDIAssociationsDao().insertorUpdateSDIAssociation(customObjectId, customObject.getObjectTypeId(),
								customObject.getSdiAssociationsList(), con, true);
					}

				}

			}else{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to add Custom Object");
			}

		}catch(Exception e){
			// Any exception turns the status into a failure, including one raised by the SDI write
			// after the row was inserted. No rollback is issued here.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed to add Custom Object");
			LOGGER.error("Exception occurred in saveCustomObject", e);

		}finally{
			ADSConnectionPool.release(pstm);
			// A connection supplied by the caller stays open; only a connection opened above is
			// returned to the pool.
			if(!useConnection){
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Save the custom object list for bulk operations
	 * @param customObjects
	 * @param con
	 * @param useConnection
	 * @return
	 */
	public RequestStatus insertCustomObjects(List<CustomObjectForm> customObjects, Connection con, boolean useConnection){
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try{
			if(!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			// Maps catalog id to a map of upper-cased name to the first input form with that name.
			// It filters duplicates before batching and later routes reloaded ids back to the
			// input forms.
			HashMap<Integer, HashMap<String, CustomObjectForm>> cosByCatalogId = new HashMap<>();

			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customobjectsdao.savecustomobject");
			// No generated-key columns are requested for the batch; ids are recovered afterwards
			// by reloading the catalogs.
			pstm = con.prepareStatement(query);

			for(CustomObjectForm customObject : customObjects) {

				int pos = 0;
				HashMap<String, CustomObjectForm> customObjectsByName = cosByCatalogId.get(customObject.getCatalogId());
				if(customObjectsByName == null) {
					customObjectsByName = new HashMap<>();
				}
				// Names are matched case-insensitively within one catalog. Given 'Alpha' and
				// 'ALPHA' in catalog 5, only the first is batched and the second form is never
				// inserted. getName must be non-null.
				if(!customObjectsByName.containsKey(customObject.getName().toUpperCase())) {
					customObjectsByName.put(customObject.getName().toUpperCase(), customObject);
					cosByCatalogId.put(customObject.getCatalogId(), customObjectsByName);
					pstm.setInt(++pos, customObject.getCatalogId());
					pstm.setInt(++pos, customObject.getObjectTypeId());
					pstm.setString(++pos, customObject.getName());
					pstm.setString(++pos, customObject.getDescription());
					// Unlike saveCustomObject, this binds the definition every time, and the SDI
					// flag comes from the form's own flag and list rather than from the custom
					// type.
					pstm.setString(++pos, customObject.getDefinition());
					pstm.setString(++pos, (customObject.getSdiAssociationsList().size() > 0 && customObject.isSdiFlag()) ? "Y" :"N");
					pstm.addBatch();					
				}				

			}

			// An empty result array, as when no form reached the batch, yields status number -100
			// and a failure.
			int[] recCount = pstm.executeBatch();
			if(recCount.length < 1){
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");

			} else{
				// To get generated keys
				ArrayList catalogIdsList = new ArrayList(cosByCatalogId.keySet());
				// Reloads every object in the touched catalogs, including ones that existed
				// before, and copies each row's id onto the input form found by catalog id and
				// upper-cased name. This relies on names being unique per catalog. It runs on the
				// same connection, so rows inserted within the caller's transaction are visible.
				List<CustomObjectForm> customObjectsList = getCustomObjects(catalogIdsList, false, con, useConnection);
				for(CustomObjectForm customObject: customObjectsList) {
					HashMap<String, CustomObjectForm> customObjsByName = cosByCatalogId.get(customObject.getCatalogId());
					if(customObjsByName != null) {
						CustomObjectForm customObj = customObjsByName.get(customObject.getName().toUpperCase());
						if(customObj != null) {
							customObj.setId(customObject.getId());
						}
					}
				}

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Custom Objects Created Successfully");
				// SDI associations are written only after ids are copied back, since each write
				// keys on the form's id. Forms with an empty SDI list are skipped.
				for(CustomObjectForm customObject : customObjects) {
					if(!customObject.getSdiAssociationsList().isEmpty()) {
						new SDIAssociationsDao().insertorUpdateSDIAssociation(customObject.getId(), customObject.getObjectTypeId(),
								customObject.getSdiAssociationsList(), con, true);					
					}
				}

			}
		}catch(Exception e){
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in insertCustomObjects method with CustomObjects " + customObjects), e);
			e.printStackTrace();
		}finally{
			ADSConnectionPool.release(rs, pstm);
			if(!useConnection){
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Loads every custom object in the given catalogs, with SDI associations, workflow status and,
	 * when loadAudit is set, audit history per object. Connection ownership follows the same
	 * useConnection rule as the save methods.
	 */
	public List<CustomObjectForm> getCustomObjects(List<Integer> catalogIds, boolean loadAudit, Connection con,
			boolean useConnection){
		List<CustomObjectForm> customObjects = new ArrayList<>();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			StringBuilder sb = new StringBuilder("");
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customobjectdao.getcustomobjectsbycatalogids");
			// Ids are split into chunks of at most 999 each; 1500 ids give lists of 999 and 501.
			List<List<Integer>> objIdsSubList = Lists.partition(catalogIds, 999);
			int i = 0;
			for(List<Integer> objIds : objIdsSubList) {
				if(i == 0) {
					// The first chunk supplies only a parenthesised list such as ' (4, 9)', made
					// from List.toString with the brackets stripped, so the stored query supplies
					// the IN before the placeholder. Later chunks add their own ' OR
					// bco.category_id in (...)'.
					sb.append(" (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
				}else {
					sb.append(" OR bco.category_id in (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
				}
				i++;
			}
			query = query.replace("%CATALOGIDS%", sb.toString());
			// The ids are written into the SQL text, so this statement binds no parameters.
			pstm = con.prepareStatement(query);

			rs = pstm.executeQuery();
			// These helpers are created once and reused for every row.
			SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
			while(rs.next()){
				CustomObjectForm customObject = new CustomObjectForm();
				customObject.setCatalogId(rs.getInt("CATEGORY_ID"));
				customObject.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				customObject.setId(rs.getInt("ID"));
				customObject.setName(rs.getString("NAME"));
				customObject.setDescription(rs.getString("DESCRIPTION"));
				customObject.setDefinition(rs.getString("DEFINITION"));
				customObject.setParentPath(rs.getString("PARENT_PATH"));
				customObject.setPath(rs.getString("ID_PATH"));
				customObject.setSdiFlag("Y". equals(rs.getString("SDI_FLAG")));
				// Each row triggers its own SDI lookup, plus the workflow and optional audit
				// lookups, so cost grows with the number of objects returned.
				List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(customObject.getId(),customObject.getObjectTypeId(), null, false);
				customObject.setSdiAssociationsList(sdiAssociationsList);				

				// Objects with a non-positive type id keep the form's default workflow status.
				// Others get the statusTitle from the workflow helper, or an empty string when it
				// is absent or unreadable.
				if(customObject.getObjectTypeId() > 0){
					JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(customObject.getId() + "", customObject.getObjectTypeId() + "");
					String workflowStatus = "";				        	
					try{
						if (jsonObj.has("statusTitle"))
							workflowStatus = jsonObj.getString("statusTitle");
					}catch(JSONException ex){
						LOGGER.error("Exeption Occured: ", ex);
					}				        		
					customObject.setWorkflowStatus(workflowStatus);
				}

				if(loadAudit) {
					customObject.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("ID"), rs.getInt("OBJECT_TYPE_ID")));
				}

				customObjects.add(customObject);
			}
		}catch(Exception e){
			// Failures are logged, and the objects read before the failure are returned.
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getCustomObjects method with catalogIds " + catalogIds), e);

		}finally{
			ADSConnectionPool.release(rs, pstm);
			if(!useConnection){
				ADSConnectionPool.release(con);
			}
		}
		return customObjects;        	
	}

	/**
	 * Checks for a name clash in a catalog; both values are bound as strings and only the first
	 * matching row is inspected. With id null (a new object), any match is a clash. With an id (an
	 * edit), a match counts only when its ID text differs, ignoring case: editing '12' and finding
	 * '12' gives false, while finding '15' gives true. Errors are logged and give false.
	 */
	public boolean isCustomObjectExists(String categoryId, String name, String id){
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean result = false;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customobjectsdao.iscustomobjectexists"));
			pstm.setString(1, categoryId);
			pstm.setString(2, name);
			rs = pstm.executeQuery();
			if(rs.next()){
				if(id != null){
					result = !rs.getString("ID").equalsIgnoreCase(id);
				} else{
					result = true;
				}
			}
		}catch(Exception e){
			LOGGER.error("Exception Occured in isCustomObjectExists", e);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return result;
	}

	/**
	 * Returns the ID of the first object matching the catalog and name, using the same lookup as
	 * isCustomObjectExists. When nothing matches, the generic exception reaches the caller because
	 * only SQLException is caught; an SQLException is logged and yields 0.
	 */
	public int getBusinessObjectId(String categoryId, String name) throws Exception{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int Bgm_Custom_Id = 0 ;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customobjectsdao.iscustomobjectexists"));
			pstm.setString(1, categoryId);
			pstm.setString(2, name);
			rs = pstm.executeQuery();
			if(rs.next()){
				Bgm_Custom_Id = rs.getInt("ID");
			} else {
				throw new Exception("Invalid Combination of categoryId and name");
			}
		}catch(SQLException e){
			LOGGER.error("Exception Occured in getBusinessObjectId", e);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return Bgm_Custom_Id;
	}

	/**
	 * @param customObjects to delete list
	 * @param con Database Connection
	 * @param useConnection Used Connection or New Connection
	 * @param canCommit Whether to commit and release the connection
	 * @return request status of the deletion
	 */
	public RequestStatus deleteCustomObjects(List<Integer> customObjects, Connection con, boolean useConnection, boolean canCommit) {
		// Deletes the listed objects and the data attached to them. canCommit marks this call as
		// owner of the transaction: it commits, and in finally it releases the connection.
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement delCustomObjectsPstm = null;
		int deleteCount = 0;
		try{
			// Without a usable caller connection, this call opens one, turns off auto-commit and
			// takes ownership by forcing canCommit on. That way all the cascaded deletes commit or
			// roll back together.
			if(con == null || !useConnection) {
				con = ADSConnectionPool.getConnection();
				con.setAutoCommit(false);
				useConnection = false;
				canCommit = true;
			}
			
			// Large lists are split and handled by recursive calls on the same connection with
			// canCommit false, so only this outer call commits. Oracle chunks hold 200 ids and
			// others 1000: 450 ids on Oracle run as 200, 200 and 50. The first chunk that fails
			// returns its status at once, without a commit.
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				if(customObjects.size() > 200) {
					List<List<Integer>> objIdsSubList = Lists.partition(customObjects, 200);
					int counter = 0;			
					for(List<Integer> objIdsList : objIdsSubList) {
						counter ++;
						requestStatus = deleteCustomObjects(objIdsList, con, true, false);
						if(requestStatus.isRequestSuccess()) {
							continue;
						} else {
							return requestStatus;
						}
					}
					// The commit happens only after every chunk succeeded, and the status returned
					// is that of the last chunk.
					if(canCommit) {
						con.commit();
					}
					return requestStatus;
				}
			} else {
				if(customObjects.size() > 1000) {
					List<List<Integer>> objIdsSubList = Lists.partition(customObjects, 1000);
					int counter = 0;			
					for(List<Integer> objIdsList : objIdsSubList) {
						counter ++;
						requestStatus = deleteCustomObjects(objIdsList, con, true, false);
						if(requestStatus.isRequestSuccess()) {
							continue;
						} else {
							return requestStatus;
						}
					}
					if(canCommit) {
						con.commit();
					}
					return requestStatus;
				}
			}

			// Joins the ids with commas and no spaces, so [3, 8, 15] becomes "3,8,15". This single
			// string is bound wherever the stored queries take the id list.
			String ids = customObjects.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");

			// First collects the ids of relationship rows involving these objects; the id string
			// and the custom object type id are each bound twice.
			String queryString = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getassociationidswithidsandtype");
			delCustomObjectsPstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customobjectsdao.deletebusinesscustomobjects"));

			pstm = con.prepareStatement(queryString);
			int pos = 0;
			pstm.setString(++pos, ids);
			pstm.setString(++pos, AMMObjectTypes.BGM_CUSTOM_ID);
			pstm.setString(++pos, ids);
			pstm.setString(++pos, AMMObjectTypes.BGM_CUSTOM_ID);
			ResultSet rs = pstm.executeQuery();


			List<Integer> associationIds = new ArrayList<>();
			while(rs.next()){
				associationIds.add(rs.getInt("ID"));
			}
			// Released and reset before pstm is reused for the policy delete, so finally handles
			// only the statement pstm holds last.
			ADSConnectionPool.release(rs, pstm);
			pstm = null;


			/*
			* delete Taxonomy key value association
			*/
			KeyValueHelper helper = new KeyValueHelper();
			// Key values attached to those relationship rows are deleted first. Every later step
			// runs only if this reports success.
			RequestStatus status = helper.deleteKeyValues(associationIds, AMMObjectTypes.RELATIONSHIP_DETAILS_ID, con, true);

			if(status != null && status.isRequestSuccess()){
				// DELETE BUSINESS POLICIES ASSOCIATIONS
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.deletebusinesspoliciesassociations"));
				pos = 0;
				pstm.setString(++pos, ids);
				pstm.setString(++pos, AMMObjectTypes.BGM_CUSTOM_ID);
				pstm.setString(++pos, ids);
				pstm.setString(++pos, AMMObjectTypes.BGM_CUSTOM_ID);
				int delAssociationsCnt = pstm.executeUpdate();
				// Zero deleted policy associations still counts as success, since an object may
				// have none.
				if(delAssociationsCnt >= 0){
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Custom objects associations deleted successfully");
				}
				else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Failed to delete custom objects associations");
				}

				// DELETE CUSTOM OBJECT
				delCustomObjectsPstm.setString(1, ids);
				// The object rows are removed with the same id string, and deleteCount accumulates
				// the rows deleted.
				int bgCustomObjDelCnt = delCustomObjectsPstm.executeUpdate();
				// Only when rows were deleted does the cascade run, all on the shared connection:
				// workflow status, the objects' own key values, history events, role-group
				// assignments, then SDI associations.
				if(bgCustomObjDelCnt > 0){
					deleteCount += bgCustomObjDelCnt;
					KeyValueHelper keyValueHelper = new KeyValueHelper();
					WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
					workFlowNodeHelper.deleteWorkFlowStatus(customObjects, Integer.valueOf(AMMObjectTypes.BGM_CUSTOM_ID), WorkflowNode.ActionPerformed.DELETED, con, true);
					keyValueHelper.deleteKeyValues(customObjects, AMMObjectTypes.BGM_CUSTOM_ID, con, true);
					HistoryDAO.deleteHistoryEvents(customObjects, Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_ID), con, true);

					List<String> businessRulesIds = customObjects.stream().map(s -> String.valueOf(s)).collect(Collectors.toList());
					RolesGroupsHelper groupsHelper = new RolesGroupsHelper();
					groupsHelper.deleteAssignedObject(businessRulesIds, AMMObjectTypes.BGM_CUSTOM_ID, con, true);

					new SDIAssociationsDao().deleteBulkSDIAssociations(customObjects,
							Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_ID), con, true);	

					
				} 
			}
			// The commit and the final success message require the deleted row count to equal the
			// number of ids passed in. If some ids had no row, nothing is committed here and the
			// status keeps whatever the association steps set.
			if(deleteCount == customObjects.size()) {
				if(canCommit) {
					con.commit();
				}				
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Custom objects deleted successfully");
			}

		}catch(Exception e){
			// Any failure rolls back the whole connection; on a shared connection this also undoes
			// the caller's earlier uncommitted work.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed to delete Custom Objects");
			try {
				con.rollback();
			} catch (SQLException ex) {
				LOGGER.error("Exception occurred in deleteCustomObjects ", e);
			}
			LOGGER.error("Exception occurred in deleteCustomObjects ", e);
		}finally{
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(delCustomObjectsPstm);
			// The connection is released only by the call that owns the commit. A caller passing
			// canCommit true with its own connection gets that connection returned to the pool
			// here.
			if(canCommit){
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Delete the Custom Objects by CategoryId
	 * @param categoryId
	 * @return
	 */
	public RequestStatus deleteCustomObjects(int categoryId){
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try{
			con = ADSConnectionPool.getConnection();
			// Removes every object in one catalog with a single statement. Zero rows deleted is
			// reported as a failure; an SQLException is only logged, leaving the status at its
			// defaults.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customobjectsdao.deletecustomobjectsbycategoryid"));
			pstm.setInt(1, categoryId);
			int count = pstm.executeUpdate();
			if(count > 0){
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Custom Objects Deleted Successfully");
			}else{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to delete Custom Objects");
			}

		}catch(SQLException e){
			LOGGER.error("Exception occurred in deleteCustomObjects ", e);
		}finally{
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}


	/**
	 * Delete the Custom Object by Id
	 * @param id custom object id
	 * @param customObjectTypeId  object type Id
	 * @return return the request status
	 */
	public RequestStatus deleteCustomObject(int id, int customObjectTypeId){
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customobjectsdao.deletecustomobjectbyid"));
			pstm.setInt(1, id);
			int count = pstm.executeUpdate();
			if(count > 0){
				// The object's SDI associations are removed only after its row was deleted,
				// through the SDI DAO's own connection handling.
				new SDIAssociationsDao().deleteSDIAssociations(id, customObjectTypeId, null, false);
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Custom Object Deleted Successfully");
			}else{
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Failed to delete Custom Object");
			}

		}catch(Exception e){
			LOGGER.error("Exception occurred in deleteCustomObject ", e);
		}finally{
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Groups the ids of a catalog's custom objects by object type id and skips repeated ids. Rows
	 * (7,1), (7,1), (7,2), (9,3), given as (type, id), produce {7=[1, 2], 9=[3]}. Errors are
	 * logged, and the groups built so far are returned.
	 */
	public HashMap<Integer, List<Integer>> getCustomObjectIdsByCaterogyId(int categoryId){
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement delCategoryPstm = null;
		ResultSet rs = null;
		HashMap<Integer, List<Integer>> list = new HashMap<>();
		try{
			con = ADSConnectionPool.getConnection();		
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getallcustomobjidsbycatid"));
			pstm.setInt(1, categoryId);
			rs = pstm.executeQuery();
			while (rs.next()){
				List<Integer> objectIds = list.get(rs.getInt("OBJECT_TYPE_ID"));
				if(objectIds == null) {
					objectIds = new ArrayList<>();	
				}
				if(!objectIds.contains(rs.getInt("ID"))){
					objectIds.add(rs.getInt("ID"));
				}				
				list.put(rs.getInt("OBJECT_TYPE_ID"), objectIds);
			}
			
		}catch(Exception e){
			LOGGER.error("Exception occured in method:getCustomObjectIdsByCaterogyId", e);
		}finally{
			ADSConnectionPool.release(delCategoryPstm);
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	public RequestStatus updateCustomObject(CustomObjectForm customObject){
		return updateCustomObject(null, false, customObject);
	}

	/**
	 * Uses the same connection ownership rule as saveCustomObject and likewise issues no commit or
	 * rollback.
	 */
	public RequestStatus updateCustomObject(Connection con, boolean useConnection, CustomObjectForm customObject){
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try{
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			CustomTypeForm customTypeForm = new CustomTypeHelper().getCustomNodeForObjectType(customObject.getObjectTypeId());
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customobjectsdao.updatecustomobjectbyid");
			// The stored update has an %OPTIONALPARAMETERS% placeholder. It becomes
			// ',DEFINITION=?' only when the type has definitions enabled, so parameter positions
			// differ by type.
			String optionalPrams = "";
			if(customTypeForm.isDefinitionEnabled()){
				optionalPrams = optionalPrams + ",DEFINITION=?";
			}

			query = query.replaceAll("%OPTIONALPARAMETERS%", optionalPrams);
			pstm = con.prepareStatement(query);
			int pos = 0;

			// Bind order is name, description, publish flag, definition if enabled, SDI flag, then
			// the id for the WHERE clause. With definitions disabled, the id moves from sixth to
			// fifth position.
			pstm.setString(++pos, customObject.getName());
			pstm.setString(++pos, customObject.getDescription());
			pstm.setString(++pos, customObject.isPublish() ? "Y" : "N");
			if(customTypeForm.isDefinitionEnabled()){
				pstm.setString(++pos, customObject.getDefinition());
			}
			// Y only for SDI-enabled types whose form carries at least one association.
			boolean isSDI = (customTypeForm.isSdiEnabled() && customObject.getSdiAssociationsList().size() > 0);
			pstm.setString(++pos, isSDI ? "Y" : "N"); 
			pstm.setInt(++pos, customObject.getId());

			int count = pstm.executeUpdate();
			if(count > 0){
				requestStatus.setStatusMessage("Custom Object updated Successfully");
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(customObject.getId());
				// SDI associations are rewritten on the same connection only for SDI-enabled
				// types, and only after the row update matched.
				if(customTypeForm.isSdiEnabled()){
					new SDIAssociationsDao().insertorUpdateSDIAssociation(customObject.getId(), customObject.getObjectTypeId(),
							customObject.getSdiAssociationsList(), con, true);
				}				
			} else{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to update Custom Object");
			}
		}catch(Exception e){
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed to update Custom Object");
			LOGGER.error("Exception occurred in updateCustomObject", e);
		} finally{
			ADSConnectionPool.release(pstm);
			if(!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}
	
	/**
	 * Reads the SDI setting from the custom type configured for this object type id.
	 */
	public boolean isSdiEnabled(int moduleObjectTypeId) {
		CustomTypeHelper customTypeHelper = new CustomTypeHelper();
		CustomTypeForm customTypeForm = customTypeHelper.getCustomTypeByObjectTypeId(moduleObjectTypeId);
		return customTypeForm.isSdiEnabled();
	}
	
	/**
	 * Batch form of updateCustomObject, using the same connection ownership rule.
	 */
	public RequestStatus updateCustomObjects(List<CustomObjectForm> customObjects, Connection con, boolean useConnection){
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try{
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customobjectsdao.updatecustomobjectbyid");
			String optionalPrams = "";
			// The definition column is included in every case, so each entry binds six values
			// regardless of its type's settings. The SDI flag comes from the form's own flag and
			// list.
			optionalPrams = optionalPrams + ",DEFINITION=?";

			query = query.replaceAll("%OPTIONALPARAMETERS%", optionalPrams);
			pstm = con.prepareStatement(query);
			for(CustomObjectForm customObject : customObjects) {
				int pos = 0;
				pstm.setString(++pos, customObject.getName());
				pstm.setString(++pos, customObject.getDescription());
				pstm.setString(++pos, customObject.isPublish() ? "Y" : "N");
				pstm.setString(++pos, customObject.getDefinition());

				pstm.setString(++pos, (customObject.getSdiAssociationsList().size() > 0 && customObject.isSdiFlag()) ? "Y" : "N"); 
				pstm.setInt(++pos, customObject.getId());
				
				pstm.addBatch();
			}

			int[] count = pstm.executeBatch();
			// Success is judged from the size of the result array, not from the individual update
			// counts.
			if(count.length > 0){
				requestStatus.setStatusMessage("Custom Objects updated Successfully");
				requestStatus.setRequestSuccess(true);
				for(CustomObjectForm customObject : customObjects) {
					// Only forms with a non-empty SDI list have their associations rewritten. This
					// differs from updateCustomObject, where the type's SDI setting decides.
					if(!ApplicationUtil.isNullOrEmpty(customObject.getSdiAssociationsList(), true)) {
						new SDIAssociationsDao().insertorUpdateSDIAssociation(customObject.getId(), customObject.getObjectTypeId(),
								customObject.getSdiAssociationsList(), con, true);
					}				
				}
			} else{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to update Custom Objects");
			}
		}catch(Exception e){
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed to update Custom Objects");
			LOGGER.error("Exception occurred in updateCustomObjects", e);
		} finally{
			ADSConnectionPool.release(pstm);
			if(!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Loads one object with its rating, audit history and SDI associations. When no row matches,
	 * the freshly constructed form is returned with its default values.
	 */
	public CustomObjectForm getCustomObject(int id) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CustomObjectForm customObject = new CustomObjectForm();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customobjectsdao.getcustomobjectbyid");
			String bupRatingTableJoinPredicate = "LEFT JOIN DI_RATINGS BR ON BR.OBJECT_ID = BCO.ID AND BR.OBJECT_TYPE_ID = BCO.OBJECT_TYPE_ID";

			// When ratings are available, the select list gains BR.RATING with its trailing comma
			// and the DI_RATINGS join is added; otherwise both placeholders become empty.
			query = query.replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? "BR.RATING," : "");
			query = query.replace("%BUPRATINGJOINPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingTableJoinPredicate : "");			
			pstm = con.prepareStatement(query);
			pstm.setInt(1, id);
			rs = pstm.executeQuery();
			SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
			while (rs.next()) {
				customObject.setCatalogId(rs.getInt("CATEGORY_ID"));
				customObject.setSdiFlag("Y". equals(rs.getString("SDI_FLAG")));
				customObject.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				customObject.setId(rs.getInt("ID"));
				customObject.setName(rs.getString("NAME"));
				customObject.setDefinition(rs.getString("DEFINITION"));
				customObject.setDescription(rs.getString("DESCRIPTION"));
				customObject.setParentPath(rs.getString("PARENT_PATH"));
				customObject.setPath(rs.getString("ID_PATH"));
				if(ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
					// A rating of 0.0 marks an unrated object, and -1.0 marks that ratings are
					// unavailable.
					customObject.setRating(rs.getString("RATING") == null ? 0.0 : Double.parseDouble(rs.getString("RATING")));
				}else {
					customObject.setRating(-1.0);
				}
				customObject.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("ID"), rs.getInt("OBJECT_TYPE_ID")));
				customObject.setAuditHistory(BusinessGlossaryDao.getBusinessObjectsAuditHistory(rs.getInt("ID"), rs.getInt("OBJECT_TYPE_ID")));
				customObject.setSdiFlag("Y". equals(rs.getString("SDI_FLAG")));
				List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(customObject.getId(),customObject.getObjectTypeId(), null, false);				
				customObject.setSdiAssociationsList(sdiAssociationsList);
			}

		} catch (Exception e) {
			LOGGER.error("Exception occurred in getCustomObject", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return customObject;
	}

	/**
	 * Returns API beans rather than forms for the given ids, adding SDI classifications and
	 * workflow status. Errors are logged, and the beans built so far are returned.
	 */
	public List<CustomObject> getCustomObject(List<Integer> customObjectIds) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CustomObject> customeObjects = new ArrayList<>();
		// The ids become one comma-separated string such as "4,9,12", bound as the single
		// parameter of the same stored query used for a single id.
		String customeObjectids = customObjectIds.stream().map(String::valueOf).collect(Collectors.joining(","));
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customobjectsdao.getcustomobjectbyid");
			String bupRatingTableJoinPredicate = "LEFT JOIN DI_RATINGS BR ON BR.OBJECT_ID = BCO.ID AND BR.OBJECT_TYPE_ID = BCO.OBJECT_TYPE_ID";

			query = query.replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? "BR.RATING," : "");
			query = query.replace("%BUPRATINGJOINPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingTableJoinPredicate : "");			
			pstm = con.prepareStatement(query);
			pstm.setString(1, customeObjectids);
			rs = pstm.executeQuery();
			SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);			
			while (rs.next()) {
				CustomObject customObject = new CustomObject();
				customObject.setCatalogId(rs.getInt("CATEGORY_ID"));
				customObject.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				customObject.setId(rs.getInt("ID"));
				customObject.setName(rs.getString("NAME"));
				customObject.setDefinition(rs.getString("DEFINITION"));
				customObject.setDescription(rs.getString("DESCRIPTION"));
				if(ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
					customObject.setRating(rs.getString("RATING") == null ? 0.0 : Double.parseDouble(rs.getString("RATING")));
				}else {
					customObject.setRating(-1.0);
				}
				customObject.setAuditHistory(BusinessGlossaryDao.getBusinessObjectsAuditHistory(rs.getInt("ID"), rs.getInt("OBJECT_TYPE_ID")));
				customObject.setSdiFlag("Y". equals(rs.getString("SDI_FLAG")));
				List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(customObject.getId(),customObject.getObjectTypeId(), null, false);				
				// SDI associations are converted to the API's classification objects by
				// BusinessGlossaryUtilHelper.
				customObject.setSDIClassifications(BusinessGlossaryUtilHelper.copyToSdiClassifications(sdiAssociationsList));
				if(customObject.getObjectTypeId() > 0){
					JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(customObject.getId() + "", customObject.getObjectTypeId() + "");
					String workflowStatus = "";				        	
					try{
						if (jsonObj.has("statusTitle"))
							workflowStatus = jsonObj.getString("statusTitle");
					}catch(JSONException ex){
						LOGGER.error("Exeption Occured: ", ex);
					}				        		
					customObject.setWorkflowStatus(workflowStatus);
				}
				customeObjects.add(customObject);
			}

		} catch (Exception e) {
			LOGGER.error("Exception occurred in getCustomObject", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return customeObjects;
	}

	/**
	 * This method initialize the CustomViewHeaderFilterHelper class for generating predicate query for the filter\search operation
	 * @param objectParentTypeId
	 * @param criteria
	 * @param isCompactView
	 * @return
	 */
	public CustomViewHeaderFilterHelper initCustomViewHeaderFilterHelper(String objectParentTypeId, JSONObject criteria, boolean isCompactView ){
		// The helper is built from the parent type id plus the catalogs type id and name of the
		// matching custom type.
		CustomTypeDao customTypeDao = new CustomTypeDao();
		CustomTypeForm ct = customTypeDao.getCustomTypeByObjectTypeId(Integer.parseInt(objectParentTypeId));
		String objectTypeId = String.valueOf(ct.getCatalogsTypeId());
		boolean includeExtendedAttributes = true;
		try {
			// Extended attributes are left out only in compact view, when no letter is chosen or
			// the chosen letter is 'all' in any case. A JSON error keeps them included.
			if(isCompactView && (criteria.has("SelectedLetter") && criteria.getString("SelectedLetter").toLowerCase().equals("all") || !criteria.has("SelectedLetter"))){
				includeExtendedAttributes = false;
			}
		} catch (JSONException jse) {
			LOGGER.error("Exception Occured in getQueryPredicate method for getting extended attributes ", jse);
		}
		CustomViewHeaderFilterHelper customViewHeaderFilterHelper = new CustomViewHeaderFilterHelper(objectParentTypeId, objectTypeId, ct.getName(), includeExtendedAttributes);
		return customViewHeaderFilterHelper;
	}

	/**
	 * Returns a shallow copy of the criteria without the paging, loading and view keys, so the
	 * predicate builders don't treat them as column filters; the caller's object is not changed.
	 * JSONObject.getNames returns null for an empty object, hence the separate empty case.
	 */
	private JSONObject filterSearchCriteria(JSONObject searchCriteria) throws JSONException{
		JSONObject filteredSearchCriteria = JSONObject.getNames(searchCriteria) != null ? new JSONObject(searchCriteria, JSONObject.getNames(searchCriteria)) : new JSONObject();
		if(filteredSearchCriteria.has("loadKeyValues"))
			filteredSearchCriteria.remove("loadKeyValues");
		if(filteredSearchCriteria.has("loadAssociations"))
			filteredSearchCriteria.remove("loadAssociations");
		if(filteredSearchCriteria.has("loadWorkflowStatus"))
			filteredSearchCriteria.remove("loadWorkflowStatus");
		if(filteredSearchCriteria.has("rowCount"))
			filteredSearchCriteria.remove("rowCount");
		if(filteredSearchCriteria.has("pageSize"))
			filteredSearchCriteria.remove("pageSize");
		if(filteredSearchCriteria.has("viewId"))
			filteredSearchCriteria.remove("viewId");
		if(filteredSearchCriteria.has("catalogTypeId"))
			filteredSearchCriteria.remove("catalogTypeId");
		return filteredSearchCriteria;
	}


	/***
	 *  -- To get the catalog predicate query
	 * @param searchCriteria
	 * @param objectParentTypeId
	 * @param isCompactView
	 * @return Pair
	 * @throws IllegalArgumentException *
	 * @throws NotSupportedException
	 * @throws  JSONException
	 */
	public Pair<String, java.util.List<Object>> getExtendedQueryPredicate(JSONObject searchCriteria, String objectParentTypeId, boolean isCompactView) throws IllegalArgumentException, NotSupportedException, JSONException{

		String predicate = "";
		JSONObject criteria = filterSearchCriteria(searchCriteria);

		if(criteria == null)
			return Pair.of(predicate , new ArrayList<>());

		CustomViewHeaderFilterHelper customViewHeaderFilterHelper
				= initCustomViewHeaderFilterHelper(objectParentTypeId , criteria, isCompactView);

		List<Object> bindingValues = new ArrayList<>();
		Iterator<String> keys = criteria.keys();
		StringBuilder sb = new StringBuilder();
		while(keys.hasNext()) {
			try{
				boolean isExtendedProp = false;
				String value = "";
				String key = keys.next();
				Object obj = criteria.get(key);				
				// Only JSON-object values shaped as {data, additional.isExtendedProp} are
				// candidates here; plain strings and integers belong to the static predicate.
				if(!(obj instanceof Integer) && !(obj instanceof String)) {
					JSONObject valueObj = criteria.getJSONObject(key);
					if(valueObj.has("data")) {
						value = valueObj.getString("data");
						isExtendedProp = valueObj.getJSONObject("additional").getBoolean("isExtendedProp");
					}
				}
				// Each extended filter with non-empty data becomes a parenthesised subquery from
				// the helper. Successive ones are joined with INTERSECT, so an id must satisfy all
				// of them: two filters give '(q1) INTERSECT (q2)'.
				if(isExtendedProp && !"".equalsIgnoreCase(value)){
					if(!predicate.isEmpty()) {
						sb.append(" INTERSECT ");
					}
					predicate = sb.append("(").append(customViewHeaderFilterHelper.getPredicateForExtendedProperty(key, value)).append(")").toString();
					// The helper's binding values are appended right after its fragment, keeping
					// the list in the same order as the placeholders in the combined text.
					bindingValues.addAll(customViewHeaderFilterHelper.getBindingValues());
				}

			}catch(JSONException e){
				// A malformed entry, such as one without an additional object, is logged and
				// skipped without stopping the other keys.
				LOGGER.error("Exception Occured in getExtendedQueryPredicate method ", e);
			}
		}
		return Pair.of(predicate, bindingValues);
	}


	/***
	 *  -- To get the catalog predicate query
	 * @param searchCriteria
	 * @param objectParentTypeId
	 * @param isCompactView
	 * @return Pair
	 * @throws IllegalArgumentException *
	 * @throws NotSupportedException
	 * @throws  JSONException
	 */
	public Pair<String, java.util.List<Object>> getStaticQueryPredicate(JSONObject searchCriteria, String objectParentTypeId, boolean isCompactView) throws IllegalArgumentException, NotSupportedException, JSONException{

		// Builds a WHERE fragment from the plain criteria values, with binding values in
		// placeholder order. Keys are taken in the JSONObject's iteration order.
		String predicate = "";
		boolean isbindingObjectTypeIDVal = false;
		String objectTypeId = "";

		JSONObject criteria = filterSearchCriteria(searchCriteria);

		if(criteria == null)
			return Pair.of(predicate , new ArrayList<>());

		// In compact view, the object type id is taken out of the criteria so it is not matched as
		// a column. It is bound once, at the front of the predicate, when the first usable key is
		// reached.
		if(isCompactView && searchCriteria.has("objectTypeId")) {
			objectTypeId = searchCriteria.getString("objectTypeId");
			isbindingObjectTypeIDVal = true;
			criteria.remove("objectTypeId");
		}

		List<Object> bindingValues = new ArrayList<>();
		Iterator<String> keys = criteria.keys();
		while(keys.hasNext()) {
			try{
				boolean isExtendedProp = false;
				String value = "";
				String key = keys.next();
				Object obj = criteria.get(key);
				
				if(obj instanceof Integer || obj instanceof String) {
					value = criteria.getString(key);
				}else {
					JSONObject valueObj = criteria.getJSONObject(key);
					if(valueObj.has("data")) {
						value = valueObj.getString("data");
						isExtendedProp = valueObj.getJSONObject("additional").getBoolean("isExtendedProp");
					}
				}

				// Skips extended attributes, empty values, and keys with characters other than
				// letters, digits, underscore and dot, because the key is written into the SQL as
				// a column name.
				if(isExtendedProp || "".equalsIgnoreCase(value) || !key.matches("[A-Za-z0-9_.]+")) {
					continue; // extended attributes are handled by getExtendedQueryPredicate
				}else{

					// Compact example with objectTypeId 7 and a name filter: the prefix
					// 'bco.object_type_id = ? AND (' opens a group that a later step closes, and 7
					// is bound before any LIKE value. Without name or description in the criteria,
					// no group is opened.
					if(isCompactView && isbindingObjectTypeIDVal){
						predicate += !searchCriteria.has("name") && !searchCriteria.has("description") ? "bco.object_type_id = ? " : "bco.object_type_id = ? AND (";
						bindingValues.add(objectTypeId);
						isbindingObjectTypeIDVal = false;
					}

					switch(key) {
						// These keys add nothing here. In compact view, tags, sdi, dgusers and
						// published are handled by getFilterQueryPredicate, and SelectedLetter by
						// the callers' letter logic.
						case "tags" :
						case "sdi" :
						case "dgusers" :
						case "published" :
						case "SelectedLetter" :
							break;
						case "objectTypeId" :
							predicate += "bco.object_type_id = ? ";
							bindingValues.add(value);
							break;
						// A value that is exactly '_' or '%' is written in literally behind a
						// backslash with an ESCAPE clause, so it matches that character instead of
						// acting as a wildcard. For '_' on Oracle this gives UPPER(col) LIKE
						// UPPER('%\_%') escape '\'.
						default: if(value.equals("_") || value.equals("%")){
							predicate += isOracle ? "UPPER(" + key + ") LIKE UPPER('%\\"+value+"%') escape '\\' " : "("+key+" COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE '%\\" + value + "%' escape '\\' ";
						}else {
							// Other values match anywhere in the column, ignoring case: Oracle
							// upper-cases both sides, and SQL Server applies a case-insensitive
							// collation. The value 'acct' is bound as '%acct%'.
							predicate += isOracle ? "UPPER(" + key + ") LIKE UPPER(?) " : "(" + key + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE ? " ;
							bindingValues.add("%" + value + "%");
						}
						break;
					}

					// Each emitted condition is followed by OR in compact view, where any matching
					// column suffices, or by AND otherwise, where all must match.
					if(!key.equalsIgnoreCase("tags") && !key.equalsIgnoreCase("sdi") && !key.equalsIgnoreCase("dgusers") && !key.equalsIgnoreCase("published") && !key.equalsIgnoreCase("SelectedLetter"))
						predicate +=  isCompactView ?  " OR " : " AND ";
				}
			}catch(JSONException e){
				LOGGER.error("Exception Occured in getStaticQueryPredicate method ", e);
			}
		}

		// Cuts the text at its last OR, or else at its last AND, to drop the trailing connector:
		// 'A AND B AND ' becomes 'A AND B '.
		if(predicate.lastIndexOf("OR") > 0)
			predicate = "".equalsIgnoreCase(predicate) ? predicate : predicate.substring(0, predicate.lastIndexOf("OR"));
		else if(predicate.lastIndexOf("AND") > 0)
			predicate = "".equalsIgnoreCase(predicate) ? predicate : predicate.substring(0, predicate.lastIndexOf("AND"));

		// Closes the group opened by the object type prefix. On Oracle this gives, for example,
		// 'bco.object_type_id = ? AND (UPPER(name) LIKE UPPER(?) )'.
		predicate = isCompactView && !objectTypeId.isEmpty() &&  (searchCriteria.has("name") || searchCriteria.has("description")) ? predicate += ")"  : predicate;
		// In compact view, tag, SDI, data-governance user and published filters are appended by
		// getFilterQueryPredicate, which wraps this predicate and extends its binding list.
		if(isCompactView && (criteria.has("tags") || criteria.has("sdi") || criteria.has("dgusers") || criteria.has("published"))){
			return getFilterQueryPredicate(searchCriteria, objectParentTypeId, Pair.of(predicate, bindingValues));
		}
		return Pair.of(predicate, bindingValues);
	}

	/**
	 * @param searchCriteria
	 * @param objectTypeId
	 * @param staticPredicate
	 * @return
	 * @throws IllegalArgumentException
	 * @throws NotSupportedException
	 * @throws JSONException
	 */
	public Pair<String, List<Object>> getFilterQueryPredicate(JSONObject searchCriteria, String objectTypeId, Pair<String, List<Object>> staticPredicate) throws IllegalArgumentException, NotSupportedException, JSONException{

		String value = "";
		// Starts from the static predicate in parentheses, or from (1=1) when it is empty, so
		// every appended clause can begin with AND.
		String predicate = "".equalsIgnoreCase(staticPredicate.getLeft()) ? " (1=1) " : " ( " + staticPredicate.getLeft() + " ) ";
		JSONObject criteria = filterSearchCriteria(searchCriteria);

		// The static binding list is extended in place, so its values stay ahead of the filter
		// values, matching their order in the text.
		List<Object> bindingValues = staticPredicate.getRight();
		Iterator<String> keys = criteria.keys();
		// A database split function turns one bound comma-separated string into rows, so a whole
		// list passes through a single placeholder.
		String splitFn = isOracle ? "(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))" : "(SELECT VALUE FROM DBO.SPLIT(',',?))";

		while(keys.hasNext()) {
			try{
				boolean isExtendedProp = false;
				value = "";
				String key = keys.next();
				Object obj = criteria.get(key);
				if(obj instanceof Integer || obj instanceof String) {
					value = criteria.getString(key);
				}else {
					JSONObject valueObj = criteria.getJSONObject(key);
					// dgusers maps role-group ids to comma-separated user ids, and each entry adds
					// one subquery binding the type id, the role-group id and the user list.
					// {"3":"11,12"} binds the type id, "3" and "11,12". The clauses are ANDed, so
					// several groups must all match.
					if(key.equalsIgnoreCase("dgusers")){
						Iterator<String> roleGroups = valueObj.keys();
						String dgUsersPredicate = "AND BCO.ID IN (select ORGU.OBJECT_ID from OBJECT_ROLE_GROUP_USERS ORGU WHERE ORGU.OBJECT_TYPE_ID = ?";
						StringBuilder sb = new StringBuilder();
						while (roleGroups.hasNext()){
							String roleGroupId = roleGroups.next();
							String userIds = valueObj.getString(roleGroupId);
							sb.append(dgUsersPredicate).append(" AND (ORGU.RG_ID = ? AND ORGU.USER_ID IN ").append(splitFn).append(") )");
							bindingValues.add(objectTypeId);
							bindingValues.add(roleGroupId);
							bindingValues.add(userIds);
						}
						value = sb.toString();
					}else if(valueObj.has("selected")){
						// Other object values carry their choice in the selected field; objects
						// without it leave the value empty and are skipped.
						value = valueObj.getString("selected");
					}
				}

				if(isExtendedProp || "".equalsIgnoreCase(value)) {
					continue;
				}else{

					// Keys without a case here, such as ordinary column filters already covered by
					// the static predicate, add nothing.
					switch(key) {
						case "tags" :
							// The tags filter requires the object to be the source of an
							// association to a TAG-type object whose id is in the bound comma
							// list.
							String tagsPredicate = " AND BCO.ID IN (select assoc.SOURCE_OBJECT_ID  from ADS_ASSOCIATIONS assoc where assoc.SOURCE_OBJECT_TYPE_ID = ? AND assoc.TARGET_OBJECT_TYPE_ID = (SELECT OBJECT_TYPE_ID  FROM ADS_KEY_VALUE_OBJECTS WHERE OBJECT_TYPE='TAG') AND assoc.TARGET_OBJECT_ID IN "+splitFn+")";
							predicate += tagsPredicate;
							bindingValues.add(objectTypeId);
							bindingValues.add(value);
							break;
						case "sdi" :
							// An sdi value of 'true' requires the SDI flag Y. Any other value is
							// looked up in the SDI classification map and matched inside
							// SDI_CLASS_NAME, bound as '%name%'.
							predicate += (value.equalsIgnoreCase("true") ? "AND BCO.SDI_FLAG = ? " :  "AND BCO.SDI_CLASS_NAME LIKE ? ");
							bindingValues.add((value.equalsIgnoreCase("true") ? "Y" :  "%"+(String)new SDIClassificationDao().getSDIClassificationsMap().get(value)+"%"));
							break;
						case "published" :
							// The published filter adds a fixed Y or N test with nothing bound.
							predicate += (value.equalsIgnoreCase("true") ? "AND BCO.PUBLISH = 'Y' " :  "AND BCO.PUBLISH = 'N' ");
							break;
						case "dgusers" :
							predicate += value;
							break;
					}
				}
			}catch(JSONException e){
				LOGGER.error("Exception Occured in getFilterQueryPredicate method ", e);
			}
		}

		return Pair.of(predicate, bindingValues);
	}

	/**
	 * Moves loading options out of the criteria into a separate object. loadKeyValues (default
	 * true) is removed, and catalogTypeId and objectTypeId are removed after being read, while
	 * SelectedLetter is copied but left in place. The criteria object passed in is changed.
	 */
	public JSONObject getCriteriaOptions(JSONObject criteria) {
		boolean loadKeyValues = true;
		JSONObject storage = new JSONObject();
		try {
			if(criteria.has("loadKeyValues")) {
				loadKeyValues = criteria.getBoolean("loadKeyValues");
				criteria.remove("loadKeyValues");
			}

			// All three keys are required. If any is missing, the JSON error is logged and the
			// returned object stays empty, although loadKeyValues has already been removed from
			// the criteria.
			String selectedLetter =  criteria.getString("SelectedLetter");
			String objectTypeId = criteria.getString("objectTypeId");
			String catalogTypeId =  criteria.getString("catalogTypeId");

			criteria.remove("catalogTypeId");
			criteria.remove("objectTypeId");

			storage.put("loadKeyValues", loadKeyValues);
			storage.put("SelectedLetter", selectedLetter);
			storage.put("objectTypeId", objectTypeId);
			storage.put("catalogTypeId", catalogTypeId);
		}
		catch (JSONException ex){
			LOGGER.error("Exception Occured in getCriteriaOptions method ", ex);
		}
		return storage;
	}

	/**
	 * Builds the prepared statement listing the custom objects (or their count) for the given view and criteria
	 * @param objectTypeId
	 * @param catalogTypeId
	 * @param selectedLetter
	 * @return
	 */
	private PreparedStatement queryWithCriteriaCreator(Integer viewId, int pageSize, long rowCount, JSONObject searchCriteria, boolean isCompactView, String selectedLetter
			, String objectTypeId, String catalogTypeId, Connection con, boolean isCount) throws Exception{
		/*Retrieve custom view query*/
		Pair<String, List<Object>> customView = null;
		// With a view id, the saved view's condition and binding values are loaded; they later
		// restrict the result through a join.
		if(viewId != null){
			CustomViewsHelper customViewsHelper = new CustomViewsHelper(userDetails);
			customView = customViewsHelper.getQueryByViewId(viewId);
		}

		String dgGroupId = "";
		// dgGroupId is removed from the caller's criteria before the predicate builders run, so it
		// is not treated as a column filter; the caller's object is changed.
		if(searchCriteria != null && searchCriteria.has("dgGroupId")){
			dgGroupId = searchCriteria.getString("dgGroupId");
			searchCriteria.remove("dgGroupId");
		}

		Pair<String , List<Object>> staticQueryPredicate = getStaticQueryPredicate(searchCriteria , objectTypeId, isCompactView);    	
		Pair<String , List<Object>> extendedQueryPredicate = getExtendedQueryPredicate(searchCriteria, objectTypeId, isCompactView);
		Pair<String , List<Object>> joinQueryPredicate = Pair.of("" , new ArrayList<>());

		if(customView != null) {
			// Wraps the view's condition in a DISTINCT id query over the objects joined to their
			// SDI associations and classifications, with the object type id spliced in through
			// sqlIntLiteral. On Oracle the id is selected as text with TO_CHAR.
			joinQueryPredicate = Pair.of("SELECT DISTINCT " + (isOracle ? "TO_CHAR(ID) ID" : "ID") + "  FROM BG_CUSTOM_OBJECTS BG_CUSTOM_OBJECTS " +
					"LEFT JOIN SDI_ASSOCIATIONS SA ON SA.OBJECT_ID = BG_CUSTOM_OBJECTS.ID AND " +
					"SA.OBJECT_TYPE_ID = "+sqlIntLiteral(objectTypeId)+" LEFT JOIN SM_CLASSIFICATION_SDI SDI ON " +
					"SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID WHERE "+customView.getLeft() , customView.getRight());
		}

		// View and extended conditions are combined with INTERSECT, so an object must satisfy
		// both. Their binding lists are concatenated view first, matching the text order.
		StringJoiner joinPredicates = new StringJoiner(" INTERSECT ");
		if(!((String)joinQueryPredicate.getLeft()).isEmpty())
			joinPredicates.add(joinQueryPredicate.getLeft());
		if(!((String)extendedQueryPredicate.getLeft()).isEmpty())
			joinPredicates.add(extendedQueryPredicate.getLeft());

		// With a view, the view's own binding list is extended in place here.
		List<Object> r = joinQueryPredicate.getRight();
		r.addAll(extendedQueryPredicate.getRight());
		joinQueryPredicate = Pair.of(joinPredicates.toString() ,  r);
		PreparedStatement pstm = null;
		String query = "";
		try{
			boolean isMasterAccessEnabled = false;
			// Checking for master access permission
			if(AppSecurity.isPermitted("com.ads.master", userDetails)){
				isMasterAccessEnabled = true;
			}
			String queryKey = "";
			// The count and list variants come from different stored queries but are patched and
			// bound identically.
			queryKey = isCount ? "com.ads.businessglossary.dao.businessglossarydao.getalltop100customobjectscount" : "com.ads.businessglossary.dao.businessglossarydao.getalltop100customobjects";
			// The combined id query is joined as MATCHIDS, so only ids it returns remain.
			String joinPredicate = ((String)joinQueryPredicate.getLeft()).isEmpty() ? "" : "INNER JOIN ("+joinQueryPredicate.getLeft()+" ) MATCHIDS ON MATCHIDS.ID = BCO.ID";
			query = QueryReader.getDBQuery(queryKey).replace("%JOINPREDICATE%", joinPredicate);
			String bupRatingTableJoinPredicate = "LEFT JOIN di_ratings BR ON BR.OBJECT_ID = bco.ID AND BR.OBJECT_TYPE_ID = bco.OBJECT_TYPE_ID";
			query = query.replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? ",BR.RATING" : "");
			query = query.replace("%BUPRATINGJOINPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingTableJoinPredicate : "");
			StringJoiner queryPredicate = new StringJoiner(" ");
			// SelectedLetter chooses the name filter. Top adds no WHERE clause; All uses the
			// static predicate alone; Num keeps names containing a digit, hyphen or underscore;
			// any other value keeps names starting with it, ignoring case.
			if(!selectedLetter.equalsIgnoreCase("Top")) {				
				if(selectedLetter.equalsIgnoreCase("All")) {
					if(!((String)staticQueryPredicate.getLeft()).isEmpty())
						queryPredicate.add("WHERE "+staticQueryPredicate.getLeft());
				}else if(selectedLetter.equalsIgnoreCase("Num")) {
					// Oracle uses REGEXP_LIKE. SQL Server uses LIKE with bracket character
					// classes, which also make '-' and '_' literal.
					if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
						queryPredicate.add("WHERE REGEXP_LIKE (bco.NAME, '([0-9])') or REGEXP_LIKE (bco.NAME, '([-])') or REGEXP_LIKE (bco.NAME, '([_])')");
						if(!((String)staticQueryPredicate.getLeft()).isEmpty())
							queryPredicate.add("AND "+staticQueryPredicate.getLeft());
					} else {
						queryPredicate.add("WHERE bco.NAME LIKE '%[0-9]%' OR bco.NAME LIKE '%[-]%' OR bco.NAME LIKE '%[_]%'");
						if(!((String)staticQueryPredicate.getLeft()).isEmpty())
							queryPredicate.add("AND "+staticQueryPredicate.getLeft());
					}
				} else {
					// The letter is written into the SQL upper-cased, with single quotes doubled,
					// and SQL Server uses an N'' Unicode literal. 'b' gives UPPER(NAME) LIKE 'B%'
					// on Oracle.
					queryPredicate.add("WHERE "+(isOracle  ? "UPPER(NAME) LIKE '" : "(NAME COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE N'")+selectedLetter.toUpperCase().replace("'", "''")+"%'");
					if(!((String)staticQueryPredicate.getLeft()).isEmpty())
						queryPredicate.add("AND "+staticQueryPredicate.getLeft());
				}
			}

			String roleGrpPredicate = "";
			// A dgGroupId other than empty or 0 limits results to objects with role-group users
			// for this object type. For anyone but the Administrator user id, it also limits them
			// to the current user's assignments. -2 accepts any role group; any other value must
			// parse as an int and names one group.
			if(!dgGroupId.isEmpty() && !dgGroupId.equalsIgnoreCase("0")){
				roleGrpPredicate = " INNER JOIN (SELECT ID FROM BG_CUSTOM_OBJECTS CUSTOM_OBJECTS WHERE CUSTOM_OBJECTS.ID " +
					" IN (SELECT ORGU.OBJECT_ID FROM OBJECT_ROLE_GROUP_USERS ORGU JOIN ROLES_GROUPS_V RG ON RG.RG_ID =  ORGU.RG_ID " +
					"JOIN USERS U ON U.ID = ORGU.USER_ID  WHERE ORGU.OBJECT_TYPE_ID = "+sqlIntLiteral(objectTypeId)+(userDetails.getUserId().equalsIgnoreCase("Administrator") ? "" : " AND u.USER_ID="+(isOracle ? "'" : "N'")+ userDetails.getUserId().replace("'", "''") + "'");
					
				roleGrpPredicate = dgGroupId.equalsIgnoreCase("-2") ? roleGrpPredicate + " ))" +
						" MATCHIDS ON MATCHIDS.ID = BCO.ID  "
						:
						roleGrpPredicate + " and RG.RG_ID="+Integer.parseInt(dgGroupId.trim())+" ))" +
								" MATCHIDS ON MATCHIDS.ID = BCO.ID  ";
			}
			query = query.replace("%ROLEGRPPREDICATE%", roleGrpPredicate);
			query = query.replace("%QUERYPREDICATE%", queryPredicate.toString());
			// View SQL may refer to the role-group or tag CTEs. Each CTE is defined only when the
			// view's text names it; otherwise its placeholder is cleared.
			if(viewId != null){
				query = ((String)customView.getKey()).contains("RG_CRITERIA_CTE") ? query.replace("%RG_CRITERIA_CTE%",",  RG_CRITERIA_CTE AS (" +
						"SELECT ORGU.OBJECT_ID OBJECT_ID, ORGU.OBJECT_TYPE_ID OBJECT_TYPE_ID, RG.RG_NAME " +
						"RG_NAME, U.USER_ID USER_ID FROM OBJECT_ROLE_GROUP_USERS ORGU INNER JOIN " +
						"ROLES_GROUPS_V RG ON ORGU.RG_ID = RG.RG_ID  INNER JOIN USERS U ON U.ID = " +
						"ORGU.USER_ID)") : query.replace("%RG_CRITERIA_CTE%", "");

				// The tag CTE keeps only tags with status 1 that are scoped to every type (-1) or
				// to this object type.
				query = ((String)customView.getKey()).contains("TAGS_CRITERIA_CTE") ? query.replace("%TAGS_CRITERIA_CTE%",",  " +
						"TAGS_CRITERIA_CTE AS (SELECT BG_CUSTOM_OBJECTS.ID OBJECT_ID, TAGS.ID TAG_ID, TAGS.NAME " +
						"TAG_NAME FROM BG_CUSTOM_OBJECTS INNER JOIN ADS_ASSOCIATIONS ON " +
						"BG_CUSTOM_OBJECTS.ID = ADS_ASSOCIATIONS.SOURCE_OBJECT_ID INNER " +
						"JOIN TAGS ON TAGS.ID = ADS_ASSOCIATIONS.TARGET_OBJECT_ID WHERE " +
						"ADS_ASSOCIATIONS.TARGET_OBJECT_TYPE_ID = "+AMMObjectTypes.TAG_ID+" AND ADS_ASSOCIATIONS.SOURCE_OBJECT_TYPE_ID = "+sqlIntLiteral(objectTypeId)+" AND " +
						"TAGS.ID IN ( SELECT ID FROM TAGS WHERE STATUS = 1 AND ID IN (SELECT OBJECT_ID " +
						" FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = "+AMMObjectTypes.TAG_ID+" AND (SCOPE_OBJECT_TYPE_ID = -1 OR " +
						"SCOPE_OBJECT_TYPE_ID = "+sqlIntLiteral(objectTypeId)+")) ))") : query.replace("%TAGS_CRITERIA_CTE%", "");
			}else{
				query = query.replace("%RG_CRITERIA_CTE%", "");
				query = query.replace("%TAGS_CRITERIA_CTE%", "");
			}
			// pageSize 0 disables paging. Oracle filters the numbered ROW_RESULTS by an SLNO
			// range; SQL Server orders by name and id and uses OFFSET/FETCH.
			if(isOracle)
				query = query.replace("%WHERECONDITION%", pageSize == 0 ? "" : "WHERE ROW_RESULTS.SLNO BETWEEN ? AND ?");
			else
				query = query.replace("%WHERECONDITION%", pageSize == 0 ? "" : "ORDER BY NAME, ID OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
				
			int pos = 0;
			// A connection is opened when none is passed. Callers reach it through
			// pstm.getConnection and must release it themselves.
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			pstm = con.prepareStatement(query);
			// The first eight parameters are fixed: catalog type id, master-access flag, user
			// object type with the user id, security-role object type with the user id, and the
			// object type id twice.
			pstm.setString(++pos, catalogTypeId);
			pstm.setString(++pos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, userDetails.getUserId());

			pstm.setString(++pos, objectTypeId);
			pstm.setString(++pos, objectTypeId);    		    		

			// Join values are bound before static values because the join text precedes the WHERE
			// text in the query.
			if(!((List) joinQueryPredicate.getRight()).isEmpty()){
				List<Object> values = (List<Object>) joinQueryPredicate.getRight();
				for (int index = 0; index < values.size(); index++){
					Object rawValue = values.get(index);
					if(rawValue instanceof Integer) {
						pstm.setInt(++pos, ((Integer) rawValue).intValue());
					}else{
						// A string holding backticks is split. When the part before the first
						// backtick names an existing enabled role group, that part and the part
						// after the last backtick are bound as two parameters; otherwise nothing
						// is bound for it.
						String[] args = String.valueOf(rawValue).split("`");
						if(args.length > 1){
							if(DatabaseUtilDAO.isRoleGroupExistsAndEnabled(args[0])){
								pstm.setString(++pos, args[0]);
								pstm.setString(++pos, args[args.length -1]);
							}
						}else{
							pstm.setString(++pos, String.valueOf(rawValue));
						}
					}
				}
			}

			if(!((List) staticQueryPredicate.getRight()).isEmpty()){
				List<Object> values = (List<Object>) staticQueryPredicate.getRight();
				for (int index = 0; index < values.size(); index++){
					Object rawValue = values.get(index);
					if(rawValue instanceof Integer) {
						pstm.setInt(++pos, (Integer) rawValue);
					}else{
						pstm.setString(++pos, String.valueOf(rawValue));
					}
				}
			}			

			// Oracle example: rowCount 50 and pageSize 25 bind 51 and 75 for the BETWEEN, while
			// rowCount 0 binds 0 and 25. SQL Server binds 50 as the offset and 25 as the fetch
			// size, reaching the same rows 51 to 75.
			if(pageSize != 0){
				// Increment or decrement the range to get proper data
				long from = isOracle ? rowCount == 0 ? 0 : rowCount < 0 ? rowCount - 1 : rowCount + 1 : rowCount;
				pstm.setLong(++pos, from);
				pstm.setLong(++pos, isOracle ? rowCount == 0 ? from+pageSize : from + pageSize - 1: pageSize);
			}
		}catch (Exception e){
			// Errors are logged, and the statement is returned as far as it got, possibly null, so
			// callers meet failures when they execute it.
			LOGGER.error("Exception Occured in getAllHeirarchyCustomObjectsWithCriteria method ", e);
		}
		return pstm;
	}

	/**
	 * Counts the objects visible for a view and letter, using the count variant of the list query
	 * with empty criteria and no paging, and reads the custom_obj_count column. The connection is
	 * released only when isUseConnection is false; errors give 0.
	 */
	public int getAllHeirarchyCustomObjectsCount(Connection con, boolean isUseConnection, Integer viewId, String objectTypeId, String catalogTypeId, String selectedLetter) {
		int custom_obj_count = 0;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			if(con == null || !isUseConnection){
				con = ADSConnectionPool.getConnection();
			}
			pstm = queryWithCriteriaCreator(viewId, 0, 0, new JSONObject(), false, selectedLetter, objectTypeId, catalogTypeId, con, true);
			rs = pstm.executeQuery();				
			if(rs.next()) {
				custom_obj_count = rs.getInt("custom_obj_count");
			}				
		}catch (Exception e) {
			LOGGER.error("Exception Occured in getAllHeirarchyBusinessTerms method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, !isUseConnection ? con : null);
		}
		return custom_obj_count;
	}

	/**
	 * Pulls the letter, object type id and catalog type id from the criteria, defaulting each to
	 * an empty string, then delegates to the count method. An IllegalArgumentException or a JSON
	 * error yields 0.
	 */
	public int getAllHeirarchyCustomObjectsCountWithCriteria(Connection con, boolean isUseConnection, Integer viewId, JSONObject criteria, JSONObject loadingOptions){
		String selectedLetter = "";
		String objectTypeId = "";
		String catalogTypeId = "";
		try {
			if(criteria != null){
				if(criteria.has("SelectedLetter")){
					selectedLetter = criteria.getString("SelectedLetter");
				}
				if(criteria.has("objectTypeId")){
					objectTypeId = criteria.getString("objectTypeId");
				}
				if(criteria.has("catalogTypeId")){
					catalogTypeId = criteria.getString("catalogTypeId");
				}
			}			
			return getAllHeirarchyCustomObjectsCount(con, isUseConnection, viewId, objectTypeId, catalogTypeId, selectedLetter);
		}catch(IllegalArgumentException e){
			return 0;
		}catch(JSONException ex){
			LOGGER.error("Exception occurred in getAllHeirarchyBusinessTermsCountWithCriteria ", ex);
			return 0;
		}
	}

	/**
	 * get the list of custom objects for filtering and search operation
	 * @param viewId custom view id
	 * @param pageSize page size
	 * @param rowCount starting row
	 * @param searchCriteria json string
	 * @param loadingOptions loading options
	 * @return List of Custom Objects
	 */
	public List<CustomObjectForm> getAllHeirarchyCustomObjects(Integer viewId, int pageSize, long rowCount, JSONObject searchCriteria, JSONObject loadingOptions) throws Exception {
		// Loading defaults: full view, workflow status loaded, key values not loaded.
		boolean isCompactView = false;
		boolean loadWorkflowStatus = true;
		boolean loadKeyValues = false;
		 String selectedLetter = null;
		 String catalogTypeId = null;
		 String objectTypeId = null;
		if(searchCriteria != null){
			if(searchCriteria.has("SelectedLetter")){
				selectedLetter = searchCriteria.getString("SelectedLetter");
			}
			if(searchCriteria.has("catalogTypeId")){
				catalogTypeId = searchCriteria.getString("catalogTypeId");
			}
			if(searchCriteria.has("objectTypeId")){
				objectTypeId = searchCriteria.getString("objectTypeId");
			}
		}		
		
		if(loadingOptions != null){
			if(loadingOptions.has("compactview"))
				isCompactView = loadingOptions.getBoolean("compactview");
			if(loadingOptions.has("loadWorkflowStatus"))
				loadWorkflowStatus = loadingOptions.getBoolean("loadWorkflowStatus");
			if(loadingOptions.has("loadKeyValues"))
				loadKeyValues = loadingOptions.getBoolean("loadKeyValues");
		}
		List<CustomObjectForm> customObjectsList = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean fiftyFlag = false;
		// The Top letter caps the result at the first 100 rows read.
		if("Top".equalsIgnoreCase(selectedLetter)) {
			fiftyFlag = true;
		}
		int i = 1;
		Connection statementConnection = null;
		try{
			boolean checkByUser =  false;			
			// No connection is passed, so the builder opens one. statementConnection captures it
			// from the statement so finally can release it.
			pstm = queryWithCriteriaCreator(viewId, pageSize, rowCount, searchCriteria, isCompactView, selectedLetter, objectTypeId, catalogTypeId, con, false);
			statementConnection = pstm.getConnection();
			rs = pstm.executeQuery();
			KeyValueHelper keyValueHelper= new KeyValueHelper();
			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
			TagsHelper tagsHelper = new TagsHelper();
			// catalogTypeId must be present and numeric; it is copied onto every returned form.
			int catalogTypeIdVal = Integer.parseInt(catalogTypeId);
			if(rs.next()){					
				do{
					CustomObjectForm customObjectForm = new CustomObjectForm();
					customObjectForm.setCatalogId(rs.getInt("CATEGORY_ID"));
					customObjectForm.setRowCount(rs.getInt("SLNO"));
					customObjectForm.setCatalogTypeId(catalogTypeIdVal);
					customObjectForm.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
					customObjectForm.setCatalogName(rs.getString("CATEGORY_NAME"));
					customObjectForm.setParentPath(rs.getString("parentnames"));
					customObjectForm.setId(rs.getInt("ID"));
					customObjectForm.setName(rs.getString("NAME"));
					customObjectForm.setDescription(rs.getString("DESCRIPTION"));
					customObjectForm.setDefinition(rs.getString("DEFINITION"));
					
					customObjectForm.setSdiFlag("Y". equals(rs.getString("SDI_FLAG")));
					// SDI associations are built from the SDI_CLASS_NAME column of the list query
					// through ApplicationUtil.
					customObjectForm.setSdiAssociationsList(ApplicationUtil.convertSdiClassNamesIntoSdiAssociationList(rs.getString("SDI_CLASS_NAME")));
					if(ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
						customObjectForm.setRating(rs.getString("RATING") == null ? 0.0 : Double.parseDouble(rs.getString("RATING")));
					}else {
						customObjectForm.setRating(-1.0);
					}
					// Compact view adds an association count and the assigned tags for each
					// object.
					if(isCompactView){
						customObjectForm.setAssociationCount(getObjectAssociationCount(customObjectForm.getId(), customObjectForm.getObjectTypeId(), con, true));
						customObjectForm.setTags(tagsHelper.getAssignedTagsForObject(customObjectForm.getId() + "", customObjectForm.getObjectTypeId() + ""));
					}

					String workflowStatus = "";
					if(loadWorkflowStatus) {
						try{
							JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStageWithConnection(rs.getInt("ID") + "", rs.getInt("OBJECT_TYPE_ID") + "", con);
							if (jsonObj.has("statusTitle"))
								workflowStatus = jsonObj.getString("statusTitle");
						}catch(JSONException ex){
							LOGGER.error("Exception Occured:", ex);
						}
					}
					customObjectForm.setWorkflowStatus(workflowStatus);
					customObjectsList.add(customObjectForm);					
					// The counter starts at 1 and is checked after each add, so the break comes
					// right after the hundredth form.
					if(fiftyFlag) {
						if(i == 100) {
							break;
						}					
					}
					i++;
				}while(rs.next());

				// Key values for all listed ids are fetched in one call and attached along with
				// their formatted extended properties; objectTypeId must be numeric here.
				if(!isCompactView && loadKeyValues) {
					List<Integer> customObjectIds = customObjectsList.stream().map(CustomObjectForm::getId).collect(Collectors.toList());
					HashMap<Integer, List<KeyValue>> bgmKeyValues = keyValueHelper.getBGMKeyValues(con, true, Integer.parseInt(objectTypeId), customObjectIds);
					if(bgmKeyValues != null && !bgmKeyValues.isEmpty()) {
						for(CustomObjectForm customObjectForm : customObjectsList) {
							if(bgmKeyValues.get(customObjectForm.getId()) != null) {
								customObjectForm.setKeyValues(bgmKeyValues.get(customObjectForm.getId()));
								customObjectForm.setExtendedProperties(keyValueHelper.formatExtendedProps(customObjectForm.getKeyValues()));
							}							
						}	
					} 
				}
				// An empty result set skips this block and returns the empty list below.
				return customObjectsList;
			}
		}catch(Exception e) {
			LOGGER.error("Exception Occured in getAllHeirarchyCustomObjects method ", e);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.release(statementConnection);
		}
		return customObjectsList;
	}

	/**
	 * Counts business terms per status for the grid, filtered by the chosen letter as the list
	 * queries are. All counts everything; Num keeps names with a digit, hyphen or underscore; any
	 * other value keeps names starting with it, with quotes doubled. Each row becomes a JSON
	 * object holding STATUS and COUNT as strings.
	 */
	public List<JSONObject> getStatusCountForFilterdGrid(String selectedLetter){
		Connection con = null;
		CallableStatement cstm = null;
		String query = "";
		ResultSet rs = null;
		List<JSONObject> countlist = new ArrayList<>();
		try{
			con = ADSConnectionPool.getConnection();
			if (selectedLetter.equalsIgnoreCase("All")) {
				query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountforallterms").concat(" GROUP by STATUS");
			} else if(selectedLetter.equalsIgnoreCase("Num")){
				if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
					query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountforallterms").concat(" where REGEXP_LIKE (BUS_TERM_NAME, '([0-9])') or REGEXP_LIKE (BUS_TERM_NAME, '([-])') or REGEXP_LIKE (BUS_TERM_NAME, '([_])') GROUP by STATUS");
				else
					query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountforallterms").concat(" where BUS_TERM_NAME LIKE '%[0-9]%' OR BUS_TERM_NAME LIKE '%[-]%' OR BUS_TERM_NAME LIKE '%[_]%' GROUP by STATUS");
			} else {
				query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountforallterms").concat(" where UPPER(BUS_TERM_NAME) LIKE '" + selectedLetter.toUpperCase().replace("'", "''") + "%' GROUP by STATUS");
			}
			// ApplicationUtil.executeQuery returns the result set and its statement in a map, and
			// both are released in finally.
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query);
			rs = (ResultSet)results.get("ResultSet");
			cstm = (CallableStatement)results.get("CallableStatement");
			while(rs.next()) {
				JSONObject aduit = new JSONObject();
				aduit.put("STATUS", rs.getString("STATUS"));
				aduit.put("COUNT", rs.getString("COUNT"));
				countlist.add(aduit);
			}
		}catch(SQLException | JSONException e) {                
			LOGGER.error("Exception Occured in getStatusCountForFilterdGrid", e);
		}finally{
			ADSConnectionPool.release(rs, cstm, con);
		}
		return countlist;
	}

	/**
	 * Lists a catalog's objects of the form's type, filtered by the static and extended predicates
	 * and paged. Results are enriched as in getAllHeirarchyCustomObjects, but without views,
	 * letter filters or role-group filters.
	 */
	public List<CustomObjectForm> getAllHeirarchyCustomObjectsByCategoryId(int pageSize, long rowCount, CustomObjectForm customObjectForm, JSONObject searchCriteria, JSONObject loadingOptions) throws NotSupportedException, JSONException {
		boolean isCompactView = false;
		int loadCatalogOwnObjects = 1;
		List<CustomObjectForm> customObjectsList = new ArrayList<>();
		if(searchCriteria == null)
			searchCriteria = new JSONObject(); // the association grid passes none
		if(loadingOptions != null){
			if(loadingOptions.has("compactview"))
				isCompactView = loadingOptions.getBoolean("compactview");
			if(loadingOptions.has("loadCatalogOwnObjects"))
				loadCatalogOwnObjects = loadingOptions.getInt("loadCatalogOwnObjects");
		}
		String objectTypeId = String.valueOf(customObjectForm.getObjectTypeId());
		Pair<String , List<Object>> staticQueryPredicate = getStaticQueryPredicate(searchCriteria , objectTypeId, isCompactView);
		Pair<String , java.util.List<Object>> extendedQueryPredicate = getExtendedQueryPredicate(searchCriteria, objectTypeId, isCompactView);
		Pair<String , java.util.List<Object>> joinQueryPredicate = Pair.of("" , new ArrayList<>());
		// Extended conditions become an IN subquery over the object table, joined as MATCHIDS.
		if(!((String)extendedQueryPredicate.getLeft()).isEmpty()){
			joinQueryPredicate = Pair.of("SELECT ID FROM BG_CUSTOM_OBJECTS WHERE ID IN ("+ extendedQueryPredicate.getLeft() +")" , extendedQueryPredicate.getRight());
		}

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			con = ADSConnectionPool.getConnection();
			String queryPredicate = staticQueryPredicate.getLeft();
			// Criteria naming parentnames switch to the stored parent-path variant of the query.
			String query = searchCriteria.has("parentnames") ? QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getallheirarchycustomobjectsbycategoryid.parentpath") :
				QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getallheirarchycustomobjectsbycategoryid");

			String bupRatingTableJoinPredicate = "LEFT JOIN di_ratings BR ON BR.OBJECT_ID = bco.ID AND BR.OBJECT_TYPE_ID = bco.OBJECT_TYPE_ID";

			query = query.replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? ",BR.RATING" : "");
			query = query.replace("%BUPRATINGJOINPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingTableJoinPredicate : "");;
			String joinPredicate = ((String)joinQueryPredicate.getLeft()).isEmpty() ? "" : "INNER JOIN ("+joinQueryPredicate.getLeft()+") MATCHIDS ON MATCHIDS.ID = BCO.ID";
			query = query.replace("%JOINPREDICATE%", joinPredicate);		
			query = query.replace("%QUERYPREDICATE%", StringUtils.isEmpty(queryPredicate) ? "" : "WHERE " + queryPredicate);
			if(isOracle)
				query = query.replace("%WHERECONDITION%", pageSize == 0 ? "" : "WHERE ROW_RESULTS.SLNO BETWEEN ? AND ?");
			else
				query = query.replace("%WHERECONDITION%", pageSize == 0 ? "" : "ORDER BY NAME, ID OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
				
			
			pstm = con.prepareStatement(query);
			int pos = 0;
			// Fixed leading parameters: catalog id, the loadCatalogOwnObjects flag (default 1),
			// and the object type id twice.
			pstm.setInt(++pos, customObjectForm.getCatalogId());
			pstm.setInt(++pos, loadCatalogOwnObjects);
			pstm.setInt(++pos, customObjectForm.getObjectTypeId());	        		   
			pstm.setInt(++pos, customObjectForm.getObjectTypeId());


			if(!((List) joinQueryPredicate.getRight()).isEmpty()){
				List<Object> values = (List<Object>) joinQueryPredicate.getRight();
				for (int index = 0; index < values.size(); index++){
					Object rawValue = values.get(index);
					if(rawValue instanceof Integer) {
						pstm.setInt(++pos, ((Integer) rawValue).intValue());
					}else{
						pstm.setString(++pos, String.valueOf(rawValue));
					}
				}
			}

			if(!((List) staticQueryPredicate.getRight()).isEmpty()){
				List<Object> values = (List<Object>) staticQueryPredicate.getRight();
				for (int index = 0; index < values.size(); index++){
					Object rawValue = values.get(index);
					if(rawValue instanceof Integer) {
						pstm.setInt(++pos, (Integer) rawValue);
					}else{
						pstm.setString(++pos, String.valueOf(rawValue));
					}
				}
			}


			if(pageSize != 0){

				// Same paging arithmetic as queryWithCriteriaCreator: on Oracle, rowCount 25 with
				// pageSize 25 binds 26 and 50.
				long from = isOracle ? rowCount == 0 ? 0 : rowCount < 0 ? rowCount - 1 : rowCount + 1 : rowCount;
				pstm.setLong(++pos, from);
				pstm.setLong(++pos, isOracle ? rowCount == 0 ? from+pageSize : from + pageSize - 1: pageSize);
			}
			rs = pstm.executeQuery();
			KeyValueHelper keyValueHelper= new KeyValueHelper();
			TagsHelper tagsHelper = new TagsHelper();
			if(rs.next()){
				WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
				do{
					CustomObjectForm customObjectForm1 = new CustomObjectForm();
					customObjectForm1.setCatalogId(rs.getInt("CATEGORY_ID"));
					customObjectForm1.setRowCount(rs.getInt("SLNO"));
					customObjectForm1.setCatalogTypeId(rs.getInt("category_type_id"));
					customObjectForm1.setCatalogName(rs.getString("CATEGORY_NAME"));
					customObjectForm1.setParentPath(rs.getString("parentnames"));
					customObjectForm1.setId(rs.getInt("ID"));
					customObjectForm1.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
					customObjectForm1.setName(rs.getString("NAME"));
					customObjectForm1.setDescription(rs.getString("DESCRIPTION"));
					customObjectForm1.setDefinition(rs.getString("DEFINITION"));
					customObjectForm1.setSdiFlag("Y". equals(rs.getString("SDI_FLAG")));
					customObjectForm1.setSdiAssociationsList(ApplicationUtil.convertSdiClassNamesIntoSdiAssociationList(rs.getString("SDI_CLASS_NAME")));
					if(ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
						customObjectForm1.setRating(rs.getString("RATING") == null ? 0.0 : Double.parseDouble(rs.getString("RATING")));
					}else {
						customObjectForm1.setRating(-1.0);
					}
					// The type id read from the row is replaced by the requested form's type id,
					// which the association, tag and workflow lookups then use.
					customObjectForm1.setObjectTypeId(customObjectForm.getObjectTypeId());
					if(isCompactView){
						customObjectForm1.setAssociationCount(getObjectAssociationCount(customObjectForm1.getId(),customObjectForm1.getObjectTypeId(), con, true));
						customObjectForm1.setTags(tagsHelper.getAssignedTagsForObject(customObjectForm1.getId() + "", customObjectForm1.getObjectTypeId() + ""));
					}
					
					String workflowStatus = "";				        	
					try{
						JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStageWithConnection(rs.getInt("ID") + "", customObjectForm.getObjectTypeId() + "", con);
						if (jsonObj.has("statusTitle"))
							workflowStatus = jsonObj.getString("statusTitle");
					}catch(JSONException ex){
						LOGGER.error("Exception Occured:", ex);
					}
					customObjectForm1.setWorkflowStatus(workflowStatus);
					customObjectsList.add(customObjectForm1);
				}while(rs.next());

				// Outside compact view, key values are loaded in every case; no loadKeyValues
				// option is read here.
				if(!isCompactView){
					List<Integer> customObjectIds = customObjectsList.stream().map(CustomObjectForm::getId).collect(Collectors.toList());
					HashMap<Integer, List<KeyValue>> bgmKeyValues = keyValueHelper.getBGMKeyValues(con, true, customObjectForm.getObjectTypeId(), customObjectIds);
					if(bgmKeyValues != null && !bgmKeyValues.isEmpty()){
						for(CustomObjectForm customObjectForm2 : customObjectsList){

							if(bgmKeyValues.get(customObjectForm2.getId()) != null) {
								customObjectForm2.setKeyValues(bgmKeyValues.get(customObjectForm2.getId()));
								customObjectForm2.setExtendedProperties(keyValueHelper.formatExtendedProps(customObjectForm2.getKeyValues()));
							}
						}	
					}

				}
			}
		}catch(Exception e) {
			LOGGER.error("Exception Occured in getBusinessTerms method with categoryId " + customObjectForm.getCatalogId() , e);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return customObjectsList;
	}

	/**
	 * get the Status Summary
	 * @param categoryId
	 * @param type
	 * @return List of Status
	 */
	public List<JSONObject> getStatusCountByCategoryid(String categoryId , String type){
		Connection con = null;		
		PreparedStatement pstm =null;
		ResultSet rs = null;
		List<JSONObject> countlist = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			// type picks the stored query: Category and BusinessTerm bind the category id parsed
			// as an int, and Glossary binds nothing.
			if(type.equalsIgnoreCase("Category")) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountbycategoryidforcatalog"));
				pstm.setInt(1, Integer.parseInt(categoryId));
			}else if(type.equalsIgnoreCase("BusinessTerm")) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountbycategoryidforterm"));
				pstm.setInt(1, Integer.parseInt(categoryId));
			}else if(type.equalsIgnoreCase("Glossary")){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountbyparentcategoryidforglossary"));
			}else {
				// Any other type throws a RuntimeException. The SQLException and JSONException
				// handler does not catch it, so it reaches the caller after the connection is
				// released.
				throw new RuntimeException("Not reachable prepared statement in getStatusCountByCategoryid");
			}                       
			rs = pstm.executeQuery();
			while(rs.next()) {
				JSONObject aduit = new JSONObject();
				aduit.put("STATUS", rs.getString("STATUS"));
				aduit.put("COUNT", rs.getString("COUNT"));
				countlist.add(aduit);
			}
		}catch(SQLException | JSONException e) {                
			LOGGER.error("Exception Occured in getStatusCountByCategoryid", e);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return countlist;
	}

	/**
	 * This function updates the publish status of the custom objects
	 * @param customObjectsList
	 * @return requestStatus/boolean
	 */
	public RequestStatus updatePublishStatus(List<CustomObjectForm> customObjectsList) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			// Each object adds one batch entry binding its publish flag as Y or N and its id.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customobjectsdao.updatecustomobjectpublishstatus"));
			int pos = 0;
			for (int i = 0; i < customObjectsList.size(); i++) {
				pos = 0;
				pstm.setString(++pos, customObjectsList.get(i).isPublish() ? "Y" : "N");
				pstm.setInt(++pos, customObjectsList.get(i).getId());
				pstm.addBatch();
			}

			int[] result = pstm.executeBatch();
			// Success requires one result per input object; otherwise the status stays
			// unsuccessful with no message. An SQLException puts the database's message into the
			// status.
			if(result.length == customObjectsList.size()){
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			LOGGER.error("Exception Occured in method updatePublishStatus", sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Get the list of ids based on the values passed in extended/filter search operation
	 * @param viewId
	 * @param searchCriteria
	 * @param selectedLetter
	 * @return
	 * @throws Exception
	 */
	public Map<String, Object> getCustomObjectIdQueryWithCriteria(int viewId, JSONObject searchCriteria, String selectedLetter) throws Exception{
		// Builds, without executing, a query that selects the ids of objects matching a view, the
		// criteria and a letter.
		Map<String, Object> dynaQueryAndParams = new HashMap<>();
		Pair<String, List<Object>> customView = null;

		// catalogsTypeId is removed from the caller's criteria so it is not matched as a column.
		if (searchCriteria.has("catalogsTypeId")) {            
			searchCriteria.remove("catalogsTypeId");
		}
		/*Retrieve custom view query*/
		if(viewId > 0) {
			CustomViewsHelper customViewsHelper = new CustomViewsHelper(userDetails);
			customView = customViewsHelper.getQueryByViewId(viewId);
		}
		String objectTypeId = null;
		boolean fiftyFlag = false;
		if(searchCriteria != null){
			// The criteria's SelectedLetter, when present, overrides the selectedLetter argument.
			if(searchCriteria.has("SelectedLetter")) {
				selectedLetter = searchCriteria.getString("SelectedLetter");
			}
			if(searchCriteria.has("objectTypeId")){
				objectTypeId = searchCriteria.getString("objectTypeId");
			}
		}

		Pair<String , List<Object>> staticQueryPredicate = getStaticQueryPredicate(searchCriteria , objectTypeId, false);    	        
		Pair<String , List<Object>> extendedQueryPredicate = getExtendedQueryPredicate(searchCriteria, objectTypeId, false);
		Pair<String , List<Object>> joinQueryPredicate = Pair.of("" , new ArrayList<>());       

		// Same view wrapping as queryWithCriteriaCreator, with the object type id spliced in
		// through sqlIntLiteral.
		if (customView != null) {
			joinQueryPredicate = Pair.of(
					"SELECT DISTINCT " + (isOracle ? "TO_CHAR(ID) ID" : "ID") + " FROM BG_CUSTOM_OBJECTS BG_CUSTOM_OBJECTS " +
							"LEFT JOIN SDI_ASSOCIATIONS SA ON SA.OBJECT_ID = BG_CUSTOM_OBJECTS.ID AND " +
							"SA.OBJECT_TYPE_ID = " + sqlIntLiteral(objectTypeId) + " LEFT JOIN SM_CLASSIFICATION_SDI SDI ON " +
							"SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID WHERE " + customView.getLeft() ,
					customView.getRight());
		}

		StringJoiner stringJoiner = new StringJoiner(" INTERSECT ");
		if(!((String)joinQueryPredicate.getLeft()).isEmpty())
			stringJoiner.add(joinQueryPredicate.getLeft());
		if(!((String)extendedQueryPredicate.getLeft()).isEmpty())
			stringJoiner.add(extendedQueryPredicate.getLeft());

		List<Object> r  = joinQueryPredicate.getRight();
		r.addAll(extendedQueryPredicate.getRight());
		joinQueryPredicate = Pair.of(stringJoiner.toString() , r);

		String query = "";
		// With join conditions, the %QUERYPREDICATE% placeholder follows the MATCHIDS join;
		// without them, it follows the table directly.
		String joinPredicate = ((String)joinQueryPredicate.getLeft()).isEmpty() ? "" : "INNER JOIN (" + joinQueryPredicate.getLeft() + " ) MATCHIDS ON MATCHIDS.ID = BCO.ID" +
				" %QUERYPREDICATE% ";
		query = "SELECT BCO.ID FROM BG_CUSTOM_OBJECTS BCO ";
		query = ((String)joinQueryPredicate.getLeft()).isEmpty() ? query + " %QUERYPREDICATE% "  : query + joinPredicate;
		StringJoiner queryPredicate = new StringJoiner(" ");
		// Letter handling matches queryWithCriteriaCreator: Top adds no condition, All uses the
		// static predicate alone, and Num and other letters add a name test before it.
		if(selectedLetter.equalsIgnoreCase("Top")) {
			fiftyFlag = true;
		}else if(selectedLetter.equalsIgnoreCase("All")){
			if(!((String)staticQueryPredicate.getLeft()).isEmpty())
				queryPredicate.add("WHERE "+staticQueryPredicate.getLeft());
		}else if(selectedLetter.equalsIgnoreCase("Num")){
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				queryPredicate.add("WHERE REGEXP_LIKE (bco.NAME, '([0-9])') or REGEXP_LIKE (bco.NAME, '([-])') or REGEXP_LIKE (bco.NAME, '([_])')");
				if(!((String)staticQueryPredicate.getLeft()).isEmpty())
					queryPredicate.add("AND "+staticQueryPredicate.getLeft());
			} else {
				queryPredicate.add("WHERE bco.NAME LIKE '%[0-9]%' OR bco.NAME LIKE '%[-]%' OR bco.NAME LIKE '%[_]%'");
				if(!((String)staticQueryPredicate.getLeft()).isEmpty())
					queryPredicate.add("AND "+staticQueryPredicate.getLeft());
			}
		}else {
			queryPredicate.add("WHERE "+(isOracle  ? "UPPER(NAME) LIKE '" : "(NAME COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE N'")+selectedLetter.toUpperCase().replace("'", "''")+"%'");
			if(!((String)staticQueryPredicate.getLeft()).isEmpty())
				queryPredicate.add("AND "+staticQueryPredicate.getLeft());
		}
		query = query.replace("%QUERYPREDICATE%", queryPredicate.toString());
		query = query.replace("%WHERECONDITION%", "");

		// Parameters are collected rather than bound, join values first and static values second
		// to match the text. No paging or fixed leading parameters are involved.
		List<Object> positionParams = new ArrayList<>();
		if(!((List) joinQueryPredicate.getRight()).isEmpty()){
			List<Object> values = (List<Object>) joinQueryPredicate.getRight();
			for (int index = 0; index < values.size(); index++){
				Object rawValue = values.get(index);
				positionParams.add(rawValue);
			}
		}

		if(!((List) staticQueryPredicate.getRight()).isEmpty()){
			List<Object> values = (List<Object>) staticQueryPredicate.getRight();
			for (int index = 0; index < values.size(); index++){
				Object rawValue = values.get(index);
				positionParams.add(rawValue);
			}
		}
		query = query.replace("%QUERYPREDICATE%", queryPredicate.toString());
		// The map holds the SQL under QUERY and the ordered parameter list under PARAMS, for the
		// caller to prepare and bind.
		dynaQueryAndParams.put("QUERY", query);
		dynaQueryAndParams.put("PARAMS", positionParams);
		return dynaQueryAndParams;

	}
}
