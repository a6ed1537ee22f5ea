package com.brivonix.util;

public class DatabaseUtil {
	
    //TCM_TESTCASE table
    public static final String COLUMN_TCM_TESTCASE_TESTCASE_LABEL = "TESTCASE_LABEL";
    public static final String COLUMN_TCM_TESTCASE_TESTCASE_TYPE_ID ="TESTCASE_TYPE_ID";
    public static final String COLUMN_TCM_TESTCASE_TESTCASE_NAME ="TESTCASE_NAME";
    public static final String COLUMN_TCM_TESTCASE_TEST_SQL_SCRIPT ="TEST_SQL_SCRIPT";
    public static final String COLUMN_TCM_TESTCASE_DESCRIPTION ="DESCRIPTION";
    public static final String COLUMN_TCM_TESTCASE_CREATED_BY ="CREATED_BY";
    public static final String COLUMN_TCM_TESTCASE_CREATED_DATE ="CREATED_DATE";
    public static final String COLUMN_TCM_TESTCASE_MODIFIED_BY ="MODIFIED_BY";
    public static final String COLUMN_TCM_TESTCASE_MODIFIED_DATE ="MODIFIED_DATE";

    //TABLE_TCM_TEST_CASE_TYPE table
    public static final String COLUMN_TCM_TESTCASE_TYPE_TESTCASE_TYPE_NAME = "TESTCASE_TYPE_NAME";
    public static final String COLUMN_TCM_TESTCASE_TYPE_TESTCASE_TYPE_ID = "TESTCASE_TYPE_ID";

    //TABLE_TCM_VALIDATION_TYPE table
    public static final String COLUMN_TCM_VALIDATION_TYPE_VALIDATION_TYPE_NAME = "VALIDATION_TYPE_NAME";
    public static final String COLUMN_TCM_VALIDATION_TYPE_VALIDATION_TYPE_ID = "VALIDATION_TYPE_ID";

    //TABLE_TCM_TEST_STATUS table
    public static final String COLUMN_TCM_TESTCASE_STATUS_STATUS_NAME = "STATUS_NAME";
    public static final String COLUMN_TCM_TESTCASE_STATUS_STATUS_ID = "STATUS_ID";

    //TABLE_TCM_PRIORITY table
    public static final String COLUMN_TCM_TESTCASE_PRIORITY_PRIORITY_NAME = "PRIORITY_NAME";
    public static final String COLUMN_TCM_TESTCASE_PRIORITY_PRIORITY_ID = "PRIORITY_ID";

    //TCM_TESTCASE table
    public static final String COLUMN_TCM_TESTCASE_TEST_COMMENTS = "TEST_COMMENTS";
    public static final String COLUMN_TCM_TESTCASE_EXTERNAL_TESTCASE_ID = "EXTERNAL_TESTCASE_ID";
    public static final String COLUMN_TCM_TESTCASE_EXTERNAL_STEP_ID = "EXTERNAL_STEP_ID";

    //TABLE_TCM_TEST_CASE_TYPE table
    public static final String COLUMN_TCM_TESTCASE_TYPE_ISPUBLISHED = "ISPUBLISHED";
    public static final String COLUMN_TCM_TESTCASE_TYPE_ISSYSTEMBASED = "ISSYSTEMBASED";

    //TABLE_TCM_TESTCASE_STEP table
    public static final String COLUMN_TCM_TESTCASE_APPROVED = "APPROVED";
    public static final String COLUMN_TCM_TESTCASE_STEP_STATUS = "STEP_STATUS";
    public static final String COLUMN_TCM_TESTCASE_STEP_DESC = "STEP_DESC";
    public static final String COLUMN_TCM_TESTCASE_STEP_EXPECTED_RESULT = "STEP_EXPECTED_RESULT";
    public static final String COLUMN_TCM_TESTCASE_STEP_ACTUAL_RESULT = "STEP_ACTUAL_RESULT";
    public static final String COLUMN_TCM_TESTCASE_STEP_CREATED_BY = "STEP_CREATED_BY";
    public static final String COLUMN_TCM_TESTCASE_STEP_CREATED_DATE = "STEP_CREATED_DATE";
    public static final String COLUMN_TCM_TESTCASE_STEP_MODIFIED_BY = "STEP_MODIFIED_BY";
    public static final String COLUMN_TCM_TESTCASE_STEP_MODIFIED_DATE = "STEP_MODIFIED_DATE";
    public static final String COLUMN_TCM_TESTCASE_STEP_COMMENTS = "TEST_STEP_COMMENTS";

    //TABLE_TCM_TESTSTEPS
    public static final String COLUMN_TCM_TESTSTEPS_STEP_ID = "STEP_ID";
    public static final String COLUMN_TCM_TESTSTEPS_ID = "ID";
    public static final String COLUMN_TCM_TESTSTEPS_STEP_NAME = "STEP_NAME";
    public static final String COLUMN_TCM_TESTSTEPS_STEP_STATUS = "STEP_STATUS";
    public static final String COLUMN_TCM_TESTSTEPS_DESCRIPTION = "DESCRIPTION";
    public static final String COLUMN_TCM_TESTSTEPS_EXPECTED_RESULT = "EXPECTED_RESULT";
    public static final String COLUMN_TCM_TESTSTEPS_ACTUAL_RESULT = "ACTUAL_RESULT";
    public static final String COLUMN_TCM_TESTSTEPS_STEP_TYPE = "STEP_TYPE";
    public static final String COLUMN_TCM_TESTSTEPS_CREATED_BY = "CREATED_BY";
    public static final String COLUMN_TCM_TESTSTEPS_CREATED_DATE = "CREATED_DATE";
    public static final String COLUMN_TCM_TESTSTEPS_MODIFIED_BY = "MODIFIED_BY";
    public static final String COLUMN_TCM_TESTSTEPS_MODIFIED_DATE = "MODIFIED_DATE";
    public static final String COLUMN_TCM_TESTSTEPS_TEST_STEP_COMMENTS = "TEST_STEP_COMMENTS";

    //TCM_TESTCASE table
    public static final String COLUMN_TCM_TESTCASE_LEVEL = "TESTCASE_LEVEL";
    
    //TCM_OBJECTS table
    public static final String COLUMN_TCM_OBJECT_ID = "OBJECT_ID";
    public static final String COLUMN_TCM_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
    public static final String COLUMN_TCM_OBJECT_NAME = "OBJECT_NAME";
    public static final String COLUMN_TCM_OBJECT_TYPE = "OBJECT_TYPE";
    public static final String COLUMN_TCM_OBJECT_TITLE = "OBJECT_TITLE";
    
    //Custom columns
    public static final String COLUMN_PROJECT_TM_TESTCASES_COUNT="TESTCASES_COUNT";
    public static final String COLUMN_PROJECT_TM_TESTSTEPS_COUNT="TESTSTEPS_COUNT";
     //MM_TESTCASE table
    public static final String COLUMN_TCM_TESTCASE_EXTENDABLE = "EXTENDABLE";

    //TCM_TESTCASE_STEP
    public static final String COLUMN_TCM_TESTCASE_STEP_ID = "STEP_ID";
    public static final String COLUMN_TCM_TESTCASE_STEP_NAME = "STEP_NAME";
    public static final String COLUMN_TCM_TESTCASE_EXPECTED_RESULT = "EXPECTED_RESULT";
    public static final String COLUMN_TCM_TESTCASE_ACTUAL_RESULT = "ACTUAL_RESULT";

    //TCM_TESTCASE_DOCUMENTS
    public static final String COLUMN_TESTCASE_DOCUMENTS_CASE_DOC_NAME = "TESTCASE_DOC_NAME";
    public static final String COLUMN_TESTCASE_DOCUMENTS_CASE_DOC_TYPE="TESTCASE_DOC_TYPE";
    public static final String COLUMN_TESTCASE_DOCUMENTS_CASE_DOC_INTEDED_USE_DESCR="TEST_DOC_INTE_USE_DESC";
    public static final String COLUMN_TESTCASE_DOCUMENTS_CASE_DOC_OWNER="TESTCASE_DOC_OWNER";
    public static final String COLUMN_TESTCASE_DOCUMENTS_CASE_ID="TESTCASE_ID";
    public static final String COLUMN_TESTCASE_DOCUMENTS_CASE_DOC_ID="TESTCASE_DOC_ID";
    public static final String COLUMN_TESTCASE_DOCUMENTS_CREATED_DATE_TIME="CREATED_DATE_TIME";
    public static final String COLUMN_TESTCASE_DOCUMENTS_LAST_MODIFIED_BY="LAST_MODIFIED_BY";
    public static final String COLUMN_TESTCASE_DOCUMENTS_LAST_MODIFIED_DATE_TIME="LAST_MODIFIED_DATE_TIME";
    public static final String COLUMN_TESTCASE_DOCUMENTS_CREATED_BY="CREATED_BY";
    public static final String COLUMN_TESTCASE_DOCUMENTS_CASE_DOC_OBJECT="TESTCASE_DOC_OBJECT";
    public static final String COLUMN_TESTCASE_DOCUMENTS_APPROVAL_REQD_FLAG="APPROVAL_REQD_FLAG";
    public static final String COLUMN_TESTCASE_DOCUMENTS_APPROVED_BY="APPROVED_BY";
    public static final String COLUMN_TESTCASE_DOCUMENTS_APROVAL_DATETIME="APROVAL_DATETIME";
    public static final String COLUMN_TESTCASE_DOCUMENTS_DOCUMENT_STATUS="DOCUMENT_STATUS";
    public static final String COLUMN_TESTCASE_DOCUMENTS_OBJECT_ID="OBJECT_ID";
    public static final String COLUMN_TESTCASE_DOCUMENTS_OBJECT_TYPE_ID="OBJECT_TYPE_ID";
    public static final String COLUMN_TESTCASE_DOCUMENTS_OBJECT_DOC_LINK="OBJECT_DOC_LINK";

    //--------------------------------------------------Excel file column names for test case import
    public static final String COLUMN_TCM_EXCEL_TESTCASE_TESTCASE_LABEL = "TESTCASE_LABEL";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_TESTCASE_NAME ="TESTCASE_NAME";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_TEST_SQL_SCRIPT ="TC_SQL_SCRIPT";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_DESCRIPTION ="TC_DESCRIPTION";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_CREATED_BY ="TC_CREATED_BY";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_CREATED_DATE ="TC_CRREATED_DATE";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_MODIFIED_BY ="TC_MODIFIED_BY";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_MODIFIED_DATE ="TC_MODIFIED_DATE";

    //TABLE_TCM_TEST_CASE_TYPE table
    public static final String COLUMN_TCM_EXCEL_TESTCASE_TYPE_TESTCASE_TYPE_NAME = "TC_TYPE_NAME";

    //TABLE_TCM_VALIDATION_TYPE table
    public static final String COLUMN_TCM_EXCEL_VALIDATION_TYPE_VALIDATION_TYPE_NAME = "TC_VALIDATION_TYPE_NAME";

    //TABLE_TCM_TEST_STATUS table
    public static final String COLUMN_TCM_EXCEL_TESTCASE_STATUS_STATUS_NAME = "TC_TEST_STATUS_NAME";

    //TABLE_TCM_PRIORITY table
    public static final String COLUMN_TCM_EXCEL_TESTCASE_PRIORITY_PRIORITY_NAME = "TC_PRIORITY_NAME";

    //TCM_TESTCASE table
    public static final String COLUMN_TCM_EXCEL_TESTCASE_EXPECTED_RESULT = "TC_EXPECTED_RESULT";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_ACTUAL_RESULT = "TC_ACTUAL_RESULT";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_TEST_COMMENTS = "TC_TEST_COMMENTS";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_EXTENDABLE = "TC_EXTENDABLE";

    //TABLE_TCM_TESTSTEPS
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_STEP_NAME = "TS_STEP_NAME";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_STEP_STATUS = "TS_STATUS_NAME";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_DESCRIPTION = "TS_DESCRIPTION";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_EXPECTED_RESULT = "TS_EXPECTED_RESULT";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_ACTUAL_RESULT = "TS_ACTUAL_RESULT";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_TEST_STEP_COMMENTS = "TS_TEST_STEP_COMMENTS";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_STEP_TYPE = "TS_VALIDATION_TYPE_NAME";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_CREATED_BY = "TS_CREATED_BY";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_CREATED_DATE = "TS_CREATED_DATE";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_MODIFIED_BY = "TS_MODIFIED_BY";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_MODIFIED_DATE = "TS_MODIFIED_DATE";

    /**
     * Statistics
     */
    public static final String COLUMN_TCM_STATISTICS_OBJECT_ID="OBJECT_TYPE_ID";
    public static final String COLUMN_TCM_STATISTICS_OBJECT_COUNT="OBJECT_COUNT";
    public static final String COLUMN_TCM_STATISTICS_OBJECT_NAME="OBJECT_TYPE";
    public static final String COLUMN_TCM_STATISTICS_OBJECT_TYPE="OBJECT_TYPE";
    public static final String COLUMN_TCM_STATISTICS_STATUS_ID="STATUS_ID";
    
    /**
     * Assigned Folders
     */
    public static final String COLUMN_USER_ASSIGNED_FOLDRRS_COUNT_USER_ID = "COUNT_RDM_REF_FOLDRRS_USER_ID";
    
    public static final String USER_COUNT = "USER_COUNT";

    /**
     * system environment
     */
    public static final String COLUMN_SYSTEM_ENVIRONMENT_SCE_ID="SCE_ID";
     public static final String COLUMN_SYSTEM_ENVIRONMENT_TABLE_ID = "STM_ID";
     
    ///////////////////////////////////////// testcase metadata///////////////////
     
     //MM_TESTCASE_PRIORITY table
     
     public static final String COLUMN_MM_TESTCASE_PRIORITY_ID = "PRIORITY_ID";
     public static final String COLUMN_MM_TESTCASE_PRIORITY_NAME = "PRIORITY_NAME";
    
     //MM_TESTCASE_STATUS table
     public static final String COLUMN_MM_TESTCASE_STATUS_ID ="STATUS_ID";
     public static final String COLUMN_MM_TESTCASE_STATUS_NAME ="STATUS_NAME";
        
    //MM_TESTCASE_TYPE table
    public static final String COLUMN_MM_TESTCASE_TESTCASE_TYPE_NAME = "TESTCASE_TYPE_NAME";

    //MM_VALIDATION_TYPE table
    public static final String COLUMN_MM_TESTCASE_VALIDATION_TYPE_ID = "VALIDATION_TYPE_ID";
    public static final String COLUMN_MM_TESTCASE_VALIDATION_TYPE_NAME = "VALIDATION_TYPE_NAME";

    /////////////////////////////////////////////end/////////////////////////////////
public static final String COLUMN_TCM_TESTCASE_ROOT_ID="TESTCASE_ROOT_ID";
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  public static final String COLUMN_SM_DSHBRD_SYS_COL_CNTR="SYS_COL_CNTR";
  public static final String COLUMN_SM_DSHBRD_SYS_ENV_CNTR="SYS_ENV_CNTR";
  public static final String COLUMN_SM_DSHBRD_SYS_SDI_CNTR="SYS_SDI_CNTR";

    //SECURITY RULES TABLE
public static final String COLUMN_USE_DATA_STEWARD_FOR_CHILDS = "USE_DATA_STEWARD_FOR_CHILDS";
public static final String COLUMN_DATA_STEWARD_NAME ="DATA_STEWARD_NAME";

public static final String COLUMN_DATABASE_OPTIONS ="DATABASE_OPTIONS";

public static final String COLUMN_DATABASE_POOL_TYPE ="DATABASE_POOL_TYPE";

///////////////////// FORM FIELD TABLE/////////////////////////////////////////////////////////////////// 

public static final String COLUMN_FORM_FIELD_FIELD_ID ="FIELD_ID";
public static final String COLUMN_FORM_FIELD_FIELD_NAME ="FIELD_NAME";
public static final String COLUMN_FORM_FIELD_FIELD_DESCRIPTION ="FIELD_DESCRIPTION";
public static final String COLUMN_FORM_FIELD_FIELD_TYPE ="FIELD_TYPE";
public static final String COLUMN_FORM_FIELD_IS_SYSTEM_BASED ="IS_SYSTEM_BASED";
////////////////////////////END ////////////////////////////////////////////////////////////////////////

////////////////////FORM FIELD DATA TABLE//////////////////////////////////////////////////////////
public static final String COLUMN_FORM_FIELD_DATA_FIELD_DATA_ID ="FIELD_DATA_ID";
public static final String COLUMN_FORM_FIELD_DATA_FIELD_ID ="FIELD_ID";
public static final String COLUMN_FORM_FIELD_DATA_FIELD_DATA ="FIELD_DATA";
public static final String COLUMN_FORM_FIELD_DATA_FIELD_DESCRIPTION ="FIELD_DESCRIPTION";
public static final String COLUMN_FORM_FIELD_DATA_IS_PUBLISHED ="IS_PUBLISHED";
public static final String COLUMN_FORM_FIELD_DATA_IS_SYSTEM_BASED ="IS_SYSTEM_BASED";
public static final String COLUMN_FORM_FIELD_DATA_CREATED_BY ="CREATED_BY";
public static final String COLUMN_FORM_FIELD_DATA_CREATED_DATE ="CREATED_DATE";
public static final String COLUMN_FORM_FIELD_DATA_LAST_MODIFIED_BY ="LAST_MODIFIED_BY";
public static final String COLUMN_FORM_FIELD_DATA_LAST_MODIFIED_DATE ="LAST_MODIFIED_DATE";

////////////////////////////CLASSIFCATION COLUMNS//////////////////////////////////////////////////
public static final String COLUMN_SDI_CLASSIFICATION_ID="SDI_CLASS_ID";
public static final String COLUMN_SDI_CLASSIFICATION_NAME="SDI_CLASS_NAME";
public static final String COLUMN_SDI_CLASSIFICATION_DESCRIPTION="SDI_CLASS_DESCRIPTION";
public static final String COLUMN_SDI_CLASS_COLOR="SDI_CLASS_COLOR";
public static final String COLUMN_SDI_CLASSIFICATION_CREATED_BY="CREATED_BY";
public static final String COLUMN_SDI_CLASSIFICATION_CREATED_DATE_TIME="CREATED_DATE";
public static final String COLUMN_SDI_CLASSIFICATION_LAST_MODIFIED_BY="LAST_MODIFIED_BY";
public static final String COLUMN_SDI_CLASSIFICATION_LAST_MODIFIED_DATE_TIME="LAST_MODIFIED_DATE";
public static final String COLUMN_SDI_CLASSIFICATION_SYSTEM_BASED="SM_SYSTEM_BASED";
//////////////////////BUSINESS ENTITY TYPE/////////////////////////////
public static final String COLUMN_BUSINESS_ENTITY_TYPE_ID="ID";
public static final String COLUMN_BUSINESS_ENTITY_TYPE_OBJECT_TYPE_ID="OBJECT_TYPE_ID";
public static final String COLUMN_BUSINESS_ENTITY_TYPE_NAME="NAME";
public static final String COLUMN_BUSINESS_ENTITY_TYPE_VALUE="VALUE";
public static final String COLUMN_BUSINESS_ENTITY_TYPE_COLOR="COLOR";
public static final String COLUMN_BUSINESS_ENTITY_TYPE_FGCOLOR="FG_COLOR";
public static final String COLUMN_BUSINESS_ENTITY_TYPE_ICON="ICON";
public static final String COLUMN_BUSINESS_ENTITY_TYPE_SYSTEMBASED="SYSTEM_BASED";

///////////////////// LOAD ENVIRONMENT : START //////////////////
public static final String COLUMN_LOAD_ENV_JSON_KEY_PARENT_TABLE = "PARENT_TABLE";
public static final String COLUMN_LOAD_ENV_JSON_KEY_CHILD_TABLE = "CHILD_TABLE";
public static final String COLUMN_LOAD_ENV_JSON_KEY_ENTITY_ID = "ENTITY_ID";
public static final String COLUMN_LOAD_ENV_JSON_KEY_PARENT_ID = "PARENT_ID";
public static final String COLUMN_LOAD_ENV_JSON_KEY_CHILD_ID = "CHILD_ID";
public static final String COLUMN_LOAD_ENV_JSON_KEY_ENTITY_TYPE = "ENTITY_TYPE";
public static final String COLUMN_LOAD_ENV_JSON_KEY_TYPE = "TYPE";

public static final String COLUMN_AUDIT_CREATED_BY = "CREATED_BY";
public static final String COLUMN_AUDIT_CREATED_DATE = "CREATED_DATE";
public static final String COLUMN_AUDIT_CREATED_DATETIME = "CREATED_DATETIME";
public static final String COLUMN_AUDIT_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
public static final String COLUMN_AUDIT_LAST_MODIFIED_DATE = "LAST_MODIFIED_DATE";
public static final String COLUMN_AUDIT_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";

/////////////////////////LOAD ENVIRONMENT : END

    public static final String AMM_DOC_OBJ_DOC_INTEDED_USE_DESC="OBJ_DOC_INTEDED_USE_DESC";
    public static final String AMM_DOC_OBJECT_DOC_REF_NUMBER="OBJECT_DOC_REF_NUMBER";
    public static final String AMM_DOC_OBJECT_DOC_REFERENCE="OBJECT_DOC_REFERENCE";
    public static final String AMM_DOC_APPROVAL_REQD_FLAG="APPROVAL_REQD_FLAG";
   public static final String AMM_DOC_OBJECT_DOC_OWNER="OBJECT_DOC_OWNER";
    public static final String AMM_DOC_OBJECT_DOC_NAME="OBJECT_DOC_NAME";
    public static final String AMM_DOC_DOCUMENT_STATUS="DOCUMENT_STATUS";
    public static final String AMM_DOC_DOCUMENT_OBJECT="DOCUMENT_OBJECT";
    public static final String AMM_DOC_OBJECT_DOC_LINK="OBJECT_DOC_LINK";
    public static final String AMM_DOC_OBJECT_DOC_TYPE="OBJECT_DOC_TYPE";
    public static final String AMM_DOC_OBJECT_DOC_ID="OBJECT_DOC_ID";
    public static final String AMM_DOC_APROVAL_DATE="APROVAL_DATE";
    public static final String AMM_DOC_APPROVED_BY="APPROVED_BY";

}
