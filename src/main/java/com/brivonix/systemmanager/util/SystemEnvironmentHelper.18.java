package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.systemmanager.vo.DataProfileResponse;
import com.brivonix.systemmanager.vo.DataProfilingStatistics;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper that builds the data validation Excel report and delegates data profiling reads and
 * writes to SystemEnvironmentDao. Most methods catch every exception, log it and return a default
 * or partial result instead of throwing; only doDataProfile lets exceptions escape.
 */
public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);

	/**
	 * Generates a data validation report to Excel
	 * 
	 * @param reportDataJSON
	 * @param level
	 * @param language
	 * @return
	 */
	public Workbook exportDataValidationReport(JSONObject reportDataJSON, String level, String language) {
		// The workbook is returned even if filling it fails part way, so callers may get a partly
		// populated report. Any exception, such as a table entry without "properties", stops all
		// further rows and sheets.
		Workbook workbook = new XSSFWorkbook();
		Sheet tableSheet = null;
		Sheet columnSheet = null;
		int lastRowNum = 0;
		try {
			// Legend colours must match the cell styles used later: red (mandatory) for
			// statusNumber 1 and light orange (regular expression failed) for any other
			// statusNumber.
			CellStyle hederStyle = getHeaderCellStyle(workbook);
			XSSFCellStyle regexStyle = (XSSFCellStyle) workbook.createCellStyle();

			Font regexFont = workbook.createFont();
			regexFont.setColor(IndexedColors.LIGHT_ORANGE.getIndex());
			regexFont.setFontName("Century Gothic");
			regexFont.setFontHeightInPoints(Short.parseShort("10"));
			regexStyle.setFont(regexFont);
			regexStyle.setAlignment(HorizontalAlignment.CENTER);

			XSSFCellStyle mandatoryStyle = (XSSFCellStyle) workbook.createCellStyle();
			Font mandatoryFont = workbook.createFont();
			mandatoryFont.setColor(IndexedColors.RED.getIndex());
			mandatoryFont.setFontName("Century Gothic");
			mandatoryFont.setFontHeightInPoints(Short.parseShort("10"));

			mandatoryStyle.setFont(mandatoryFont);
			mandatoryStyle.setAlignment(HorizontalAlignment.CENTER);

			// This sheet is always created, even when "environmentDetails" is absent; it is then
			// left empty.
			Sheet envDetailsSheet = workbook.createSheet("Environment Details");

			JSONObject environmentDetails = reportDataJSON.has("environmentDetails")
					? reportDataJSON.getJSONObject("environmentDetails") : null;

			if (environmentDetails != null) {
				Row row = envDetailsSheet.createRow(lastRowNum);
				Cell cell = row.createCell(0);
				cell.setCellStyle(hederStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(LanguageUtil.getLangProperty(language, "com.ads.sm.table.sysname"));

				envDetailsSheet.autoSizeColumn(0);

				cell = row.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(environmentDetails.getString("systemName"));

				lastRowNum = lastRowNum + 1;
				row = envDetailsSheet.createRow(lastRowNum);
				cell = row.createCell(0);
				cell.setCellStyle(hederStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(LanguageUtil.getLangProperty(language, "com.ads.sm.table.envname"));

				envDetailsSheet.autoSizeColumn(0);

				cell = row.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(environmentDetails.getString("envName"));

				lastRowNum = lastRowNum + 1;
				row = envDetailsSheet.createRow(lastRowNum);
				cell = row.createCell(0);
				cell.setCellStyle(hederStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("Legend:");

				lastRowNum = lastRowNum + 1;
				row = envDetailsSheet.createRow(lastRowNum);
				cell = row.createCell(0);
				cell.setCellStyle(mandatoryStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("•");

				cell = row.createCell(1);
				cell.setCellStyle(mandatoryStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("Mandatory");

				lastRowNum = lastRowNum + 1;
				row = envDetailsSheet.createRow(lastRowNum);
				cell = row.createCell(0);
				cell.setCellStyle(regexStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("•");

				cell = row.createCell(1);
				cell.setCellStyle(regexStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("Regular Expression Failed");

				// Columns are sized again after the legend rows, so the final widths also fit the
				// legend text.
				envDetailsSheet.autoSizeColumn(0);
				envDetailsSheet.autoSizeColumn(1);
			}

			JSONObject data = reportDataJSON.has("data") ? reportDataJSON.getJSONObject("data") : new JSONObject();

			// Any level other than "BOTH", "TABLE" or "COLUMN" produces only the environment
			// details sheet.
			if ("BOTH".equals(level)) {
				tableSheet = workbook.createSheet("Tables");
				columnSheet = workbook.createSheet("Columns");

			} else if ("TABLE".equals(level)) {
				tableSheet = workbook.createSheet("Tables");
			} else if ("COLUMN".equals(level)) {
				columnSheet = workbook.createSheet("Columns");
			}
			// The row counter is reset because each sheet starts its own rows at 0 after the
			// environment sheet advanced it.
			lastRowNum = 0;
			if (tableSheet != null && data.has("TableHeader")) {
				JSONArray header = data.getJSONArray("TableHeader");
				Row row = tableSheet.createRow(lastRowNum);
				// Header entry 0 is skipped and entry i goes to column i-1. For example,
				// ["x","Table","Rule A","Rule B"] fills columns 0 to 2 with "Table", "Rule A",
				// "Rule B".
				for (int i = 1; i < header.length(); i++) {
					Cell cell = row.createCell(i - 1);
					cell.setCellStyle(hederStyle);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(header.getString(i));
					tableSheet.autoSizeColumn(i);
				}
				lastRowNum = lastRowNum + 1;
				if (data.has("Tables")) {
					JSONArray tables = data.getJSONArray("Tables");
					for (int i = 0; i < tables.length(); i++) {
						JSONObject table = tables.getJSONObject(i);

						row = tableSheet.createRow(lastRowNum);
						Cell cell = row.createCell(0);
						cell.setCellType(CellType.STRING);
						// Column 0 holds the table name, matching header entry 1. A missing name
						// gives an empty cell rather than an error.
						cell.setCellValue(table.has("name") ? table.getString("name") : "");
						JSONObject properties = table.getJSONObject("properties");
						// TableHeaderIDS must be index-aligned with TableHeader. Property keys
						// start at index 2 and land in column j-1, the same column as the header
						// text at index j. For example, the ID at index 2 goes under "Rule A" in
						// column 1.
						JSONArray tableHeaderIDs = data.getJSONArray("TableHeaderIDS");
						for (int j = 2; j < tableHeaderIDs.length(); j++) {
							// A property present for this ID marks a failed check with a coloured
							// bullet. An absent property leaves an unstyled empty cell so the row
							// stays aligned with the header.
							if (properties.has(tableHeaderIDs.getString(j))) {
								JSONObject property = properties.getJSONObject(tableHeaderIDs.getString(j));
								cell = row.createCell(j - 1);
								cell.setCellStyle(property.getInt("statusNumber") == 1 ? mandatoryStyle : regexStyle);
								cell.setCellType(CellType.STRING);
								cell.setCellValue("•");
							} else {
								cell = row.createCell(j - 1);
								cell.setCellValue("");
							}
						}
						lastRowNum = lastRowNum + 1;
					}
				}
			}
			if (columnSheet != null && data.has("ColumnHeader")) {
				// Reset again because the table sheet may already have advanced the counter.
				lastRowNum = 0;
				JSONArray header = data.getJSONArray("ColumnHeader");
				Row row = columnSheet.createRow(lastRowNum);
				for (int i = 1; i < header.length(); i++) {
					Cell cell = row.createCell(i - 1);
					cell.setCellValue(header.getString(i));
					cell.setCellStyle(hederStyle);
					cell.setCellType(CellType.STRING);
					columnSheet.autoSizeColumn(i);
				}
				lastRowNum = lastRowNum + 1;
				if (data.has("Columns")) {
					JSONArray columns = data.getJSONArray("Columns");
					for (int i = 0; i < columns.length(); i++) {
						JSONObject column = columns.getJSONObject(i);

						row = columnSheet.createRow(lastRowNum);
						Cell cell = row.createCell(0);
						cell.setCellType(CellType.STRING);
						// The column sheet uses two leading text columns (table name and column
						// name), so its header has one more fixed entry than the table sheet.
						cell.setCellValue(column.has("tableName") ? column.getString("tableName") : "");
						cell = row.createCell(1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(column.has("name") ? column.getString("name") : "");
						JSONObject properties = column.getJSONObject("properties");
						JSONArray columnHeaderIDs = data.getJSONArray("ColumnHeaderIDS");
						// ColumnHeaderIDS starts at index 3 and maps to column j-1, starting at
						// column 2 right after the two name columns, aligned with ColumnHeader
						// index j.
						for (int j = 3; j < columnHeaderIDs.length(); j++) {
							if (properties.has(columnHeaderIDs.getString(j))) {
								JSONObject property = properties.getJSONObject(columnHeaderIDs.getString(j));
								cell = row.createCell(j - 1);
								cell.setCellStyle(property.getInt("statusNumber") == 1 ? mandatoryStyle : regexStyle);
								cell.setCellType(CellType.STRING);
								cell.setCellValue("•");
							} else {
								cell = row.createCell(j - 1);
								cell.setCellValue("");
							}
						}
						lastRowNum = lastRowNum + 1;
					}
				}

			}
		} catch (Exception e) {
			logger.error(
					"Exception while generating the excel for data validation report in method exportDataValidationReport "
							+ e.getMessage(),
					e);
		}
		return workbook;
	}

	/**
	 * Gets table columns data for the given columnIds
	 * 
	 * @param columnIds
	 * @return
	 */
	public DBTable getTableColumns(List<Integer> columnIds) {
		return new SystemEnvironmentDao().getTableColumns(columnIds);
	}

	/**
	 * Loads the schema of the active environment for the given system and
	 * environment ids
	 * 
	 * @param systemId
	 * @param sceId
	 * @return
	 */
	public DBEnvironment loadActiveEnvironmentSchema(int systemId, int sceId) {
		return new SystemEnvironmentDao().loadActiveEnvironmentSchema(systemId, sceId);
	}

	/**
	 * Save column data profiling data
	 * 
	 * @param columnDataProfile
	 * @return
	 */
	public RequestStatus saveColumnDataProfile(ColumnDataProfile columnDataProfile) {
		RequestStatus requestStatus = new RequestStatus<ColumnDataProfile>();
		try {
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			requestStatus = environmentDao.saveColumnDataProfile(columnDataProfile);

		} catch (Exception e) {
			logger.error("Exception while executing saveColumnDataProfile " + e.getMessage(), e);
		}
		return requestStatus;
	}

	/**
	 * Delete column data profiling data
	 * 
	 * @param stcmIds
	 * @return
	 */
	public RequestStatus deleteColumnDataProfile(List<Integer> stcmIds) {
		RequestStatus requestStatus = new RequestStatus<Void>();
		try {
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			requestStatus = environmentDao.deleteColumnDataProfile(stcmIds);
			// Patterns are deleted only after the profile rows were deleted successfully. In that
			// case the returned status is the pattern deletion's status. Otherwise it is the
			// profile deletion's status.
			if (requestStatus.isRequestSuccess()) {
				requestStatus = deleteColumnDataProfilePatterns(stcmIds);
			}
		} catch (Exception e) {
			logger.error("Exception while executing deleteColumnDataProfile " + e.getMessage(), e);
		}
		return requestStatus;
	}

	/**
	 * Save column data profiling patterns
	 * 
	 * @param columnDataProfilePattern
	 * @return
	 */
	public RequestStatus saveColumnDataProfilePatterns(List<ColumnDataProfilePattern> columnDataProfilePattern) {
		// On exception the freshly created status is returned unchanged.
		RequestStatus requestStatus = new RequestStatus<Void>();
		try {
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			requestStatus = environmentDao.saveColumnDataProfilePatterns(columnDataProfilePattern);
		} catch (Exception e) {
			logger.error("Exception while executing saveColumnDataProfilePatterns " + e.getMessage(), e);
		}
		return requestStatus;
	}

	/**
	 * Delete column data profiling patterns
	 * 
	 * @param stcmIds
	 * @return
	 */
	public RequestStatus deleteColumnDataProfilePatterns(List<Integer> stcmIds) {
		RequestStatus requestStatus = new RequestStatus<Void>();
		try {
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			requestStatus = environmentDao.deleteColumnDataProfilePatterns(stcmIds);
		} catch (Exception e) {
			logger.error("Exception while executing deleteColumnDataProfilePatterns " + e.getMessage(), e);
		}
		return requestStatus;
	}

	/**
	 * Loads data profiling details of columns for the given params and optional
	 * search params
	 * 
	 * @param params
	 * @param searchParams
	 * @return
	 */
	public DataProfileResponse loadColumnDataProfiles(Map<String, String> params,
			Optional<Map<String, String>> searchParams) {
		return new SystemEnvironmentDao().loadColumnDataProfiles(params, searchParams);
	}

	/**
	 * Gets active system environments for the given object id
	 * 
	 * @param objectId
	 * @return
	 */
	public List<SystemEnvironmentVO> getAllActiveSystemEnvs(int objectId) {
		return new SystemEnvironmentDao().getAllActiveSystemEnvs(objectId);
	}

	/**
	 * Load the data profiling information of table/column with given
	 * object id and type of given object type id
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 */
	public List<ColumnDataProfile> getColumnDataProfile(int objectId, String objectTypeId) {
		// On any failure an empty list is returned, never null.
		List<ColumnDataProfile> columnDataProfiles = new ArrayList<ColumnDataProfile>();
		try {
			columnDataProfiles = getColumnDataProfile(objectId, objectTypeId, false);

		} catch (Exception e) {
			logger.error("Exception while executing getColumnDataProfile " + e.getMessage(), e);
		}
		return columnDataProfiles;
	}

	/**
	 * Load the data profiling information of table/column with given
	 * object id and type of given object type id along with attached patterns if
	 * loadPatterns is true
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @param loadPatterns
	 * @return
	 */
	public List<ColumnDataProfile> getColumnDataProfile(int objectId, String objectTypeId, boolean loadPatterns) {
		List<ColumnDataProfile> columnDataProfiles = new ArrayList<ColumnDataProfile>();
		try {
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			List<Integer> columnIds = new ArrayList<Integer>();
			// Only table and column type ids resolve to columns. Any other type id yields an empty
			// id list and so an empty result.
			if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {
				columnIds = environmentDao.getColumnIdsByTableId(objectId);
			} else if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId)) {
				columnIds.add(objectId);
			}
			columnDataProfiles = getColumnDataProfile(columnIds, loadPatterns);
		} catch (Exception e) {
			logger.error("Exception while executing getColumnDataProfile " + e.getMessage(), e);
		}
		return columnDataProfiles;
	}

	/**
	 * Load the data profiling information of the given columns along with
	 * attached patterns if loadPatterns is true
	 * 
	 * @param columnIds
	 * @param loadPatterns
	 * @return
	 */
	public List<ColumnDataProfile> getColumnDataProfile(List<Integer> columnIds, boolean loadPatterns) {
		List<ColumnDataProfile> columnDataProfiles = new ArrayList<ColumnDataProfile>();
		try {
			// A null id list returns an empty list without calling the DAO.
			if (columnIds != null) {
				SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
				columnDataProfiles = environmentDao.getColumnDataProfile(columnIds, loadPatterns);
			}
		} catch (Exception e) {
			logger.error("Exception while executing getColumnDataProfile " + e.getMessage(), e);
		}
		return columnDataProfiles;
	}

	/**
	 * Gets over all statistics of data profiling of environment/table/column with
	 * given object id and type of given object type id
	 * 
	 * @param objectId
	 * @param objectTypeId
	 */
	public JSONArray getColumnDataProfileOverallStatistics(int objectId, String objectTypeId) {
		// Entries are appended in a fixed order: DQ score first, then the two table counts
		// (environment level only), then column, row, unique, null and repeated value counts.
		// Consumers reading by position depend on this order. On exception the array holds only
		// the entries added before the failure.
		JSONArray columnDataProfilesStats = new JSONArray();
		try {
			DataProfilingStatistics dataProfilesStats = getDataProfileStatistics(objectId, objectTypeId);

			JSONObject dqScoreStat = new JSONObject();
			dqScoreStat.put("OBJECT_ID", "DQSCORE_VALUES");
			dqScoreStat.put("OBJECT_COUNT", dataProfilesStats.getDqScore());
			dqScoreStat.put("OBJECT_NAME", "DQ Score");
			// The score id is sent as a string in both "DATAPROFILE_SCORE_ID" and "id".
			dqScoreStat.put("DATAPROFILE_SCORE_ID", dataProfilesStats.getDataProfileScoreId() + "");
			dqScoreStat.put("id", dataProfilesStats.getDataProfileScoreId() + "");
			columnDataProfilesStats.put(dqScoreStat);
			if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)) {
				JSONObject totalTablesStat = new JSONObject();
				totalTablesStat.put("OBJECT_ID", "TOTAL_TABLES");
				totalTablesStat.put("OBJECT_COUNT", dataProfilesStats.getTotalTables());
				totalTablesStat.put("OBJECT_NAME", "Total Tables");
				columnDataProfilesStats.put(totalTablesStat);

				JSONObject totalDQTablesStat = new JSONObject();
				totalDQTablesStat.put("OBJECT_ID", "TOTAL_PROFILING_TABLES");
				totalDQTablesStat.put("OBJECT_COUNT", dataProfilesStats.getDqProfiledTables());
				totalDQTablesStat.put("OBJECT_NAME", "Profiled Tables");
				columnDataProfilesStats.put(totalDQTablesStat);
			}

			JSONObject totalColumnsStat = new JSONObject();
			totalColumnsStat.put("OBJECT_ID", "TOTAL_COLUMNS");
			totalColumnsStat.put("OBJECT_COUNT", dataProfilesStats.getTotalColumns());
			totalColumnsStat.put("OBJECT_NAME", "Total Columns");
			columnDataProfilesStats.put(totalColumnsStat);

			JSONObject totalDQColumnsStat = new JSONObject();
			totalDQColumnsStat.put("OBJECT_ID", "TOTAL_PROFILING_COLUMNS");
			totalDQColumnsStat.put("OBJECT_COUNT", dataProfilesStats.getDqProfiledColumns());
			totalDQColumnsStat.put("OBJECT_NAME", "Profiled Columns");
			columnDataProfilesStats.put(totalDQColumnsStat);

			JSONObject totalRowsStat = new JSONObject();
			totalRowsStat.put("OBJECT_ID", "TOTAL_ROWS");
			totalRowsStat.put("OBJECT_COUNT", dataProfilesStats.getTotalRows());
			totalRowsStat.put("OBJECT_NAME", "Total Rows");
			columnDataProfilesStats.put(totalRowsStat);

			JSONObject uniquevaluesStat = new JSONObject();
			uniquevaluesStat.put("OBJECT_ID", "UNIQUE_VALUES");
			uniquevaluesStat.put("OBJECT_COUNT", dataProfilesStats.getUniqueValues());
			uniquevaluesStat.put("OBJECT_NAME", "Unique Values");
			columnDataProfilesStats.put(uniquevaluesStat);

			JSONObject nullValuesStat = new JSONObject();
			nullValuesStat.put("OBJECT_ID", "NULL_VALUES");
			nullValuesStat.put("OBJECT_COUNT", dataProfilesStats.getNullValues());
			nullValuesStat.put("OBJECT_NAME", "Nulls");
			columnDataProfilesStats.put(nullValuesStat);

			JSONObject repeatedValuesStat = new JSONObject();
			repeatedValuesStat.put("OBJECT_ID", "REPEATED_VALUES");
			repeatedValuesStat.put("OBJECT_COUNT", dataProfilesStats.getRepeatedValues());
			repeatedValuesStat.put("OBJECT_NAME", "Repeated Values");
			columnDataProfilesStats.put(repeatedValuesStat);

		} catch (Exception e) {
			logger.error("Exception while executing getColumnDataProfileOverallStatistics " + e.getMessage(), e);
		}
		return columnDataProfilesStats;
	}

	/**
	 * Gets statistics of data profiling of environment/table/column with given
	 * object id and type of given object type id
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 */
	public DataProfilingStatistics getDataProfileStatistics(int objectId, String objectTypeId) {
		DataProfilingStatistics columnDataProfilesStats = new DataProfilingStatistics();
		try {
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			columnDataProfilesStats = environmentDao.getDataProfileStatistics(objectId, objectTypeId);
		} catch (Exception e) {
			logger.error("Exception while executing getDataProfileStatistics " + e.getMessage(), e);
		}
		return columnDataProfilesStats;
	}

	/**
	 * Gets data profiling patterns attached to column(s) of table/column
	 * with given object id and type of given object type id
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @param patternType
	 * @return
	 */
	public List<ColumnDataProfilePattern> getColumnDataProfilePatterns(int objectId, String objectTypeId,
			int patternType) {
		// Unlike the other getters, this returns null rather than an empty list when an exception
		// occurs.
		List<ColumnDataProfilePattern> dqAssessmentPatterns = null;
		try {
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			List<Integer> columnIds = new ArrayList<Integer>();
			// Table and column type ids resolve to columns. Any other type id passes an empty id
			// list to the DAO.
			if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {
				columnIds = environmentDao.getColumnIdsByTableId(objectId);
			} else if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId)) {
				columnIds.add(objectId);
			}
			dqAssessmentPatterns = environmentDao.getColumnDataProfilePatterns(columnIds, patternType);
		} catch (Exception e) {
			logger.error("Exception while executing getColumnDataProfilePatterns " + e.getMessage(), e);
		}
		return dqAssessmentPatterns;
	}

	/**
	 * Sets data profiling state to WAITING and schedules the profile job
	 * 
	 * @param dqProfileJobRequest
	 * @return
	 * @throws Exception
	 */
	public RequestStatus doDataProfile(DataProfileJobRequest dqProfileJobRequest) throws Exception {
		// Nothing is scheduled or updated unless validation succeeds; the validation status is
		// then returned as is.
		RequestStatus reqStatus = validateDataProfileRequest(dqProfileJobRequest);

		if (reqStatus.isRequestSuccess()) {
			Map<String, String> jobConfigParmsMap = new HashMap<>();
			jobConfigParmsMap.put("jobName", dqProfileJobRequest.getJobName());
			// The job is always scheduled at table level, with STM_ID identifying the table,
			// regardless of how many of its columns are requested.
			jobConfigParmsMap.put("objectTypeId", AMMObjectTypes.SM_TABLE_ID);
			jobConfigParmsMap.put("period", "once");
			jobConfigParmsMap.put("notifyMe", "1");
			jobConfigParmsMap.put("STM_ID", dqProfileJobRequest.getTableId() + "");
			jobConfigParmsMap.put("userId", dqProfileJobRequest.getUserId());
			// "scheduledDateTime" is produced with the same pattern as the "format" entry below,
			// and the two must stay identical for the scheduler to read the time.
			jobConfigParmsMap.put("scheduledDateTime", CommonDao.getCurrentDateByFormat("MM-dd-yyyy HH:mm:ss", 50));
			jobConfigParmsMap.put("lastModifiedDateTime", "");
			jobConfigParmsMap.put("format", "MM-dd-yyyy HH:mm:ss");
			// The whole request is serialized into the job configuration. A serialization failure
			// throws out of this method before any column state is changed.
			jobConfigParmsMap.put("jobRequestJSON", new ObjectMapper().writeValueAsString(dqProfileJobRequest));
			// set data profile job state WAITING
			List<DBColumn> tableColumns = new ArrayList<DBColumn>();
			// A null column id list throws here before any state is written.
			dqProfileJobRequest.getColumnIds().forEach((stcmId) -> {
				DBColumn column = new DBColumn();
				column.setSTCMId(stcmId);
				column.setDataProfileJobState("WAITING");
				column.setIncludeInDataProfile("Y");
				column.setDataProfileStartDate(Calendar.getInstance());
				tableColumns.add(column);
			});

			// The order matters. Columns are first marked WAITING, then old profiling results are
			// removed, and only then is the job scheduled. Each step runs only if the previous one
			// succeeded.
			reqStatus = updateDataProfileJobDetails(tableColumns, dqProfileJobRequest.getUserId());
			// delete old data profiling details
			if (reqStatus.isRequestSuccess()) {
				reqStatus = deleteColumnDataProfile(dqProfileJobRequest.getColumnIds());
			}
			if (reqStatus.isRequestSuccess()) {
				reqStatus = new AMMSchedulerUtil().scheduleJobNow(jobConfigParmsMap);
			}

			// If any step fails then set job state FAILED
			if (!reqStatus.isRequestSuccess()) {
				tableColumns.stream().forEach((column) -> {
					column.setDataProfileJobState("FAILED");
					column.setIncludeInDataProfile("N");
					column.setDataProfileJobFailReason("Error while scheduling Data profile job");
				});
				updateDataProfileJobDetails(tableColumns, dqProfileJobRequest.getUserId());
			}
		}
		return reqStatus;
	}

}
