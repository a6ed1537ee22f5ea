package com.brivonix.mappingmanager.servlets;

import com.ads.api.util.EmailUtil;
import com.ads.forms.MappingManagerForm;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.PluginHelper;
import com.brivonix.util.RequestStatus;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.Properties;
import javax.servlet.http.HttpSession;
import org.apache.poi.ss.usermodel.Workbook;
import org.owasp.esapi.ESAPI;

//This Controller class provides all the operations related to mapping
public class MappingServlet extends ErwinAction<MappingManagerForm> {
	/**
	 * Call export change log with required parameters
	 * 
	 * @return null
	 * @throws Exception
	 */
	public String exportChangeLog() throws Exception {
		HttpSession session = request.getSession(false);
		String mapId = request.getParameter("map_id");
		String projectId = request.getParameter("project_id");
		String subjectId = request.getParameter("subject_id");
		response.setContentType("application/download");
		OutputStream os = response.getOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
		PrintWriter out = new PrintWriter(osw);

		StringBuilder sb = new StringBuilder();
		Workbook workbook = null;

		MappingHelper mappingHelper = new MappingHelper();
		try {
			sb.append("Change_Log");
			if (mapId != null) {
				workbook = mappingHelper.exportChangeLogForMap(mapId);
			}
			if (projectId != null) {
				workbook = mappingHelper.exportChangeLogForProject(projectId);
			}
			if (subjectId != null) {
				workbook = mappingHelper.exportChangeLogForSubject(subjectId);
			}
			sendExcelToUser(workbook, response, sb.toString());
		} catch (Exception e) {
			out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			out.close();
			return null;

		} finally {
			if (out != null) {
				out.close();
			}
			if (osw != null) {
				osw.close();
			}
		}
		return null;
	}

	/**
	 * Load Application settings page with application settings values
	 * 
	 * @return settings jsp page
	 */
	public String applicationSettings() throws Exception {
		HttpSession session = request.getSession(false);
		String activeTab = request.getParameter("activeTab");
		ApplicationSettingsVO appSettingsVo = null;
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		appSettingsVo = databaseUtilDAO.getApplicationSettings(loginUser);
		request.setAttribute("appSettingsVo", appSettingsVo);
		request.setAttribute("mode", "view");
		List pluginList = PluginHelper.getPlugins(loginUser);
		PluginHelper.getPlugins(loginUser, true);
		request.setAttribute("activeTab", activeTab);
		request.setAttribute("pluginList", pluginList);

		return "settings";
	}

	/**
	 * Load email settings jsp page
	 * 
	 * @return emailSettings.jsp
	 */
	public String emailSettings() throws Exception {

		request.setAttribute("mode", "view");
		return "emailsettings";
	}

	/**
	 * Load email settings form with the values present in properties file
	 * 
	 * @return emailformdetails jsp page
	 * @throws Exception
	 */
	public String loadEmailSettingsForm() throws Exception {
		MappingHelper mappingHelper = new MappingHelper();
		Properties emailProperties = mappingHelper.getEmailPropertyDetails();
		String emailUseSSL = emailProperties.getProperty("EMAIL_USE_SSL");
		String emailUseTSL = emailProperties.getProperty("EMAIL_USE_TSL");
		emailUseSSL = "false".equalsIgnoreCase(emailUseSSL) ? "0" : "1";
		emailUseTSL = "false".equalsIgnoreCase(emailUseTSL) ? "0" : "1";
		model.setUserCreationMessage(emailProperties.getProperty("USER_CREATION_MESSAGE"));
		model.setUserCreationSubject(emailProperties.getProperty("USER_CREATION_SUBJECT"));
		model.setFromEmail(emailProperties.getProperty("FROM_EMAIL"));
		model.setHost(emailProperties.getProperty("HOST"));
		model.setHostPort(emailProperties.getProperty("HOST_PORT"));
		model.setForgotPasswordSubject(emailProperties.getProperty("FORGOT_PASSWORD_SUBJECT"));
		model.setCcMessage(emailProperties.getProperty("CC_MESSAGE"));
		model.setCcListMessage(emailProperties.getProperty("CCLIST_MESSAGE"));
		model.setAssignmentMessage(emailProperties.getProperty("ASSIGNMENT_MESSAGE"));
		model.setAssignmentSubject(emailProperties.getProperty("ASSIGNMENT_SUBJECT"));
		model.setEmailMigrationObjectSubject(emailProperties.getProperty("EMAIL_MIGRATION_OBJECT_SUBJECT"));
		model.setEmailResetPasswordMessage(emailProperties.getProperty("EMAIL_RESET_PASSWORD_MESSAGE"));
		model.setEmailResetPasswordSubject(emailProperties.getProperty("EMAIL_RESET_PASSWORD_SUBJECT"));
		model.setEmailUseSSL(emailUseSSL);
		model.setEmailUseTSL(emailUseTSL);
		model.setEnableAuthentication(emailProperties.getProperty("EMAIL_USE_AUTHENTICATION"));
		model.setSendEmailOnNewMapCreation(
				"true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION")) ? "1" : "0");
		model.setSendEmailOnSaveMapping(
				"true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_SAVE_MAPPING")) ? "1" : "0");
		model.setSendEmailOnCopyMap("true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_COPY_MAP")) ? "1" : "0");
		model.setSendEmailOnMapMerge("true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_MERGE_MAP")) ? "1" : "0");
		model.setSendEmailOnVersionCreation(
				"true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION")) ? "1" : "0");
		model.setSendEmailOnUploadXML(
				"true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION")) ? "1" : "0");
		model.setSendEmailOnBaseLineCreation(
				"true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_BASE_LINE")) ? "1" : "0");
		model.setSendEmailOnNewMapCreationSubject(emailProperties.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT"));
		model.setSendEmailOnSaveMappingSubject(emailProperties.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT"));
		model.setSendEmailOnCopyMapSubject(emailProperties.getProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT"));
		model.setSendEmailOnMapMergeSubject(emailProperties.getProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT"));
		model.setSendEmailOnVersionCreationSubject(
				emailProperties.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT"));
		model.setSendEmailOnUploadXMLSubject(
				emailProperties.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT"));
		model.setSendEmailOnBaseLineCreationSubject(emailProperties.getProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT"));
		model.setSendEmailOnNewMapCreationMessage(emailProperties.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE"));
		model.setSendEmailOnSaveMappingMessage(emailProperties.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE"));
		model.setSendEmailOnCopyMapMessage(emailProperties.getProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE"));
		model.setSendEmailOnMapMergeMessage(emailProperties.getProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE"));
		model.setSendEmailOnVersionCreationMessage(
				emailProperties.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE"));
		model.setSendEmailOnUploadXMLMessage(
				emailProperties.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE"));
		model.setSendEmailOnBaseLineCreationMessage(emailProperties.getProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE"));

		model.setAddCommentsOnNewMapCreation(
				"true".equalsIgnoreCase(emailProperties.getProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION")) ? "1" : "0");
		model.setGetAddCommentsOnSaveMapping(
				"true".equalsIgnoreCase(emailProperties.getProperty("ADD_COMMENTS_ON_SAVE_MAPPING")) ? "1" : "0");
		model.setAddCommentsOnCopyMap(
				"true".equalsIgnoreCase(emailProperties.getProperty("ADD_COMMENTS_ON_COPY_MAP")) ? "1" : "0");
		model.setAddCommentsOnMapMerge(
				"true".equalsIgnoreCase(emailProperties.getProperty("ADD_COMMENTS_ON_MERGE_MAP")) ? "1" : "0");
		model.setAddCommentsOnVersionCreation(
				"true".equalsIgnoreCase(emailProperties.getProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION")) ? "1"
						: "0");
		model.setAddCommentsOnUploadXML(
				"true".equalsIgnoreCase(emailProperties.getProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION")) ? "1"
						: "0");
		model.setAddCommentsOnBaseLineCreation(
				"true".equalsIgnoreCase(emailProperties.getProperty("ADD_COMMENTS_ON_BASE_LINE")) ? "1" : "0");

		model.setAdminEmailUsername(emailProperties.getProperty("ADMIN_EMAIL_USER_NAME"));
		model.setEmailPreferenceType(emailProperties.getProperty("ADS_EMAIL_SETTINGS"));
		request.setAttribute("mode", "view");
		request.setAttribute("MappingManagerForm", model);
		return "emailformdetails";
	}

	/**
	 * Save email details into config properties
	 * 
	 * @return null
	 * @throws Exception
	 */
	public String saveEmailDetails() throws Exception {

		MappingHelper mappingHelper = new MappingHelper();
		if (request.getParameter("type").equalsIgnoreCase("save")) {
			RequestStatus status = null;
			Properties emailProperties = new Properties();
			emailProperties.setProperty("FROM_EMAIL", model.getFromEmail());
			emailProperties.setProperty("HOST", model.getHost());
			emailProperties.setProperty("HOST_PORT", model.getHostPort());
			emailProperties.setProperty("EMAIL_USE_SSL", model.getEmailUseSSL());
			emailProperties.setProperty("EMAIL_USE_TSL", model.getEmailUseTSL());
			emailProperties.setProperty("ADMIN_EMAIL_USER_NAME", model.getAdminEmailUsername());
			emailProperties.setProperty("ADS_EMAIL_SETTINGS", model.getEmailPreferenceType());
			emailProperties.setProperty("EMAIL_USE_AUTHENTICATION", model.getEnableAuthentication());

			status = mappingHelper.saveEmailDetails(emailProperties);
			if (status.isRequestSuccess()) {
				EmailUtil.updateEmailProperties(emailProperties, "DEFAULT");
			}
		}
		request.setAttribute("mode", "view");
		return null;
	}

	/**
	 * Save email password into config properties
	 * 
	 * @return responsepage
	 * @throws Exception
	 */
	public String saveEmailPassword() throws Exception {
		MappingHelper mappingHelper = new MappingHelper();
		RequestStatus status = null;
		String password = Base64Util.decodeToString(request.getParameter("newPwd"));
		Properties emailProperties = new Properties();
		emailProperties.setProperty("FROM_EMAIL_PWD", password);
		status = mappingHelper.saveEmailPassword(emailProperties);
		request.setAttribute("responseText", status.isRequestSuccess());
		return "responsepage";
	}

	/**
	 * Validate whether the email password of the administrator is correct or not
	 * 
	 * @return responsepage
	 * @throws Exception
	 */
	public String validatePassword() throws Exception {
		MappingHelper mappingHelper = new MappingHelper();
		RequestStatus status = null;
		status = mappingHelper.validatePassword();
		request.setAttribute("responseText", status.isRequestSuccess());
		return "responsepage";
	}

	/**
	 * Save MM config related email details into config properties
	 * 
	 * @return null
	 * @throws Exception
	 */
	public String saveMMEmailDetails() throws Exception {
		MappingHelper mappingHelper = new MappingHelper();
		if (request.getParameter("type").equalsIgnoreCase("save")) {
			Properties emailProperties = new Properties();
			emailProperties.setProperty("USER_CREATION_MESSAGE", model.getUserCreationMessage());
			emailProperties.setProperty("USER_CREATION_SUBJECT", model.getUserCreationSubject());
			emailProperties.setProperty("FORGOT_PASSWORD_SUBJECT", model.getForgotPasswordSubject());
			emailProperties.setProperty("CC_MESSAGE", model.getCcMessage());
			emailProperties.setProperty("ASSIGNMENT_SUBJECT", model.getAssignmentSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION", model.getSendEmailOnNewMapCreation());
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT",
					model.getSendEmailOnNewMapCreationSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE",
					model.getSendEmailOnNewMapCreationMessage());
			emailProperties.setProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION", model.getAddCommentsOnNewMapCreation());

			emailProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING", model.getSendEmailOnSaveMapping());
			emailProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT", model.getSendEmailOnSaveMappingSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE", model.getSendEmailOnSaveMappingMessage());
			emailProperties.setProperty("ADD_COMMENTS_ON_SAVE_MAPPING", model.getGetAddCommentsOnSaveMapping());

			emailProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION", model.getSendEmailOnVersionCreation());
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT",
					model.getSendEmailOnVersionCreationSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE",
					model.getSendEmailOnVersionCreationMessage());
			emailProperties.setProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION",
					model.getAddCommentsOnVersionCreation());

			emailProperties.setProperty("SEND_EMAIL_ON_COPY_MAP", model.getSendEmailOnCopyMap());
			emailProperties.setProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT", model.getSendEmailOnCopyMapSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE", model.getSendEmailOnCopyMapMessage());
			emailProperties.setProperty("ADD_COMMENTS_ON_COPY_MAP", model.getAddCommentsOnCopyMap());

			emailProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP", model.getSendEmailOnMapMerge());
			emailProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT", model.getSendEmailOnMapMergeSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE", model.getSendEmailOnMapMergeMessage());
			emailProperties.setProperty("ADD_COMMENTS_ON_MERGE_MAP", model.getAddCommentsOnMapMerge());

			emailProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION", model.getSendEmailOnUploadXML());
			emailProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT",
					model.getSendEmailOnUploadXMLSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE",
					model.getSendEmailOnUploadXMLMessage());
			emailProperties.setProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION", model.getAddCommentsOnUploadXML());

			emailProperties.setProperty("SEND_EMAIL_ON_BASE_LINE", model.getSendEmailOnBaseLineCreation());
			emailProperties.setProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT",
					model.getSendEmailOnBaseLineCreationSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE",
					model.getSendEmailOnBaseLineCreationMessage());
			emailProperties.setProperty("ADD_COMMENTS_ON_BASE_LINE", model.getAddCommentsOnBaseLineCreation());

			mappingHelper.saveMMEmailDetails(emailProperties);
		}
		request.setAttribute("mode", "view");
		return null;
	}

	/**
	 * Save RM specific email details into config properties
	 * 
	 * @return null
	 * @throws Exception
	 */
	public String saveRMEmailDetails() throws Exception {
		MappingHelper mappingHelper = new MappingHelper();
		if (request.getParameter("type").equalsIgnoreCase("save")) {
			Properties emailProperties = new Properties();
			emailProperties.setProperty("EMAIL_MIGRATION_OBJECT_SUBJECT", model.getEmailMigrationObjectSubject());
			emailProperties.setProperty("EMAIL_RESET_PASSWORD_MESSAGE", model.getEmailResetPasswordMessage());
			emailProperties.setProperty("EMAIL_RESET_PASSWORD_SUBJECT", model.getEmailResetPasswordSubject());

			mappingHelper.saveRMEmailDetails(emailProperties);
		}
		request.setAttribute("mode", "view");
		return null;
	}

	/**
	 * Call to load MM settings jsp page
	 * 
	 * @return mmsettings jsp page
	 * @throws Exception
	 */
	public String mmSettings() throws Exception {
		return "mmsettings";
	}

	/**
	 * Call to load CSM settings jsp page
	 * 
	 * @return csmsettings jsp page
	 * @throws Exception
	 */
	public String csmSettings() throws Exception {
		/**
		 * CSM setting
		 */
		return "csmsettings";
	}

	/**
	 * RSM settings action; forwards to no page
	 * 
	 * @return null
	 * @throws Exception
	 */
	public String rsmSettings() throws Exception {
		return null;
	}

	/**
	 * Security manager settings action; forwards to no page
	 * 
	 * @return null
	 * @throws Exception
	 */
	public String smSettings() throws Exception {
		return null;
	}

	/**
	 * Call to load miscellaneous settings jsp page
	 * 
	 * @return miscsettings jsp page
	 * @throws Exception
	 */
	public String miscellaneousSettings() throws Exception {
		/**
		 * miscellaneous Settings
		 */
		return "miscsettings";
	}

	/**
	 * Call to Load View plugin pAge
	 * 
	 * @return plugins jsp page
	 * @throws Exception
	 */
	public String getplugins() throws Exception {
		return "plugin";
	}

	/**
	 * Call to load csm settings page
	 * 
	 * @return csmsetting jsp page
	 * @throws Exception
	 */
	public String loadCSMSettings() throws Exception {
		return "csmsetting";
	}

	/**
	 * Call to load help page
	 * 
	 * @return help jsp page
	 * @throws Exception
	 */
	public String help() throws Exception {
		return "help";
	}

	/**
	 * Call to load protected codeset page
	 * 
	 * @return protected codeset jsp page
	 * @throws Exception
	 */
	public String codesetManager() throws Exception {
		return "codesetmanager";
	}

	/**
	 * Load the Export Tree page
	 * 
	 * @return exporttree jsp page
	 */
	public String impactAnalysisTree() throws Exception {
		request.getSession(false);
		String mapcriteria = request.getParameter("mapcriteria");
		String treeType = request.getParameter("treeType");
		if (treeType == null) {
			treeType = "exportAll";
		}
		request.setAttribute("treeType", treeType);
		request.setAttribute("mapcriteria", mapcriteria);
		return "exporttree";
	}
}
