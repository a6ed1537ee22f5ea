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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mapping specification rows. It takes connections from ADSConnectionPool and
 * query text from QueryReader by key.
 */
public class MappingDao {
    private static final Logger logger = LogManager.getLogger(MappingDao.class);


    /**
     * This method used to Insert data into map spec table with existing data 
     * 
     * @param mappingVolist
     *            is a MappingSpecificationVo list
     * @return boolean when data inserted successfully
     * @throws DaoException
     */
      public boolean insertMapspecWithExistingData(List mappingVolist, String oldMapId,
                                                   UserDetails userDetails) throws DaoException {
              // Copies each mapping row from the list as a new row, together with its grid format
              // preferences and extended properties. An empty list inserts nothing and returns
              // false.
              Connection con = null;
             ResultSet rs = null;
             PreparedStatement pstm = null;
             PreparedStatement pstFormatSelect = null;
             PreparedStatement pstFormatSelect1 = null;
             PreparedStatement pstFormatInsert = null;
             PreparedStatement pstFormatInsert1 = null;
             boolean isSuccess = false;
             int pos = 0;
             // Keyed by old row sequence id, valued by new one. The LinkedHashMap keeps the pairs
             // in list order, and a repeated old id keeps only its last new id.
             Map<Integer, Integer> mapSeqMapForExndProp = null;
             try {
                 con = ADSConnectionPool.getConnection();
                 mapSeqMapForExndProp = new LinkedHashMap<Integer, Integer>();/*
                                                                               * Inserting mapping sequence number
                                                                               * of old and new mapping to copy the
                                                                               * extended properties if needed.
                                                                               */
                 String projId = "";
                 String mapId = "";
                 String oldMapSeqId = "";
                 String newMapSeqId = "";
                 String rowOrder = "";
                 for (int i = 0; i < mappingVolist.size(); i++) {
                     MappingSpecificationVo mappingVo = (MappingSpecificationVo)mappingVolist.get(i);
                     // A missing or empty row order becomes "0" so the float parse below has a
                     // value.
                     rowOrder = mappingVo.getRowOrder();
                     if (rowOrder == null || "".equals(rowOrder)) {
                         rowOrder = "0";
                     }
                     projId = mappingVo.getProjId();
                     mapId = mappingVo.getMapId();
                     oldMapSeqId = mappingVo.getMapSequenceId();

                     // The statement is prepared per row and asks the driver to return the
                     // generated map_seq_id column for that row.
                     pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapspecwithexistingdata"),new String[]{"map_seq_id"});
                     // pos restarts at 0 for every row, so the set calls below must follow the
                     // placeholder order of the query text exactly. There are 131 bindings in all,
                     // running from position 1 here to 131 at the last set call. Adding a column
                     // means adding a set call at the matching position.
                     pos = 0;
                     // Integer.parseInt throws on a null or non-numeric project or map id. It runs
                     // outside the inner try, so the outer catch ends the whole loop and the
                     // method returns false. Rows already inserted are not revisited.
                     pstm.setInt(++pos, Integer.parseInt(projId));
                     pstm.setInt(++pos, Integer.parseInt(mapId));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getExtnBusRuleTrans()));
                     // The constant -1 is bound at position 4 and again at position 21 for every
                     // row.
                     pstm.setInt(++pos, -1);
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSystemName()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSourceTable()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSourceColumn()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDataType()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColLength()).trim());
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
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColLength()).trim());
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColPrecision()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColScale()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColETLDefaultValue()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDef()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtNaturalKeyFlag()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtPrimaryKeyFlag()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTrnsfLookupCondition()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getBusinessRule()));
                     // The map complete flag is the one value bound as-is, without
                     // getDecodedValue.
                     pstm.setString(++pos, mappingVo.getMapCompleteFlag());
                     pstm.setString(++pos, getDecodedValue(mappingVo.getLastModifiedBY()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getLastModifiedDateTime()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getCreatedBy()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getCreatedDate()));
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
                     // UserDefin5 is bound after UserDefin10 at position 52. The order follows the
                     // query's placeholders, not the field numbering.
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
                     // The row order is parsed as a float, so an empty or null value becomes 0.0.
                     // Like the ids above, a non-numeric value throws before the inner try and
                     // aborts the remaining rows.
                     pstm.setFloat(++pos, Float.parseFloat(rowOrder));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getCsmMapping()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSourceXPath()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTargetXPath()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getLookUpColumn()));
                     // Source and target system and environment names are bound a second time
                     // here, at positions 67 to 70. They are also bound at 5, 6, 22 and 23, and
                     // both sets must stay in step with the query.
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
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEntityUid()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEntityUid()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvBusEntityType()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvBusEntityType()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableBusEntityType()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableBusEntityType()));

                     // An insert failure here is logged and the loop goes on with the next row, so
                     // one bad row does not stop the copy.
                     try {
                         if (!(mappingVo.getSrcSystemName().equalsIgnoreCase("-1000") && mappingVo.getTgtSystemName().equalsIgnoreCase("-1000"))) {/*
                                                                                                                                                      * Checking
                                                                                                                                                      * if
                                                                                                                                                      * src
                                                                                                                                                      * and
                                                                                                                                                      * tgt
                                                                                                                                                      * both
                                                                                                                                                      * are
                                                                                                                                                      * default
                                                                                                                                                      * mapping
                                                                                                                                                      * row
                                                                                                                                                      * then
                                                                                                                                                      * no
                                                                                                                                                      * need
                                                                                                                                                      * to
                                                                                                                                                      * copy
                                                                                                                                                      * that
                                                                                                                                                      * in
                                                                                                                                                      * new
                                                                                                                                                      * mapping
                                                                                                                                                      */
                             pstm.executeUpdate();

                             rs = pstm.getGeneratedKeys();

                             // The first generated-key column is the map_seq_id named when the
                             // statement was prepared.
                             if (!Objects.isNull(rs) && rs.next()) {
                                 newMapSeqId = rs.getString(1);
                             }
                             // The old-to-new pair is recorded only when the source row had a
                             // sequence id. A newMapSeqId that does not parse throws into the
                             // inner catch, which marks the row failed and moves on.
                             if (oldMapSeqId != null && !"".equals(oldMapSeqId)) {
                                 mapSeqMapForExndProp.put(Integer.parseInt(oldMapSeqId), Integer.parseInt(newMapSeqId));
                             }
                             // Audit details are updated once for each inserted row, with the
                             // row's map id and login user.
                             updateMapAuditDetails(mapId, mappingVo.getLoginUser());
                             // isSuccess reflects only the last row that reached this inner try. A
                             // later good row sets it back to true after an earlier row failed.
                             // Rows skipped as default rows leave it unchanged, so a list made
                             // only of such rows returns false.
                             isSuccess = true;
                         }
                         ADSConnectionPool.release(pstm);
                     } catch (Exception e) {
                         logger.error(ApplicationUtil.escapeJava("Exception occured in method:insertMapspecWithExistingData() with oldMapId:" + oldMapId + " "), e);
                         isSuccess = false;
                     }

                     // Four statements are prepared for each row. The same select text and the
                     // same insert text are each used twice: once for the _ROW key and once for
                     // the _COL keys.
                     pstFormatSelect = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid"));
                     pstFormatSelect1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid"));
                     pstFormatInsert = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.insertusrpreference"));
                     pstFormatInsert1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.insertusrpreference"));

                     // Preference copying runs for every row, including default rows that were not
                     // inserted. A null oldMapId skips it entirely.
                     if (oldMapId != null) {
                         if (mapId.equals(oldMapId)) {/*
                                                       * Copying the format preference from same old mapping to new
                                                       * mapping where the format preference column alias is
                                                       * MAPPING_GRID_FORMAT_ + MAP_ID + _Row in case column is
                                                       * collapsed
                                                       */
                             pstFormatSelect.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + oldMapSeqId + "_ROW");
                             rs = pstFormatSelect.executeQuery();
                             while (rs.next()) {
                                 // With mapId 12, old sequence 340 and new sequence 981, the key
                                 // MAPPING_GRID_FORMAT_12_340_ROW is copied to
                                 // MAPPING_GRID_FORMAT_12_981_ROW with the same
                                 // COLUMN_PREFERENCES.
                                 pstFormatInsert.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + newMapSeqId + "_ROW");
                                 pstFormatInsert.setString(2, rs.getString("COLUMN_PREFERENCES"));
                                 pstFormatInsert.executeUpdate();
                             }
                             ADSConnectionPool.release(rs, pstFormatSelect);
                             ADSConnectionPool.release(pstFormatInsert);

                             // The key is the prefix of every hidden-column preference for the old
                             // row, with % appended as the SQL wildcard.
                             pstFormatSelect1.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + oldMapSeqId + "_COL" + "%");
                             rs = pstFormatSelect1.executeQuery();
                             String key = null;
                             while (rs.next()) {/*
                                                 * Copying the format preference from same old mapping to new
                                                 * mapping where the format preference column alias is
                                                 * MAPPING_GRID_FORMAT_ + MAP_ID + _Column_ID in case column is
                                                 * hidden
                                                 */
                                 key = rs.getString("USER_ID");
                                 if (key != null) {
                                     pstFormatInsert1.setString(1, key.replaceAll(oldMapSeqId, newMapSeqId));
                                     pstFormatInsert1.setString(2, rs.getString("COLUMN_PREFERENCES"));
                                     pstFormatInsert1.executeUpdate();
                                 }
                             }
                             ADSConnectionPool.release(rs, pstFormatSelect1);
                             ADSConnectionPool.release(pstFormatInsert1);
                         } else if (!mapId.equals(oldMapId)) {
                             // This releases the previous result set, here the generated keys,
                             // before rs is reused for the select below.
                             ADSConnectionPool.release(rs);/*
                                                            * Copying the format preference from old mapping to new
                                                            * mapping where the format preference column alias is
                                                            * MAPPING_GRID_FORMAT_ + MAP_ID + _Row in case column
                                                            * is collapsed
                                                            */
                             pstFormatSelect.setString(1, "MAPPING_GRID_FORMAT_" + oldMapId + "_" + oldMapSeqId + "_ROW");
                             rs = pstFormatSelect.executeQuery();
                             while (rs.next()) {
                                 // The lookup uses the old map id, but the new key uses the new
                                 // one. With old map 7, new map 12, old sequence 340 and new
                                 // sequence 981, MAPPING_GRID_FORMAT_7_340_ROW becomes
                                 // MAPPING_GRID_FORMAT_12_981_ROW.
                                 pstFormatInsert.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + newMapSeqId + "_ROW");
                                 pstFormatInsert.setString(2, rs.getString("COLUMN_PREFERENCES"));
                                 pstFormatInsert.executeUpdate();
                             }
                             ADSConnectionPool.release(rs, pstFormatSelect);
                             ADSConnectionPool.release(pstFormatInsert);

                             pstFormatSelect1.setString(1, "MAPPING_GRID_FORMAT_" + oldMapId + "_" + oldMapSeqId + "_COL" + "%");
                             rs = pstFormatSelect1.executeQuery();
                             String key = null;
                             while (rs.next()) {/*
                                                 * Copying the format preference from old mapping to new mapping
                                                 * where the format preference column alias is MAPPING_GRID_FORMAT_ +
                                                 * MAP_ID + _Column_ID in case column is hidden
                                                 */
                                 key = rs.getString("USER_ID");
                                 if (key != null) {
                                     // The map id is replaced first, then the sequence id, so the
                                     // new key carries both new values.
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
                 // Extended properties are copied only when at least one inserted row carried an
                 // old sequence id. They are all written in one call after the loop.
                 if (!mapSeqMapForExndProp.isEmpty()) {

                     KeyValueDao kvDao = new KeyValueDao();
                     kvDao.insertMapSpecKeyValue(mapSeqMapForExndProp, AMMObjectTypes.MM_MAPPING_ROW_ID, userDetails);
                 }
             } catch (SQLException sqlException) {
                 logger.error(ApplicationUtil.escapeJava("Exception occured in method:insertMapspecWithExistingData() with oldMapId:" + oldMapId + " "), sqlException);
                 isSuccess = false;
             } catch (Exception exception) {
                 logger.error(ApplicationUtil.escapeJava("Exception occured in method:insertMapspecWithExistingData() with oldMapId:" + oldMapId + " "), exception);
                 isSuccess = false;
             } finally {
                 // Every statement is released again here, along with the connection, whichever
                 // path the method ended on.
                 ADSConnectionPool.release(rs, pstm, con);
                 ADSConnectionPool.release(pstFormatSelect);
                 ADSConnectionPool.release(pstFormatSelect1);
                 ADSConnectionPool.release(pstFormatInsert);
                 ADSConnectionPool.release(pstFormatInsert1);
             }
         return isSuccess;
     }


}
