package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.bgaimanager.helper.BgmMetadataAIMatchHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtil;
import java.sql.SQLException;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.exceptions.NotSupportedException;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.businessglossary.helper.CustomViewHeaderFilterHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.tags.helper.TagsHelper;
import com.ads.workflowmanager.helper.WorkflowHelper;
import java.util.stream.Collectors;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.json.JSONException;
import org.json.JSONObject;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;
import com.ads.api.exceptions.DAOException;
import com.ads.association.export.AssociationsExporter;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.serviceImpl.KeyvalueExcelHandler;
import com.brivonix.util.AdsMmVersionDao;
import java.awt.Color;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.BorderStyle;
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
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.ads.api.util.helper.SearchQueryUtil;
import com.ads.collaboration.chat.ChatDAO;
import java.sql.CallableStatement;
import java.text.MessageFormat;
import org.json.JSONArray;
import com.ads.businessglossary.helper.CustomViewsHelper;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.util.DatabaseUtilDAO;
import java.util.Collection;
import java.util.StringJoiner;
import com.brivonix.util.SDIClassificationDao;
import com.brivonix.resourcemanager.util.UserSettingsHelper;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;
import org.apache.commons.codec.binary.Base64;

/**
 * Takes the userDetails field and getObjectAssociationCount from AbstractBusinessGlossaryDao.
 * Methods that accept a Connection with a use-connection flag reuse the caller's connection and
 * leave it open; every other method takes its own pooled connection and releases it in a finally
 * block.
 */
public class BusinessTermsDao extends AbstractBusinessGlossaryDao {

	/* log4j2 logger can be used to log exception */
	private static final Logger logger = LogManager.getLogger(BusinessGlossaryDao.class.getName());

	/**
	 * Decides the SQL dialect for the life of the instance: Oracle paging by row number versus
	 * OFFSET/FETCH, UPPER-based versus COLLATE-based case-insensitive LIKE, the split function
	 * used for comma lists, plain versus N-prefixed string literals, and the chunk size for bulk
	 * deletes.
	 */
	private boolean isOracle = false;
	
	
	/**
	 * Only the dialect flag is set here. No UserDetails is passed to the superclass, so methods
	 * that read userDetails depend on whatever the superclass default constructor leaves in that
	 * field.
	 */
	public BusinessTermsDao(){
		isOracle = ADSConnectionPool
				.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	}

	/**
	 * Use this constructor for any call that reads userDetails: batch updates (history user id),
	 * queryWithCriteriaCreator (permission check and user bindings), the contributor, governance
	 * and trend dashboards, and the role-group predicate.
	 */
	public BusinessTermsDao(UserDetails userDetails){
		super(userDetails);
		this.isOracle = ADSConnectionPool
				.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	}
	/**
	 * insertBusinessTerm accepts one BusinessTermForm and inserts to business term table and return RequestStatus based on result.
	 * @param businessTermForm : data bean to carry data enter by user.
	 * @return : RequestStatus include success or failed with messages.
	 */
	public RequestStatus insertBusinessTerm(BusinessTermForm businessTermForm) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int recCount = 0;
		int bgTermId = 0;
		try {
			// The connection is taken inside the try so that the finally block releases it even
			// when QueryReader or prepareStatement fails.
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.insertBusinessTerm");
			// Asking for the BUS_TERM_ID column as a generated key lets getGeneratedKeys below
			// return the new term id in the same round trip as the insert.
			pstm = con.prepareStatement(query, new String[] {"BUS_TERM_ID"});

			// Binding is positional and must match the insertBusinessTerm template: catalog, name,
			// definition, description, image, status, acronym, publish, notes, the four type ids,
			// ten user-defined fields, source id, source reference and the SDI flag, 26 parameters
			// in all. insertBusinessTerms uses the same template and must keep the same order.
			int pos = 0;
			pstm.setInt(++pos, businessTermForm.getCatalogId());
			pstm.setString(++pos, businessTermForm.getBusinessTermName());
			pstm.setString(++pos, businessTermForm.getDefinition());
			pstm.setString(++pos, businessTermForm.getDescription());
			pstm.setString(++pos, businessTermForm.getTermImage());
			
			pstm.setInt(++pos, businessTermForm.getStatusId());
			pstm.setString(++pos, businessTermForm.getAcronym());
			pstm.setString(++pos, businessTermForm.getPublish());
			pstm.setString(++pos, businessTermForm.getNotes());
			pstm.setInt(++pos, businessTermForm.getDataClassificationTypeId());
			pstm.setInt(++pos, businessTermForm.getDataObjectTypeId());
			pstm.setInt(++pos, businessTermForm.getDataCollectionTypeId());
			pstm.setInt(++pos, businessTermForm.getMeaningCategoryTypeId());
			// Null user-defined fields are stored as empty strings. Definition, description, notes
			// and the other text fields pass through unchanged, so they can still be null.
			pstm.setString(++pos, businessTermForm.getUserDefinedField_1() == null ? "" : businessTermForm.getUserDefinedField_1());
			pstm.setString(++pos, businessTermForm.getUserDefinedField_2() == null ? "" : businessTermForm.getUserDefinedField_2());
			pstm.setString(++pos, businessTermForm.getUserDefinedField_3() == null ? "" : businessTermForm.getUserDefinedField_3());
			pstm.setString(++pos, businessTermForm.getUserDefinedField_4() == null ? "" : businessTermForm.getUserDefinedField_4());
			pstm.setString(++pos, businessTermForm.getUserDefinedField_5() == null ? "" : businessTermForm.getUserDefinedField_5());
			pstm.setString(++pos, businessTermForm.getUserDefinedField_6() == null ? "" : businessTermForm.getUserDefinedField_6());
			pstm.setString(++pos, businessTermForm.getUserDefinedField_7() == null ? "" : businessTermForm.getUserDefinedField_7());
			pstm.setString(++pos, businessTermForm.getUserDefinedField_8() == null ? "" : businessTermForm.getUserDefinedField_8());
			pstm.setString(++pos, businessTermForm.getUserDefinedField_9() == null ? "" : businessTermForm.getUserDefinedField_9());
			pstm.setString(++pos, businessTermForm.getUserDefinedField_10() == null ? "" : businessTermForm.getUserDefinedField_10());
			
			// Source id and source reference also have nulls replaced by empty strings.
			// updateBusinessTerm binds the same two columns without that replacement.
			pstm.setString(++pos, businessTermForm.getSourceId() == null ? "" : businessTermForm.getSourceId());
			pstm.setString(++pos, businessTermForm.getSourceReference() == null ? "" : businessTermForm.getSourceReference());
            // The flag column is Y only when SDI is enabled on the form and at least one
            // association is attached. For example, enabled with an empty list stores N. The
            // association list must be non-null because its size is read.
            boolean isSDI = (businessTermForm.isSDIenabled() && businessTermForm.getSdiAssociationList().size() >0) ? true:false;
			pstm.setString(++pos, isSDI ? "Y":"N");
			recCount = pstm.executeUpdate();
			// A zero row count marks the status as failed with number -100 and message "Create
			// failed!". No id is read in that case.
			if (recCount < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				// The generated-key result set replaces the null rs, so the finally release covers
				// it.
				rs = pstm.getGeneratedKeys();
				if (rs.next()) {
					bgTermId = rs.getInt(1);
					// The new id goes into both the status user object and the form, so callers
					// can read it from either one.
					requestStatus.setUserObject(bgTermId);
					businessTermForm.setBusinessTermId(bgTermId);
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Business Term Created Successfully");
					// Associations are written on the same open connection whenever SDI is
					// enabled, even when the list is empty. The flag column above still needs a
					// non-empty list before it becomes Y.
					if(businessTermForm.isSDIenabled()) {
						new SDIAssociationsDao().insertorUpdateSDIAssociation(bgTermId, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
								businessTermForm.getSdiAssociationList(),con,true);
					}
				}
			}
		} catch (Exception e) {
			// Exceptions are only logged, with the escaped form text; the caller sees them through
			// the returned status alone.
			logger.error(ApplicationUtil.escapeJava("Exception Occured in insertBusinessTerm method with BusinessTermForm "+ businessTermForm),e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * insertBusinessTerms accepts multiple BusinessTermForms and add as batch  to database and return RequestStatus based on result.
	 * @param businessTermForms List<BusinessTermForm> to store in database as batch operation.
	 * @return : RequestStatus include success or failed with messages.
	 */
	public RequestStatus insertBusinessTerms(List<BusinessTermForm> businessTermForms) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int[] recCount;
		try {
			con = ADSConnectionPool.getConnection();
			// Maps catalog id to upper-cased term name to form. It is used after the batch to put
			// the new database ids back onto the forms. Example: forms "Revenue" and "Cost" in
			// catalog 5 give {5: {"REVENUE": form1, "COST": form2}}.
			HashMap<Integer, HashMap<String, BusinessTermForm>> termsByCatalogId = new HashMap();
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.insertBusinessTerm");
			// No generated-key column is requested here, because key retrieval after a batch is
			// not used. Ids are recovered by re-reading the catalogs further down.
			pstm = con.prepareStatement(query);
			for(BusinessTermForm businessTermForm:businessTermForms) {
				int pos = 0;
				HashMap<String,BusinessTermForm> termsNames =termsByCatalogId.get(businessTermForm.getCatalogId());
				if(termsNames ==null){
					termsNames = new HashMap<String, BusinessTermForm>();
				}
				// When two forms in the same catalog have names that differ only in case, the
				// first one stays in the map. Both are still inserted, but only the first receives
				// an id from the lookup below.
				if(!termsNames.containsKey(businessTermForm.getBusinessTermName().toUpperCase())){
					termsNames.put(businessTermForm.getBusinessTermName().toUpperCase(), businessTermForm);
				}
				// The inner map is put back on every pass so that a map created for a new catalog
				// id gets registered.
				termsByCatalogId.put(businessTermForm.getCatalogId(), termsNames);
				pstm.setInt(++pos, businessTermForm.getCatalogId());
				pstm.setString(++pos, businessTermForm.getBusinessTermName());
				pstm.setString(++pos, businessTermForm.getDefinition());
				pstm.setString(++pos, businessTermForm.getDescription());
				pstm.setString(++pos, businessTermForm.getTermImage());
				
				pstm.setInt(++pos, businessTermForm.getStatusId());
				pstm.setString(++pos, businessTermForm.getAcronym());
				pstm.setString(++pos, businessTermForm.getPublish());
				pstm.setString(++pos, businessTermForm.getNotes());
				pstm.setInt(++pos, businessTermForm.getDataClassificationTypeId());
				pstm.setInt(++pos, businessTermForm.getDataObjectTypeId());
				pstm.setInt(++pos, businessTermForm.getDataCollectionTypeId());
				pstm.setInt(++pos, businessTermForm.getMeaningCategoryTypeId());
				pstm.setString(++pos, businessTermForm.getUserDefinedField_1() == null ? "" : businessTermForm.getUserDefinedField_1());
				pstm.setString(++pos, businessTermForm.getUserDefinedField_2() == null ? "" : businessTermForm.getUserDefinedField_2());
				pstm.setString(++pos, businessTermForm.getUserDefinedField_3() == null ? "" : businessTermForm.getUserDefinedField_3());
				pstm.setString(++pos, businessTermForm.getUserDefinedField_4() == null ? "" : businessTermForm.getUserDefinedField_4());
				pstm.setString(++pos, businessTermForm.getUserDefinedField_5() == null ? "" : businessTermForm.getUserDefinedField_5());
				pstm.setString(++pos, businessTermForm.getUserDefinedField_6() == null ? "" : businessTermForm.getUserDefinedField_6());
				pstm.setString(++pos, businessTermForm.getUserDefinedField_7() == null ? "" : businessTermForm.getUserDefinedField_7());
				pstm.setString(++pos, businessTermForm.getUserDefinedField_8() == null ? "" : businessTermForm.getUserDefinedField_8());
				pstm.setString(++pos, businessTermForm.getUserDefinedField_9() == null ? "" : businessTermForm.getUserDefinedField_9());
				pstm.setString(++pos, businessTermForm.getUserDefinedField_10() == null ? "" : businessTermForm.getUserDefinedField_10());
				
				pstm.setString(++pos, businessTermForm.getSourceId() == null ? "" : businessTermForm.getSourceId());
				pstm.setString(++pos, businessTermForm.getSourceReference() == null ? "" : businessTermForm.getSourceReference());
				// The batch path uses isSdiFlag for the flag column, while the single insert uses
				// isSDIenabled; both also require a non-empty association list.
				pstm.setString(++pos, ((businessTermForm.getSdiAssociationList().size() > 0) && businessTermForm.isSdiFlag()) ? "Y":"N");
				pstm.addBatch();
			}
			// All rows go in one executeBatch call on the shared statement.
			recCount = pstm.executeBatch();
			// Failure is reported only when the batch result array is empty; the per-row counts in
			// the array are not checked.
			if (recCount.length < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				// Every term of each touched catalog is re-read with audit loading off.
				// getBusinessTerms takes its own pooled connection for this.
				ArrayList catalogIdsList = new ArrayList(termsByCatalogId.keySet());
				List<BusinessTermVo> businessTerms = getBusinessTerms(catalogIdsList,false);
				// Each stored term is matched back to its form by catalog id and upper-cased name.
				// Example: stored term "revenue" in catalog 5 finds form "Revenue" under key
				// "REVENUE" and copies its id onto that form.
				for(BusinessTermVo businessTerm:businessTerms){
					HashMap<String,BusinessTermForm> terms =termsByCatalogId.get(businessTerm.getCatalogId());
					if(terms!=null){
						BusinessTermForm busTerm =terms.get(businessTerm.getBusinessTermName().toUpperCase());
						if(busTerm!=null){
							busTerm.setBusinessTermId(businessTerm.getBusinessTermId());
						}
					}
				}
				// The second pass runs after ids are assigned, because the SDI write is keyed by
				// the term id. Every form with a non-empty list is written, whatever its SDI flag.
				for(BusinessTermForm businessTermForm:businessTermForms){
					if (!businessTermForm.getSdiAssociationList().isEmpty()) {
						new SDIAssociationsDao()
								.insertorUpdateSDIAssociation(businessTermForm.getBusinessTermId(),
										Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), businessTermForm.getSdiAssociationList(), con, true);
					}
				}

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Terms Created Successfully");
			}
		} catch (Exception e) {
			// Errors are logged with the escaped list of forms and not rethrown.
			logger.error(ApplicationUtil.escapeJava("Exception Occured in insertBusinessTerms method with BusinessTermForms "+ businessTermForms),e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 *	getBusinessTerms accepts List<Integer> catalogIds and get all business terms that belong to that catalogIds and return List<BusinessTermVo> to bean.
	 * @param catalogIds List<Integer> catalogIds
	 * @param loadAudit whether to load the audit history of each term
	 * @return List<BusinessTermVo> based on catalogIds.
	 */
	public List<BusinessTermVo> getBusinessTerms(List<Integer> catalogIds, boolean loadAudit) {
		List<BusinessTermVo> businessTerms = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Collects the IN-list text that replaces %CATALOGIDS% in the template.
			StringBuilder sb =new StringBuilder("");
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getbusinesstermbycatalogids");
			// Ids are split into chunks of at most 999 so that each IN list in the generated text
			// stays at that size.
			List<List<Integer>> objIdsSubList = Lists.partition(catalogIds, 999);
			int i=0;
			for(List<Integer> objIds:objIdsSubList){
				// The first chunk has no column prefix, so the template must supply the column and
				// IN keyword before the placeholder. Each later chunk brings its own "OR
				// bt.category_id in". Example: 1500 ids become " (ids 1-999) OR bt.category_id in
				// (ids 1000-1500)".
				if(i==0){
					sb.append(" (").append(objIds.toString().replace("[","").replace("]","")).append(")");

				} else {
					sb.append(" OR bt.category_id").append(" in (").append(objIds.toString().replace("[","").replace("]","")).append(")");
				}
				i++;
			}
			// Integer.toString values are spliced as text; the ids are Integers, so only digits,
			// commas and spaces reach the SQL.
			query = query.replace("%CATALOGIDS%", sb.toString());

			pstm = con.prepareStatement(query);
			rs = pstm.executeQuery();
			// One SDI DAO is reused for all rows, but each row still runs its own association
			// query.
			SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
			while (rs.next()) {
				BusinessTermVo businessTermForm = new BusinessTermVo();
				businessTermForm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
				businessTermForm.setCatalogId(rs.getInt("CATEGORY_ID"));
				businessTermForm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
				businessTermForm.setDefinition(rs.getString("DEFINITION"));
				businessTermForm.setDescription(rs.getString("DESCRIPTION"));
				businessTermForm.setStatusId(rs.getInt("STATUS"));
				businessTermForm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
				businessTermForm.setAcronym(rs.getString("ACRONYM"));
				businessTermForm.setPublish(rs.getString("PUBLISH"));
				// VALID is compared without regard to case, so "y" and "Y" both give true.
				businessTermForm.setValid((rs.getString("VALID").equalsIgnoreCase("Y") ? true: false));
				businessTermForm.setNotes(rs.getString("NOTES"));
				businessTermForm.setTermImage(rs.getString("TERM_IMAGE"));
				businessTermForm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
				businessTermForm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
				businessTermForm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));
				businessTermForm.setTermHierarchy(rs.getString("ParentNames"));
				// Null user-defined columns become empty strings on read, matching the insert
				// path.
				businessTermForm.setUserDefinedField_1(rs.getString("USER_DEFINED_1") == null ? "" : rs.getString("USER_DEFINED_1"));
				businessTermForm.setUserDefinedField_2(rs.getString("USER_DEFINED_2") == null ? "" : rs.getString("USER_DEFINED_2"));
				businessTermForm.setUserDefinedField_3(rs.getString("USER_DEFINED_3") == null ? "" : rs.getString("USER_DEFINED_3"));
				businessTermForm.setUserDefinedField_4(rs.getString("USER_DEFINED_4") == null ? "" : rs.getString("USER_DEFINED_4"));
				businessTermForm.setUserDefinedField_5(rs.getString("USER_DEFINED_5") == null ? "" : rs.getString("USER_DEFINED_5"));
				businessTermForm.setUserDefinedField_6(rs.getString("USER_DEFINED_6") == null ? "" : rs.getString("USER_DEFINED_6"));
				businessTermForm.setUserDefinedField_7(rs.getString("USER_DEFINED_7") == null ? "" : rs.getString("USER_DEFINED_7"));
				businessTermForm.setUserDefinedField_8(rs.getString("USER_DEFINED_8") == null ? "" : rs.getString("USER_DEFINED_8"));
				businessTermForm.setUserDefinedField_9(rs.getString("USER_DEFINED_9") == null ? "" : rs.getString("USER_DEFINED_9"));
				businessTermForm.setUserDefinedField_10(rs.getString("USER_DEFINED_10") == null ? "" : rs.getString("USER_DEFINED_10"));
				
				// Audit history is fetched per term only on request, which adds one call per row.
				if (loadAudit){
					businessTermForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("BUS_TERM_ID"), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)));
				}
				
				businessTermForm.setSourceId(rs.getString("SOURCE_ID"));
				businessTermForm.setSourceReference(rs.getString("SOURCE_REFERENCE"));
				// SDI_FLAG counts as set only for an exact "Y".
				businessTermForm.setSdiFlag( "Y".equals(rs.getString("SDI_FLAG")) ? true : false );
				List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(businessTermForm.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),null,false);
				businessTermForm.setSdiAssociationList(sdiAssociationsList);
				businessTerms.add(businessTermForm);
			}
		} catch (Exception e) {
			// On any failure the rows read so far are returned rather than an empty list.
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getBusinessTerms method with catalogIds "+ catalogIds),e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessTerms;
	}

	
	
	/**
	 * @category Business Terms CRUD Functions
	 */
	/**************************** Business Terms CRUD *****************************************/
	/***
	 * Using this Operation you can update an existing Business Term
	 * @param businessTermForm
	 * @return a status of requset
	 **/
	public RequestStatus updateBusinessTerm(BusinessTermVo businessTermForm) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();
			// A rename is detected only when the old name is supplied and differs from the new
			// one, compared with case. The AI match status is then reset and the term's stored AI
			// match results are removed, so none are kept under the new name.
			if(!ApplicationUtil.isNullOrEmpty(businessTermForm.getOldBusinessTermName(), true) && !businessTermForm.getBusinessTermName().equals(businessTermForm.getOldBusinessTermName()))
			{
				// The first parameter is the new match status (0) and the second is the term id.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.updateBusinessTermsAiMatchStatus"));
				pstm.setInt(1,0);
				pstm.setInt(2,businessTermForm.getBusinessTermId());
				pstm.executeUpdate();
				
				BgmMetadataAIMatchHelper bAiHelper = new BgmMetadataAIMatchHelper();
				List<Integer> termIds = new ArrayList<Integer>();
				termIds.add(businessTermForm.getBusinessTermId());
				// The match results are deleted on the same connection before the main update
				// runs.
				bAiHelper.deleteBgmMetaDataAIMatchResults(termIds, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),con,true);
				// The status-reset statement is released here because pstm is reassigned next, and
				// the finally block only sees the last statement.
				ADSConnectionPool.release(null, pstm);
			}
			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.updateBusinessTerm");
			pstm = con.prepareStatement(query);
			// Binding order for the updateBusinessTerm template: catalog, name, definition,
			// description, acronym, publish, notes, status, classification, image, object,
			// collection and meaning types, ten user-defined fields, source id, source reference,
			// SDI flag, and the term id last, 27 values in all. This order differs from the insert
			// template, where the image comes before the status.
			int pos=0;
			pos++;
			pstm.setInt(pos, businessTermForm.getCatalogId());
			pos++;
			pstm.setString(pos, businessTermForm.getBusinessTermName());
			pos++;
			pstm.setString(pos, businessTermForm.getDefinition());
			pos++;
			pstm.setString(pos, businessTermForm.getDescription());
			pos++;
			// Acronym is normalised: "1" or "Y" in any case gives Y, anything else including null
			// gives N.
			pstm.setString(pos,("1".equalsIgnoreCase(businessTermForm.getAcronym() ) || "Y".equalsIgnoreCase(businessTermForm.getAcronym()) )?"Y":"N");
			pos++;
			// Publish is Y only for a case-insensitive "Y"; any other value is stored as N.
			pstm.setString(pos,("Y".equalsIgnoreCase(businessTermForm.getPublish())?"Y":"N"));
			pos++;
			pstm.setString(pos, businessTermForm.getNotes());
			pos++;
			pstm.setInt(pos, businessTermForm.getStatusId());
			pos++;
			pstm.setInt(pos, businessTermForm.getDataClassificationTypeId());
			pos++;
			pstm.setString(pos, businessTermForm.getTermImage());
			pos++;
			pstm.setInt(pos, businessTermForm.getDataObjectTypeId());
			pos++;
			pstm.setInt(pos, businessTermForm.getDataCollectionTypeId());
			pos++;
			pstm.setInt(pos, businessTermForm.getMeaningCategoryTypeId());
			pos++;
			// The user-defined fields, source id and source reference are bound as they are, so
			// null stays null here, unlike the insert paths.
			pstm.setString(pos, businessTermForm.getUserDefinedField_1());
			pos++;
			pstm.setString(pos, businessTermForm.getUserDefinedField_2());
			pos++;
			pstm.setString(pos, businessTermForm.getUserDefinedField_3());
			pos++;
			pstm.setString(pos, businessTermForm.getUserDefinedField_4());
			pos++;
			pstm.setString(pos, businessTermForm.getUserDefinedField_5());
			pos++;
			pstm.setString(pos, businessTermForm.getUserDefinedField_6());
			pos++;
			pstm.setString(pos, businessTermForm.getUserDefinedField_7());
			pos++;
			pstm.setString(pos, businessTermForm.getUserDefinedField_8());
			pos++;
			pstm.setString(pos, businessTermForm.getUserDefinedField_9());
			pos++;
			pstm.setString(pos, businessTermForm.getUserDefinedField_10());
			pos++;
			pstm.setString(pos, businessTermForm.getSourceId());
			pos++;
			pstm.setString(pos, businessTermForm.getSourceReference());

			// Same SDI rule as the insert: enabled and a non-empty association list.
			boolean isSDI=businessTermForm.isSDIenabled() && businessTermForm.getSdiAssociationList().size() >0;
			pos++;
			pstm.setString(pos, isSDI ? "Y" :"N" );
			
			pos++;
			// The term id is the final parameter and selects the row to update.
			pstm.setInt(pos, businessTermForm.getBusinessTermId());
			
			
			int recCount = pstm.executeUpdate();
			// Success is set, and the SDI associations are written, only when at least one row
			// changed. A missing id leaves the status as it was created.
			if (recCount > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Term Updated Successfully");
				requestStatus.setUserObject(businessTermForm.getBusinessTermId());
				
				// Inserting SDI associations if SDI is enabled
				if (businessTermForm.isSDIenabled())  {
					// The association write reuses the connection that made the update.
					new SDIAssociationsDao().insertorUpdateSDIAssociation(businessTermForm.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), businessTermForm.getSdiAssociationList(),con,true);
				} 
				
				
			}
		} catch (Exception e) {
			// The log message uses the form's toString; nothing is rethrown.
			logger.error(ApplicationUtil.escapeJava("Exception Occured in updateBusinessTerm method with BusinessTermForm " + businessTermForm.toString()), e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}


	/**
	 * Looks up the custom type for the given object type id. If none exists it returns false;
	 * otherwise it returns that type's SDI setting.
	 */
	public boolean isSdiEnabled(int ModuleObjectTypeId) {
		CustomTypeHelper customTypeHelper = new CustomTypeHelper();
		CustomTypeForm customTypeForm = customTypeHelper.getCustomTypeByObjectTypeId(ModuleObjectTypeId);
		if (customTypeForm==null){
			return false;
		}
		return customTypeForm.isSdiEnabled();
	}

	/***
	 * Using this Operation you can update an list of Business Terms
	 * @param businessTermForms
	 * @return a status of requset
	 **/
	public RequestStatus updateBusinessTerms(List<BusinessTermVo> businessTermForms) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();

			// Ids collected for the workflow-status cleanup that runs after the batch.
			List<Integer> ids = new ArrayList<>();
			// One edit history entry per term, written in a single call after the batch succeeds.
			List<HistoryForm> historyFroms = new ArrayList<>();

			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.updateBusinessTerm");
			// A single prepared statement is reused for every form through addBatch. The binding
			// order matches updateBusinessTerm.
			pstm = con.prepareStatement(query);
			for (BusinessTermVo businessTermForm : businessTermForms) {
				
				int pos=0;
				pos++;
				pstm.setInt(pos, businessTermForm.getCatalogId());
				pos++;
				pstm.setString(pos, businessTermForm.getBusinessTermName());
				pos++;
				pstm.setString(pos, businessTermForm.getDefinition());
				pos++;
				pstm.setString(pos, businessTermForm.getDescription());
				pos++;
				pstm.setString(pos,("1".equalsIgnoreCase(businessTermForm.getAcronym() ) || "Y".equalsIgnoreCase(businessTermForm.getAcronym()) )?"Y":"N");
				pos++;
				// The batch update always stores publish as N, whatever the form holds.
				pstm.setString(pos, "N");
				pos++;
				pstm.setString(pos, businessTermForm.getNotes());
				pos++;
				pstm.setInt(pos, businessTermForm.getStatusId());
				pos++;
				pstm.setInt(pos, businessTermForm.getDataClassificationTypeId());
				pos++;
				pstm.setString(pos, businessTermForm.getTermImage());
				pos++;
				pstm.setInt(pos, businessTermForm.getDataObjectTypeId());
				pos++;
				pstm.setInt(pos, businessTermForm.getDataCollectionTypeId());
				pos++;
				pstm.setInt(pos, businessTermForm.getMeaningCategoryTypeId());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_1());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_2());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_3());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_4());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_5());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_6());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_7());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_8());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_9());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_10());
				pos++;
				pstm.setString(pos, businessTermForm.getSourceId());
				pos++;
				pstm.setString(pos, businessTermForm.getSourceReference());
				pos++;
				// SDI flag for the batch path: a non-empty list and isSdiFlag, the same rule as
				// insertBusinessTerms.
				pstm.setString(pos, (businessTermForm.getSdiAssociationList().size() >0 && businessTermForm.isSdiFlag()) ?"Y" :"N" );
				pos++;
				pstm.setInt(pos, businessTermForm.getBusinessTermId());

				pstm.addBatch();

				// Ids are recorded in the order of the forms and passed together to the workflow
				// cleanup.
				ids.add(businessTermForm.getBusinessTermId());

				// Each history entry is built from the form's toString with every "null" substring
				// removed. Example: "notes=null" becomes "notes=", and "nullable" inside a value
				// would become "able".
				HistoryForm historyFrom = new HistoryForm();
				historyFrom.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_EDIT);
				historyFrom.setHistoryDescription(businessTermForm.toString().replaceAll("null", ""));
				historyFrom.setObjectId(businessTermForm.getBusinessTermId());
				historyFrom.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
				// The user id comes from the inherited userDetails, so this method needs an
				// instance created with a UserDetails.
				historyFrom.setUserId(userDetails.getUserId());
				historyFroms.add(historyFrom);
			}

			// As in the batch insert, only the length of the result array is checked, not the
			// per-row counts.
			int[] recCount = pstm.executeBatch();
			if (recCount.length > 0) {
				// History, workflow cleanup and the SDI writes all reuse the batch's connection.
				HistoryDAO.addHistoryEvents(historyFroms, con, true);
				WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
				// Workflow status is cleared for every term in the batch with the UPDATED action.
				workFlowNodeHelper.deleteWorkFlowStatus(ids, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
						WorkflowNode.ActionPerformed.UPDATED,con,true);
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Terms Updated Successfully");
				
				
				// SDI associations are rewritten only for forms whose list is neither null nor
				// empty.
				for (BusinessTermVo businessTermForm : businessTermForms) {
					if (!ApplicationUtil.isNullOrEmpty(businessTermForm.getSdiAssociationList(),true)){
						new SDIAssociationsDao().insertorUpdateSDIAssociation(businessTermForm.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), businessTermForm.getSdiAssociationList(),con,true);	
					}
				}
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in updateBusinessTerms method with BusinessTermForms " + businessTermForms.toString()), e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}
    
    
    /***
     * Updates an existing Business Term by its id, without setting the category or the term image
     * @param businessTermForm
     * @return a status of the request
     **/
    public RequestStatus updateBusinessTermOnTermId(BusinessTermVo businessTermForm){
	     RequestStatus requestStatus=new RequestStatus();
	     Connection con =null;
	     PreparedStatement pstm=null;
	   	 
	     try{
	    	 con=ADSConnectionPool.getConnection();
	    	 String query ="";
	    	 // The query is chosen by isSDIenabled(), but the bindings below are identical for
	    	 // both. Both queries must therefore take the same 25 placeholders in the same order.
	    	 // Both branches bind the same values (no catalog, image or SDI flag), so both take the
	    	 // term-id update; updateBusinessTerm sets the catalog and image as well.
	    	 if(businessTermForm.isSDIenabled())
	    	 {
	    		query=QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.updateBusinessTermWithSdi");
	    	 }
	    	 else
	    	 {
	    		query=QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.updateBusinessTermWithSdi");
	    	 }
	    	 pstm= con.prepareStatement(query);
	    	 // Binds 24 values: name, definition, description, acronym, publish, notes, status,
	    	 // the four type ids, ten user-defined fields, source id, source reference and the
	    	 // term id last. The catalog, image and SDI flag columns are not bound.
	    	 int pos=0;
				
				pos++;
				pstm.setString(pos, businessTermForm.getBusinessTermName());
				pos++;
				pstm.setString(pos, businessTermForm.getDefinition());
				pos++;
				pstm.setString(pos, businessTermForm.getDescription());
				pos++;
				// Same acronym rule as the other updates: "1" or "Y" in any case gives Y.
				pstm.setString(pos,("1".equalsIgnoreCase(businessTermForm.getAcronym() ) || "Y".equalsIgnoreCase(businessTermForm.getAcronym()) )?"Y":"N");
				pos++;
				// Publish is always stored as N on this path.
				pstm.setString(pos, "N");
				pos++;
				pstm.setString(pos, businessTermForm.getNotes());
				pos++;
				pstm.setInt(pos, businessTermForm.getStatusId());
				pos++;
				pstm.setInt(pos, businessTermForm.getDataClassificationTypeId());
				pos++;
				pstm.setInt(pos, businessTermForm.getDataObjectTypeId());
				pos++;
				pstm.setInt(pos, businessTermForm.getDataCollectionTypeId());
				pos++;
				pstm.setInt(pos, businessTermForm.getMeaningCategoryTypeId());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_1());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_2());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_3());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_4());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_5());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_6());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_7());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_8());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_9());
				pos++;
				pstm.setString(pos, businessTermForm.getUserDefinedField_10());
				pos++;
				pstm.setString(pos, businessTermForm.getSourceId());
				pos++;
				pstm.setString(pos, businessTermForm.getSourceReference());
				pos++;
				pstm.setInt(pos, businessTermForm.getBusinessTermId());
	    	 
	    	 
	    	 int recCount = pstm.executeUpdate();
             // The success fields are set only when a row changed. A zero count leaves the status
             // unmarked and sets no message.
             if (recCount > 0) {
            	 requestStatus.setRequestSuccess(true);
            	 requestStatus.setUserObject(businessTermForm.getBusinessTermId());
            	 requestStatus.setStatusMessage("Business Term Updated Successfully");
             }
	     }
	     catch(Exception e){
	    	 // Only the exception path sets a failure message.
	    	 requestStatus.setStatusMessage("Business Term Updated Failed");
	    	 logger.error("Exception Occured in updateBusinessTermOnTermId method",e);
	     }
	     finally{
	    	 ADSConnectionPool.release(null, pstm,con);
	     }
	     return requestStatus;
    }
    
    /***
     * Using this Operation you can get a single Business Term with its BusinessTermId
     * @param businessTermId
     * @return the Business Term, or null if none is found
     **/
    public BusinessTermVo getBusinessTerm(int businessTermId) {
      // Stays null when no row matches or a SQL error occurs, so callers must check for null.
      BusinessTermVo businessTermForm = null;
  		Connection con = null; 
        PreparedStatement pstm = null ;
        ResultSet rs = null ;
        try {
        	con=ADSConnectionPool.getConnection();
       	 String query = "";
       	 query=QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getbusinessterm");
       	 // This join fragment carries its own placeholder, so turning ratings on adds one leading
       	 // parameter.
       	 String bupRatingTableJoinPredicate = "LEFT JOIN DI_RATINGS BR on BR.OBJECT_ID = BT.BUS_TERM_ID AND BR.OBJECT_TYPE_ID = ?";
       	 // Both rating placeholders become empty when ratings are off, leaving the template with
       	 // the term id as its only parameter.
       	 query =query.replace("%BUPRATINGPREDICATE%", (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE)?"BR.RATING,":"");
       	 query =query.replace("%BUPRATINGJOINPREDICATE%", (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE)?bupRatingTableJoinPredicate:"");
   		pstm= con.prepareStatement(query);
   		int pos=0;
   		// The rating object type, when present, is parameter 1 and the term id moves to 2. With
   		// ratings off the term id is parameter 1.
   		if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
        	pos++;
	   		pstm.setInt(pos, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
        }
		pos++;
		pstm.setInt(pos, businessTermId);
   		
   		rs = pstm.executeQuery();
   		SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
   		// Only the first row is read; any further rows are ignored.
   		if (rs.next()) {
            
   			businessTermForm = new  BusinessTermVo();
   			businessTermForm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
   			businessTermForm.setCatalogId(rs.getInt("CATEGORY_ID"));
   			businessTermForm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
   			businessTermForm.setDefinition(rs.getString("DEFINITION"));
   			businessTermForm.setDescription(rs.getString("DESCRIPTION"));
   			businessTermForm.setStatusId(rs.getInt("STATUS"));
   			businessTermForm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
   			businessTermForm.setAcronym(rs.getString("ACRONYM"));
   			businessTermForm.setPublish(rs.getString("PUBLISH"));
   			businessTermForm.setValid(((rs.getString("VALID").equalsIgnoreCase("Y"))?true:false));
   			businessTermForm.setNotes(rs.getString("NOTES"));
   			businessTermForm.setTermImage(rs.getString("TERM_IMAGE"));
   			businessTermForm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
   			businessTermForm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
   			businessTermForm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));
   			// SDI_FLAG is compared exactly with "Y".
   			businessTermForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
   			businessTermForm.setTermHierarchy(rs.getString("ParentNames"));
   			
   			businessTermForm.setUserDefinedField_1(rs.getString("USER_DEFINED_1") == null ? "" :rs.getString("USER_DEFINED_1"));
   			businessTermForm.setUserDefinedField_2(rs.getString("USER_DEFINED_2") == null ? "" :rs.getString("USER_DEFINED_2"));
   			businessTermForm.setUserDefinedField_3(rs.getString("USER_DEFINED_3") == null ? "" :rs.getString("USER_DEFINED_3"));
   			businessTermForm.setUserDefinedField_4(rs.getString("USER_DEFINED_4") == null ? "" :rs.getString("USER_DEFINED_4"));
   			businessTermForm.setUserDefinedField_5(rs.getString("USER_DEFINED_5") == null ? "" :rs.getString("USER_DEFINED_5"));
   			businessTermForm.setUserDefinedField_6(rs.getString("USER_DEFINED_6") == null ? "" :rs.getString("USER_DEFINED_6"));
   			businessTermForm.setUserDefinedField_7(rs.getString("USER_DEFINED_7") == null ? "" :rs.getString("USER_DEFINED_7"));
   			businessTermForm.setUserDefinedField_8(rs.getString("USER_DEFINED_8") == null ? "" :rs.getString("USER_DEFINED_8"));
   			businessTermForm.setUserDefinedField_9(rs.getString("USER_DEFINED_9") == null ? "" :rs.getString("USER_DEFINED_9"));
   			businessTermForm.setUserDefinedField_10(rs.getString("USER_DEFINED_10") == null ? "" :rs.getString("USER_DEFINED_10"));
   			
   			// The audit history comes from BusinessGlossaryDao rather than HistoryDAO, which
   			// getBusinessTerms uses.
   			businessTermForm.setAuditHistory(BusinessGlossaryDao.getBusinessObjectsAuditHistory(rs.getInt("BUS_TERM_ID"), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)));
   			businessTermForm.setSourceId(rs.getString("SOURCE_ID"));
   			businessTermForm.setSourceReference(rs.getString("SOURCE_REFERENCE"));
   			// The SDI associations are loaded with a separate query for this one term.
   			List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(businessTermForm.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), null,false);
   			businessTermForm.setSdiAssociationList(sdiAssociationsList);
          // With ratings on, a null RATING becomes 0; with ratings off the value is -1, so callers
          // can tell the two cases apart.
          if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE){
   			businessTermForm.setRating((rs.getString("RATING") ==null)?0:Double.parseDouble(rs.getString("RATING")));
   		   }
          else {
        	  businessTermForm.setRating(-1);
          }				
   		}
  	}
  	catch(SQLException  sqlException){
  		// Only SQLException is caught here; runtime exceptions from parsing or helpers reach the
  		// caller, after the finally release.
  		logger.error("Exception Occured in method getBusinessTerm during getting a Business Term ",sqlException);
  		
  	}
  	finally {
  		ADSConnectionPool.release(rs, pstm, con);
  	}
      return businessTermForm;
  }


    //This method is called to fetch BusinessTerms when entered with a CategoryId
    public List<BusinessTermForm> getAllHeirarchyBusinessTermsByCategoryId(Connection con, boolean isUseConnection, int pageSize, long rowCount, BusinessTermForm businessTermForm, JSONObject searchCriteria, JSONObject loadingOptions) throws NotSupportedException, JSONException {
        // Defaults: full view, workflow status loaded, key values not loaded, and 1 bound for the
        // catalog-own-objects parameter.
        boolean isCompactView = false;
        boolean loadWorkflowStatus = true;
        boolean loadKeyValues = false;
        int loadCatalogOwnObjects = 1;

        List<BusinessTermForm> businessTermsList = new ArrayList<BusinessTermForm>();
        // Each option is read only when present; a null loadingOptions keeps all defaults.
        if (loadingOptions != null) {
            if (loadingOptions.has("compactview")) {
                isCompactView = loadingOptions.getBoolean("compactview");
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

        // The static predicate covers plain column criteria; in compact view it also pulls in the
        // tag, SDI, user and published filters. The extended predicate covers extended properties.
        Pair<String, List<Object>> staticQueryPredicate = getStaticQueryPredicate(searchCriteria, isCompactView);
        Pair<String, List<Object>> extendedQueryPredicate = getExtendedQueryPredicate(searchCriteria, isCompactView);
        Pair<String, List<Object>> joinQueryPredicate = Pair.of("", new ArrayList<Object>());

        // The extended predicate becomes an id subquery, which is inner-joined further down so
        // that only matching terms remain.
        if (!extendedQueryPredicate.getLeft().isEmpty()) {
            joinQueryPredicate = Pair.of("SELECT BUS_TERM_ID ID FROM BUSINESS_TERMS WHERE BUS_TERM_ID IN (" + extendedQueryPredicate.getLeft() + ")", extendedQueryPredicate.getRight());
        }

        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {
            // A connection is taken from the pool when none is given or reuse is off. The flag is
            // then cleared so that the finally block releases it.
            if (isUseConnection == false || con == null) {
                con = ADSConnectionPool.getConnection();
                isUseConnection = false;
            }

            // The text of the static predicate goes into %QUERYPREDICATE%; its values are bound
            // later.
            String queryPredicate = staticQueryPredicate.getLeft();

            String query;
            // Four templates: with or without a status filter, each with a parentnames variant. A
            // null searchCriteria fails at has(), which is caught below and returns an empty list.
            if (businessTermForm.getStatus() == null || businessTermForm.getStatus().equals("")) {
                query = (searchCriteria.has("parentnames"))
                        ? QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getallheirarchybusinesstermsbycategoryidbycriteria.parentpath")
                        : QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getallheirarchybusinesstermsbycategoryidbycriteria");
            } else {
                query = (searchCriteria.has("parentnames"))
                        ? QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinesstermsbycatidstatusbycriteria.parentpath")
                        : QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinesstermsbycatidstatusbycriteria");
            }


            // The rating join adds one placeholder that is bound right after the fixed three.
            String bupRatingTableJoinPredicate = "LEFT JOIN DI_RATINGS BR on BR.OBJECT_ID = BT.BUS_TERM_ID AND BR.OBJECT_TYPE_ID = ?";
            String bupRatingPredicate = ",BR.RATING";

            query = query.replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingPredicate : "");
            query = query.replace("%BUPRATINGJOINPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingTableJoinPredicate : "");

            // With no extended criteria the join placeholder is removed entirely.
            String joinPredicate = joinQueryPredicate.getLeft().isEmpty() ? "" : "INNER JOIN (" + joinQueryPredicate.getLeft() + ") MATCHIDS ON MATCHIDS.ID = BT.BUS_TERM_ID";
            query = query.replace("%JOINPREDICATE%", joinPredicate);
            query = query.replace("%QUERYPREDICATE%", StringUtils.isEmpty(queryPredicate) ? "" : "WHERE " + queryPredicate);
            // Oracle pages with SLNO BETWEEN ? AND ?; the other dialect uses OFFSET/FETCH. A
            // pageSize of 0 removes paging and binds no paging values.
            if (isOracle) {
                query = query.replace("%WHERECONDITION%", pageSize == 0 ? "" : "WHERE ROW_RESULTS.SLNO BETWEEN ? AND ?");
            } else {
                query = query.replace("%WHERECONDITION%", pageSize == 0 ? "" : "ORDER BY BUS_TERM_NAME, BUS_TERM_ID OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
            }
            pstm = con.prepareStatement(query);
            int pos = 0;
            // Fixed parameters: catalog id, the catalog-own-objects flag, then the term object
            // type id.
            pstm.setInt(++pos, businessTermForm.getCatalogId());
            pstm.setInt(++pos, loadCatalogOwnObjects);
            pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));

            if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
                pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
            }
            // The status string is bound only when it is non-empty, matching the template choice
            // above.
            if (businessTermForm.getStatus() != null && !businessTermForm.getStatus().equals("")) {
                pstm.setString(++pos, businessTermForm.getStatus());
            }

            // Join values are bound before static values, because the join text comes earlier in
            // the SQL than the WHERE clause.
            if (!joinQueryPredicate.getRight().isEmpty()) {
                List<Object> values = joinQueryPredicate.getRight();
                // Integer values are bound with setInt and everything else as its string form.
                for (int index = 0; index < values.size(); index++) {
                    Object rawValue = values.get(index);

                    if (rawValue instanceof Integer) {
                        pstm.setInt(++pos, (int) rawValue);
                    } else {
                        pstm.setString(++pos, String.valueOf(rawValue));
                    }
                }
            }

            if (!staticQueryPredicate.getRight().isEmpty()) {
                List<Object> values = staticQueryPredicate.getRight();
                for (int index = 0; index < values.size(); index++) {
                    Object rawValue = values.get(index);

                    if (rawValue instanceof Integer) {
                        pstm.setInt(++pos, (int) rawValue);
                    } else {
                        pstm.setString(++pos, String.valueOf(rawValue));
                    }
                }
            }

            if (pageSize != 0) {
                // Oracle converts the offset into SLNO bounds. Example with pageSize 25: rowCount
                // 0 gives 0..25, rowCount 25 gives 26..50, and rowCount -5 gives -6..18. The other
                // dialect binds rowCount as the OFFSET.
                long value = isOracle ? rowCount == 0 ? 0 : rowCount < 0 ? rowCount - 1 : rowCount + 1 : rowCount;
                pstm.setLong(++pos, value);
                if (isOracle) {
                    long i = rowCount == 0 ? value + pageSize : value + pageSize - 1;
                    pstm.setLong(++pos, i);
                } else {
                    // For OFFSET/FETCH the second value is the page size itself.
                    pstm.setLong(++pos, pageSize);
                }
            }
            rs = pstm.executeQuery();
            // A do-while after the first next() means the helpers are created only when at least
            // one row exists.
            if (rs.next()) {
                WorkflowHelper workflowHelper = new WorkflowHelper(null);
                KeyValueHelper keyValueHelper = new KeyValueHelper();
                TagsHelper tagsHelper = new TagsHelper();
                do {
                    BusinessTermForm businessTermsForm = new BusinessTermForm();
                    // SLNO is the row number the query produces and is used for paging on the
                    // client.
                    businessTermsForm.setRowCount(rs.getInt("SLNO"));
                    businessTermsForm.setCatalogId(rs.getInt("CATEGORY_ID"));
                    businessTermsForm.setCategoryName(rs.getString("CATEGORY_NAME"));
                    businessTermsForm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
                    businessTermsForm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
                    businessTermsForm.setDefinition(rs.getString("DEFINITION"));
                    businessTermsForm.setDescription(rs.getString("DESCRIPTION"));
                    businessTermsForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
                    // SDI class names arrive as one column and are converted to association
                    // objects here without another query.
                    businessTermsForm.setSdiAssociationList(ApplicationUtil.convertSdiClassNamesIntoSdiAssociationList(rs.getString("SDI_CLASS_NAME")));
                    // MastersBag turns stored ids into display names; the id is kept as well in
                    // statusId.
                    String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS"));
                    businessTermsForm.setStatus(status);
                    businessTermsForm.setStatusId(rs.getInt("STATUS"));
                    String workflowStatus = "";
                    JSONObject jsonObj;
                    // Workflow status costs one helper call per row on the same connection; set
                    // loadWorkflowStatus false to skip it.
                    if (loadWorkflowStatus) {
                        jsonObj = workflowHelper.getWorkFlowNameAndStageWithConnection(rs.getInt("BUS_TERM_ID") + "", AMMObjectTypes.BGM_TERM_ID, con);
                        try {
                            if (jsonObj.has("statusTitle")) {
                                workflowStatus = jsonObj.getString("statusTitle");
                            }
                        } catch (JSONException ex) {
                            LogManager.getLogger(BusinessTermsHelper.class.getName()).error(ex);
                        }
                    }

                    String dataCollectionType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, rs.getInt("DATA_COLLECTION_TYPE") + "");
                    businessTermsForm.setDataCollectionType(dataCollectionType);
                    businessTermsForm.setWorkflowStatus(workflowStatus);
                    businessTermsForm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
                    businessTermsForm.setAcronym(rs.getString("ACRONYM"));
                    businessTermsForm.setPublish(rs.getString("PUBLISH"));
                    // VALID is compared here with equals and a lowercase "y".
                    businessTermsForm.setValid(rs.getString("VALID").equals("y") ? true : false);
                    businessTermsForm.setNotes(rs.getString("NOTES"));
                    businessTermsForm.setTermImage(rs.getString("TERM_IMAGE"));
                    businessTermsForm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
                    businessTermsForm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
                    businessTermsForm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));

                    String dataObjectType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, rs.getInt("DATA_OBJECT_TYPE") + "");
                    businessTermsForm.setDataObjectType(dataObjectType);

                    String dataClassificationType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, rs.getInt("DATA_CLASSIFICATION_TYPE") + "");
                    businessTermsForm.setDataClassificationType(dataClassificationType);

                    String meaningCategoryType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, rs.getInt("MEANING_CATEGORY_TYPE") + "");
                    businessTermsForm.setMeaningCategoryType(meaningCategoryType);

                    // Compact view adds an association count and assigned tags per term, two extra
                    // lookups per row.
                    if (isCompactView) {
                        businessTermsForm.setAssociationCount(getObjectAssociationCount(businessTermsForm.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), con, true));
                        businessTermsForm.setTags(tagsHelper.getAssignedTagsForObject(businessTermsForm.getBusinessTermId() + "", AMMObjectTypes.BGM_TERM_ID));
                    }
                    businessTermsForm.setUserDefinedField_1(rs.getString("USER_DEFINED_1"));
                    businessTermsForm.setUserDefinedField_2(rs.getString("USER_DEFINED_2"));
                    businessTermsForm.setUserDefinedField_3(rs.getString("USER_DEFINED_3"));
                    businessTermsForm.setUserDefinedField_4(rs.getString("USER_DEFINED_4"));
                    businessTermsForm.setUserDefinedField_5(rs.getString("USER_DEFINED_5"));
                    businessTermsForm.setUserDefinedField_6(rs.getString("USER_DEFINED_6"));
                    businessTermsForm.setUserDefinedField_7(rs.getString("USER_DEFINED_7"));
                    businessTermsForm.setUserDefinedField_8(rs.getString("USER_DEFINED_8"));
                    businessTermsForm.setUserDefinedField_9(rs.getString("USER_DEFINED_9"));
                    businessTermsForm.setUserDefinedField_10(rs.getString("USER_DEFINED_10"));
                    businessTermsForm.setTermHierarchy(rs.getString("ParentNames"));
                    businessTermsForm.setSourceId(rs.getString("SOURCE_ID"));
                    businessTermsForm.setSourceReference(rs.getString("SOURCE_REFERENCE"));

                    // Same rating convention as getBusinessTerm: null gives 0.0, ratings off gives
                    // -1.0.
                    if(ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE)
                    {
                        businessTermsForm.setRating(rs.getString("RATING") ==null?0.0:Double.parseDouble(rs.getString("RATING")));
                    } else {
                        businessTermsForm.setRating(-1.0);
                    }

                    businessTermsList.add(businessTermsForm);
                } while (rs.next());

                // Key values are fetched in one call for all ids and attached only in the full
                // view when requested. Terms without entries keep their defaults.
                if (!isCompactView && loadKeyValues) {
                    List<Integer> busTermIds = businessTermsList.stream().map(BusinessTermForm::getBusinessTermId).collect(Collectors.toList());
                    HashMap<Integer, List<KeyValue>> bgmKeyValues = keyValueHelper.getBGMKeyValues(con, true, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), busTermIds);

                    if (bgmKeyValues != null && !bgmKeyValues.isEmpty()) {
                        for (BusinessTermForm termForm : businessTermsList) {
                            if (bgmKeyValues.get(termForm.getBusinessTermId()) != null) {
                                termForm.setKeyValues(bgmKeyValues.get(termForm.getBusinessTermId()));
                                termForm.setExtendedProperties(keyValueHelper.formatExtendedProps(termForm.getKeyValues()));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged with the catalog id; the terms read so far are returned.
            logger.error("Exception Occured in getBusinessTerms method with categoryId " + businessTermForm.getCatalogId(), e);
        } finally {
            // A caller-supplied connection is left open; only a connection taken here is released.
            ADSConnectionPool.release(rs, pstm, !isUseConnection ? con : null);
        }

        return businessTermsList;
    }

    /**
     * Counts with no custom view; delegates with a null view id.
     */
    public int getAllHeirarchyBusinessTermsCount(Connection con, boolean isUseConnection, JSONObject criteria, JSONObject loadingOptions) {
        return getAllHeirarchyBusinessTermsCountWithCriteria(con, isUseConnection, null, criteria, loadingOptions);
    }

    public int getAllHeirarchyBusinessTermsCountWithCriteria(Connection con, boolean isUseConnection, String viewId, JSONObject criteria, JSONObject loadingOptions) {
        // Only SelectedLetter is taken from the criteria. The other criteria keys do not reach the
        // count query.
        String selectedLetter = "";
        boolean isCompactView = false;

        try {
            if (criteria.has("SelectedLetter")) {
                selectedLetter = criteria.getString("SelectedLetter");
            }

            if (loadingOptions.has("compactview")) {
                isCompactView = loadingOptions.getBoolean("compactview");
            }

            // A non-numeric viewId throws NumberFormatException, which the
            // IllegalArgumentException catch turns into 0.
            return getAllHeirarchyBusinessTermsCount(con, isUseConnection, viewId != null ? Integer.valueOf(viewId) : null, loadingOptions, selectedLetter);
        } catch (IllegalArgumentException e) {
            return 0;
        } catch (JSONException ex) {
            logger.error("Exception occurred in getAllHeirarchyBusinessTermsCountWithCriteria ", ex);
        }
        return 0;
    }
    
    /**
     * Builds the header-filter helper for term catalogs, using BGM_TERM_ID as the parent object
     * type.
     */
    public CustomViewHeaderFilterHelper initCustomViewHeaderFilterHelper(JSONObject criteria, boolean isCompactView) {
        String objectTypeId = AMMObjectTypes.BGM_TERM_CATALOGS_ID;
        String parentObjectTypeId = AMMObjectTypes.BGM_TERM_ID;
        String keyName = "BGM_TERM";
        boolean includeExtendedAttributes = true;

        try {
            // Extended attributes are excluded only in compact view when SelectedLetter is absent
            // or equals "all" in any case. Example: compact view with "A" keeps them; compact view
            // with "All" drops them.
            if (isCompactView && (criteria.has("SelectedLetter") && criteria.getString("SelectedLetter").toLowerCase().equals("all") || !criteria.has("SelectedLetter"))) {
                includeExtendedAttributes = false;
            }
        } catch (JSONException jse) {
            logger.error("Exception Occured in getQueryPredicate method for getting extended attributes ", jse);
        }

        return new CustomViewHeaderFilterHelper(parentObjectTypeId, objectTypeId, keyName, includeExtendedAttributes);
    }


	/**
	 * Turns criteria JSON into an AND-joined SQL fragment plus its ordered values. It is not used
	 * by the listing methods shown here, which call getStaticQueryPredicate.
	 */
	public Pair<String, List<Object>> getQueryPredicate(JSONObject criteria, boolean isCompactView)
			throws IllegalArgumentException, NotSupportedException {
		String predicate = "";
		CustomViewHeaderFilterHelper customViewHeaderFilterHelper = null;
		List<Object> bindingValues = new ArrayList<>();
		@SuppressWarnings("unchecked")
		Iterator<String> keys = criteria.keys();
		while (keys.hasNext()) {
			try {
				boolean isExtendedProp = false;
				String value = "";
				String key = keys.next();
				Object obj = criteria.get(key);

				// Plain Integer or String values are read directly. An object value counts only
				// when it has "data", and its additional.isExtendedProp flag decides the branch.
				if (obj instanceof Integer || obj instanceof String) {
					value = criteria.getString(key);
				} else {
					JSONObject valueObj = criteria.getJSONObject(key);
					if (valueObj.has("data")) {
						value = valueObj.getString("data");
						isExtendedProp = valueObj.getJSONObject("additional").getBoolean("isExtendedProp");
					}
				}

				// Empty values are skipped before any SQL text or value is added, so they add no
				// connector.
				if ("".equalsIgnoreCase(value))
					continue;

				if (isExtendedProp) {
					// The helper is created lazily, on the first extended property only.
					if (customViewHeaderFilterHelper == null)
						customViewHeaderFilterHelper = initCustomViewHeaderFilterHelper(criteria, isCompactView);

					predicate += customViewHeaderFilterHelper.getPredicateForExtendedProperty(key, value);
					// Values are taken right after each fragment call so that they line up with
					// that fragment's placeholders.
					bindingValues.addAll(customViewHeaderFilterHelper.getBindingValues());
				} else {
					switch (key) {
					// Status and classification are matched by their key-value display name
					// through a subquery, not by id.
					case "STATUS":
						predicate += " (SELECT UPPER(KEY_NAME) FROM ADS_KEY_VALUE" + " WHERE KV_ID = bt." + key + ") LIKE UPPER(?) ";
						bindingValues.add("%" + value + "%");
						break;
					case "DATA_CLASSIFICATION_TYPE":
						predicate += " (SELECT UPPER(KEY_NAME) FROM ADS_KEY_VALUE" + " WHERE KV_ID = bt." + key + ") LIKE UPPER(?) ";
						bindingValues.add("%" + value + "%");
						break;
					// These keys steer the query elsewhere and add no predicate here.
					case "SelectedLetter":
					case "objectTypeId":
					case "catalogTypeId":
					case "catalogsTypeId":
						break;
					default:
						// The key is spliced into the SQL text, so it must be a plain column name
						if (!key.matches("[A-Za-z0-9_.]+")) {
							throw new IllegalArgumentException("Invalid search criteria key");
						}
						// A lone "_" or "%" would match anything as a wildcard, so it is escaped
						// to match the character itself. Example: "_" binds "%\_%".
						if (value.equals("_") || value.equals("%")) {
							predicate += "UPPER(" + key + ") LIKE UPPER(?) escape '\\' ";
							bindingValues.add("%\\" + value + "%");
						} else {
							predicate += "UPPER(" + key + ") LIKE UPPER(?) ";
							bindingValues.add("%" + value + "%");
						}
					}

				}
				// A trailing AND is appended after each predicate-producing key and is trimmed
				// once the loop ends.
				if (!key.equalsIgnoreCase("objectTypeId") && !key.equalsIgnoreCase("catalogTypeId")
						&& !key.equalsIgnoreCase("catalogsTypeId") && !key.equalsIgnoreCase("SelectedLetter")) {
					predicate += " AND ";
				}
			} catch (JSONException je) {
				logger.error("Exception Occured in getQueryPredicate method ", je);
			}

		}

		// Cuts at the last "AND". Example: "UPPER(NAME) LIKE UPPER(?)  AND " becomes "UPPER(NAME)
		// LIKE UPPER(?)  ". An empty predicate is returned as is.
		return Pair.of("".equalsIgnoreCase(predicate) ? predicate : predicate.substring(0, predicate.lastIndexOf("AND")),
				bindingValues);
	}

	public RequestStatus saveBGMSupportFiles(ObjectDocumentVO resourcevo) {

		RequestStatus reqStatus = new RequestStatus<>();
		int rowCount = -1;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try {
			int pos = 0;
			con = ADSConnectionPool.getConnection();
			// One timestamp is used for both creation and last modification, so a new file starts
			// with equal dates.
			Timestamp timeStamp = CommonDao.getDateTime();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.insertSupportFile"));
			// Eleven parameters: object id, term object type, name, type, link, intended use,
			// document object, then creator and time twice, for created and last modified.
			pstm.setString(++pos, resourcevo.getObjectId());
			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			pstm.setString(++pos, resourcevo.getObjectDocName());
			pstm.setString(++pos, resourcevo.getObjectDocType());
			pstm.setString(++pos, resourcevo.getDocumentLink());
			pstm.setString(++pos, resourcevo.getObjecttDocIntendedUseDesc());
			pstm.setString(++pos, resourcevo.getObjectDocObject());
			pstm.setString(++pos, resourcevo.getCreatedBy());
			pstm.setTimestamp(++pos, timeStamp);
			pstm.setString(++pos, resourcevo.getCreatedBy());
			pstm.setTimestamp(++pos, timeStamp);
			rowCount = pstm.executeUpdate();

			// Anything other than a positive row count is reported as a -100 "Create failed!"
			// failure, the same as a SQL error.
			if (rowCount > 0) {
				reqStatus.setRequestSuccess(true);
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			}
		} catch (SQLException e) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method saveBGMSupportFiles ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return reqStatus;

	}

	public ArrayList<ObjectDocumentVO> getSupportFiles(int objectId,int objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ObjectDocumentVO document = null;
		ArrayList<ObjectDocumentVO> doclist=new ArrayList<ObjectDocumentVO>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getSupportFiles"));
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			rs = pstm.executeQuery();
			while(rs.next())
			{
				document=new ObjectDocumentVO();
				document.setObjectDocName(rs.getString("OBJECT_DOC_NAME"));
				document.setObjecttDocIntendedUseDesc("OBJ_DOC_INTEDED_USE_DESC");
				document.setCreatedBy(rs.getString("CREATED_BY"));
				document.setCreatedDate(rs.getString("CREATED_DATE"));
				document.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				document.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE"));
			    document.setObjecttDocIntendedUseDesc(rs.getString("OBJ_DOC_INTEDED_USE_DESC"));
			    String doc_type=rs.getString("OBJECT_DOC_TYPE");
			    // A null or empty document type is returned as an empty string, never null.
			    if(doc_type!=null &&!"".equalsIgnoreCase(doc_type)){
			    	document.setObjectDocType(doc_type);
			    }else{
			    	document.setObjectDocType("");
			    }
			    document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				document.setObjectDocId(rs.getString("OBJECT_DOC_ID"));
				document.setObjectId(rs.getString("OBJECT_ID"));
				String docObj=rs.getString("DOCUMENT_OBJECT");
				// A null or empty document object is replaced with ":".
				if(docObj!=null && !"".equalsIgnoreCase(docObj)){
				document.setObjectDocObject(rs.getString("DOCUMENT_OBJECT"));
				}else{
					document.setObjectDocObject(":");
				}
				doclist.add(document);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getSupportFiles", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return doclist;
	}
	
	/**
	 * Returns a map from the first result column to the second. The four type ids are looked up by
	 * display name, and three dashboard visibility setting names are passed alongside them.
	 */
	public Map<String,String> getBGMTermsEnableStatus(JSONObject jsonObj) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String,String> map = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getbgmtermsenablestatus"));
			// Each id from the JSON becomes its MASTER_DEFINITION_TYPES name before binding. A
			// missing key throws JSONException, which is logged and yields an empty map.
			pstm.setString(1, MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES,jsonObj.getString("dataClassificationTypeId")));
			pstm.setString(2,MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES,jsonObj.getString("dataObjectTypeId")));
			pstm.setString(3, MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES,jsonObj.getString("dataCollectionTypeId")));
			pstm.setString(4, MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES,jsonObj.getString("meaningCategoryTypeId")));
			pstm.setString(5, "BGM_BUSINESS_TERM_DASHBOARD_VISIBILITY");
			pstm.setString(6,"BGM_BUSINESS_POLICY_DASHBOARD_VISIBILITY");
			pstm.setString(7, "BGM_BUSINESS_RULE_DASHBOARD_VISIBILITY");
			rs = pstm.executeQuery();

			while (rs.next()) {
			
				// A repeated key keeps the value of the last row that has it.
				map.put((rs.getString(1)),(rs.getString(2)));
			
				
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getBGMTermsEnableStatus", e);
		}catch (Exception e) {
			logger.error("Exception Occured in getBGMTermsEnableStatus", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return map;
	}
	
	/**
	 * Reads created and last-modified user and time for one object. Id and object type are each
	 * bound twice, as the template needs them in two places.
	 */
	public JSONObject loadauditDetailsCellGrid(String businessTermId,String BGM_TERM_ID) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject aduit = new JSONObject();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getHistoryOnTermId"));
			pstm.setString(1, businessTermId);
			pstm.setString(2,BGM_TERM_ID);
			pstm.setString(3, businessTermId);
			pstm.setString(4, BGM_TERM_ID);
			rs = pstm.executeQuery();
			
			
			// Only the first row is used; with no row the JSON object stays empty.
			if (rs.next()) {
				aduit.put("createdBy", rs.getString("created_by"));
				aduit.put("createdDate", rs.getString("created_date_time"));
				aduit.put("lastModifiedBy", rs.getString("last_modified_by"));
				aduit.put("lastModifiedDate", rs.getString("last_modified_date_time"));
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in loadauditDetailsCellGrid", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return aduit;
	}


	/**
	 * Builds a workbook for one term: a summary sheet of label/value rows, association sheets from
	 * AssociationsExporter, a document sheet, and an extended-properties sheet.
	 */
	public Workbook downloadBusinesTerm(String businessTermId, UserDetails userDetails)
			throws DAOException {
		AdsMmVersionDao adsMmVersionDao = new AdsMmVersionDao();
		XSSFWorkbook workbook = new XSSFWorkbook();
		POIXMLProperties props = workbook.getProperties();
		POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
		
		String installedVersion;
		try {
			// The installed version is written into the workbook properties; a DaoException falls
			// back to "10.0".
			installedVersion = String.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException exception) {
			installedVersion = "10.0";
		}
		coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);
		
		Sheet sheet = workbook.createSheet("Summary of Business Term");
		sheet.setDefaultColumnWidth(40);
		// One header style is shared by all label cells and is also passed to the associations
		// exporter.
		CellStyle style = getHeaderCellStyle(workbook);
		BusinessTermsHelper btHelper = new BusinessTermsHelper();
		// The term is loaded through the helper by its numeric id; a non-numeric id throws
		// NumberFormatException out of this method.
		BusinessTermVo businessTerm = btHelper.viewBusinessTerm(Integer.parseInt(businessTermId));

		int presentrow = 0;

		// Summary rows run from 0: name 0, definition 1, description 2, notes 3, classification 4,
		// workflow status 5, the three type rows 6-8, acronym 9, publish 10, then user-defined
		// fields 11-20.
		Row row = sheet.createRow(presentrow++);
		Cell cell = row.createCell(0);
		cell.setCellValue("Business Term");
		cell.setCellStyle(style);

		cell = row.createCell(1);
		cell.setCellValue(businessTerm.getBusinessTermName());

		Row row1 = sheet.createRow(presentrow++);
		Cell cell1 = row1.createCell(0);
		cell1.setCellValue("Definition");
		cell1.setCellStyle(style);

		cell1 = row1.createCell(1);
		cell1.setCellValue(businessTerm.getDefinition());

		Row row2 = sheet.createRow(presentrow++);
		Cell cell2 = row2.createCell(0);
		cell2.setCellValue("Description");
		cell2.setCellStyle(style);

		cell2 = row2.createCell(1);
		cell2.setCellValue(businessTerm.getDescription());

		Row row3 = sheet.createRow(presentrow++);
		Cell cell3 = row3.createCell(0);
		cell3.setCellValue("Notes");
		cell3.setCellStyle(style);

		cell3 = row3.createCell(1);
		cell3.setCellValue(businessTerm.getNotes());

		Row row4 = sheet.createRow(presentrow++);
		Cell cell4 = row4.createCell(0);
		cell4.setCellValue("Classification");
		cell4.setCellStyle(style);

		cell4 = row4.createCell(1);
		cell4.setCellValue(businessTerm.getDataClassificationType());

		Row row6 = sheet.createRow(presentrow++);
		Cell cell6 = row6.createCell(0);
		cell6.setCellValue("Workflow Status");
		cell6.setCellStyle(style);

		cell6 = row6.createCell(1);
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		// Workflow status is looked up separately and left blank when statusTitle is missing.
		JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(businessTermId + "", AMMObjectTypes.BGM_TERM_ID);
		String workflowStatus = "";
		try {
			if (jsonObj.has("statusTitle")) {
				workflowStatus = jsonObj.getString("statusTitle");

			}
		} catch (JSONException ex) {
			LogManager.getLogger(BusinessTermsDao.class.getName()).error(ex);
		}
		cell6.setCellValue(workflowStatus);

		Row co1 = sheet.createRow(presentrow++);
		Cell cell41 = co1.createCell(0);
		cell41.setCellValue("Data Object Type");
		cell41.setCellStyle(style);

		cell41 = co1.createCell(1);
		cell41.setCellValue(businessTerm.getDataObjectType());

		Row co2 = sheet.createRow(presentrow++);
		Cell cell42 = co2.createCell(0);
		cell42.setCellValue("Data Collection Type");
		cell42.setCellStyle(style);

		cell42 = co2.createCell(1);
		cell42.setCellValue(businessTerm.getDataCollectionType());

		Row co3 = sheet.createRow(presentrow++);
		Cell cell43 = co3.createCell(0);
		cell43.setCellValue("Meaning Category Type");
		cell43.setCellStyle(style);

		cell43 = co3.createCell(1);
		cell43.setCellValue(businessTerm.getMeaningCategoryType());

		Row row7 = sheet.createRow(presentrow++);
		Cell cell7 = row7.createCell(0);
		cell7.setCellValue("Acronym");
		cell7.setCellStyle(style);

		cell7 = row7.createCell(1);
		cell7.setCellValue(businessTerm.getAcronym());

		Row row8 = sheet.createRow(presentrow++);
		Cell cell8 = row8.createCell(0);
		cell8.setCellValue("Publish");
		cell8.setCellStyle(style);

		cell8 = row8.createCell(1);
		cell8.setCellValue(businessTerm.getPublish());

		Row r1 = sheet.createRow(presentrow++);
		Cell c1 = r1.createCell(0);

		c1.setCellValue("USER_DEFINED_1");
		c1.setCellStyle(style);

		c1 = r1.createCell(1);
		c1.setCellValue(businessTerm.getUserDefinedField_1());

		Row r2 = sheet.createRow(presentrow++);
		Cell c2 = r2.createCell(0);

		c2.setCellValue("USER_DEFINED_2");
		c2.setCellStyle(style);

		c2 = r2.createCell(1);
		c2.setCellValue(businessTerm.getUserDefinedField_2());

		Row r3 = sheet.createRow(presentrow++);
		Cell c3 = r3.createCell(0);

		c3.setCellValue("USER_DEFINED_3");
		c3.setCellStyle(style);

		c3 = r3.createCell(1);
		c3.setCellValue(businessTerm.getUserDefinedField_3());

		Row r4 = sheet.createRow(presentrow++);
		Cell c4 = r4.createCell(0);

		c4.setCellValue("USER_DEFINED_4");
		c4.setCellStyle(style);

		c4 = r4.createCell(1);
		c4.setCellValue(businessTerm.getUserDefinedField_4());

		Row r5 = sheet.createRow(presentrow++);
		Cell c5 = r5.createCell(0);

		c5.setCellValue("USER_DEFINED_5");
		c5.setCellStyle(style);

		c5 = r5.createCell(1);
		c5.setCellValue(businessTerm.getUserDefinedField_5());

		Row r6 = sheet.createRow(presentrow++);
		Cell c6 = r6.createCell(0);

		c6.setCellValue("USER_DEFINED_6");
		c6.setCellStyle(style);

		c6 = r6.createCell(1);
		c6.setCellValue(businessTerm.getUserDefinedField_6());

		Row r7 = sheet.createRow(presentrow++);
		Cell c7 = r7.createCell(0);

		c7.setCellValue("USER_DEFINED_7");
		c7.setCellStyle(style);

		c7 = r7.createCell(1);
		c7.setCellValue(businessTerm.getUserDefinedField_7());

		Row r8 = sheet.createRow(presentrow++);
		Cell c8 = r8.createCell(0);

		c8.setCellValue("USER_DEFINED_8");
		c8.setCellStyle(style);

		c8 = r8.createCell(1);
		c8.setCellValue(businessTerm.getUserDefinedField_8());

		Row r9 = sheet.createRow(presentrow++);
		Cell c9 = r9.createCell(0);

		c9.setCellValue("USER_DEFINED_9");
		c9.setCellStyle(style);

		c9 = r9.createCell(1);
		c9.setCellValue(businessTerm.getUserDefinedField_9());

		Row r10 = sheet.createRow(presentrow++);
		Cell c10 = r10.createCell(0);

		c10.setCellValue("USER_DEFINED_10");
		c10.setCellStyle(style);

		c10 = r10.createCell(1);
		c10.setCellValue(businessTerm.getUserDefinedField_10());

		// The exporter takes a list of terms, so the single term is wrapped in a one-element list.
		AssociationsExporter associationsExporter = new AssociationsExporter(userDetails, workbook,
				(XSSFCellStyle) style, true);
		List businessTermList = new ArrayList();
		businessTermList.add(businessTerm);
		associationsExporter.export(businessTermList, AMMObjectTypes.BGM_TERM_ID);

		// The document sheet has one header row and one row per attached document, starting at row
		// 1.
		Sheet supSheet = workbook.createSheet("Rich Media Library");
		supSheet.setDefaultColumnWidth(40);

		int docrow = 0;
		int docCellValue = 0;

		// The eleven header cells use the same order as the data cells written per document below.
		Row dataRow = supSheet.createRow(docrow);
		Cell docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("Document Name");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("Document Owner");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("Document Link");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("Document Description");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("Document Status");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("Document Approved By");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("Document Approval Time");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("CREATED_BY");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("CREATED_DATETIME");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("LAST_MODIFIED_BY");

		docCell = dataRow.createCell(docCellValue++);
		docCell.setCellType(CellType.STRING);
		docCell.setCellStyle(style);
		docCell.setCellValue("LAST_MODIFIED_DATE_TIME");

		ObjectDocumentsHelper objectDochelp = new ObjectDocumentsHelper();
		List<ObjectDocumentVO> docVo = objectDochelp.getDocuments(businessTerm.getBusinessTermId() + "",
				AMMObjectTypes.BGM_TERM_ID);

		// When the helper returns null, the sheet keeps only its header row.
		if (docVo != null) {
			int doccreateRow = 1;
			int docValue = 0;
			for (ObjectDocumentVO objdocVo : docVo) {
				docValue = 0;
				Row dataRow1 = supSheet.createRow(doccreateRow++);
				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getObjectDocName());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getObjectDocOwner());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getDocumentLink());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getObjecttDocIntendedUseDesc());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getObjecttDocStatus());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getApprovedBy());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				// The approval time is left blank when the approval flag is N; otherwise the
				// approved date is written.
				docCell.setCellValue(objdocVo.getObjectDocApprovalFlag().equalsIgnoreCase("N") ? ""
						: objdocVo.getApprovedDate());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getCreatedBy());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getCreatedDate());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getLastModifiedBy());

				docCell = dataRow1.createCell(docValue++);
				docCell.setCellType(CellType.STRING);
				docCell.setCellValue(objdocVo.getLastModifiedDate());
			}
		}
		// Extended properties go on their own sheet. Any failure here is logged at debug level and
		// the workbook is still returned without that sheet.
		try {

			KeyvalueExcelHandler kveh = new KeyvalueExcelHandler();
			KeyValueHelper keyValueHelper = new KeyValueHelper();
			List<KeyValue> keyValuesList = keyValueHelper.getExtendedPropertiesList(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
					Integer.parseInt(businessTermId), 0, 0);

			List<CustomObjectForm> customObjects = new ArrayList<CustomObjectForm>();
			CustomObjectForm customObjectForm = new CustomObjectForm();

			customObjectForm.setId(Integer.parseInt(businessTermId));
			customObjectForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			customObjectForm.setKeyValues(keyValuesList);
			customObjects.add(customObjectForm);
			kveh.exportAllKeyvalues(workbook, "Entity Extended Properties", customObjects, null, false, false);

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return workbook;
	}

	/**
	 * Header style: white 10-point Century Gothic on a solid RGB(39, 170, 225) fill, thin
	 * light-grey borders on the left, right and top, left aligned.
	 */
	public static CellStyle getHeaderCellStyle(Workbook workbook) {
		// The cast means the workbook must be XSSF; any other workbook type raises
		// ClassCastException.
		XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
		Font font = workbook.createFont();
		font.setColor(IndexedColors.WHITE.getIndex());
		font.setFontName("Century Gothic");
		font.setFontHeightInPoints(Short.parseShort("10"));
		style.setFont(font);
		// The fill uses an exact RGB XSSFColor rather than an indexed palette colour, which also
		// relies on the XSSF style.
		XSSFColor color = new XSSFColor(new Color(39, 170, 225));
		style.setFillForegroundColor(color);
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		style.setBorderLeft(BorderStyle.THIN);
		style.setLeftBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
		style.setBorderRight(BorderStyle.THIN);
		style.setRightBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
		style.setBorderTop(BorderStyle.THIN);
		style.setTopBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
		style.setAlignment(HorizontalAlignment.LEFT);
		return style;
	}


    /**
     * Writes the same 21 label rows as downloadBusinesTerm with empty values, except that row 5 is
     * labelled "Status" instead of "Workflow Status".
     */
    public Workbook downloadDefaultTermReport() {
        AdsMmVersionDao adsMmVersionDao=new AdsMmVersionDao();
        XSSFWorkbook workbook = new XSSFWorkbook();
        final POIXMLProperties props = workbook.getProperties();
        final POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
        String installedVersion;
        try
        {
            installedVersion = String.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
        }catch (DaoException exception)
        {
            installedVersion="10.0";
        }
        coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);
        Sheet sheet = workbook.createSheet("Summary of Business Term");
        sheet.setDefaultColumnWidth(40);
        CellStyle style = getHeaderCellStyle(workbook);
        int presentrow = 0;
        Row row = sheet.createRow(presentrow++);
        Cell cell = row.createCell(0);
        cell.setCellValue("Business Term");
        cell.setCellStyle(style);
        Row row1 = sheet.createRow(presentrow++);
        Cell cell1 = row1.createCell(0);
        cell1.setCellValue("Definition");
        cell1.setCellStyle(style);
        Row row2 = sheet.createRow(presentrow++);
        Cell cell2 = row2.createCell(0);
        cell2.setCellValue("Description");
        cell2.setCellStyle(style);
        Row row3 = sheet.createRow(presentrow++);
        Cell cell3 = row3.createCell(0);
        cell3.setCellValue("Notes");
        cell3.setCellStyle(style);
        Row row4 = sheet.createRow(presentrow++);
        Cell cell4 = row4.createCell(0);
        cell4.setCellValue("Classification");
        cell4.setCellStyle(style);
        Row row6 = sheet.createRow(presentrow++);
        Cell cell6 = row6.createCell(0);
        cell6.setCellValue("Status");
        cell6.setCellStyle(style);
        Row co1 = sheet.createRow(presentrow++);
        Cell cell41 = co1.createCell(0);
        cell41.setCellValue("Data Object Type");
        cell41.setCellStyle(style);
        Row co2 = sheet.createRow(presentrow++);
        Cell cell42 = co2.createCell(0);
        cell42.setCellValue("Data Collection Type");
        cell42.setCellStyle(style);
        Row co3 = sheet.createRow(presentrow++);
        Cell cell43 = co3.createCell(0);
        cell43.setCellValue("Meaning Category Type");
        cell43.setCellStyle(style);
        Row row7 = sheet.createRow(presentrow++);
        Cell cell7 = row7.createCell(0);
        cell7.setCellValue("Acronym");
        cell7.setCellStyle(style);
        Row row8 = sheet.createRow(presentrow++);
        Cell cell8 = row8.createCell(0);
        cell8.setCellValue("Publish");
        cell8.setCellStyle(style);
        Row r1 = sheet.createRow(presentrow++);
        Cell c1 = r1.createCell(0);
        c1.setCellValue("USER_DEFINED_1");
        c1.setCellStyle(style);
        Row r2 = sheet.createRow(presentrow++);
        Cell c2 = r2.createCell(0);
        c2.setCellValue("USER_DEFINED_2");
        c2.setCellStyle(style);
        Row r3 = sheet.createRow(presentrow++);
        Cell c3 = r3.createCell(0);
        c3.setCellValue("USER_DEFINED_3");
        c3.setCellStyle(style);
        Row r4 = sheet.createRow(presentrow++);
        Cell c4 = r4.createCell(0);
        c4.setCellValue("USER_DEFINED_4");
        c4.setCellStyle(style);
        Row r5 = sheet.createRow(presentrow++);
        Cell c5 = r5.createCell(0);
        c5.setCellValue("USER_DEFINED_5");
        c5.setCellStyle(style);
        Row r6 = sheet.createRow(presentrow++);
        Cell c6 = r6.createCell(0);
        c6.setCellValue("USER_DEFINED_6");
        c6.setCellStyle(style);
        Row r7 = sheet.createRow(presentrow++);
        Cell c7 = r7.createCell(0);
        c7.setCellValue("USER_DEFINED_7");
        c7.setCellStyle(style);
        Row r8 = sheet.createRow(presentrow++);
        Cell c8 = r8.createCell(0);
        c8.setCellValue("USER_DEFINED_8");
        c8.setCellStyle(style);
        Row r9 = sheet.createRow(presentrow++);
        Cell c9 = r9.createCell(0);
        c9.setCellValue("USER_DEFINED_9");
        c9.setCellStyle(style);
        Row r10 = sheet.createRow(presentrow++);
        Cell c10 = r10.createCell(0);
        c10.setCellValue("USER_DEFINED_10");
        c10.setCellStyle(style);
        return workbook;
    }


    /**
     * Lists id, category id and name for each term tied to the given data steward id, as one JSON
     * object per row.
     */
    public JSONArray getDataStewardAssocterms(String dataStewardId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray jsonArary = new JSONArray();
        JSONObject jsonObj = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getdatastewardassoctermsbyid"));
            pstm.setString(1, dataStewardId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                jsonObj = new JSONObject();
                jsonObj.put("BusinessTermId", rs.getString("BUS_TERM_ID"));
                jsonObj.put("CategoryId", rs.getString("CATEGORY_ID"));
                jsonObj.put("BusinessTermName", rs.getString("BUS_TERM_NAME"));
                jsonArary.put(jsonObj);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getBGMTermsEnableStatus", sqlException);
        } catch (Exception e) {
            logger.error("Exception Occured in getBGMTermsEnableStatus", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return jsonArary;
    }

    /**
     * When several rows come back, the last row's path wins. With no row the result is an empty
     * string.
     */
    public String getBusinessTermHierarchyPath(String businessTermId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String path = "";
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getbusinesstermparentpathbycatandbtid"));
            pstm.setString(1, businessTermId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                path = rs.getString("ParentNames");
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getBusinessTermHierarchyPath", sqlException);
        } catch (Exception e) {
            logger.error("Exception Occured in getBusinessTermHierarchyPath", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return path;
    }

    /**
     * Type picks the query without regard to case: Category and BusinessTerm bind the parsed
     * category id, while Glossary takes no parameter.
     */
    public List<JSONObject> getStatusCountByCategoryid(String categoryId, String type) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<JSONObject> countlist = new ArrayList<JSONObject>();
        try {
            con = ADSConnectionPool.getConnection();
            if (type.equalsIgnoreCase("Category")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountbycategoryidforcatalog"));
                pstm.setInt(1, Integer.parseInt(categoryId));
            } else if (type.equalsIgnoreCase("BusinessTerm")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountbycategoryidforterm"));
                pstm.setInt(1, Integer.parseInt(categoryId));
            } else if (type.equalsIgnoreCase("Glossary")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountbyparentcategoryidforglossary"));
            } else {
                // Any other type throws a RuntimeException, which the SQL/JSON catch does not
                // handle, so it reaches the caller after the finally release.
                throw new RuntimeException("Not reachable prepared statement in getStatusCountByCategoryid");
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                JSONObject aduit = new JSONObject();
                aduit.put("STATUS", rs.getString("STATUS"));
                aduit.put("COUNT", rs.getString("COUNT"));
                countlist.add(aduit);
            }
        } catch (SQLException | JSONException e) {
            logger.error("Exception Occured in getStatusCountByCategoryid", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return countlist;
    }

    /**
     * Counts terms per status. "All" counts every term, "Num" counts names containing a digit,
     * hyphen or underscore, and any other value counts names starting with that text.
     */
    public List<JSONObject> getStatusCountForFilterdGrid(String selectedLetter) {
        Connection con = null;
        CallableStatement cstm = null;
        PreparedStatement pstm = null;
        String query = "";
        String likePattern = null;
        ResultSet rs = null;
        List<JSONObject> countlist = new ArrayList<JSONObject>();
        try {
            con = ADSConnectionPool.getConnection();
            if (selectedLetter.equalsIgnoreCase("All")) {
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountforallterms").concat(" GROUP by STATUS");
            } else if (selectedLetter.equalsIgnoreCase("Num")) {
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    // Oracle tests the three character classes with REGEXP_LIKE; the other dialect
                    // uses bracket classes in LIKE.
                    query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountforallterms").concat(" where REGEXP_LIKE (BUS_TERM_NAME, '([0-9])') or REGEXP_LIKE (BUS_TERM_NAME, '([-])') or REGEXP_LIKE (BUS_TERM_NAME, '([_])') GROUP by STATUS");
                } else {
                    query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountforallterms").concat(" where BUS_TERM_NAME LIKE '%[0-9]%' OR BUS_TERM_NAME LIKE '%[-]%' OR BUS_TERM_NAME LIKE '%[_]%' GROUP by STATUS");
                }
            } else {
                // the letter is passed as a bound parameter of the LIKE pattern
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountforallterms").concat(" where UPPER(BUS_TERM_NAME) LIKE ? GROUP by STATUS");
                // Example: "b" becomes the pattern "B%", compared with the upper-cased name.
                likePattern = selectedLetter.toUpperCase() + "%";
            }
            // Only the prefix case runs as a prepared statement. The fixed All and Num queries go
            // through ApplicationUtil.executeQuery, which returns both the result set and its
            // statement.
            if (likePattern != null) {
                pstm = con.prepareStatement(query);
                pstm.setString(1, likePattern);
                rs = pstm.executeQuery();
            } else {
                HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query);
                rs = (ResultSet) results.get("ResultSet");
                cstm = (CallableStatement) results.get("CallableStatement");
            }
            while (rs.next()) {
                JSONObject aduit = new JSONObject();
                aduit.put("STATUS", rs.getString("STATUS"));
                aduit.put("COUNT", rs.getString("COUNT"));
                countlist.add(aduit);
            }
        } catch (SQLException | JSONException e) {
            logger.error("Exception Occured in getStatusCountForFilterdGrid", e);
        } finally {
            // Releases whichever statement was actually used.
            ADSConnectionPool.release(rs, cstm != null ? cstm : pstm, con);
        }
        return countlist;
    }

    // Multi Select Delete of Business Terms
    public RequestStatus deleteBusinessTerm(Connection con, boolean isUseConnection, List<String> businessTermIds) {
        // Adapts the argument order for callers that pass the connection first.
        return deleteBusinessTerm(businessTermIds, con, isUseConnection);
    }

    public RequestStatus deleteBusinessTerm(List<String> businessTermIds, Connection con, boolean useConnection) {
        RequestStatus request = new RequestStatus<>();
        PreparedStatement pstm = null;
        PreparedStatement assnPstm = null;
        PreparedStatement delBusTermPstm = null;

        String queryString = null;

        int deleteCount = 0;

        try {

            // A connection taken here runs with auto-commit off, so the whole multi-chunk delete
            // commits or rolls back as one unit. A caller's connection keeps the caller's setting.
            if (con == null || !useConnection) {
                con = ADSConnectionPool.getConnection();
                con.setAutoCommit(false);
                useConnection = false;
            }

            // Ids are deleted in chunks of 200 on Oracle and 1000 otherwise. Example: 450 ids on
            // Oracle give chunks of 200, 200 and 50.
            List<List<String>> objIdsSubList = isOracle ? Lists.partition(businessTermIds, 200) : Lists.partition(businessTermIds, 1000);

            // Both delete statements are prepared once and re-bound for each chunk.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.deletebusinesstermassociations"));
            delBusTermPstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.deletebusinessterms"));

            for (List<String> objIdsList : objIdsSubList) {
                // Comma-joined ids with no spaces, e.g. [12, 15] becomes "12,15". This one string
                // is bound as a single parameter in the association and term deletes.
                String ids = objIdsList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");

                // One marker per id in the chunk for the association-id lookup.
                String markers = SearchQueryUtil.generateMarkers(objIdsList.toArray(new String[0]));
                queryString = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getbusinesstermassociationids");

                MessageFormat mf = new MessageFormat(queryString);
                // The same marker list fills both {0} and {1}. MessageFormat treats single quotes
                // in the template as quoting, so the template text is subject to that rule.
                queryString = mf.format(new Object[]{markers, markers});

                assnPstm = con.prepareStatement(queryString);
                int pos = 0;
                // Parameters are: every id, the term object type, every id again, the object type
                // again. Example: a chunk of 3 ids binds 8 values.
                for (String businessTermId : objIdsList) {
                    ++pos;
                    assnPstm.setString(pos, businessTermId);
                }

                assnPstm.setString(++pos, AMMObjectTypes.BGM_TERM_ID);

                for (String businessTermId : objIdsList) {
                    ++pos;
                    assnPstm.setString(pos, businessTermId);
                }

                assnPstm.setString(++pos, AMMObjectTypes.BGM_TERM_ID);

                // Collects the association ids on either side, so their key values can be removed
                // before the associations themselves.
                ResultSet rs = assnPstm.executeQuery();
                List<Integer> associationIds = new ArrayList<>();

                while (rs.next()) {
                    associationIds.add(rs.getInt("ID"));
                }

                // The lookup statement is released per chunk, because assnPstm is replaced on the
                // next chunk.
                ADSConnectionPool.release(assnPstm);

                // Chat threads are removed per term on the shared connection before any row
                // delete.
                for (String businessTermId : objIdsList) {
                    ChatDAO chatDao = new ChatDAO();
                    chatDao.deleteChatThreadByObjectId(businessTermId, AMMObjectTypes.BGM_TERM_ID, con);
                }

                KeyValueHelper helper = new KeyValueHelper();
                // The associations and terms are deleted only when the key-value delete reports
                // success; otherwise the chunk adds nothing to deleteCount.
                RequestStatus status = helper.deleteKeyValues(associationIds, AMMObjectTypes.RELATIONSHIP_DETAILS_ID, con, true);

                if (status != null && status.isRequestSuccess()) {
                    // The association delete uses the joined id string and the object type twice.
                    pstm.setString(1, ids);
                    pstm.setString(2, AMMObjectTypes.BGM_TERM_ID);
                    pstm.setString(3, ids);
                    pstm.setString(4, AMMObjectTypes.BGM_TERM_ID);

                    int delAssociationsCnt = pstm.executeUpdate();

                    // Any non-negative count, including zero for terms without associations, lets
                    // the term delete go ahead.
                    if (delAssociationsCnt >= 0) {
                        delBusTermPstm.setString(1, ids);
                        int bgTermsDelCnt = delBusTermPstm.executeUpdate();
                        // AI match results and SDI associations are removed only when at least one
                        // term row was deleted in this chunk.
                        if (bgTermsDelCnt > 0) {
                            deleteCount += bgTermsDelCnt;
                            // Delete AI, SDI data
                            BgmMetadataAIMatchHelper bAiHelper = new BgmMetadataAIMatchHelper();
                            // The string ids are parsed to integers here; a non-numeric id throws
                            // and is caught below, which rolls back.
                            List<Integer> newList = objIdsList.stream().map(s-> Integer.parseInt(s)).collect(Collectors.toList());
                            bAiHelper.deleteBgmMetaDataAIMatchResults(newList, Integer.valueOf(AMMObjectTypes.BGM_TERM_ID), con, true);
                            new SDIAssociationsDao().deleteBulkSDIAssociations(newList, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), con, true);
                        }
                    }
                }
            }

            // Success needs exactly one deleted row per requested id. Example: a list with a
            // repeated id, or an id that does not exist, deletes fewer rows than its size, and the
            // work is rolled back.
            if (deleteCount == businessTermIds.size()) {
                // A caller's connection is not committed here; committing it is left to the
                // caller.
                if (!useConnection) {
                    con.commit();
                }

                request.setRequestSuccess(true);
                request.setStatusMessage("BusinessTerm deleted successfully");
            } else {
                // The rollback runs on the connection even when it came from the caller.
                con.rollback();
            }
        } catch (Exception e) {
            // Any exception marks failure and rolls back on the same connection.
            request.setRequestSuccess(false);
            logger.error("Exception Occured in deleteBusinessTerm", e);
            try {
                con.rollback();
            } catch (SQLException ex) {
                logger.error("Exception Occured in deleteBusinessTerm", ex);
            }
        } finally {
            ADSConnectionPool.release(delBusTermPstm);
            ADSConnectionPool.release(assnPstm);
            // The connection is released only when this method took it.
            ADSConnectionPool.release(null, pstm, !useConnection ? con : null);
        }
        return request;
    }

    // Delete a Business Term
    public RequestStatus deleteBusinessTerm(int businessTermId) {
        // Deletes a single term row by id with one statement and touches no related data.
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.deletebusinesstermbyid"));
            pstm.setInt(1, businessTermId);
            int count = pstm.executeUpdate();
            // A zero count reports failure with a message. An exception leaves the status without
            // a message and is only logged.
            if (count > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Business Term Deleted Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to delete Business Term ");
            }

        } catch (Exception e) {
            logger.error("Exception occurred in deleteBusinessTerm", e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return requestStatus;
    }

    // Delete Business Terms by Category ID
    public RequestStatus deleteBusinessTerms(int categoryId) {
        // Deletes every term of one category with a single statement; no related data is removed
        // here.
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.deletebusinesstermsbycategoryid"));
            pstm.setInt(1, categoryId);
            int count = pstm.executeUpdate();
            if (count > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Business Terms Deleted Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to delete Business Terms");
            }

        } catch (Exception e) {
            logger.error("Exception occurred in deleteBusinessTerms", e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return requestStatus;
    }

    // A term with the same name in the category counts as existing unless it is the term being edited
    public boolean isBusinessTermExists(String categoryId, String name, String businTermId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean result = false;
        try {
            // The template is bound with the category id and the name, both as strings.
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.isbusinesstermexists"));
            pstm.setString(1, categoryId);
            pstm.setString(2, name);
            rs = pstm.executeQuery();
            // Only the first matching row is checked.
            if (rs.next()) {
                if (businTermId != null) {
                    // The ids are compared as strings without regard to case. Example: editing
                    // term "42" when the row's id is "42" gives false; a row with id "43" gives
                    // true.
                    if (rs.getString("BUS_TERM_ID").equalsIgnoreCase(businTermId)) {
                        result = false;
                    } else {
                        result = true;
                    }
                } else {
                    result = true;
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured in isBusinessTermExists", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return result;
    }


	/**
	 * Resolves a term id from catalog id and name with the same query isBusinessTermExists uses.
	 */
	public int getBusinessObjectId(String catalogId, String name) throws Exception {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int Bus_term_id = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.isbusinesstermexists"));
			pstm.setString(1, catalogId);
			pstm.setString(2, name);
			rs = pstm.executeQuery();
			if (rs.next()) {
				Bus_term_id = rs.getInt("BUS_TERM_ID");
			} else {
				// No match throws a plain Exception, which the SQLException catch does not handle,
				// so it reaches the caller. A SQL error instead returns 0.
				throw new Exception("Invalid Combination of Catalog Id and Name");
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured in getBusinessObjectId", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return Bus_term_id;
	}

	/**
	 * Returns the TERM_IMAGE text of the first row, or null when there is no row or an error
	 * occurs.
	 */
	public String getTermImage(int businessTermId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String image = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getTermImage"));
			pstm.setInt(1, businessTermId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				image = rs.getString("TERM_IMAGE");
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getTermImage", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return image;
	}

	/**
	 * Returns STATUS and COUNT of the first row; on no row or failure the JSON object stays empty.
	 */
	public JSONObject getStatusForBusinessTerm(int businessTermId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject count = new JSONObject();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getStatusForBusinessTerm"));
			pstm.setInt(1, businessTermId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				count.put("STATUS", rs.getString("STATUS"));
				count.put("COUNT", rs.getString("COUNT"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getStatusForBusinessTerm", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return count;
	}

	/**
	 * Lists terms whose type column holds the given key-value id, with id, parent path and name
	 * per term.
	 */
	public JSONArray getKVIDAssignedObjs(String kvId, String objectId, String objectTypeId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray objlist = new JSONArray();
		String query = "";
		try {
			con = ADSConnectionPool.getConnection();
			String fieldName = "";
			// objectId is turned into its master definition name, which selects the column to
			// filter on.
			String type = MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES, objectId);

			// An unknown name leaves fieldName empty, so the placeholder is replaced with nothing.
			// A null name makes the switch throw NullPointerException, which neither catch
			// handles.
			switch (type) {
			case "BGM_DATA_CLASSIFICATION_TYPE":
				fieldName = "DATA_CLASSIFICATION_TYPE";
				break;
			case "BGM_DATA_OBJECT_TYPE":
				fieldName = "DATA_OBJECT_TYPE";
				break;
			case "BGM_DATA_COLLECTION_TYPE":
				fieldName = "DATA_COLLECTION_TYPE";
				break;
			case "BGM_MEANING_CATEGORY_TYPE":
				fieldName = "MEANING_CATEGORY_TYPE";
				break;
			case "BGM_GLOSSARY_STATUS":
				fieldName = "STATUS";
				break;
			}

			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getkvidassignedobjs");
			// replaceAll treats the target as a regex; this template uses %FIELD_NAME%, while
			// updateKVIDAssignedObjs expects %FIELDNAME% in its own template.
			query = query.replaceAll("%FIELD_NAME%", fieldName);

			pstm = con.prepareStatement(query);
			pstm.setString(1, kvId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				JSONObject obj = new JSONObject();
				obj.put("businessTermId", rs.getString("BUS_TERM_ID"));
				obj.put("termPath", rs.getString("ParentNames"));
				obj.put("businessTermName", rs.getString("BUS_TERM_NAME"));
				objlist.put(obj);
			}

		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in getKVIDAssignedObjs", e);
		} finally {

			ADSConnectionPool.release(rs, pstm, con);
		}
		return objlist;
	}

	/**
	 * Runs the update template on the column chosen from objectId's master definition name,
	 * binding only kvId.
	 */
	public RequestStatus updateKVIDAssignedObjs(String kvId, String objectId, String objectTypeId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		String query = "";

		try {
			con = ADSConnectionPool.getConnection();
			String fieldName = "";

			// Same mapping from definition name to column as getKVIDAssignedObjs, with the same
			// empty-name result for unknown names.
			switch (MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES, objectId)) {
			case "BGM_DATA_CLASSIFICATION_TYPE":
				fieldName = "DATA_CLASSIFICATION_TYPE";
				break;
			case "BGM_DATA_OBJECT_TYPE":
				fieldName = "DATA_OBJECT_TYPE";
				break;
			case "BGM_DATA_COLLECTION_TYPE":
				fieldName = "DATA_COLLECTION_TYPE";
				break;
			case "BGM_MEANING_CATEGORY_TYPE":
				fieldName = "MEANING_CATEGORY_TYPE";
				break;
			case "BGM_GLOSSARY_STATUS":
				fieldName = "STATUS";
				break;
			}

			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.updateKVIDAssignedObjs");
			query = query.replaceAll("%FIELDNAME%", fieldName);
			pstm = con.prepareStatement(query);
			pstm.setString(1, kvId);
			int res = pstm.executeUpdate();
			// Success needs at least one updated row; zero rows sets "Update Failed" without
			// marking failure explicitly.
			if (res > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Update Success");
			} else {
				requestStatus.setStatusMessage("Update Failed");
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in updateKVIDAssignedObjs", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Success is set when the query returns any row; no row, or a SQL error, leaves it unset.
	 */
	public RequestStatus validateBusinessTerm(BusinessTermForm businessTerm) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.validatebusinessterm"));
			int pos = 0;
			// Binds catalog id, parent catalog id as a string, term id and name, in that order.
			pstm.setInt(++pos, businessTerm.getCatalogId());
			pstm.setString(++pos, businessTerm.getParentCatalogId());
			pstm.setInt(++pos, businessTerm.getBusinessTermId());
			pstm.setString(++pos, businessTerm.getBusinessTermName());
			rs = pstm.executeQuery();
			if (rs.next()) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (java.sql.SQLException sqlException) {
			logger.error("Exception Occured in method validateBusinessTerm", sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	public List<BusinessTermVo> getAllBusinessTermsByIds(List<String> busTermIds) {
		List<BusinessTermVo> businessTermsList = new ArrayList<BusinessTermVo>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Ids joined as one comma string with no spaces, bound as a single value after three
			// object type ids.
			String ids = busTermIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getallbustermsbytermids"));
			int pos = 0;
			// The three object type ids bound first are for columns, terms and policies.
			pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setString(++pos, AMMObjectTypes.BGM_TERM_ID);
			pstm.setString(++pos, AMMObjectTypes.BGM_POLICY_ID);
			pstm.setString(++pos, ids);
			rs = pstm.executeQuery();
			BusinessTermVo businessTermsForm = null;
			SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
			// The do-while after a first next() builds one value object per row; with no row the
			// list stays empty.
			if (rs.next()) {
				do {
					businessTermsForm = new BusinessTermVo();
					businessTermsForm.setCatalogId(rs.getInt("CATEGORY_ID"));
					businessTermsForm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
					businessTermsForm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
					businessTermsForm.setDefinition(rs.getString("DEFINITION"));
					businessTermsForm.setDescription(rs.getString("DESCRIPTION"));
					// MastersBag fills each display name while the raw ids are kept alongside.
					String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS"));
					businessTermsForm.setStatus(status);
					businessTermsForm.setStatusId(rs.getInt("STATUS"));
					String dataCollectionType = MastersBag.getName(
							MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES,
							rs.getInt("DATA_COLLECTION_TYPE") + "");
					businessTermsForm.setDataCollectionType(dataCollectionType);
					businessTermsForm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
					businessTermsForm.setAcronym(rs.getString("ACRONYM"));
					businessTermsForm.setPublish(rs.getString("PUBLISH"));
					businessTermsForm.setValid(rs.getString("VALID").equals("y") ? true : false);
					businessTermsForm.setNotes(rs.getString("NOTES"));
					businessTermsForm.setTermImage(rs.getString("TERM_IMAGE"));
					businessTermsForm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
					businessTermsForm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
					businessTermsForm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));

					String dataObjectType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES,
							rs.getInt("DATA_OBJECT_TYPE") + "");
					businessTermsForm.setDataObjectType(dataObjectType);
					String dataClassificationType = MastersBag.getName(
							MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES,
							rs.getInt("DATA_CLASSIFICATION_TYPE") + "");
					businessTermsForm.setDataClassificationType(dataClassificationType);
					String meaningCategoryType = MastersBag.getName(
							MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES,
							rs.getInt("MEANING_CATEGORY_TYPE") + "");
					businessTermsForm.setMeaningCategoryType(meaningCategoryType);

					businessTermsForm.setUserDefinedField_1(rs.getString("USER_DEFINED_1"));
					businessTermsForm.setUserDefinedField_2(rs.getString("USER_DEFINED_2"));
					businessTermsForm.setUserDefinedField_3(rs.getString("USER_DEFINED_3"));
					businessTermsForm.setUserDefinedField_4(rs.getString("USER_DEFINED_4"));
					businessTermsForm.setUserDefinedField_5(rs.getString("USER_DEFINED_5"));
					businessTermsForm.setUserDefinedField_6(rs.getString("USER_DEFINED_6"));
					businessTermsForm.setUserDefinedField_7(rs.getString("USER_DEFINED_7"));
					businessTermsForm.setUserDefinedField_8(rs.getString("USER_DEFINED_8"));
					businessTermsForm.setUserDefinedField_9(rs.getString("USER_DEFINED_9"));
					businessTermsForm.setUserDefinedField_10(rs.getString("USER_DEFINED_10"));

					// TERMS_DOC_COUNT and ID_PATH exist only in this query's columns, giving the
					// document count and the id path.
					businessTermsForm.setTermSupportFilesCount(rs.getString("TERMS_DOC_COUNT"));
					businessTermsForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")) ? true : false);
					// One SDI association query per row, on the DAO's own connection.
					List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(
							businessTermsForm.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), null,
							false);

					businessTermsForm.setSdiAssociationList(sdiAssociationsList);
					businessTermsForm.setTermHierarchy(rs.getString("ParentNames"));
					businessTermsForm.setSourceId(rs.getString("SOURCE_ID"));
					businessTermsForm.setSourceReference(rs.getString("SOURCE_REFERENCE"));
					businessTermsForm.setTermIdHierarchy(rs.getString("ID_PATH"));
					businessTermsList.add(businessTermsForm);
				} while (rs.next());
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAllBusinessTermsByIds method " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessTermsList;
	}

	public RequestStatus updatePublishStatus(List<BusinessTermForm> businessTerms) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.updatebusinesstermpublishstatus"));
			// One batch entry per term: the publish value first, the term id second.
			for (int i = 0; i < businessTerms.size(); i++) {
				int pos = 0;
				pstm.setString(++pos, businessTerms.get(i).getPublish());
				pstm.setInt(++pos, businessTerms.get(i).getBusinessTermId());
				pstm.addBatch();
			}
			int[] result = pstm.executeBatch();
			// Success means the batch result has one entry per term; the per-row counts are not
			// checked.
			if (result.length == businessTerms.size()) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (java.sql.SQLException sqlException) {
			logger.error("Exception Occured in method updatePublishStatus", sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Returns a JSON array string of every term, each with a running id from 1, category and term
	 * ids, path, name, and the description as plain text.
	 */
	public String getAllBusinessTerms() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray _retArray = new JSONArray();
		JSONObject _object = null;
		int counter = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.adsassociationdao.dao.getallbusinessterms"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				_object = new JSONObject();
				_object.put("id", ++counter);
				_object.put("cId", rs.getInt("CATEGORY_ID"));
				_object.put("tId", rs.getInt("BUS_TERM_ID"));
				_object.put("path", rs.getString("OBJECT_PATH"));
				_object.put("tName", rs.getString("BUS_TERM_NAME"));
				// HTML is stripped from the description before it goes into the JSON.
				_object.put("desc", ApplicationUtil.getPlainTextFromHTML(rs.getString("DESCRIPTION")));
				_retArray.put(_object);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAllBusinessTerms method : " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _retArray.toString();
	}

	/**
	 * Maps "path/name" to term id for every term.
	 */
	public Map<String, Integer> getBusinessTermIdByPath() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		HashMap<String, Integer> businessTermIdByPath = new HashMap<String, Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.adsassociationdao.dao.getallbusinessterms"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Example: path "Finance/Revenue" and name "Gross" give the key
				// "Finance/Revenue/Gross". A repeated key keeps the id from the last row.
				businessTermIdByPath.put(rs.getString("OBJECT_PATH") + "/" + rs.getString("BUS_TERM_NAME"), rs.getInt("BUS_TERM_ID"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getBusinessTermIdByPath method : " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessTermIdByPath;
	}

	public int getAllHeirarchyBusinessTermsCount(Connection con, boolean isUseConnection, Integer viewId,
			JSONObject loadingOptions, String selectedLetter) {
		// Stays 0 when the query fails or returns no row.
		int terms_count = 0;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			// Same connection handling as the listing methods: a pooled connection is taken unless
			// a usable one is passed with reuse on.
			if (con == null || isUseConnection == false) {
				con = ADSConnectionPool.getConnection();
				isUseConnection = false;
			}
			// The count template is built with empty criteria and pageSize 0, so only the view,
			// selected letter and user visibility limit the count, and no paging values are bound.
			pstm = queryWithCriteriaCreator(viewId, 0, 0, new JSONObject(), false, selectedLetter, null, con, true);
			rs = pstm.executeQuery();
			if (rs.next()) {
				terms_count = rs.getInt("terms_count");
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAllHeirarchyBusinessTerms method ", e);
		} finally {
			// a connection supplied by the caller stays open
			ADSConnectionPool.release(rs, pstm, isUseConnection == true ? null : con);
		}
		return terms_count;
	}


	/**
	 * Builds the listing or count statement and returns it bound but not executed, or null if
	 * preparing it fails. getAllHeirarchyBusinessTerms and the count method both depend on this
	 * single binding order.
	 */
	private PreparedStatement queryWithCriteriaCreator(Integer viewId, int pageSize, long rowCount, JSONObject searchCriteria, boolean isCompactView, String selectedLetter, String catalogTypeId, Connection con, boolean isCount) throws Exception{
		Pair<String, List<Object>> customView = null;
		// A view id loads the custom view's SQL condition and its values through
		// CustomViewsHelper.
		if (viewId != null) {
			CustomViewsHelper customViewsHelper = new CustomViewsHelper(userDetails);
			customView =  customViewsHelper.getQueryByViewId(viewId);
		}

		String dgGroupId = "";
		// dgGroupId is removed from the caller's own criteria object, so later predicate builders
		// never see it and a reused object loses the key.
		if (searchCriteria != null && searchCriteria.has("dgGroupId")) {
			dgGroupId =  searchCriteria.getString("dgGroupId");
			searchCriteria.remove("dgGroupId");
		}

		Pair<String, List<Object>> staticQueryPredicate = getStaticQueryPredicate(searchCriteria, isCompactView);
		Pair<String, List<Object>> extendedQueryPredicate = getExtendedQueryPredicate(searchCriteria, isCompactView);
		// The custom view condition is wrapped into a DISTINCT id subquery joined to SDI data, so
		// view conditions can refer to SDI columns.
		Pair<String, List<Object>> joinQueryPredicate = customView == null ? Pair.of("", new ArrayList<>()) : Pair.of(customView.getLeft(), customView.getRight());
		if(customView != null)
			joinQueryPredicate = Pair.of("SELECT DISTINCT BUS_TERM_ID ID "
					+ "FROM BUSINESS_TERMS BUSINESS_TERMS "
					+ "LEFT JOIN SDI_ASSOCIATIONS SA ON SA.OBJECT_ID = BUSINESS_TERMS.BUS_TERM_ID  AND SA.OBJECT_TYPE_ID =" + AMMObjectTypes.BGM_TERM_ID
					+ "LEFT JOIN SM_CLASSIFICATION_SDI SDI ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID "
					+ "WHERE " + customView.getLeft(),
					customView.getRight());

		// The view subquery and the extended-property subqueries are combined with INTERSECT, so a
		// term must satisfy all of them.
		StringJoiner joinedPredicate = new StringJoiner(" INTERSECT ");
		if(!joinQueryPredicate.getLeft().isEmpty())
			joinedPredicate.add(joinQueryPredicate.getLeft());
		if(!extendedQueryPredicate.getLeft().isEmpty())
			joinedPredicate.add(extendedQueryPredicate.getLeft());

		// Extended values are appended after the view values, matching the text order of the
		// INTERSECT. When a view is present, they are added to the view's own value list.
		List<Object> joinedValues = joinQueryPredicate.getRight();
		joinedValues.addAll(extendedQueryPredicate.getRight());
		joinQueryPredicate = Pair.of(joinedPredicate.toString(), joinedValues);


		String query = "";
		int pos;
		PreparedStatement pstm = null;
		boolean isMasterAccessEnabled = false;
		// Users with com.ads.master permission have the flag bound as "1", which the template
		// receives as its second parameter.
		if (AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
			isMasterAccessEnabled = true;
		}

		try {

			boolean checkByUser = false;
			// The count and data templates take the same placeholders and bindings and differ only
			// in what they select.
			String queryKey = isCount ? "com.ads.businessglossary.dao.businessglossarydao.getalltop100businesstermscount"
					: "com.ads.businessglossary.dao.businessglossarydao.getalltop100businessterms";

			// Without a view or extended criteria, the join placeholder is removed.
			String joinPredicate = (joinQueryPredicate.getLeft().isEmpty()) ? ""
					: "INNER JOIN (" + joinQueryPredicate.getLeft() + " ) MATCHIDS ON MATCHIDS.ID = BT.BUS_TERM_ID";

			query = QueryReader.getDBQuery(queryKey).replace("%JOINPREDICATE%", joinPredicate);

			StringJoiner queryPredicate = new StringJoiner(" ");
			String bupRatingTableJoinPredicate = "LEFT JOIN DI_RATINGS BR on BR.OBJECT_ID = BT.BUS_TERM_ID AND BR.OBJECT_TYPE_ID = ?";
			String bupRatingPredicate = ",BR.RATING";

			query = query.replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingPredicate : "");
			query = query.replace("%BUPRATINGJOINPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingTableJoinPredicate : "");

			// "Top" adds no WHERE at all, so static criteria are not applied on that path. "All"
			// applies only the static criteria, "Num" adds the digit, hyphen or underscore test,
			// and any other value is used as a name prefix.
			if (!selectedLetter.equalsIgnoreCase("Top")) {
				if (selectedLetter.equalsIgnoreCase("All")) {
					if(!staticQueryPredicate.getLeft().isEmpty())
						queryPredicate.add("WHERE " + staticQueryPredicate.getLeft());
				} else if (selectedLetter.equalsIgnoreCase("Num")) {
					// The Num test mirrors getStatusCountForFilterdGrid, but on the BT alias.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						queryPredicate.add("WHERE REGEXP_LIKE (BT.BUS_TERM_NAME, '([0-9])') or REGEXP_LIKE (BT.BUS_TERM_NAME, '([-])') or REGEXP_LIKE (BT.BUS_TERM_NAME, '([_])')");
						if(!staticQueryPredicate.getLeft().isEmpty())
							queryPredicate.add("AND " + staticQueryPredicate.getLeft());

					} else {
						queryPredicate.add("WHERE BT.BUS_TERM_NAME LIKE '%[0-9]%' OR BT.BUS_TERM_NAME LIKE '%[-]%' OR BT.BUS_TERM_NAME LIKE '%[_]%'");
						if(!staticQueryPredicate.getLeft().isEmpty())
							queryPredicate.add("AND " + staticQueryPredicate.getLeft());
					}
				} else {
					// quotes are doubled so the letter stays inside the SQL literal
					queryPredicate.add("WHERE UPPER(BUS_TERM_NAME) " + (isOracle ? " LIKE '" : " LIKE N'") + selectedLetter.toUpperCase().replace("'", "''") + "%'");
					// Static criteria are joined with AND after the letter condition.
					if(!staticQueryPredicate.getLeft().isEmpty())
						queryPredicate.add("AND " + staticQueryPredicate.getLeft());
				}
			}
			
			String roleGrpPredicate = "";
			// An empty or "0" group id adds no role-group join. "-2" keeps terms with any
			// role-group assignment, and any other value keeps only that group. Every user other
			// than "Administrator" is further limited to their own assignments.
			if (!(dgGroupId.isEmpty() || dgGroupId.equalsIgnoreCase("0"))) {
				roleGrpPredicate = " INNER JOIN (" +
						"SELECT BUS_TERM_ID ID "+
						"FROM BUSINESS_TERMS BUSINESS_TERMS "+
						" WHERE BUS_TERM_ID IN (" +
						"SELECT ORGU.OBJECT_ID FROM OBJECT_ROLE_GROUP_USERS ORGU JOIN ROLES_GROUPS_V RG ON RG.RG_ID =  ORGU.RG_ID JOIN USERS U ON U.ID = ORGU.USER_ID WHERE ORGU.OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_TERM_ID+
						(userDetails.getUserId().equals("Administrator")
								? ""
										: " AND U.USER_ID = "+ (isOracle?"'":"N'") + userDetails.getUserId().replace("'", "''")+ "'");

				// the group id is parsed as a number so nothing else reaches the SQL text
				roleGrpPredicate = dgGroupId.equalsIgnoreCase("-2")
						? (roleGrpPredicate + " )) MATCHIDS ON MATCHIDS.ID = BT.BUS_TERM_ID  ")
								: (roleGrpPredicate + " and RG.RG_ID="+Long.parseLong(dgGroupId)+" )) MATCHIDS ON MATCHIDS.ID = BT.BUS_TERM_ID  ");
			}
			// The placeholder is always replaced, with an empty string when no group filter
			// applies.
			query = query.replace("%ROLEGRPPREDICATE%", roleGrpPredicate);

			query = query.replace("%QUERYPREDICATE%", queryPredicate.toString());

			// The RG and TAGS common table expressions are added only when the view condition
			// refers to them by name; otherwise their placeholders are removed.
			if (viewId != null) {
				query = customView.getKey().contains("RG_CRITERIA_CTE")
						? query.replace("%RG_CRITERIA_CTE%", ",  RG_CRITERIA_CTE AS (SELECT ORGU.OBJECT_ID OBJECT_ID, ORGU.OBJECT_TYPE_ID OBJECT_TYPE_ID, RG.RG_NAME RG_NAME, U.USER_ID USER_ID FROM OBJECT_ROLE_GROUP_USERS ORGU INNER JOIN ROLES_GROUPS_V RG ON ORGU.RG_ID = RG.RG_ID  INNER JOIN USERS U ON U.ID = ORGU.USER_ID)")
						: query.replace("%RG_CRITERIA_CTE%", "");
				query = customView.getKey().contains("TAGS_CRITERIA_CTE")
						? query.replace("%TAGS_CRITERIA_CTE%", ",  TAGS_CRITERIA_CTE AS (SELECT BUSINESS_TERMS.BUS_TERM_ID OBJECT_ID, TAGS.ID TAG_ID, TAGS.NAME TAG_NAME FROM BUSINESS_TERMS INNER JOIN ADS_ASSOCIATIONS ON BUSINESS_TERMS.BUS_TERM_ID = ADS_ASSOCIATIONS.SOURCE_OBJECT_ID INNER JOIN TAGS ON TAGS.ID = ADS_ASSOCIATIONS.TARGET_OBJECT_ID WHERE ADS_ASSOCIATIONS.TARGET_OBJECT_TYPE_ID = " + AMMObjectTypes.TAG_ID + " AND ADS_ASSOCIATIONS.SOURCE_OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_TERM_ID +
						" AND TAGS.ID IN ( SELECT ID FROM TAGS WHERE STATUS = 1 AND ID IN (SELECT OBJECT_ID  FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = " + AMMObjectTypes.TAG_ID + " AND (SCOPE_OBJECT_TYPE_ID = -1 OR SCOPE_OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_TERM_ID + ")) ))")
						: query.replace("%TAGS_CRITERIA_CTE%", "");
			} else {
				query = query.replace("%RG_CRITERIA_CTE%", "");
				query = query.replace("%TAGS_CRITERIA_CTE%", "");
			}


			// Same paging choice per dialect as getAllHeirarchyBusinessTermsByCategoryId; pageSize
			// 0 removes paging.
			if (isOracle) {
				query = query.replace("%WHERECONDITION%", pageSize == 0 ? "" : "WHERE ROW_RESULTS.SLNO BETWEEN ? AND ?");
			} else {
				String whereCondQry = "ORDER BY BUS_TERM_NAME, BUS_TERM_ID OFFSET ? ROWS FETCH NEXT ? ROWS ONLY";
				query = query.replace("%WHERECONDITION%", pageSize == 0 ? "" : whereCondQry);
			}

			
			pos = 0;
			
				pstm = con.prepareStatement(query);

				// Fixed parameters: catalog object type, master flag, user object type, user id,
				// security role type, user id again, term object type. Everything after these is
				// optional and positional.
				pos++;
				pstm.setString(pos, AMMObjectTypes.BGM_TERM_CATALOG_ID);
				pos++;
				pstm.setString(pos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
				pos++;
				pstm.setString(pos, AMMObjectTypes.ADS_USER_ID);
				pos++;
				pstm.setString(pos, userDetails.getUserId());
				pos++;
				pstm.setString(pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pos++;
				pstm.setString(pos, userDetails.getUserId());
				pos++;
				pstm.setInt(pos, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			
			// The rating join placeholder comes right after the fixed seven when ratings are
			// available.
			if(ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
				pos++;
				pstm.setInt(pos, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			}

			if (!joinQueryPredicate.getRight().isEmpty()) {
				List<Object> values = joinQueryPredicate.getRight();
				for (int index = 0; index < values.size(); index++) {
					Object rawValue = values.get(index);
					if (rawValue instanceof Integer) {
						int value = (Integer) rawValue;
						pstm.setInt(++pos, value);
					} else {
						// A string with backticks is split. When the role group named by its first
						// part exists and is enabled, the first and last parts fill two
						// placeholders; otherwise nothing is bound for it. Example:
						// "Stewards`x`bob" binds "Stewards" and "bob".
						String[] args = String.valueOf(rawValue).split("`");
						if (args.length > 1) {
							if (DatabaseUtilDAO.isRoleGroupExistsAndEnabled(args[0])) {
								pstm.setString(++pos, args[0]);
								pstm.setString(++pos, args[args.length - 1]);
							}
						} else {
							pstm.setString(++pos, String.valueOf(rawValue));
						}
					}
				}
			}

			// Static values are bound after all join values, in the order the predicate text was
			// built.
			if (!staticQueryPredicate.getRight().isEmpty()) {
				List<Object> values = staticQueryPredicate.getRight();
				for (int index = 0; index < values.size(); index++) {
					Object rawValue = values.get(index);
					if (rawValue instanceof Integer) {
						pstm.setInt(++pos, (Integer) rawValue);
					} else {
						pstm.setString(++pos, String.valueOf(rawValue));
					}
				}
			}

			if (pageSize != 0) {
				// Same Oracle bound arithmetic as the category listing. Example: rowCount 50 and
				// pageSize 25 give SLNO 51..75; the other dialect binds OFFSET 50 and FETCH 25.
				long from = isOracle
						? ((rowCount == 0 ? 0 : (rowCount < 0 ? (rowCount - 1) : (rowCount + 1))))
						: rowCount;
				pstm.setLong(++pos, from);
				if (isOracle) {
					long to = (rowCount == 0 ? from + pageSize : (from + pageSize - 1));
					pstm.setLong(++pos, to);
				} else {
					pstm.setLong(++pos, pageSize);
				}
			}
		} catch (Exception e) {
			// A failure is logged and the statement built so far is returned: null if prepare
			// failed, or only partly bound if a later step failed.
			logger.error("Exception Occured in getAllHeirarchyCustomObjectsWithCriteria method ", e);
		}

		return pstm;
	}


    public List<BusinessTermForm> getAllHeirarchyBusinessTerms(Connection con, boolean isUseConnection,
            Integer viewId, int pageSize, long rowCount, JSONObject searchCriteria, JSONObject loadingOptions) throws Exception {
        boolean isCompactView = false;
        boolean loadWorkflowStatus = true;
        boolean loadKeyValues = false;
        // catalogTypeId is read but takes no part in the SQL the builder produces.
        String selectedLetter = "", catalogTypeId = null;
        if (searchCriteria != null) {
            if (searchCriteria.has("SelectedLetter")) {
                selectedLetter = searchCriteria.getString("SelectedLetter");
            }
            if (searchCriteria.has("catalogTypeId")) {
                catalogTypeId = searchCriteria.getString("catalogTypeId");
            }
        }
        if (loadingOptions != null) {
            if (loadingOptions.has("compactview")) {
                isCompactView = loadingOptions.getBoolean("compactview");
            }
            if (loadingOptions.has("loadWorkflowStatus")) {
                loadWorkflowStatus = loadingOptions.getBoolean("loadWorkflowStatus");
            }
            if (loadingOptions.has("loadKeyValues")) {
                loadKeyValues = loadingOptions.getBoolean("loadKeyValues");
            }
        }
        WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
        // Same connection handling as the other listings; the reuse flag is cleared when this
        // method takes its own connection.
        if (con == null || !isUseConnection) {
            con = ADSConnectionPool.getConnection();
            isUseConnection = false;
        }
        // If the builder returns null, executeQuery below throws a NullPointerException, which is
        // caught, so the method returns an empty list.
        PreparedStatement pstm = queryWithCriteriaCreator(viewId, pageSize, rowCount, searchCriteria, isCompactView,
                selectedLetter, catalogTypeId, con, false);
        ResultSet rs = null;

        // "Top" limits the result to the first 100 rows
        boolean fiftyFlag = false;
        // A null selectedLetter leaves the flag false; only "Top" in any case sets it.
        if (selectedLetter != null) {
            if (selectedLetter.equalsIgnoreCase("Top")) {
                fiftyFlag = true;
            } else {
                fiftyFlag = false;
            }
        }

        // Counts rows added so far; it drives the 100-row cap for "Top".
        int i = 1;
        List<BusinessTermForm> businessTermsList = new ArrayList<>();
        try {
            rs = pstm.executeQuery();
            KeyValueHelper keyValueHelper = new KeyValueHelper();
            TagsHelper tagsHelper = new TagsHelper();

            while (rs.next()) {
                BusinessTermForm businessTermsForm = new BusinessTermForm();
                businessTermsForm.setCatalogId(rs.getInt("CATEGORY_ID"));
                // SLNO is the row number the query produces and is used for paging on the client.
                businessTermsForm.setRowCount(rs.getInt("SLNO"));
                businessTermsForm.setCategoryName(rs.getString("CATEGORY_NAME"));
                businessTermsForm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
                businessTermsForm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
                businessTermsForm.setDefinition(rs.getString("DEFINITION"));
                businessTermsForm.setDescription(rs.getString("DESCRIPTION"));
                businessTermsForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
                // SDI associations are rebuilt from the SDI_CLASS_NAME column without an extra
                // query.
                businessTermsForm.setSdiAssociationList(ApplicationUtil.convertSdiClassNamesIntoSdiAssociationList(rs.getString("SDI_CLASS_NAME")));
                String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS"));
                businessTermsForm.setStatus(status);
                businessTermsForm.setStatusId(rs.getInt("STATUS"));
                String dataCollectionType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, rs.getInt("DATA_COLLECTION_TYPE") + "");
                businessTermsForm.setDataCollectionType(dataCollectionType);
                businessTermsForm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
                businessTermsForm.setAcronym(rs.getString("ACRONYM"));
                businessTermsForm.setPublish(rs.getString("PUBLISH"));
                // VALID is compared here with equals and a lowercase "y".
                businessTermsForm.setValid(rs.getString("VALID").equals("y"));
                businessTermsForm.setNotes(rs.getString("NOTES"));
                businessTermsForm.setTermImage(rs.getString("TERM_IMAGE"));

                // Return ID values for master items
                businessTermsForm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
                businessTermsForm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
                businessTermsForm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));

                String workflowStatus = "";
                // One workflow lookup per row on the same connection; loadWorkflowStatus false
                // skips it and leaves the status empty.
                if (loadWorkflowStatus) {
                    JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStageWithConnection(rs.getInt("BUS_TERM_ID") + "",
                            AMMObjectTypes.BGM_TERM_ID, con);
                    try {
                        if (jsonObj.has("statusTitle")) {
                            workflowStatus = jsonObj.getString("statusTitle");
                        }
                    } catch (JSONException ex) {
                        LogManager.getLogger(BusinessTermsHelper.class.getName()).error(ex);
                    }
                }
                businessTermsForm.setWorkflowStatus(workflowStatus);
                // Objects types lookup
                String dataObjectType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, rs.getInt("DATA_OBJECT_TYPE") + "");
                businessTermsForm.setDataObjectType(dataObjectType);
                // Data Classification Type
                String dataClassificationType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, rs.getInt("DATA_CLASSIFICATION_TYPE") + "");
                businessTermsForm.setDataClassificationType(dataClassificationType);
                String meaningCategoryType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, rs.getInt("MEANING_CATEGORY_TYPE") + "");
                businessTermsForm.setMeaningCategoryType(meaningCategoryType);
                // Compact view adds association count and tags, two extra calls per row.
                if (isCompactView) {
                    businessTermsForm.setAssociationCount(getObjectAssociationCount(businessTermsForm.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
                            con, true));
                    businessTermsForm.setTags(tagsHelper.getAssignedTagsForObject(businessTermsForm.getBusinessTermId() + "", AMMObjectTypes.BGM_TERM_ID));
                }
                businessTermsForm.setUserDefinedField_1(rs.getString("USER_DEFINED_1"));
                businessTermsForm.setUserDefinedField_2(rs.getString("USER_DEFINED_2"));
                businessTermsForm.setUserDefinedField_3(rs.getString("USER_DEFINED_3"));
                businessTermsForm.setUserDefinedField_4(rs.getString("USER_DEFINED_4"));
                businessTermsForm.setUserDefinedField_5(rs.getString("USER_DEFINED_5"));
                businessTermsForm.setUserDefinedField_6(rs.getString("USER_DEFINED_6"));
                businessTermsForm.setUserDefinedField_7(rs.getString("USER_DEFINED_7"));
                businessTermsForm.setUserDefinedField_8(rs.getString("USER_DEFINED_8"));
                businessTermsForm.setUserDefinedField_9(rs.getString("USER_DEFINED_9"));
                businessTermsForm.setUserDefinedField_10(rs.getString("USER_DEFINED_10"));

                businessTermsForm.setTermHierarchy(rs.getString("ParentNames"));
                businessTermsForm.setSourceId(rs.getString("SOURCE_ID"));
                businessTermsForm.setSourceReference(rs.getString("SOURCE_REFERENCE"));
                // Same rating convention as the other readers: null gives 0, ratings off gives
                // -1.0.
                if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
                    businessTermsForm.setRating(rs.getString("RATING") == null ? 0 : Double.parseDouble(rs.getString("RATING")));
                } else {
                    businessTermsForm.setRating(-1.0);
                }
                businessTermsList.add(businessTermsForm);
                // The row is added before the check, so "Top" returns exactly 100 rows when more
                // exist.
                if (fiftyFlag && i == 100) {
                    break;
                }
                i++;
            }

            // Key values are only loaded when at least one term was read
            if (!isCompactView && loadKeyValues && !businessTermsList.isEmpty()) {
                // All ids are gathered so that the key values for every term come from a single
                // helper call.
                List<Integer> busTermIds = businessTermsList.stream().map(e -> {
                    return e.getBusinessTermId();
                }).collect(Collectors.toList());

                HashMap<Integer, List<KeyValue>> bgmKeyValues
                        = keyValueHelper.getBGMKeyValues(con, true, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), busTermIds);
                if (bgmKeyValues != null && !bgmKeyValues.isEmpty()) {
                    for (BusinessTermForm businessTermForm2 : businessTermsList) {
                        if (bgmKeyValues.get(businessTermForm2.getBusinessTermId()) != null) {
                            businessTermForm2.setKeyValues(bgmKeyValues.get(businessTermForm2.getBusinessTermId()));
                            businessTermForm2.setExtendedProperties(keyValueHelper.formatExtendedProps(businessTermForm2.getKeyValues()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getAllHeirarchyCustomObjectsWithCriteria method ", e);
        } finally {
            // The statement built by queryWithCriteriaCreator is released here, along with the
            // connection when this method took it.
            ADSConnectionPool.release(rs, pstm, (isUseConnection ? null : con));
        }
        return businessTermsList;
    }

    /**
     * Returns a copy of the criteria without the seven loading, paging and view keys, so they are
     * never treated as columns. Nested JSON objects are shared with the original, not copied.
     */
    private JSONObject filterSearchCriteria(JSONObject searchCriteria) throws JSONException {
        JSONObject filteredSearchCriteria
                = JSONObject.getNames(searchCriteria) != null ? new JSONObject(searchCriteria, JSONObject.getNames(searchCriteria)) : new JSONObject();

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

    public Pair<String, List<Object>> getStaticQueryPredicate(JSONObject searchCriteria,
            boolean isCompactView) throws IllegalArgumentException, NotSupportedException, JSONException {
        String predicate = "";
        // Nothing to process when the criteria is null
        if (searchCriteria == null) {
            return Pair.of(predicate, new ArrayList<>());
        }

        // Drop the loading and paging options so only real criteria remain
        JSONObject criteria = filterSearchCriteria(searchCriteria);

        // Values are added in the same order as their "?" markers appear in the predicate text.
        List<Object> bindingValues = new ArrayList<>();
        Iterator<String> keys = criteria.keys();
        while (keys.hasNext()) {
            try {
                boolean isExtendedProp = false;
                String value = "";
                String key = keys.next();
                Object obj = criteria.get(key);
                // Plain Integer or String values are read directly. An object value is used only
                // when it has "data", and then additional.isExtendedProp must be present.
                if (obj instanceof Integer || obj instanceof String) {
                    value = criteria.getString(key);
                } else {
                    JSONObject valueObj = criteria.getJSONObject(key);
                    if (valueObj.has("data")) {
                        value = valueObj.getString("data");
                        isExtendedProp = valueObj.getJSONObject("additional").getBoolean("isExtendedProp");
                    }
                }
                // Extended properties are skipped here; getExtendedQueryPredicate handles them.
                if (!isExtendedProp) {
                    if ("".equalsIgnoreCase(value)) {
                        continue;
                    }
                    switch (key) {
                        // These keys add no column predicate here. tags, sdi, dgusers and
                        // published are handled by getFilterQueryPredicate in compact view; the
                        // rest steer the query elsewhere.
                        case "SelectedLetter":
                        case "objectTypeId":
                        case "catalogTypeId":
                        case "catalogsTypeId":
                        case "tags":
                        case "sdi":
                        case "dgusers":
                        case "published":
                            break;

                        default:
                            // The key is spliced into the SQL text, so it must be a plain column name
                            if (!key.matches("[A-Za-z0-9_.]+")) {
                                throw new IllegalArgumentException("Invalid search criteria key");
                            }
                            // The wildcard characters themselves are escaped and matched literally
                            if (value.equals("_") || value.equals("%")) {
                                // The escaped wildcard is written into the SQL text instead of
                                // being bound, so no value is added. Example: "%" on Oracle gives
                                // UPPER(col) LIKE UPPER('%\%%') escape '\'.
                                if (isOracle) {
                                    predicate += "UPPER(" + key + ") LIKE UPPER('%\\" + value + "%') escape '\\' ";
                                } else {
                                    // The other dialect gets case-insensitive matching from a
                                    // case-insensitive collation rather than UPPER.
                                    predicate += "(" + key + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE '%\\" + value + "%' escape '\\' ";
                                }
                            } else {
                                if (isOracle) {
                                    predicate += "UPPER(" + key + ") LIKE UPPER(?) ";
                                } else {
                                    predicate += "(" + key + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE ? ";
                                }
                                // The bound value is wrapped in % so it matches anywhere in the
                                // column. Example: "rev" binds "%rev%".
                                bindingValues.add("%" + value + "%");
                            }
                            break;
                    }
                    // No connector follows keys that produced no predicate text.
                    if (!(key.equalsIgnoreCase("tags") || key.equalsIgnoreCase("sdi") || key.equalsIgnoreCase("dgusers")
                            || key.equalsIgnoreCase("published") || key.equalsIgnoreCase("objectTypeId")
                            || key.equalsIgnoreCase("catalogTypeId") || key.equalsIgnoreCase("catalogsTypeId") || key.equalsIgnoreCase("SelectedLetter"))) {
                        // Compact view joins the column conditions with OR, so a term matching any
                        // of them is returned; the full view uses AND.
                        predicate = (isCompactView) ? predicate + " OR " : predicate + " AND ";
                    }
                }
            } catch (JSONException e) {
                logger.error("Exception Occured in getStaticQueryPredicate method ", e);
            }
        }
        // The trailing AND/OR connector is cut off the predicate
        if (isCompactView && (criteria.has("tags") || criteria.has("sdi") || criteria.has("dgusers") || criteria.has("published"))) {
            // The trim checks whether "AND" starts within the last five characters; if not, it
            // cuts at the last "OR". Example: "A LIKE ?  OR " becomes "A LIKE ?  ". In compact
            // view the filter keys are then appended by getFilterQueryPredicate.
            return getFilterQueryPredicate(searchCriteria, Pair.of((("".equalsIgnoreCase(predicate)) ? predicate
                    : (predicate.substring(0, ((predicate.lastIndexOf("AND") >= predicate.length() - 5) ? predicate.lastIndexOf("AND") : predicate.lastIndexOf("OR")))))
                    , bindingValues));
        } else {
            // Without compact-view filter keys, the trimmed predicate and its values are returned
            // directly.
            return Pair.of((("".equalsIgnoreCase(predicate)) ? predicate
                    : (predicate.substring(0, ((predicate.lastIndexOf("AND") >= predicate.length() - 5) ? predicate.lastIndexOf("AND") : predicate.lastIndexOf("OR"))))
                    ), bindingValues);
        }
    }

    public Pair<String, List<Object>> getFilterQueryPredicate(JSONObject searchCriteria, Pair<String, List<Object>> staticPredicate)
            throws IllegalArgumentException, NotSupportedException, JSONException {
        // The static predicate is wrapped in parentheses, or replaced by (1=1), so that its ORs
        // stay grouped before the AND filters below.
        String predicate = ("".equalsIgnoreCase(staticPredicate.getLeft())) ? " (1=1) " : " ( " + staticPredicate.getLeft() + " ) ";

        // Drop the loading and paging options so only real criteria remain
        JSONObject criteria = filterSearchCriteria(searchCriteria);

        // The static values list itself is extended, so its values stay first and the filter
        // values follow in text order.
        List<Object> bindingValues = staticPredicate.getRight();
        Iterator<String> keys = criteria.keys();

        // The split function turns a comma list bound as one string into rows for an IN test;
        // Oracle and the other dialect use different functions.
        String splitFn = isOracle ? "(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))"
                : "(SELECT VALUE FROM DBO.SPLIT(',',?))";

        while (keys.hasNext()) {
            try {
                boolean isExtendedProp = false;
                String value = "";
                String key = keys.next();
                Object obj = criteria.get(key);
                if (obj instanceof Integer || obj instanceof String) {
                    value = criteria.getString(key);
                } else {
                    JSONObject valueObj = criteria.getJSONObject(key);
                    // dgusers maps each role group id to a comma list of user ids. Each pair adds
                    // an AND IN subquery and three values: term object type, group id and the user
                    // list.
                    if (key.equalsIgnoreCase("dgusers")) {
                        Iterator<String> roleGroups = valueObj.keys();
                        String dgUsersPredicate = " AND bt.BUS_TERM_ID IN (select ORGU.OBJECT_ID from OBJECT_ROLE_GROUP_USERS ORGU "
                                + "WHERE ORGU.OBJECT_TYPE_ID = ? ";
                        StringBuilder sb = new StringBuilder();

                        while (roleGroups.hasNext()) {
                            String roleGroupId = roleGroups.next();
                            String userIds = valueObj.getString(roleGroupId);

                            // Example: {"7": "3,9"} adds one clause that binds BGM_TERM_ID, "7"
                            // and "3,9", limiting terms to users 3 or 9 in group 7.
                            sb.append(dgUsersPredicate).append(" AND (ORGU.RG_ID = ? AND ORGU.USER_ID IN ").append(splitFn)
                                    .append(") )");
                            // Binding params
                            bindingValues.add(AMMObjectTypes.BGM_TERM_ID);
                            bindingValues.add(roleGroupId);
                            bindingValues.add(userIds);
                        }
                        value = sb.toString();
                    } else if (valueObj.has("selected")) {
                        value = valueObj.getString("selected");
                    }
                }
                if (!isExtendedProp) {

                    // An empty value adds no clause and no value.
                    if ("".equalsIgnoreCase(value)) {
                        continue;
                    }
                    switch (key) {
                        case "tags":
                            // Tags are matched through association rows whose target type is TAG,
                            // with the tag ids bound as one comma list.
                            String tagsPredicate = " AND bt.BUS_TERM_ID IN (select assoc.SOURCE_OBJECT_ID "
                                    + " from ADS_ASSOCIATIONS assoc "
                                    + "where assoc.SOURCE_OBJECT_TYPE_ID = ? AND assoc.TARGET_OBJECT_TYPE_ID = "
                                    + "(SELECT OBJECT_TYPE_ID  FROM ADS_KEY_VALUE_OBJECTS WHERE OBJECT_TYPE='TAG') "
                                    + "AND assoc.TARGET_OBJECT_ID IN " + splitFn
                                    + ")";
                            predicate += tagsPredicate;
                            // Binding params
                            bindingValues.add(AMMObjectTypes.BGM_TERM_ID);
                            bindingValues.add(value);
                            break;
                        case "sdi":
                            // "true" requires the SDI flag Y. Any other value is treated as an SDI
                            // classification key, looked up by name and matched with LIKE against
                            // SDI_CLASS_NAME.
                            predicate += ((value.equalsIgnoreCase("true")) ? "AND bt.SDI_FLAG = ? " : "AND bt.SDI_CLASS_NAME LIKE ? ");
                            // Binding params
                            bindingValues.add((value.equalsIgnoreCase("true")) ? "Y" : "%" + (new SDIClassificationDao().getSDIClassificationsMap().get(value)) + "%");
                            break;
                        case "dgusers":
                            // The dgusers text was fully built above, together with its values.
                            predicate += value;
                            break;
                        case "published":
                            // published adds a fixed literal condition and binds no value.
                            predicate += ((value.equalsIgnoreCase("true")) ? "AND bt.PUBLISH = 'Y' " : "AND bt.PUBLISH = 'N' ");
                            break;
                    }
                }
            } catch (JSONException e) {
                logger.error("Exception Occured in getFilterQueryPredicate method ", e);
            }
        }

        // The predicate always begins with the parenthesised static part, so callers never get an
        // empty string from this method.
        return Pair.of(predicate, bindingValues);
    }


  private Pair<String, List<Object>> getExtendedQueryPredicate(JSONObject searchCriteria, boolean isCompactView) throws IllegalArgumentException, NotSupportedException, JSONException {
    String predicate = "";
    // Null criteria return an empty predicate, which callers read as no extended join.
    if (searchCriteria == null) {
      return Pair.of(predicate, new ArrayList<>());
    }
    JSONObject criteria = filterSearchCriteria(searchCriteria);
    // The helper is built once per call; compact view with no letter, or with "all", excludes
    // extended attributes.
    CustomViewHeaderFilterHelper customViewHeaderFilterHelper = initCustomViewHeaderFilterHelper(criteria, isCompactView);
    List<Object> bindingValues = new ArrayList<>();
    Iterator<String> keys = criteria.keys();
    StringBuilder sb = new StringBuilder();
    while (keys.hasNext()) {
      try {
        boolean isExtendedProp = false;
        String value = "";
        String key = keys.next();
        Object obj = criteria.get(key);
        // Plain values are never extended properties, so they are skipped.
        if (obj instanceof Integer || obj instanceof String) {
          continue;
        }
        else {
          JSONObject valueObj = criteria.getJSONObject(key);
          if(valueObj.has("data")) {
            value = valueObj.getString("data");
            isExtendedProp = valueObj.getJSONObject("additional").getBoolean("isExtendedProp");
          }
        }
        // Each non-empty extended property becomes its own parenthesised id subquery, joined with
        // INTERSECT so a term must match all of them.
        if(isExtendedProp && !"".equalsIgnoreCase(value)) {
          if (!predicate.isEmpty()) {
            sb.append(" INTERSECT ");
          }
          predicate = sb.append("(").append(customViewHeaderFilterHelper.getPredicateForExtendedProperty(key, value)).append(")").toString();
          // Helper values are taken right after each fragment so they follow the subquery order.
          bindingValues.addAll(customViewHeaderFilterHelper.getBindingValues());
        }
      }catch (JSONException e) {
        logger.error("Exception Occured in getExtendedQueryPredicate method ", e);
      }
    }
    return Pair.of(predicate, bindingValues);
  }

  /**
   * Builds the query selecting business term ids for the given view, search criteria and
   * selected letter, together with its positional parameters ("QUERY" and "PARAMS").
   */
  @SuppressWarnings("java:S135")
  public Map<String, Object> getBusineesTermsIdQueryWithCriteria(int viewId, JSONObject searchCriteria, String selectedLetter) throws Exception {
    // The result holds "QUERY", the SQL text, and "PARAMS", the values in placeholder order.
    // Nothing is executed or bound here.
    Map<String, Object> dynaQueryAndParams = new HashMap<>();
    Pair<String, List<Object>> customView = null;
    // Only a positive view id loads a custom view; 0 or negative means none.
    if (viewId > 0) {
      CustomViewsHelper customViewsHelper = new CustomViewsHelper(userDetails);
      customView = customViewsHelper.getQueryByViewId(viewId);
    }
    // Non-compact predicates: column criteria joined with AND, and the compact-view filters are
    // not applied.
    Pair<String, List<Object>> staticQueryPredicate = getStaticQueryPredicate(searchCriteria, false);
    Pair<String, List<Object>> extendedQueryPredicate = getExtendedQueryPredicate(searchCriteria, false);
    // The view condition is wrapped in a DISTINCT id subquery over terms joined to SDI data, as in
    // queryWithCriteriaCreator.
    Pair<String, List<Object>> joinQueryPredicate = customView == null ? Pair.of("", new ArrayList<>()) :  Pair.of(customView.getLeft(), customView.getRight());
    if(customView!=null) {
    	joinQueryPredicate = Pair.of(
        "SELECT DISTINCT BUS_TERM_ID ID FROM BUSINESS_TERMS BT LEFT JOIN SDI_ASSOCIATIONS SA ON SA.OBJECT_ID = BT.BUS_TERM_ID " +
          "AND SA.OBJECT_TYPE_ID="+AMMObjectTypes.BGM_TERM_ID+" LEFT JOIN SM_CLASSIFICATION_SDI SDI ON " +
          "SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID WHERE " + customView.getLeft(), customView.getRight());
    }
    // View and extended subqueries are combined with INTERSECT.
    StringJoiner stringJoiner = new StringJoiner(" INTERSECT ");
    if(!joinQueryPredicate.getLeft().isEmpty()) {
      stringJoiner.add(joinQueryPredicate.getLeft());
    }
    if(!extendedQueryPredicate.getLeft().isEmpty()) {
      stringJoiner.add(extendedQueryPredicate.getLeft());
    }
    // Extended values follow view values, and when a view is present they are added to the view's
    // own list.
    List<Object> r = joinQueryPredicate.getRight();
    r.addAll(extendedQueryPredicate.getRight());
    joinQueryPredicate = Pair.of(stringJoiner.toString(), r);
    String query = "";
    // With a join present, %QUERYPREDICATE% is placed after it, so the WHERE follows the join.
    String joinPredicate =  joinQueryPredicate.getLeft().isEmpty() ? "" :
        "INNER JOIN (" +
        joinQueryPredicate.getLeft() +
        ") MATCHIDS ON MATCHIDS.ID = BT.BUS_TERM_ID %QUERYPREDICATE%";

    // A fixed base query over terms with SDI joins. It has no user visibility or paging
    // placeholders, unlike the template queries.
    query = "SELECT BT.BUS_TERM_ID  " +
    		" FROM BUSINESS_TERMS BT " +
        " LEFT JOIN SDI_ASSOCIATIONS SA ON SA.OBJECT_ID = BT.BUS_TERM_ID AND SA.OBJECT_TYPE_ID="
      +AMMObjectTypes.BGM_TERM_ID
      +"  LEFT JOIN SM_CLASSIFICATION_SDI SDI ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID ";
    query = (joinQueryPredicate.getLeft().isEmpty()) ? query +  " %QUERYPREDICATE% " : query + joinPredicate;
    StringJoiner queryPredicate = new StringJoiner(" ");
    // Same letter handling as queryWithCriteriaCreator: "Top" adds no WHERE, so static criteria
    // are not applied then.
    if (!selectedLetter.equalsIgnoreCase("Top")) {
      if (selectedLetter.equalsIgnoreCase("All")) {
        if (!staticQueryPredicate.getLeft().isEmpty()) {
          queryPredicate.add("WHERE " +  staticQueryPredicate.getLeft());
        }
      } else if (selectedLetter.equalsIgnoreCase("Num")) {
	    // Here the Num test is wrapped in parentheses so that an AND after it applies to the whole
	    // OR group.
	    if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
	    	queryPredicate.add("WHERE (REGEXP_LIKE (BT.BUS_TERM_NAME, '([0-9])') or REGEXP_LIKE (BT.BUS_TERM_NAME, '([-])') or REGEXP_LIKE (BT.BUS_TERM_NAME, '([_])'))");
	        if (!staticQueryPredicate.getLeft().isEmpty()) {
	          queryPredicate.add("AND " + staticQueryPredicate.getLeft());
	        }
	    }
	    else {
	    	queryPredicate.add("WHERE (BT.BUS_TERM_NAME LIKE '%[0-9]%' OR BT.BUS_TERM_NAME LIKE '%[-]%' OR BT.BUS_TERM_NAME LIKE '%[_]%')");
	        if (!staticQueryPredicate.getLeft().isEmpty()) {
	          queryPredicate.add("AND " + staticQueryPredicate.getLeft());
	        }
	    }
      } else {
        // quotes are doubled so the letter stays inside the SQL string literal
        queryPredicate.add("WHERE UPPER(BUS_TERM_NAME) "+(isOracle ? " LIKE '" : " LIKE N'")+selectedLetter.toUpperCase().replace("'", "''")+"%'");
        // Static criteria are joined with AND after the prefix condition.
        if(!staticQueryPredicate.getLeft().isEmpty()) {
          queryPredicate.add("AND "+staticQueryPredicate.getLeft());
        }
      }
    }
    query = query.replace("%QUERYPREDICATE%", queryPredicate.toString());

    query = query.replace("%WHERECONDITION%", "");
    // Values are copied unchanged: join values first, static values next, matching the order of
    // their text. Backtick-joined role-group values are not split here.
    List<Object> positionParams = new ArrayList<>();
    if(!joinQueryPredicate.getRight().isEmpty()) {
      List<Object> values = joinQueryPredicate.getRight();
      for (int index = 0; index < values.size(); index++) {
        Object rawValue = values.get(index);
        positionParams.add((rawValue));
      }
    }
    if(!staticQueryPredicate.getRight().isEmpty()) {
      List<Object> values = staticQueryPredicate.getRight();
      for (int index = 0; index < values.size(); index++) {
        Object rawValue = values.get(index);
        positionParams.add((rawValue));
      }
    }
    dynaQueryAndParams.put("QUERY", query);
    dynaQueryAndParams.put("PARAMS", positionParams);

    return dynaQueryAndParams;
  }

  // this method is used to fetch the top contributors of business glossary objects
  public JSONArray loadContributorsForBGM(boolean isenforceUserAssignment) {
    // Ranks users by their add and edit history on terms, policies and rules, with an image per
    // user.
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    JSONArray topContributors = new JSONArray();
    int checkedflag = 0;
    try{

      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.loadTopContributors"));
      // checkedflag 1 means every object counts; 0 limits counting to objects the user is assigned
      // to, through the user and role bindings that follow.
      if(!isenforceUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
        checkedflag = 1;
      }
      int pos = 0;
      // Binding order: flag, user object type, user id, security role type, user id, the three
      // object type ids, then the add and edit history types.
      pstm.setInt(++pos, checkedflag);
      pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
      pstm.setString(++pos, userDetails.getUserId());
      pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
      pstm.setString(++pos, userDetails.getUserId());
      pstm.setInt(++pos,ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID));
      pstm.setInt(++pos,ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID));
      pstm.setInt(++pos,ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID));
      pstm.setInt(++pos,DatabaseUtil.HISTORY_TYPE_ADD);
      pstm.setInt(++pos,DatabaseUtil.HISTORY_TYPE_EDIT);
      rs=pstm.executeQuery();

      while(rs.next()) {
        JSONObject _jsonObject = new JSONObject();
        String userId = rs.getString("USER_ID");
        UserSettingsHelper userSettingsHelper = new UserSettingsHelper();
        // A stored image is sent as Base64 text. If the image check succeeds but no bytes come
        // back, the object gets no userImage key; with no image it gets an empty string.
        if(userSettingsHelper.checkUserImageExist(userId)) {
          byte[] userImage = userSettingsHelper.getUserImage(userId);
          if(Objects.nonNull(userImage)) {
            _jsonObject.put("userImage", new String(Base64.encodeBase64(userImage), "UTF-8"));
          }
        }
        else {
          _jsonObject.put("userImage", "");
        }
        // COUNT is passed on as the string the driver returns.
        _jsonObject.put("userId", userId);
        _jsonObject.put("userFullName", rs.getString("USER_FULL_NAME"));
        _jsonObject.put("count", rs.getString("COUNT"));
        topContributors.put(_jsonObject);
      }

    }catch (Exception e) {
      logger.error("Exception occured during loadContributorsForBGM method" , e);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return topContributors;
  }

  /**
   * this method is used to fetch data w.r.t identified responsibilities
   * **/
  public JSONArray loadBusinessTermsGovernanceResponsibilities(boolean isenforceUserAssignment) {
    // Lists users with the number of glossary objects each is responsible for, with their image.
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    JSONArray array = new JSONArray();
    try {
      con = ADSConnectionPool.getConnection();
      int pos = 0;
      // The user-scoped query runs only when enforcement is on and the user lacks com.ads.master.
      // Otherwise the unscoped query runs and takes no parameters.
      if(isenforceUserAssignment && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
        pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.loadtermsgovernanceresponsibilitiesuser"));
        // The user-scoped query binds the user and role object types with the user id, then the
        // term, policy and rule type ids.
        pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
        pstm.setString(++pos, userDetails.getUserId());
        pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
        pstm.setString(++pos, userDetails.getUserId());
        pstm.setInt(++pos,ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID));
        pstm.setInt(++pos,ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID));
        pstm.setInt(++pos,ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID));
      }
      else {
        pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.loadtermsgovernanceresponsibilities"));
      }
      rs = pstm.executeQuery();

      while (rs.next())
      {
        JSONObject termsGovResObj = new JSONObject();
        String userId = rs.getString("USER_ID");
        UserSettingsHelper userSettingsHelper = new UserSettingsHelper();
        // Same image handling as loadContributorsForBGM.
        if(userSettingsHelper.checkUserImageExist(userId)) {
          byte[] userImage = userSettingsHelper.getUserImage(userId);
          if(Objects.nonNull(userImage)) {
            termsGovResObj.put("userImage", new String(Base64.encodeBase64(userImage), "UTF-8"));
          }
        }
        else{
          termsGovResObj.put("userImage", "");
        }
        termsGovResObj.put("id", rs.getString("ID"));
        termsGovResObj.put("userId", userId);
        termsGovResObj.put("userFullName", rs.getString("USER_FULL_NAME"));
        // usersCount carries OBJECTS_COUNT as an integer.
        termsGovResObj.put("usersCount", rs.getInt("OBJECTS_COUNT"));
        array.put(termsGovResObj);
      }

    } catch (Exception e) {
      logger.error("Exception Occured in loadBusinessTermsGovernanceResponsibilities method" , e);
    } finally {
      /* Release the resources */
      ADSConnectionPool.release(rs, pstm, con);
    }

    return array;
  }

  /**
   * will return the Business Glossary Creation Trend
   *
   * @param objectTypeId
   * @param startDate
   * @param endDate
   * @param isenforceUserAssignment
   * @return JSONArray
   */
  @SuppressWarnings("java:S134")
  public JSONArray loadCreationTrendbyMonths(String objectTypeId,LocalDateTime startDate, LocalDateTime endDate, boolean isenforceUserAssignment)
    {
       // Returns one entry per month in the range, with zero counts filled in for months that have
       // no rows.
       Connection con = null;
       PreparedStatement pstm = null;
       ResultSet rs = null;
       JSONArray lastMonthsData = new JSONArray();
       List<String> months = new ArrayList<>();
       String query = "";
       int checkedflag = 0;
       boolean flag = false;
       try
        {
    		Timestamp endTimestamp =  Timestamp.valueOf(endDate);
    		Timestamp startTimestamp =  Timestamp.valueOf(startDate);
    	   	// The "MMMM" pattern gives full month names in the default locale. They must equal the
    	   	// trimmed monthName values from the query, or every month is reported as zero.
    	   	DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMMM");
 	        // The start advances before its name is recorded, so the start month is left out and
 	        // the end month is included. Example: Jan 15 to Apr 15 gives February, March, April.
 	        while (startDate.isBefore(endDate)) {
	         startDate = startDate.plusMonths(1);
	         months.add(startDate.format(formatter));
	       }
		   // Keyed by month name only, so a range longer than twelve months shares one entry for
		   // the same month name in different years.
		   Map<String, JSONObject> dataByMonths = new HashMap<>();
           con = ADSConnectionPool.getConnection();
           // Same visibility flag as loadContributorsForBGM.
           if(!isenforceUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
             checkedflag = 1;
           }
           int pos = 0;
           // Terms, policies and rules each have their own query; any other type uses the
           // custom-object query, which needs the type id again at the end.
           if(objectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
             query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.loadCreationTrendbyMonthsTerms");
           }
           else if(objectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)) {
             query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.loadCreationTrendbyMonthsPolicies");
           }
           else if(objectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)) {
             query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.loadCreationTrendbyMonthsRules");
           }
           else{
             flag = true;
             query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.loadCreationTrendbyMonthsCustom");
           }

           pstm = con.prepareStatement(query);
           // Binding order: flag, user object type, user id, role type, user id, object type,
           // start, end, add history type, and the extra type id for custom objects.
           pstm.setInt(++pos, checkedflag);
           pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
           pstm.setString(++pos, userDetails.getUserId());
           pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           pstm.setString(++pos, userDetails.getUserId());
           pstm.setString(++pos, objectTypeId);
           pstm.setTimestamp(++pos, startTimestamp);
           pstm.setTimestamp(++pos, endTimestamp);
           pstm.setInt(++pos, DatabaseUtil.HISTORY_TYPE_ADD);
           if(flag) {
             pstm.setString(++pos, objectTypeId);
           }
           rs = pstm.executeQuery();

		    while (rs.next())
		    {
                JSONObject _jsonObject = new JSONObject();
                _jsonObject.put("objectSubTitle", rs.getString("MONTH"));
                _jsonObject.put("objectName", rs.getString("MONTHNAME"));
                _jsonObject.put("count", rs.getInt("COUNT"));
                // Rows are stored under the trimmed monthName, so padding in fixed-width month
                // names from the database does not break the match.
                dataByMonths.put(rs.getString("monthName").trim(),_jsonObject);
            }

		    // The output follows the computed month order, not the row order of the query.
		    for  (String x: months) {
		    	JSONObject dataObject;
		    	if (dataByMonths.containsKey(x)) {
		    		dataObject = dataByMonths.get(x);
		    	}
		    	else {
		    		// A month with no rows gets count 0 and the first three letters of its name as
		    		// subtitle. Example: "March" becomes "Mar".
		    		dataObject = new JSONObject();
		    		dataObject.put("count",0);
		    		dataObject.put("objectSubTitle", x.substring(0,3));
                    dataObject.put("objectName", x);
		    	}

		    	lastMonthsData.put(dataObject);

		    }


       }catch (Exception e){
    	  logger.error("Exception occured during loadCreationTrendbyMonths method" , e);
       }finally{
               ADSConnectionPool.release(rs, pstm, con);
       }

       // On failure the partly filled array is returned and the error is only logged.
       return lastMonthsData ;
    }
}
