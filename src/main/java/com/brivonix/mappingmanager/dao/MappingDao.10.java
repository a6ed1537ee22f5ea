package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.dao.WorkflowNodeDAO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mapping specification rows. Each method takes a connection from
 * ADSConnectionPool and releases it in a finally block.
 */
public class MappingDao {

    private static final Logger logger = LogManager.getLogger(MappingDao.class);
    /**
     * Bound as-is into the created and modified timestamp columns by both insert and update.
     * Whatever it holds at call time is written.
     */
    Timestamp timeStamp;

    private boolean isOracle = false;

/**
 * Inserts every grid row into MAPPING_SPECIFICATION as a single batch. Project, map, user and
 * audit columns are stamped onto each row, and the row maps are modified in place. When extract
 * SQL data is given and at least one row was bound, MAPPING_DETAILS is then updated for the map.
 * Failures are returned in MessageVo as a flag plus record positions rather than thrown.
 */
public MessageVo insertMapSpecFromList(ArrayList<Hashtable<String, String>> mappingGridDataList, String projId, String mapId, String userId, Hashtable<String, String> sqlExtractDataAsMap) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isSuccess = false;
        int result = 0;
        MessageVo messageVo = new MessageVo();
        List<String> noOfRecords = new ArrayList<String>();
        
         // Columns whose text is checked against MAX_LENGTH_VAL when running on Oracle.
         List MAP_VALUE_LEN_LIST = Arrays.asList("MAP_SPECROWCOMMENTS,USER_DEFINATION10,USER_DEFINATION9,USER_DEFINATION8,USER_DEFINATION7,USER_DEFINATION6,USER_DEFINATION5,USER_DEFINATION4,USER_DEFINATION3,USER_DEFINATION2,USER_DEFINATION1,SRC_SDI_DESCRIPTION,SRC_LOGICAL_COLUMN_NAME,SRC_COLUMN_COMMENTS,TGT_SDI_DESCRIPTION,TGT_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS".split(","));
         int MAX_LENGTH_VAL=4000;
         Boolean MAX_LENGHT_REACHED = false;
        
        try {
            con = ADSConnectionPool.getConnection();
            String query = "insert into MAPPING_SPECIFICATION ";
            String headerString = "(";
            String valueString = "(";
            int colCount = 0;
            int position = 0;
            // The first row's keys define the column list and the order of the placeholders. Every
            // later row is bound by walking its own entries, so each row must hold the same keys
            // as this one. The fixed columns are added here with blank values only so they appear
            // in the header.
            Hashtable<String, String> mappingHashtable = mappingGridDataList.get(0);
            mappingHashtable.put("PROJ_ID", "");
            mappingHashtable.put("MAP_ID", "");
            mappingHashtable.put("LAST_MODIFIED_BY", "");
            mappingHashtable.put("CREATED_BY", "");
            mappingHashtable.put("CREATED_DATETIME", "");
            mappingHashtable.put("LAST_MODIFIED_DATE_TIME", "");
            mappingHashtable.put("SRC_SYSTEM_ID", "");
            mappingHashtable.put("TGT_SYSTEM_ID", "");
            if (mappingHashtable.containsKey("MAP_SEQ_ID")) {
                mappingHashtable.remove("MAP_SEQ_ID");
            }
            StringBuilder sbHeader = new StringBuilder(headerString);
            StringBuilder sbValue = new StringBuilder(valueString);
            for (String columnHeader : mappingHashtable.keySet()) {
                // The last column gets no trailing comma. For example, keys A, B, C give "(A,B,C)
                // values (? ,? ,?)".
                if (colCount < mappingHashtable.keySet().size() - 1) {
                    // Oracle and HSQLDB take bare identifiers. Other databases get bracket-quoted
                    // names.
                    if ((ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) || (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.HSQLDB)) {

                        // sqlIdentifier throws for any key that is not a plain identifier. That
                        // aborts the whole insert through the outer catch.
                        sbHeader.append(sqlIdentifier(columnHeader)).append(",");
                    } else {
                        sbHeader.append("[").append(sqlIdentifier(columnHeader)).append("] ,");
                    }
                    sbValue.append("? ,");
                } else {
                    if ((ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) || (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.HSQLDB)) {
                        sbHeader.append(sqlIdentifier(columnHeader));
                    } else {
                        sbHeader.append("[").append(sqlIdentifier(columnHeader)).append("]");
                    }
                    sbValue.append("?");
                }
                colCount++;
            }
            headerString = sbHeader.toString();
            valueString = sbValue.toString();
            headerString += ")";
            valueString += ")";
            query += headerString;
            query += " values " + valueString;
            String dateAsString = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
            pstm = con.prepareStatement(query);
            // Each row is bound inside its own try, so one bad row is logged and counted without
            // stopping the rest of the list.
            for (Hashtable<String, String> mappingHashtableTemp : mappingGridDataList) {
                try{
                mappingHashtableTemp.put("PROJ_ID", projId);//Setting the project ID Value
                mappingHashtableTemp.put("MAP_ID", mapId);//Setting the Mapping ID value
                mappingHashtableTemp.put("LAST_MODIFIED_BY", userId);//Setting the loginuserId into lastmodified by
                mappingHashtableTemp.put("CREATED_BY", userId);//Setting the loginuserId into created by
                mappingHashtableTemp.put("CREATED_DATETIME", dateAsString);//Setting the current date and time
                mappingHashtableTemp.put("LAST_MODIFIED_DATE_TIME", dateAsString);//Setting the current date and time
                // The literal "NULL" steers both system ids into the NULL branch below, which
                // binds -1.
                mappingHashtableTemp.put("SRC_SYSTEM_ID", "NULL");//Setting the Source System Id Value
                mappingHashtableTemp.put("TGT_SYSTEM_ID", "NULL");//Setting the Target System Id Value
                int i = 1;
                    // Parameter index i advances once per entry, so a row's entry order must match
                    // the header row's key order for each value to land in the right column.
                    for (Map.Entry<String, String> columnHeader : mappingHashtableTemp.entrySet()) {
                        if (columnHeader.getKey().equalsIgnoreCase("SRC_TABLE_TYPE") || columnHeader.getKey().equalsIgnoreCase("TGT_TABLE_TYPE")) {
                            String tableNameHeader = columnHeader.getKey().equalsIgnoreCase("SRC_TABLE_TYPE") ? "SRC_TABLE_NAME" : "TGT_TABLE_NAME";
                            String type = "";
                            // When the table name spans several lines, one type is produced per
                            // line. With name "A\nB" and an empty type, the result is
                            // "TABLE\nTABLE". With type "VIEW\nFOO", each part is kept only if it
                            // is in METADATA_TABLE_TYPES, otherwise it becomes "TABLE".
                            if (mappingHashtableTemp.get(tableNameHeader).contains("\n")) {
                                StringBuilder sbu = new StringBuilder();
                                if (columnHeader.getValue().equalsIgnoreCase("")) {
                                    String[] tabType = mappingHashtableTemp.get(tableNameHeader).split("\n");
                                    for (int j = 0; j < tabType.length; j++) {
                                        sbu.append("TABLE").append(j + 1 < tabType.length ? "\n" : "");
                                    }
                                } else {
                                    String[] srcTabType = columnHeader.getValue().split("\n");
                                    for (int j = 0; j < srcTabType.length; j++) {
                                        sbu.append(ApplicationConstants.METADATA_TABLE_TYPES.contains(srcTabType[j]) ? srcTabType[j] : "TABLE").append(j + 1 < srcTabType.length ? "\n" : "");
                                    }
                                }
                                type = sbu.toString();
                            }
                            // An empty table name gives an empty type. If neither the name nor the
                            // type is multi-line, the type is kept when its upper-cased form is a
                            // known type, else "TABLE". Otherwise the per-line string built above
                            // is used. That string is empty when only the type contains a newline.
                            String dvalue = !mappingHashtableTemp.get(tableNameHeader).trim().equalsIgnoreCase("") ? !columnHeader.getValue().contains("\n") && !mappingHashtableTemp.get(tableNameHeader).contains("\n") ? ApplicationConstants.METADATA_TABLE_TYPES.contains(columnHeader.getValue().toUpperCase()) ? columnHeader.getValue() : "TABLE" : type : "";
                            pstm.setString(i, getDecodedValue(dvalue));
                        } else if (columnHeader.getKey().equalsIgnoreCase("SRC_ENTITY_UID") || columnHeader.getKey().equalsIgnoreCase("TGT_ENTITY_UID")) {
                            String tableNameHeader = columnHeader.getKey().equalsIgnoreCase("SRC_ENTITY_UID") ? "SRC_TABLE_NAME" : "TGT_TABLE_NAME";
                            // An empty entity UID falls back to the table name from the same row.
                            String dvalue = columnHeader.getValue().equalsIgnoreCase("") ? mappingHashtableTemp.get(tableNameHeader) : columnHeader.getValue();
                            pstm.setString(i, getDecodedValue(dvalue));
                        } else if (columnHeader.getKey().equalsIgnoreCase("PROJ_ID")) {
                            pstm.setInt(i, Integer.parseInt(projId));//Setting the project ID Value
                        } else if (columnHeader.getKey().equalsIgnoreCase("MAP_ID")) {
                            pstm.setInt(i, Integer.parseInt(mapId));//Setting the Mapping ID value
                        } else if (columnHeader.getKey().equalsIgnoreCase("MAP_SEQ_ID")) {
                            // skipped without consuming a parameter index
                            continue;
                        } else if (columnHeader.getKey().equalsIgnoreCase("LAST_MODIFIED_BY")) {
                            pstm.setString(i, getDecodedValue(userId));//Setting the loginuserId into lastmodified by
                        } else if (columnHeader.getKey().equalsIgnoreCase("CREATED_BY")) {
                            pstm.setString(i, getDecodedValue(userId));//Setting the loginuserId into created by
                        } else if (columnHeader.getKey().equalsIgnoreCase("CREATED_DATETIME")) {
                            pstm.setTimestamp(i, timeStamp);
                        } else if (columnHeader.getKey().equalsIgnoreCase("LAST_MODIFIED_DATE_TIME")) {
                            pstm.setTimestamp(i, timeStamp);
                        } else if (columnHeader.getKey().equalsIgnoreCase("TGT_COL_NULLABLE_FLAG") || columnHeader.getKey().equalsIgnoreCase("SRC_COL_NULLABLE_FLAG") || columnHeader.getKey().equalsIgnoreCase("COL_MAP_COMPLETE_FLAG") || columnHeader.getKey().equalsIgnoreCase("SRC_COL_IDENTITY_FLAG") || columnHeader.getKey().equalsIgnoreCase("SRC_NATURAL_KEY_FLAG") || columnHeader.getKey().equalsIgnoreCase("SRC_PRIMARY_KEY_FLAG") || columnHeader.getKey().equalsIgnoreCase("TGT_PRIMARY_KEY_FLAG") || columnHeader.getKey().equalsIgnoreCase("SRC_SDI_FLAG") || columnHeader.getKey().equalsIgnoreCase("TGT_SDI_FLAG") || columnHeader.getKey().equalsIgnoreCase("TGT_BUSINESS_KEY_FLAG") || columnHeader.getKey().equalsIgnoreCase("SRC_BUSINESS_KEY_FLAG") || columnHeader.getKey().equalsIgnoreCase("TGT_NATURAL_KEY_FLAG")) {

                            // Only Yes, Y or Null map to "Y". Every other value, including empty,
                            // is stored as "N".
                            if ("Yes".equalsIgnoreCase(columnHeader.getValue()) || "Y".equalsIgnoreCase(columnHeader.getValue()) || "Null".equalsIgnoreCase(columnHeader.getValue())) {
                                pstm.setString(i, "Y");//Setting the Value as Y

                            } else if ("No".equalsIgnoreCase(columnHeader.getValue()) || "N".equalsIgnoreCase(columnHeader.getValue()) || "Not Null".equalsIgnoreCase(columnHeader.getValue())) {
                                pstm.setString(i, "N");//Setting the Value as N
                            } else {
                                pstm.setString(i, "N");//Setting the Value as N
                            }
                        } else if (columnHeader.getValue().equalsIgnoreCase("NULL") || columnHeader.getValue().equalsIgnoreCase("NOT NULL")) {
                            if (columnHeader.getValue().equalsIgnoreCase("NOT NULL")) {
                                pstm.setString(i, "1");
                            } else if (columnHeader.getKey().equalsIgnoreCase("SRC_SYSTEM_ID")) {
                                if ((columnHeader.getValue() != null)) {
                                    pstm.setInt(i, -1);//Setting the Source System Id1 Value
                                } else {
                                    pstm.setInt(i, -1);//Setting the Source System Id1 Value
                                }
                            } else if (columnHeader.getKey().equalsIgnoreCase("TGT_SYSTEM_ID")) {
                                if ((columnHeader.getValue() != null)) {
                                    pstm.setInt(i, -1);//Setting the Target System Id1 Value
                                } else {
                                    pstm.setInt(i, -1);//Setting the Target System Id1 Value
                                }
                            } else {
                                pstm.setString(i, "");
                            }
                        } else if (columnHeader.getKey().equalsIgnoreCase("SRC_SYSTEM_ID")) {
                            if ((columnHeader.getValue() != null)) {
                                   pstm.setInt(i, -1);//Setting the Source System Id Value
                            } else {
                                   pstm.setInt(i, -1);//Setting the Source System Id Value
                            }
                        } else if (columnHeader.getKey().equalsIgnoreCase("TGT_SYSTEM_ID")) {
                            if ((columnHeader.getValue() != null)) {
                                                    pstm.setInt(i, -1);//setting the Target System Id
                            } else {
                                pstm.setInt(i, -1);//Setting the Target System Id
                            }
                        } else if (columnHeader.getKey().equalsIgnoreCase("MAP_NAME")) {

                        } else {
                            String dvalue = getDecodedValue(columnHeader.getValue());
                            // The 4000-character limit is checked only on Oracle and only for the
                            // listed columns. The value is still bound. The flag is reported only
                            // if executeBatch throws.
                            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE && MAP_VALUE_LEN_LIST.contains(columnHeader.getKey())) {
                               if(dvalue != null && dvalue.length()>MAX_LENGTH_VAL )
                                   MAX_LENGHT_REACHED=true; 
                            }   
                            pstm.setString(i, dvalue);
                        }
                        i++;
                    }
               
                position++;
                }catch(Exception e ){
                    // The recorded value is the number of rows bound successfully before this one.
                    // For example, a failure on the third row after two successes records "2".
                    noOfRecords.add(position+"");
                    logger.error(ApplicationUtil.escapeJava("Error!!At " + mappingHashtableTemp.get("SRC_TABLE_NAME")+":"+mappingHashtableTemp.get("TGT_TABLE_NAME") + ":" + mappingHashtableTemp.get("SRC_SYSTEM_NAME") + ":" + mappingHashtableTemp.get("TGT_SYSTEM_NAME") + "and Line at"), e);
                }pstm.addBatch();
                pstm.clearParameters();
                isSuccess = true;
            }
            try {
                pstm.executeBatch();
            } catch (BatchUpdateException batchException) {
                logger.debug("Exception Occured ", batchException);
                int[] insertCount = batchException.getUpdateCounts();
                for (int i = 0; i < insertCount.length; i++) {
                    // An update count of -3 is Statement.EXECUTE_FAILED. The reported record
                    // number is 1-based, so the first row is 1.
                    if (insertCount[i] == -3) {
                        messageVo.setFlag(false);
                        noOfRecords.add(String.valueOf(i + 1));
                    }                
                }
                if( isOracle){
                        messageVo.setFlag(false);
                        noOfRecords.add(String.valueOf(insertCount.length + 1));
                }
                // An exception with no update counts gives no per-row detail, so the whole insert
                // is marked as failed.
                if(insertCount.length == 0){
                    messageVo.setFlag(false);
                    messageVo.setNoOfRecords(noOfRecords);
                }
                if (MAX_LENGHT_REACHED ){
                    messageVo.setFlag(false);
                    messageVo.setNoOfRecords(noOfRecords);
                    messageVo.setMaxLengthReachedFlag(true);
                }
                messageVo.setErrorMessage(batchException.getMessage());
            }                        
            // This runs whether or not the batch threw, so the row order is renumbered over
            // whatever rows were stored.
            regenerateRowOrder(mapId);//regenerate the row order of the specification
            // position counts rows whose parameters were bound without an exception, not rows the
            // database accepted.
            result = position;
            if (result > 0) {
                WorkflowNodeDAO nodeDao = new WorkflowNodeDAO();
                // The workflow status is cleared on the same connection as the insert.
                nodeDao.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapId)), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
                isSuccess = true;
            } else {
                isSuccess = false;
            }
            // The SET clause follows the keySet order, but values are bound in a fixed order:
            // source_extract_query first, then source_extract_description. The map should hold
            // only these two keys, in an order that matches.
            if (sqlExtractDataAsMap.size() > 0 && isSuccess) {
                StringBuffer sqlQuery = new StringBuffer();
                sqlQuery.append("update  MAPPING_DETAILS set ");
                int count = 1;
                for (String key : sqlExtractDataAsMap.keySet()) {
                    String encodedKey = sqlIdentifier(key);
                    if (count == 1) {
                        sqlQuery.append(encodedKey + "=?");
                    } else {
                        sqlQuery.append(" ," + encodedKey).append("=?");
                    }
                    count++;
                }
                sqlQuery.append(" where  MAP_ID=?");
                // The batch statement is released before the variable is reused. The finally block
                // then releases only the update statement.
                ADSConnectionPool.release(pstm);
                pstm = con.prepareStatement(sqlQuery.toString());
                int index = 1;
                if (sqlExtractDataAsMap.containsKey("source_extract_query")) {
                    pstm.setString(index, sqlExtractDataAsMap.get("source_extract_query"));
                    index++;
                }
                if (sqlExtractDataAsMap.containsKey("source_extract_description")) {
                    pstm.setString(index, sqlExtractDataAsMap.get("source_extract_description"));
                    index++;
                }
                pstm.setString(index, mapId);
                pstm.executeUpdate();
            }
            // This overwrites any false flag set in the batch-failure handler. From here on the
            // flag reflects only whether any row was bound and the follow-up steps completed.
            messageVo.setFlag(isSuccess);
            messageVo.setNoOfRecords(noOfRecords);
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method :  insertMapSpecFromList with projId: " + projId + " mapId: " + mapId), e);
            isSuccess = false;
            messageVo.setFlag(isSuccess);
            messageVo.setNoOfRecords(noOfRecords);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return messageVo;
    }

    /**
     * A specification that is already empty counts as deleted without touching the database.
     * Otherwise the result is true only when at least one row was removed. SQL errors are logged
     * and return false.
     */
    public boolean deleteAllMappings(String projId, String MapId) throws DaoException {
        boolean isDeleted = false;
        Connection con = null;
        PreparedStatement pstm = null;
        if (isSpecificationEmpty(MapId)) {
            isDeleted = true;
        } else {
            try {
                con = ADSConnectionPool.getConnection();
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.deleteallmappingspec"));
                // The query expects the map id first and the project id second. Both must parse as
                // integers, or NumberFormatException propagates.
                pstm.setInt(1, Integer.parseInt(MapId));
                pstm.setInt(2, Integer.parseInt(projId));
                int i = pstm.executeUpdate();
                if (i > 0) {
                    isDeleted = true;
                }

            } catch (SQLException ex) {
                isDeleted = false;
                logger.error(ApplicationUtil.escapeJava("Exception occured in Method : deleteAllMappings "), ex);
            } finally {
                ADSConnectionPool.release(null, pstm, con);
            }
        }
        return isDeleted;

    }

    // Updates business rules and column mappings for each source/target attribute pair
    public boolean updateMappingSpecifications(MappingSpecificationVo mappingVo, List srcList, List tgtList, List bList, String loginUser) throws DaoException {
        try {
            for (int i = 0; i < srcList.size(); i++) {
                String srcAttName = (String) srcList.get(i);
                String tgtAttName = (String) tgtList.get(i);
                String businessRule = (String) bList.get(i);
                TableAttributesVo srcAttributesVo = getTechPropreties(mappingVo, srcAttName, true);
                TableAttributesVo tgtAttributesVo = getTechPropreties(mappingVo, tgtAttName, false);
                updateMapspec(srcAttributesVo, tgtAttributesVo, mappingVo, businessRule, loginUser);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception occured in Method: updateMappingSpecifications ", sqlException);

        } catch (Exception sqlException) {
            logger.error("Exception occured in Method : updateMappingSpecifications ", sqlException);
        }

        return false;
    }

    /**
     * Each call opens its own connection and commits through a single executeUpdate. The 37
     * parameters must stay in the order of the named query. SQL errors are logged, not rethrown.
     */
    public void updateMapspec(TableAttributesVo srcAttributesVo, TableAttributesVo tgtAttributesVo, MappingSpecificationVo mappingVo, String businessRule, String loginUser) throws SQLException, DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            String mapSeqId = mappingVo.getMapSequenceId();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemappingspecbytblattrvo"));
            pstm.setString(1, getDecodedValue(mappingVo.getSourceTable()));
            pstm.setString(2, getDecodedValue(srcAttributesVo.getColumnName()));
            pstm.setString(3, getDecodedValue(mappingVo.getSrcSystemName()));
            pstm.setString(4, getDecodedValue(mappingVo.getTargetTable()));
            pstm.setString(5, getDecodedValue(tgtAttributesVo.getColumnName()));
            pstm.setString(6, getDecodedValue(mappingVo.getTgtSystemName()));
            pstm.setString(7, getDecodedValue(srcAttributesVo.getColumnLength()));
            pstm.setString(8, getDecodedValue(srcAttributesVo.getColumnDataType()));
            pstm.setString(9, getDecodedValue(srcAttributesVo.getColumnPrecision()));
            pstm.setString(10, getDecodedValue(srcAttributesVo.getIdentityFlag()));
            pstm.setString(11, getDecodedValue(srcAttributesVo.getColNullableFlag()));
            pstm.setString(12, getDecodedValue(srcAttributesVo.getMinValue()));
            pstm.setString(13, getDecodedValue(srcAttributesVo.getMaxVlaue()));
            pstm.setString(14, getDecodedValue(tgtAttributesVo.getColumnDataType()));
            pstm.setString(15, getDecodedValue(tgtAttributesVo.getColumnPrecision()));
            pstm.setString(16, getDecodedValue(tgtAttributesVo.getColumnLength()));
            pstm.setString(17, getDecodedValue(tgtAttributesVo.getPrimaryKeyFlag()));
            pstm.setString(18, getDecodedValue(tgtAttributesVo.getNaturalKeyFlag()));
            pstm.setString(19, mappingVo.getProjId());
            pstm.setString(20, loginUser);
            pstm.setTimestamp(21, timeStamp);
            pstm.setString(22, loginUser);
            pstm.setTimestamp(23, timeStamp);
            pstm.setString(24, mappingVo.getMapId());
            pstm.setString(25, getDecodedValue(businessRule));
            // mapSeqId must parse as an integer. A NumberFormatException here is not caught by the
            // SQLException handler.
            pstm.setInt(26, Integer.parseInt(mapSeqId));
            pstm.setString(27, getDecodedValue(mappingVo.getUserDefin1()));
            pstm.setString(28, getDecodedValue(mappingVo.getUserDefin2()));
            pstm.setString(29, getDecodedValue(mappingVo.getUserDefin3()));
            pstm.setString(30, getDecodedValue(mappingVo.getUserDefin4()));
            pstm.setString(31, getDecodedValue(mappingVo.getUserDefin5()));
            pstm.setString(32, getDecodedValue(mappingVo.getUserDefin6()));
            pstm.setString(33, getDecodedValue(mappingVo.getUserDefin7()));
            pstm.setString(34, getDecodedValue(mappingVo.getUserDefin8()));
            pstm.setString(35, getDecodedValue(mappingVo.getUserDefin9()));
            pstm.setString(36, getDecodedValue(mappingVo.getUserDefin10()));
            pstm.setString(37, getDecodedValue(mappingVo.getMapSpecRowComments()));

            pstm.executeUpdate();
        } catch (SQLException sqlException) {
            logger.error("Exception occured in Method : updateMapspec", sqlException);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    /**
     * Column names are concatenated into SQL text, so only a letter or underscore followed by
     * letters, digits or underscores is accepted. Null is rejected the same way.
     */
    private static String sqlIdentifier(String name) throws SQLException {
        if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new SQLException("Invalid column name");
        }
        return name;
    }


}
