package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Subject;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.MappingManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.util.ProjectResourcesHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;

public class MappingManagerUtilHelper {

	private MappingManagerUtil _mappingManagerUtil;
	
	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

	/**
	 * This Method returns whether mapSequence ID belongs to the MapId
	 * @return Boolean
	 */
	private boolean isMapIdAndMapSpecIdExists(int mapId,int mapSeqId){
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isExists=false;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapidandmapseqidexist"));
			pstm.setInt(1, mapId);
			pstm.setInt(2, mapSeqId);
			rs = pstm.executeQuery();
			// Any returned row counts as a match. A SQL error is logged and reported as false.
			if(rs.next())
				isExists = true;
		} catch(SQLException sqlException){
			logger.error("Exception Occured in isMapIdAndMapSpecIdExists",sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm,con);
		}
		return isExists;
	}

	/**
	 * To Add the Subject Node under the specified CATProjectId
	 * @param projectId
	 * @param parentSubjectId
	 * @param subjectName
	 * @param subjectDescription
	 * @return Request Status
	 */
	public RequestStatus createSubject(int projectId, int parentSubjectId,
			String subjectName, String subjectDescription) {
		if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId),AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.addsub",_mappingManagerUtil.getUserDetails())){
			Subject sub = new Subject();
			sub.setProjectId(projectId);
			// A parent id of 0 is stored as -1. Any other value is passed through unchanged.
			sub.setParentSubjectId(parentSubjectId == 0 ? -1 : parentSubjectId);
			sub.setSubjectName(subjectName);
			sub.setSubjectDescription(subjectDescription);
			return addSubject(sub);
		} else{
			return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.addsub");
		}
	}


	/**
	 * To Add the Subject Node under the specified CATProjectId
	 * @param projectId
	 * @param parentSubjectId
	 * @param subjectName
	 * @param subjectDescription
	 * @return Request Status
	 */
	public String createSubjectAs(int projectId,int parentSubjectId,String subjectName
			,String subjectDescription,String outputformat) {
		JSONObject output=new JSONObject();
		try{
			ObjectMapper mapper=new ObjectMapper();
			RequestStatus req=createSubject(projectId, parentSubjectId, subjectName, subjectDescription);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		}catch(Exception e)
		{
			// On failure the exception is only logged and "Output" is never set, so the caller
			// receives an empty object.
			logger.error(e.getMessage(),e);
		}
		// "xml" is matched ignoring case. Any other format value returns JSON.
		if(outputformat.equalsIgnoreCase("xml"))
		{

			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}else{
			return output.toString();
		}
	}
	
	/**
	 * To get the document data from the BLob
	 * @param nodeType
	 * @param nodeId
	 * @param docName
	 * @return
	 */
	public Document getDocument(Node.NodeType nodeType, int nodeId, String docName) throws DAOException
	{
		// Only mapping nodes hold documents readable here. Every other node type is rejected with
		// a DAOException.
		if(Node.NodeType.MM_MAPPING.equals(nodeType))
			return new MappingHelper(_mappingManagerUtil.getUserDetails()).getDocument(nodeId, docName);
		else
			throw new DAOException("Invalid Node type");
	}
	
	/**
	 * To delete a document
	 * @param nodeType
	 * @param nodeId
	 * @param docFileName
	 * @return
	 */
	public RequestStatus deleteDocument(Node.NodeType nodeType, int nodeId, String docFileName)
	{
		if (Node.NodeType.MM_MAPPING.equals(nodeType))
		{
			MappingHelper mappingHeper = new MappingHelper(_mappingManagerUtil.getUserDetails());
			return mappingHeper.deleteMappingDocument(nodeId, docFileName);
		}
		else if (Node.NodeType.MM_PROJECT.equals(nodeType))
		{
			ProjectResourcesHelper resourcesHelper = new ProjectResourcesHelper();
			return resourcesHelper.deleteProjectDocument(nodeId, docFileName);
		}
		// Node types other than mapping and project get a failure status rather than an exception.
		return new RequestStatus(Boolean.FALSE, "Invalid combination of NodeType,nodeId,documentName");
	}

	/**
	 * To Publish Mappings
	 * @param mapids
	 * @param effectiveDate
	 * @param changeDescription
	 * @param publishNotes
	 * @return RequestStatus
	 */
	public RequestStatus publishMappings(List<Integer> mapids,Date effectiveDate, String changeDescription, String publishNotes) {
		
		RequestStatus reqStatus= new RequestStatus();
		
		// These maps are keyed by map id. If an id is repeated in the list, the message from its
		// last publish attempt wins.
		HashMap publishedMaps=new HashMap();
		HashMap failedMaps=new HashMap();
		for(int i=0;i<mapids.size();i++){
			int mapId=mapids.get(i).intValue();
		 // reqStatus is replaced on each pass, so the returned object keeps the status message of
		 // the last mapping published. Its success flag is then forced to true whatever the
		 // individual results were. An empty list returns a fresh status with both maps empty.
		 reqStatus=publishMapping(mapId, effectiveDate, changeDescription, publishNotes);
		 
		 if(reqStatus.isRequestSuccess()){
			 publishedMaps.put(mapId, reqStatus.getStatusMessage());

		 }
		 else{
			 failedMaps.put(mapId, reqStatus.getStatusMessage());
		 }
		}
		HashMap userObjMap=new HashMap();
		userObjMap.put("SUCCESS_IDS", publishedMaps);
		userObjMap.put("FAILED_IDS", failedMaps);
		reqStatus.setUserObject(userObjMap);
		reqStatus.setRequestSuccess(true);
		return reqStatus;
		
	}

	public String publishMappingsAs(String mapids,Date effectiveDate, String changeDescription, String publishNotes,String outputformat) {
		JSONObject output=new JSONObject();
					
		try{
			RequestStatus reqStatus=null;
			ObjectMapper mapper=new ObjectMapper();
			// mapids must be a JSON array text such as "[12,15]".
			List<Integer> list =mapper.readValue(mapids,new TypeReference<List>(){});
		reqStatus=_mappingManagerUtil.publishMappings(list, effectiveDate, changeDescription, publishNotes);
		String opJSON = mapper.writeValueAsString(reqStatus);
		output.put("Output", new JSONObject(opJSON));
		}
		catch(Exception ex)
		{
			LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
			// On failure, "Output" holds the exception message instead of a serialized status.
			ApplicationUtil.putInJSONObject(output, "Output", ex.getMessage());
		}
		if(outputformat.equalsIgnoreCase("xml"))
		{

			String	xmlString=CATServiceHelper.jsonToXml(output.toString());
			// The converted XML is wrapped in a single <root> element.
			return "<root>"+xmlString+"</root>";
		}else{
			return output.toString();
		}
	}
	public String getProjectAssignedETLTool(int projId){
		String projectETL="";

		// A project id of 0 or less returns an empty string. A null or empty tool name for a valid
		// project falls back to INFORMATICA_PSEUDOCODE.
		if(projId>0){
			MappingDao mappingDao=new MappingDao();
			String splitProj=mappingDao.getProjectETLTool(projId+"");
			if(splitProj!=null && !"".equalsIgnoreCase(splitProj))
			{
				
				projectETL=splitProj;
			}
			else{
				projectETL="INFORMATICA_PSEUDOCODE";
			}

			}
		return projectETL;
	}
	
	public HashMap<Integer,List<Integer>> getProjectIdsByMapSequnceIds(List<Integer> mapSeqIds)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet result = null;
		HashMap<Integer,List<Integer>> projIdsMap = new HashMap<Integer,List<Integer>>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctpidmid"));
			// The ids are bound as one string parameter, e.g. [3, 7] becomes "3, 7".
			pstm.setString(1, mapSeqIds.toString().replace("[", "").replace("]", ""));
			result = pstm.executeQuery();
			while (result.next()) {
				int projectId = result.getInt("PROJ_ID");
				// Groups the mapping sequence ids by project. On a SQL error, whatever was grouped
				// before the failure is returned.
				List<Integer> mapSeqList = projIdsMap.get(projectId) == null ? new ArrayList<Integer>() : projIdsMap.get(projectId);
				int mapSeqId = result.getInt("MAP_SEQ_ID");
				mapSeqList.add(mapSeqId);
				projIdsMap.put(projectId, mapSeqList);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getProjectIdsByMapSequnceIds", sqlException);
		} finally {
			ADSConnectionPool.release(result, pstm, con);
		}
		return projIdsMap;
	}
	
	/***
	 * 
	 * purpose: To Update Details of Key Values While Updating Mapping Specification Row
	 *  
	 * 
	 * @param mapSeqId : Id of Mapping Specification Row
	 * @param mapspecRow : Update Entity Table/Column Details
	 * 
	 */
	public void updateKeyValuesEntityUID(int mapSeqId,MappingSpecificationRow mapspecRow,Connection con,boolean useConnection)
	{
		PreparedStatement pstm = null;
		ResultSet result = null;
		HashMap<String,String> oldDetails=new HashMap<String, String>();
		int mapId = mapspecRow.getMappingId();
		MappingHelper mappingHelper=new MappingHelper(_mappingManagerUtil.getUserDetails());
		try
		{
			// The method only owns the connection when it opens one here. If the caller passes a
			// non-null connection with useConnection true, that connection is used as is and left
			// open in the finally block, so the caller keeps control of its commit and release.
			if(!useConnection || con == null)
			{
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getoldmappingdetails"));

			pstm.setInt(1, mapSeqId);
			result = pstm.executeQuery();
			// Each row overwrites the previous values, so only the last row returned for mapSeqId
			// is kept.
			while(result.next())
			{
				oldDetails.put("oldSrcTabName", result.getString("SRC_TABLE_NAME"));
				oldDetails.put("oldTgtTabName", result.getString("TGT_TABLE_NAME"));
				oldDetails.put("oldSrcUID", result.getString("SRC_ENTITY_UID"));
				oldDetails.put("oldTgtUID", result.getString("TGT_ENTITY_UID"));

			}

			JSONObject updateKeyValues = new JSONObject();
			
			if(!(mapspecRow.getSourceEntityUID().equals(oldDetails.get("oldSrcUID"))))
			{
				JSONObject json= new JSONObject();
				// The multi-line branch runs only when both the stored and the new table names
				// hold several "\n"-separated entries. Entries are paired by position, and the
				// loop runs over the old UIDs, so the new name and UID lists are expected to have
				// at least as many entries as the old UID list.
				if((oldDetails.get("oldSrcTabName").contains("\n"))&&(mapspecRow.getSourceTableName().contains("\n")))
				{

					String[] newTabNameArray=mapspecRow.getSourceTableName().split("\n");
					String[] oldSrcTabNameArray=oldDetails.get("oldSrcTabName").split("\n");
					String[] oldSrcUIDArray=oldDetails.get("oldSrcUID").split("\n");
					String[] NewEntityUidArray = mapspecRow.getSourceEntityUID().split("\n");
					// One JSON entry is added per position whose UID changed, keyed by the old
					// UID. For example, old UIDs "a\nb" and new UIDs "a\nc" add only the key "b",
					// with NewEntityUid "c".
					for(int i=0;i<oldSrcUIDArray.length;i++)

						if(!(NewEntityUidArray[i].equals(oldSrcUIDArray[i])))
						{
							json = new JSONObject();
							json.put("NewTableName", newTabNameArray[i]);
							json.put("OldTableName", oldSrcTabNameArray[i]);
							json.put("NewEntityUid", NewEntityUidArray[i]);
							updateKeyValues.put(oldSrcUIDArray[i], json);
						}
				}
				else
				{
					
					json.put("NewTableName", mapspecRow.getSourceTableName());
					json.put("OldTableName", oldDetails.get("oldSrcTabName"));
					json.put("NewEntityUid", mapspecRow.getSourceEntityUID());
					updateKeyValues.put(oldDetails.get("oldSrcUID"), json);

				}

			}

			if(!(mapspecRow.getTargetEntityUID().equals(oldDetails.get("oldTgtUID"))))
			{
				JSONObject json= new JSONObject();
				if((oldDetails.get("oldTgtTabName").contains("\n"))&&(mapspecRow.getTargetTableName().contains("\n")))
				{

					String[] newTabNameArray=mapspecRow.getTargetTableName().split("\n");
					String[] oldTgtTabNameArray=oldDetails.get("oldTgtTabName").split("\n");
					String[] oldTgtUIDArray=oldDetails.get("oldTgtUID").split("\n");
					String[] NewEntityUidArray = mapspecRow.getTargetEntityUID().split("\n");
					for(int i=0;i<oldTgtUIDArray.length;i++)

						if(!(NewEntityUidArray[i].equals(oldTgtUIDArray[i])))
						{
							json = new JSONObject();
							json.put("NewTableName", newTabNameArray[i]);
							json.put("OldTableName", oldTgtTabNameArray[i]);
							json.put("NewEntityUid", NewEntityUidArray[i]);
							updateKeyValues.put(oldTgtUIDArray[i], json);
						}
				}
				else
				{
					
					json.put("NewTableName", mapspecRow.getTargetTableName());
					json.put("OldTableName", oldDetails.get("oldTgtTabName"));
					json.put("NewEntityUid", mapspecRow.getTargetEntityUID());
					updateKeyValues.put(oldDetails.get("oldTgtUID"), json);

				}

			}

			// "{}" is the text of an empty JSONObject, so the key values are updated only when at
			// least one source or target UID changed.
			if((updateKeyValues != null) && (!updateKeyValues.toString().equals("{}"))){

				mappingHelper.updateNodeKeyValuesOnMap(String.valueOf(mapId), String.valueOf(updateKeyValues), con, useConnection);
			}
		}
		catch (Exception e) 
		{
			// All failures are logged and swallowed here. The caller gets no signal that the key
			// values were not updated.
			logger.error("Exception occured in method  updateKeyValuesEntityUID"+e);
		}
		finally
		{
			ADSConnectionPool.release(result, pstm);
			if(!useConnection)
			{
				ADSConnectionPool.release(con);
			}
		}
	}
}
