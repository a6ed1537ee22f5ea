/*
 * Service-layer front for role-group operations. Almost every method builds a fresh RolesGroupsDao
 * for the call, passes its arguments straight through and returns the DAO's result unchanged. Some
 * of them build that DAO with the stored userDetails and the rest use the no-argument DAO
 * constructor, so userDetails must be set, through the constructor or setUserDetails, before the
 * user-scoped calls. exportGridToExcel is the only method with its own logic: it turns a JSON
 * array of grid rows into an in-memory XLSX workbook with one styled header row and one row per
 * object.
 */
package com.quarazo.resourcemanager.helper;

import com.ads.api.beans.rsm.User;
import com.quarazo.resourcemanager.dao.RolesGroupsDao;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.awt.Color;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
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
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class RolesGroupsHelper {
	private static final Logger LOGGER = LogManager.getLogger(RolesGroupsHelper.class);
	/**
	 * Stays null when the no-argument constructor is used and setUserDetails is never called; the
	 * methods that hand it to RolesGroupsDao then pass null.
	 */
	private UserDetails userDetails = null;

	public RolesGroupsHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public RolesGroupsHelper() {
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Method to save role Group
	 * 
	 * @param roleGroup
	 * @return
	 */
	public RequestStatus saveRoleGroup(RolesGroup roleGroup) {
		return new RolesGroupsDao().saveRoleGroup(roleGroup);
	}

	/**
	 * A new DAO is created on every call, so no DAO state carries over from one helper call to the
	 * next.
	 */
	public RequestStatus isRolesGroupExistsAsPassive(RolesGroup roleGroup) {
		return new RolesGroupsDao().isRolesGroupExistsAsPassive(roleGroup);
	}

	public RequestStatus undoRolesGroup(RolesGroup roleGroup) {
		return new RolesGroupsDao().undoRolesGroup(roleGroup);
	}

	/**
	 * Method to fetch role Group
	 * 
	 * @param isConfiguration
	 * @return
	 */
	public JSONArray getAllRoleGroups(boolean isConfiguration) {
		return new RolesGroupsDao().getAllRoleGroups(isConfiguration);
	}

	public JSONObject getRolesByGroup(int groupId) {
		return new RolesGroupsDao().getRolesByGroup(groupId);
	}

	public boolean saveRolesbyGroup(RolesGroup roleGroup) {
		return new RolesGroupsDao().saveRolesbyGroup(roleGroup);
	}

	public boolean deleteRolesGroup(int id) {
		return new RolesGroupsDao().deleteRolesGroup(id);
	}

	public JSONArray getUserAssignedRoles(String roleGroupId) {
		return new RolesGroupsDao().getUserAssignedRoles(roleGroupId);
	}

	public JSONObject getRoleGroupObjectStatistics() {
		// Unlike the lookups above, this DAO is built with the stored userDetails, so the
		// statistics depend on what the constructor or setUserDetails supplied.
		return new RolesGroupsDao(userDetails).getRoleGroupObjectStatistics();
	}

	public List<User> getRoleUsersGrid(RolesGroup roleGroup) {
		return new RolesGroupsDao().getRoleUsersGrid(roleGroup);
	}

	public JSONObject loadDGGrid(Optional<Map<String, String>> searchCriteria, String from, String count,
			String objectTypeId, String nodeKey, boolean isTotalCountNeed) {
		// The Optional search criteria and the string paging values from and count are forwarded
		// as given; no parsing or defaulting happens here.
		return new RolesGroupsDao().loadDGGrid(searchCriteria, from, count, objectTypeId, nodeKey, isTotalCountNeed);
	}

	public Workbook exportGridToExcel(JSONArray responseJSON) {
		// Create workbook
		Workbook workbook = null;

		// Advances only while header cells are written; data cells take their column index from
		// the inner loop variable instead.
		int ColumnCount = 0;
		// Post-increment makes the header row 0, so the JSON object at index i lands in sheet row
		// i + 1.
		int rowCount = 0;

		try {
			workbook = new XSSFWorkbook();
			Sheet sheet = workbook.createSheet("DG Responsibilities");
			sheet.setDefaultColumnWidth(30);

			Row row = sheet.createRow(rowCount++);
			row.setHeightInPoints(sheet.getDefaultRowHeightInPoints());

			// Create header cells & styling the cells
			XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
			headerCellStyle.setWrapText(true);
			headerCellStyle.setLocked(true);
			// An AWT Color is used so the header fill can be an exact RGB value rather than one of
			// the indexed palette colours.
			XSSFColor color = new XSSFColor(new Color(39, 170, 225)); // instantiate using awt
			headerCellStyle.setFillForegroundColor(color);
			headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
			headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			Font font = workbook.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex());
			headerCellStyle.setFont(font);

			// Add header columns
			for (int i = 0; i < ApplicationConstants.DG_RESP_GRID_EXPORT_HEADERS.size(); i++) {
				Cell headerCell = row.createCell(ColumnCount++);
				headerCell.setCellType(CellType.STRING);
				headerCell.setCellStyle(headerCellStyle);
				headerCell.setCellValue(ApplicationConstants.DG_RESP_GRID_EXPORT_HEADERS.get(i));
			}

			// The data font and style are created once, outside the row loop, so every highlighted
			// cell shares one style instead of adding a new style per row.
			Font f = workbook.createFont();
			f.setColor(IndexedColors.INDIGO.getIndex());
			CellStyle cs = workbook.createCellStyle();
			cs.setFont(f);

			// An empty array yields a workbook that holds only the header row.
			for (int i = 0; i < responseJSON.length(); i++) {
				List<String> objectValues = new ArrayList<String>();
				// getString throws when a key is missing or not a string; the catch below then
				// stops the export at that row, and rows already written stay in the workbook.
				JSONObject jsonObject = responseJSON.getJSONObject(i);
				row = sheet.createRow(rowCount++);
				// The order of these nine values fixes the column order of every data row, so it
				// has to line up with the order of DG_RESP_GRID_EXPORT_HEADERS.
				objectValues.add(jsonObject.getString("Group_Name"));
				objectValues.add(jsonObject.getString("Role_Name"));
				objectValues.add(jsonObject.getString("User_Id"));
				objectValues.add(jsonObject.getString("User_Name"));
				objectValues.add(jsonObject.getString("User_Email"));
				objectValues.add(jsonObject.getString("Business_Asset"));
				objectValues.add(jsonObject.getString("Asset_Type"));
				objectValues.add(jsonObject.getString("Catalog"));
				objectValues.add(jsonObject.getString("Status_Title"));

				for (int j = 0; j < objectValues.size(); j++) {
					Cell cell = row.createCell(j);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(objectValues.get(j));
					// Index 5 is Business_Asset, the sixth value added above, and only that column
					// gets the indigo font.
					if (j == 5) {
						cell.setCellStyle(cs);
					}
				}
			}
		} catch (Exception e) {
			// The exception is logged and swallowed: the caller gets the partly filled workbook,
			// or null if creating the XSSFWorkbook itself failed.
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in exportGridToExcel method"), e);
		}

		return workbook;
	}

	public RequestStatus deleteAssignedObject(List<String> objectIds, String objectTypeId, Connection con,
			boolean useConnection) {
		// The connection and useConnection flag go straight to the DAO; this helper neither opens
		// nor closes the connection.
		return new RolesGroupsDao().deleteAssignedObject(objectIds, objectTypeId, con, useConnection);
	}

	public List<RolesGroup> getRoleGroupsByUser(int objectTypeId, int catalogTypeId) {
		return new RolesGroupsDao(userDetails).getRoleGroupsByUser(objectTypeId, catalogTypeId);
	}

	/**
	 * This overload uses the argument for both the DAO and the call and ignores this.userDetails.
	 */
	public List<RolesGroup> getRoleGroupsByUser(UserDetails userDetails) {
		return new RolesGroupsDao(userDetails).getRoleGroupsByUser(userDetails);

	}

	public List<User> getUsersByRoleGroup(String rgName) {
		return new RolesGroupsDao().getUsersByRoleGroup(rgName);
	}

	public JSONObject getRoleGroupsStatsByUser(int objectTypeId, int catalogTypeId) {
		return new RolesGroupsDao(userDetails).getRoleGroupsStatsByUser(objectTypeId, catalogTypeId);
	}

	public JSONObject getAllRolesWithPreferredDS() {
		return new RolesGroupsDao(this.userDetails).getAllRolesWithPreferredDS();
	}

	public JSONObject updateRoleUsagesWithNewRole(String fromRoleId, String toRoleId) {
		// Both role ids are forwarded unchanged as strings, along with the stored userDetails.
		return new RolesGroupsDao(this.userDetails).updateRoleUsagesWithNewRole(fromRoleId, toRoleId);
	}

}
