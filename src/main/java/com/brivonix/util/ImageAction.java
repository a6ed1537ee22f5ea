/*
 * Serves image bytes for an id, picking the table and column from moduleType and falling back to
 * bundled images under /images when the database gives nothing usable. The bytes are written as an
 * octet-stream attachment. execute returns the ERROR result on every path.
 */
package com.brivonix.util;

import com.quarazo.action.ErwinAction;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ImageAction extends ErwinAction<Object> {

	private static final String ERROR = "error";

	private static final Logger logger = LogManager.getLogger(ImageAction.class.getName());

	/**
	 * Action execute to display the Images
	 *
	 * @return String
	 * @throws Exception
	 *             the exception
	 */
	public String execute() throws Exception {
		String imgId = request.getParameter("IMG_ID");
		String moduleType = request.getParameter("moduleType");
		String query = null;
		String columName = null;
		// Only plain digit strings are kept. "12" passes, while "12a", "-5" and null become "0".
		if ("undefined".equalsIgnoreCase(imgId) || !StringUtils.isNumeric(imgId)) {
			imgId = "0";
		}
		// Lookups are case-insensitive. A null type reads the plugin icon, WFM the workflow
		// thumbnail, WFMS the stage thumbnail, and any other value the catalog template image.
		if (moduleType == null) {
			query = "SELECT PLUGIN_ICON FROM PLUGINS WHERE PLUGIN_ID = ?";
			columName = "PLUGIN_ICON";
		} else if ("WFM".equalsIgnoreCase(moduleType)) {
			query = "SELECT THUMBNAIL FROM ADS_WORKFLOW WHERE WF_ID = ?";
			columName = "THUMBNAIL";
		} else if ("WFMS".equalsIgnoreCase(moduleType)) {
			query = "SELECT THUMBNAIL FROM ADS_WORKFLOW_STAGE WHERE WFS_ID = ?";
			columName = "THUMBNAIL";
		} else {
			query = "SELECT CAT_IMAGE FROM CAT_TEMPLATES WHERE CAT_ID = ?";
			columName = "CAT_IMAGE";
		}
		ImageDAO imageDAO = new ImageDAO();
		byte[] imgData;
		try {
			imgData = imageDAO.getImageData(query, columName, imgId);
			// A null blob falls back to no-image.png for a null type or WFMS. Every other type,
			// WFM included, looks up the catalog stock image name and uses defaultCatImage.png
			// when that name is empty.
			if (imgData == null) {
				if (moduleType == null) {
					imgData = readFile(request.getServletContext().getRealPath("/images/no-image.png"));
				} else if (moduleType.equalsIgnoreCase("WFMS")) {
					imgData = readFile(request.getServletContext().getRealPath("/images/no-image.png"));
				} else {
					query = "SELECT CAT_STOCK_IMAGE FROM CAT_TEMPLATES WHERE CAT_ID = ? AND CAT_IMAGE IS NULL";
					String imagePath = imageDAO.getImagePath(query, imgId);
					if ("".equalsIgnoreCase(imagePath)) {
						imgData = readFile(request.getServletContext().getRealPath("/images/defaultCatImage.png"));
					} else {
						imgData = readFile(request.getServletContext().getRealPath("/images/" + imagePath));
					}
				}
			} else if (imgData.length < 20) {
				// Any image shorter than 20 bytes is replaced by defaultCatImage.png, whatever the
				// module type.
				imgData = readFile(request.getServletContext().getRealPath("/images/defaultCatImage.png"));
			}
			response.setContentType("application/octet-stream");
			// The attachment is always named manufacturerLogo.gif. Content-length is taken from
			// the final array before writing.
			response.setHeader("Content-disposition", "attachment;filename=manufacturerLogo.gif");
			response.setHeader("Content-length", imgData.length + "");
			OutputStream os = response.getOutputStream();
			os.write(imgData);
			os.flush();
			os.close();
			os = null;
			imgData = null;
		} catch (IOException ex) {
			// A missing fallback file lands here, so nothing is written to the response.
			logger.debug("Exception Occured" + ex);
		} catch (Exception e) {
			logger.debug("Exception Occured" + e);
		}
		return ERROR;
	}

	/**
	 * Reads the whole file into memory and closes the stream on return.
	 */
	private byte[] readFile(String path) throws IOException {
		try (FileInputStream in = new FileInputStream(path)) {
			return IOUtils.toByteArray(in);
		}
	}
}
