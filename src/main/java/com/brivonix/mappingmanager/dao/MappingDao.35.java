package com.brivonix.mappingmanager.dao;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONObject;

/**
 * Each export method writes a header row at row 0 and then one row per result row, with every cell
 * typed as text. Any exception is logged and the sheet is returned as filled so far. The pooled
 * connection is released in finally.
 */
public class MappingDao {
	private static final Logger logger = LogManager.getLogger(MappingDao.class);

	/**
	 * Retrieves and formats csm mappings details of the project.
	 * 
	 * @param csmMappingSheet the Sheet
	 * 
	 * @param headerStyle the CellStyle
	 * 
	 * @param csmMapIds the List<String>
	 * 
	 * @return csmMappingSheet the Sheet
	 */
	public Sheet getCsmMappingsDetailsToExport(Sheet csmMappingSheet, CellStyle headerStyle, List<String> csmMapIds) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		// Parallel to databaseColumnNames: header i is filled from column i. The loops run to the
		// header length, so both arrays must keep the same length and order.
		String[] csmMappingHeaders = { "CODE_MAPPING_CATEGORY", "CODE_MAPPING_NAME", "SOURCE_SYSTEM/ENVIRONMENT",
				"SOURCE_CATEGORY", "SOURCE_CODESET", "SOURCE_CODESET_VERSION", "SOURCE_CODE_DESCRIPTION",
				"SOURCE_CODE_NAME", "SOURCE_CODE_VALUE", "TARGET_CODE_NAME", "TARGET_CODE_VALUE",
				"TARGET_CODE_DESCRIPTION", "TARGET_CODESET", "TARGET_CODESET_VERSION", "TARGET_CATEGORY",
				"TARGET_SYSTEM/ENVIRONMENT", "CREATED_BY", "CREATED_DATE", "MODIFIED_BY", "MODIFIED_DATE" };
		String[] databaseColumnNames = { "CSM_MAP_CAT_NAME", "CSM_MAP_NAME", "SRC_SYS_NAME", "SRC_CAT_NAME",
				"SRC_CODESET_NAME", "SRC_CODESET_VER", "SRC_CODE_DESC", "SRC_CODE_NAME", "SRC_CODE_VALUE",
				"TGT_CODE_NAME", "TGT_CODE_VALUE", "TGT_CODE_DESC", "TGT_CODESET_NAME", "TGT_CODESET_VER",
				"TGT_CAT_NAME", "TGT_SYS_NAME", "CSM_MAP_CREATEDBY", "CSM_MAP_CREATED_DATE", "CSM_MAP_MODIFIEDBY",
				"CSM_MAP_MODIFIED_DATE" };
		/* CSM Mapping sheet */

		try {
			con = ADSConnectionPool.getConnection();
			String csmQuery = "";

			// The list must not be null; a null list throws here, before the header is written,
			// and is only logged. For three ids this builds " ?,?,? ", which later replaces
			// %CSMMAPIDS% in the stored query.
			if (!csmMapIds.isEmpty()) {
				// one bind placeholder per mapping id
				csmQuery = " " + StringUtils.join(Collections.nCopies(csmMapIds.size(), "?").iterator(), ",") + " ";
			}
			int lastRowNum = 0;
			Row row = csmMappingSheet.createRow(lastRowNum);
			for (int i = 0; i < csmMappingHeaders.length; i++) {
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(csmMappingHeaders[i]);
				// Widths are measured while only the header row exists, so they fit the header
				// text, not the data rows added later.
				csmMappingSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);
			}
			// With no ids no query runs, so the sheet holds just the header row and csmQuery is
			// never used.
			if (csmMapIds.size() > 0) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectcsmmappingdetailstoexport")
								.replace("%CSMMAPIDS%", csmQuery));
				// JDBC parameters are 1-based, so id i binds to position i + 1 and keeps the list
				// order.
				for (int i = 0; i < csmMapIds.size(); i++) {
					pstm.setString(i + 1, csmMapIds.get(i));
				}
				rs = pstm.executeQuery();
				while (rs.next()) {
					lastRowNum++;
					row = csmMappingSheet.createRow(lastRowNum);
					for (int cellInd = 0; cellInd < csmMappingHeaders.length; cellInd++) {
						Cell cell = row.createCell(cellInd);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(rs.getString(databaseColumnNames[cellInd]));
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getCsmMappingsDetailsToExport", e);
		} finally {
			// Runs after success or any failure, so the statement, result set and connection go
			// back to the pool. Any of them may still be null when an early step failed.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return csmMappingSheet;
	}

	/**
	 * Retrieves and formats target details of the project.
	 * 
	 * @param targetTablesDeatilsSheet the Sheet
	 * 
	 * @param headerStyle the CellStyle
	 * 
	 * @param mapId the String
	 * 
	 * @param tgtTabStyle the CellStyle
	 * 
	 * @return targetTablesDeatilsSheet the Sheet
	 */
	public Sheet getTargetTablesDetailsToExport(Sheet targetTablesDeatilsSheet, CellStyle headerStyle, String mapId,
			CellStyle tgtTabStyle) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		String[] tgtTableHeaders = { "TGT_TABLE_NAME", "TGT_SYSTEM_ENVIRONMENT_NAME", "TGT_SYSTEM_NAME" };
		String[] databaseColumnNames = { "tgt_table_name", "tgt_system_environment_name", "tgt_system_name" };
		/* Target tables details Sheet */

		try {
			con = ADSConnectionPool.getConnection();
			int lastRowNum = 0;
			Row row = targetTablesDeatilsSheet.createRow(lastRowNum);

			for (int i = 0; i < tgtTableHeaders.length; i++) {
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(tgtTableHeaders[i]);
				targetTablesDeatilsSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);
			}
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selecttargettablestoexport"));
			// mapId must parse as an int. A null or non-numeric id throws NumberFormatException,
			// which is caught, leaving only the header row.
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				lastRowNum++;
				row = targetTablesDeatilsSheet.createRow(lastRowNum);
				for (int cellInd = 0; cellInd < tgtTableHeaders.length; cellInd++) {
					Cell cell = row.createCell(cellInd);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(rs.getString(databaseColumnNames[cellInd]));
					// Only the first column, the table name, gets the table style.
					if (cellInd == 0) {
						cell.setCellStyle(tgtTabStyle);
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getTaegetTablesDetailsToExport", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return targetTablesDeatilsSheet;
	}

	/**
	 * Retrieves and formats source details of the project.
	 * 
	 * @param sourceTablesDeatilsSheet the Sheet
	 * 
	 * @param headerStyle the CellStyle
	 * 
	 * @param mapId the String
	 * 
	 * @param srcTabStyle the CellStyle
	 * 
	 * @return sourceTablesDeatilsSheet the Sheet
	 */
	public Sheet getSourceTablesDetailsToExport(Sheet sourceTablesDeatilsSheet, CellStyle headerStyle, String mapId,
			CellStyle srcTabStyle) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		String[] srcTablesHeaders = { "SRC_TABLE_NAME", "SRC_SYSTEM_ENVIRONMENT_NAME", "SRC_SYSTEM_NAME" };
		String[] databaseColumnNames = { "src_table_name", "src_system_environment_name", "src_system_name" };
		/* Source tables details Sheet */

		try {
			con = ADSConnectionPool.getConnection();
			int lastRowNum = 0;
			Row row = sourceTablesDeatilsSheet.createRow(lastRowNum);

			for (int i = 0; i < srcTablesHeaders.length; i++) {
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(srcTablesHeaders[i]);
				sourceTablesDeatilsSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);
			}
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectsourcetablestoexport"));
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				lastRowNum++;
				row = sourceTablesDeatilsSheet.createRow(lastRowNum);
				for (int cellInd = 0; cellInd < srcTablesHeaders.length; cellInd++) {
					Cell cell = row.createCell(cellInd);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(rs.getString(databaseColumnNames[cellInd]));
					if (cellInd == 0) {
						cell.setCellStyle(srcTabStyle);
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getSourceTablesDetailsToExport", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return sourceTablesDeatilsSheet;
	}

	/**
	 * Retrieves and formats business Rule details of the project.
	 * 
	 * @param businessRuleDeatilsSheet the Sheet
	 * 
	 * @param headerStyle the CellStyle
	 * 
	 * @param mapId the String
	 * 
	 * @param tgtColStyle the CellStyle
	 * 
	 * @param srcColStyle the CellStyle
	 * 
	 * @return businessRuleDeatilsSheet the Sheet
	 */
	public Sheet getBusinessRuleDetailsToExport(Sheet businessRuleDeatilsSheet, CellStyle headerStyle, String mapId,
			CellStyle tgtColStyle, CellStyle srcColStyle) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		String[] businessRuleHeaders = { "TGT_SYSTEM_NAME", "TGT_SYSTEM_ENVIRONMENT_NAME", "TGT_TABLE_NAME",
				"TGT_COLUMN_NAME", "BUSINESS_RULE", "SRC_COLUMN_NAME", "SRC_TABLE_NAME", "SRC_SYSTEM_ENVIRONMENT_NAME",
				"SRC_SYSTEM_NAME" };
		String[] databaseColumnNames = { "tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
				"tgt_column_name", "business_rule", "src_column_name", "src_table_name",
				"src_system_environment_name", "src_system_name" };
		/* Business rule details Sheet */

		try {
			con = ADSConnectionPool.getConnection();
			int lastRowNum = 0;
			Row row = businessRuleDeatilsSheet.createRow(lastRowNum);

			for (int i = 0; i < businessRuleHeaders.length; i++) {
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(businessRuleHeaders[i]);
				businessRuleDeatilsSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);
			}
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectbusinessruledtlstoexport"));
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				lastRowNum++;
				row = businessRuleDeatilsSheet.createRow(lastRowNum);
				for (int cellInd = 0; cellInd < businessRuleHeaders.length; cellInd++) {
					Cell cell = row.createCell(cellInd);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(rs.getString(databaseColumnNames[cellInd]));
					// The style indices follow the header order: 3 is TGT_COLUMN_NAME, and 4 and 5
					// are BUSINESS_RULE and SRC_COLUMN_NAME. Reordering the headers means updating
					// these indices.
					if (cellInd == 3) {
						cell.setCellStyle(tgtColStyle);
					}
					if (cellInd == 4 || cellInd == 5) {
						cell.setCellStyle(srcColStyle);
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getBusinessRuleDetailsToExport", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessRuleDeatilsSheet;

	}
	
	/**
	 * Retrieves and formats lookup details of the project.
	 * 
	 * @param lookupDeatilsSheet the Sheet
	 * 
	 * @param headerStyle the CellStyle
	 * 
	 * @param mapId the String
	 * 
	 * @param tgtColStyle the CellStyle
	 * 
	 * @param lookupColStyle the CellStyle
	 * 
	 * @return lookupDeatilsSheet the Sheet
	 */
	public Sheet getLookupDetailsToExport(Sheet lookupDeatilsSheet, CellStyle headerStyle, String mapId,
			CellStyle tgtColStyle,CellStyle lookupColStyle) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		String[] lookupHeaders = { "TGT_SYSTEM_NAME", "TGT_SYSTEM_ENVIRONMENT_NAME", "TGT_TABLE_NAME",
				"TGT_COLUMN_NAME", "LOOKUP_REFERENCE_COLUMN", "LOOKUP_ON","TRANS_LOOKUP_CONDITION",
				"SRC_COLUMN_NAME", "SRC_TABLE_NAME","SRC_SYSTEM_ENVIRONMENT_NAME",
				"SRC_SYSTEM_NAME" };
		String[] databaseColumnNames = { "tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
				"tgt_column_name", "lookup_column", "lookup_on","trnsf_lookup_condition", "src_column_name", 
				"src_table_name", "src_system_environment_name", "src_system_name" };
		/* Lookup details Sheet */

		try {
			con = ADSConnectionPool.getConnection();
			int lastRowNum = 0;
			Row row = lookupDeatilsSheet.createRow(lastRowNum);

			for (int i = 0; i < lookupHeaders.length; i++) {
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(lookupHeaders[i]);
				lookupDeatilsSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);
			}
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectlookupdtlstoexport"));
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				lastRowNum++;
				row = lookupDeatilsSheet.createRow(lastRowNum);
				for (int cellInd = 0; cellInd < lookupHeaders.length; cellInd++) {
					Cell cell = row.createCell(cellInd);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(rs.getString(databaseColumnNames[cellInd]));
					if (cellInd == 3) {
						cell.setCellStyle(tgtColStyle);
					}
					// Index 3 is the target column. Indices 4 to 6 are the three lookup columns:
					// reference column, lookup-on and condition.
					if (cellInd == 4 || cellInd == 5 || cellInd == 6) {
						cell.setCellStyle(lookupColStyle);
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getBusinessRuleDetailsToExport", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return lookupDeatilsSheet;

	}
	
	/**
	 * Retrieves and formats possible truncations details of the project.
	 * 
	 * @param possibleTruncationsSheet the Sheet
	 * 
	 * @param headerStyle the CellStyle
	 * 
	 * @param mapId the String
	 * 
	 * @param tgtColStyle the CellStyle
	 * 
	 * @param srcColStyle the CellStyle
	 * 
	 * @return possibleTruncationsSheet the Sheet
	 */
	public Sheet getPossibleTruncationDeatilsToExport(Sheet possibleTruncationsSheet, CellStyle headerStyle, String mapId,
			CellStyle tgtColStyle, CellStyle srcColStyle) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		String[] truncationsHeaders = { "TGT_SYSTEM_NAME", "TGT_SYSTEM_ENVIRONMENT_NAME", "TGT_TABLE_NAME",
				"TGT_COLUMN_NAME", "TGT_COLUMN_LENGTH", "SRC_COLUMN_LENGTH","SRC_COLUMN_NAME", "SRC_TABLE_NAME", 
				"SRC_SYSTEM_ENVIRONMENT_NAME","SRC_SYSTEM_NAME" };
		String[] databaseColumnNames = { "tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
				"tgt_column_name", "tgt_col_length", "src_col_length","src_column_name", "src_table_name", 
				"src_system_environment_name", "src_system_name" };
		/* Possible truncations details Sheet */

		try {
			con = ADSConnectionPool.getConnection();
			int lastRowNum = 0;
			Row row = possibleTruncationsSheet.createRow(lastRowNum);

			for (int i = 0; i < truncationsHeaders.length; i++) {
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(truncationsHeaders[i]);
				possibleTruncationsSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);
			}
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selecttrunctaionstoexport"));
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				lastRowNum++;
				row = possibleTruncationsSheet.createRow(lastRowNum);
				for (int cellInd = 0; cellInd < truncationsHeaders.length; cellInd++) {
					Cell cell = row.createCell(cellInd);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(rs.getString(databaseColumnNames[cellInd]));
					// Indices 3 and 4 are the target column name and length, and 5 and 6 are the
					// source length and name. This keeps each side's length next to its name.
					if (cellInd == 3 || cellInd == 4) {
						cell.setCellStyle(tgtColStyle);
					}
					if (cellInd == 5 || cellInd == 6) {
						cell.setCellStyle(srcColStyle);
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getBusinessRuleDetailsToExport", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return possibleTruncationsSheet;

	}
	
	/**
	 * Retrieves and formats mmgrid details of the project.
	 * 
	 * @param orphanSourceorTargetDetailsSheet the Sheet
	 * 
	 * @param headerStyle the CellStyle
	 * 
	 * @param mapId the String
	 * 
	 * @param orphanSrcTgtFlag the String
	 * 
	 * @param mmGridHeaderIds the String
	 * 
	 * @param mmGridColumnHeaderNamesMap the HashMap
	 * 
	 * @param mmGridColumnsDBUtilNamesMap the HashMap
	 * 
	 * @return orphanSourceorTargetDetailsSheet the Sheet
	 */
	public Sheet getMMGridOrphanSourceOrTargetStatisticsToExport(Sheet orphanSourceorTargetDetailsSheet, CellStyle headerStyle, String mapId,
			String orphanSrcTgtFlag, String mmGridHeaderIds,HashMap<String, String> mmGridColumnHeaderNamesMap,
			HashMap<String, String> mmGridColumnsDBUtilNamesMap) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		/* Orphan sources or targets details Sheet */
		try {
			con = ADSConnectionPool.getConnection();
			int lastRowNum = 0;
			// Column order follows the comma-separated ids. Each id is trimmed and must be a key
			// in both maps: the header map gives the header text and the other map gives the
			// result column to read. An empty string yields one column with the id "".
			String[] actualMMGridHeaderIds = mmGridHeaderIds.split(","); 
			Row row = orphanSourceorTargetDetailsSheet.createRow(lastRowNum);
			for (int i = 0; i < actualMMGridHeaderIds.length; i++) {
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(mmGridColumnHeaderNamesMap.get(actualMMGridHeaderIds[i].trim()));
				orphanSourceorTargetDetailsSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);
			}

			// The flag is compared ignoring case. Any value other than "orphanSources" selects the
			// orphan-targets query. A null flag throws, which is caught and logged, leaving only
			// the header row.
			if(orphanSrcTgtFlag.equalsIgnoreCase("orphanSources")){
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectorphansourcestoexport"));	
			}else{
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectorphantargetstoexport"));
			}
					
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				lastRowNum++;
				row = orphanSourceorTargetDetailsSheet.createRow(lastRowNum);
				for (int cellInd = 0; cellInd < actualMMGridHeaderIds.length; cellInd++) {
					Cell cell = row.createCell(cellInd);
					cell.setCellType(CellType.STRING);
					// The same trimmed id that picked the header picks the result column, so
					// header and data stay aligned even if the maps list keys in another order.
					cell.setCellValue(rs.getString(mmGridColumnsDBUtilNamesMap.get(actualMMGridHeaderIds[cellInd].trim())));
				}
			}
		

		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getMMGridOrphanSourceOrTargetStatisticsToExport", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return orphanSourceorTargetDetailsSheet;

	}

	/**
	 * Retrieves the ETL tool of a project.
	 *
	 * @param projId the String value
	 * 
	 * @return String etlName the String value
	 */
	public String getProjectETLTool(String projId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String etlName = "";
		try {
			con = ADSConnectionPool.getConnection();
			// Returns "" when no project matches. If several rows match, the last one read wins. A
			// NULL ETL_TOOL is returned as null. Only SQLException is caught here.
			pstm = con.prepareStatement("SELECT ETL_TOOL FROM PROJECT WHERE PROJ_ID = ?");
			pstm.setString(1, projId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				etlName = rs.getString("ETL_TOOL");

			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting  getProjectETLTool", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return etlName;
	}

	/**
	 * Retrieves release view for a particular mapping.
	 *
	 * @param mid the String
	 * 
	 * @return JSONObject jsonObj the JSONObject
	 */
	public JSONObject getReleaseView(String mid) {
		CommonDao commonDao = new CommonDao();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		LinkedHashMap<String, String> releaseDataMap = new LinkedHashMap<>();
		// This object is built from the still empty map. It is returned as is when anything fails
		// before the rebuild below.
		JSONObject jsonObj = new JSONObject(releaseDataMap);
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getreleaseview"));
			pstm.setString(1, mid);
			rs = pstm.executeQuery();

			// Only the first result row is used.
			if (rs.next()) {
				releaseDataMap.put("Release", rs.getString("R_NAME"));
				releaseDataMap.put("Project", rs.getString("P_NAME"));
				releaseDataMap.put("Status", rs.getString("MS_NAME"));
				// A missing owner becomes "" rather than a JSON null.
				releaseDataMap.put("Owner", (rs.getString("MO_OWNER") == null) ? "" : rs.getString("MO_OWNER"));
				releaseDataMap.put("From", rs.getString("E_FROMNAME"));
				releaseDataMap.put("To", rs.getString("E_TONAME"));
				// Only the text before the first space of the stored date is kept, and the
				// separate time column is appended after one space. For a value "D T" and time
				// "H", the entry is "D H". A null date throws, so the empty object is returned.
				releaseDataMap.put("Live Date", rs.getString("MO_LIVEDATE").split(" ")[0] + " " + rs.getString("mo_livetime"));
				releaseDataMap.put("Migration Date", rs.getString("MO_MDATE").split(" ")[0] + " " + rs.getString("mo_mtime"));
				releaseDataMap.put("Created By", rs.getString("created_by"));
				releaseDataMap.put("Created Date", commonDao.getFormatedDate(rs.getString("history_min_date")));
				releaseDataMap.put("Last Modified By", rs.getString("modified_by"));
				releaseDataMap.put("Last Modified Date", commonDao.getFormatedDate(rs.getString("history_max_date")));
				// Both user-name lookups use the raw ids read above. The two UserName keys exist
				// only when a row was found.
				String createdByUserName = LoginDao.getUserNameById(rs.getString("created_by"));
				String lastModifiedByUserName = LoginDao.getUserNameById(rs.getString("modified_by"));
				releaseDataMap.put("Created By UserName", createdByUserName);
				releaseDataMap.put("Last Modified By UserName", lastModifiedByUserName);	
			}else{
				// With no row, the same twelve keys are present with empty values, in the same
				// insertion order, so readers of the JSON see a stable key set. The two UserName
				// keys are not added.
				releaseDataMap.put("Release", "");
				releaseDataMap.put("Project", "");
				releaseDataMap.put("Status", "");
				releaseDataMap.put("Owner", "");
				releaseDataMap.put("From", "");
				releaseDataMap.put("To", "");
				releaseDataMap.put("Live Date", "");
				releaseDataMap.put("Migration Date","");
				releaseDataMap.put("Created By", "");
				releaseDataMap.put("Created Date", "");
				releaseDataMap.put("Last Modified By", "");
				releaseDataMap.put("Last Modified Date", "");
			}
			// JSONObject copies the map, so it is built again once the map is filled
			jsonObj = new JSONObject(releaseDataMap);

		} catch (Exception sqlException) {
			logger.error("Exception Occured during Getting  getReleaseView", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return jsonObj;
	}
	
}
