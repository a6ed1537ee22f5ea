/*
 * Imports SDI class assignments from an uploaded .xlsx workbook onto systems, environments, tables
 * and columns, and collects rejected rows in a separate error workbook. importSdi drives the run:
 * it sets the admin flag, calls loadMap to cache name-to-id maps, the SDI classes and the user's
 * permitted environments, builds the error workbook with initializeWorkbook, and then hands each
 * selected, well-formed sheet to its update method. Each update method resolves names to ids
 * through the caches or per-row queries, sends bad rows to importErrorReport and passes the
 * accepted rows as one batch to importUpdateSDIOnAll. The instance fields carry this state between
 * calls, so loadMap must run before any update method, and the flags build up across sheets into
 * the JSON reply.
 */
package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.google.gson.JsonObject;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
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
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SDIExcelHandler {

	/**
	 * Sheet names are matched exactly, case included, against the uploaded workbook, and they are
	 * reused as the names of the error workbook's sheets.
	 */
	public static final String SYSTEM_SDI_SHEET_NAME = "SYSTEM_CLASSIFICATION";
	public static final String ENV_SDI_SHEET_NAME = "ENVIRONMENT_CLASSIFICATION";
	public static final String TABLE_SDI_SHEET_NAME = "TABLE_CLASSIFICATION";
	public static final String COLUMN_SDI_SHEET_NAME = "COLUMN_CLASSIFICATION";
	/**
	 * Compared with updateMode in importUpdateSDIOnAll; only this value makes existing
	 * associations be deleted before the new ones are inserted.
	 */
	public static final String DELETE_AND_RELOAD = "DELETE_RELOAD";
	/**
	 * Written into the second row of an error sheet when the uploaded header row has the wrong
	 * number of cells.
	 */
	public static final String SHEET_FORMAT_ERROR = "Invalid Sheet Format";

	/**
	 * Keys are system names as returned by the loadsystemmap query; a key that is not present
	 * makes getSystemIdByKey return -1.
	 */
	private Map<String, Integer> SystemMap;
	/**
	 * Looked up with keys of the form system>environment, which getEnvIdByKey builds.
	 */
	private Map<String, Integer> EnvironmentMap;
	/**
	 * Maps an SDI class name to a pair of {id, description}; getSDI_IDbyName searches it
	 * case-insensitively.
	 */
	private Map<String, String[]> SDI_Map;
	/**
	 * Holds system>environment entries that the current user may edit; it is consulted only for
	 * non-admin users.
	 */
	private List<String> envPermissionList;
	/**
	 * Collects rejected rows, with one sheet for each selected import type.
	 */
	private Workbook exportErr;
	/**
	 * Set in importSdi before loadMap runs, because loadMap binds it into the permission query;
	 * when true, the per-environment permission check is skipped.
	 */
	private boolean isUserAdmin;
	private UserDetails userDetails;
	/**
	 * Set by importErrorReport for every rejected row, by format errors and by a SQLException in
	 * importUpdateSDIOnAll; it decides whether an error file is generated.
	 */
	private boolean errorFlag;
	/**
	 * Becomes true once any selected sheet has a header with the wrong cell count; it is returned
	 * as "format" in the reply.
	 */
	private boolean checkFormat = false;
	/**
	 * Stays an empty string within this class, so the delete-and-reload branch runs only when
	 * something sets it to DELETE_AND_RELOAD.
	 */
	String updateMode = "";
	/**
	 * Stays true unless at least one sheet both carries an expected name and is selected in
	 * flagMap; importSdi never sets it back to true, so the value carries over between calls on
	 * the same instance.
	 */
	private boolean invalidFile = true;
	private boolean emptyFile = false;

	/**
	 * Leaves userDetails null, and loadMap reads userDetails from that field, so importSdi depends
	 * on the one-argument constructor.
	 */
	public SDIExcelHandler() {
		this.errorFlag = false;
	}

	/**
	 * Stores the user whose id loadMap binds into the permission query; the userDetails argument
	 * of importSdi is used only for the admin check.
	 */
	public SDIExcelHandler(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Returns a JSON string with exactly one outcome: "invalid" if no selected sheet was found,
	 * "empty" if every selected sheet had only a header, otherwise isErrorExist with either the
	 * error file name or "no error exist". flagMap entries importSDISystem, importSDIEnvironment,
	 * importSDITable and importSDIColumn choose which sheets are both read and given an error
	 * sheet.
	 */
	public String importSdi(String filePath, Map<String, String> flagMap, UserDetails userDetails)
			throws Exception, InvalidFormatException {
		JsonObject responseJson = new JsonObject();
		try {

			this.isUserAdmin = AppSecurity.isPermitted("com.ads.master", userDetails);
			// Rebuilds every cache on each call, so each import sees the database as it stands at
			// that moment.
			loadMap();
			// Only selected types get an error sheet; the format-error branches below depend on
			// that sheet, and it exists because they run under the same flag test.
			exportErr = initializeWorkbook(flagMap); 
			int noOfSheetsEmpty = 0;
			int noOfSheetsSelected = 0;
			try (FileInputStream fis = new FileInputStream(filePath);
					XSSFWorkbook wb = new XSSFWorkbook(fis)) {

			// Each sheet is dispatched by its exact name, and only when its flagMap entry parses
			// as true; any other sheet is ignored and leaves invalidFile unchanged.
			for (int i = 0; i < wb.getNumberOfSheets(); i++) {
				XSSFSheet sheet = wb.getSheetAt(i);
				String sheetName = sheet.getSheetName();
				if (sheetName.equals(SYSTEM_SDI_SHEET_NAME) && Boolean.parseBoolean(flagMap.get("importSDISystem"))) {
					noOfSheetsSelected++;
					invalidFile = false;
					// getLastRowNum is 0 when a sheet holds only its header row and also when it
					// has no rows, so the sheet counts as empty and is skipped.
					if (sheet.getLastRowNum() <= 0) {
						noOfSheetsEmpty++;
						continue;
					} else {
						// getLastCellNum is one past the last header cell index, which is the
						// column count; the system sheet needs exactly 2 columns, environment 3,
						// table 4 and column 5.
						int columnCount = sheet.getRow(0).getLastCellNum();
						if (columnCount == 2) {
							updateSystemSDI(sheet);
						}
						else {
							// The sheet is not processed at all; the message goes into the second
							// row, which is still free because no data rows have been reported for
							// this sheet.
							checkFormat = true;
							errorFlag = true;
							Row datarow = exportErr.getSheet(SYSTEM_SDI_SHEET_NAME).createRow(1);
							Cell cell = datarow.createCell(0);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(SHEET_FORMAT_ERROR);
						}
					}
				} else if (sheetName.equals(ENV_SDI_SHEET_NAME) && Boolean.parseBoolean(flagMap.get("importSDIEnvironment"))) {
					noOfSheetsSelected++;
					invalidFile = false;
					if (sheet.getLastRowNum() <= 0) {
						noOfSheetsEmpty++;
						continue;
					} else {
						int columnCount = sheet.getRow(0).getLastCellNum();
						if (columnCount == 3) {
							updateEnvironmentSDI(sheet);
						}
						else {
							checkFormat = true;
							errorFlag = true;
							Row datarow = exportErr.getSheet(ENV_SDI_SHEET_NAME).createRow(1);
							Cell cell = datarow.createCell(0);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(SHEET_FORMAT_ERROR);
						}
					}
				} else if (sheetName.equals(TABLE_SDI_SHEET_NAME) && Boolean.parseBoolean(flagMap.get("importSDITable"))) {
					noOfSheetsSelected++;
					invalidFile = false;
					if (sheet.getLastRowNum() <= 0) {
						noOfSheetsEmpty++;
						continue;
					} else {
						int columnCount = sheet.getRow(0).getLastCellNum();
						if (columnCount == 4) {
							updateTableSDI(sheet);
						}
						else {
							checkFormat = true;
							errorFlag = true;
							Row datarow = exportErr.getSheet(TABLE_SDI_SHEET_NAME).createRow(1);
							Cell cell = datarow.createCell(0);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(SHEET_FORMAT_ERROR);
						}
					}
				} else if (sheetName.equals(COLUMN_SDI_SHEET_NAME) && Boolean.parseBoolean(flagMap.get("importSDIColumn"))) {
					noOfSheetsSelected++;
					invalidFile = false;
					if (sheet.getLastRowNum() <= 0) {
						noOfSheetsEmpty++;
						continue;
					} else {
						int columnCount = sheet.getRow(0).getLastCellNum();
						if (columnCount == 5) {
							updateColumnSDI(sheet);
						}
						else {
							checkFormat = true;
							errorFlag = true;
							Row datarow = exportErr.getSheet(COLUMN_SDI_SHEET_NAME).createRow(1);
							Cell cell = datarow.createCell(0);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(SHEET_FORMAT_ERROR);
						}
					}
				}
			}
			}
			// Example: with two sheets selected, one holding only a header and one holding data, 1
			// != 2 gives false. With no sheet selected both counts are 0 and this gives true, but
			// the invalid check below takes priority.
			emptyFile = noOfSheetsEmpty == noOfSheetsSelected ? true : false;
			// The outcomes are tested in priority order: invalid, then empty, then errors or
			// format problems, then success.
			if (invalidFile) {
				responseJson.addProperty("invalid", invalidFile);
			} else if (emptyFile) {
				responseJson.addProperty("empty", emptyFile);
			} else if (errorFlag || checkFormat) {
				responseJson.addProperty("isErrorExist", errorFlag);
				responseJson.addProperty("format", checkFormat);
				// errorFile holds only the generated file name, without its directory, or "Error"
				// if writing the file failed.
				responseJson.addProperty("errorFile", generateErrorFile(exportErr));
			} else {
				responseJson.addProperty("isErrorExist", errorFlag);
				responseJson.addProperty("errorFile", "no error exist");
			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in importSdi method", e);
		}
		return responseJson.toString();
	}

	/**
	 * Reads rows from index 1 onward because row 0 is the header; a row with a blank system name
	 * is skipped silently rather than reported. Each row resolves its system id from SystemMap and
	 * its SDI class through getSDI_IDbyName. Accepted rows become {object type id, system id, SDI
	 * id, description} and are written together in one importUpdateSDIOnAll call.
	 */
	public void updateSystemSDI(XSSFSheet sheet) {
		ArrayList<Integer> objectIds = new ArrayList<Integer>();
		int rowCount = sheet.getLastRowNum() + 1;
		ArrayList<String[]> sdiSheetData = new ArrayList<>();

		for (int i = 1; i < rowCount; i++) {
			boolean isInvalidRow = false;
			String error = "";
			// The four slots match what importUpdateSDIOnAll reads: object type, object id, SDI id
			// and description.
			String[] sdiData = new String[4];
			XSSFRow row = sheet.getRow(i);
			if (row == null || ApplicationUtil.isNullOrEmpty(row.getCell(0), true)) {
				continue;
			}
			String sysName = row.getCell(0).toString();
			// A missing SDI cell becomes an empty name, which getSDI_IDbyName maps to id "0" with
			// an empty description instead of treating it as an error.
			String sdiName = (row.getCell(1) == null) ? "" : row.getCell(1).toString();
			int sysId = getSystemIdByKey(sysName);
			String[] sdiId_Desc = getSDI_IDbyName(sdiName);
			if (sdiId_Desc.length == 0) {
				isInvalidRow = true;
				error = "Invalid SDI Class name";
			}
			// Runs after the SDI check, so when both fail the report shows "Invalid System name";
			// only the message of the last failing check is kept.
			if (sysId == -1) {
				isInvalidRow = true;
				error = "Invalid System name";
			}
			if (isInvalidRow) {
				importErrorReport(exportErr.getSheet(SYSTEM_SDI_SHEET_NAME), row, error);
			} else {
				sdiData[0] = AMMObjectTypes.SM_SYSTEM_ID;
				sdiData[1] = Integer.toString(sysId);
				sdiData[2] = sdiId_Desc[0];
				sdiData[3] = sdiId_Desc[1];
				// objectIds also gets blank-SDI rows that importUpdateSDIOnAll leaves out of its
				// inserts, so in delete-and-reload mode such a row only removes the object's
				// existing associations.
				objectIds.add(sysId);
				sdiSheetData.add(sdiData);
			}
		}

		if (!sdiSheetData.isEmpty()) {
			importUpdateSDIOnAll( sdiSheetData, objectIds, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
		}
	}

	/**
	 * Needs both system and environment names. The environment is resolved by its
	 * system>environment pair, so an environment name that exists only under a different system is
	 * rejected.
	 */
	public void updateEnvironmentSDI(XSSFSheet sheet) {
		ArrayList<Integer> objectIds = new ArrayList<Integer>();
		int rowCount = sheet.getLastRowNum() + 1;
		ArrayList<String[]> sdiSheetData = new ArrayList<>();

		for (int i = 1; i < rowCount; i++) {
			boolean isInvalidRow = false;
			String error = "";
			String[] sdiData = new String[6];
			XSSFRow row = sheet.getRow(i);
			if (row == null || (ApplicationUtil.isNullOrEmpty(row.getCell(0), true)) || (ApplicationUtil.isNullOrEmpty(row.getCell(1), true))) {
				continue;
			}
			String sysName = row.getCell(0).toString();
			String envName = row.getCell(1).toString();
			String sdiName = (row.getCell(2) == null) ? "" : row.getCell(2).toString();
			int sysId = getSystemIdByKey(sysName);
			int envId = getEnvIdByKey(sysName, envName);
			String[] sdiId_Desc = getSDI_IDbyName(sdiName);
			if (sdiId_Desc.length == 0) {
				isInvalidRow = true;
				error = "Invalid SDI Class name";
			}
			if (sysId == -1) {
				isInvalidRow = true;
				error = "Invalid System name";
			}
			if (envId == -1) {
				isInvalidRow = true;
				error = "Invalid Environment name";
			}

			// Admins skip this check, while other users need the pair in envPermissionList.
			// Because it is the last check, its message replaces any earlier one; for example, a
			// row with an unknown SDI class and no permission reports the permission error.
			if (!isUserAdmin && !getEnvPermission(sysName, envName)) {
				isInvalidRow = true;
				error = "User doesn't have permission for the environment";
			}

			if (isInvalidRow) {
				importErrorReport(exportErr.getSheet(ENV_SDI_SHEET_NAME), row, error);
			} else {
				sdiData[0] = AMMObjectTypes.SM_ENVIRONMENT_ID;
				sdiData[1] = Integer.toString(envId);
				sdiData[2] = sdiId_Desc[0];
				sdiData[3] = sdiId_Desc[1];
				objectIds.add(envId);
				sdiSheetData.add(sdiData);
			}
		}
		if (!sdiSheetData.isEmpty()) {
			importUpdateSDIOnAll( sdiSheetData, objectIds, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
		}

	}

	/**
	 * Unlike systems and environments, table ids are not cached: every row runs getTableId on one
	 * pooled connection, which is held for the whole sheet and released in finally.
	 */
	public void updateTableSDI(XSSFSheet sheet) {
		ArrayList<Integer> objectIds = new ArrayList<Integer>();
		Connection con = null;
		int rowCount = sheet.getLastRowNum() + 1;
		ArrayList<String[]> sdiSheetData = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			for (int i = 1; i < rowCount; i++) {
				boolean isInvalidRow = false;
				String error = "";
				String[] sdiData = new String[4];
				XSSFRow row = sheet.getRow(i);
				if (row == null || (ApplicationUtil.isNullOrEmpty(row.getCell(0), true)) || (ApplicationUtil.isNullOrEmpty(row.getCell(1), true)) || (ApplicationUtil.isNullOrEmpty(row.getCell(2), true))) {
					continue;
				}
				String sysName = row.getCell(0).toString();
				String envName = row.getCell(1).toString();
				String tblName = row.getCell(2).toString();
				String sdiName = (row.getCell(3) == null) ? "" : row.getCell(3).toString();
				int sysId = getSystemIdByKey(sysName);
				// Called even when sysId is -1; among the failures, the last check in order
				// decides the message that is reported.
				int tblId = getTableId(tblName, envName, sysId, con);
				String[] sdiId_Desc = getSDI_IDbyName(sdiName);
				if (sdiId_Desc.length == 0) {
					isInvalidRow = true;
					error = "Invalid SDI Class name";
				}
				if (sysId == -1) {
					isInvalidRow = true;
					error = "Invalid System name";
				}
				if (tblId == -1) {
					isInvalidRow = true;
					error = "Invalid Table name";
				}
				if (!isUserAdmin && !getEnvPermission(sysName, envName)) {
					isInvalidRow = true;
					error = "User doesn't have permission for the environment";
				}
				if (isInvalidRow) {
					importErrorReport(exportErr.getSheet(TABLE_SDI_SHEET_NAME), row, error);
				} else {
					sdiData[0] = AMMObjectTypes.SM_TABLE_ID;
					sdiData[1] = Integer.toString(tblId);
					sdiData[2] = sdiId_Desc[0];
					sdiData[3] = sdiId_Desc[1];
					objectIds.add(tblId);
					sdiSheetData.add(sdiData);
				}
			}
			if (!sdiSheetData.isEmpty()) {
				importUpdateSDIOnAll( sdiSheetData, objectIds, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in Import updateTableSDI method", e);
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Needs all four name cells. Each row's column id comes from a query keyed by column, table
	 * and environment names plus the system id, run on one connection held for the whole sheet.
	 */
	public void updateColumnSDI(XSSFSheet sheet) {
		ArrayList<Integer> objectIds = new ArrayList<Integer>();
		Connection con = null;
		int rowCount = sheet.getLastRowNum() + 1;
		ArrayList<String[]> sdiSheetData = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			for (int i = 1; i < rowCount; i++) {
				boolean isInvalidRow = false;
				String error = "";
				String[] sdiData = new String[4];
				XSSFRow row = sheet.getRow(i);
				if (row == null || (ApplicationUtil.isNullOrEmpty(row.getCell(0), true)) || (ApplicationUtil.isNullOrEmpty(row.getCell(1), true)) || (ApplicationUtil.isNullOrEmpty(row.getCell(2), true)) || (ApplicationUtil.isNullOrEmpty(row.getCell(3), true))) {
					continue;
				}
				String sysName = row.getCell(0).toString();
				String envName = row.getCell(1).toString();
				String tblName = row.getCell(2).toString();
				String colName = row.getCell(3).toString();
				String sdiName = (row.getCell(4) == null) ? "" : row.getCell(4).toString();
				int sysId = getSystemIdByKey(sysName);
				// Called even when sysId is -1; as in the table import, the last failing check
				// decides the message.
				int colId = getColumnId(colName, tblName, envName, sysId, con);
				String[] sdiId_Desc = getSDI_IDbyName(sdiName);
				if (sdiId_Desc.length == 0) {
					isInvalidRow = true;
					error = "Invalid SDI Class Name";
				}
				if (sysId == -1) {
					isInvalidRow = true;
					error = "Invalid System Name";
				}
				if (colId == -1) {
					isInvalidRow = true;
					error = "Invalid Column name";
				}
				if (!isUserAdmin && !getEnvPermission(sysName, envName)) {
					isInvalidRow = true;
					error = "User doesn't have permission for the environment";
				}
				if (isInvalidRow) {
					importErrorReport(exportErr.getSheet(COLUMN_SDI_SHEET_NAME), row, error);
				} else {
					sdiData[0] = AMMObjectTypes.SM_COLUMN_ID;
					sdiData[1] = Integer.toString(colId);
					sdiData[2] = sdiId_Desc[0];
					sdiData[3] = sdiId_Desc[1];
					objectIds.add(colId);
					sdiSheetData.add(sdiData);
				}
			}

			if (!sdiSheetData.isEmpty()) {
				importUpdateSDIOnAll( sdiSheetData, objectIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in Import updateColumnSDI method", e);
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Replaces all four caches and fills them on one connection by running, in order: system names
	 * to ids, system>environment keys to ids, SDI class names to {id, description}, and the
	 * environments the user may edit. A SQLException is logged and leaves the caches partly
	 * filled, so later lookups miss and the affected rows are rejected.
	 */
	public void loadMap() {
		Connection con = null;
		PreparedStatement pstmSystem = null;
		PreparedStatement pstmEnv = null;
		PreparedStatement pstmTbl = null;
		PreparedStatement pstmCol = null;
		ResultSet rs = null;
		this.SystemMap = new HashMap<>();
		this.EnvironmentMap = new HashMap<>();
		this.SDI_Map = new HashMap<>();
		this.envPermissionList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstmSystem = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.servlets.SDIExcelHandler.loadsystemmap"));
			pstmEnv = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.servlets.SDIExcelHandler.loadenvmap"));
			pstmTbl = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.servlets.SDIExcelHandler.loadsdimap"));
			pstmCol = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.servlets.SDIExcelHandler.loadpermissionmap"));
			rs = pstmSystem.executeQuery();
			while (rs.next()) {
				String key = rs.getString(1);
				// The id is read as text and parsed; a non-numeric value throws
				// NumberFormatException, which the SQLException catch here does not handle, so it
				// reaches the catch in importSdi.
				Integer value = new Integer(rs.getString(2));
				SystemMap.put(key, value);
			}
			rs = pstmEnv.executeQuery();
			while (rs.next()) {
				String key = rs.getString(1);
				Integer value = new Integer(rs.getString(2));
				EnvironmentMap.put(key, value);
			}
			rs = pstmTbl.executeQuery();
			while (rs.next()) {
				String key = rs.getString(1);
				String value1 = rs.getString(2);
				String value2 = rs.getString(3);
				SDI_Map.put(key, new String[] { value1, value2 });
			}

			// Seven parameters are bound in this order: the environment object type id as an int,
			// the admin flag as 1 or 0, the environment type id again as text,
			// AMMObjectTypes.ADS_USER_ID with the user id, and then ADS_SECURITY_ROLE_ID with the
			// same user id. The first column of each returned row becomes a permission key.
			int pos = 0;
			pstmCol.setInt(++pos, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
			pstmCol.setInt(++pos, isUserAdmin ? 1 : 0);
			pstmCol.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstmCol.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstmCol.setString(++pos, userDetails.getUserId());
			pstmCol.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstmCol.setString(++pos, userDetails.getUserId());

			rs = pstmCol.executeQuery();
			while (rs.next()) {
				String key = rs.getString(1);
				envPermissionList.add(key);
			}

		} catch (SQLException e) {
			DatabaseUtil.logger.error("Exception Occured in Import loadMap method", e);
		} finally {
			// Each statement is released on its own; the system statement and the connection are
			// released together with rs.
			ADSConnectionPool.release(pstmEnv);
			ADSConnectionPool.release(pstmTbl);
			ADSConnectionPool.release(pstmCol);
			ADSConnectionPool.release(rs, pstmSystem, con);
		}

	}

	/**
	 * Matches the raw cell text exactly, case included; -1 means the system is unknown.
	 */
	public int getSystemIdByKey(String sysName) {
		int sysId = -1;
		if (SystemMap.containsKey(sysName)) {
			sysId = SystemMap.get(sysName);
		}
		return sysId;
	}

	/**
	 * Uses the same key format as getEnvIdByKey; for example, system "HR" and environment "Prod"
	 * give "HR>Prod".
	 */
	public boolean getEnvPermission(String sysName, String envName) {
		final String key = sysName.concat(">").concat(envName);
		return envPermissionList.contains(key);
	}

	public int getEnvIdByKey(String sysName, String envName) {
		String concatSysEnv = sysName + ">" + envName;
		int envId = -1;
		if (EnvironmentMap.containsKey(concatSysEnv)) {
			envId = EnvironmentMap.get(concatSysEnv);
		}
		return envId;
	}

	/**
	 * Uses the caller's connection and closes only its own statement and result set. The id from
	 * the first matching row is returned, and either an error or no match gives -1.
	 */
	public int getTableId(String tblName, String envName, int sysId, Connection con) {
		int id = -1;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int pos = 0;
		try {
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.servlets.SDIExcelHandler.tableid"));
			pstm.setString(++pos, tblName);
			pstm.setString(++pos, envName);
			pstm.setInt(++pos, sysId);
			rs = pstm.executeQuery();
         if (rs.next()) {
         	id = rs.getInt(1);
         }
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in Import getTableId method", e);
		} finally {
			ADSConnectionPool.release(rs,pstm);
		}
		return id;
	}

	/**
	 * Works the same way as getTableId with the column name bound first: the first matching row's
	 * id is returned, otherwise -1, and the caller keeps ownership of the connection.
	 */
	public int getColumnId(String colName, String tblName, String envName, int sysId, Connection con) {
		int id = -1;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int pos = 0;
		try {
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.servlets.SDIExcelHandler.columnid"));
			pstm.setString(++pos, colName);
			pstm.setString(++pos, tblName);
			pstm.setString(++pos, envName);
			pstm.setInt(++pos, sysId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				id = rs.getInt(1);
			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in Import getColumnId method", e);
		} finally {
			ADSConnectionPool.release(rs,pstm);
		}
		return id;
	}

	/**
	 * Null or blank names return {"0", ""}, which callers accept as valid. Any other name is
	 * compared case-insensitively with every key, and the last match wins. When nothing matches,
	 * the result is an empty array, which callers treat as an invalid SDI class.
	 */
	public String[] getSDI_IDbyName(String sdiName) {
		String[] sdiId = new String[0];
		if (ApplicationUtil.isNullOrEmpty(sdiName, true)) {
			sdiId = new String[] { "0", "" };
		} else {
			for (String name : SDI_Map.keySet()) {
				if (name.equalsIgnoreCase(sdiName)) {
					sdiId = SDI_Map.get(name);
				}
			}
		}
		return sdiId;
	}

	/**
	 * Writes one batch of SDI assignments that all share one object type, because each update
	 * method builds its list for a single type. The type of the first row picks the flag query
	 * that runs alongside the insert-or-update of associations. In DELETE_AND_RELOAD mode, the
	 * existing associations of every id in objectIds are deleted first, and updateSdiFlagForBGM
	 * runs only if that delete reports success.
	 */
	public RequestStatus importUpdateSDIOnAll(ArrayList<String[]> sdiSheetData, ArrayList<Integer> objectIds, int objectTypeId) {
		RequestStatus requestStatus = new RequestStatus<>();
		PreparedStatement pstm = null;
		PreparedStatement pstmFlag= null;
		String sdiFlagQuery = "";
		SDIAssociationsDao sdiDao = new SDIAssociationsDao();
		boolean useConnection = false;
		String objectType = null;
		// The list must be non-empty: get(0) runs before the isEmpty check below, and every caller
		// in this class checks for emptiness first.
		if(sdiSheetData.get(0)[0].equals(AMMObjectTypes.SM_SYSTEM_ID)) {
			sdiFlagQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.servlets.SDIExcelHandler.updatesystemsdiflag");
			objectType = "SM_SYSTEM";
		}else if(sdiSheetData.get(0)[0].equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
			sdiFlagQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.servlets.SDIExcelHandler.updateenvsdiflag");
			objectType = "SM_ENVIRONMENT";
		} else if (sdiSheetData.get(0)[0].equals(AMMObjectTypes.SM_TABLE_ID)) {
			sdiFlagQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.servlets.SDIExcelHandler.updatetablesdiflag");
			objectType = "SM_TABLE";
		}else if (sdiSheetData.get(0)[0].equals(AMMObjectTypes.SM_COLUMN_ID)) {
			sdiFlagQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.servlets.SDIExcelHandler.updatecolumnsdiflag");
			objectType = "SM_COLUMN";
		}
		ResultSet rs = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			if (!sdiSheetData.isEmpty()) {
				if (updateMode.equals(DELETE_AND_RELOAD)) {
					requestStatus = sdiDao.deleteBulkSDIAssociations(objectIds, objectTypeId, con,  useConnection);
					if (requestStatus.isRequestSuccess()) {
						SensitiveDataIndicator sensitiveDataIndicator = new SensitiveDataIndicator();
						sensitiveDataIndicator.setObjectType(objectType);
						
						sdiDao.updateSdiFlagForBGM(objectIds, sensitiveDataIndicator, con, Boolean.TRUE);
					}
				}

				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.quarazo.sdi.dao.SDIAssociationsDao.insertorUpdateSDIAssociation"));
				pstmFlag = con
						.prepareStatement(sdiFlagQuery);
				
				for (int i = 0; i < sdiSheetData.size(); i++) {
					String[] sdi = sdiSheetData.get(i);
					// Rows with an empty description, such as blank SDI names mapped to {"0", ""},
					// are left out of both batches.
					if (!sdi[3].equals("")) {
						int pos = 0;
						// Bind order for the association statement is object id, object type id,
						// SDI id, description; the flag statement receives only the object id.
						pstm.setInt(++pos, Integer.parseInt(sdi[1]));
						pstm.setInt(++pos, Integer.parseInt(sdi[0]));
						pstm.setInt(++pos, Integer.parseInt(sdi[2]));
						pstm.setString(++pos, sdi[3]);
						pstmFlag.setInt(1, Integer.parseInt(sdi[1]));					
						pstm.addBatch();
						pstmFlag.addBatch();
					}
				}
				pstm.executeBatch();
				pstmFlag.executeBatch();
				// getUpdateCount is read after both batches have run; a value below 1 marks the
				// status as failed with number -100.
				if (pstm.getUpdateCount() < 1) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusNumber(-100);
					requestStatus.setStatusMessage("Create failed!");
				}
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured in importUpdateSDIOnAll method", sqlException);
			errorFlag = true;
		}
		finally {
			ADSConnectionPool.release(rs, pstm);
			ADSConnectionPool.release(pstmFlag);
			ADSConnectionPool.release(con);
		}
		return requestStatus;
	}

	/**
	 * Creates an empty error workbook with one sheet for each import type whose flag is true. Each
	 * sheet gets a header row (bold white text on a solid dark red fill, centered and wrapped) and
	 * a default column width of 30. The headers repeat the expected input columns;
	 * importErrorReport writes the error text in the column after them, which has no header.
	 */
	public static Workbook initializeWorkbook(Map<String, String> flagMap) {

		Workbook wb = new XSSFWorkbook();
		CellStyle cs = wb.createCellStyle();
		cs.setWrapText(true);
		XSSFCellStyle headerCellStyle = (XSSFCellStyle) wb.createCellStyle();
		headerCellStyle.setWrapText(true);
		headerCellStyle.setLocked(true);
		XSSFColor color = new XSSFColor(new Color(180, 10, 50));
		headerCellStyle.setFillForegroundColor(color);
		headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
		headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		Font font = wb.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.WHITE.getIndex());
		headerCellStyle.setFont(font);

		if (Boolean.parseBoolean(flagMap.get("importSDISystem"))) {
			String[] headersSystem = { "SYSTEM_NAME", "SDI_CLASS_NAME" };
			Sheet systemSDISheet = wb.createSheet(SYSTEM_SDI_SHEET_NAME);
			systemSDISheet.setDefaultColumnWidth(30);
			Row heading = systemSDISheet.createRow(0);
			int presentCell = 0;
			for (String header : headersSystem) {
				Cell buscell = heading.createCell(presentCell++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellStyle(headerCellStyle);
				buscell.setCellValue(header);
			}
		}
		if (Boolean.parseBoolean(flagMap.get("importSDIEnvironment"))) {
			String[] headersEnv = { "SYSTEM_NAME", "ENVIRONMENT_NAME", "SDI_CLASS_NAME" };
			Sheet environmentSDISheet = wb.createSheet(ENV_SDI_SHEET_NAME);
			environmentSDISheet.setDefaultColumnWidth(30);
			Row heading = environmentSDISheet.createRow(0);
			int presentCell = 0;
			for (String header : headersEnv) {
				Cell buscell = heading.createCell(presentCell++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellStyle(headerCellStyle);
				buscell.setCellValue(header);
			}
		}
		if (Boolean.parseBoolean(flagMap.get("importSDITable"))) {
			String[] headersTbl = { "SYSTEM_NAME", "ENVIRONMENT_NAME", "TABLE_NAME", "SDI_CLASS_NAME" };
			Sheet tableSDISheet = wb.createSheet(TABLE_SDI_SHEET_NAME);
			tableSDISheet.setDefaultColumnWidth(30);
			Row heading = tableSDISheet.createRow(0);
			int presentCell = 0;
			for (String header : headersTbl) {
				Cell buscell = heading.createCell(presentCell++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellStyle(headerCellStyle);
				buscell.setCellValue(header);
			}
		}
		if (Boolean.parseBoolean(flagMap.get("importSDIColumn"))) {
			String[] headersCol = { "SYSTEM_NAME", "ENVIRONMENT_NAME", "TABLE_NAME", "COLUMN_NAME", "SDI_CLASS_NAME" };
			Sheet columnSDISheet = wb.createSheet(COLUMN_SDI_SHEET_NAME);
			columnSDISheet.setDefaultColumnWidth(30);
			Row heading = columnSDISheet.createRow(0);
			int presentCell = 0;
			for (String header : headersCol) {
				Cell buscell = heading.createCell(presentCell++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellStyle(headerCellStyle);
				buscell.setCellValue(header);
			}
		}
		return wb;
	}

	/**
	 * Appends one row at getLastRowNum()+1, copying the input cells as text with blanks written as
	 * empty strings, and puts the message in the next column; for the system sheet that is columns
	 * A and B, then the error in C. The branch is chosen by the sheet's name, so the sheet must
	 * come from exportErr. Also sets errorFlag. When the sheet holds only its header, the new row
	 * lands at index 1.
	 */
	public void importErrorReport(Sheet sheet, XSSFRow row, String error) {
		this.errorFlag = true;
		if (sheet.getSheetName().equals(SYSTEM_SDI_SHEET_NAME)) {
			int rowCount = sheet.getLastRowNum() + 1;
			String sysName = (ApplicationUtil.isNullOrEmpty(row.getCell(0), true)) ? "" : row.getCell(0).toString();
			String sdiName = (ApplicationUtil.isNullOrEmpty(row.getCell(1), true)) ? "" : row.getCell(1).toString();

			Row datarow = sheet.createRow(rowCount);
			Cell cell = datarow.createCell(0);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(sysName);
			Cell cell2 = datarow.createCell(1);
			cell2.setCellType(CellType.STRING);
			cell2.setCellValue(sdiName);
			Cell cell3 = datarow.createCell(2);
			cell3.setCellType(CellType.STRING);
			cell3.setCellValue(error);
		}

		if (sheet.getSheetName().equals(ENV_SDI_SHEET_NAME)) {
			int rowCount = sheet.getLastRowNum() + 1;
			String sysName = (ApplicationUtil.isNullOrEmpty(row.getCell(0), true)) ? "" : row.getCell(0).toString();
			String envName = (ApplicationUtil.isNullOrEmpty(row.getCell(1), true)) ? "" : row.getCell(1).toString();
			String sdiName = (ApplicationUtil.isNullOrEmpty(row.getCell(2), true)) ? "" : row.getCell(2).toString();

			Row datarow = sheet.createRow(rowCount);
			Cell cell = datarow.createCell(0);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(sysName);
			Cell cell2 = datarow.createCell(1);
			cell2.setCellType(CellType.STRING);
			cell2.setCellValue(envName);
			Cell cell3 = datarow.createCell(2);
			cell3.setCellType(CellType.STRING);
			cell3.setCellValue(sdiName);
			Cell cell4 = datarow.createCell(3);
			cell4.setCellType(CellType.STRING);
			cell4.setCellValue(error);
		}
		if (sheet.getSheetName().equals(TABLE_SDI_SHEET_NAME)) {
			int rowCount = sheet.getLastRowNum() + 1;
			String sysName = (ApplicationUtil.isNullOrEmpty(row.getCell(0), true)) ? "" : row.getCell(0).toString();
			String envName = (ApplicationUtil.isNullOrEmpty(row.getCell(1), true)) ? "" : row.getCell(1).toString();
			String tblName = (ApplicationUtil.isNullOrEmpty(row.getCell(2), true)) ? "" : row.getCell(2).toString();
			String sdiName = (ApplicationUtil.isNullOrEmpty(row.getCell(3), true)) ? "" : row.getCell(3).toString();

			Row datarow = sheet.createRow(rowCount);
			Cell cell = datarow.createCell(0);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(sysName);
			Cell cell2 = datarow.createCell(1);
			cell2.setCellType(CellType.STRING);
			cell2.setCellValue(envName);
			Cell cell3 = datarow.createCell(2);
			cell3.setCellType(CellType.STRING);
			cell3.setCellValue(tblName);
			Cell cell4 = datarow.createCell(3);
			cell4.setCellType(CellType.STRING);
			cell4.setCellValue(sdiName);
			Cell cell5 = datarow.createCell(4);
			cell5.setCellType(CellType.STRING);
			cell5.setCellValue(error);
		}
		if (sheet.getSheetName().equals(COLUMN_SDI_SHEET_NAME)) {
			int rowCount = sheet.getLastRowNum() + 1;
			String sysName = (ApplicationUtil.isNullOrEmpty(row.getCell(0), true)) ? "" : row.getCell(0).toString();
			String envName = (ApplicationUtil.isNullOrEmpty(row.getCell(1), true)) ? "" : row.getCell(1).toString();
			String tblName = (ApplicationUtil.isNullOrEmpty(row.getCell(2), true)) ? "" : row.getCell(2).toString();
			String colName = (ApplicationUtil.isNullOrEmpty(row.getCell(3), true)) ? "" : row.getCell(3).toString();
			String sdiName = (ApplicationUtil.isNullOrEmpty(row.getCell(4), true)) ? "" : row.getCell(4).toString();

			Row datarow = sheet.createRow(rowCount);
			Cell cell = datarow.createCell(0);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(sysName);
			Cell cell2 = datarow.createCell(1);
			cell2.setCellType(CellType.STRING);
			cell2.setCellValue(envName);
			Cell cell3 = datarow.createCell(2);
			cell3.setCellType(CellType.STRING);
			cell3.setCellValue(tblName);
			Cell cell4 = datarow.createCell(3);
			cell4.setCellType(CellType.STRING);
			cell4.setCellValue(colName);
			Cell cell5 = datarow.createCell(4);
			cell5.setCellType(CellType.STRING);
			cell5.setCellValue(sdiName);
			Cell cell6 = datarow.createCell(5);
			cell6.setCellType(CellType.STRING);
			cell6.setCellValue(error);
		}
	}

	/**
	 * Writes the workbook into the SDI/Import folder under the application temp path, using a file
	 * name built from the current time in milliseconds, and returns only that name. A failed
	 * directory creation is logged at debug level and the write is still attempted. Any write
	 * exception is logged and returns "Error".
	 */
	public String generateErrorFile(Workbook wb) {

		String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH  + "SDI" + ApplicationUtil.AMM_FILE_SEPERATOR + "Import" + ApplicationUtil.AMM_FILE_SEPERATOR;
		String fileName = "SDIErrorReport_" + System.currentTimeMillis() + ".xlsx";
		FileOutputStream fos = null;
		File dirs = new SaferFile(tempFilePath);
		if (!dirs.exists()) {
			boolean success = dirs.mkdirs();
			if (!success) {
				DatabaseUtil.logger.debug("Failed to create directory");
			}
		}
		try {
			fos = new FileOutputStream(tempFilePath + fileName);
			wb.write(fos);
			fos.close();
		} catch (Exception ex) {
			DatabaseUtil.logger.error(ex);
			return "Error";
		} finally {
			ApplicationUtil.closeOutputStream(fos);
		}
		return fileName;
	}
}
