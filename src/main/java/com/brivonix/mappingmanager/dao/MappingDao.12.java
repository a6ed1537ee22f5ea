package com.brivonix.mappingmanager.dao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;

public class MappingDao {
	
	private static final Logger logger = LogManager.getLogger(MappingDao.class);
	/**
	 * Supplies the current time used for document timestamps and as the fallback approval time.
	 */
	CommonDao commonDao = new CommonDao();
	Timestamp timeStamp;
	
	public Workbook getMapSpecHeaderExcel() throws DaoException{

		
		try{

			// The order of this list fixes the column order of the exported header row. The names
			// must stay comma-free because the string is split on commas.
			String[] headerArray =   "EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE".split(",");

			ArrayList<String> specColumnNames = new ArrayList<String>(Arrays.asList(headerArray));

			// The SQL query columns are passed as a second list, separate from the specification
			// columns.
			ArrayList<String> sqlColumnNames = new ArrayList<String>(Arrays.asList("SQL_QUERY,SQL_DESCRIPTIION".split(",")));
			
			Workbook workBook = new ExcelHandler().exportArrayListToExcelRow(specColumnNames, sqlColumnNames);
			return workBook;
		}catch(Exception exception){
			logger.error("Exception occured in method: getMapSpecHeaderExcel ",exception);
			// Only the message text of the original exception is carried into the DaoException.
			// The stack trace is in the log entry above.
			throw new DaoException("Exception occured in method: getMapSpecHeaderExcel "+exception.getMessage());
		}
	}
	


	
	public Workbook getLegacyMapSpecHeaderExcel() throws DaoException{
		

		try{
			
			String mappingHeader = "ExtendedBusRuleTransformation,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,"+
			"SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColIdentityFlag,SrcColNullableFlag,"+
			"SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcMinValue,SrcMaxValue,SrcTableClass,SrcTableAlias,"+
			"SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,"+
			"TgtColLen,TgtColPrecision,TgtColScale,TgtColETLDefaultValue,TgtColDef,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,"+
			"TgtColNullableFlag,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,TransLookupCondition,"+
			"BusinessRule,Status,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,"+
			"UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,"+
			"UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,"+
			"UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,"+
			"UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,"+
			"UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,"+
			"UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,"+
			"UserDefinition49,UserDefinition50,MappingSpecRowComments,SrcSdiFlag,SrcSdiDescription,TgtSdiFlag,TgtSdiDescription,"+
			"LookupOn,TgtLogicalColName,SrcLogicalColName,TgtColComments,SrcColComments,CSMMapping,SpecificationArtifacts,"+
			"ReferenceTable,TgtXPath,SrcXPath,RowOrder,LookupReferenceColumn,CreatedBy,CreatedDate,"+
			"LastModifiedBy,LastmodifiedDateTime,MapSeqId,SrcTableType,TgtTableType,"+
			"SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";

			String[] actualHeaders = mappingHeader.split(",");
			ArrayList<String> actualHeadersList=new ArrayList<String>(Arrays.asList(actualHeaders));
			// The legacy names are converted by excelHeaderList before export. Their order here
			// sets the output order.
			List<String> columnNames = ApplicationUtil.excelHeaderList(actualHeadersList);
			
			// MAP_NAME is added after the conversion, so it is not transformed and always comes
			// last.
			columnNames.add("MAP_NAME");
			
			Workbook workBook = new ExcelHandler().exportArrayListToExcelRowForLegacy(columnNames);
			return workBook;
			}catch(Exception exception){
				logger.error("Exception occured in method: getLegacyMapSpecHeaderExcel ",exception);
				throw new DaoException("Exception occured in method: getLegacyMapSpecHeaderExcel "+exception.getMessage());
			}
	}
	
	/**
	 * This method will get all the column names and column-width of mapping specification table.
	 * Based on the column name, column width will be stored in hash table.
	 * @return
	 * @throws DaoException 
	 */
	public Hashtable getMapSpecColumnWidths() throws DaoException {
		Hashtable columnWidths = new Hashtable();
		// Excluded names are matched case-insensitively against the database column names.
		String[] excludedColumns= new String[]{"PROJ_ID","MAP_ID","MAP_SEQ_ID","SRC_SYSTEM_ID","TGT_SYSTEM_ID","LAST_MODIFIED_BY","LAST_MODIFIED_DATE_TIME","CREATED_BY", "CREATED_DATETIME"};
		String colName=null;
		String columnWidth=null;
		Connection con = null ;
		ResultSet rs = null;
		try{
			con =  ADSConnectionPool.getConnection();
			DatabaseMetaData metadata = con.getMetaData();
			// With null catalog and schema, every table named MAPPING_SPECIFICATION in any schema
			// is matched. A repeated column name overwrites the earlier width.
			rs = metadata.getColumns(null, null,"MAPPING_SPECIFICATION",null);
			while (rs.next()) {
				// In DatabaseMetaData.getColumns, column 4 is COLUMN_NAME and column 7 is
				// COLUMN_SIZE. The width is kept as text.
				colName = rs.getString(4);
				columnWidth = rs.getString(7);
				if(!isColumnExcluded(colName, excludedColumns)){
					// Hashtable refuses null values, so a column reported with no size would throw
					// NullPointerException here.
					columnWidths.put(colName, columnWidth);
				}
			}
		}
		catch (SQLException sqlException) {
			logger.error("Exception occured in Method : getMapSpecColumnWidths", sqlException);
			throw new DaoException("Exception occured in Method : getMapSpecColumnWidths   "+sqlException.getMessage());
		}finally {
			// No statement is passed because the result set comes from the metadata call.
			ADSConnectionPool.release(rs, null,con);
		}
		return columnWidths;
	}
	
	/**
	 * This method will validate the template header and file header column.
	 * This method will check template header columns for each column of user uploaded file.
	 * @param templateHeader
	 * @param fileHeader
	 * @param del
	 * @return
	 */
	public boolean validateHeader(String templateHeader, String fileHeader, String del){
		
		// Template columns are split on commas only and are not trimmed, so " Name" does not match
		// "Name".
		String[] templateHeaderColumns = templateHeader.split(",");
		List headers = new ArrayList();
		
		// StringTokenizer treats every character of del as a separate delimiter and drops empty
		// tokens. With del "," the header "A,,B" yields A and B only.
		StringTokenizer st = new StringTokenizer(fileHeader,del);
		while (st.hasMoreTokens()) {
			headers.add(st.nextToken());
		}
		// Every file column must appear in the template, ignoring case. Template columns missing
		// from the file are allowed, and so are repeated file columns. An empty file header
		// returns true.
		for(int i=0;i<headers.size();i++){
			boolean fileHeaderFound= false;
			for(int j=0;j<templateHeaderColumns.length;j++){
					if(headers.get(i).toString().equalsIgnoreCase(templateHeaderColumns[j])){
						fileHeaderFound= true;
						break;
					}
			}
			if(!fileHeaderFound){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * This method will capable of checking column exclusion from validating it with the existing column
	 * @param columnName
	 * @param excludedColumns
	 * @return
	 */
	public boolean isColumnExcluded(String columnName, String[] excludedColumns)
	{
	    for (int i = 0; i < excludedColumns.length; i++) {
	        if (columnName.equalsIgnoreCase(excludedColumns[i])) {
	            return true;
	        }
	    }
	    return false;
	}
	/**
	 * This method will execute select query and retrieve the latest version of given @param- projectId
	 * @param projectId
	 * @return
	 * @throws DaoException 
	 */
    public String getLatestVersion(int projectId) throws DaoException {
    	 Connection con = null;
	     PreparedStatement  pstm =null;
	     ResultSet rs = null;
	     String version = null;
		try{
			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapspecversionwherpid"));  
	        pstm.setInt(1, projectId);
	        rs = pstm.executeQuery();
	        // Only the first row is read. The result is null when the project has no matching row.
	        if (rs.next()) {
	           version = rs.getString("map_spec_version");
	        }
		}catch (SQLException sqlException) {
			// The message is passed through escapeJava before logging, while the DaoException text
			// below keeps the raw values.
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getLatestVersion with params projectId:"+ projectId+"  "), sqlException); 
			throw new DaoException("Exception occured in method: getLatestVersion with params projectId:"+ projectId+"  "+sqlException.getMessage());
		}
		finally {
			ADSConnectionPool.release(rs, pstm,con);
		}
		return version;
    }
    /**
	 * This method will execute update query for the mapping details of given mapId and projectId
	 * @param mappingVo
	 * @param mapId
	 * @param projectId
	 * @return
	 * @throws DaoException 
	 */
    public boolean updateMapDetails(MappingVo mappingVo, String mapId, String projectId) throws DaoException {
    	// All values are read from the value object before the connection is opened. Parsing of
    	// ids and efforts happens during binding, while the connection is held.
    	Connection con = null;
    	PreparedStatement pstm = null;
    	MappingSpecDao mappingSpecDao=new MappingSpecDao();
    	String MAP_NAME 					= mappingVo.getMappingName();
    	String MAP_DESCRIPTION 				= mappingVo.getMappingDesc();
    	String SOURCE_EXTRACT_QUERY 		= mappingVo.getSourceExtractQuery();
    	String SOURCE_EXTRACT_DESCRIPTION 	= mappingVo.getSourceQueryDesc();
    	String TARGET_UPDATE_STRATEGY 		= mappingVo.getTargetUpdateStrategy();
    	String TRRGET_UPGATE_STRATEGY_NOTES = mappingVo.getTargetUpdateStrategyNotes();
    	String TEST_DISPOSITION 			= mappingVo.getTestDisposition();
    	String TESTING_NOTES 				= mappingVo.getTestingNotes();
    	String LAST_MODIFIED_BY 			= mappingVo.getLastUpdatedBy();
    	String STATUS 						= mappingVo.getStatus();	
    	String VERSIONLABEL 				= mappingVo.getVersionLabel();
    	String CHANGED_DESCRIPTION 			= mappingVo.getChangedDesc();
    	String PLAN_DEVELOP_LOE 			= mappingVo.getPlanDevelopLOE();
    	String PLAN_NOTES 					= mappingVo.getPlanNotes();
    	String ACTUAL_DEVELOP_LOE 			= mappingVo.getActualDevelopLOE();
    	String ACTUAL_NOTES 				= mappingVo.getActualNotes();
    	String PLAN_MAPPING_EFFORT 			= mappingVo.getPlanMappingEffort();
    	String PLAN_MAPPING_EFFORT_UNITS 	= mappingVo.getPlanMappingUnits();
    	String PLAN_ETL_EFFORT 				= mappingVo.getPlanETLEffort();
    	String PLAN_ETL_EFFORT_UNITS 		= mappingVo.getPlanETLUnits();
    	String ACTUAL_MAPPING_EFFORT 		= mappingVo.getActualMappingEffort();
    	String ACTUAL_MAPPING_EFFORT_UNITS 	= mappingVo.getActualMappingUnits();
    	String ACTUAL_ETL_EFFORT 			= mappingVo.getActualETLEffort();
    	String ACTUAL_ETL_EFFORT_UNITS      = mappingVo.getActualETLUnits();
    	String jobXRef           			= mappingVo.getXmlJobRef();
    	String autoUpdateSource    			= mappingVo.getAutoUpdateSource();
    	String autoUpdateTarget        		= mappingVo.getAutoUpdateTarget();
    	String userDefinedNotes1			= mappingVo.getUserDefinedNotes1();
    	String userDefinedNotes2			= mappingVo.getUserDefinedNotes2();
    	String userDefinedNotes3			= mappingVo.getUserDefinedNotes3();
    	String userDefinedNotes4			= mappingVo.getUserDefinedNotes4();    	
    	String userDefinedNotes5			= mappingVo.getUserDefinedNotes5();		
    	String stateId                      = mappingVo.getStatusId();
    	String subStateId                   = mappingVo.getSubStatusId();
		String specArtifactReference        = mappingVo.getSpecificationArtifacts();    	
    	try
    	{    		
    		con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlsetmapnamemapdesc"));    		
    		pstm.setString(1, MAP_NAME);
    		pstm.setString(2, MAP_DESCRIPTION);
    		pstm.setString(3, SOURCE_EXTRACT_QUERY);		
            pstm.setString(4, SOURCE_EXTRACT_DESCRIPTION);
            pstm.setString(5, TARGET_UPDATE_STRATEGY);
            pstm.setString(6, TRRGET_UPGATE_STRATEGY_NOTES);
            pstm.setString(7, TEST_DISPOSITION);
            pstm.setString(8, TESTING_NOTES);
            pstm.setString(9, mappingVo.getCreatedBy());
            // Timestamp.valueOf accepts only the "yyyy-[m]m-[d]d hh:mm:ss[.f...]" form. Any other
            // text, or null, throws an unchecked exception that the SQLException handler below
            // does not catch, so the caller gets no DaoException.
            pstm.setTimestamp(10, Timestamp.valueOf(mappingVo.getCreateDateTime()));
            pstm.setString(11, LAST_MODIFIED_BY);
            pstm.setTimestamp(12, timeStamp);
            pstm.setString(13, STATUS);
            pstm.setString(14, VERSIONLABEL);
            pstm.setString(15, CHANGED_DESCRIPTION);
            pstm.setString(16, PLAN_DEVELOP_LOE);
            pstm.setString(17, PLAN_NOTES);
            pstm.setString(18, ACTUAL_DEVELOP_LOE);
            pstm.setString(19, ACTUAL_NOTES);
            // Each effort value must parse as a float, for example "2.5". An empty, null or
            // non-numeric value throws before the update runs. The connection is still released in
            // finally.
            pstm.setFloat(20, Float.parseFloat(PLAN_MAPPING_EFFORT));
            pstm.setString(21, PLAN_MAPPING_EFFORT_UNITS);
            pstm.setFloat(22, Float.parseFloat(PLAN_ETL_EFFORT));
            pstm.setString(23, PLAN_ETL_EFFORT_UNITS);
            pstm.setFloat(24, Float.parseFloat(ACTUAL_MAPPING_EFFORT));
            pstm.setString(25, ACTUAL_MAPPING_EFFORT_UNITS);
            pstm.setFloat(26, Float.parseFloat(ACTUAL_ETL_EFFORT));
            pstm.setString(27, ACTUAL_ETL_EFFORT_UNITS);
            pstm.setString(28, jobXRef);
            pstm.setString(29, autoUpdateSource);
            pstm.setString(30, autoUpdateTarget);
            pstm.setString(31, userDefinedNotes1);
            pstm.setString(32, userDefinedNotes2);
            pstm.setString(33, userDefinedNotes3);
            pstm.setString(34, userDefinedNotes4);
            pstm.setString(35, userDefinedNotes5);	     
            // A null state or the string "0" both mean "no state" and are stored as SQL NULL. Type
            // code 0 is java.sql.Types.NULL.
            if(stateId!= null && !stateId.equalsIgnoreCase("0"))
            	pstm.setInt(36, Integer.parseInt(stateId));
            else
            	pstm.setNull(36, 0);            
            // Sub-state follows the same rule as state: null or "0" is stored as NULL. Any other
            // value must be an integer string.
            if(subStateId!= null && !subStateId.equalsIgnoreCase("0"))
            	pstm.setInt(37, Integer.parseInt(subStateId));   
            else
            	pstm.setNull(37, 0);
            pstm.setString(38, specArtifactReference);
            pstm.setInt(39, Integer.parseInt(projectId));
            // A null mapId is bound as 0 instead of failing in parseInt.
            pstm.setInt(40, (mapId!=null)?Integer.parseInt(mapId):0);
            // The result is false, with no exception, when no row matched the project and map ids.
            int i = pstm.executeUpdate();
            if(i<=0){
                return false;
            }else{
            	// The two user-defined fields are written only after the main update has touched
            	// at least one row. If either call throws, the main update has already been
            	// executed.
            	mappingSpecDao.updateUserDefinedFields(mapId, mappingVo, "USER_DEFINED4");
            	mappingSpecDao.updateUserDefinedFields(mapId, mappingVo, "USER_DEFINED5");
            	return true;
            }
       	    
    	}
    	catch (SQLException sqlException) { 	   		
    		logger.error(ApplicationUtil.escapeJava("Exception occured in Method: updateMapDetails with params MappingVo : " + mappingVo +",  mapId : "+ mapId +", projectId : " + projectId), sqlException);
			throw new DaoException("Exception occured in Method: updateMapDetails with params MappingVo : " + mappingVo +",  mapId : "+ mapId +", projectId : " + projectId+"  "+sqlException.getMessage());			
    	}
    	finally {
			ADSConnectionPool.release(null, pstm,con);
		}
    }

    public boolean deleteMappingDocs(String mapId) throws DaoException{
	   
    	PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.dltmapdocswhrmid"));
			// A non-numeric or null mapId throws NumberFormatException before any delete is
			// issued.
			pstm.setInt(1, Integer.parseInt(mapId));
			// The number of deleted rows is ignored, so the method returns true even when the map
			// had no documents. It returns false never; failure is reported only by a
			// DaoException.
			pstm.executeUpdate();
			
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during delete mapping doc in Method : deleteMappingDocs", sqlException);
			throw new DaoException("documents is not delete in database for mapping in Method : deleteMappingDocs"+mapId);
		}
		finally{
    		ADSConnectionPool.release(null, pstm,con);
		}

    	return true;
    }
    
    public boolean updateMapDocument(MappingDocVo mapdocument, String mapId) throws DaoException {
    	Connection con = null;
    	PreparedStatement pstm = null;
    	String mapDocName 				= mapdocument.getMapDocName();
    	String mapDocType 				= mapdocument.getMapDocType();
    	String mapDocIntededUseDescr    = mapdocument.getMapDocIntededUseDescr();
    	String attachdoc 				= mapdocument.getAttachDoc();
    	String approvalFlag 			= mapdocument.getApprovalFlag();
    	String lastModifiedBy 			= mapdocument.getLastModifiedBy();
    	String mapDocOwner 				= mapdocument.getMapDocOwner();
    	String mapDocId 				= mapdocument.getMapDocId();
    	String aprovalDate 				= mapdocument.getAprovalDate();
    	Timestamp approveTime 			= null;
    	try{
    		// The approval date is parsed with the lenient Date(String) constructor. A missing or
    		// unparseable value falls back to the current time from commonDao instead of failing
    		// the update.
    		Date date = new Date(aprovalDate);
    			approveTime = new Timestamp(date.getTime());   		
    	}catch(Exception exception){
    			approveTime = commonDao.getDateTime();
    	}
    	String createdBy 				= mapdocument.getCreatedBy();
    	// The modification time is taken once here, before the connection is opened. A slow
    	// connection does not move it.
    	Timestamp timeStamp 			= commonDao.getDateTime();
    	String approvedBy 				= mapdocument.getApprovedBy();
    	String documentStatus 			= mapdocument.getDocumentStatus();
    	try
    	{        	 		
    		con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapdocssetmapdocname"));    		
    		pstm.setString(1, mapDocName);
    		pstm.setString(2, mapDocType);
    		pstm.setString(3, mapDocIntededUseDescr);		
            pstm.setString(4, mapDocOwner);
            // The same approval time is bound again at position 12, so both columns always receive
            // the same value.
            pstm.setTimestamp(5, approveTime);
            pstm.setString(6, lastModifiedBy);
            pstm.setTimestamp(7, timeStamp);
            pstm.setString(8, createdBy);
            pstm.setString(9, attachdoc);
            pstm.setString(10, approvalFlag);
            pstm.setString(11, approvedBy);
            pstm.setTimestamp(12, approveTime);
            pstm.setString(13, documentStatus);
            // mapDocId and mapId must be integer strings. A NumberFormatException is not turned
            // into a DaoException.
            pstm.setInt(14, Integer.parseInt(mapDocId));
            pstm.setInt(15, Integer.parseInt(mapId));
            int i = pstm.executeUpdate();
            if(i<=0){
                return false;
            }else{
				return true;
            }    	   
    	}
    	catch (SQLException sqlException) {			
			logger.error("Exception occured in Method : updateMapDocument", sqlException);
			throw new DaoException("Exception occured in Method : updateMapDocument"+sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(null, pstm,con);
		}
    }
}
