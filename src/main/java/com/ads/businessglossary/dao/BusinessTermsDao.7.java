package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessTermsDao extends AbstractBusinessGlossaryDao {

	private static final Logger logger = LogManager.getLogger(BusinessGlossaryDao.class.getName());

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
				// This exception is not a SQLException, so it passes the catch below and reaches
				// the caller, while database errors are only logged and the method returns 0.
				throw new Exception("Invalid Combination of Catalog Id and Name");
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured in getBusinessObjectId", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// Returns 0 when the query fails with a SQLException, so 0 here can mean either a missing
		// term or a database error.
		return Bus_term_id;
	}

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

	public JSONObject getStatusForBusinessTerm(int businessTermId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// When no row exists or the query fails, the result is an empty JSON object and not null.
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
	 * Returns the terms whose column, chosen from the master definition type of objectId, equals
	 * kvId. objectTypeId is not used.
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
			String type = MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES, objectId);

			// A null name from MastersBag throws NullPointerException in this switch, which the
			// catch below does not handle, so it reaches the caller.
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
			// The field name is spliced into the SQL text and cannot be bound. If the master type
			// matches no case, fieldName stays "" and the placeholder is removed, leaving a query
			// that may not run.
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

	public RequestStatus updateKVIDAssignedObjs(String kvId, String objectId, String objectTypeId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		String query = "";

		try {
			con = ADSConnectionPool.getConnection();
			String fieldName = "";

			// Same mapping as in getKVIDAssignedObjs. A null name throws NullPointerException out
			// of this method.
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
			// This placeholder is spelled %FIELDNAME%, unlike %FIELD_NAME% in getKVIDAssignedObjs,
			// so each must match the text of its own stored query.
			query = query.replaceAll("%FIELDNAME%", fieldName);
			pstm = con.prepareStatement(query);
			pstm.setString(1, kvId);
			int res = pstm.executeUpdate();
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
	 * Success means at least one row matched the catalog, parent, id and name. What a match
	 * signals is decided by the stored query.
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
			// Turns the list's toString form, e.g. "[12, 15, 20]", into "12,15,20" and binds it as
			// one string parameter, so the query itself has to split this value. An empty list
			// gives "".
			String ids = busTermIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getallbustermsbytermids"));
			int pos = 0;
			pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setString(++pos, AMMObjectTypes.BGM_TERM_ID);
			pstm.setString(++pos, AMMObjectTypes.BGM_POLICY_ID);
			pstm.setString(++pos, ids);
			rs = pstm.executeQuery();
			BusinessTermVo businessTermsForm = null;
			SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
			// The do-while reads the row that this rs.next() has already moved to, so the first
			// row is not skipped.
			if (rs.next()) {
				do {
					businessTermsForm = new BusinessTermVo();
					businessTermsForm.setCatalogId(rs.getInt("CATEGORY_ID"));
					businessTermsForm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
					businessTermsForm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
					businessTermsForm.setDefinition(rs.getString("DEFINITION"));
					businessTermsForm.setDescription(rs.getString("DESCRIPTION"));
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
					// Only lowercase "y" counts as valid. A null VALID column throws here and ends
					// the whole load; the terms already built are still returned.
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

					businessTermsForm.setTermSupportFilesCount(rs.getString("TERMS_DOC_COUNT"));
					// SDI_FLAG is compared with uppercase "Y", unlike VALID above, and a null
					// column gives false.
					businessTermsForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")) ? true : false);
					// One extra lookup per row, run while this result set is still open.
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
			// One batch entry per term. An empty list runs an empty batch, and 0 results equal a
			// size of 0, so it reports success.
			for (int i = 0; i < businessTerms.size(); i++) {
				int pos = 0;
				pstm.setString(++pos, businessTerms.get(i).getPublish());
				pstm.setInt(++pos, businessTerms.get(i).getBusinessTermId());
				pstm.addBatch();
			}
			int[] result = pstm.executeBatch();
			// Only the number of batch results is checked, not the count of each row, so a batch
			// that updates no rows still reports success.
			if (result.length == businessTerms.size()) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (java.sql.SQLException sqlException) {
			logger.error("Exception Occured in method updatePublishStatus", sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		} finally {
			// No result set is opened for a batch update, so null is passed in its place.
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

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
				// The id is a 1-based position within this response, not a database key.
				_object.put("id", ++counter);
				_object.put("cId", rs.getInt("CATEGORY_ID"));
				_object.put("tId", rs.getInt("BUS_TERM_ID"));
				_object.put("path", rs.getString("OBJECT_PATH"));
				_object.put("tName", rs.getString("BUS_TERM_NAME"));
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
				// The key is the object path, "/", then the term name, e.g. "Finance/Revenue".
				// Rows with the same key overwrite each other, so the last one read wins.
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
		int terms_count = 0;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			if (con == null || isUseConnection == false) {
				con = ADSConnectionPool.getConnection();
			}
			// The trailing true makes the criteria builder return a count query read from the
			// terms_count column. loadingOptions is not passed on; an empty JSONObject is sent
			// instead.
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

}
