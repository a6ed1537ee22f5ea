package com.brivonix.mappingmanager.util;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import com.brivonix.mappingmanager.dao.MapCompareDAO;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.collaboration.chat.ChatHelper;
import com.ads.keyvalue.KeyValueDao;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import java.util.Hashtable;
import com.ads.forms.MappingManagerForm;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.brivonix.mappingmanager.dao.SubjectDao;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.util.RequestStatus;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.WeakHashMap;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONException;
import org.json.JSONObject;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.cs.cmm.common.vo.Project;
import com.quarazo.discoverassets.util.WriteDiscoverAssetsDataToIndex;
import com.quarazo.discoverassets.vo.Subject;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import org.json.JSONArray;
import com.analytixds.amm.xml.mapping.ActualLevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.AssignmentsDocument;
import com.analytixds.amm.xml.mapping.DocumentDocument;
import com.analytixds.amm.xml.mapping.LevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.LogDocument;
import com.analytixds.amm.xml.mapping.MappingApproverDocument;
import com.analytixds.amm.xml.mapping.MappingDesignerDocument;
import com.analytixds.amm.xml.mapping.MappingDetailsDocument;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.analytixds.amm.xml.mapping.MappingETLDeveloperDocument;
import com.analytixds.amm.xml.mapping.MappingTesterDocument;
import com.analytixds.amm.xml.mapping.OverviewDocument;
import com.analytixds.amm.xml.mapping.PlannedLevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.SourceExtractSqlDocument;
import com.analytixds.amm.xml.mapping.TargetUpdateStrategyDocument;
import com.analytixds.amm.xml.mapping.TestingNotesDocument;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.jaxb.SourceVo;
import com.brivonix.jaxb.TargetVo;
import com.brivonix.mappingmanager.vo.MappingAssignmentVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import java.sql.Timestamp;
import java.sql.Connection;
import com.brivonix.resourcemanager.vo.UserVo;
import com.ads.api.util.EmailUtil;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.jaxb.dstgreverse.DataStageRevEngineer;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.util.DSTGUtil;
import com.ads.mm.etl.xml.mapping.util.DSTGUtil7;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil;
import com.ads.mm.etl.xml.mapping.util.SSISUtil;
import com.ads.mm.etl.xml.mapping.util.odi.ODIUtil;
import com.ads.mm.xml.mapping.XMLUtil;
import com.quarazo.util.TextUtil;
import com.brivonix.cat.action.CATUtil;
import com.brivonix.cat.dao.CFXDao;
import com.brivonix.cat.form.CATForm;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.zip.ZipOutputStream;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import com.brivonix.util.SmartTokenizer;
import java.util.Arrays;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import com.brivonix.mappingmanager.vo.MappingChangedLogVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.util.ApplicationSettingsVO;
import java.util.Iterator;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.util.CellRangeAddressList;
import com.ads.tags.helper.TagsHelper;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.DatabaseUtilDAO;
import java.util.LinkedHashMap;
import com.ads.api.beans.email.EmailContext;
import com.ads.xpath.db.XDBColumn;
import com.ads.xpath.db.XDBTable;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.mappingmanager.vo.MappingsCopyVo;
import java.util.Collections;
import java.util.Comparator;
import org.apache.commons.beanutils.BeanComparator;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.mappingmanager.vo.MappingsDeleteVo;
import java.io.OutputStreamWriter;
import java.io.Writer;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMMappingInfo;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.brivonix.cat.dao.CFXRepository;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import java.util.Objects;
import com.brivonix.mappingmanager.vo.EndToEndLineageVo;
import java.util.LinkedList;
import com.brivonix.resourcemanager.dao.ProjectDao;
import java.util.Map.Entry;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import java.text.SimpleDateFormat;
import com.quarazo.jgrapht.engine.MetadataLineageEngine;
import com.ads.api.beans.common.Document;
import com.ads.api.exceptions.DAOException;
import java.awt.Color;
import java.util.Optional;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMNode;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.systemmanager.vo.TablesVo;

public class MappingHelper {
	
	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	private UserDetails userDetails;

	public MappingHelper() {
		
	}
	
	public MappingHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
	
	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public static final String HEADERS_STRING = "EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME," + 
			"SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION," + 
			"SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME," + 
			"TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE," + 
			"TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS," + 
			"USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG," + 
			"USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,MAPPING_SPEC_ROW_COMMENTS," + 
			"SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON," + 
			"TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS," + 
			"REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN";
	
	public static final String EXCEL_HEADERS_STRING = "EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME," + 
			"SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION," + 
			"SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME," + 
			"TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE," + 
			"TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS," + 
			"USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG," + 
			"USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14," + 
			"USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23," + 
			"USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32," + 
			"USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41," + 
			"USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50," + 
			"MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON," + 
			"TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS," + 
			"REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,"+
			"SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS," + 
			"TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,"+
			"SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE";
			
	public static final String SOURCE_EXTRACT_EXCEL_HEADER = "SQL_QUERY,SQL_DESCRIPTIION";

	public static final String HEADERS_STRING_LEGACYMAPS = "MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME," + 
			"SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION," + 
			"SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME," + 
			"TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE," + 
			"TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS," + 
			"USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG," + 
			"USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14," + 
			"USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23," + 
			"USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32," + 
			"USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41," + 
			"USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50," + 
			"MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON," + 
			"TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS," + 
			"REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID," + 
			"SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS," + 
			"TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,"+
			"SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE";	
	
	public static final String SYSTEM_ENV_TEMPLATE_HEADER_STRING = "TABLE_NAME,TABLE_DEF,TABLE_SDI_FLAG,TABLE_SDI_DESCRIPTION,TABLE_SDI_CLASSIFICATION," +
			"TABLE_COMMENTS,LOGICAL_TABLE_NAME," +
			"COLUMN_NAME,COL_DEF,LOGICAL_COLUMN_NAME,COL_DATATYPE,COL_DATA_DOMAIN,COL_LENGTH,COL_PRECISION," +
			"COL_DB_DEFAULT_VALUE,COL_ETL_DEFAULT_VALUE,COL_IDENTITY_FLAG,COL_NULLABLE_FLAG,MIN_VALUE,MAX_VALUE," +
			"PERCENT_NULL_VALUE,COL_SCALE,PRIMARY_KEY_FLAG,NATURAL_KEY_FLAG,FOREIGN_KEY_FLAG,FK_TABLE_NAME,FK_COLUMN_NAME," +
			"SDI_FLAG,SDI_CLASSIFICATION,SDI_DESCRIPTION,COLUMN_COMMENTS,TABLE_USER_DEFINITION1," +
			"TABLE_USER_DEFINITION2,TABLE_USER_DEFINITION3,TABLE_USER_DEFINITION4,TABLE_USER_DEFINITION5," +
			"TABLE_USER_DEFINITION6,TABLE_USER_DEFINITION7,TABLE_USER_DEFINITION8,TABLE_USER_DEFINITION9," +
			"TABLE_USER_DEFINITION10,TABLE_USED_IN_GAP_ANALYTSIS,COLUMN_USER_DEFINITION1," +
			"COLUMN_USER_DEFINITION2,COLUMN_USER_DEFINITION3,COLUMN_USER_DEFINITION4,COLUMN_USER_DEFINITION5," +
			"COLUMN_USER_DEFINITION6,COLUMN_USER_DEFINITION7,COLUMN_USER_DEFINITION8,COLUMN_USER_DEFINITION9," +
			"COLUMN_USER_DEFINITION10,COLUMN_USED_IN_GAP_ANALYSIS,FILE_TYPE,FILE_LOCATION,FILE_STARTING_POSITION," +
			"TABLE_CLASS,TABLE_ALIAS,COLUMN_CLASS,COLUMN_ALIAS,BUSINESS_KEY_FLAG,INSERT_ORDER,BUSINESS_ENTITY_TYPE";
	public static final String HEADERS_STRING_FOR_TEMPLATE = "MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME," +
			"SRC_TABLE_NAME,SRC_COLUMN_NAME," +
			"SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE," +
			"SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE," +
			"SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME," +
			"TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE," +
			"TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG," +
			"TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS," +
			"USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG," +
			"USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12," +
			"USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19," +
			"USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26," +
			"USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33," +
			"USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40," +
			"USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47," +
			"USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS," +
			"SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME," +
			"SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,CSM_MAPPING,SPECIFICATION_ARTIFACTS," + 
			"REFERENCE_TABLE,TGT_XPATH,SRC_XPATH,ROW_ORDER,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID," + 
			"SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS," + 
			"TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG";
	
	public static final String TESTING_NOTES_EXCEL_HEADER = "TESTING_DISPOSITION,TESTING_NOTES";
	public static final String TARGET_UPDATE_STRATEGY_EXCEL_HEADER = "TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION";
	public static final String MAP_SPEC_OVERVIEW_EXCEL_HEADER = "SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME," + 
			"JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME";
	public static final String ASSIGNMENTS_EXCEL_HEADER = "ASSIGNED TO,STATUS";
	public static final String LEVEL_OF_EFFORT_EXCEL_HEADER = "PLANNED_LEVEL_OF_EFFORT,ACTUAL_LEVEL_OF_EFFORT";
	public static final String USER_DEFINED_EXCEL_HEADER = "USER_DEFINED_NOTES1,USER_DEFINED_NOTES2,USER_DEFINED_NOTES3,USER_DEFINED_NOTES4,USER_DEFINED_NOTES5";
	public static final String EXTENDED_PROPERTIES_HEADER = "KEY,VALUE";
	
	public String mapGridVisibleColumns;
	
	public String getMapGridVisibleColumns() {
		return mapGridVisibleColumns;
	}

	public void setMapGridVisibleColumns(String mapGridVisibleColumns) {
		this.mapGridVisibleColumns = mapGridVisibleColumns;
	}

	public MappingVo getMapSpecName(String mapId, String projId) {
		
		MappingSpecDao mapDAO = new MappingSpecDao();
		
		try {
			 return mapDAO.getMapSpecName(mapId, projId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}
	
	/**
	 * Given project and map, method returns true if map is part of a mapping specification
	 * or false if not.
	 */
	public boolean isSpecDefined(String projId, String mapId) {
		final MappingDao mapDAO = new MappingDao();
		
		try {
			return mapDAO.isSpecDefined(projId, mapId);
		} catch (DaoException e) {
			return false;
		}
	}
	

    private List buildMapSpecReport(Map map, int pageNumber) {

        ArrayList global = new ArrayList();
        ArrayList diffList = new ArrayList();
        ArrayList uniqueList = new ArrayList();
        ArrayList equalList = new ArrayList();

        Map equalKeys = (Map) map.get("Equal");
        Map diffKeys = (Map) map.get("Diff");
        Map uniqueKeys = (Map) map.get("Unique");

        if (pageNumber < 0) {
            pageNumber = 0;
        }

        // Row numbers continue across pages of 25 rows
        int i = (pageNumber * 25) + 1;
        for (Map.Entry<MappingSpecificationVo, MappingSpecificationVo> entry : (Set<Map.Entry<MappingSpecificationVo, MappingSpecificationVo>>) diffKeys.entrySet()) {
            MappingSpecificationVo vo = entry.getKey();
            MappingSpecificationVo vo1 = entry.getValue();
            List stringlist = buildCompareGrid(vo, vo1, i++);
            if (stringlist != null) {
                diffList.add(stringlist);
            }
        }

       global.add(diffList);

        for (Map.Entry<MappingSpecificationVo, MappingSpecificationVo> entry : (Set<Map.Entry<MappingSpecificationVo, MappingSpecificationVo>>) uniqueKeys.entrySet()) {
            MappingSpecificationVo vo = entry.getKey();
            MappingSpecificationVo vo1 = entry.getValue();
            List stringlist = buildCompareGrid(vo, vo1, i++);
            if (stringlist != null) {
                uniqueList.add(stringlist);
            }
        }

        global.add(uniqueList);

        for (Map.Entry<MappingSpecificationVo, MappingSpecificationVo> entry : (Set<Map.Entry<MappingSpecificationVo, MappingSpecificationVo>>) equalKeys.entrySet()) {
            MappingSpecificationVo vo = entry.getKey();
            MappingSpecificationVo vo1 = entry.getValue();
            List stringlist = buildCompareGrid(vo, vo1, i++);
            if (stringlist != null) {
                equalList.add(stringlist);
            }
        }
        global.add(equalList);
        return global;
    }

    private List buildCompareGrid(MappingSpecificationVo vo, MappingSpecificationVo vo1, int i) {
        List list = new ArrayList();

        list.add(i + "");
        list.add(getDecodedValue(vo.getTgtSystemName()));
        list.add(getDecodedValue(vo.getTgtEnvName()));
        list.add(getDecodedValue(vo.getTargetTable()));
        list.add(getDecodedValue(vo.getTargetColumn()));
        list.add(getDecodedValue(vo.getTgtColDataType()));
        list.add(getDecodedValue(vo.getTgtColLength()));
        list.add(getDecodedValue(vo.getTgtColPrecision()));
        list.add(getDecodedValue(vo.getTgtColScale()));
        list.add(getDecodedValue(vo.getTgtColNullableFlag()));
        list.add(getDecodedValue(vo.getTgtColETLDefaultValue()));
        list.add(getDecodedValue(vo.getTgtColDef()));
        list.add(getDecodedValue(vo.getTgtNaturalKeyFlag()));
        list.add(getDecodedValue(vo.getTgtPrimaryKeyFlag()));
        list.add(getDecodedValue(vo.getBusinessRule()));
        list.add(getDecodedValue(vo.getExtnBusRuleTrans()));
        list.add(getDecodedValue(vo.getTrnsfLookupCondition()));
        list.add(getDecodedValue(vo.getSrcSystemName()));
        list.add(getDecodedValue(vo.getSrcEnvName()));
        list.add(getDecodedValue(vo.getSourceTable()));
        list.add(getDecodedValue(vo.getSourceColumn()));
        list.add(getDecodedValue(vo.getSrcColDataType()));
        list.add(getDecodedValue(vo.getSrcColLength()));
        list.add(getDecodedValue(vo.getSrcColPrecision()));
        list.add(getDecodedValue(vo.getSrcColScale()));
        list.add(getDecodedValue(vo.getSrcColDBDefaultValue()));
        list.add(getDecodedValue(vo.getSrcColDef()));
        list.add(getDecodedValue(vo.getSrcColIdentityFlag()));
        list.add(getDecodedValue(vo.getSrcColNullableFlag()));
        list.add(getDecodedValue(vo.getSrcPercentNullValue()));
        list.add(getDecodedValue(vo.getSrcNaturalKeyFlag()));
        list.add(getDecodedValue(vo.getSrcMinValue()));
        list.add(getDecodedValue(vo.getSrcMaxValue()));
        list.add(getDecodedValue(vo.getMapCompleteFlag()));
        list.add(getDecodedValue(vo.getLastModifiedBY()));
        list.add(getDecodedValue(vo.getLastModifiedDateTime()));
        list.add(getDecodedValue(vo.getCreatedBy()));
        list.add(getDecodedValue(vo.getCreatedDate()));
        list.add(getDecodedValue(vo.getMapSpecRowComments()));

        list.add("");

        list.add(getDecodedValue(vo1.getTgtSystemName()));
        list.add(getDecodedValue(vo1.getTgtEnvName()));
        list.add(getDecodedValue(vo1.getTargetTable()));
        list.add(getDecodedValue(vo1.getTargetColumn()));
        list.add(getDecodedValue(vo1.getTgtColDataType()));
        list.add(getDecodedValue(vo1.getTgtColLength()));
        list.add(getDecodedValue(vo1.getTgtColPrecision()));
        list.add(getDecodedValue(vo1.getTgtColScale()));
        list.add(getDecodedValue(vo1.getTgtColNullableFlag()));
        list.add(getDecodedValue(vo1.getTgtColETLDefaultValue()));
        list.add(getDecodedValue(vo1.getTgtColDef()));
        list.add(getDecodedValue(vo1.getTgtNaturalKeyFlag()));
        list.add(getDecodedValue(vo1.getTgtPrimaryKeyFlag()));
        list.add(getDecodedValue(vo1.getBusinessRule()));
        list.add(getDecodedValue(vo1.getExtnBusRuleTrans()));
        list.add(getDecodedValue(vo1.getTrnsfLookupCondition()));
        list.add(getDecodedValue(vo1.getSrcSystemName()));
        list.add(getDecodedValue(vo1.getSrcEnvName()));
        list.add(getDecodedValue(vo1.getSourceTable()));
        list.add(getDecodedValue(vo1.getSourceColumn()));
        list.add(getDecodedValue(vo1.getSrcColDataType()));
        list.add(getDecodedValue(vo1.getSrcColLength()));
        list.add(getDecodedValue(vo1.getSrcColPrecision()));
        list.add(getDecodedValue(vo1.getSrcColScale()));
        list.add(getDecodedValue(vo1.getSrcColDBDefaultValue()));
        list.add(getDecodedValue(vo1.getSrcColDef()));
        list.add(getDecodedValue(vo1.getSrcColIdentityFlag()));
        list.add(getDecodedValue(vo1.getSrcColNullableFlag()));
        list.add(getDecodedValue(vo1.getSrcPercentNullValue()));
        list.add(getDecodedValue(vo1.getSrcNaturalKeyFlag()));
        list.add(getDecodedValue(vo1.getSrcMinValue()));
        list.add(getDecodedValue(vo1.getSrcMaxValue()));
        list.add(getDecodedValue(vo1.getMapCompleteFlag()));
        list.add(getDecodedValue(vo1.getLastModifiedBY()));
        list.add(getDecodedValue(vo1.getLastModifiedDateTime()));
        list.add(getDecodedValue(vo1.getCreatedBy()));
        list.add(getDecodedValue(vo1.getCreatedDate()));
        list.add(getDecodedValue(vo1.getMapSpecRowComments()));

        return list;
    }


    public List compareMapSpec1(String projId1, String mapId1, String projId2, String mapId2, int pageNumber) {
        List specList = null;
        MapCompareDAO mapDAO = new MapCompareDAO();
        try {
            Map map = mapDAO.compareMapSpec1(projId1, mapId1, projId2, mapId2, pageNumber);
            specList = buildMapSpecReport(map, pageNumber);
        }
        catch (Exception e) {
            logger.error(e.getMessage());
            specList= new ArrayList<>();
        }
        return specList;
    }

    public Map compareMapSpec(String projId1, String mapId1, String projId2, String mapId2) {
        Map map = null;
        MapCompareDAO mapDAO = new MapCompareDAO();
        try {
            map = mapDAO.compareMapSpec(projId1, mapId1, projId2, mapId2);
        }
        catch (Exception e) {
            map = null;
        }
        return map;
    }

    public List getMapspecific1(String projId, String mapId) {
        List map1Specific;
        MappingDao mapDAO = new MappingDao();
        try {
            map1Specific = mapDAO.getMapByProjIdMapId2(projId, mapId);
        }
        catch (DaoException e) {
            logger.error(e.getMessage());
            map1Specific = null;
        }
        return map1Specific;
    }

    public List getMapspecific2(String projId, String mapId) {
        List map2Specific;
        MappingDao mapDAO = new MappingDao();
        try {
            map2Specific = mapDAO.getMapByProjIdMapId1(projId, mapId);
        }
        catch (DaoException e) {
            logger.error(e.getMessage());
            map2Specific = null;
        }
        return map2Specific;
    }

    public List generalSearchReport(ImpactAnalysis impactAnalysis) {
        List list;
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            list = mappingSpecDao.generalSearchReport(impactAnalysis);
        }
        catch (DaoException e) {
            logger.error(e.getMessage());
            list= new ArrayList<>();
        }
        return list;
    }

    public List getMapSpecOverView(String mapId, String projectId) {
        List list;
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        MapVo mapVo = null;
        try {
            list = mappingSpecDao.getMapSpecOverView(mapId, projectId);
        }
        catch (DaoException e) {
            logger.error(e.getMessage());
            list = null;
        }
        return list;
    }

    public String getProjName(String projId) {
        String projName;
        MappingDao mapDAO = new MappingDao();
        try {
            projName = mapDAO.getProjName(projId);
        }
        catch (DaoException e) {
            projName = null;
        }
        return projName;
    }

    public List getMapByName(String projId, String mapId) {
        return getMapByName(projId, mapId, false);
    }

    public static List getMapByName(String projId, String mapId, boolean exporting) {
        MappingDao mapDAO = new MappingDao();
        List list;
        try {
            list = mapDAO.getMapByProjIdMapId(projId, mapId, exporting);
        }
        catch (DaoException e) {
            logger.error(e.getMessage());
            list = null;
        }
        return list;
    }

    public List getMapByNameFilter(String projId, String mapId) {
        List list = getMapByName(projId, mapId, false);
        return buildGridForMap(list, 1, 1, "", "");
    }

    public List getMapByNameFilter(String projId, String mapId, int pageNumber, int noOfRecords) {
        MappingDao mapDAO = new MappingDao();
        List list = null;
        try {
            if (pageNumber == -1) {
                list = mapDAO.getSpecificationCount(projId, mapId, pageNumber, noOfRecords);
            } else {
                list = mapDAO.getMapByProjIdMapIdForPage(projId, mapId, pageNumber, noOfRecords);
            }
        }
        catch (DaoException e) {
            logger.fatal(e.getMessage());
            return null;
        }
        return buildGridForMap(list, pageNumber, noOfRecords, projId, mapId);
    }

    public List getMapByNameFilterRearranged(String projId, String mapId, int pageNumber, int noOfRecords, String postHeader) {
        MappingDao mapDAO = new MappingDao();
        List list = null;
        try {
            if (pageNumber == -1) {
                list = mapDAO.getSpecificationCount(projId, mapId, pageNumber, noOfRecords);
            } else {
                list = mapDAO.getMapByProjIdMapIdForPage(projId, mapId, pageNumber, noOfRecords);
            }
        }
        catch (DaoException e) {
            return null;
        }
        return buildGridForMapRearranged(list, pageNumber, noOfRecords, projId, mapId, postHeader);
    }

    public List getMappingSpecificationsByMapId(String projId, String mapId, String postHeader, String targetTableName) {
        MappingDao mapDAO = new MappingDao();
        List specs;
        try {
            specs = mapDAO.getMappingSpecificationsByMapId(projId, mapId, postHeader, targetTableName);
        }
        catch (DaoException e) {
            specs = null;
        }
        return specs;
    }

    public List getMappingTargetDetails(String projId, String mapId) {
        MappingDao mapDAO = new MappingDao();
        List targetList;
        try {
            targetList = mapDAO.getMappingTargetDetails(projId, mapId);
        }
        catch (Exception e) {
            targetList = null;
        }
        return targetList;
    }

    private List<List<String>> buildGridForMap(List allSpecs, int pageNumber, int noOfRecords, String projId, String mapId) {

        String temp = pageNumber + "";
        List<List<String>> global = new ArrayList<>();

        int count = 0;
        int reminder = 0;
        
        // For the last page, row numbers start after the last full page
        if (temp.contains("-") || pageNumber == -1) {
            MappingDao mapDAO = new MappingDao();
            try {
                count = mapDAO.getSpecificationsCount(projId, mapId);
                reminder = count % noOfRecords;
                count = count - reminder;
            }
            catch (DaoException e) {
                logger.error(e.getMessage());
            }
        }

        for (int i = 0; i < allSpecs.size(); i++) {
            int j = (pageNumber * noOfRecords) + 1;
            List<String> list = new ArrayList<>();
            MappingSpecificationVo vo = (MappingSpecificationVo) allSpecs.get(i);
            list.add("");
            if (count!= 0) {
                list.add((count + i + 1) + "");
            } else {
                list.add(j + i + "");                
            }
            list.add(vo.getTgtSystemName());
            list.add(vo.getTgtEnvName());
            list.add(vo.getTargetTable());
            list.add(vo.getTargetColumn());
            list.add(vo.getTgtColDataType());
            list.add(vo.getTgtColLength());
            list.add(vo.getTgtColPrecision());
            list.add(vo.getTgtColScale());
            list.add(vo.getTgtColNullableFlag());
            list.add(vo.getTgtColETLDefaultValue());
            list.add(vo.getTgtColDef());
            list.add(vo.getTgtColComments());
            list.add(vo.getTgtNaturalKeyFlag());
            list.add(vo.getTgtPrimaryKeyFlag());
            list.add(vo.getTgtSdiFlag());
            list.add(vo.getTgtSdiDesc());
            list.add(vo.getBusinessRule());
            list.add(vo.getExtnBusRuleTrans());
            list.add(vo.getLookUpColumn());
            list.add(vo.getLookUp());
            list.add(vo.getTrnsfLookupCondition());
            list.add(vo.getSrcSystemName());
            list.add(vo.getSrcEnvName());
            list.add(vo.getSourceTable());
            list.add(vo.getSourceColumn());
            list.add(vo.getSrcColDataType());
            list.add(vo.getSrcColLength());
            list.add(vo.getSrcColPrecision());
            list.add(vo.getSrcColScale());
            list.add(vo.getSrcColDBDefaultValue());
            list.add(vo.getSrcColDef());            
            list.add(vo.getSrcColComments());            
            list.add(vo.getSrcColIdentityFlag());
            list.add(vo.getSrcColNullableFlag());
            list.add(vo.getSrcPercentNullValue());
            list.add(vo.getSrcNaturalKeyFlag());
            list.add(vo.getSrcSdiFlag());
            list.add(vo.getSrcSdiDesc());            
            list.add(vo.getSrcMinValue());
            list.add(vo.getSrcMaxValue());
            list.add(vo.getMapCompleteFlag());
            list.add(vo.getLastModifiedBY());
            list.add(vo.getLastModifiedDateTime());
            list.add(vo.getCreatedBy());
            list.add(vo.getCreatedDate());
            list.add(vo.getMapSequenceId());            
            list.add(vo.getUserDefin1());            
            list.add(vo.getUserDefin2());            
            list.add(vo.getUserDefin3());            
            list.add(vo.getUserDefin4());
            list.add(vo.getUserDefin5());
            list.add(vo.getUserDefin6());
            list.add(vo.getUserDefin7());
            list.add(vo.getUserDefin8());
            list.add(vo.getUserDefin9());
            list.add(vo.getUserDefin10());            
            list.add(vo.getMapSpecRowComments());
            global.add(list);
        }
        return global;
    }

    /* Builds the mapping grid with the columns placed in the order given by postHeader */
    private List<List<String>> buildGridForMapRearranged(List allSpecs, int pageNumber, int noOfRecords,String projId, String mapId,String postHeader)
    {
        String temp = pageNumber + "";
        List<List<String>> global = new ArrayList<>();
        MappingSpecificationVo vo;
        int count = 0;
        int reminder = 0;
        List<String> list;
        MappingDao mapDAO = null;

        ArrayList<String> alPostHeader=new ArrayList<>();
        ApplicationUtil.stringTokensToArrayList(postHeader, alPostHeader);

        int hyphen = alPostHeader.indexOf("-");
        int slNo  = alPostHeader.indexOf("slNo");
        int tgtSysName  = alPostHeader.indexOf("TgtSysName");
        int tgtEnvName  = alPostHeader.indexOf("TgtEnvName");
        int tgtTabName  = alPostHeader.indexOf("TgtTabName");
        int tgtColName  = alPostHeader.indexOf("TgtColName");
        int tgtColDataType  = alPostHeader.indexOf("TgtColDataType");
        int tgtColLen  = alPostHeader.indexOf("TgtColLen");
        int tgtColPrecision  = alPostHeader.indexOf("TgtColPrecision");
        int tgtColScale  = alPostHeader.indexOf("TgtColScale");
        int tgtColNullableFlag  = alPostHeader.indexOf("TgtColNullableFlag");
        int tgtColETLDefaultValue  = alPostHeader.indexOf("TgtColETLDefaultValue");
        int tgtColDef  = alPostHeader.indexOf("TgtColDef");
        int tgtColComments  = alPostHeader.indexOf("TgtColComments");
        int tgtNaturalKeyFlag  = alPostHeader.indexOf("TgtNaturalKeyFlag");
        int tgtPrimaryKeyFlag  = alPostHeader.indexOf("TgtPrimaryKeyFlag");
        int tgtLogColName  = alPostHeader.indexOf("TgtLogicalColName");
       int tgtSdiFlag  = alPostHeader.indexOf("TgtSdiFlag");
        int tgtSdiDescription  = alPostHeader.indexOf("TgtSdiDescription");
        int tgtXPath  = alPostHeader.indexOf("TgtXPath");
       int csmMapping  = alPostHeader.indexOf("CSMMapping");
        int businessRule  = alPostHeader.indexOf("BusinessRule");
        int extendedBusRuleTransformation  = alPostHeader.indexOf("ExtendedBusRuleTransformation");
        int lookUpColumn  = alPostHeader.indexOf("LookupReferenceColumn");
        int lookUpOn  = alPostHeader.indexOf("LookupOn");
        int transLookupCondition  = alPostHeader.indexOf("TransLookupCondition");
        int srcSysName  = alPostHeader.indexOf("SrcSysName");
        int srcEnvName  = alPostHeader.indexOf("SrcEnvName");
        int srcTabName  = alPostHeader.indexOf("SrcTabName");
        int srcColName  = alPostHeader.indexOf("SrcColName");
        int srcColDataType  = alPostHeader.indexOf("SrcColDataType");
        int srcColLen  = alPostHeader.indexOf("SrcColLen");
        int srcColPrecision  = alPostHeader.indexOf("SrcColPrecision");
        int srcColScale  = alPostHeader.indexOf("SrcColScale");
        int srcColDBDefaultValue  = alPostHeader.indexOf("SrcColDBDefaultValue");
        int srcColDef  = alPostHeader.indexOf("SrcColDef");
        int srcColComments  = alPostHeader.indexOf("SrcColComments");
        int srcColIdentityFlag  = alPostHeader.indexOf("SrcColIdentityFlag");
        int srcColNullableFlag  = alPostHeader.indexOf("SrcColNullableFlag");
        int srcPercentNullValue  = alPostHeader.indexOf("SrcPercentNullValue");
        int srcNaturalKeyFlag  = alPostHeader.indexOf("SrcNaturalKeyFlag");
        int srcLogColName  = alPostHeader.indexOf("SrcLogicalColName");
       int srcSdiFlag  = alPostHeader.indexOf("SrcSdiFlag");
        int srcSdiDescription  = alPostHeader.indexOf("SrcSdiDescription");
        int srcXPath  = alPostHeader.indexOf("SrcXPath");
        int srcMinValue  = alPostHeader.indexOf("SrcMinValue");
        int srcMaxValue  = alPostHeader.indexOf("SrcMaxValue");
        int status  = alPostHeader.indexOf("Status");
        int lastModifiedBy  = alPostHeader.indexOf("LastModifiedBy");
        int lastmodifiedDateTime  = alPostHeader.indexOf("LastmodifiedDateTime");
        int createdBy  = alPostHeader.indexOf("CreatedBy");
        int createdDate  = alPostHeader.indexOf("CreatedDate");
     int mapSeqId  = alPostHeader.indexOf("MapSeqId");
        int userDefination1  = alPostHeader.indexOf("UserDefination1");
        int userDefination2  = alPostHeader.indexOf("UserDefination2");
        int userDefination3  = alPostHeader.indexOf("UserDefination3");
        int userDefination4  = alPostHeader.indexOf("UserDefination4");
        int userDefination5  = alPostHeader.indexOf("UserDefination5");
        int userDefination6  = alPostHeader.indexOf("UserDefination6");
        int userDefination7  = alPostHeader.indexOf("UserDefination7");
        int userDefination8  = alPostHeader.indexOf("UserDefination8");
        int userDefination9  = alPostHeader.indexOf("UserDefination9");
        int userDefination10  = alPostHeader.indexOf("UserDefination10");
        int mappingSpecRowComments  = alPostHeader.indexOf("MappingSpecRowComments");
        int rowOrder  = alPostHeader.indexOf("RowOrder");
        if (temp.contains("-") || pageNumber == -1) // pageno will go to last page
        {
            mapDAO = new MappingDao();
            try
            {
                count = mapDAO.getSpecificationsCount(projId, mapId);
                reminder = count % noOfRecords;
                count = count - reminder;
            }
            catch (DaoException e)
            {
               logger.error(e.getMessage());
            }
        }

        for (int i = 0; i < allSpecs.size(); i++)
        {
            int j = pageNumber * noOfRecords + 1;
            list = new ArrayList<>();
            ApplicationUtil.fillList(list, ApplicationConstants.getMappingGridColumnsCount(), "");
            vo = (MappingSpecificationVo) allSpecs.get(i);
            list.set(hyphen, "");


            if (count != 0)
            {
                list.set(slNo, count + i + 1 + "");   // change SlNo
            }
            else
            {
                list.set(slNo, j + i + "");   // change SlNo
            }
            list.set(tgtSysName, vo.getTgtSystemName());
            list.set(tgtEnvName, vo.getTgtEnvName());
            list.set(tgtTabName, vo.getTargetTable());
            list.set(tgtColName, vo.getTargetColumn());

            list.set(tgtColDataType, vo.getTgtColDataType());
            list.set(tgtColLen, vo.getTgtColLength());
            list.set(tgtColPrecision, vo.getTgtColPrecision());
            list.set(tgtColScale, vo.getTgtColScale());
            list.set(tgtColNullableFlag,  vo.getTgtColNullableFlag());
            list.set(tgtColETLDefaultValue, vo.getTgtColETLDefaultValue());
            list.set(tgtColDef, vo.getTgtColDef());
            list.set(tgtColComments, vo.getTgtColComments());
            list.set(tgtNaturalKeyFlag,  vo.getTgtNaturalKeyFlag());
            list.set(tgtPrimaryKeyFlag, vo.getTgtPrimaryKeyFlag());

            list.set(tgtLogColName, vo.getTgtLogColName());
            list.set(tgtSdiFlag,  vo.getTgtSdiFlag());
            list.set(tgtSdiDescription,  vo.getTgtSdiDesc());
            list.set(tgtXPath, vo.getTargetXPath());
            list.set(csmMapping, vo.getCsmMapping());
            list.set(businessRule, vo.getBusinessRule());
            list.set(extendedBusRuleTransformation, vo.getExtnBusRuleTrans());
            list.set(lookUpColumn,  vo.getLookUpColumn());
            list.set(lookUpOn, vo.getLookUp());
            list.set(transLookupCondition, vo.getTrnsfLookupCondition());
           list.set(srcSysName,vo.getSrcSystemName());
           list.set(srcEnvName, vo.getSrcEnvName());
            list.set(srcTabName, vo.getSourceTable());
            list.set(srcColName, vo.getSourceColumn());

            list.set(srcColDataType, vo.getSrcColDataType());
            list.set(srcColLen, vo.getSrcColLength());
            list.set(srcColPrecision, vo.getSrcColPrecision());
            list.set(srcColScale, vo.getSrcColScale());
            list.set(srcColDBDefaultValue, vo.getSrcColDBDefaultValue());
            list.set(srcColDef, vo.getSrcColDef());

            list.set(srcColComments, vo.getSrcColComments());
            list.set(srcColIdentityFlag,  vo.getSrcColIdentityFlag());
            list.set(srcColNullableFlag, vo.getSrcColNullableFlag());
            list.set(srcPercentNullValue, vo.getSrcPercentNullValue());
            list.set(srcNaturalKeyFlag, vo.getSrcNaturalKeyFlag());
            list.set(srcLogColName, vo.getSrcLogColName());

           list.set(srcSdiFlag, vo.getSrcSdiFlag());
            list.set(srcSdiDescription, vo.getSrcSdiDesc());
            list.set(srcXPath,vo.getSourceXPath());
            list.set(srcMinValue,  vo.getSrcMinValue());
            list.set(srcMaxValue,vo.getSrcMaxValue());
            list.set(status,vo.getMapCompleteFlag());
            list.set(lastModifiedBy, vo.getLastModifiedBY());
            list.set(lastmodifiedDateTime, vo.getLastModifiedDateTime());
            list.set(createdBy, vo.getCreatedBy());
            list.set(createdDate, vo.getCreatedDate());
            list.set(mapSeqId,  vo.getMapSequenceId());
            list.set(userDefination1, vo.getUserDefin1());
            list.set(userDefination2, vo.getUserDefin2());
            list.set(userDefination3, vo.getUserDefin3());
            list.set(userDefination4, vo.getUserDefin4());
            list.set(userDefination5, vo.getUserDefin5());
            list.set(userDefination6, vo.getUserDefin6());
            list.set(userDefination7, vo.getUserDefin7());
            list.set(userDefination8, vo.getUserDefin8());
            list.set(userDefination9, vo.getUserDefin9());
            list.set(userDefination10, vo.getUserDefin10());
            list.set(mappingSpecRowComments, vo.getMapSpecRowComments());
            list.set(rowOrder, vo.getRowOrder());
            global.add(list);
        }
        return global;
    }


    public List getMapByNameByTargetTable(String projId, String mapId, String targetTabName)
    {
        MappingDao mapDAO = new MappingDao();
        try
        {
            return mapDAO.getMapByProjIdMapIdTabName(projId, mapId, targetTabName);
        }
        catch (DaoException e)
        {
            logger.error(e.getMessage());
            return null;
        }
    }

    public List getMapByNameByTargetTabName(String projId, String mapId, String targetTabName)
    {
        MappingDao mapDAO = new MappingDao();
        try
        {
            List TargetList = mapDAO.getMapByProjIdMapIdTabName(projId, mapId, targetTabName);
            return buildGridForMap(TargetList, 0, 0, "", "");
        }
        catch (DaoException e)
        {
           logger.error(e.getMessage());
            return null;
        }
    }


    /* Grid rows in the column order given by postHeader */
    public List getMapByNameByTargetTabName(String projId, String mapId, String targetTabName,String postHeader)
    {
        MappingDao mapDAO = new MappingDao();
        try
        {
            List TargetList = mapDAO.getMapByProjIdMapIdTabName(projId, mapId, targetTabName);
            return buildGridForMapRearranged(TargetList, 0, 0, "", "",postHeader);
        }
        catch (DaoException e)
        {
            logger.error(e.getMessage());
            return null;
        }
    }

    public String getDecodedValue(String value)
    {
        if (value == null)
            return "";
        if (value.equalsIgnoreCase("-1000"))
            return "";
        if (value.equalsIgnoreCase("YES") || value.equalsIgnoreCase("Y"))
            return "Y";
        else if (value.equalsIgnoreCase("NO") || value.equalsIgnoreCase("N"))
            return "N";
        return value;
    }

    public boolean insertMappingSpecification(List mapSpec, String projId, String mapId)
    {
        MappingDao mapDAO = new MappingDao();
        try
        {
            return mapDAO.insertMapspec(mapSpec, projId, mapId);

        }
        catch (DaoException e)
        {
            return false;

        }
    }

    /**
     * Inserts the mapping specification rows into the DB.
     *
     * @param mapSpec   Hashtable containing the data to be inserted into the DB
     * @param projId    Project id where the mapping is to be inserted
     * @param mapId     Mapping id of the mapping set under which the mapping is to be inserted
     * @param userId    user who is uploading the mapping
     * @return          MessageVo class instance, containing status and message of when trying to insert data from mapSpec to DB
     */
    public MessageVo insertMappingSpecificationFromList(ArrayList<Hashtable<String, String>> mapSpec,
                                                        String projId, String mapId, String userId,
                                                        Hashtable<String, String> sqlExtractDataAsMap)
    {
        MappingDao mapDAO = new MappingDao();
        try
        {
            return  mapDAO.insertMapSpecFromList(mapSpec, projId, mapId, userId,sqlExtractDataAsMap);

        }
        catch (DaoException e)
        {
           logger.error(e.getMessage());
            return new MessageVo();
        }
    }

    public MessageVo uploadLegacyMapsFromExcel(ArrayList<Hashtable<String, String>> mapSpec, String projId, String subId,String userId)
    {
        MappingDao mapDAO = new MappingDao();
        try
        {
            return mapDAO.uploadLegacyMapsFromExcel(mapSpec, projId, subId,userId);
        }
        catch(DaoException e)
        {
            logger.error(e.getMessage());
            return new MessageVo();
        }
    }

    public String deleteMapping(String mapId, String mapName, String loginUser, String subjectId)
    {
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        MappingDao mappingDao = new MappingDao();
        ChatHelper chat = new ChatHelper();
        try
        {
            // Deleting all key value entries corresponding to the mapping
            DatabaseUtil.deleteMapSpecKeyValueByMapId(mapId, AMMObjectTypes.MM_MAPPING_ROW_ID);
            List<Integer> objectIds = new ArrayList<Integer>();
            objectIds.add(Integer.parseInt(mapId));

            KeyValueDao kvd = new KeyValueDao();
            kvd.deleteKeyValues(objectIds, AMMObjectTypes.MM_MAPPING_ID, null ,false);
            kvd.deleteKeyValues(objectIds, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID, null, false);

            //to delete the mapping status
            mappingDao.deleteMappingStatus(mapId);
            // Deleting chat topics for the mapping

            chat.deleteAllTopics(Integer.parseInt(mapId), "MapLevel");

            // Deleting the workflow status entries of the mapping
            WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
            List<Integer> mapIds = new ArrayList<Integer>();
            mapIds.add(ApplicationUtil.parseInt(mapId));
            workFlowNodeHelper.deleteWorkFlowStatus(mapIds,Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.DELETED, null, false );

            return mappingSpecDao.deleteMap(mapId, mapName, loginUser, subjectId);
        }
        catch (DaoException e)
        {
           logger.error(e.getMessage());
            return null;
        }
    }

    public boolean deleteMapping(String mapId, String mapName, String projId, String loginUser, String subjectId)
    {
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try
        {
            return  mappingSpecDao.deleteMap(mapId, mapName, projId, loginUser, subjectId);

        }
        catch (DaoException e)
        {
           logger.error(e.getMessage());
            return false;
        }
    }
	
	public  MappingSpecificationVo getMappingSpecificationElement(String del, String headerString,
			String rowElement, String projId, String mapId,
			String uploadedUser) {
		MappingSpecificationVo mapSpecVo = new MappingSpecificationVo();
		char quote = '"';
		char space = ' ';
		List<String> dataElements = new ArrayList<String>();
		mapSpecVo.setProjId(projId);
		mapSpecVo.setMapId(mapId);
		mapSpecVo.setCreatedBy(uploadedUser);
		mapSpecVo.setLastModifiedBY(uploadedUser);
		List<String> header = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(headerString, del);
		while (st.hasMoreTokens()) {
			header.add(st.nextToken());
		}
        rowElement = rowElement.replaceAll("\n", "");
		// Empty cells become -1000 and NOT NULL / NULL become 1 / 0, so the tokenizer keeps every column
		String replacedDataElement = rowElement.replace(del + " " + del, del + "-1000" + del);
		replacedDataElement = replacedDataElement.replace(del + "" + del, del + "-1000" + del);
		replacedDataElement = replacedDataElement.replace(del + "NOT NULL" + del, del + "1" + del);
		replacedDataElement = replacedDataElement.replace(del + "NULL" + del, del + "0" + del);
		replacedDataElement = replacedDataElement.replace(del + "" + del, del + "-1000" + del);
		st = new StringTokenizer(replacedDataElement, del);
		while (st.hasMoreTokens()) {
			dataElements.add(st.nextToken());
		}
		for ( int i=0;i<header.size();i++) {
			if ( dataElements.size() >= header.size() ) {
				if ( header.get(i).equalsIgnoreCase("EXTENDED_BUS_RULE") )
					mapSpecVo.setExtnBusRuleTrans(getDecodedValue(dataElements.get(i)));
				else	
				if ( header.get(i).equalsIgnoreCase("SRC_SYSTEM_NAME") )
					mapSpecVo.setSrcSystemName(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_SYSTEM_ENVIRONMENT_NAME") )
					mapSpecVo.setSrcEnvName(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_TABLE_NAME") )
					mapSpecVo.setSourceTable(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COLUMN_NAME") )
					mapSpecVo.setSourceColumn(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COL_DATATYPE") )
					mapSpecVo.setSrcColDataType(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COL_LENGTH") )
					mapSpecVo.setSrcColLength(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COL_PRECISION") )
					mapSpecVo.setSrcColPrecision(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COL_SCALE") )
					mapSpecVo.setSrcColScale(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COL_DB_DEFAULT_VALUE") )
					mapSpecVo.setSrcColDBDefaultValue(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COL_DEF") )
					mapSpecVo.setSrcColDef(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COL_IDENTITY_FLAG") )
					mapSpecVo.setSrcColIdentityFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_PRIMARY_KEY_FLAG") )
					mapSpecVo.setSrcPrimaryKeyFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COL_NULLABLE_FLAG") )
					mapSpecVo.setSrcColNullableFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_PERCENT_NULL_VALUE") )
					mapSpecVo.setSrcPercentNullValue(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_NATURAL_KEY_FLAG") )
					mapSpecVo.setSrcNaturalKeyFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_MIN_VALUE") )
					mapSpecVo.setSrcMinValue(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_MAX_VALUE") )
					mapSpecVo.setSrcMaxValue(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_SYSTEM_NAME") )
					mapSpecVo.setTgtSystemName(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_SYSTEM_ENVIRONMENT_NAME") )
					mapSpecVo.setTgtEnvName(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_TABLE_NAME") )
					mapSpecVo.setTargetTable(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COLUMN_NAME") )
					mapSpecVo.setTargetColumn(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COL_DATATYPE") )
					mapSpecVo.setTgtColDataType(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COL_LENGTH") )
					mapSpecVo.setTgtColLength(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COL_NULLABLE_FLAG") )
					mapSpecVo.setTgtColNullableFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COL_PRECISION") )
					mapSpecVo.setTgtColPrecision(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COL_SCALE") )
					mapSpecVo.setTgtColScale(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COL_ETL_DEFAULT_VALUE") )
					mapSpecVo.setTgtColETLDefaultValue(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COL_DEF") )
					mapSpecVo.setTgtColDef(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_NATURAL_KEY_FLAG") )
					mapSpecVo.setTgtNaturalKeyFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_PRIMARY_KEY_FLAG") )
					mapSpecVo.setTgtPrimaryKeyFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TRNSF_LOOKUP_CONDITION") )
					mapSpecVo.setTrnsfLookupCondition(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("BUSINESS_RULE") )
					mapSpecVo.setBusinessRule(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("COL_MAP_COMPLETE_FLAG") )
					try {
						mapSpecVo.setMapCompleteFlag(getDecodedValue(dataElements.get(i)));
					} catch ( Exception e ) {
						mapSpecVo.setMapCompleteFlag("N");
					}
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION1") )
					mapSpecVo.setUserDefin1(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION2") )
					mapSpecVo.setUserDefin2(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION3") )
					mapSpecVo.setUserDefin3(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION4") )
					mapSpecVo.setUserDefin4(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION5") )
					mapSpecVo.setUserDefin5(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION6") )
					mapSpecVo.setUserDefin6(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION7") )
					mapSpecVo.setUserDefin7(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION8") )
					mapSpecVo.setUserDefin8(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION9") )
					mapSpecVo.setUserDefin9(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("USER_DEFINATION10") )
					mapSpecVo.setUserDefin10(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("MAP_SPECROWCOMMENTS") )
					mapSpecVo.setMapSpecRowComments(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_SDI_FLAG") )
					mapSpecVo.setSrcSdiFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_SDI_DESCRIPTION") )
					mapSpecVo.setSrcSdiDesc(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_SDI_FLAG") )
					mapSpecVo.setTgtSdiFlag(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_SDI_DESCRIPTION") )
					mapSpecVo.setTgtSdiDesc(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_LOGICAL_COLUMN_NAME") )
					mapSpecVo.setTgtLogColName(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_LOGICAL_COLUMN_NAME") )
					mapSpecVo.setTgtLogColName(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("TGT_COLUMN_COMMENTS") )
					mapSpecVo.setTgtColComments(getDecodedValue(dataElements.get(i)));
				else 
				if ( header.get(i).equalsIgnoreCase("SRC_COLUMN_COMMENTS") )
					mapSpecVo.setTgtColComments(getDecodedValue(dataElements.get(i)));
					
			}
		}

		return mapSpecVo;

	}
	
	
	/**
	 * Checks that each decoded value of the row fits the width of its column.
	 * @throws DaoException if a value is longer than its column allows
	 */
	public boolean validateRow(String headerString,
			String rowElement, Hashtable columnWidhts,String del) throws DaoException
			 {
		List<String> header = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(headerString, del);
		while(st.hasMoreTokens())
		{
			header.add(st.nextToken());
		}
		List<String> dataElements = new ArrayList<String>();
		String replacedDataElement = rowElement.replace(del + " " + del,
				del + "-1000" + del);
		replacedDataElement = replacedDataElement.replace(del + "" + del, del
				+ "-1000" + del);
		replacedDataElement = replacedDataElement.replace(
				del + "NOT NULL" + del, del + "1" + del);
		replacedDataElement = replacedDataElement.replace(del + "NULL" + del,
				del + "0" + del);
		replacedDataElement = replacedDataElement.replace(del + "" + del, del
				+ "-1000" + del);
        replacedDataElement = replacedDataElement.replaceAll("\n", "");
		st = new StringTokenizer(replacedDataElement, del);
		while(st.hasMoreTokens())
		{
			dataElements.add(st.nextToken());
		}
		for(int i=0;i<header.size()-1;i++)
		{
			int columnElementLength = getDecodedValue(dataElements.get(i)).length();
			String tableColumnLength = (String)columnWidhts.get(header.get(i));
			
			if(columnElementLength > Integer.parseInt(tableColumnLength) )
			{
				throw new DaoException("Column Length for column: " + (i+1) + " is more than the allowed column width: " +tableColumnLength);
			}
		}
		return true;
	}
	public String downLoadMapSpecificationTemplate() 
	{
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.getMapSpecHeader();
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return null;
		}
		
	}
    
    public Workbook downLoadMapSpecificationTemplateToExcel() 
	{
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.getMapSpecHeaderExcel();
		}
		catch(DaoException e)
		{
			return new XSSFWorkbook();
		}
		
	}
    
    public Workbook downLoadLegacyMapSpecificationTemplateToExcel() 
	{
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.getLegacyMapSpecHeaderExcel();
		}
		catch(DaoException e)
		{
			return new XSSFWorkbook();
		}
		
	}
    
    public HashMap<String, HashMap> getPropertyDetails() {
        MappingDao mapDAO = new MappingDao();
        try {
            return mapDAO.getPropertyDetails();

        } catch (Exception e) {
            return new HashMap<String, HashMap>();
        }
    }
    
	public Hashtable getMapSpecColumnWidths() 
	{
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.getMapSpecColumnWidths();
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return new Hashtable();
		}
	}

	/**
	 * Validates the file header against the template header.
	 * Returns false if the validation fails with an exception.
	 */
	public boolean validateMapSpecificationHeader(String templateHeader,String fileHeader,String del) 
	{
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.validateHeader(templateHeader,fileHeader,del);
		}
		catch(Exception e)
		{
			return false;
		}

	}

	public static List getMapBySeqId(String mapSeqId)
	{
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.getMapBySeqId(mapSeqId);
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return null;
		}
	}

	public List transName() {
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.transName();
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return null;
		}
	}
	
	public List<TransformationVo> transName(String projectName) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.transName(projectName);
		} catch (DaoException e) {
			return null;
		}
	}
	public List getAllMaps(String projId, String subjectId, String isProClicked) 
	{
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.getAllMaps(projId,subjectId,isProClicked);
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return null;
		}
	}
	public List getAllActiveMapsWhichHasVersions(String projId, String subjectId) 
	{
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.getAllActiveMapsWhichHasVersions(projId,subjectId);
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return null;
		}
	}
	
	public List getProjectMapsListForPaste(String projId, String subjectId) {
		MappingDao mapDAO = new MappingDao();
		try {
		    return mapDAO.getProjectMapsListForPaste(projId, subjectId);
		} catch (DaoException e) {
		    logger.error(e.getMessage());
		    return null;
		}
	}

	public RequestStatus insertMap(MappingVo mappingVo) {
		MappingDao mapDAO = new MappingDao();
		try
		{
			return mapDAO.insertMap(mappingVo);
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return null;
		}
	}
	
	public RequestStatus insertSubject(SubjectVo subVo) {
		RequestStatus rsRet = new RequestStatus<String>();
		logger.info(ApplicationUtil.escapeJava("----> MappingHelper  ::  insertSubject :: SubjectVo " + subVo.toString()));
		SubjectDao subDAO = new SubjectDao();
		try
		{
			return subDAO.insertSub(subVo);
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			rsRet.setRequestSuccess(false);
			rsRet.setStatusMessage(e.getMessage());
			rsRet.setStatusDescription(e.getLocalizedMessage());
			return rsRet;
		}
	}
	
	public Map<String, String> getProjectAndSubjectDescription(String projId, String subjectId)
	{
		MappingDao mappingDao = new MappingDao();
		try {
			return mappingDao.getProjectAndSubjectDescription(projId, subjectId);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
			return new WeakHashMap<String, String>();
		}
	}
	
	public Map<String, SubjectVo> getAllSubjectsInProject(String projId) {
		SubjectDao subDAO = new SubjectDao();
		try
		{
			return subDAO.getAllSubjectsInProject(projId);
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return new WeakHashMap<String, SubjectVo>();
		}
	}
	
	/**
	 * 
	 * This method is used to update the subject area.
	 * @param subjectVo the subject area to update
	 * @return false if the update fails
	 */
	public boolean updateSubjectArea(SubjectVo subjectVo)
	{
		SubjectDao subDAO = new SubjectDao();
		try
		{
			return subDAO.updateSubjectArea(subjectVo);
		}
		catch(DaoException e)
		{
			logger.error(e.getMessage());
			return false;
		}
	}

	public List searchMaps(MappingSpecificationVo mapvo) {
		MappingDao search = new MappingDao();
		try {
			return search.searchMaps(mapvo);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}
	
	public MappingManagerForm getMappingManagerDetails(String mapId, String projectId) 
	{		
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		MappingManagerForm mmForm = null;
		try {
			mmForm = mappingSpecDao.getMappingManagerDetails(mapId,projectId);
			WorkflowHelper workflowHelper =  new WorkflowHelper(this.userDetails);
			
			//workflow Details
			JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(mmForm.getMapId(), AMMObjectTypes.MM_MAPPING_ID);
			if(jsonObj.has("statusTitle")){
				mmForm.setWorkFlowStatus(jsonObj.getString("statusTitle"));
			}			
		} catch (JSONException | DaoException e) {
			logger.error(e.getMessage());
		}
		
		return mmForm ;
}

	public JSONObject getMapDetailsJSONObject(MappingManagerForm mmForm, String subjectId, boolean isArchiveNode) {
		JSONObject mainJsonObject = new JSONObject();
		WriteDiscoverAssetsDataToIndex discoverAssetsUtil = new WriteDiscoverAssetsDataToIndex(userDetails);
		HashMap<Integer, Subject> mmSubjects = WriteDiscoverAssetsDataToIndex.getMMSubjects();
		HashMap<Integer, String> projectNameById = new HashMap<>();
		try {
			boolean readonly = true;

			JSONArray mapDetails = new JSONArray();
			int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();

			// Map details
			mapDetails.put(new JSONObject().put("type", "Number").put("label", "Map Id")
					.put("mapName", mmForm.getMapName()).put("value", mmForm.getMapId()).put("name", "mapId")
					.put("readonly", readonly));
			mapDetails.put(new JSONObject().put("type", "Text-Box").put("label", "Map Specification Version")
					.put("value", mmForm.getMapVersion()).put("name", "mapSpecVersion").put("readonly", readonly));
			mapDetails.put(new JSONObject().put("type", "Text-Box").put("label", "Version Label")
					.put("value", mmForm.getVersionLabel()).put("name", "versionLabel").put("readonly", readonly));
			mapDetails.put(new JSONObject().put("type", "rich-editor").put("label", "Mapping Description")
					.put("value", mmForm.getMapDesc()).put("name", "mapDesc").put("readonly", true)
					.put("maxLength", maxDynamicLength));

			// Workflow details
			JSONArray workflowDetails = new JSONArray();
			workflowDetails.put(new JSONObject().put("type", "Text-Box").put("label", "Workflow Status")
					.put("value", mmForm.getWorkFlowStatus()).put("name", "workflowStatus").put("readonly", readonly));

			// Mapsheet audit history
			JSONArray auditHistory = new JSONArray();

			String createdByUserName = LoginDao.getUserNameById(mmForm.getCreatedBy());
			String lastModifiedByUserName = LoginDao.getUserNameById(mmForm.getLastModifiedBy());

			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created By")
					.put("value", mmForm.getCreatedBy()).put("name", "createdBy").put("readonly", "true"));
			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created Date")
					.put("value", mmForm.getCreatedDateTime()).put("name", "createdDate").put("readonly", "true"));
			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified By")
					.put("value", mmForm.getLastModifiedBy()).put("name", "lastModifiedBy").put("readonly", "true"));
			auditHistory
					.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified Date")
							.put("value", mmForm.getLastModifiedDateTime()).put("name", "lastModifiedDate").put("readonly", "true"));
			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created By UserName")
					.put("value", createdByUserName).put("name", "createdByUserName").put("readonly", "true"));
			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified By UserName")
					.put("value", lastModifiedByUserName).put("name", "lastModifiedByUserName").put("readonly", "true"));

			// Map tabs details
			JSONArray mapTabsDetails = new JSONArray();

			mapTabsDetails.put(new JSONObject().put("type", "rich-editor").put("label", "SQL Query")
					.put("value", mmForm.getSourceSql()).put("name", "sourceSql").put("readonly", true)
					.put("maxLength", maxDynamicLength));
			mapTabsDetails.put(new JSONObject().put("type", "rich-editor").put("label", "SQL Query Descreption")
					.put("value", mmForm.getSqlDesc()).put("name", "sqlDescription").put("readonly", true)
					.put("maxLength", maxDynamicLength));

			List<Project> projects = WriteDiscoverAssetsDataToIndex.getProjects(AMMObjectTypes.MM_PROJECT_ID);
			for (Project project : projects) {
				projectNameById.put(project.getProjectId(), project.getProjectName());
			}
			Subject subject = mmSubjects.get(Integer.parseInt(subjectId));
			String projectName = projectNameById.get(Integer.parseInt(mmForm.getProjectId()));
			String Hierarchy = subject.getSubjectHierarchyPath() == null ? projectName : projectName + "/" + subject.getSubjectHierarchyPath();
			String Status = "Active";
			String[] subArray = null;
			if (subject.getIdsPath() != null && !subject.getIdsPath().equals(null)) {
				subArray = subject.getIdsPath().split(":");
			}
			String mapNodeId = WriteDiscoverAssetsDataToIndex.generateMapNodeId(Integer.parseInt(mmForm.getProjectId()),
					Integer.parseInt(subjectId), Integer.parseInt(mmForm.getMapId()), Status, subArray);
			mainJsonObject.put("mapDetails", mapDetails);
			mainJsonObject.put("nodeId", mapNodeId);
			mainJsonObject.put("Hierarchy", Hierarchy);
			mainJsonObject.put("mapTabsDetails", mapTabsDetails);
			mainJsonObject.put("auditHistory", auditHistory);
			mainJsonObject.put("workflowDetails", workflowDetails);
			return mainJsonObject;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Updates the overview of a mapping specification.
	 * 
	 * @param mappingVo
	 * @return status of query
	 */
	public boolean editMapSpecOverView(MappingVo mappingVo) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.editMapSpecOverView(mappingVo);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public boolean editArchiveMapNames(String oldMapName, String newMapName, String projectId, String subjectId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.editArchiveMapNames(oldMapName, newMapName, projectId, subjectId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public boolean updateMappingSpecifications(MappingSpecificationVo mappingVo, List srcList, List tgtList,
			List bList, String loginUser) {
		MappingDao addMappingspec = new MappingDao();
		try {
			return addMappingspec.updateMappingSpecifications(mappingVo, srcList, tgtList, bList, loginUser);
		} catch (DaoException e) {
			return false;
		}
	}

	public boolean editMapSpecSql(MappingVo mappingVo) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.editMappingSourceExtractQuery(mappingVo);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public boolean editMapSpecUpgateStrategy(MappingVo mappingVo) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.editMappingUpdateStrategy(mappingVo);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public boolean editMapSpecTesting(MappingVo mappingVo) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.editMappingTesting(mappingVo);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public List getSrcTgtTables(String projId, String subId) {

		MappingDao getlist = new MappingDao();
		try {
			return getlist.getSrcTgtTables(projId, subId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public List getBusinessRule() {
		MappingDao getlist = new MappingDao();
		try {
			return getlist.getSrcTgtTables();
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public boolean updateMap(MappingSpecificationVo mappingVo, Map map) {
		MappingDao mappingDao = new MappingDao();
		try {
			return mappingDao.updateMap(mappingVo, map);
		} catch (DaoException e) {
			return false;
		}
	}

	public boolean addTargetTables(ProjectSystemsVo projectSystems, String mapId) {
		MappingDao mappingDao = new MappingDao();
		try {
			return mappingDao.addTargetTables(projectSystems, mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public List getAllTargetTablesForTree(String mapid) {
		MappingDao getlist = new MappingDao();
		try {
			return getlist.getAllTargetTablesForTree(mapid);
		} catch (DaoException e) {
			logger.error(e.getMessage());

		}
		return null;
	}

	public RequestStatus addMapDoc(MappingDocVo mapdocument) {
		MappingSpecDao mapppingspecDao = new MappingSpecDao();
		try {
			return mapppingspecDao.addMapDoc(mapdocument);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return RequestStatus.FAILURE;
		}

	}

	public boolean addMapAssignment(MapAssignmentVO mapAssignmentVO) {
		MappingSpecDao mapppingspecDao = new MappingSpecDao();
		try {
			return mapppingspecDao.addMapAssignment(mapAssignmentVO);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}

	}

	public boolean deleteMapDoc(String mapId, String mapDocId) {
		MappingSpecDao mapppingspecDao = new MappingSpecDao();
		try {
			return mapppingspecDao.deleteMapDoc(mapId, mapDocId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public boolean updateMapDoc(MappingDocVo mapdocument) {
		MappingSpecDao mapppingspecDao = new MappingSpecDao();
		try {
			return mapppingspecDao.updateMapDoc(mapdocument);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return false;

	}

	public MappingDocVo getMapDocById(String mapId, String mapDocId) {
		MappingSpecDao mapdao = new MappingSpecDao();
		try {
			return mapdao.getMapDocById(mapId, mapDocId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return new MappingDocVo();
	}

	public List getAllMapDocs(String mapId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.getAllMapDocs(mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return new ArrayList();
	}

	public List<MapAssignmentVO> getAllMapAssignments(String projectId, String mapId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.getMapAssignments(projectId, mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return new ArrayList<MapAssignmentVO>();
	}

	public List getMapDocById(String mapId) {
		MappingSpecDao mappingdao = new MappingSpecDao();
		try {
			return mappingdao.getMapDocById(mapId);
		} catch (DaoException e) {
			return new ArrayList();
		}

	}

	public MappingManagerForm getMapDocDetailsId(String docId) {
		MappingSpecDao mappingdao = new MappingSpecDao();
		try {
			return mappingdao.getMapDocDetailsId(docId);
		} catch (DaoException e) {
			return new MappingManagerForm();
		}

	}

	public MappingManagerForm getMapDocDetailsId(String mapId, String docId) {
		MappingSpecDao mappingdao = new MappingSpecDao();
		try {
			return mappingdao.getMapDocDetailsId(mapId, docId);
		} catch (DaoException e) {
			return new MappingManagerForm();
		}

	}

	public void deleteMapSeq(String mapSeqId) {
		MappingDao deleteMapp = new MappingDao();

		try {
			deleteMapp.deleteMapSeq(mapSeqId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
	}

	public List getAllMapDocsURLs(String mapId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.getAllMapDocsURLs(mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return new ArrayList();
	}

	public String getMapDocURL(String mapId, String mapdocId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.getMapDocURL(mapId, mapdocId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public MappingVo generateReport(String projId, String mapId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.generateReport(projId, mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public List searchAnalysis(ImpactAnalysis impactAnalysis) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.searchAnalysis(impactAnalysis);
		} catch (DaoException e) {

		}
		return null;
	}

	public String getLatestVersion(int ProjId) {
		MappingDao mappingDao = new MappingDao();
		try {
			return mappingDao.getLatestVersion(ProjId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public MappingVo getMapDetails(int ProjId, int map) {
		MappingDao mappingDao = new MappingDao();
		try {
			return mappingDao.getMapDetails(ProjId, map);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return new MappingVo();
	}

	public boolean chageStatus(int ProjId, int map) {
		MappingDao mappingDao = new MappingDao();
		try {
			return mappingDao.chageStatus(ProjId, map);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return false;
	}

	/**
	 * Get the Versions based on map Name
	 * 
	 * @param mapName
	 * @param projId
	 * @return list of versions
	 */
	public List getVersions(String mapName, String projId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getVersions(mapName, projId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public boolean insertMapTargets(List mapSpecList, String projId, String mapId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.insertMapTargets(mapSpecList, projId, mapId, userDetails);
		} catch (DaoException e) {

		}
		return false;
	}

	/**
	 * Get the status of map
	 * 
	 * @param mapId
	 * @param projId
	 * @return map status
	 */
	public String getMapStatus(String mapId, String projId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getMapStatus(mapId, projId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * Get the Active Versions by Project Id
	 * 
	 * @param projId
	 * @return list of active versions
	 */
	public List getActiveVersions(int projId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getActiveVersions(projId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return new ArrayList();

	}

	/**
	 * Get the Map spec details for export
	 * 
	 * @param projId
	 * @param mapId
	 * @param mapName
	 * @param mapVersion
	 * @param projName
	 * @param subjectName
	 * @param parentPath
	 * @param count
	 * @param includePseudocode
	 * @return list of map specifications
	 */
	public List exportMapSpecifications(String projId, String mapId, String mapName, String mapVersion,
			String projName, String subjectName, String parentPath, int count, boolean includePseudocode) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.exportMapSpecifications(projId, mapId, mapName, mapVersion, projName, subjectName,
					parentPath, count, includePseudocode);
		} catch (DaoException e) {

		}
		return null;
	}

	/**
	 * Export the map specifications to an Excel workbook
	 * 
	 * @param projId
	 * @param mapId
	 * @return workbook, empty on error
	 */
	public Workbook exportMapSpecificationsToExcel(String projId, String mapId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.exportMapSpecificationsToExcel(projId, mapId);
		} catch (Exception e) {
			logger.error("Error exporting data to Excel", e);
		}
		return new XSSFWorkbook();
	}

	/**
	 * Get the MapDocuments based on map Id
	 * 
	 * @param mapId
	 * @return mapdocumentobject
	 */
	public List getMapDocuments(String mapId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getMapDocuments(mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * Get the MapKeyValues based on map Id
	 * 
	 * @param mapId
	 * @return mappingkeyvaluesobject
	 */
	public List getkeyvalues(String mapId) {
		KeyValueDao projkv = new KeyValueDao();
		try {
			return projkv.exportAllKeyvaluesByObjIds(mapId, AMMObjectTypes.MM_MAPPING_ID, null,false);
		} catch (Exception Exception) {
			logger.error("Exception Occured during Method retrievemapkeyvalue ", Exception);
		}
		return null;
	}
	
	public List exportKeyValueTab(String mapId, String objectTypeId) {
		try {
			KeyValue kv = new KeyValue();
			kv.setObjectTypeId(objectTypeId);
			KeyValueHelper keyValueHelper = new KeyValueHelper();
			kv.setObjectId(mapId);	
			kv.addUserData("isMappingManager", true);
			kv.setFromParent(false);
			return keyValueHelper.getAllKeyValues(kv);
		} catch (Exception Exception) {
			logger.error("Exception Occured during Method retrievemapkeyvalue ", Exception);
		}
		return null;
	}

	/**
	 * Activate the latest version of a map
	 * 
	 * @param mapName
	 * @param projId
	 * @param subjectId
	 * @param loginUser
	 * @return result of the activation, empty on error
	 */
	public String activateLatestMap(String mapName, String projId, String subjectId, String loginUser) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.activateLatestMap(mapName, projId, subjectId, loginUser);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return "";
	}

	/**
	 * Get the Mapname based on map Id
	 * 
	 * @param mapId
	 * @param projId
	 * @return map name
	 */

	public String getmapName(String mapId, String projId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getmapName(mapId, projId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public String getMapVersion(String mapId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getMapVersion(mapId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public String isMapSpecificationDataExisting(String mapId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.isMapSpecificationDataExisting(mapId);
		} catch (DaoException e) {
			return ",";
		}

	}

	public void deleteMapSpecifications(String mapId) {
		MappingDao mapDAO = new MappingDao();
		try {
			mapDAO.deleteMapSpecifications(mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
	}

	public String getmapName(String mapId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getmapName(mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public List getMapsForProject(String projId) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.getMapsForProject(projId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public List getMapIdForMapNameProject(String projId, String mapName, String status, String subjectId) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.getMapIdForMapNameProject(projId, mapName, status, subjectId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public List getMapNamesForProject(String projId, String status, String subjectId) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.getMapNamesForProject(projId, status, subjectId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public List getMapIdsForSubject(String subId) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.getMapIdsForSubject(subId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public List getMapSpecsForMap(int mapId) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.getMapSpecsForMap(mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public String getMapNamebyMapId(String mapId) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.getMapNamebyMapId(mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public boolean istester(String projId, String userId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.istester(projId, userId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return false;
	}

	public boolean isProjAdmin(String projId, String userId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.isProjAdmin(projId, userId);
		} catch (DaoException e) {
		}
		return false;
	}

	public List getMappingUser(String projId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getMappingUser(projId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList();
		}
	}

	// Method adds or updates assignments of Mapping. Receives an Arraylist.
	public boolean saveMapUsers(String mappId, String proId, String loginUserId, ArrayList<MappingAssignmentVo> list,
			String assignmentChanges, String mapName, String projectName) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.saveMapUsers(mappId, proId, loginUserId, list, assignmentChanges, mapName, projectName, null,
					null, false, false);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}
	
	public boolean saveMapUsersWithCcListExtraContent(String mappId, String proId, String loginUserId, ArrayList<MappingAssignmentVo> list,
			String assignmentChanges, String mapName, String projectName, String distCCList,
			String extraContent, boolean ccListChkBx, boolean extraContentChkBx) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.saveMapUsers(mappId, proId, loginUserId, list, assignmentChanges, mapName, projectName, distCCList,
					extraContent, ccListChkBx, extraContentChkBx);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public List getMappingUserAllAdmins(String projId, String subjectId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getMappingUserAllAdmins(projId, subjectId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList();
		}
	}

	// This method returns count of the specifications of the mapping passed.
	public int getSpecificationsCount(String projectid, String mapId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getSpecificationsCount(projectid, mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return 0;
		}
	}

	// Returns the archived maps of the given project/subject.
	public List getArchiveMaps(String mapName, String projId, String subjectId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getArchiveMaps(mapName, projId, subjectId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList();
		}
	}

	public List compareMapDocs(String mapId1, String mapId2) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		MapVo mapVo = null;
		try {
			Map m = mappingSpecDao.compareMapDocs(mapId1, mapId2);
			List documentDiffs = mappingSpecDao.compareDocResult(m);
			return documentDiffs;
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	// Inserts the specification lock for the given project and map.
	public boolean insertSpecificationLock(String projectId, String mapId, String sessionId, String userId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		MapVo mapVo = null;
		try {
			return mappingSpecDao.insertSpecificationLock(projectId, mapId, sessionId, userId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public boolean updateSpecificationLock(String projectId, String mapId, String sessionId, String userid) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		MapVo mapVo = null;
		try {
			return mappingSpecDao.updateSpecificationLock(projectId, mapId, sessionId, userid);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	// Returns the lock flag of the specification (the part before the first
	// ':'), or "N" if it cannot be read.
	public String getSpecificationLock(String projectId, String mapId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		String isLock = "N";
		try {
			isLock = mappingSpecDao.getSpecificationLock(projectId, mapId).split(":")[0];
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return isLock;
	}

	// Checks whether the given user holds the specification lock; returns
	// "N" if the check fails.
	public String getSpecificationLockForUser(String projectId, String mapId, String userId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		MapVo mapVo = null;
		try {
			return mappingSpecDao.getSpecificationLockForUser(projectId, mapId, userId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return "N";
		}
	}

	// Updates the specification lock held by the given session.
	public void updateSpecificationLock(String session_Id) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		MapVo mapVo = null;
		try {
			mappingSpecDao.updateSpecificationLock(session_Id);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	public List getMapByProjIdMapId2(String projId, String mapId) {

		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getMapByProjIdMapId2(projId, mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public String generateXMLParallel(List mapSpecList, MappingVo mapVo) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.generateXMLParallel(mapSpecList, mapVo);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public String generateXMLServer(List mapSpecList, MappingVo mapVo) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.generateXMLServer(mapSpecList, mapVo);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public String replaceMapName(String mapName) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.replaceMapName(mapName);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public String replaceSubName(String subName) {
		SubjectDao subDAO = new SubjectDao();
		try {
			return subDAO.replaceSubName(subName);

		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public String insertMappingSpecificationListVo(MappingSpecificationListVo mappinSpecificListVo, String projectId,
			String subId, String addFlag, String deleteMap, String createdBy) throws Exception {
		String mapId = null;
		try {
			List<SourceVo> sourceList = mappinSpecificListVo.getSourceVo();
			List<TargetVo> targetList = mappinSpecificListVo.getTargetVo();
			MappingVo mappingVo = mappinSpecificListVo.getMappingVo();
			MappingDao mappingDao = new MappingDao();

			subId = (subId == null || subId.equalsIgnoreCase("null") || subId.length() == 0) ? "-1" : subId;

			mappingVo.setProjId(projectId);
			mappingVo.setSubjId(subId);
			mappingVo.setAddFlag(addFlag);
			mappingVo.setCreatedBy(createdBy);
			mappingVo.setLastUpdatedBy(createdBy);

			if (deleteMap.equalsIgnoreCase("deletemap")) {

				String holeString = mappingDao.getMapId(mappingVo.getMappingName(), projectId, subId);
				String[] mapAray = holeString.split(":");
				String mapId1 = mapAray[0];
				String version = mapAray[1];
				boolean flagger = false;
				RequestStatus requestStatus = null;
				
				if (!"0".equals(mapId1)) {
					requestStatus = mappingDao.deleteMap(mapId1, projectId, version);
					if(requestStatus.isRequestSuccess()) {
						flagger = true;
						MappingLineageSync.syncLineage(0, null);
					}
				}

				if (!"0".equals(mapId1) || flagger) {

					if (flagger) {
						if ("1.00".equalsIgnoreCase(version) || "null".equals(version))
							mappingVo.setMappingVersion("1.00");
						else
							mappingVo.setMappingVersion(version);

						mapId = mappingDao.insertMapMaxVersion(mappingVo);
						mappingDao.insertSourceExtractSQL(mapId, mappingVo, mappinSpecificListVo);
						List mapList = mappingDao.insertMapList(sourceList, targetList, createdBy);

						mappingDao.insertMapspec(mapList, projectId, mapId);
					} else {
						throw new DaoException("Mapping Specification upload failed" + (requestStatus!=null?requestStatus.getStatusDescription():""));
					}
				} else {
					if ("1.00".equalsIgnoreCase(version) || "null".equals(version))
						mappingVo.setMappingVersion("1.00");
					else
						mappingVo.setMappingVersion(version);

					mapId = mappingDao.insertMapMaxVersion(mappingVo);
					mappingDao.insertSourceExtractSQL(mapId, mappingVo, mappinSpecificListVo);
					List mapList = mappingDao.insertMapList(sourceList, targetList, createdBy);

					mappingDao.insertMapspec(mapList, projectId, mapId);

				}
			} else {
				String mapName = mappingVo.getMappingName();

				if (mapName != null && mapName.length() > 0) {
					mapName = mappingDao.getMapNameByProjNSubId(mapName, projectId, subId);
					if (mapName != null && mapName.length() > 0)
						throw new DaoException("MapName already exists    " + mapName);

				}

				RequestStatus retRS = mappingDao.insertMap(mappingVo);
				mapId = retRS.getId();
				addMapAssignment(projectId, mapId, createdBy);
				mappingDao.insertSourceExtractSQL(mapId, mappingVo, mappinSpecificListVo);
				List mapList = mappingDao.insertMapList(sourceList, targetList, createdBy);

				mappingDao.insertMapspec(mapList, projectId, mapId);

			}

			return mapId;
		} catch (Exception e) {
			throw e;
		}
	}

	// This method is used to add MappingDetails data to the database.
	public String insertMappingSpecificationListVo(MappingDocument.Mapping mapping, String projectId, String subId,
			String addFlag, String deleteMap, String createdBy) throws Exception {

		String mapId = null;
		try {

			MappingVo mappingVo = new MappingVo();
			MappingDao mappingDao = new MappingDao();

			MappingDetailsDocument.MappingDetails details = mapping.getMappingDetails();
			LevelOfEffortDocument.LevelOfEffort levelOfEffort = details.getLevelOfEffort();
			OverviewDocument.Overview overview = details.getOverview();
			SourceExtractSqlDocument.SourceExtractSql sourceExtractSql = details.getSourceExtractSql();
			TargetUpdateStrategyDocument.TargetUpdateStrategy targetUpdateStrategy = details.getTargetUpdateStrategy();
			TestingNotesDocument.TestingNotes testingNotes = details.getTestingNotes();
			ActualLevelOfEffortDocument.ActualLevelOfEffort actualLevelOfEffort = levelOfEffort.getActualLevelOfEffort();
			PlannedLevelOfEffortDocument.PlannedLevelOfEffort plannedLevelOfEffort = levelOfEffort.getPlannedLevelOfEffort();

			subId = (subId == null || subId.equalsIgnoreCase("null") || subId.length() == 0) ? "-1" : subId;

			mappingVo.setProjId(projectId);
			mappingVo.setSubjId(subId);
			mappingVo.setAddFlag(addFlag);
			mappingVo.setCreatedBy(createdBy);
			mappingVo.setMappingVersion("1.00");
			mappingVo.setLastUpdatedBy(createdBy);

			mappingVo.setMappingName(overview.getSpecificationName());
			mappingVo.setMappingDesc(overview.getMappingDescription());
			mappingVo.setVersionLabel(overview.getVersionLabel());
			mappingVo.setXmlJobRef(overview.getJobNameXRef());
			mappingVo.setCreateDateTime(overview.getCreatedDateTime());
			mappingVo.setLastUpdateDateTime(overview.getModifiedDateTime());

			mappingVo.setSourceExtractQuery(sourceExtractSql.getSQLQuery());
			mappingVo.setSourceQueryDesc(sourceExtractSql.getSQLQueryDesc());

			mappingVo.setTargetUpdateStrategy(targetUpdateStrategy.getUpdateStrategy());
			mappingVo.setTargetUpdateStrategyNotes(targetUpdateStrategy.getUpdateStrategyDesc());

			mappingVo.setTestDisposition(testingNotes.getTestingNotesStatus());
			mappingVo.setTestingNotes(testingNotes.getTestingNotesDesc());

			mappingVo.setActualETLEffort(actualLevelOfEffort.getETLEffort() + "");
			mappingVo.setActualMappingEffort(actualLevelOfEffort.getMappingEffort() + "");
			mappingVo.setActualNotes(actualLevelOfEffort.getNotes());

			mappingVo.setPlanETLEffort(plannedLevelOfEffort.getETLEffort() + "");
			mappingVo.setPlanMappingEffort(plannedLevelOfEffort.getMappingEffort() + "");
			mappingVo.setPlanNotes(plannedLevelOfEffort.getNotes());

			if (deleteMap.equalsIgnoreCase("deletemap")) {

				String holeString = mappingDao.getMapId(mappingVo.getMappingName(), projectId, subId);
				String[] mapAray = holeString.split(":");
				String mapId1 = mapAray[0];
				String version = mapAray[1];
				boolean flagger = false;
				RequestStatus requestStatus = null;

				if (!"0".equals(mapId1)) {
					requestStatus = mappingDao.deleteMap(mapId1, projectId, version);
					if(requestStatus.isRequestSuccess()) {
						flagger = true;
						MappingLineageSync.syncLineage(0, null);
					}
				}

				if (!"0".equals(mapId1) || flagger) {

					if (flagger) {
						if ("1.00".equalsIgnoreCase(version) || "null".equals(version))
							mappingVo.setMappingVersion("1.00");
						else
							mappingVo.setMappingVersion(version);

						mappingVo.setCreatedBy(overview.getCreatedBy());
						mappingVo.setLastUpdateDateTime(null);
						// The updated date and time should be null for the
						// new map id.

						mapId = mappingDao.insertMapMaxVersion(mappingVo);
						insertAssignmentsDocumentsLogs(mapping, mapId, projectId, createdBy);
						RequestStatus appReturnStatus = DatabaseUtil.saveMapping(mapping, createdBy);
						List mapList = (List) appReturnStatus.getUserObject();
						mappingDao.insertMapspec(mapList, projectId, mapId);
					} else {

						throw new DaoException("Mapping Specification upload failed" + (requestStatus!=null?requestStatus.getStatusDescription():""));
					}
				} else {
					if ("1.00".equalsIgnoreCase(version) || "null".equals(version))
						mappingVo.setMappingVersion("1.00");
					else
						mappingVo.setMappingVersion(version);

					mapId = mappingDao.insertMapMaxVersion(mappingVo);
					insertAssignmentsDocumentsLogs(mapping, mapId, projectId, createdBy);
					RequestStatus appReturnStatus = DatabaseUtil.saveMapping(mapping, createdBy);
					List mapList = (List) appReturnStatus.getUserObject();
					mappingDao.insertMapspec(mapList, projectId, mapId);
				}
			} else {
				String mapName = mappingVo.getMappingName();

				if (mapName != null && mapName.length() > 0) {
					mapName = mappingDao.getMapNameByProjNSubId(mapName, projectId, subId);
					if (mapName != null && mapName.length() > 0)
						throw new DaoException("MapName already exists    " + mapName);

				}

				RequestStatus retRS = mappingDao.insertMap(mappingVo);
				mapId = retRS.getId();

				insertAssignmentsDocumentsLogs(mapping, mapId, projectId, createdBy);
				RequestStatus appReturnStatus = DatabaseUtil.saveMapping(mapping, createdBy);
				List mapList = (List) appReturnStatus.getUserObject();
				mappingDao.insertMapspec(mapList, projectId, mapId);
			}

			return mapId;
		} catch (Exception e) {
			throw e;
		}
	}

	// Inserts the assignments, documents and change log entries of the
	// mapping into the database.
	public void insertAssignmentsDocumentsLogs(MappingDocument.Mapping mapping, String mapId, String projId,
			String loginUser) {
		new CommonDao();
		Timestamp timeStamp = CommonDao.getDateTime();
		AssignmentsDocument.Assignments assignments = mapping.getMappingDetails().getAssignments();
		MappingApproverDocument.MappingApprover mappingApprover = assignments.getMappingApprover();
		MappingDesignerDocument.MappingDesigner mappingDesigner = assignments.getMappingDesigner();
		MappingETLDeveloperDocument.MappingETLDeveloper mappingETLDeveloper = assignments.getMappingETLDeveloper();
		MappingTesterDocument.MappingTester mappingTester = assignments.getMappingTester();

		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		String mapDocId = "";
		MapAssignmentVO assignmentVo = null;
		try {

			for (int i = 0; i < 4; i++) { // One assignment per role: designer,
				// approver, ETL developer and tester.
				assignmentVo = new MapAssignmentVO();
				assignmentVo.setMapId(Integer.parseInt(mapId));
				assignmentVo.setProjId(Integer.parseInt(projId));
				assignmentVo.setLoginuser(loginUser);
				assignmentVo.setAssignmentChanges(assignments.getAssignmentChanges());
				// Assignment Changes will remain the same for all the
				// roles.
				assignmentVo.setCcList(assignments.getDistributionCCList());
				// CC List will remain same for all the roles.
				assignmentVo.setCustomNotes(assignments.getCustomNotes());
				// Custom Notes will remain the same for all the roles.
				switch (i) {
				case 0:
					assignmentVo.setUserId(mappingDesigner.getAssignedTo());
					assignmentVo.setResponsiables("Mapping Designer");
					assignmentVo.setStatus(mappingDesigner.getStatus());
					mappingSpecDao.addMapAssignment(assignmentVo);
					break;
				case 1:
					assignmentVo.setUserId(mappingApprover.getAssignedTo());
					assignmentVo.setResponsiables("Mapping Approver");
					assignmentVo.setStatus(mappingApprover.getStatus());
					mappingSpecDao.addMapAssignment(assignmentVo);
					break;
				case 2:
					assignmentVo.setUserId(mappingETLDeveloper.getAssignedTo());
					assignmentVo.setResponsiables("Mapping ETL Developer");
					assignmentVo.setStatus(mappingETLDeveloper.getStatus());
					mappingSpecDao.addMapAssignment(assignmentVo);
					break;
				case 3:
					assignmentVo.setUserId(mappingTester.getAssignedTo());
					assignmentVo.setResponsiables("Mapping Tester");
					assignmentVo.setStatus(mappingTester.getStatus());
					mappingSpecDao.addMapAssignment(assignmentVo);
					break;
				}

			}
			DocumentDocument.Document[] documentArray = mapping.getMappingDetails().getDocuments().getDocumentArray();
			MappingDocVo mapDocVo = null;
			String docType = "";
			for (DocumentDocument.Document document : documentArray) {
				mapDocId = new StringBuilder().append(IDGenerator.getInstance().getNextKey("MappingDocument"))
						.append("").toString();
				// Unique Document ID is generated.
				mapDocVo = new MappingDocVo();
				mapDocVo.setApprovalFlag(document.getApprovalRequiredFlag());
				mapDocVo.setApprovedBy(document.getApprovedBy());
				mapDocVo.setAprovalDate(document.getApprovalDate());
				mapDocVo.setCreatedBy(document.getCreatedBy());
				mapDocVo.setCreatedDate(timeStamp.toString());
				mapDocVo.setDocumentStatus(document.getDocumentStatus());
				mapDocVo.setLastModifiedBy(document.getLastModifiedBy());
				mapDocVo.setLastModifiedDatetime(timeStamp.toString());
				mapDocVo.setMapDocId(mapDocId);
				mapDocVo.setMapDocIntededUseDescr(document.getDocumentDescription());
				mapDocVo.setMapDocName(document.getDocumentName());
				mapDocVo.setAttachDoc(document.getDocumentObject());
				mapDocVo.setMapDocOwner(document.getDocumentOwner());
				docType = (document.getDocumentObject() != null)
						? document.getDocumentObject().substring(document.getDocumentObject().lastIndexOf(".") + 1)
						: "";
				mapDocVo.setMapDocType(docType);
				// The type of document is fetched from the extension of its
				// file.
				mapDocVo.setDocumentLink(document.getDocumentLink());
				mapDocVo.setMapId(mapId);
				mappingSpecDao.addMapDoc(mapDocVo);
			}
			LogDocument.Log[] logArray = mapping.getMappingDetails().getChangeLog().getLogArray();
			for (LogDocument.Log changeLog : logArray) {
				mappingSpecDao.setMapChangeLog(changeLog.getLogDescription(), mapId, loginUser);
			}

		} catch (DaoException | NumberFormatException exc) {
			logger.error("Exception Occured" + exc);
		} catch (Exception e) {
			logger.error("Exception Occured" + e);
		}
	}

   

    
    
    public String insertMappingSpecificationListVo(MappingSpecificationListVoInformatica mappinSpecificListVo, String projectId, String subId, String addFlag, String deleteMap, String createdBy) throws DaoException, Exception {
        
    	String mapId = null;
        
    	try {
            
            List<com.brivonix.InformaticaJAXB.SourceVo> sourceList = mappinSpecificListVo.getSourceVo();
            List<com.brivonix.InformaticaJAXB.TargetVo> targetList = mappinSpecificListVo.getTargetVo();
            subId = (subId == null || subId.equalsIgnoreCase("null") || subId.length() == 0) ? "-1" : subId;
            
            MappingVo mappingVo = mappinSpecificListVo.getMappingVo();
            MappingDao mappingDao = new MappingDao();
            
            mappingVo.setProjId(projectId);
            mappingVo.setSubjId(subId);
            mappingVo.setAddFlag(addFlag);
            mappingVo.setCreatedBy(createdBy);
            
            if (deleteMap.equalsIgnoreCase("deletemap")) { //if the map exists in additional library and the user wants to overried it
                String holeString = mappingDao.getMapId(mappingVo.getMappingName(), projectId, subId);
                String mapAray[] = holeString.split(":");
                String mapId1 = mapAray[0];
                String version = mapAray[1];
                boolean flagger = false;
                RequestStatus requestStatus = null;
                
                if (!"0".equals(mapId1)) {
                    requestStatus = mappingDao.deleteMap(mapId1, projectId, version);
                  
                    if (requestStatus.isRequestSuccess()) {
                        flagger = true; //map deleted
                        MappingLineageSync.syncLineage(0, null);
                    }
                }
                
                if (("0".equals(mapId1) && flagger != true) || flagger == true) {
                    
                    if ("1.00".equalsIgnoreCase(version) || "null".equals(version)) {
                        mappingVo.setMappingVersion("1.00");
                    } else {
                        mappingVo.setMappingVersion(version);
                    }
                    mapId = mappingDao.insertMapMaxVersion(mappingVo);
                    List mapList = mappingDao.insertInformaticaMapList(sourceList, targetList, createdBy);
                    mappingDao.insertMapspec(mapList, projectId, mapId);
                }
            } else {
                
                String mapName = mappingVo.getMappingName();
                
                if (mapName != null && mapName.length() > 0) {
                    mapName = mappingDao.getMapNameByProjNSubId(mapName, projectId, subId);
                    
                    if (mapName != null && mapName.length() > 0) {
                        /*throw  the Appropriate Exception that will inform the user that the mapname
				 * already exists*/
                        throw new DaoException("MapName already exists    " + mapName);
                    }
                }
                
                
                RequestStatus retRS = mappingDao.insertMap(mappingVo);
                mapId = retRS.getId();
                addMapAssignment(projectId, mapId, createdBy);
                List mapList = mappingDao.insertInformaticaMapList(sourceList, targetList, createdBy);
                mappingDao.insertMapspec(mapList, projectId, mapId);
            }
        } catch (DaoException e) {
            throw e;
        }
        
        return mapId;
    }    
    
    public String insertMappingDetailsDstgReverse(String saveFilePath, String projectId, String subId, String addFlag, String deleteMap, String createdBy) throws DaoException, Exception {

        String mapId = null;
     
        DataStageRevEngineer dstgRevEng = new DataStageRevEngineer();
        try {
            subId = (subId == null || subId.equalsIgnoreCase("null") || subId.length() == 0) ? "-1" : subId;
            String mapName = dstgRevEng.generateDSMappings(saveFilePath);
            MappingVo mappingVo = new MappingVo();            
            MappingDao mappingDao = new MappingDao();
            
            mappingVo.setMappingName(mapName);
            mappingVo.setProjId(projectId);
            mappingVo.setSubjId(subId);
            mappingVo.setAddFlag(addFlag);
            mappingVo.setCreatedBy(createdBy);
            
            if (deleteMap.equalsIgnoreCase("deletemap")) {//if the map exists in additional library and the user wants to overried it
                String holeString = mappingDao.getMapId(mappingVo.getMappingName(), projectId, subId);
                String mapAray[] = holeString.split(":");
                String mapId1 = mapAray[0];
                String version = mapAray[1];
                boolean flagger = false;
                RequestStatus requestStatus = null;
                
                if (!"0".equals(mapId1)) {
                    requestStatus = mappingDao.deleteMap(mapId1, projectId, version);
                    
                    if (requestStatus.isRequestSuccess()) {
                        flagger = true; //map deleted
                    }
                    
                }
                
                if (("0".equals(mapId1) && !flagger) || flagger) {
                    
                    if ("1.00".equalsIgnoreCase(version) || "null".equals(version)) {
                        mappingVo.setMappingVersion("1.00");
                    } else {
                        mappingVo.setMappingVersion(version);
                    }
                    mapId = mappingDao.insertMapMaxVersion(mappingVo);
                }
            } else {
                
                mapName = mappingVo.getMappingName();
                
                if (mapName != null && mapName.length() > 0) {
                    mapName = mappingDao.getMapNameByProjNSubId(mapName, projectId, subId);
                    if (mapName != null && mapName.length() > 0) {
                        throw new DaoException("MapName already exists    " + mapName);
                    }
                }
                
              
                RequestStatus retRS = mappingDao.insertMap(mappingVo);
                mapId = retRS.getId();
                addMapAssignment(projectId, mapId, createdBy);
            }
            
           
        } catch (DaoException e) {
            throw e;
        }
        
        boolean flag = dstgRevEng.fillMappingSpec((mapId != null ? Integer.parseInt(mapId) : 0), Integer.parseInt(projectId), createdBy);
        if (flag) {
            return mapId;
        }

        return "";
    }
    
    
    public boolean editLevelOfEffort(MappingVo mappingVo) {

        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            return mappingSpecDao.editLevelOfEffort(mappingVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }    
    
  
    public void setMapChangeLog(String changeLog, String mapId, String loginUser){
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            mapSpecDao.setMapChangeLog(changeLog, mapId, loginUser);
        } catch (DaoException ex) {
            logger.error(ex.getMessage());
        }
    }

    public List getMapChangeLogList(String mapId, String loginUser) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            return mapSpecDao.getMapChangeLogList(mapId, loginUser);
        } catch (DaoException ex) {
            logger.error(ex.getMessage());
        }
        return null;
    }
    
    public void updateMapChangeLog(String oldChangeLog, String newChangeLog, String changeLogId, String mapId, String loginUser) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            mapSpecDao.updateMapChangeLog(oldChangeLog,newChangeLog,changeLogId,mapId,loginUser);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
    }

    public void setMapChangeLogList(List mapChangeLogList, String mapId, String loginUser) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            mapSpecDao.setMapChangeLogList(mapChangeLogList, mapId, loginUser);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
    }    

    public void deleteChangeLogsForSpecificMap(String mapId, String loginUser) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            mapSpecDao.deleteChangeLogsForSpecificMap(mapId, loginUser);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
    }

    public Workbook exportChangeLogForMap(String mapid) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            return mapSpecDao.exportChangeLogForMapToExcel(mapid);
        } catch (Exception ex) {
            logger.error("Error exporting data to Excel", ex);
            return new XSSFWorkbook();
        }
    }
    
    public Workbook exportChangeLogForProject(String projId) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            return mapSpecDao.exportChangeLogForProjectToExcel(projId);
        } catch (Exception ex) {
            logger.error("Error exporting data to Excel", ex);
            return new XSSFWorkbook();
        }
    }
    
    public Workbook exportChangeLogForSubject(String subjectId) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            return mapSpecDao.exportChangeLogForSubjectToExcel(subjectId);
        } catch (Exception ex) {
            logger.error("Error exporting data to Excel", ex);
            return new XSSFWorkbook();
        }
    }    

    public String getPsudoCodeByTransName(String transName) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try{
            return mapSpecDao.getPsudoCodeByTransName(transName);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
        return null;
    }

    public String getIntededDescByTransName(String transName) {
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try{
            return mapSpecDao.getIntededDescByTransName(transName);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
        return null;
    }    
    
    public StringBuilder getParentPathForSubject(int subId, int projId){
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            return mappingSpecDao.getParentPathForSubject(subId, projId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return null;
        }


    }

    public String projectNewBaseline(String projectId, String projectLevelVersiolnLabel, String changeDesc, String loginUser) {
        // Uses the userDetails field; loginUser is not passed on
        MappingDao mappingDao = new MappingDao();
        try {
            return mappingDao.projectNewBaseline(projectId, projectLevelVersiolnLabel, changeDesc, userDetails);
        } catch (Exception e) {
            logger.debug("Exception Occured", e);
            return null;
        }
    }

    public boolean exportLanguageProperties(String filePath, String language){
        MappingDao mappingDao = new MappingDao();
        try {
            return mappingDao.exportLanguageProperties(filePath,language);
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean importLanguageProperties(Properties properties, String language, HashMap<String,HashMap> _hmAllLangsHelper){
        MappingDao mappingDao = new MappingDao();
        try {
            return mappingDao.importLanguageProperties(properties,language,_hmAllLangsHelper);
        } catch (Exception ex) {
            return false;
        }
    }
     
    public List exportMapSpecifications(String projId, String mapId, String mapName, String mapVersion, String projName,
            String subjectName, String parentPath, String exportOption, int count,
            HashMap<String, String> hmActualColsList, List<String> visibleColsList) {
        
        MappingDao mapDAO = new MappingDao();
        try {
            ArrayList mappingList = new ArrayList();
            List<String> gridHeaderList = new ArrayList<String>();

            if (exportOption.equalsIgnoreCase("ExportintoSingleSheet")) {
                gridHeaderList.add("PROJECT_NAME");
                gridHeaderList.add("SUBJECT_NAME");
                gridHeaderList.add("SUBJECT_HIERARCHY");
                gridHeaderList.add("MAP_VERSION");
                gridHeaderList.add("MAP_NAME");
            } else if (exportOption.equalsIgnoreCase("ExportAll")) {
                gridHeaderList.add("MAP_NAME");
            }

            gridHeaderList.addAll(ApplicationUtil.excelHeaderList(visibleColsList));

            if (count == 0) {
                mappingList.add(gridHeaderList);
            }
            
            mappingList.addAll(mapDAO.exportMapSpecifications(projId, mapId, mapName, mapVersion, projName, subjectName, parentPath, exportOption, count, hmActualColsList, visibleColsList));

            return mappingList;
        } catch (DaoException e) {
            return null;
        }

    }    
    
 
    public Properties getEmailPropertyDetails() {

        MappingDao mapDAO = new MappingDao();
        Properties emailProperties = null;

        try {
            emailProperties = mapDAO.getEmailPropertyDetails();
            String emailPwd = emailProperties.getProperty("FROM_EMAIL_PWD");
            CryptoLibrary cryptolibrary = new CryptoLibrary();
            String decryptPassword = cryptolibrary.decrypt(emailPwd);
            emailProperties.setProperty("FROM_EMAIL_PWD", decryptPassword);
            return emailProperties;
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return new Properties();
    }
    
    public RequestStatus saveEmailPassword(Properties emailProperties) {
        MappingDao mapDAO = new MappingDao();

        try { 
            String emailPwd = emailProperties.getProperty("FROM_EMAIL_PWD");
            CryptoLibrary cryptolibrary = new CryptoLibrary();
            String encryptPassword = cryptolibrary.encrypt(emailPwd);
            emailProperties.setProperty("FROM_EMAIL_PWD", encryptPassword);
            RequestStatus requestStatus = mapDAO.saveEmailPassword(emailProperties);
            
            if(requestStatus.isRequestSuccess()){
                EmailUtil.initEmailService();
            }
            return requestStatus;
        } catch (Exception e) {
            logger.error(e.getMessage());
            return RequestStatus.FAILURE;
        }
    }
    
    public RequestStatus saveEmailDetails(Properties emailProperties) {
        String emailUseSSL = emailProperties.getProperty("EMAIL_USE_SSL");
        String emailUseTSL = emailProperties.getProperty("EMAIL_USE_TSL");

        emailUseSSL = "0".equalsIgnoreCase(emailUseSSL) ? "false" : "true";
        emailUseTSL = "0".equalsIgnoreCase(emailUseTSL) ? "false" : "true";

        emailProperties.setProperty("EMAIL_USE_SSL", emailUseSSL);
        emailProperties.setProperty("EMAIL_USE_TSL", emailUseTSL);

        MappingDao mapDAO = new MappingDao();
        RequestStatus requestStatus = new RequestStatus<>();
       
        try {
            requestStatus = mapDAO.saveEmailDetails(emailProperties);

            HashMap<String, String> sslTlsInsertionMap = new HashMap<String, String>();
            List sslTlsRemoveList = new ArrayList();

            // Re-inserted below based on SSL Enable value.
            sslTlsRemoveList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.port");

            // Re-inserted below based on SSL Enable value.
            sslTlsRemoveList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.port");

            // Re-inserted below based on SSL / TLS Enable values
            sslTlsRemoveList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.class");
            sslTlsRemoveList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.fallback");
            sslTlsRemoveList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.ssl.trust");
            sslTlsRemoveList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.starttls.enable");


            if (emailUseSSL.equalsIgnoreCase("true")) {
                sslTlsInsertionMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.port", emailProperties.getProperty("HOST_PORT"));
                sslTlsInsertionMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.port", emailProperties.getProperty("HOST_PORT"));
                sslTlsInsertionMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                sslTlsInsertionMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.fallback", "false");
            }

            if (emailUseTSL.equalsIgnoreCase("true")) {
                sslTlsInsertionMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.starttls.enable", "true");
            }
            
            // the status is the save's: removing SMTP properties that were never stored is no failure
            if (!sslTlsRemoveList.isEmpty()) {
                mapDAO.deleteTLSSSLProperties(sslTlsRemoveList);
            }
            if (!sslTlsInsertionMap.isEmpty()) {
                RequestStatus insertStatus = mapDAO.saveTLSSSLProperties(sslTlsInsertionMap);
                if (requestStatus.isRequestSuccess()) {
                    requestStatus = insertStatus;
                }
            }


            return requestStatus;
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return RequestStatus.FAILURE;
    }
    
    public boolean isMapPublished(String projId, String mapId) {
        MappingDao mappingDao = new MappingDao();
        try {
            return mappingDao.isMapPublished(projId, mapId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    public boolean isArchivedMapsPublished(String projId, String mapName, String subjectId) {
        MappingDao mappingDao = new MappingDao();
        try {
            return mappingDao.isArchivedMapsPublished(projId, mapName, subjectId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }
    
    public boolean unPublishMap(String projectId, String mapId, String loginUser) {
        MappingDao mappingDao = new MappingDao();
        try {
            return mappingDao.unPublishMap(projectId, mapId, loginUser);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    public List<String> getEnvNamesWithOutProdEnv(String mapId) {
        MappingDao mappingDao = new MappingDao();
        try {
            return mappingDao.getEnvNamesWithOutProdEnv(mapId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return null;
    }
    
    public void exportAll(HttpServletRequest request, HttpServletResponse response, String exportType, String etlTabId, String exportTab, String exportAction, String etlJob,
            String dsOption, String srcType, String tgtType, String infoAllMappings, String runTemplate) {
        exportAllWithMMFrom(request, response, exportType, etlTabId, exportTab, exportAction, etlJob, dsOption, srcType, tgtType, infoAllMappings, null, runTemplate);
    }
    
    public void exportAllWithMMFrom( HttpServletRequest request, HttpServletResponse response,
                                            String exportType, String etlTabId, String exportTab, String exportAction,String etlJob,
                                            String dsOption,String srcType,String tgtType, String infoAllMappings, MappingManagerForm mmForm, String runTemplate){

        try {
            
            HashMap<String,String> hmParams = new HashMap<String,String>();
            Enumeration<String> enm = request.getParameterNames();
            while(enm.hasMoreElements()){
                String key = enm.nextElement();
                String val = request.getParameter(key);
                if(key != null && val != null){
                    hmParams.put(key, val);
                }
            }

            HttpSession session = request.getSession(false);
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
            hmParams.put("userId",userDetails.getUserId());
            hmParams.put("sessionid",session.getId());
            
            String exportOption = ("Excel".equalsIgnoreCase(exportType)? hmParams.get("map"): "");

            if(exportType.equalsIgnoreCase("MappingManagerXML")){
            	 exportToMappingManagerXML(response.getOutputStream(), hmParams, runTemplate, userDetails);
            }else if ("ExportAll".equals(exportOption)) {
				exportAllToExcel(response.getOutputStream(), hmParams, exportOption,userDetails);
             } else {
            	 exportAllWithMMFrom(exportType, etlTabId, exportTab, exportAction, etlJob, dsOption, srcType, tgtType, infoAllMappings, mmForm, response.getOutputStream(), hmParams, session,userDetails);
            }
            
        } catch (IOException e) {
            logger.error("Exception in ExportAll Method", e);
        }
    }

	private static boolean isDirectChildOf(String base, String child) throws IOException {
		File baseDir = new File(base).getCanonicalFile();
		File parent = new File(child).getCanonicalFile().getParentFile();
		return baseDir.equals(parent);
	}

	/**
	 * This Method fetches various job based mappings and sets in temp folder of
	 * server
	 * 
	 * @param exportType
	 * @param etlTabId
	 * @param exportTab
	 * @param exportAction
	 * @param etlJob
	 * @param dsOption
	 * @param srcType
	 * @param tgtType
	 * @param infoAllMappings
	 * @param mmForm
	 * @param responseOutputStream
	 * @param hmParams
	 * @param session
	 * @param userDetails
	 */
	public void exportAllWithMMFrom(String exportType, String etlTabId,
			String exportTab, String exportAction, String etlJob,
			String dsOption, String srcType, String tgtType,
			String infoAllMappings,MappingManagerForm mmForm,
			OutputStream responseOutputStream,HashMap<String,String> hmParams,HttpSession session,
			UserDetails userDetails) {
		File dir = null;
		String targetDir = "";
		String fileName = "";
		String folder = "";
		MappingVo mapVo ;
		StringBuilder fileBaseName = new StringBuilder();
		String subjectName = "";
		String subId = "";
		String projId = "";
		String projName = "";
		String mapId  = "";
		String mappingVersion = "";
		String mappingName = "";
		String path ="";
		String preserveHierarchy = "";
		String exportOption = "";
		BufferedOutputStream bos = null;
		ZipOutputStream zout = null;
		Workbook workbook = null;
		
		HashSet<File> folderList = new HashSet<File>();
		try {
			exportOption = "Excel".equalsIgnoreCase(exportType) ? hmParams.get("map") : "";
			String mapIdsArray = hmParams.get("mapids");

			preserveHierarchy = hmParams.get("hierarchy");
			if (preserveHierarchy == null) {
				preserveHierarchy = "1";
			}
			String[] mapIdList = mapIdsArray.split(",");
			String filePath = hmParams.get("filePath");
			String projectId = hmParams.get("projectId");
			projectId = "undefined".equalsIgnoreCase(projectId) ? "0" : projectId;
			String subjectId = hmParams.get("subjectId");
			subjectId = "undefined".equalsIgnoreCase(subjectId) ? "0" : subjectId;
			String mappingId = hmParams.get("mapId");
			mappingId = "undefined".equalsIgnoreCase(mappingId) ? "0" : mappingId;
			
			String systemsArray = null;
			String envsArray =  null;
			String tablesArray = null;
			String columnsArray = null;
			if(mmForm == null) {
				systemsArray = hmParams.get("systems");
				envsArray = hmParams.get("environments");
				tablesArray = hmParams.get("tables");
				columnsArray = hmParams.get("columns");
			}else {
				systemsArray = mmForm.getSystems();
				envsArray = mmForm.getEnvironments();
				tablesArray = mmForm.getTables();
				columnsArray = mmForm.getColumns();
			}
			String systemId = hmParams.get("systemId");
			String systemName = hmParams.get("systemName");
			String envName = hmParams.get("environmentName");
			String tableName = hmParams.get("tableName");
			String columnName = hmParams.get("columnName");

		 
			if ("Excel".equalsIgnoreCase(exportType) && exportOption.equals("ExportintoSingleSheet")) {
				// on Export All-If selected option is 'exportInSingleSheet'
				// then hierarchy should not be preserved
				preserveHierarchy = "0"; 
				workbook = new XSSFWorkbook();
				Sheet sheet = workbook.createSheet("Project sheet");
				CellStyle cs = workbook.createCellStyle();
				cs.setWrapText(true);
			}else if(exportOption.equals("ExportintMultipleSheet")){
				// on Export All-If selected option is 'exportInMultipleSheet'
				// then hierarchy should not be preserved
				preserveHierarchy = "0"; 
				workbook = new XSSFWorkbook();
			}
			FileHandler fileHandlerUtil = new FileHandler();

			if(exportType.equalsIgnoreCase("etlLibrary")){
				preserveHierarchy = "1";
				Date date = new Date();
				folder = ApplicationUtil.APPLICATION_TEMP_PATH + "temp";
				path=folder+ApplicationUtil.AMM_FILE_SEPERATOR;
			}else{
				folder = ApplicationUtil.APPLICATION_TEMP_PATH + "TempExportFolder"
						+ hmParams.get("sessionid");			
				if (!isDirectChildOf(ApplicationUtil.APPLICATION_TEMP_PATH, folder)) {
					throw new IOException("Invalid export folder");
				}
				path=folder;
			}
			if (ApplicationUtil.parseBoolean(infoAllMappings) && exportTab.equalsIgnoreCase("INFORMATICA")) {

				String mapsList[] =  mapIdsArray.split(",");
				String mapIds = null;				
				preserveHierarchy = "0";

				for(int i=0;i<mapsList.length;i++){
					if(mapIds == null){
						mapIds = mapsList[i].split(":")[3];
					}else{
						mapIds = mapIds
								+ ","
								+ mapsList[i].split(":")[3];
					}
				}

				dir = new SaferFile(path);
				if (!dir.exists()) {
					if (!dir.mkdirs()) {
						logger.debug("Failed to create directory");
					}
				}							
				folderList.add(dir);
				MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APPLICATION_TEMP_PATH);
				mmmUtil.setGenerateUniqueId(true);
				mmmUtil.setGenerateGUID(true);

				MMDBTable.setPreserveCount(5);
				MMDBColumn.setPreserveCount(5);
				MMMappingUtil.setPreserveCount(5);

				mmmUtil.setTreatLengthAsPrecision(true);

				mmmUtil.fillMappings(mapIds);
				String xmlString = InformaticaUtil.toXML(mmmUtil);
				// write to the file				
				if(xmlString != null){
					byte[] chCsvData = xmlString.getBytes("UTF-8");
	
					try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(path+ApplicationUtil.AMM_FILE_SEPERATOR+"Informatica.xml"))) {
	
						fileOut.write(chCsvData, 0, chCsvData.length);
	
					}

				}

			}else if (mapIdList.length > 0) {
				dir = new SaferFile(path);
				// if option is ExportintoSingleSheet then delete the existing directory if exist
				if ("Excel".equalsIgnoreCase(exportType) && exportOption.equals("ExportintoSingleSheet")) {
					if (dir.exists()) {
						fileHandlerUtil.deleteDir(path); 
					}
					folderList.add(dir);
				}
				Map<String,Boolean> authProjIdMap = new HashMap<>();
				for (int i = 0; i < mapIdList.length; i++) {
					try{
						targetDir=path;
						fileBaseName=new StringBuilder();
						String[] idsList = mapIdList[i].split(":");
						projId = idsList[1];//To Check user authentication w.r.t to project
						if(authProjIdMap.get(projId)==null){
							authProjIdMap.put(projId,ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.exportall", userDetails));
						}
						subId = idsList[2];
						mapId = idsList[3];
						projName=getProjName(projId);
						mapVo = getMapSpecName(mapId,projId);
						mappingVersion = mapVo.getMappingVersion();
		
						if(mappingVersion == null){
							mappingVersion = "";
						}
						mappingName =mapVo.getMappingName();
		
		
						StringBuilder parentPath = new StringBuilder();
		
						if ((!"-1".equals(subId.trim()))) {
							parentPath = getParentPathForSubject(
									Integer.parseInt(subId), Integer.parseInt(projId));
							if (parentPath != null) {
								if ("1".equals(preserveHierarchy)
										&& (exportOption.equals("ExportAll") || exportType.equalsIgnoreCase("MappingManagerXML")|| exportType.equalsIgnoreCase("etlLibrary"))) {
									
									targetDir = path
											+ ApplicationUtil.AMM_FILE_SEPERATOR
											+ parentPath.toString();
	
								} else {
									targetDir = path;
								}
								
								subjectName = parentPath.substring(parentPath
										.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);								
							}
						} else {
							if ("1".equals(preserveHierarchy)
									&& (exportOption.equals("ExportAll") || exportType.equalsIgnoreCase("MappingManagerXML")|| exportType.equalsIgnoreCase("etlLibrary"))) {
								targetDir = path + ApplicationUtil.AMM_FILE_SEPERATOR
										+ projName;
							} else {
								targetDir = path;
								parentPath.append("-");
								subjectName = "-";
							}
						}
		
						dir = new SaferFile(targetDir);
						if (!dir.exists()) {
							if (!dir.mkdirs()) {
								logger.debug("Failed to create directory");
							}
						}
		
						folderList.add(dir);
		
						fileBaseName.append(mappingName);
						fileBaseName.append("_");
						fileBaseName.append(mappingVersion);
		
						if("MappingManagerXML".equalsIgnoreCase(exportType)){
		
							try{
		
								MappingDocument.Mapping xmlmapping;
								xmlmapping = DatabaseUtil.loadMapping(Integer
										.parseInt(mapId));
								bos = new BufferedOutputStream(new FileOutputStream(new SaferFile(
										dir.getAbsolutePath()
										+ ApplicationUtil.AMM_FILE_SEPERATOR
										+ fileBaseName.toString() + ".xml")));
		
								XMLUtil.saveMapping(xmlmapping, bos);
								bos.flush();
								bos.close();
							} catch (FileNotFoundException ex) {
								logger.error("Exception in ExportAll Method", ex);
							} catch (IOException ex) {
								logger.error("Exception in ExportAll Method", ex);
							} catch (SQLException ex) {
								logger.error("Exception in ExportAll Method", ex);
							}
						}else if("Excel".equalsIgnoreCase(exportType)){
							List<String> argumentsList = new ArrayList<String>();
							argumentsList.add(projId);
							argumentsList.add(mapId);
							argumentsList.add(projName);
							argumentsList.add(mappingName);
							argumentsList.add(mappingVersion);
							argumentsList.add(exportOption);
							argumentsList.add(subjectName);
							argumentsList.add(parentPath.toString());
							if(!authProjIdMap.get(projId)){
								String languageKey=userDetails==null?"English_en_US":userDetails.getLanguage();
								String invalidAccessMessage=LanguageUtil.getLangProperty(languageKey, "com.ads.mm.stb.alert.userpermissionmsg");
								if (exportOption.equals("ExportintoSingleSheet")) {
									createNoPermissionFile((dir.getAbsolutePath()+ ApplicationUtil.AMM_FILE_SEPERATOR), fileBaseName.toString(), invalidAccessMessage);
								}else if(exportOption.equals("ExportintMultipleSheet")){
									Sheet sheet = workbook.createSheet(projId+"_"+mapId);
									sheet.createRow(0).createCell(0).setCellValue(projName+"_"+mappingName+"_"+mappingVersion);
									sheet.createRow(1).createCell(0).setCellValue(invalidAccessMessage); 
								}
							}else{
								workbook = exportToExcel(hmParams.get("userId"),hmParams.get("exportExcelOption"), 
										"on".equalsIgnoreCase(hmParams.get("psudocode")), argumentsList, i, workbook);
			
			
								if(exportOption.equals("ExportAll")){
									try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(dir.getAbsolutePath()+ ApplicationUtil.AMM_FILE_SEPERATOR + fileBaseName.toString() + ".xlsx"))) {
										workbook.write(fileOut);
									}
								}
							}
						}else if("etlLibrary".equalsIgnoreCase(exportType)){
							String xmlString = null;
							String fileNameExt=null;
							if(exportTab.equalsIgnoreCase("CUSTOM")){
								CFXDao codeGenDao = new CFXDao();
								CATForm catForm = new CATForm();
								catForm = codeGenDao.editCodeAutomationTemplate(etlTabId);
								catForm.setMappingId(Integer.parseInt(mapId));
								catForm.setMapId(Integer.parseInt(mappingId));
								catForm.setProjectId(Integer.parseInt(projectId));
								catForm.setSubjectId(Integer.parseInt(subjectId));
								catForm.setUploadedFilePath(filePath);
								catForm.setSystemArray(systemsArray);
								catForm.setEnvArray(envsArray);
								catForm.setTableArray(tablesArray);
								catForm.setColumnArray(columnsArray);
								catForm.setSystemId(systemId);
								catForm.setSystemName(systemName);
								catForm.setEnvName(envName);
								catForm.setTableName(tableName);
								catForm.setColumnName(columnName);
								catForm.setMapIdsArray(mapIdsArray);
								fileNameExt = "."+catForm.getOutputFileExt();
								catForm.setCatScript(CATUtil.getCatScriptContent(catForm));
								catForm = CATUtil.executeTemplate(catForm, hmParams, session, null);
								xmlString = catForm.getScriptOutput();
								if(catForm.isErrorHit()){
									xmlString = xmlString+"~"+catForm.getErrorOutput();
								}
							}else if(exportTab.equalsIgnoreCase("SSIS")){
								fileNameExt = ".dtsx";
								MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APPLICATION_TEMP_PATH);
								mmmUtil.setGenerateUniqueId(true);
								mmmUtil.setGenerateGUID(true);

								MMDBTable.setPreserveCount(250);
								MMDBColumn.setPreserveCount(500);
								MMMappingUtil.setPreserveCount(250);
								mmmUtil.fillMappings(mapId);
								MMMapping mappings = mmmUtil.getMapping(mapId);
								if(exportAction.equalsIgnoreCase("SSISDefaultXML")){
									xmlString = SSISUtil.toXML(mappings);	
								} else if (exportAction.equalsIgnoreCase("SSISSQLXML")) {
									mappings.clubSourceSystems(true);
									mappings.setUseSQLExtractQuery(true);
									xmlString = SSISUtil.toXML(mappings);
								}																

							}else if(exportTab.equalsIgnoreCase("DATASTAGE")){
								fileNameExt = ".xml";
								
								MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APPLICATION_TEMP_PATH);
								mmmUtil.setGenerateUniqueId(true);
								mmmUtil.setGenerateGUID(true);

								MMDBTable.setPreserveCount(120);
								MMDBColumn.setPreserveCount(200);
								MMMappingUtil.setPreserveCount(100);

								mmmUtil.fillMappings(mapId);
								MMMapping mappings = mmmUtil.getMapping(mapId);	
								dsOption= dsOption == null ? "DSTGDefaultXML":dsOption;
								if(dsOption.equals("DSTGSQLXML")) {
									mappings.clubSourceSystemsForDataStage(true);
									mappings.setUseSQLExtractQuery(true);
								}
								
								String jobType= hmParams.get("jobType");
								
								
								if (etlJob.equalsIgnoreCase("DSTGVersion7.5")) {
									xmlString = DSTGUtil7.toXML(mappings,jobType);
								} else if (etlJob.equalsIgnoreCase("DSTGVersion8.x")) {
									xmlString = DSTGUtil.toXML(mappings,jobType,srcType,tgtType);
								}

							}else if(exportTab.equalsIgnoreCase("INFORMATICA")){
								fileNameExt = ".xml";
								MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APPLICATION_TEMP_PATH);
								mmmUtil.setGenerateUniqueId(true);
								mmmUtil.setGenerateGUID(true);

								MMDBTable.setPreserveCount(5);
								MMDBColumn.setPreserveCount(5);
								MMMappingUtil.setPreserveCount(5);

								mmmUtil.setTreatLengthAsPrecision(true);
								mmmUtil.fillMappings(mapId);

								MMMapping mapping = mmmUtil.getMapping(mapId);

								xmlString = InformaticaUtil.toXML(mapping);

							}else if(exportTab.equalsIgnoreCase("ODI")){								
								fileNameExt = ".xml";
								MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APPLICATION_TEMP_PATH);
								mmmUtil.setGenerateUniqueId(true);
								mmmUtil.setGenerateGUID(true);							
								
								mmmUtil.setTreatLengthAsPrecision(true);

								MMDBTable.setPreserveCount(5);
								MMDBColumn.setPreserveCount(5);
								MMMappingUtil.setPreserveCount(5);

								mmmUtil.fillMappings(mapId);

								MMMapping mapping = mmmUtil.getMapping(mapId);	
								
								ODIUtil odiutil = new ODIUtil();
								xmlString = odiutil.toXML(mapping);
								
							}
		
							if(xmlString != null){
								byte[] chCsvData = xmlString.getBytes("UTF-8");
		
								try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(targetDir
										+ ApplicationUtil.AMM_FILE_SEPERATOR
										+ fileBaseName.toString() + fileNameExt))) {
		
									fileOut.write(chCsvData, 0, chCsvData.length);
		
								}
		
		
							}
						}
					}catch(Exception e){
						File fileOut1 = new SaferFile(path + ApplicationUtil.AMM_FILE_SEPERATOR + "Summary.log");

						try (FileOutputStream fileOut = new FileOutputStream(fileOut1, true)) {
							String newline = System.getProperty("line.separator");

							String message = " Fail : " + fileBaseName.toString() + " : "
									+ e.getMessage() + newline;
							byte[] b = message.getBytes("UTF-8");

							fileOut.write(b);
						}

					}
				}


				if ("Excel".equalsIgnoreCase(exportType) && (exportOption.equals("ExportintoSingleSheet") || exportOption.equals("ExportintMultipleSheet"))) {
					File file = new SaferFile(targetDir
							+ ApplicationUtil.AMM_FILE_SEPERATOR + "Mappings.xlsx");
					try (FileOutputStream fileOut = new FileOutputStream(file)) {
						workbook.write(fileOut);
					}
				}
			} 
			zout = new ZipOutputStream(responseOutputStream);
			if ("1".equals(preserveHierarchy)) {
				//create zip of the folder
				Date date = new Date();
				fileName = path + ApplicationUtil.AMM_FILE_SEPERATOR + projName
						+ "_" + date.getTime() + ".zip";
				zout=new ZipOutputStream(new FileOutputStream(new SaferFile(fileName)));
				fileHandlerUtil.createZipWithHierarchy(path, zout); //create zip with the folder
				String []fname=path.split("\\\\");
				String []fname1=fname[fname.length-1].split("/"); //in case of linux compatibility
				responseOutputStream.write(TextUtil.convertToBytes((fname1.length > 1 ? fname1[fname1.length-1]:fname[fname.length-1])+ApplicationUtil.AMM_FILE_SEPERATOR+projName+"_"
						+ date.getTime() + ".zip"));
				String projPath=path+ApplicationUtil.AMM_FILE_SEPERATOR+projName;

				File dir1 = new SaferFile(projPath);
				if (dir1.exists()) {
					fileHandlerUtil.deleteDir(projPath); 
				}
				File dir2 = new SaferFile(path);
				File[] listOfFiles = dir2.listFiles();
				if (listOfFiles != null) {
					for (int i = 0; i < listOfFiles.length; i++) {
						if ( ("Summary.log".equalsIgnoreCase(listOfFiles[i].getName())) && (! listOfFiles[i].delete())) {
							logger.debug("Failed to delete file");
						}
					}  
				}
			}else{
				fileHandlerUtil.createZip(path, zout);//create zip without hierarchy
			}

			if(dir!=null)
				dir.deleteOnExit();
			
			zout.flush();
			for (File delDir : folderList) {
				if (delDir.exists()) {
					fileHandlerUtil.deleteDir(delDir.getAbsolutePath());
				}
			}
			
		}catch (Exception e) {
			logger.error("Exception in ExportAll Method",e);
		}finally{
			if(bos != null){
				try {
					bos.close();
				} catch (IOException e) {
					logger.error("IOException in ExportAll Method",e);
				}
			}
			if(zout != null){
				try {
					zout.close();
				} catch (IOException e) {
					logger.error("IOException in ExportAll Method",e);
				}
			}
		}
	}

	/**
	 * Get exported rows for single/multiple projects for visible and not visible columns
	 * @param loginUser user running the export
	 * @param exportExcelOption "exportVisibleCols" or "exportAllCols"
	 * @param pseudoCode whether a pseudocode column is added
	 * @param argsList project id, map id, project name, mapping name, mapping version,
	 *            export option, subject name and parent path, in this order
	 * @param i running count passed on for single sheet exports
	 * @param workbook workbook to write into; replaced by a new one for "ExportAll"
	 * @return the workbook holding the exported rows
	 */
	public Workbook exportToExcel(String loginUser,
			String exportExcelOption, boolean pseudoCode, List<String> argsList,
			int i, Workbook workbook) {

		Sheet sheet = null;
		CellStyle cs = null;
		Cell cell = null;
		Row row = null;
		List strCsvData = new ArrayList();
		boolean isvisibleCols = false;

		String projId = argsList.get(0), mapId = argsList.get(1), projName = argsList.get(2), mappingName = argsList.get(3), mappingVersion = argsList.get(4), exportOption = argsList.get(5), subjectName = argsList.get(6), parentPath = argsList.get(7);

		if (exportExcelOption.equalsIgnoreCase("exportVisibleCols")) {
			isvisibleCols = true;
		} else if (exportExcelOption.equalsIgnoreCase("exportAllCols")) {
			isvisibleCols = false;
		}
		int j = 0;
		if (exportOption.equals("ExportAll")) {
			if (isvisibleCols) {
				strCsvData = exportVisibleColumns(loginUser, projId, mapId,
						mappingName, mappingVersion, projName, subjectName,
						parentPath, exportOption, 0, pseudoCode);
			} else {
				strCsvData = exportAllColumns(loginUser, projId, mapId,
						mappingName, mappingVersion, projName, subjectName,
						parentPath, exportOption, 0, pseudoCode);
			}
			workbook = new XSSFWorkbook();
			sheet = workbook.createSheet("Project sheet");
			sheet.setDefaultColumnWidth(40);
			cs = workbook.createCellStyle();
			cs.setWrapText(true);
		}

		else if (exportOption.equals("ExportintMultipleSheet")) {

			if (isvisibleCols) {
				strCsvData = exportVisibleColumns(loginUser, projId, mapId,
						mappingName, mappingVersion, projName, subjectName,
						parentPath, exportOption, 0, pseudoCode);
			} else {
				strCsvData = exportAllColumns(loginUser, projId, mapId,
						mappingName, mappingVersion, projName, subjectName,
						parentPath, exportOption, 0, pseudoCode);
			}
			sheet = workbook.createSheet(projId + "_" + mapId);
			sheet.setDefaultColumnWidth(40);
			cs = workbook.createCellStyle();
			cs.setWrapText(true);
			Font font = workbook.createFont();
			font.setFontHeightInPoints((short) 10);
			font.setFontName("Arial Black");
			cs.setFont(font);
			row = sheet.createRow(0);
			sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 19));
			cell = row.createCell(0);
			if ("-".equalsIgnoreCase(parentPath)) {
				cell.setCellValue(projName + "_" + mappingName + "_"
						+ mappingVersion);
			} else {
				cell.setCellValue(parentPath.replace(
						ApplicationUtil.AMM_FILE_SEPERATOR, "_")
						+ "_" + mappingName + "_" + mappingVersion);
			}
			if (cell != null) {
				cell.setCellStyle(cs);
			}
		} else if (exportOption.equals("ExportintoSingleSheet")) {
			sheet = workbook.getSheet("Project sheet");
			sheet.setDefaultColumnWidth(40);
			cs = workbook.createCellStyle();
			cs.setWrapText(true);
			j = sheet.getPhysicalNumberOfRows();
			if (isvisibleCols) {
				strCsvData = exportVisibleColumns(loginUser, projId, mapId,
						mappingName, mappingVersion, projName, subjectName,
						parentPath, exportOption, i, pseudoCode);
			} else {
				strCsvData = exportAllColumns(loginUser, projId, mapId,
						mappingName, mappingVersion, projName, subjectName,
						parentPath, exportOption, i, pseudoCode);
			}
		}

		ArrayList<String> tempArray = null;
		if (isvisibleCols) {

			for (int k = 0; k < strCsvData.size(); k++) {
				if (exportOption.equals("ExportintoSingleSheet")) {
					row = sheet.createRow((short) j);

				} else if (exportOption.equals("ExportintMultipleSheet")) {
					row = sheet.createRow((short) k + 1);
				} else {
					row = sheet.createRow((short) k);
				}
				tempArray = (ArrayList<String>) strCsvData.get(k);
				if (tempArray.size() > 0) {
					for (int l = 0; l < tempArray.size(); l++) {
						cell = row.createCell((short) l);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(tempArray.get(l) + "");
						cs.setWrapText(true);
					}
					j++;
				}
			}

		} else {
			for (int k = 0; k < strCsvData.size(); k++) {
				if (exportOption.equals("ExportintoSingleSheet")) {
					row = sheet.createRow((short) j);

				} else if (exportOption.equals("ExportintMultipleSheet")) {
					row = sheet.createRow((short) k + 1);
				} else {
					row = sheet.createRow((short) k);
				}
				tempArray = (ArrayList<String>) strCsvData.get(k);
				if (tempArray.size() > 0) {
					for (int l = 0; l < tempArray.size(); l++) {
						cell = row.createCell((short) l);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(tempArray.get(l) + "");
						cs.setWrapText(true);
					}
					j++;
				}
			}

		}

		return workbook;
	}

	/**
	 * Exports the mapping specification rows limited to the grid's visible
	 * columns, or to all columns when no visible columns are configured.
	 */
	public List exportVisibleColumns(
			String userName,
			String projId,
			String mapId,
			String mappingName,
			String mappingVersion,
			String projectName,
			String subjectName,
			String parentPath,
			String exportOption,
			int i,
			boolean isPsuedoCode) {

		String mappingHeader = "-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,TgtSdiDescription,TgtXPath,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,CSMMapping,SpecificationArtifacts,ReferenceTable,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName,SrcSdiFlag,SrcSdiDescription,SrcXPath,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,SrcMinValue,SrcMaxValue,Status,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,RowOrder,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";

		if (isPsuedoCode) {
			mappingHeader = mappingHeader + ",Psuedocode";
		}

		String[] actualHeaders = mappingHeader.split(",");
		List<String> actualHeadersList = Arrays.asList(actualHeaders);

		String visibleColumns = this.getMapGridVisibleColumns();
		List<String> visibleColsList = new ArrayList<String>();
		if (visibleColumns != null && visibleColumns.length() > 0) {
			// entries are "column:width"; a width of 0 marks a hidden column
			SmartTokenizer tokens = new SmartTokenizer(visibleColumns, ",");
			while (tokens.hasMoreTokens()) {
				String token = tokens.nextToken();
				String visibleColumn = token.split(":")[0];
				int length = Integer.parseInt(token.split(":")[1]);
				if (length > 0) {
					visibleColsList.add(visibleColumn);
				}
			}

			if (isPsuedoCode) {
				visibleColsList.add("Psuedocode");
			}
		} else {
			visibleColsList = actualHeadersList;
		}

		HashMap<String, String> hmActualHeadersList = ApplicationUtil
				.actualHeaderHMList(actualHeadersList);
		List excelData = this.exportMapSpecifications(projId, mapId,
				mappingName, mappingVersion, projectName, subjectName,
				parentPath, exportOption, i, hmActualHeadersList,
				visibleColsList);
		return excelData;
	}

	/**
	 * Exports the mapping specification rows with all columns, the grid's
	 * visible columns placed first.
	 */
	public List exportAllColumns(
			String userName,
			String projId,
			String mapId,
			String mappingName,
			String mappingVersion,
			String projectName,
			String subjectName,
			String parentPath,
			String exportOption,
			int i,
			boolean isPsuedoCode) {

		String mappingHeader = "ExtendedBusRuleTransformation,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcMinValue,SrcMaxValue,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColETLDefaultValue,TgtColDef,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtColNullableFlag,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,TransLookupCondition,BusinessRule,Status,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,SrcSdiFlag,SrcSdiDescription,TgtSdiFlag,TgtSdiDescription,LookupOn,TgtLogicalColName,SrcLogicalColName,TgtColComments,SrcColComments,CSMMapping,SpecificationArtifacts,ReferenceTable,TgtXPath,SrcXPath,RowOrder,LookupReferenceColumn,CreatedBy,CreatedDate,LastModifiedBy,LastmodifiedDateTime,MapSeqId,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";

		if (isPsuedoCode) {
			mappingHeader = mappingHeader + ",Psuedocode";
		}

		String[] actualHeaders = mappingHeader.split(",");
		List<String> actualHeadersList = new ArrayList<String>(
				Arrays.asList(actualHeaders));

		String visibleColumns = this.getMapGridVisibleColumns();
		List<String> visibleColsList = new ArrayList<String>();
		if (visibleColumns != null && visibleColumns.length() > 0) {
			// entries are "column:width"; a width of 0 marks a hidden column
			SmartTokenizer tokens = new SmartTokenizer(visibleColumns, ",");
			while (tokens.hasMoreTokens()) {
				String token = tokens.nextToken();
				String visibleColumn = token.split(":")[0];
				int length = Integer.parseInt(token.split(":")[1]);
				if (length > 0) {
					visibleColsList.add(visibleColumn);
				}
			}

			if (isPsuedoCode) {
				visibleColsList.add("Psuedocode");
			}
		}

		actualHeadersList.removeAll(visibleColsList);
		actualHeadersList.addAll(0, visibleColsList);

		HashMap<String, String> hmActualHeadersList = ApplicationUtil
				.actualHeaderHMList(actualHeadersList);
		List excelData = this.exportMapSpecifications(projId, mapId,
				mappingName, mappingVersion, projectName, subjectName,
				parentPath, exportOption, i, hmActualHeadersList,
				actualHeadersList);
		return excelData;
	}

	/**
	 * Save edit user notes
	 * @param mapId map whose notes are saved
	 * @param userDefinedColumn user defined column to update
	 * @param userNotes notes to save
	 * @return true when saved, false on failure
	 */
	public boolean editUserDefinedNotes(String mapId,
			String userDefinedColumn, String userNotes) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		boolean result = false;
		try {
			result = mappingSpecDao.editUserDefinedNotes(mapId,
					userDefinedColumn, userNotes);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the change log of the map as grid data, or an empty string on failure.
	 */
	public String getChangeLogDetaisAsGrid(String mapId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		String result = "";
		try {
			result = mappingSpecDao.getChangeLogDetaisAsGrid(mapId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return result;
	}

	public void createRowsCellsForExportTabs(Sheet sheet, List DataList,
			List HeadersList) {
		Cell headerCell = null;
		Cell dataCell = null;
		Row headerRow = sheet.createRow(0);
		Row dataRow = sheet.createRow(1);

		for (int i = 0; i < HeadersList.size(); i++) {
			headerCell = headerRow.createCell((short) i);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue((String) HeadersList.get(i));
			dataCell = dataRow.createCell((short) i);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue((String) DataList.get(i));
		}
	}

	
	public void createRowsCellsForExportTabsReleaseInfo(Sheet sheet, Map<String,String> dataList)
	{
		Cell headerCell = null;
		Cell dataCell = null;
		sheet.createRow(0);
		Row dataRow = null;
		sheet.createRow(1);
		
        Set<Map.Entry<String, String>> entrySet = dataList.entrySet();
        
        int i=0;
        for (Map.Entry<String, String> mapData : entrySet) 
        {           
            dataRow = sheet.createRow(i);
            mapData.getKey();
            mapData.getValue();
            headerCell = dataRow.createCell(0);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue(mapData.getKey());
			
			dataCell = dataRow.createCell(1);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue(mapData.getValue());
			i++;
        }
		
	}
	
	public void setWorkbookSheetStyle(Workbook workbook, Sheet sheet,
			int dataSize) {
		// Set cell style for header column.
		CellStyle cellStyleHeader = workbook.createCellStyle();
		cellStyleHeader.setWrapText(true);
		cellStyleHeader.setVerticalAlignment(VerticalAlignment.CENTER);

		// Apply Bold style to cell
		Font font = workbook.createFont();
		font.setBold(true);

		cellStyleHeader.setFont(font);

		// set cell style
		CellStyle cellStyleData = workbook.createCellStyle();
		cellStyleData.setWrapText(true);
		cellStyleData.setVerticalAlignment(VerticalAlignment.CENTER);

		for (int j = 0; j < dataSize; j++) {
			Row dataCell = sheet.getRow(j);

			if (dataCell != null) {
				dataCell.getCell(0).setCellStyle(cellStyleHeader);
				dataCell.getCell(1).setCellStyle(cellStyleData);
			}
		}
	}
	
	
	public void setWorkbookSheetStyle(Workbook workbook, Sheet sheet,
			int headerSize, int dataSize) {
		Row header = sheet.getRow(0);

		// Set cell style for header row.
		CellStyle cellStyleHeader = workbook.createCellStyle();
		cellStyleHeader.setWrapText(true);
		cellStyleHeader.setVerticalAlignment(VerticalAlignment.CENTER);

		// Apply Bold style to cell
		Font font = workbook.createFont();
		font.setBold(true);

		cellStyleHeader.setFont(font);

		for (int i = 0; i < headerSize; i++) {
			header.getCell(i).setCellStyle(cellStyleHeader);
		}

		// set cell style
		CellStyle cellStyleData = workbook.createCellStyle();
		cellStyleData.setWrapText(true);
		cellStyleData.setVerticalAlignment(VerticalAlignment.CENTER);
		for (int j = 1; j <= dataSize; j++) {
			Row dataCell = sheet.getRow(j);

			for (int k = 0; k < headerSize; k++) {
				if (dataCell != null) {
					dataCell.getCell(k).setCellStyle(cellStyleData);
				}
			}
		}
	}

	public void setWorkbookUserDefinedSheetStyle(Workbook workbook, Sheet sheet,
			int userDefinedMapSize) {
		// Bold first cell, plain second cell, for each row.

		for (int i = 0; i < userDefinedMapSize; i++) {
			Row header = sheet.getRow(i);
			CellStyle cellStyleHeader = workbook.createCellStyle();
			cellStyleHeader.setWrapText(true);
			cellStyleHeader.setVerticalAlignment(VerticalAlignment.CENTER);

			// Apply Bold style to cell
			Font font = workbook.createFont();
			font.setBold(true);

			cellStyleHeader.setFont(font);

			header.getCell(0).setCellStyle(cellStyleHeader);

			// set cell style
			CellStyle cellStyleData = workbook.createCellStyle();
			cellStyleData.setWrapText(true);
			cellStyleData.setVerticalAlignment(VerticalAlignment.CENTER);
			header.getCell(1).setCellStyle(cellStyleData);

		}

	}

	public void exportKeyValueTab(Sheet sheet, List<KeyValue> DataList,
			List HeadersList) {
		Cell headerCell = null;
		Cell dataCell = null;

		int k=1;
		int rowNumber=0;
		
		Row headerRow = sheet.createRow(0);
		for(int i=0;i<HeadersList.size();i++)
		{
			headerCell = headerRow.createCell((short) i);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue((String) HeadersList.get(i));
		}
		
		for(int j=0;j<DataList.size();j++)
		{
			rowNumber++;
			Row dataRow = sheet.createRow(rowNumber);
			KeyValue kvVo = DataList.get(j);
			List<String> toBeExportList = new ArrayList<>();
			toBeExportList.add(kvVo.getKey());
			toBeExportList.add(kvVo.getValue());
			toBeExportList.add(kvVo.getUIType().toString());
			toBeExportList.add(kvVo.getParentKey());
			for(int l=0;l<toBeExportList.size();l++)
			{
				dataCell = dataRow.createCell((short) l);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(toBeExportList.get(l));
			}
			
			if(kvVo.getKeyValues()!=null)
			{
				List<KeyValue > subKeyValues = kvVo.getKeyValues();

				for (KeyValue subKeyValue : subKeyValues) 
				{
					rowNumber++;
					dataRow = sheet.createRow(rowNumber);
					toBeExportList = new ArrayList<>();
					toBeExportList.add(subKeyValue.getKey());
					toBeExportList.add(subKeyValue.getValue());
					toBeExportList.add(subKeyValue.getUIType().toString());
					toBeExportList.add(subKeyValue.getParentKey());
					
					for(int l=0;l<toBeExportList.size();l++)
					{
						dataCell = dataRow.createCell((short) l);
						dataCell.setCellType(CellType.STRING);
						dataCell.setCellValue(toBeExportList.get(l));
					}
					
					List<KeyValue > childSubKeyValues = subKeyValue.getKeyValues();

					for (KeyValue childsubKeyValue : childSubKeyValues) 
					{
						rowNumber++;
						dataRow = sheet.createRow(rowNumber);
						toBeExportList = new ArrayList<>();
						toBeExportList.add(childsubKeyValue.getKey());
						toBeExportList.add(childsubKeyValue.getValue());
						toBeExportList.add(childsubKeyValue.getUIType().toString());
						toBeExportList.add(childsubKeyValue.getParentKey());
						
						for(int l=0;l<toBeExportList.size();l++)
						{
							dataCell = dataRow.createCell((short) l);
							dataCell.setCellType(CellType.STRING);
							dataCell.setCellValue(toBeExportList.get(l));
						}
					
					}
				}
			}
		}

	}

	/**
	 * Created a new Row and adds cells for the document tab.
	 *
	 * @param sheet
	 * @param dataList
	 * @param HeadersList
	 */
	public void createRowsCellsMapDocsTabExport(Sheet sheet, List dataList, List HeadersList) {
		Cell headerCell = null;
		Cell dataCell = null;
		int k = 1;

		Row headerRow = sheet.createRow((short) 0);
		for (int i = 0; i < HeadersList.size(); i++) {
			headerCell = headerRow.createCell((short) i);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue((String) HeadersList.get(i));
		}

		for (int j = 0; j < dataList.size(); j++) {
			Row dataRow = sheet.createRow(j + 1);
			MappingDocVo mapdocVo = (MappingDocVo) dataList.get(j);
			List<String> toBeExportList = new ArrayList<String>();
			toBeExportList.add(k + "");
			toBeExportList.add(mapdocVo.getMapDocName());
			toBeExportList.add(mapdocVo.getDocumentLink());
			toBeExportList.add(mapdocVo.getDocumentStatus());

			toBeExportList.add(ApplicationUtil.getPlainTextFromHTML(mapdocVo.getMapDocIntededUseDescr()));
			for (int l = 0; l < toBeExportList.size(); l++) {
				dataCell = dataRow.createCell((short) l);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue((String) toBeExportList.get(l));
			}
			k++;
		}

	}

	/**
	 * Created a new Row and adds cells for the Change log tab.
	 *
	 * @param sheet
	 * @param dataList
	 * @param HeadersList
	 */
	public void createRowsCellsChangeLogTabExport(Sheet sheet, List dataList, List HeadersList) {
		Cell headerCell = null;
		Cell dataCell = null;
		int k = 1;

		Row headerRow = sheet.createRow((short) 0);
		for (int i = 0; i < HeadersList.size(); i++) {
			headerCell = headerRow.createCell((short) i);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue((String) HeadersList.get(i));
		}

		for (int j = 0; j < dataList.size(); j++) {
			Row dataRow = sheet.createRow(j + 1);
			MappingChangedLogVo mapChangeLogVo = (MappingChangedLogVo) dataList.get(j);
			List<String> toBeExportList = new ArrayList<String>();
			toBeExportList.add(k + "");
			toBeExportList.add(mapChangeLogVo.getChangedLog());
			toBeExportList.add(mapChangeLogVo.getModifiedBy());
			toBeExportList.add(mapChangeLogVo.getModifiedDate());

			for (int l = 0; l < toBeExportList.size(); l++) {
				dataCell = dataRow.createCell((short) l);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue((String) toBeExportList.get(l));
			}
			k++;
		}

	}

	/**
	 * Assignment tab header creation with type and value. Assignment tab
	 * Content loading.
	 *
	 * @param sheet
	 * @param asVoList
	 */
	public void exportAssignmentTab(Sheet sheet, List<MapAssignmentVO> asVoList) {
		Cell headerCell = null;
		MapAssignmentVO assignmentVo = null;
		List<String> toExportCCList = new ArrayList<String>();
		List<String> toExportCustNotes = new ArrayList<String>();
		List<String> toExportAsignNotes = new ArrayList<String>();

		Row headerRow = sheet.createRow((short) 0);
		headerCell = headerRow.createCell(0);
		headerCell.setCellType(CellType.STRING);
		headerCell.setCellValue("");
		headerCell = headerRow.createCell(1);
		headerCell.setCellType(CellType.STRING);
		headerCell.setCellValue("ASSIGNED TO");
		headerCell = headerRow.createCell(2);
		headerCell.setCellType(CellType.STRING);
		headerCell.setCellValue("STATUS");

		if (asVoList.size() > 0) {
			for (int i = 0; i < asVoList.size(); i++) {
				Row dataRow = sheet.createRow(i + 1);
				assignmentVo = (MapAssignmentVO) asVoList.get(i);
				List<String> toBeExportList = new ArrayList<String>();
				if ("Mapping Designer".equalsIgnoreCase(assignmentVo.getResponsiables())) {
					toBeExportList.add("Mapping Designer");
					toBeExportList.add(assignmentVo.getUserId());
					toBeExportList.add(assignmentVo.getStatus());

				} else if ("Mapping Approver".equalsIgnoreCase(assignmentVo.getResponsiables())) {
					toBeExportList.add("Mapping Approver");
					toBeExportList.add(assignmentVo.getUserId());
					toBeExportList.add(assignmentVo.getStatus());

				} else if ("Mapping ETL Developer".equalsIgnoreCase(assignmentVo.getResponsiables())) {
					toBeExportList.add("Mapping ETL Developer");
					toBeExportList.add(assignmentVo.getUserId());
					toBeExportList.add(assignmentVo.getStatus());

				} else if ("Mapping Tester".equalsIgnoreCase(assignmentVo.getResponsiables())) {
					toBeExportList.add("Mapping Tester");
					toBeExportList.add(assignmentVo.getUserId());
					toBeExportList.add(assignmentVo.getStatus());

				}
				createCellsForAssignmentTab(dataRow, toBeExportList);
			}
			assignmentVo = asVoList.get(0);
			sheet.createRow(5);
			Row dataRow6 = sheet.createRow(6);
			toExportCCList.add("DISTRIBUTION/CCLIST");

			toExportCCList.add(assignmentVo.getCcList());

			createCellsForAssignmentTab(dataRow6, toExportCCList);

			Row dataRow7 = sheet.createRow(7);
			toExportCustNotes.add("CUSTOM_NOTES");
			toExportCustNotes.add(assignmentVo.getCustomNotes());
			createCellsForAssignmentTab(dataRow7, toExportCustNotes);

			Row dataRow8 = sheet.createRow(8);
			toExportAsignNotes.add("ASSIGNMENT_CHANGES");
			toExportAsignNotes.add(assignmentVo.getAssignmentChanges());
			createCellsForAssignmentTab(dataRow8, toExportAsignNotes);

		}

	}

	/**
	 * Creates a cells for assignment tab
	 *
	 * @param row
	 * @param dataList
	 */
	public void createCellsForAssignmentTab(Row row, List<String> dataList) {
		Sheet sheet = row.getSheet();
		Cell dataCell = null;
		List<String> assignmentStatus = new ArrayList<String>();
		assignmentStatus.add("Complete");
		assignmentStatus.add("Pending Review");
		assignmentStatus.add("In Progress");
		assignmentStatus.add("On Hold");
		assignmentStatus.add("Not Started");
		DataValidationHelper assignmentDataValHelper = sheet.getDataValidationHelper();
		DataValidationConstraint asignmentsonstraint = assignmentDataValHelper
				.createExplicitListConstraint(assignmentStatus.toArray(new String[assignmentStatus.size()]));
		for (int l = 0; l < dataList.size(); l++) {
			dataCell = row.createCell((short) l);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue(dataList.get(l));
			if (l == 2 && dataList.size() == 3) {
				DataValidation assignmentsValidation = assignmentDataValHelper.createValidation(asignmentsonstraint,
						new CellRangeAddressList(row.getRowNum(), row.getRowNum(), 2, 2));
				assignmentsValidation.setShowErrorBox(true);
				sheet.addValidationData(assignmentsValidation);
			}
		}

	}

	/**
	 * Workbook's styles need to set for created rows and cells
	 *
	 * @param workbook
	 * @param sheet
	 */
	public void setStyleForAssignment(Workbook workbook, Sheet sheet) {
		int i = 0;
		int j = 1;
		Row header = sheet.getRow(0);
		CellStyle cellStyleHeader = workbook.createCellStyle();
		cellStyleHeader.setWrapText(true);
		cellStyleHeader.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		cellStyleHeader.setFont(font);
		for (int k = 0; k < 3; k++) {
			header.getCell(k).setCellStyle(cellStyleHeader);
		}
		CellStyle cellStyleData = workbook.createCellStyle();
		cellStyleData.setWrapText(true);
		cellStyleData.setVerticalAlignment(VerticalAlignment.CENTER);
		for (i = 1; i <= 8; i++) {
			Row dataCell = sheet.getRow(i);
			if (dataCell != null) {
				for (j = 0; j < 3; j++) {
					if (dataCell.getCell(j) != null) {
						dataCell.getCell(j).setCellStyle(cellStyleData);
					}
				}
			}
		}
	}

	/**
	 * Metadata : Export level of effort Header type declaration and creates
	 * cells for Planned and actual and its respective values in the cells.
	 *
	 * @param sheet
	 * @param mappingVo
	 */
	public void exportLevelOfEffortTab(Sheet sheet, MappingVo mappingVo) {
		Cell headerCell = null;
		Cell dataCell = null;
		Row headerRow = sheet.createRow((short) 0);
		Row dataRow1 = sheet.createRow((short) 1);
		Row dataRow2 = sheet.createRow((short) 2);
		Row dataRow3 = sheet.createRow((short) 3);

		headerCell = headerRow.createCell(0);
		headerCell.setCellType(CellType.STRING);
		headerCell.setCellValue("");
		headerCell = headerRow.createCell(1);
		headerCell.setCellType(CellType.STRING);
		headerCell.setCellValue("PLANNED_LEVEL_OF_EFFORT");
		headerCell = headerRow.createCell(2);
		headerCell.setCellType(CellType.STRING);
		headerCell.setCellValue("ACTUAL_LEVEL_OF_EFFORT");

		Cell dataCell11 = dataRow1.createCell(0);
		dataCell11.setCellType(CellType.STRING);
		dataCell11.setCellValue("MAPPING_EFFORT(DAYS)");

		Cell dataCell12 = dataRow1.createCell(1);
		dataCell12.setCellType(CellType.STRING);
		dataCell12.setCellValue(mappingVo.getPlanMappingEffort());
		Cell dataCell13 = dataRow1.createCell(2);
		dataCell13.setCellType(CellType.STRING);
		dataCell13.setCellValue(mappingVo.getActualMappingEffort());

		Cell dataCell21 = dataRow2.createCell(0);
		dataCell21.setCellType(CellType.STRING);
		dataCell21.setCellValue("ETL_EFFORT(DAYS)");
		Cell dataCell22 = dataRow2.createCell(1);
		dataCell22.setCellType(CellType.STRING);
		dataCell22.setCellValue(mappingVo.getPlanETLEffort());
		Cell dataCell23 = dataRow2.createCell(2);
		dataCell23.setCellType(CellType.STRING);
		dataCell23.setCellValue(mappingVo.getActualETLEffort());

		Cell dataCell31 = dataRow3.createCell(0);
		dataCell31.setCellType(CellType.STRING);
		dataCell31.setCellValue("NOTES");
		Cell dataCell32 = dataRow3.createCell(1);
		dataCell32.setCellType(CellType.STRING);
		dataCell32.setCellValue(mappingVo.getPlanNotes());
		Cell dataCell33 = dataRow3.createCell(2);
		dataCell33.setCellType(CellType.STRING);
		dataCell33.setCellValue(mappingVo.getActualNotes());

	}

	/**
	 * Set the style for level of effort(formating).
	 *
	 * @param sheet
	 * @param mappingVo
	 * @param workbook
	 */
	public void setStyleForExportLevel(Sheet sheet, MappingVo mappingVo, Workbook workbook) {
		int i = 0;
		int j = 1;
		Row header = sheet.getRow(0);
		CellStyle cellStyleHeader = workbook.createCellStyle();
		cellStyleHeader.setWrapText(true);
		cellStyleHeader.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		cellStyleHeader.setFont(font);
		for (int k = 0; k < 3; k++) {
			header.getCell(k).setCellStyle(cellStyleHeader);
		}
		CellStyle cellStyleData = workbook.createCellStyle();
		cellStyleData.setWrapText(true);
		cellStyleData.setVerticalAlignment(VerticalAlignment.CENTER);
		for (i = 1; i <= 3; i++) {
			Row dataCell = sheet.getRow(i);
			if (dataCell != null) {
				for (j = 0; j < 3; j++) {
					dataCell.getCell(j).setCellStyle(cellStyleData);
				}
			}
		}

	}

	/**
	 * Dynamically creates a rows and cells for user defined metadataTab.
	 *
	 * @param sheet
	 * @param userDefinedMap1
	 * @param cs
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void createRowsCellsForUserDefinedTabs(Sheet sheet, Map userDefinedMap1, CellStyle cs) {
		Set s = userDefinedMap1.entrySet();
		Iterator setIterator = s.iterator();
		Cell headerCell = null;
		Cell dataCell = null;
		Row headerRow = null;
		short i = 0;
		while (setIterator.hasNext()) {
			headerRow = sheet.createRow(i);
			Map.Entry me = (Map.Entry) setIterator.next();

			headerCell = headerRow.createCell(0);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue((String) me.getKey());
			headerCell.setCellStyle(cs);
			dataCell = headerRow.createCell(1);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue((String) me.getValue());
			i++;
		}
	}

	/**
	 * Metadata : Creates a rows and cells for user defined tabs, starting at
	 * the given row index.
	 *
	 * @param i
	 * @param sheet
	 * @param userDefinedMap1
	 * @param cs
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void createRowsCellsForUserDefinedTabs(short i, Sheet sheet, Map userDefinedMap1, CellStyle cs) {
		Set s = userDefinedMap1.entrySet();
		Iterator setIterator = s.iterator();
		Cell headerCell = null;
		Cell dataCell = null;
		Row headerRow = null;
		while (setIterator.hasNext()) {
			headerRow = sheet.createRow(i);
			Map.Entry me = (Map.Entry) setIterator.next();
			headerCell = headerRow.createCell(0);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue((String) me.getKey());
			headerCell.setCellStyle(cs);
			dataCell = headerRow.createCell(1);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue((String) me.getValue());
			i++;
		}
	}

	/**
	 * Checks if specification document to a mappping is there then returns the
	 * count else return zero.
	 *
	 * @param projectId
	 * @param mapId
	 * @return
	 */


	public int getSpecificationRecords(String projectId, String mapId) {
		int recordCount = 0;
		MappingDao mapDao = null;
		try {
			mapDao = new MappingDao();
			recordCount = mapDao.getSpecificationRecords(projectId, mapId);
		} catch (DaoException ex) {
			logger.error("Exception Occured", ex);
		}
		return recordCount;

	}

	/**
	 * Based on the project id fetches the corresponding project details.
	 *
	 * @param projectId
	 * @return
	 */


	public Map<String, List> loadProjectsListGrid(String projectId) {
		MappingDao mapDao = new MappingDao();
		try {
			return mapDao.loadProjectsListGrid(projectId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Get the mappings tree based on the user permissions and logged in user.
	 *
	 * @param appSettingsVO
	 * @param treeType
	 * @param parameter
	 * @return
	 */


	public List<ProjectDetailsVo> getMapTreeForExport(ApplicationSettingsVO appSettingsVO, String treeType,
			String parameter) {
		List<ProjectDetailsVo> projectVoList = null;
		MappingDao mapDao = null;
		try {
			mapDao = new MappingDao(userDetails);
			projectVoList = mapDao.getMapTreeForExport(appSettingsVO, treeType, parameter);

		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}
		return projectVoList;
	}


	public boolean publishMap(MappingVo mappingVo) {
		try {
			MappingDao mapDao = new MappingDao();
			mapDao.publishMap(mappingVo);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}

		return false;

	}


	public List<ProjectDetailsVo> getPublishMapTree(ApplicationSettingsVO appSettingsVO) {
		List<ProjectDetailsVo> projectVoList = null;

		MappingDao mapDao = null;
		try {

			mapDao = new MappingDao(userDetails);
			projectVoList = mapDao.getMapTreeForExport(appSettingsVO, "PUBLISHTREE", null);
		} catch (Exception ex) {
			logger.error(ex.getMessage());

		}
		return projectVoList;
	}


	public List<ProjectDetailsVo> getPublishMapTree(ApplicationSettingsVO appSettingsVO, String loginUser) {
		List<ProjectDetailsVo> projectVoList = null;
		MappingDao mapDao = null;

		try {

			mapDao = new MappingDao(userDetails);
			projectVoList = mapDao.getMapTreeForExport(appSettingsVO, "PUBLISHTREE", loginUser);

		} catch (Exception ex) {
			logger.error(ex.getMessage());

		}
		return projectVoList;
	}


	public boolean isSpecificationEmpty(String mapId) {
		try {
			MappingDao mapDao = new MappingDao();
			return mapDao.isSpecificationEmpty(mapId);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			return false;
		}
	}

	public List<ProjectDetailsVo> getActiveMapTree(ApplicationSettingsVO appSettingsVO) {

		List<ProjectDetailsVo> projectVoList = null;

		MappingDao mapDao = null;
		try {

			mapDao = new MappingDao(userDetails);
			projectVoList = mapDao.getMapTreeForExport(appSettingsVO, "PUBLISHALLTREE", null);
		} catch (Exception ex) {
			logger.error(ex.getMessage());

		}
		return projectVoList;
	}

	/**
	 * Creates a new version of several mappings at a time instead of
	 * publishing them one by one.
	 *
	 * @param mmForm
	 * @param userDetails
	 * @param isMultiVersioning
	 * @param mapsToBePublished
	 * @return
	 * @throws JSONException
	 *
	 */
	
	public JSONObject doMultiVersioning(MappingManagerForm mmForm, UserDetails userDetails, String isMultiVersioning,
			String mapsToBePublished) throws JSONException {
		// each entry is projectId:mapId:mapName:version[:subjectId]
		String maps[] = mapsToBePublished.split(",");

		List<String> nonAccessableMapIds = new ArrayList<String>();
		List<String> publishFailedMapIds = new ArrayList<String>();

		for (String mapInfo : maps) {
			String tokens[] = mapInfo.split(":");
			if (ApplicationUtil.isRoleOrUserPermitted(tokens[0], AMMObjectTypes.MM_PROJECT_ID,
					"com.ads.mm.permission.mm.mappings.publishallmaps", userDetails)) {
				mmForm.setProjectId(tokens[0]);
				mmForm.setMapId(tokens[1]);
				double version = Double.parseDouble(tokens[3]);
				// we need to increment the version here.
				double version1 = version + 0.01;
				version = (Math.round(
						version1 * Math.pow(100.0, 2.0)))
								/ Math.pow(100.0, 2.0);
				mmForm.setMapVersion(version + "");
				mmForm.setMapName(tokens[2]);
				if (tokens.length == 5) {
					mmForm.setSubjectId(tokens[4]);
				} else {
					mmForm.setSubjectId("-1");
				}
				mmForm.setPublishStatus("Y");
				String success = doVersioning(mmForm, userDetails);
				updatePublishMapState(mmForm);
				if ("".equals(success)) {
					publishFailedMapIds.add(mapInfo);
				}
			} else {
				nonAccessableMapIds.add(mapInfo);
			}
		}
		// Do the metadata lineage creation/deletion/updation
		MappingLineageSync.syncLineage(0, null);
		JSONObject failedMapIds = new JSONObject();
		failedMapIds.put("nonAccessableMapIds", nonAccessableMapIds);
		failedMapIds.put("publishFailedMapIds", publishFailedMapIds);
		return failedMapIds;
	}
	
	/**
     * Gets the Transformation Name based on the ETL Project Name.
     * @param projectName
     * @return
     */
	
	public String getTransNameByProjectName(String projectName) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getTransNameByProjectName(projectName);
		} catch (DaoException e) {
			return null;
		}
	}

	/**
	 * This API Create a version of an existing map.
	 */
	public String doVersioning(MappingManagerForm mmForm, UserDetails userDetails) {
		RequestStatus retRS = null;
		String projectId = mmForm.getProjectId();
		int projId = Integer.parseInt(projectId);
		String mapId = mmForm.getMapId();
		int MapId = Integer.parseInt(mapId);

		int subjectId = -1;
		String subId = mmForm.getSubjectId();
		if (subId != null && !subId.equals(""))
			subjectId = Integer.parseInt(subId);
		String mapName = mmForm.getMapName();
		String mapVersion = mmForm.getMapVersion();
		String versionLabel = mmForm.getVersionLabel();
		String changedDescr = mmForm.getChangeDesc();

		MappingVo mappingVo = null;

		mappingVo = getMapDetails(projId, MapId);

		List mapSpeclist = getMapByName(projectId, mapId, false);
		List mapChangeLogList = getMapChangeLogList(mapId, userDetails.getUserId());
		List mapDocList = getAllMapDocs(mapId);
		List<MapAssignmentVO> mapAssignmentVoList = getAllMapAssignments(projectId, mapId);

		mappingVo.setMapId(mapId);
		mappingVo.setMappingName(mapName);
		mappingVo.setMappingDesc(mappingVo.getMappingDesc());
		mappingVo.setMappingVersion(mapVersion);
		mappingVo.setVersionLabel(versionLabel);
		mappingVo.setLastUpdatedBy(userDetails.getUserId());
		mappingVo.setChangedDesc(changedDescr);
		mappingVo.setSubjId(subjectId + "");
		mappingVo.setPublishStatus(mmForm.getPublishStatus());
		mappingVo.setPublishNotes(mmForm.getPublishNotes());
		mappingVo.setEffectiveDate(mmForm.getEffectiveDate());
		if (mmForm.getOperation().equals("makeMapActive")) {
			mappingVo.setStatus("Active");
			mappingVo.setId(mmForm.getId());
			mappingVo.setOperation("makeMapActive");
		}
		if (!"".equals(mmForm.getTargetMapId())) {
			mappingVo.setProjId(mmForm.getTargetProjId());
			mappingVo.setMapId(mmForm.getTargetMapId());
			mappingVo.setSubjId(mmForm.getTargetSubId());

			projectId = mmForm.getTargetProjId();
			MapId = !"".equals(mmForm.getTargetMapId()) ? Integer.parseInt(mmForm.getTargetMapId()) : 0;
			projId = !"".equals(projectId) ? Integer.parseInt(projectId) : 0;
			if ("Passive".equalsIgnoreCase(mappingVo.getStatus())) {
				mappingVo.setStatus("Active");
			}
		}

		retRS = insertMapWithExistingDetails(mappingVo);

		mapId = ((RequestStatus<String>) retRS).getId();

		if (mapId != null) {
			setMapChangeLogList(mapChangeLogList, mapId, userDetails.getUserId());
			boolean flag = true;
			if ("".equals(mmForm.getMergeType())) {
				flag = insertMapTargetsWithExistingDetails(mapSpeclist, projectId, mapId, userDetails);
			}
			if (flag) {
				chageStatus(projId,
						mmForm.getOperation().equals("makeMapActive") ? ApplicationUtil.parseInt(mmForm.getId()) : MapId);
			}

			if (mapDocList != null) {
				for (int i = 0; i < mapDocList.size(); i++) {
					MappingDocVo mapdocument = (MappingDocVo) mapDocList.get(i);
					mapdocument.setMapId(mapId);
					retRS = addMapDoc(mapdocument);
				}
			}
			if (mapAssignmentVoList != null && mapAssignmentVoList.size() > 0) {
				for (MapAssignmentVO mapAssignmentVO : mapAssignmentVoList) {
					mapAssignmentVO.setLoginuser(userDetails.getUserId());
					mapAssignmentVO.setMapId(Integer.parseInt(mapId));
					addMapAssignment(mapAssignmentVO);
				}
			}
			try {
				TagsHelper tagsHelper = new TagsHelper();
				tagsHelper.associateSourceObjectTagsToTargetObject(mmForm.getMapId(), AMMObjectTypes.MM_MAPPING_ID, mapId,
						AMMObjectTypes.MM_MAPPING_ID);

			} catch (Exception Exception) {
				logger.error("Exception Occured while copying the tags to the new map", Exception);
			}

			try {

				KeyValue kv = new KeyValue();
				kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
				KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
				kv.setObjectId(mmForm.getMapId());
				kv.setFromParent(false);
				kv.setFormatRefValues(false);
				List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);

				keyvalue.stream().forEach(keyVo -> {
					keyVo.setId(0);
					if (keyVo.getMasterConfig() == null && keyVo.getKeyValues() != null
							&& !keyVo.getKeyValues().isEmpty()) {
						keyVo.setSubKeyValues(keyVo.getKeyValues());
						keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> {
							subKeyValObj.setSubKeyValues(subKeyValObj.getKeyValues());
							subKeyValObj.getSubKeyValues().stream().forEach(childSubKeyValObj -> {
								childSubKeyValObj.setId(0);
							});
							subKeyValObj.setId(0);
						});
					}
				});
				kv.setObjectId(mapId);
				kv.setParentObjectId(mapId);
				kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
				keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv, keyvalue);

			} catch (Exception Exception) {
				logger.error("Exception Occured during Method retrievemapkeyvalue ", Exception);
			}

			try {
				ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
				projectTestCasesHelper.copyExtendableTestCases(mmForm.getMapId(), mapId, userDetails.getUserId(),
						getProjName(projectId));
			} catch (Exception Exception) {
				logger.error("Exception Occured during copying the Extendable testcases to the new map", Exception);
			}

			try {
				MappingHelper mappingHelper = new MappingHelper(userDetails);
				if (Integer.parseInt(mapId) > 0
						&& !(ApplicationConstants.MAP_CLEANUP_VERSION_COUNT + "").equalsIgnoreCase("-1")) {
					mappingHelper.deletePassiveMaps(mapId + "", mapName, projectId, subjectId + "");
				}
			} catch (Exception e) {
				logger.error("Exception Occured while deleting passive maps for map id: " + mapId + ", map name: "
						+ mapName + ", project id:" + projectId + ", subject id:" + subjectId, e);
			}

			return mapId;
		} else {
			return "";
		}
	}

	/**
	 * This Api Populate the Effective Dates
	 */
	public List<ComboUtil> getEffectiveDates() {

		List<ComboUtil> effectiveDateList = new ArrayList();

		try {

			MappingDao mapDao = new MappingDao(userDetails);
			ComboUtil comboUtil = null;
			List<String> effectiveDates = mapDao.getEffectiveDates();
			for (String effectiveDate : effectiveDates) {
				comboUtil = new ComboUtil();
				comboUtil.setText(effectiveDate);
				comboUtil.setValue(effectiveDate);
				effectiveDateList.add(comboUtil);
			}

		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}

		return effectiveDateList;

	}

	/**
	 * This API Will get the maps tree for the given effective date
	 */
	public List<ProjectDetailsVo> editPublishMapTree(ApplicationSettingsVO appSettingsVO, String effecticeDate) {

		List<ProjectDetailsVo> projectVoList = null;
		try {

			MappingDao mapDao = new MappingDao(userDetails);
			projectVoList = mapDao.getMapTreeForExport(appSettingsVO, "EDITPUBLISHTREE", effecticeDate);

		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}

		return projectVoList;
	}

	/**
	 * This Api updates the effective date for the selected maps.
	 */
	public boolean editPublishedMapEffectiveDate(String mapIdsArray, String publishInfo, String prevEffectiveDate,
			String loginUser) {
		try {

			MappingDao mapDao = new MappingDao();

			return mapDao.updateEffectiveDate(mapIdsArray, publishInfo, prevEffectiveDate, loginUser);

		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}
		return false;
	}

	/**
	 * This API Populate New Version Data based on mapId and mapStatus
	 */
	public MappingManagerForm populateNewVersionData(MappingManagerForm mmForm, String projId, String subId,
			String mapId) {
		String status = "";

		status = mmForm.getOperation().equalsIgnoreCase("makeMapActive") ? "Active" : getMapStatus(mapId, projId);

		MappingVo mappingVo = null;
		String statusId = "";
		MappingVo mapVo = null;
		double version = 0;
		try {
			if (status.equalsIgnoreCase("Active")) {
				mappingVo = getMapDetails(Integer.parseInt(projId), Integer.parseInt(mapId));
				statusId = mappingVo.getStatusId();
				mmForm.setMapId(mapId);
				mmForm.setProjectId(projId);
				mmForm.setSubjectId(subId);
				mmForm.setStatusId(statusId);
				mmForm.setMapName(mappingVo.getMappingName());
				mmForm.setMapDesc(mappingVo.getMappingDesc());
				if (mmForm.getOperation().equalsIgnoreCase("makeMapActive")) {
					MappingDao mapDao = new MappingDao();
					mapVo = mapDao.getMapDetailsByMapName(projId, subId, mmForm.getMapName(), "Active");
					mmForm.setId(mapVo.getMapId());
					version = Double.parseDouble(mapVo.getMappingVersion());

				} else {
					version = Double.parseDouble(mappingVo.getMappingVersion());
				}
				mmForm.setCurrentVersion(version + "");
				version = version + .01;
				version = Math.round(version * Math.pow(100, 2)) / Math.pow(100, 2);
				mmForm.setMapVersion(version + "");
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

		return mmForm;
	}

	/**
	 * This Api retrieve transformation permissions for the user.
	 */
	public String getTransformationPermissions(String loginUser) {
		StringBuilder permissionBuilder = new StringBuilder("");
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		permissionBuilder.append(databaseUtilDAO.getUserPreference(loginUser,
				"SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION"));
		permissionBuilder.append("`");
		permissionBuilder.append(databaseUtilDAO.getUserPreference(loginUser,
				"SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION"));
		permissionBuilder.append("`");
		permissionBuilder.append(databaseUtilDAO.getUserPreference(loginUser,
				"SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION"));

		return permissionBuilder.toString();
	}

	/**
	 * This Api will be to update the user Preferences TRANSFORM.
	 */
	public void updateUserPreferences(String loginUser, String prefernceName, String preferenceValue) {
		String preferenceConstant = "";
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		if ("busRule".equalsIgnoreCase(prefernceName)) {
			preferenceConstant = "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION";
		} else if ("extBusRule".equalsIgnoreCase(prefernceName)) {
			preferenceConstant = "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION";
		} else {
			preferenceConstant = "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION";
		}
		databaseUtilDAO.insertORUpdateUserPreference(loginUser, preferenceConstant, preferenceValue);
	}

	/**
	 * This API will check the permission for Delete Mapping Tree
	 */

	public String isMapIdPermitToDelete(String mapId, String mapType) {
		try {
			MappingDao mapDao = new MappingDao();
			return mapDao.isMapIdPermitToDelete(mapId, mapType);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}
		return null;
	}

	/**
	 * This API will check whether the imported map is valid to publish
	 */
	public boolean isImportedMapValidToPublish(String mapId) {
		boolean result = false;
		try {
			MappingDao mapDao = new MappingDao();
			result = mapDao.isImportedMapValidToPublish(mapId);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}
		return result;
	}

	/**
	 * Placeholder for loading transformation grid records; always returns null.
	 */

	public String loadAMMTransformationGrid() {

		return null;
	}

	/**
	 * This API will update user defined fields tab data.
	 */
	public boolean updateUserDefinedFields(String mapId, MappingVo mappingVo, String userDefTab) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.updateUserDefinedFields(mapId, mappingVo, userDefTab);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	/**
	 * This Api returns the reference count flag for the map id, "N" on failure.
	 */
	public String getRmMapIdCount(String mapId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		MapVo mapVo = null;
		try {
			return mappingSpecDao.getRmMapIdCount(mapId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return "N";
	}

	/**
	 * Compares the specifications of two maps; returns an empty map on failure.
	 */
	public Map<String, List<MappingSpecificationVo>> compareMaps(String sourcemapid, String targetmapid) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.compareMaps(Integer.parseInt(sourcemapid.trim()), Integer.parseInt(targetmapid.trim()));
		} catch (Exception exception) {
			return new LinkedHashMap<>();
		}
	}

	/**
	 * This Api do merging between source mapping and target mapping.
	 */
	public RequestStatus doMergeMappings(MappingManagerForm mmForm, UserDetails userDetails) {
		MappingDao mappingDao = new MappingDao();
		RequestStatus requestStatus = new RequestStatus();
		try {
			String projectId = mmForm.getProjectId();
			String mapId = mmForm.getMapId();
			List<String> seqIdsList = Arrays.asList(mmForm.getMergeSequenceIds().split(","));
			List<List<String>> seqIdList = new ArrayList();
			List<String> seqL = new ArrayList();
			for (String seqId : seqIdsList) {
				seqL.add(seqId);
				if (seqL.size() == 1000) {
					seqIdList.add(seqL);
					seqL = new ArrayList();
				}
			}
			if (!seqL.isEmpty()) {
				seqIdList.add(seqL);
			}
			List<MappingSpecificationVo> specificationsList = mappingDao.getMappingSpecifications(seqIdList,
					userDetails.getUserId());
			if ("override".equalsIgnoreCase(mmForm.getMergeType())) {
				if (mappingDao.deleteAllMappings(projectId, mapId)) {
					if (insertMapTargetsWithExistingDetails(specificationsList, projectId, mapId, userDetails)) {
						requestStatus.setRequestSuccess(true);
						MappingLineageSync.syncLineage(0, null);
						requestStatus.setId(mapId);
						if (!specificationsList.isEmpty()) {
							new WorkflowNodeHelper().deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapId)),
									Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
									WorkflowNode.ActionPerformed.UPDATED);
						}
					}
				}
			} else if ("newversion".equalsIgnoreCase(mmForm.getMergeType())) {
				String newMapId = doVersioning(mmForm, userDetails);
				if (insertMapTargetsWithExistingDetails(specificationsList, projectId, newMapId, userDetails)) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setId(newMapId);
				}
				if (!ApplicationUtil.isNullOrEmpty(newMapId)) {
					try {
						MappingLineageSync.syncLineage(0, null);
					} catch (Exception exception) {
						logger.error(exception.getMessage());
					}
				}
			}
		} catch (DaoException | NumberFormatException exception) {
			logger.error(exception.getMessage());
			requestStatus.setRequestSuccess(false);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			requestStatus.setRequestSuccess(false);
		}
		return requestStatus;
	}

	private void sendEmail(final MappingMailNotificationVO mailNotificationVO, final List<String> recipients,
			final String mailType) {
		if (recipients.size() > 0) {
			Runnable r = new Runnable() {
				public void run() {
					try {
						HashMap<String, String> subjectMessage = EmailUtil.getSubjectEmailMessage(mailType);

						EmailContext emailContext = new EmailContext();

						emailContext.addParam("@sourceProjectName@", mailNotificationVO.getSourceProjectName());
						emailContext.addParam("@sourceSubjectName@", mailNotificationVO.getSourceSubjectName());
						emailContext.addParam("@sourceMappingName@", mailNotificationVO.getSourceMappingName());
						emailContext.addParam("@sourceMappingVersion@", mailNotificationVO.getSourceMappingVersion());
						emailContext.addParam("@sourceMappingId@", mailNotificationVO.getSourceMappingId());
						emailContext.addParam("@sourceMappingCreatedBy@",
								mailNotificationVO.getSourceMappingCreatedBy());
						emailContext.addParam("@sourceMappingCreatedDate@",
								mailNotificationVO.getSourceMappingCreatedDate());
						emailContext.addParam("@sourceMappingModifiedBy@",
								mailNotificationVO.getSourceMappingModifiedBy());
						emailContext.addParam("@sourceMappingModifiedDate@",
								mailNotificationVO.getSourceMappingModifiedDate());

						emailContext.addParam("@targetProjectName@", mailNotificationVO.getTargetProjectName());
						emailContext.addParam("@targetSubjectName@", mailNotificationVO.getTargetSubjectName());
						emailContext.addParam("@targetMappingName@", mailNotificationVO.getTargetMappingName());
						emailContext.addParam("@targetMappingVersion@", mailNotificationVO.getTargetMappingVersion());
						emailContext.addParam("@targetMappingId@", mailNotificationVO.getTargetMappingId());
						emailContext.addParam("@targetMappingCreatedBy@",
								mailNotificationVO.getTargetMappingCreatedBy());
						emailContext.addParam("@targetMappingCreatedDate@",
								mailNotificationVO.getTargetMappingCreatedDate());
						emailContext.addParam("@targetMappingModifiedBy@",
								mailNotificationVO.getTargetMappingModifiedBy());
						emailContext.addParam("@targetMappingModifiedDate@",
								mailNotificationVO.getTargetMappingModifiedDate());
						emailContext.addParam("@targetInsertedMappingSequenceId@",
								mailNotificationVO.getTargetInsertedMappingSequenceId());
						emailContext.addParam("@targetUpdatedMappingSequenceId@",
								mailNotificationVO.getTargetUpdatedMappingSequenceId());
						emailContext.addParam("@shareLinkUrl@", mailNotificationVO.getShareLinkUrl());
						emailContext.addParam("@targetBaselineVersion@", mailNotificationVO.getBaseLineVersion());
						emailContext.addParam("@baselineLabel@", mailNotificationVO.getBaseLineVersionLable());
						emailContext.addParam("@baselineDesc@", mailNotificationVO.getBaseLineDescription());
						emailContext.addParam("@projectCreatedBy@", mailNotificationVO.getProjectCreatedBy());
						emailContext.addParam("@projectCreatedDate@", mailNotificationVO.getProjectCreatedDate());
						emailContext.addParam("@projectBaselinedBy@", mailNotificationVO.getProjectBaselinedBy());
						emailContext.addParam("@projectBaselinedOn@", mailNotificationVO.getProjectBaselinedDate());
						emailContext.addParam("@comments@", mailNotificationVO.getComments());

						emailContext.setSubject(subjectMessage.get("subject"));
						emailContext.setEmailContent(subjectMessage.get("message"));
						if (recipients != null) {
							for (String singleTo : recipients) {
								emailContext.addToEmail(singleTo);
							}
						}
						EmailUtil.send(emailContext);
					} catch (Exception e) {
						logger.error("Exception occured in sendEmail() method: " + e.getMessage(), e);
					}
				}
			};
			new Thread(r).start();
		}
	}

	public MappingVo getMapDetails(String mapId) {

		MappingDao mapDAO = new MappingDao();

		MappingVo mappingVo = null;
		try {
			mappingVo = mapDAO.retrieveMapDetails(mapId);

		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return mappingVo;
	}

	public String getLastUpdatedDate(String projectId) {
		MappingDao mapDAO = new MappingDao();
		String updatedDate = "";
		try {

			updatedDate = mapDAO.getLastUpdatedDate(projectId);

		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return updatedDate;
	}

	public HashMap<String, String> insertSSISMappingDetailsList(ArrayList<HashMap<String, String>> mappingManagerDataList,
			String projectId, String subjId, String loginUser) throws DaoException {

		HashMap<String, String> result = new HashMap<String, String>();
		MappingVo mappingVo = new MappingVo();
		List<MappingSpecificationVo> mappingVolist = new ArrayList<MappingSpecificationVo>();
		try {

			for (int i = 0; i < mappingManagerDataList.size(); i++) {
				MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
				HashMap<String, String> map = mappingManagerDataList.get(i);
				if (i == 0) {
					String mapName =map.get("Mapname");
					if(mapName==null){
						mapName=map.get("Mapname#");
					}
					
					mappingVo.setMappingName(mapName);
					mappingVo.setMappingVersion("1.00"); 
					mappingVo.setSourceExtractQuery("");
					mappingVo.setStatus("Active");
					mappingVo.setProjId(projectId);
					mappingVo.setSubjId(subjId);
					// initial map level details

				} 
					mappingSpecificationVo.setSrcSystemName(map.get("SourceSystemName"));
					mappingSpecificationVo.setSrcEnvName(map.get("SourceEnvironmentName"));
					String srcTableName = map.get("TableName#");
					String srcColumnname = map.get("Columnname#");
					String tgtTableName = map.get("TableName");
					String tgtColumnname = map.get("Columnname");
					String sqlCommandVariableQuery = map.get("SqlCommandVariableQuery#");
					String sqlCommandVariable = map.get("SqlCommandVariable#");
					srcTableName = (srcTableName == null ? "" : srcTableName.replaceAll(" ", "_"));
					srcColumnname = (srcColumnname == null ? "" : srcColumnname.replaceAll(" ", "_"));
					tgtTableName = (tgtTableName == null ? "" : tgtTableName.replaceAll(" ", "_"));
					tgtColumnname = (tgtColumnname == null ? "" : tgtColumnname.replaceAll(" ", "_"));
					sqlCommandVariable=(sqlCommandVariable==null?"":sqlCommandVariable);
					sqlCommandVariableQuery=(sqlCommandVariableQuery==null?"":sqlCommandVariableQuery);

					if(srcTableName.equalsIgnoreCase("")&& !sqlCommandVariable.equalsIgnoreCase(""))
					{
						mappingSpecificationVo.setSourceTable(map.get("SqlCommandVariable#").replace("User::", ""));


					} 
					else
					{
						mappingSpecificationVo.setSourceTable(srcTableName);

					}
					mappingSpecificationVo.setSourceColumn(srcColumnname);
					mappingSpecificationVo.setSrcColDataType(map.get("DataType#"));

					mappingSpecificationVo.setSrcColLength((map.get("Length#") != null && map.get("Length#")
							.equalsIgnoreCase("%") ? "" : map.get("Length#")));

					if ((map.get("Precision#") != null && !map.get("Precision#").equalsIgnoreCase("null"))) {
						mappingSpecificationVo.setSrcColPrecision(map.get("Precision#") != null
								&& map.get("Precision#").equalsIgnoreCase("%") ? "" : map.get("Precision#"));

					}
					else
						mappingSpecificationVo.setSrcColPrecision("");

					mappingSpecificationVo
					.setSrcColScale((map.get("Scale#") != null && map.get("Scale#").equalsIgnoreCase("%") ? ""
							: map.get("Scale#")));

					if(!"".equals(sqlCommandVariableQuery))
					{
						mappingVo.setSourceExtractQuery(map.get("SourceExtractSQL#"));
						mappingVo.setSourceQueryDesc(sqlCommandVariable + "  :\n" + sqlCommandVariableQuery);
					}

					mappingSpecificationVo.setBusinessRule(map.get("Businessrule"));
					mappingSpecificationVo.setTrnsfLookupCondition(map.get("LookupCondition"));
					mappingSpecificationVo.setLookUp(map.get("LookupOn"));
					mappingSpecificationVo.setLookUpColumn(map.get("LookupReferenceColumn"));

					mappingSpecificationVo.setTgtSystemName(map.get("TargetSystemName"));
					mappingSpecificationVo.setTgtEnvName(map.get("TargetEnvironmentName"));
					mappingSpecificationVo.setTargetColumn(tgtColumnname);
					mappingSpecificationVo.setTargetTable(tgtTableName);

					mappingSpecificationVo.setTgtColDataType(map.get("DataType")!=null && map.get("DataType")
							.equalsIgnoreCase("%") ? "" : map.get("DataType"));
					mappingSpecificationVo.setTgtColLength(map.get("Length")!=null && map.get("Length")
							.equalsIgnoreCase("%") ? "" : map.get("Length"));

					if ((map.get("Precision") != null && !map.get("Precision").equalsIgnoreCase("null"))) {
						mappingSpecificationVo.setTgtColPrecision(map.get("Precision")!=null && map.get("Precision")
								.equalsIgnoreCase("%") ? "" : map.get("Precision"));

					}
					else
						mappingSpecificationVo.setTgtColPrecision("");

					mappingSpecificationVo.setTgtColScale((map.get("Scale")!=null && map.get("Scale").equalsIgnoreCase("%") ? ""
							: map.get("Scale")));

					mappingSpecificationVo.setCreatedBy(loginUser);
					mappingSpecificationVo.setLastModifiedBY(loginUser);
					mappingVolist.add(mappingSpecificationVo);
			}


			String changeLog = "Mapping Specs uploaded from SSIS XML";
			MappingDao mappingDao = new MappingDao();

			String mapName = mappingVo.getMappingName();

			if (mapName != null && mapName.length() > 0) {
				mapName = mappingDao.getMapNameByProjNSubId(mapName, projectId, subjId);

				if (mapName != null && mapName.length() > 0) {
					String oldMapId;
					String holeString= mappingDao.getMapId(mappingVo.getMappingName(), projectId, subjId);
					String mapAray[]=holeString.split(":");
					oldMapId=mapAray[0];
					mappingVo.setMapId(oldMapId);

					String newMapId = doVersioningForExistingMap(mappingVo, changeLog, loginUser);

					// insert into MappingSpec table
					boolean b = mappingDao.insertMapspec(mappingVolist, projectId, newMapId);
					if (b) {
						result.put("mapId", newMapId);
						result.put("mapName", mapName);
						result.put("mapStatus", "'  versioned ," );
					}

				} else {
					mapName = mappingVo.getMappingName();
					mappingVo.setCreatedBy(loginUser);
					mappingVo.setLastUpdatedBy(loginUser);
					RequestStatus retRS = this.insertMap(mappingVo);

					String maxMapId = retRS.getId();
					this.addMapAssignment(projectId, maxMapId, loginUser);
					this.setMapChangeLog(changeLog, maxMapId, loginUser);

					// insert into MappingSpec table
					boolean b = mappingDao.insertMapspec(mappingVolist, projectId, maxMapId);
					if (b) {
						result.put("mapId", maxMapId);
						result.put("mapName", mapName);
						result.put("mapStatus", "inserted");

					}
				}
			}

		} 
		catch (Exception e) {
			logger.error("Exception occured in method : insertSSISMappingDetailsList " + e.getMessage());
			throw new DaoException("Exception occured in method : insertSSISMappingDetailsList");
		}

		return result;
	}

	public String doVersioningForExistingMap(MappingVo mappingVo, String changeLog, String loginUser) throws DaoException {

		String projectId = mappingVo.getProjId();
		int projId = Integer.parseInt(projectId);
		String mapId = mappingVo.getMapId();
		int MapId = Integer.parseInt(mapId);
		String sourceExtractSql = mappingVo.getSourceExtractQuery();
		List mapChangeLogList = this.getMapChangeLogList(mapId, loginUser);
		List mapDocList = this.getAllMapDocs(mapId);
		List<MapAssignmentVO> mapAssignmentVoList = this.getAllMapAssignments(projectId, mapId);
		mappingVo = this.getMapDetails(projId, MapId);
		double version = Double.parseDouble(mappingVo.getMappingVersion());
		double version1 = version + 0.01;
		version = (Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2));

		mappingVo.setMapId(mapId);
		mappingVo.setMappingVersion(version + "");
		mappingVo.setSourceExtractQuery(sourceExtractSql);
		mappingVo.setChangedDesc("Imported from SSIS Rev");
		mappingVo.setCreatedBy(loginUser);
		mappingVo.setLastUpdatedBy(loginUser);

		RequestStatus retRS = this.insertMap(mappingVo);

		String newMapId = retRS.getId();

		if (newMapId != null) {
			this.setMapChangeLogList(mapChangeLogList, newMapId, loginUser);
			this.setMapChangeLog(changeLog, newMapId, loginUser);
			this.chageStatus(projId, MapId);

			if (mapDocList != null) {
				for (int i = 0; i < mapDocList.size(); i++) {
					MappingDocVo mapdocument = (MappingDocVo) mapDocList.get(i);
					mapdocument.setMapId(newMapId);
					retRS = this.addMapDoc(mapdocument);
				}
			}

			if (mapAssignmentVoList != null && mapAssignmentVoList.size() > 0) {
				for (MapAssignmentVO mapAssignmentVO : mapAssignmentVoList) {
					mapAssignmentVO.setLoginuser(loginUser);
					mapAssignmentVO.setMapId(Integer.parseInt(newMapId));
					this.addMapAssignment(mapAssignmentVO);
				}
			}
			return newMapId;

		}
		return "";
	}

	/**
	 * Builds the preview grid rows for the given table.
	 * 
	 * @param xdbTable
	 * @return
	 */
	public String buildSMXSDPreviewGrid(XDBTable xdbTable) {

		Map<String, ArrayList<String>> colsData = xdbTable.getData();
		StringBuilder rowdata = new StringBuilder("");
		int rowCount = xdbTable.getRowCount();
		String columnValue = "";
		for (int i = 0; i < rowCount; i++) {
			rowdata.append("<row id='" + i + "'>");
			for (XDBColumn key : xdbTable.getColumns()) {
				columnValue = colsData.get(key.getName()).get(i);
				rowdata.append("<cell> " + escapeCellText(columnValue) + "</cell>");
			}
			rowdata.append("</row>");
		}
		return rowdata.toString();
	}

	private static String escapeCellText(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder escaped = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&#39;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * This method is being used to fetch the maps list from source and target
	 * projects
	 * 
	 * @param copiedNodes
	 * @param targetNode
	 * @param sendEmailOnCopyMap
	 * 
	 * @return List
	 */
	public List<MappingsCopyVo> getCopyMapsList(String copiedNodes, String targetNode, String sendEmailOnCopyMap) {
		String srcProjId = "";
		String srcSubId = "";
		String srcMapId = "";
		String projectHirchy = "";
		String isMapLocked = "";
		String rmMapidExist = "";
		boolean isMapPublished = false;
		List<MappingsCopyVo> copyMappingsVoList = new ArrayList<MappingsCopyVo>();
		MappingsCopyVo copyMappingsVo = null;
		MappingSpecDao mappingSpecDao = null;
		String[] targetNodeIdsArray = targetNode.split(":");
		String tgtProjId = targetNodeIdsArray[1];
		String existedMapId = "";
		HashMap<String, String> projHirchyList = null;
		HashMap<String, String> projMapsList = null;

		try {
			mappingSpecDao = new MappingSpecDao();
			String[] copiedNodesArray = copiedNodes.split(",");
			projHirchyList = new HashMap<String, String>();

			projMapsList = new HashMap<String, String>();

			String projMaps = this.getMapsList(targetNode);

			if (!projMaps.equalsIgnoreCase("")) {

				String[] projMapsArr = projMaps.split(",");

				for (String currMap : projMapsArr) {

					String[] projMapArr = currMap.split("~");

					projMapsList.put(projMapArr[0].toLowerCase(), projMapArr[1]);

				}

			}

			for (String copiedNodeArray : copiedNodesArray) {

				copyMappingsVo = new MappingsCopyVo();

				String[] srcNodeIdsArray = copiedNodeArray.split(":");

				srcProjId = srcNodeIdsArray[1];
				srcSubId = srcNodeIdsArray[2];
				srcMapId = srcNodeIdsArray[3];

				// get source project hierarchy for ProjId and subId
				if (!srcSubId.equalsIgnoreCase("-1")) {
					if (!projHirchyList.containsKey(srcProjId + ":" + srcSubId)) {
						projectHirchy = mappingSpecDao.getParentPathForSubject(Integer.parseInt(srcSubId),
								Integer.parseInt(srcProjId)).toString();
						projHirchyList.put(srcProjId + ":" + srcSubId, projectHirchy);
					} else {
						projectHirchy = projHirchyList.get(srcProjId + ":" + srcSubId);

					}

				} else {
					if (!projHirchyList.containsKey(srcProjId)) {
						projectHirchy = this
								.getProjName(srcProjId);
						projHirchyList.put(srcProjId, projectHirchy);
					} else {
						projectHirchy = projHirchyList.get(srcProjId);
					}
				}
				// get MapName
				String mapName = this.getmapName(srcMapId, srcProjId);

				// check whether this map is already existed in target project
				boolean retValue = projMapsList.containsKey(mapName.toLowerCase());

				if (retValue) {
					existedMapId = projMapsList.get(mapName.toLowerCase());

					// get isLocked
					isMapLocked = this.getSpecificationLockForUser(tgtProjId, existedMapId, null);
					// get rmMapId
					rmMapidExist = this.getRmMapIdCount(existedMapId);
					// get isPublished
					isMapPublished = this.isMapPublished(tgtProjId, existedMapId);

					if (!isMapLocked.equalsIgnoreCase("N"))// if the mapping is
						// locked by any
						// user
						copyMappingsVo.setMapCopyDesc("Target Map is currently locked");
					else if (isMapPublished) // if the mapping is published
						copyMappingsVo.setMapCopyDesc("Target map is published");
					else if (!rmMapidExist.equalsIgnoreCase("N")) // if the
						// mapping is
						// in any
						// release
						copyMappingsVo.setMapCopyDesc("Mapping is linked to a Release");
					else
						// already exists in the current project
						copyMappingsVo.setMapCopyDesc("Already exists in the current project");
					copyMappingsVo.setSrcMapExisted("true");
				} else {
					copyMappingsVo.setMapCopyDesc("Map is not existed in target");
					copyMappingsVo.setSrcMapExisted("false");

				}

				copyMappingsVo.setMapName(mapName);
				copyMappingsVo.setProjectHirchy(projectHirchy);
				copyMappingsVo.setSendMailOnCopy(sendEmailOnCopyMap);
				copyMappingsVo.setNewMapRB("false");
				copyMappingsVo.setNewVersionRB("false");
				copyMappingsVo.setNewVersionRB("false");
				copyMappingsVo.setSrcNodeId(copiedNodeArray);
				copyMappingsVoList.add(copyMappingsVo);

			}
			Comparator<MappingsCopyVo> comp = new BeanComparator("projectHirchy");
			Collections.sort(copyMappingsVoList, comp);

			return copyMappingsVoList;

		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getCopyMapsList with copiedNodes: " + copiedNodes + " targetNode: " + targetNode + ", sendEmailOnCopyMap: "
					+ sendEmailOnCopyMap), exception);

		}

		return null;
	}

	/**
	 * This method is being used to fetch the maps list from target
	 * 
	 * @param nodeId
	 * 
	 * @return String
	 */
	public String getMapsList(String nodeId) {
		StringBuilder mapsList = new StringBuilder("");
		MappingVo map = null;
		String[] nodeIdArr = nodeId.split(":");
		String projId = nodeIdArr[1];
		String subId = nodeIdArr[2];

		List pMapLst = getAllMaps(projId, "-1".equals(subId) ? null : subId, (!"-1".equals(subId)) + "");
		for (Object str : pMapLst) {
			map = (MappingVo) str;
			mapsList.append(map.getMappingName()).append("~").append(map.getMapId()).append(",");

		}
		return mapsList.toString();
	}

    public List<MappingsCopyVo> doMapsPastingHelper(String copyMapJSONData, String targetNode, String actionType, String sendEmailOnCopyMap, UserDetails userDetails) {
        MappingHelper mappingHelper = new MappingHelper();
        List<MappingsCopyVo> copyMapJSONDataList = new ArrayList<MappingsCopyVo>();
        List<MappingsCopyVo> copyMapJSONDataListValidationFailed = new ArrayList<MappingsCopyVo>();
        Map<String,Boolean> validatePasteMaps = new HashMap<String,Boolean>();
        SmartTokenizer trgtNodes = new SmartTokenizer(targetNode, ":");
        trgtNodes.nextToken();
        String tgtProjId = trgtNodes.nextToken();
        String permissionId = ("copySelected".equals(actionType))?"com.ads.mm.permission.mm.mappings.copy.copyselected":"com.ads.mm.permission.mm.mappings.copy.copyall";
        String srcProjId = "";
        MappingsCopyVo copyMappingsVo = null;
        JSONArray copyMapJSONArrHelper;
        JSONObject currentMapJsonArr;
        Boolean status=false;
        try {
            copyMapJSONArrHelper = new JSONArray(copyMapJSONData);
            if(ApplicationUtil.isRoleOrUserPermitted(tgtProjId,AMMObjectTypes.MM_PROJECT_ID,permissionId,userDetails)){
                for (int i = 0; i < copyMapJSONArrHelper.length(); i++) {
                    currentMapJsonArr = copyMapJSONArrHelper.getJSONObject(i);
                srcProjId=(currentMapJsonArr.getString("copyMapJSONId")).split(":")[1];
                if(!validatePasteMaps.containsKey(srcProjId)){
				if(ApplicationUtil.isRoleOrUserPermitted(srcProjId,AMMObjectTypes.MM_PROJECT_ID,permissionId,userDetails)){
				validatePasteMaps.put(srcProjId, true);
                    }
                    else{
                    validatePasteMaps.put(srcProjId, false);
                    }
				}
				if(validatePasteMaps.get(srcProjId)){
                 status = mapMovePasteValidation(currentMapJsonArr.getString("copyMapJSONRBType"),srcProjId,tgtProjId,userDetails);
                    if(!status){
                        copyMappingsVo = getMapMovePasteValidationFailedObject(currentMapJsonArr, true, userDetails);
                        copyMapJSONDataListValidationFailed.add(copyMappingsVo);
                    } else {
                        copyMappingsVo = new MappingsCopyVo();
                    copyMappingsVo.setSrcNodeId(currentMapJsonArr.getString("copyMapJSONId"));
                    copyMappingsVo.setMapName(currentMapJsonArr.getString("copyMapJSONMapName"));
                    copyMappingsVo.setProjectHirchy(currentMapJsonArr.getString("copyMapJSONProjectsHirchy"));
                    copyMappingsVo.setOperationType(currentMapJsonArr.getString("copyMapJSONRBType"));
                    copyMappingsVo.setOperationFormData(currentMapJsonArr.getString("copyMapJSONFormData"));
                    copyMappingsVo.setCopyMapEmailComments(currentMapJsonArr.getString("copyMapJSONMapComm"));
                    copyMappingsVo.setNewMapName(currentMapJsonArr.getString("copyMapJSONNewName"));
                    copyMapJSONDataList.add(copyMappingsVo);
                }
				}else{
               copyMappingsVo = getMapMovePasteValidationFailedObject(currentMapJsonArr, true, userDetails);
                  copyMapJSONDataListValidationFailed.add(copyMappingsVo);
               }
            }
            copyMapJSONDataList = mappingHelper.doMapsPasting(copyMapJSONDataList, targetNode, actionType, sendEmailOnCopyMap, userDetails);
             }else{
               for(int i=0;i<copyMapJSONArrHelper.length();i++){
               currentMapJsonArr = copyMapJSONArrHelper.getJSONObject(i);
               copyMappingsVo = getMapMovePasteValidationFailedObject(currentMapJsonArr, true, userDetails);
               copyMapJSONDataListValidationFailed.add(copyMappingsVo);
               }
                return copyMapJSONDataListValidationFailed;
            }
             copyMapJSONDataList.addAll(copyMapJSONDataListValidationFailed);
             MappingLineageSync.syncLineage(0, null);
           return copyMapJSONDataList;
           } catch(Exception exception) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : doMapsPastingHelper with targetNode: " + targetNode + ", actionType: " + actionType + ", sendEmailOnCopyMap: " + sendEmailOnCopyMap), exception);
             return null;
        }
    }

    public Boolean mapMovePasteValidation(String operationType, String srcPrgtId, String trgtPrgtId, UserDetails userDetails){
        Boolean status = false;
        String permissionId = "";
        String permissionId1 = "";
        if("replaceMap".equalsIgnoreCase(operationType)) {
                permissionId = "com.ads.mm.permission.mm.mappings.delete.all";
                permissionId1 = "com.ads.mm.permission.mm.mappings.add";
                if(ApplicationUtil.isRoleOrUserPermitted(srcPrgtId,AMMObjectTypes.MM_PROJECT_ID,permissionId,userDetails) &&
                   ApplicationUtil.isRoleOrUserPermitted(trgtPrgtId,AMMObjectTypes.MM_PROJECT_ID,permissionId1,userDetails))
                    return true;
        } else if("renameMap".equalsIgnoreCase(operationType)) {
                permissionId = "com.ads.mm.permission.mm.maptabs.mapspec.edit";
                if(ApplicationUtil.isRoleOrUserPermitted(trgtPrgtId,AMMObjectTypes.MM_PROJECT_ID,permissionId,userDetails))
                    return true;
        } else if("mapNewVersion".equalsIgnoreCase(operationType)) {
                permissionId = "com.ads.mm.permission.mm.mappings.version";
                if(ApplicationUtil.isRoleOrUserPermitted(trgtPrgtId,AMMObjectTypes.MM_PROJECT_ID,permissionId,userDetails))
                    return true;
        } else if("newMap".equalsIgnoreCase(operationType)) {
                permissionId = "com.ads.mm.permission.mm.mappings.add";
                if(ApplicationUtil.isRoleOrUserPermitted(trgtPrgtId,AMMObjectTypes.MM_PROJECT_ID,permissionId,userDetails))
                    return true;
        }
        return status;
    }
    
    public MappingsCopyVo getMapMovePasteValidationFailedObject(JSONObject currentMapJsonArr, boolean isCopyOperation, UserDetails userDetails){
        MappingsCopyVo copyMappingsVo = new MappingsCopyVo();
        String languageKey = (userDetails == null) ? "English_en_US" : userDetails.getLanguage();
        String invalidAccessMessage = LanguageUtil.getLangProperty(languageKey, "com.ads.mm.stb.alert.userpermissionmsg");
        try {
            copyMappingsVo.setSrcNodeId(currentMapJsonArr.getString((isCopyOperation) ? "copyMapJSONId" : "moveMapJSONId"));
            copyMappingsVo.setMapName(currentMapJsonArr.getString((isCopyOperation) ? "copyMapJSONMapName" : "moveMapJSONMapName"));
            copyMappingsVo.setOperationType(currentMapJsonArr.getString((isCopyOperation) ? "copyMapJSONRBType" : "moveMapJSONRBType"));
            copyMappingsVo.setResultMessage(invalidAccessMessage);
            copyMappingsVo.setProjectHirchy(currentMapJsonArr.getString((isCopyOperation) ? "copyMapJSONProjectsHirchy" : "moveMapJSONProjectsHirchy"));
            copyMappingsVo.setResultStatus("false");
        } catch (JSONException ex) {
            logger.error("Exception Occured",ex);
        }
        return copyMappingsVo;
    }

    public List<MappingsCopyVo> doMapsPasting(List<MappingsCopyVo> copyMapJSONData, String targetNode, String actionType, String sendEmailOnCopyMap, UserDetails userDetails) {
        MappingManagerForm    mmForm = null;
        MappingManagerDAO     dwrDao = null;
        MappingsCopyVo   copyMappingsVo = null;
        List<MappingsCopyVo> copyStatusList = new ArrayList<MappingsCopyVo>();
        String srcNodeId="";
        String operationType="";
        String operationFormData="";
        String srcMapName="";
        String destId = null;
        String copyMapEmailComments="";
        String projectHirchy = "";
        String result = "false";
        try {
            dwrDao = new MappingManagerDAO();
            for(MappingsCopyVo copyMapData : copyMapJSONData) {
                srcNodeId = copyMapData.getSrcNodeId();
                srcMapName = copyMapData.getMapName();
                operationType = copyMapData.getOperationType();
                operationFormData = copyMapData.getOperationFormData();
                copyMapEmailComments = copyMapData.getCopyMapEmailComments();
                projectHirchy = copyMapData.getProjectHirchy();
                copyMappingsVo = new MappingsCopyVo();
                if(operationType.equalsIgnoreCase("replaceMap")) {
                    result = dwrDao.updateMappings(srcNodeId, targetNode, "replace", actionType, userDetails);
                }
                else if(operationType.equalsIgnoreCase("mapNewVersion")) {
                    mmForm = getFormDataFrmJsonObj(operationFormData, targetNode,  srcNodeId, operationType, srcMapName);
                    result = doVersioning(mmForm, userDetails);
                    if(!ApplicationUtil.isNullOrEmpty(result)){
                        try {
                            MappingLineageSync.syncLineage(0, null);
                        } catch (Exception e) {
                            logger.error(e.getMessage());
                        }
                    }
                }
                else if(operationType.equalsIgnoreCase("renameMap")) {
                    String mapNewName = copyMapData.getNewMapName();
                    result = dwrDao.pasteMappings(srcNodeId, targetNode, mapNewName, actionType, userDetails);
                }
                else {
                    result = dwrDao.pasteMappings(srcNodeId, targetNode, srcMapName, actionType, userDetails);
                }
                
                if(result != null) {
                    destId = result;
                    if("true".equalsIgnoreCase(sendEmailOnCopyMap)) {
                        notifyProjectUsers(destId, srcNodeId.split(":")[3], "copy", copyMapEmailComments);
                    }
                }
                if(result != null) {
                    copyMappingsVo.setResultStatus("true");
                    if(operationType.equalsIgnoreCase("replaceMap")) {
                        copyMappingsVo.setResultMessage("Mapping <b>"+ escapeHtml(srcMapName) +"</b> is successfully replaced");
                    }  
                    else if(operationType.equalsIgnoreCase("mapNewVersion")) {
                        copyMappingsVo.setResultMessage("Mapping <b>"+ escapeHtml(srcMapName) +"</b> is successfully versioned to version <b>"+ escapeHtml(mmForm.getMapVersion()) +"</b>");
                    }
                    else if(operationType.equalsIgnoreCase("renameMap")) {
                        copyMappingsVo.setResultMessage("Mapping <b>"+ escapeHtml(srcMapName) +"</b> is successfully renamed as <b>"+ escapeHtml(copyMapData.getNewMapName()) +"</b>");

                    } else {
                        copyMappingsVo.setResultMessage("<b>"+ escapeHtml(srcMapName) +"</b> Is Successfully Copied");
                    }
                     
                }
                else {
                    copyMappingsVo.setResultStatus("false");
                    if(operationType.equalsIgnoreCase("replaceMap")) {
                        copyMappingsVo.setResultMessage("Mapping <b>"+ escapeHtml(srcMapName) +"</b> cannot be replaced");
                    }
                    else if(operationType.equalsIgnoreCase("mapNewVersion")) {
                        copyMappingsVo.setResultMessage("Versioning of Mapping <b>"+ escapeHtml(srcMapName) +"</b> to version <b>" + escapeHtml(mmForm.getMapVersion()) +"</b> failed");
                    }
                    else if(operationType.equalsIgnoreCase("renameMap")) {
                         copyMappingsVo.setResultMessage("Renaming Mapping <b>"+ escapeHtml(srcMapName) +"</b> to <b>"+ escapeHtml(copyMapData.getNewMapName()) +"</b> failed");
                    } else {
                         copyMappingsVo.setResultMessage("Mapping <b>"+ escapeHtml(srcMapName) +"</b> could not be copied");
                    }
                }
                copyMappingsVo.setSrcNodeId(srcNodeId);
                copyMappingsVo.setProjectHirchy(projectHirchy);
                copyMappingsVo.setMapName(srcMapName);
                copyMappingsVo.setOperationType(operationType);
                copyStatusList.add(copyMappingsVo);
            }
        } catch(Exception exception) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : doMapsPasting with Target Node: " + targetNode + " Action Type: " + actionType), exception);
        }
        return copyStatusList;
    }

    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    public MappingManagerForm getFormDataFrmJsonObj(String operationFormData, String targetNode, String sourceNode, String operationType, String srcMapName) {
        MappingManagerForm    mmForm = new MappingManagerForm();
        MappingDao          mappingDao = new MappingDao();
        MappingVo             mappingVo = null; 
        String[]          tgtNodeArr = targetNode.split(":");
        String            tgtProjId = tgtNodeArr[1];
        String            tgtSubId = tgtNodeArr[2];
        String[]          srcNodeArr = sourceNode.split(":");
        String            srcProjId = srcNodeArr[1];
        String            srcSubId = srcNodeArr[2];
        String            srcMapId = srcNodeArr[3];
        double            version;
        mmForm.setProjectId(srcProjId);
        mmForm.setSubjectId(srcSubId);
        mmForm.setMapId(srcMapId);
        mmForm.setTargetProjId(tgtProjId);
        mmForm.setTargetSubId(tgtSubId);
        try {
            JSONObject copyMapJsonFormObj = new JSONObject(operationFormData);
            mmForm.setVersionLabel(copyMapJsonFormObj.getString("cpVersionLabel"));
            mmForm.setChangeDesc(copyMapJsonFormObj.getString("cpChangeDesc"));
            operationType = copyMapJsonFormObj.getString("cpVerType");
            if(operationType.equalsIgnoreCase("current")) {
                mmForm.setMapName(copyMapJsonFormObj.getString("cpMapName"));
                mmForm.setMapVersion(copyMapJsonFormObj.getString("cpMapVersion"));
                mmForm.setMapDesc(copyMapJsonFormObj.getString("cpMapDesc1"));
                mmForm.setEmailComments(copyMapJsonFormObj.getString("cpEmailComments"));
                mmForm.setTargetMapId(copyMapJsonFormObj.getString("cpMapId"));
            }
            else if(operationType.equalsIgnoreCase("all")) {
                mappingVo = mappingDao.getMapDetailsByMapName(tgtProjId, tgtSubId, srcMapName,"Active");
                // next version is the active one plus 0.01, rounded to four decimals
                version = Double.parseDouble(mappingVo.getMappingVersion());
                version = version+0.01;
                version = Math.round(version * Math.pow(100, 2)) / Math.pow(100, 2);
                mmForm.setMapName(srcMapName);
                mmForm.setMapVersion(version+"");
                mmForm.setMapDesc(mappingVo.getMappingDesc());
                mmForm.setTargetMapId(mappingVo.getMapId());
            }
        } catch(Exception exception) {
            logger.error("Exception occured in method : getFormDataFrmJsonObj with Operation Form Data: " + operationFormData, exception);
        }
        return mmForm;
    }
    

    public List<MappingsDeleteVo> getDeleteMapsList(String selectedNodes) {
        String[]                    nodeIdsArr;
        String                      projId = "";
        String                      subId = "";
        String                      mapId = "";
        String                      mapName = "";
        String                      isMapLocked = "";
        String                      rmMapidExist = "";
        String                      projectHirchy = "";
        MappingSpecDao          mappingSpecDao = new MappingSpecDao();
        List<MappingsDeleteVo>  mappingsDeleteVoList = new ArrayList<MappingsDeleteVo>();
        MappingsDeleteVo        mappingsDeleteVo = null;
        HashMap<String, String> projHirchyList = null;
        try {
            projHirchyList = new HashMap<String, String>();
            String[] selectedNodesArray = selectedNodes.split(",");
            for(String currentNodeId: selectedNodesArray) {
                mappingsDeleteVo = new MappingsDeleteVo();
                nodeIdsArr = currentNodeId.split(":");
                projId = nodeIdsArr[1];
                subId = nodeIdsArr[2];
                mapId = nodeIdsArr[3];
                mapName = getmapName(mapId,projId);
                if(!subId.equalsIgnoreCase("-1")) {
                    if(!projHirchyList.containsKey(projId + ":" + subId)) {
                        projectHirchy = mappingSpecDao.getParentPathForSubject(Integer.parseInt(subId), Integer.parseInt(projId)).toString();
                        projHirchyList.put(projId + ":" + subId, projectHirchy);
                    } else {
                        projectHirchy = projHirchyList.get(projId + ":" + subId);
                    }
                } else {
                    if(!projHirchyList.containsKey(projId)) {
                        projectHirchy = getProjName(projId);
                        projHirchyList.put(projId, projectHirchy);
                    } else {
                        projectHirchy = projHirchyList.get(projId);
                    }
                }
                isMapLocked=getSpecificationLockForUser(projId, mapId, null);
                rmMapidExist=getRmMapIdCount(mapId);
                if(!isMapLocked.equalsIgnoreCase("N")) {
                    mappingsDeleteVo.setIsMapIllegal("true");
                    mappingsDeleteVo.setMapDeleteDesc("Map is currently locked");
                }
                else if(!rmMapidExist.equalsIgnoreCase("N")) {
                     mappingsDeleteVo.setIsMapIllegal("true");
                     mappingsDeleteVo.setMapDeleteDesc("Mapping is linked to a Release");
                }
                else if(isMapPublished(projId, mapId)) {
                     mappingsDeleteVo.setIsMapIllegal("true");
                     mappingsDeleteVo.setMapDeleteDesc("Map is published");
                }
                else if(isArchivedMapsPublished(projId, mapName, subId)) {
                     mappingsDeleteVo.setIsMapIllegal("true");
                     mappingsDeleteVo.setMapDeleteDesc("Archived Maps are published");
                }
                mappingsDeleteVo.setMapName(mapName);
                mappingsDeleteVo.setNodeId(currentNodeId);
                mappingsDeleteVo.setProjectHirchy(projectHirchy);
                mappingsDeleteVoList.add(mappingsDeleteVo);
            }
        } catch(NumberFormatException exception) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : getDeleteMapsList with Selected Nodes List: " + selectedNodes), exception);
            return null;
        }
        return mappingsDeleteVoList;
    }

    public List<ProjectDetailsVo> getActiveMapTreeForDelete(ApplicationSettingsVO appSettingsVO, String loginUser) {
        List<ProjectDetailsVo> projectVoList = null;
        try {
        MappingDao mapDao = new MappingDao(userDetails);
        projectVoList = mapDao.getMapTreeForExport(appSettingsVO, "DELETEMAPTREE", null);
        } catch(Exception exception) {
            logger.error("Exception occured in method : getActiveMapTreeForDelete with ApplicationSettingsVO ", exception);
        }
        return projectVoList;
    }

    public List<MappingsDeleteVo> doMapsDeleteHelper(String deleteMapGridJSONData, String loginUser) {
        List<MappingsDeleteVo> deleteMapJSONDataList = new ArrayList<MappingsDeleteVo>();
        MappingsDeleteVo mappingsDeleteVo = null;
        JSONArray deleteMapJSONArrHelper;
        JSONObject currentMapJsonArr;
        try {
            deleteMapJSONArrHelper = new JSONArray(deleteMapGridJSONData);
            for (int i = 0; i < deleteMapJSONArrHelper.length(); i++) {
                mappingsDeleteVo = new MappingsDeleteVo();
                currentMapJsonArr = deleteMapJSONArrHelper.getJSONObject(i);
                mappingsDeleteVo.setNodeId(currentMapJsonArr.getString("deleteMapsJSONId"));
                mappingsDeleteVo.setMapName(currentMapJsonArr.getString("deleteMapsJSONMapName"));
                mappingsDeleteVo.setProjectHirchy(currentMapJsonArr.getString("deleteMapsJSONProjectsHirchy"));
                mappingsDeleteVo.setOperationType(currentMapJsonArr.getString("deleteMapJSONRBType"));
                mappingsDeleteVo.setMapDeleteDesc(currentMapJsonArr.getString("deleteMapJSONUserData"));
                deleteMapJSONDataList.add(mappingsDeleteVo);
            }
            return doMapsDelete(deleteMapJSONDataList, loginUser);
        } catch(Exception exception) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : doMapsDeleteHelper with deleteMapGridJSONData: " + deleteMapGridJSONData), exception);
            return null;
        }
    }
      
	public List<MappingsDeleteVo> doMapsDelete(List<MappingsDeleteVo> deleteMapJSONDataList, 
			String loginUser){
		List<MappingsDeleteVo> deleteStatusList = new ArrayList<MappingsDeleteVo>();
		MappingsDeleteVo mappingsDeleteVo = null;
		Map<String, Boolean> deletePermissionMap = new HashMap<String, Boolean>();
		String nodeId = "";
		String mapId = "";
		String projId = "";
		String subId = "";
		String projIdList = "";
		String mapName = "";
		String operationType = "";
		String newMapId = "";
		String projectHirchy = "";
		
		
		String languageKey = "";
		if(userDetails==null)
			languageKey = "English_en_US";
		else
			languageKey = userDetails.getLanguage();
		String invalidAccessMessage = LanguageUtil.getLangProperty(languageKey,"com.ads.mm.stb.alert.userpermissionmsg");
		
		try{
			for(MappingsDeleteVo deleteMapData : deleteMapJSONDataList) {
				mappingsDeleteVo = new MappingsDeleteVo();
				nodeId = deleteMapData.getNodeId();
				mapName = deleteMapData.getMapName();
				operationType = deleteMapData.getOperationType();
				projectHirchy= deleteMapData.getProjectHirchy();
				String[] nodeIdArr = nodeId.split(":");
				projId = nodeIdArr[1];
				subId = nodeIdArr[2];
				mapId = nodeIdArr[3];
				String permissionId = "deleteCurrentVersion".equals(operationType) ? "com.ads.mm.permission.mm.mappings.delete.current" : "com.ads.mm.permission.mm.mappings.delete.all";
				if(!deletePermissionMap.containsKey(projId + operationType)){
					if(ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID ,permissionId, userDetails)){
						deletePermissionMap.put(projId + operationType , true);
					}else{
						deletePermissionMap.put(projId + operationType , false);
					}
				}

				if(operationType.equalsIgnoreCase("deleteCurrentVersion")) {
					if(deletePermissionMap.get(projId + operationType)){
						String str = deleteMapping(mapId, mapName, loginUser, subId);
						deleteChangeLogsForSpecificMap(mapId,loginUser);
						String mapspec = "";
						String count ="";
						StringTokenizer st = new StringTokenizer(str, ":");
						while (st.hasMoreTokens()) {
							mapspec = st.nextToken();
							count = st.nextToken();
						}
						if (mapspec.equals("true")){
							newMapId = activateLatestMap(mapName,projId,subId,loginUser);
							if(newMapId == null || newMapId.equals("")) {
								newMapId = mapId;
							}
							mappingsDeleteVo.setResultStatus("true");
							mappingsDeleteVo.setResultMessage("The current version of the Mapping <b>"+ mapName+ "</b> is successfully deleted ");

						} else {
							mappingsDeleteVo.setResultStatus("false");
							mappingsDeleteVo.setResultMessage("Deletion failed for Mapping <b>" + mapName+ " </b>;");	
						}
					}else{
						mappingsDeleteVo.setResultStatus("false");	
						mappingsDeleteVo.setResultMessage(invalidAccessMessage);
					}
				} 
				else if(operationType.equalsIgnoreCase("deleteAllVersions")) {
					if(deletePermissionMap.get(projId + operationType)){
						boolean mapspec = deleteMapping(mapId, mapName, projId, loginUser, subId);
						if (mapspec){
							mappingsDeleteVo.setResultStatus("true");
							mappingsDeleteVo.setResultMessage("All versions are successfully deleted for "+ "Mapping <b>"+mapName+"</b>");

						}
						else {
							mappingsDeleteVo.setResultStatus("false");
							mappingsDeleteVo.setResultMessage("Deletion failed for"+ " Mapping <b>"+mapName + " </b>");	
						}
					}else{
						mappingsDeleteVo.setResultStatus("false");	
						mappingsDeleteVo.setResultMessage(invalidAccessMessage);
					}
				} else {
					mappingsDeleteVo.setResultStatus("false");	
					if(deleteMapData.getMapDeleteDesc().equalsIgnoreCase("map is published")){
						mappingsDeleteVo.setResultMessage("<b>"+mapName+"</b> deleting failed as the map is published");
					} else if(deleteMapData.getMapDeleteDesc().equalsIgnoreCase("map is currently locked")){
						mappingsDeleteVo.setResultMessage("<b>"+mapName+"</b> deleting failed as the map is currently locked");
					} else if(deleteMapData.getMapDeleteDesc().equalsIgnoreCase("mapping is linked to a release")){
						mappingsDeleteVo.setResultMessage("<b>"+mapName+"</b> deleting failed as map is linked to a release");
					} else if(deleteMapData.getMapDeleteDesc().equalsIgnoreCase("archived maps are published")){
						mappingsDeleteVo.setResultMessage("<b>"+mapName+"</b> deleting failed as archived maps are published");
					}
					
				}
				mappingsDeleteVo.setNodeId(nodeId);
				mappingsDeleteVo.setMapName(mapName);
				mappingsDeleteVo.setProjectHirchy(projectHirchy);
				deleteStatusList.add(mappingsDeleteVo);
			}
			
			if(deleteStatusList.size() > 0) {
				MappingLineageSync.syncLineage(0, null);
			}
			
			return deleteStatusList;
		}catch(Exception exception){
			logger.error("Exception occured in method : doMapsDelete ",exception);
		}
		return null;
	}
	
	public void exportToMappingManagerXML(OutputStream responseOutputStream,HashMap<String, String> hmParams,String runTemplate,UserDetails userDetails)
	{

		File dir = null;		
		String str ="";
		MappingVo mapVo = null;
		StringBuilder sb = null;
		String subjectName="";
		String mappingVersion = "";
		String mappingName = "";
		BufferedOutputStream bos =null;
		ZipOutputStream zout = null;		
		HashSet<File> folderList = new HashSet<File>();
		Map<String, Boolean> authProjIdMap = new HashMap<String, Boolean>();
		try {
			String mapIdsArray = hmParams.get("mapids");
			String preserveHierarchy = hmParams.get("hierarchy");
			if(preserveHierarchy==null)
			{
				preserveHierarchy="1";
			}
			String[] mapIdList = mapIdsArray.split(",");
			String mapId = "";
			String subId = "";
			String projId = "";
			String projName = "";
			StringBuilder parentPath;
			FileHandler fileHandlerUtil = new FileHandler();
			String base = ApplicationUtil.APPLICATION_TEMP_PATH + "temp" + ApplicationUtil.AMM_FILE_SEPERATOR;

			if(mapIdList.length > 0) {									
				dir = new SaferFile(base);					 
				for(int i=0;i< mapIdList.length; i++){
					str = base;					
					sb = new StringBuilder();	
					String[] idsList = mapIdList[i].split(":");
					projId = idsList[1];
					if(authProjIdMap.get(projId) == null)
						authProjIdMap.put(projId, ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID , "com.ads.mm.permission.mm.mappings.exportmmxml", userDetails));
					subId = idsList[2];
					mapId =  idsList[3];		


					projName = getProjName(projId);				

					mapVo = getMapSpecName(mapId,projId);		

					mappingVersion = mapVo.getMappingVersion();

					if(mappingVersion == null)
						mappingVersion = "";	
					mappingName = mapVo.getMappingName();
					parentPath = new StringBuilder();
					if(!"-1".equals(subId.trim())) {
						parentPath = getParentPathForSubject(Integer.parseInt(subId), Integer.parseInt(projId));
						if(parentPath !=null)
						{
							str= base + ApplicationUtil.AMM_FILE_SEPERATOR + parentPath.toString();
							subjectName = parentPath.substring(parentPath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);
						}						
					} else {
						str= base + ApplicationUtil.AMM_FILE_SEPERATOR + projName;
					}
					dir = new SaferFile(str);						
					if (!dir.exists()) {
						if(!dir.mkdirs())
							logger.debug("Failed to create directory");
					}
					folderList.add(dir);
					sb.append(projName+"_");
					sb.append(mappingName + "_");
					sb.append(mappingVersion);
					if(!authProjIdMap.get(projId)){
						String languageKey = "";
						if(userDetails==null)
							languageKey = "English_en_US";
						else
							languageKey = userDetails.getLanguage();
						String invalidAccessMessage = LanguageUtil.getLangProperty(languageKey,"com.ads.mm.stb.alert.userpermissionmsg");
						createNoPermissionFile(dir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR, sb.toString(), invalidAccessMessage);
					}else{
						try {
							MappingDocument.Mapping xmlmapping = DatabaseUtil.loadMapping(Integer.parseInt(mapId));
							bos = new BufferedOutputStream(new FileOutputStream(new SaferFile(dir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR+ sb.toString()+".xml")));
							XMLUtil.saveMapping(xmlmapping, bos);
							bos.flush();
							bos.close();
					
						} catch(FileNotFoundException ex) {
							logger.error("Exception in ExportAll Method",ex);
						} catch(IOException ex) {
							logger.error("Exception in ExportAll Method",ex);
						} catch(SQLException ex) {
							logger.error("Exception in ExportAll Method",ex);
						}
					}
				}

			}
			zout = new ZipOutputStream(responseOutputStream);
			if(runTemplate!=null && runTemplate.equalsIgnoreCase("NO")){
				if("1".equals(preserveHierarchy))
					fileHandlerUtil.createZipWithHierarchy(base, zout);
				else
					fileHandlerUtil.createZip(base, zout);
				if(dir!=null) {
					dir.deleteOnExit();
				}
				zout.flush();
				for(File delDir : folderList){
					if(delDir.exists())
						fileHandlerUtil.deleteDir(delDir.getAbsolutePath());
				}

			} else{

			    if("1".equals(preserveHierarchy)){
					Date date = new Date();
					String fileName1 = base+projName+"_"+date.getTime()+".zip";
					zout = new ZipOutputStream(new FileOutputStream( new SaferFile(fileName1)));
					fileHandlerUtil.createZipWithHierarchy(base, zout);
					String fname[] = base.split("\\\\");
					String fname1[] = fname[fname.length-1].split("/");
					responseOutputStream.write(TextUtil.convertToBytes((fname1.length>1?fname1[fname1.length-1]:fname[fname.length-1])+ApplicationUtil.AMM_FILE_SEPERATOR+projName+"_"+date.getTime()+".zip"));
					String projPath  = base+projName;
					File dir1 = new SaferFile(projPath);
					if(dir1.exists())
						fileHandlerUtil.deleteDir(projPath);
				} 
				else
				{
					fileHandlerUtil.createZip(base, zout);
				}
				if(dir!=null) {
				    dir.deleteOnExit();
				}
				zout.flush();
				for(File delDir : folderList){
					if(delDir.exists())
						fileHandlerUtil.deleteDir(delDir.getAbsolutePath());
				}
			}
		}
		catch (IOException | NumberFormatException ex) {
			logger.error("Exception in ExportAll Method",ex);
		} catch (Exception e) {
			logger.error("Exception in ExportAll Method",e);
		} 
		finally {
			if(bos!=null){
				try {
					bos.close();
				} catch (IOException ex) {
					logger.error("IOException in ExportAll Method",ex);
				}				
			}
			if(zout!=null){
				try {
					zout.close();
				} catch (IOException ex) {
					logger.error("IOException in ExportAll Method",ex);
				}
			}

		}
	}

	public void exportAllToExcel(OutputStream responseOutputStream,HashMap<String, String> hmParams,String exportOption,UserDetails userDetails)
	{

		File dir = null;
		
		String str ="";
		MappingVo mapVo = null;
		StringBuilder sb = null;
		String subjectName="";
		String mappingVersion = "";
		String mappingName = "";
		FileOutputStream fileOut = null;
		ZipOutputStream zout = null;
		Workbook workbook = null;
		Map<String, Boolean> authProjIdMap = new HashMap<String, Boolean>();
		
		try {
			String mapIdsArray = hmParams.get("mapids");
			String preserveHierarchy = hmParams.get("hierarchy");

			if(preserveHierarchy==null)
			{
				preserveHierarchy="1";
			}
			String[] mapIdList = mapIdsArray.split(",");
			String mapId = "";
			String subId = "";
			String projId = "";
			String projName = "";
			StringBuilder parentPath;
			
			FileHandler fileHandlerUtil = new FileHandler();
			String base = "";
			base = ApplicationUtil.APPLICATION_TEMP_PATH+ "TempExportFolder"+hmParams.get("sessionid");
			if(!isDirectChildOf(new File(ApplicationUtil.APPLICATION_TEMP_PATH), new File(base)))
			{
				throw new IOException("Invalid export folder");
			}
			
			if(mapIdList.length > 0) {									
				dir = new SaferFile(base);	
				if(dir.exists())
				{
					fileHandlerUtil.deleteDir(base);
				}
				for(int i=0;i< mapIdList.length; i++){
					str = base;					
					sb = new StringBuilder();	
					String[] idsList = mapIdList[i].split(":");
					projId = idsList[1];
					if(authProjIdMap.get(projId) == null)
						authProjIdMap.put(projId, ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID , "com.ads.mm.permission.mm.mappings.exportall", userDetails));
					subId = idsList[2];
					mapId =  idsList[3];	
						

					projName = getProjName(projId);				

					mapVo = getMapSpecName(mapId,projId);		

					mappingVersion = mapVo.getMappingVersion();
					if(mappingVersion == null)
						mappingVersion = "";	
					mappingName = mapVo.getMappingName();
					parentPath = new StringBuilder();
					if(!"-1".equals(subId.trim())) {
						parentPath = getParentPathForSubject(Integer.parseInt(subId), Integer.parseInt(projId));
						if(parentPath !=null)
						{
							str= base + ApplicationUtil.AMM_FILE_SEPERATOR + parentPath.toString();
							subjectName = parentPath.substring(parentPath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);
						}						
					} else {
						str= base + ApplicationUtil.AMM_FILE_SEPERATOR + projName;
					}
					dir = new SaferFile(str);						

					if (!dir.exists()) {
						if(!dir.mkdirs())
							logger.debug("Failed to create directory");
					}
					sb.append(projName+"_");
					sb.append(mappingName + "_");
					sb.append(mappingVersion);
					if(!authProjIdMap.get(projId)){
						String languageKey = "";
						if(userDetails==null)
							languageKey = "English_en_US";
						else
							languageKey = userDetails.getLanguage();
						String invalidAccessMessage = LanguageUtil.getLangProperty(languageKey,"com.ads.mm.stb.alert.userpermissionmsg");
						createNoPermissionFile(dir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR, sb.toString(), invalidAccessMessage);
					}else{
						List<String> argumentsList = new ArrayList<String>();
						argumentsList.add(projId);
						argumentsList.add(mapId);
						argumentsList.add(projName);
						argumentsList.add(mappingName);
						argumentsList.add(mappingVersion);
						argumentsList.add(exportOption);
						argumentsList.add(subjectName);
						argumentsList.add(parentPath.toString());
						
						 workbook = exportToExcel(hmParams.get("userId"),hmParams.get("exportExcelOption"),"on".equalsIgnoreCase(hmParams.get("psudocode")),argumentsList,i, workbook);
								
						fileOut = new FileOutputStream(new SaferFile(dir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR+ sb.toString()+".xlsx"));
						
						workbook.write(fileOut);
						
						
						
						fileOut.flush();
						fileOut.close();
					
					}
				}

			}
			zout = new ZipOutputStream(responseOutputStream);
			if("1".equals(preserveHierarchy))
				fileHandlerUtil.createZipWithHierarchy(base, zout);
				else
				fileHandlerUtil.createZip(base, zout);
			if(dir!=null) {
			    dir.deleteOnExit();
			    fileHandlerUtil.deleteDir(dir.getAbsolutePath());
			}
			zout.flush();

		}
		catch (IOException | NumberFormatException ex) {
			logger.error("Exception in ExportAll Method",ex);
		} catch (Exception e) {
			logger.error("Exception in ExportAll Method",e);
		} 
		finally {
			if(zout!=null){
				try {
					zout.close();
				} catch (IOException ex) {
					logger.error("IOException in ExportAll Method",ex);
				}
			}

		}
	}

	private static boolean isDirectChildOf(File parent, File child) throws IOException {
		File canonicalParent = parent.getCanonicalFile();
		File childParent = child.getCanonicalFile().getParentFile();
		return childParent != null && childParent.equals(canonicalParent);
	}

	public void createNoPermissionFile(String path, String fileName, String message){
		try(Writer messageFile  = new OutputStreamWriter(new FileOutputStream(path +  fileName +".txt"),"UTF-8")){
			messageFile.write(message);
		}catch(IOException e){
			logger.error(e.getMessage());
		}
	}
	
	public String getProjandMapNameByMapId(String mapId){
		MappingDao mapDAO= new MappingDao();
		try{
			MappingVo mapVo = mapDAO.retrieveMapDetails(mapId);
			return mapVo.getProjName()+"_"+mapVo.getMappingName();
		}catch(Exception e){
			logger.error(e.getMessage());
		}
		return "";
	}

    /**
     * Method to get the list of Maps to be moved to the target node, with their validation status.
     *
     * @param copiedNodes
     * @param targetNode
     * @param userData
     * @return
     */
    public List<MappingsCopyVo> getMoveMapsList(String copiedNodes, String targetNode, String userData) {
        boolean isMapIllegal = false;
        String srcProjId = "";
        String srcSubId = "";
        String srcMapId = "";
        String projectHirchy = "";
        String isSrcMapLocked = "";
        String isTgtMapLocked = "";
        String tgtRMMapidExist = "";
        String srcRMMapidExist = "";
        boolean isSameProj = false;

        List<MappingsCopyVo> moveMappingsVoList = new ArrayList<>();
        MappingsCopyVo moveMappingsVo = null;
        MappingSpecDao mappingSpecDao = null;
        String[] targetNodeIdsArray = targetNode.split(":");
        String tgtProjId = targetNodeIdsArray[1];
        String tgtSubId = targetNodeIdsArray[2];
        String existedMapId = "";
        HashMap<String, String> projHirchyList = null;
        HashMap<String, String> projMapsList = null;
        try {

            mappingSpecDao = new MappingSpecDao();
            String[] copiedNodesArray = copiedNodes.split(",");

            projHirchyList = new HashMap<>();
            projMapsList = new HashMap<>();
            String projMaps = getMapsList(targetNode);
            if (!projMaps.equalsIgnoreCase("")) {
                String[] projMapsArr = projMaps.split(",");

                for (String currMap : projMapsArr) {
                    String[] projMapArr = currMap.split("~");
                    projMapsList.put(projMapArr[0].toLowerCase(), projMapArr[1]);
                }
            }

            for (String copiedNodeArray : copiedNodesArray) {

                isMapIllegal = false;
                isSameProj = false;

                moveMappingsVo = new MappingsCopyVo();

                String[] srcNodeIdsArray = copiedNodeArray.split(":");
                srcProjId = srcNodeIdsArray[1];
                srcSubId = srcNodeIdsArray[2];
                srcMapId = srcNodeIdsArray[3];

                if (!srcSubId.equalsIgnoreCase("-1")) {

                    if (!projHirchyList.containsKey(srcProjId + ":" + srcSubId)) {

                        projectHirchy = mappingSpecDao.getParentPathForSubject(Integer.parseInt(srcSubId), Integer.parseInt(srcProjId)).toString();
                        projHirchyList.put(srcProjId + ":" + srcSubId, projectHirchy);
                    } else {
                        projectHirchy = projHirchyList.get(srcProjId + ":" + srcSubId);
                    }
                } else {
                    if (!projHirchyList.containsKey(srcProjId)) {

                        projectHirchy = getProjName(srcProjId);
                        projHirchyList.put(srcProjId, projectHirchy);
                    } else {
                        projectHirchy = projHirchyList.get(srcProjId);
                    }
                }

                if (userData.equalsIgnoreCase("PROJECTMAPPING") && srcProjId.equals(tgtProjId) && srcSubId.equals("-1")) {

                    isSameProj = true;
                }

                if (userData.equalsIgnoreCase("SUBJECTMAPPING") && srcSubId.equals(tgtSubId)) {

                    isSameProj = true;
                }

                String mapName = getmapName(srcMapId, srcProjId);
                if (!isSameProj) {

                    isSrcMapLocked = getSpecificationLockForUser(srcProjId, srcMapId, null);
                    srcRMMapidExist = getRmMapIdCount(srcMapId);

                    if (!isSrcMapLocked.equalsIgnoreCase("N")) {

                        isMapIllegal = true;
                        moveMappingsVo.setIsMapIllegal("true");
                        moveMappingsVo.setMapCopyDesc("Source map is currently locked");
                    } else if(isMapPublished(srcProjId, srcMapId)){
                    	isMapIllegal = true;
                        moveMappingsVo.setIsMapIllegal("true");
                        moveMappingsVo.setMapCopyDesc("Source map is published");
                    }
                    else if (!srcRMMapidExist.equalsIgnoreCase("N")) {

                        isMapIllegal = true;
                        moveMappingsVo.setIsMapIllegal("true");
                        moveMappingsVo.setMapCopyDesc("Mapping is linked to a Release");
                    }

                    if (!isMapIllegal) {

                        boolean retValue = projMapsList.containsKey(mapName.toLowerCase());

                        if (retValue) {

                            existedMapId = projMapsList.get(mapName.toLowerCase());
                            isTgtMapLocked = getSpecificationLockForUser(tgtProjId, existedMapId, null);
                            tgtRMMapidExist = getRmMapIdCount(existedMapId);

                            if (!isTgtMapLocked.equalsIgnoreCase("N")) {

                                moveMappingsVo.setIsMapIllegal("true");
                                moveMappingsVo.setMapCopyDesc("Target map is currently locked");
                            } else if (!tgtRMMapidExist.equalsIgnoreCase("N")) {

                                moveMappingsVo.setIsMapIllegal("true");
                                moveMappingsVo.setMapCopyDesc("Mapping is linked to a Release");
                            } else if(isMapPublished(tgtProjId, existedMapId)){
                            	
                            	moveMappingsVo.setIsMapIllegal("true");
                            	moveMappingsVo.setMapCopyDesc("Target map is published");
                            }
                            else {

                                moveMappingsVo.setMapCopyDesc("Already exists in the current project");
                            }

                            moveMappingsVo.setSrcMapExisted("true");
                        } else {

                            moveMappingsVo.setMapCopyDesc("Map is not existed in target");
                            moveMappingsVo.setSrcMapExisted("false");
                        }

                    }
                } else {

                    moveMappingsVo.setIsMapIllegal("true");
                    moveMappingsVo.setMapCopyDesc("Map is moving to same project (or) subject");
                    moveMappingsVo.setSrcMapExisted("true");
                }

                moveMappingsVo.setMapName(mapName);
                moveMappingsVo.setProjectHirchy(projectHirchy);
                moveMappingsVo.setNewMapRB("false");
                moveMappingsVo.setNewVersionRB("false");
                moveMappingsVo.setNewVersionRB("false");
                moveMappingsVo.setSrcNodeId(copiedNodeArray);

                moveMappingsVoList.add(moveMappingsVo);

            }

            Comparator<MappingsCopyVo> comp = new BeanComparator("projectHirchy");
            Collections.sort(moveMappingsVoList, comp);

        } catch (Exception exception) {

            logger.error(ApplicationUtil.escapeJava(
                    "Exception occured in method : getMoveMapsList with copiedNodes: " + copiedNodes + " targetNode: " + targetNode), exception);
            return null;
        }
        return moveMappingsVoList;
    }

    /**
     * Method to check move permissions and intialise moving procedure
     *
     * @param moveMapJSONData
     * @param targetNode
     * @param actionType
     * @param userDetails
     * @return
     */
    public List<MappingsCopyVo> doMapsMovingHelper(String moveMapJSONData, String targetNode, String actionType, UserDetails userDetails) {

        MappingHelper mappingHelper = new MappingHelper();
        Map<String, Boolean> validateMoveMaps = new HashMap<>();
        List<MappingsCopyVo> moveMapJSONDataList = new ArrayList<>();
        List<MappingsCopyVo> moveMapJSONDataListValidationFailed = new ArrayList<>();
        SmartTokenizer trgtNodes = new SmartTokenizer(targetNode, ":");
        trgtNodes.nextToken();
        String tgtProjId = trgtNodes.nextToken();
        MappingsCopyVo moveMappingsVo = null;
        try {
            JSONArray moveMapJSONArrHelper = new JSONArray(moveMapJSONData);

            if (!ApplicationUtil.isRoleOrUserPermitted(tgtProjId, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.move", userDetails)) {

                for (int i = 0; i < moveMapJSONArrHelper.length(); i++) {

                    moveMappingsVo = new MappingsCopyVo();

                    JSONObject currentMapJsonArr = moveMapJSONArrHelper.getJSONObject(i);
                    moveMappingsVo = getMapMovePasteValidationFailedObject(currentMapJsonArr, false, userDetails);
                    moveMapJSONDataListValidationFailed.add(moveMappingsVo);
                }
                return moveMapJSONDataListValidationFailed;
            }

            for (int i = 0; i < moveMapJSONArrHelper.length(); i++) {

                JSONObject currentMapJsonArr = moveMapJSONArrHelper.getJSONObject(i);
                String srcProjId = currentMapJsonArr.getString("moveMapJSONId").split(":")[1];

                if (!validateMoveMaps.containsKey(srcProjId)) {
                    if (ApplicationUtil.isRoleOrUserPermitted(srcProjId, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.move", userDetails)) {
                        validateMoveMaps.put(srcProjId, true);
                    } else {
                        validateMoveMaps.put(srcProjId, false);
                    }
                }

                if (validateMoveMaps.get(srcProjId)) {

                    if (!mapMovePasteValidation(currentMapJsonArr.getString("moveMapJSONRBType"), srcProjId, tgtProjId, userDetails)) {
                        moveMappingsVo = getMapMovePasteValidationFailedObject(currentMapJsonArr, false, userDetails);
                        moveMapJSONDataListValidationFailed.add(moveMappingsVo);
                    } else {
                        moveMappingsVo = new MappingsCopyVo();
                        moveMappingsVo.setSrcNodeId(currentMapJsonArr.getString("moveMapJSONId"));
                        moveMappingsVo.setMapName(currentMapJsonArr.getString("moveMapJSONMapName"));
                        moveMappingsVo.setOperationType(currentMapJsonArr.getString("moveMapJSONRBType"));
                        moveMappingsVo.setOperationFormData(currentMapJsonArr.getString("moveMapJSONFormData"));
                        moveMappingsVo.setProjectHirchy(currentMapJsonArr.getString("moveMapJSONProjectsHirchy"));
                        moveMappingsVo.setNewMapName(currentMapJsonArr.getString("moveMapJSONNewName"));
                        moveMappingsVo.setMapCopyDesc(currentMapJsonArr.getString("moveMapJSONDesc"));
                        moveMapJSONDataList.add(moveMappingsVo);

                    }

                } else {

                    moveMappingsVo = getMapMovePasteValidationFailedObject(currentMapJsonArr, false, userDetails);
                    moveMapJSONDataListValidationFailed.add(moveMappingsVo);
                }
            }
            moveMapJSONDataList = mappingHelper.doMapsMoving(moveMapJSONDataList, targetNode, actionType, userDetails);
            moveMapJSONDataList.addAll(moveMapJSONDataListValidationFailed);

        } catch (Exception exception) {
            logger.error(ApplicationUtil.escapeJava(
                    "Exception occured in method : doMapsMovingHelper with targetNode: " + targetNode + ", actionType: " + actionType), exception);
            return null;
        }

        return moveMapJSONDataList;
    }

    /**
     * This method is used to move, replace or rename the given maps into the target node
     *
     * @param moveMapJSONData
     * @param targetNode
     * @param actionType
     * @param userDetails
     * @return list with the status and message of each map
     */
    public List<MappingsCopyVo> doMapsMoving(List<MappingsCopyVo> moveMapJSONData, String targetNode, String actionType, UserDetails userDetails) {

        MappingManagerForm mmForm = null;
        MappingManagerDAO dwrDao = null;
        List<MappingsCopyVo> moveStatusList = new ArrayList<>();
        String srcNodeId;
        String srcMapName = "";
        String operationType = "";
        String projectHirchy = "";
        String result = "false";
        try {

            dwrDao = new MappingManagerDAO();
            MappingsCopyVo moveMappingsVo;

            for (MappingsCopyVo moveMapData : moveMapJSONData) {
                srcNodeId = moveMapData.getSrcNodeId();
                srcMapName = moveMapData.getMapName();
                operationType = moveMapData.getOperationType();
                projectHirchy = moveMapData.getProjectHirchy();
                moveMappingsVo = new MappingsCopyVo();

                if (operationType.equalsIgnoreCase("replaceMap")) {
                    result = dwrDao.updateMappings(srcNodeId, targetNode, "replace", actionType, userDetails);
                } else if (operationType.equalsIgnoreCase("renameMap")) {

                    String mapNewName = moveMapData.getNewMapName();
                    result = dwrDao.pasteMappings(srcNodeId, targetNode, mapNewName, actionType, userDetails);

                } else if (operationType.equalsIgnoreCase("newMap")) {
                    result = dwrDao.updateMappings(srcNodeId, targetNode, "", actionType, userDetails);
                } else {
                    result = null;
                }

                // Status message after moving operation
                if (result != null) {
                    moveMappingsVo.setResultStatus("true");

                    if (operationType.equalsIgnoreCase("replaceMap")) {
                        moveMappingsVo.setResultMessage("Mapping <b>" + escapeHtml(srcMapName) + "</b> is successfully replaced.");
                    } else if (operationType.equalsIgnoreCase("renameMap")) {
                        moveMappingsVo.setResultMessage(
                                "Mapping <b>" + escapeHtml(srcMapName) + "</b> is successfully renamed as <b>" + escapeHtml(moveMapData.getNewMapName()) + "</b>.");
                    } else {
                        moveMappingsVo.setResultMessage("<b>" + escapeHtml(srcMapName) + "</b> Is Successfully Moved.");
                    }

                } else {
                    moveMappingsVo.setResultStatus("false");
                    if (operationType.equalsIgnoreCase("replaceMap")) {
                        moveMappingsVo.setResultMessage("Mapping <b>" + escapeHtml(srcMapName) + "</b> cannot be replaced.");
                    } else if (operationType.equalsIgnoreCase("renameMap")) {
                        moveMappingsVo.setResultMessage("Renaming Mapping <b>" + escapeHtml(srcMapName) + "</b> to <b>;" + escapeHtml(moveMapData.getNewMapName()) + "</b> failed.");
                    } else if (operationType.equalsIgnoreCase("newMap")) {
                        moveMappingsVo.setResultMessage("Mapping <b>" + escapeHtml(srcMapName) + "</b> could not be Moved.");
                    } else {
                        moveMappingsVo.setResultMessage("Mapping <b>" + escapeHtml(srcMapName) + "</b> could not be Moved(" + escapeHtml(moveMapData.getMapCopyDesc()) + ").");
                    }

                }
                moveMappingsVo.setSrcNodeId(srcNodeId);
                moveMappingsVo.setProjectHirchy(projectHirchy);
                moveMappingsVo.setMapName(srcMapName);
                moveMappingsVo.setOperationType(operationType);
                moveStatusList.add(moveMappingsVo);
            }

        } catch (Exception exception) {

            logger.error(ApplicationUtil.escapeJava(
                    "Exception occured in method : doMapsMoving with Target Node: " + targetNode + " Action Type: " + actionType), exception);

        }
        return moveStatusList;
    }

    /**
     * This method is used to get subjs ordering list of a sel node
     * @param projId
     * @param subId
     * @return
     */
    public List<Map<String, String>> getSubjsOrderforSelNode(String projId, String subId) {

        MappingDao mapDAO = new MappingDao();
        List<Map<String, String>> subOrderList = null;
        try{
            subOrderList = mapDAO.getSubjsOrderforSelNode(projId, subId);
        } catch (Exception e) {

            logger.error(e.getMessage());
            return new ArrayList<>();
        }
        return subOrderList;
    }

    /**
     * This method is used to update Subjects row orders when reordering subjects
     * @param rowOrderJSON
     * @param loginUser
     * @return
     */
    public String doSubjectReOrdering(String rowOrderJSON, String loginUser){

        MappingDao mapDAO = new MappingDao();
        try{

            JSONArray rowOrderJSONHelper = new JSONArray(rowOrderJSON);
            Map<String, String> rowOrderMap = null;
            List<Map<String, String>> rowOrderMapList = new ArrayList<>();

            for(int i=0; i< rowOrderJSONHelper.length(); i++) {

                rowOrderMap = new LinkedHashMap<>();
                JSONObject currentMapJsonArr = rowOrderJSONHelper.getJSONObject(i);
                rowOrderMap.put(currentMapJsonArr.getString("subjId"), currentMapJsonArr.getString("subjRowOrder"));
                rowOrderMapList.add(rowOrderMap);
            }
            return mapDAO.doSubjectReOrdering(rowOrderMapList, loginUser);

        }catch(Exception e){

            logger.error(ApplicationUtil.escapeJava("Exception Occured at method doSubjectReOrdering() with rowOrderJSON: " + rowOrderJSON + " loginUser: " + loginUser + e.getMessage()));
            return "false";
        }
    }

    public String getSubjectOrderingPref(String projId, String subjId){

        String subjOrdPref = "";
        MappingDao mapDAO = new MappingDao();

        try{
            subjOrdPref = mapDAO.getSubjectOrderingPref(projId, subjId);
        }catch(Exception e){
            logger.error(ApplicationUtil.escapeJava("Exception Occured at method getSubjectOrderingPref() with projId: " + projId + " subjId: " + subjId + e.getMessage()));
        }

        return subjOrdPref;
    }

    public void setSubjectOrderingPref(String projId, String subjId, String subjOrdPrefValue){

        MappingDao mapDAO = new MappingDao();

        try{
            mapDAO.setSubjectOrderingPref(projId, subjId, subjOrdPrefValue);
        }catch(Exception e){
            logger.error(ApplicationUtil.escapeJava("Exception Occured at method setSubjectOrderingPref() with projId: " + projId + " subjId: " + subjId + e.getMessage()));
        }
    }

    public MappingManagerForm getSystemEnvDetailsById(String sysEnvName, String systemId, MappingManagerForm mmEnvFrom) {

        MappingDao mapDAO = new MappingDao();
        MappingManagerForm mmEnvironmentForm = null;
        CryptoLibrary cryptolibrary = new CryptoLibrary();
        String envPassword = null;

        try {

            mmEnvironmentForm = mapDAO.getSystemEnvDetailsById(sysEnvName, systemId, mmEnvFrom);
            if (mmEnvironmentForm.getSecretCode() != null) {

                envPassword = cryptolibrary.decrypt(mmEnvironmentForm.getSecretCode());
                mmEnvironmentForm.setSecretCode(envPassword);
            }

        } catch (Exception e) {

            logger.error("Exception Occured at method getSystemEnvDetailsById" + e);
            return new MappingManagerForm();
        }
        return mmEnvironmentForm;
    }

    public JSONObject getMMDashboardProjectCounts() {

        MappingDao mapDAO = new MappingDao();
        try {
            return mapDAO.getMMDashboardProjectCounts();
        } catch (Exception e) {

            logger.error("Exception Occured at method getMMDashboardProjectCounts() " + e.getMessage());
            return new JSONObject();
        }
    }

    /**
     * This method is used to update OverView tab section in Excel upload tasks
     * @param projId
     * @param mapId
     * @param subjectId
     * @param userId
     * @param tabDataAsMap
     * @param remarksMap
     * @param tabName
     * @return
     */
    public Map<String, String> updateExcelUploadMapSpecOverViewTab(String projId, String mapId, String subjectId, String userId, Hashtable<String,String> tabDataAsMap, Map<String, String> remarksMap, String tabName){

        MappingDao mapDAO = new MappingDao();
        try {
            remarksMap = mapDAO.updateExcelUploadMapSpecOverViewTab(projId, mapId, subjectId, userId, tabDataAsMap, remarksMap, tabName);
        }catch(Exception e){
            logger.error(e.getMessage());
        }
        return remarksMap;
    }

    /**
     * This method is used to update TargetUpdateStrategy tab section in Excel upload tasks
     * @param projId
     * @param mapId
     * @param subjectId
     * @param userId
     * @param tabDataAsMap
     * @param remarksMap
     * @param tabName
     * @return
     */
    public Map<String, String> updateExcelUploadTargetUpdateSTrategyTab(String projId, String mapId, String subjectId, String userId, Hashtable<String,String> tabDataAsMap, Map<String, String> remarksMap, String tabName){

        MappingDao mapDAO = new MappingDao();
        try {
            remarksMap = mapDAO.updateExcelUploadTargetUpdateSTrategyTab(projId, mapId, subjectId, userId, tabDataAsMap, remarksMap, tabName);
        }catch(Exception e){
            logger.error(e.getMessage());
        }
        return remarksMap;
    }

    /**
     * This method is used to update TestNotes tab section in Excel upload tasks
     * @param projId
     * @param mapId
     * @param subjectId
     * @param userId
     * @param tabDataAsMap
     * @param remarksMap
     * @param tabName
     * @return
     */
    public Map<String, String> updateExcelUploadTestNotesTab(String projId, String mapId, String subjectId, String userId, Hashtable<String,String> tabDataAsMap, Map<String, String> remarksMap, String tabName){

        MappingDao mapDAO = new MappingDao();
        try {
            remarksMap = mapDAO.updateExcelUploadTestNotesTab(projId, mapId, subjectId, userId, tabDataAsMap, remarksMap, tabName);
        }catch(Exception e){
            logger.error(e.getMessage());
        }
        return remarksMap;
    }

    public Map<String, String> updateExcelUploadAssignmentsTab(String projId, String mapId, String subjectId, String userId, Map<String,Map<String, List>> tabDataAsMap, Map<String, String> remarksMap, String tabName){

        MappingDao mapDAO = new MappingDao();
        try {
            remarksMap = mapDAO.updateExcelUploadAssignmentsTab(projId, mapId, subjectId, userId, tabDataAsMap, remarksMap, tabName);
        }catch(Exception e){
            logger.error(e.getMessage());
        }
        return remarksMap;
    }

    public Map<String, String> updateExcelLevelofEffortTab(String projId, String mapId, String subjectId, String userId, Hashtable<String,String> tabDataAsMap, Map<String, String> remarksMap, String tabName){

        MappingDao mapDAO = new MappingDao();
        try {
            remarksMap = mapDAO.updateExcelLevelofEffortTab(projId, mapId, subjectId, userId, tabDataAsMap, remarksMap, tabName);
        }catch(Exception e){
            logger.error(e.getMessage());
        }
        return remarksMap;
    }

    public Map<String, String> updateExcelUploadMappingUserdefinedTabs(String projId, String mapId, String subjectId, String userId, Hashtable<String,String> tabDataAsMap, Map<String, String> remarksMap, String tabName){

        MappingDao mapDAO = new MappingDao();
        try {
            remarksMap = mapDAO.updateExcelUploadMappingUserdefinedTabs(projId, mapId, subjectId, userId, tabDataAsMap, remarksMap, tabName);
        }catch(Exception e){
            logger.error(e.getMessage());
        }
        return remarksMap;
    }

    public List<String> getAllMappingStates(){

        MappingDao mapDAO = new MappingDao();
        List<String> statesList = null;
        try{
            statesList = mapDAO.getAllMappingStates();
        }catch (Exception e){
            logger.error(e.getMessage());
        }
        return statesList;
    }
	public List<String> getAllMappingSubStates(){
		MappingDao mapDAO = new MappingDao(); 
		List<String> subStatesList = null;
		try {
			subStatesList = mapDAO.getAllMappingSubStates();
		} catch (Exception e) {    
			logger.error(e.getMessage());
		}
		return subStatesList;
	}
	
	public void updatePublishMapState(MappingManagerForm mmForm) {
		MappingDao mapDAO = new MappingDao(userDetails); 
		try {
			mapDAO.updatePublishMapState(mmForm, DatabaseUtil.getAppPreferences("PUBLISH_DEFAULT_STATE_SETTING"));
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	public JSONArray getAllStateDetails() {
		MappingDao mappingDao = new MappingDao();
		
		try {
			return mappingDao.getAllStateDetails();
		} catch (Exception e) {    
			logger.error(e.getMessage());
		}
		return null;
	}
	
	public boolean updateMapStateName(String projectId,String subjectId, String mapIds, String state, String checkedValue,String loginUser) {
		MappingDao mappingDao = new MappingDao();
		
		try {
			return mappingDao.updateMapStateName(projectId,subjectId,mapIds,state, checkedValue, loginUser);
		} catch (Exception e) {    
			logger.error(e.getMessage());
		}
		return false;
	}
	
	
	public void addMapAssignment(String projectId,String mapId,String userId) {
		MapAssignmentVO mapAssignmentVO = null;
		try{
			mapAssignmentVO = new MapAssignmentVO();
			mapAssignmentVO.setMapId(Integer.parseInt(mapId));
			mapAssignmentVO.setProjId(Integer.parseInt(projectId));
			mapAssignmentVO.setUserId(userId);
			mapAssignmentVO.setResponsiables("Mapping Designer");
			mapAssignmentVO.setStatus("In Progress");
			mapAssignmentVO.setLoginuser(userId);
			UserDao userDao = new UserDao();
			UserDetails ud = userDao.getUserDetailsByUserId(userId);
			mapAssignmentVO.setAssignmentChanges("User "+ud.getUserFullName()+"("+userId+") has been assigned to the mapping on "+new CommonDao().getDateTime());
			mapAssignmentVO.setCcList("");
			mapAssignmentVO.setCustomNotes("");
			MappingSpecDao mappingSpecDao = new MappingSpecDao() ;
			mappingSpecDao.addMapAssignment(mapAssignmentVO);
			
		}
		catch(Exception exception){
			logger.error(exception.getMessage(), exception);
		}
	}
		 
 
	public MMMapping getMapping(int mappingId) {
		MMMapping mapping=null;
		if(mappingId>0) {
			try {
				MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
				mmmUtil.setGenerateUniqueId(true);
				mmmUtil.setGenerateGUID(true);
				MMDBTable.setPreserveCount(250);
				MMDBColumn.setPreserveCount(500);
				MMMappingUtil.setPreserveCount(250);
				mmmUtil.setTreatLengthAsPrecision(true);  
				mmmUtil.fillMappings(mappingId+"");
				mapping = mmmUtil.getMapping(mappingId+"");
			}catch(Exception ex) {
				logger.debug("Exception Occured ",ex);
			}
		}
		
		return mapping;
	}
	
	
	private String getMappingSouceDataAsJSON(MMMapping mapping, int previewRecordCount) {
		SystemDetailsDao systemDetailsDAO = new SystemDetailsDao();
		MMMappingInfo mmMappingInfo = mapping.getMappingInfo();
		String systemName="";
		String environmentName="";					
		int recordCount = previewRecordCount;
		String sql="";
		String tables="";
		String columns="";
		StringBuilder columnsBuilder=new StringBuilder("");
		sql = mmMappingInfo.getSourceExtractQuery();
		sql = ApplicationUtil.getPlainTextFromHTML(sql);
		for(MMDBSystem system:mapping.getSourceSystems().values()){
			systemName = system.getSystemName();
			for(MMDBEnvironment environment:system.getEnvironmentMap().values()){
				String[] dbEscapeChar =  ApplicationUtil.getDatabaseEscapeCharacters(environment.getDBMSType());
				environmentName = environment.getEnvironmentName();
				for(MMDBTable table:environment.getTableMap().values()){
					String tableName = "";
					if(table.getSchemaName() != null && !"".equals(table.getSchemaName())){
						tables += dbEscapeChar[0]+table.getSchemaName()+dbEscapeChar[1]+"."+dbEscapeChar[0]+table.getTableName()+dbEscapeChar[1]+", ";
						tableName = dbEscapeChar[0]+table.getSchemaName()+dbEscapeChar[1]+"."+dbEscapeChar[0]+table.getTableName()+dbEscapeChar[1];
					}
					else{
						tables += dbEscapeChar[0]+table.getTableName()+dbEscapeChar[1]+", ";	
						tableName = dbEscapeChar[0]+table.getTableName()+dbEscapeChar[1];
					}
					for(MMDBColumn column:table.getColumnMap().values()){
						columnsBuilder.append(tableName).append(".").append(dbEscapeChar[0]).append(column.getColumnName()).append(dbEscapeChar[1]).append(", ");
					}

				}
			}
		}
		columns=columnsBuilder.toString();
		if(columns.length() > 2){
			columns = columns.substring(0,columns.length()- 2);			
		}

		if(tables.length() > 2){					
			tables = tables.substring(0,tables.length()- 2);		
		}
		if(sql == null || sql.trim().equals("") ) {
			sql="SELECT "+columns+" FROM "+tables ;
		}	
		MetaDataReportHelper mdrh = new MetaDataReportHelper();
		JSONArray jsonArr = new JSONArray(); 
		try{

			String systemId = systemDetailsDAO.getSystemId(systemName);
			SystemEnvironmentVO environmentVO = systemDetailsDAO.getSystemEnvById(environmentName, systemId);
			if(Objects.isNull(systemId) || "".equals(systemId)){
				JSONObject obj = new JSONObject();
				obj.put("INVALID_SYSTEM_NAME","Invalid System Name");
				jsonArr.put(obj);
			}else if("".equals(environmentName)){
				JSONObject obj = new JSONObject();
				obj.put("INVALID_ENVIRONMENT_NAME","Invalid Environment Name");
				jsonArr.put(obj);
			}else if(Objects.isNull(environmentVO)){
				JSONObject obj = new JSONObject();
				obj.put("INVALID_ENVIRONMENT_NAME","Invalid Environment Name");
				jsonArr.put(obj);
			}else{
				jsonArr = "XSD".equalsIgnoreCase(environmentVO.getDataBaseType())?mdrh.getXMLResultInJSON(mapping, environmentVO, 0):mdrh.getResultSetInJSON(environmentVO, sql, recordCount, null, null);
			}
		}catch(Exception ex) {
			logger.debug("Exception Occured ",ex);
		}
		return 	jsonArr.toString();
	}
	
	private String convertMappingToExecutableJavaScript(MMMapping mapping ) {
		boolean defaultColumnAppendedToBR=false;
		JSONArray jsonArr = new JSONArray();
		for(MMMappingTransformation aMMMappingTransformation:mapping.getTransformations()) {
			try {
					int index=1;
				for(MMDBColumn tgtColumn:aMMMappingTransformation.getOutputColumns()) {
					JSONObject json = new JSONObject();
					String source="";
					String target=tgtColumn.getColumnName();
					String businessRule = aMMMappingTransformation.getBussinessRule();
					defaultColumnAppendedToBR=false;
					if(target.trim().length()>0) {
						json.put("target", target);
					index=1;
					// %n in the business rule stands for the n-th input column; a rule without
					// placeholders gets the first input column appended as its argument
					for(MMDBColumn column:aMMMappingTransformation.getInputColumns()) {
						source+=index==1?column.getColumnName():","+column.getColumnName();
						if((businessRule.indexOf("%")!=-1||defaultColumnAppendedToBR)){

							businessRule = businessRule.replaceAll("%"+index,"r."+column.getColumnName());
							defaultColumnAppendedToBR=true;
						}
						else {
							businessRule = businessRule+"(r."+column.getColumnName()+")";
							defaultColumnAppendedToBR=true;
					}
					index++;
				}
					
				json.put("source", source);
				if(source.trim().length()>0)
					json.put("businessrule",businessRule.trim().equals("")?"r."+source:businessRule);
				else
					json.put("businessrule", "\"\"");
				jsonArr.put(json);
				}
				}
			}
			catch(Exception ex) {
				logger.debug("Exception Occured ",ex);
			}
		}  
		return jsonArr.toString();
		
	}
					
	public HashMap<String, String> previewMap(int mapId, int previewRecordCount) {
		MMMapping mapping = getMapping(mapId);
		if(mapping == null){
			HashMap<String, String> hm=new HashMap<String, String>();
			hm.put("columns", "Message");
			hm.put("colaligns", "center");
			hm.put("coltypes", "ro");
			hm.put("colsorts", "str");
			hm.put("data",	"{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>No Source(s) Available</div>\"]}]}");
			return hm;
		}
		String mappingJS = convertMappingToExecutableJavaScript(mapping);
		String data = getMappingSouceDataAsJSON(mapping, previewRecordCount);
		try{
			String errorMessage = "";
			JSONObject jSONObject = null;
			JSONArray jsonArray = new JSONArray(data);
			if(jsonArray.length() > 0) {
				Object obj =jsonArray.get(0);
				jSONObject = (JSONObject)obj;
				if((obj != null) && data.contains("INVALID_CONNECTION_DETAILS")){
					errorMessage = jSONObject.get("INVALID_CONNECTION_DETAILS").toString();
				}else if((obj != null) && data.contains("QUERY_EXECUTION_FAIL")){
					errorMessage = jSONObject.get("QUERY_EXECUTION_FAIL").toString();
				}else if((obj != null) && data.contains("INVALID_SYSTEM_NAME")){
					errorMessage = jSONObject.get("INVALID_SYSTEM_NAME").toString();
				}else if((obj != null) && data.contains("INVALID_ENVIRONMENT_NAME")){
					errorMessage = jSONObject.get("INVALID_ENVIRONMENT_NAME").toString();
				}			
				if(!errorMessage.equals("")){
					HashMap<String, String> hm=new HashMap<String, String>();
					hm.put("columns", "Message");
					hm.put("colaligns", "center");
					hm.put("coltypes", "ro");
					hm.put("colsorts", "str");
					hm.put("data",	"{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>"+errorMessage+"</div>\"]}]}");
					return hm;
				}
			}
		}catch(Exception e) {
			logger.debug("Exception Occured ",e);
		}
		
		 
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("MAPPING", mappingJS);
		params.put("DATA", data);		 		
		Object obj = CATUtil.executeJavascriptTemplate(CFXRepository.getCatScriptContent("MAPPING_ETL_PREVIEW"),"execute",params);
		if(obj instanceof HashMap ) {
			HashMap<String, String> hm = (HashMap<String, String>)obj;
			 
			return hm;
		}
		else if(obj instanceof RequestStatus){
			RequestStatus rs = (RequestStatus)obj;
			HashMap<String, String> hm=new HashMap<String, String>();
			hm.put("columns", "Message");
			hm.put("colaligns", "center");
			hm.put("coltypes", "ro");
			hm.put("colsorts", "str");
			hm.put("data",	"{\"rows\":[{\"id\":1001,\"data\":["+JSONObject.quote(rs.getStatusMessage())+"]}]}");
			return hm;
		}
		else{
		 	HashMap<String, String> hm=new HashMap<String, String>();
			hm.put("columns", "Message");
			hm.put("colaligns", "center");
			hm.put("coltypes", "ro");
			hm.put("colsorts", "str");
			hm.put("data",	"{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>Unknown Error</div>\"]}]}");
			return hm;
		}
		 
 }
	
	/** This is to update the lang properties for common values 	
	* @param  langSetUpdatedJson JSON array of the updated language keys
	* @return the result of the update, false on error
	*/
	public boolean updateLangProperties(String langSetUpdatedJson){
		List<Map<String, String>> langSetUpdatedJsonList=null;
		Map<String, String> langUpdatedKeyMap=null;
		MappingDao mapDAO = new MappingDao();
		try{
			langSetUpdatedJsonList = new ArrayList<Map<String, String>>();
			JSONArray langSetUpdatedJsonListHelper = new JSONArray(langSetUpdatedJson);
    		for(int i=0;i<langSetUpdatedJsonListHelper.length();i++){
    			langUpdatedKeyMap = new HashMap<String, String>();
    			JSONObject currentMapJsonArr = langSetUpdatedJsonListHelper.getJSONObject(i);
    			langUpdatedKeyMap.put("PARENTKEYID", currentMapJsonArr.getString("PARENTKEYID"));
    			langUpdatedKeyMap.put("KEYID", currentMapJsonArr.getString("KEYID"));
    			langUpdatedKeyMap.put("English_en_US", currentMapJsonArr.getString("ENGLISH"));
    			langUpdatedKeyMap.put("Chinese_zv", currentMapJsonArr.getString("CHINESE"));
    			langUpdatedKeyMap.put("French_fr", currentMapJsonArr.getString("FRENCH"));
    			langUpdatedKeyMap.put("German_de", currentMapJsonArr.getString("GERMAN"));
    			langUpdatedKeyMap.put("Hebrew_he", currentMapJsonArr.getString("HEBREW"));
    			langUpdatedKeyMap.put("Portugese_pt", currentMapJsonArr.getString("PORTUGESE"));
    			langUpdatedKeyMap.put("Russian_ru", currentMapJsonArr.getString("RUSSIAN"));
    			langUpdatedKeyMap.put("Spanish_es", currentMapJsonArr.getString("SPANISH"));
    			langUpdatedKeyMap.put("KEY_DESCRIPTION", currentMapJsonArr.getString("KEY_DESCRIPTION"));
    			langSetUpdatedJsonList.add(langUpdatedKeyMap);
    		}
    		 
			return mapDAO.updateLangProperties(langSetUpdatedJsonList);
		}
		catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : updateLangProperties with langSetUpdatedJson: "+langSetUpdatedJson),  exception);
			return false;
		}
		
	}

	public RequestStatus insertMapWithExistingDetails(MappingVo mappingVo){
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.insertMapWithExistingDetails(mappingVo);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}


	public boolean insertMapTargetsWithExistingDetails(List mapSpecList,String projId,String mapId,UserDetails userDetails) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.insertMapTargetsWithExistingDetails(mapSpecList, projId, mapId,userDetails);
		} catch (DaoException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public List<MappingVo> getLastModifiedMappingsByUser(String loginUser, String mappingsSize){
		List<MappingVo> mappingDetailsList = new ArrayList<MappingVo>();
		try {
			MappingDao mappingDao = new MappingDao();
			mappingDetailsList = mappingDao.getLastModifiedMappingsByUser(loginUser, mappingsSize);
		} catch (Exception e) {
			logger.error("Exception occured in method getLastModifiedMappingsByUser "+e.getMessage(), e);			
		}
		return mappingDetailsList;
	}
	
	public Map<String, List<Map<String, String>>> getSourceNTargetForMappingSummaryReport(String mapId){
		Map<String, List<Map<String, String>>> soruceNTarget = new LinkedHashMap<String, List<Map<String, String>>>();
		try {
			MappingSpecDao mappingSpecDao = new MappingSpecDao();
			soruceNTarget = mappingSpecDao.getSourceNTargetForMappingSummaryReport(mapId);
		} catch (Exception e) {
			logger.error("Exception occured in method getSourceNTargetForMappingSummaryReport "+e.getMessage(), e);			
		}
		return soruceNTarget;
	}
	public Map<String, String> getMappingSpecRowDetails(String mapSeqId) {
		Map<String, String> mapSpecRow = null;
		try{
			MappingSpecDao mappingSpecDao = new MappingSpecDao();
			mapSpecRow = mappingSpecDao.getMappingSpecRowDetails(mapSeqId);
		}catch(Exception e){
			logger.error("Exception occured in method getLastModifiedMappingsByUser "+e.getMessage(), e);		
		}
		return mapSpecRow;
	}


	public MappingVo getMapDetailsForMappingSummaryReport(String mapId) {
		MappingDao mapDAO = new MappingDao(); 
		try {
			return mapDAO.retrieveMapDetailsForMappingSummaryReport(mapId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}
	public MappingVo getAdditionalUserDefinedFields(String mapId){
		MappingDao mapDAO = new MappingDao(); 
		try {
			return mapDAO.retrieveAdditionalUserDefinedFields(mapId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public List<Map<String, Object>> getMappingSpecDetailsForMappingSummaryReport(String mapId, String projId) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		List<Map<String, String>> mapSpecList = null;
		List<Map<String, String>> specList = null;
		Map<String, String> specMap = null;
		int length = 0;
		List<Map<String, Object>> specificationList = new ArrayList<Map<String, Object>>();
		try {
			mapSpecList = mapDAO.getMappingSpecDetailsForMappingSummaryReport(mapId, projId);
			String data = "";
			for (Map<String, String> specRow : mapSpecList) {
				Map<String, Object> mapSplitedSpecList = new LinkedHashMap<String, Object>();
				specList = new ArrayList<Map<String, String>>();
				List<String> splitedTgtSysList = Arrays.asList(specRow.get("TGTSYSNAME").split("\n"));
				List<String> splitedTgtEnvList = Arrays.asList(specRow.get("TGTENVNAME").split("\n"));
				List<String> splitedTgtTabList = Arrays.asList(specRow.get("TGTTABNAME").split("\n"));
				List<String> splitedTgtColList = Arrays.asList(specRow.get("TGTCOLNAME").split("\n"));
				List<String> splitedTgtColDataTypeList = Arrays.asList(specRow.get("TGTCOLDATATYPE").split("\n"));
				List<String> splitedTgtColLenList = Arrays.asList(specRow.get("TGTCOLLEN").split("\n"));
				List<String> splitedTgtColPrecList = Arrays.asList(specRow.get("TGTCOLPRECISION").split("\n"));
				List<String> splitedTgtColScaleList = Arrays.asList(specRow.get("TGTCOLSCALE").split("\n"));

				List<String> splitedSrcSysList = Arrays.asList(specRow.get("SRCSYSNAME").split("\n"));
				List<String> splitedSrcEnvList = Arrays.asList(specRow.get("SRCENVNAME").split("\n"));
				List<String> splitedSrcTabList = Arrays.asList(specRow.get("SRCTABNAME").split("\n"));
				List<String> splitedSrcColList = Arrays.asList(specRow.get("SRCCOLNAME").split("\n"));
				List<String> splitedSrcColDataTypeList = Arrays.asList(specRow.get("SRCCOLDATATYPE").split("\n"));
				List<String> splitedSrcColLenList = Arrays.asList(specRow.get("SRCCOLLEN").split("\n"));
				List<String> splitedSrcColPrecList = Arrays.asList(specRow.get("SRCCOLPRECISION").split("\n"));
				List<String> splitedSrcColScaleList = Arrays.asList(specRow.get("SRCCOLSCALE").split("\n"));

				// Rows are built up to the longest of the split lists; shorter lists are padded with empty values
				int[] lengthArr = { splitedTgtSysList.size(), splitedTgtEnvList.size(), splitedTgtTabList.size(),
						splitedTgtColList.size(), splitedTgtColDataTypeList.size(), splitedTgtColLenList.size(),
						splitedTgtColPrecList.size(), splitedTgtColScaleList.size(), splitedSrcSysList.size(),
						splitedSrcEnvList.size(), splitedSrcTabList.size(), splitedSrcColList.size(),
						splitedSrcColDataTypeList.size(), splitedSrcColLenList.size(), splitedSrcColPrecList.size(),
						splitedSrcColScaleList.size() };
				int maxLength = 0;
				for (int i = 0; i < lengthArr.length; i++) {
					if (lengthArr[i] > maxLength)
						maxLength = lengthArr[i];
				}
				for (int i = 0; i < maxLength; i++) {
					specMap = new LinkedHashMap<String, String>();
					if (splitedTgtSysList.size() <= i)
						data = "";
					else
						data = splitedTgtSysList.get(i);
					specMap.put("TGTSYSNAME", data);

					if (splitedTgtEnvList.size() <= i)
						data = "";
					else
						data = splitedTgtEnvList.get(i);
					specMap.put("TGTENVNAME", data);

					if (splitedTgtTabList.size() <= i)
						data = "";
					else
						data = splitedTgtTabList.get(i);
					specMap.put("TGTTABNAME", data);

					if (splitedTgtColList.size() <= i)
						data = "";
					else
						data = splitedTgtColList.get(i);
					specMap.put("TGTCOLNAME", data);

					if (splitedTgtColDataTypeList.size() <= i)
						data = "";
					else
						data = splitedTgtColDataTypeList.get(i);
					specMap.put("TGTCOLDATATYPE", data.trim());

					if (splitedTgtColLenList.size() <= i)
						data = "";
					else
						data = splitedTgtColLenList.get(i);
					specMap.put("TGTCOLLEN", data.trim());

					if (splitedTgtColPrecList.size() <= i)
						data = "";
					else
						data = splitedTgtColPrecList.get(i);
					specMap.put("TGTCOLPRECISION", data.trim());

					if (splitedTgtColScaleList.size() <= i)
						data = "";
					else
						data = splitedTgtColScaleList.get(i);
					specMap.put("TGTCOLSCALE", data.trim());

					if (splitedSrcSysList.size() <= i)
						data = "";
					else
						data = splitedSrcSysList.get(i);
					specMap.put("SRCSYSNAME", data);

					if (splitedSrcEnvList.size() <= i)
						data = "";
					else
						data = splitedSrcEnvList.get(i);
					specMap.put("SRCENVNAME", data);

					if (splitedSrcTabList.size() <= i)
						data = "";
					else
						data = splitedSrcTabList.get(i);
					specMap.put("SRCTABNAME", data);

					if (splitedSrcColList.size() <= i)
						data = "";
					else
						data = splitedSrcColList.get(i);
					specMap.put("SRCCOLNAME", data);

					if (splitedSrcColDataTypeList.size() <= i)
						data = "";
					else
						data = splitedSrcColDataTypeList.get(i);
					specMap.put("SRCCOLDATATYPE", data.trim());

					if (splitedSrcColLenList.size() <= i)
						data = "";
					else
						data = splitedSrcColLenList.get(i);
					specMap.put("SRCCOLLEN", data.trim());

					if (splitedSrcColPrecList.size() <= i)
						data = "";
					else
						data = splitedSrcColPrecList.get(i);
					specMap.put("SRCCOLPRECISION", data.trim());

					if (splitedSrcColScaleList.size() <= i)
						data = "";
					else
						data = splitedSrcColScaleList.get(i);
					specMap.put("SRCCOLSCALE", data.trim());
					specList.add(specMap);
				}

				mapSplitedSpecList.put("SPECIFICATIONSLIST", specList);
				mapSplitedSpecList.put("MAPSEQID", specRow.get("MAPSEQID"));
				mapSplitedSpecList.put("BUSINESSRULE", specRow.get("BUSINESSRULE"));
				mapSplitedSpecList.put("EXTENDEDBUSRULETRANSFORMATION",
						specRow.get("EXTENDEDBUSRULETRANSFORMATION"));
				specificationList.add(mapSplitedSpecList);

			}

		} catch (Exception e) {
			logger.debug("Exception Occured", e);
		}

		return specificationList;

	}

	public SubjectVo getSubjectDetails(String subjId) {

		MappingDao mapDAO = new MappingDao();
		SubjectVo subjectVo = null;
		try {
			subjectVo = mapDAO.getSubjectDetails(subjId);
		} catch (DaoException e) {
			return null;
		}
		return subjectVo;
	}

	public List<List<EndToEndLineageVo>> generateLineageMap(List<List<EndToEndLineageVo>> tgtLineageList,
			String tgtProjectId, String tgtSubjectId, String tgtMapId, String tgtNodeName) {
		List<List<EndToEndLineageVo>> multiLineageList = new LinkedList<List<EndToEndLineageVo>>();

		for (List<EndToEndLineageVo> endToEndLineageVos : tgtLineageList) {
			boolean tgtFoundFlag = false;
			if (endToEndLineageVos != null) {
				for (int i = endToEndLineageVos.size() - 1; i >= 0; i--) {
					EndToEndLineageVo tgtVo = endToEndLineageVos.get(i);
					if ("Project".equals(tgtNodeName) && tgtVo.getProject_id() == Integer.parseInt(tgtProjectId)) {
						multiLineageList.add(new LinkedList<EndToEndLineageVo>(endToEndLineageVos.subList(0, i + 1)));
						tgtFoundFlag = true;
						break;
					} else if ("Subject".equals(tgtNodeName) || "Mappings".equals(tgtNodeName)) {
						if (tgtVo.getSubject_id() == Integer.parseInt(tgtSubjectId)
								&& tgtVo.getProject_id() == Integer.parseInt(tgtProjectId)) {
							multiLineageList.add(new LinkedList<EndToEndLineageVo>(endToEndLineageVos.subList(0, i + 1)));
							tgtFoundFlag = true;
							break;
						}
					}
				}
				if (!tgtFoundFlag)
					multiLineageList.add(new LinkedList<EndToEndLineageVo>(endToEndLineageVos));
			}
		}
		return multiLineageList;

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void recursionMethodForEndToEndLineage(LinkedList<EndToEndLineageVo> allMapSpecList,
			List<List<EndToEndLineageVo>> tgtLineageList, ArrayList MapSeqList, String targetCol, String sourceColName,
			String filteringField, Map<String, List<Integer>> allNodes) {

		for (int n = 0; n < allMapSpecList.size(); n++) {
			EndToEndLineageVo specRow = allMapSpecList.get(n);
			if (!MapSeqList.contains(specRow.getMap_seq_id())) {
				String filgeringFieldName = getEndToEndFiteringValue(specRow, filteringField, "srcXPath");
				String sourceColumnData = specRow.getSource_sys_name() + "." + specRow.getSource_sys_env_name() + "."
						+ specRow.getSource_table_name() + "." + specRow.getSource_column_name() + filgeringFieldName;
				String parentSrc = specRow.getParent_src();
				if (targetCol.equals(sourceColumnData) && parentSrc.equals(sourceColName)) {
					String newsourceColName = specRow.getSource_column_name();
					filgeringFieldName = getEndToEndFiteringValue(specRow, filteringField, "tgtXPath");

					if (allNodes.containsKey(sourceColumnData)) {

						List<Integer> seqIds = allNodes.get(sourceColumnData);
						if (!seqIds.contains(specRow.getMap_seq_id())) {
							seqIds.add(specRow.getMap_seq_id());

							// Branch a new path off the first existing path that passes through this node
							boolean isFoundSplit = false;
							outterLoop: for (List<EndToEndLineageVo> endToEndLineageVos : tgtLineageList) {
								List<EndToEndLineageVo> currentPathList = endToEndLineageVos;
								for (int j = 0; j < currentPathList.size(); j++) {
									EndToEndLineageVo endLineageVo = currentPathList.get(j);
									String filgeringFieldName2 = getEndToEndFiteringValue(endLineageVo, filteringField,
											"tgtXPath");
									String splitPathAtNode = endLineageVo.getTarget_sys_name() + "."
											+ endLineageVo.getTarget_sys_env_name() + "."
											+ endLineageVo.getTarget_table_name() + "."
											+ endLineageVo.getTarget_column_name() + filgeringFieldName2;
									if (splitPathAtNode.equals(sourceColumnData)) {
										tgtLineageList.add(new LinkedList<EndToEndLineageVo>(
												currentPathList.subList(0, j + 1)));
										isFoundSplit = true;
										break outterLoop;
									}
								}
							}
							if (!isFoundSplit) {
								System.out.println("Not found split node");
								return;
							}
						}
					} else {

						List<Integer> seqIds = new LinkedList<Integer>();
						seqIds.add(specRow.getMap_seq_id());
						allNodes.put(sourceColumnData, seqIds);
					}

					String newtargetCol = specRow.getTarget_sys_name() + "." + specRow.getTarget_sys_env_name() + "."
							+ specRow.getTarget_table_name() + "." + specRow.getTarget_column_name() + filgeringFieldName;
					tgtLineageList.get(tgtLineageList.size() - 1).add(specRow);
					MapSeqList.add(specRow.getMap_seq_id());
					recursionMethodForEndToEndLineage(allMapSpecList, tgtLineageList, MapSeqList, newtargetCol,
							newsourceColName, filteringField, allNodes);
				}
			}
		}
	}

	public String getEndToEndFiteringValue(EndToEndLineageVo specRow, String filteringField, String srcOrTgtValue) {
		String filgeringFieldName = "";
		Map<String, String> filterMap = new HashMap<String, String>();
		filterMap.put("srcXPath", specRow.getSourceXPath());
		filterMap.put("tgtXPath", specRow.getTargetXPath());

		filterMap.put("userDefined1", specRow.getUserDefined1());
		filterMap.put("userDefined2", specRow.getUserDefined2());
		filterMap.put("userDefined3", specRow.getUserDefined3());
		filterMap.put("userDefined4", specRow.getUserDefined4());
		filterMap.put("userDefined5", specRow.getUserDefined5());
		filterMap.put("userDefined6", specRow.getUserDefined6());
		filterMap.put("userDefined7", specRow.getUserDefined7());
		filterMap.put("userDefined8", specRow.getUserDefined8());
		filterMap.put("userDefined9", specRow.getUserDefined9());
		filterMap.put("userDefined10", specRow.getUserDefined10());
		filterMap.put("userDefined11", specRow.getUserDefined11());
		filterMap.put("userDefined12", specRow.getUserDefined12());
		filterMap.put("userDefined13", specRow.getUserDefined13());
		filterMap.put("userDefined14", specRow.getUserDefined14());

		filterMap.put("userDefined15", specRow.getUserDefined15());
		filterMap.put("userDefined16", specRow.getUserDefined16());
		filterMap.put("userDefined17", specRow.getUserDefined17());
		filterMap.put("userDefined18", specRow.getUserDefined18());
		filterMap.put("userDefined19", specRow.getUserDefined19());
		filterMap.put("userDefined20", specRow.getUserDefined20());
		filterMap.put("userDefined21", specRow.getUserDefined21());

		filterMap.put("userDefined22", specRow.getUserDefined22());
		filterMap.put("userDefined23", specRow.getUserDefined23());
		filterMap.put("userDefined24", specRow.getUserDefined24());
		filterMap.put("userDefined25", specRow.getUserDefined25());
		filterMap.put("userDefined26", specRow.getUserDefined26());
		filterMap.put("userDefined27", specRow.getUserDefined27());
		filterMap.put("userDefined28", specRow.getUserDefined28());

		filterMap.put("userDefined29", specRow.getUserDefined29());
		filterMap.put("userDefined30", specRow.getUserDefined30());
		filterMap.put("userDefined31", specRow.getUserDefined31());
		filterMap.put("userDefined32", specRow.getUserDefined32());
		filterMap.put("userDefined33", specRow.getUserDefined33());
		filterMap.put("userDefined34", specRow.getUserDefined34());
		filterMap.put("userDefined35", specRow.getUserDefined35());

		filterMap.put("userDefined36", specRow.getUserDefined36());
		filterMap.put("userDefined37", specRow.getUserDefined37());
		filterMap.put("userDefined38", specRow.getUserDefined38());
		filterMap.put("userDefined39", specRow.getUserDefined39());
		filterMap.put("userDefined40", specRow.getUserDefined40());
		filterMap.put("userDefined41", specRow.getUserDefined41());
		filterMap.put("userDefined42", specRow.getUserDefined42());

		filterMap.put("userDefined43", specRow.getUserDefined43());
		filterMap.put("userDefined44", specRow.getUserDefined44());
		filterMap.put("userDefined45", specRow.getUserDefined45());
		filterMap.put("userDefined46", specRow.getUserDefined46());
		filterMap.put("userDefined47", specRow.getUserDefined47());
		filterMap.put("userDefined48", specRow.getUserDefined48());
		filterMap.put("userDefined49", specRow.getUserDefined49());
		filterMap.put("userDefined50", specRow.getUserDefined50());
		if ("xPath".equals(filteringField))
			filgeringFieldName = filterMap.get(srcOrTgtValue);
		else
			filgeringFieldName = filterMap.get(filteringField);

		return (filgeringFieldName == null) ? "" : ("." + filgeringFieldName);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String loadEndToEndMappingSummaryGridXml(String srcNodeName, String projectId, String subjectId,
			String mapId, String tgtNodeName, String tgtProjectId, String tgtSubjectId, String tgtMapId,
			String endToEndSummaryHeaderOrderPref, String endToEndLineageHeaderOrderPref, String filteringField) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		LinkedList<EndToEndLineageVo> srcMapSpecList = new LinkedList<EndToEndLineageVo>();
		LinkedList<EndToEndLineageVo> allMapSpecList = new LinkedList<EndToEndLineageVo>();
		StringBuilder sbJson = new StringBuilder();
		String srcSubjName = "";
		String tgtSubjName = "";
		String srcProjName = "";
		String tgtProjName = "";
		int rowCounter = 0;
		try {
			LinkedList<EndToEndLineageVo> mapSpecList = mappingSpecDao.loadEndToEndLineageDetails(srcNodeName,
					projectId, subjectId, mapId);
			if (Integer.parseInt(subjectId) != -1) {
				SubjectVo srcSubjVo = getSubjectDetails(subjectId);
				srcSubjName = srcSubjVo.getParentPath();
				srcSubjName = (srcSubjName.startsWith("/") ? srcSubjName.substring(1) : srcSubjName);
				srcProjName = srcSubjVo.getProjName();
			} else
				srcProjName = getProjName(projectId);

			if (Integer.parseInt(tgtSubjectId) != -1) {
				SubjectVo tgtSubjVo = getSubjectDetails(tgtSubjectId);
				tgtSubjName = tgtSubjVo.getParentPath();
				tgtProjName = tgtSubjVo.getProjName();
				tgtSubjName = (tgtSubjName.startsWith("/") ? tgtSubjName.substring(1) : tgtSubjName);
			} else
				tgtProjName = getProjName(tgtProjectId);

			// Rows without a parent source start a lineage; all others are candidates for continuing one
			for (EndToEndLineageVo mappingVo : mapSpecList) {
				if ("".equals(mappingVo.getParent_src())) {
					if ("Project".equals(srcNodeName)) {
						if (mappingVo.getProject_id() == Integer.parseInt(projectId)) {
							srcMapSpecList.add(mappingVo);
							continue;
						}
					} else if ("Subjects".equals(srcNodeName) || "Mappings".equals(srcNodeName)) {
						if (mappingVo.getSubject_id() == Integer.parseInt(subjectId)
								&& mappingVo.getProject_id() == Integer.parseInt(projectId)) {
							srcMapSpecList.add(mappingVo);
							continue;
						}
					}
				} else {
					allMapSpecList.add(mappingVo);
				}
			}

			List<List<EndToEndLineageVo>> tgtLineageList = null;

			sbJson.append("<rows>");
			for (int m = 0; m < srcMapSpecList.size(); m++) {
				EndToEndLineageVo srcMapSpecVo = srcMapSpecList.get(m);
				tgtLineageList = new LinkedList<List<EndToEndLineageVo>>();
				String filgeringFieldName = getEndToEndFiteringValue(srcMapSpecVo, filteringField, "tgtXPath");
				String sourceMaptgtColumn = srcMapSpecVo.getTarget_sys_name() + "."
						+ srcMapSpecVo.getTarget_sys_env_name() + "." + srcMapSpecVo.getTarget_table_name() + "."
						+ srcMapSpecVo.getTarget_column_name() + filgeringFieldName;
				String sourceColName = srcMapSpecVo.getSource_column_name();
				Map<String, List<Integer>> allNodes = new LinkedHashMap<String, List<Integer>>();

				List<Integer> seqids = new LinkedList<Integer>();
				seqids.add(srcMapSpecVo.getMap_seq_id());
				filgeringFieldName = getEndToEndFiteringValue(srcMapSpecVo, filteringField, "srcXPath");

				allNodes.put(srcMapSpecVo.getSource_sys_name() + "." + srcMapSpecVo.getSource_sys_env_name() + "."
						+ srcMapSpecVo.getSource_table_name() + "." + srcMapSpecVo.getSource_column_name()
						+ filgeringFieldName, seqids);

				LinkedList<EndToEndLineageVo> endLineageVos = new LinkedList<EndToEndLineageVo>();
				endLineageVos.add(srcMapSpecVo);
				tgtLineageList.add(endLineageVos);
				String targetCol = sourceMaptgtColumn;
				ArrayList MapSeqList = new ArrayList();
				recursionMethodForEndToEndLineage(allMapSpecList, tgtLineageList, MapSeqList, targetCol, sourceColName,
						filteringField, allNodes);

				tgtLineageList = generateLineageMap(tgtLineageList, tgtProjectId, tgtSubjectId, tgtMapId, tgtNodeName);
				generateEndToEndMappingLineageXml(tgtLineageList, tgtProjectId, tgtSubjectId, tgtMapId, tgtNodeName,
						tgtProjName, tgtSubjName, srcProjName, srcSubjName, rowCounter, sbJson,
						endToEndSummaryHeaderOrderPref, endToEndLineageHeaderOrderPref);
				rowCounter += tgtLineageList.size();
			}
			sbJson.append("</rows>");
		} catch (DaoException | NumberFormatException ex) {
			logger.error("Error in loadEndToEndMappingSummaryGridXml ", ex);
		} catch (Exception e) {
			logger.error("Error in loadEndToEndMappingSummaryGridXml ", e);
		}
		return sbJson.toString();
	}

	/**
	 * This method will generate summary rows (source + target columns and other meta data) for end to end mapping view screen.
	 * Each row also carries its lineage as a JSON payload in a userdata element.
	 * 
	 * @param tgtLineageLists
	 * @param tgtProjectId
	 * @param tgtSubjectId
	 * @param tgtMapId
	 * @param tgtNodeName
	 * @param tgtProjName
	 * @param tgtSubjName
	 * @param srcProjName
	 * @param srcSubjName
	 * @param rowCounter
	 * @param summaryXml
	 * @param endToEndSummaryHeaderOrderPref
	 * @param endToEndLineageHeaderOrderPref
	 */
	public void generateEndToEndMappingLineageXml(List<List<EndToEndLineageVo>> tgtLineageLists, String tgtProjectId,
			String tgtSubjectId, String tgtMapId, String tgtNodeName, String tgtProjName, String tgtSubjName,
			String srcProjName, String srcSubjName, int rowCounter, StringBuilder summaryXml, String endToEndSummaryHeaderOrderPref,
			String endToEndLineageHeaderOrderPref) {
		
		for (int j = 0; tgtLineageLists != null && j < tgtLineageLists.size(); j++) {
			EndToEndLineageVo specRow = null;
			rowCounter++;

			try {

				JSONArray lineageArray = new JSONArray();
				List<EndToEndLineageVo> tgtLineageList = tgtLineageLists.get(j);

				for (int i = 0; tgtLineageList != null && i < tgtLineageList.size(); i++) {

					specRow = tgtLineageList.get(i);

					JSONObject lineageMapJsonObj = new JSONObject();
					lineageArray.put(lineageMapJsonObj);

					lineageMapJsonObj.put("Sno", i + 1);
					lineageMapJsonObj.put("ProjectName", specRow.getProjectName());
					lineageMapJsonObj.put("MapId", specRow.getMapId());
					lineageMapJsonObj.put("MapName", specRow.getMapName());

					lineageMapJsonObj.put("SourceSystem", specRow.getSource_sys_name());
					lineageMapJsonObj.put("SourceEnvironment", specRow.getSource_sys_env_name());
					lineageMapJsonObj.put("SourceTable", specRow.getSource_table_name());

					lineageMapJsonObj.put("SourceColumn", specRow.getSource_column_name());
					lineageMapJsonObj.put("BusinessRule", ApplicationUtil.toValidXML(specRow.getBusinessRule()));
					lineageMapJsonObj.put("ExtendedBusinessRule",
							ApplicationUtil.toValidXML(specRow.getExtendedBusinessRule()));
					lineageMapJsonObj.put("TargetColumn", specRow.getTarget_column_name());

					lineageMapJsonObj.put("TargetTable", specRow.getTarget_table_name());
					lineageMapJsonObj.put("TargetEnvironment", specRow.getTarget_sys_env_name());
					lineageMapJsonObj.put("TargetSystem", specRow.getTarget_sys_name());

					lineageMapJsonObj.put("UserDefined1", ApplicationUtil.toValidXML(specRow.getUserDefined1()));
					lineageMapJsonObj.put("UserDefined2", ApplicationUtil.toValidXML(specRow.getUserDefined2()));
					lineageMapJsonObj.put("UserDefined3", ApplicationUtil.toValidXML(specRow.getUserDefined3()));
					lineageMapJsonObj.put("UserDefined4", ApplicationUtil.toValidXML(specRow.getUserDefined4()));
					lineageMapJsonObj.put("UserDefined5", ApplicationUtil.toValidXML(specRow.getUserDefined5()));
					lineageMapJsonObj.put("UserDefined6", ApplicationUtil.toValidXML(specRow.getUserDefined6()));
					lineageMapJsonObj.put("UserDefined7", ApplicationUtil.toValidXML(specRow.getUserDefined7()));
					lineageMapJsonObj.put("UserDefined8", ApplicationUtil.toValidXML(specRow.getUserDefined8()));
					lineageMapJsonObj.put("UserDefined9", ApplicationUtil.toValidXML(specRow.getUserDefined9()));
					lineageMapJsonObj.put("UserDefined10", ApplicationUtil.toValidXML(specRow.getUserDefined10()));
					lineageMapJsonObj.put("UserDefined11", ApplicationUtil.toValidXML(specRow.getUserDefined11()));
					lineageMapJsonObj.put("UserDefined12", ApplicationUtil.toValidXML(specRow.getUserDefined12()));
					lineageMapJsonObj.put("UserDefined13", ApplicationUtil.toValidXML(specRow.getUserDefined13()));
					lineageMapJsonObj.put("UserDefined14", ApplicationUtil.toValidXML(specRow.getUserDefined14()));
					lineageMapJsonObj.put("UserDefined15", ApplicationUtil.toValidXML(specRow.getUserDefined15()));
					lineageMapJsonObj.put("UserDefined16", ApplicationUtil.toValidXML(specRow.getUserDefined16()));
					lineageMapJsonObj.put("UserDefined17", ApplicationUtil.toValidXML(specRow.getUserDefined17()));
					lineageMapJsonObj.put("UserDefined18", ApplicationUtil.toValidXML(specRow.getUserDefined18()));
					lineageMapJsonObj.put("UserDefined19", ApplicationUtil.toValidXML(specRow.getUserDefined19()));
					lineageMapJsonObj.put("UserDefined20", ApplicationUtil.toValidXML(specRow.getUserDefined20()));
					lineageMapJsonObj.put("UserDefined21", ApplicationUtil.toValidXML(specRow.getUserDefined21()));
					lineageMapJsonObj.put("UserDefined22", ApplicationUtil.toValidXML(specRow.getUserDefined22()));
					lineageMapJsonObj.put("UserDefined23", ApplicationUtil.toValidXML(specRow.getUserDefined23()));
					lineageMapJsonObj.put("UserDefined24", ApplicationUtil.toValidXML(specRow.getUserDefined24()));
					lineageMapJsonObj.put("UserDefined25", ApplicationUtil.toValidXML(specRow.getUserDefined25()));
					lineageMapJsonObj.put("UserDefined26", ApplicationUtil.toValidXML(specRow.getUserDefined26()));
					lineageMapJsonObj.put("UserDefined27", ApplicationUtil.toValidXML(specRow.getUserDefined27()));
					lineageMapJsonObj.put("UserDefined28", ApplicationUtil.toValidXML(specRow.getUserDefined28()));
					lineageMapJsonObj.put("UserDefined29", ApplicationUtil.toValidXML(specRow.getUserDefined29()));
					lineageMapJsonObj.put("UserDefined30", ApplicationUtil.toValidXML(specRow.getUserDefined30()));
					lineageMapJsonObj.put("UserDefined31", ApplicationUtil.toValidXML(specRow.getUserDefined31()));
					lineageMapJsonObj.put("UserDefined32", ApplicationUtil.toValidXML(specRow.getUserDefined32()));
					lineageMapJsonObj.put("UserDefined33", ApplicationUtil.toValidXML(specRow.getUserDefined33()));
					lineageMapJsonObj.put("UserDefined34", ApplicationUtil.toValidXML(specRow.getUserDefined34()));
					lineageMapJsonObj.put("UserDefined35", ApplicationUtil.toValidXML(specRow.getUserDefined35()));
					lineageMapJsonObj.put("UserDefined36", ApplicationUtil.toValidXML(specRow.getUserDefined36()));
					lineageMapJsonObj.put("UserDefined37", ApplicationUtil.toValidXML(specRow.getUserDefined37()));
					lineageMapJsonObj.put("UserDefined38", ApplicationUtil.toValidXML(specRow.getUserDefined38()));
					lineageMapJsonObj.put("UserDefined39", ApplicationUtil.toValidXML(specRow.getUserDefined39()));
					lineageMapJsonObj.put("UserDefined40", ApplicationUtil.toValidXML(specRow.getUserDefined40()));
					lineageMapJsonObj.put("UserDefined41", ApplicationUtil.toValidXML(specRow.getUserDefined41()));
					lineageMapJsonObj.put("UserDefined42", ApplicationUtil.toValidXML(specRow.getUserDefined42()));
					lineageMapJsonObj.put("UserDefined43", ApplicationUtil.toValidXML(specRow.getUserDefined43()));
					lineageMapJsonObj.put("UserDefined44", ApplicationUtil.toValidXML(specRow.getUserDefined44()));
					lineageMapJsonObj.put("UserDefined45", ApplicationUtil.toValidXML(specRow.getUserDefined45()));
					lineageMapJsonObj.put("UserDefined46", ApplicationUtil.toValidXML(specRow.getUserDefined46()));
					lineageMapJsonObj.put("UserDefined47", ApplicationUtil.toValidXML(specRow.getUserDefined47()));
					lineageMapJsonObj.put("UserDefined48", ApplicationUtil.toValidXML(specRow.getUserDefined48()));
					lineageMapJsonObj.put("UserDefined49", ApplicationUtil.toValidXML(specRow.getUserDefined49()));
					lineageMapJsonObj.put("UserDefined50", ApplicationUtil.toValidXML(specRow.getUserDefined50()));
					lineageMapJsonObj.put("SourceXPath", ApplicationUtil.toValidXML(specRow.getSourceXPath()));
					lineageMapJsonObj.put("TargetXPath", ApplicationUtil.toValidXML(specRow.getTargetXPath()));
				}

				String lineageXmlStr = ApplicationUtil.toValidXML(lineageArray.toString());

				EndToEndLineageVo srcMapSpecVo = tgtLineageList.get(0);

				Map<String, Object> summaryMap = new HashMap<String, Object>();

				summaryMap.put("Sno", rowCounter);
				summaryMap.put("lineageBtn",
						"<img src=\"images/topcenter.jpg\" onclick=\"onClickEndToEndLineage(" + rowCounter + ")\"></img>");

				summaryMap.put("SourceProject", srcProjName);
				summaryMap.put("SourceSubject", srcSubjName);
				summaryMap.put("SourceSystem", srcMapSpecVo.getSource_sys_name());
				summaryMap.put("SourceEnvironment", srcMapSpecVo.getSource_sys_env_name());
				summaryMap.put("SourceTable", srcMapSpecVo.getSource_table_name());
				summaryMap.put("SourceColumn", srcMapSpecVo.getSource_column_name());
				summaryMap.put("SourceUserDefined1", srcMapSpecVo.getUserDefined1());
				summaryMap.put("SourceUserDefined2", srcMapSpecVo.getUserDefined2());
				summaryMap.put("SourceXPath", srcMapSpecVo.getSourceXPath());

				if (!"".equals(srcMapSpecVo.getSource_sys_name()) && !"".equals(srcMapSpecVo.getSource_sys_env_name())
						&& !"".equals(srcMapSpecVo.getSource_table_name())
						&& !"".equals(srcMapSpecVo.getSource_column_name())) {
					String srcValidValuesKey = srcMapSpecVo.getSource_sys_name() + ":" + srcMapSpecVo.getSource_sys_env_name()
							+ ":" + srcMapSpecVo.getSource_table_name() + ":" + srcMapSpecVo.getSource_column_name();
					summaryMap.put("SourceValidValues",
							"<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink("
									+ toJsStringAttribute(srcValidValuesKey)
									+ ")\">Click Here</a>");
				} else {
					summaryMap.put("SourceValidValues", "");
				}

				if (tgtLineageList.size() > 1 && (("Project".equals(tgtNodeName)
						&& specRow.getProject_id() == Integer.parseInt(tgtProjectId))
						|| (("Subject".equals(tgtNodeName) || "Mappings".equals(tgtNodeName))
								&& specRow.getSubject_id() == Integer.parseInt(tgtSubjectId))
						&& specRow.getProject_id() == Integer.parseInt(tgtProjectId))) {
					summaryMap.put("TargetColumn", specRow.getTarget_column_name());
					summaryMap.put("TargetUserDefined1", specRow.getUserDefined1());
					summaryMap.put("TargetUserDefined2", specRow.getUserDefined2());
					summaryMap.put("TargetTable", specRow.getTarget_table_name());
					summaryMap.put("TargetEnvironment", specRow.getTarget_sys_env_name());
					summaryMap.put("TargetSystem", specRow.getTarget_sys_name());
					summaryMap.put("TargetSubject", tgtSubjName);
					summaryMap.put("TargetProject", tgtProjName);
					summaryMap.put("TargetXPath", specRow.getTargetXPath());

					if (!"".equals(specRow.getTarget_sys_name()) && !"".equals(specRow.getTarget_sys_env_name())
							&& !"".equals(specRow.getTarget_table_name())
							&& !"".equals(specRow.getTarget_column_name())) {
						String tgtValidValuesKey = specRow.getTarget_sys_name() + ":" + specRow.getTarget_sys_env_name() + ":"
								+ specRow.getTarget_table_name() + ":" + specRow.getTarget_column_name();
						summaryMap.put("TargetValidValues",
								"<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink("
										+ toJsStringAttribute(tgtValidValuesKey)
										+ ")\">Click Here</a>");
					} else {
						summaryMap.put("TargetValidValues", "");
					}
				} else {
					summaryMap.put("TargetColumn", "");
					summaryMap.put("TargetUserDefined1", "");
					summaryMap.put("TargetUserDefined2", "");
					summaryMap.put("TargetTable", "");
					summaryMap.put("TargetEnvironment", "");
					summaryMap.put("TargetSystem", "");
					summaryMap.put("TargetSubject", "");
					summaryMap.put("TargetProject", "");
					summaryMap.put("TargetXPath", "");
					summaryMap.put("TargetValidValues", "");
				}

				summaryMap.put("SourceUserDefined3", srcMapSpecVo.getUserDefined3());
				summaryMap.put("SourceUserDefined4", srcMapSpecVo.getUserDefined4());
				summaryMap.put("SourceUserDefined5", srcMapSpecVo.getUserDefined5());
				summaryMap.put("SourceUserDefined6", srcMapSpecVo.getUserDefined6());
				summaryMap.put("SourceUserDefined7", srcMapSpecVo.getUserDefined7());
				summaryMap.put("SourceUserDefined8", srcMapSpecVo.getUserDefined8());
				summaryMap.put("SourceUserDefined9", srcMapSpecVo.getUserDefined9());
				summaryMap.put("SourceUserDefined10", srcMapSpecVo.getUserDefined10());
				summaryMap.put("SourceUserDefined11", srcMapSpecVo.getUserDefined11());
				summaryMap.put("SourceUserDefined12", srcMapSpecVo.getUserDefined12());
				summaryMap.put("SourceUserDefined13", srcMapSpecVo.getUserDefined13());
				summaryMap.put("SourceUserDefined14", srcMapSpecVo.getUserDefined14());
				summaryMap.put("SourceUserDefined15", srcMapSpecVo.getUserDefined15());
				summaryMap.put("SourceUserDefined16", srcMapSpecVo.getUserDefined16());
				summaryMap.put("SourceUserDefined17", srcMapSpecVo.getUserDefined17());
				summaryMap.put("SourceUserDefined18", srcMapSpecVo.getUserDefined18());
				summaryMap.put("SourceUserDefined19", srcMapSpecVo.getUserDefined19());
				summaryMap.put("SourceUserDefined20", srcMapSpecVo.getUserDefined20());
				summaryMap.put("SourceUserDefined21", srcMapSpecVo.getUserDefined21());
				summaryMap.put("SourceUserDefined22", srcMapSpecVo.getUserDefined22());
				summaryMap.put("SourceUserDefined23", srcMapSpecVo.getUserDefined23());
				summaryMap.put("SourceUserDefined24", srcMapSpecVo.getUserDefined24());
				summaryMap.put("SourceUserDefined25", srcMapSpecVo.getUserDefined25());
				summaryMap.put("SourceUserDefined26", srcMapSpecVo.getUserDefined26());
				summaryMap.put("SourceUserDefined27", srcMapSpecVo.getUserDefined27());
				summaryMap.put("SourceUserDefined28", srcMapSpecVo.getUserDefined28());
				summaryMap.put("SourceUserDefined29", srcMapSpecVo.getUserDefined29());
				summaryMap.put("SourceUserDefined30", srcMapSpecVo.getUserDefined30());
				summaryMap.put("SourceUserDefined31", srcMapSpecVo.getUserDefined31());
				summaryMap.put("SourceUserDefined32", srcMapSpecVo.getUserDefined32());
				summaryMap.put("SourceUserDefined33", srcMapSpecVo.getUserDefined33());
				summaryMap.put("SourceUserDefined34", srcMapSpecVo.getUserDefined34());
				summaryMap.put("SourceUserDefined35", srcMapSpecVo.getUserDefined35());
				summaryMap.put("SourceUserDefined36", srcMapSpecVo.getUserDefined36());
				summaryMap.put("SourceUserDefined37", srcMapSpecVo.getUserDefined37());
				summaryMap.put("SourceUserDefined38", srcMapSpecVo.getUserDefined38());
				summaryMap.put("SourceUserDefined39", srcMapSpecVo.getUserDefined39());
				summaryMap.put("SourceUserDefined40", srcMapSpecVo.getUserDefined40());
				summaryMap.put("SourceUserDefined41", srcMapSpecVo.getUserDefined41());
				summaryMap.put("SourceUserDefined42", srcMapSpecVo.getUserDefined42());
				summaryMap.put("SourceUserDefined43", srcMapSpecVo.getUserDefined43());
				summaryMap.put("SourceUserDefined44", srcMapSpecVo.getUserDefined44());
				summaryMap.put("SourceUserDefined45", srcMapSpecVo.getUserDefined45());
				summaryMap.put("SourceUserDefined46", srcMapSpecVo.getUserDefined46());
				summaryMap.put("SourceUserDefined47", srcMapSpecVo.getUserDefined47());
				summaryMap.put("SourceUserDefined48", srcMapSpecVo.getUserDefined48());
				summaryMap.put("SourceUserDefined49", srcMapSpecVo.getUserDefined49());
				summaryMap.put("SourceUserDefined50", srcMapSpecVo.getUserDefined50());

				if (tgtLineageList.size() > 1 && (("Project".equals(tgtNodeName)
						&& specRow.getProject_id() == Integer.parseInt(tgtProjectId))
						|| (("Subject".equals(tgtNodeName) || "Mappings".equals(tgtNodeName))
								&& specRow.getSubject_id() == Integer.parseInt(tgtSubjectId))
						&& specRow.getProject_id() == Integer.parseInt(tgtProjectId))) {
					summaryMap.put("TargetUserDefined3", specRow.getUserDefined3());
					summaryMap.put("TargetUserDefined4", specRow.getUserDefined4());
					summaryMap.put("TargetUserDefined5", specRow.getUserDefined5());
					summaryMap.put("TargetUserDefined6", specRow.getUserDefined6());
					summaryMap.put("TargetUserDefined7", specRow.getUserDefined7());
					summaryMap.put("TargetUserDefined8", specRow.getUserDefined8());
					summaryMap.put("TargetUserDefined9", specRow.getUserDefined9());
					summaryMap.put("TargetUserDefined10", specRow.getUserDefined10());
					summaryMap.put("TargetUserDefined11", specRow.getUserDefined11());
					summaryMap.put("TargetUserDefined12", specRow.getUserDefined12());
					summaryMap.put("TargetUserDefined13", specRow.getUserDefined13());
					summaryMap.put("TargetUserDefined14", specRow.getUserDefined14());
					summaryMap.put("TargetUserDefined15", specRow.getUserDefined15());
					summaryMap.put("TargetUserDefined16", specRow.getUserDefined16());
					summaryMap.put("TargetUserDefined17", specRow.getUserDefined17());
					summaryMap.put("TargetUserDefined18", specRow.getUserDefined18());
					summaryMap.put("TargetUserDefined19", specRow.getUserDefined19());
					summaryMap.put("TargetUserDefined20", specRow.getUserDefined20());
					summaryMap.put("TargetUserDefined21", specRow.getUserDefined21());
					summaryMap.put("TargetUserDefined22", specRow.getUserDefined22());
					summaryMap.put("TargetUserDefined23", specRow.getUserDefined23());
					summaryMap.put("TargetUserDefined24", specRow.getUserDefined24());
					summaryMap.put("TargetUserDefined25", specRow.getUserDefined25());
					summaryMap.put("TargetUserDefined26", specRow.getUserDefined26());
					summaryMap.put("TargetUserDefined27", specRow.getUserDefined27());
					summaryMap.put("TargetUserDefined28", specRow.getUserDefined28());
					summaryMap.put("TargetUserDefined29", specRow.getUserDefined29());
					summaryMap.put("TargetUserDefined30", specRow.getUserDefined30());
					summaryMap.put("TargetUserDefined31", specRow.getUserDefined31());
					summaryMap.put("TargetUserDefined32", specRow.getUserDefined32());
					summaryMap.put("TargetUserDefined33", specRow.getUserDefined33());
					summaryMap.put("TargetUserDefined34", specRow.getUserDefined34());
					summaryMap.put("TargetUserDefined35", specRow.getUserDefined35());
					summaryMap.put("TargetUserDefined36", specRow.getUserDefined36());
					summaryMap.put("TargetUserDefined37", specRow.getUserDefined37());
					summaryMap.put("TargetUserDefined38", specRow.getUserDefined38());
					summaryMap.put("TargetUserDefined39", specRow.getUserDefined39());
					summaryMap.put("TargetUserDefined40", specRow.getUserDefined40());
					summaryMap.put("TargetUserDefined41", specRow.getUserDefined41());
					summaryMap.put("TargetUserDefined42", specRow.getUserDefined42());
					summaryMap.put("TargetUserDefined43", specRow.getUserDefined43());
					summaryMap.put("TargetUserDefined44", specRow.getUserDefined44());
					summaryMap.put("TargetUserDefined45", specRow.getUserDefined45());
					summaryMap.put("TargetUserDefined46", specRow.getUserDefined46());
					summaryMap.put("TargetUserDefined47", specRow.getUserDefined47());
					summaryMap.put("TargetUserDefined48", specRow.getUserDefined48());
					summaryMap.put("TargetUserDefined49", specRow.getUserDefined49());
					summaryMap.put("TargetUserDefined50", specRow.getUserDefined50());

				} else {
					summaryMap.put("TargetUserDefined3", "");
					summaryMap.put("TargetUserDefined4", "");
					summaryMap.put("TargetUserDefined5", "");
					summaryMap.put("TargetUserDefined6", "");
					summaryMap.put("TargetUserDefined7", "");
					summaryMap.put("TargetUserDefined8", "");
					summaryMap.put("TargetUserDefined9", "");
					summaryMap.put("TargetUserDefined10", "");
					summaryMap.put("TargetUserDefined11", "");
					summaryMap.put("TargetUserDefined12", "");
					summaryMap.put("TargetUserDefined13", "");
					summaryMap.put("TargetUserDefined14", "");
					summaryMap.put("TargetUserDefined15", "");
					summaryMap.put("TargetUserDefined16", "");
					summaryMap.put("TargetUserDefined17", "");
					summaryMap.put("TargetUserDefined18", "");
					summaryMap.put("TargetUserDefined19", "");
					summaryMap.put("TargetUserDefined20", "");
					summaryMap.put("TargetUserDefined21", "");
					summaryMap.put("TargetUserDefined22", "");
					summaryMap.put("TargetUserDefined23", "");
					summaryMap.put("TargetUserDefined24", "");
					summaryMap.put("TargetUserDefined25", "");
					summaryMap.put("TargetUserDefined26", "");
					summaryMap.put("TargetUserDefined27", "");
					summaryMap.put("TargetUserDefined28", "");
					summaryMap.put("TargetUserDefined29", "");
					summaryMap.put("TargetUserDefined30", "");
					summaryMap.put("TargetUserDefined31", "");
					summaryMap.put("TargetUserDefined32", "");
					summaryMap.put("TargetUserDefined33", "");
					summaryMap.put("TargetUserDefined34", "");
					summaryMap.put("TargetUserDefined35", "");
					summaryMap.put("TargetUserDefined36", "");
					summaryMap.put("TargetUserDefined37", "");
					summaryMap.put("TargetUserDefined38", "");
					summaryMap.put("TargetUserDefined39", "");
					summaryMap.put("TargetUserDefined40", "");
					summaryMap.put("TargetUserDefined41", "");
					summaryMap.put("TargetUserDefined42", "");
					summaryMap.put("TargetUserDefined43", "");
					summaryMap.put("TargetUserDefined44", "");
					summaryMap.put("TargetUserDefined45", "");
					summaryMap.put("TargetUserDefined46", "");
					summaryMap.put("TargetUserDefined47", "");
					summaryMap.put("TargetUserDefined48", "");
					summaryMap.put("TargetUserDefined49", "");
					summaryMap.put("TargetUserDefined50", "");
				}

				summaryXml.append("<row>");
				summaryXml.append("<userdata name=\"lineageData" + rowCounter + "\">").append(lineageXmlStr)
						.append("</userdata>");
				for (String summaryHeader : endToEndSummaryHeaderOrderPref.split(",")) {
					String headerId = summaryHeader.split(":")[0];

					if ("SourceColumn".equals(headerId)) {
						summaryXml.append("<cell class=\"ammGrid\" style=\"color:#FF6600;\">").append(ApplicationUtil.toValidXML(summaryMap.get(headerId).toString())).append("</cell>");
					} else if ("TargetColumn".equals(headerId)) {
						summaryXml.append("<cell class=\"ammGrid\" style=\"color:#0000FF;\">").append(ApplicationUtil.toValidXML(summaryMap.get(headerId).toString())).append("</cell>");
					} else {
						summaryXml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(summaryMap.get(headerId).toString())).append("</cell>");
					}

				}
				summaryXml.append("</row>");
			} catch (Exception e) {
				logger.debug("Exception Occured ", e);
			}

		}

	}

	/**
	 * Renders a value as a JavaScript string literal for use inside a double-quoted HTML attribute.
	 */
	private static String toJsStringAttribute(String value) {
		String quoted = JSONObject.quote(value);
		StringBuilder sb = new StringBuilder(quoted.length() + 16);
		for (int k = 0; k < quoted.length(); k++) {
			char c = quoted.charAt(k);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

    /**
     * Sends mapping notification emails of the given action type to the given recipients.
     */
    public void sendAutoMappingEmails(MappingMailNotificationVO mailNotificationVO, List<String> usersEmailAddresses, String actionType) {
        sendEmail(mailNotificationVO, usersEmailAddresses, actionType);
    }



	/**
     * Builds the mapping tree XML for the given project.
     */
    public String loadMMMappingConfigTreeXML(String projectId, ApplicationSettingsVO appSettingsVO, 
    		String mappingType, boolean activeMapsFlag, boolean published) {
		int childsCount = 0;
        String checkState = "";
		StringBuilder configXMLBuilder = new StringBuilder();
		List<ProjectDetailsVo> projectVoList = null;
        try {
	        Map<String, SubjectVo> subjDetailsBySubject = new LinkedHashMap<>();
	        Map<String, List<String>> subjHierarchyDetailsList = new LinkedHashMap<>();
	        Map<String, List<SubjectVo>> parentSubjDetailsByProjectId = new LinkedHashMap<>();
	        Map<String, List<MappingVo>> mapDetailsByProjectId = new LinkedHashMap<>();
	        Map<String, List<MappingVo>> mapDetailsBySubjectId = new LinkedHashMap<>();
			MappingDao mappingDao = new MappingDao();
			ProjectDao projectDao = new ProjectDao();
			ProjectDetailsVo projectDetailsVo = projectDao.getProjectById(projectId).getProjectDetailsVO();
			List<SubjectVo> subjectDetailsList = mappingDao.getSubjectsForMappingTreeConfig(projectId, published);
			List<MappingVo> mappingDetailsList = mappingDao.getMappingsForMappingTreeConfig(projectId, appSettingsVO, activeMapsFlag, published);
			
			for(SubjectVo subjDetails : subjectDetailsList) {
				subjDetailsBySubject.put(subjDetails.getSubId(),subjDetails);
				
				//get the child subject Hierarchy
				List<String> childsList = getChildsForSubject(subjDetails.getSubId(), subjectDetailsList);
				if(!childsList.isEmpty()) {
					subjHierarchyDetailsList.put(subjDetails.getSubId(), childsList);
				}
					
				if("-1".equals(subjDetails.getParentSubId())) {
					if(parentSubjDetailsByProjectId.containsKey(subjDetails.getProjId())) {
						List<SubjectVo> subjectDetailsListHelper =  parentSubjDetailsByProjectId.get(subjDetails.getProjId());
						subjectDetailsListHelper.add(subjDetails);
						parentSubjDetailsByProjectId.put(subjDetails.getProjId(),subjectDetailsListHelper);
					}else {
						List<SubjectVo> subjectDetailsListHelper = new ArrayList<>();
						subjectDetailsListHelper.add(subjDetails);
						parentSubjDetailsByProjectId.put(subjDetails.getProjId(),subjectDetailsListHelper);
					}
				}			
			}
			
			for(MappingVo mappingDetails : mappingDetailsList) {
				if("-1".equals(mappingDetails.getSubjId())) {
					if(mapDetailsByProjectId.containsKey(mappingDetails.getProjId())) {
						List<MappingVo> mappingDetailsListHelper =  mapDetailsByProjectId.get(mappingDetails.getProjId());
						mappingDetailsListHelper.add(mappingDetails);
						mapDetailsByProjectId.put(mappingDetails.getProjId(),mappingDetailsListHelper);
					}else {
						List<MappingVo> mappingDetailsListHelper = new ArrayList<>();
						mappingDetailsListHelper.add(mappingDetails);
						mapDetailsByProjectId.put(mappingDetails.getProjId(),mappingDetailsListHelper);
					}
				}else {
					if(mapDetailsBySubjectId.containsKey(mappingDetails.getSubjId())) {
						List<MappingVo> mappingDetailsListHelper =  mapDetailsBySubjectId.get(mappingDetails.getSubjId());
						mappingDetailsListHelper.add(mappingDetails);
						mapDetailsBySubjectId.put(mappingDetails.getSubjId(),mappingDetailsListHelper);
					}else {
						List<MappingVo> mappingDetailsListHelper = new ArrayList<>();
						mappingDetailsListHelper.add(mappingDetails);
						mapDetailsBySubjectId.put(mappingDetails.getSubjId(),mappingDetailsListHelper);
					}
				}
			}
			
			configXMLBuilder.append("\n<tree id=\"Project:" + projectDetailsVo.getProjId() + ":-1:-1\">");
				List<MappingVo> mappingDetailsListHelper =  mapDetailsByProjectId.get(projectDetailsVo.getProjId());
				List<SubjectVo> subjectDetailsListHelper = parentSubjDetailsByProjectId.get(projectDetailsVo.getProjId());
				configXMLBuilder.append(generateMappingXML(mappingDetailsListHelper, projectDetailsVo.getProjId(), "-1",mappingType));
				configXMLBuilder.append(generateParentSubjectsXML(subjectDetailsListHelper, subjDetailsBySubject, mapDetailsBySubjectId, subjHierarchyDetailsList, mappingType, published));			
			configXMLBuilder.append("\n</tree>");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return configXMLBuilder.toString();
    }
    
    public String generateParentSubjectsXML(List<SubjectVo> parentSubjectDetailsList, Map<String, SubjectVo> subjDetailsBySubject, 
    		Map<String, List<MappingVo>> mapDetailsBySubjectId, Map<String, List<String>> subjHierarchyDetailsList, String mappingType, boolean published){
    	int childCount = 0;
        String checkState = "";
        StringBuilder configXMLBuilder = new StringBuilder();
    	
		if(parentSubjectDetailsList != null && parentSubjectDetailsList.size() > 0) {
			for(SubjectVo subject : parentSubjectDetailsList) {
				if(subject == null) {
					continue;
				}
				
                // unpublished subjects are shown only when their name ends with a positive number
                int count = 0;
                if(!published){
                String[] tokens = subject.getSubName().split("\\p{Punct}");
                count = tokens.length>1? Integer.parseInt(tokens[tokens.length-1]) : 0;
                }
                
                if (count > 0 || published){

				List<MappingVo> mappingDetailsListHelper =  mapDetailsBySubjectId.get(subject.getSubId());
				configXMLBuilder.append("\n<item id='Subject:" + subject.getProjId() + ":" + subject.getSubId() + ":-1' call='1' child='0' " + checkState + " im0='newSubject.png' " + "im1='newSubject.png'" + " im2='newSubject.png' tooltip=\""+ escapeXml(subject.getSubName()) + "\">");
				configXMLBuilder.append("\n<itemtext>" + escapeXml(subject.getSubName()) + "</itemtext>");
				configXMLBuilder.append("\n<userdata name='MAPTREE'>SUBJECT</userdata>");
				configXMLBuilder.append("\n<userdata name='PARENTSUBJECTID'>-1</userdata>");
				configXMLBuilder.append(generateMappingXML(mappingDetailsListHelper, subject.getProjId(), subject.getSubId(), mappingType));
				configXMLBuilder.append(generateSubjectsXML(subject.getSubId(), subjDetailsBySubject, mapDetailsBySubjectId, subjHierarchyDetailsList, mappingType, published));
				configXMLBuilder.append("\n</item>");
                }
			}
		}
		return configXMLBuilder.toString();
    }
    
    public String generateSubjectsXML(String parentSubjectId, Map<String, SubjectVo> subjDetailsBySubject, 
    		Map<String, List<MappingVo>> mapDetailsBySubjectId, Map<String, List<String>> subjHierarchyDetailsList, String mappingType, boolean published){
    	int childCount = 0;
        String checkState = "";
        StringBuilder configXMLBuilder = new StringBuilder();
		if(parentSubjectId != null) {
			List<String> childsList = subjHierarchyDetailsList.get(parentSubjectId);
			
			if(childsList != null && childsList.size() > 0) {
				for(String childSubjectId : childsList) {
					SubjectVo subject = subjDetailsBySubject.get(childSubjectId);
					if(subject == null) {
						continue;
					} 
					
                if(published){
                        List<MappingVo> mappingDetailsListHelper =  mapDetailsBySubjectId.get(subject.getSubId());
                        configXMLBuilder.append("\n<item id='Subject:" + subject.getProjId() + ":" + subject.getSubId() + ":-1' call='1' child='0' " + checkState + " im0='newSubject.png' " + "im1='newSubject.png'" + " im2='newSubject.png' tooltip=\""+ escapeXml(subject.getSubName()) + "\">");
                        configXMLBuilder.append("\n<itemtext>" + escapeXml(subject.getSubName()) + "</itemtext>");
                        configXMLBuilder.append("\n<userdata name='MAPTREE'>SUBJECT</userdata>");
                        configXMLBuilder.append("\n<userdata name='PARENTSUBJECTID'>" + parentSubjectId + "</userdata>");
                        configXMLBuilder.append(generateMappingXML(mappingDetailsListHelper, subject.getProjId(), subject.getSubId(), mappingType));
                        configXMLBuilder.append(generateSubjectsXML(subject.getSubId(), subjDetailsBySubject, mapDetailsBySubjectId, subjHierarchyDetailsList, mappingType, published));
                        configXMLBuilder.append("\n</item>");

                }

                if(!published){
                    String[] tokens = subject.getSubName().split("\\p{Punct}");
                    int count = tokens.length>1? Integer.parseInt(tokens[tokens.length-1]) : 0;
                    if(count < 1){
                        continue;
                    }else{
                        List<MappingVo> mappingDetailsListHelper =  mapDetailsBySubjectId.get(subject.getSubId());
                        configXMLBuilder.append("\n<item id='Subject:" + subject.getProjId() + ":" + subject.getSubId() + ":-1' call='1' child='0' " + checkState + " im0='newSubject.png' " + "im1='newSubject.png'" + " im2='newSubject.png' tooltip=\""+ escapeXml(subject.getSubName()) + "\">");
                        configXMLBuilder.append("\n<itemtext>" + escapeXml(subject.getSubName()) + "</itemtext>");
                        configXMLBuilder.append("\n<userdata name='MAPTREE'>SUBJECT</userdata>");
                        configXMLBuilder.append("\n<userdata name='PARENTSUBJECTID'>" + parentSubjectId + "</userdata>");
                        configXMLBuilder.append(generateMappingXML(mappingDetailsListHelper, subject.getProjId(), subject.getSubId(), mappingType));
                        configXMLBuilder.append(generateSubjectsXML(subject.getSubId(), subjDetailsBySubject, mapDetailsBySubjectId, subjHierarchyDetailsList, mappingType, published));
                        configXMLBuilder.append("\n</item>");

                    }
                }
					
				}
			}
		}
		return configXMLBuilder.toString();
    }
    
    public String generateMappingXML(List<MappingVo> mappingDetailsList, String projectId, String subjectId, String mappingType){
    	String checkState = "";
    	String icon="";
    	StringBuilder configXMLBuilder = new StringBuilder();
                    if(subjectId != null && !"-1".equals(subjectId) ) {
                        configXMLBuilder.append("\n<item id='Mappings:" + projectId + ":" + subjectId + ":-1' call='1' child='0' " + checkState+ " im0='mappings.png' im1='mappings.png' im2='mappings.png'  tooltip=\"Mappings\" >");
                        configXMLBuilder.append("\n<itemtext>Mappings</itemtext>");
                        configXMLBuilder.append("\n<userdata name='MAPTREE'>SUBJECTMAPPING</userdata>");
                        configXMLBuilder.append("\n<userdata name='TYPE'>SUBJECTMAPPING</userdata>");
                    }else{
                        configXMLBuilder.append("\n<item id='Mappings:" + projectId + ":-1:-1' call='1' child='0' " + checkState + " im0='mappings.png' im1='mappings.png' im2='mappings.png' tooltip=\"Mappings\">");
                        configXMLBuilder.append("\n<itemtext>Mappings</itemtext>");
                        configXMLBuilder.append("\n<userdata name='MAPTREE'>PROJECTMAPPING</userdata>");
                        configXMLBuilder.append("\n<userdata name='TYPE'>PROJECTMAPPING</userdata>");
                    }
                    if(mappingDetailsList!=null && mappingDetailsList.size() > 0) {
                        for(MappingVo mapping : mappingDetailsList) {
                            if(mapping==null) continue;
				icon="mapping.png";
				if("Y".equalsIgnoreCase(mapping.getPublishStatus())){
				 icon = "Publish2.png";
				}

                                if(!mappingType.equalsIgnoreCase("Passive")) {
                            configXMLBuilder.append("\n<item id='ActiveMap:" + mapping.getProjId() + ":" + mapping.getSubjId() + ":" + mapping.getMapId()
                                    + "' call='1' child='0' "+ checkState + " im0='"+icon+"' im1='"+icon+"' im2='"+icon+"'" + " tooltip=\""+ escapeXml(mapping.getMapNameWithVersion()) + "\">");
                            configXMLBuilder.append("\n<itemtext>" + escapeXml(mapping.getMapNameWithVersion()) + "</itemtext>");
                            configXMLBuilder.append("\n<userdata name='name'>" + escapeXml(mapping.getMappingName()) + "</userdata>");
                            configXMLBuilder.append("\n<userdata name='projname'>" + escapeXml(mapping.getProjName()) + "</userdata>");
                            configXMLBuilder.append("\n<userdata name='version'>" + escapeXml(mapping.getMappingVersion()) + "</userdata>");
                            configXMLBuilder.append("\n<userdata name='TYPE'>ACTIVEMAPPING</userdata>");
                            if("-1".equals(mapping.getSubjId())) {
                                configXMLBuilder.append("\n<userdata name='MAPTREE'>PROJECTMAP</userdata>");
                                configXMLBuilder.append("\n<userdata name='TYPE'>PROJECTMAP</userdata>");
                                configXMLBuilder.append("\n<userdata name='MAPINFO'>"+escapeXml(mapping.getProjId()+":"+mapping.getMapId()+":"+mapping.getMappingName()+":"+mapping.getMappingVersion())+"</userdata>");
                            }else{
                                configXMLBuilder.append("\n<userdata name='MAPTREE'>SUBJECTMAP</userdata>");
                                configXMLBuilder.append("\n<userdata name='TYPE'>SUBJECTMAP</userdata>");
                                configXMLBuilder.append("\n<userdata name='MAPINFO'>"+escapeXml(mapping.getProjId()+":"+mapping.getMapId()+":"+mapping.getMappingName()+":"+mapping.getMappingVersion()+":"+mapping.getSubjId())+"</userdata>");
                            }
                            if( mapping.getMapList() !=null && ( mappingType.equalsIgnoreCase("All")) ) {
                                configXMLBuilder.append(constructArchiveMapList(mapping.getMapList(), mapping.getProjId(), mapping.getSubjId(), mapping.getMapId()));
				}
                            configXMLBuilder.append("\n</item>");
				}
				 else if( ((mapping.getMapList() !=null) && (mappingType.equalsIgnoreCase("Passive")) )) {
					configXMLBuilder.append(constructArchiveMapList(mapping.getMapList(), mapping.getProjId(), mapping.getSubjId(), mapping.getMapId()));
				}
				
			} 
                    }
                    
                 configXMLBuilder.append("\n</item>");
                 return configXMLBuilder.toString();
    }
    
    
    public String constructArchiveMapList(List<MappingVo> passiveMapsList, String ProjId, String subId, String mapId){
    	StringBuilder configXMLBuilder = new StringBuilder();
    	String icon="";
                configXMLBuilder.append("\n<item id='Archive:" + ProjId + ":" + subId + ":" + mapId + "' call='1' child='0' " + " im0='archives.png' im1='archives.png' im2='archives.png' tooltip=\"Mappings\">");
                configXMLBuilder.append("\n<itemtext>Archive</itemtext>");
                configXMLBuilder.append("\n<userdata name='MAPTREE'>PASSIVEMAPPING</userdata>");
                configXMLBuilder.append("\n<userdata name='TYPE'>PASSIVEMAPPING</userdata>");
                
                for (MappingVo passiveMap : passiveMapsList){
				icon="mapping.png";
				if("Y".equalsIgnoreCase(passiveMap.getPublishStatus())){
				 icon = "Publish2.png";
				}
                    configXMLBuilder.append("\n<item id='PassiveMap:" + passiveMap.getProjId() + ":" + passiveMap.getSubjId() + ":" + passiveMap.getMapId() + "' call='1' child='0' "
                            + " im0='"+icon+"' im1='"+icon+"' im2='"+icon+"'" + " tooltip=\""+ escapeXml(passiveMap.getMapNameWithVersion()) + "\">");
                    configXMLBuilder.append("\n<itemtext>" + escapeXml(passiveMap.getMapNameWithVersion()) + "</itemtext>");
                    configXMLBuilder.append("\n<userdata name='name'>" + escapeXml(passiveMap.getMappingName()) + "</userdata>");
                    configXMLBuilder.append("\n<userdata name='projname'>" + escapeXml(passiveMap.getProjName()) + "</userdata>");
                    configXMLBuilder.append("\n<userdata name='version'>" + escapeXml(passiveMap.getMappingVersion()) + "</userdata>");
                    configXMLBuilder.append("\n</item>");
			}
                configXMLBuilder.append("\n</item>");
                return configXMLBuilder.toString();
    }
    
    
    public Map<String, SubjectVo> getSubjectDetailsBySubject(List<SubjectVo> subjDetailsList){
    	Map<String, SubjectVo> subjectDetailsBySubject = new LinkedHashMap<>();
    	try {
        	for(SubjectVo subjDetails : subjDetailsList) {
        		subjectDetailsBySubject.put(subjDetails.getSubId(),subjDetails);
        	}
        } catch (Exception e) {
            logger.error("Error occured in getSubjectDetailsBySubject getChildsForSubject " + e.getMessage());
        }
        return subjectDetailsBySubject;
    }
    
    public Map<String, List<SubjectVo>> getParentSubjectDetailsByProject(List<SubjectVo> subjDetailsList){
    	Map<String, List<SubjectVo>> subjectDetailsByProject = new LinkedHashMap<>();
    	try {
        	for(SubjectVo subjDetails : subjDetailsList) {
        		if(!subjDetails.getParentId().equals("-1")) {
        			continue;
        		}
        		if(subjectDetailsByProject.containsKey(subjDetails.getProjId())) {
        			List<SubjectVo> subjectDetailsList =  subjectDetailsByProject.get(subjDetails.getProjId());
        			subjectDetailsList.add(subjDetails);
        			subjectDetailsByProject.put(subjDetails.getProjId(),subjectDetailsList);
        		}else {
        			List<SubjectVo> subjectDetailsList = new ArrayList<>();
        			subjectDetailsList.add(subjDetails);
        			subjectDetailsByProject.put(subjDetails.getProjId(),subjectDetailsList);
        		}
        	}
        } catch (Exception e) {
            logger.error("Error occured in getParentSubjectDetailsByProject getChildsForSubject " + e.getMessage());
        }
        return subjectDetailsByProject;
    }
    
    public Map<String, List<String>> getSubjectHierarchy(List<SubjectVo> subjDetailsList){
    	Map<String, List<String>> subjectHierarchyMap = new LinkedHashMap<>();
    	for(SubjectVo subjDetails : subjDetailsList) {
    		List<String> childsList = getChildsForSubject(subjDetails.getSubId(), subjDetailsList);
    		if(!childsList.isEmpty()) {
    			subjectHierarchyMap.put(subjDetails.getSubId(), childsList);
    		}
    	}
    	return subjectHierarchyMap;
    }
    
    public List<String> getChildsForSubject(String subjectId, List<SubjectVo> subjDetailsList){
    	List<String> childList = new ArrayList<>();
    	try {
        	for(SubjectVo subjDetails : subjDetailsList) {
        		if(subjDetails.getParentSubId().equalsIgnoreCase(subjectId)) {
        			childList.add(subjDetails.getSubId());
        		}
        	}
        } catch (Exception e) {
            logger.error("Error occured in getChildsForLangKey getChildsForSubject " + e.getMessage());
        }
        return childList;
    }

    private static String escapeXml(Object value) {
        String text = String.valueOf(value);
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
	
	/**
	 * This method is used to create an excel workbook of the mapping summary data,
	 * with one sheet per known tab name.
	 */
	public Workbook getMappingSummaryDataWorkbook(Map<String,List<Map<String,Object>>> mapToExport,boolean additionalFieldFlag) {
		Workbook workbook = null;
		Sheet sheet = null;
		
		try {
			workbook = new XSSFWorkbook();
			Font font = workbook.createFont();
			font.setBold(true);
			
			for (Map.Entry<String,List<Map<String,Object>>> tabName : mapToExport.entrySet()) {
				if ("Specification Details".equalsIgnoreCase(tabName.getKey())) {
					sheet = workbook.createSheet(tabName.getKey());
					List<Map<String,Object>> tabData = tabName.getValue();
					exportSpecificationDetails(sheet,tabData);
				}
				if ("User Defined Details".equalsIgnoreCase(tabName.getKey())) {
					sheet = workbook.createSheet(tabName.getKey());
					List<Map<String,Object>> tabData = tabName.getValue();
					exportUserDefinedDetails(sheet,tabData,additionalFieldFlag);
				}
				if ("Mapping Specification".equalsIgnoreCase(tabName.getKey())) {
					sheet = workbook.createSheet(tabName.getKey());
					List<Map<String,Object>> tabData = tabName.getValue();
					exportMappingSpecification(sheet,tabData);
				}
				if ("Map Spec Docs".equalsIgnoreCase(tabName.getKey())) {
					sheet = workbook.createSheet(tabName.getKey());
					List<Map<String,Object>> tabData = tabName.getValue();
					exportMappingDocumentDetails(sheet,tabData);
				}
				if ("Extended Properties".equalsIgnoreCase(tabName.getKey())) {
					sheet = workbook.createSheet(tabName.getKey());
					List<Map<String,Object>> tabData = tabName.getValue();
					exportExtendedProperties(sheet,tabData);
				}
			}
		} catch (Exception exception) {
			logger.error("Exception occured in getGlobalSearchDataWorkbook ", exception);
		}
		return workbook;
	}
	
	private void exportSpecificationDetails(Sheet sheet, List<Map<String,Object>> tabData) {
		Row row = null;
		Cell cell = null;
		short i = 0;
		Font font = sheet.getWorkbook().createFont();
		CommonDao commonDao = new CommonDao();
		
		font.setBold(true);
		CellStyle headerCellStyle = sheet.getWorkbook().createCellStyle();
		headerCellStyle.setWrapText(false);
		headerCellStyle.setFont(font);
		
		CellStyle cellStyle = sheet.getWorkbook().createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(false);
		
		try {
			for (Map<String,Object> rowData : tabData ) {
				for (Map.Entry<String,Object> me : rowData.entrySet()) {
					MappingVo mappingVo = (MappingVo) me.getValue();
					Map userDefinedMap = new LinkedHashMap();
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecficname"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getMappingName()));
					userDefinedMap.put("Map Id", mappingVo.getMapId());
					userDefinedMap.put("Version", mappingVo.getMappingVersion());
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecverlab"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getVersionLabel()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecdesc"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getMappingDesc()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecsqlqry"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getSourceExtractQuery()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecsqlquerydesc"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getSourceQueryDesc()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.tm.tgtudstrtgy"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getTargetUpdateStrategyNotes()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspeccreateby"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getCreatedBy()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspeccreatedttime"), commonDao.getFormatedDate(mappingVo.getCreateDateTime()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecmodifyby"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getLastUpdatedBy()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecmodifydttime"), commonDao.getFormatedDate(mappingVo.getLastUpdateDateTime()));
					
					createRowsCellsForUserDefinedTabs(i, sheet, userDefinedMap, cellStyle);
				}
				
			}
			
			sheet.setColumnWidth(0, 5500);
			sheet.setColumnWidth(1, 20500);
		} catch (Exception e) {
			logger.error("Exception occured in method:fillSheetData ", e);
		}
	}		
	
	private void exportUserDefinedDetails(Sheet sheet, List<Map<String,Object>> tabData,boolean additionalFieldFlag) {
		Row row = null;
		Cell cell = null;
		Font font = sheet.getWorkbook().createFont();
		short i = 0, j = 24;
		
		font.setBold(true);
		CellStyle headerCellStyle = sheet.getWorkbook().createCellStyle();
		headerCellStyle.setWrapText(false);
		headerCellStyle.setFont(font);
		
		CellStyle cellStyle = sheet.getWorkbook().createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(false);
		
		try {
			int rowIndex = 1;
			if (!additionalFieldFlag) {
				j=4;
			}
			
			for (Map<String,Object> rowData : tabData ) {
				for (Map.Entry<String,Object> me : rowData.entrySet()) {
					MappingVo mappingVo = (MappingVo) me.getValue();
					Map userDefinedMap = new LinkedHashMap();
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecuserdefined1"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes1()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecuserdefined2"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes2()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecuserdefined3"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes3()));
					userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecuserdefined4"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes4()));
					
					if (additionalFieldFlag) {
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined1"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField1()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined2"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField2()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined3"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField3()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined4"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField4()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined5"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField5()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined6"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField6()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined7"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField7()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined8"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField8()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined9"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField9()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined10"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField10()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined11"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField11()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined12"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField12()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined13"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField13()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined14"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField14()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined15"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField15()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined16"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField16()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined17"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField17()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined18"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField18()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined19"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField19()));
						userDefinedMap.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab4mapspecadditionaluserdefined20"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField20()));
					}
					
					Map userDefinedMap5 = new LinkedHashMap();
					
					userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.mapspecuserdefined5"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes5()));
					
					if (additionalFieldFlag) {
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined1"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField21()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined2"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField22()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined3"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField23()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined4"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField24()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined5"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField25()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined6"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField26()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined7"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField27()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined8"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField28()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined9"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField29()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined10"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField30()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined11"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField31()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined12"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField32()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined13"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField33()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined14"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField34()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined15"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField35()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined16"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField36()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined17"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField37()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined18"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField38()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined19"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField39()));
						userDefinedMap5.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab5mapspecadditionaluserdefined20"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField40()));						
					}
					
					createRowsCellsForUserDefinedTabs(i, sheet, userDefinedMap, cellStyle);
					createRowsCellsForUserDefinedTabs(j, sheet, userDefinedMap5, cellStyle);
				}
				
			}
			
			sheet.setColumnWidth(0, 5500);
			sheet.setColumnWidth(1, 20500);
		} catch (Exception e) {
			logger.error("Exception occured in method:fillSheetData ", e);
		}
	}

	private void exportMappingSpecification(Sheet sheet, List<Map<String, Object>> tabData) {
		Row row = null;
		Cell cell = null;
		String value = null;
		Font font = sheet.getWorkbook().createFont();
		sheet.setDefaultColumnWidth(30);

		sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 4));
		sheet.addMergedRegion(new CellRangeAddress(0, 0, 5, 6));
		sheet.addMergedRegion(new CellRangeAddress(0, 0, 7, 11));

		font.setBold(true);

		CellStyle headerCellStyle = sheet.getWorkbook().createCellStyle();
		headerCellStyle.setWrapText(false);
		headerCellStyle.setFont(font);

		CellStyle headerCellStyle1 = sheet.getWorkbook().createCellStyle();
		headerCellStyle1.setWrapText(false);
		headerCellStyle1.setFont(font);
		headerCellStyle1.setAlignment(HorizontalAlignment.CENTER);

		CellStyle cellStyle = sheet.getWorkbook().createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(true);

		row = sheet.createRow(0);

		cell = row.createCell(0);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle1);		
		cell.setCellValue("Target Details");
		cell = row.createCell(5);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle1);		
		cell.setCellValue("Transformations");
		cell = row.createCell(7);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle1);		
		cell.setCellValue("Source Details");

		String[] subHeader = null;
		subHeader="System,Environment,Table,Column,Data Type(L/P/S),Bussiness Rule,Extended Bussiness Rule,System,Environment,Table,Column,Data Type(L/P/S)".split(",");

		Integer i=0;
		row = sheet.createRow(i + 1);
		for (String headerName : subHeader) {
			cell = row.createCell(i);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerCellStyle);
			cell.setCellValue(headerName);
			i++;
		}

		String[] lables = null;
		lables="TSystem,TEnvironment,TTable,TColumn,TData Type(L/P/S),Bussiness Rule,Extended Bussiness Rule,SSystem,SEnvironment,STable,SColumn,SData Type(L/P/S)".split(",");

		Integer coutner=0;
		Map<String,Integer> lableMap=new HashMap<String, Integer>();
		for (String headerName : lables) {
			lableMap.put(headerName, coutner);
			coutner++;
		}

		try {
			int rowIndex = 2;
			for (Map<String, Object> rowData : tabData) {
				StringBuilder value1 =new StringBuilder("");
				List<String> splitedTgtSysList = new ArrayList<String>();
				List<String> splitedTgtEnvList = new ArrayList<String>();
				List<String> splitedTgtTabList = new ArrayList<String>();
				List<String> splitedTgtColList = new ArrayList<String>();
				List<String> splitedTgtColDataTypeList = new ArrayList<String>();

				List<String> splitedSrcSysList = new ArrayList<String>();
				List<String> splitedSrcEnvList = new ArrayList<String>();
				List<String> splitedSrcTabList = new ArrayList<String>();
				List<String> splitedSrcColList = new ArrayList<String>();
				List<String> splitedSrcColDataTypeList = new ArrayList<String>();

				row = sheet.createRow(rowIndex++);

				List<Map<String, String>> specLList=((List<Map<String, String>>)rowData.get("SPECIFICATIONSLIST"));
				for (Map<String, String> splitedData : specLList) {
					splitedTgtSysList.add(splitedData.get("TGTSYSNAME"));
					splitedTgtEnvList.add(splitedData.get("TGTENVNAME"));
					splitedTgtTabList.add(splitedData.get("TGTTABNAME"));
					splitedTgtColList.add(splitedData.get("TGTCOLNAME"));
					
					if(splitedData.get("TGTCOLDATATYPE").trim().equals("")&&splitedData.get("TGTCOLLEN").trim().equals("")&&splitedData.get("TGTCOLPRECISION").trim().equals("")&&splitedData.get("TGTCOLSCALE").trim().equals("")) {
						splitedTgtColDataTypeList.add("");
					}else {
						splitedTgtColDataTypeList.add(splitedData.get("TGTCOLDATATYPE").trim()+"("+splitedData.get("TGTCOLLEN").trim()+","+splitedData.get("TGTCOLPRECISION").trim()+","+splitedData.get("TGTCOLSCALE").trim()+")");
					}
					

					splitedSrcSysList.add(splitedData.get("SRCSYSNAME"));
					splitedSrcEnvList.add(splitedData.get("SRCENVNAME"));
					splitedSrcTabList.add(splitedData.get("SRCTABNAME"));
					splitedSrcColList.add(splitedData.get("SRCCOLNAME"));
					
					if(splitedData.get("SRCCOLDATATYPE").trim().equals("")&&splitedData.get("SRCCOLLEN").trim().equals("")&&splitedData.get("SRCCOLPRECISION").trim().equals("")&&splitedData.get("SRCCOLSCALE").trim().equals("")) {
						splitedSrcColDataTypeList.add("");
					}else {
					splitedSrcColDataTypeList.add(splitedData.get("SRCCOLDATATYPE").trim()+"("+splitedData.get("SRCCOLLEN").trim()+","+splitedData.get("SRCCOLPRECISION").trim()+","+splitedData.get("SRCCOLSCALE").trim()+")");
					}
					
				}

				cell = row.createCell(lableMap.get("TSystem"));
				for (String data : splitedTgtSysList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				cell = row.createCell(lableMap.get("TEnvironment"));
				for (String data : splitedTgtEnvList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				cell = row.createCell(lableMap.get("TTable"));
				for (String data : splitedTgtTabList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				cell = row.createCell(lableMap.get("TColumn"));
				for (String data : splitedTgtColList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				cell = row.createCell(lableMap.get("TData Type(L/P/S)"));
				for (String data : splitedTgtColDataTypeList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");


				cell = row.createCell(lableMap.get("SSystem"));
				for (String data : splitedSrcSysList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				cell = row.createCell(lableMap.get("SEnvironment"));
				for (String data : splitedSrcEnvList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				cell = row.createCell(lableMap.get("STable"));
				for (String data : splitedSrcTabList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				cell = row.createCell(lableMap.get("SColumn"));
				for (String data : splitedSrcColList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				cell = row.createCell(lableMap.get("SData Type(L/P/S)"));
				for (String data : splitedSrcColDataTypeList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				//businessRule


				cell = row.createCell(lableMap.get("Bussiness Rule"));
				configureCellValue(cell, (String) rowData.get("BUSINESSRULE"), cellStyle);

				cell = row.createCell(lableMap.get("Extended Bussiness Rule"));
				configureCellValue(cell, (String) rowData.get("EXTENDEDBUSRULETRANSFORMATION"), cellStyle);



			}
		} catch (Exception e) {
			logger.error("Exception occured in method:fillSheetData ", e);
		}
	}
	private void exportMappingDocumentDetails(Sheet sheet, List<Map<String, Object>> tabData){
		Row row = null;
		Cell cell = null;
		MappingDocVo mappingDocumentVo = null;
		Font font = sheet.getWorkbook().createFont();
		sheet.setDefaultColumnWidth(30);

		font.setBold(true);

		CellStyle headerCellStyle = sheet.getWorkbook().createCellStyle();
		headerCellStyle.setWrapText(false);
		headerCellStyle.setFont(font);

		CellStyle cellStyle = sheet.getWorkbook().createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(false);

		row = sheet.createRow(0);

		cell = row.createCell(0);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle);		
		cell.setCellValue(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.th.docname"));
		cell = row.createCell(1);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle);		
		cell.setCellValue("Document Link");
		cell = row.createCell(2);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle);		
		cell.setCellValue(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.th.docstatus"));
		cell = row.createCell(3);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle);		
		cell.setCellValue(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.th.intendusedesc"));

		try {
			int rowIndex = 1;
			for (Map<String, Object> rowData : tabData) {
				Iterator<Entry<String, Object>> iterator = rowData.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, Object> me = (Map.Entry<String, Object>) iterator.next();			
					List docList = (List) me.getValue();
					for (int i = 0; i < docList.size(); i++) {
						mappingDocumentVo = (MappingDocVo) docList.get(i);
						row = sheet.createRow(rowIndex++);
						cell = row.createCell(0);
						configureCellValue(cell, 
								(String)ApplicationUtil.getPlainTextFromHTML(mappingDocumentVo.getMapDocName()),
								cellStyle);
						cell = row.createCell(1);
						configureCellValue(cell,(String)ApplicationUtil.getPlainTextFromHTML( mappingDocumentVo.getDocumentLink()), cellStyle);
						cell = row.createCell(2);
						configureCellValue(cell, (String)ApplicationUtil.getPlainTextFromHTML(mappingDocumentVo.getDocumentStatus()), cellStyle);	
						cell = row.createCell(3);
						configureCellValue(cell,(String)ApplicationUtil.getPlainTextFromHTML( mappingDocumentVo.getMapDocIntededUseDescr()), cellStyle);	
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in method:fillSheetData ", e);
		}


	}

	private void exportExtendedProperties(Sheet sheet, List<Map<String, Object>> tabData){
		Row row = null;
		Cell cell = null;
		KeyValue keyValuesVo = null;
		Font font = sheet.getWorkbook().createFont();
		sheet.setDefaultColumnWidth(30);

		font.setBold(true);

		CellStyle headerCellStyle = sheet.getWorkbook().createCellStyle();
		headerCellStyle.setWrapText(false);
		headerCellStyle.setFont(font);

		CellStyle cellStyle = sheet.getWorkbook().createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(false);

		row = sheet.createRow(0);

		cell = row.createCell(0);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle);		
		cell.setCellValue("Key");
		cell = row.createCell(1);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle);		
		cell.setCellValue("Value");

		try {
			int rowIndex = 1;
			for (Map<String, Object> rowData : tabData) {
				Iterator<Entry<String, Object>> iterator = rowData.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, Object> me = (Map.Entry<String, Object>) iterator.next();			
					List kvList = (List) me.getValue();
					for (int i = 0; i < kvList.size(); i++) {
						keyValuesVo = (KeyValue) kvList.get(i);
						row = sheet.createRow(rowIndex++);
						cell = row.createCell(0);
						configureCellValue(cell, 
								(String)ApplicationUtil.getPlainTextFromHTML(keyValuesVo.getKey()),
								cellStyle);
						cell = row.createCell(1);
						configureCellValue(cell,(String)ApplicationUtil.getPlainTextFromHTML( keyValuesVo.getValue()), cellStyle);

					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in method:fillSheetData ", e);
		}


	}



	public void configureCellValue(Cell cell, String value, CellStyle cellStyle) {
		cell.setCellType(CellType.STRING);
		cell.setCellStyle(cellStyle);
		cell.setCellValue(value);
	}

	public Map<String, List<Map<String, Object>>> getMappingDetailsForExport(HttpServletRequest request, String projId, String mapId) {
		Map<String, List<Map<String, Object>>> mapToExport = null;
		try {
			MappingDao mappingDao = new MappingDao();
			MappingSpecDao mappingSpecDao = new MappingSpecDao();
			mapToExport = new LinkedHashMap<String, List<Map<String, Object>>>();
			List<Map<String, Object>> specList = null;
			Map<String, Object> docMap = null;
			List<Map<String, Object>> docList = null;
			Map<String, Object> kvMap = null;
			List<Map<String, Object>> kvList = null;

			MappingVo mappingVo = mappingDao.getMapDetails(Integer.parseInt(projId),
							Integer.parseInt(mapId));
			mappingVo.setMapId(mapId);

			Map<String, Object> specMap = new LinkedHashMap<String, Object>();
			specMap.put(mapId, mappingVo);
			specList = new ArrayList<Map<String, Object>>();
			specList.add(specMap);

			mapToExport.put("Specification Details", specList);
			mapToExport.put("User Defined Details", specList);

			List<Map<String, Object>> mapSpecDetails = getMappingSpecDetailsForMappingSummaryReport(mapId, projId);
			mapToExport.put("Mapping Specification", mapSpecDetails);

			List map = mappingSpecDao.getAllMapDocs(mapId);
			docMap = new LinkedHashMap<String, Object>();
			docMap.put(mapId, map);
			docList = new ArrayList<Map<String, Object>>();
			docList.add(docMap);
			mapToExport.put("Map Spec Docs", docList);

			KeyValueDao kvd = new KeyValueDao();
			List<KeyValue> keyValueList = kvd.retrieveKeyValue(mapId, AMMObjectTypes.MM_MAPPING_ID);
			kvMap = new LinkedHashMap<String, Object>();
			kvMap.put(mapId, keyValueList);
			kvList = new ArrayList<Map<String, Object>>();
			kvList.add(kvMap);
			mapToExport.put("Extended Properties", kvList);
		} catch (Exception e) {
			logger.error("Exception occured in method:getMappingDetailsForExport ", e);
		}
		return mapToExport;
	}

	public JSONObject getTableWithColumns(Map map, String tableIds) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao(userDetails);
		JSONObject columnList = new JSONObject();
		try {
			columnList = mappingSpecDao.getTablesWithColumnsValues(map, tableIds);
		} catch (Exception e) {
			logger.error("Error in getTableWithColumns ", e);
		}
		return columnList;
	}

	/*
	 * Builds the graphical mapping specification JSON: nodes, links, append nodes
	 * and orphan mappings for the given mapping.
	 */
	public JSONObject getMappingSpecficationsJson(String mappingId) {
		try {

			MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);

			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

			mmmUtil.setGenerateUniqueId(true);
			mmmUtil.setGenerateGUID(true);
			MMDBTable.setPreserveCount(5);
			MMDBColumn.setPreserveCount(5);
			MMMappingUtil.setPreserveCount(5);
			mmmUtil.setFillMetadata(MMSystemMap.Type.SOURCE_MAP, false);
			mmmUtil.setFillMetadata(MMSystemMap.Type.TARGET_MAP, false);
			mmmUtil.setFillMetadata(MMSystemMap.Type.SUPPORT_MAP, false);

			mmmUtil.fillMappings(mappingId);

			MMMapping mapping = mmmUtil.getMapping(mappingId);

			StringBuilder orphanColumnList = new StringBuilder();

			MMMappingTransformationMap transformations = mapping.getTransformations();

			JSONArray linkArray = new JSONArray();
			JSONArray appendLinks = new JSONArray();
			JSONArray appendNodes = new JSONArray();

			MappingSpecDao mappingSpecDao = new MappingSpecDao();

			Map<String, String> allSystems = mappingSpecDao.getAllSystems();

			List tableListKeys = new ArrayList();

			JSONArray nodesArray = new JSONArray();
			JSONObject object = new JSONObject();
			Map<String, String> systemsMap = new HashMap<String, String>();

			String tableKeys = "";
			LinkedHashMap appendMappingsObject = new LinkedHashMap();
			LinkedHashMap orphanMappings = new LinkedHashMap();
			JSONArray orphanSourceList = new JSONArray();
			JSONArray orphanTargetList = new JSONArray();

			KeyValueDao kvd = new KeyValueDao();

			List<KeyValue> keyValue = kvd.retrieveKeyValue(mappingId, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID);

			HashMap<String, String> locSizeMaps = new HashMap<String, String>();

			JSONArray orphanAppendedSource = new JSONArray();
			JSONArray orphanAppendedTarget = new JSONArray();

			for (KeyValue keyValueVo : keyValue) {
				if (keyValueVo.getKey().equalsIgnoreCase("LAYOUT_MODE"))
					locSizeMaps.put(keyValueVo.getKey(), keyValueVo.getValue() + ":" + keyValueVo.getId());
				else
					locSizeMaps.put(keyValueVo.getKey(), keyValueVo.getValue());
			}
			orphanMappings.put("source", orphanSourceList);
			orphanMappings.put("target", orphanTargetList);

			orphanMappings.put("orphanAppendedSource", orphanAppendedSource);
			orphanMappings.put("orphanAppendedTarget", orphanAppendedTarget);

			for (int k = 0; k < transformations.size(); k++) {

				MMMappingTransformation transformation = transformations.get(k);
				ArrayList<MMDBColumn> srcColumns = transformation.getInputColumns();
				ArrayList<MMDBColumn> tgtColumns = transformation.getOutputColumns();
				JSONObject linkObj = new JSONObject();

				boolean appendFlag = false;

				LinkedHashMap<String, LinkedHashMap> mappingObj = new LinkedHashMap<String, LinkedHashMap>();

				LinkedHashMap<String, String> targetObj = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> sourceObj = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> trnsObj = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> lookUpObj = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> userDefinedObj = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> miscObj = new LinkedHashMap<String, String>();

				mappingObj.put("targetProperties", targetObj);
				mappingObj.put("sourceProperties", sourceObj);
				mappingObj.put("tarnsProperties", trnsObj);
				mappingObj.put("lookupProperties", lookUpObj);
				mappingObj.put("userDefinedProperties", userDefinedObj);
				mappingObj.put("misecProperties", miscObj);

				trnsObj.put("Business Rule", transformation.getBussinessRule());
				trnsObj.put("Extended Business Rule Transformation", transformation.getExtendedBusinessRule());

				// Lookup Properties
				lookUpObj.put("Lookup Reference Column", transformation.getLookupColumn());
				lookUpObj.put("Lookup On", transformation.getLookupOn());
				lookUpObj.put("Trans Lookup Condition", transformation.getTransLookupCondition());

				// user defined Properties
				userDefinedObj.put("User Defined-1", transformation.getUserDefined1());
				userDefinedObj.put("User Defined-2", transformation.getUserDefined2());
				userDefinedObj.put("User Defined-3", transformation.getUserDefined3());
				userDefinedObj.put("User Defined-4", transformation.getUserDefined4());
				userDefinedObj.put("User Defined-5", transformation.getUserDefined5());
				userDefinedObj.put("User Defined-6", transformation.getUserDefined6());
				userDefinedObj.put("User Defined-7", transformation.getUserDefined7());
				userDefinedObj.put("User Defined-8", transformation.getUserDefined8());
				userDefinedObj.put("User Defined-9", transformation.getUserDefined9());
				userDefinedObj.put("User Defined-10", transformation.getUserDefined10());
				userDefinedObj.put("User Defined-11", transformation.getUserDefined11());
				userDefinedObj.put("User Defined-12", transformation.getUserDefined12());
				userDefinedObj.put("User Defined-13", transformation.getUserDefined13());
				userDefinedObj.put("User Defined-14", transformation.getUserDefined14());
				userDefinedObj.put("User Defined-15", transformation.getUserDefined15());
				userDefinedObj.put("User Defined-16", transformation.getUserDefined16());
				userDefinedObj.put("User Defined-17", transformation.getUserDefined17());
				userDefinedObj.put("User Defined-18", transformation.getUserDefined18());
				userDefinedObj.put("User Defined-19", transformation.getUserDefined19());
				userDefinedObj.put("User Defined-20", transformation.getUserDefined20());
				userDefinedObj.put("User Defined-21", transformation.getUserDefined21());
				userDefinedObj.put("User Defined-22", transformation.getUserDefined22());
				userDefinedObj.put("User Defined-23", transformation.getUserDefined23());
				userDefinedObj.put("User Defined-24", transformation.getUserDefined24());
				userDefinedObj.put("User Defined-25", transformation.getUserDefined25());
				userDefinedObj.put("User Defined-26", transformation.getUserDefined26());
				userDefinedObj.put("User Defined-27", transformation.getUserDefined27());
				userDefinedObj.put("User Defined-28", transformation.getUserDefined28());
				userDefinedObj.put("User Defined-29", transformation.getUserDefined29());
				userDefinedObj.put("User Defined-30", transformation.getUserDefined30());
				userDefinedObj.put("User Defined-31", transformation.getUserDefined31());
				userDefinedObj.put("User Defined-32", transformation.getUserDefined32());
				userDefinedObj.put("User Defined-33", transformation.getUserDefined33());
				userDefinedObj.put("User Defined-34", transformation.getUserDefined34());
				userDefinedObj.put("User Defined-35", transformation.getUserDefined35());
				userDefinedObj.put("User Defined-36", transformation.getUserDefined36());
				userDefinedObj.put("User Defined-37", transformation.getUserDefined37());
				userDefinedObj.put("User Defined-38", transformation.getUserDefined38());
				userDefinedObj.put("User Defined-39", transformation.getUserDefined39());
				userDefinedObj.put("User Defined-40", transformation.getUserDefined40());
				userDefinedObj.put("User Defined-41", transformation.getUserDefined41());
				userDefinedObj.put("User Defined-42", transformation.getUserDefined42());
				userDefinedObj.put("User Defined-43", transformation.getUserDefined43());
				userDefinedObj.put("User Defined-44", transformation.getUserDefined44());
				userDefinedObj.put("User Defined-45", transformation.getUserDefined45());
				userDefinedObj.put("User Defined-46", transformation.getUserDefined46());
				userDefinedObj.put("User Defined-47", transformation.getUserDefined47());
				userDefinedObj.put("User Defined-48", transformation.getUserDefined48());
				userDefinedObj.put("User Defined-49", transformation.getUserDefined49());
				userDefinedObj.put("User Defined-50", transformation.getUserDefined50());

				// Misc Properties
				miscObj.put("CSM Mapping", transformation.getCodesetMappingName());
				miscObj.put("Specification Artifacts", transformation.getSpecificationArtifacts());
				miscObj.put("Reference Table", transformation.getRdmReferenceTable());
				miscObj.put("Status", transformation.isRowStatus() ? "Y" : "N");
				miscObj.put("Last Modified By", transformation.getLastModifiedBy());
				miscObj.put("Last Modified Date Time", sdfDate.format(transformation.getLastModifiedDateTime()));
				miscObj.put("Created By", transformation.getCreatedBy());
				miscObj.put("Created Date", sdfDate.format(transformation.getCreatedDateTime()));
				miscObj.put("Map Sequence Id", transformation.getSequenceId() + "");
				miscObj.put("Mapping Spec Row Comments", transformation.getRowComments());
				miscObj.put("Row Order", transformation.getRowOrder() + "");

				if (srcColumns.size() > 1 || tgtColumns.size() > 1) { // append node logic

					JSONObject appendNode = new JSONObject();

					appendNode.put("category", "transformation");
					appendNode.put("key", "append_" + transformation.getSequenceId());
					appendNode.put("mapSpecId", transformation.getSequenceId());
					appendNode.put("color", "black");
					appendNode.put("text", "A");
					appendNode
							.put("loc",
									new JSONObject(locSizeMaps.get(appendNode.getString("key")) == null
											? "{\"loc\":\"47.5 52.5\",\"size\":\"NaN 60\"}"
											: locSizeMaps.get(appendNode.getString("key"))).get("loc"));

					appendNodes.put(appendNode);
					appendFlag = true;
					appendMappingsObject.put(transformation.getSequenceId(), mappingObj);
				} else if (srcColumns.size() == 0 || tgtColumns.size() == 0) { // Orphan Node logic

					if (srcColumns.size() == 0 && tgtColumns.size() == 0) {

						continue;
					} else if (srcColumns.size() == 0) {
						orphanTargetList.put(mappingObj);
					} else {
						orphanSourceList.put(mappingObj);
					}
				} else {
					linkArray.put(linkObj);
					linkObj.put("mapping", mappingObj);
				}

				for (int j = 0; j < srcColumns.size(); j++) {

					MMDBColumn srcColumn = srcColumns.get(j);
					MMDBTable srcTable = srcColumn.getParentTable();
					String srcDeclarationPath = "";

					srcDeclarationPath = ApplicationUtil.convertXpathIntoDeclarationPath(srcColumn.getXPath(),
							srcColumn.getColumnName());
					if (ApplicationUtil.isNullOrEmpty(srcDeclarationPath)) {

						srcDeclarationPath = "/" + srcTable.getCompleteName().trim();
						srcDeclarationPath = srcDeclarationPath.replace(".", "/");
					}
					MMDBEnvironment srcEnvironment = srcTable.getParentEnvironment();
					MMDBSystem srcSystem = srcEnvironment.getParentSystem();

					systemsMap.put(allSystems.get(srcSystem.getSystemName()), srcSystem.getSystemName());
					String srcSystemId = allSystems.get(srcSystem.getSystemName()) == null ? "-1"
							: allSystems.get(srcSystem.getSystemName());

					if (!tableListKeys
							.contains(srcSystemId + ":" + srcSystem.getSystemName().trim() + ":"
									+ srcEnvironment.getEnvironmentName().trim() + ":"
									+ srcTable.getCompleteName().trim() + ":" + srcDeclarationPath + ":"
									+ (srcTable.getTableType()))) {
						tableListKeys
								.add(srcSystemId + ":" + srcSystem.getSystemName().trim() + ":"
										+ srcEnvironment.getEnvironmentName().trim().trim() + ":"
										+ srcTable.getCompleteName().trim() + ":" + srcDeclarationPath + ":"
										+ (srcTable.getTableType()));

						tableKeys += srcSystemId + ":" + srcEnvironment.getEnvironmentName().trim() + ":"
								+ srcTable.getCompleteName().trim() + ":" + srcDeclarationPath + ":"
								+ srcTable.getTableType() + ",";
					}

					if (srcColumns.size() == 1 && !appendFlag) {

						if (ApplicationUtil.isNullOrEmpty(srcColumn.getXPath())) {

							linkObj.put("from", (srcSystem.getSystemName().trim() + ":"
									+ srcEnvironment.getEnvironmentName().trim() + ":" + (ApplicationUtil
											.isNullOrEmpty(srcTable.getEntityUid()) ? srcDeclarationPath.trim().substring(1)
													: srcTable.getEntityUid().replace('.', '/')))
											.toUpperCase());
							linkObj.put("fromPort", (srcSystem.getSystemName().trim() + ":"
									+ srcEnvironment.getEnvironmentName().trim() + ":" + (ApplicationUtil
											.isNullOrEmpty(srcTable.getEntityUid()) ? srcDeclarationPath.trim().substring(1)
													: srcTable.getEntityUid().replace('.', '/'))
									+ ":" + srcColumn.getColumnName().trim()).toUpperCase());

						} else {
							linkObj.put("from", (srcSystem.getSystemName().trim() + ":"
									+ srcEnvironment.getEnvironmentName().trim() + ":"
									+ srcDeclarationPath.trim().substring(1)).toUpperCase());

							linkObj.put("fromPort",
									(srcSystem.getSystemName().trim() + ":" + srcEnvironment.getEnvironmentName().trim()
											+ ":" + srcDeclarationPath.trim().substring(1)
											+ ":" + srcColumn.getColumnName().trim()).toUpperCase());

						}

					} else { // for append

						JSONObject appendLink = new JSONObject();
						appendLink.put("to", "append_" + transformation.getSequenceId());
						appendLink.put("toPort", "append_" + transformation.getSequenceId());
						appendLink.put("mapSpecId", transformation.getSequenceId());

						if (ApplicationUtil.isNullOrEmpty(srcColumn.getXPath())) {

							appendLink.put("from", (srcSystem.getSystemName().trim() + ":"
									+ srcEnvironment.getEnvironmentName().trim() + ":" + (ApplicationUtil
											.isNullOrEmpty(srcTable.getEntityUid()) ? srcDeclarationPath.trim().substring(1)
													: srcTable.getEntityUid().replace('.', '/')))
											.toUpperCase());
							appendLink.put("fromPort", (srcSystem.getSystemName().trim() + ":"
									+ srcEnvironment.getEnvironmentName().trim() + ":" + (ApplicationUtil
											.isNullOrEmpty(srcTable.getEntityUid()) ? srcDeclarationPath.trim().substring(1)
													: srcTable.getEntityUid().replace('.', '/'))
									+ ":" + srcColumn.getColumnName().trim()).toUpperCase());
						} else {

							appendLink.put("from", (srcSystem.getSystemName().trim() + ":"
									+ srcEnvironment.getEnvironmentName().trim() + ":"
									+ srcDeclarationPath.trim().substring(1)).toUpperCase());

							appendLink.put("fromPort",
									(srcSystem.getSystemName().trim() + ":" + srcEnvironment.getEnvironmentName().trim()
											+ ":" + srcDeclarationPath.trim().substring(1)
											+ ":" + srcColumn.getColumnName().trim()).toUpperCase());
						}
						if (0 == tgtColumns.size()) {
							orphanAppendedSource.put(appendLink.getString("fromPort"));
						}
						appendLinks.put(appendLink);
					}

					sourceObj.put("System Name", (sourceObj.get("System Name") == null ? ""
							: sourceObj.get("System Name") + "\n") + (srcSystem.getSystemName() == null ? ""
									: srcSystem.getSystemName()));
					sourceObj.put("Environment Name",
							(sourceObj.get("Environment Name") == null ? ""
									: sourceObj.get("Environment Name") + "\n")
									+ (srcEnvironment.getEnvironmentName() == null ? ""
											: srcEnvironment.getEnvironmentName()));
					sourceObj.put("Table Name",
							(sourceObj.get("Table Name") == null ? "" : sourceObj.get("Table Name") + "\n")
									+ (srcTable.getCompleteName() == null ? "" : srcTable.getCompleteName()));
					sourceObj.put("ENTITY UID",
							(sourceObj.get("ENTITY UID") == null ? "" : sourceObj.get("ENTITY UID") + "\n")
									+ (srcTable.getEntityUid() == null ? "" : srcTable.getEntityUid()));
					sourceObj.put("Table Name Or Path",
							ApplicationUtil.isNullOrEmpty(srcDeclarationPath) ? sourceObj.get("Table Name")
									: srcDeclarationPath.substring(1));
					sourceObj.put("Column Name",
							(sourceObj.get("Column Name") == null ? "" : sourceObj.get("Column Name") + "\n")
									+ (srcColumn.getColumnName() == null ? "" : srcColumn.getColumnName()));
					sourceObj.put("Column Data Type",
							(sourceObj.get("Column Data Type") == null ? ""
									: sourceObj.get("Column Data Type") + "\n")
									+ (srcColumn.getDataType() == null ? "" : srcColumn.getDataType()));
					sourceObj.put("Column Length",
							(sourceObj.get("Column Length") == null ? "" : sourceObj.get("Column Length") + "\n")
									+ (srcColumn.getLength() == null ? "" : srcColumn.getLength()));
					sourceObj.put("Column Precision",
							(sourceObj.get("Column Precision") == null ? ""
									: sourceObj.get("Column Precision") + "\n")
									+ (srcColumn.getPrecision() == null ? "" : srcColumn.getPrecision()));
					sourceObj.put("Column Scale",
							(sourceObj.get("Column Scale") == null ? "" : sourceObj.get("Column Scale") + "\n")
									+ (srcColumn.getScale() == null ? "" : srcColumn.getScale()));
					sourceObj.put("Column Definition",
							srcColumn.getDefinitionComments() == null ? "" : srcColumn.getDefinitionComments());
					sourceObj.put("Column Comments",
							srcColumn.getColumnComments() == null ? "" : srcColumn.getColumnComments());
					sourceObj.put("Column Nullable Flag", srcColumn.getNullableFlag());
					sourceObj.put("Column DB Default Value",
							srcColumn.getDefaultValue() == null ? "" : srcColumn.getDefaultValue());
					sourceObj.put("Natural Key Flag", srcColumn.getNaturalKeyFlag());
					sourceObj.put("Primary Key Flag", srcColumn.isPrimaryKey() ? "Y" : "N");
					sourceObj.put("Logical Column",
							srcColumn.getLogicalColumnName() == null ? "" : srcColumn.getLogicalColumnName());
					sourceObj.put("SDI Flag", srcColumn.isSDIFlag() ? "Y" : "N");
					sourceObj.put("SDI Description",
							srcColumn.getSDIDescription() == null ? "" : srcColumn.getSDIDescription());
					sourceObj.put("XPath",
							(sourceObj.get("XPath") == null ? "" : sourceObj.get("XPath") + "\n")
									+ (srcColumn.getXPath() == null ? "" : srcColumn.getXPath()));
					sourceObj.put("Table Class",
							srcTable.getTableClass() == null ? "" : srcTable.getTableClass());
					sourceObj.put("Table Alias",
							srcTable.getTableAlias() == null ? "" : srcTable.getTableAlias());
					sourceObj.put("Column Class",
							srcColumn.getColumnClass() == null ? "" : srcColumn.getColumnClass());
					sourceObj.put("Column Alias",
							srcColumn.getColumnAlias() == null ? "" : srcColumn.getColumnAlias());
					sourceObj.put("Business Key Flag", srcColumn.isBusinessKeyFlag() ? "Y" : "N");
					sourceObj.put("Column Identity Flag", srcColumn.getIdentityFlag());
					sourceObj.put("Percent Null Value",
							srcColumn.getPercenNullValue() == null ? "" : srcColumn.getPercenNullValue());
					sourceObj.put("Min Value", srcColumn.getMinValue() == null ? "" : srcColumn.getMinValue());
					sourceObj.put("Max Value", srcColumn.getMaxValue() == null ? "" : srcColumn.getMaxValue());

					sourceObj.put("Table Type", (sourceObj.get("Table Type") == null ? ""
							: sourceObj.get("Table Type") + "\n") + (srcTable.getTableType() == null ? ""
									: srcTable.getTableType()));
					sourceObj.put("Business Table Entity Type",
							(sourceObj.get("Business Table Entity Type") == null ? ""
									: sourceObj.get("Business Table Entity Type") + "\n")
									+ (srcTable.getBusTableEntityType() == null ? ""
											: srcTable.getBusTableEntityType()));
					sourceObj.put("Business Env Entity Type",
							(sourceObj.get("Business Env Entity Type") == null ? ""
									: sourceObj.get("Business Env Entity Type") + "\n")
									+ (srcEnvironment.getEnvBusinessEntityType() == null ? ""
											: srcEnvironment.getEnvBusinessEntityType()));

				}

				for (int i = 0; i < tgtColumns.size(); i++) {
					MMDBColumn tgtColumn = tgtColumns.get(i);
					MMDBTable tgtTable = tgtColumn.getParentTable();

					String tgtDeclarationPath = "";
					tgtDeclarationPath = ApplicationUtil.convertXpathIntoDeclarationPath(tgtColumn.getXPath(),
							tgtColumn.getColumnName());
					if (ApplicationUtil.isNullOrEmpty(tgtDeclarationPath)) {
						tgtDeclarationPath = "/" + tgtTable.getCompleteName().trim();
						tgtDeclarationPath = tgtDeclarationPath.replace(".", "/");
					}
					MMDBEnvironment tgtEnvironment = tgtTable.getParentEnvironment();
					MMDBSystem tgtSystem = tgtEnvironment.getParentSystem();

					String tgtSystemId = allSystems.get(tgtEnvironment.getParentSystem().getSystemName()) == null
							? "-1"
							: allSystems.get(tgtEnvironment.getParentSystem().getSystemName());

					systemsMap.put(allSystems.get(tgtEnvironment.getParentSystem().getSystemName()),
							tgtEnvironment.getParentSystem().getSystemName());

					if (!tableListKeys
							.contains(tgtSystemId + ":" + tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
									+ tgtEnvironment.getEnvironmentName().trim() + ":"
									+ tgtTable.getCompleteName().trim() + ":" + tgtDeclarationPath + ":"
									+ (tgtTable.getTableType()))) {
						tableListKeys.add(tgtSystemId + ":" + tgtEnvironment.getParentSystem().getSystemName().trim()
								+ ":" + tgtEnvironment.getEnvironmentName().trim() + ":"
								+ tgtTable.getCompleteName().trim() + ":" + tgtDeclarationPath + ":"
								+ (tgtTable.getTableType()));
						tableKeys += tgtSystemId + ":" + tgtEnvironment.getEnvironmentName().trim() + ":"
								+ tgtTable.getCompleteName().trim() + ":" + tgtDeclarationPath + ":"
								+ tgtTable.getTableType() + ",";
					}
					if (tgtColumns.size() == 1 && !appendFlag) {

						if (ApplicationUtil.isNullOrEmpty(tgtColumn.getXPath())) {
							linkObj.put("to", (tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
									+ tgtEnvironment.getEnvironmentName().trim() + ":" + (ApplicationUtil
											.isNullOrEmpty(tgtTable.getEntityUid()) ? tgtDeclarationPath.trim().substring(1)
													: tgtTable.getEntityUid().replace('.', '/')))
											.toUpperCase());
							linkObj.put("toPort", (tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
									+ tgtEnvironment.getEnvironmentName().trim() + ":" + (ApplicationUtil
											.isNullOrEmpty(tgtTable.getEntityUid()) ? tgtDeclarationPath.trim().substring(1)
													: tgtTable.getEntityUid().replace('.', '/'))
									+ ":" + tgtColumn.getColumnName().trim()).toUpperCase());
						} else {
							linkObj.put("to", (tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
									+ tgtEnvironment.getEnvironmentName().trim() + ":"
									+ tgtDeclarationPath.trim().substring(1)).toUpperCase());

							linkObj.put("toPort",
									(tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
											+ tgtEnvironment.getEnvironmentName().trim() + ":"
											+ tgtDeclarationPath.trim().substring(1)
											+ ":" + tgtColumn.getColumnName().trim()).toUpperCase());

						}
					} else {
						JSONObject appendLink = new JSONObject();

						appendLink.put("from", "append_" + transformation.getSequenceId());
						appendLink.put("fromPort", "append_" + transformation.getSequenceId());
						appendLink.put("mapSpecId", transformation.getSequenceId());
						if (ApplicationUtil.isNullOrEmpty(tgtColumn.getXPath())) {

							appendLink.put("to", (tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
									+ tgtEnvironment.getEnvironmentName().trim() + ":" + (ApplicationUtil
											.isNullOrEmpty(tgtTable.getEntityUid()) ? tgtDeclarationPath.trim().substring(1)
													: tgtTable.getEntityUid().replace('.', '/')))
											.toUpperCase());
							appendLink.put("toPort", (tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
									+ tgtEnvironment.getEnvironmentName().trim() + ":" + (ApplicationUtil
											.isNullOrEmpty(tgtTable.getEntityUid()) ? tgtDeclarationPath.trim().substring(1)
													: tgtTable.getEntityUid().replace('.', '/'))
									+ ":" + tgtColumn.getColumnName().trim()).toUpperCase());
						} else {

							appendLink.put("to", (tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
									+ tgtEnvironment.getEnvironmentName().trim() + ":"
									+ tgtDeclarationPath.trim().substring(1)).toUpperCase());

							appendLink.put("toPort",
									(tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
											+ tgtEnvironment.getEnvironmentName().trim() + ":"
											+ tgtDeclarationPath.trim().substring(1) + ":"
											+ tgtColumn.getColumnName().trim()).toUpperCase());
						}

						if (0 == srcColumns.size()) {
							orphanAppendedTarget.put(appendLink.getString("toPort"));
						}

						appendLinks.put(appendLink);
					}

					targetObj.put("System Name",
							(targetObj.get("System Name") == null ? "" : targetObj.get("System Name") + "\n")
									+ (tgtEnvironment.getParentSystem().getSystemName() == null ? ""
											: tgtEnvironment.getParentSystem().getSystemName()));
					targetObj.put("Environment Name",
							(targetObj.get("Environment Name") == null ? ""
									: targetObj.get("Environment Name") + "\n")
									+ (tgtEnvironment.getEnvironmentName() == null ? ""
											: tgtEnvironment.getEnvironmentName()));
					targetObj.put("Table Name",
							(targetObj.get("Table Name") == null ? "" : targetObj.get("Table Name") + "\n")
									+ (tgtTable.getCompleteName() == null ? "" : tgtTable.getCompleteName()));
					targetObj.put("ENTITY UID",
							(targetObj.get("ENTITY UID") == null ? "" : targetObj.get("ENTITY UID") + "\n")
									+ (tgtTable.getEntityUid() == null ? "" : tgtTable.getEntityUid()));
					targetObj.put("Table Name Or Path",
							ApplicationUtil.isNullOrEmpty(tgtDeclarationPath) ? targetObj.get("Table Name")
									: tgtDeclarationPath.substring(1));
					targetObj.put("Column Name",
							(targetObj.get("Column Name") == null ? "" : targetObj.get("Column Name") + "\n") + (
									tgtColumn.getColumnName() == null ? "" : tgtColumn.getColumnName()));
					targetObj.put("Column Data Type",
							(targetObj.get("Column Data Type") == null ? ""
									: targetObj.get("Column Data Type") + "\n")
									+ (tgtColumn.getDataType() == null ? "" : tgtColumn.getDataType()));
					targetObj.put("Column Length",
							(targetObj.get("Column Length") == null ? "" : targetObj.get("Column Length") + "\n")
									+ (tgtColumn.getLength() == null ? "" : tgtColumn.getLength()));
					targetObj.put("Column Precision",
							(targetObj.get("Column Precision") == null ? ""
									: targetObj.get("Column Precision") + "\n")
									+ (tgtColumn.getPrecision() == null ? "" : tgtColumn.getPrecision()));
					targetObj.put("Column Scale",
							(targetObj.get("Column Scale") == null ? "" : targetObj.get("Column Scale") + "\n")
									+ (tgtColumn.getScale() == null ? "" : tgtColumn.getScale()));
					targetObj.put("Column Definition",
							tgtColumn.getDefinitionComments() == null ? "" : tgtColumn.getDefinitionComments());
					targetObj.put("Column Comments",
							tgtColumn.getColumnComments() == null ? "" : tgtColumn.getColumnComments());
					targetObj.put("Column Nullable Flag", tgtColumn.getNullableFlag());
					targetObj.put("Column ETL Default Value",
							tgtColumn.getDefaultValue() == null ? "" : tgtColumn.getDefaultValue());
					targetObj.put("Natural Key Flag", tgtColumn.getNaturalKeyFlag());
					targetObj.put("Primary Key Flag", tgtColumn.isPrimaryKey() ? "Y" : "N");
					targetObj.put("Logical Column",
							tgtColumn.getLogicalColumnName() == null ? "" : tgtColumn.getLogicalColumnName());
					targetObj.put("SDI Flag", tgtColumn.isSDIFlag() ? "Y" : "N");
					targetObj.put("SDI Description",
							tgtColumn.getSDIDescription() == null ? "" : tgtColumn.getSDIDescription());
					targetObj.put("XPath",
							(targetObj.get("XPath") == null ? "" : targetObj.get("XPath") + "\n")
									+ (tgtColumn.getXPath() == null ? "" : tgtColumn.getXPath()));
					targetObj.put("Table Class",
							tgtTable.getTableClass() == null ? "" : tgtTable.getTableClass());
					targetObj.put("Table Alias",
							tgtTable.getTableAlias() == null ? "" : tgtTable.getTableAlias());
					targetObj.put("Column Class",
							tgtColumn.getColumnClass() == null ? "" : tgtColumn.getColumnClass());
					targetObj.put("Column Alias",
							tgtColumn.getColumnAlias() == null ? "" : tgtColumn.getColumnAlias());
					targetObj.put("Business Key Flag", tgtColumn.isBusinessKeyFlag() ? "Y" : "N");

					targetObj.put("Table Type", (targetObj.get("Table Type") == null ? ""
							: targetObj.get("Table Type") + "\n") + (tgtTable.getTableType() == null ? ""
									: tgtTable.getTableType()));
					targetObj.put("Business Table Entity Type",
							(targetObj.get("Business Table Entity Type") == null ? ""
									: targetObj.get("Business Table Entity Type") + "\n")
									+ (tgtTable.getBusTableEntityType() == null ? ""
											: tgtTable.getBusTableEntityType()));
					targetObj.put("Business Env Entity Type",
							(targetObj.get("Business Env Entity Type") == null ? ""
									: targetObj.get("Business Env Entity Type") + "\n")
									+ (tgtEnvironment.getEnvBusinessEntityType() == null ? ""
											: tgtEnvironment.getEnvBusinessEntityType()));
				}
			}
			JSONObject tableWithColumns = null;
			if (!tableKeys.equalsIgnoreCase("")) {
				tableWithColumns = getTableWithColumns((Map) systemsMap, tableKeys);
			} else {
				tableWithColumns = new JSONObject();
			}
			JSONObject tableWithColumnsWithEntityuid = new JSONObject();

			tableWithColumnsWithEntityuid = processMappingAndMetadataObjects(tableWithColumns,
					tableWithColumnsWithEntityuid, mapping.getSourceSystems(), locSizeMaps, allSystems);

			tableWithColumnsWithEntityuid = processMappingAndMetadataObjects(tableWithColumns,
					tableWithColumnsWithEntityuid, mapping.getTargetSystems(), locSizeMaps, allSystems);

			Iterator keys = tableWithColumnsWithEntityuid.keys();

			while (keys.hasNext()) {
				String key = (String) keys.next();
				nodesArray.put(tableWithColumnsWithEntityuid.get(key));
			}

			object.put("nodes", nodesArray);
			object.put("appendMappings", appendMappingsObject);
			object.put("appendLinks", appendLinks);
			object.put("appendNodes", appendNodes);
			object.put("links", linkArray);
			object.put("orphans", orphanMappings);
			object.put("LayoutMode",
					locSizeMaps.get("LAYOUT_MODE") == null ? "AUTO" : locSizeMaps.get("LAYOUT_MODE"));

			return object;
		} catch (Exception e) {

			logger.error("Error in getMappingSpecficationsJson for Graphical Designer ", e);
		}
		return new JSONObject();
	}
	
	/**
	 * To merge the Metadata And Mapping Data.
	 * 
	 * @param tableWithColumns
	 * @param tableWithColumnsWithEntityuid
	 * @param systems
	 * @param locSizeMaps
	 * @param allSystems
	 * @return jsonObj
	 * @throws JSONException
	 */
	private JSONObject processMappingAndMetadataObjects(JSONObject tableWithColumns, JSONObject tableWithColumnsWithEntityuid, MMSystemMap systems, HashMap<String, String> locSizeMaps, Map<String, String> allSystems) throws JSONException {
		
		String decarationPathOrTableName = "";
		String tableKeyWithTableName ="";
		String tableKeyWithUID ="";
		
		for(Entry<String, MMDBSystem> obj: systems.entrySet()){	//We are looping system as MMsystemMap contains map of MMDBsystem
			MMDBSystem system = obj.getValue();
			for (Entry<String, MMDBEnvironment> key : system.getEnvironmentMap().entrySet()) {
				MMDBEnvironment environment = key.getValue();
				for(Entry<String, MMDBTable> keyTable : environment.getTableMap().entrySet()) {
					MMDBTable table =  keyTable.getValue();
					JSONObject tableObject = new JSONObject();
					JSONArray colsList = new JSONArray();
					decarationPathOrTableName = (ApplicationUtil.isNullOrEmpty(table.getDeclarationPath())) ? table.getCompleteName() : table.getDeclarationPath().substring(1);
					tableKeyWithUID = (system.getSystemName().trim()+":"+ environment.getEnvironmentName().trim()+":"+ ((ApplicationUtil.isNullOrEmpty(table.getEntityUid())) ? decarationPathOrTableName.trim() : table.getEntityUid().replace(".", "/"))).toUpperCase();
					tableKeyWithTableName = (system.getSystemName().trim()+":"+ environment.getEnvironmentName().trim()+":"+ decarationPathOrTableName).toUpperCase();
							
					try{
						JSONObject existingTable = null;
						JSONObject cloneOfexistingTable = null;
						JSONObject appendTable = null;
						JSONArray appendcolsList = new JSONArray();
						MMDBColumn columnXpath = null;
						for(Entry<String, MMDBColumn> keyColumn : table.getColumnMap().entrySet()) {
							columnXpath =  keyColumn.getValue();
							break;
						}
						if(tableWithColumns.has(tableKeyWithTableName) && (columnXpath != null && ApplicationUtil.isNullOrEmpty(columnXpath.getXPath()))) {
							existingTable = (JSONObject) tableWithColumns.get(tableKeyWithTableName);
							if(!tableWithColumnsWithEntityuid.has(tableKeyWithUID)) {
								cloneOfexistingTable = new JSONObject(existingTable.toString());
								tableWithColumnsWithEntityuid.put(tableKeyWithUID, cloneOfexistingTable);
							}else {
								cloneOfexistingTable = existingTable;
								appendTable = tableWithColumnsWithEntityuid.getJSONObject(tableKeyWithUID);
							}
						}else if ((columnXpath != null && !ApplicationUtil.isNullOrEmpty(columnXpath.getXPath()))) {
							existingTable = (JSONObject) tableWithColumns.get(tableKeyWithTableName);
							cloneOfexistingTable = new JSONObject(existingTable.toString());
							tableWithColumnsWithEntityuid.put(tableKeyWithTableName, cloneOfexistingTable);
							tableKeyWithUID = tableKeyWithTableName;
						}else if((columnXpath != null && ApplicationUtil.isNullOrEmpty(columnXpath.getXPath()))) {
							throw new JSONException("Object Not Found");
						}else {
							throw new JSONException("Object Not Found");
						}
						JSONObject locSizeObject = new JSONObject(locSizeMaps.get(tableKeyWithUID) == null? "{\"loc\":\"47.5 52.5\",\"size\":\"NaN "+( (existingTable.getJSONArray("list").length() > 10) ? 400 :  existingTable.getJSONArray("list").length() * 40)+"\"}":locSizeMaps.get(tableKeyWithUID));
						cloneOfexistingTable.put("loc",locSizeObject.get("loc"));
						cloneOfexistingTable.put("size",locSizeObject.get("size"));
						cloneOfexistingTable.put("key",tableKeyWithUID);
						if(table.getTableType().equalsIgnoreCase("COMPONENT")){
							cloneOfexistingTable.put("tooltip",tableKeyWithUID);
						}
						cloneOfexistingTable.put("entityUid",ApplicationUtil.isNullOrEmpty(table.getEntityUid()) ? decarationPathOrTableName : table.getEntityUid());
						colsList = cloneOfexistingTable.getJSONArray("list");
						Map<String,String> closNameKeys = new HashMap<String,String>();
						JSONObject properties = new JSONObject();
						for(int i=0; i<colsList.length(); i++) {
							closNameKeys.put((tableKeyWithTableName+":"+colsList.getJSONObject(i).getString("name")).toUpperCase(), (tableKeyWithTableName+":"+colsList.getJSONObject(i).getString("name")).toUpperCase());
							colsList.getJSONObject(i).put("key", (tableKeyWithUID+":"+colsList.getJSONObject(i).getString("name")).toUpperCase());
							properties = colsList.getJSONObject(i).getJSONObject("properties");
							properties.put("ENTITY UID", table.getEntityUid());
						}
						for(Entry<String, MMDBColumn> keyColumn : table.getColumnMap().entrySet()) {
							MMDBColumn column =  keyColumn.getValue();
							if(closNameKeys.get((tableKeyWithTableName+":"+column.getColumnName().trim()).toUpperCase()) == null) {
								constructColumnObject(allSystems, system, environment, table, column, colsList);
							}else {
								for(int i=0; i<colsList.length(); i++) {
									properties = colsList.getJSONObject(i).getJSONObject("properties");
									if ((column.getColumnName().equals(properties.get("Column Name")))) {
										//If column already present then add below properties
										properties.put("Column Data Type", column.getDataType());
										properties.put("Column Length", column.getLength());
										properties.put("Column Precision", column.getPrecision());
										properties.put("Column Scale", column.getScale());
										properties.put("Column Definition", column.getDefinitionComments());
										properties.put("Column Comments", column.getColumnComments());
										properties.put("Column Nullable Flag", column.getNullableFlag());
										properties.put("Column DB Default Value", column.getDefaultValue());
										properties.put("Column ETL Default Value", column.getDefaultValue());
										properties.put("Natural Key Flag", column.getNaturalKeyFlag());
										properties.put("Primary Key Flag", column.isPrimaryKey()?"Y":"N");
										properties.put("Logical Column", column.getLogicalColumnName());
										properties.put("SDI Flag", column.isSDIFlag() ? "Y" : "N");
										properties.put("SDI Description", column.getSDIDescription());
										properties.put("XPath", column.getXPath());
										properties.put("Column Class", column.getColumnClass());
										properties.put("Column Alias", column.getColumnAlias());
										properties.put("Business Key Flag", column.isBusinessKeyFlag() ? "Y" : "N");
										properties.put("Column Identity Flag", column.getIdentityFlag()); 
										properties.put("Percent Null Value", column.getPercenNullValue());
										properties.put("Min Value", column.getMinValue());
										properties.put("Max Value", column.getMaxValue());
									}
								}
							}
						}
						addEmptyColumnIfNotExits(system, environment, table, colsList, columnXpath, cloneOfexistingTable);
						if(!ApplicationUtil.isNullOrEmpty(appendTable)) {
							boolean notFound = false;
							appendcolsList = appendTable.getJSONArray("list");
							for (int i=0; i< colsList.length(); i++) {
								for (int j=0; j < appendcolsList.length(); j++) {
									if((appendcolsList.getJSONObject(j).getString("name").equals((colsList.getJSONObject(i)).getString("name")) )) {
										notFound = false;
										break;
									} else {
										notFound = true;
									}
								}
								if(notFound) {
									appendcolsList.put(colsList.getJSONObject(i));
								}
							}
							addEmptyColumnIfNotExits(system, environment, table, appendcolsList, columnXpath, appendTable);
							tableWithColumnsWithEntityuid.put(tableKeyWithUID, appendTable);
						}
					}catch(JSONException ee){
						JSONArray appendcolsList = null;
						MetadataLineageEngine diagram = new MetadataLineageEngine();
						if(!tableWithColumnsWithEntityuid.has(tableKeyWithUID)) {
							tableWithColumnsWithEntityuid.put(tableKeyWithUID, tableObject);
							tableObject.put("key", tableKeyWithUID);
							tableObject.put("name", table.getCompleteName());
							tableObject.put("system", system.getSystemName());
							tableObject.put("environment", environment.getEnvironmentName());
							tableObject.put("tableNameOrPath", decarationPathOrTableName);
							tableObject.put("tableType", table.getTableType());
							tableObject.put("entityUid", ApplicationUtil.isNullOrEmpty(table.getEntityUid()) ? decarationPathOrTableName.trim() : table.getEntityUid());
							tableObject.put("table",  table.getCompleteName());
							tableObject.put("tablealias",table.getTableAlias());
							tableObject.put("tableclass",table.getTableClass());
							tableObject.put("list",colsList);
							
							JSONObject locSizeObject = new JSONObject(locSizeMaps.get(tableObject.getString("key")) == null? "{\"loc\":\"47.5 52.5\",\"size\":\"NaN "+((table.getColumnMap().size() > 10) ? 400 : table.getColumnMap().size() *40)+"\"}":locSizeMaps.get(tableObject.getString("key")));
							tableObject.put("loc",locSizeObject.get("loc"));
							tableObject.put("size",locSizeObject.get("size"));
							String tableBusEntityType = (ApplicationUtil.isNullOrEmpty(table.getBusTableEntityType()) ? "Table" : table.getBusTableEntityType()) ;
							tableObject.put("tableEntityType",tableBusEntityType);
							tableObject.put("tableColor",diagram.getBusinessEntityTypeColor(AMMObjectTypes.SM_TABLE_ID,tableBusEntityType));
							tableObject.put("tableFGColor",diagram.getBusinessEntityTypeFGColor(AMMObjectTypes.SM_TABLE_ID,tableBusEntityType));
							for(Entry<String, MMDBColumn> keyColumn : table.getColumnMap().entrySet()) {
								MMDBColumn column =  keyColumn.getValue();
								LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();
								constructColumnObject(allSystems, system, environment, table, column, colsList);
							}
							addEmptyColumnIfNotExits(system, environment, table, colsList, null, tableObject);
						}else {
							tableObject = tableWithColumnsWithEntityuid.getJSONObject(tableKeyWithUID);
							appendcolsList = tableObject.getJSONArray("list");
							for(Entry<String, MMDBColumn> keyColumn : table.getColumnMap().entrySet()) {
								MMDBColumn column =  keyColumn.getValue();
								constructColumnObject(allSystems, system, environment, table, column, appendcolsList);
							}
							tableWithColumnsWithEntityuid.put(tableKeyWithUID, tableObject);
							addEmptyColumnIfNotExits(system, environment, table, appendcolsList, null, tableObject);
						}
					}
				}
			}
		}
		return tableWithColumnsWithEntityuid;
	}
	
	/**
	 * To construct the Col Object.
	 * 
	 * @param allSystems
	 * @param system
	 * @param environment
	 * @param table
	 * @param column
	 * @param colsList
	 */
	private void constructColumnObject(Map<String, String> allSystems, MMDBSystem system, MMDBEnvironment environment, MMDBTable table, MMDBColumn column, JSONArray colsList) {
		LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();
		JSONObject columnObj = new JSONObject();
		Boolean isDuplicateCol = false;
		try {
			String decarationPathOrTableName = (ApplicationUtil.isNullOrEmpty(table.getDeclarationPath())) ? table.getCompleteName() : table.getDeclarationPath().substring(1);
			String colKey = (system.getSystemName().trim()+":"+ environment.getEnvironmentName().trim()+":"+ ((ApplicationUtil.isNullOrEmpty(table.getEntityUid())) ? decarationPathOrTableName.trim() : table.getEntityUid().replace(".", "/")) +":"+ column.getColumnName().trim()).toUpperCase();
			if(!ApplicationUtil.isNullOrEmpty(column.getXPath())){
				colKey = (system.getSystemName().trim()+":"+ environment.getEnvironmentName().trim()+":"+ decarationPathOrTableName.trim() +":"+ column.getColumnName().trim() ).toUpperCase();
			}
			columnObj.put("key",colKey);
			columnObj.put("name",column.getColumnName());
			columnObj.put("properties",properties);
			properties.put("System Name",system.getSystemName());
			properties.put("Environment Name",environment.getEnvironmentName());
			properties.put("Table Name Or Path",decarationPathOrTableName);
			properties.put("Table Name",table.getCompleteName());
			properties.put("Table Type",table.getTableType());
			properties.put("ENTITY UID",table.getEntityUid());
			properties.put("Column Name",column.getColumnName());
			properties.put("Column Data Type",column.getDataType());
			properties.put("Column Length",column.getLength());
			properties.put("Column Precision",column.getPrecision());
			properties.put("Column Scale",column.getScale());
			properties.put("Column Definition",column.getDefinitionComments());
			properties.put("Column Comments",column.getColumnComments());
			properties.put("Column Nullable Flag",column.getNullableFlag());
			properties.put("Column DB Default Value",column.getDefaultValue());
			properties.put("Column ETL Default Value",column.getDefaultValue());
			properties.put("Natural Key Flag",column.getNaturalKeyFlag());
			properties.put("Primary Key Flag",column.isPrimaryKey()?"Y":"N");
			properties.put("Logical Column",column.getLogicalColumnName());
			properties.put("SDI Flag",column.isSDIFlag() ? "Y" : "N");
			properties.put("SDI Description",column.getSDIDescription());
			properties.put("XPath",column.getXPath());
			properties.put("Table Class",table.getTableClass());
			properties.put("Table Alias",table.getTableAlias());
			properties.put("Table Type",table.getTableType());
			properties.put("Column Class",column.getColumnClass());
			properties.put("Column Alias",column.getColumnAlias());
			properties.put("Business Key Flag",column.isBusinessKeyFlag() ? "Y" : "N");
			properties.put("Column Identity Flag",column.getIdentityFlag()); 
			properties.put("Percent Null Value",column.getPercenNullValue());
			properties.put("Min Value",column.getMinValue());
			properties.put("Max Value",column.getMaxValue()); 
			for(int index=0;index<colsList.length();index++) {
				if(columnObj.get("key").equals(colsList.getJSONObject(index).get("key"))) {
					isDuplicateCol = true;
				}
			}
			if(!isDuplicateCol)
			colsList.put(columnObj);
			
		}catch(JSONException e) {

		}
	}

	
	/**
	 * Fetches the CSM mapping ids for the given project and mapping.
	 * 
	 * @param projId
	 * @param mapId
	 * @return
	 */
	public List<String> getCsmMappingsIds(String projId, String mapId){
		MappingDao mapDAO = new MappingDao();
		List<String> csmMapIds = null;
		try {
			csmMapIds = mapDAO.getCsmMappingsIds(projId, mapId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return csmMapIds;
	}

	/**
	 * This method is used to get CSM Mappings Details to export to excel
	 * 
	 * @param csmMappingSheet
	 * @param headerStyle
	 * @param csmMapIds
	 * @return
	 */
	public Sheet getCsmMappingsDetailsToExport(Sheet csmMappingSheet, CellStyle headerStyle, List<String> csmMapIds) {
		return new MappingDao().getCsmMappingsDetailsToExport(csmMappingSheet,headerStyle,csmMapIds);
	}

	/**
	 * This method is used to get targetTables Details to export to excel
	 * 
	 * @param targetTablesDeatilsSheet
	 * @param headerStyle
	 * @param mapId
	 * @return
	 */
	public Sheet getTargetTablesDetailsToExport(Sheet targetTablesDeatilsSheet, CellStyle headerStyle, String mapId, CellStyle tgtTabStyle) {
		return new MappingDao().getTargetTablesDetailsToExport(targetTablesDeatilsSheet,headerStyle,mapId,tgtTabStyle);
	}

	/**
	 * This method is used to get sourceTables Details to export to excel
	 * 
	 * @param sourceTablesDeatilsSheet
	 * @param headerStyle
	 * @param mapId
	 * @return
	 */
	public Sheet getSourceTablesDetailsToExport(Sheet sourceTablesDeatilsSheet, CellStyle headerStyle, String mapId, CellStyle srcTabStyle) {
		return new MappingDao().getSourceTablesDetailsToExport(sourceTablesDeatilsSheet,headerStyle,mapId,srcTabStyle);
	}

	/**
	 * This method is used to get BusinessRule Details to export to excel
	 * 
	 * @param businessRuleDeatilsSheet
	 * @param headerStyle
	 * @param mapId
	 * @return
	 */
	public Sheet getBusinessRuleDetailsToExport(Sheet businessRuleDeatilsSheet, CellStyle headerStyle, String mapId, CellStyle tgtColStyle, CellStyle srcColStyle) {
		return new MappingDao().getBusinessRuleDetailsToExport(businessRuleDeatilsSheet,headerStyle,mapId,tgtColStyle, srcColStyle);
	}

	/**
	 * This method is used to get lookup Details to export to excel
	 * 
	 * @param lookupDeatilsSheet
	 * @param headerStyle
	 * @param mapId
	 * @return
	 */
	public Sheet getLookupDetailsToExport(Sheet lookupDeatilsSheet, CellStyle headerStyle, String mapId, CellStyle tgtColStyle, CellStyle lookupColStyle) {
		return new MappingDao().getLookupDetailsToExport(lookupDeatilsSheet, headerStyle, mapId, tgtColStyle, lookupColStyle);
	}

	/**
	 * This method is used to get possible truncation Details to export to excel
	 * 
	 * @param possibleTruncationsSheet
	 * @param headerStyle
	 * @param mapId
	 * @return
	 */
	public Sheet getPossibleTruncationDeatilsToExport(Sheet possibleTruncationsSheet, CellStyle headerStyle, String mapId, CellStyle tgtColStyle, CellStyle srcColStyle) {
		return new MappingDao().getPossibleTruncationDeatilsToExport(possibleTruncationsSheet, headerStyle, mapId, tgtColStyle, srcColStyle);
	}
	
	/* to get orphan Source Or Target tables Statistics Details to export to excel
	 * 
	 * @param orphanSourceorTargetDetailsSheet
	 * @param headerStyle
	 * @param mapId
	 * @param orphanSrcTgtFlag
	 * @param mmGridHeaderIds
	 * @return
	 */
	public Sheet getMMGridOrphanSourceOrTargetStatisticsToExport(Sheet orphanSourceorTargetDetailsSheet, CellStyle headerStyle, String mapId, String orphanSrcTgtFlag, String mmGridHeaderIds) {
		Map<String, HashMap> getMMGridColumnsMap = getMMGridColumnsMap();
		HashMap<String, String> mmGridColumnHeaderNamesMap = getMMGridColumnsMap.get("mmGridColumnHeaderNamesMap");
		HashMap<String, String> mmGridColumnsDBUtilNamesMap = getMMGridColumnsMap.get("mmGridColumnsDBUtilNamesMap");
		return new MappingDao().getMMGridOrphanSourceOrTargetStatisticsToExport(orphanSourceorTargetDetailsSheet, headerStyle, mapId, orphanSrcTgtFlag, mmGridHeaderIds, mmGridColumnHeaderNamesMap, mmGridColumnsDBUtilNamesMap);
	}

	// Builds the map of grid column header names and database column names used by the mapping grid.
	public Map<String, HashMap> getMMGridColumnsMap() {

		Map<String, HashMap> getMMGridColumnsMap = new HashMap<String, HashMap>();

		// Contains column name used in the UI and its equivalent header name.
		HashMap<String, String> mmGridColumnHeaderNamesMap = new HashMap<String, String>();

		// Contains column name used in the UI and its equivalent DB column name.
		HashMap<String, String> mmGridColumnsDBUtilNamesMap = new HashMap<String, String>();
		/**
		 * Default Header names of mmGrid<UI Names, DB names >
		 * 
		 */
		mmGridColumnHeaderNamesMap.put("TgtSysName", "TGT_SYSTEM_NAME");
		mmGridColumnHeaderNamesMap.put("TgtEnvName", "TGT_SYSTEM_ENVIRONMENT_NAME");
		mmGridColumnHeaderNamesMap.put("TgtTabName", "TGT_TABLE_NAME");
		mmGridColumnHeaderNamesMap.put("TgtColName", "TGT_COLUMN_NAME");
		mmGridColumnHeaderNamesMap.put("TgtColDataType", "TGT_COLUMN_DATA_TYPE");
		mmGridColumnHeaderNamesMap.put("TgtColLen", "TGT_COLUMN_LENGTH");
		mmGridColumnHeaderNamesMap.put("TgtColPrecision", "TGT_COLUMN_PRECISION");
		mmGridColumnHeaderNamesMap.put("TgtColScale", "TGT_COLUMN_SCALE");
		mmGridColumnHeaderNamesMap.put("TgtColNullableFlag", "TGT_COLUMN_NULLABLE_FLAG");
		mmGridColumnHeaderNamesMap.put("TgtColETLDefaultValue", "TGT_COLUMN_ETL_DEFAULT_VALUE");
		mmGridColumnHeaderNamesMap.put("TgtColDef", "TGT_COLUMN_DEFINITION");
		mmGridColumnHeaderNamesMap.put("TgtTableType", "TGT_TABLE_TYPE");
		mmGridColumnHeaderNamesMap.put("TgtEntityUid", "TGT_ENTITY_UID");
		mmGridColumnHeaderNamesMap.put("TgtEnvBusEntityType", "TGT_ENV_BUS_ENTITY_TYPE");
		mmGridColumnHeaderNamesMap.put("TgtTableBusEntityType", "TGT_TABLE_BUS_ENTITY_TYPE");
		mmGridColumnHeaderNamesMap.put("TgtColComments", "TGT_COLUMN_COMMENTS");
		mmGridColumnHeaderNamesMap.put("TgtNaturalKeyFlag", "TGT_NATURAL_KEY_FLAG");
		mmGridColumnHeaderNamesMap.put("TgtPrimaryKeyFlag", "TGT_PRIMARY_KEY_FLAG");
		mmGridColumnHeaderNamesMap.put("TgtLogicalColName", "TGT_LOGICAL_COLUMN_NAME");
		mmGridColumnHeaderNamesMap.put("TgtSdiFlag", "TGT_SDI_FLAG");
		mmGridColumnHeaderNamesMap.put("TgtSdiDescription", "TGT_SDI_DESCRIPTION");
		mmGridColumnHeaderNamesMap.put("TgtXPath", "TGT_XPATH");
		mmGridColumnHeaderNamesMap.put("TgtTableClass", "TGT_TABLE_CLASS");
		mmGridColumnHeaderNamesMap.put("TgtTableAlias", "TGT_TABLE_ALIAS");
		mmGridColumnHeaderNamesMap.put("TgtColumnClass", "TGT_COLUMN_CLASS");
		mmGridColumnHeaderNamesMap.put("TgtColumnAlias", "TGT_COLUMN_ALIAS");
		mmGridColumnHeaderNamesMap.put("TgtBusinessKeyFlag", "TGT_BUSINESS_KEY_FLAG");
		mmGridColumnHeaderNamesMap.put("CSMMapping", "CSM_MAPPING");
		mmGridColumnHeaderNamesMap.put("SpecificationArtifacts", "SPECIFICATION_ARTIFACTS");

		mmGridColumnHeaderNamesMap.put("ReferenceTable", "REFERENCE_TABLE");
		mmGridColumnHeaderNamesMap.put("BusinessRule", "BUSINESS_RULE");
		mmGridColumnHeaderNamesMap.put("ExtendedBusRuleTransformation", "EXTENDED_BUS_RULE_TRANSFORMATION");
		mmGridColumnHeaderNamesMap.put("LookupReferenceColumn", "LOOKUP_REFERENCE_COLUMN");
		mmGridColumnHeaderNamesMap.put("LookupOn", "LOOKUP_ON");
		mmGridColumnHeaderNamesMap.put("TransLookupCondition", "TRANS_LOOKUP_CONDITION");
		mmGridColumnHeaderNamesMap.put("SrcSysName", "SRC_SYSTEM_NAME");
		mmGridColumnHeaderNamesMap.put("SrcEnvName", "SRC_SYSTEM_ENVIRONMENT_NAME");
		mmGridColumnHeaderNamesMap.put("SrcTabName", "SRC_TABLE_NAME");
		mmGridColumnHeaderNamesMap.put("SrcColName", "SRC_COLUMN_NAME");
		mmGridColumnHeaderNamesMap.put("SrcColDataType", "SRC_COLUMN_DATA_TYPE");
		mmGridColumnHeaderNamesMap.put("SrcColLen", "SRC_COLUMN_LENGTH");
		mmGridColumnHeaderNamesMap.put("SrcColPrecision", "SRC_COLUMN_PRECISION");
		mmGridColumnHeaderNamesMap.put("SrcColScale", "SRC_COLUMN_SCALE");
		mmGridColumnHeaderNamesMap.put("SrcColDBDefaultValue", "SRC_COLUMN_DB_DEFAULT_VALUE");
		mmGridColumnHeaderNamesMap.put("SrcColDef", "SRC_COLUMN_DEFINITION");
		mmGridColumnHeaderNamesMap.put("SrcTableType", "SRC_TABLE_TYPE");
		mmGridColumnHeaderNamesMap.put("SrcEntityUid", "SRC_ENTITY_UID");
		mmGridColumnHeaderNamesMap.put("SrcEnvBusEntityType", "SRC_ENV_BUS_ENTITY_TYPE");
		mmGridColumnHeaderNamesMap.put("SrcTableBusEntityType", "SRC_TABLE_BUS_ENTITY_TYPE");
		mmGridColumnHeaderNamesMap.put("SrcColComments", "SRC_COLUMN_COMMENTS");
		mmGridColumnHeaderNamesMap.put("SrcColIdentityFlag", "SRC_COLUMN_IDENTITY_FLAG");
		mmGridColumnHeaderNamesMap.put("SrcColNullableFlag", "SRC_COLUMN_NULLABLE_FLAG");
		mmGridColumnHeaderNamesMap.put("SrcPercentNullValue", "SRC_PERCENT_NULL_VALUE");
		mmGridColumnHeaderNamesMap.put("SrcNaturalKeyFlag", "SRC_NATURAL_KEY_FLAG");
		mmGridColumnHeaderNamesMap.put("SrcPrimaryKeyFlag", "SRC_PRIMARY_KEY_FLAG");
		mmGridColumnHeaderNamesMap.put("SrcLogicalColName", "SRC_LOGICAL_COLUMN_NAME");
		mmGridColumnHeaderNamesMap.put("SrcSdiFlag", "SRC_SDI_FLAG");
		mmGridColumnHeaderNamesMap.put("SrcSdiDescription", "SRC_SDI_DESCRIPTION");
		mmGridColumnHeaderNamesMap.put("SrcXPath", "SRC_XPATH");
		mmGridColumnHeaderNamesMap.put("SrcTableClass", "SRC_TABLE_CLASS");
		mmGridColumnHeaderNamesMap.put("SrcTableAlias", "SRC_TABLE_ALIAS");
		mmGridColumnHeaderNamesMap.put("SrcColumnClass", "SRC_COLUMN_CLASS");
		mmGridColumnHeaderNamesMap.put("SrcColumnAlias", "SRC_COLUMN_ALIAS");
		mmGridColumnHeaderNamesMap.put("SrcBusinessKeyFlag", "SRC_BUSINESS_KEY_FLAG");
		mmGridColumnHeaderNamesMap.put("SrcMinValue", "SRC_MIN_VALUE");
		mmGridColumnHeaderNamesMap.put("SrcMaxValue", "SRC_MAX_VALUE");
		mmGridColumnHeaderNamesMap.put("Status", "STATUS");

		mmGridColumnHeaderNamesMap.put("LastModifiedBy", "LAST_MODIFIED_BY");
		mmGridColumnHeaderNamesMap.put("LastmodifiedDateTime", "LAST_MODIFIED_DATETIME");
		mmGridColumnHeaderNamesMap.put("CreatedBy", "CREATED_BY");
		mmGridColumnHeaderNamesMap.put("CreatedDate", "CREATED_DATETIME");

		mmGridColumnHeaderNamesMap.put("MapSeqId", "MAP_SEQ_ID");
		mmGridColumnHeaderNamesMap.put("UserDefination1",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefone"));
		mmGridColumnHeaderNamesMap.put("UserDefination2",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwo"));
		mmGridColumnHeaderNamesMap.put("UserDefination3",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthree"));
		mmGridColumnHeaderNamesMap.put("UserDefination4",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffour"));
		mmGridColumnHeaderNamesMap.put("UserDefination5",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffive"));
		mmGridColumnHeaderNamesMap.put("UserDefination6",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefsix"));
		mmGridColumnHeaderNamesMap.put("UserDefination7",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefseven"));
		mmGridColumnHeaderNamesMap.put("UserDefination8",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeight"));
		mmGridColumnHeaderNamesMap.put("UserDefination9",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefnine"));
		mmGridColumnHeaderNamesMap.put("UserDefination10",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeften"));

		mmGridColumnHeaderNamesMap.put("UserDefinition11",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeleven"));
		mmGridColumnHeaderNamesMap.put("UserDefinition12",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwelve"));
		mmGridColumnHeaderNamesMap.put("UserDefinition13",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirteen"));
		mmGridColumnHeaderNamesMap.put("UserDefinition14",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffourteen"));
		mmGridColumnHeaderNamesMap.put("UserDefinition15",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffifteen"));
		mmGridColumnHeaderNamesMap.put("UserDefinition16",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefsixteen"));
		mmGridColumnHeaderNamesMap.put("UserDefinition17",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefseventeen"));
		mmGridColumnHeaderNamesMap.put("UserDefinition18",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeighteen"));
		mmGridColumnHeaderNamesMap.put("UserDefinition19",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefnineteen"));
		mmGridColumnHeaderNamesMap.put("UserDefinition20",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwenty"));

		mmGridColumnHeaderNamesMap.put("UserDefinition21",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyone"));
		mmGridColumnHeaderNamesMap.put("UserDefinition22",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentytwo"));
		mmGridColumnHeaderNamesMap.put("UserDefinition23", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdeftwentythree"));
		mmGridColumnHeaderNamesMap.put("UserDefinition24", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdeftwentyfour"));
		mmGridColumnHeaderNamesMap.put("UserDefinition25", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdeftwentyfive"));
		mmGridColumnHeaderNamesMap.put("UserDefinition26",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentysix"));
		mmGridColumnHeaderNamesMap.put("UserDefinition27", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdeftwentyseven"));
		mmGridColumnHeaderNamesMap.put("UserDefinition28",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyeight"));
		mmGridColumnHeaderNamesMap.put("UserDefinition29", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdeftwentynine"));
		mmGridColumnHeaderNamesMap.put("UserDefinition30",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirty"));

		mmGridColumnHeaderNamesMap.put("UserDefinition31",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyone"));
		mmGridColumnHeaderNamesMap.put("UserDefinition32",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtytwo"));
		mmGridColumnHeaderNamesMap.put("UserDefinition33", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdefthirtythree"));
		mmGridColumnHeaderNamesMap.put("UserDefinition34", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdefthirtyfour"));
		mmGridColumnHeaderNamesMap.put("UserDefinition35", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdefthirtyfive"));
		mmGridColumnHeaderNamesMap.put("UserDefinition36",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtysix"));
		mmGridColumnHeaderNamesMap.put("UserDefinition37", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdefthirtyseven"));
		mmGridColumnHeaderNamesMap.put("UserDefinition38", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdefthirtyeight"));
		mmGridColumnHeaderNamesMap.put("UserDefinition39", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdefthirtynine"));
		mmGridColumnHeaderNamesMap.put("UserDefinition40",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefforty"));

		mmGridColumnHeaderNamesMap.put("UserDefinition41",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyone"));
		mmGridColumnHeaderNamesMap.put("UserDefinition42",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortytwo"));
		mmGridColumnHeaderNamesMap.put("UserDefinition43", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdeffortythree"));
		mmGridColumnHeaderNamesMap.put("UserDefinition44", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdeffortyfour"));
		mmGridColumnHeaderNamesMap.put("UserDefinition45", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdeffortyfive"));
		mmGridColumnHeaderNamesMap.put("UserDefinition46",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortysix"));
		mmGridColumnHeaderNamesMap.put("UserDefinition47", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdeffortyseven"));
		mmGridColumnHeaderNamesMap.put("UserDefinition48", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdeffortyeight"));
		mmGridColumnHeaderNamesMap.put("UserDefinition49", LanguageUtil.getLangPropertyForUser("",
				"com.ads.mm.th.mapusrdeffortynine"));
		mmGridColumnHeaderNamesMap.put("UserDefinition50",
				LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffifty"));
		mmGridColumnHeaderNamesMap.put("MappingSpecRowComments", "MAPPING_SPEC_ROW_COMMENTS");
		mmGridColumnHeaderNamesMap.put("RowOrder", "ROW_ORDER");

		/**
		 * Default DB names
		 * 
		 */
		mmGridColumnsDBUtilNamesMap.put("TgtSysName", "tgt_system_name");
		mmGridColumnsDBUtilNamesMap.put("TgtEnvName", "tgt_system_environment_name");
		mmGridColumnsDBUtilNamesMap.put("TgtTabName", "tgt_table_name");
		mmGridColumnsDBUtilNamesMap.put("TgtColName", "tgt_column_name");
		mmGridColumnsDBUtilNamesMap.put("TgtColDataType", "tgt_col_datatype");
		mmGridColumnsDBUtilNamesMap.put("TgtColLen", "tgt_col_length");
		mmGridColumnsDBUtilNamesMap.put("TgtColPrecision", "tgt_col_precision");
		mmGridColumnsDBUtilNamesMap.put("TgtColScale", "tgt_col_scale");
		mmGridColumnsDBUtilNamesMap.put("TgtColNullableFlag", "tgt_col_nullable_flag");
		mmGridColumnsDBUtilNamesMap.put("TgtColETLDefaultValue", "tgt_col_etl_default_value");
		mmGridColumnsDBUtilNamesMap.put("TgtColDef", "tgt_col_def");
		mmGridColumnsDBUtilNamesMap.put("TgtTableType", "TGT_TABLE_TYPE");
		mmGridColumnsDBUtilNamesMap.put("TgtEntityUid", "TGT_ENTITY_UID");
		mmGridColumnsDBUtilNamesMap.put("TgtEnvBusEntityType", "TGT_ENV_BUS_ENTITY_TYPE");
		mmGridColumnsDBUtilNamesMap.put("TgtTableBusEntityType", "TGT_TABLE_BUS_ENTITY_TYPE");
		mmGridColumnsDBUtilNamesMap.put("TgtColComments", "tgt_column_comments");
		mmGridColumnsDBUtilNamesMap.put("TgtNaturalKeyFlag", "tgt_natural_key_flag");
		mmGridColumnsDBUtilNamesMap.put("TgtPrimaryKeyFlag", "tgt_primary_key_flag");
		mmGridColumnsDBUtilNamesMap.put("TgtLogicalColName", "TGT_LOGICAL_COLUMN_NAME");
		mmGridColumnsDBUtilNamesMap.put("TgtSdiFlag", "tgt_sdi_flag");
		mmGridColumnsDBUtilNamesMap.put("TgtSdiDescription", "TGT_SDI_DESCRIPTION");
		mmGridColumnsDBUtilNamesMap.put("TgtXPath", "TGT_XPATH");
		mmGridColumnsDBUtilNamesMap.put("TgtTableClass", "TGT_TABLE_CLASS");
		mmGridColumnsDBUtilNamesMap.put("TgtTableAlias", "TGT_TABLE_ALIAS");
		mmGridColumnsDBUtilNamesMap.put("TgtColumnClass", "TGT_COLUMN_CLASS");
		mmGridColumnsDBUtilNamesMap.put("TgtColumnAlias", "TGT_COLUMN_ALIAS");
		mmGridColumnsDBUtilNamesMap.put("TgtBusinessKeyFlag", "TGT_BUSINESS_KEY_FLAG");
		mmGridColumnsDBUtilNamesMap.put("CSMMapping", "CSM_MAPPING_REFERENCE");
		mmGridColumnsDBUtilNamesMap.put("SpecificationArtifacts", "SPEC_ARTIFACTS_REFERENCE");

		mmGridColumnsDBUtilNamesMap.put("ReferenceTable", "REFERENCE_TABLE");
		mmGridColumnsDBUtilNamesMap.put("BusinessRule", "business_rule");
		mmGridColumnsDBUtilNamesMap.put("ExtendedBusRuleTransformation", "extended_bus_rule");
		mmGridColumnsDBUtilNamesMap.put("LookupReferenceColumn", "lookup_column");
		mmGridColumnsDBUtilNamesMap.put("LookupOn", "lookup_on");
		mmGridColumnsDBUtilNamesMap.put("TransLookupCondition", "trnsf_lookup_condition");
		mmGridColumnsDBUtilNamesMap.put("SrcSysName", "src_system_name");
		mmGridColumnsDBUtilNamesMap.put("SrcEnvName", "src_system_environment_name");
		mmGridColumnsDBUtilNamesMap.put("SrcTabName", "src_table_name");
		mmGridColumnsDBUtilNamesMap.put("SrcColName", "src_column_name");
		mmGridColumnsDBUtilNamesMap.put("SrcColDataType", "src_col_datatype");
		mmGridColumnsDBUtilNamesMap.put("SrcColLen", "src_col_length");
		mmGridColumnsDBUtilNamesMap.put("SrcColPrecision", "src_col_precision");
		mmGridColumnsDBUtilNamesMap.put("SrcColScale", "src_col_scale");
		mmGridColumnsDBUtilNamesMap.put("SrcColDBDefaultValue", "src_col_db_default_value");
		mmGridColumnsDBUtilNamesMap.put("SrcColDef", "src_col_def");
		mmGridColumnsDBUtilNamesMap.put("SrcTableType", "SRC_TABLE_TYPE");
		mmGridColumnsDBUtilNamesMap.put("SrcEntityUid", "SRC_ENTITY_UID");
		mmGridColumnsDBUtilNamesMap.put("SrcEnvBusEntityType", "SRC_ENV_BUS_ENTITY_TYPE");
		mmGridColumnsDBUtilNamesMap.put("SrcTableBusEntityType", "SRC_TABLE_BUS_ENTITY_TYPE");
		mmGridColumnsDBUtilNamesMap.put("SrcColComments", "src_column_comments");
		mmGridColumnsDBUtilNamesMap.put("SrcColIdentityFlag", "src_col_identity_flag");
		mmGridColumnsDBUtilNamesMap.put("SrcColNullableFlag", "src_col_nullable_flag");
		mmGridColumnsDBUtilNamesMap.put("SrcPercentNullValue", "src_percent_null_value");
		mmGridColumnsDBUtilNamesMap.put("SrcNaturalKeyFlag", "src_natural_key_flag");
		mmGridColumnsDBUtilNamesMap.put("SrcPrimaryKeyFlag", "src_primary_key_flag");
		mmGridColumnsDBUtilNamesMap.put("SrcLogicalColName", "SRC_LOGICAL_COLUMN_NAME");
		mmGridColumnsDBUtilNamesMap.put("SrcSdiFlag", "src_sdi_flag");
		mmGridColumnsDBUtilNamesMap.put("SrcSdiDescription", "SRC_SDI_DESCRIPTION");
		mmGridColumnsDBUtilNamesMap.put("SrcXPath", "SRC_XPATH");
		mmGridColumnsDBUtilNamesMap.put("SrcTableClass", "SRC_TABLE_CLASS");
		mmGridColumnsDBUtilNamesMap.put("SrcTableAlias", "SRC_TABLE_ALIAS");
		mmGridColumnsDBUtilNamesMap.put("SrcColumnClass", "SRC_COLUMN_CLASS");
		mmGridColumnsDBUtilNamesMap.put("SrcColumnAlias", "SRC_COLUMN_ALIAS");
		mmGridColumnsDBUtilNamesMap.put("SrcBusinessKeyFlag", "SRC_BUSINESS_KEY_FLAG");
		mmGridColumnsDBUtilNamesMap.put("SrcMinValue", "src_min_value");
		mmGridColumnsDBUtilNamesMap.put("SrcMaxValue", "src_max_value");
		mmGridColumnsDBUtilNamesMap.put("Status", "col_map_complete_flag");

		mmGridColumnsDBUtilNamesMap.put("LastModifiedBy", "last_modified_by");
		mmGridColumnsDBUtilNamesMap.put("LastmodifiedDateTime", "last_modified_date_time");
		mmGridColumnsDBUtilNamesMap.put("CreatedBy", "created_by");
		mmGridColumnsDBUtilNamesMap.put("CreatedDate", "created_datetime");

		mmGridColumnsDBUtilNamesMap.put("MapSeqId", "map_seq_id");
		mmGridColumnsDBUtilNamesMap.put("UserDefination1", "user_defination1");
		mmGridColumnsDBUtilNamesMap.put("UserDefination2", "user_defination2");
		mmGridColumnsDBUtilNamesMap.put("UserDefination3", "user_defination3");
		mmGridColumnsDBUtilNamesMap.put("UserDefination4", "user_defination4");
		mmGridColumnsDBUtilNamesMap.put("UserDefination5", "user_defination5");
		mmGridColumnsDBUtilNamesMap.put("UserDefination6", "user_defination6");
		mmGridColumnsDBUtilNamesMap.put("UserDefination7", "user_defination7");
		mmGridColumnsDBUtilNamesMap.put("UserDefination8", "user_defination8");
		mmGridColumnsDBUtilNamesMap.put("UserDefination9", "user_defination9");
		mmGridColumnsDBUtilNamesMap.put("UserDefination10", "user_defination10");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition11", "user_definition11");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition12", "user_definition12");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition13", "user_definition13");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition14", "user_definition14");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition15", "user_definition15");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition16", "user_definition16");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition17", "user_definition17");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition18", "user_definition18");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition19", "user_definition19");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition20", "user_definition20");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition21", "user_definition21");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition22", "user_definition22");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition23", "user_definition23");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition24", "user_definition24");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition25", "user_definition25");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition26", "user_definition26");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition27", "user_definition27");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition28", "user_definition28");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition29", "user_definition29");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition30", "user_definition30");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition31", "user_definition31");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition32", "user_definition32");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition33", "user_definition33");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition34", "user_definition34");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition35", "user_definition35");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition36", "user_definition36");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition37", "user_definition37");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition38", "user_definition38");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition39", "user_definition39");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition40", "user_definition40");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition41", "user_definition41");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition42", "user_definition42");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition43", "user_definition43");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition44", "user_definition44");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition45", "user_definition45");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition46", "user_definition46");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition47", "user_definition47");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition48", "user_definition48");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition49", "user_definition49");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition50", "user_definition50");
		mmGridColumnsDBUtilNamesMap.put("MappingSpecRowComments", "map_specrowcomments");
		mmGridColumnsDBUtilNamesMap.put("RowOrder", "row_order");

		getMMGridColumnsMap.put("mmGridColumnHeaderNamesMap", mmGridColumnHeaderNamesMap);
		getMMGridColumnsMap.put("mmGridColumnsDBUtilNamesMap", mmGridColumnsDBUtilNamesMap);

		return getMMGridColumnsMap;

	}
	
	public String loadEndToEndMappingSummaryGridXml(HashMap<String, String> paramsMap) {
		StringBuilder endToEndSummaryXMLBuilder = new StringBuilder();
		Map<Integer, EndToEndLineageVo> singleLineageMap;
		String srcSubjName = "", tgtSubjName = "", srcProjName = "", tgtProjName = "";
		String srcSubjectId = paramsMap.get("srcSubjectId"), srcProjectId =  paramsMap.get("srcProjectId"), tgtProjectId =  paramsMap.get("tgtProjectId"), tgtSubjectId =  paramsMap.get("tgtSubjectId");
		int rowCounter = 1;
		SubjectVo srcSubjVo, tgtSubjVo;
		try {
			MappingSpecDao mappingDao = new MappingSpecDao();
			Map<String, Map<Integer, EndToEndLineageVo>> lineageMap = mappingDao.loadEndToEndLineageDetails(paramsMap);
			if(lineageMap.isEmpty()){
				return "";
			}
			
			rowCounter = Integer.parseInt(paramsMap.get("posStart"));
			
			if(Integer.parseInt(srcSubjectId) != -1) {
				srcSubjVo	= getSubjectDetails(srcSubjectId);
				srcSubjName = srcSubjVo.getParentPath();
				srcSubjName = srcSubjName.startsWith("/")? srcSubjName.substring(1) : srcSubjName;
				srcProjName = srcSubjVo.getProjName();
			} else {
				srcProjName = getProjName(srcProjectId);
			}
			
			if(Integer.parseInt(tgtSubjectId) != -1) {
				tgtSubjVo	= getSubjectDetails(tgtSubjectId);
				tgtSubjName = tgtSubjVo.getParentPath();
				tgtProjName	= tgtSubjVo.getProjName();
				tgtSubjName = tgtSubjName.startsWith("/")? tgtSubjName.substring(1) : tgtSubjName;
			} else {
				tgtProjName = getProjName(tgtProjectId);
			}
			
			paramsMap.put("srcSubjName", srcSubjName); 
			paramsMap.put("tgtSubjName", tgtSubjName); 
			paramsMap.put("srcProjName", srcProjName); 
			paramsMap.put("tgtProjName", tgtProjName); 
			
			endToEndSummaryXMLBuilder.append("<rows>");
			for (Map.Entry<String, Map<Integer, EndToEndLineageVo>> uniqueId : lineageMap.entrySet()) {
				singleLineageMap = uniqueId.getValue();
				generateEndToEndMappingLineageXml(singleLineageMap, endToEndSummaryXMLBuilder, paramsMap, rowCounter);
				rowCounter++;
			}
			endToEndSummaryXMLBuilder.append("</rows>");
			
		} catch(Exception e) {
			logger.error("Error in loadEndToEndMappingSummaryGridXml ", e);
		}
		
		return endToEndSummaryXMLBuilder.toString(); 
	}

	public void generateEndToEndMappingLineageXml(Map<Integer, EndToEndLineageVo> tgtLineageList, StringBuilder summaryXml, HashMap<String, String> paramsMap, int rowCounter) {
		JSONArray lineageArray = new JSONArray();
		String endToEndSummaryHeaderOrderPref = paramsMap.get("endToEndSummaryHeaderOrderPref"); 
		String srcSubjName = paramsMap.get("srcSubjName");
		String tgtSubjName = paramsMap.get("tgtSubjName");
		String srcProjName = paramsMap.get("srcProjName");
		String tgtProjName = paramsMap.get("tgtProjName");
		try{
				int lineageGridRowCounter = 1;
				for(Map.Entry<Integer, EndToEndLineageVo> key : tgtLineageList.entrySet()) {
					EndToEndLineageVo specRow = key.getValue();
					JSONObject lineageMapJsonObj = new JSONObject();
					lineageArray.put(lineageMapJsonObj);
					lineageMapJsonObj.put("Sno", lineageGridRowCounter);
					lineageMapJsonObj.put("ProjectName", specRow.getProjectName());
					lineageMapJsonObj.put("MapId", specRow.getMapId());
					lineageMapJsonObj.put("MapName", specRow.getMapName());
					lineageMapJsonObj.put("SourceSystem", specRow.getSource_sys_name());
					lineageMapJsonObj.put("SourceEnvironment", specRow.getSource_sys_env_name());
					lineageMapJsonObj.put("SourceTable", specRow.getSource_table_name());
					lineageMapJsonObj.put("SourceColumn", specRow.getSource_column_name());
					lineageMapJsonObj.put("BusinessRule", ApplicationUtil.toValidXML(specRow.getBusinessRule()));
					lineageMapJsonObj.put("ExtendedBusinessRule", ApplicationUtil.toValidXML(specRow.getExtendedBusinessRule()));
					lineageMapJsonObj.put("TargetColumn", specRow.getTarget_column_name());
					lineageMapJsonObj.put("TargetTable", specRow.getTarget_table_name());
					lineageMapJsonObj.put("TargetEnvironment",specRow.getTarget_sys_env_name());
					lineageMapJsonObj.put("TargetSystem", specRow.getTarget_sys_name());
					lineageMapJsonObj.put("UserDefined1", ApplicationUtil.toValidXML(specRow.getUserDefined1()));
					lineageMapJsonObj.put("UserDefined2", ApplicationUtil.toValidXML(specRow.getUserDefined2()));
					lineageMapJsonObj.put("UserDefined3", ApplicationUtil.toValidXML(specRow.getUserDefined3()));
					lineageMapJsonObj.put("UserDefined4", ApplicationUtil.toValidXML(specRow.getUserDefined4()));
					lineageMapJsonObj.put("UserDefined5", ApplicationUtil.toValidXML(specRow.getUserDefined5()));
					lineageMapJsonObj.put("UserDefined6", ApplicationUtil.toValidXML(specRow.getUserDefined6()));
					lineageMapJsonObj.put("UserDefined7", ApplicationUtil.toValidXML(specRow.getUserDefined7()));
					lineageMapJsonObj.put("UserDefined8", ApplicationUtil.toValidXML(specRow.getUserDefined8()));
					lineageMapJsonObj.put("UserDefined9", ApplicationUtil.toValidXML(specRow.getUserDefined9()));
					lineageMapJsonObj.put("UserDefined10", ApplicationUtil.toValidXML(specRow.getUserDefined10()));
					lineageMapJsonObj.put("UserDefined11", ApplicationUtil.toValidXML(specRow.getUserDefined11()));
					lineageMapJsonObj.put("UserDefined12", ApplicationUtil.toValidXML(specRow.getUserDefined12()));
					lineageMapJsonObj.put("UserDefined13", ApplicationUtil.toValidXML(specRow.getUserDefined13()));
					lineageMapJsonObj.put("UserDefined14", ApplicationUtil.toValidXML(specRow.getUserDefined14()));
					lineageMapJsonObj.put("UserDefined15", ApplicationUtil.toValidXML(specRow.getUserDefined15()));
					lineageMapJsonObj.put("UserDefined16", ApplicationUtil.toValidXML(specRow.getUserDefined16()));
					lineageMapJsonObj.put("UserDefined17", ApplicationUtil.toValidXML(specRow.getUserDefined17()));
					lineageMapJsonObj.put("UserDefined18", ApplicationUtil.toValidXML(specRow.getUserDefined18()));
					lineageMapJsonObj.put("UserDefined19", ApplicationUtil.toValidXML(specRow.getUserDefined19()));
					lineageMapJsonObj.put("UserDefined20", ApplicationUtil.toValidXML(specRow.getUserDefined20()));
					lineageMapJsonObj.put("UserDefined21", ApplicationUtil.toValidXML(specRow.getUserDefined21()));
					lineageMapJsonObj.put("UserDefined22", ApplicationUtil.toValidXML(specRow.getUserDefined22()));
					lineageMapJsonObj.put("UserDefined23", ApplicationUtil.toValidXML(specRow.getUserDefined23()));
					lineageMapJsonObj.put("UserDefined24", ApplicationUtil.toValidXML(specRow.getUserDefined24()));
					lineageMapJsonObj.put("UserDefined25", ApplicationUtil.toValidXML(specRow.getUserDefined25()));
					lineageMapJsonObj.put("UserDefined26", ApplicationUtil.toValidXML(specRow.getUserDefined26()));
					lineageMapJsonObj.put("UserDefined27", ApplicationUtil.toValidXML(specRow.getUserDefined27()));
					lineageMapJsonObj.put("UserDefined28", ApplicationUtil.toValidXML(specRow.getUserDefined28()));
					lineageMapJsonObj.put("UserDefined29", ApplicationUtil.toValidXML(specRow.getUserDefined29()));
					lineageMapJsonObj.put("UserDefined30", ApplicationUtil.toValidXML(specRow.getUserDefined30()));
					lineageMapJsonObj.put("UserDefined31", ApplicationUtil.toValidXML(specRow.getUserDefined31()));
					lineageMapJsonObj.put("UserDefined32", ApplicationUtil.toValidXML(specRow.getUserDefined32()));
					lineageMapJsonObj.put("UserDefined33", ApplicationUtil.toValidXML(specRow.getUserDefined33()));
					lineageMapJsonObj.put("UserDefined34", ApplicationUtil.toValidXML(specRow.getUserDefined34()));
					lineageMapJsonObj.put("UserDefined35", ApplicationUtil.toValidXML(specRow.getUserDefined35()));
					lineageMapJsonObj.put("UserDefined36", ApplicationUtil.toValidXML(specRow.getUserDefined36()));
					lineageMapJsonObj.put("UserDefined37", ApplicationUtil.toValidXML(specRow.getUserDefined37()));
					lineageMapJsonObj.put("UserDefined38", ApplicationUtil.toValidXML(specRow.getUserDefined38()));
					lineageMapJsonObj.put("UserDefined39", ApplicationUtil.toValidXML(specRow.getUserDefined39()));
					lineageMapJsonObj.put("UserDefined40", ApplicationUtil.toValidXML(specRow.getUserDefined40()));
					lineageMapJsonObj.put("UserDefined41", ApplicationUtil.toValidXML(specRow.getUserDefined41()));
					lineageMapJsonObj.put("UserDefined42", ApplicationUtil.toValidXML(specRow.getUserDefined42()));
					lineageMapJsonObj.put("UserDefined43", ApplicationUtil.toValidXML(specRow.getUserDefined43()));
					lineageMapJsonObj.put("UserDefined44", ApplicationUtil.toValidXML(specRow.getUserDefined44()));
					lineageMapJsonObj.put("UserDefined45", ApplicationUtil.toValidXML(specRow.getUserDefined45()));
					lineageMapJsonObj.put("UserDefined46", ApplicationUtil.toValidXML(specRow.getUserDefined46()));
					lineageMapJsonObj.put("UserDefined47", ApplicationUtil.toValidXML(specRow.getUserDefined47()));
					lineageMapJsonObj.put("UserDefined48", ApplicationUtil.toValidXML(specRow.getUserDefined48()));
					lineageMapJsonObj.put("UserDefined49", ApplicationUtil.toValidXML(specRow.getUserDefined49()));
					lineageMapJsonObj.put("UserDefined50", ApplicationUtil.toValidXML(specRow.getUserDefined50()));
					lineageMapJsonObj.put("SourceXPath",  ApplicationUtil.toValidXML(specRow.getSourceXPath()));
					lineageMapJsonObj.put("TargetXPath",  ApplicationUtil.toValidXML(specRow.getTargetXPath()));
					lineageGridRowCounter++;
				}
				String lineageXmlStr = ApplicationUtil.toValidXML(lineageArray.toString());
				// The first lineage entry supplies the source side, the last one the target side
				Integer[] keys = new Integer[tgtLineageList.size()];
				keys = tgtLineageList.keySet().toArray(keys);
				EndToEndLineageVo srcMapSpecVo = tgtLineageList.get(keys[0]);
				EndToEndLineageVo endSpecRow = tgtLineageList.get(keys[tgtLineageList.size()-1]);
				Map <String, Object> summaryMap = new HashMap<String, Object>();
				summaryMap.put("Sno", rowCounter);
				summaryMap.put("lineageBtn", "<img src=\"images/topcenter.jpg\" onclick=\"onClickEndToEndLineage("+rowCounter+")\"></img>");
				summaryMap.put("SourceProject", srcProjName);
				summaryMap.put("SourceSubject", srcSubjName);
				summaryMap.put("SourceSystem",srcMapSpecVo.getSource_sys_name());
				summaryMap.put("SourceEnvironment", srcMapSpecVo.getSource_sys_env_name());
				summaryMap.put("SourceTable",srcMapSpecVo.getSource_table_name());
				summaryMap.put("SourceColumn",srcMapSpecVo.getSource_column_name());
				summaryMap.put("SourceXPath",srcMapSpecVo.getSourceXPath());
				if("".equals(srcMapSpecVo.getSource_sys_name()) || "".equals(srcMapSpecVo.getSource_sys_env_name()) || "".equals(srcMapSpecVo.getSource_table_name())
			      ||	  "".equals(srcMapSpecVo.getSource_column_name())){
					summaryMap.put("SourceValidValues","");
				}else{
				summaryMap.put("SourceValidValues", "<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('"+jsStringContent(srcMapSpecVo.getSource_sys_name())+":"+jsStringContent(srcMapSpecVo.getSource_sys_env_name())+":"+
	                     jsStringContent(srcMapSpecVo.getSource_table_name())+":"+jsStringContent(srcMapSpecVo.getSource_column_name())+"')\">Click Here</a>");
				}
				summaryMap.put("SourceUserDefined1", srcMapSpecVo.getUserDefined1());
				summaryMap.put("SourceUserDefined2", srcMapSpecVo.getUserDefined2());
				summaryMap.put("SourceUserDefined3", srcMapSpecVo.getUserDefined3());
				summaryMap.put("SourceUserDefined4", srcMapSpecVo.getUserDefined4());
				summaryMap.put("SourceUserDefined5", srcMapSpecVo.getUserDefined5());
				summaryMap.put("SourceUserDefined6", srcMapSpecVo.getUserDefined6());
				summaryMap.put("SourceUserDefined7", srcMapSpecVo.getUserDefined7());
				summaryMap.put("SourceUserDefined8", srcMapSpecVo.getUserDefined8());
				summaryMap.put("SourceUserDefined9", srcMapSpecVo.getUserDefined9());
				summaryMap.put("SourceUserDefined10", srcMapSpecVo.getUserDefined10());
				summaryMap.put("SourceUserDefined11", srcMapSpecVo.getUserDefined11());
				summaryMap.put("SourceUserDefined12", srcMapSpecVo.getUserDefined12());
				summaryMap.put("SourceUserDefined13", srcMapSpecVo.getUserDefined13());
				summaryMap.put("SourceUserDefined14", srcMapSpecVo.getUserDefined14());
				summaryMap.put("SourceUserDefined15", srcMapSpecVo.getUserDefined15());
				summaryMap.put("SourceUserDefined16", srcMapSpecVo.getUserDefined16());
				summaryMap.put("SourceUserDefined17", srcMapSpecVo.getUserDefined17());
				summaryMap.put("SourceUserDefined18", srcMapSpecVo.getUserDefined18());
				summaryMap.put("SourceUserDefined19", srcMapSpecVo.getUserDefined19());
				summaryMap.put("SourceUserDefined20", srcMapSpecVo.getUserDefined20());
				summaryMap.put("SourceUserDefined21", srcMapSpecVo.getUserDefined21());
				summaryMap.put("SourceUserDefined22", srcMapSpecVo.getUserDefined22());
				summaryMap.put("SourceUserDefined23", srcMapSpecVo.getUserDefined23());
				summaryMap.put("SourceUserDefined24", srcMapSpecVo.getUserDefined24());
				summaryMap.put("SourceUserDefined25", srcMapSpecVo.getUserDefined25());
				summaryMap.put("SourceUserDefined26", srcMapSpecVo.getUserDefined26());
				summaryMap.put("SourceUserDefined27", srcMapSpecVo.getUserDefined27());
				summaryMap.put("SourceUserDefined28", srcMapSpecVo.getUserDefined28());
				summaryMap.put("SourceUserDefined29", srcMapSpecVo.getUserDefined29());
				summaryMap.put("SourceUserDefined30", srcMapSpecVo.getUserDefined30());
				summaryMap.put("SourceUserDefined31", srcMapSpecVo.getUserDefined31());
				summaryMap.put("SourceUserDefined32", srcMapSpecVo.getUserDefined32());
				summaryMap.put("SourceUserDefined33", srcMapSpecVo.getUserDefined33());
				summaryMap.put("SourceUserDefined34", srcMapSpecVo.getUserDefined34());
				summaryMap.put("SourceUserDefined35", srcMapSpecVo.getUserDefined35());
				summaryMap.put("SourceUserDefined36", srcMapSpecVo.getUserDefined36());
				summaryMap.put("SourceUserDefined37", srcMapSpecVo.getUserDefined37());
				summaryMap.put("SourceUserDefined38", srcMapSpecVo.getUserDefined38());
				summaryMap.put("SourceUserDefined39", srcMapSpecVo.getUserDefined39());
				summaryMap.put("SourceUserDefined40", srcMapSpecVo.getUserDefined40());
				summaryMap.put("SourceUserDefined41", srcMapSpecVo.getUserDefined41());
				summaryMap.put("SourceUserDefined42", srcMapSpecVo.getUserDefined42());
				summaryMap.put("SourceUserDefined43", srcMapSpecVo.getUserDefined43());
				summaryMap.put("SourceUserDefined44", srcMapSpecVo.getUserDefined44());
				summaryMap.put("SourceUserDefined45", srcMapSpecVo.getUserDefined45());
				summaryMap.put("SourceUserDefined46", srcMapSpecVo.getUserDefined46());
				summaryMap.put("SourceUserDefined47", srcMapSpecVo.getUserDefined47());
				summaryMap.put("SourceUserDefined48", srcMapSpecVo.getUserDefined48());
				summaryMap.put("SourceUserDefined49", srcMapSpecVo.getUserDefined49());
				summaryMap.put("SourceUserDefined50", srcMapSpecVo.getUserDefined50());
				if(endSpecRow.isTargetFound()){
				summaryMap.put("TargetColumn",endSpecRow.getTarget_column_name());
				summaryMap.put("TargetTable",endSpecRow.getTarget_table_name());
				summaryMap.put("TargetEnvironment",endSpecRow.getTarget_sys_env_name());
				summaryMap.put("TargetSystem",endSpecRow.getTarget_sys_name());
				summaryMap.put("TargetSubject",tgtSubjName);
				summaryMap.put("TargetProject",tgtProjName);
				summaryMap.put("TargetXPath",endSpecRow.getTargetXPath());
				if("".equals(endSpecRow.getTarget_sys_name()) || "".equals(endSpecRow.getTarget_sys_env_name()) || "".equals(endSpecRow.getTarget_table_name())
						||	  "".equals(endSpecRow.getTarget_column_name())){
							summaryMap.put("TargetValidValues","");
						}else{
				summaryMap.put("TargetValidValues", "<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('"+jsStringContent(endSpecRow.getTarget_sys_name())+":"+jsStringContent(endSpecRow.getTarget_sys_env_name())+":"+
	                     jsStringContent(endSpecRow.getTarget_table_name())+":"+jsStringContent(endSpecRow.getTarget_column_name())+"')\">Click Here</a>");
						}
				summaryMap.put("TargetUserDefined1", endSpecRow.getUserDefined1());
				summaryMap.put("TargetUserDefined2", endSpecRow.getUserDefined2());
				summaryMap.put("TargetUserDefined3", endSpecRow.getUserDefined3());
				summaryMap.put("TargetUserDefined4", endSpecRow.getUserDefined4());
				summaryMap.put("TargetUserDefined5", endSpecRow.getUserDefined5());
				summaryMap.put("TargetUserDefined6", endSpecRow.getUserDefined6());
				summaryMap.put("TargetUserDefined7", endSpecRow.getUserDefined7());
				summaryMap.put("TargetUserDefined8", endSpecRow.getUserDefined8());
				summaryMap.put("TargetUserDefined9", endSpecRow.getUserDefined9());
				summaryMap.put("TargetUserDefined10", endSpecRow.getUserDefined10());
				summaryMap.put("TargetUserDefined11", endSpecRow.getUserDefined11());
				summaryMap.put("TargetUserDefined12", endSpecRow.getUserDefined12());
				summaryMap.put("TargetUserDefined13", endSpecRow.getUserDefined13());
				summaryMap.put("TargetUserDefined14", endSpecRow.getUserDefined14());
				summaryMap.put("TargetUserDefined15", endSpecRow.getUserDefined15());
				summaryMap.put("TargetUserDefined16", endSpecRow.getUserDefined16());
				summaryMap.put("TargetUserDefined17", endSpecRow.getUserDefined17());
				summaryMap.put("TargetUserDefined18", endSpecRow.getUserDefined18());
				summaryMap.put("TargetUserDefined19", endSpecRow.getUserDefined19());
				summaryMap.put("TargetUserDefined20", endSpecRow.getUserDefined20());
				summaryMap.put("TargetUserDefined21", endSpecRow.getUserDefined21());
				summaryMap.put("TargetUserDefined22", endSpecRow.getUserDefined22());
				summaryMap.put("TargetUserDefined23", endSpecRow.getUserDefined23());
				summaryMap.put("TargetUserDefined24", endSpecRow.getUserDefined24());
				summaryMap.put("TargetUserDefined25", endSpecRow.getUserDefined25());
				summaryMap.put("TargetUserDefined26", endSpecRow.getUserDefined26());
				summaryMap.put("TargetUserDefined27", endSpecRow.getUserDefined27());
				summaryMap.put("TargetUserDefined28", endSpecRow.getUserDefined28());
				summaryMap.put("TargetUserDefined29", endSpecRow.getUserDefined29());
				summaryMap.put("TargetUserDefined30", endSpecRow.getUserDefined30());
				summaryMap.put("TargetUserDefined31", endSpecRow.getUserDefined31());
				summaryMap.put("TargetUserDefined32", endSpecRow.getUserDefined32());
				summaryMap.put("TargetUserDefined33", endSpecRow.getUserDefined33());
				summaryMap.put("TargetUserDefined34", endSpecRow.getUserDefined34());
				summaryMap.put("TargetUserDefined35", endSpecRow.getUserDefined35());
				summaryMap.put("TargetUserDefined36", endSpecRow.getUserDefined36());
				summaryMap.put("TargetUserDefined37", endSpecRow.getUserDefined37());
				summaryMap.put("TargetUserDefined38", endSpecRow.getUserDefined38());
				summaryMap.put("TargetUserDefined39", endSpecRow.getUserDefined39());
				summaryMap.put("TargetUserDefined40", endSpecRow.getUserDefined40());
				summaryMap.put("TargetUserDefined41", endSpecRow.getUserDefined41());
				summaryMap.put("TargetUserDefined42", endSpecRow.getUserDefined42());
				summaryMap.put("TargetUserDefined43", endSpecRow.getUserDefined43());
				summaryMap.put("TargetUserDefined44", endSpecRow.getUserDefined44());
				summaryMap.put("TargetUserDefined45", endSpecRow.getUserDefined45());
				summaryMap.put("TargetUserDefined46", endSpecRow.getUserDefined46());
				summaryMap.put("TargetUserDefined47", endSpecRow.getUserDefined47());
				summaryMap.put("TargetUserDefined48", endSpecRow.getUserDefined48());
				summaryMap.put("TargetUserDefined49", endSpecRow.getUserDefined49());
				summaryMap.put("TargetUserDefined50", endSpecRow.getUserDefined50());
				}else{
					summaryMap.put("TargetColumn", "");
					summaryMap.put("TargetTable", "");
					summaryMap.put("TargetEnvironment", "");
					summaryMap.put("TargetSystem", "");
					summaryMap.put("TargetSubject", "");
					summaryMap.put("TargetProject", "");
					summaryMap.put("TargetXPath", "");
					summaryMap.put("TargetValidValues", "");
					summaryMap.put("TargetUserDefined1", "");
					summaryMap.put("TargetUserDefined2",  "");
					summaryMap.put("TargetUserDefined3",  "");
					summaryMap.put("TargetUserDefined4",  "");
					summaryMap.put("TargetUserDefined5",  "");
					summaryMap.put("TargetUserDefined6",  "");
					summaryMap.put("TargetUserDefined7",  "");
					summaryMap.put("TargetUserDefined8",  "");
					summaryMap.put("TargetUserDefined9",  "");
					summaryMap.put("TargetUserDefined10",  "");
					summaryMap.put("TargetUserDefined11",  "");
					summaryMap.put("TargetUserDefined12",  "");
					summaryMap.put("TargetUserDefined13",  "");
					summaryMap.put("TargetUserDefined14",  "");
					summaryMap.put("TargetUserDefined15",  "");
					summaryMap.put("TargetUserDefined16",  "");
					summaryMap.put("TargetUserDefined17",  "");
					summaryMap.put("TargetUserDefined18",  "");
					summaryMap.put("TargetUserDefined19",  "");
					summaryMap.put("TargetUserDefined20",  "");
					summaryMap.put("TargetUserDefined21",  "");
					summaryMap.put("TargetUserDefined22",  "");
					summaryMap.put("TargetUserDefined23",  "");
					summaryMap.put("TargetUserDefined24",  "");
					summaryMap.put("TargetUserDefined25",  "");
					summaryMap.put("TargetUserDefined26",  "");
					summaryMap.put("TargetUserDefined27",  "");
					summaryMap.put("TargetUserDefined28",  "");
					summaryMap.put("TargetUserDefined29",  "");
					summaryMap.put("TargetUserDefined30",  "");
					summaryMap.put("TargetUserDefined31", "");
					summaryMap.put("TargetUserDefined32", "");
					summaryMap.put("TargetUserDefined33", "");
					summaryMap.put("TargetUserDefined34", "");
					summaryMap.put("TargetUserDefined35", "");
					summaryMap.put("TargetUserDefined36", "");
					summaryMap.put("TargetUserDefined37", "");
					summaryMap.put("TargetUserDefined38", "");
					summaryMap.put("TargetUserDefined39", "");
					summaryMap.put("TargetUserDefined40", "");
					summaryMap.put("TargetUserDefined41", "");
					summaryMap.put("TargetUserDefined42", "");
					summaryMap.put("TargetUserDefined43", "");
					summaryMap.put("TargetUserDefined44", "");
					summaryMap.put("TargetUserDefined45", "");
					summaryMap.put("TargetUserDefined46", "");
					summaryMap.put("TargetUserDefined47", "");
					summaryMap.put("TargetUserDefined48", "");
					summaryMap.put("TargetUserDefined49", "");
					summaryMap.put("TargetUserDefined50", "");
				}
				summaryXml.append("<row id='").append(rowCounter).append("'>");
				summaryXml.append("<userdata name=\"lineageData").append("\">" ).append(lineageXmlStr).append("</userdata>" );
				for(String summaryHeader : endToEndSummaryHeaderOrderPref.split(",")){
					String headerId = summaryHeader.split(":")[0];
					if("SourceColumn".equals(headerId)){
					summaryXml.append("<cell class=\"ammGrid\" style=\"color:#FF6600;\">").append(ApplicationUtil.toValidXML(summaryMap.get(headerId).toString())).append("</cell>"); 
					}else if("TargetColumn".equals(headerId)){
					summaryXml.append("<cell class=\"ammGrid\" style=\"color:#0000FF;\">").append(ApplicationUtil.toValidXML(summaryMap.get(headerId).toString())).append("</cell>"); 
					}else{
					summaryXml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(summaryMap.get(headerId).toString())).append("</cell>"); 
					}
				}
				summaryXml.append("</row>");
		}catch(Exception e){
			e.printStackTrace();
		}
}

	private static String jsStringContent(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isLetterOrDigit(c) || c == ' ' || c == '_' || c == '-' || c == '.') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	public Workbook exportEndToEndSummaryGridToExcel(Map<String, String> exportParams){
		return new MappingSpecDao().exportEndToEndSummaryGridToExcel(exportParams);

	}
	
	public JSONObject getReleaseView(String mid){
		MappingDao mappingDao = new MappingDao();
		return mappingDao.getReleaseView(mid);
	}


	public boolean saveMappingSpecArtifacts(String mapId, String projectId, String specArtifactColData){
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.saveMappingSpecArtifacts(mapId, projectId, specArtifactColData);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public String getMappingSpecArtifacts(String mapId, String projectId){
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.getMappingSpecArtifacts(mapId, projectId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return "";
		}
	}

	public boolean isMappingsAvailableInSubject(int projectId, int subjectId){
		return new MappingDao().isMappingsAvailableInSubject(projectId, subjectId);
	}
	
	public boolean isMappingsAvailableInProject(int projectId){
		return new MappingDao().isMappingsAvailableInProject(projectId);
	}
	
	public RequestStatus addMappingDocuments(int nodeId, List<Document> documents){
		return new MappingDao().addMappingDocuments(nodeId, documents);
	}
	
	public RequestStatus isMappingDocumentExist(int mapId, String docName, int mapDocId){
		return new MappingDao().isMappingDocumentExist(mapId, docName, mapDocId);
	}
	
	public Document getDocument(int nodeId, String documentName) throws DAOException{
		return new MappingDao().getDocument(nodeId, documentName);
	}
	
	public RequestStatus deleteMappingDocument(int nodeId, String documentName){
		return new MappingDao().deleteMappingDocument(nodeId, documentName);
	}
	
	public RequestStatus updateMappingDocument(Document mapdocument){
		return new MappingDao().updateMappingDocument(mapdocument);
	}
	
	public List getAllMapsWithPaging(Map<String, Object> request,Optional<Map<String, String>> searchCriteria){
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getAllMapsWithPaging(request,searchCriteria);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public Workbook exportMappingsSummary(Map<String, Object> request,Optional<Map<String, String>> searchCriteria){
		MappingDao mapDAO = new MappingDao();
		Workbook workbook =new XSSFWorkbook();
		int columnCount = 0;
		int rowCount = 0;
		try {
			List<MappingVo> mappings= mapDAO.getAllMapsWithPaging(request,searchCriteria);
			String[] headerColumns = { "PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS", "LOCKED_BY",
					"LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION" };
			Sheet sheet = workbook.createSheet("Mapping Details");
			 sheet.setDefaultColumnWidth(30);
			Row row = sheet.createRow(rowCount++);
			row.setHeightInPoints(sheet.getDefaultRowHeightInPoints());
			XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
			headerCellStyle.setWrapText(true);
			headerCellStyle.setLocked(true);
			XSSFColor color = new XSSFColor(new Color(39,170,225));
			headerCellStyle.setFillForegroundColor(color);
			headerCellStyle.setAlignment(HorizontalAlignment.LEFT);
			headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
			headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			Font font = workbook.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex());
			headerCellStyle.setFont(font);
			  for (String name : headerColumns) {
				  Cell cell =row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellStyle(headerCellStyle);
				  cell.setCellValue(name);
			  }
			  for (MappingVo map : mappings) {
				  row = sheet.createRow(rowCount++);
				  columnCount = 0;
				  Cell cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(map.getProjName());
				  
				  cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(map.getSubHeirName());
				  
				  cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(map.getMappingName());
				  
				  cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(map.isLocked()?"Y":"N");
				  
				  cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(map.getLockedByUserId());
				  
				  cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(map.getLockedDate());
				  
				  cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(map.getWorkflowStatus());
				  
				  cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(map.getHiddenstateName());
				  
				  cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(ApplicationUtil.replaceHTMLEscapeCharacters(map.getMappingDesc()));
			  }
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return workbook;
	}

	public List<LinkedHashMap> getMappingSpecsByMapSeqIds(String mapseqids){
		return new MappingDao().getMappingSpecsByMapSeqIds(mapseqids);
	}

	public List<LinkedHashMap> getMappingSpecsForColumnExport(String key,String projectIds,String type) {
		com.ads.api.util.dao.LineageDao lineageDao  = new com.ads.api.util.dao.LineageDao();
		return lineageDao.getMappingSpecsForColumnExport(key,projectIds,type);
	}

	public LinkedHashMap getTechnicalAndBusinessProps(String systemName,String envName,String tableName,String columName){
		return new MappingDao().getTechnicalAndBusinessProps(systemName,envName,tableName,columName);
	}

	public JSONArray getEnvironmentLineageForExport(String systemKey,String projIds,String type){
		JSONArray sysLinExportData = new JSONArray();
		try{
			com.ads.api.util.dao.LineageDao lineagedao = new com.ads.api.util.dao.LineageDao();
			sysLinExportData = lineagedao.getEnvironmentLineageForExport(systemKey,projIds,type);
		}catch(Exception e){
			logger.error(e.getMessage());
		}
		return sysLinExportData;
	}

	public List loadSyncHistoryGrid() {
		return new MappingDao(userDetails).loadSyncHistoryGrid();
	}

	public List loadSyncStatisticsGrid() {
		return new MappingDao(userDetails).loadSyncStatisticsGrid();

	}

	/** Get temp mapping spec count for the lineage level items(System/Env/Table/Column)
	 * @param keys
	 * @param level(0=System,1=Env,2=Table,3=Column)
	 * @return Json object with count and tempKeys for each item
	 */
	public JSONObject getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String keys,String level){
		MappingDao mapDao = new MappingDao();
		JSONObject resultData = mapDao.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(keys,level);
		return resultData;
	}

	/** Get temp mapping spec count for the lineage level items(System/Env/Table/Column)
	 * Build the combined JSON Object And return it
	 * @param lineageKeysMap
	 * @param level
	 * @return Json object with count and tempKeys for each item
	 *
	 * combined example
	 * allJson { "tempKeys": [...], lineageData: [{},{},{}...]}
	 */
	public JSONObject getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(Map<String,List> lineageKeysMap,String level){
		MappingDao mapDao = new MappingDao();
		JSONObject sysJson = null;
		JSONObject envJson = null;
		JSONObject tableJson = null;
		JSONObject columnJson = null;
		List systems = lineageKeysMap.get("systems");
		List envs = lineageKeysMap.get("envs");
		List tables = lineageKeysMap.get("tables");
		List columns = lineageKeysMap.get("columns");
		
		if(systems != null && systems.size() > 0) {
			sysJson = mapDao.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String.join(",",systems),"0");
		}
		if(envs != null && envs.size() > 0) {
			envJson = mapDao.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String.join(",",envs),"1");
		}
		if(tables != null && tables.size() > 0) {
			tableJson = mapDao.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String.join(",",tables),"2");
		}
		if(columns != null && columns.size() > 0) {
			columnJson = mapDao.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String.join(",",columns),"3");
		}

		JSONObject allJson = new JSONObject();
		JSONArray allArray = new JSONArray();
		try{
			JSONArray sysArr = (sysJson != null &&  sysJson.length() != 0) ? sysJson.getJSONArray("lineageData") : new JSONArray();
			JSONArray envArr = (envJson != null &&  envJson.length() != 0) ? envJson.getJSONArray("lineageData") : new JSONArray();
			JSONArray tableArr = (tableJson != null &&  tableJson.length() != 0) ? tableJson.getJSONArray("lineageData") : new JSONArray();
			JSONArray columnArr =  (columnJson != null &&  columnJson.length() != 0) ? columnJson.getJSONArray("lineageData") : new JSONArray();

			JSONArray tempKeys = new JSONArray();
			JSONArray systemTempKeys =  (sysJson != null &&  sysJson.length() != 0) ? sysJson.getJSONArray("tempKeys") : new JSONArray();
			JSONArray envTempKeys = (envJson != null &&  envJson.length() != 0) ? envJson.getJSONArray("tempKeys") : new JSONArray();
			JSONArray tableTempKeys = (tableJson != null &&  tableJson.length() != 0) ? tableJson.getJSONArray("tempKeys") : new JSONArray();
			JSONArray columnTempKeys = (columnJson != null &&  columnJson.length() != 0) ? columnJson.getJSONArray("tempKeys") : new JSONArray();
			
			for(int i = 0; i < sysArr.length(); i++){
				allArray.put(sysArr.getJSONObject(i));
			}
			for(int i = 0; i < envArr.length(); i++){
				allArray.put(envArr.getJSONObject(i));
			}
			for(int i = 0; i < tableArr.length(); i++){
				allArray.put(tableArr.getJSONObject(i));
			}
			for(int i = 0; i < columnArr.length(); i++){
				allArray.put(columnArr.getJSONObject(i));
			}

			for(int i = 0; i < systemTempKeys.length(); i++){
				tempKeys.put(systemTempKeys.getString(i));
			}
			for(int i = 0; i < envTempKeys.length(); i++){
				tempKeys.put(envTempKeys.getString(i));
			}
			for(int i = 0; i < tableTempKeys.length(); i++){
				tempKeys.put(tableTempKeys.getString(i));
			}
			for(int i = 0; i < columnTempKeys.length(); i++){
				tempKeys.put(columnTempKeys.getString(i));
			}

			allJson.put("lineageData",allArray);
			allJson.put("tempKeys",tempKeys);
		}
		catch(Exception ex){
			logger.error("Exception occured in getTempMappingSpecsInLineageWithSensitivityAndLogicalNames() method" + ex);
		}

		return allJson;
	}

	public RequestStatus validatePassword() {
		return new MappingDao().validatePassword();
	}

	private JSONObject createEmptyColumn(MMDBSystem system, MMDBEnvironment environment, MMDBTable table,
			JSONArray colsList, MMDBColumn column) throws JSONException {

		JSONObject columnObj = new JSONObject();
		LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();
		String decarationPathOrTableName = ApplicationUtil.isNullOrEmpty(table.getDeclarationPath()) ? table.getCompleteName() : table.getDeclarationPath().substring(1);
		String colKey = (system.getSystemName().trim() + ":" + environment.getEnvironmentName().trim() + ":"
				+ (ApplicationUtil.isNullOrEmpty(table.getEntityUid()) ? decarationPathOrTableName.trim() : table.getEntityUid().replace(".", "/"))  + ":")
						.toUpperCase();
		if (!ApplicationUtil.isNullOrEmpty(column) && !ApplicationUtil.isNullOrEmpty(column.getXPath())) {
			colKey = (system.getSystemName().trim() + ":" + environment.getEnvironmentName().trim() + ":"
					+ decarationPathOrTableName.trim() + ":").toUpperCase();
		}

		columnObj.put("key", colKey);
		columnObj.put("name", "");
		columnObj.put("properties", properties);

		// placeholder column: table level values filled, column level values left empty
		properties.put("System Name", system.getSystemName());
		properties.put("Environment Name", environment.getEnvironmentName());
		properties.put("Table Name Or Path", decarationPathOrTableName);
		properties.put("Table Name", table.getCompleteName());
		properties.put("Table Type", table.getTableType());
		properties.put("ENTITY UID", table.getEntityUid());
		properties.put("Column Name", "");
		properties.put("Column Data Type", "");
		properties.put("Column Length", "");
		properties.put("Column Precision", "");
		properties.put("Column Scale", "");
		properties.put("Column Definition", "");
		properties.put("Column Comments", "");
		properties.put("Column Nullable Flag", "");
		properties.put("Column DB Default Value", "");
		properties.put("Column ETL Default Value", "");

		properties.put("Natural Key Flag", "");
		properties.put("Primary Key Flag", "");
		properties.put("Logical Column", "");
		properties.put("SDI Flag", "");
		properties.put("SDI Description", "");
		properties.put("XPath", "");
		properties.put("Table Class", "");
		properties.put("Table Alias", "");
		properties.put("Table Type", "");
		properties.put("Column Class", "");
		properties.put("Column Alias", "");
		properties.put("Business Key Flag", "");
		properties.put("Column Identity Flag", "");
		properties.put("Percent Null Value", "");
		properties.put("Min Value", "");
		properties.put("Max Value", "");

		return columnObj;
	}

	private void addEmptyColumnIfNotExits(MMDBSystem system, MMDBEnvironment environment, MMDBTable table,
			JSONArray colsList, MMDBColumn columnXpath, JSONObject tableObject) throws JSONException {
		ArrayList<JSONObject> list = new ArrayList<>();
		JSONObject emptyObj = null;
		for (int i = 0; i < colsList.length(); i++) {
			if (!colsList.getJSONObject(i).getString("name").equals("")) {
				list.add(colsList.getJSONObject(i));
			} else {
				emptyObj = (JSONObject) colsList.get(i);
			}
		}
		if (emptyObj != null) {
			list.remove(emptyObj);
		}
		list.add(createEmptyColumn(system, environment, table, colsList, columnXpath));
		JSONArray jsArray = new JSONArray(list);
		tableObject.put("list", jsArray);
	}
    public JSONObject getModelDataOnLineageNodeExpand(JSONObject properties) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao(userDetails);
		return mappingSpecDao.getModelDataOnLineageNodeExpand(properties);
	}

	
	public JSONObject getMDObjectIdsList(String systemName,String environmentName,String tableName,String columnName,String level) throws NullPointerException,JSONException,DaoException{	
		
		
		String systemId= "";
		String environmentId = "";
		String tableId = "";
		String columnId= "";
	  
		String tempTableName="";
		String dbSystemName="";
		String dbEnvironmentName="";
		String dbTableName="";
		String dbColumnName="";
		String key = "";
		String shareNodeKey = "";
		String[] splittedTableName = null;
		JSONObject columDetails = null;
		
		
		JSONObject json = new JSONObject();
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		SystemHelper systemHelper = new SystemHelper();
		
		if(level.equalsIgnoreCase("SYSTEM")){
			
			systemId = systemEnvironmentDao.getSystemIdByName(systemName);
			systemId = systemId.equals("")?"-1":systemId;
			
			if(Integer.parseInt(systemId) > 0){
				Map<String, String> propertiesMap = new LinkedHashMap<String, String>();
				SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
				SystemDetailsVO sysDetVO = null;
				SystemVO system = systemDetailsDao.getSystemById(systemId);
				if(system !=null){
					sysDetVO = system.getSystemDetailsVO();
					
					propertiesMap.put("System Id",sysDetVO == null?"0":sysDetVO.getSystemId());
					propertiesMap.put("System Name",sysDetVO == null?systemName:sysDetVO.getSystemName());
					propertiesMap.put("Primary Move Type",sysDetVO == null?"":sysDetVO.getSrcToTargetMoveType());
					propertiesMap.put("Business Purpose",sysDetVO == null?"":sysDetVO.getBusinessPurpose());
					propertiesMap.put("Data Steward",sysDetVO == null?"":sysDetVO.getDataStewardName());
					
					json.put("properties", propertiesMap);
				}
			}	
		} else if (level.equalsIgnoreCase("ENVIRONMENT")){
			
			systemId = systemEnvironmentDao.getSystemIdByName(systemName);
			Map<String, String> propertiesMap = new LinkedHashMap<String, String>();
			SMEnvironment smEnvObj = null;
			
			systemId = systemId.equals("")?"-1":systemId;
			
			if(Integer.parseInt(systemId) > 0){
				
				environmentId = systemEnvironmentDao.getEnvironmentIdBySysName(systemName, environmentName);
				environmentId = environmentId.equals("")?"-1":environmentId;
				
				if(Integer.parseInt(environmentId) > 0){
					smEnvObj = new SystemEnvironmentDao().getEnvironment(Integer.parseInt(systemId), environmentName);
					
					propertiesMap.put("envId",smEnvObj==null?"0":smEnvObj.getEnvironmentId()+"");
					propertiesMap.put("System Name",smEnvObj==null?systemName:smEnvObj.getSystemName()==null?systemName:smEnvObj.getSystemName());
					propertiesMap.put("Environment Name",smEnvObj==null?environmentName:smEnvObj.getSystemEnvironmentName()==null?environmentName:smEnvObj.getSystemEnvironmentName());
					propertiesMap.put("Environment Type",smEnvObj==null?"":smEnvObj.getDatabaseType());
					propertiesMap.put("Indended Use Description", smEnvObj==null?"":smEnvObj.getIntendedUseDescription());
					
					json.put("properties", propertiesMap);
				}
			}	
		}else if(level.equalsIgnoreCase("TABLE") || level.equalsIgnoreCase("COLUMN")){
			
			
			systemId = systemEnvironmentDao.getSystemIdByName(systemName);
			systemId = systemId.equals("")?"-1":systemId;
			
			if(Integer.parseInt(systemId) > 0){
				
				dbSystemName = systemHelper.getSystemName(systemId);
				environmentId = systemEnvironmentDao.getEnvironmentIdBySysName(systemName, environmentName);
				environmentId = environmentId.equals("")?"-1":environmentId;
				
				if(Integer.parseInt(environmentId) > 0){
					
					splittedTableName = tableName.split("/");
					
					if(splittedTableName.length >1){
						
						key = systemName+":"+environmentName+":"+splittedTableName[splittedTableName.length-1];
					}else{
						
						key = systemName+":"+environmentName+":"+tableName;
					}
					
					JSONObject tableDetails = new MappingDao().getTableShareLink(key,tableName);
					
					if(tableDetails != null && tableDetails.has("tableId")){
						
						if(tableDetails.getInt("tableId") > 0){
							
							tableId = tableDetails.getString("tableId");
							dbTableName = tableDetails.getString("tableName");
							shareNodeKey = tableDetails.getString("nodeKey");
							
							if(level.equalsIgnoreCase("TABLE")){
								
								TablesVo tableVoObj =  systemEnvironmentDao.getTableProperties(tableId);
								LinkedHashMap<String, String> techPropMap = new LinkedHashMap<String, String>();		
								LinkedHashMap<String, String> busPropMap = new LinkedHashMap<String, String>();
								LinkedHashMap<String, LinkedHashMap<String, String>> propertiesMap = new LinkedHashMap<String, LinkedHashMap<String, String>>();	
								
								techPropMap.put("System Name", systemName);
								techPropMap.put("Environment Name", tableVoObj.getEnvName());
								techPropMap.put("Table Name", tableVoObj.getTableName());
								techPropMap.put("Number Rows","0".equals(tableVoObj.getNumberRows())?"":tableVoObj.getNumberRows() );
								techPropMap.put("File Type", tableVoObj.getFileType());
								techPropMap.put("workflow status", tableVoObj.getStatus());
								
								busPropMap.put("Data Steward Name", tableVoObj.getDataStewardName());
								busPropMap.put("Logical Table Name", tableVoObj.getLogicalTableName());
								busPropMap.put("Table Definition", tableVoObj.getTableDefinition());
								busPropMap.put("Expanded Logical Name", tableVoObj.getExpandedLogicalName());
								busPropMap.put("Table Comments",tableVoObj.getTableComments());
								busPropMap.put("Table class", tableVoObj.getTableClass());
								busPropMap.put("Table Alias",tableVoObj.getTableAlias());
								busPropMap.put("Data Profile Score",tableVoObj.getDataProfileScore());
								
								
								propertiesMap.put("techProperties", techPropMap);
								propertiesMap.put("businessProps", busPropMap);
								json.put("properties",propertiesMap);
							}
							
							if(level.equalsIgnoreCase("COLUMN")){
								
								columnId = systemHelper.getColumnId(systemName, environmentName,splittedTableName[splittedTableName.length-1], columnName);
								columnId = columnId.equals("")?"0":columnId;
								
								if(Integer.parseInt(columnId) > 0){
									
									LinkedHashMap map = new MappingDao().getTechnicalAndBusinessProps(systemName, environmentName, splittedTableName[splittedTableName.length-1], columnName);
									
									columDetails =  systemEnvironmentDao.getColumnDetails(Integer.parseInt(columnId));
									
									dbColumnName = columDetails.getString("columnName");
									shareNodeKey = shareNodeKey+":"+dbColumnName;
									
									json.put("properties", map);
								}	
							}
						}
					}	
				}	
			}
		}

		json.put("systemId", systemId);
		json.put("environmentId", environmentId);
		json.put("tableId", tableId);
		json.put("columnId", columnId);
		json.put("shareNodeKey", shareNodeKey);

		return json;
	}

	public JSONObject generateDataLineage(SMNode.SMNodeType lineageLevel, APIConstants.LineageType lineageType, String projectIds, String[] lineageKey) {
		
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		JSONObject lineageJsonObject = new JSONObject();
		try {
			lineageJsonObject.put("lineage", new JSONArray());
			lineageJsonObject.put("list", new JSONObject());
			lineageJsonObject = mappingSpecDao.generateDataLineage(lineageLevel, lineageType, projectIds, lineageKey);
		} catch (Exception e) {
			logger.error(String.format("Exception in generateDataLineage method %s", e.getMessage()));
		}
		return lineageJsonObject;
	}
	
	// Builds the backtick-separated tree path from the root node down to the map node.
	public JSONObject getShareMapDetails(String mapIdd){
		
		try{
		String params = "";
		String immediateFirstParent ="";
		String immediateSecondParent ="";
		String immediateThirdParent ="";
		String[] subjectIds = null;
		String parentMapId = null;
		
		JSONObject shareMapDetails = new JSONObject();
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		Map<String, String> mapDetails = mappingSpecDao.getShareMapDetails(mapIdd);
		String isPublished = mapDetails.get("ISPUBLISHED");
		String projectId = mapDetails.get("PROJECT_ID");
		String mapId = mapDetails.get("MAP_ID");
		String subjectId = mapDetails.get("SUBJECT_ID");
		if(isPublished.equals("N")){
			
			String idsHIR = mapDetails.get("IDS_HIR");
			if(!ApplicationUtil.isNullOrEmpty(idsHIR)){
				
				subjectIds = idsHIR.split(":");
			}else{
				
				subjectIds = null;
			}
			int subjectCount = ApplicationUtil.isNullOrEmpty(subjectIds)?0:subjectIds.length;
			if(subjectCount >=1 ){
				String activeMapParam = "ActiveMap:"+ projectId +":"+subjectIds[0]+":"+mapId;
				String mappingsParam = "Mappings:"+projectId+":"+subjectIds[0]+":-1";
				if(subjectCount >=2){
					immediateFirstParent = "Subjects:"+projectId+":"+subjectIds[0]+":-1";
					immediateSecondParent = "Subjects:"+projectId+":"+subjectIds[1]+":-1";
					
					if(subjectCount == 2){
						
						immediateThirdParent = "Project:"+projectId+":-1:-1";
					}else{
						
						immediateThirdParent = "Subjects:"+projectId+":"+subjectIds[2]+":-1";
					}
				}
				if( subjectCount == 1){
					
					immediateFirstParent ="Subjects:"+projectId+":"+subjectIds[0]+":-1";
					immediateSecondParent = "Project:"+projectId+":-1:-1";
					immediateThirdParent = "Projects";
				}
				params = immediateThirdParent+"`"+immediateSecondParent+"`"+immediateFirstParent+"`"+mappingsParam+"`"+activeMapParam;
			}else{
				String activeMapParam = "ActiveMap:"+projectId+":-1:"+mapId;
				String mappingsParam = "Mappings:"+projectId+":-1:-1";
				
				immediateFirstParent = "Project:"+projectId+":-1:-1";
				immediateSecondParent = "Projects";
				
				params = immediateSecondParent+"`"+immediateFirstParent+"`"+mappingsParam+"`"+activeMapParam;
			}
			
		}else{
			
			isPublished = "N";
			parentMapId = mapDetails.get("PARENT_MAP_ID");
			String temp = subjectId.equals("-1")?"-1":subjectId;
			
			immediateSecondParent = "Subjects:"+projectId+":"+temp+":-1";
			immediateFirstParent = "Mappings:"+projectId+":"+temp+":-1";
			
			String activeMapParam = "ActiveMap:"+projectId+":"+temp+":"+parentMapId;
			String archieveParam = "Archive:"+projectId+":"+temp+":"+parentMapId;
			String passiveMapParam = "PassiveMap:"+projectId+":"+temp+":"+mapId;
			
			params = immediateSecondParent+"`"+immediateFirstParent+"`"+activeMapParam+"`"+archieveParam+"`"+passiveMapParam;
		}
		shareMapDetails.put("params", params);
		shareMapDetails.put("isPublished", isPublished);
		
		return shareMapDetails;
		} catch (Exception e){
			logger.error(String.format("Exception in getShareMapDetails method %s", e.getMessage()));
			return null;
		}
	}	
	
	public void deleteSubPassiveMaps(String projId, String parSubId) throws Exception {
		
		List<SubjectVo> subjectIdsList = getSubIdsByProjIdSubjId(projId, parSubId);
		for(SubjectVo sub : subjectIdsList) {
			List<MappingVo> subMaps = getAllActiveMapsWhichHasVersions(sub.getProjId()+"", sub.getSubId()+"");
			for(MappingVo map : subMaps) { 
				deletePassiveMaps(map.getMapId(), map.getMappingName(), sub.getProjId()+"", sub.getSubId()+"");
			}
			deleteSubPassiveMaps(projId, sub.getSubId()+"");
		}
	}
	
	
	
	public RequestStatus deletePassiveMaps(String mapId,String mapName,String ptojId,String subId) throws Exception{	
		
		List<MappingVo> mapsToDelete = getPassiveMapsToDelete(mapId, ptojId, subId);
	
		MappingSpecDao mapSpecDao = new MappingSpecDao(userDetails);
		
		if(!mapsToDelete.isEmpty()) {
			mapSpecDao.deletePassiveMaps(mapsToDelete,mapName, mapId, ptojId, subId);
		}
		return new RequestStatus<>(true);
	}
	public List<SubjectVo> getSubIdsByProjIdSubjId(String projId, String parSubId){
		
		MappingDao mapDao = new MappingDao(userDetails);
		
		return mapDao.getSubIdsByProjIdSubjId(projId,parSubId);
	}
	public List<MappingVo> getPassiveMapsToDelete(String mapId,String projId,String subId){
		
		MappingDao mapDao = new MappingDao(userDetails);
		if(ApplicationConstants.MAP_CLEANUP_VERSION_COUNT > 0) {
			return mapDao.getPassiveMapsToDelete(mapId,subId,projId,ApplicationConstants.MAP_CLEANUP_VERSION_COUNT,ApplicationConstants.MAP_CLEANUP_RETENTION_PERIOD);
		} else {
			return new ArrayList<MappingVo>();
		}
		
		
	}
	public RequestStatus deletePassiveMapsOnVersionCount(){

		RequestStatus requestStatus = new RequestStatus<>(true);
		List<ProjectDetailsVo> projectsList=null;
		try {
			
			ProjectHelper projectHelper = new ProjectHelper(userDetails);
			projectsList = projectHelper.getAllProjectsList();
			
			for(ProjectDetailsVo proj : projectsList) {
				List<MappingVo> projMaps = getAllActiveMapsWhichHasVersions(proj.getProjId(), null);
				for(MappingVo map : projMaps) {
					deletePassiveMaps(map.getMapId(), map.getMappingName(), proj.getProjId(), "-1");
				}
				deleteSubPassiveMaps(proj.getProjId(), "-1");
			}
			
		}catch (Exception e) { 
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception while executing deletePassiveMapsOnVersionCount",e);
		}
		
		return requestStatus;
	}


	
	public Set<String> getColumnLevelLineageKeys(APIConstants.LineageType lineageType, String projectIds, String[] lineageKey) throws Exception {
		MappingSpecDao mappingSpecDao = new MappingSpecDao(); 
		return mappingSpecDao.getColumnLevelLineageKeys(lineageType, projectIds, lineageKey);  
	}

    /**
     * Mails the project's users about a change to a mapping (mailType "newmap", "newversion",
     * "copy", "merge" or "upload"). The target mapping is the one changed; when sourceMapId is
     * not "0" the mapping it came from fills the source values. Callers decide beforehand whether
     * mail is wanted.
     */
    public void notifyProjectUsers(String targetMapId, String sourceMapId, String mailType, String comments) {
        notifyProjectUsersForSaveMap(targetMapId, sourceMapId, mailType, comments, "", "", "");
    }

    /**
     * As notifyProjectUsers, and also passes the sequence ids of the rows inserted and updated by
     * the save and the share link of the mapping.
     */
    public void notifyProjectUsersForSaveMap(String targetMapId, String sourceMapId, String mailType, String comments,
            String insertedMapSeqIds, String updatedMapSeqIds, String shareLinkUrl) {
        try {
            MappingMailNotificationVO mailNotificationVO = new MappingMailNotificationVO();
            MappingVo targetMap = getMapDetails(targetMapId);
            if (targetMap == null) {
                logger.error("notifyProjectUsers: no mapping found for id " + targetMapId);
                return;
            }
            mailNotificationVO.setTargetProjectName(valueOrEmpty(targetMap.getProjName()));
            mailNotificationVO.setTargetSubjectName(getSubjectNameForMail(targetMap.getSubjId()));
            mailNotificationVO.setTargetMappingName(valueOrEmpty(targetMap.getMappingName()));
            mailNotificationVO.setTargetMappingVersion(valueOrEmpty(targetMap.getMappingVersion()));
            mailNotificationVO.setTargetMappingId(targetMapId);
            mailNotificationVO.setTargetMappingCreatedBy(valueOrEmpty(targetMap.getCreatedBy()));
            mailNotificationVO.setTargetMappingCreatedDate(valueOrEmpty(targetMap.getCreateDateTime()));
            mailNotificationVO.setTargetMappingModifiedBy(valueOrEmpty(targetMap.getLastUpdatedBy()));
            mailNotificationVO.setTargetMappingModifiedDate(valueOrEmpty(targetMap.getLastUpdateDateTime()));
            mailNotificationVO.setTargetInsertedMappingSequenceId(valueOrEmpty(insertedMapSeqIds));
            mailNotificationVO.setTargetUpdatedMappingSequenceId(valueOrEmpty(updatedMapSeqIds));
            mailNotificationVO.setShareLinkUrl(valueOrEmpty(shareLinkUrl));
            if (sourceMapId != null && !"0".equals(sourceMapId) && !sourceMapId.isEmpty()) {
                MappingVo sourceMap = getMapDetails(sourceMapId);
                if (sourceMap != null) {
                    mailNotificationVO.setSourceProjectName(valueOrEmpty(sourceMap.getProjName()));
                    mailNotificationVO.setSourceSubjectName(getSubjectNameForMail(sourceMap.getSubjId()));
                    mailNotificationVO.setSourceMappingName(valueOrEmpty(sourceMap.getMappingName()));
                    mailNotificationVO.setSourceMappingVersion(valueOrEmpty(sourceMap.getMappingVersion()));
                    mailNotificationVO.setSourceMappingId(sourceMapId);
                    mailNotificationVO.setSourceMappingCreatedBy(valueOrEmpty(sourceMap.getCreatedBy()));
                    mailNotificationVO.setSourceMappingCreatedDate(valueOrEmpty(sourceMap.getCreateDateTime()));
                    mailNotificationVO.setSourceMappingModifiedBy(valueOrEmpty(sourceMap.getLastUpdatedBy()));
                    mailNotificationVO.setSourceMappingModifiedDate(valueOrEmpty(sourceMap.getLastUpdateDateTime()));
                }
            }
            mailNotificationVO.setComments(valueOrEmpty(comments));
            sendEmail(mailNotificationVO, getProjectUsersEmails(targetMap.getProjId()), mailType);
        } catch (Exception e) {
            logger.error("Exception occured in notifyProjectUsers() method: " + e.getMessage(), e);
        }
    }

    /**
     * Mails the project's users about a project-level event (for example a new baseline); the
     * caller fills the notification values.
     */
    public void notifyProjectUsers(String projectId, MappingMailNotificationVO mailNotificationVO) {
        try {
            sendEmail(mailNotificationVO, getProjectUsersEmails(projectId), "baseline");
        } catch (Exception e) {
            logger.error("Exception occured in notifyProjectUsers() method: " + e.getMessage(), e);
        }
    }

    private List<String> getProjectUsersEmails(String projectId) {
        List<String> emails = new ArrayList<String>();
        ProjectHelper projectHelper = new ProjectHelper();
        List<UserVo> projectUsers = projectHelper.getProjectUsers(projectHelper.getProjectById(projectId));
        if (projectUsers != null) {
            for (UserVo userVo : projectUsers) {
                if (userVo.getUserEmailAddr() != null && !userVo.getUserEmailAddr().trim().isEmpty()) {
                    emails.add(userVo.getUserEmailAddr());
                }
            }
        }
        return emails;
    }

    private String getSubjectNameForMail(String subjectId) {
        if (subjectId == null || "-1".equals(subjectId) || subjectId.isEmpty()) {
            return "";
        }
        SubjectVo subjectVo = getSubjectDetails(subjectId);
        return subjectVo == null ? "" : valueOrEmpty(subjectVo.getSubName());
    }

    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Saves the mapping manager mail settings (subjects, messages and on/off flags) and puts them
     * in the mail cache.
     */
    public RequestStatus saveMMEmailDetails(Properties emailProperties) {
        return saveEmailSettings(emailProperties, "MM");
    }

    /**
     * Saves the resource manager mail settings and puts them in the mail cache.
     */
    public RequestStatus saveRMEmailDetails(Properties emailProperties) {
        return saveEmailSettings(emailProperties, "RM");
    }

    private RequestStatus saveEmailSettings(Properties emailProperties, String updationType) {
        RequestStatus requestStatus = new MappingDao().saveEmailDetails(emailProperties);
        if (requestStatus.isRequestSuccess()) {
            EmailUtil.updateEmailProperties(emailProperties, updationType);
        }
        return requestStatus;
    }

    public void updateNodeKeyValuesOnMapFromGrid(String mapId, String mapUpdateNodeKeyValueArray) {
        new MappingDao().updateNodeKeyValuesOnMapFromGrid(mapId, mapUpdateNodeKeyValueArray);
    }

    public void updateNodeKeyValuesOnMap(String mapId, String mapUpdateNodeKeyValueArray, Connection con, boolean useConnection) {
        new MappingDao().updateNodeKeyValuesOnMap(mapId, mapUpdateNodeKeyValueArray, con, useConnection);
    }

}
