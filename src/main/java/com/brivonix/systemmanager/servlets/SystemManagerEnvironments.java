/*
 * Serves the web requests that create, view, edit, clone, version, delete and export system
 * environments, and the metadata, impact, lineage, profiling and sensitive-data screens built on
 * them. Each public handler reads request parameters and the session's "userDetails", then calls
 * SystemHelper, SystemEnvironmentHelper, SystemResourceHelper or a DAO. It then either stores
 * results as request attributes and returns a view key, or writes JSON, XML, Excel or a zip
 * straight to the response and returns null. Save and edit first copy the form's JSON payload into
 * the shared model through populateEnvDetails. They read upload state ("completePath",
 * "xmlFileData") that earlier requests left in the session, and remove it afterwards. Handlers
 * that stop on a non-"active" result from checkSessionAndUser return the view it names.
 */
package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.forms.MultiColumnImpactRequest;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.sm.externaldataprofile.ExternalProfileResponse;
import com.ads.sm.externaldataprofile.util.ExternalProfileUtil;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.cs.cmm.admin.systables.form.Environment;
import com.quarazo.action.ErwinAction;
import com.quarazo.discoverassets.helper.DiscoverAssetsHelper;
import com.quarazo.sdi.helper.SDIHelper;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.quarazo.util.XSSUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileResponse;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * Request handler bound to a SystemEnvironmentForm model; the inherited request, response and
 * model fields are the state every method below reads and writes.
 */
public class SystemManagerEnvironments extends ErwinAction<SystemEnvironmentForm> {

	private static final Logger logger = LogManager.getLogger(SystemManagerEnvironments.class);

	/**
	 * View keys returned by the handlers below; several constant names differ from their values,
	 * e.g. GETUPSTREAMGRID returns "getUpstreamgridforSm", so match on the value when tracing a
	 * view.
	 */
	private static final String SYSTEMENVIRONMENTS = "systemenvironments";
	private static final String SYSTEMENVIRONMENTDETAILS = "systemenvironmentdetails";
	private static final String EDITSYSTEMENVIRONMENTDETAILS = "editsystemenvironmentdetails";
	private static final String NEWSYSTEMENVFORM = "newsystemenvform";
	private static final String COMBOXML = "comboxml";
	private static final String METADATATREE = "metadatatree";
	private static final String TABLESVIEW = "tablesview";
	private static final String COLUMNSVIEW = "columnsview";
	private static final String IMPACTSOURCEVIEW = "impactsourceview";
	private static final String IMPACTTARGETVIEW = "impacttargetview";
	private static final String COLUMNADUITDETAILS = "columnaduitdetails";
	private static final String COUNTDETAILS = "countdetails";
	private static final String GETUPSTREAMGRIDFORMAP = "getUpstreamgridforMap";
	private static final String GETDOWNSTREAMGRIDFORMAP = "getDownstreamgridforMap";
	private static final String COUNTDETAILSINDIRECT = "getCountDetailsindirect";
	private static final String IMPACTSOURCEVIEWMM = "impactsourceviewmm";
	private static final String IMPACTTARGETVIEWMM = "impacttargetviewmm";
	private static final String GETBUSNIESRULEGRID = "getBusniesrule";
	private static final String GETLOOKUPGRID = "getLookupgrid";
	private static final String GETSQLEXTARCTGRID = "getsqlextarctgrid";
	private static final String GETUPSTREAMGRID = "getUpstreamgridforSm";
	private static final String GETDOWNSTREAMGRID = "getDownstreamgridforSm";
	private static final String IMPACTSOURCEVIEWMUL = "impactsourceviewmul";
	private static final String IMPACTTARGETVIEWMUL = "impacttargetviewmul";
	private static final String GETUPSTREAMGRIDFORMULTIPLE = "getUpstreamgridformultiple";
	private static final String GETDOWNSTREAMGRIDFORMULTIPLE = "getDownstreamgridformultiple";
	private static final String GETBUSNIESRULEGRIDFORMULTIPLE = "getbusniesruleformultiple";
	private static final String GETLOOKUPGRIDFORMULTIPLE = "getlookupgridformultiple";
	private static final String LOADIMPACTSTATISTICS = "loadimpactstatistics";
	private static final String ENV_NEWVERSION = "envnewversion";
	private static final String METADATA_GRID = "getMetadataGrid";
	private static final String TABLE_INDEXES_GRID = "tableIndexesGrid";
	private static final String PROPERTIES_GRID = "propertiesGrid";
	private static final String METADATADATAPROFILEGRID = "metadatadataprofilegrid";
	private static final String METADATADATAPROFILEPATTERNSGRID = "metadatadataprofilepatternsgrid";

	/**
	 * Lists the environments of one system for the environments view, choosing between archived
	 * (passive) versions of one named environment and the system's current environments.
	 */
	public String loadSystemEnvironments() throws Exception {

		checkSessionAndUser();

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		// trim() is called directly on the parameter, so a request without systemId fails here
		// with a NullPointerException.
		final String systemId = this.request.getParameter("systemId").trim();

		final String loadArchiveEnvs = request.getParameter("loadArchiveEnvs");
		// The archive path needs both loadArchiveEnvs and environmentName; the name arrives
		// Base64-encoded and has HTML escapes replaced before the passive lookup, while the other
		// path reads the environments from the system loaded by id.
		if (loadArchiveEnvs != null && this.request.getParameter("environmentName") != null) {
			final String environmentName = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64Util.decodeToString(this.request.getParameter("environmentName")));
			final SystemHelper _helper = new SystemHelper();
			this.request.setAttribute("systemEnvironments", _helper.getSystemEnvs(systemId, environmentName, "Passive"));
			this.request.setAttribute("loadArchiveEnvs", loadArchiveEnvs);
		} else {
			final SystemHelper systemHelper = new SystemHelper(userDetails);
			this.request.setAttribute("systemEnvironments", systemHelper.getSystemById(systemId).getSystemEnvironmentVO());
		}

		return SYSTEMENVIRONMENTS;
	}

	/**
	 * Prepares the edit form: loads the environment by decoded name and system id into the model,
	 * then adds steward names, systems, SDI options, DQ scores, entity types and the profiling
	 * flag as request attributes.
	 */
	public String loadSystemEnvironmentDetails() throws Exception {
		checkSessionAndUser();
		final String systemId = this.request.getParameter("systemId").trim();
		final String dateValue = this.request.getParameter("dateValue");
		// The environment name is Base64-decoded here, but HTML escapes are replaced only in the
		// copy used for the lookup; the raw decoded value is what goes back to the page as
		// "sysEnvName".
		final String sysEnvName = Base64Util.decodeToString(this.request.getParameter("sysEnvName").trim());
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		final SystemHelper systemHelper = new SystemHelper();
		SystemEnvironmentForm systemEnvDetailsForm = null;

		final String sysEnvironmentName = ApplicationUtil.replaceHTMLEscapeCharacters(sysEnvName);
		systemEnvDetailsForm = systemHelper.getSystemEnvDetailsById(sysEnvironmentName, systemId, this.model);

		final DataStewardHelper dataStewardHelper = new DataStewardHelper();
		final HashMap<Integer, String> stewardList = dataStewardHelper.getDataStewardNames();

		if ("edit".equals("edit")) {
			// Keeps the stored steward name only when it is one of the values returned by
			// getDataStewardNames; any other name is blanked so the form's steward list has a
			// matching entry.
			systemEnvDetailsForm.setDataStewardName(
							stewardList.containsValue(systemEnvDetailsForm.getDataStewardName()) ? systemEnvDetailsForm.getDataStewardName() : "");
		}

		// objectId is parsed with Integer.parseInt, so a missing or non-numeric value throws
		// NumberFormatException; the SDI options are built for the environment object type with
		// the boolean argument false, unlike the view handler, which passes true.
		this.request.setAttribute("SDIoptions", new SDIHelper(userDetails)
						.getGlobalSDIJSON(Integer.parseInt(this.request.getParameter("objectId")), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), false)
						.toString());

		this.request.setAttribute("stewardList", stewardList);
		this.request.setAttribute("systemId", systemId);
		this.request.setAttribute("sce_id", "sce_id");
		this.request.setAttribute("userName", userDetails.getUserId());
		this.request.setAttribute("dateValue", dateValue);
		this.request.setAttribute("sysEnvName", sysEnvName);
		this.request.setAttribute("formType", "edit");
		this.request.setAttribute("systemEnvDetails", systemEnvDetailsForm);
		this.request.setAttribute("systems", systemEnvironmentHelper.getAllSystems());

		// The corresponding scanned environments are loaded only when the environment names a
		// non-blank production environment and a production system id.
		if (!StringUtils.isBlank(systemEnvDetailsForm.getProdEnvName()) && systemEnvDetailsForm.getProdSystemId() != null) {
			this.request.setAttribute("combolist", systemEnvironmentHelper.getScannedEnvironments(systemEnvDetailsForm.getProdSystemId()));
		}
		final List<KeyValue> dqScoresList = systemHelper.getDQScores();
		final List businessEntityTypes = systemHelper.getBusinessEntitytypes(AMMObjectTypes.SM_ENVIRONMENT_ID);

		this.request.setAttribute("dqScoresList", dqScoresList);
		this.request.setAttribute("businessEntityTypesList", businessEntityTypes);
		// Profiling is shown only when the global switch is on and this environment has
		// data-quality sync enabled; both must be true.
		this.request.setAttribute("isProfilingEnabled", ApplicationConstants.IS_PROFILING_ENABLED && systemEnvDetailsForm.isDataQualitySyncEnabled());

		return EDITSYSTEMENVIRONMENTDETAILS;
	}

	/**
	 * Prepares the empty create form with the same lookup lists as the edit form; SDI options are
	 * built with null object id and type because no environment exists yet.
	 */
	public String loadNewSystemEnvironmentForm() throws Exception {

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		final String systemId = this.request.getParameter("systemId");
		final String systemName = this.request.getParameter("systemName");
		final String systemEnvName = this.request.getParameter("systemEnvName");
		final String dateValue = this.request.getParameter("dateValue");

		final DataStewardHelper dataStewardHelper = new DataStewardHelper();
		final HashMap<Integer, String> stewardList = dataStewardHelper.getDataStewardNames();

		final MasterBagDao masterBagDao = new MasterBagDao();

		// DQ scores come straight from MasterBagDao here, while the edit and clone forms use
		// SystemHelper.getDQScores.
		final List<KeyValue> dqScoresList = masterBagDao.retrieveKeyValue(AMMObjectTypes.SM_DQ_SCORE_TYPE_ID, AMMObjectTypes.MT_DEFINITION_ID);
		this.request.setAttribute("dqScoresList", dqScoresList);
		this.request.setAttribute("stewardList", stewardList);
		checkSessionAndUser();
		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("systems", systemEnvironmentHelper.getAllSystems());
		this.request.setAttribute("systemId", systemId);
		this.request.setAttribute("systemName", systemName);
		this.request.setAttribute("systemEnvName", systemEnvName);
		this.request.setAttribute("userName", userDetails.getUserId());
		this.request.setAttribute("dateValue", dateValue);

		this.request.setAttribute("SDIoptions", new SDIHelper(userDetails).getGlobalSDIJSON(null, null, false).toString());
		final SystemHelper systemHelper = new SystemHelper();
		final List businessEntityTypes = systemHelper.getBusinessEntitytypes(AMMObjectTypes.SM_ENVIRONMENT_ID);
		// With no environment yet, only the global profiling switch decides the flag.
		this.request.setAttribute("isProfilingEnabled", ApplicationConstants.IS_PROFILING_ENABLED);
		this.request.setAttribute("businessEntityTypesList", businessEntityTypes);

		return NEWSYSTEMENVFORM;
	}

	/**
	 * Returns a system id as plain text for a system name after removing every "/" and double
	 * quote, so a name sent as Sales/"EU" is looked up as SalesEU; a missing systemName throws
	 * NullPointerException.
	 */
	public String getSystemIdforKeyValue() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final SystemDetailsDao sdd = new SystemDetailsDao();
		final String systemId = sdd.getSystemId(systemName.replace("/", "").replace("\"", ""));
		this.request.setAttribute("responseText", systemId);
		return "responsepage";
	}

	/**
	 * Loads one environment for the read-only details view, choosing among a passive version by
	 * sce id, a blank form for systemId "-1", or a lookup by name and system id.
	 */
	public String getSysEnvViewById() throws Exception {
		checkSessionAndUser();
		// Each backtick in the parameter is turned into "&" before Base64 decoding, and HTML
		// escapes are replaced after decoding.
		final String sysEnvironmentName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util
						.decodeToString(this.request.getParameter("sysEnvironmentName").replaceAll("`", "&")));
		final String systemId = this.request.getParameter("systemId");
		// A missing sceId becomes 0, which makes the passive branch below unreachable for that
		// request.
		final int sceId = Integer.parseInt(this.request.getParameter("sceId") != null ? this.request.getParameter("sceId") : "0");
		final String status = this.request.getParameter("status");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentForm systemEnvDetailsForm = new SystemEnvironmentForm();
		int objectId = -1;

		// The literal "undefined" leaves objectId at -1; a missing parameter throws
		// NullPointerException because equals is called on it.
		if (!this.request.getParameter("objectId").equals("undefined")) {
			objectId = Integer.parseInt(this.request.getParameter("objectId"));
		}

		this.request.setAttribute("SDIoptions",
						new SDIHelper(userDetails).getGlobalSDIJSON(objectId, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), true).toString());

		final SystemHelper systemHelper = new SystemHelper();
		// The passive lookup needs status "Passive" (any case) and a positive sceId; every other
		// request goes by name unless systemId is "-1".
		if ("Passive".equalsIgnoreCase(status) && sceId > 0) {
			this.model = systemHelper.getSystemEnvDetailsById(sceId, this.model);
		} else {
			this.model = "-1".equals(systemId) ? new SystemEnvironmentForm()
							: systemHelper.getSystemEnvDetailsById(sysEnvironmentName, systemId, this.model);
		}
		// Stored database type codes are replaced by display names for the view, compared
		// case-insensitively: "csv" becomes "MS Excel File", "mdb" "MS Access File", "netezza"
		// "IBM Netezza", "vertica" "HP Vertica"; other values pass through unchanged.
		if ("CSV".equalsIgnoreCase(this.model.getDataBaseType())) {
			this.model.setDataBaseType("MS Excel File");
		} else if ("MDB".equalsIgnoreCase(this.model.getDataBaseType())) {
			this.model.setDataBaseType("MS Access File");
		} else if ("Netezza".equalsIgnoreCase(this.model.getDataBaseType())) {
			this.model.setDataBaseType("IBM Netezza");
		} else if ("Vertica".equalsIgnoreCase(this.model.getDataBaseType())) {
			this.model.setDataBaseType("HP Vertica");
		}

		this.request.setAttribute("systemId", systemId);
		this.request.setAttribute("systemEnvDetails", this.model);

		this.request.setAttribute("isProfilingEnabled", ApplicationConstants.IS_PROFILING_ENABLED && this.model.isDataQualitySyncEnabled());
		return SYSTEMENVIRONMENTDETAILS;
	}

	/**
	 * Writes the environment details for sceId as JSON with content type "text/json" and returns
	 * null, so no view is rendered.
	 */
	public String loadEnvironmentDetailsJson() throws Exception {
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final String sceId = this.request.getParameter("sceId");
		final DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
		final JSONObject jsonObject = discoverAssetsHelper.getEnvrironmentDetails(sceId);
		this.response.setContentType("text/json");
		this.response.getWriter().write(jsonObject.toString());
		return null;
	}

	/**
	 * Creates an environment (new or clone) from the model's JSON payload and answers with a
	 * backtick-separated status string on "responsepage".
	 */
	public String saveSystemEnvironment() throws Exception {

		checkSessionAndUser();
		HttpSession session = this.request.getSession();
		String systemId = this.request.getParameter("systemId");
		String systemName = null;
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final String createdBy = userDetails.getUserId();

		// The form's fields arrive as one JSON string; populateEnvDetails must run before anything
		// reads the model, because the database type, delimiter and secret code below all come
		// from it.
		String formData = this.model.getJsonData();
		JSONObject jsonForm = new JSONObject(formData);
		populateEnvDetails(this.model, jsonForm);
		this.model.setSystemId(systemId);
		this.model.setCreatedBy(createdBy);
		BufferedReader br = null;
		final StringBuffer sapTables = new StringBuffer();
		final SystemResourceHelper systemResourceHelper = new SystemResourceHelper(userDetails);
		SystemHelper systemHelper = new SystemHelper();

		// getDataBaseType is dereferenced directly, so populateEnvDetails must have set it; only
		// "sap" (any case) reads the uploaded table file.
		if (this.model.getDataBaseType().equalsIgnoreCase("sap")) {
			// The upload path is left in the session by an earlier request under "completePath";
			// for SAP the full path is stored as the csv file.
			final String saveFilePath = (String) session.getAttribute("completePath");
			this.model.setSapcsvfile(saveFilePath);
			if ((this.model.getSapcsvfile() != null) && !"".equalsIgnoreCase(this.model.getSapcsvfile())) {
				final List<String> dataLines = TextUtil.getDataFromFile(saveFilePath);
				// Builds one delimiter-joined table list: blank lines are dropped, each line is
				// split on the literal delimiter (Pattern.quote keeps "|" or "." from acting as
				// regex), empty cells are dropped, the rest trimmed, and lines are joined with the
				// same delimiter. With "," the lines "T1, T2" and "T3,," give "T1,T2,T3"; a cell
				// of only spaces is kept as an empty string because trimming happens after the
				// empty check.
				sapTables.append((String) dataLines.stream().filter(lineData -> !Objects.isNull(lineData) && lineData.length() > 0).map(lineData -> {
					final String lineStream = Stream
									.of(lineData.split(Pattern.quote(((SystemEnvironmentForm) this.model).getFieldDelimiter())))
									.filter(cell -> !Objects.isNull(cell) && cell.length() > 0).map(cell -> cell.trim())
									.collect(Collectors.joining(((SystemEnvironmentForm) this.model).getFieldDelimiter()));
					return lineStream;
				}).collect(Collectors.joining(this.model.getFieldDelimiter())));
			}
		}
		// Set for every database type, so non-SAP environments are saved with an empty manual
		// table list.
		this.model.setSapManualTables(sapTables.toString());
		// systemName is still null at this point, so the name is always looked up from the system
		// id taken from the request.
		if (systemName == null) {
			systemName = systemHelper.getSystemName(this.model.getSystemId());
			this.model.setSystemName(systemName);
		}
		final String flag = this.request.getParameter("flag");
		RequestStatus reqStatus;
		// flag is required; a missing value throws NullPointerException. The clone path decodes
		// and unescapes the source environment name and loads its details before adding, while
		// both paths decode the Base64 secret code and pass the session's "xmlFileData" bytes to
		// addSystemEnvironment.
		if (flag.equals("clone")) {
			String clonedFromEnvName = Base64Util.decodeToString(this.request.getParameter("clonedFromEnvName").trim());
			clonedFromEnvName = ApplicationUtil.replaceHTMLEscapeCharacters(clonedFromEnvName);

			SystemEnvironmentForm systemEnvDetailsForm = new SystemEnvironmentForm();
			systemEnvDetailsForm = systemHelper.getSystemEnvDetailsById(clonedFromEnvName, systemId, systemEnvDetailsForm);
			systemEnvDetailsForm.getSce_id();
			this.model.setSecretCode(Base64Util.decodeToString(this.model.getSecretCode()));
			reqStatus = systemResourceHelper.addSystemEnvironment(this.model, (byte[]) this.request.getSession().getAttribute("xmlFileData"),
							this.model.getDataFile());
		} else {
			this.model.setSecretCode(Base64Util.decodeToString(this.model.getSecretCode()));
			reqStatus = systemResourceHelper.addSystemEnvironment(this.model, (byte[]) this.request.getSession().getAttribute("xmlFileData"),
							this.model.getDataFile());
		}

		// Success answers "success`<message>`<user object>", using the add message only when flag
		// is "new"; failures are classified by status message: "dqlabsfailure" (any case) returns
		// its description, a message without "Create failed" is reported as
		// "authfailure`<message>`<number>", and one containing it as "dbfailure`<text>".
		if (reqStatus.isRequestSuccess()) {
			final String msg = "new".equals(flag) ? LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succsaddnewenv")
							: LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succsclonenewenv");
			this.request.setAttribute("responseText", "success`" + msg + "`" + reqStatus.getUserObject());
		} else if (reqStatus.getStatusMessage().equalsIgnoreCase("dqlabsfailure")) {
			this.request.setAttribute("responseText", "dqlabsfailure`" + reqStatus.getStatusDescription());
		} else if (reqStatus.getStatusMessage().indexOf("Create failed") == -1) {
			this.request.setAttribute("responseText", "authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
		} else {
			this.request.setAttribute("responseText", "dbfailure`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtosaveenvdet"));
		}
		// Both upload attributes are removed whatever the outcome, so a later save or edit cannot
		// pick up this request's file path or XML bytes.
		session.removeAttribute("completePath");
		session.removeAttribute("xmlFileData");
		return "responsepage";
	}

	/**
	 * Updates an existing environment: merges the JSON payload into the model, reloads an uploaded
	 * SAP or XSD file, reconciles the external data-profile registration, saves, and then renames
	 * references, pushes the steward, clears workflow status and resyncs mappings.
	 */
	public String editEnvironmentById() throws Exception {

		final HttpSession session = this.request.getSession(false);
		checkSessionAndUser();

		final String SysId = this.request.getParameter("systemId");
		final String sapManualTables = this.request.getParameter("sapManualTables");
		// When deleteAndReload is true the manual tables sent with the request are not appended
		// below, so only the uploaded file's tables are kept.
		final boolean deleteAndReload = ApplicationUtil.parseBoolean(this.request.getParameter("deleteAndReload"));

		final String lastModifiedBy = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String formData = this.model.getJsonData();

		JSONObject jsonForm = new JSONObject(formData);
		// The environment's name before this edit comes from the systemEnvName parameter; it is
		// what editSystemEnvironment and updateSysEnviNames use to find and rename the stored
		// records.
		final String oldEnvName = this.request.getParameter("systemEnvName");

		populateEnvDetails(this.model, jsonForm);
		this.model.setSystemId(SysId);
		if (this.model.getSystemName() == null) {
			this.model.setSystemName(new SystemHelper().getSystemName(SysId));
		}
		this.model.setLastModifiedBy(lastModifiedBy);
		final String oldSysEnvName = this.model.getSysEnvironmentName();
		BufferedReader br = null;
		String line = "";
		final StringBuffer sapTables = new StringBuffer();
		final SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		byte[] dataFileinBytes = null;

		// For SAP, an uploaded file is both parsed into the delimiter-joined table list (same
		// rules as in saveSystemEnvironment) and read whole into bytes; only the part after the
		// last separator is stored as the file name.
		if (this.model.getDataBaseType().equalsIgnoreCase("sap")) {
			final String saveFilePath = (String) session.getAttribute("completePath");
			if ((null != saveFilePath) && (saveFilePath.length() > 0)) {
				this.model.setSapcsvfile(saveFilePath.substring(saveFilePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1));
				final List<String> dataLines = TextUtil.getDataFromFile(saveFilePath);
				sapTables.append((String) dataLines.stream().filter(lineData -> !Objects.isNull(lineData) && lineData.length() > 0).map(lineData -> {
					final String lineStream = Stream
									.of(lineData.split(Pattern.quote(((SystemEnvironmentForm) this.model).getFieldDelimiter())))
									.filter(cell -> !Objects.isNull(cell) && cell.length() > 0).map(cell -> cell.trim())
									.collect(Collectors.joining(((SystemEnvironmentForm) this.model).getFieldDelimiter()));
					return lineStream;
				}).collect(Collectors.joining(this.model.getFieldDelimiter())));
				final File file = new SaferFile(saveFilePath);
				final FileInputStream fis = new FileInputStream(file);
				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// The file is copied in 2048-byte chunks into memory; an IOException during the
				// copy is swallowed, leaving dataFileinBytes null, and the stream is closed in
				// finally.
				final byte[] buf = new byte[2048];
				try {
					int readNum;
					while ((readNum = fis.read(buf)) != -1) {
						bos.write(buf, 0, readNum);
					}
					dataFileinBytes = bos.toByteArray();
				} catch (final IOException ex) {
				} finally {
					ApplicationUtil.closeInputStream(fis);
				}

			}
			// Request tables are appended directly after the file-derived list, with nothing
			// inserted between them.
			if (!deleteAndReload) {
				sapTables.append(sapManualTables);
			}
			this.model.setSapManualTables(sapTables.toString());
		} else if (this.model.getDataBaseType().equalsIgnoreCase("xsd")) {
			final String saveFilePath = (String) session.getAttribute("completePath");
			if ((saveFilePath != null) && (saveFilePath.length() > 0)) {
				if (saveFilePath.endsWith(".xml") || saveFilePath.endsWith(".XML")) {
					this.model.setDataFile(saveFilePath.substring(saveFilePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1));
					final File file = new SaferFile(saveFilePath);
					final FileInputStream fis = new FileInputStream(file);
					final ByteArrayOutputStream bos = new ByteArrayOutputStream();
					final byte[] buf = new byte[2048];
					try {
						int readNum;
						while ((readNum = fis.read(buf)) != -1) {
							bos.write(buf, 0, readNum);
						}
						dataFileinBytes = bos.toByteArray();
					} catch (final IOException ex) {
					} finally {
						ApplicationUtil.closeInputStream(fis);
					}

				} else {
					this.model.setDataFile("");
				}
			}
		}
		// completePath is removed here, before the profiling step, so the early returns below only
		// need to clear "xmlFileData".
		this.request.getSession().removeAttribute("completePath");

		// "-1" from this lookup is treated below as "no external profile registered" for the
		// environment's sce id.
		final String externalProfileId = new SystemEnvironmentHelper().getExternalProfileId(this.model.getSce_id() + "");

		// With profiling on and sync enabled: if a profile exists and its score call fails with
		// anything but "Bad Request", a new data source is built with id 0 and its id saved; if
		// the call succeeds the existing one is rebuilt and both ids are saved in that order; a
		// "Bad Request" failure changes nothing. With no profile a new one is built. Any build
		// failure answers "dqlabsfailure`<message>" and stops before the environment is saved.
		if (ApplicationConstants.IS_PROFILING_ENABLED && this.model.isDataQualitySyncEnabled()) {
			final SystemEnvironmentHelper systemEnvironmentObj = new SystemEnvironmentHelper();
			if (!"-1".equalsIgnoreCase(externalProfileId)) {

				final ExternalProfileResponse dqresp = ExternalProfileUtil.getExternalProfileScore(Integer.parseInt(externalProfileId));
				if (!dqresp.isSuccess()) {

					if (!dqresp.getMessage().equalsIgnoreCase("Bad Request")) {
						RequestStatus reqStatus;
						reqStatus = systemResourceHelper.buildExternalProfileDataSource(this.model, 0);
						if (!reqStatus.isRequestSuccess()) {
							this.request.setAttribute("responseText", "dqlabsfailure`" + reqStatus.getStatusMessage());
							session.removeAttribute("xmlFileData");
							return "responsepage";
						}
						systemResourceHelper.saveExternalProfileID(this.model.getSce_id(), Integer.parseInt(reqStatus.getId()), true);
					}
				} else {
					RequestStatus reqStatus;
					reqStatus = systemResourceHelper.buildExternalProfileDataSource(this.model, Integer.parseInt(externalProfileId));
					if (!reqStatus.isRequestSuccess()) {
						this.request.setAttribute("responseText", "dqlabsfailure`" + reqStatus.getStatusMessage());
						session.removeAttribute("xmlFileData");
						return "responsepage";
					}
					systemResourceHelper.saveExternalProfileID(this.model.getSce_id(), Integer.parseInt(reqStatus.getId()), true);
					systemResourceHelper.saveExternalProfileID(this.model.getSce_id(), Integer.parseInt(externalProfileId), true);
				}
			} else {
				RequestStatus reqStatus;
				reqStatus = systemResourceHelper.buildExternalProfileDataSource(this.model, 0);
				if (!reqStatus.isRequestSuccess()) {
					this.request.setAttribute("responseText", "dqlabsfailure`" + reqStatus.getStatusMessage());
					session.removeAttribute("xmlFileData");
					return "responsepage";
				}
				systemResourceHelper.saveExternalProfileID(this.model.getSce_id(), Integer.parseInt(reqStatus.getId()), true);
			}
		} else if (ApplicationConstants.IS_PROFILING_ENABLED) {
			systemResourceHelper.saveExternalProfileID(this.model.getSce_id(), Integer.parseInt(externalProfileId), false);
		}
		// Saves with the old name and the file bytes read above; bytes stay null when no SAP or
		// XML file was uploaded.
		final boolean flag = systemResourceHelper.editSystemEnvironment(this.model, oldEnvName, dataFileinBytes, this.model.getDataFile());
		if (flag) {
			// Propagates the rename from oldEnvName to the new name within this system;
			// Integer.parseInt throws if the model's system id is not numeric.
			systemResourceHelper.updateSysEnviNames(this.model.getSysEnvironmentName(), oldEnvName, Integer.parseInt(this.model.getSystemId()));
			// When the steward checkbox was set, the environment's steward name is also written to
			// its tables and columns.
			if (this.model.isDataStewardChecked()) {
				final SystemEnvironmentHelper sysEnviHelper = new SystemEnvironmentHelper();
				sysEnviHelper.updateDataStewardNameForColumnAndTable(this.model.getSce_id(), this.model.getDataStewardName());
			}
			final String fromFlag = this.request.getParameter("from");
			// Workflow status is cleared after every edit except those made from the
			// pending-objects screen.
			if (!"pendingObjects".equalsIgnoreCase(fromFlag)) {
				final WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
				workFlowNodeHelper.deleteWorkFlowStatus(Integer.valueOf(this.model.getSce_id()), Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID).intValue(),
								WorkflowNode.ActionPerformed.UPDATED, null, false);
			}
			// Mapping sources and targets are updated on a separate thread that is never joined,
			// so the response is set without waiting; only DaoException is caught and logged, and
			// the names are read from the model when the thread runs.
			new Thread(() -> {
				try {
					final MappingSpecDao mappingSpecDao = new MappingSpecDao();
					mappingSpecDao.autoUpdateSourceTarget(SysId, this.model.getSystemName(), this.model.getSysEnvironmentName(), null);
				} catch (final DaoException e) {
					SystemManagerEnvironments.logger
									.error(ApplicationUtil.escapeJava("Exception occured in sync mappings metadata method: " + e.getMessage()), e);
				}

			}).start();

			this.request.setAttribute("responseText",
							"success`" + LanguageUtil.getLangProperty(this.request.getSession(), "com.ads.mm.stb.alert.sucessupdateenv"));
		} else {
			// The failure answer begins with a backtick, so the part before the first backtick is
			// empty rather than "success".
			this.request.setAttribute("responseText",
							"`" + LanguageUtil.getLangProperty(this.request.getSession(), "com.ads.mm.stb.alert.exceoccurtosaveenvdet"));
		}
		session.removeAttribute("xmlFileData");

		return "responsepage";
	}

	/**
	 * Deletes either one environment version or all versions of the named environment, and answers
	 * "true`<message>" or "false`<message>".
	 */
	public String deleteEnvironment() throws Exception {
		checkSessionAndUser();
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		final String systemId = this.request.getParameter("systemId");
		final String systemName = this.request.getParameter("systemName");
		final String environmentId = this.request.getParameter("environmentId");

		final String deletionState = this.request.getParameter("deletionState");
		final String version = this.request.getParameter("version");
		final String workflowAssignData = this.request.getParameter("workflowAssignData");

		final SystemResourceHelper systemResourceHelper = new SystemResourceHelper(userDetails);
		final String sysEnvironmentName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(this.request.getParameter("sysEnvironmentName")));

		boolean flag = false;
		// "Current Version" (any case) deletes by environment id alone; any other deletionState,
		// including a missing one, deletes every version by system id, environment id and decoded
		// name.
		if ("Current Version".equalsIgnoreCase(deletionState)) {
			final RequestStatus<?> requestStatus = systemResourceHelper.deleteSMEnvironment(ApplicationUtil.parseInt(environmentId));
			flag = requestStatus.isRequestSuccess();
		} else {
			flag = systemResourceHelper.deleteAllSystemEnvironments(systemId, environmentId, sysEnvironmentName);
		}

		if (flag) {
			this.request.setAttribute("responseText", flag + "`" + LanguageUtil.getLangProperty(this.request.getSession(), "com.ads.mm.stb.alert.sucessdelenv"));
		} else {
			this.request.setAttribute("responseText", flag + "`Exception Occurred Unable to Delete Environment Details");
		}

		return "responsepage";
	}

	/**
	 * Fills the combo XML view with the scanned environments of systemId; loadFlag tells the view
	 * which list it is building.
	 */
	public String loadCorrespondingEnvironments() throws Exception {

		checkSessionAndUser();

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("combolist", systemEnvironmentHelper.getScannedEnvironments(this.request.getParameter("systemId")));
		this.request.setAttribute("loadFlag", "SYSTEMENVS");
		return COMBOXML;
	}

	@Override
	public String checkSessionAndUser() {

		final HttpSession session = this.request.getSession(false);
		if (session == null) {
			this.request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		if (userDetails == null) {
			this.request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
		return "active";
	}

	/**
	 * Answers "<helper result>,<scheduled>" so the page can tell whether the environment may be
	 * deleted and whether it takes part in scheduling, e.g. "...,true"; without environmentId the
	 * second part is always false.
	 */
	public String isEnvironmentEligibleToDelete() throws Exception {
		checkSessionAndUser();
		final SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		boolean schedulerFlag = false;
		String responseText;
		final String systemName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(this.request.getParameter("systemName")));
		final String sysEnvironmentName = ApplicationUtil
						.replaceHTMLEscapeCharacters(Base64Util.decodeToString(this.request.getParameter("sysEnvironmentName")));
		final String environmentId = this.request.getParameter("environmentId");
		if (environmentId != null) {
			schedulerFlag = AMMSchedulerUtil.isObjectParticipatingInScheduling(AMMObjectTypes.SM_ENVIRONMENT_ID, environmentId);
		}

		responseText = systemResourceHelper.isEnvironmentEligibleToDelete(systemName, sysEnvironmentName);
		responseText = responseText + "," + schedulerFlag;
		this.request.setAttribute("responseText", responseText);
		return "responsepage";
	}

	/**
	 * Both tree handlers render the same metadata tree view; loadFlag "systems" or "environments"
	 * tells it which list attribute to read.
	 */
	public String getDatabaseSystems() throws Exception {
		checkSessionAndUser();
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		this.request.setAttribute("loadFlag", "systems");
		this.request.setAttribute("systemsList", helper.getDatabaseSystems());

		return METADATATREE;
	}

	public String getDatabaseEnvironments() throws Exception {
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		checkSessionAndUser();
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("id", this.request.getParameter("id"));
		this.request.setAttribute("loadFlag", "environments");
		this.request.setAttribute("envsList", helper.getScannedDBEnvironments(this.request.getParameter("id")));

		return METADATATREE;
	}

	/**
	 * Loads the tables of an environment, by id when globalSysEnviId is present and not
	 * "undefined" (any case), otherwise by system id and decoded environment name; the user's
	 * hierarchical-view setting shapes the list.
	 */
	public String loadTables() throws Exception {
		final String systemId = this.request.getParameter("systemId");
		final String systemEnviId = this.request.getParameter("globalSysEnviId");

		final String isArchiveFlag = this.request.getParameter("isArchiveFlag");
		this.request.setAttribute("isArchiveFlag", isArchiveFlag);
		final String envName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(this.request.getParameter("envName")));
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		if ((systemEnviId != null) && !"undefined".equalsIgnoreCase(systemEnviId)) {
			this.request.setAttribute("tableslist", environmentHelper.getTables(systemEnviId, userDetails.isMetadataHierarchicalView()));
		} else {
			this.request.setAttribute("tableslist", environmentHelper.getTables(systemId, envName, userDetails.isMetadataHierarchicalView()));
		}
		return TABLESVIEW;
	}

	/**
	 * Same id-or-name choice as loadTables, but the "undefined" check here is case-sensitive.
	 */
	public String loadColumns() throws Exception {
		final String systemId = this.request.getParameter("systemId");
		final String tableId = this.request.getParameter("tableId");
		final String isArchiveFlag = this.request.getParameter("isArchiveFlag");
		this.request.setAttribute("isArchiveFlag", isArchiveFlag);
		final String envName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(this.request.getParameter("envName")));
		final String tableName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(this.request.getParameter("tableName")));
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
		if ((tableId != null) && !"undefined".equals(tableId)) {
			this.request.setAttribute("columnslist", environmentHelper.getColumns(tableId));
		} else {
			this.request.setAttribute("columnslist", environmentHelper.getColumns(systemId, envName, tableName));
		}
		return COLUMNSVIEW;
	}

	/**
	 * Writes one page of columns as a JSON array: pageSize defaults to 25 when missing, empty or
	 * parsed as 0, rowCount to 0; all other inputs go to the helper as strings in requestObj.
	 */
	public String loadTableColumns() throws Exception {

		final String pageSizeString = this.request.getParameter("pageSize");
		final String rowCountString = this.request.getParameter("rowCount");
		int pageSize = (!Objects.isNull(pageSizeString) && !pageSizeString.isEmpty()) ? ApplicationUtil.parseInt(pageSizeString) : 0;

		// Long.parseLong throws NumberFormatException for a non-numeric rowCount.
		long rowCount = ((!Objects.isNull(rowCountString) && !rowCountString.isEmpty()) ? Long.parseLong(rowCountString) : 0L);

		pageSize = pageSize == 0 ? 25 : pageSize;
		final String searchCriteria = this.request.getParameter("searchCriteria");
		final Map<String, String> requestObj = new HashMap<>();
		Map<String, String> searchCriteriaMap = null;

		requestObj.put("pageSize", pageSize + "");
		requestObj.put("rowCount", rowCount + "");
		requestObj.put("isArchiveFlag", this.request.getParameter("isArchiveFlag"));
		requestObj.put("systemId", this.request.getParameter("systemId"));
		requestObj.put("tableId", this.request.getParameter("tableId"));
		// isArchiveFlag is required; a missing value throws NullPointerException, "true" (any
		// case) maps to "Passive" and anything else to "Active".
		requestObj.put("isArchiveFlagStatus", this.request.getParameter("isArchiveFlag").equalsIgnoreCase("true") ? "Passive" : "Active");
		requestObj.put("envName", ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(this.request.getParameter("envName"))));
		requestObj.put("tableName", ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(this.request.getParameter("tableName"))));

		JSONArray responseObj;
		// searchCriteria must be a flat JSON object of strings; it is wrapped in Optional.of,
		// while a missing value passes null instead of Optional.empty().
		if (null != searchCriteria) {
			searchCriteriaMap = new ObjectMapper().readValue(this.request.getParameter("searchCriteria"), new TypeReference<Map<String, String>>() {
			});

			responseObj = new SystemEnvironmentHelper().getColumns(requestObj, Optional.of(searchCriteriaMap));
		} else {
			responseObj = new SystemEnvironmentHelper().getColumns(requestObj, null);
		}
		// try-with-resources closes the writer after printing, which ends the response body.
		try (PrintWriter printWriterObj = this.response.getWriter()) {
			this.response.setContentType("application/json");
			printWriterObj.print(responseObj);
		}

		return null;
	}

	/**
	 * Returns the helper's validation result for a decoded, unescaped environment name within a
	 * system as plain text.
	 */
	public String validateSystemEnvName() throws Exception {

		final String systemEnvName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(this.request.getParameter("systemEnvName").trim()));

		final String systemId = this.request.getParameter("systemId").trim();
		final SystemEnvironmentHelper helperObj = new SystemEnvironmentHelper();
		this.request.setAttribute("responseText", helperObj.validateSystemEnvName(systemEnvName, systemId));
		return "responsepage";
	}

	/**
	 * Builds the impact request from request parameters and the model's three scope flags;
	 * "ImpactOn" names the first flag that is set, checked in the order environment, table,
	 * column, so table and column both set gives "Table", and none set leaves the attribute
	 * absent.
	 */
	public String getImpactAsSource() throws Exception {
		final ImpactAnalysisVO analysisVo = new ImpactAnalysisVO();
		analysisVo.setSystemName(this.request.getParameter("systemName"));
		analysisVo.setEnvName(this.request.getParameter("envName"));
		analysisVo.setTableImpact(this.model.isTableImpact());
		analysisVo.setEnvImpact(this.model.isEnvImpact());
		analysisVo.setColumnImpact(this.model.isColumnImpact());
		analysisVo.setTableName(this.request.getParameter("tableName"));
		analysisVo.setColumnName(this.request.getParameter("columnName"));
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("impactsourcelist", environmentHelper.getImpactAsSource(analysisVo));
		if (this.model.isEnvImpact()) {
			this.request.setAttribute("ImpactOn", "Environment");
		} else if (this.model.isTableImpact()) {
			this.request.setAttribute("ImpactOn", "Table");
		} else if (this.model.isColumnImpact()) {
			this.request.setAttribute("ImpactOn", "Column");
		}
		return IMPACTSOURCEVIEW;
	}

	/**
	 * Mirror of getImpactAsSource for the target direction, with the same scope order and
	 * attribute rules.
	 */
	public String getImpactAsTarget() throws Exception {
		final ImpactAnalysisVO analysisVo = new ImpactAnalysisVO();
		analysisVo.setSystemName(this.request.getParameter("systemName"));
		analysisVo.setEnvName(this.request.getParameter("envName"));
		analysisVo.setTableImpact(this.model.isTableImpact());
		analysisVo.setEnvImpact(this.model.isEnvImpact());
		analysisVo.setColumnImpact(this.model.isColumnImpact());
		analysisVo.setTableName(this.request.getParameter("tableName"));
		analysisVo.setColumnName(this.request.getParameter("columnName"));
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("impacttargetlist", environmentHelper.getImpactAsTarget(analysisVo));
		if (this.model.isEnvImpact()) {
			this.request.setAttribute("ImpactOn", "Environment");
		} else if (this.model.isTableImpact()) {
			this.request.setAttribute("ImpactOn", "Table");
		} else if (this.model.isColumnImpact()) {
			this.request.setAttribute("ImpactOn", "Column");
		}
		return IMPACTTARGETVIEW;
	}

	/**
	 * Prepares the edit form in clone mode and suggests a name for the copy that no environment of
	 * the system already has.
	 */
	public String loadCloneSystemEnvironmentDetails() throws Exception {

		checkSessionAndUser();

		final String systemId = this.request.getParameter("systemId").trim();
		final String dateValue = this.request.getParameter("dateValue");

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		final String sysEnvName = Base64Util.decodeToString(this.request.getParameter("sysEnvName").trim());
		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		final SystemHelper systemHelper = new SystemHelper();
		SystemEnvironmentForm systemEnvDetailsForm = null;
		final String sysEnvironmentName = ApplicationUtil.replaceHTMLEscapeCharacters(sysEnvName);

		systemEnvDetailsForm = systemHelper.getSystemEnvDetailsById(sysEnvironmentName, systemId, this.model);
		final DataStewardHelper dataStewardHelper = new DataStewardHelper();
		final HashMap<Integer, String> stewardList = dataStewardHelper.getDataStewardNames();
		this.request.setAttribute("stewardList", stewardList);
		this.request.setAttribute("systemId", systemId);
		this.request.setAttribute("userName", userDetails.getUserId());
		this.request.setAttribute("dateValue", dateValue);
		this.request.setAttribute("sysEnvName", sysEnvName);
		this.request.setAttribute("systemEnvDetails", systemEnvDetailsForm);
		this.request.setAttribute("systems", systemEnvironmentHelper.getAllSystems());
		this.request.setAttribute("formType", "clone");
		final List<KeyValue> dqScoresList = systemHelper.getDQScores();
		this.request.setAttribute("dqScoresList", dqScoresList);

		final List businessEntityTypes = systemHelper.getBusinessEntitytypes(AMMObjectTypes.SM_ENVIRONMENT_ID);
		this.request.setAttribute("businessEntityTypesList", businessEntityTypes);
		this.request.setAttribute("SDIoptions", new SDIHelper(userDetails)
						.getGlobalSDIJSON(Integer.parseInt(this.request.getParameter("objectId")), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), false)
						.toString());
		final List<String> systemIdsList = systemEnvironmentHelper.getAllEnvironmentsBySysId(systemId);
		// getProdEnvName is called only after the production system id is found non-null, and
		// isEmpty on a null name would throw.
		if ((systemEnvDetailsForm.getProdSystemId() != null) && !systemEnvDetailsForm.getProdEnvName().isEmpty()) {
			this.request.setAttribute("combolist", systemEnvironmentHelper.getScannedEnvironments(systemEnvDetailsForm.getProdSystemId()));
		}

		// suggest the first free name of the form <environment name><number>
		int tempCountingValue = 1;
		// Appends 1, 2, 3 and so on to the source name until the result is not in the system's
		// environment names; with "DEV1" and "DEV2" taken, "DEV" yields "DEV3".
		String suggestedName = sysEnvironmentName + "" + tempCountingValue;
		while (systemIdsList.contains(suggestedName)) {
			tempCountingValue++;
			suggestedName = sysEnvironmentName + "" + tempCountingValue;
		}
		this.request.setAttribute("suggestedName", suggestedName);
		return EDITSYSTEMENVIRONMENTDETAILS;
	}

	public String getColumnDetails() throws Exception {
		// Despite the variable name, the value is the systemName parameter, and it is passed as
		// the helper's first argument; the same holds in the grid and count handlers below.
		final String systemId = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		this.request.setAttribute("columndetails", helper.getColumnDetails(systemId, envName, tableName, columnName));
		return COLUMNADUITDETAILS;
	}

	public String getCountDetails() throws Exception {
		final String systemId = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("countdetails", helper.getCountDetails(systemId, envName, tableName, columnName));
		this.request.setAttribute("USERDATATEST", "empty");
		return COUNTDETAILS;
	}

	/**
	 * Like getCountDetails, but filtered by the mapid parameter and without the user's details.
	 */
	public String getCountDetailsMM() throws Exception {
		final String systemId = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final String mapid = this.request.getParameter("mapid");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		this.request.setAttribute("countdetails", helper.getCountDetailsMM(systemId, envName, tableName, columnName, mapid));
		return COUNTDETAILS;
	}

	public String getImpactAsSourceMM() throws Exception {
		final String systemId = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final String mapid = this.request.getParameter("mapid");

		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
		this.request.setAttribute("impactsourcelist", environmentHelper.getImpactAsSourceMM(systemId, envName, tableName, columnName, mapid));
		this.request.setAttribute("ImpactOn", "Column");
		return IMPACTSOURCEVIEWMM;
	}

	public String getImpactAsTargetMM() throws Exception {
		final String systemId = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final String mapid = this.request.getParameter("mapid");

		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
		this.request.setAttribute("impactsourcelist", environmentHelper.getImpactAsTargetMM(systemId, envName, tableName, columnName, mapid));
		this.request.setAttribute("ImpactOn", "Column");
		return IMPACTTARGETVIEWMM;
	}

	public String getCountDetailsindirect() throws Exception {
		final String systemId = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final String projIds = this.request.getParameter("projIds");
		final String mapid = this.request.getParameter("mapid");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("countdetails", helper.getCountDetailsindirect(systemId, envName, tableName, columnName, projIds, mapid));

		return COUNTDETAILSINDIRECT;
	}

	/**
	 * The moduleNameForGlobalSearch parameter picks the view: "Metadata Manager" (any case)
	 * renders the System Manager grid, anything else the mapping grid; a missing value throws
	 * NullPointerException.
	 */
	public String getUpstreamgridforMap() throws Exception {
		final String systemId = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final String projIds = this.request.getParameter("projIds");
		final String modFlag = this.request.getParameter("moduleNameForGlobalSearch");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("getUpstreamgridforMap", helper.getUpstreamgridforMap(systemId, envName, tableName, columnName, projIds));

		if (modFlag.equalsIgnoreCase("Metadata Manager")) {
			return GETUPSTREAMGRID;
		}
		return GETUPSTREAMGRIDFORMAP;
	}

	public String getDownstreamgridforMap() throws Exception {
		final String systemId = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final String projIds = this.request.getParameter("projIds");
		final String modFlag = this.request.getParameter("moduleNameForGlobalSearch");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("getDownstreamgridforMap", helper.getDownstreamgridforMap(systemId, envName, tableName, columnName, projIds));

		if (modFlag.equalsIgnoreCase("Metadata Manager")) {
			return GETDOWNSTREAMGRID;
		}
		return GETDOWNSTREAMGRIDFORMAP;
	}

	/**
	 * The mapid parameter is passed in the helper's fifth position, where the column-lineage
	 * handlers pass projIds.
	 */
	public String getBusniesrulegrid() throws Exception {
		final String systemId = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final String projIds = this.request.getParameter("mapid");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("getBusniesrule", helper.getBusniesrulegrid(systemId, envName, tableName, columnName, projIds));
		return GETBUSNIESRULEGRID;
	}

	public String getLookupgrid() throws Exception {
		final String systemId = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final String projIds = this.request.getParameter("mapid");

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("getLookupforMap", helper.getLookupgrid(systemId, envName, tableName, columnName, projIds));
		return GETLOOKUPGRID;
	}

	public String getSqlExtarctgrid() throws Exception {
		final String systemId = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final String projIds = this.request.getParameter("mapid");

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("getSqlExtarctforMap", helper.getSqlExtarctgrid(systemId, envName, tableName, columnName, projIds));
		return GETSQLEXTARCTGRID;
	}

	public String getTableDetails() throws Exception {
		final String systemId = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");

		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		this.request.setAttribute("columndetails", helper.getTableDetails(systemId, envName, tableName));
		return COLUMNADUITDETAILS;
	}

	public String getTableDirectSummary() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("countdetails", helper.getTableDirectSummary(systemName, envName, tableName));
		return COUNTDETAILS;
	}

	public String getTableDirectSummaryMM() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String mapids = this.request.getParameter("mapid");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		this.request.setAttribute("countdetails", helper.getTableDirectSummaryMM(systemName, envName, tableName, mapids));
		return COUNTDETAILS;
	}

	public String getindirectimpactsummary() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final String projIds = this.request.getParameter("projIds");
		final String mapids = this.request.getParameter("mapid");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("countdetails", helper.getindirectimpactsummary(systemName, envName, tableName, columnName, projIds, mapids));

		return COUNTDETAILSINDIRECT;
	}

	/**
	 * Table-level version of getUpstreamgridforMap: no column name, same view choice by module
	 * name.
	 */
	public String getTableUpstreamgridforMap() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String projIds = this.request.getParameter("projIds");
		final String modFlag = this.request.getParameter("moduleNameForGlobalSearch");

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("getUpstreamgridforMap", helper.getTableUpstreamgridforMap(systemName, envName, tableName, projIds));

		if (modFlag.equalsIgnoreCase("Metadata Manager")) {
			return GETUPSTREAMGRID;
		}
		return GETUPSTREAMGRIDFORMAP;
	}

	public String getTableDownstreamgridforMap() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String projIds = this.request.getParameter("projIds");
		final String modFlag = this.request.getParameter("moduleNameForGlobalSearch");

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("getDownstreamgridforMap", helper.getTableDownstreamgridforMap(systemName, envName, tableName, projIds));

		if (modFlag.equalsIgnoreCase("Metadata Manager")) {
			return GETDOWNSTREAMGRID;
		}
		return GETDOWNSTREAMGRIDFORMAP;
	}

	public String getTableBusniesrulegrid() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String mapids = this.request.getParameter("mapid");

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("getBusniesrule", helper.getTableBusniesrulegrid(systemName, envName, tableName, mapids));
		return GETBUSNIESRULEGRID;
	}

	public String getTableLookupgrid() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String mapids = this.request.getParameter("mapid");

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("getLookupforMap", helper.getTableLookupgrid(systemName, envName, tableName, mapids));
		return GETLOOKUPGRID;
	}

	public String getTableSqlExtarctgrid() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String mapids = this.request.getParameter("mapid");

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("getSqlExtarctforMap", helper.getTableSqlExtarctgrid(systemName, envName, tableName, mapids));
		return GETSQLEXTARCTGRID;
	}

	public String getTableImpactAsSourceMM() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String mapid = this.request.getParameter("mapid");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
		this.request.setAttribute("impactsourcelist", environmentHelper.getTableImpactAsSourceMM(systemName, envName, tableName, mapid));
		this.request.setAttribute("ImpactOn", "Table");
		return IMPACTSOURCEVIEWMM;
	}

	public String getTableImpactAsTargetMM() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String mapid = this.request.getParameter("mapid");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
		this.request.setAttribute("impactsourcelist", environmentHelper.getTableImpactAsTargetMM(systemName, envName, tableName, mapid));
		this.request.setAttribute("ImpactOn", "Table");
		return IMPACTTARGETVIEWMM;
	}

	/**
	 * Unlike the MM variants that take mapid, these table and column impact handlers pass no map
	 * filter and build the helper with the user's details.
	 */
	public String getTableImpactAsSourceForMM() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("impactsourcelist", environmentHelper.getTableImpactAsSourceForMM(systemName, envName, tableName));
		this.request.setAttribute("ImpactOn", "Table");
		return IMPACTSOURCEVIEWMM;
	}

	public String getTableImpactAsTargetForMM() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("impactsourcelist", environmentHelper.getTableImpactAsTargetForMM(systemName, envName, tableName));
		this.request.setAttribute("ImpactOn", "Table");
		return IMPACTTARGETVIEWMM;
	}

	public String getImpactAsSourceForMM() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("impactsourcelist", environmentHelper.getImpactAsSourceForMM(systemName, envName, tableName, columnName));
		this.request.setAttribute("ImpactOn", "Column");
		return IMPACTSOURCEVIEWMM;
	}

	public String getImpactAsTargetForMM() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("impactsourcelist", environmentHelper.getImpactAsTargetForMM(systemName, envName, tableName, columnName));
		this.request.setAttribute("ImpactOn", "Column");
		return IMPACTTARGETVIEWMM;
	}

	/**
	 * Returns the system id for a name as plain text; unlike getSystemIdforKeyValue, the name is
	 * used exactly as sent.
	 */
	public String getSystemIdforimpactcolumnproperties() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final SystemDetailsDao sdd = new SystemDetailsDao();
		final String systemId = sdd.getSystemId(systemName);
		this.request.setAttribute("responseText", systemId);
		return "responsepage";
	}

	/**
	 * Note the lower-case "n" in the systemEnvname parameter; the helper's answer is returned as
	 * plain text.
	 */
	public String clearEnvPassword() throws Exception {
		final String systemId = this.request.getParameter("systemId");
		final String systemName = this.request.getParameter("systemName");
		final String systemEnvName = this.request.getParameter("systemEnvname");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
		this.request.setAttribute("responseText", environmentHelper.clearEnvPassword(systemId, systemName, systemEnvName));
		return "responsepage";
	}

	/**
	 * The three statistics handlers share one view and differ only in the helper call and the
	 * "ImpactAs" value the view reads.
	 */
	public String loadDirectImpactStatistics() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
		this.request.setAttribute("loadimpactstatics", environmentHelper.loadDirectImpactStatistics(systemName, envName, tableName, columnName));
		this.request.setAttribute("ImpactAs", "DirectImpact");
		return LOADIMPACTSTATISTICS;
	}

	public String loadIndirectImactStatistics() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
		this.request.setAttribute("loadimpactstatics", environmentHelper.loadIndirectImactStatistics(systemName, envName, tableName, columnName));
		this.request.setAttribute("ImpactAs", "InDirectImpact");
		return LOADIMPACTSTATISTICS;
	}

	public String loadOtherImpactStatistics() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
		this.request.setAttribute("loadimpactstatics", environmentHelper.loadOtherImpactStatistics(systemName, envName, tableName, columnName));
		this.request.setAttribute("ImpactAs", "OtherImpact");
		return LOADIMPACTSTATISTICS;
	}

	/**
	 * Multi-column source impact: the comma-separated lists are first reduced to entries whose
	 * environment the user may analyse, and an empty result renders "invalidaccess" for a grid
	 * response.
	 */
	public String getImpactAsSourceForMultiple() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		MultiColumnImpactRequest permittedValues;
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();

		// permission check
		permittedValues = permissionCheck(new MultiColumnImpactRequest(systemName, envName, tableName, columnName), environmentHelper);
		if (StringUtils.isEmpty(permittedValues.getEnvName())) {
			this.request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.GRID.name());
			return "invalidaccess";
		}

		this.request.setAttribute("impactsourcelist", environmentHelper.getImpactAsSourceForMultiple(permittedValues.getSysName(), permittedValues.getEnvName(),
						permittedValues.getTableName(), permittedValues.getColumnName()));
		this.request.setAttribute("ImpactOn", "Column");
		return IMPACTSOURCEVIEWMUL;
	}

	/**
	 * Filters four parallel comma-separated lists (systems, environments, tables, columns) down to
	 * the entries whose environment grants the impact-analysis permission, and writes the filtered
	 * lists back into the same request object it returns.
	 */
	public MultiColumnImpactRequest permissionCheck(final MultiColumnImpactRequest requestParams, final SystemEnvironmentHelper environmentHelper) {
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Each list is split on commas with surrounding whitespace removed, so "S1 , S2" gives
		// "S1" and "S2"; the lists must be index-aligned and the other three at least as long as
		// the system list, or get(j) throws.
		List<String> environmentIds = new ArrayList<>();

		// getting no.of systems
		List<String> systemNames = Stream.of(requestParams.getSysName().trim().split("\\s*,\\s*")).collect(Collectors.toList());
		List<String> uniqueSysNames = new ArrayList<>();

		// getting no.of envs
		List<String> envNames = Stream.of(requestParams.getEnvName().trim().split("\\s*,\\s*")).collect(Collectors.toList());

		// getting no.of tables
		List<String> tableNames = Stream.of(requestParams.getTableName().trim().split("\\s*,\\s*")).collect(Collectors.toList());

		// getting no.of columns
		List<String> columnNames = Stream.of(requestParams.getColumnName().trim().split("\\s*,\\s*")).collect(Collectors.toList());

		// Both branches perform the same lookup, so each entry yields exactly one environment id,
		// keeping environmentIds aligned with the four lists by index.
		for (int j = 0; j < systemNames.size(); j++) {

			// checking unique systemName and gettting its corresponding environmentId
			if (!uniqueSysNames.contains(systemNames.get(j))) {
				environmentIds.add(environmentHelper.getEnvironmentIdBySysName(systemNames.get(j), envNames.get(j)));
				uniqueSysNames.add(systemNames.get(j));
			} else {
				environmentIds.add(environmentHelper.getEnvironmentIdBySysName(systemNames.get(j), envNames.get(j)));
			}
		}

		String permittedSystemNames = "";
		String permittedEnvNames = "";
		String permittedTableNames = "";
		String permittedColumnNames = "";

		int i = 0;
		// The counter i walks the same indexes as environmentIds, so a permitted id carries over
		// the system, environment, table and column at that position.
		for (final String uniqueEnvId : environmentIds) {

			// permission check
			if (ApplicationUtil.isRoleOrUserPermitted(uniqueEnvId, AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.impactanalysisreport",
							userDetails)) {
				permittedSystemNames = permittedSystemNames.concat(systemNames.get(i) + ",");
				permittedEnvNames = permittedEnvNames.concat(envNames.get(i) + ",");
				permittedTableNames = permittedTableNames.concat(tableNames.get(i) + ",");
				permittedColumnNames = permittedColumnNames.concat(columnNames.get(i) + ",");
			}
			i++;
		}
		// The trailing comma is cut from each permitted list; with "S1,S2", "E1,E2", "T1,T2",
		// "C1,C2" and only E2 permitted, the request becomes "S2", "E2", "T2", "C2". With nothing
		// permitted only the environment list is blanked, which is what callers test.
		if (!StringUtils.isEmpty(permittedSystemNames)) {
			requestParams.setSysName(permittedSystemNames.substring(0, permittedSystemNames.length() - 1));
			requestParams.setEnvName(permittedEnvNames.substring(0, permittedEnvNames.length() - 1));
			requestParams.setTableName(permittedTableNames.substring(0, permittedTableNames.length() - 1));
			requestParams.setColumnName(permittedColumnNames.substring(0, permittedColumnNames.length() - 1));
		} else {
			requestParams.setEnvName("");
		}

		return requestParams;
	}

	/**
	 * Target-direction counterpart of getImpactAsSourceForMultiple with the same permission
	 * filtering.
	 */
	public String getImpactAsTargetForMultiple() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();

		// permission check
		MultiColumnImpactRequest permittedValues = new MultiColumnImpactRequest(systemName, envName, tableName, columnName);
		permittedValues = permissionCheck(permittedValues, environmentHelper);
		if (StringUtils.isEmpty(permittedValues.getEnvName())) {
			this.request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.GRID.name());
			return "invalidaccess";
		}

		this.request.setAttribute("impacttargetlist", environmentHelper.getImpactAsTargetForMultiple(permittedValues.getSysName(), permittedValues.getEnvName(),
						permittedValues.getTableName(), permittedValues.getColumnName()));
		this.request.setAttribute("ImpactOn", "Column");
		return IMPACTTARGETVIEWMUL;
	}

	/**
	 * The upstream and downstream handlers for multiple columns and single columns pass the
	 * request parameters to the helper without running permissionCheck.
	 */
	public String getUpstreamgridForMultiple() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
		this.request.setAttribute("getUpstreamgrid", environmentHelper.getUpstreamgridForMultiple(systemName, envName, tableName, columnName));

		return GETUPSTREAMGRIDFORMULTIPLE;
	}

	public String getDownstreamgridForMultiple() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
		this.request.setAttribute("getDownstreamgrid", environmentHelper.getDownstreamgridForMultiple(systemName, envName, tableName, columnName));
		return GETDOWNSTREAMGRIDFORMULTIPLE;
	}

	public String getUpstreamgridForColumn() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
		this.request.setAttribute("getUpstreamgrid", environmentHelper.getUpstreamgridForColumn(systemName, envName, tableName, columnName));
		return GETUPSTREAMGRIDFORMULTIPLE;
	}

	public String getDownstreamgridForColumn() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
		this.request.setAttribute("getDownstreamgrid", environmentHelper.getDownstreamgridForColumn(systemName, envName, tableName, columnName));
		return GETDOWNSTREAMGRIDFORMULTIPLE;
	}

	/**
	 * After filtering, only the permitted column names reach the helper.
	 */
	public String getBusniesrulegridForMultiple() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();

		// permission check
		MultiColumnImpactRequest permittedValues = new MultiColumnImpactRequest(systemName, envName, tableName, columnName);
		permittedValues = permissionCheck(permittedValues, helper);
		if (StringUtils.isEmpty(permittedValues.getEnvName())) {
			this.request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.GRID.name());
			return "invalidaccess";
		}

		this.request.setAttribute("getBusniesrule", helper.getBusniesrulegridForMultiple(permittedValues.getColumnName()));
		return GETBUSNIESRULEGRIDFORMULTIPLE;
	}

	public String getSqlExtarctgridForMultiple() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();

		// permission check
		MultiColumnImpactRequest permittedValues = new MultiColumnImpactRequest(systemName, envName, tableName, columnName);
		permittedValues = permissionCheck(permittedValues, helper);
		if (StringUtils.isEmpty(permittedValues.getEnvName())) {
			this.request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.GRID.name());
			return "invalidaccess";
		}

		this.request.setAttribute("getSqlExtarctforMap", helper.getSqlExtarctgridForMultiple(permittedValues.getColumnName()));
		return GETSQLEXTARCTGRID;
	}

	public String getLookupgridForMultiple() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");

		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();

		// permission check
		MultiColumnImpactRequest permittedValues = new MultiColumnImpactRequest(systemName, envName, tableName, columnName);
		permittedValues = permissionCheck(permittedValues, helper);
		if (StringUtils.isEmpty(permittedValues.getEnvName())) {
			this.request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.GRID.name());
			return "invalidaccess";
		}

		this.request.setAttribute("getLookupforMap", helper.getLookupgridForMultiple(permittedValues.getColumnName()));
		return GETLOOKUPGRIDFORMULTIPLE;
	}

	/**
	 * Streams the helper's multi-column impact workbook straight to the response under a fixed
	 * file name.
	 */
	public String downloadImpactAnalysis() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String columnName = this.request.getParameter("columnName");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		final Workbook wb = helper.downloadImpactAnalysis(systemName, envName, tableName, columnName);
		this.response.setContentType("application/Excel");
		this.response.setHeader("Content-Disposition", "attachment; filename=Multi_ImpactAnalysis_Report.xlsx");
		wb.write(this.response.getOutputStream());
		return null;
	}

	/**
	 * Exports one environment as a zip download; no body is written when the export fails or an
	 * error occurs while zipping.
	 */
	public String exportEnvironment() throws Exception {
		final String actionPage = checkSessionAndUser();
		if (!actionPage.equals("active")) {
			return actionPage;
		}
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();

		final int systemId = this.request.getParameter("systemId") != null ? Integer.parseInt(this.request.getParameter("systemId")) : -1;
		final String systemName = ApplicationUtil
						.replaceHTMLEscapeCharacters(Base64Util.decodeToString(this.request.getParameter("sysEnvironmentName")));
		final int environmentId = this.request.getParameter("environmentId") != null ? Integer.parseInt(this.request.getParameter("environmentId")) : -1;
		// A missing environmentId becomes -1; a non-numeric one throws NumberFormatException.
		final RequestStatus requestStatus = helper.exportEnvironment(environmentId);

		if (requestStatus.isRequestSuccess()) {
			// On success the status's user object is the path of the exported file.
			final File file = new SaferFile((String) requestStatus.getUserObject());
			FileHandler fileHandler = new FileHandler();
			try {
				this.response.setContentType("application/zip");
				// The download name is the file name without its extension, whitespace runs
				// replaced by "_", with extension "amp": "Sales Env 1.xml" becomes "Sales_Env_1".
				TextUtil.setFileNameToResponse(this.response, file.getName().substring(0, file.getName().lastIndexOf('.')).replaceAll("\\s+", "_"), "amp");
				final ZipOutputStream zout = new ZipOutputStream(this.response.getOutputStream());
				fileHandler.addFileToZip("", file.getPath(), zout);
				zout.flush();
				zout.close();
				// The whole parent folder of the exported file is deleted once it is zipped.
				ApplicationUtil.deleteFolder(file.getParent());
			} catch (final Exception e) {
				logger.error("Exception occcured during exportEnvironment with environmentId " + environmentId, e);
			}
		}
		return null;
	}

	/**
	 * Streams a metadata template workbook for one environment; each option is on only when its
	 * parameter is "true" in any case.
	 */
	public String dataDictionaryDownload() throws Exception {
		final String actionPage = checkSessionAndUser();
		if (!actionPage.equals("active")) {
			return actionPage;
		}
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);

		// Spaces become underscores for the file name, so "Sales Prod" yields
		// "Sales_Prod_Metadata_Template.xlsx"; a missing envName throws NullPointerException.
		final String envName = this.request.getParameter("envName").replaceAll(" ", "_");
		final int environmentId = this.request.getParameter("environmentId") != null ? Integer.parseInt(this.request.getParameter("environmentId")) : -1;

		final boolean tableExtendedProperties = Boolean.parseBoolean(this.request.getParameter("tableExtendedProperties"));
		final boolean colExtendedProperties = Boolean.parseBoolean(this.request.getParameter("colExtendedProperties"));
		final boolean validValues = Boolean.parseBoolean(this.request.getParameter("validValues"));
		final boolean colIndexes = Boolean.parseBoolean(this.request.getParameter("colIndexes"));
		final boolean tableIndexes = Boolean.parseBoolean(this.request.getParameter("tableIndexes"));

		// Note the argument order: table indexes are passed before column indexes.
		final Workbook wb = helper.dataDictionaryDownload(environmentId, tableExtendedProperties, colExtendedProperties, validValues, tableIndexes, colIndexes);

		this.response.setContentType("application/Excel");
		TextUtil.setFileNameToResponse(this.response, envName + "_Metadata_Template", "xlsx");
		wb.write(this.response.getOutputStream());
		return null;
	}

	/**
	 * Single-table variant: the table id defaults to "-1" and all five options are always on.
	 */
	public String tableDataDictionaryDownload() throws Exception {
		final String actionPage = checkSessionAndUser();
		if (!actionPage.equals("active")) {
			return actionPage;
		}
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);

		final String envName = this.request.getParameter("envName").replaceAll(" ", "_");
		final String tableName = this.request.getParameter("tableName").replaceAll(" ", "_");
		final String tableId = this.request.getParameter("tableId") != null ? this.request.getParameter("tableId") : "-1";

		final List<String> tableIds = new ArrayList<>();
		tableIds.add(tableId);
		final Workbook wb = helper.downloadTableDataDictionary(tableIds, true, true, true, true, true);

		this.response.setContentType("application/Excel");
		TextUtil.setFileNameToResponse(this.response, envName + "_" + tableName + "_Metadata_Template", "xlsx");
		wb.write(this.response.getOutputStream());
		return null;
	}

	public String dataDictionaryReportExcel() throws Exception {
		final String actionPage = checkSessionAndUser();
		if (!actionPage.equals("active")) {
			return actionPage;
		}
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);

		final String envName = this.request.getParameter("envName").replaceAll(" ", "_");
		final int environmentId = this.request.getParameter("environmentId") != null ? Integer.parseInt(this.request.getParameter("environmentId")) : -1;

		final Workbook wb = helper.dataDictionaryReportExcel(environmentId);

		this.response.setContentType("application/Excel");
		TextUtil.setFileNameToResponse(this.response, envName + "_DataDictionary_Report", "xlsx");
		wb.write(this.response.getOutputStream());
		return null;
	}

	/**
	 * Each getString throws JSONException when its key is missing, so a request lacking any of
	 * these six keys fails before the helper runs; the helper itself receives the raw JSON string.
	 */
	public String generateEnvironmentMigrationDDL() throws Exception {
		final String objectDetailsStr = this.request.getParameter("objectDetails");
		final JSONObject objectDetails = new JSONObject(objectDetailsStr);
		final String systemId = objectDetails.getString("systemId");
		final String systemName = objectDetails.getString("systemName");
		final String environmentId = objectDetails.getString("environmentId");
		final String environmentName = objectDetails.getString("environmentName");
		final String schemaOperation = objectDetails.getString("schemaOperation");
		final String replaceSchemaName = objectDetails.getString("replaceSchemaName");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		this.response.setContentType("application/json");
		final PrintWriter writer = this.response.getWriter();
		writer.print(helper.generateEnvironmentMigraionDDL(objectDetailsStr));
		writer.flush();
		return null;
	}

	/**
	 * Checks the permission that matches viewType before generating DDL as JSON; an unknown
	 * viewType leaves empty object and permission ids for validRequestByUser.
	 */
	public String generateDDL() throws Exception {
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final String objectDetailsStr = this.request.getParameter("objectDetails");

		try {
			final JSONObject objectDetails = new JSONObject(objectDetailsStr);
			String permissionId = "";
			String objectId = "";
			String objectTypeId = "";
			final String viewType = objectDetails.getString("viewType");
			if (viewType.equalsIgnoreCase("MM_SM_TREE_ENV")) {
				objectId = objectDetails.getString("environmentId");
				objectTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
				permissionId = "com.ads.mm.permission.mm.metadata.generateddl";
			} else if (viewType.equalsIgnoreCase("MM_SM_TREE_TABLE")) {
				// Table views take the object id from objectItems.tables[0].id, so only the first
				// selected table is checked.
				objectId = objectDetails.getJSONObject("objectItems").getJSONArray("tables").getJSONObject(0).getString("id");
				objectTypeId = AMMObjectTypes.SM_TABLE_ID;
				permissionId = "com.ads.mm.permission.mm.metadata.generateddl";
			} else if (viewType.equalsIgnoreCase("SM_TREE_ENV")) {
				objectId = objectDetails.getString("environmentId");
				objectTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
				permissionId = "com.ads.mm.permission.sm.tabs.sysenv.list.generateddl";
			} else if (viewType.equalsIgnoreCase("SM_TREE_TABLE")) {
				objectId = objectDetails.getJSONObject("objectItems").getJSONArray("tables").getJSONObject(0).getString("id");
				objectTypeId = AMMObjectTypes.SM_TABLE_ID;
				permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.generateddl";
			}
			final String action = validRequestByUser(objectId, objectTypeId, permissionId, ApplicationConstants.WebResponseType.JSON, "");
			if (!"active".equals(action)) {
				return action;
			}
		} catch (final Exception e) {
			logger.error("Exception occcured while validating user permission", e);
			this.request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
			return "invalidaccess";
		}

		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		final JSONObject responseObj = helper.generateDDL(objectDetailsStr, session, userDetails);

		this.response.setContentType("application/json");
		final PrintWriter writer = this.response.getWriter();
		writer.print(responseObj);
		writer.flush();
		return null;
	}

	/**
	 * Creates a new version of an environment from the versionJsonData JSON and answers
	 * "<success>`<message>".
	 */
	public String versionEnvironment() throws Exception {
		final String actionPage = checkSessionAndUser();
		if (!actionPage.equals("active")) {
			return actionPage;
		}

		RequestStatus requestStatus = new RequestStatus();
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final String systemId = this.request.getParameter("systemId");
		final String environmentId = this.request.getParameter("environmentId");

		// Malformed JSON or a missing key throws here, outside the try below, so it is not turned
		// into a failure message.
		final JSONObject jsonString = new JSONObject(this.request.getParameter("versionJsonData"));

		this.model.setSysEnvironmentName(jsonString.getString("environmentName"));
		this.model.setVersion(jsonString.getString("environmentVersion"));
		this.model.setVersionLabel(jsonString.getString("versionLabel"));
		this.model.setChangeDescription(jsonString.getString("changeDescription"));
		this.model.setSystemId(jsonString.getString("systemId"));
		this.model.setSce_id(Integer.parseInt(jsonString.getString("sce_id")));

		try {
			final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
			helper.setUserDetails(userDetails);
			final SMEnvironment environment = new SMEnvironment();
			environment.setSystemId(Integer.parseInt(this.model.getSystemId()));
			environment.setEnvironmentId(this.model.getSce_id());
			environment.setSystemEnvironmentName(this.model.getSysEnvironmentName());
			environment.setChangeDescription(this.model.getChangeDescription());
			environment.setVersionLabel(this.model.getVersionLabel());

			requestStatus = helper.versionEnvironment(environment);
			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("Version Completed Successfully ");
			} else {
				requestStatus.setStatusMessage("Failed to Version Environment");
			}
		} catch (final Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occcured during versionEnvironment with systemId " + systemId), e);
		}
		this.request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());

		return "responsepage";
	}

	/**
	 * Saves the user's version-label display choice and, on success, sets exactly one of the three
	 * session flags when versionTypeName matches one of the three setting names; any other name
	 * clears all three.
	 */
	public String setVersionDisplaySettings() throws Exception {
		final String versionTypeName = this.request.getParameter("versionTypeName");
		final String versionValue = this.request.getParameter("versionValue");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RequestStatus requestStatus = new RequestStatus(false);
		final SystemEnvironmentHelper requirementManagerHelper = new SystemEnvironmentHelper(userDetails);
		requestStatus = requirementManagerHelper.setVersionDisplaySettings(userDetails.getUserId(), versionTypeName, versionValue);

		if (requestStatus.isRequestSuccess()) {
			final ApplicationSettingsVO applicationSettingsVO = userDetails.getAppSettingsVo();
			applicationSettingsVO.setUserBasedEnvVersionLabel(versionTypeName.equals("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_USER_BASED"));
			applicationSettingsVO.setSmVersionLabel(versionTypeName.equals("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL"));
			applicationSettingsVO.setNoEnvVersionLabel(versionTypeName.equals("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO"));
			userDetails.setAppSettingsVo(applicationSettingsVO);
			// The user details are put back into the session so later requests see the new flags.
			session.setAttribute("userDetails", userDetails);
		}
		return "responsepage";
	}

	public String newVersionForm() throws Exception {
		final String systemId = this.request.getParameter("systemId");
		// Without an environmentId parameter, the model's sce id is used.
		final String environmentId = this.request.getParameter("environmentId") == null ? this.model.getSce_id() + "" : this.request.getParameter("environmentId");
		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		this.model = (SystemEnvironmentForm) systemEnvironmentHelper.populateNewVersionData(this.model, systemId, environmentId);
		this.request.setAttribute("smForm", this.model);
		return ENV_NEWVERSION;
	}

	/**
	 * Returns name suggestions for a SYSTEM, ENVIRONMENT, TABLE or COLUMN field as an XML option
	 * list, JavaScript-encoded with ESAPI.
	 */
	public String searchSuggestions() throws Exception {
		final String fieldType = this.request.getParameter("fieldType");
		final String name = this.request.getParameter("Name");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final String additionalKeyValueData = this.request.getParameter("AdditionalKeyValueData");
		final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper(userDetails);
		List<Map<String, String>> listSystemNames = null;
		final HashMap<String, Object> map = new HashMap<>();
		// A null fieldType throws NullPointerException in the switch, and an unrecognized one
		// leaves the list null, which the loop below then dereferences.
		switch (fieldType) {
			case "SYSTEM":
				map.put("SystemName", name);
				map.put("AdditionalKeyValueData", additionalKeyValueData);
				listSystemNames = environmentHelper.systemSuggestions(map);
				break;
			case "ENVIRONMENT":
				map.put("EnvironmentName", name);
				map.put("AdditionalKeyValueData", additionalKeyValueData);
				listSystemNames = environmentHelper.environmentSuggestions(map);
				break;
			case "TABLE":
				map.put("TableName", name);
				map.put("AdditionalKeyValueData", additionalKeyValueData);
				listSystemNames = environmentHelper.tableSuggestions(map);
				break;
			case "COLUMN":
				map.put("ColumnName", name);
				map.put("AdditionalKeyValueData", additionalKeyValueData);
				listSystemNames = environmentHelper.columnSuggestions(map);
				break;
		}
		final StringBuilder sub = new StringBuilder();
		sub.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ");
		sub.append("<complete>");
		for (final Map<String, String> entry : listSystemNames) {
			// Each option's value is "<name>`<id>" and each option is wrapped in literal double
			// quotes inside the XML.
			sub.append("\"<option value=\"" + entry.get("NAME") + "`" + entry.get("ID") + "\">" + entry.get("NAME") + "</option>\"");
		}
		sub.append("</complete>");
		this.response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(sub.toString()));
		return null;
	}

	/**
	 * Renders the metadata grid for the JSON filter in AdditionalData; the column count starts at
	 * 1 for the system column and adds one per present ENV_NAME, TABLE_NAME or COLUMN_NAME key, so
	 * a filter with ENV_NAME and TABLE_NAME gives 3.
	 */
	public String getMetadataDetails() throws Exception {
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final HashMap<String, Object> map = new HashMap<>();
		final String additionalData = this.request.getParameter("AdditionalData");
		map.put("AdditionalData", additionalData);
		int count = 1;
		final JSONObject filterJson = new JSONObject(additionalData);
		if (filterJson.has("ENV_NAME")) {
			count++;
		}
		if (filterJson.has("TABLE_NAME")) {
			count++;
		}
		if (filterJson.has("COLUMN_NAME")) {
			count++;
		}
		this.request.setAttribute("columnCount", count);
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		this.request.setAttribute("getMetadataDetails", helper.getMetadataDetails(map));
		return METADATA_GRID;
	}

	/**
	 * The helper returns a map whose "INDEXES", "ID_NAME" and "COLUMN_INDEX" entries become the
	 * three attributes the indexes grid reads.
	 */
	public String getTableIndexes() throws Exception {
		final String tableId = this.request.getParameter("tableId");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		final HashMap<String, Object> resultData = helper.getColumnIndexesWithIds(ApplicationUtil.parseInt(tableId), "SM_TABLE");
		this.request.setAttribute("dbIndexes", resultData.get("INDEXES"));
		this.request.setAttribute("idNameMap", (HashMap) resultData.get("ID_NAME"));
		this.request.setAttribute("columnIndexMap", (HashMap) resultData.get("COLUMN_INDEX"));
		return TABLE_INDEXES_GRID;
	}

	/**
	 * Writes the environment's summary headers as JavaScript-encoded JSON; Integer.parseInt throws
	 * for a missing or non-numeric environmentId.
	 */
	public String loadHeadersforOverview() throws Exception {
		final String actionPage = checkSessionAndUser();
		if (!actionPage.equals("active")) {
			return actionPage;
		}
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);
		final String environmentId = this.request.getParameter("environmentId");
		final JSONObject headersjson = helper.getHeadersForSummary(Integer.parseInt(environmentId));

		final PrintWriter out = this.response.getWriter();
		out.print(ESAPI.encoder().encodeForJavaScript(headersjson.toString()));
		return null;
	}

	/**
	 * Builds the property grid from the summary headers: flag "TABLE" (any case) loads table
	 * properties, any other flag column properties.
	 */
	public String loadOverview() throws Exception {
		final String actionPage = checkSessionAndUser();
		if (!actionPage.equals("active")) {
			return actionPage;
		}
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);
		final String environmentId = this.request.getParameter("environmentId");
		final String flag = this.request.getParameter("flag");

		final JSONObject headersjson = helper.getHeadersForSummary(Integer.parseInt(environmentId));
		final ArrayList headerList = helper.getHeadersList(headersjson, flag);
		ArrayList<Map<String, Object>> finalHeaderList;
		if ("TABLE".equalsIgnoreCase(flag)) {
			finalHeaderList = helper.loadTableProperties(Integer.parseInt(environmentId), headerList);
		} else {
			finalHeaderList = helper.loadColumnProperties(Integer.parseInt(environmentId), headerList);
		}
		this.request.setAttribute("headerList", finalHeaderList);
		this.request.setAttribute("flag", flag);

		return PROPERTIES_GRID;
	}

	/**
	 * Loads one page of column data profiles: params is a required JSON object, searchCriteria
	 * defaults to "{}", posStart to "0" and count to 100.
	 */
	public String loadColumnDataProfiles() throws Exception {
		final String actionPage = checkSessionAndUser();
		if (!actionPage.equals("active")) {
			return actionPage;
		}

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);

		final ObjectMapper mapper = new ObjectMapper();
		final Map<String, String> params = mapper.readValue(this.request.getParameter("params"), Map.class);
		final String searchCriteriaMap = (this.request.getParameter("searchCriteria") != null && !this.request.getParameter("searchCriteria").isEmpty())
						? this.request.getParameter("searchCriteria") : "{}";

		final Map<String, String> searchParams = mapper.readValue(searchCriteriaMap, Map.class);

		final String totalCount = this.request.getParameter("totalCount");
		final String posStart;
		if (this.request.getParameter("posStart") != null) {
			posStart = this.request.getParameter("posStart");
		} else {
			posStart = "0";
		}

		final int pageCount;
		if (this.request.getParameter("count") != null) {
			pageCount = Integer.parseInt(this.request.getParameter("count"));
		} else {
			pageCount = 100;
		}
		// The exclusive end of the page is start plus count, so posStart 200 with count 50 gives
		// to 250.
		final long to = ApplicationUtil.parseInt(posStart) + pageCount;

		// totalCount is passed through as received and may be null.
		params.put("totalCount", totalCount);
		params.put("from", posStart);
		params.put("to", to + "");
		params.put("pageCount", pageCount + "");

		final DataProfileResponse dataProfileResponse = helper.loadColumnDataProfiles(params, Optional.of(searchParams));
		dataProfileResponse.setPositionStart(ApplicationUtil.parseInt(posStart));

		this.request.setAttribute("dataProfileResponse", dataProfileResponse);
		this.request.setAttribute("objectTypeId", params.get("objectTypeId"));
		this.request.setAttribute("totalCount", totalCount);
		this.request.setAttribute("posStart", posStart);
		this.request.setAttribute("pageCount", pageCount);
		return METADATADATAPROFILEGRID;
	}

	/**
	 * Renders the profile grid for a single object; ApplicationUtil.parseInt is used for the id,
	 * while getColumnDataProfile below uses Integer.parseInt, which throws on a non-numeric id.
	 */
	public String loadColumnDataProfile() throws Exception {

		final String actionPage = checkSessionAndUser();
		if (!actionPage.equals("active")) {
			return actionPage;
		}

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);
		final String objectId = this.request.getParameter("objectId");
		final String objectTypeId = this.request.getParameter("objectTypeId");
		final List<ColumnDataProfile> columnDataProfiles = helper.getColumnDataProfile(ApplicationUtil.parseInt(objectId), objectTypeId);

		final DataProfileResponse dataProfileResponse = new DataProfileResponse();
		dataProfileResponse.setColumnDataProfiles(columnDataProfiles);
		this.request.setAttribute("dataProfileResponse", dataProfileResponse);
		this.request.setAttribute("objectTypeId", objectTypeId);
		return METADATADATAPROFILEGRID;
	}

	/**
	 * Same data as loadColumnDataProfile, written as a JSON array through Jackson instead of
	 * rendered.
	 */
	public String getColumnDataProfile() throws Exception {

		final String actionPage = checkSessionAndUser();
		if (!actionPage.equals("active")) {
			return actionPage;
		}

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);
		final String objectId = this.request.getParameter("objectId");
		final String objectTypeId = this.request.getParameter("objectTypeId");
		final List<ColumnDataProfile> columnDataProfiles = helper.getColumnDataProfile(Integer.parseInt(objectId), objectTypeId);

		try (PrintWriter printWriterObj = this.response.getWriter()) {
			this.response.setContentType("application/json");
			printWriterObj.print(new ObjectMapper().writeValueAsString(columnDataProfiles));
		}

		return null;
	}

	public String getColumnDataProfileOverallStatistics() throws Exception {

		final String actionPage = checkSessionAndUser();
		if (!actionPage.equals("active")) {
			return actionPage;
		}

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);
		final String objectId = this.request.getParameter("objectId");
		final String objectTypeId = this.request.getParameter("objectTypeId");
		final JSONArray columnDataProfilesStats = helper.getColumnDataProfileOverallStatistics(ApplicationUtil.parseInt(objectId), objectTypeId);

		try (PrintWriter printWriterObj = this.response.getWriter()) {
			this.response.setContentType("application/json");
			printWriterObj.print(columnDataProfilesStats);
		}

		return null;
	}

	/**
	 * patternType and objectId are both parsed with Integer.parseInt, so either one missing throws
	 * NumberFormatException.
	 */
	public String loadColumnDataProfilePatterns() throws Exception {

		final String actionPage = checkSessionAndUser();
		if (!actionPage.equals("active")) {
			return actionPage;
		}

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);
		final String objectId = this.request.getParameter("objectId");
		final String patternType = this.request.getParameter("patternType");
		final String objectTypeId = this.request.getParameter("objectTypeId");
		final List<ColumnDataProfilePattern> columnDataProfilePatterns = helper.getColumnDataProfilePatterns(Integer.parseInt(objectId), objectTypeId,
						Integer.parseInt(patternType));

		this.request.setAttribute("columnDataProfilePatterns", columnDataProfilePatterns);
		this.request.setAttribute("objectTypeId", objectTypeId);
		return METADATADATAPROFILEPATTERNSGRID;
	}

	/**
	 * Copies the form's JSON fields into the model; getString and getInt throw JSONException for
	 * any absent key except the three optional ones: usekeypair (default "0"), sysenvdbpwd (absent
	 * leaves the model's secret code as it was) and visibility (default 1).
	 */
	private static void populateEnvDetails(final SystemEnvironmentForm sysEnvForm, JSONObject jsonObj) throws JSONException {
		String useKeyPair = "0";
		if (jsonObj.has("com.ads.mm.stb.usekeypair")) {
			useKeyPair = jsonObj.getString("com.ads.mm.stb.usekeypair");
		}
		// Only the value "1" (any case) turns on the RSA key-pair flag; "true" would not.
		sysEnvForm.setIsRsaKeyPairFlag(useKeyPair.equalsIgnoreCase("1") ? true : false);
		// Free-text fields such as names, notes and instructions go through XSSUtil.sanitize,
		// while connection fields like driver, host, port and URL are stored as sent.
		sysEnvForm.setSysEnvironmentName(XSSUtil.sanitize(jsonObj.getString("com.ads.mm.stb.sysenvname")));
		sysEnvForm.setSysEnvironmentType(XSSUtil.sanitize(jsonObj.getString("com.ads.mm.stb.sysenvtype")));
		sysEnvForm.setDataStewardName(XSSUtil.sanitize(jsonObj.getString("com.ads.mm.stb.datastewardname")));
		sysEnvForm.setDataStewardChecked(ApplicationUtil.parseBooleanPossible(jsonObj.getString("com.ads.mm.stb.datastewardchecked")));
		sysEnvForm.setVersion(jsonObj.getString("com.ads.mm.stb.envversion"));
		sysEnvForm.setDataBaseType(jsonObj.getString("com.ads.mm.stb.sysenvdbtype"));
		sysEnvForm.setNoOfPartitions(jsonObj.getString("com.ads.mm.stb.numberofpartitions"));
		sysEnvForm.setMinNoOfConnections(jsonObj.getString("com.ads.mm.stb.minimumconnnectionpartition"));
		sysEnvForm.setMaxNoOfConnections(jsonObj.getString("com.ads.mm.stb.maximumconnnectionpartition"));
		sysEnvForm.setSystemNumber(jsonObj.getString("com.ads.mm.stb.systemnumber"));
		sysEnvForm.setClient(XSSUtil.sanitize(jsonObj.getString("com.ads.mm.stb.client")));
		sysEnvForm.setRowDelimiter(jsonObj.getString("com.ads.mm.stb.rowdelimiter"));
		sysEnvForm.setDriverName(jsonObj.getString("com.ads.mm.stb.sysenvdrvname"));
		sysEnvForm.setDBMSName(jsonObj.getString("com.ads.mm.stb.sysenvdbmsnamedsn"));
		sysEnvForm.setIpAddress(jsonObj.getString("com.ads.mm.stb.sysenvipaddrhostname"));
		sysEnvForm.setPort(jsonObj.getString("com.ads.mm.stb.sysenvport"));
		sysEnvForm.setFieldDelimiter(jsonObj.getString("com.ads.mm.stb.fielddelimiter"));
		sysEnvForm.setUserName(jsonObj.getString("com.ads.mm.stb.sysenvdbusrname"));
		if (jsonObj.has("com.ads.mm.stb.sysenvdbpwd")) {
			sysEnvForm.setSecretCode(jsonObj.getString("com.ads.mm.stb.sysenvdbpwd"));
		}
		sysEnvForm.setUrl(jsonObj.getString("com.ads.mm.stb.sysenvdburl"));
		// getInt requires sshport to be numeric or a numeric string.
		sysEnvForm.setSshPort(jsonObj.getInt("com.ads.mm.stb.sshport"));
		sysEnvForm.setConnectionPoolType(jsonObj.getString("com.ads.mm.stb.connectionpooltype"));
		sysEnvForm.setVersionLabel(XSSUtil.sanitize(jsonObj.getString("com.ads.mm.stb.envversionlabel")));
		sysEnvForm.setDatabaseOptions(jsonObj.getString("com.ads.mm.stb.databaseoptions"));
		sysEnvForm.setEnvIntendedUseDescr(XSSUtil.sanitize(jsonObj.getString("com.ads.mm.stb.sysenvintendusedesc")));
		sysEnvForm.setEnvironmentNotes(XSSUtil.sanitize(jsonObj.getString("com.ads.mm.stb.sysenvnote")));
		sysEnvForm.setSpecialApprovalContvyInstructions(XSSUtil.sanitize(jsonObj.getString("com.ads.mm.stb.sysenvapprinst")));
		sysEnvForm.setDbDomain(jsonObj.getString("com.ads.mm.stb.sysenvdbdomain"));
		sysEnvForm.setServerPlatForm(jsonObj.getString("com.ads.mm.stb.sysenvserplt"));
		sysEnvForm.setServerOSVersion(jsonObj.getString("com.ads.mm.stb.sysenvserosver"));
		sysEnvForm.setFileMgtSysType(jsonObj.getString("com.ads.mm.stb.filemgttype"));
		sysEnvForm.setFileLocation(jsonObj.getString("com.ads.mm.stb.repsysinffileloc"));
		sysEnvForm.setProdSystemName(XSSUtil.sanitize(jsonObj.getString("com.ads.mm.stb.productionsystemname")));
		sysEnvForm.setProdEnvName(XSSUtil.sanitize(jsonObj.getString("com.ads.mm.stb.productionenvname")));
		// The DQ score id goes through ApplicationUtil.parseInt rather than Integer.parseInt.
		sysEnvForm.setDataProfileScoreId(ApplicationUtil.parseInt(jsonObj.getString("com.ads.mm.stb.envdqscore")));
		sysEnvForm.setAuthenticationType(jsonObj.getString("com.ads.mm.stb.authenticationtype"));
		sysEnvForm.setDBMSInstanceSchema(jsonObj.getString("com.ads.mm.stb.sysenvdbmsinstsch"));
		sysEnvForm.setKerberosPrincipal(jsonObj.getString("com.ads.mm.stb.kerberosprincipal"));
		sysEnvForm.setVisibility(jsonObj.has("visibility") ? Integer.parseInt(jsonObj.getString("visibility")) : 1);
		// Data-quality sync is enabled only by the value "1" (any case).
		sysEnvForm.setDataQualitySyncEnabled(jsonObj.getString("com.ads.mm.stb.enabledqsync").equalsIgnoreCase("1"));
		sysEnvForm.setBusinessEntityType(jsonObj.getString("com.ads.mm.stb.businessentitytype"));
	}

	/**
	 * Fills the combo XML with sensitive-data systems or environments for systemId, read through
	 * the DAO with the user's details.
	 */
	public String getSensitiveDataSystemsOrEnvironments() {
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final String systemId = this.request.getParameter("systemId");
		final SystemEnvironmentDao _environmentDAO = new SystemEnvironmentDao(userDetails);
		this.request.setAttribute("combolist", _environmentDAO.getSensitiveDataSystemsOrEnvironments(systemId));

		return COMBOXML;
	}

	public String getSensitiveDataChart() throws Exception {
		final String objectId = this.request.getParameter("objectId");
		final String systemId = this.request.getParameter("systemId");
		// checkUserAssignment is true unless the request asks to enforce assignment, in which case
		// the global setting decides; a missing parameter therefore means true.
		final boolean enforceUserAssignment = Boolean.parseBoolean(this.request.getParameter("enforceUserAssignment"));
		boolean checkUserAssignment = true;
		if (enforceUserAssignment) {
			checkUserAssignment = ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM;
		}

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentDao _environmentDAO = new SystemEnvironmentDao(userDetails);
		final JSONArray sensitiveChartData = _environmentDAO.getSensitiveDataChart(objectId, systemId, checkUserAssignment);

		try (PrintWriter printWriterObj = this.response.getWriter()) {
			this.response.setContentType("application/json");
			printWriterObj.print(sensitiveChartData);
		}

		return null;
	}

	public String getDQScoreChart() throws Exception {
		final String objectTypeId = this.request.getParameter("objectTypeId");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper sysEnvhelper = new SystemEnvironmentHelper(userDetails);
		final JSONObject dqScoreChartData = sysEnvhelper.getDQScoreChart(objectTypeId);

		try (PrintWriter printWriterObj = this.response.getWriter()) {
			this.response.setContentType("application/json");
			printWriterObj.print(dqScoreChartData);
		}

		return null;
	}

	/**
	 * Writes the DAO's per-environment sensitive-data statistics as a JSON array.
	 */
	public String getSensitiveDataStatisticsByEnvironment() throws Exception {

		final String objectId = this.request.getParameter("objectId");
		final String systemId = this.request.getParameter("systemId");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentDao _environmentDAO = new SystemEnvironmentDao(userDetails);
		final JSONArray sensitiveDataStats = _environmentDAO.getSensitiveDataStatisticsByEnvironment(objectId, systemId);

		try (PrintWriter printWriterObj = this.response.getWriter()) {
			this.response.setContentType("application/json");
			printWriterObj.print(sensitiveDataStats);
		}

		return null;
	}

	/**
	 * Same assignment rule as getSensitiveDataChart; the object type defaults to the system type
	 * id when objectType is missing or not parsed.
	 */
	public String getSensitiveBarChartData() throws Exception {

		final String objectId = this.request.getParameter("objectId");
		final String systemId = this.request.getParameter("systemId");
		final boolean enforceUserAssignment = Boolean.parseBoolean(this.request.getParameter("enforceUserAssignment"));
		final int objectTypeId = ApplicationUtil.parseInt(this.request.getParameter("objectType"), ApplicationUtil.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
		boolean checkUserAssignment = true;
		if (enforceUserAssignment) {
			checkUserAssignment = ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM;
		}
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentDao _environmentDAO = new SystemEnvironmentDao(userDetails);
		final JSONObject sensitiveDataStats = _environmentDAO.getSensitiveBarChartData(objectId, systemId, checkUserAssignment, objectTypeId);
		// The metadata asset colours are added under "ASSET_SETTINGS" so one response carries both
		// the data and its colours.
		sensitiveDataStats.put("ASSET_SETTINGS", ApplicationUtil.getMetadataAssetColors());

		try (PrintWriter printWriterObj = this.response.getWriter()) {
			this.response.setContentType("application/json");
			printWriterObj.print(sensitiveDataStats);
		}

		return null;
	}

	public String getColumnDataProfilePatternsByTable() throws Exception {
		final String objectId = this.request.getParameter("objectId");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();

		try (PrintWriter printWriterObj = this.response.getWriter()) {
			this.response.setContentType("application/json");
			printWriterObj.print(new ObjectMapper().writeValueAsString(helper.getColumnDataProfilePatternsByTable(ApplicationUtil.parseInt(objectId))));
		}
		return null;
	}

	/**
	 * level and lineageType are parsed with Integer.parseInt, so both must be numeric; the JSON
	 * result is returned through "responsepage".
	 */
	public String getLineageDetailsOnSelectedNode() throws Exception {
		final String system = this.request.getParameter("system");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String lineageType = this.request.getParameter("lineageType");
		final String level = this.request.getParameter("level");
		final String projectIds = this.request.getParameter("projectIds");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		final JSONObject jsonObject = systemEnvironmentHelper.getLineageDetailsOnSelectedNode(system, envName, tableName, Integer.parseInt(level),
						Integer.parseInt(lineageType), projectIds);
		this.request.setAttribute("responseText", jsonObject);
		return "responsepage";
	}

	/**
	 * Builds a JavaScript-encoded XML option list of the user's systems; the raw list from
	 * SystemHelper is copied into a typed list so each item is read as SystemDetailsVO.
	 */
	public String getAllSystems() throws Exception {
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final List tempSystemslist = new SystemHelper(userDetails).getAllSystems();
		final List<SystemDetailsVO> systemslist = new ArrayList<>(tempSystemslist);
		final StringBuilder comboBuilder = new StringBuilder();
		comboBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ");
		comboBuilder.append("<complete>");
		for (final SystemDetailsVO item : systemslist) {
			comboBuilder.append("\"<option value=\"" + item.getSystemId() + "\">" + item.getSystemName() + "</option>\"");
		}
		comboBuilder.append("</complete>");
		this.response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(comboBuilder.toString()));
		return null;
	}

	/**
	 * The environment, table and column combo builders all use the Environment type, with its id
	 * and name getters holding the environment, table or column id and name.
	 */
	public String getEnvBySysId() throws Exception {
		final HttpSession session = this.request.getSession(false);
		final String systemId = this.request.getParameter("systemId");
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final List<Environment> envList = new SystemEnvironmentHelper(userDetails).getEnvBySysId(systemId);
		final StringBuilder comboBuilder = new StringBuilder();
		comboBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ");
		comboBuilder.append("<complete>");
		for (final Environment item : envList) {
			comboBuilder.append("\"<option value=\"" + item.getEnvironmentId() + "\">" + item.getEnvironmentName() + "</option>\"");
		}
		comboBuilder.append("</complete>");
		this.response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(comboBuilder.toString()));
		return null;
	}

	public String getTablesByEnvId() throws Exception {
		final HttpSession session = this.request.getSession(false);
		final String environmentId = this.request.getParameter("environmentId");
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final List<Environment> tableList = new SystemEnvironmentHelper(userDetails).getTablesByEnvId(environmentId);
		final StringBuilder comboBuilder = new StringBuilder();
		comboBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ");
		comboBuilder.append("<complete>");
		for (final Environment item : tableList) {
			comboBuilder.append("\"<option value=\"" + item.getEnvironmentId() + "\">" + item.getEnvironmentName() + "</option>\"");
		}
		comboBuilder.append("</complete>");
		this.response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(comboBuilder.toString()));
		return null;
	}

	public String getColumnsByTableId() throws Exception {
		final HttpSession session = this.request.getSession(false);
		final String tableId = this.request.getParameter("tableId");
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final List<Environment> columnList = new SystemEnvironmentHelper(userDetails).getColumnsByTableId(tableId);
		final StringBuilder comboBuilder = new StringBuilder();
		comboBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ");
		comboBuilder.append("<complete>");
		for (final Environment item : columnList) {
			comboBuilder.append("\"<option value=\"" + item.getEnvironmentId() + "\">" + item.getEnvironmentName() + "</option>\"");
		}
		comboBuilder.append("</complete>");
		this.response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(comboBuilder.toString()));
		return null;
	}

	/**
	 * FAIL_ON_EMPTY_BEANS is turned off so a bean with no serializable properties is written as {}
	 * instead of throwing; the table id is parsed as long, the column id below as int.
	 */
	public String getTableById() throws Exception {
		final HttpSession session = this.request.getSession(false);
		final String tableId = this.request.getParameter("tableId");
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SMTable tableObj = new SystemEnvironmentHelper(userDetails).getTableById(Long.parseLong(tableId));
		final ObjectMapper objMapper = new ObjectMapper();
		objMapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
		final String table = objMapper.writeValueAsString(tableObj);
		this.response.getWriter().write(table);
		return null;
	}

	public String getColumnById() throws Exception {
		final HttpSession session = this.request.getSession(false);
		final String columnId = this.request.getParameter("columnId");
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SMColumn columnObj = new SystemEnvironmentHelper(userDetails).getColumnById(Integer.parseInt(columnId));
		final ObjectMapper objMapper = new ObjectMapper();
		objMapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
		final String column = objMapper.writeValueAsString(columnObj);
		this.response.getWriter().write(column);
		return null;
	}

	public String exportSDIExcel() throws Exception {
		checkSessionAndUser();
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final String users = userDetails.getUserId();
		final boolean exportSDISystem = Boolean.parseBoolean(this.request.getParameter("exportSDISystem"));
		final boolean exportSDIEnvironment = Boolean.parseBoolean(this.request.getParameter("exportSDIEnvironment"));
		final boolean exportSDITable = Boolean.parseBoolean(this.request.getParameter("exportSDITable"));
		final boolean exportSDIColumn = Boolean.parseBoolean(this.request.getParameter("exportSDIColumn"));
		final List<RolesVo> roleList = userDetails.getRolesVo();
		// Only the user's first role is sent to the helper; a user with no roles throws
		// IndexOutOfBoundsException here.
		final String roles = roleList.get(0).getRoleId();
		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		final Workbook wb = systemEnvironmentHelper.downloadSDIExcel(users, roles, exportSDISystem, exportSDIEnvironment, exportSDITable, exportSDIColumn);

		String fileName = "";
		if (wb != null) {
			fileName = systemEnvironmentHelper.generateSDIFile(wb);
		}

		if ("".equals(fileName) || (wb == null)) {
			this.request.setAttribute("responseText", "Error-");
		} else {
			this.request.setAttribute("responseText", "Success-" + fileName);
		}
		return "responsepage";
	}

	/**
	 * Second step of the SDI export: the file name from exportSDIExcel is resolved inside the SDI
	 * export folder under the temp path, loaded as a workbook and streamed back under a fixed
	 * name.
	 */
	public String downloadSdiExport() throws Exception {
		final String actionPage = checkSessionAndUser();
		if (!actionPage.equals("active")) {
			return actionPage;
		}
		final String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + "SDI" + ApplicationUtil.AMM_FILE_SEPERATOR + "Export"
						+ ApplicationUtil.AMM_FILE_SEPERATOR;
		final String fileName = this.request.getParameter("fileName");
		final FileInputStream fis = new FileInputStream(resolveExportFile(tempFilePath, fileName));
		final Workbook wb = new XSSFWorkbook(fis);
		this.response.setContentType("application/Excel");
		this.response.setHeader("Content-Disposition", "attachment; filename=SDIExport_Report.xlsx");
		wb.write(this.response.getOutputStream());
		this.response.getOutputStream().flush();
		this.response.getOutputStream().close();

		return null;
	}

	/**
	 * Writes {"DATA": ...} for one impact grid, taking the object names from the gridreqdata JSON,
	 * whose six keys are all required; project ids are always empty.
	 */
	public String loadSystemImpactGrid() throws Exception {
		final JSONObject impactObj = new JSONObject();
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		final String gridType = this.request.getParameter("gridtype");
		final String paginatedInitialDataRequired = this.request.getParameter("paginationRequired");
		final String initalDataPageNumber = this.request.getParameter("pageNumber");

		final JSONObject gridParamJson = new JSONObject(this.request.getParameter("gridreqdata"));
		final String systemName = gridParamJson.getString("systemName");
		final String environmentName = gridParamJson.getString("envName");
		final String tableName = gridParamJson.getString("tableName");
		final String columnName = gridParamJson.getString("columnName");
		final String impactAnalysisObjectType = gridParamJson.getString("impactAnalysisObjType");
		final String actualTableName = gridParamJson.getString("actualTableName");
		final String projectIds = "";

		impactObj.put("DATA", systemEnvironmentHelper.getImpactListData(systemName, environmentName, tableName, actualTableName, columnName, projectIds, gridType,
						impactAnalysisObjectType, paginatedInitialDataRequired, initalDataPageNumber));

		final StringWriter sw = new StringWriter();
		impactObj.write(sw);
		this.response.getWriter().write(sw.toString());
		return null;
	}

	/**
	 * Returns impact counts as JSON for Base64-encoded names; ASSET_TYPE is not encoded, and the
	 * actual table name is passed before the table name in this helper call.
	 */
	public String getStatistics() throws Exception {
		final String SYSTEM_NAME = Base64Util.decodeToString(this.request.getParameter("SYSTEM_NAME"));
		final String ENV_NAME = Base64Util.decodeToString(this.request.getParameter("ENV_NAME"));
		final String TABLE_NAME = Base64Util.decodeToString(this.request.getParameter("TABLE_NAME"));
		final String ACTUAL_TABLE_NAME = Base64Util.decodeToString(this.request.getParameter("ACTUAL_TABLE_NAME"));
		final String COLUMN_NAME = Base64Util.decodeToString(this.request.getParameter("COLUMN_NAME"));
		final String ASSET_TYPE = this.request.getParameter("ASSET_TYPE");
		final String projectIds = "";
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		final String output = systemEnvironmentHelper.getImpactListCountSetHashCode(SYSTEM_NAME, ENV_NAME, ACTUAL_TABLE_NAME, TABLE_NAME, COLUMN_NAME, projectIds,
						ASSET_TYPE);

		this.response.setContentType("application/json");
		final PrintWriter out = this.response.getWriter();
		out.print(output);
		out.flush();
		return null;
	}

	/**
	 * Unlike getStatistics, the names are passed to the helper exactly as sent, without Base64
	 * decoding.
	 */
	public String getDeclarationPath() throws Exception {
		final String SYSTEM_NAME = this.request.getParameter("SYSTEM_NAME");
		final String ENV_NAME = this.request.getParameter("ENV_NAME");
		final String TABLE_NAME = this.request.getParameter("TABLE_NAME");
		final String COLUMN_NAME = this.request.getParameter("COLUMN_NAME");
		final String ASSET_TYPE = this.request.getParameter("ASSET_TYPE");
		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		final String output = systemEnvironmentHelper.getDeclarationPath(SYSTEM_NAME, ENV_NAME, TABLE_NAME, COLUMN_NAME, ASSET_TYPE);

		this.response.setContentType("application/json");
		final PrintWriter out = this.response.getWriter();
		out.print(output);
		out.flush();
		return null;
	}

	/**
	 * Second step of the impact-analysis export: streams the file named by
	 * exportImpactAnalysisReport from the impact-analysis export folder in 4096-byte chunks.
	 */
	public String downloadImpactAnalysisExcelFile() throws Exception {
		final String actionPage = checkSessionAndUser();
		if (!actionPage.equals("active")) {
			return actionPage;
		}
		final String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + "IMPACT_ANALYSIS" + ApplicationUtil.AMM_FILE_SEPERATOR + "Export"
						+ ApplicationUtil.AMM_FILE_SEPERATOR;
		final String fileName = this.request.getParameter("fileName");
		final File file = resolveExportFile(tempFilePath, fileName);
		this.response.setContentType("application/Excel");
		// The length is cast to int, so the declared length is only right for files under 2 GB.
		this.response.setContentLength((int) file.length());
		this.response.setHeader("Content-Disposition", "attachment; filename=ImpactAnalysisExport.xlsx");
		final OutputStream out = this.response.getOutputStream();
		try (FileInputStream in = new FileInputStream(file)) {
			final byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		}
		out.flush();

		return null;
	}

	/**
	 * Returns fileName resolved under baseFolder, or throws IOException when the canonical result
	 * leaves the folder or is the folder itself. Canonical paths resolve ".." and links first, so
	 * "../x.xlsx" resolves outside the folder and is rejected; Path.startsWith compares whole
	 * components, so a sibling such as "ExportOld" does not count as inside "Export". A null
	 * fileName becomes the name "null".
	 */
	private static File resolveExportFile(final String baseFolder, final String fileName) throws IOException {
		final File base = new File(baseFolder).getCanonicalFile();
		final File file = new File(base, String.valueOf(fileName)).getCanonicalFile();
		if (!file.toPath().startsWith(base.toPath()) || file.equals(base)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return file;
	}

	public String exportImpactAnalysisReport() throws Exception {
		checkSessionAndUser();
		final String SYSTEM_NAME = Base64Util.decodeToString(this.request.getParameter("SYSTEM_NAME"));
		final String ENV_NAME = Base64Util.decodeToString(this.request.getParameter("ENV_NAME"));
		final String TABLE_NAME = Base64Util.decodeToString(this.request.getParameter("TABLE_NAME"));
		final String ACTUAL_TABLE_NAME = Base64Util.decodeToString(this.request.getParameter("ACTUAL_TABLE_NAME"));
		final String COLUMN_NAME = Base64Util.decodeToString(this.request.getParameter("COLUMN_NAME"));
		final String ASSET_TYPE = this.request.getParameter("ASSET_TYPE");
		final String PROJECT_IDS = "";

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		final SXSSFWorkbook wb = helper.exportImpactAnalysisReport(SYSTEM_NAME, ENV_NAME, TABLE_NAME, ACTUAL_TABLE_NAME, COLUMN_NAME, PROJECT_IDS, ASSET_TYPE);
		String fileName = "";
		if (wb != null) {
			fileName = helper.generateImpactAnalysisExportFile(wb);
		}

		if ("".equals(fileName) || (wb == null)) {
			this.request.setAttribute("responseText", "Error-");
		} else {
			this.request.setAttribute("responseText", "Success-" + fileName);
		}
		return "responsepage";

	}

	/**
	 * Table-level other-impact grid: the column and two further filters are passed as null, and
	 * only the map ids narrow the result, which is returned as a JSON array through
	 * "responsepage".
	 */
	public String getOtherImpactgrid() throws Exception {
		final String systemName = this.request.getParameter("systemName");
		final String envName = this.request.getParameter("envName");
		final String tableName = this.request.getParameter("tableName");
		final String mapids = this.request.getParameter("mapid");

		final HttpSession session = this.request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);

		final JSONArray jsonObject = helper.getOtherImpactgrid(systemName, envName, tableName, null, null, null, mapids);
		this.request.setAttribute("responseText", jsonObject);

		return "responsepage";
	}

}
