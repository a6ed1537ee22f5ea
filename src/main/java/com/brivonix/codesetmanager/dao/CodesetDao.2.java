package com.brivonix.codesetmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.CodesetManagerForm;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.codesetmanager.util.CodesExcelHandler;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Data-access methods for exporting category codesets, reading codeset and mapping
 * records, and inserting new codeset versions along with their code values and
 * extended properties.
 */
public class CodesetDao {
private static final Logger logger = LogManager.getLogger(CodesetDao.class);

/** 
* Export Category Codesets To Excel
*/
public Workbook exportCategoryCodeSetsToExcel(String categoryId) {

Connection con=null;
ResultSet rs=null;
PreparedStatement pstm=null,pstm2=null;
List<String> categoryIdsList=new ArrayList<>();
List<CodeVo> exportList=null;
String categoryIds="";
CodeVo codeVo=null;
exportList=new ArrayList<>();
try{
con=ADSConnectionPool.getConnection();
// First query resolves the category set for the given id; second query takes that set as one
// comma-joined string parameter.
pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcatidsfromcsmcat"));
 pstm.setString(1, categoryId);
pstm.setFetchSize(1000);
rs=pstm.executeQuery();

while(rs.next()){
categoryIdsList.add(rs.getString("CATEGORY_ID"));
 }
// Only the first statement's result is released here; the connection stays open for the export
// query.
ADSConnectionPool.release(rs,pstm);
StringBuilder sb=new StringBuilder();
	// Joins ids without a trailing comma, e.g. [4, 7, 9] gives "4,7,9"; an empty list gives "".
	for(int i=0;i<categoryIdsList.size();i++){
		sb.append(categoryIdsList.get(i));
		int j=i+1;
		if(j<categoryIdsList.size()){
			sb.append(",");
		}
	}
	categoryIds=sb.toString();	
pstm2=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.exportcatcstoexcel"));
pstm2.setString(1, categoryIds);
 pstm2.setFetchSize(1000);
rs=pstm2.executeQuery();
while(rs.next()){
	codeVo=new CodeVo();
codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
codeVo.setCodesetName(rs.getString("CODESET_NAME"));
codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
codeVo.setCodeName(rs.getString("CODE_NAME"));
codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
codeVo.setDescription(rs.getString("CODE_DESC")==null?"":rs.getString("CODE_DESC"));
// Missing system and environment names export as "n/a", a missing description as "".
codeVo.setSystemName(rs.getString("SYSTEM_NAME")==null?"n/a":rs.getString("SYSTEM_NAME"));
codeVo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME")==null?"n/a":rs.getString("SYSTEM_ENV_NAME"));
codeVo.setActiveFlag(rs.getString("ACTIVE_FLAG"));
codeVo.setDeleteFlag(rs.getString("DELETE_FLAG"));
exportList.add(codeVo);
 }
return new CodesExcelHandler().exportCategoryCodeSetsToExcel(exportList);
}catch(SQLException e){
logger.error(ApplicationUtil.escapeJava("Exception occured in exportCategoryCodeSetsToExcel method,  for categoryId:"+categoryId), e);
} finally {
ADSConnectionPool.release(rs,pstm2,con);
}
// Reached only after an SQL error; callers get an empty workbook instead of an exception.
return new XSSFWorkbook();
}

/**
 * @throws DaoException 
 */
public LinkedList<Object> codesetMappings(String codesetmapname) throws DaoException {
	
	Connection con=null;
	PreparedStatement pstm=null,pstm1=null;
	ResultSet rs=null,rs1=null;
	
	LinkedList<Object> resultSet=new LinkedList<Object>();
	try{
	con=ADSConnectionPool.getConnection();
	pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectcodesetmappings"));
	pstm.setString(1, codesetmapname);
	
	rs=pstm.executeQuery();
	
	while(rs.next()){
		int subjId =rs.getInt("SUBJECT_ID");
		int mapId =rs.getInt("MAP_ID");
		String mapName =rs.getString("MAP_NAME");
		MappingSpecificationVo mappingspecvo=new MappingSpecificationVo();
		mappingspecvo.setProjName(rs.getString("PROJ_NAME"));
		mappingspecvo.setMapversion(rs.getString("MAP_SPEC_VERSION"));
		mappingspecvo.setMapCompleteFlag(rs.getString("STATUS"));
		// Subject id -1 keeps the bare map name; any other id prefixes the subject hierarchy path.
		if(subjId!=-1)
		{
			// A new statement is prepared per row and the previous one is not released; only the
			// last is closed in finally.
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectcodesetmapshierarchy"));
			pstm1.setInt(1, mapId);
			rs1 = pstm1.executeQuery();
			
			if(rs1.next())
			{
				String mapHierarchy =rs1.getString("SUBJECT_HIERARCHY");
				// Drops the hierarchy's first character, e.g. "/Sales/East" with map "M1" gives
				// "Sales/East/M1". With no hierarchy row, the map name stays unset.
				mapName =mapHierarchy.substring(1, mapHierarchy.length())+"/"+mapName;
				mappingspecvo.setMapName(mapName);
			}
		
		}
		else
		{
			mappingspecvo.setMapName(mapName);
		}
		resultSet.add(mappingspecvo);
	}
	}catch(SQLException sqlException){
		logger.error("SQLException Occured during codesetMappings for " + codesetmapname,sqlException);			
	throw new DaoException("SQLException Occured in codesetMappings method, for codesetMapName:"+codesetmapname);
	}
	catch(Exception json)
	{
		logger.error(ApplicationUtil.escapeJava("Exception Occured during codesetMappings for " + codesetmapname),json);
		throw new DaoException("Exception Occured in codesetMappings method, for codesetMapName: "+codesetmapname);
	}
	finally {
		ADSConnectionPool.release(rs,pstm,con);
		ADSConnectionPool.release(pstm1);

	}
	
	return resultSet;
}
	public List<CodesetVo> getAllCodesets(String categoryId) throws DaoException{

	 	Connection con=null;
	PreparedStatement pstm=null;
	ResultSet rs=null;
	
	List<CodesetVo> codesetVosList=new ArrayList<CodesetVo>();
	
	int codesetId = 0;	
	String codesetName = null;
	String codesetDesc=null,categoryName=null,codeset_status=null;
	
	try {
		
		con=ADSConnectionPool.getConnection();
		pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcid"));
		
		// categoryId must be numeric; a non-number throws NumberFormatException, which is not
		// converted to DaoException.
		pstm.setInt(1,Integer.parseInt(categoryId));
		rs =pstm.executeQuery(); // Retrieving the records from the database
		
		while(rs.next()) // If data present means that we have to iterate the while loop
		{
			codesetId = rs.getInt("CODESET_ID");
			codesetName = rs.getString("CODESET_NAME");
			codesetDesc=rs.getString("CODESET_DESC")==null?"":rs.getString("CODESET_DESC");
			codeset_status=rs.getString("CODESET_STATUS");
			categoryName=rs.getString("CATEGORY_NAME");			
			
			CodesetVo codesetVo=new CodesetVo();
			codesetVo.setCodesetId(codesetId+"");
			codesetVo.setCodesetName(ApplicationUtil.replaceBackslashandDoubleQuotes(codesetName));
			// Line breaks in descriptions become spaces so each one stays on one line.
			codesetVo.setDescription(ApplicationUtil.replaceBackslashandDoubleQuotes(codesetDesc).replaceAll("[\n\r]", " "));
			codesetVo.setCategoryName(ApplicationUtil.replaceBackslashandDoubleQuotes(categoryName));
			codesetVo.setCategoryId(categoryId);	
			codesetVo.setCodesetstatus(codeset_status);
			codesetVosList.add(codesetVo);
		}
	} catch (SQLException sqlException) {
		logger.error("Exception Occured during getAllCodesets for category id"+categoryId,sqlException);
		
			throw new DaoException("Exception Occured in getAllCodesets method, for categoryId: "+categoryId);

	} finally {
		ADSConnectionPool.release(rs,pstm,con);
	}
	
	return codesetVosList;
	}
	public List<CodesetVo> getCodesets(String categoryId) throws DaoException {

		List<CodesetVo> getallList=new ArrayList<CodesetVo>();
		
		Connection con=null;
		PreparedStatement pstm=null;
		
		ResultSet rs=null;
		int codesetId = 0;	
		String codesetName = null;		

		try {
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcatid"));
			pstm.setString(1,categoryId);
			rs =pstm.executeQuery(); // Retrieving the records from the database
			
			while(rs.next()) // If data present means that we have to iterate the while loop
			{
				codesetId=rs.getInt("CODESET_ID");
				
				// Escapes ampersands and double quotes as HTML entities; a null CODESET_NAME
				// throws here.
				codesetName =rs.getString("CODESET_NAME").replaceAll("&","&amp;amp;").replaceAll("\\\"","\\&#34;");

				CodesetVo codesetVo = new CodesetVo();
				
				codesetVo.setCodesetId(codesetId+"");
				codesetVo.setCodesetName(codesetName);
			
				getallList.add(codesetVo);
				
			}
			
		} catch (SQLException sqlException) {
			
			logger.error("Exception Occured during Getting all Codeset Details ",sqlException);
			throw new DaoException("Exception Occured during getall codesets ");
			
		} finally {
			ADSConnectionPool.release(rs,pstm,con);
		}

		return getallList;
		
	}
	public CodesetVo getCodeset(String codesetId) throws DaoException {

		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		CodesetVo codeset=new CodesetVo();
		int codeset_id;
		// A null id queries codeset 0. With no matching row, an empty CodesetVo is returned rather
		// than null.
		if(codesetId!=null){
			codeset_id=Integer.parseInt(codesetId);
		}else{
			codeset_id=0;
		}	

		try {
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetwhrcodesetid"));
			pstm.setInt(1,codeset_id);
			
			rs =pstm.executeQuery(); // Retrieving the records from the database
			// If several rows match, the last row's values win.
			while(rs.next()) 
			{
				codeset.setCategoryName(rs.getString("CATEGORY_NAME"));
				codeset.setCodesetName(rs.getString("CODESET_NAME"));
				codeset.setDescription(rs.getString("CODESET_DESC"));		
				// A null timestamp in either date column throws NullPointerException here.
				codeset.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME").toString());		
				codeset.setCreateBy(rs.getString("CREATED_BY"));		
				codeset.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME").toString());		
				codeset.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));		
				codeset.setCodesetstatus(rs.getString("CODESET_STATUS"));	
				codeset.setCodesetId(rs.getString("CODESET_ID"));	
				codeset.setCategoryId(rs.getString("CATEGORY_ID"));
				codeset.setCodesetversion(rs.getString("CODESET_VERSION"));
				codeset.setCodesetversionlabel(rs.getString("CODESET_VERSION_LABEL"));
				codeset.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
				codeset.setCodesetLockStatus(rs.getString("CODESET_LOCK_STATUS"));
				codeset.setCodesetchangeddesc(rs.getString("CODESET_CHANGED_DESC"));
				codeset.setCodesetLockedBy(rs.getString("CODESET_LOCKED_BY"));
			}
			
		} catch (SQLException sqlException) {
logger.error(ApplicationUtil.escapeJava("Exception Occured during in Method getCodeset for id "+ codesetId),sqlException);
		
			throw new DaoException("Exception Occured in getCodeset method,for codesetId: "+codesetId);

		} finally {
			ADSConnectionPool.release(rs,pstm,con);
		}

		return codeset;
	}
	
	
	/**
	 * Creates a new version of a codeset in three statements on one connection: retag the existing
	 * row with the new version, insert a copy carrying the old version, then stamp label and audit
	 * fields on the existing row. Code values and their extended properties are then copied onto
	 * the inserted row.
	 */
	public RequestStatus insertCodesetVersionDetails(CodesetManagerForm formObj,UserDetails userDetails) throws DaoException {
	
		Connection con=null;
		PreparedStatement pstm=null,pstm2=null,pstm3=null,pstm4=null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = CommonDao.getDateTime();
		RequestStatus reqStatus=new RequestStatus<>();
		ResultSet rs=null;
		String newCodesetID="";
		try{
		con=ADSConnectionPool.getConnection();
		
		// Runs before the copy insert, so the existing codeset id keeps the form's new version
		// while the inserted row carries getCodesetOldVersion().
		pstm3 =con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updatecodesetoldversiononly"));
		pstm3.setFloat(1,formObj.getCodesetVersion());
		pstm3.setString(2,formObj.getCodesetId());
		pstm3.executeUpdate();
		ADSConnectionPool.release(pstm3);
		pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.insertnewcodesetwitholddata"));
		pstm.setFloat(1,formObj.getCodesetOldVersion());
		pstm.setString(2,formObj.getCodesetVerchangedDesc());
		pstm.setInt(3,Integer.parseInt(formObj.getCodesetId()));
		// The insert count decides the rest: zero rows skips the code copy and marks the status
		// unsuccessful inside the try.
		int i=pstm.executeUpdate();
		
		
		// Executes even when the insert affected no rows, so label and audit fields on the
		// existing row change regardless of the copy's outcome.
		pstm3 =con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updateoldcodesetdatetime"));
		pstm3.setString(1,formObj.getCodesetVersionLabel());
		pstm3.setString(2,formObj.getCreatedBy());
		pstm3.setTimestamp(3,timeStamp);
		pstm3.setString(4,formObj.getCreatedBy());
		pstm3.setTimestamp(5,timeStamp);
		pstm3.setString(6,formObj.getCodesetId());
		pstm3.executeUpdate();
		

	if(i>0){
			

			// The copied row is found by name, old version as text and category; only the first
			// match is used as the new codeset id.
			pstm4=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectinsertedcodesetversion"));
			pstm4.setString(1,formObj.getCodesetName());
			pstm4.setString(2,formObj.getCodesetOldVersion()+"");
			pstm4.setString(3,formObj.getCategoryId());
		
		// Success is set before the lookup runs, so it stays true even when no new id is found and
		// newCodesetID remains empty.
		reqStatus.setRequestSuccess(true);
		
		rs=pstm4.executeQuery();
		if(rs.next()){		
		
			newCodesetID=rs.getString("CODESET_ID");
			reqStatus.setId(newCodesetID);
		
		}
		
		ADSConnectionPool.release(rs,pstm4);
		
		// Codes are read from the source codeset id, which still identifies the existing row after
		// the version swap.
		List<CodeVo> codeVoList=getAllCodesBycodesetId(formObj.getCodesetId());
		pstm2=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.insertcodevaluesforversion"));

			for(int j=0;j<codeVoList.size();j++){
		 	     CodeVo voObj=codeVoList.get(j);	
	        	    pstm2.setString(1,voObj.getCodeName());
	        	    pstm2.setString(2,voObj.getCodeStndValue());
	        	    pstm2.setString(3,voObj.getDescription());
	        	    pstm2.setString(4,voObj.getCreatedBy());
	        	    // Every field is carried over except parameter 8, which points each copied
	        	    // code at the new codeset id.
	        	    pstm2.setTimestamp(5,commonDao.getFormattedTimeStamp(voObj.getCreatedDate()));
	        	    pstm2.setString(6,voObj.getLastModifiedBy());
	        	    pstm2.setTimestamp(7,commonDao.getFormattedTimeStamp(voObj.getLastModifiedDate()));
	        	    pstm2.setString(8,newCodesetID);
	        	    pstm2.setString(9,voObj.getSystemEnvName());
	           	    pstm2.setString(10,voObj.getActiveFlag());
	           	    pstm2.setString(11,voObj.getDeleteFlag());
	           	    pstm2.setString(12,voObj.getSystemId());
	           	    pstm2.setString(13,voObj.getSystemName());
	                pstm2.setTimestamp(14,commonDao.getFormattedTimeStamp(voObj.getStartDate()));
	               	pstm2.setTimestamp(15,commonDao.getFormattedTimeStamp(voObj.getEndDate()));
	        	    pstm2.setString(16,voObj.getUserDefinedField1());
	        	    pstm2.setString(17,voObj.getUserDefinedField2());
	        	    pstm2.setString(18,voObj.getUserDefinedField3());
	        	    pstm2.setString(19,voObj.getUserDefinedField4());
	        	    pstm2.setString(20,voObj.getUserDefinedField5());
	        	    pstm2.setString(21,voObj.getUserDefinedField6());
	        	    pstm2.setString(22,voObj.getUserDefinedField7());
	        	    pstm2.setString(23,voObj.getUserDefinedField8());
	        	    pstm2.setString(24,voObj.getUserDefinedField9());
	        	    pstm2.setString(25,voObj.getUserDefinedField10());
		       	   
	        	    pstm2.addBatch();
            
	
		
		}

			// An empty code list still runs the batch; a zero-length result skips the
			// extended-property copy.
			int[] executeBatch = pstm2.executeBatch();
			if(executeBatch.length>0){
				// Reads the new codes back because their generated code ids are only known after
				// the batch insert.
				List<CodeVo> newCodeVoList=getAllCodesBycodesetId(newCodesetID);
				newCodeVoList.stream().forEach(newCedeVo->{
					// Pairs every new code with every old code, so the cost is the product of both
					// list sizes.
					codeVoList.stream().forEach(codeVo->{
						/*Check and assign old code extended properties to new code extnded properties*/
						if(codeVo.getCodeName().equalsIgnoreCase(newCedeVo.getCodeName())&&codeVo.getCodeStndValue().equalsIgnoreCase(newCedeVo.getCodeStndValue())&&codeVo.getSystemEnvName().equalsIgnoreCase(newCedeVo.getSystemEnvName())&&codeVo.getSystemName().equalsIgnoreCase(newCedeVo.getSystemName())){
							// This mutates the old code's property objects in place; each match
							// resets them again before reuse.
							List<KeyValue> extendedProperties = codeVo.getExtendedProperties();
							extendedProperties.stream().forEach(keyVo->{
							    // Id 0 with sub-values copied from the key values lets the helper
							    // treat each property as a new entry for the new code.
							    keyVo.setId(0);
							    keyVo.setSubKeyValues(keyVo.getKeyValues());
							});
							KeyValueHelper keyValueHelper=new KeyValueHelper(userDetails);
							KeyValue kv = new KeyValue();
							kv.setObjectId(newCedeVo.getCodeId());
							kv.setParentObjectId(newCedeVo.getCodeId());
							kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
							keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv,extendedProperties);
						
						}
					});
				});
			}	
	
	}else{
		
		reqStatus.setRequestSuccess(false);
		
	}
		}catch(SQLException expObj){
			logger.error("Exception Occured in Method = insertCodesetVersionDetails",expObj);
			throw new DaoException("Exception Occured in Method = insertCodesetVersionDetails ");
		}finally{
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(pstm3);
			ADSConnectionPool.release(rs,pstm4);
			ADSConnectionPool.release(null,pstm,con);
		}
		// Runs after any non-SQL path too; the form gets the new id, or an empty string when none
		// was found.
		formObj.setCodesetId(newCodesetID);
		// Overrides the false set for a zero-row insert, so callers always receive success unless
		// an exception was thrown.
		reqStatus.setRequestSuccess(true);		
		
	return reqStatus;
	}
	
}
