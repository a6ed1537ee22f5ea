package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.cs.cmm.util.dao.HistoryDAO;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.bgaimanager.helper.BgmMetadataAIMatchHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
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

public class BusinessTermsDao extends AbstractBusinessGlossaryDao {

	private static final Logger logger = LogManager.getLogger(BusinessGlossaryDao.class.getName());
	
	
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
			// A rename resets the term's AI match status to 0 and deletes its stored AI match
			// results, so matches made under the old name do not survive. This only happens when
			// an old name is supplied and differs from the new one. Both steps use the same
			// connection as the update that follows.
			if(!ApplicationUtil.isNullOrEmpty(businessTermForm.getOldBusinessTermName(), true) && !businessTermForm.getBusinessTermName().equals(businessTermForm.getOldBusinessTermName()))
			{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.updateBusinessTermsAiMatchStatus"));
				pstm.setInt(1,0);
				pstm.setInt(2,businessTermForm.getBusinessTermId());
				pstm.executeUpdate();
				
				BgmMetadataAIMatchHelper bAiHelper = new BgmMetadataAIMatchHelper();
				List<Integer> termIds = new ArrayList<Integer>();
				termIds.add(businessTermForm.getBusinessTermId());
				bAiHelper.deleteBgmMetaDataAIMatchResults(termIds, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),con,true);
				// The statement is released here because pstm is reassigned below. Without this,
				// the finally block would close only the second statement and this one would stay
				// open.
				ADSConnectionPool.release(null, pstm);
			}
			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.updateBusinessTerm");
			pstm = con.prepareStatement(query);
			// Parameters are bound by position and must follow the placeholder order of the
			// updateBusinessTerm query. There are 27 in all: catalog first, the ten user-defined
			// fields at 14 to 23, the SDI flag at 26 and the term id last at 27. Adding or moving
			// a column means shifting every later position.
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
			// The acronym is stored as Y only for "1" or "Y" in any case. Anything else, including
			// null, is stored as N.
			pstm.setString(pos,("1".equalsIgnoreCase(businessTermForm.getAcronym() ) || "Y".equalsIgnoreCase(businessTermForm.getAcronym()) )?"Y":"N");
			pos++;
			// Publish is Y only for a case-insensitive "Y"; null or any other value becomes N.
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

			// The SDI flag is Y only when SDI is enabled and at least one association is present.
			// getSdiAssociationList() is dereferenced here, so it must not be null.
			boolean isSDI=businessTermForm.isSDIenabled() && businessTermForm.getSdiAssociationList().size() >0;
			pos++;
			pstm.setString(pos, isSDI ? "Y" :"N" );
			
			pos++;
			pstm.setInt(pos, businessTermForm.getBusinessTermId());
			
			
			int recCount = pstm.executeUpdate();
			// Success is only set in this branch. If no row matches the term id, recCount is 0 and
			// the status is returned without the success flag or message set here.
			if (recCount > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Term Updated Successfully");
				requestStatus.setUserObject(businessTermForm.getBusinessTermId());
				
				// Inserting SDI associations if SDI is enabled
				if (businessTermForm.isSDIenabled())  {
					new SDIAssociationsDao().insertorUpdateSDIAssociation(businessTermForm.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), businessTermForm.getSdiAssociationList(),con,true);
				} 
				
				
			}
		} catch (Exception e) {
			// Exceptions are logged and not rethrown. The caller learns of the failure only
			// because success was never set.
			logger.error(ApplicationUtil.escapeJava("Exception Occured in updateBusinessTerm method with BusinessTermForm " + businessTermForm.toString()), e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}


	/**
	 * Returns false when no custom type exists for the given object type id.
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

			List<Integer> ids = new ArrayList<>();
			List<HistoryForm> historyFroms = new ArrayList<>();

			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.updateBusinessTerm");
			// A single statement is prepared once and reused. Each term rebinds all 27 positions
			// in the same order as updateBusinessTerm and is then added to the batch.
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
				// The batch update always writes publish as N, whatever the term holds.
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
				// Unlike the single update, this uses the term's stored isSdiFlag() rather than
				// isSDIenabled(). The list must not be null.
				pstm.setString(pos, (businessTermForm.getSdiAssociationList().size() >0 && businessTermForm.isSdiFlag()) ?"Y" :"N" );
				pos++;
				pstm.setInt(pos, businessTermForm.getBusinessTermId());

				pstm.addBatch();

				ids.add(businessTermForm.getBusinessTermId());

				HistoryForm historyFrom = new HistoryForm();
				historyFrom.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_EDIT);
				// replaceAll strips every literal "null" substring from the text, not only null
				// fields. For example, "nullable" becomes "able".
				historyFrom.setHistoryDescription(businessTermForm.toString().replaceAll("null", ""));
				historyFrom.setObjectId(businessTermForm.getBusinessTermId());
				historyFrom.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
				historyFrom.setUserId(userDetails.getUserId());
				historyFroms.add(historyFrom);
			}

			int[] recCount = pstm.executeBatch();
			// The array length equals the number of batched terms, not the rows changed. Any
			// non-empty input therefore counts as success, even if some ids matched nothing. An
			// empty list skips history, workflow cleanup and success.
			if (recCount.length > 0) {
				HistoryDAO.addHistoryEvents(historyFroms, con, true);
				WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
				// Workflow status for every batched id is removed with the UPDATED action. This
				// runs after history is recorded, on the same connection.
				workFlowNodeHelper.deleteWorkFlowStatus(ids, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
						WorkflowNode.ActionPerformed.UPDATED,con,true);
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Terms Updated Successfully");
				
				
				for (BusinessTermVo businessTermForm : businessTermForms) {
					// Associations are written for any term with a non-empty list, independent of
					// the SDI flag bound above.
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
	    	 if(businessTermForm.isSDIenabled())
	    	 {
	    		query=QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.updateBusinessTermWithSdi");
	    	 }
	    	 else
	    	 {
	    		query=QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.updateBusinessTerm");
	    	 }
	    	 pstm= con.prepareStatement(query);
	    	 // Catalog id and term image are not bound, so positions start at the name. The term
	    	 // id ends up at position 25, and publish is always written as N.
	    	 int pos=0;
				
				pos++;
				pstm.setString(pos, businessTermForm.getBusinessTermName());
				pos++;
				pstm.setString(pos, businessTermForm.getDefinition());
				pos++;
				pstm.setString(pos, businessTermForm.getDescription());
				pos++;
				pstm.setString(pos,("1".equalsIgnoreCase(businessTermForm.getAcronym() ) || "Y".equalsIgnoreCase(businessTermForm.getAcronym()) )?"Y":"N");
				pos++;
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
             if (recCount > 0) {
            	 requestStatus.setRequestSuccess(true);
            	 requestStatus.setUserObject(businessTermForm.getBusinessTermId());
            	 requestStatus.setStatusMessage("Business Term Updated Successfully");
             }
	     }
	     catch(Exception e){
	    	 // The failure message is set only when an exception occurs. A zero-row update returns
	    	 // without success and without a message.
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
      BusinessTermVo businessTermForm = null;
  		Connection con = null; 
        PreparedStatement pstm = null ;
        ResultSet rs = null ;
        try {
        	con=ADSConnectionPool.getConnection();
       	 String query = "";
       	 query=QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getbusinessterm");
       	 // When ratings are available, this join adds an object type placeholder ahead of the term
       	 // id. The term id is then bound at position 2 instead of 1.
       	 String bupRatingTableJoinPredicate = "LEFT JOIN DI_RATINGS BR on BR.OBJECT_ID = BT.BUS_TERM_ID AND BR.OBJECT_TYPE_ID = ?";
       	 // Both markers must be replaced the same way. Otherwise the select list would reference
       	 // BR.RATING without the join, or the join's placeholder would go unbound.
       	 query =query.replace("%BUPRATINGPREDICATE%", (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE)?"BR.RATING,":"");
       	 query =query.replace("%BUPRATINGJOINPREDICATE%", (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE)?bupRatingTableJoinPredicate:"");
   		pstm= con.prepareStatement(query);
   		int pos=0;
   		if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
        	pos++;
	   		pstm.setInt(pos, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
        }
		pos++;
		pstm.setInt(pos, businessTermId);
   		
   		rs = pstm.executeQuery();
   		SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
   		// Only the first row is read; any further rows are ignored. With no row, the method
   		// returns null.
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
   			businessTermForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
   			businessTermForm.setTermHierarchy(rs.getString("ParentNames"));
   			
   			// Null user-defined fields are returned as empty strings rather than null.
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
   			
   			// The audit history and SDI associations below are fetched through separate calls for
   			// this term.
   			businessTermForm.setAuditHistory(BusinessGlossaryDao.getBusinessObjectsAuditHistory(rs.getInt("BUS_TERM_ID"), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)));
   			businessTermForm.setSourceId(rs.getString("SOURCE_ID"));
   			businessTermForm.setSourceReference(rs.getString("SOURCE_REFERENCE"));
   			List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(businessTermForm.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), null,false);
   			businessTermForm.setSdiAssociationList(sdiAssociationsList);
          if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE){
   			// A null rating becomes 0. When ratings are unavailable, -1 is stored instead, so
   			// callers can tell "no rating column" apart from "unrated".
   			businessTermForm.setRating((rs.getString("RATING") ==null)?0:Double.parseDouble(rs.getString("RATING")));
   		   }
          else {
        	  businessTermForm.setRating(-1);
          }				
   		}
  	}
  	catch(SQLException  sqlException){
  		logger.error("Exception Occured in method getBusinessTerm during getting a Business Term ",sqlException);
  		
  	}
  	finally {
  		ADSConnectionPool.release(rs, pstm, con);
  	}
      return businessTermForm;
  }

}
