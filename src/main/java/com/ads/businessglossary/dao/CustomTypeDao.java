/*
 * Stores and maintains custom business asset types, each backed by a custom type row and three
 * linked key-value object type rows named after the type: the type name plus "_CATALOGS", the name
 * plus "_CATALOG", and the bare name. Readers map rows into CustomTypeForm or AssetType beans.
 * Writers open a pooled connection with auto-commit off and pass it to helper methods with
 * useConnection set to true, so key-value rows, workflow triggers, configuration keys,
 * relationships and row order all change in one transaction. The writer commits or rolls back at
 * the end and reloads the cached object types after a commit. A helper that gets a null connection
 * or useConnection false borrows its own connection from the pool and releases it itself.
 */
package com.ads.businessglossary.dao;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BGMCategoryHelper;
import com.ads.businessglossary.helper.CustomObjectHelper;
import com.ads.workflowmanager.dao.WorkflowDAO;
import com.ads.workflowmanager.helper.WFTriggerActionHelper;
import com.ads.workflowmanager.vo.TriggersActions;
import com.ads.workflowmanager.vo.WorkflowStage;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.quarazo.businessglossary.dao.RelationshipMasterDao;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.quarazo.businessglossary.helper.RelationshipMasterHelper;
import com.quarazo.discoverassets.helper.DiscoverAssetsHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Holds no state apart from the optional user details, so one instance can run many calls in a
 * row; each method borrows and releases its own JDBC resources.
 */
public class CustomTypeDao {

	private static final Logger LOGGER = LogManager.getLogger(CustomTypeDao.class);
	/**
	 * Passed to the helpers that delete relationships, categories, workflow assignments and
	 * discovery data, and read by updateConfigurationKeyNames for the user id. The no-argument
	 * constructor leaves it null, so set it before those paths run.
	 */
	private UserDetails userDetails = null;

	public CustomTypeDao() {
		super();
	}

	public CustomTypeDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Looks up one custom type by its own ID and maps it through getData. Returns null when no row
	 * matches or when any exception occurs, because the exception is only logged.
	 */
	public CustomTypeForm getCustomType(int customTypeId) {

		CustomTypeForm nodeForm = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = null;
		try {
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.getcustomtype");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, customTypeId);
			rs = pstm.executeQuery();
			// Only the first row is mapped; any further rows are ignored.
			if (rs.next()) {
				nodeForm = getData(rs, new CustomTypeForm());
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in getCustomNodes ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return nodeForm;
	}

	/**
	 * Same lookup as getCustomType but keyed by the object type id of the bare-name key-value row;
	 * null when nothing matches or on error.
	 */
	public CustomTypeForm getCustomTypeByObjectTypeId(int objectTypeId) {

		CustomTypeForm nodeForm = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = null;
		try {
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.getcustomtypebyobjecttypeid");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, objectTypeId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				nodeForm = getData(rs, new CustomTypeForm());
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in getCustomNodes ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return nodeForm;
	}

	/**
	 * Same lookup keyed by the id of the "_CATALOG" key-value row; null when nothing matches or on
	 * error.
	 */
	public CustomTypeForm getCustomTypeByCatalogTypeId(int catalogTypeId) {

		CustomTypeForm nodeForm = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = null;
		try {
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.getcustomtypebycatalogtypeid");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, catalogTypeId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				nodeForm = getData(rs, new CustomTypeForm());
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in getCustomNodes ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return nodeForm;
	}

	/**
	 * Copies every custom type column from the current row of rs into the given form and returns
	 * it, so each caller must have advanced rs to a row first. Integer flag columns map to true
	 * only when the value is exactly 1, so 0, 2 or a SQL NULL (read as 0) all give false.
	 */
	private CustomTypeForm getData(ResultSet rs, CustomTypeForm nodeForm) throws SQLException {
		nodeForm.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
		nodeForm.setCatalogTypeId(rs.getInt("CATALOG_TYPE_ID"));
		nodeForm.setCatalogsTypeId(rs.getInt("CATALOGS_TYPE_ID"));
		nodeForm.setId(rs.getInt("ID"));
		nodeForm.setName(rs.getString("NAME"));
		nodeForm.setDescription(rs.getString("DESCRIPTION"));
		try {
			// A null icon column becomes an empty string, not null. Bytes are decoded as UTF-8,
			// the same charset addNewCustomType and updateCustomType use to write them. The
			// encoding exception is caught here so the remaining fields are still filled.
			nodeForm.setImageIcon(
					rs.getBytes("THUMBNAIL_ICON") == null ? "" : new String(rs.getBytes("THUMBNAIL_ICON"), "UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			LOGGER.error("Exception occured during getData method", ex);
		}
		nodeForm.setEntityTitle(rs.getString("ENTITY_TITLE"));
		nodeForm.setDocsRequried(rs.getInt("DOCS_REQUIRED") == 1);
		nodeForm.setEnabled(rs.getInt("ENABLE") == 1);
		nodeForm.setSdiEnabled((1 == rs.getInt("SDI_ENABLED")) ? true : false);
		nodeForm.setDefinitionEnabled((1 == rs.getInt("DEFINITION_ENABLED")) ? true : false);
		nodeForm.setSystemBased(rs.getInt("SYSTEM_BASED") == 1);
		nodeForm.setDisplayOrder(rs.getFloat("DISPLAY_ORDER"));
		nodeForm.setEntityColor(rs.getString("ENTITY_COLOR"));
		nodeForm.setFgColor(rs.getString("FG_COLOR"));
		return nodeForm;
	}

	/**
	 * Lists every custom type, or only enabled ones when type is "ENABLED", in the order the query
	 * returns them. A caller-supplied connection is used and left open. A null connection makes
	 * the method borrow one and release it. On error the rows read so far are returned instead of
	 * an exception.
	 */
	public List<CustomTypeForm> getCustomNodes(Connection connection, boolean systemBased, String type) {

		List<CustomTypeForm> customNodes = new LinkedList<>();
		Connection con = connection;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = null;
		try {
			// -1 means no parameter to bind; only the ENABLED query takes one, bound as 1.
			int enabled = -1;
			if (connection == null)
				con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.loadallbgmcutomtypes");
			// Any other value of type, including null, keeps the unfiltered query.
			if (type != null && type.equals("ENABLED")) {
				query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.loadallenabledbgmcutomtypes");
				enabled = 1;
			}
			pstm = con.prepareStatement(query);
			if (enabled > -1)
				pstm.setInt(1, enabled);
			rs = pstm.executeQuery();
			CustomTypeForm nodeForm = null;
			while (rs.next()) {
				nodeForm = getData(rs, new CustomTypeForm());
				customNodes.add(nodeForm);
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in getCustomNodes ", e);
		} finally {
			// The statement and result set are always closed, but the connection only when this
			// method borrowed it, so a caller's transaction stays usable.
			ADSConnectionPool.release(rs, pstm);
			if (connection == null)
				ADSConnectionPool.release(con);
		}
		return customNodes;
	}

	/**
	 * Maps the row by hand instead of through getData. FG_COLOR is not read here, and SDI_ENABLED
	 * and DEFINITION_ENABLED go through getBoolean rather than the equals-1 test. A UTF-8 decode
	 * failure falls into the general catch and yields null.
	 */
	public CustomTypeForm getCustomNodeForObjectType(int objectTypeId) {

		CustomTypeForm nodeForm = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = null;
		try {
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.getCustomNodeForObjectType");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, objectTypeId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				nodeForm = new CustomTypeForm();
				nodeForm.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				nodeForm.setCatalogTypeId(rs.getInt("CATALOG_TYPE_ID"));
				nodeForm.setCatalogsTypeId(rs.getInt("CATALOGS_TYPE_ID"));
				nodeForm.setId(rs.getInt("ID"));
				nodeForm.setName(rs.getString("NAME"));
				nodeForm.setDescription(rs.getString("DESCRIPTION"));
				nodeForm.setImageIcon(
						rs.getBytes("THUMBNAIL_ICON") == null ? "" : new String(rs.getBytes("THUMBNAIL_ICON"), "UTF-8"));
				nodeForm.setEntityTitle(rs.getString("ENTITY_TITLE"));
				nodeForm.setDocsRequried((1 == rs.getInt("DOCS_REQUIRED") ? true : false));
				nodeForm.setEnabled((1 == rs.getInt("ENABLE") ? true : false));
				nodeForm.setSystemBased((1 == rs.getInt("SYSTEM_BASED") ? true : false));
				nodeForm.setDisplayOrder(rs.getFloat("DISPLAY_ORDER"));
				nodeForm.setEntityColor(rs.getString("ENTITY_COLOR"));
				nodeForm.setSdiEnabled(rs.getBoolean("SDI_ENABLED"));
				nodeForm.setDefinitionEnabled(rs.getBoolean("DEFINITION_ENABLED"));
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in getCustomNodeForObjectType ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return nodeForm;
	}

	/**
	 * The success flag is true when the name is already held by a different object type. It is
	 * false when no row has the name or the row found belongs to objectTypeId itself, so renaming
	 * a type to its own name passes. Example: a row named "Policy" with object type 12 checked
	 * against 12 gives false, against 15 gives true.
	 */
	public RequestStatus isCustomTypeExists(String name, int objectTypeId) {

		// Starts as true, so if the lookup throws, the caller sees the name as taken.
		RequestStatus requestStatus = new RequestStatus<>(true);

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = null;
		try {
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.getadskeyvalueobjectsbyname");
			pstm = con.prepareStatement(query);
			pstm.setString(1, name);
			rs = pstm.executeQuery();
			// The key-value object lookup wins; the custom type lookup runs only when no key-value
			// row has this name.
			if (rs.next()) {
				requestStatus.setRequestSuccess(true);
				if (objectTypeId == rs.getInt("OBJECT_TYPE_ID")) {
					requestStatus.setRequestSuccess(false);
				}
			} else {
				// The first statement and result set are closed before the names are reused for
				// the second query, so only the second pair reaches the finally block.
				ADSConnectionPool.release(rs, pstm);
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.iscustomtypeexists"));
				pstm.setString(1, name);
				rs = pstm.executeQuery();
				if (rs.next()) {
					requestStatus.setRequestSuccess(true);
					if (objectTypeId == rs.getInt("OBJECT_TYPE_ID")) {
						requestStatus.setRequestSuccess(false);
					}
				} else {
					requestStatus.setRequestSuccess(false);
				}
			}

		} catch (Exception e) {
			LOGGER.error("Exception occurred in isCustomTypeExists ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Creates a type in one transaction. First come the three key-value rows, whose generated ids
	 * come back in a map. Next the workflow trigger and action for the new object type id. Last
	 * the custom type row itself, then the display order is rebuilt. The status message is set
	 * only on the insert step, and the new custom type ID is returned as the user object.
	 */
	public RequestStatus addNewCustomType(CustomTypeForm customTypeForm) {

		RequestStatus requestStatus = new RequestStatus<>(false);
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = null;
		HashMap<String, Integer> idsMap = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Auto-commit off lets every helper below, all given this connection with
			// useConnection true, roll back together if a later step fails.
			con.setAutoCommit(false);

			/* Inserting the relational configuration for custom object type */
			requestStatus = addADSKeyValueObject(con, true, customTypeForm);

			if (requestStatus.isRequestSuccess()) {

				// The map is keyed by the name, name plus "_CATALOG" and name plus "_CATALOGS".
				// Example: for "Policy" the keys are "Policy", "Policy_CATALOG" and
				// "Policy_CATALOGS", each mapped to the id read back after insert.
				idsMap = (HashMap<String, Integer>) requestStatus.getUserObject();
				int objectTypeId = idsMap.get(customTypeForm.getName());
				// The form has to carry the new object type id before addTriggerActions runs,
				// because both the trigger and the action copy it from the form.
				customTypeForm.setObjectTypeId(objectTypeId);

				requestStatus = addTriggerActions(con, true, customTypeForm);

			}

			// Reached with the trigger result; a failure in either earlier step skips the insert,
			// and the finally block rolls back.
			if (requestStatus.isRequestSuccess()) {
				int pos = 1;
				query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.insertcustomtype");
				// Asks the driver to return the generated "ID" column so the new row's key can be
				// read from getGeneratedKeys below.
				pstm = con.prepareStatement(query, new String[] { "ID" });
				pstm.setInt(pos++, customTypeForm.getObjectTypeId());
				// The two catalog ids come from the map built by addADSKeyValueObject, so they
				// must be inserted under exactly these suffixed keys.
				pstm.setInt(pos++, idsMap.get(customTypeForm.getName() + "_CATALOG"));
				pstm.setInt(pos++, idsMap.get(customTypeForm.getName() + "_CATALOGS"));
				pstm.setString(pos++, customTypeForm.getName());
				pstm.setString(pos++, customTypeForm.getEntityTitle());
				pstm.setString(pos++, customTypeForm.getDescription());
				// The icon string is stored as UTF-8 bytes, matching how getData decodes it.
				pstm.setBytes(pos++, customTypeForm.getImageIcon().getBytes("UTF-8"));
				pstm.setInt(pos++, customTypeForm.isDocsRequried() ? 1 : 0);
				pstm.setInt(pos++, customTypeForm.isEnabled() ? 1 : 0);
				pstm.setInt(pos++, customTypeForm.isDefinitionEnabled() ? 1 : 0);
				pstm.setInt(pos++, customTypeForm.isSdiEnabled() ? 1 : 0);
				pstm.setFloat(pos++, customTypeForm.getDisplayOrder());
				// An empty color string is stored as SQL NULL rather than as "".
				pstm.setString(pos++,
						(!customTypeForm.getEntityColor().equals("")) ? customTypeForm.getEntityColor() : null);
				pstm.setString(pos++, (!customTypeForm.getFgColor().equals("")) ? customTypeForm.getFgColor() : null);
				int i = pstm.executeUpdate();
				if (i > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Business Asset Created Successfully");
					// The generated key is read only after a positive update count. The ID is
					// copied into both the status and the form before the display order is
					// regenerated.
					rs = pstm.getGeneratedKeys();
					if (rs.next()) {
						int customTypeId = rs.getInt(1);
						requestStatus.setUserObject(customTypeId);
						customTypeForm.setId(customTypeId);
						/* Reorder */
						regenerateCustomTypeRowOrder(con, true);
					}
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Failed To create Business Asset");
				}
			}
		} catch (Exception e) {
			// The rollback here is repeated by the finally block, which also sees the false flag;
			// both rollback failures are only logged.
			requestStatus.setRequestSuccess(false);
			try {
				con.rollback();
			} catch (SQLException ex) {
				LOGGER.error("Rolling back exception at addNewCustomType", ex);
			}
			LOGGER.error("Exception occurred in addNewCustomType ", e);
		} finally {
			try {
				// Commit and the object type cache reload happen only on success, and the
				// connection is released whether or not commit or rollback succeeds.
				if (requestStatus.isRequestSuccess()) {
					try {
						con.commit();
						MastersBag.reloadAMMObjectTypes();
					} catch (SQLException ex) {
						LOGGER.error("commiting exception at addNewCustomType", ex);
					}
				} else {
					try {
						con.rollback();
					} catch (SQLException ex) {
						LOGGER.error("Rolling back finally at addNewCustomType", ex);
					}
				}
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		}
		return requestStatus;
	}

	/**
	 * Registers an ON_CREATE trigger for the form's object type, and only if that succeeds a
	 * PUBLISH action, through the workflow helper on the given connection. The workflow trigger
	 * cache is reloaded in every case, and the result of the last attempted add is returned. The
	 * form's object type id must already be set.
	 */
	public RequestStatus addTriggerActions(Connection con, boolean useConnection, CustomTypeForm customTypeForm) {

		WFTriggerActionHelper actionHelper = new WFTriggerActionHelper();
		TriggersActions trigger = new TriggersActions();
		trigger.setName("ON_CREATE");
		trigger.setTitle(ApplicationUtil.triggerTitle);
		trigger.setDescription(customTypeForm.getName() + " On Create");
		trigger.setStatusTitle(ApplicationUtil.triggerStatusTitle);
		trigger.setObjectTypeId(customTypeForm.getObjectTypeId());
		trigger.setFileName("BGM_Triggers.js");
		trigger.setMethod("onCustomTypeCreate");
		trigger.setSatgeType(WorkflowStage.SatgeType.TRIGGER);
		RequestStatus requestStatus = actionHelper.addTriggerAction(con, useConnection, trigger);
		/* For BGM actions */
		if (requestStatus.isRequestSuccess()) {
			// Fixed name, titles, script file and method for the publish action; only the object
			// type id changes between custom types.
			TriggersActions action = new TriggersActions();
			action.setName("PUBLISH");
			action.setTitle("Publish");
			action.setDescription("Publish");
			action.setStatusTitle("Published");
			action.setObjectTypeId(customTypeForm.getObjectTypeId());
			action.setFileName("BGM_Actions.js");
			action.setMethod("onCustomTypePublish");
			action.setSatgeType(WorkflowStage.SatgeType.ACTION);
			requestStatus = actionHelper.addTriggerAction(con, useConnection, action);
		}

		// Runs even when adding failed, and on the same connection, so it reads the uncommitted
		// rows when a caller's transaction is used.
		WorkflowNodesLoader.loadWorkflowTriggers(con, useConnection);

		return requestStatus;

	}

	/**
	 * Rebuilds only the ON_CREATE trigger with the form's current name in its description and
	 * hands it to the helper's update; no PUBLISH action is touched.
	 */
	public RequestStatus updateTriggerActions(Connection con, boolean useConnection, CustomTypeForm customTypeForm) {

		WFTriggerActionHelper actionHelper = new WFTriggerActionHelper();
		TriggersActions trigger = new TriggersActions();
		trigger.setName("ON_CREATE");
		trigger.setTitle(ApplicationUtil.triggerTitle);
		trigger.setDescription(customTypeForm.getName() + " On Create");
		trigger.setStatusTitle(ApplicationUtil.triggerStatusTitle);
		trigger.setObjectTypeId(customTypeForm.getObjectTypeId());
		trigger.setFileName("BGM_Triggers.js");
		trigger.setMethod("onCustomTypeCreate");
		trigger.setSatgeType(WorkflowStage.SatgeType.TRIGGER);
		RequestStatus requestStatus = actionHelper.updateTriggerAction(con, useConnection, trigger);
		return requestStatus;

	}

	/**
	 * Inserts the three key-value rows for a new type in one batch, then reads each back to
	 * collect its generated object type id into a map returned as the user object. Success becomes
	 * true as soon as any read-back finds a row, so a map key is present only for lookups that
	 * matched. Exceptions are logged and rethrown so the caller can roll back.
	 */
	public RequestStatus addADSKeyValueObject(Connection con, boolean useConnection, CustomTypeForm customTypeForm)
			throws Exception {

		RequestStatus requestStatus = new RequestStatus<>(false);
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		ResultSet rs = null;
		String query = null;
		try {
			// Standard connection rule: a null connection or useConnection false makes this method
			// borrow its own and mark useConnection false so finally releases it.
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}

			// Parameter 7 gets 0, 1 and 2 for the three rows in turn, and the read-back lookups
			// below bind the same values.
			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.insertadskeyvalueobjects");
			//// CATALOGS
			pstm = con.prepareStatement(query);
			pstm.setString(1, customTypeForm.getName() + "_CATALOGS");
			pstm.setString(2, "");
			pstm.setString(3, "");
			pstm.setString(4, "");
			pstm.setString(5, "");
			pstm.setString(6, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.toString());
			pstm.setInt(7, 0);
			pstm.setString(8, customTypeForm.getName());
			// Each addBatch keeps the parameters set at that moment, so one statement is reused
			// for all three rows by overwriting parameters 1 to 8 before each addBatch.
			pstm.addBatch();
			//// CATALOG
			pstm.setString(1, customTypeForm.getName() + "_CATALOG");
			pstm.setString(2, "BG_CATEGORIES");
			pstm.setString(3, "OBJECT_TYPE_ID");
			pstm.setString(4, customTypeForm.getName() + "_CATALOGS");
			pstm.setString(5, customTypeForm.getName() + "_CATALOGS_ID");
			pstm.setString(6, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.toString());
			pstm.setInt(7, 1);
			pstm.setString(8, "Catalog");
			pstm.addBatch();
			//// OBJECTS TYPE
			pstm.setString(1, customTypeForm.getName());
			pstm.setString(2, "BG_CUSTOM_OBJECTS");
			pstm.setString(3, "ID");
			pstm.setString(4, customTypeForm.getName() + "_CATALOG");
			pstm.setString(5, "CATEGORY_ID");
			pstm.setString(6, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.toString());
			pstm.setInt(7, 2);
			pstm.setString(8, customTypeForm.getEntityTitle());
			pstm.addBatch();

			// One update count per queued row; the read-back runs whenever the array is non-empty,
			// without checking the counts themselves.
			int[] executeBatch = pstm.executeBatch();

			if (executeBatch.length > 0) {

				// The read-back binds the same seven values used on insert for the bare-name row
				// to find its object type id.
				query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.getadskeyvalueobjects");
				pstm2 = con.prepareStatement(query);
				pstm2.setString(1, customTypeForm.getName());
				pstm2.setString(2, "BG_CUSTOM_OBJECTS");
				pstm2.setString(3, "ID");
				pstm2.setString(4, customTypeForm.getName() + "_CATALOG");
				pstm2.setString(5, "CATEGORY_ID");
				pstm2.setString(6, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.toString());
				pstm2.setInt(7, 2);

				// Filled only for lookups that return a row, so a missing key means that read-back
				// matched nothing.
				HashMap<String, Integer> idsMap = new HashMap<>();

				rs = pstm2.executeQuery();
				if (rs.next()) {
					requestStatus.setRequestSuccess(true);
					idsMap.put(customTypeForm.getName(), rs.getInt("OBJECT_TYPE_ID"));
				}
				// The previous statement and result set are released before pstm2 and rs are
				// reassigned, so none is left open.
				ADSConnectionPool.release(rs, pstm2);
				pstm2 = con.prepareStatement(query);
				pstm2.setString(1, customTypeForm.getName() + "_CATALOG");
				pstm2.setString(2, "BG_CATEGORIES");
				pstm2.setString(3, "OBJECT_TYPE_ID");
				pstm2.setString(4, customTypeForm.getName() + "_CATALOGS");
				pstm2.setString(5, customTypeForm.getName() + "_CATALOGS_ID");
				pstm2.setString(6, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.toString());
				pstm2.setInt(7, 1);

				rs = pstm2.executeQuery();
				if (rs.next()) {
					requestStatus.setRequestSuccess(true);
					idsMap.put(customTypeForm.getName() + "_CATALOG", rs.getInt("OBJECT_TYPE_ID"));
				}
				ADSConnectionPool.release(rs, pstm2);
				// On Oracle the "_CATALOGS" row is found by name, module and 0 through a separate
				// query. Elsewhere the generic seven-parameter lookup is used with the empty
				// strings bound on insert.
				if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE)) {
					query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.getadskeyvalueobjectsbytypemodule");
					pstm2 = con.prepareStatement(query);
					pstm2.setString(1, customTypeForm.getName() + "_CATALOGS");
					pstm2.setString(2, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.toString());
					pstm2.setInt(3, 0);
				} else {
					query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.getadskeyvalueobjects");
					pstm2 = con.prepareStatement(query);
					pstm2.setString(1, customTypeForm.getName() + "_CATALOGS");
					pstm2.setString(2, "");
					pstm2.setString(3, "");
					pstm2.setString(4, "");
					pstm2.setString(5, "");
					pstm2.setString(6, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.toString());
					pstm2.setInt(7, 0);
				}

				rs = pstm2.executeQuery();
				if (rs.next()) {
					requestStatus.setRequestSuccess(true);
					idsMap.put(customTypeForm.getName() + "_CATALOGS", rs.getInt("OBJECT_TYPE_ID"));
				}
				// Set even when some lookups matched nothing; the caller's idsMap.get then finds
				// no entry for that key.
				requestStatus.setUserObject(idsMap);
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in addADSKeyValueObject ", e);
			// Rethrown after logging so addNewCustomType's catch block rolls back the whole
			// transaction.
			throw e;
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(rs, pstm2);
			// Only a connection borrowed by this method is released; a caller's connection stays
			// open for later steps.
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Rewrites the three key-value rows for an existing type in one batch. Each row is addressed
	 * by its stored id: the catalogs type id, the catalog type id, then the object type id. Their
	 * names and parent links follow the form's current name. Success means the batch returned any
	 * counts; exceptions are rethrown.
	 */
	public RequestStatus updateADSKeyValueObject(Connection con, boolean useConnection, CustomTypeForm customTypeForm)
			throws Exception {

		RequestStatus requestStatus = new RequestStatus<>(false);
		PreparedStatement pstm = null;
		String query = null;
		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}

			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.updateadskeyvalueobjects");
			//// CATALOGS
			pstm = con.prepareStatement(query);
			// pos is reset before each row so parameters 1 to 7 are overwritten for every batch
			// entry.
			int pos = 1;
			pstm.setString(pos++, customTypeForm.getName() + "_CATALOGS");
			pstm.setString(pos++, "");
			pstm.setString(pos++, "");
			pstm.setString(pos++, "");
			pstm.setString(pos++, "");
			pstm.setString(pos++, customTypeForm.getName());
			// The last parameter is the row's own id, so the form must carry ids loaded from the
			// database, as existingForm does in updateCustomType.
			pstm.setInt(pos++, customTypeForm.getCatalogsTypeId());
			pstm.addBatch();
			//// CATALOG
			pos = 1;
			pstm.setString(pos++, customTypeForm.getName() + "_CATALOG");
			pstm.setString(pos++, "BG_CATEGORIES");
			pstm.setString(pos++, "OBJECT_TYPE_ID");
			pstm.setString(pos++, customTypeForm.getName() + "_CATALOGS");
			pstm.setString(pos++, customTypeForm.getName() + "_CATALOGS_ID");
			pstm.setString(pos++, "Catalog");
			pstm.setInt(pos++, customTypeForm.getCatalogTypeId());
			pstm.addBatch();
			//// OBJECTS TYPE
			pos = 1;
			pstm.setString(pos++, customTypeForm.getName());
			pstm.setString(pos++, "BG_CUSTOM_OBJECTS");
			pstm.setString(pos++, "ID");
			pstm.setString(pos++, customTypeForm.getName() + "_CATALOG");
			pstm.setString(pos++, "CATEGORY_ID");
			pstm.setString(pos++, customTypeForm.getEntityTitle());
			pstm.setInt(pos++, customTypeForm.getObjectTypeId());
			pstm.addBatch();

			int[] executeBatch = pstm.executeBatch();

			// Any non-empty count array counts as success, even if a row matched nothing.
			if (executeBatch.length > 0) {

				requestStatus.setRequestSuccess(true);

			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in updateADSKeyValueObject ", e);
			throw e;
		} finally {
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Updates a type's own row. When the name or title changed it also rewrites the key-value
	 * rows, and on a rename also the configuration keys and the ON_CREATE trigger. Then it
	 * rebuilds row order, and if the type is now disabled it runs the discovery delete-and-sync
	 * for its object type id. Everything except the pre-read and the discovery call runs on one
	 * transaction committed only if the final status is successful.
	 */
	public RequestStatus updateCustomType(CustomTypeForm customTypeForm) {

		RequestStatus requestStatus = new RequestStatus<>(false);
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = null;
		try {

			// Read through its own pooled connection before the transaction starts, so it holds
			// the values stored before this update, including the ids needed below.
			CustomTypeForm existingForm = getCustomType(customTypeForm.getId());

			con = ADSConnectionPool.getConnection();
			// Auto-commit off keeps the row update and the helper updates below in one
			// transaction.
			con.setAutoCommit(false);
			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.updatecustomtype");
			pstm = con.prepareStatement(query);
			int pos = 1;
			pstm.setString(pos++, customTypeForm.getName());
			pstm.setString(pos++, customTypeForm.getEntityTitle());
			pstm.setString(pos++, customTypeForm.getDescription());
			pstm.setBytes(pos++, customTypeForm.getImageIcon().getBytes("UTF-8"));
			pstm.setInt(pos++, customTypeForm.isDocsRequried() ? 1 : 0);
			pstm.setInt(pos++, customTypeForm.isEnabled() ? 1 : 0);
			pstm.setInt(pos++, customTypeForm.isDefinitionEnabled() ? 1 : 0);
			pstm.setInt(pos++, customTypeForm.isSdiEnabled() ? 1 : 0);
			pstm.setFloat(pos++, customTypeForm.getDisplayOrder());
			pstm.setString(pos++, customTypeForm.getEntityColor());
			pstm.setString(pos++, customTypeForm.getFgColor());
			pstm.setInt(pos++, customTypeForm.getId());
			int i = pstm.executeUpdate();
			if (i > 0) {
				requestStatus.setRequestSuccess(true);
				String oldName = existingForm.getName();
				boolean nameNotChanged = (oldName.equals(customTypeForm.getName()));
				// Enters when either the title or the name differs. Example: only the title
				// changed gives true and false, negated to true. An unchanged name and title skip
				// the block.
				if (!(existingForm.getEntityTitle().equals(customTypeForm.getEntityTitle()) && ((nameNotChanged)))) {

					// The new name and title are copied onto existingForm because it carries the
					// stored catalog, catalogs and object type ids that updateADSKeyValueObject
					// binds as row keys.
					existingForm.setEntityTitle(customTypeForm.getEntityTitle());
					existingForm.setName(customTypeForm.getName());
					requestStatus = updateADSKeyValueObject(con, true, existingForm);

					// Configuration keys and the trigger are touched only on a rename, and each
					// step runs only when the one before it succeeded.
					if (requestStatus.isRequestSuccess() && !nameNotChanged) {
						/* update configuration keyname */
						requestStatus = updateConfigurationKeyNames(existingForm, oldName, con, true);
						if (requestStatus.isRequestSuccess())
							requestStatus = updateTriggerActions(con, true, existingForm);
					}

				}
				// Runs whether or not the key-value block ran, and its failure does not change the
				// status.
				regenerateCustomTypeRowOrder(con, true);
				// Uses the object type id from the incoming form, not from existingForm, to build
				// the single-element id list.
				if (!customTypeForm.isEnabled()) {
					List<String> selectedObject = Arrays.asList(Integer.toString(customTypeForm.getObjectTypeId()));
					DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
					discoverAssetsHelper.doDeleteAndSync(selectedObject, false, null);

				}
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			LOGGER.error("Exception occurred in updateCustomType ", e);
		} finally {
			try {
				// Any false status, from the row update or a helper, rolls back everything done on
				// this connection; the cache reload follows only a commit.
				if (requestStatus.isRequestSuccess()) {
					con.commit();
					MastersBag.reloadAMMObjectTypes();
				} else {
					con.rollback();
				}
			} catch (SQLException ex) {
				LOGGER.error("Exception Occured: ", ex);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		}
		return requestStatus;
	}

	/**
	 * Runs the stored reorder statement with no parameters. It joins the caller's transaction when
	 * given a connection with useConnection true, so it commits or rolls back with the caller's
	 * changes. Only SQLException is caught and logged, and the outcome is not reported to the
	 * caller.
	 */
	public void regenerateCustomTypeRowOrder(Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		try {
			// Standard connection rule: borrow and later release a pooled connection when none is
			// supplied or useConnection is false.
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.regeneratecustomtyperoworder"));

			pstm.executeUpdate();
		} catch (SQLException sqlException) {
			LOGGER.error(ApplicationUtil.escapeJava(
					"Exception Occured during regenerate order in method: regenerateCustomTypeRowOrder " + sqlException));
		} finally {
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/**
	 * Renames two configuration keys from the old type name to the new one in one batch, stamping
	 * the current user id and time. Example: renaming "Policy" to "Rule" maps
	 * "Policy_CATALOGS#Policy_CATALOG" to "Rule_CATALOGS#Rule_CATALOG" and
	 * "Policy_CATALOGS#Policy" to "Rule_CATALOGS#Rule". Success is set whenever the batch runs
	 * without an exception; exceptions are rethrown.
	 */
	public RequestStatus updateConfigurationKeyNames(CustomTypeForm customTypeForm, String oldName, Connection con,
			boolean useConnection) throws Exception {
		RequestStatus requestStatus = new RequestStatus<>(false);
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = null;
		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}

			query = QueryReader.getDBQuery("com.ads.sm.updatetablekeyvalueconfigname");
			//// CATALOG
			pstm = con.prepareStatement(query);
			int pos = 1;
			// The new key is bound first and the old key last, where it selects the row to rename.
			pstm.setString(pos++, customTypeForm.getName() + "_CATALOGS#" + customTypeForm.getName() + "_CATALOG");
			pstm.setString(pos++, "");
			// userDetails must be set on this DAO, since its user id is bound for both rows.
			pstm.setString(pos++, userDetails.getUserId());
			pstm.setTimestamp(pos++, CommonDao.getDateTime());
			pstm.setInt(pos++, customTypeForm.getCatalogsTypeId());
			// Both rows bind the catalogs type id and -1 in these two positions.
			pstm.setInt(pos++, -1);
			pstm.setString(pos++, oldName + "_CATALOGS#" + oldName + "_CATALOG");
			pstm.addBatch();
			//// OBJECTS TYPE
			pos = 1;
			pstm.setString(pos++, customTypeForm.getName() + "_CATALOGS#" + customTypeForm.getName());
			pstm.setString(pos++, "");
			pstm.setString(pos++, userDetails.getUserId());
			pstm.setTimestamp(pos++, CommonDao.getDateTime());
			pstm.setInt(pos++, customTypeForm.getCatalogsTypeId());
			pstm.setInt(pos++, -1);
			pstm.setString(pos++, oldName + "_CATALOGS#" + oldName);
			pstm.addBatch();

			pstm.executeBatch();

			requestStatus.setRequestSuccess(true);

		} catch (Exception e) {
			LOGGER.error("Exception occurred in updateConfigurationKeyNames ", e);
			throw e;
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Deletes a type and everything tied to it. Each step runs in order on one transaction:
	 * triggers, relationships, categories, workflow assignments, discovery data, key-value rows,
	 * then row order. The transaction commits only if every step reports success and otherwise
	 * rolls back. The returned status is true only after a commit.
	 */
	public RequestStatus deleteCustomType(int id) {

		RequestStatus requestStatus = new RequestStatus<>(false);
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {

			CustomObjectHelper customObjectHelper = new CustomObjectHelper();
			// Read through its own pooled connection, before the transaction opens, to get the
			// three ids used by every delete step below.
			CustomTypeForm customTypeForm = getCustomType(id);

			// Filter for loading the type's custom objects: every starting letter, restricted to
			// this catalog and object type. A failure while filling it is only logged at debug
			// level.
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("SelectedLetter", "All");
				jsonObject.put("catalogTypeId", customTypeForm.getCatalogTypeId());
				jsonObject.put("objectTypeId", customTypeForm.getObjectTypeId());
			} catch (Exception e) {
				LOGGER.debug("Exception Occured ", e);
			}
			// Compact objects without workflow status are enough here, since the list is only
			// handed to the category delete.
			JSONObject loadingOption = new JSONObject();
			loadingOption.put("compactview", true);
			loadingOption.put("loadWorkflowStatus", false);

			// Loaded before the transaction connection is opened, so the list reflects committed
			// data.
			List<CustomObjectForm> customObjects = customObjectHelper.getAllHeirarchyCustomObjects(null, 0, 0L,
					jsonObject, loadingOption);

			con = ADSConnectionPool.getConnection();
			// Auto-commit off lets a failed step roll back every delete made on this connection.
			con.setAutoCommit(false);

			RequestStatus requestStatusDeleteTriggerActions = deleteWorkFlowTriggerActions(con, true, customTypeForm);
			boolean resultDeleteRelationships = deleteAllRelationshipData(customTypeForm.getObjectTypeId(), con);
			RequestStatus requestStatusDeleteCategories = new BGMCategoryHelper(userDetails)
					.deleteAllCustomObjectsCategories(customTypeForm.getObjectTypeId(),
							customTypeForm.getCatalogTypeId(), con, true, customObjects);
			List<Integer> ids = new ArrayList<>();
			// The workflow assignment delete is called with an id list holding only -1, together
			// with the type's catalogs id.
			ids.add(-1);
			RequestStatus requestStatusDeleteWorkflow = new WorkflowDAO(userDetails)
					.deleteWorkflowAssignmentByObjectIds(ids, customTypeForm.getCatalogsTypeId(), con, true);

			List<String> selectedObject = Arrays.asList(Integer.toString(customTypeForm.getObjectTypeId()));
			DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
			// Here the discovery cleanup is keyed by the object type id, as in updateCustomType.
			RequestStatus requestStatusOfLucene = discoverAssetsHelper.doDeleteAndSync(selectedObject, false, null);

			// Runs after the object rows are gone from the other tables; it also reloads the
			// cached object types on this same uncommitted connection.
			RequestStatus requestStatusKeyvalue = deleteADSKeyValueObject(con, true, customTypeForm);
			regenerateCustomTypeRowOrder(con, true);

			// Every step must return a non-null successful status, and the relationship step true,
			// for the commit to run. A single failure rolls back every delete, including those
			// that reported success.
			if (requestStatusDeleteTriggerActions != null && requestStatusDeleteTriggerActions.isRequestSuccess()
					&& resultDeleteRelationships
					&& requestStatusDeleteCategories != null && requestStatusDeleteCategories.isRequestSuccess()
					&& requestStatusDeleteWorkflow != null && requestStatusDeleteWorkflow.isRequestSuccess()
					&& requestStatusKeyvalue != null && requestStatusKeyvalue.isRequestSuccess()
					&& requestStatusOfLucene != null && requestStatusOfLucene.isRequestSuccess()) {
				con.commit();
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
				try {
					con.rollback();
				} catch (Exception ex) {
					LOGGER.error("Exception occurred in updateCustomType , Database Rollback Failed ", ex);
				}
			}

		} catch (Exception e) {
			// An exception leaves the status false and rolls back; the finally block releases the
			// connection in every case.
			LOGGER.error("Exception occurred in updateCustomType ", e);
			try {
				if (con != null)
					con.rollback();
			} catch (Exception ex) {
				LOGGER.error("Exception occurred in updateCustomType , Database Rollback Failed ", ex);
			}

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Loads the relationship masters for filter "U" and deletes each whose from or to object type
	 * equals the given id, using the caller's connection. It returns false at the first failed
	 * delete, leaving earlier deletes for the caller to roll back. With no matching masters it
	 * returns true.
	 */
	public boolean deleteAllRelationshipData(int customObjectTypeid, Connection con) {
		List<RelationshipMasterForm> getRelationshipMasters = new RelationshipMasterDao().getRelationshipMasters("U");
		for (RelationshipMasterForm Rmf : getRelationshipMasters) {
			// A relationship touching the type at either end is removed.
			if (Rmf.getFromObjectTypeId() == customObjectTypeid || Rmf.getToObjectTypeId() == customObjectTypeid) {
				RelationshipMasterHelper relationShipMasterHelper = new RelationshipMasterHelper(userDetails);
				RequestStatus result = relationShipMasterHelper.deleteRelationshipMaster(Rmf.getId(), con);
				if (result != null && result.isRequestSuccess()) {
					System.out.println("Deleted");
				} else {
					// Stops early, so later matching relationships are not attempted.
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Deletes the workflow triggers and actions bound to the form's object type id. Success means
	 * the delete ran without an exception, whatever its row count. Exceptions are logged, not
	 * thrown, and give false.
	 */
	public RequestStatus deleteWorkFlowTriggerActions(Connection con, boolean useConnection,
			CustomTypeForm customTypeForm) {

		RequestStatus requestStatus = new RequestStatus<>(false);
		PreparedStatement pstm = null;
		String query = null;
		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}

			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.deleteworkflowtriggeractions");

			pstm = con.prepareStatement(query);
			pstm.setInt(1, customTypeForm.getObjectTypeId());
			pstm.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			LOGGER.error("Exception occurred in deleteWorkFlowTriggerActions ", e);
		} finally {
			// Reloads the workflow trigger cache before the connection is released, on the same
			// connection, even when the delete failed.
			WorkflowNodesLoader.loadWorkflowTriggers(con, useConnection);
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Deletes the three key-value rows by id in one batch. It then confirms the bare-name object
	 * row can no longer be found and reloads the cached object types on this connection. Success
	 * needs both the absence check and the reload to succeed. Exceptions are logged and give
	 * false.
	 */
	public RequestStatus deleteADSKeyValueObject(Connection con, boolean useConnection, CustomTypeForm customTypeForm) {

		RequestStatus requestStatus = new RequestStatus<>(false);
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		ResultSet rs = null;
		String query = null;
		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}

			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.deletecatalogestype");
			//// CATALOGS
			pstm = con.prepareStatement(query);
			// One statement, three batch entries: the catalogs, catalog and object type ids are
			// bound to the same parameter in turn.
			pstm.setInt(1, customTypeForm.getCatalogsTypeId());
			pstm.addBatch();
			//// CATALOG
			pstm.setInt(1, customTypeForm.getCatalogTypeId());
			pstm.addBatch();
			//// OBJECTS TYPE
			pstm.setInt(1, customTypeForm.getObjectTypeId());
			pstm.addBatch();

			// The check below runs whenever the batch returns counts, without testing the counts
			// themselves.
			int[] executeBatch = pstm.executeBatch();

			if (executeBatch.length > 0) {

				// The same lookup addADSKeyValueObject uses after insert; finding the row means
				// the delete did not take effect.
				query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.getadskeyvalueobjects");
				pstm2 = con.prepareStatement(query);
				pstm2.setString(1, customTypeForm.getName());
				pstm2.setString(2, "BG_CUSTOM_OBJECTS");
				pstm2.setString(3, "ID");
				pstm2.setString(4, customTypeForm.getName() + "_CATALOG");
				pstm2.setString(5, "CATEGORY_ID");
				pstm2.setString(6, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.toString());
				pstm2.setInt(7, 2);

				rs = pstm2.executeQuery();
				// A row still present forces false and skips the cache reload.
				if (rs.next()) {
					requestStatus.setRequestSuccess(false);
				} else {
					// Reloaded on this connection so the cache reflects the uncommitted deletes
					// made in the caller's transaction.
					RequestStatus result = MastersBag.reloadAMMObjectTypes(con, true);
					if (result != null && result.isRequestSuccess())
						requestStatus.setRequestSuccess(true);
					else
						requestStatus.setRequestSuccess(false);
				}
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in deleteADSKeyValueObject ", e);
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(rs, pstm2);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Sets a new title on the row for the form's object type id. Success when at least one row was
	 * updated, false on zero rows or an exception, which is only logged.
	 */
	public RequestStatus updateADSKeyValueObjectTitle(Connection con, boolean useConnection,
			CustomTypeForm customTypeForm) {

		RequestStatus requestStatus = new RequestStatus<>(false);
		PreparedStatement pstm = null;
		String query = null;
		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}

			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.updateobjecttitle");
			pstm = con.prepareStatement(query);
			pstm.setString(1, customTypeForm.getEntityTitle());
			pstm.setInt(2, customTypeForm.getObjectTypeId());
			// Holds the update count of a single executeUpdate call, not a batch result.
			int executeBatch = pstm.executeUpdate();

			if (executeBatch > 0)
				requestStatus.setRequestSuccess(true);
			else
				requestStatus.setRequestSuccess(false);
		} catch (Exception e) {
			LOGGER.error("Exception occurred in updateADSKeyValueObjectTitle ", e);
		} finally {
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Looks up asset types for a list of names bound as one comma-joined string, mapping each row
	 * into an AssetType. Returns an empty list when nothing matches or on error.
	 */
	public List<AssetType> getAsset(List<String> assetNames) {
		List<AssetType> assetTypes = new ArrayList<>();

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = null;
		try {
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.iscustomtypeexists");
			pstm = con.prepareStatement(query);
			// Example: ["Policy", "Rule"] prints as "[Policy, Rule]", becomes "[Policy,Rule]"
			// after the ", " replace, then "Policy,Rule" once brackets are stripped. An empty list
			// yields "".
			pstm.setString(1, assetNames.toString().trim().replace(", ", ",").replaceAll("\\[|\\]", ""));
			rs = pstm.executeQuery();
			while (rs.next()) {
				AssetType assetType = new AssetType();
				assetType.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				assetType.setCatalogTypeId(rs.getInt("CATALOG_TYPE_ID"));
				assetType.setCatalogsTypeId(rs.getInt("CATALOGS_TYPE_ID"));
				assetType.setId(rs.getInt("ID"));
				assetType.setName(rs.getString("NAME"));
				assetType.setDescription(rs.getString("DESCRIPTION"));
				assetType.setTitle(rs.getString("ENTITY_TITLE"));
				assetType.setDocumentsRequried(rs.getInt("DOCS_REQUIRED") == 1);
				assetType.setEnabled(rs.getInt("ENABLE") == 1);
				assetType.setDefinitionEnabled(rs.getInt("DEFINITION_ENABLED") == 1);
				assetType.setSystemBased(rs.getInt("SYSTEM_BASED") == 1);
				assetType.setDisplayOrder(rs.getFloat("DISPLAY_ORDER"));
				assetType.setColor(rs.getString("ENTITY_COLOR"));
				assetType.setSdiEnabled(rs.getInt("SDI_ENABLED") == 1);
				assetTypes.add(assetType);

			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in getCustomTypeByName ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return assetTypes;
	}

	/**
	 * Looks up asset types for a list of ids bound as one comma-joined string, with the same
	 * column mapping as getAsset. Returns an empty list when nothing matches or on error.
	 */
	public List<AssetType> getAssetTypes(List<Integer> assetIds) {
		List<AssetType> assetTpes = new ArrayList<>();

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = null;
		try {
			con = ADSConnectionPool.getConnection();
			query = "";
			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.getassettypes");

			pstm = con.prepareStatement(query);

			// Example: [3, 17] prints as "[3, 17]", loses its brackets, then its spaces, giving
			// "3,17". An empty list yields "".
			pstm.setString(1, assetIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
			rs = pstm.executeQuery();
			while (rs.next()) {
				AssetType assetType = new AssetType();
				assetType.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				assetType.setCatalogTypeId(rs.getInt("CATALOG_TYPE_ID"));
				assetType.setCatalogsTypeId(rs.getInt("CATALOGS_TYPE_ID"));
				assetType.setId(rs.getInt("ID"));
				assetType.setName(rs.getString("NAME"));
				assetType.setDescription(rs.getString("DESCRIPTION"));
				assetType.setTitle(rs.getString("ENTITY_TITLE"));
				assetType.setDocumentsRequried(rs.getInt("DOCS_REQUIRED") == 1);
				assetType.setEnabled(rs.getInt("ENABLE") == 1);
				assetType.setDefinitionEnabled(rs.getInt("DEFINITION_ENABLED") == 1);
				assetType.setSystemBased(rs.getInt("SYSTEM_BASED") == 1);
				assetType.setDisplayOrder(rs.getFloat("DISPLAY_ORDER"));
				assetType.setColor(rs.getString("ENTITY_COLOR"));
				assetType.setSdiEnabled(rs.getInt("SDI_ENABLED") == 1);
				assetTpes.add(assetType);

			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in getCustomTypeByName ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return assetTpes;
	}

	/**
	 * Returns the catalog type id found for the asset id, or 0 when no row matches or an error
	 * occurs.
	 */
	public int getAssetCatalogTypeId(int assetId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = null;
		int catalogTypeId = 0;
		try {
			con = ADSConnectionPool.getConnection();
			query = "";
			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.getCatalogTypeId");

			pstm = con.prepareStatement(query);

			pstm.setInt(1, assetId);
			rs = pstm.executeQuery();
			// Every row overwrites the value, so with several rows the last one returned wins.
			while (rs.next()) {
				catalogTypeId = rs.getInt(1);
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in getCatalogTypeId ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return catalogTypeId;
	}

	/**
	 * Name-keyed variant of the lookup above: 0 when nothing matches or on error, and the last row
	 * wins when several match.
	 */
	public int getAssetCatalogTypeId(String name) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = null;
		int catalogTypeId = 0;
		try {
			con = ADSConnectionPool.getConnection();
			query = "";
			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.getCatalogTypeIdByName");

			pstm = con.prepareStatement(query);

			pstm.setString(1, name);
			rs = pstm.executeQuery();
			while (rs.next()) {
				catalogTypeId = rs.getInt(1);
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in getCatalogTypeId ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return catalogTypeId;
	}

	/**
	 * Updates only the description, SDI flag, display order and color of a type by its ID. Name,
	 * title and key-value rows are left untouched. Row order is regenerated in the same
	 * transaction, and the object type cache is reloaded after commit.
	 */
	public RequestStatus updateDefaultCustomType(CustomTypeForm customTypeForm) {

		RequestStatus requestStatus = new RequestStatus<>(false);

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = null;
		try {

			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);

			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.updateDefaultcustomtype");
			pstm = con.prepareStatement(query);
			int pos = 1;

			// Parameter order must match the stored update: description, SDI flag, display order,
			// color, then the ID in the WHERE position.
			pstm.setString(pos++, customTypeForm.getDescription());

			pstm.setInt(pos++, customTypeForm.isSdiEnabled() ? 1 : 0);
			pstm.setFloat(pos++, customTypeForm.getDisplayOrder());
			pstm.setString(pos++, customTypeForm.getEntityColor());
			pstm.setInt(pos++, customTypeForm.getId());
			int i = pstm.executeUpdate();
			if (i > 0) {
				requestStatus.setRequestSuccess(true);

				// Runs only after a row was updated, on the same connection so it commits or rolls
				// back with the update.
				regenerateCustomTypeRowOrder(con, true);

			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			LOGGER.error("Exception occurred in updateCustomType ", e);
		} finally {
			try {
				if (requestStatus.isRequestSuccess()) {
					con.commit();
					MastersBag.reloadAMMObjectTypes();
				} else {
					con.rollback();
				}
			} catch (SQLException ex) {
				LOGGER.error("Exception Occured: ", ex);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		}
		return requestStatus;
	}
}
