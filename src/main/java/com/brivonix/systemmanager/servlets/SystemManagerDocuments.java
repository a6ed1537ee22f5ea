package com.brivonix.systemmanager.servlets;

import com.ads.forms.SystemDocumentForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * SystemManagerDocuments.java
 * <p/>
 * This servlet is used for provide doc component information manage
 */
public class SystemManagerDocuments extends ErwinAction<SystemDocumentForm> {

	/*
	 * Logger instance
	 */
	private static final Logger logger = LogManager.getLogger(SystemManager.class);

	private static final String SYSTEMDOCUMENTS = "systemdocuments";
	private static final String DOCUMENTDETAILS = "documentdetails";
	private static final String DOCUMENTEDITDETAILS = "documenteditdetails";
	private static final String ADDSYSTEMDOCUMENT = "addsystemdocument";
	private static final String NEWSYSTEMDOCEMPTY = "newsystemdocempty";
	private static final String EDITSYSTEMDOCEMPTY = "editsystemdocempty";
	private static final String SMSUCCESSPAGE = "smsuccesspage";

	/*
	 * Method used to add new system document
	 *
	 * @return add system document page
	 * @throws Exception in case of failure
	 */
	public String addNewSystemDocument() throws Exception {
		String systemId = request.getParameter("systemId");
		checkSessionAndUser();

		SystemHelper systemHelper = new SystemHelper();
		request.setAttribute("systemName", systemHelper.getSystemName(systemId));

		return ADDSYSTEMDOCUMENT;

	}// End of the method addNewSystemDocument

	/*
	 * Method used to load system documents information
	 *
	 * @return system document page
	 * @throws Exception in case of failure
	 */
	public String loadSystemDocuments() throws Exception {
		// A non-null result is the login view name and is returned before any parameter is read.
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		// A missing systemId parameter makes trim throw a NullPointerException.
		String systemId = request.getParameter("systemId").trim();
		SystemHelper systemHelper = new SystemHelper();
		request.setAttribute("systemDocuments", systemHelper.getSystemById(systemId).getSystemDocumentVO());
		return SYSTEMDOCUMENTS;
	}// End of the method loadSystemDocuments

	/*
	 * Method used to refresh new system document screen
	 *
	 * @return new system document page
	 * @throws Exception in case of failure
	 */
	public String newSystemDocEmpty() throws Exception {

		return NEWSYSTEMDOCEMPTY;
	}// End of the method newSystemDocEmpty

	/*
	 * Method used to refresh edit system document screen
	 *
	 * @return edit system document page
	 * @throws Exception in case of failure
	 */
	public String editSystemDocEmpty() throws Exception {

		return EDITSYSTEMDOCEMPTY;
	}// End of the method editSystemDocEmpty

	/*
	 * Method used to save system document information
	 *
	 * @return success page
	 * @throws Exception in case of failure
	 */
	public String saveSystemDocuments() throws Exception {
		HttpSession session = request.getSession(false);
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		String reqStatus_message = null;
		String date = model.getApprovalDateTime();
		RequestStatus reqStatus = null;
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		// "Invalid Date" is treated like an empty value and replaced by the current time. The edit
		// path falls back only on null or empty.
		if (date != null && !date.equals("") && !date.equals("Invalid Date")) {
			date = ApplicationUtil.convertDate(date, "MM/dd/yyyy H:m:s");
		} else {
			date = ApplicationUtil.convertDate(ApplicationUtil.getCurrentDateTime(), "MM/dd/yyyy H:m:s");
		}
		model.setApprovalDateTime(date);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		// Holds the absolute path of a file placed in the session by an earlier request. Null
		// means no file is attached to this save.
		String filePath = (String) session.getAttribute("completePath");
		String sysDocType = "";
		if (filePath != null) {
			File file = new SaferFile(filePath);
			String fileName = file.getName();
			/* store file type */
			int index = fileName.lastIndexOf(".");
			// lastIndexOf returns -1 when there is no dot, so index + 1 is 0 and the whole name
			// becomes the type. "report.v2.pdf" gives "pdf"; "README" gives "README".
			sysDocType = fileName.substring(index + 1);

			// The document type is taken before this check, but nothing is stored until both the
			// extension and the path checks pass. On rejection the method returns "error" before
			// the removal below, so "completePath" stays in the session.
			if (!ApplicationUtil.checkFileExtension(filePath) || !ApplicationUtil.isAllowedFilePaths(filePath)) {
				request.setAttribute("List", "Malicious files are not allowed to upload");
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DallelorWin");
				return "error";
			}
			// The stored object is relative to the document root. Delete and edit turn it back
			// into an absolute path with getDocumentAbsolutePath.
			filePath = ApplicationUtil.getDocumentRelativePath(filePath);
		} else {
			// With no file, a single space is stored as the object and the type stays empty.
			filePath = " ";
		}

		String sysId = model.getSystemId();
		model.setSystemId(sysId);
		model.setCreatedBy(loginUser);
		model.setSystemDocObject(filePath);
		model.setSysDocType(sysDocType);
		reqStatus = systemResourceHelper.addSystemDocuments(model);

		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("responseText", LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.succaddnewsysdoc"));
			request.setAttribute("responseId", sysId);
		} else {
			reqStatus_message = reqStatus.getStatusMessage();
			// A status message containing "Create failed" is reported as a dbfailure. Any other
			// failure sends the message and status number separated by backticks.
			if (reqStatus_message.indexOf("Create failed") != -1) {
				request.setAttribute("responseText", "dbfailure`" + LanguageUtil.getLangProperty(request.getSession(), ""));
			} else {
				request.setAttribute("responseText", "authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
			}
		}
		// The session path is cleared after every add attempt that gets this far, so a later add
		// or edit does not pick up the same file again.
		request.getSession().removeAttribute("completePath");
		return SMSUCCESSPAGE;
	}// End of the method saveSystemDocuments

	/*
	 * Method used to delete system document
	 *
	 * @return responsepage
	 * @throws Exception in case of failure
	 */
	public String deleteSystemDocument() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		boolean flag = false;
		String sysDocId = request.getParameter("systemDocumentId");
		String sysId = request.getParameter("systemId");
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();

		// The stored path is read before the record is deleted, because it cannot be looked up
		// afterwards.
		String fileName = systemResourceHelper.getSystemDocURL(sysId, sysDocId);

		flag = systemResourceHelper.deleteSystemDoc(sysDocId, sysId);

		// The file is removed only when a path was recorded and the record delete succeeded. A
		// failed file delete is logged at debug level and still reported as success.
		if (fileName != null && flag) {
			File f = new SaferFile(ApplicationUtil.getDocumentAbsolutePath(fileName));
			if (f.exists()) {
				boolean success = f.delete();
				if (!success) {
					logger.debug("Failed to delete file");
				}
			}
			request.setAttribute("responseText", "Success`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.succudelsysdoc"));
		} else {
			request.setAttribute("responseText", "`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.exceoccurtodeldoc"));
		}
		return "responsepage";

	}// End of the method deleteSystemDocument

	/**
	 * Method used to update system document information
	 *
	 * @return success page
	 * @throws Exception in case of failure
	 */

	public String editSystemDocumentById() throws Exception {
		HttpSession session = request.getSession(false);
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String sysDocType = null;
		String date = model.getApprovalDateTime();
		// The old object is read before the update overwrites it. After a successful update it is
		// the file that gets removed.
		String prevDocObject = new SystemResourceHelper().getSystemDocURL(model.getSystemId(), model.getSysDocId());
		String prevDocName = (prevDocObject == null) ? null : ApplicationUtil.getDocumentAbsolutePath(prevDocObject);
		if (date != null && !date.equals("")) {
			date = ApplicationUtil.convertDate(date, "MM/dd/yyyy H:m:s");
		} else {
			date = ApplicationUtil.convertDate(ApplicationUtil.getCurrentDateTime(), "MM/dd/yyyy H:m:s");
		}
		model.setApprovalDateTime(date);
		String sysId = model.getSystemId();

		// Without a file path in the session, the document's current object is made absolute
		// again. The type and the two path checks then run on the existing file.
		String filePath = ((String) request.getSession().getAttribute("completePath") == null) ? ApplicationUtil.getDocumentAbsolutePath(model.getSystemDocObject())
				: (String) request.getSession().getAttribute("completePath");

		if (filePath != null && filePath.length() > 0) {
			File file = new SaferFile(filePath);
			String fileName = file.getName();
			/* store file type */
			int index = fileName.lastIndexOf(".");
			sysDocType = fileName.substring(index + 1);
			if (!ApplicationUtil.checkFileExtension(filePath) || !ApplicationUtil.isAllowedFilePaths(filePath)) {
				request.setAttribute("List", "Malicious files are not allowed to upload");
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DallelorWin");
				return "error";
			}
			model.setSysDocType(sysDocType);
			model.setSystemDocObject(ApplicationUtil.getDocumentRelativePath(filePath));

		} else {
			filePath = "";
		}
		model.setSystemId(sysId);
		model.setCreatedBy(loginUser);
		model.setLastModifiedBy(loginUser);

		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		boolean flag = systemResourceHelper.updateSystemDocument(model);

		if (flag) {
			/*
			 * check if document was edited and delete the old document if it exists
			 */
			boolean isNewDoc = Boolean.parseBoolean(request.getParameter("isNewDoc"));
			// The old file is removed only when the update succeeded and the request says
			// isNewDoc=true. parseBoolean gives false for a missing parameter. The old path must
			// also pass the allowed-path check.
			if (isNewDoc && prevDocName != null && !prevDocName.isEmpty() && ApplicationUtil.isAllowedFilePaths(prevDocName)) {

				File prevFile = new SaferFile(prevDocName);
				if (prevFile.exists()) {
					boolean success = prevFile.delete();
					if (!success) {
						logger.debug("Failed to delete file");
					}
				}
			}

			request.setAttribute("responseId", sysId);
			request.setAttribute("responseText", LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.succupdatesysdoc"));

		} else {// On failure, set error message in request scope
			request.setAttribute("List", LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.exceoccurtoupdatedoc"));
			request.setAttribute("responseText", model.getSysDocId());
		}

		request.getSession().removeAttribute("completePath");
		return SMSUCCESSPAGE;

	}// end editSystemDocumentById

	/*
	 * Method used to get system document information
	 *
	 * @return documentdetails page
	 * @throws Exception in case of failure
	 */
	public String getSystemDocViewById() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		String sysDocId = request.getParameter("sysDocId");
		String option = request.getParameter("option");
		SystemHelper systemHelper = new SystemHelper();
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		SystemDocumentVO sysDocVo = systemResourceHelper.getSystemDocById(sysDocId);
		// A "Y" flag in any case becomes "1" for the views; anything else, including null, becomes
		// "0".
		if ("Y".equalsIgnoreCase(sysDocVo.getApprovalReqdFlag())) {
			sysDocVo.setApprovalReqdFlag("1");
		} else {
			sysDocVo.setApprovalReqdFlag("0");
		}

		request.setAttribute("systemDocId", sysDocId);
		request.setAttribute("documentDetails", sysDocVo);
		request.setAttribute("systemName", systemHelper.getSystemName(sysDocVo.getSysId()));
		/* show the edit view when option is edit */
		if ("edit".equalsIgnoreCase(option)) {
			return DOCUMENTEDITDETAILS;
		}
		return DOCUMENTDETAILS;

	}

	/**
	 * This method is used to overwrites same method in Action class
	 *
	 * @return "login" when there is no valid session or user, otherwise null
	 */
	@Override
	public String checkSessionAndUser() {
		// Returns null when a session with userDetails exists; callers treat null as permission to
		// continue. Otherwise it sets the relogin message and returns "login".
		String LoginId = null;
		HttpSession session = request.getSession(false);
		if (session != null) {
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			if (userDetails == null) {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			}
		} else {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
		return LoginId;
	}

	/*
	 * Method used to validate system document
	 *
	 * @return response page
	 * @throws Exception in case of failure
	 */
	public String validateSystemDocName() throws Exception {
		// Both parameters are trimmed, so each must be present in the request.
		String systemDocName = request.getParameter("systemDocName").trim();
		String systemId = request.getParameter("systemId").trim();
		SystemResourceHelper helperObj = new SystemResourceHelper();
		request.setAttribute("responseText", helperObj.validateSysteDocName(systemDocName, systemId));
		return "responsepage";
	}
}
