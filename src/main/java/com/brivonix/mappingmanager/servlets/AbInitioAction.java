/*
 * Turns an Ab Initio file that was uploaded earlier into a saved mapping, then reports the outcome
 * through the request and the form model. The file's full path comes from the session attribute
 * completePath. The file is split into folder and name, read into a list of AbMapping entries,
 * converted to one MMMapping for the requested project and subject, then created and saved through
 * MMMappingUtil under a short-lived session token. Any failure inside the main block is logged and
 * shown as the upload-failure message. The success result is returned either way.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.api.util.BaseUtil;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.etl.abi.reader.AbInitioReader;
import com.ads.mm.etl.abi.reader.AbMapping;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.abinitio.AbInitioUtil;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AbInitioAction extends ErwinAction<MappingManagerForm> {

	private static final String SUCCESS = "success";
	final static Logger logger = LogManager.getLogger(AbInitioAction.class
			.getName());

	/**
	 * This function is used to upload the mapping specification and convert in
	 * to map.
	 * 
	 * @throws Exception
	 */
	public String uploadAbInitioXML() throws Exception {

		HttpSession session = request.getSession(false);

		String loginUser = ((UserDetails) session
				.getAttribute("userDetails"))
				.getUserId();

		// projectId and subjectId are parsed before the try block, so a missing or non-numeric
		// value throws NumberFormatException out of the action instead of producing the failure
		// message.
		int projectId = Integer
				.parseInt(request
						.getParameter("projectId"));

		int subjectId = Integer
				.parseInt(request
						.getParameter("subjectId"));

		String filePath = "";
		FileOutputStream out = null;

		String fileName = "";
		String saveFilePath = "";

		// Getting uploaded mapping spec path
		filePath = (String) session
				.getAttribute("completePath");

		try {
			/**
			 * Extract file name.
			 */
			File file = new SaferFile(filePath);
			if (file != null) {
				fileName = file.getName();
			}
			/**
			 * Extract filePath folder.
			 */
			if (filePath != null) {
				// With "/" as AMM_FILE_SEPERATOR, a stored path /uploads/orders.xml leaves
				// filePath as /uploads while fileName keeps orders.xml.
				filePath = filePath.substring(0, filePath
						.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR));
			}

			// Strips the last extension, so orders.xml gives the map name orders; a name with no
			// dot makes lastIndexOf return -1 and substring throw, which lands in the failure
			// branch.
			String mapName = fileName.substring(0, fileName.lastIndexOf("."));

			/**
			 * Creation of map from ab-initio.
			 */
			AbInitioReader abInitioReader = new AbInitioReader();
			LinkedList<AbMapping> mapList = abInitioReader
					.readExtractGenerateMapping(filePath, fileName);
			MMMapping mmMapping = AbInitioUtil.loadMapping(mapList, projectId,
					subjectId, loginUser, mapName);

			MMMappingUtil mmMappingUtil = new MMMappingUtil();

			// The HTTP session is registered under a freshly generated token because createMapping
			// and saveMapping take a USER_SESSION token rather than the session itself; the token
			// is removed again after saving.
			String sessionId = PlatformGateKeeper.generateToken();
			PlatformGateKeeper.putCATSession(sessionId, session);
			mmMappingUtil.createMapping(mmMapping,
					BaseUtil.TokenType.USER_SESSION.name(), sessionId);
			/**
			 * Saving of the created mapping.
			 */
			mmMappingUtil.saveMapping(mmMapping, BaseUtil.TokenType.USER_SESSION.name(),
					sessionId);

			PlatformGateKeeper.removeCATSession(sessionId);

			request.setAttribute(
					"List",
					LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.mapspecuploadsuc"));

			request.setAttribute("option", "importSuccess");
			// Storing the requested parameters in Model and sending it back to
			// the jsp

			model.setSuccessOption("exp");

			model.setMessage(LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.mapspecuploadsuc"));
			model.setMapId(String.valueOf(mmMapping.getMappingInfo()
					.getMappingId()));
			model.setSubjectId(String.valueOf(subjectId));
			model.setProjectId(String.valueOf(projectId));
			BeanUtils.copyProperties(model, model);

		} catch (Exception e) {
			// The same localized failure text goes to both the List request attribute and the
			// model message, mirroring the success branch.
			logger.error("Exception at uploadAbInitioXML Method ", e);
			model.setSuccessOption("exp");
			request.setAttribute(
					"List",
					LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.mapspecuploadfail"));
			model.setMessage(LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.mapspecuploadfail"));
		}

		return SUCCESS;
	}

}
