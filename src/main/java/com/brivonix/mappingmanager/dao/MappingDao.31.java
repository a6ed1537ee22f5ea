package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.util.TriggerUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {
	private static final Logger logger = LogManager.getLogger(MappingDao.class);
	Timestamp timeStamp;
	
	/**
	 * Inserts a new map with the details of the Existing Map
	 * 
	 * @param mappingVo details of the map to create
	 * @return status of the request, holding the new map id on success
	 * @throws DaoException if the map cannot be created
	 */
	public RequestStatus insertMapWithExistingDetails(MappingVo mappingVo) throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		// The permission check runs before any connection is taken, so a refusal returns status
		// 500 with no database work.
		boolean mmProjFlag = ApplicationUtil.canCreateMMMap();
		if (!mmProjFlag) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Map cannot be created. Please contact your Administrator");
			return reqStatus;
		}
		
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		
		boolean result = false;
		boolean nonPublish = false;
		
		try
		{
			con = ADSConnectionPool.getConnection();
			
			String addFlag = mappingVo.getAddFlag();
			if(addFlag==null) addFlag = "";
			
			//Oldmap
			String oldMapid = mappingVo.getMapId();
			
			//newmap
			String mapName =mappingVo.getMappingName();
			
			// The literal comes first so a null name does not throw on this call; a null or empty
			// name throws an unchecked exception that bypasses the SQLException handler, while
			// finally still releases the connection.
			if("".equalsIgnoreCase(mapName) || mapName == null){
				throw new NullPointerException("Adding New Map Failed " +mapName);
			}
			String mapDesc =mappingVo.getMappingDesc(); 
			String createdBy = mappingVo.getCreatedBy();
			String projectId = mappingVo.getProjId();
			String subjectId = mappingVo.getSubjId();
			String status = mappingVo.getStatus();
			String versionLabel = mappingVo.getVersionLabel();
			
			String sourceQuery =mappingVo.getSourceExtractQuery();
			String sourceQryDesc =mappingVo.getSourceQueryDesc();
			String tgtQuery =mappingVo.getTargetUpdateStrategy();
			String tgtQryDesc =mappingVo.getTargetUpdateStrategyNotes();
			String testDesc =mappingVo.getTestDisposition();
			String testNotes =mappingVo.getTestingNotes();
			String changedDesr = mappingVo.getChangedDesc();
			
			String autoUpdateSource = mappingVo.getAutoUpdateSource();
			// Null or blank becomes "N"; any other value is kept untrimmed.
			autoUpdateSource = (autoUpdateSource == null ? "N" : ("".equalsIgnoreCase(autoUpdateSource.trim()) ? "N":autoUpdateSource));
			
			String autoUpdateTarget = mappingVo.getAutoUpdateTarget();
			autoUpdateTarget = (autoUpdateTarget == null ? "N" : ("".equalsIgnoreCase(autoUpdateTarget.trim()) ? "N":autoUpdateTarget));
			
			// Only null defaults to 0; an empty or non-numeric string makes parseFloat throw
			// NumberFormatException, which is not caught here.
			Float planETLEffort = ((mappingVo.getPlanETLEffort()) != null ? Float.parseFloat(mappingVo.getPlanETLEffort()):0);
			Float actualETLEffort = ((mappingVo.getActualETLEffort()) != null ? Float.parseFloat(mappingVo.getActualETLEffort()):0);
			Float planMappingEffort = ((mappingVo.getPlanMappingEffort()) != null ? Float.parseFloat(mappingVo.getPlanMappingEffort()):0);
			Float actualMappingEffort = ((mappingVo.getActualMappingEffort()) != null ? Float.parseFloat(mappingVo.getActualMappingEffort()):0);
			String actualNotes = (mappingVo.getActualNotes()!=null? mappingVo.getActualNotes():"");
			String planNotes = (mappingVo.getPlanNotes()!=null? mappingVo.getPlanNotes():"");
			String jobXRef =(mappingVo.getXmlJobRef() != null ? mappingVo.getXmlJobRef():"");
			
			String planMappingUnits = (mappingVo.getPlanMappingUnits());
			String planETLUnits = (mappingVo.getPlanETLUnits());
			String actualMappingUnits = (mappingVo.getActualMappingUnits());
			String actualETLUnits = (mappingVo.getActualETLUnits());
			
			String userDefinedNotes1 = mappingVo.getUserDefinedNotes1();
			String userDefinedNotes2 = mappingVo.getUserDefinedNotes2();
			String userDefinedNotes3 = mappingVo.getUserDefinedNotes3();
			String userDefinedNotes4 = mappingVo.getUserDefinedNotes4();
			String userDefinedNotes5 = mappingVo.getUserDefinedNotes5();
			
			String specArtifacts = mappingVo.getSpecificationArtifacts();
			
			String stateId = mappingVo.getStatusId();
			String subStateId = mappingVo.getSubStatusId();
			
			if(planMappingUnits == null)
				planMappingUnits = "";
			
			if(planETLUnits == null)
				planETLUnits = "";
			
			if(actualMappingUnits == null)
				actualMappingUnits = "";
			
			if(actualETLUnits == null)
				actualETLUnits = "";
			
			if(userDefinedNotes1 == null)
				userDefinedNotes1 = "";
			
			if(userDefinedNotes2 == null)
				userDefinedNotes2 = "";
			
			if(userDefinedNotes3 == null)
				userDefinedNotes3 = "";
			
			if(userDefinedNotes4 == null)
				userDefinedNotes4 = "";
			
			if(userDefinedNotes5 == null)
				userDefinedNotes5 = "";
			
			// A missing subject is stored as -1 so the parseInt call at the subject parameter does
			// not fail.
			if(subjectId==null || subjectId.length()==0) subjectId="-1";
			String mapId="";
			
			//publish or update the old map if there is one
			if(!(oldMapid == null)){
				
				if("Y".equalsIgnoreCase(mappingVo.getPublishStatus())){
					
					result = publishMap(mappingVo);
					
				}else{
				
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapdtlschangeddesc"));
					pstm.setString(1,changedDesr);
					
					// For "makeMapActive" the row updated is the one given by getId rather than
					// the old map id; a null operation throws NullPointerException here.
					if(mappingVo.getOperation().equals("makeMapActive"))
					pstm.setInt(2,Integer.parseInt(mappingVo.getId()));
					else
					pstm.setInt(2,Integer.parseInt(oldMapid));
					
					pstm.executeUpdate();
					nonPublish = true;
					ADSConnectionPool.release(pstm);
				}
			}
					
			// Create the new map only if there is no old map or the old map was handled successfully
			if( result || nonPublish || (oldMapid==null) ){
			
				boolean stateFlag = true;
				// The two query keys differ in placeholder count: a usable state id (not null, "",
				// "-1" or "0") binds one extra trailing parameter at the end, so each query's
				// placeholder order must match the binding sequence below.
				if(stateId!=null && !stateId.equalsIgnoreCase("") && !stateId.equalsIgnoreCase("-1") && !stateId.equalsIgnoreCase("0")){
					// Naming map_id makes getGeneratedKeys return the new map id, which the
					// user-field update and the workflow trigger both depend on.
					pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapwithexistingdetails"),new String[]{"map_id"});
				}else{
					stateFlag = false;
					pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapwithexistingdetailswithstate"),new String[]{"map_id"});
				}
				
				// Parameters are bound strictly in sequence through pos, so adding or moving a
				// column means changing the query text and this order together.
				int pos = 0;
															
				pstm.setString(++pos, mapName);//Name
				pstm.setString(++pos, mappingVo.getMappingVersion());//ver
				pstm.setString(++pos, mapDesc);//Description
				
				pstm.setInt(++pos, Integer.parseInt(projectId));//Project_id
				
				pstm.setString(++pos, sourceQuery);//SourceExtractQuery
				pstm.setString(++pos, sourceQryDesc);
				
				pstm.setString(++pos, tgtQuery);
				pstm.setString(++pos, tgtQryDesc);
				
				pstm.setString(++pos, testDesc);
				pstm.setString(++pos, testNotes);
				
				pstm.setString(++pos, createdBy);
				pstm.setString(++pos, mappingVo.getCreateDateTime());
				
				pstm.setString(++pos,mappingVo.getLastUpdatedBy());
				pstm.setTimestamp(++pos,timeStamp);
				
				// A null or empty status is stored as "Active".
				if(status!=null && !status.equals(""))
				   pstm.setString(++pos, status);
				else
				   pstm.setString(++pos, "Active");
				
				pstm.setString(++pos, versionLabel); 
				pstm.setString(++pos, "");
				
				pstm.setFloat(++pos,planMappingEffort);// Plan Mapping Effort
			    pstm.setString(++pos,planMappingUnits);// Plan Mapping Effort Units 
			    pstm.setFloat(++pos,planETLEffort);// Plan ETL Effort
				pstm.setString(++pos,planETLUnits);// Plan ETL Effort Units 
			    pstm.setFloat(++pos,actualMappingEffort);// Actual Mapping Effort
			    pstm.setString(++pos,actualMappingUnits);// Actual Mapping Effort Units 
			    pstm.setFloat(++pos,actualETLEffort);// Actual ETL Effort
				pstm.setString(++pos,actualETLUnits);// Actual ETL Effort Units 
			    pstm.setString(++pos,planNotes);// Plan notes
			    pstm.setString(++pos,actualNotes);// Actual notes
						
				pstm.setString(++pos, jobXRef);	//map xml_job_ref			
		 
				pstm.setString(++pos, autoUpdateSource);//auto update source system
				pstm.setString(++pos, autoUpdateTarget);//auto update target system
				
				pstm.setString(++pos,userDefinedNotes1);
				pstm.setString(++pos,userDefinedNotes2);
				pstm.setString(++pos,userDefinedNotes3);
				pstm.setString(++pos,userDefinedNotes4);
				pstm.setString(++pos,userDefinedNotes5);
				pstm.setString(++pos,specArtifacts);
				
				pstm.setInt(++pos, Integer.parseInt(subjectId));
				
				// "", "-1" and "0" all mean no sub-status and are stored as SQL NULL.
				if(subStateId!=null && !subStateId.equalsIgnoreCase("") && !subStateId.equalsIgnoreCase("-1") && !subStateId.equalsIgnoreCase("0")){
					pstm.setInt(++pos, Integer.parseInt(subStateId));
				}else{
					pstm.setNull(++pos, java.sql.Types.NULL);
				}
				if(stateFlag){
					pstm.setInt(++pos, Integer.parseInt(stateId));	
				}
								
				int i= pstm.executeUpdate();
				rs = pstm.getGeneratedKeys();
				if(!Objects.isNull(rs)) {
					if(rs.next()) {
						mapId = rs.getString(1);
					}
				}
				//Set the user fields using MappingVo
				if(i>0){
				
					// The insert statement is released before the variable is reused, because the
					// finally block only releases whichever statement pstm holds last.
					ADSConnectionPool.release(pstm);
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapuserdeffields"));
					pstm.setString(1,mappingVo.getUserDefinedField1());
					pstm.setString(2,mappingVo.getUserDefinedField2());
					pstm.setString(3,mappingVo.getUserDefinedField3());
					pstm.setString(4,mappingVo.getUserDefinedField4());
					pstm.setString(5,mappingVo.getUserDefinedField5());
					pstm.setString(6,mappingVo.getUserDefinedField6());
					pstm.setString(7,mappingVo.getUserDefinedField7());
					pstm.setString(8,mappingVo.getUserDefinedField8());
					pstm.setString(9,mappingVo.getUserDefinedField9());
					pstm.setString(10,mappingVo.getUserDefinedField10());
					pstm.setString(11,mappingVo.getUserDefinedField11());
					pstm.setString(12,mappingVo.getUserDefinedField12());
					pstm.setString(13,mappingVo.getUserDefinedField13());
					pstm.setString(14,mappingVo.getUserDefinedField14());
					pstm.setString(15,mappingVo.getUserDefinedField15());
					pstm.setString(16,mappingVo.getUserDefinedField16());
					pstm.setString(17,mappingVo.getUserDefinedField17());
					pstm.setString(18,mappingVo.getUserDefinedField18());
					pstm.setString(19,mappingVo.getUserDefinedField19());
					pstm.setString(20,mappingVo.getUserDefinedField20());
					pstm.setString(21,mappingVo.getUserDefinedField21());
					pstm.setString(22,mappingVo.getUserDefinedField22());
					pstm.setString(23,mappingVo.getUserDefinedField23());
					pstm.setString(24,mappingVo.getUserDefinedField24());
					pstm.setString(25,mappingVo.getUserDefinedField25());
					pstm.setString(26,mappingVo.getUserDefinedField26());
					pstm.setString(27,mappingVo.getUserDefinedField27());
					pstm.setString(28,mappingVo.getUserDefinedField28());
					pstm.setString(29,mappingVo.getUserDefinedField29());
					pstm.setString(30,mappingVo.getUserDefinedField30());
					pstm.setString(31,mappingVo.getUserDefinedField31());
					pstm.setString(32,mappingVo.getUserDefinedField32());
					pstm.setString(33,mappingVo.getUserDefinedField33());
					pstm.setString(34,mappingVo.getUserDefinedField34());
					pstm.setString(35,mappingVo.getUserDefinedField35());
					pstm.setString(36,mappingVo.getUserDefinedField36());
					pstm.setString(37,mappingVo.getUserDefinedField37());
					pstm.setString(38,mappingVo.getUserDefinedField38());
					pstm.setString(39,mappingVo.getUserDefinedField39());
					pstm.setString(40,mappingVo.getUserDefinedField40());
					// If no generated key came back, mapId is still "" and parseInt throws
					// NumberFormatException, which is unchecked and escapes the SQLException
					// handler.
					pstm.setInt(41, Integer.parseInt(mapId));
					i = pstm.executeUpdate();
				}
				
				// The workflow ON_CREATE trigger fires only after both the insert and the
				// user-field update reported rows.
				if(i>0){
					reqStatus.setRequestSuccess(true);
					reqStatus.setId(mapId);
					/**
					 * Trigger workflow while created
					 */
					TriggerUtil.onTrigger(ApplicationUtil.parseInt(mapId), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), 
							WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);
					
				}
				else{
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
					// The status fields are set, but the caller receives this exception rather
					// than the status object.
					throw new DaoException("Exception occured during adding map to project");
				}
			}
		}
		catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method:insertMapWithExistingDetails with mappingvo:" + 
					mappingVo.toString()),sqlException);
			throw new DaoException("Exception occured in Method:insertMap with mappingvo:" + 
					mappingVo + "   " + sqlException.getMessage());
		}
		finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

}
