package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.MappingManagerUtil;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingManagerUtilHelper {

	private MappingManagerUtil _mappingManagerUtil;

	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

	/**
	 * Queues one insert per row on a single prepared statement and runs the batch once after the
	 * loop. An early return for a bad or passive mapping happens before the batch runs, so no row
	 * from that call is written. An empty list skips every check and step and returns the status
	 * untouched.
	 */
	public RequestStatus insertMappingSpecification(int mapId, ArrayList<MappingSpecificationRow> mappingSpecifications) {
		Connection con = null;
		PreparedStatement pstm1 = null;
		Mapping mapping = null;
		int i = 1;
		RequestStatus req = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification.service"));
			for (MappingSpecificationRow mapspecRow : mappingSpecifications) {
				// Creator and last modifier are the same current user. Both timestamps below share
				// one value taken per row.
				String createdBy = _mappingManagerUtil.getUserDetails().getUserId();
				// This is checked inside the loop, so an empty list with an invalid id returns
				// without this message.
				if (mapId < 1) {
					req.setRequestSuccess(false);
					req.setStatusMessage("Map id is mandatory");
					return req;
				}
				String lastModifiedBy = _mappingManagerUtil.getUserDetails().getUserId();
				Timestamp timeStamp = CommonDao.getDateTime();
				String rowOrder = "" + mapspecRow.getRowOrder();
				if ((rowOrder == null) || "".equals(rowOrder)) {
					rowOrder = "0";
				}
				// The mapping is fetched again for every row with the same id. Its project id
				// fills the first parameter, and its status decides whether the insert may go on.
				mapping = _mappingManagerUtil.getMapping(mapId);
				int projectId = mapping.getProjectId();
				String status = mapping.getMappingStatus();
				// Any letter case of "Passive" blocks the insert.
				if (status.equalsIgnoreCase("Passive")) {
					req.setRequestSuccess(false);
					req.setStatusMessage("Map id " + mapId + " is in passive");
					return req;
				}

				// The position restarts at 1 for each row. The setter order must match the
				// placeholders of the query loaded above, so a new column needs its setter
				// inserted at the same position.
				int pos = 0;
				pos++;
				pstm1.setInt(pos, projectId);
				pos++;
				pstm1.setInt(pos, mapId);
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getExtendedBusinessRule()));
				pos++;
				// Positions 4 and 21 are always bound to -1, whatever the row holds.
				pstm1.setInt(pos, -1);
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceSystemName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceSystemEnvironmentName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceTableName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceColumnName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceColumnDatatype()));
				pos++;
				// Numeric fields are turned into text by concatenation before decoding, so they
				// are bound as strings.
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getSourceColumnLength()));
				pos++;
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getSourceColumnPrecision()));
				pos++;
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getSourceColumnScale()));
				pos++;
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getSourceColumnDBDefaultValue()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceColumnDefinition()));
				pos++;
				// Boolean flags are stored as "Y" or "N".
				pstm1.setString(pos, getDecodedValue(mapspecRow.isSourceColumnIdentityFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isSourceColumnNullableFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourcePercentNullValue()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isSourceNaturalKeyFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getSourceMinimumValue()));
				pos++;
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getSourceMaximumValue()));
				pos++;
				pstm1.setInt(pos, -1);
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetSystemName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetSystemEnvironmentName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetTableName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetColumnName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetColumnDatatype()));
				pos++;
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getTargetColumnLength()));
				pos++;
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getTargetColumnPrecision()));
				pos++;
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getTargetColumnScale()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetColumnETLDefaultValue()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetColumnDefinition()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isTargetNaturalKeyFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isTargetPrimaryKeyFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTransformationLookupCondition()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getBusinessRule()));
				pos++;
				pstm1.setString(pos, (mapspecRow.isColumnMappingCompleteFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, lastModifiedBy);
				pos++;
				pstm1.setTimestamp(pos, timeStamp);
				pos++;
				pstm1.setString(pos, createdBy);
				pos++;
				pstm1.setTimestamp(pos, timeStamp);
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined1()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined2()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined3()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined4()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getMappingSpecificationRowComments()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isTargetColumnNullableFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined6()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined7()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined8()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined9()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined10()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined5()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isSourceSDIFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceSDIDescription()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isTargetSDIFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetSDIDescription()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getLookupOn()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetLogicalColumnName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceLogicalColumnName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetColumnComments()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceColumnComments()));
				pos++;
				// A row order that does not parse as a float throws here and lands in the outer
				// catch, so the whole call fails and nothing is saved.
				pstm1.setFloat(pos, Float.parseFloat(rowOrder));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getCSMMappingReference()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceXPath()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetXPath()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getLookupColumn()));
				pos++;
				// The source and target system and environment names are bound a second time here.
				// Both positions must stay in step with the query.
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceSystemName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceSystemEnvironmentName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetSystemName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetSystemEnvironmentName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceTableClass()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetTableClass()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceColumnClass()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetColumnClass()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isSourceBusinessKeyFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isTargetBusinessKeyFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetTableAlias()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceTableAlias()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetColumnAlias()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceColumnAlias()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isSourcePrimaryKeyFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined11()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined12()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined13()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined14()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined15()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined16()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined17()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined18()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined19()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined20()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined21()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined22()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined23()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined24()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined25()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined26()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined27()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined28()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined29()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined30()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined31()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined32()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined33()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined34()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined35()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined36()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined37()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined38()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined39()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined40()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined41()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined42()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined43()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined44()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined45()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined46()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined47()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined48()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined49()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined50()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSpecificationArtifacts()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getRdmReferenceTable()));
				// Unknown table types fall back to TABLE; no table name means no type
				String sourceTableType = !mapspecRow.getSourceTableName().equalsIgnoreCase("")
				                ? (ApplicationConstants.METADATA_TABLE_TYPES.contains(mapspecRow.getSourceTableType())
				                                ? mapspecRow.getSourceTableType() : "TABLE")
				                : "";
				String targetTableType = !mapspecRow.getTargetTableName().equalsIgnoreCase("")
				                ? (ApplicationConstants.METADATA_TABLE_TYPES.contains(mapspecRow.getTargetTableType())
				                                ? mapspecRow.getTargetTableType() : "TABLE")
				                : "";
				pos++;
				pstm1.setString(pos, getDecodedValue(sourceTableType));
				pos++;
				pstm1.setString(pos, getDecodedValue(targetTableType));
				pos++;
				// The table name stands in for the entity UID when the UID is null or empty.
				// Example: an empty UID with table "ORDERS" binds "ORDERS".
				pstm1.setString(pos, getDecodedValue(
				                ApplicationUtil.isNullOrEmpty(mapspecRow.getSourceEntityUID()) ? mapspecRow.getSourceTableName()
				                                : mapspecRow.getSourceEntityUID()));
				pos++;
				pstm1.setString(pos, getDecodedValue(
				                ApplicationUtil.isNullOrEmpty(mapspecRow.getTargetEntityUID()) ? mapspecRow.getTargetTableName()
				                                : mapspecRow.getTargetEntityUID()));

				String srcEnvBusEntityType = mapspecRow.getSourceEnvBusinessEntityType();
				String tgtEnvBusEntityType = mapspecRow.getTargetEnvBusinessEntityType();
				String srcTableBusEntityType = mapspecRow.getSourceTableBusinessEntityType();
				String tgtTableBusEntityType = mapspecRow.getTargetTableBusinessEntityType();
				pos++;
				pstm1.setString(pos, getDecodedValue(srcEnvBusEntityType));
				pos++;
				pstm1.setString(pos, getDecodedValue(tgtEnvBusEntityType));
				pos++;
				pstm1.setString(pos, getDecodedValue(srcTableBusEntityType));
				pos++;
				pstm1.setString(pos, getDecodedValue(tgtTableBusEntityType));
				// A failure while queuing this row is logged and marks the status as failed, but
				// the loop goes on with the next row. A later row that is queued sets success back
				// to true.
				try {
					// Rows whose source and target system are both "-1000" are not saved
					if (!(mapspecRow.getSourceSystemName().equalsIgnoreCase("-1000")) || !(mapspecRow.getTargetSystemName().equalsIgnoreCase("-1000"))) {
						// Success is set only when a row is actually queued. If every row is
						// skipped, the status keeps its initial value.
						pstm1.addBatch();
						req.setRequestSuccess(true);
					}
				} catch (Exception e) {
					logger.error("Exception occured in method : insertSpecification" + " with params " + " mapId :" + mapId + "   ", e);
					req.setRequestSuccess(false);
				}

				if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE))
					i++;
			}
			// This checks the size of the input list, not the number of rows queued. The follow-up
			// steps run even when every row was skipped.
			if (mappingSpecifications.size() > 0) {
				pstm1.executeBatch();
				req.setStatusMessage("Mapping saved successfully");

				// Lineage sync, row-order regeneration and the workflow status reset run only
				// after the batch has executed, so they see the new rows. An exception in any of
				// them is reported as a failed request.
				MappingLineageSync.syncLineage(0, null);

				MappingDao mappingdao = new MappingDao();
				mappingdao.regenerateRowOrder(mapId + "");

				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				// Clears the workflow status for this mapping, recorded as an update.
				nodeHelper.deleteWorkFlowStatus(mapId, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
			}
			return req;
		} catch (Exception e) {
			logger.error("Exception occured in method : insertSpecification" + " with params " + " mapId :" + mapId + "   ", e);
			req.setRequestSuccess(false);
			return req;
		} finally {
			// Runs on every exit, including the early returns inside the loop. No result set is
			// opened, so null is passed for it.
			ADSConnectionPool.release(null, pstm1, con);
		}
	}

}
