package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.MappingManagerUtil;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * This class updates mapping Specifications and executes queries
 * 
 *
 */

@SuppressWarnings({ "unused", "resource" })
public class MappingManagerUtilHelper {
	private MappingManagerUtil _mappingManagerUtil;
	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());
	
	/**
	 * updateMappingSpecificationsHelper() updates mapping specifications into mapping
	 * manager database
	 * 
	 * @param mappingSpecifications
	 * @return
	 */
	public RequestStatus updateMappingSpecificationsHelper(
			List<MappingSpecificationRow> mappingSpecifications) {
		Connection con = null;
		PreparedStatement pstm1 = null;
		RequestStatus reqStatus = new RequestStatus();
		HashMap<Integer, String> mapIdAndAuditMap = new HashMap<Integer, String>();
		ArrayList<Integer> lockedMaps=new ArrayList<Integer>();
		ArrayList<Integer> passiveMaps=new ArrayList<Integer>();
	    ArrayList<Integer> releaseMaps = new ArrayList<Integer>();
	    ArrayList<String> invalidIds = new ArrayList<String>();
	    MappingSpecDao mapSpecDao =new MappingSpecDao();
		
		try {
			con = ADSConnectionPool.getConnection();
			// SQL Update query for updating Mapping specification into mapping
			// manager database
			pstm1 = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.updatemapspec"));

			for (MappingSpecificationRow mapspecRow : mappingSpecifications) {
				int mapId = mapspecRow.getMappingId();
				if (mapId < 1) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("MapId is Mandatory");
				     return reqStatus;
				}
					String lastModifiedBy = _mappingManagerUtil.getUserDetails().getUserId();
				Timestamp timeStamp = CommonDao.getDateTime();			
				
				String rowOrder=mapspecRow.getRowOrder()+"";
			if(rowOrder ==null || "".equals(rowOrder))
			{
				rowOrder = "0";
			}
			    Mapping mapping = _mappingManagerUtil.getMapping(mapId);
				int projectId = mapping.getProjectId();
				
				
               String mapLockStaus=mapSpecDao.getSpecificationLock(projectId+"", mapId+"");
			   String[] lockStatus=mapLockStaus.split(":");
			   if(lockStatus[0].equalsIgnoreCase("Y"))
			   {
				  lockedMaps.add(mapId);
				  continue;   
			   }
			   String status = mapping.getMappingStatus();
			   if(status.equalsIgnoreCase("Passive"))
				{	
				   	passiveMaps.add(mapId);
			        continue;
				}
			    MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
			   
			    String rmMapidExist = mappingHelper.getRmMapIdCount(mapId+"");
			
			    
				if("Y".equalsIgnoreCase(rmMapidExist)){
					releaseMaps.add(mapId);
					continue;
				}
                
                
                
                int mapSeqId = mapspecRow.getMappingSequenceId();
                
                if (!isMapIdAndMapSpecIdExists(mapId,mapSeqId))
				{
					invalidIds.add("Invalid Combinations of mapping id " +
                            mapId + " and "
                            + mapSeqId);
					continue;
				}
                else{
                	if(!mapIdAndAuditMap.containsKey(mapId))
                		mapIdAndAuditMap.put(mapId,lastModifiedBy);
               }
                boolean result = isMapSpecIdExists(mapSeqId);
				if (!result) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("MapSeqId is invalid");
					return reqStatus;
				}

				pstm1.setInt(1, projectId);
				pstm1.setInt(2, mapId);
				pstm1.setString(3,getDecodedValue(mapspecRow.getExtendedBusinessRule()));
				pstm1.setInt(4, -1);
				pstm1.setString(5,getDecodedValue(mapspecRow.getSourceSystemName()));
				pstm1.setString(6,getDecodedValue( mapspecRow.getSourceSystemEnvironmentName()));
				pstm1.setString(7,getDecodedValue( mapspecRow.getSourceTableName()));
				pstm1.setString(8,getDecodedValue( mapspecRow.getSourceColumnName()));
				pstm1.setString(9,getDecodedValue( mapspecRow.getSourceColumnDatatype()));
				pstm1.setString(10,getDecodedValue( mapspecRow.getSourceColumnLength()+""));
				pstm1.setString(11,getDecodedValue( mapspecRow.getSourceColumnPrecision()+""));
				pstm1.setString(12,getDecodedValue( mapspecRow.getSourceColumnScale()+""));
				pstm1.setString(13,getDecodedValue( mapspecRow.getSourceColumnDBDefaultValue()+""));
				pstm1.setString(14,getDecodedValue( mapspecRow.getSourceColumnDefinition()));
				pstm1.setString(15,getDecodedValue(	mapspecRow.isSourceColumnIdentityFlag() ? "Y" : "N"));
				pstm1.setString(16,getDecodedValue( mapspecRow.isSourceColumnNullableFlag() ? "Y" : "N"	));
				pstm1.setString(17,getDecodedValue( mapspecRow.getSourcePercentNullValue()	));
				pstm1.setString(18,getDecodedValue( mapspecRow.isSourceNaturalKeyFlag() ? "Y" : "N"));
				pstm1.setString(19,getDecodedValue( mapspecRow.getSourceMinimumValue()	+""));
				pstm1.setString(20,getDecodedValue( mapspecRow.getSourceMaximumValue()	+""));
				pstm1.setInt(21, -1);
				pstm1.setString(22,getDecodedValue( mapspecRow.getTargetSystemName()));
				pstm1.setString(23,getDecodedValue( mapspecRow.getTargetSystemEnvironmentName()	));
				pstm1.setString(24,getDecodedValue( mapspecRow.getTargetTableName()));
				pstm1.setString(25,getDecodedValue( mapspecRow.getTargetColumnName()));
				pstm1.setString(26,getDecodedValue( mapspecRow.getTargetColumnDatatype()));
				pstm1.setString(27,getDecodedValue( mapspecRow.getTargetColumnLength()+""));
				pstm1.setString(28,getDecodedValue( mapspecRow.getTargetColumnPrecision()+""));
				pstm1.setString(29,getDecodedValue( mapspecRow.getTargetColumnScale()+""));
				pstm1.setString(30,getDecodedValue( mapspecRow.getTargetColumnETLDefaultValue()	));
				pstm1.setString(31,getDecodedValue( mapspecRow.getTargetColumnDefinition()));
				pstm1.setString(32,getDecodedValue( mapspecRow.isTargetNaturalKeyFlag() ? "Y" : "N"));
				pstm1.setString(33,getDecodedValue( mapspecRow.isTargetPrimaryKeyFlag() ? "Y" : "N"	));
				pstm1.setString(34,getDecodedValue(	mapspecRow.getTransformationLookupCondition()));
				pstm1.setString(35, getDecodedValue(mapspecRow.getBusinessRule()));				
				pstm1.setString(36, mapspecRow.isColumnMappingCompleteFlag()?"Y":"N");
				pstm1.setString(37, lastModifiedBy);
				pstm1.setTimestamp(38, timeStamp);
				pstm1.setString(39, getDecodedValue(mapspecRow.getUserDefined1()));
				pstm1.setString(40, getDecodedValue(mapspecRow.getUserDefined2()));
				pstm1.setString(41, getDecodedValue(mapspecRow.getUserDefined3()));
				pstm1.setString(42, getDecodedValue(mapspecRow.getUserDefined4()));
				pstm1.setString(43, getDecodedValue(mapspecRow.getMappingSpecificationRowComments()));
				pstm1.setString(44, getDecodedValue(mapspecRow.isTargetColumnNullableFlag() ? "Y" : "N"));
				pstm1.setString(45, getDecodedValue(mapspecRow.getUserDefined6()));
				pstm1.setString(46, getDecodedValue(mapspecRow.getUserDefined7()));
				pstm1.setString(47, getDecodedValue(mapspecRow.getUserDefined8()));
				pstm1.setString(48, getDecodedValue(mapspecRow.getUserDefined9()));
				pstm1.setString(49, getDecodedValue(mapspecRow.getUserDefined10()));
				pstm1.setString(50, getDecodedValue(mapspecRow.getUserDefined5()));
				pstm1.setString(51, getDecodedValue(mapspecRow.isSourceSDIFlag() ? "Y" : "N"));
				pstm1.setString(52, getDecodedValue(mapspecRow.getSourceSDIDescription()));
				pstm1.setString(53, getDecodedValue(mapspecRow.isTargetSDIFlag() ? "Y" : "N"));
				pstm1.setString(54, getDecodedValue(mapspecRow.getTargetSDIDescription()));
				pstm1.setString(55, getDecodedValue(mapspecRow.getLookupOn()));
				pstm1.setString(56, getDecodedValue(mapspecRow.getTargetLogicalColumnName()));
				pstm1.setString(57, getDecodedValue(mapspecRow.getSourceLogicalColumnName()));
				pstm1.setString(58, getDecodedValue(mapspecRow.getTargetColumnComments()));
				pstm1.setString(59, getDecodedValue(mapspecRow.getSourceColumnComments()));
				pstm1.setFloat(60, Float.parseFloat(rowOrder));
				pstm1.setString(61, getDecodedValue(mapspecRow.getCSMMappingReference()));
				pstm1.setString(62, getDecodedValue(mapspecRow.getSourceXPath()));
				pstm1.setString(63, getDecodedValue(mapspecRow.getTargetXPath()));
				pstm1.setString(64, getDecodedValue(mapspecRow.getLookupColumn()));
				pstm1.setString(65, getDecodedValue(mapspecRow.getSourceSystemName()));
				pstm1.setString(66, getDecodedValue(mapspecRow.getSourceSystemEnvironmentName()));
				pstm1.setString(67, getDecodedValue(mapspecRow.getTargetSystemName()));
				pstm1.setString(68, getDecodedValue(mapspecRow.getTargetSystemEnvironmentName()));
				pstm1.setString(69, getDecodedValue(mapspecRow.getSourceTableClass()));
				pstm1.setString(70, getDecodedValue(mapspecRow.getTargetTableClass()));
				pstm1.setString(71, getDecodedValue(mapspecRow.getSourceColumnClass()));
				pstm1.setString(72, getDecodedValue(mapspecRow.getTargetColumnClass()));
				pstm1.setString(73, getDecodedValue(mapspecRow.isSourceBusinessKeyFlag()?"Y":"N"));
				pstm1.setString(74, getDecodedValue(mapspecRow.isTargetBusinessKeyFlag()?"Y":"N"));
				pstm1.setString(75, getDecodedValue(mapspecRow.getTargetTableAlias()));
				pstm1.setString(76, getDecodedValue(mapspecRow.getSourceTableAlias()));
				pstm1.setString(77, getDecodedValue(mapspecRow.getTargetColumnAlias()));
				pstm1.setString(78, getDecodedValue(mapspecRow.getSourceColumnAlias()));
				pstm1.setString(79, getDecodedValue(mapspecRow.isSourcePrimaryKeyFlag()?"Y":"N"));
				pstm1.setString(80, getDecodedValue(mapspecRow.getUserDefined11()));
				pstm1.setString(81, getDecodedValue(mapspecRow.getUserDefined12()));
				pstm1.setString(82, getDecodedValue(mapspecRow.getUserDefined13()));
				pstm1.setString(83, getDecodedValue(mapspecRow.getUserDefined14()));
				pstm1.setString(84, getDecodedValue(mapspecRow.getUserDefined15()));
				pstm1.setString(85, getDecodedValue(mapspecRow.getUserDefined16()));
				pstm1.setString(86, getDecodedValue(mapspecRow.getUserDefined17()));
				pstm1.setString(87, getDecodedValue(mapspecRow.getUserDefined18()));
				pstm1.setString(88, getDecodedValue(mapspecRow.getUserDefined19()));
				pstm1.setString(89, getDecodedValue(mapspecRow.getUserDefined20()));
				pstm1.setString(90, getDecodedValue(mapspecRow.getUserDefined21()));
				pstm1.setString(91, getDecodedValue(mapspecRow.getUserDefined22()));
				pstm1.setString(92, getDecodedValue(mapspecRow.getUserDefined23()));
				pstm1.setString(93, getDecodedValue(mapspecRow.getUserDefined24()));
				pstm1.setString(94, getDecodedValue(mapspecRow.getUserDefined25()));
				pstm1.setString(95, getDecodedValue(mapspecRow.getUserDefined26()));
				pstm1.setString(96, getDecodedValue(mapspecRow.getUserDefined27()));
				pstm1.setString(97, getDecodedValue(mapspecRow.getUserDefined28()));
				pstm1.setString(98, getDecodedValue(mapspecRow.getUserDefined29()));
				pstm1.setString(99, getDecodedValue(mapspecRow.getUserDefined30()));
				pstm1.setString(100, getDecodedValue(mapspecRow.getUserDefined31()));
				pstm1.setString(101, getDecodedValue(mapspecRow.getUserDefined32()));
				pstm1.setString(102, getDecodedValue(mapspecRow.getUserDefined33()));
				pstm1.setString(103, getDecodedValue(mapspecRow.getUserDefined34()));
				pstm1.setString(104, getDecodedValue(mapspecRow.getUserDefined35()));
				pstm1.setString(105, getDecodedValue(mapspecRow.getUserDefined36()));
				pstm1.setString(106, getDecodedValue(mapspecRow.getUserDefined37()));
				pstm1.setString(107, getDecodedValue(mapspecRow.getUserDefined38()));
				pstm1.setString(108, getDecodedValue(mapspecRow.getUserDefined39()));
				pstm1.setString(109, getDecodedValue(mapspecRow.getUserDefined40()));
				pstm1.setString(110, getDecodedValue(mapspecRow.getUserDefined41()));
				pstm1.setString(111, getDecodedValue(mapspecRow.getUserDefined42()));
				pstm1.setString(112, getDecodedValue(mapspecRow.getUserDefined43()));
				pstm1.setString(113, getDecodedValue(mapspecRow.getUserDefined44()));
				pstm1.setString(114, getDecodedValue(mapspecRow.getUserDefined45()));
				pstm1.setString(115, getDecodedValue(mapspecRow.getUserDefined46()));
				pstm1.setString(116, getDecodedValue(mapspecRow.getUserDefined47()));
				pstm1.setString(117, getDecodedValue(mapspecRow.getUserDefined48()));
				pstm1.setString(118, getDecodedValue(mapspecRow.getUserDefined49()));
				pstm1.setString(119, getDecodedValue(mapspecRow.getUserDefined50()));
				pstm1.setString(120, getDecodedValue(mapspecRow.getSpecificationArtifacts()));
				pstm1.setString(121, getDecodedValue(mapspecRow.getRdmReferenceTable()));
				//Source and Target Table type
				String sourceTableType = !mapspecRow.getSourceTableName().equalsIgnoreCase("") ? (ApplicationConstants.METADATA_TABLE_TYPES.contains(mapspecRow.getSourceTableType()) ? mapspecRow.getSourceTableType() : "TABLE") : "";
				String targetTableType = !mapspecRow.getTargetTableName().equalsIgnoreCase("") ? (ApplicationConstants.METADATA_TABLE_TYPES.contains(mapspecRow.getTargetTableType()) ? mapspecRow.getTargetTableType() : "TABLE") : "";
				pstm1.setString(122, getDecodedValue(sourceTableType));
				pstm1.setString(123, getDecodedValue(targetTableType));
				pstm1.setString(124, getDecodedValue(ApplicationUtil.isNullOrEmpty(mapspecRow.getSourceEntityUID()) ? mapspecRow.getSourceTableName() : mapspecRow.getSourceEntityUID()));
				pstm1.setString(125, getDecodedValue(ApplicationUtil.isNullOrEmpty(mapspecRow.getTargetEntityUID()) ? mapspecRow.getTargetTableName() : mapspecRow.getTargetEntityUID()));
				pstm1.setString(126, getDecodedValue(mapspecRow.getSourceEnvBusinessEntityType()));
				pstm1.setString(127, getDecodedValue(mapspecRow.getTargetEnvBusinessEntityType()));
				pstm1.setString(128, getDecodedValue(mapspecRow.getSourceTableBusinessEntityType()));
				pstm1.setString(129, getDecodedValue(mapspecRow.getTargetTableBusinessEntityType()));
				pstm1.setInt(130, mapSeqId);
				updateKeyValuesEntityUID(mapSeqId, mapspecRow, con, true);
				try {
					if(mapspecRow.getSourceSystemName().equalsIgnoreCase("-1000") && mapspecRow.getTargetSystemName().equalsIgnoreCase("-1000"))
						continue;
					pstm1.addBatch(); // adding data in Batch
				} catch (Exception e) {
					logger.error(
							"Exception occured in method : "
									+ "updateMappingSpecifications" 
									+ " with params "
									+ " mapId :" + mapId + "   ", e);
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusDescription(e.getMessage());
				}
			}

			if (mappingSpecifications.size() > 0) {
				int[] results = pstm1.executeBatch();
				if (results.length > 0) {
					reqStatus.setRequestSuccess(true);
					reqStatus.setStatusMessage("Mapping Saved Successfully");
					// Syncing lineage data with lineage table
					MappingLineageSync.syncLineage(0, null);
				}
				
				MappingDao mappingdao = new MappingDao();	
				for(Map.Entry<Integer, String> mapId : mapIdAndAuditMap.entrySet())
				{	
					mappingdao.regenerateRowOrder(mapId.getKey().toString());
					mappingdao.updateMapAuditDetails(mapId.getKey().toString(), mapIdAndAuditMap.get(mapId.getKey()));
					WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
					nodeHelper.deleteWorkFlowStatus(mapId.getKey(), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
				}
			}
			   if(lockedMaps.size() > 0 || passiveMaps.size() > 0 || releaseMaps.size() > 0 || invalidIds.size() > 0){
			    	HashMap<String, Object> userObject = new HashMap<>();
			    	userObject.put("LOCKED_MAP_IDS", lockedMaps);
			    	userObject.put("PASSIVE_MAP_IDS", passiveMaps);
        	    	userObject.put("RELEASE_OBJECT_IDS", releaseMaps);
        	    	userObject.put("INVALID_COMBINATION_IDS", invalidIds);
        	    	reqStatus.setUserObject(userObject);
			    }

		} catch (Exception e) {
			logger.error(
					"Exception occured in method : "
							+ "updateSpecifications" + " with " +
							" mappingSpecifications size:   " + mappingSpecifications.size() + "\n" + e);
			reqStatus.setRequestSuccess(false);
		} finally {
			ADSConnectionPool.release(null, pstm1, con);
		}
		return reqStatus;
	}

	/**
	 * updateMappingSpecificationHelper() updates single mapping specification
	 * into mapping manager database
	 * 
	 * @param mappingSpecificationRow
	 * @return
	 */
	public RequestStatus updateMappingSpecificationHelper(
			MappingSpecificationRow mappingSpecificationRow) {
		List<MappingSpecificationRow> mapSpecRowList = new ArrayList<MappingSpecificationRow>();
		mapSpecRowList.add(mappingSpecificationRow);
		return updateMappingSpecificationsHelper(mapSpecRowList);
	}
}
