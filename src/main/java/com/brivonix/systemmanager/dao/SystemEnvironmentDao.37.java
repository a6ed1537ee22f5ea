package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.association.ADSAssociation;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.workflowmanager.dao.WorkflowDAO;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Data access for system environments, tables, columns and column data profiles. Each method
 * borrows its own connection from ADSConnectionPool and releases it in finally. Most failures are
 * logged and reported through RequestStatus or a partly filled result instead of being thrown.
 */
public class SystemEnvironmentDao {

    private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
    private UserDetails userDetails;
    private boolean isOracle;

    public RequestStatus updatePublishStatus(Node.NodeType nodeType, List<Integer> nodeIds, String publishStatus) {
        Connection con = null;
        PreparedStatement pstm = null;
        String query;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            String objectTypeId = "-1";
            // The ids are handled in batches of at most 9999, with one update statement per batch.
            // An empty list gives no batches, so nothing runs and success is never set.
            List<List<Integer>> idsList = Lists.partition(nodeIds, 9999);

            int result = 0;
            for (List<Integer> ids : idsList) {
                StringBuilder sb = new StringBuilder("");
                query = "";
                switch (nodeType) {
                    case SM_ENVIRONMENT:
                        query = QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.updateenvironmentpublishstatus");
                        // Each batch is split again into chunks of 999, so no single IN list holds
                        // more than 999 ids, and the chunks are joined with OR. For 2500 ids this
                        // gives chunks of 999, 999 and 502, producing " (a, b, ...) OR SCE_ID in
                        // (...) OR SCE_ID in (...)".
                        List<List<Integer>> sceIdsList = Lists.partition(ids, 999);
                        int i = 0;
                        for (List<Integer> sceIds : sceIdsList) {
                            if (i == 0) {
                                // List.toString yields "[1, 2, 3]", and stripping the brackets
                                // leaves "1, 2, 3" for the SQL list.
                                sb.append(" (").append(sceIds.toString().replace("[", "").replace("]", "")).append(")");
                            } else {
                                sb.append(" OR SCE_ID in (").append(sceIds.toString().replace("[", "").replace("]", "")).append(")");
                            }
                            i++;
                        }
                        // The placeholder is replaced together with its parentheses. The first
                        // chunk carries no column name, so it completes the clause that precedes
                        // the placeholder in the query text.
                        query = query.replace("(%SCE_IDS%)", sb.toString());
                        pstm = con.prepareStatement(query);
                        objectTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
                        break;
                    case SM_TABLE:
                        query = QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.updatetablepublishstatus");
                        List<List<Integer>> stmIdsList = Lists.partition(ids, 999);
                        int j = 0;
                        for (List<Integer> stmIds : stmIdsList) {
                            if (j == 0) {
                                sb.append(" (").append(stmIds.toString().replace("[", "").replace("]", "")).append(")");
                            } else {
                                sb.append(" OR STM_ID in (").append(stmIds.toString().replace("[", "").replace("]", "")).append(")");
                            }
                            j++;
                        }
                        query = query.replace("(%STM_IDS%)", sb.toString());
                        pstm = con.prepareStatement(query);
                        objectTypeId = AMMObjectTypes.SM_TABLE_ID;
                        break;
                    case SM_COLUMN:
                        query = QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.updatecolumnpublishstatus");
                        List<List<Integer>> stcmIdsList = Lists.partition(ids, 999);
                        int k = 0;
                        for (List<Integer> stcmIds : stcmIdsList) {
                            if (k == 0) {
                                sb.append(" (").append(stcmIds.toString().replace("[", "").replace("]", "")).append(")");
                            } else {
                                sb.append(" OR STCM_ID in (").append(stcmIds.toString().replace("[", "").replace("]", "")).append(")");
                            }
                            k++;
                        }
                        query = query.replace("(%STCM_IDS%)", sb.toString());
                        pstm = con.prepareStatement(query);
                        objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
                        break;
                    default:
                        // An unsupported type leaves pstm null, so no update runs and only this
                        // message is returned, without success.
                        requestStatus.setStatusMessage("Invalid node type");
                        break;
                }

                if (pstm != null) {
                    // Only the exact value "Y" stores 1, and any other value stores 0. A null
                    // publishStatus or userDetails throws here and is reported as a failure.
                    pstm.setInt(1, publishStatus.equals("Y") ? 1 : 0);
                    pstm.setString(2, userDetails.getUserId());
                    pstm.setTimestamp(3, CommonDao.getDateTime());

                    // Row counts are summed across all batches, so success below means at least
                    // one row changed in some batch.
                    result += pstm.executeUpdate();
                }
                // The statement is released after every batch because the next batch prepares a
                // new one.
                ADSConnectionPool.release(null, pstm);
            }
            // When no row matched, neither success nor a message is set.
            if (result > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Published successfully");
            }
        } catch (Exception e) {
            logger.error("Exception Occured during updateTablePublish method", e);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            return requestStatus;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    public SMEnvironment fillMetadataWorkflowStatus(int environmentId, SMEnvironment environment) {
        WorkflowDAO wfDAO = new WorkflowDAO();
        // These lookups run outside the try, so their exceptions reach the caller.
        List<WorkflowNode> tabWorkflowNodes = wfDAO.getMetadataWorkflowStatuses(environmentId, AMMObjectTypes.SM_TABLE_ID, null);
        List<WorkflowNode> colWorkflowNodes = wfDAO.getMetadataWorkflowStatuses(environmentId, AMMObjectTypes.SM_COLUMN_ID, null);
        try {
            int tableTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID);
            int columnTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
            // Collectors.toMap throws on a duplicate object id or a null status title. The catch
            // below then logs it, and the environment is returned with no statuses filled in.
            Map<Integer, String> tableSttatusMap = tabWorkflowNodes.stream().filter(wfnode -> wfnode.getObjectTypeId() == tableTypeId).collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
            Map<Integer, String> columStatusMap = colWorkflowNodes.stream().filter(wfnode -> wfnode.getObjectTypeId() == columnTypeId).collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
            LinkedList<SMTable> tables = new LinkedList<>();
            for (SMSchema schema : environment.getSchemas()) {
                tables.addAll(schema.getAllTables());
            }

            tables.stream().forEach((smTable) -> {
                // Tables and columns with no matching workflow node get a null status, replacing
                // any earlier value.
                smTable.setWorkflowStatus(tableSttatusMap.get(smTable.getSTMId()));
                smTable.getColumns().stream().forEach((smColumn) -> {
                    smColumn.setWorkflowStatus(columStatusMap.get(smColumn.getSTCMId()));
                });
            });

        } catch (Exception e) {
            logger.error("Exception Occured during fillMetadataWorkflowStatus method", e);
        }
        // The instance passed in is returned, updated in place.
        return environment;
    }

    /**
     * This method will insert the associated business terms as associations
     *
     * @param oldObjectAssociatedTerms
     * @param newObjectIdsMap
     * @param nodeType
     * @return RequestStatus
     */
    public RequestStatus insertBusinessTerms(List<ADSAssociation> oldObjectAssociatedTerms, HashMap newObjectIdsMap, String nodeType) {

        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        int[] insertedCount = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsassociationdao.dao.setassociationdata"));

            for (ADSAssociation oldObjectAssociatedTerm : oldObjectAssociatedTerms) {
                pstm.setString(1, oldObjectAssociatedTerm.getSourceObjectId());
                pstm.setString(2, oldObjectAssociatedTerm.getSourceObjectTypeId());
                pstm.setString(3, oldObjectAssociatedTerm.getTargetObjectId());
                pstm.setString(4, oldObjectAssociatedTerm.getTargetObjectTypeId());
                pstm.setString(5, oldObjectAssociatedTerm.getRelationship());
                pstm.addBatch();
            }

            insertedCount = pstm.executeBatch();
            // An empty input list gives an empty batch result, so success stays unset.
            if (insertedCount.length > 0) {
                requestStatus.setRequestSuccess(true);
            }

        } catch (Exception e) {
            logger.error("Exception Occured during insertBusinessTerms method", e);
            return requestStatus;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return requestStatus;
    }

    /**
     * This method will load the active environment schema from database into a DBEnvironment
     *
     * @param systemId
     * @param sceId
     * @return environment
     */
    public DBEnvironment loadActiveEnvironmentSchema(int systemId, int sceId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        DBEnvironment environment = new DBEnvironment();
        String columnName;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadactiveenvschemas"));
            pstm.setInt(1, systemId);
            pstm.setInt(2, sceId);
            rs = pstm.executeQuery();

            // Several rows can describe the same schema and table. Each row reapplies the
            // environment and table fields, so the last row's values remain.
            while (rs.next()) {
                environment.setEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
                environment.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));

                String tableName = rs.getString("TABLE_NAME");
                String declarationPath = rs.getString("DECLARATION_PATH");

                // Schemas are created on first use, keyed by the name DBTable.parseSchemaName
                // derives from the table name.
                String schemaName = DBTable.parseSchemaName(tableName);
                DBSchema schema = environment.getSchema(schemaName);
                if (schema == null) {
                    schema = new DBSchema();
                    schema.setSchemaName(schemaName);
                    environment.addSchema(schema);
                }

                // The comparison ignores case. Any TYPE other than TABLE or VIEW becomes a
                // synonym, and a null TYPE throws.
                DBTable.TableType tableType = rs.getString("TYPE").equalsIgnoreCase("TABLE") ? DBTable.TableType.TABLE :
                        (rs.getString("TYPE").equalsIgnoreCase("VIEW") ? DBTable.TableType.VIEW : DBTable.TableType.SYNONYM);
                // Tables are matched by type and declaration path, not by name. Two rows with the
                // same name but different paths therefore become separate tables.
                DBTable table = schema.getTable(tableType, declarationPath);
                if (table == null) {
                    table = new DBTable(tableName);
                    table.setDeclarationPath(declarationPath);
                    table.setTableType(tableType);
                    schema.addTable(table);
                }
                table.setSTMId(rs.getInt("STM_ID"));
                table.setTableType(rs.getString("TYPE").equalsIgnoreCase("TABLE") ? DBTable.TableType.TABLE :
                        (rs.getString("TYPE").equalsIgnoreCase("VIEW") ? DBTable.TableType.VIEW : DBTable.TableType.SYNONYM));
                table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
                table.setTableComments(rs.getString("TABLE_COMMENTS"));
                table.setTableClass(rs.getString("TABLE_CLASS"));
                table.setTableDefinition(rs.getString("TABLE_DEF"));
                table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
                table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
                table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
                table.setCreatedBy(rs.getString("TAB_CREATED_BY"));
                table.setLastModifiedBy(rs.getString("TAB_LAST_MODIFIED_BY"));

                // The text must begin in the yyyy-MM-dd HH:mm:ss pattern. parse ignores anything
                // after it, such as fractional seconds, and a null value throws.
                calendar.setTime(sdf.parse(rs.getString("TAB_CREATED_DATETIME")));
                table.setCreatedDateTime(calendar);
                calendar.setTime(sdf.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
                table.setLastModifiedDateTime(calendar);

                columnName = rs.getString("COLUMN_NAME");
                // A null COLUMN_NAME marks a row carrying only table data, so the table is kept
                // without adding a column.
                if (columnName != null) {
                    DBColumn column = table.getColumn(columnName);
                    if (column == null) {
                        column = new DBColumn(columnName);
                        table.addColumn(column);
                    }
                    column.setSTCMId(rs.getInt("STCM_ID"));
                    column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
                    column.setColumnClass(rs.getString("COLUMN_CLASS"));
                    column.setDatatype(rs.getString("COL_DATATYPE"));
                    column.setLength(rs.getString("COL_LENGTH"));
                    column.setPrecision(rs.getString("COL_PRECISION"));
                    column.setScale(rs.getString("COL_SCALE"));
                    column.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
                    column.setDataDomain(rs.getString("COL_DATA_DOMAIN"));
                    column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                    column.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
                    column.setDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
                    column.setETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
                    column.setDefinition(rs.getString("COL_DEF"));
                    column.setMinimumValue(rs.getString("MIN_VALUE"));
                    column.setMaximumValue(rs.getString("MAX_VALUE"));
                    column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
                    column.setCreatedBy(rs.getString("CREATED_BY"));

                    calendar.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
                    column.setCreatedDatetime(calendar);
                    column.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));

                    calendar.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
                    column.setLastModifiedDatetime(calendar);
                    column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
                    column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
                    column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
                    column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
                    column.setNullableFlag(ApplicationUtil.parseBooleanPossible((rs.getString("COL_NULLABLE_FLAG"))));
                    column.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
                    column.setIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
                    column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
                    column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
                    column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
                    column.setInsertOrder(rs.getInt("INSERT_ORDER"));
                }
            }

        } catch (Exception e) {
            // Any failure, including a date parse error, returns the schemas and tables built from
            // the rows read so far.
            logger.error("Exception Occured in loadActiveEnvironmentSchema method" + e.getMessage(), e);
            return environment;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return environment;
    }

    /**
     * This Method will return a table holding the columns with the given ids
     *
     * @param columnIds
     * @return DBTable with its column map
     */
    public DBTable getTableColumns(List<Integer> columnIds) {
        ResultSet rs = null;
        PreparedStatement pstm = null;
        Connection con = null;
        DBTable dbTable = new DBTable();
        Map<String, DBColumn> columns = new HashMap<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getenvtablecolumns"));
            // All ids travel as one comma-separated string in a single parameter, so [5, 7, 9]
            // becomes "5,7,9" and the query has to split it. An empty list binds an empty string.
            pstm.setString(1, StringUtils.join(columnIds.iterator(), ","));

            rs = pstm.executeQuery();
            while (rs.next()) {
                DBColumn column = new DBColumn();
                // Table name and declaration path are overwritten on every row, so the returned
                // table takes them from the last row.
                dbTable.setTableName(rs.getString("TABLE_NAME"));
                column.setSTCMId(rs.getInt("STCM_ID"));
                column.setColumnName(rs.getString("COLUMN_NAME"));
                column.setDatatype(rs.getString("COL_DATATYPE"));
                column.setLength(rs.getString("COL_LENGTH"));
                column.setInsertOrder(rs.getInt("INSERT_ORDER"));
                // valueOf needs the exact enum constant name. An unknown or null TYPE throws an
                // unchecked exception that the SQLException catch does not handle, so it reaches
                // the caller after the finally block releases resources.
                column.setEntityBaseType(DBTable.EntityBaseType.valueOf(rs.getString("TYPE")));

                column.setDeclarationPath(rs.getString("COLUMN_DECLARATION_PATH"));
                dbTable.setDeclarationPath(rs.getString("DECLARATION_PATH"));
                // Columns are keyed by name, so a repeated name keeps only the last row.
                columns.put(column.getColumnName(), column);
            }
            dbTable.setColumnMap(columns);
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during getColumns method", sqlException);
            // After an SQL failure the column map is never attached to the returned table.
            return dbTable;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return dbTable;
    }

    public RequestStatus saveColumnDataProfile(ColumnDataProfile columnDataProfile) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int result;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            // Naming the "ID" column lets getGeneratedKeys return the new row's key.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.savecolumndataprofile"), new String[]{"ID"});

            // The order of the set calls must match the placeholder order in the query. stcmId is
            // 1, the four counts are 2 to 5, and the four values are 6 to 9.
            int pos = 0;
            pstm.setInt(++pos, columnDataProfile.getStcmId());
            pstm.setLong(++pos, columnDataProfile.getTotalRows());
            pstm.setLong(++pos, columnDataProfile.getUniqueValues());
            pstm.setLong(++pos, columnDataProfile.getRepeatedValues());
            pstm.setLong(++pos, columnDataProfile.getNullValues());

            if (isOracle) {
                pstm.setString(++pos, ApplicationUtil.get4kCharsString(columnDataProfile.getMinValue()));
                pstm.setString(++pos, ApplicationUtil.get4kCharsString(columnDataProfile.getMaxValue()));
                pstm.setString(++pos, ApplicationUtil.get4kCharsString(columnDataProfile.getMostFrequentValue()));
                pstm.setString(++pos, ApplicationUtil.get4kCharsString(columnDataProfile.getLeastFrequentValue()));
            } else {
                pstm.setString(++pos, columnDataProfile.getMinValue());
                pstm.setString(++pos, columnDataProfile.getMaxValue());
                pstm.setString(++pos, columnDataProfile.getMostFrequentValue());
                pstm.setString(++pos, columnDataProfile.getLeastFrequentValue());
            }

            result = pstm.executeUpdate();
            if (result > 0) {
                rs = pstm.getGeneratedKeys();
                if (rs.next()) {
                    // The id is filled only if a generated key comes back, but success is set once
                    // a row is inserted either way.
                    requestStatus.setId(String.valueOf(rs.getInt(1)));
                }
                requestStatus.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during saveColumnDataProfile method", e);
            return requestStatus;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return requestStatus;
    }

    public RequestStatus deleteColumnDataProfile(List<Integer> stcmIds) {
        Connection con = null;
        PreparedStatement pstm = null;

        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.deletecolumndataprofile"));

            int pos = 0;
            // As in getTableColumns, the ids are bound as one comma-separated string.
            pstm.setString(++pos, StringUtils.join(stcmIds.iterator(), ","));

            pstm.executeUpdate();
            // Success is set even when no row was deleted.
            requestStatus.setRequestSuccess(true);
        } catch (Exception e) {
            logger.error("Exception Occured during deleteColumnDataProfile method", e);
            return requestStatus;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return requestStatus;
    }

    public RequestStatus saveColumnDataProfilePatterns(List<ColumnDataProfilePattern> columnDataProfilePatterns) {
        Connection con = null;
        PreparedStatement pstm = null;
        int[] insertedCount;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.savecolumndataprofilepatterns"));
            int pos;

            for (ColumnDataProfilePattern columnDataProfilePattern : columnDataProfilePatterns) {
                pos = 0;
                pstm.setInt(++pos, columnDataProfilePattern.getStcmId());
                pstm.setInt(++pos, columnDataProfilePattern.getObjectType());
                pstm.setString(++pos, isOracle ? ApplicationUtil.get4kCharsString(columnDataProfilePattern.getPattern()) : columnDataProfilePattern.getPattern());
                pstm.setLong(++pos, columnDataProfilePattern.getCount());
                pstm.setInt(++pos, columnDataProfilePattern.getOrder());
                pstm.addBatch();
                // addBatch has already captured this row's values. Clearing them means a later row
                // cannot carry over a value it did not set.
                pstm.clearParameters();
            }

            insertedCount = pstm.executeBatch();
            // An empty pattern list gives an empty result array, so success stays unset.
            if (insertedCount.length > 0) {
                requestStatus.setRequestSuccess(true);
            }

        } catch (Exception e) {
            logger.error("Exception Occured during saveColumnDataProfilePatterns method", e);
            return requestStatus;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return requestStatus;
    }
}
