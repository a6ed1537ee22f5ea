package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.exceptions.DaoException;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.vo.ConsolidatedDataDictionaryRequest;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.BusinessEntityTypeDao;
import com.brivonix.util.RequestStatus;

import java.awt.Color;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

public class SystemHelper {
    private static final Logger logger=LogManager.getLogger(SystemHelper.class);
    private UserDetails userDetails = null;

    public String generateColumnXMLWithChecks(List<TableColumnVo> columnDetailsList,String databaseType,List<String> existedStcmIds){
		StringBuilder treeXMLBuilder =new StringBuilder();
		// A null or empty list produces an empty string, not an empty tree.
		if(columnDetailsList!=null && columnDetailsList.size()>0){
        	for(TableColumnVo columnDetails:columnDetailsList){
			if(columnDetails==null){
				continue;
			}
			String columnType = columnDetails.getType();
			// A null or empty type falls back to "column", so the icon becomes
			// metadata/<databaseType>/column.png and TYPE becomes COLUMN.
			if(!"".equals(columnType) && columnType!=null){
				columnType=columnType.toLowerCase();
			}else{
				columnType="column";
			}
			String imgPath="metadata/"+databaseType+"/"+columnType+".png";
			// existedStcmIds must be non-null even when nothing is selected; a column whose STCM
			// id is in it is rendered as pre-checked.
			String checkState = existedStcmIds.contains(columnDetails.getStcmid())?"checked='1'" : "";
			// The item id joins system id, system name, environment name, table name and column
			// name with ':'. Only the display text goes through toValidXML; the id and the
			// userdata values are appended as they are.
			treeXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(columnDetails.getColumnName())).append("' id='").append(columnDetails.getSystemId()).append(":").append(columnDetails.getSystemName()).append(":").append(columnDetails.getSysEnvName()).append(":").
			append(columnDetails.getTableName()).append(":").append(columnDetails.getColumnName()).
			append("' call='true' child='0' ").append(checkState).append(" im0='").append(imgPath).append("' im1='").append(imgPath).append("' im2='").append(imgPath).append("'>");
			treeXMLBuilder.append("<userdata name='STCM_ID'>").append(columnDetails.getStcmid()).append("</userdata>");
			treeXMLBuilder.append("<userdata name='STM_ID'>").append(columnDetails.getStm_id()).append("</userdata>");
			treeXMLBuilder.append("<userdata name='STCM_JSON'>").append(columnDetails.getStcm_json()).append("</userdata>");
			if(!"".equals(columnType) && columnType!=null){
				// TYPE is the lower-cased type upper-cased again, so "View" is written as "VIEW".
				treeXMLBuilder.append("<userdata name='TYPE'>").append(columnType.toUpperCase()).append("</userdata>");
			}else{
				treeXMLBuilder.append("<userdata name='TYPE'>").append("COLUMN").append("</userdata>");
			}
			treeXMLBuilder.append("\n</item>");
        }
      }
        return treeXMLBuilder.toString();
	}

	/**
	 * Any failure is logged and an empty array is returned, so callers cannot tell an error from
	 * an empty result.
	 */
	public JSONArray getConsolidatedDataDictionary(ConsolidatedDataDictionaryRequest consolidatedDataDictionaryRequest,Optional<Map<String,String>> searchCriteria) {
        JSONArray resposne = new JSONArray();
		try{
			SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
			resposne = systemdetailsdao.getConsolidatedDataDictionary(consolidatedDataDictionaryRequest,searchCriteria);
        }catch (Exception e ) {
			logger.error("Exception occured in getConsolidatedDataDictionary "+ e.getMessage(),e);
        }
		return resposne;
	}

	/**
	 * Errors are logged and an empty array is returned.
	 */
	public JSONArray getMetadataStatistics(ConsolidatedDataDictionaryRequest consolidatedDataDictionaryRequest) {
        JSONArray resposne = new JSONArray();
		try{
			SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
			resposne = systemdetailsdao.getMetadataStatistics(consolidatedDataDictionaryRequest);
        }catch (Exception e ) {
			logger.error("Exception occured in getMetadataStatistics "+ e.getMessage(),e);
        }
		return resposne;
	}

	/**
	 * Errors are logged and an empty object is returned.
	 */
	public JSONObject getMetaDataDashboardStatistics() {
        JSONObject resposne = new JSONObject();
		try{
			SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
			resposne = systemdetailsdao.getMetaDataDashboardStatistics();
        }catch (Exception e ) {
			logger.error("Exception occured in getMetaDataDashboardStatistics "+ e.getMessage(),e);
        }
		return resposne;
	}

	/**
	 * The DAO is built with this helper's userDetails, and ENFORCE_USER_ASSIGNMENT_IN_SM decides
	 * whether results are limited by user assignment.
	 */
	public JSONArray getMetaDataDashboardStatisticsWithSdi() {
        JSONArray resposne = new JSONArray();
		try{
			SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
			resposne = systemdetailsdao.getMetaDataDashboardStatisticsWithSdi(ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
        }catch (Exception e ) {
			logger.error("Exception occured in getMetaDataDashboardStatisticsWithSdi "+ e.getMessage(),e);
        }
		return resposne;
	}
	
	/**
	 * tableDetailsType selects the DAO query. An unrecognised value returns an empty object.
	 */
	public JSONObject getMetaDataDashboardStatisticsTable(SystemManagerSearchRequest searchRequest, String tableDetailsType) {
        JSONObject resposne = new JSONObject();
		boolean checkUserAssignment = ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM;
		try{
			SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
			if(AMMObjectTypes.SM_SYSTEM_ID.equals(tableDetailsType)) {
				resposne = systemdetailsdao.getMetaDataDashboardStatisticsSystemTable(searchRequest, checkUserAssignment);
			} else if(AMMObjectTypes.SM_ENVIRONMENT_ID.equals(tableDetailsType)) {
				resposne = systemdetailsdao.getMetaDataDashboardStatisticsEnvironmentTable(searchRequest, checkUserAssignment);
			} else if(AMMObjectTypes.SM_TABLE_ID.equals(tableDetailsType)) {
				resposne = systemdetailsdao.getMetaDataDashboardStatisticsTableDetails(searchRequest, checkUserAssignment);
			} else if(AMMObjectTypes.SM_COLUMN_ID.equals(tableDetailsType)) {
				resposne = systemdetailsdao.getMetaDataDashboardStatisticsColumnTable(searchRequest, checkUserAssignment);
			}
        }catch (Exception e ) {
        	logger.error("Exception occured in getMetaDataDashboardStatisticsTable "+ e.getMessage(),e);
        }
		return resposne;
	}

	/**
	 * Only the environment, table and column types are handled. Anything else, including a system
	 * id, returns an empty object.
	 */
	public JSONObject getMetaDataDashboardDQChartDetails(SystemManagerSearchRequest searchRequest, String chartDetailsType) {
        JSONObject resposne = new JSONObject();
		try {
			SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
			if(AMMObjectTypes.SM_ENVIRONMENT_ID.equals(chartDetailsType)) {
				resposne = systemdetailsdao.getMetaDataDashboardEnvDQChartDetails(searchRequest, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
			} else if(AMMObjectTypes.SM_TABLE_ID.equals(chartDetailsType)) {
				resposne = systemdetailsdao.getMetaDataDashboardTableDQChartDetails(searchRequest, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
			} else if(AMMObjectTypes.SM_COLUMN_ID.equals(chartDetailsType)) {
				resposne = systemdetailsdao.getMetaDataDashboardColumnDQChartDetails(searchRequest, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
			}
        }catch (Exception e ) {
        	logger.error("Exception occured in getMetaDataDashboardDQChartDetails "+ e.getMessage(),e);
        }
		return resposne;
	}

	public List<KeyValue> getDQScores() {
		List<KeyValue> dqScoresList = new ArrayList<>();
		try {
			MasterBagDao masterBagDao = new MasterBagDao();
			List<KeyValue> keyValues = masterBagDao.retrieveKeyValue(AMMObjectTypes.SM_DQ_SCORE_TYPE_ID, AMMObjectTypes.MT_DEFINITION_ID);
			// Only published DQ score definitions are returned. On a DAO failure the list is
			// empty.
			for( int j = 0; j < keyValues.size(); j++ ) {
				if(keyValues.get(j).isPublished()) {
					dqScoresList.add(keyValues.get(j));
				}
			}
		}catch (DaoException ex) {
            LogManager.getLogger(SystemHelper.class.getName()).error(ex);
		}
		return dqScoresList;
	}

	public List getBusinessEntitytypes(String objectTypeId) {
		BusinessEntityTypeDao businesstypes= new BusinessEntityTypeDao();
		return businesstypes.getBusinessEntitytypes(objectTypeId);
	}

	public RequestStatus resetDQScore(String kvId) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		return systemDetailsDao.resetDQScore(kvId);
	}

    /**
     * Only JSONException is caught here; other runtime failures from the DAO reach the caller.
     */
    public JSONObject getSensitiveDataColumns(SystemManagerSearchRequest searchRequest, boolean includeLinks){
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			return systemdetailsdao.getSensitiveDataColumns(searchRequest, includeLinks);
		} catch (JSONException e) {
			logger.error(e.getMessage());
		}
        return new JSONObject();
	}

	public Workbook exportSensitiveDataColumns(SystemManagerSearchRequest searchRequest) throws SQLException{
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		return systemdetailsdao.exportSensitiveDataColumns(searchRequest);
	}

	public List<SystemDetailsVO> getAllSystemEnvironments(){
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		List<SystemEnvironmentVO> environments = systemdetailsdao.getAllSystemEnvironments();
		if(CollectionUtils.isEmpty(environments)) {
			return new ArrayList<>();
		}
		// One entry per system, in first-seen order, each carrying all of its environments
		return environments.stream().collect(Collectors.groupingBy(SystemEnvironmentVO::getSystemId, 
				LinkedHashMap::new, Collectors.collectingAndThen(Collectors.toList(), v -> v.get(0))))
		.values().stream().map(v -> {
			SystemDetailsVO systemDetailsVO = new SystemDetailsVO();
			systemDetailsVO.setSystemId(v.getSystemId());
			systemDetailsVO.setSystemName(v.getSystemName());
			// Rescans the whole environment list for every system, so each system's envList keeps
			// the order the DAO returned.
			systemDetailsVO.setEnvList(environments.stream().filter(env -> env.getSystemId().equals(v.getSystemId())).collect(Collectors.toList()));
			return systemDetailsVO;
		}).collect(Collectors.toList());
	}

	/**
	 * Any failure is logged with its message only, and an empty object is returned.
	 */
	public JSONObject getColumnProperties(String columnId, String sceId){
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try{
			return systemdetailsdao.getColumnProperties(columnId, sceId);
		}catch(Exception e){
			logger.error(e.getMessage());
		}
        return new JSONObject();
	}

	public JSONObject getSensitiveDataColumnsGrid(SystemManagerSearchRequest searchRequest, boolean includeLinks){
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			JSONObject sensitiveDataJSON = systemdetailsdao.getSensitiveDataColumns(searchRequest, includeLinks);
			// Each row's "data" array is read by position: serial number, system, environment,
			// table, column, SDI class name and SDI class description. A row with fewer than seven
			// entries throws, and the whole call returns an empty object.
			JSONArray rows = sensitiveDataJSON.getJSONArray("rows");
			JSONArray gridData = new JSONArray();
			for(int i = 0; i < rows.length(); i++) {
				JSONObject rowJsonArray = rows.getJSONObject(i);
				JSONArray row = rowJsonArray.getJSONArray("data");
				JSONObject rowData = new JSONObject();
				rowData.put("sNo", row.get(0));
				rowData.put("systemName", row.get(1));
				rowData.put("environmentName", row.get(2));
				rowData.put("tableName", row.get(3));
				rowData.put("columnName", row.get(4));
				rowData.put("sdiClassName", row.get(5));
				rowData.put("sdiClassDescription", row.get(6));
				gridData.put(rowData);
			}
			// Replaces the positional rows with keyed objects while keeping every other field of
			// the DAO response.
			sensitiveDataJSON.put("rows", gridData);
			return sensitiveDataJSON;
		} catch (JSONException e) {
			logger.error(e.getMessage());
		}
		return new JSONObject();
	}

	/**
	 * If workbook is null, a new XSSF workbook is created. Otherwise the sheet is added to the
	 * workbook given, and that same workbook is returned.
	 */
	public Workbook exportDQScoresToExcel(JSONArray data, String chartDetailsType, Workbook workbook) throws JSONException {
		int columnCount = 0;
		int rowCount = 0;
		// Any type other than environment or table gets the column sheet name, and the header at
		// line 288 follows the same rule.
		String sheetName = chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID) ? "Environment_DQ_Scores" : chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID) ? "Table_DQ_Scores" : "Column_DQ_Scores"; 
		try {
			if(workbook == null) {
				workbook = new XSSFWorkbook();
			}
			String[] envHeaderColumns = {"System Name", "Environment Name", "Environment Type", "DQ Score", "Impact Score", "Environment Intended Use Description", "Environment Notes"};
			String[] tableHeaderColumns = {"System Name", "Environment Name", "Table Name", "DQ Score", "Impact Score", "DQ Tool Updated Time", "Logical Table Name", "Table Definition", "Table Comments", "Type"};
			String[] columnHeaderColumns = {"System Name", "Environment Name", "Table Name", "Column Name", "DQ Score", "Impact Score","Drift Alert", "Logical Column Name", "Column Definition", "Column Comments", "Column Data Type", "Column Length"};
			// createSheet rejects a name already present in the workbook passed in. That exception
			// is caught below, and the workbook is returned without a new sheet.
			Sheet sheet = workbook.createSheet(sheetName); 
		    sheet.setDefaultColumnWidth(30);
		    // The header takes row 0, and data rows start at row 1.
		    Row row = sheet.createRow(rowCount++);
		    row.setHeightInPoints((sheet.getDefaultRowHeightInPoints()));	    
		    XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
		    headerCellStyle.setWrapText(true);
		    headerCellStyle.setLocked(true);
		    // RGB fill colour for the header cells. The font is set to bold white to contrast with
		    // it.
		    XSSFColor color = new XSSFColor(new Color(39, 170, 225)); 
		    headerCellStyle.setFillForegroundColor(color);    
		    headerCellStyle.setAlignment(HorizontalAlignment.LEFT);
		    headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
		    headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		    Font font = workbook.createFont();
		    font.setBold(true);
		    font.setColor(IndexedColors.WHITE.getIndex());
		    headerCellStyle.setFont(font);
		    String[] columns = chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID) ? envHeaderColumns : chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID) ? tableHeaderColumns : columnHeaderColumns;
			for (String name : columns) {
		    	Cell cell = row.createCell(columnCount++);
		    	cell.setCellType(CellType.STRING);
		    	cell.setCellStyle(headerCellStyle);
		    	cell.setCellValue(name);
		    }
			for(int i = 0; i < data.length(); i++) {
				JSONObject rowDataObj = data.getJSONObject(i).getJSONObject("data");
				List<String> objectValues = new ArrayList<>();
				// Scores arrive as strings and are parsed as floats. A missing key or a
				// non-numeric value aborts the remaining rows, and the rows already written are
				// kept.
				String dqScore = ApplicationUtil.roundFloatValue(Float.parseFloat(rowDataObj.getString("externalDqScore")), ApplicationConstants.DQ_PRECISION_LENGTH)+"";
				String impactScore = ApplicationUtil.roundFloatValue(Float.parseFloat(rowDataObj.getString("externalImpactScore")),ApplicationConstants.DQ_PRECISION_LENGTH)+"";
				// A positive DQ score whose impact score rounds to zero is exported as "NA"
				// instead of 0.
				if(Float.parseFloat(dqScore) > 0 && Float.parseFloat(impactScore)==0.00f)
				{
					impactScore="NA";
				}
				objectValues.add(rowDataObj.getString("systemName"));
				objectValues.add(rowDataObj.getString("environmentName"));
				// Each branch must add values in the same order as its header array, because cells
				// are placed by position.
				if(chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
					objectValues.add(rowDataObj.getString("environmentType"));
					objectValues.add(dqScore);
					objectValues.add(impactScore);
				    objectValues.add(rowDataObj.getString("intendedusedesc"));
				    objectValues.add(rowDataObj.getString("envnotes"));
				} else if(chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
					objectValues.add(rowDataObj.getString("tableName"));
					objectValues.add(dqScore);
					objectValues.add(impactScore);
					objectValues.add(rowDataObj.getString("dqToolUpdatedTime"));
					objectValues.add(rowDataObj.getString("tableLogicalName"));
					objectValues.add(rowDataObj.getString("tableDef"));
					objectValues.add(rowDataObj.getString("tableComments"));
					objectValues.add(rowDataObj.getString("tableDataType"));
				} else if(chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
					objectValues.add(rowDataObj.getString("tableName"));
					objectValues.add(rowDataObj.getString("columnName"));
					objectValues.add(dqScore);
					objectValues.add(impactScore);
					objectValues.add(rowDataObj.getString("externalDriftAlert"));
					objectValues.add(rowDataObj.getString("columnLogicalName"));
					objectValues.add(rowDataObj.getString("columnDef"));
					objectValues.add(rowDataObj.getString("columnComments"));
					objectValues.add(rowDataObj.getString("columnDataType"));
					objectValues.add(rowDataObj.getString("columnLength"));
				}
				row = sheet.createRow(rowCount++);
		        // The column index is reset for each data row so that values line up under the
		        // header.
		        columnCount = 0;
		        for (int j = 0; j < objectValues.size(); j++) {   
		            Cell cell = row.createCell(columnCount++);
		            cell.setCellType(CellType.STRING);
		            cell.setCellValue(objectValues.get(j));
		        }
		    }
        } catch(Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in method: exportDQScoresToExcel while exporting dq scores."),e);
        } 
		return workbook;
	}
}
