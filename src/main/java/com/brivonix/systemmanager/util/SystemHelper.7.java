package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.List;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;

public class SystemHelper {

	private static final Logger logger = LogManager.getLogger(SystemHelper.class);

	private UserDetails userDetails = null;

	/**
	 * Returns false when any existing system has the same name ignoring case. "new" and "edit" are
	 * checked the same way, so editing a system without renaming it also reports a clash; any
	 * other mode always returns true. A null newName throws once the list is not empty.
	 */
	public boolean validateSystemNameWithMode(String newName, String mode) {

		List sysList = getAllSystems();
		for (Object obj : sysList) {
			SystemDetailsVO sysObj = (SystemDetailsVO) obj;
			String existingName = sysObj.getSystemName();
			if ("new".equalsIgnoreCase(mode)) {
				if (newName.equalsIgnoreCase(existingName)) {
					return false;
				}
			} else if ("edit".equalsIgnoreCase(mode)) {
				if (newName.equalsIgnoreCase(existingName)) {
					return false;
				}
			}
		}
		return true;
	}

	/* This API loads the metadata tree for its configuration(Scanning) */
	public String loadMMMetadataConfigTreeXML(String loginUser) {

		int childsCount = 0;
		String checkState = "";

		String dbType = "";
		StringBuilder configXMLBuilder = new StringBuilder();
		try {
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);

			List<SystemDetailsVO> systemDetailsList = systemDetailsDao.getSystemsTreeForMetadataConfig(loginUser);

			configXMLBuilder.append("\n<tree id=\"0\">");
			configXMLBuilder.append("\n<item text='Metadata' id='METADATA' call='1' child='1' open='1' ")

					.append(" im0='project.png' im1='project.png' im2='project.png' tooltip='Metadata'>");
			configXMLBuilder.append("\n<userdata name='TYPE'>METADATA</userdata>");

			for (SystemDetailsVO systemDetails : systemDetailsList) {
				childsCount = 0;
				if (systemDetails == null) {
					continue;
				}

				List<SystemEnvironmentVO> systemEnvDetailsListHelper = systemDetails.getEnvList();
				if (systemEnvDetailsListHelper != null) {
					childsCount = systemEnvDetailsListHelper.size();

				}
				// The name is escaped for XML in both text and tooltip, while the id is written as
				// is.
				configXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(systemDetails.getSystemName())).append("' id='")

						.append(systemDetails.getSystemId()).append("' call='1' child='").append((childsCount > 0) ? "1" : "0")
						.append("' ").append(checkState)

						.append(" im0='system4.png' im1='system4.png' im2='system4.png' tooltip='").append(ApplicationUtil.toValidXML(systemDetails.getSystemName())).append("'>");
				configXMLBuilder.append("\n<userdata name='TYPE'>SYSTEM</userdata>");

				configXMLBuilder.append(generateEnvironmentXML(systemEnvDetailsListHelper));
				configXMLBuilder.append("\n</item>");
			}
			// Closes the METADATA root item opened before the loop.
			configXMLBuilder.append("\n</item>");
			configXMLBuilder.append("\n</tree>");

		} catch (Exception e) {
			configXMLBuilder = new StringBuilder();
			logger.error(e.getMessage(), e);
		}

		return configXMLBuilder.toString();
	}

	/**
	 * Used at the time of metadata configuration to generate xml Tree
	 * configuration for environments
	 */
	public String generateEnvironmentXML(List<SystemEnvironmentVO> systemEnvDetailsList) throws JSONException {

		int childCount = 0;
		String imgPath = "";
		String dbType = "";
		String checkState = "";
		StringBuilder configXMLBuilder = new StringBuilder();
		List<String> schemasList = null;
		String typeOfDatabase = null;

		if (systemEnvDetailsList != null && systemEnvDetailsList.size() > 0) {
			for (SystemEnvironmentVO systemEnvDetails : systemEnvDetailsList) {
				if (systemEnvDetails == null) {
					continue;
				}

				dbType = systemEnvDetails.getDataBaseType();
				// Captured before the mapping so the schema-type lookup still gets the raw value
				// (for example "ERWin", not "erwin").
				typeOfDatabase = systemEnvDetails.getDataBaseType();

				// A null database type throws here and aborts the whole tree; the caller then
				// returns an empty string.
				if (dbType.equalsIgnoreCase("XSD")) {
					dbType = "xsd";
				} else if (dbType.equalsIgnoreCase("CWM_XMI_v1.1")) {
					dbType = "cwm";
				} else if (dbType.equalsIgnoreCase("ERWin")) {
					dbType = "erwin";
				} else if (dbType.equalsIgnoreCase("MDB")) {
					dbType = "access";
				} else if (dbType.equalsIgnoreCase("JSON")) {
					dbType = "json";
				} else if (dbType.equalsIgnoreCase("DSV")) {
					dbType = "dsv";
				} else if (dbType.equalsIgnoreCase("CSV")) {
					dbType = "excel";
				} else if (dbType.equalsIgnoreCase("XMI")) {
					dbType = "xmi";
				} else {
					dbType = "database";
				}
				// The raw type is overwritten on the passed-in object with the short folder name,
				// so callers see the mapped value afterwards; the original is kept in
				// typeOfDatabase for the schema lookup below.
				systemEnvDetails.setDataBaseType(dbType);
				// The image path doubles as a query string: "&amp;" is the escaped form of "&"
				// because the value is placed inside an XML attribute, and the entity type is
				// URL-encoded so spaces or "&" in it cannot break the parameters.
				imgPath = "metadata/" + systemEnvDetails.getDataBaseType() + "/environment.png" + "&amp;businessEntityType="
						+ ApplicationUtil.encodeStringUsingURLEncoder(systemEnvDetails.getBusinessEntityType()) + "&amp;objectTypeId="
						+ AMMObjectTypes.SM_ENVIRONMENT_ID;

				List<TablesVo> tableDetailsListHelper = systemEnvDetails.getTablesList();

				// Throws if the environment has no table list; a missing list is not treated as
				// empty.
				childCount = tableDetailsListHelper.size();

				configXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(systemEnvDetails.getSysEnvironmentName())).append("' id='")
						.append(systemEnvDetails.getSystemId()).append(":").append(systemEnvDetails.getSceid()).append("' call='1' child='")
						.append((childCount > 0) ? "1" : "0").append("' ").append(" im0='").append(imgPath).append("' im1='").append(imgPath)
						.append("' im2='").append(imgPath).append("'>");
				configXMLBuilder.append("<userdata name='TYPE'>ENVIRONMENT</userdata>");
				configXMLBuilder.append("<userdata name='DATABASETYPE'>").append(systemEnvDetails.getDataBaseType()).append("</userdata>");

				// Environments whose raw type maps to a schema type get a schema level between
				// environment and tables; NONE puts tables directly under the environment.
				TablesVo.DataBaseSchemaType databaseType = TablesVo.DataBaseSchemaType.getDataBaseSchemaType(typeOfDatabase);
				if (!databaseType.equals(TablesVo.DataBaseSchemaType.NONE)) {
					schemasList = systemEnvDetails.getSchemaList();

					configXMLBuilder.append(generateSchemaXML(tableDetailsListHelper, schemasList, systemEnvDetails));
				} else {
					configXMLBuilder.append(generateTableXML(tableDetailsListHelper, systemEnvDetails.getDataBaseType()));
				}
				configXMLBuilder.append("\n</item>");
			}
		}
		return configXMLBuilder.toString();
	}

	/**
	 * Every schema node is written with child='0' even when it has tables nested under it.
	 */
	public String generateSchemaXML(List<TablesVo> tableDetailsListHelper, List<String> schemasList, SystemEnvironmentVO systemEnvDetails)
			throws JSONException {

		String imgPath = "";
		String checkState = "";

		StringBuilder configXMLBuilder = new StringBuilder();
		if (schemasList != null && schemasList.size() > 0) {
			for (String schema : schemasList) {
				if (schema == null) {
					continue;
				}

				imgPath = "metadata/database/schema.png";

				// The raw schema name goes into the id without XML escaping, unlike the text
				// attribute.
				configXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(schema)).append("' id='").append(systemEnvDetails.getSystemId())
						.append(":").append(systemEnvDetails.getSceid()).append(":").append(schema).append("' call='1' child='").append("0")
						.append("' ").append(checkState)

						.append(" im0='").append(imgPath).append("' im1='").append(imgPath).append("' im2='").append(imgPath).append("'>");
				configXMLBuilder.append("<userdata name='TYPE'>").append("SCHEMA").append("</userdata>");

				configXMLBuilder.append(generateSchemaTableXML(tableDetailsListHelper, systemEnvDetails.getDataBaseType(), schema));
				configXMLBuilder.append("\n</item>");
			}
		}
		return configXMLBuilder.toString();
	}

	/**
	 * Emits only the tables whose schema name equals schemaName, ignoring case.
	 */
	public String generateSchemaTableXML(List<TablesVo> tableDetailsList, String databaseType, String schemaName) {
		int childCount = 0;
		String imgPath = "";
		String tableType = "";
		String checkState = "";

		StringBuilder configXMLBuilder = new StringBuilder();
		if (tableDetailsList != null && tableDetailsList.size() > 0) {
			for (TablesVo tableDetails : tableDetailsList) {
				// Tables are matched to their schema case-insensitively, and tables without a
				// schema name never appear under any schema node.
				if (tableDetails != null && tableDetails.getSchemaName() != null && tableDetails.getSchemaName().equalsIgnoreCase(schemaName)) {
					tableType = tableDetails.getType();
					if (tableType != null) {
						tableType = tableType.toLowerCase();
					} else {
						tableType = "table";
					}

					imgPath = "metadata/" + databaseType + "/" + tableType + ".png" + "&amp;businessEntityType="
							+ ApplicationUtil.encodeStringUsingURLEncoder(tableDetails.getBusinessEntityType()) + "&amp;objectTypeId="
							+ AMMObjectTypes.SM_TABLE_ID;

					// Strips a "schema." prefix so, for example, "SALES.ORDERS" under schema
					// "SALES" shows as "ORDERS"; replace removes every occurrence, not only the
					// leading one.
					String tableName = tableDetails.getTableName().replace(schemaName + ".", "");
					// childCount is never changed from 0, so a configured table always gets
					// checked="1" and the "-1" branch is not reached.
					checkState = (tableDetails.isConfigChecked()) ? ((childCount <= 0) ? "checked=\"1\"" : "checked=\"-1\"") : "";

					configXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(tableName)).append("' id='").append(tableDetails.getSystemId())
							.append(":").append(tableDetails.getSce_id()).append(":").append(tableDetails.getStmId()).append("' call='1' child='")
							.append("0").append("' ").append(checkState).append(" im0='").append(imgPath).append("' im1='").append(imgPath)
							.append("' im2='").append(imgPath).append("'>");
					configXMLBuilder.append("<userdata name='TYPE'>").append("TABLE").append("</userdata>");
					configXMLBuilder.append("<userdata name='TABLETYPE'>").append(tableType.toUpperCase()).append("</userdata>");
					configXMLBuilder.append("\n</item>");
				}
			}
		}
		return configXMLBuilder.toString();
	}

	/**
	 * Used at the time of metadata configuration to generate xml Tree
	 * configuration for tables
	 */
	public String generateTableXML(List<TablesVo> tableDetailsList, String databaseType) {

		int childCount = 0;
		String imgPath = "";
		String tableType = "";
		String checkState = "";

		StringBuilder configXMLBuilder = new StringBuilder();

		if (tableDetailsList != null && tableDetailsList.size() > 0) {
			for (TablesVo tableDetails : tableDetailsList) {
				if (tableDetails == null) {
					continue;
				}
				tableType = tableDetails.getType();
				if (tableType != null) {
					tableType = tableType.toLowerCase();
				} else {
					tableType = "table";
				}

				imgPath = "metadata/" + databaseType + "/" + tableType + ".png" + "&amp;businessEntityType="
						+ ApplicationUtil.encodeStringUsingURLEncoder(tableDetails.getBusinessEntityType()) + "&amp;objectTypeId="
						+ AMMObjectTypes.SM_TABLE_ID;

				// Same rule as for schema tables: childCount stays 0, so a configured table always
				// yields checked="1".
				checkState = (tableDetails.isConfigChecked()) ? ((childCount <= 0) ? "checked=\"1\"" : "checked=\"-1\"") : "";

				configXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(tableDetails.getTableName())).append("' id='")
						.append(tableDetails.getSystemId()).append(":").append(tableDetails.getSce_id()).append(":").append(tableDetails.getStmId())
						.append("' call='1' child='").append("0").append("' ").append(checkState).append(" im0='").append(imgPath).append("' im1='")
						.append(imgPath).append("' im2='").append(imgPath).append("'>");
				configXMLBuilder.append("<userdata name='TYPE'>").append("TABLE").append("</userdata>");
				configXMLBuilder.append("<userdata name='TABLETYPE'>").append(tableType.toUpperCase()).append("</userdata>");
				configXMLBuilder.append("\n</item>");
			}
		}
		return configXMLBuilder.toString();
	}

	public RequestStatus saveSMEmailDetails(Properties emailProperties) {

		String emailFlag = emailProperties.getProperty("SEND_EMAIL_ON_METADATA_SCAN");
		// Only "0" disables sending; a missing value or any other text becomes "true". The
		// normalised value is written back into the caller's Properties.
		emailFlag = "0".equalsIgnoreCase(emailFlag) ? "false" : "true";
		emailProperties.setProperty("SEND_EMAIL_ON_METADATA_SCAN", emailFlag);

		MappingDao mapDAO = new MappingDao();
		try {

			return mapDAO.saveEmailDetails(emailProperties);

		} catch (Exception e) {
			// Only the message is logged, without the stack trace, and the failure is reported as
			// RequestStatus.FAILURE rather than thrown.
			logger.error(e.getMessage());
			return RequestStatus.FAILURE;
		}
	}

	/**
	 * Any failure is logged and reported as false, so an error looks the same as a missing table.
	 */
	public boolean isTableExists(String systemId, String envName, String tableName) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		boolean isTableExist = false;
		try {
			isTableExist = systemdetailsdao.isTableExist(systemId, envName, tableName);
		} catch (Exception e) {
			logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + e.getMessage(), e);
		}
		return isTableExist;
	}

	/**
	 * Any failure is logged and reported as false, so an error looks the same as a missing column.
	 */
	public boolean isColumnExists(String systemId, String envName, String tableName, String columnName) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		boolean isColumnExist = false;
		try {
			isColumnExist = systemdetailsdao.isColumnExist(systemId, envName, tableName, columnName);
		} catch (Exception e) {
			logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + e.getMessage(), e);
		}
		return isColumnExist;
	}

	/**
	 * Returns an empty string when the lookup fails.
	 */
	public String getColumnId(String systemName, String envName, String tableName, String columnName) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		String columnId = "";
		try {
			columnId = systemdetailsdao.getColumnId(systemName, envName, tableName, columnName);
		} catch (Exception e) {
			logger.error("Exception occured in getColumnId of SystemHelper" + e.getMessage(), e);
		}
		return columnId;
	}

	/* This API loads the metadata tree of systems, environments, tables and columns */
	public String loadSystemEnvironmentsTablesColumnsXml(List<String> existedStcmIds) {

		String checkState = "";

		StringBuilder treeXMLBuilder = new StringBuilder();

		try {
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();

			List<SystemDetailsVO> systemDetailsList = systemDetailsDao.getSystemEnvironmentsTablesColumnsDetails();

			treeXMLBuilder.append("\n<tree id='0' checked='1'> ");
			treeXMLBuilder.append("\n<item text='Metadata' id='METADATA' call='1' child='1' open='1' ")

					.append(" im0='project.png' im1='project.png' im2='project.png' tooltip='Metadata'>");
			treeXMLBuilder.append("\n<userdata name='TYPE'>METADATA</userdata>");

			for (SystemDetailsVO systemDetails : systemDetailsList) {

				int childsCount = 0;
				if (systemDetails == null) {
					continue;
				}

				List<SystemEnvironmentVO> systemEnvDetailsListHelper = systemDetails.getEnvList();

				if (systemEnvDetailsListHelper != null) {
					childsCount = systemEnvDetailsListHelper.size();
				}

				treeXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(systemDetails.getSystemName())).append("' id='")

						.append(systemDetails.getSystemId()).append("' call='1' child='").append((childsCount > 0) ? "1" : "0").append("' ")

						.append(checkState)

						.append(" im0='system4.png' im1='system4.png' im2='system4.png' tooltip='").append(ApplicationUtil.toValidXML(systemDetails.getSystemName()))
						.append("'>");

				treeXMLBuilder.append("\n<userdata name='TYPE'>SYSTEM</userdata>");

				treeXMLBuilder.append(generateEnvironmentXMLWithChecks(systemEnvDetailsListHelper, existedStcmIds));

				treeXMLBuilder.append("\n</item>");

			}

			treeXMLBuilder.append("\n</item>");

			treeXMLBuilder.append("\n</tree>");

		} catch (Exception e) {

			treeXMLBuilder = new StringBuilder();

			logger.error(e.getMessage(), e);
		}

		return treeXMLBuilder.toString();
	}

	/**
	 * Nodes here use call='true' and carry the environment id in SCE_ID userdata, unlike the
	 * configuration tree.
	 */
	public String generateEnvironmentXMLWithChecks(List<SystemEnvironmentVO> systemEnvDetailsList, List<String> existedStcmIds) {

		StringBuilder treeXMLBuilder = new StringBuilder();

		if (systemEnvDetailsList != null && systemEnvDetailsList.size() > 0) {
			for (SystemEnvironmentVO systemEnvDetails : systemEnvDetailsList) {

				if (systemEnvDetails == null) {
					continue;
				}

				String dbType = systemEnvDetails.getDataBaseType();
				// A null database type throws here; the caller catches it and returns an empty
				// tree.
				if (dbType.equalsIgnoreCase("XSD")) {
					dbType = "xsd";
				} else if (dbType.equalsIgnoreCase("CWM_XMI_v1.1")) {
					dbType = "cwm";
				} else if (dbType.equalsIgnoreCase("ERWin")) {
					dbType = "erwin";
				} else if (dbType.equalsIgnoreCase("MDB")) {
					dbType = "access";
				} else if (dbType.equalsIgnoreCase("JSON")) {
					dbType = "json";
				} else if (dbType.equalsIgnoreCase("DSV")) {
					dbType = "dsv";
				} else if (dbType.equalsIgnoreCase("CSV")) {
					dbType = "excel";
				} else if (dbType.equalsIgnoreCase("XMI")) {
					dbType = "xmi";
				} else {
					dbType = "database";
				}
				systemEnvDetails.setDataBaseType(dbType);

				// Unlike the configuration tree, this image path carries no query parameters.
				String imgPath = "metadata/" + systemEnvDetails.getDataBaseType() + "/environment.png";

				List<TablesVo> tableDetailsListHelper = systemEnvDetails.getTablesList();

				// Throws if the environment has no table list.
				int childCount = tableDetailsListHelper.size();

				treeXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(systemEnvDetails.getSysEnvironmentName())).append("' id='")

						.append(systemEnvDetails.getSystemId()).append(":").append(systemEnvDetails.getSceid()).append("' call='true' child='")
						.append((childCount > 0) ? '1' : '0').append("' ")

						.append(" im0='").append(imgPath).append("' im1='").append(imgPath).append("' im2='").append(imgPath).append("'>");

				treeXMLBuilder.append("<userdata name='TYPE'>ENVIRONMENT</userdata>");

				treeXMLBuilder.append("<userdata name='DATABASETYPE'>").append(systemEnvDetails.getDataBaseType()).append("</userdata>");

				treeXMLBuilder.append("<userdata name='SCE_ID'>").append(systemEnvDetails.getSceid()).append("</userdata>");

				treeXMLBuilder.append(generateTableXMLWithChecks(tableDetailsListHelper, systemEnvDetails.getDataBaseType(), existedStcmIds));

				treeXMLBuilder.append("\n</item>");
			}
		}
		return treeXMLBuilder.toString();
	}

	/**
	 * checkState is always empty here, so no table node is marked checked.
	 */
	public String generateTableXMLWithChecks(List<TablesVo> tableDetailsList, String databaseType, List<String> existedStcmIds) {

		String checkState = "";

		StringBuilder treeXMLBuilder = new StringBuilder();

		if (tableDetailsList != null && tableDetailsList.size() > 0) {
			for (TablesVo tableDetails : tableDetailsList) {
				if (tableDetails == null) {
					continue;
				}
				String tableType = tableDetails.getType();
				if (tableType != null) {
					tableType = tableType.toLowerCase();
				} else {
					tableType = "table";
				}

				String imgPath = "metadata/" + databaseType + "/" + tableType + ".png";

				// Throws if a table has no column list; child='1' only when at least one column
				// exists.
				int childCount = tableDetails.getColObjList().size();

				treeXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(tableDetails.getTableName())).append("' id='")

						.append(tableDetails.getSystemId()).append(":").append(tableDetails.getSce_id()).append(":").append(tableDetails.getStmId())
						.append("' call='true' child='").append((childCount > 0) ? '1' : '0').append("' ")

						.append(checkState)

						.append(" im0='").append(imgPath).append("' im1='").append(imgPath).append("' im2='").append(imgPath).append("'>");
				treeXMLBuilder.append("<userdata name='TYPE'>").append("TABLE").append("</userdata>");
				treeXMLBuilder.append("<userdata name='STM_ID'>").append(tableDetails.getStmId()).append("</userdata>");
				treeXMLBuilder.append("<userdata name='TABLETYPE'>").append(tableType.toUpperCase()).append("</userdata>");

				treeXMLBuilder.append(generateColumnXMLWithChecks(tableDetails.getColObjList(), databaseType, existedStcmIds));

				treeXMLBuilder.append("\n</item>");

			}
		}
		return treeXMLBuilder.toString();
	}
}
