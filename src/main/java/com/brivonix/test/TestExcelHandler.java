/*
 * Manual routines for loading Excel metadata. Two of them build an ExcelUtilHelper column layout,
 * load query properties from a fixed directory, turn the workbook into a DBEnvironment, save it
 * through MetaDataLoader and print the result. A third opens the workbook through the JDBC-ODBC
 * bridge and prints the column metadata and row count of the first table the driver reports.
 */
package com.brivonix.test;

import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.excel.ExcelUtil;
import com.ads.mm.excel.ExcelUtilHelper;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestExcelHandler {
   private static final Logger LOGGER = LogManager.getLogger(TestExcelHandler.class);

	/**
	 * Test whether excel can be uploaded or not.
	 * @param fileName
	 */
	private static void testUploadExcel(String fileName) {
        ExcelUtilHelper excelHelper = new ExcelUtilHelper();
        // Here the column layout comes from fileName alone, whereas testUploadExcel2 passes an
        // explicit header string and delimiter.
        excelHelper.setColumnIndex(fileName);
        
        // Both upload routines load properties before the environment is built and saved.
        QueryReader.loadProperties("C:\\Projects\\JavaProjects\\MappingManager4_XSD\\web\\");
        
        // The helper carries the column layout into loadEnvironment; the other arguments are fixed
        // test values.
        DBEnvironment dbEnvironment = ExcelUtil.loadEnvironment(34858, DBProperties.DatabaseType.EXCEL.name(), "Huge Excel Test", "Administrator", fileName, true, excelHelper);
        try {
            // A SQLException while saving is only logged, so the environment is still printed
            // afterwards.
            MetaDataLoader.saveEnvironment(true, dbEnvironment, false);
        } catch (SQLException ex) {
           LOGGER.error("Exception Occured", ex);;
        }
        System.out.println("Environment=> " + dbEnvironment);
	}
	
	/**
	 * Test whether excel can be uploaded or not.
	 * @param fileName
	 */
    private static void testUploadExcel2(String fileName) {
        // Tilde-separated column names that give the expected sheet layout; setColumnIndex
        // receives the same tilde as its delimiter, so the two must change together.
        String header = "TABLE_NAME~TABLE_DE1F_COMMENTS~LOGICAL_TABLE_NAME~COLUMN_NAME~COL_DEF~LOGICAL_COLUMN_NAME~COL_DATATYPE~COL_DATA_DOMAIN~COL_LENGTH~COL_PRECISION~COL_DB_DEFAULT_VALUE~COL_ETL_DEFAULT_VALUE~COL_IDENTITY_FLAG~COL_NULLABLE_FLAG~MIN_VALUE~MAX_VALUE~PERCENT_NULL_VALUE~COL_SCALE~PRIMARY_KEY_FLAG~NATURAL_KEY_FLAG~FOREIGN_KEY_FLAG~FK_TABLE_NAME~FK_COLUMN_NAME~SDI_FLAG~SDI_DESCRIPTION~COLUMN_COMMENTS~USER_DEFINATION1~USER_DEFINATION2~USER_DEFINATION3~USER_DEFINATION4~USER_DEFINATION5" ;
        ExcelUtilHelper excelHelper = new ExcelUtilHelper();
        excelHelper.setColumnIndex(header, "~");
        
        QueryReader.loadProperties("C:\\Projects\\JavaProjects\\MappingManager4_XSD\\web\\");
        
        DBEnvironment dbEnvironment = ExcelUtil.loadEnvironment(34858, DBProperties.DatabaseType.EXCEL.name(), "Huge Excel Test", "Administrator", fileName, true, excelHelper);
        try {
            MetaDataLoader.saveEnvironment(true, dbEnvironment, false);
        } catch (SQLException ex) {
           LOGGER.error("Exception Occured", ex);;
        }
        System.out.println("Environment=> " + dbEnvironment);
    }
	
	private static void excelMetadataScan(String fileName) {
	    Connection con = null ;
	    java.sql.Statement stm = null ;
	    ResultSet rs = null;
	    ResultSetMetaData rsmd = null;
	    
	    try {
    	      // The workbook is reached through an ODBC data source, with the file passed as DBQ
    	      // in the URL.
    	      con = ADSConnectionPool.getQuickConnection("sun.jdbc.odbc.JdbcOdbcDriver", "jdbc:odbc:ExcelDB;DBQ=" + fileName);
    	      DatabaseMetaData databaseMetaData = con.getMetaData();
    	      //Get a list of sheets/tables
    	      ResultSet rst = databaseMetaData.getTables(null, null, "%", null);
    	      // Only the first table from getTables is scanned; if there are no tables, nothing is
    	      // printed.
    	      if(rst.next()) {
    	         // Column 3 of a getTables row is TABLE_NAME in JDBC.
    	         String sheetName = rst.getString(3);
    	         // A scrollable result set lets last() jump to the final row so that getRow()
    	         // gives the record count.
    	         stm = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
                 // Square brackets let sheet names containing spaces or symbols be used as table
                 // names.
                 rs = stm.executeQuery("Select * from [" + sheetName + "]");
                 rsmd = rs.getMetaData();
                 int columnCount = rsmd.getColumnCount();
                 // JDBC metadata columns are 1-based, so the loop runs from 1 through columnCount
                 // inclusive.
                 for (int i = 1; i <= columnCount; i++) {
                     System.out.println("Column Name: " + rsmd.getTableName(i));
                     System.out.println("Column Name: " + rsmd.getColumnName(i));
                     System.out.println("Column Type: " + rsmd.getColumnTypeName(i));
                     System.out.println("Column Size: " + rsmd.getColumnDisplaySize(i));
                     System.out.println(" scale :"+rsmd.getScale(i));
                     System.out.println(" Precision :"+rsmd.getPrecision(i));
                     System.out.println(" nullable :"+rsmd.isNullable(i));
                     System.out.println("autoIncrement: " + rsmd.isAutoIncrement(i));
                     
                 }
                 // On an empty sheet last() returns false and getRow() reports 0.
                 rs.last();
                 System.out.println("Total Records: " + rs.getRow());
           }
       }
       catch ( ClassNotFoundException | IllegalAccessException | InstantiationException | SQLException ex ) {
          // Failures are logged only at debug level, and the method returns normally.
          LOGGER.debug("Exception Occured ", ex);
       } catch ( Exception e ) {
          LOGGER.debug("Exception Occured ", e);
       } finally {
           // The result set and statement are released whether or not the scan succeeded.
           ADSConnectionPool.release(rs);
           ADSConnectionPool.release(stm);
       }
    }
}
