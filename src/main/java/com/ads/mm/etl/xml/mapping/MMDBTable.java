/*
 * Models one table inside an environment: its name split into schema and table parts, a column
 * map, a separate orphan column map, and flags and links that mapping code sets while building
 * transformations. Columns added through addColumn get this table as their parent and take their
 * ids from the shared helper's counter. setTableName is where names are normalised, and it also
 * fills the inherited unique name and the complete name.
 */
package com.ads.mm.etl.xml.mapping;

import com.brivonix.util.ApplicationUtil;

public class MMDBTable extends MMUUID implements MMDBValidator {

	/**
	 * Being static, one value is shared by all tables; getPreservedId takes its offset as a
	 * parameter and does not read this field.
	 */
	private static int preserveCount = 0;
    private String id;
    private String tableName;
    private String declarationPath;
    /**
     * Starts as an empty string, so a name set without a dot leaves a blank schema unless one was
     * set earlier.
     */
    private String schemaName = "";

    private MMColumnMap _columnsMap;
    private MMDBEnvironment parentEnvironment;

    private MMMappingUtil _mappingUtil;

    private boolean columnDerived = false;
    private boolean lookupUsed = false;
    private boolean unionAllRequired = false;
    private boolean multiCastRequired = false;
    private boolean copyColumnRequired = false;

    private MMColumnMap _orphanColumnsMap;

    private MMDBColumn lastLookupOn = null;
    
    private String completeName;
    
    private String tableClass;

    private String tableAlias;
    private String tableType;
    private String entityUid;
    private String busTableEntityType;

    public MMDBTable(MMMappingUtil mappingUtil, String tabName){
    	super(mappingUtil);
        this._mappingUtil = mappingUtil;
        this._columnsMap = new MMColumnMap(this._mappingUtil);
        this._orphanColumnsMap = new MMColumnMap(this._mappingUtil);
        setTableName(tabName);
    }

    public String getTableName() {
        return tableName;
    }

    public String getDeclarationPath() {
		return declarationPath;
	}

	public void setDeclarationPath(String declarationPath) {
		this.declarationPath = declarationPath;
	}

	public String getEntityUid() {
		return entityUid;
	}

	public void setEntityUid(String entityUid) {
		this.entityUid = entityUid;
	}

	/**
	 * The name is split at the first dot, so "dbo.Orders" gives schema "dbo" and table "Orders",
	 * while "a.b.c" gives schema "a" and table "b.c".
	 */
	public void setTableName(String tabName) {
        if(tabName != null){
            int index = tabName.indexOf(".");
            if(index > -1){
                this.schemaName = tabName.substring(0, index);
                this.tableName = tabName.substring(index + 1);
            }
            else{
                this.tableName = tabName;
            }
        }
        else {
            this.tableName = null;
        }

        // Brackets are stripped after the split, so "[dbo].[Orders]" becomes schema "dbo" and
        // table "Orders".
        this.schemaName = trimName(schemaName);
        this.tableName = trimName(tableName);

        this.uniqueName = this.tableName;
        // With a non-blank schema the complete name is rebuilt from the trimmed parts, e.g.
        // "dbo.Orders" from "[dbo].[Orders]". Otherwise it is the raw argument, so "[Orders]"
        // keeps its brackets.
        this.completeName = (this.schemaName != null && this.schemaName.trim().length() > 0) ? (this.schemaName + "." + this.tableName) : tabName;
    }

    /**
     * Removes one pair of enclosing square brackets only when both are present; "[x" and null come
     * back unchanged, and "[]" becomes an empty string.
     */
    public String trimName(String name){
        if(name != null && name.startsWith("[") && name.endsWith("]"))
            return name.substring(1, name.length() - 1);
        else
            return name;
    }

    /**
     * The column map indents its entries by the helper's table count, while this method raises and
     * lowers the helper's tab count around it.
     */
    public void toString(StringBuilder sbu){
        sbu.append("Table Name: ").append(this.tableName);
        this._mappingUtil.incrementTabCount();
            MMMappingUtil.printTabsInNewLine(sbu, this._mappingUtil.getTabCount());
            this._columnsMap.toString(sbu);
        this._mappingUtil.decrementTabCount();
    }

    public MMDBColumn addColumn(String srcColumnName){
        MMDBColumn mmdbCol = this._columnsMap.addColumn(srcColumnName);
        mmdbCol.setParentTable(this);
        return mmdbCol;
    }

    public void addColumn(MMDBColumn mmdbColumn){
        this._columnsMap.addColumn(mmdbColumn);
        mmdbColumn.setParentTable(this);
    }

    public MMDBColumn findColumn(String srcColumnName){
        return this._columnsMap.findColumn(srcColumnName, null);
    }
    
    public MMDBColumn findColumn(String srcColumnName, String xPath){
    	return this._columnsMap.findColumn(srcColumnName, xPath);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MMColumnMap getColumnMap() {
        return _columnsMap;
    }

    public static int getPreserveCount() {
		return preserveCount;
	}

	public static void setPreserveCount(int aPreserveCount) {
		preserveCount = aPreserveCount;
	}

	/**
	 * Adds the offset to the id read as an int, with 0 passed to the parser as its fallback; e.g.
	 * id "12" with offset 100 gives 112.
	 */
	public int getPreservedId(int preserveCount){
    	return ApplicationUtil.parseInt( getId(), 0 ) + preserveCount;
    }

    public MMDBEnvironment getParentEnvironment() {
        return parentEnvironment;
    }

    public void setParentEnvironment(MMDBEnvironment parentEnvironment) {
        this.parentEnvironment = parentEnvironment;
    }

    public boolean isColumnDerived() {
        return columnDerived;
    }

    public void setColumnDerived(boolean columnDerived) {
        this.columnDerived = columnDerived;
    }

    public boolean isUnionAllRequired() {
        return unionAllRequired;
    }

    public void setUnionAllRequired(boolean unionRequired) {
        this.unionAllRequired = unionRequired;
    }

    public boolean isMultiCastRequired() {
        return multiCastRequired;
    }

    public void setMultiCastRequired(boolean multiCastRequired) {
        this.multiCastRequired = multiCastRequired;
    }

    @Override
    public boolean isValid() {
        // After setTableName(null), or with a name that is blank once trimmed, the table is
        // invalid.
        return tableName != null && tableName.trim().length() > 0;
    }

    public MMColumnMap getOrphanColumnsMap() {
        return _orphanColumnsMap;
    }

    public void setOrphanColumnsMap(MMColumnMap orphanColumnsMap) {
        this._orphanColumnsMap = orphanColumnsMap;
    }

    /**
     * Orphan columns sit in their own map, so findColumn and the text dump never see them.
     */
    public void addOrphanColumn(MMDBColumn mmdbSourceColumn){
        _orphanColumnsMap.addColumn(mmdbSourceColumn);
    }

    public boolean isCopyColumnRequired() {
        return copyColumnRequired;
    }

    public void setCopyColumnRequired(boolean copyColumnRequired) {
        this.copyColumnRequired = copyColumnRequired;
    }

    public boolean isLookupUsed() {
        return lookupUsed;
    }

    public void setLookupUsed(boolean lookupUsed) {
        this.lookupUsed = lookupUsed;
    }

    public MMDBColumn getLastLookupOn() {
        return lastLookupOn;
    }

    public void setLastLookupOn(MMDBColumn lastLookupOn) {
        this.lastLookupOn = lastLookupOn;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getCompleteName() {
        return completeName;
    }
    
    /**
     * The schema is set before the table name so that setTableName, which replaces the schema only
     * when the name contains a dot, keeps it. Columns, orphans, links and the other flags are not
     * copied.
     */
    public void copyProperties(MMDBTable tgtTable){
    	tgtTable.setId(this.id);
    	tgtTable.setColumnDerived(this.columnDerived);
    	tgtTable.setCopyColumnRequired(this.copyColumnRequired);
    	tgtTable.setSchemaName(this.schemaName);
    	tgtTable.setTableName(this.tableName);
    	tgtTable.setUUID(this.getUUID());
    	tgtTable.setUniqueName(this.uniqueName);
    }

    public String getTableClass() {
		return tableClass;
	}

	public void setTableClass(String tableClass) {
		this.tableClass = tableClass;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

	public String getTableType() {
		return tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	public String getBusTableEntityType() {
		return busTableEntityType;
	}

	public void setBusTableEntityType(String busTableEntityType) {
		this.busTableEntityType = busTableEntityType;
	}

}
