package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.dao.SubjectDao;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.WeakHashMap;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONException;
import org.json.JSONObject;

public class MappingHelper {
	
	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	private UserDetails userDetails 	= 		null;
	
	public  MappingSpecificationVo getMappingSpecificationElement(String del, String headerString,
			String rowElement, String projId, String mapId,
			String uploadedUser) {
		MappingSpecificationVo mapSpecVo = new MappingSpecificationVo();
		char quote = '"';
		char space = ' ';
		List<String> dataElements = new ArrayList<String>();
		mapSpecVo.setProjId(projId);
		mapSpecVo.setMapId(mapId);
		mapSpecVo.setCreatedBy(uploadedUser);
		mapSpecVo.setLastModifiedBY(uploadedUser);
		List<String> header = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(headerString, del);
		while (st.hasMoreTokens()) {
			header.add(st.nextToken());
		}
        rowElement = rowElement.replaceAll("\n", "");
		// Empty cells become -1000 and NOT NULL / NULL become 1 / 0, so the tokenizer keeps every column
		String replacedDataElement = rowElement.replace(del + " " + del, del + "-1000" + del);
		replacedDataElement = replacedDataElement.replace(del + "" + del, del + "-1000" + del);
		replacedDataElement = replacedDataElement.replace(del + "NOT NULL" + del, del + "1" + del);
		replacedDataElement = replacedDataElement.replace(del + "NULL" + del, del + "0" + del);
		replacedDataElement = replacedDataElement.replace(del + "" + del, del + "-1000" + del);
		st = new StringTokenizer(replacedDataElement, del);
		while (st.hasMoreTokens()) {
			dataElements.add(st.nextToken());
		}
		for ( int i=0;i<header.size();i++) {
			if ( dataElements.size() >= header.size() ) {
				if ( header.get(i).equalsIgnoreCase("EXTENDED_BUS_RULE") )
					mapSpecVo.setExtnBusRuleTrans(getDecodedValue(dataElements.get(i)));
				else	
				if ( header.get(i).equalsIgnoreCase("SRC_SYSTEM_NAME") )
					mapSpecVo.setSrcSystemName(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_SYSTEM_ENVIRONMENT_NAME") )
					mapSpecVo.setSrcEnvName(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_TABLE_NAME") )
					mapSpecVo.setSourceTable(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COLUMN_NAME") )
					mapSpecVo.setSourceColumn(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COL_DATATYPE") )
					mapSpecVo.setSrcColDataType(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COL_LENGTH") )
					mapSpecVo.setSrcColLength(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COL_PRECISION") )
					mapSpecVo.setSrcColPrecision(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COL_SCALE") )
					mapSpecVo.setSrcColScale(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COL_DB_DEFAULT_VALUE") )
					mapSpecVo.setSrcColDBDefaultValue(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COL_DEF") )
					mapSpecVo.setSrcColDef(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COL_IDENTITY_FLAG") )
					mapSpecVo.setSrcColIdentityFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_PRIMARY_KEY_FLAG") )
					mapSpecVo.setSrcPrimaryKeyFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COL_NULLABLE_FLAG") )
					mapSpecVo.setSrcColNullableFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_PERCENT_NULL_VALUE") )
					mapSpecVo.setSrcPercentNullValue(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_NATURAL_KEY_FLAG") )
					mapSpecVo.setSrcNaturalKeyFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_MIN_VALUE") )
					mapSpecVo.setSrcMinValue(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_MAX_VALUE") )
					mapSpecVo.setSrcMaxValue(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_SYSTEM_NAME") )
					mapSpecVo.setTgtSystemName(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_SYSTEM_ENVIRONMENT_NAME") )
					mapSpecVo.setTgtEnvName(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_TABLE_NAME") )
					mapSpecVo.setTargetTable(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COLUMN_NAME") )
					mapSpecVo.setTargetColumn(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COL_DATATYPE") )
					mapSpecVo.setTgtColDataType(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COL_LENGTH") )
					mapSpecVo.setTgtColLength(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COL_NULLABLE_FLAG") )
					mapSpecVo.setTgtColNullableFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COL_PRECISION") )
					mapSpecVo.setTgtColPrecision(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COL_SCALE") )
					mapSpecVo.setTgtColScale(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COL_ETL_DEFAULT_VALUE") )
					mapSpecVo.setTgtColETLDefaultValue(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COL_DEF") )
					mapSpecVo.setTgtColDef(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_NATURAL_KEY_FLAG") )
					mapSpecVo.setTgtNaturalKeyFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_PRIMARY_KEY_FLAG") )
					mapSpecVo.setTgtPrimaryKeyFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TRNSF_LOOKUP_CONDITION") )
					mapSpecVo.setTrnsfLookupCondition(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("BUSINESS_RULE") )
					mapSpecVo.setBusinessRule(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("COL_MAP_COMPLETE_FLAG") )
					try {
						mapSpecVo.setMapCompleteFlag(getDecodedValue(dataElements.get(i)));
					} catch ( Exception e ) {
						mapSpecVo.setMapCompleteFlag("N");
					}
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION1") )
					mapSpecVo.setUserDefin1(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION2") )
					mapSpecVo.setUserDefin2(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION3") )
					mapSpecVo.setUserDefin3(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION4") )
					mapSpecVo.setUserDefin4(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION5") )
					mapSpecVo.setUserDefin5(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION6") )
					mapSpecVo.setUserDefin6(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION7") )
					mapSpecVo.setUserDefin7(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION8") )
					mapSpecVo.setUserDefin8(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION9") )
					mapSpecVo.setUserDefin9(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION10") )
					mapSpecVo.setUserDefin10(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("MAP_SPECROWCOMMENTS") )
					mapSpecVo.setMapSpecRowComments(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_SDI_FLAG") )
					mapSpecVo.setSrcSdiFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_SDI_DESCRIPTION") )
					mapSpecVo.setSrcSdiDesc(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_SDI_FLAG") )
					mapSpecVo.setTgtSdiFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_SDI_DESCRIPTION") )
					mapSpecVo.setTgtSdiDesc(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_LOGICAL_COLUMN_NAME") )
					mapSpecVo.setTgtLogColName(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_LOGICAL_COLUMN_NAME") )
					mapSpecVo.setTgtLogColName(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COLUMN_COMMENTS") )
					mapSpecVo.setTgtColComments(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COLUMN_COMMENTS") )
					mapSpecVo.setTgtColComments(getDecodedValue(dataElements.get(i)));
					
			}
		}

		return mapSpecVo;

	}
	
	
	/**
	 * Checks that each decoded value of the row fits the width of its column.
	 * @throws DaoException if a value is longer than its column allows
	 */
	public boolean validateRow(String headerString,
			String rowElement, Hashtable columnWidhts,String del) throws DaoException
			 {
		List<String> header = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(headerString, del);
		while(st.hasMoreTokens())
		{
			header.add(st.nextToken());
		}
		List<String> dataElements = new ArrayList<String>();
		String replacedDataElement = rowElement.replace(del + " " + del,
				del + "-1000" + del);
		replacedDataElement = replacedDataElement.replace(del + "" + del, del
				+ "-1000" + del);
		replacedDataElement = replacedDataElement.replace(
				del + "NOT NULL" + del, del + "1" + del);
		replacedDataElement = replacedDataElement.replace(del + "NULL" + del,
				del + "0" + del);
		replacedDataElement = replacedDataElement.replace(del + "" + del, del
				+ "-1000" + del);
        replacedDataElement = replacedDataElement.replaceAll("\n", "");
		st = new StringTokenizer(replacedDataElement, del);
		while(st.hasMoreTokens())
		{
			dataElements.add(st.nextToken());
		}
		for(int i=0;i<header.size()-1;i++)
		{
			int columnElementLength = getDecodedValue(dataElements.get(i)).length();
			String tableColumnLength = (String)columnWidhts.get(header.get(i));
			
			if(columnElementLength > Integer.parseInt(tableColumnLength) )
			{
				throw new DaoException("Column Length for column: " + (i+1) + " is more than the allowed column width: " +tableColumnLength);
			}
		}
		return true;
	}
	public String downLoadMapSpecificationTemplate() 
	{
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.getMapSpecHeader();
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return null;
		}
		
	}
    
    public Workbook downLoadMapSpecificationTemplateToExcel() 
	{
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.getMapSpecHeaderExcel();
		}
		catch(DaoException e)
		{
			return new XSSFWorkbook();
		}
		
	}
    
    public Workbook downLoadLegacyMapSpecificationTemplateToExcel() 
	{
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.getLegacyMapSpecHeaderExcel();
		}
		catch(DaoException e)
		{
			return new XSSFWorkbook();
		}
		
	}
    
    public HashMap<String, HashMap> getPropertyDetails() {
        MappingDao mapDAO = new MappingDao();
        try {
            return mapDAO.getPropertyDetails();

        } catch (Exception e) {
            return new HashMap<String, HashMap>();
        }
    }
    
	public Hashtable getMapSpecColumnWidths() 
	{
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.getMapSpecColumnWidths();
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return new Hashtable();
		}
	}

	/**
	 * Validates the file header against the template header.
	 * Returns false if the validation fails with an exception.
	 */
	public boolean validateMapSpecificationHeader(String templateHeader,String fileHeader,String del) 
	{
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.validateHeader(templateHeader,fileHeader,del);
		}
		catch(Exception e)
		{
			return false;
		}

	}

	public static List getMapBySeqId(String mapSeqId)
	{
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.getMapBySeqId(mapSeqId);
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return null;
		}
	}

	public List transName() {
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.transName();
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return null;
		}
	}
	
	public List<TransformationVo> transName(String projectName) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.transName(projectName);
		} catch (DaoException e) {
			return null;
		}
	}
	public List getAllMaps(String projId, String subjectId, String isProClicked) 
	{
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.getAllMaps(projId,subjectId,isProClicked);
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return null;
		}
	}
	public List getAllActiveMapsWhichHasVersions(String projId, String subjectId) 
	{
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.getAllActiveMapsWhichHasVersions(projId,subjectId);
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return null;
		}
	}
	
	public List getProjectMapsListForPaste(String projId, String subjectId) {
		MappingDao mapDAO = new MappingDao();
		try {
		    return mapDAO.getProjectMapsListForPaste(projId, subjectId);
		} catch (DaoException e) {
		    logger.error(e.getMessage());
		    return null;
		}
	}

	public RequestStatus insertMap(MappingVo mappingVo) {
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.insertMap(mappingVo);
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return null;
		}
	}
	
	public RequestStatus insertSubject(SubjectVo subVo) {
		RequestStatus rsRet = new RequestStatus<String>();
		logger.info(ApplicationUtil.escapeJava("----> MappingHelper  ::  insertSubject :: SubjectVo " + subVo.toString()));
		SubjectDao subDAO = new SubjectDao();
		try
		{
			return subDAO.insertSub(subVo);
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			rsRet.setRequestSuccess(false);
			rsRet.setStatusMessage(e.getMessage());
			rsRet.setStatusDescription(e.getLocalizedMessage());
			return rsRet;
		}
	}
	
	public Map<String, String> getProjectAndSubjectDescription(String projId, String subjectId)
	{
		MappingDao mappingDao = new MappingDao();
		try {
			return mappingDao.getProjectAndSubjectDescription(projId, subjectId);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
			return new WeakHashMap<String, String>();
		}
	}
	
	public Map<String, SubjectVo> getAllSubjectsInProject(String projId) {
		SubjectDao subDAO = new SubjectDao();
		try
		{
			return subDAO.getAllSubjectsInProject(projId);
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return new WeakHashMap<String, SubjectVo>();
		}
	}
	
	/**
	 * 
	 * This method is used to update the subject area.
	 * @param subjectVo the subject area to update
	 * @return false if the update fails
	 */
	public boolean updateSubjectArea(SubjectVo subjectVo)
	{
		SubjectDao subDAO = new SubjectDao();
		try
		{
			return subDAO.updateSubjectArea(subjectVo);
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return false;
		}
	}

	public List searchMaps(MappingSpecificationVo mapvo) {
		MappingDao search = new MappingDao();
		try {
			return search.searchMaps(mapvo);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}
	
	public MappingManagerForm getMappingManagerDetails(String mapId, String projectId) 
	{		
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		MappingManagerForm mmForm = null;
		try {
			mmForm = mappingSpecDao.getMappingManagerDetails(mapId,projectId);
			WorkflowHelper workflowHelper =  new WorkflowHelper(this.userDetails);
			
			//workflow Details
			JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(mmForm.getMapId(), AMMObjectTypes.MM_MAPPING_ID);
			if(jsonObj.has("statusTitle")){
				mmForm.setWorkFlowStatus(jsonObj.getString("statusTitle"));
			}			
		} catch (JSONException | DaoException e) {
			logger.error(e.getMessage());
		}
		
		return mmForm ;
}

}
