/*
 * Models one named environment under a system: its connection settings, its DBMS type and a table
 * map that it builds with its own mapping helper. Tables are reached through find and add calls
 * that pass through to that map, and ensureTableExists combines them into a find-or-add. The text
 * dump raises the helper's shared tab count while printing the tables and lowers it afterwards, so
 * indentation follows the system, environment and table nesting. copyProperties pushes connection
 * and identity fields into another environment without touching its tables.
 */
package com.ads.mm.etl.xml.mapping;

public class MMDBEnvironment extends MMUUID {

	/**
	 * dbmsType starts with this value until a setter or the system's database lookup replaces it,
	 * and getInformaticaFriendlyDBMSType compares against it with exact case.
	 */
	public static final String DEFAULT_DBMS_TYPE = "SqlServer";
	private String id;
    private String environmentName;

    private String hostAddress;
    private String hostPort;

    private String dbmsName;
    private String dbmsType = DEFAULT_DBMS_TYPE;
    private String dbmsSchema;

    private String dbUserName;
    private String dbPassword;

    private String dbURL;
    private String dbDriver;

    private MMDBSystem parentSystem;

    private MMTableMap _tablesMap;

    private MMMappingUtil _mappingUtil;
    
    private String envBusinessEntityType;

	private boolean columnDerived = false;

    /**
     * super must run first; the table map is given the same helper, so tables created through it
     * share this environment's helper.
     */
    public MMDBEnvironment(MMMappingUtil mappingUtil, String envName){
    	super(mappingUtil);
        this._mappingUtil = mappingUtil;
        this._tablesMap = new MMTableMap(this._mappingUtil);
        setEnvironmentName(envName);
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String toString(){
        StringBuilder sbu = new StringBuilder();
        toString(sbu);
        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }

    /**
     * The increment and the decrement must stay paired: the tab count lives on the shared helper,
     * so a skipped decrement would shift the indentation of everything printed afterwards.
     */
    public void toString(StringBuilder sbu){
        sbu.append("Environment Name: ").append(getEnvironmentName());
        this._mappingUtil.incrementTabCount();
            MMMappingUtil.printTabsInNewLine(sbu, this._mappingUtil.getTabCount());
            getTableMap().toString(sbu);
        this._mappingUtil.decrementTabCount();
    }

    /**
     * The map creates the table, and the back-link to this environment is set here, so callers
     * receive a table that is already attached.
     */
    public MMDBTable addTable(String srcTableName){
        MMDBTable mmdbTab = getTableMap().addTable(srcTableName);
        mmdbTab.setParentEnvironment(this);
        return mmdbTab;
    }
    
    public void addTable(MMDBTable mmdbTable){
        getTableMap().addTable(mmdbTable);
    }

    public MMDBTable findTable(String srcTableName){
        return getTableMap().findTable(srcTableName, null);
    }
    
    public MMDBTable findTable(String srcTableName, String declarationPath){
        return getTableMap().findTable(srcTableName, declarationPath);
    }
    
    public MMDBTable findTableByEntityUID(String entityUID, String declarationPath){
        return getTableMap().findTableByEntityUID(entityUID, declarationPath);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public String getHostPort() {
        return hostPort;
    }

    public void setHostPort(String hostPort) {
        this.hostPort = hostPort;
    }

    public String getDBMSName() {
        return dbmsName;
    }

    public void setDBMSName(String dbmsName) {
        this.dbmsName = dbmsName;
    }

    public String getDBMSSchema() {
        return dbmsSchema;
    }

    public void setDBMSSchema(String dbmsSchema) {
        this.dbmsSchema = dbmsSchema;
    }

    public String getDbUserName() {
        return dbUserName;
    }

    public void setDbUserName(String dbUserName) {
        this.dbUserName = dbUserName;
    }

    public String getDbPassword() {
        return dbPassword;
    }

    public void setDbPassword(String dbPassword) {
        this.dbPassword = dbPassword;
    }

    public String getDbURL() {
        return dbURL;
    }

    public void setDbURL(String dbURL) {
        this.dbURL = dbURL;
    }

    public String getDbDriver() {
        return dbDriver;
    }

    public void setDbDriver(String dbDriver) {
        this.dbDriver = dbDriver;
    }

    public MMTableMap getTableMap() {
        return _tablesMap;
    }

    public void setTableMap(MMTableMap tablesMap) {
        this._tablesMap = tablesMap;
    }

    public MMMappingUtil getMappingUtil() {
        return _mappingUtil;
    }

    public void setMappingUtil(MMMappingUtil mappingUtil) {
        this._mappingUtil = mappingUtil;
    }

    public String getDBMSType(){
        return this.dbmsType;
    }
    
    /**
     * Null, CSV, ERWin, XSD and MDB in any case, and anything starting with CWM in exact case,
     * give "Flat File"; exactly "SqlServer" gives "Microsoft SQL Server"; exactly "Oracle" stays
     * "Oracle"; any other value comes back unchanged. For example "sqlserver" in lower case falls
     * through to the last branch and is returned as is, because that test is case-sensitive.
     */
    public String getInformaticaFriendlyDBMSType(){
        if(this.dbmsType == null || this.dbmsType.equalsIgnoreCase("CSV") || this.dbmsType.equalsIgnoreCase("ERWin") || this.dbmsType.startsWith("CWM") || this.dbmsType.equalsIgnoreCase("XSD") || this.dbmsType.equalsIgnoreCase("MDB"))
            return "Flat File";
        else if(this.dbmsType.equals(DEFAULT_DBMS_TYPE))
            return "Microsoft SQL Server";
        else if(this.dbmsType.equals("Oracle"))
            return "Oracle";
        else
            return this.dbmsType;
    }

    public void setDBMSType(String dbmsType){
        this.dbmsType = dbmsType;
    }

    public MMDBSystem getParentSystem() {
        return parentSystem;
    }

    public void setParentSystem(MMDBSystem parentSystem) {
        this.parentSystem = parentSystem;
    }

    public boolean isColumnDerived() {
        return columnDerived;
    }

    public void setColumnDerived(boolean columnDerived) {
        this.columnDerived = columnDerived;
    }
    
    public MMDBTable ensureTableExists(String tableName) {
        return ensureTableExists(tableName, null);
    }

	public String getEnvBusinessEntityType() {
		return envBusinessEntityType;
	}

	public void setEnvBusinessEntityType(String envBusinessEntityType) {
		this.envBusinessEntityType = envBusinessEntityType;
	}

    /**
     * Looks up by name and xpath, and if nothing matches, adds a table by name through addTable,
     * which also links it to this environment. Repeated calls that match name and path return the
     * same table.
     */
    public MMDBTable ensureTableExists(String tableName, String xpath) {
        MMDBTable table = null;

            table = findTable(tableName, xpath);
            if (table == null) {
                table = addTable(tableName);
            }

        return table;
    }
    
    /**
     * Copies the id, derived flag, DBMS and connection settings, UUID and the inherited unique
     * name into the target. The target's environment name, table map, parent system, mapping
     * helper and business entity type keep their current values.
     */
    public void copyProperties(MMDBEnvironment tgtEnvironment){
    	tgtEnvironment.setId(id);
    	tgtEnvironment.setColumnDerived(columnDerived);
    	tgtEnvironment.setDBMSName(this.dbmsName);
    	tgtEnvironment.setDBMSSchema(this.dbmsSchema);
    	tgtEnvironment.setDBMSType(this.dbmsType);
    	tgtEnvironment.setDbDriver(this.dbDriver);
    	tgtEnvironment.setDbPassword(this.dbPassword);
    	tgtEnvironment.setDbURL(this.dbURL);
    	tgtEnvironment.setDbUserName(this.dbUserName);
    	tgtEnvironment.setHostAddress(this.hostAddress);
    	tgtEnvironment.setHostPort(this.hostPort);
    	tgtEnvironment.setUUID(getUUID());
    	tgtEnvironment.setUniqueName(this.uniqueName);
    }

}
