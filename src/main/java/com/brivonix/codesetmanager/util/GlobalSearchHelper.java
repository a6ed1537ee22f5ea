/*
 * Holds comma-separated header rows for category, codeset, code-value and code-mapping search
 * results. It also exports global search results to an Excel workbook through CodesExcelHandler. A
 * failure inside that export is logged and answered with an empty workbook instead of an
 * exception.
 */
package com.brivonix.codesetmanager.util;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class GlobalSearchHelper {
	
	private static final Logger logger = LogManager.getLogger(GlobalSearchHelper.class);
	
	/**
	 * Each header is one string of column titles separated by commas with no trailing comma, so
	 * splitting on commas yields one title per column.
	 */
	public static final String CSM_CATEGORY_SEARCH_RESULTS_HEADER = 
			
			"Category Heirarchy," +
			"Descrption," +
			"Created By," +
			"Created Date," +
			"Modified By," +
			"Modified Date";
	
	public static final String CSM_CODESET_SEARCH_RESULTS_HEADER = 
			
			"Category Heirarchy," +
			"Codeset Name," +
			"Codeset Version," +
			"Codeset Description," +
			"Created By," +
			"Created Date," +
			"Modified By," +
			"Modified Date";
	
	/**
	 * Twenty-five columns: eleven codeset and code fields, ten user-defined fields, and four
	 * creation and modification audit columns.
	 */
	public static final String CSM_CODEVALUE_SEARCH_RESULTS_HEADER = 
			
			"Category Heirarchy," +
			"Codeset Name," +
			"Codeset Version," +
			"Codeset Description," +
			"Code Value," +
			"Code Name," +
			"Code Description," +
			"System Name," +
			"System Environment Name," +
			"Start Date," +
			"End Date," +
			"USER_DEFINED_FIELD1," +
			"USER_DEFINED_FIELD2," +
			"USER_DEFINED_FIELD3," +
			"USER_DEFINED_FIELD4," +
			"USER_DEFINED_FIELD5," +
			"USER_DEFINED_FIELD6," +
			"USER_DEFINED_FIELD7," +
			"USER_DEFINED_FIELD8," +
			"USER_DEFINED_FIELD9," +
			"USER_DEFINED_FIELD10," +
			"Created By," +
			"Created Date and Time," +
			"Modified By," +
			"Modified Date and Time";
	
	public static final String CSM_CODEMAPPINGS_SEARCH_RESULTS_HEADER = 
			
			"Category Heirarchy," +
			"Map Name," +
			"Map Version," +
			"Source Category," +
			"Source Codeset," +
			"Source Codeset Version," +
			"Source System Env," +
			"Source Code Name," +
			"Source Code Value," +
			"Source Code Description," +
			"Target Category," +
			"Target Codeset," +
			"Target Codeset Version," +
			"Target System Env," +
			"Target Code Name," +
			"Target Code Value," +
			"Target Code Description," +
			"Created By," +
			"Created Date," +
			"Modified By," +
			"Modified Date";
	
	/**
	 * A new CodesExcelHandler is made on each call, and searchData is passed to it unchanged.
	 */
	public Workbook getGlobalSearchResults( Map<String, Object> searchData ) {
		       
        CodesExcelHandler codesExcelHandler = new CodesExcelHandler();
        
        try {
        
        	return codesExcelHandler.exportGlobalSearchResults(searchData );
        
        } catch ( Exception exception ) {
        	
        	// Because any Exception is caught here, the caller gets a new XSSFWorkbook with no
        	// sheets. The returned workbook alone does not show whether the export failed.
        	logger.error( "Error exporting Global Search Data to Excel", exception );
        	
        }
        
        return new XSSFWorkbook();
        
	}

}
