/*
 * Stores, reads, deletes and exports business glossary policies over JDBC. Rows become form beans
 * with reformatted dates, user-defined fields, workflow status, key values and sensitive-data
 * associations. Listing and counting go through queryWithCriteriaCreator, which loads query text
 * by key, fills its percent-delimited placeholders with SQL from the predicate builders and an
 * optional custom view, and binds the collected values in a fixed order. Methods taking a
 * Connection and a useConnection flag use the caller's connection when the flag is true and it is
 * non-null; otherwise they open and release their own. downloadBusinesPolicyExcel writes read
 * forms into a POI workbook.
 */
package com.ads.businessglossary.dao;

import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.exceptions.NotSupportedException;
import com.ads.api.util.helper.BusinessGlossaryUtilHelper;
import com.ads.association.export.AssociationsExporter;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BGMExcelHandler;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.businessglossary.helper.CustomViewHeaderFilterHelper;
import com.ads.businessglossary.helper.CustomViewsHelper;
import com.ads.collaboration.chat.ChatDAO;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.tags.helper.TagsHelper;
import com.ads.users.permissions.AppSecurity;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.resourcemanager.helper.RolesGroupsHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.google.common.collect.Lists;
import com.brivonix.referencedataset.serviceImpl.KeyvalueExcelHandler;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SDIClassificationDao;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AbstractBusinessGlossaryDao, from which it takes the userDetails field and
 * getObjectAssociationCount. Besides those, its only instance state is isOracle.
 */
public class BusinessPolicyDao extends AbstractBusinessGlossaryDao {

	private static final Logger logger = LogManager.getLogger(BusinessPolicyDao.class);
	/**
	 * Set once per instance from the pool's database type. getFilterQueryPredicate and
	 * getBusinessPoliciesIdQueryWithCriteria read it to choose Oracle or other SQL, while
	 * queryWithCriteriaCreator and getStaticQueryPredicate each compute their own local copy.
	 */
	private boolean isOracle = false;
	
	/**
	 * Reads the database type once. Unlike the other constructor, it passes no user to the base
	 * class, whose userDetails the workflow lookups, permission checks and user-id bindings here
	 * read.
	 */
	public BusinessPolicyDao() {
		this.isOracle = ADSConnectionPool.getDatabaseType() == com.brivonix.util.DBProperties.DatabaseType.ORACLE;	
    }
	
	/**
	 * Passes the user to the base class, because the workflow helpers, AppSecurity checks, custom
	 * views and user-id bindings in this class read that userDetails.
	 */
	public BusinessPolicyDao(UserDetails userDetails) {
		super(userDetails);
		this.isOracle = ADSConnectionPool.getDatabaseType() == com.brivonix.util.DBProperties.DatabaseType.ORACLE;
	}

	/**
	 * This method saves policy details
	 * 
	 * @param businessPolicy
	 * @return RequestStatus
	 */
	public RequestStatus saveBusinessPolicy(BusinessPolicyForm businessPolicy) {
		// Inserts one policy and, when SDI is enabled on the form, its sensitive-data associations
		// on the same connection. The nineteen parameters are bound in this order: catalog id,
		// name, definition, description, notes, user-defined fields 1 to 10, start, end, validity
		// and SDI flag. That order must match the ? marks of the savebusinesspolicy query text.
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		ResultSet rs = null;

		try {

			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.savebusinesspolicy");
			// Naming the generated "ID" column lets getGeneratedKeys below return the new policy's
			// id. That id becomes the request's user object and the owner id of the SDI rows.
			pstm = con.prepareStatement(query, new String[] { "ID" });
			int pos = 0;

			pstm.setInt(++pos, businessPolicy.getCatalogId());
			pstm.setString(++pos, businessPolicy.getName());
			pstm.setString(++pos, businessPolicy.getDefinition());
			pstm.setString(++pos, businessPolicy.getDescription());
			pstm.setString(++pos, businessPolicy.getNotes());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_1());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_2());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_3());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_4());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_5());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_6());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_7());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_8());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_9());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_10());
			// A null, empty or unparsable start date is bound as SQL NULL. Otherwise the text must
			// follow "MM-dd-yyyy HH:mm", month-day-year with a 24-hour time. This dash form
			// differs from the slash form the read methods produce.
			Timestamp startDate = null;
			if (businessPolicy.getPolicyStartDate() != null
					&& !"".equals(businessPolicy.getPolicyStartDate())) {
				Date policyStartDate = ApplicationUtil.parseStringDate(
						businessPolicy.getPolicyStartDate(), "MM-dd-yyyy HH:mm");
				if (policyStartDate != null) {
					startDate = new Timestamp(policyStartDate.getTime());
				}
			}
			pstm.setTimestamp(++pos, startDate);
			Timestamp endDate = null;
			// The end date is kept only when validity is not "No Expiry". A "No Expiry" policy
			// therefore stores a NULL end date even if the form carries one.
			if (businessPolicy.getPolicyEndDate() != null
					&& !"".equals(businessPolicy.getPolicyEndDate())
					&& !"No Expiry".equals(businessPolicy.getPolicyValidity())) {
				Date policyEndDate = ApplicationUtil.parseStringDate(
						businessPolicy.getPolicyEndDate(), "MM-dd-yyyy HH:mm");
				if (policyEndDate != null) {
					endDate = new Timestamp(policyEndDate.getTime());
				}
			}
			// NO EXPIRY VALUE IS INSERTED HERE BASED ON SECOND CONDITION
			pstm.setTimestamp(++pos, endDate);
			pstm.setString(++pos, businessPolicy.getPolicyValidity());

			// 'Y' requires both the SDI switch on the form and at least one association. An
			// enabled form with an empty list stores 'N'.
			boolean isSDI = (businessPolicy.isSDIenabled() && businessPolicy
					.getSdiAssociationsList().size() > 0) ? true : false;
			pstm.setString(++pos, (isSDI) ? "Y" : "N");

			int count = pstm.executeUpdate();

			if (count > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Policy Added Successfully");
				rs = pstm.getGeneratedKeys();
				// The generated id feeds the SDI insert. That insert runs whenever SDI is enabled,
				// even with an empty list, and only after the row count shows the policy row was
				// written.
				if (rs.next()) {
					int businessPolicyId = rs.getInt(1);
					requestStatus.setRequestSuccess(true);
					requestStatus.setUserObject(businessPolicyId);

					/*
					 * Add SDI
					 */
					if (businessPolicy.isSDIenabled()) {
						new SDIAssociationsDao().insertorUpdateSDIAssociation(
										businessPolicyId,
										Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID),
										businessPolicy.getSdiAssociationsList(),
										con, true);
					}

				}
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to add Business Policy");

			}

		} catch (Exception e) {
			logger.error("Exception occurred in saveBusinessPolicy", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Batch-inserts many policies on a caller's connection or its own. Within one call, a name is
	 * inserted once per catalog, compared in upper case: two forms named "Retention" and
	 * "RETENTION" in catalog 4 give one batched row, and the first form is kept. Parameter order
	 * differs from saveBusinessPolicy: catalog, name, definition, description, notes, validity,
	 * start, end, user-defined 1 to 10, SDI flag. The SDI flag here uses isSdiFlag, not
	 * isSDIenabled.
	 */
	public RequestStatus saveBusinessPolicies(List<BusinessPolicyForm> businessPolicies, Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		ResultSet rs = null;

		try {

			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			// Maps catalog id to upper-cased name to form. Before the batch, it filters duplicate
			// names. After the batch, it links rows read back from the database to the submitted
			// forms so their ids can be filled.
			HashMap<Integer, HashMap<String, BusinessPolicyForm>> cosByCatalogId = new HashMap();
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.savebusinesspolicies");
			pstm = con.prepareStatement(query);

			for (BusinessPolicyForm businessPolicy : businessPolicies) {
				HashMap<String, BusinessPolicyForm> customObjectsByName = cosByCatalogId.get(businessPolicy.getCatalogId());
				if (customObjectsByName == null) {
					customObjectsByName = new HashMap();
				}
				if (!customObjectsByName.containsKey(businessPolicy.getName().toUpperCase())) {
					// The inner map is stored under its catalog id each time, so a map created
					// just above for a new catalog is registered.
					customObjectsByName.put(businessPolicy.getName().toUpperCase(), businessPolicy);
					cosByCatalogId.put(businessPolicy.getCatalogId(), customObjectsByName);
					int pos = 0;
					pstm.setInt(++pos, businessPolicy.getCatalogId());
					pstm.setString(++pos, businessPolicy.getName());
					pstm.setString(++pos, businessPolicy.getDefinition());
					pstm.setString(++pos, businessPolicy.getDescription());
					pstm.setString(++pos, businessPolicy.getNotes());

					Timestamp startDate = null;
					if (businessPolicy.getPolicyStartDate() != null && !"".equals(businessPolicy.getPolicyStartDate())) {
						Date policyStartDate = ApplicationUtil.parseStringDate(businessPolicy.getPolicyStartDate(),
								"MM-dd-yyyy HH:mm");
						if (policyStartDate != null) {
							startDate = new Timestamp(policyStartDate.getTime());
						}
					}
					Timestamp endDate = null;
					if (businessPolicy.getPolicyEndDate() != null && !"".equals(businessPolicy.getPolicyEndDate())
							&& !"No Expiry".equals(businessPolicy.getPolicyValidity())) {
						Date policyEndDate = ApplicationUtil.parseStringDate(businessPolicy.getPolicyEndDate(),
								"MM-dd-yyyy HH:mm");
						if (policyEndDate != null) {
							endDate = new Timestamp(policyEndDate.getTime());
						}
					}
					// NO EXPIRY VALUE IS INSERTED HERE BASED ON SECOND CONDITION
					pstm.setString(++pos, businessPolicy.getPolicyValidity());
					pstm.setTimestamp(++pos, startDate);
					pstm.setTimestamp(++pos, endDate);
					pstm.setString(++pos, businessPolicy.getUserDefinedField_1());
					pstm.setString(++pos, businessPolicy.getUserDefinedField_2());
					pstm.setString(++pos, businessPolicy.getUserDefinedField_3());
					pstm.setString(++pos, businessPolicy.getUserDefinedField_4());
					pstm.setString(++pos, businessPolicy.getUserDefinedField_5());
					pstm.setString(++pos, businessPolicy.getUserDefinedField_6());
					pstm.setString(++pos, businessPolicy.getUserDefinedField_7());
					pstm.setString(++pos, businessPolicy.getUserDefinedField_8());
					pstm.setString(++pos, businessPolicy.getUserDefinedField_9());
					pstm.setString(++pos, businessPolicy.getUserDefinedField_10());
					pstm.setString(++pos, (businessPolicy.getSdiAssociationsList().size() > 0 && businessPolicy.isSdiFlag()) ? "Y" : "N");
					pstm.addBatch();
				}
			}
			// executeBatch returns one count per batched statement. An empty input list therefore
			// yields a zero-length array and takes the failure branch.
			int[] count = pstm.executeBatch();
			if (count.length > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Policies Added Successfully");
				ArrayList catalogIdsList = new ArrayList(cosByCatalogId.keySet());
				// The batch returns no generated ids, so ids are recovered by re-reading every
				// policy of the touched catalogs on the same connection. Each read row is matched
				// to a form by catalog id plus upper-cased name. A form whose name is not found in
				// that read keeps the id it already had.
				List<BusinessPolicyForm> businessPoliciesList = getAllHierarchyBusinessPolicies(catalogIdsList, con, useConnection);
				for (BusinessPolicyForm businessPolicy : businessPoliciesList) {
					HashMap<String, BusinessPolicyForm> policyObjsByName = cosByCatalogId.get(businessPolicy.getCatalogId());
					if (policyObjsByName != null) {
						BusinessPolicyForm busPolicy = policyObjsByName.get(businessPolicy.getName().toUpperCase());
						if (busPolicy != null) {
							busPolicy.setId(businessPolicy.getId());
						}
					}
				}

				// SDI associations are written for each input form with a non-empty list, using
				// the id assigned by the matching step above.
				for (BusinessPolicyForm businessPolicy : businessPolicies) {
					/* Add SDI */
					if (!businessPolicy.getSdiAssociationsList().isEmpty()) {
						new SDIAssociationsDao().insertorUpdateSDIAssociation(businessPolicy.getId(),
								Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID),
								businessPolicy.getSdiAssociationsList(), con, true);
					}
				}

			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to add Business Policies");

			}

		} catch (Exception e) {
			logger.error("Exception occurred in saveBusinessPolicies", e);
		} finally {
			// The statement is always released. The connection is released only when this method
			// opened it (useConnection was forced false above), so a caller's connection stays
			// open for the caller.
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * This method getting all policies for particular catalogId
	 * 
	 * @param catalogId
	 * @return List
	 */
	public List<BusinessPolicyForm> getBusinessPolicies(Integer viewId,
			int catalogId, int pageSize, long rowCount, JSONObject searchCriteria, JSONObject loadingOptions) throws Exception {
		// Returns one page of policies for a catalog, or across catalogs when catalogId is -1.
		// Loading options default to full view, workflow status on, key values on and
		// loadCatalogOwnObjects 1. Compact view adds association counts and tags per row and skips
		// key values. SelectedLetter and catalogTypeId are read from the criteria here and passed
		// to queryWithCriteriaCreator together with the rest of the criteria.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean isCompactViewEnabled = false;
		boolean loadWorkflowStatus = true;
		boolean loadKeyValues = true;
		int loadCatalogOwnObjects = 1;
		String selectedLetter = null;
		String catalogTypeId = null;
		if (loadingOptions != null) {
			if (loadingOptions.has("compactview")) {
				isCompactViewEnabled = loadingOptions.getBoolean("compactview");
			}
			if (loadingOptions.has("loadWorkflowStatus")) {
				loadWorkflowStatus = loadingOptions.getBoolean("loadWorkflowStatus");
			}
			if (loadingOptions.has("loadKeyValues")) {
				loadKeyValues = loadingOptions.getBoolean("loadKeyValues");
			}
			if (loadingOptions.has("loadCatalogOwnObjects")) {
				loadCatalogOwnObjects = loadingOptions.getInt("loadCatalogOwnObjects");
			}
		}

		if (searchCriteria != null) {
			if (searchCriteria.has("SelectedLetter")) {
				selectedLetter = searchCriteria.getString("SelectedLetter");
			}
			if (searchCriteria.has("catalogTypeId")) {
				catalogTypeId = searchCriteria.getString("catalogTypeId");
			}

		}

		List<BusinessPolicyForm> businessPolicys = new ArrayList<BusinessPolicyForm>();

		// The statement is built on its own connection, which is released in finally. Here con is
		// null, so the per-row helpers receive null.
		pstm = queryWithCriteriaCreator(viewId, catalogId, pageSize, rowCount, searchCriteria, isCompactViewEnabled, selectedLetter, catalogTypeId,
				con, false, loadCatalogOwnObjects);
		// This call sits outside the try, so an exception from queryWithCriteriaCreator reaches
		// the caller. That method releases what it opened before rethrowing.
		Connection statementConnection = pstm.getConnection();

		try {
			rs = pstm.executeQuery();
			KeyValueHelper keyValueHelper = new KeyValueHelper();
			TagsHelper tagsHelper = new TagsHelper();
			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
			while (rs.next()) {
				BusinessPolicyForm businessPolicy = new BusinessPolicyForm();
				businessPolicy.setCatalogId(rs.getInt("CATALOG_ID"));
				// SLNO is the row-number column that the Oracle paging clause filters with
				// BETWEEN.
				businessPolicy.setRowCount(rs.getInt("SLNO"));
				businessPolicy.setId(rs.getInt("ID"));
				if (isCompactViewEnabled) {
					businessPolicy.setAssociationCount(
							getObjectAssociationCount(rs.getInt("ID"), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), con, true));
					businessPolicy.setPolicyTags(
							tagsHelper.getAssignedTagsForObject(rs.getInt("ID") + "", AMMObjectTypes.BGM_POLICY_ID));
				}
				businessPolicy.setName(rs.getString("NAME"));
				businessPolicy.setDescription(rs.getString("DESCRIPTION"));
				businessPolicy.setDefinition(rs.getString("DEFINITION"));
				businessPolicy.setNotes(rs.getString("NOTES"));
				// Associations are rebuilt from the SDI_CLASS_NAME column of the same row, rather
				// than fetched by a separate query as getBusinessPolicy does.
				businessPolicy.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				businessPolicy.setSdiAssociationsList(
						ApplicationUtil.convertSdiClassNamesIntoSdiAssociationList(rs.getString("SDI_CLASS_NAME")));
				// The stored status id is turned into its display name through the BGM_TERM_STATUS
				// master list. getBusinessPolicy keeps the raw id instead.
				String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID"));
				businessPolicy.setStatus(status);
				businessPolicy.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
				businessPolicy.setPolicyHierarchy(rs.getString("PARENT_PATH"));
				// Stored dates come back as "yyyy-MM-dd HH:mm:ss" text and are reformatted to
				// "MM/dd/yyyy HH:mm". A NULL column leaves the form's date unset.
				if (rs.getString("POLICY_START_DATE") != null) {
					businessPolicy.setPolicyStartDate(ApplicationUtil.convertDateToString(
							ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"), "yyyy-MM-dd HH:mm:ss"),
							"MM/dd/yyyy HH:mm"));
				}
				if (rs.getString("POLICY_END_DATE") != null) {
					businessPolicy.setPolicyEndDate(ApplicationUtil.convertDateToString(
							ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"), "yyyy-MM-dd HH:mm:ss"),
							"MM/dd/yyyy HH:mm"));
				}
				// NULL user-defined columns become empty strings, so after this read none of the
				// ten fields holds null.
				businessPolicy.setUserDefinedField_1(
						rs.getString("USER_DEFINED_1") == null ? "" : rs.getString("USER_DEFINED_1"));
				businessPolicy.setUserDefinedField_2(
						rs.getString("USER_DEFINED_2") == null ? "" : rs.getString("USER_DEFINED_2"));
				businessPolicy.setUserDefinedField_3(
						rs.getString("USER_DEFINED_3") == null ? "" : rs.getString("USER_DEFINED_3"));
				businessPolicy.setUserDefinedField_4(
						rs.getString("USER_DEFINED_4") == null ? "" : rs.getString("USER_DEFINED_4"));
				businessPolicy.setUserDefinedField_5(
						rs.getString("USER_DEFINED_5") == null ? "" : rs.getString("USER_DEFINED_5"));
				businessPolicy.setUserDefinedField_6(
						rs.getString("USER_DEFINED_6") == null ? "" : rs.getString("USER_DEFINED_6"));
				businessPolicy.setUserDefinedField_7(
						rs.getString("USER_DEFINED_7") == null ? "" : rs.getString("USER_DEFINED_7"));
				businessPolicy.setUserDefinedField_8(
						rs.getString("USER_DEFINED_8") == null ? "" : rs.getString("USER_DEFINED_8"));
				businessPolicy.setUserDefinedField_9(
						rs.getString("USER_DEFINED_9") == null ? "" : rs.getString("USER_DEFINED_9"));
				businessPolicy.setUserDefinedField_10(
						rs.getString("USER_DEFINED_10") == null ? "" : rs.getString("USER_DEFINED_10"));
				// With ratings available, a missing rating reads as 0.0. With ratings off, every
				// row gets -1.0 and no RATING column is read, which matches the query built
				// without the rating join.
				if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
					businessPolicy.setRating(rs.getString("RATING") == null ? 0.0d : Double.parseDouble(rs.getString("RATING")));
				} else {
					businessPolicy.setRating(-1.0);
				}

				String workflowStatus = "";
				// The workflow lookup runs once per row. A JSON error or a reply without
				// statusTitle leaves the status empty instead of failing the page.
				if (loadWorkflowStatus) {
					try {
						JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStageWithConnection(rs.getInt("ID") + "",
								AMMObjectTypes.BGM_POLICY_ID, con);
						if (jsonObj.has("statusTitle")) {
							workflowStatus = jsonObj.getString("statusTitle");
						}
					} catch (JSONException ex) {
						logger.error("Exception Occured: ", ex);
					}
				}
				businessPolicy.setWorkflowStatus(workflowStatus);
				businessPolicys.add(businessPolicy);
			}

			/* Key Value load for Policy */
			if (!isCompactViewEnabled && loadKeyValues) {
				// Key values for the whole page are fetched in one call keyed by policy id, after
				// all rows are read. Each is attached with its formatted extended properties;
				// policies without an entry keep none.
				List<Integer> busPolicyIds = businessPolicys.stream().map(BusinessPolicyForm::getId)
						.collect(Collectors.toList());
				HashMap<Integer, List<KeyValue>> bgmKeyValues = keyValueHelper.getBGMKeyValues(con, true,
						Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), busPolicyIds);
				if (bgmKeyValues != null && !bgmKeyValues.isEmpty()) {
					for (BusinessPolicyForm businessPolicy : businessPolicys) {
						if (bgmKeyValues.get(businessPolicy.getId()) != null) {
							businessPolicy.setKeyValues(bgmKeyValues.get(businessPolicy.getId()));
							businessPolicy.setExtendedProperties(
									keyValueHelper.formatExtendedProps(businessPolicy.getKeyValues()));						
						}
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception occurred in getBusinessPolicys ", e);
		} finally {
			// Releases the result set, the statement and the con variable, then separately the
			// statement's own connection, which queryWithCriteriaCreator opened.
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.release(statementConnection);
		}
		return businessPolicys;
	}

	/**
	 * This method getting all business ploicies hierarchy specific for
	 * particular catalogId
	 * 
	 * @param catalogId
	 * @return List
	 */
	public List<BusinessPolicyForm> getAllHierarchyBusinessPolicies(int catalogId) {
		// Lists every policy in a catalog hierarchy with its RULES_COUNT and METADATA_COUNT
		// values. Parameters are the catalog id, then the policy, column and rule object type ids,
		// in the order the getallhierarchybusinesspolicies text expects. Workflow status is
		// fetched per row by a helper call that is not given this connection. Key values are
		// loaded for all ids in one call after the loop.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		List<BusinessPolicyForm> businessPolicys = new ArrayList<BusinessPolicyForm>();
		try {

			con = ADSConnectionPool.getConnection();
			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.getallhierarchybusinesspolicies");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, catalogId);
			pstm.setString(2, AMMObjectTypes.BGM_POLICY_ID);
			pstm.setString(3, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setString(4, AMMObjectTypes.BGM_RULE_ID);
			rs = pstm.executeQuery();
			KeyValueHelper keyValueHelper = new KeyValueHelper();
			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
			while (rs.next()) {
				BusinessPolicyForm businessPolicy = new BusinessPolicyForm();
				businessPolicy.setCatalogId(rs.getInt("CATALOG_ID"));
				businessPolicy.setId(rs.getInt("ID"));
				businessPolicy.setName(rs.getString("NAME"));
				businessPolicy.setDescription(rs.getString("DESCRIPTION"));
				businessPolicy.setDefinition(rs.getString("DEFINITION"));
				businessPolicy.setNotes(rs.getString("NOTES"));
				String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID"));
				businessPolicy.setStatus(status);
				businessPolicy.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
				businessPolicy.setAssociatedBusinessRulesCount(rs.getString("RULES_COUNT"));
				businessPolicy.setAssociatedTechnicalMetadataCount(rs.getString("METADATA_COUNT"));
				businessPolicy.setPolicyHierarchy(rs.getString("PARENT_PATH"));
				if (rs.getString("POLICY_START_DATE") != null) {
					businessPolicy.setPolicyStartDate(ApplicationUtil.convertDateToString(
							ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"), "yyyy-MM-dd HH:mm:ss"),
							"MM/dd/yyyy HH:mm"));
				}
				if (rs.getString("POLICY_END_DATE") != null) {
					businessPolicy.setPolicyEndDate(ApplicationUtil.convertDateToString(
							ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"), "yyyy-MM-dd HH:mm:ss"),
							"MM/dd/yyyy HH:mm"));
				}
				JSONObject jsonObj = null;
				String workflowStatus = "";
				try {
					jsonObj = workflowHelper.getWorkFlowNameAndStage(rs.getInt("ID") + "",
							AMMObjectTypes.BGM_POLICY_ID);
					if (jsonObj.has("statusTitle")) {
						workflowStatus = jsonObj.getString("statusTitle");
					}
				} catch (JSONException ex) {
					logger.error(ex);
				}
				businessPolicy.setWorkflowStatus(workflowStatus);

				businessPolicys.add(businessPolicy);
			}
			List<Integer> busPolicyIds = businessPolicys.stream().map(BusinessPolicyForm::getId)
					.collect(Collectors.toList());
			HashMap<Integer, List<KeyValue>> bgmKeyValues = keyValueHelper.getBGMKeyValues(con, true,
					Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), busPolicyIds);
			if (bgmKeyValues != null && !bgmKeyValues.isEmpty()) {
				for (BusinessPolicyForm businessPolicy : businessPolicys) {
					if (bgmKeyValues.get(businessPolicy.getId()) != null) {
						businessPolicy.setKeyValues(bgmKeyValues.get(businessPolicy.getId()));
						businessPolicy.setExtendedProperties(
								keyValueHelper.formatExtendedProps(businessPolicy.getKeyValues()));
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception occurred in getBusinessPolicys ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessPolicys;
	}

	/**
	 * Runs the same hierarchy query with the same four parameters but keeps only each row's ID.
	 * The result is a list of forms holding ids alone.
	 */
	public List<BusinessPolicyForm> getAllHierarchyBusinessPoliciesIds(int catalogId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		List<BusinessPolicyForm> businessPolicys = new ArrayList<BusinessPolicyForm>();
		try {

			con = ADSConnectionPool.getConnection();
			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.getallhierarchybusinesspolicies");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, catalogId);
			pstm.setString(2, AMMObjectTypes.BGM_POLICY_ID);
			pstm.setString(3, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setString(4, AMMObjectTypes.BGM_RULE_ID);
			rs = pstm.executeQuery();
			new KeyValueHelper();
			new WorkflowHelper(userDetails);
			while (rs.next()) {
				BusinessPolicyForm businessPolicy = new BusinessPolicyForm();
				businessPolicy.setId(rs.getInt("ID"));
				businessPolicys.add(businessPolicy);
			}
		} catch (Exception e) {
			logger.error("Exception occurred in getBusinessPolicys ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessPolicys;
	}
	
	/**
	 * This method getting all business policies hierarchy specific to
	 * particular catalogId
	 * @param catalogIds
	 * @param con
	 * @param useConnection
	 * @return List
	 */
	public List<BusinessPolicyForm> getAllHierarchyBusinessPolicies(List<Integer> catalogIds, Connection con, boolean useConnection) {
		// Multi-catalog variant that saveBusinessPolicies uses to recover new ids. The catalog
		// list is flattened into one comma-separated string, so [3, 7, 12] becomes "3,7,12", bound
		// as a single parameter. Workflow status is left empty and no key values are loaded.
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<BusinessPolicyForm> businessPolicys = new ArrayList<BusinessPolicyForm>();
		try {

			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.getallhierarchybusinesspoliciesbycatlogids");
			pstm = con.prepareStatement(query);
			pstm.setString(1, catalogIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
			pstm.setString(2, AMMObjectTypes.BGM_POLICY_ID);
			pstm.setString(3, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setString(4, AMMObjectTypes.BGM_RULE_ID);
			rs = pstm.executeQuery();

			while (rs.next()) {
				BusinessPolicyForm businessPolicy = new BusinessPolicyForm();
				businessPolicy.setCatalogId(rs.getInt("CATALOG_ID"));
				businessPolicy.setId(rs.getInt("ID"));
				businessPolicy.setName(rs.getString("NAME"));
				businessPolicy.setDescription(rs.getString("DESCRIPTION"));
				businessPolicy.setDefinition(rs.getString("DEFINITION"));
				businessPolicy.setNotes(rs.getString("NOTES"));
				String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID"));
				businessPolicy.setStatus(status);
				businessPolicy.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
				businessPolicy.setAssociatedBusinessRulesCount(rs.getString("RULES_COUNT"));
				businessPolicy.setAssociatedTechnicalMetadataCount(rs.getString("METADATA_COUNT"));
				businessPolicy.setPolicyHierarchy(rs.getString("PARENT_PATH"));
				if (rs.getString("POLICY_START_DATE") != null) {
					businessPolicy.setPolicyStartDate(ApplicationUtil.convertDateToString(
							ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"), "yyyy-MM-dd HH:mm:ss"),
							"MM/dd/yyyy HH:mm"));
				}
				if (rs.getString("POLICY_END_DATE") != null) {
					businessPolicy.setPolicyEndDate(ApplicationUtil.convertDateToString(
							ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"), "yyyy-MM-dd HH:mm:ss"),
							"MM/dd/yyyy HH:mm"));
				}
				String workflowStatus = "";
				businessPolicy.setWorkflowStatus(workflowStatus);

				businessPolicys.add(businessPolicy);
			}
		} catch (Exception e) {
			logger.error("Exception occurred in getBusinessPolicys ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return businessPolicys;
	}
	
	/**
	 * This method getting all business policies hierarchy specific to
	 * particular catalogId according to the search criteria
	 * @param catalogId
	 * @param searchCriteria
	 * @param loadingOption
	 * @return List
	 */
	public List<BusinessPolicyForm> getAllHierarchyBusinessPolicies(int catalogId, JSONObject searchCriteria, JSONObject loadingOption) {
		// rowCount and pageSize are taken out of the caller's criteria object, so the caller no
		// longer sees them after the call. The method then delegates with no custom view. Any
		// exception, including one from a null criteria object, yields an empty list.
		long rowCount = 0;
		int pageSize = 0;
		 try {
			if (searchCriteria.has("rowCount")) {
				rowCount = searchCriteria.getLong("rowCount");
				searchCriteria.remove("rowCount");
			}
			if (searchCriteria.has("pageSize")) {
				pageSize = searchCriteria.getInt("pageSize");
				searchCriteria.remove("pageSize");
			}
			return getBusinessPolicies(null, catalogId, pageSize, rowCount, searchCriteria, loadingOption);
		 } catch (Exception ex) {
			 
		 }
		 return new ArrayList<>();
	}

	/**
	 * This method getting policy details for particular id
	 * 
	 * @param businessPolicyId
	 * @return BusinessPolicyForm
	 */
	public BusinessPolicyForm getBusinessPolicy(int businessPolicyId) {
		// Loads one policy by id, including its SDI associations from a separate query. Returns an
		// empty form when no row matches. Unlike the list reads, status holds the raw STATUS_ID.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		BusinessPolicyForm businessPolicy = new BusinessPolicyForm();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.getbusinesspolicybyid");

			// The rating placeholders are filled only when ratings are available. In that case the
			// join adds a ? ahead of the id's ?, which is why the object type id is bound first
			// below.
			String bupRatingTableJoinPredicate = "LEFT JOIN  di_ratings BR on BR.OBJECT_ID = bg_policies.ID AND BR.OBJECT_TYPE_ID = ?";
			query = query.replace("%BUPRATINGPREDICATE%",
					ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? "BR.RATING," : "");
			query = query.replace("%BUPRATINGJOINPREDICATE%",
					ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingTableJoinPredicate : "");

			pstm = con.prepareStatement(query);
			int pos = 0;
			if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
			}

			pstm.setInt(++pos, businessPolicyId);

			rs = pstm.executeQuery();
			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
			new SensitiveDataIndicator();
			SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
			// Every row writes into the same form, so with several rows the last one's values
			// remain.
			while (rs.next()) {
				businessPolicy.setCatalogId(rs.getInt("CATALOG_ID"));
				businessPolicy.setId(rs.getInt("ID"));
				businessPolicy.setName(rs.getString("NAME"));
				businessPolicy.setDescription(rs.getString("DESCRIPTION"));
				businessPolicy.setDefinition(rs.getString("DEFINITION"));
				businessPolicy.setNotes(rs.getString("NOTES"));
				businessPolicy.setStatus(rs.getString("STATUS_ID"));
				businessPolicy.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
				businessPolicy.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));

				businessPolicy.setUserDefinedField_1(
						rs.getString("USER_DEFINED_1") == null ? "" : rs.getString("USER_DEFINED_1"));
				businessPolicy.setUserDefinedField_2(
						rs.getString("USER_DEFINED_2") == null ? "" : rs.getString("USER_DEFINED_2"));
				businessPolicy.setUserDefinedField_3(
						rs.getString("USER_DEFINED_3") == null ? "" : rs.getString("USER_DEFINED_3"));
				businessPolicy.setUserDefinedField_4(
						rs.getString("USER_DEFINED_4") == null ? "" : rs.getString("USER_DEFINED_4"));
				businessPolicy.setUserDefinedField_5(
						rs.getString("USER_DEFINED_5") == null ? "" : rs.getString("USER_DEFINED_5"));
				businessPolicy.setUserDefinedField_6(
						rs.getString("USER_DEFINED_6") == null ? "" : rs.getString("USER_DEFINED_6"));
				businessPolicy.setUserDefinedField_7(
						rs.getString("USER_DEFINED_7") == null ? "" : rs.getString("USER_DEFINED_7"));
				businessPolicy.setUserDefinedField_8(
						rs.getString("USER_DEFINED_8") == null ? "" : rs.getString("USER_DEFINED_8"));
				businessPolicy.setUserDefinedField_9(
						rs.getString("USER_DEFINED_9") == null ? "" : rs.getString("USER_DEFINED_9"));
				businessPolicy.setUserDefinedField_10(
						rs.getString("USER_DEFINED_10") == null ? "" : rs.getString("USER_DEFINED_10"));
				businessPolicy.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				// The associations are read by SDIAssociationsDao with no connection passed,
				// separate from this method's connection.
				List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(businessPolicy.getId(),
						Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), null, false);
				businessPolicy.setSdiAssociationsList(sdiAssociationsList);
				if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
					businessPolicy.setRating(rs.getString("RATING") == null ? 0.0d : Double.parseDouble(rs.getString("RATING")));
				} else {
					businessPolicy.setRating(-1.0);
				}

				if (rs.getString("POLICY_START_DATE") != null) {
					businessPolicy.setPolicyStartDate(ApplicationUtil.convertDateToString(
							ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"), "yyyy-MM-dd HH:mm:ss"),
							"MM/dd/yyyy HH:mm"));
				}
				if (rs.getString("POLICY_END_DATE") != null) {
					businessPolicy.setPolicyEndDate(ApplicationUtil.convertDateToString(
							ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"), "yyyy-MM-dd HH:mm:ss"),
							"MM/dd/yyyy HH:mm"));
				}
				businessPolicy.setPolicyHierarchy(rs.getString("PARENT_PATH"));
				businessPolicy.setPolicyIdHierarchy(rs.getString("ID_PATH"));

				JSONObject jsonObj = null;
				String workflowStatus = "";
				try {
					jsonObj = workflowHelper.getWorkFlowNameAndStage(rs.getInt("ID") + "",
							AMMObjectTypes.BGM_POLICY_ID);
					if (jsonObj.has("statusTitle")) {
						workflowStatus = jsonObj.getString("statusTitle");
					}
				} catch (JSONException ex) {
					logger.error(ex);
				}
				businessPolicy.setWorkflowStatus(workflowStatus);

			}

		} catch (Exception e) {
			logger.error("Exception occurred in getBusinessPolicy", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessPolicy;
	}

	/**
	 * This method getting all policies of a particular catalog
	 * 
	 * @param catalogId
	 * @return List
	 */
	public List<BusinessPolicy> getBusinessPolicys(int catalogId) {
		// Reads a catalog's policies into API BusinessPolicy beans for export. Validity becomes an
		// ExpiryType, the publish flag and audit history are included, and SDI associations are
		// converted to classifications. Per row it makes an audit-history call, a workflow call
		// and an SDI call, none of which is given this method's connection.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		List<BusinessPolicy> businessPolicys = new ArrayList<BusinessPolicy>();
		try {

			con = ADSConnectionPool.getConnection();
			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getbusinesspolicysbycatalogid");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, catalogId);
			rs = pstm.executeQuery();
			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
			SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
			while (rs.next()) {
				BusinessPolicy businessPolicy = new BusinessPolicy();
				businessPolicy.setCatalogId(rs.getInt("CATALOG_ID"));
				businessPolicy.setId(rs.getInt("ID"));
				businessPolicy.setName(rs.getString("NAME"));
				businessPolicy.setDescription(rs.getString("DESCRIPTION"));
				businessPolicy.setDefinition(rs.getString("DEFINITION"));
				businessPolicy.setNotes(rs.getString("NOTES"));
				businessPolicy.setStatus(rs.getString("STATUS_ID"));
				businessPolicy.setExpiryType(APIConstants.ExpiryType.getExpiryType(rs.getString("POLICY_VALIDITY")));
				businessPolicy.setPublish(rs.getString("PUBLISH"));
				businessPolicy.setUserDefinedField1(
						rs.getString("USER_DEFINED_1") == null ? "" : rs.getString("USER_DEFINED_1"));
				businessPolicy.setUserDefinedField2(
						rs.getString("USER_DEFINED_2") == null ? "" : rs.getString("USER_DEFINED_2"));
				businessPolicy.setUserDefinedField3(
						rs.getString("USER_DEFINED_3") == null ? "" : rs.getString("USER_DEFINED_3"));
				businessPolicy.setUserDefinedField4(
						rs.getString("USER_DEFINED_4") == null ? "" : rs.getString("USER_DEFINED_4"));
				businessPolicy.setUserDefinedField5(
						rs.getString("USER_DEFINED_5") == null ? "" : rs.getString("USER_DEFINED_5"));
				businessPolicy.setUserDefinedField6(
						rs.getString("USER_DEFINED_6") == null ? "" : rs.getString("USER_DEFINED_6"));
				businessPolicy.setUserDefinedField7(
						rs.getString("USER_DEFINED_7") == null ? "" : rs.getString("USER_DEFINED_7"));
				businessPolicy.setUserDefinedField8(
						rs.getString("USER_DEFINED_8") == null ? "" : rs.getString("USER_DEFINED_8"));
				businessPolicy.setUserDefinedField9(
						rs.getString("USER_DEFINED_9") == null ? "" : rs.getString("USER_DEFINED_9"));
				businessPolicy.setUserDefinedField10(
						rs.getString("USER_DEFINED_10") == null ? "" : rs.getString("USER_DEFINED_10"));
				// The audit history is fetched per policy through the static BusinessGlossaryDao
				// call, keyed by id and the policy object type.
				businessPolicy.setAuditHistory(
						BusinessGlossaryDao.getBusinessObjectsAuditHistory(rs.getInt("ID"), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)));
				if (rs.getString("POLICY_START_DATE") != null) {
					businessPolicy.setPolicyStartDate(ApplicationUtil.convertDateToString(
							ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"), "yyyy-MM-dd HH:mm:ss"),
							"MM/dd/yyyy HH:mm"));
				}
				if (rs.getString("POLICY_END_DATE") != null) {
					businessPolicy.setPolicyEndDate(ApplicationUtil.convertDateToString(
							ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"), "yyyy-MM-dd HH:mm:ss"),
							"MM/dd/yyyy HH:mm"));
				}

				JSONObject jsonObj = null;
				String workflowStatus = "";
				try {
					jsonObj = workflowHelper.getWorkFlowNameAndStage(rs.getInt("ID") + "",
							AMMObjectTypes.BGM_POLICY_ID);
					if (jsonObj.has("statusTitle")) {
						workflowStatus = jsonObj.getString("statusTitle");
					}
				} catch (JSONException ex) {
					logger.error("Exception occurred in getBusinessPolicys", ex);
				}
				businessPolicy.setWorkflowStatus(workflowStatus);
				/*
				 * Exporting Policy
				 */
				businessPolicy.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
				businessPolicy.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(businessPolicy.getId(),
						Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), null, false);
				businessPolicy.setSDIClassifications(
						BusinessGlossaryUtilHelper.copyToSdiClassifications(sdiAssociationsList));

				businessPolicys.add(businessPolicy);
			}

		} catch (Exception e) {
			logger.error("Exception occurred in getBusinessPolicys", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessPolicys;
	}

	/**
	 * This method delete policies depending upon the id
	 * 
	 * @param businessPolicyId
	 * @return RequestStatus
	 */
	public RequestStatus deleteBusinessPolicy(int businessPolicyId) {
		// Deletes one policy row and, only when a row was removed, its SDI associations. Unlike
		// the list variant, chat threads, key values, history, workflow and role-group data are
		// not touched here.
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();

		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.deletebusinesspolicybyid"));
			pstm.setInt(1, businessPolicyId);
			int count = pstm.executeUpdate();
			if (count > 0) {
				/* Delete SDI */
				new SDIAssociationsDao().deleteSDIAssociations(businessPolicyId,
						Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), null, false);
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Policy Deleted Successfully");
			} else {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Failed to delete Business Policy ");
			}

		} catch (Exception e) {
			logger.error("Exception occurred in deleteBusinessPolicy ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This method updates policy details depnding upon the plicy id
	 * 
	 * @param businessPolicy
	 * @return RequestStatus
	 */
	public RequestStatus updateBusinessPolicy(BusinessPolicyForm businessPolicy) {

		// Updates one policy by id. The thirteen parameters run catalog, name, description,
		// definition, notes, start, end, validity, status, SDI flag, publish, steward, id.
		// Description precedes definition here, the reverse of saveBusinessPolicy, and the order
		// must match the updatebusinesspolicybyid text. Dates follow saveBusinessPolicy:
		// dash-format parsing, and no end date for "No Expiry".
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			int businessPolicyId = businessPolicy.getId();
			con = ADSConnectionPool.getConnection();
			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.updatebusinesspolicybyid");
			pstm = con.prepareStatement(query);
			int pos = 0;
			pstm.setInt(++pos, businessPolicy.getCatalogId());
			pstm.setString(++pos, businessPolicy.getName());
			pstm.setString(++pos, businessPolicy.getDescription());
			pstm.setString(++pos, businessPolicy.getDefinition());
			pstm.setString(++pos, businessPolicy.getNotes());
			Timestamp startDate = null;
			if (businessPolicy.getPolicyStartDate() != null
					&& !"".equals(businessPolicy.getPolicyStartDate())) {
				Date policyStartDate = ApplicationUtil.parseStringDate(businessPolicy.getPolicyStartDate(),
						"MM-dd-yyyy HH:mm");
				if (policyStartDate != null) {
					startDate = new Timestamp(policyStartDate.getTime());
				}
			}
			pstm.setTimestamp(++pos, startDate);
			Timestamp endDate = null;
			if (businessPolicy.getPolicyEndDate() != null && !"".equals(businessPolicy.getPolicyEndDate())
					&& !"No Expiry".equals(businessPolicy.getPolicyValidity())) {
				Date policyEndDate = ApplicationUtil.parseStringDate(businessPolicy.getPolicyEndDate(),
						"MM-dd-yyyy HH:mm");
				if (policyEndDate != null) {
					endDate = new Timestamp(policyEndDate.getTime());
				}
			}
			// NO EXPIRY VALUE IS INSERTED HERE BASED ON SECOND CONDITION
			pstm.setTimestamp(++pos, endDate);
			pstm.setString(++pos, businessPolicy.getPolicyValidity());
			// Status is passing while updating the business policy
			pstm.setString(++pos, businessPolicy.getStatus());

			boolean isSDI = (businessPolicy.isSDIenabled() && businessPolicy
					.getSdiAssociationsList().size() > 0) ? true : false;
			pstm.setString(++pos, (isSDI) ? "Y" : "N");

			// Publish status is 'Y' only when explicitly set, otherwise 'N'
			pstm.setString(++pos, "Y".equalsIgnoreCase(businessPolicy.getPublish()) ? "Y" : "N");
			// The steward id; a form without one (or with a display name) keeps the stored steward
			pstm.setString(++pos, businessPolicy.getDataSteward() != null && businessPolicy.getDataSteward().matches("-?\\d+") ? businessPolicy.getDataSteward() : "");

			pstm.setInt(++pos, businessPolicyId);
			int count = pstm.executeUpdate();
			if (count > 0) {
				requestStatus.setStatusMessage("Business Policy updated Successfully");
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(businessPolicy.getId());
				requestStatus.setUserObject(businessPolicyId);

				/* Add SDI */
				if (businessPolicy.isSDIenabled()) {
					// SDI associations are upserted on the same connection whenever SDI is enabled
					// on the form. This happens even when the stored flag above became 'N' because
					// the list was empty.
					new SDIAssociationsDao().insertorUpdateSDIAssociation(businessPolicyId,
							Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), businessPolicy.getSdiAssociationsList(), con, true);

				}

			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to update Business Policy");
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed to update Business Policy");
			logger.error("Exception occurred in updateBusinessPolicy", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This method checks whether SDI is enabled for the given object type
	 * 
	 * @param ModuleObjectTypeId
	 * @return boolean
	 */
	public boolean isSdiEnabled(int ModuleObjectTypeId) {
		// Reads the custom type settings for the given object type id and reports their SDI
		// switch. downloadBusinesPolicyExcel uses it to decide whether to add the sensitive-data
		// sheet.
		CustomTypeHelper customTypeHelper = new CustomTypeHelper();
		CustomTypeForm customTypeForm = new CustomTypeForm();
		customTypeForm = customTypeHelper.getCustomTypeByObjectTypeId(ModuleObjectTypeId);
		return customTypeForm.isSdiEnabled();
	}

	/**
	 * Batch-updates policies on a caller's connection or its own. Binding order is catalog, name,
	 * description, definition, notes, validity, start, end, user-defined 1 to 10, SDI flag, id;
	 * description precedes definition, unlike saveBusinessPolicies. Status, publish and steward
	 * are not changed on this path. After the batch, forms with a non-empty association list get
	 * their SDI rows upserted on the same connection.
	 */
	public RequestStatus updateBusinessPolicies(List<BusinessPolicyForm> businessPolicies, Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {

			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.updatebusinesspoliciesbyid");
			pstm = con.prepareStatement(query);

			for (BusinessPolicyForm businessPolicy : businessPolicies) {
				int pos = 0;
				pstm.setInt(++pos, businessPolicy.getCatalogId());
				pstm.setString(++pos, businessPolicy.getName());
				pstm.setString(++pos, businessPolicy.getDescription());
				pstm.setString(++pos, businessPolicy.getDefinition());
				pstm.setString(++pos, businessPolicy.getNotes());
				Timestamp startDate = null;
				if (businessPolicy.getPolicyStartDate() != null && !"".equals(businessPolicy.getPolicyStartDate())) {
					Date policyStartDate = ApplicationUtil.parseStringDate(businessPolicy.getPolicyStartDate(),
							"MM-dd-yyyy HH:mm");
					if (policyStartDate != null) {
						startDate = new Timestamp(policyStartDate.getTime());
					}
				}
				Timestamp endDate = null;
				if (businessPolicy.getPolicyEndDate() != null && !"".equals(businessPolicy.getPolicyEndDate())
						&& !"No Expiry".equals(businessPolicy.getPolicyValidity())) {
					Date policyEndDate = ApplicationUtil.parseStringDate(businessPolicy.getPolicyEndDate(),
							"MM-dd-yyyy HH:mm");
					if (policyEndDate != null) {
						endDate = new Timestamp(policyEndDate.getTime());
					}
				}
				// NO EXPIRY VALUE IS INSERTED HERE BASED ON SECOND CONDITION
				pstm.setString(++pos, businessPolicy.getPolicyValidity());
				pstm.setTimestamp(++pos, startDate);
				pstm.setTimestamp(++pos, endDate);

				pstm.setString(++pos, businessPolicy.getUserDefinedField_1());
				pstm.setString(++pos, businessPolicy.getUserDefinedField_2());
				pstm.setString(++pos, businessPolicy.getUserDefinedField_3());
				pstm.setString(++pos, businessPolicy.getUserDefinedField_4());
				pstm.setString(++pos, businessPolicy.getUserDefinedField_5());
				pstm.setString(++pos, businessPolicy.getUserDefinedField_6());
				pstm.setString(++pos, businessPolicy.getUserDefinedField_7());
				pstm.setString(++pos, businessPolicy.getUserDefinedField_8());
				pstm.setString(++pos, businessPolicy.getUserDefinedField_9());
				pstm.setString(++pos, businessPolicy.getUserDefinedField_10());

				pstm.setString(++pos, (businessPolicy.getSdiAssociationsList().size() > 0 && businessPolicy.isSdiFlag()) ? "Y" : "N");
				pstm.setInt(++pos, businessPolicy.getId());
				pstm.addBatch();
			}

			int[] count = pstm.executeBatch();
			if (count.length > 0) {
				requestStatus.setStatusMessage("Business Policies updated Successfully");
				requestStatus.setRequestSuccess(true);
				for (BusinessPolicyForm bpForm : businessPolicies) {
					if (!ApplicationUtil.isNullOrEmpty(bpForm.getSdiAssociationsList(), true)) {
						new SDIAssociationsDao().insertorUpdateSDIAssociation(
									bpForm.getId(), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID),
									bpForm.getSdiAssociationsList(), con, true);
					}
				}
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to update Business Policies");
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed to update Business Policies");
			logger.error("Exception occurred in updateBusinessPolicies", e);
		} finally {
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Returns category and policy counts for one catalog subtree, or for all catalogs the user may
	 * see when the id is -1 or lower. Values go under Category_Count and Policies_Count in
	 * insertion order. If several rows came back the last would win; no row leaves the map empty.
	 */
	public Map<String, String> loadBGMPolicyStatistics(int catallogId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, String> usersStatistics = null;
		ArrayList catids = new ArrayList();

		if (catallogId > -1) {
			catids = getSubCatalogsByCatalog(catallogId);
		}

		try {
			usersStatistics = new LinkedHashMap<String, String>();
			con = ADSConnectionPool.getConnection();
			if (catallogId > -1) {
				// Builds the comma list: for ids 3 and 7 the loop yields ",3,7" and substring(1)
				// leaves "3,7". That string is bound twice, around the catalog type id.
				String s = "";
				for (Object retStr : catids) {
					s = s + "," + retStr;
				}
				s = s.substring(1, s.length());
				pstm = con.prepareStatement(QueryReader.getDBQuery(
						"com.ads.businessglossary.dao.businesspolicydao.loadbgmpolicystatisticsbyids"));
				int pos = 0;

				pstm.setString(++pos, s);
				pstm.setString(++pos, AMMObjectTypes.BGM_POLICY_CATALOG_ID);
				pstm.setString(++pos, s);
			} else {
				// The all-catalog form binds the catalog type id, then "1" or "0" for master
				// access, then the user and security-role object types, each followed by the user
				// id.
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.loadbgmpolicystatistics"));
				int pos = 0;
				pstm.setString(++pos, AMMObjectTypes.BGM_POLICY_CATALOG_ID);
				pstm.setString(++pos,
						String.valueOf(AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0));
				pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++pos, userDetails.getUserId());
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++pos, userDetails.getUserId());
			}

			rs = pstm.executeQuery();
			while (rs.next()) {
				usersStatistics.put("Category_Count", rs.getString("Category_Count"));
				usersStatistics.put("Policies_Count", rs.getString("Policies_Count"));
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Method loadBGMPolicyStatistics " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return usersStatistics;
	}

	/**
	 * Returns CATEGORY_ID values from getsubcatsbycategoryid as strings. When the query finds
	 * none, it returns a one-element list holding the given id as an Integer. The list is raw; its
	 * one caller only concatenates the items, so the mixed element types do not matter. An
	 * exception is logged and leaves whatever was collected.
	 */
	private ArrayList getSubCatalogsByCatalog(int catgryId) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ArrayList categoryIds = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getsubcatsbycategoryid"));
			pstm.setInt(1, catgryId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				categoryIds.add(rs.getString("CATEGORY_ID"));
			}
			// Falling back to the catalog itself keeps the comma list non-empty for a catalog
			// without sub-categories.
			if (categoryIds.size() < 1) {
				categoryIds.add(catgryId);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getSubCatalogsByCatalog method :", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return categoryIds;
	}

	private PreparedStatement queryWithCriteriaCreator(Integer viewId, int catalogId, int pageSize, long rowCount, JSONObject searchCriteria,
			boolean isCompactViewEnabled, String selectedLetter, String catalogTypeId, Connection con, boolean isCount,
			int loadCatalogOwnObjects) throws Exception {

		// Builds and binds the listing or count statement and returns it open. When this method
		// opened the connection, the caller must release it through the statement. On failure it
		// releases both itself and rethrows. dgGroupId is removed from the caller's criteria
		// object.
		PreparedStatement pstm = null;
		String objectTypeId = null;
		boolean isOracle = false;
		isOracle = ADSConnectionPool.getDatabaseType() == com.brivonix.util.DBProperties.DatabaseType.ORACLE;
		String selectedDgGroupId = null;
		if (searchCriteria != null) {
			if (searchCriteria.has("objectTypeId")) {
				objectTypeId = searchCriteria.getString("objectTypeId");
			}
			// Removing dgGroupId keeps getStaticQueryPredicate's default branch from turning it
			// into a LIKE filter on a column of that name. The value is applied through
			// %ROLEGRPPREDICATE% instead.
			if (searchCriteria.has("dgGroupId")) {
				selectedDgGroupId = searchCriteria.getString("dgGroupId");
				searchCriteria.remove("dgGroupId");
			}
		}

		Pair<String, List<Object>> customView = null;

		// A null or -1 view id means no custom view. Otherwise the view's condition text and its
		// values come from CustomViewsHelper.
		if (viewId != null && viewId != -1) {
			CustomViewsHelper customViewsHelper = new CustomViewsHelper(userDetails);
			customView = customViewsHelper.getQueryByViewId(viewId);
		}

		// Plain column filters come from the static predicate. Extended-property filters come from
		// the extended predicate, a chain of id subqueries joined by INTERSECT.
		Pair<String, List<Object>> staticQueryPredicate = getStaticQueryPredicate(searchCriteria, objectTypeId,
				isCompactViewEnabled);
		Pair<String, List<Object>> extendedQueryPredicate = getExtendedQueryPredicate(searchCriteria,
				isCompactViewEnabled);
		Pair<String, List<Object>> joinQueryPredicate = Pair.of("", new ArrayList<Object>());

		// The custom view's condition is wrapped in an id-only query over policies, left-joined to
		// their SDI associations and classifications, so view conditions can refer to the SA and
		// SDI aliases. On Oracle the id is selected as text with TO_CHAR.
		if (customView != null) {
			// Build the id query of the custom view
			joinQueryPredicate = Pair.of("SELECT DISTINCT " + (isOracle ? "TO_CHAR(ID) ID" : "ID")
					+ "  FROM BG_POLICIES BG_POLICIES "
					+ "LEFT JOIN SDI_ASSOCIATIONS SA ON SA.OBJECT_ID = BG_POLICIES.ID AND SA.OBJECT_TYPE_ID = "
					+ AMMObjectTypes.BGM_POLICY_ID
					+ " LEFT JOIN SM_CLASSIFICATION_SDI SDI ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID WHERE "
					+ customView.getLeft(), customView.getRight());
		}

		// Combine joinQueryPredicate and extendedQueryPredicate
		StringJoiner l = new StringJoiner(" INTERSECT ");
		// The id queries are intersected, for example view ids INTERSECT extended-property ids, so
		// a policy must satisfy both. Their values are concatenated in the same order, view values
		// first, to line up with the ? marks.
		if (!joinQueryPredicate.getLeft().isEmpty()) {
			l.add(joinQueryPredicate.getLeft());
		}
		if (!extendedQueryPredicate.getLeft().isEmpty()) {
			l.add(extendedQueryPredicate.getLeft());
		}
		List<Object> r = joinQueryPredicate.getRight();
		r.addAll(extendedQueryPredicate.getRight());
		joinQueryPredicate = Pair.of(l.toString(), r);
		boolean ownConnection = false;
		try {
			// A connection opened here stays open after a successful return. getBusinessPolicies
			// reaches it through pstm.getConnection() to release it.
			if (con == null) {
				con = ADSConnectionPool.getConnection();
				ownConnection = true;
			}
			String queryKey = "";
			boolean isByUser = false;
			boolean isMasterAccessEnabled = false;
			if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
				isMasterAccessEnabled = true;
			}
			int pos = 0;
			// Catalog -1 uses the all-catalog list text, or the count text when isCount is set.
			// Any other catalog uses the catalog-scoped text, with a parent-path variant when the
			// criteria carry PATH. isCount matters only for -1.
			if (catalogId == -1) {
				queryKey = isCount ? "com.ads.businessglossary.dao.businesspolicydao.getbusinesspoliciescount"
						: "com.ads.businessglossary.dao.businesspolicydao.getbusinesspolicies";
			} else {
				queryKey = searchCriteria.has("PATH")
						? "com.ads.businessglossary.dao.businesspolicydao.getbusinesspolicieswithcatalogid.parentpath"
						: "com.ads.businessglossary.dao.businesspolicydao.getbusinesspolicieswithcatalogid";
			}
			String query = QueryReader.getDBQuery(queryKey);
			// When present, the combined id query is joined as MATCHIDS on BP.ID, so only matching
			// policies remain.
			String joinPredicate = (joinQueryPredicate.getLeft().isEmpty()) ? ""
					: "INNER JOIN (" + joinQueryPredicate.getLeft()
							+ ") MATCHIDS ON MATCHIDS.ID = BP.ID";
			query = QueryReader.getDBQuery(queryKey).replace("%JOINPREDICATE%", joinPredicate);

			// Join predicate to get latest rating
			String bupRatingTableJoinPredicate = "LEFT JOIN  di_ratings BR on BR.OBJECT_ID = bp.ID AND BR.OBJECT_TYPE_ID = ?";
			query = query.replace("%BUPRATINGPREDICATE%",
					ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? ",BR.RATING" : "");
			query = query.replace("%BUPRATINGJOINPREDICATE%",
					ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingTableJoinPredicate : "");

			StringJoiner queryPredicate = new StringJoiner(" ");
			// Letter filter: null, "All" or "Top" add no letter condition, and the static
			// predicate alone forms the WHERE clause. "Num" matches names containing a digit,
			// hyphen or underscore. Any other value is a prefix match, so "b" becomes LIKE N'B%'
			// against the upper-cased or case-insensitively collated name.
			if (selectedLetter != null && !selectedLetter.equalsIgnoreCase("All")
					&& !selectedLetter.equalsIgnoreCase("Top")) {
				// Oracle uses REGEXP_LIKE; the other dialect uses bracket character classes in
				// LIKE. Either way the static predicate is appended with AND.
				if (selectedLetter.equalsIgnoreCase("Num")) {
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						queryPredicate.add(
								"WHERE REGEXP_LIKE (bp.NAME, '([0-9])') or REGEXP_LIKE (bp.NAME, '([-])') or REGEXP_LIKE (bp.NAME, '([_])')");
						if (!staticQueryPredicate.getLeft().isEmpty()) {
							queryPredicate.add("AND " + staticQueryPredicate.getLeft());
						}
					} else {
						queryPredicate.add(
								"WHERE bp.NAME LIKE '%[0-9]%' OR bp.NAME LIKE '%[-]%' OR bp.NAME LIKE '%[_]%'");
						if (!staticQueryPredicate.getLeft().isEmpty()) {
							queryPredicate.add("AND " + staticQueryPredicate.getLeft());
						}
					}
				} else {
					// The letter is concatenated into the text rather than bound, so it is
					// upper-cased and single quotes are doubled to keep it inside the literal.
					queryPredicate.add("WHERE "
							+ (isOracle ? "UPPER(NAME)" : "(NAME COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS)") + " LIKE N'"
							+ selectedLetter.toUpperCase().replace("'", "''") + "%'");
					if (!staticQueryPredicate.getLeft().isEmpty()) {
						queryPredicate.add("AND " + staticQueryPredicate.getLeft());
					}
				}
				} else {
					if (!staticQueryPredicate.getLeft().isEmpty()) {
						queryPredicate.add("WHERE " + staticQueryPredicate.getLeft());
					}
			}

			// Including Business Policies based on Data governance group filter
			String roleGrpPredicate = "";
			// The data-governance group filter applies only to a non-empty numeric id other than
			// "0"; that numeric check is what lets the id be concatenated into SQL. "-2" keeps
			// objects in any role group for the user, while any other id restricts to that RG_ID.
			// The user id "Administrator" drops the user condition entirely. Other user ids are
			// quote-doubled and, outside Oracle, prefixed with N.
			if (selectedDgGroupId != null && !selectedDgGroupId.isEmpty() && !selectedDgGroupId.equalsIgnoreCase("0")
					&& selectedDgGroupId.matches("-?\\d+")) {
				roleGrpPredicate =  " INNER JOIN (SELECT ID ID FROM BG_POLICIES BG_POLICIES WHERE ID IN "
						+ "(SELECT ORGU.OBJECT_ID FROM OBJECT_ROLE_GROUP_USERS ORGU JOIN ROLES_GROUPS_V RG ON RG.RG_ID =  ORGU.RG_ID "
						+ "JOIN USERS U ON U.ID = ORGU.USER_ID WHERE ORGU.OBJECT_TYPE_ID = "
						+ AMMObjectTypes.BGM_POLICY_ID
						+ (userDetails.getUserId().equals("Administrator") ? ""
								: " AND U.USER_ID =" + (isOracle ? "'" : "N'") + userDetails.getUserId().replace("'", "''") + "'");
				roleGrpPredicate = selectedDgGroupId.equalsIgnoreCase("-2")
						? roleGrpPredicate
								+ " )) MATCHIDS ON MATCHIDS.ID = BP.ID  "
						: roleGrpPredicate
								+ " and RG.RG_ID=" + selectedDgGroupId + " )) MATCHIDS ON MATCHIDS.ID = BP.ID  ";
			}
			query = query.replace("%ROLEGRPPREDICATE%", roleGrpPredicate);
			// The CTE placeholders are filled only when the custom view text names them. For
			// example, a view mentioning TAGS_CRITERIA_CTE gets a CTE of tags associated with
			// policies, filtered by tag status and scope. Otherwise, and always without a view,
			// both placeholders are blanked.
			if (viewId != null && viewId != -1) {
				if (customView.getKey().contains("RG_CRITERIA_CTE")) {
					query = query.replace("%RG_CRITERIA_CTE%",
							",  RG_CRITERIA_CTE AS (SELECT ORGU.OBJECT_ID OBJECT_ID, ORGU.OBJECT_TYPE_ID OBJECT_TYPE_ID, "
									+ "RG.RG_NAME RG_NAME, U.USER_ID USER_ID FROM OBJECT_ROLE_GROUP_USERS ORGU "
									+ "INNER JOIN ROLES_GROUPS_V RG ON ORGU.RG_ID = RG.RG_ID  INNER JOIN USERS U ON U.ID = ORGU.USER_ID)");
				} else {
					query = query.replace("%RG_CRITERIA_CTE%", "");
				}

				if (customView.getKey().contains("TAGS_CRITERIA_CTE")) {
					query = query.replace("%TAGS_CRITERIA_CTE%",
							",  TAGS_CRITERIA_CTE AS (SELECT BG_POLICIES.ID OBJECT_ID, TAGS.ID TAG_ID, TAGS.NAME TAG_NAME "
									+ "FROM BG_POLICIES INNER JOIN ADS_ASSOCIATIONS ON BG_POLICIES.ID = ADS_ASSOCIATIONS.SOURCE_OBJECT_ID "
									+ "INNER JOIN TAGS ON TAGS.ID = ADS_ASSOCIATIONS.TARGET_OBJECT_ID WHERE ADS_ASSOCIATIONS.TARGET_OBJECT_TYPE_ID = "
									+ AMMObjectTypes.TAG_ID + " "
									+ "AND ADS_ASSOCIATIONS.SOURCE_OBJECT_TYPE_ID = "
									+ AMMObjectTypes.BGM_POLICY_ID + " "
									+ "AND TAGS.ID IN ( SELECT ID FROM TAGS WHERE STATUS = 1 AND ID IN "
									+ "(SELECT OBJECT_ID  FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = "
									+ AMMObjectTypes.TAG_ID + " AND (SCOPE_OBJECT_TYPE_ID = -1 OR SCOPE_OBJECT_TYPE_ID = "
									+ AMMObjectTypes.BGM_POLICY_ID + ")) ))");
				} else {
					query = query.replace("%TAGS_CRITERIA_CTE%", "");
				}
			} else {
				query = query.replace("%RG_CRITERIA_CTE%", "");
				query = query.replace("%TAGS_CRITERIA_CTE%", "");
			}
			// For catalog-scoped queries and for the Oracle all-catalog query, every "PATH" in the
			// predicate text becomes "PARENT_PATH". A filter on PATH thus reads UPPER(PARENT_PATH)
			// LIKE UPPER(?). The non-Oracle all-catalog text receives the predicate unchanged.
			if (catalogId == -1 && isOracle) {
				query = query.replace("%QUERYPREDICATE%",
						(StringUtils.isEmpty(queryPredicate.toString())) ? ""
								: queryPredicate.toString().replace("PATH", "PARENT_PATH"));
			} else if (catalogId == -1) {
				query = query.replace("%QUERYPREDICATE%", queryPredicate.toString());
			} else {
				query = query.replace("%QUERYPREDICATE%", (StringUtils.isEmpty(queryPredicate.toString())) ? ""
						: queryPredicate.toString().replace("PATH", "PARENT_PATH"));
			}

			// A page size of 0 disables paging. Otherwise Oracle filters the numbered rows with
			// BETWEEN, and the other dialect orders by NAME, ID and uses OFFSET/FETCH. Each form
			// adds two ? marks, bound last.
			if (isOracle) {
				query = query.replace("%WHERECONDITION%", (pageSize == 0) ? "" : "WHERE ROW_RESULTS.SLNO BETWEEN ? AND ?");
			} else {
				query = query.replace("%WHERECONDITION%",
						(pageSize == 0) ? "" : "ORDER BY NAME, ID OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
			}
			pstm = con.prepareStatement(query);

			// Binding order: the six all-catalog access values, or the catalog id with
			// loadCatalogOwnObjects; then the policy type id, the optional rating type id, the
			// join values, the static values, and finally the paging pair. This must match the
			// order of ? marks in the substituted text.
			if (catalogId == -1) {
				pstm.setString(++pos, AMMObjectTypes.BGM_POLICY_CATALOG_ID);
				pstm.setString(++pos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
				pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++pos, userDetails.getUserId());
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++pos, userDetails.getUserId());
			}
			// Both catalog branches bind the same two values, whichever the dialect.
			if (catalogId != -1 && !isOracle) {
							pstm.setInt(++pos, catalogId);	
							pstm.setInt(++pos, loadCatalogOwnObjects);
			}

			if (catalogId != -1 && isOracle) {
				pstm.setInt(++pos, catalogId);
				pstm.setInt(++pos, loadCatalogOwnObjects);
			}

			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));

			if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
			}

			// Setting binding values from joinQueryPredicate
			if (!joinQueryPredicate.getRight().isEmpty()) {
				List<Object> values = joinQueryPredicate.getRight();
				for (int index = 0; index < values.size(); index++) {
					Object rawValue = values.get(index);

					// Integer values are bound as they are.
					if (rawValue instanceof Integer) {
						// Integer values are bound with setInt. Every other value is bound as a
						// string, with the backtick handling below.
						pos += 1;
						pstm.setInt(pos, ((Integer) rawValue).intValue());
					} else {
						// A value containing backticks is treated as a role-group pair. For
						// "alpha`beta`gamma", the first and last parts, "alpha" and "gamma", are
						// bound as two parameters. This happens only when DatabaseUtilDAO reports
						// that the role group named by the first part exists and is enabled;
						// otherwise nothing is bound for that value.
						String[] args = String.valueOf(rawValue).split("`");
						if (args.length > 1) {
							if (DatabaseUtilDAO.isRoleGroupExistsAndEnabled(args[0])) {
								pos += 1;
								pstm.setString(pos, args[0]);
								pos += 1;
								pstm.setString(pos, args[args.length - 1]);
							}
						} else {
							pos += 1;
							pstm.setString(pos, String.valueOf(rawValue));
						}
					}
				}
			}

			// Setting binding values from staticQueryPredicate
			if (!staticQueryPredicate.getRight().isEmpty()) {
				// The static predicate's values, the LIKE patterns, follow the join values.
				List<Object> values = staticQueryPredicate.getRight();
				for (int index = 0; index < values.size(); index++) {
					Object rawValue = values.get(index);
					if (rawValue instanceof Integer) {
						pos += 1;
						pstm.setInt(pos, ((Integer) rawValue).intValue());
					} else {
						pos += 1;
						pstm.setString(pos, String.valueOf(rawValue));
					}
				}
			}

			// Paging with pageSize 25: on Oracle, rowCount 0 binds 0 and 25, rowCount 50 binds 51
			// and 75, and a negative rowCount such as -10 binds -11 and 13. On other databases
			// rowCount is the OFFSET and pageSize the FETCH count, so rowCount 50 returns rows 51
			// to 75 of the NAME, ID order.
			if (pageSize != 0) {
				long from = (isOracle)
						? ((rowCount == 0) ? 0 : ((rowCount < 0) ? (rowCount - 1) : (rowCount + 1)))
						: rowCount;
				pos += 1;
				pstm.setLong(pos, from);
				if (isOracle) {
					long to = (rowCount == 0) ? (from + pageSize) : (from + pageSize - 1);
					pos += 1;
					pstm.setLong(pos, to);
				} else {
					pos += 1;
					pstm.setLong(pos, pageSize);
				}
			}
		} catch (Exception e) {
			// The statement and any connection opened here are released before the exception is
			// rethrown, so the caller has nothing from this call to clean up.
			logger.error("Exception Occured in getAllHeirarchyCustomObjectsWithCriteria method ", e);
			ADSConnectionPool.release(pstm);
			if (ownConnection) {
				ADSConnectionPool.release(con);
			}
			throw e;
		}
		return pstm;
	}

	/**
	 * This method is used to get all business policies hierarchy count
	 * 
	 * @param con,	   isUseConnection
	 * @return integer
	 */
	public int getAllHeirarchyBusinessPoliciesCount(Connection con, boolean isUseConnection, Integer viewId,
			JSONObject loadingOptions, String selectedLetter) {
		// Counts policies across all catalogs using the count query text, with empty criteria, no
		// paging and loadCatalogOwnObjects 1, so only the custom view and the letter filter apply.
		// The result comes from the policies_count column and is 0 when no row comes back or an
		// error occurs.
		int policies_count = 0;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			if (con == null || !isUseConnection) {
				con = ADSConnectionPool.getConnection();
			}

			pstm = queryWithCriteriaCreator(viewId, -1, 0, 0, new JSONObject(), false, selectedLetter, null, con, true, 1);

			rs = pstm.executeQuery();
			if (rs.next()) {
				policies_count = rs.getInt("policies_count");
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAllHeirarchyBusinessPoliciesCount method", e);
		} finally {
			// The connection is released only when isUseConnection is false, which leaves a
			// caller's connection open.
			ADSConnectionPool.release(rs, pstm, !isUseConnection ? con : null);
		}
		return policies_count;
	}

	/**
	 * This method is used to get all business policies hierarchy count based on
	 * the search criteria
	 * 
	 * @param con,	   isUseConnection
	 * @param criteria
	 * @return integer
	 */
	public int getAllHeirarchyBusinessPoliciesCountWithCriteria(Connection con, boolean isUseConnection,
			Integer viewId, JSONObject criteria, JSONObject loadingOptions) {
		// Only SelectedLetter is taken from the criteria, so other criteria keys do not affect the
		// count. A JSON error yields 0.
		String selectedLetter = "";
		try {
			if (criteria.has("SelectedLetter")) {
				selectedLetter = criteria.getString("SelectedLetter");
			}
			return getAllHeirarchyBusinessPoliciesCount(con, isUseConnection, viewId, loadingOptions,
					selectedLetter);
		} catch (IllegalArgumentException e) {
			return 0;
		} catch (JSONException ex) {
			logger.error("Exception occurred in getAllHeirarchyBusinessPoliciesCountWithCriteria",
					ex);
			return 0;
		}
	}

	/**
	 * This method is used to get all business policies hierarchy based on the
	 * search criteria
	 * 
	 * @param viewId, pageSize, rowCount, criteria, loadingOptions
	 * @return List
	 */
	public List<BusinessPolicyForm> getAllHeirarchyBusinessPolicies(Integer viewId, int pageSize, long rowCount,
			JSONObject criteria, JSONObject loadingOptions) throws Exception {
		// The all-catalog listing is getBusinessPolicies with catalog id -1.
		return getBusinessPolicies(viewId, -1, pageSize, rowCount, criteria, loadingOptions);

	}

	public RequestStatus updateMiscellaneous(BusinessPolicyForm businessPolicy) {
		// Updates only the ten user-defined fields of one policy, bound in order with the id last.
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.updatemiscellaneousfieldsbyid"));
			int pos = 0;
			pstm.setString(++pos, businessPolicy.getUserDefinedField_1());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_2());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_3());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_4());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_5());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_6());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_7());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_8());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_9());
			pstm.setString(++pos, businessPolicy.getUserDefinedField_10());
			pstm.setInt(++pos, businessPolicy.getId());

			int count = pstm.executeUpdate();
			if (count > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Userdefined Fields updated Successfully");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to update Userdefined Fields");
			}
		} catch (Exception e) {
			logger.error("Exception occurred in updateMiscellaneous", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	public RequestStatus deleteBusinessPolicies(List<Integer> businessPolicies, Connection con,
			boolean useConnection, boolean canCommit) {
		// Deletes policies and their dependants on one connection. Order: look up association ids,
		// delete chat threads per policy, delete association key values, delete associations,
		// delete policy rows, then workflow status, key values, history, role-group assignments
		// and SDI associations. Success requires the deleted row count to equal the number of ids.
		// For example, 5 ids with 4 rows deleted gives no success flag and no commit here.
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		PreparedStatement delBusPoliciesPstm = null;
		int deleteCount = 0;
		try {
			// When the caller's connection is missing or not to be used, a new one is opened with
			// auto-commit off, and canCommit is forced true so this call commits it.
			if (con == null || !useConnection) {
				con = ADSConnectionPool.getConnection();
				con.setAutoCommit(false);
				useConnection = false;
				canCommit = true;
			}

			// Large id lists are split into 200-id chunks on Oracle and 1000-id chunks elsewhere,
			// and processed recursively on the same connection. The chunks do not commit; this
			// call commits once all chunks succeed, and the loop stops at the first failed chunk.
			if (ADSConnectionPool.getDatabaseType() == com.brivonix.util.DBProperties.DatabaseType.ORACLE) {
				if (businessPolicies.size() > 200) {
					List<List<Integer>> objIdsSubList = Lists.partition(businessPolicies, 200);
					int counter = 0;
					for (List<Integer> objIdsList : objIdsSubList) {
						counter += 1;
						// Chunks are called with canCommit false, so they neither commit nor
						// release the shared connection. An exception inside a chunk still rolls
						// that connection back.
						requestStatus = deleteBusinessPolicies(objIdsList, con, true, false);
						if (!requestStatus.isRequestSuccess()) {
							break;
						}
					}
					if (canCommit && requestStatus.isRequestSuccess()) {
						con.commit();
					}
					return requestStatus;
				}
			} else {
				if (businessPolicies.size() > 1000) {
					List<List<Integer>> objIdsSubList = Lists.partition(businessPolicies, 1000);
					int counter = 0;
					for (List<Integer> objIdsList : objIdsSubList) {
						counter += 1;
						requestStatus = deleteBusinessPolicies(objIdsList, con, true, false);
						if (!requestStatus.isRequestSuccess()) {
							break;
						}
					}
					if (canCommit && requestStatus.isRequestSuccess()) {
						con.commit();
					}
					return requestStatus;
				}
			}

			// The id list becomes one comma-separated string, so [4, 9] gives "4,9". It is bound
			// wherever the queries expect the list.
			String ids = businessPolicies.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			String queryString = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getassociationidswithidsandtype");

			delBusPoliciesPstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.deletebusinesspolicies"));

			pstm = con.prepareStatement(queryString);
			int pos = 0;
			pstm.setString(++pos, ids);
			pstm.setString(++pos, AMMObjectTypes.BGM_POLICY_ID);
			pstm.setString(++pos, ids);
			pstm.setString(++pos, AMMObjectTypes.BGM_POLICY_ID);

			// Association ids are collected before the associations are deleted, because their key
			// values are removed by those ids below. The result set is closed right away so pstm
			// can be reused.
			ResultSet rs = pstm.executeQuery();
			List<Integer> associationIds = new ArrayList<Integer>();
			while (rs.next()) {
				associationIds.add(rs.getInt("ID"));
			}
			ADSConnectionPool.release(rs, pstm);
			pstm = null;

			/* Delete Chat Thread starts*/
			String[] allId = ids.split(",");
			for (String id : allId) {
				ChatDAO chatDao = new ChatDAO();
				chatDao.deleteChatThreadByObjectId(id, AMMObjectTypes.BGM_POLICY_ID, con);
			}
			/* Delete Chat Thread ends*/

			KeyValueHelper helper = new KeyValueHelper();
			RequestStatus status = helper.deleteKeyValues(associationIds,
					AMMObjectTypes.RELATIONSHIP_DETAILS_ID, con, true);
			// Associations and policies are deleted only when the key-value deletion reports
			// success. Otherwise deleteCount stays 0 and the call ends without success.
			if (status != null && status.isRequestSuccess()) {
				pstm = con.prepareStatement(
						QueryReader
								.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.deletebusinesspoliciesassociations"));
				pos = 0;
				pstm.setString(++pos, ids);
				pstm.setString(++pos, AMMObjectTypes.BGM_POLICY_ID);
				pstm.setString(++pos, ids);
				pstm.setString(++pos, AMMObjectTypes.BGM_POLICY_ID);
				int delAssociationsCnt = pstm.executeUpdate();
				// Zero deleted associations is accepted, so policies without associations still
				// get deleted.
				if (delAssociationsCnt >= 0) {
					delBusPoliciesPstm.setString(1, ids);
					int bgPolicyDelCnt = delBusPoliciesPstm.executeUpdate();
					// Dependent cleanup runs only when at least one policy row was removed. It
					// uses the full id list on the same connection.
					if (bgPolicyDelCnt > 0) {
						deleteCount += bgPolicyDelCnt;
						WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
						workFlowNodeHelper.deleteWorkFlowStatus(businessPolicies,
								Integer.valueOf(AMMObjectTypes.BGM_POLICY_ID).intValue(), WorkflowNode.ActionPerformed.DELETED, con,
								true);
						KeyValueHelper keyValueHelper = new KeyValueHelper();
						keyValueHelper.deleteKeyValues(businessPolicies, AMMObjectTypes.BGM_POLICY_ID, con, true);
						HistoryDAO.deleteHistoryEvents(businessPolicies.toString(),
								Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), con, true);
						List<String> businessPoliciesIds = businessPolicies.stream().map(s -> String.valueOf(s))
								.collect(Collectors.toList());
						RolesGroupsHelper groupsHelper = new RolesGroupsHelper();
						groupsHelper.deleteAssignedObject(businessPoliciesIds, AMMObjectTypes.BGM_POLICY_ID, con, true);
						/* Delete SDI */
						new SDIAssociationsDao().deleteBulkSDIAssociations(businessPolicies,
								Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), con, true);
					}
				}
			}
			if (deleteCount == businessPolicies.size()) {
				if (canCommit) {
					con.commit();
				}
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Policies deleted successfully");
			}
		} catch (Exception e) {
			// Any exception rolls back the connection, including a caller's shared one, and marks
			// the request failed.
			try {
				con.rollback();
			} catch (SQLException ex) {
				logger.error(ex);
			}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed to delete Business Policies");
			logger.error("Exception occurred in deleteBusinessPolicies", e);
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(delBusPoliciesPstm);
			// The connection is released only when this call may commit, which covers
			// self-opened connections.
			if (canCommit) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Deletes all business policies of the given category
	 * 
	 * @param categoryId
	 * @return RequestStatus
	 */
	public RequestStatus deleteBusinessPolicies(int categoryId) {
		// Deletes every policy of a category in one statement. No dependent data is removed here,
		// and zero deleted rows is reported as failure.
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.deletebusinesspoliciesbycategoryid"));
			pstm.setInt(1, categoryId);
			int count = pstm.executeUpdate();
			if (count > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Policies Deleted Successfully");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to delete Business Policies");
			}
		} catch (Exception e) {
			logger.error("Exception occurred in deleteBusinessPolicies", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This method is used to verify the business Policy exists or not
	 * 
	 * @param categoryId, name, businessPolicyId
	 * @return Boolean
	 */
	public boolean isBusinessPolicyExists(String categoryId, String name, String businessPolicyId) {

		// Checks for a duplicate name within a category. With no policy id, as when creating, any
		// match counts as a duplicate. With an id, as when editing, a match counts only when its
		// ID differs from the given one, compared as case-insensitive strings, so a policy keeping
		// its own name passes. Only the first matching row is examined.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean result = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.isbusinesspolicyxists"));
			pstm.setString(1, categoryId);
			pstm.setString(2, name);
			rs = pstm.executeQuery();
			if (rs.next()) {
				if (businessPolicyId != null) {
					result = !rs.getString("ID").equalsIgnoreCase(businessPolicyId);
				} else {
					result = true;
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured in isBusinessPolicyExists", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return result;
	}

	/**
	 * This method gets the Business Policy ID for specified category id and
	 * name of the Policy.
	 * 
	 * @param categoryId
	 * @param String     name
	 * @return int bgmPolicyId
	 * @throws An        Exception giving invalid combination of category Name and
	 *           Policy.
	 */
	public int getBusinessObjectId(String categoryId, String name) throws Exception {
		// Resolves a policy id from category and name using the same lookup as
		// isBusinessPolicyExists. No match throws an Exception to the caller; a database error is
		// logged and returns 0.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int Bgm_Police_Id = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.isbusinesspolicyxists"));
			pstm.setString(1, categoryId);
			pstm.setString(2, name);
			rs = pstm.executeQuery();
			if (!rs.next()) {
				throw new Exception("Invalid Combination of categoryId and name");
			}
			Bgm_Police_Id = rs.getInt("ID");
		} catch (SQLException e) {
			logger.error("Exception Occured in getBusinessObjectId", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return Bgm_Police_Id;
	}

	/**
	 * Writes a summary sheet, association sheets, an optional sensitive-data sheet and a catalog
	 * extended-properties sheet into the given workbook. The workbook must be an XSSFWorkbook,
	 * because styles and the exporter are cast to XSSF types. Each list element is cast to
	 * BusinessPolicyForm, and its policy hierarchy must be non-null because catalog names are cut
	 * from it.
	 */
	public Workbook downloadBusinesPolicyExcel(Workbook wb, List businessPolicyList) {
		boolean isSdiEnabled = isSdiEnabled(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));

		Sheet busSheet = wb.createSheet("Summary of Glossary Policies");
		CellStyle cs = wb.createCellStyle();
		cs.setWrapText(true);
		XSSFCellStyle headerCellStyle = (XSSFCellStyle) wb.createCellStyle();
		headerCellStyle.setWrapText(true);
		headerCellStyle.setLocked(true);
		XSSFColor color = new XSSFColor(new Color(39, 170, 225));
		headerCellStyle.setFillForegroundColor(color);
		headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
		headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		Font font = wb.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.WHITE.getIndex());
		headerCellStyle.setFont(font);
		CellStyle srcStyle = wb.createCellStyle();
		Font srcfont = wb.createFont();
		srcfont.setColor(IndexedColors.GREEN.getIndex());
		srcStyle.setFont(srcfont);
		CellStyle tgtStyle = wb.createCellStyle();
		Font tgtfont = wb.createFont();
		tgtfont.setColor(IndexedColors.RED.getIndex());
		tgtStyle.setFont(tgtfont);

		// Styling ends
		busSheet.setDefaultColumnWidth(30);
		int presentCell = 0;
		Row busheading = busSheet.createRow(0);
		// headerMap fixes the summary columns: seventeen fixed headers at indexes 0 to 16, with
		// extended property keys appended from 17. The data cells below must be written in the
		// same order.
		LinkedHashMap<String, Integer> headerMap = new LinkedHashMap<>();
		headerMap.put("Catalog Hierarchy", presentCell++);
		headerMap.put("Catalog Name", presentCell++);
		headerMap.put("Policy Name", presentCell++);
		headerMap.put("Definition", presentCell++);
		headerMap.put("Description", presentCell++);
		headerMap.put("Notes", presentCell++);
		headerMap.put("Workflow Status", presentCell++);
		headerMap.put("USER_DEFINED_1", presentCell++);
		headerMap.put("USER_DEFINED_2", presentCell++);
		headerMap.put("USER_DEFINED_3", presentCell++);
		headerMap.put("USER_DEFINED_4", presentCell++);
		headerMap.put("USER_DEFINED_5", presentCell++);
		headerMap.put("USER_DEFINED_6", presentCell++);
		headerMap.put("USER_DEFINED_7", presentCell++);
		headerMap.put("USER_DEFINED_8", presentCell++);
		headerMap.put("USER_DEFINED_9", presentCell++);
		headerMap.put("USER_DEFINED_10", presentCell++);

		// The extended-property configuration for policies is read once. LABEL entries and keys
		// that already name a column are skipped, so each header owns exactly one column.
		KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
		KeyValue kv = new KeyValue();
		kv.setObjectId("-1");
		kv.setObjectTypeId(AMMObjectTypes.BGM_POLICY_CATALOGS_ID);
		kv.setParentObjectTypeId(AMMObjectTypes.BGM_POLICY_ID);
		kv.setHtml(false);
		kv.setFromParent(false);
		kv.setVisibility(1);
		List<KeyValue> keyValues = keyValueHelper.getKeyValueConfig(kv);
		LinkedList<String> keyValuesHeader = new LinkedList<String>();
		for (KeyValue keyValue : keyValues) {
			if (keyValue.getUIType().name().equals(KeyValue.UIType.LABEL.name())
					|| headerMap.containsKey(keyValue.getKey())) {
				continue;
			}
			headerMap.put(keyValue.getKey(), presentCell++);
			keyValuesHeader.add(keyValue.getKey());
		}

		for (String headerName : headerMap.keySet()) {
			Cell buscell = busheading.createCell(headerMap.get(headerName));
			buscell.setCellType(CellType.STRING);
			buscell.setCellStyle(headerCellStyle);
			buscell.setCellValue(headerName);
		}

		List<Integer> catalogIds = new ArrayList<Integer>();
		LinkedList<BGMCategoryForm> bgmCategories = new LinkedList<BGMCategoryForm>();
		int catalogTypeId = Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID);
		if (businessPolicyList != null && businessPolicyList.size() > 0) {

			for (int i = 0; i < businessPolicyList.size(); i++) {
				int presentrow = 0;
				Row dataRow = busSheet.createRow(i + 1);
				BusinessPolicyForm businessPolicy = (BusinessPolicyForm) businessPolicyList.get(i);
				// The catalog name is the last segment of the hierarchy, so "Finance/Risk/Credit"
				// gives "Credit". A hierarchy without "/" is used whole.
				String catalogName = businessPolicy.getPolicyHierarchy().contains("/")
						? businessPolicy.getPolicyHierarchy().substring(
								businessPolicy.getPolicyHierarchy().lastIndexOf("/") + 1,
								businessPolicy.getPolicyHierarchy().length())
						: businessPolicy.getPolicyHierarchy();
				String path = businessPolicy.getPolicyHierarchy().contains("/")
						? businessPolicy.getPolicyHierarchy().substring(0,
								businessPolicy.getPolicyHierarchy().lastIndexOf("/"))
						: "";
				// One category form is collected per distinct catalog id, in first-seen order, for
				// the catalog extended-properties sheet written at the end.
				if (!catalogIds.contains(businessPolicy.getCatalogId())) {
					catalogIds.add(businessPolicy.getCatalogId());
					BGMCategoryForm bGMCategoryForm = new BGMCategoryForm();
					bGMCategoryForm.setCatalogTypeId(catalogTypeId);
					bGMCategoryForm.setCategoryId(businessPolicy.getCatalogId());
					bGMCategoryForm.setCategoryName(catalogName);
					bGMCategoryForm.setTermHierarchy(businessPolicy.getPolicyHierarchy());
					bgmCategories.add(bGMCategoryForm);
				}
				// Fixed cells are written by position, so their order must stay in step with
				// headerMap.
				Cell buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessPolicy.getPolicyHierarchy());
				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(catalogName);
				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessPolicy.getName());
				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessPolicy.getDefinition());
				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessPolicy.getDescription());
				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessPolicy.getNotes());
				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessPolicy.getWorkflowStatus());
				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessPolicy.getUserDefinedField_1());
				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessPolicy.getUserDefinedField_2());
				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessPolicy.getUserDefinedField_3());
				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessPolicy.getUserDefinedField_4());
				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessPolicy.getUserDefinedField_5());
				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessPolicy.getUserDefinedField_6());
				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessPolicy.getUserDefinedField_7());
				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessPolicy.getUserDefinedField_8());
				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessPolicy.getUserDefinedField_9());
				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessPolicy.getUserDefinedField_10());
				
				// Extended values are placed by header lookup, and keys outside the header are
				// skipped. Boolean and checkbox values become "1" only when stored as "1";
				// anything else, such as "true", becomes "0".
				for (KeyValue keyValue : businessPolicy.getKeyValues()) {
					if (keyValuesHeader.contains(keyValue.getKey())) {
						buscell = dataRow.createCell(headerMap.get(keyValue.getKey()));
						buscell.setCellType(CellType.STRING);
						String uiType = keyValue.getUIType().name();
						String value = keyValue.getValue();
						if (uiType.equalsIgnoreCase("BOOLEAN") || uiType.equalsIgnoreCase("CHECKBOX")) {
							if ("1".equals(keyValue.getValue())) {
								value = "1";
							} else {
								value = "0";
							}
						}
						buscell.setCellValue(value);
					}
				} 
			}

			/*
			 * Exporting Associations
			 */
			AssociationsExporter associationsExporter = new AssociationsExporter(userDetails, (XSSFWorkbook) wb, headerCellStyle);
			// Associations are exported to further sheets of the same workbook with the same
			// header style.
			associationsExporter.export(businessPolicyList, AMMObjectTypes.BGM_POLICY_ID);

			// The sensitive-data sheet gets one row per association: hierarchy, catalog name,
			// policy name and class name, under the OPTIONAL_SDI_FIELDS_BP headers. Policies
			// without associations add no rows.
			if (isSdiEnabled) {
				Sheet sdiSheet = wb.createSheet("Sensitive Data Indicator");
				sdiSheet.setDefaultColumnWidth(30);
				presentCell = 0;
				busheading = sdiSheet.createRow(0);
				for (String headerName : BGMExcelHandler.OPTIONAL_SDI_FIELDS_BP) {
					Cell buscell = busheading.createCell(presentCell++);
					buscell.setCellType(CellType.STRING);
					buscell.setCellStyle(headerCellStyle);
					buscell.setCellValue(headerName);
				}
				int rowCount = 1;
				for (BusinessPolicyForm policyForm : (List<BusinessPolicyForm>) businessPolicyList) {
					if (policyForm.getSdiAssociationsList() != null && !policyForm.getSdiAssociationsList().isEmpty()) {
						for (int i = 0; i < policyForm.getSdiAssociationsList().size(); i++) {
							int presentrow = 0;
							SDIAssociation sdi = policyForm.getSdiAssociationsList().get(i);
							String catalogName = policyForm.getPolicyHierarchy().contains("/")
									? policyForm.getPolicyHierarchy().substring(
											policyForm.getPolicyHierarchy().lastIndexOf("/") + 1,
											policyForm.getPolicyHierarchy().length())
									: policyForm.getPolicyHierarchy();
							Row dataRow = sdiSheet.createRow(rowCount++);
							Cell buscell = dataRow.createCell(presentrow++);
							buscell.setCellType(CellType.STRING);
							buscell.setCellValue(policyForm.getPolicyHierarchy());
							buscell = dataRow.createCell(presentrow++);
							buscell.setCellType(CellType.STRING);
							buscell.setCellValue(catalogName);
							buscell = dataRow.createCell(presentrow++);
							buscell.setCellType(CellType.STRING);
							buscell.setCellValue(policyForm.getName());
							buscell = dataRow.createCell(presentrow++);
							buscell.setCellType(CellType.STRING);
							buscell.setCellValue(sdi.getSdiClassName());
						}
					}
				}
			}

		} else {
			// With no policies, row 1 gets a red "No Records Found" cell merged across columns 0
			// to 5, and no association or sensitive-data sheet is created.
			Row dataRow = busSheet.createRow(1);
			Cell buscell = dataRow.createCell(0);
			busSheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 5));
			XSSFCellStyle style = (XSSFCellStyle) wb.createCellStyle();
			style.setAlignment(HorizontalAlignment.CENTER);
			Font font1 = wb.createFont();
			font1.setBold(true);
			font1.setColor(IndexedColors.RED.getIndex());
			style.setFont(font1);
			buscell.setCellType(CellType.STRING);
			buscell.setCellStyle(style);
			buscell.setCellValue("No Records Found");
		}

		// The catalog extended-properties sheet is added in both cases; with no policies its
		// category list is empty.
		KeyvalueExcelHandler excelHandler = new KeyvalueExcelHandler();
		return excelHandler.exportBGMCatalogKeyvalues(wb, "Catalog Extended Properties", bgmCategories);
	}
	
	/**
	 * Creates the header filter helper for policy extended properties. In compact view, extended
	 * attributes are left out when SelectedLetter is missing or equals "all" in any letter case.
	 * Compact view with letter "B" still includes them, and full view always does.
	 */
	public CustomViewHeaderFilterHelper initCustomViewHeaderFilterHelper(JSONObject criteria, boolean isCompactView) {
		String objectTypeId = AMMObjectTypes.BGM_POLICY_CATALOGS_ID;
		String parentObjectTypeId = AMMObjectTypes.BGM_POLICY_ID;
		boolean includeExtendedAttributes = true;
		try {
			if (isCompactView) {
				if ((criteria.has("SelectedLetter")) && (criteria.getString("SelectedLetter").toLowerCase().equals("all")) || !criteria.has("SelectedLetter")) {
					includeExtendedAttributes = false;
				}
			}
		} catch (JSONException jse) {
			logger.error("Exception Occured in getQueryPredicate method for getting extended attributes ",jse);
		}
		CustomViewHeaderFilterHelper customViewHeaderFilterHelper = new CustomViewHeaderFilterHelper(parentObjectTypeId,
				objectTypeId, "BGM_POLICY", includeExtendedAttributes);
		return customViewHeaderFilterHelper;
	}

	/**
	 * Builds an AND-joined filter with bound LIKE patterns from every criteria key. A string or
	 * integer value is used directly. An object value supplies "data" and its
	 * additional.isExtendedProp flag. Any other value type raises a JSONException that skips just
	 * that key. Empty values and the four control keys add nothing. A key that fails
	 * validateColumnName throws IllegalArgumentException out of the method.
	 */
	public Pair<String, List<Object>> getQueryPredicate(JSONObject criteria, boolean isCompactView)
			throws IllegalArgumentException, NotSupportedException {
		String predicate = "";
		CustomViewHeaderFilterHelper customViewHeaderFilterHelper = null;
		String objectTypeId = AMMObjectTypes.BGM_POLICY_CATALOGS_ID;
		String parentObjectTypeId = AMMObjectTypes.BGM_POLICY_ID;
		List<Object> bindingValues = new ArrayList<>();
		for(Iterator<String> keys = criteria.keys(); keys.hasNext();) {
			try {
				boolean isExtendedProp = false;
				String value = "";
				String key = keys.next();
				Object obj = criteria.get(key);
				if (obj instanceof Integer || obj instanceof String) {
					value = criteria.getString(key);
				} else {
					JSONObject valueObj = criteria.getJSONObject(key);
					if (valueObj.has("data")) {
						value = valueObj.getString("data");
						isExtendedProp = valueObj.getJSONObject("additional").getBoolean("isExtendedProp");
					}
				}
				if (!"".equalsIgnoreCase(value)) {
					if (isExtendedProp) {
						if (customViewHeaderFilterHelper == null) {
							customViewHeaderFilterHelper = initCustomViewHeaderFilterHelper(criteria, isCompactView);
						}
						predicate += customViewHeaderFilterHelper.getPredicateForExtendedProperty(key, value);
						bindingValues.addAll(customViewHeaderFilterHelper.getBindingValues());
					} else {
						switch (key) {
							case "SelectedLetter":
							case "objectTypeId":
							case "catalogTypeId":
							case "catalogsTypeId": {
								break;
							}
							default: {
								validateColumnName(key);
								// A value that is only "_" or "%" is escaped so it matches
								// literally: "%" is bound as "%\%%" with escape '\'. Other values
								// become "%value%" substring patterns.
								if (value.equals("_") || value.equals("%")) {
									predicate += "UPPER(" + key + ") LIKE UPPER(?) escape '\\' ";
									bindingValues.add("%\\" + value + "%");
								} else {
									predicate += "UPPER(" + key + ") LIKE UPPER(?) ";
									bindingValues.add("%" + value + "%");
								}
								break;
							}
						}
					}
					if (!(key.equalsIgnoreCase("objectTypeId") 
									|| key.equalsIgnoreCase("catalogTypeId") 
									|| key.equalsIgnoreCase("catalogsTypeId")
									|| key.equalsIgnoreCase("SelectedLetter"))) {
						predicate += " AND ";	
					}
				}
			} catch (JSONException e) {
				logger.error("Exception Occured in getQueryPredicate method ", e);
			}
		}
		// The trailing connector is cut at the last "AND". For example, "UPPER(NAME) LIKE UPPER(?)
		// AND " becomes "UPPER(NAME) LIKE UPPER(?)  ".
		return Pair.of("".equalsIgnoreCase(predicate) ? predicate : predicate.substring(0, predicate.lastIndexOf("AND")),
				bindingValues);
	}

	/**
	 * This method to get all business policies by its ids
	 * 
	 * @return All business policies by its ids
	 */
	public List<BusinessPolicyForm> getAllBusinessPoliciesByIds(List<String> busPolicyIds) {
		// Loads policies by a list of ids, fetching SDI associations and workflow status per row,
		// so each policy costs two extra lookups. User-defined fields keep NULL here instead of
		// becoming empty strings.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<BusinessPolicyForm> businessPolicys = new ArrayList<BusinessPolicyForm>();
		try {
			con = ADSConnectionPool.getConnection();
			// The ids are joined, so ["12", "15"] gives "12,15", bound as one parameter.
			String ids = busPolicyIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.getallbusinesspoliciesbyids");
			pstm = con.prepareStatement(query);
			pstm.setString(1, ids);
			rs = pstm.executeQuery();
			BusinessPolicyForm businessPolicy = null;
			SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);

			while (rs.next()) {
				businessPolicy = new BusinessPolicyForm();
				businessPolicy.setCatalogId(rs.getInt("CATALOG_ID"));
				businessPolicy.setId(rs.getInt("ID"));
				businessPolicy.setName(rs.getString("NAME"));
				businessPolicy.setDescription(rs.getString("DESCRIPTION"));
				businessPolicy.setDefinition(rs.getString("DEFINITION"));
				businessPolicy.setNotes(rs.getString("NOTES"));
				businessPolicy.setUserDefinedField_1(rs.getString("USER_DEFINED_1"));
				businessPolicy.setUserDefinedField_2(rs.getString("USER_DEFINED_2"));
				businessPolicy.setUserDefinedField_3(rs.getString("USER_DEFINED_3"));
				businessPolicy.setUserDefinedField_4(rs.getString("USER_DEFINED_4"));
				businessPolicy.setUserDefinedField_5(rs.getString("USER_DEFINED_5"));
				businessPolicy.setUserDefinedField_6(rs.getString("USER_DEFINED_6"));
				businessPolicy.setUserDefinedField_7(rs.getString("USER_DEFINED_7"));
				businessPolicy.setUserDefinedField_8(rs.getString("USER_DEFINED_8"));
				businessPolicy.setUserDefinedField_9(rs.getString("USER_DEFINED_9"));
				businessPolicy.setUserDefinedField_10(rs.getString("USER_DEFINED_10"));
				String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID"));
				businessPolicy.setStatus(status);
				businessPolicy.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
				businessPolicy.setPolicyHierarchy(rs.getString("PARENT_PATH"));
				businessPolicy.setPolicyIdHierarchy(rs.getString("ID_PATH"));
				if (rs.getString("POLICY_START_DATE") != null) {businessPolicy.setPolicyStartDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"), "yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy HH:mm"));}
				if (rs.getString("POLICY_END_DATE") != null) {businessPolicy.setPolicyEndDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"), "yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy HH:mm"));}

				businessPolicy.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(businessPolicy.getId(), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), null, false);
				businessPolicy.setSdiAssociationsList(sdiAssociationsList);

				String workflowStatus = "";
				try {
					JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(rs.getInt("ID") + "", AMMObjectTypes.BGM_POLICY_ID);
					if (jsonObj.has("statusTitle")) {
						workflowStatus = jsonObj.getString("statusTitle");
					}
				} catch (JSONException ex) {
					logger.error(ex);
				}
				businessPolicy.setWorkflowStatus(workflowStatus);
				businessPolicys.add(businessPolicy);
			}
		} catch (Exception e) {
			logger.error("Exception occurred in getAllBusinessPoliciesByIds ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessPolicys;
	}

	/**
	 * This method is used to get all business policies based on steward
	 * 
	 * @return All business policies
	 */
	public List<BusinessPolicyForm> getAllBusinessPoliciesBySteward(int dataStewardId) {
		// Loads the policies assigned to one data steward. The steward id is turned into its name
		// through the DATA_STEWARDS master list. No workflow, key value or SDI data is loaded.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<BusinessPolicyForm> businessPolicys = new ArrayList<BusinessPolicyForm>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.getallbusinesspoliciesbystewardid");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, dataStewardId);
			rs = pstm.executeQuery();
			BusinessPolicyForm businessPolicy = null;
			while (rs.next()) {
				businessPolicy = new BusinessPolicyForm();
				businessPolicy.setCatalogId(rs.getInt("CATALOG_ID"));
				businessPolicy.setId(rs.getInt("ID"));
				businessPolicy.setName(rs.getString("NAME"));
				businessPolicy.setDescription(rs.getString("DESCRIPTION"));
				businessPolicy.setDefinition(rs.getString("DEFINITION"));
				businessPolicy.setNotes(rs.getString("NOTES"));
				String stewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, rs.getString("DATA_STEWARD_ID"));
				businessPolicy.setDataSteward(stewardName);
				String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID"));
				businessPolicy.setStatus(status);
				businessPolicy.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
				businessPolicy.setPolicyHierarchy(rs.getString("PARENT_PATH"));
				businessPolicy.setPolicyIdHierarchy(rs.getString("ID_PATH"));
				if (rs.getString("POLICY_START_DATE") != null) {businessPolicy.setPolicyStartDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"), "yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy HH:mm"));}
				if (rs.getString("POLICY_END_DATE") != null) {businessPolicy.setPolicyEndDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"), "yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy HH:mm"));}
				businessPolicys.add(businessPolicy);
			}
		} catch (Exception e) {
			logger.error("Exception occurred in getAllBusinessPoliciesByIds ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessPolicys;
	}

	/**
	 * This method loads the data profiling details for a business rule
	 * 
	 * @return Data profiling details as JSON
	 */
	public JSONArray loadDataProfiling(int businessRuleId) {
		// Returns one JSON object per row of the data profiling query for a business rule id,
		// under the key names below as they stand. Errors are logged and leave the rows read so
		// far.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray dataProfilingList = new JSONArray();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.loaddataprofiling"));
			pstm.setInt(1, businessRuleId);
			rs = pstm.executeQuery();
			JSONObject dataProfiling = null;
			while (rs.next()) {
				dataProfiling = new JSONObject();
				dataProfiling.put("busTermId", rs.getInt("BUS_TERM_ID"));
				dataProfiling.put("ruleDefination", rs.getString("DEFINITION"));
				dataProfiling.put("systemName", rs.getString("SYSTEM_NAME"));
				dataProfiling.put("systemEnvName", rs.getString("SYSTEM_ENV_NAME"));
				dataProfiling.put("termName", rs.getString("TERM_NAME"));
				dataProfiling.put("policyName", rs.getString("POLICY_NAME"));
				dataProfiling.put("ruleName", rs.getString("RULE_NAME"));
				dataProfiling.put("tableName", rs.getString("TABLE_NAME"));
				dataProfiling.put("sctmId", rs.getInt("STCM_ID"));
				dataProfiling.put("columnName", rs.getString("COLUMN_NAME"));
				dataProfilingList.put(dataProfiling);
			}
		} catch (Exception e) {
			logger.error("Exception occurred in getAllBusinessPoliciesByIds ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dataProfilingList;
	}

	/**
	 * This method is used to update the publish status
	 */
	public RequestStatus updatePublishStatus(List<BusinessPolicyForm> busPoliciesList) {
		// Sets the publish value of each listed policy in one batch, binding publish and then id.
		// Only SQLException is caught, and its message becomes the status message.
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businesspoliciesdao.updatepolicypublishstatus"));
			for (int i = 0; i < busPoliciesList.size(); i++) {
				int pos = 0;
				pstm.setString(++pos, busPoliciesList.get(i).getPublish());
				pstm.setInt(++pos, busPoliciesList.get(i).getId());
				pstm.addBatch();
			}
			int[] result = pstm.executeBatch();
			// Success means the batch returned one entry per form; the individual update counts
			// are not checked.
			if (result.length == busPoliciesList.size()) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method updatePublishStatus", sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Keys are concatenated into SQL as column expressions, so only identifier-like names pass.
	 * "bp.NAME" or "USER_DEFINED_1" are accepted, while "NAME)" or "NAME;" throw
	 * IllegalArgumentException.
	 */
	private static void validateColumnName(String key) {
		if (key == null || !key.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
			throw new IllegalArgumentException("Invalid search criteria key: " + key);
		}
	}

	/**
	 * Returns a copy holding the same top-level keys, so removals do not touch the caller's
	 * object. The loading, paging, view and catalogTypeId keys are dropped. An object without keys
	 * gives an empty copy.
	 */
	private JSONObject filterSearchCriteria(JSONObject searchCriteria) throws JSONException {
		JSONObject filteredSearchCriteria = (JSONObject.getNames(searchCriteria) != null)?
			new JSONObject(searchCriteria, JSONObject.getNames(searchCriteria)): new JSONObject();
		
		if (filteredSearchCriteria.has("loadKeyValues")) {
			filteredSearchCriteria.remove("loadKeyValues");
		}

		if (filteredSearchCriteria.has("loadAssociations")) {
			filteredSearchCriteria.remove("loadAssociations");
		}

		if (filteredSearchCriteria.has("loadWorkflowStatus")) {
			filteredSearchCriteria.remove("loadWorkflowStatus");
		}
		
		if (filteredSearchCriteria.has("rowCount")) {
			filteredSearchCriteria.remove("rowCount");
		}

		if (filteredSearchCriteria.has("pageSize")) {
			filteredSearchCriteria.remove("pageSize");
		}
		
		if (filteredSearchCriteria.has("viewId")) {
			filteredSearchCriteria.remove("viewId");
		}
		
		if (filteredSearchCriteria.has("catalogTypeId")) {
			filteredSearchCriteria.remove("catalogTypeId");
		}
		
		return filteredSearchCriteria;
	}
	
	/**
	 * Variant over the filtered copy of the criteria. STATUS and DATA_CLASSIFICATION_TYPE are
	 * matched on the KEY_NAME that ADS_KEY_VALUE holds for the id in the bt column. A lone "_" or
	 * "%" is written escaped into the SQL literal instead of being bound, so it adds no binding
	 * value.
	 */
	public Pair<String, List<Object>> getQueryPredicate(JSONObject searchCriteria, String objectParentTypeId, boolean isCompactView)
			throws IllegalArgumentException, NotSupportedException, JSONException {
		String predicate = "";
		JSONObject criteria = filterSearchCriteria(searchCriteria);
		if (criteria == null) {
			return Pair.of(predicate, new ArrayList<>());
		}
		CustomViewHeaderFilterHelper customViewHeaderFilterHelper = null;
		List<Object> bindingValues = new ArrayList<>();
		for (Iterator<String> keys = criteria.keys(); keys.hasNext();) {
			try {
				boolean isExtendedProp = false;
				String value = "";
				String key = keys.next();
				Object obj = criteria.get(key);
				if (obj instanceof Integer || obj instanceof String) {
					value = criteria.getString(key);
				} else {
					JSONObject valueObj = criteria.getJSONObject(key);
					if (valueObj.has("data")) {
						value = valueObj.getString("data");
						isExtendedProp = valueObj.getJSONObject("additional").getBoolean("isExtendedProp");
					}
				}
				if (!"".equalsIgnoreCase(value)) {
					if (isExtendedProp) {
						if (customViewHeaderFilterHelper == null) {
							customViewHeaderFilterHelper = initCustomViewHeaderFilterHelper(criteria, isCompactView);
						}
						predicate += customViewHeaderFilterHelper.getPredicateForExtendedProperty(key, value);
						bindingValues.addAll(customViewHeaderFilterHelper.getBindingValues());
					} else {
						switch (key) {
							case "SelectedLetter":
							case "objectTypeId":
							case "catalogTypeId":
							case "catalogsTypeId": {
								break;
							}
							case "STATUS": {
								predicate += " (SELECT UPPER(KEY_NAME) FROM ADS_KEY_VALUE WHERE KV_ID = bt.STATUS)"
										+ " LIKE UPPER(?) ";
								bindingValues.add("%" + value + "%");
								break;
							}
							case "DATA_CLASSIFICATION_TYPE": {
								predicate += " (SELECT UPPER(KEY_NAME) FROM ADS_KEY_VALUE WHERE KV_ID = bt.DATA_CLASSIFICATION_TYPE)"
										+ " LIKE UPPER(?) ";
								bindingValues.add("%" + value + "%");
								break;
							}
							default: {
								validateColumnName(key);
								if (value.equals("_") || value.equals("%")) {
									predicate += "UPPER(" + key + ") LIKE UPPER('%\\" + value + "%') escape '\\' ";
								} else {
									predicate += "UPPER(" + key + ") LIKE UPPER(?) ";
									bindingValues.add("%" + value + "%");
								}
								break;
							}
						}
					}
					if (!(key.equalsIgnoreCase("objectTypeId") || key.equalsIgnoreCase("catalogTypeId")
							|| key.equalsIgnoreCase("catalogsTypeId") || key.equalsIgnoreCase("SelectedLetter"))) {
						predicate += " AND ";
					}
				}
			} catch (JSONException e) {
				logger.error("Exception Occured in getQueryPredicate method ", e);
			}
		}
		return Pair.of("".equalsIgnoreCase(predicate) ? predicate : predicate.substring(0, predicate.lastIndexOf("AND")),
				bindingValues);
	}

	/**
	 * Builds the plain-column part of a listing filter in the current dialect: Oracle compares
	 * UPPER values, and the other dialect uses a case-insensitive collation. Extended properties
	 * are left to getExtendedQueryPredicate. The compact attributes tags, sdi, dgusers and
	 * published are left to getFilterQueryPredicate. In compact view, path, name and definition
	 * are joined with OR instead of AND, so a search word can match any of them.
	 */
	public Pair<String, List<Object>> getStaticQueryPredicate(JSONObject searchCriteria, String objectParentTypeId, boolean isCompactView)
			throws IllegalArgumentException, NotSupportedException, JSONException {
		String predicate = "";
		JSONObject criteria = filterSearchCriteria(searchCriteria);
		boolean isOracle = ADSConnectionPool.getDatabaseType() == com.brivonix.util.DBProperties.DatabaseType.ORACLE;
		if (criteria == null) {
			return Pair.of(predicate, new ArrayList<>());
		}
		List<Object> bindingValues = new ArrayList<>();
		for (Iterator<String> keys = criteria.keys(); keys.hasNext();) {
			try {
				boolean isExtendedProp = false;
				String value = "";
				String key = keys.next();
				Object obj = criteria.get(key);
				if (obj instanceof Integer || obj instanceof String) {
					value = criteria.getString(key);
				} else {
					JSONObject valueObj = criteria.getJSONObject(key);
					if (valueObj.has("data")) {
						value = valueObj.getString("data");
						isExtendedProp = valueObj.getJSONObject("additional").getBoolean("isExtendedProp");
					}
				}
				if (!(isExtendedProp || "".equalsIgnoreCase(value))) {
					switch (key) {
						case "SelectedLetter":
						case "objectTypeId":
						case "catalogTypeId":
						case "catalogsTypeId":
						// Compact attributes
						case "tags":
						case "sdi":
						case "dgusers":
						case "published":
							break;
						// category_name is resolved through a subquery on cte keyed by the
						// policy's CATALOG_ID.
						case "category_name": {
							StringJoiner column = new StringJoiner(" ");
							if (isOracle) {
								column.add(
										"UPPER((SELECT category_name FROM cte WHERE bp.CATALOG_ID = cte.category_id))");
							} else {
								column.add(
										"(SELECT category_name COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS FROM cte WHERE bp.CATALOG_ID = cte.category_id)");
							}
							
							if (value.equals("_") || value.equals("%")) {
								if (isOracle) {									
									predicate += column.toString() + " LIKE UPPER('%\\" + value + "%') escape '\\' ";
								} else {
									predicate += column.toString() + " LIKE '%\\" + value + "%' escape '\\' ";
								}
							} else {
								if (isOracle) {
									predicate += column.toString() + " LIKE UPPER(?) ";
								} else {
									predicate += column.toString() + " LIKE ? ";
								}
								bindingValues.add("%" + value + "%");
							}
							break;
						}
						default: {
							validateColumnName(key);
							// A lone "_" or "%" is inlined escaped, so "%" becomes LIKE '%\%%'
							// escape '\'. Other values bind "%value%".
							if (value.equals("_") || value.equals("%")) {
								if (isOracle) {
									predicate += "UPPER(" + key + ") LIKE UPPER('%\\" + value + "%') escape '\\' ";
								} else {
									predicate += "(" + key + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE '%\\" + value + "%' escape '\\' ";									
								}
							} else {
								if (isOracle) {
									predicate += "UPPER(" + key + ") LIKE UPPER(?) ";
								} else {
									predicate += "(" + key + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE ? ";
								}
								bindingValues.add("%" + value + "%");
							}
							break;
						}
					}
					if (!(key.equalsIgnoreCase("tags")
							|| key.equalsIgnoreCase("sdi")
							|| key.equalsIgnoreCase("dgusers")
							|| key.equalsIgnoreCase("published")
							|| key.equalsIgnoreCase("objectTypeId")
							|| key.equalsIgnoreCase("catalogTypeId") 
							|| key.equalsIgnoreCase("catalogsTypeId") 
							|| key.equalsIgnoreCase("SelectedLetter"))) {
						// The connector follows each condition. With compact view and values for
						// name and definition, the text reads "... LIKE ?   OR ... LIKE ?   OR "
						// before trimming.
						if (isCompactView 
								&& ("path".equalsIgnoreCase(key) 
										|| "name".equalsIgnoreCase(key) 
										|| "definition".equalsIgnoreCase(key))
								) {
							predicate += "  OR ";	
						} else {
							predicate += " AND ";	
						}
					}
				}
			} catch (JSONException e) {
				logger.error("Exception Occured in getStaticQueryPredicate method ", e);
			}
		}
		
		// In compact view, any of the four compact keys sends the trimmed text and its values to
		// getFilterQueryPredicate. The original criteria are passed so those keys are still
		// present.
		if (isCompactView && (criteria.has("tags") || criteria.has("sdi") || criteria.has("dgusers") || criteria.has("published"))) {
			return getFilterQueryPredicate(searchCriteria, Pair.of("".equalsIgnoreCase(predicate) ? predicate
					: predicate.substring(0, predicate.length() - 4), bindingValues));
		}
		
		// Removing the last four characters drops the trailing "AND " or " OR ", so "X LIKE ?  AND
		// " becomes "X LIKE ?  ".
		return Pair.of("".equalsIgnoreCase(predicate) ? predicate : predicate.substring(0, predicate.length() - 4),
				bindingValues);
	}
	
	/**
	 * Appends the compact-view filters to the static predicate, wrapped in parentheses, or to
	 * "(1=1)" when it is empty, so each filter can begin with AND. Binding values are added to the
	 * static predicate's own list, after its values. Keys other than the four filters match no
	 * case and add nothing.
	 */
	public Pair<String, List<Object>> getFilterQueryPredicate(JSONObject searchCriteria, Pair<String, List<Object>> staticPredicate)
			throws IllegalArgumentException, NotSupportedException, JSONException {
		String predicate = "".equalsIgnoreCase(staticPredicate.getLeft()) ? " (1=1) " 
				: " ( " + staticPredicate.getLeft() + " ) ";
		JSONObject criteria = filterSearchCriteria(searchCriteria);
		List<Object> bindingValues = staticPredicate.getRight();
		for (Iterator<String> keys = criteria.keys(); keys.hasNext();) {
			try {
				boolean isExtendedProp = false;
				String value = "";
				String key = keys.next();
				Object obj = criteria.get(key);
				// Id lists are bound as one comma-separated string and split in the database: on
				// Oracle through the split_String table function, elsewhere through DBO.SPLIT with
				// a comma separator.
				String splitFn = isOracle ? "(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))" 
						: "(SELECT VALUE FROM DBO.SPLIT(',',?))";
				if (obj instanceof Integer || obj instanceof String) {
					value = criteria.getString(key);
				} else {
					JSONObject valueObj = criteria.getJSONObject(key);
					// dgusers maps role group ids to user id lists. Each entry adds an IN clause
					// binding the policy type id, the group id and the list. For example,
					// {"7":"3,4"} keeps policies assigned to user 3 or 4 in group 7. With several
					// groups, all of them must match.
					if (key.equalsIgnoreCase("dgusers")) {
						for (Iterator<String> roleGroups = valueObj.keys(); roleGroups.hasNext();) {
							String roleGroupId = roleGroups.next();
							String userIds = valueObj.getString(roleGroupId);
							String dgUsersPredicate = "AND bp.ID IN "
									+ "(select ORGU.OBJECT_ID from OBJECT_ROLE_GROUP_USERS ORGU WHERE ORGU.OBJECT_TYPE_ID = ?";
							value += dgUsersPredicate 
								+ " AND (ORGU.RG_ID = ? AND ORGU.USER_ID IN " + splitFn + ") )";
							bindingValues.add(AMMObjectTypes.BGM_POLICY_ID);
							bindingValues.add(roleGroupId);
							bindingValues.add(userIds);
						}
					} else if (valueObj.has("selected")) {
						value = valueObj.getString("selected");
					}
				}
				if (!(isExtendedProp || "".equalsIgnoreCase(value))) {
					switch (key) {
						// tags binds the policy type id and the selected tag ids, keeping policies
						// associated with any of those tags.
						case "tags": {			
							String tagsPredicate = " AND bp.ID IN (select assoc.SOURCE_OBJECT_ID "
											+ " from ADS_ASSOCIATIONS assoc where assoc.SOURCE_OBJECT_TYPE_ID = ? "
											+ "AND assoc.TARGET_OBJECT_TYPE_ID = (SELECT OBJECT_TYPE_ID "
											+ " FROM ADS_KEY_VALUE_OBJECTS WHERE OBJECT_TYPE='TAG') "
											+ "AND assoc.TARGET_OBJECT_ID IN " + splitFn + ")";
							predicate += tagsPredicate;
							bindingValues.add(AMMObjectTypes.BGM_POLICY_ID);
							bindingValues.add(value);
							break;
						}
						// sdi "true" keeps policies whose SDI flag is 'Y'. Any other value is
						// looked up in the classification map and matched as a substring of
						// SDI_CLASS_NAME.
						case "sdi": {
							predicate += value.equalsIgnoreCase("true") ? "AND bp.SDI_FLAG = ? " 
									: "AND bp.SDI_CLASS_NAME LIKE ? ";
							bindingValues.add(value.equalsIgnoreCase("true") ? "Y" 
									: "%" + new SDIClassificationDao().getSDIClassificationsMap().get(value) + "%");
							break;
						}
						case "dgusers": {			
							predicate += value;
							break;
						}
						// published "true" inlines PUBLISH = 'Y', and any other non-empty value
						// inlines 'N'; nothing is bound.
						case "published": {			
							predicate += value.equalsIgnoreCase("true") ? "AND bp.PUBLISH = 'Y' " : "AND bp.PUBLISH = 'N' ";
							break;
						}
					}
				}
			} catch (JSONException e) {
				logger.error("Exception Occured in getFilterQueryPredicate method ", e);
			}
		}
		return Pair.of(predicate, bindingValues);
	}
	
	/**
	 * Builds the extended-property part of a filter. Each object value flagged isExtendedProp with
	 * non-empty data becomes a parenthesised id subquery from the header filter helper. Subqueries
	 * are joined with INTERSECT, so a policy must meet all of them; two properties give "(q1)
	 * INTERSECT (q2)". Binding values are taken right after each subquery, so their order follows
	 * the subqueries.
	 */
	public Pair<String, List<Object>> getExtendedQueryPredicate(JSONObject searchCriteria, boolean isCompactView)
			throws IllegalArgumentException, NotSupportedException, JSONException {
		String predicate = "";
		JSONObject criteria = filterSearchCriteria(searchCriteria);
		if (criteria == null) {
			return Pair.of(predicate, new ArrayList<>());
		}
		CustomViewHeaderFilterHelper customViewHeaderFilterHelper = initCustomViewHeaderFilterHelper(criteria, isCompactView);
		List<Object> bindingValues = new ArrayList<>();
		for (Iterator<String> keys = criteria.keys(); keys.hasNext();) {
			try {
				boolean isExtendedProp = false;
				String value = "";
				String key = keys.next();
				Object obj = criteria.get(key);
				if (!(obj instanceof Integer) && !(obj instanceof String)) {
					JSONObject valueObj = criteria.getJSONObject(key);
					if (valueObj.has("data")) {
						value = valueObj.getString("data");
						isExtendedProp = valueObj.getJSONObject("additional").getBoolean("isExtendedProp");
					}
				}
				if (isExtendedProp && !"".equalsIgnoreCase(value)) {
					if (!predicate.isEmpty()) {
						predicate += " INTERSECT ";	
					}
					predicate += "(" + customViewHeaderFilterHelper.getPredicateForExtendedProperty(key, value) + ")";
					bindingValues.addAll(customViewHeaderFilterHelper.getBindingValues());
				}	
			} catch (JSONException e) {
				logger.error("Exception Occured in getExtendedQueryPredicate method ", e);
			}
		}
		return Pair.of(predicate, bindingValues);
	}
	
	/**
	 * This method builds the business policy id query and its binding parameters
	 * from the custom view and the search criteria
	 * 
	 * @param viewId
	 * @param catalogId, searchCriteria
	 * @return HashMap
	 */
	public Map<String, Object> getBusinessPoliciesIdQueryWithCriteria(int viewId, long catalogId, JSONObject searchCriteria) throws Exception {
		// Returns the policy id query text and its ordered parameters for a caller to prepare,
		// instead of a statement. Like queryWithCriteriaCreator, it combines the custom view (used
		// when viewId is positive), the extended and static predicates, and the letter filter.
		// Unlike it, compact view is off and there are no catalog, rating, group or paging
		// clauses. The map holds the text under QUERY and the values under PARAMS.
		Map<String, Object> dynaQueryAndParams = new HashMap<>();
		boolean isCompactViewEnabled = false;
		String selectedLetter = null;
		String catalogTypeId = null;
		String objectTypeId = null;
		String query = "";
		
		if (searchCriteria != null) {
			if (searchCriteria.has("SelectedLetter")) {
				selectedLetter = searchCriteria.getString("SelectedLetter");
			}
			if (searchCriteria.has("catalogTypeId")) {
				catalogTypeId = searchCriteria.getString("catalogTypeId");
			}
			
			if (searchCriteria.has("objectTypeId")) {
				objectTypeId = searchCriteria.getString("objectTypeId");
			}
		}

		Pair<String, List<Object>> customView = null;
		if (viewId > 0) {
			CustomViewsHelper customViewsHelper = new CustomViewsHelper(userDetails);
			customView = customViewsHelper.getQueryByViewId(viewId);
		}

		Pair<String, List<Object>> staticQueryPredicate = getStaticQueryPredicate(searchCriteria, objectTypeId, isCompactViewEnabled);
		Pair<String, List<Object>> extendedQueryPredicate = getExtendedQueryPredicate(searchCriteria, isCompactViewEnabled);
		Pair<String, List<Object>> joinQueryPredicate = Pair.of("", new ArrayList<>());

		if (customView != null) {
			// Build the id query of the custom view
			joinQueryPredicate = Pair.of("SELECT DISTINCT " + (isOracle ? "TO_CHAR(ID) ID" : "ID")
					+ " FROM BG_POLICIES BG_POLICIES "
					+ "LEFT JOIN SDI_ASSOCIATIONS SA ON SA.OBJECT_ID = BG_POLICIES.ID AND SA.OBJECT_TYPE_ID = "
					+ AMMObjectTypes.BGM_POLICY_ID
					+ " LEFT JOIN SM_CLASSIFICATION_SDI SDI ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID WHERE "
					+ customView.getLeft(), customView.getRight());
		}

		// Combine joinQueryPredicate and extendedQueryPredicate
		StringJoiner l = new StringJoiner(" INTERSECT ");
		if (!joinQueryPredicate.getLeft().isEmpty()) {
			l.add(joinQueryPredicate.getLeft());
		}
		if (!extendedQueryPredicate.getLeft().isEmpty()) {
			l.add(extendedQueryPredicate.getLeft());
		}
		List<Object> r = joinQueryPredicate.getRight();
		r.addAll(extendedQueryPredicate.getRight());
		joinQueryPredicate = Pair.of(l.toString(), r);

			// When id subqueries exist, the predicate placeholder goes after the MATCHIDS join, so
			// the WHERE clause follows that join. Without them, it follows the SDI joins directly.
			String joinPredicate = (joinQueryPredicate.getLeft().isEmpty()) ? ""
					: "INNER JOIN (" + joinQueryPredicate.getLeft()
							+ " ) MATCHIDS ON MATCHIDS.ID = BP.ID  %QUERYPREDICATE%";
			query = "SELECT BP.ID FROM BG_POLICIES BP LEFT JOIN SDI_ASSOCIATIONS SA ON SA.OBJECT_ID = BP.ID AND SA.OBJECT_TYPE_ID = "
					+ AMMObjectTypes.BGM_POLICY_ID
					+ " LEFT JOIN SM_CLASSIFICATION_SDI SDI ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID ";
			query = (joinQueryPredicate.getLeft().isEmpty()) ? query + " %QUERYPREDICATE% "
					: query + joinPredicate;

			StringJoiner queryPredicate = new StringJoiner(" ");
			if (selectedLetter != null && !selectedLetter.equalsIgnoreCase("All")
					&& !selectedLetter.equalsIgnoreCase("Top")) {
				if (selectedLetter.equalsIgnoreCase("Num")) {
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						queryPredicate.add(
								"WHERE REGEXP_LIKE (bp.NAME, '([0-9])') or REGEXP_LIKE (bp.NAME, '([-])') or REGEXP_LIKE (bp.NAME, '([_])')");
						if (!staticQueryPredicate.getLeft().isEmpty()) {
							queryPredicate.add("AND " + staticQueryPredicate.getLeft());
						}
					} else {
						queryPredicate.add(
								"WHERE bp.NAME LIKE '%[0-9]%' OR bp.NAME LIKE '%[-]%' OR bp.NAME LIKE '%[_]%'");
						if (!staticQueryPredicate.getLeft().isEmpty()) {
							queryPredicate.add("AND " + staticQueryPredicate.getLeft());
						}
					}
				} else {
					// Here Oracle gets a plain quoted literal and other databases an N literal.
					queryPredicate.add("WHERE "
							+ (isOracle ? "UPPER(NAME)" : "(NAME COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS)") + (isOracle ? " LIKE '" : " LIKE N'")
							+ selectedLetter.toUpperCase().replace("'", "''") + "%'");
					if (!staticQueryPredicate.getLeft().isEmpty()) {
						queryPredicate.add("AND " + staticQueryPredicate.getLeft());
					}
				}
				} else {
					if (!staticQueryPredicate.getLeft().isEmpty()) {
						queryPredicate.add("WHERE " + staticQueryPredicate.getLeft());
					}
			}
			
			query = query.replace("%QUERYPREDICATE%", queryPredicate.toString());
			query = query.replace("%WHERECONDITION%", "");
		// Parameters keep their order, join values then static values. Unlike in
		// queryWithCriteriaCreator, backtick values are passed unchanged rather than split.
		List<Object> positionParams = new ArrayList<>();
		// Setting binding values from joinQueryPredicate
		if (!joinQueryPredicate.getRight().isEmpty()) {
			List<Object> values = joinQueryPredicate.getRight();
			for (int index = 0; index < values.size(); index++) {
				Object rawValue = values.get(index);

				if (rawValue instanceof Integer) {
					positionParams.add(rawValue);
				} else {
					positionParams.add(rawValue);
				}
			}
		}

		// Setting binding values from staticQueryPredicate
		if (!staticQueryPredicate.getRight().isEmpty()) {
			List<Object> values = staticQueryPredicate.getRight();
			for (int index = 0; index < values.size(); index++) {
				Object rawValue = values.get(index);
				if (rawValue instanceof Integer) {
					positionParams.add(((Integer) rawValue)
							.intValue());
				} else {
					positionParams.add(rawValue);
				}
			}
		}
		dynaQueryAndParams.put("QUERY", query);
		dynaQueryAndParams.put("PARAMS", positionParams);
		return dynaQueryAndParams;
	}
}
