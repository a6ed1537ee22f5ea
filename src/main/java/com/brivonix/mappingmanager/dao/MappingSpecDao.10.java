package com.brivonix.mappingmanager.dao;

import com.ads.forms.MappingManagerForm;
import com.ads.forms.StatusForm;
import com.ads.forms.SubStatusForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads mapping specification details into MappingManagerForm objects. Each method takes its own
 * pooled connection and releases it in finally before returning.
 */
public class MappingSpecDao {
	
	private static final Logger logger = LogManager.getLogger(MappingSpecDao.class);
	
	/**
	 * This API is used to get the Mapping manager Details
	 * @param mapId
	 * @param projectId
	 * @throws DaoException 
	 */
	public MappingManagerForm getMappingManagerDetails(String mapId, String projectId) throws DaoException {
		// Everything is declared before try so that finally can release whatever was opened before
		// a failure.
		Connection con=null;
        PreparedStatement pstm=null,pstm2=null,pstm3=null,pstm4=null;
        ResultSet rs=null,rs2=null,rs3=null,rs4=null;
        
        MappingManagerForm mmForm = new MappingManagerForm();
        // These lists are filled only when the map row exists.
        List<StatusForm> statusList= new ArrayList<StatusForm>() ;
        List<SubStatusForm> SubStatusFormList= new ArrayList<SubStatusForm>() ;
        
        try{
        	con = ADSConnectionPool.getConnection();
        	pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slctmaptabdetails"));
            // Both ids must be decimal integers. A null or non-numeric value throws
            // NumberFormatException, which the SQLException handler does not catch, so it reaches
            // the caller after finally has run.
            pstm.setInt(1,Integer.parseInt(mapId));
            pstm.setInt(2,Integer.parseInt(projectId));
                rs=pstm.executeQuery();
            
                // At most one row is read. When no row matches, the form is returned as it was
                // constructed: no map fields, no status lists, and the three lookup queries never
                // run.
                if(rs.next()){
                                
                            String approverStatus   =rs.getString("APPROVER_STATUS");
                            String designerStatus   =rs.getString("DESIGNER_STATUS");
                            String etlDeveloperStatus =rs.getString("ETLDEVELOPER_STATUS");
                            String testerStatus     = rs.getString("TESTER_STATUS");
                            String approverUserId =rs.getString("APPROVER_USER_ID");
                            String designerUserId   =rs.getString("DESIGNER_USER_ID");
                            String etlDeveloperUserId =rs.getString("ETLDEVELOPER_USER_ID");
                            String testerUserId = rs.getString("TESTER_USER_ID");
                            String approverUserfullName     =rs.getString("APPROVER_USER_FULL_NAME");
                            String designerUserfullName     =rs.getString("DESIGNER_USER_FULL_NAME");
                            String etlDeveloperUserfullName =rs.getString("ETLDEVELOPER_USER_FULL_NAME");
                            String testerUserfullName       =rs.getString("TESTER_USER_FULL_NAME");
                            String assignmentChanges        =rs.getString("ASSIGNMENT_CHANGES");
                            String emailCclist                      =rs.getString("EMAIL_CCLIST");
                            String emailextraContent    =rs.getString("EMAIL_EXTRA_CONTENT");
                            String mapName          = rs.getString("MAP_NAME");
                            String mapspecVersion   = rs.getString("MAP_SPEC_VERSION");
                            String mapDescription   = rs.getString("MAP_DESCRIPTION");
                            String sourceextractQuery   = rs.getString("SOURCE_EXTRACT_QUERY");
                            String sourceextractDescription = rs.getString("SOURCE_EXTRACT_DESCRIPTION");
                            String targetupdateStrategy = rs.getString("TARGET_UPDATE_STRATEGY");
                            String trrgetupgatestrategyNotes= rs.getString("TRRGET_UPGATE_STRATEGY_NOTES");
                            String testDisposition = rs.getString("TEST_DISPOSITION");
                            String testingNotes = rs.getString("TESTING_NOTES");
                            String createdBy        = rs.getString("CREATED_BY");
                            String createddateTime  =rs.getString("CREATED_DATE_TIME");
                            String lastmodifiedBy   =rs.getString("LAST_MODIFIED_BY");
                            String lastModifiedDateTime =rs.getString("LAST_MODIFIED_DATE_TIME") ;
                            String status           =rs.getString("STATUS");
                            String versionLabel = rs.getString("VERSIONLABEL");
                            String changedDescription=rs.getString("CHANGED_DESCRIPTION");
                            String planNotes = rs.getString("PLAN_NOTES");
                            String actualNotes = rs.getString("ACTUAL_NOTES");
                            float planMappingEffort = rs.getFloat("PLAN_MAPPING_EFFORT");
                            float planEtlEffort = rs.getFloat("PLAN_ETL_EFFORT");
                            float actualMappingEffort = rs.getFloat("ACTUAL_MAPPING_EFFORT");
                            float actualEtlEffort = rs.getFloat("ACTUAL_ETL_EFFORT");
                            String jobXref = rs.getString("JOB_XREF");
                            String userDefined1 = rs.getString("USER_DEFINED1");
                            String userDefined2 = rs.getString("USER_DEFINED2");
                            String userDefined3 = rs.getString("USER_DEFINED3");
                            String userDefined4 = rs.getString("USER_DEFINED4");
                            String userDefined5 = rs.getString("USER_DEFINED5");
                            String userDefinedField1 = rs.getString("USER_DEFINED_FIELD1");
                            String userDefinedField2 = rs.getString("USER_DEFINED_FIELD2");
                            String userDefinedField3 = rs.getString("USER_DEFINED_FIELD3");
                            String userDefinedField4 = rs.getString("USER_DEFINED_FIELD4");
                            String userDefinedField5 = rs.getString("USER_DEFINED_FIELD5");
                            String userDefinedField6 = rs.getString("USER_DEFINED_FIELD6");
                            String userDefinedField7 = rs.getString("USER_DEFINED_FIELD7");
                            String userDefinedField8 = rs.getString("USER_DEFINED_FIELD8");
                            String userDefinedField9 = rs.getString("USER_DEFINED_FIELD9");
                            String userDefinedField10 = rs.getString("USER_DEFINED_FIELD10");
                            String userDefinedField11 = rs.getString("USER_DEFINED_FIELD11");
                            String userDefinedField12 = rs.getString("USER_DEFINED_FIELD12");
                            String userDefinedField13 = rs.getString("USER_DEFINED_FIELD13");
                            String userDefinedField14 = rs.getString("USER_DEFINED_FIELD14");
                            String userDefinedField15 = rs.getString("USER_DEFINED_FIELD15");
                            String userDefinedField16 = rs.getString("USER_DEFINED_FIELD16");
                            String userDefinedField17 = rs.getString("USER_DEFINED_FIELD17");
                            String userDefinedField18 = rs.getString("USER_DEFINED_FIELD18");
                            String userDefinedField19 = rs.getString("USER_DEFINED_FIELD19");
                            String userDefinedField20 = rs.getString("USER_DEFINED_FIELD20");
                            String userDefinedField21 = rs.getString("USER_DEFINED_FIELD21");
                            String userDefinedField22 = rs.getString("USER_DEFINED_FIELD22");
                            String userDefinedField23 = rs.getString("USER_DEFINED_FIELD23");
                            String userDefinedField24 = rs.getString("USER_DEFINED_FIELD24");
                            String userDefinedField25 = rs.getString("USER_DEFINED_FIELD25");
                            String userDefinedField26 = rs.getString("USER_DEFINED_FIELD26");
                            String userDefinedField27 = rs.getString("USER_DEFINED_FIELD27");
                            String userDefinedField28 = rs.getString("USER_DEFINED_FIELD28");
                            String userDefinedField29 = rs.getString("USER_DEFINED_FIELD29");
                            String userDefinedField30 = rs.getString("USER_DEFINED_FIELD30");
                            String userDefinedField31 = rs.getString("USER_DEFINED_FIELD31");
                            String userDefinedField32 = rs.getString("USER_DEFINED_FIELD32");
                            String userDefinedField33 = rs.getString("USER_DEFINED_FIELD33");
                            String userDefinedField34 = rs.getString("USER_DEFINED_FIELD34");
                            String userDefinedField35 = rs.getString("USER_DEFINED_FIELD35");
                            String userDefinedField36 = rs.getString("USER_DEFINED_FIELD36");
                            String userDefinedField37 = rs.getString("USER_DEFINED_FIELD37");
                            String userDefinedField38 = rs.getString("USER_DEFINED_FIELD38");
                            String userDefinedField39 = rs.getString("USER_DEFINED_FIELD39");
                            String userDefinedField40 = rs.getString("USER_DEFINED_FIELD40");
                            String updateSrcMetadata = rs.getString("UPDATE_SRC_METADATA");
                            String updateTgtMetadata = rs.getString("UPDATE_TGT_METADATA");
                            String statusId = rs.getString("STATE_ID");
                            String subStatusId = rs.getString("SUBSTATE_ID");
                             
                            // Only "Y", in any letter case, becomes "on"; every other stored
                            // value, such as "N", becomes "off". The same rule applies to the
                            // target flag below.
                            if(updateSrcMetadata.equalsIgnoreCase("Y")){
                            		updateSrcMetadata = "on";
	                            }else{
	                            	updateSrcMetadata = "off";
	                        	}
                            if(updateTgtMetadata.equalsIgnoreCase("Y")){
                            		updateTgtMetadata = "on";
	                            }else{
	                            	updateTgtMetadata = "off";
	                            }
                            mmForm.setMapId(mapId);
		                    mmForm.setMapName(mapName);
		                    mmForm.setMapDesc(mapDescription);
		                    mmForm.setMapVersion(mapspecVersion);
		                    mmForm.setProjectId(projectId);
		                    mmForm.setSourceSql(sourceextractQuery);
		                    mmForm.setSqlDesc(sourceextractDescription);
                    // A null or blank strategy, including one made only of spaces, falls back to
                    // "US" before it reaches the form.
                    if(targetupdateStrategy==null || targetupdateStrategy.trim().equals("")){
		                    targetupdateStrategy = "US";
	                    }
	                    mmForm.setUpdateStrategy(targetupdateStrategy); 
	                    mmForm.setUpdateStrategyDesc(trrgetupgatestrategyNotes);
                    // A null or blank disposition falls back to "U".
                    if(testDisposition==null || testDisposition.trim().equals("")){
		                    testDisposition = "U";
	                    }
	                    mmForm.setTestDisposition(testDisposition);
		                    mmForm.setTestingNotes(testingNotes);
		                    mmForm.setVersionLabel(versionLabel);
		                    mmForm.setChangeDesc(changedDescription);
		                    mmForm.setCreatedBy(createdBy);
		                    mmForm.setLastModifiedBy(lastmodifiedBy);
		                    mmForm.setCreatedDateTime(createddateTime);
		                    mmForm.setLastModifiedDateTime(lastModifiedDateTime);
		                    mmForm.setStatus(status);
		                    // getFloat yields 0 for SQL NULL, so an empty effort shows as "0.0".
		                    // Whole numbers also gain a decimal: 3 becomes "3.0", while 2.5 stays
		                    // "2.5".
		                    mmForm.setPlanMappingEffort(String.valueOf(planMappingEffort));
		                    // The unit is always the fixed text "Days", whatever value is stored.
		                    mmForm.setPlanMappingDays("Days");
		                    mmForm.setPlanETLEffort(String.valueOf(planEtlEffort));
		                    mmForm.setPlanETLDays("Days");
		                    mmForm.setPlanNotes(planNotes);
		                    mmForm.setActualMappingEffort(String.valueOf(actualMappingEffort));
	                    mmForm.setActualMappingDays("Days");
	                    mmForm.setActualETLEffort(String.valueOf(actualEtlEffort));
	                    mmForm.setActualETLDays("Days");
	                    mmForm.setActualNotes(actualNotes);
	                    mmForm.setXmlJobRef(jobXref);
                    mmForm.setAutoUpdateSource(updateSrcMetadata);
                    mmForm.setAutoUpdateTarget(updateTgtMetadata);
                    mmForm.setUserDefinedNotes1(userDefined1);
		                    mmForm.setUserDefinedNotes2(userDefined2);
		                    mmForm.setUserDefinedNotes3(userDefined3);
		                    mmForm.setUserDefinedNotes4(userDefined4);
		                    mmForm.setUserDefinedNotes5(userDefined5);
	                    mmForm.setUserDefinedField1(userDefinedField1);
	                    mmForm.setUserDefinedField2(userDefinedField2);
	                    mmForm.setUserDefinedField3(userDefinedField3);
	                    mmForm.setUserDefinedField4(userDefinedField4);
	                    mmForm.setUserDefinedField5(userDefinedField5);
	                    mmForm.setUserDefinedField6(userDefinedField6);
	                    mmForm.setUserDefinedField7(userDefinedField7);
	                    mmForm.setUserDefinedField8(userDefinedField8);
	                    mmForm.setUserDefinedField9(userDefinedField9);
	                    mmForm.setUserDefinedField10(userDefinedField10);
	                    mmForm.setUserDefinedField11(userDefinedField11);
	                    mmForm.setUserDefinedField12(userDefinedField12);
	                    mmForm.setUserDefinedField13(userDefinedField13);
	                    mmForm.setUserDefinedField14(userDefinedField14);
	                    mmForm.setUserDefinedField15(userDefinedField15);
	                    mmForm.setUserDefinedField16(userDefinedField16);
	                    mmForm.setUserDefinedField17(userDefinedField17);
	                    mmForm.setUserDefinedField18(userDefinedField18);
	                    mmForm.setUserDefinedField19(userDefinedField19);
	                    mmForm.setUserDefinedField20(userDefinedField20);
	                    mmForm.setUserDefinedField21(userDefinedField21);
	                    mmForm.setUserDefinedField22(userDefinedField22);
	                    mmForm.setUserDefinedField23(userDefinedField23);
	                    mmForm.setUserDefinedField24(userDefinedField24);
	                    mmForm.setUserDefinedField25(userDefinedField25);
	                    mmForm.setUserDefinedField26(userDefinedField26);
	                    mmForm.setUserDefinedField27(userDefinedField27);
	                    mmForm.setUserDefinedField28(userDefinedField28);
	                    mmForm.setUserDefinedField29(userDefinedField29);
	                    mmForm.setUserDefinedField30(userDefinedField30);
	                    mmForm.setUserDefinedField31(userDefinedField31);
	                    mmForm.setUserDefinedField32(userDefinedField32);
	                    mmForm.setUserDefinedField33(userDefinedField33);
	                    mmForm.setUserDefinedField34(userDefinedField34);
	                    mmForm.setUserDefinedField35(userDefinedField35);
	                    mmForm.setUserDefinedField36(userDefinedField36);
	                    mmForm.setUserDefinedField37(userDefinedField37);
	                    mmForm.setUserDefinedField38(userDefinedField38);
	                    mmForm.setUserDefinedField39(userDefinedField39);
	                    mmForm.setUserDefinedField40(userDefinedField40);
	                    // Names render as the full name followed by the id in parentheses, e.g.
	                    // "Full Name(1042)". Only the full name is checked. A blank name gives ""
	                    // even when an id exists, and a null id with a name gives "Full
	                    // Name(null)".
	                    if(designerUserfullName!=null && !designerUserfullName.trim().equals("")){
		                    mmForm.setDesignerName(designerUserfullName+"("+designerUserId+")");
	                    }else{
		                    mmForm.setDesignerName("");
	                    }
		                    if(approverUserfullName !=null && !approverUserfullName .trim().equals("")){
			                    mmForm.setApproverName(approverUserfullName +"("+approverUserId+")");
		                    }else{
			                    mmForm.setApproverName("");
		                    }
	                    if(etlDeveloperUserfullName !=null && !etlDeveloperUserfullName.trim().equals("")){
		                    mmForm.setDeveloperName(etlDeveloperUserfullName +"("+etlDeveloperUserId+")");
	                    }else{
		                    mmForm.setDeveloperName("");
	                    }
	                    if(testerUserfullName !=null && !testerUserfullName.trim().equals("")){
		                    mmForm.setTesterName(testerUserfullName +"("+ testerUserId +")");
	                    }else{
		                    mmForm.setTesterName("");
	                    }
	                    mmForm.setDesignerStatus(designerStatus);
		                    mmForm.setApproverStatus(approverStatus);
	                    mmForm.setDeveloperStatus(etlDeveloperStatus);
	                    mmForm.setTesterStatus(testerStatus);
	                    mmForm.setAssignmentChanges(assignmentChanges);
		                    mmForm.setDistCCList(emailCclist);
		                    mmForm.setExtraContent(emailextraContent);
		                    mmForm.setStatusId(statusId);
	                        mmForm.setSubStatusId(subStatusId);
                        // The status and sub-status queries take no parameters, so they return the
                        // same lists for every map. They reuse the open connection and run only
                        // when the map row exists.
                        pstm2=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.statusdao.getstatuslist"));
                        rs2=pstm2.executeQuery();
                        while(rs2.next()){
    	                    	StatusForm statusForm = new StatusForm();
    	                    statusForm.setStatusId(rs2.getString("STATE_ID"));
    	                    statusForm.setStatusName(rs2.getString("STATENAME"));
    	                    statusList.add(statusForm);
    	                    }
    	                    // The list stays empty when the status query returns no rows. It is
    	                    // never null once this line runs.
    	                    mmForm.setStatusNamesList(statusList);
    	                    
                            pstm3=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.statusdao.getsubstatuslist"));
                            rs3=pstm3.executeQuery();
                            while(rs3.next()){
    	                    	SubStatusForm subStatusForm = new SubStatusForm();
    	                    subStatusForm.setSubStatusId(rs3.getString("SUBSTATE_ID"));
    	                    subStatusForm.setSubStatusName(rs3.getString("SUBSTATENAME"));
    	                    SubStatusFormList.add(subStatusForm);
    	                    }
                            
                            // The map id is bound as a string here, unlike the integer binding of
                            // the first query. Each row overwrites the previous one, so the last
                            // row's project and release names are kept. With no rows, both stay
                            // unset.
                            pstm4=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.statusdao.getrmprojreleasenames"));
                            pstm4.setString(1, mapId);
                            rs4 = pstm4.executeQuery();
                            while(rs4.next()){
	                            mmForm.setRmProjectName(rs4.getString("PROJECTNAME"));
	                            mmForm.setRmReleaseName(rs4.getString("RELEASENAME"));	
	                            }
                            // The sub-status list is attached only after the release name query
                            // has finished. An SQLException there leaves the list off the form.
                            mmForm.setSubStatusNamesList(SubStatusFormList);
                }
    	             
        }catch  (SQLException sqlException) {
            // The SQLException is logged in full. The DaoException carries only its message text,
            // so callers get no chained cause.
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method :getMapSpecOverView with param mapId : "+mapId+"  "), sqlException);
            throw new DaoException("Exception occured in Method :getMapSpecOverView with param mapId : "+mapId+"  "+sqlException.getMessage());
        }finally{
            // Handles are released in reverse order of opening, and the connection goes last with
            // the first query's pair. Handles that were never opened are still null here.
            ADSConnectionPool.release(rs4,pstm4);
            ADSConnectionPool.release(rs3,pstm3);
            ADSConnectionPool.release(rs2,pstm2);
            ADSConnectionPool.release(rs,pstm,con);
        }
        return mmForm;
        
	}

	/**
	 * Sets the designer name and status on the given form and returns the same instance. The first
	 * query supplies a full name, giving "Full Name(id)". If it finds no row, a second query is
	 * tried, and its rows set the bare user id instead. An SQLException is only logged, so the
	 * form comes back with whatever was set before the failure. A non-numeric map or project id
	 * throws NumberFormatException.
	 */
	public MappingManagerForm getMappingDesignerDetails(MappingManagerForm mmForm,String responsible) {
		Connection con=null; PreparedStatement pstm=null; ResultSet rs=null;
		try {
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
            // The map and project ids are read back from the form, so they must already be set
            // there as integer text.
            pstm.setInt(1, Integer.parseInt(mmForm.getMapId())); pstm.setInt(2, Integer.parseInt(mmForm.getProjectId())); pstm.setString(3, responsible);
            rs=pstm.executeQuery();
            if(rs.next()){
            	// The full name is not checked for blank here, so a null USER_FULL_NAME renders as
            	// "null(id)".
            	String user=rs.getString("USER_ID"); String userFullName=rs.getString("USER_FULL_NAME"); String status=rs.getString("STATUS");
                mmForm.setDesignerName(userFullName+"("+user+")"); mmForm.setDesignerStatus(status); 
            } else {
            	// The first result set and statement are released here because the variables are
            	// reused for the fallback query. Finally only sees the last pair, so without this
            	// call the first pair would stay open.
            	ADSConnectionPool.release(rs, pstm);
            	pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
                pstm.setInt(1, Integer.parseInt(mmForm.getMapId())); pstm.setInt(2, Integer.parseInt(mmForm.getProjectId())); pstm.setString(3, responsible);
                rs=pstm.executeQuery();
                // Each row overwrites the previous one, so the last row's user id and status
                // remain. With no rows, the form keeps the values it came in with.
                while(rs.next()){
                	String user=rs.getString("USER_ID"); String status=rs.getString("STATUS");
                	mmForm.setDesignerName(user); mmForm.setDesignerStatus(status); 
                }
            }
		} catch (SQLException e) {
			logger.error("Exception Occured during getting Mapping Designer Details  : getMappingDesignerDetails with responsible : "+responsible,e);
		}finally{
			ADSConnectionPool.release(rs,pstm,con);
		}return mmForm;
	}

	/**
	 * This is the same two-step lookup as getMappingDesignerDetails, but it writes the approver
	 * name and status. An SQLException is logged and the form is returned as far as it was filled.
	 */
	public MappingManagerForm getMappingApproverDetails(MappingManagerForm mmForm, String responsible) {
		Connection con=null; PreparedStatement pstm=null; ResultSet rs=null;
		try {
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
            pstm.setInt(1, Integer.parseInt(mmForm.getMapId())); pstm.setInt(2, Integer.parseInt(mmForm.getProjectId())); pstm.setString(3, responsible);
            rs=pstm.executeQuery();
            if(rs.next()){
            	String user=rs.getString("USER_ID"); String userFullName=rs.getString("USER_FULL_NAME"); String status=rs.getString("STATUS");
                mmForm.setApproverName(userFullName+"("+user+")"); mmForm.setApproverStatus(status); 
            } else {
            	// The first pair is released before the variables are reused, for the same reason
            	// as in getMappingDesignerDetails.
            	ADSConnectionPool.release(rs, pstm);
            	pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
                pstm.setInt(1, Integer.parseInt(mmForm.getMapId())); pstm.setInt(2, Integer.parseInt(mmForm.getProjectId())); pstm.setString(3, responsible);
                rs=pstm.executeQuery();
                // The last row wins; with no rows, the approver fields keep their incoming values.
                while(rs.next()){
                	String user=rs.getString("USER_ID"); String status=rs.getString("STATUS");
                	mmForm.setApproverName(user); mmForm.setApproverStatus(status); 
                }
            }
		} catch (SQLException e) {
			logger.error("Exception Occured during getting Mapping Designer Details  : getMappingApproverDetails with responsible : "+responsible,e);
		}finally{
			ADSConnectionPool.release(rs,pstm,con);
		}return mmForm;
	}

	/**
	 * This is the same two-step lookup as getMappingDesignerDetails, but it writes the developer
	 * name and status. An SQLException is logged and the form is returned as far as it was filled.
	 */
	public MappingManagerForm getMappingETLDeveloperDetails(MappingManagerForm mmForm, String responsible) {
		Connection con=null; PreparedStatement pstm=null; ResultSet rs=null;
		try {
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
            pstm.setInt(1, Integer.parseInt(mmForm.getMapId())); pstm.setInt(2, Integer.parseInt(mmForm.getProjectId())); pstm.setString(3, responsible);
            rs=pstm.executeQuery();
            if(rs.next()){
            	String user=rs.getString("USER_ID"); String userFullName=rs.getString("USER_FULL_NAME");String status=rs.getString("STATUS");
                mmForm.setDeveloperName(userFullName+"("+user+")");  mmForm.setDeveloperStatus(status);
            }
            else{
            	// The first pair is released before the variables are reused, for the same reason
            	// as in getMappingDesignerDetails.
            	ADSConnectionPool.release(rs, pstm);
            	pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
                pstm.setInt(1, Integer.parseInt(mmForm.getMapId())); pstm.setInt(2, Integer.parseInt(mmForm.getProjectId())); pstm.setString(3, responsible);
                rs=pstm.executeQuery();
                // The last row wins; with no rows, the developer fields keep their incoming
                // values.
                while(rs.next()){
                	String user=rs.getString("USER_ID"); String status=rs.getString("STATUS");
                	mmForm.setDeveloperName(user); mmForm.setDeveloperStatus(status); 
                }
            }
		} catch (SQLException e) {
			logger.error("Exception Occured during getting Etl Developer Details  : getMappingETLDeveloperDetails with responsible : "+responsible,e);
		}finally{
			ADSConnectionPool.release(rs,pstm,con);
		}return mmForm;
	}
}
