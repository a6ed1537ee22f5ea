/*
 * Serves the release-migration screens. Each public method reads request parameters, calls
 * MigrationObjectDAO or a mapping, codeset or reporting helper, stores results as request or
 * session attributes, and returns a view key. Create, update, validate, confirm and email copy the
 * bound form model into a MigrationObject with BeanUtils. View, edit and delete pages copy a
 * loaded MigrationObject back into the model. Promotion runs in steps: validatePromote puts
 * "errorPromoteList", "mapIdsList" and "mapEnvironmentsList" into the session, and the failure
 * grid, both Excel downloads and promoteAll read them. promoteAll removes all three once a
 * promotion reports success.
 */
package com.cs.cmm.projects.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.tags.helper.TagsHelper;
import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.MigrationObjectForm;
import com.cs.cmm.projects.dao.MigrationObjectDAO;
import com.quarazo.action.ErwinAction;
import com.quarazo.lineage.MappingLineageSync;
import com.quarazo.util.Base64Util;
import com.brivonix.codesetmanager.dao.CodesetMapDAO;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.reportingdashboards.util.ReportingDashboardHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class MigrationObjectAction extends ErwinAction<MigrationObjectForm> {

	/**
	 * View keys returned by the action methods. The surrounding framework maps each key to a page,
	 * so the string values must match that mapping.
	 */
	private static final String EMPTY = "empty";
	private static final String VALIDATEVIEW = "validateview";
	private static final String CONFIRMVIEW = "confirmview";
	private static final String SENDEMAILVIEW = "sendemailview";
	private static final String PRINT = "print";
	private static final String DELETEVIEW = "deleteview";
	private static final String RESULTPAGE = "resultpage";
	private static final String LISTINGGRID = "listinggrid";
	private static final String MOVERESULET = "moveresulet";
	private static final String PROMOTEMAPERRORREPORTGRID = "promotemaperrorreportgrid";
	private static final String SINGLEPROMOTE = "singlepromote";
	private static final String MIGRATIONOBJECTPROMOTETREE = "migrationobjectpromotetree";
	
	private static final String NORESPONSE = "noresponse";
	private static final String EXPORTPROMOTIONTREE = "exportpromotiontree";
	
	
	private static final String ENTRYXMLSTRUCT = "entryxmlstruct";
	private static final String XMLSTRUCT = "xmlstruct";
	private static final String VIEWCODEMAPPINGINFOGRID = "viewcodemappinginfogrid";
	
	final static Logger logger = LogManager.getLogger(MigrationObjectAction.class
			.getName());
	
	/**
	 * method to create new Migration Object based on release id
	 * 
	 * @return resultpage
	 * @throws Exception
	 */

	public String create() throws Exception {

		// PROJECTID and RELEASEID must be present integers. A missing or blank value makes
		// parseInt throw NumberFormatException, which leaves the method through its throws clause.
		int projectid = Integer.parseInt(request.getParameter("PROJECTID"));
		int releaseid = Integer.parseInt(request.getParameter("RELEASEID"));
		String mapType = request.getParameter("mapType");
		RequestStatus reqStatus = null;
		
		MigrationObject mo = new MigrationObject();
		// BeanUtils.copyProperties takes the destination first, so form fields flow into the new
		// value object here. Read-only pages such as view() reverse the arguments.
		BeanUtils.copyProperties(mo, model);
		String migrationNames = mo.getMigrationObjectNames();
		// Every newly created migration object starts with status id 1. getMigrationStatus() is
		// dereferenced directly, so the copied object must already carry a status object.
		mo.getMigrationStatus().setMigrationStatusId(1);
		// file and fileName come from the base action class and are set only when a file was
		// uploaded. The whole upload is read into memory and stored as bytes on the object.
		if(file != null){
			mo.setMigrationObjectFileName(fileName);
			byte[] createFileData = Files.readAllBytes(file.toPath());
			mo.setMigrationObjectFile(createFileData);
		}
		
		// A non-null list of names sends creation through the map-based DAO call, which also takes
		// the mapType parameter. Otherwise a single object is created from the form alone.
		if(migrationNames != null){
			MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
			reqStatus = migrationObjectDao.createMigrationObjectBasedOnMap(mo,
					projectid, releaseid, migrationNames, mapType, ApplicationUtil.getUserObject(request)
							.getUserId());
		}
		else{
			
			
			MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
			reqStatus = migrationObjectDao.createMigrationObject(mo,
					projectid, releaseid, ApplicationUtil.getUserObject(request).getUserId());
		}
		
		// Every DAO write in this class follows this pattern: on failure the RequestStatus is
		// exposed as SESSION_ERROR_OBJECT and the "dberror" view is shown.
		if (!reqStatus.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", reqStatus);
			return "dberror";
		}
		
		// The result attribute holds a message key rather than display text.
		request.setAttribute("result",
				"com.ads.rm.stb.alert.migrtionobjsuccescreated");

		return RESULTPAGE;
	}
	
	/**
	 * method to update Migration Object based on migration object id
	 * 
	 * @return resultpage
	 * @throws Exception
	 */

	public String update() throws Exception {
		// The target environment id is read from the form before the copy and later used to look
		// up that environment's name and type.
		File ff = file;
		String migObjMigrationToId = model.getMigrationObjectMigrationToId();
		
		MigrationObject mo = new MigrationObject();
		BeanUtils.copyProperties(mo, model);
		 
		if(ff != null){
			mo.setMigrationObjectFileName(fileName);
			byte[] updateFileData = Files.readAllBytes(file.toPath());
			mo.setMigrationObjectFile(updateFileData);
		}		
		MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
		RequestStatus ars = migrationObjectDao.updateMigrationObject(mo,
				ApplicationUtil.getUserObject(request).getUserId());
		if (!ars.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", ars);
			return "dberror";
		}
		
		// Only objects of type "Data Item" get the promotion attributes. The environment name and
		// type come from the DAO map keys migObjMigrationToEnvName and migObjMigrationToEnvType.
		if("Data Item".equals(model.getMigrationObjectType())){
			Map<String,String> migObjectEnvDetails = migrationObjectDao.getMigrationObjectEnvDetailsByEnvId(migObjMigrationToId);
			String toEnv = migObjectEnvDetails.get("migObjMigrationToEnvName");
			String envType = migObjectEnvDetails.get("migObjMigrationToEnvType");
			request.setAttribute("promotionFlag", true);
			request.setAttribute("promoteToEnvName", toEnv);
			request.setAttribute("promoteToEnvId", migObjMigrationToId);
			request.setAttribute("promoteToEnvType", envType);
			request.setAttribute("migObjectId", mo.getMigrationObjectId());
			request.setAttribute("MigrationObjectForm", model);		
			// SINGLEPROMOTE is returned only when the promote flag is set. Otherwise a Data Item
			// still reaches the normal result page, with the promotion attributes already in the
			// request.
			if(model.isPromoteFlag())
				return SINGLEPROMOTE;
			
		}	
		request.setAttribute("result","com.ads.rm.stb.alert.migrtionobjsuccesupdated");
		return RESULTPAGE;
	}

	public String empty() throws Exception {
		
		// Prepares attributes for the empty tree page. The name list and type id are looked up
		// only when RELEASEID is present, and the objTypeId parameter is used only inside that
		// branch.
		String treeName = request.getParameter("treeName");
		String releaseId = request.getParameter("RELEASEID");		
		String objectTypeName = request.getParameter("objTypeId");
		
		String dataItemProjectId = request.getParameter("PROJECTID");
		String dataItemSubjId = request.getParameter("SUBJECT_ID");
		
		
		
		int migrationObjectTypeId = 0;
		String migObjNamesAsList = null;		
		
		if(releaseId != null){
			int releaseIdentity = Integer.parseInt(releaseId);
			MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
			migObjNamesAsList = migrationObjectDao.getMigrationObjectsNamesByReleaseId(releaseIdentity);
			if(objectTypeName != null) {
				// The raw objTypeId parameter string is passed in and an int type id comes back.
				// When objTypeId is absent, the migobjtypename and migobjtypeid attributes are
				// never set.
				migrationObjectTypeId = migrationObjectDao.getMigrationObjectTypeById(objectTypeName);
				request.setAttribute("migobjtypename", objectTypeName);
				request.setAttribute("migobjtypeid", migrationObjectTypeId);
			}
		}
		request.setAttribute("flag", request.getParameter("flag"));
		request.setAttribute("treeType", request.getParameter("treeType"));
		request.setAttribute("treeName",treeName);
		request.setAttribute("releaseId",releaseId);
		request.setAttribute("migobjnames",migObjNamesAsList);
		request.setAttribute("dataItemProjectId",dataItemProjectId);
		request.setAttribute("dataItemSubjId",dataItemSubjId);
		request.setAttribute("dataItemProjectId",dataItemProjectId);
		
		return EMPTY;
	}
	
	/**
	 * method to view Migration Object details based on migration object id
	 * 
	 * @return view
	 * @throws Exception
	 */
	
	public String view() throws Exception {

		// MIGRATIONOBJECTID must parse as an integer. The loaded object is then copied into the
		// model so the page renders from the form.
		int migrationObjectId = Integer.parseInt(request
				.getParameter("MIGRATIONOBJECTID"));

		MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
		MigrationObject mo = migrationObjectDao
				.getMigrationObjectDetails(migrationObjectId);
		BeanUtils.copyProperties(model, mo);
		return "view";
	}
	
	
	/**
	 * method to edit Migration Object details based on migration object id
	 * 
	 * @return edit
	 * @throws Exception
	 */

	public String edit() throws Exception {

		int migrationObjectId = Integer.parseInt(request
				.getParameter("MIGRATIONOBJECTID"));
		String migObjCreationType = request.getParameter("migcreatetype");

		MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
		MigrationObject mo = migrationObjectDao
				.getMigrationObjectDetails(migrationObjectId);
		// The source-environment lookup runs on the freshly loaded object. Its result map is read
		// with the keys migrationObjFromEnvId and migrationObjFromEnvName.
		Map<String,String> migFromEnvMap = migrationObjectDao.getMigrationFromEnv(mo);
		BeanUtils.copyProperties(model, mo);
		
		request.setAttribute("migObjFromEnvId",
				migFromEnvMap.get("migrationObjFromEnvId"));
		request.setAttribute("migObjFromEnvName",
				migFromEnvMap.get("migrationObjFromEnvName"));
		
		request.setAttribute("migobjcreationtype", migObjCreationType);
		request.setAttribute("migrationObjectType", mo.getMigrationObjectType());
		request.setAttribute("migObjToEnvId", mo.getMigrationObjectMigrationToId());
		request.setAttribute("migObjToEnvName", mo.getMigrationObjectMigrationTo());
		request.setAttribute("migrationObjectFileName", mo.getMigrationObjectFileName());
		request.setAttribute("MigrationObjectForm", model);
		
		return "edit";
	}
	
	
	/**
	 * method to validate Migration Object view based on migration object id
	 * 
	 * @return validateview
	 * @throws Exception
	 */

	public String validateview() throws Exception {

		// The id is parsed only to reject non-numeric input before it is handed to the view.
		int migrationObjectId = Integer.parseInt(request
				.getParameter("MIGRATIONOBJECTID"));
		request.setAttribute("migrationObjectId", migrationObjectId);
		return VALIDATEVIEW;
	}
	
	
	/**
	 * method to confirm Migration Object view based on migration object id
	 * 
	 * @return confirmview
	 * @throws Exception
	 */

	public String confirmview() throws Exception {

		int migrationObjectId = Integer.parseInt(request
				.getParameter("MIGRATIONOBJECTID"));
		request.setAttribute("migrationObjectId", migrationObjectId);
		return CONFIRMVIEW;
	}
	
	
	/**
	 * method to validate Migration Object based on migration object id
	 * 
	 * @return resultpage
	 * @throws Exception
	 */

	public String migrationobjectvalidate() throws Exception {
		
		MigrationObject mo = new MigrationObject();
		BeanUtils.copyProperties(mo, model);
		
		MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
		// Validation and confirmation both rebuild the object from the posted form. The current
		// user's id is passed to the DAO with it.
		RequestStatus ars = migrationObjectDao.validateMigrationObject(mo, ApplicationUtil.getUserObject(request).getUserId());
		if (!ars.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", ars);
			return "dberror";
		}
		request.setAttribute("result",
				"com.ads.rm.stb.alert.migrtionobjsuccesvalidated");
		return RESULTPAGE;
	}
	
	
	/**
	 * method to confirm Migration Object based on migration object id
	 * 
	 * @return resultpage
	 * @throws Exception
	 */

	public String migrationobjectconfirm() throws Exception {
		
		MigrationObject mo = new MigrationObject();
		BeanUtils.copyProperties(mo, model);
		
		MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
		RequestStatus ars = migrationObjectDao.confirmMigrationObject(mo, ApplicationUtil.getUserObject(request).getUserId());
		if (!ars.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", ars);
			return "dberror";
		}
		request.setAttribute("result",
				"com.ads.rm.stb.alert.migrtionobjsuccesconfirmed");
		return RESULTPAGE;
	}
	
	
	/**
	 * method to show the SendEmail view for the given migration object ids
	 * 
	 * @return sendemailview
	 * @throws Exception
	 */

	public String sendemailview() throws Exception {

		// The id list is handed to the email form exactly as it was received.
		request.setAttribute("MIGRATIONOBJECTIDS", request
				.getParameter("MIGRATIONOBJECTIDS"));
		return SENDEMAILVIEW;
	}
	
	
	
	/**
	 * method to load Migration Object details for printing based on migration object ids
	 * 
	 * @return print
	 * @throws Exception
	 */

	public String print() throws Exception {
		String migrationObjectIds = request.getParameter("MIGRATIONOBJECTIDS");

		MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
		// The String overload of getMigrationObjectDetails returns a list for the given ids. The
		// int overload used elsewhere returns one object.
		ArrayList<MigrationObject> alMO = migrationObjectDao
				.getMigrationObjectDetails(migrationObjectIds);
		request.setAttribute("MIGRATIONOBJECTDETAILS", alMO);
		return PRINT;
	}
	
	
	/**
	 * method to SendEmail Migration Object details based on migration object id
	 * 
	 * @return resultpage
	 * @throws Exception
	 */

	public String sendemail() throws Exception {

		MigrationObject mo = new MigrationObject();
		try {
			BeanUtils.copyProperties(mo, model);
		} catch (Exception e) {

		}

		// Only the single id bound on the form becomes the id string; for example, id 42 becomes
		// "42".
		String migrationObjectIds = mo.getMigrationObjectId() + "";
		// The server port and context path are copied onto the object so the DAO's sendEmail call
		// receives them with the object.
		mo.setServerPortNumber(request.getServerPort());
		mo.setProjectContextPath(request.getContextPath());
		MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
		RequestStatus ars = migrationObjectDao.sendEmail(mo,
				migrationObjectIds);
		if (!ars.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", ars);
			return "dberror";
		}
		request.setAttribute("result",
				"com.ads.rm.stb.alert.migrtionobjsuccessentmail");
		return RESULTPAGE;
	}
	
	
	/**
	 * method to deleteview Migration Object based on migration object id
	 * 
	 * @return deleteview
	 * @throws Exception
	 */

	public String deleteview() throws Exception {
		int migrationObjectId = Integer.parseInt(request
				.getParameter("MIGRATIONOBJECTID"));
		MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
		MigrationObject mo = migrationObjectDao
				.getMigrationObjectDetails(migrationObjectId);
		BeanUtils.copyProperties(model, mo);
		return "deleteview";
	}
	
	

	/**
	 * method to delete Migration Object details based on migration object id
	 * 
	 * @return resultpage
	 * @throws Exception
	 */

	public String delete() throws Exception {
		int migrationObjectId = model.getMigrationObjectId();

		MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
		// The DAO returns a flag string. Only "Y", compared case-insensitively, blocks deletion;
		// any other value, including null, lets deletion proceed.
		String mapPublishStatus = migrationObjectDao.validateDeleteMigrationObject(migrationObjectId);
		if("Y".equalsIgnoreCase(mapPublishStatus)){
			request.setAttribute("result",
					"<font color='red'>Release Object Can not be deleted as it is promoted to PROD Environment </font>");
			// A blocked delete returns NORESPONSE, and the result attribute carries inline HTML
			// text instead of a message key.
			return NORESPONSE;
		}
		else{
			RequestStatus ars = migrationObjectDao.deleteMigrationObject(
					migrationObjectId, ApplicationUtil.getUserObject(request).getUserId());
			if (!ars.isRequestSuccess()) {
				request.setAttribute("SESSION_ERROR_OBJECT", ars);
				return "dberror";
			}
			request.setAttribute("result",
					"com.ads.rm.stb.alert.migrtionobjsuccesdeleted");
		}
		return RESULTPAGE;
	}
	
	
	/**
	 * method to get Migration Object deatils by relese id
	 * 
	 * @return listinggrid
	 * @throws Exception
	 */
	public String listing() throws Exception {
		Object obj = request.getParameter("RELEASEID");
		String whereCondition = request.getParameter("WHERE_CONDITION");

		// RELEASEID goes through ApplicationUtil.parseInt with 0 as the fallback value.
		// WHERE_CONDITION is passed to the DAO as received.
		int releaseId = ApplicationUtil.parseInt(obj, 0);

		MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
		ArrayList<MigrationObject> almigrationObjects = migrationObjectDao
				.getMigrationObjectsByReleaseId(releaseId, whereCondition);
		request.setAttribute("MIGRATIONOBJECTS", almigrationObjects);
		return LISTINGGRID;
	}
	
	
	/**
	 * method to get Migration Object names by Release Id
	 * 
	 * @return moveresulet
	 * @throws Exception
	 */
	public String getMigrationObjectNames() throws Exception {

		String relId = request.getParameter("releaseId");
		String migObjNamesAsList = null;

		// Without a releaseId parameter the result attribute is set to null.
		if (relId != null) {
			MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
			migObjNamesAsList = migrationObjectDao
					.getMigrationObjectsNamesByReleaseId(Integer.parseInt(relId));
		}
		request.setAttribute("result", migObjNamesAsList);
		return MOVERESULET;
	}
	
	
	/**
	 * method to get System Environments or Project Environments
	 * 
	 * @return moveresulet
	 * @throws Exception
	 */
	public String getEnvironmentsToPromote() throws Exception {

		List<Environment> environmentsList = null;
		String environmentsAsList = null;
		StringBuilder environments = new StringBuilder();

		MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();

		environmentsList = migrationObjectDao.getEnvironmentsToPromote();
		Iterator<Environment> i = environmentsList.iterator();
		while (i.hasNext()) {
			Environment e = (Environment) i.next();
			String envName = e.getEnvironmentName();
			String envType = e.getEnvironmentType();
			// Each environment becomes "id:name:type", and the entries are joined with commas. For
			// example, environments (3, DEV, DEV) and (5, PROD, PROD) give
			// "3:DEV:DEV,5:PROD:PROD".
			environmentsAsList = e.getEnvironmentId() + ":" + envName + ":"
					+ envType;

			environments.append(environmentsAsList);
			environments.append(",");
		}
		// Every entry appends a trailing comma, so the last comma is always that trailer and gets
		// removed. An empty list leaves the result as "".
		if(environments.toString().contains(","))
			environments = environments.deleteCharAt(environments
					.lastIndexOf(","));
		request.setAttribute("result", environments.toString());
		return MOVERESULET;
	}
	
	
	/**
	 * method to get Migration Objects and check for validations if valid then
	 * get related maps
	 * 
	 * @return responsepage
	 */
	
	public String validatePromote() {

		int rownum = 1;
		PrintWriter out = null;
		HttpSession session = request.getSession();
		String promoteMapsList = request.getParameter("promoteMapsList");
		String rmEnvName = request.getParameter("rmEnvName");
		// rmEnvId must be a present integer. rmEnvName falls back to "" before the DAO call.
		int rmEnvId = Integer.parseInt(request.getParameter("rmEnvId"));
		String rmEnvType = request.getParameter("rmEnvType");
		List mapEnvironmentsList = new ArrayList();
		String responseText="";
		
		
		if(rmEnvName==null){
			rmEnvName="";
		}
		MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
		Map errorPromoteMap = migrationObjectDao.validatePromote(
				promoteMapsList, rmEnvName, rmEnvId,rmEnvType);
		
		// Every entry except the two set-valued keys is per-map environment data. These values are
		// collected for downloadMapsAgainistSystemEnvsReport, which casts each one to an
		// ArrayList.
		for(Iterator it=errorPromoteMap.entrySet().iterator(); it.hasNext(); ) {
			 Map.Entry entry = (Map.Entry)it.next();
			    Object keys1=entry.getKey();

			    if(!"distinctEnvSetSystemId".equals(keys1.toString()) && !"distinctEnvSet".equals(keys1.toString())){
	
			    	Object values =  entry.getValue();
					mapEnvironmentsList.add(values);
			    }
		}

		
		// The distinctEnvSetSystemId set must be present in the DAO result. Each element is a
		// dot-separated string whose fields 0 to 3 are read as system name, environment name,
		// system id and environment id.
		Set errorPromoteMapsystemIdSet = (Set) errorPromoteMap.get("distinctEnvSetSystemId");
		String sysEnv ="";
		List<Environment> sysEnvList = new ArrayList<Environment>();
		Environment environment = null;
		
		for(Iterator it=errorPromoteMapsystemIdSet.iterator(); it.hasNext(); ) {
			sysEnv = (String)it.next();
			if(sysEnv != null){
				environment = new Environment();
				// For example, "S1.DEV.4.9" yields sysName S1, sysEnvName DEV, sysId 4 and
				// sysEnvId 9. It is marked valid because both ids are non-zero, while "S1.DEV.0.9"
				// is marked invalid.
				environment.setSysEnvId(Integer.parseInt(sysEnv.split("\\.")[3]));
				environment.setSysId(Integer.parseInt(sysEnv.split("\\.")[2]));
				environment.setSysEnvName(sysEnv.split("\\.")[1]);
				environment.setSysName(sysEnv.split("\\.")[0]);
				if( Integer.parseInt(sysEnv.split("\\.")[3]) != 0 && Integer.parseInt(sysEnv.split("\\.")[2]) != 0)
					environment.setValidSysEnvDetails(true);
				else
					environment.setValidSysEnvDetails(false);
			}
			sysEnvList.add(environment);

		}
		
		// Any collected entry, valid or not, makes the response "false". Only an empty list yields
		// "true".
		if(sysEnvList != null && sysEnvList.size() > 0){
			responseText ="false";
		}
		else{
			responseText ="true";
		}
		
		//check map specifications are locked or not
				List mapIdsList = migrationObjectDao.mapspecificationLockErrorReport(promoteMapsList);	
				
				// Locked map specifications always set the report flag. They replace the response
				// with "mapSpecLockError" only when there are no environment entries, so
				// environment problems are reported first.
				if(mapIdsList.size()>0){
					request.setAttribute("mapSpecLockErroReportFlag", "true");
					if(sysEnvList.size() <= 0){
						responseText = "mapSpecLockError";
					}
					
				}
				else{
					request.setAttribute("mapSpecLockErroReportFlag", "false");
				}
			
		// These session entries are read later by the failure grid, both downloads and promoteAll,
		// so validatePromote must run before any of them.
		session.setAttribute("errorPromoteList", sysEnvList);
		session.setAttribute("mapIdsList", mapIdsList);
		session.setAttribute("mapEnvironmentsList", mapEnvironmentsList);
		request.setAttribute("responseText", responseText);

		return "responsepage";
	}
	
	
	/**
	 * method to catch error Promote Maps from SELECTION
	 * 
	 * @return promotemaperrorreportgrid
	 */

	public String loadFailureEnvironmentsGrid() {
		HttpSession session = request.getSession();
		MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();

		// The list is read from the session entry written by validatePromote.
		List<Environment> sysEnvList = (List<Environment>) session
				.getAttribute("errorPromoteList");
		// An empty list is replaced by a fresh empty list, and null stays null. The grid receives
		// whatever results, together with all systems and environments from the system manager.
		if (sysEnvList != null && sysEnvList.size() == 0) {
			sysEnvList = new ArrayList<Environment>();
		}
		List<SystemEnvironmentVO> smEnviList = migrationObjectDao
				.getSystemManagerSysAndEnvs();

		request.setAttribute("smEnvList", smEnviList);
		request.setAttribute("errorPromoteList", sysEnvList);

		return PROMOTEMAPERRORREPORTGRID;
	}
	
	
	/**
	 * method to download Map Specification Lock Error Report 
	 * 
	 * @return null, the report is written to the response
	 */

	public String downloadMapSpecLockErrorReport() {
		HttpSession session = request.getSession();
		
		// Each entry is a "~"-separated string whose first field is the map id, the same field
		// promoteAll splits off to find locked maps.
		List mapIdsList = (List) session.getAttribute("mapIdsList");
		response.setContentType("application/download");
		response.setHeader("Content-Disposition", "filename=" + "MapSepcLockErrorReport.xlsx");

		int counter = 1;
		Row row = null;
		Cell cell = null;
		try {
			Workbook workbook = new XSSFWorkbook();
			Sheet sheet = workbook.createSheet("MapSpecLockErrorReport");
			row=sheet.createRow(0);
			cell=row.createCell(0);
			cell.setCellType(CellType.STRING);
			CellStyle cs = workbook.createCellStyle();
			Font f = workbook.createFont();
			f.setBold(true);
			cs.setFont(f);
			cell.setCellStyle(cs);
			cell.setCellValue("Map Name");
			if(mapIdsList != null){
				Iterator i = mapIdsList.iterator();
				while (i.hasNext()) {
					// Data rows start at index 1, below the bold "Map Name" header in row 0.
					row=sheet.createRow(counter++);
					String cellValue = (String) i.next();
					String[] cellValues = cellValue.split("~");
	
					// The first field, the map id, is skipped and the remaining fields are written
					// from column 0. For example, "12~OrdersMap" puts "OrdersMap" in column 0.
					for (int j = 0; j < (cellValues.length - 1); j++) {
						cell=row.createCell(j);
						cell.setCellType(CellType.STRING);
						cell.setCellValue((String) cellValues[j+1]);
					}
				}
			}
			// The workbook is streamed straight into the response. Any exception is only logged,
			// and null is returned because no view follows.
			workbook.write(response.getOutputStream());
		}
		catch (Exception e) {
			logger.error("Exception at downloadMapSpecLockErrorReport Method ",e);
		}
		return null;
	}
	
	
	/**
	 * method to download MapsAgainistSystemEnvsReport
	 * 
	 * @return null, the report is written to the response
	 */

	public String downloadMapsAgainistSystemEnvsReport() {
		HttpSession session = request.getSession();
		List mapEnvironmentsList = (List) session
				.getAttribute("mapEnvironmentsList");

		response.setContentType("application/download");
		response.setHeader("Content-Disposition",
				"filename=" + "Maps_Against_System_Environments_Report.xlsx");
		
		int counter = 1;
		Row row = null;
		Cell cell = null;
		try {
			Workbook workbook = new XSSFWorkbook();
			Sheet sheet = workbook.createSheet("MapsAgainstSystemEnvironments");
			row=sheet.createRow(0);
			
			CellStyle cs = workbook.createCellStyle();
			Font f = workbook.createFont();
			f.setBold(true);
			cs.setFont(f);
			
			cell=row.createCell(0);
			cell.setCellType(CellType.STRING);
			cell.setCellValue("Map Name");
			cell.setCellStyle(cs);
			cell=row.createCell(1);
			cell.setCellType(CellType.STRING);
			cell.setCellValue("System Name");
			cell.setCellStyle(cs);
			cell=row.createCell(2);
			cell.setCellType(CellType.STRING);
			cell.setCellValue("System Environment Name");
			cell.setCellStyle(cs);
			// Each element is an ArrayList whose item 0 is the map name and whose later items are
			// dot-separated system strings, as produced by validatePromote.
			Iterator i = mapEnvironmentsList.iterator();
			int j;
			while (i.hasNext()) {
				
				int cellCounter = 1;
				ArrayList cellValues = (ArrayList) i.next();
				Iterator cellValIterator = cellValues.iterator();
				// One row is written per item after the first. cellCounter starts at 1 and stops
				// when it reaches the list size, so [M, "S1.DEV.4.9", "S2.QA.7.0"] gives two rows,
				// each starting with M.
				while(cellValIterator.hasNext() && cellValues.size() != cellCounter){
					row=sheet.createRow(counter++);
					String mapName = (String)cellValues.get(0);
					cell=row.createCell(0);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(mapName);
					String systemValues =(String)cellValues.get(cellCounter++);
					String[] sysValues = systemValues.split("\\.");
					
					
					// Only the first length minus two fields are written, into columns 1 onward.
					// "S1.DEV.4.9" puts S1 and DEV under the system headers and drops the two
					// trailing ids.
					for(j = 1; j<=sysValues.length-2; j++){
						cell=row.createCell(j);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(sysValues[j-1]);
										
					}
				}
			}
			workbook.write(response.getOutputStream());
		}
		catch (Exception e) {
			logger.error("Exception at downloadMapsAgainistSystemEnvsReport Method ",e);
		}
		return null;
	}
	
	
	/**
	 * method to get the promoted system and promoted environments
	 * 
	 * @return moveresulet
	 */

	public String savePromotedEnvs() {

		String rmEnvId = request.getParameter("rmEnvId");
		String rmEnvType = request.getParameter("rmEnvType");
		// Both lists arrive Base64-encoded and are decoded before being split on commas.
		String promotedEnvs = Base64Util.decodeToString(request.getParameter("promotedEnvsList"));
		String systemEnvs = Base64Util.decodeToString(request.getParameter("failedEnvsList"));
		String[] promotedEnvsList = promotedEnvs.split(",");
		String[] systemEnvsList = systemEnvs.split(",");
		RequestStatus reqStatus;
		if(rmEnvType == null){
			rmEnvType = "";
		}

		MigrationObjectDAO migrationObjectDAO = new MigrationObjectDAO();

		reqStatus = migrationObjectDAO.savePromotedEnvs(rmEnvId,
				promotedEnvsList, systemEnvsList, rmEnvType);

		// Only a status message exactly equal to "Success" counts as success. Every other outcome
		// reports the failure message.
		if ("Success".equals(reqStatus.getStatusMessage()))
			request.setAttribute("result",
					"Promote Environments Successfully Assigned");
		else
			request.setAttribute("result",
					"Failed Environments are not existed in Metadata Manager");
		return MOVERESULET;

	}
	
	
	/**
	 * method to promote all maps
	 * 
	 * @return moveresulet
	 */
	
	public String promoteAll() {
		// Promotes each selected map to the target location and environment, copying specs,
		// documents, assignments, tags, key values and test cases whenever a new map version is
		// created.
		UserDetails userVO = null;
		List<String> lockedMapList = new ArrayList<String>();
		List<String> lockedMapIds= new ArrayList<String>();
		MappingDao mappingDao= new MappingDao();
		boolean archiveOnPublish = false;
		String loginUser = null;
		HttpSession session = request.getSession(false);
		if (session != null) 
		{
			userVO= (UserDetails)session.getAttribute("userDetails");
			// The locked maps are read from the session entry written by validatePromote. Their
			// ids are skipped below.
			lockedMapList = (List<String>)session.getAttribute("mapIdsList");
		}
		MappingHelper mapHelper= new MappingHelper(userVO);
		if(lockedMapList != null){
			for(String mapIdAndName : lockedMapList){
				lockedMapIds.add(mapIdAndName.split("~")[0]); 
			}
		}		
		String mapIdsToPublish = request.getParameter("mapIdsToPublish");
		String promoteInfo = request.getParameter("promoteInfo");
		String targetProjId = request.getParameter("promoteToProjectId");
		String tgtSubjectId = request.getParameter("promoteToSubjectId");
		boolean isMapExist=false;
		if(userVO != null)
			loginUser = userVO.getUserId();
		else
			loginUser = "";
		// promoteInfo is "~"-separated, as the setters below read it. Field 0 is the version
		// label, 1 the publish notes, 2 the effective date, 3 is "envId:envType", 4 the change
		// description and 5 the environment name.
		String[] promoteData = promoteInfo.split("~");
		// Each comma-separated entry is colon-separated. Fields 0 to 6 hold project id, subject
		// id, map id, map name, version, migration object id and source environment id.
		String[] mapsIds = mapIdsToPublish.split(",");
		boolean result=false;
		
		try{
		ProjectTestCasesHelper projectTestCasesHelper=new ProjectTestCasesHelper();
		String projectName=null;

		// Maps already in the target project are loaded once for name matching. A subject of "-1"
		// is passed as null.
		List<MappingVo> pMapLst=mapHelper.getAllMaps(targetProjId,"-1".equalsIgnoreCase(tgtSubjectId)?null:tgtSubjectId,"false");
		for( String mapInfo : mapsIds){
			String[] mapDetails = mapInfo.split(":");
			int projectId = Integer.parseInt(mapDetails[0]);
			int mapId = Integer.parseInt(mapDetails[2]);
			
			// The project name is looked up once, from the first map's project, and reused for
			// every test-case copy.
			if(projectName==null)
				projectName=new MappingHelper().getProjName(String.valueOf(projectId));
			if(!lockedMapIds.contains(String.valueOf(mapId))){	
				// The version is bumped by 0.01 and rounded by a factor of 100 squared, that is,
				// to four decimal places, to remove floating-point noise. For example, 1.25
				// becomes 1.26, stored as the string "1.26".
				double version = Double.parseDouble(mapDetails[4]);
				double version1 =version + 0.01;
				version= Math.round(version1 * Math.pow(100, 2)) / Math.pow(100,2);
				String mapVersion = version + "";
				String mapName = mapDetails[3];
				String subId;
				// A blank or "undefined" subject is normalised to "-1", which is also the value
				// the parent-path lookup later parses.
				if(mapDetails[1]==null || "".equalsIgnoreCase(mapDetails[1]) || "undefined".equalsIgnoreCase(mapDetails[1])){
					subId ="-1";
				}					
				else{
					subId = mapDetails[1];
				}
					
				String existedMapId="";
				// The stored map is loaded and then overwritten with the promotion fields, so this
				// object is the one both inserted and promoted.
				MappingVo mappingVo =  mappingDao.getMapDetails(projectId,mapId);
				mappingVo.setMapId(mapId+"");
				mappingVo.setMappingName(mapName);
				mappingVo.setMappingVersion(mapVersion);
				mappingVo.setVersionLabel(promoteData[0]);
				mappingVo.setLastUpdatedBy(loginUser);
				mappingVo.setSubjId(subId);
				mappingVo.setPromoteStatus("Y");
				mappingVo.setPublishNotes(promoteData[1]);
				mappingVo.setEffectiveDate(promoteData[2]);
				String[] toEnvInfo = promoteData[3].split(":");
				mappingVo.setMigObjToEnvId(toEnvInfo[0]);
				if(toEnvInfo.length >= 2)
					mappingVo.setEnvironmentType(toEnvInfo[1]);
				else
					mappingVo.setEnvironmentType(null);
				mappingVo.setMigObjId(mapDetails[5]);
				mappingVo.setMigObjFromEnvId(mapDetails[6]);
				mappingVo.setChangedDesc(promoteData[4]);
				mappingVo.setEnvironmentName(promoteData[5]);
				
				// A new map version is created for any non-PROD target. For a PROD target it is
				// created only when the RM_MAPPING_PROMOTION preference is "true".
				archiveOnPublish = !("PROD"
						.equalsIgnoreCase(mappingVo.getEnvironmentType())) || "true".equalsIgnoreCase(DatabaseUtil.getAppPreferences("RM_MAPPING_PROMOTION"));
				
				// Specs, change log, documents and assignments are captured from the source map
				// before any insert, so they can be attached to the new map id.
				List mapSpeclist = MappingHelper
						.getMapByName(mappingVo.getProjId(), mappingVo.getMapId(), false);
				List mapChangeLogList = mapHelper
						.getMapChangeLogList(mappingVo.getMapId(), loginUser);
				List mapDocList = mapHelper.getAllMapDocs(mappingVo.getMapId());
				List<MapAssignmentVO> mapAssignmentVoList = mapHelper
						.getAllMapAssignments(mappingVo.getProjId(),
								mappingVo.getMapId());
				
				RequestStatus retRs=null;
				boolean flag1 = false;
				String newMapId=null;
				if(subId.equals("")){
					subId="-1";
				}
				
				// The map moves when the target project is not "-1" and either the project or the
				// subject differs. For example, source project 5 subject 12 with target 5 subject
				// "-1" counts as a move.
				boolean isDiffLocation = !targetProjId.equals("-1") && ( (projectId != Integer.parseInt(targetProjId)) || !subId.equals(tgtSubjectId) );				
				
				if(isDiffLocation)
				{
					double versionn =1.0;
					// Names are matched case-insensitively. isMapExist is reset at the end of each
					// iteration, so one map's match cannot carry over to the next.
					for(MappingVo map:pMapLst){
						if(map.getMappingName().equalsIgnoreCase(mapName)){
							existedMapId = map.getMapId();
							versionn = Double.parseDouble(map.getMappingVersion());
							isMapExist=true;
							break;
						}
					}
					
					// An existing same-name map in the target gets its status changed, and the
					// copy takes that map's version plus 0.01. With no match, the copy starts at
					// 1.0.
					if(isMapExist){
						double versionn1 = versionn + 0.01;
						versionn= Math.round(versionn1 * Math.pow(100,
								2)) / Math.pow(100, 2);
						mappingVo.setMappingVersion(versionn+"");
						new MappingDao().chageStatus(
								Integer.parseInt(targetProjId),
								Integer.parseInt(existedMapId),
								promoteData[4]);

					} else{
						mappingVo.setMappingVersion("1.0");
					}					
					versionn = Double.parseDouble(mappingVo.getMappingVersion());
					mappingVo.setProjId(targetProjId);
					// Clearing the map id makes the insert create a new map. Its returned id is
					// then used to attach the copied targets, documents and assignments.
					mappingVo.setMapId(null);
					mappingVo.setSubjId((tgtSubjectId==null)?"-1":tgtSubjectId);
					retRs = mappingDao.insertMapWithExistingDetails(mappingVo);
					newMapId = retRs.getId();
					flag1 = mapHelper.insertMapTargetsWithExistingDetails(
							mapSpeclist, mappingVo.getProjId(), newMapId, userVO);
					if(mapDocList != null){
						for(int i=0;i<mapDocList.size(); i++){
							MappingDocVo mapdocument = (MappingDocVo)mapDocList.get(i);
							mapdocument.setMapId(newMapId);
							mapHelper.addMapDoc(mapdocument);				
						}
					}
					
					if(mapAssignmentVoList!=null && mapAssignmentVoList.size()>0){

						for(MapAssignmentVO mapAssignmentVO : mapAssignmentVoList){
							mapAssignmentVO.setLoginuser(loginUser);
							mapAssignmentVO.setMapId(Integer.parseInt(newMapId));
							mapAssignmentVO.setProjId(Integer.parseInt(targetProjId));
							mapHelper.addMapAssignment(mapAssignmentVO);
						}
					}

					
					// When versioning applies, the copied map is versioned once more, for example
					// from 1.0 to 1.01. The id returned by doVersioning replaces newMapId.
					if (archiveOnPublish) {

						MappingManagerForm mmForm2 = new MappingManagerForm();
						mmForm2.setProjectId(targetProjId);
						mmForm2.setMapId(newMapId);
						double versionn1 = versionn + 0.01;
						versionn = Math.round(versionn1 * Math.pow(100,
								2)) / Math.pow(100, 2);
						mmForm2.setMapVersion(versionn + "");
						mmForm2.setMapName(mappingVo.getMappingName());
						if (mappingVo.getSubjId() != null
								&& !mappingVo.getSubjId().equals(""))
							mmForm2.setSubjectId(mappingVo.getSubjId());
						else
							mmForm2.setSubjectId("-1");
						mmForm2.setPublishNotes(promoteData[1]);
						mmForm2.setVersionLabel(promoteData[0]);
						mmForm2.setChangeDesc(promoteData[4]);
						mmForm2.setEffectiveDate(promoteData[2]);
						MappingHelper mappingHelper = new MappingHelper();

						newMapId = mappingHelper.doVersioning(mmForm2, userVO);

					}

					// An empty id from versioning is treated the same as no new map.
					if(newMapId.equals("")) newMapId = null;					

				}
				else
				{
					if (archiveOnPublish) {
						
						// Without a move, a same-name map in the target list supplies the version
						// base and has its status changed, and the copy is marked Active.
						for(MappingVo map:pMapLst){
							if(map.getMappingName().equalsIgnoreCase(mapName)){
								existedMapId = map.getMapId();
								double versionn = Double.parseDouble(map.getMappingVersion());
								double versionn1 =versionn+0.01;
								versionn= Math.round(versionn1 * Math.pow(100, 2)) / Math.pow(100,2);
								mappingVo.setMappingVersion(versionn+"");
								new MappingDao().chageStatus(Integer.parseInt(targetProjId),Integer.parseInt(existedMapId),promoteData[4]);
								mappingVo.setStatus("Active");
								break;
							}
						}					
						
						retRs = mappingDao.insertMapWithExistingDetails(mappingVo);
						newMapId = retRs.getId();
						// Only this same-location path copies the change log onto the new map.
						mapHelper.setMapChangeLogList(mapChangeLogList, newMapId, loginUser);
						
						if(newMapId!=null){
							flag1 = mapHelper.insertMapTargetsWithExistingDetails(
									mapSpeclist, mappingVo.getProjId(), newMapId, userVO);
							
							if(mapDocList != null && mapDocList.size() > 0){

								for(int i=0;i<mapDocList.size(); i++){
									MappingDocVo mapdocument = (MappingDocVo)mapDocList.get(i);
									mapdocument.setMapId(newMapId);
									mapHelper.addMapDoc(mapdocument);				
								}
							}
							
							if(mapAssignmentVoList != null && mapAssignmentVoList.size() > 0){

								for(MapAssignmentVO mapAssignmentVO : mapAssignmentVoList){
									mapAssignmentVO.setLoginuser(loginUser);
									mapAssignmentVO.setMapId(Integer.parseInt(newMapId));
									mapAssignmentVO.setProjId(Integer.parseInt(targetProjId));
									mapHelper.addMapAssignment(mapAssignmentVO);
								}
							}
						}
							
					}
					else{
						// With no versioning, nothing is copied and the original map id is
						// promoted directly.
						flag1 = true;
					}
				}
				
				
				// Tags, key values and extendable test cases are copied only when a new map
				// exists. Each copy has its own try, so a failure is logged and promotion
				// continues.
				if (newMapId != null) {
					try {
						TagsHelper tagsHelper = new TagsHelper();
						tagsHelper.associateSourceObjectTagsToTargetObject(
								String.valueOf(mapId),
								AMMObjectTypes.MM_MAPPING_ID, newMapId,
								AMMObjectTypes.MM_MAPPING_ID);
					} catch (Exception Exception) {
						logger.error("Exception Occured while copying the tags to the new map",
								Exception);
					}

					try {
						KeyValue kv = new KeyValue();
						kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
						KeyValueHelper keyValueHelper = new KeyValueHelper(userVO);
						kv.setObjectId(String.valueOf(mapId));
						kv.setFromParent(false);
						kv.setFormatRefValues(false);
						List<KeyValue> keyvalue = keyValueHelper
								.getKeyValueConfigForVersioning(kv);
						// Each key-value id is reset to 0 before the list is saved under the new
						// map id.
						keyvalue.stream().forEach(keyVo -> {
							keyVo.setId(0);
						});
						kv.setObjectId(newMapId);
						kv.setParentObjectId(newMapId);
						kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
						keyValueHelper.insertOrUpdateKeyValueConfigForVersion(
								kv, keyvalue);
					} catch (Exception Exception) {
						logger.error("Exception Occured during Method retrievemapkeyvalue ",
								Exception);
					}

					try {
						projectTestCasesHelper.copyExtendableTestCases(
								String.valueOf(mapId), newMapId, loginUser,
								projectName);
					} catch (Exception Exception) {
						logger.error("Exception Occured during copying the Extendable testcases to the new map",
								Exception);
					}
				}
				
				
				// flag1 gates promotion. Non-PROD targets go through the DAO promoteMap, while
				// PROD targets are published and have their publish state updated.
				if (flag1 ){
					mappingVo.setMapId(newMapId == null ? String.valueOf(mapId) : newMapId);
					if(!("PROD".equalsIgnoreCase(mappingVo.getEnvironmentType())))
					{
						result = new MigrationObjectDAO().promoteMap(mappingVo);
					}
					else
					{						
						result = mappingDao.publishMap(mappingVo);
						MappingManagerForm mmForm = new MappingManagerForm();
						mmForm.setMapId(mappingVo.getMapId());
						mapHelper.updatePublishMapState(mmForm);
					}
					
					MappingSpecDao mapSpecDao = new MappingSpecDao();
					MappingHelper mappinHelper = new MappingHelper();
					StringBuilder sbu1,sbu2;
					
					// tgtSubjectId must be numeric here. A null parent path falls back to the
					// project name, using the source project when the target project is "-1".
					sbu1 =mapSpecDao.getParentPathForSubject(Integer.parseInt(subId), projectId); 
					sbu2 = mapSpecDao.getParentPathForSubject(Integer.parseInt(tgtSubjectId),Integer.parseInt(targetProjId));
					
					if("-1".equals(targetProjId))
						mappingVo.setSubHeirName(sbu1==null?mappinHelper.getProjName(projectId+""):sbu1.toString());
					else
						mappingVo.setSubHeirName(sbu2==null?mappinHelper.getProjName(targetProjId+""):sbu2.toString());
					
					new MigrationObjectDAO().updateMigrationObjectMapId(mapId, mappingVo ,sbu1==null?mappinHelper.getProjName(projectId+""):sbu1.toString());					
					// After an in-place copy, the original map's status is changed as well.
					if (!isDiffLocation && archiveOnPublish) {
					mapHelper.chageStatus(
							Integer.parseInt(mappingVo.getProjId()),
							mapId);
					}
				}
				isMapExist=false;
			}
		}		
	
		// Sync Lineage
		MappingLineageSync.syncLineage(0, null);		
		}
		catch(DaoException | NumberFormatException | SQLException e)
		{
			// Both catch blocks log the exception and report the same failure text, and the
			// session lists stay in place for a retry.
			logger.error("Exception at promoteAll Method ",e);
			request.setAttribute("result", "Exception occured promotion failed");
			return MOVERESULET;
			
		}		
		catch(Exception e)
		{
			logger.error("Exception at promoteAll Method ",e);
			request.setAttribute("result", "Exception occured promotion failed");
			return MOVERESULET;
			
		}
		
		// result holds only the outcome of the last map promoted. If every selected map was locked
		// it stays false and "Promotion failed" is reported.
		if(result==true){
			request.setAttribute("result", "Successfully Promoted");
			session.removeAttribute("errorPromoteList");
			session.removeAttribute("mapEnvironmentsList");
			session.removeAttribute("mapIdsList");
			return MOVERESULET;
		}
		else{
			request.setAttribute("result", "Promotion failed");
		}
		return MOVERESULET;
	}
	
	
	/**
	 * method to get Migration Object for Promotion based on migration object
	 * id
	 * 
	 * @return migrationobjectpromotetree
	 * @throws Exception
	 */

	public String getMigrationObjectForPromotion() throws Exception {
		String migObjectId = request.getParameter("migrationObjectId");
		MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
		MigrationObject mo = migrationObjectDao
				.getMigrationObjectForPromotion(migObjectId);
		request.setAttribute("migObjectDetails", mo);
		return MIGRATIONOBJECTPROMOTETREE;

	}
	
	
	/**
	 * method to get MM Mappings List For Promotion based on Release Migration
	 * Object
	 * 
	 * @return exportpromotiontree
	 */

	public String getMMMappingsListForPromotion() throws Exception {
		HttpSession session = request.getSession(false);
		String releaseId = request.getParameter("releaseId");
		String projectId = request.getParameter("PROJECTID");
		// This needs an existing session holding userDetails, whose application settings shape the
		// tree built in "PROMOTETREE" mode.
		ApplicationSettingsVO appSettingsVO =((UserDetails)session
				.getAttribute("userDetails")).getAppSettingsVo();
		MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
		List<MigrationObjectForm> migObjectVoList = migrationObjectDao.getMapTreeForPromote(appSettingsVO,"PROMOTETREE",releaseId,projectId);
		request.setAttribute("releaseId", releaseId);
		request.setAttribute("migObjectVoList", migObjectVoList);

		return EXPORTPROMOTIONTREE;

	}
	
	public String loadMigrationObjectXML() throws Exception {
		// Loads the Migration Object XML Upload Screen
		String formMode = request.getParameter("formMode");
		
		MigrationObjectDAO migrationObjectDao = new MigrationObjectDAO();
		// "new" mode returns before any migration object is loaded. Any other mode loads the
		// object by migrationObjectId, and only "edit" adds the environment attributes.
		if ("new".equalsIgnoreCase(formMode)) 
		{
			int releaseId = Integer.parseInt(request.getParameter("releaseId"));
			String treeName = request.getParameter("treeName");
			String migobjtypeid = request.getParameter("migobjtypeid");
			String releaseDate = migrationObjectDao.getReleaseDate(releaseId);
			request.setAttribute("releaseDate", releaseDate);
			request.setAttribute("migobjtypeid", migobjtypeid);
			request.setAttribute("treeName", treeName);
			request.setAttribute("MigrationObjectForm", model);
			return ENTRYXMLSTRUCT;
		}
		
		int migrationObjectId = Integer.parseInt(request.getParameter("migrationObjectId"));
		MigrationObject mo = migrationObjectDao.getMigrationObjectDetails(migrationObjectId);
		BeanUtils.copyProperties(model, mo);
		if ("edit".equalsIgnoreCase(formMode)) {
			String migObjCreationType = request.getParameter("migcreatetype");
			Map<String,String> migFromEnvMap = migrationObjectDao.getMigrationFromEnv(mo);
			request.setAttribute("migObjFromEnvId", migFromEnvMap.get("migrationObjFromEnvId"));
			request.setAttribute("migObjFromEnvName",
					migFromEnvMap.get("migrationObjFromEnvName"));
			request.setAttribute("migobjcreationtype", migObjCreationType);
			request.setAttribute("migrationObjectType",
					mo.getMigrationObjectType());
			request.setAttribute("migObjToEnvId",
					mo.getMigrationObjectMigrationToId());
			request.setAttribute("migObjToEnvName",
					mo.getMigrationObjectMigrationTo());
			request.setAttribute("migrationObjectFileName",mo.getMigrationObjectFileName());
			request.setAttribute("MigrationObjectForm", model);
		}
		request.setAttribute("formMode", formMode);
		return XMLSTRUCT;
	}
	
	public String getCodesetDetails() throws Exception{
		CodesetHelper codesetHelper = new CodesetHelper();
		String codesetId = request.getParameter("codesetId");
		CodesetVo codeset = codesetHelper.getCodeset(codesetId);
		request.setAttribute("codeset", codeset);
		
		JSONObject _codesetDetails = new JSONObject();
		// org.json's append stores each value inside a JSONArray, so each key maps to a
		// one-element array, for example {"codesetName":["X"]}.
		_codesetDetails.append("categoryName", codeset.getCategoryName());
		_codesetDetails.append("codesetName", codeset.getCodesetName());
		_codesetDetails.append("codesetVersion", codeset.getCodesetversion());
		_codesetDetails.append("codesetDesc", codeset.getDescription());
		
		_codesetDetails.append("createdBy", codeset.getCreateBy());
		_codesetDetails.append("createdDate", codeset.getCreatedDate());
		_codesetDetails.append("lastModifiedBy", codeset.getLastModifiedBy());
		_codesetDetails.append("lastModifiedDate", codeset.getLastModifiedDate());
		
		//render the json to output stream
        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        writer.print(_codesetDetails.toString());
        writer.flush();
        // The JSON is already written to the response, so null is returned instead of a view key.
        return null;
	}
	
	public String getCodeMappingGridInfo() throws Exception{
		CodesetMapDAO codeMapDAO = new CodesetMapDAO();
		// The mapId parameter is passed to the DAO as received, and the resulting rows feed the
		// grid view.
		request.setAttribute("mapinfoList",codeMapDAO.getCodeMappingGridInfo(request.getParameter("mapId")));
		return VIEWCODEMAPPINGINFOGRID;
	}
	
	public String getSubjectsInProject() throws Exception{
		ReportingDashboardHelper reportingDashboardHelper = new ReportingDashboardHelper();
		List<SubjectVo> projectsList = reportingDashboardHelper.getSubjectDetails();
		String projectName = request.getParameter("projectName");
		
		String projectsAsList = null;
		StringBuilder projectsWithId = new StringBuilder();
		
		Iterator<SubjectVo> i = projectsList.iterator();
	    while (i.hasNext()){
	    	SubjectVo e =(SubjectVo) i.next();
	    	// An empty projectName matches every subject, and subjects with a null project name
	    	// are always skipped.
	    	if(e.getProjName() != null && (e.getProjName().equals(projectName) || projectName.equals(""))){
	    		// Each entry is "subId:subName - (path)", with the first match of the project name
	    		// removed from the path (treated as a regex). For example, project Sales with path
	    		// Sales/Q1 gives "(/Q1)".
	    		projectsAsList = e.getSubId() + ":" + e.getsubName() + " - ("+e.getParentPath().replaceFirst(e.getProjName(), "")+")";
	    		projectsWithId.append(projectsAsList);
	    		projectsWithId.append(",");
	    	}	      
	    }
	    // The trailing comma left after the last entry is removed. No match leaves "".
	    if(projectsWithId.toString().contains(","))
	    	projectsWithId = projectsWithId.deleteCharAt(projectsWithId.lastIndexOf(","));
	    request.setAttribute("result", projectsWithId.toString());
	    return MOVERESULET;
	}
	
	public String getProjectsToPromote() throws Exception{
		String loginUser = null;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		if (session != null)
			loginUser = ((UserDetails) session.getAttribute("userDetails"))
					.getUserId();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		List<ProjectDetailsVo> projectsList = systemEnvironmentHelper
				.getallProjects(loginUser);
		
		// Projects visible to the login user are returned as a JSON array of {PROJID, PROJNAME}
		// objects in the result attribute.
		JSONArray jsonArray = new JSONArray();
		for (ProjectDetailsVo projectDetailsVo : projectsList) {
            JSONObject projectObject = new JSONObject();
            projectObject.put("PROJID", projectDetailsVo.getProjId());
            projectObject.put("PROJNAME", projectDetailsVo.getProjName());
            jsonArray.put(projectObject);
        }
		request.setAttribute("result", jsonArray.toString());
		return MOVERESULET;
	}
}
