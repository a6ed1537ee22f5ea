/*
 * Runs one reverse-engineering job over Power BI report files described by a settings bean, in one
 * of three modes chosen by its run type. It first resolves the folder holding the reports, either
 * from a typed folder path or from the first entry of the upload JSON. Uploaded folders must
 * resolve inside the application documents root. "Mapping" mode fills the option map and hands it
 * to PowerBIReportParser.buildZipPBIXFile, "BGM" mode calls PowerBI_ReportParser.startExecution,
 * and any other run type calls both in that order. The log and the option map are instance fields,
 * so a reused connector keeps earlier runs' text and entries. After an upload run, the upload
 * folder and the zip working folder are emptied.
 */
package com.quarazo.cfx.connectors.pbi.eon;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.mm.Project;
import com.quarazo.cfx.connectors.pbi.eon.bgm.v5.PowerBI_ReportParser;
import com.quarazo.cfx.connectors.pbi.eon.map.v11.PowerBIReportParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PowerBISmartConnector {

	/**
	 * Key/value options read by buildZipPBIXFile. Both mapping branches put the same keys, so a
	 * second run on the same instance overwrites every value rather than adding new entries.
	 */
	private Map<String, String> mappingOptionMap = new HashMap<String, String>();
	private String message = "";
	/**
	 * Grows across calls and is never cleared, so every return of startExecution carries all text
	 * appended since this object was created.
	 */
	public StringBuilder log = new StringBuilder();

	public void prepareLog(PowerBI_SmartBean powerBI_SmartBean) {
	}

	/**
	 * Returns a short error text when the report source can't be resolved. Otherwise it returns
	 * the whole log. The banner is appended before those checks, so a failed call still leaves it
	 * in the log for any later call on this instance.
	 */
	public String startExecution(PowerBI_SmartBean powerBI_SmartBean) {
		log.append(
				"\n#############################################################\n################ POWERBI Reverse Engineer Log ###############\n#############################################################\n\n");
		log.append("CONNECTOR RUNNING FOR : "
				+ powerBI_SmartBean.getCONNECTOR_OPTION_CONNECTOR_RUN_TYPE());
		
		String pbixFolderPath = "";
		
		// Matching is case-insensitive. Any other input type, including a misspelt one, takes the
		// upload branch.
		if (powerBI_SmartBean.getCONNECTOR_OPTION_SOURCE_INPUT_TYPE().equalsIgnoreCase("File path")) {
			
			if (powerBI_SmartBean.getCONNECTOR_OPTION_REPORT_FOLDER_PATH().equals(""))
				return "NO REPORT AVAILABLE UNDER PROVIDED PATH : "
						+ powerBI_SmartBean.getCONNECTOR_OPTION_REPORT_FOLDER_PATH();

			pbixFolderPath = powerBI_SmartBean.getCONNECTOR_OPTION_REPORT_FOLDER_PATH();
		} else {
			
			// The literal texts "[]" and "undefined" are rejected before any JSON parsing.
			if(powerBI_SmartBean.getCONNECTOR_OPTION_UPLOAD_DATA().equals("[]") || powerBI_SmartBean.getCONNECTOR_OPTION_UPLOAD_DATA().equals("undefined"))
				return "PLEASE UPLOAD FILE";
			
			try {
				JSONArray uploadArray = new JSONArray(powerBI_SmartBean.getCONNECTOR_OPTION_UPLOAD_DATA());
				if (uploadArray.length() > 0) {
					// Only the first uploaded entry is read, and the folder of its serverName is
					// taken as the folder for all reports.
					JSONObject eachFile = uploadArray.getJSONObject(0);
					pbixFolderPath = eachFile.getString("serverName");
					// Keeps everything up to and including the last "/". For example,
					// "uploads/abc/report.pbix" gives "uploads/abc/". A name with no "/" gives
					// lastIndexOf -1, so substring(0, 0) is empty and the folder becomes the
					// documents root itself.
					pbixFolderPath = pbixFolderPath.substring(0, pbixFolderPath.lastIndexOf("/") + 1);
				}
				// If the array was empty (for example "[ ]" with a space), the path is still ""
				// here, so this also resolves to the documents root.
				pbixFolderPath = APIConstants.APPLICATION_DOCUMENTS_PATH + pbixFolderPath;
				// Rejects a serverName whose ".." segments or links resolve outside the documents
				// root, after the root prefix has been added.
				if (!isInsideFolder(APIConstants.APPLICATION_DOCUMENTS_PATH, pbixFolderPath))
					return "FILE NOT UPLOADED PROPERLY";
			} catch (Exception ex) {
				return "FILE NOT UPLOADED PROPERLY";
			}
		}
		// A working folder shared by both parsers. It is emptied after upload runs, so it must not
		// hold anything that has to outlive a run.
		String zipFileDirectory = APIConstants.APPLICATION_DOCUMENTS_PATH + powerBI_SmartBean.getSUPPORTFILESPATH()
				+ "/ADS/";
		
		// Run type is matched case-insensitively. Anything other than "Mapping" or "BGM" falls to
		// the last branch, which runs both steps.
		if (powerBI_SmartBean.getCONNECTOR_OPTION_CONNECTOR_RUN_TYPE().equalsIgnoreCase("Mapping")) {
			
			// Appending " " and trimming just turns the int into text. For example, 42 gives "42".
			// This call may create the project, and it may rename the bean's project name to
			// "PowerBI", so it has to run before the project name is logged or put in the map.
			String projectId = getPowerBIProjectId(powerBI_SmartBean) + " ";

			String sqlPath = APIConstants.APPLICATION_DOCUMENTS_PATH + powerBI_SmartBean.getSUPPORTFILESPATH() + "/SQL";

			log.append("PROJECT NAME : " + powerBI_SmartBean.getCONNECTOR_OPTION_PROJECT_NAME() + "\n");
			log.append("SUBJECT DETAIL : " + powerBI_SmartBean.getCONNECTOR_OPTION_PROJECT_NAME() + "\n");
			log.append("MAPPING LOAD TYPE : " + powerBI_SmartBean.getCONNECTOR_OPTION_MAPPING_VERSION_TYPE() + "\n");
			log.append("INPUT TYPE : " + powerBI_SmartBean.getCONNECTOR_OPTION_SUBJECT_DETAILS() + "\n");
			
			if (powerBI_SmartBean.getCONNECTOR_OPTION_SOURCE_INPUT_TYPE().equalsIgnoreCase("File Path"))
				log.append("REPORT FOLDER PATH : " + pbixFolderPath + "\n");
			
			log.append("ARCHIVE TYPE : " + powerBI_SmartBean.getCONNECTOR_OPTION_SOURCE_ARCHIVE_TYPE() + "\n");
			log.append("ARCHIVE FOLDER PATH : " + powerBI_SmartBean.getCONNECTOR_OPTION_ARCHIVE_FOLDER_PATH() + "\n");
			log.append("INITIALIZING MAPPING CREATION..............\n");
			
			// These keys are read by buildZipPBIXFile, so renaming a key here needs the same
			// change in that parser.
			mappingOptionMap.put("METADATA_JSON", powerBI_SmartBean.getCONNECTOR_OPTION_METADATA_JSONS_PATH());
			mappingOptionMap.put("MAPPING_VERSION", powerBI_SmartBean.getCONNECTOR_OPTION_MAPPING_VERSION_TYPE());
			mappingOptionMap.put("DELETE_ARCHIVE_STATUS", powerBI_SmartBean.getCONNECTOR_OPTION_SOURCE_ARCHIVE_TYPE());
			mappingOptionMap.put("ARCHIVE_FOLDER_PATH",
					powerBI_SmartBean.getCONNECTOR_OPTION_ARCHIVE_FOLDER_PATH());
			mappingOptionMap.put("ODATA_DEF_SYS", powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_ODATA_SYSTEM_NAME());
			mappingOptionMap.put("ODATA_DEF_ENV",
					powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_ODATA_ENVIRONMENT_NAME());
			mappingOptionMap.put("CREATE_DASHBOARD",
					powerBI_SmartBean.getCONNECTOR_OPTION_METADATA_DASHBOARD_ENVIRONMENT_CREATION());
			mappingOptionMap.put("CREATE_PAGE",
					powerBI_SmartBean.getCONNECTOR_OPTION_METADATA_PAGE_ENVIRONMENT_CREATION());
			mappingOptionMap.put("CREATE_QUERY",
					powerBI_SmartBean.getCONNECTOR_OPTION_METADATA_QUERY_ENVIROMENT_CREATION());
			mappingOptionMap.put("STORED_PROC_SYSTEM",
					powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_STORED_PROCEDURE_SYSTEM_NAME());
			mappingOptionMap.put("STORED_PROC_ENV_EXTENSION",
					powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_STORED_PROCEDURE_ENVIRONMENT_EXTENSION());
			mappingOptionMap.put("LOG_INFO_TYPE", powerBI_SmartBean.getCONNECTOR_OPTION_LOG_TYPE());
			mappingOptionMap.put("PHYSICAL_INFO_SUBJECT",
					powerBI_SmartBean.getCONNECTOR_OPTION_SQL_SUBJECT_NAME());
			mappingOptionMap.put("HIDDEN_PAGE_INFO",
					powerBI_SmartBean.getCONNECTOR_OPTION_CREATE_HIDDEN_PAGE());
			// In upload mode this folder path ends with "/" and lies under the documents root. In
			// file-path mode it is the user's text unchanged.
			mappingOptionMap.put("FILE_PATH", pbixFolderPath);
			// If no lookup succeeded, this is "-1".
			mappingOptionMap.put("PROJECT_ID", projectId.trim());
			mappingOptionMap.put("ZIP_DIR", zipFileDirectory);
			mappingOptionMap.put("DEF_SYSTEM",
					powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_METADATA_SYSTEM_NAME());
			mappingOptionMap.put("DEF_SQL_ENV",
					powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_SQL_ENVIRONMENT_NAME());
			mappingOptionMap.put("DEF_PAGE_ENV",
					powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_METADATA_PAGE_ENVIRONMENT_NAME());
			mappingOptionMap.put("DEF_DASHBOARD_ENV",
					powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_METADATA_DASHBOARD_ENVIRONMENT_NAME());
			mappingOptionMap.put("REPLACE_TABLE", powerBI_SmartBean.getCONNECTOR_OPTION_REPLACE_ACTUAL_TABLE());
			mappingOptionMap.put("SUBJECT", powerBI_SmartBean.getCONNECTOR_OPTION_PAGE_SUBJECT_NAME());
			mappingOptionMap.put("DEF_SCHEMA", powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_SCHEMA());
			mappingOptionMap.put("FILE_SEPARATOR", File.separator);
			mappingOptionMap.put("UPLOAD_SUBJECT", powerBI_SmartBean.getCONNECTOR_OPTION_SUBJECT_DETAILS());
			mappingOptionMap.put("INPUT_OPTION", powerBI_SmartBean.getCONNECTOR_OPTION_SOURCE_INPUT_TYPE());
			mappingOptionMap.put("PROJECT_NAME", powerBI_SmartBean.getCONNECTOR_OPTION_PROJECT_NAME());
			mappingOptionMap.put("LOG_FILE_PATH", powerBI_SmartBean.getCONNECTOR_OPTION_LOG_FILE_PATH());
			mappingOptionMap.put("CHECK_METADATA_CREATION", powerBI_SmartBean.getCONNECTOR_OPTION_CREATE_METADATA());
			mappingOptionMap.put("CHECK_METADATA_VERSIONING",
					powerBI_SmartBean.getCONNECTOR_OPTION_MAPPING_VERSION_TYPE());
			mappingOptionMap.put("SQL_SUPPORT_PATH", sqlPath);
			mappingOptionMap.put("SYNC_STATUS", powerBI_SmartBean.getCONNECTOR_OPTION_SYNC_SOURCE_TARGET_METADATA());

			// Each run passes a fresh empty LinkedHashMap as the fourth argument.
			log.append(PowerBIReportParser.buildZipPBIXFile(powerBI_SmartBean.getMappingManagerUtil(), powerBI_SmartBean.getSystemManagerUtil(),
					powerBI_SmartBean.getKeyValueUtil(), new LinkedHashMap<>(), mappingOptionMap)).toString();

			// Only upload runs are cleaned, so a folder given by path is never touched. The
			// cleanup comes after the parser because the parser reads from these folders.
			if (!powerBI_SmartBean.getCONNECTOR_OPTION_SOURCE_INPUT_TYPE().equalsIgnoreCase("File path")) {
				try {
					File uploadDirectory = new File(pbixFolderPath);
					File zipDir = new File(zipFileDirectory);
					// Only the upload folder itself is emptied: for root + "uploads/abc/" that is
					// just "abc". The documents root itself is never emptied. Only the zip folder
					// is emptied, so the "/SQL" folder beside it stays.
					if (!uploadDirectory.getCanonicalFile().equals(new File(APIConstants.APPLICATION_DOCUMENTS_PATH).getCanonicalFile()))
						FileUtils.cleanDirectory(uploadDirectory);
					// Both cleanups share one try. If emptying the upload folder throws, the zip
					// folder is left as is. Errors here are swallowed, so the returned log never
					// shows them.
					FileUtils.cleanDirectory(zipDir);
				} catch (Exception ex) {

				}
			}
			return log.toString();
		} else if (powerBI_SmartBean.getCONNECTOR_OPTION_CONNECTOR_RUN_TYPE().equalsIgnoreCase("BGM")) {
			
			// In BGM mode the input type line shows the source input type, while the mapping
			// branches log subject details under that label.
			log.append("INPUT TYPE : " + powerBI_SmartBean.getCONNECTOR_OPTION_SOURCE_INPUT_TYPE() + "\n");
			
			if (powerBI_SmartBean.getCONNECTOR_OPTION_SOURCE_INPUT_TYPE().equalsIgnoreCase("File Path"))
				log.append("REPORT FOLDER PATH : " + pbixFolderPath + "\n");
			
			log.append("ARCHIVE TYPE : " + powerBI_SmartBean.getCONNECTOR_OPTION_SOURCE_ARCHIVE_TYPE() + "\n");
			log.append("ARCHIVE FOLDER PATH : " + powerBI_SmartBean.getCONNECTOR_OPTION_ARCHIVE_FOLDER_PATH() + "\n");
			log.append("\nINITIALIZING BUSINESS GLOSSARY INTEGRATION......\n");

			// A new parser is made for each run, so no parser state carries between calls.
			PowerBI_ReportParser reportParser = new PowerBI_ReportParser();

			// Arguments are positional, and File.separator goes in between the asset name and the
			// zip folder. Reordering them would silently pass the wrong values.
			log.append(reportParser.startExecution(powerBI_SmartBean.getMappingManagerUtil(), powerBI_SmartBean.getSystemManagerUtil(),
					powerBI_SmartBean.getBusinessGlossaryUtil(), pbixFolderPath,
					powerBI_SmartBean.getCONNECTOR_OPTION_BGM_CATALOG_NAME(),
					powerBI_SmartBean.getCONNECTOR_OPTION_BGM_ASSET_NAME(), File.separator, zipFileDirectory,
					powerBI_SmartBean.getCONNECTOR_OPTION_BGM_DEFAULT_METADATA_SYSTEM_NAME(),
					powerBI_SmartBean.getCONNECTOR_OPTION_METADATA_VERSION_TYPE(),
					powerBI_SmartBean.getCONNECTOR_OPTION_PROJECT_NAME(),
					powerBI_SmartBean.getCONNECTOR_OPTION_METADATA_JSONS_PATH())).toString();
			
			// The same cleanup as the mapping branch, done after the glossary parser has finished
			// with the folders.
			if (!powerBI_SmartBean.getCONNECTOR_OPTION_SOURCE_INPUT_TYPE().equalsIgnoreCase("File path")) {
				try {
					File uploadDirectory = new File(pbixFolderPath);
					File zipDir = new File(zipFileDirectory);
					if (!uploadDirectory.getCanonicalFile().equals(new File(APIConstants.APPLICATION_DOCUMENTS_PATH).getCanonicalFile()))
						FileUtils.cleanDirectory(uploadDirectory);
					FileUtils.cleanDirectory(zipDir);
				} catch (Exception ex) {

				}
			}
			return log.toString();
		} else {

			// Combined mode: it builds the same options as the "Mapping" branch, then runs the
			// glossary step on the same folder and zip folder.
			String projectId = getPowerBIProjectId(powerBI_SmartBean) + " ";

			String sqlPath = APIConstants.APPLICATION_DOCUMENTS_PATH + powerBI_SmartBean.getSUPPORTFILESPATH() + "/SQL";

			log.append("PROJECT NAME : " + powerBI_SmartBean.getCONNECTOR_OPTION_PROJECT_NAME() + "\n");
			log.append("SUBJECT DETAIL : " + powerBI_SmartBean.getCONNECTOR_OPTION_PROJECT_NAME() + "\n");
			log.append("MAPPING LOAD TYPE : " + powerBI_SmartBean.getCONNECTOR_OPTION_MAPPING_VERSION_TYPE() + "\n");
			log.append("INPUT TYPE : " + powerBI_SmartBean.getCONNECTOR_OPTION_SUBJECT_DETAILS() + "\n");
			
			if (powerBI_SmartBean.getCONNECTOR_OPTION_SOURCE_INPUT_TYPE().equalsIgnoreCase("File Path"))
				log.append("REPORT FOLDER PATH : " + pbixFolderPath + "\n");
			
			log.append("ARCHIVE TYPE : " + powerBI_SmartBean.getCONNECTOR_OPTION_SOURCE_ARCHIVE_TYPE() + "\n");
			log.append("ARCHIVE FOLDER PATH : " + powerBI_SmartBean.getCONNECTOR_OPTION_ARCHIVE_FOLDER_PATH() + "\n");
			log.append("INITIALIZING MAPPING CREATION..............\n");
			
			mappingOptionMap.put("METADATA_JSON", powerBI_SmartBean.getCONNECTOR_OPTION_METADATA_JSONS_PATH());
			mappingOptionMap.put("MAPPING_VERSION", powerBI_SmartBean.getCONNECTOR_OPTION_MAPPING_VERSION_TYPE());
			mappingOptionMap.put("DELETE_ARCHIVE_STATUS", powerBI_SmartBean.getCONNECTOR_OPTION_SOURCE_ARCHIVE_TYPE());
			mappingOptionMap.put("ARCHIVE_FOLDER_PATH",
					powerBI_SmartBean.getCONNECTOR_OPTION_ARCHIVE_FOLDER_PATH());
			mappingOptionMap.put("ODATA_DEF_SYS", powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_ODATA_SYSTEM_NAME());
			mappingOptionMap.put("ODATA_DEF_ENV",
					powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_ODATA_ENVIRONMENT_NAME());
			mappingOptionMap.put("CREATE_DASHBOARD",
					powerBI_SmartBean.getCONNECTOR_OPTION_METADATA_DASHBOARD_ENVIRONMENT_CREATION());
			mappingOptionMap.put("CREATE_PAGE",
					powerBI_SmartBean.getCONNECTOR_OPTION_METADATA_PAGE_ENVIRONMENT_CREATION());
			mappingOptionMap.put("CREATE_QUERY",
					powerBI_SmartBean.getCONNECTOR_OPTION_METADATA_QUERY_ENVIROMENT_CREATION());
			mappingOptionMap.put("STORED_PROC_SYSTEM",
					powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_STORED_PROCEDURE_SYSTEM_NAME());
			mappingOptionMap.put("STORED_PROC_ENV_EXTENSION",
					powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_STORED_PROCEDURE_ENVIRONMENT_EXTENSION());
			mappingOptionMap.put("LOG_INFO_TYPE", powerBI_SmartBean.getCONNECTOR_OPTION_LOG_TYPE());
			mappingOptionMap.put("PHYSICAL_INFO_SUBJECT",
					powerBI_SmartBean.getCONNECTOR_OPTION_SQL_SUBJECT_NAME());
			mappingOptionMap.put("HIDDEN_PAGE_INFO",
					powerBI_SmartBean.getCONNECTOR_OPTION_CREATE_HIDDEN_PAGE());
			mappingOptionMap.put("FILE_PATH", pbixFolderPath);
			mappingOptionMap.put("PROJECT_ID", projectId.trim());
			mappingOptionMap.put("ZIP_DIR", zipFileDirectory);
			mappingOptionMap.put("DEF_SYSTEM",
					powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_METADATA_SYSTEM_NAME());
			mappingOptionMap.put("DEF_SQL_ENV",
					powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_SQL_ENVIRONMENT_NAME());
			mappingOptionMap.put("DEF_PAGE_ENV",
					powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_METADATA_PAGE_ENVIRONMENT_NAME());
			mappingOptionMap.put("DEF_DASHBOARD_ENV",
					powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_METADATA_DASHBOARD_ENVIRONMENT_NAME());
			mappingOptionMap.put("REPLACE_TABLE", powerBI_SmartBean.getCONNECTOR_OPTION_REPLACE_ACTUAL_TABLE());
			mappingOptionMap.put("SUBJECT", powerBI_SmartBean.getCONNECTOR_OPTION_PAGE_SUBJECT_NAME());
			mappingOptionMap.put("DEF_SCHEMA", powerBI_SmartBean.getCONNECTOR_OPTION_DEFAULT_SCHEMA());
			mappingOptionMap.put("FILE_SEPARATOR", File.separator);
			mappingOptionMap.put("UPLOAD_SUBJECT", powerBI_SmartBean.getCONNECTOR_OPTION_SUBJECT_DETAILS());
			mappingOptionMap.put("INPUT_OPTION", powerBI_SmartBean.getCONNECTOR_OPTION_SOURCE_INPUT_TYPE());
			mappingOptionMap.put("PROJECT_NAME", powerBI_SmartBean.getCONNECTOR_OPTION_PROJECT_NAME());
			mappingOptionMap.put("LOG_FILE_PATH", powerBI_SmartBean.getCONNECTOR_OPTION_LOG_FILE_PATH());
			mappingOptionMap.put("CHECK_METADATA_CREATION", powerBI_SmartBean.getCONNECTOR_OPTION_CREATE_METADATA());
			mappingOptionMap.put("CHECK_METADATA_VERSIONING",
					powerBI_SmartBean.getCONNECTOR_OPTION_MAPPING_VERSION_TYPE());
			mappingOptionMap.put("SQL_SUPPORT_PATH", sqlPath);
			mappingOptionMap.put("SYNC_STATUS", powerBI_SmartBean.getCONNECTOR_OPTION_SYNC_SOURCE_TARGET_METADATA());

			// This local variable hides the field of the same name. The mapping result is held
			// here and not appended yet, so the log receives the mapping output, the stage markers
			// and the glossary output in one append.
			String message = PowerBIReportParser.buildZipPBIXFile(powerBI_SmartBean.getMappingManagerUtil(), powerBI_SmartBean.getSystemManagerUtil(),
					powerBI_SmartBean.getKeyValueUtil(), new LinkedHashMap<>(), mappingOptionMap);

			// Stage markers go between the two parser outputs so the log shows where mapping ends
			// and glossary work begins.
			message = message + "\nMAPPING CREATION COMPLETED........\n" + "\nINITIALIZING BUSINESS GLOSSARY INTEGRATION......\n";

			PowerBI_ReportParser reportParser = new PowerBI_ReportParser();

			// The glossary step runs only after buildZipPBIXFile has returned, and it reads the
			// same report folder and zip folder.
			message = message + "\n" + reportParser.startExecution(powerBI_SmartBean.getMappingManagerUtil(), powerBI_SmartBean.getSystemManagerUtil(),
					powerBI_SmartBean.getBusinessGlossaryUtil(), pbixFolderPath,
					powerBI_SmartBean.getCONNECTOR_OPTION_BGM_CATALOG_NAME(),
					powerBI_SmartBean.getCONNECTOR_OPTION_BGM_ASSET_NAME(), File.separator, zipFileDirectory,
					powerBI_SmartBean.getCONNECTOR_OPTION_BGM_DEFAULT_METADATA_SYSTEM_NAME(),
					powerBI_SmartBean.getCONNECTOR_OPTION_METADATA_VERSION_TYPE(),
					powerBI_SmartBean.getCONNECTOR_OPTION_PROJECT_NAME(),
					powerBI_SmartBean.getCONNECTOR_OPTION_METADATA_JSONS_PATH());

			// The completion line is added whatever text the glossary parser returned.
			log.append(message + "\nBUSINESS GLOSSARY INTEGRATION COMPLETED SUCCESSFULLY").toString();
			
			// The shared zip folder is emptied only here, after both parsers have run. Moving this
			// cleanup between the two calls would take away the second parser's input.
			if (!powerBI_SmartBean.getCONNECTOR_OPTION_SOURCE_INPUT_TYPE().equalsIgnoreCase("File path")) {
				try {
					File uploadDirectory = new File(pbixFolderPath);
					File zipDir = new File(zipFileDirectory);
					if (!uploadDirectory.getCanonicalFile().equals(new File(APIConstants.APPLICATION_DOCUMENTS_PATH).getCanonicalFile()))
						FileUtils.cleanDirectory(uploadDirectory);
					FileUtils.cleanDirectory(zipDir);
				} catch (Exception ex) {

				}
			}
			return log.toString();
		}
	}

	/**
	 * Canonical paths resolve "." and "..", and Path.startsWith compares whole name elements. For
	 * example, with base "/data/docs", the path "/data/docs/../other/" becomes "/data/other" and
	 * gives false, and "/data/docs2" also gives false.
	 */
	private static boolean isInsideFolder(String baseFolder, String path) throws IOException {
		Path basePath = new File(baseFolder).getCanonicalFile().toPath();
		Path targetPath = new File(path).getCanonicalFile().toPath();
		return targetPath.startsWith(basePath);
	}

	/**
	 * Looks up the project by name, creates it if the lookup gives no positive id, then looks it
	 * up again to read the new id. An empty or "undefined" name falls back to a project named
	 * "PowerBI". It returns -1 if every lookup throws.
	 */
	public int getPowerBIProjectId(PowerBI_SmartBean powerBI_SmartBean) {
		int projectId = -1;
		
		if (!powerBI_SmartBean.getCONNECTOR_OPTION_PROJECT_NAME().equals("") && !powerBI_SmartBean.getCONNECTOR_OPTION_PROJECT_NAME().equals("undefined")) {
			
			try {
				// A thrown lookup is ignored and leaves -1, which then triggers creation.
				projectId = powerBI_SmartBean.getMappingManagerUtil().getProjectId(powerBI_SmartBean.getCONNECTOR_OPTION_PROJECT_NAME());
			} catch (Exception ex) {
			}

			// Both 0 and negative ids count as not found.
			if (projectId <= 0) {
				Project project = new Project();
				project.setProjectName(powerBI_SmartBean.getCONNECTOR_OPTION_PROJECT_NAME());
				project.setProjectDescription("This project contains mappings against the PowerBI Report");

				// The create call's outcome isn't checked. Only the second lookup decides what id
				// is returned.
				powerBI_SmartBean.getMappingManagerUtil().createProject(project);
			}

			// Reads the id again so a project created just above is returned with its stored id.
			try {
				projectId = powerBI_SmartBean.getMappingManagerUtil().getProjectId(powerBI_SmartBean.getCONNECTOR_OPTION_PROJECT_NAME());
			} catch (Exception ex) {
			}

		} else {

			try {
				// The fallback name is used only when no usable project name was given.
				projectId = powerBI_SmartBean.getMappingManagerUtil().getProjectId("PowerBI");
			} catch (Exception ex) {
			}

			if (projectId <= 0) {
				Project project = new Project();
				project.setProjectName("PowerBI");
				project.setProjectDescription("This project contains mappings against the PowerBI Report");

				powerBI_SmartBean.getMappingManagerUtil().createProject(project);
				// Only set when the fallback project is created. If "PowerBI" already existed, the
				// bean keeps its empty or "undefined" name, which is then logged and put in the
				// options.
				powerBI_SmartBean.setCONNECTOR_OPTION_PROJECT_NAME("PowerBI");
			}

			try {
				projectId = powerBI_SmartBean.getMappingManagerUtil().getProjectId("PowerBI");
			} catch (Exception ex) {
			}
		}
		// Either a positive id from the last lookup, whatever value that lookup returned, or -1 if
		// it threw.
		return projectId;
	}

}
