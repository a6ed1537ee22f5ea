package com.brivonix.mappingmanager.dao;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds SQL statement text and per-database type codes from mapping specifications. The six
 * static maps are shared by every instance and are filled again on each type lookup.
 */
public class MappingSpecDao {
         
  private static final HashMap db2       = new HashMap();
  private static final HashMap informix  = new HashMap();
  private static final HashMap oracle    = new HashMap();
  private static final HashMap sqlServer = new HashMap();
  private static final HashMap teradata  = new HashMap();
  private static final HashMap sybase    = new HashMap();
  
  
  /**
   * Each listed punctuation character becomes one underscore and every other character is kept, so
   * the result is as long as the input. For example, "a.b/c" becomes "a_b_c", and an empty name
   * gives an empty result.
   */
  public String replaceMapName(String mapName){
    // TO replace the following characters with (_) . \\ * ? + & : _ } [ ] ( ) ^ $ = @ # % > < ! ~ ` , | /
	 
	 
	String originalMapName = mapName;
	StringBuilder replacedMapName = new StringBuilder();
	// The loop stops at CharacterIterator.DONE, which is the char U+FFFF, so a name holding that
	// char is cut off there. A null name throws in the StringCharacterIterator constructor.
	for (StringCharacterIterator iterator = new StringCharacterIterator(originalMapName); iterator.current() != CharacterIterator.DONE; iterator.next()) {
		 char currentChar = iterator.current();
		 if(currentChar == '.'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '\\'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '*'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '?'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '+'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '&'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == ':'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '_'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '}'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '['){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == ']'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '('){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == ')'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '^'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '$'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '='){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '@'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '#'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '%'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '>'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '<'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '!'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '~'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '`'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == ','){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '|'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '/'){
			 replacedMapName.append("_");
		 }
		 else{
			 replacedMapName.append(currentChar);
		 }
		 }
	
	return replacedMapName.toString();
       
  }
    
    
  
  
  /**
  * Looks up the SQL type code of a column data type for the given database; unknown databases fall back to Oracle.
  */
  private String getSQType(String colType, String tgtDbType) {

    String SQLType =null;
    // Names are matched ignoring case. A null tgtDbType throws NullPointerException here.
    if (tgtDbType.equalsIgnoreCase("db2")) {
      SQLType = getDb2SqlType(colType);
    }
    else if (tgtDbType.equalsIgnoreCase("informix")) {
      SQLType = getInformixSqlType(colType);
    }
    else if (tgtDbType.equalsIgnoreCase("oracle")) {
      SQLType = getOracleSqlType(colType);
    }
    else if (tgtDbType.equalsIgnoreCase("sybase")) {
      SQLType = getSybaseSqlType(colType);
    }
    else if (tgtDbType.equalsIgnoreCase("sqlserver")) {
      SQLType = getSqlServerSqlType(colType);
    }
    else if (tgtDbType.equalsIgnoreCase("Teradata")) {
      SQLType = getTeradataSqlType(colType);
    }
    else if (tgtDbType.equalsIgnoreCase("CSV")) {
      SQLType = getSqlServerSqlType(colType);
    }
    else {
      SQLType = getOracleSqlType(colType);
    }
      return SQLType;
  }


  private String getDb2SqlType(String colType) {
    
    // Each call puts every pair again into the shared static map. A later put for the same key
    // replaces the earlier one, so "timestamp" ends as "11", "decimal" as "2", "smallint" as "-6"
    // and "blob" as "-3".
    db2.put("bigint",                 "-5");//bigint
    db2.put("char for bit data",      "-2");//char for bit data
    db2.put("unsupported",            "-7");//unsupported
    db2.put("char",                    "1");//char
    db2.put("timestamp",               "9");//DATE
    db2.put("decimal",                 "3");//decimal
    db2.put("double",                  "8");//double
    db2.put("float",                  "");//float
    db2.put("integer",                 "4");//integer
    db2.put("blob",                   "-4");//blob
    db2.put("long",                   "-1");//long
    db2.put("clob",                   "-1");//CLOB
    db2.put("decimal",                 "2");//decimal
    db2.put("real",                    "7");//real
    db2.put("smallint",                "5");//smallint
    db2.put("time",                   "10");//time
    db2.put("timestamp",              "11");//timestamp
    db2.put("smallint",               "-6");//smallint
    db2.put("blob",                   "-3");//blob
    db2.put("varchar",                "12");//varchar
    db2.put("nchar",                  "-8");//nchar
    db2.put("nclob",                  "-10");//nclob
    db2.put("nvarchar",               "-9");//nvarchar
    // "StageType" and "PStageType" sit in the same map as the type names, so looking up either
    // name returns a stage name rather than a numeric code.
    db2.put("StageType",               "DSDB2");//DSDB2
    db2.put("PStageType",              "DSDB2PX");//DSDB2PX

    
   return getSqlType(db2, colType);

  }
  
  /**
   * Keys are compared ignoring case, so "CHAR" finds "char". The method returns null when no key
   * matches. A null colType throws NullPointerException at the first entry.
   */
  private String getSqlType(HashMap tDbHashMap, String colType) {
    // iterate over the hash map; the last entry whose key equals colType (ignoring case) wins
       String SQLType= null;
     
    for (Iterator iterator = tDbHashMap.entrySet().iterator(); iterator.hasNext();) 
     {
         Map.Entry<String,String> mapEntry = (Map.Entry<String,String>) iterator.next();
         String key = (String) mapEntry.getKey(); 
         
         if(colType.equalsIgnoreCase(key)){ 
           SQLType = mapEntry.getValue();
         }         
     }
    return SQLType;
  }

  private String getInformixSqlType(String colType) {

	    // "byte" is put three times and ends as "-3". "decimal" ends as "2".
	    informix.put("int8",                 "-5");//bigint
	    informix.put("byte",                 "-2");//char for bit data
	    informix.put("boolean",                    "-7");//unsupported
	    informix.put("char",                    "1");//char
	    informix.put("date",               "9");//DATE
	    informix.put("decimal",                 "3");//decimal
	    informix.put("double",                  "8");//double
	    informix.put("float",                  "");//float
	    informix.put("integer",                 "4");//integer
	    informix.put("byte",                   "-4");//blob
	    informix.put("text",                   "-1");//long
	    informix.put("decimal",                 "2");//decimal
	    informix.put("real",                    "7");//real
	    informix.put("smallint",                "5");//smallint
	    informix.put("datetime",                   "10");//time
	    informix.put("",               "-6");//smallint
	    informix.put("byte",                   "-3");//blob
	    informix.put("varchar",                "12");//varchar
	    informix.put("nchar",                  "-8");//nchar
	    informix.put("",                  "-10");//nclob
	    informix.put("nvarchar",               "-9");//nvarchar
	    informix.put("StageType",               "Informix");
	    informix.put("PStageType",              "Informix");

	    
	   return getSqlType(informix, colType);

	  }
  
  private String getOracleSqlType(String colType) {

    // "number" is put eight times and ends as "5", so every number column gets "5" whatever its
    // precision. "date" ends as "10" and "blob" as "-3".
    oracle.put("number",         "-5");//bigint	
    oracle.put("", "-2");
    oracle.put("", "-7");
    oracle.put("char", "1");//char	
    oracle.put("date",                 "9");//DATE	
    oracle.put("number", "8");//double	
    oracle.put("number",                  "3");
    oracle.put("number", "4");//integer	
    oracle.put("number", "");
    oracle.put("blob",                   "-4");
    oracle.put("clob",                   "-1");
    oracle.put("long",                   "-1");
    oracle.put("number",                 "2");
    oracle.put("number",                    "7");
    oracle.put("number",                "5");
    oracle.put("date",                   "10");
    oracle.put("timestamp",              "11");
    oracle.put("",               "-6");//smallint	
    oracle.put("blob",                   "-3");
    oracle.put("varchar2", "12");//varchar	
    oracle.put("varchar", "12");//varchar	
    oracle.put("nchar", "-8");//nchar	
    oracle.put("nclob", "-10");
    oracle.put("nvarchar2", "-9");//nvarchar	
    oracle.put("StageType", "ORAOCI9");
    oracle.put("PStageType", "PxOracle");
    
   return getSqlType(oracle, colType);

  }
  
  private String getSqlServerSqlType(String colType) {

    // "datetime" is put three times and ends as "11". "decimal" ends as "2" and "smallint" as
    // "-6".
    sqlServer.put("bigint",         "-5");//bigint
    sqlServer.put("binary",         "-2");//char for bit data
    sqlServer.put("bit",            "-7");//unsupported
    sqlServer.put("char",           "1");//char
    sqlServer.put("datetime",       "9");//DATE
    sqlServer.put("decimal",        "3");//decimal
    sqlServer.put("",               "8");//double
    sqlServer.put("float",          "");//float
    sqlServer.put("integer",        "4");//integer
    sqlServer.put("image",          "-4");//blob
    sqlServer.put("text",           "-1");//long
    sqlServer.put("decimal",        "2");//decimal
    sqlServer.put("real",           "7");//real
    sqlServer.put("smallint",       "5");//smallint
    sqlServer.put("datetime",       "10");//time
    sqlServer.put("datetime",      "11");//timestamp
    sqlServer.put("smallint",       "-6");//smallint
    sqlServer.put("varbinary",      "-3");//blob
    sqlServer.put("varchar",        "12");//varchar
    sqlServer.put("nchar",          "-8");//nchar
    sqlServer.put("ntext",           "-10");//nclob
    sqlServer.put("nvarchar",       "-9");//nvarchar
    sqlServer.put("StageType",      "SQLBLK7");
    sqlServer.put("PStageType",     "Pxsqlsvr");
    
   return getSqlType(sqlServer, colType);

  }
  
  private String getSybaseSqlType(String colType) {

    // "nchar" is put as "1" and then "-8", so it ends as "-8". "datetime" ends as "11".
    sybase.put("",            "-5");//bigint
    sybase.put("binary",          "-2");//char for bit data
    sybase.put("bit",             "-7");//unsupported
    sybase.put("char",            "1");//char
    sybase.put("nchar",           "1");//char
    sybase.put("datetime",        "9");//DATE
    sybase.put("decimal",         "3");//decimal
    sybase.put("double",          "8");//double
    sybase.put("float",           "");//float
    sybase.put("int",             "4");//integer
    sybase.put("",                "-4");//blob
    sybase.put("text",            "-1");//long
    sybase.put("numeric",         "2");//decimal
    sybase.put("real",            "7");//real
    sybase.put("smallint",        "5");//smallint
    sybase.put("datetime",        "10");//time
    sybase.put("datetime",        "11");//timestamp
    sybase.put("tinyint",         "-6");//smallint
    sybase.put("",                "-3");//blob
    sybase.put("varchar",         "12");//varchar
    sybase.put("nchar",           "-8");//nchar
    sybase.put("ntext",            "-10");//nclob
    sybase.put("nvarchar",        "-9");//nvarchar
    sybase.put("StageType",      "Sybase");
    sybase.put("PStageType",     "PxSybase");
    
   return getSqlType(sybase, colType);

  }
  


   private String getTeradataSqlType(String colType) {

    teradata.put("",             "-5");//bigint
    teradata.put("byte",         "-2");//char for bit data
    teradata.put("byteint",      "-7");//unsupported
    teradata.put("char",         "1");//char
    teradata.put("date",         "9");//DATE
    teradata.put("decimal",      "3");//decimal
    teradata.put("",             "8");//double
    teradata.put("float",        "");//float
    teradata.put("integer",      "4");//integer
    teradata.put("",             "-4");//blob
    teradata.put("long varchar", "-1");//long
    teradata.put("",             "2");//decimal
    teradata.put("",             "7");//real
    teradata.put("smallint",     "5");//smallint
    teradata.put("",             "10");//time
    teradata.put("timestamp",    "11");//timestamp
    teradata.put("",             "-6");//smallint
    teradata.put("",             "-3");//blob
    teradata.put("varchar",      "12");//varchar
    teradata.put("nchar",        "-8");//nchar
    teradata.put("longnvarchar",  "-10");//nclob
    teradata.put("nvarchar",     "-9");//nvarchar
    teradata.put("StageType",      "Teradata");
    teradata.put("PStageType",     "PxTeradata");
    
   return getSqlType(teradata, colType);

  }

  
    /**
     * The list must not be empty, because get(0) supplies the table name. Repeated target columns
     * are skipped and the first one is kept. The check is case-sensitive and runs before
     * uppercasing, so "id" and "ID" are both written. For table t with columns a and b the result
     * is "INSERT INTO T(A,B) VALUES ( ? ,?);".
     */
    private String getTgtInsertSqlQuery(java.util.List mapSpecList){  
      StringBuffer tgtInsertSql = new StringBuffer("INSERT INTO ");  
      MappingSpecificationVo mapSpecVo = (MappingSpecificationVo)mapSpecList.get(0);
      tgtInsertSql.append(mapSpecVo.getTargetTable() + "(");
          java.util.List tgtColumnsList = new ArrayList();  
          java.util.List tgtColumnsList1 = new ArrayList();  
        
          for(int i=0; i<mapSpecList.size(); i++) {  
              mapSpecVo = (MappingSpecificationVo)mapSpecList.get(i);  
              if(!tgtColumnsList.contains(mapSpecVo.getTargetColumn())) {  
                
                  // Whether a comma or the closing text is written depends on whether i is the
                  // last index of the whole list.
                  if(i<(mapSpecList.size()-1)) {  
                      tgtInsertSql.append(mapSpecVo.getTargetColumn().toUpperCase() + ",");  
                  }else  
                      tgtInsertSql.append(mapSpecVo.getTargetColumn().toUpperCase() + ")");  
                                  
                  tgtColumnsList.add(mapSpecVo.getTargetColumn());  
              }  
          }  
              
          tgtInsertSql.append(" VALUES (");  
		            
          for(int i=0; i<mapSpecList.size(); i++) {  
              mapSpecVo = (MappingSpecificationVo)mapSpecList.get(i);  
              // This second list repeats the column check, so there is one placeholder for each
              // column written above.
              if(!tgtColumnsList1.contains(mapSpecVo.getTargetColumn())) {  
                
                  if(i<(mapSpecList.size()-1)) {  
                      tgtInsertSql.append(" ? ,");  
                  }else  
                      tgtInsertSql.append("?);");  
        
                  tgtColumnsList1.add(mapSpecVo.getTargetColumn());  
              }  
          }  
          // The whole statement is uppercased, including the table name taken from the first
          // element.
          return tgtInsertSql.toString().toUpperCase(); 

  }
  
    /**
     * The list must not be empty. For table t with columns a and b the result is "UPDATE T SET A =
     * ? ,B = ? ;".
     */
    private String getTgtUpdateSqlQuery(java.util.List mapSpecList){  
      StringBuffer tgtUpdateSql = new StringBuffer("UPDATE ");  
      MappingSpecificationVo mapSpecVo = (MappingSpecificationVo)mapSpecList.get(0);
      tgtUpdateSql.append(mapSpecVo.getTargetTable() + " SET ");
          java.util.List tgtColumnsList = new ArrayList();  
        
          for(int i=0; i<mapSpecList.size(); i++) {  
              mapSpecVo = (MappingSpecificationVo)mapSpecList.get(i);  
              if(!tgtColumnsList.contains(mapSpecVo.getTargetColumn())) {  
                
                  // The separator or terminator depends on whether i is the last index of the
                  // whole list.
                  if(i<(mapSpecList.size()-1)) {  
                      tgtUpdateSql.append(mapSpecVo.getTargetColumn().toUpperCase() + " = ? ,");  
                  }else  
                      tgtUpdateSql.append(mapSpecVo.getTargetColumn().toUpperCase() + " = ? ;");  
                                  
                  tgtColumnsList.add(mapSpecVo.getTargetColumn());  
              }  
          }  

          return tgtUpdateSql.toString().toUpperCase(); 

  }


    /**
     * Only the first element's table is used. For table t the result is "DELETE FROM T;". An empty
     * list throws IndexOutOfBoundsException.
     */
    private String getTgtDeleteSqlQuery(java.util.List mapSpecList){
      StringBuffer tgtDeleteSql = new StringBuffer("DELETE FROM ");  
      MappingSpecificationVo mapSpecVo = (MappingSpecificationVo)mapSpecList.get(0);
      tgtDeleteSql.append(mapSpecVo.getTargetTable() + ";");	          
	  return tgtDeleteSql.toString().toUpperCase();
  }

    /**
     * Each column is written as name, data type and length, and the text is uppercased at the end.
     * For table t with one column id, type varchar and length 10, the result is "CREATE TABLE T (
     * ID VARCHAR(10 )) ;".
     */
    private String getTgtDDLSqlQuery(java.util.List mapSpecList){
      StringBuffer tgtDDLSql = new StringBuffer("CREATE TABLE ");  
      MappingSpecificationVo mapSpecVo = (MappingSpecificationVo)mapSpecList.get(0);
      tgtDDLSql.append(mapSpecVo.getTargetTable() + " ( ");
      java.util.List tgtColumnsList = new ArrayList(); 
      for(int i=0; i<mapSpecList.size(); i++) {  
          mapSpecVo = (MappingSpecificationVo)mapSpecList.get(i);  
          if(!tgtColumnsList.contains(mapSpecVo.getTargetColumn())) {  
            
              // As in the other builders, the closing "))" is chosen by whether i is the last
              // index of the whole list.
              if(i<(mapSpecList.size()-1)) {  
                tgtDDLSql.append(mapSpecVo.getTargetColumn().toUpperCase() +" "+ mapSpecVo.getTgtColDataType() + "("+ mapSpecVo.getTgtColLength() + " ) ,");  
              }else  
                tgtDDLSql.append(mapSpecVo.getTargetColumn().toUpperCase() + " " + mapSpecVo.getTgtColDataType() + "("+ mapSpecVo.getTgtColLength() + " )) ;");  
                              
              tgtColumnsList.add(mapSpecVo.getTargetColumn());  
          }  
      }  
	  return tgtDDLSql.toString().toUpperCase();
  }

}
