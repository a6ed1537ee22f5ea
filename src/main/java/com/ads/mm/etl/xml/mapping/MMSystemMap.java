/*
 * Holds a mapping's database systems keyed by a generated id, in insertion order, and is the root
 * of a system, environment, table and column tree used to find, create and enrich mapping columns.
 * Lookups walk the tree level by level and stop at the first missing level. The create and ensure
 * methods add whatever level is missing, matching systems by case-insensitive name and tables by
 * entity UID or by name plus declaration path. fillAlongAdjustingMetadata reads column metadata
 * from the repository database for the names already in the tree, then either adds unseen columns
 * or fills blank attributes of existing ones, while associateMappings copies tables into the
 * source, target or support system maps of each mapping their columns reference. The shared
 * MMMappingUtil supplies system ids, indentation depth for toString, the length-as-precision
 * setting and mapping lookup by id.
 */
package com.ads.mm.etl.xml.mapping;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keys are the id strings assigned by addSystem, or carried by a system passed to
 * addSystem(MMDBSystem); finding a system by name is a linear scan over the values.
 */
public class MMSystemMap extends LinkedHashMap<String, MMDBSystem> {
    private static final long serialVersionUID = 1L;
    /**
     * Shared helper and source of system ids, of the tab depth toString uses, of the
     * length-as-precision switch and of mapping lookup; every system created here receives this
     * same instance.
     */
    private MMMappingUtil _mappingUtil = null;

    /**
     * Chooses which side of a mapping a map stands for: fillAlongAdjustingMetadata attaches new
     * columns as source or target of a fresh transformation (none for SUPPORT_MAP), and
     * associateMappings picks the mapping's source, target or support system map.
     */
    public static enum Type {
        SOURCE_MAP,TARGET_MAP,SUPPORT_MAP
    }
    /**
     * Both default to true and are only stored and read back here; fillAlongAdjustingMetadata
     * takes same-named parameters that shadow these fields, so callers pass the values in
     * explicitly.
     */
    private boolean addUnusedColumns = true;
    private boolean fillMetadata = true;

    private static final Logger LOGGER =   LogManager.getLogger(MMSystemMap.class);

    public MMSystemMap(MMMappingUtil mappingUtil) {
        _mappingUtil = mappingUtil;
    }

    public boolean isAddUnusedColumns() {
        return addUnusedColumns;
    }

    public void setAddUnusedColumns(boolean addUnusedColumns) {
        this.addUnusedColumns = addUnusedColumns;
    }

    public boolean isFillMetadata() {
        return fillMetadata;
    }

    public void setFillMetadata(boolean fillMetadata) {
        this.fillMetadata = fillMetadata;
    }

    /**
     * Linear scan in insertion order with a case-insensitive name match, so "Sales" finds a system
     * named "SALES"; the first match wins, and null comes back when nothing matches or the map is
     * empty.
     */
    public MMDBSystem findSystem(String systemName) {
        MMDBSystem mmdbSystem = null;
        Iterator<MMDBSystem> itr = this.values().iterator();
        while (itr.hasNext()) {
            mmdbSystem = itr.next();
            if(mmdbSystem.getSystemName().equalsIgnoreCase(systemName)) {
               return mmdbSystem;
            }
        }
        return null;
    }

    /**
     * Always creates a new system, even when one of the same name is already held; the key is the
     * next value of the shared counter turned into a string, e.g. 7 becomes "7". Use
     * ensureSystemExists to reuse an existing system instead.
     */
    public MMDBSystem addSystem(String systemName) {
        MMDBSystem mmdbSystem = new MMDBSystem(_mappingUtil, systemName);
        String id = _mappingUtil.nextSystemCount() + "";
        mmdbSystem.setId(id);
        this.put(id, mmdbSystem);
        return mmdbSystem;
    }

    /**
     * Stores the system under its own id; a system already held under that id is replaced.
     */
    public void addSystem(MMDBSystem mmdbSystem) {
        this.put(mmdbSystem.getId(), mmdbSystem);
    }

    /**
     * Delegates to the builder form so that nested systems append into a single buffer.
     */
    public String toString() {
        StringBuilder sbu = new StringBuilder();
        this.toString(sbu);
        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }

    /**
     * Each entry is written on a new line one tab deeper than the caller's level as "[id]"
     * followed by the system's own text; the shared tab count is raised before and lowered after
     * each entry, so nested toString calls indent relative to it and the depth is back where it
     * started when the loop ends.
     */
    public void toString(StringBuilder sbu) {
        String key = null;
        MMDBSystem mmdbSystem = null;

        Iterator<Map.Entry<String,MMDBSystem>> itr = this.entrySet().iterator();

        while(itr.hasNext()) {
            Map.Entry<String,MMDBSystem> entry = itr.next();

            key = entry.getKey();
            mmdbSystem = entry.getValue();

            _mappingUtil.incrementTabCount();
            MMMappingUtil.printTabsInNewLine(sbu, _mappingUtil.getTabCount());

            sbu.append("[").append(key).append("]");

            mmdbSystem.toString(sbu);

            _mappingUtil.decrementTabCount();
        }
    }

    /**
     * Gathers the environments of every non-null system into one newly built map with putAll,
     * visiting systems in insertion order.
     */
    public MMEnvironmentMap getAllEnvironments() {
        MMEnvironmentMap mmEnvMap = new MMEnvironmentMap(null);
        MMDBSystem mmdbSystem = null;

        Iterator<MMDBSystem> itr = this.values().iterator();
        while(itr.hasNext()) {
            mmdbSystem = itr.next();
            if(mmdbSystem != null)
                mmEnvMap.putAll(mmdbSystem.getEnvironmentMap());
        }
        return mmEnvMap;
    }

    /**
     * Asks every non-null system to fill its environment details, in insertion order; the first
     * SQLException stops the loop and propagates, leaving the later systems unfilled.
     */
    public void fillEnvironmentDetails() throws SQLException {
        MMDBSystem mmdbSystem = null;

        Iterator<MMDBSystem> itr = this.values().iterator();
        while(itr.hasNext()) {
            mmdbSystem = itr.next();
            if(mmdbSystem != null)
                mmdbSystem.fillEnvironmentDetails();
        }
    }

    /**
     * Same walk as fillEnvironmentDetails, but for copy-column dependencies; the work itself is
     * done by each system.
     */
    public void fillCopyColumnDependencies() {
        MMDBSystem mmdbSystem = null;

        Iterator<MMDBSystem> itr = this.values().iterator();
        while(itr.hasNext()) {
            mmdbSystem = itr.next();
            if(mmdbSystem != null)
                mmdbSystem.fillCopyColumnDependencies();
        }
    }

    /**
     * Returns the first non-null system whose trimmed name is non-empty. If none qualifies, the
     * loop runs out and the last value seen is returned (null only when the map is empty or its
     * last value is null), so a non-null result does not by itself prove a named system.
     */
    public MMDBSystem getFirstValidMMDBSystem() {
        MMDBSystem mmdbSystemRet = null;

        Iterator<MMDBSystem> itr = this.values().iterator();
        while(itr.hasNext()) {
            mmdbSystemRet = itr.next();
            if(mmdbSystemRet != null) {
                if(!mmdbSystemRet.getSystemName().trim().equals(""))
                    break;
            }
        }
        return mmdbSystemRet;
    }

    /**
     * Depth-first over systems, environments and tables in map order; the first non-null table is
     * returned whatever its name, or null if there is none.
     */
    public MMDBTable findFirstValidTable() {
        for(MMDBSystem system : values()) {
            for(MMDBEnvironment environment : system.getEnvironmentMap().values()) {
                for(MMDBTable table : environment.getTableMap().values()) {
                    if(table != null)
                        return table;
                }
            }
        }
        return null;
    }

    /**
     * Counts tables that are non-null and whose name has non-whitespace text; unlike
     * findFirstValidTable, blank-named tables are left out.
     */
    public int getTablesCount() {
        int count = 0;
        Iterator<MMDBSystem> itrSys = this.values().iterator();
        while (itrSys.hasNext()) {
            Iterator<MMDBEnvironment> itrEnv = itrSys.next().getEnvironmentMap().values().iterator();
            while (itrEnv.hasNext()) {
                Iterator<MMDBTable> itrTab = itrEnv.next().getTableMap().values().iterator();
                while (itrTab.hasNext()) {
                    MMDBTable mmdbTable = itrTab.next();
                    if(mmdbTable != null && mmdbTable.getTableName() != null && mmdbTable.getTableName().trim().length() > 0)
                        count ++;
                }
            }
        }
        return count;
    }

    /**
     * Loads column metadata for all system, environment and table names in the tree with one query
     * and merges it in: rows for columns not yet present are added when addUnusedColumns is true,
     * and rows for existing columns fill their blank attributes when fillMetadata is true.
     * Failures are logged at debug level and swallowed, so a partial merge can remain.
     */
    public void fillAlongAdjustingMetadata(Type type, boolean addUnusedColumns, boolean fillMetadata) {
        // With both switches off no row could change anything, so the query is not run at all.
        if(!addUnusedColumns && !fillMetadata)
            return;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        // Distinct trimmed names; table names carry a schema prefix when their table has a schema.
        HashMap<String, ArrayList<String>> hmNames = generateNamesUniqueList();
        ArrayList<String> systemsList = hmNames.get("SYSTEMS");
        ArrayList<String> environmentsList = hmNames.get("ENVIRONMENTS");
        ArrayList<String> tablesList = hmNames.get("TABLES");

        // All three lists are needed as query parameters, so an empty one means there is nothing
        // to look up.
        if(systemsList.isEmpty() || environmentsList.isEmpty() || tablesList.isEmpty())
            return;

        try {
            con = ADSConnectionPool.getConnection();
            // The statement text comes from the query store by key; the three name lists are bound
            // as single strings in ArrayList.toString form, e.g. "[ORDERS, dbo.CUSTOMERS]", in the
            // order tables, environments, systems.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.etl.xml.mapping.mmmapping.tablecolumnmetadata.hetero"));
            pstm.setString(1, tablesList.toString());
            pstm.setString(2, environmentsList.toString());
            pstm.setString(3, systemsList.toString());

            rs = pstm.executeQuery();

            while(rs.next()) {
                String systemName = rs.getString("SYSTEM_NAME");
                String environmentName = rs.getString("SYSTEM_ENV_NAME");
                String tableName = rs.getString("TABLE_NAME");
                String columnName = rs.getString("COLUMN_NAME");
                String dataType = rs.getString("COL_DATATYPE");
                // Data types are kept in lower case, e.g. "VARCHAR2" becomes "varchar2"; a null
                // type stays null.
                dataType = (dataType != null ? dataType.toLowerCase() : null);
                String defaultValue = rs.getString("COL_DB_DEFAULT_VALUE");
                String definitionComments = rs.getString("COLUMN_COMMENTS");
                String identityFlag = rs.getString("COL_IDENTITY_FLAG");
                String length = rs.getString("COL_LENGTH");
                String maxValue = rs.getString("MAX_VALUE");
                String minValue = rs.getString("MIN_VALUE");
                String naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
                String nullableFlag = rs.getString("COL_NULLABLE_FLAG");
                String percentNullValue = rs.getString("PERCENT_NULL_VALUE");
                String precision = rs.getString("COL_PRECISION");
                String scale = rs.getString("COL_SCALE");
                String primaryKeyFlag = rs.getString("PRIMARY_KEY_FLAG");
                String foreignKeyFlag = rs.getString("FOREIGN_KEY_FLAG");
                String foreignKeyTable = rs.getString("FK_TABLE_NAME");
                String foreignKeyColumn = rs.getString("FK_COLUMN_NAME");
                String tableClass = rs.getString("TABLE_CLASS");
                String columnClass = rs.getString("COLUMN_CLASS");
                String businessKeyFlag = rs.getString("BUSINESS_KEY_FLAG");
                String tableAlias = rs.getString("TABLE_ALIAS");
                String logicalColumnName = rs.getString("LOGICAL_COLUMN_NAME");
                String columnAlias = rs.getString("COLUMN_ALIAS");
                String tableType = rs.getString("TYPE");
                // COLUMN_COMMENTS is read a second time here, so the same text feeds both the
                // definition comments and the column comments.
                String columnComments = rs.getString("COLUMN_COMMENTS");
                String sdiFlag = rs.getString("SDI_FLAG");
                String sdiDescription = rs.getString("SDI_DESCRIPTION");
                String xpath = rs.getString("XPATH");


                // When the shared setting treats length as precision, the row's length replaces
                // its precision for both branches below; e.g. length 20 and precision 10 give
                // precision 20.
                precision = (_mappingUtil.isTreatLengthAsPrecision() ? length : precision);

                // The row's XPATH is passed as both the table path and the column path for this
                // lookup.
                MMDBColumn column = findColumnInPool(systemName, environmentName, tableName, columnName, xpath, xpath);

                if(column == null) {
                    // A new column goes through the 34-argument createColumnInPool with the table
                    // name as entity UID, the row's TYPE as table type and no business entity
                    // types, so system, environment and table are created on the way if they are
                    // missing.
                    if(addUnusedColumns) {
                        column = createColumnInPool(systemName, environmentName, tableName, columnName, dataType, defaultValue, definitionComments,
                                identityFlag, length, maxValue, minValue, naturalKeyFlag, nullableFlag, percentNullValue, precision, scale, primaryKeyFlag, foreignKeyFlag,
                                foreignKeyTable, foreignKeyColumn, tableClass, columnClass, businessKeyFlag, tableAlias, logicalColumnName, columnAlias, columnComments, sdiFlag, sdiDescription,
                                xpath,tableName, tableType, null, null);
                        // For source and target maps the new column is attached to a fresh
                        // transformation of a new mapping with blank rule, pseudo-code and lookup
                        // texts; support maps get the column alone.
                        if(type == Type.SOURCE_MAP || type == Type.TARGET_MAP) {
                            MMMappingTransformation transformation = new MMMappingTransformation(new MMMapping(_mappingUtil));

                            transformation.setBussinessRule("");
                            transformation.setPseudoCode("");
                            transformation.setLookupOn("");
                            transformation.setLookupColumn("");
                            transformation.setTransLookupCondition("");
                            switch(type) {
                                case SOURCE_MAP:
                                {
                                    transformation.addSourceColumn(column);
                                    break;
                                }
                                case TARGET_MAP:
                                {
                                    transformation.addTargetColumn(column);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Only what is missing gets filled: each attribute is taken from the row when
                    // it is null or only whitespace, so values already in the tree win over the
                    // database.
                    if(fillMetadata) {
                        if(column.getDataType() == null || column.getDataType().trim().equals(""))
                            column.setDataType(dataType);
                        if(column.getDefaultValue() == null || column.getDefaultValue().trim().equals(""))
                            column.setDefaultValue(defaultValue);
                        if(column.getDefinitionComments() == null || column.getDefinitionComments().trim().equals(""))
                            column.setDefinitionComments(definitionComments);
                        if(column.getIdentityFlag() == null || column.getIdentityFlag().trim().equals(""))
                            column.setIdentityFlag(identityFlag);
                        if(column.getLength() == null || column.getLength().trim().equals(""))
                            column.setLength(length);
                        if(column.getMaxValue() == null || column.getMaxValue().trim().equals(""))
                            column.setMaxValue(maxValue);
                        if(column.getMinValue() == null || column.getMinValue().trim().equals(""))
                            column.setMinValue(minValue);
                        if(column.getNaturalKeyFlag() == null || column.getNaturalKeyFlag().trim().equals(""))
                            column.setNaturalKeyFlag(naturalKeyFlag);
                        if(column.getNullableFlag() == null || column.getNullableFlag().trim().equals(""))
                            column.setNullableFlag(nullableFlag);
                        if(column.getPercenNullValue() == null || column.getPercenNullValue().trim().equals(""))
                            column.setPercenNullValue(percentNullValue);
                        // Precision already holds the length when the length-as-precision setting
                        // is on, so both branches store the same value in that case.
                        if(column.getPrecision() == null || column.getPrecision().trim().equals("")) {
                            if(_mappingUtil.isTreatLengthAsPrecision())
                                column.setPrecision(length);
                            else
                                column.setPrecision(precision);
                        }
                        if(column.getScale() == null || column.getScale().trim().equals(""))
                            column.setScale(scale);

                        // Primary and foreign key flags are the exception: they are always
                        // overwritten by the row, even with null.
                        column.setPrimaryKeyFlag(primaryKeyFlag);
                        column.setForeignKeyFlag(foreignKeyFlag);

                        if(column.getForeignKeyTable() == null || column.getForeignKeyTable().trim().equals(""))
                            column.setForeignKeyTable(foreignKeyTable);
                        if(column.getForeignKeyColumn() == null || column.getForeignKeyColumn().trim().equals(""))
                            column.setForeignKeyColumn(foreignKeyColumn);
                        if(column.getColumnClass() == null || column.getColumnClass().trim().equals(""))
                            column.setColumnClass(columnClass);
                        // The business key flag only moves from false to true; a flag that is
                        // already true is never cleared by a row.
                        if(!column.isBusinessKeyFlag())
                            column.setBusinessKeyFlag(ApplicationUtil.parseBoolean(businessKeyFlag));
                        // Table class is filled on the column's parent table, so the first row
                        // that has a class for that table sets it and later rows leave it alone.
                        if(column.getParentTable().getTableClass() == null || column.getParentTable().getTableClass().trim().equals(""))
                            column.getParentTable().setTableClass(tableClass);

                    }
                }
            }
        } catch(SQLException ex) {
            // Errors are logged at debug level only and not rethrown; rows merged before the
            // failure stay in the tree.
            LOGGER.debug("Exception Occured", ex);
        } catch(Exception e) {
            LOGGER.debug("Exception Occured", e);
        } finally {
            // Hands the result set, statement and connection back to the pool on both the normal
            // and the failing path.
            ADSConnectionPool.release(rs, pstm, con);
        }
    }

    /**
     * Convenience form that passes a null xpath.
     */
    public MMDBTable ensureTableExists(String systemName, String environmentName, String schema, String tableName) {
        return ensureTableExists(systemName, environmentName, schema, tableName, null);
    }
    /**
     * Find-or-create chain: the system is reused by case-insensitive name or added, and finding or
     * creating the environment and the table is left to their own ensure methods.
     */
    public MMDBTable ensureTableExists(String systemName, String environmentName, String schema, String tableName, String xpath) {
        MMDBSystem system = ensureSystemExists(systemName);
        MMDBEnvironment environment = system.ensureEnvironmentExists(environmentName);
        MMDBTable table = environment.ensureTableExists(tableName, xpath);

        return table;
    }

    /**
     * Matches by case-insensitive name via findSystem and adds a new system with a fresh id only
     * when nothing matches.
     */
    public MMDBSystem ensureSystemExists(String systemName) {
        MMDBSystem system = findSystem(systemName);
        if(system == null) {
            system = addSystem(systemName);
        }

        return system;
    }

    /**
     * Builds the three name lists, keyed SYSTEMS, ENVIRONMENTS and TABLES, that serve as query
     * parameters. Names are trimmed, kept in first-seen order and deduplicated case-sensitively
     * with ArrayList.contains; null objects or null names are passed over, and passing over a
     * system also passes over its environments and tables.
     */
    private HashMap<String, ArrayList<String>> generateNamesUniqueList() {
        HashMap<String, ArrayList<String>> hmRet = new HashMap<String, ArrayList<String>>();

        ArrayList<String> systems = new ArrayList<String>();
        ArrayList<String> environments = new ArrayList<String>();
        ArrayList<String> tables = new ArrayList<String>();

        for(MMDBSystem system : values()) {
            if(system == null || system.getSystemName() == null)
                continue;
            String systemName = system.getSystemName().trim();
            if(!systems.contains(systemName))
                systems.add(systemName);
            for(MMDBEnvironment environment : system.getEnvironmentMap().values()) {
                if(environment == null || environment.getEnvironmentName() == null)
                    continue;
                String environmentName = environment.getEnvironmentName().trim();
                if(!environments.contains(environmentName))
                    environments.add(environmentName);
                for(MMDBTable table : environment.getTableMap().values()) {
                    if(table == null || table.getTableName() == null)
                        continue;
                    String tableName = table.getTableName().trim();
                    String schemaName = table.getSchemaName();
                    // A non-blank schema is trimmed and joined with a dot, so schema " dbo " and
                    // table "ORDERS" give "dbo.ORDERS"; a blank or null schema adds nothing.
                    schemaName = (((schemaName != null) && !schemaName.trim().equals("")) ? schemaName.trim() + "." : "");
                    tableName = schemaName + tableName;
                    if(!tables.contains(tableName))
                        tables.add(tableName);
                }
            }
        }

        hmRet.put("SYSTEMS", systems);
        hmRet.put("ENVIRONMENTS", environments);
        hmRet.put("TABLES", tables);

        return hmRet;
    }

    /**
     * Shortest form: no key or foreign key data, the table name doubles as entity UID, the table
     * type is "TABLE" and there are no business entity types.
     */
    public MMDBColumn createColumnInPool(String systemName, String environmentName,
                                         String tableName, String columnName, String dataType,
                                         String defaultValue, String definitionComments, String identityFlag,
                                         String length, String maxValue, String minValue, String naturalKeyFlag, String nullableFlag,
                                         String percentNullValue, String precision, String scale, String tableClass, String columnClass,
                                         String businessKeyFlag, String tableAlias, String logicalColumnName, String columnAlias, String columnComments, String sdiFlag ,
                                         String sdiDescription,String xpath) {

        return createColumnInPool(systemName, environmentName, tableName, columnName, dataType,
          defaultValue, definitionComments, identityFlag, length, maxValue, minValue, naturalKeyFlag, nullableFlag,
          percentNullValue, precision, scale, null, null, null, null, tableClass, columnClass,
          businessKeyFlag, tableAlias, logicalColumnName, columnAlias, columnComments, sdiFlag , sdiDescription, xpath, tableName, "TABLE", null, null);
    }

    /**
     * Lets the caller give the entity UID, table type and business entity types, while the primary
     * and foreign key fields stay null.
     */
    public MMDBColumn createColumnInPool(String systemName, String environmentName,
                                         String tableName, String columnName, String dataType,
                                         String defaultValue, String definitionComments, String identityFlag,
                                         String length, String maxValue, String minValue, String naturalKeyFlag, String nullableFlag,
                                         String percentNullValue, String precision, String scale, String tableClass, String columnClass,
                                         String businessKeyFlag, String tableAlias, String logicalColumnName, String columnAlias, String columnComments, String sdiFlag ,
                                         String sdiDescription,String xpath, String entityUid, String tableType, String tableBusEntityType, String envBusEntityType) {

        return createColumnInPool(systemName, environmentName, tableName, columnName, dataType,
          defaultValue, definitionComments, identityFlag, length, maxValue, minValue, naturalKeyFlag, nullableFlag,
          percentNullValue, precision, scale, null, null, null, null, tableClass, columnClass,
          businessKeyFlag, tableAlias, logicalColumnName, columnAlias, columnComments, sdiFlag , sdiDescription, xpath, entityUid, tableType, tableBusEntityType, envBusEntityType);
    }

    /**
     * Takes key and foreign key data but sets the entity UID to the table name and the table type
     * to "TABLE".
     */
    public MMDBColumn createColumnInPool(String systemName, String environmentName,
                                         String tableName, String columnName, String dataType,
                                         String defaultValue, String definitionComments, String identityFlag,
                                         String length, String maxValue, String minValue, String naturalKeyFlag, String nullableFlag,
                                         String percentNullValue, String precision, String scale, String primaryKeyFlag, String foreignKeyFlag,
                                         String foreignKeyTable, String foreignKeyColumn, String tableClass, String columnClass,
                                         String businessKeyFlag, String tableAlias, String logicalColumnName, String columnAlias, String columnComments, String sdiFlag ,
                                         String sdiDescription, String xpath, String tableBusEntityType, String envBusEntityType) {


        return createColumnInPool(systemName, environmentName, tableName, columnName, dataType,
                defaultValue, definitionComments, identityFlag, length, maxValue, minValue, naturalKeyFlag, nullableFlag,
                percentNullValue, precision, scale, primaryKeyFlag, foreignKeyFlag, foreignKeyTable, foreignKeyColumn, tableClass, columnClass,
                businessKeyFlag, tableAlias, logicalColumnName, columnAlias, columnComments, sdiFlag ,
                sdiDescription, xpath, tableName, "TABLE", tableBusEntityType, envBusEntityType);

    }

	/**
	 * Finds or creates the system, environment, table and column and returns the column. Only
	 * newly created objects receive the passed attributes: an existing environment keeps its
	 * business entity type, an existing table keeps its type, class, alias and path, and an
	 * existing column is returned unchanged.
	 */
	public MMDBColumn createColumnInPool(String systemName, String environmentName,
	  String tableName, String columnName, String dataType,
	  String defaultValue, String definitionComments, String identityFlag,
	  String length, String maxValue, String minValue, String naturalKeyFlag, String nullableFlag,
	  String percentNullValue, String precision, String scale, String primaryKeyFlag, String foreignKeyFlag,
	  String foreignKeyTable, String foreignKeyColumn, String tableClass, String columnClass,
	  String businessKeyFlag, String tableAlias, String logicalColumnName, String columnAlias, String columnComments, String sdiFlag ,
	  String sdiDescription, String xpath, String entityUid, String tableType, String tableBusEntityType, String envBusEntityType) {

		MMDBSystem mmdbSystem = findSystem(systemName);
		if(mmdbSystem == null) {
			mmdbSystem = addSystem(systemName);
		}

		MMDBEnvironment mmdbEnvironment = mmdbSystem.findEnvironment(environmentName);
		if(mmdbEnvironment == null) {
			mmdbEnvironment = mmdbSystem.addEnvironment(environmentName);
			mmdbEnvironment.setEnvBusinessEntityType(envBusEntityType);
		}
		
		// Derive the table's declaration path from the column xpath, falling back to the table name
		String tableDeclarationPath = xpath;
		if(!ApplicationUtil.isNullOrEmpty(xpath)) {
			// The path is cut just before the last occurrence of the column name, its first
			// character is dropped and the trailing separator removed, two characters when it ends
			// in "@". Example: "/Order/Customer/@id" with column "id" gives "Order/Customer";
			// ".Order.Customer.Name" with column "Name" gives "Order/Customer" once dots become
			// slashes. If the column name does not occur, the whole xpath is kept apart from the
			// dot replacement.
			int columnindex = tableDeclarationPath.lastIndexOf(columnName);
			if(columnindex != -1) {
				tableDeclarationPath = tableDeclarationPath.substring(0, columnindex);
				tableDeclarationPath = tableDeclarationPath.substring(1);
				if(tableDeclarationPath.endsWith("@")) {
					tableDeclarationPath = tableDeclarationPath.substring(0,tableDeclarationPath.length()-2);
				}
				else if(tableDeclarationPath.length() > 0) {
					tableDeclarationPath = tableDeclarationPath.substring(0,tableDeclarationPath.length()-1);
				}
			}
			
			tableDeclarationPath = tableDeclarationPath.replace(".", "/");
		}
		
		// Without a usable xpath the path is a slash plus the trimmed table name with dots turned
		// into slashes, e.g. "dbo.ORDERS" gives "/dbo/ORDERS"; unlike the xpath case, this path
		// keeps its leading slash.
		if(ApplicationUtil.isNullOrEmpty(tableDeclarationPath)) {
			tableDeclarationPath = "/"+tableName.trim();
			tableDeclarationPath = tableDeclarationPath.replace(".", "/");
		}
		
	    // An entity UID match is tried first; a name match is accepted only when the caller gave
	    // no entity UID or the found table has the same one, so two tables sharing a name and path
	    // but not a UID stay apart.
	    MMDBTable mmdbTable = mmdbEnvironment.findTableByEntityUID(entityUid, tableDeclarationPath);
	    if(mmdbTable == null) {
	    	mmdbTable = mmdbEnvironment.findTable(tableName, tableDeclarationPath);
            if(mmdbTable != null && StringUtils.isNotEmpty(entityUid) && !entityUid.equals(mmdbTable.getEntityUid())) {
                mmdbTable = null;
            }
		}
		if(mmdbTable == null) {
			// Attributes are set only on a table created here.
			mmdbTable = mmdbEnvironment.addTable(tableName);
			mmdbTable.setEntityUid(entityUid);
			mmdbTable.setTableType(tableType);
			mmdbTable.setTableClass(tableClass);
			mmdbTable.setTableAlias(tableAlias);
			mmdbTable.setDeclarationPath(tableDeclarationPath);
			mmdbTable.setBusTableEntityType(tableBusEntityType);
		}  
		
		// The column is matched by name and the full xpath rather than the table path; a new
		// column gets every attribute, with the business key and SDI flags parsed to booleans.
		MMDBColumn mmdbColumn = mmdbTable.findColumn(columnName, xpath);
		if(mmdbColumn == null) {
			mmdbColumn = mmdbTable.addColumn(columnName);
			mmdbColumn.setDataType(dataType);
			mmdbColumn.setDefaultValue(defaultValue);
			mmdbColumn.setDefinitionComments(definitionComments);
			mmdbColumn.setIdentityFlag(identityFlag);
			mmdbColumn.setLength(length);
			mmdbColumn.setMaxValue(maxValue);
			mmdbColumn.setMinValue(minValue);
			mmdbColumn.setNaturalKeyFlag(naturalKeyFlag);
			mmdbColumn.setNullableFlag(nullableFlag);
			mmdbColumn.setPercenNullValue(percentNullValue);
			mmdbColumn.setPrecision(precision);
			mmdbColumn.setScale(scale);
			mmdbColumn.setPrimaryKeyFlag(primaryKeyFlag);
			mmdbColumn.setForeignKeyFlag(foreignKeyFlag);
			mmdbColumn.setForeignKeyTable(foreignKeyTable);
			mmdbColumn.setForeignKeyColumn(foreignKeyColumn);
			mmdbColumn.setColumnClass(columnClass);
			mmdbColumn.setBusinessKeyFlag(ApplicationUtil.parseBoolean(businessKeyFlag));
			mmdbColumn.setLogicalColumnName(logicalColumnName);
			mmdbColumn.setColumnAlias(columnAlias);
			mmdbColumn.setColumnComments(columnComments);
			mmdbColumn.setSDIFlag(ApplicationUtil.parseBoolean(sdiFlag));
			mmdbColumn.setSDIDescription(sdiDescription);
			mmdbColumn.setXPath(xpath);
		}

		return mmdbColumn;
	}
    
    /**
     * Convenience form with no table or column path.
     */
    public MMDBColumn findColumnInPool(String systemName, String environmentName,String tableName, String columnName) {
    	return findColumnInPool(systemName, environmentName, tableName, columnName, null, null);    	
    }

    /**
     * Walks system, environment, table and column, returning null at the first level not found;
     * nothing is ever created.
     */
    public MMDBColumn findColumnInPool(String systemName, String environmentName,String tableName, String columnName, String tblXPath, String colXPath) {
        MMDBSystem mmdbSystem = findSystem(systemName);
        if(mmdbSystem == null) return null;

        MMDBEnvironment mmdbEnvironment = mmdbSystem.findEnvironment(environmentName);
        if(mmdbEnvironment == null) return null;

        MMDBTable mmdbTable = mmdbEnvironment.findTable(tableName, tblXPath);
        if(mmdbTable == null) return null;

        MMDBColumn mmdbColumn = mmdbTable.findColumn(columnName, colXPath);
        return mmdbColumn;
    }


    /**
     * Registers this map's tables with each mapping that one of their columns takes part in, on
     * the side chosen by mapType. Missing systems and environments are added to the mapping's map
     * with properties copied across, and a table is added only when nothing matches it by entity
     * UID or by name and declaration path.
     */
    public void associateMappings(Type mapType) {
        for(MMDBSystem mmdbSystem : values()) {
           for(MMDBEnvironment mmdbEnvironment : mmdbSystem.getEnvironmentMap().values()) {
              for(MMDBTable mmdbTable : mmdbEnvironment.getTableMap().values()) {
                 // Mapping ids are the keys of each column's transformation map, gathered without
                 // duplicates in first-seen order, so a table with several columns in one mapping
                 // is handled once for that mapping.
                 Set<String> mapIdSet = new LinkedHashSet<String>();
                 for(MMDBColumn mmdbColumn : mmdbTable.getColumnMap().values()) {
                    mapIdSet.addAll(mmdbColumn.getTransformationsMap().keySet());
                 }
                 // Loops over an array copy of the ids; ids for which the shared helper knows no
                 // mapping are passed over.
                 for(String mapId : mapIdSet.toArray(new String[0])) {
                    MMMapping mapping = _mappingUtil.getMapping(mapId);
                    if(mapping != null) {
                       MMSystemMap systemMap = null;

                       switch(mapType) {
                          case SOURCE_MAP: {
                             systemMap = mapping.getSourceSystems();
                             break;
                          }
                          case TARGET_MAP: {
                              systemMap = mapping.getTargetSystems();
                              break;
                          }
                          case SUPPORT_MAP: {
                              systemMap = mapping.getSupportSystems();
                              break;
                          }
                       }

                       MMDBSystem system = null;
                       // A new system gets a fresh id in the mapping's map, and copyProperties is
                       // called on this map's system with the new one as argument; a null system
                       // map leaves system null and leads to the exception below.
                       if(systemMap != null) {
                          system = systemMap.findSystem(mmdbSystem.getSystemName());
                          if(system == null) {
                              system = systemMap.addSystem(mmdbSystem.getSystemName());
                              mmdbSystem.copyProperties(system);
                          }
                       }

                       MMDBEnvironment environment = null;
                       // Unchecked and not caught here, so it ends the whole walk; whatever was
                       // added for earlier mappings stays added.
                       if(system == null) throw new RuntimeException("system Object Not Found");
                       else {
                          environment = system.findEnvironment(mmdbEnvironment.getEnvironmentName());
                          if(environment == null) {
                              environment = system.addEnvironment(mmdbEnvironment.getEnvironmentName());
                              mmdbEnvironment.copyProperties(environment);
                          }
                       }

                       MMDBTable table = null;
                       if(environment == null) throw new RuntimeException("Object Not Found");
                       else {
                           // Same UID-then-name matching as createColumnInPool, using this table's
                           // own entity UID and declaration path.
                           table = environment.findTableByEntityUID(mmdbTable.getEntityUid(), mmdbTable.getDeclarationPath());
                           if(table == null) {
                               table = environment.findTable(mmdbTable.getTableName(), mmdbTable.getDeclarationPath());
                               if(table != null && StringUtils.isNotEmpty(mmdbTable.getEntityUid()) && !mmdbTable.getEntityUid().equals(table.getEntityUid())) {
                                   table = null;
                               }
                           }
                          if(table == null) {
                              // The table object itself is passed to addTable rather than a new
                              // table built from its name; a table that already matches is left
                              // unchanged.
                              environment.addTable(mmdbTable);
                          }
                       }
                    }
                 }
              }
           }
        }
    }
}
