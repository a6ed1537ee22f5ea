package com.brivonix.codesetmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesExcelHandler;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CodeDao {

	private static final Logger logger = LogManager.getLogger(CodeDao.class);	
	private UserDetails userDetails;
	
	/* Method to get code value  grid header.
	 * 
	 * @return - String  */
	public String getCodeValueGridHeader()throws DaoException 
	{  
		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		StringBuffer header = new StringBuffer();
		String colName = null;
		String excludedColumns[] = {"CODE_ID", "CODESET_ID", "CREATED_BY", "CREATED_DATE_TIME", "LAST_MODIFIED_BY", "LAST_MODIFIED_DATE_TIME", "SYSTEM_ID"};
		try 
		{	
			con = ADSConnectionPool.getConnection();
			boolean  isFirstRow = true;

			st = con.createStatement();
			rs = st.executeQuery(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.selectallcsmcodevalue"));
			ResultSetMetaData md = rs.getMetaData();

			for (int i = 1; i <= md.getColumnCount(); i++)
			{
				colName = md.getColumnLabel(i);
				if (!isColumnExcluded(colName, excludedColumns)) {
					if (isFirstRow){
						header.append(colName);				
					}
					else{
						header.append(",");
						header.append(colName);
					}
					isFirstRow = false;
				}
			}		
		} catch(SQLException sqlException){	
			logger.error("Exception occured in getCodeValueGridHeader method ",sqlException);
			throw new DaoException("Exception occured in getCodeValueGridHeader method ");
		}
		finally {
			ADSConnectionPool.release(rs, st, con);
		}
		return header.toString();
	}
	
	/*Method to get code value header in excel
	 * @return- Workbook
	 * @param request*/
	public Workbook getCodeValueHeaderExcel(HttpServletRequest request) throws DaoException 
	{  
		Workbook workBook=null;
		 try 
		 {	
			 // The order of these names fixes the column order of the template sheet that the
			 // import reads.
			 String codeHeaderValue[] = "CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,com.ads.cm.userdefinedfield1,com.ads.cm.userdefinedfield2,com.ads.cm.userdefinedfield3,com.ads.cm.userdefinedfield4,com.ads.cm.userdefinedfield5,com.ads.cm.userdefinedfield6,com.ads.cm.userdefinedfield7,com.ads.cm.userdefinedfield8,com.ads.cm.userdefinedfield9,com.ads.cm.userdefinedfield10".split(",");
			 ArrayList<String> columnNames = new ArrayList<String>(Arrays.asList (codeHeaderValue));
				CodesExcelHandler codeExcelHandler=new CodesExcelHandler();
				workBook=codeExcelHandler.exportArrayListToExcelRow(columnNames, request) ;
		 } catch(Exception exception){	
			logger.error("Exception occured in getCodeValueHeaderExcel ",exception );
			throw new DaoException("Exception occured in getCodeValueHeaderExcel() method ");
			}
		return workBook;
	 }
	
	 /*Method is used to export code values to excel 
	  * @param codesetId
	  * @return - Workbook
	  * @throws DaoException**/
	public Workbook exportCodeValuesToExcel(String codesetId) throws DaoException{

		  Connection con = null;
		  PreparedStatement pstm = null;
		  ResultSet rs = null;
		  CodeVo codeVo =null;
		  ArrayList<CodeVo>codeVoList=new ArrayList<>();
		try {
			con =ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltallcodevaluewhrcidflgn"));
			pstm.setString(1, codesetId);
			// A fetch size of 1000 limits the number of rows pulled per round trip for large
			// codesets.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
				codeVo = new CodeVo();
				codeVo.setCodeName(rs.getString("CODE_NAME").trim());
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE").trim());
				codeVo.setDescription(rs.getString("CODE_DESC")!=null? rs.getString("CODE_DESC").trim():"");
				codeVo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME") !=null?rs.getString("SYSTEM_ENV_NAME").trim():"");
				codeVo.setSystemName(rs.getString("SYSTEM_NAME")!=null? rs.getString("SYSTEM_NAME").trim(): "");
				codeVo.setActiveFlag(rs.getString("ACTIVE_FLAG").trim());
				codeVo.setCodesetName(rs.getString("CODESET_NAME").trim());
				codeVo.setCodesetVersion(rs.getString("CODESET_VERSION").trim());
				codeVo.setDeleteFlag(rs.getString("DELETE_FLAG").trim());
				codeVo.setStartDate(rs.getString("START_DATE")==null?"":rs.getString("START_DATE"));
				codeVo.setEndDate(rs.getString("END_DATE")==null?"":rs.getString("END_DATE"));				
				codeVo.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1")==null?rs.getString("USER_DEFINED_FIELD1"): rs.getString("USER_DEFINED_FIELD1").trim());
				codeVo.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2")==null?rs.getString("USER_DEFINED_FIELD2"): rs.getString("USER_DEFINED_FIELD2").trim());
				codeVo.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3")==null?rs.getString("USER_DEFINED_FIELD3"): rs.getString("USER_DEFINED_FIELD3").trim());
				codeVo.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4")==null?rs.getString("USER_DEFINED_FIELD4"): rs.getString("USER_DEFINED_FIELD4").trim());
				codeVo.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5")==null?rs.getString("USER_DEFINED_FIELD5"): rs.getString("USER_DEFINED_FIELD5").trim());
				codeVo.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6")==null?rs.getString("USER_DEFINED_FIELD6"): rs.getString("USER_DEFINED_FIELD6").trim());
				codeVo.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7")==null?rs.getString("USER_DEFINED_FIELD7"): rs.getString("USER_DEFINED_FIELD7").trim());
				codeVo.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8")==null?rs.getString("USER_DEFINED_FIELD8"): rs.getString("USER_DEFINED_FIELD8").trim());
				codeVo.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9")==null?rs.getString("USER_DEFINED_FIELD9"): rs.getString("USER_DEFINED_FIELD9").trim());				
				codeVo.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10")==null?rs.getString("USER_DEFINED_FIELD10"): rs.getString("USER_DEFINED_FIELD10").trim());
				codeVoList.add(codeVo);
			}
			
			return new CodesExcelHandler().exportCodesToExcel(codeVoList);
		} catch (SQLException e) {
			// A SQL failure is logged, not thrown, and the caller gets an empty workbook from the
			// line after finally.
			logger.error(ApplicationUtil.escapeJava("Exception occured in exportCodeValuesToExcel method,for codesetId: "+codesetId),e);
		} finally{
			ADSConnectionPool.release( rs, pstm, con);
		}		
		return new XSSFWorkbook();
	  }
	
	/*Method is used to check column is excluded
	 * @param columnName
	 * @param excludedColumns
	 * @return - Boolean*/
	public boolean isColumnExcluded (String columnName, String[] excludedColumns  ) 
	{
		for (int i = 0; i < excludedColumns.length; i++)
		{
			if (columnName.equalsIgnoreCase(excludedColumns[i]))
				return true;
		}
		return false;
	}

	// Maps null and the "-1000" placeholder to an empty string
	private String getDecodedValue(String value)
	{
		if (value != null)
		{
			if (value.equalsIgnoreCase("-1000"))
				value="";
		}
		else
			value ="";

		return value;
	}
	
	/**
	 * The first element is the list of column labels, and each later element is one row of
	 * strings. SQL nulls become "" and every value goes through formatValue. Returns null when no
	 * connection to the system can be obtained. On any other error the rows read so far are
	 * returned and the error is only logged.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List executeCodeQuery(String query,String systemId,String sysEnvName) {
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;		
		List allRecords = new ArrayList();
		MetaDataLoader metaDataLoader = new MetaDataLoader();
		try{			
			con = metaDataLoader.getSystemConnection(systemId, sysEnvName);			
			if (con == null){
				return null;
			}			
			pstm = con.prepareStatement(query);			
			rs = pstm.executeQuery();			
			ResultSetMetaData rMetaData = rs.getMetaData();
			int size = rMetaData.getColumnCount();
			
			List colNameList = new ArrayList();
			for (int j=1; j<=size; j++) {				
				colNameList.add(rMetaData.getColumnLabel(j));				
					
			}
			allRecords.add(colNameList);
			
			int count=0;
			while (rs.next()) {
				
				List record = new ArrayList();
				for (int j=1; j<=size; j++) {					
					String value = rs.getString(j);
					if (value==null)
						value="";
										
					value = formatValue(value);
					record.add(value);						
					
				}
				
				allRecords.add(record);				
				count++;	
			}
			
		}
		catch(Exception e){			
			logger.error("Exception occured executeCodeQuery "+systemId+", "+sysEnvName,e);
			
		}finally{
			ADSConnectionPool.release( rs, pstm, con);
		}		
		return allRecords;		
		
	}

	/**
	 * Runs the replacements in a fixed order, and the order matters. Line breaks and tabs are
	 * first turned into a backslash plus a letter, and those pairs then become single spaces. Any
	 * backslash still left becomes a space, and double quotes become spaces too. Only after that
	 * are % & ( ) . $ - given a leading backslash, so these added backslashes are not removed
	 * again. Example: "a\nb.c" gives "a b\.c". A backslash followed by n already in the data also
	 * ends up as one space.
	 */
	private String formatValue(String value){		
		String replaceWith, replaceStr;		
		replaceStr = "\n";
		replaceWith = "\\n";
		value = value.replace(replaceStr,replaceWith);		
		
		replaceStr = "\r";
		replaceWith = "\\r";
		value = value.replace(replaceStr,replaceWith);		
		
		// By this point every "\r" and "\n" has already been replaced, so this pattern only
		// matches text that still holds a raw CR followed by LF.
		replaceStr = "\r\n";
		replaceWith = "\\r\n";
		value = value.replace(replaceStr,replaceWith);			
		
		replaceStr = "\t";
		replaceWith = "\\t";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "\\r";
		replaceWith = " ";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "\\n";
		replaceWith = " ";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "\\t";
		replaceWith = " ";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "\\";
		replaceWith = " ";
		value = value.replace(replaceStr,replaceWith);
		
		char doubleQuote = 34;
		replaceStr = doubleQuote+"";
		replaceWith = " ";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "'";
		replaceWith = "'";
		value = value.replace(replaceStr,replaceWith);
		
		// These escapes must stay after the backslash-to-space step; moved earlier, their
		// backslashes would be blanked out.
		replaceStr = "%";
		replaceWith = "\\%";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "&";
		replaceWith = "\\&";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "(";
		replaceWith = "\\(";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = ")";
		replaceWith = "\\)";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = ".";
		replaceWith = "\\.";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "$";
		replaceWith = "\\$";
		value = value.replace(replaceStr,replaceWith);
		
		replaceStr = "-";
		replaceWith = "\\-";
		value = value.replace(replaceStr,replaceWith);
		
		// Char 12 is form feed; each one becomes two spaces.
		char formFeedChar = 12;
		replaceStr = formFeedChar+"";
		replaceWith = "  ";
		value = value.replace(replaceStr, replaceWith);
		
		return value;
	}
    
	/**
	 * Inserts one csm_code_value row from text such as
	 * "CODE_NAME=>X~ACTIVE_FLAG=>1~USER_NAME=>u~CODESET_ID=>7". Returns the generated code id
	 * whether or not the insert succeeds, because failures are only logged.
	 */
	public String insertRow(String data)
	{
		StringBuilder builder = new StringBuilder();
		IDGenerator.getInstance();
		// The key is taken before any parsing, so a failed insert still uses up an id.
		String codeId = builder.append(IDGenerator.getNextKey("Code")).append("").toString();
		new CommonDao();
		Timestamp timeStamp = CommonDao.getDateTime();
		
		StringTokenizer stk = new StringTokenizer(data, "~");
		String sql = "INSERT INTO csm_code_value ";
		String headers = "(", values = "";
		String strToken, columnName, columnValue;
		int delimitIndex;
		String userName = "", codeSetId = "";
		List<String> columnValues = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		Connection con = null;
		PreparedStatement pstm = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			Map<String, String> tableColumns = getCodeValueColumns(con);
			while (stk.hasMoreTokens()) {
				strToken = stk.nextToken();
				// Blank tokens, tokens without "=>", and pairs whose name or value is blank are
				// skipped. Empty columns are therefore left out of the INSERT rather than set to
				// "".
				if (strToken != null && strToken.trim().length() > 0) 
				{
					delimitIndex = strToken.indexOf("=>");
					if (delimitIndex > -1) 
					{
						columnName  = strToken.substring(0, delimitIndex);
						columnValue = strToken.substring(delimitIndex + 2);
						if (columnName.trim().length() > 0 && columnValue.trim().length() > 0) {
							// The grid sends flags as 0/1. The table stores N/Y. Any other value
							// is passed through unchanged.
							if (columnName.equalsIgnoreCase("ACTIVE_FLAG")|| columnName.equalsIgnoreCase("DELETE_FLAG")) {
								if (columnValue.equalsIgnoreCase("0")) {
									columnValue = "N";
								}
								else if (columnValue.equalsIgnoreCase("1")) {
									columnValue = "Y";
								}
							}
							// These two names are matched case-sensitively and go to the audit and
							// parent columns. They are never treated as table columns.
							if(columnName.equals("USER_NAME")){
								userName = columnValue;
							}
							else if(columnName.equals("CODESET_ID")){
								codeSetId = columnValue;
							}
							else{
								// Only names that exist in the table's own column list reach the
								// SQL text, and values are always bound as parameters. Unknown
								// names are dropped without any message.
								String tableColumn = tableColumns.get(columnName.trim().toUpperCase());
								if (tableColumn != null) {
									headers += tableColumn + ", ";
									sb.append("?, ");
									columnValues.add(columnValue);
								}
							}
							
						}
					}
				}
			}
			values = sb.toString();
			// The order of these six columns must match the setter calls below, which bind
			// userName twice, then timeStamp twice, then codeId and codeSetId.
			headers += "last_modified_by, created_by, created_date_time, last_modified_date_time, code_id, codeset_id)";
			values += "?, ?, ?, ?, ?, ?";
			sql += headers + " VALUES (" + values + ")";

			pstm = con.prepareStatement(sql);
			int pos = 0;
			// Binding order follows the order the columns were added to headers, because
			// columnValues was filled in the same pass.
			for (String value : columnValues) {
				pstm.setString(++pos, value);
			}
			pstm.setString(++pos, userName);
			pstm.setString(++pos, userName);
			pstm.setTimestamp(++pos, timeStamp);
			pstm.setTimestamp(++pos, timeStamp);
			pstm.setString(++pos, codeId);
			pstm.setString(++pos, codeSetId);
			pstm.executeUpdate();
		}
		catch (Exception e)
		{
			logger.error("Exception occured in insertRow method ", e);
		}
		finally
		{
			ADSConnectionPool.release(null, pstm, con);
		}
		
		return codeId;
	}

	// Maps upper-cased column names of csm_code_value to their names as reported by the database
	private Map<String, String> getCodeValueColumns(Connection con) throws SQLException
	{
		Map<String, String> columns = new HashMap<String, String>();
		try (PreparedStatement pstm = con.prepareStatement("SELECT * FROM csm_code_value WHERE 1=0");
				ResultSet rs = pstm.executeQuery())
		{
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				columns.put(md.getColumnName(i).toUpperCase(), md.getColumnName(i));
			}
		}
		return columns;
	}
	
	
	/*Method is used to get system names
	 * @return Map<String, ArrayList<String>>*/
	public Map<String, ArrayList<String>> getSystemEnvs() throws DaoException
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// LinkedHashMap keeps the query's row order. Keys are "systemId:systemName" and values
		// list environment names, skipping blanks.
		Map<String, ArrayList<String>> hmRet = new LinkedHashMap<String, ArrayList<String>>();
		String sysId = null ;
		String sysName = null ;
		ArrayList<String> alEnvs = null;
		try 
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.slctdstnctsysnamefromcodevalue"));
			int pos = 0;
			// The number and order of these six parameters must match the query text. The first is
			// "1" when the user holds the master permission and "0" otherwise. Uses the
			// userDetails field, which must be set before this is called.
			pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master",userDetails) ?"1":"0");
			pstm.setString (++pos, AMMObjectTypes.SM_ENVIRONMENT_ID) ;
			pstm.setString (++pos, AMMObjectTypes.ADS_USER_ID) ;
			pstm.setString (++pos, userDetails.getUserId()) ;
			pstm.setString (++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID) ;
			pstm.setString (++pos, userDetails.getUserId()) ;
			
			rs = pstm.executeQuery();

			while(rs.next())
			{
				sysId = ApplicationUtil.replaceBackslashandDoubleQuotes(rs.getString("SYSTEM_ID"));
				sysName = ApplicationUtil.replaceBackslashandDoubleQuotes(rs.getString("SYSTEM_NAME").trim());
				String environmentName = ApplicationUtil.replaceBackslashandDoubleQuotes(rs.getString("SYSTEM_ENVIRONMENT_NAME").trim());
				if(null != sysName && !"".equals(sysName.trim()))
				{
					alEnvs = hmRet.get(sysId+":"+sysName);
				}
				if(null != alEnvs)
				{
					if(!"".equals(environmentName))
					{
						alEnvs.add(environmentName);
					}
				}
				else
				{
					alEnvs = new ArrayList<String>();
					if(!"".equals(environmentName))
					{
						alEnvs.add(environmentName);
					}
					if(null != sysName && !"".equals(sysName.trim()))
					{
						hmRet.put(sysId+":"+sysName, alEnvs);
					}
				}
			}
		}
		catch (Exception e) 
		{
			logger.error("Exception occured in getSystemEnvs method ",e);
			throw new DaoException("Exception occured in getSystemEnvs() method ");
		}
		finally
		{
			ADSConnectionPool.release( rs, pstm, con);
		}
		return hmRet;
	}

	/**
	 * Failures are logged and not rethrown, so callers cannot tell whether the update ran.
	 */
	public void updateCodeSystemName(String codeId) 
	{
		Connection con = null;
		PreparedStatement pstm = null;
		try 
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.updatesystemnameforacode"));
			pstm.setString(1, codeId);
			pstm.executeUpdate();
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in updateCodeSystemName method,for codeId: "+codeId),e);
		}
		finally
		{
			ADSConnectionPool.release(null, pstm, con);
		}

	}

	/*Method is used to get error/failed details for code values import 
	 * @param importResultList
	 * @param importFlag:0,1,2
	 * @return - Workbook
	 * @throws DaoException**/
	public Workbook downLoadCodeValuesImportResultToExcel(List<CodeVo> importResultList, String importFlag) throws DaoException 
	{
		CodesExcelHandler	codesExcelHandler;
		try{
			codesExcelHandler = new CodesExcelHandler();
			return codesExcelHandler.downLoadCodeValuesImportResultToExcel(importResultList, importFlag);
		}catch(Exception e){
				logger.error("Exception during downLoadCodeValuesImportResultToExcel method",e );
				throw new DaoException("Exception during downLoadCodeValuesImportResultToExcel method ");
		}
	}

	/*Method is used to upload codesets from file
	 * @param codesetDataList
	 * @param userId
	 * @param categoryId
	 * @param parentCatId
	 * @param isFreshImport
	 * @return MessageVo
	 * @throws DaoException**/
	public MessageVo uploadCodesetsFromExcel(ArrayList<Hashtable<String, String>> codesetDataList, String userId,
			String categoryId, String parentCatId, boolean isFreshImport) throws DaoException
	{
		boolean isSuccess = true;
		String validationString = ",:~";
		// Import results of all rows
		List<CodeVo> resultCodeVosList = new ArrayList<CodeVo>();
		List<String> codesetNamesList = new ArrayList<String>();
		Map<String, String> _statusMap = new HashMap<String, String>();
		// New and old Codesets
		Set<String> newCodesetNamesList = new HashSet<String>();// duplicate
																// removal of
																// new codesets
		Set<String> oldCodesetNamesList = new HashSet<String>();
		Map<String, String> codesetMap = new HashMap<String, String>();
		CodesetHelper codesetHelper = new CodesetHelper();

		List codesetList = codesetHelper.getAllCodesets(categoryId, "validation");
		CodesetVo codesetVo = null;
		CodeHelper codeHelper = new CodeHelper();
		/* for checking valid codeset names */
		for (Object obj : codesetList) {
			codesetVo = (CodesetVo) obj;
			codesetNamesList.add(codesetVo.getCodesetName().toUpperCase());
			_statusMap.put(codesetVo.getCodesetName().toUpperCase(), codesetVo.getCodesetstatus());
		}
		for (Hashtable<String, String> eachRow : codesetDataList) {
			// Assumes every row has a CODESET_NAME entry.
			String newName = eachRow.get("CODESET_NAME").trim();
			// Validation of the codeset name
			if (!"".equalsIgnoreCase(newName) && codeHelper.validateCode(eachRow.get("CODESET_NAME"), "codesetname")) {
				// Existing names are compared in upper case, so a row's name matches an existing
				// codeset regardless of case.
				if (!codesetNamesList.contains(newName.toUpperCase())) {
					if (!newCodesetNamesList.contains(newName)) {
						// Set with New codesets for preventing duplicate
						// newcodesets
						newCodesetNamesList.add(newName);
					}
				} else if ("Retire".equalsIgnoreCase(_statusMap.get(newName.toUpperCase()))) {
					codeHelper.appendReturnResults(resultCodeVosList, eachRow, true,
							"FAILED TO IMPORT - CODESET IS RETIRED");
				} else {
					// Old Codesets mapped with corresponding Sheet Data
					oldCodesetNamesList.add(newName);
				}
			} else {
				codeHelper.appendReturnResults(resultCodeVosList, eachRow, false,
						"FAILED TO IMPORT - CODESET_NAME IS EMPTY OR NOT VALID");
			}
		}

		// Codesets are added to Codeset table.
		for (String codesetName : newCodesetNamesList) {
			codesetVo = new CodesetVo();
			codesetVo.setCodesetName(codesetName);
			codesetVo.setDescription("");
			codesetVo.setCreateBy(userId);
			codesetVo.setLastModifiedBy(userId);
			RequestStatus reqStatus = codesetHelper.addCodeset(codesetVo, categoryId);
			// A codeset whose creation fails gets no entry in codesetMap, so its rows are never
			// imported and get no result row.
			if (reqStatus.isRequestSuccess()) {
				codesetMap.put(reqStatus.getId(), codesetName);
			}
		}
		// Old Codesets are processing
		for (String oldCodesetName : oldCodesetNamesList) {
			for (Object obj : codesetList) {
				codesetVo = (CodesetVo) obj;
				if (codesetVo.getCodesetName().equalsIgnoreCase(oldCodesetName)) {
					codesetMap.put(codesetVo.getCodesetId(), oldCodesetName);
				}
			}
		}
		// codeset corresponding Codes and posting to Codes Upload and
		// Processing
		for (Map.Entry<String, String> key : codesetMap.entrySet()) {
			ArrayList<Hashtable<String, String>> dataList = new ArrayList<Hashtable<String, String>>();
			for (Hashtable hashTable : codesetDataList) {
				// Rows are collected again by case-insensitive name, so each group receives every
				// row carrying that name.
				if (hashTable.get("CODESET_NAME").toString().trim().equalsIgnoreCase(key.getValue())) {
					dataList.add(hashTable);
				}
			}
			MessageVo vo = uploadCodesFromExcel(dataList, userId, key.getKey(), isFreshImport);
			if (!vo.getFlag()) {
				isSuccess = false;
			}
			if (vo.getResultList() != null && vo.getResultList().size() > 0) {
				for (Object codeVo : vo.getResultList()) {
					resultCodeVosList.add((CodeVo) codeVo);
				}
			}
		}
		MessageVo messageVo = new MessageVo();
		// When every input row has a result row, the flag is true whatever the per-codeset flags
		// said. Otherwise the flag is false if any codeset upload reported false.
		if (codesetDataList.size() == resultCodeVosList.size()) {
			messageVo.setFlag(true);
		} else {
			messageVo.setFlag(isSuccess);
		}
		messageVo.setResultList(resultCodeVosList);
		return messageVo;
	}	
}
