/*
 * Handles the create, update, view, listing, edit, delete and load steps for migration documents.
 * request, model, file and fileName come from the inherited base action. Each method reads a
 * request parameter or the bound model, calls a fresh MigrationDocumentDAO, sets request
 * attributes and returns a result name. Writes copy the model into a MigrationDocument with
 * BeanUtils and pass the current user id, while reads copy a fetched MigrationDocument back into
 * the model.
 */
package com.cs.cmm.forms.action;

import com.cs.cmm.common.vo.MigrationDocument;
import com.cs.cmm.common.vo.MigrationDocumentForm;
import com.cs.cmm.forms.dao.MigrationDocumentDAO;
import com.quarazo.action.ErwinAction;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;

public class MigrationDocumentAction extends ErwinAction<MigrationDocumentForm> {
	/**
	 * Result names returned by the methods below and resolved outside this class.
	 */
	private static final String DELETEVIEW = "deleteview";
	private static final String EMPTY = "empty";
	private static final String RESULTPAGE = "resultpage";
	private static final String LISTINGGRID = "listinggrid";
	private static final String LOADFORMDETAILS = "loadformdetails";

	public String create() throws Exception {
		MigrationDocument md = new MigrationDocument();
		HttpSession session = request.getSession();
		String saveFilePath;

		// Empty when no file was uploaded, otherwise the temp path joined with the file name. It
		// only decides which branch runs; for example, no file gives an empty string and the
		// no-upload branch.
		saveFilePath = file == null ? "" : ApplicationUtil.APPLICATION_TEMP_PATH + fileName;

		if (saveFilePath != null && !"".equals(saveFilePath)) {
			// The extension check runs before any copy, read or database call, so a rejected file
			// leaves nothing stored.
			if (!ApplicationUtil.checkFileExtension(fileName)) {
				request.setAttribute("List", "Malicious files are not allowed to upload");
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DallelorWin");
				return "error";
			}
			// BeanUtils copies same-named properties from the model into md, and the file name is
			// then set separately.
			BeanUtils.copyProperties(md, model);
			md.setMigrationDocumentFileName(fileName);

			// The whole upload is read into memory and stored on md as a byte array.
			byte[] fileData = Files.readAllBytes(file.toPath());
			md.setMigrationDocumentFile(fileData);
			MigrationDocumentDAO migrationDocumentDao = new MigrationDocumentDAO();
			RequestStatus reqStatus = migrationDocumentDao.createMigrationDocument(md,
						ApplicationUtil.getUserObject(request).getUserId());
			// On failure the RequestStatus is exposed as SESSION_ERROR_OBJECT; on success only a
			// message key is set under result.
			if (!reqStatus.isRequestSuccess()) {
				request.setAttribute("SESSION_ERROR_OBJECT", reqStatus);
				return "dberror";
			} else {
				request.setAttribute("result", "com.ads.rm.stb.alert.formsuccescreated");
				return RESULTPAGE;
			}

		} else {
			// Reached when no file was uploaded: a localized message is set and the success result
			// is returned, although nothing was saved.
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DallelorWin");
			return "success";
		}
	}

	public String update() throws Exception {
		MigrationDocument md = new MigrationDocument();
		HttpSession session = request.getSession();
		String saveFilePath;
		saveFilePath = file == null ? "" : ApplicationUtil.APPLICATION_TEMP_PATH + fileName;
		if (saveFilePath != null && !"".equals(saveFilePath)) {
			if (!ApplicationUtil.checkFileExtension(fileName)) {
				request.setAttribute("List", "Malicious files are not allowed to upload");
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DallelorWin");
				return "error";
			}
			BeanUtils.copyProperties(md, model);
			md.setMigrationDocumentFileName(fileName);
			// Unlike create, the bytes are read only when fileName is not empty; otherwise md
			// carries no file content to the DAO.
			if(!"".equals(fileName)){
			byte[] fileData = Files.readAllBytes(file.toPath());
			md.setMigrationDocumentFile(fileData);
			}

			MigrationDocumentDAO migrationDocumentDao = new MigrationDocumentDAO();
			RequestStatus ars = migrationDocumentDao.updateMigrationDocument(md, ApplicationUtil.getUserObject(request).getUserId());
			if (!ars.isRequestSuccess()) {
				request.setAttribute("SESSION_ERROR_OBJECT", ars);
				return "dberror";
			} else {
				request.setAttribute("result", "com.ads.rm.stb.alert.formsuccesupdated");
				return RESULTPAGE;
			}

		} else {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DallelorWin");
			return "success";
		}
		
	}

	public String view() throws Exception {

		// A missing or non-numeric FORMID throws NumberFormatException out of this method.
		int formid = Integer.parseInt(request.getParameter("FORMID"));
		MigrationDocumentDAO migrationDocumentDao = new MigrationDocumentDAO();
		MigrationDocument md = migrationDocumentDao.getMigrationDocumentDetails(formid);
		// The copy direction is reversed here: the fetched record fills the model for the view
		// page.
		BeanUtils.copyProperties(model, md);
		return "view";
	}

	public String listing() throws Exception {

		int pagenumber = 0;
		MigrationDocumentDAO migrationDocumentDao = new MigrationDocumentDAO();

		try {
			// A missing or bad PAGE value is logged, and the listing falls back to page 0.
			pagenumber = Integer.parseInt(request.getParameter("PAGE"));
		} catch (Exception e) {
			LogManager.getLogger(MigrationDocumentAction.class.getName()).error(e.getMessage(), e);
		}
		ArrayList<MigrationDocument> documentsList = migrationDocumentDao
				.getMigrationDocumentListing(pagenumber, ApplicationUtil.getUserObject(request).getFormRowsPerPage());
		request.setAttribute("DOCUMENTLIST", documentsList);
		request.setAttribute("PREVPAGE", pagenumber - 1);
		// A second query that fetches page plus one decides whether a next page exists. For
		// example, on page 2 with page 3 empty, NEXTPAGE is 0 and PREVPAGE is 1; on page 0,
		// PREVPAGE is -1.
		request.setAttribute("NEXTPAGE",
				(migrationDocumentDao.getMigrationDocumentListing(pagenumber + 1, ApplicationUtil.getUserObject(request).getFormRowsPerPage())
								.size() > 0) ? pagenumber + 1 : 0);
		request.setAttribute("PAGE", pagenumber);
		return LISTINGGRID;
	}

	public String edit() throws Exception {

		int formid = Integer.parseInt(request.getParameter("FORMID"));
		request.setAttribute("formId", formid);
		return "edit";
	}

	public String empty() throws Exception {
		return EMPTY;
	}

	public String deleteview() throws Exception {
		int formid = Integer.parseInt(request.getParameter("FORMID"));
		request.setAttribute("formId", formid);
		return DELETEVIEW;
	}

	public String delete() throws Exception {
		// The id is read from the bound model rather than from a FORMID parameter as in
		// deleteview.
		int formid = model.getMigrationDocumentId();
		MigrationDocumentDAO migrationDocumentDao = new MigrationDocumentDAO();
		RequestStatus ars = migrationDocumentDao.deleteMigrationDocument(formid,
				ApplicationUtil.getUserObject(request).getUserId());
		if (!ars.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", ars);
			return "dberror";
		} else {
			request.setAttribute("result", "com.ads.rm.stb.alert.formsuccesdeleted");
			return RESULTPAGE;
		}
	}

	
	public String loadFormDetails() throws Exception {
		try {
			int formid = Integer.parseInt(request.getParameter("formId"));
			MigrationDocumentDAO migrationDocumentDao = new MigrationDocumentDAO();
			MigrationDocument md = migrationDocumentDao.getMigrationDocumentDetails(formid);
			BeanUtils.copyProperties(model, md);
			request.setAttribute("formMode", request.getParameter("formMode"));
			request.setAttribute("MigrationDocumentForm", model);
		} catch (IllegalAccessException | NumberFormatException | InvocationTargetException | SQLException e) {/*NOP*/ }
		return LOADFORMDETAILS;
	}
}
