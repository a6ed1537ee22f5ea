/*
 * Reads, creates, renames and deletes table-class records, and lists classification names for pick
 * lists. Each method borrows a connection from ADSConnectionPool and prepares a statement. The SQL
 * is either looked up by key through QueryReader or, for the two name lists, built from the column
 * and table passed in. Connection, statement and any result set go back to the pool in a finally
 * block. Write methods report through a RequestStatus whose success flag follows the affected row
 * count. SQL failures are logged and rethrown as DaoException, except in the delete method, which
 * returns the status instead.
 */
package com.brivonix.util;

import com.ads.forms.TableClassForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TableClassDao {

    private static final Logger logger = LogManager.getLogger(TableClassDao.class);

    /**
     * Maps each row of the configured table-class query to a TableClassForm, reading every column
     * as a string, the two date-time columns included; no rows give an empty list, never null.
     */
    public List getTableClassList() throws DaoException {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<TableClassForm> tableFormList = new ArrayList<TableClassForm>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.tabledao.gettableclasslist"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                TableClassForm tableForm = new TableClassForm();
                tableForm.setTableClassId(rs.getString("TABLE_CLASS_ID"));
                tableForm.setTableClassName(rs.getString("TABLE_CLASS_NAME"));
                tableForm.setTableClassDesc(rs.getString("TABLE_CLASS_DESCRIPTION"));
                tableForm.setTableSystemBased(rs.getString("SM_SYSTEM_BASED"));
                tableForm.setCreatedBy(rs.getString("CREATED_BY"));
                tableForm.setCreatedTime(rs.getString("CREATED_DATE_TIME"));
                tableForm.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                tableForm.setLastModifiedTime(rs.getString("LAST_MODIFIED_DATE_TIME"));

                tableFormList.add(tableForm);
            }
        } catch (SQLException sqlException) {
            logger.error("Error occured in table class list getTableClassList method", sqlException);
            throw new DaoException(sqlException.getMessage());
        } finally {
            // Runs whether the query finishes or throws, so the pooled connection is handed back
            // on both paths.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tableFormList;
    }

    /**
     * Inserts a new table class with the given user as both creator and last modifier. When
     * ApplicationUtil does not allow creating table classes, it returns status 500 with a message
     * and never opens a connection.
     */
    public RequestStatus addTableDetails(TableClassForm tableClassForm, String userName) throws DaoException {

        RequestStatus reqStatus = new RequestStatus();

        //perform configuration check, return response when failed
        if (!ApplicationUtil.canCreateSMSettingsTableClass()) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusNumber(500);
            reqStatus.setStatusMessage("New Table Class cannot be created. Please contact your Administrator");
            return reqStatus;
        }

        Connection con = null;
        PreparedStatement pstm = null;
        int rowCount = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.tabledao.inserttableclassdetails"));
            CommonDao commonDao = new CommonDao();
            Timestamp timeStamp;
            // One timestamp from CommonDao is bound to both the created and last-modified
            // parameters, so a new row starts with equal times.
            timeStamp = commonDao.getDateTime();
            pstm.setString(1, tableClassForm.getTableClassName());
            pstm.setString(2, tableClassForm.getTableClassDesc());
            pstm.setString(3, userName);
            pstm.setTimestamp(4, timeStamp);
            pstm.setString(5, userName);
            pstm.setTimestamp(6, timeStamp);
            rowCount = pstm.executeUpdate();

            // Zero inserted rows is reported as a failure with status -100 and a message rather
            // than as an exception.
            if (rowCount > 0) {
                reqStatus.setRequestSuccess(true);
            } else {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusNumber(-100);
                reqStatus.setStatusMessage("Create failed!");
            }
        } catch (SQLException sqlException) {
            logger.error("Error occured in add table details addTableDetails method", sqlException);
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusNumber(-100);
            reqStatus.setStatusMessage("Create failed!");
            throw new DaoException(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return reqStatus;

    }

    /**
     * Sets the name, description, modifier and time of the class with the given numeric id. A
     * second configured statement then binds the new name and the previous name from the form.
     */
    public RequestStatus updateTableClassDetails(TableClassForm tableClassForm, String userName) throws DaoException {

        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requeststatus = new RequestStatus();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.tabledao.updatetableclassdetails"));
            CommonDao commonDao = new CommonDao();
            Timestamp timeStamp;
            timeStamp = commonDao.getDateTime();
            pstm.setString(1, tableClassForm.getTableClassName());
            pstm.setString(2, tableClassForm.getTableClassDesc());
            pstm.setString(3, userName);
            pstm.setTimestamp(4, timeStamp);
            // A null or non-numeric id throws NumberFormatException here, before either update
            // runs; it is not caught below, but the finally block still releases the connection.
            pstm.setInt(5, Integer.parseInt(tableClassForm.getTableClassId()));
            int updateCount = pstm.executeUpdate();            
            // pstm is reassigned next, and the finally block releases only its last value, so the
            // first statement has to be released here.
            ADSConnectionPool.release(pstm);
            
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.tabledao.updatestmtableclassdetails"));
            pstm.setString(1, tableClassForm.getTableClassName());
            pstm.setString(2, tableClassForm.getPrevTableClassName());
            pstm.executeUpdate();

            // Success rests on the first update alone: the second statement's row count is
            // ignored, so a rename that touches no other rows still reports success.
            if (updateCount > 0) {               
                requeststatus.setRequestSuccess(true);
            } else {                
                requeststatus.setRequestSuccess(false);
            }
        } catch (SQLException sqlException) {
            logger.error("Error occured in edit table details updateTableClassDetails method", sqlException);
            requeststatus.setStatusMessage(sqlException.getMessage());
            throw new DaoException(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requeststatus;

    }

    /**
     * Deletes the class whose id is bound as a string; success means at least one row was removed.
     */
    public RequestStatus deleteTableClassDetails(String tableClassId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requeststatus = new RequestStatus();
        try {
            int rowCount = 0;
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.tabledao.deletetableclassdetails"));
            pstm.setString(1, tableClassId);
            rowCount = pstm.executeUpdate();
            if (rowCount > 0) {
              requeststatus.setRequestSuccess(true);
            } else {
              requeststatus.setRequestSuccess(false);
            }
        } catch (SQLException sqlException) {
            logger.error("Error occured in delete table details deleteTableClassDetails method", sqlException);
            // On this path the exception is not rethrown: the caller gets a status carrying the
            // message, with the success flag never set here.
            requeststatus.setStatusMessage(sqlException.getMessage());
            return requeststatus;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requeststatus;
    }

    /**
     * Selects one column from the given table, both taken as SQL text, and collects its values in
     * result order.
     */
    public List<String> getSMClassNames(String dbColumn, String dbTable) throws DaoException {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        List<String> classNamesList = new ArrayList<String>();
        String query = null;
        try {
            con = ADSConnectionPool.getConnection();
            query = "SELECT " + dbColumn + " FROM " + dbTable;
            pstm = con.prepareStatement(query);
            rs = pstm.executeQuery();
            while (rs.next()) {
                classNamesList.add(rs.getString(dbColumn));
            }

            // A non-empty list gets a trailing "Clear Value" entry, e.g. rows A, B give [A, B,
            // Clear Value]; no rows leave the list empty.
            if (classNamesList.size() > 0) {
                classNamesList.add("Clear Value");
            }

        } catch (SQLException sqlException) {
            logger.error("Exception occured in method : getSMClassNames", sqlException);
            throw new DaoException("Exception occured in method : getSMClassNames " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return classNamesList;
    }

    /**
     * dbColumn must hold at least two comma-separated names: the first is read as the id, and the
     * second both orders the rows and is read as the name.
     */
    public List<String> getSMSDIClassNames(String dbColumn, String dbTable) throws DaoException {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        List<String> classNamesList = new ArrayList<String>();
        String query = null;
        String sdiColumns[] = dbColumn.split(",");
        try {
            con = ADSConnectionPool.getConnection();
            // With only one column name, sdiColumns[1] throws ArrayIndexOutOfBoundsException here,
            // before the query runs.
            query = "SELECT " + dbColumn + " FROM " + dbTable + " order by " + sdiColumns[1];
            pstm = con.prepareStatement(query);
            rs = pstm.executeQuery();
            while (rs.next()) {
                // Each row becomes id:name, e.g. a row with 7 and Alpha gives "7:Alpha".
                classNamesList.add(rs.getString(sdiColumns[0]) + ":" + rs.getString(sdiColumns[1]));
            }

            if (classNamesList.size() > 0) {
                // The clear entry has an empty id part, so it splits on ":" like the other
                // entries.
                classNamesList.add(":Clear Value");
            }

        } catch (SQLException sqlException) {
            logger.error("Exception occured in method : getSMSDIClassNames", sqlException);
            throw new DaoException("Exception occured in method : getSMSDIClassNames " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return classNamesList;
    }

}
