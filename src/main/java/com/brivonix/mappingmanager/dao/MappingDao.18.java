package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {

	private static final Logger logger = LogManager.getLogger(MappingDao.class);

	/**
	 * Bound to both audit timestamp parameters of every inserted row.
	 */
	Timestamp timeStamp = null;

	/**
	 * Inserts the list of {@link MappingSpecificationVo} objects into the mapping specification table.
	 *
	 * @param mappingVolist  list of MappingSpecificationVo to persist
	 * @param oldMapId       ID of the mapping being copied from (if any)
	 * @param userDetails    user details for key-value insertion
	 * @return "true"/"false" status followed by the list of newly inserted sequence IDs
	 */

	public String insertMapspec(List mappingVolist, String oldMapId, UserDetails userDetails) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		ResultSet generatedKeysRs = null;
		PreparedStatement pstFormatSelect = null;
		PreparedStatement pstFormatSelect1 = null;
		PreparedStatement pstFormatInsert = null;
		PreparedStatement pstFormatInsert1 = null;
		String query = "com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification";
		boolean isSuccess = false;
		MappingSpecificationVo mappingVo;
		List<String> mapInsertSeqIds = new ArrayList<>();
		Map<Integer, Integer> mapSeqMapForExndProp = null;
		try {
			con = ADSConnectionPool.getConnection();
			mapSeqMapForExndProp = new LinkedHashMap<>();
			int count = mappingVolist.size();
			String projId = "";
			String mapId = "";
			String oldMapSeqId = "";
			String newMapSeqId = "";
			String rowOrder = "";

			String mapSeqId = "";
			for (int i = 0; i < count; i++) {
				mappingVo = (MappingSpecificationVo) mappingVolist.get(i);
				rowOrder = mappingVo.getRowOrder();
				// An empty row order becomes "0" because Float.parseFloat("") throws
				// NumberFormatException when the row order is bound as a float.
				if (rowOrder == null || "".equals(rowOrder)) {
					rowOrder = "0";
				}
				projId = mappingVo.getProjId();
				mapId = mappingVo.getMapId();
				oldMapSeqId = mappingVo.getMapSequenceId();

				// The statement is prepared for each row and names map_seq_id as the generated
				// column, so getGeneratedKeys returns the new row id.
				pstm = con.prepareStatement(QueryReader.getDBQuery(query), new String[] { "map_seq_id" });
				// Each setter advances pos, so binding order must match the placeholder order of
				// the insert query exactly. Adding or removing one call shifts every later
				// parameter.
				int pos = 0;
				// Values bound before the inner try are outside its catch. A null or non-numeric
				// project or map id here ends the whole loop through the outer catch, so later
				// rows are not inserted and the status is "false".
				pstm.setInt(++pos, Integer.parseInt(projId));
				pstm.setInt(++pos, Integer.parseInt(mapId));
				pstm.setString(++pos, getDecodedValue(mappingVo.getExtnBusRuleTrans()));
				pstm.setInt(++pos, -1);
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSystemName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSourceTable()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSourceColumn()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDataType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColLength()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColPrecision()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColScale()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDBDefaultValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDef()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColIdentityFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColNullableFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPercentNullValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcNaturalKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMinValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMaxValue()));
				pstm.setInt(++pos, -1);
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSystemName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTargetTable()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTargetColumn()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDataType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColLength()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColPrecision()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColScale()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColETLDefaultValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDef()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtNaturalKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtPrimaryKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTrnsfLookupCondition()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBusinessRule()));
				pstm.setString(++pos, mappingVo.getMapCompleteFlag());

				pstm.setString(++pos, getDecodedValue(mappingVo.getLastModifiedBY()));
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, getDecodedValue(mappingVo.getCreatedBy()));
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin1()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin2()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin3()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin4()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getMapSpecRowComments()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColNullableFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin6()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin7()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin8()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin9()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin10()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin5()));

				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiDesc()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiDesc()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getLookUp()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtLogColName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcLogColName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColComments()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColComments()));
				pstm.setFloat(++pos, Float.parseFloat(rowOrder));
				pstm.setString(++pos, getDecodedValue(mappingVo.getCsmMapping()));
				pstm.setString(++pos, mappingVo.getSourceXPath());
				pstm.setString(++pos, mappingVo.getTargetXPath());
				pstm.setString(++pos, getDecodedValue(mappingVo.getLookUpColumn()));
				// Source and target system and environment names are bound a second time here.
				// Both positions must stay in step with the query.
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSystemName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSystemName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcBusKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtBusKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPrimaryKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin11()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin12()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin13()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin14()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin15()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin16()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin17()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin18()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin19()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin20()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin21()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin22()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin23()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin24()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin25()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin26()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin27()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin28()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin29()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin30()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin31()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin32()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin33()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin34()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin35()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin36()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin37()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin38()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin39()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin40()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin41()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin42()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin43()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin44()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin45()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin46()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin47()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin48()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin49()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin50()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSpecificationArtifacts()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getRdmReferenceTable()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableType()));
				// When no entity UID is given, the table name is bound in its place. The same rule
				// applies to the target.
				pstm.setString(++pos, getDecodedValue(ApplicationUtil.isNullOrEmpty(mappingVo.getSrcEntityUid()) ? mappingVo.getSourceTable() : mappingVo.getSrcEntityUid()));
				pstm.setString(++pos, getDecodedValue(ApplicationUtil.isNullOrEmpty(mappingVo.getTgtEntityUid()) ? mappingVo.getTargetTable() : mappingVo.getTgtEntityUid()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvBusEntityType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableBusEntityType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvBusEntityType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableBusEntityType()));

				try {
					// A null source or target system name makes the check below throw. The inner
					// catch logs it, marks the status false and moves on to the next row.
					String src = mappingVo.getSrcSystemName();
					String tgt = mappingVo.getTgtSystemName();
					// rows whose source and target system are both "-1000" are not inserted
					if (!src.equalsIgnoreCase("-1000") || !tgt.equalsIgnoreCase("-1000")) {
						// insert map spec
						pstm.executeUpdate();
						generatedKeysRs = pstm.getGeneratedKeys();

						if (!Objects.isNull(generatedKeysRs)) {
							if (generatedKeysRs.next()) {
								mapSeqId = generatedKeysRs.getString(1);
								newMapSeqId = mapSeqId;
								mapInsertSeqIds.add(mapSeqId);
							}
						}
						// Only rows that came with an old sequence id get an old-to-new pair, for
						// example 340 -> 512. A non-numeric id throws and is handled by the inner
						// catch, so that row counts as failed.
						if (!Objects.isNull(oldMapSeqId) && !"".equals(oldMapSeqId))
							mapSeqMapForExndProp.put(Integer.parseInt(oldMapSeqId), Integer.parseInt(newMapSeqId));
						updateMapAuditDetails(mapId, mappingVo.getLastModifiedBY());
						// The returned status follows the last row that was inserted or failed,
						// because each row overwrites it. Rows skipped by the "-1000" check leave
						// it unchanged, so an empty list or a list of only skipped rows returns
						// "false".
						isSuccess = true;
					}
				} catch (Exception e) {
					logger.error(ApplicationUtil.escapeJava("Exception occured in method:insertMapspec() with oldMapId:" + oldMapId + " "), e);
					isSuccess = false;
				} finally {
					// Releasing the key result set and statement on every pass keeps one insert
					// statement open at a time across the loop.
					ADSConnectionPool.release(generatedKeysRs, pstm);
				}

				// Now copy the user preference
				pstFormatSelect = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid"));
				pstFormatSelect1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid"));
				pstFormatInsert = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.insertusrpreference"));
				pstFormatInsert1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.insertusrpreference"));
				// Formatting is copied only when the rows come from an existing mapping (oldMapId
				// given). The same map id keeps the map part of the key, and a different one
				// rewrites it.
				if (oldMapId != null) {
					if (mapId.equalsIgnoreCase(oldMapId)) {
						// Copy the ROW formatting details
						pstFormatSelect.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + oldMapSeqId + "_ROW");
						rs = pstFormatSelect.executeQuery();
						while (rs.next()) {
							pstFormatInsert.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + newMapSeqId + "_ROW");
							pstFormatInsert.setString(2, rs.getString("COLUMN_PREFERENCES"));
							pstFormatInsert.executeUpdate();
						}
						ADSConnectionPool.release(rs, pstFormatSelect);
						ADSConnectionPool.release(pstFormatInsert);
						// Copy the COLUMN formatting details
						pstFormatSelect1.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + oldMapSeqId + "_COL%");
						rs = pstFormatSelect1.executeQuery();
						String key = null;
						while (rs.next()) {
							key = rs.getString("USER_ID");
							if (key != null) {
								// The new key is built from the stored USER_ID. replaceAll treats
								// the old sequence id as a regular expression and replaces every
								// occurrence in the key.
								pstFormatInsert1.setString(1, key.replaceAll(oldMapSeqId, newMapSeqId));
								pstFormatInsert1.setString(2, rs.getString("COLUMN_PREFERENCES"));
								pstFormatInsert1.executeUpdate();
							}
						}
						ADSConnectionPool.release(rs, pstFormatSelect1);
						ADSConnectionPool.release(pstFormatInsert1);
					} else if (!mapId.equals(oldMapId)) {
						ADSConnectionPool.release(rs);
						// Copy the ROW formatting details
						pstFormatSelect.setString(1, "MAPPING_GRID_FORMAT_" + oldMapId + "_" + oldMapSeqId + "_ROW");
						rs = pstFormatSelect.executeQuery();
						while (rs.next()) {
							pstFormatInsert.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + newMapSeqId + "_ROW");
							pstFormatInsert.setString(2, rs.getString("COLUMN_PREFERENCES"));
							pstFormatInsert.executeUpdate();
						}
						ADSConnectionPool.release(rs, pstFormatSelect);
						ADSConnectionPool.release(pstFormatInsert);
						// Copy the COLUMN formatting details
						pstFormatSelect1.setString(1, "MAPPING_GRID_FORMAT_" + oldMapId + "_" + oldMapSeqId + "_COL%");
						rs = pstFormatSelect1.executeQuery();
						String key = null;
						while (rs.next()) {
							key = rs.getString("USER_ID");
							if (key != null) {
								// The map id is replaced first and then the sequence id, giving
								// the column key of the new row under the new map.
								pstFormatInsert1.setString(1, key.replaceAll(oldMapId, mapId).replaceAll(oldMapSeqId, newMapSeqId));
								pstFormatInsert1.setString(2, rs.getString("COLUMN_PREFERENCES"));
								pstFormatInsert1.executeUpdate();
							}
						}
						ADSConnectionPool.release(rs, pstFormatSelect1);
						ADSConnectionPool.release(pstFormatInsert1);
					}
				}
			}
			// The old-to-new row id pairs are passed on once, after all rows are processed, under
			// MM_MAPPING_ROW_ID. This runs whenever at least one pair was collected, whatever the
			// final status.
			if (!mapSeqMapForExndProp.isEmpty()) {
				KeyValueDao kvDao = new KeyValueDao();
				kvDao.insertMapSpecKeyValue(mapSeqMapForExndProp, AMMObjectTypes.MM_MAPPING_ROW_ID, userDetails);
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:insertMapspec() with oldMapId:" + oldMapId + " "), sqlException);
			isSuccess = false;
		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:insertMapspec() with oldMapId:" + oldMapId + " "), exception);
			isSuccess = false;
		} finally {
			// Releases the statements and result set still open after the last row, together with
			// the connection.
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.release(pstFormatSelect);
			ADSConnectionPool.release(pstFormatSelect1);
			ADSConnectionPool.release(pstFormatInsert);
			ADSConnectionPool.release(pstFormatInsert1);
		}
		String status = "";
		if (isSuccess) {
			status = "true";
		} else {
			status = "false";
		}
		// The result is the status, a colon and the list's string form, for example "true:[511,
		// 512]".
		return status + ":" + mapInsertSeqIds;

	}

	/**
	 * Updates each mapping in the list.
	 */
	public String updateMapSpec(List mappingVolist) throws SQLException {
		Connection con = null;
		boolean isSuccess = false;
		String updatedSeqIds = "";
		List updatedSeqIdsList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();

			MappingSpecificationVo mappingVo;
			int count = mappingVolist.size();
			for (int i = 0; i < count; i++) {
				mappingVo = (MappingSpecificationVo) mappingVolist.get(i);
				updatedSeqIds = updateMapspec(mappingVo);
				updatedSeqIdsList.add(updatedSeqIds);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in method:updateMapSpec() ", sqlException);
			isSuccess = false;
		} catch (Exception exception) {
			logger.error("Exception occured in method:updateMapSpec() ", exception);
			isSuccess = false;
		} finally {
			ADSConnectionPool.release(con);
		}
		String status = "";
		if (isSuccess) {
			status = "false";
		} else {
			status = "true";
		}
		return status + ":" + updatedSeqIdsList;
	}

}
