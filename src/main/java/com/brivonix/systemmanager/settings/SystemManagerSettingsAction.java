/*
 * Serves the settings screens for data stewards, email notifications and data profiling. Steward
 * handlers read request parameters or the bound model, delegate to DataStewardHelper, reload the
 * MastersBag steward data after each successful change, and put a result under "responseText" for
 * the "responsepage" result. Email and pattern handlers move values between the model or JSON and
 * Properties keys read through MappingDao and written through SystemHelper or MappingDao. Each
 * load method has a save counterpart that uses the same property keys. Handlers that write JSON
 * straight to the response return null instead of a result name.
 */
package com.brivonix.systemmanager.settings;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.FormFieldData;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemManagerSettingsAction extends ErwinAction<FormFieldData>{

	private static final Logger logger=LogManager.getLogger(SystemManagerSettingsAction.class);
	
	/**
	 * Result names returned to the framework; SMEMAILFORMDETAILS is shared by the metadata-scan
	 * and SDI bulk-update email forms.
	 */
	private static final String LIST="list";
	private static final String LOAD="load";
	private static final String SMEMAILFORMDETAILS="smemailformdetails";
	
	private static final String DATA_PROFILE_EMAIL="dataProfileEmailSettings";
	
	@Override
	public String listing() throws Exception {
		List<FormFieldData> formFieldDataList=new DataStewardHelper().getDataStewardsList();
		request.setAttribute("formFieldDataList", formFieldDataList);
		return LIST;
	}
	
	@Override
	public String create() throws Exception {
		// Passes the raw request parameter through to the load view unchanged.
		request.setAttribute("dataStewardsNamesList", request.getParameter("dataStewardsNamesList"));
		return LOAD;
	}
	
	@Override
	public String add() throws Exception {
		// Needs an existing session that holds userDetails, whose user id is handed to the helper
		// together with the model.
		HttpSession session=request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		String userName=userDetails.getUserId();
		RequestStatus reqStatus=new DataStewardHelper().addFormFieldDataDetails(model, userName);
		// The reload runs only on success, so MastersBag picks up the new steward and stays
		// unchanged after a failed insert.
		if(reqStatus.isRequestSuccess()){
			MastersBag.reloadDataStewards();
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session,"com.ads.mm.settgs.sm.alert.datastewardcls.suceestoaddds"));
		}else{
			// A message without "Create failed" is shown raw with its number, e.g. "17 duplicate
			// name"; a message containing it is replaced by localized generic failure text.
			if(reqStatus.getStatusMessage().indexOf("Create failed")==-1)
				request.setAttribute("responseText", reqStatus.getStatusNumber()+" "+ reqStatus.getStatusMessage());
			else
				request.setAttribute("responseText",LanguageUtil.getLangProperty(session,"com.ads.mm.settgs.sm.alert.datastewardcls.failtoaddds"));	
		}
		return "responsepage";
	}
	
	@Override
	public String edit() throws Exception {
		String fieldDataId=request.getParameter("fieldDataId");
		FormFieldData formFieldData=new DataStewardHelper().getFormFieldData(fieldDataId);
		request.setAttribute("formFieldData", formFieldData);
		return LOAD;
	}
	
	@Override
	public String update() throws Exception {
		HttpSession session=request.getSession(false);
		// The old name is read before the update because, after a successful update and reload,
		// the helper propagates the rename from this name to model.getFieldData() across tables.
		String oldDataStewardName = request.getParameter("oldDataStewardName");
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		String userName=userDetails.getUserId();
		RequestStatus reqStatus=new DataStewardHelper().updateFormFieldDetails(model, userName);
		if(reqStatus.isRequestSuccess()){
			MastersBag.reloadDataStewards();
			new DataStewardHelper().updatingDataStewardForAllTables(oldDataStewardName, model.getFieldData());
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session,"com.ads.mm.settgs.sm.alert.datastewardcls.successtoupdateds"));
		}else{
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session,"com.ads.mm.settgs.sm.alert.datastewardcls.failtoupdateds"));
		}
		return "responsepage";
	}
	
	/**
	 * Without fieldDataId no responseText is set; otherwise the page receives the string "true" or
	 * "false" from the delete outcome.
	 */
	public String delete() throws Exception {
		String fieldDataId=request.getParameter("fieldDataId");
		if(fieldDataId!=null){
			RequestStatus reqStatus = new DataStewardHelper().deleteFormFieldDetails(fieldDataId);
			if(reqStatus.isRequestSuccess()){
				MastersBag.reloadDataStewards();
				request.setAttribute("responseText", "true");
			}else{
				request.setAttribute("responseText", "false");
			}
		}
		return "responsepage";
	}
	
	/**
	 * Serializes the id-to-name map with Jackson and writes it as the whole response body, closing
	 * the writer itself.
	 */
	public String getDataStewardIdsNames() throws Exception{	
		HashMap<Integer,String> dataStewardIdsNames= new DataStewardHelper().getDataStewardNames();	
		ObjectMapper mapper = new ObjectMapper();
		String json = mapper.writeValueAsString(dataStewardIdsNames);
		PrintWriter printWriterObj=response.getWriter();
		printWriterObj.print(json);
		printWriterObj.close();
		return null;	
	}
	
	/**
	 * Fills the model's generic email fields from the metadata-scan keys and shows the form in
	 * view mode.
	 */
	public String loadSMEmailSettingsForm() throws Exception {
		MappingDao mapDAO = new MappingDao();
		Properties emailProperties = mapDAO.getEmailPropertyDetails();
		model.setSendEmailSMSubject(emailProperties.getProperty("SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTION_SUBJECT"));
		model.setSendEmailOnSMMessage(emailProperties.getProperty("SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTED_MESSAGE"));
		model.setSendEmailOnMetadataScan(emailProperties.getProperty("SEND_EMAIL_ON_METADATA_SCAN"));
		request.setAttribute("mode", "view");
		request.setAttribute("FormFieldData", model);
		return SMEMAILFORMDETAILS;
	}
	
	public String loadDataProfileEmailSettingsForm() throws Exception {
		MappingDao mapDAO = new MappingDao();
		Properties emailProperties = mapDAO.getEmailPropertyDetails();
		model.setEmailSubject(emailProperties.getProperty("DATA_PROFILE_EMAIL_SUBJECT"));
		model.setEmailBody(emailProperties.getProperty("DATA_PROFILE_EMAIL_BODY"));
		// The flag is stored as text, so it is converted back to a boolean here;
		// saveDataProfileEmailDetails writes it with String.valueOf.
		model.setEmailRequired(ApplicationUtil.parseBoolean(emailProperties.getProperty("SEND_EMAIL_ON_DATA_PROFILE")));
		request.setAttribute("mode", "view");
		request.setAttribute("FormFieldData", model);
		return DATA_PROFILE_EMAIL;
	}
	
	public String saveDataProfileEmailDetails() throws Exception {
		SystemHelper smHelper = new SystemHelper();
		String dataFormType = request.getParameter("type");
		// Only type "save", in any case, persists values; any other type just sets view mode.
		if(dataFormType.equalsIgnoreCase("save")){
			Properties emailProperties = new Properties();
			emailProperties.setProperty("DATA_PROFILE_EMAIL_BODY", model.getEmailBody());
			emailProperties.setProperty("DATA_PROFILE_EMAIL_SUBJECT", model.getEmailSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_DATA_PROFILE", String.valueOf(model.isEmailRequired()));
			smHelper.saveSMEmailDetails(emailProperties);
		}
		request.setAttribute("mode", "view");
		return null;
	}
	
	//Gets the preferences of most frequent patterns & least frequent
	public String getDataProfilePatternPreferences() throws Exception {
		// try-with-resources closes the writer once the JSON is printed.
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			Properties emailProperties = new MappingDao().getEmailPropertyDetails();
			JSONObject preferences = new JSONObject();
			// Keys mfp, lfp and isCharactersAnalysis must match what
			// saveDataProfilePatternPreferences reads; org.json drops a key whose value is null,
			// so a missing property is simply absent from the output.
			preferences.put("mfp", emailProperties.get("DATA_PROFILE_MOST_FREQUENT_PATTERNS"));
			preferences.put("lfp", emailProperties.get("DATA_PROFILE_LEAST_FREQUENT_PATTERNS"));
			preferences.put("isCharactersAnalysis", emailProperties.get("DATA_PROFILE_IS_CHARACTER_DATA"));
			printWriterObj.print(preferences.toString());
		}
		return null;
	}
	
	//save the preferences of most frequent patterns & least frequent
	public String saveDataProfilePatternPreferences() throws Exception {
		// preferencesJSON must contain all three keys; getString throws JSONException when one is
		// missing, before anything is saved.
		JSONObject preferences = new JSONObject(request.getParameter("preferencesJSON"));
		Properties emailProperties = new Properties();
		emailProperties.setProperty("DATA_PROFILE_MOST_FREQUENT_PATTERNS", preferences.getString("mfp")); // most frequent patterns property
		emailProperties.setProperty("DATA_PROFILE_LEAST_FREQUENT_PATTERNS",preferences.getString("lfp")); // least frequent patterns property
		emailProperties.setProperty("DATA_PROFILE_IS_CHARACTER_DATA", preferences.getString("isCharactersAnalysis")); // this is for whether to include blanks, white spaces, Special Characters, numbers, alphabets in data profiling AND for pattern analysis.			
		RequestStatus reqStatus = new SystemHelper().saveSMEmailDetails(emailProperties);
		// responseText holds a Boolean here, not the string forms used by the steward handlers.
		request.setAttribute("responseText", reqStatus.isRequestSuccess());
		return "responsepage";
	}
	
	/**
	 * Same flow as saveDataProfileEmailDetails, but the metadata-scan flag is stored exactly as
	 * the model holds it, with no conversion.
	 */
	public String saveSMEmailDetails() throws Exception {
		SystemHelper smHelper = new SystemHelper();
		String dataFormType = request.getParameter("type");
		if(dataFormType.equalsIgnoreCase("save")){
			Properties emailProperties = new Properties();
			emailProperties.setProperty("SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTED_MESSAGE", model.getSendEmailOnSMMessage());
			emailProperties.setProperty("SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTION_SUBJECT", model.getSendEmailSMSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_METADATA_SCAN", model.getSendEmailOnMetadataScan());
			smHelper.saveSMEmailDetails(emailProperties);
		}
		request.setAttribute("mode", "view");
		return null;
	}
	
	/**
	 * responseText is "true" when the helper reports success for the name, "false" otherwise, and
	 * unset when dataStewardName is absent.
	 */
	public String isDataStewardUsed() throws Exception{
		String dataStewardName=request.getParameter("dataStewardName");
		if(dataStewardName != null){
			RequestStatus reqStatus = new DataStewardHelper().isDataStewardUsed(dataStewardName);
			if(reqStatus.isRequestSuccess()){
				request.setAttribute("responseText", "true");
			}else{
				request.setAttribute("responseText", "false");
			}
		}
		return "responsepage";	
	}
	
	public String loadSMDQScores() throws Exception {
		MasterBagDao masterBagDao = new MasterBagDao();
		// Fetches the key-value entries for the DQ score type under the definition id; the result
		// is a JSON array of {value, text} pairs.
		List<KeyValue> dqScoresList = masterBagDao.retrieveKeyValue(AMMObjectTypes.SM_DQ_SCORE_TYPE_ID, AMMObjectTypes.MT_DEFINITION_ID);
		JSONObject jsonObj;
		JSONArray jsonArray = new JSONArray();
		// A null or empty list, or one with no published entries, yields "[]".
		if(dqScoresList!=null && !dqScoresList.isEmpty()){
			for(int j=0;j<dqScoresList.size();j++){
				// Unpublished entries are skipped, e.g. three entries with one unpublished produce
				// a two-element array.
				if(dqScoresList.get(j).isPublished()){//Converting only records which are of Published state
					jsonObj=new JSONObject();
					jsonObj.put("value", dqScoresList.get(j).getKey());
					jsonObj.put("text", dqScoresList.get(j).getValue());
					jsonArray.put(jsonObj);					
				}
			}
		}
		try (PrintWriter printWriterObj=response.getWriter()) {
			response.setContentType("application/json");
			printWriterObj.print(jsonArray.toString());
		}
		return null;
	}
	//Email notification settings for SDI bulk update
	public String loadSDIEMailForm() throws Exception {
		MappingDao mapDAO = new MappingDao();
		Properties emailProperties = mapDAO.getEmailPropertyDetails();
		model.setSendEmailSMSubject(emailProperties.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_SUBJECT"));
		model.setSendEmailOnSMMessage(emailProperties.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_MESSAGE"));
		model.setSendEmailOnMetadataScan(emailProperties.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE"));
		request.setAttribute("mode", "view");
		request.setAttribute("FormFieldData", model);
		return SMEMAILFORMDETAILS;
	}
	
	public String saveSDIEmailSettings() throws Exception{
		// Comparing from the constant side means a missing type parameter skips the save instead
		// of failing.
		if("save".equalsIgnoreCase(request.getParameter("type"))){
			Properties emailProperties = new Properties();
			emailProperties.setProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_SUBJECT", model.getSendEmailSMSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_MESSAGE", model.getSendEmailOnSMMessage());
			// Only "0" becomes "false"; any other value, including null, becomes "true", e.g. "1"
			// → "true".
			emailProperties.setProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE", ("0".equals(model.getSendEmailOnMetadataScan()) ? "false" : "true"));			
			// Writes through MappingDao directly, unlike the other save handlers, which go through
			// SystemHelper.
			new MappingDao().saveEmailDetails(emailProperties);
		}
		request.setAttribute("mode", "view");
		return null;
	}
}
