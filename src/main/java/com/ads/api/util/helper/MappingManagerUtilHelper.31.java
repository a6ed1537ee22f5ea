package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Project;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Permission checks and user details go through _mappingManagerUtil, which must be set before
 * addMappingDocument is called.
 */
public class MappingManagerUtilHelper   {
	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());
	private MappingManagerUtil _mappingManagerUtil;

	/**
	 * Loads the mappings under a project or subject node. The result can be limited to the given
	 * names and is filtered by version mode. Any other node type returns an empty list.
	 */
	public ArrayList<Mapping> getMappings(int nodeId,Node.NodeType nodeType, List<String> mapNames, APIConstants.VersionMode versionMode, float versionNo, boolean fillSpecifications,boolean fillDocuments) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<Mapping> mappings = new ArrayList<>();
		try{         
            String mapNamesList = "";
            StringBuilder sb = new StringBuilder();
            // Null or empty mapNames leaves mapNamesList empty, which selects the queries without
            // a name filter.
            if (mapNames != null && mapNames.size() > 0) {
                for (String retStr : mapNames) {
                    // Each name gets a leading comma and the first one is stripped below, so
                    // ["A","B"] becomes "A,B". The whole list is bound as one string parameter,
                    // not one parameter per name.
                    sb.append(",").append(retStr).append("");
                }
                mapNamesList = sb.toString();
                mapNamesList = mapNamesList.substring(1);
            }
			con = ADSConnectionPool.getConnection();
			switch(versionMode){
			case ALL_VERSIONS : 
				if(nodeType.equals(Node.NodeType.MM_PROJECT)){
					if(!mapNamesList.equals("")){
						String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidbymapnames");
						pstm = con.prepareStatement(query);
						// nodeId is bound as a string, as in every query below.
						pstm.setString(1, nodeId + "");
						pstm.setString(2, mapNamesList);
						rs = pstm.executeQuery();
					}else{
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjid"));
						pstm.setString(1, nodeId + "");
						rs = pstm.executeQuery();
					}
				}
				else if(nodeType.equals(Node.NodeType.MM_SUBJECT)){
					if(!mapNamesList.equals("")){
						String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubidbymapnames");
						pstm = con.prepareStatement(query);
						pstm.setString(1, nodeId + "");
						pstm.setString(2, mapNamesList);
						rs = pstm.executeQuery();
					}else{
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubid"));
						pstm.setString(1, nodeId + "");
						rs = pstm.executeQuery();
					}
				}
				else{
					// other node types hold no mappings
					return mappings;
				}
				break;
			case CURRENT_VERSION :
				if(nodeType.equals(Node.NodeType.MM_PROJECT)){
					if(!mapNamesList.equals("")){
						String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidandstatusbymapnames");
						pstm = con.prepareStatement(query);
						pstm.setString(1, nodeId + "");
						// CURRENT_VERSION selects rows by the status value "Active" rather than by
						// a version number.
						pstm.setString(2, "Active");
						pstm.setString(3, mapNamesList);
						rs = pstm.executeQuery();
					}else{
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidandstatus"));
						pstm.setString(1, nodeId + "");
						pstm.setString(2, "Active");
						rs = pstm.executeQuery();
					}
				}
				else if(nodeType.equals(Node.NodeType.MM_SUBJECT)){
					if(!mapNamesList.equals("")){
						String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubjidandstatusbymapnames");
						pstm = con.prepareStatement(query);
						pstm.setString(1, nodeId + "");
						pstm.setString(2, "Active");
						pstm.setString(3, mapNamesList);
						rs = pstm.executeQuery();
					}else{
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubjidandstatus"));
						pstm.setString(1, nodeId + "");
						pstm.setString(2, "Active"); 
						rs = pstm.executeQuery();
					}
				}
				else{
					return mappings;
				}
				break;
			case SPECIFIC_VERSION :
				if(nodeType.equals(Node.NodeType.MM_PROJECT)){
					if(!mapNamesList.equals("")){
						String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidandversnbymapnames");
						pstm = con.prepareStatement(query);
						pstm.setString(1, nodeId + "");
						// versionNo is bound as text, so 1.0f is sent as "1.0".
						pstm.setString(2, versionNo+"");
						pstm.setString(3, mapNamesList);
						rs = pstm.executeQuery();
					}else{
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidandversn"));
						pstm.setString(1, nodeId + "");
						pstm.setString(2, versionNo+"");
						rs = pstm.executeQuery();
					}
			}
			else if(nodeType.equals(Node.NodeType.MM_SUBJECT)){
				if(!mapNamesList.equals("")){
					String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubidandversnbymapnames");
					pstm = con.prepareStatement(query);
					pstm.setString(1, nodeId + "");
					pstm.setString(2, versionNo+"");
					pstm.setString(3, mapNamesList);
					rs = pstm.executeQuery();
				}else{
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubidandversn"));
					pstm.setString(1, nodeId + "");
					pstm.setString(2, versionNo+"");
					rs = pstm.executeQuery();
				} 
			}
			else{
				return mappings;
			}
			break;
			// Any other mode leaves rs null, so the result is empty and the fill steps run with no
			// map ids.
			default : break;
			}
			// Keyed by MAP_ID so specification rows and documents can be attached back to their
			// mapping. A repeated MAP_ID keeps only the last row here, while the list keeps every
			// row.
			HashMap<Integer, Mapping> mappingsById = new HashMap<>();
			if(rs!=null){
				while (rs.next()) {
					int mappingId = rs.getInt("MAP_ID");
					Mapping mapping = new Mapping();
					mapping.setActualDevelopLevelOfEffort(rs.getString("actual_develop_loe"));
					mapping.setActualETLEffort(rs.getFloat("plan_etl_effort"));
					mapping.setActualETLEffortUnits(rs.getString("actual_etl_effort_units"));
					mapping.setActualMappingEffort(rs.getFloat("actual_mapping_effort"));
					mapping.setActualMappingEffortUnits(rs.getString("actual_mapping_effort_units"));
					mapping.setActualNotes(rs.getString("actual_notes"));
					mapping.setChangedDescription(rs.getString("changed_description"));
					mapping.setMappingDescription(rs.getString("map_description"));
					mapping.setMappingId(rs.getInt("MAP_ID"));
					mapping.setMappingName(rs.getString("map_name"));
					mapping.setMappingSpecVersion(rs.getFloat("map_spec_version"));
					mapping.setMappingStatus(rs.getString("status"));
					mapping.setPlannedDevelopmentLevelOfEffort(rs.getString("plan_develop_loe"));
					mapping.setPlannedETLEffort(rs.getFloat("actual_etl_effort"));
					mapping.setPlannedETLEffortUnits(rs.getString("plan_etl_effort_units"));
					mapping.setPlannedNotes(rs.getString("plan_notes"));
					mapping.setPlannedMappingEffort(rs.getFloat("plan_mapping_effort"));
					mapping.setProjectId(rs.getInt("PROJECT_ID"));
					mapping.setSourceExtractDescription(rs.getString("source_extract_description"));
					mapping.setSourceExtractQuery(rs.getString("source_extract_query"));
					mapping.setSubjectId(rs.getInt("SUBJECT_ID"));
					mapping.setTargetUpdateStrategy(rs.getString("target_update_strategy"));
					mapping.setTargetUpgateStrategyNotes(rs.getString("trrget_upgate_strategy_notes"));
					mapping.setTestDisposition(rs.getString("test_disposition"));
					mapping.setTestingNotes(rs.getString("testing_notes"));
					mapping.setVersionLabel(rs.getString("versionlabel"));
					mapping.setJobXRef(rs.getString("JOB_XREF"));
					mapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_SRC_METADATA")));
					mapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_TGT_METADATA")));
					mapping.setUserDefined1(rs.getString("USER_DEFINED1"));
					mapping.setUserDefined2(rs.getString("USER_DEFINED2"));
					mapping.setUserDefined3(rs.getString("USER_DEFINED3"));
					mapping.setUserDefined4(rs.getString("USER_DEFINED4"));
					mapping.setUserDefined5(rs.getString("USER_DEFINED5"));
					mapping.setPublished(ApplicationUtil.parseBoolean(rs.getString("ISPUBLISHED")));
					mapping.setPublishNotes(rs.getString("PUBLISH_NOTES"));
					mapping.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
					mapping.setMappingStateId(rs.getInt("STATE_ID"));
					mapping.setMappingStateName(rs.getString("STATENAME"));
					mapping.setMappingSubStateId(rs.getInt("SUBSTATE_ID"));
					mapping.setMappingSubStateName(rs.getString("SUBSTATENAME"));
					
					AuditHistory aduditHistory = new AuditHistory();
					aduditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					aduditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					aduditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					aduditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					mapping.setAuditHistory(aduditHistory);
					mappings.add(mapping);
					mappingsById.put(mappingId, mapping);
				}
				}
			// Taken from the map keys, so each mapping id appears once when documents are fetched.
			List<Integer> mapIds = new ArrayList<Integer>(mappingsById.keySet());
				if(fillSpecifications){
					// Specification rows are fetched once per project, because
					// getMapSpecificationRowDetails takes one project id together with that
					// project's map ids.
					HashMap<Integer, List<Mapping>> mappingsByProjectId = mappings.stream()
							.collect(Collectors.groupingBy(Mapping::getProjectId, HashMap::new, Collectors.toCollection(ArrayList::new)));
					for(Map.Entry<Integer, List<Mapping>> entry : mappingsByProjectId.entrySet()){
						int projectId = entry.getKey();
						List<Mapping> mappingsListByProjId = entry .getValue();
						List<Integer> mapIds1 = mappingsListByProjId.stream().map(Mapping::getMappingId)
								.distinct().collect(Collectors.toList());
						HashMap<Integer, ArrayList<MappingSpecificationRow>> specificationRowsByMapId =  getMapSpecificationRowDetails(mapIds1, projectId);
						specificationRowsByMapId.entrySet().stream().forEach(item -> {
							// Rows returned for a map id not in this result are ignored.
							if(mappingsById.get(item.getKey()) != null){
								mappingsById.get(item.getKey()).setMappingSpecifications(specificationRowsByMapId.get(item.getKey()));
							}
						});
					}
				}
				if(fillDocuments){
					HashMap<Integer, ArrayList<Document>> mappingDocuments = getAllMapDocs(mapIds);
					for(Mapping mapping : mappings){
						// Mappings with no documents get an empty list rather than null.
						ArrayList<Document> documents =  mappingDocuments.get(mapping.getMappingId()) == null ? new ArrayList<Document>() : mappingDocuments.get(mapping.getMappingId());
						mapping.setMappingDocuments(documents);
					}
				}
			}catch(Exception e){
				// Any failure is logged and not rethrown, so the caller gets whatever mappings
				// were built before it, possibly none.
				logger.error(e.getMessage(), e);
			}finally{
				// Runs on every path, including the early returns for unsupported node types.
				ADSConnectionPool.release(rs, pstm, con);
			}
		return mappings;
	}

	public RequestStatus addMappingDocument(int mapId, Document document){
        // The add runs only when the current user or role holds the map spec document add
        // permission for this mapping. Otherwise a permission-denied status naming that permission
        // is returned.
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId),AMMObjectTypes.MM_MAPPING_ID,"com.ads.mm.permission.mm.maptabs.mapspecdocs.add",_mappingManagerUtil.getUserDetails())) {
			return addMappingDocumentHelper(mapId, document);
        }
        return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.maptabs.mapspecdocs.add");
	}
	
	/**
	 * If the name lookup throws, mapId stays 0 and the permission check and add still run with
	 * that id.
	 */
	public RequestStatus addMappingDocument(int nodeId, Node.NodeType nodeType, String mapName, Document document){
		int mapId = 0;
		try {
			mapId = getMappingId(nodeId, mapName, nodeType);
		} catch (Exception ex) {
			LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured", ex);
		}
		return addMappingDocument(mapId, document);
	}

	/**
	 * Each depth picks one flag combination for the five-argument getProjects. A depth with no
	 * case returns an empty list.
	 */
	public List<Project> getProjects(Node.Depth depth) throws Exception {
		List<Project> projectsList = new ArrayList<Project>();
		switch(depth){
		case NAMES:
			projectsList = getProjects(true,false,false,false,false); 
			break;
		case NAMES_IDS:
			projectsList = getProjects(false,true,false,false,false); 
			break;
		case DETAILS:
			projectsList = getProjects(false,false,true,false,false); 
			break;
		case DETAILS_DOCUMENTS:
			projectsList = getProjects(false,false,true,true,false); 
			break;
		case DETAILS_PROJECT_RESOURCES:
			projectsList = getProjects(false,false,true,false,true); 
			break;
		case ALL:
			projectsList = getProjects(false,false,true,true,true); 
			break;
		default:
			break;
		}
		return projectsList;
	}

}
