package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.MappingManagerUtil;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * JDBC helpers for mapping manager subjects and specification rows. Each method takes its own
 * pooled connection and releases it in finally.
 */
public class MappingManagerUtilHelper {
	private MappingManagerUtil _mappingManagerUtil;
	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

	/**
	 * Returns the id of the named subject under a project (MM_PROJECT) or under a parent subject
	 * (MM_SUBJECT). Any other node type, or a failure before either query starts, leaves sb null
	 * and returns 0. If a query finds no rows, the id is whatever a fresh Subject holds. Errors
	 * are logged, never thrown.
	 */
	public int getSubjectIdHelper(int nodeId, Node.NodeType nodeType, String subjectName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Subject sb = null;
		try {
			con = ADSConnectionPool.getConnection();
			if (nodeType.equals(Node.NodeType.MM_PROJECT)) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprojidsubjname"));
				pstm.setFetchSize(1000);
				pstm.setInt(1, nodeId);
				pstm.setString(2, subjectName);
				rs = pstm.executeQuery();

				sb = new Subject();
				// If several rows match, each one overwrites the same Subject, so the last row's
				// values win.
				while (rs.next()) {
					sb.setSubjectName(rs.getString("SUBJECT_NAME"));
					sb.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
					sb.setSubjectId(rs.getInt("SUBJECT_ID"));
					sb.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));

					AuditHistory ah = new AuditHistory();
					ah.setCreatedBy(rs.getString("CREATED_BY"));

					ah.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					ah.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					sb.setAuditHistory(ah);
					// Integer.parseInt throws on a null or non-numeric PARENT_SUBJECT_ID. The
					// catch then leaves sb holding the SUBJECT_ID already set from this row, so
					// that id is still returned.
					sb.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
					sb.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));

				}
			}
			// The node types are exclusive, so at most one block runs and pstm and rs are never
			// replaced while open.
			if (nodeType.equals(Node.NodeType.MM_SUBJECT)) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubjidsubjname"));
				pstm.setFetchSize(1000);
				pstm.setInt(1, nodeId);
				pstm.setString(2, subjectName);
				rs = pstm.executeQuery();

				sb = new Subject();
				while (rs.next()) {
					sb.setSubjectName(rs.getString("SUBJECT_NAME"));
					sb.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
					sb.setSubjectId(rs.getInt("SUBJECT_ID"));
					sb.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));

					AuditHistory ah = new AuditHistory();
					ah.setCreatedBy(rs.getString("CREATED_BY"));

					ah.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					ah.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					sb.setAuditHistory(ah);
					sb.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
					sb.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));

				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			logger.error("Exception occured in method : getSubjectId  :   " + e);
		} finally {
			// Runs on every path, so the connection goes back to the pool even when a query or a
			// parse fails.
			ADSConnectionPool.release(rs, pstm, con);
		}
		if (sb != null) {
			return sb.getSubjectId();
		} else {
			return 0;
		}
	}

	/**
	 * Inserts one specification row into mapping mapId, then refreshes lineage, row order and
	 * workflow status. A mapId below 1 or a mapping in "Passive" status gets a failure status
	 * without an insert. Errors are logged and reported as requestSuccess false, never thrown.
	 */
	public RequestStatus addMappingSpecificationByMapId(int mapId, MappingSpecificationRow mapspecRow) {
		Connection con = null;
		PreparedStatement pstm1 = null;
		ResultSet rs = null;
		RequestStatus req = new RequestStatus();
		try {
			// The connection is taken before the mapId check. The finally block still releases it
			// on that early return and on the passive return.
			con = ADSConnectionPool.getConnection();
			String createdBy = _mappingManagerUtil.getUserDetails().getUserId();
			if (mapId < 1) {
				req.setRequestSuccess(false);
				req.setStatusMessage("Map id is mandatory");
				return req;
			}
			Timestamp timeStamp = CommonDao.getDateTime();

			String rowOrder = mapspecRow.getRowOrder() + "";
			if (rowOrder == null || "".equals(rowOrder)) {
				rowOrder = "0";
			}

			Mapping mapping = _mappingManagerUtil.getMapping(mapId);
			int projectId = mapping.getProjectId();
			String status = mapping.getMappingStatus();
			// The check ignores case, so "PASSIVE" is rejected too. A null status throws here and
			// ends in the outer catch as a failure.
			if (status.equalsIgnoreCase("Passive")) {			
				req.setRequestSuccess(false);
				req.setStatusMessage("Map id is in passive");
				return req;	
			}

			pstm1 = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.addmappingspecificationbymapid"));

			// Every value is bound by position, so this sequence must match the placeholders of
			// the addmappingspecificationbymapid query one for one. Adding, dropping or moving a
			// single bind shifts every later column.
			int pos = 0;

			pstm1.setInt(++pos, projectId);

			pstm1.setInt(++pos, mapId);

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getExtendedBusinessRule()));

			pstm1.setInt(++pos, -1);

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceSystemName()));

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceSystemEnvironmentName()));

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceTableName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnDatatype()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnLength() + ""));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnPrecision() + ""));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnScale() + ""));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnDBDefaultValue() + ""));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnDefinition()));
			// Boolean flags are stored as "Y" or "N" throughout this insert.
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isSourceColumnIdentityFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isSourceColumnNullableFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourcePercentNullValue()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isSourceNaturalKeyFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceMinimumValue() + ""));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceMaximumValue() + ""));
			pstm1.setInt(++pos, -1);
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetSystemName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetSystemEnvironmentName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetTableName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnDatatype()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnLength() + ""));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnPrecision() + ""));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnScale() + ""));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnETLDefaultValue()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnDefinition()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isTargetNaturalKeyFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isTargetPrimaryKeyFlag() ? "Y" : "N"));

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTransformationLookupCondition()));

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getBusinessRule()));
			pstm1.setString(++pos, mapspecRow.isColumnMappingCompleteFlag() ? "Y" : "N");
			// The creating user and a single timestamp fill both the created and the last-modified
			// columns, so a new row starts with them equal.
			pstm1.setString(++pos, createdBy);
			pstm1.setTimestamp(++pos, timeStamp);
			pstm1.setString(++pos, createdBy);
			pstm1.setTimestamp(++pos, timeStamp);
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined1()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined2()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined3()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined4()));

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getMappingSpecificationRowComments()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isTargetColumnNullableFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined6()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined7()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined8()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined9()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined10()));

			// UserDefined5 comes after UserDefined6 to 10 because the binds follow the query's
			// column order, not the getter numbering.
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined5()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isSourceSDIFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceSDIDescription()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isTargetSDIFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetSDIDescription()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getLookupOn()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetLogicalColumnName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceLogicalColumnName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnComments()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnComments()));

			// rowOrder must hold a numeric string for this parse, e.g. "3" binds 3.0. Otherwise
			// the outer catch reports failure.
			pstm1.setFloat(++pos, Float.parseFloat(rowOrder));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getCSMMappingReference()));

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceXPath()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetXPath()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getLookupColumn()));

			// Source and target system and environment names are bound a second time here, because
			// the query takes each of these four values at two positions.
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceSystemName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceSystemEnvironmentName()));
			
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetSystemName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetSystemEnvironmentName()));
			
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceTableClass()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetTableClass()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnClass()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnClass()));
			
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isSourceBusinessKeyFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isTargetBusinessKeyFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetTableAlias()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceTableAlias()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnAlias()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnAlias()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isSourcePrimaryKeyFlag() ? "Y" : "N"));

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined11()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined12()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined13()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined14()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined15()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined16()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined17()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined18()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined19()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined20()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined21()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined22()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined23()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined24()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined25()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined26()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined27()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined28()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined29()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined30()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined31()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined32()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined33()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined34()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined35()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined36()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined37()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined38()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined39()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined40()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined41()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined42()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined43()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined44()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined45()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined46()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined47()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined48()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined49()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined50()));
			
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSpecificationArtifacts()));

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getRdmReferenceTable()));

			// Unknown table types fall back to "TABLE"; an empty table name gives an empty type
			String sourceTableType = mapspecRow.getSourceTableName().equalsIgnoreCase("") ? ""
					: ((ApplicationConstants.METADATA_TABLE_TYPES.contains(mapspecRow.getSourceTableType().toUpperCase()))
							? mapspecRow.getSourceTableType() : "TABLE");
			String targetTableType = mapspecRow.getTargetTableName().equalsIgnoreCase("") ? ""
					: ((ApplicationConstants.METADATA_TABLE_TYPES.contains(mapspecRow.getTargetTableType().toUpperCase()))
							? mapspecRow.getTargetTableType() : "TABLE");
			
			pstm1.setString(++pos, getDecodedValue(sourceTableType));
			pstm1.setString(++pos, getDecodedValue(targetTableType));
			// A null or empty entity UID falls back to the table name, e.g. table CUSTOMER with no
			// UID binds "CUSTOMER".
			pstm1.setString(++pos, getDecodedValue(ApplicationUtil.isNullOrEmpty(mapspecRow.getSourceEntityUID())
					? mapspecRow.getSourceTableName() : mapspecRow.getSourceEntityUID()));
			pstm1.setString(++pos, getDecodedValue(ApplicationUtil.isNullOrEmpty(mapspecRow.getTargetEntityUID())
					? mapspecRow.getTargetTableName() : mapspecRow.getTargetEntityUID()));
			
			String srcEnvBusEntityType = mapspecRow.getSourceEnvBusinessEntityType();
			String tgtEnvBusEntityType = mapspecRow.getTargetEnvBusinessEntityType();
			String srcTableBusEntityType = mapspecRow.getSourceTableBusinessEntityType();
			String tgtTableBusEntityType = mapspecRow.getTargetTableBusinessEntityType();
			pstm1.setString(++pos, getDecodedValue(srcEnvBusEntityType));
			pstm1.setString(++pos, getDecodedValue(tgtEnvBusEntityType));
			pstm1.setString(++pos, getDecodedValue(srcTableBusEntityType));
			pstm1.setString(++pos, getDecodedValue(tgtTableBusEntityType));

			// When the insert is skipped, req is returned as constructed, with no success flag or
			// message set here.
			try { 
				// Rows whose source and target system names are both "-1000" are not inserted
				if(!mapspecRow.getSourceSystemName().equalsIgnoreCase("-1000") || !mapspecRow.getTargetSystemName().equalsIgnoreCase("-1000")) {
					pstm1.executeUpdate();
					MappingDao mappingdao = new MappingDao();
					// Success is recorded before the follow-up steps. If lineage sync, row order
					// regeneration or the workflow status call throws, the inner catch turns the
					// result false, though the row is already inserted and the message still says
					// it was added.
					req.setRequestSuccess(true);
					req.setStatusMessage("Mapping Specifications added successfully");
					MappingLineageSync.syncLineage(0, null);
					// The row order is regenerated only after the insert, so it includes the new
					// row.
					mappingdao.regenerateRowOrder(mapId + "");
					WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
					nodeHelper.deleteWorkFlowStatus(Integer.valueOf(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
				}
			} catch (Exception e) {
				logger.error("Exception occured in method : addSpecification with params  mapId :" + mapId + "   ", e);
				req.setRequestSuccess(false);
			}

		} catch (Exception e) {
			logger.error("Exception occured in method : addSpecification with params  mapId :" + mapId + "   ", e);
			req.setRequestSuccess(false);
			return req;
		} finally {
			ADSConnectionPool.release(rs, pstm1, con);
		}

		return req;
	}

	
}
