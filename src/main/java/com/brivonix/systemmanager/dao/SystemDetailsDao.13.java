package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.common.vo.QuerySearchCriteria;
import com.ads.users.permissions.AppSecurity;
import com.ads.workflowmanager.dao.WorkflowDAO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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
import org.json.JSONObject;

/**
 * Read-only access to system, environment and column metadata. Each method takes its own pooled
 * connection and releases it in finally.
 */
public class SystemDetailsDao {

	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);

    private UserDetails userDetails=null;
	
	/**
	 * Returns one SystemVO per system definition row. Failures are logged, not thrown.
	 */
	public ArrayList<SystemVO> getAllSystems() {

		ArrayList<SystemVO> alSystems = new ArrayList<SystemVO>();

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.systemdefdetails"));
			rs = pstm.executeQuery();

			while (rs.next()) {

				int systemId = rs.getInt("SYSTEM_ID");
				String sysName = rs.getString("SYSTEM_NAME");
				String systemBusinessPurp = rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
				String systemMoveTypeSrcTgt = rs.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
				String dataStewardName = rs.getString("DATA_STEWARD_NAME");

				SystemVO system = new SystemVO();

				SystemDetailsVO systemdetailsvo = new SystemDetailsVO();
				systemdetailsvo.setSystemId(systemId+"");
				systemdetailsvo.setSystemName(sysName);
				systemdetailsvo.setBusinessPurpose(ApplicationUtil.isNullOrEmpty(systemBusinessPurp) ? "" : systemBusinessPurp);
				systemdetailsvo.setSrcToTargetMoveType(ApplicationUtil.isNullOrEmpty(systemMoveTypeSrcTgt) ? "" : systemMoveTypeSrcTgt);
				systemdetailsvo.setDataStewardName(ApplicationUtil.isNullOrEmpty(dataStewardName) ? "" : dataStewardName);

				system.setSystemDetailsVO(systemdetailsvo);
				alSystems.add(system);

			}
			// On success, the list has one entry per row. Null or empty optional text fields
			// become "".
			return alSystems;

		} catch (SQLException e) {
			logger.error("Exception Occured in getSensitiveDataColumns method " + e);
		} finally {
	    	ADSConnectionPool.release(rs,pstm,con);
		}		
		// Reached only after an SQLException. It returns whatever rows were read before the
		// failure, or an empty list.
		return alSystems;
	}

	
	/**
	 * Indexes the environments with the given status by system and environment name. If loading
	 * fails, the map is empty or holds only some entries.
	 */
	public  Map<String ,SystemEnvironmentVO> getAllEnvironmentsMap(String status) {
		Map<String, SystemEnvironmentVO> mapListSystemEnvs = new HashMap<>();
	
		try {
			ArrayList<SystemEnvironmentVO> alSystemsEnvs = getAllEnvironments(status);
			for (SystemEnvironmentVO alSystemEnv : alSystemsEnvs) {
				String systemName = alSystemEnv.getSystemName();
				String systemEnvName = alSystemEnv.getSysEnvironmentName();
				// The key is "SYSTEM:ENVIRONMENT" in upper case, for example "CRM:PROD". Names
				// that differ only in case map to the same key, and the later row replaces the
				// earlier one.
				mapListSystemEnvs.put((systemName +":"+ systemEnvName).toUpperCase(), alSystemEnv);
			}
			
		} catch (Exception e) {
			logger.error("Exception Occured in getAllEnvironmentsMap method ", e);
		}
		return mapListSystemEnvs;
	}
	
	/**
	 * The status argument is bound to the query's only parameter.
	 */
	public ArrayList<SystemEnvironmentVO> getAllEnvironments(String status) {
		
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<SystemEnvironmentVO> alSystemEnvs = new ArrayList<SystemEnvironmentVO>();		
		try {
			connection = ADSConnectionPool.getConnection();

			pstm = connection.prepareStatement(QueryReader.getDBQuery(
					"com.quarazo.systemmanager.dao.systemdetailsdao.getallenvironments"));
			pstm.setString(1, status);
			rs=pstm.executeQuery();

			while (rs.next())
			 {					
				SystemEnvironmentVO systemEnvironmentvo = new SystemEnvironmentVO();
				systemEnvironmentvo.setSystemId(rs.getInt("SYSTEM_ID")+"");
				systemEnvironmentvo.setSystemName(rs.getString("SYSTEM_NAME"));
				systemEnvironmentvo.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				systemEnvironmentvo.setSceid(rs.getString("SCE_ID"));
	
				// A null description becomes "" before the HTML is stripped, so the stored value
				// is never null.
				systemEnvironmentvo.setEnvIntendedUseDescr(ApplicationUtil.getPlainTextFromHTML(
						rs.getString("ENV_INTENDED_USE_DESCR") == null ? "" : rs.getString("ENV_INTENDED_USE_DESCR")) );
				
				systemEnvironmentvo.setDataBaseType(rs.getString("DATABASE_TYPE"));
				alSystemEnvs.add(systemEnvironmentvo);
			}
			return alSystemEnvs;		
		}catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getAllEnvironments "),e);
		} finally {
	    	ADSConnectionPool.release(rs,pstm,connection);
		}		
		return alSystemEnvs;
	}


	/**
	 * Builds an .xlsx sheet with one header row followed by one row per sensitive (sdi_flag = 'Y')
	 * column visible to the current user.
	 */
	public Workbook exportSensitiveDataColumns(SystemManagerSearchRequest searchRequest) throws SQLException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Workbook workbook = null;

		int columnCount = 0;
		int rowCount = 0;
		List searchValues = new ArrayList();

		// This array is parallel to dataColumns. Index i of each names the same column, so both
		// must keep the same length and order. The header labels can differ from the result-set
		// names; for example, "SDI DESCRIPTION" is read from SDI_CLASS_DESCRIPTION.
		String[] headerColumns = { "SYSTEM_NAME", "SYSTEM_ENVIRONMENT_NAME", "TABLE_NAME", "COLUMN_NAME",
				"SDI CLASS NAME", "SDI DESCRIPTION" };
		String[] dataColumns = { "SYSTEM_NAME", "SYSTEM_ENVIRONMENT_NAME", "TABLE_NAME", "COLUMN_NAME",
				"SDI_CLASS_NAME", "SDI_CLASS_DESCRIPTION" };
		try {
			workbook = new XSSFWorkbook();
			Sheet sheet = workbook.createSheet("Sensitive_Columns_Summary");
			sheet.setDefaultColumnWidth(30);

			// creating a Row in sheet
			Row row = sheet.createRow(rowCount++);
			row.setHeightInPoints(sheet.getDefaultRowHeightInPoints());

			// Style for header cell
			XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
			headerCellStyle.setWrapText(true);
			headerCellStyle.setLocked(true);
			XSSFColor color = new XSSFColor(new Color(39, 170, 225));
			headerCellStyle.setFillForegroundColor(color);
			headerCellStyle.setAlignment(HorizontalAlignment.LEFT);
			headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
			headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

			Font font = workbook.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex());
			headerCellStyle.setFont(font);

			// Creating cells based on header column array
			for (String name : headerColumns) {
				Cell cell = row.createCell(columnCount++);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(headerCellStyle);
				cell.setCellValue(name);
			}

			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery(
					"com.brivonix.systemmanager.dao.systemdetailsdao.getsensitivedatacolumnsexports");

			String searchCriteria = "";
			
			// The first bound value is 0 only when a user is set and lacks the "com.ads.master"
			// permission, and 1 otherwise. Every value in searchValues is bound by position, so
			// the order of the adds below must match the order of the ? marks in the query.
			if(!Objects.isNull(userDetails)&&!AppSecurity.isPermitted("com.ads.master", userDetails)) {
				searchValues.add(0);				
			}else {
				searchValues.add(1);
			}

			searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
			searchValues.add(AMMObjectTypes.ADS_USER_ID);					
			searchValues.add(userDetails.getUserId());	
			
			searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			searchValues.add(userDetails.getUserId());

			// The sdi_flag condition and its "Y" value are added before any grid criteria. The
			// criteria's own values then follow it, in the same order their placeholders appear in
			// the text.
			searchCriteria += " AND STCM.sdi_flag = ? ";
			searchValues.add("Y");
			
			// When searchRequest is null, no query runs and the workbook holds only the header
			// row.
			if (Objects.nonNull(searchRequest)) {
				QuerySearchCriteria criteria = ApplicationUtil.getSensitiveDataGridSearchCriteria(searchRequest);
				if (Objects.nonNull(criteria)) {
					searchCriteria += criteria.getCriteria();
					searchValues.addAll(criteria.getValues());
				}

				int pos = 0;
				// The criteria text is spliced into the query at %SEARCHCRITERIA%, while the
				// values go in as parameters. The number of ? marks must therefore equal
				// searchValues.size().
				query = query.replace("%SEARCHCRITERIA%", searchCriteria);
				pstm = con.prepareStatement(query);
				
				//Setting values for whereclause in preparedstatements
				if (!searchValues.isEmpty()) {
					for (Object searchValue : searchValues) {
						pos = pos + 1;
						pstm.setObject(pos, searchValue);
					}
				}
				
			
				rs = pstm.executeQuery();
				
				while (rs.next()) {

					row = sheet.createRow(rowCount++);
					columnCount = 0;

					for (String columnName : dataColumns) {
						Cell cell = row.createCell(columnCount++);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(rs.getString(columnName));
					}
					
				}

			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during export sensitive data columns "),e);
		} finally {
	    	ADSConnectionPool.release(rs,pstm,con);
		}
		// An exception is logged rather than thrown, so the caller can get a workbook with only
		// some rows. The result is null if the exception came before the workbook was created.
		return workbook;
	}

	/**
	 * Unlike getAllEnvironments, this keeps SCE_ID as the environment id and applies no status
	 * filter.
	 */
	public List<SystemEnvironmentVO> getAllSystemEnvironments() {
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<SystemEnvironmentVO> allSystemEnvironmentsList = new ArrayList<>();
		
		// Database types listed here are treated as file-based environments.
		List<String> types = Arrays.asList("XSD","XMI","DSV","JSON","CWM_XMI_v1.1","ERWin","ERWin9","CSV","MDB");
		try {
			con =  ADSConnectionPool.getConnection(); 
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					 "com.brivonix.systemmanager.dao.systemdetailsdao.getAllSysEnvs"));
			rs = pstm.executeQuery();
			while(rs.next())
			{
				SystemEnvironmentVO sysEnvDetils = new SystemEnvironmentVO();
				 
				sysEnvDetils.setSystemId(rs.getString("system_id"));
				sysEnvDetils.setSystemName(rs.getString("SYSTEM_NAME"));
				sysEnvDetils.setSysEnvironmentId(rs.getString("SCE_ID"));
				sysEnvDetils.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));  
				sysEnvDetils.setDataBaseType(rs.getString("DATABASE_TYPE"));  
				// Matching is exact and case-sensitive, so "erwin" would not match "ERWin". A null
				// DATABASE_TYPE is classified as DATABASE.
				if(types.contains(rs.getString("DATABASE_TYPE")))
					sysEnvDetils.setSysEnvironmentType("FLATFILE");
				else
					sysEnvDetils.setSysEnvironmentType("DATABASE");
				allSystemEnvironmentsList.add(sysEnvDetils);
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occurred in getAllSystemEnvironments "),e);
		} finally {
	    	ADSConnectionPool.release(rs,pstm,con);
		}
		
		return allSystemEnvironmentsList;
	}
	
	/**
	 * Returns one column's properties as JSON, plus the workflow status of its table and of the
	 * column where known. On any failure, the object is returned with whatever was filled before
	 * the error.
	 */
	public JSONObject getColumnProperties(String columnId,String sceId) {
		
		new TableColumnVo();
		JSONObject details = new JSONObject();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {
			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					 "com.brivonix.systemmanager.dao.systemdetailsdao.getcolumndetails"));
			pstm.setString(1, sceId);
			// Parameter order must follow the query: environment id, column type id, environment
			// id again, then column id.
			pstm.setString(2, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setString(3, sceId);
			pstm.setString(4, columnId);
			HashMap<Integer,List<String>> tablesMapForWfstatus = new HashMap<>();
			HashMap<Integer,List<String>> columnsMapForWfstatus = new HashMap<>();
			List<String> tableIds = new ArrayList<>();
			List<String> columnIds = new ArrayList<>();
			rs = pstm.executeQuery();
			
			// Only the first matching row is read, so the maps below end with at most one entry,
			// keyed by that row's SCE_ID.
			if(rs.next()) {
				tableIds.add(rs.getString("STM_ID"));
				columnIds.add(rs.getString("STCM_ID"));
				details.put("sysId", rs.getInt("SYSTEM_ID"));
				details.put("sysName", rs.getString("SYSTEM_NAME"));
				details.put("sceId", rs.getInt("SCE_ID"));
				details.put("sceName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				details.put("stmId", rs.getLong("STM_ID"));
				details.put("tabName", rs.getString("TABLE_NAME"));
				details.put("tabType", rs.getString("TYPE"));
				details.put("logTabName", rs.getString("LOGICAL_TABLE_NAME"));
				details.put("tabExpName", rs.getString("TABLE_EXPANDED_LOGICAL_NAME"));
				details.put("stcmId", rs.getLong("STCM_ID"));
				details.put("colName", rs.getString("COLUMN_NAME"));
				details.put("colDatatype", rs.getString("COL_DATATYPE"));
				details.put("colLen", rs.getString("COL_LENGTH"));
				details.put("colPrec", rs.getString("COL_PRECISION"));
				details.put("colScale", rs.getString("COL_SCALE"));
				details.put("colDBDefVal", rs.getString("COL_DB_DEFAULT_VALUE"));
				details.put("colExpName", rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
				details.put("colNulFlag", rs.getString("COL_NULLABLE_FLAG"));
				details.put("colPkFlag", rs.getString("PRIMARY_KEY_FLAG"));
				details.put("colFkFlag", rs.getString("FOREIGN_KEY_FLAG"));
				details.put("logColName", rs.getString("LOGICAL_COLUMN_NAME"));
				details.put("colSdiFlag", rs.getString("SDI_FLAG"));
				details.put("colSdiClassifiaction", rs.getString("SDI_CLASS_NAME"));
				details.put("colSdiDescription", rs.getString("SDI_DESCRIPTION"));
				details.put("colComments", rs.getString("COLUMN_COMMENTS"));
				details.put("colDef", rs.getString("COL_DEF"));
				tablesMapForWfstatus = tablesMapForWfstatus.get(rs.getInt("SCE_ID")) == null ? new HashMap<>() : tablesMapForWfstatus;
				tablesMapForWfstatus.put(rs.getInt("SCE_ID"), tableIds);
				
				columnsMapForWfstatus = columnsMapForWfstatus.get(rs.getInt("SCE_ID")) == null ? new HashMap<>() : columnsMapForWfstatus;
				columnsMapForWfstatus.put(rs.getInt("SCE_ID"), columnIds);
			}
			
			WorkflowDAO wfDAO = new WorkflowDAO();
			List<WorkflowNode> tabWorkflowNodes = new ArrayList<>();
			List<WorkflowNode> colWorkflowNodes = new ArrayList<>();
			
			if(!tablesMapForWfstatus.isEmpty()) {
				// With a single key, this runs once. If there were more keys, only the last call's
				// nodes would be kept.
				for(Integer environmentId : tablesMapForWfstatus.keySet()) {
					List<String> tabIds = tablesMapForWfstatus.get(environmentId);
					tabWorkflowNodes = wfDAO.getMetadataWorkflowStatuses(environmentId,AMMObjectTypes.SM_TABLE_ID,tabIds);
				}
			}
			if(!columnsMapForWfstatus.isEmpty()) {
				for(Integer environmentId : columnsMapForWfstatus.keySet()) {
					List<String> colIds = columnsMapForWfstatus.get(environmentId);
					colWorkflowNodes = wfDAO.getMetadataWorkflowStatuses(environmentId,AMMObjectTypes.SM_COLUMN_ID,colIds);
				}
			}
			
			int tableTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID);
			int columnTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
			
			Map<Integer,String> tableSttatusMap = new HashMap<>();
			Map<Integer,String> columStatusMap = new HashMap<>();
			
			if(!tabWorkflowNodes.isEmpty()) {
				// Collectors.toMap throws on a duplicate object id. That exception lands in the
				// outer catch, so neither status is added.
				tableSttatusMap = tabWorkflowNodes.stream().filter(wfnode -> wfnode.getObjectTypeId() == tableTypeId).collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
				
			}
			if(!colWorkflowNodes.isEmpty()) {
				columStatusMap = colWorkflowNodes.stream().filter(wfnode -> wfnode.getObjectTypeId() == columnTypeId)
							.collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
				
			}
			
			// If no row was found, "stmId" is absent, getInt throws, and the method returns
			// without workflow statuses.
			int tableId = details.getInt("stmId");
			int stcmId = details.getInt("stcmId");
			
			// The status key is left out entirely when no workflow nodes matched. It is also left
			// out when the looked-up value is null, since putting null removes the key in
			// JSONObject.
			if(!tableSttatusMap.isEmpty()) {
				details.put("tabWfStatus", tableSttatusMap.get(tableId));
			}
			if(!columStatusMap.isEmpty()) {
				details.put("colWfStatus", columStatusMap.get(stcmId));
			}
			
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occurred in getColumnProperties "),e);
		} finally {
	    	ADSConnectionPool.release(rs,pstm,con);
		}
		
		return details;
	}
	
}
