package com.quarazo.discoverassets.util;

import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.MastersBag.MasterTypes;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.quarazo.discoverassets.vo.DataGovernance;
import com.quarazo.discoverassets.vo.Subject;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field.Store;
import org.apache.lucene.document.FloatDocValuesField;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.SortedSetDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.facet.FacetField;
import org.apache.lucene.util.BytesRef;
import org.json.JSONArray;
import org.json.JSONObject;
import org.quartz.JobExecutionContext;
import org.quartz.SchedulerException;

public class WriteDiscoverAssetsDataToIndex {
	private static final Logger logger = LogManager.getLogger(WriteDiscoverAssetsDataToIndex.class.getName());

	private UserDetails userDetails = null;

	public static HashMap<Integer, HashMap<Integer, List<String>>> getAssignments(Integer objectTypeId) {
		/*
		 * This Method will return details of objectId as Key and, per scope object type, the list of Assignment names as Values.
		 */
		HashMap<Integer, HashMap<Integer, List<String>>> resultMap = new HashMap<>();
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getassignments"));
			ps.setInt(1, objectTypeId);
			rs = ps.executeQuery();

			while (rs.next()) {
				int objectId = rs.getInt("object_id");
				int scopeobjectType = rs.getInt("SCOPE_OBJECT_TYPE_ID");
				String userRole = rs.getString("SCOPE_OBJECT_ID");
				HashMap<Integer, List<String>> objectPermissionsMap = resultMap.get(objectId);
				if (objectPermissionsMap == null) {
					objectPermissionsMap = new HashMap<>();
				}

				List<String> permittedTo = objectPermissionsMap.get(scopeobjectType);
				if (permittedTo == null) {
					permittedTo = new ArrayList<>();
				}

				// Keeps each scope id once per object and scope type even when the query returns
				// repeated rows.
				if (!permittedTo.contains(userRole)) {
					permittedTo.add(userRole);
				}
				objectPermissionsMap.put(scopeobjectType, permittedTo);
				resultMap.put(objectId, objectPermissionsMap);

			}

		} catch (SQLException ex) {
			// On a query error the map built so far is returned, possibly partial or empty, rather
			// than failing.
			logger.error("Exception Occured during getAssignments: ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		return resultMap;
	}

	public static HashMap<Integer, List<String>> getSDIAssociations(Integer objectTypeId) {
		/*
		 * This Method will return details of objectId as Key and List of SDI classification names as Values.
		 */
		HashMap<Integer, List<String>> sdiClassNames = new HashMap<>();
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getsdiassociations"));
			ps.setInt(1, objectTypeId);
			rs = ps.executeQuery();
			while (rs.next()) {
				// Duplicate class names per object are kept here, unlike the assignment and
				// project user lists, which drop duplicates.
				List<String> sdiClassNamesById = sdiClassNames.getOrDefault(rs.getInt("OBJECT_ID"), new ArrayList<>());
				sdiClassNamesById.add(rs.getString("SDI_CLASS_NAME"));
				sdiClassNames.put(rs.getInt("OBJECT_ID"), sdiClassNamesById);

			}

		} catch (Exception ex) {
			logger.error("Exception Occured during getSDIAssociations: ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		return sdiClassNames;
	}

	public static HashMap<Integer, List<String>> getProjUsers() {
		/*
		 * This Method will return details of projectId as Key and List of user ids as Values.
		 */
		HashMap<Integer, List<String>> projMap = new HashMap<>();
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getprojusers"));
			rs = ps.executeQuery();
			while (rs.next()) {
				List<String> projList = projMap.get(rs.getInt("PROJ_ID"));
				if (projList == null) {
					projList = new ArrayList<>();
				}
				if (!projList.contains(rs.getString("USER_ID")))
					projList.add(rs.getString("USER_ID"));
				projMap.put(rs.getInt("PROJ_ID"), projList);
			}
		} catch (Exception ex) {
			logger.error("Exception Occured during getProjUsers: ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		return projMap;
	}

	public static HashMap<Integer, Subject> getMMSubjects() {
		List<Subject> subjects = new ArrayList<>();

		ResultSet rs = null;
		Connection con = null;
		PreparedStatement ps = null;

		HashMap<Integer, Subject> subjectsById = new HashMap<>();

		try {

			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getmmsubjects"));
			rs = ps.executeQuery();
			List<Subject> rootSubjects = new ArrayList<>();

			while (rs.next()) {
				Subject subject = new Subject();
				subject.setSubjectId(rs.getInt("SUBJECT_ID"));
				subject.setSubjectName(rs.getString("SUBJECT_NAME"));
				subject.setParentSubjectId(rs.getInt("PARENT_SUBJECT_ID"));
				subject.setProjectId(rs.getInt("PROJECT_ID"));
				subjectsById.put(rs.getInt("SUBJECT_ID"), subject);
				// Both -1 and 0 mark a root subject; only roots get paths computed below, so a
				// subject whose parent id matches neither and is absent from the map stays
				// unlinked and its path is never set.
				if (subject.getParentSubjectId() == -1)
					rootSubjects.add(subject);
				else if (subject.getParentSubjectId() == 0)
					rootSubjects.add(subject);

			}
			Subject subj;
			// Linking runs only after every row is loaded, so a child read before its parent still
			// attaches; parents are found by id, not by row order.
			for (Integer subId : subjectsById.keySet()) {
				subj = subjectsById.get(subId);
				if (subjectsById.get(subj.getParentSubjectId()) != null) {
					Subject parentSubj = subjectsById.get(subj.getParentSubjectId());
					parentSubj.addSubject(subj);
				}
			}

			// Paths are filled top-down from each root, which requires the child lists built in
			// the previous loop to be complete first.
			for (Subject rootSubject : rootSubjects) {
				rootSubject.updatePaths("-1", "");
			}
			// The -1 placeholder is added after path computation so it never becomes a parent in
			// the linking loop; lookups of parent id -1 then find an empty-named subject instead
			// of null.
			Subject subject = new Subject();
			subject.setSubjectId(-1);
			subject.setSubjectName("");
			subject.setParentSubjectId(-1);
			subjectsById.put(-1, subject);

		} catch (Exception ex) {
			logger.error("Exception Occured during getMMSubjects: ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		return subjectsById;
	}
	
	public static void addTagsToDocument(Document document, List<String> tags) {
		// An absent or empty tag list is indexed as the single value "None" so untagged objects
		// still appear under a facet value.
		if (tags == null || tags.isEmpty()) {
			tags = new ArrayList<>();
			tags.add("None");
		}
		for (String tagValue : tags) {
			document.add(new TextField("tags", tagValue, Store.YES));
			document.add(new StringField("tags_str", tagValue, Store.YES));
			// The same value goes into four fields: tokenized text for search, exact string,
			// facet, and sorted-set doc values for sorting.
			document.add(new FacetField("tags_facet", new String[] { tagValue }));
			document.add(new SortedSetDocValuesField("tags_S", new BytesRef(tagValue)));
		}
	}

	public static void addSdiClassificationsToDocument(Document document, List<String> sdiClassificationNames) {
		if (sdiClassificationNames == null || sdiClassificationNames.isEmpty()) {
			sdiClassificationNames = new ArrayList<>();
			sdiClassificationNames.add("None");
		}
		for (String sdiClassName : sdiClassificationNames) {
			document.add(new TextField("sdiClassName", sdiClassName, Store.YES));
			document.add(new StringField("sdiClassName_str", sdiClassName, Store.YES));
			document.add(new FacetField("sdiClassName_facet", new String[] { sdiClassName }));
		}
	}
	
	public static void addWorkflowStatusToDocument(Document document, String workflowStatus) {
		// Null, empty or a single space becomes "None"; other whitespace such as two spaces is
		// indexed as is, unlike the data steward check which trims.
		if (workflowStatus == null || workflowStatus.isEmpty()||" ".equals(workflowStatus)) {
			workflowStatus = "None";
		} 
			document.add(new TextField("WorkflowStatus", workflowStatus, Store.YES));
			document.add(new StringField("WorkflowStatus_str", workflowStatus, Store.YES));
			document.add(new FacetField("WorkflowStatus_facet", new String[] { workflowStatus }));
		
	}
	
	public static void addDataStewardToDocument(Document document, String dataSteward) {
		
		// Trims before checking, so any all-whitespace steward is indexed as "None".
		if (dataSteward == null || dataSteward.trim().isEmpty()) {
			dataSteward = "None";
		}  
			document.add(new TextField("DataSteward", dataSteward, Store.YES));
			document.add(new StringField("DataSteward_str", dataSteward, Store.YES));
			document.add(new FacetField("DataSteward_facet", new String[] { dataSteward }));
		
	}

	public static void addBusinessEntityTypeToDocument(Document document, String businessEntityType) {
		
		if (businessEntityType == null || businessEntityType.isEmpty()||" ".equals(businessEntityType)) {
			businessEntityType = "None";
		}  
			document.add(new TextField("BusinessEntityType", businessEntityType, Store.YES));
			document.add(new StringField("BusinessEntityType_str", businessEntityType, Store.YES));
			document.add(new FacetField("BusinessEntityType_facet", new String[] { businessEntityType }));
		
	}
	
	public static void addDataGovernanceToDocument(Document document, HashMap<Integer, List<DataGovernance>> governancesByGroupId) {
		
		if (governancesByGroupId == null || governancesByGroupId.isEmpty()) {
			return;
		}
		 List<String> dynamicFields = new ArrayList<String>(); 
		 String filedName;
		 String stringFiledName;
		for(Integer rgId: governancesByGroupId.keySet()) {
			List<DataGovernance> governances = governancesByGroupId.get(rgId);
			if(governances == null || governances.isEmpty()) {
				continue;
			}
			
				for(DataGovernance governance :governances) {
					String userFullName ;
					// Field names come from the role group name, so each group yields its own
					// "<name>_facet" and "<name>_str" fields, one value per assigned user.
					filedName = governance.getRoleGroupName() + "_facet";
					stringFiledName = governance.getRoleGroupName() + "_str";
				
					userFullName =	UserHelper.getUserFullNameById(governance.getUserId());
					
					document.add(new StringField(stringFiledName, userFullName, Store.YES));
					document.add(new FacetField(filedName, new String[] { userFullName }));
					// adding multivalue field to multivalued list..
					if (!DiscoverAssetsUtil.MULTI_VALUED_FIELDS_LIST.contains(filedName)
							&& !DiscoverAssetsUtil.DYNAMIC_MULTI_VALUED_FIELDS.contains(filedName)
							&& !dynamicFields.contains(filedName)) {
						dynamicFields.add(filedName);
						dynamicFields.add(stringFiledName);
					}
				}
		}
	
		  if (!dynamicFields.isEmpty())
			  DiscoverAssetsUtil.updateMutiValuedFieldsList(dynamicFields);
	}

	public static void addRatingToDocument(Document document, Float rating) {
		// A null rating adds no rating fields at all rather than a "None" value.
		if (rating != null) {
			document.add(new StringField("Rating_str", String.valueOf(rating), Store.YES));
			document.add(new FloatDocValuesField("Rating", rating));
			// The sort key is the rounded rating as text, e.g. 3.6 becomes "4"; sorting is by
			// string, which matches numeric order only while values stay single-digit.
			document.add(new SortedDocValuesField("Rating_S", new BytesRef(Math.round(rating) + "")));
		}

	}

	public static void addObjectTypeToDocument(Document document, String objectType) {
		if (objectType != null) {
			document.add(new TextField("Type", objectType, Store.YES));
			document.add(new StringField("Type_str", objectType, Store.YES));
			document.add(new FacetField("Type_facet", new String[] { objectType }));
			document.add(new SortedDocValuesField("Type_S", new BytesRef(objectType)));
		}

	}

	public static void addFovoritesToDocument(Document document, List<String> userIdsList) {
		if (userIdsList != null) {
			for (String userIdStr : userIdsList) {
				document.add(new StringField("favorite_str", userIdStr, Store.YES));
			}
		}
	}
	
	public static void addDataBaseTypeToDocument(Document document, String objectType) {
			document.add(new TextField("DatabaseType", objectType, Store.YES));
			document.add(new StringField("DatabaseType_str", objectType, Store.YES));
			document.add(new FacetField("DatabaseType_facet", new String[] { objectType }));
	}
	public static void addDQScoreToDocument(Document document, int dataProfileScoreId) {
		String dataProfileScore = "None";
		// Ids of zero or below index "None" without a master lookup.
		if(dataProfileScoreId > 0) {
			dataProfileScore = MastersBag.getName(MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId+"");
		}
		
			document.add(new TextField("DQScore", dataProfileScore, Store.YES));
			document.add(new StringField("DQScore_str", dataProfileScore, Store.YES));
			document.add(new FacetField("DQScore_facet", new String[] { dataProfileScore }));
	}
	
	public static HashMap<Integer, HashMap<Integer, List<DataGovernance>>> getGovernanceResponsibilities(int objectTypeId){
		/*
		 * This method will return dataGovernance information by objectId. 
		 */
		 Connection con = null;
		 PreparedStatement pstm = null;
		 ResultSet rs = null;
		 HashMap<Integer, HashMap<Integer, List<DataGovernance>>> dataGovernances = new HashMap<>();
		 List<DataGovernance> governances = new ArrayList<>();
		 DataGovernance dataGovernance = null;
		 try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getgovernanceresponsibilities"));
			pstm.setInt(1, objectTypeId);
			rs = pstm.executeQuery();
			while(rs.next()) {
				dataGovernance = new DataGovernance();
				dataGovernance.setObjectId(rs.getInt("OBJECT_ID"));
				dataGovernance.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				dataGovernance.setRoleGroupId(rs.getInt("RG_ID"));
				dataGovernance.setRoleGroupName(rs.getString("RG_NAME"));
				dataGovernance.setUserId(rs.getString("USER_ID"));
				// Nested maps are built per row: object id to role group id to the governance rows
				// for that group, keeping query order within a group.
				HashMap<Integer, List<DataGovernance>> governacesByGroupId = dataGovernances.getOrDefault(dataGovernance.getObjectId(), new HashMap<Integer, List<DataGovernance>>());
				governances = governacesByGroupId.getOrDefault(dataGovernance.getRoleGroupId(), new ArrayList<DataGovernance>());
				governances.add(dataGovernance);
				governacesByGroupId.put(dataGovernance.getRoleGroupId(), governances);
				dataGovernances.put(rs.getInt("OBJECT_ID"), governacesByGroupId);
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured during getGovernanceResponsibilities: ", ex);	
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	        
	        return dataGovernances;
	        
	}
	
	public static List<String> getSelectedModulesToSync(List<String> selectedModules) {
		// Returns null when the input is null, when nothing is stored and the selection is empty,
		// or when the preference read or parse throws.
		List<String> selectedModulesToSync = null;
		if(selectedModules == null)
			return selectedModulesToSync;
		try {
			String data =  new DatabaseUtilDAO().getAppPreferences("DA_OBJECTTYPE_ACCESS");
					 if(data != null) {				
					JSONArray jsonArr = new JSONArray(data);
					 selectedModulesToSync = new ArrayList<>();
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						for (int k = 0; k < selectedModules.size(); k++) {
							String objTypeId = jsonObj.getString("objectTypeId");
							// This tests the whole preference JSON text, not one entry, so a
							// module id that appears as a substring anywhere (for example "1"
							// inside "12") counts as already stored.
							if (data.contains(selectedModules.get(k))) {//condition to check whether the selected objectType is already present in the stored preferences
								// A stored module is synced only from its own entry and only when
								// its toggleValue is true; a stored entry with toggleValue false
								// drops the module.
								if (objTypeId.equals(selectedModules.get(k))) {
									if (jsonObj.getBoolean("toggleValue")) {
										selectedModulesToSync.add(objTypeId);
									}

								}
							} else if(!selectedModulesToSync.contains(selectedModules.get(k))){
								selectedModulesToSync.add(selectedModules.get(k));//adding selectedModules in case of newly added objectType in selectedModules
							}
						}	
					}
				} else if (data == null && selectedModules.size() > 0) {
					selectedModulesToSync = new ArrayList<>();
					selectedModulesToSync.addAll(selectedModules);
				} 
		} catch (Exception ex) {
			logger.error("Exception Occured during getSelectedModulesToSync: ", ex);
		}
		logger.info("Selected modules to sync are:: {} ",selectedModulesToSync); 
		return selectedModulesToSync;
	}
	
	private void sendEmailONDataSync(String message, List<String> selectedModules,String startDateTime) throws SchedulerException {
		String messageBody;
		Properties emailProperties = EmailUtil.getEmailProperties();
		EmailContext emailContext = new EmailContext();
		UserHelper helper = new UserHelper();
		UserVo adminUser = helper.getUserById("Administrator");
		String adminEmailId = adminUser != null? adminUser.getUserEmailAddr() : "";
		// Skips sending only when there is no current user and the Administrator has no usable
		// address; with a current user their address is used even if blank.
		if(userDetails == null && (adminEmailId == null || adminEmailId.trim().isEmpty())){
			return;
		}
		emailContext.addToEmail(userDetails == null?adminEmailId:userDetails.getUserEmailAddress());
		emailContext.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_SUBJECT").replace("@Name@","Discover Assets Data Syncing"));	
		
		messageBody = emailProperties.getProperty("SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_MESSAGE");
		
		// replaceAll treats the replacement as a regex replacement, so a '$' or '\' inside message
		// or a user's full name changes or breaks the substitution.
		messageBody = !Objects.isNull(messageBody)?messageBody.replaceAll("@executionMessage@", message):message;
		
		
		messageBody = messageBody.replaceAll("@jobName@", "Discover Assets Data Syncing");
		messageBody = messageBody.replaceAll("@jobOwner@", userDetails == null?"Administrator":userDetails.getUserFullName());

		StringBuilder objectTypeBuilder = new StringBuilder();
		// Each id must parse as an integer; a non-numeric module id throws NumberFormatException
		// out of this method.
		for (String objectTypeId : selectedModules) {
			objectTypeBuilder.append("<tr>");
			objectTypeBuilder.append("<td>").append(ApplicationUtil.getObjectTitleById(Integer.parseInt(objectTypeId))).append("</td>");
			objectTypeBuilder.append("<td>").append(true).append("</td>");
			objectTypeBuilder.append("</tr>");
		}
		
		messageBody = messageBody.replaceAll("@ObjectType@", objectTypeBuilder.toString());
		Timestamp timeStamp = CommonDao.getDateTime();
		messageBody = messageBody.replaceAll("@scheduledDateTime@", startDateTime);
		messageBody = messageBody.replaceAll("@jobExecutedDateTime@", timeStamp.toString());
		messageBody = messageBody.replaceAll("@jobNextExecutedDateTime@","N/A");
		emailContext.setEmailContent(messageBody);
		EmailUtil.send(emailContext);		
	}
	private void sendEmailONSyncing(String message,JobExecutionContext jec , List<String> selectedModules,String startDateTime) throws SchedulerException {
		// Without a job context the email is built here; with one, notification goes through the
		// scheduler's status notifier instead.
		if(jec==null) {
			 sendEmailONDataSync(message,selectedModules,startDateTime);
		}else {
			 new AMMSchedulerUtil();
			 AMMSchedulerUtil.discoverAssetsJobExecutionStatusNotifier(jec);
		}
	}		
	/**
	 * Merges the scope names of all given ids through a set, so duplicates disappear and the
	 * result order is not defined; null or empty ids give an empty list.
	 */
	private ArrayList getUniqueList(HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList, List<Integer> ids, int scopeTypeId) {
		ArrayList uniqueList = new ArrayList<>();
		ArrayList<String> currentList;

		HashSet<String> namesList = new HashSet<>();
		if (ids == null || ids.isEmpty()) {
			return uniqueList;
		}

		for (Integer id : ids) {
			currentList = getListFromMap(assignmentsList, id, scopeTypeId);
			if (currentList == null || currentList.isEmpty()) {
				continue;
			}
			namesList.addAll(currentList);
		}

		if (namesList != null && !namesList.isEmpty())
			uniqueList.addAll(namesList);

		return uniqueList;
	}

	private HashMap<Integer, List<Integer>> getSystemEnvironments(){
		// method to get the list of all environments associated with system : Key = systemId, Value = list of environmentIds.
		HashMap<Integer, List<Integer>> envListBySystemId = new HashMap<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getsystemenvironments"));
			rs = pstm.executeQuery();
			while(rs.next()) {
				int systemId = rs.getInt("system_id");
				// Environment ids are appended in query order with no duplicate check.
				List<Integer> allSystemEnvs = envListBySystemId.getOrDefault(systemId, new ArrayList<>());
				allSystemEnvs.add(rs.getInt("sce_id"));
				envListBySystemId.put(systemId, allSystemEnvs);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getSystemEnvironments: ", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return envListBySystemId;
	}

}
