/*
 * Builds a DBEnvironment of tables and columns from parsed XSD schemas. Schema-level attributes
 * become columns of an XSD_Root table, while complex types, groups and global elements with an
 * inline complex type become tables. Nested choice, sequence, all, group and extension content is
 * flattened into the columns of the enclosing table. After the tables exist, generateModel runs
 * fixed passes: it resolves column datatypes to tables or global columns (adding synonym tables),
 * merges base-type columns into extending tables, flags primary-key columns from xs:key
 * declarations, and finally promotes candidate tables to root when nothing declared roots.
 * Instance fields carry the audit user and timestamps, the current schema's global columns, and
 * the root flag and candidate list read by that last pass.
 */
package com.ads.mm.xml.xsd;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.ads.xsd.XSD;
import com.ads.xsd.XSDAll;
import com.ads.xsd.XSDAnnotation;
import com.ads.xsd.XSDAttribute;
import com.ads.xsd.XSDAttributeGroup;
import com.ads.xsd.XSDChoice;
import com.ads.xsd.XSDComplexContent;
import com.ads.xsd.XSDComplexType;
import com.ads.xsd.XSDDocumentation;
import com.ads.xsd.XSDElement;
import com.ads.xsd.XSDExtension;
import com.ads.xsd.XSDField;
import com.ads.xsd.XSDGroup;
import com.ads.xsd.XSDKey;
import com.ads.xsd.XSDMap;
import com.ads.xsd.XSDRestriction;
import com.ads.xsd.XSDSchema;
import com.ads.xsd.XSDSequence;
import com.ads.xsd.XSDSimpleContent;
import com.ads.xsd.XSDSimpleType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One instance is meant to build one model: potentialRootTables is only ever added to and
 * isRootDeclaraed is only ever set to true, never cleared, so a second generateModel call on the
 * same instance inherits both.
 */
public class XSDModel {

    /**
     * Environment that generateModel fills; it is set by the two overloads taking an environment
     * name. It is read by the table lookups in generateDBTable, by parseDBColumn when adding child
     * tables, and by processTypeReferences, processExtensionReferences and processKeyReferences.
     */
    private DBEnvironment dbEnvironment;
    /**
     * Columns from schema-level attributes, elements and simple types of the XSD being processed;
     * recreated at the start of each per-XSD generateModel call, so type resolution only sees the
     * globals of the current schema.
     */
    private ArrayList<DBColumn> _globalDBColumns;
    /**
     * Audit user stamped on new tables and columns; both this and lastmodifiedBy are set to the
     * same userId on each generateModel call.
     */
    private String createdBy;
    private String lastmodifiedBy;
    private Calendar createdDateTime = Calendar.getInstance();
    /**
     * Both fields reference one Calendar object, so every created and modified stamp carries the
     * same instant, taken when this XSDModel is constructed rather than when generateModel runs.
     */
    private Calendar lastModifiedDateTime = createdDateTime;
    /*
     * This flag indicates whether root tables are explicitly declared using XSDGroup
     * or a global XSDElement. If not, then it assumes all potential root entities are
     * root entities.
     */
    private boolean isRootDeclaraed = false;
    /*
     * All complexTypes detected are cached to process root entities
     * in case model does not declare root entities.
     */
    private ArrayList<DBTable> potentialRootTables = new ArrayList<DBTable>();
    
    private static final Logger LOGGER = LogManager.getLogger(XSDModel.class);

    /**
     * Builds one environment named environmentName and feeds every XSD in the map into it, in the
     * order values() yields them. Global columns are rebuilt per XSD, while the root flag and
     * candidate root tables accumulate over the whole map.
     */
    public void generateModel(XSDMap xsdMap, String environmentName, String userId) {
        /*
         * Create the dbEnvironment
         */
        this.dbEnvironment = new DBEnvironment(environmentName);
        xsdMap.values().forEach(xsd -> {
            generateModel(xsd, dbEnvironment, userId);
        });
    }
    
    /**
     * Single-schema entry point: creates the environment, stores it in the field and builds into
     * that same object.
     */
    public void generateModel(XSD xsd, String environmentName, String userId) {
        /*
         * Create the dbEnvironment
         */
        this.dbEnvironment = new DBEnvironment(environmentName);
        generateModel(xsd, this.dbEnvironment, userId);
    }

    /**
     * Runs the full pipeline for one schema. Tables are added through the dbEnvironment parameter,
     * whereas the duplicate checks and the resolution passes read this.dbEnvironment; the two
     * overloads above pass the field itself, so both name the same environment. Order matters:
     * every table must exist before processTypeReferences resolves datatypes against them, and
     * processExtensionReferences shifts the insert orders that pass assigns.
     */
    public void generateModel(XSD xsd, DBEnvironment dbEnvironment, String userId) {

        this.createdBy = userId;
        this.lastmodifiedBy = userId;

        this._globalDBColumns = new ArrayList<DBColumn>();
        XSDSchema schema = xsd.getSchema();

        /*
         * Attributes defined in schema are always global
         */
        DBTable rootTable = new DBTable("XSD_Root");
        // Each non-null attribute becomes both a global column and a column of XSD_Root.
        // generateDBColumn(XSDAttribute) leaves the audit fields unset; they are added further
        // down, and only if the root table is kept.
        for (XSDAttribute attribute : schema.getAttributes()) {
            if (attribute != null) {
                DBColumn dbColumn = generateDBColumn(attribute, schema);
                _globalDBColumns.add(dbColumn);
                dbColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY_ATTRIBUTE);
                rootTable.addColumn(dbColumn);
            }
        }

        /*
         * each complexType may be mapped to an Entity
         */
        for (XSDComplexType complexType : schema.getComplexTypes()) {
            // generateDBTable returns null when a table with declaration path "/" + name already
            // exists, so a duplicate complex type is skipped rather than replacing the first.
            DBTable dbTable = generateDBTable(complexType, schema);
            if (dbTable != null) {
                dbEnvironment.addTable(dbTable);
                dbTable.setRootTable(false);
                this.potentialRootTables.add(dbTable); // added to the list of non root tables to be considered as root if necessary.
            }
        }

        /*
         * Functional Groups represent root tables.
         */
        for (XSDGroup group : schema.getGroups()) {
            // Group tables are matched by table name rather than by declaration path; a null
            // result means the name is taken and the group is dropped.
            DBTable dbTable = generateDBTable(group, schema);
            if (dbTable != null) {
                dbEnvironment.addTable(dbTable);
                dbTable.setRootTable(true);
                this.isRootDeclaraed = true; // used to indicate root entities declared
            }
        }

        /*
         * Elements may also represent root tables
         */
        for (XSDElement element : schema.getElements()) {
            // Only elements with an inline complex type get a table, and it is named after the
            // element rather than after the complex type.
            XSDComplexType complexType = element.getComplexType();
            if (complexType != null) {
                DBTable dbTable = generateDBTable(element, complexType, schema);
                if (dbTable != null) {
                    dbEnvironment.addTable(dbTable);
                    dbTable.setRootTable(true);
                    this.isRootDeclaraed = true; // used to indicate root entities declared
                }
            }
            // Every global element, with or without a complex type, also becomes a global column,
            // since generateDBColumn returns null only for a null element. processTypeReferences
            // can then match references to it by name and build a synonym when its type names a
            // table.
            DBColumn dbColumn = generateDBColumn(element, schema);
            if (dbColumn != null) {
                this._globalDBColumns.add(dbColumn);
            }
        }

        /*
         * Simple types defined in schema are always global
         */
        for (XSDSimpleType simpleType : schema.getSimpleTypes()) {
            // Each simple type becomes a global column named after the type and carrying its
            // restriction base, length, precision and scale, so columns typed by that name can
            // copy them in processTypeReferences.
            DBColumn dbColumn = generateDBColumn(simpleType, schema);
            if (dbColumn != null) {
                this._globalDBColumns.add(dbColumn);
            }
        }

        
        // XSD_Root is kept only when at least one attribute produced a column, and it is flagged
        // root regardless of isRootDeclaraed.
        if (rootTable.getColumnMap().size() > 0) {
            rootTable.setCreatedBy(this.createdBy);
            rootTable.setCreatedDateTime(this.createdDateTime);
            rootTable.setLastModifiedBy(this.lastmodifiedBy);
            rootTable.setLastModifiedDateTime(this.lastModifiedDateTime);
            rootTable.setRootTable(true);
            // These stamps cover the attribute columns, which generateDBColumn(XSDAttribute)
            // created without audit fields; the same objects sit in _globalDBColumns, so the
            // global copies are stamped too.
            for (DBColumn dbColumn : rootTable.getColumnMap().values()) {
                dbColumn.setCreatedBy(this.createdBy);
                dbColumn.setCreatedDatetime(this.createdDateTime);
                dbColumn.setLastModifiedBy(this.lastmodifiedBy);
                dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
            }
            dbEnvironment.addTable(rootTable);
        }

        /*
         * Resolve column types that refer to tables or global columns
         */
        processTypeReferences();

        // process extension relationships
        processExtensionReferences();
        // process key references -- primary keys.
        processKeyReferences(schema.getElements());
        
        /*
         * Handles the case where all the entities are not declared at root level explicitly. This must be the last step
         * since previous steps may declare root entities.
         */
        processEntityRootTables();
    }
    
    /*
     * case where root entities are not explicitly declared - each potential root entity should be declared as root
     */
    private void processEntityRootTables() {
        // The flag is read after every earlier step, including the global-column synonym loop in
        // processTypeReferences, which also sets it. Only tables in potentialRootTables are
        // promoted, so synonyms and nested child tables keep the flag they already had.
        if (!this.isRootDeclaraed) { // root entities are not explicitly declared -- thus consider potential root entities as root entities
            potentialRootTables.forEach(dbTable -> {
                dbTable.setRootTable(true);
            });
        }
    }

    /**
     * Table for a global element with an inline complex type: it takes the element's name and is
     * built from the complex type.
     */
    private DBTable generateDBTable(XSDElement element, XSDComplexType complexType, XSDSchema schema) {
        String name = element.getName();
        return generateDBTable(name, complexType, schema);
    }

    private DBTable generateDBTable(XSDComplexType complexType, XSDSchema schema) {
        String name = complexType.getName();
        return generateDBTable(name, complexType, schema);
    }

    private DBTable generateDBTable(XSDGroup group, XSDSchema schema) {

        String name = group.getName();
        return generateDBTable(name, group, schema);

    }

    /**
     * Creates a table for a named group by flattening the group's choices, sequences and alls into
     * columns. If findDBTable already finds a table with that name, it returns null and adds
     * nothing.
     */
    private DBTable generateDBTable(String name, XSDGroup group, XSDSchema schema) {
        DBTable dbTable = findDBTable(name, this.dbEnvironment.getTableMap().values());
        if (dbTable == null) {
            dbTable = new DBTable(name);
            dbTable.setRootTable(false); /* will be set to true if declared as root entity or all entities are in a potentialRootTables list*/
            dbTable.setCreatedBy(this.createdBy);
            dbTable.setCreatedDateTime(this.createdDateTime);
            dbTable.setLastModifiedBy(this.lastmodifiedBy);
            dbTable.setLastModifiedDateTime(this.lastModifiedDateTime);
            parseDBTable(dbTable, group, schema, this.dbEnvironment.getTableMap().values());
            parseXSDAnnotation(dbTable, group.getAnnotation(), schema, null);
            return dbTable;
        } else {
            /*
             * Entity exists - Error -- Group with same name already exists
             */
        }
        return null;
    }

    private DBTable generateDBTable(String name, XSDComplexType complexType, XSDSchema schema) {
        // The duplicate check compares declaration paths against "/" + name, unlike the group
        // variant, which compares table names.
        DBTable dbTable = findDBTableByPath("/" + name, this.dbEnvironment.getTableMap().values());
        if (dbTable == null) {
            dbTable = new DBTable(name);
            dbTable.setRootTable(false); /* will be set to true if declared as root entity or all entities are in a potentialRootTables list*/

            dbTable.setCreatedBy(this.createdBy);
            dbTable.setCreatedDateTime(this.createdDateTime);
            dbTable.setLastModifiedBy(this.lastmodifiedBy);
            dbTable.setLastModifiedDateTime(this.lastModifiedDateTime);
            parseXSDComplexType(dbTable, complexType, schema, this.dbEnvironment.getTableMap().values());
            // If the complex type has documentation, it ends up as the table comment.
            // parseXSDComplexType and this call apply it after any nested choice or sequence
            // annotations, and the last text written wins.
            parseXSDAnnotation(dbTable, complexType.getAnnotation(), schema, null);
            return dbTable;
        } else {
            /*
             * Entity exists - Error -- Entity with same name already exists
             */
        }
        return null;
    }

    public DBEnvironment getDBEnvironment() {
        return this.dbEnvironment;
    }

    /**
     * Linear search by exact, case-sensitive table name that skips null entries. It returns the
     * first match, or null for a null name or no match.
     */
    public static DBTable findDBTable(String name, Collection<DBTable> dbTableList) {
        if (name != null) {
            for (DBTable dbTable : dbTableList) {
                if (dbTable != null && name.equals(dbTable.getTableName())) {
                    return dbTable;
                }
            }
        }
        return null;
    }

    /**
     * Same linear search as findDBTable but on declaration path; callers build the path as "/" +
     * name for top-level lookups, or as the parent's path + "/" + name for nested tables.
     */
    public static DBTable findDBTableByPath(String path, Collection<DBTable> dbTableList) {
        if (path != null) {
            for (DBTable dbTable : dbTableList) {
                if (dbTable != null && path.equals(dbTable.getDeclarationPath())) {
                    return dbTable;
                }
            }
        }
        return null;
    }

    /**
     * Resolves each column's datatype once all tables exist. A datatype that names a table links
     * the column to that table, either directly or through a synonym; otherwise a global column of
     * that name lends its type facets. This pass also assigns the per-table insert orders that
     * processExtensionReferences later shifts.
     */
    private void processTypeReferences() {
        int insertOrder = 1;
        /*
         * Synonym tables are collected in a temp environment since adding them to the
         * environment being iterated would cause a ConcurrentModificationException
         */
        DBEnvironment tempDBEnvironment = new DBEnvironment("TEMP");
        for (DBTable dbTable : this.dbEnvironment.getTableMap().values()) {
            if (dbTable == null) {
                continue;
            }
            // Insert order restarts at 1 for each table and follows the column map's iteration
            // order.
            insertOrder = 1;
            for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
                if (dbColumn == null) {
                    continue;
                }
                dbColumn.setInsertOrder(insertOrder++);
                String type = dbColumn.getDatatype();
                String name = dbColumn.getColumnName();
                if (type != null) {
                    // A reference that parseDBColumn stored as "/Address" becomes "Address" here,
                    // the same form as a plain type name.
                    String typeName = type.startsWith("/") ? type.substring(1) : type;

                    // Datatypes are matched against declaration paths, so any leading "/" is
                    // dropped and "/" is prefixed. A
                    // type not found among the real tables may still match a synonym created
                    // earlier in this same loop.
                    DBTable tbl = findDBTableByPath("/" + typeName, dbEnvironment.getTableMap().values());
                    if (tbl == null) {
                        tbl = findDBTableByPath("/" + typeName, tempDBEnvironment.getTableMap().values());
                    }
                    if (tbl != null) {
                        // This is set in both branches, so a column linked through a synonym keeps
                        // the declaration path of the actual table, not of the synonym.
                        dbColumn.setDeclarationPath(tbl.getDeclarationPath());
                        // The type, without any leading "/", is compared
                        // with the column name. A column whose name equals it points
                        // at the table itself; any other name gets a SYNONYM table carrying its
                        // own name.
                        if (typeName.equals(name)) {
                            dbColumn.setTable(tbl);
                            dbColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
                        } else {
                            /*
                             * Create a synonym table for a different name
                             */
                            DBTable dbTableSyn = new DBTable(name);
                            // Example: column "billTo" of type "Address" gets a SYNONYM table
                            // "billTo" whose actualTableName is "Address". copyDBTable first sets
                            // the source's name, type, column map and root flag, and the following
                            // lines override the name and type.
                            copyDBTable(tbl, dbTableSyn);
                            dbTableSyn.setTableName(name);
                            dbTableSyn.setCreatedBy(this.createdBy);
                            dbTableSyn.setCreatedDateTime(this.createdDateTime);
                            dbTableSyn.setLastModifiedBy(this.lastmodifiedBy);
                            dbTableSyn.setLastModifiedDateTime(this.lastModifiedDateTime);
                            dbTableSyn.setTableType(DBTable.TableType.SYNONYM);
                            dbTableSyn.setActualTableName(tbl.getTableName());
                            dbColumn.setTable(dbTableSyn);
                            dbColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
                            tempDBEnvironment.addTable(dbTableSyn);
                            dbColumn.setColumnName(dbTableSyn.getTableName());
                        }
                    } else // identifier to attribute
                    {
                        // No table matched, so the datatype is tried as the name of a global
                        // column. On a match, that column's datatype, prefix, base type, length,
                        // precision and scale replace the column's own; for example, attribute
                        // ref="lang" yields name and datatype "lang", and the global column lang's
                        // facets are copied in.
                        DBColumn entAttr = findDBColumn(type);
                        if (entAttr != null) {
                            try {
                                copyDBColumn(entAttr, dbColumn);
                            } catch (Exception e) {
                                LOGGER.debug("Exception Occured ",e);
                            }
                        }
                    }
                }
            }
        }
        // Synonyms are merged only after the loop ends, so the loop never visits them.
        dbEnvironment.addTables(tempDBEnvironment.getTableMap());
        /*
         * Find the table whose name matches with datatype of a global column to generate a synonym.
         */
        for (DBColumn dbColumn : this._globalDBColumns) {
            if (dbColumn == null) {
                continue;
            }
            String type = dbColumn.getDatatype();
            if (type != null) {
                // This loop matches the raw datatype against table names, not paths, and keeps any
                // leading "/". Each match yields a root SYNONYM table named after the global
                // column and sets isRootDeclaraed, which then stops processEntityRootTables from
                // promoting candidate tables.
                DBTable tab = findDBTable(type, dbEnvironment.getTableMap().values());
                if (tab != null) {
                    /* create a synonym */
                    DBTable dbTable = new DBTable(dbColumn.getColumnName());
                    copyDBTable(tab, dbTable);
                    dbTable.setTableName(dbColumn.getColumnName());
                    dbTable.setCreatedBy(this.createdBy);
                    dbTable.setCreatedDateTime(this.createdDateTime);
                    dbTable.setLastModifiedBy(this.lastmodifiedBy);
                    dbTable.setLastModifiedDateTime(this.lastModifiedDateTime);
                    dbTable.setTableType(DBTable.TableType.SYNONYM);
                    dbColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
                    dbTable.setRootTable(true);
                    this.isRootDeclaraed = true; // used to indicate root entities declared
                    dbEnvironment.addTable(dbTable);
                }
            }
        }

    }

    /**
     * Merges base-type columns into tables built from a complex- or simple-content extension.
     * parseXSDExtension stored the extension in the table's XSDUserData under "EXTENSION", and its
     * base is looked up at path "/" + base; nothing happens if no such table exists. A base's own
     * inherited columns are included only if that base was processed earlier in the table map's
     * iteration.
     */
    private void processExtensionReferences() {
        for (DBTable dbTable : this.dbEnvironment.getTableMap().values()) {
            if (dbTable == null) {
                continue;
            }
            Object obj = dbTable.getUserData();
            if (obj != null && obj instanceof XSDUserData) {
                XSDUserData ud = (XSDUserData) obj;
                obj = ud.get("EXTENSION");
                if (obj != null && obj instanceof XSDExtension) {
                    XSDExtension xsdExtension = (XSDExtension) obj;
                    DBTable srcTable = findDBTableByPath("/" + xsdExtension.getBase(), this.dbEnvironment.getTableMap().values());
                    if (srcTable != null) {
                        copyDBColumns(srcTable, dbTable);
                    }
                }
            }
        }
    }

    /**
     * Puts the source columns ahead of the target's: existing target insert orders are shifted up
     * by the source column count, then copies of the source columns take orders 1 to that count.
     * For example, with a 2-column base and target columns numbered 1 to 3, the target columns
     * become 3, 4 and 5, and the copies get 1 and 2. An empty source leaves the target untouched.
     */
    private void copyDBColumns(DBTable srcTable, DBTable tgtTable) {
        int colCount = srcTable.getColumnMap().values().size();
        if (colCount > 0) {
            for (DBColumn column : tgtTable.getColumnMap().values()) {
                column.setInsertOrder(column.getInsertOrder() + colCount);
            }
            int index = 1;
            for (DBColumn column : srcTable.getColumnMap().values()) {
                DBColumn columnCopy = column.createCopy();
                columnCopy.setInsertOrder(index++);
                tgtTable.addColumn(columnCopy);
            }
        }
    }

    /**
     * Finds a global column of the current schema by name, ignoring a leading "/" on the type. The
     * first match wins, and the result is null for a null type or no match.
     */
    private DBColumn findDBColumn(String type) {
        if (type != null) {
            type = type.startsWith("/") ? type.substring(1) : type;
            for (DBColumn dbColumn : this._globalDBColumns) {
                if (dbColumn == null) {
                    continue;
                }
                if (type.equals(dbColumn.getColumnName())) {
                    return dbColumn;
                }
            }
        }
        return null;
    }

    /**
     * Builds a global column for a schema-level simple type. If the type wraps an element, that
     * element's column is the starting point; otherwise it starts from a fresh stamped column
     * named after the type. The restriction then replaces the datatype with its base and sets the
     * facets, and the final rename gives the column the simple type's name in both cases.
     */
    private DBColumn generateDBColumn(XSDSimpleType simpleType, XSDSchema schema) {
        if (simpleType == null) {
            return null;
        }
        DBColumn dbColumn = null;
        XSDElement element = simpleType.getElement();
        dbColumn = generateDBColumn(element, schema);
        if (dbColumn == null) {
            dbColumn = new DBColumn(simpleType.getName());
            dbColumn.setCreatedBy(createdBy);
            dbColumn.setCreatedDatetime(createdDateTime);
            dbColumn.setLastModifiedBy(lastmodifiedBy);
            dbColumn.setLastModifiedDatetime(lastModifiedDateTime);

        }

        XSDRestriction restriction = simpleType.getRestriction();
        if (restriction != null) {
            parseXSDRestriction(dbColumn, restriction, schema);
        }
        parseXSDAnnotation(dbColumn, simpleType.getAnnotation());
        dbColumn.setColumnName(simpleType.getName());
        return dbColumn;
    }

    /**
     * Copies only the type facets and the base type, leaving the target's name, table link,
     * declaration path and audit fields as they were.
     */
    private void copyDBColumn(DBColumn colSrc, DBColumn colTgt) {
        if (colSrc == null || colTgt == null) {
            return;
        }
        colTgt.setDatatype(colSrc.getDatatype());
        colTgt.setPrefix(colSrc.getPrefix());
        colTgt.setEntityBaseType(colSrc.getEntityBaseType());
        colTgt.setLength(colSrc.getLength());
        colTgt.setPrecision(colSrc.getPrecision());
        colTgt.setScale(colSrc.getScale());
    }

    /**
     * Column for a global element: the datatype is the declared type, and an inline complex type
     * marks it ENTITY. The inline simple type's restriction runs afterwards, so its base replaces
     * the declared datatype.
     */
    private DBColumn generateDBColumn(XSDElement element, XSDSchema schema) {
        if (element == null) {
            return null;
        }
        DBColumn dbColumn = new DBColumn(element.getName());
        dbColumn.setCreatedBy(createdBy);
        dbColumn.setCreatedDatetime(createdDateTime);
        dbColumn.setLastModifiedBy(lastmodifiedBy);
        dbColumn.setLastModifiedDatetime(lastModifiedDateTime);

        dbColumn.setDatatype(element.getType());
        dbColumn.setPrefix(element.getPrefix());
        if(!Objects.isNull(element.getComplexType())) {
        	dbColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
        }
        parseXSDSimpleType(dbColumn, element.getSimpleType(), schema);
        parseXSDAnnotation(dbColumn, element.getAnnotation());
        return dbColumn;
    }

    /**
     * Flattens every choice alternative into the same table: elements, referenced groups, nested
     * choices and sequences all become columns of dbTable side by side.
     */
    private void parseXSDChoice(DBTable dbTable, ArrayList<XSDChoice> choices, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (choices != null) {
            for (XSDChoice choice : choices) {
                parseXSDElement(dbTable, choice.getElements(), schema, dbTableList);
                parseXSDGroup(dbTable, choice.getGroups(), schema, dbTableList);
                parseXSDChoice(dbTable, choice.getChoices(), schema, dbTableList);
                parseXSDSequence(dbTable, choice.getSequences(), schema, dbTableList);
                parseXSDAnnotation(dbTable, choice.getAnnotation(), schema, dbTableList);
            }
        }
    }

    /**
     * Each entry is treated as a reference and replaced by the schema group whose name equals its
     * ref; that group's content is then flattened into dbTable. An unresolved ref gives null,
     * which the single-group overload ignores.
     */
    private void parseXSDGroup(DBTable dbTable, ArrayList<XSDGroup> xsdGroups, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (xsdGroups != null) {
            for (XSDGroup group : xsdGroups) {
                group = findGroup(group.getReference(), schema);
                parseXSDGroup(dbTable, group, schema, dbTableList);
            }
        }
    }

    /**
     * Linear search of the schema's top-level groups by exact name; it returns null for a null
     * reference or no match.
     */
    public static XSDGroup findGroup(String reference, XSDSchema schema) {
        if (reference != null) {
            for (XSDGroup group : schema.getGroups()) {
                if (group != null && reference.equals(group.getName())) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Flattens a resolved group's alls, then sequences, then choices into dbTable; a null group
     * adds nothing.
     */
    private void parseXSDGroup(DBTable dbTable, XSDGroup group, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (group != null) {
            parseXSDAll(dbTable, group.getAlls(), schema, dbTableList);
            parseXSDSequence(dbTable, group.getSequences(), schema, dbTableList);
            parseXSDChoice(dbTable, group.getChoices(), schema, dbTableList);
            parseXSDAnnotation(dbTable, group.getAnnotation(), schema, dbTableList);
        }
    }

    /**
     * Only the attributes the group object itself holds are added, through parseXSDAttribute.
     */
    private void parseXSDAttributeGroup(DBTable dbTable, XSDAttributeGroup attributesGroup, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (attributesGroup != null) {
            parseXSDAttribute(dbTable, attributesGroup.getAttributes(), schema, dbTableList);
        }
    }

    private void parseXSDAttributeGroups(DBTable dbTable, ArrayList<XSDAttributeGroup> attributesGroups, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (attributesGroups != null) {
            for (XSDAttributeGroup xsdAttributeGroup : attributesGroups) {
                parseXSDAttributeGroup(dbTable, xsdAttributeGroup, schema, dbTableList);
            }
        }
    }

    private void parseXSDChoice(DBTable dbTable, XSDChoice choice, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (choice != null) {
            parseXSDElement(dbTable, choice.getElements(), schema, dbTableList);
            parseXSDGroup(dbTable, choice.getGroups(), schema, dbTableList);
            parseXSDChoice(dbTable, choice.getChoices(), schema, dbTableList);
            parseXSDSequence(dbTable, choice.getSequences(), schema, dbTableList);
            parseXSDAnnotation(dbTable, choice.getAnnotation(), schema, dbTableList);
        }
    }

    /**
     * Same flattening as the list overload, for a single sequence; every nesting level adds its
     * columns to the same dbTable.
     */
    private void parseXSDSequence(DBTable dbTable, XSDSequence sequence, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (sequence != null) {
            parseXSDElement(dbTable, sequence.getElements(), schema, dbTableList);
            parseXSDGroup(dbTable, sequence.getGroups(), schema, dbTableList);
            parseXSDChoice(dbTable, sequence.getChoices(), schema, dbTableList);
            parseXSDSequence(dbTable, sequence.getSequences(), schema, dbTableList);
            parseXSDAnnotation(dbTable, sequence.getAnnotation(), schema, dbTableList);
        }
    }

    /**
     * Adds one column per element in list order. Element references, inline simple or complex
     * types and bare refs are handled inside parseDBColumn.
     */
    private void parseXSDElement(DBTable dbTable, ArrayList<XSDElement> elements, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (elements != null) {
            for (XSDElement element : elements) {
                dbTable.addColumn(parseDBColumn(dbTable, element, schema, dbTableList));
            }
        }
    }

    /**
     * Null attributes are skipped, and referenced attributes are followed by parseDBColumn.
     */
    private void parseXSDAttribute(DBTable dbTable, ArrayList<XSDAttribute> attributes, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (attributes != null) {
            for (XSDAttribute attribute : attributes) {
                if (attribute != null) {
                    dbTable.addColumn(parseDBColumn(attribute, schema, dbTableList));
                }
            }
        }
    }

    /**
     * Global attribute column: both the name and the datatype fall back to the ref when missing.
     * Unlike parseDBColumn(XSDAttribute), it sets no base type, audit fields or restriction
     * facets; the caller sets ENTITY_ATTRIBUTE, and the root-table loop adds the stamps.
     */
    private DBColumn generateDBColumn(XSDAttribute attribute, XSDSchema schema) {
        if (attribute == null) {
            return null;
        }
        DBColumn dbColumn = new DBColumn(getName(attribute));
        dbColumn.setDatatype(getDataType(attribute));
        dbColumn.setPrefix(attribute.getPrefix());
        parseXSDAnnotation(dbColumn, attribute.getAnnotation());
        return dbColumn;
    }

    /**
     * Column named and typed by the extension's base and marked ENTITY.
     */
    private DBColumn generateDBColumn(XSDExtension extension, XSDSchema schema) {
        DBColumn dbColumn = new DBColumn(extension.getBase());
        dbColumn.setCreatedBy(createdBy);
        dbColumn.setCreatedDatetime(createdDateTime);
        dbColumn.setLastModifiedBy(lastmodifiedBy);
        dbColumn.setLastModifiedDatetime(lastModifiedDateTime);

        dbColumn.setDatatype(extension.getBase());
        dbColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
        parseXSDAnnotation(dbColumn, extension.getAnnotation());
        return dbColumn;
    }

    /**
     * Applies restriction, then extension, then annotation, all to the same table.
     */
    private void parseXSDComplexContent(DBTable dbTable, XSDComplexContent complexContent, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (complexContent != null) {
            parseXSDRestriction(dbTable, complexContent.getRestriction(), schema, dbTableList);
            parseXSDExtension(dbTable, complexContent.getExtension(), schema, dbTableList);
            parseXSDAnnotation(dbTable, complexContent.getAnnotation(), schema, dbTableList);
        }
    }

    /**
     * A content restriction adds a column named after its base and filled from the restriction
     * facets, then flattens the restriction's group into the table.
     */
    private void parseXSDRestriction(DBTable dbTable, XSDRestriction restriction, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (restriction != null) {
            dbTable.addColumn(parseDBColumn(restriction, schema, dbTableList));
            parseXSDGroup(dbTable, restriction.getGroup(), schema, dbTableList);
            parseXSDAnnotation(dbTable, restriction.getAnnotation(), schema, dbTableList);
        }
    }

    /**
     * Overwrites the audit fields, the datatype (with the base), the prefix, the length
     * (maxLength), the precision (totalDigits) and the scale (fractionDigits). Facet values become
     * strings by concatenation with an empty string, so a maxLength of 40 is stored as "40". A
     * null restriction returns the column unchanged.
     */
    private DBColumn parseXSDRestriction(DBColumn dbColumn, XSDRestriction restriction, XSDSchema schema) {
        if (restriction != null) {

            dbColumn.setCreatedBy(createdBy);
            dbColumn.setCreatedDatetime(createdDateTime);
            dbColumn.setLastModifiedBy(lastmodifiedBy);
            dbColumn.setLastModifiedDatetime(lastModifiedDateTime);

            dbColumn.setDatatype(restriction.getBase());
            dbColumn.setLength(restriction.getMaxLength() + "");
            dbColumn.setPrefix(restriction.getPrefix());
            dbColumn.setPrecision(restriction.getTotalDigits() + "");
            dbColumn.setScale(restriction.getFractionDigits() + "");
            parseXSDAnnotation(dbColumn, restriction.getAnnotation());
            parseXSDAnnotation(dbColumn, restriction.getAnnotation());

        }
        return dbColumn;
    }

    /**
     * Records the extension in the table's user data so that processExtensionReferences can copy
     * the base's columns once all tables exist; here only the extension's own content is flattened
     * in.
     */
    private void parseXSDExtension(DBTable dbTable, XSDExtension extension, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (extension != null) {
            this.addToUserData(dbTable, extension);
            parseXSDGroup(dbTable, extension.getGroup(), schema, dbTableList);
            parseXSDAll(dbTable, extension.getAll(), schema, dbTableList);
            parseXSDChoice(dbTable, extension.getChoice(), schema, dbTableList);
            parseXSDSequence(dbTable, extension.getSequence(), schema, dbTableList);
            parseXSDAttribute(dbTable, extension.getAttributes(), schema, dbTableList);
            parseXSDAnnotation(dbTable, extension.getAnnotation(), schema, dbTableList);
        }
    }

    private void parseXSDSequence(DBTable dbTable, ArrayList<XSDSequence> sequences, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (sequences != null) {
            for (XSDSequence sequence : sequences) {
                parseXSDElement(dbTable, sequence.getElements(), schema, dbTableList);
                parseXSDGroup(dbTable, sequence.getGroups(), schema, dbTableList);
                parseXSDChoice(dbTable, sequence.getChoices(), schema, dbTableList);
                parseXSDSequence(dbTable, sequence.getSequences(), schema, dbTableList);
                parseXSDAnnotation(dbTable, sequence.getAnnotation(), schema, dbTableList);
            }
        }
    }

    /**
     * Only the restriction of an inline simple type is used; its base becomes the datatype.
     */
    private void parseXSDSimpleType(DBColumn dbColumn, XSDSimpleType simpleType, XSDSchema schema) {
        if (simpleType != null) {
            parseXSDRestriction(dbColumn, simpleType.getRestriction(), schema);
        }
    }

    private void parseXSDSimpleContent(DBTable dbTable, XSDSimpleContent simpleContent, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (simpleContent != null) {
            parseXSDRestriction(dbTable, simpleContent.getRestriction(), schema, dbTableList);
            parseXSDExtension(dbTable, simpleContent.getExtension(), schema, dbTableList);
            parseXSDAnnotation(dbTable, simpleContent.getAnnotation(), schema, dbTableList);
        }
    }

    /**
     * Each documentation entry overwrites the column comment, so when there are several, the last
     * one wins.
     */
    private void parseXSDAnnotation(DBColumn dbColumn, XSDAnnotation annotation) {
        if (annotation != null) {
            for (XSDDocumentation documentation : annotation.getDocumentations()) {
                parseXSDDocumentation(dbColumn, documentation);
            }

        }
    }

    /**
     * Tables follow the same last-wins rule. Every nested choice, sequence, group, content and
     * extension passes its annotation here, so the table comment is the last documentation met
     * while walking the content, unless the type's own annotation is applied afterwards.
     */
    private void parseXSDAnnotation(DBTable dbTable, XSDAnnotation annotation, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (annotation != null) {
            for (XSDDocumentation documentation : annotation.getDocumentations()) {
                parseXSDDocumentation(dbTable, documentation, schema, dbTableList);
            }

        }
    }

    private void parseXSDDocumentation(DBColumn dbColumn, XSDDocumentation documentation) {
        if (documentation != null) {
            dbColumn.setColumnComments(documentation.getTextContent());
        }
    }

    /**
     * The table comment and the definition comment both receive the same documentation text.
     */
    private void parseXSDDocumentation(DBTable dbTable, XSDDocumentation documentation, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (documentation != null) {
            dbTable.setTableComments(documentation.getTextContent());
            dbTable.setTableDefinitionComments(documentation.getTextContent());
        }
    }

    public void parseXSDAll(DBTable dbTable, ArrayList<XSDAll> xsdAlls, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (xsdAlls != null) {
            for (XSDAll xsdAll : xsdAlls) {
                parseXSDAll(dbTable, xsdAll, schema, dbTableList);
            }
        }
    }

    /**
     * Each element of the all becomes a column of dbTable; a null all adds nothing.
     */
    public void parseXSDAll(DBTable dbTable, XSDAll xsdAll, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (xsdAll != null) {
            parseXSDElement(dbTable, xsdAll.getElements(), schema, dbTableList);
        }
    }

    /**
     * Group tables are filled from choices, then sequences, then alls, so columns are added in
     * that order rather than in schema order.
     */
    private void parseDBTable(DBTable dbTable, XSDGroup group, XSDSchema schema, Collection<DBTable> dbTableList) {
        parseXSDChoice(dbTable, group.getChoices(), schema, dbTableList);
        parseXSDSequence(dbTable, group.getSequences(), schema, dbTableList);
        parseXSDAll(dbTable, group.getAlls(), schema, dbTableList);
        parseXSDAnnotation(dbTable, group.getAnnotation(), schema, dbTableList);
    }

    /**
     * Walks each kind of complex-type content in a fixed order and adds all resulting columns to
     * one table. Nested elements with inline complex types become separate child tables through
     * parseDBColumn.
     */
    public void parseXSDComplexType(DBTable dbTable, XSDComplexType complexType, XSDSchema schema, Collection<DBTable> dbTableList) {
        parseXSDChoice(dbTable, complexType.getChoice(), schema, dbTableList);
        parseXSDSequence(dbTable, complexType.getSequence(), schema, dbTableList);
        parseXSDAttribute(dbTable, complexType.getAttributes(), schema, dbTableList);
        parseXSDAttributeGroups(dbTable, complexType.getAttributesGroup(), schema, dbTableList);
        parseXSDComplexContent(dbTable, complexType.getComplexContent(), schema, dbTableList);
        parseXSDSimpleContent(dbTable, complexType.getSimpleContent(), schema, dbTableList);
        parseXSDAll(dbTable, complexType.getXSDAll(), schema, dbTableList);
        parseXSDGroup(dbTable, complexType.getGroup(), schema, dbTableList);
        parseXSDAnnotation(dbTable, complexType.getAnnotation(), schema, dbTableList);

    }

    public DBColumn parseDBColumn(DBTable dbTable, XSDElement element, XSDSchema schema, Collection<DBTable> dbTableList) {
        return parseDBColumn(dbTable, element, false, schema, dbTableList);
    }

    /**
     * Builds the column for one element within dbTable. A named, typed element becomes a plain
     * column whose type processTypeReferences resolves later. Otherwise the first applicable case
     * wins: a referenced element is parsed instead, an inline simple type gives a column typed by
     * its restriction base, an inline complex type gives a child table, and a bare ref links to an
     * existing top-level table or leaves "/" + ref as the datatype.
     */
    public DBColumn parseDBColumn(DBTable dbTable, XSDElement element, boolean elementReferred, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (element == null) {
            return null;
        }
        String name = element.getName();
        String type = element.getType();
        DBColumn dbColumn = new DBColumn(name);
        dbColumn.setCreatedBy(createdBy);
        dbColumn.setCreatedDatetime(createdDateTime);
        dbColumn.setLastModifiedBy(lastmodifiedBy);
        dbColumn.setLastModifiedDatetime(lastModifiedDateTime);

        // Annotation and inline simple-type facets are applied before branching, so every branch
        // except the element-reference one keeps them.
        parseXSDAnnotation(dbColumn, element.getAnnotation());
        parseXSDSimpleType(dbColumn, element.getSimpleType(), schema);

        if (name != null && type != null) {
            dbColumn.setColumnName(name);
            dbColumn.setDatatype(element.getType());
            dbColumn.setPrefix(element.getPrefix());
        } else {
            XSDElement eleRef = element.getElement();
            if (eleRef != null) {
                // Returns the referred element's column, so this element's own annotation and
                // facets are discarded.
                return parseDBColumn(dbTable, eleRef, true, schema, dbTableList);
            } else {
                XSDSimpleType simpletype = element.getSimpleType();
                if (simpletype != null) {
                    if (name != null) {
                        dbColumn.setColumnName(name);
                    } else {
                        dbColumn.setColumnName(simpletype.getName());
                    }
                    XSDRestriction restriction = simpletype.getRestriction();
                    if (restriction != null) {
                        dbColumn.setDatatype(restriction.getBase());
                    }
                    parseXSDAnnotation(dbColumn, simpletype.getAnnotation());
                } else {
                    XSDComplexType complextype = element.getComplexType();
                    if (complextype != null) {
                        // The column takes the complex type's name, not the element's, and the
                        // child table is looked up under the parent's declaration path before a
                        // new one is built.
                        dbColumn.setColumnName(complextype.getName());
                        DBTable dbTable2 = findDBTableByPath(dbTable.getDeclarationPath() + "/" + complextype.getName(), dbTableList);
                        if (dbTable2 != null) { // TODO: copy the columns
                        	dbColumn.setTable(dbTable2);
                        	dbColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
                        } else {
                        	dbTable2 = new DBTable(complextype.getName());
                            dbTable2.setRootTable(false);
                            dbTable2.setParentTable(dbTable);
                            dbTable2.setCreatedBy(this.createdBy);
                            dbTable2.setCreatedDateTime(this.createdDateTime);
                            dbTable2.setLastModifiedBy(this.lastmodifiedBy);
                            dbTable2.setLastModifiedDateTime(this.lastModifiedDateTime);
                            // Elements inside this complex type are parsed with dbTable2 as their
                            // table, so deeper inline complex types become children of dbTable2.
                            parseXSDComplexType(dbTable2, complextype, schema, dbTableList);
                            parseXSDAnnotation(dbTable2, complextype.getAnnotation(), schema, dbTableList);
                            // A child table built for a referenced element is linked to the column
                            // but not added to the environment, so the later passes never visit
                            // it.
                            if (!elementReferred) {
                                dbEnvironment.addTable(dbTable2);
                            }
                            dbColumn.setTable(dbTable2);
                            dbColumn.setDeclarationPath(dbTable2.getDeclarationPath());
                            dbColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
                        }
                        parseXSDAnnotation(dbColumn, complextype.getAnnotation());
                    } else {
                        if (element.getReference() != null) {
                            dbColumn.setColumnName(element.getReference());
                            DBTable dbTable2 = findDBTableByPath("/" + element.getReference(), dbTableList);
                            if (dbTable2 != null) {
                                dbColumn.setTable(dbTable2);
                                dbColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
                                dbColumn.setDeclarationPath(dbTable2.getDeclarationPath());
                            } else {
                                // Example: ref "Address" met before the Address table exists
                                // stores datatype "/Address". processTypeReferences then strips
                                // the slash and finds the table at path "/Address", and because
                                // the column name also equals "Address", it links the column
                                // straight to that table.
                                dbColumn.setDatatype("/" + element.getReference());
                            }
                        } else {
                            // With no name-and-type pair, element reference, inline type or ref,
                            // the declared type is stored as is, possibly null.
                            dbColumn.setDatatype(element.getType());
                        }
                    }
                }
            }
        }

        return dbColumn;
    }

    /**
     * Column for an attribute inside a complex type, extension or attribute group; a referenced
     * attribute object is followed recursively and its column is used instead. Name and datatype
     * fall back to the ref, and an inline simple type's restriction then overrides the datatype
     * with its base and sets the facets.
     */
    public DBColumn parseDBColumn(XSDAttribute attribute, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (attribute == null) {
            return null;
        }
        if (attribute.getAttribute() != null) {
            return parseDBColumn(attribute.getAttribute(), schema, dbTableList);
        }
        DBColumn dbColumn = new DBColumn(getName(attribute));
        dbColumn.setCreatedBy(createdBy);
        dbColumn.setCreatedDatetime(createdDateTime);
        dbColumn.setLastModifiedBy(lastmodifiedBy);
        dbColumn.setLastModifiedDatetime(lastModifiedDateTime);

        dbColumn.setPrefix(attribute.getPrefix());
        dbColumn.setDatatype(getDataType(attribute));
        dbColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY_ATTRIBUTE);
        XSDSimpleType xsdSimpleType = attribute.getSimpleType();
        if (xsdSimpleType != null) {
            parseXSDRestriction(dbColumn, xsdSimpleType.getRestriction(), schema);
        }
        parseXSDAnnotation(dbColumn, attribute.getAnnotation());
        return dbColumn;
    }

    /**
     * Falls back to the ref, so an attribute written as ref="lang" gets the column name "lang".
     */
    private String getName(XSDAttribute xsdAttribute) {
        if (xsdAttribute.getName() == null) {
            return xsdAttribute.getReference();
        }
        return xsdAttribute.getName();
    }

    /**
     * The type falls back to the ref as well, which lets processTypeReferences resolve it against
     * the table or global column of that name.
     */
    private String getDataType(XSDAttribute xsdAttribute) {
        if (xsdAttribute.getType() == null) {
            return xsdAttribute.getReference();
        }
        return xsdAttribute.getType();
    }

    /**
     * Column named after the restriction base, with its facets filled by parseXSDRestriction.
     */
    public DBColumn parseDBColumn(XSDRestriction restriction, XSDSchema schema, Collection<DBTable> dbTableList) {
        if (restriction == null) {
            return null;
        }

        DBColumn dbColumn = new DBColumn(restriction.getBase());
        return parseXSDRestriction(dbColumn, restriction, schema);

    }

    /**
     * Gives entSyn the source's name, type, column map and root flag through setters, and callers
     * then rename it and set SYNONYM. The root flag is the source's flag at copy time;
     * processEntityRootTables later updates only potentialRootTables, not these copies.
     */
    private void copyDBTable(DBTable ent, DBTable entSyn) {
        entSyn.setTableName(ent.getTableName());
        entSyn.setTableType(ent.getTableType());
        entSyn.setColumnMap(ent.getColumnMap());
        entSyn.setRootTable(ent.isRootTable());
    }

    /**
     * Walks the global elements and, below each inline complex type, the elements of its choice,
     * sequence and all, recursing through this list overload. It also takes the single element of
     * the complex type and of its complex content, one level only, applying each element's xs:key
     * declarations.
     */
    private void processKeyReferences(List<XSDElement> elements) {
        if (elements == null) {
            return;
        }
        for (XSDElement element : elements) {
            processKeyReferences(element);
            XSDComplexType complexType = element.getComplexType();
            if (complexType != null) {
                processKeyReferences(complexType.getElement());
                if (complexType.getChoice() != null) {
                    processKeyReferences(complexType.getChoice().getElements());
                }
                if (complexType.getComplexContent() != null) {
                    processKeyReferences(complexType.getComplexContent().getElement());
                }
                if (complexType.getSequence() != null) {
                    processKeyReferences(complexType.getSequence().getElements());
                }
                if (complexType.getXSDAll() != null) {
                    processKeyReferences(complexType.getXSDAll().getElements());
                }

            }
        }
    }

    /**
     * Each key's selector XPath is cut to its last step and used as a table name. Each field's
     * name, or its XPath when the name is null, is cut the same way, and the matching column of
     * that table is flagged as primary key. Keys whose table or column is not found are skipped.
     */
    private void processKeyReferences(XSDElement element) {
        if (element == null) {
            return;
        }
        for (XSDKey key : element.getKeys()) {
            String tableName = key.getSelector().getXPath();
            if (tableName == null) {
                continue;
            }
            tableName = parseTableColumnName(tableName);
            DBTable dbTable = this.dbEnvironment.getTable(tableName);
            if (dbTable != null) {
                for (XSDField field : key.getFields()) {
                    String columnName = field.getName() == null ? field.getXPath() : field.getName();
                    columnName = parseTableColumnName(columnName);
                    DBColumn dbColumn = dbTable.getColumn(columnName);
                    if (dbColumn != null) {
                        dbColumn.setPrimaryKeyFlag(true);
                    }
                }
            }
        }
    }

    public String parseTableColumnName(String name) {
        String parsedName = name;
        if (parsedName.contains("@")) {
            parsedName = parsedName.substring(parsedName.lastIndexOf("@") + 1);
        }
        if (parsedName.contains("/")) {
            if (parsedName.lastIndexOf("/") == parsedName.length() - 1) {
                int endIndex = parsedName.lastIndexOf("/");
                parsedName = parsedName.substring(0, endIndex);
                if (parsedName.lastIndexOf("/") != -1) {
                    parsedName = parsedName.substring(parsedName.lastIndexOf("/") + 1);
                }
            } else {
                parsedName = parsedName.substring(parsedName.lastIndexOf("/") + 1);
            }
        }
        return parsedName;
    }

    /**
     * Stores the extension under "EXTENSION" in the table's XSDUserData, creating that object on
     * first use. Any user data already on the table must be an XSDUserData, because it is cast
     * directly.
     */
    private void addToUserData(DBTable dbTable, XSDExtension extension) {

        if (dbTable == null || extension == null) {
            return;
        }
        XSDUserData ud = (XSDUserData) dbTable.getUserData();
        if (ud == null) {
            ud = new XSDUserData();
            dbTable.setUserData(ud);
        }
        ud.put("EXTENSION", extension);

    }

}
