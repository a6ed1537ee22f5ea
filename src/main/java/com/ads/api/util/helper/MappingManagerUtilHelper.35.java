package com.ads.api.util.helper;

import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes mapping specification rows, map ids and map assignments in bulk. Connections come from
 * ADSConnectionPool and are released in finally blocks.
 */
public class MappingManagerUtilHelper {

		/**
		 * Supplies the current user id for the audit columns and the assignments.
		 */
		private MappingManagerUtil _mappingManagerUtil;
		private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

	/**
	 * Inserts every specification row of every mapping through one prepared statement, executing
	 * in batches of 10,000 rows. Each mapping must already carry its project and mapping ids.
	 */
	public RequestStatus insertMappingSpecificationsBatch(List<Mapping> mappings, List<Integer> mappingIds){
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm1 = null;
		try {
			
			String createdBy = _mappingManagerUtil.getUserDetails().getUserId();
			String lastModifiedBy = _mappingManagerUtil.getUserDetails().getUserId();
			// One timestamp is used for both created and last-modified on every row in this call.
			Timestamp timeStamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			pstm1 = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.services.mappingdao.insertmapspecification"));

			List<MappingSpecificationRow> mappingSpecifications = null;
			int batchSize = 10000;
			// The counter is -1 when no batch is open and otherwise counts rows added since the
			// last flush. For example, 25,000 rows flush at 10,000 and 20,000 inside the loop, and
			// the remaining 5,000 flush after it. Exactly 10,000 rows leave the counter at -1, so
			// no second flush happens.
			int counter = -1;
			int possion = 0;
			
			String sourceTableType = "", targetTableType = "", sourceEntityUID = "", targetEntityUID = "", srcEnvBusEntityType = "", tgtEnvBusEntityType = "", srcTableBusEntityType = "", tgtTableBusEntityType = "";

			for(Mapping mapping: mappings){
				mappingSpecifications = mapping.getMappingSpecifications();
				for (MappingSpecificationRow mapspecRow : mappingSpecifications) {
					if (counter < 0) {
						counter = 0;
					}
					
					// Negative row orders are stored as 0.
					float rowOrder = mapspecRow.getRowOrder();
					if (rowOrder < 0)
						rowOrder = (float)0;
					
					// Positions restart at 1 for every row. The order of the bindings below must
					// match the placeholders of the named insert query, 131 in all.
					possion = 0;
					possion++;
					pstm1.setInt(possion, mapping.getProjectId());
					possion++;
					pstm1.setInt(possion, mapping.getMappingId());
					possion++;
					pstm1.setString(possion,
									mapspecRow.getExtendedBusinessRule());
					possion++;
					// Positions 4 and 21 always get -1 rather than a value from the row.
					pstm1.setInt(possion,
							-1);
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceSystemName());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceSystemEnvironmentName());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getSourceTableName());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getSourceColumnName());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceColumnDatatype());
					possion++;
					// Concatenating with "" binds the value as text.
					pstm1.setString(possion, mapspecRow
							.getSourceColumnLength()
							+ "");
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceColumnPrecision()
							+ "");
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceColumnScale()
							+ "");
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceColumnDBDefaultValue()
							+ "");
					possion++;
					pstm1.setString(possion,
							mapspecRow.getSourceColumnDefinition());
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isSourceColumnIdentityFlag() ? "Y"
									: "N");
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isSourceColumnNullableFlag() ? "Y"
									: "N");
					possion++;
					pstm1.setString(possion,
										mapspecRow.getSourcePercentNullValue());
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isSourceNaturalKeyFlag() ? "Y" : "N");
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceMinimumValue()
							+ "");
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceMaximumValue()
							+ "");
					possion++;
					pstm1.setInt(possion,
							-1);
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetSystemName());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetSystemEnvironmentName());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetTableName());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetColumnName());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetColumnDatatype());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetColumnLength()
							+ "");
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetColumnPrecision()
							+ "");
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetColumnScale()
							+ "");
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetColumnETLDefaultValue());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetColumnDefinition());
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isTargetNaturalKeyFlag() ? "Y"
									: "N");
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isTargetPrimaryKeyFlag() ? "Y"
									: "N");
					possion++;
					pstm1.setString(possion,
							 mapspecRow.getTransformationLookupCondition());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getBusinessRule());
					possion++;
					pstm1.setString(possion,
							mapspecRow.isColumnMappingCompleteFlag() ? "Y" : "N");
					possion++;
					pstm1.setString(possion, lastModifiedBy);
					possion++;
					pstm1.setTimestamp(possion, timeStamp);
					possion++;
					pstm1.setString(possion, createdBy);
					possion++;
					pstm1.setTimestamp(possion, timeStamp);
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined1());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined2());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined3());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined4());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getMappingSpecificationRowComments());
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isTargetColumnNullableFlag() ? "Y"
									: "N");
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined6());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined7());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined8());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined9());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined10());
					possion++;
					// User-defined 5 goes after user-defined 10, and the target nullable flag goes
					// between the row comments and user-defined 6. The query's placeholder order
					// decides this, not the field numbering.
					pstm1.setString(possion,
							mapspecRow.getUserDefined5());
					possion++;
					pstm1.setString(possion, mapspecRow
							.isSourceSDIFlag() ? "Y" : "N");
					possion++;
					pstm1.setString(possion,
							mapspecRow.getSourceSDIDescription());
					possion++;
					pstm1.setString(possion, mapspecRow
							.isTargetSDIFlag() ? "Y" : "N");
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetSDIDescription());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getLookupOn());
					possion++;
					pstm1.setString(possion,
							 mapspecRow.getTargetLogicalColumnName());
					possion++;
					pstm1.setString(possion,
							 mapspecRow.getSourceLogicalColumnName());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetColumnComments());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getSourceColumnComments());
					possion++;
					pstm1.setFloat(possion,
							rowOrder);
					possion++;
					pstm1.setString(possion,
							mapspecRow.getCSMMappingReference());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getSourceXPath());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetXPath());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getLookupColumn());
					possion++;
					// Source and target system and environment names are bound a second time here,
					// at positions 67 to 70, as well as at 5, 6, 22 and 23.
					pstm1.setString(possion, mapspecRow
							.getSourceSystemName());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceSystemEnvironmentName());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetSystemName());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetSystemEnvironmentName());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceTableClass());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetTableClass());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceColumnClass());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetColumnClass());
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isSourceBusinessKeyFlag() ? "Y"
									: "N");
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isTargetBusinessKeyFlag() ? "Y"
									: "N");
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetTableAlias());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getSourceTableAlias());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetColumnAlias());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getSourceColumnAlias());
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isSourcePrimaryKeyFlag() ? "Y"
									: "N");
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined11());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined12());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined13());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined14());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined15());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined16());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined17());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined18());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined19());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined20());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined21());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined22());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined23());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined24());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined25());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined26());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined27());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined28());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined29());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined30());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined31());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined32());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined33());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined34());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined35());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined36());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined37());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined38());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined39());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined40());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined41());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined42());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined43());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined44());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined45());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined46());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined47());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined48());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined49());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined50());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSpecificationArtifacts());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getRdmReferenceTable());

					// Gives an empty table type when the table name is empty. Otherwise it keeps
					// the row's type if it is one of METADATA_TABLE_TYPES and falls back to
					// "TABLE". The table names must not be null, because equalsIgnoreCase is
					// called on them.
					sourceTableType = !mapspecRow.getSourceTableName().equalsIgnoreCase("") ? ApplicationConstants.METADATA_TABLE_TYPES.contains(mapspecRow.getSourceTableType()) ? mapspecRow.getSourceTableType() : "TABLE" : "";
					targetTableType = !mapspecRow.getTargetTableName().equalsIgnoreCase("") ? ApplicationConstants.METADATA_TABLE_TYPES.contains(mapspecRow.getTargetTableType()) ? mapspecRow.getTargetTableType() : "TABLE" : "";
					// Uses the table name as the entity UID when the row has no UID, whether null
					// or empty.
					sourceEntityUID = !ApplicationUtil.isNullOrEmpty(mapspecRow.getSourceEntityUID()) ? mapspecRow.getSourceEntityUID() : mapspecRow.getSourceTableName();
					targetEntityUID = !ApplicationUtil.isNullOrEmpty(mapspecRow.getTargetEntityUID()) ? mapspecRow.getTargetEntityUID() : mapspecRow.getTargetTableName();

					possion++;
					pstm1.setString(possion,
							sourceTableType);
					possion++;
					pstm1.setString(possion,
							targetTableType);
					possion++;
					pstm1.setString(possion,
							sourceEntityUID);
					possion++;
					pstm1.setString(possion,
							targetEntityUID);

					srcEnvBusEntityType = mapspecRow.getSourceEnvBusinessEntityType();
					tgtEnvBusEntityType = mapspecRow.getTargetEnvBusinessEntityType();
					srcTableBusEntityType = mapspecRow.getSourceTableBusinessEntityType();
					tgtTableBusEntityType = mapspecRow.getTargetTableBusinessEntityType();
							
					possion++;
					pstm1.setString(possion,
							getDecodedValue(srcEnvBusEntityType));
					possion++;
					pstm1.setString(possion,
							getDecodedValue(tgtEnvBusEntityType));
					possion++;
					pstm1.setString(possion,
							getDecodedValue(srcTableBusEntityType));
					possion++;
					pstm1.setString(possion,
							getDecodedValue(tgtTableBusEntityType));
					
					// Skipped rows are checked only after all 131 parameters are bound, so a row
					// whose source and target system names both equal "-1000" (case-insensitive)
					// is neither batched nor counted. Its bindings stay on the statement, but the
					// next row overwrites every position.
					try {
						if (mapspecRow
								.getSourceSystemName()
								.equalsIgnoreCase(
										"-1000")
								&& mapspecRow
										.getTargetSystemName()
										.equalsIgnoreCase(
												"-1000")) {
							continue;
						}
						pstm1.addBatch();
						pstm1.clearParameters();
						counter++;
						if (counter == batchSize) {
							counter = -1;
							pstm1
									.executeBatch();
							pstm1.clearBatch();
						}
						// Each row that reaches the batch sets the status to true and each caught
						// failure sets it to false, so the final value follows the last row
						// handled. The loop carries on after a failure.
						requestStatus.setRequestSuccess(true);
					} catch (Exception e) {
						logger.error("Exception occured in method : insertMappingSpecBatch", e);
						requestStatus.setRequestSuccess(false);
					}
				}
			}
			
			// Flushes the rows left over from the last partial batch. The counter is 0 or -1 when
			// nothing is pending.
			if (counter > 0) {
				pstm1.executeBatch();
				pstm1.clearBatch();
			}
			
			// Lineage sync runs after the inserts. Its failures are only logged and do not change
			// the returned status.
			try {
				MappingLineageSync.syncLineage(0, null);
			} catch(Exception ex) {
				logger.error("Exception occured in method : addMapping while lineage sync", ex);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : insertMappingSpecBatch", e);
			return requestStatus;
		} finally {
			ADSConnectionPool.release(null, pstm1, con);
		}
		return requestStatus;
	}
	
	/**
	 * Looks up the stored map id for each mapping by project, subject and mapping name, and writes
	 * the id into the passed Mapping objects. Returns one assignment per matched mapping for the
	 * current user.
	 */
	public List<MapAssignmentVO> fillMappingDetails(List<Mapping> mappings) {
		// mappings grouped by project id, then subject id, then mapping name
		Map<Integer, HashMap<Integer, HashMap<String, Mapping>>> projectSubjectMap2 = new HashMap<>();
		Timestamp timeStamp = CommonDao.getDateTime();
		List<MapAssignmentVO> mapAssignmentVOs = new ArrayList<MapAssignmentVO>();
		
		for (Mapping mapping : mappings) {
			HashMap<Integer, HashMap<String, Mapping>> subjectLevelMap = projectSubjectMap2.get(mapping.getProjectId());
			if (subjectLevelMap == null)
				subjectLevelMap = new HashMap<Integer, HashMap<String,Mapping>>();
			
			
			HashMap<String, Mapping> mappingsByName = subjectLevelMap.get(mapping.getSubjectId());
			if(mappingsByName == null)
				mappingsByName = new HashMap<String, Mapping>();
			
			// Mappings with the same name under one project and subject collapse, and the last one
			// in the list wins.
			mappingsByName.put(mapping.getMappingName(), mapping);
			subjectLevelMap.put(mapping.getSubjectId(), mappingsByName);
			projectSubjectMap2.put(mapping.getProjectId(),subjectLevelMap);
		}
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.mappingmanagerutil.getmapid"));
			
			for (Integer projectId : projectSubjectMap2.keySet()) {
				pstm.setInt(1, projectId);
				// All subject ids of the project go in as one comma-joined string, for example
				// subjects 3 and 7 become "3,7". Their order follows HashMap iteration and is not
				// fixed.
				pstm.setString(2, StringUtils.join(projectSubjectMap2.get(projectId).keySet().iterator(), ","));
				rs = pstm.executeQuery();
				Mapping mappingObjec;
				while (rs.next()) {
					// Rows for a project or subject not in the input get empty maps here, so the
					// name lookup returns null and the row is ignored.
					HashMap<Integer, HashMap<String, Mapping>> subjectLevelMap = projectSubjectMap2.get(rs.getInt("PROJECT_ID"));
					if (subjectLevelMap == null)
						subjectLevelMap = new HashMap<Integer, HashMap<String,Mapping>>();
					
					HashMap<String, Mapping> mappingsByName = subjectLevelMap.get(rs.getInt("SUBJECT_ID"));
					if(mappingsByName == null)
						mappingsByName = new HashMap<String, Mapping>();
					
					mappingObjec = mappingsByName.get(rs.getString("MAP_NAME"));
					if (mappingObjec != null) {
						mappingObjec.setMappingId(rs.getInt("MAP_ID"));
						{	
							MapAssignmentVO mapAssignmentVO = new MapAssignmentVO();
							mapAssignmentVO.setMapId(rs.getInt("MAP_ID"));
							mapAssignmentVO.setProjId(rs.getInt("PROJECT_ID"));
							mapAssignmentVO.setUserId(_mappingManagerUtil.getUserDetails().getUserId());
							mapAssignmentVO.setResponsiables("Mapping Designer");
							mapAssignmentVO.setStatus("In Progress");
							mapAssignmentVO.setLoginuser(_mappingManagerUtil.getUserDetails().getUserId());
							// The user id fills both the name and the bracketed part of the change
							// text.
							mapAssignmentVO.setAssignmentChanges("User "+_mappingManagerUtil.getUserDetails().getUserId()+"("+_mappingManagerUtil.getUserDetails().getUserId()+") has been assigned to the mapping on "+timeStamp);
							mapAssignmentVO.setCcList("");
							mapAssignmentVO.setCustomNotes("");
							mapAssignmentVOs.add(mapAssignmentVO);
						}
					}
				}
				// The result set is released before the next project's query reuses the statement.
				ADSConnectionPool.release(rs);
				pstm.clearParameters();
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in fillMappingIds", sqlException);
			return mapAssignmentVOs;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapAssignmentVOs;
	}
	
	/**
	 * Inserts all assignments as one batch executed once. Returns true on success. On an SQL error
	 * it logs the cause and throws a DaoException that carries only a message.
	 */
	public boolean addMapsAssignments(
			List<MapAssignmentVO> mapAssignmentVOs) throws DaoException {
		
		Connection con = null;
		PreparedStatement pstm = null;
		String query;
		int possion;
		
		try {
			con = ADSConnectionPool.getConnection();
			query = "com.brivonix.mappingmanager.dao.mappingspecdao.instmapstatusvalues";
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery(query));
			// Each assignment binds nine values, and their order must match the placeholders of
			// the named query.
			for(MapAssignmentVO mapAssignmentVO : mapAssignmentVOs){
						possion = 0;
						possion++;
						pstm.setInt(possion, mapAssignmentVO
								.getMapId()); 
						possion++;
						pstm.setInt(possion, mapAssignmentVO
								.getProjId());
						possion++;
						pstm.setString(possion, mapAssignmentVO
								.getUserId());
						possion++;
						pstm.setString(possion, mapAssignmentVO
								.getResponsiables());
						possion++;
						pstm.setString(possion, mapAssignmentVO
								.getStatus());
						possion++;
						pstm
								.setString(possion, mapAssignmentVO
										.getLoginuser());
						possion++;
						pstm.setString(possion, mapAssignmentVO
								.getAssignmentChanges());
						possion++;
						pstm.setString(possion, mapAssignmentVO
								.getCcList());
						possion++;
						pstm.setString(possion, mapAssignmentVO
								.getCustomNotes());
						pstm.addBatch();
						pstm.clearParameters();
			}
			pstm.executeBatch();
		} catch (SQLException e) {
			logger.error("Exception Occured in addMapsAssignments", e);
			throw new DaoException(
					"Exception Occured during Adding a MapAssignments in Method : addMapsAssignments ");
		}finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		  return true;
	}
}
