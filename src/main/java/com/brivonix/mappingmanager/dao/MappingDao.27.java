package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.forms.MappingManagerForm;
import com.ads.workflowmanager.dao.WorkflowNodeDAO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class MappingDao {
	private static final Logger logger = LogManager.getLogger(MappingDao.class);
	/**
	 * Whitelist of MAPPING_DETAILS columns, spelled as they stand. Keys from the uploaded tab are
	 * appended to the SQL text as column names only when they appear here, so a new updatable
	 * column must be added to this list.
	 */
	private static final List<String> TARGET_UPDATE_STRATEGY_COLUMNS = Arrays.asList("target_update_strategy", "trrget_upgate_strategy_notes");
	private static final List<String> TEST_NOTES_COLUMNS = Arrays.asList("testing_notes", "test_disposition");
	 Timestamp timeStamp;
	 
	 /**
		 * This method is used to get Existing Subject Order Based on the projId and subId 
		 * @param projId
		 * @param subId
		 * @return
		 */
	 public List< Map< String, String > > getSubjsOrderforSelNode( String projId, String subId )
				throws DaoException {
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			List<Map<String, String >> subOrderList = new ArrayList<>();
			Map<String, String> subjectMap = null;
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getsubjsorderforselnode"));
				
				pstm.setString(1, projId);
				pstm.setString(2, subId);
				
				rs = pstm.executeQuery();
				while (rs.next()) {
					subjectMap = new LinkedHashMap<>();
					subjectMap.put("SUBJECT_ID", rs.getString("SUBJECT_ID"));
					subjectMap.put("SUBJECT_NAME", rs.getString("SUBJECT_NAME"));
					// Both entries start from the same stored order so the caller can compare the
					// previous order with the edited one. getInt returns 0 for a SQL NULL, so a
					// missing order becomes "0".
					subjectMap.put("SUBJECT_PREV_ORDER", rs.getInt("SUBJECT_CUSTOM_ORDER")+"");
					subjectMap.put("SUBJECT_CUSTOM_ORDER", rs.getInt("SUBJECT_CUSTOM_ORDER")+"");
					subjectMap.put("CREATED_BY", rs.getString("CREATED_BY"));
					subjectMap.put("CREATED_DATE_TIME", rs.getString("CREATED_DATE_TIME"));
					subjectMap.put("LAST_MODIFIED_BY", rs.getString("LAST_MODIFIED_BY"));
					subjectMap.put("LAST_MODIFIED_DATE_TIME", rs.getString("LAST_MODIFIED_DATE_TIME"));
					subOrderList.add(subjectMap);
				}
						
			} catch (SQLException sqlException) {
				logger.error(ApplicationUtil.escapeJava("Exception occured in method : getSubjsOrderforSelNode with  projId : "
						+ projId + "  subId: " + subId), sqlException);
				throw new DaoException("Exception occured in method : getSubjsOrderforSelNode with  projId : "
						+ projId + "  subId: " + subId + sqlException.getMessage());
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
			return subOrderList;
		}
	 /**
		 * This method Reorder the subject order
		 * @param rowOrderMapList maps of subject id to new order value
		 * @param loginUser
		 * @return
		 */
	 public String doSubjectReOrdering(List<Map<String, String>> rowOrderMapList, String loginUser) throws DaoException {

			Connection con = null;
			PreparedStatement pstm = null;
			
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.dosubjectreordering"));
				
				// Every entry of every map becomes one batched row: the value is the new order,
				// the key is the subject id.
				for (Map<String, String> rowOrderMapListHelper : rowOrderMapList){
					for(Map.Entry<String, String> rowOrderMap : rowOrderMapListHelper.entrySet()) {
						pstm.setString(1, rowOrderMap.getValue());//subj_order_val
						pstm.setString(2, rowOrderMap.getKey());//subj_id
						pstm.addBatch();
					}
				}
				int[] batchResults= pstm.executeBatch();

				// The result compares the number of maps with the number of batched statements,
				// not the update counts. It is "true" only when each map holds exactly one entry.
				if(rowOrderMapList.size() == batchResults.length) {
					return "true";
				}else if(rowOrderMapList.size() == batchResults.length) {
					return "false";
				}
				return "partial";	
			} catch (SQLException sqlException) {
				logger.error(ApplicationUtil.escapeJava("Exception occured in method : doSubjectReOrdering with  rowOrderMapList : "
						+ rowOrderMapList.toString() + ", loginUser : " + loginUser +"  "), sqlException);
				throw new DaoException("Exception occured in method : doSubjectReOrdering with  rowOrderMapList  : "
						+ rowOrderMapList + ", loginUser : " + loginUser +"  "+ sqlException.getMessage());

			} finally {
				ADSConnectionPool.release(null, pstm, con);
			}
		}

	 
	 /**
		 * This method returns the Subject Order Criteria
		 * @param projId
		 * @param subjId
		 * @return
		 */
		public String getSubjectOrderingPref(String projId, String subjId) throws DaoException {
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			String subjOrdPref = "";
			try {
				con = ADSConnectionPool.getConnection();
				
				// A subject id of "-1" selects the project-level preference instead of a
				// subject's. A null subjId throws here.
				if (subjId.equals("-1")) {
					
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getprojsubjorderingpref"));
					pstm.setString(1, projId);
				} else {
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getsubjectorderingpref"));
					pstm.setString(1, subjId);
				}
			
				rs = pstm.executeQuery();
				if (rs.next()) {
					subjOrdPref = rs.getString("SUBJECT_ORDER_BY");
				}
				// When no row is found or the stored value is null, empty or a single space,
				// ordering falls back to subject name ascending. The returned text has the form of
				// an ORDER BY fragment.
				if ("".equals(subjOrdPref)||" ".equals(subjOrdPref)||subjOrdPref==null) {
					subjOrdPref = "SUBJECT_NAME ASC";
				} 
			} catch (SQLException sqlException) {
				logger.error(ApplicationUtil.escapeJava("Exception occured in method : getSubjectOrderingPref with  projId : "
						+ projId + ", subjId : " + subjId), sqlException);
				throw new DaoException("Exception occured in method : getSubjectOrderingPref with  projId  : "
						+ projId + ", subjId : " + subjId + "  "+ sqlException.getMessage());

			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
			return subjOrdPref;
		}
		
		/**
		 * This method Sets the Subject Order Criteria
		 * @param projId
		 * @param subjId
		 * @param subjOrdPrefValue
		 */
		public void setSubjectOrderingPref(String projId, String subjId, String subjOrdPrefValue) throws DaoException {
			Connection con = null;
			PreparedStatement pstm = null;
			
			try {
				con = ADSConnectionPool.getConnection();
				
				// As in getSubjectOrderingPref, "-1" writes the project-level preference.
				if (subjId.equals("-1")) {					
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updateprojsubjorderingpref"));
					pstm.setString(1, subjOrdPrefValue);
					pstm.setString(2, projId);
				} else {
					pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatesubjectorderingpref"));
					pstm.setString(1, subjOrdPrefValue);
					pstm.setString(2, subjId);
				}
			
				pstm.executeUpdate();
				
			} catch (SQLException sqlException) {
				logger.error(ApplicationUtil.escapeJava("Exception occured in method : setSubjectOrderingPref with  projId : "
						+ projId + ", subjId : " + subjId )+"  ", sqlException);
				throw new DaoException("Exception occured in method : setSubjectOrderingPref with  projId  : "
						+ projId + ", subjId : " + subjId + "  "+ sqlException.getMessage());

			} finally {
				ADSConnectionPool.release(null, pstm, con);
			}
			
			
		}
		
		public JSONObject getMMDashboardProjectCounts() {
	        Connection con = null;
	        PreparedStatement pstm = null;
	        ResultSet rs = null;
	        JSONObject jsonObj = new JSONObject();
	        int counter=0;
	        
	        try {
	        	con = ADSConnectionPool.getConnection();
	        	pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reportingdashboards.dao.getmmdashbrdprojectmapsassigncount"));
	        	rs = pstm.executeQuery();
	        	// The count is the number of rows returned, not a value read from a count column.
	        	while(rs.next()) {
	        		counter++;
	        	}
	        	jsonObj.put("MAP_ASSIGNMENTS_COUNT",counter);
	        }catch (Exception e) {
	        	logger.error("Exception Occured in projectBreakupSummaryData method", e);
	        	// On any failure the object comes back without MAP_ASSIGNMENTS_COUNT.
	        	return jsonObj;
			}finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
	        return jsonObj;
	    }
		
		public MappingManagerForm getSystemEnvDetailsById(String sysEnvName, String systemId,MappingManagerForm mmEnvFrom) throws DaoException {
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.selectusernamepassword"));
				pstm.setString(1, sysEnvName);
				// A non-numeric systemId throws NumberFormatException, which the catch below turns
				// into a DaoException.
				pstm.setInt(2, Integer.parseInt(systemId));
				rs = pstm.executeQuery();
				// When several rows match, the last row's credentials are the ones kept on the
				// form. The same form object is returned.
				while (rs.next()) {
					String userName = rs.getString("USER_NAME");
					String secretCode = rs.getString("PASSWORD");
					mmEnvFrom.setUserName(userName);
					mmEnvFrom.setSecretCode(secretCode);
				}
			}catch (Exception e) {
				logger.error("Exception Occured during Getting the getSystemEnvDetailsById" , e);
				throw new DaoException("Exception Occured during get getSystemEnvDetailsById"+sysEnvName);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
			return mmEnvFrom;
		}
		
		public Map<String,String> updateExcelUploadMapSpecOverViewTab(String projId, String mapId, String subjectId, String userId, 
				Hashtable<String,String> tabDataAsMap,Map<String,String> remarksMap,String tabName ){
			    Connection con = null;
				PreparedStatement pstm = null;
				Statement stmt = null;
				ResultSet res = null;
				boolean successFlag = false;
				try {
					con = ADSConnectionPool.getConnection();				
		            Map<String,Integer> mappingStates = new HashMap<String,Integer>();
		            Map<String,Integer> mappingSubStates = new HashMap<String,Integer>();
		            Map<String,String> mapSpecDetails = new HashMap<String,String>();
		            ADSConnectionPool.release(res,pstm);
		            pstm = con.prepareStatement("SELECT MAP_DESCRIPTION,VERSIONLABEL,JOB_XREF FROM MAPPING_DETAILS where map_id = ?");
					pstm.setString(1,mapId);
					res = pstm.executeQuery();
					while(res.next()) {
						mapSpecDetails.put("versionlabel" ,res.getString("versionlabel"));
						mapSpecDetails.put("map_description" ,res.getString("map_description"));
						mapSpecDetails.put("JOB_XREF" ,res.getString("JOB_XREF"));
					}
					// The previous statement and result set are released before the variables are
					// reused, while the connection stays open for the next query.
					ADSConnectionPool.release(res,pstm);
					stmt = con.createStatement();
					res =stmt.executeQuery(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selstateidandname"));
		            while(res.next()) {
		                mappingStates.put(res.getString("STATENAME"), Integer.parseInt(res.getString("STATE_ID")));
		            }
		            ADSConnectionPool.release(res,stmt);        
		            stmt = con.createStatement();
		            res =stmt.executeQuery(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selsubstateidname"));

		            while(res.next()) {
		            	mappingSubStates.put(res.getString("SUBSTATENAME"), Integer.parseInt(res.getString("SUBSTATE_ID")));
		            }
		            ADSConnectionPool.release(res,stmt);
		            
		            // A state or sub-state name that is not found maps to 0, which adds a remark
		            // below.
		            int stateId = mappingStates.containsKey(tabDataAsMap.get("STATENAME"))?mappingStates.get(tabDataAsMap.get("STATENAME")):0;
		            int subStateId = mappingSubStates.containsKey(tabDataAsMap.get("SUBSTATENAME"))?mappingSubStates.get(tabDataAsMap.get("SUBSTATENAME")):0;
		            
		            // STNILL overrides a failed lookup. It sets -1, which later binds the "In
		            // Progress" state instead of adding a remark.
		            if (tabDataAsMap.containsKey("STNILL")) {
		            	stateId = -1;
		            }
					
		            if (stateId == 0) {
		            	remarksMap.put(tabName,"Specified STATE NAME  is not available in Mapping States");
		            }
		            
		            // SUBNILL sets -1, which later binds NULL for the sub-state.
		            if (tabDataAsMap.containsKey("SUBNILL")) {
		            	subStateId = -1;
		            }
		            if (subStateId == 0) {
		            	remarksMap.put(tabName,"Specified Mappping SUB STATE NAME is not available in Mapping Sub States");
		            }
		            // Any remark already in the map blocks the update, including remarks the
		            // caller put there before this call.
		            if (remarksMap.isEmpty()) {
		            	  pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapspecoverviewtab"));
				            // An absent field keeps the value currently stored in MAPPING_DETAILS,
				            // because Hashtable.get returns null for a missing key.
				            pstm.setString(1, tabDataAsMap.get("versionlabel")== null ? mapSpecDetails.get("versionlabel") : tabDataAsMap.get("versionlabel"));
				            if (stateId == -1) {
				            	// If no state named "In Progress" exists, unboxing throws. The
				            	// exception message is then recorded as this tab's remark.
				            	pstm.setInt(2, mappingStates.get("In Progress"));
				            }else {
				            	pstm.setInt(2,stateId);
				            }
				            if (subStateId == -1) {
				            	pstm.setNull(3, Types.NULL);
				            }else {
				            	pstm.setInt(3,subStateId);
				            }
				            pstm.setString(4, tabDataAsMap.get("JOB_XREF") == null? mapSpecDetails.get("JOB_XREF") : tabDataAsMap.get("JOB_XREF"));
				            pstm.setString(5, tabDataAsMap.get("map_description")== null ? mapSpecDetails.get("map_description") :tabDataAsMap.get("map_description"));
				            pstm.setString(6, userId);
				            pstm.setTimestamp(7, timeStamp);
				            pstm.setString(8, mapId);
				            int updatedRows = pstm.executeUpdate();
				            // Workflow status is cleared on the same connection, and only when the
				            // mapping row was actually updated.
				            if (updatedRows > 0) {
				            	WorkflowNodeDAO nodeDao = new WorkflowNodeDAO();
				            	nodeDao.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapId)), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
				            }
		            }
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the updateExcelUploadMapSpecOverViewTab" , e);
			// Failures are reported through the remark for this tab instead of being thrown, so
			// the caller must inspect remarksMap.
			remarksMap.put(tabName,e.getMessage());
			return remarksMap;
		}finally {
			ADSConnectionPool.release(res,pstm,con);
		}
		return remarksMap;
		    
		    
		}
		public Map<String,String> updateExcelUploadTargetUpdateSTrategyTab(String projId, String mapId, String subjectId, String userId, 
				Hashtable<String,String> tabDataAsMap,Map<String,String> remarksMap,String tabName ) {
			 Connection con = null;
				PreparedStatement pstm = null;
			try {
				con = ADSConnectionPool.getConnection();
				StringBuffer sqlQuery = new StringBuffer();
				sqlQuery.append("update  MAPPING_DETAILS set ");
				int count = 1;
				Iterator<String> itr = tabDataAsMap.keySet().iterator();
				while(itr.hasNext()) {
					String key = itr.next();
					if(!TARGET_UPDATE_STRATEGY_COLUMNS.contains(key)) {
						continue;
					}
					if(count == 1) {
						sqlQuery.append(key+"=?");
					}
					else {
						sqlQuery.append(" ," + key).append("=?");
					}
					count++;
				}
				sqlQuery.append(" where  MAP_ID=?");
				pstm = con.prepareStatement(sqlQuery.toString());
				Map<String,String> tgtCodesMap = new HashMap<String, String>();
	            // Display labels from the upload are converted to stored codes. An unrecognised
	            // label yields null and is bound as NULL.
	            tgtCodesMap.put("UnSpecified","US");
	            tgtCodesMap.put("Insert else Update", "IEU");
	            tgtCodesMap.put("Update Else Insert", "UEI");
	            tgtCodesMap.put("Insert", "INS");
	            tgtCodesMap.put("Incremental Update", "INU");
	            tgtCodesMap.put("Incremental", "INC");
	            tgtCodesMap.put("Delete Then Insert", "DTI");
	            tgtCodesMap.put("Delete", "DEL");
	            tgtCodesMap.put("Bulk Load", "BL");
	            tgtCodesMap.put("Others", "OTH");
	            int index = 1;
	            if(tabDataAsMap.containsKey("target_update_strategy")) {
	            	pstm.setString(index, tgtCodesMap.get(tabDataAsMap.get("target_update_strategy")));
	            	index++;
	            }
	            if(tabDataAsMap.containsKey("trrget_upgate_strategy_notes")) {
	            	pstm.setString(index, tabDataAsMap.get("trrget_upgate_strategy_notes"));
	            	index++;
	            }
	            // The update runs only when a strategy was supplied and the notes value is
	            // non-null. A supplied strategy without notes executes nothing and records no
	            // remark.
	            if(tabDataAsMap.containsKey("target_update_strategy")) {
	            	pstm.setString(index, mapId);
	            	if(tabDataAsMap.get("trrget_upgate_strategy_notes")!= null)
	            	{	            	
	            		pstm.executeUpdate();
	            	}
	            } else {
	            	remarksMap.put(tabName, "TARGET_UPDATE_STRATEGY is not updated with empty value");
	            }
				
			} catch (Exception e) {
				logger.error("Exception Occured during Getting the updateExcelUploadTargetUpdateSTrategyTab" , e);
				remarksMap.put(tabName,e.getMessage());
				return remarksMap;
			}finally {
				ADSConnectionPool.release(null,pstm,con);
			}
			return remarksMap;
		}
		public Map<String,String> updateExcelUploadTestNotesTab(String projId, String mapId, String subjectId, String userId, 
				Hashtable<String,String> tabDataAsMap,Map<String,String> remarksMap,String tabName ) {
			Connection con = null;
			PreparedStatement pstm = null;
			try {
				con = ADSConnectionPool.getConnection();
				// An empty tab leaves the database untouched and returns the remarks unchanged.
				if(tabDataAsMap.size()>0) {
					StringBuffer sqlQuery = new StringBuffer();
					sqlQuery.append("update  MAPPING_DETAILS set ");
					int count = 1;
					Iterator<String> itr = tabDataAsMap.keySet().iterator();
					while(itr.hasNext()) {
						String key = itr.next();
						if(!TEST_NOTES_COLUMNS.contains(key)) {
							continue;
						}
						if(count == 1) {
							sqlQuery.append(key+"=?");
						}
						else {
							sqlQuery.append(" ," + key).append("=?");
						}
						count++;
					}
					sqlQuery.append(" where  MAP_ID=?");
					pstm = con.prepareStatement(sqlQuery.toString());
					// Display labels for test disposition are converted to single-letter codes. An
					// unknown label is bound as NULL.
					Map<String,String> testCodesMap = new HashMap<String, String>();
					testCodesMap.put("UnSpecified","U");
					testCodesMap.put("Pass", "P");
					testCodesMap.put("Fail", "F");
					testCodesMap.put("Need Analysis", "A");
					int index = 1;
					 if(tabDataAsMap.containsKey("testing_notes")) {
			            	pstm.setString(index, tabDataAsMap.get("testing_notes"));
			            	index++;
			            }
			            
			            if(tabDataAsMap.containsKey("test_disposition")) {
			            	pstm.setString(index, testCodesMap.get(tabDataAsMap.get("test_disposition")));
			            	index++;
			            }
			            
			            // The update runs only when a disposition was supplied and the testing
			            // notes are non-null. Without a disposition, only the remark is recorded.
			            if(tabDataAsMap.containsKey("test_disposition")) {
			            	pstm.setString(index, mapId);
			            	if(tabDataAsMap.get("testing_notes")!= null)
			            	{	            	
			            		pstm.executeUpdate();
			            	}
			            }else {
			            	remarksMap.put(tabName, "TESTING_DISPOSITION is not updated with empty value");
			            }
				}
				
			}catch (Exception e) {
				logger.error("Exception Occured during Getting the updateExcelUploadTargetUpdateSTrategyTab" , e);
				remarksMap.put(tabName,e.getMessage());
				return remarksMap;
			}finally {
				ADSConnectionPool.release(null,pstm,con);
			}
			
			return remarksMap;
		}
}
