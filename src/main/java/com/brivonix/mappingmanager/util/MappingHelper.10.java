package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingChangedLogVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.json.JSONException;
import org.json.JSONObject;

public class MappingHelper {

	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());


	private UserDetails userDetails;

	/**
	 * Created a new Row and adds cells for the document tab.
	 *
	 * @param sheet
	 * @param dataList
	 * @param HeadersList
	 */
	public void createRowsCellsMapDocsTabExport(Sheet sheet, List dataList, List HeadersList) {
		Cell headerCell = null;
		Cell dataCell = null;
		int k = 1;

		Row headerRow = sheet.createRow((short) 0);
		for (int i = 0; i < HeadersList.size(); i++) {
			headerCell = headerRow.createCell((short) i);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue((String) HeadersList.get(i));
		}

		for (int j = 0; j < dataList.size(); j++) {
			Row dataRow = sheet.createRow(j + 1);
			MappingDocVo mapdocVo = (MappingDocVo) dataList.get(j);
			List<String> toBeExportList = new ArrayList<String>();
			toBeExportList.add(k + "");
			toBeExportList.add(mapdocVo.getMapDocName());
			toBeExportList.add(mapdocVo.getDocumentLink());
			toBeExportList.add(mapdocVo.getDocumentStatus());

			toBeExportList.add(ApplicationUtil.getPlainTextFromHTML(mapdocVo.getMapDocIntededUseDescr()));
			for (int l = 0; l < toBeExportList.size(); l++) {
				dataCell = dataRow.createCell((short) l);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue((String) toBeExportList.get(l));
			}
			k++;
		}

	}

	/**
	 * Created a new Row and adds cells for the Change log tab.
	 *
	 * @param sheet
	 * @param dataList
	 * @param HeadersList
	 */
	public void createRowsCellsChangeLogTabExport(Sheet sheet, List dataList, List HeadersList) {
		Cell headerCell = null;
		Cell dataCell = null;
		int k = 1;

		Row headerRow = sheet.createRow((short) 0);
		for (int i = 0; i < HeadersList.size(); i++) {
			headerCell = headerRow.createCell((short) i);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue((String) HeadersList.get(i));
		}

		for (int j = 0; j < dataList.size(); j++) {
			Row dataRow = sheet.createRow(j + 1);
			MappingChangedLogVo mapChangeLogVo = (MappingChangedLogVo) dataList.get(j);
			List<String> toBeExportList = new ArrayList<String>();
			toBeExportList.add(k + "");
			toBeExportList.add(mapChangeLogVo.getChangedLog());
			toBeExportList.add(mapChangeLogVo.getModifiedBy());
			toBeExportList.add(mapChangeLogVo.getModifiedDate());

			for (int l = 0; l < toBeExportList.size(); l++) {
				dataCell = dataRow.createCell((short) l);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue((String) toBeExportList.get(l));
			}
			k++;
		}

	}

	/**
	 * Assignment tab header creation with type and value. Assignment tab
	 * Content loading.
	 *
	 * @param sheet
	 * @param asVoList
	 */
	public void exportAssignmentTab(Sheet sheet, List<MapAssignmentVO> asVoList) {
		Cell headerCell = null;
		MapAssignmentVO assignmentVo = null;
		List<String> toExportCCList = new ArrayList<String>();
		List<String> toExportCustNotes = new ArrayList<String>();
		List<String> toExportAsignNotes = new ArrayList<String>();

		Row headerRow = sheet.createRow((short) 0);
		headerCell = headerRow.createCell(0);
		headerCell.setCellType(CellType.STRING);
		headerCell.setCellValue("");
		headerCell = headerRow.createCell(1);
		headerCell.setCellType(CellType.STRING);
		headerCell.setCellValue("ASSIGNED TO");
		headerCell = headerRow.createCell(2);
		headerCell.setCellType(CellType.STRING);
		headerCell.setCellValue("STATUS");

		if (asVoList.size() > 0) {
			for (int i = 0; i < asVoList.size(); i++) {
				Row dataRow = sheet.createRow(i + 1);
				assignmentVo = (MapAssignmentVO) asVoList.get(i);
				List<String> toBeExportList = new ArrayList<String>();
				if ("Mapping Designer".equalsIgnoreCase(assignmentVo.getResponsiables())) {
					toBeExportList.add("Mapping Designer");
					toBeExportList.add(assignmentVo.getUserId());
					toBeExportList.add(assignmentVo.getStatus());

				} else if ("Mapping Approver".equalsIgnoreCase(assignmentVo.getResponsiables())) {
					toBeExportList.add("Mapping Approver");
					toBeExportList.add(assignmentVo.getUserId());
					toBeExportList.add(assignmentVo.getStatus());

				} else if ("Mapping ETL Developer".equalsIgnoreCase(assignmentVo.getResponsiables())) {
					toBeExportList.add("Mapping ETL Developer");
					toBeExportList.add(assignmentVo.getUserId());
					toBeExportList.add(assignmentVo.getStatus());

				} else if ("Mapping Tester".equalsIgnoreCase(assignmentVo.getResponsiables())) {
					toBeExportList.add("Mapping Tester");
					toBeExportList.add(assignmentVo.getUserId());
					toBeExportList.add(assignmentVo.getStatus());

				}
				createCellsForAssignmentTab(dataRow, toBeExportList);
			}
			assignmentVo = asVoList.get(0);
			sheet.createRow(5);
			Row dataRow6 = sheet.createRow(6);
			toExportCCList.add("DISTRIBUTION/CCLIST");

			toExportCCList.add(assignmentVo.getCcList());

			createCellsForAssignmentTab(dataRow6, toExportCCList);

			Row dataRow7 = sheet.createRow(7);
			toExportCustNotes.add("CUSTOM_NOTES");
			toExportCustNotes.add(assignmentVo.getCustomNotes());
			createCellsForAssignmentTab(dataRow7, toExportCustNotes);

			Row dataRow8 = sheet.createRow(8);
			toExportAsignNotes.add("ASSIGNMENT_CHANGES");
			toExportAsignNotes.add(assignmentVo.getAssignmentChanges());
			createCellsForAssignmentTab(dataRow8, toExportAsignNotes);

		}

	}

	/**
	 * Creates a cells for assignment tab
	 *
	 * @param row
	 * @param dataList
	 */
	public void createCellsForAssignmentTab(Row row, List<String> dataList) {
		Sheet sheet = row.getSheet();
		Cell dataCell = null;
		List<String> assignmentStatus = new ArrayList<String>();
		assignmentStatus.add("Complete");
		assignmentStatus.add("Pending Review");
		assignmentStatus.add("In Progress");
		assignmentStatus.add("On Hold");
		assignmentStatus.add("Not Started");
		DataValidationHelper assignmentDataValHelper = sheet.getDataValidationHelper();
		DataValidationConstraint asignmentsonstraint = assignmentDataValHelper
				.createExplicitListConstraint(assignmentStatus.toArray(new String[assignmentStatus.size()]));
		for (int l = 0; l < dataList.size(); l++) {
			dataCell = row.createCell((short) l);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue(dataList.get(l));
			if (l == 2 && dataList.size() == 3) {
				DataValidation assignmentsValidation = assignmentDataValHelper.createValidation(asignmentsonstraint,
						new CellRangeAddressList(row.getRowNum(), row.getRowNum(), 2, 2));
				assignmentsValidation.setShowErrorBox(true);
				sheet.addValidationData(assignmentsValidation);
			}
		}

	}

	/**
	 * Workbook's styles need to set for created rows and cells
	 *
	 * @param workbook
	 * @param sheet
	 */
	public void setStyleForAssignment(Workbook workbook, Sheet sheet) {
		int i = 0;
		int j = 1;
		Row header = sheet.getRow(0);
		CellStyle cellStyleHeader = workbook.createCellStyle();
		cellStyleHeader.setWrapText(true);
		cellStyleHeader.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		cellStyleHeader.setFont(font);
		for (int k = 0; k < 3; k++) {
			header.getCell(k).setCellStyle(cellStyleHeader);
		}
		CellStyle cellStyleData = workbook.createCellStyle();
		cellStyleData.setWrapText(true);
		cellStyleData.setVerticalAlignment(VerticalAlignment.CENTER);
		for (i = 1; i <= 8; i++) {
			Row dataCell = sheet.getRow(i);
			if (dataCell != null) {
				for (j = 0; j < 3; j++) {
					if (dataCell.getCell(j) != null) {
						dataCell.getCell(j).setCellStyle(cellStyleData);
					}
				}
			}
		}
	}

	/**
	 * Metadata : Export level of effort Header type declaration and creates
	 * cells for Planned and actual and its respective values in the cells.
	 *
	 * @param sheet
	 * @param mappingVo
	 */
	public void exportLevelOfEffortTab(Sheet sheet, MappingVo mappingVo) {
		Cell headerCell = null;
		Cell dataCell = null;
		Row headerRow = sheet.createRow((short) 0);
		Row dataRow1 = sheet.createRow((short) 1);
		Row dataRow2 = sheet.createRow((short) 2);
		Row dataRow3 = sheet.createRow((short) 3);

		headerCell = headerRow.createCell(0);
		headerCell.setCellType(CellType.STRING);
		headerCell.setCellValue("");
		headerCell = headerRow.createCell(1);
		headerCell.setCellType(CellType.STRING);
		headerCell.setCellValue("PLANNED_LEVEL_OF_EFFORT");
		headerCell = headerRow.createCell(2);
		headerCell.setCellType(CellType.STRING);
		headerCell.setCellValue("ACTUAL_LEVEL_OF_EFFORT");

		Cell dataCell11 = dataRow1.createCell(0);
		dataCell11.setCellType(CellType.STRING);
		dataCell11.setCellValue("MAPPING_EFFORT(DAYS)");

		Cell dataCell12 = dataRow1.createCell(1);
		dataCell12.setCellType(CellType.STRING);
		dataCell12.setCellValue(mappingVo.getPlanMappingEffort());
		Cell dataCell13 = dataRow1.createCell(2);
		dataCell13.setCellType(CellType.STRING);
		dataCell13.setCellValue(mappingVo.getActualMappingEffort());

		Cell dataCell21 = dataRow2.createCell(0);
		dataCell21.setCellType(CellType.STRING);
		dataCell21.setCellValue("ETL_EFFORT(DAYS)");
		Cell dataCell22 = dataRow2.createCell(1);
		dataCell22.setCellType(CellType.STRING);
		dataCell22.setCellValue(mappingVo.getPlanETLEffort());
		Cell dataCell23 = dataRow2.createCell(2);
		dataCell23.setCellType(CellType.STRING);
		dataCell23.setCellValue(mappingVo.getActualETLEffort());

		Cell dataCell31 = dataRow3.createCell(0);
		dataCell31.setCellType(CellType.STRING);
		dataCell31.setCellValue("NOTES");
		Cell dataCell32 = dataRow3.createCell(1);
		dataCell32.setCellType(CellType.STRING);
		dataCell32.setCellValue(mappingVo.getPlanNotes());
		Cell dataCell33 = dataRow3.createCell(2);
		dataCell33.setCellType(CellType.STRING);
		dataCell33.setCellValue(mappingVo.getActualNotes());

	}

	/**
	 * Set the style for level of effort(formating).
	 *
	 * @param sheet
	 * @param mappingVo
	 * @param workbook
	 */
	public void setStyleForExportLevel(Sheet sheet, MappingVo mappingVo, Workbook workbook) {
		int i = 0;
		int j = 1;
		Row header = sheet.getRow(0);
		CellStyle cellStyleHeader = workbook.createCellStyle();
		cellStyleHeader.setWrapText(true);
		cellStyleHeader.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		cellStyleHeader.setFont(font);
		for (int k = 0; k < 3; k++) {
			header.getCell(k).setCellStyle(cellStyleHeader);
		}
		CellStyle cellStyleData = workbook.createCellStyle();
		cellStyleData.setWrapText(true);
		cellStyleData.setVerticalAlignment(VerticalAlignment.CENTER);
		for (i = 1; i <= 3; i++) {
			Row dataCell = sheet.getRow(i);
			if (dataCell != null) {
				for (j = 0; j < 3; j++) {
					dataCell.getCell(j).setCellStyle(cellStyleData);
				}
			}
		}

	}

	/**
	 * Dynamically creates a rows and cells for user defined metadataTab.
	 *
	 * @param sheet
	 * @param userDefinedMap1
	 * @param cs
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void createRowsCellsForUserDefinedTabs(Sheet sheet, Map userDefinedMap1, CellStyle cs) {
		Set s = userDefinedMap1.entrySet();
		Iterator setIterator = s.iterator();
		Cell headerCell = null;
		Cell dataCell = null;
		Row headerRow = null;
		short i = 0;
		while (setIterator.hasNext()) {
			headerRow = sheet.createRow(i);
			Map.Entry me = (Map.Entry) setIterator.next();

			headerCell = headerRow.createCell(0);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue((String) me.getKey());
			headerCell.setCellStyle(cs);
			dataCell = headerRow.createCell(1);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue((String) me.getValue());
			i++;
		}
	}

	/**
	 * Metadata : Creates a rows and cells for user defined tabs, starting at
	 * the given row index.
	 *
	 * @param i
	 * @param sheet
	 * @param userDefinedMap1
	 * @param cs
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void createRowsCellsForUserDefinedTabs(short i, Sheet sheet, Map userDefinedMap1, CellStyle cs) {
		Set s = userDefinedMap1.entrySet();
		Iterator setIterator = s.iterator();
		Cell headerCell = null;
		Cell dataCell = null;
		Row headerRow = null;
		while (setIterator.hasNext()) {
			headerRow = sheet.createRow(i);
			Map.Entry me = (Map.Entry) setIterator.next();
			headerCell = headerRow.createCell(0);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue((String) me.getKey());
			headerCell.setCellStyle(cs);
			dataCell = headerRow.createCell(1);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue((String) me.getValue());
			i++;
		}
	}

	/**
	 * Checks if specification document to a mappping is there then returns the
	 * count else return zero.
	 *
	 * @param projectId
	 * @param mapId
	 * @return
	 */


	public int getSpecificationRecords(String projectId, String mapId) {
		int recordCount = 0;
		MappingDao mapDao = null;
		try {
			mapDao = new MappingDao();
			recordCount = mapDao.getSpecificationRecords(projectId, mapId);
		} catch (DaoException ex) {
			logger.error("Exception Occured", ex);
		}
		return recordCount;

	}

	/**
	 * Based on the project id fetches the corresponding project details.
	 *
	 * @param projectId
	 * @return
	 */


	public Map<String, List> loadProjectsListGrid(String projectId) {
		MappingDao mapDao = new MappingDao();
		try {
			return mapDao.loadProjectsListGrid(projectId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Get the mappings tree based on the user permissions and logged in user.
	 *
	 * @param appSettingsVO
	 * @param treeType
	 * @param parameter
	 * @return
	 */


	public List<ProjectDetailsVo> getMapTreeForExport(ApplicationSettingsVO appSettingsVO, String treeType,
			String parameter) {
		List<ProjectDetailsVo> projectVoList = null;
		MappingDao mapDao = null;
		try {
			mapDao = new MappingDao(userDetails);
			projectVoList = mapDao.getMapTreeForExport(appSettingsVO, treeType, parameter);

		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}
		return projectVoList;
	}


	public boolean publishMap(MappingVo mappingVo) {
		try {
			MappingDao mapDao = new MappingDao();
			mapDao.publishMap(mappingVo);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}

		return false;

	}


	public List<ProjectDetailsVo> getPublishMapTree(ApplicationSettingsVO appSettingsVO) {
		List<ProjectDetailsVo> projectVoList = null;

		MappingDao mapDao = null;
		try {

			mapDao = new MappingDao(userDetails);
			projectVoList = mapDao.getMapTreeForExport(appSettingsVO, "PUBLISHTREE", null);
		} catch (Exception ex) {
			logger.error(ex.getMessage());

		}
		return projectVoList;
	}


	public List<ProjectDetailsVo> getPublishMapTree(ApplicationSettingsVO appSettingsVO, String loginUser) {
		List<ProjectDetailsVo> projectVoList = null;
		MappingDao mapDao = null;

		try {

			mapDao = new MappingDao(userDetails);
			projectVoList = mapDao.getMapTreeForExport(appSettingsVO, "PUBLISHTREE", loginUser);

		} catch (Exception ex) {
			logger.error(ex.getMessage());

		}
		return projectVoList;
	}


	public boolean isSpecificationEmpty(String mapId) {
		try {
			MappingDao mapDao = new MappingDao();
			return mapDao.isSpecificationEmpty(mapId);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			return false;
		}
	}

	public List<ProjectDetailsVo> getActiveMapTree(ApplicationSettingsVO appSettingsVO) {

		List<ProjectDetailsVo> projectVoList = null;

		MappingDao mapDao = null;
		try {

			mapDao = new MappingDao(userDetails);
			projectVoList = mapDao.getMapTreeForExport(appSettingsVO, "PUBLISHALLTREE", null);
		} catch (Exception ex) {
			logger.error(ex.getMessage());

		}
		return projectVoList;
	}

	/**
	 * Creates a new version of several mappings at a time instead of
	 * publishing them one by one.
	 *
	 * @param mmForm
	 * @param userDetails
	 * @param isMultiVersioning
	 * @param mapsToBePublished
	 * @return
	 * @throws JSONException
	 *
	 */
	
	public JSONObject doMultiVersioning(MappingManagerForm mmForm, UserDetails userDetails, String isMultiVersioning,
			String mapsToBePublished) throws JSONException {
		// each entry is projectId:mapId:mapName:version[:subjectId]
		String maps[] = mapsToBePublished.split(",");

		List<String> nonAccessableMapIds = new ArrayList<String>();
		List<String> publishFailedMapIds = new ArrayList<String>();

		for (String mapInfo : maps) {
			String tokens[] = mapInfo.split(":");
			if (ApplicationUtil.isRoleOrUserPermitted(tokens[0], AMMObjectTypes.MM_PROJECT_ID,
					"com.ads.mm.permission.mm.mappings.publishallmaps", userDetails)) {
				mmForm.setProjectId(tokens[0]);
				mmForm.setMapId(tokens[1]);
				double version = Double.parseDouble(tokens[3]);
				// we need to increment the version here.
				double version1 = version + 0.01;
				version = (Math.round(
						version1 * Math.pow(100.0, 2.0)))
								/ Math.pow(100.0, 2.0);
				mmForm.setMapVersion(version + "");
				mmForm.setMapName(tokens[2]);
				if (tokens.length == 5) {
					mmForm.setSubjectId(tokens[4]);
				} else {
					mmForm.setSubjectId("-1");
				}
				mmForm.setPublishStatus("Y");
				String success = doVersioning(mmForm, userDetails);
				updatePublishMapState(mmForm);
				if ("".equals(success)) {
					publishFailedMapIds.add(mapInfo);
				}
			} else {
				nonAccessableMapIds.add(mapInfo);
			}
		}
		// Do the metadata lineage creation/deletion/updation
		MappingLineageSync.syncLineage(0, null);
		JSONObject failedMapIds = new JSONObject();
		failedMapIds.put("nonAccessableMapIds", nonAccessableMapIds);
		failedMapIds.put("publishFailedMapIds", publishFailedMapIds);
		return failedMapIds;
	}
	
	/**
     * Gets the Transformation Name based on the ETL Project Name.
     * @param projectName
     * @return
     */
	
	public String getTransNameByProjectName(String projectName) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getTransNameByProjectName(projectName);
		} catch (DaoException e) {
			return null;
		}
	}
}
