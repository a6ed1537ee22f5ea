/*
 * Converts system-manager metadata between XML files and in-memory beans in both directions. The
 * public load methods parse a file with the XMLBeans document factories. Private loaders then walk
 * the tree top-down (system, environment, tables, columns, extended properties), copying each
 * field into a new bean and attaching it to its parent. The save methods run the reverse path:
 * build an empty document, let the populate methods copy bean fields into new elements, nest the
 * child collections, and write the file with pretty-printing options. Both directions share
 * createAuditHistory and a delimited key:value string format for nested extended-property values.
 */
package com.ads.api.xml.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.MastersBag.MasterTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.kv.KeyValue.UIType;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMColumn.SMColumnType;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.sm.SMTable.SMTableType;
import com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument;
import com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument.Column;
import com.analytixds.amm.xml.systemmanager.v1.columns.ColumnsDocument;
import com.analytixds.amm.xml.systemmanager.v1.columns.ColumnsDocument.Columns;
import com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument;
import com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument.Environment;
import com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentsDocument;
import com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentsDocument.Environments;
import com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertiesDocument.ExtendedProperties;
import com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty;
import com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty.UiType;
import com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty.Values;
import com.analytixds.amm.xml.systemmanager.v1.systems.SystemDocument.System;
import com.analytixds.amm.xml.systemmanager.v1.systems.SystemsDocument;
import com.analytixds.amm.xml.systemmanager.v1.systems.SystemsDocument.Systems;
import com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument;
import com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument.Table;
import com.analytixds.amm.xml.systemmanager.v1.tables.TablesDocument;
import com.analytixds.amm.xml.systemmanager.v1.tables.TablesDocument.Tables;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlbeans.XmlOptions;

/**
 * Stateless apart from the logger: every method takes its source and target objects as arguments
 * and keeps nothing between calls.
 */
public class SMXMLUtil_V1 {

	/**
	 * Receives the parse failure message in the three-argument loadEnvironment and debug notes for
	 * skipped duplicate tables and columns, which are dropped rather than thrown.
	 */
	private static final Logger logger = LogManager
			.getLogger(SMXMLUtil_V1.class.getName());

	/**
	 * Returns one SMSystem per system child, in document order. Open and parse failures propagate
	 * to the caller. The stream is closed by try-with-resources before the tree is walked, since
	 * Factory.parse has already built the whole document by then.
	 */
	public static Collection<SMSystem> loadSystems(String fileName)
			throws Exception {

		SystemsDocument systemsDoc;

		try (FileInputStream fis = new FileInputStream(fileName)) {
			systemsDoc = (SystemsDocument) SystemsDocument.Factory.parse(fis);
		}

		// getSystemArray gives an empty array when the root has no system children, so such a file
		// yields an empty list.
		Systems systems = systemsDoc.getSystems();

		Collection<SMSystem> smSystems = new ArrayList<SMSystem>();
		for (System system : systems.getSystemArray()) {
			SMSystem smSystem = new SMSystem();
			smSystems.add(smSystem);
			// The bean is added to the result before it is filled; loadSystem copies only the
			// system's own fields and audit data.
			loadSystem(system, smSystem);
		}

		return smSystems;
	}

	/**
	 * A throwaway SMSystem serves only as the container that the private loadEnvironments adds
	 * into. The result is whatever that system's getEnvironments returns, with each environment's
	 * tables loaded through the two-argument loadTables.
	 */
	public static Collection<SMEnvironment> loadEnvironments(String fileName)
			throws Exception {

		EnvironmentsDocument environmentsDoc;

		try (FileInputStream fis = new FileInputStream(fileName)) {
			environmentsDoc = (EnvironmentsDocument) EnvironmentsDocument.Factory
					.parse(fis);
		}

		Environments environments = environmentsDoc.getEnvironments();

		SMSystem smSystem = new SMSystem();
		loadEnvironments(environments, smSystem);

		return smSystem.getEnvironments();
	}

	public static SMEnvironment loadEnvironment(String fileName)
			throws Exception {
		// Same as the two-argument form with skipColumns false.
		return loadEnvironment(fileName, false);
	}

	public static SMEnvironment loadEnvironment(String fileName,
			boolean skipColumns) throws Exception {
		// Same as the three-argument form with an empty selection list.
		return loadEnvironment(fileName, skipColumns, new ArrayList<String>());
	}
	
	/**
	 * Opens the file through SaferFile and parses one environment. It copies the environment
	 * fields, then loads tables under the skipColumns and selectedEntities rules of the private
	 * loadTables. Any exception while opening or parsing is logged by its message only and not
	 * rethrown. The stream is handed to closeInputStream in finally whichever way parsing ends.
	 */
	public static SMEnvironment loadEnvironment(String fileName,
			boolean skipColumns, Collection<String> selectedEntities) throws Exception {
		FileInputStream fis = null;
		EnvironmentDocument environmentDoc = null;
		try {
			if(fileName != null){
				fis = new FileInputStream( new SaferFile(fileName));
			}
			environmentDoc = (EnvironmentDocument) EnvironmentDocument.Factory.parse(fis);
			
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		} finally {
			ApplicationUtil.closeInputStream(fis);
		}
		
		EnvironmentDocument.Environment environment = environmentDoc.getEnvironment();
		SMEnvironment smEnvironment = new SMEnvironment();
		// loadEnvironment copies only environment-level fields and audit data; the tables come
		// from the separate loadTables call that follows.
		loadEnvironment(environment, smEnvironment);
		loadTables(environment.getTables(), smEnvironment, skipColumns, selectedEntities);
		return smEnvironment;
	}
	
	/**
	 * Hands the whole parse to SMXMLParser instead of the loaders in this class. It passes an
	 * audit history in which userId is both creator and last modifier and both timestamps are
	 * taken at call time. databaseType goes through unchanged.
	 */
	public static SMEnvironment loadEnvironmentNew(String fileName,
			boolean skipColumns, Collection<String> selectedEntities, String userId, String databaseType) throws Exception {
		
		SMXMLParser parser = new SMXMLParser();
		
		AuditHistory auditHistory  = ApplicationUtil.createAuditHistory(userId, Calendar.getInstance(), userId, Calendar.getInstance());
		
		SMEnvironment smEnvironment = parser.parse(new SMEnvironment(), skipColumns, fileName, selectedEntities, auditHistory, databaseType);
				
		return smEnvironment;
	}

	/**
	 * Returns the tables kept by the two-argument loadTables, which applies skipColumns false and
	 * an empty selection; a throwaway SMEnvironment serves as the container.
	 */
	public static Collection<SMTable> loadTables(String fileName)
			throws Exception {

		TablesDocument tablesDoc;

		try (FileInputStream fis = new FileInputStream(fileName)) {
			tablesDoc = (TablesDocument) TablesDocument.Factory.parse(fis);
		}

		Tables tables = tablesDoc.getTables();

		SMEnvironment smEnvironment = new SMEnvironment();
		loadTables(tables, smEnvironment);

		return smEnvironment.getTables();
	}

	/**
	 * Uses a throwaway SMTable as the container, so the result holds only the columns loadColumns
	 * accepted: those with a null name or a repeated name are dropped there.
	 */
	public static Collection<SMColumn> loadColumns(String fileName)
			throws Exception {

		ColumnsDocument columnsDoc;
		try (FileInputStream fis = new FileInputStream(fileName)) {
			columnsDoc = (ColumnsDocument) ColumnsDocument.Factory.parse(fis);
		}

		Columns columns = columnsDoc.getColumns();

		SMTable smTable = new SMTable();
		loadColumns(columns, smTable);

		return smTable.getColumns();
	}

	// Load and Populate Objects from XML For START

	private static void loadSystem(System system, SMSystem smSystem) {

		// Copies each system field one-to-one with no conversion or defaulting, the same set that
		// populateSystem writes.
		smSystem.setDailyBatchExtractWindow(system.getDailyBatchExtractWindow());
		smSystem.setDataStewardName(system.getDataStewardName());
		smSystem.setDBMSPlatform(system.getDBMSPlatform());
		smSystem.setDBMSVersion(system.getDBMSVersion());
		smSystem.setEndOfDayDefinition(system.getEndOfDayDefinition());
		smSystem.setESBPlatformType(system.getESBPlatformType());
		smSystem.setESBQManagerName(system.getESBQManagerName());
		smSystem.setFileLocation(system.getFileLocation());
		smSystem.setFileManagmentSystemType(system.getFileManagmentSystemType());
		smSystem.setRelease(system.getRelease());
		smSystem.setServerOSVersion(system.getServerOSVersion());
		smSystem.setServerPlatform(system.getServerPlatform());
		smSystem.setSpecialInsructionsComments(system
				.getSpecialInsructionsComments());
		smSystem.setSystemBusinessPurposeShort(system
				.getSystemBusinessPurposeShort());
		smSystem.setSystemDescriptionLong(system.getSystemDescriptionLong());
		smSystem.setSystemName(system.getSystemName());
		smSystem.setSystemOwnerEmail(system.getSystemOwnerEmail());
		smSystem.setSystemOwnerFullName(system.getSystemOwnerFullName());
		smSystem.setSystemOwnerTelephone(system.getSystemOwnerTelephone());
		smSystem.setSystemPrimaryMoveType(system.getSystemPrimaryMoveType());
		smSystem.setTotalDBSizeInGB(system.getTotalDBSizeInGB());

		smSystem.setAverageConcurrentUsersCount(system
				.getAverageConcurrentUsersCount());
		smSystem.setAverageNamedUsersCount(system.getAverageNamedUsersCount());
		smSystem.setSystemId(system.getSystemId());
		smSystem.setTotalTableCount(system.getTotalTableCount());

		// createAuditHistory returns null unless both dates are present, so a system without dates
		// gets no audit history at all, even when its user names are set.
		smSystem.setAuditHistory(createAuditHistory(system.getCreatedBy(),
				system.getCreatedDate(), system.getLastModifiedBy(),
				system.getLastModifiedDate()));
	}

	/**
	 * Each environment is attached to the system first, then filled, then given its tables through
	 * the two-argument loadTables. Every environment read this way therefore goes through the same
	 * table filter as loadTables(String).
	 */
	private static void loadEnvironments(Environments environments,
			SMSystem smSystem) {

		for (Environment environment : environments.getEnvironmentArray()) {
			SMEnvironment smEnvironment = new SMEnvironment();
			smSystem.addEnvironment(smEnvironment);
			loadEnvironment(environment, smEnvironment);
			loadTables(environment.getTables(), smEnvironment);
		}
	}

	/**
	 * Copies only environment-level fields and audit data; tables are attached by the caller.
	 * Values, including the database password and its encrypted flag, are stored exactly as read,
	 * with no decoding here.
	 */
	private static void loadEnvironment(Environment environment,
			SMEnvironment smEnvironment) {

		smEnvironment.setDataFileName(environment.getDataFileName());
		smEnvironment.setDataStewardName(environment.getDataStewardName());
		smEnvironment.setDatabaseDomain(environment.getDatabaseDomain());
		smEnvironment.setDatabaseDriver(environment.getDatabaseDriver());
		smEnvironment.setDatabaseIPAddress(environment.getDatabaseIPAddress());
		smEnvironment.setDatabaseInstanceSchema(environment
				.getDatabaseInstanceSchema());
		smEnvironment.setDatabaseName(environment.getDatabaseName());
		smEnvironment.setDatabasePassword(environment.getDatabasePassword());
		smEnvironment.setDatabasePort(environment.getDatabasePort());
		smEnvironment.setDatabaseType(environment.getDatabaseType());
		smEnvironment.setDatabaseURL(environment.getDatabaseURL());
		smEnvironment.setDatabaseUserName(environment.getDatabaseUserName());
		smEnvironment.setEnvironmentNotes(environment.getEnvironmentNotes());
		smEnvironment.setFieldDelimiter(environment.getFieldDelimiter());
		smEnvironment.setFileLocation(environment.getFileLocation());
		smEnvironment.setBusinessEntityType(environment.getBusinessEntityType());
		smEnvironment.setFileManagementSystemType(environment
				.getFileManagementSystemType());
		smEnvironment.setIntendedUseDescription(environment
				.getIntendedUseDescription());
		smEnvironment.setModelFileName(environment.getModelFileName());
		smEnvironment.setProductionEnvironmentName(environment
				.getProductionEnvironmentName());
		smEnvironment.setProductionSystemId(environment.getProductionSystemId());
		smEnvironment.setProductionSystemName(environment
				.getProductionSystemName());
		smEnvironment.setRowDelimiter(environment.getRowDelimiter());
		smEnvironment.setSapClient(environment.getSapClient());
		smEnvironment.setSapDestination(environment.getSapDestination());
		smEnvironment.setSapScanTables(environment.getSapScanTables());
		smEnvironment.setServerOSVersion(environment.getServerOSVersion());
		smEnvironment.setServerPlatform(environment.getServerPlatform());
		smEnvironment.setSpecialApprovalContvyInstructions(environment
				.getSpecialApprovalContvyInstructions());
		smEnvironment.setStatus(environment.getStatus());
		smEnvironment.setSystemEnvironmentName(environment
				.getSystemEnvironmentName());
		smEnvironment.setSystemEnvironmentType(environment
				.getSystemEnvironmentType());
		smEnvironment.setSystemName(environment.getSystemName());
		smEnvironment.setSystemNumber(environment.getSystemNumber());
		smEnvironment.setUserId(environment.getUserId());

		smEnvironment.setDisplaySynonymsInScan(environment
				.getDisplaySynonymsInScan());
		smEnvironment.setDisplayTablesInScan(environment
				.getDisplayTablesInScan());
		smEnvironment.setDisplayViewsInScan(environment.getDisplayViewsInScan());
		smEnvironment.setPasswordEncrypted(environment.getPasswordEncrypted());
		smEnvironment.setDataFile(environment.getDataFile());
		smEnvironment.setEnvironmentId(environment.getEnvironmentId());

		smEnvironment.setMaximumNoOfConnectionsPerPartition(environment
				.getMaximumNoOfConnectionsPerPartition());
		smEnvironment.setMinimumNoOfConnectionsPerPartition(environment
				.getMinimumNoOfConnectionsPerPartition());
		smEnvironment.setNoOfPartitions(environment.getNoOfPartitions());
		smEnvironment.setSystemEnvironmentId(environment
				.getSystemEnvironmentId());
		smEnvironment.setSystemId(environment.getSystemId());

		smEnvironment.setAuditHistory(createAuditHistory(
				environment.getCreatedBy(), environment.getCreatedDate(),
				environment.getLastModifiedBy(),
				environment.getLastModifiedDate()));
	}

	private static void loadTables(
			TablesDocument.Tables tables,
			SMEnvironment smEnvironment) {
		// Defaults skipColumns to false.
		loadTables(tables, smEnvironment,  false) ;
	}
	
	private static void loadTables(
			TablesDocument.Tables tables,
			SMEnvironment smEnvironment , boolean skipColumns) {
		// Defaults the selection to an empty list.
		loadTables(tables, smEnvironment, skipColumns, new ArrayList<String>());
	}

	/**
	 * Keeps a table when skipColumns is true or when one of several name keys built from its
	 * schema and table name is in selectedEntities. Kept tables are deduplicated by declaration
	 * path, ignoring case, and the first occurrence wins. With skipColumns true only table fields
	 * load, and setMarked records whether the table was really selected. Otherwise the table's
	 * extended properties and columns load too.
	 */
	private static void loadTables(TablesDocument.Tables tables,
			SMEnvironment smEnvironment , boolean skipColumns, Collection<String> selectedEntities) {
		// Upper-cased declaration paths accepted so far; the list is local, so duplicates are
		// detected only within one call.
		List<String> tableDeclarationPaths = new ArrayList<String>();
		for (TableDocument.Table table : tables.getTableArray()) {

			// Filter the tables based on the identifiers provided by the user
			String schemaName = SMTable.parseSchemaName(table.getTableName());
			// Both parts come from SMTable's parsers applied to the same raw table name, and they
			// feed the selection keys built below.
			String tableName = SMTable.parseTableName(table.getTableName());

			// Take schema HR, table EMP, actual name X. The keys tried are "EMP (HR)", "EMP
			// (HR)(VIEW)", "EMP (HR)(X)(SYNONYM)" and plain "EMP", the last because each
			// DefaultSchema test falls back to the bare table name. For schema DefaultSchema the
			// added keys are "EMP", "EMP(VIEW)", "EMP (VIEW)" and "EMP (X)(SYNONYM)". A null
			// actual name gives empty brackets. Keys are compared by contains, so case and spacing
			// must match selectedEntities. A true skipColumns short-circuits the test, and every
			// table then passes.
			if (skipColumns || selectedEntities.contains(schemaName.equals("") ? tableName : (tableName + " (" + schemaName + ")")) ||
					selectedEntities.contains(schemaName.equals("") ? tableName : (tableName + " (" + schemaName + ")(VIEW)")) ||
					selectedEntities.contains(schemaName.equals("") ? tableName : (tableName + " (" + schemaName + ")(" + (table.getActualTableName() == null ? "" : table.getActualTableName()) + ")(SYNONYM)")) ||
					// Handle tables under the default schema
					selectedEntities.contains(schemaName.equalsIgnoreCase("DefaultSchema") ? tableName : (tableName + " (" + schemaName + ")")) ||
					selectedEntities.contains(schemaName.equalsIgnoreCase("DefaultSchema") ? (tableName + "(VIEW)") : tableName) ||
					selectedEntities.contains(schemaName.equalsIgnoreCase("DefaultSchema") ? (tableName + " (VIEW)") : tableName) ||
					selectedEntities.contains(schemaName.equalsIgnoreCase("DefaultSchema") ? (tableName + " (" + (table.getActualTableName() == null ? "" : table.getActualTableName()) + ")(SYNONYM)") : tableName)) {

				SMTable smTable = new SMTable();
				// loadTable sets the declaration path, defaulting it when blank, before the
				// duplicate check below reads it.
				loadTable(table, smTable);

				// For example, paths "/HR/EMP" then "/hr/emp" both upper-case to "/HR/EMP". The
				// second table is logged at debug level and left out together with its columns.
				if(tableDeclarationPaths.contains(smTable.getDeclarationPath().toUpperCase())){
					// Duplicate table path found - skip the table
					logger.debug("duplicate table path--> " + smTable.getDeclarationPath());
				} else {
					tableDeclarationPaths.add(smTable.getDeclarationPath().toUpperCase());
					// Marked is true only when skipColumns is true and one of the same selection
					// keys matches; this list also tests the bare table name directly. With
					// skipColumns false every kept table is unmarked. In skipColumns mode every
					// table passes the filter, so this flag is what tells the selected ones apart.
					smTable.setMarked(skipColumns 
							&& selectedEntities != null 
							&& (
									selectedEntities.contains(schemaName.equals("") ? tableName : (tableName + " (" + schemaName + ")")) ||
									selectedEntities.contains(schemaName.equals("") ? tableName : (tableName + " (" + schemaName + ")(VIEW)")) ||
									selectedEntities.contains(schemaName.equals("") ? tableName : (tableName + " (" + schemaName + ")(" + (table.getActualTableName() == null ? "" : table.getActualTableName()) + ")(SYNONYM)")) ||
									// Handle tables under the default schema
									selectedEntities.contains(tableName) ||
									selectedEntities.contains(schemaName.equalsIgnoreCase("DefaultSchema") ? (tableName + "(VIEW)") : tableName) ||
									selectedEntities.contains(schemaName.equalsIgnoreCase("DefaultSchema") ? (tableName + " (VIEW)") : tableName) ||
									selectedEntities.contains(schemaName.equalsIgnoreCase("DefaultSchema") ? (tableName + " (" + (table.getActualTableName() == null ? "" : table.getActualTableName()) + ")(SYNONYM)") : tableName)
							)
							);
					// The table is attached before its columns and extended properties load, so
					// addTable receives a bean that is still being filled when skipColumns is
					// false.
					smEnvironment.addTable(smTable);

					// In skipColumns mode neither table extended properties nor columns are read,
					// so those tables carry only their own fields.
					if (!skipColumns) {
						loadTableExtendedProperties(
								table.getExtendedProperties(), smTable);
						loadColumns(table.getColumns(), smTable);
					}
				}
			}
		}
	}

	/**
	 * Copies table fields one-to-one except for the type, the metadata source and the declaration
	 * path. The XML table type is converted by name with SMTableType.valueOf, which throws
	 * IllegalArgumentException when no constant has that name.
	 */
	private static void loadTable(TableDocument.Table table, SMTable smTable) {

		smTable.setEnvironmentId(table.getEnvironmentId());
		smTable.setSystemId(table.getSystemId());
		smTable.setTableName(table.getTableName());
		smTable.setSystemEnvironmentName(table.getSystemEnvironmentName());
		smTable.setTableDefinition(table.getTableDefinition());
		smTable.setTotalRowsCount(table.getTotalRowsCount());
		smTable.setTableType(SMTableType.valueOf(table.getTableType().toString()));
		smTable.setLogicalTableName(table.getLogicalTableName());
		smTable.setValid(table.getValid());
		smTable.setActualTableName(table.getActualTableName());
		smTable.setTableReferenceId(table.getTableReferenceId());
		smTable.setUsedInGapAnalysis(table.getUsedInGapAnalysis());
		smTable.setUserDefined1(table.getUserDefined1());
		smTable.setUserDefined2(table.getUserDefined2());
		smTable.setUserDefined3(table.getUserDefined3());
		smTable.setUserDefined4(table.getUserDefined4());
		smTable.setUserDefined5(table.getUserDefined5());
		smTable.setUserDefined6(table.getUserDefined6());
		smTable.setUserDefined7(table.getUserDefined7());
		smTable.setUserDefined8(table.getUserDefined8());
		smTable.setUserDefined9(table.getUserDefined9());
		smTable.setUserDefined10(table.getUserDefined10());
		smTable.setTableComments(table.getTableComments());
		smTable.setFileType(table.getFileType());
		smTable.setTableClass(table.getTableClass());
		smTable.setTableAlias(table.getTableAlias());
		smTable.setStatus(table.getStatus());
		smTable.setTableId(table.getTableId());
		smTable.setRootTable(table.getRootTable());
		smTable.setAuditHistory(createAuditHistory(table.getCreatedBy(),
				table.getCreatedDate(), table.getLastModifiedBy(),
				table.getLastModifiedDate()));
		// Every table loaded here is tagged with metadata source "I", whatever the file contains.
		smTable.setMetadataSource("I");
		smTable.setDataStewardName(table.getDataStewardName());
		smTable.setExpandedLogicalName(table.getExpandedLogicalName());
		smTable.setElnExpanded(table.getELNExpanded());
		smTable.setBusinessEntityType(table.getBusinessEntityType());
		smTable.setPhysicalTableName(table.getPhysicalTableName());
		// The declaration path is trimmed, and a null or blank one becomes "/" plus the table name
		// as read: table "EMP" with no path gets "/EMP". The duplicate check in loadTables
		// upper-cases this value, so it must not be left null.
		String declarationPath = table.getDeclarationPath() == null ? ""
				: table.getDeclarationPath().trim();
		if (StringUtils.isEmpty(declarationPath)) {
			declarationPath = "/" + table.getTableName();
		}
		smTable.setDeclarationPath(declarationPath);

	}

	/**
	 * Adds one SMColumn per column element, in order. It skips any with a null name and any whose
	 * name matches an earlier one ignoring case: "Id" followed by "ID" keeps only "Id". The name
	 * list is local to one table, so the same column name in different tables is kept.
	 */
	private static void loadColumns(ColumnsDocument.Columns columns,
			SMTable smTable) {
		List<String> columnNamesList = new ArrayList<String>();
		for (ColumnDocument.Column column : columns.getColumnArray()) {

			if (column.getColumnName() != null
					&& !columnNamesList.contains(column.getColumnName().toUpperCase())) {
				SMColumn smColumn = new SMColumn();
				loadColumn(column, smColumn);
				smTable.addColumn(smColumn);
				// The name is read back from the bean, which loadColumn set from the same XML
				// value, and stored upper-cased for the case-insensitive check.
				columnNamesList.add(smColumn.getColumnName().toUpperCase());
			} else {
				logger.debug("invalid/duplicate column name --> "
						+ column.getColumnName());
			}
		}
	}

	/**
	 * Copies column fields one-to-one with three exceptions: the column type is converted only
	 * when present and non-blank, the SDI classification is resolved through MastersBag, and the
	 * metadata source is fixed to "I". Extended properties load last, after the audit history.
	 */
	private static void loadColumn(ColumnDocument.Column column,
			SMColumn smColumn) {

		smColumn.setColumnAlias(column.getColumnAlias());
		smColumn.setColumnClass(column.getColumnClass());
		smColumn.setColumnComments(column.getColumnComments());
		smColumn.setColumnDBDefaultValue(column.getColumnDBDefaultValue());
		smColumn.setColumnDataDomain(column.getColumnDataDomain());
		smColumn.setColumnDatatype(column.getColumnDatatype());
		smColumn.setColumnDefinition(column.getColumnDefinition());
		smColumn.setColumnETLDefaultValue(column.getColumnETLDefaultValue());
		smColumn.setColumnLength(column.getColumnLength());
		smColumn.setColumnName(column.getColumnName());
		smColumn.setColumnPrecision(column.getColumnPrecision());
		smColumn.setColumnReferenceId(column.getColumnReferenceId());
		smColumn.setColumnScale(column.getColumnScale());
		smColumn.setDataStewardName(column.getDataStewardName());
		smColumn.setFileStartingPosition(column.getFileStartingPosition());
		smColumn.setForeignKeyColumnName(column.getForeignKeyColumnName());
		smColumn.setForeignKeyTableName(column.getForeignKeyTableName());
		smColumn.setLogicalColumnName(column.getLogicalColumnName());
		smColumn.setMaximumValue(column.getMaximumValue());
		smColumn.setMinimumValue(column.getMinimumValue());
		smColumn.setPercentNullValue(column.getPercentNullValue());

		// Handle blank value for Column Type
		if (column.getColumnType() != null) {
			// A present but empty column type leaves the bean's type as it was, instead of calling
			// valueOf with an empty name, which would throw IllegalArgumentException.
			if (!column.getColumnType().toString().equals("")) {
				smColumn.setColumnType(SMColumnType.valueOf(column
						.getColumnType().toString()));
			}
		}
		// Looks up the classification id by name. When the lookup returns null or "-1", neither
		// the id nor the classification name is copied, and the bean keeps whatever it already had
		// for both.
		String id = MastersBag.getId(MasterTypes.SDI_CLASSIFICATIONS,
				column.getSDIClassificationName());
		if (id != null && !"-1".equals(id)) {
			smColumn.setSdiClassificationId(id);
			smColumn.setSDIClassificationName(column.getSDIClassificationName());
		}

		smColumn.setSDIDescription(column.getSDIDescription());
		smColumn.setStatus(column.getStatus());
		smColumn.setTableName(column.getTableName());
		smColumn.setUserDefined1(column.getUserDefined1());
		smColumn.setUserDefined10(column.getUserDefined10());
		smColumn.setUserDefined2(column.getUserDefined2());
		smColumn.setUserDefined3(column.getUserDefined3());
		smColumn.setUserDefined4(column.getUserDefined4());
		smColumn.setUserDefined5(column.getUserDefined5());
		smColumn.setUserDefined6(column.getUserDefined6());
		smColumn.setUserDefined7(column.getUserDefined7());
		smColumn.setUserDefined8(column.getUserDefined8());
		smColumn.setUserDefined9(column.getUserDefined9());
		smColumn.setXPath(column.getXPath());
		smColumn.setBusinessKeyFlag(column.getBusinessKeyFlag());
		smColumn.setColumnIdentityFlag(column.getColumnIdentityFlag());
		smColumn.setColumnNullableFlag(column.getColumnNullableFlag());
		smColumn.setForeignKeyFlag(column.getForeignKeyFlag());
		smColumn.setNaturalKeyFlag(column.getNaturalKeyFlag());
		smColumn.setPrimaryKeyFlag(column.getPrimaryKeyFlag());
		smColumn.setSDIFlag(column.getSDIFlag());
		smColumn.setUsedInGapAnalysis(column.getUsedInGapAnalysis());
		smColumn.setValid(column.getValid());
		smColumn.setInsertOrder(column.getInsertOrder());
		smColumn.setAuditHistory(createAuditHistory(column.getCreatedBy(),
				column.getCreatedDate(), column.getLastModifiedBy(),
				column.getLastModifiedDate()));
		smColumn.setMetadataSource("I");
		smColumn.setExpandedLogicalName(column.getExpandedLogicalName());
		smColumn.setElnExpanded(column.getELNExpanded());
		smColumn.setPhysicalColumnName(column.getPhysicalColumnName());
		smColumn.setDeclarationPath(column.getDeclarationPath());

		// A column's extended properties load whenever the column does; a null extended-properties
		// element is ignored by the loader.
		loadColumnExtendedProperties(column.getExtendedProperties(), smColumn);
	}

	// Load and Populate Objects from XML For END

	// Save Objects to XML File
	public static void saveSystems(Collection<SMSystem> smSystems,
			String fileName) throws IOException {
		// Writes each system followed by an environments element holding its environments, tables
		// and columns. setSavePrettyPrint indents the output, setSaveOuter includes the root
		// element itself, and setUseDefaultNamespace writes the namespace as the default so
		// elements carry no prefix. Existing file content is replaced, and I/O errors propagate.
		SystemsDocument systemsDoc = (SystemsDocument) SystemsDocument.Factory
				.newInstance();
		Systems systems = systemsDoc.addNewSystems();

		for (SMSystem smSystem : smSystems) {
			System system = systems.addNewSystem();
			populateSystem(smSystem, system);
			Environments environments = system.addNewEnvironments();
			saveEnvironments(smSystem.getEnvironments(), environments);
		}
		XmlOptions xo = new XmlOptions();
		xo.setSavePrettyPrint();
		xo.setSaveOuter();
		xo.setUseDefaultNamespace();
		systemsDoc.save(new File(fileName), xo);
	}

	public static void saveEnvironments(
			Collection<SMEnvironment> smEnvironments, String fileName)
			throws IOException {

		// Same output options as saveSystems, but without setSaveOuter, for an environments root.
		EnvironmentsDocument environmentsDoc = (EnvironmentsDocument) EnvironmentsDocument.Factory
				.newInstance();
		Environments environments = environmentsDoc.addNewEnvironments();
		saveEnvironments(smEnvironments, environments);

		XmlOptions xo = new XmlOptions();
		xo.setSavePrettyPrint();
		xo.setUseDefaultNamespace();
		environmentsDoc.save(new File(fileName), xo);
	}

	public static void saveEnvironment(SMEnvironment smEnvironment, String fileName)
			throws IOException {

		// Writes a single environment with all its tables and columns; unlike the other savers the
		// target is a SaferFile, and setSaveOuter is not used.
		EnvironmentDocument environmentDoc = (EnvironmentDocument) EnvironmentDocument.Factory
				.newInstance();
		Environment environment = environmentDoc.addNewEnvironment();
		saveEnvironment(smEnvironment, environment);

		XmlOptions xo = new XmlOptions();
		xo.setSavePrettyPrint();
		xo.setUseDefaultNamespace();
		environmentDoc.save(new SaferFile(fileName), xo);
	}

	public static void saveTables(Collection<SMTable> smTables, String fileName)
			throws IOException {

		// Writes a tables root holding each table with its extended properties and columns.
		TablesDocument tablesDoc = (TablesDocument) TablesDocument.Factory
				.newInstance();
		Tables tables = tablesDoc.addNewTables();
		saveTables(smTables, tables);

		XmlOptions xo = new XmlOptions();
		xo.setSavePrettyPrint();
		xo.setSaveOuter();
		xo.setUseDefaultNamespace();
		tablesDoc.save(new File(fileName), xo);
	}

	public static void saveColumns(Collection<SMColumn> smColumns,
			String fileName) throws IOException {

		// Writes a columns root; each column gets an extended-properties element, even when it has
		// no entries.
		ColumnsDocument columnsDoc = (ColumnsDocument) ColumnsDocument.Factory
				.newInstance();
		Columns columns = columnsDoc.addNewColumns();
		saveColumns(smColumns, columns);

		XmlOptions xo = new XmlOptions();
		xo.setSavePrettyPrint();
		xo.setSaveOuter();
		xo.setUseDefaultNamespace();
		columnsDoc.save(new File(fileName), xo);
	}

	/**
	 * For each environment, the tables held directly by the environment are written first, then
	 * every schema's tables, all into the same tables element. No schema element is written, so
	 * schema tables appear as siblings of the environment's own tables.
	 */
	private static void saveEnvironments(
			Collection<SMEnvironment> smEnvironments, Environments environments) {

		for (SMEnvironment smEnvironment : smEnvironments) {
			Environment environment = environments.addNewEnvironment();
			populateEnvironment(smEnvironment, environment);
			Tables tables = environment.addNewTables();
			saveTables(smEnvironment.getTables(), tables);
			for (SMSchema schema : smEnvironment.getSchemas()) {
				saveTables(schema.getAllTables(), tables);
			}
		}
	}
	
	/**
	 * Single-environment form of the loop body above, used by the public saveEnvironment.
	 */
	private static void saveEnvironment(SMEnvironment smEnvironment, Environment environment) {

			populateEnvironment(smEnvironment, environment);
			Tables tables = environment.addNewTables();
			saveTables(smEnvironment.getTables(), tables);
			for (SMSchema schema : smEnvironment.getSchemas()) {
				saveTables(schema.getAllTables(), tables);
			}
	}

	/**
	 * Every table element gets a columns element, even an empty one; its extended properties are
	 * added inside populateTable.
	 */
	private static void saveTables(Collection<SMTable> smTables,
			Tables tables) {

		for (SMTable smTable : smTables) {
			Table table = tables.addNewTable();
			populateTable(smTable, table);
			Columns columns = table.addNewColumns();
			saveColumns(smTable.getColumns(), columns);
		}

	}

	private static void saveColumns(Collection<SMColumn> smColumns,
			Columns columns) {

		for (SMColumn smColumn : smColumns) {
			Column column = columns.addNewColumn();
			populateColumn(smColumn, column);
			ExtendedProperties colExtProps = column.addNewExtendedProperties();
			saveExtendedProperties(smColumn.getExtendedProperties(), colExtProps);
		}
	}

	// Populate Objects Data before saving in XML File

	private static void populateSystem(SMSystem smSystem, System system) {

		// Copies system fields one-to-one, the same set that loadSystem reads back.
		system.setDailyBatchExtractWindow(smSystem.getDailyBatchExtractWindow());
		system.setDataStewardName(smSystem.getDataStewardName());
		system.setDBMSPlatform(smSystem.getDBMSPlatform());
		system.setDBMSVersion(smSystem.getDBMSVersion());
		system.setEndOfDayDefinition(smSystem.getEndOfDayDefinition());
		system.setESBPlatformType(smSystem.getESBPlatformType());
		system.setESBQManagerName(smSystem.getESBQManagerName());
		system.setFileLocation(smSystem.getFileLocation());
		system.setFileManagmentSystemType(smSystem.getFileManagmentSystemType());
		system.setRelease(smSystem.getRelease());
		system.setServerOSVersion(smSystem.getServerOSVersion());
		system.setServerPlatform(smSystem.getServerPlatform());
		system.setSpecialInsructionsComments(smSystem
				.getSpecialInsructionsComments());
		system.setSystemBusinessPurposeShort(smSystem
				.getSystemBusinessPurposeShort());
		system.setSystemDescriptionLong(smSystem.getSystemDescriptionLong());
		system.setSystemName(smSystem.getSystemName());
		system.setSystemOwnerEmail(smSystem.getSystemOwnerEmail());
		system.setSystemOwnerFullName(smSystem.getSystemOwnerFullName());
		system.setSystemOwnerTelephone(smSystem.getSystemOwnerTelephone());
		system.setSystemPrimaryMoveType(smSystem.getSystemPrimaryMoveType());
		system.setTotalDBSizeInGB(smSystem.getTotalDBSizeInGB());
		system.setAverageConcurrentUsersCount(smSystem
				.getAverageConcurrentUsersCount());
		system.setAverageNamedUsersCount(smSystem.getAverageNamedUsersCount());
		system.setSystemId(smSystem.getSystemId());
		system.setTotalTableCount(smSystem.getTotalTableCount());

		// Audit fields are written only when an audit history exists, so a bean loaded from
		// dateless XML saves without any of the four. Each Date is converted through its own new
		// Calendar, so the two setters never receive the same object.
		AuditHistory ah = smSystem.getAuditHistory();
		if (ah != null) {
			system.setCreatedBy(ah.getCreatedBy());
			system.setLastModifiedBy(ah.getLastModifiedBy());
			Calendar cal = Calendar.getInstance();
			cal.setTime(ah.getCreatedDate());
			system.setCreatedDate(cal);
			cal = Calendar.getInstance();
			cal.setTime(ah.getLastModifiedDate());
			system.setLastModifiedDate(cal);
		}
	}

	private static void populateEnvironment(SMEnvironment smEnvironment,
			Environment environment) {

		// Copies environment fields one-to-one, the same set loadEnvironment reads; the caller
		// adds the tables after this returns.
		environment.setDataFileName(smEnvironment.getDataFileName());
		environment.setDataStewardName(smEnvironment.getDataStewardName());
		environment.setDatabaseDomain(smEnvironment.getDatabaseDomain());
		environment.setDatabaseDriver(smEnvironment.getDatabaseDriver());
		environment.setDatabaseIPAddress(smEnvironment.getDatabaseIPAddress());
		environment.setDatabaseInstanceSchema(smEnvironment
				.getDatabaseInstanceSchema());
		environment.setDatabaseName(smEnvironment.getDatabaseName());
		environment.setDatabasePassword(smEnvironment.getDatabasePassword());
		environment.setDatabasePort(smEnvironment.getDatabasePort());
		environment.setDatabaseType(smEnvironment.getDatabaseType());
		environment.setDatabaseURL(smEnvironment.getDatabaseURL());
		environment.setDatabaseUserName(smEnvironment.getDatabaseUserName());
		environment.setEnvironmentNotes(smEnvironment.getEnvironmentNotes());
		environment.setFieldDelimiter(smEnvironment.getFieldDelimiter());
		environment.setFileLocation(smEnvironment.getFileLocation());
		environment.setFileManagementSystemType(smEnvironment
				.getFileManagementSystemType());
		environment.setIntendedUseDescription(smEnvironment
				.getIntendedUseDescription());
		environment.setModelFileName(smEnvironment.getModelFileName());
		environment.setProductionEnvironmentName(smEnvironment
				.getProductionEnvironmentName());
		environment.setProductionSystemId(smEnvironment.getProductionSystemId());
		environment.setProductionSystemName(smEnvironment
				.getProductionSystemName());
		environment.setRowDelimiter(smEnvironment.getRowDelimiter());
		environment.setSapClient(smEnvironment.getSapClient());
		environment.setSapDestination(smEnvironment.getSapDestination());
		environment.setSapScanTables(smEnvironment.getSapScanTables());
		environment.setServerOSVersion(smEnvironment.getServerOSVersion());
		environment.setServerPlatform(smEnvironment.getServerPlatform());
		environment.setSpecialApprovalContvyInstructions(smEnvironment
				.getSpecialApprovalContvyInstructions());
		environment.setStatus(smEnvironment.getStatus());
		environment.setSystemEnvironmentName(smEnvironment
				.getSystemEnvironmentName());
		environment.setSystemEnvironmentType(smEnvironment
				.getSystemEnvironmentType());
		environment.setSystemName(smEnvironment.getSystemName());
		environment.setSystemNumber(smEnvironment.getSystemNumber());
		environment.setUserId(smEnvironment.getUserId());

		environment.setDisplaySynonymsInScan(smEnvironment
				.isDisplaySynonymsInScan());
		environment.setDisplayTablesInScan(smEnvironment.isDisplayTablesInScan());
		environment.setDisplayViewsInScan(smEnvironment.isDisplayViewsInScan());
		environment.setPasswordEncrypted(smEnvironment.isPasswordEncrypted());
		environment.setDataFile(smEnvironment.getDataFile());
		environment.setEnvironmentId(smEnvironment.getEnvironmentId());

		environment.setMaximumNoOfConnectionsPerPartition(smEnvironment
				.getMaximumNoOfConnectionsPerPartition());
		environment.setMinimumNoOfConnectionsPerPartition(smEnvironment
				.getMinimumNoOfConnectionsPerPartition());
		environment.setNoOfPartitions(smEnvironment.getNoOfPartitions());
		environment.setSystemEnvironmentId(smEnvironment.getSystemEnvironmentId());
		environment.setSystemId(smEnvironment.getSystemId());
		environment.setBusinessEntityType(smEnvironment.getBusinessEntityType());

		// Same audit handling as populateSystem: nothing is written without a history, and each
		// date gets its own Calendar.
		AuditHistory ah = smEnvironment.getAuditHistory();
		if (ah != null) {
			environment.setCreatedBy(ah.getCreatedBy());
			environment.setLastModifiedBy(ah.getLastModifiedBy());
			Calendar cal = Calendar.getInstance();
			cal.setTime(ah.getCreatedDate());
			environment.setCreatedDate(cal);
			cal = Calendar.getInstance();
			cal.setTime(ah.getLastModifiedDate());
			environment.setLastModifiedDate(cal);
		}
	}

	private static void populateTable(SMTable smTable, Table table) {
		// Writes the table type by enum name through TableType.Enum.forString; columns are not
		// written here, since saveTables adds them after this returns.
		table.setEnvironmentId(smTable.getEnvironmentId());
		table.setSystemId(smTable.getSystemId());
		table.setTableName(smTable.getTableName());
		table.setSystemEnvironmentName(smTable.getSystemEnvironmentName());
		table.setTableDefinition(smTable.getTableDefinition());
		table.setTotalRowsCount(smTable.getTotalRowsCount());
		table.setTableType(Table.TableType.Enum.forString(smTable.getTableType()
				.name()));
		table.setLogicalTableName(smTable.getLogicalTableName());
		table.setValid(smTable.isValid());
		table.setActualTableName(smTable.getActualTableName());
		table.setTableReferenceId(smTable.getTableReferenceId());
		table.setUsedInGapAnalysis(smTable.isUsedInGapAnalysis());
		table.setUserDefined1(smTable.getUserDefined1());
		table.setUserDefined2(smTable.getUserDefined2());
		table.setUserDefined3(smTable.getUserDefined3());
		table.setUserDefined4(smTable.getUserDefined4());
		table.setUserDefined5(smTable.getUserDefined5());
		table.setUserDefined6(smTable.getUserDefined6());
		table.setUserDefined7(smTable.getUserDefined7());
		table.setUserDefined8(smTable.getUserDefined8());
		table.setUserDefined9(smTable.getUserDefined9());
		table.setUserDefined10(smTable.getUserDefined10());
		table.setTableComments(smTable.getTableComments());
		table.setFileType(smTable.getFileType());
		table.setTableClass(smTable.getTableClass());
		table.setTableAlias(smTable.getTableAlias());
		table.setStatus(smTable.getStatus());
		table.setTableId(smTable.getTableId());
		table.setRootTable(smTable.isRootTable());
		table.setDataStewardName(smTable.getDataStewardName());
		table.setBusinessEntityType(smTable.getBusinessEntityType());
		table.setExpandedLogicalName(smTable.getExpandedLogicalName());
		table.setELNExpanded(smTable.isElnExpanded());
		table.setPhysicalTableName(smTable.getPhysicalTableName());
		table.setDeclarationPath(smTable.getDeclarationPath());

		// Each table element gets an extended-properties element, even when the bean's collection
		// is empty.
		saveExtendedProperties(smTable.getExtendedProperties(),
				table.addNewExtendedProperties());

		AuditHistory ah = smTable.getAuditHistory();
		if (ah != null) {
			table.setCreatedBy(ah.getCreatedBy());
			table.setLastModifiedBy(ah.getLastModifiedBy());
			Calendar cal = Calendar.getInstance();
			cal.setTime(ah.getCreatedDate());
			table.setCreatedDate(cal);
			cal = Calendar.getInstance();
			cal.setTime(ah.getLastModifiedDate());
			table.setLastModifiedDate(cal);
		}
	}

	private static void populateColumn(SMColumn smColumn, Column column) {

		// Column counterpart of populateTable; the column type is written from its string form
		// through ColumnType.Enum.forString.
		column.setColumnAlias(smColumn.getColumnAlias());
		column.setColumnClass(smColumn.getColumnClass());
		column.setColumnComments(smColumn.getColumnComments());
		column.setColumnDBDefaultValue(smColumn.getColumnDBDefaultValue());
		column.setColumnDataDomain(smColumn.getColumnDataDomain());
		column.setColumnDatatype(smColumn.getColumnDatatype());
		column.setColumnDefinition(smColumn.getColumnDefinition());
		column.setColumnETLDefaultValue(smColumn.getColumnETLDefaultValue());
		column.setColumnLength(smColumn.getColumnLength());
		column.setColumnName(smColumn.getColumnName());
		column.setColumnPrecision(smColumn.getColumnPrecision());
		column.setColumnReferenceId(smColumn.getColumnReferenceId());
		column.setColumnScale(smColumn.getColumnScale());
		column.setDataStewardName(smColumn.getDataStewardName());
		column.setFileStartingPosition(smColumn.getFileStartingPosition());
		column.setForeignKeyColumnName(smColumn.getForeignKeyColumnName());
		column.setForeignKeyTableName(smColumn.getForeignKeyTableName());
		column.setLogicalColumnName(smColumn.getLogicalColumnName());
		column.setMaximumValue(smColumn.getMaximumValue());
		column.setMinimumValue(smColumn.getMinimumValue());
		column.setPercentNullValue(smColumn.getPercentNullValue());
		column.setColumnType(Column.ColumnType.Enum.forString(smColumn
				.getColumnType().toString()));
		column.setStatus(smColumn.getStatus());
		column.setTableName(smColumn.getTableName());
		column.setUserDefined1(smColumn.getUserDefined1());
		column.setUserDefined10(smColumn.getUserDefined10());
		column.setUserDefined2(smColumn.getUserDefined2());
		column.setUserDefined3(smColumn.getUserDefined3());
		column.setUserDefined4(smColumn.getUserDefined4());
		column.setUserDefined5(smColumn.getUserDefined5());
		column.setUserDefined6(smColumn.getUserDefined6());
		column.setUserDefined7(smColumn.getUserDefined7());
		column.setUserDefined8(smColumn.getUserDefined8());
		column.setUserDefined9(smColumn.getUserDefined9());
		column.setXPath(smColumn.getXPath());
		column.setBusinessKeyFlag(smColumn.isBusinessKeyFlag());
		column.setColumnIdentityFlag(smColumn.isColumnIdentityFlag());
		column.setColumnNullableFlag(smColumn.isColumnNullableFlag());
		column.setForeignKeyFlag(smColumn.isForeignKeyFlag());
		column.setNaturalKeyFlag(smColumn.isNaturalKeyFlag());
		column.setPrimaryKeyFlag(smColumn.isPrimaryKeyFlag());
		column.setUsedInGapAnalysis(smColumn.isUsedInGapAnalysis());
		column.setValid(smColumn.isValid());
		column.setInsertOrder(smColumn.getInsertOrder());
		column.setExpandedLogicalName(smColumn.getExpandedLogicalName());
		column.setELNExpanded(smColumn.isElnExpanded());
		column.setPhysicalColumnName(smColumn.getPhysicalColumnName());
		column.setDeclarationPath(smColumn.getDeclarationPath());

		// Same audit handling as the other populate methods.
		AuditHistory ah = smColumn.getAuditHistory();
		if (ah != null) {
			column.setCreatedBy(ah.getCreatedBy());
			column.setLastModifiedBy(ah.getLastModifiedBy());
			Calendar cal = Calendar.getInstance();
			cal.setTime(ah.getCreatedDate());
			column.setCreatedDate(cal);
			cal = Calendar.getInstance();
			cal.setTime(ah.getLastModifiedDate());
			column.setLastModifiedDate(cal);
		}
	}

	/**
	 * Converts both Calendars to Dates only when both are non-null; otherwise it returns null,
	 * even if the user names are set. Every loader passes the result straight to setAuditHistory,
	 * so beans from dateless XML carry a null history.
	 */
	private static AuditHistory createAuditHistory(String createdBy,
			Calendar createdDate, String lastModifiedBy,
			Calendar lastModifiedDate) {

		if (createdDate != null && lastModifiedDate != null) {
			return new AuditHistory(createdBy, createdDate.getTime(),
					lastModifiedBy, lastModifiedDate.getTime());
		}

		return null;
	}

	private static void loadTableExtendedProperties(
			ExtendedProperties extendedProperties, SMTable smTable) {
		// A table with no extended-properties element gets none. Each property becomes a KeyValue
		// along with its nested child values.
		if (extendedProperties != null) {
			for (ExtendedProperty extendedProperty : extendedProperties
					.getExtendedPropertyArray()) {
				KeyValue keyValue = new KeyValue();
				loadExtendedProperty(extendedProperty, keyValue);
				smTable.addExtendedProperty(keyValue);
			}
		}
	}

	private static void loadColumnExtendedProperties(
			ExtendedProperties extendedProperties, SMColumn smColumn) {
		// Same as loadTableExtendedProperties, but attaches each KeyValue to a column.
		if (extendedProperties != null) {
			for (ExtendedProperty extendedProperty : extendedProperties
					.getExtendedPropertyArray()) {
				KeyValue keyValue = new KeyValue();
				loadExtendedProperty(extendedProperty, keyValue);
				smColumn.addExtendedProperty(keyValue);
			}
		}
	}

	private static void loadExtendedProperty(
			ExtendedProperty extendedProperty, KeyValue keyValue) {
		// Copies one extended property field by field, converting the UI type by name with
		// UIType.valueOf. It then expands the optional Values element into child KeyValues under
		// keyValue.
		keyValue.setObjectId(extendedProperty.getObjectId());
		keyValue.setObjectTypeId(extendedProperty.getObjectTypeId());
		keyValue.setKey(extendedProperty.getKey());
		keyValue.setValue(extendedProperty.getValue());
		keyValue.setUiType(UIType
				.valueOf(extendedProperty.getUiType().toString()));
		keyValue.setKeyStyle(extendedProperty.getKeyStyle());
		keyValue.setValueStyle(extendedProperty.getValueStyle());
		keyValue.setOrder(extendedProperty.getOrder());
		keyValue.setPurge(extendedProperty.getPurge());
		keyValue.setComponent(extendedProperty.getComponent());
		keyValue.setDefaultValue(extendedProperty.getDefaultValue());
		keyValue.setPublished(extendedProperty.getPublished());
		keyValue.setSystemBased(extendedProperty.getSystemBased());
		keyValue.setDisplayPolicy(extendedProperty.getDisplayPolicy());
		keyValue.setRegularExpression(extendedProperty.getRegularExpression());
		keyValue.setMandatory(extendedProperty.getMandatory());
		keyValue.setProcessingOrder(extendedProperty.getProcessingOrder());
		keyValue.setFieldLength(extendedProperty.getFieldLength());
		keyValue.setEnabled(extendedProperty.getEnabled());
		keyValue.setVisibility(extendedProperty.getVisibility());
		keyValue.setLoadonStartup(extendedProperty.getLoadonStartup());
		keyValue.setValueRefId(extendedProperty.getValueRefId());
		keyValue.setDescription(extendedProperty.getDescription());
		keyValue.setFormProperty(extendedProperty.getFormProperty());
		keyValue.setGridProperty(extendedProperty.getGridProperty());
		keyValue.setPivoTable(extendedProperty.getPivoTable());
		keyValue.setAuditHistory(createAuditHistory(
				extendedProperty.getCreatedBy(),
				extendedProperty.getCreatedDate(),
				extendedProperty.getLastModifiedBy(),
				extendedProperty.getLastModifiedDate()));

		// Check if there are any sublevel key/value pairs, if any store them as
		// a hierarchy under the current KeyValue
		Values subValues = extendedProperty.getValues();

		// Values holds a delimited string plus its two delimiters. With value delimiter ";" and id
		// delimiter ":", "A:1;B:2" yields children A=1 and B=2. Without an id delimiter each piece
		// becomes both key and value, so "A;B" yields A=A and B=B.
		if (subValues != null) {
			String valuesWithDelim = subValues.getStringValue();
			String valueDelimiter = extendedProperty.getValues()
					.getValueDelimiter();
			// String.split treats the delimiter as a regular expression and drops trailing empty
			// strings, so "A:1;B:2;" gives two pieces, while an empty string gives one empty
			// piece.
			String[] valuesArray = valuesWithDelim.split(valueDelimiter);

			if (valuesArray != null && valuesArray.length > 0) {
				for (int i = 0; i < valuesArray.length; i++) {
					KeyValue subKeyValue = new KeyValue();
					String key = "";
					String value = "";
					String uiType = "";
					String idDelimiter = extendedProperty.getValues()
							.getIdDelimiter();
					if (!"".equals(idDelimiter)
							&& idDelimiter != null) {
						// The limit of -1 keeps trailing empty fields, so "A:" yields key A with
						// an empty value rather than a one-element array.
						String[] idsArray = valuesArray[i].split(idDelimiter, -1);
						key = idsArray[0];
						value = idsArray[1];
					} else {
						key = valuesArray[i];
						value = valuesArray[i];
					}
					// Children are always text boxes, whatever the parent's UI type.
					uiType = "TEXTBOX";

					subKeyValue.setObjectId(extendedProperty.getObjectId());
					// Children take the parent's object id but a fixed key-value object type.
					// Every other attribute and the audit history are copied from the parent,
					// except visibility, which is set to 0 below.
					subKeyValue.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
					subKeyValue.setKey(key);
					subKeyValue.setValue(value);
					subKeyValue.setUiType(UIType.valueOf(uiType));
					subKeyValue.setKeyStyle(extendedProperty.getKeyStyle());
					subKeyValue.setValueStyle(extendedProperty.getValueStyle());
					subKeyValue.setOrder(extendedProperty.getOrder());
					subKeyValue.setPurge(extendedProperty.getPurge());
					subKeyValue.setComponent(extendedProperty.getComponent());
					subKeyValue.setDefaultValue(
							extendedProperty.getDefaultValue());
					subKeyValue.setPublished(extendedProperty.getPublished());
					subKeyValue.setSystemBased(
							extendedProperty.getSystemBased());
					subKeyValue.setDisplayPolicy(
							extendedProperty.getDisplayPolicy());
					subKeyValue.setRegularExpression(
							extendedProperty.getRegularExpression());
					subKeyValue.setMandatory(
							extendedProperty.getMandatory());
					subKeyValue.setProcessingOrder(
							extendedProperty.getProcessingOrder());
					subKeyValue.setFieldLength(
							extendedProperty.getFieldLength());
					subKeyValue.setEnabled(extendedProperty.getEnabled());
					subKeyValue.setVisibility(0);
					subKeyValue.setLoadonStartup(
							extendedProperty.getLoadonStartup());
					subKeyValue.setValueRefId(
							extendedProperty.getValueRefId());
					subKeyValue.setDescription(
							extendedProperty.getDescription());
					subKeyValue.setFormProperty(
							extendedProperty.getFormProperty());
					subKeyValue.setGridProperty(
							extendedProperty.getGridProperty());
					subKeyValue.setPivoTable(extendedProperty.getPivoTable());
					subKeyValue.setAuditHistory(createAuditHistory(
							extendedProperty.getCreatedBy(),
							extendedProperty.getCreatedDate(),
							extendedProperty.getLastModifiedBy(),
							extendedProperty.getLastModifiedDate()));

					// Store it as a sub-level key/value pair in the current
					// KeyValue
					keyValue.addKeyValue(subKeyValue);
				}
			}
		}
	}

	private static void saveExtendedProperties(
			Collection<KeyValue> keyvalues,
			ExtendedProperties extProps) {
		// Adds one extended-property element per KeyValue, in the collection's iteration order.
		for (KeyValue keyValue : keyvalues) {
			ExtendedProperty extProp = extProps.addNewExtendedProperty();
			populateExtendedProperties(keyValue, extProp);
		}

	}

	private static void populateExtendedProperties(KeyValue keyValue,
			ExtendedProperty extProperty) {
		// Also writes the KeyValue id, which loadExtendedProperty does not read back.
		extProperty.setId(keyValue.getId());
		extProperty.setObjectId(keyValue.getObjectId());
		extProperty.setObjectTypeId(keyValue.getObjectTypeId());
		extProperty.setKey(keyValue.getKey());
		extProperty.setValue(keyValue.getValue());
		extProperty.setUiType(UiType.Enum.forString(keyValue.getUIType()
				.name()));
		extProperty.setKeyStyle(keyValue.getKeyStyle());
		extProperty.setValueStyle(keyValue.getValueStyle());
		extProperty.setOrder(keyValue.getOrder());
		extProperty.setPurge(keyValue.isPurge());
		extProperty.setComponent(keyValue.getComponent());
		extProperty.setDefaultValue(keyValue.getDefaultValue());
		extProperty.setPublished(keyValue.isPublished());
		extProperty.setSystemBased(keyValue.isSystemBased());
		extProperty.setDisplayPolicy(keyValue.getDisplayPolicy());
		extProperty.setRegularExpression(keyValue.getRegularExpression());
		extProperty.setMandatory(keyValue.getMandatory());
		extProperty.setProcessingOrder(keyValue.getProcessingOrder());
		extProperty.setFieldLength(keyValue.getFieldLength());
		extProperty.setEnabled(keyValue.isEnabled());
		extProperty.setVisibility(keyValue.getVisibility());
		extProperty.setLoadonStartup(keyValue.getLoadonStartup());
		extProperty.setValueRefId(keyValue.getValueRefId());
		extProperty.setDescription(keyValue.getDescription());
		extProperty.setFormProperty(keyValue.getFormProperty());
		extProperty.setGridProperty(keyValue.getGridProperty());
		extProperty.setPivoTable(keyValue.getPivoTable());
		// Every written property gets the fixed data type "1", regardless of the KeyValue's
		// content.
		extProperty.setDataType("1");

		AuditHistory ah = keyValue.getAuditHistory();
		if (ah != null) {
			extProperty.setCreatedBy(ah.getCreatedBy());
			extProperty.setLastModifiedBy(ah.getLastModifiedBy());
			Calendar cal = Calendar.getInstance();
			cal.setTime(ah.getCreatedDate());
			extProperty.setCreatedDate(cal);
			cal = Calendar.getInstance();
			cal.setTime(ah.getLastModifiedDate());
			extProperty.setLastModifiedDate(cal);
		}

		// Storing the Key-Value as a single string in XML
		List<KeyValue> subKeyValues = keyValue.getKeyValues();
		// Children are joined as key:value pairs separated by ";", the format loadExtendedProperty
		// splits: children (A,1) and (B,2) give "A:1;B:2". Keys and values must not contain either
		// delimiter to be read back unchanged.
		if (subKeyValues != null && !subKeyValues.isEmpty()) {
			ExtendedProperty.Values values = extProperty.addNewValues();

			String valuesString = "";
			String valueDelimiter = ";";
			String idDelimiter = ":";

			for (KeyValue subKeyValue : subKeyValues) {
				// The first pair is written without a leading delimiter. After it valuesString is
				// never empty again, since each pair contains ":".
				if (!"".equals(valuesString)) {
					valuesString += valueDelimiter + subKeyValue.getKey()
							+ idDelimiter + subKeyValue.getValue();
				} else {
					valuesString = subKeyValue.getKey() + idDelimiter
							+ subKeyValue.getValue();
				}
				// Recording the delimiters in the Values element is what tells the loader how to
				// split the string; the same two values are set on every pass.
				values.setIdDelimiter(idDelimiter);
				values.setValueDelimiter(valueDelimiter);
			}
			values.setStringValue(valuesString);
		}
	}
}
