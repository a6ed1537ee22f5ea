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

/**
 * Data access for business terms: single and batch inserts, and loading terms by catalog, each on
 * its own pooled connection.
 */
public class BusinessTermsDao extends AbstractBusinessGlossaryDao {

	/* log4j2 logger can be used to log exception */
	private static final Logger logger = LogManager.getLogger(BusinessGlossaryDao.class.getName());

	/**
	 * Set by both constructors from the pool's database type; the methods shown never read it.
	 */
	private boolean isOracle = false;
	
	
	public BusinessTermsDao(){
		isOracle = ADSConnectionPool
				.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	}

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
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.insertBusinessTerm");
			// Naming BUS_TERM_ID as the generated column lets getGeneratedKeys return the new id
			// on every supported database, including Oracle, where a plain RETURN_GENERATED_KEYS
			// would yield the ROWID.
			pstm = con.prepareStatement(query, new String[] {"BUS_TERM_ID"});

			// The bind order must match the placeholders in the insertBusinessTerm query text, and
			// insertBusinessTerms binds the same columns in the same order. Adding a column means
			// changing all three.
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
			// Null user-defined fields, source id and source reference are stored as empty strings
			// rather than SQL NULL. getBusinessTerms maps NULL back to "" on read.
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
            // SDI_FLAG is "Y" only when SDI is enabled and at least one association is given.
            // Associations are still written below whenever SDI is enabled, even with an empty
            // list.
            boolean isSDI = (businessTermForm.isSDIenabled() && businessTermForm.getSdiAssociationList().size() >0) ? true:false;
			pstm.setString(++pos, isSDI ? "Y":"N");
			recCount = pstm.executeUpdate();
			if (recCount < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				// A row can be inserted without a key coming back. In that case success stays
				// unset and no associations are written.
				rs = pstm.getGeneratedKeys();
				if (rs.next()) {
					bgTermId = rs.getInt(1);
					requestStatus.setUserObject(bgTermId);
					businessTermForm.setBusinessTermId(bgTermId);
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Business Term Created Successfully");
					if(businessTermForm.isSDIenabled()) {
						// The associations are written on the same connection as the insert, so
						// they share its transaction state.
						new SDIAssociationsDao().insertorUpdateSDIAssociation(bgTermId, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
								businessTermForm.getSdiAssociationList(),con,true);
					}
				}
			}
		} catch (Exception e) {
			// Errors are logged and swallowed; callers learn of a failure only from the returned
			// status.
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
			HashMap<Integer, HashMap<String, BusinessTermForm>> termsByCatalogId = new HashMap();
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.insertBusinessTerm");
			pstm = con.prepareStatement(query);
			for(BusinessTermForm businessTermForm:businessTermForms) {
				int pos = 0;
				// Forms are grouped by catalog id, then by upper-cased term name, so ids can be
				// matched back after the batch runs.
				HashMap<String,BusinessTermForm> termsNames =termsByCatalogId.get(businessTermForm.getCatalogId());
				if(termsNames ==null){
					termsNames = new HashMap<String, BusinessTermForm>();
				}
				// Term names are matched case-insensitively within a catalog. When the batch holds
				// the same name twice in one catalog, only the first form is kept for the id
				// lookup below, so the later duplicate never gets its id set.
				if(!termsNames.containsKey(businessTermForm.getBusinessTermName().toUpperCase())){
					termsNames.put(businessTermForm.getBusinessTermName().toUpperCase(), businessTermForm);
				}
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
				// The batch path takes the flag from isSdiFlag, not isSDIenabled as the single
				// insert does.
				pstm.setString(++pos, ((businessTermForm.getSdiAssociationList().size() > 0) && businessTermForm.isSdiFlag()) ? "Y":"N");
				pstm.addBatch();
			}
			recCount = pstm.executeBatch();
			// executeBatch returns one count per added row, so this is true only when the list was
			// empty. A failed batch throws instead, and the method then returns a status with
			// success unset.
			if (recCount.length < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				// The batch statement is prepared without generated keys, so new ids are found by
				// reloading every term in the touched catalogs and matching on catalog id plus
				// upper-cased name. Terms that already existed there under the same name can
				// therefore lend their id to a form.
				ArrayList catalogIdsList = new ArrayList(termsByCatalogId.keySet());
				List<BusinessTermVo> businessTerms = getBusinessTerms(catalogIdsList,false);
				for(BusinessTermVo businessTerm:businessTerms){
					HashMap<String,BusinessTermForm> terms =termsByCatalogId.get(businessTerm.getCatalogId());
					if(terms!=null){
						BusinessTermForm busTerm =terms.get(businessTerm.getBusinessTermName().toUpperCase());
						if(busTerm!=null){
							busTerm.setBusinessTermId(businessTerm.getBusinessTermId());
						}
					}
				}
				// This runs for every form with a non-empty association list, whatever isSdiFlag
				// says. A form whose id was never matched passes its default id here.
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
			StringBuilder sb =new StringBuilder("");
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getbusinesstermbycatalogids");
			// Chunks of at most 999 ids keep each IN list under the limit some databases put on
			// list length; 2,500 ids give three chunks of 999, 999 and 502.
			List<List<Integer>> objIdsSubList = Lists.partition(catalogIds, 999);
			int i=0;
			for(List<Integer> objIds:objIdsSubList){
				// The first chunk fills the bracket that the query text opens after %CATALOGIDS%,
				// and each later chunk adds an "OR bt.category_id in (...)" clause. An empty
				// catalogIds gives " ()", which is not valid SQL, so the failure is logged and an
				// empty list comes back.
				if(i==0){
					// List.toString gives "[1, 2, 3]"; dropping the brackets leaves "1, 2, 3" for
					// the IN list. The values are Integers, so only digits, commas and spaces
					// reach the SQL text.
					sb.append(" (").append(objIds.toString().replace("[","").replace("]","")).append(")");

				} else {
					sb.append(" OR bt.category_id").append(" in (").append(objIds.toString().replace("[","").replace("]","")).append(")");
				}
				i++;
			}
			query = query.replace("%CATALOGIDS%", sb.toString());

			pstm = con.prepareStatement(query);
			rs = pstm.executeQuery();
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
				// A NULL VALID column throws here, which ends the whole load and leaves only the
				// rows read so far.
				businessTermForm.setValid((rs.getString("VALID").equalsIgnoreCase("Y") ? true: false));
				businessTermForm.setNotes(rs.getString("NOTES"));
				businessTermForm.setTermImage(rs.getString("TERM_IMAGE"));
				businessTermForm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
				businessTermForm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
				businessTermForm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));
				businessTermForm.setTermHierarchy(rs.getString("ParentNames"));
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
				
				// Audit history is one more lookup per row, so it is loaded only on request. The
				// batch insert reloads without it.
				if (loadAudit){
					businessTermForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("BUS_TERM_ID"), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)));
				}
				
				businessTermForm.setSourceId(rs.getString("SOURCE_ID"));
				businessTermForm.setSourceReference(rs.getString("SOURCE_REFERENCE"));
				businessTermForm.setSdiFlag( "Y".equals(rs.getString("SDI_FLAG")) ? true : false );
				// One association query runs per term, so the cost of a load grows with the number
				// of terms.
				List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(businessTermForm.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),null,false);
				businessTermForm.setSdiAssociationList(sdiAssociationsList);
				businessTerms.add(businessTermForm);
			}
		} catch (Exception e) {
			// On failure the rows built before the error are still returned.
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getBusinessTerms method with catalogIds "+ catalogIds),e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessTerms;
	}	

}
