/*
 * Classifies each statement in a SQL script by type so callers can tell whether it only reads
 * data. report picks the parser dialect from the database type, parses the whole script once and
 * maps each parsed statement to a SqlOp. isOnlySelectQuery calls report and accepts a script made
 * of SELECT statements, alone or together with DECLARE or SET statements. Each call to report or
 * isOnlySelectQuery parses the script afresh.
 */
package com.brivonix.util;

import gudusoft.gsqlparser.EDbVendor;
import gudusoft.gsqlparser.TCustomSqlStatement;
import gudusoft.gsqlparser.TGSqlParser;

import java.util.ArrayList;
import java.util.List;

public class SQLCrudReporter {

    /**
     * The script is fixed at construction; the database type chooses the parser dialect.
     */
    private final String sqlScript;
    private DBProperties.DatabaseType databaseType;

    /**
     * ERROR marks a script that failed to parse; OTHERS covers any statement type not mapped in
     * analyzeStatement.
     */
    public enum SqlOp
    {
        CREATE,
        INSERT,
        UPDATE,
        SELECT,
        DELETE,
        ERROR,
        DECLARE,
        SET,
        OTHERS
    }

    public SQLCrudReporter(String sqlScript) {
        this.sqlScript = sqlScript;
        // Takes the type of the pool's configured database when no type is given.
        this.databaseType= ADSConnectionPool.getDatabaseType();
    }

    public SQLCrudReporter(String sqlScript, DBProperties.DatabaseType databaseType) {
        this.sqlScript = sqlScript;
        this.databaseType= databaseType;
    }
    
    
    public boolean isOnlySelectQuery() {
    	
    	// Example: [DECLARE, SELECT] passes the second clause and returns true; [SELECT, UPDATE]
    	// fails onlyReadOps; [ERROR] returns false since it has no SELECT.
    	List<SqlOp> sqlCommandTypes = report();
    	return (sqlCommandTypes.size()==1 && sqlCommandTypes.contains(SqlOp.SELECT)) 
    			|| (sqlCommandTypes.size()>1 && sqlCommandTypes.contains(SqlOp.SELECT) && sqlCommandTypes.contains(SqlOp.DECLARE) && onlyReadOps(sqlCommandTypes)) 
    			|| (sqlCommandTypes.size()>1 && sqlCommandTypes.contains(SqlOp.SELECT) && sqlCommandTypes.contains(SqlOp.SET) && onlyReadOps(sqlCommandTypes));
    }

    /**
     * Returns true for an empty list, so callers also check that a SELECT is present.
     */
    private static boolean onlyReadOps(List<SqlOp> ops) {
        for (SqlOp op : ops) {
            if (op != SqlOp.SELECT && op != SqlOp.DECLARE && op != SqlOp.SET) {
                return false;
            }
        }
        return true;
    }

    public List<SqlOp> report() {
        List<SqlOp> resultList = new ArrayList<>();
        TGSqlParser sqlparser =null;
        // Oracle, MySQL, Sybase and Netezza get their own dialects; every other type, including
        // null, uses the generic parser.
        if(databaseType==DBProperties.DatabaseType.ORACLE){
             sqlparser = new TGSqlParser(EDbVendor.dbvoracle);
        }
        else if(databaseType==DBProperties.DatabaseType.MYSQL)
        {
             sqlparser = new TGSqlParser(EDbVendor.dbvmysql);
        }
        else if(databaseType==DBProperties.DatabaseType.SYBASE)
        {
             sqlparser = new TGSqlParser(EDbVendor.dbvsybase);
        }
        else if(databaseType==DBProperties.DatabaseType.NETEZZA)
        {
             sqlparser = new TGSqlParser(EDbVendor.dbvnetezza);
        }else{
        	 sqlparser = new TGSqlParser(EDbVendor.dbvgeneric);
        }
        
        sqlparser.sqltext = sqlScript;
        // A non-zero result means the parse failed; then the list holds a single ERROR entry
        // however many statements the script has, and the parser message goes to standard output.
        int ret = sqlparser.parse();
        if (ret == 0){
            for(int i=0;i<sqlparser.sqlstatements.size();i++){
                resultList.add(analyzeStatement(sqlparser.sqlstatements.get(i)));
            }
        }else{
            System.out.println(sqlparser.getErrormessage());
            resultList.add(SqlOp.ERROR);
        }
        return resultList;
    }

    private SqlOp analyzeStatement(TCustomSqlStatement sql){
        // Only CREATE TABLE maps to CREATE; the DECLARE and SET cases match the parser's MS SQL
        // statement types, and any other type is printed to standard output and reported as
        // OTHERS.
        switch (sql.sqlstatementtype){
            case sstcreatetable:
                return SqlOp.CREATE;
            case sstselect:
                return SqlOp.SELECT;
            case sstupdate:
                return SqlOp.UPDATE;
            case sstdelete:
                return SqlOp.DELETE;
            case sstinsert:
                return SqlOp.INSERT;
            case sstmssqldeclare:
                return SqlOp.DECLARE;
            case  sstmssqlset:
                return SqlOp.SET;
            default:
                System.out.println(sql.sqlstatementtype);
                return SqlOp.OTHERS;
        }
    }
}
