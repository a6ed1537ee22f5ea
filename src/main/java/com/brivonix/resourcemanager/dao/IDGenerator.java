/*
 * Hands out numeric keys by entity type name. The single eagerly built instance reads a starting
 * value from CommonDao.getSeqId when the class loads, falling back to 100 on any error. getNextKey
 * passes a table and key column to ApplicationUtil.getNextID for each recognised name and
 * increments the in-memory counter for any other name; because the method is static and
 * synchronized, those increments are serialized across threads. A data source name is held in a
 * static field shared by every caller.
 */
package com.brivonix.resourcemanager.dao;

import com.brivonix.util.ApplicationUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IDGenerator {

  private static final Logger logger = LogManager.getLogger(IDGenerator.class);
  /**
   * Must stay declared before idGenerator: static initializers run in textual order, so if this "=
   * 0" ran after the constructor it would overwrite the value loaded from the database.
   */
  private static long nextKey = 0;
  private static IDGenerator idGenerator = new IDGenerator();
  private static boolean flag = false;
  private static String dataSource = null;

 /**
  * Runs once, during class initialization through the idGenerator field. Any failure reading or
  * parsing the sequence, including a NumberFormatException, sets the counter to 100 and logs only
  * the message.
  */
 private IDGenerator() {
      CommonDao commonDao = new CommonDao();
      try {
    	  
      String sedId = commonDao.getSeqId();     
      nextKey = Long.parseLong(sedId);

      }catch(Exception e) {
          nextKey = 100L;
          logger.error(e.getMessage());
      }  
   }

 public static IDGenerator getInstance() {
    return idGenerator;
  }

  /**
   * Matching is exact and case-sensitive, and a null type throws NullPointerException. Several
   * names pass the same table and column pair: Mapping and MappingDocument share one, and
   * Transformation, the metadata names, DataSource and the database-vendor names all use PROJECT
   * and PROJ_ID. The third getNextID argument is null in every branch.
   */
  public static synchronized long getNextKey(String type){     
   
	  if(type.equals("Change_Log")) {
		  return ApplicationUtil.getNextID("MAPPING_CHANGE_LOG", "CHANGE_LOG_ID", null);
			
		}
	  else if(type.equals("Category")) {
  		return ApplicationUtil.getNextID("CSM_CATEGORY", "CATEGORY_ID", null);
	  	}
		
  		else if(type.equals("Codesetmap")) {
  		return ApplicationUtil.getNextID("CSM_MAPPING_DETAILS", "CSM_MAP_ID", null);
  		}
		
  		else if(type.equals("Code")) {
  		return ApplicationUtil.getNextID("CSM_CODE_VALUE", "CODE_ID", null);
  		}
		
  		else if(type.equals("Codeset")) {
  		return ApplicationUtil.getNextID("CSM_CODESET", "CODESET_ID", null);
  		}
  
  		else if(type.equals("MappingSequence")) {
  		return ApplicationUtil.getNextID("MAPPING_SPECIFICATION", "MAP_SEQ_ID", null);
  		}
  
  		else if(type.equals("Document")) {
  		return ApplicationUtil.getNextID("MAPPING_DETAILS", "MAP_ID", null);
  		}
  
  		else if(type.equals("Project")) {
  		return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
  		}
		
  		else if(type.equals("System")){
  		return ApplicationUtil.getNextID("SYSTEM_DEFINITION_DETAILS", "SYSTEM_ID", null);
  		}
  
  		else if(type.equals("User")) {
  		return ApplicationUtil.getNextID("USERS", "USER_ID", null);
  		}
		
   		else if(type.equals("Role")) {
  		return ApplicationUtil.getNextID("USER_ASSIGNED_ROLES", "ROLE_ID", null);
  		}	
		
  		else if(type.equals("Subject")) {
  		return ApplicationUtil.getNextID("SUBJECT_DETAILS", "SUBJECT_ID", null);
  		}

  		else if(type.equals("MappingDocument")) {
  		return ApplicationUtil.getNextID("MAPPING_DOCUMENTS", "MAP_DOC_ID", null);
  		}
  
  		else if(type.equals("ProjectDocument")) {
  		return ApplicationUtil.getNextID("PROJECT_DOCUMENTS", "PROJ_DOC_ID", null);	
  		}

  		else if(type.equals("SystemDocument")) {
  		return ApplicationUtil.getNextID("SYSTEM_DOCUMENTS", "SYSTEM_DOC_ID", null);	
  		}
		
  		else if(type.equals("Mapping")) {
  		return ApplicationUtil.getNextID("MAPPING_DOCUMENTS", "MAP_DOC_ID", null);
  		}
	   		else if(type.equals("Transformation")) {
  		return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
  		}
	   		else if(type.equals("SystemMetaDataTable")) {
  		return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
  		}
	   		else if(type.equals("SystemMetaDataColumn")) {
  		return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
  		}
	   		else if(type.equals("DataSource")) {
  		return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
  		}
	   		else if(type.equals("Oracle")) {
  		return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
  		}
	   		else if(type.equals("SQLServer")) {
  		return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
  		}
	   		else if(type.equals("DB2")) {
  		return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
  		}
	   		else if(type.equals("MySQL")) {
  		return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
  		}
	  		else if(type.equals("Csmmapseqid")) {
  		return ApplicationUtil.getNextID("CSM_MAPPING_SPEC", "CSM_MAP_SEQUENCE_ID", null);
  		}
	   		else if(type.equals("Csmmapcodesets")) {
  		return ApplicationUtil.getNextID("CSM_MAP_CODESETS", "CSM_MAP_CODESETS_ID", null);
  		}
  		else if(type.equals("Csmmapsystemenvs")) {
  		return ApplicationUtil.getNextID("CSM_MAP_SYSTEM_ENVIRONMENTS", "CSM_MAP_SYSTEM_ENVIRONMENTS_ID", null);
  		}
	  		else {
	  
		    // Fallback for unrecognised names: pre-increments the shared counter and returns the
		    // new value, so a starting value of 100 gives 101 on the first call.
		    return nextKey += 1;   
	  		}
  		}

    /**
     * Although an instance method, this writes the static field, so the value is shared by all
     * callers.
     */
    public void setDataSource(String dataSource_){
        assignDataSource(dataSource_);   
    }
  
    public String getDataSource(){
        return dataSource;   
    }
    
    public static void assignDataSource(String data_Source) {
        dataSource = data_Source; 
    }
}
