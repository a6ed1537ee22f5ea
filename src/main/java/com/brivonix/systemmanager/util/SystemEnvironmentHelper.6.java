package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.util.AdsMmVersionDao;
import com.brivonix.util.ApplicationConstants;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SystemEnvironmentHelper {

	   /**
	    * Passed to the key-value helper for every property lookup in the download.
	    */
	   private UserDetails            userDetails;

    /*
     * Builds the Excel data dictionary workbook for a system environment: table fields,
     * column fields, valid values, indexes and extended-property configuration sheets.
     */
    private Workbook dataDictionaryDownload(SMEnvironment environment, boolean tableExtendedPropertiesFlag,
	            boolean colExtendedPropertiesFlag, boolean validValuesFlag, boolean tableIndexesFlag,
	            boolean colIndexesFlag) {
		// Tables from all schemas are combined in schema order, which sets the order of data rows
		// on every sheet.
		LinkedList<SMTable> tables = new LinkedList<SMTable>();

		for (SMSchema schema : environment.getSchemas()) {
			tables.addAll(schema.getAllTables());
		}

        AdsMmVersionDao adsMmVersionDao = new AdsMmVersionDao();

       XSSFWorkbook workbook = new XSSFWorkbook();

        POIXMLProperties props = workbook.getProperties();
        POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
        String installedVersion;

        try {
            // If the map has no AMM_VERSION_INSTALLED entry, String.valueOf writes the text "null"
            // as the version.
            installedVersion = String.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
        } catch (DaoException exception) {
            // A failed version lookup does not stop the export; the fixed fallback is written
            // instead.
            installedVersion = "10.0";
        }
        // Stores the installed version in the workbook's core properties rather than in any sheet.
        coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);

	    // All eight sheets are always created with header rows, even when their flag is off, so
	    // the workbook layout stays fixed.
	    Sheet tableDetailssheet = workbook.createSheet("Table Fields");
	    tableDetailssheet.setDefaultColumnWidth(40);

	    Sheet columnDetailsSheet = workbook.createSheet("Column Fields");
	    columnDetailsSheet.setDefaultColumnWidth(40);

	    Sheet columnValidValuesSheet = workbook.createSheet("Column Valid Values");
	    columnValidValuesSheet.setDefaultColumnWidth(40);

	    Sheet tableIndexesSheet = workbook.createSheet("Table Indexes");
	    tableIndexesSheet.setDefaultColumnWidth(40);

	    Sheet columnIndexesSheet = workbook.createSheet("Column Indexes");
	    columnIndexesSheet.setDefaultColumnWidth(40);

	    Sheet tableExtPropConfigSheet = workbook.createSheet("Table Ext Prop config");
	    tableExtPropConfigSheet.setDefaultColumnWidth(40);

	    Sheet columnExtPropConfigSheet = workbook.createSheet("Column Ext Prop config");
	    columnExtPropConfigSheet.setDefaultColumnWidth(40);

	    Sheet validValueExtPropConfigSheet = workbook.createSheet("Valid Values Ext Prop config");
	    validValueExtPropConfigSheet.setDefaultColumnWidth(40);

	    // Create table details sheet header row
        final LinkedHashSet tableHeaderList = getExcelMetadataTblHeader();

		List<Object> arrayList = new ArrayList<Object>(tableHeaderList);
		// Maps each standard header to its column index. indexOf gives the right position only
		// because the list comes from a LinkedHashSet with no duplicates; Collectors.toMap would
		// throw on a duplicate key anyway. Extended-property keys are appended later with index
		// equal to the map size, so the map and the header row must grow together.
		HashMap<Object, Integer> headersMap = (HashMap<Object, Integer>) arrayList.stream()
				.collect(Collectors.toMap(arrayList1 -> arrayList1, arrayList1 -> {
					return arrayList.indexOf(arrayList1);
				}));
	    CellStyle style = getHeaderCellStyle(workbook);
	    Cell tableCell = null;
	    Row tableHeaderRow = tableDetailssheet.createRow(0);
        createHeaderForSheet(tableHeaderList, tableHeaderRow, 0, style);

	    // Create column details sheet header row
        final LinkedHashSet columnHeaderList = getExcelMetadataColHeader();

		List<Object> columnList = new ArrayList<Object>(columnHeaderList);
	    HashMap<Object, Integer> colHeadersMap = (HashMap<Object, Integer>) columnList.stream()
				.collect(Collectors.toMap(column -> column, column -> {
					return columnList.indexOf(column);
				}));
	    Cell columnCell = null;
	    Row colHeaderRow = columnDetailsSheet.createRow(0);
        createHeaderForSheet(columnHeaderList, colHeaderRow, 0, style);

	    // Create valid values sheet header row
        final LinkedHashSet columnValidValuesHeaders = getCodeValuesColHeader();

		List<Object> validValuesList = new ArrayList<Object>(columnValidValuesHeaders);
		HashMap<Object, Integer> colValidHeadersMap = (HashMap<Object, Integer>) validValuesList.stream()
				.collect(Collectors.toMap(validValues -> validValues, validValues -> {
					return validValuesList.indexOf(validValues);
				}));
	    Row colValidValuesRow = columnValidValuesSheet.createRow(0);
        createHeaderForSheet(columnValidValuesHeaders, colValidValuesRow, 0, style);

	    // Create table indexes details sheet header row
	    LinkedHashSet tableIndexesHeaders = new LinkedHashSet(ApplicationConstants.METADATA_EXCEL_TABLE_INDEXES_HEADER);
	    Row tableIndexesRow = tableIndexesSheet.createRow(0);
	    createHeaderForSheet(tableIndexesHeaders, tableIndexesRow, 0, style);

	    // Create column indexes details sheet header row
	    LinkedHashSet columnIndexesHeaders = new LinkedHashSet(ApplicationConstants.METADATA_EXCEL_COLUMN_INDEXES_HEADER);
	    Row colIndexesRow = columnIndexesSheet.createRow(0);
	    createHeaderForSheet(columnIndexesHeaders, colIndexesRow, 0, style);

	    // Create table extended property details sheet
	    LinkedHashSet tableExtPropHeaders = new LinkedHashSet(ApplicationConstants.METADATA_EXCEL_EXT_PROP_TABLE_CONFG_HEADER);
	    Row tableExtPropRow = tableExtPropConfigSheet.createRow(0);
	    createHeaderForSheet(tableExtPropHeaders, tableExtPropRow, 0, style);

	    // Create column extended property details sheet header row
	    LinkedHashSet columnExtPropHeaders = new LinkedHashSet(ApplicationConstants.METADATA_EXCEL_EXT_PROP_COL_CONFG_HEADER);
	    Row colExtPropRow = columnExtPropConfigSheet.createRow(0);
	    createHeaderForSheet(columnExtPropHeaders, colExtPropRow, 0, style);

	    // Create valid values extended property details sheet header row
	    LinkedHashSet validValueExtPropConfig = new LinkedHashSet(ApplicationConstants.VALID_VALUE_EXT_PROP_CONFG_HEADER);
	    Row validValueExtPropRow = validValueExtPropConfigSheet.createRow(0);
	    createHeaderForSheet(validValueExtPropConfig, validValueExtPropRow, 0, style);

	    SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();

	    Map<Integer, List<SMIndex>> allColumnIndexes = null;
	    List<String> indexNames = new ArrayList<String>();
	    // Index and valid-value data are loaded once for the whole environment, and only when
	    // requested. Later reads of these maps sit behind the same flags, so a null map is never
	    // dereferenced.
	    if(colIndexesFlag || tableIndexesFlag) {
	        allColumnIndexes = systemEnvironmentDao.getColumnIndexesBySceId(environment.getEnvironmentId()+"");
	    }

	    Map<Integer, List<CodeVo>> allColumnValidValues = null;
	    if(validValuesFlag) {
	        allColumnValidValues = systemEnvironmentDao.loadValidValuesByEnvId(environment.getEnvironmentId()+"");
	    }

	    // The same helper serves tables, columns and code values and is built from this class's
	    // userDetails.
	    KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
	    KeyValue kv = new KeyValue();
	    kv.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
	    kv.setParentObjectId(environment.getEnvironmentId()+"");
	    kv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);

	    // Global table property definitions supply the option lists that per-table values lack.
	    List<KeyValue> tableGlobalkeyValues = keyValueHelper.getKeyValueConfig(kv);

	    // kv is reused. Only the object type changes between the table and column lookups.
	    kv.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
	    kv.setParentObjectId(environment.getEnvironmentId()+"");
	    kv.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);

	    List<KeyValue> columnGlobalkeyValues = keyValueHelper.getKeyValueConfig(kv);

	    // Data row counters start at 0 and rows are written at counter + 1 to leave the header row
	    // alone. Config counters start at 1 and are used directly.
	    int tabledetailsRowPosition          = 0;
	    int columndetailsRowPosition         = 0;
	    int columnValidValuesPosition        = 0;
	    int colIndexesRowPosition            = 0;
	    int tableIndexesRowPosition          = 0;
	    // Config sheets use post-increment on these counters, so each holds the next free row when
	    // the loop ends.
	    int tableExtProConfigPosition        = 1;
	    int columnExtProConfigPosition       = 1;
	    int validValueExtProConfigPosition   = 1;

	    for (SMTable smTable : tables) {
	    	// Empty defaults keep the loops below harmless when the extended property flag is off.
	    	List<KeyValue> extendedProperties = new ArrayList<KeyValue>();
	    	LinkedHashSet<String> tblExtndhdrKeys = new LinkedHashSet<String>();

	    	// Add user defined columns from table object
	    	if(tableExtendedPropertiesFlag){
	    		 KeyValue keyValue = new KeyValue();
		         keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
		         keyValue.setObjectId(smTable.getSTMId() + "");
		         keyValue.setFromParent(true);
		         extendedProperties = keyValueHelper.getAllKeyValues(keyValue);

		      // Add combo box subvalues
		         extendedProperties.stream()
		        .forEach( tablKeyObj -> {
		        	// Matches global definitions ignoring case. Properties without a global
		        	// definition keep whatever sub-values they had.
		        	KeyValue globalKeyValue = tableGlobalkeyValues.stream()
		        			.filter(globalKeyObj -> globalKeyObj.getKey().equalsIgnoreCase(tablKeyObj.getKey()))
		        			.findAny().orElse(null);
	                if(globalKeyValue != null) {
	                	tablKeyObj.setKeyValues(globalKeyValue.getSubKeyValues());
	                }
		        });

				// Keys are upper-cased before comparing with the header list, so keys differing
				// only in case share one column.
				tblExtndhdrKeys = new LinkedHashSet<String>(extendedProperties.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList())) ;

				// After this, only keys with no column yet remain. A key equal to a standard
				// header keeps that header's index, so its value is written over the standard cell
				// set further down.
				tblExtndhdrKeys.removeAll(tableHeaderList);
				// New headers start at the current header-list size, which equals the map size
				// because both grow with the same keys. Example: with 23 standard headers, a first
				// table adding COLOR and SIZE puts them at columns 23 and 24. A later table adding
				// SIZE and OWNER writes only OWNER, at 25.
				createHeaderForSheet(tblExtndhdrKeys, tableHeaderRow, tableHeaderList.size(), style);

				tblExtndhdrKeys.stream().forEach( value -> {
					if(!headersMap.keySet().contains(value))
						headersMap.put(value,headersMap.size());
				});

	    	}
	    	int presentrow = 0;
	        // One data row per table, below the header.
	        Row dataRow = tableDetailssheet.createRow(tabledetailsRowPosition+1);

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getTableName());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getExpandedLogicalName());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getWorkflowStatus());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getTableDefinition());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getTableComments());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getLogicalTableName());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getTableType().name());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getBusinessEntityType());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined1());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined2());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined3());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined4());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined5());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined6());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined7());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined8());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined9());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined10());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        // Writes the yes/no flag as text.
	        tableCell.setCellValue(smTable.isUsedInGapAnalysis() ? "Y" : " N");

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getFileType());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getFileLocation());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getTableClass());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getTableAlias());

	         for (KeyValue sysObj : extendedProperties) {

	        	// Extended cells are placed by key, not in sequence, so a table without some keys
	        	// leaves gaps in those columns. The lookup relies on the key having been
	        	// registered above; when table extended properties are off the list is empty and
	        	// nothing is looked up.
	        	Cell extendedPropCell = dataRow.createCell(headersMap.get(sysObj.getKey().toUpperCase()));
	        	extendedPropCell.setCellType(CellType.STRING);
	        	// Null values become empty so the replace, concatenation and length calls below do
	        	// not fail.
	        	if(sysObj.getValue() == null) {
	        		sysObj.setValue("");
	        	}

	        	// Choice-type properties list the selected value first in red, followed by the
	        	// other options.
	        	if("Combo Box".equalsIgnoreCase(sysObj.getUIType().toString()) ||
	        			"Radio".equalsIgnoreCase(sysObj.getUIType().toString()) ||
	        			"List".equalsIgnoreCase(sysObj.getUIType().toString())) {
	        		if(sysObj.getKeyValues() != null && !sysObj.getKeyValues().isEmpty()) {
	        			String cellValue = sysObj.getKeyValues().stream()
	        					.map(KeyValue::getValue).collect(Collectors.joining("\n"));

	        			Font font = workbook.createFont();
	            		// Example: options Low, Medium, High with value Low. The joined text
	            		// "Low\nMedium\nHigh" becomes "\nMedium\nHigh" and trims to
	            		// "Medium\nHigh". The cell then reads "Low \nMedium\nHigh", with the first
	            		// three characters red. replace removes every occurrence, including inside
	            		// longer option texts.
	            		cellValue = cellValue.replace(sysObj.getValue(), "");
	        			cellValue = sysObj.getValue()+" \n" + cellValue.trim();
	                	font.setColor(IndexedColors.RED.getIndex());
	                	XSSFRichTextString string = new XSSFRichTextString(cellValue);
	                	// The red range covers only the selected value, not the space and line
	                	// break added after it.
	                	string.applyFont(0, sysObj.getValue().length(), font);

	                	// Style is applied before the rich text value is set.
	                	extendedPropCell.setCellStyle(getDataCellReportStyle(workbook));
	                	extendedPropCell.setCellValue(string);
	                }else {
	                	extendedPropCell.setCellValue(sysObj.getValue());
                }

	        	}else {
	        		extendedPropCell.setCellValue(sysObj.getValue());
	        	}

	        	int columnRow = 0;
	 	        // One config row per property per table, so a key used by many tables repeats.
	 	        // Rows start at 1 because row 0 holds the header.
	 	        Row tableExtProConfigRow = tableExtPropConfigSheet.createRow(tableExtProConfigPosition++);
	 	        Cell tableExtProConfigCell = tableExtProConfigRow.createCell(columnRow++);
	 	      	tableExtProConfigCell.setCellType(CellType.STRING);
	 	      	tableExtProConfigCell.setCellValue(sysObj.getKey().toUpperCase());

	 	       tableExtProConfigCell = tableExtProConfigRow.createCell(columnRow++);
               tableExtProConfigCell.setCellType(CellType.STRING);
               tableExtProConfigCell.setCellValue(sysObj.getUIType().toString());

	         }

		        // Each table's columns are written straight after that table's row, so columns
		        // keep table order.
		        Collection<SMColumn> columns = smTable.getColumns();

		        for (SMColumn smColumn : columns) {
                    // Writes the system and environment names into the environment's own column
                    // objects, so the caller sees them after the download.
                    smColumn.setSystemName(environment.getSystemName());
                    smColumn.setEnvironmentName(environment.getSystemEnvironmentName());
		        	List<KeyValue> columnProperties = new ArrayList<KeyValue>();
		        	LinkedHashSet<String> columnExtndKeys = new LinkedHashSet<String>();
		        	// Column extended properties follow the same steps as table ones, using the
		        	// column-level global definitions.
		        	if(colExtendedPropertiesFlag){
			        	KeyValue keyValue = new KeyValue();
		    	        keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
		    	        keyValue.setObjectId(smColumn.getSTCMId() + "");
		    	        keyValue.setFromParent(true);
		    	        columnProperties = keyValueHelper.getAllKeyValues(keyValue);

		    	     // Add combo box subvalues
		    	        columnProperties.stream().forEach( colKeyObj -> {
		        			// Case-insensitive match, as for tables.
		        			KeyValue globalKeyValue = columnGlobalkeyValues.stream()
		    		    			.filter(globalKeyObj -> globalKeyObj.getKey().equalsIgnoreCase(colKeyObj.getKey()))
		    		    			.findAny().orElse(null);

		    	            if(globalKeyValue != null) {
		    	            	colKeyObj.setKeyValues(globalKeyValue.getSubKeyValues());
		    	            }

	    		        });
		    	        columnExtndKeys = new LinkedHashSet<String>(columnProperties.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList())) ;

		    	        columnExtndKeys.removeAll(columnHeaderList);
		    	        createHeaderForSheet(columnExtndKeys, colHeaderRow, columnHeaderList.size(), style);

						columnExtndKeys.stream().forEach( value -> {
							if(!colHeadersMap.keySet().contains(value))
								colHeadersMap.put(value,colHeadersMap.size());
						});
		        	}
		        	int columnRow = 0;
			        // One row per column in table order; the counter is shared across all tables.
			        Row columnDataRow = columnDetailsSheet.createRow(columndetailsRowPosition+1);

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getTableName());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnName());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getExpandedLogicalName());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getWorkflowStatus());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnDefinition());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getLogicalColumnName());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnDatatype());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getStorageType());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnDataDomain());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnLength());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnPrecision());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnDBDefaultValue());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnETLDefaultValue());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.isColumnIdentityFlag()? "Y" : "N");

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.isColumnNullableFlag() ? "Y" : "N");

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getMinimumValue());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getMaximumValue());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getPercentNullValue());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnScale());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.isPrimaryKeyFlag() ? "Y" : "N");

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.isNaturalKeyFlag() ? "Y" : "N");

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.isForeignKeyFlag() ? "Y" : "N");

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getForeignKeyTableName());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getForeignKeyColumnName());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnComments());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined1());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined2());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined3());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined4());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined5());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined6());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined7());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined8());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined9());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined10());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.isUsedInGapAnalysis() ? "Y" : " N");

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getFileStartingPosition());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnClass());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnAlias());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.isBusinessKeyFlag() ? "Y" : "N");

			        for (KeyValue sysObj : columnProperties) {
			        	// Same placement rule as the table sheet, using colHeadersMap for the
			        	// column sheet.
			        	Cell extendedPropCell = columnDataRow.createCell(colHeadersMap.get(sysObj.getKey().toUpperCase()));
			        	extendedPropCell.setCellType(CellType.STRING);

			        	if(sysObj.getValue() == null) {
			        		sysObj.setValue("");
			        	}

			        	if("Combo Box".equalsIgnoreCase(sysObj.getUIType().toString()) ||
			        			"Radio".equalsIgnoreCase(sysObj.getUIType().toString()) ||
			        			"List".equalsIgnoreCase(sysObj.getUIType().toString())) {
			        		if(sysObj.getKeyValues() != null && !sysObj.getKeyValues().isEmpty()) {
			        			String cellValue = sysObj.getKeyValues().stream()
			        					.map(KeyValue::getValue).collect(Collectors.joining("\n"));

			        			// Same selected-value-first layout as for table properties.
			        			cellValue = cellValue.replace(sysObj.getValue(), "");
			        			cellValue = sysObj.getValue()+" \n" + cellValue.trim();
			            		Font font = workbook.createFont();
			                	font.setColor(IndexedColors.RED.getIndex());
			                	XSSFRichTextString string = new XSSFRichTextString(cellValue);
			                	string.applyFont(0, sysObj.getValue().length(), font);

			        			extendedPropCell.setCellStyle(getDataCellReportStyle(workbook));
			                	extendedPropCell.setCellValue(string);
			                }else {
			                	extendedPropCell.setCellValue(sysObj.getValue());
                        }

			        	}else {
                        extendedPropCell.setCellValue(sysObj.getValue());
                    }

			        	int columnRownum = 0;
				        // Column property config rows follow the same one-row-per-property rule,
				        // starting below the header.
				        Row columnExtProConfigRow = columnExtPropConfigSheet.createRow(columnExtProConfigPosition++);
				        Cell columnExtProConfigCell = columnExtProConfigRow.createCell(columnRownum++);
				        columnExtProConfigCell.setCellType(CellType.STRING);
				        columnExtProConfigCell.setCellValue(sysObj.getKey().toUpperCase());

				        columnExtProConfigCell = columnExtProConfigRow.createCell(columnRownum++);
		                columnExtProConfigCell.setCellType(CellType.STRING);
		                columnExtProConfigCell.setCellValue(sysObj.getUIType().toString());
			        }

		        	// Empty when neither index flag is set, so the index loop does not run.
		        	List<SMIndex> columnIndexes = new ArrayList<SMIndex>();
		        	if(colIndexesFlag || tableIndexesFlag) {
		        		// Indexes are keyed by column id. A column with no entry gets an empty
		        		// list, so no index rows are written for it.
		        		columnIndexes = allColumnIndexes.get(smColumn.getSTCMId());
		        		columnIndexes = columnIndexes == null ? new ArrayList<>() : columnIndexes;
		        	}

			        Cell colIndexCell = null;

			        // Each index of the column gives at most one Column Indexes row and at most
			        // one Table Indexes row.
			        for (SMIndex smIndex : columnIndexes) {
			        	int colIndexesCell = 0;
			        	int tableIndexesCell = 0;

			        	if(colIndexesFlag) {
							// Row 0 is the header, hence the +1. The counter advances once per
							// index row.
							Row colIndexesRows = columnIndexesSheet.createRow(colIndexesRowPosition+1);

							colIndexCell = colIndexesRows.createCell(colIndexesCell++);
							colIndexCell.setCellType(CellType.STRING);
							colIndexCell.setCellValue(smTable.getTableName());

							colIndexCell = colIndexesRows.createCell(colIndexesCell++);
							colIndexCell.setCellType(CellType.STRING);
							colIndexCell.setCellValue(smColumn.getColumnName());

							colIndexCell = colIndexesRows.createCell(colIndexesCell++);
							colIndexCell.setCellType(CellType.STRING);
							colIndexCell.setCellValue(smIndex.getName());

							colIndexCell = colIndexesRows.createCell(colIndexesCell++);
							colIndexCell.setCellType(CellType.STRING);
							colIndexCell.setCellValue(smIndex.getType());

							colIndexCell = colIndexesRows.createCell(colIndexesCell++);
							colIndexCell.setCellType(CellType.STRING);
							colIndexCell.setCellValue(smIndex.getOwner());

							colIndexCell = colIndexesRows.createCell(colIndexesCell++);
							colIndexCell.setCellType(CellType.STRING);
							colIndexCell.setCellValue(smIndex.getUniqueness());

							colIndexCell = colIndexesRows.createCell(colIndexesCell++);
							colIndexCell.setCellType(CellType.STRING);
							colIndexCell.setCellValue(smIndex.getSortOrder());

							colIndexCell = colIndexesRows.createCell(colIndexesCell++);
							colIndexCell.setCellType(CellType.STRING);
							colIndexCell.setCellValue(smIndex.getOrdinalPosition());
			        	 colIndexesRowPosition++;
			            }

			        	// Create a row in the Table Indexes sheet only if the index is not listed yet
			        	if(tableIndexesFlag) {
			        		// Deduplicates by index name across the whole environment, not per
			        		// table. A multi-column index appears once, under the table and values
			        		// of the first column that carries it.
			        		if(!indexNames.contains(smIndex.getName())) {
			        			if(!indexNames.contains(smIndex.getName()))
			        			indexNames.add(smIndex.getName());

			        			// Only the first occurrence of a name produces a row, and only
			        			// then does the counter advance.
			        			Row tableIndexesRows = tableIndexesSheet.createRow(tableIndexesRowPosition+1);

			        			colIndexCell = tableIndexesRows.createCell(tableIndexesCell++);
			        			colIndexCell.setCellType(CellType.STRING);
			        			colIndexCell.setCellValue(smTable.getTableName());

			        			colIndexCell = tableIndexesRows.createCell(tableIndexesCell++);
			        			colIndexCell.setCellType(CellType.STRING);
			        			colIndexCell.setCellValue(smIndex.getName());

			        			colIndexCell = tableIndexesRows.createCell(tableIndexesCell++);
			        			colIndexCell.setCellType(CellType.STRING);
			        			colIndexCell.setCellValue(smIndex.getType());

			        			colIndexCell = tableIndexesRows.createCell(tableIndexesCell++);
			        			colIndexCell.setCellType(CellType.STRING);
			        			colIndexCell.setCellValue(smIndex.getOwner());

			        			colIndexCell = tableIndexesRows.createCell(tableIndexesCell++);
			        			colIndexCell.setCellType(CellType.STRING);
			        			colIndexCell.setCellValue(smIndex.getUniqueness());

			        			colIndexCell = tableIndexesRows.createCell(tableIndexesCell++);
			        			colIndexCell.setCellType(CellType.STRING);
			        			colIndexCell.setCellValue(smIndex.getSortOrder());

			        			colIndexCell = tableIndexesRows.createCell(tableIndexesCell++);
			        			colIndexCell.setCellType(CellType.STRING);
			        			colIndexCell.setCellValue(smIndex.getOrdinalPosition());
			        			tableIndexesRowPosition++;
			        		}
			        	}
			        }

			        // Empty when valid values are off, so no lookups are made.
			        List<CodeVo> loadColumnValidValues = new ArrayList<CodeVo>();
			        if(validValuesFlag) {
			        	// A column with no valid values gets an empty list and adds no rows.
			        	loadColumnValidValues = allColumnValidValues.get(smColumn.getSTCMId());
			        	loadColumnValidValues = loadColumnValidValues == null ? new ArrayList<>() : loadColumnValidValues;
			        }
			        Cell validValueCell = null;
			        for (CodeVo codeVo : loadColumnValidValues) {
			        	// Reuses the kv object from the global lookups. Those lists were already
			        	// fetched, so overwriting its fields here does not affect them. Every
			        	// field set here stays set for the next code value.
			        	kv.setObjectId(codeVo.getCodeId());
			        	kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
			        	kv.setParentObjectTypeId("-1");
			            kv.setFromParent(true);
			            kv.setHtml(false);
			            kv.setVisibility(1);
			            kv.setFormProperty(0);
			            kv.setGridProperty(0);
			            kv.setPivoTable(0);
			            kv.setPublished(false);
			            // One configuration lookup per valid value, so large code sets mean many
			            // calls.
			            List<KeyValue> codeValueProperties = keyValueHelper.getKeyValueConfig(kv);

			          // Create code value details sheet header columns
			    	    LinkedHashSet<String> codeValueExtndKeys = new LinkedHashSet<String>(codeValueProperties.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList())) ;
			    	    // Same header-extension rule as tables and columns, applied to the valid
			    	    // values sheet.
			    	    codeValueExtndKeys.removeAll(columnValidValuesHeaders);
			    	    createHeaderForSheet(codeValueExtndKeys, colValidValuesRow, columnValidValuesHeaders.size(),style);

			    	    codeValueExtndKeys.stream().forEach( value -> {
							if(!colValidHeadersMap.keySet().contains(value))
			    				colValidHeadersMap.put(value,colValidHeadersMap.size());
			    		});

						int vaidValueRow = 0;
						// One row per valid value; the counter is shared across all columns.
						Row validValueRow = columnValidValuesSheet.createRow(columnValidValuesPosition+1);

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(smTable.getTableName());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(smColumn.getColumnName());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getCodeName());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getCodeValue());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getDescription());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getStartDate());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getEndDate());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField1());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField2());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField3());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField4());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField5());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField6());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField7());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField8());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField9());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField10());

				         // Code value properties follow the same placement and selected-value
				         // layout as table and column properties.
				         for (KeyValue sysObj : codeValueProperties) {
				        	Cell codeExtendedPropCell = validValueRow.createCell(colValidHeadersMap.get(sysObj.getKey().toUpperCase()));
				        	codeExtendedPropCell.setCellType(CellType.STRING);

				        	if(sysObj.getValue() == null) {
				        		sysObj.setValue("");
				        	}

				        	if("Combo Box".equalsIgnoreCase(sysObj.getUIType().toString()) ||
				        			"Radio".equalsIgnoreCase(sysObj.getUIType().toString()) ||
				        			"List".equalsIgnoreCase(sysObj.getUIType().toString())) {
				        		if(sysObj.getKeyValues() != null && !sysObj.getKeyValues().isEmpty()) {
				        			String cellValue = sysObj.getKeyValues().stream()
				        					.map(KeyValue::getValue).collect(Collectors.joining("\n"));

				        			Font font = workbook.createFont();
				            		cellValue = cellValue.replace(sysObj.getValue(), "");
				        			cellValue = sysObj.getValue()+" \n" + cellValue.trim();
				                	font.setColor(IndexedColors.RED.getIndex());
				                	XSSFRichTextString string = new XSSFRichTextString(cellValue);
				                	string.applyFont(0, sysObj.getValue().length(), font);

				                	codeExtendedPropCell.setCellStyle(getDataCellReportStyle(workbook));
				                	codeExtendedPropCell.setCellValue(string);
				                }else {
				                	codeExtendedPropCell.setCellValue(sysObj.getValue());
                            }
				        	}else {
				        	codeExtendedPropCell.setCellValue(sysObj.getValue());
                        }

				        	int columnRownum = 0;
					        // Valid value config rows are appended in the same way, one per
					        // property per code value.
					        Row validValueExtProConfigRow = validValueExtPropConfigSheet.createRow(validValueExtProConfigPosition++);
					        Cell validValueExtPropConfigCell = validValueExtProConfigRow.createCell(columnRownum++);
					        validValueExtPropConfigCell.setCellType(CellType.STRING);
					        validValueExtPropConfigCell.setCellValue(sysObj.getKey().toUpperCase());

					        validValueExtPropConfigCell = validValueExtProConfigRow.createCell(columnRownum++);
					        validValueExtPropConfigCell.setCellType(CellType.STRING);
					        validValueExtPropConfigCell.setCellValue(sysObj.getUIType().toString());
				         }
				         // Runs once per valid value. The next code value's new keys then start
				         // after these in both the header row and colValidHeadersMap.
				         columnValidValuesHeaders.addAll(codeValueExtndKeys);
				        columnValidValuesPosition++;
			        }

			        // Grows the column header list per column so the next column's new keys start
			        // after all keys seen so far, matching the indices in colHeadersMap.
			        columnHeaderList.addAll(columnExtndKeys);

		        	columndetailsRowPosition++;
		        }

		        // Must run before the next table is processed. Otherwise the next removeAll keeps
		        // this table's keys and their headers are written again at a wrong start column.
		        tableHeaderList.addAll(tblExtndhdrKeys);
	        tabledetailsRowPosition++;
	    }

	    // The marker row goes directly after the last property row. On a sheet with no properties
	    // it lands at row 1.
	    Row columnExtpropEmtyValue = columnExtPropConfigSheet.createRow(columnExtProConfigPosition);
	    Cell acceptEmptykeyValuecell =columnExtpropEmtyValue.createCell(0);
	    acceptEmptykeyValuecell.setCellType(CellType.STRING);
	    acceptEmptykeyValuecell.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");

        acceptEmptykeyValuecell = columnExtpropEmtyValue.createCell(1);
        acceptEmptykeyValuecell.setCellType(CellType.STRING);
        acceptEmptykeyValuecell.setCellValue("TRUE");

	    // Table config positions start at 1 and only ever increase, so this row never overwrites
	    // the header.
	    Row tableExtpropEmtyValue = tableExtPropConfigSheet.createRow(tableExtProConfigPosition);
	    acceptEmptykeyValuecell = tableExtpropEmtyValue.createCell(0);
	    acceptEmptykeyValuecell.setCellType(CellType.STRING);
	    acceptEmptykeyValuecell.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");

	    acceptEmptykeyValuecell = tableExtpropEmtyValue.createCell(1);
	    acceptEmptykeyValuecell.setCellType(CellType.STRING);
	    acceptEmptykeyValuecell.setCellValue("TRUE");

	    // Every config sheet ends with the marker row, even when it has no property rows.
	    Row validValueExtpropEmtyValue = validValueExtPropConfigSheet.createRow(validValueExtProConfigPosition);
	    acceptEmptykeyValuecell = validValueExtpropEmtyValue.createCell(0);
	    acceptEmptykeyValuecell.setCellType(CellType.STRING);
	    acceptEmptykeyValuecell.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");

	    acceptEmptykeyValuecell = validValueExtpropEmtyValue.createCell(1);
	    acceptEmptykeyValuecell.setCellType(CellType.STRING);
	    acceptEmptykeyValuecell.setCellValue("TRUE");

	    // Nothing is written to disk here; the caller receives the workbook in memory.
	    return workbook;
	}

}
