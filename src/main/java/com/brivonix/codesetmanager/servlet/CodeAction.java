package com.brivonix.codesetmanager.servlet;

import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.brivonix.codesetmanager.dao.CodeDao;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * Action for code values and codesets; most methods answer through the "responsepage" view with a
 * "responseText" attribute.
 */
public class CodeAction extends ErwinAction<Object> {
	private static final String DELETECODESETSGRID = "deleteCodesetsGrid";

	/**
	 * Save codes.
	 * 
	 * @return the string
	 * @throws Exception the exception
	 */
	public String saveCodes() throws Exception {
		// getSession() creates a session if none exists, but the scan output and user are read
		// from it, so a fresh session makes the user lookup fail.
		HttpSession session = request.getSession();
		String dbScanHeaderOrder = request.getParameter("dbScanHeaderOrder");
		String codesetId = request.getParameter("codesetId");
		String codesSystemName = request.getParameter("codesSystemName");
		String codesSystemId = request.getParameter("codesSystemId");
		String freshImport = request.getParameter("freshImport");
		boolean isFreshImport = Boolean.valueOf(freshImport);

		CodeHelper _codeHelper = new CodeHelper();
		@SuppressWarnings("unchecked")
		HashMap<String, List<String>> scannedData = (HashMap<String, List<String>>) session
				.getAttribute("DB_SCAN_OUTPUT");
		// The scan results are read from the session and removed after saving, so each scan can be
		// saved only once.
		String flag = _codeHelper.saveCodes(scannedData, dbScanHeaderOrder,
				codesetId, codesSystemName, codesSystemId,
				((UserDetails) (session.getAttribute("userDetails")))
						.getUserId(), isFreshImport);
		// Removal runs only if saveCodes returns; an exception leaves the scan data in the
		// session.
		session.removeAttribute("DB_SCAN_OUTPUT");

		PrintWriter printWriterObj = response.getWriter();
		// The result is written straight to the response and null is returned, so no view is
		// rendered.
		printWriterObj.print(flag);
		return null;
	}

	/**
	 * Update code value row.
	 * 
	 * @return the string
	 * @throws Exception the exception
	 */
	public String updateCodeValueRow() throws Exception {
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session
				.getAttribute("userDetails")).getUserId();
		CodeDao codeDao = new CodeDao();
		String data = request.getParameter("data");
		// The row arrives Base64-encoded; it is decoded first and HTML escape characters are
		// replaced afterwards, and that order matters since the escapes are only visible after
		// decoding.
		data = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util
				.decodeToString(data));
		request.setAttribute("responseText",
				codeDao.updateRow(data, loginUser));
		return "responsepage";
	}

	/**
	 * Used to check the duplications of codevalues before add/update.
	 * 
	 * @return the string
	 * @throws Exception the exception
	 */
	public String checkDuplicateCodevalues() throws Exception {
		String codeName = request.getParameter("codeName");
		String codeId = request.getParameter("codeId");
		String codesetId = request.getParameter("codesetId");
		CodeHelper codeHelper = new CodeHelper();
		request.setAttribute("responseText", codeHelper
				.checkDuplicateCodevalues(codesetId, codeName, codeId));

		return "responsepage";
	}

	/**
	 * Prepares Codesets for deleting them
	 * 
	 * @return the string
	 * @throws Exception the exception
	 */
	public String loadCodesetsWin() throws Exception {
		String categoryId = request.getParameter("categoryId");
		CodesetHelper codeHelper = new CodesetHelper();
		request.setAttribute("codesetsList",
				codeHelper.getCodesetsByCategoryId(categoryId));

		return DELETECODESETSGRID;
	}

	/**
	 * Permanently deletes multiple codesets in all versions as well as in the
	 * current version selected by the user.
	 * 
	 * @return the string
	 * @throws Exception the exception
	 */
	public String deleteMultiCodesets() throws Exception {
		String allVersionsJson = request
				.getParameter("allVersionsCodesetNamesJson");
		String currentVersionJson = request
				.getParameter("currentVersionCodesetNamesJson");
		CodesetHelper codeHelper = new CodesetHelper();
		RequestStatus reqStatus = codeHelper.deleteMultiCodesets(
				allVersionsJson, currentVersionJson);
		// Response text has the form "success~message", e.g. "true~Deleted"; the client splits on
		// "~".
		request.setAttribute("responseText", reqStatus.isRequestSuccess() + "~"
				+ reqStatus.getStatusMessage());
		return "responsepage";
	}

}
