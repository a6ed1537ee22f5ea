/*
 * Reads and writes transformation records in the TRANSFORMATIONS table and its history table, and
 * builds the grid, JSON and Excel views of them. Each method that touches the database takes its
 * own connection from ADSConnectionPool and releases it in a finally block. Most queries are
 * fetched by key from QueryReader and run as prepared statements. The rest are assembled as text
 * by swapping ADS_CONSTANT_TRANS_* placeholders for quoted literals, because the pseudocode column
 * itself changes with the ETL tool and etlColumn must vet that column name first. Many writes
 * stamp rows with the timeStamp field, which is fixed once per instance, rather than the time of
 * the write.
 */
package com.brivonix.mappingmanager.dao;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.mappingmanager.util.TranformationHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.mappingmanager.vo.SearchVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no connection or statement between calls, so calls do not depend on each other. The only
 * shared state is the commonDao helper and the timeStamp captured when the instance is built.
 */
public class TransformationDao {
   
    public TransformationDao() {
        // Taken once here and never refreshed. An instance kept alive for a long time therefore
        // writes its creation time into every CREATED/LAST_MODIFIED value it binds from this
        // field.
        timeStamp = CommonDao.getDateTime();
    }
    
    private static final Logger logger = LogManager.getLogger(TransformationDao.class);
    public static final String transformationName = "Transformation Name";
    public static final String pseudoCode = "Psuedo Code";
    public static final String IntendedUse = "IntendedUse";
    CommonDao commonDao = new CommonDao();
    Timestamp timeStamp;
	/**
	 * Static, so it is worked out once, when the class loads, from the database type known at that
	 * moment. The text-built insert and update helpers use it to pick the N'...'
	 * national-character literal for SQL Server and a plain '...' literal for everything else.
	 */
	private static boolean isSqlServer = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER;

    /**
     * Deletes by exact name through the dlttransformationwhrname query. Returns true when one or
     * more rows were removed and false when nothing matched. A SQLException is logged and rethrown
     * as a DaoException carrying only the message text.
     */
    public boolean delete(String transName) throws DaoException
    {

        Connection con = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.dlttransformationwhrname"));
            pstm.setString(1, transName);
            int result = pstm.executeUpdate();;
            if (result < 1) {
                return false;
            } else {
                return true;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during updating a system", sqlException);
            throw new DaoException(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

    }

    /**
     * The name of the row to change and its new values are all read from search, not from map.
     * They are bound as pseudocode, intended use, user, this instance's timeStamp, then name, and
     * that order must match the placeholders in updttransformationwhrname.
     */
    public void update(Map map, String user, SearchVo search) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            String transName = (String) map.get("transformationName");
            String transformationName = search.getTransformationName();
            String pseudoCode = search.getPsuedoCode();
            String intendedUse = search.getIntendedUse();

            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.updttransformationwhrname"));
            pstm.setString(1, pseudoCode);
            pstm.setString(2, intendedUse);
            pstm.setString(3, user);
            pstm.setTimestamp(4, timeStamp);
            pstm.setString(5, transformationName);
            pstm.executeUpdate();
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during updating a system", sqlException);
            throw new DaoException(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

    }

    /**
     * Upserts each TransformationVo in order on one connection. It updates the existing row first
     * and, if nothing matched, inserts the item and writes a history row. Each item overwrites the
     * success flag, so the returned status describes the last item processed. A SQLException stops
     * the loop and returns "Create failed!". This method issues no rollback, so writes for earlier
     * items remain.
     */
    public RequestStatus addTransformation(List translist, String loginUser) throws DaoException, SQLException {
        RequestStatus reqStatus = new RequestStatus();
        // The permission check runs before any connection is taken. A denied caller gets status
        // 500 and nothing is written.
        if (!ApplicationUtil.canCreateMMTransformation()) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusNumber(500);
            reqStatus.setStatusMessage("New Transformation cannot be created. Please contact your Administrator");
            return reqStatus;
        }
        Connection con = null;
        PreparedStatement pstm = null;
        CallableStatement cstm = null,instTrnfCstm=null;
        int result = 0;
        try {
            con = ADSConnectionPool.getConnection();
            for (int i = 0; i < translist.size(); i++) {
                TransformationVo transformationVo = (TransformationVo) translist.get(i);

                String pseudoCode = transformationVo.getPseudoCode();
                String intendedUse = transformationVo.getIntendedUse();
                // Only the new name is trimmed. oldTransfName is compared as given, so a trailing
                // space in the old name sends the item down the plain-update branch.
                // transformationScope and publishButton must be non-null, because a
                // NullPointerException from them is not caught by the SQLException handler.
                String transName1 = transformationVo.getTransformationName().trim();
                String transformationScope = transformationVo.getTransformationScope();
                String oldTransfName = transformationVo.getOldTransformationName();
                String publishButton = transformationVo.getIsPublished();
                String etlTool = transformationVo.getEtlTool();
                // When only the case of the name changed, the name itself is updated as well
                if (transName1.equalsIgnoreCase(oldTransfName)) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery(
                            "com.brivonix.mappingmanager.dao.transformationdao.updttransformationdetailsssettrnsfname"));
                    pstm.setString(1, transName1);
                    pstm.setString(2, pseudoCode);
                    pstm.setString(3, intendedUse);
                    pstm.setString(4, loginUser);
                    pstm.setTimestamp(5, timeStamp);
                    // An empty scope is stored as -1. The readers treat -1 as every project: the
                    // JSON and grid filters accept it, and getDHTMLXFormatMetaData shows it as All
                    // Projects.
                    pstm.setString(6, transformationScope.equals("") ? "-1" : transformationScope);
					// Only the exact text "0" maps to N. Any other value, including an empty
					// string, is stored as Y.
					pstm.setString(7, publishButton.equals("0") ? "N" : "Y");
                    pstm.setString(8, oldTransfName);
                    result = pstm.executeUpdate();
                    

                } else {
                    // Here the new and old names differ by more than letter case, or there is no
                    // old name. The row keyed by the new name is updated and no rename happens on
                    // this path.
                    pstm = con.prepareStatement(QueryReader.getDBQuery(
                            "com.brivonix.mappingmanager.dao.transformationdao.updttransformationdetailsswhrname"));
                    pstm.setString(1, pseudoCode);
                    pstm.setString(2, intendedUse);
                    pstm.setString(3, loginUser);
                    pstm.setTimestamp(4, timeStamp);
                    pstm.setString(5, transformationScope.equals("") ? "-1" : transformationScope);
					pstm.setString(6, publishButton.equals("0") ? "N" : "Y");
                    pstm.setString(7, transName1);
                    result = pstm.executeUpdate();

                }
                // A count below 1 means no existing row took the update, so the item is created.
                // The insert is built as text instead of bound parameters because its pseudocode
                // column name depends on the ETL tool.
                if (result < 1) {
                    ADSConnectionPool.release(pstm);
                    // etlColumn swaps the column in the template for a vetted column name, or
                    // throws SQLException for an unknown tool, which ends the method as "Create
                    // failed!". An etlTool of INFORMATICA_PSEUDOCODE leaves the template as it
                    // was.
                    String instTrnfQuery = 
							QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.instintotransformationdetails")
							.replace("INFORMATICA_PSEUDOCODE", etlColumn(etlTool));
					
					String transName = transformationVo.getTransformationName();
                    String psuedCode = transformationVo.getPseudoCode();
                    String intendedDesc = transformationVo.getIntendedUse();
					// Each replaceOnce fills the first occurrence of one placeholder. Oracle gets
					// '...' and other databases get N'...', with every single quote doubled.
					// Example: the name O'Hara becomes N'O''Hara' on SQL Server and 'O''Hara' on
					// Oracle.
					instTrnfQuery = StringUtils.replaceOnce(instTrnfQuery, "ADS_CONSTANT_TRANS_TRANSF_NAME", 
                            (ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE?"'":"N'")+transName.replace("'", "''")+"'");
					// The pseudocode is trimmed before quoting, the same trim the history insert
					// below applies. Name and description keep their surrounding whitespace.
					instTrnfQuery = StringUtils.replaceOnce(instTrnfQuery, "ADS_CONSTANT_TRANS_INFORMATICA_COL_PSEUDOCODE", 
                            (ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE?"'":"N'")+psuedCode.trim().replace("'", "''")+"'");
					instTrnfQuery = StringUtils.replaceOnce(instTrnfQuery, "ADS_CONSTANT_TRANS_TRANSF_USE_DESCR", 
                            (ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE?"'":"N'")+intendedDesc.replace("'", "''")+"'");
					instTrnfQuery = StringUtils.replaceOnce(instTrnfQuery, "ADS_CONSTANT_TRANS_CREATED_BY", 
                            (ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE?"'":"N'")+StringUtils.replace(loginUser, "'", "''")+"'");
					// On Oracle both audit times come from the database clock through
					// CURRENT_TIMESTAMP. Elsewhere the instance timeStamp is written as the quoted
					// text of Timestamp.toString, in yyyy-mm-dd hh:mm:ss.fffffffff form.
					if(ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE){
						instTrnfQuery = StringUtils.replaceOnce(instTrnfQuery, "ADS_CONSTANT_TRANS_CREATED_DATETIME", "CURRENT_TIMESTAMP");
					}
					else{
						instTrnfQuery = StringUtils.replaceOnce(instTrnfQuery, "ADS_CONSTANT_TRANS_CREATED_DATETIME", 
	                            "'"+timeStamp+"'");
					}
					instTrnfQuery = StringUtils.replaceOnce(instTrnfQuery, "ADS_CONSTANT_TRANS_LAST_MODIFIED_BY", 
                            (ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE?"'":"N'")+StringUtils.replace(loginUser, "'", "''")+"'");
					if(ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE){
						instTrnfQuery = StringUtils.replaceOnce(instTrnfQuery, "ADS_CONSTANT_TRANS_LAST_MODIFIED_DATE_TIME", "CURRENT_TIMESTAMP");
					}
					else{
						instTrnfQuery = StringUtils.replaceOnce(instTrnfQuery, "ADS_CONSTANT_TRANS_LAST_MODIFIED_DATE_TIME", 
	                            "'"+timeStamp+"'");
					}
					// An empty scope becomes the plain literal '-1', with no national prefix. Any
					// other scope is quoted and escaped like the text fields above.
					instTrnfQuery = StringUtils.replaceOnce(instTrnfQuery, "ADS_CONSTANT_TRANS_TRANSFORMATION_SCOPE", 
                            transformationScope.equals("")?"'-1'":(ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE?"'":"N'")
									+transformationScope.replace("'", "''")+"'");
					instTrnfQuery = StringUtils.replaceOnce(instTrnfQuery, "ADS_CONSTANT_TRANS_ISPUBLISHED", 
                             publishButton.equals("0")?"'N'":"'Y'");
					// executeDMLQuery hands back a map. Only its CallableStatement entry is kept
					// here, so that the finally block can release it.
					HashMap<String, Object> instTrnfResults = ApplicationUtil.executeDMLQuery(con, instTrnfQuery);
                    cstm = (CallableStatement) instTrnfResults.get("CallableStatement");
                    // A real previous name, meaning not null and not the literal text "null" in
                    // any case, marks a rename. After the new row is inserted, the ETL pseudocode
                    // columns listed in ApplicationConstants.TRANS_ETLS are copied from the old
                    // row onto the new one.
                    if (oldTransfName != null && !oldTransfName.equalsIgnoreCase("null")) {
                        ADSConnectionPool.release(instTrnfCstm);
                        String columnNames = ApplicationConstants.TRANS_ETLS;
                        String[] colNames = ApplicationConstants.TRANS_ETLS.split(",");
                        // Both names are quoted into the MERGE with their single quotes doubled.
                        // Example with TRANS_ETLS "A,B": the loop appends "T.A = S.A,T.B = S.B,",
                        // and the step below removes the final comma.
                        String query = "MERGE INTO TRANSFORMATIONS T USING ( SELECT " + columnNames
								+ " FROM TRANSFORMATIONS WHERE  TRANSF_NAME = '" + oldTransfName.replace("'", "''") + "') s on(t.TRANSF_NAME = '"
								+ transformationVo.getTransformationName().replace("'", "''") + "') WHEN MATCHED THEN UPDATE  SET ";
                        StringBuilder sb = new StringBuilder(query); 
                        for (String key : colNames) {
                            sb.append("T.").append(key).append(" = S.").append(key).append(",");
                        }
                        query = sb.toString();
                        // SQL Server requires a MERGE statement to end with a semicolon, so there
                        // the trailing comma is replaced by one. On Oracle the comma is simply cut
                        // off.
                        if(ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE){
                        	query = query.substring(0, query.lastIndexOf(","));
                        }
                        else{
                        	query = query.substring(0, query.lastIndexOf(","))+";";
                        }
                        HashMap<String, Object> results1 = ApplicationUtil.executeDMLQuery(con, query);
                        cstm = (CallableStatement) results1.get("CallableStatement");
                    }
                    // Every newly created item also gets a history row through
                    // insttranfhistoryvalues. Both timestamps are this instance's timeStamp, both
                    // user columns are loginUser, and the old name and ETL tool are recorded as
                    // well.
                    ADSConnectionPool.release(pstm);
                    pstm = con.prepareStatement(QueryReader.getDBQuery(
                            "com.brivonix.mappingmanager.dao.transformationdao.insttranfhistoryvalues"));
                    String transName2 = transformationVo.getTransformationName();
                    String psuedCode1 = transformationVo.getPseudoCode();
                    String IntendedUse1 = transformationVo.getIntendedUse();
                    pstm.setString(1, transName2);
                    pstm.setString(2, psuedCode1.trim());
                    pstm.setString(3, IntendedUse1);
                    pstm.setTimestamp(4, timeStamp);
                    pstm.setString(5, loginUser);
                    pstm.setTimestamp(6, timeStamp);
                    pstm.setString(7, loginUser);
                    pstm.setString(8, oldTransfName);
                    pstm.setString(9, transformationVo.getEtlTool());
                    int k = pstm.executeUpdate();
                    // The history insert alone decides this item's status. If it affects no row
                    // the item is reported as failed (-100), even though its TRANSFORMATIONS row
                    // was already written.
                    if (k > 0) {
                        reqStatus.setRequestSuccess(true);
                    } else {
                        reqStatus.setRequestSuccess(false);
                        reqStatus.setStatusNumber(-100);
                        reqStatus.setStatusMessage("Create failed!");
                    }
                } else {
                    // An item that matched an existing row counts as success. No history row is
                    // written for it on this path.
                    reqStatus.setRequestSuccess(true);
                }
                // Released inside the loop, so each item's statement is closed before the next is
                // prepared and statements do not build up on the shared connection.
                ADSConnectionPool.release(pstm);
               
            }

        } catch (SQLException sqlException) {
            // SQL errors come back through the returned status rather than being thrown, despite
            // the throws clause. The finally block still releases the statement, the connection
            // and the last CallableStatement.
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusNumber(-100);
            reqStatus.setStatusMessage("Create failed!");
            logger.error("Exception Occured during updating a system", sqlException);
            return reqStatus;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
            ADSConnectionPool.release(cstm);
        }

        return reqStatus;

    }

    /**
     * Attaches a TransformationVo to each mapping specification, found by looking its business
     * rule up as a transformation name. The returned list holds the same Vo objects in input
     * order. Every Vo is named MM_CUSTOM_TRANSFORM, whether or not the lookup found a row.
     */
    public List getTransformationDetails(List mapSpeclist) throws DaoException, SQLException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        TransformationVo transVo = null;
        List tranformantion = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            for (int i = 0; i < mapSpeclist.size(); i++) {
                MappingSpecificationVo map = (MappingSpecificationVo) mapSpeclist.get(i);
                String transName1 = map.getBusinessRule();
                pstm = con.prepareStatement(QueryReader.getDBQuery(
                        "com.brivonix.mappingmanager.dao.transformationdao.slttranfnametrnafwhrname"));
                pstm.setString(1, transName1);
                rs = pstm.executeQuery();
                // On a match the stored PSUEDO_CODE and TRANSF_USE_DESCR are copied. Only the
                // first matching row is read.
                if (rs.next()) {
                    String transName = "MM_CUSTOM_TRANSFORM";
                    String IntendedUse = rs.getString("TRANSF_USE_DESCR");
                    String psuedCode = rs.getString("PSUEDO_CODE");
                    transVo = new TransformationVo();
                    transVo.setTransformationName(transName);
                    transVo.setPseudoCode(psuedCode);
                    transVo.setIntendedUse(IntendedUse);
                    tranformantion.add(transVo);
                    map.setTransformationVO(transVo);
                } else {
                    String transName = "MM_CUSTOM_TRANSFORM";
                    String IntendedUse = "";
                    // With no stored transformation, the rule text itself becomes the pseudocode,
                    // with double quotes turned into single ones: a "b" becomes a 'b'. A null rule
                    // gives an empty pseudocode, and the intended use is always empty.
                    String psuedCode = transName1 != null ? (transName1.replace('"', '\'')) : "";

                    transVo = new TransformationVo();
                    transVo.setTransformationName(transName);
                    transVo.setPseudoCode(psuedCode);
                    transVo.setIntendedUse(IntendedUse);
                    tranformantion.add(transVo);
                    map.setTransformationVO(transVo);

                }

                // Closing each iteration's result set and statement keeps one open pair at most
                // while the loop reuses the same connection.
                ADSConnectionPool.release(rs, pstm);

            }

        } catch (SQLException sqlException) {

            // A SQL error is only logged. The caller receives the Vos built so far, and mappings
            // after the failing one keep whatever TransformationVO they already had.
            logger.error("Exception Occured during updating a system", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tranformantion;
    }

    /**
     * Returns every history row the slttranfhistorywhrname query finds for a name, mapped to
     * TransformationVo objects. An error is logged and gives a partial or empty list, never an
     * exception.
     */
    public List getTransformationDetails1(String transName, String oldTransfName) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        TransformationVo transVo = null;
        String tranformantion = null;
        List trans1 = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery(
                    "com.brivonix.mappingmanager.dao.transformationdao.slttranfhistorywhrname"));
            pstm.setFetchSize(1000);
            pstm.setString(1, transName);
            // The second parameter falls back to transName when no old name is given, so a
            // transformation that was never renamed binds its current name twice.
            pstm.setString(2, oldTransfName == null ? transName : oldTransfName);
            rs = pstm.executeQuery();

            while (rs.next()) {
                transVo = new TransformationVo();
                transVo.setTransformationName(rs.getString("TRANSF_NAME"));
                transVo.setPseudoCode(rs.getString("PSUEDO_CODE"));
                transVo.setIntendedUse(rs.getString("TRANSF_USE_DESCR"));
                // Concatenating with "" turns a NULL timestamp into the text "null" rather than a
                // null value. Non-null values take the Timestamp.toString form.
                transVo.setCreatedDateTime(rs.getTimestamp("CREATED_DATETIME") + "");
                transVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                transVo.setLastmodifiedDateTime(rs.getTimestamp("LAST_MODIFIED_DATE_TIME") + "");
                transVo.setCreatedBy(rs.getString("CREATED_BY"));
                transVo.setEtlTool(rs.getString("ETL_TOOL"));
                trans1.add(transVo);
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured during updating a system", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return trans1;

    }

    /**
     * Copies each named transformation's stored row into history. If the stored LAST_MODIFIED_BY
     * equals loginUser, the matching history row is refreshed in place first. Otherwise, or when
     * that refresh changes no row, a new history row is inserted from the stored values. Names
     * with no stored row are skipped.
     */
    public void updateTransformation(List translist, String loginUser) {
        Connection con = null;
        PreparedStatement pstm = null;
        int result = 0;
        ResultSet rs = null;
        int x = 0;
        try {
            con = ADSConnectionPool.getConnection();
            for (int i = 0; i < translist.size(); i++) {
                TransformationVo transformationVo = (TransformationVo) translist.get(i);

                String pseudoCode = transformationVo.getPseudoCode();
                String intendedUse = transformationVo.getIntendedUse();
                String transName1 = transformationVo.getTransformationName();
                pstm = con.prepareStatement(QueryReader.getDBQuery(
                        "com.brivonix.mappingmanager.dao.transformationdao.sltalltransfwhrname"));
                pstm.setString(1, transName1);
                rs = pstm.executeQuery();
                if (rs.next()) {
                    String psuedCode = rs.getString("INFORMATICA_PSEUDOCODE");
                    String tranDesc = rs.getString("TRANSF_USE_DESCR");
                    Timestamp createdDate = rs.getTimestamp("CREATED_DATETIME");
                    String lastModified = rs.getString("LAST_MODIFIED_BY");
                    Timestamp lastModDate = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                    String createdBy = rs.getString("CREATED_BY");
                    String transformationScope = rs.getString("TRANSFORMATION_SCOPE");
                    // Reset for every found row, so the previous item's update count cannot stop
                    // this item's fallback insert.
                    x = 0;
                    // LAST_MODIFIED_BY must not be NULL here. A NullPointerException from it is
                    // not caught by the SQLException handler and would leave the method.
                    if (lastModified.equals(loginUser)) {
                        ADSConnectionPool.release(rs, pstm);
                        pstm = con.prepareStatement(QueryReader.getDBQuery(
                                "com.brivonix.mappingmanager.dao.transformationdao.updttransfhistorywhrname"));
                        pstm.setString(1, psuedCode);
                        pstm.setString(2, tranDesc);
                        pstm.setString(3, loginUser);
                        pstm.setTimestamp(4, timeStamp);
                        // The name is bound to both the fifth and sixth placeholders of
                        // updttransfhistorywhrname. The user and time come from the caller and
                        // this instance, while pseudocode and description come from the stored
                        // row.
                        pstm.setString(5, transName1);
                        pstm.setString(6, transName1);
                        x = pstm.executeUpdate();
                    }
                    // Also reached when the user check was false, because x stays 0. The insert
                    // keeps the stored creator, creation time and last-modified time, and puts
                    // loginUser in the fifth column.
                    if (x <= 0) {
                        ADSConnectionPool.release(rs, pstm);
                        pstm = con.prepareStatement(QueryReader.getDBQuery(
                                "com.brivonix.mappingmanager.dao.transformationdao.instintotransformationhistorydetails"));
                        pstm.setString(1, transName1);
                        pstm.setString(2, psuedCode);
                        pstm.setString(3, tranDesc);
                        pstm.setTimestamp(4, createdDate);
                        pstm.setString(5, loginUser);
                        pstm.setTimestamp(6, lastModDate);
                        pstm.setString(7, createdBy);
                        pstm.setString(8, transformationScope);
                        pstm.executeUpdate();

                    }
                    ADSConnectionPool.release(rs, pstm);
                }
                ADSConnectionPool.release(rs, pstm);

            }

        } catch (SQLException sqlException) {

            // The message is run through ApplicationUtil.escapeJava before logging, and the
            // exception object is not passed, so no stack trace is logged.
            logger.error(ApplicationUtil.escapeJava("Exception Occured during updating a system" + sqlException.getMessage()));
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

    }

    /**
     * Writes one history row per transformation that currently exists. The new pseudocode,
     * intended use and ETL tool come from the Vo, while CREATED_DATETIME and CREATED_BY come from
     * the stored row. Names not found are skipped without notice, and SQL errors are logged, not
     * thrown.
     */
    public void insertTransformationHistory(List translist, String loginUser) {
        Connection con = null;
        PreparedStatement pstm = null;
        int result = 0;
        ResultSet rs = null;
        int x = 0;
        try {
            con = ADSConnectionPool.getConnection();
            for (int i = 0; i < translist.size(); i++) {
                TransformationVo transformationVo = (TransformationVo) translist.get(i);

                String pseudoCode = transformationVo.getPseudoCode();
                String intendedUse = transformationVo.getIntendedUse();
                String transName1 = transformationVo.getTransformationName();
                String oldTransfName = transformationVo.getOldTransformationName();
                String etltransName = transformationVo.getEtlTool();
                pstm = con.prepareStatement(QueryReader.getDBQuery(
                        "com.brivonix.mappingmanager.dao.transformationdao.sltalltransfwhrname"));
                pstm.setString(1, transName1);
                rs = pstm.executeQuery();
                if (rs.next()) {
                    // With no old name given, the stored TRANSF_NAME is used. That is the row just
                    // looked up by this same name, so the history row records the current name as
                    // its old one.
                    if (oldTransfName == null) {
                        oldTransfName = rs.getString("TRANSF_NAME");
                    }
                    rs.getString("INFORMATICA_PSEUDOCODE");
                    rs.getString("TRANSF_USE_DESCR");
                    Timestamp createdDate = rs.getTimestamp("CREATED_DATETIME");
                    rs.getString("LAST_MODIFIED_BY");
                    String createdBy = rs.getString("CREATED_BY");
                    rs.getString("TRANSFORMATION_SCOPE");
                    ADSConnectionPool.release(rs, pstm);
                    pstm = con.prepareStatement(QueryReader.getDBQuery(
                            "com.brivonix.mappingmanager.dao.transformationdao.insttranfhistoryvalues"));
                    pstm.setString(1, transName1);
                    pstm.setString(2, pseudoCode);
                    pstm.setString(3, intendedUse);
                    pstm.setTimestamp(4, createdDate);
                    pstm.setString(5, loginUser);
                    // The modification time is this instance's timeStamp, while the creation time
                    // stays as stored.
                    pstm.setTimestamp(6, timeStamp);
                    pstm.setString(7, createdBy);
                    pstm.setString(8, oldTransfName);
                    pstm.setString(9, etltransName);
                    pstm.executeUpdate();

                }
                ADSConnectionPool.release(rs, pstm);

            }

        } catch (SQLException sqlException) {

            logger.error("Exception Occured during updating a system", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

    }

    /**
     * Creates each template row whose name is not already stored, together with a history row that
     * carries the same values. Returns the names skipped as duplicates, joined with commas.
     * Example: with A and C already stored and input A, B, C, only B is inserted and the result is
     * "A,C".
     */
    public String uploadTransformations(List templateRowList, String userId) throws DaoException {
        boolean returnFlag1 = false;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        Connection con = null;
        StringBuffer sb = new StringBuffer();
        int i = 0;
        try {

            con = ADSConnectionPool.getConnection();
            for (int f = 0; f < templateRowList.size(); f++) {
                TransformationVo transVo = (TransformationVo) templateRowList.get(f);

                // Rows with a null or empty name are skipped and do not appear in the returned
                // list either.
                if (transVo.getTransformationName() != null && !transVo.getTransformationName().equals("")) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery(
                            "com.brivonix.mappingmanager.dao.transformationdao.sltnametransfwhrname"));
                    pstm.setString(1, transVo.getTransformationName());
                    rs = pstm.executeQuery();
                    if (rs.next()) {
                        sb.append(transVo.getTransformationName() + ",");
                    } else {
                        ADSConnectionPool.release(rs, pstm);
                        pstm = con.prepareStatement(QueryReader.getDBQuery(
                                "com.brivonix.mappingmanager.dao.transformationdao.insttransformationsvalues"));
                        pstm.setString(1, transVo.getTransformationName());
                        pstm.setString(2, transVo.getPseudoCode());
                        pstm.setString(3, transVo.getIntendedUse());
                        pstm.setTimestamp(4, timeStamp);
                        pstm.setString(5, userId);
                        pstm.setTimestamp(6, timeStamp);
                        pstm.setString(7, userId);
                        i = pstm.executeUpdate();
                        ADSConnectionPool.release(rs, pstm);
                        pstm = con.prepareStatement(QueryReader.getDBQuery(
                                "com.brivonix.mappingmanager.dao.transformationdao.insttranfhistoryvalues"));
                        pstm.setString(1, transVo.getTransformationName());
                        pstm.setString(2, transVo.getPseudoCode());
                        pstm.setString(3, transVo.getIntendedUse());
                        pstm.setTimestamp(4, timeStamp);
                        pstm.setString(5, userId);
                        pstm.setTimestamp(6, timeStamp);
                        pstm.setString(7, userId);
                        pstm.setString(8, transVo.getOldTransformationName());
                        pstm.setString(9, transVo.getEtlTool());
                        pstm.executeUpdate();

                    }
                    ADSConnectionPool.release(rs, pstm);
                }

            }

        } catch (SQLException sqlException) {

            // After a SQL error the method still returns the duplicates found before the failure.
            // Rows inserted before it stay written.
            logger.error("Exception Occured during uploading Transformations", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        // With no duplicates lastIndexOf gives -1 and an empty string is returned. Otherwise the
        // text is cut before the final comma.
        int lastComma = sb.lastIndexOf(",");
        return lastComma < 0 ? "" : sb.toString().substring(0, lastComma);

    }

    /**
     * Exports every transformation to a workbook. INFORMATICA_PSEUDOCODE in the
     * sltalltransformations template is replaced with the whole comma list of ETL columns from
     * TranformationHelper, so each configured pseudocode column is selected. A null projectName
     * gives the general export and any other value the per-project one.
     */
    public Workbook exportTransformationsToExcel(String projectName, String loginUser) {

        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            TranformationHelper transHelper = new TranformationHelper();
            // This list is spliced into the SQL as given. It must be a comma-separated set of
            // column names, since etlColumn does not check it here.
            String projETLS = transHelper.getTransformEtlTool();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.sltalltransformations")
					.replace("INFORMATICA_PSEUDOCODE", projETLS));
            pstm.setFetchSize(1000);
            rs = pstm.executeQuery();
            if (projectName == null) {
                return new ExcelHandler().exportTransfomationExcel(rs, "");
            } else {
                return new ExcelHandler().exportProjectsTransfomationExcel(rs, projectName, "");
            }
        } catch (SQLException e) {
            logger.error("Unable to Export Excel Data", e);

        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        // Reached only after a SQL error. An empty workbook is returned so callers never receive
        // null.
        return new XSSFWorkbook();

    }

	/**
	 * Exports transformations with just one pseudocode column. The requested ETL name goes through
	 * etlColumn first, so an unknown name throws SQLException, is caught below, and yields an
	 * empty workbook. The ETL name is also passed to the Excel builder.
	 */
	public Workbook exportTransformationsOnETL(String projectName, String etlTransformation){

		Connection con = null;
        ResultSet rs = null;
        CallableStatement cstm = null;
        String query = null;
        try {
			query=QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.sltalltransformations")
					.replace("INFORMATICA_PSEUDOCODE", etlColumn(etlTransformation));
			con = ADSConnectionPool.getConnection();
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query, 0, 1000);
			cstm = (CallableStatement) results.get("CallableStatement");
			rs = (ResultSet) results.get("ResultSet");
			if (projectName == null){
				return new ExcelHandler().exportTransfomationExcel(rs, etlTransformation);
			}
			else{
				return new ExcelHandler().exportProjectsTransfomationExcel(rs, projectName, etlTransformation);
			}
		} catch (SQLException e) {
            logger.error("Unable to Export Excel Data", e);
        } finally {
            ADSConnectionPool.release(rs, cstm, con);
		}
		// An empty XSSFWorkbook is the result of any SQL error, including an unknown ETL name.
		return new XSSFWorkbook();
	}
	
    /**
     * Builds the one-row import template. Its headers are TRANSF_NAME, then each configured ETL
     * column in list order, then TRANSF_USE_DESCR. Example: ETL list "X,Y" gives TRANSF_NAME, X,
     * Y, TRANSF_USE_DESCR. Any exception is logged and rethrown as a DaoException.
     */
    public Workbook getTransformationsHeaderExcel() throws DaoException {
        try {
            TranformationHelper transHelper = new TranformationHelper();
            ArrayList<String> columnNames = new ArrayList<String>();
            columnNames.add("TRANSF_NAME");
            // Split without trimming, so a list written with spaces after its commas yields
            // headers that keep the leading space.
            String[] s = transHelper.getTransformEtlTool().split(",");
            for (String etl : s) {
                columnNames.add(etl);
            }
            columnNames.add("TRANSF_USE_DESCR");

            Workbook workBook = new ExcelHandler().exportArrayListToExcelRow(columnNames);
            return workBook;
        } catch (Exception e) {
            logger.error(e);
            throw new DaoException(e.getMessage());
        }
    }

    /**
     * Returns the column labels of the sltalltransformations result, comma-joined in query order,
     * without the four audit columns. Only the result metadata is read and no row is fetched. A
     * SQLException is rethrown as a DaoException.
     */
    public String getTransHeader() throws DaoException {
        StringBuilder header = new StringBuilder();
        String[] excludedColumns = { "CREATED_DATETIME", "LAST_MODIFIED_BY", "LAST_MODIFIED_DATE_TIME", "CREATED_BY" };
        Connection con = null;
        ResultSet rs = null;
        Statement stm = null;
        try {
            con = ADSConnectionPool.getConnection();
            stm = con.createStatement();
            stm.setFetchSize(1000);
            rs = stm.executeQuery(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.sltalltransformations"));
            ResultSetMetaData md = rs.getMetaData();
            // The flag actually tracks the first included column. Every later included label is
            // preceded by a comma, so labels A, CREATED_BY, B give "A,B".
            boolean isFirstRow = true;
            for (int i = 1; i <= md.getColumnCount(); i++) {
                // Get the column name.
                String colName = md.getColumnLabel(i);
                if (!isColumnExcluded(colName, excludedColumns)) {
                    if (isFirstRow) {
                        header.append(colName);
                    } else {
                        header.append(",");
                        header.append(colName);
                    }
                    isFirstRow = false;
                }
            }

        } catch (SQLException sqlException) {

            logger.error("Exception Occured during getTransHeader ", sqlException);
            throw new DaoException(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, stm, con);
        }
        return (header.toString());
    }

    /**
     * Linear scan with a case-insensitive comparison. An empty excludedColumns array always gives
     * false, and columnName must be non-null.
     */
    public boolean isColumnExcluded(String columnName, String[] excludedColumns) {
        for (int i = 0; i < excludedColumns.length; i++) {
            if (columnName.equalsIgnoreCase(excludedColumns[i])) {
                return true;
            }

        }
        return false;

    }

    /**
     * Bulk-imports rows given as column-to-value tables. One INSERT for TRANSFORMATIONS and an
     * identical one for TRANSFORMATIONS_HISTORY are built from the first table's keys, then each
     * row's values are bound and both run for every row that has a non-empty, new TRANSF_NAME. The
     * MessageVo reports the overall flag, the positions of rows not inserted, the positions of
     * blank-name rows, and the duplicate names.
     */
    public MessageVo insertTransformationsFromList(ArrayList<Hashtable<String, String>> mappingDataList, String userId)
            throws DaoException {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        PreparedStatement pstm1 = null;
        PreparedStatement pstm2 = null;
        boolean isSuccess = false;
        int result = 0;
        MessageVo messageVo = new MessageVo();
        List<String> noOfRecords = new ArrayList<String>();
        List<String> noOfEmptyRecords = new ArrayList<String>();
        StringBuffer buffer = new StringBuffer();
        try {
            con = ADSConnectionPool.getConnection();
            String tHistotyQuery = "insert into TRANSFORMATIONS_HISTORY ";
            String query = "insert into TRANSFORMATIONS ";
            String headerString = "(";
            String valueString = "(";
            int colCount = 0;
            int position = 0;
            int j = 0;

            // The first table itself gains the four audit keys so they become columns. An empty
            // list throws IndexOutOfBoundsException here, which the outer catch logs, and the
            // MessageVo comes back with its defaults.
            Hashtable<String, String> mappingHashtable = mappingDataList.get(0);
            mappingHashtable.put("LAST_MODIFIED_BY", "");
            mappingHashtable.put("CREATED_BY", "");
            mappingHashtable.put("CREATED_DATETIME", "");
            mappingHashtable.put("LAST_MODIFIED_DATE_TIME", "");
            StringBuilder sbHeader = new StringBuilder(headerString);
            StringBuilder sbValue = new StringBuilder(valueString);
            // The columns follow this table's key iteration order. Binding below follows each
            // row's own entrySet order, so values line up with columns only when every row
            // iterates the same keys in the same order as the first.
            for (String columnHeader : mappingHashtable.keySet()) {
                // Only the last key gets no trailing comma. Example with keys A and B: the Oracle
                // columns read "(A,B)", other databases "([A] ,[B])", and the values "(? ,?)".
                if (colCount < mappingHashtable.keySet().size() - 1) {
                	if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        sbHeader.append(columnHeader).append(",");
                    } else {
                        sbHeader.append("[").append(columnHeader).append("]").append(" ,");
                    }
                    sbValue.append("? ").append(",");
                } else {
                	if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        sbHeader.append(columnHeader);
                    } else {
                        sbHeader.append("[").append(columnHeader).append("]");
                    }
                    sbValue.append("?");
                }
                colCount++;
            }
            headerString = sbHeader.toString();
            valueString = sbValue.toString();
            headerString = headerString + ")";
            valueString = valueString + ")";
            query = query + headerString;
            query = query + " values " + valueString;
            tHistotyQuery = tHistotyQuery + headerString;
            tHistotyQuery = tHistotyQuery + " values " + valueString;

            // The formatted date only fills the audit entries of each row table. The bound audit
            // times come from this instance's timeStamp.
            String dateAsString = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
            for (Hashtable<String, String> mappingHashtableTemp : mappingDataList) {

                // Both statements are prepared fresh for each row and released at the end of that
                // row's iteration.
                pstm = con.prepareStatement(query);
                pstm2 = con.prepareStatement(tHistotyQuery);
                try {

                    // Writing the audit keys into every row table keeps each row's key set in step
                    // with the first table, which gained the same four keys above.
                    mappingHashtableTemp.put("LAST_MODIFIED_BY", userId);
                    mappingHashtableTemp.put("CREATED_BY", userId);
                    mappingHashtableTemp.put("CREATED_DATETIME", dateAsString);

                    mappingHashtableTemp.put("LAST_MODIFIED_DATE_TIME", dateAsString);
                    int i = 1;

                    for (Map.Entry<String, String> columnHeader : mappingHashtableTemp.entrySet()) {
                        if (columnHeader.getKey().equalsIgnoreCase("LAST_MODIFIED_BY")) {
                            pstm.setString(i, getDecodedValue(userId));
                            pstm2.setString(i, getDecodedValue(userId));
                        } else if (columnHeader.getKey().equalsIgnoreCase("CREATED_BY")) {
                            pstm.setString(i, getDecodedValue(userId));
                            pstm2.setString(i, getDecodedValue(userId));
                        } else if (columnHeader.getKey().equalsIgnoreCase("CREATED_DATETIME")) {
                            pstm.setTimestamp(i, timeStamp);
                            pstm2.setTimestamp(i, timeStamp);
                        } else if (columnHeader.getKey().equalsIgnoreCase("LAST_MODIFIED_DATE_TIME")) {
                            pstm.setTimestamp(i, timeStamp);
                            pstm2.setTimestamp(i, timeStamp);
                        } else if ((columnHeader.getValue()).equalsIgnoreCase("NULL")
                                || (columnHeader.getValue()).equalsIgnoreCase("NOT NULL")) {
                            if ((columnHeader.getValue()).equalsIgnoreCase("NOT NULL")) {
                                pstm.setString(i, "1");
                                pstm2.setString(i, "");
                            } else {

                                pstm.setString(i, "");
                                pstm2.setString(i, "");
                            }
                        } else {

                            // The name column is checked before anything is written. A blank name
                            // or an existing name ends binding for this row with break, so neither
                            // insert runs.
                            if (columnHeader.getKey().equalsIgnoreCase("TRANSF_NAME")) {
                                String dvalue = getDecodedValue(columnHeader.getValue());
                                dvalue = dvalue.trim();
                                // A blank name, including the value -1000 that getDecodedValue
                                // empties, is recorded by its position before the row counter
                                // advances, so that position is 0-based.
                                if (dvalue.equalsIgnoreCase("")) {
                                    j = 1;
                                    noOfEmptyRecords.add(position + "");
                                    break;// Transformation name is empty
                                }
                                String selectTransformationName = "select TRANSF_NAME from TRANSFORMATIONS where TRANSF_NAME = ?";
                                pstm1 = con.prepareStatement(selectTransformationName);

                                // Every newline and space is removed from the name, not just at
                                // the ends. "My Rule" is looked up and stored as "MyRule".
                                while (dvalue.indexOf("\n") != -1)
                                    dvalue = dvalue.replaceAll("\n", "");
                                while (dvalue.indexOf(" ") != -1)
                                    dvalue = dvalue.replaceAll(" ", "");

                                pstm1.setString(1, dvalue.trim());
                                rs = pstm1.executeQuery();
                                // An existing name is added to the duplicate list and the row is
                                // skipped. Its position also goes into noOfRecords below.
                                if (rs.next()) {
                                    j = 1;
                                    buffer.append(dvalue + ",");
                                    break; // Transformation name already exists
                                }

                                // j is shared by all rows and cleared only here, when a non-empty,
                                // new name has been bound. A row with no TRANSF_NAME entry
                                // therefore inherits the previous row's outcome.
                                j = 0;
                                while (dvalue.indexOf("\n") != -1)
                                    dvalue = dvalue.replaceAll("\n", "");
                                while (dvalue.indexOf(" ") != -1)
                                    dvalue = dvalue.replaceAll(" ", "");
                                pstm.setString(i, dvalue.trim());

                                pstm2.setString(i, dvalue.trim());
                                ADSConnectionPool.release(rs, pstm1);
                            } else {
                                // Other values have -1000 and null mapped to empty, then are
                                // trimmed with inner newlines turned into spaces. "a\nb" is stored
                                // as "a b".
                                String dvalue = getDecodedValue(columnHeader.getValue());
                                dvalue = dvalue.trim();
                                while (dvalue.indexOf("\n") != -1)
                                    dvalue = dvalue.replaceAll("\n", " ");
                                pstm.setString(i, dvalue.trim());
                                pstm2.setString(i, dvalue.trim());
                            }
                        }
                        i++;
                    }
                    // The counter advances before skipped rows are recorded, so positions in
                    // noOfRecords are 1-based. The first skipped row reports 1.
                    position++;

                    // Both inserts run only for a row that passed the name checks, and the history
                    // insert runs only after the main insert returns.
                    if (j == 0) {
                        result = pstm.executeUpdate();
                        pstm2.executeUpdate();
                    } else {
                        noOfRecords.add(position + "");
                    }

                    // result is never reset between rows, so once any row has inserted, the flag
                    // stays true for the rest of the run.
                    if (result > 0) {
                        isSuccess = true;
                    }
                } catch (Exception e) {
                    if (result > 0) {
                        isSuccess = true;
                    } else {
                        isSuccess = false;
                    }
                    noOfRecords.add(position + "");
                    logger.error("Error!!At " + mappingHashtableTemp.get("TRANSF_NAME") + ":"
                            + mappingHashtableTemp.get("PSUEDO_CODE") + ":"
                            + mappingHashtableTemp.get("TRANSF_USE_DESCR") + "and Line at", e);
                }
                ADSConnectionPool.release(pstm);
                ADSConnectionPool.release(pstm2);

            }
            messageVo.setFlag(isSuccess);
            messageVo.setNoOfRecords(noOfRecords);
            messageVo.setNoOfEmptyRecords(noOfEmptyRecords);
            // With no duplicates lastIndexOf gives -1 and substring throws. The inner catch logs
            // that and the MessageVo buffer stays unset.
            if (buffer != null) {
                try {
                    messageVo.setBuffer(buffer.toString().substring(0, buffer.lastIndexOf(",")));
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }

        } catch (Exception e) {

            logger.error("Exception Occured during insertTransformationsFromList ", e);
            logger.error("Error!!: ", e);
            isSuccess = false;
        } finally {
            ADSConnectionPool.release(pstm1);
            ADSConnectionPool.release(pstm2);
            ADSConnectionPool.release(rs, pstm, con);
        }
        return messageVo;
    }

    /**
     * Turns a requested ETL tool name into a column name that may be spliced into SQL.
     * INFORMATICA_PSEUDOCODE is accepted directly. Any other name, trimmed, must equal an entry of
     * TranformationHelper's comma list ignoring case, and that entry's own trimmed spelling is
     * returned. Null or unmatched names throw SQLException. Example: list "A_PSEUDOCODE,
     * B_PSEUDOCODE" and input "b_pseudocode " returns "B_PSEUDOCODE".
     */
    private static String etlColumn(String etlTool) throws SQLException {
        if (etlTool != null) {
            if ("INFORMATICA_PSEUDOCODE".equalsIgnoreCase(etlTool.trim())) {
                return "INFORMATICA_PSEUDOCODE";
            }
            // The list is read again on every call, so a tool added to the configuration is
            // accepted without restarting anything in this class.
            for (String etl : new TranformationHelper().getTransformEtlTool().split(",")) {
                if (etl.trim().equalsIgnoreCase(etlTool.trim())) {
                    return etl.trim();
                }
            }
        }
        throw new SQLException("Unknown ETL tool: " + etlTool);
    }

    /**
     * Maps null and the value -1000 to an empty string and returns every other value unchanged.
     * The import methods use it on every cell and on the user id.
     */
    private String getDecodedValue(String value) {
        if (value != null) {
            if (value.equalsIgnoreCase("-1000")) {
                return "";
            }
            return value;
        }
        return "";
    }

    /**
     * Upserts every DBColumn of dbTable. The column list comes from the keys of the table's
     * user-data map, an UPDATE that matches TRANSF_NAME ignoring case is tried first, and an
     * INSERT runs when it changes no row. Each column's own DBOperationHelper gets its outcome,
     * and the returned one is successful only if the last column succeeded.
     */
    public DBOperationHelper insertORUpdateTransformationsFromList(DBTable dbTable,String etlTransName)
            throws SQLException {
        DBOperationHelper operationStatus = new DBOperationHelper();
        operationStatus.setSuccessful(false);
        // The connection is taken outside the try, so a pool failure reaches the caller as
        // SQLException before any status is built.
        Connection con = ADSConnectionPool.getConnection();
        PreparedStatement pstmTransfInsert = null, pstmTransfUpdate = null;
        try {
            // Used only as a check. An unknown ETL name throws, the outer catch logs it, and the
            // unsuccessful status returns before any row is touched. The caller's own spelling of
            // the name, not etlColumn's result, goes into the SQL below.
            if (etlTransName != null && !"".equals(etlTransName)) {
                etlColumn(etlTransName);
            }
            // The caller's map is changed in place. Six audit keys are added with filler values
            // that count up from its size: three entries give "4" through "9". Only the key set
            // matters below.
            HashMap<String, String> maps = (HashMap) dbTable.getUserData();
            maps.put("CREATED_BY", (maps.size() + 1) + "");
            maps.put("CREATED_DATETIME", (maps.size() + 1) + "");
            maps.put("LAST_MODIFIED_BY", (maps.size() + 1) + "");
            maps.put("LAST_MODIFIED_DATE_TIME", (maps.size() + 1) + "");
            maps.put("TRANSFORMATION_SCOPE", (maps.size() + 1) + "");
            maps.put("ISPUBLISHED", (maps.size() + 1) + "");
            // When an ETL name is given, every key containing _PSEUDOCODE is written as that ETL
            // column in the INSERT column list. The three lambdas walk the same unchanged key set,
            // so names, values and SET pairs come out in matching positions.
            final StringBuilder names = new StringBuilder();
            maps.keySet().stream().forEach((key) -> {
                 if(!"".equalsIgnoreCase(etlTransName) && etlTransName != null){
                 if(key.contains("_PSEUDOCODE")){
                   key=etlTransName;
                 }
                 }
                if (names.length() > 0) {
                    names.append(",");
                }
                names.append(key);
            });
            final StringBuilder namesIndex = new StringBuilder();
            // Each key becomes its placeholder, and any key containing _PSEUDOCODE becomes the
            // single pseudocode placeholder. These are later filled one at a time by
            // insertAllTransformsData.
            maps.keySet().stream().forEach((key) -> {
                if (namesIndex.length() > 0) {
                    namesIndex.append(",");
                }
                if ("TRANSF_NAME".equalsIgnoreCase(key)) {
                    namesIndex.append("ADS_CONSTANT_TRANS_TRANSF_NAME");
                } else if ("TRANSF_USE_DESCR".equalsIgnoreCase(key)) {
                    namesIndex.append("ADS_CONSTANT_TRANS_TRANSF_USE_DESCR");
                } else if ("CREATED_BY".equalsIgnoreCase(key)) {
                    namesIndex.append("ADS_CONSTANT_TRANS_CREATED_BY");
                } else if ("CREATED_DATETIME".equalsIgnoreCase(key)) {
                    namesIndex.append("ADS_CONSTANT_TRANS_CREATED_DATETIME");
                }else if ("LAST_MODIFIED_BY".equalsIgnoreCase(key)) {
                    namesIndex.append("ADS_CONSTANT_TRANS_LAST_MODIFIED_BY");
                } else if ("LAST_MODIFIED_DATE_TIME".equalsIgnoreCase(key)) {
                    namesIndex.append("ADS_CONSTANT_TRANS_LAST_MODIFIED_DATE_TIME");
                } else if ("TRANSFORMATION_SCOPE".equalsIgnoreCase(key)) {
                    namesIndex.append("ADS_CONSTANT_TRANS_TRANSFORMATION_SCOPE");
                } else if("ISPUBLISHED".equalsIgnoreCase(key)) {
                    namesIndex.append("ADS_CONSTANT_TRANS_ISPUBLISHED");
                } else if (key.contains("_PSEUDOCODE")) {
                    namesIndex.append("ADS_CONSTANT_TRANS_INFORMATICA_COL_PSEUDOCODE");
                }
            });
            // CREATED_BY, CREATED_DATETIME and TRANSFORMATION_SCOPE are left out of the SET list,
            // so an update keeps the stored creator, creation time and scope.
            final StringBuilder updatenames = new StringBuilder();
            maps.keySet().stream().forEach((key) -> {
               if(!key.equalsIgnoreCase("CREATED_BY") && !key.equalsIgnoreCase("CREATED_DATETIME") && !key.equalsIgnoreCase("TRANSFORMATION_SCOPE")){
                 if(!"".equalsIgnoreCase(etlTransName) && etlTransName != null){
                 if(key.contains("_PSEUDOCODE")){
                   key=etlTransName;
                 }
                 }
                if (updatenames.length() > 0) {
                    updatenames.append(",");
                }
                if ("TRANSF_NAME".equalsIgnoreCase(key)) {
                    updatenames.append(key).append("=ADS_CONSTANT_TRANS_TRANSF_NAME");
                } else if ("TRANSF_USE_DESCR".equalsIgnoreCase(key)) {
                    updatenames.append(key).append("=ADS_CONSTANT_TRANS_TRANSF_USE_DESCR");
                } else if ("LAST_MODIFIED_BY".equalsIgnoreCase(key)) {
                    updatenames.append(key).append("=ADS_CONSTANT_TRANS_LAST_MODIFIED_BY");
                } else if ("LAST_MODIFIED_DATE_TIME".equalsIgnoreCase(key)) {
                    updatenames.append(key).append("=ADS_CONSTANT_TRANS_LAST_MODIFIED_DATE_TIME");
                } else if (key.contains("_PSEUDOCODE")) {
                    updatenames.append(key).append("=ADS_CONSTANT_TRANS_INFORMATICA_COL_PSEUDOCODE");
                }else if ("ISPUBLISHED".equalsIgnoreCase(key)) {
                    updatenames.append(key).append("=ADS_CONSTANT_TRANS_ISPUBLISHED");
                }                
               }
            });
            String InsertQuery = "INSERT INTO TRANSFORMATIONS(" + names + ") VALUES(" + namesIndex + ")";
            // The WHERE clause uppercases both sides, so an incoming name matches a stored one
            // regardless of case. Its name placeholder is filled separately at the end of
            // updateAllTransformsData.
            String UpdateQuery = "UPDATE TRANSFORMATIONS SET " + updatenames + " WHERE UPPER(TRANSF_NAME)=UPPER(ADS_CONSTANT_TRANS_TRANSF_NAME)";
            // The PSUEDO_CODE key spelling maps to the INFORMATICA_PSEUDOCODE column. The
            // replacement text does not contain PSUEDO_CODE, so it cannot be replaced twice.
            InsertQuery = InsertQuery.replace("PSUEDO_CODE", "INFORMATICA_PSEUDOCODE");
            UpdateQuery = UpdateQuery.replace("PSUEDO_CODE", "INFORMATICA_PSEUDOCODE");
            // The SET values are placeholders, never "=?", so the second test is always true. For
            // any non-empty ETL name, INFORMATICA_PSEUDOCODE is then replaced by that name in both
            // statements.
            if(!"".equalsIgnoreCase(etlTransName) && etlTransName != null && (!InsertQuery.contains(etlTransName + ",") || !UpdateQuery.contains(etlTransName + "=?")) ){
                InsertQuery = InsertQuery.replace("INFORMATICA_PSEUDOCODE", etlTransName);
                UpdateQuery = UpdateQuery.replace("INFORMATICA_PSEUDOCODE", etlTransName);
            }
            Collection<DBColumn> values = dbTable.getColumnMap().values();
            // An empty column map only sets this message. The loop does nothing and the returned
            // status stays unsuccessful.
            if (values.isEmpty()) {
                operationStatus.setMessage("Only those transformations that are not assigned to any other project will be imported.");
            }
            for (final DBColumn column : dbTable.getColumnMap().values()) {
                try {
                    // An update result of zero, including the zero updateAllTransformsData returns
                    // after an internal error, leads to an insert attempt for the same column.
                    if (updateAllTransformsData(con, UpdateQuery, column, maps) <= 0) {
                       insertAllTransformsData(con, InsertQuery, column, maps);
                    }
                    column.getDBOperationHelper().setSuccessful(true);
                    operationStatus.setSuccessful(true);
                } catch (Exception e) {
                    // A failed column records its own message and the loop continues, so one bad
                    // column does not stop the rest of the import.
                    logger.error(e);
                    operationStatus.setSuccessful(false);
                    DBOperationHelper dbOpStat =column.getDBOperationHelper();
                    dbOpStat.setSuccessful(false);
                    dbOpStat.setMessage(e.getMessage());
                }
                ADSConnectionPool.release(pstmTransfInsert);
                ADSConnectionPool.release(pstmTransfUpdate);
            }

        } catch (Exception ex) {
            logger.error("Exception occured in insertORUpdateTransformationsFromList ", ex);

        } finally {
            ADSConnectionPool.release(pstmTransfInsert);
            ADSConnectionPool.release(null, pstmTransfUpdate, con);

        }
        return operationStatus;
    }

    /**
     * Binds nine positional parameters: name, pseudocode, description, creator, creation time,
     * modifier, modification time, scope, and published flag. A null or blank scope becomes -1.
     * Returns the row count. The creation and modification calendars must be non-null.
     */
    private static int insertTransformsData(PreparedStatement pstm, DBColumn column) throws SQLException {
        pstm.setString(1, column.getTransName());
        pstm.setString(2, column.getPsudoCode());
        pstm.setString(3, column.getIntendedDesc());
        pstm.setString(4, column.getCreatedBy());
        pstm.setTimestamp(5, new Timestamp(column.getCreatedDatetime().getTimeInMillis()));
        pstm.setString(6, column.getLastModifiedBy());
        pstm.setTimestamp(7, new Timestamp(column.getLastModifiedDatetime().getTimeInMillis()));
        pstm.setString(8, (column.getTransformationScope() != null && !column.getTransformationScope().trim().equals("")) ? column.getTransformationScope() : "-1");
		pstm.setString(9, column.getIsPublished());
        return pstm.executeUpdate();
    }

    /**
     * Binds six positional parameters. The name appears twice, first as the new value and then as
     * the key in the sixth placeholder.
     */
    private static int updateTransformsData(PreparedStatement pstm, DBColumn column) throws SQLException {
        pstm.setString(1, column.getTransName());
        pstm.setString(2, column.getPsudoCode());
        pstm.setString(3, column.getIntendedDesc());
        pstm.setString(4, column.getLastModifiedBy());
        pstm.setTimestamp(5, new Timestamp(column.getLastModifiedDatetime().getTimeInMillis()));
        pstm.setString(6, column.getTransName());
        return pstm.executeUpdate();
        
    }

    /**
     * Fills the INSERT template for one column by replacing each placeholder once, in the key
     * order of InsertMap. It then runs the text through executeDMLQuery and returns the row count,
     * which must arrive as an Integer in the ResultSet entry. Any failure is rethrown as
     * SQLException so the caller marks that column failed.
     */
    private static int insertAllTransformsData(Connection con, String query, DBColumn column, Map<String, String> InsertMap) throws SQLException {
        // Merges the column's list of user-data maps into one lookup. A later map wins on a
        // repeated key. The fallback branch below takes the pseudocode value from here.
        List<HashMap<String, String>> userData = (List<HashMap<String, String>>) column.getUserData();
        HashMap<String, String> maps = new HashMap<String, String>();
        for (HashMap<String, String> map : userData) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                maps.put(entry.getKey(), entry.getValue());
            }
        }
        int i = 0;
        CallableStatement cstm = null;
        try {
        	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        	// ISO 8601 literal: read alike by SQL Server whatever its DATEFORMAT, and by H2
        	SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            for (String key : InsertMap.keySet()) {
            	// Each placeholder gets its own try. A failure such as a null getter value is
            	// logged, and that placeholder stays in the text unchanged.
            	try {
                    if (key.equalsIgnoreCase("TRANSF_NAME")) {
                    	query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_TRANSF_NAME", 
                                (isSqlServer ? "N'" : "'") + column.getTransName().replace("'", "''") + "'");
                    }
                    else if (key.equalsIgnoreCase("TRANSF_USE_DESCR")) {
                    	query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_TRANSF_USE_DESCR", 
                                (isSqlServer ? "N'" : "'") + column.getIntendedDesc().replace("'", "''") + "'");
                    }
                    else if (key.equalsIgnoreCase("CREATED_BY")) {
                    	query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_CREATED_BY", 
                                (isSqlServer ? "N'" : "'") + StringUtils.replace(column.getCreatedBy(), "'", "''") + "'");
                    }
                    else if (key.equalsIgnoreCase("CREATED_DATETIME")) {
                    	// Oracle gets a to_date call around the formatted time. Other databases
                    	// get the ISO form described above, such as 'yyyy-MM-ddTHH:mm:ss', with no
                    	// fractional seconds.
                    	if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
                    		query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_CREATED_DATETIME", 
                                    "to_date('"+ sdf.format(new java.sql.Timestamp(column.getCreatedDatetime().getTimeInMillis()))+"','MM-DD-YYYY HH24:MI:SS')");
                        }else{
                        	query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_CREATED_DATETIME", 
                                    "'" + iso.format(new java.sql.Timestamp(column.getCreatedDatetime().getTimeInMillis()))+"'");
                        }
                    }
                    else if (key.equalsIgnoreCase("LAST_MODIFIED_BY")) {
                    	query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_LAST_MODIFIED_BY", 
                                (isSqlServer ? "N'" : "'") + StringUtils.replace(column.getLastModifiedBy(), "'", "''") + "'");
                    }
                    else if (key.equalsIgnoreCase("LAST_MODIFIED_DATE_TIME")) {
                    	if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
                    		query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_LAST_MODIFIED_DATE_TIME", 
                                    "to_date('"+ sdf.format(new java.sql.Timestamp(column.getLastModifiedDatetime().getTimeInMillis()))+"','MM-DD-YYYY HH24:MI:SS')");
                        }else{
                        	query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_LAST_MODIFIED_DATE_TIME", 
                                    "'" + iso.format(new java.sql.Timestamp(column.getLastModifiedDatetime().getTimeInMillis()))+"'");
                        }
                    }
                    else if (key.equalsIgnoreCase("TRANSFORMATION_SCOPE")) {
                    	query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_TRANSFORMATION_SCOPE", 
                                (isSqlServer ? "N'" : "'") + ((column.getTransformationScope() != null && !column.getTransformationScope().trim().equals("")) ? column.getTransformationScope().replace("'", "''") : "-1") + "'");
                    }
                    else if (key.equalsIgnoreCase("ISPUBLISHED")) {
                    	// Only the text "0" becomes 'N' and every other value becomes 'Y'.
                    	// getIsPublished must be non-null.
                    	query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_ISPUBLISHED", 
                                "'" + (column.getIsPublished().equals("0") ? "N" : "Y") + "'");
                    }
                    
                    else if (maps.containsKey(key)) {
                    	// Reached for keys the branches above do not handle that exist in the user
                    	// data, in practice the pseudocode key. Since replaceOnce is used, only
                    	// the first such key in iteration order fills the single pseudocode
                    	// placeholder.
                    	query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_INFORMATICA_COL_PSEUDOCODE", 
                                (isSqlServer ? "N'" : "'") + maps.get(key).replace("'", "''") + "'");
                    }
            	}
        		catch(Exception ex){
                	LogManager.getLogger(TransformationDao.class.getName()).error(ex);
                }
            }
            // The DML result map also carries the statement, which is released in finally whether
            // or not the count cast succeeds.
            HashMap<String, Object> results = ApplicationUtil.executeDMLQuery(con,query);
            cstm = (CallableStatement) results.get("CallableStatement");
            i = (Integer) results.get("ResultSet");

        } catch (Exception e) {
            logger.error("Exception Occured method: insertAllTransformsData " + e.getMessage(), e);
            // Rethrowing as SQLException lets insertORUpdateTransformationsFromList record this
            // column as failed, with the message kept.
            throw new SQLException(e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(cstm);
        }
        return i;
    }

    /**
     * Works like insertAllTransformsData for the UPDATE template, but any failure is logged and 0
     * is returned instead of thrown. The caller reads 0 as no matching row and then tries an
     * insert.
     */
    private static int updateAllTransformsData(Connection con, String query, DBColumn column, Map<String, String> updateMap) throws SQLException {
        List<HashMap<String, String>> userData = (List<HashMap<String, String>>) column.getUserData();
        HashMap<String, String> maps = new HashMap<String, String>();
        for (HashMap<String, String> map : userData) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                maps.put(entry.getKey(), entry.getValue());
            }
        }
        int i = 0;
        CallableStatement cstm = null;
        try {
        	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        	// ISO 8601 literal: read alike by SQL Server whatever its DATEFORMAT, and by H2
        	SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            for (String key : updateMap.keySet()) {
            	try {
                    // The UPDATE has no placeholders for these keys, because they were left out of
                    // its SET list, so they are skipped.
                    if (key.equalsIgnoreCase("CREATED_BY") || key.equalsIgnoreCase("CREATED_DATETIME") || key.equalsIgnoreCase("TRANSFORMATION_SCOPE")) {
                    	continue;
                    }
                    else if (key.equalsIgnoreCase("TRANSF_NAME")) {
                    	query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_TRANSF_NAME", 
                                (isSqlServer ? "N'" : "'") + column.getTransName().replace("'", "''") + "'");
                    }
                    else if (key.equalsIgnoreCase("TRANSF_USE_DESCR")) {
                    	query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_TRANSF_USE_DESCR", 
                                (isSqlServer ? "N'" : "'") + column.getIntendedDesc().replace("'", "''") + "'");
                    }
                    else if (key.equalsIgnoreCase("LAST_MODIFIED_BY")) {
                    	query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_LAST_MODIFIED_BY", 
                                (isSqlServer ? "N'" : "'") + StringUtils.replace(column.getLastModifiedBy(), "'", "''") + "'");
                    }
                    else if (key.equalsIgnoreCase("LAST_MODIFIED_DATE_TIME")) {
                    	if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
                    		query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_LAST_MODIFIED_DATE_TIME", 
                                    "to_date('"+ sdf.format(new java.sql.Timestamp(column.getLastModifiedDatetime().getTimeInMillis()))+"','MM-DD-YYYY HH24:MI:SS')");
                        }else{
                        	query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_LAST_MODIFIED_DATE_TIME", 
                                    "'" + iso.format(new java.sql.Timestamp(column.getLastModifiedDatetime().getTimeInMillis()))+"'");
                        }
                    }
                    else if (key.equalsIgnoreCase("ISPUBLISHED")) {
                    	query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_ISPUBLISHED", 
                                "'" + (column.getIsPublished().equals("0") ? "N" : "Y") + "'");
                    }
                    
                    else if (maps.containsKey(key)) {
                    	query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_INFORMATICA_COL_PSEUDOCODE", 
                                (isSqlServer ? "N'" : "'") + maps.get(key).replace("'", "''") + "'");
                    }
                }
                catch(Exception ex){
                	LogManager.getLogger(TransformationDao.class.getName()).error(ex);
                }
            }
            // The loop filled only the first name placeholder, the one in SET. This second
            // replaceOnce fills the one in the WHERE clause. If TRANSF_NAME was not a key, this
            // fills the WHERE one directly.
            query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_TRANSF_NAME", 
                    (isSqlServer ? "N'" : "'") + column.getTransName().replace("'", "''") + "'");
            HashMap<String, Object> results = ApplicationUtil.executeDMLQuery(con,query);
            cstm = (CallableStatement) results.get("CallableStatement");
            i = (Integer) results.get("ResultSet");
        } catch (Exception e) {
            logger.error("Exception Occured method: updateAllTransformsData " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(cstm);
        }
        // Either the affected-row count or 0 after a logged error. The caller treats both the same
        // way.
        return i;
    }


    /**
     * Returns OLD_TRANSF_NAME from the first row that the slctoldtransfnamewhrtransfname query
     * finds. Null means no row was found or a SQL error was logged.
     */
    public String getOldTransfName(String transfName)
    {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String oldTransfName = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                            .prepareStatement(QueryReader.getDBQuery(
                                            "com.brivonix.mappingmanager.dao.transformationdao.slctoldtransfnamewhrtransfname"));

            pstm.setString(1, transfName);
            rs = pstm.executeQuery();
            if (rs.next()) {

                oldTransfName = rs.getString("OLD_TRANSF_NAME");
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured during updating a system", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return oldTransfName;

    }

    /**
     * Deletes all listed names with one IN statement. Returns true when one or more rows were
     * removed. SQL errors are logged and rethrown as DaoException, while other exceptions are
     * logged and give false.
     */
    public boolean deleteSelectedTransf(List transfList) throws DaoException {

        Connection con = null;
        PreparedStatement pstm = null;
        boolean returnflag = false;
        try {
            con = ADSConnectionPool.getConnection();
            StringBuilder query = new StringBuilder();
            // One placeholder per list entry. Three names give "in(?,?,? )".
            query.append("delete from TRANSFORMATIONS where TRANSF_NAME in(");
            int size = transfList.size();
            for (int i = 0; i < size; i++) {
                if (i < size - 1) {
                    query.append("?,");
                } else {
                    query.append("?");
                }
            }
            query.append(" )");
            String q = query.toString();
            pstm = con.prepareStatement(q);
            String transName1 = null;
            for (int i = 0; i < size; i++) {
                transName1 = (String) transfList.get(i);
                if (transName1 != null && !("").equals(transName1)) {
                    pstm.setString(i + 1, transName1);
                }

            }
            // A single executeUpdate covers the whole list, so either every bound name is deleted
            // in this one statement or none is.
            int j = pstm.executeUpdate();
            if (j > 0) {
                returnflag = true;
            }
        } catch (SQLException sqlException) {
            logger.error(
                            ApplicationUtil.escapeJava(
                                            "Exception Occured in isExitInMapSpec method,for transName:" + transfList),
                            sqlException);
            throw new DaoException(sqlException.getMessage());
        } catch (Exception e) {
            logger.error(
                            ApplicationUtil.escapeJava(
                                            "Exception Occured in isExitInMapSpec method,for transName:" + transfList),
                            e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return returnflag;
    }

    /**
     * Returns a text block with one " - rule" line per BUSINESS_RULE row that getslttransf finds,
     * each ending in a newline. It is empty when nothing matches or after a logged SQL error.
     */
    public String getSelectTransformations(List transName) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        StringBuilder businessRule1 = new StringBuilder();
        StringBuilder extBusRuleNames = new StringBuilder();
        StringBuilder busRuleNames = new StringBuilder();
        try {
            con = ADSConnectionPool.getConnection();
            int size = transName.size();
            String transfName = null;
            // Both loops build the same quoted, comma-joined text. Names A and B give 'A','B'.
            for (int i = 0; i < size; i++) {
                transfName = (String) transName.get(i);
                if (i < size - 1) {
                    busRuleNames.append("'").append(transfName).append("',");
                } else {
                    busRuleNames.append("'").append(transfName).append("'");
                }
            }
            size = transName.size();
            for (int i = 0; i < size; i++) {
                transfName = (String) transName.get(i);
                if (i < size - 1) {
                    extBusRuleNames.append("'").append(transfName).append("',");
                } else {
                    extBusRuleNames.append("'").append(transfName).append("'");
                }
            }

            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.getslttransf"));
            // Each whole list is bound as a single string parameter. The query receives the text
            // 'A','B' as one value, not as separate names.
            pstm.setString(1, busRuleNames.toString());
            pstm.setString(2, extBusRuleNames.toString());
            rs = pstm.executeQuery();
            while (rs.next()) {

                String businessRule = rs.getString("BUSINESS_RULE");
                businessRule1.append(" - ").append(businessRule);
                businessRule1.append("\n");

            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil
                            .escapeJava("Exception Occured in getSelectTransformations method,for transName:" + transName),
                            sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return businessRule1.toString();
    }

    /**
     * Lists published transformations visible to projectName as JSON objects with ID,
     * IntendedUseDescription and one entry per ETL column. The PSUEDO_CODE token in the query is
     * replaced by the full ETL column list. SQL and JSON errors are logged and a partial array is
     * returned.
     */
    public JSONArray getAllTransformationsAsJSON(String projectName) throws DaoException {
        Connection con = null;
        ResultSet rs = null;
        CallableStatement cstm = null;
        String trnsName = null;
        String psudoCode = null;
        String intendedDesc = null;
        String transformationScope = null;
        List projectsList = null;
        JSONArray _jsonArray = new JSONArray();
        JSONObject dataObject = null;
        try {
            con = ADSConnectionPool.getConnection();
            TranformationHelper transHelper = new TranformationHelper();
            String projETLS = transHelper.getTransformEtlTool();
            String[] projETLSArray = projETLS.split(",");
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.sltallpublishedtransformations")
					.replace("PSUEDO_CODE", projETLS);
            HashMap<String, Object> results = ApplicationUtil.executeQuery(con,query,0,1000);
            cstm = (CallableStatement) results.get("CallableStatement");
            rs = (ResultSet) results.get("ResultSet");
            
            while (rs.next()) {
                transformationScope = rs.getString("TRANSFORMATION_SCOPE");
                if(transformationScope != null){
                projectsList = Arrays.asList(transformationScope.split(","));
                // A row is visible when its scope is -1, All Projects, or lists the project as one
                // comma part, compared without trimming. Scope "P1, P2" matches P1 but not P2.
                // Rows with a NULL scope are skipped.
                if(transformationScope.equals("-1") ||  projectsList.contains(projectName) || transformationScope.equals("All Projects")){
                dataObject = new JSONObject();
                dataObject.put("ID", rs.getString("TRANSF_NAME"));
                dataObject.put("IntendedUseDescription", rs.getString("TRANSF_USE_DESCR") == null?"":rs.getString("TRANSF_USE_DESCR"));
                for (String elt : projETLSArray) {
                    // The JSON key is the column name passed through getActualLangName, so it is
                    // the language description when one exists. The value is the raw column text.
                    dataObject.put(getActualLangName(elt), rs.getString(elt));
                }
                _jsonArray.put(dataObject);
            }
          }
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil
                            .escapeJava("Exception occured in Method : getAllTransformationsAsJSON" + sqlException.getMessage()),
                            sqlException);
        } catch (JSONException ex) {
            LogManager.getLogger(MappingDao.class.getName()).error(ex);
        } finally {
            ADSConnectionPool.release(rs, cstm, con);
        }
        return _jsonArray;
    }

    /**
     * Same selection as getAllTransformationsAsJSON, but a blank scope also counts as visible to
     * every project. Name and description are passed through toValidXML, and a null description is
     * not replaced with an empty string here.
     */
    public JSONArray getAllPsuedocodesAsJSON(String projectName) throws DaoException {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        String trnsName = null;
        String psudoCode = null;
        String intendedDesc = null;
        String transformationScope = null;
        JSONArray _jsonArray = new JSONArray();
        JSONObject dataObject = null;
        try {
            con = ADSConnectionPool.getConnection();
            TranformationHelper transHelper = new TranformationHelper();
            String projETLS = transHelper.getTransformEtlTool();
            String[] projETLSArray = projETLS.split(",");
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.sltallpublishedtransformations")
					.replace("PSUEDO_CODE", projETLS));
            pstm.setFetchSize(1000);
            rs = pstm.executeQuery();
            while (rs.next()) {
                transformationScope = rs.getString("TRANSFORMATION_SCOPE");
                if(transformationScope != null){
                List<String> scopelist = Arrays.asList(transformationScope.split(","));
                // Blank is tested after trimming, so a scope of only spaces is visible everywhere.
                // Project parts are still compared untrimmed.
                if(transformationScope.trim().isEmpty() || transformationScope.equals("-1") || scopelist.contains(projectName) || transformationScope.equals("All Projects")){
                dataObject = new JSONObject();
                dataObject.put("ID", ApplicationUtil.toValidXML(rs.getString("TRANSF_NAME")));
                dataObject.put("IntendedUseDescription", ApplicationUtil.toValidXML(rs.getString("TRANSF_USE_DESCR")));
                for (String elt : projETLSArray) {
                    dataObject.put(getActualLangName(elt), rs.getString(elt));
                }
                _jsonArray.put(dataObject);
            }
        }
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil
                            .escapeJava("Exception occured in Method : getAllPuedocodesAsJSON" + sqlException.getMessage()),
                            sqlException);
        } catch (JSONException ex) {
            LogManager.getLogger(MappingDao.class.getName()).error(ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return _jsonArray;
    }

    /**
     * Loads one transformation for editing. The chosen pseudocode column is aliased as PSUEDO_CODE
     * so the reading code stays the same for every ETL tool. Returns null when no row matches or a
     * SQL error was logged, including an unknown ETL name rejected by etlColumn.
     */
    public TransformationVo editTransformation(String transName, String etltransName) throws DaoException {
        TransformationVo transVo = null;
        Connection con = null;
        CallableStatement cstm = null;
        ResultSet rs = null;
        String query="";
        try {
            con = ADSConnectionPool.getConnection();
        	// A null ETL name means the default INFORMATICA_PSEUDOCODE column. The Vo below
        	// reports that same default as its ETL tool.
        	if(null == etltransName){
			query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.slttranswheretransname")
					.replace("PSUEDO_CODE", "INFORMATICA_PSEUDOCODE \"PSUEDO_CODE\" ");
	        }
        	else{
        		query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.slttranswheretransname")
    					.replace("PSUEDO_CODE", etlColumn(etltransName) + " \"PSUEDO_CODE\" ");
        	}
		    // The first ? in the query is replaced by the quoted, escaped name, so the query runs
		    // as plain text with nothing bound.
		    query = StringUtils.replaceOnce(query, "?", 
                    (ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE?"'":"N'")+transName.replace("'", "''")+"'");
		    
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con,query);
            rs = (ResultSet) results.get("ResultSet");
            cstm = (CallableStatement) results.get("CallableStatement");

            // If several rows match, each overwrites transVo and the last one is returned. The
            // pseudocode is trimmed, and a NULL becomes an empty string.
            while (rs.next()) {
                String transfname = ApplicationUtil.toValidXML(rs.getString("TRANSF_NAME"));
                String pseudocode = ApplicationUtil.toValidXML(rs.getString("PSUEDO_CODE"));
                String transUseDes = ApplicationUtil.toValidXML(rs.getString("TRANSF_USE_DESCR"));
                String transScope = rs.getString("TRANSFORMATION_SCOPE");
				String ispublished = rs.getString("ISPUBLISHED");
                transVo = new TransformationVo();
                transVo.setTransformationName(transfname);
                transVo.setPseudoCode(pseudocode == null ? "" : pseudocode.trim());
                transVo.setIntendedUse(transUseDes);
                transVo.setTransformationScope(transScope);
				transVo.setIsPublished(ispublished);
                transVo.setEtlTool(etltransName == null ? "INFORMATICA_PSEUDOCODE" : etltransName);
           }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil
                            .escapeJava("Exception occured in Method : editTransformation" + sqlException.getMessage()),
                            sqlException);
        } finally {
            ADSConnectionPool.release(rs, cstm, con);
        }
        return transVo;
    }

    /**
     * Returns every TRANSF_NAME that getglobaltransformations finds, passed through toValidXML. A
     * SQL error is logged and gives the names read so far.
     */
    public List<String> getGlobalTransformations() throws DaoException {
        List<String> getallList = new ArrayList<String>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery(
                    "com.brivonix.mappingmanager.dao.transformationdao.getglobaltransformations"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                String transfname = ApplicationUtil.toValidXML(rs.getString("TRANSF_NAME"));

                getallList.add(transfname);

            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil
                            .escapeJava("Exception occured in Method : getGlobalTransformations" + sqlException.getMessage()),
                                       sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return getallList;
    }

    /**
     * Returns every TRANSF_NAME that getalltransformations finds, passed through toValidXML.
     * Errors are logged rather than thrown.
     */
    public List<String> getAllTransformationNames() throws DaoException {
        List<String> getallList = new ArrayList<String>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery(
                    "com.brivonix.mappingmanager.dao.transformationdao.getalltransformations"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                String transfname = ApplicationUtil.toValidXML(rs.getString("TRANSF_NAME"));

                getallList.add(transfname);

            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil
                            .escapeJava("Exception occured in Method : getAllTransformationNames" + sqlException.getMessage()),
                    sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return getallList;
    }

    /**
     * Returns the names whose scope lists projectName explicitly. Unlike the JSON readers, rows
     * scoped -1 or All Projects are not included.
     */
    public List<String> projectAssignedTransformations(String projectName) throws DaoException {
        List<String> getallList = new ArrayList<String>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery(
                    "com.brivonix.mappingmanager.dao.transformationdao.sltalltransformations"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                String transformationScope = rs.getString("TRANSFORMATION_SCOPE");
                if(transformationScope != null){
                List<String> scopeList = Arrays.asList(transformationScope.split(","));
                    // Exact comparison against the untrimmed comma parts, so "P1, P2" lists P1 but
                    // not P2.
                    if (scopeList.contains(projectName)) {
                        String transfname = ApplicationUtil.toValidXML(rs.getString("TRANSF_NAME"));
                        getallList.add(transfname);
                    }
                }
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil
                            .escapeJava("Exception occured in Method : projectAssignedTransformations "
                                            + sqlException.getMessage()),
                    sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return getallList;
    }     

    /**
     * Returns every row's name from sltalltransformations with no scope filter, passed through
     * toValidXML.
     */
    public List<String> allTransformationNames() throws DaoException {
        List<String> getallList = new ArrayList<String>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery(
                    "com.brivonix.mappingmanager.dao.transformationdao.sltalltransformations"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                String transfname = ApplicationUtil.toValidXML(rs.getString("TRANSF_NAME"));
                getallList.add(transfname);
            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil
                            .escapeJava("Exception occured in Method : allTransformationNames "
                                            + sqlException.getMessage()),
                    sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return getallList;
    }
    
    /**
     * Builds the grid setup for the transformation list: the SELECT text plus comma lists of
     * headers, column types, widths and alignments. The columns are TRANSF_NAME, the given ETL
     * columns, then seven fixed descriptive and audit columns. No database access happens here,
     * and any exception gives null.
     */
    public HashMap<String, String> getDHTMLXFormatMetaData(String replaceQuey) {
        HashMap<String, String> hmRet = new HashMap<String, String>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
         final StringBuilder colNameList = new StringBuilder();
                    StringBuilder colTypeList = new StringBuilder();
                    StringBuilder colWidthList = new StringBuilder();
                    StringBuilder colAlignList = new StringBuilder();
                    StringBuilder colVAlignList = new StringBuilder();
        try {
                    // replaceQuey must be the comma list of ETL columns. Example: "X" gives
                    // TRANSF_NAME,X followed by the seven fixed columns.
                    replaceQuey = "TRANSF_NAME,"+replaceQuey;
                    String remaingColumns = ",TRANSF_USE_DESCR,TRANSFORMATION_SCOPE,ISPUBLISHED,CREATED_BY,CREATED_DATETIME,LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME";
                    replaceQuey += remaingColumns;
                    String[] etls = replaceQuey.split(",");
                    for (String etl : etls) {
                        if (colNameList.length() > 0) {
                            colNameList.append(",");
                        }
                        colNameList.append(etl);
                        if (colTypeList.length() > 0) {
                            colTypeList.append(",");
                        }
                        colTypeList.append("ro");
                        if (colAlignList.length() > 0) {
                            colAlignList.append(",");
                        }
                        colAlignList.append("left");
                        if (colVAlignList.length() > 0) {
                            colVAlignList.append(",");
                            }
                        colVAlignList.append("top");
						
                    }	
                    // Widths depend on position from the end. With one ETL column csize is 9:
                    // index 2 (TRANSF_USE_DESCR) gets 450, indices 4 to 8 (ISPUBLISHED through
                    // LAST_MODIFIED_DATE_TIME) get 120, and the rest get 200. The result is
                    // "200,200,450,200,120,120,120,120,120,", trailing comma included.
                    int csize = colNameList.toString().split(",").length;
					
                    for (int i = 0; i < csize; i++) {
                        if (csize - 5 <= i) {
							colWidthList.append("120").append(",");
						} else if (csize - 7 == i) {
							colWidthList.append("450").append(",");
                        } else {
                            colWidthList.append("200").append(",");
                        }
                    }
                    String query =colNameList.toString();
   	            // A stored scope of -1 is shown as All Projects, with the column keeping its name
   	            // through the alias. Other scopes pass through unchanged.
   	            String replaceQuery =  query.replace("TRANSFORMATION_SCOPE","CASE WHEN TRANSFORMATION_SCOPE = '-1' THEN 'All Projects' ELSE TRANSFORMATION_SCOPE END AS TRANSFORMATION_SCOPE");

		   hmRet.put("QUERY", "SELECT "+replaceQuery+" FROM TRANSFORMATIONS order by UPPER(TRANSF_NAME)");
		   // Technical names become display headers. LAST_MODIFIED_DATE_TIME is replaced before
		   // LAST_MODIFIED_BY, and neither name contains the other.
		   String Headder =query.replace("TRANSF_NAME","Transformation Name").replace("TRANSF_USE_DESCR","Intended Use").replace("TRANSFORMATION_SCOPE","Scope")
                                                    .replace("CREATED_DATETIME","Created Date Time").replace("CREATED_BY","Created By").replace("LAST_MODIFIED_DATE_TIME","Last Modified Date Time")
                                                    .replace("LAST_MODIFIED_BY","Last Modified By").replace("ISPUBLISHED","Published");
		   // Left-over ETL column names in the header are then swapped for their language
		   // descriptions.
		   String replaced =getActualLangName(Headder); 
		   hmRet.put("DB_SCAN_HEADER", replaced);
                    hmRet.put("DB_SCAN_HEADER_LENGTH", "" + colNameList.toString().split(",").length);
                    hmRet.put("DB_SCAN_COL_TYPE", colTypeList.toString());
                    hmRet.put("DB_SCAN_COL_WIDTH", colWidthList.toString());
                    hmRet.put("DB_SCAN_COL_ALIGN", colAlignList.toString());
                    hmRet.put("DB_SCAN_COL_VALIGN", colVAlignList.toString());
			
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return hmRet;
    }
    
	 /**
	  * Replaces every occurrence of each key of the com.ads.mm.transformations language map with
	  * its description, in map iteration order. It is a plain substring replace, so a key found
	  * inside a longer name changes that name too.
	  */
	 public String getActualLangName(String replaceValues){
		Map<String,String> childsForLangKey= LanguageUtil.getChildsForLangKeyWithDescription("com.ads.mm.transformations");
		for (Map.Entry<String, String> key : childsForLangKey.entrySet() ) {
		replaceValues= replaceValues.replace(key.getKey(), key.getValue());
		}
		return replaceValues;
	 }
    /**
     * Runs the given query and returns each row as one string with its fields joined by the →
     * character. Null is returned when no connection is available, and a logged error gives the
     * rows read so far.
     */
    public ArrayList<String> getDHTMLXFormatData(String query) {
        ArrayList dataList = new ArrayList<String>();
        Connection con = null;
        CallableStatement cstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            // The null check returns before the try body goes further. The finally block still
            // runs releaseQuickConnection with null handles.
            if (null == con) {
                return null;
            }
            HashMap<String, Object> results = ApplicationUtil.executeQuery(con,query);
            cstm = (CallableStatement) results.get("CallableStatement");
            rs = (ResultSet) results.get("ResultSet");
            ResultSetMetaData rMetaData = rs.getMetaData();
            int size = rMetaData.getColumnCount();

            while (rs.next()) {
                StringBuilder record = new StringBuilder();
                for (int j = 1; j <= size; j++) {
                    String value = rs.getString(j);
                    // Null or empty fields become a single space, so every field still appears in
                    // the joined string.
                    if (value == null || "".equals(value)) {
                        value = " ";
                    }
                    if (record.length() > 0) {
                        record.append("→");
                    }
                    record.append(value);
                }
                dataList.add(record.toString());
            }
	    } catch (Exception e) {
            logger.error(e.getMessage(), e);
        } finally {
            ADSConnectionPool.releaseQuickConnection(rs, cstm, con);
        }

        return dataList;
    }
    
    /**
     * Same row format as the one-argument version, but only rows whose scope covers projName are
     * kept. TRANSFORMATION_SCOPE must be one of the query's columns.
     */
    public ArrayList<String> getDHTMLXFormatData(String query,String projName) {
        ArrayList dataList = new ArrayList<String>();
        Connection con = null;
        CallableStatement cstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            if (null == con) {
                return null;
            }
            HashMap<String, Object> results = ApplicationUtil.executeQuery(con,query);
            cstm = (CallableStatement) results.get("CallableStatement");
            rs = (ResultSet) results.get("ResultSet");
            ResultSetMetaData rMetaData = rs.getMetaData();
            int size = rMetaData.getColumnCount();

            while (rs.next()) {
                String transformationScope = StringUtils.defaultString(rs.getString("TRANSFORMATION_SCOPE"));
                ArrayList projectsList = new ArrayList<String>();
                String[] scopelist = transformationScope.split(",");
                // Rows with a NULL or empty scope are dropped, because defaultString turns NULL
                // into an empty string.
                if(!"".equals(transformationScope)){
                for (String scope : scopelist)  {
                    projectsList.add(scope.trim());
                }
                // Unlike the JSON readers, the scope parts are trimmed here, so "P1, P2" covers P2
                // as well as P1.
                if(transformationScope.equals("-1") ||  projectsList.contains(projName)|| transformationScope.equals("All Projects")){
                    
                StringBuilder record = new StringBuilder();
                for (int j = 1; j <= size; j++) {
                    String value = rs.getString(j);
                    if (value == null || "".equals(value)) {
                        value = " ";
                    }
                    if (record.length() > 0) {
                        record.append("→");
                    }
                    record.append(value);
                }
                dataList.add(record.toString());
            }
        }
            }
	    } catch (Exception e) {
            logger.error(e.getMessage(), e);
        } finally {
            ADSConnectionPool.releaseQuickConnection(rs, cstm, con);
        }

        return dataList;
    }
    
    /**
     * Sets one ETL pseudocode column for one transformation with text substitution. The column
     * name is vetted by etlColumn, and the pseudocode and name are quoted with doubled single
     * quotes. Returns true when the database reports a changed row. Any exception, including an
     * unknown ETL name, is logged and gives false.
     */
    public boolean updateTransformation(String transName,String ETLTransName,String psuedoCode){
        Connection con = null;
        CallableStatement cstm = null;
        ResultSet rs = null;
        boolean isTransSudoUpdated =false;
        try {
        con =ADSConnectionPool.getConnection();
        // replaceAll swaps every ETLTransName token in the updateTransformation template for the
        // vetted column name, not just the first.
        String query = QueryReader.getDBQuery("com.ads.TransformationDao.updateTransformation").replaceAll("ETLTransName", etlColumn(ETLTransName));
            query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_INFORMATICA_COL_PSEUDOCODE", 
                    (isSqlServer ? "N'" : "'") + psuedoCode.replace("'", "''") + "'");
		    query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_TRANSF_NAME", 
                    (isSqlServer ? "N'" : "'") + transName.replace("'", "''") + "'");
		    HashMap<String, Object> results = ApplicationUtil.executeDMLQuery(con,query);
        int i = (Integer) results.get("ResultSet");
        cstm = (CallableStatement) results.get("CallableStatement");
	    // The count comes from the ResultSet entry of the DML result map and must be an Integer.
	    if(i > 0) {
                isTransSudoUpdated=true;
	    }
        } catch(Exception sqlException){
        logger.error("Exception Occured during a updateTransformation",sqlException);
        } finally {
            ADSConnectionPool.release(rs, cstm, con);
        }
        return isTransSudoUpdated;
    }

    /**
     * Returns the PROJ_NAME values that getETLAssignedProjects finds for transName, in query
     * order. An empty list means none were found or a SQL error was logged.
     */
    public List<String> getETLAssignedProjects(String transName){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<String> projList = new ArrayList<String>();
        try {
          con =ADSConnectionPool.getConnection();
          pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.TransformationDao.getETLAssignedProjects"));
          pstm.setString(1, transName);
          rs = pstm.executeQuery();
          while(rs.next()){
                projList.add(rs.getString("PROJ_NAME"));
          }	
        }catch(SQLException sqlException){
         logger.error("Exception Occured during a getETLAssignedProjects",sqlException); 
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projList;
    }
     /**
      * Runs updateProjectEtl with transName as its only parameter. Returns true when one or more
      * rows changed and false on no change or a logged SQL error.
      */
     public boolean updateProjectEtl(String transName) {
        Connection con = null;
        PreparedStatement pstm = null;
        int result = 0;
        boolean flag =false;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.TransformationDao.updateProjectEtl"));
            pstm.setString(1, transName);
            result = pstm.executeUpdate();
            if (result > 0){
                flag = true;
           }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during a updateProjectEtl", sqlException);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return flag;
    }
    
     /**
      * Builds the grid setup and search SQL for a text search across TRANSF_NAME plus the given
      * columns. Each column is compared case-insensitively with LIKE and the conditions are joined
      * with or. Every column is read-only, left and top aligned, and 200 wide. Any exception gives
      * null.
      */
     public HashMap<String, String> getDHTMLXFormatMetaDataForGlobalSearch(String queryGot,String searchString,String searchOption) {
        HashMap<String, String> hmRet = new HashMap<String, String>();
        
         final StringBuilder colNameList = new StringBuilder();
            StringBuilder colTypeList = new StringBuilder();
            StringBuilder colWidthList =  new StringBuilder();
            StringBuilder colAlignList = new StringBuilder();
            StringBuilder colVAlignList = new StringBuilder();
            
            // queryGot must be the comma list of extra columns. Example: "X" gives the column list
            // TRANSF_NAME,X.
            String Query = "TRANSF_NAME,"+queryGot ;
            String[] scopelist = Query.split(",");
         try {
            for(int j=0;j<scopelist.length;j++)
            {
               
                if (colNameList.length() > 0) {
                    colNameList.append(",");
                }
                colNameList.append(scopelist[j]);
                if (colTypeList.length() > 0) {
                    colTypeList.append(",");
                }
                  colTypeList.append("ro");

               if (colAlignList.length() > 0) {
                    colAlignList.append(",");
                }
                  colAlignList.append("left");
                  
                  if (colWidthList.length() > 0) {
                    colWidthList.append(",");
                }
                  colWidthList.append("200");
                
                   if (colVAlignList.length() > 0) {
                    colVAlignList.append(",");
                }
                  colVAlignList.append("top");
                  
                  
                 }
            // Quotes in the search text are doubled so it stays inside the SQL literal
            String escapedSearch = StringUtils.replace(searchString, "'", "''");
            StringBuilder QueryTextBuilder = new StringBuilder("");
            String QueryText = "SELECT "+Query+" FROM TRANSFORMATIONS where ";
            QueryTextBuilder.append(QueryText);
            
            // Exact uses the search text itself as the LIKE pattern, so any % or _ it contains
            // still acts as a wildcard. Every other option wraps the text in % on both sides.
            if("Exact".equalsIgnoreCase(searchOption)){
            
            for(int j=0;j<scopelist.length;j++)
            {
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    QueryTextBuilder.append(" UPPER(").append(scopelist[j]).append(") LIKE UPPER('").append(escapedSearch).append("') or ");
                } else {
                    QueryTextBuilder.append(" UPPER(").append(scopelist[j]).append(") LIKE UPPER(N'").append(escapedSearch).append("') or ");
                }
            }
            }
            else{
                for(int j=0;j<scopelist.length;j++)
                {
                   if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
                       QueryTextBuilder.append(" UPPER(").append(scopelist[j]).append(") LIKE UPPER('%").append(escapedSearch).append("%')  or ");
                   }else{
                       QueryTextBuilder.append(" UPPER(").append(scopelist[j]).append(") LIKE UPPER(N'%").append(escapedSearch).append("%')  or ");
                   }
                }
            }
            QueryText = QueryTextBuilder.toString();
            // Cuts the final "or " off the condition list. Example: columns TRANSF_NAME,X and
            // search ab on SQL Server end with UPPER(TRANSF_NAME) LIKE UPPER(N'%ab%')  or
            // UPPER(X) LIKE UPPER(N'%ab%').
            QueryText  = QueryText.substring(0, QueryText.lastIndexOf("or") );
                    hmRet.put("QUERY", QueryText);
                    // Only TRANSF_NAME gets a fixed English header. The other columns are
                    // translated by getActualLangName when the language map has them.
                    String Headder =Query.replace("TRANSF_NAME","Transformation Name");
                    String replaced =getActualLangName(Headder); 
		    hmRet.put("DB_SCAN_HEADER", replaced);
                    hmRet.put("DB_SCAN_HEADER_LENGTH", "" + colNameList.toString().split(",").length);
                    hmRet.put("DB_SCAN_COL_TYPE", colTypeList.toString());
                    hmRet.put("DB_SCAN_COL_WIDTH", colWidthList.toString());
                    hmRet.put("DB_SCAN_COL_ALIGN", colAlignList.toString());
                    hmRet.put("DB_SCAN_COL_VALIGN", colVAlignList.toString());
			
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        } 

        return hmRet;
    }
}
