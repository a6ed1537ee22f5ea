package com.quarazo.discoverassets.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.quarazo.discoverassets.vo.BusinessPolicy;
import com.quarazo.discoverassets.vo.BusinessRule;
import com.quarazo.discoverassets.vo.BusinessTerm;
import com.quarazo.discoverassets.vo.DataGovernance;
import com.quarazo.ratings.vo.Rating;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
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

public class WriteDiscoverAssetsDataToIndex {

	public static String TAG_ID = AMMObjectTypes.TAG_ID;
	private static final Logger logger = LogManager.getLogger(WriteDiscoverAssetsDataToIndex.class.getName());
	
	
	/**
	 * Method to get the Business Term data from database
	 *
	 * @param catalogTypeId
	 * @param objectTypeId
	 * @return businessTermList
	 * @throws Exception
	 */
	public List<BusinessTerm> getBusinessTermData(String catalogTypeId,String objectTypeId) throws Exception {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<BusinessTerm> busienessTermList = new ArrayList<>();
		List<Integer> ids = new ArrayList<>();
		Map<Integer, BusinessTerm> objectById = new HashMap<>();
		// All lookup maps are loaded once per call and then read per row, which avoids a query for
		// each term. objectTypeId and catalogTypeId must be numeric strings, or Integer.parseInt
		// throws before any connection is taken.
		HashMap<Integer,Rating> rating = getBupRatings(Integer.parseInt(objectTypeId));
		HashMap<Integer,HashMap<Integer,List<DataGovernance>>> governanceResponsibilities = getGovernanceResponsibilities(Integer.parseInt(objectTypeId));
		HashMap<Integer,List<String>> favorites = getFavorites(Integer.parseInt(objectTypeId));
		HashMap<String,AuditHistory> auditHistoryMap = auditHistoryDetails(objectTypeId);
		HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList = getAssignments(Integer.parseInt(catalogTypeId));
		HashMap<Integer, List<String>> sdiAssociations = getSDIAssociations(Integer.parseInt(objectTypeId));
		try {
			
			con = ADSConnectionPool.getConnection();
			// Tags are loaded over the same connection as the main query, so this call must come
			// after getConnection. The tag map is keyed by the id as a String, which is why rows
			// look it up with getString rather than getInt.
			HashMap<String, List<String>> tags = getAssignedTagsForObject(objectTypeId, TAG_ID, con, true);
			
			int pos = 0, objectsCounter = 0;
			// The query's placeholders are bound in the order catalogTypeId, then objectTypeId
			// three times. If the query's parameter order changes, this binding must change with
			// it.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getbusinesstermdata"));
			pos++;
			pstm.setString(pos, catalogTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				BusinessTerm businessTerm=new BusinessTerm();
				businessTerm.setId(rs.getInt("BUS_TERM_ID"));
				businessTerm.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				businessTerm.setName(rs.getString("BUS_TERM_NAME"));
				businessTerm.setDescription(rs.getString("DESCRIPTION"));
				businessTerm.setDefinition(rs.getString("DEFINITION"));
				businessTerm.setNotes(rs.getString("NOTES"));
				businessTerm.setValid(rs.getString("VALID"));
				businessTerm.setSdiClassificationNames(sdiAssociations.get(rs.getInt("BUS_TERM_ID")));
				businessTerm.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				// Only the exact value "Y" sets the flag. A null, "y" or any other value gives
				// false.
				businessTerm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				businessTerm.setTags(tags.get(rs.getString("BUS_TERM_ID")));
				businessTerm.setTermHierarchy(rs.getString("parentnames"));
				businessTerm.setCategoryId(rs.getInt("CATEGORY_ID"));
				businessTerm.setParentIds(rs.getString("parentids"));
				businessTerm.setObjectTypeId(Integer.parseInt(objectTypeId));
				// Set Rating
				if(rating.containsKey(businessTerm.getId()) && rating.get(businessTerm.getId()) != null) {
					businessTerm.setRating(rating.get(businessTerm.getId()).getRating());
					businessTerm.setNumberOfRatings(rating.get(businessTerm.getId()).getNumberOfRatings());
				}
				// Set Favorites
				if(favorites.containsKey(businessTerm.getId()) && favorites.get(businessTerm.getId()) != null)
					businessTerm.setFavoriteUserIds(favorites.get(businessTerm.getId()));
				// Set Audit History
				AuditHistory auditHistoryObj = auditHistoryMap.get(rs.getInt("BUS_TERM_ID")+"_"+objectTypeId);
				if(auditHistoryObj != null)
					businessTerm.setAuditHistory(auditHistoryObj);
				businessTerm.setUserDefined1(rs.getString("USER_DEFINED_1"));
				businessTerm.setUserDefined2(rs.getString("USER_DEFINED_2"));
				businessTerm.setUserDefined3(rs.getString("USER_DEFINED_3"));
				businessTerm.setUserDefined4(rs.getString("USER_DEFINED_4"));
				businessTerm.setUserDefined5(rs.getString("USER_DEFINED_5"));
				businessTerm.setUserDefined6(rs.getString("USER_DEFINED_6"));
				businessTerm.setUserDefined7(rs.getString("USER_DEFINED_7"));
				businessTerm.setUserDefined8(rs.getString("USER_DEFINED_8"));
				businessTerm.setUserDefined9(rs.getString("USER_DEFINED_9"));
				businessTerm.setUserDefined10(rs.getString("USER_DEFINED_10"));
				businessTerm.setWorkflowStatus(rs.getString("STATUS_TITLE"));

				// Set Users and Roles List
				ArrayList usersList = getListFromMap(assignmentsList, rs.getInt("rootCategoryId"), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList rolesList = getListFromMap(assignmentsList, rs.getInt("rootCategoryId"), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				businessTerm.setAssignedUsers(usersList);
				businessTerm.setAssignedRoles(rolesList);
				// Null when the term has no governance entry.
				businessTerm.setDataGovernance(governanceResponsibilities.get(rs.getInt("BUS_TERM_ID")));
				busienessTermList.add(businessTerm);
				ids.add(rs.getInt("BUS_TERM_ID"));
				objectById.put(rs.getInt("BUS_TERM_ID"), businessTerm);
				// Every 20000 rows the collected terms are written with createBusinessTermDocument
				// and the list is cleared. The returned list therefore holds only the rows since
				// the last flush: fewer than 20000, and empty when the row count is an exact
				// multiple. The caller must still write that remainder.
				if (++objectsCounter == 20000) {
					objectsCounter = 0;
					createBusinessTermDocument(busienessTermList, false);
					busienessTermList.clear();
				}
			}
			
			
			
		} catch (SQLException ex) {
			// An SQLException is logged, not rethrown. The method then returns the rows gathered
			// since the last flush, and batches already written stay written. Failures in the
			// lookups before the try, such as a NumberFormatException from a non-numeric id,
			// propagate to the caller.
			logger.error("Exception Occured during getBusinessTermData: ", ex);
		} finally {
			// Runs on success and on failure, so the result set, statement and connection are
			// always handed back to the pool.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return busienessTermList;

	}

	/**
	 * getListFromMap : This method is used to parse data from map to create list
	 *
	 * @param assignmentsList
	 * @param id
	 * @param scopeTypeId
	 * @return
	 */
	public static ArrayList getListFromMap(HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList, int id, int scopeTypeId) {
		ArrayList objectsList = (ArrayList) assignmentsList.getOrDefault(id, new HashMap<>()).get(scopeTypeId);
		return objectsList;
	}

	/**
	 * Method to get the Business Policy data from database
	 *
	 * @param catalogTypeId
	 * @param objectTypeId
	 * @return businessPolicyList
	 * @throws Exception
	 */
	public List<BusinessPolicy> getBusinessPolicyData(String catalogTypeId,String objectTypeId) throws Exception {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<BusinessPolicy> businessPolicyList = new ArrayList<>();
		List<Integer> ids = new ArrayList<>();
		Map<Integer, BusinessPolicy> objectById = new HashMap<>();
		HashMap<Integer,Rating> rating = getBupRatings(Integer.parseInt(objectTypeId));
		HashMap<Integer,HashMap<Integer,List<DataGovernance>>> governanceResponsibilities = getGovernanceResponsibilities(Integer.parseInt(objectTypeId));
		HashMap<Integer,List<String>> favorites = getFavorites(Integer.parseInt(objectTypeId));
		HashMap<String,AuditHistory> auditHistoryMap = auditHistoryDetails(objectTypeId);
		HashMap<Integer, List<String>> sdiAssociations = getSDIAssociations(Integer.parseInt(objectTypeId));
		try {
			
			// Unlike getBusinessTermData, this lookup sits inside the try. Its failures still
			// propagate unless they are SQLExceptions, which are logged.
			HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList = getAssignments(Integer.parseInt(catalogTypeId));
			
			con = ADSConnectionPool.getConnection();
			HashMap<String, List<String>> tags = getAssignedTagsForObject(objectTypeId, TAG_ID, con, true);
			
			int pos = 0, objectsCounter = 0;
			// Placeholders are bound as catalogTypeId followed by objectTypeId three times,
			// matching the query's parameter order.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getbusinesspolicydata"));
			pos++;
			pstm.setString(pos, catalogTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				BusinessPolicy businessPolicy=new BusinessPolicy();
				businessPolicy.setId(rs.getInt("ID"));
				businessPolicy.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				businessPolicy.setName(rs.getString("NAME"));
				businessPolicy.setDescription(rs.getString("DESCRIPTION"));
				businessPolicy.setDefinition(rs.getString("DEFINITION"));
				businessPolicy.setNotes(rs.getString("NOTES"));
				businessPolicy.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
				businessPolicy.setSdiClassificationNames(sdiAssociations.get(rs.getInt("ID")));
				businessPolicy.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				businessPolicy.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				// The tag map is keyed by the String form of the id.
				businessPolicy.setTags(tags.get(rs.getString("ID")));
				businessPolicy.setPolicyHeirarchy(rs.getString("parent_path"));
				businessPolicy.setParentIds(rs.getString("ParentIds"));
				businessPolicy.setCategoryId(rs.getInt("CATALOG_ID"));
				businessPolicy.setObjectTypeId(Integer.parseInt(objectTypeId));
				// Set Rating
				if(rating.containsKey(businessPolicy.getId()) && rating.get(businessPolicy.getId()) != null) {
					businessPolicy.setRating(rating.get(businessPolicy.getId()).getRating());
					businessPolicy.setNumberOfRatings(rating.get(businessPolicy.getId()).getNumberOfRatings());
				}
				// Set Favorites
				if(favorites.containsKey(businessPolicy.getId()) && favorites.get(businessPolicy.getId()) != null)
					businessPolicy.setFavoriteUserIds(favorites.get(businessPolicy.getId()));
				// Set Audit History
				AuditHistory auditHistoryObj = auditHistoryMap.get(rs.getInt("ID")+"_"+objectTypeId);
				if(auditHistoryObj != null)
					businessPolicy.setAuditHistory(auditHistoryObj);
				businessPolicy.setUserDefined1(rs.getString("USER_DEFINED_1"));
				businessPolicy.setUserDefined2(rs.getString("USER_DEFINED_2"));
				businessPolicy.setUserDefined3(rs.getString("USER_DEFINED_3"));
				businessPolicy.setUserDefined4(rs.getString("USER_DEFINED_4"));
				businessPolicy.setUserDefined5(rs.getString("USER_DEFINED_5"));
				businessPolicy.setUserDefined6(rs.getString("USER_DEFINED_6"));
				businessPolicy.setUserDefined7(rs.getString("USER_DEFINED_7"));
				businessPolicy.setUserDefined8(rs.getString("USER_DEFINED_8"));
				businessPolicy.setUserDefined9(rs.getString("USER_DEFINED_9"));
				businessPolicy.setUserDefined10(rs.getString("USER_DEFINED_10"));
				businessPolicy.setWorkflowStatus(rs.getString("STATUS_TITLE"));

				// Set Users and Roles List
				ArrayList usersList = getListFromMap(assignmentsList, rs.getInt("rootCategoryId"), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList rolesList = getListFromMap(assignmentsList, rs.getInt("rootCategoryId"), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				businessPolicy.setAssignedUsers(usersList);
				businessPolicy.setAssignedRoles(rolesList);
				businessPolicy.setDataGovernance(governanceResponsibilities.get(rs.getInt("ID")));
				businessPolicyList.add(businessPolicy);
				objectById.put(rs.getInt("ID"), businessPolicy);
				ids.add(rs.getInt("ID"));
				// Flushes every 20000 policies. The returned list holds only the unflushed
				// remainder, which may be empty.
				if (++objectsCounter == 20000) {
					objectsCounter = 0;
					
					createBusinessPolicyDocument(businessPolicyList, false);
					
					businessPolicyList.clear();
				}
			}
			
		} catch (SQLException ex) {
			// Logged and swallowed. The caller receives the rows collected since the last flush.
			logger.error("Exception Occured during getBusinessPolicyData: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessPolicyList;


	}

	/**
	 * Method to get the Business Rule data from database
	 *
	 * @param catalogTypeId
	 * @param objectTypeId
	 * @return businessRuleList
	 * @throws Exception
	 */
	public List<BusinessRule> getBusinessRuleData(String catalogTypeId,String objectTypeId) throws Exception {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<BusinessRule> businessRuleList = new ArrayList<>();
		List<Integer> ids = new ArrayList<>();
		Map<Integer, BusinessRule> objectById = new HashMap<>();
		HashMap<Integer,Rating> rating = getBupRatings(Integer.parseInt(objectTypeId));
		HashMap<Integer,HashMap<Integer,List<DataGovernance>>> governanceResponsibilities = getGovernanceResponsibilities(Integer.parseInt(objectTypeId));
		HashMap<Integer,List<String>> favorites = getFavorites(Integer.parseInt(objectTypeId));
		HashMap<String,AuditHistory> auditHistoryMap = auditHistoryDetails(objectTypeId);
		HashMap<Integer, List<String>> sdiAssociations = getSDIAssociations(Integer.parseInt(objectTypeId));
		try {
			
			HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList = getAssignments(Integer.parseInt(catalogTypeId));
			
			con = ADSConnectionPool.getConnection();
			HashMap<String, List<String>> tags = getAssignedTagsForObject(objectTypeId, TAG_ID, con, true);
			
			int pos = 0, objectsCounter = 0;
			// Binding order must match the query: catalogTypeId, then objectTypeId three times.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getbusinessruledata"));
			pos++;
			pstm.setString(pos, catalogTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				BusinessRule businessRule=new BusinessRule();
				businessRule.setId(rs.getInt("ID"));
				businessRule.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				businessRule.setName(rs.getString("NAME"));
				businessRule.setDescription(rs.getString("DESCRIPTION"));
				businessRule.setDefinition(rs.getString("DEFINITION"));
				businessRule.setNotes(rs.getString("NOTES"));
				businessRule.setObjective(rs.getString("OBJECTIVE"));
				businessRule.setSdiClassificationNames(sdiAssociations.get(rs.getInt("ID")));
				businessRule.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				businessRule.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				// The tag map is keyed by the String form of the id.
				businessRule.setTags(tags.get(rs.getString("ID")));
				businessRule.setRuleHeirarchy(rs.getString("parent_path"));
				businessRule.setParentIds(rs.getString("ParentIds"));
				businessRule.setCategoryId(rs.getInt("CATALOG_ID"));
				businessRule.setObjectTypeId(Integer.parseInt(objectTypeId));
				// Set Rating
				if(rating.containsKey(businessRule.getId()) && rating.get(businessRule.getId()) != null) {
					businessRule.setRating(rating.get(businessRule.getId()).getRating());
					businessRule.setNumberOfRatings(rating.get(businessRule.getId()).getNumberOfRatings());
				}
				// Set Favorites
				if(favorites.containsKey(businessRule.getId()) && favorites.get(businessRule.getId()) != null)
					businessRule.setFavoriteUserIds(favorites.get(businessRule.getId()));
				// Set Audit History
				AuditHistory auditHistoryObj = auditHistoryMap.get(rs.getInt("ID")+"_"+objectTypeId);
				if(auditHistoryObj != null)
					businessRule.setAuditHistory(auditHistoryObj);

				// Set Users and Roles List
				ArrayList usersList = getListFromMap(assignmentsList, rs.getInt("rootCategoryId"), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList rolesList = getListFromMap(assignmentsList, rs.getInt("rootCategoryId"), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				businessRule.setAssignedUsers(usersList);
				businessRule.setAssignedRoles(rolesList);
				businessRule.setWorkflowStatus(rs.getString("STATUS_TITLE"));
				businessRule.setDataGovernance(governanceResponsibilities.get(rs.getInt("ID")));

				businessRuleList.add(businessRule);
				objectById.put(rs.getInt("ID"), businessRule);
				ids.add(rs.getInt("ID"));
				// Flushes every 20000 rules. The caller must handle the remainder returned below,
				// which may be empty.
				if (++objectsCounter == 20000) {
						objectsCounter = 0;
						
						createBusinessRuleDocument(businessRuleList, false);
						businessRuleList.clear();
				}
			}
	
		} catch (SQLException ex) {
			// Logged and swallowed. Batches already written remain, and the partial remainder is
			// returned.
			logger.error("Exception Occured during getBusinessRuleData: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessRuleList;
	}

}
