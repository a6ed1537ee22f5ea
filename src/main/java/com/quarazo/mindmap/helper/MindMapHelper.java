/*
 * Checks per-object permissions for the user given at construction and hands data loading to a new
 * MindMapDAO built with that same user. The node, concept-node, catalog and stats lookups return
 * an empty JSONObject when the object type needs an access check and the user is not permitted,
 * and otherwise return the DAO's result. The remaining methods build an Excel workbook from mind
 * map JSON rows, store user preferences under the user's id, and pass other requests straight to
 * the DAO with no check of their own.
 */
package com.quarazo.mindmap.helper;

import com.ads.api.beans.common.APIConstants;
import com.quarazo.mindmap.dao.MindMapDAO;
import com.quarazo.mindmap.form.MindMapObject;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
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

public class MindMapHelper {

	private static final Logger LOGGER = LogManager.getLogger(MindMapHelper.class);

	/**
	 * This user is the identity for the permission checks, for every MindMapDAO created here and
	 * for the preference writes.
	 */
	private final UserDetails userDetails;

	public MindMapHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The permission check runs only for a root request. That is when expandedParentKey is null,
	 * is empty, or is empty once every "null" is removed: "null" and "nullnull" both reduce to "",
	 * so they count as root. Any real parent key skips the check and goes straight to the DAO.
	 */
	public JSONObject getNodeData(long objectId, long objectTypeId, String expandedParentKey, String qualifierIds, String qualifierTypeIds) {
		// StringUtils.isEmpty is checked first, so replace is never called on a null key.
		if ((StringUtils.isEmpty(expandedParentKey) || expandedParentKey.replace("null", "").isEmpty()) && ApplicationUtil.isAccessCheckObject((int)objectTypeId) && !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), String.valueOf(objectTypeId), userDetails))
		return new JSONObject();
		else
		return new MindMapDAO(userDetails).getNodeData(objectId, objectTypeId, expandedParentKey, qualifierIds, qualifierTypeIds);	
	}

	/**
	 * Uses the same root-only permission gate as getNodeData. withGrouping then decides which DAO
	 * query supplies the nodes.
	 */
	public JSONObject getConceptNodeData(long objectId, long objectTypeId, String expandedParentKey, boolean withGrouping, String qualifierIds, String qualifierTypeIds) {
		if((StringUtils.isEmpty(expandedParentKey) || expandedParentKey.replace("null", "").isEmpty()) && ApplicationUtil.isAccessCheckObject((int)objectTypeId)&& !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), String.valueOf(objectTypeId), userDetails))
		return new JSONObject();
		else {
			if(withGrouping)
				return new MindMapDAO(userDetails).getConceptNodeDataWithStaticNodes(objectId, objectTypeId, expandedParentKey, qualifierIds, qualifierTypeIds);
			else
				return new MindMapDAO(userDetails).getConceptNodeData(objectId, objectTypeId, expandedParentKey);	
		}
	}
	
	/**
	 * The check always applies here, whether or not a parent key exists. It tests the catalog's
	 * own id and type, not objectTypeId.
	 */
	public JSONObject getCatalogNodeData(long catalogId, long catalogTypeId, long objectTypeId, boolean isFromConceptualView, boolean isForAllLevels, Map<Integer, List<Long>> selectedObjects) {
		if(ApplicationUtil.isAccessCheckObject((int)catalogTypeId) && !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), String.valueOf(catalogTypeId), userDetails))
		return new JSONObject();
		else
		return new MindMapDAO(userDetails).getCatalogNodeData(catalogId, catalogTypeId, objectTypeId, isFromConceptualView, isForAllLevels, selectedObjects);	
	}

	public JSONObject getNodeStats(long objectId, long objectTypeId, int rootCatalogId, boolean checkQualifier, String qualifierIds, String qualifierTypeIds) {
		// The permission id comes from the object type, with no specific action, under the
		// business glossary module. It is computed even for types that need no access check.
		String permissionId = PermissionServiceImpl.getPermissionId((int)objectTypeId, PermissionServiceUtil.OBJECT_ACTION.NONE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);

		// This call uses the overload that takes an explicit permission id, unlike the other
		// lookups, which use the three-argument form.
		if(ApplicationUtil.isAccessCheckObject((int)objectTypeId) && !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), String.valueOf(objectTypeId),permissionId ,userDetails))
			return new JSONObject();
		else
			return new MindMapDAO(userDetails).getNodeStats(objectId, objectTypeId, rootCatalogId, checkQualifier, qualifierIds, qualifierTypeIds);
	}

	/**
	 * This method will be used to export Mindmap
	 * 
	 * @param responseJSON
	 *            - Mindmap data
	 * @return {@link Workbook}
	 */
	public Workbook exportMindmapToExcel(JSONArray responseJSON) {

		// These are declared outside the try so the method can still return the workbook if an
		// exception is caught. It returns a partly filled workbook, or null if the XSSFWorkbook
		// constructor itself failed.
		XSSFWorkbook workbook = null;
		Sheet sheet = null;
		XSSFCellStyle headerCellStyle = null;
		int ColumnCount = 0;
		int rowCount = 0;
		Cell headerCell = null;
		try {
			workbook = new XSSFWorkbook();
			sheet = workbook.createSheet("Mindmap");
			// The header takes row 0. The post-increment leaves rowCount at 1, so data rows start
			// directly below it.
			Row row = sheet.createRow(rowCount++);
			row.setHeightInPoints(sheet.getDefaultRowHeightInPoints());
			headerCell = row.createCell(ColumnCount++);
			headerCell.setCellType(CellType.STRING);
			// One style object is shared by all seven header cells, so changing it changes the
			// whole header row.
			headerCellStyle = workbook.createCellStyle();
			headerCellStyle.setWrapText(true);
			headerCellStyle.setLocked(true);
			XSSFColor color = new XSSFColor(new Color(39, 170, 225));
			headerCellStyle.setFillForegroundColor(color);
			headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
			headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			Font font = workbook.createFont();

			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex());
			headerCellStyle.setFont((org.apache.poi.ss.usermodel.Font) font);
			headerCell.setCellStyle((org.apache.poi.ss.usermodel.CellStyle) headerCellStyle);
			headerCell.setCellValue("Object Path");

			// Each post-increment moves one column right, so the headers fill columns 0 to 6 in
			// this order. The data loop relies on the same order.
			headerCell = row.createCell(ColumnCount++);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle((org.apache.poi.ss.usermodel.CellStyle) headerCellStyle);
			headerCell.setCellValue("Object Name");

			headerCell = row.createCell(ColumnCount++);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle((org.apache.poi.ss.usermodel.CellStyle) headerCellStyle);
			headerCell.setCellValue("Object Type");

			headerCell = row.createCell(ColumnCount++);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle((org.apache.poi.ss.usermodel.CellStyle) headerCellStyle);
			headerCell.setCellValue("Relationship");

			headerCell = row.createCell(ColumnCount++);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle((org.apache.poi.ss.usermodel.CellStyle) headerCellStyle);
			headerCell.setCellValue("Associated Object Name");

			headerCell = row.createCell(ColumnCount++);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle((org.apache.poi.ss.usermodel.CellStyle) headerCellStyle);
			headerCell.setCellValue("Associated Object Type");

			headerCell = row.createCell(ColumnCount++);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle((org.apache.poi.ss.usermodel.CellStyle) headerCellStyle);
			headerCell.setCellValue("Associated Object Path");

			// A second font and style are used only for data cells in the associated object type
			// column.
			Font f = (Font) workbook.createFont();
			f.setColor(IndexedColors.INDIGO.getIndex());

			CellStyle cs = workbook.createCellStyle();
			cs.setFont(f);

			// Array element i becomes sheet row i + 1. With three elements, rows 1 to 3 are
			// written under the header.
			for (int i = 0; i < responseJSON.length(); i++) {
				List<String> objectValues = new ArrayList<>();
				JSONObject jsonObject = responseJSON.getJSONObject(i);
				row = sheet.createRow(rowCount++);

				// Only the two paths and the relationship fall back to an empty string when
				// absent. getString throws for a missing name or type. The outer catch then ends
				// the loop, and only rows written before it stay in the workbook.
				objectValues.add(jsonObject.has("sourceObjectPath") ? jsonObject.getString("sourceObjectPath") : "");
				objectValues.add(jsonObject.getString("sourceObjectName"));
				objectValues.add(jsonObject.getString("sourceObjectType"));

				objectValues.add(jsonObject.has("relationship") ? jsonObject.getString("relationship") : "");
				objectValues.add(jsonObject.getString("targetObjectName"));
				objectValues.add(jsonObject.getString("targetObjectType"));
				objectValues.add(jsonObject.has("targetObjectPath") ? jsonObject.getString("targetObjectPath") : "");
				// Index j follows the header order: 0 source path, 1 name, 2 type, 3 relationship,
				// 4 associated name, 5 associated type, 6 associated path.
				for (int j = 0; j < objectValues.size(); j++) {
					Cell cell = row.createCell(j);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(objectValues.get(j));
					// the "Associated Object Type" column gets the indigo font
					if (j == 5)
						cell.setCellStyle(cs);
				}
			}

		} catch (Exception e) {
			// The exception is logged and not rethrown, so callers get a workbook back instead of
			// an error.
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in exportMindmapToExcel method"), e);
		}
		return workbook;
	}
	
	
	/**
	 * Each top-level key becomes its own preference row for the current user id, with the key's
	 * string value. An empty object writes nothing, and any failure is passed on to the caller.
	 */
	public void insertOrUpdateUserSettings(JSONObject userPreferences)
			throws Exception {
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		Iterator<String> prefIterator = userPreferences.keys();
		while (prefIterator.hasNext()) {
			String key = prefIterator.next();
			dbUtilDAO.insertORUpdateUserPreference(userDetails.getUserId(), key,
					userPreferences.getString(key));
		}
	}

	/**
	 * Passes the request to the DAO with no permission check here, unlike the node lookups above.
	 */
	public List<MindMapObject> fetchMindMapObjects(Map<String, Object> params, Optional<Map<String, String>> searchParams) {
		return new MindMapDAO(userDetails).fetchMindMapObjects(params, searchParams);
	}

	/**
	 * Builds the workbook entirely in the DAO. This method adds no access check or error handling.
	 */
	public Workbook exportSensitiveDataReport(int objectId, int objectTypeId) {
		return new MindMapDAO(userDetails).exportSensitiveDataReport(objectId, objectTypeId);
	}

	public JSONArray loadSDIMindMapObjectStats(JSONObject sdiStatsRequest, Optional<Map<String, String>> searchParams) {
		return new MindMapDAO(userDetails).loadSDIMindMapObjectStats(sdiStatsRequest, searchParams);
	}


}
