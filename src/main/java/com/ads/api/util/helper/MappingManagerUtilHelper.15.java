package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Copies mapping specification rows into a mapping together with the settings tied to each row's
 * id.
 */
public class MappingManagerUtilHelper {

	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());
	/**
	 * Supplies the acting user's details for the audit columns and the key-value copy. It must be
	 * non-null when rows are inserted, or the method returns false.
	 */
	private MappingManagerUtil _mappingManagerUtil;

	// Copies the given mapping rows into the mapping mapId, together with their grid format
	// preferences and the extended properties keyed by the old and new row ids.
	public boolean insertMapTargetsWithExistingDetails(List mapSpecRowList, String projId, String mapId) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		boolean isSuccess = true;

		PreparedStatement pstFormatSelect = null;
		PreparedStatement pstFormatInsert = null;

		PreparedStatement pstFormatSelect1 = null;
		PreparedStatement pstFormatInsert1 = null;

		String oldMapId = null;
		String newMapId = mapId;
		String oldMapSeqId = null;
		String newMapSeqId = null;
		String rowOrder = "";
		Map<Integer, Integer> mapSeqMapForExndProp = null;

		try {
			con = ADSConnectionPool.getConnection();
			// Insertion order keeps the old-to-new row id pairs in list order when they are passed
			// to the key-value copy after the loop.
			mapSeqMapForExndProp = new LinkedHashMap<>();

			for(int i = 0; i < mapSpecRowList.size(); i++) {
				// Each row gets its own statement, so the parameter index restarts here. Each
				// pos++ must come right before its set call for the binds to line up with the
				// insert query.
				int pos = 0;
				MappingSpecificationRow mapSpecRow = (MappingSpecificationRow) mapSpecRowList.get(i);
				rowOrder = new StringBuilder().append(mapSpecRow.getRowOrder()).append("").toString();
				if (StringUtils.isEmpty(rowOrder)) {
					// An empty row order binds as 0.0 at the float parameter further down. A value
					// such as "2.5" binds as 2.5f, and non-numeric text throws
					// NumberFormatException.
					rowOrder = "0";
				}
				oldMapId = new StringBuilder().append(mapSpecRow.getMappingId()).append("").toString();
				oldMapSeqId = new StringBuilder().append(mapSpecRow.getMappingSequenceId()).append("").toString();

				// Asking for the map_seq_id column makes the driver return the new row's id
				// through getGeneratedKeys. That id names the copied grid preferences and the
				// extended properties.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.insertmaptargetswithExistingdetails"), new String[] {"map_seq_id"});
				pos++;
				pstm.setInt(pos, Integer.parseInt(projId));
				pos++;
				pstm.setInt(pos, Integer.parseInt(mapId));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getExtendedBusinessRule()));
				// Both branches bind exactly one value, so the following parameter positions do
				// not shift.
				if (mapSpecRow.getSourceSystemId() + "" != null && mapSpecRow.getSourceSystemId() + "".trim().length() > 0)
				{
					pos++;
					pstm.setInt(pos, ApplicationUtil.parseInt(mapSpecRow.getSourceSystemId(), -1));
				}
				else
				{
					pos++;
					pstm.setInt(pos, -1);
				}
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceSystemName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceSystemEnvironmentName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceTableName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceColumnName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceColumnDatatype()));
				pos++;
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getSourceColumnLength()).append("").toString()));
				pos++;
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getSourceColumnPrecision()).append("").toString()));
				pos++;
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getSourceColumnScale()).append("").toString()));
				pos++;
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getSourceColumnDBDefaultValue()).append("").toString()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceColumnDefinition()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isSourceColumnIdentityFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isSourceColumnNullableFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourcePercentNullValue()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isSourceNaturalKeyFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getSourceMinimumValue()).append("").toString()));
				pos++;
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getSourceMaximumValue()).append("").toString()));
				pos++;
				// A target system id that cannot be parsed binds as -1, the same default used for
				// the source system id.
				pstm.setInt(pos, ApplicationUtil.parseInt(mapSpecRow.getTargetSystemId(), -1));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetSystemName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetSystemEnvironmentName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetTableName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetColumnName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetColumnDatatype()));
				pos++;
				// Only the target column length is trimmed after decoding. The other
				// numeric-looking fields are bound as decoded.
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getTargetColumnLength()).append("").toString()).trim());
				pos++;
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getTargetColumnPrecision()).append("").toString()));
				pos++;
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getTargetColumnScale()).append("").toString()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetColumnETLDefaultValue()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetColumnDefinition()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isTargetNaturalKeyFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isTargetPrimaryKeyFlag()?"Y":"N"));
				pos++;

				pstm.setString(pos, getDecodedValue(mapSpecRow.getTransformationLookupCondition()));
				pos++;

				pstm.setString(pos, getDecodedValue(mapSpecRow.getBusinessRule()));
				pos++;
				// The column-mapping-complete flag is bound directly as Y or N without going
				// through getDecodedValue.
				pstm.setString(pos, (mapSpecRow.isColumnMappingCompleteFlag()?"Y":"N"));

				// One timestamp and the same user id go into both user/time pairs, so the two
				// timestamps on a new row are always equal.
				Timestamp timeStamp = CommonDao.getDateTime();
				pos++;
				pstm.setString(pos, getDecodedValue(this._mappingManagerUtil.getUserDetails().getUserId()));
				pos++;
				pstm.setTimestamp(pos, timeStamp);
				pos++;
				pstm.setString(pos, getDecodedValue(this._mappingManagerUtil.getUserDetails().getUserId()));
				pos++;
				pstm.setTimestamp(pos, timeStamp);

				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined1()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined2()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined3()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined4()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getMappingSpecificationRowComments()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isTargetColumnNullableFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined6()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined7()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined8()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined9()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined10()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined5()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isSourceSDIFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceSDIDescription()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isTargetSDIFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetSDIDescription()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getLookupOn()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetLogicalColumnName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceLogicalColumnName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetColumnComments()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceColumnComments()));
				pos++;
				pstm.setFloat(pos, Float.parseFloat(rowOrder));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getCSMMappingReference()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceXPath()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetXPath()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getLookupColumn()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getBaseSourceSystemName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getBaseSourceSystemEnvironmentName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getBaseTargetSystemName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getBaseTargetSystemEnvironmentName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceTableClass()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetTableClass()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceColumnClass()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetColumnClass()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isSourceBusinessKeyFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isTargetBusinessKeyFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetTableAlias()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceTableAlias()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetColumnAlias()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceColumnAlias()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isSourcePrimaryKeyFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined11()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined12()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined13()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined14()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined15()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined16()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined17()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined18()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined19()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined20()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined21()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined22()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined23()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined24()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined25()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined26()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined27()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined28()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined29()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined30()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined31()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined32()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined33()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined34()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined35()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined36()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined37()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined38()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined39()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined40()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined41()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined42()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined43()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined44()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined45()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined46()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined47()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined48()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined49()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined50()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSpecificationArtifacts()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getRdmReferenceTable()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceTableType()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetTableType()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceEntityUID()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetEntityUID()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceEnvBusinessEntityType())); 
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetEnvBusinessEntityType()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceTableBusinessEntityType())); 
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetTableBusinessEntityType())); 
				// A failure here is only logged. The loop goes on to copy this row's grid
				// preferences and then handles the next row, and the method can still return true.
				try {
					pstm.executeUpdate();
					rs = pstm.getGeneratedKeys();
					if (!Objects.isNull(rs) && rs.next()) {
						newMapSeqId = rs.getString(1);
					}
					// A pair is recorded only when the source row had a sequence id. Both ids must
					// parse as int, or the exception is logged and no pair is kept for this row.
					if (oldMapSeqId != null && !"".equals(oldMapSeqId)) {
						mapSeqMapForExndProp.put(Integer.parseInt(oldMapSeqId), Integer.parseInt(newMapSeqId));
					}
				}
				catch(Exception e){
					logger.error("Exception occured in Method : insertMapTargetsWithExistingDetails with projId :" +projId+ " , mapId : " +mapId+ "  ",e);
				}
				finally {
					ADSConnectionPool.release(rs, pstm);
				}

				// With no wildcard in the pattern, this matches the single row-level key. For
				// example, map 12 and row 340 copy MAPPING_GRID_FORMAT_12_340_ROW to the same key
				// built from the new map id and new row id.
				pstFormatSelect = con.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");
				pstFormatInsert = con.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");
				pstFormatSelect.setString(1, "MAPPING_GRID_FORMAT_" + oldMapId + "_" + oldMapSeqId + "_ROW");
				rs = pstFormatSelect.executeQuery();
				while (rs.next()) {
					pstFormatInsert.setString(1, "MAPPING_GRID_FORMAT_" + newMapId + "_" + newMapSeqId + "_ROW");
					pstFormatInsert.setString(2, rs.getString("COLUMN_PREFERENCES"));
					pstFormatInsert.executeUpdate();
				}
				ADSConnectionPool.release(rs, pstFormatSelect);
				ADSConnectionPool.release(pstFormatInsert);

				pstFormatSelect1 = con.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");
				pstFormatInsert1 = con.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");
				// The trailing % picks up every per-column key stored under the old map and row.
				pstFormatSelect1.setString(1, "MAPPING_GRID_FORMAT_" + oldMapId + "_" + oldMapSeqId + "_COL%");
				rs = pstFormatSelect1.executeQuery();
				String key = null;
				while (rs.next()) {
					key = rs.getString("USER_ID");
					if(key != null){
						// Both replacements treat the old ids as regular expressions and replace
						// every occurrence anywhere in the key. For example,
						// MAPPING_GRID_FORMAT_12_340_COL_12 with 12 to 15 and 340 to 901 becomes
						// MAPPING_GRID_FORMAT_15_901_COL_15. The map id is replaced before the row
						// id.
						pstFormatInsert1.setString(1, key.replaceAll(oldMapId,newMapId).replaceAll(oldMapSeqId,newMapSeqId));
						pstFormatInsert1.setString(2, rs.getString("COLUMN_PREFERENCES"));
						pstFormatInsert1.executeUpdate();
					}
				}

				ADSConnectionPool.release(rs, pstFormatSelect1);
				ADSConnectionPool.release(pstFormatInsert1);
			}	

			// Extended properties are copied once, after all rows, and only when at least one
			// old-to-new row id pair was recorded.
			if(! mapSeqMapForExndProp.isEmpty())
			{
				KeyValueDao kvDao = new KeyValueDao();
				kvDao.insertMapSpecKeyValue(mapSeqMapForExndProp, AMMObjectTypes.MM_MAPPING_ROW_ID ,_mappingManagerUtil.getUserDetails());
			}
		}
		catch (SQLException sqlException) {
			logger.error("Exception occured in Method : insertMapTargetsWithExistingDetails with projId :" +projId+ " , mapId : " +mapId+ "  ",sqlException);
			isSuccess = false;
		}
		catch(Exception exception) {
			logger.error("Exception occured in Method : insertMapTargetsWithExistingDetails with projId :" +projId+ " , mapId : " +mapId+ "  ",exception);
			isSuccess = false;
		}
		finally {
			// Every statement and the connection are released, whichever step failed. Some may
			// already have been released inside the loop.
			ADSConnectionPool.release(pstFormatSelect);
			ADSConnectionPool.release(rs, pstFormatInsert, con);
			ADSConnectionPool.release(pstFormatSelect1);
			ADSConnectionPool.release(pstFormatInsert1);
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isSuccess;
	}

}
