package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.exceptions.NotSupportedException;
import com.ads.businessglossary.helper.CustomViewHeaderFilterHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessTermsDao extends AbstractBusinessGlossaryDao {
	private static final Logger logger = LogManager.getLogger(BusinessGlossaryDao.class.getName());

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

				if (obj instanceof Integer || obj instanceof String) {
					value = criteria.getString(key);
				} else {
					JSONObject valueObj = criteria.getJSONObject(key);
					if (valueObj.has("data")) {
						value = valueObj.getString("data");
						isExtendedProp = valueObj.getJSONObject("additional").getBoolean("isExtendedProp");
					}
				}

				if ("".equalsIgnoreCase(value))
					continue;

				if (isExtendedProp) {
					if (customViewHeaderFilterHelper == null)
						customViewHeaderFilterHelper = initCustomViewHeaderFilterHelper(criteria, isCompactView);

					predicate += customViewHeaderFilterHelper.getPredicateForExtendedProperty(key, value);
					bindingValues.addAll(customViewHeaderFilterHelper.getBindingValues());
				} else {
					switch (key) {
					case "STATUS":
						predicate += " (SELECT UPPER(KEY_NAME) FROM ADS_KEY_VALUE" + " WHERE KV_ID = bt." + key + ") LIKE UPPER(?) ";
						bindingValues.add("%" + value + "%");
						break;
					case "DATA_CLASSIFICATION_TYPE":
						predicate += " (SELECT UPPER(KEY_NAME) FROM ADS_KEY_VALUE" + " WHERE KV_ID = bt." + key + ") LIKE UPPER(?) ";
						bindingValues.add("%" + value + "%");
						break;
					case "SelectedLetter":
					case "objectTypeId":
					case "catalogTypeId":
					case "catalogsTypeId":
						break;
					default:
						if (value.equals("_") || value.equals("%")) {
							predicate += "UPPER(" + key + ") LIKE UPPER(?) escape '\\' ";
							bindingValues.add("%\\" + value + "%");
						} else {
							predicate += "UPPER(" + key + ") LIKE UPPER(?) ";
							bindingValues.add("%" + value + "%");
						}
					}

				}
				if (!key.equalsIgnoreCase("objectTypeId") && !key.equalsIgnoreCase("catalogTypeId")
						&& !key.equalsIgnoreCase("catalogsTypeId") && !key.equalsIgnoreCase("SelectedLetter")) {
					predicate += " AND ";
				}
			} catch (JSONException je) {
				logger.error("Exception Occured in getQueryPredicate method ", je);
			}

		}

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
			Timestamp timeStamp = CommonDao.getDateTime();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.insertSupportFile"));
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
			    if(doc_type!=null &&!"".equalsIgnoreCase(doc_type)){
			    	document.setObjectDocType(doc_type);
			    }else{
			    	document.setObjectDocType("");
			    }
			    document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				document.setObjectDocId(rs.getString("OBJECT_DOC_ID"));
				document.setObjectId(rs.getString("OBJECT_ID"));
				String docObj=rs.getString("DOCUMENT_OBJECT");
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
	
	public Map<String,String> getBGMTermsEnableStatus(JSONObject jsonObj) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String,String> map = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getbgmtermsenablestatus"));
			pstm.setString(1, MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES,jsonObj.getString("dataClassificationTypeId")));
			pstm.setString(2,MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES,jsonObj.getString("dataObjectTypeId")));
			pstm.setString(3, MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES,jsonObj.getString("dataCollectionTypeId")));
			pstm.setString(4, MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES,jsonObj.getString("meaningCategoryTypeId")));
			pstm.setString(5, "BGM_BUSINESS_TERM_DASHBOARD_VISIBILITY");
			pstm.setString(6,"BGM_BUSINESS_POLICY_DASHBOARD_VISIBILITY");
			pstm.setString(7, "BGM_BUSINESS_RULE_DASHBOARD_VISIBILITY");
			rs = pstm.executeQuery();

			while (rs.next()) {
			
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

}
