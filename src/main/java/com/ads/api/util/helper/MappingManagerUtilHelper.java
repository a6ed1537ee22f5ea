package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.TriggerUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.dao.ProjectDao;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AssignedResource;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.tags.helper.TagsHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.DBProperties;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.mappingmanager.dao.SubjectDao;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.ads.services.webservice.helper.CATServiceHelper;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;
import com.ads.api.beans.common.MastersBag;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.util.DatabaseUtil;
import java.util.LinkedHashMap;
import com.ads.keyvalue.KeyValueDao;
import org.apache.commons.lang.StringUtils;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.google.common.collect.Lists;
import java.util.stream.Collectors;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.xml.mapping.XMLUtil;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.mappingmanager.vo.MappingsDeleteVo;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import java.io.FileInputStream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;
import org.codehaus.jackson.type.TypeReference;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.util.LanguageUtil;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import com.brivonix.InformaticaJAXB.InformaticaJAXB;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.jaxb.JAXBUnMarshaller;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.mappingmanager.util.ReadRowWiseXML;
import com.brivonix.mappingmanager.util.SSISReverseEng2008;
import com.brivonix.util.DatabaseUtilDAO;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.brivonix.mappingmanager.util.MappingManager;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddressList;
import com.brivonix.util.PlatformGateKeeper;
import java.util.Set;
import com.ads.api.exceptions.DAOException;
import com.brivonix.resourcemanager.util.ProjectResourcesHelper;
import java.util.stream.IntStream;

/**
 * Does the database work for MappingManagerUtil. The wrapped instance supplies the user recorded
 * as creator and modifier.
 */
public class MappingManagerUtilHelper {

    private MappingManagerUtil _mappingManagerUtil = null;
    private static final Logger logger = LogManager.getLogger(com.ads.api.util.helper.MappingManagerUtilHelper.class.getName());
	/**
	 * Keys are upper-case labels and values are the short codes that get stored. addMapping
	 * upper-cases input before the lookup, so keys must stay upper case.
	 */
	private static final Map<String, String> Target_Update_Strategy = new HashMap<String, String>();
	private static final Map<String, String> Test_Disposition = new HashMap<String, String>();

	static {
		Target_Update_Strategy.put("UNSPECIFIED", "US");
		Target_Update_Strategy.put("INSERT ELSE UPDATE", "IEU");
		Target_Update_Strategy.put("UPDATE ELSE INSERT", "UEI");
		Target_Update_Strategy.put("INSERT", "INS");
		Target_Update_Strategy.put("INCREMENTAL UPDATE", "INU");
		Target_Update_Strategy.put("INCREMENTAL", "INC");
		Target_Update_Strategy.put("DELETE THEN INSERT", "DTI");
		Target_Update_Strategy.put("DELETE", "DEL");
		Target_Update_Strategy.put("BULK LOAD", "BL");
		Target_Update_Strategy.put("OTHER", "OTH");

		Test_Disposition.put("UNSPECIFIED", "U");
		Test_Disposition.put("PASS", "P");
		Test_Disposition.put("FAIL", "F");
		Test_Disposition.put("NEEDS ANALYSIS", "A");
	}
	
	public MappingManagerUtilHelper(MappingManagerUtil _mappingManagerUtil) {
		this._mappingManagerUtil = _mappingManagerUtil;
	}

	/**
	 * Inserts a mapping for the current user, assigns that user to it and fires the create
	 * trigger. When addSpecifications is set, it also batch-inserts the specification rows. On
	 * success the returned status carries the new id. Validation failures return early without
	 * touching the database.
	 */
	public RequestStatus addMapping(Mapping mapping, boolean addSpecifications) throws DaoException {
		RequestStatus reqStatus = new RequestStatus<Integer>();
		String mappingName = mapping.getMappingName().trim();
		String mappingDescription = mapping.getMappingDescription();
		float mappingSpecVersion = ApplicationUtil.parseFloat(Float.valueOf(mapping.getMappingSpecVersion()), 1.0F);
		int projectId = mapping.getProjectId();
		int subjectId = mapping.getSubjectId();
		String sourceExtractQuery = mapping.getSourceExtractQuery();
		String sourceExtractDescription = mapping.getSourceExtractDescription();
		String targetUpdateStrategy = mapping.getTargetUpdateStrategy();
		String targetUpgateStrategyNotes = mapping.getTargetUpgateStrategyNotes();
		String testDisposition = mapping.getTestDisposition();
		String testingNotes = mapping.getTestingNotes();
		String mappingStatus = mapping.getMappingStatus();
		String versionLabel = mapping.getVersionLabel();
		String changedDescription = mapping.getChangedDescription();
		String actualNotes = mapping.getActualNotes();
		String plannedNotes = mapping.getPlannedNotes();
		float plannedMappingEffort = mapping.getPlannedMappingEffort();
		String plannedMappingEffortUnits = mapping.getPlannedMappingEffortUnits();
		float plannedETLEffort = mapping.getPlannedETLEffort();
		String plannedETLEffortUnits = mapping.getPlannedETLEffortUnits();
		float actualMappingEffort = mapping.getActualMappingEffort();
		String actualMappingEffortUnits = mapping.getActualMappingEffortUnits();
		float actualETLEffort = mapping.getActualETLEffort();
		String actualETLEffortUnits = mapping.getActualETLEffortUnits();
		String jobXRe = mapping.getJobXRef();
		String userDefined1 = mapping.getUserDefined1();
		String userDefined2 = mapping.getUserDefined2();
		String userDefined3 = mapping.getUserDefined3();
		String userDefined4 = mapping.getUserDefined4();
		String userDefined5 = mapping.getUserDefined5();
		boolean updateSourceMetadata = mapping.isUpdateSourceMetadata();
		boolean updateTargetMetadata = mapping.isUpdateTargetMetadata();
		// The same user is recorded as creator and last modifier.
		String createdBy = _mappingManagerUtil.getUserDetails().getUserId();
		String lastModifiedBy = _mappingManagerUtil.getUserDetails().getUserId();
		int mappingStateId = mapping.getMappingStateId();
		int mappingSubStateId = mapping.getMappingSubStateId();
		// One timestamp is used for the created and modified columns of the mapping, for every
		// specification row and in the assignment text, so they all match exactly.
		Timestamp timeStamp = CommonDao.getDateTime();

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int mappingId = 0;

		// Validation of Mandatory Parameters
		if (projectId > 0 && mappingName != null && !"".equals(mappingName.trim())) {

			// Allows only Unicode letters, combining marks, digits, underscore, space and hyphen.
			// The name is trimmed on read, so leading and trailing spaces never count toward the
			// 250-character limit.
			String pattern = "^([\\p{L}\\p{M}\\p{N}_ \\-]+)$";
			if (!mappingName.matches(pattern))
				return new RequestStatus<Integer>(false,
						"Map Name will not allow special characters Except Hyphen(-) and Underscore(_)");
			if (mappingName.length() > 250)
				return new RequestStatus<Integer>(false, "Map Name will not allow more than 250 Characters");
			
			// Creation goes on only when this returns true. False ends the call with status -100
			// before any connection is taken. The check sees the subject id as passed, before 0 is
			// turned into -1 further down.
			boolean IsMapNameAlreadyExists = isMapNameAlreadyExists(projectId,subjectId,mappingName);
			if(!IsMapNameAlreadyExists){
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Project id does not exists or Map name already exists in the current project");
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusDescription("Create failed!");
				return reqStatus;
			}
			
			// Labels are matched against the map keys without regard to case and replaced by their
			// codes, e.g. "insert else update" becomes "IEU". An unknown label becomes "", and a
			// null or empty one is stored as given. Test disposition below follows the same rule.
			if (!ApplicationUtil.isNullOrEmpty(targetUpdateStrategy)) {
				targetUpdateStrategy = Target_Update_Strategy.get(targetUpdateStrategy.toUpperCase()) == null ? ""
						: Target_Update_Strategy.get(targetUpdateStrategy.toUpperCase());
			}
			if (!ApplicationUtil.isNullOrEmpty(testDisposition)) {
				testDisposition = Test_Disposition.get(testDisposition.toUpperCase()) == null ? ""
						: Test_Disposition.get(testDisposition.toUpperCase());
			}
			try {
				con = ADSConnectionPool.getConnection();

				// Whichever query is picked must take one more placeholder, the state id, exactly
				// when stateFlag is true, because the state id is bound near the end only in that
				// case. A state id of 0 or -1 counts as no state.
				boolean stateFlag = (mappingStateId == -1 || mappingStateId == 0) ? false : true;
				if (stateFlag)
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.addmapping"), new String[] { "map_id" });
				else
					pstm = con.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.addmappingwithstate"), new String[] { "map_id" });

				// Parameters are bound strictly by position, so this sequence must follow the
				// column order in the query text held by QueryReader. User-defined fields 6 to 45
				// come before 1 to 5 and must stay that way.
				int pos=0;
				pstm.setString(++pos, mappingName);
				pstm.setFloat(++pos, mappingSpecVersion);
				pstm.setString(++pos, mappingDescription);
				pstm.setInt(++pos, projectId);
				pstm.setString(++pos, sourceExtractQuery);
				pstm.setString(++pos, sourceExtractDescription);
				pstm.setString(++pos, targetUpdateStrategy);
				pstm.setString(++pos, targetUpgateStrategyNotes);
				pstm.setString(++pos, testDisposition);
				pstm.setString(++pos, testingNotes);
				pstm.setString(++pos, createdBy);
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, createdBy);
				pstm.setTimestamp(++pos, timeStamp);
				// A null or empty status is stored as "Active".
				if (mappingStatus != null && !mappingStatus.equals("")) {
					pstm.setString(++pos, mappingStatus);
				} else {
					pstm.setString(++pos, "Active");
				}

				pstm.setString(++pos, versionLabel);
				pstm.setString(++pos, changedDescription);
				pstm.setFloat(++pos, plannedMappingEffort);
				pstm.setString(++pos, plannedMappingEffortUnits);
				pstm.setFloat(++pos, plannedETLEffort);
				pstm.setString(++pos, plannedETLEffortUnits);
				pstm.setFloat(++pos, actualMappingEffort);
				pstm.setString(++pos, actualMappingEffortUnits);
				pstm.setFloat(++pos, actualETLEffort);
				pstm.setString(++pos, actualETLEffortUnits);
				pstm.setString(++pos, plannedNotes);
				pstm.setString(++pos, actualNotes);
				pstm.setString(++pos, jobXRe);
				pstm.setString(++pos, updateSourceMetadata ? "Y" : "N");
				pstm.setString(++pos, updateTargetMetadata ? "Y" : "N");
				pstm.setString(++pos, mapping.getUserDefined6());
				pstm.setString(++pos, mapping.getUserDefined7());
				pstm.setString(++pos, mapping.getUserDefined8());
				pstm.setString(++pos, mapping.getUserDefined9());
				pstm.setString(++pos, mapping.getUserDefined10());

				pstm.setString(++pos, mapping.getUserDefined11());
				pstm.setString(++pos, mapping.getUserDefined12());
				pstm.setString(++pos, mapping.getUserDefined13());
				pstm.setString(++pos, mapping.getUserDefined14());
				pstm.setString(++pos, mapping.getUserDefined15());
				pstm.setString(++pos, mapping.getUserDefined16());
				pstm.setString(++pos, mapping.getUserDefined17());
				pstm.setString(++pos, mapping.getUserDefined18());
				pstm.setString(++pos, mapping.getUserDefined19());
				pstm.setString(++pos, mapping.getUserDefined20());

				pstm.setString(++pos, mapping.getUserDefined21());
				pstm.setString(++pos, mapping.getUserDefined22());
				pstm.setString(++pos, mapping.getUserDefined23());
				pstm.setString(++pos, mapping.getUserDefined24());
				pstm.setString(++pos, mapping.getUserDefined25());
				pstm.setString(++pos, mapping.getUserDefined26());
				pstm.setString(++pos, mapping.getUserDefined27());
				pstm.setString(++pos, mapping.getUserDefined28());
				pstm.setString(++pos, mapping.getUserDefined29());
				pstm.setString(++pos, mapping.getUserDefined30());

				pstm.setString(++pos, mapping.getUserDefined31());
				pstm.setString(++pos, mapping.getUserDefined32());
				pstm.setString(++pos, mapping.getUserDefined33());
				pstm.setString(++pos, mapping.getUserDefined34());
				pstm.setString(++pos, mapping.getUserDefined35());
				pstm.setString(++pos, mapping.getUserDefined36());
				pstm.setString(++pos, mapping.getUserDefined37());
				pstm.setString(++pos, mapping.getUserDefined38());
				pstm.setString(++pos, mapping.getUserDefined39());
				pstm.setString(++pos, mapping.getUserDefined40());

				pstm.setString(++pos, mapping.getUserDefined41());
				pstm.setString(++pos, mapping.getUserDefined42());
				pstm.setString(++pos, mapping.getUserDefined43());
				pstm.setString(++pos, mapping.getUserDefined44());
				pstm.setString(++pos, mapping.getUserDefined45());
				pstm.setString(++pos, userDefined1);
				pstm.setString(++pos, userDefined2);
				pstm.setString(++pos, userDefined3);
				pstm.setString(++pos, userDefined4);
				pstm.setString(++pos, userDefined5);
				// A subject id of 0 is stored as -1.
				if (subjectId == 0)
					subjectId = -1;
				pstm.setInt(++pos, subjectId);
				if (stateFlag)
					pstm.setInt(++pos, mappingStateId);
				
				// A sub-state of 0 or -1 is stored as SQL NULL. Type 0 is java.sql.Types.NULL.
				if (mappingSubStateId == -1 || mappingSubStateId == 0)
					pstm.setNull(++pos, 0);
				else
					pstm.setInt(++pos, mappingSubStateId);

				int i = pstm.executeUpdate();
				rs = pstm.getGeneratedKeys();
				// When the driver returns no key, mappingId stays 0, and the trigger, the
				// assignment and every specification row are written against id 0.
				if (!Objects.isNull(rs) && rs.next())
					mappingId = rs.getInt(1);
				// The statement and result set are closed here because the connection stays open
				// and is reused for the specification batch.
				ADSConnectionPool.release(rs, pstm);// closing the resultset and statement

				// The else branch sets a failure status but then throws, so callers get the
				// DaoException rather than that status. The finally block still releases the
				// connection.
				if (i > 0) {
					// Trigger
					TriggerUtil.onTrigger(mappingId, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
							WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);
					// The creating user is assigned to the new mapping as "Mapping Designer" with
					// status "In Progress". For user u1 the change text reads "User u1(u1) has
					// been assigned to the mapping on " followed by the timestamp.
					MapAssignmentVO mapAssignmentVO = new MapAssignmentVO();
					mapAssignmentVO.setMapId(mappingId);
					mapAssignmentVO.setProjId(projectId);
					mapAssignmentVO.setUserId(createdBy);
					mapAssignmentVO.setResponsiables("Mapping Designer");
					mapAssignmentVO.setStatus("In Progress");
					mapAssignmentVO.setLoginuser(createdBy);
					mapAssignmentVO.setAssignmentChanges(
							"User " + createdBy + "(" + createdBy + ") has been assigned to the mapping on " + timeStamp);

					mapAssignmentVO.setCcList("");
					mapAssignmentVO.setCustomNotes("");
					MappingSpecDao mapppingspecDao = new MappingSpecDao();
					mapppingspecDao.addMapAssignment(mapAssignmentVO);
					

					// The mapping row is already inserted at this point. If a specification insert
					// later raises SQLException, success is flipped to false, but the id set here
					// is kept.
					reqStatus.setRequestSuccess(true);
					reqStatus.setStatusMessage("Mapping created successfully");
					reqStatus.setId(mappingId + "");
					if (addSpecifications) {
						ArrayList<MappingSpecificationRow> mappingSpecifications = mapping.getMappingSpecifications();
						PreparedStatement pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.services.mappingdao.insertmapspecification"));
						for (MappingSpecificationRow mapspecRow : mappingSpecifications) {
							String rowOrder = mapspecRow.getRowOrder() + "";
							if (rowOrder == null || "".equals(rowOrder)) {
								rowOrder = "0";
							}
							int possion = 0;
							pstm1.setInt(++possion, projectId);
							pstm1.setInt(++possion, mappingId);
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getExtendedBusinessRule()));
							pstm1.setInt(++possion, -1);
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceSystemName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceSystemEnvironmentName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceTableName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceColumnName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceColumnDatatype()));
							// Numeric values are bound as text, e.g. a length of 10 goes in as
							// "10".
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getSourceColumnLength()));
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getSourceColumnPrecision()));
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getSourceColumnScale()));
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getSourceColumnDBDefaultValue()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceColumnDefinition()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isSourceColumnIdentityFlag() ? "Y" : "N"));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isSourceColumnNullableFlag() ? "Y" : "N"));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourcePercentNullValue()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isSourceNaturalKeyFlag() ? "Y" : "N"));
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getSourceMinimumValue()));
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getSourceMaximumValue()));
							pstm1.setInt(++possion, -1);
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetSystemName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetSystemEnvironmentName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetTableName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetColumnName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetColumnDatatype()));
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getTargetColumnLength()));
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getTargetColumnPrecision()));
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getTargetColumnScale()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetColumnETLDefaultValue()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetColumnDefinition()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isTargetNaturalKeyFlag() ? "Y" : "N"));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isTargetPrimaryKeyFlag() ? "Y" : "N"));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.getTransformationLookupCondition()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getBusinessRule()));
							// Unlike the other flags, this one is not passed through
							// getDecodedValue.
							pstm1.setString(++possion, mapspecRow.isColumnMappingCompleteFlag() ? "Y" : "N");
							pstm1.setString(++possion, lastModifiedBy);
							pstm1.setTimestamp(++possion, timeStamp);
							pstm1.setString(++possion, createdBy);
							pstm1.setTimestamp(++possion, timeStamp);
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined1()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined2()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined3()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined4()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.getMappingSpecificationRowComments()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isTargetColumnNullableFlag() ? "Y" : "N"));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined6()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined7()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined8()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined9()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined10()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined5()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.isSourceSDIFlag() ? "Y" : "N"));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceSDIDescription()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.isTargetSDIFlag() ? "Y" : "N"));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetSDIDescription()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getLookupOn()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetLogicalColumnName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceLogicalColumnName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetColumnComments()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceColumnComments()));
							// The row order text is bound as a float, e.g. "3" becomes 3.0. Rows
							// are renumbered by regenerateRowOrder after the batch.
							pstm1.setFloat(++possion, Float.parseFloat(rowOrder));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getCSMMappingReference()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.getSourceXPath()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.getTargetXPath()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.getLookupColumn()));
							// The query takes the source and target system and environment names a
							// second time, so keep both copies in step.
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceSystemName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceSystemEnvironmentName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetSystemName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetSystemEnvironmentName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceTableClass()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetTableClass()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceColumnClass()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetColumnClass()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isSourceBusinessKeyFlag() ? "Y" : "N"));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isTargetBusinessKeyFlag() ? "Y" : "N"));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetTableAlias()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceTableAlias()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetColumnAlias()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceColumnAlias()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isSourcePrimaryKeyFlag() ? "Y" : "N"));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined11()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined12()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined13()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined14()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined15()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined16()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined17()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined18()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined19()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined20()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined21()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined22()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined23()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined24()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined25()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined26()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined27()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined28()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined29()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined30()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined31()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined32()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined33()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined34()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined35()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined36()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined37()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined38()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined39()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined40()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined41()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined42()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined43()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined44()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined45()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined46()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined47()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined48()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined49()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined50()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSpecificationArtifacts()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getRdmReferenceTable()));
							// When a table name is present, a type listed in METADATA_TABLE_TYPES
							// is kept and any other type is stored as "TABLE". Without a table
							// name the type is "".
							String sourceTableType = !mapspecRow.getSourceTableName().equalsIgnoreCase("")
									? (ApplicationConstants.METADATA_TABLE_TYPES
											.contains(mapspecRow.getSourceTableType()) ? mapspecRow.getSourceTableType()
													: "TABLE")
									: "";
							String targetTableType = !mapspecRow.getTargetTableName().equalsIgnoreCase("")
									? (ApplicationConstants.METADATA_TABLE_TYPES
											.contains(mapspecRow.getTargetTableType()) ? mapspecRow.getTargetTableType()
													: "TABLE")
									: "";
									
							// An empty entity UID falls back to the table name.
							String sourceEntityUID = !ApplicationUtil.isNullOrEmpty(mapspecRow.getSourceEntityUID()) ? mapspecRow.getSourceEntityUID() : mapspecRow.getSourceTableName();
							String targetEntityUID = !ApplicationUtil.isNullOrEmpty(mapspecRow.getTargetEntityUID()) ? mapspecRow.getTargetEntityUID() : mapspecRow.getTargetTableName();
							String srcEnvBusEntityType = mapspecRow.getSourceEnvBusinessEntityType();
							String tgtEnvBusEntityType = mapspecRow.getTargetEnvBusinessEntityType();

							String srcTableBusEntityType = mapspecRow.getSourceTableBusinessEntityType();
							String tgtTableBusEntityType = mapspecRow.getTargetTableBusinessEntityType();

							pstm1.setString(++possion, getDecodedValue(sourceTableType));
							pstm1.setString(++possion, getDecodedValue(targetTableType));
							pstm1.setString(++possion, getDecodedValue(sourceEntityUID));
							pstm1.setString(++possion, getDecodedValue(targetEntityUID));
							pstm1.setString(++possion, getDecodedValue(srcEnvBusEntityType));
							pstm1.setString(++possion, getDecodedValue(tgtEnvBusEntityType));
							pstm1.setString(++possion, getDecodedValue(srcTableBusEntityType));
							pstm1.setString(++possion, getDecodedValue(tgtTableBusEntityType));

							try {

								// Rows whose source and target system names are both "-1000" are
								// left out of the batch, and their bound values are overwritten by
								// the next row. A failure in addBatch marks the request failed,
								// but a later row that batches fine sets it back to true.
								if (mapspecRow.getSourceSystemName().equalsIgnoreCase("-1000")
										&& mapspecRow.getTargetSystemName().equalsIgnoreCase("-1000")) {

								} else {
									pstm1.addBatch();
									reqStatus.setRequestSuccess(true);
								}

							} catch (Exception e) {
								logger.error("Exception occured in method : addMapping with params projId:"
										+ projectId + ", mapId :" + mappingId + "   ", e);
								reqStatus.setRequestSuccess(false);
							}
						}
						// The batch runs whenever the list is non-empty, even if every row was
						// skipped. Lineage sync and then row-order regeneration follow the
						// inserts. A sync failure is only logged and does not change the status.
						if (mappingSpecifications.size() > 0) {
							pstm1.executeBatch();
							
							try {
								// Sync lineage data after inserting the specifications
								MappingLineageSync.syncLineage(0, null);
							} catch (Exception ex) {
								logger.error("Exception occured in method : addMapping while lineage sync with params projId:"
										+ projectId
										+ ", mapId :"
										+ mappingId
										+ "   ",
										ex);
							}
							
							MappingDao mappingdao = new MappingDao();
							mappingdao.regenerateRowOrder(mappingId + "");
						}
						ADSConnectionPool.release(pstm1);
					}
				} else {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
					throw new DaoException("Exception occured during adding map to project");
				}
			} catch (SQLException sqlException) {
				reqStatus.setRequestSuccess(false);
				logger.error("Exception occured in method : addMapping with params projId:" + projectId
						+ ", mapId :" + mappingId + "   ", sqlException);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		} else {
			// Reached when the project id is not positive or the trimmed name is blank.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Project id, Mapping name are mandatory");
		}
		return reqStatus;
	}
	
	/**
	 * Maps null and the value "-1000" to an empty string. Any other value is returned trimmed.
	 */
	private static String getDecodedValue(String value){
		if(value != null){
			if(value.equalsIgnoreCase("-1000")){
				return "";
			}
			return value.trim();
		}
		else return "";
	}
	

	/**
	 * Returns true only when the first query finds a row for the project and the second query,
	 * keyed by project, subject and name, finds none. If either query throws SQLException, the
	 * error is logged and the value reached so far is returned.
	 */
	private static boolean isMapNameAlreadyExists(int projectId, int subjectId, String mappingName) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isExists = false;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query1 = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapalrdyexist");
			pstm = con.prepareStatement(query1);
			pstm.setInt(1, projectId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				isExists = true;
			} else {
				return isExists;
			}
			// The first result set and statement are released here so the same connection can run
			// the second query. The finally block releases whatever the second query opened.
			ADSConnectionPool.release(rs, pstm);
			if (!isExists) {
				return isExists;
			}
			isExists = false;
			String query2 = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectproj");
			pstm = con.prepareStatement(query2);
			pstm.setInt(1, projectId);
			pstm.setInt(2, subjectId);
			pstm.setString(3, mappingName);
			rs = pstm.executeQuery();
			if (!rs.next()) {
				isExists = true;
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in environmentId", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isExists;
	}

	public RequestStatus updateMappingInfo(Mapping mapping) throws DaoException {
		Timestamp timeStamp = CommonDao.getDateTime();
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		int mapId = mapping.getMappingId();
		int projectId = mapping.getProjectId();
		String LAST_MODIFIED_BY = this._mappingManagerUtil.getUserDetails().getUserId();

		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
		String status = mappingHelper.getMapStatus(mapId + "", projectId + "");
		String rmMapidExist = mappingHelper.getRmMapIdCount(mapId + "");
		String lockStatus = mappingHelper.getSpecificationLock(projectId + "", mapId + "");

		// The checks run in a fixed order: release link, published, Passive, locked, then id and
		// name validity. The first check that fails decides the message returned.
		if (!rmMapidExist.equalsIgnoreCase("N")) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Failed to update the mapping as the given mapping is linked to a Release");

			return reqStatus;
		}
		if(mappingHelper.isMapPublished(projectId + "", mapId + "")){
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Failed to update the mapping as the given map is published");
			return reqStatus;
		}
			
		else if (("Passive").equalsIgnoreCase(status)) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Failed to update the mapping as the given mapid is not active");
			reqStatus.setStatusDescription("Failed to update the mapping as the given mapid is not active");
			return reqStatus;
		} else if (lockStatus.equals("Y")) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Failed to update the mapping as the given map is Locked");
			reqStatus.setStatusDescription("Failed to update the mapping as the given map is Locked");
			return reqStatus;
		}

		// check for valid Mapping
		else if (mapId < 1 || projectId < 1) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Invalid ProjectId or MapId ");
			return reqStatus;
		}
		String MAP_NAME = mapping.getMappingName();
		if (MAP_NAME == null || "".equals(MAP_NAME.trim())) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Invalid Map Name");
			return reqStatus;
		}
		// Names may contain only Unicode letters, combining marks, digits, underscore, space and
		// hyphen, with at least one character. For example, "Cust_Load-2" passes and "Cust.Load"
		// fails.
		String pattern = "^([\\p{L}\\p{M}\\p{N}_ \\-]+)$";
		if(!MAP_NAME.matches(pattern)){
			return new RequestStatus(false, "Map Name will not allow special characters Except Hyphen(-) and Underscore(_)");
		}
		String MAP_DESCRIPTION = mapping.getMappingDescription();
		String SOURCE_EXTRACT_QUERY = mapping.getSourceExtractQuery();
		String SOURCE_EXTRACT_DESCRIPTION = mapping.getSourceExtractDescription();
		String TARGET_UPDATE_STRATEGY = mapping.getTargetUpdateStrategy();
		String TRRGET_UPGATE_STRATEGY_NOTES = mapping.getTargetUpgateStrategyNotes();
		String TEST_DISPOSITION = mapping.getTestDisposition();
		String TESTING_NOTES = mapping.getTestingNotes();
		String STATUS = mapping.getMappingStatus();
		String VERSIONLABEL = mapping.getVersionLabel();
		String CHANGED_DESCRIPTION = mapping.getChangedDescription();
		String PLAN_DEVELOP_LOE = mapping.getPlannedDevelopmentLevelOfEffort();
		String PLAN_NOTES = mapping.getPlannedNotes();
		String ACTUAL_DEVELOP_LOE = mapping.getActualDevelopLevelOfEffort();
		String ACTUAL_NOTES = mapping.getActualNotes();

		Float PLAN_MAPPING_EFFORT = mapping.getPlannedMappingEffort();
		String PLAN_MAPPING_EFFORT_UNITS = mapping.getPlannedMappingEffortUnits();
		Float PLAN_ETL_EFFORT = mapping.getPlannedETLEffort();
		String PLAN_ETL_EFFORT_UNITS = mapping.getPlannedETLEffortUnits();
		Float ACTUAL_MAPPING_EFFORT = mapping.getActualMappingEffort();
		String ACTUAL_MAPPING_EFFORT_UNITS = mapping.getActualMappingEffortUnits();
		Float ACTUAL_ETL_EFFORT = mapping.getActualETLEffort();
		String ACTUAL_ETL_EFFORT_UNITS = mapping.getActualETLEffortUnits();
		String jobXRef = mapping.getJobXRef();
		String autoUpdateSource = mapping.isUpdateSourceMetadata() ? "Y" : "N";
		String autoUpdateTarget = mapping.isUpdateTargetMetadata() ? "Y" : "N";
		String userDefinedNotes1 = mapping.getUserDefined1();
		String userDefinedNotes2 = mapping.getUserDefined2();
		String userDefinedNotes3 = mapping.getUserDefined3();
		String userDefinedNotes4 = mapping.getUserDefined4();
		String userDefinedNotes5 = mapping.getUserDefined5();
		int stateId = mapping.getMappingStateId();
		int subStateId = mapping.getMappingSubStateId();

		try {
			Mapping mappingObj = getMapping(mapId, false, false);
			if (mappingObj != null && mappingObj.getMappingId() != -1) {
				List<Mapping> mappingList = null;

				// The name must be unique within the subject when the mapping has one, meaning a
				// subject id other than -1 or 0. Otherwise it must be unique within the whole
				// project.
				if (mappingObj.getSubjectId() != -1 && mappingObj.getSubjectId() != 0) {
					mappingList = getMappings(mappingObj.getSubjectId(), Node.NodeType.MM_SUBJECT);
				} else {
					mappingList = getMappings(mappingObj.getProjectId(), Node.NodeType.MM_PROJECT);
				}

				for (Iterator iterator = mappingList.iterator(); iterator.hasNext();) {
					Mapping mappingObject = (Mapping) iterator.next();

					// The name comparison ignores case and skips the mapping being edited. Only an
					// Active namesake blocks the rename, so a Passive one with the same name is
					// allowed.
					if (MAP_NAME.equalsIgnoreCase(mappingObject.getMappingName())
							&& mappingObject.getMappingId() != mapId) {
						if (mappingObject.getMappingStatus().equalsIgnoreCase("Active")) {
							reqStatus.setRequestSuccess(false);
							reqStatus.setStatusMessage("Map Name is already existed");
							return reqStatus;
						}
					}
				}

				if (!ApplicationUtil.isNullOrEmpty(TARGET_UPDATE_STRATEGY)) {
					// The lookup key is upper-cased. Any value missing from the map is stored as
					// an empty string instead of the raw input. The same rule applies to the test
					// disposition below.
					TARGET_UPDATE_STRATEGY = Target_Update_Strategy.get(TARGET_UPDATE_STRATEGY.toUpperCase()) == null
							? "" : Target_Update_Strategy.get(TARGET_UPDATE_STRATEGY.toUpperCase());
				}

				if (!ApplicationUtil.isNullOrEmpty(TEST_DISPOSITION)) {
					TEST_DISPOSITION = Test_Disposition.get(TEST_DISPOSITION.toUpperCase()) == null ? ""
							: Test_Disposition.get(TEST_DISPOSITION.toUpperCase());
				}
				con = ADSConnectionPool.getConnection();
				String query = QueryReader
						.getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.updtmapdtlsetmapnamemapdesc");

				pstm = con.prepareStatement(query);
				pstm.setString(1, MAP_NAME);
				pstm.setString(2, MAP_DESCRIPTION);
				pstm.setString(3, SOURCE_EXTRACT_QUERY);
				pstm.setString(4, SOURCE_EXTRACT_DESCRIPTION);
				pstm.setString(5, TARGET_UPDATE_STRATEGY);
				pstm.setString(6, TRRGET_UPGATE_STRATEGY_NOTES);
				pstm.setString(7, TEST_DISPOSITION);
				pstm.setString(8, TESTING_NOTES);
				pstm.setString(9, LAST_MODIFIED_BY);
				pstm.setTimestamp(10, timeStamp);
				// A null or empty status is saved as "Active".
				if (STATUS != null && !STATUS.equals("")) {
					pstm.setString(11, STATUS);
				} else {

					pstm.setString(11, "Active");
				}
				pstm.setString(12, VERSIONLABEL);
				pstm.setString(13, CHANGED_DESCRIPTION);
				pstm.setString(14, PLAN_DEVELOP_LOE);
				pstm.setString(15, PLAN_NOTES);
				pstm.setString(16, ACTUAL_DEVELOP_LOE);
				pstm.setString(17, ACTUAL_NOTES);
				// Each effort Float is unboxed here, so all four must be non-null. A null one
				// throws, is caught by the generic handler below and becomes a DaoException.
				pstm.setFloat(18, PLAN_MAPPING_EFFORT);
				pstm.setString(19, PLAN_MAPPING_EFFORT_UNITS);
				pstm.setFloat(20, PLAN_ETL_EFFORT);
				pstm.setString(21, PLAN_ETL_EFFORT_UNITS);
				pstm.setFloat(22, ACTUAL_MAPPING_EFFORT);
				pstm.setString(23, ACTUAL_MAPPING_EFFORT_UNITS);
				pstm.setFloat(24, ACTUAL_ETL_EFFORT);
				pstm.setString(25, ACTUAL_ETL_EFFORT_UNITS);
				pstm.setString(26, jobXRef);
				pstm.setString(27, autoUpdateSource);
				pstm.setString(28, autoUpdateTarget);
				pstm.setString(29, userDefinedNotes1);
				pstm.setString(30, userDefinedNotes2);
				pstm.setString(31, userDefinedNotes3);
				pstm.setString(32, userDefinedNotes4);
				pstm.setString(33, userDefinedNotes5);
				if (stateId != 0) {
					pstm.setInt(34, stateId);
				} else {
					// A state id of 0 is stored as SQL NULL. The type code 0 is
					// java.sql.Types.NULL. The sub-state id below follows the same rule.
					pstm.setNull(34, 0);
				}
				if (subStateId != 0) {
					pstm.setInt(35, subStateId);
				} else {
					pstm.setNull(35, 0);
				}
				pstm.setInt(36, projectId);
				pstm.setInt(37, mapId);

				MappingDao mappingDao = new MappingDao();
				String oldMapName = mappingHelper.getmapName(mapId + "", projectId + "");
				String projectName = ApplicationUtil.getProjectName(projectId + "");
				String docPath = ApplicationUtil.getDocumentsBasePath();
				// Documents sit under base/Projects/projectName/mapName. Renaming a map moves that
				// folder, for example from .../Projects/Sales/OldMap to .../Projects/Sales/NewMap.
				// The folder is renamed before executeUpdate runs.
				String sourcePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + projectName + ApplicationUtil.AMM_FILE_SEPERATOR
						+ oldMapName;
				String descPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + projectName + ApplicationUtil.AMM_FILE_SEPERATOR
						+ MAP_NAME;
				File sourceDir = new SaferFile(sourcePath);
				File destDir = new SaferFile(descPath);
				ApplicationUtil.renameDirectory(sourceDir, destDir);
				int i = pstm.executeUpdate();
				// This runs whatever the update count is, including 0.
				mappingHelper.editArchiveMapNames(oldMapName, MAP_NAME, projectId + "", mappingDao.getSubDtlsForMap(mapId + "") + "");
				
				if (i > 0) {
					// These extra user-defined fields are written only after the main row update
					// succeeds. Their boolean results are not checked, so the reported success
					// covers only the main row.
					updateUserDefinedFields(mapId + "", mapping, "USER_DEFINED4");
					updateUserDefinedFields(mapId + "", mapping, "USER_DEFINED5");
					reqStatus.setRequestSuccess(true);
					reqStatus.setStatusMessage("Mapping details updated successfully");

					MappingLineageSync.syncLineage(0, null);
					WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
					// After a successful update, the workflow status for this mapping is cleared
					// with action UPDATED.
					workFlowNodeHelper.deleteWorkFlowStatus(Integer.valueOf(mapId),
							Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
							WorkflowNode.ActionPerformed.UPDATED);
					return reqStatus;
				} else {
					reqStatus.setRequestSuccess(false);
					return reqStatus;
				}
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("MapId is not existed");
				return reqStatus;
			}
		} catch (IOException ex) {
			LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
		} catch (Exception sqlException) {
			reqStatus.setRequestSuccess(false);
			logger.error("Exception occured in Method: updateMapDetails with params mapping : " + mapping
					+ ",  mapId : " + mapId + ", projectId : " + projectId, sqlException);
			throw new DaoException("Exception occured in Method: updateMapDetails with params mapping : " + mapping
					+ ",  mapId : " + mapId + ", projectId : " + projectId + "  " + sqlException.getMessage());
		} finally {
			// The statement and connection are released on every path, including the early returns
			// inside the try block.
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}
	
	/**
	 * Writes a block of 20 user-defined values plus the map id as parameter 21. "USER_DEFINED4"
	 * writes fields 6–25 and "USER_DEFINED5" writes fields 26–45, both matched ignoring case. Any
	 * other tab name writes nothing and returns false.
	 */
	public boolean updateUserDefinedFields(String mapId, Mapping mapping,String userDefTab){
		Connection con = null;
		PreparedStatement pstm = null;
		boolean ismaptabuserdefinedflag = false;
		int updatedRows=0;
		try {
			con = ADSConnectionPool.getConnection();
			if ("USER_DEFINED4".equalsIgnoreCase(userDefTab)){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds4"));
				pstm.setString(1, mapping.getUserDefined6());
				pstm.setString(2, mapping.getUserDefined7());
				pstm.setString(3, mapping.getUserDefined8());
				pstm.setString(4, mapping.getUserDefined9());
				pstm.setString(5, mapping.getUserDefined10());
				pstm.setString(6, mapping.getUserDefined11());
				pstm.setString(7, mapping.getUserDefined12());
				pstm.setString(8, mapping.getUserDefined13());
				pstm.setString(9, mapping.getUserDefined14());
				pstm.setString(10, mapping.getUserDefined15());
				pstm.setString(11, mapping.getUserDefined16());
				pstm.setString(12, mapping.getUserDefined17());
				pstm.setString(13, mapping.getUserDefined18());
				pstm.setString(14, mapping.getUserDefined19());
				pstm.setString(15, mapping.getUserDefined20());
				pstm.setString(16, mapping.getUserDefined21());
				pstm.setString(17, mapping.getUserDefined22());
				pstm.setString(18, mapping.getUserDefined23());
				pstm.setString(19, mapping.getUserDefined24());
				pstm.setString(20, mapping.getUserDefined25());
				// A non-numeric mapId throws NumberFormatException. Only SQLException is caught
				// below, so that exception reaches the caller.
				pstm.setInt(21, Integer.parseInt(mapId));
				updatedRows = pstm.executeUpdate();
			} else if ("USER_DEFINED5".equalsIgnoreCase(userDefTab)){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds5"));
				pstm.setString(1, mapping.getUserDefined26());
				pstm.setString(2, mapping.getUserDefined27());
				pstm.setString(3, mapping.getUserDefined28());
				pstm.setString(4, mapping.getUserDefined29());
				pstm.setString(5, mapping.getUserDefined30());
				pstm.setString(6, mapping.getUserDefined31());
				pstm.setString(7, mapping.getUserDefined32());
				pstm.setString(8, mapping.getUserDefined33());
				pstm.setString(9, mapping.getUserDefined34());
				pstm.setString(10, mapping.getUserDefined35());
				pstm.setString(11, mapping.getUserDefined36());
				pstm.setString(12, mapping.getUserDefined37());
				pstm.setString(13, mapping.getUserDefined38());
				pstm.setString(14, mapping.getUserDefined39());
				pstm.setString(15, mapping.getUserDefined40());
				pstm.setString(16, mapping.getUserDefined41());
				pstm.setString(17, mapping.getUserDefined42());
				pstm.setString(18, mapping.getUserDefined43());
				pstm.setString(19, mapping.getUserDefined44());
				pstm.setString(20, mapping.getUserDefined45());
				pstm.setInt(21, Integer.parseInt(mapId));
				updatedRows = pstm.executeUpdate();
			}
		} catch (SQLException e) {
			logger.error("Exception occured in Method : editMappingTesting", e);
		}finally{
			ADSConnectionPool.release(null, pstm, con);
		}
		// Returns true only when at least one row was updated. It returns false when no row
		// matched or when an SQLException was logged.
		if (updatedRows > 0) {
			ismaptabuserdefinedflag = true;
		}
		return ismaptabuserdefinedflag;
	}

	/**
	 * A project id of 0 returns null without any lookup. For any other id, the id stored in the
	 * loaded record is used for the document and resource lookups below.
	 */
	public Project getProjectById(int projectId) throws Exception {
		if (projectId == 0)
			return null;
		ProjectDao projectdao = new ProjectDao();
		Project projectObj = new Project();
		ProjectVo projectVo = projectdao.getProjectById("" + projectId);
		projectObj.setProjectName(projectVo.getProjectDetailsVO().getProjName());
		projectObj.setProjectId(Integer.parseInt(projectVo.getProjectDetailsVO().getProjId()));
		projectObj.setProjectDescription(projectVo.getProjectDetailsVO().getProjDescr());
		projectObj.setProjectCostCenter(projectVo.getProjectDetailsVO().getProjCostCenter());
		projectObj.setProjectITSponsorFullName(projectVo.getProjectDetailsVO().getProjItSponsorFullName());
		projectObj.setProjectBusinessSponsorFullName(projectVo.getProjectDetailsVO().getProjBusSponsorFullName());
		projectObj.setProjectOwnerFullName(projectVo.getProjectDetailsVO().getProjMgrAppOwnerFullName());
		projectObj.setProjectDocuments(
				getProjectDocumentsById(Integer.parseInt(projectVo.getProjectDetailsVO().getProjId())));
		AuditHistory auditHisotry = new AuditHistory();
		auditHisotry.setCreatedBy(projectVo.getProjectDetailsVO().getCreatedBy());
		auditHisotry.setCreatedDate(this.dateConvert(projectVo.getProjectDetailsVO().getCreatedDatetime()));
		auditHisotry.setLastModifiedBy(projectVo.getProjectDetailsVO().getLastModifiedBy());
		auditHisotry.setLastModifiedDate(this.dateConvert(projectVo.getProjectDetailsVO().getLastModifieDatetime()));
		projectObj.setProjectAuditHistory(auditHisotry);
		projectObj
				.setProjectResources(getAllProjectResources(Integer.parseInt(projectVo.getProjectDetailsVO().getProjId())));
		return projectObj;
	}

	/**
	 * Returns the PROJECT_ID of the last row read. It returns 0 when no row matches or when any
	 * exception is logged.
	 */
	public int getProjectIdByMapId(int mappingId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int projectId = 0;
		try {

			con = ADSConnectionPool.getConnection();
			String query = QueryReader
					.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojonmapid");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, mappingId);
			for (rs = pstm.executeQuery(); rs.next();) {
				projectId = rs.getInt("PROJECT_ID");
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return projectId;
	}
	
	/** Get mapping ids in the repository under Subject Area/Functional Area
     *.
     * @param subject_Name
     * @return arrayList<Integer>
     */
    public ArrayList<Integer> getMappingIdsListbySubjectName(String subject_Name) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbysubname"));
            pstm.setString(1, subject_Name);             
            rs = pstm.executeQuery();
            while (rs.next()) {
                // JDBC getInt returns 0 for SQL NULL, so a null MAP_ID would appear in the list as
                // 0.
                list.add(rs.getInt("MAP_ID"));
            }

        } catch (Exception exception) {
        	logger.error(exception.getMessage(), exception);
        } finally {
            // Release in reverse order of acquisition. Any of the three may still be null if an
            // earlier step failed.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }
    
    /**
     * Function to get a list of mappingIds which belong to a subject area based on the subjectId
     * @param subject_Id
     * @return
     */
    public ArrayList<Integer> getMappingIdsListbySubjectId(int subject_Id) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbysubid"));
            pstm.setInt(1, subject_Id);             
            rs = pstm.executeQuery();
            while (rs.next()) {
                list.add(rs.getInt("MAP_ID"));
            }

        } catch (Exception exception) {
        	logger.error(exception.getMessage(), exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }
    
    /**
     * Function to get a list of all mappingIds which belong to a subject area based on the subjectId
     * @param subject_Id
     * @return
     */
    public ArrayList<Integer> getAllMappingIdsListbySubjectId(int subject_Id) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctallmapidlistbysubid"));
            pstm.setInt(1, subject_Id);             
            rs = pstm.executeQuery();
            while (rs.next()) {
                // This query's id column is read as MAPPING_ID, unlike the MAP_ID used by the
                // other lookups. The name here must match that query's select list.
                list.add(rs.getInt("MAPPING_ID"));
            }

        } catch (Exception exception) {
        	logger.error(exception.getMessage(), exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }
    
    /**
     * Function to get a list of mappingIds which belong to a project based on the projectId
     * @param project_Id
     * @return
     */
    public ArrayList<Integer> getMappingIdsListbyProjectId(int project_Id) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbyprojid"));
            pstm.setInt(1, project_Id);             
            rs = pstm.executeQuery();
            while (rs.next()) {
                list.add(rs.getInt("MAP_ID"));
            }

        } catch (Exception exception) {
        	logger.error(exception.getMessage(), exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }
    
    /**
     * Function to get a list of all mappingIds which belong to a project based on the projectId
     * @param project_Id
     * @return
     */
    public ArrayList<Integer> getAllMappingIdsListbyProjectId(int project_Id) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctallmapidlistbyprojid"));
            pstm.setInt(1, project_Id);             
            rs = pstm.executeQuery();
            while (rs.next()) {
                list.add(rs.getInt("MAP_ID"));
            }

        } catch (Exception exception) {
        	logger.error(exception.getMessage(), exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }
    
    /** Get All Mapping Info By MAPPING_ID from the database.
    *
    * @param mp_ID
    * @param map_specificaion_rows
    * @param map_docs
    * @return mapping
    */
    public Mapping getMappingInfo(int mp_ID,boolean map_specificaion_rows,boolean map_docs){
        Connection con = null;
        PreparedStatement pstm =null;
        ResultSet rs = null;
        Mapping mapping =new Mapping();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwermapid"));
            pstm.setInt(1, mp_ID);
            rs = pstm.executeQuery();
            // Every row overwrites the same Mapping, so with several rows the last one wins. With
            // none, the returned Mapping keeps its defaults and setMappingId is never called.
            while(rs.next()){
                mapping.setActualDevelopLevelOfEffort(rs.getString("ACTUAL_DEVELOP_LOE"));
                mapping.setActualETLEffort(rs.getFloat("ACTUAL_ETL_EFFORT"));
                mapping.setActualETLEffortUnits(rs.getString("ACTUAL_ETL_EFFORT_UNITS"));
                mapping.setActualMappingEffort(rs.getFloat("ACTUAL_MAPPING_EFFORT"));
                mapping.setActualMappingEffortUnits(rs.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
                mapping.setActualNotes(rs.getString("ACTUAL_NOTES"));
                mapping.setChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
                mapping.setMappingDescription(rs.getString("MAP_DESCRIPTION"));
                mapping.setMappingId(mp_ID);
                mapping.setMappingName(rs.getString("MAP_NAME"));
                mapping.setMappingSpecVersion(rs.getFloat("MAP_SPEC_VERSION"));
                mapping.setMappingStatus(rs.getString("STATUS"));
                mapping.setPlannedDevelopmentLevelOfEffort(rs.getString("PLAN_DEVELOP_LOE"));
                mapping.setPlannedETLEffort(rs.getFloat("PLAN_ETL_EFFORT"));
                mapping.setPlannedETLEffortUnits(rs.getString("PLAN_ETL_EFFORT_UNITS"));
                mapping.setPlannedNotes(rs.getString("PLAN_NOTES"));
                mapping.setPlannedMappingEffort(rs.getFloat("PLAN_MAPPING_EFFORT"));
                // PROJECT_ID and SUBJECT_ID come back as 0 when NULL in the row, as getInt does
                // for SQL NULL.
                mapping.setProjectId(rs.getInt("PROJECT_ID"));
                mapping.setSourceExtractDescription(rs.getString("SOURCE_EXTRACT_DESCRIPTION"));
                mapping.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
                mapping.setSubjectId(rs.getInt("SUBJECT_ID"));
                mapping.setTargetUpdateStrategy(rs.getString("TARGET_UPDATE_STRATEGY"));
                mapping.setTargetUpgateStrategyNotes(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
                mapping.setTestDisposition(rs.getString("TEST_DISPOSITION"));
                mapping.setTestingNotes(rs.getString("TESTING_NOTES"));
                mapping.setVersionLabel(rs.getString("VERSIONLABEL"));
                mapping.setJobXRef(rs.getString("JOB_XREF"));
                mapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_SRC_METADATA")));
                mapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_TGT_METADATA")));
                mapping.setUserDefined1(rs.getString("USER_DEFINED1"));
                mapping.setUserDefined2(rs.getString("USER_DEFINED2"));
                mapping.setUserDefined3(rs.getString("USER_DEFINED3"));
                mapping.setUserDefined4(rs.getString("USER_DEFINED4"));
                mapping.setUserDefined5(rs.getString("USER_DEFINED5"));
                mapping.setPublished(ApplicationUtil.parseBoolean(rs.getString("ISPUBLISHED")));
                mapping.setPublishNotes(rs.getString("PUBLISH_NOTES"));
                mapping.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
                mapping.setMappingStateId(rs.getInt("STATE_ID"));
                mapping.setMappingStateName(rs.getString("STATENAME"));
                mapping.setMappingSubStateId(rs.getInt("SUBSTATE_ID"));
                mapping.setMappingSubStateName(rs.getString("SUBSTATENAME"));
                mapping.setUserDefined6(rs.getString("USER_DEFINED_FIELD1"));
                mapping.setUserDefined7(rs.getString("USER_DEFINED_FIELD2"));
                mapping.setUserDefined8(rs.getString("USER_DEFINED_FIELD3"));
                mapping.setUserDefined9(rs.getString("USER_DEFINED_FIELD4"));
                mapping.setUserDefined10(rs.getString("USER_DEFINED_FIELD5"));
                mapping.setUserDefined11(rs.getString("USER_DEFINED_FIELD6"));
                mapping.setUserDefined12(rs.getString("USER_DEFINED_FIELD7"));
                mapping.setUserDefined13(rs.getString("USER_DEFINED_FIELD8"));
                mapping.setUserDefined14(rs.getString("USER_DEFINED_FIELD9"));
                mapping.setUserDefined15(rs.getString("USER_DEFINED_FIELD10"));
                mapping.setUserDefined16(rs.getString("USER_DEFINED_FIELD11"));
                mapping.setUserDefined17(rs.getString("USER_DEFINED_FIELD12"));
                mapping.setUserDefined18(rs.getString("USER_DEFINED_FIELD13"));
                mapping.setUserDefined19(rs.getString("USER_DEFINED_FIELD14"));
                mapping.setUserDefined20(rs.getString("USER_DEFINED_FIELD15"));
                mapping.setUserDefined21(rs.getString("USER_DEFINED_FIELD16"));
                mapping.setUserDefined22(rs.getString("USER_DEFINED_FIELD17"));
                mapping.setUserDefined23(rs.getString("USER_DEFINED_FIELD18"));
                mapping.setUserDefined24(rs.getString("USER_DEFINED_FIELD19"));
                mapping.setUserDefined25(rs.getString("USER_DEFINED_FIELD20"));
                mapping.setUserDefined26(rs.getString("USER_DEFINED_FIELD21"));
                mapping.setUserDefined27(rs.getString("USER_DEFINED_FIELD22"));
                mapping.setUserDefined28(rs.getString("USER_DEFINED_FIELD23"));
                mapping.setUserDefined29(rs.getString("USER_DEFINED_FIELD24"));
                mapping.setUserDefined30(rs.getString("USER_DEFINED_FIELD25"));
                mapping.setUserDefined31(rs.getString("USER_DEFINED_FIELD26"));
                mapping.setUserDefined32(rs.getString("USER_DEFINED_FIELD27"));
                mapping.setUserDefined33(rs.getString("USER_DEFINED_FIELD28"));
                mapping.setUserDefined34(rs.getString("USER_DEFINED_FIELD29"));
                mapping.setUserDefined35(rs.getString("USER_DEFINED_FIELD30"));
                mapping.setUserDefined36(rs.getString("USER_DEFINED_FIELD31"));
                mapping.setUserDefined37(rs.getString("USER_DEFINED_FIELD32"));
                mapping.setUserDefined38(rs.getString("USER_DEFINED_FIELD33"));
                mapping.setUserDefined39(rs.getString("USER_DEFINED_FIELD34"));
                mapping.setUserDefined40(rs.getString("USER_DEFINED_FIELD35"));
                mapping.setUserDefined41(rs.getString("USER_DEFINED_FIELD36"));
                mapping.setUserDefined42(rs.getString("USER_DEFINED_FIELD37"));
                mapping.setUserDefined43(rs.getString("USER_DEFINED_FIELD38"));
                mapping.setUserDefined44(rs.getString("USER_DEFINED_FIELD39"));
                mapping.setUserDefined45(rs.getString("USER_DEFINED_FIELD40"));
                // A fresh AuditHistory per row, so the last row's audit values are the ones kept.
                AuditHistory aduditHistory = new AuditHistory();
                aduditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                aduditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                aduditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                aduditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                mapping.setAuditHistory(aduditHistory);
            }
            // Spec rows and documents are still loaded when no mapping row was found. This
            // method's connection stays checked out until the finally block, so these nested loads
            // run while it is held.
            if(map_specificaion_rows){
                ArrayList<MappingSpecificationRow> msrs = getMapSpecificationRowDetails(mp_ID);
                mapping.setMappingSpecifications(msrs);
            }
            if(map_docs){
                ArrayList<Document> docs = getAllMapDocs(mp_ID);
                mapping.setMappingDocuments(docs);
            }
        } catch(Exception exception) {
        	logger.error(exception.getMessage(), exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mapping;
    }

    /** Get All SpecificationRows of the given Mapping IDs from database, grouped by mapping id.
     *
     * @param mappingIds
     * @param projectId
     * @return map of mapping id to its SpecificationRows
     */
    public HashMap<Integer, ArrayList<MappingSpecificationRow>> getMapSpecificationRowDetails(List<Integer> mappingIds,int projectId){
    	// The project's ETL tool is looked up first because it decides the query text below,
    	// before any connection is taken here.
    	String etlTool= getProjectAssignedETLTool(projectId);
    	// HashMap keeps no order of mapping ids. Within each list, rows keep the order the result
    	// set returns them.
    	HashMap<Integer, ArrayList<MappingSpecificationRow>> mappingRowsMap = new HashMap<Integer, ArrayList<MappingSpecificationRow>>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        
        try {
            // The ETL tool name is pasted into the SQL text before it is prepared, not bound as a
            // parameter. If it is null, String.replace throws, and the catch below returns an
            // empty map.
            String SLCT_SPECROWDETS_QRY =QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmapspecrowdetails").replace("PROJECT_PSEUDOCODE", etlTool);
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(SLCT_SPECROWDETS_QRY);
            // Fetch-size hint only. It limits rows per round trip, not the number of rows
            // returned.
            pstm.setFetchSize(1000);
            // List.toString output with brackets stripped is bound as one string parameter, so ids
            // [3, 7, 12] become the text "3, 7, 12" and an empty list binds "".
            pstm.setString(1, mappingIds.toString().replace("[", "").replace("]", ""));
            // Declared outside the loop but reassigned on every row to the list for that row's
            // mapping id.
            ArrayList<MappingSpecificationRow> mappingSpecificationRowList = null;
            rs = pstm.executeQuery();
            while(rs.next()){
            	int mappingId =rs.getInt("MAP_ID");
            	// Reuse the list already collected for this mapping id or start a new one.
            	// Re-putting the same list on every row is harmless, and ids with no rows never
            	// appear as keys.
            	mappingSpecificationRowList = mappingRowsMap.get(mappingId)==null? new ArrayList<MappingSpecificationRow>() : mappingRowsMap.get(mappingId);
            	
            	MappingSpecificationRow mappingSpecificationRow = new MappingSpecificationRow();
            	loadMappingSpecification(rs, mappingSpecificationRow);
            	mappingSpecificationRowList.add(mappingSpecificationRow);
            	mappingRowsMap.put(mappingId, mappingSpecificationRowList);
            }
        } catch(Exception exception) {
        	logger.error(exception.getMessage(), exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mappingRowsMap;
    }

	/**
	 * Copies the current row of the result set into the given row object and returns that same
	 * object, so a caller can fill an existing instance. The cursor is never moved here: the
	 * caller must already have called next() and must select every column label read below, or a
	 * SQLException is thrown. For SQL NULL, the getInt columns become 0 and the getString and
	 * getTimestamp columns become null.
	 */
	public MappingSpecificationRow loadMappingSpecification(ResultSet resultSet,MappingSpecificationRow mappingSpecificationRow) throws SQLException{
		mappingSpecificationRow.setMappingId(resultSet.getInt("MAP_ID"));	
		mappingSpecificationRow.setBaseSourceSystemEnvironmentName(resultSet.getString("BASE_SRC_SYS_ENVIRONMENT_NAME"));
		mappingSpecificationRow.setBaseSourceSystemName(resultSet.getString("BASE_SRC_SYSTEM_NAME"));
		mappingSpecificationRow.setBaseTargetSystemEnvironmentName(resultSet.getString("BASE_TGT_SYS_ENVIRONMENT_NAME"));
		mappingSpecificationRow.setBaseTargetSystemName(resultSet.getString("BASE_TGT_SYSTEM_NAME"));
		mappingSpecificationRow.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
		// Only pseudocode is turned into an empty string when it is NULL. Every other text column
		// keeps null, so callers must still null-check those.
		mappingSpecificationRow.setPseudocode(resultSet.getString("PSUEDO_CODE")==null?"":resultSet.getString("PSUEDO_CODE"));
		mappingSpecificationRow.setCSMMappingReference(resultSet.getString("CSM_MAPPING_REFERENCE"));
		// Flag columns are read as text and converted by ApplicationUtil.parseBoolean, so the
		// stored flag format must be one that helper accepts.
		mappingSpecificationRow.setColumnMappingCompleteFlag(ApplicationUtil.parseBoolean(resultSet.getString("COL_MAP_COMPLETE_FLAG")));
		mappingSpecificationRow.setExtendedBusinessRule(resultSet.getString("EXTENDED_BUS_RULE"));
		mappingSpecificationRow.setLookupColumn(resultSet.getString("LOOKUP_COLUMN"));
		mappingSpecificationRow.setLookupOn(resultSet.getString("LOOKUP_ON"));
		mappingSpecificationRow.setMappingSequenceId(resultSet.getInt("MAP_SEQ_ID"));
		mappingSpecificationRow.setMappingSpecificationRowComments(resultSet.getString("MAP_SPECROWCOMMENTS"));
		mappingSpecificationRow.setRowOrder(resultSet.getInt("ROW_ORDER"));
		mappingSpecificationRow.setSourceBusinessKeyFlag(ApplicationUtil.parseBoolean((resultSet.getString("SRC_BUSINESS_KEY_FLAG"))));
		mappingSpecificationRow.setSourceColumnAlias(resultSet.getString("SRC_COLUMN_ALIAS"));
		mappingSpecificationRow.setSourceColumnClass(resultSet.getString("SRC_COLUMN_CLASS"));
		mappingSpecificationRow.setSourceColumnDBDefaultValue(resultSet.getString("SRC_COL_DB_DEFAULT_VALUE"));
		mappingSpecificationRow.setSourceColumnDatatype(resultSet.getString("SRC_COL_DATATYPE"));
		mappingSpecificationRow.setSourceColumnDefinition(resultSet.getString("SRC_COL_DEF"));
		mappingSpecificationRow.setSourceColumnIdentityFlag(ApplicationUtil.parseBoolean(resultSet.getString("SRC_COL_IDENTITY_FLAG")));
		mappingSpecificationRow.setSourceColumnLength(resultSet.getString("SRC_COL_LENGTH"));
		mappingSpecificationRow.setSourceColumnName(resultSet.getString("SRC_COLUMN_NAME"));
		mappingSpecificationRow.setSourceColumnNullableFlag(ApplicationUtil.parseBoolean(resultSet.getString("SRC_COL_NULLABLE_FLAG")));
		mappingSpecificationRow.setSourceColumnPrecision(resultSet.getString("SRC_COL_PRECISION"));
		mappingSpecificationRow.setSourceColumnScale(resultSet.getString("SRC_COL_SCALE"));
		mappingSpecificationRow.setSourceLogicalColumnName(resultSet.getString("SRC_LOGICAL_COLUMN_NAME"));
		mappingSpecificationRow.setSourceMaximumValue(resultSet.getString("SRC_MAX_VALUE"));
		mappingSpecificationRow.setSourceMinimumValue(resultSet.getString("SRC_MIN_VALUE"));
		mappingSpecificationRow.setSourceNaturalKeyFlag(ApplicationUtil.parseBoolean(resultSet.getString("SRC_NATURAL_KEY_FLAG")));
		mappingSpecificationRow.setSourcePrimaryKeyFlag(ApplicationUtil.parseBoolean(resultSet.getString("SRC_PRIMARY_KEY_FLAG")));
		mappingSpecificationRow.setSourcePercentNullValue(resultSet.getString("SRC_PERCENT_NULL_VALUE"));
		mappingSpecificationRow.setSourceSDIDescription(resultSet.getString("SRC_SDI_DESCRIPTION"));
		mappingSpecificationRow.setSourceSystemEnvironmentName(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
		mappingSpecificationRow.setSourceSystemId(resultSet.getInt("SRC_SYSTEM_ID"));
		mappingSpecificationRow.setSourceSystemName(resultSet.getString("SRC_SYSTEM_NAME"));
		mappingSpecificationRow.setSourceTableAlias(resultSet.getString("SRC_TABLE_ALIAS"));
		mappingSpecificationRow.setSourceTableClass(resultSet.getString("SRC_TABLE_CLASS"));
		mappingSpecificationRow.setSourceTableName(resultSet.getString("SRC_TABLE_NAME"));
		mappingSpecificationRow.setSourceXPath(resultSet.getString("SRC_XPATH"));
		mappingSpecificationRow.setSourceSDIFlag(ApplicationUtil.parseBoolean(resultSet.getString("SRC_SDI_FLAG")));
		mappingSpecificationRow.setSourceColumnComments(resultSet.getString("SRC_COLUMN_COMMENTS"));
		mappingSpecificationRow.setTargetBusinessKeyFlag(ApplicationUtil.parseBoolean(resultSet.getString("TGT_BUSINESS_KEY_FLAG")));
		mappingSpecificationRow.setTargetColumnAlias(resultSet.getString("TGT_COLUMN_ALIAS"));
		mappingSpecificationRow.setTargetColumnClass(resultSet.getString("TGT_COLUMN_CLASS"));
		mappingSpecificationRow.setTargetColumnComments(resultSet.getString("TGT_COLUMN_COMMENTS"));
		mappingSpecificationRow.setTargetColumnDatatype(resultSet.getString("TGT_COL_DATATYPE"));
		mappingSpecificationRow.setTargetColumnDefinition(resultSet.getString("TGT_COL_DEF"));
		mappingSpecificationRow.setTargetColumnETLDefaultValue(resultSet.getString("TGT_COL_ETL_DEFAULT_VALUE"));
		mappingSpecificationRow.setTargetColumnLength(resultSet.getString("TGT_COL_LENGTH"));
		mappingSpecificationRow.setTargetColumnName(resultSet.getString("TGT_COLUMN_NAME"));
		mappingSpecificationRow.setTargetColumnNullableFlag(ApplicationUtil.parseBoolean(resultSet.getString("TGT_COL_NULLABLE_FLAG")));
		mappingSpecificationRow.setTargetColumnPrecision(resultSet.getString("TGT_COL_PRECISION"));
		mappingSpecificationRow.setTargetColumnScale(resultSet.getString("TGT_COL_SCALE"));
		mappingSpecificationRow.setTargetLogicalColumnName(resultSet.getString("TGT_LOGICAL_COLUMN_NAME"));
		mappingSpecificationRow.setTargetNaturalKeyFlag(ApplicationUtil.parseBoolean(resultSet.getString("TGT_NATURAL_KEY_FLAG")));
		mappingSpecificationRow.setTargetPrimaryKeyFlag(ApplicationUtil.parseBoolean(resultSet.getString("TGT_PRIMARY_KEY_FLAG")));
		mappingSpecificationRow.setTargetSDIDescription(resultSet.getString("TGT_SDI_DESCRIPTION"));
		mappingSpecificationRow.setTargetSDIFlag(ApplicationUtil.parseBoolean(resultSet.getString("TGT_SDI_FLAG")));
		mappingSpecificationRow.setTargetSystemEnvironmentName(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
		mappingSpecificationRow.setTargetSystemId(resultSet.getInt("TGT_SYSTEM_ID"));
		mappingSpecificationRow.setTargetSystemName(resultSet.getString("TGT_SYSTEM_NAME"));
		mappingSpecificationRow.setTargetTableAlias(resultSet.getString("TGT_TABLE_ALIAS"));
		mappingSpecificationRow.setTargetTableClass(resultSet.getString("TGT_TABLE_CLASS"));
		mappingSpecificationRow.setTargetTableName(resultSet.getString("TGT_TABLE_NAME"));
		mappingSpecificationRow.setTargetXPath(resultSet.getString("TGT_XPATH"));
		mappingSpecificationRow.setTransformationLookupCondition(resultSet.getString("TRNSF_LOOKUP_CONDITION"));
		// User-defined labels 1 to 10 are spelled USER_DEFINATION and labels 11 to 50 are spelled
		// USER_DEFINITION. The query's column aliases must match each spelling exactly.
		mappingSpecificationRow.setUserDefined1(resultSet.getString("USER_DEFINATION1"));
		mappingSpecificationRow.setUserDefined10(resultSet.getString("USER_DEFINATION10"));
		mappingSpecificationRow.setUserDefined2(resultSet.getString("USER_DEFINATION2"));
		mappingSpecificationRow.setUserDefined3(resultSet.getString("USER_DEFINATION3"));
		mappingSpecificationRow.setUserDefined4(resultSet.getString("USER_DEFINATION4"));
		mappingSpecificationRow.setUserDefined5(resultSet.getString("USER_DEFINATION5"));
		mappingSpecificationRow.setUserDefined6(resultSet.getString("USER_DEFINATION6"));
		mappingSpecificationRow.setUserDefined7(resultSet.getString("USER_DEFINATION7"));
		mappingSpecificationRow.setUserDefined8(resultSet.getString("USER_DEFINATION8"));
		mappingSpecificationRow.setUserDefined9(resultSet.getString("USER_DEFINATION9"));
		
		//set up specification row audit information
		AuditHistory aduditHistory = new AuditHistory();
		aduditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
		aduditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATETIME"));
		aduditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
		aduditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
		mappingSpecificationRow.setAuditHistory(aduditHistory);

		//set up user defined fields
		mappingSpecificationRow.setUserDefined11(resultSet.getString("USER_DEFINITION11"));
		mappingSpecificationRow.setUserDefined12(resultSet.getString("USER_DEFINITION12"));
		mappingSpecificationRow.setUserDefined13(resultSet.getString("USER_DEFINITION13"));
		mappingSpecificationRow.setUserDefined14(resultSet.getString("USER_DEFINITION14"));
		mappingSpecificationRow.setUserDefined15(resultSet.getString("USER_DEFINITION15"));
		mappingSpecificationRow.setUserDefined16(resultSet.getString("USER_DEFINITION16"));
		mappingSpecificationRow.setUserDefined17(resultSet.getString("USER_DEFINITION17"));
		mappingSpecificationRow.setUserDefined18(resultSet.getString("USER_DEFINITION18"));
		mappingSpecificationRow.setUserDefined19(resultSet.getString("USER_DEFINITION19"));
		mappingSpecificationRow.setUserDefined20(resultSet.getString("USER_DEFINITION20"));
		mappingSpecificationRow.setUserDefined21(resultSet.getString("USER_DEFINITION21"));
		mappingSpecificationRow.setUserDefined22(resultSet.getString("USER_DEFINITION22"));
		mappingSpecificationRow.setUserDefined23(resultSet.getString("USER_DEFINITION23"));
		mappingSpecificationRow.setUserDefined24(resultSet.getString("USER_DEFINITION24"));
		mappingSpecificationRow.setUserDefined25(resultSet.getString("USER_DEFINITION25"));
		mappingSpecificationRow.setUserDefined26(resultSet.getString("USER_DEFINITION26"));
		mappingSpecificationRow.setUserDefined27(resultSet.getString("USER_DEFINITION27"));
		mappingSpecificationRow.setUserDefined28(resultSet.getString("USER_DEFINITION28"));
		mappingSpecificationRow.setUserDefined29(resultSet.getString("USER_DEFINITION29"));
		mappingSpecificationRow.setUserDefined30(resultSet.getString("USER_DEFINITION30"));
		mappingSpecificationRow.setUserDefined31(resultSet.getString("USER_DEFINITION31"));
		mappingSpecificationRow.setUserDefined32(resultSet.getString("USER_DEFINITION32"));
		mappingSpecificationRow.setUserDefined33(resultSet.getString("USER_DEFINITION33"));
		mappingSpecificationRow.setUserDefined34(resultSet.getString("USER_DEFINITION34"));
		mappingSpecificationRow.setUserDefined35(resultSet.getString("USER_DEFINITION35"));
		mappingSpecificationRow.setUserDefined36(resultSet.getString("USER_DEFINITION36"));
		mappingSpecificationRow.setUserDefined37(resultSet.getString("USER_DEFINITION37"));
		mappingSpecificationRow.setUserDefined38(resultSet.getString("USER_DEFINITION38"));
		mappingSpecificationRow.setUserDefined39(resultSet.getString("USER_DEFINITION39"));
		mappingSpecificationRow.setUserDefined40(resultSet.getString("USER_DEFINITION40"));
		mappingSpecificationRow.setUserDefined41(resultSet.getString("USER_DEFINITION41"));
		mappingSpecificationRow.setUserDefined42(resultSet.getString("USER_DEFINITION42"));
		mappingSpecificationRow.setUserDefined43(resultSet.getString("USER_DEFINITION43"));
		mappingSpecificationRow.setUserDefined44(resultSet.getString("USER_DEFINITION44"));
		mappingSpecificationRow.setUserDefined45(resultSet.getString("USER_DEFINITION45"));
		mappingSpecificationRow.setUserDefined46(resultSet.getString("USER_DEFINITION46"));
		mappingSpecificationRow.setUserDefined47(resultSet.getString("USER_DEFINITION47"));
		mappingSpecificationRow.setUserDefined48(resultSet.getString("USER_DEFINITION48"));
		mappingSpecificationRow.setUserDefined49(resultSet.getString("USER_DEFINITION49"));
		mappingSpecificationRow.setUserDefined50(resultSet.getString("USER_DEFINITION50"));

		mappingSpecificationRow.setSpecificationArtifacts(resultSet.getString("SPEC_ARTIFACTS_REFERENCE"));
		mappingSpecificationRow.setRdmReferenceTable(resultSet.getString("REFERENCE_TABLE"));
		mappingSpecificationRow.setSourceTableType(resultSet.getString("SRC_TABLE_TYPE"));
		mappingSpecificationRow.setTargetTableType(resultSet.getString("TGT_TABLE_TYPE"));
		
		// The entity UID falls back to the table name when the UID column is null or empty. For
		// example, SRC_ENTITY_UID NULL with SRC_TABLE_NAME "ORDERS" gives "ORDERS". The target
		// side follows the same rule.
		mappingSpecificationRow.setSourceEntityUID(ApplicationUtil.isNullOrEmpty(resultSet.getString("SRC_ENTITY_UID"))?resultSet.getString("SRC_TABLE_NAME"):resultSet.getString("SRC_ENTITY_UID"));
		mappingSpecificationRow.setTargetEntityUID(ApplicationUtil.isNullOrEmpty(resultSet.getString("TGT_ENTITY_UID"))?resultSet.getString("TGT_TABLE_NAME"):resultSet.getString("TGT_ENTITY_UID"));
		mappingSpecificationRow.setSourceEnvBusinessEntityType(resultSet.getString("SRC_ENV_BUS_ENTITY_TYPE"));
		mappingSpecificationRow.setTargetEnvBusinessEntityType(resultSet.getString("TGT_ENV_BUS_ENTITY_TYPE"));
		mappingSpecificationRow.setSourceTableBusinessEntityType(resultSet.getString("SRC_TABLE_BUS_ENTITY_TYPE"));
		mappingSpecificationRow.setTargetTableBusinessEntityType(resultSet.getString("TGT_TABLE_BUS_ENTITY_TYPE"));
		return mappingSpecificationRow;
	}
	/**
	 * Single-map form of the batch lookup. It wraps the id in a one-element list and resolves the
	 * map's project id first, because the batch call needs both.
	 */
	public ArrayList<MappingSpecificationRow> getMapSpecificationRowDetails(int mappingId) {
		ArrayList<Integer> mappingIds = new ArrayList<>();
		mappingIds.add(mappingId);
		HashMap<Integer, ArrayList<MappingSpecificationRow>> mapSpecificationRowsByMapId = getMapSpecificationRowDetails(mappingIds, getProjectIdByMapId(mappingId));
		// The result is never null. A map id with no rows in the returned map gives a fresh empty
		// list.
		ArrayList<MappingSpecificationRow> mappingSpecificationRowList = mapSpecificationRowsByMapId.get(mappingId)==null?new ArrayList<>():mapSpecificationRowsByMapId.get(mappingId);
		return mappingSpecificationRowList;
	}
	/**
	 * Returns the subjects of one project in query order. Exceptions are never thrown to the
	 * caller: any failure is logged and the subjects built before the failure are returned. The
	 * result can therefore be partial, and it is empty when the project has no subjects or the
	 * first row fails.
	 */
	public List<Subject> getSubjectsInfo(int projectId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Subject> list = new ArrayList<Subject>();
		Subject sb;
		try {
			con = ADSConnectionPool.getConnection();
			// The SQL text is looked up by key, and the statement takes exactly one parameter, the
			// project id.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getsubjectsonprojid"));
			// This is a hint to the driver to fetch up to 1000 rows per round trip, which cuts
			// network calls for large projects. It does not limit the number of rows returned.
			pstm.setFetchSize(1000);
			pstm.setInt(1, projectId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				sb = new Subject();
				sb.setSubjectName(rs.getString("SUBJECT_NAME"));
				sb.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
				sb.setSubjectId(rs.getInt("SUBJECT_ID"));
				sb.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));

				AuditHistory ah = new AuditHistory();
				ah.setCreatedBy(rs.getString("CREATED_BY"));
				ah.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				ah.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				sb.setAuditHistory(ah);

				// Both ids are read as strings and parsed, so each must hold a numeric string. A
				// NULL or non-numeric value makes Integer.parseInt throw NumberFormatException.
				// The catch below then stops the loop, and only the subjects added before that row
				// are returned.
				sb.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
				sb.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));
				sb.setUserDefined1(rs.getString("USER_FIELD1"));
				sb.setUserDefined2(rs.getString("USER_FIELD2"));
				sb.setUserDefined3(rs.getString("USER_FIELD3"));
				sb.setUserDefined4(rs.getString("USER_FIELD4"));
				sb.setUserDefined5(rs.getString("USER_FIELD5"));
				sb.setUserDefined6(rs.getString("USER_FIELD6"));
				sb.setUserDefined7(rs.getString("USER_FIELD7"));
				sb.setUserDefined8(rs.getString("USER_FIELD8"));
				sb.setUserDefined9(rs.getString("USER_FIELD9"));
				sb.setUserDefined10(rs.getString("USER_FIELD10"));

				// Subjects carry user fields 1 to 15. These are read from USER_FIELDn columns, not
				// the USER_DEFINITION columns used for mapping rows.
				sb.setUserDefined11(rs.getString("USER_FIELD11"));
				sb.setUserDefined12(rs.getString("USER_FIELD12"));
				sb.setUserDefined13(rs.getString("USER_FIELD13"));
				sb.setUserDefined14(rs.getString("USER_FIELD14"));
				sb.setUserDefined15(rs.getString("USER_FIELD15"));

				// The subject is added only after every field is read, so a failure part way
				// through a row never leaves a half-filled subject in the list.
				list.add(sb);
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			// Runs on both success and failure, so the result set, statement and connection always
			// go back to the pool. They are released in reverse order of acquisition, and any of
			// them may still be null if acquisition failed early.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}
	

	/**
	 * Returns the last matching row when several match, and an empty Subject, never null, when
	 * none match. Any exception is logged and not rethrown, so callers cannot tell a failure from
	 * no match.
	 */
	public Subject getSubjectByProjId(int projectId, int parentSubjectId, String subjectName) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Subject sb = new Subject();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getsubjonproidsubidsubname"));
			// This is a row-batch hint to the driver. It does not limit how many rows are read.
			pstm.setFetchSize(1000);
			pstm.setInt(1, projectId);
			pstm.setInt(2, parentSubjectId);
			pstm.setString(3, subjectName);
			rs = pstm.executeQuery();

			while (rs.next()) {
				sb.setSubjectName(rs.getString("SUBJECT_NAME"));
				sb.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
				sb.setSubjectId(rs.getInt("SUBJECT_ID"));
				sb.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));

				AuditHistory ah = new AuditHistory();
				ah.setCreatedBy(rs.getString("CREATED_BY"));
				ah.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				ah.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				sb.setAuditHistory(ah);

				// Integer.parseInt throws NumberFormatException on a null or non-numeric value.
				// The catch below swallows it, so the caller gets a Subject filled only up to this
				// point.
				sb.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
				sb.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));

				sb.setUserDefined1(rs.getString("USER_FIELD1"));
				sb.setUserDefined2(rs.getString("USER_FIELD2"));
				sb.setUserDefined3(rs.getString("USER_FIELD3"));
				sb.setUserDefined4(rs.getString("USER_FIELD4"));
				sb.setUserDefined5(rs.getString("USER_FIELD5"));
				sb.setUserDefined6(rs.getString("USER_FIELD6"));
				sb.setUserDefined7(rs.getString("USER_FIELD7"));
				sb.setUserDefined8(rs.getString("USER_FIELD8"));
				sb.setUserDefined9(rs.getString("USER_FIELD9"));
				sb.setUserDefined10(rs.getString("USER_FIELD10"));
				sb.setUserDefined11(rs.getString("USER_FIELD11"));
				sb.setUserDefined12(rs.getString("USER_FIELD12"));
				sb.setUserDefined13(rs.getString("USER_FIELD13"));
				sb.setUserDefined14(rs.getString("USER_FIELD14"));
				sb.setUserDefined15(rs.getString("USER_FIELD15"));
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return sb;
	}

	/**
	 * Same contract as getSubjectByProjId: last row wins, an empty Subject comes back on no match,
	 * and errors are only logged. The id is taken from the argument, not from the row.
	 */
	public Subject getSubjectById(int subjectId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Subject sb = new Subject();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getsubjectsonsubid"));
			pstm.setFetchSize(1000);
			pstm.setInt(1, subjectId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				sb.setSubjectName(rs.getString("SUBJECT_NAME"));
				sb.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
				sb.setSubjectId(subjectId);
				sb.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));

				AuditHistory ah = new AuditHistory();
				ah.setCreatedBy(rs.getString("CREATED_BY"));
				ah.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				ah.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				sb.setAuditHistory(ah);

				sb.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
				sb.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));

				sb.setUserDefined1(rs.getString("USER_FIELD1"));
				sb.setUserDefined2(rs.getString("USER_FIELD2"));
				sb.setUserDefined3(rs.getString("USER_FIELD3"));
				sb.setUserDefined4(rs.getString("USER_FIELD4"));
				sb.setUserDefined5(rs.getString("USER_FIELD5"));
				sb.setUserDefined6(rs.getString("USER_FIELD6"));
				sb.setUserDefined7(rs.getString("USER_FIELD7"));
				sb.setUserDefined8(rs.getString("USER_FIELD8"));
				sb.setUserDefined9(rs.getString("USER_FIELD9"));
				sb.setUserDefined10(rs.getString("USER_FIELD10"));
				sb.setUserDefined11(rs.getString("USER_FIELD11"));
				sb.setUserDefined12(rs.getString("USER_FIELD12"));
				sb.setUserDefined13(rs.getString("USER_FIELD13"));
				sb.setUserDefined14(rs.getString("USER_FIELD14"));
				sb.setUserDefined15(rs.getString("USER_FIELD15"));
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return sb;
	}

	

	
	public ArrayList<Document> getProjectDocumentsById(int projectId) throws Exception {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<Document> doclist = new ArrayList<>();
		try {
			// Ids below 1 fail before any connection is taken. The plain Exception thrown here is
			// not a SQLException, so it reaches the caller unwrapped, not as a DaoException.
			if (projectId < 1 || !isProjectIdExists(projectId)) {
				throw new Exception("Invalid Project Id");
			}

			Document document;
			int id = projectId;
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getprojdocuments"));
			pstm.setInt(1, id);
			rs = pstm.executeQuery();
			AuditHistory auditHistory;
			while (rs.next()) {
				int projDocid = rs.getInt("PROJ_DOC_ID");
				String docname = rs.getString("PROJ_DOC_NAME");
				String doctype = rs.getString("PROJ_DOC_TYPE");
				String docdesc = rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
				String docReferenceNumber = rs.getString("PROJ_DOC_REF_NUMBER");
				String docReference = rs.getString("PROJECT_DOC_REFERENCE");
				String objLink = rs.getString("OBJECT_DOC_LINK");

				String filename = rs.getString("PROJECT_DOC_OBJECT");
				String status = rs.getString("DOCUMENT_STATUS");
				String owner = rs.getString("PROJ_DOC_OWNER");
				String flag = rs.getString("APPROVAL_REQD_FLAG");
				String docApprovBy = rs.getString("APPROVED_BY");
				Date docApprovDate = rs.getTimestamp("APROVAL_DATETIME");
				auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				document = new Document();
				document.setAuditHistory(auditHistory);
				document.setDocumentApprovedBy(docApprovBy);
				document.setDocumentApprovedDate(docApprovDate);
				document.setDocumentId(projDocid);
				document.setDocumentName(docname);
				document.setDocumentType(doctype);
				document.setDocumentIntendedPurpose(docdesc);
				document.setDocumentObject(filename);
				// Paths in PROJECT_DOC_OBJECT are treated as relative, not absolute.
				document.setFilePathType(APIConstants.FilePathType.RELATIVE);
				document.setDocumentStatus(status);
				document.setDocumentOwner(owner);
				document.setDocumentReference(docReference);
				document.setDocumentReferenceNumber(docReferenceNumber);
				document.setDocumentLink(objLink);
				// Only "y" or "Y" counts as approval required. A null or any other flag gives
				// false.
				document.setApprovalRequired("y".equalsIgnoreCase(flag));

				doclist.add(document);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting the ProjectDetails in method getProjectById for projectid:  "+projectId, sqlException);
			throw new DaoException("Exception Occured during Getting the ProjectDetails in method getProjectById for projectid"+projectId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return doclist;
	}
	/**
	 * Never returns null. An id with no documents yields a new empty list.
	 */
	public ArrayList<Document> getAllMapDocs(int mapId) throws DaoException {
		List<Integer> mappingIds= new ArrayList<>();
		mappingIds.add(mapId);
		HashMap<Integer, ArrayList<Document>> docsByMapId = getAllMapDocs(mappingIds);
		return docsByMapId.get(mapId)==null?new ArrayList<>():docsByMapId.get(mapId); 
	}

	

	public HashMap<Integer, ArrayList<Document>> getAllMapDocs(List<Integer> mapIds) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		String docExtensions="docx,xlsx,txt,pdf,csv,xls,doc,html,ppt";
		List docExtList = Arrays.asList(docExtensions.split(","));
		ResultSet result = null;
		HashMap<Integer,ArrayList<Document>> docsByMapId= new HashMap<>();
		try  { con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmidordermdoname"));
			// The ids go in as one string parameter, not one placeholder each: [3, 7] binds "3, 7"
			// (comma and space), a single id binds "3" and an empty list binds "". The stored
			// query has to split that string itself.
			pstm.setString(1, mapIds.toString().replace("[", "").replace("]", ""));
			result = pstm.executeQuery();
			Document doc;
			while (result.next()) {
				int mapId = result.getInt("MAP_ID");
				// Rows for one map id are appended in query order. A map id with no rows gets no
				// key, so callers must expect a missing entry.
				ArrayList<Document> mapDocsList= docsByMapId.get(mapId)==null?new ArrayList<>():docsByMapId.get(mapId);
				String mapDocName = result.getString("MAP_DOC_NAME");
				String mapDocType = result.getString("MAP_DOC_TYPE");
				String mapDocIntededUseDescr = result.getString("MAP_DOC_INTEDED_USE_DESCR");
				String mapDocOwner = result.getString("MAP_DOC_OWNER");
				int mapDocId = result.getInt("MAP_DOC_ID");
				Date createdDateTime = result.getTimestamp("CREATED_DATE_TIME");
				String lastModifiedBy = result.getString("LAST_MODIFIED_BY");
				Date lastModifiedDatetime = result.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdBy = result.getString("CREATED_BY");
				String attachDoc = result.getString("MAP_DOC_OBJECT");
				String approvalFlag = result.getString("APPROVAL_REQD_FLAG");
				String mapApprovBy = result.getString("APPROVED_BY");
				Date mapApprovDate = result.getTimestamp("APROVAL_DATETIME");
				String mapDocumentStatus = result.getString("DOCUMENT_STATUS");
				String mapDocLink=result.getString("OBJECT_DOC_LINK");
				// types outside the known extensions are reported as "other"
				if (!docExtList.contains(mapDocType)) {
					mapDocType = "other";
				}
				doc = new Document();
				AuditHistory auditHistory=new AuditHistory(); 
				auditHistory.setCreatedBy(createdBy);
				auditHistory.setLastModifiedBy(lastModifiedBy);
				auditHistory.setCreatedDate(createdDateTime);
				auditHistory.setLastModifiedDate(lastModifiedDatetime);
				doc.setDocumentId(mapDocId);
				doc.setDocumentName(mapDocName);
				doc.setDocumentType(mapDocType);
				doc.setDocumentIntendedPurpose(mapDocIntededUseDescr);
				doc.setDocumentOwner(mapDocOwner);
				doc.setAuditHistory(auditHistory);
				doc.setDocumentApprovedBy(mapApprovBy);
				doc.setApprovalRequired(ApplicationUtil.parseBoolean(approvalFlag));
				doc.setDocumentStatus(mapDocumentStatus);
				doc.setDocumentObject(attachDoc);
				doc.setFilePathType(APIConstants.FilePathType.RELATIVE);
				doc.setDocumentApprovedDate(mapApprovDate);
				doc.setDocumentLink(mapDocLink);
				mapDocsList.add(doc);
				docsByMapId.put(mapId, mapDocsList);
			}
		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during getting all mapping documents in Method : getAllMapDocs with mapId(s) : "+mapIds+"  ", sqlException);
			throw new DaoException("unable to retrieve getting document for mapping(s) "+ mapIds + (" Exception in Method : getAllMapDocs"+sqlException.getMessage()));
		} finally {
			ADSConnectionPool.release(result, pstm, con);}
		return docsByMapId;
	}
	
	/**
	 * Returns null when the input does not parse. The ParseException is logged, not thrown. Both
	 * formats are built per call, so concurrent callers share no SimpleDateFormat state.
	 */
	public Date dateConvert(String dateinstring) {

		
		DateFormat outputFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
		// In SimpleDateFormat, "mm" is minutes and "MM" is month. The two patterns differ in that
		// letter.
		DateFormat inputFormat = new SimpleDateFormat("mm/dd/yyyy HH:mm:ss");
		Date tmpDate = null;
		try {
			Date date = inputFormat.parse(dateinstring);
			date.setMonth(date.getMonth()+1);
			String outputText = outputFormat.format(date);
			tmpDate = outputFormat.parse(outputText);
			
		} catch (ParseException ex) {
			logger.error(ex.getMessage(), ex);
		}
		return tmpDate;
	}

	/**
	 * An unknown project or one with no resources yields an empty list. SQL failures become a
	 * DaoException with the cause only logged.
	 */
	public ArrayList<AssignedResource> getAllProjectResources(int projectId)throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		AssignedResource assignedResource;
		AuditHistory auditHistory;
		ArrayList<AssignedResource> list=new ArrayList<AssignedResource>();
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getallprojresources"));
			pstm.setInt(1, projectId);
			rs = pstm.executeQuery();
			while(rs.next()){
				String userId = rs.getString("USER_ID");
				// The ROLE_ID column is stored as the role id. The local name does not change what
				// is set.
				String roleName = rs.getString("ROLE_ID");
				String assignRole = rs.getString("ASSIGNED_ROLE");
				String assignResponsibilities = rs.getString("ASSIGNED_RESPONSIBILITIES");
				auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				// This table's created column is CREATED_DATETIME, unlike the CREATED_DATE_TIME
				// used by the other queries here.
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				assignedResource = new AssignedResource();
				assignedResource.setResourceId(userId);
				assignedResource.setRoleId(roleName);
				assignedResource.setAssignedRole(assignRole);
				assignedResource.setAssignedResponsibilites(assignResponsibilities);
				assignedResource.setAuditHistory(auditHistory);
				list.add(assignedResource);
			}

		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured in method getAllProjectResources during Retrieving project Users", sqlException);
			throw new DaoException("unable to retrieve project Users getAllProjectResources ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);}
		return list;
	}

	// Loads a mapping by its name under a project node or a subject node and fills in its fields from the result set.
	public Mapping getMapping(int nodeId, String mappingName, Node.NodeType nodeType) {

		// The method returns null when nodeType is neither MM_PROJECT nor MM_SUBJECT, when
		// nodeType is null (the NullPointerException is caught below), or when anything fails
		// before a Mapping is created. It returns a Mapping with default field values when no row
		// matches, and otherwise the values of the last row read.
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Mapping mapping = null;
		try {
			// The connection goes back through ADSConnectionPool.release in the finally block on
			// every path, including failures.
			con = ADSConnectionPool.getConnection();

			///// load mapping under a project
			if (nodeType.equals(Node.NodeType.MM_PROJECT)) {

				// Only one of the two branches can run, because the node types are distinct enum
				// values. So pstm and rs are opened at most once, and the single release call
				// covers them.
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwermapnameprojid"));
				// The parameter order must match the placeholders of the named query: mapping name
				// first, node id second.
				pstm.setString(1, mappingName);
				pstm.setInt(2, nodeId);
				rs = pstm.executeQuery();

				// This is created before the loop, so an unmatched name still yields a non-null
				// Mapping rather than null.
				mapping = new Mapping();

				// Every setter overwrites, so if the query returns several rows the last one wins.
				// Nothing here checks for duplicates.
				while (rs.next()) {
					mapping.setActualDevelopLevelOfEffort(rs.getString("ACTUAL_DEVELOP_LOE"));
					// JDBC getFloat and getInt return 0 for SQL NULL, so a missing effort, id or
					// state reads the same as a stored zero. getString and getTimestamp return
					// null instead.
					mapping.setActualETLEffort(rs.getFloat("ACTUAL_ETL_EFFORT"));
					mapping.setActualETLEffortUnits(rs.getString("ACTUAL_ETL_EFFORT_UNITS"));
					mapping.setActualMappingEffort(rs.getFloat("ACTUAL_MAPPING_EFFORT"));
					mapping.setActualMappingEffortUnits(rs.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
					mapping.setActualNotes(rs.getString("ACTUAL_NOTES"));
					// This is replaced by the MAP_NAME column a few lines down, so the caller gets
					// the stored value, not the argument.
					mapping.setMappingName(mappingName);
					mapping.setChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
					mapping.setMappingDescription(rs.getString("MAP_DESCRIPTION"));
					mapping.setMappingId(rs.getInt("MAP_ID"));
					mapping.setMappingName(rs.getString("MAP_NAME"));
					mapping.setMappingSpecVersion(rs.getFloat("MAP_SPEC_VERSION"));
					mapping.setMappingStatus(rs.getString("STATUS"));
					mapping.setPlannedDevelopmentLevelOfEffort(rs.getString("PLAN_DEVELOP_LOE"));
					mapping.setPlannedETLEffort(rs.getFloat("PLAN_ETL_EFFORT"));
					mapping.setPlannedETLEffortUnits(rs.getString("PLAN_ETL_EFFORT_UNITS"));
					mapping.setPlannedNotes(rs.getString("PLAN_NOTES"));
					mapping.setPlannedMappingEffort(rs.getFloat("PLAN_MAPPING_EFFORT"));
					// In the project branch the project id comes from the argument and the subject
					// id from the row. The subject branch does the reverse.
					mapping.setProjectId(nodeId);
					mapping.setSourceExtractDescription(rs.getString("SOURCE_EXTRACT_DESCRIPTION"));
					mapping.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
					mapping.setSubjectId(rs.getInt("SUBJECT_ID"));
					mapping.setTargetUpdateStrategy(rs.getString("TARGET_UPDATE_STRATEGY"));
					mapping.setTargetUpgateStrategyNotes(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
					mapping.setTestDisposition(rs.getString("TEST_DISPOSITION"));
					mapping.setTestingNotes(rs.getString("TESTING_NOTES"));
					mapping.setVersionLabel(rs.getString("VERSIONLABEL"));
					mapping.setJobXRef(rs.getString("JOB_XREF"));
					mapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_SRC_METADATA")));
					mapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_TGT_METADATA")));

					mapping.setUserDefined1(rs.getString("USER_DEFINED1"));
					mapping.setUserDefined2(rs.getString("USER_DEFINED2"));
					mapping.setUserDefined3(rs.getString("USER_DEFINED3"));
					mapping.setUserDefined4(rs.getString("USER_DEFINED4"));
					mapping.setUserDefined5(rs.getString("USER_DEFINED5"));
					
					mapping.setPublished(ApplicationUtil.parseBoolean(rs.getString("ISPUBLISHED")));					
					mapping.setPublishNotes(rs.getString("PUBLISH_NOTES"));		
					mapping.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
					mapping.setMappingStateId(rs.getInt("STATE_ID"));
					mapping.setMappingStateName(rs.getString("STATENAME"));
					mapping.setMappingSubStateId(rs.getInt("SUBSTATE_ID"));
					mapping.setMappingSubStateName(rs.getString("SUBSTATENAME"));
										
					// The numbered custom columns are shifted by five. USER_DEFINED1 to
					// USER_DEFINED5 fill slots 1 to 5, so USER_DEFINED_FIELD1 fills userDefined6
					// and USER_DEFINED_FIELD40 fills userDefined45.
					mapping.setUserDefined6(rs.getString("USER_DEFINED_FIELD1"));
					mapping.setUserDefined7(rs.getString("USER_DEFINED_FIELD2"));
					mapping.setUserDefined8(rs.getString("USER_DEFINED_FIELD3"));
					mapping.setUserDefined9(rs.getString("USER_DEFINED_FIELD4"));
					mapping.setUserDefined10(rs.getString("USER_DEFINED_FIELD5"));
					mapping.setUserDefined11(rs.getString("USER_DEFINED_FIELD6"));
					mapping.setUserDefined12(rs.getString("USER_DEFINED_FIELD7"));
					mapping.setUserDefined13(rs.getString("USER_DEFINED_FIELD8"));
					mapping.setUserDefined14(rs.getString("USER_DEFINED_FIELD9"));
					mapping.setUserDefined15(rs.getString("USER_DEFINED_FIELD10"));					
					mapping.setUserDefined16(rs.getString("USER_DEFINED_FIELD11"));
					mapping.setUserDefined17(rs.getString("USER_DEFINED_FIELD12"));
					mapping.setUserDefined18(rs.getString("USER_DEFINED_FIELD13"));
					mapping.setUserDefined19(rs.getString("USER_DEFINED_FIELD14"));
					mapping.setUserDefined20(rs.getString("USER_DEFINED_FIELD15"));
					mapping.setUserDefined21(rs.getString("USER_DEFINED_FIELD16"));					
					mapping.setUserDefined22(rs.getString("USER_DEFINED_FIELD17"));
					mapping.setUserDefined23(rs.getString("USER_DEFINED_FIELD18"));
					mapping.setUserDefined24(rs.getString("USER_DEFINED_FIELD19"));
					mapping.setUserDefined25(rs.getString("USER_DEFINED_FIELD20"));
					mapping.setUserDefined26(rs.getString("USER_DEFINED_FIELD21"));
					mapping.setUserDefined27(rs.getString("USER_DEFINED_FIELD22"));
					mapping.setUserDefined28(rs.getString("USER_DEFINED_FIELD23"));
					mapping.setUserDefined29(rs.getString("USER_DEFINED_FIELD24"));
					mapping.setUserDefined30(rs.getString("USER_DEFINED_FIELD25"));					
					mapping.setUserDefined31(rs.getString("USER_DEFINED_FIELD26"));
					mapping.setUserDefined32(rs.getString("USER_DEFINED_FIELD27"));
					mapping.setUserDefined33(rs.getString("USER_DEFINED_FIELD28"));
					mapping.setUserDefined34(rs.getString("USER_DEFINED_FIELD29"));
					mapping.setUserDefined35(rs.getString("USER_DEFINED_FIELD30"));
					mapping.setUserDefined36(rs.getString("USER_DEFINED_FIELD31"));
					mapping.setUserDefined37(rs.getString("USER_DEFINED_FIELD32"));
					mapping.setUserDefined38(rs.getString("USER_DEFINED_FIELD33"));
					mapping.setUserDefined39(rs.getString("USER_DEFINED_FIELD34"));
					mapping.setUserDefined40(rs.getString("USER_DEFINED_FIELD35"));
					mapping.setUserDefined41(rs.getString("USER_DEFINED_FIELD36"));
					mapping.setUserDefined42(rs.getString("USER_DEFINED_FIELD37"));
					mapping.setUserDefined43(rs.getString("USER_DEFINED_FIELD38"));
					mapping.setUserDefined44(rs.getString("USER_DEFINED_FIELD39"));
					mapping.setUserDefined45(rs.getString("USER_DEFINED_FIELD40"));
					
					// A fresh AuditHistory is built per row, so the audit data always comes from
					// the same row as the other fields.
					AuditHistory aduditHistory = new AuditHistory();

					aduditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					aduditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					aduditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					aduditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					mapping.setAuditHistory(aduditHistory);

				}

			}

			///// load mapping under a subject
			if (nodeType.equals(Node.NodeType.MM_SUBJECT)) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwermapnamesubid"));
				pstm.setString(1, mappingName);
				pstm.setInt(2, nodeId);
				rs = pstm.executeQuery();

				mapping = new Mapping();

				// This uses the same column-to-field mapping as the project branch. An edit to one
				// loop has to be repeated in the other, or the two lookups return differently
				// filled beans.
				while (rs.next()) {
					mapping.setActualDevelopLevelOfEffort(rs.getString("ACTUAL_DEVELOP_LOE"));
					mapping.setActualETLEffort(rs.getFloat("ACTUAL_ETL_EFFORT"));
					mapping.setActualETLEffortUnits(rs.getString("ACTUAL_ETL_EFFORT_UNITS"));
					mapping.setActualMappingEffort(rs.getFloat("ACTUAL_MAPPING_EFFORT"));
					mapping.setActualMappingEffortUnits(rs.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
					mapping.setActualNotes(rs.getString("ACTUAL_NOTES"));
					mapping.setMappingName(mappingName);
					mapping.setChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
					mapping.setMappingDescription(rs.getString("MAP_DESCRIPTION"));
					mapping.setMappingId(rs.getInt("MAP_ID"));
					mapping.setMappingName(rs.getString("MAP_NAME"));
					mapping.setMappingSpecVersion(rs.getFloat("MAP_SPEC_VERSION"));
					mapping.setMappingStatus(rs.getString("STATUS"));
					mapping.setPlannedDevelopmentLevelOfEffort(rs.getString("PLAN_DEVELOP_LOE"));
					mapping.setPlannedETLEffort(rs.getFloat("PLAN_ETL_EFFORT"));
					mapping.setPlannedETLEffortUnits(rs.getString("PLAN_ETL_EFFORT_UNITS"));
					mapping.setPlannedNotes(rs.getString("PLAN_NOTES"));
					mapping.setPlannedMappingEffort(rs.getFloat("PLAN_MAPPING_EFFORT"));
					// Here the project id comes from the row and the subject id from the argument.
					mapping.setProjectId(rs.getInt("PROJECT_ID"));
					mapping.setSourceExtractDescription(rs.getString("SOURCE_EXTRACT_DESCRIPTION"));
					mapping.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
					mapping.setSubjectId(nodeId);
					mapping.setTargetUpdateStrategy(rs.getString("TARGET_UPDATE_STRATEGY"));
					mapping.setTargetUpgateStrategyNotes(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
					mapping.setTestDisposition(rs.getString("TEST_DISPOSITION"));
					mapping.setTestingNotes(rs.getString("TESTING_NOTES"));
					mapping.setVersionLabel(rs.getString("VERSIONLABEL"));
					mapping.setJobXRef(rs.getString("JOB_XREF"));
					mapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_SRC_METADATA")));
					mapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_TGT_METADATA")));

					mapping.setUserDefined1(rs.getString("USER_DEFINED1"));
					mapping.setUserDefined2(rs.getString("USER_DEFINED2"));
					mapping.setUserDefined3(rs.getString("USER_DEFINED3"));
					mapping.setUserDefined4(rs.getString("USER_DEFINED4"));
					mapping.setUserDefined5(rs.getString("USER_DEFINED5"));
					
					mapping.setPublished(ApplicationUtil.parseBoolean(rs.getString("ISPUBLISHED")));					
					mapping.setPublishNotes(rs.getString("PUBLISH_NOTES"));	
					mapping.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
					mapping.setMappingStateId(rs.getInt("STATE_ID"));
					mapping.setMappingStateName(rs.getString("STATENAME"));
					mapping.setMappingSubStateId(rs.getInt("SUBSTATE_ID"));
					mapping.setMappingSubStateName(rs.getString("SUBSTATENAME"));
					
					mapping.setUserDefined6(rs.getString("USER_DEFINED_FIELD1"));
					mapping.setUserDefined7(rs.getString("USER_DEFINED_FIELD2"));
					mapping.setUserDefined8(rs.getString("USER_DEFINED_FIELD3"));
					mapping.setUserDefined9(rs.getString("USER_DEFINED_FIELD4"));
					mapping.setUserDefined10(rs.getString("USER_DEFINED_FIELD5"));
					mapping.setUserDefined11(rs.getString("USER_DEFINED_FIELD6"));
					mapping.setUserDefined12(rs.getString("USER_DEFINED_FIELD7"));
					mapping.setUserDefined13(rs.getString("USER_DEFINED_FIELD8"));
					mapping.setUserDefined14(rs.getString("USER_DEFINED_FIELD9"));
					mapping.setUserDefined15(rs.getString("USER_DEFINED_FIELD10"));					
					mapping.setUserDefined16(rs.getString("USER_DEFINED_FIELD11"));
					mapping.setUserDefined17(rs.getString("USER_DEFINED_FIELD12"));
					mapping.setUserDefined18(rs.getString("USER_DEFINED_FIELD13"));
					mapping.setUserDefined19(rs.getString("USER_DEFINED_FIELD14"));
					mapping.setUserDefined20(rs.getString("USER_DEFINED_FIELD15"));
					mapping.setUserDefined21(rs.getString("USER_DEFINED_FIELD16"));					
					mapping.setUserDefined22(rs.getString("USER_DEFINED_FIELD17"));
					mapping.setUserDefined23(rs.getString("USER_DEFINED_FIELD18"));
					mapping.setUserDefined24(rs.getString("USER_DEFINED_FIELD19"));
					mapping.setUserDefined25(rs.getString("USER_DEFINED_FIELD20"));
					mapping.setUserDefined26(rs.getString("USER_DEFINED_FIELD21"));
					mapping.setUserDefined27(rs.getString("USER_DEFINED_FIELD22"));
					mapping.setUserDefined28(rs.getString("USER_DEFINED_FIELD23"));
					mapping.setUserDefined29(rs.getString("USER_DEFINED_FIELD24"));
					mapping.setUserDefined30(rs.getString("USER_DEFINED_FIELD25"));					
					mapping.setUserDefined31(rs.getString("USER_DEFINED_FIELD26"));
					mapping.setUserDefined32(rs.getString("USER_DEFINED_FIELD27"));
					mapping.setUserDefined33(rs.getString("USER_DEFINED_FIELD28"));
					mapping.setUserDefined34(rs.getString("USER_DEFINED_FIELD29"));
					mapping.setUserDefined35(rs.getString("USER_DEFINED_FIELD30"));
					mapping.setUserDefined36(rs.getString("USER_DEFINED_FIELD31"));
					mapping.setUserDefined37(rs.getString("USER_DEFINED_FIELD32"));
					mapping.setUserDefined38(rs.getString("USER_DEFINED_FIELD33"));
					mapping.setUserDefined39(rs.getString("USER_DEFINED_FIELD34"));
					mapping.setUserDefined40(rs.getString("USER_DEFINED_FIELD35"));
					mapping.setUserDefined41(rs.getString("USER_DEFINED_FIELD36"));
					mapping.setUserDefined42(rs.getString("USER_DEFINED_FIELD37"));
					mapping.setUserDefined43(rs.getString("USER_DEFINED_FIELD38"));
					mapping.setUserDefined44(rs.getString("USER_DEFINED_FIELD39"));
					mapping.setUserDefined45(rs.getString("USER_DEFINED_FIELD40"));
					
					AuditHistory aduditHistory = new AuditHistory();

					aduditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					aduditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					aduditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					aduditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					mapping.setAuditHistory(aduditHistory);

				}

			}

		} catch (Exception e) {
			// Errors are logged and not rethrown. A failure partway through the loop returns a
			// partly filled Mapping, so callers cannot tell a failed load from a row with empty
			// columns.
			logger.error(e.getMessage(), e);
		} finally {
			// This runs on success and failure alike. rs and pstm may still be null here if the
			// failure happened before they were assigned.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapping;
	}
	public RequestStatus doVersioning(Mapping mapping) {

		RequestStatus retRS = new RequestStatus();
		String projectId = mapping.getProjectId() + "";
		String loginUser = this._mappingManagerUtil.getUserDetails().getUserId();
		String mapId = mapping.getMappingId() + "";
		int subjectId = -1;
		String subId = mapping.getSubjectId() + "";
		// The concatenation never yields null; "0" or an empty value leaves subjectId at -1.
		if(subId!=null && !subId.equals("") && !subId.equals("0")){
		   subjectId = Integer.parseInt(subId);
		}
		String versionLabel = mapping.getVersionLabel();
		String changedDescr = mapping.getChangedDescription();
		int projId = Integer.parseInt(projectId);
		int MapId = Integer.parseInt(mapId);
		if (MapId < 1 || changedDescr == null || "".equalsIgnoreCase(changedDescr.trim()) || projId < 1) {

			// PROJECT ID, MAP ID AND CHANGE DESCRIPTION CAN'T BE EMPTY
			retRS.setRequestSuccess(false);
			retRS.setStatusMessage("Project id, Map id, Change description are mandatory");
			return retRS;
		}
		//Version Label should not allow special characters except -,_,.
		String pattern = "^[\\p{L}\\p{M}\\p{N} _\\.-]*$";
		if(versionLabel!= null && !versionLabel.matches(pattern)){
			return new RequestStatus(false,"Version label will not allow Special Characters Except Hyphen(-) and Underscore(_) and Dot(.)");
		}
			
		MappingHelper mh = new MappingHelper(this._mappingManagerUtil.getUserDetails());

		String lockStatus = mh.getSpecificationLock(projectId + "", mapId + "");
		String status = mh.getMapStatus(mapId, projectId);
		String rmMapidExist = mh.getRmMapIdCount(mapId + "");
		// Any answer other than "N" blocks versioning, so a mapping linked to a release is never
		// versioned.
		if (!rmMapidExist.equalsIgnoreCase("N")) {

			retRS.setRequestSuccess(false);
			retRS.setStatusMessage("Failed to do versioning as the given mapping is linked to a release");
			return retRS;
		}
		if ("Passive".equalsIgnoreCase(status)) {
			retRS.setRequestSuccess(false);
			retRS.setStatusMessage("Failed to do versioning as the given map id is not active");
			retRS.setStatusDescription("Failed to do versioning as the given map id is not active");
			return retRS;
		} else if (status == null || "".equalsIgnoreCase(status.trim())) {

			//MAP ID PROVIDED IS INVALID
			retRS.setRequestSuccess(false);
			retRS.setStatusMessage("Map id " + mapId + " is invalid");
			retRS.setStatusDescription("Map id " + mapId + " is invalid");
			return retRS;
		} else {

			if (lockStatus.equals("Y")) {

				//MAP IS LOCKED SO VERSION CAN'T BE CREATED FOR THE MAP
				retRS.setRequestSuccess(false);
				retRS.setStatusMessage("Failed to do versioning as the given map is locked");
				retRS.setStatusDescription("Failed to do versioning as the given map is locked");
				return retRS;

			}
			// TO GET SUBJECT ID FROM DATABASE BASED ON MAP ID
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement("Select SUBJECT_ID from MAPPING_DETAILS where MAP_ID = ?");
				pstm.setInt(1, MapId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					// A MAPPING_DETAILS row overrides the subject id sent in the request; if
					// several rows match, the last one wins. On an SQL error the request value (or
					// -1) is kept.
					subjectId = rs.getInt("SUBJECT_ID");
				}

			} catch (SQLException ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
			// ALL VALIDATIONS PASSED SO INSERT THE MAP RELEATED DETAILS
			MappingVo mappingVo = mh.getMapDetails(projId, MapId);
			// These snapshots are taken from the source map before the insert, so the copies below
			// carry the source's targets, change log, documents and assignments.
			List mapSpeclist = MappingHelper.getMapByName(projectId, mapId, false);
			List mapChangeLogList = mh.getMapChangeLogList(mapId, loginUser);
			List mapDocList = mh.getAllMapDocs(mapId);
			List<MapAssignmentVO> mapAssignmentVoList = mh.getAllMapAssignments(projectId, mapId);
			mappingVo.setMapId(mapId);
			mappingVo.setMappingDesc(mappingVo.getMappingDesc());
			mappingVo.setVersionLabel(versionLabel);
			mappingVo.setCreatedBy(loginUser);
			mappingVo.setChangedDesc(changedDescr);
			mappingVo.setSubjId(subjectId + "");
			mappingVo.setPublishStatus(mapping.isPublished()?"Y":"N");
			mappingVo.setPublishNotes(mapping.getPublishNotes());
			if (mapping.getEffectiveDate() != null) {
				String dateAsString = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
						.format(mapping.getEffectiveDate());
				mappingVo.setEffectiveDate(dateAsString);
			} else {
				// With no effective date this stores the literal text "null".
				mappingVo.setEffectiveDate(mapping.getEffectiveDate() + "");
			}
			mappingVo.setStatus(status);
			// Bump the version by 0.01 and round to four decimal places
			double version = Double.parseDouble(mappingVo.getMappingVersion());
			double version1 = version + 0.01;
			// Math.pow(100, 2) is 10000, so this rounds to four decimals and strips float noise,
			// e.g. "0.07" gives 0.08000000000000002, which rounds to 0.08.
			version = Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2);
			mappingVo.setMappingVersion(version + "");
			if ("Passive".equalsIgnoreCase(mappingVo.getStatus())) {
				mappingVo.setStatus("Active");
			}
			// The id returned here is the new version's map id (mapId1); mapId stays the source
			// map for every copy step below.
			retRS = mh.insertMapWithExistingDetails(mappingVo);
			retRS.setUserObject(retRS.getId());
			String mapId1 = retRS.getUserObject() + "";
			mh.setMapChangeLogList(mapChangeLogList,mapId1, loginUser);
			boolean flag1 = mh.insertMapTargets(mapSpeclist, projectId, mapId1);
			if (flag1) {
				try {
					MappingDao mapDao = new MappingDao();
					// The source map's status is changed only after its targets were copied; a
					// failure only sets the status description.
					mapDao.chageStatus(projId, MapId, "");
				} catch (DaoException daoException) {
					retRS.setStatusDescription("Unable to change Map Status");
				}
			}
			if (mapDocList != null) {
				for (int i = 0; i < mapDocList.size(); i++) {
					MappingDocVo mapdocument = (MappingDocVo) mapDocList.get(i);
					mapdocument.setMapId(mapId1);
					// retRS is replaced by each document's result, so only the last one survives.
					retRS = mh.addMapDoc(mapdocument);
				}
			}
			if (mapAssignmentVoList != null && mapAssignmentVoList.size() > 0) {
				for (MapAssignmentVO mapAssignmentVO : mapAssignmentVoList) {
					mapAssignmentVO.setLoginuser(loginUser);
					mapAssignmentVO.setMapId(Integer.parseInt(mapId1));
					mh.addMapAssignment(mapAssignmentVO);
				}
			}

			// A tag copy failure is only logged and does not change the result.
			try {
				// Associate source object tags with target object
				TagsHelper tagsHelper = new TagsHelper();
				tagsHelper.associateSourceObjectTagsToTargetObject(mapId, AMMObjectTypes.MM_MAPPING_ID, mapId1,
						AMMObjectTypes.MM_MAPPING_ID);
			} catch (Exception exception) {
				logger.error("Exception Occured while copying the tags to the new map", exception);
			}
			
			try {
				MappingLineageSync.syncLineage(0, null);
				KeyValue kv = new KeyValue();
				kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
				KeyValueHelper keyValueHelper = new KeyValueHelper(this._mappingManagerUtil.getUserDetails());

				kv.setObjectId(String.valueOf(mapId));
				kv.setFromParent(false);
				kv.setFormatRefValues(false);

				List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);

				// Ids are reset to 0 before the source map's key-values are written under the new
				// map id.
				keyvalue.stream().forEach(keyVo -> {
					keyVo.setId(0);
					if (!keyVo.getKeyValues().isEmpty()) {
						keyVo.setSubKeyValues(keyVo.getKeyValues());
					}
				});

				kv.setObjectId(mapId1);
				kv.setParentObjectId(mapId1);
				kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
				keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv, keyvalue);
				
			} catch (Exception Exception) {
				logger.error("Exception Occured during Method retrievemapkeyvalue ", Exception);
				retRS.setRequestSuccess(false);
			}
			try{
				ProjectTestCasesHelper projectTestCasesHelper =  new ProjectTestCasesHelper();
				projectTestCasesHelper.copyExtendableTestCases(mapId, mapId1, loginUser, mh.getProjName(projectId));
			}catch(Exception Exception){
				logger.error("Exception Occured during copying the Extendable testcases to the new map", Exception);
				retRS.setRequestSuccess(false);
			}
			try{
				MappingHelper mappingHelper1 = new MappingHelper(this._mappingManagerUtil.getUserDetails());
				// Cleanup is skipped when MAP_CLEANUP_VERSION_COUNT is -1 or the new map id is not
				// positive.
				if(Integer.parseInt(mapId1) > 0 && !"-1".equalsIgnoreCase(ApplicationConstants.MAP_CLEANUP_VERSION_COUNT+"")){
				    mappingHelper1.deletePassiveMaps(mapId1+"", mappingVo.getMappingName(), projId+"", mappingVo.getSubjId());
				}
			}catch(Exception e){
				logger.error("Exception Occured while deleting passive maps for map id: " + mapId1 + ", map name: "
			            + mappingVo.getMappingName() + ", project id:" + projId + ", subject id:" + mappingVo.getSubjId(),
			            e);
			}
			// Every path that gets this far ends here, so this replaces the false flag set by the
			// key-value or test-case catch blocks and the status of the last addMapDoc call.
			retRS.setRequestSuccess(true);
			retRS.setStatusMessage("New Version created successfully");
		}
	    return retRS;
	}

	/**
	 * Queues one insert per row on a single prepared statement and runs the batch once after the
	 * loop. An early return for a bad or passive mapping happens before the batch runs, so no row
	 * from that call is written. An empty list skips every check and step and returns the status
	 * untouched.
	 */
	public RequestStatus insertMappingSpecification(int mapId, ArrayList<MappingSpecificationRow> mappingSpecifications) {
		Connection con = null;
		PreparedStatement pstm1 = null;
		Mapping mapping = null;
		int i = 1;
		RequestStatus req = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification.service"));
			for (MappingSpecificationRow mapspecRow : mappingSpecifications) {
				// Creator and last modifier are the same current user. Both timestamps below share
				// one value taken per row.
				String createdBy = _mappingManagerUtil.getUserDetails().getUserId();
				// This is checked inside the loop, so an empty list with an invalid id returns
				// without this message.
				if (mapId < 1) {
					req.setRequestSuccess(false);
					req.setStatusMessage("Map id is mandatory");
					return req;
				}
				String lastModifiedBy = _mappingManagerUtil.getUserDetails().getUserId();
				Timestamp timeStamp = CommonDao.getDateTime();
				String rowOrder = "" + mapspecRow.getRowOrder();
				if ((rowOrder == null) || "".equals(rowOrder)) {
					rowOrder = "0";
				}
				// The mapping is fetched again for every row with the same id. Its project id
				// fills the first parameter, and its status decides whether the insert may go on.
				mapping = _mappingManagerUtil.getMapping(mapId);
				int projectId = mapping.getProjectId();
				String status = mapping.getMappingStatus();
				// Any letter case of "Passive" blocks the insert.
				if (status.equalsIgnoreCase("Passive")) {
					req.setRequestSuccess(false);
					req.setStatusMessage("Map id " + mapId + " is in passive");
					return req;
				}

				// The position restarts at 1 for each row. The setter order must match the
				// placeholders of the query loaded above, so a new column needs its setter
				// inserted at the same position.
				int pos = 0;
				pos++;
				pstm1.setInt(pos, projectId);
				pos++;
				pstm1.setInt(pos, mapId);
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getExtendedBusinessRule()));
				pos++;
				// Positions 4 and 21 are always bound to -1, whatever the row holds.
				pstm1.setInt(pos, -1);
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceSystemName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceSystemEnvironmentName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceTableName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceColumnName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceColumnDatatype()));
				pos++;
				// Numeric fields are turned into text by concatenation before decoding, so they
				// are bound as strings.
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getSourceColumnLength()));
				pos++;
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getSourceColumnPrecision()));
				pos++;
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getSourceColumnScale()));
				pos++;
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getSourceColumnDBDefaultValue()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceColumnDefinition()));
				pos++;
				// Boolean flags are stored as "Y" or "N".
				pstm1.setString(pos, getDecodedValue(mapspecRow.isSourceColumnIdentityFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isSourceColumnNullableFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourcePercentNullValue()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isSourceNaturalKeyFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getSourceMinimumValue()));
				pos++;
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getSourceMaximumValue()));
				pos++;
				pstm1.setInt(pos, -1);
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetSystemName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetSystemEnvironmentName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetTableName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetColumnName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetColumnDatatype()));
				pos++;
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getTargetColumnLength()));
				pos++;
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getTargetColumnPrecision()));
				pos++;
				pstm1.setString(pos, getDecodedValue("" + mapspecRow.getTargetColumnScale()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetColumnETLDefaultValue()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetColumnDefinition()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isTargetNaturalKeyFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isTargetPrimaryKeyFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTransformationLookupCondition()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getBusinessRule()));
				pos++;
				pstm1.setString(pos, (mapspecRow.isColumnMappingCompleteFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, lastModifiedBy);
				pos++;
				pstm1.setTimestamp(pos, timeStamp);
				pos++;
				pstm1.setString(pos, createdBy);
				pos++;
				pstm1.setTimestamp(pos, timeStamp);
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined1()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined2()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined3()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined4()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getMappingSpecificationRowComments()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isTargetColumnNullableFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined6()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined7()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined8()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined9()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined10()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined5()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isSourceSDIFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceSDIDescription()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isTargetSDIFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetSDIDescription()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getLookupOn()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetLogicalColumnName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceLogicalColumnName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetColumnComments()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceColumnComments()));
				pos++;
				// A row order that does not parse as a float throws here and lands in the outer
				// catch, so the whole call fails and nothing is saved.
				pstm1.setFloat(pos, Float.parseFloat(rowOrder));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getCSMMappingReference()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceXPath()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetXPath()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getLookupColumn()));
				pos++;
				// The source and target system and environment names are bound a second time here.
				// Both positions must stay in step with the query.
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceSystemName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceSystemEnvironmentName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetSystemName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetSystemEnvironmentName()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceTableClass()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetTableClass()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceColumnClass()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetColumnClass()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isSourceBusinessKeyFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isTargetBusinessKeyFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetTableAlias()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceTableAlias()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getTargetColumnAlias()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSourceColumnAlias()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.isSourcePrimaryKeyFlag() ? "Y" : "N"));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined11()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined12()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined13()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined14()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined15()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined16()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined17()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined18()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined19()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined20()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined21()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined22()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined23()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined24()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined25()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined26()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined27()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined28()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined29()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined30()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined31()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined32()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined33()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined34()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined35()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined36()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined37()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined38()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined39()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined40()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined41()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined42()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined43()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined44()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined45()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined46()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined47()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined48()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined49()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getUserDefined50()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getSpecificationArtifacts()));
				pos++;
				pstm1.setString(pos, getDecodedValue(mapspecRow.getRdmReferenceTable()));
				// Unknown table types fall back to TABLE; no table name means no type
				String sourceTableType = !mapspecRow.getSourceTableName().equalsIgnoreCase("")
				                ? (ApplicationConstants.METADATA_TABLE_TYPES.contains(mapspecRow.getSourceTableType())
				                                ? mapspecRow.getSourceTableType() : "TABLE")
				                : "";
				String targetTableType = !mapspecRow.getTargetTableName().equalsIgnoreCase("")
				                ? (ApplicationConstants.METADATA_TABLE_TYPES.contains(mapspecRow.getTargetTableType())
				                                ? mapspecRow.getTargetTableType() : "TABLE")
				                : "";
				pos++;
				pstm1.setString(pos, getDecodedValue(sourceTableType));
				pos++;
				pstm1.setString(pos, getDecodedValue(targetTableType));
				pos++;
				// The table name stands in for the entity UID when the UID is null or empty.
				// Example: an empty UID with table "ORDERS" binds "ORDERS".
				pstm1.setString(pos, getDecodedValue(
				                ApplicationUtil.isNullOrEmpty(mapspecRow.getSourceEntityUID()) ? mapspecRow.getSourceTableName()
				                                : mapspecRow.getSourceEntityUID()));
				pos++;
				pstm1.setString(pos, getDecodedValue(
				                ApplicationUtil.isNullOrEmpty(mapspecRow.getTargetEntityUID()) ? mapspecRow.getTargetTableName()
				                                : mapspecRow.getTargetEntityUID()));

				String srcEnvBusEntityType = mapspecRow.getSourceEnvBusinessEntityType();
				String tgtEnvBusEntityType = mapspecRow.getTargetEnvBusinessEntityType();
				String srcTableBusEntityType = mapspecRow.getSourceTableBusinessEntityType();
				String tgtTableBusEntityType = mapspecRow.getTargetTableBusinessEntityType();
				pos++;
				pstm1.setString(pos, getDecodedValue(srcEnvBusEntityType));
				pos++;
				pstm1.setString(pos, getDecodedValue(tgtEnvBusEntityType));
				pos++;
				pstm1.setString(pos, getDecodedValue(srcTableBusEntityType));
				pos++;
				pstm1.setString(pos, getDecodedValue(tgtTableBusEntityType));
				// A failure while queuing this row is logged and marks the status as failed, but
				// the loop goes on with the next row. A later row that is queued sets success back
				// to true.
				try {
					// Rows whose source and target system are both "-1000" are not saved
					if (!(mapspecRow.getSourceSystemName().equalsIgnoreCase("-1000")) || !(mapspecRow.getTargetSystemName().equalsIgnoreCase("-1000"))) {
						// Success is set only when a row is actually queued. If every row is
						// skipped, the status keeps its initial value.
						pstm1.addBatch();
						req.setRequestSuccess(true);
					}
				} catch (Exception e) {
					logger.error("Exception occured in method : insertSpecification" + " with params " + " mapId :" + mapId + "   ", e);
					req.setRequestSuccess(false);
				}

				if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE))
					i++;
			}
			// This checks the size of the input list, not the number of rows queued. The follow-up
			// steps run even when every row was skipped.
			if (mappingSpecifications.size() > 0) {
				pstm1.executeBatch();
				req.setStatusMessage("Mapping saved successfully");

				// Lineage sync, row-order regeneration and the workflow status reset run only
				// after the batch has executed, so they see the new rows. An exception in any of
				// them is reported as a failed request.
				MappingLineageSync.syncLineage(0, null);

				MappingDao mappingdao = new MappingDao();
				mappingdao.regenerateRowOrder(mapId + "");

				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				// Clears the workflow status for this mapping, recorded as an update.
				nodeHelper.deleteWorkFlowStatus(mapId, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
			}
			return req;
		} catch (Exception e) {
			logger.error("Exception occured in method : insertSpecification" + " with params " + " mapId :" + mapId + "   ", e);
			req.setRequestSuccess(false);
			return req;
		} finally {
			// Runs on every exit, including the early returns inside the loop. No result set is
			// opened, so null is passed for it.
			ADSConnectionPool.release(null, pstm1, con);
		}
	}

	/**
	 * Returns the id of the named subject under a project (MM_PROJECT) or under a parent subject
	 * (MM_SUBJECT). Any other node type, or a failure before either query starts, leaves sb null
	 * and returns 0. If a query finds no rows, the id is whatever a fresh Subject holds. Errors
	 * are logged, never thrown.
	 */
	public int getSubjectIdHelper(int nodeId, Node.NodeType nodeType, String subjectName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Subject sb = null;
		try {
			con = ADSConnectionPool.getConnection();
			if (nodeType.equals(Node.NodeType.MM_PROJECT)) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprojidsubjname"));
				pstm.setFetchSize(1000);
				pstm.setInt(1, nodeId);
				pstm.setString(2, subjectName);
				rs = pstm.executeQuery();

				sb = new Subject();
				// If several rows match, each one overwrites the same Subject, so the last row's
				// values win.
				while (rs.next()) {
					sb.setSubjectName(rs.getString("SUBJECT_NAME"));
					sb.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
					sb.setSubjectId(rs.getInt("SUBJECT_ID"));
					sb.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));

					AuditHistory ah = new AuditHistory();
					ah.setCreatedBy(rs.getString("CREATED_BY"));

					ah.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					ah.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					sb.setAuditHistory(ah);
					// Integer.parseInt throws on a null or non-numeric PARENT_SUBJECT_ID. The
					// catch then leaves sb holding the SUBJECT_ID already set from this row, so
					// that id is still returned.
					sb.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
					sb.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));

				}
			}
			// The node types are exclusive, so at most one block runs and pstm and rs are never
			// replaced while open.
			if (nodeType.equals(Node.NodeType.MM_SUBJECT)) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubjidsubjname"));
				pstm.setFetchSize(1000);
				pstm.setInt(1, nodeId);
				pstm.setString(2, subjectName);
				rs = pstm.executeQuery();

				sb = new Subject();
				while (rs.next()) {
					sb.setSubjectName(rs.getString("SUBJECT_NAME"));
					sb.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
					sb.setSubjectId(rs.getInt("SUBJECT_ID"));
					sb.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));

					AuditHistory ah = new AuditHistory();
					ah.setCreatedBy(rs.getString("CREATED_BY"));

					ah.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					ah.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					sb.setAuditHistory(ah);
					sb.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
					sb.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));

				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			logger.error("Exception occured in method : getSubjectId  :   " + e);
		} finally {
			// Runs on every path, so the connection goes back to the pool even when a query or a
			// parse fails.
			ADSConnectionPool.release(rs, pstm, con);
		}
		if (sb != null) {
			return sb.getSubjectId();
		} else {
			return 0;
		}
	}

	/**
	 * Inserts one specification row into mapping mapId, then refreshes lineage, row order and
	 * workflow status. A mapId below 1 or a mapping in "Passive" status gets a failure status
	 * without an insert. Errors are logged and reported as requestSuccess false, never thrown.
	 */
	public RequestStatus addMappingSpecificationByMapId(int mapId, MappingSpecificationRow mapspecRow) {
		Connection con = null;
		PreparedStatement pstm1 = null;
		ResultSet rs = null;
		RequestStatus req = new RequestStatus();
		try {
			// The connection is taken before the mapId check. The finally block still releases it
			// on that early return and on the passive return.
			con = ADSConnectionPool.getConnection();
			String createdBy = _mappingManagerUtil.getUserDetails().getUserId();
			if (mapId < 1) {
				req.setRequestSuccess(false);
				req.setStatusMessage("Map id is mandatory");
				return req;
			}
			Timestamp timeStamp = CommonDao.getDateTime();

			String rowOrder = mapspecRow.getRowOrder() + "";
			if (rowOrder == null || "".equals(rowOrder)) {
				rowOrder = "0";
			}

			Mapping mapping = _mappingManagerUtil.getMapping(mapId);
			int projectId = mapping.getProjectId();
			String status = mapping.getMappingStatus();
			// The check ignores case, so "PASSIVE" is rejected too. A null status throws here and
			// ends in the outer catch as a failure.
			if (status.equalsIgnoreCase("Passive")) {			
				req.setRequestSuccess(false);
				req.setStatusMessage("Map id is in passive");
				return req;	
			}

			pstm1 = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.addmappingspecificationbymapid"));

			// Every value is bound by position, so this sequence must match the placeholders of
			// the addmappingspecificationbymapid query one for one. Adding, dropping or moving a
			// single bind shifts every later column.
			int pos = 0;

			pstm1.setInt(++pos, projectId);

			pstm1.setInt(++pos, mapId);

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getExtendedBusinessRule()));

			pstm1.setInt(++pos, -1);

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceSystemName()));

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceSystemEnvironmentName()));

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceTableName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnDatatype()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnLength() + ""));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnPrecision() + ""));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnScale() + ""));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnDBDefaultValue() + ""));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnDefinition()));
			// Boolean flags are stored as "Y" or "N" throughout this insert.
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isSourceColumnIdentityFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isSourceColumnNullableFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourcePercentNullValue()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isSourceNaturalKeyFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceMinimumValue() + ""));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceMaximumValue() + ""));
			pstm1.setInt(++pos, -1);
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetSystemName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetSystemEnvironmentName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetTableName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnDatatype()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnLength() + ""));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnPrecision() + ""));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnScale() + ""));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnETLDefaultValue()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnDefinition()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isTargetNaturalKeyFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isTargetPrimaryKeyFlag() ? "Y" : "N"));

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTransformationLookupCondition()));

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getBusinessRule()));
			pstm1.setString(++pos, mapspecRow.isColumnMappingCompleteFlag() ? "Y" : "N");
			// The creating user and a single timestamp fill both the created and the last-modified
			// columns, so a new row starts with them equal.
			pstm1.setString(++pos, createdBy);
			pstm1.setTimestamp(++pos, timeStamp);
			pstm1.setString(++pos, createdBy);
			pstm1.setTimestamp(++pos, timeStamp);
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined1()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined2()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined3()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined4()));

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getMappingSpecificationRowComments()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isTargetColumnNullableFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined6()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined7()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined8()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined9()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined10()));

			// UserDefined5 comes after UserDefined6 to 10 because the binds follow the query's
			// column order, not the getter numbering.
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined5()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isSourceSDIFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceSDIDescription()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isTargetSDIFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetSDIDescription()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getLookupOn()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetLogicalColumnName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceLogicalColumnName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnComments()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnComments()));

			// rowOrder must hold a numeric string for this parse, e.g. "3" binds 3.0. Otherwise
			// the outer catch reports failure.
			pstm1.setFloat(++pos, Float.parseFloat(rowOrder));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getCSMMappingReference()));

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceXPath()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetXPath()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getLookupColumn()));

			// Source and target system and environment names are bound a second time here, because
			// the query takes each of these four values at two positions.
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceSystemName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceSystemEnvironmentName()));
			
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetSystemName()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetSystemEnvironmentName()));
			
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceTableClass()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetTableClass()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnClass()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnClass()));
			
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isSourceBusinessKeyFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isTargetBusinessKeyFlag() ? "Y" : "N"));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetTableAlias()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceTableAlias()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getTargetColumnAlias()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSourceColumnAlias()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.isSourcePrimaryKeyFlag() ? "Y" : "N"));

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined11()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined12()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined13()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined14()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined15()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined16()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined17()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined18()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined19()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined20()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined21()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined22()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined23()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined24()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined25()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined26()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined27()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined28()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined29()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined30()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined31()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined32()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined33()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined34()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined35()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined36()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined37()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined38()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined39()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined40()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined41()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined42()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined43()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined44()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined45()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined46()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined47()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined48()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined49()));
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getUserDefined50()));
			
			pstm1.setString(++pos, getDecodedValue(mapspecRow.getSpecificationArtifacts()));

			pstm1.setString(++pos, getDecodedValue(mapspecRow.getRdmReferenceTable()));

			// Unknown table types fall back to "TABLE"; an empty table name gives an empty type
			String sourceTableType = mapspecRow.getSourceTableName().equalsIgnoreCase("") ? ""
					: ((ApplicationConstants.METADATA_TABLE_TYPES.contains(mapspecRow.getSourceTableType().toUpperCase()))
							? mapspecRow.getSourceTableType() : "TABLE");
			String targetTableType = mapspecRow.getTargetTableName().equalsIgnoreCase("") ? ""
					: ((ApplicationConstants.METADATA_TABLE_TYPES.contains(mapspecRow.getTargetTableType().toUpperCase()))
							? mapspecRow.getTargetTableType() : "TABLE");
			
			pstm1.setString(++pos, getDecodedValue(sourceTableType));
			pstm1.setString(++pos, getDecodedValue(targetTableType));
			// A null or empty entity UID falls back to the table name, e.g. table CUSTOMER with no
			// UID binds "CUSTOMER".
			pstm1.setString(++pos, getDecodedValue(ApplicationUtil.isNullOrEmpty(mapspecRow.getSourceEntityUID())
					? mapspecRow.getSourceTableName() : mapspecRow.getSourceEntityUID()));
			pstm1.setString(++pos, getDecodedValue(ApplicationUtil.isNullOrEmpty(mapspecRow.getTargetEntityUID())
					? mapspecRow.getTargetTableName() : mapspecRow.getTargetEntityUID()));
			
			String srcEnvBusEntityType = mapspecRow.getSourceEnvBusinessEntityType();
			String tgtEnvBusEntityType = mapspecRow.getTargetEnvBusinessEntityType();
			String srcTableBusEntityType = mapspecRow.getSourceTableBusinessEntityType();
			String tgtTableBusEntityType = mapspecRow.getTargetTableBusinessEntityType();
			pstm1.setString(++pos, getDecodedValue(srcEnvBusEntityType));
			pstm1.setString(++pos, getDecodedValue(tgtEnvBusEntityType));
			pstm1.setString(++pos, getDecodedValue(srcTableBusEntityType));
			pstm1.setString(++pos, getDecodedValue(tgtTableBusEntityType));

			// When the insert is skipped, req is returned as constructed, with no success flag or
			// message set here.
			try { 
				// Rows whose source and target system names are both "-1000" are not inserted
				if(!mapspecRow.getSourceSystemName().equalsIgnoreCase("-1000") || !mapspecRow.getTargetSystemName().equalsIgnoreCase("-1000")) {
					pstm1.executeUpdate();
					MappingDao mappingdao = new MappingDao();
					// Success is recorded before the follow-up steps. If lineage sync, row order
					// regeneration or the workflow status call throws, the inner catch turns the
					// result false, though the row is already inserted and the message still says
					// it was added.
					req.setRequestSuccess(true);
					req.setStatusMessage("Mapping Specifications added successfully");
					MappingLineageSync.syncLineage(0, null);
					// The row order is regenerated only after the insert, so it includes the new
					// row.
					mappingdao.regenerateRowOrder(mapId + "");
					WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
					nodeHelper.deleteWorkFlowStatus(Integer.valueOf(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
				}
			} catch (Exception e) {
				logger.error("Exception occured in method : addSpecification with params  mapId :" + mapId + "   ", e);
				req.setRequestSuccess(false);
			}

		} catch (Exception e) {
			logger.error("Exception occured in method : addSpecification with params  mapId :" + mapId + "   ", e);
			req.setRequestSuccess(false);
			return req;
		} finally {
			ADSConnectionPool.release(rs, pstm1, con);
		}

		return req;
	}
    
    /**
     * Returns the id of the project with the given name, or 0 if there is none.
     *
     * @param projectName
     * @return the project id, or 0
     * @throws DaoException
     */
    public int getProjectIdByName(String projectName) throws DaoException {
        ProjectDao pdo = new ProjectDao();
        String projectId = pdo.getprojectId(projectName);
        // Valid ids are 1 or greater, as the callers' checks show, so 0 unambiguously means no
        // project. parseInt throws if the stored id is not numeric.
        if (projectId == null) {
            return 0;
        }
        return Integer.parseInt(projectId);
    }
    
    /**
     * This method is used to get all the projects.
     * This method returns list of Projects (Project).
     *
     * @return Returns the list of Project objects
     * @throws com.brivonix.exceptions.DaoException
     */
    public List<Project> getAllProjectsList() throws DaoException {
        List<Project> list = new ArrayList<Project>();
        ProjectDao pdao = new ProjectDao();
        List<ProjectDetailsVo> projectsList = pdao.getAllProjectsList();
        // A project that fails to load is logged and skipped. The result can therefore be shorter
        // than the id list, but one bad row never fails the whole call.
        for (ProjectDetailsVo projectDeatils : projectsList) {
            try {
                list.add(_mappingManagerUtil.getProject(Integer.parseInt(projectDeatils.getProjId())));
            } catch (Exception ex) {
                LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            }
        }
        return list;
    }
    
    /**
     * This method is used to create the new baseline for a project. This method
     * returns the success or error message based on the baseline creation
     *
     * @param projectId : Here we are passing the project Id.
     * @param versionLabel : The version label here is optional
     * @param changeDescription : this is mandatory while creating new baseline
     * @param userDetails : user details
     * @return Request status with success or error message
     */
    public RequestStatus projectNewBaseline(int projectId, String versionLabel,
            String changeDescription, UserDetails userDetails) {
        MappingDao mappingDao = new MappingDao();
        RequestStatus req = new RequestStatus();
        // Id and description are checked before the label. A description of only spaces counts as
        // missing.
        if (projectId < 1 || (changeDescription == null) || ("".equals(changeDescription.trim()))) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Project id and change description are mandatory");
            return req;
        }
        // Letters, combining marks, digits, space, underscore, dot and hyphen are allowed. Because
        // of the *, an empty label matches, which keeps the label optional. For example
        // "v1.2_rc-1" passes and "v1/2" fails.
        String pattern = "^[\\p{L}\\p{M}\\p{N} _\\.-]*$";
        if (!(versionLabel.matches(pattern))) {
            return new RequestStatus(false, "Version label will not allow Special Characters Except Hyphen(-) and Underscore(_) and Dot(.)");
        }
        try {
            // A project with no active versions cannot be baselined. If this lookup throws, the
            // error is logged and creation still proceeds.
            List versionList = mappingDao.getActiveVersions(projectId);
            if (versionList.isEmpty()) {
                req.setRequestSuccess(false);
                req.setStatusMessage("Baseline cannot be created as there are no mappings in the selected project");
                return req;
            }
        } catch (DaoException ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        // A null tree id is the only failure signal from the DAO. The project id is passed as a
        // string.
        String treeId = mappingDao.projectNewBaseline(projectId + "", versionLabel, changeDescription, userDetails);
        if (treeId != null) {
            req.setRequestSuccess(true);
            req.setStatusMessage("Baseline created successfully");
        } else {
            req.setRequestSuccess(false);
            req.setStatusMessage("Baseline creation failed");
        }
        return req;
    }
    
    /**
     * This method is used to create the project and returns the success or
     * error message by posting or creating the project
     *
     * @param project
     * @return Returns requestStatus object contains success message or error
     * messages
     */
    public RequestStatus createProjectHelper(Project project) {
        
        ProjectDao projectDAO = new ProjectDao(_mappingManagerUtil.getUserDetails());
        ProjectDetailsVo projectDetails = new ProjectDetailsVo();
        RequestStatus req = new RequestStatus();
        Timestamp timeStamp = CommonDao.getDateTime();
        String projName = project.getProjectName();
        String projDesc = project.getProjectDescription();
        String projCreatedBy = _mappingManagerUtil.getUserDetails().getUserId();
        String ProjBusSponsorFullName = project.getProjectBusinessSponsorFullName();
        String projItSponsorFullName = project.getProjectITSponsorFullName();
        String projMgrAppOwnerFullName = project.getProjectOwnerFullName();
        String ProjCostCenter = project.getProjectCostCenter();
        
        if (projName == null || "".equals(projName.trim())) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Project name is mandatory");
            return req;
        }
        
        // Same character class as the version label but without the dot. "Sales-EU_1" passes and
        // "Sales.EU" fails.
        String pattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
        if (!(projName.matches(pattern))) {
            return new RequestStatus(false, "Project Name will not allow Special Characters Except Hyphen(-) and Underscore(_)");
        }
        try {
            projectDetails.setProjName(projName);
            projectDetails.setProjDescr(projDesc);
            projectDetails.setCreatedBy(projCreatedBy);
            // The same timestamp serves as both created and modified time, so a new project starts
            // out unmodified.
            projectDetails.setCreatedDatetime(timeStamp + "");
            projectDetails.setLastModifiedBy(projCreatedBy);
            projectDetails.setLastModifieDatetime(timeStamp + "");
            projectDetails.setProjBusSponsorFullName(ProjBusSponsorFullName);
            projectDetails.setProjCostCenter(ProjCostCenter);
            projectDetails.setProjItSponsorFullName(projItSponsorFullName);
            projectDetails.setProjMgrAppOwnerFullName(projMgrAppOwnerFullName);
            // The DAO's status replaces the local one. On failure its message is kept and only the
            // flag is forced to false.
            req = projectDAO.addProject(projectDetails);
            if (req.isRequestSuccess()) {
                req.setStatusMessage("Project created successfully");
            } else {
                req.setRequestSuccess(false);
            }
        } catch (Exception e) {
            // The exception class and message go into both the description and the message, so
            // callers that read only one still see the cause.
            req.setRequestSuccess(false);
            req.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
            req.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
            logger.error(e.getMessage(), e);
        }
        return req;
    }
    
    /**
     *
     * This method is used to delete the project Details for the given project id.
     *
     * @param projectId
     * @return RequestStatus - contains the success (true or false) and message.
     */
    public RequestStatus deleteProjectHelper(int projectId) {
        RequestStatus req = new RequestStatus();
        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement pstm2 = null;
        PreparedStatement pstm3 = null;
        if (projectId <= 0) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Project id is mandatory");
            return req;
        }
        // Validity is checked, then the mapping guard, and only then does any delete run. A
        // rejected request changes nothing.
        boolean isProjectIdExists = isProjectIdExists(projectId);
        if (!isProjectIdExists) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Project id " + projectId + " is invalid");
            return req;
        }
        ArrayList<Integer> mapIdsList = getAllMappingIdsListbyProjectId(projectId);
        // Any mapping at all blocks deletion of the project.
        if (mapIdsList.size() > 0) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Project cannot be deleted as it contains mappings");
            return req;
        }
        try {
            // Subjects are removed one by one through deleteSubjectInfo, and their individual
            // results are ignored. Each subject that is deleted triggers a lineage sync.
            ArrayList<Subject> subList = (ArrayList<Subject>) getSubjectsInfo(projectId);
            for (Subject sub : subList) {
                deleteSubjectInfo(sub.getSubjectId());
            }
            for (Integer mappingId : mapIdsList) {
                deleteMappingInfo(mappingId);
            }
            // Resource and document rows are deleted before the project row. Only the project
            // row's update count decides success.
            con = ADSConnectionPool.getConnection();
            pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.deleteprojresourceswhrpid"));
            pstm2.setInt(1, projectId);
            pstm2.executeUpdate();
            pstm3 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.deleteprojdocswhrpid"));
            pstm3.setInt(1, projectId);
            pstm3.executeUpdate();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.deleteprojectwhrpid"));
            pstm.setInt(1, projectId);
            int res = pstm.executeUpdate();
            if (res > 0) {
                req.setRequestSuccess(true);
                req.setStatusMessage("Project deleted successfully");
            } else {
                req.setRequestSuccess(false);
            }
        } catch (Exception daoException) {
            req.setStatusDescription(daoException.getClass().toString() + ":" + daoException.getMessage());
            req.setStatusMessage(daoException.getClass().toString() + ":" + daoException.getMessage());
            req.setRequestSuccess(false);
            logger.error(daoException.getMessage(), daoException);
        } finally {
            // Each statement is released separately, and the last call also hands back the
            // connection. This runs on every path, including when preparing a statement failed and
            // left it null.
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(pstm2);
            ADSConnectionPool.release(null, pstm3, con);
        }
        return req;
    }
    
    /**
     * This method is used to update the project details for the particular
     * project Id. This returns success (true or false) and message.
     *
     * @param project the project id and project information like
     * project name and description etc.
     * @return RequestStatus - success and messages are returned.
     */
    public RequestStatus updateProjectHelper(Project project) {
        ProjectDao projectdao = new ProjectDao();
        ProjectDetailsVo projectDetailsVo = new ProjectDetailsVo();
        RequestStatus req = new RequestStatus();
        Timestamp timeStamp = CommonDao.getDateTime();
        //Declaring the project properties
        String projName = project.getProjectName();
        String projDescription = project.getProjectDescription();
        String ProjectBusinessSponsorFullName = project.getProjectBusinessSponsorFullName();
        String ProjItSponsorFullName = project.getProjectITSponsorFullName();
        String ProjMgrAppOwnerFullName = project.getProjectOwnerFullName();
        String ProjectCostCenter = project.getProjectCostCenter();
        String projLastModifiedBy = _mappingManagerUtil.getUserDetails().getUserId();
        int projId = project.getProjectId();
        
        // A positive id and a non-blank name are both required. A whitespace-only name is
        // rejected.
        if (!(projId > 0 && projName != null && !("".equals(projName.trim())))) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Project id, Project name are mandatory");
            return req;
        }
        String pattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
        if (!(projName.matches(pattern))) {
            return new RequestStatus(false, "Project Name will not allow Special Characters Except Hyphen(-) and Underscore(_)");
        }
        // The limit applies to the trimmed length. A 205-character name that includes 10 trailing
        // spaces counts as 195 and passes.
        if (projName.trim().length() > 200) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Project name should not be greater than 200 characters.");
            return req;
        }
        projectDetailsVo.setProjId(projId + "");
        projectDetailsVo.setProjName(projName);
        projectDetailsVo.setProjDescr(projDescription);
        projectDetailsVo.setProjBusSponsorFullName(ProjectBusinessSponsorFullName);
        projectDetailsVo.setProjItSponsorFullName(ProjItSponsorFullName);
        projectDetailsVo.setProjMgrAppOwnerFullName(ProjMgrAppOwnerFullName);
        projectDetailsVo.setProjCostCenter(ProjectCostCenter);
        projectDetailsVo.setLastModifiedBy(projLastModifiedBy);
        projectDetailsVo.setLastModifieDatetime(timeStamp + "");
        try {
            // The other names arrive as one comma-separated string. Matching is exact, with no
            // trim and no case folding. For example "Sales,Ops" gives ["Sales", "Ops"], so the
            // name "Ops" is refused and "ops" is accepted. The name pattern excludes commas, so
            // the new name is always compared whole.
            String remainingProjNames = projectdao.getAllProjectsAsString(projId + "");
            // A null result becomes "", which splits to [""]. Since the name was already checked
            // to be non-blank, it can never match that entry, and the update goes ahead.
            remainingProjNames = remainingProjNames == null ? "" : remainingProjNames;
            List<String> allProjectnames = Arrays.asList(remainingProjNames.split(","));
            if (!allProjectnames.contains(projectDetailsVo.getProjName())) {
                boolean updateFlag = projectdao.updateProject(projectDetailsVo);
                if (updateFlag) {
                    req.setRequestSuccess(true);
                    req.setStatusMessage("Project updated successfully");
                } else {
                    req.setRequestSuccess(false);
                }
            } else {
                req.setStatusMessage("Project name already exists");
            }
        } catch (Exception e) {
            req.setRequestSuccess(false);
            req.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
            req.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
            logger.error(e.getMessage(), e);
        }
        return req;
    }
    
    /**
     * This method is used to add the subject information to the project based on
     * the project Id. If successfully added it returns
     * the success or error message
     *
     * @param subject
     * @return RequestStatus - returns success (true or false) and messages.
     */
    public RequestStatus addSubject(Subject subject) {
        SubjectDao subjectdao = new SubjectDao();
        SubjectVo subjectvo = new SubjectVo();
        RequestStatus reqstatus = new RequestStatus();
        Timestamp timeStamp = CommonDao.getDateTime();
        String createdBy = _mappingManagerUtil.getUserDetails().getUserId();
        String subjectName = subject.getSubjectName();
        int projectId = subject.getProjectId();
        // Only the project id and the name are checked here. The message text is shared with the
        // other validations.
        if (projectId < 1 || subjectName == null || ("".equals(subjectName.trim()))) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Project id, Subject id, Subject name are mandatory");
            return reqstatus;
        }
        String pattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
        if (!(subjectName.matches(pattern))) {
            return new RequestStatus(false, "Subject Name will not allow Special Characters Except Hyphen(-) and Underscore(_)");
        }
        // Existence is checked after the format checks, so a bad name is reported before an
        // unknown project.
        boolean isProjectIdExists = isProjectIdExists(projectId);
        if (!isProjectIdExists) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Subject cannot be created by given project id");
            return reqstatus;
        }
        try {
            subjectvo.setSubName(subject.getSubjectName());
            subjectvo.setProjId(subject.getProjectId() + "");
            subjectvo.setsubDesc(subject.getSubjectDescription());
            subjectvo.setChangedDesc(subject.getSubjectChangedDescription());
            subjectvo.setParentSubId(subject.getParentSubjectId() + "");
            subjectvo.setSubUserField1(subject.getUserDefined1());
            subjectvo.setSubUserField2(subject.getUserDefined2());
            subjectvo.setSubUserField3(subject.getUserDefined3());
            subjectvo.setSubUserField4(subject.getUserDefined4());
            subjectvo.setSubUserField5(subject.getUserDefined5());
            subjectvo.setSubUserField6(subject.getUserDefined6());
            subjectvo.setSubUserField7(subject.getUserDefined7());
            subjectvo.setSubUserField8(subject.getUserDefined8());
            subjectvo.setSubUserField9(subject.getUserDefined9());
            subjectvo.setSubUserField10(subject.getUserDefined10());
            subjectvo.setSubUserField11(subject.getUserDefined11());
            subjectvo.setSubUserField12(subject.getUserDefined12());
            subjectvo.setSubUserField13(subject.getUserDefined13());
            subjectvo.setSubUserField14(subject.getUserDefined14());
            subjectvo.setSubUserField15(subject.getUserDefined15());
            subjectvo.setCreatedBy(createdBy);
            subjectvo.setLastUpdatedBy(createdBy);
            subjectvo.setCreateDateTime(timeStamp + "");
            subjectvo.setLastUpdateDateTime(timeStamp + "");
            // Any non-success from the insert is reported as a duplicate name, and the DAO's own
            // message is overwritten.
            reqstatus = subjectdao.insertSub(subjectvo);
            if (reqstatus.isRequestSuccess()) {
                reqstatus.setRequestSuccess(true);
                reqstatus.setStatusMessage("Subject created successfully");
            } else {
                reqstatus.setRequestSuccess(false);
                reqstatus.setStatusMessage("Subject name " + subjectName + " already exists");
            }
        } catch (Exception e) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
            reqstatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
            logger.error(e.getMessage(), e);
        }
        return reqstatus;
    }
    
    /**
     * Deletes subject and returns success or error message.
     *
     * @param subjectId
     * @return RequestStatus - returns success (true or false) and messages.
     */
    public RequestStatus deleteSubjectInfo(int subjectId) {
        MappingManagerDAO dwrManagerDao = new MappingManagerDAO();
        RequestStatus req = new RequestStatus();
        if (subjectId < 1) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Subject id is mandatory");
            return req;
        }
        // An unknown id gets the "invalid" message here, before the delete is attempted.
        boolean isSubIdExists = isSubjectIdExists(subjectId);
        if (!isSubIdExists) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Subject id " + subjectId + " is invalid");
            return req;
        }
        try {
            boolean flag = dwrManagerDao.deleteSubject(subjectId + "");
            if (flag) {
                req.setRequestSuccess(true);
                req.setStatusMessage("Subject deleted successfully");
                // Sync runs only after a successful delete. If it throws, the catch below reports
                // failure even though the subject row has already been deleted.
                MappingLineageSync.syncLineage(0, null);
                
            } else {
                req.setRequestSuccess(false);
                req.setStatusMessage("Subject id " + subjectId + " does not exist's ");
            }
        } catch (Exception e) {
            req.setRequestSuccess(false);
            req.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
            req.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
            logger.error(e.getMessage(), e);
        }
        return req;
    }
    
    
    /**
     * This method is used to update the subject information like subject name
     * and description. This method returns error or success message.
     *
     * @param subject
     * @return RequestStatus - returns success (true or false) and error or success messages.
     */
    public RequestStatus updateSubjectHelper(Subject subject) {
        SubjectDao subjectdao = new SubjectDao();
        SubjectVo subjectvo = new SubjectVo();
        RequestStatus req = new RequestStatus();
        Timestamp timeStamp = CommonDao.getDateTime();
        String lastModifiedBy = _mappingManagerUtil.getUserDetails().getUserId();
        String subjectName = subject.getSubjectName();
        // The project id is not validated on update and is copied as given.
        if (subject.getSubjectId() < 1 || subjectName == null || ("".equals(subjectName.trim()))) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Subject id, Subject name are mandatory");
            return req;
        }
        String pattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
        if (!(subjectName.matches(pattern))) {
            return new RequestStatus(false, "Subject Name will not allow Special Characters Except Hyphen(-) and Underscore(_)");
        }
        subjectvo.setSubName(subject.getSubjectName());
        subjectvo.setSubId(subject.getSubjectId() + "");
        subjectvo.setProjId(subject.getProjectId() + "");
        subjectvo.setsubDesc(subject.getSubjectDescription());
        subjectvo.setChangedDesc(subject.getSubjectChangedDescription());
        subjectvo.setParentSubId(subject.getParentSubjectId() + "");
        subjectvo.setLastUpdatedBy(lastModifiedBy);
        subjectvo.setLastUpdateDateTime(timeStamp + "");
        subjectvo.setSubUserField1(subject.getUserDefined1());
        subjectvo.setSubUserField2(subject.getUserDefined2());
        subjectvo.setSubUserField3(subject.getUserDefined3());
        subjectvo.setSubUserField4(subject.getUserDefined4());
        subjectvo.setSubUserField5(subject.getUserDefined5());
        subjectvo.setSubUserField6(subject.getUserDefined6());
        subjectvo.setSubUserField7(subject.getUserDefined7());
        subjectvo.setSubUserField8(subject.getUserDefined8());
        subjectvo.setSubUserField9(subject.getUserDefined9());
        subjectvo.setSubUserField10(subject.getUserDefined10());
        subjectvo.setSubUserField11(subject.getUserDefined11());
        subjectvo.setSubUserField12(subject.getUserDefined12());
        subjectvo.setSubUserField13(subject.getUserDefined13());
        subjectvo.setSubUserField14(subject.getUserDefined14());
        subjectvo.setSubUserField15(subject.getUserDefined15());
        subjectvo.setAddFlag(subject.getConsiderUserDefinedFlag());
        try {
            boolean updateSubFlag = subjectdao.updateSubjectArea(subjectvo);
            if (updateSubFlag) {
                req.setRequestSuccess(true);
                req.setStatusMessage("Subject details updated successfully");
            } else {
                req.setRequestSuccess(false);
            }
        } catch (Exception e) {
            req.setRequestSuccess(false);
            req.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
            req.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
            logger.error(e.getMessage(), e);
        }
        return req;
    }
    
    /**
     * It is used to delete the mapping specification row.
     *
     * @param mappingSequenceId
     * @return RequestStatus - returns success (true or false) and messages.
     */
    public RequestStatus deleteMappingSpecificationRow(int mappingSequenceId) {
        RequestStatus req = new RequestStatus();
        if (mappingSequenceId < 1) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Map sequence id is mandatory");
            return req;
        }
        MappingDao mappingDao = new MappingDao();
        MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
        String mapId = "";
        try {
            String projectId = "";
            // Value has the form "projectId:mapId"
            String projIdMapId = getProjIdMapId(mappingSequenceId);
            // An empty lookup result leaves both ids as empty strings, and they are passed on as
            // they are. For example "12:345" gives project "12" and map "345".
            if (!(projIdMapId.equals(""))) {
                projectId = projIdMapId.split(":")[0];
                mapId = projIdMapId.split(":")[1];
            }
            // Published is checked before locked, so a row that is both gets the published
            // message. Both checks refuse before anything is deleted.
            boolean isPublished = mappingDao.isMapPublished(projectId, mapId);
            if (isPublished) {
                req.setRequestSuccess(false);
                req.setStatusMessage("Cannot delete Mapping specification as it is published");
                return req;
            }
            String lockStatus = mappingHelper.getSpecificationLock(projectId, mapId);
            // Only the exact value "Y" blocks deletion. Any other lock value lets it proceed.
            if (lockStatus.equals("Y")) {
                req.setRequestSuccess(false);
                req.setStatusMessage("Cannot delete Mapping specification as it is locked");
                return req;
            }
            // The DAO's status replaces the local one and decides whether the post-delete steps
            // run.
            req = mappingDao.deleteMapSeq(mappingSequenceId + "");
        } catch (DaoException ex) {
            req.setRequestSuccess(false);
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        
        if (req.isRequestSuccess()) {
            req.setRequestSuccess(true);
            req.setStatusMessage("Mapping specification deleted successfully");
            try {
                // Lineage sync failures are only logged, so a deleted row still reports success.
                MappingLineageSync.syncLineage(0, null);
            } catch (Exception ex) {
                LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            }
            WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
            // Workflow status is cleared for the deleted row's mapping. mapId must be numeric
            // here, because parseInt throws on anything else.
            nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapId)), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
            
        } else {
            req.setRequestSuccess(false);
        }
        return req;
    }

	/**
	 * Guards run in order and the first failing one returns: id below 1, unknown project,
	 * published map, locked map, no specifications. Only after all of them pass are the
	 * specifications deleted.
	 */
	public RequestStatus deleteMappingSpecificationByMapId(int mappingId) {
		RequestStatus req = new RequestStatus();

		if (mappingId < 1) {
			req.setRequestSuccess(false);
			req.setStatusMessage("Map id is mandatory");
			return req;
		}

		// A result below 1 means no project owns this map, so the map id is reported as invalid.
		int projectId = getProjectIdByMapId(mappingId);

		if (projectId < 1) {
			req.setRequestSuccess(false);
			req.setStatusMessage("Map id " + mappingId + " is invalid");
			return req;
		}

		MappingDao mappingdao = new MappingDao();

		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());

		boolean flag = false;
		try {
			boolean isPublished = mappingdao.isMapPublished(projectId + "", mappingId + "");
			if (isPublished) {
				req.setRequestSuccess(false);
				req.setStatusMessage("Cannot delete Mapping specification as Map is published");
				return req;
			}

			// Only the exact value "Y" blocks deletion. Only DaoException is caught here, so any
			// other exception from these calls propagates to the caller.
			String lockStatus = mappingHelper.getSpecificationLock(projectId + "", mappingId + "");

			if (lockStatus.equals("Y")) {
				req.setRequestSuccess(false);
				req.setStatusMessage("Cannot delete Mapping specification as Map is locked");
				return req;
			}

			// Deleting from a map with no specifications is reported as a failure rather than a
			// no-op success.
			if (mappingHelper.isSpecificationEmpty(mappingId + "")) {
				req.setRequestSuccess(false);
				req.setStatusMessage("No specifications exists in selected Map");
				return req;
			}

			flag = mappingdao.deleteAllMappings("" + projectId, "" + mappingId);

		} catch (DaoException ex) {
			req.setRequestSuccess(false);
			LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
		}

		if (flag) {

			// Lineage is resynced only after a successful delete and before the workflow status is
			// removed.
			MappingLineageSync.syncLineage(0, null);

			req.setRequestSuccess(true);
			req.setStatusMessage("Mapping specification deleted successfully");

			WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
			// The object type constant is a String. A non-numeric value would throw
			// NumberFormatException after the delete has already happened.
			nodeHelper.deleteWorkFlowStatus(mappingId, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
					WorkflowNode.ActionPerformed.UPDATED);
		} else {
			req.setRequestSuccess(false);
			req.setStatusMessage("Map id " + mappingId + " is invalid");
		}

		return req;
	}
	/**
	 * Deletes one map version and then reactivates the latest version with the same name, project
	 * and subject. Archived (status "Passive") and published maps are refused.
	 */
	public RequestStatus deleteMappingInfo(int mappingId) {

		RequestStatus requestStatus = new RequestStatus();
		try {
			if (mappingId < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid MapId");
				return requestStatus;
			}

			// The string is split on commas by position: [0] map name, [1] project id, [2] subject
			// id, [3] status, [4] publish flag. For example "M1,12,5,X,N" gives projectId 12, not
			// passive, not published, so the map can be deleted. A comma inside the map name
			// shifts every later field.
			String dolatestversionToActiveMap = getProjectidMapnameSubjecidwithMapId(mappingId);
			String[] mapDetails = dolatestversionToActiveMap.split(",");
			// Parsing happens before the name check. A non-numeric id or fewer than five fields
			// throws, and the catch below reports the exception class and message.
			int projectId = Integer.parseInt(mapDetails[1]);

			if (mapDetails[0] == null || mapDetails[0].equals("") || projectId == 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Map id");
				return requestStatus;
			}
			String status = mapDetails[3];
			// Case-insensitive, like the publish check below.
			if (status.equalsIgnoreCase("Passive")) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Archive Map can't be deleted");
				return requestStatus;
			}
			String isPublish = mapDetails[4];
			if (isPublish.equalsIgnoreCase("Y")) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Publish Map can't be deleted");
				return requestStatus;
			}

			MappingDao mappingDao = new MappingDao();
			boolean flag = mappingDao.deleteMapForProj("" + mappingId, "" + projectId);

			// Reactivation is attempted only when the DAO reports that the delete succeeded.
			if (flag) {
				String mapName = mapDetails[0];
				String projId = mapDetails[1];
				String subId = mapDetails[2];
				MappingHelper mmhelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
				mmhelper.activateLatestMap(mapName, projId, subId, _mappingManagerUtil.getUserDetails().getUserId());
				requestStatus.setStatusMessage("Map seleted successfully");
			}
			// When flag is false, success is false and no status message is set.
			requestStatus.setRequestSuccess(flag);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
			logger.error(e.getMessage(), e);
		}
		return requestStatus;
	}
	/**
	 * Wraps a single key/value pair. Any format other than "xml" yields JSON.
	 */
	public static String convertToOutput(String key, String value, String outputFormat) {

		ExtendedProperty ep = new ExtendedProperty();
		ep.addProperty(key, value);
		if (outputFormat.equalsIgnoreCase("xml")) {
			return ExtendedProperty.convertToXML(ep);
		} else {
			return ExtendedProperty.convertToJSON(ep);
		}

	}
	// Create Project
	public String createProject(String mmProjectObjJson, String outputFormat) {
		// Create, update and delete methods put nothing on failure, so the caller receives an
		// empty object with no error text. The getters below put the exception message instead.
		RequestStatus req = null;
		JSONObject output = new JSONObject();
		String xmlString = null;
		Project prjct = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			// The JSON must match the Project bean. Unknown or malformed fields throw, which leads
			// to the empty result.
			prjct = (Project) mapper.readValue(mmProjectObjJson, Project.class);
			req = _mappingManagerUtil.createProject(prjct);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	// Read Project - by Project Id
	public String getProject(int projectId, String outputFormat) {

		JSONObject output = new JSONObject();
		Project project = null;
		String xmlString = null;
		try {
			// A null project serializes to the text null, which JSONObject rejects. That case ends
			// in the catch, and its message becomes the Output.
			project = _mappingManagerUtil.getProject(projectId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(project);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	// Read Project - by Project Name
	public String getProject(String projectName, String outputFormat) {

		JSONObject output = new JSONObject();
		Project project = null;
		String xmlString = null;

		try {
			project = _mappingManagerUtil.getProject(projectName);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(project);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	// Get Project id by Project Name
	public String getProjectId(String projectName, String outputFormat) {
		int projectId = -1;
		String result = "";
		JSONObject output = new JSONObject();

		try {
			projectId = _mappingManagerUtil.getProjectId(projectName);

			// On success the result comes from convertToOutput, not from the output object, and
			// honours the requested format.
			result = convertToOutput("ProjectId", "" + projectId, outputFormat);

		} catch (Exception e) {
			// The error result is always JSON, even when XML was requested.
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
			result = output.toString();
		}
		return result;
	}

	// Get all Projects
	public String getProjects(String outputFormat) {

		JSONObject output = new JSONObject();
		List<Project> projectsList = null;
		String xmlString = null;
		try {
			projectsList = _mappingManagerUtil.getProjects();
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(projectsList);
			// Lists are stored as a JSONArray. A null list serializes to null and fails like a
			// null single object.
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			// The list result is wrapped in an extra root element so the XML has a single
			// enclosing element.
			return "<root>" + xmlString + "</root>";
		}
		return output.toString();
	}

	// Get Project Documents
	public String getProjectDocuments(int projectId, String outputFormat) {

		JSONObject output = new JSONObject();
		ArrayList<Document> documentList = null;
		String xmlString = null;

		try {
			documentList = _mappingManagerUtil.getProjectDocuments(projectId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(documentList);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return "<root>" + xmlString + "</root>";
		}
		return output.toString();
	}

	// Update Project
	public String updateProject(String mmProjectObjJson, String outputFormat) {
		RequestStatus req = null;
		JSONObject output = new JSONObject();
		String xmlString = null;
		Project project = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			project = (Project) mapper.readValue(mmProjectObjJson, Project.class);
			req = _mappingManagerUtil.updateProject(project);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}
	// Delete Project
	public String deleteProject(int projectId, String outputFormat) {
		RequestStatus req = null;
		JSONObject output = new JSONObject();
		String xmlString = null;

		try {
			req = _mappingManagerUtil.deleteProject(projectId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}

	// Create Subject
	public String createSubject(String mmSubjectObjJson, String outputFormat) {
		RequestStatus req = null;
		JSONObject output = new JSONObject();
		String xmlString = null;
		Subject subject = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			subject = (Subject) mapper.readValue(mmSubjectObjJson, Subject.class);
			req = _mappingManagerUtil.createSubject(subject);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}

	// Get Subject by name
	public String getSubject(int projectId, int parentSubjectId, String subjectName, String outputFormat) {

		JSONObject output = new JSONObject();
		Subject subject = null;
		String xmlString = null;

		try {
			subject = _mappingManagerUtil.getSubject(projectId, parentSubjectId, subjectName);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(subject);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getSubject(int subjectId, String outputFormat) {

		JSONObject output = new JSONObject();
		Subject subject = null;
		String xmlString = null;

		try {
			subject = _mappingManagerUtil.getSubject(subjectId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(subject);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	// Get all subjects in a Project
	public String getSubjects(String projectName, String outputFormat) {

		JSONObject output = new JSONObject();
		List<Subject> subjectsList = null;
		String xmlString = null;
		try {
			subjectsList = _mappingManagerUtil.getSubjects(projectName);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(subjectsList);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return "<root>" + xmlString + "</root>";
		}
		return output.toString();
	}
	// Get Subject Id by Parent Node id
	public String getSubjectId(int parentNodeId, String subjectName, String nodeType, String outputFormat) {
		int subjectId = -1;
		String result = "";
		JSONObject output = new JSONObject();

		try {
			// The nodeType string is resolved before the lookup. Anything thrown here becomes a
			// JSON error result whatever the format.
			subjectId = _mappingManagerUtil.getSubjectId(parentNodeId, Node.NodeType.getNodeType(nodeType), subjectName);

			output.put("SubjectId", subjectId);

			result = convertToOutput("SubjectId ", "" + subjectId, outputFormat);

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
			result = output.toString();
		}
		return result;
	}

	// Get Subject Id by Project Name
	public String getSubjectId(String projectName, String subjectName, String outputFormat) {
		int subjectId = -1;
		String result = "";
		JSONObject output = new JSONObject();

		try {
			// Looks the subject up by project and subject name rather than by parent node.
			subjectId = _mappingManagerUtil.getSubjectId(projectName, subjectName);
			result = convertToOutput("SubjectId ", "" + subjectId, outputFormat);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
			result = output.toString();
		}
		return result;
	}
	// Get all subjects in a Project
	public String getSubjects(int projectId, String outputFormat) {

		JSONObject output = new JSONObject();
		List<Subject> subjectsList = null;
		String xmlString = null;
		try {
			subjectsList = _mappingManagerUtil.getSubjects(projectId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(subjectsList);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return "<root>" + xmlString + "</root>";
		}
		return output.toString();
	}

	// Update Subject
	public String updateSubject(String mmSubjectObjJson, String outputFormat) {
		RequestStatus req = null;
		JSONObject output = new JSONObject();
		String xmlString = null;
		Subject subject = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			subject = (Subject) mapper.readValue(mmSubjectObjJson, Subject.class);
			req = _mappingManagerUtil.updateSubject(subject);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}
	// Delete Subject
	public String deleteSubject(int subjectId, String outputFormat) {
		RequestStatus req = null;
		JSONObject output = new JSONObject();
		String xmlString = null;

		try {
			req = _mappingManagerUtil.deleteSubject(subjectId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}

	// Create Map
	public String createMapping(String mmMappingObjJson, String outputFormat) {

		RequestStatus req = null;
		JSONObject output = new JSONObject();
		String xmlString = null;
		Mapping mapping = null;

		try {
			ObjectMapper mapper = new ObjectMapper();
			mapping = (Mapping) mapper.readValue(mmMappingObjJson, Mapping.class);
			req = _mappingManagerUtil.createMapping(mapping);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}

	// Create Map, optionally with its specifications
	public String createMapping(String mmMappingObjJson, boolean addSpecifications, String outputFormat) {

		RequestStatus req = null;
		JSONObject output = new JSONObject();
		String xmlString = null;
		Mapping mapping = null;

		try {
			ObjectMapper mapper = new ObjectMapper();
			mapping = (Mapping) mapper.readValue(mmMappingObjJson, Mapping.class);
			// addSpecifications is passed through to MappingManagerUtil, which decides whether
			// specifications in the JSON are also stored.
			req = _mappingManagerUtil.createMapping(mapping, addSpecifications);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}

	// Get Map
	public String getMapping(int mappingId, String outputFormat) {
		JSONObject output = new JSONObject();
		Mapping mapping = null;
		String xmlString = null;

		try {
			// Same as the overloads below with no fill flags. What gets filled is left to
			// MappingManagerUtil.
			mapping = _mappingManagerUtil.getMapping(mappingId);

			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(mapping);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}

	// Get Map
	public String getMapping(int mappingId, boolean fillSpecification, String outputFormat) {

		JSONObject output = new JSONObject();
		Mapping mapping = null;
		String xmlString = null;

		try {
			mapping = _mappingManagerUtil.getMapping(mappingId, fillSpecification);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(mapping);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}
	// Get Map
	public String getMapping(int mappingId, boolean fillSpecification, boolean fillDocuments, String outputFormat) {

		JSONObject output = new JSONObject();
		String xmlString = null;

		try {
			// fillSpecification and fillDocuments control how much of the map is loaded before
			// serialization.
			Mapping mapping = _mappingManagerUtil.getMapping(mappingId, fillSpecification, fillDocuments);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(mapping);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}


	// get All mappings in a Subject
	public String getMappingsInSubject(String subjectName, boolean fillSpecifications, boolean fillDocuments,
			String outputFormat) {

		JSONObject output = new JSONObject();
		ArrayList<Mapping> mappingsList = null;
		String xmlString = null;

		try {
			mappingsList = _mappingManagerUtil.getMappingsInSubject(subjectName, fillSpecifications, fillDocuments);
			// An empty list is treated as an unknown subject name. The Output then holds the
			// message "Invalid SubjectName", not an empty array.
			if (mappingsList.isEmpty()) {
				throw new Exception("Invalid SubjectName");
			}
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(mappingsList);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return "<root>" + xmlString + "</root>";
		}
		return output.toString();
	}

    /**
     * Returns all mappings of a subject as an array under "Output", with specification rows and
     * documents filled on request.
     */
    public String getMappingsInSubject(int subjectId, boolean fillSpecifications,
            boolean fillDocuments, String outputFormat) {
        JSONObject output = new JSONObject();

        try {
            ArrayList<Mapping> mappingsList = _mappingManagerUtil.getMappingsInSubject(subjectId, fillSpecifications,
                    fillDocuments);

            // An empty result is reported as an error, so a subject with no mappings looks the
            // same to the caller as a subject id that does not exist.
            if(mappingsList.isEmpty())
                throw new Exception("Invalid SubjectId");

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(mappingsList);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            // On failure the error message replaces the array, so "Output" holds either a JSON
            // array or a plain string, e.g. {"Output":"Invalid SubjectId"}. Callers have to check
            // which type they got.
            MappingManagerUtilHelper.logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        // outputFormat must not be null, because equalsIgnoreCase is called on it. Any value other
        // than "xml", in any letter case, yields JSON.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            // The XML is wrapped in a single root element here. getMapping and the methods that
            // return a request status pass the converted string on without this wrapper.
            return "<root>" + xmlString + "</root>";
        }

        return output.toString();
    }

    /**
     * @Name : getMappingsInProject 
     * @param1 : ProjectId : projectId that contains the mappings
     * @param2 : withSpecifications :true|false Fills the SpecRows in the returned Mappings
     * @param3 : withDocuments : true|false.
     * @return : List Of All The Mapping Object
     * @Description : Returns The List of All Mappings In the specified ProjectId
     */
    public String getMappingsInProject(int projectId, boolean fillSpecifications,
            boolean fillDocuments, String outputFormat) {
        JSONObject output = new JSONObject();

        try {
            ArrayList<Mapping> mappingsList = _mappingManagerUtil.getMappingsInProject(projectId, fillSpecifications,
                    fillDocuments);
            
            // Unlike the subject and project-name variants, an empty list is not an error here and
            // comes back as "Output":[].
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(mappingsList);
            output.put("Output", new JSONArray(opJSON));

        } catch (Exception e) {
           logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }
        
        return output.toString();
    }

    /**
     * @Name : getMappingsInProject 
     * @param1 : projectName : name of the project that contains the mappings
     * @param2 : withSpecifications :true|false Fills the SpecRows in the returned Mappings
     * @param3 : withDocuments : true|false.
     * @return : List Of All The Mapping Object
     * @Description : Returns The List of All Mappings In the specified project
     */
    public String getMappingsInProject(String projectName, boolean fillSpecifications,
            boolean fillDocuments, String outputFormat) {
        JSONObject output = new JSONObject();
        // The list is only read inside the try. A failed lookup or an empty list leaves the error
        // message as the whole response.
        ArrayList<Mapping> mappingsList = null;

        try {
            mappingsList = _mappingManagerUtil.getMappingsInProject(projectName,
                    fillSpecifications, fillDocuments);
            
            if(mappingsList.isEmpty())
                throw new Exception("Invalid ProjectName");
            
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(mappingsList);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }
       
        return output.toString();
    }

    /**
     * @Name : getMappingId 
     * @param1 : parentNodeId : Id of the parent node e.g "1234"
     * @param2 : mappingName : This is to indicate the name of the mapping to get e.g
     *         "Test1Mapping"
     * @param3 : nodeType : This is An Enum passed to this api e.g "Project"
     * @return : mapId
     * @Description : Returns mapId Of The Mapping In Specified Node
     */
    public String getMappingId(int parentNodeId, String mappingName, String nodeType,
            String outputFormat) {
        int mapId = -1;
        String result = "";
        JSONObject output = new JSONObject();

        try {
            mapId = _mappingManagerUtil.getMappingId(parentNodeId, mappingName,
                    Node.NodeType.getNodeType(nodeType));
            result = convertToOutput("MapId ", "" + mapId, outputFormat);
            
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            // The error is always returned as JSON, even when outputFormat asks for XML.
            result = output.toString();
        }
        return result;
    }

    /**
     * @Name : getMapping
     * @param1 : parentNodeId : Node Ids
     * @param2 : mappingName : Mapping Name
     * @param3 : nodeType : This is An Enum passed to this api e.g "Project"
     * @return : Mapping Object
     * @Description : Returns Mapping Object
     */
    public String getMapping(int parentNodeId, String mappingName, String nodeType,
            String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            // The argument order differs from getMappingId: here the node type comes before the
            // mapping name.
            Mapping mapping = _mappingManagerUtil.getMapping(parentNodeId,
                    Node.NodeType.getNodeType(nodeType), mappingName);

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(mapping);
            // A single object is expected. A null mapping serializes to "null", which the
            // JSONObject constructor rejects, so it reaches the catch and is returned as an error
            // message.
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }
    
    /**
     * Returns the documents of a mapping as an array under "Output", or the error message in its
     * place.
     */
    public String getMappingDocuments(int mappingId,String outputFormat) {
        
        JSONObject output = new JSONObject();
        try {
           
            ArrayList<Document> document = _mappingManagerUtil.getMappingDocuments(mappingId);

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(document);
            // A null list serializes to "null", which JSONArray rejects, so it ends in the catch
            // instead of coming back as an empty array.
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }
        return output.toString();
    }

    /**
     * @Name : getMappingId
     * @param1 : projectName :This parse in getMappingId e.g "Test1Project"
     * @param2 : mappingName : This is to indicate the name of the mapping to get e.g
     *         "Test1Mapping"
     * @return : mapId
     * @Description : Returns mapId Of The Mapping In Specified Project
     */
    public String getMappingId(String projectName, String mappingName, String outputFormat) {
        int mapId = -1;
        String result = "";
        JSONObject output = new JSONObject();

        try {
            mapId = _mappingManagerUtil.getMappingId(projectName, mappingName);
            result = convertToOutput("MapId ", "" + mapId, outputFormat);

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }
        return result;
    }

    /**
     * @Name : getMappings 
     * @param1 : parentNodeId : parentNodeId
     * @param2 : nodeType : nodeType
     * @return : List of Mapping Object
     * @Description : Returns All Mappings In Specified Project/Subject
     */
    public String getMappings(int parentNodeId, String nodeType, String outputFormat) {
        JSONObject output = new JSONObject();
        ArrayList<Mapping> list = null;

        try {
            list = _mappingManagerUtil.getMappings(parentNodeId,
                    Node.NodeType.getNodeType(nodeType));

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(list);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString.isEmpty() ? "<root></root>" : "<root>" + xmlString + "</root>";
        }
        return output.toString();
    }

    /**
     * @Name : updateMapping 
     * @param1 : mmMappingObjJson : Mapping Object in Json format to be updated
     * @return : request status of the update
     * @Description : Returns The Request Status Of The Updated Mapping
     */
    public String updateMapping(String mmMappingObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            Mapping mapping = null;
            ObjectMapper mapper = new ObjectMapper();
            // A freshly built Jackson ObjectMapper fails on JSON fields that Mapping does not
            // declare. Such input ends the call in the catch before updateMapping is reached.
            mapping = mapper.readValue(mmMappingObjJson, Mapping.class);
            RequestStatus req = _mappingManagerUtil.updateMapping(mapping);

            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            // In the methods that change data, a failure is only logged and nothing is put under
            // "Output". The caller then receives an empty object, "{}" in JSON, and must treat a
            // missing "Output" key as a failure.
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * @Name : deleteMapping 
     * @param1 : mappingId : Mapping Id to be deleted
     * @return : request status of the deletion
     * @Description : Returns Status Message
     */
    public String deleteMapping(int mappingId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _mappingManagerUtil.deleteMapping(mappingId);

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * @Name : addMappingSpecification 
     * @param1 : mapId : Mapping Id to which the spec has to be added
     * @param2 : mmMapSpecRowObjJsonArray : Map Spec rows arraylist in json format
     * @return : request status of the addition
     * @Description : Returns Status Of The Added Mappings Rows
     */
    public String addMappingSpecification(int mapId, String mmMapSpecRowObjJsonArray,
            String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            // The element type has to be built through the type factory because a bare
            // ArrayList.class loses the generic type, and the rows would then come back as plain
            // maps instead of MappingSpecificationRow objects. The input must be a JSON array.
            ArrayList<MappingSpecificationRow> list = mapper.readValue(
                    mmMapSpecRowObjJsonArray, mapper.getTypeFactory()
                            .constructCollectionType(ArrayList.class, MappingSpecificationRow.class));
            // This method uses the plural util call for a whole list of rows.
            // addMappingSpecificationRow below uses the singular call for one row.
            RequestStatus req = _mappingManagerUtil.addMappingSpecifications(mapId, list);

            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * @Name : addMappingSpecificationRow 
     * @param1 : mapId : Mapping Id to which the spec has to be added
     * @param2 : mmMapSpecRowObjJson : Map Spec row object in json format
     * @return : request status of the addition
     * @Description : Returns Status Of The Added Mapping Row
     */
    public String addMappingSpecificationRow(int mapId, String mmMapSpecRowObjJson,
            String outputFormat) {
        MappingSpecificationRow mappingSpecificationRow = null;
        JSONObject output = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            mappingSpecificationRow = mapper.readValue(mmMapSpecRowObjJson,
                    MappingSpecificationRow.class);

            RequestStatus req = _mappingManagerUtil.addMappingSpecification(mapId,
                    mappingSpecificationRow);

            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * @Name : getMappingSpecifications 
     * @param1 : mappingId : Mapping Id
     * @return : MappingSpecification rows arraylist
     * @Description : Returns Mapping Specification Rows
     */
    public String getMappingSpecifications(int mappingId, String outputFormat) {
        JSONObject output = new JSONObject();
        ArrayList<MappingSpecificationRow> mapSpecList = null;

        try {
            mapSpecList = _mappingManagerUtil.getMappingSpecifications(mappingId);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(mapSpecList);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }
        return output.toString();
    }

    /**
     * @Name : deleteMappingSpecification 
     * @param1 : mappingId : Mapping Id whose specification rows are deleted
     * @return : Request status
     * @Description : Returns Status Of The Deleted Mapping Rows
     */
    public String deleteMappingSpecification(int mappingId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _mappingManagerUtil.deleteMappingSpecifications(mappingId);

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * @Name : deleteMappingSpecificationRow 
     * @param1 : mappingSequenceId : Id of the specification row to be deleted
     * @return : Request status
     * @Description : Returns Status Of The Deleted Mapping Row
     */
    public String deleteMappingSpecificationRow(int mappingSequenceId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            // The argument is the id of one specification row, not a mapping id.
            // deleteMappingSpecification above removes all rows of a mapping.
            RequestStatus req = _mappingManagerUtil.deleteMappingSpecification(mappingSequenceId);

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * @Name : baselineProject 
     * @param1 : projectId : Project ID to take base lining.
     * @param2 : versionLabel : Version Label
     * @param3 : changeDescription : Change Description
     * @return : RequestStatus
     * @Description : project gets baselined.
     */
    public String baselineProject(int projectId, String versionLabel, String changeDescription,
            String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _mappingManagerUtil.baselineProject(projectId, versionLabel,
                    changeDescription);

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * @Name : versionMapping
     * @param1 : mmMappingObjJson : Mapping Object in Json format
     * @return : RequestStatus
     * @Description : Mapping is versioned.
     */
    public String versionMapping(String mmMappingObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            Mapping mapping = mapper.readValue(mmMappingObjJson, Mapping.class);

            RequestStatus req = _mappingManagerUtil.versionMapping(mapping);

            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Returns true as soon as the query yields any row. A SQLException is logged and reported as
     * false, so false means either no row or a failed query.
     */
    private boolean isProjectIdExists(int projectId) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isExists = false;
        ResultSet rs = null;
        
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapalrdyexist"));
            pstm.setInt(1, projectId);
            rs = pstm.executeQuery();
            // The loop exits after the first row, so it acts as a single existence check.
            while(rs.next()) {
                isExists = true;
                break;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in isProjectIdExists", sqlException);
           
        }finally{
            // The result set, statement and connection are released in finally, so the pooled
            // connection goes back on both the success and the failure path.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return isExists;
    }

    /**
     * Returns five comma-joined fields in the order mapName, projectId, subjectId, status,
     * ispublished. With no matching row or a failed query the defaults give ",0,-1,,". A null
     * string column appears as the text "null".
     */
    public String getProjectidMapnameSubjecidwithMapId(int mappingId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int projectId = 0;
        String mapName = "";
        int subjectId = -1;
        String status = "";
        String ispublished = "";

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getprojidmapnamesubidwthmapid"));
            pstm.setInt(1, mappingId);
            rs = pstm.executeQuery();
            // If the query returns several rows, the values of the last row win.
            while (rs.next()) {
                mapName = rs.getString("MAP_NAME");
                projectId = rs.getInt("PROJECT_ID");
                subjectId = rs.getInt("SUBJECT_ID");
                status = rs.getString("STATUS");
                ispublished = rs.getString("ISPUBLISHED");
            }
        }
        catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mapName + "," + projectId + "," + subjectId + "," + status + "," + ispublished;
    }

	public RequestStatus addMappingDocumentHelper(int mapId, Document document) {
		RequestStatus reqStatus = new RequestStatus<>();
		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());

		// Check if document creation is allowed based on system configuration
		if (!ApplicationUtil.canCreateMMMapDocuments()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Map Document cannot be created. Please contact your Administrator");
			return reqStatus;
		}

		// Check user permissions for viewing map grid and specification documents
		if (!(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
				"com.ads.mm.permission.mm.mapgrid.view", _mappingManagerUtil.getUserDetails())
				&& ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
						"com.ads.mm.permission.mm.maptabs.mapspecdocs.view",
						_mappingManagerUtil.getUserDetails()))) {
			reqStatus.setStatusMessage(
					_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR "
							+ _mappingManagerUtil
									.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspecdocs.view"));
			return reqStatus;
		}

		// Validate document mandatory fields
		if ((document.getDocumentLink() == null
				|| ("".equals(document.getDocumentLink().trim())
						&& "".equals(document.getDocumentObject().trim())))
				|| (document.getDocumentObject() == null || "".equals(document.getDocumentName())
						|| document.getDocumentName() == null)) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Document Name and Document Object/Link are Mandatory");
			return reqStatus;
		}

		String documentName = document.getDocumentName().trim();
		String documentPattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";

		// Validate document name format
		if (!documentName.matches(documentPattern)) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(
					"Document name does not support special characters other than hyphen(-) and underscore(_)");
			return reqStatus;
		} else if (!document.getDocumentOwner().trim().matches(documentPattern)) {
			// Validate document owner format
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(
					"Document owner does not support special characters other than hyphen(-) and underscore(_)");
			return reqStatus;
		}

		// Validate document name length
		if (documentName.length() > 50) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Document Name allows only 50 characters");
			return reqStatus;
		}

		// Check if mapping is active before adding document
		String status = mappingHelper.getMapStatus(mapId + "", this.getProjectIdByMapId(mapId) + "");
		if ("Passive".equalsIgnoreCase(status)) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Failed to add document as the given mapid is not active");
			reqStatus.setStatusDescription("Failed to add document as the given mapid is not active");
			return reqStatus;
		}

		String filePath = document.getDocumentObject(); // it may be absolute or relative

		APIConstants.FilePathType filePathType = document.getFilePathType();

		if (filePathType == APIConstants.FilePathType.RELATIVE) {
			filePath = ApplicationUtil.getDocumentAbsolutePath(filePath);
		}

		// Validate if file exists and is not a directory
		if (!"".equals(filePath) && filePath != null) {
			File file = new SaferFile(filePath);
			if (!file.exists() || file.isDirectory()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Given Document is not exists");
				return reqStatus;
			}
		}

		// Check against whitelisted file formats
		List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
		if (whiteListFormats != null
				&& !whiteListFormats.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
			return new RequestStatus<>(false, "Invalid File Format.");
		}

		// Check against blacklisted file formats
		LinkedHashMap<String, String> fileFormats = MastersBag
				.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
		if (fileFormats != null
				&& fileFormats.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
			return new RequestStatus<>(false, "Invalid File Format.");
		}

		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;

		try {
			String docsAbsolutePath = ApplicationUtil.getAbsolutePathByNode(Node.NodeType.MM_MAPPING, mapId);

			// Upload file and get relative path
			String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(filePath, docsAbsolutePath);

			con = ADSConnectionPool.getConnection();

			String mapDocName = document.getDocumentName();
			String mapDocType = document.getDocumentType();
			String mapDocIntededUseDescr = document.getDocumentIntendedPurpose();
			String mapDocOwner = document.getDocumentOwner();
			StringBuilder builder = new StringBuilder();
			IDGenerator.getInstance();
			String mapDocId = builder.append(IDGenerator.getNextKey("MappingDocument")).append("").toString();
			String ApprovalFlag = document.isApprovalRequired() ? "Y" : "N";
			Date aprovalDate = document.getDocumentApprovedDate();
			Timestamp approveTime = null;
			String documentLink = (document.getDocumentLink() != null && !"".equals(document.getDocumentLink()))
					? (document.getDocumentLink().startsWith("https://") ? document.getDocumentLink() : "https://" + document.getDocumentLink())
					: "";
			try {
				approveTime = new Timestamp(aprovalDate.getTime());
			} catch (Exception e) {
				approveTime = CommonDao.getDateTime();
			}
			String createdBy = _mappingManagerUtil.getUserDetails().getUserId();
			Timestamp timeStamp = CommonDao.getDateTime();
			String approvedBy = _mappingManagerUtil.getUserDetails().getUserId();
			String documentStatus = document.getDocumentStatus();

			// Check for duplicate document name
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmdocnamemid"));
			pstm.setString(1, mapDocName);
			pstm.setInt(2, mapId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(500);
				reqStatus.setStatusMessage("mapDocName is already existed " + mapDocName);
				return reqStatus;
			}

			ADSConnectionPool.release(rs, pstm);

			// Insert document metadata
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.instmapdocsvalues"));
			pstm.setString(1, mapDocName);
			pstm.setString(2, mapDocType);
			pstm.setString(3, mapDocIntededUseDescr);
			pstm.setString(4, mapDocOwner);
			pstm.setInt(5, mapId);
			pstm.setInt(6, Integer.parseInt(mapDocId));
			pstm.setTimestamp(7, timeStamp);
			pstm.setString(8, createdBy);
			pstm.setTimestamp(9, timeStamp);
			pstm.setString(10, createdBy);
			pstm.setString(11, docRelativePath);
			pstm.setString(12, ApprovalFlag);
			pstm.setString(13, approvedBy);
			pstm.setTimestamp(14, approveTime);
			pstm.setString(15, documentStatus);
			pstm.setString(16, documentLink);

			int i = pstm.executeUpdate();
			// Update sequence ID
			int seq = Integer.parseInt(mapDocId);
			CommonDao.updateSequenceId(seq + "");

			if (i > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Mapping Document Added Successfully");
			} else {
				reqStatus.setRequestSuccess(false);
		         reqStatus.setStatusNumber(-100);
		         reqStatus.setStatusMessage("Create failed!");
				reqStatus.setStatusDescription("document is not updated in database for map " + mapId);
			}

			return reqStatus;
        } catch (DaoException | IOException | NumberFormatException | SQLException exception) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusNumber(-100);
            reqStatus.setStatusMessage("Create failed!");
            reqStatus.setStatusDescription("Exception Occured during Adding a mapdocument in Method : addMappingDocument with param mapId : " + mapId + "  " + exception.getMessage());
            logger.error("Exception Occured during Adding a mapdocument in Method : addMappingDocument with param mapId : " + mapId + "  ", exception);
            return reqStatus;
		} catch (Exception sqlException) {
			reqStatus.setRequestSuccess(false);
            reqStatus.setStatusNumber(-100);
	         reqStatus.setStatusMessage("Create failed!");
	         reqStatus.setStatusDescription("Exception Occured during Adding a mapdocument in Method : addMappingDocument with param mapId : " + mapId + "  " + sqlException.getMessage());
            logger.error("Exception Occured during Adding a mapdocument in Method : addMappingDocument with param mapId : " + mapId + "  ", sqlException);
			return reqStatus;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}
	}

    public RequestStatus publishMappingHelper(int mapId,Date effectiveDate,String changeDescription,String publishNotes) {
    	int projectId = getProjectIdByMapId(mapId);
    	RequestStatus reqStatus = isValidMapForPublish(projectId,mapId);
    	if(reqStatus.isRequestSuccess()){
    	reqStatus = publishMap(projectId, mapId,effectiveDate,changeDescription,publishNotes);
    	}
    	return reqStatus;
    }

	public RequestStatus isValidMapForPublish(int projectId, int mapId) {
		String mappingId = mapId + "";
		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
		String islockedMap = mappingHelper.getSpecificationLock(projectId + "", mappingId);
		String rmMapidExist = mappingHelper.getRmMapIdCount(mappingId);
    	RequestStatus reqStatus = new RequestStatus<>();
    	if("Y".equalsIgnoreCase(islockedMap) || "D".equalsIgnoreCase(islockedMap)){
    		reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Map is locked");
			return reqStatus;
    	}else if("Y".equalsIgnoreCase(rmMapidExist)){
    		reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Mapping cannot be published as it is associated with Release Object");
			return reqStatus;
    	}else if(mappingHelper.isSpecificationEmpty(mappingId)){
    		reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Mapping specification cannot be Empty");
			return reqStatus;
    	}else{
			boolean validMapForPublish = mappingHelper.isImportedMapValidToPublish(mappingId);
			if(!validMapForPublish){
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Publish mapping failed");
				return reqStatus;
			}
			else{
				List<String> envsWithOutProdEnv = mappingHelper.getEnvNamesWithOutProdEnv(mapId + "");
				if(!envsWithOutProdEnv.isEmpty()) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Mapping cannot be published as there is no corresponding production environment");
					return reqStatus;
				}
			}
    	}
    	reqStatus.setRequestSuccess(true);
		return reqStatus;
	}

	public RequestStatus publishMap(int projectId, int mapId,Date effectiveDate,String changeDescription,String publishNotes) {
		Mapping mapping = this.getMappingInfo(mapId, false, false);
    	mapping.setChangedDescription(changeDescription);
    	mapping.setPublishNotes(publishNotes);
    	mapping.setEffectiveDate(effectiveDate);
    	mapping.setPublished(true);
    	RequestStatus reqStatus = this.doVersioning(mapping);

    	Connection con = null;
    	PreparedStatement _pstm = null;
    	try {
    		String prefValue = DatabaseUtil.getAppPreferences("PUBLISH_DEFAULT_STATE_SETTING");
    	 con = ADSConnectionPool.getConnection();
    	  _pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatepublishmapstate"));
    	_pstm.setString(1, prefValue);
    	_pstm.setString(2, mapId + "");
    	int updateCount = _pstm.executeUpdate();
    	if (updateCount > 0) {
            reqStatus.setRequestSuccess(true);
            reqStatus.setStatusMessage("Mapping published successfully");
            MappingLineageSync.syncLineage(0,null);
        }
		} catch (Exception e) {
			reqStatus.setRequestSuccess(false);
			logger.error("Exception Occured in publishMap method", e);
		} finally {
			ADSConnectionPool.release(null, _pstm, con);
		}
    	return reqStatus;
	}

	public RequestStatus setMappingLock(int mapId, boolean lockStatus, String userId) {
		RequestStatus reqStatus = new RequestStatus<>();
		int projId = this.getProjectIdByMapId(mapId);
        if (mapId >= 1 && projId >= 1) {
            boolean result = false;
            try {
				Mapping mapping = this.getMappingInfo(mapId, false, false);
				if(mapping.getMappingStatus().equalsIgnoreCase("Passive") || mapping.isPublished()) {
		            reqStatus.setRequestSuccess(false);
		            reqStatus.setStatusMessage("Cannot lock/unlock the passive/publish map(s).");
		            return reqStatus;
				}
                new MappingDao();
                Timestamp timeStamp = new java.sql.Timestamp(new java.util.Date().getTime());
                lockStatus = ApplicationUtil.parseBooleanPossible(lockStatus + "");
                result = MappingDao.setMappingLock(projId, mapId, "", userId, lockStatus, timeStamp);
            } catch (DaoException ex) {
                LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            }
            if (result && lockStatus) {
                reqStatus.setRequestSuccess(true);
                reqStatus.setStatusMessage("Mapping locked successfully");
            } else if (result && !lockStatus) {
                reqStatus.setRequestSuccess(true);
                reqStatus.setStatusMessage("Mapping unlocked successfully");
            } else {
            reqStatus.setRequestSuccess(false);
            }
            return reqStatus;
		} else {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Map id is invalid");
			return reqStatus;
		}
	}

	public int getMappingIdByVersion(int nodeId, String mapName, Node.NodeType nodeType, float versionNo) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		int mapId =  0;
		try {
			con = ADSConnectionPool.getConnection();
			switch (nodeType) {
			case MM_PROJECT:
				pstm = con.prepareStatement(QueryReader
				         .getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.getmapidbyversionwithprjid"));
				pstm.setString(1, mapName);
				pstm.setInt(2, nodeId);
				pstm.setString(3, versionNo +""); 
				break;

			case MM_SUBJECT:
				 pstm = con.prepareStatement(QueryReader
				         .getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.getmapidbyversionwithsubid"));
				pstm.setString(1, mapName);
				pstm.setInt(2, nodeId);
				pstm.setString(3, versionNo +""); 
				break;
			default:
				break;
			}
			if (pstm != null) {
				rs = pstm.executeQuery();
				while (rs.next()) {
					mapId = rs.getInt("MAP_ID");
				}
			}
		}catch (Exception e){
			logger.error("Exception Occured in getMappingIdByVersion method", e);
		}
		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapId;
		
	}

	public RequestStatus doMergeMappings(int srcMapId, int tgtMapId, boolean createNewVersion,
			String changeDescription) {

		MappingDao mappingDao = new MappingDao();

		RequestStatus requestStatus = new RequestStatus();

		MappingSpecDao mapSpecDao = new MappingSpecDao();

		try {

			if (createNewVersion) {
				if (changeDescription == null || "".equalsIgnoreCase(changeDescription.trim())) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Change description is mandatory");
					requestStatus.setStatusDescription("Change description is mandatory");
					return requestStatus;
				}
			}

			if (srcMapId < 1 || tgtMapId < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Given id's are invalid");
				requestStatus.setStatusDescription("Given id's are invalid");
				return requestStatus;
			}

			if (createNewVersion
					&& (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(srcMapId), AMMObjectTypes.MM_MAPPING_ID,
							"com.ads.mm.permission.mm.mappings.version", _mappingManagerUtil.getUserDetails())
							|| !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tgtMapId),
									AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.version",
									_mappingManagerUtil.getUserDetails()))) {
				return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.version");
			}

			String projectId = getProjectIdByMapId(tgtMapId) + "";

			if (ApplicationUtil.isNullOrEmpty(projectId)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Given target id is not valid");
				requestStatus.setStatusDescription("Given target id is not valid");
				return requestStatus;
			}

			String mapId = tgtMapId + "";

			Mapping mapping = getMappingInfo(tgtMapId, false, false);

			if (mapping.getMappingStatus().equalsIgnoreCase("Passive")) {
				requestStatus.setStatusMessage("Cannot merge mapping into passive map");
				requestStatus.setStatusDescription("Cannot merge mapping into passive map");
				return requestStatus;
			}

			String srcLockStatus = mapSpecDao.getSpecificationLock(projectId, mapId);

			String[] lockStatus = srcLockStatus.split(":");

			if (!lockStatus[0].equalsIgnoreCase("Y")) {

				List<Integer> seqIdsList = getMergeSequenceIds(srcMapId, tgtMapId);

				List<MappingSpecificationRow> specificationsList = getMappingSpecificationsHelper(seqIdsList,
						Integer.parseInt(projectId));

				if (!createNewVersion) {

					if (mappingDao.deleteAllMappings(projectId, mapId)
							&& insertMapTargetsWithExistingDetails(specificationsList, projectId, mapId)) {
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("Mapping merged successfully");
						MappingLineageSync.syncLineage(0, null);
						requestStatus.setId(mapId);
						WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
						nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapId)),
								Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
								WorkflowNode.ActionPerformed.UPDATED);
					}
				} else if (createNewVersion) {

					mapping.setChangedDescription(changeDescription);
					RequestStatus reqStaus = doVersioning(mapping, true);

					String newMapId = (String) reqStaus.getUserObject();

					if (insertMapTargetsWithExistingDetails(specificationsList, projectId, newMapId)) {
						MappingLineageSync.syncLineage(0, null);
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("Mapping merged successfully");
						requestStatus.setId(newMapId);
						WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
						nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(newMapId)),
								Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
								WorkflowNode.ActionPerformed.VERSIONED);

					}

				}

				if (requestStatus.isRequestSuccess()) {

					if (createNewVersion) {
						tgtMapId = Integer.parseInt(requestStatus.getId());
					}

					// Copy the source map's key-value configuration onto the target map
					KeyValue kv = new KeyValue();

					kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					KeyValueHelper keyValueHelper = new KeyValueHelper(_mappingManagerUtil.getUserDetails());
					kv.setObjectId(srcMapId + "");
					kv.setFromParent(false);

					kv.setFormatRefValues(false);

					List<KeyValue> keyValues = keyValueHelper.getKeyValueConfigForVersioning(kv);

					keyValues.stream().forEach(keyVo -> {

						keyVo.setId(0);

						if (keyVo.getMasterConfig() == null && keyVo.getKeyValues()!=null && !keyVo.getKeyValues().isEmpty()) {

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

					kv.setObjectId(tgtMapId + "");
					kv.setParentObjectId(tgtMapId + "");
					kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);

					KeyValueDao kvd = new KeyValueDao();
					List<KeyValue> tgkeyvalues = keyValueHelper.getKeyValueConfigForVersioning(kv);

					if (!keyValues.isEmpty()) {
						for (KeyValue keyvalue : tgkeyvalues) {
							for (KeyValue keys : keyValues) {
								if (keyvalue.getKey().equalsIgnoreCase(keys.getKey())
										&& keyvalue.getParentKey().equalsIgnoreCase(keys.getParentKey())) {
									keys.setOrder(keyvalue.getOrder());
								}
							}
						}

						kvd.checkDuplicateWithDataBase(keyValues, AMMObjectTypes.MM_MAPPING_ID, tgtMapId);

						int order = 0;
						if (!tgkeyvalues.isEmpty()) {
							order = tgkeyvalues.size() + 1;
							for (KeyValue key : keyValues) {
								Object obj = key.getUserData().get("UPDATE");
								if(obj==null) {
								key.setOrder(order++);
								}
							}
						}
					}

					keyValueHelper.insertOrUpdateKeyValueConfig(kv, keyValues);
				}

			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Map is locked");

				HashMap<String, Object> lockedMap = new HashMap<>();
				lockedMap.put("LOCKED_MAP_IDS", mapId);

				requestStatus.setUserObject(lockedMap);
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

	// Copies the given mapping rows into the mapping mapId, together with their grid format
	// preferences and the extended properties keyed by the old and new row ids.
	public boolean insertMapTargetsWithExistingDetails(List mapSpecRowList, String projId, String mapId) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		boolean isSuccess = true;

		PreparedStatement pstFormatSelect = null;
		PreparedStatement pstFormatInsert = null;

		PreparedStatement pstFormatSelect1 = null;
		PreparedStatement pstFormatInsert1 = null;

		String oldMapId = null;
		String newMapId = mapId;
		String oldMapSeqId = null;
		String newMapSeqId = null;
		String rowOrder = "";
		Map<Integer, Integer> mapSeqMapForExndProp = null;

		try {
			con = ADSConnectionPool.getConnection();
			// Insertion order keeps the old-to-new row id pairs in list order when they are passed
			// to the key-value copy after the loop.
			mapSeqMapForExndProp = new LinkedHashMap<>();

			for(int i = 0; i < mapSpecRowList.size(); i++) {
				// Each row gets its own statement, so the parameter index restarts here. Each
				// pos++ must come right before its set call for the binds to line up with the
				// insert query.
				int pos = 0;
				MappingSpecificationRow mapSpecRow = (MappingSpecificationRow) mapSpecRowList.get(i);
				rowOrder = new StringBuilder().append(mapSpecRow.getRowOrder()).append("").toString();
				if (StringUtils.isEmpty(rowOrder)) {
					// An empty row order binds as 0.0 at the float parameter further down. A value
					// such as "2.5" binds as 2.5f, and non-numeric text throws
					// NumberFormatException.
					rowOrder = "0";
				}
				oldMapId = new StringBuilder().append(mapSpecRow.getMappingId()).append("").toString();
				oldMapSeqId = new StringBuilder().append(mapSpecRow.getMappingSequenceId()).append("").toString();

				// Asking for the map_seq_id column makes the driver return the new row's id
				// through getGeneratedKeys. That id names the copied grid preferences and the
				// extended properties.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.insertmaptargetswithExistingdetails"), new String[] {"map_seq_id"});
				pos++;
				pstm.setInt(pos, Integer.parseInt(projId));
				pos++;
				pstm.setInt(pos, Integer.parseInt(mapId));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getExtendedBusinessRule()));
				// Both branches bind exactly one value, so the following parameter positions do
				// not shift.
				if (mapSpecRow.getSourceSystemId() + "" != null && mapSpecRow.getSourceSystemId() + "".trim().length() > 0)
				{
					pos++;
					pstm.setInt(pos, ApplicationUtil.parseInt(mapSpecRow.getSourceSystemId(), -1));
				}
				else
				{
					pos++;
					pstm.setInt(pos, -1);
				}
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceSystemName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceSystemEnvironmentName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceTableName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceColumnName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceColumnDatatype()));
				pos++;
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getSourceColumnLength()).append("").toString()));
				pos++;
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getSourceColumnPrecision()).append("").toString()));
				pos++;
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getSourceColumnScale()).append("").toString()));
				pos++;
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getSourceColumnDBDefaultValue()).append("").toString()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceColumnDefinition()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isSourceColumnIdentityFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isSourceColumnNullableFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourcePercentNullValue()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isSourceNaturalKeyFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getSourceMinimumValue()).append("").toString()));
				pos++;
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getSourceMaximumValue()).append("").toString()));
				pos++;
				// A target system id that cannot be parsed binds as -1, the same default used for
				// the source system id.
				pstm.setInt(pos, ApplicationUtil.parseInt(mapSpecRow.getTargetSystemId(), -1));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetSystemName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetSystemEnvironmentName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetTableName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetColumnName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetColumnDatatype()));
				pos++;
				// Only the target column length is trimmed after decoding. The other
				// numeric-looking fields are bound as decoded.
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getTargetColumnLength()).append("").toString()).trim());
				pos++;
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getTargetColumnPrecision()).append("").toString()));
				pos++;
				pstm.setString(pos, getDecodedValue(new StringBuilder().append(mapSpecRow.getTargetColumnScale()).append("").toString()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetColumnETLDefaultValue()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetColumnDefinition()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isTargetNaturalKeyFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isTargetPrimaryKeyFlag()?"Y":"N"));
				pos++;

				pstm.setString(pos, getDecodedValue(mapSpecRow.getTransformationLookupCondition()));
				pos++;

				pstm.setString(pos, getDecodedValue(mapSpecRow.getBusinessRule()));
				pos++;
				// The column-mapping-complete flag is bound directly as Y or N without going
				// through getDecodedValue.
				pstm.setString(pos, (mapSpecRow.isColumnMappingCompleteFlag()?"Y":"N"));

				// One timestamp and the same user id go into both user/time pairs, so the two
				// timestamps on a new row are always equal.
				Timestamp timeStamp = CommonDao.getDateTime();
				pos++;
				pstm.setString(pos, getDecodedValue(this._mappingManagerUtil.getUserDetails().getUserId()));
				pos++;
				pstm.setTimestamp(pos, timeStamp);
				pos++;
				pstm.setString(pos, getDecodedValue(this._mappingManagerUtil.getUserDetails().getUserId()));
				pos++;
				pstm.setTimestamp(pos, timeStamp);

				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined1()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined2()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined3()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined4()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getMappingSpecificationRowComments()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isTargetColumnNullableFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined6()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined7()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined8()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined9()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined10()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined5()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isSourceSDIFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceSDIDescription()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isTargetSDIFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetSDIDescription()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getLookupOn()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetLogicalColumnName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceLogicalColumnName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetColumnComments()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceColumnComments()));
				pos++;
				pstm.setFloat(pos, Float.parseFloat(rowOrder));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getCSMMappingReference()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceXPath()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetXPath()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getLookupColumn()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getBaseSourceSystemName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getBaseSourceSystemEnvironmentName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getBaseTargetSystemName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getBaseTargetSystemEnvironmentName()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceTableClass()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetTableClass()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceColumnClass()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetColumnClass()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isSourceBusinessKeyFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isTargetBusinessKeyFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetTableAlias()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceTableAlias()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetColumnAlias()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceColumnAlias()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.isSourcePrimaryKeyFlag()?"Y":"N"));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined11()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined12()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined13()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined14()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined15()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined16()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined17()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined18()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined19()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined20()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined21()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined22()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined23()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined24()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined25()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined26()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined27()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined28()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined29()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined30()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined31()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined32()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined33()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined34()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined35()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined36()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined37()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined38()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined39()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined40()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined41()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined42()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined43()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined44()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined45()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined46()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined47()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined48()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined49()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getUserDefined50()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSpecificationArtifacts()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getRdmReferenceTable()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceTableType()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetTableType()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceEntityUID()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetEntityUID()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceEnvBusinessEntityType())); 
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetEnvBusinessEntityType()));
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getSourceTableBusinessEntityType())); 
				pos++;
				pstm.setString(pos, getDecodedValue(mapSpecRow.getTargetTableBusinessEntityType())); 
				// A failure here is only logged. The loop goes on to copy this row's grid
				// preferences and then handles the next row, and the method can still return true.
				try {
					pstm.executeUpdate();
					rs = pstm.getGeneratedKeys();
					if (!Objects.isNull(rs) && rs.next()) {
						newMapSeqId = rs.getString(1);
					}
					// A pair is recorded only when the source row had a sequence id. Both ids must
					// parse as int, or the exception is logged and no pair is kept for this row.
					if (oldMapSeqId != null && !"".equals(oldMapSeqId)) {
						mapSeqMapForExndProp.put(Integer.parseInt(oldMapSeqId), Integer.parseInt(newMapSeqId));
					}
				}
				catch(Exception e){
					logger.error("Exception occured in Method : insertMapTargetsWithExistingDetails with projId :" +projId+ " , mapId : " +mapId+ "  ",e);
				}
				finally {
					ADSConnectionPool.release(rs, pstm);
				}

				// With no wildcard in the pattern, this matches the single row-level key. For
				// example, map 12 and row 340 copy MAPPING_GRID_FORMAT_12_340_ROW to the same key
				// built from the new map id and new row id.
				pstFormatSelect = con.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");
				pstFormatInsert = con.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");
				pstFormatSelect.setString(1, "MAPPING_GRID_FORMAT_" + oldMapId + "_" + oldMapSeqId + "_ROW");
				rs = pstFormatSelect.executeQuery();
				while (rs.next()) {
					pstFormatInsert.setString(1, "MAPPING_GRID_FORMAT_" + newMapId + "_" + newMapSeqId + "_ROW");
					pstFormatInsert.setString(2, rs.getString("COLUMN_PREFERENCES"));
					pstFormatInsert.executeUpdate();
				}
				ADSConnectionPool.release(rs, pstFormatSelect);
				ADSConnectionPool.release(pstFormatInsert);

				pstFormatSelect1 = con.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");
				pstFormatInsert1 = con.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");
				// The trailing % picks up every per-column key stored under the old map and row.
				pstFormatSelect1.setString(1, "MAPPING_GRID_FORMAT_" + oldMapId + "_" + oldMapSeqId + "_COL%");
				rs = pstFormatSelect1.executeQuery();
				String key = null;
				while (rs.next()) {
					key = rs.getString("USER_ID");
					if(key != null){
						// Both replacements treat the old ids as regular expressions and replace
						// every occurrence anywhere in the key. For example,
						// MAPPING_GRID_FORMAT_12_340_COL_12 with 12 to 15 and 340 to 901 becomes
						// MAPPING_GRID_FORMAT_15_901_COL_15. The map id is replaced before the row
						// id.
						pstFormatInsert1.setString(1, key.replaceAll(oldMapId,newMapId).replaceAll(oldMapSeqId,newMapSeqId));
						pstFormatInsert1.setString(2, rs.getString("COLUMN_PREFERENCES"));
						pstFormatInsert1.executeUpdate();
					}
				}

				ADSConnectionPool.release(rs, pstFormatSelect1);
				ADSConnectionPool.release(pstFormatInsert1);
			}	

			// Extended properties are copied once, after all rows, and only when at least one
			// old-to-new row id pair was recorded.
			if(! mapSeqMapForExndProp.isEmpty())
			{
				KeyValueDao kvDao = new KeyValueDao();
				kvDao.insertMapSpecKeyValue(mapSeqMapForExndProp, AMMObjectTypes.MM_MAPPING_ROW_ID ,_mappingManagerUtil.getUserDetails());
			}
		}
		catch (SQLException sqlException) {
			logger.error("Exception occured in Method : insertMapTargetsWithExistingDetails with projId :" +projId+ " , mapId : " +mapId+ "  ",sqlException);
			isSuccess = false;
		}
		catch(Exception exception) {
			logger.error("Exception occured in Method : insertMapTargetsWithExistingDetails with projId :" +projId+ " , mapId : " +mapId+ "  ",exception);
			isSuccess = false;
		}
		finally {
			// Every statement and the connection are released, whichever step failed. Some may
			// already have been released inside the loop.
			ADSConnectionPool.release(pstFormatSelect);
			ADSConnectionPool.release(rs, pstFormatInsert, con);
			ADSConnectionPool.release(pstFormatSelect1);
			ADSConnectionPool.release(pstFormatInsert1);
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isSuccess;
	}
	
	/**
	 * Loads one MappingSpecificationRow for each result row of the query for the given mapping
	 * sequence ids. The returned list is never null and is empty when nothing matches.
	 */
	public List<MappingSpecificationRow> getMappingSpecificationsHelper(
			List<Integer> seqIds, int projId) {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<MappingSpecificationRow> specificationList = new ArrayList<MappingSpecificationRow>();
		MappingSpecificationRow specificationRow = null;
		AuditHistory auditHistory = null;
	
		try {
		
			// Resolved before a pooled connection is taken, so an exception here leaves no
			// connection to release.
			String assignedETLTool = getProjectAssignedETLTool(projId);
		
			con = ADSConnectionPool.getConnection();
		
			// The ETL tool name is written into the SQL text before the statement is prepared, so
			// it is not a bound parameter. If getProjectAssignedETLTool returns null,
			// String.replace throws NullPointerException.
			String queryString = QueryReader
					.getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.getmapspecbymapseqid")
					.replace("PROJECT_PSEUDOCODE", assignedETLTool);
			
			// seqIds.toString() gives text such as "[4, 7, 9]", and stripping the brackets leaves
			// "4, 7, 9", which is pasted into the query text in place of %MAPSEQID%. An empty list
			// inserts an empty string. A null list throws NullPointerException, which the
			// SQLException handler does not catch.
			queryString = queryString.replace("%MAPSEQID%",
					seqIds.toString().replaceAll("\\[", "").replaceAll("\\]", "")
					);
			
			pstm = con.prepareStatement(queryString);
			// Asks the driver to fetch up to 1000 rows per round trip, which bounds memory per
			// fetch when many sequence ids are requested.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
			
				// A new row and a new audit object are created on every iteration, so no two list
				// entries share state.
				specificationRow = new MappingSpecificationRow();
				auditHistory = new AuditHistory();
				rs.getInt("proj_id");
				int mappingId = rs.getInt("map_id");
				int mapseqId = rs.getInt("map_seq_id");
				// Only the extended business rule and the lookup condition go through newline
				// replacement. Every other text column is kept exactly as stored.
				String description = CommonDao
						.replaceNewLineCharacter(rs
								.getString("extended_bus_rule"));
				int sysId = rs.getInt("src_system_id");
				String srcSysName = rs.getString("src_system_name");
				String srcEnvname = rs
						.getString("src_system_environment_name");
				String srcTableName = rs.getString("src_table_name");
				String srcColName = rs.getString("src_column_name");
				String srcColDataType = rs.getString("src_col_datatype");
				String srcColLen = rs.getString("src_col_length");
				String srcColPrecision = rs.getString("src_col_precision");
				String srcColScale = rs.getString("src_col_scale");
				String srcColDbDefaultValue = rs
						.getString("src_col_db_default_value");
				String srcColDef = rs.getString("src_col_def");
				String srcColIdentityFlag = rs
						.getString("src_col_identity_flag");
				String srcColNullableFlag = rs
						.getString("src_col_nullable_flag");
				String srcPercentNullValue = rs
						.getString("src_percent_null_value");
				String srcNaturalKeyFlag = rs
						.getString("src_natural_key_flag");
				String srcPrimaryKeyFlag = rs
						.getString("src_primary_key_flag");
				String srcMinValue = rs.getString("src_min_value");
				String srcMaxValue = rs.getString("src_max_value");
				// getInt returns 0 for a SQL NULL, so a missing system id shows up as 0, not null.
				// The same applies to the map and sequence ids.
				int tgtSysId = rs.getInt("tgt_system_id");
				String tgtSystemName = rs.getString("tgt_system_name");
				String tgtSysEnvName = rs
						.getString("tgt_system_environment_name");
				String tgtTabName = rs.getString("tgt_table_name");
				String tgtColName = rs.getString("tgt_column_name");
				String tgtColDataType = rs.getString("tgt_col_datatype");
				String tgtColLength = rs.getString("tgt_col_length");
				String tgtColPrecision = rs.getString("tgt_col_precision");
				String tgtColScale = rs.getString("tgt_col_scale");
				String tgtColETLDefValue = rs
						.getString("tgt_col_etl_default_value");
				String tgtColDef = rs.getString("tgt_col_def");
				String tgtNaturalKeyFlag = rs
						.getString("tgt_natural_key_flag");
				String tgtPrimaryKeyFlag = rs
						.getString("tgt_primary_key_flag");
				String transLookUPCondition = CommonDao
						.replaceNewLineCharacter(rs
								.getString("trnsf_lookup_condition"));
				String businessRule = rs.getString("business_rule");
				String status = rs.getString("col_map_complete_flag");
				String lastModifiedBy = rs.getString("last_modified_by");
				Timestamp lastModifiedDate = rs
						.getTimestamp("last_modified_date_time");
				String createdBy = rs.getString("created_by");
				Timestamp createdDate = rs.getTimestamp("created_datetime");
				String userDefination1 = rs.getString("user_defination1");
				String userDefination2 = rs.getString("user_defination2");
				String userDefination3 = rs.getString("user_defination3");
				String userDefination4 = rs.getString("user_defination4");
				String mapSpecRowComments = rs
						.getString("map_specrowcomments");
				String tgtColNullableFlag = rs
						.getString("tgt_col_nullable_flag");
				String userDefination6 = rs.getString("user_defination6");
				String userDefination7 = rs.getString("user_defination7");
				String userDefination8 = rs.getString("user_defination8");
				String userDefination9 = rs.getString("user_defination9");
				String userDefination10 = rs.getString("user_defination10");
				String userDefination5 = rs.getString("user_defination5");
				String srcsdiflag = rs.getString("src_sdi_flag");
				String srcsdidesc = rs.getString("src_sdi_description");
				String tgtsdiflag = rs.getString("tgt_sdi_flag");
				String tgtsdidesc = rs.getString("tgt_sdi_description");
				String lookUpOn = rs.getString("lookup_on");
				String tgtLogColName = rs.getString("TGT_LOGICAL_COLUMN_NAME");
				String srcLogColName = rs.getString("SRC_LOGICAL_COLUMN_NAME");
				String tgtColComments = rs
						.getString("tgt_column_comments");
				String srcColComments = rs
						.getString("src_column_comments");
				// getFloat returns 0.0 for a SQL NULL, so rows with no order sort as 0.0.
				// Float.toString and Float.parseFloat round-trip exactly, so 2.5 becomes "2.5" and
				// then 2.5 again.
				String rowOrder = String.valueOf(rs.getFloat("row_order"));
				String csmMapping = rs.getString("CSM_MAPPING_REFERENCE");
				String srcXPath = rs.getString("SRC_XPATH");
				String tgtXPath = rs.getString("TGT_XPATH");
				String lookUpColumn = rs.getString("lookup_column");
				String baseSrcSysName = rs.getString("BASE_SRC_SYSTEM_NAME");
				String baseSrcEnvName = rs
						.getString("BASE_SRC_SYS_ENVIRONMENT_NAME");
				String basetgtSysName = rs.getString("BASE_TGT_SYSTEM_NAME");
				String basetgtEnvName = rs
						.getString("BASE_TGT_SYS_ENVIRONMENT_NAME");
				String tgtTableClass = rs.getString("TGT_TABLE_CLASS");
				String tgtTableColumnClass = rs
						.getString("TGT_COLUMN_CLASS");
				String tgtBusKeyFlag = rs
						.getString("TGT_BUSINESS_KEY_FLAG");
				String tgtTableAlias = rs.getString("TGT_TABLE_ALIAS");
				String tgtColumnAlias = rs.getString("TGT_COLUMN_ALIAS");
				String srcTableClass = rs.getString("SRC_TABLE_CLASS");
				String srcTableColumnClass = rs
						.getString("SRC_COLUMN_CLASS");
				String srcBusKeyFlag = rs
						.getString("SRC_BUSINESS_KEY_FLAG");
				String srcTableAlias = rs.getString("SRC_TABLE_ALIAS");
				String srcColumnAlias = rs.getString("SRC_COLUMN_ALIAS");
				String specificationArtifacts = rs
						.getString("SPEC_ARTIFACTS_REFERENCE");
				String referenceTable = rs.getString("REFERENCE_TABLE");
				// A NULL pseudocode becomes an empty string, so callers never see null for this
				// field. The column label is spelled PSUEDO_CODE in the query.
				String pseudoCode = (rs.getString("PSUEDO_CODE") == null) ? ""
						: rs.getString("PSUEDO_CODE");

				String sourceTableType = rs.getString("SRC_TABLE_TYPE");
				String targetTableType = rs.getString("TGT_TABLE_TYPE");
				String sourceEntityUid = rs.getString("SRC_ENTITY_UID");
				String targetEntityUid = rs.getString("TGT_ENTITY_UID");
			
				String srcEnvBusEntityType = rs
						.getString("SRC_ENV_BUS_ENTITY_TYPE");
				String tgtEnvBusEntityType = rs
						.getString("TGT_ENV_BUS_ENTITY_TYPE");
				String srcTableBusEntityType = rs
						.getString("SRC_TABLE_BUS_ENTITY_TYPE");
				String tgtTableBusEntityType = rs
						.getString("TGT_TABLE_BUS_ENTITY_TYPE");

				
				// Actually assigning the extracted value
				specificationRow.setSourceSystemId(sysId);
				specificationRow.setSourceSystemName(srcSysName);
				specificationRow
						.setSourceSystemEnvironmentName(srcEnvname);
				specificationRow.setSourceTableName(srcTableName);
				specificationRow.setSourceColumnName(srcColName);
				specificationRow.setSourceColumnLength(srcColLen);
				specificationRow.setSourceColumnScale(srcColScale);
				specificationRow.setSourceColumnDatatype(srcColDataType);
				specificationRow.setSourceColumnPrecision(srcColPrecision);
				specificationRow
						.setSourceColumnDBDefaultValue(srcColDbDefaultValue);
				specificationRow.setSourceColumnDefinition(srcColDef);
				specificationRow.setSourceMaximumValue(srcMaxValue);
				specificationRow.setSourceMinimumValue(srcMinValue);
				specificationRow
						.setSourcePercentNullValue(srcPercentNullValue);
				specificationRow.setSourceNaturalKeyFlag(ApplicationUtil
						.parseBoolean(srcNaturalKeyFlag));
				specificationRow.setSourcePrimaryKeyFlag(ApplicationUtil
						.parseBoolean(srcPrimaryKeyFlag));
				specificationRow
						.setSourceColumnIdentityFlag(ApplicationUtil
								.parseBoolean(srcColIdentityFlag));
				specificationRow
						.setSourceColumnNullableFlag(ApplicationUtil
								.parseBoolean(srcColNullableFlag));

				specificationRow.setTargetSystemId(tgtSysId);
				specificationRow.setTargetSystemName(tgtSystemName);
				specificationRow
						.setTargetSystemEnvironmentName(tgtSysEnvName);
				specificationRow.setTargetTableName(tgtTabName);
				specificationRow.setTargetColumnName(tgtColName);
				specificationRow
						.setTargetColumnDatatype(tgtColDataType);
				specificationRow
						.setTargetColumnPrecision(tgtColPrecision);
				specificationRow.setTargetColumnLength(tgtColLength);
				specificationRow.setTargetColumnScale(tgtColScale);
				specificationRow
						.setTargetColumnETLDefaultValue(tgtColETLDefValue);
				specificationRow.setTargetColumnDefinition(tgtColDef);
				specificationRow.setTargetPrimaryKeyFlag(ApplicationUtil
						.parseBoolean(tgtPrimaryKeyFlag));
				specificationRow.setTargetNaturalKeyFlag(ApplicationUtil
						.parseBoolean(tgtNaturalKeyFlag));
				specificationRow
						.setTargetColumnNullableFlag(ApplicationUtil
								.parseBoolean(tgtColNullableFlag));

				specificationRow
						.setTransformationLookupCondition(transLookUPCondition);
				specificationRow.setBusinessRule(businessRule);
				specificationRow.setPseudocode(pseudoCode);
				specificationRow.setExtendedBusinessRule(description);
				specificationRow.setColumnMappingCompleteFlag(ApplicationUtil
						.parseBoolean(status));

				// Audit fields are kept in their own AuditHistory object attached to the row, not
				// set on the row directly.
				auditHistory.setCreatedBy(createdBy);
				auditHistory.setCreatedDate(createdDate);
				auditHistory.setLastModifiedBy(lastModifiedBy);
				auditHistory.setLastModifiedDate(lastModifiedDate);

				specificationRow.setAuditHistory(auditHistory);
				specificationRow.setMappingSequenceId(mapseqId);
				specificationRow.setMappingId(mappingId);

				specificationRow.setUserDefined1(userDefination1);
				specificationRow.setUserDefined2(userDefination2);
				specificationRow.setUserDefined3(userDefination3);
				specificationRow.setUserDefined4(userDefination4);
				specificationRow.setUserDefined5(userDefination5);
				specificationRow.setUserDefined6(userDefination6);
				specificationRow.setUserDefined7(userDefination7);
				specificationRow.setUserDefined8(userDefination8);
				specificationRow.setUserDefined9(userDefination9);
				specificationRow.setUserDefined10(userDefination10);

				specificationRow
						.setMappingSpecificationRowComments(mapSpecRowComments);
				specificationRow.setSourceSDIFlag(ApplicationUtil
						.parseBoolean(srcsdiflag));
				specificationRow.setSourceSDIDescription(srcsdidesc);
				specificationRow.setTargetSDIFlag(ApplicationUtil
						.parseBoolean(tgtsdiflag));
				specificationRow.setTargetSDIDescription(tgtsdidesc);
				specificationRow.setLookupOn(lookUpOn);
				specificationRow
						.setTargetLogicalColumnName(tgtLogColName);
				specificationRow
						.setSourceLogicalColumnName(srcLogColName);
				specificationRow.setTargetColumnComments(tgtColComments);
				specificationRow.setSourceColumnComments(srcColComments);
				specificationRow.setRowOrder(Float.parseFloat(rowOrder));
				specificationRow.setCSMMappingReference(csmMapping);
				specificationRow.setSourceXPath(srcXPath);
				specificationRow.setTargetXPath(tgtXPath);
				specificationRow.setLookupColumn(lookUpColumn);
				specificationRow.setBaseSourceSystemName(baseSrcSysName);
				specificationRow
						.setBaseSourceSystemEnvironmentName(baseSrcEnvName);
				specificationRow.setBaseTargetSystemName(basetgtSysName);
				specificationRow
						.setBaseTargetSystemEnvironmentName(basetgtEnvName);
				specificationRow.setTargetTableClass(tgtTableClass);
				specificationRow.setTargetColumnClass(tgtTableColumnClass);
				specificationRow
						.setTargetBusinessKeyFlag(ApplicationUtil
								.parseBoolean(tgtBusKeyFlag));
				specificationRow.setTargetTableAlias(tgtTableAlias);
				specificationRow.setTargetColumnAlias(tgtColumnAlias);
				specificationRow.setSourceTableClass(srcTableClass);
				specificationRow
						.setSourceColumnClass(srcTableColumnClass);
				specificationRow
						.setSourceBusinessKeyFlag(ApplicationUtil
								.parseBoolean(srcBusKeyFlag));
				specificationRow.setSourceTableAlias(srcTableAlias);
				specificationRow.setSourceColumnAlias(srcColumnAlias);

				// Columns 11 to 50 are named user_definitionN, while 1 to 10 above are read from
				// user_definationN. Each name must match the column label the query returns, or
				// getString throws SQLException.
				specificationRow.setUserDefined11(rs
						.getString("user_definition11"));
				specificationRow.setUserDefined12(rs
						.getString("user_definition12"));
				specificationRow.setUserDefined13(rs
						.getString("user_definition13"));
				specificationRow.setUserDefined14(rs
						.getString("user_definition14"));
				specificationRow.setUserDefined15(rs
						.getString("user_definition15"));
				specificationRow.setUserDefined16(rs
						.getString("user_definition16"));
				specificationRow.setUserDefined17(rs
						.getString("user_definition17"));
				specificationRow.setUserDefined18(rs
						.getString("user_definition18"));
				specificationRow.setUserDefined19(rs
						.getString("user_definition19"));
				specificationRow.setUserDefined20(rs
						.getString("user_definition20"));
				specificationRow.setUserDefined21(rs
						.getString("user_definition21"));
				specificationRow.setUserDefined22(rs
						.getString("user_definition22"));
				specificationRow.setUserDefined23(rs
						.getString("user_definition23"));
				specificationRow.setUserDefined24(rs
						.getString("user_definition24"));
				specificationRow.setUserDefined25(rs
						.getString("user_definition25"));
				specificationRow.setUserDefined26(rs
						.getString("user_definition26"));
				specificationRow.setUserDefined27(rs
						.getString("user_definition27"));
				specificationRow.setUserDefined28(rs
						.getString("user_definition28"));
				specificationRow.setUserDefined29(rs
						.getString("user_definition29"));
				specificationRow.setUserDefined30(rs
						.getString("user_definition30"));
				specificationRow.setUserDefined31(rs
						.getString("user_definition31"));
				specificationRow.setUserDefined32(rs
						.getString("user_definition32"));
				specificationRow.setUserDefined33(rs
						.getString("user_definition33"));
				specificationRow.setUserDefined34(rs
						.getString("user_definition34"));
				specificationRow.setUserDefined35(rs
						.getString("user_definition35"));
				specificationRow.setUserDefined36(rs
						.getString("user_definition36"));
				specificationRow.setUserDefined37(rs
						.getString("user_definition37"));
				specificationRow.setUserDefined38(rs
						.getString("user_definition38"));
				specificationRow.setUserDefined39(rs
						.getString("user_definition39"));
				specificationRow.setUserDefined40(rs
						.getString("user_definition40"));
				specificationRow.setUserDefined41(rs
						.getString("user_definition41"));
				specificationRow.setUserDefined42(rs
						.getString("user_definition42"));
				specificationRow.setUserDefined43(rs
						.getString("user_definition43"));
				specificationRow.setUserDefined44(rs
						.getString("user_definition44"));
				specificationRow.setUserDefined45(rs
						.getString("user_definition45"));
				specificationRow.setUserDefined46(rs
						.getString("user_definition46"));
				specificationRow.setUserDefined47(rs
						.getString("user_definition47"));
				specificationRow.setUserDefined48(rs
						.getString("user_definition48"));
				specificationRow.setUserDefined49(rs
						.getString("user_definition49"));
				specificationRow.setUserDefined50(rs
						.getString("user_definition50"));
				// Artifacts and the reference table also default to empty strings when NULL. The
				// other text fields keep null as read.
				specificationRow
						.setSpecificationArtifacts(
								(specificationArtifacts == null) ? ""
										: specificationArtifacts);
				specificationRow
						.setRdmReferenceTable((referenceTable == null) ? ""
								: referenceTable);

				specificationRow.setSourceTableType(sourceTableType);
				specificationRow.setTargetTableType(targetTableType);
				specificationRow.setSourceEntityUID(sourceEntityUid);
				specificationRow.setTargetEntityUID(targetEntityUid);
			
				specificationRow
						.setSourceEnvBusinessEntityType(srcEnvBusEntityType);
				specificationRow
						.setTargetEnvBusinessEntityType(tgtEnvBusEntityType);
				specificationRow
						.setSourceTableBusinessEntityType(srcTableBusEntityType);
				specificationRow
						.setTargetTableBusinessEntityType(tgtTableBusEntityType);

				specificationList.add(specificationRow);
			
			}
		
		} catch (SQLException sqlException) {
			logger.error(
					"Exception occured in method : getMappingSpecifications with "
							+ " seqIdsList : " + seqIds, sqlException);
			// On a database error the rows built before the failure are returned, so a caller gets
			// a partial list and cannot tell it from a complete one. The finally block still
			// releases the resources before the method returns.
			return specificationList;
		} finally {
			// Runs on both the normal and the error path. rs and pstm are still null if the
			// failure happened before they were created, for example while getting the connection.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specificationList;
	}
	

	/**
	 * Compares two maps through MappingHelper, passing the ids as strings, and flattens every list
	 * in the comparison result into one list of sequence ids. The order follows the result map's
	 * iteration order, and an id that appears in several lists is added once per appearance.
	 */
	public List<Integer> getMergeSequenceIds(int srcMapId, int tgtMapId) {

		List<MappingSpecificationVo> mapSpecVoList;
		List<Integer> mapSeqList = new ArrayList<Integer>();

		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());

		Map<String, List<MappingSpecificationVo>> compareresult = mappingHelper
				.compareMaps(srcMapId + "", tgtMapId + "");

		for (Iterator<List<MappingSpecificationVo>> iterator = compareresult
				.values().iterator(); iterator.hasNext();) {

			mapSpecVoList = iterator.next();

			for (MappingSpecificationVo mapSpecVo : mapSpecVoList) {

				// parseInt throws NumberFormatException when a sequence id is null or not a
				// decimal integer, and that aborts the whole call.
				mapSeqList.add(Integer.valueOf(Integer.parseInt(mapSpecVo.getMapSequenceId())));
			}
		}

		return mapSeqList;

	}
	/**
	 * With mergeFlag false this delegates to the one-argument overload. With true it saves the map
	 * as a new version and copies its change log, documents, assignments, key values and
	 * extendable test cases from the source map (mapId) to the new one (mapId1).
	 */
	public RequestStatus doVersioning(Mapping mapping,boolean mergeFlag) {
		RequestStatus retRS = new RequestStatus<>();
		if(!mergeFlag) {
			retRS = doVersioning(mapping);
		} else {
	
			String projectId = mapping.getProjectId()+"";
			String loginUser = _mappingManagerUtil.getUserDetails().getUserId();
			String mapId = mapping.getMappingId()+"";
			int subjectId = -1;
			String subId = mapping.getSubjectId()+"";
			// A subject id of "0" leaves subjectId at -1. The MAPPING_DETAILS lookup below may
			// still replace it.
			if(subId!=null && !subId.equals("") && !(subId).equals("0")) {
				subjectId = Integer.parseInt(subId);
			}
		
			String versionLabel = mapping.getVersionLabel();
			String changedDescr = mapping.getChangedDescription();
			
			int projId = Integer.parseInt(projectId);
			int MapId = Integer.parseInt(mapId);
			// Both ids must be at least 1, and the change description and login user must be
			// non-blank. Otherwise nothing is read or written.
			if (MapId < 1 || changedDescr == null || "".equalsIgnoreCase(changedDescr.trim()) || projId < 1 || loginUser == null || "".equalsIgnoreCase(loginUser.trim())) {
				retRS.setRequestSuccess(false);
				retRS.setStatusMessage("Project id, Map id, Change Description and Created By are mandatory");
				return retRS;
			}
			/*Check map id is active or passive state*/
			MappingHelper mh = new MappingHelper(_mappingManagerUtil.getUserDetails());
			String status =  mh.getMapStatus(mapId, projectId);
			// A null status is rejected before trim() is reached, because the "Passive" comparison
			// is false for null and the null check comes next.
			if ("Passive".equalsIgnoreCase(status) || status == null || "".equalsIgnoreCase(status.trim())) {
				retRS.setRequestSuccess(false);
				retRS.setStatusMessage("Fail to do versioning given map id is not active");
				retRS.setStatusDescription("Fail to do versioning given map id is not active");
				return retRS;
			}
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
	
			
			try {
	
				con = ADSConnectionPool.getConnection();		
				pstm = con.prepareStatement("Select SUBJECT_ID from MAPPING_DETAILS where MAP_ID = ?");
				pstm.setInt(1, MapId);
	
				rs = pstm.executeQuery();
				
				// The stored SUBJECT_ID takes precedence over the request value. If there are
				// several rows, the last one wins. If there are none, or the query fails, the
				// earlier value is kept.
				while(rs.next()){
					subjectId = rs.getInt("SUBJECT_ID");
				}
	
	
			} catch (SQLException ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
	
			// These reads happen before insertMap, so they describe the source map. Their entries
			// are then re-pointed at the new map id below.
			MappingVo mappingVo = mh.getMapDetails(projId, MapId);
			List mapChangeLogList = mh.getMapChangeLogList(mapId, loginUser);
			List mapDocList = mh.getAllMapDocs(mapId);
			List<MapAssignmentVO> mapAssignmentVoList = mh.getAllMapAssignments(projectId, mapId);
	
			mappingVo.setMapId(mapId);
			mappingVo.setMappingDesc(mappingVo.getMappingDesc());
			mappingVo.setVersionLabel(versionLabel);
			mappingVo.setCreatedBy(loginUser);
			mappingVo.setChangedDesc(changedDescr);
			mappingVo.setSubjId(subjectId+"");		        		
			mappingVo.setPublishStatus(mapping.isPublished()?"Y":"N");
			mappingVo.setPublishNotes(mapping.getPublishNotes());
			
			if(mapping.getEffectiveDate()!=null) {
				 DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		         String dateAsString = dateFormat.format(mapping.getEffectiveDate());
				mappingVo.setEffectiveDate(dateAsString);
			}else {
				mappingVo.setEffectiveDate(mapping.getEffectiveDate()+"");
			}
		
			mappingVo.setStatus(status);
	
			// The stored version must parse as a double. The result is rounded to four decimals,
			// so 1.09 + 0.01 = 1.0999999999999999 becomes 1.1, saved as "1.1", and 1.99 becomes
			// "2.0".
			double version = Double.parseDouble(mappingVo.getMappingVersion());
			double version1 = version+0.01;
			version = (Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2));
			mappingVo.setMappingVersion(version+"");
			
			/* if mapping is passive then new mapping id status is Active */
			if("Passive".equalsIgnoreCase(mappingVo.getStatus())) {
				mappingVo.setStatus("Active");
				
			}
			// insertMap returns the new map's id. From here mapId is the source map and mapId1 the
			// new version.
			retRS = mh.insertMap(mappingVo);
			retRS.setUserObject(retRS.getId());
			String mapId1 = retRS.getUserObject() + ""; 
			
			mh.setMapChangeLogList(mapChangeLogList, mapId1, loginUser);
	
	        boolean flag =true;
	            if(flag){
	                    try{
	                            MappingDao mapDao = new MappingDao();
	                           // This changes the status of the source map, not the new one. A
	                           // DaoException is only recorded in the status description, and
	                           // copying continues.
	                           mapDao.chageStatus(projId, MapId,"");
	                    }catch(DaoException daoException){
	                            retRS.setStatusDescription("Unable to change Map Status");
	                    }
	            }
			if(mapDocList  !=null){

				for(int i=0;i<mapDocList.size();i++) {
					/* map document */
					MappingDocVo mapdocument = (MappingDocVo)mapDocList.get(i);
					mapdocument.setMapId(mapId1);
					// Each document is copied under the new map id. After this loop retRS is the
					// status of the last document added; the new id was already taken into mapId1.
					retRS = mh.addMapDoc(mapdocument);
					retRS.setUserObject(retRS.getId());
				}
			}
			/*Creating map assignments for newly created map id*/
			if(mapAssignmentVoList !=null && mapAssignmentVoList.size()>0) {
				for(MapAssignmentVO mapAssignmentVO: mapAssignmentVoList) {
					mapAssignmentVO.setLoginuser(loginUser);
					// The new map id must be an integer string here, or NumberFormatException is
					// thrown.
					mapAssignmentVO.setMapId(Integer.parseInt(mapId1));
					mh.addMapAssignment(mapAssignmentVO);
				}
			}
	/*Key values for versioned mapping will be saved same as selected mapping.*/
			try{
				MappingLineageSync.syncLineage(0, null);
				KeyValue kv = new KeyValue();
				kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
				KeyValueHelper keyValueHelper =new KeyValueHelper(_mappingManagerUtil.getUserDetails());
				kv.setObjectId(mapId);
				kv.setFromParent(false);
				kv.setFormatRefValues(false);
				List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);
				// Key values are read under the source map id, their ids are set to 0, and they
				// are saved under the new map id.
				keyvalue.stream().forEach(keyVo->keyVo.setId(0));
				kv.setObjectId(mapId1);
				kv.setParentObjectId(mapId1);
				kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
				keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv,keyvalue);
			}catch(Exception Exception){
				logger.error("Exception Occured during Method retrievemapkeyvalue ",Exception);
				retRS.setRequestSuccess(false);
			}
	
	      
	            try {
					ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
					projectTestCasesHelper.copyExtendableTestCases(mapId, mapId1, loginUser, mh.getProjName(projectId));
				} catch (Exception Exception) {
					logger.error("Exception Occured during copying the Extendable testcases to the new map", Exception);
					retRS.setRequestSuccess(false);
				}
	         		
			retRS.setRequestSuccess(true);
		}
		return retRS;

	}
	/**
	 * Each sequence id is checked in turn: published maps are skipped, then locked rows, then the
	 * delete permission. All remaining ids are removed in a single statement.
	 */
	public RequestStatus deleteMappingSpecificationsHelper(List<Integer> mappingSequenceId) {

		RequestStatus reqStatus = new RequestStatus<>();

		Connection con = null;
		PreparedStatement pstm = null;
		List<Integer> seqIdsList = new ArrayList<Integer>();
		String projectId ="";
		String mapId="";
		MappingDao mappingDao=new MappingDao();
		HashMap<String, String> userObject =new HashMap<String, String>();
		try {
			
			/* Check Mapping is locked or not */
			HashMap<Integer, HashMap<String, Integer>> lockStatusMap = getLockStatus(mappingSequenceId);

			for (int inputSeqId : mappingSequenceId) {
				/*Fetching project_id and map_id from map_seq_id*/
				String  projIdMapId = getProjIdMapId(inputSeqId);
				if(!projIdMapId.equals("")) {
					 projectId=projIdMapId.split(":")[0];
					 mapId=projIdMapId.split(":")[1];
				}
				boolean isPublished=mappingDao.isMapPublished(projectId,mapId);
				if(isPublished) {
					userObject.put("PUBLISHED_MAP_IDS", mapId+"");
					reqStatus.setUserObject(userObject);
					continue;
				}
				HashMap<String, Integer> mapLockHashMap = lockStatusMap.get(inputSeqId);

				// Sequence ids with no row in the lock query are neither deleted nor reported.
				if (mapLockHashMap != null) {
					for (Map.Entry<String, Integer> lockStatus : mapLockHashMap.entrySet()) {
						// Each inner map holds exactly one entry, so the loop body runs once and
						// then breaks. An id already in seqIdsList, meaning a duplicate in the
						// input, is reported as locked instead of being added twice.
						if (lockStatus.getKey().equalsIgnoreCase("Y") || seqIdsList.contains(inputSeqId)) {
							reqStatus.setRequestSuccess(false);
							userObject.put("LOCKED_MAP_IDS", mapLockHashMap.get(lockStatus.getKey())+"");
							reqStatus.setUserObject(userObject);
						} else {
							if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(inputSeqId),
									AMMObjectTypes.MM_MAPPING_ROW_ID,
									"com.ads.mm.permission.mm.mapgrid.edit.delete",
									_mappingManagerUtil.getUserDetails())) {
								seqIdsList.add(inputSeqId);
							} else {
								userObject.put("FAILED_IDS", inputSeqId+" - "+_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit.delete"));
								reqStatus.setUserObject(userObject);
							}
						}
						break;
					}
				}
			}
			//if unlocked mapping exists
			if (seqIdsList.size() > 0) {

				con = ADSConnectionPool.getConnection();
				String queryString = QueryReader.getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.deletemapspecsbyids");
				// The list is written as a comma-separated list in place of %MAPSEQID%, so [3, 7]
				// becomes "3, 7". The size check keeps the list from being empty.
				queryString = queryString.replace("%MAPSEQID%",
						seqIdsList.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
				pstm = con.prepareStatement(queryString);
				int i = pstm.executeUpdate();
				// delete mapping
				if (i > 0) {
					reqStatus.setRequestSuccess(true);
					reqStatus.setStatusMessage("Mapping Specifiaction Deleted Successfully");
					//Sync Lineage with ERwin
					MappingLineageSync.syncLineage(0,null);
					//Update lineage status in Workflow
					WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
					// mapId is the one found for the last sequence id processed in the loop above.
					nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapId)),Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),WorkflowNode.ActionPerformed.UPDATED);
				}
			}
		} catch (DaoException |NumberFormatException| SQLException  exception) {
			
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(exception.getMessage());
			reqStatus.setStatusDescription("Exception occured in method : deleteMappingSpecifications"
					+ " with  seqIdsList : "+mappingSequenceId+exception.getMessage());
			logger.error("Exception occured in method : deleteMappingSpecifications" + " with  seqIdsList : "+mappingSequenceId , exception);
			return reqStatus;
		}catch(Exception exception) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(exception.getMessage());
			reqStatus.setStatusDescription("Exception occured in method : deleteMappingSpecifications"
					+ " with  seqIdsList : "+mappingSequenceId+exception.getMessage());
			logger.error("Exception occured in method : deleteMappingSpecifications" + " with  seqIdsList : "+mappingSequenceId ,exception);
			return reqStatus;
		}
		finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}
	/**
	 * Each row must pass the delete permission, the not-published check, the map/sequence id
	 * combination check, the release-object check and the not-passive check. Each failure is
	 * listed under its own key, and those lists grow across rows.
	 */
	public RequestStatus deleteMappingSpecificationRowsHelper(List<MappingSpecificationRow> mappingSpecificationRows) {

		RequestStatus reqStatus = new RequestStatus<>();

		Connection con = null;
		PreparedStatement pstm = null;
		int mappingId=0;
		int projectId=0;
		List<Integer> mappingSequenceId = new ArrayList<Integer>();
		List<Integer> mappingIds=new ArrayList<Integer>();
		MappingDao mappingDao=new MappingDao();
		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
		HashMap<String, List<String>> userObject =new HashMap<String, List<String>>();
		Map noPermissionIds = new HashMap();
		try {
			
			for (MappingSpecificationRow mappingSpecificationRow : mappingSpecificationRows) {
				
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingSpecificationRow.getMappingSequenceId()),
						AMMObjectTypes.MM_MAPPING_ROW_ID,
						"com.ads.mm.permission.mm.mapgrid.edit.delete",
						_mappingManagerUtil.getUserDetails())) {
					mappingId=mappingSpecificationRow.getMappingId();
					// The project id comes from the row's map id, not from the request.
					projectId=getProjectIdByMapId(mappingId);
					
					boolean isPublished=mappingDao.isMapPublished(projectId+"",mappingId +"");
					if(isPublished) {
						List<String> publishedIds = userObject.get("PUBLISHED_MAP_IDS");
						if(publishedIds==null) {
							publishedIds = new ArrayList<String>();
						}
						publishedIds.add(mappingId +"");
						userObject.put("PUBLISHED_MAP_IDS", publishedIds);
						reqStatus.setUserObject(userObject);
						continue;
					}
					Boolean valueExists = isMapIdAndMapSpecIdExists(mappingId,mappingSpecificationRow.getMappingSequenceId());
					if(!valueExists) {
						List<String> invalidIds = userObject.get("INVALID_COMBINATION_IDS");
						if(invalidIds==null) {
							invalidIds = new ArrayList<String>();
						}
						invalidIds.add("Invalid Combinations of mapping id "+mappingId +" and "+mappingSpecificationRow.getMappingSequenceId());
						userObject.put("INVALID_COMBINATION_IDS", invalidIds);
						reqStatus.setUserObject(userObject);
						continue;
					}
						
							String rmMapidExist=mappingHelper.getRmMapIdCount(mappingId+"");
							if("Y".equalsIgnoreCase(rmMapidExist)) {
								List<String> releaseMapIds = userObject.get("RELEASE_OBJECT_IDS");
								if(releaseMapIds == null) {
									releaseMapIds = new ArrayList<String>();
								}
								releaseMapIds.add(mappingId+"");
								userObject.put("RELEASE_OBJECT_IDS",releaseMapIds);
								reqStatus.setUserObject(userObject);
								continue;
							}
					Mapping mapping =  _mappingManagerUtil.getMapping(mappingId);
					String status = mapping.getMappingStatus();
					if(status.equalsIgnoreCase("Passive")) {
						List<String> passiveMapIds = userObject.get("PASSIVE_MAP_IDS");
						if(passiveMapIds==null) {
							passiveMapIds=new ArrayList<String>();
						}
						passiveMapIds.add(mappingId+"");
						userObject.put("PASSIVE_MAP_IDS", passiveMapIds);
						reqStatus.setUserObject(userObject);
						continue;
					}
					mappingSequenceId.add(mappingSpecificationRow.getMappingSequenceId());
					mappingIds.add(mappingId);
				} else {
					noPermissionIds.put(mappingSpecificationRow.getMappingSequenceId(), _mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit.delete"));
				}
			}
			
			//Store permission denied mapping sequence ids
			if (!noPermissionIds.isEmpty()) { 
				// FAILED_IDS maps a sequence id to its permission message. When a user object
				// already exists it is the same map as userObject, so the keys added above are
				// kept.
				HashMap<String, Object> userObjMap = reqStatus.getUserObject() != null ? (HashMap<String, Object>) reqStatus.getUserObject() : new HashMap<String, Object>();
				userObjMap.put("FAILED_IDS", noPermissionIds);
				reqStatus.setUserObject(userObjMap);
			}
			
			/* Check Mapping is locked or not */
			List<Integer> seqIdsList = new ArrayList<Integer>();
			// The lock check only sees rows that passed every earlier check.
			HashMap<Integer, HashMap<String, Integer>> lockStatusMap = getLockStatus(mappingSequenceId);

			for (int inputSeqId : mappingSequenceId) {

				HashMap<String, Integer> mapLockHashMap = lockStatusMap.get(inputSeqId);

				if (mapLockHashMap != null) {
					for (Map.Entry<String, Integer> lockStatus : mapLockHashMap.entrySet()) {
						if (lockStatus.getKey().equalsIgnoreCase("Y") || seqIdsList.contains(inputSeqId)) {
							reqStatus.setRequestSuccess(false);
							List<String> lockedIds = userObject.get("LOCKED_MAP_IDS");
							if(lockedIds==null) {
								lockedIds = new ArrayList<String>();
							}
							lockedIds.add(mapLockHashMap.get(lockStatus.getKey())+"");
							userObject.put("LOCKED_MAP_IDS", lockedIds);
							reqStatus.setUserObject(userObject);
						} else {
								seqIdsList.add(inputSeqId);
						}
						break;
					}
				}
			}
			//if unlocked mapping exists
			if (seqIdsList.size() > 0) {

				con = ADSConnectionPool.getConnection();
				String queryString = QueryReader.getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.deletemapspecsbyids");
				queryString = queryString.replace("%MAPSEQID%",
						seqIdsList.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
				pstm = con.prepareStatement(queryString);
				int i = pstm.executeUpdate();
				// delete mapping
				if (i > 0) {
					reqStatus.setRequestSuccess(true);
					reqStatus.setStatusMessage("Mapping Specification(s) Deleted Successfully");
					//Sync Lineage with ERwin
					MappingLineageSync.syncLineage(0,null);
					//Update lineage status in Workflow
					WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
					nodeHelper.deleteWorkFlowStatus(mappingIds,Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),WorkflowNode.ActionPerformed.UPDATED);
				}
			}
		} catch (Exception exception) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(exception.getMessage());
			reqStatus.setStatusDescription("Exception occured in method : deleteMappingSpecifications"
					+ " with  seqIdsList : "+mappingSequenceId+exception.getMessage());
			logger.error("Exception occured in method : deleteMappingSpecifications" + " with  seqIdsList : "+mappingSequenceId,exception);
			return reqStatus;
		}
		finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}
	/**
	 * Returns a map from map sequence id to a one-entry map of lock flag to map id. A null flag is
	 * stored as "". An empty input returns an empty map without opening a connection. If a
	 * sequence id appears in several rows, the last row wins. SQL errors are logged and rethrown
	 * as DaoException.
	 */
	public HashMap<Integer, HashMap<String, Integer>> getLockStatus(List<Integer> mappingSequenceId)
			throws DaoException {

		HashMap<Integer, HashMap<String, Integer>> mapLockStatus = new HashMap<Integer, HashMap<String, Integer>>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try {
			if (mappingSequenceId.size() > 0) {

				con = ADSConnectionPool.getConnection();
				String queryString = QueryReader.getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.getmaplockstatusbyid");
				queryString = queryString.replace("%MAPSEQID%",
						mappingSequenceId.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
				pstm = con.prepareStatement(queryString);
				// Asks the driver to fetch rows in batches of 1000, since the id list can be long.
				pstm.setFetchSize(1000);
				rs = pstm.executeQuery();
				while (rs.next()) {
					HashMap<String, Integer> mapLockHashMap = new HashMap<String, Integer>();
					mapLockHashMap.put(rs.getString("ISSPECIFICATION_LOCK") == null ? "" : rs.getString("ISSPECIFICATION_LOCK"),
							rs.getInt("MAP_ID"));
					mapLockStatus.put(rs.getInt("MAP_SEQ_ID"), mapLockHashMap);
				}
			}

		} catch (SQLException sqlException) {
			logger.error("Exception occured in method : getLockStatus" + " with  seqIdsList : "+mappingSequenceId,sqlException);
			throw new DaoException("Exception occured in method : getLockStatus" + " with  seqIdsList : "+mappingSequenceId + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return mapLockStatus;
	}
	
	/**
	 * updateMappingSpecificationsHelper() updates mapping specifications into mapping
	 * manager database
	 * 
	 * @param mappingSpecifications
	 * @return
	 */
	public RequestStatus updateMappingSpecificationsHelper(
			List<MappingSpecificationRow> mappingSpecifications) {
		Connection con = null;
		PreparedStatement pstm1 = null;
		RequestStatus reqStatus = new RequestStatus();
		HashMap<Integer, String> mapIdAndAuditMap = new HashMap<Integer, String>();
		ArrayList<Integer> lockedMaps=new ArrayList<Integer>();
		ArrayList<Integer> passiveMaps=new ArrayList<Integer>();
	    ArrayList<Integer> releaseMaps = new ArrayList<Integer>();
	    ArrayList<String> invalidIds = new ArrayList<String>();
	    MappingSpecDao mapSpecDao =new MappingSpecDao();
		
		try {
			con = ADSConnectionPool.getConnection();
			// SQL Update query for updating Mapping specification into mapping
			// manager database
			pstm1 = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.updatemapspec"));

			for (MappingSpecificationRow mapspecRow : mappingSpecifications) {
				int mapId = mapspecRow.getMappingId();
				if (mapId < 1) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("MapId is Mandatory");
				     return reqStatus;
				}
					String lastModifiedBy = _mappingManagerUtil.getUserDetails().getUserId();
				Timestamp timeStamp = CommonDao.getDateTime();			
				
				String rowOrder=mapspecRow.getRowOrder()+"";
			if(rowOrder ==null || "".equals(rowOrder))
			{
				rowOrder = "0";
			}
			    Mapping mapping = _mappingManagerUtil.getMapping(mapId);
				int projectId = mapping.getProjectId();
				
				
               String mapLockStaus=mapSpecDao.getSpecificationLock(projectId+"", mapId+"");
			   String[] lockStatus=mapLockStaus.split(":");
			   if(lockStatus[0].equalsIgnoreCase("Y"))
			   {
				  lockedMaps.add(mapId);
				  continue;   
			   }
			   String status = mapping.getMappingStatus();
			   if(status.equalsIgnoreCase("Passive"))
				{	
				   	passiveMaps.add(mapId);
			        continue;
				}
			    MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
			   
			    String rmMapidExist = mappingHelper.getRmMapIdCount(mapId+"");
			
			    
				if("Y".equalsIgnoreCase(rmMapidExist)){
					releaseMaps.add(mapId);
					continue;
				}
                
                
                
                int mapSeqId = mapspecRow.getMappingSequenceId();
                
                if (!isMapIdAndMapSpecIdExists(mapId,mapSeqId))
				{
					invalidIds.add("Invalid Combinations of mapping id " +
                            mapId + " and "
                            + mapSeqId);
					continue;
				}
                else{
                	if(!mapIdAndAuditMap.containsKey(mapId))
                		mapIdAndAuditMap.put(mapId,lastModifiedBy);
               }
                boolean result = isMapSpecIdExists(mapSeqId);
				if (!result) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("MapSeqId is invalid");
					return reqStatus;
				}

				pstm1.setInt(1, projectId);
				pstm1.setInt(2, mapId);
				pstm1.setString(3,getDecodedValue(mapspecRow.getExtendedBusinessRule()));
				pstm1.setInt(4, -1);
				pstm1.setString(5,getDecodedValue(mapspecRow.getSourceSystemName()));
				pstm1.setString(6,getDecodedValue( mapspecRow.getSourceSystemEnvironmentName()));
				pstm1.setString(7,getDecodedValue( mapspecRow.getSourceTableName()));
				pstm1.setString(8,getDecodedValue( mapspecRow.getSourceColumnName()));
				pstm1.setString(9,getDecodedValue( mapspecRow.getSourceColumnDatatype()));
				pstm1.setString(10,getDecodedValue( mapspecRow.getSourceColumnLength()+""));
				pstm1.setString(11,getDecodedValue( mapspecRow.getSourceColumnPrecision()+""));
				pstm1.setString(12,getDecodedValue( mapspecRow.getSourceColumnScale()+""));
				pstm1.setString(13,getDecodedValue( mapspecRow.getSourceColumnDBDefaultValue()+""));
				pstm1.setString(14,getDecodedValue( mapspecRow.getSourceColumnDefinition()));
				pstm1.setString(15,getDecodedValue(	mapspecRow.isSourceColumnIdentityFlag() ? "Y" : "N"));
				pstm1.setString(16,getDecodedValue( mapspecRow.isSourceColumnNullableFlag() ? "Y" : "N"	));
				pstm1.setString(17,getDecodedValue( mapspecRow.getSourcePercentNullValue()	));
				pstm1.setString(18,getDecodedValue( mapspecRow.isSourceNaturalKeyFlag() ? "Y" : "N"));
				pstm1.setString(19,getDecodedValue( mapspecRow.getSourceMinimumValue()	+""));
				pstm1.setString(20,getDecodedValue( mapspecRow.getSourceMaximumValue()	+""));
				pstm1.setInt(21, -1);
				pstm1.setString(22,getDecodedValue( mapspecRow.getTargetSystemName()));
				pstm1.setString(23,getDecodedValue( mapspecRow.getTargetSystemEnvironmentName()	));
				pstm1.setString(24,getDecodedValue( mapspecRow.getTargetTableName()));
				pstm1.setString(25,getDecodedValue( mapspecRow.getTargetColumnName()));
				pstm1.setString(26,getDecodedValue( mapspecRow.getTargetColumnDatatype()));
				pstm1.setString(27,getDecodedValue( mapspecRow.getTargetColumnLength()+""));
				pstm1.setString(28,getDecodedValue( mapspecRow.getTargetColumnPrecision()+""));
				pstm1.setString(29,getDecodedValue( mapspecRow.getTargetColumnScale()+""));
				pstm1.setString(30,getDecodedValue( mapspecRow.getTargetColumnETLDefaultValue()	));
				pstm1.setString(31,getDecodedValue( mapspecRow.getTargetColumnDefinition()));
				pstm1.setString(32,getDecodedValue( mapspecRow.isTargetNaturalKeyFlag() ? "Y" : "N"));
				pstm1.setString(33,getDecodedValue( mapspecRow.isTargetPrimaryKeyFlag() ? "Y" : "N"	));
				pstm1.setString(34,getDecodedValue(	mapspecRow.getTransformationLookupCondition()));
				pstm1.setString(35, getDecodedValue(mapspecRow.getBusinessRule()));				
				pstm1.setString(36, mapspecRow.isColumnMappingCompleteFlag()?"Y":"N");
				pstm1.setString(37, lastModifiedBy);
				pstm1.setTimestamp(38, timeStamp);
				pstm1.setString(39, getDecodedValue(mapspecRow.getUserDefined1()));
				pstm1.setString(40, getDecodedValue(mapspecRow.getUserDefined2()));
				pstm1.setString(41, getDecodedValue(mapspecRow.getUserDefined3()));
				pstm1.setString(42, getDecodedValue(mapspecRow.getUserDefined4()));
				pstm1.setString(43, getDecodedValue(mapspecRow.getMappingSpecificationRowComments()));
				pstm1.setString(44, getDecodedValue(mapspecRow.isTargetColumnNullableFlag() ? "Y" : "N"));
				pstm1.setString(45, getDecodedValue(mapspecRow.getUserDefined6()));
				pstm1.setString(46, getDecodedValue(mapspecRow.getUserDefined7()));
				pstm1.setString(47, getDecodedValue(mapspecRow.getUserDefined8()));
				pstm1.setString(48, getDecodedValue(mapspecRow.getUserDefined9()));
				pstm1.setString(49, getDecodedValue(mapspecRow.getUserDefined10()));
				pstm1.setString(50, getDecodedValue(mapspecRow.getUserDefined5()));
				pstm1.setString(51, getDecodedValue(mapspecRow.isSourceSDIFlag() ? "Y" : "N"));
				pstm1.setString(52, getDecodedValue(mapspecRow.getSourceSDIDescription()));
				pstm1.setString(53, getDecodedValue(mapspecRow.isTargetSDIFlag() ? "Y" : "N"));
				pstm1.setString(54, getDecodedValue(mapspecRow.getTargetSDIDescription()));
				pstm1.setString(55, getDecodedValue(mapspecRow.getLookupOn()));
				pstm1.setString(56, getDecodedValue(mapspecRow.getTargetLogicalColumnName()));
				pstm1.setString(57, getDecodedValue(mapspecRow.getSourceLogicalColumnName()));
				pstm1.setString(58, getDecodedValue(mapspecRow.getTargetColumnComments()));
				pstm1.setString(59, getDecodedValue(mapspecRow.getSourceColumnComments()));
				pstm1.setFloat(60, Float.parseFloat(rowOrder));
				pstm1.setString(61, getDecodedValue(mapspecRow.getCSMMappingReference()));
				pstm1.setString(62, getDecodedValue(mapspecRow.getSourceXPath()));
				pstm1.setString(63, getDecodedValue(mapspecRow.getTargetXPath()));
				pstm1.setString(64, getDecodedValue(mapspecRow.getLookupColumn()));
				pstm1.setString(65, getDecodedValue(mapspecRow.getSourceSystemName()));
				pstm1.setString(66, getDecodedValue(mapspecRow.getSourceSystemEnvironmentName()));
				pstm1.setString(67, getDecodedValue(mapspecRow.getTargetSystemName()));
				pstm1.setString(68, getDecodedValue(mapspecRow.getTargetSystemEnvironmentName()));
				pstm1.setString(69, getDecodedValue(mapspecRow.getSourceTableClass()));
				pstm1.setString(70, getDecodedValue(mapspecRow.getTargetTableClass()));
				pstm1.setString(71, getDecodedValue(mapspecRow.getSourceColumnClass()));
				pstm1.setString(72, getDecodedValue(mapspecRow.getTargetColumnClass()));
				pstm1.setString(73, getDecodedValue(mapspecRow.isSourceBusinessKeyFlag()?"Y":"N"));
				pstm1.setString(74, getDecodedValue(mapspecRow.isTargetBusinessKeyFlag()?"Y":"N"));
				pstm1.setString(75, getDecodedValue(mapspecRow.getTargetTableAlias()));
				pstm1.setString(76, getDecodedValue(mapspecRow.getSourceTableAlias()));
				pstm1.setString(77, getDecodedValue(mapspecRow.getTargetColumnAlias()));
				pstm1.setString(78, getDecodedValue(mapspecRow.getSourceColumnAlias()));
				pstm1.setString(79, getDecodedValue(mapspecRow.isSourcePrimaryKeyFlag()?"Y":"N"));
				pstm1.setString(80, getDecodedValue(mapspecRow.getUserDefined11()));
				pstm1.setString(81, getDecodedValue(mapspecRow.getUserDefined12()));
				pstm1.setString(82, getDecodedValue(mapspecRow.getUserDefined13()));
				pstm1.setString(83, getDecodedValue(mapspecRow.getUserDefined14()));
				pstm1.setString(84, getDecodedValue(mapspecRow.getUserDefined15()));
				pstm1.setString(85, getDecodedValue(mapspecRow.getUserDefined16()));
				pstm1.setString(86, getDecodedValue(mapspecRow.getUserDefined17()));
				pstm1.setString(87, getDecodedValue(mapspecRow.getUserDefined18()));
				pstm1.setString(88, getDecodedValue(mapspecRow.getUserDefined19()));
				pstm1.setString(89, getDecodedValue(mapspecRow.getUserDefined20()));
				pstm1.setString(90, getDecodedValue(mapspecRow.getUserDefined21()));
				pstm1.setString(91, getDecodedValue(mapspecRow.getUserDefined22()));
				pstm1.setString(92, getDecodedValue(mapspecRow.getUserDefined23()));
				pstm1.setString(93, getDecodedValue(mapspecRow.getUserDefined24()));
				pstm1.setString(94, getDecodedValue(mapspecRow.getUserDefined25()));
				pstm1.setString(95, getDecodedValue(mapspecRow.getUserDefined26()));
				pstm1.setString(96, getDecodedValue(mapspecRow.getUserDefined27()));
				pstm1.setString(97, getDecodedValue(mapspecRow.getUserDefined28()));
				pstm1.setString(98, getDecodedValue(mapspecRow.getUserDefined29()));
				pstm1.setString(99, getDecodedValue(mapspecRow.getUserDefined30()));
				pstm1.setString(100, getDecodedValue(mapspecRow.getUserDefined31()));
				pstm1.setString(101, getDecodedValue(mapspecRow.getUserDefined32()));
				pstm1.setString(102, getDecodedValue(mapspecRow.getUserDefined33()));
				pstm1.setString(103, getDecodedValue(mapspecRow.getUserDefined34()));
				pstm1.setString(104, getDecodedValue(mapspecRow.getUserDefined35()));
				pstm1.setString(105, getDecodedValue(mapspecRow.getUserDefined36()));
				pstm1.setString(106, getDecodedValue(mapspecRow.getUserDefined37()));
				pstm1.setString(107, getDecodedValue(mapspecRow.getUserDefined38()));
				pstm1.setString(108, getDecodedValue(mapspecRow.getUserDefined39()));
				pstm1.setString(109, getDecodedValue(mapspecRow.getUserDefined40()));
				pstm1.setString(110, getDecodedValue(mapspecRow.getUserDefined41()));
				pstm1.setString(111, getDecodedValue(mapspecRow.getUserDefined42()));
				pstm1.setString(112, getDecodedValue(mapspecRow.getUserDefined43()));
				pstm1.setString(113, getDecodedValue(mapspecRow.getUserDefined44()));
				pstm1.setString(114, getDecodedValue(mapspecRow.getUserDefined45()));
				pstm1.setString(115, getDecodedValue(mapspecRow.getUserDefined46()));
				pstm1.setString(116, getDecodedValue(mapspecRow.getUserDefined47()));
				pstm1.setString(117, getDecodedValue(mapspecRow.getUserDefined48()));
				pstm1.setString(118, getDecodedValue(mapspecRow.getUserDefined49()));
				pstm1.setString(119, getDecodedValue(mapspecRow.getUserDefined50()));
				pstm1.setString(120, getDecodedValue(mapspecRow.getSpecificationArtifacts()));
				pstm1.setString(121, getDecodedValue(mapspecRow.getRdmReferenceTable()));
				//Source and Target Table type
				String sourceTableType = !mapspecRow.getSourceTableName().equalsIgnoreCase("") ? (ApplicationConstants.METADATA_TABLE_TYPES.contains(mapspecRow.getSourceTableType()) ? mapspecRow.getSourceTableType() : "TABLE") : "";
				String targetTableType = !mapspecRow.getTargetTableName().equalsIgnoreCase("") ? (ApplicationConstants.METADATA_TABLE_TYPES.contains(mapspecRow.getTargetTableType()) ? mapspecRow.getTargetTableType() : "TABLE") : "";
				pstm1.setString(122, getDecodedValue(sourceTableType));
				pstm1.setString(123, getDecodedValue(targetTableType));
				pstm1.setString(124, getDecodedValue(ApplicationUtil.isNullOrEmpty(mapspecRow.getSourceEntityUID()) ? mapspecRow.getSourceTableName() : mapspecRow.getSourceEntityUID()));
				pstm1.setString(125, getDecodedValue(ApplicationUtil.isNullOrEmpty(mapspecRow.getTargetEntityUID()) ? mapspecRow.getTargetTableName() : mapspecRow.getTargetEntityUID()));
				pstm1.setString(126, getDecodedValue(mapspecRow.getSourceEnvBusinessEntityType()));
				pstm1.setString(127, getDecodedValue(mapspecRow.getTargetEnvBusinessEntityType()));
				pstm1.setString(128, getDecodedValue(mapspecRow.getSourceTableBusinessEntityType()));
				pstm1.setString(129, getDecodedValue(mapspecRow.getTargetTableBusinessEntityType()));
				pstm1.setInt(130, mapSeqId);
				updateKeyValuesEntityUID(mapSeqId, mapspecRow, con, true);
				try {
					if(mapspecRow.getSourceSystemName().equalsIgnoreCase("-1000") && mapspecRow.getTargetSystemName().equalsIgnoreCase("-1000"))
						continue;
					pstm1.addBatch(); // adding data in Batch
				} catch (Exception e) {
					logger.error(
							"Exception occured in method : "
									+ "updateMappingSpecifications" 
									+ " with params "
									+ " mapId :" + mapId + "   ", e);
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusDescription(e.getMessage());
				}
			}

			if (mappingSpecifications.size() > 0) {
				int[] results = pstm1.executeBatch();
				if (results.length > 0) {
					reqStatus.setRequestSuccess(true);
					reqStatus.setStatusMessage("Mapping Saved Successfully");
					// Syncing lineage data with lineage table
					MappingLineageSync.syncLineage(0, null);
				}
				
				MappingDao mappingdao = new MappingDao();	
				for(Map.Entry<Integer, String> mapId : mapIdAndAuditMap.entrySet())
				{	
					mappingdao.regenerateRowOrder(mapId.getKey().toString());
					mappingdao.updateMapAuditDetails(mapId.getKey().toString(), mapIdAndAuditMap.get(mapId.getKey()));
					WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
					nodeHelper.deleteWorkFlowStatus(mapId.getKey(), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
				}
			}
			   if(lockedMaps.size() > 0 || passiveMaps.size() > 0 || releaseMaps.size() > 0 || invalidIds.size() > 0){
			    	HashMap<String, Object> userObject = new HashMap<>();
			    	userObject.put("LOCKED_MAP_IDS", lockedMaps);
			    	userObject.put("PASSIVE_MAP_IDS", passiveMaps);
        	    	userObject.put("RELEASE_OBJECT_IDS", releaseMaps);
        	    	userObject.put("INVALID_COMBINATION_IDS", invalidIds);
        	    	reqStatus.setUserObject(userObject);
			    }

		} catch (Exception e) {
			logger.error(
					"Exception occured in method : "
							+ "updateSpecifications" + " with " +
							" mappingSpecifications size:   " + mappingSpecifications.size() + "\n" + e);
			reqStatus.setRequestSuccess(false);
		} finally {
			ADSConnectionPool.release(null, pstm1, con);
		}
		return reqStatus;
	}

	/**
	 * updateMappingSpecificationHelper() updates single mapping specification
	 * into mapping manager database
	 * 
	 * @param mappingSpecificationRow
	 * @return
	 */
	public RequestStatus updateMappingSpecificationHelper(
			MappingSpecificationRow mappingSpecificationRow) {
		List<MappingSpecificationRow> mapSpecRowList = new ArrayList<MappingSpecificationRow>();
		mapSpecRowList.add(mappingSpecificationRow);
		return updateMappingSpecificationsHelper(mapSpecRowList);
	}

	public RequestStatus moveMapping(int srcMapId, Node.NodeType tgtnodeType, int tgtNodeId, boolean replaceIfExists, String newMapName, String loginUser) {
		RequestStatus reqStatus = new RequestStatus();
		MappingManagerDAO dwrDao = new MappingManagerDAO();
		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
		Mapping mapping = null;

		HashMap<String, Object> userObject = new HashMap<String, Object>();
		int tgtProjectId = -1;
		int tgtSubjectId = -1;

		try {

			if (srcMapId <= 0 || tgtNodeId <= 0) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("srcMapId and tgtNodeId are mandatory");
				return reqStatus;
			}

			mapping = _mappingManagerUtil.getMapping(srcMapId);
			if (mapping == null || mapping.getProjectId() <= 0) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("srcMapId is invalid");
				return reqStatus;
			}
			Integer srcProjectId = mapping != null ? mapping.getProjectId() : null;
			Integer srcSubjectId = mapping != null ? mapping.getSubjectId() : null;
			String mapStatus = mapping != null ? mapping.getMappingStatus() : null;

			if (mapStatus != null && mapStatus.equalsIgnoreCase("passive")) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Please select Entire Map");
				userObject.put("PASSIVE_MAP_IDS", srcMapId);
				reqStatus.setUserObject(userObject);
				return reqStatus;
			}

			switch (tgtnodeType) {
				case MM_PROJECT:
					if (!isProjectIdExists(tgtNodeId)) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("tgtNodeId is invalid");
						return reqStatus;
					}
					tgtProjectId = tgtNodeId;
					break;

				case MM_SUBJECT:
					Subject subject = getSubjectById(tgtNodeId);
					if (subject.getProjectId() <= 0) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("tgtNodeId is invalid");
						return reqStatus;
					}

					tgtProjectId = subject.getProjectId();
					tgtSubjectId = tgtNodeId;
					break;

				default:
					break;
			}

			String islockedMap  = null;
			islockedMap = mappingHelper.getSpecificationLock(srcProjectId+"", srcMapId+"");

			if (islockedMap.equalsIgnoreCase("Y")) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Mapping cannot be moved as it is currently locked");
				userObject.put("LOCKED_MAP_IDS", srcMapId);
				reqStatus.setUserObject(userObject);			} else {
				String srcNode = mapStatus+":"+srcProjectId+":"+srcSubjectId+":"+srcMapId;
				String tgtNode = "Mappings"+":"+tgtProjectId+":"+tgtSubjectId+":-1";

				String actType = "move";

				boolean retValue = dwrDao.isMapAlreadyExists(srcProjectId+"", srcMapId+"", tgtProjectId+"", tgtSubjectId+"");

				/* This Condition is for Replace Map */
				if (retValue && replaceIfExists && (srcProjectId != tgtProjectId || tgtSubjectId != srcSubjectId)) {
					String rValue = "Replace";
					String retMap = dwrDao.updateMappings(srcNode, tgtNode, rValue, actType, _mappingManagerUtil.getUserDetails());

					if (retMap != null && !retMap.isEmpty()) {
						reqStatus.setRequestSuccess(true);
						reqStatus.setStatusMessage("Mapping Moved Successfully");

						try {
							MappingLineageSync.syncLineage(0, null);
						} catch (Exception ex) {
							LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
						}
					}
				}

				/*
				 * This Condition is for if map is already exists and need to move
				 * with another name.
				 */
				if (retValue && !replaceIfExists) {
					String retMap = null;
					List<Mapping> mappingsList = null;

					try {
						switch (tgtnodeType) {
							case MM_PROJECT:
								mappingsList = _mappingManagerUtil.getMappingsInProject(tgtProjectId, false, false);
								break;

							case MM_SUBJECT:
								mappingsList = _mappingManagerUtil.getMappingsInSubject(tgtSubjectId, false, false);
								break;

							default:
								break;
						}
					} catch (Exception ex) {
						LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
					}

					List<String> oldMapNamesList = new ArrayList<String>();

					if (mappingsList != null) {
						for (Mapping mapObj : mappingsList) {
							oldMapNamesList.add(mapObj.getMappingName());
						}
					}

					if (!oldMapNamesList.contains(newMapName) && !newMapName.equals("") && !StringUtils.isEmpty(newMapName) && !"".equals(newMapName.trim())) {
						retMap = dwrDao.pasteMappings(srcNode, tgtNode, newMapName, actType, _mappingManagerUtil.getUserDetails());
					} else {
						reqStatus.setRequestSuccess(false);
						userObject.put("MAP_NAME_VALIDATION", "Map Name is invalid or already exists");
						reqStatus.setUserObject(userObject);
					}

					if (retMap != null && !retMap.isEmpty()) {
						reqStatus.setRequestSuccess(true);
						reqStatus.setStatusMessage("Mapping Moved Successfully");

						try {
							MappingLineageSync.syncLineage(0, null);
						} catch (Exception ex) {
							LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
						}
					}
				}

/* This Condition is for Move Map */
				if (!retValue) {
					String retMap = dwrDao.updateMappings(srcNode, tgtNode, "", actType, _mappingManagerUtil.getUserDetails());

					if (retMap != null && !retMap.isEmpty()) {
						reqStatus.setRequestSuccess(true);
						reqStatus.setStatusMessage("Mapping Moved Successfully");

						try {
							MappingLineageSync.syncLineage(0, null);
						} catch (Exception ex) {
							LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
						}
					}
				}
			}

		} catch (Exception ex) {
			LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
		}

		return reqStatus;
	}

	public RequestStatus exportMappingToExcelHelper(int mapId, boolean visibleColumns, boolean includePseudocode, String loginUser) {
		RequestStatus requestStatus = null;
		requestStatus = new RequestStatus<>();

		boolean includePseudocodes = false;
		boolean additionalFieldFlag = false;
		boolean changeLogFlag = false;
		MappingHelper mh = new MappingHelper(_mappingManagerUtil.getUserDetails());
		MappingVo map = mh.getMapDetails(mapId+"");
		String path = exportToExcelFile(map, visibleColumns, includePseudocode, additionalFieldFlag, changeLogFlag, loginUser);

		if (path != null && !path.equals("")) {
			path = ApplicationUtil.getDocumentRelativePath(path);
			HashMap<String, String> userObject = new HashMap<String, String>();
			userObject.put("OUTPUT_FILE_PATH", path);
			requestStatus.setUserObject(userObject);
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Mapping Exported Successfully");
		}
		return requestStatus;
	}

	//Export Excel Report
	public RequestStatus exportMappingToExcelHelper(int nodeId, Node.NodeType nodeType, String mapName, boolean visibleColumns, boolean includePseudocode, String loginUser) {
		RequestStatus requestStatus = null;
		requestStatus = new RequestStatus<>();

		boolean includePseudocodes = false;
		boolean additionalFieldFlag = false;
		boolean changeLogFlag = false;
		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
		Mapping mapping = null;
		MappingVo map = null;

		try {
			mapping = _mappingManagerUtil.getMapping(nodeId, nodeType, mapName);
		} catch (Exception ex) {
			LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
		}

		if (mapping != null) {
			if (mapping.getMappingId() <= 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Map Name " + mapName + " is Invalid");
				return requestStatus;
			}

			map = mappingHelper.getMapDetails(mapping.getMappingId()+"");
		}

		String path = null;
		if (ApplicationUtil.isRoleOrUserPermitted(map != null?map.getMapId():null, AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.exportexcel", _mappingManagerUtil.getUserDetails())) {
			path = exportToExcelFile(map, visibleColumns, includePseudocodes, additionalFieldFlag, changeLogFlag, loginUser);

			if (path != null && !path.equals("")) {
				path = ApplicationUtil.getDocumentRelativePath(path);
				HashMap<String, String> userObject = new HashMap<String, String>();
				userObject.put("OUTPUT_FILE_PATH", path);
				requestStatus.setUserObject(userObject);
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Mapping Exported Successfully");
			}
		} else {
			return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.exportexcel");
		}

		return requestStatus;
	}

	public RequestStatus exportAllToExcel(int nodeId, Node.NodeType nodeType, APIConstants.SelectionCriteria selectionCriteria, String exportOption, boolean includePseudocode, boolean visibleColumns, String loginUser) {

		RequestStatus requestStatus = new RequestStatus();
		int projectId = -1;
		int subjectId = -1;
		ArrayList<Integer> mapIdsList = new ArrayList<Integer>();

		switch (nodeType) {
			case MM_PROJECT:
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.exportall", _mappingManagerUtil.getUserDetails())) {
					mapIdsList = getAllMappingIdsListbyProjectId(nodeId);
					projectId = nodeId;
				} else {
					return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportall");
				}
				break;

			case MM_SUBJECT:
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.mappings.exportall", _mappingManagerUtil.getUserDetails())) {
					mapIdsList = getAllMappingIdsListbySubjectId(nodeId);
					subjectId = nodeId;
				} else {
					return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportall");
				}
				break;

			default:
				break;
		}

		ArrayList<Mapping> mappingslist = null;
		mappingslist = getMappingsHelper(mapIdsList, false, false);

		String path = exportAllToExcelFile(mappingslist, selectionCriteria, exportOption, includePseudocode, visibleColumns, loginUser);

		if (path != null && !path.equals("")) {
			path = ApplicationUtil.getDocumentRelativePath(path);
			HashMap<String, String> userObject = new HashMap<String, String>();
			userObject.put("OUTPUT_FILE_PATH", path);
			requestStatus.setUserObject(userObject);
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Mappings Exported Successfully");
		}

		return requestStatus;
	}

    /**
     * Gets the mappings with the given ids.
     *
     * @param mapIds    the mapping ids
     * @param fillSpecifications use to set MapSpecifications to the mapspecRowObj
     * @param fillDocuments use to set mapdocuments to mapobj
     * @return the list of mappings found
     */
    public ArrayList<Mapping> getMappingsHelper(final List<Integer> mapIds, boolean fillSpecifications, boolean fillDocuments) {
        final ArrayList<Mapping> mappings = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // A null or empty id list returns an empty list before any connection is taken.
        if (mapIds == null || mapIds.size() == 0) {
            return mappings;
        }
        try {
            final HashMap<Integer, Mapping> mappingsById = new HashMap<>();
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.getmappingsbyids");
            final StringBuilder sb = new StringBuilder("");
            // Splits the ids into chunks of at most 999 so that no single IN list reaches 1000
            // values. For example, 2500 ids become chunks of 999, 999 and 502.
            final List<List<Integer>> subMapIdsList = Lists.partition(mapIds, 999);
            int i = 0;
            for (final List<Integer> objIds : subMapIdsList) {
                if (i == 0) {
                    // List.toString gives "[1, 2, 3]". Stripping the brackets leaves "1, 2, 3".
                    // The first chunk gets no "MAP_ID IN" prefix because the query template
                    // already supplies it in front of the placeholder. Later chunks are joined
                    // with OR, so 2500 ids give " (…) OR MAP_ID IN (…) OR MAP_ID IN (…)".
                    sb.append(" (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
                } else {
                    sb.append(" OR MAP_ID IN (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
                }
                i++;
            }
            // This is a literal match that includes the space inside the parenthesis. If the
            // stored query spells the placeholder differently, nothing is replaced and the
            // statement runs with the placeholder text still in it.
            query = query.replace("( %MAPIDS%)", sb.toString());
            pstm = con.prepareStatement(query);
            rs = pstm.executeQuery();
            while (rs.next()) {
                final int mappingId = rs.getInt("MAP_ID");
                final Mapping mapping = new Mapping();
                mapping.setActualDevelopLevelOfEffort(rs.getString("ACTUAL_DEVELOP_LOE"));
                mapping.setActualETLEffort(rs.getFloat("ACTUAL_ETL_EFFORT"));
                mapping.setActualETLEffortUnits(rs.getString("ACTUAL_ETL_EFFORT_UNITS"));
                mapping.setActualMappingEffort(rs.getFloat("ACTUAL_MAPPING_EFFORT"));
                mapping.setActualMappingEffortUnits(rs.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
                mapping.setActualNotes(rs.getString("ACTUAL_NOTES"));
                mapping.setChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
                mapping.setMappingDescription(rs.getString("MAP_DESCRIPTION"));
                mapping.setMappingId(rs.getInt("MAP_ID"));
                mapping.setMappingName(rs.getString("MAP_NAME"));
                mapping.setMappingSpecVersion(rs.getFloat("MAP_SPEC_VERSION"));
                mapping.setMappingStatus(rs.getString("STATUS"));
                mapping.setPlannedDevelopmentLevelOfEffort(rs.getString("PLAN_DEVELOP_LOE"));
                mapping.setPlannedETLEffort(rs.getFloat("PLAN_ETL_EFFORT"));
                mapping.setPlannedETLEffortUnits(rs.getString("PLAN_ETL_EFFORT_UNITS"));
                mapping.setPlannedNotes(rs.getString("PLAN_NOTES"));
                mapping.setPlannedMappingEffort(rs.getFloat("PLAN_MAPPING_EFFORT"));
                mapping.setProjectId(rs.getInt("PROJECT_ID"));
                mapping.setSourceExtractDescription(rs.getString("SOURCE_EXTRACT_DESCRIPTION"));
                mapping.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
                mapping.setSubjectId(rs.getInt("SUBJECT_ID"));
                mapping.setTargetUpdateStrategy(rs.getString("TARGET_UPDATE_STRATEGY"));
                mapping.setTargetUpgateStrategyNotes(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
                mapping.setTestDisposition(rs.getString("TEST_DISPOSITION"));
                mapping.setTestingNotes(rs.getString("TESTING_NOTES"));
                mapping.setVersionLabel(rs.getString("VERSIONLABEL"));
                mapping.setJobXRef(rs.getString("JOB_XREF"));
                mapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_SRC_METADATA")));
                mapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_TGT_METADATA")));
                mapping.setUserDefined1(rs.getString("USER_DEFINED1"));
                mapping.setUserDefined2(rs.getString("USER_DEFINED2"));
                mapping.setUserDefined3(rs.getString("USER_DEFINED3"));
                mapping.setUserDefined4(rs.getString("USER_DEFINED4"));
                mapping.setUserDefined5(rs.getString("USER_DEFINED5"));
                mapping.setPublished(ApplicationUtil.parseBoolean(rs.getString("ISPUBLISHED")));
                mapping.setPublishNotes(rs.getString("PUBLISH_NOTES"));
                mapping.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
                mapping.setMappingStateId(rs.getInt("STATE_ID"));
                mapping.setMappingStateName(rs.getString("STATENAME"));
                mapping.setMappingSubStateId(rs.getInt("SUBSTATE_ID"));
                mapping.setMappingSubStateName(rs.getString("SUBSTATENAME"));

                // DB fields USER_DEFINED_FIELD1 - USER_DEFINED_FIELD40 go to user defined values 6 - 45
                mapping.setUserDefined6(rs.getString("USER_DEFINED_FIELD1"));
                mapping.setUserDefined7(rs.getString("USER_DEFINED_FIELD2"));
                mapping.setUserDefined8(rs.getString("USER_DEFINED_FIELD3"));
                mapping.setUserDefined9(rs.getString("USER_DEFINED_FIELD4"));
                mapping.setUserDefined10(rs.getString("USER_DEFINED_FIELD5"));

                mapping.setUserDefined11(rs.getString("USER_DEFINED_FIELD6"));
                mapping.setUserDefined12(rs.getString("USER_DEFINED_FIELD7"));
                mapping.setUserDefined13(rs.getString("USER_DEFINED_FIELD8"));
                mapping.setUserDefined14(rs.getString("USER_DEFINED_FIELD9"));
                mapping.setUserDefined15(rs.getString("USER_DEFINED_FIELD10"));

                mapping.setUserDefined16(rs.getString("USER_DEFINED_FIELD11"));
                mapping.setUserDefined17(rs.getString("USER_DEFINED_FIELD12"));
                mapping.setUserDefined18(rs.getString("USER_DEFINED_FIELD13"));
                mapping.setUserDefined19(rs.getString("USER_DEFINED_FIELD14"));
                mapping.setUserDefined20(rs.getString("USER_DEFINED_FIELD15"));

                mapping.setUserDefined21(rs.getString("USER_DEFINED_FIELD16"));
                mapping.setUserDefined22(rs.getString("USER_DEFINED_FIELD17"));
                mapping.setUserDefined23(rs.getString("USER_DEFINED_FIELD18"));
                mapping.setUserDefined24(rs.getString("USER_DEFINED_FIELD19"));
                mapping.setUserDefined25(rs.getString("USER_DEFINED_FIELD20"));

                mapping.setUserDefined26(rs.getString("USER_DEFINED_FIELD21"));
                mapping.setUserDefined27(rs.getString("USER_DEFINED_FIELD22"));
                mapping.setUserDefined28(rs.getString("USER_DEFINED_FIELD23"));
                mapping.setUserDefined29(rs.getString("USER_DEFINED_FIELD24"));
                mapping.setUserDefined30(rs.getString("USER_DEFINED_FIELD25"));

                mapping.setUserDefined31(rs.getString("USER_DEFINED_FIELD26"));
                mapping.setUserDefined32(rs.getString("USER_DEFINED_FIELD27"));
                mapping.setUserDefined33(rs.getString("USER_DEFINED_FIELD28"));
                mapping.setUserDefined34(rs.getString("USER_DEFINED_FIELD29"));
                mapping.setUserDefined35(rs.getString("USER_DEFINED_FIELD30"));

                mapping.setUserDefined36(rs.getString("USER_DEFINED_FIELD31"));
                mapping.setUserDefined37(rs.getString("USER_DEFINED_FIELD32"));
                mapping.setUserDefined38(rs.getString("USER_DEFINED_FIELD33"));
                mapping.setUserDefined39(rs.getString("USER_DEFINED_FIELD34"));
                mapping.setUserDefined40(rs.getString("USER_DEFINED_FIELD35"));

                mapping.setUserDefined41(rs.getString("USER_DEFINED_FIELD36"));
                mapping.setUserDefined42(rs.getString("USER_DEFINED_FIELD37"));
                mapping.setUserDefined43(rs.getString("USER_DEFINED_FIELD38"));
                mapping.setUserDefined44(rs.getString("USER_DEFINED_FIELD39"));
                mapping.setUserDefined45(rs.getString("USER_DEFINED_FIELD40"));

                final AuditHistory aduditHistory = new AuditHistory();
                aduditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                aduditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                aduditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                aduditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                mapping.setAuditHistory(aduditHistory);
                // The map is the lookup used when attaching specifications. If the query returns a
                // MAP_ID twice, the map keeps the last row while the list keeps both.
                mappingsById.put(mappingId, mapping);
                mappings.add(mapping);
            }
            // Specifications are fetched one project at a time because the row lookup takes a
            // single project id. Mappings are grouped by project first, so each project costs one
            // call.
            if (!mappings.isEmpty() && fillSpecifications) {
                final HashMap<Integer, List<Mapping>> mappingsByProjectId =
                        mappings.stream().collect(Collectors.groupingBy(Mapping::getProjectId, HashMap::new, Collectors.toCollection(ArrayList::new)));
                for (final Map.Entry<Integer, List<Mapping>> entry : mappingsByProjectId.entrySet()) {
                    final int projectId = entry.getKey();
                    final List<Mapping> mappingsListByProjId = entry.getValue();
                    // Ids are de-duplicated so the same mapping is not requested twice within one
                    // project.
                    final List<Integer> mapIds1 = mappingsListByProjId.stream().map(Mapping::getMappingId).distinct().collect(Collectors.toList());
                    final HashMap<Integer, ArrayList<MappingSpecificationRow>> specificationRowsByMapId = getMapSpecificationRowDetails(mapIds1, projectId);
                    specificationRowsByMapId.entrySet().stream().forEach(specificationRow -> {
                        // Rows returned for ids that were not loaded above are ignored. Mappings
                        // with no rows keep whatever specifications the bean starts with.
                        if (mappingsById.get(specificationRow.getKey()) != null) {
                            mappingsById.get(specificationRow.getKey()).setMappingSpecifications(specificationRowsByMapId.get(specificationRow.getKey()));
                        }
                    });
                }
            }
            if (fillDocuments) {
                // Documents are fetched for every requested id, including ids the query did not
                // find. Only loaded mappings receive them.
                final HashMap<Integer, ArrayList<Document>> mappingDocuments = getAllMapDocs(mapIds);
                for (final Mapping mapping : mappings) {
                    // Mappings without documents get an empty list, so after this step the
                    // documents are never null.
                    final ArrayList<Document> documents = mappingDocuments.get(mapping.getMappingId()) == null ? new ArrayList<>() : mappingDocuments.get(mapping.getMappingId());
                    mapping.setMappingDocuments(documents);
                }
            }
        } catch (final Exception e) {
            logger.error(e.getMessage(), e);
        } finally {
            // Runs on both success and failure so the result set, statement and connection are
            // always returned to the pool.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mappings;
    }

    /**
     * Clones each id in turn with the same new name and target. Each call overwrites the status,
     * so only the last clone's outcome is returned. An empty id list returns a fresh, unset
     * status.
     */
    public RequestStatus cloneMapping(final List<Integer> srcMapId, final boolean createNewVersion, final String newMapName, final int tgtNodeId, final Node.NodeType tgtnodeType, final String loginUser) {
        RequestStatus requestStatus = new RequestStatus<>();
        for (final Integer sMapId: srcMapId) {
            requestStatus = cloneMapping(sMapId.intValue(), createNewVersion, newMapName, tgtNodeId, tgtnodeType, loginUser);
        }
        return requestStatus;
    }

    /**
     * Resolves the source mapping by node, type and name, then delegates to the id-based clone.
     */
    public RequestStatus cloneMapping(final int srcNodeId, final Node.NodeType srcnodeType, final String srcMapName, final boolean createNewVersion, final String newMapName, final int tgtNodeId, final Node.NodeType tgtnodeType, final String loginUser) {
        int srcMapId = -1;
        RequestStatus requestStatus = new RequestStatus<>();
        try {
            // If the lookup throws, the id stays -1 and the request reports that the map does not
            // exist.
            srcMapId = this._mappingManagerUtil.getMappingId(srcNodeId, srcMapName, srcnodeType);
        } catch (final Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        // Only positive ids count as found. Zero or negative results from the lookup are treated
        // as a missing map.
        if (srcMapId > 0) {
            requestStatus = cloneMapping(srcMapId, createNewVersion, newMapName, tgtNodeId, tgtnodeType, loginUser);
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Given map does not exist");
        }
        return requestStatus;
    }

    /**
     * Clones one mapping into a target project or subject, or adds a new version of a same-named
     * Active map at the target. Every failure comes back in the returned status, not as an
     * exception.
     */
    public RequestStatus cloneMapping(int srcMapId, boolean createNewVersion, String newMapName, int tgtNodeId, Node.NodeType tgtnodeType, String loginUser) {
        RequestStatus requestStatus = new RequestStatus();
        MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
        MappingDao mappingDao = new MappingDao();
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        // "-1" stays as the subject id when the target is a project, and the Active-name lookups
        // below receive it unchanged.
        String tgtProjId = "-1";
        String tgtsubjectId = "-1";
        String srcProjId = "-1";
        String srcSubjectId = "-1";
        String srcMapName = "";
        boolean isSrcArchiveMap = false;
        try {
            Mapping srcMap = this.getMappingInfo(srcMapId, false, false);
            String mappingStatus = srcMap.getMappingStatus();
            srcProjId = srcMap.getProjectId() + "";
            srcSubjectId = srcMap.getSubjectId() + "";
            srcMapName = srcMap.getMappingName();

            // A locked source stops the clone before any target lookup or permission check.
            String lockStatus = mappingHelper.getSpecificationLock(srcProjId + "", srcMapId + "");
            if (lockStatus.equals("Y")) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to clone as the given map is Locked");
                requestStatus.setStatusDescription("Failed to clone as the given map is Locked");
                return requestStatus;
            }

            // A source that is not Active (for example archived) still produces an Active clone;
            // see the status set before the insert.
            if (!mappingStatus.equals("Active")) {
                isSrcArchiveMap = true;
            }

            switch (tgtnodeType) {
                case MM_PROJECT:
                    Project proj = getProjectById(tgtNodeId);
                    tgtProjId = proj.getProjectId() + "";
                    break;

                case MM_SUBJECT:
                    Subject subj = getSubjectById(tgtNodeId);
                    tgtProjId = subj.getProjectId() + "";
                    tgtsubjectId = subj.getSubjectId() + "";
                    break;

                default:
                    requestStatus.setStatusMessage("Node type can be either MM_PROJECT or MM_SUBJECT");
                    requestStatus.setRequestSuccess(false);
                    return requestStatus;
            }

            // Copy permission is needed on both the source mapping and the resolved target
            // project, so the target has to be resolved first.
            if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(srcMapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.copy", _mappingManagerUtil.getUserDetails())
                    || !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tgtProjId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.copy", _mappingManagerUtil.getUserDetails())) {
                return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.copy");
            }

            List lst2 = mappingHelper.getMapIdForMapNameProject(tgtProjId, srcMapName, "Active", tgtsubjectId + "");

            List lst1 = mappingHelper.getMapIdForMapNameProject(srcMap.getProjectId() + "", srcMap.getMappingName(), "Active", srcMap.getSubjectId() + "");

            // An empty name falls back to the source name; null stays null and goes to the branch
            // that rejects duplicates.
            if (newMapName != null && newMapName.equals("")) {
                newMapName = srcMap.getMappingName();
            }

            List<MappingSpecificationVo> mappingVolist = new ArrayList<MappingSpecificationVo>();

            if (tgtProjId != null && !tgtProjId.equals("") && srcMapId > 0 && tgtsubjectId != null && srcProjId != null && !srcProjId.equals("")) {
                Iterator iter = lst1.listIterator();

                // Only the first Active id found for the source name is used. An empty list
                // reports that the source map does not exist.
                if (iter.hasNext()) {
                    String result = "";

                    String sMapId = (String) iter.next();

                    MappingVo mappingVo = mappingDao.getMapDetails(Integer.parseInt(srcProjId), Integer.parseInt(sMapId));

                    // A non-empty lst2 means an Active map with the source's name already exists
                    // at the target. In that case the caller must ask for a new version or give a
                    // different newMapName.
                    if (lst2.size() > 0) //Check for existense of the mapping with the same name on the target location.
                    {
                        if (createNewVersion) {
                            Iterator itr2 = lst2.listIterator();

                            String tMapId = (String) itr2.next();

                            // Versioning also needs the version permission on the existing target
                            // map, not just copy permission.
                            if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tMapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.version", _mappingManagerUtil.getUserDetails())) {
                                return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.version");
                            }

                            MappingVo tgtMappingVo = mappingDao.getMapDetails(Integer.parseInt(tgtProjId), Integer.parseInt(tMapId));
                            double version = Double.parseDouble(tgtMappingVo.getMappingVersion());

                            double version1 = version + 0.01;

                            // Math.pow(100, 2) is 10000, so this rounds to four decimals and
                            // removes floating error, e.g. 1.05 + 0.01 = 1.0600000000000001
                            // becomes 1.06.
                            version = (double) Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2);

                            mappingVo.setProjId(tgtProjId);
                            mappingVo.setSubjId(tgtsubjectId);

                            mappingVo.setLastUpdatedBy(loginUser);
                            mappingVo.setMappingVersion(version + "");

                            MappingManagerForm mmForm = new MappingManagerForm();

                            mmForm.setTargetMapId(mmForm.getMapId());
                            mmForm.setMapName(srcMap.getMappingName());
                            mmForm.setVersionLabel(srcMap.getVersionLabel());
                            mmForm.setChangeDesc(srcMap.getChangedDescription());
                            mmForm.setTargetMapId(tMapId);
                            mmForm.setMapVersion(version + "");
                            mmForm.setMapDesc(srcMap.getMappingDescription());
                            mmForm.setPublishStatus("");
                            mmForm.setPublishNotes(srcMap.getPublishNotes());
                            mmForm.setEffectiveDate(srcMap.getEffectiveDate() + "");
                            mmForm.setProjectId(srcProjId);
                            mmForm.setSubjectId(srcSubjectId);
                            mmForm.setMapId(srcMapId + "");
                            mmForm.setTargetProjId(tgtProjId);
                            mmForm.setTargetSubId(tgtsubjectId);

                            //target Map gets the next version (existing version + 0.01)
                            String mapId1 = mappingHelper.doVersioning(mmForm, _mappingManagerUtil.getUserDetails());

                            if (!ApplicationUtil.isNullOrEmpty(mapId1)) {
                                try {
                                    MappingLineageSync.syncLineage(0, null);
                                } catch (Exception exception) {
                                    logger.error("Exception occured in Method : cloneMapping", exception);
                                }
                            }

                            // The versioning path syncs lineage itself and returns here, so the
                            // sync after the outer catch runs only for inserts.
                            if (mapId1 != null) {
                                requestStatus.setRequestSuccess(true);
                                requestStatus.setStatusMessage("Map Cloned Successfully");
                                return requestStatus;
                            }
                        } else if (newMapName != null && !newMapName.equals("")) {
                            List lst3 = new ArrayList();

                            lst3 = mappingHelper.getMapIdForMapNameProject(tgtProjId, newMapName, "Active", tgtsubjectId + "");

                            if (lst3.size() != 0) {
                                requestStatus.setRequestSuccess(false);
                                requestStatus.setStatusDescription("Already Map Exist With This Name" + newMapName);
                                return requestStatus;
                            } else {
                                mappingVo.setProjId(tgtProjId);
                                mappingVo.setSubjId(tgtsubjectId);
                                mappingVo.setCreatedBy(loginUser);
                                mappingVo.setLastUpdatedBy(loginUser);
                                mappingVo.setMappingName(newMapName);
                                // A clone under a new name starts a fresh version line at 1.00.
                                mappingVo.setMappingVersion("1.00");
                            }
                        } else {
                            requestStatus.setRequestSuccess(false);
                            requestStatus.setStatusDescription("Already Map Exists With same Name"
                                    + " either createNewVersion or newMapName is mandatory in this case");
                            return requestStatus;
                        }
                    } else {

                        mappingVo.setProjId(tgtProjId);
                        mappingVo.setSubjId(tgtsubjectId);
                        mappingVo.setCreatedBy(loginUser);
                        mappingVo.setLastUpdatedBy(loginUser);
                        mappingVo.setMappingName(srcMap.getMappingName());
                        mappingVo.setMappingVersion("1.00");

                    }

                    if (isSrcArchiveMap) {
                        mappingVo.setStatus("Active");
                    }

                    String oldProjectName = ApplicationUtil.getProjectName(srcProjId);
                    String newProjectName = ApplicationUtil.getProjectName(tgtProjId);
                    String oldMappingName = mappingVo.getMappingName();
                    String newMappingName = newMapName;

                    String docPath = ApplicationUtil.getDocumentsBasePath();

                    String sourcePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR
                            + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + oldProjectName
                            + ApplicationUtil.AMM_FILE_SEPERATOR + oldMappingName;
                    String descPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR
                            + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + newProjectName
                            + ApplicationUtil.AMM_FILE_SEPERATOR + newMappingName;

                    // The status is replaced by the insert result, and its id is the new map's id
                    // that every later copy step uses.
                    requestStatus = mappingDao.insertMapWithExistingDetails(mappingVo);

                    result = requestStatus.getId();
                    String tMapId = result;
                    // USER_DEFINED4 and USER_DEFINED5 are copied onto the new map separately from
                    // the insert.
                    mapSpecDao.updateUserDefinedFields(tMapId, mappingVo, "USER_DEFINED4");
                    mapSpecDao.updateUserDefinedFields(tMapId, mappingVo, "USER_DEFINED5");

                    List mapDocList = mappingHelper.getAllMapDocs(sMapId + "");
                    List<MapAssignmentVO> mapAssignmentVoList = mappingHelper.getAllMapAssignments(srcProjId + "", sMapId + "");

                    // The source map's change log is read and then written against the new map id.
                    List mapChangeLogList = mappingHelper.getMapChangeLogList(sMapId, loginUser);
                    mappingHelper.setMapChangeLogList(mapChangeLogList, tMapId, loginUser);

                    if (mapDocList != null) {
                        for (int j = 0; j < mapDocList.size(); j++) {
                            MappingDocVo mapdocument = (MappingDocVo) mapDocList.get(j);

                            mapdocument.setMapId(tMapId);

                            RequestStatus reqStatus = mappingHelper.addMapDoc(mapdocument);

                            // A failed document row does not stop the loop, and the file copy
                            // below is still attempted.
                            if (!reqStatus.isRequestSuccess()) {
                                reqStatus.setStatusMessage("Adding Documents failed ");
                            }

                            // Only the part after the last backslash of the stored attachment path
                            // is used as the file name under each map's folder.
                            String fileName = ApplicationUtil.tokenizeLastSegment(mapdocument.getAttachDoc(), "\\");
                            File sourceDir = new SaferFile(sourcePath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName);
                            File destDir = new SaferFile(descPath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName);

                            try {
                                // A failed file copy is logged only, and the clone carries on.
                                ApplicationUtil.copyFile(sourceDir, destDir, true, true);
                            } catch (Exception e) {
                                logger.error(e.getMessage(), e);
                            }
                        }
                    }

                    if (mapAssignmentVoList != null && mapAssignmentVoList.size() > 0) {
                        for (MapAssignmentVO mapAssignmentVO : mapAssignmentVoList) {
                            // The assignments are re-pointed to the new map and target project,
                            // owned by the clone's creator.
                            mapAssignmentVO.setLoginuser(mappingVo.getCreatedBy());
                            mapAssignmentVO.setMapId(Integer.parseInt(tMapId));
                            mapAssignmentVO.setProjId(Integer.parseInt(tgtProjId));
                            mappingHelper.addMapAssignment(mapAssignmentVO);
                        }
                    }

                    // Specification rows are copied only when the source defines a spec. Success
                    // is set here only if that insert reports true.
                    boolean specExists = mappingHelper.isSpecDefined(srcProjId, sMapId);
                    if (result != null && specExists) {
                        List lst = mappingHelper.getMapspecific1(srcProjId, sMapId);

                        if (lst != null && lst.size() > 0) {
                            MappingSpecificationVo map = new MappingSpecificationVo();

                            Iterator itr = lst.listIterator();

                            while (itr.hasNext()) {
                                map = (MappingSpecificationVo) itr.next();

                                map.setProjId(tgtProjId);
                                map.setMapId(result);
                                map.setLoginUser(loginUser);

                                mappingVolist.add(map);
                            }
                        }

                        if (mappingDao.insertMapspecWithExistingData(mappingVolist, srcMapId + "", _mappingManagerUtil.getUserDetails())) {
                            requestStatus.setRequestSuccess(true);
                        }
                    }

                    //Copy Key Value Configurations
                    try {
                        KeyValue kv = new KeyValue();
                        kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                        KeyValueHelper keyValueHelper = new KeyValueHelper(_mappingManagerUtil.getUserDetails());
                        kv.setObjectId(String.valueOf(sMapId));
                        kv.setFromParent(false);
                        kv.setFormatRefValues(false);
                        List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);
                        // Ids are set to 0 so that each entry is detached from the source
                        // mapping's stored rows before insertOrUpdateKeyValueConfig runs.
                        keyvalue.stream().forEach(keyVo -> {
                            keyVo.setId(0);
                            // Entries without a master config carry their values over as sub key
                            // values, and those ids are zeroed as well.
                            if (keyVo.getMasterConfig() == null) {
                                if (keyVo.getKeyValues() != null && !keyVo.getKeyValues().isEmpty()) {
                                    keyVo.setSubKeyValues(keyVo.getKeyValues());
                                    keyVo.getSubKeyValues().stream().forEach((subKeyValObj) -> {
                                        subKeyValObj.setId(0);
                                    });

                                }
                            }
                        });

                        // The same kv object is reused, switched from the source map id to the new
                        // map id.
                        kv.setObjectId(result);
                        kv.setParentObjectId(result);
                        kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                        keyValueHelper.insertOrUpdateKeyValueConfig(kv, keyvalue);
                    } catch (Exception Exception) {
                        logger.error("Exception Occured during Method retrievemapkeyvalue ", Exception);

                    }

                    //Copy Extendable Test cases and result sets
                    try {
                        ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
                        // This replaces requestStatus, so unless it throws, the result of copying
                        // test cases decides the success the caller sees, including the spec-copy
                        // flag set above.
                        requestStatus = projectTestCasesHelper.copyExtendableTestCases(sMapId, result, loginUser, newProjectName);
                    } catch (Exception Exception) {
                        logger.error("Exception Occured during copying the Extendable testcases to the new map", Exception);
                    }
                    
                    //Copy Tags
                    try {
                        TagsHelper tagsHelper = new TagsHelper();
                        tagsHelper.associateSourceObjectTagsToTargetObject(sMapId, AMMObjectTypes.MM_MAPPING_ID, tMapId, AMMObjectTypes.MM_MAPPING_ID);
                    } catch (Exception exception) {
                        logger.error("Exception Occured while copying the tags to the new map", exception);
                    }
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Source Map doesn't exists");
                    requestStatus.setStatusDescription("Source Map doesn't exists");
                }
            }
        } catch (Exception e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Cloning Map failed " + e.getMessage());
            requestStatus.setStatusDescription("Cloning Map failed " + e.getMessage());
            logger.error(e.getMessage(), e);
        }
        // Lineage is synced once after a successful insert-path clone. A sync failure is logged
        // and does not change the status.
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Map Cloned Successfully");
            try {
                MappingLineageSync.syncLineage(0, null);
            } catch (Exception ex) {
                LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            }
        }

        return requestStatus;
    }

    /**
     * Exports every mapping under a project or subject to a Mapping Manager XML file and returns
     * its document-relative path under OUTPUT_FILE_PATH.
     */
    public RequestStatus exportMappingXmlHelper(Node.NodeType nodeType, int nodeId, APIConstants.SelectionCriteria selectionCriteria) {
        RequestStatus requestStatus = new RequestStatus();
        ArrayList<Integer> mapIdsList = new ArrayList<Integer>();
        // Other node types skip the permission check and leave the id list empty.
        switch (nodeType) {
            case MM_PROJECT:
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.exportmmxml", _mappingManagerUtil.getUserDetails())) {
                    mapIdsList = getAllMappingIdsListbyProjectId(nodeId);
                } else {
                    return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportmmxml");
                }
                break;

            case MM_SUBJECT:
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.mappings.exportmmxml", _mappingManagerUtil.getUserDetails())) {
                    mapIdsList = getAllMappingIdsListbySubjectId(nodeId);
                } else {
                    return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportmmxml");
                }
                break;
        }

        ArrayList<Mapping> mappingslist = null;
        try {
            // If loading fails, mappingslist stays null and is still passed to the export.
            mappingslist = getMappings(mapIdsList, false, false);
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        String path = exportToMappingManagerXML(mappingslist, selectionCriteria);

        // With no path, the default status is returned without success or message.
        if (path != null && !path.equals("")) {
            path = ApplicationUtil.getDocumentRelativePath(path);
            HashMap<String, Object> userObject = new HashMap<String, Object>();
            userObject.put("OUTPUT_FILE_PATH", path);
            requestStatus.setUserObject(userObject);
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Mapping Exported Successfully");
        }

        return requestStatus;
    }

    /**
     * Writes each selected mapping as XML under a timestamped folder, zips that tree and returns
     * the zip path; returns an empty string if a failure escapes the per-mapping handling.
     */
    public String exportToMappingManagerXML(ArrayList<Mapping> mappingsList, APIConstants.SelectionCriteria selectionCriteria) {

        File dir = null;
        String path = "";
        StringBuilder fileNameBuilder = null;
        String mappingVersion = "";
        String mappingName = "";
        String subjectName = "";
        BufferedOutputStream bos = null;
        ZipOutputStream zout = null;
        MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());

        try {

            FileHandler fileHandlerUtil = new FileHandler();
            //Creating folder path with time stamp
            String base = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "APIEXPORTS" + ApplicationUtil.AMM_FILE_SEPERATOR + new Date().getTime();

            String tempPath = base;

            if (mappingsList.size() > 0) {

                dir = new SaferFile(base);
                for (int i = 0; i < mappingsList.size(); i++) {
                    Mapping mapping = mappingsList.get(i);
                    // A null or ALL criterion exports every mapping; otherwise the criterion name
                    // must match the mapping status, ignoring case.
                    if (selectionCriteria == null || selectionCriteria == APIConstants.SelectionCriteria.ALL || selectionCriteria.name().equalsIgnoreCase(mapping.getMappingStatus())) {

                        String dirPath = base;

                        fileNameBuilder = new StringBuilder();

                        String projId = mapping.getProjectId() + "";
                        String subId = mapping.getSubjectId() + "";
                        String mapId = mapping.getMappingId() + "";

                        String projName = mappingHelper.getProjName(projId);

                        mappingVersion = mapping.getMappingSpecVersion() + "";
                        mappingName = mapping.getMappingName();
                        // Keeps the text "null" out of the file name when a mapping has no name.
                        if (mappingName == null) {
                            mappingName = "";
                        }

                        // A subject id of -1 puts the mapping directly under the project;
                        // otherwise it goes under the subject's parent path, or stays in base if
                        // no path is found.
                        if (!"-1".equals(subId.trim())) {
                            StringBuilder parentPath = mappingHelper.getParentPathForSubject(Integer.parseInt(subId), Integer.parseInt(projId));
                            if (parentPath != null) {
                                dirPath = base + ApplicationUtil.AMM_FILE_SEPERATOR + parentPath.toString();
                                subjectName = parentPath.substring(parentPath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);
                            }
                        } else {
                            dirPath = base + ApplicationUtil.AMM_FILE_SEPERATOR + projName;
                        }

                        dir = new SaferFile(dirPath);

                        if (!dir.exists()) {
                            if (!dir.mkdirs()) {
                                logger.debug("Failed to create directory");
                            }
                        }

                        // For project Sales, mapping Load and a version that prints as 3.0, the
                        // file is Sales_Load_3.0.xml; a later mapping with the same three parts
                        // overwrites it.
                        fileNameBuilder.append(projName + "_");

                        fileNameBuilder.append(mappingName + "_");
                        fileNameBuilder.append(mappingVersion);
                        // Failures here are logged per mapping, so one unreadable or unwritable
                        // mapping does not stop the rest of the export.
                        try {
                            MappingDocument.Mapping xmlmapping = DatabaseUtil.loadMapping(Integer.parseInt(mapId));
                            bos = new BufferedOutputStream(new FileOutputStream(new SaferFile(dir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + fileNameBuilder.toString() + ".xml")));
                            XMLUtil.saveMapping(xmlmapping, bos);
                            bos.flush();
                            bos.close();
                        } catch (FileNotFoundException ex) {
                            logger.error("Exception in exportToMappingManagerXML Method", ex);
                        } catch (IOException ex) {
                            logger.error("Exception in exportToMappingManagerXML Method", ex);
                        } catch (SQLException ex) {
                            logger.error("Exception in ExportAll Method", ex);
                        }

                    }
                }
            }

            // Created on its own because, with an empty list, the timestamped base folder is never
            // made.
            String outputFileDirectory = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "APIEXPORTS" + ApplicationUtil.AMM_FILE_SEPERATOR;
            File outFileDir = new SaferFile(outputFileDirectory);
            if (!outFileDir.exists()) {
                if (!outFileDir.mkdirs()) {
                    logger.debug("Failed to create directory");
                }
            }

            // Takes a second timestamp, so the zip name does not match the base folder name.
            String outputFilePath = outFileDir + ApplicationUtil.AMM_FILE_SEPERATOR + "ExportToMappingXML_" + new Date().getTime() + ".zip";

            FileOutputStream fout = new FileOutputStream(outputFilePath);
            zout = new ZipOutputStream(fout);

            //Createing Zip File
            fileHandlerUtil.createZipWithHierarchy(base, zout);

            //Deleteing and clearing temp Folder "base"
            if (!Objects.isNull(dir) && dir.exists()) {
                fileHandlerUtil.deleteDir(tempPath);
            }

            path = outputFilePath;
            zout.flush();
        } catch (IOException | NumberFormatException ex) {
            logger.error("Exception in exportToMappingManagerXML Method", ex);
        } catch (Exception e) {
            logger.error("Exception in exportToMappingManagerXML Method", e);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ex) {
                    logger.error("IOException in exportToMappingManagerXML Method", ex);
                }
            }
            if (zout != null) {
                try {
                    zout.close();
                } catch (IOException ex) {
                    logger.error("IOException in exportToMappingManagerXML Method", ex);
                }
            }
        }

        return path;
    }

    /**
     * Rejects a map that is not published with its own message before asking for the unpublish.
     */
    public RequestStatus unPublishMap(int mapId, String loginUser) {

        boolean result = false;
        RequestStatus reqStatus = new RequestStatus();
        MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
        int projectId = getProjectIdByMapId(mapId);

        boolean isPublished = mappingHelper.isMapPublished(projectId + "", mapId + "");

        if (!isPublished) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("MapId/MapName is not published to unpublish");
            return reqStatus;
        }
        result = mappingHelper.unPublishMap(projectId + "", mapId + "", loginUser);

        if (result) {
            reqStatus.setRequestSuccess(true);
            reqStatus.setStatusMessage("Mapping Unpublished Successfully");
        } else {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Failed to unpublish mapping with mapId" + mapId);
        }

        return reqStatus;
    }

    /*
    deleteMappings
     */
    public RequestStatus deleteMappings(ArrayList<Mapping> mappings, APIConstants.VersionMode versionMode, String loginUser) {

        RequestStatus reqStatus = new RequestStatus();
        MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());

        List<MappingsDeleteVo> deleteMapDataList = new ArrayList<>();

        ArrayList<Integer> passiveMaps = new ArrayList<>();
        ArrayList<Integer> lockedMaps = new ArrayList<>();
        ArrayList<Integer> releaseMaps = new ArrayList<>();
        ArrayList<Integer> publishedMaps = new ArrayList<>();
        ArrayList<Integer> archivedPublishedMaps = new ArrayList<>();
        ArrayList<Integer> deletingMapIds = new ArrayList<>();

        MappingsDeleteVo mappingsDeleteVo = null;
        Subject subject = null;

        String status = null;
        String mapName = null;

        int projectId = 0;
        int subjectId = 0;
        String projectName = null;
        String subjectName = null;

        String isMapLocked = null;
        String rmMapidExist = null;

        for (Mapping mapping : mappings) {
            int mapId = mapping.getMappingId();

            // Only accepted ids are recorded, so a repeated id that was rejected is checked again
            // and listed again.
            if (deletingMapIds.contains(mapId)) {
                continue;
            }

            projectId = mapping.getProjectId();
            subjectId = mapping.getSubjectId();

            if (subjectId > 0) {
                subject = getSubjectById(subjectId);
                subjectName = subject.getSubjectName();
            } else {
                subjectName = null;
            }

            mapName = mapping.getMappingName();
            status = mapping.getMappingStatus();

            // A passive map that is not published is set aside at once; a passive published one
            // goes on to the checks below.
            if (status.equalsIgnoreCase("Passive")) {
                if (!mapping.isPublished()) {
                    passiveMaps.add(mapId);
                    continue;
                }
            }

            // The lock and release lookups answer "N" for a free map; any other answer counts as
            // locked or linked.
            isMapLocked = mappingHelper.getSpecificationLockForUser(projectId + "", mapId + "", null);
            rmMapidExist = mappingHelper.getRmMapIdCount(mapId + "");

            // The checks run in order lock, release, published, archived published; the first hit
            // picks the list, and each hit overwrites the status message.
            if (!isMapLocked.equalsIgnoreCase("N")) {
                lockedMaps.add(mapId);
                reqStatus.setStatusMessage("Map is currently locked");
                continue;
            }

            if (!rmMapidExist.equalsIgnoreCase("N")) {
                releaseMaps.add(mapId);
                reqStatus.setStatusMessage("Mapping is linked to a Release");
                continue;
            }

            if (mappingHelper.isMapPublished(projectId + "", mapId + "")) {
                publishedMaps.add(mapId);
                reqStatus.setStatusMessage("Map is published");
                continue;
            }

            // Archived versions matter only when every version is to be deleted.
            if (mappingHelper.isArchivedMapsPublished(projectId + "", mapName, subjectId + "")
                    && versionMode.equals(APIConstants.VersionMode.ALL_VERSIONS)) {
                archivedPublishedMaps.add(mapId);
                reqStatus.setStatusMessage("Archived Maps are published");
                continue;
            }

            projectName = mappingHelper.getProjName(projectId + "");

            mappingsDeleteVo = new MappingsDeleteVo();
            // Node id has the form status:projectId:subjectId:mapId, for example Active:12:0:345;
            // the failure message reads the map id back from index 3.
            mappingsDeleteVo.setNodeId(status + ":" + projectId + ":" + subjectId + ":" + mapId);
            mappingsDeleteVo.setMapName(mapName);

            if (subjectName != null) {
                // A subject-level map shows as project\subject, a project-level one as the project
                // name alone.
                mappingsDeleteVo.setProjectHirchy(projectName + "\\" + subjectName);
            } else {
                mappingsDeleteVo.setProjectHirchy(projectName);
            }

            String permissionId = null;

            switch (versionMode) {
                case ALL_VERSIONS:
                    mappingsDeleteVo.setOperationType("deleteAllVersions");
                    permissionId = "com.ads.mm.permission.mm.mappings.delete.all";
                    break;
                case CURRENT_VERSION:
                    mappingsDeleteVo.setOperationType("deleteCurrentVersion");
                    permissionId = "com.ads.mm.permission.mm.mappings.delete.current";
                    break;
                // A specific version is deleted and permission-checked the same way as the current
                // version.
                case SPECIFIC_VERSION:
                    mappingsDeleteVo.setOperationType("deleteCurrentVersion");
                    permissionId = "com.ads.mm.permission.mm.mappings.delete.current";
                    break;
                default:
                    break;
            }

            // One denied permission ends the call before any delete runs, even for mappings
            // already queued.
            if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, permissionId, _mappingManagerUtil.getUserDetails())) {
                return _mappingManagerUtil.permissionDeniedStatus(permissionId);
            }

            deleteMapDataList.add(mappingsDeleteVo);

            deletingMapIds.add(mapId);

        }

        List<MappingsDeleteVo> mapDelVoList = null;
        if (deleteMapDataList.size() > 0) {
            mapDelVoList = mappingHelper.doMapsDelete(deleteMapDataList, loginUser);

            // Each result overwrites the request status, so the outcome reported is that of the
            // last entry.
            for (MappingsDeleteVo mapDelVo : mapDelVoList) {

                if (mapDelVo.getResultStatus().equals("true")) {
                    reqStatus.setRequestSuccess(true);
                    reqStatus.setStatusMessage("Mapping(s) Deleted Successfully");
                    try {
                        //Sync Lineage
                        MappingLineageSync.syncLineage(0, null);
                    } catch (Exception ex) {
                        LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
                    }
                } else {
                    reqStatus.setRequestSuccess(false);
                    String[] mapIdArray = mapDelVo.getNodeId().split(":");
                    reqStatus.setStatusMessage("Map Deletion failed for mapId" + mapIdArray[3]);
                }

            }

        }

        // All five lists are sent, empty ones included, whenever any map was rejected.
        if (passiveMaps.size() > 0
                || lockedMaps.size() > 0
                || releaseMaps.size() > 0
                || publishedMaps.size() > 0
                || archivedPublishedMaps.size() > 0) {

            HashMap<String, Object> userObject = new HashMap<>();
            userObject.put("PASSIVE_MAP_IDS", passiveMaps);
            userObject.put("LOCKED_MAP_IDS", lockedMaps);
            userObject.put("RELEASE_OBJECT_IDS", releaseMaps);
            userObject.put("PUBLISHED_MAP_IDS", publishedMaps);
            userObject.put("ARCHIVED_PUBLISHED_MAP_IDS", archivedPublishedMaps);
            reqStatus.setUserObject(userObject);
        }

        return reqStatus;
    }

    /*
    Publish Mapping with mapId
     */
    public String publishMapping(int mapId, Date effectiveDate, String changeDescription, String publishNotes, String outputFormat) {

        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _mappingManagerUtil.publishMapping(mapId, effectiveDate, changeDescription, publishNotes);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        // Only "xml", in any case, gives XML; every other value gives JSON.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }

    }

    /*
    Publish Mapping with mapName,nodeId,nodeType
     */
    public String publishMapping(int nodeId, String nodeType, String mapName, Date effectiveDate, String changeDescription, String publishNotes, String outputFormat) {

        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _mappingManagerUtil.publishMapping(nodeId, Node.NodeType.getNodeType(nodeType), mapName, effectiveDate, changeDescription, publishNotes);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /*
    Add Mapping Document
     */
    public String addMappingDocument(int mapId, String documentObjJson, String outputFormat) {

        Document document = null;
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();

        try {
            document = mapper.readValue(documentObjJson, Document.class);
            RequestStatus req = _mappingManagerUtil.addMappingDocument(mapId, document);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }

    }

    /*
    Add Mapping Document
     */
    public String addMappingDocument(int nodeId, String nodeType, String mapName, String documentObjJson, String outputFormat) {

        Document document = null;
        ObjectMapper mapper = new ObjectMapper();
        JSONObject output = new JSONObject();
        try {
            document = mapper.readValue(documentObjJson, Document.class);
            RequestStatus req = _mappingManagerUtil.addMappingDocument(nodeId, Node.NodeType.getNodeType(nodeType), mapName, document);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /*
    Get Projects
     */
    public String getProjects(String depth, String outputFormat) {
        JSONObject output = new JSONObject();
        List<Project> projectsList = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            projectsList = _mappingManagerUtil.getProjects(Node.Depth.getDepth(depth));
            String opJSON = mapper.writeValueAsString(projectsList);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            // Wrapped in a root element because the output holds an array of projects.
            return "<root>" + xmlString + "</root>";
        } else {
            return output.toString();
        }

    }

    /*
    Setting Mapping Lock by mapId
     */
    public String setMappingLockById(int mapId, boolean lockStatus, String outputFormat) {

        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();

        try {
            RequestStatus req = _mappingManagerUtil.setMappingLock(mapId, lockStatus);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }
    /*
    Setting Mapping Lock by mapName
     */

    public String setMappingLock(int nodeId, String nodeType, String mapName, boolean lockStatus, String outputFormat) {

        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();

        try {
            RequestStatus req = _mappingManagerUtil.setMappingLock(nodeId, Node.NodeType.getNodeType(nodeType), mapName, lockStatus);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured:", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /*
    Get Mapping
     */
    public String getMapping(int nodeId, String nodeType, String mapName, float versionNo, String outputFormat) {
        JSONObject output = new JSONObject();
        Mapping mapping = null;
        try {
            mapping = _mappingManagerUtil.getMapping(nodeId, Node.NodeType.getNodeType(nodeType), mapName, versionNo);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(mapping);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }

    }

    /*
    Cloning Mapping
     */
    public String cloneMapping(int srcMapId, boolean createNewVersion, String newMapName, int tgtNodeId, String tgtnodeType, String outputFormat) {

        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();

        try {
            RequestStatus req = _mappingManagerUtil.cloneMapping(srcMapId, createNewVersion, newMapName, tgtNodeId, Node.NodeType.getNodeType(tgtnodeType));
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

	/**
	 * Every wrapper here follows one pattern. The call's result is placed under "Output", and the
	 * response is returned as JSON or, for outputFormat "xml", converted to XML.
	 */
	public String cloneMapping(int srcNodeId,String srcnodeType,String srcMapName,boolean createNewVersion,String newMapName,int tgtNodeId, String tgtnodeType,String outputFormat) {

		JSONObject output =new JSONObject();
		ObjectMapper mapper = new ObjectMapper();

		try {

			RequestStatus req =  _mappingManagerUtil.cloneMapping(srcNodeId,Node.NodeType.getNodeType(srcnodeType),srcMapName,createNewVersion,newMapName,tgtNodeId ,Node.NodeType.getNodeType(tgtnodeType));
		    // The result is serialized with Jackson and then re-parsed, so it nests under "Output"
		    // as a JSON object rather than as a quoted string.
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				// On any failure "Output" is never set, so the caller gets {} (or its XML form)
				// instead of an error status.
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}
		
		

		// outputFormat must not be null. The match ignores case, and any value other than "xml"
		// returns JSON.
		if(outputFormat.equalsIgnoreCase("xml"))
		{
		
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		return output.toString();
	}


	public String mergeMapping(int srcNodeId,String srcNodeType,String srcMapName,int tgtNodeId,String tgtNodeType,String tgtMapName, boolean createNewVersion, String changeDescription,String outputFormat) {

		JSONObject output =new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		
		try {

			RequestStatus req = _mappingManagerUtil.mergeMapping(srcNodeId, Node.NodeType.getNodeType(srcNodeType), srcMapName,tgtNodeId,Node.NodeType.getNodeType(tgtNodeType),tgtMapName, createNewVersion,changeDescription);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}
		
		
		if(outputFormat.equalsIgnoreCase("xml"))
		{
		
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			 return xmlString;
		}
		
		return output.toString();

	}


	/**
	 * This overload identifies both mappings by map id instead of by node, type and name.
	 */
	public String mergeMapping(int srcMapId,int tgtMapId, boolean createNewVersion, String changeDescription, String outputFormat)
	{	
		JSONObject output =new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		try {

			RequestStatus req = _mappingManagerUtil.mergeMapping(srcMapId, tgtMapId, createNewVersion, changeDescription);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}


		if(outputFormat.equalsIgnoreCase("xml"))
		{
				String xmlString=CATServiceHelper.jsonToXml(output.toString());
				 return xmlString;
		}
		return output.toString();

	}


	public String deleteMappingSpecifications(String mmMapSpecIdJsonArray, String outputFormat){

		JSONObject output=new JSONObject();

		try
		{
			ObjectMapper mapper = new ObjectMapper();
			// Input must be a JSON array of ids, such as [12, 15]. Anything else makes readValue
			// throw, and the response is {}.
			List<Integer> myObjects = mapper.readValue(mmMapSpecIdJsonArray, new TypeReference<List>() { });
			RequestStatus req = _mappingManagerUtil.deleteMappingSpecifications(myObjects);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output",new JSONObject(opJSON));
		}
		catch(Exception e){
			logger.error(e.getMessage(), e);
		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
			return output.toString();
	}



	public String deleteMappings(String mappingIdsJsonArray,String versionMode,float versionNo,String outputFormat)   
	{	
		JSONObject output =new JSONObject();

		try {
			    ObjectMapper mapper = new ObjectMapper();
				// Input is a JSON array of mapping ids, for example [3, 7]. versionMode is
				// converted before the call, and versionNo is passed through unchanged.
				List<Integer> myObjects = mapper.readValue(mappingIdsJsonArray, new TypeReference<List>() {});
				RequestStatus req = _mappingManagerUtil.deleteMappings(myObjects,APIConstants.VersionMode.getVersionMode(versionMode),versionNo);
				String opJSON = mapper.writeValueAsString(req);
				output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}
		
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();

	}



	// One Mapping
	public String deleteMapping(int nodeId, String nodeType,String mapName,String versionMode,float versionNo,String outputFormat)
	{ 
		JSONObject output =new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		
		try {
			RequestStatus req = _mappingManagerUtil.deleteMapping(nodeId,Node.NodeType.getNodeType(nodeType),mapName, APIConstants.VersionMode.getVersionMode(versionMode), versionNo);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
	      } catch (Exception ex) {
			
			 LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured ",ex);
		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
		
     }



	/**
	 * This overload deletes by node, removing the mappings under nodeId rather than a listed set.
	 */
	public String deleteMappings(int nodeId,String nodeType,String versionMode,float versionNo,String outputFormat)   
	{	
		JSONObject output =new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		try {

			RequestStatus req = _mappingManagerUtil.deleteMappings(nodeId, Node.NodeType.getNodeType(nodeType),APIConstants.VersionMode.getVersionMode(versionMode), versionNo);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Excepton Occured: ",ex);
		    }
		
		
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}



	public  String getMappingSpecifications(String mmMapSpecIdJsonArray, String outputFormat)   
	 {	
		JSONObject output =new JSONObject();
	    List <MappingSpecificationRow> mappingsList = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Integer> myObjects = mapper.readValue(mmMapSpecIdJsonArray,new TypeReference<List>() {});
			mappingsList = _mappingManagerUtil.getMappingSpecifications(myObjects);
	    	String opJSON = mapper.writeValueAsString(mappingsList);
			// On success "Output" is a JSON array of rows.
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Unlike most wrappers here, a failure puts the exception message under "Output".
			// Callers must accept either an array or a string in that field.
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		 
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			

			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			// The list results are wrapped in <root> so the XML always has a single outer element.
			return "<root>"+xmlString+"</root>";
		}
		return output.toString();
	    

	 }


	public String updateMappingSpecification(String MappingSpecificationRowObjJson,String outputFormat)    
	{
		JSONObject output =new JSONObject();
		MappingSpecificationRow mappingSpecRow = null;
		ObjectMapper mapper = new ObjectMapper();
		
		try {
			mappingSpecRow = mapper.readValue(MappingSpecificationRowObjJson, MappingSpecificationRow.class);
		    RequestStatus req = _mappingManagerUtil.updateMappingSpecification(mappingSpecRow);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));		      
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();

	}

	public String updateMappingSpecifications(String mappingSpecificationRowJsonArray , String outputFormat)   
	{	
		JSONObject output =new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// A typed collection is used so each element binds to MappingSpecificationRow. The
			// id-array methods read into a raw List instead.
			List<MappingSpecificationRow> list = mapper.readValue(mappingSpecificationRowJsonArray, 
					mapper.getTypeFactory().constructCollectionType(List.class, MappingSpecificationRow.class));
			RequestStatus req = _mappingManagerUtil.updateMappingSpecifications(list);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}


	public String moveMapping(int srcMapId,int tgtNodeId,String tgtnodeType,boolean replaceIfExists,String newMapName,String outputFormat) 
	{	
		JSONObject output =new JSONObject();
		ObjectMapper mapper = new ObjectMapper();

		try {

			// replaceIfExists and newMapName are passed through unchanged. How a name clash is
			// handled is decided by the call.
			RequestStatus req = _mappingManagerUtil.moveMapping(srcMapId,tgtNodeId,Node.NodeType.getNodeType(tgtnodeType),replaceIfExists,newMapName);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();

	}



	public String moveMapping(int srcNodeId,String srcNodeType,String srcMapName,int tgtNodeId, String tgtnodeType,boolean replaceIfExists,String newMapName,String outputFormat) throws DaoException 
	{	
		JSONObject output =new JSONObject();
		ObjectMapper mapper = new ObjectMapper();

		try {

			RequestStatus req = _mappingManagerUtil.moveMapping(srcNodeId,Node.NodeType.getNodeType(srcNodeType),srcMapName,tgtNodeId,Node.NodeType.getNodeType(tgtnodeType),replaceIfExists,newMapName);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}



	public String getMappings(String MapIdsJsonArray,boolean fillSpecifications,boolean fillDocuments,String outputFormat)  
	{	
		JSONObject output =new JSONObject();	
		
		try {

			ObjectMapper mapper = new ObjectMapper();
			List<Integer> myObjects = mapper.readValue(MapIdsJsonArray, new TypeReference<List>() { });
			ArrayList<Mapping> mappingsList = _mappingManagerUtil.getMappings(myObjects, fillSpecifications, fillDocuments); 
			String opJSON = mapper.writeValueAsString(mappingsList);
			// As with specifications, a failure replaces the array with the exception message.
			output.put("Output", new JSONArray(opJSON));

	    } catch (Exception ex) {

			LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			ApplicationUtil.putInJSONObject(output, "Output", ex.getMessage());

		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			// This matches the <root> wrapping of the other list response.
			return "<root>"+xmlString+"</root>";
		}

		return output.toString();
	}


	public String exportMappingToExcelByMapId(int mapId, boolean visibleColumns, boolean includePseudocode,String outputFormat )
	{	
		JSONObject output =new JSONObject();	
		ObjectMapper mapper = new ObjectMapper();

		try {
			RequestStatus req = _mappingManagerUtil.exportMappingToExcel(mapId, visibleColumns,includePseudocode);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		
		return output.toString();
	
	}


	public String exportMappingToExcel(int nodeId, String nodeType,String mapName,boolean visibleColumns, boolean includePseudocode,String outputFormat) {

		JSONObject output =new JSONObject();
		ObjectMapper mapper = new ObjectMapper();

		try {

			RequestStatus req = _mappingManagerUtil.exportMappingToExcel(nodeId, Node.NodeType.getNodeType(nodeType),mapName,visibleColumns,includePseudocode);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}


		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		
		return output.toString();
	
	}




	public String exportAll(int nodeId, String nodeType, String selectionCriteria, String exportOption, boolean includePseudoCode, boolean visibleColumns,String outputFormat)
	{	
		JSONObject output =new JSONObject();	
		ObjectMapper mapper = new ObjectMapper();
		try {
			// selectionCriteria and exportOption are converted to their enum constants before the
			// call. A conversion failure lands in the catch and returns {}.
			RequestStatus req = _mappingManagerUtil.exportAll(nodeId,Node.NodeType.getNodeType(nodeType),APIConstants.SelectionCriteria.getSelectionCriteria(selectionCriteria),APIConstants.ExportOption.getExportOption(exportOption),includePseudoCode,visibleColumns);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	
	}


	public String exportMappingXml(int nodeId,String nodeType,String selectionCriteria,String outputFormat)
	{
		JSONObject output =new JSONObject();	
		ObjectMapper mapper = new ObjectMapper();

		try {
			RequestStatus req = _mappingManagerUtil.exportMappingXml(nodeId, Node.NodeType.getNodeType(nodeType), APIConstants.SelectionCriteria.getSelectionCriteria(selectionCriteria));
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}



	public String unPublishMapById(int mapId,String outputFormat)
	{
		JSONObject output =new JSONObject();	
		ObjectMapper mapper = new ObjectMapper();

		try {
			RequestStatus req = _mappingManagerUtil.unPublishMap(mapId);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}







	public String unPublishMap(int nodeId, String nodeType, String mapName, float versionNo,String outputFormat)
	{
		JSONObject output =new JSONObject();	
		ObjectMapper mapper = new ObjectMapper();
		   
		try {
			// Unpublishes one version, picked by node, type, map name and versionNo. The by-id
			// overload above takes only mapId.
			RequestStatus req = _mappingManagerUtil.unPublishMap(nodeId, Node.NodeType.getNodeType(nodeType), mapName, versionNo);
		    String opJSON =mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}
		
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
		
		
		

	}



	/**
	 * Runs the uploaded file at filePath through the import stylesheet for importedFileType and
	 * returns the transformed DOM. Every checked failure becomes a DaoException with a fixed
	 * message, and the underlying exception is not kept.
	 */
	public org.w3c.dom.Document parseXmlFileImport(String filePath, String path, String importedFileType)   throws DaoException
	{
		try 
		{
		    
			TransformerFactory factory = TransformerFactory.newInstance();
		    Templates template = null;
		    // The type match is exact and case-sensitive. Any value other than "DataStage" or
		    // "Informatica" throws an unchecked RuntimeException, which is not turned into a
		    // DaoException.
		    if(importedFileType.equals("DataStage"))
		    {
		    	// Stylesheet names are fixed, so path must be the directory that holds both
		    	// dsimportDataStage.xsl and dsimportInformatica.xsl.
		    	template = factory.newTemplates(new StreamSource(
		 		       new FileInputStream( new SaferFile(path +ApplicationUtil.AMM_FILE_SEPERATOR +"dsimportDataStage.xsl"))));
		    }
		    else if(importedFileType.equals("Informatica"))
		    {  
		    	template = factory.newTemplates(new StreamSource(
			 		     new FileInputStream(new SaferFile(path + ApplicationUtil.AMM_FILE_SEPERATOR +"dsimportInformatica.xsl"))));
		    }
		    else
		    {
		    	throw new RuntimeException("Missing Imported file type");
		    }    
		    
		    Transformer xformer = template.newTransformer();
		    SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		    // The SAX reader feeds the XSLT engine directly, so namespace awareness is needed for
		    // the stylesheet's patterns to match namespaced elements.
		    parserFactory.setNamespaceAware(true);
		    // These three features keep the parser from resolving external entities or fetching an
		    // external DTD named in the uploaded file, so only the file's own content reaches the
		    // transform.
		    parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    XMLReader reader = parserFactory.newSAXParser().getXMLReader();
		    Source source = new SAXSource(reader, new InputSource(new FileInputStream(new SaferFile(filePath)))); //Source file
		    
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		    org.w3c.dom.Document doc = builder.newDocument();
		      
			// The transform writes into this empty document. The caller gets the stylesheet's
			// output tree, never the parsed source.
			Result result = new DOMResult(doc);
			xformer.transform(source, result);
		              
			return doc;
		} 
		catch (ParserConfigurationException e) 
		{
			throw new DaoException("Error occured. Unable to Import Mapping Specifications");	
		} 
		catch (SAXException e) 
		{
			throw new DaoException("Error occured. Unable to Import Mapping Specifications");	
		} 
		catch (FileNotFoundException e) 
		{
			// This covers both a missing stylesheet and a missing source file, because both are
			// opened inside this try.
			throw new DaoException("Error occured. Unable to locate the file path");	
		} 
		catch (TransformerConfigurationException e) 
		{
			throw new DaoException("Error occured. Unable to Import Mapping Specifications");	
		} 
		catch (TransformerException e) 
		{
			// getMessage() can be null, so it is checked before the search. A message naming
			// powrmart.dtd gets its own error, and any other transform failure is reported as a
			// template mismatch.
			if(e.getMessage() != null && e.getMessage().indexOf("powrmart.dtd") >= 0)
			{
				throw new DaoException("Error occured. Unable to locate powrmart.dtd");
			}
			else
			{
				throw new DaoException("Your mapping specifications file format does not match to the specification template");
			}
			
		}		
	}





	/**
	 * Resolves the project and subject ids for a legacy Excel import, checks the upload permission
	 * on the given node, then delegates. Only MM_PROJECT and MM_SUBJECT nodes are accepted.
	 */
	public RequestStatus importMappingLegacyExcelHelper(int nodeId, Node.NodeType nodeType, MappingImportHelper importHelper ) {


		int projectId = -1;
		int subjectId = -1;
		String nodeTypeId=null;
		
		switch(nodeType)
		{
			case MM_PROJECT:
				// A project-level import leaves subjectId at -1.
				projectId = nodeId;
				nodeTypeId=AMMObjectTypes.MM_PROJECT_ID;
				break;
			case MM_SUBJECT:
				// A subject does not carry its project in the request, so the subject is loaded to
				// find the owning project.
				Subject subject = getSubjectById(nodeId);
				projectId = subject.getProjectId();
				subjectId = nodeId;
				nodeTypeId=AMMObjectTypes.MM_SUBJECT_ID;
				break;
			// Other node types return before any permission check, with only a status message set.
			default:
				RequestStatus requestStatus = new RequestStatus();
				requestStatus.setStatusMessage("Invalid nodeType");
				return requestStatus;
		}

		// Both ids stay -1 only when nodeId itself is -1 and no project is found. For example,
		// MM_PROJECT with nodeId -1 gives projectId -1 and subjectId -1.
		if(projectId == -1 && subjectId == -1) {
			RequestStatus requestStatus = new RequestStatus();
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid node details");
			return requestStatus;
		}
		// Permission is checked on the node as passed in (its id and type id), not on the derived
		// project. A subject import is therefore authorized on the subject itself.
		if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId),nodeTypeId, "com.ads.mm.permission.mm.mappings.uploadlegacymaps", _mappingManagerUtil.getUserDetails())){
			return importMappingLegacyExcel(projectId, subjectId, importHelper);
		}
		else{
			return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadlegacymaps");
		}


	}

    public RequestStatus importMappingLegacyExcel(int projectId,int subjectId, MappingImportHelper mappingImportHelper) {
        RequestStatus requestStatus = new RequestStatus();
        String importedFileName = null;
        String projId = projectId+"";
        String subId = subjectId+"";

        MessageVo uploadResult = null;
        String aEnableHeader = "true";
        String headerStr = mappingImportHelper.getHeaderString();
        String loginUser = _mappingManagerUtil.getUserDetails().getUserId();
        MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
        if(headerStr == null){
            headerStr = "";
        }

        List<String> displayColumnHeaderList = null;

        String docPath = ApplicationUtil.APPLICATION_TEMP_PATH;
        String saveFilePath = mappingImportHelper.getFilePath();
        APIConstants.FilePathType filePathType = mappingImportHelper.getFilePathType();
        if(filePathType == APIConstants.FilePathType.RELATIVE) {
            saveFilePath = ApplicationUtil.getDocumentAbsolutePath(saveFilePath);
        }
        List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
        if(whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(saveFilePath))) {
            return new RequestStatus<String>(false,"Invalid File Format.");
        }
        LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
        if(fileFormats != null && fileFormats.containsKey(ApplicationUtil.getFileExtension(saveFilePath))) {
            return new RequestStatus<String>(false,"Invalid File Format.");
        }
        File dir = new SaferFile(saveFilePath);

        if (!dir.exists()) {
            try {
                //Create the temp folders if doesn't exist
                if (!dir.mkdirs()) {
                    requestStatus.setStatusMessage(LanguageUtil
                            .getLangProperty("English_en_US", "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")+docPath+
                            LanguageUtil
                                    .getLangProperty("English_en_US", "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")+saveFilePath+
                            LanguageUtil
                                    .getLangProperty("English_en_US", "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    return requestStatus;
                }
            } catch (Exception e) {

                requestStatus.setStatusMessage(LanguageUtil
                        .getLangProperty("English_en_US", "com.ads.mm.stb.alert.uploadfailed")+e.getMessage()+
                        LanguageUtil
                                .getLangProperty("English_en_US", "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")+saveFilePath+
                        LanguageUtil
                                .getLangProperty("English_en_US", "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                return requestStatus;

            }

        }
        try {

            boolean isSpecExisting = false;
            ArrayList<Hashtable<String, String>> dataList = null;
            if (!isSpecExisting) {
                if (saveFilePath != null && !"".equals(saveFilePath)) {


                    if (Boolean.parseBoolean(aEnableHeader)) {
                        if ("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(saveFilePath))) {
                            try (ZipFile zf = new ZipFile(saveFilePath)) {
                                for (Enumeration entries = zf.entries(); entries.hasMoreElements(); ) {
                                    ZipEntry ze = (ZipEntry) entries.nextElement();
                                    String fileName = ze.getName();
                                    String type = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                                    double size = ze.getSize();
                                    if (size > 0) {
                                        if (type.equalsIgnoreCase("xls") || type.equalsIgnoreCase("xlsx")) {

                                            if (!"".equals(headerStr)) {
                                                displayColumnHeaderList = new ExcelHandler().parseNSkipHeaderDataLegacyMaps(headerStr);

                                                ExcelHandler excelHandler = new ExcelHandler(zf.getInputStream(ze), displayColumnHeaderList, type);
                                                dataList = excelHandler.getSheetRawDataAsListLegacyMapsForEnableHdr(true, (ArrayList) displayColumnHeaderList, headerStr);
                                            } else {
                                                displayColumnHeaderList = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE".split(","));
                                                ExcelHandler excelHandler = new ExcelHandler(zf.getInputStream(ze), displayColumnHeaderList, type);
                                                dataList = excelHandler.getSheetRowDataAsListLegacyMapsForHeaderLess(true, null, headerStr);
                                            }

                                        }
                                        uploadResult = mappingHelper.uploadLegacyMapsFromExcel(dataList, projId, subId, loginUser);
                                    }
                                }
                            } catch (Exception e) {
                                logger.error(e.getMessage(), e);
                            }
                        } else {
                            if (!"".equals(headerStr)) {
                                displayColumnHeaderList = new ExcelHandler().parseNSkipHeaderDataLegacyMaps(headerStr);
                                ExcelHandler excelHandler = new ExcelHandler(saveFilePath, displayColumnHeaderList);
                                dataList = excelHandler.getSheetRawDataAsListLegacyMapsForEnableHdr(true, (ArrayList) displayColumnHeaderList, headerStr);
                            } else {//HeaderLess Spec
                                displayColumnHeaderList = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE".split(","));
                                ExcelHandler excelHandler = new ExcelHandler(saveFilePath, displayColumnHeaderList);
                                dataList = excelHandler.getSheetRowDataAsListLegacyMapsForHeaderLess(true, null, headerStr);
                            }

                            uploadResult = mappingHelper.uploadLegacyMapsFromExcel(dataList, projId, subId, loginUser);

                        }
                        if (uploadResult != null && uploadResult.getErrorMessage() != null && !"".equals(uploadResult.getErrorMessage())) {
                            requestStatus.setStatusDescription(uploadResult.getErrorMessage());
                            requestStatus.setStatusMessage(uploadResult.getErrorMessage());
                            requestStatus.setRequestSuccess(false);
                            return requestStatus;
                        }
                        if (uploadResult != null && uploadResult.getFlag() && uploadResult.getNoOfRecords().size() <= 0) {
                            requestStatus.setStatusMessage(LanguageUtil
                                    .getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapspecaresuccesuploadwithoutsql"));
                            requestStatus.setRequestSuccess(true);
                            return requestStatus;
                        } else if (uploadResult != null && uploadResult.getFlag() && uploadResult.getNoOfRecords().size() > 0) {
                            requestStatus.setStatusMessage(LanguageUtil
                                    .getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrow") + uploadResult.getNoOfRecords().toString() + "\n" + LanguageUtil
                                    .getLangProperty("English_en_US", "com.ads.mm.stb.alert.plscheckthefalgyorn"));
                            requestStatus.setRequestSuccess(true);
                            return requestStatus;
                        } else if (uploadResult != null && !uploadResult.getFlag() && uploadResult.getNoOfRecords().size() > 0) {

                            requestStatus.setStatusMessage(LanguageUtil
                                    .getLangProperty("English_en_US", "com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow") + uploadResult.getNoOfRecords().toString() + "\n" + LanguageUtil
                                    .getLangProperty("English_en_US", "com.ads.mm.stb.alert.plscheckthefalgyorn"));
                            requestStatus.setRequestSuccess(true);
                            return requestStatus;
                        } else {
                            requestStatus.setStatusMessage(LanguageUtil
                                    .getLangProperty("English_en_US", "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                            requestStatus.setRequestSuccess(false);
                            return requestStatus;
                        }

                    }
                } else {
                    requestStatus.setStatusMessage("saveFilePath should not be empty or null");
                    requestStatus.setRequestSuccess(false);
                    return requestStatus;
                }

            } else {

                requestStatus.setStatusMessage(LanguageUtil
                        .getLangProperty("English_en_US", "com.ads.mm.stb.alert.unabletouploadxlsfile"));
                requestStatus.setRequestSuccess(false);
                return requestStatus;
            }
        } catch (Exception e) {
            logger.error("Exception at Upload Legacy Maps Method ", e);
            if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {

                requestStatus.setStatusMessage(e.getMessage());
            } else {

                requestStatus.setStatusMessage(LanguageUtil
                        .getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
            }
            return requestStatus;
        }
        return requestStatus;
    }

    public RequestStatus importMappingXML(int projectId, int subjectId, MappingImportHelper mappingImportHelper) {

        MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
        RequestStatus requestStatus = new RequestStatus();
        String loginUser = _mappingManagerUtil.getUserDetails().getUserId();
        MappingManagerForm mmForm = new MappingManagerForm();

        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();

        MappingImportHelper.ImportFileType importFileType = mappingImportHelper.getImportFileType();

        String mapId = "";
        String projId = projectId + "";
        String subId = subjectId + "";
        String deleteMap = "newmap";
        String changeLog = "";
        String addFlag = "addMap";

        String saveFilePath = mappingImportHelper.getFilePath();

        APIConstants.FilePathType filePathType = mappingImportHelper.getFilePathType();
        if (filePathType == APIConstants.FilePathType.RELATIVE) {
            saveFilePath = ApplicationUtil.getDocumentAbsolutePath(saveFilePath);
        }
        List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
        if (whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(saveFilePath))) {
            return new RequestStatus(false, "Invalid File Format.");
        }
        LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
        if (fileFormats != null && fileFormats.containsKey(ApplicationUtil.getFileExtension(saveFilePath))) {
            return new RequestStatus(false, "Invalid File Format.");
        }
        MappingDocument.Mapping xmlMapping = null;
        JAXBUnMarshaller jaxbUnmarshaller = null;
        InformaticaJAXB jaxbInformatica = null;
        String filePath = ApplicationUtil.APPLICATION_TEMP_PATH;

        String importFileTypes = "";

        if (importFileType.equals(MappingImportHelper.ImportFileType.DATASTAGE)) {
            importFileTypes = "DataStage";
        } else if (importFileType.equals(MappingImportHelper.ImportFileType.INFORMATICA)) {
            importFileTypes = "Informatica";
        } else if (importFileType.equals(MappingImportHelper.ImportFileType.MAPPINGMANAGER_XML)) {
            importFileTypes = "MappingManagerXML";
        } else if (importFileType.equals(MappingImportHelper.ImportFileType.SSIS_2008)) {
            importFileTypes = "SSIS2008";
        }

        databaseUtilDAO.insertORUpdateUserPreference(loginUser, "DEFAULT_UPLOAD_XML_TYPE", importFileTypes);

        FileHandler fileHandler = new FileHandler();
        fileHandler.removeLineFromFile(saveFilePath, "<!DOCTYPE POWERMART SYSTEM ");

        if (saveFilePath != null && !"".equals(saveFilePath)) {
            try {

                // DataStage and Informatica exports are rewritten to a temporary XML file before unmarshalling
                if (importFileType.equals(MappingImportHelper.ImportFileType.DATASTAGE) || importFileType.equals(MappingImportHelper.ImportFileType.INFORMATICA)) {

                    Source source = new DOMSource(parseXmlFileImport(saveFilePath, filePath, importFileTypes));
                    File file = new SaferFile(filePath + "XMLImportFile.xml");
                    Result result = new StreamResult(file.toURI().getPath());
                    Transformer xformer = TransformerFactory.newInstance().newTransformer();
                    xformer.transform(source, result);
                }
                if (importFileType.equals(MappingImportHelper.ImportFileType.DATASTAGE)) {
                    jaxbUnmarshaller = new JAXBUnMarshaller();
                    MappingHelper mapHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
                    MappingSpecificationListVo mapList = jaxbUnmarshaller.unMarshaller(filePath + "XMLImportFile.xml");
                    mapId = mapHelper.insertMappingSpecificationListVo(mapList, projId, subId, addFlag, deleteMap, loginUser);
                    changeLog = "Mapping Specs uploaded from Datastage XML";
                    mapHelper.setMapChangeLog(changeLog, mapId, loginUser);
                } else if (importFileType.equals(MappingImportHelper.ImportFileType.INFORMATICA)) {
                    jaxbInformatica = new InformaticaJAXB();
                    MappingSpecificationListVoInformatica mapList = jaxbInformatica.unMarshallerInformatica(filePath + "XMLImportFile.xml");
                    mapId = mappingHelper.insertMappingSpecificationListVo(mapList, projId, subId, addFlag, deleteMap, loginUser);
                    changeLog = "Mapping Specs uploaded from Informatica XML";
                    mappingHelper.setMapChangeLog(changeLog, mapId, loginUser);
                } else if (importFileType.equals(MappingImportHelper.ImportFileType.MAPPINGMANAGER_XML)) {
                    xmlMapping = XMLUtil.loadMapping(saveFilePath);
                    if (xmlMapping != null) {
                        if(MappingImportHelper.ImportType.DELETE_AND_RELOAD.equals(mappingImportHelper.getImportType())){
                            deleteMap = "deletemap";
                        }
                        mapId = mappingHelper.insertMappingSpecificationListVo(xmlMapping, projId, subId, addFlag, deleteMap, loginUser);
                    }
                    changeLog = "Mapping Specs uploaded from MappingManager XML";
                    mappingHelper.setMapChangeLog(changeLog, mapId, loginUser);
                } else if (importFileType.equals(MappingImportHelper.ImportFileType.SSIS_2008)) {
                    String message = "";
                    String destinationDirPath = filePath + ApplicationUtil.AMM_FILE_SEPERATOR + "SSIS2008_" + (new Date().getTime());
                    File dir = new SaferFile(destinationDirPath);
                    boolean status = dir.mkdir();
                    if (status == false) {
                        logger.debug("Failed to create directory");
                    }
                    
                    SSISReverseEng2008 ssisRevEng2008 = new SSISReverseEng2008(saveFilePath, dir);
                    ssisRevEng2008.generateXMlFiles();
                    File[] files = dir.listFiles();
                    if (files != null) {
                        StringBuilder sb = new StringBuilder();
                        for (File file : files) {
                            ReadRowWiseXML readRowWiseXML = new ReadRowWiseXML();
                            ArrayList<HashMap<String, String>> mappingManagerDataList;
                            try {
                                mappingManagerDataList = readRowWiseXML.getSSISMappingDetailsList(file);
                            } catch (Exception e) {
                                continue;
                            }
                            if (mappingManagerDataList.size() > 0) {
                                HashMap<String, String> result = mappingHelper.insertSSISMappingDetailsList(mappingManagerDataList, projId, subId, loginUser);
                                if (result.get("mapId") != null) {
                                    mapId = result.get("mapId");
                                }
                                sb.append("'").append(result.get("mapName")).append("'  ").append(result.get("mapStatus")).append(" ,");
                            }
                        }
                        message = sb.toString();
                    }

                    File directory = new SaferFile(destinationDirPath);
                    if (directory.exists()) {
                        FileUtils.forceDelete(directory);
                    }

                    if (!"".equals(message)) {
                        if (message.contains(",")) {
                            message = message.substring(0, message.lastIndexOf(","));
                        }
                        if ("true".equalsIgnoreCase(mmForm.getSendEmailOnUploadXML())) {
                            System.out.println("upload email : map id : " + mapId);
                            mappingHelper.notifyProjectUsers(mapId, "0", "upload", mmForm.getEmailComments());
                        }
                        requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapspecuploadsuc"));
                        requestStatus.setRequestSuccess(true);
                        return requestStatus;
                    }
                }

                if ("".equalsIgnoreCase(mapId) || mapId == null) {
                    requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapspecuploadfail"));
                    return requestStatus;
                } else {
                    requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapspecuploadsuc"));
                    if ("true".equalsIgnoreCase(mmForm.getSendEmailOnUploadXML())) {
                        System.out.println("upload email : map id : " + mapId);
                        mappingHelper.notifyProjectUsers(mapId, "0", "upload", mmForm.getEmailComments());
                    }
                    requestStatus.setRequestSuccess(true);
                    return requestStatus;
                }
            } catch (Exception de) {
                if (de.getMessage() != null && de.getMessage().startsWith("MapName")) {
                    requestStatus.setStatusMessage(de.getMessage());
                    requestStatus.setRequestSuccess(false);
                    return requestStatus;
                }
                requestStatus.setStatusMessage(de.getMessage());
                requestStatus.setRequestSuccess(false);
                return requestStatus;
            }
        } else {
            requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
            requestStatus.setRequestSuccess(false);
        }
        requestStatus.setStatusMessage("file path should not empty");
        return requestStatus;
    }

    public RequestStatus uploadMappingExcelHelper(int mapId, MappingImportHelper mappingImportHelper){
        Mapping map = getMappingInfo(mapId, false, false);
        RequestStatus requestStatus = uploadMappingExcelHelper(map, mappingImportHelper);
        if(requestStatus.isRequestSuccess()){
            requestStatus.setStatusMessage("Mapping Upload Successful");
            try {
                MappingLineageSync.syncLineage(0, null);
            } catch (Exception ex) {
                LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            }
        }
        return requestStatus;
    }

	/**
	 * Imports a mapping spec workbook into the mapping given by map. The side tabs are saved
	 * first, then the spec rows are inserted. Failed or empty tabs are collected and named in the
	 * returned status; load errors come back as a status message, never as a thrown exception.
	 */
	public RequestStatus uploadMappingExcelHelper(Mapping map, MappingImportHelper mappingImportHelper) {
		RequestStatus requestStatus = new RequestStatus();
		// Any import type other than DELETE_AND_RELOAD adds rows without deleting the existing
		// specs.
		String deleteandreload = mappingImportHelper.getImportType().equals(MappingImportHelper.ImportType.DELETE_AND_RELOAD)?"yes":"no";
		String projId = map.getProjectId() + "";
		String mapId = map.getMappingId() + "";
		String subjectId = map.getSubjectId() + "";
		String changeLog = null;
		List<String> _extendedProperties = null;
		RequestStatus mapExtendedPropsReqStatus = null;
		MappingHelper mappingHelper = new MappingHelper(this._mappingManagerUtil.getUserDetails());
		String aEnableHeader = "false";
		String headerStr = mappingImportHelper.getHeaderString();
		String loginUser = this._mappingManagerUtil.getUserDetails().getUserId();
		// A missing header string is passed on as empty rather than null.
		if (headerStr == null) {
			headerStr = "";
		}

		List<String> displayColumnHeaderList = null;
		List<String> displayColumnHeaderListForSQLSheet = null;
		List<String> _displayColumnHeaderListForTargetUpdateStrategy = null;
		List<String> _testingNotes = null;
		List<String> _mapSpecOverview = null;
		List<String> _mapAssignments = null;
		List<String> _levelOfEffort = null;
		List<String> _userDefinedNotes = null;
		Map<String, String> _remarksMap = new HashMap<String, String>();
		List<String> _excelEmptySheetValidationList = new ArrayList<String>();

		String saveFilePath = mappingImportHelper.getFilePath();
		APIConstants.FilePathType filePathType = mappingImportHelper.getFilePathType();
		
		// A relative path is resolved against the document root before the existence check.
		if(filePathType == APIConstants.FilePathType.RELATIVE) {
             saveFilePath = ApplicationUtil.getDocumentAbsolutePath(saveFilePath);
		}
		File dir = new SaferFile(saveFilePath);

		// Rejects a missing path and also a path that names a directory.
		if (!dir.exists() || dir.isDirectory()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Given file is not exists");
			return requestStatus;
		}

		// A null whitelist skips this check; otherwise the extension must appear in it.
		List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
		if ((whiteListFormats != null) && (!whiteListFormats.contains(ApplicationUtil.getFileExtension(saveFilePath)))) {
			requestStatus = new RequestStatus(false, "Invalid File Format.");
			return requestStatus;
		}

		LinkedHashMap<String, String> fileFormats = MastersBag
				.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
		// Extensions listed under this master type are rejected, so this check acts as a deny
		// list.
		if ((fileFormats != null) && (fileFormats.containsKey(ApplicationUtil.getFileExtension(saveFilePath)))) {
			requestStatus = new RequestStatus(false, "Invalid File Format.");
			return requestStatus;
		}

		try {
			boolean isSpecExisting = false;
			ArrayList<Hashtable<String, String>> dataList = null;

			if (!isSpecExisting) {
				if ((saveFilePath != null) && (!"".equals(saveFilePath))) {

					if (!Boolean.parseBoolean(aEnableHeader)) {
						// Column names the spec sheet is read against, and the keys of each row in
						// dataList.
						displayColumnHeaderList = Arrays.asList(
								"EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
										.split(","));

						ExcelHandler excelHandler = new ExcelHandler(saveFilePath, displayColumnHeaderList);
						// The first argument asks the handler to read the sheet with its header
						// row enabled. headerStr is the header text supplied by the caller.
						dataList = excelHandler.getSheetRawDataAsListForEnableHdr(true, null, headerStr);
						
						// The misspelled DESCRIPTIION is kept as written because it is the column
						// name the SQL sheet is read against.
						displayColumnHeaderListForSQLSheet = Arrays.asList("SQL_QUERY,SQL_DESCRIPTIION".split(","));
						_mapSpecOverview = Arrays.asList(("SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME").split(","));

                        Hashtable<String, String> mapSpecOverViewAsTable = excelHandler.getMapSpecOverviewSheetRowDataAsHashtable(_mapSpecOverview);
                        // Each side tab is saved only when it has data. An empty tab is listed by
                        // name, and the helper returns the remarks map with any failure added.
                        if (!mapSpecOverViewAsTable.isEmpty()) {
                        	_remarksMap = mappingHelper.updateExcelUploadMapSpecOverViewTab(projId, mapId, subjectId,  loginUser, mapSpecOverViewAsTable, _remarksMap, "Map Spec Overview");
                            
                        } else {
                        	_excelEmptySheetValidationList.add("Map Spec Overview");

                        }

						_displayColumnHeaderListForTargetUpdateStrategy = Arrays.asList(("TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION").split(","));
						Hashtable<String, String> targetUpdateStrategyDataAsTable = excelHandler.getTargetUpdateSheetRowDataAsHashtable(_displayColumnHeaderListForTargetUpdateStrategy);
						if (!targetUpdateStrategyDataAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelUploadTargetUpdateSTrategyTab(projId, mapId, subjectId, loginUser, targetUpdateStrategyDataAsTable, _remarksMap, "Target Update Strategy");
						} else {
							_excelEmptySheetValidationList.add("Target Update Strategy");
						}

						_testingNotes = Arrays.asList(("TESTING_DISPOSITION,TESTING_NOTES").split(","));
						Hashtable<String, String> testingNotesAsTable = excelHandler.getTestingNotesSheetRowDataAsHashtable(_testingNotes);
						if (!testingNotesAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelUploadTestNotesTab(projId, mapId, subjectId, loginUser, testingNotesAsTable, _remarksMap, "Testing Notes");
						} else {
							_excelEmptySheetValidationList.add("Testing Notes");
						}

                        _mapAssignments=Arrays.asList("ASSIGNED TO,STATUS".split(","));
						// An empty Assignments tab is not listed as not updated, unlike the other
						// tabs.
						Map<String, Map<String, List>> mappingAssignmentsAsTable = excelHandler.getAssignmentsSheetRowDataAsHashtable(_mapAssignments);
						if(!mappingAssignmentsAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelUploadAssignmentsTab(projId, mapId, subjectId, loginUser, mappingAssignmentsAsTable, _remarksMap, "Assignments");
						}

						_levelOfEffort = Arrays.asList("PLANNED_LEVEL_OF_EFFORT,ACTUAL_LEVEL_OF_EFFORT".split(","));
						Hashtable<String, String> levelOfEffortAsTable = excelHandler.getLevelOfEffortSheetRowDataAsHashtable(_levelOfEffort);
						if (!levelOfEffortAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelLevelofEffortTab(projId, mapId, subjectId, loginUser, levelOfEffortAsTable, _remarksMap, "Level of Effort");
									
						} else {
							_excelEmptySheetValidationList.add("Level of effort");
						}

						_userDefinedNotes = Arrays.asList("USER_DEFINED_NOTES1,USER_DEFINED_NOTES2,USER_DEFINED_NOTES3,USER_DEFINED_NOTES4,USER_DEFINED_NOTES5".split(","));
						Hashtable<String, String> userDefinedNotesAsTable = excelHandler.getUserdefinedSheetsRowDataAsHashtable(_userDefinedNotes);
						if (!userDefinedNotesAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelUploadMappingUserdefinedTabs(projId, mapId, subjectId, loginUser, userDefinedNotesAsTable, _remarksMap, "User Defined Sheets");
						}else {
							_excelEmptySheetValidationList.add("Userdefined tabs");
						}

						_extendedProperties = Arrays.asList("KEY,VALUE".split(","));
						JSONArray extendedPropsAsTable = excelHandler.getExtendedPropertiesSheetDataAsList(_extendedProperties, "Extended Properties");
						if (extendedPropsAsTable.length() > 0) {
							KeyValue keyValue = new KeyValue();
							keyValue.setObjectId(mapId);
							KeyValueHelper kvh = new KeyValueHelper(this._mappingManagerUtil.getUserDetails());
							keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							List<KeyValue> addKeyValues = kvh.uploadKeyValuesJsontoVo(extendedPropsAsTable.toString(), mapId, AMMObjectTypes.MM_MAPPING_ID);
							mapExtendedPropsReqStatus = kvh.uploadKeyValues(keyValue, addKeyValues);
							// A failed property upload is recorded only as a remark and does not
							// stop the import.
							if (!mapExtendedPropsReqStatus.isRequestSuccess()) {
								_remarksMap.put("Extended Properties", "Extended Properties are not uploaded");
							}
						} else {
							_excelEmptySheetValidationList.add("Extended Properties");
						}
						
						// Graphical Properties uses the same KEY/VALUE layout. Unlike Extended
						// Properties, an empty tab is not listed.
						_extendedProperties = Arrays.asList("KEY,VALUE".split(","));
						extendedPropsAsTable = excelHandler.getExtendedPropertiesSheetDataAsList(_extendedProperties, "Graphical Properties");
						if (extendedPropsAsTable.length() > 0) {
							KeyValue keyValue = new KeyValue();
							keyValue.setObjectId(mapId);
							KeyValueHelper kvh = new KeyValueHelper(this._mappingManagerUtil.getUserDetails());
							keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							List<KeyValue> addKeyValues = kvh.uploadKeyValuesJsontoVo(extendedPropsAsTable.toString(), mapId, AMMObjectTypes.MM_MAPPING_ID);
							// The status from this upload replaces requestStatus, so the messages
							// set further down are set on this object.
							requestStatus = kvh.uploadKeyValues(keyValue, addKeyValues);
							if (!requestStatus.isRequestSuccess()) {
								_remarksMap.put("Graphical Properties", "Extended Properties are not uploaded");
							}
						} 
						
						Hashtable<String, String> sqlExtractDataAsMap= excelHandler.getSourceSqlSheetRowDataAsHashtable(displayColumnHeaderListForSQLSheet);
						
						// Existing specs are deleted only for DELETE_AND_RELOAD. This runs after
						// the side tabs and extended properties are already saved, and immediately
						// before the new rows are inserted.
						if("yes".equals(deleteandreload)) {
							mappingHelper.deleteMapSpecifications(mapId);
						}
						MessageVo uploadResult = mappingHelper.insertMappingSpecificationFromList(dataList, projId, mapId, loginUser,sqlExtractDataAsMap);
						// A false flag from the row insert is reported as the source extract SQL
						// tab not being updated.
						if(!uploadResult.getFlag()) {
							_excelEmptySheetValidationList.add("Source Extract Sql query");
						}
						// Write the remarks of the failed tabs back into the uploaded workbook
						if (!_remarksMap.isEmpty()) {
							File uploadedExcelFile = new SaferFile(saveFilePath);
							FileInputStream inputStream = new FileInputStream(uploadedExcelFile);
							// The workbook is fully loaded before the stream is closed, so the
							// same path can be reopened for writing below.
							Workbook remarksWorkBook = new XSSFWorkbook(inputStream);
							inputStream.close();
							CellStyle style = remarksWorkBook.createCellStyle();
							Font font = remarksWorkBook.createFont();
							font.setColor(IndexedColors.RED.getIndex());
							style.setFont(font);
							if(_remarksMap.containsKey("Map Spec Overview")){
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Map Spec Overview");
								Row remarkaHeaderRow= remarksMapSpecSheet.getRow(0);
								// Column 11 is the first free column after the 11 overview headers
								// at indexes 0 to 10.
								Cell remarksHeaderCell= remarkaHeaderRow.createCell(11);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);
								Row remarkCellValRow = remarksMapSpecSheet.getRow(1);
								Cell remarkCellValue= remarkCellValRow.createCell(11);
								remarkCellValue.setCellValue(_remarksMap.get("Map Spec Overview"));
								// A tab that got a remark is also listed, so the status names it
								// as not updated.
								_excelEmptySheetValidationList.add("Map Spec Overview");
							}
							if(_remarksMap.containsKey("Level of Effort")){
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Level of Effort");
								Row remarkaHeaderRow= remarksMapSpecSheet.getRow(0);
								Cell remarksHeaderCell= remarkaHeaderRow.createCell(4);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);
								Row remarkCellValRow = remarksMapSpecSheet.getRow(1);
								Cell remarkCellValue= remarkCellValRow.createCell(4);
								// Level of Effort always gets this fixed text, not the value
								// stored in the remarks map.
								remarkCellValue.setCellValue("PLANNED_LEVEL_OF_EFFORT and ACTUAL_LEVEL_OF_EFFORT values should be numbers");
								_excelEmptySheetValidationList.add("Level of effort");
							}
							if(_remarksMap.containsKey("Assignments")){
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Assignments");
								Row remarkCellValRow = null;
								Row remarkaHeaderRow= remarksMapSpecSheet.getRow(0);
								Cell remarksHeaderCell= remarkaHeaderRow.createCell(3);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);
								remarkCellValRow = remarksMapSpecSheet.getRow(1);
								// Assignments is the only tab where row 1 is created when the
								// sheet has none.
								if(remarkCellValRow == null) {
									remarkCellValRow = remarksMapSpecSheet.createRow(1);
								}
								Cell remarkCellValue= remarkCellValRow.createCell(3);
								remarkCellValue.setCellValue(_remarksMap.get("Assignments"));
								_excelEmptySheetValidationList.add("Assignments");
							}
							if(_remarksMap.containsKey("Target Update Strategy")){
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Target Update Strategy");
								Row remarkaHeaderRow= remarksMapSpecSheet.getRow(0);
								Cell remarksHeaderCell= remarkaHeaderRow.createCell(2);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);
								Row remarkCellValRow = remarksMapSpecSheet.getRow(1);
								Cell remarkCellValue= remarkCellValRow.createCell(2);
								remarkCellValue.setCellValue(_remarksMap.get("Target Update Strategy"));
								_excelEmptySheetValidationList.add("Target Update Strategy");
							}
							if(_remarksMap.containsKey("Testing Notes")){
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Testing Notes");
								Row remarkaHeaderRow= remarksMapSpecSheet.getRow(0);
								Cell remarksHeaderCell= remarkaHeaderRow.createCell(2);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);
								Row remarkCellValRow = remarksMapSpecSheet.getRow(1);
								Cell remarkCellValue= remarkCellValRow.createCell(2);
								remarkCellValue.setCellValue(_remarksMap.get("Testing Notes"));
								_excelEmptySheetValidationList.add("Testing Notes");
							}
							FileOutputStream fos = new FileOutputStream(saveFilePath);
							remarksWorkBook.write(fos);
							fos.close();
						}
						
						changeLog = "Mapping Specs uploaded from Excel";
						// The change log is written whenever no exception occurred, whether or not
						// the row insert succeeded.
						mappingHelper.setMapChangeLog(changeLog, mapId, loginUser);

						
						// Outcome order: a max length hit returns the insert error message.
						// Otherwise the flag and whether any row numbers were reported pick one of
						// four messages below.
						if (!uploadResult.isMaxLengthReachedFlag()) {							
							if ((uploadResult.getFlag().booleanValue())
									&& (uploadResult.getNoOfRecords().size() <= 0)) {
								if(_excelEmptySheetValidationList.isEmpty()) {
									requestStatus.setStatusMessage("Your mapping specifications  and Additional Mapping information uploaded successfully");
								} else {
									// Builds the partial success text. For the list [Testing
									// Notes, Assignments] it gives "...except Testing
									// Notes,Assignments  tab not updated". The trailing comma
									// becomes a space before " tab not updated" is appended.
									String allTabsStatus = "Your Mapping Specifications are successfully updated except ";
									StringBuilder sb =new StringBuilder(allTabsStatus);
									for(String status:_excelEmptySheetValidationList) {
										sb.append(status).append(",");
									}
									allTabsStatus=sb.toString();
									if (allTabsStatus.endsWith(",")) {
										allTabsStatus = allTabsStatus.substring(0, allTabsStatus.length() - 1) + " ";
									}
									allTabsStatus = allTabsStatus +" tab not updated";
									
									requestStatus.setStatusDescription(allTabsStatus);
								}
								// This branch is the only one in this method that sets success to
								// true.
								requestStatus.setRequestSuccess(true);
								return requestStatus;
							}
							if ((uploadResult.getFlag().booleanValue())
									&& (uploadResult.getNoOfRecords().size() > 0)) {
								// The message key differs depending on whether any tab was listed
								// as failed or empty.
								if(!_excelEmptySheetValidationList.isEmpty()) {
									requestStatus.setStatusDescription(LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrow")
									+ uploadResult.getNoOfRecords().toString() + "\n"
									+ LanguageUtil.getLangProperty("English_en_US",
											"com.ads.mm.stb.alert.plscheckthefalgyorn"));
								}else {
									requestStatus.setStatusDescription(LanguageUtil.getLangProperty("English_en_US",
											"com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrowwithsrcextractsql")
											+ uploadResult.getNoOfRecords().toString() + "\n"
											+ LanguageUtil.getLangProperty("English_en_US",
													"com.ads.mm.stb.alert.plscheckthefalgyorn"));
								}
								return requestStatus;
							}
							if ((!uploadResult.getFlag().booleanValue())
									&& (uploadResult.getNoOfRecords().size() > 0)) {
								requestStatus
										.setStatusDescription(LanguageUtil.getLangProperty("English_en_US",
												"com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow")
												+ uploadResult.getNoOfRecords().toString() + "\n"
												+ LanguageUtil.getLangProperty("English_en_US",
														"com.ads.mm.stb.alert.plscheckthefalgyorn"));
								return requestStatus;
							}
							requestStatus
									.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
											"com.ads.mm.stb.alert.erroroccruploadmapspec"));
							return requestStatus;
						}

						requestStatus.setStatusMessage(uploadResult.getErrorMessage());
						return requestStatus;
					}
					return requestStatus;
				}
				requestStatus.setStatusDescription(LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
				requestStatus.setRequestSuccess(false);
				return requestStatus;
			}
			requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
					"com.ads.mm.stb.alert.unabletouploadxlsfile"));
			return requestStatus;
		} catch (Exception e) {
			logger.error("Exception at uploadCsv Method ", e);
			if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {
				requestStatus.setStatusMessage(e.getMessage());
			} else {
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			}
		}
		return requestStatus;
	}


  /**
   * Resolves the project and subject for an XML mapping import from the tree node, checks the
   * upload permission and delegates to importMappingXML. Only project and subject nodes are
   * accepted. For a project node, subjectId stays -1.
   */
  public RequestStatus importMappingXMLHelper(Node.NodeType nodeType, int nodeId, MappingImportHelper importHelper) {
    int projectId = -1;
    int subjectId = -1;
    String nodeTypeId = null;

    switch (nodeType) {
      case MM_PROJECT:
        projectId = nodeId;
        nodeTypeId = AMMObjectTypes.MM_PROJECT_ID;
        break;

      case MM_SUBJECT:
        // For a subject node, the project id comes from the subject itself rather than from the
        // caller.
        Subject subject = getSubjectById(nodeId);
        projectId = subject.getProjectId();
        subjectId = nodeId;
        nodeTypeId = AMMObjectTypes.MM_SUBJECT_ID;
        break;
      // Other node types get a status with only a message set, and no permission check is made.
      default:
        // Not supported at this level
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.setStatusMessage("Invalid nodeType");

        return requestStatus;
    }

    // The permission is checked against the node that was passed in: the subject for a subject
    // node, not its parent project.
    if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), nodeTypeId, "com.ads.mm.permission.mm.mappings.uploadxml",
            _mappingManagerUtil.getUserDetails()))
    {
      return importMappingXML(projectId,subjectId,importHelper);
    }
    else
    {
      // A denied permission returns a status from the shared helper and imports nothing.
      return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadxml");
    }
  }



    /**
     * Builds an .xlsx workbook for one mapping, with a fixed set of tabs, and writes it under the
     * documents base path. Returns the full file path, or "" when any exception occurs, since
     * every failure is caught and logged. A null map turns both ids into "0".
     */
    public String exportToExcelFile(MappingVo map, boolean visibleColumns, boolean includePseudocodes, boolean additionalFieldFlag, boolean changeLogFlag, String loginUser) {
        String userName = loginUser;
        boolean visibleCols = false;
        String path = "";
        String mapId = (map != null ? map.getMapId() : "0");
        String projId = (map != null ? map.getProjId() : "0");
        boolean includePseudocode = includePseudocodes;
        int pId = ApplicationUtil.parseInt(projId);
        int mId = ApplicationUtil.parseInt(mapId);
        visibleCols = visibleColumns;
        // The visible-columns choice is stored for the user before the try block, so it persists
        // even when the export then fails.
        MappingManager.setExportExcelPermission(userName, "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS", String.valueOf(visibleCols));
        String fullPath = null;
        StringBuilder sb = new StringBuilder();
        Sheet changeLogsSheet = null;
        // Lookups go through a helper built with the current user's details.
        MappingHelper mappingHelper = new MappingHelper(this._mappingManagerUtil.getUserDetails());
        try {

            String projectName = mappingHelper.getProjName(projId);
            String filePath = ApplicationUtil.getDocumentsBasePath();
            // The timestamp and ".xlsx" are appended directly to this path later, with no
            // separator. The file therefore sits in the documents base directory, named after the
            // project. For example, base "/docs", project "Sales" and a timestamp of 123456 give
            // "/docs/Sales123456.xlsx".
            fullPath = filePath + ApplicationUtil.AMM_FILE_SEPERATOR + projectName;
            MappingVo mapSpec = mappingHelper.getMapSpecName(mapId, projId);
            String mappingVersion = mapSpec.getMappingVersion();
            if (mappingVersion == null) {
                mappingVersion = "";
            }
            String mappingName = mapSpec.getMappingName();
            sb.append(projectName).append("_");
            sb.append(mappingName).append("_");
            sb.append(mappingVersion);
            List excelData = null;
            Workbook workbook = new XSSFWorkbook();
            CellStyle headerStyle = workbook.createCellStyle();
            headerStyle.setWrapText(true);
            headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            Font font = workbook.createFont();
            font.setBold(true);
            headerStyle.setFont(font);
            // The tabs after the first are filled from these full map details. The first tab's
            // file name parts come from mapSpec above.
            MappingVo mappingVo = mappingHelper.getMapDetails(pId, mId);
            List mapDocs = mappingHelper.getMapDocuments(mapId);
            List<KeyValue> keyvalue = mappingHelper.exportKeyValueTab(mapId, AMMObjectTypes.MM_MAPPING_ID);
            MappingSpecDao specDao = new MappingSpecDao();
            List<MapAssignmentVO> assignmentVoList = mappingHelper.getAllMapAssignments(projId, mapId);
            // Fetched for the "Map" object type whether or not change logs are exported.
            List changeLogList = specDao.getExportDataOfChangeLog(mapId, "Map");

            // The main specification grid is created first, so it is the first tab.
            Sheet sheet = workbook.createSheet("Mapping Specifications");
            sheet.setDefaultColumnWidth(40);
            Sheet specSheet = workbook.createSheet("Map Spec Overview");
            specSheet.setDefaultColumnWidth(30);
            Sheet sqlSheet = workbook.createSheet("Source Extract Sql");
            sqlSheet.setDefaultColumnWidth(30);
            Sheet tgtupdtSheet = workbook.createSheet("Target Update Strategy");
            tgtupdtSheet.setDefaultColumnWidth(40);
            Sheet tstNotesSheet = workbook.createSheet("Testing Notes");
            tstNotesSheet.setDefaultColumnWidth(30);
            Sheet docsSheet = workbook.createSheet("Map Spec Docs");
            docsSheet.setDefaultColumnWidth(30);
            Sheet AsgntSheet = workbook.createSheet("Assignments");
            AsgntSheet.setDefaultColumnWidth(30);
            Sheet lvlEffortSheet = workbook.createSheet("Level of Effort");
            lvlEffortSheet.setDefaultColumnWidth(30);
            // Sheets are created in tab order. Change Logs, when requested, sits between Level of
            // Effort and User Defined1, so the position of every later tab depends on
            // changeLogFlag.
            if(changeLogFlag) {
                changeLogsSheet = workbook.createSheet("Change Logs");
                changeLogsSheet.setDefaultColumnWidth(30);
            }
            Sheet uD1Sheet = workbook.createSheet("User Defined1");
            uD1Sheet.setDefaultColumnWidth(30);
            Sheet uD2Sheet = workbook.createSheet("User Defined2");
            uD2Sheet.setDefaultColumnWidth(30);
            Sheet uD3Sheet = workbook.createSheet("User Defined3");
            uD3Sheet.setDefaultColumnWidth(30);
            Sheet uD4Sheet = workbook.createSheet("User Defined4");
            uD4Sheet.setDefaultColumnWidth(30);
            Sheet uD5Sheet = workbook.createSheet("User Defined5");
            uD5Sheet.setDefaultColumnWidth(30);
            Sheet uD6Sheet = workbook.createSheet("Extended Properties");
            uD6Sheet.setDefaultColumnWidth(20);
            CellStyle dataStyle = workbook.createCellStyle();
            dataStyle.setWrapText(true);
            dataStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            workbook.createDataFormat();
            Cell cell = null;
            Row row = null;
            int headerSizeForVisibleColumns = 0;
            int headerSizeForAllColumns = 0;
            if (visibleCols) {
                excelData = mappingHelper.exportVisibleColumns(userName, projId, mapId, mappingName, mappingVersion, "", "", "", "", 0,includePseudocode);
                for (int k = 0; k < excelData.size(); k++) {
                    row = sheet.createRow((short) k);
                    ArrayList<String> tempArray = (ArrayList) excelData.get(k);
                    // This value is overwritten for every row, so it ends as the width of the last
                    // row. The styling loops below rely on every row, the header included, having
                    // at least that many cells.
                    headerSizeForVisibleColumns = tempArray.size();
                    for (int l = 0; l < tempArray.size(); l++) {
                        cell = row.createCell((short) (l));
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue((String) tempArray.get(l));
                    }
                }
                // Row 0 of the exported data is the header row. An empty result leaves it null;
                // the resulting exception is caught below and the method returns an empty path.
                Row header = sheet.getRow(0);
                for (int l = 0; l < headerSizeForVisibleColumns; l++) {
                    header.getCell(l).setCellStyle(headerStyle);
                }
                // Data rows start at index 1, below the header.
                for (int i = 1; i < excelData.size(); i++) {
                    Row dataCell = sheet.getRow(i);
                    for (int k = 0; k < headerSizeForVisibleColumns; k++) {
                        if (dataCell != null) {
                            dataCell.getCell(k).setCellStyle(dataStyle);
                        }
                    }
                }
            } else {
                // Same layout as the visible-columns branch, but with every column exported.
                excelData = mappingHelper.exportAllColumns(loginUser, projId, mapId, mappingName, mappingVersion, "", "", "", "", 0,includePseudocode);
                for (int k = 0; k < excelData.size(); k++) {
                    row = sheet.createRow((short) k);
                    ArrayList<String> tempArray = (ArrayList) excelData.get(k);
                    headerSizeForAllColumns = tempArray.size();
                    for (int l = 0; l < tempArray.size(); l++) {
                        cell = row.createCell((short) (l));
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue((String) tempArray.get(l));
                    }
                }
                Row header = sheet.getRow(0);
                for (int l = 0; l < headerSizeForAllColumns; l++) {
                    header.getCell(l).setCellStyle(headerStyle);
                }
                for (int i = 1; i < excelData.size(); i++) {
                    Row dataCell = sheet.getRow(i);
                    for (int k = 0; k < headerSizeForAllColumns; k++) {
                        if (dataCell != null) {
                            dataCell.getCell(k).setCellStyle(dataStyle);
                        }
                    }
                }
            }
            //MapSpec
            String specHeaders = "SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME";
            // The header order must match the order in which values are added to specDataList
            // below. The state and sub-state validations target columns 3 and 4, so reordering
            // these headers moves the dropdowns onto the wrong columns.
            List specHdrsList = new ArrayList(Arrays.asList(specHeaders.split(",")));
            List specDataList = new ArrayList();
            List<String> statesList = mappingHelper.getAllMappingStates();
            List<String> subStatesList = mappingHelper.getAllMappingSubStates();
            specDataList.add(mappingVo.getMappingName());
            specDataList.add(mappingVo.getMappingVersion());
            specDataList.add(mappingVo.getVersionLabel());
            specDataList.add(mappingVo.getHiddenstateName());
            specDataList.add(mappingVo.getHiddenSubStateName());
            specDataList.add(mappingVo.getXmlJobRef());
            specDataList.add(ApplicationUtil.getPlainTextFromHTML(mappingVo.getMappingDesc()));
            specDataList.add(mappingVo.getCreatedBy());
            specDataList.add(mappingVo.getCreateDateTime());
            specDataList.add(mappingVo.getLastUpdatedBy());
            specDataList.add(mappingVo.getLastUpdateDateTime());
            mappingHelper.createRowsCellsForExportTabs(specSheet, specDataList, specHdrsList);
            mappingHelper.setWorkbookSheetStyle(workbook, specSheet, specHdrsList.size(), specDataList.size());
            // An empty sub-state list gets one "" entry, so the explicit-list constraint always
            // has at least one choice. statesList has no such guard.
            if (subStatesList.size() == 0) {
                subStatesList.add("");
            }
            DataValidationHelper mapStateDataValHelper = specSheet.getDataValidationHelper();
            DataValidationConstraint mapStateConstraint = mapStateDataValHelper.createExplicitListConstraint(statesList.toArray(new String[statesList.size()]));
            // Row 1 is the single data row under the header in row 0; column 3 is STATE NAME.
            DataValidation mapStateValidation = mapStateDataValHelper.createValidation(mapStateConstraint, new CellRangeAddressList(1, 1, 3, 3));
            mapStateValidation.setShowErrorBox(true);
            specSheet.addValidationData(mapStateValidation);
            // Reuses the spec sheet's validation helper. Column 4 is SUB STATE NAME on the same
            // data row.
            DataValidationConstraint mapSubStateConstraint = mapStateDataValHelper.createExplicitListConstraint(subStatesList.toArray(new String[subStatesList.size()]));
            DataValidation mapSubStateValidation = mapStateDataValHelper.createValidation(mapSubStateConstraint, new CellRangeAddressList(1, 1, 4, 4));
            mapSubStateValidation.setShowErrorBox(true);
            specSheet.addValidationData(mapSubStateValidation);
            //SrcExtractSql
            String extractHeaders = "SQL_QUERY,SQL_DESCRIPTIION";
            List extractHdrsList = new ArrayList(Arrays.asList(extractHeaders.split(",")));
            List extractDataList = new ArrayList();
            extractDataList.add(ApplicationUtil.getPlainTextFromHTML(mappingVo.getSourceExtractQuery()));
            extractDataList.add(ApplicationUtil.getPlainTextFromHTML(mappingVo.getSourceQueryDesc()));
            mappingHelper.createRowsCellsForExportTabs(sqlSheet, extractDataList, extractHdrsList);
            mappingHelper.setWorkbookSheetStyle(workbook, sqlSheet, extractHdrsList.size(), extractDataList.size());
            //Target Update Strategy
            String updtstrgyHeaders = "TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION";
            List updtstrgyHdrsList = new ArrayList(Arrays.asList(updtstrgyHeaders.split(",")));
            List updtstrgyDataList = new ArrayList();
            String tgtUpdtStrgy = mappingVo.getTargetUpdateStrategy();
            // This guard is needed because the "DTI" test below calls equalsIgnoreCase on the
            // value itself, which would throw on null.
            if (tgtUpdtStrgy == null) {
                tgtUpdtStrgy = "";
            }
            // Maps the stored code to the label written to the cell, ignoring case; null was
            // turned into "" above and any unknown code becomes "UnSpecified". Each label must
            // match an entry in tgtupdateList exactly, or the exported value fails its own
            // dropdown. For example, "dti" becomes "Delete Then Insert".
            tgtUpdtStrgy = "IEU".equalsIgnoreCase(tgtUpdtStrgy) ? "Insert else Update" : "UEI".equalsIgnoreCase(tgtUpdtStrgy) ? "Update Else Insert" :
                    "INS".equalsIgnoreCase(tgtUpdtStrgy) ? "Insert" : "INU".equalsIgnoreCase(tgtUpdtStrgy) ? "Incremental Update" :
                            "INC".equalsIgnoreCase(tgtUpdtStrgy) ? "Incremental" : tgtUpdtStrgy.equalsIgnoreCase("DTI") ? "Delete Then Insert" :
                                    "DEL".equalsIgnoreCase(tgtUpdtStrgy) ? "Delete" : "BL".equalsIgnoreCase(tgtUpdtStrgy) ? "Bulk Load" :
                                            "OTH".equalsIgnoreCase(tgtUpdtStrgy) ? "Others" : "UnSpecified";
            updtstrgyDataList.add(tgtUpdtStrgy);
            updtstrgyDataList.add(ApplicationUtil.getPlainTextFromHTML(mappingVo.getTargetUpdateStrategyNotes()));
            mappingHelper.createRowsCellsForExportTabs(tgtupdtSheet, updtstrgyDataList, updtstrgyHdrsList);
            mappingHelper.setWorkbookSheetStyle(workbook, tgtupdtSheet, updtstrgyHdrsList.size(), updtstrgyDataList.size());
            // The dropdown choices for the strategy cell. Keep this list in step with every label
            // the mapping above can produce, "UnSpecified" included.
            List<String> tgtupdateList = new ArrayList<String>();
            tgtupdateList.add("Insert else Update");
            tgtupdateList.add("Update Else Insert");
            tgtupdateList.add("Insert");
            tgtupdateList.add("Incremental Update");
            tgtupdateList.add("Incremental");
            tgtupdateList.add("Delete Then Insert");
            tgtupdateList.add("Delete");
            tgtupdateList.add("Bulk Load");
            tgtupdateList.add("Others");
            tgtupdateList.add("UnSpecified");
            DataValidationHelper tgtUpdateDataValHelper = tgtupdtSheet.getDataValidationHelper();
            DataValidationConstraint tgtUpdateConstraint = tgtUpdateDataValHelper.createExplicitListConstraint(tgtupdateList.toArray(new String[tgtupdateList.size()]));
            // The strategy label sits in row 1, column 0, below its header.
            DataValidation tgtUpdateValidation = tgtUpdateDataValHelper.createValidation(tgtUpdateConstraint, new CellRangeAddressList(1, 1, 0, 0));
            tgtUpdateValidation.setShowErrorBox(true);
            tgtupdtSheet.addValidationData(tgtUpdateValidation);
            //Test Notes
            String testNotesHeaders = "TESTING_DISPOSITION,TESTING_NOTES";
            List testNotesHdrsList = new ArrayList(Arrays.asList(testNotesHeaders.split(",")));
            List testNotesDataList = new ArrayList();
            String testDisposition = mappingVo.getTestDisposition();
            if (testDisposition == null) {
                testDisposition = "";
            }
            // Maps "P", "F" and "A", ignoring case, to the labels offered in testStatusList; null
            // or any other code becomes "UnSpecified".
            String testDisp = "P".equalsIgnoreCase(testDisposition) ? "Pass" : "F".equalsIgnoreCase(testDisposition) ? "Fail" :
                    "A".equalsIgnoreCase(testDisposition) ? "Need Analysis" : "UnSpecified";
            testNotesDataList.add(testDisp);
            testNotesDataList.add(ApplicationUtil.getPlainTextFromHTML(mappingVo.getTestingNotes()));
            mappingHelper.createRowsCellsForExportTabs(tstNotesSheet, testNotesDataList, testNotesHdrsList);
            mappingHelper.setWorkbookSheetStyle(workbook, tstNotesSheet, testNotesHdrsList.size(), testNotesDataList.size());
            List<String> testStatusList = new ArrayList<String>();
            testStatusList.add("Pass");
            testStatusList.add("Fail");
            testStatusList.add("Need Analysis");
            testStatusList.add("UnSpecified");
            DataValidationHelper testNoteDataValHelper = tstNotesSheet.getDataValidationHelper();
            DataValidationConstraint testNoteConstraint = testNoteDataValHelper.createExplicitListConstraint(testStatusList.toArray(new String[testStatusList.size()]));
            // The test disposition label sits in row 1, column 0, below its header.
            DataValidation testValidation = testNoteDataValHelper.createValidation(testNoteConstraint, new CellRangeAddressList(1, 1, 0, 0));
            testValidation.setShowErrorBox(true);
            tstNotesSheet.addValidationData(testValidation);
            //Map spec documents
            String mapDocsHeaders = "SLNO,DOCUMENT_NAME,DOCUMENT_STATUS,INTENDED_USER_DESCRIPTION";
            List mapDocsHdrsList = new ArrayList(Arrays.asList(mapDocsHeaders.split(",")));
            mappingHelper.createRowsCellsMapDocsTabExport(docsSheet, mapDocs, mapDocsHdrsList);
            mappingHelper.setWorkbookSheetStyle(workbook, docsSheet, mapDocsHdrsList.size(), mapDocs.size());
            // The document status dropdown covers rows 1 to mapDocs.size(), one per document below
            // the header, in column 2 (DOCUMENT_STATUS). With no documents that range would run
            // from row 1 to row 0, so it is only added when documents exist.
            if (!mapDocs.isEmpty()) {
                //document status
                List<String> documentStatusList = new ArrayList<String>();
                documentStatusList.add("Approved");
                documentStatusList.add("ReadyForReview");
                documentStatusList.add("InProgress");
                DataValidationHelper documentDataValHelper = docsSheet.getDataValidationHelper();
                DataValidationConstraint documentConstraint = documentDataValHelper.createExplicitListConstraint(documentStatusList.toArray(new String[documentStatusList.size()]));
                DataValidation documentValidation = documentDataValHelper.createValidation(documentConstraint, new CellRangeAddressList(1, mapDocs.size(), 2, 2));
                documentValidation.setShowErrorBox(true);
                docsSheet.addValidationData(documentValidation);
            }
            //Key value properties
            String kvHeaders = "FIELD,VALUE,TYPE,PARENTFIELD";
            List kvHdrsList = new ArrayList(Arrays.asList(kvHeaders.split(",")));
            // Key-value rows go on the "Extended Properties" tab, and the style is sized from the
            // number of key-value entries.
            mappingHelper.exportKeyValueTab(uD6Sheet, keyvalue, kvHdrsList);
            mappingHelper.setWorkbookSheetStyle(workbook, uD6Sheet, kvHdrsList.size(), keyvalue.size());
            kvHeaders = "KEY,PROPERTIES";
            // changeLogsSheet is non-null only when the same flag was set at sheet creation. The
            // change log list is fetched either way.
            if(changeLogFlag) {
                String changeLogHeaders = "SLNO,CHANGE_LOG_DESCRIPTION,LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME";
                List changeLogHdrsList = new ArrayList(Arrays.asList(changeLogHeaders.split(",")));
                mappingHelper.createRowsCellsChangeLogTabExport(changeLogsSheet, changeLogList, changeLogHdrsList);
                mappingHelper.setWorkbookSheetStyle(workbook, changeLogsSheet, changeLogHdrsList.size(), changeLogList.size());
            }
            mappingHelper.exportAssignmentTab(AsgntSheet, assignmentVoList);
            mappingHelper.setStyleForAssignment(workbook, AsgntSheet);
            mappingHelper.exportLevelOfEffortTab(lvlEffortSheet, mappingVo);
            mappingHelper.setStyleForExportLevel(lvlEffortSheet, mappingVo, workbook);
            // LinkedHashMap keeps insertion order, so the notes entry comes first and the fields
            // follow in the order they are put.
            Map userDefinedMap1 = new LinkedHashMap();
            userDefinedMap1.put("USER_DEFINED_NOTES1", ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes1()));
            Map userDefinedMap2 = new LinkedHashMap();
            userDefinedMap2.put("USER_DEFINED_NOTES2", ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes2()));
            Map userDefinedMap3 = new LinkedHashMap();
            userDefinedMap3.put("USER_DEFINED_NOTES3", ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes3()));
            Map userDefinedMap4 = new LinkedHashMap();
            userDefinedMap4.put("USER_DEFINED_NOTES4", ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes4()));
            Map userDefinedMap5 = new LinkedHashMap();
            userDefinedMap5.put("USER_DEFINED_NOTES5", ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes5()));
            // With the flag set, User Defined4 and User Defined5 each hold 21 entries: one notes
            // entry plus 20 fields. Otherwise each holds only its notes.
            if(additionalFieldFlag) {
                userDefinedMap4.put("USER_DEFINED_FIELD1", mappingVo.getUserDefinedField1());
                userDefinedMap4.put("USER_DEFINED_FIELD2", mappingVo.getUserDefinedField2());
                userDefinedMap4.put("USER_DEFINED_FIELD3", mappingVo.getUserDefinedField3());
                userDefinedMap4.put("USER_DEFINED_FIELD4", mappingVo.getUserDefinedField4());
                userDefinedMap4.put("USER_DEFINED_FIELD5", mappingVo.getUserDefinedField5());
                userDefinedMap4.put("USER_DEFINED_FIELD6", mappingVo.getUserDefinedField6());
                userDefinedMap4.put("USER_DEFINED_FIELD7", mappingVo.getUserDefinedField7());
                userDefinedMap4.put("USER_DEFINED_FIELD8", mappingVo.getUserDefinedField8());
                userDefinedMap4.put("USER_DEFINED_FIELD9", mappingVo.getUserDefinedField9());
                userDefinedMap4.put("USER_DEFINED_FIELD10", mappingVo.getUserDefinedField10());
                userDefinedMap4.put("USER_DEFINED_FIELD11", mappingVo.getUserDefinedField11());
                userDefinedMap4.put("USER_DEFINED_FIELD12", mappingVo.getUserDefinedField12());
                userDefinedMap4.put("USER_DEFINED_FIELD13", mappingVo.getUserDefinedField13());
                userDefinedMap4.put("USER_DEFINED_FIELD14", mappingVo.getUserDefinedField14());
                userDefinedMap4.put("USER_DEFINED_FIELD15", mappingVo.getUserDefinedField15());
                userDefinedMap4.put("USER_DEFINED_FIELD16", mappingVo.getUserDefinedField16());
                userDefinedMap4.put("USER_DEFINED_FIELD17", mappingVo.getUserDefinedField17());
                userDefinedMap4.put("USER_DEFINED_FIELD18", mappingVo.getUserDefinedField18());
                userDefinedMap4.put("USER_DEFINED_FIELD19", mappingVo.getUserDefinedField19());
                userDefinedMap4.put("USER_DEFINED_FIELD20", mappingVo.getUserDefinedField20());
                // Fields 21 to 40 go on User Defined5 under the keys USER_DEFINED_FIELD1 to
                // USER_DEFINED_FIELD20. For example, field 21 appears there as
                // USER_DEFINED_FIELD1. These keys do not collide with those in userDefinedMap4
                // because each sheet has its own map.
                userDefinedMap5.put("USER_DEFINED_FIELD1", mappingVo.getUserDefinedField21());
                userDefinedMap5.put("USER_DEFINED_FIELD2", mappingVo.getUserDefinedField22());
                userDefinedMap5.put("USER_DEFINED_FIELD3", mappingVo.getUserDefinedField23());
                userDefinedMap5.put("USER_DEFINED_FIELD4", mappingVo.getUserDefinedField24());
                userDefinedMap5.put("USER_DEFINED_FIELD5", mappingVo.getUserDefinedField25());
                userDefinedMap5.put("USER_DEFINED_FIELD6", mappingVo.getUserDefinedField26());
                userDefinedMap5.put("USER_DEFINED_FIELD7", mappingVo.getUserDefinedField27());
                userDefinedMap5.put("USER_DEFINED_FIELD8", mappingVo.getUserDefinedField28());
                userDefinedMap5.put("USER_DEFINED_FIELD9", mappingVo.getUserDefinedField29());
                userDefinedMap5.put("USER_DEFINED_FIELD10", mappingVo.getUserDefinedField30());
                userDefinedMap5.put("USER_DEFINED_FIELD11", mappingVo.getUserDefinedField31());
                userDefinedMap5.put("USER_DEFINED_FIELD12", mappingVo.getUserDefinedField32());
                userDefinedMap5.put("USER_DEFINED_FIELD13", mappingVo.getUserDefinedField33());
                userDefinedMap5.put("USER_DEFINED_FIELD14", mappingVo.getUserDefinedField34());
                userDefinedMap5.put("USER_DEFINED_FIELD15", mappingVo.getUserDefinedField35());
                userDefinedMap5.put("USER_DEFINED_FIELD16", mappingVo.getUserDefinedField36());
                userDefinedMap5.put("USER_DEFINED_FIELD17", mappingVo.getUserDefinedField37());
                userDefinedMap5.put("USER_DEFINED_FIELD18", mappingVo.getUserDefinedField38());
                userDefinedMap5.put("USER_DEFINED_FIELD19", mappingVo.getUserDefinedField39());
                userDefinedMap5.put("USER_DEFINED_FIELD20", mappingVo.getUserDefinedField40());
            }
            // Each user-defined tab is filled from its map using the bold header style, then
            // styled by entry count.
            MappingHelper.createRowsCellsForUserDefinedTabs(uD1Sheet, userDefinedMap1,headerStyle);
            mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD1Sheet, userDefinedMap1.size());
            MappingHelper.createRowsCellsForUserDefinedTabs(uD2Sheet, userDefinedMap2,headerStyle);
            mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD2Sheet, userDefinedMap2.size());
            MappingHelper.createRowsCellsForUserDefinedTabs(uD3Sheet, userDefinedMap3,headerStyle);
            mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD3Sheet, userDefinedMap3.size());
            MappingHelper.createRowsCellsForUserDefinedTabs(uD4Sheet, userDefinedMap4,headerStyle);
            mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD4Sheet, userDefinedMap4.size());
            MappingHelper.createRowsCellsForUserDefinedTabs(uD5Sheet, userDefinedMap5,headerStyle);
            mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD5Sheet, userDefinedMap5.size());
            if (excelData != null) {
                // The millisecond timestamp keeps repeated exports of the same project from
                // reusing a file name.
                fullPath += (new Date().getTime()) + ".xlsx";
                File file = new SaferFile(fullPath);
                // Directory and file creation failures are only logged. If the file then cannot be
                // opened for writing, the IOException is caught below and "" is returned.
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        if (!file.getParentFile().mkdirs()) {
                            logger.debug("Failed to create directory");
                        }
                    }
                    if (!file.createNewFile()) {
                        logger.debug("Failed to create file");
                    }
                }
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    workbook.write(fos);
                    fos.flush();
                }
                // The path is set only after the workbook has been written, so callers can treat
                // "" as failure.
                path = fullPath;
            }
        } catch (DaoException | IOException ex) {
            logger.error("Error in Export Excel: " + ex.getMessage(), ex);
        } catch (Exception e) {
            // Any other exception, including runtime errors from missing data, is also only
            // logged, and the empty path is returned.
            logger.error("Error in Export Excel: " + e.getMessage(), e);
        }
        return path;
    }
	
	/**
	* Exports the given mappings to Excel files in a temporary folder and zips that folder.
	*
	* @return path of the zip file
 	**/
	public String exportAllToExcelFile(ArrayList<Mapping> mappingsList,APIConstants.SelectionCriteria selectionCriteria,
			                           String exportOption,boolean includePseudocodes,boolean visibleColumns,String loginUser) {
		File dir = null;
		String path = "";
		String subjectName="";
		int j=0;
		ZipOutputStream zout = null;
		Workbook workbook = null;
		List<String> argumentsList;
		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
		String projName = ""; 
		try {
			FileHandler fileHandlerUtil = new FileHandler();
			// The millisecond timestamp gives each export its own temporary folder under
			// APIEXPORTS. temPath keeps this root because base is extended for each mapping.
			String base = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
					+"APIEXPORTS"+ ApplicationUtil.AMM_FILE_SEPERATOR+new Date().getTime();
			String temPath=base;
			String exportExcelOption = "";
		  
			if(visibleColumns)
				exportExcelOption = "exportVisibleCols";
			else if(!visibleColumns)
				exportExcelOption = "exportAllCols";
			  
			// Single-sheet starts with one sheet named "Project sheet", and multiple-sheet starts
			// with an empty workbook. For any other option the workbook stays null until
			// exportToExcel returns one.
			if(exportOption.equals("ExportintoSingleSheet")) {
				workbook = new XSSFWorkbook();
				workbook.createSheet("Project sheet");
			}
			else if(exportOption.equals("ExportintMultipleSheet")) {
				workbook = new XSSFWorkbook();
			}
			
			// With an empty list nothing is written and dir stays null. A zip path is still built,
			// and the temporary folder is not deleted.
			if (mappingsList.size() > 0) {
				
				dir = new SaferFile(base);
				// A folder left at this path is removed so files from an earlier run are not
				// zipped again.
				if (dir.exists())									
					fileHandlerUtil.deleteDir(base);
				
				for(int i = 0; i < mappingsList.size(); i++) {
					Mapping mapping= mappingsList.get(i);
					// A null criteria or ALL exports every mapping. Otherwise the criteria name
					// must equal the mapping status, ignoring case.
					if (selectionCriteria == null || selectionCriteria == APIConstants.SelectionCriteria.ALL || selectionCriteria.name().equalsIgnoreCase(mapping.getMappingStatus())) {
						StringBuilder sb = new StringBuilder();
						String projId = mapping.getProjectId()+"";
						String subId = mapping.getSubjectId()+"";
						String mapId = mapping.getMappingId()+"";
						 projName=mappingHelper.getProjName(projId);
						String mappingVersion = mapping.getMappingSpecVersion()+"";
						String mappingName = mapping.getMappingName();
						if (mappingName == null) {
							mappingName = "";
						}
						StringBuilder parentPath=new StringBuilder();
						// Subject id -1 marks a mapping that sits directly under its project;
						// createMapping stores -1 for any subject id <= 0. Such mappings go into a
						// folder named after the project; others go into their subject's parent
						// path under the root.
						if (!"-1".equals(subId.trim())) {
							parentPath = mappingHelper.getParentPathForSubject(Integer.parseInt(subId),Integer.parseInt(projId));
							if (parentPath == null) {
								throw new RuntimeException("parentPath Object Not Found in exportAllToExcelFile");
							}
							base = base + ApplicationUtil.AMM_FILE_SEPERATOR + parentPath.toString();
							// subjectName is the last path segment. For example, parent path
							// "Sales/Orders" gives "Orders".
							subjectName=parentPath.substring(parentPath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR)+1); 
						} else {
							base = base + ApplicationUtil.AMM_FILE_SEPERATOR + projName; 
						}
						// A failed mkdirs is only logged. The later file write then fails with an
						// IOException, which the catch below logs.
						dir = new SaferFile(base);
						if (!dir.exists()) {
							if (!dir.mkdirs()) {
								logger.debug("Failed to create directory");
							}
						}
						// The file name is project_mapping_version. For example, project "Sales",
						// mapping "Load" and version 2 give "Sales_Load_2.xlsx" in ExportAll mode.
						sb.append(projName).append("_");
						sb.append(mappingName).append("_");
						sb.append(mappingVersion);
						// Values are added in a fixed order: project id, mapping id, project name,
						// mapping name, version, export option, subject name, parent path. Keep
						// this order when changing it.
						argumentsList=new ArrayList<>();
						 argumentsList.add(projId);
						 argumentsList.add(mapId);
						 argumentsList.add(projName);
						 argumentsList.add(mappingName);
						 argumentsList.add(mappingVersion);
						 argumentsList.add(exportOption);
						 argumentsList.add(subjectName);
						 argumentsList.add(parentPath.toString());
						// j counts only the mappings that pass the filter and is passed as their
						// index. The returned workbook replaces the local one, so for the sheet
						// options one workbook builds up across all mappings.
						workbook=mappingHelper.exportToExcel(loginUser,exportExcelOption,includePseudocodes,argumentsList,j,workbook);
						j++;
						// ExportAll writes one file per mapping, each into that mapping's own
						// folder.
						if(exportOption.equals("ExportAll")) {
							FileOutputStream fileOut = new FileOutputStream(new SaferFile(dir.getAbsolutePath()+ApplicationUtil.AMM_FILE_SEPERATOR+sb.toString()+".xlsx"));
							workbook.write(fileOut);
							fileOut.flush();
							fileOut.close();
						}
						// Reset base to the export root so the next mapping's folder is not nested
						// inside this one's. After the loop base equals temPath again, and that
						// root is what gets zipped.
						base = temPath;	
					}
				}
				// Sheet options write one file after the loop. It is named after the project of
				// the last exported mapping and goes into that mapping's folder (dir). If no
				// mapping passed the filter, dir is the root from the first SaferFile and projName
				// is "", so the file is ".xlsx".
				if(exportOption.equals("ExportintoSingleSheet") || exportOption.equals("ExportintMultipleSheet")) {
					File file = new SaferFile(dir.getAbsolutePath()+ApplicationUtil.AMM_FILE_SEPERATOR+projName+".xlsx");
					FileOutputStream fileOut = new FileOutputStream(file);
					workbook.write(fileOut);
					fileOut.flush();
					fileOut.close();
				}
			}
			
			// The zip gets a second timestamp and sits beside the temporary folder, not inside it,
			// so deleting that folder afterwards leaves the zip in place.
			path  = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR+"APIEXPORTS"+ApplicationUtil.AMM_FILE_SEPERATOR+"ExportAll_" + new Date().getTime()+".zip";
			FileOutputStream fout = new FileOutputStream(path);
			zout = new ZipOutputStream(fout);
			fileHandlerUtil.createZip(base,zout);
			// The temporary folder is removed only after it has been zipped. Removing it earlier
			// would leave nothing to zip.
			if ((!Objects.isNull(dir)) && dir.exists() )
				fileHandlerUtil.deleteDir(temPath);
			zout.flush();
		} catch (IOException | NumberFormatException e) {
			logger.error("Exception in ExportAll Method", e);
		} catch (Exception e) {
			logger.error("Exception in ExportAll Method", e);
		}
		finally {
			// Closing the ZipOutputStream also closes the FileOutputStream it wraps.
			if (zout != null) {
				try {
					zout.close();
				} catch (IOException ex) {
					logger.error("IOException in ExportAll Method", ex);
				}
			}
		}
		return path;
	}
	
	/**
	* Creates Project.
	*
	* @param project project to create
	* @return RequestStatus
 	**/
	public RequestStatus createProject(Project project) {
		// No project exists yet, so the add permission is checked against object id "-1".
		if (ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add", _mappingManagerUtil.getUserDetails())) {
			return createProjectHelper(project);
		} else {
			return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add");
		}
	}
	
	/**
	* Returns the collection of Projects
	*
	* @return Collection of Projects
	* @throws Exception
 	**/
	public List<Project> getProjects() throws Exception {
		return getProjects(false, false, true, true, true);
	}
	
	public Project getProject(String projectName) throws Exception {
		// The name is resolved to an id first so the view permission applies to that project.
		int projectId = getProjectIdByName(projectName);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view", _mappingManagerUtil.getUserDetails())) {
			return getProjectById(projectId);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view"));
		}
	}
	
	public Project getProject(int projectId) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view", _mappingManagerUtil.getUserDetails())) {
			return getProjectById(projectId);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view"));
		}
	}
	
	/**
	* Returns the id of the Project with the given project name
	*
	* @param projectName Project Name
	* @return project id
	* @throws Exception
 	**/
	public int getProjectId(String projectName) throws Exception {
		// getProject already checks the same view permission, so a denied user fails there before
		// this check.
		Project project = getProject(projectName);
		if (ApplicationUtil.isRoleOrUserPermitted(project.getProjectId() + "", AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view", _mappingManagerUtil.getUserDetails())) {
			return project.getProjectId();
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view"));
		}
	}
	
	/**
	* Returns the collection of Documents that are associcated with the specified project
	*
	* @param projectId
	* @return Collection of Documents
 	**/
	public ArrayList<Document> getProjectDocuments(int projectId) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdocs.view", _mappingManagerUtil.getUserDetails())) {
			return getProjectDocumentsById(projectId);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdocs.view"));
		}
	}
	
	/**
	* Update project details
	*
	* @param project project to update
	* @return RequestStatus
 	**/
	public RequestStatus updateProject(Project project) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(project.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.edit", _mappingManagerUtil.getUserDetails())) {
			return updateProjectHelper(project);
		} else {
			return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.edit");
		}
	}
	
	/**
	* Deletes project
	*
	* @param projectId
	* @return RequestStatus
 	**/
	public RequestStatus deleteProject(int projectId) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete", _mappingManagerUtil.getUserDetails())) {
			return deleteProjectHelper(projectId);
		} else {
			return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete");
		}
	}
	
	/**
	* Creates mapping.
	*
	* @param mapping
	* @return RequestStatus
 	**/
	public RequestStatus createMapping(Mapping mapping) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.add", _mappingManagerUtil.getUserDetails())) {
			RequestStatus req = new RequestStatus();
			boolean addSpecifications = false;
			try {
				// Specifications are saved only when the mapping carries a non-null set.
				if(mapping.getMappingSpecifications()!= null ) {
					addSpecifications = true;
				}
				// Any subject id <= 0 is stored as -1, which marks a mapping placed directly under
				// its project.
				if(mapping.getSubjectId() <=0 ) {
					mapping.setSubjectId(-1); 
				}
				req = addMapping(mapping,addSpecifications);
			} catch (Exception e) {
				req.setRequestSuccess(false);
				req.setStatusDescription(e.getClass().toString()+":"+e.getMessage());
				req.setStatusMessage(e.getClass().toString()+":"+e.getMessage()); 
				logger.error(e.getMessage(), e);
			}
			return req;
		} else {
			return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.add");
		}
	}
	
	/**
	* Creates mapping.
	*
	* @param mapping
	* @param addSpecifications if true then set of specifications will be saved
	* @return RequestStatus
 	**/
	public RequestStatus createMapping(Mapping mapping,boolean addSpecifications) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.add", _mappingManagerUtil.getUserDetails())) {
			RequestStatus req = new RequestStatus();
			try {
				if(mapping.getSubjectId() <=0 ) {
					mapping.setSubjectId(-1);
				}
				
				// Saving specifications needs both mapgrid view and edit. If either is missing,
				// the mapping is not added and the status message names both permissions.
				if (addSpecifications && (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mapgrid.view", _mappingManagerUtil.getUserDetails())
					   || !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mapgrid.edit", _mappingManagerUtil.getUserDetails()))) {
					req.setStatusMessage(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view")
						               + " OR "
							           + _mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit"));
				} else 
					req = addMapping(mapping,addSpecifications);
			} catch (Exception e) {
				req.setRequestSuccess(false);
				req.setStatusDescription(e.getClass().toString()+":"+e.getMessage());
				req.setStatusMessage(e.getClass().toString()+":"+e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return req;
		} else {
			return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.add");
		}
	}

	/**
	* Returns the collection of Mappings
	*
	* @param parentNodeId
	* @param nodeType
	* @return Collection of Mapping
	* @throws Exception
 	**/
	public ArrayList<Mapping> getMappings(int parentNodeId, Node.NodeType nodeType) throws Exception {
		ArrayList<Mapping> mappingList = null;
		// Node types other than project and subject return null.
		switch (nodeType) {
			case MM_PROJECT:
					mappingList = getMappingsInProject(parentNodeId, false, false);
					break;
			case MM_SUBJECT:
			mappingList = getMappingsInSubject(parentNodeId, false, false);
					break;
			default:break;
		}
		return mappingList;
	}
	
	/**
	* Returns the specified mapping with the mapping id
	*
	* @param mappingId mapping id to retrive
	* @param fillSpecifications if true then it returns with the set of specifications 
	* @param fillDocuments if true then it returns with the collection of documents
	* @return Mapping
	* @throws Exception
 	**/
	public Mapping getMapping(int mappingId, boolean fillSpecifications, boolean fillDocuments) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", _mappingManagerUtil.getUserDetails())) {
			return getMappingInfo(mappingId, fillSpecifications, fillDocuments);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
		}
	}
	
	/**
	* Returns the specified mapping with the mapping id without documents but with/without specifications
	* 
	* @param mappingId mapping id to retrive
	* @param fillSpecifications if true then it returns with the set of specifications 
	* @return Mapping
	* @throws Exception
 	**/
	public Mapping getMapping(int mappingId, boolean fillSpecifications) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", _mappingManagerUtil.getUserDetails())) {
			// Specifications need mapgrid view in addition to mapspec view. The three-argument
			// overload called below checks mapspec view again.
			if (fillSpecifications && !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.view", _mappingManagerUtil.getUserDetails())) {
				throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
			} 
			return getMapping(mappingId, fillSpecifications, false);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
		}
	}
	
	/**
	* Returns the specified mapping with the mapping id without specifications and documents
	* 
	* @param mappingId mapping id to retrive
	* @return Mapping
	* @throws Exception
 	**/
	public Mapping getMapping(int mappingId) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", _mappingManagerUtil.getUserDetails())) {
			return getMapping(mappingId, false, false);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
		}
	}
	
	/**
	* Returns the specified mapping
	* 
	* @param parentNodeId parent node id (project id or subject id)
	* @param nodeType type of parent node (Node.NodeType)
	* @param mappingName name of mapping
	* @return Mapping
	* @throws Exception
 	**/
	public Mapping getMapping(int parentNodeId, Node.NodeType nodeType, String mappingName) throws Exception {
		Mapping mapping = null;
		// The permission is checked against the object type that matches the node type. Any other
		// node type returns null.
		switch (nodeType) {
			case MM_PROJECT: 
					if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentNodeId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", _mappingManagerUtil.getUserDetails())) {
						// The arguments are in a different order from this method's, so this call
						// resolves to the overload taking (int, String, NodeType).
						mapping = getMapping(parentNodeId, mappingName, nodeType);
					} else {
						throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
					}
					break;
			case MM_SUBJECT:
					if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentNodeId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", _mappingManagerUtil.getUserDetails())) {
						mapping = getMapping(parentNodeId, mappingName, nodeType);
					} else {
						throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
					}
					break;
			default:break;
		}
		return mapping;
	}
	
	/**
	* Returns the specified mapping id
	* 
	* @param parentNodeId parent node id (project id or subject id) 
	* @param mappingName name of mapping
	* @param nodeType type of parent node (Node.NodeType)
	* @return MappingId
	* @throws Exception
 	**/
	public int getMappingId(int parentNodeId, String mappingName, Node.NodeType nodeType) throws Exception {
		Mapping mapping = getMapping(parentNodeId, nodeType, mappingName);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getMappingId()), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", _mappingManagerUtil.getUserDetails())) {
			return mapping.getMappingId();
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
		}
	}
		
	/**
	* Returns the specified mapping id 
	* 
	* @param projectName project name
	* @param mappingName name of mapping
	* @return mappingId
	* @throws Exception
 	**/
	public int getMappingId(String projectName, String mappingName) throws Exception {
		// Only a global permission is checked here. getMappingsInProject then checks the
		// project-level summary permission.
		if (PlatformGateKeeper.isPermitted(_mappingManagerUtil, "com.ads.mm.permission.mm.maptabs.mapspec.view")) {
			ArrayList<Mapping> mapList = getMappingsInProject(projectName, false, false);
			for (Mapping mapping : mapList) {
				// Names match ignoring case, and only Active mappings count. The first match wins,
				// and -1 is returned when nothing matches.
				if (mappingName.equalsIgnoreCase(mapping.getMappingName()) && "Active".equalsIgnoreCase(mapping.getMappingStatus())) {
					return mapping.getMappingId();
				}
			}
			return -1;
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
		}
	}
	
	/**
	* Returns the collection of Documents associated with the mapping
	* 
	* @param mappingId mapping id
	* @return Collection of Documents
	* @throws Exception
 	**/
	public ArrayList<Document> getMappingDocuments(int mappingId) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspecdocs.view", _mappingManagerUtil.getUserDetails())) {
			return getAllMapDocs(mappingId);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspecdocs.view"));
		}
	}
	
	/**
	* Returns the collection of Mappings in project
	*
	* @param projectName project name
	* @param fillSpecifications if true then it returns with the set of specifications
	* @param fillDocuments if true then it returns with the collection of documents
	* @return Collection of Mappings
	* @throws Exception
 	**/
	public ArrayList<Mapping> getMappingsInProject(String projectName, boolean fillSpecifications, boolean fillDocuments) throws Exception {
		// The name is resolved to an id first so the permission is checked against that project.
		int projectId = getProjectIdByName(projectName);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.mappingsummary", _mappingManagerUtil.getUserDetails())) {
			ArrayList<Integer> mapIdList = getMappingIdsListbyProjectId(projectId);
			return getMappingsHelper(mapIdList, fillSpecifications, fillDocuments);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.mappingsummary"));
		}
	}
	
	/**
	* Returns the collection of Mappings in project
	*
	* @param projectId project id
	* @param fillSpecifications if true then it returns with the set of specifications
	* @param fillDocuments if true then it returns with the collection of documents
	* @return Collection of Mappings
	* @throws Exception
 	**/
	public ArrayList<Mapping> getMappingsInProject(int projectId, boolean fillSpecifications, boolean fillDocuments) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.mappingsummary", _mappingManagerUtil.getUserDetails())) {
			ArrayList<Integer> mapIdList = getMappingIdsListbyProjectId(projectId);
			// An empty id list is treated as an unknown project, so a project with no mappings
			// also throws here. The name overload has no such check.
			if (mapIdList.isEmpty()) {
				throw new Exception("Invalid ProjectId");
			}
			return getMappingsHelper(mapIdList, fillSpecifications, fillDocuments);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.mappingsummary"));
		}
	}
	
	/**
	* Returns the collection of Mappings in subject
	*
	* @param subjectName subject name
	* @param fillSpecifications if true then it returns with the set of specifications
	* @param fillDocuments if true then it returns with the collection of documents
	* @return Collection of Mappings
	* @throws Exception
 	**/
	public ArrayList<Mapping> getMappingsInSubject(String subjectName, boolean fillSpecifications, boolean fillDocuments) throws Exception {
		if (PlatformGateKeeper.isPermitted(_mappingManagerUtil, "com.ads.mm.permission.mm.projects.mappingsummary")) {
			ArrayList<Integer> mapIdList = getMappingIdsListbySubjectName(subjectName);
			return getMappings(mapIdList, fillSpecifications, fillDocuments);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.mappingsummary"));
		}
	}

    public ArrayList<Mapping> getMappingsInSubject(int subjectId, boolean fillSpecifications, boolean fillDocuments) throws Exception {       
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.projects.mappingsummary", _mappingManagerUtil.getUserDetails())) {
            ArrayList<Integer> mapIdList = getMappingIdsListbySubjectId(subjectId);
            return getMappingsHelper(mapIdList, fillSpecifications, fillDocuments);
        } else {
            throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.mappingsummary"));
        }
    }

    public RequestStatus updateMapping(Mapping mapping) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getMappingId()), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.edit", _mappingManagerUtil.getUserDetails())) {
            RequestStatus requestStatus = new RequestStatus();            
            try {
                requestStatus = updateMappingInfo(mapping);
            } catch(Exception e) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
                requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
            }            
            return requestStatus;
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.maptabs.mapspec.edit");
        }
    }

    public RequestStatus deleteMapping(int mappingId) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.delete", _mappingManagerUtil.getUserDetails())) {
            RequestStatus req = new RequestStatus();
            Mapping mapObj = null;
            try {
                mapObj = getMapping(mappingId);
            } catch (Exception ex) {
                LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured", ex);
            }

            if (mapObj != null && mapObj.getMappingId() >= 1) {
                ArrayList<Integer> mapIds = new ArrayList<>();
                mapIds.add(mappingId);
                return deleteMappings(mapIds, APIConstants.VersionMode.SPECIFIC_VERSION, mapObj.getMappingSpecVersion());
            } else {
                req.setRequestSuccess(false);
                req.setStatusMessage("MapId " + mappingId + " is Invalid");
                return req;
            }
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
        }
    }

    public RequestStatus addMappingSpecifications(int mapId, ArrayList<MappingSpecificationRow> mappingSpecification) {
        RequestStatus req = new RequestStatus();
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.view", _mappingManagerUtil.getUserDetails()) && ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.edit", _mappingManagerUtil.getUserDetails())) {
            return insertMappingSpecification(mapId, mappingSpecification);
        } else {
            req.setStatusMessage(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + _mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit"));
            return req;
        }
    }

    public RequestStatus addMappingSpecification(int mapId, MappingSpecificationRow mappingSpecificationRow) {
        RequestStatus req = new RequestStatus();
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.view", _mappingManagerUtil.getUserDetails()) && ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.edit", _mappingManagerUtil.getUserDetails())) {
            return addMappingSpecificationByMapId(mapId, mappingSpecificationRow);            
        } else {
            req.setStatusMessage(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + _mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit"));
            return req;
        }
    }

    public ArrayList<MappingSpecificationRow> getMappingSpecifications(int mappingId) throws Exception {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.view", _mappingManagerUtil.getUserDetails())) {
            return getMapSpecificationRowDetails(mappingId);
        } else {
            throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
        }
    }

    public RequestStatus deleteMappingSpecifications(int mappingId) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.edit.delete", _mappingManagerUtil.getUserDetails())) {
            return deleteMappingSpecificationByMapId(mappingId);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit.delete");
        }
    }

    public RequestStatus deleteMappingSpecification(int mappingSequenceId) {        
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingSequenceId), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.edit.delete", _mappingManagerUtil.getUserDetails())) {
            RequestStatus req = new RequestStatus();           
            if (isMapSpecIdExists(mappingSequenceId)) {               
                return deleteMappingSpecificationRow(mappingSequenceId);
            } else {
                req.setRequestSuccess(false);
                req.setStatusMessage("Map Sequence Id " + mappingSequenceId + " is Invalid");
                return req;
            }
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit.delete");
        }
    }

    public RequestStatus createSubject(Subject subject) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subject.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.addsub", _mappingManagerUtil.getUserDetails())) {
            return addSubject(subject);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.addsub");
        }
    }

    public List<Subject> getSubjects(String projectName) throws Exception {
        int projectId = ApplicationUtil.parseInt(Integer.valueOf(getProjectIdByName(projectName)));
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", _mappingManagerUtil.getUserDetails())) {
            return getSubjectsInfo(projectId);
        } else {
            throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
        }
    }

    public List<Subject> getSubjects(int projectId) throws Exception {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", _mappingManagerUtil.getUserDetails())) {
            return getSubjectsInfo(projectId);
        } else {
            throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
        }
    }

    public Subject getSubject(int subjectId) throws Exception {       
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", _mappingManagerUtil.getUserDetails())) {
            return getSubjectById(subjectId);
        } else {
            throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
        }
    }

    public Subject getSubject(int projectId, int parentSubjectId, String subjectName) throws Exception {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", _mappingManagerUtil.getUserDetails())) {
            return getSubjectByProjId(projectId, parentSubjectId, subjectName);
        } else {
            throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
        }
    }

    public int getSubjectId(String projectName, String subjectName) throws Exception {
        int projectId = getProjectId(projectName);
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", _mappingManagerUtil.getUserDetails())) {
            int subjectId;
            Node.NodeType nodeType = Node.NodeType.MM_PROJECT;
            if (projectId > 0) {
                subjectId = getSubjectIdHelper(projectId, nodeType, subjectName);
            } else {
                subjectId = -1;
            }
            return subjectId;
        } else {
            throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
        }
    }

    public int getSubjectId(int parentNodeId, Node.NodeType nodeType, String subjectName) throws Exception {
        int subjectId = -1;
        switch (nodeType) {
            case MM_PROJECT:
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentNodeId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", _mappingManagerUtil.getUserDetails())) {
                    subjectId = getSubjectIdHelper(parentNodeId, nodeType, subjectName);
                } else {
                    throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
                }
                break;
            case MM_SUBJECT:
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentNodeId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", _mappingManagerUtil.getUserDetails())) {
                    subjectId = getSubjectIdHelper(parentNodeId, nodeType, subjectName);
                } else {
                    throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
                }                
                break;
            default:
                break;
        }
        subjectId = subjectId==0?-1:subjectId;
        return subjectId;
    }

    public RequestStatus updateSubject(Subject subject) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subject.getSubjectId()), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.edit", _mappingManagerUtil.getUserDetails())) {
            return updateSubjectHelper(subject);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.edit");
        }
    }

    public RequestStatus deleteSubject(int subjectId) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.mappings.delsubject", _mappingManagerUtil.getUserDetails())) {
            return deleteSubjectInfo(subjectId);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delsubject");
        }
    }

    public RequestStatus versionMapping(Mapping mapping) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getMappingId()), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.version", _mappingManagerUtil.getUserDetails())) {
            return doVersioning(mapping);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.version");
        }
    }

    public RequestStatus baselineProject(int projectId, String versionLabel, String changeDescription) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.baseline", _mappingManagerUtil.getUserDetails())) {
            return projectNewBaseline(projectId, versionLabel, changeDescription, _mappingManagerUtil.getUserDetails());
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.baseline");
        }
    }

    public RequestStatus importMappingXML(int nodeId, Node.NodeType nodeType, MappingImportHelper importHelper) {
        if (PlatformGateKeeper.isPermitted(_mappingManagerUtil, "com.ads.mm.permission.mm.mappings.uploadxml")) {
            return importMappingXMLHelper(nodeType, nodeId, importHelper);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadxml");
        }        
    }

    public RequestStatus importMappingLegacyExcel(int nodeId, Node.NodeType nodeType, MappingImportHelper importHelper) {
        if (PlatformGateKeeper.isPermitted(_mappingManagerUtil, "com.ads.mm.permission.mm.mappings.uploadlegacymaps")) {
            return importMappingLegacyExcelHelper(nodeId, nodeType, importHelper);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadlegacymaps");
        }
    }

    public RequestStatus uploadMappingExcel(int mapId, MappingImportHelper mappingImportHelper) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.uploadexcel", _mappingManagerUtil.getUserDetails())) {
            return uploadMappingExcelHelper(mapId,mappingImportHelper);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadexcel");
        }
    }

    public RequestStatus exportAll(int nodeId, Node.NodeType nodeType, APIConstants.SelectionCriteria selectionCriteria, APIConstants.ExportOption exportOption, boolean includePseudoCode, boolean visibleColumns) {
        return exportAllToExcel(nodeId, nodeType, selectionCriteria, exportOption.toString(), includePseudoCode, visibleColumns, _mappingManagerUtil.getUserDetails().getUserId());
    }

    public RequestStatus exportMappingToExcel(int mapId, boolean visibleColumns, boolean includePseudocode) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.exportexcel", _mappingManagerUtil.getUserDetails())) {
            return exportMappingToExcelHelper(mapId, visibleColumns, includePseudocode, _mappingManagerUtil.getUserDetails().getUserId());
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.exportexcel");
        }
    }

    public RequestStatus exportMappingToExcel(int nodeId, Node.NodeType nodeType, String mapName, boolean visibleColumns, boolean includePseudocode) {
        return exportMappingToExcelHelper(nodeId, nodeType, mapName, visibleColumns, includePseudocode, _mappingManagerUtil.getUserDetails().getUserId());
    }

    public RequestStatus exportMappingXml(int nodeId, Node.NodeType nodeType, APIConstants.SelectionCriteria selectionCriteria) {
        return exportMappingXmlHelper(nodeType, nodeId, selectionCriteria);
    }

    public Mapping getMapping(int nodeId, Node.NodeType nodeType, String mapName, float versionNo) throws Exception {                
        int mapId = 0;        
            mapId = getMappingIdByVersion(nodeId, mapName, nodeType, versionNo);            
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", _mappingManagerUtil.getUserDetails())) {                
                return getMapping(mapId);
            }else{
                throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
            }    
    }

    public ArrayList<Mapping> getMappings(List<Integer> mapIds, boolean fillSpecifications, boolean fillDocuments) throws Exception {        
        List<Integer> validMapIds = new ArrayList<>();
        for (int mapId : mapIds) {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", _mappingManagerUtil.getUserDetails())) {
                if ((fillSpecifications && !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.view", _mappingManagerUtil.getUserDetails())) || (fillDocuments && !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspecdocs.view", _mappingManagerUtil.getUserDetails()))) {
                    throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + _mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspecdocs.view"));
                } else {
                    validMapIds.add(mapId);
                }                 
            } else {
                throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
            }
        }
        return getMappingsHelper(validMapIds, fillSpecifications, fillDocuments);
    }
       
    
    public RequestStatus cloneMapping(int srcMapId, boolean createNewVersion, String newMapName, int tgtNodeId, Node.NodeType tgtnodeType) {
        return cloneMapping(srcMapId, createNewVersion, newMapName, tgtNodeId, tgtnodeType, _mappingManagerUtil.getUserDetails().getUserId());
    }
    

    public RequestStatus cloneMapping(int srcNodeId, Node.NodeType srcnodeType, String srcMapName, boolean createNewVersion, String newMapName, int tgtNodeId, Node.NodeType tgtnodeType) {
        return cloneMapping(srcNodeId, srcnodeType, srcMapName, createNewVersion, newMapName, tgtNodeId, tgtnodeType, _mappingManagerUtil.getUserDetails().getUserId());
    }
  
    
    public RequestStatus mergeMapping(int srcNodeId, Node.NodeType srcNodeType, String srcMapName, int tgtNodeId, Node.NodeType tgtNodeType, String tgtMapName, boolean createNewVersion, String changeDescription) {
        int srcMapId = 0, tgtMapId = 0;
        RequestStatus requestStatus = new RequestStatus();
        try
        {
            srcMapId = getMappingId(srcNodeId, srcMapName, srcNodeType);
            tgtMapId = getMappingId(tgtNodeId, tgtMapName, tgtNodeType);
            if(srcMapId <= 0 || tgtMapId <= 0){
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Given Id's/Names are Invalid");
                requestStatus.setStatusDescription("Given Id's/Names are Invalid");
                return requestStatus;                
            }
        }
        catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured", ex);
        }        
        return mergeMapping(srcMapId, tgtMapId, createNewVersion, changeDescription);         
    }
    /**
     * Merge maps
     *
     * @param srcMapId           - required
     * @param tgtMapId           - required
     * @param createNewVersion   - required
     * @param changeDescription- required
     * @return - returns request status
     */
    public RequestStatus mergeMapping(int srcMapId, int tgtMapId, boolean createNewVersion, String changeDescription) {

        if (ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(srcMapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.merge",
                _mappingManagerUtil.getUserDetails())
                && ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(tgtMapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.merge",
                _mappingManagerUtil.getUserDetails())) {
            return doMergeMappings(srcMapId, tgtMapId, createNewVersion, changeDescription);
        }
        return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.merge");

    }


    /**
     * Move Map from Project to Subject
     * Move Map from Subject to Project
     * Move Map from one Project to another Project
     *
     * @param srcMapId        - required
     * @param tgtNodeId       - required
     * @param tgtnodeType   - required
     * @param replaceIfExists - required
     * @param newMapName      - required
     * @return - returns request status
     */
    public RequestStatus moveMapping(int srcMapId, int tgtNodeId, Node.NodeType tgtnodeType, boolean replaceIfExists, String newMapName) {

        RequestStatus requestStatus = new RequestStatus<>();
        switch (tgtnodeType) {
            case MM_PROJECT:
                if (ApplicationUtil.isRoleOrUserPermitted(
                        String.valueOf(srcMapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.move",
                        _mappingManagerUtil.getUserDetails())
                        && ApplicationUtil.isRoleOrUserPermitted(
                        String.valueOf(tgtNodeId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.move",
                        _mappingManagerUtil.getUserDetails())) {
                    requestStatus = moveMapping(srcMapId, tgtnodeType, tgtNodeId, replaceIfExists, newMapName, _mappingManagerUtil.getUserDetails().getUserId());
                } else {
                    return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.move");
                }
                break;
            case MM_SUBJECT:
                if (ApplicationUtil.isRoleOrUserPermitted(
                        String.valueOf(srcMapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.move",
                        _mappingManagerUtil.getUserDetails())
                        && ApplicationUtil.isRoleOrUserPermitted(
                        String.valueOf(tgtNodeId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.mappings.move",
                        _mappingManagerUtil.getUserDetails())) {
                    requestStatus = moveMapping(srcMapId, tgtnodeType, tgtNodeId, replaceIfExists, newMapName, _mappingManagerUtil.getUserDetails().getUserId());
                } else {
                    return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.move");
                }

                break;
        }
        return requestStatus;
    }

    /**
     * Move Map from Project to Subject
     * Move Map from Subject to Project
     * Move Map from one Project to another Project
     *
     * @param srcNodeId        - required
     * @param srcNodeType    - required
     * @param srcMapName       - required
     * @param tgtNodeId        - required
     * @param tgtnodeType    - required
     * @param replaceIfExists - required
     * @param newMapName      - required
     * @return - returns request status
     */
    public RequestStatus moveMapping(int srcNodeId, Node.NodeType srcNodeType, String srcMapName, int tgtNodeId, Node.NodeType tgtnodeType, boolean replaceIfExists, String newMapName) {

        int srcMapId = 0;
        try {
            srcMapId = getMappingId(srcNodeId, srcMapName, srcNodeType);
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured: ", ex);
        }
        return moveMapping(srcMapId, tgtNodeId, tgtnodeType, replaceIfExists, newMapName);
    }


    /**
     * Publishes a map.
     *
     * @param mapId             - required
     * @param effectiveDate      - required
     * @param changeDescription - required
     * @param publishNotes      - optional
     * @return - returns request status
     */
    public RequestStatus publishMapping(int mapId, Date effectiveDate, String changeDescription, String publishNotes) {
        if (ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.pubunpublish",
                _mappingManagerUtil.getUserDetails())) {
            return publishMappingHelper(mapId, effectiveDate, changeDescription, publishNotes);

        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.pubunpublish");
        }
    }

    /**
     * Publishes a map identified by its Project/Subject and name.
     *
     * @param nodeId              - required
     * @param nodeType          - required
     * @param mapName             - required
     * @param effectiveDate      - required
     * @param changeDescription - required
     * @param publishNotes      - optional
     * @return - returns request status
     */
    public RequestStatus publishMapping(int nodeId, Node.NodeType nodeType, String mapName, Date effectiveDate, String changeDescription, String publishNotes) {
        int mapId = 0;
        try {
            mapId = getMappingId(nodeId, mapName, nodeType);
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured: ", ex);
        }

        return publishMapping(mapId, effectiveDate, changeDescription, publishNotes);

    }

    /**
     * Un-Publishes the map.
     *
     * @param mapId - required - Mapping Id
     * @return - returns request status
     */
    public RequestStatus unPublishMap(int mapId) {
        if (ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.pubunpublish",
                _mappingManagerUtil.getUserDetails())) {
            return unPublishMap(mapId, _mappingManagerUtil.getUserDetails().getUserId());
        } else {
            return _mappingManagerUtil.permissionDeniedStatus(("com.ads.mm.permission.mm.mappings.pubunpublish"));
        }
    }

    /**
     * Un-Publishes the map. Returns null if the map is not found.
     *
     * @param nodeId    - required - Id of Project or Subject
     * @param nodeType  - required - Type of NODE
     * @param mapName   - required - Map name
     * @param versionNo - required - Version
     * @return - returns request status
     */
    public RequestStatus unPublishMap(int nodeId, Node.NodeType nodeType, String mapName, float versionNo) {
        Mapping mapping = null;
        try {
            mapping = getMapping(nodeId, nodeType, mapName, versionNo);
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured", ex);
        }
        if (mapping != null) {
            return unPublishMap(mapping.getMappingId());
        } else {
            return null;
        }
    }

    /**
     * Locks or unlocks a map.
     *
     * @param mapId      - required
     * @param lockStatus - required
     * @return - returns request status
     */
    public RequestStatus setMappingLock(int mapId, boolean lockStatus) {

        if (ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.lock",
                _mappingManagerUtil.getUserDetails())) {
            return setMappingLock(mapId, lockStatus, _mappingManagerUtil.getUserDetails().getUserId());

        } else {

            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.lock");
        }
    }
    /**
     * Locks or unlocks a map.
     *
     * @param nodeId      - required
     * @param nodeType    - required
     * @param mapName     - required
     * @param lockStatus - required
     * @return - returns request status
     */
    public RequestStatus setMappingLock(int nodeId, Node.NodeType nodeType, String mapName, boolean lockStatus) {
        RequestStatus reqStatus = new RequestStatus<>();
        int mapId = 0;
        try {
            mapId = getMappingId(nodeId, mapName, nodeType);
            if (mapId < 1) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("Specified NodeId or NodeType is invalid");
                return reqStatus;
            }
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured", ex);
        }

        return setMappingLock(mapId, lockStatus);
    }

    /**
     * Returns the Specification rows for the given mapping sequence ids
     *
     * @param mappingSequenceIds - list of mapping sequence ids - Rows corresponding to these mappingSequenceIds only returned
     * @return - Returns list of mapping specifications or empty list otherwise
     * @throws Exception if the user may not view the rows of a mapping
     */
    public List<MappingSpecificationRow> getMappingSpecifications(List<Integer> mappingSequenceIds) throws Exception {
        List<MappingSpecificationRow> mapSpecRows = null;
        List<MappingSpecificationRow> validMapSpecRows = new ArrayList<MappingSpecificationRow>();
        int mapId = 0;
        HashMap<Integer, List<Integer>> projIdsByMapSeqIds = getProjectIdsByMapSequnceIds(mappingSequenceIds);
        for (Map.Entry<Integer, List<Integer>> entry : projIdsByMapSeqIds.entrySet()) {
            int projectId = entry.getKey();
            List<Integer> mappingSeqListByProjId = entry.getValue();
            mapSpecRows = getMappingSpecificationsHelper(mappingSeqListByProjId, projectId);
            HashMap<Integer, Boolean> mapIdsHm = new HashMap<Integer, Boolean>();
            for (MappingSpecificationRow mapSpecRow : mapSpecRows) {
                mapId = mapSpecRow.getMappingId();
                if (mapIdsHm.containsKey(mapId)) {
                    if (mapIdsHm.get(mapId)) {
                        validMapSpecRows.add(mapSpecRow);
                    } else {
                        throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
                    }
                } else {
                    boolean isAssigned = ApplicationUtil.isRoleOrUserPermitted(
                            String.valueOf(mapSpecRow.getMappingSequenceId()), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.view",
                            _mappingManagerUtil.getUserDetails());
                    mapIdsHm.put(mapId, isAssigned);
                    if (isAssigned) {
                        validMapSpecRows.add(mapSpecRow);
                    } else {
                        throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
                    }
                }
            }
        }
        return validMapSpecRows;
    }

    /**
     * To update a mapping specification row.
     *
     * @param mappingSpecificationRow - required - Mapping Specification Row Input Object
     * @return - returns request status
     */

    public RequestStatus updateMappingSpecification(MappingSpecificationRow mappingSpecificationRow) {

        if (ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(mappingSpecificationRow.getMappingSequenceId()), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.edit",
                _mappingManagerUtil.getUserDetails())) {
            return updateMappingSpecificationHelper(mappingSpecificationRow);

        } else {

            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit");
        }
    }

    /**
     * Updates the rows the user may edit; the ids of the others are put under "FAILED_IDS" in the user object.
     *
     * @param mappingSpecificationRow - required - List of Mapping Specification Rows
     * @return - returns request status
     */
    public RequestStatus updateMappingSpecifications(List<MappingSpecificationRow> mappingSpecificationRow) {
        List<MappingSpecificationRow> validMapSpecRows = new ArrayList<MappingSpecificationRow>();
        Map invalidIds = new HashMap();
        RequestStatus requestStatus = new RequestStatus<>();
        for (MappingSpecificationRow mapSpecRow : mappingSpecificationRow) {
            if (ApplicationUtil.isRoleOrUserPermitted(
                    String.valueOf(mapSpecRow.getMappingSequenceId()), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.edit",
                    _mappingManagerUtil.getUserDetails())) {
                validMapSpecRows.add(mapSpecRow);
            } else {
                invalidIds.put(mapSpecRow.getMappingSequenceId(), _mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit"));
            }
        }
        if (!validMapSpecRows.isEmpty()) {
            requestStatus = updateMappingSpecificationsHelper(validMapSpecRows);
        }
        if (!invalidIds.isEmpty()) {
            HashMap<String, Object> userObjMap = (HashMap) requestStatus.getUserObject() != null ? (HashMap) requestStatus.getUserObject() : new HashMap<>();
            userObjMap.put("FAILED_IDS", invalidIds);
            requestStatus.setUserObject(userObjMap);
        }
        return requestStatus;
    }

    /**
     * Delete Mapping Specifications based on Mapping Specification Id. Multiple ids can be provided to delete multiple rows.
     *
     * @param mappingSequenceId - required - List of Ids
     * @return - returns request status
     */
    public RequestStatus deleteMappingSpecifications(List<Integer> mappingSequenceId) {
        return deleteMappingSpecificationsHelper(mappingSequenceId);
    }

    /**
     * Delete a single Mapping Specification row.
     *
     * @param mappingSpecificationRow - required - Mapping specification object
     * @return - returns request status
     */
    public RequestStatus deleteMappingSpecificationRow(MappingSpecificationRow mappingSpecificationRow) {
        List<MappingSpecificationRow> mappingSpecificationRows = new ArrayList<>();
        mappingSpecificationRows.add(mappingSpecificationRow);
        return deleteMappingSpecificationRowsHelper(mappingSpecificationRows);
    }

    /**
     * To delete Multiple Rows
     *
     * @param mappingSpecificationRows - required - List of Objects of Mapping Specification Row
     * @return - returns request status
     */
    public RequestStatus deleteMappingSpecificationRows(List<MappingSpecificationRow> mappingSpecificationRows) {
        return deleteMappingSpecificationRowsHelper(mappingSpecificationRows);
    }

    /**
     * Delete the map
     *
     * @param mapId       - required
     * @param versionMode - required
     * @param versionNo   - required
     * @return - returns request status
     */
    public RequestStatus deleteMapping(int mapId, APIConstants.VersionMode versionMode, float versionNo) {
        if (ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.delete",
                _mappingManagerUtil.getUserDetails())) {
            ArrayList<Integer> mapIds = new ArrayList<>();
            mapIds.add(mapId);
            return deleteMappings(mapIds, versionMode, versionNo);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
        }
    }

    /**
     * Delete all or specified maps under Project/Subject
     *
     * @param nodeId      - required
     * @param nodeType  - required
     * @param mapNames    - optional - if map names not specified then deletes all the maps under the node
     * @param versionMode - required
     * @param versionNo   - required
     * @return - returns request status
     */
    public RequestStatus deleteMappings(int nodeId, Node.NodeType nodeType, List<String> mapNames, APIConstants.VersionMode versionMode, float versionNo) {
        RequestStatus reqStatus = new RequestStatus<>();
        try {

            String objectTypeId = "-1";
            switch (nodeType) {
                case MM_PROJECT:
                    objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
                    break;
                case MM_SUBJECT:
                    objectTypeId = AMMObjectTypes.MM_SUBJECT_ID;
                    break;
            }

            if (!ApplicationUtil.isRoleOrUserPermitted(
                    String.valueOf(nodeId), objectTypeId, "com.ads.mm.permission.mm.mappings.delete",
                    _mappingManagerUtil.getUserDetails())) {

                return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
            }


            ArrayList<Mapping> mappingsToDelete = new ArrayList<>();
            ArrayList<Mapping> mappings = getMappings(nodeId, nodeType, mapNames, versionMode, versionNo, false, false);
            for (int i = 0; i < mappings.size(); i++) {
                Mapping mapping = (Mapping) mappings.get(i);
                mappingsToDelete.add(mapping);
            }
            reqStatus = deleteMappings(mappingsToDelete, versionMode, _mappingManagerUtil.getUserDetails().getUserId());
            return reqStatus;

        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured: ", ex);
        }
        return reqStatus;
    }

    /**
     * Delete Maps based on ids
     *
     * @param mappingIds - required
     * @param versionMode   - required
     * @param versionNo     - required
     * @return - returns request status
     */
    public RequestStatus deleteMappings(List<Integer> mappingIds, APIConstants.VersionMode versionMode, float versionNo) {
        RequestStatus requestStatus = new RequestStatus<>();
        Map invalidIds = new HashMap();
        ArrayList<Mapping> mappings = null;
        ArrayList<Mapping> mappingsList = null;
        ArrayList<Mapping> globalMappings = new ArrayList<Mapping>();
        List<Integer> mapIds = new ArrayList<>();
        List<String> mapNames = new ArrayList<>();
        try {

            int nodeId = 0;
            Node.NodeType nodeType = null;
            mappings = getMappingsHelper(mappingIds, false, false);
            for (Mapping mapping : mappings) {
                if (ApplicationUtil.isRoleOrUserPermitted(
                        String.valueOf(mapping.getMappingId()), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.delete",
                        _mappingManagerUtil.getUserDetails())) {
                    nodeId = mapping.getProjectId();
                    nodeType = Node.NodeType.MM_PROJECT;
                    if (mapping.getSubjectId() != -1) {
                        nodeId = mapping.getSubjectId();
                        nodeType = Node.NodeType.MM_SUBJECT;
                    }
                    List<String> mapNamesList = new ArrayList<>();
                    mapNamesList.add(mapping.getMappingName());
                    mappingsList = getMappings(nodeId, nodeType, mapNamesList, versionMode, versionNo, false, false);
                    for (Mapping existedMapping : mappingsList) {
                        if (mapping.getMappingName().equalsIgnoreCase(existedMapping.getMappingName())) {
                            if (!mapIds.contains(existedMapping.getMappingId()) && !mapNames.contains(existedMapping.getProjectId() + ":" + existedMapping.getSubjectId() + ":" + existedMapping.getMappingName() + ":" + existedMapping.getMappingStatus())) {
                                mapIds.add(existedMapping.getMappingId());
                                mapNames.add(existedMapping.getProjectId() + ":" + existedMapping.getSubjectId() + ":" + existedMapping.getMappingName() + ":" + existedMapping.getMappingStatus());
                                globalMappings.add(existedMapping);
                            }
                        }
                    }
                } else {
                    invalidIds.put(mapping.getMappingId(), _mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mappings.delete"));
                }
            }
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setStatusMessage(ex.getMessage());
        }

        requestStatus = deleteMappings(globalMappings, versionMode, _mappingManagerUtil.getUserDetails().getUserId());
        if (!invalidIds.isEmpty()) {
            HashMap<String, Object> userObjMap = (HashMap) requestStatus.getUserObject() != null ? (HashMap) requestStatus.getUserObject() : new HashMap<>();
            userObjMap.put("FAILED_IDS", invalidIds);
            requestStatus.setUserObject(userObjMap);
        }
        return requestStatus;
    }

    /**
     * Delete specified map under Project/Subject
     *
     * @param nodeId      - required
     * @param nodeType  - required
     * @param mapName     - required
     * @param versionMode - required
     * @param versionNo   - required
     * @return - returns request status
     */
    public RequestStatus deleteMapping(int nodeId, Node.NodeType nodeType, String mapName, APIConstants.VersionMode versionMode, float versionNo) {
        RequestStatus reqStatus = new RequestStatus<>();

        try {

            String objectTypeId = "-1";
            switch (nodeType) {
                case MM_PROJECT:
                    objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
                    break;
                case MM_SUBJECT:
                    objectTypeId = AMMObjectTypes.MM_SUBJECT_ID;
                    break;
            }

            if (!ApplicationUtil.isRoleOrUserPermitted(
                    String.valueOf(nodeId), objectTypeId, "com.ads.mm.permission.mm.mappings.delete",
                    _mappingManagerUtil.getUserDetails())) {

                return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
            }

            if (!"".equals(mapName)) {
                ArrayList<String> mappingNames = new ArrayList<>();
                ArrayList<Mapping> mappingsToDelete = new ArrayList<>();
                mappingNames.add(mapName);
                ArrayList<Mapping> mappings = getMappings(nodeId, nodeType, mappingNames, versionMode, versionNo, false, false);
                for (int i = 0; i < mappings.size(); i++) {
                    Mapping mapping = (Mapping) mappings.get(i);
                    mappingsToDelete.add(mapping);
                }
                reqStatus = deleteMappings(mappingsToDelete, versionMode, _mappingManagerUtil.getUserDetails().getUserId());
            } else {
                reqStatus.addStatusMessage(("Map Name cannot be empty"));
            }
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured", ex);
        }
        return reqStatus;
    }

    /**
     * Delete all the maps under project/subject
     *
     * @param nodeId      - required
     * @param nodeType   - required
     * @param versionMode - optional
     * @param versionNo   - optional
     * @return - returns request status
     */
    public RequestStatus deleteMappings(int nodeId, Node.NodeType nodeType, APIConstants.VersionMode versionMode, float versionNo) {
        RequestStatus reqStatus = new RequestStatus<>();
        try {

            String objectTypeId = "-1";
            switch (nodeType) {
                case MM_PROJECT:
                    objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
                    break;
                case MM_SUBJECT:
                    objectTypeId = AMMObjectTypes.MM_SUBJECT_ID;
                    break;
            }

            if (!ApplicationUtil.isRoleOrUserPermitted(
                    String.valueOf(nodeId), objectTypeId, "com.ads.mm.permission.mm.mappings.delete",
                    _mappingManagerUtil.getUserDetails())) {

                return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
            }

            ArrayList<Mapping> mappingsToDelete = new ArrayList<>();
            ArrayList<Mapping> mappings;
            if (nodeId == -1) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("Invalid NodeId");
                return reqStatus;
            } else {
                mappings = getMappings(nodeId, nodeType, null, versionMode, versionNo, false, false);
                for (int i = 0; i < mappings.size(); i++) {
                    Mapping mapping = (Mapping) mappings.get(i);
                    mappingsToDelete.add(mapping);
                }
            }
            if (mappingsToDelete.size() > 0) {
                reqStatus = deleteMappings(mappings, versionMode, _mappingManagerUtil.getUserDetails().getUserId());
                if (reqStatus.isRequestSuccess()) {
                    reqStatus.setStatusMessage(("Maps Deleted Successfully"));
                }
                return reqStatus;
            } else {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage(("Invalid NodeId or Invalid Version"));
                return reqStatus;
            }

        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured", ex);
        }
        return reqStatus;
    }

	/**
	 * Loads the mappings under a project or subject node. The result can be limited to the given
	 * names and is filtered by version mode. Any other node type returns an empty list.
	 */
	public ArrayList<Mapping> getMappings(int nodeId,Node.NodeType nodeType, List<String> mapNames, APIConstants.VersionMode versionMode, float versionNo, boolean fillSpecifications,boolean fillDocuments) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<Mapping> mappings = new ArrayList<>();
		try{         
            String mapNamesList = "";
            StringBuilder sb = new StringBuilder();
            // Null or empty mapNames leaves mapNamesList empty, which selects the queries without
            // a name filter.
            if (mapNames != null && mapNames.size() > 0) {
                for (String retStr : mapNames) {
                    // Each name gets a leading comma and the first one is stripped below, so
                    // ["A","B"] becomes "A,B". The whole list is bound as one string parameter,
                    // not one parameter per name.
                    sb.append(",").append(retStr).append("");
                }
                mapNamesList = sb.toString();
                mapNamesList = mapNamesList.substring(1);
            }
			con = ADSConnectionPool.getConnection();
			switch(versionMode){
			case ALL_VERSIONS : 
				if(nodeType.equals(Node.NodeType.MM_PROJECT)){
					if(!mapNamesList.equals("")){
						String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidbymapnames");
						pstm = con.prepareStatement(query);
						// nodeId is bound as a string, as in every query below.
						pstm.setString(1, nodeId + "");
						pstm.setString(2, mapNamesList);
						rs = pstm.executeQuery();
					}else{
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjid"));
						pstm.setString(1, nodeId + "");
						rs = pstm.executeQuery();
					}
				}
				else if(nodeType.equals(Node.NodeType.MM_SUBJECT)){
					if(!mapNamesList.equals("")){
						String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubidbymapnames");
						pstm = con.prepareStatement(query);
						pstm.setString(1, nodeId + "");
						pstm.setString(2, mapNamesList);
						rs = pstm.executeQuery();
					}else{
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubid"));
						pstm.setString(1, nodeId + "");
						rs = pstm.executeQuery();
					}
				}
				else{
					// other node types hold no mappings
					return mappings;
				}
				break;
			case CURRENT_VERSION :
				if(nodeType.equals(Node.NodeType.MM_PROJECT)){
					if(!mapNamesList.equals("")){
						String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidandstatusbymapnames");
						pstm = con.prepareStatement(query);
						pstm.setString(1, nodeId + "");
						// CURRENT_VERSION selects rows by the status value "Active" rather than by
						// a version number.
						pstm.setString(2, "Active");
						pstm.setString(3, mapNamesList);
						rs = pstm.executeQuery();
					}else{
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidandstatus"));
						pstm.setString(1, nodeId + "");
						pstm.setString(2, "Active");
						rs = pstm.executeQuery();
					}
				}
				else if(nodeType.equals(Node.NodeType.MM_SUBJECT)){
					if(!mapNamesList.equals("")){
						String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubjidandstatusbymapnames");
						pstm = con.prepareStatement(query);
						pstm.setString(1, nodeId + "");
						pstm.setString(2, "Active");
						pstm.setString(3, mapNamesList);
						rs = pstm.executeQuery();
					}else{
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubjidandstatus"));
						pstm.setString(1, nodeId + "");
						pstm.setString(2, "Active"); 
						rs = pstm.executeQuery();
					}
				}
				else{
					return mappings;
				}
				break;
			case SPECIFIC_VERSION :
				if(nodeType.equals(Node.NodeType.MM_PROJECT)){
					if(!mapNamesList.equals("")){
						String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidandversnbymapnames");
						pstm = con.prepareStatement(query);
						pstm.setString(1, nodeId + "");
						// versionNo is bound as text, so 1.0f is sent as "1.0".
						pstm.setString(2, versionNo+"");
						pstm.setString(3, mapNamesList);
						rs = pstm.executeQuery();
					}else{
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidandversn"));
						pstm.setString(1, nodeId + "");
						pstm.setString(2, versionNo+"");
						rs = pstm.executeQuery();
					}
			}
			else if(nodeType.equals(Node.NodeType.MM_SUBJECT)){
				if(!mapNamesList.equals("")){
					String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubidandversnbymapnames");
					pstm = con.prepareStatement(query);
					pstm.setString(1, nodeId + "");
					pstm.setString(2, versionNo+"");
					pstm.setString(3, mapNamesList);
					rs = pstm.executeQuery();
				}else{
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubidandversn"));
					pstm.setString(1, nodeId + "");
					pstm.setString(2, versionNo+"");
					rs = pstm.executeQuery();
				} 
			}
			else{
				return mappings;
			}
			break;
			// Any other mode leaves rs null, so the result is empty and the fill steps run with no
			// map ids.
			default : break;
			}
			// Keyed by MAP_ID so specification rows and documents can be attached back to their
			// mapping. A repeated MAP_ID keeps only the last row here, while the list keeps every
			// row.
			HashMap<Integer, Mapping> mappingsById = new HashMap<>();
			if(rs!=null){
				while (rs.next()) {
					int mappingId = rs.getInt("MAP_ID");
					Mapping mapping = new Mapping();
					mapping.setActualDevelopLevelOfEffort(rs.getString("actual_develop_loe"));
					mapping.setActualETLEffort(rs.getFloat("actual_etl_effort"));
					mapping.setActualETLEffortUnits(rs.getString("actual_etl_effort_units"));
					mapping.setActualMappingEffort(rs.getFloat("actual_mapping_effort"));
					mapping.setActualMappingEffortUnits(rs.getString("actual_mapping_effort_units"));
					mapping.setActualNotes(rs.getString("actual_notes"));
					mapping.setChangedDescription(rs.getString("changed_description"));
					mapping.setMappingDescription(rs.getString("map_description"));
					mapping.setMappingId(rs.getInt("MAP_ID"));
					mapping.setMappingName(rs.getString("map_name"));
					mapping.setMappingSpecVersion(rs.getFloat("map_spec_version"));
					mapping.setMappingStatus(rs.getString("status"));
					mapping.setPlannedDevelopmentLevelOfEffort(rs.getString("plan_develop_loe"));
					mapping.setPlannedETLEffort(rs.getFloat("plan_etl_effort"));
					mapping.setPlannedETLEffortUnits(rs.getString("plan_etl_effort_units"));
					mapping.setPlannedNotes(rs.getString("plan_notes"));
					mapping.setPlannedMappingEffort(rs.getFloat("plan_mapping_effort"));
					mapping.setProjectId(rs.getInt("PROJECT_ID"));
					mapping.setSourceExtractDescription(rs.getString("source_extract_description"));
					mapping.setSourceExtractQuery(rs.getString("source_extract_query"));
					mapping.setSubjectId(rs.getInt("SUBJECT_ID"));
					mapping.setTargetUpdateStrategy(rs.getString("target_update_strategy"));
					mapping.setTargetUpgateStrategyNotes(rs.getString("trrget_upgate_strategy_notes"));
					mapping.setTestDisposition(rs.getString("test_disposition"));
					mapping.setTestingNotes(rs.getString("testing_notes"));
					mapping.setVersionLabel(rs.getString("versionlabel"));
					mapping.setJobXRef(rs.getString("JOB_XREF"));
					mapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_SRC_METADATA")));
					mapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_TGT_METADATA")));
					mapping.setUserDefined1(rs.getString("USER_DEFINED1"));
					mapping.setUserDefined2(rs.getString("USER_DEFINED2"));
					mapping.setUserDefined3(rs.getString("USER_DEFINED3"));
					mapping.setUserDefined4(rs.getString("USER_DEFINED4"));
					mapping.setUserDefined5(rs.getString("USER_DEFINED5"));
					mapping.setPublished(ApplicationUtil.parseBoolean(rs.getString("ISPUBLISHED")));
					mapping.setPublishNotes(rs.getString("PUBLISH_NOTES"));
					mapping.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
					mapping.setMappingStateId(rs.getInt("STATE_ID"));
					mapping.setMappingStateName(rs.getString("STATENAME"));
					mapping.setMappingSubStateId(rs.getInt("SUBSTATE_ID"));
					mapping.setMappingSubStateName(rs.getString("SUBSTATENAME"));
					
					AuditHistory aduditHistory = new AuditHistory();
					aduditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					aduditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					aduditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					aduditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					mapping.setAuditHistory(aduditHistory);
					mappings.add(mapping);
					mappingsById.put(mappingId, mapping);
				}
				}
			// Taken from the map keys, so each mapping id appears once when documents are fetched.
			List<Integer> mapIds = new ArrayList<Integer>(mappingsById.keySet());
				if(fillSpecifications){
					// Specification rows are fetched once per project, because
					// getMapSpecificationRowDetails takes one project id together with that
					// project's map ids.
					HashMap<Integer, List<Mapping>> mappingsByProjectId = mappings.stream()
							.collect(Collectors.groupingBy(Mapping::getProjectId, HashMap::new, Collectors.toCollection(ArrayList::new)));
					for(Map.Entry<Integer, List<Mapping>> entry : mappingsByProjectId.entrySet()){
						int projectId = entry.getKey();
						List<Mapping> mappingsListByProjId = entry .getValue();
						List<Integer> mapIds1 = mappingsListByProjId.stream().map(Mapping::getMappingId)
								.distinct().collect(Collectors.toList());
						HashMap<Integer, ArrayList<MappingSpecificationRow>> specificationRowsByMapId =  getMapSpecificationRowDetails(mapIds1, projectId);
						specificationRowsByMapId.entrySet().stream().forEach(item -> {
							// Rows returned for a map id not in this result are ignored.
							if(mappingsById.get(item.getKey()) != null){
								mappingsById.get(item.getKey()).setMappingSpecifications(specificationRowsByMapId.get(item.getKey()));
							}
						});
					}
				}
				if(fillDocuments){
					HashMap<Integer, ArrayList<Document>> mappingDocuments = getAllMapDocs(mapIds);
					for(Mapping mapping : mappings){
						// Mappings with no documents get an empty list rather than null.
						ArrayList<Document> documents =  mappingDocuments.get(mapping.getMappingId()) == null ? new ArrayList<Document>() : mappingDocuments.get(mapping.getMappingId());
						mapping.setMappingDocuments(documents);
					}
				}
			}catch(Exception e){
				// Any failure is logged and not rethrown, so the caller gets whatever mappings
				// were built before it, possibly none.
				logger.error(e.getMessage(), e);
			}finally{
				// Runs on every path, including the early returns for unsupported node types.
				ADSConnectionPool.release(rs, pstm, con);
			}
		return mappings;
	}

	public RequestStatus addMappingDocument(int mapId, Document document){
        // The add runs only when the current user or role holds the map spec document add
        // permission for this mapping. Otherwise a permission-denied status naming that permission
        // is returned.
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId),AMMObjectTypes.MM_MAPPING_ID,"com.ads.mm.permission.mm.maptabs.mapspecdocs.add",_mappingManagerUtil.getUserDetails())) {
			return addMappingDocumentHelper(mapId, document);
        }
        return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.maptabs.mapspecdocs.add");
	}
	
	/**
	 * If the name lookup throws, mapId stays 0 and the permission check and add still run with
	 * that id.
	 */
	public RequestStatus addMappingDocument(int nodeId, Node.NodeType nodeType, String mapName, Document document){
		int mapId = 0;
		try {
			mapId = getMappingId(nodeId, mapName, nodeType);
		} catch (Exception ex) {
			LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured", ex);
		}
		return addMappingDocument(mapId, document);
	}

	/**
	 * Each depth picks one flag combination for the five-argument getProjects. A depth with no
	 * case returns an empty list.
	 */
	public List<Project> getProjects(Node.Depth depth) throws Exception {
		List<Project> projectsList = new ArrayList<Project>();
		switch(depth){
		case NAMES:
			projectsList = getProjects(true,false,false,false,false); 
			break;
		case NAMES_IDS:
			projectsList = getProjects(false,true,false,false,false); 
			break;
		case DETAILS:
			projectsList = getProjects(false,false,true,false,false); 
			break;
		case DETAILS_DOCUMENTS:
			projectsList = getProjects(false,false,true,true,false); 
			break;
		case DETAILS_PROJECT_RESOURCES:
			projectsList = getProjects(false,false,true,false,true); 
			break;
		case ALL:
			projectsList = getProjects(false,false,true,true,true); 
			break;
		default:
			break;
		}
		return projectsList;
	}

    private List<Project> getProjects(boolean names, boolean idsNames, boolean details, boolean fillDocuments, boolean fillProjectResources) throws Exception {
        List<Project> projectsList = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        HashMap<Integer, Project> projectsMapById = new HashMap<>();
        try {
            con = ADSConnectionPool.getConnection();
            if (idsNames || names) {
                String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojectnameandid");
                pstm = con.prepareStatement(query);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    int projectId = rs.getInt("PROJ_ID");
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.projectsgrid", this._mappingManagerUtil.getUserDetails())) {
                        String projName = rs.getString("PROJ_NAME");
                        Project project = new Project();
                        project.setProjectId(projectId);
                        project.setProjectName(projName);
                        projectsList.add(project);
                        projectsMapById.put(projectId, project);
                    }
                }
                ADSConnectionPool.release(rs, pstm);
            }
            if (details) {
                String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojs");
                pstm = con.prepareStatement(query);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    int projectId = rs.getInt("PROJ_ID");
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view", this._mappingManagerUtil.getUserDetails())) {
                        String projName = rs.getString("PROJ_NAME");
                        String projDescr = rs.getString("PROJ_DESCR");
                        String projCostCenter = rs.getString("PROJ_COST_CENTER");
                        String projItSponsorFullName = rs.getString("PROJ_IT_SPONSOR_FULL_NAME");
                        String projBusSponsorFullName = rs.getString("PROJ_BUS_SPONSOR_FULL_NAME");
                        String projMgrAppOwnerFullName = rs.getString("PROJ_MGR_APP_OWNER_FULL_NAME");
                        Timestamp createdTimestamp = rs.getTimestamp("CREATED_DATETIME");
                        String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
                        Timestamp modifiedTimestamp = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                        String createdBy = rs.getString("CREATED_BY");
                        Project project = new Project();
                        project.setProjectId(projectId);
                        project.setProjectName(projName);
                        project.setProjectDescription(projDescr);
                        project.setProjectCostCenter(projCostCenter);
                        project.setProjectITSponsorFullName(projItSponsorFullName);
                        project.setProjectBusinessSponsorFullName(projBusSponsorFullName);
                        project.setProjectOwnerFullName(projMgrAppOwnerFullName);
                        AuditHistory auditHistory = new AuditHistory();
                        Date createdDate = new Date(createdTimestamp.getTime());
                        // never-modified projects report their creation as the last modification
                        Date modifiedDate = new Date(modifiedTimestamp == null ? createdTimestamp.getTime() : modifiedTimestamp.getTime());
                        auditHistory.setCreatedDate(createdDate);
                        auditHistory.setLastModifiedBy(modifiedTimestamp == null ? createdBy : lastModifiedBy);
                        auditHistory.setLastModifiedDate(modifiedDate);
                        auditHistory.setCreatedBy(createdBy);
                        project.setProjectAuditHistory(auditHistory);
                        projectsList.add(project);
                        projectsMapById.put(projectId, project);
                    }
                }
                ADSConnectionPool.release(rs, pstm);
            }
            Set<Integer> projectIds = projectsMapById.keySet();
            String ids = projectIds.toString().replace("[", "").replace("]", "").trim();
            if (fillDocuments && projectIds.size() > 0) {
                String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojdocsordrbydocname");
                query = query.replaceAll("%PROJECTIDS%", ids);
                pstm = con.prepareStatement(query);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    int projectId = rs.getInt("PROJ_ID");
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdocs.view", this._mappingManagerUtil.getUserDetails())) {
                        Project project = projectsMapById.get(projectId);
                        ArrayList<Document> projectDocuments = project.getProjectDocuments() == null ? new ArrayList<>() : project.getProjectDocuments();
                        int projDocid = rs.getInt("PROJ_DOC_ID");
                        String docname = rs.getString("PROJ_DOC_NAME");
                        String doctype = rs.getString("PROJ_DOC_TYPE");
                        String docdesc = rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
                        String filename = rs.getString("PROJECT_DOC_OBJECT");
                        String status = rs.getString("DOCUMENT_STATUS");
                        String owner = rs.getString("PROJ_DOC_OWNER");
                        String flag = rs.getString("APPROVAL_REQD_FLAG");
                        String docApprovBy = rs.getString("APPROVED_BY");
                        Date docApprovDate = rs.getTimestamp("APROVAL_DATETIME");
                        AuditHistory auditHistory = new AuditHistory();
                        auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                        auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                        auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                        auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                        Document document = new Document();
                        document.setAuditHistory(auditHistory);
                        document.setDocumentApprovedBy(docApprovBy);
                        document.setDocumentApprovedDate(docApprovDate);
                        document.setDocumentId(projDocid);
                        document.setDocumentName(docname);
                        document.setDocumentType(doctype);
                        document.setDocumentIntendedPurpose(docdesc);
                        document.setDocumentObject(filename);
                        document.setFilePathType(APIConstants.FilePathType.RELATIVE);
                        document.setDocumentStatus(status);
                        document.setDocumentOwner(owner);
                        document.setApprovalRequired(Boolean.parseBoolean(flag));
                        document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
                        projectDocuments.add(document);
                        project.setProjectDocuments(projectDocuments);
                    }
                }
                ADSConnectionPool.release(rs, pstm);
            }
            if (fillProjectResources && projectIds.size() > 0) {
                String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojresrcesbyprojids");
                query = query.replaceAll("%PROJECTIDS%", ids);
                pstm = con.prepareStatement(query);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    int projectId = rs.getInt("PROJ_ID");
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctusers.view", this._mappingManagerUtil.getUserDetails())) {
                        Project project = projectsMapById.get(projectId);
                        ArrayList<AssignedResource> projectresources = project.getProjectResources() == null ? new ArrayList<>() : project.getProjectResources();
                        String assingnrole = rs.getString("ASSIGNED_ROLE");
                        String assignresponsibilities = rs.getString("ASSIGNED_RESPONSIBILITIES");
                        String userid = rs.getString("USER_ID");
                        String roleid = rs.getString("ROLE_ID");
                        AuditHistory auditHistory = new AuditHistory();
                        auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                        auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
                        auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                        auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                        AssignedResource assignedResource = new AssignedResource();
                        assignedResource.setResourceId(userid);
                        assignedResource.setRoleId(roleid + "");
                        assignedResource.setAssignedRole(assingnrole);
                        assignedResource.setAssignedResponsibilites(assignresponsibilities);
                        projectresources.add(assignedResource);
                        project.setProjectResources(projectresources);
                    }
                }
            }
            // names-only requests do not expose project ids
            if (names) {
                for (int i = 0; i < projectsList.size(); i++) {
                    Project project = projectsList.get(i);
                    project.setProjectId(-1);
                }
            }
        } catch (Exception exception) {
            logger.error("Exception Occured during Getting the ProjectDetails in method getProjects ", exception);
            throw new DaoException("Exception Occured during Getting the ProjectDetails in method getProjects " + exception.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projectsList;
    }

    public RequestStatus uploadMapping(int mapId, MappingImportHelper mappingImportHelper) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.uploadexcel", this._mappingManagerUtil.getUserDetails())) {
            return uploadMappingExcelHelper(mapId, mappingImportHelper);
        } else {
            return this._mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadexcel");
        }
    }

    public RequestStatus uploadMapping(int nodeId, Node.NodeType nodeType, MappingImportHelper mappingImportHelper) {
        return uploadMappingByImportFileType(nodeId, nodeType, mappingImportHelper);
    }

    public RequestStatus uploadMappingByImportFileType(int nodeId, Node.NodeType nodeType, MappingImportHelper mappingImportHelper) {
        RequestStatus requestStatus = new RequestStatus();
        switch (mappingImportHelper.getImportFileType()) {
            case MAPPINGMANAGER_LEGACY_EXCEL: {
                requestStatus = importMappingLegacyExcel(nodeId, nodeType, mappingImportHelper);
                break;
            }
            case MAPPINGMANAGER_XML: {
                requestStatus = importMappingXML(nodeId, nodeType, mappingImportHelper);
                break;
            }
            case INFORMATICA: {
                requestStatus = importMappingXML(nodeId, nodeType, mappingImportHelper);
                break;
            }
            case DATASTAGE: {
                requestStatus = importMappingXML(nodeId, nodeType, mappingImportHelper);
                break;
            }
            case SSIS_2008: {
                requestStatus = importMappingXML(nodeId, nodeType, mappingImportHelper);
                break;
            }
            default: {
                requestStatus.setStatusMessage("Invalid Import Type");
                return requestStatus;
            }
        }
        
        if(requestStatus.isRequestSuccess())
        {
            requestStatus.setStatusMessage("Mapping Upload Successful");
            try 
            {
              MappingLineageSync.syncLineage(0, null);
            } 
            catch (Exception ex) 
            {
              LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            }
        }
        return requestStatus;
    }

    public String uploadMapping(int mapId, String mappingImportHelperObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        MappingImportHelper mappingImportHelper = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            mappingImportHelper = mapper.readValue(mappingImportHelperObjJson, MappingImportHelper.class);
            RequestStatus req = this._mappingManagerUtil.uploadMapping(mapId, mappingImportHelper);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String uploadMapping(int nodeId, String nodeType, String mappingImportHelperObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        MappingImportHelper mappingImportHelper = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            mappingImportHelper = mapper.readValue(mappingImportHelperObjJson, MappingImportHelper.class);
            RequestStatus req = this._mappingManagerUtil.uploadMapping(nodeId, Node.NodeType.getNodeType(nodeType), mappingImportHelper);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String deleteMappingSpecificationRow(String mappingSpecificationRowJsonObj, String outputFormat) {
        MappingSpecificationRow mappingSpecificationRow = null;
        ObjectMapper mapper = new ObjectMapper();
        JSONObject output = new JSONObject();
        try {
            mappingSpecificationRow = mapper.readValue(mappingSpecificationRowJsonObj, MappingSpecificationRow.class);
            RequestStatus req = this._mappingManagerUtil.deleteMappingSpecificationRow(mappingSpecificationRow);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String deleteMappingSpecificationRows(String mappingSpecificationRowsJsonArray, String outputFormat) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject output = new JSONObject();
        try {
            List<MappingSpecificationRow> mapSpecList = mapper.readValue(mappingSpecificationRowsJsonArray, mapper.getTypeFactory().constructCollectionType(List.class, MappingSpecificationRow.class));
            RequestStatus req = this._mappingManagerUtil.deleteMappingSpecificationRows(mapSpecList);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String deleteMappings(int nodeId, String nodeType, String mapNamesJsonArray, String versionMode, float versionNo, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        List<String> mapNamesList = null;
        try {
            mapNamesList = mapper.readValue(mapNamesJsonArray, new TypeReference<List>() {
            });
            RequestStatus req = this._mappingManagerUtil.deleteMappings(nodeId, Node.NodeType.getNodeType(nodeType), mapNamesList, APIConstants.VersionMode.getVersionMode(versionMode), versionNo);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String deleteMapping(int mapId, String versionMode, float versionNo, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            RequestStatus req = this._mappingManagerUtil.deleteMapping(mapId, APIConstants.VersionMode.getVersionMode(versionMode), versionNo);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    private boolean isMapIdExists(int mapId) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isExists = false;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapidexist");
            pstm = con.prepareStatement(query);
            pstm.setInt(1, mapId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                isExists = true;
            } else {
                isExists = false;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in isMapIdExists", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return isExists;
    }

    private boolean isMapSpecIdExists(int mapSeqId) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isExists = false;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapseqidexist");
            pstm = con.prepareStatement(query);
            pstm.setInt(1, mapSeqId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                isExists = true;
            } else {
                isExists = false;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in isMapSpecIdExists", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return isExists;
    }

    private boolean isSubjectIdExists(int subjectId) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isExists = false;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.issubidexist");
            pstm = con.prepareStatement(query);
            pstm.setInt(1, subjectId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                isExists = true;
            } else {
                isExists = false;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in isSubjectIdExists", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return isExists;
    }

    public String getProjIdMapId(int mapSeqId) {
        Connection con = null;
        PreparedStatement pstm = null;
        String result = "";
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctpidmid");
            pstm = con.prepareStatement(query);
            pstm.setString(1, mapSeqId + "");
            rs = pstm.executeQuery();
            if (rs.next()) {
                result = rs.getInt("PROJ_ID") + ":" + rs.getInt("MAP_ID") + "";
            } else {
                result = "";
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getProjIdMapId", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return result;
    }

	/**
	 * This Method returns whether mapSequence ID belongs to the MapId
	 * @return Boolean
	 */
	private boolean isMapIdAndMapSpecIdExists(int mapId,int mapSeqId){
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isExists=false;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapidandmapseqidexist"));
			pstm.setInt(1, mapId);
			pstm.setInt(2, mapSeqId);
			rs = pstm.executeQuery();
			// Any returned row counts as a match. A SQL error is logged and reported as false.
			if(rs.next())
				isExists = true;
		} catch(SQLException sqlException){
			logger.error("Exception Occured in isMapIdAndMapSpecIdExists",sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm,con);
		}
		return isExists;
	}

	/**
	 * To Add the Subject Node under the specified CATProjectId
	 * @param projectId
	 * @param parentSubjectId
	 * @param subjectName
	 * @param subjectDescription
	 * @return Request Status
	 */
	public RequestStatus createSubject(int projectId, int parentSubjectId,
			String subjectName, String subjectDescription) {
		if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId),AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.addsub",_mappingManagerUtil.getUserDetails())){
			Subject sub = new Subject();
			sub.setProjectId(projectId);
			// A parent id of 0 is stored as -1. Any other value is passed through unchanged.
			sub.setParentSubjectId(parentSubjectId == 0 ? -1 : parentSubjectId);
			sub.setSubjectName(subjectName);
			sub.setSubjectDescription(subjectDescription);
			return addSubject(sub);
		} else{
			return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.addsub");
		}
	}


	/**
	 * To Add the Subject Node under the specified CATProjectId
	 * @param projectId
	 * @param parentSubjectId
	 * @param subjectName
	 * @param subjectDescription
	 * @return Request Status
	 */
	public String createSubjectAs(int projectId,int parentSubjectId,String subjectName
			,String subjectDescription,String outputformat) {
		JSONObject output=new JSONObject();
		try{
			ObjectMapper mapper=new ObjectMapper();
			RequestStatus req=createSubject(projectId, parentSubjectId, subjectName, subjectDescription);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		}catch(Exception e)
		{
			// On failure the exception is only logged and "Output" is never set, so the caller
			// receives an empty object.
			logger.error(e.getMessage(),e);
		}
		// "xml" is matched ignoring case. Any other format value returns JSON.
		if(outputformat.equalsIgnoreCase("xml"))
		{

			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}else{
			return output.toString();
		}
	}
	
	/**
	 * To get the document data from the BLob
	 * @param nodeType
	 * @param nodeId
	 * @param docName
	 * @return
	 */
	public Document getDocument(Node.NodeType nodeType, int nodeId, String docName) throws DAOException
	{
		// Only mapping nodes hold documents readable here. Every other node type is rejected with
		// a DAOException.
		if(Node.NodeType.MM_MAPPING.equals(nodeType))
			return new MappingHelper(_mappingManagerUtil.getUserDetails()).getDocument(nodeId, docName);
		else
			throw new DAOException("Invalid Node type");
	}
	
	/**
	 * To delete a document
	 * @param nodeType
	 * @param nodeId
	 * @param docFileName
	 * @return
	 */
	public RequestStatus deleteDocument(Node.NodeType nodeType, int nodeId, String docFileName)
	{
		if (Node.NodeType.MM_MAPPING.equals(nodeType))
		{
			MappingHelper mappingHeper = new MappingHelper(_mappingManagerUtil.getUserDetails());
			return mappingHeper.deleteMappingDocument(nodeId, docFileName);
		}
		else if (Node.NodeType.MM_PROJECT.equals(nodeType))
		{
			ProjectResourcesHelper resourcesHelper = new ProjectResourcesHelper();
			return resourcesHelper.deleteProjectDocument(nodeId, docFileName);
		}
		// Node types other than mapping and project get a failure status rather than an exception.
		return new RequestStatus(Boolean.FALSE, "Invalid combination of NodeType,nodeId,documentName");
	}

	/**
	 * To Publish Mappings
	 * @param mapids
	 * @param effectiveDate
	 * @param changeDescription
	 * @param publishNotes
	 * @return RequestStatus
	 */
	public RequestStatus publishMappings(List<Integer> mapids,Date effectiveDate, String changeDescription, String publishNotes) {
		
		RequestStatus reqStatus= new RequestStatus();
		
		// These maps are keyed by map id. If an id is repeated in the list, the message from its
		// last publish attempt wins.
		HashMap publishedMaps=new HashMap();
		HashMap failedMaps=new HashMap();
		for(int i=0;i<mapids.size();i++){
			int mapId=mapids.get(i).intValue();
		 // reqStatus is replaced on each pass, so the returned object keeps the status message of
		 // the last mapping published. Its success flag is then forced to true whatever the
		 // individual results were. An empty list returns a fresh status with both maps empty.
		 reqStatus=publishMapping(mapId, effectiveDate, changeDescription, publishNotes);
		 
		 if(reqStatus.isRequestSuccess()){
			 publishedMaps.put(mapId, reqStatus.getStatusMessage());

		 }
		 else{
			 failedMaps.put(mapId, reqStatus.getStatusMessage());
		 }
		}
		HashMap userObjMap=new HashMap();
		userObjMap.put("SUCCESS_IDS", publishedMaps);
		userObjMap.put("FAILED_IDS", failedMaps);
		reqStatus.setUserObject(userObjMap);
		reqStatus.setRequestSuccess(true);
		return reqStatus;
		
	}

	public String publishMappingsAs(String mapids,Date effectiveDate, String changeDescription, String publishNotes,String outputformat) {
		JSONObject output=new JSONObject();
					
		try{
			RequestStatus reqStatus=null;
			ObjectMapper mapper=new ObjectMapper();
			// mapids must be a JSON array text such as "[12,15]".
			List<Integer> list =mapper.readValue(mapids,new TypeReference<List>(){});
		reqStatus=_mappingManagerUtil.publishMappings(list, effectiveDate, changeDescription, publishNotes);
		String opJSON = mapper.writeValueAsString(reqStatus);
		output.put("Output", new JSONObject(opJSON));
		}
		catch(Exception ex)
		{
			LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
			// On failure, "Output" holds the exception message instead of a serialized status.
			ApplicationUtil.putInJSONObject(output, "Output", ex.getMessage());
		}
		if(outputformat.equalsIgnoreCase("xml"))
		{

			String	xmlString=CATServiceHelper.jsonToXml(output.toString());
			// The converted XML is wrapped in a single <root> element.
			return "<root>"+xmlString+"</root>";
		}else{
			return output.toString();
		}
	}
	public String getProjectAssignedETLTool(int projId){
		String projectETL="";

		// A project id of 0 or less returns an empty string. A null or empty tool name for a valid
		// project falls back to INFORMATICA_PSEUDOCODE.
		if(projId>0){
			MappingDao mappingDao=new MappingDao();
			String splitProj=mappingDao.getProjectETLTool(projId+"");
			if(splitProj!=null && !"".equalsIgnoreCase(splitProj))
			{
				
				projectETL=splitProj;
			}
			else{
				projectETL="INFORMATICA_PSEUDOCODE";
			}

			}
		return projectETL;
	}
	
	public HashMap<Integer,List<Integer>> getProjectIdsByMapSequnceIds(List<Integer> mapSeqIds)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet result = null;
		HashMap<Integer,List<Integer>> projIdsMap = new HashMap<Integer,List<Integer>>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctpidmid"));
			// The ids are bound as one string parameter, e.g. [3, 7] becomes "3, 7".
			pstm.setString(1, mapSeqIds.toString().replace("[", "").replace("]", ""));
			result = pstm.executeQuery();
			while (result.next()) {
				int projectId = result.getInt("PROJ_ID");
				// Groups the mapping sequence ids by project. On a SQL error, whatever was grouped
				// before the failure is returned.
				List<Integer> mapSeqList = projIdsMap.get(projectId) == null ? new ArrayList<Integer>() : projIdsMap.get(projectId);
				int mapSeqId = result.getInt("MAP_SEQ_ID");
				mapSeqList.add(mapSeqId);
				projIdsMap.put(projectId, mapSeqList);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getProjectIdsByMapSequnceIds", sqlException);
		} finally {
			ADSConnectionPool.release(result, pstm, con);
		}
		return projIdsMap;
	}
	
	/***
	 * 
	 * purpose: To Update Details of Key Values While Updating Mapping Specification Row
	 *  
	 * 
	 * @param mapSeqId : Id of Mapping Specification Row
	 * @param mapspecRow : Update Entity Table/Column Details
	 * 
	 */
	public void updateKeyValuesEntityUID(int mapSeqId,MappingSpecificationRow mapspecRow,Connection con,boolean useConnection)
	{
		PreparedStatement pstm = null;
		ResultSet result = null;
		HashMap<String,String> oldDetails=new HashMap<String, String>();
		int mapId = mapspecRow.getMappingId();
		MappingHelper mappingHelper=new MappingHelper(_mappingManagerUtil.getUserDetails());
		try
		{
			// The method only owns the connection when it opens one here. If the caller passes a
			// non-null connection with useConnection true, that connection is used as is and left
			// open in the finally block, so the caller keeps control of its commit and release.
			if(!useConnection || con == null)
			{
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getoldmappingdetails"));

			pstm.setInt(1, mapSeqId);
			result = pstm.executeQuery();
			// Each row overwrites the previous values, so only the last row returned for mapSeqId
			// is kept.
			while(result.next())
			{
				oldDetails.put("oldSrcTabName", result.getString("SRC_TABLE_NAME"));
				oldDetails.put("oldTgtTabName", result.getString("TGT_TABLE_NAME"));
				oldDetails.put("oldSrcUID", result.getString("SRC_ENTITY_UID"));
				oldDetails.put("oldTgtUID", result.getString("TGT_ENTITY_UID"));

			}

			JSONObject updateKeyValues = new JSONObject();
			
			if(!(mapspecRow.getSourceEntityUID().equals(oldDetails.get("oldSrcUID"))))
			{
				JSONObject json= new JSONObject();
				// The multi-line branch runs only when both the stored and the new table names
				// hold several "\n"-separated entries. Entries are paired by position, and the
				// loop runs over the old UIDs, so the new name and UID lists are expected to have
				// at least as many entries as the old UID list.
				if((oldDetails.get("oldSrcTabName").contains("\n"))&&(mapspecRow.getSourceTableName().contains("\n")))
				{

					String[] newTabNameArray=mapspecRow.getSourceTableName().split("\n");
					String[] oldSrcTabNameArray=oldDetails.get("oldSrcTabName").split("\n");
					String[] oldSrcUIDArray=oldDetails.get("oldSrcUID").split("\n");
					String[] NewEntityUidArray = mapspecRow.getSourceEntityUID().split("\n");
					// One JSON entry is added per position whose UID changed, keyed by the old
					// UID. For example, old UIDs "a\nb" and new UIDs "a\nc" add only the key "b",
					// with NewEntityUid "c".
					for(int i=0;i<oldSrcUIDArray.length;i++)

						if(!(NewEntityUidArray[i].equals(oldSrcUIDArray[i])))
						{
							json = new JSONObject();
							json.put("NewTableName", newTabNameArray[i]);
							json.put("OldTableName", oldSrcTabNameArray[i]);
							json.put("NewEntityUid", NewEntityUidArray[i]);
							updateKeyValues.put(oldSrcUIDArray[i], json);
						}
				}
				else
				{
					
					json.put("NewTableName", mapspecRow.getSourceTableName());
					json.put("OldTableName", oldDetails.get("oldSrcTabName"));
					json.put("NewEntityUid", mapspecRow.getSourceEntityUID());
					updateKeyValues.put(oldDetails.get("oldSrcUID"), json);

				}

			}

			if(!(mapspecRow.getTargetEntityUID().equals(oldDetails.get("oldTgtUID"))))
			{
				JSONObject json= new JSONObject();
				if((oldDetails.get("oldTgtTabName").contains("\n"))&&(mapspecRow.getTargetTableName().contains("\n")))
				{

					String[] newTabNameArray=mapspecRow.getTargetTableName().split("\n");
					String[] oldTgtTabNameArray=oldDetails.get("oldTgtTabName").split("\n");
					String[] oldTgtUIDArray=oldDetails.get("oldTgtUID").split("\n");
					String[] NewEntityUidArray = mapspecRow.getTargetEntityUID().split("\n");
					for(int i=0;i<oldTgtUIDArray.length;i++)

						if(!(NewEntityUidArray[i].equals(oldTgtUIDArray[i])))
						{
							json = new JSONObject();
							json.put("NewTableName", newTabNameArray[i]);
							json.put("OldTableName", oldTgtTabNameArray[i]);
							json.put("NewEntityUid", NewEntityUidArray[i]);
							updateKeyValues.put(oldTgtUIDArray[i], json);
						}
				}
				else
				{
					
					json.put("NewTableName", mapspecRow.getTargetTableName());
					json.put("OldTableName", oldDetails.get("oldTgtTabName"));
					json.put("NewEntityUid", mapspecRow.getTargetEntityUID());
					updateKeyValues.put(oldDetails.get("oldTgtUID"), json);

				}

			}

			// "{}" is the text of an empty JSONObject, so the key values are updated only when at
			// least one source or target UID changed.
			if((updateKeyValues != null) && (!updateKeyValues.toString().equals("{}"))){

				mappingHelper.updateNodeKeyValuesOnMap(String.valueOf(mapId), String.valueOf(updateKeyValues), con, useConnection);
			}
		}
		catch (Exception e) 
		{
			// All failures are logged and swallowed here. The caller gets no signal that the key
			// values were not updated.
			logger.error("Exception occured in method  updateKeyValuesEntityUID"+e);
		}
		finally
		{
			ADSConnectionPool.release(result, pstm);
			if(!useConnection)
			{
				ADSConnectionPool.release(con);
			}
		}
	}

	/**
	 * Creates new mappings in Mapping Manager in a batch, optionally adding their specifications.
	 */
	public RequestStatus createMappings(List<Mapping> mappings, boolean addSpecifications) {
		RequestStatus reqStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		List<Mapping> validMappings = new ArrayList<>();
		List<String> inValidMappingsList = new ArrayList<>();
		List<String> mapNames = new ArrayList<>();
		List<Integer> newMapIds = new ArrayList<>();
		int count = 0;
		try {
			Timestamp timeStamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			// Preparing the batch insert statement for mappings
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.addmapping"));
			String mappingName = "";
			int projectId = 0;
			int subjectId = 0;
			// Pattern for special character.
			String pattern = "^([a-zA-Z0-9_ \\-]+)$";
			// Each invalid entry is recorded as "projectId:subjectId:name -- reason" and skipped,
			// so one bad mapping never stops the rest of the batch. For example, "5:0:Orders! --
			// Map name will not allow special characters...".
			for (Mapping mapping : mappings) {
				// The name is trimmed first, so a name of only spaces becomes "" and fails the
				// mandatory check.
				mappingName = mapping.getMappingName() == null ? null : mapping.getMappingName().trim();
				projectId = mapping.getProjectId();
				subjectId = mapping.getSubjectId();
				// The order of checks decides which message a name gets: a long name with special
				// characters is reported for the characters, not the length.
				if (projectId <= 0 || mappingName == null || "".equals(mappingName)) {
					inValidMappingsList.add(projectId + ":" + subjectId + ":" + mappingName
							+ " -- Project id, Mapping name are mandatory");
					// Invalid details occured. continue with next mapping
					continue;
				} else if (!mappingName.matches(pattern)) {
					inValidMappingsList
							.add(projectId + ":" + subjectId + ":" + mappingName
									+ " -- Map name will not allow special characters except hyphen(-) and underscore(_)");
					// Invalid details occured. continue with next mapping
					continue;
				} else if (mappingName.length() > 250) {
					inValidMappingsList
							.add(projectId
									+ ":"
									+ subjectId
									+ ":"
									+ mappingName
									+ " -- Map name will not allow more than 250 Characters");
					// Invalid details occured. continue with next mapping
					continue;
				} else {
					// Check for name already exist or not
					boolean IsMapNameAlreadyExists = isMapNameAlreadyExists(projectId, subjectId, mappingName);
					// A false result from this call rejects the mapping, with a message that the
					// project is missing or the name is taken.
					if (!IsMapNameAlreadyExists) {
						// Project missing or name taken. continue with next mapping
						inValidMappingsList
								.add(projectId
										+ ":"
										+ subjectId
										+ ":"
										+ mappingName
										+ " -- Project id does not exists or map name already exists in the current project");
						continue;
					} else if (mapNames.contains(projectId + ":" + subjectId + ":" + mappingName.toLowerCase())) {
						inValidMappingsList.add(projectId + ":" + subjectId + ":" + mappingName
								+ " -- Duplicate map found in the given objects");
						continue;
					} else {
						// A subject id of zero or below is stored as -1 in the subject column, for
						// example 0 becomes -1. The mapping object keeps its original value.
						if (mapping.getSubjectId() <= 0) {
							subjectId = -1;
						}
						
						
						validMappings.add(mapping);
						mapNames.add(mapping.getProjectId() + ":" + mapping.getSubjectId() + ":"
								+ mapping.getMappingName().toLowerCase());
						// The parameter order must match the addmapping query exactly. There are
						// 78 parameters: user-defined fields 6 to 45 fill slots 31 to 70, before
						// fields 1 to 5 in slots 71 to 75.
						int pos = 0;
						
						// Assigning the preparedstatement input data
						pos++;
						pstm.setString(pos, mappingName);
						pos++;
						pstm.setFloat(pos, ApplicationUtil.parseFloat(mapping.getMappingSpecVersion(), 1F));
						pos++;
						pstm.setString(pos, mapping.getMappingDescription());
						pos++;
						pstm.setInt(pos, projectId);
						pos++;
						pstm.setString(pos, mapping.getSourceExtractQuery());
						pos++;
						pstm.setString(pos, mapping.getSourceExtractDescription());
						pos++;
						pstm.setString(pos, mapping.getTargetUpdateStrategy());
						pos++;
						pstm.setString(pos, mapping.getTargetUpgateStrategyNotes());
						pos++;
						pstm.setString(pos, mapping.getTestDisposition());
						pos++;
						pstm.setString(pos, mapping.getTestingNotes());
						pos++;
						// The same user id and the single timestamp from the start of the call
						// fill both user/time pairs for every row.
						pstm.setString(pos, _mappingManagerUtil.getUserDetails().getUserId());
						pos++;
						pstm.setTimestamp(pos, timeStamp);
						pos++;
						pstm.setString(pos, _mappingManagerUtil.getUserDetails().getUserId());
						pos++;
						pstm.setTimestamp(pos, timeStamp);

						// A null or empty status is stored as "Active".
						if ((mapping.getMappingStatus() != null) && (!mapping.getMappingStatus().equals(""))) {
							pos++;
							pstm.setString(pos, mapping.getMappingStatus());
						} else {
							pos++;
							pstm.setString(pos, "Active");
						}
						pos++;
						pstm.setString(pos, mapping.getVersionLabel());
						pos++;
						pstm.setString(pos, mapping.getChangedDescription());
						pos++;
						pstm.setFloat(pos, mapping.getPlannedMappingEffort());
						pos++;
						pstm.setString(pos, mapping.getPlannedMappingEffortUnits());
						pos++;
						pstm.setFloat(pos, mapping.getPlannedETLEffort());
						pos++;
						pstm.setString(pos, mapping.getPlannedETLEffortUnits());
						pos++;
						pstm.setFloat(pos, mapping.getActualMappingEffort());
						pos++;
						pstm.setString(pos, mapping.getActualMappingEffortUnits());
						pos++;
						pstm.setFloat(pos, mapping.getActualETLEffort());
						pos++;
						pstm.setString(pos, mapping.getActualETLEffortUnits());
						pos++;
						pstm.setString(pos, mapping.getPlannedNotes());
						pos++;
						pstm.setString(pos, mapping.getActualNotes());
						pos++;
						pstm.setString(pos, mapping.getJobXRef());
						pos++;
						// The boolean flags are stored as "Y" or "N".
						pstm.setString(pos, mapping.isUpdateSourceMetadata() ? "Y" : "N");
						pos++;
						pstm.setString(pos, mapping.isUpdateTargetMetadata() ? "Y" : "N");
						pos++;
						pstm.setString(pos, mapping.getUserDefined6());
						pos++;
						pstm.setString(pos, mapping.getUserDefined7());
						pos++;
						pstm.setString(pos, mapping.getUserDefined8());
						pos++;
						pstm.setString(pos, mapping.getUserDefined9());
						pos++;
						pstm.setString(pos, mapping.getUserDefined10());
						pos++;
						pstm.setString(pos, mapping.getUserDefined11());
						pos++;
						pstm.setString(pos, mapping.getUserDefined12());
						pos++;
						pstm.setString(pos, mapping.getUserDefined13());
						pos++;
						pstm.setString(pos, mapping.getUserDefined14());
						pos++;
						pstm.setString(pos, mapping.getUserDefined15());
						pos++;
						pstm.setString(pos, mapping.getUserDefined16());
						pos++;
						pstm.setString(pos, mapping.getUserDefined17());
						pos++;
						pstm.setString(pos, mapping.getUserDefined18());
						pos++;
						pstm.setString(pos, mapping.getUserDefined19());
						pos++;
						pstm.setString(pos, mapping.getUserDefined20());
						pos++;
						pstm.setString(pos, mapping.getUserDefined21());
						pos++;
						pstm.setString(pos, mapping.getUserDefined22());
						pos++;
						pstm.setString(pos, mapping.getUserDefined23());
						pos++;
						pstm.setString(pos, mapping.getUserDefined24());
						pos++;
						pstm.setString(pos, mapping.getUserDefined25());
						pos++;
						pstm.setString(pos, mapping.getUserDefined26());
						pos++;
						pstm.setString(pos, mapping.getUserDefined27());
						pos++;
						pstm.setString(pos, mapping.getUserDefined28());
						pos++;
						pstm.setString(pos, mapping.getUserDefined29());
						pos++;
						pstm.setString(pos, mapping.getUserDefined30());
						pos++;
						pstm.setString(pos, mapping.getUserDefined31());
						pos++;
						pstm.setString(pos, mapping.getUserDefined32());
						pos++;
						pstm.setString(pos, mapping.getUserDefined33());
						pos++;
						pstm.setString(pos, mapping.getUserDefined34());
						pos++;
						pstm.setString(pos, mapping.getUserDefined35());
						pos++;
						pstm.setString(pos, mapping.getUserDefined36());
						pos++;
						pstm.setString(pos, mapping.getUserDefined37());
						pos++;
						pstm.setString(pos, mapping.getUserDefined38());
						pos++;
						pstm.setString(pos, mapping.getUserDefined39());
						pos++;
						pstm.setString(pos, mapping.getUserDefined40());
						pos++;
						pstm.setString(pos, mapping.getUserDefined41());
						pos++;
						pstm.setString(pos, mapping.getUserDefined42());
						pos++;
						pstm.setString(pos, mapping.getUserDefined43());
						pos++;
						pstm.setString(pos, mapping.getUserDefined44());
						pos++;
						pstm.setString(pos, mapping.getUserDefined45());
						pos++;
						pstm.setString(pos, mapping.getUserDefined1());
						pos++;
						pstm.setString(pos, mapping.getUserDefined2());
						pos++;
						pstm.setString(pos, mapping.getUserDefined3());
						pos++;
						pstm.setString(pos, mapping.getUserDefined4());
						pos++;
						pstm.setString(pos, mapping.getUserDefined5());
						pos++;
						pstm.setInt(pos, subjectId);
						// State/substate ids; null when not set (-1 or 0)
						if ((mapping.getMappingStateId() != -1) && (mapping.getMappingStateId() != 0)) {
							pos++;
							pstm.setInt(pos, mapping.getMappingStateId());
						} else {
							pos++;
							pstm.setNull(pos, 0);
						}
						if ((mapping.getMappingSubStateId() != -1) && (mapping.getMappingSubStateId() != 0)) {
							pos++;
							pstm.setInt(pos, mapping.getMappingSubStateId());
						} else {
							pos++;
							pstm.setNull(pos, 0);
						}
						pstm.addBatch();
						// Parameters are cleared after each row so that no value set for this row
						// carries into the next one.
						pstm.clearParameters();
					}
				}
			}
			int[] batchCounts = pstm.executeBatch();
			// getUpdateCount may be negative after a batch. In that case the per-row counts are
			// summed, for example three rows of 1 each give a count of 3.
			count = pstm.getUpdateCount();
			count = count < 0 ? IntStream.of(batchCounts).sum() : count;
			ADSConnectionPool.release(pstm);
			// If every mapping was invalid, the batch is empty, count is 0, and the status is
			// failure -100.
			if (count > 0) {
				// Ids are read from validMappings after fillMappingDetails has run over them, and
				// the triggers and assignments use those ids, so keep this order.
				List<MapAssignmentVO> mapAssignmentVos = fillMappingDetails(validMappings);
				newMapIds = validMappings.stream().map(Mapping::getMappingId).collect(Collectors.toList());
				TriggerUtil.onTrigger(newMapIds, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, _mappingManagerUtil.getUserDetails().getUserId());
				addMapsAssignments(mapAssignmentVos);
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Mapping created successfully");
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			}
		} catch (Exception e) {
			// An exception is only logged. reqStatus keeps whatever it held, and if count was
			// never set the specifications step is skipped.
			logger.error("Exception occured in method : createMappings", e);
		} finally {
			ADSConnectionPool.releaseQuickConnection(pstm, con);
		}
		if (addSpecifications && !validMappings.isEmpty() && count > 0) {
			// The specifications result replaces the earlier status, so its outcome is what the
			// caller sees.
			reqStatus = insertMappingSpecificationsBatch(validMappings, newMapIds);
		}
		// Rejected mappings are attached to whichever status is returned, including a failure
		// status.
		if (!inValidMappingsList.isEmpty()) {
			reqStatus.setUserObject(inValidMappingsList);
		}
		return reqStatus;
	}

	/**
	 * Inserts every specification row of every mapping through one prepared statement, executing
	 * in batches of 10,000 rows. Each mapping must already carry its project and mapping ids.
	 */
	public RequestStatus insertMappingSpecificationsBatch(List<Mapping> mappings, List<Integer> mappingIds){
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm1 = null;
		try {
			
			String createdBy = _mappingManagerUtil.getUserDetails().getUserId();
			String lastModifiedBy = _mappingManagerUtil.getUserDetails().getUserId();
			// One timestamp is used for both created and last-modified on every row in this call.
			Timestamp timeStamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			pstm1 = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.services.mappingdao.insertmapspecification"));

			List<MappingSpecificationRow> mappingSpecifications = null;
			int batchSize = 10000;
			// The counter is -1 when no batch is open and otherwise counts rows added since the
			// last flush. For example, 25,000 rows flush at 10,000 and 20,000 inside the loop, and
			// the remaining 5,000 flush after it. Exactly 10,000 rows leave the counter at -1, so
			// no second flush happens.
			int counter = -1;
			int possion = 0;
			
			String sourceTableType = "", targetTableType = "", sourceEntityUID = "", targetEntityUID = "", srcEnvBusEntityType = "", tgtEnvBusEntityType = "", srcTableBusEntityType = "", tgtTableBusEntityType = "";

			for(Mapping mapping: mappings){
				mappingSpecifications = mapping.getMappingSpecifications();
				for (MappingSpecificationRow mapspecRow : mappingSpecifications) {
					if (counter < 0) {
						counter = 0;
					}
					
					// Negative row orders are stored as 0.
					float rowOrder = mapspecRow.getRowOrder();
					if (rowOrder < 0)
						rowOrder = (float)0;
					
					// Positions restart at 1 for every row. The order of the bindings below must
					// match the placeholders of the named insert query, 131 in all.
					possion = 0;
					possion++;
					pstm1.setInt(possion, mapping.getProjectId());
					possion++;
					pstm1.setInt(possion, mapping.getMappingId());
					possion++;
					pstm1.setString(possion,
									mapspecRow.getExtendedBusinessRule());
					possion++;
					// Positions 4 and 21 always get -1 rather than a value from the row.
					pstm1.setInt(possion,
							-1);
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceSystemName());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceSystemEnvironmentName());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getSourceTableName());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getSourceColumnName());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceColumnDatatype());
					possion++;
					// Concatenating with "" binds the value as text.
					pstm1.setString(possion, mapspecRow
							.getSourceColumnLength()
							+ "");
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceColumnPrecision()
							+ "");
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceColumnScale()
							+ "");
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceColumnDBDefaultValue()
							+ "");
					possion++;
					pstm1.setString(possion,
							mapspecRow.getSourceColumnDefinition());
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isSourceColumnIdentityFlag() ? "Y"
									: "N");
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isSourceColumnNullableFlag() ? "Y"
									: "N");
					possion++;
					pstm1.setString(possion,
										mapspecRow.getSourcePercentNullValue());
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isSourceNaturalKeyFlag() ? "Y" : "N");
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceMinimumValue()
							+ "");
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceMaximumValue()
							+ "");
					possion++;
					pstm1.setInt(possion,
							-1);
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetSystemName());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetSystemEnvironmentName());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetTableName());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetColumnName());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetColumnDatatype());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetColumnLength()
							+ "");
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetColumnPrecision()
							+ "");
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetColumnScale()
							+ "");
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetColumnETLDefaultValue());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetColumnDefinition());
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isTargetNaturalKeyFlag() ? "Y"
									: "N");
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isTargetPrimaryKeyFlag() ? "Y"
									: "N");
					possion++;
					pstm1.setString(possion,
							 mapspecRow.getTransformationLookupCondition());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getBusinessRule());
					possion++;
					pstm1.setString(possion,
							mapspecRow.isColumnMappingCompleteFlag() ? "Y" : "N");
					possion++;
					pstm1.setString(possion, lastModifiedBy);
					possion++;
					pstm1.setTimestamp(possion, timeStamp);
					possion++;
					pstm1.setString(possion, createdBy);
					possion++;
					pstm1.setTimestamp(possion, timeStamp);
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined1());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined2());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined3());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined4());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getMappingSpecificationRowComments());
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isTargetColumnNullableFlag() ? "Y"
									: "N");
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined6());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined7());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined8());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined9());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined10());
					possion++;
					// User-defined 5 goes after user-defined 10, and the target nullable flag goes
					// between the row comments and user-defined 6. The query's placeholder order
					// decides this, not the field numbering.
					pstm1.setString(possion,
							mapspecRow.getUserDefined5());
					possion++;
					pstm1.setString(possion, mapspecRow
							.isSourceSDIFlag() ? "Y" : "N");
					possion++;
					pstm1.setString(possion,
							mapspecRow.getSourceSDIDescription());
					possion++;
					pstm1.setString(possion, mapspecRow
							.isTargetSDIFlag() ? "Y" : "N");
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetSDIDescription());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getLookupOn());
					possion++;
					pstm1.setString(possion,
							 mapspecRow.getTargetLogicalColumnName());
					possion++;
					pstm1.setString(possion,
							 mapspecRow.getSourceLogicalColumnName());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetColumnComments());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getSourceColumnComments());
					possion++;
					pstm1.setFloat(possion,
							rowOrder);
					possion++;
					pstm1.setString(possion,
							mapspecRow.getCSMMappingReference());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getSourceXPath());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetXPath());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getLookupColumn());
					possion++;
					// Source and target system and environment names are bound a second time here,
					// at positions 67 to 70, as well as at 5, 6, 22 and 23.
					pstm1.setString(possion, mapspecRow
							.getSourceSystemName());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceSystemEnvironmentName());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetSystemName());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetSystemEnvironmentName());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceTableClass());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetTableClass());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSourceColumnClass());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getTargetColumnClass());
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isSourceBusinessKeyFlag() ? "Y"
									: "N");
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isTargetBusinessKeyFlag() ? "Y"
									: "N");
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetTableAlias());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getSourceTableAlias());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getTargetColumnAlias());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getSourceColumnAlias());
					possion++;
					pstm1.setString(
							possion,
							mapspecRow.isSourcePrimaryKeyFlag() ? "Y"
									: "N");
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined11());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined12());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined13());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined14());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined15());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined16());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined17());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined18());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined19());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined20());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined21());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined22());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined23());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined24());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined25());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined26());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined27());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined28());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined29());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined30());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined31());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined32());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined33());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined34());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined35());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined36());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined37());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined38());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined39());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined40());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined41());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined42());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined43());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined44());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined45());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined46());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined47());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined48());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined49());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getUserDefined50());
					possion++;
					pstm1.setString(possion, mapspecRow
							.getSpecificationArtifacts());
					possion++;
					pstm1.setString(possion,
							mapspecRow.getRdmReferenceTable());

					// Gives an empty table type when the table name is empty. Otherwise it keeps
					// the row's type if it is one of METADATA_TABLE_TYPES and falls back to
					// "TABLE". The table names must not be null, because equalsIgnoreCase is
					// called on them.
					sourceTableType = !mapspecRow.getSourceTableName().equalsIgnoreCase("") ? ApplicationConstants.METADATA_TABLE_TYPES.contains(mapspecRow.getSourceTableType()) ? mapspecRow.getSourceTableType() : "TABLE" : "";
					targetTableType = !mapspecRow.getTargetTableName().equalsIgnoreCase("") ? ApplicationConstants.METADATA_TABLE_TYPES.contains(mapspecRow.getTargetTableType()) ? mapspecRow.getTargetTableType() : "TABLE" : "";
					// Uses the table name as the entity UID when the row has no UID, whether null
					// or empty.
					sourceEntityUID = !ApplicationUtil.isNullOrEmpty(mapspecRow.getSourceEntityUID()) ? mapspecRow.getSourceEntityUID() : mapspecRow.getSourceTableName();
					targetEntityUID = !ApplicationUtil.isNullOrEmpty(mapspecRow.getTargetEntityUID()) ? mapspecRow.getTargetEntityUID() : mapspecRow.getTargetTableName();

					possion++;
					pstm1.setString(possion,
							sourceTableType);
					possion++;
					pstm1.setString(possion,
							targetTableType);
					possion++;
					pstm1.setString(possion,
							sourceEntityUID);
					possion++;
					pstm1.setString(possion,
							targetEntityUID);

					srcEnvBusEntityType = mapspecRow.getSourceEnvBusinessEntityType();
					tgtEnvBusEntityType = mapspecRow.getTargetEnvBusinessEntityType();
					srcTableBusEntityType = mapspecRow.getSourceTableBusinessEntityType();
					tgtTableBusEntityType = mapspecRow.getTargetTableBusinessEntityType();
							
					possion++;
					pstm1.setString(possion,
							getDecodedValue(srcEnvBusEntityType));
					possion++;
					pstm1.setString(possion,
							getDecodedValue(tgtEnvBusEntityType));
					possion++;
					pstm1.setString(possion,
							getDecodedValue(srcTableBusEntityType));
					possion++;
					pstm1.setString(possion,
							getDecodedValue(tgtTableBusEntityType));
					
					// Skipped rows are checked only after all 131 parameters are bound, so a row
					// whose source and target system names both equal "-1000" (case-insensitive)
					// is neither batched nor counted. Its bindings stay on the statement, but the
					// next row overwrites every position.
					try {
						if (mapspecRow
								.getSourceSystemName()
								.equalsIgnoreCase(
										"-1000")
								&& mapspecRow
										.getTargetSystemName()
										.equalsIgnoreCase(
												"-1000")) {
							continue;
						}
						pstm1.addBatch();
						pstm1.clearParameters();
						counter++;
						if (counter == batchSize) {
							counter = -1;
							pstm1
									.executeBatch();
							pstm1.clearBatch();
						}
						// Each row that reaches the batch sets the status to true and each caught
						// failure sets it to false, so the final value follows the last row
						// handled. The loop carries on after a failure.
						requestStatus.setRequestSuccess(true);
					} catch (Exception e) {
						logger.error("Exception occured in method : insertMappingSpecBatch", e);
						requestStatus.setRequestSuccess(false);
					}
				}
			}
			
			// Flushes the rows left over from the last partial batch. The counter is 0 or -1 when
			// nothing is pending.
			if (counter > 0) {
				pstm1.executeBatch();
				pstm1.clearBatch();
			}
			
			// Lineage sync runs after the inserts. Its failures are only logged and do not change
			// the returned status.
			try {
				MappingLineageSync.syncLineage(0, null);
			} catch(Exception ex) {
				logger.error("Exception occured in method : addMapping while lineage sync", ex);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : insertMappingSpecBatch", e);
			return requestStatus;
		} finally {
			ADSConnectionPool.release(null, pstm1, con);
		}
		return requestStatus;
	}
	
	/**
	 * Looks up the stored map id for each mapping by project, subject and mapping name, and writes
	 * the id into the passed Mapping objects. Returns one assignment per matched mapping for the
	 * current user.
	 */
	public List<MapAssignmentVO> fillMappingDetails(List<Mapping> mappings) {
		// mappings grouped by project id, then subject id, then mapping name
		Map<Integer, HashMap<Integer, HashMap<String, Mapping>>> projectSubjectMap2 = new HashMap<>();
		Timestamp timeStamp = CommonDao.getDateTime();
		List<MapAssignmentVO> mapAssignmentVOs = new ArrayList<MapAssignmentVO>();
		
		for (Mapping mapping : mappings) {
			HashMap<Integer, HashMap<String, Mapping>> subjectLevelMap = projectSubjectMap2.get(mapping.getProjectId());
			if (subjectLevelMap == null)
				subjectLevelMap = new HashMap<Integer, HashMap<String,Mapping>>();
			
			
			HashMap<String, Mapping> mappingsByName = subjectLevelMap.get(mapping.getSubjectId());
			if(mappingsByName == null)
				mappingsByName = new HashMap<String, Mapping>();
			
			// Mappings with the same name under one project and subject collapse, and the last one
			// in the list wins.
			mappingsByName.put(mapping.getMappingName(), mapping);
			subjectLevelMap.put(mapping.getSubjectId(), mappingsByName);
			projectSubjectMap2.put(mapping.getProjectId(),subjectLevelMap);
		}
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.mappingmanagerutil.getmapid"));
			
			for (Integer projectId : projectSubjectMap2.keySet()) {
				pstm.setInt(1, projectId);
				// All subject ids of the project go in as one comma-joined string, for example
				// subjects 3 and 7 become "3,7". Their order follows HashMap iteration and is not
				// fixed.
				pstm.setString(2, StringUtils.join(projectSubjectMap2.get(projectId).keySet().iterator(), ","));
				rs = pstm.executeQuery();
				Mapping mappingObjec;
				while (rs.next()) {
					// Rows for a project or subject not in the input get empty maps here, so the
					// name lookup returns null and the row is ignored.
					HashMap<Integer, HashMap<String, Mapping>> subjectLevelMap = projectSubjectMap2.get(rs.getInt("PROJECT_ID"));
					if (subjectLevelMap == null)
						subjectLevelMap = new HashMap<Integer, HashMap<String,Mapping>>();
					
					HashMap<String, Mapping> mappingsByName = subjectLevelMap.get(rs.getInt("SUBJECT_ID"));
					if(mappingsByName == null)
						mappingsByName = new HashMap<String, Mapping>();
					
					mappingObjec = mappingsByName.get(rs.getString("MAP_NAME"));
					if (mappingObjec != null) {
						mappingObjec.setMappingId(rs.getInt("MAP_ID"));
						{	
							MapAssignmentVO mapAssignmentVO = new MapAssignmentVO();
							mapAssignmentVO.setMapId(rs.getInt("MAP_ID"));
							mapAssignmentVO.setProjId(rs.getInt("PROJECT_ID"));
							mapAssignmentVO.setUserId(_mappingManagerUtil.getUserDetails().getUserId());
							mapAssignmentVO.setResponsiables("Mapping Designer");
							mapAssignmentVO.setStatus("In Progress");
							mapAssignmentVO.setLoginuser(_mappingManagerUtil.getUserDetails().getUserId());
							// The user id fills both the name and the bracketed part of the change
							// text.
							mapAssignmentVO.setAssignmentChanges("User "+_mappingManagerUtil.getUserDetails().getUserId()+"("+_mappingManagerUtil.getUserDetails().getUserId()+") has been assigned to the mapping on "+timeStamp);
							mapAssignmentVO.setCcList("");
							mapAssignmentVO.setCustomNotes("");
							mapAssignmentVOs.add(mapAssignmentVO);
						}
					}
				}
				// The result set is released before the next project's query reuses the statement.
				ADSConnectionPool.release(rs);
				pstm.clearParameters();
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in fillMappingIds", sqlException);
			return mapAssignmentVOs;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapAssignmentVOs;
	}
	
	/**
	 * Inserts all assignments as one batch executed once. Returns true on success. On an SQL error
	 * it logs the cause and throws a DaoException that carries only a message.
	 */
	public boolean addMapsAssignments(
			List<MapAssignmentVO> mapAssignmentVOs) throws DaoException {
		
		Connection con = null;
		PreparedStatement pstm = null;
		String query;
		int possion;
		
		try {
			con = ADSConnectionPool.getConnection();
			query = "com.brivonix.mappingmanager.dao.mappingspecdao.instmapstatusvalues";
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery(query));
			// Each assignment binds nine values, and their order must match the placeholders of
			// the named query.
			for(MapAssignmentVO mapAssignmentVO : mapAssignmentVOs){
						possion = 0;
						possion++;
						pstm.setInt(possion, mapAssignmentVO
								.getMapId()); 
						possion++;
						pstm.setInt(possion, mapAssignmentVO
								.getProjId());
						possion++;
						pstm.setString(possion, mapAssignmentVO
								.getUserId());
						possion++;
						pstm.setString(possion, mapAssignmentVO
								.getResponsiables());
						possion++;
						pstm.setString(possion, mapAssignmentVO
								.getStatus());
						possion++;
						pstm
								.setString(possion, mapAssignmentVO
										.getLoginuser());
						possion++;
						pstm.setString(possion, mapAssignmentVO
								.getAssignmentChanges());
						possion++;
						pstm.setString(possion, mapAssignmentVO
								.getCcList());
						possion++;
						pstm.setString(possion, mapAssignmentVO
								.getCustomNotes());
						pstm.addBatch();
						pstm.clearParameters();
			}
			pstm.executeBatch();
		} catch (SQLException e) {
			logger.error("Exception Occured in addMapsAssignments", e);
			throw new DaoException(
					"Exception Occured during Adding a MapAssignments in Method : addMapsAssignments ");
		}finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		  return true;
	}

	public void regenerateRowOrder(List<Integer> mapIds) {
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.roworderregenerate"));
			for (int mapId : mapIds) {
				pstm.setInt(1, mapId);
				pstm.addBatch();
				pstm.clearParameters();
			}
			// All map ids run as one batch over a single connection. An empty list sends an empty
			// batch, and errors are logged, not rethrown.
			pstm.executeBatch();
		} catch (Exception e) {
			logger.error("Exception Occured in regenerateRowOrder", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}
	
	public String createMappings(String mappings, boolean addSpecifications, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Mapping> mapsList = mapper.readValue(mappings,
					mapper.getTypeFactory().constructCollectionType(List.class, Mapping.class));
			
			RequestStatus req = createMappings(mapsList, addSpecifications);
			String opJSON = mapper.writeValueAsString(req);
			// The status is serialized and reparsed so it nests under the "Output" key.
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// Any failure above is only logged, so on failure the caller still gets an empty object
		// (or its XML form). outputFormat must not be null; any value other than "xml" yields
		// JSON.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString;
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}


}
