/*
 * Serves HTTP actions for the login page image and for per-user desktop settings: uploading,
 * listing, serving, choosing and deleting images, plus storing image styles, window sizes and icon
 * state. Each public method reads request parameters, works with files under the documents base
 * path or the application's bundled default images, and stores or reads values as application
 * preferences through DatabaseUtilDAO. A method either returns a result name (usually
 * "responsepage") with a "responseText" request attribute, or writes bytes or text straight to the
 * response and returns null. saveLoginImage and saveDesktopBGImage take the first file found in a
 * temp folder, so a file must be placed there before they are called. The preference
 * CONST_USER_SPECIFIC_IMAGE_PATH is written by several methods and read back by getLoginImage and
 * loadLoginImagestoCombo.
 */
package com.brivonix.mappingmanager.servlets;

import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.util.LoginImageSettingsHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

/**
 * The request and response objects used by every method are not declared here, so they come from
 * the base action class.
 */
public class LoginImageSettingsAction extends ErwinAction<Object> {

	private static final String LOGINPAGEDESIGNER = "loginpagedesigner";
	private static final String LOADLOGINIMAGESTOCOMBO = "loadloginimagestocombo";
	private Object session;

	/**
	 * Returns the designer result name and touches neither the request nor any file.
	 */
	public String loadLoginPageDesigner() throws Exception {

		return LOGINPAGEDESIGNER;
	}

	/**
	 * Moves the first file in LoginImages/temp into LoginImages under the requested imageName,
	 * keeping the temp file's extension, and can store the final path as the login image. On
	 * success responseText is "path~true"; on a rejected path or an IOException it is " ~false";
	 * if the temp folder is missing it returns without setting responseText.
	 */
	public String saveLoginImage() throws Exception {

		String imageName = request.getParameter("imageName");
		boolean setAsLoginImage = Boolean.parseBoolean(request.getParameter("setAsLoginImage"));

		String docPath = ApplicationUtil.getDocumentsBasePath();
		String loginImagesFolderPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "LoginImages";
		String loginImagesFolderTempPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "LoginImages"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "temp";

		String PreviewImagePath = "";
		try {
			File tempDir = new File(loginImagesFolderTempPath);
			if (!tempDir.exists()) { // directory doesn't exist!
				return "responsepage";
			}

			File[] tempFiles = tempDir.listFiles();
			if (tempFiles == null || tempFiles.length == 0) {
				request.setAttribute("responseText", " ~" + false);
				return "responsepage";
			}

			// Only the first listed entry is taken, and File.listFiles gives no guaranteed order,
			// so when several files sit in temp the one chosen is not fixed.
			String tempFileName = tempFiles[0].getName();
			File fullPath = new File(loginImagesFolderTempPath + ApplicationUtil.AMM_FILE_SEPERATOR + tempFileName);

			// The extension is everything after the last dot; with no dot, lastIndexOf gives -1
			// and the whole name becomes the extension. Example: imageName "beach" with
			// "photo.PNG" gives "beach.PNG", and with "photo" gives "beach.photo".
			String extension = tempFileName.substring(tempFileName.lastIndexOf('.') + 1);
			String imageNewName = imageName + "." + extension;

			// Guard against directory traversal
			if (ApplicationUtil.isAllowedFilePaths(loginImagesFolderTempPath + ApplicationUtil.AMM_FILE_SEPERATOR
					+ imageNewName)) {

				// The path is normalized before the file is built, so "." and ".." segments are
				// resolved in the name that is actually used.
				File fullPathNew = new SaferFile(FilenameUtils.normalize(loginImagesFolderTempPath
						+ ApplicationUtil.AMM_FILE_SEPERATOR + imageNewName));

				// A failed rename is only logged; the copy below then reads fullPathNew, which
				// would not exist unless a file of that name was already there, so Commons IO
				// throws an IOException and the catch reports " ~false".
				if (!fullPath.renameTo(fullPathNew)) {
					MappingServlet.logger.debug("Failed to rename file");
				}

				File loginImagesFolder = new File(loginImagesFolderPath);
				// Copies with preserveFileDate false, so the copy gets the current modification
				// time, and a same-named image already in LoginImages is overwritten.
				FileUtils.copyFileToDirectory(fullPathNew.getCanonicalFile(), loginImagesFolder, false);

				PreviewImagePath = loginImagesFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + imageNewName;

				// Removing the renamed temp file leaves temp empty, which matters because the next
				// save takes whatever file is listed first.
				if (!fullPathNew.delete()) {
					MappingServlet.logger.debug("Failed to delete file");
				}

				if (setAsLoginImage) {

					// Set selected(new) image to application preferences table
					DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
					// Stores the absolute destination path, the same value getLoginImage later
					// reads back and streams.
					databaseUtilDAO.setAppPreferences("CONST_USER_SPECIFIC_IMAGE_PATH",
							loginImagesFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + imageNewName);
				}

				// The preview path and the success flag are joined by "~", for example
				// "<docs>/LoginImages/beach.PNG~true".
				request.setAttribute("responseText", PreviewImagePath + "~" + true);

			}

			else {
				request.setAttribute("responseText", " ~" + false);
				return "responsepage";
			}

		}

		catch (IOException e) {

			MappingServlet.logger.error(e.getMessage());
			request.setAttribute("responseText", " ~" + false);
			return "responsepage";
		}

		return "responsepage";
	}

	/**
	 * Builds one map per regular file, first from the bundled default_login_images folder and then
	 * from LoginImages. Each map holds imageName (the file name without its extension), imagePath
	 * (the absolute path) and userImage (true when the name matches the stored login image's file
	 * name, ignoring case). Exceptions are logged, and whatever was gathered up to that point is
	 * still set on the request.
	 */
	@SuppressWarnings("rawtypes")
	public String loadLoginImagestoCombo() throws Exception {

		String existedFileName = "";
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String loginImagePath = databaseUtilDAO.getAppPreferences("CONST_USER_SPECIFIC_IMAGE_PATH");

		String loginImagesFolderPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "LoginImages";
		String defalutLoginImagesPath = ApplicationUtil.APP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "default_login_images";
		List imageNamesList = new LinkedList();
		HashMap imageNamesMap = null;

		// The order fixes the list order: bundled defaults come first, uploaded images after them.
		String[] pathList = { defalutLoginImagesPath, loginImagesFolderPath };

		try {

			// Only the file name of the stored path is kept, so a default image and an uploaded
			// image with the same name both get userImage true.
			if (loginImagePath != null && !loginImagePath.equalsIgnoreCase("")) {
				File existedFile = new SaferFile(loginImagePath);
				existedFileName = existedFile.getName();
			}

			for (String path : pathList) {

				File loginImagesDir = new File(path);
				if (loginImagesDir.exists()) {

					File[] imageNameFilesList = loginImagesDir.listFiles();

					if (imageNameFilesList != null) {
						for (File file : imageNameFilesList) {

							// Check if it is a directory
							if (!file.isDirectory()) {

								imageNamesMap = new HashMap();

								String fileName = file.getName();
								// A name without a dot makes lastIndexOf return -1, so substring
								// throws and the catch below ends the scan, keeping only the maps
								// added before that file.
								imageNamesMap.put("imageName", fileName.substring(0, fileName.lastIndexOf(".")));
								imageNamesMap.put("imagePath", file.getAbsolutePath());
								imageNamesMap.put("userImage", existedFileName.equalsIgnoreCase(fileName));

								imageNamesList.add(imageNamesMap);
							}
						}
					}
				}
			}
		}

		catch (Exception e) {
			MappingServlet.logger.error(e.getMessage());
		}

		request.setAttribute("imageNamesList", imageNamesList);

		return LOADLOGINIMAGESTOCOMBO;
	}

	/**
	 * Stores loginImagePath exactly as received; getLoginImage later falls back to the default
	 * image when the stored path is not allowed or does not exist.
	 */
	public String setLoginImage() throws Exception {

		String loginImagePath = request.getParameter("loginImagePath");
		// Set selected(new) image to application preferences table
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.setAppPreferences("CONST_USER_SPECIFIC_IMAGE_PATH", loginImagePath);

		request.setAttribute("responseText", true);

		return "responsepage";

	}

	/**
	 * Streams the stored login image to the response and returns null, so no view is rendered. An
	 * empty stored path, one rejected by isAllowedFilePaths, or one naming no existing file is
	 * replaced by ads_default.png from the bundled default images.
	 */
	public String getLoginImage() throws Exception {

		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();

		String loginImagePath = databaseUtilDAO.getAppPreferences("CONST_USER_SPECIFIC_IMAGE_PATH");

		ServletOutputStream os = response.getOutputStream();
		try {

			if (loginImagePath == null || loginImagePath.equalsIgnoreCase("")) {
				loginImagePath = ApplicationUtil.APP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "default_login_images" + ApplicationUtil.AMM_FILE_SEPERATOR + "ads_default.png";
			}

			else {

				if (!ApplicationUtil.isAllowedFilePaths(loginImagePath) || !new SaferFile(loginImagePath).exists()) {
					loginImagePath = ApplicationUtil.APP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR
							+ "default_login_images" + ApplicationUtil.AMM_FILE_SEPERATOR + "ads_default.png";

				}

			}

			File file = new SaferFile(loginImagePath);

			// If even the default file is absent, nothing is written and the response body stays
			// empty.
			if (file.exists()) {

				FileInputStream fs = new FileInputStream(file);
				// The whole file is read into memory before being written in a single call.
				byte[] fileData = IOUtils.toByteArray(fs);
				os.write(fileData);
				os.flush();
				os.close();
				os = null;
				fileData = null;
				fs.close();
			}
		}

		catch (Exception ex) {

			MappingServlet.logger.error("Exception Occured in getUserLoginImage Action", ex);

		}

		return null;

	}

	/**
	 * Writes the bytes of the file named by imagePath. For a null, empty or "undefined" parameter
	 * it writes one zero byte instead. The finally block flushes and closes the stream on every
	 * path, so a rejected path or an exception returns an empty body.
	 */
	public String loadLoginImagePreview() throws Exception {

		String imagePath = request.getParameter("imagePath");

		ServletOutputStream os = response.getOutputStream();
		
		try {

			if (imagePath == null || imagePath.equalsIgnoreCase("") || imagePath.equalsIgnoreCase("undefined")) {
				os.write(0);
			}
			
			else {
				
				// Guard against directory traversal
				if (!ApplicationUtil.isAllowedFilePaths(imagePath)) {
					return null;
				}

				// A normalized path that names no file leaves the body empty, but the stream is
				// still closed by the finally block.
				File file = new SaferFile(FilenameUtils.normalize(imagePath));
			
				if (file.exists()) {
					FileInputStream fs = new FileInputStream(file);
					byte[] fileData = IOUtils.toByteArray(fs);
					
					os.write(fileData);
					fileData = null;
					fs.close();
					
				}
			
			}
			
		}
		
		
		catch (Exception ex) {
		
			MappingServlet.logger.error("Exception Occured in getUserLoginImage Action", ex);
			return null;

		}
		finally {
			
			os.flush();
			os.close();
			os = null;
		}
		
		return null;
	}
	
	/**
	 * Deletes every path in the comma-separated imagePath parameter. responseText becomes true
	 * once any listed file existed, even if deleting it failed, and false for empty or "undefined"
	 * input or an exception. Example: "a.png,b.png" where only b.png exists deletes b.png and
	 * answers true; if no entry is allowed or exists, responseText is left unset.
	 */
	public String deleteSelectedLoginImage() throws Exception {

		String imagePath = request.getParameter("imagePath");

		try {

			if (imagePath == null || imagePath.equalsIgnoreCase("") || imagePath.equalsIgnoreCase("undefined")) {

				request.setAttribute("responseText", false);

			}

			else {

				// split keeps surrounding spaces, so "a.png, b.png" yields " b.png" with a leading
				// space, which is checked and looked up as is.
				String[] imagePathsList = imagePath.split(",");

				for (String path : imagePathsList) {

					// Guard against directory traversal
					if (!ApplicationUtil.isAllowedFilePaths(path)) {
						// A rejected entry is skipped without any response change, and the
						// remaining entries are still processed.
						continue;
					}

					File file = new SaferFile(path);

					if (file.exists()) {

						if (!file.delete()) {
							MappingServlet.logger.debug("Failed to delete file");
						}
						request.setAttribute("responseText", true);

					}

				}

			}

		}

		catch (Exception e) {

			MappingServlet.logger.error("Exception Occured in deleteSelectedLoginImage Action", e);
			request.setAttribute("responseText", false);

		}

		return "responsepage";

	}

	/**
	 * Saves the login image path and the style JSON together. A missing or "undefined" value is
	 * stored as an empty string, which getLoginImage treats as "use the default image" and
	 * getLoginImageStyle as "use the default style".
	 */
	public String setLoginImageStyle() throws Exception {

		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();

		String imagePath = request.getParameter("loginImagePath");
		if (imagePath == null || imagePath.equals("undefined")) {
			imagePath = "";
		}
		// Set img path to application preferences table
		databaseUtilDAO.setAppPreferences("CONST_USER_SPECIFIC_IMAGE_PATH", imagePath);

		String imageStyle = request.getParameter("loginImageSettingsJSONObj");
		if (imageStyle == null || imageStyle.equals("undefined")) {
			imageStyle = "";
		}

		// Set img style to application preferences table
		databaseUtilDAO.setAppPreferences("CONST_LOGIN_IMAGE_STYLE", imageStyle);

		request.setAttribute("responseText", true);

		return "responsepage";

	}
	
	
	/**
	 * When actionType is "reset" (any case), it first clears the stored style and sets the image
	 * path from the helper property "imageName". It then writes the stored style, or the helper's
	 * "defualtStyle" property if none is stored, as plain text and returns null.
	 */
	public String getLoginImageStyle() throws Exception {

		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		
		if(request.getParameter("actionType")!= null && request.getParameter("actionType").equalsIgnoreCase("reset")) {
			// Reset style and image
			databaseUtilDAO.setAppPreferences("CONST_LOGIN_IMAGE_STYLE", "");
			
			databaseUtilDAO.setAppPreferences("CONST_USER_SPECIFIC_IMAGE_PATH", LoginImageSettingsHelper.getLoginImageSettingsProperties("imageName"));
		}
		
		// The reset writes happen before this read, so a reset request answers with the default
		// style; try-with-resources closes the writer.
		try (PrintWriter printWriterObj = response.getWriter()){
			
			String style = databaseUtilDAO.getAppPreferences("CONST_LOGIN_IMAGE_STYLE");
			if(style != null && !style.equals("")) {
				printWriterObj.print(style);
			} else {
				printWriterObj.print(LoginImageSettingsHelper.getLoginImageSettingsProperties("defualtStyle"));	
			}
		}

		return null;

	}
	
	/**
	 * Deletes every entry in LoginImages/temp so the next saveLoginImage starts from an empty
	 * folder. A failed delete, such as on a non-empty subfolder, is only logged; the method
	 * returns null, so no view follows.
	 */
	public String deleteTempFiles() throws Exception {

		String docPath = ApplicationUtil.getDocumentsBasePath();
		String loginImagesFolderTempPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "LoginImages"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "temp";

		try {
			File tempDir = new File(loginImagesFolderTempPath);
			if (tempDir.exists()) { // directory exist!
				File[] files = tempDir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						File file = files[i];
						
						if (!file.delete()) {
							MappingServlet.logger.debug("Failed to delete file");
						}
						
					}
				}

			}
		}

		catch (Exception e) {

			MappingServlet.logger.error(e.getMessage());
		}

		return null;
	}
	
	/**
	 * Empties the current user's Users/<userId>/DesktopSettings/Backgrounds/temp folder; the user
	 * id comes from the user object attached to the request.
	 */
	public String deleteDesktopBGImageTempFiles() throws Exception {

		String docPath = ApplicationUtil.getDocumentsBasePath();
		UserDetails userDetails = ApplicationUtil.getUserObject(request);
		String userName = userDetails.getUserId();
		String desktopImagesFolderTempPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Users"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + userName + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "DesktopSettings" + ApplicationUtil.AMM_FILE_SEPERATOR + "Backgrounds"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "temp" + ApplicationUtil.AMM_FILE_SEPERATOR;

		try {
			File tempDir = new SaferFile(desktopImagesFolderTempPath);
			if (tempDir.exists()) { // directory exist!
				File[] files = tempDir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						File file = files[i];
						
						if (!file.delete()) {
							MappingServlet.logger.debug("Failed to delete file");
						}
						
					}
				}

			}
		}

		catch (Exception e) {

			MappingServlet.logger.error(e.getMessage());
		}

		return null;
	}
	
	/**
	 * Copies the first file in the user's Backgrounds/temp folder into Backgrounds under its own
	 * name, deletes the temp copy and answers "path~true". Unlike saveLoginImage, the file keeps
	 * its uploaded name and no preference is written; a missing temp folder returns without
	 * setting responseText.
	 */
	public String saveDesktopBGImage() throws Exception {

		String docPath = ApplicationUtil.getDocumentsBasePath();
		UserDetails userDetails = ApplicationUtil.getUserObject(request);
		String userName = userDetails.getUserId();
		String desktopBGImagesFolderPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Users"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + userName + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "DesktopSettings" + ApplicationUtil.AMM_FILE_SEPERATOR + "Backgrounds"
				+ ApplicationUtil.AMM_FILE_SEPERATOR ;

		String desktopBGImagesFolderTempPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Users"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + userName + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "DesktopSettings" + ApplicationUtil.AMM_FILE_SEPERATOR + "Backgrounds"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "temp" + ApplicationUtil.AMM_FILE_SEPERATOR;

		String PreviewImagePath = "";
		
		try {
			
			File tempDir = new SaferFile(desktopBGImagesFolderTempPath);
			if (tempDir.exists()) { // directory exist!
				File[] tempFiles = tempDir.listFiles();
				if (tempFiles == null || tempFiles.length == 0) {
					request.setAttribute("responseText", " ~" + false);
					return "responsepage";
				}
				String tempFileName = tempFiles[0].getName();
				File fullPath = new SaferFile(desktopBGImagesFolderTempPath + ApplicationUtil.AMM_FILE_SEPERATOR + tempFileName);
				
				File fullPathNew = new SaferFile(desktopBGImagesFolderTempPath + ApplicationUtil.AMM_FILE_SEPERATOR + tempFileName);
				
				if (!fullPath.renameTo(fullPathNew)) {
					MappingServlet.logger.debug("Failed to rename file");
				}

				File loginImagesFolder = new SaferFile(desktopBGImagesFolderPath);
				// The copy overwrites any background of the same name, and a failure here throws
				// an IOException that the catch turns into " ~false".
				FileUtils.copyFileToDirectory(fullPathNew.getCanonicalFile(), loginImagesFolder, false);

				PreviewImagePath = desktopBGImagesFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + tempFileName;

				if (!fullPathNew.delete()) {
					MappingServlet.logger.debug("Failed to delete file");
				}

				request.setAttribute("responseText", PreviewImagePath + "~" + true);

			}

		}

		catch (IOException e) {

			MappingServlet.logger.error(e.getMessage());
			request.setAttribute("responseText", " ~" + false);
		}

		return "responsepage";
	}
	
	/**
	 * Empties the current user's DesktopSettings/Icons/temp folder; failures are logged and null
	 * is returned.
	 */
	public String deleteDesktopIconImageTempFiles() throws Exception {

		String docPath = ApplicationUtil.getDocumentsBasePath();
		UserDetails userDetails = ApplicationUtil.getUserObject(request);
		String userName = userDetails.getUserId();
		String desktopBGImagesFolderTempPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Users"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + userName + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "DesktopSettings" + ApplicationUtil.AMM_FILE_SEPERATOR + "Icons"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "temp" + ApplicationUtil.AMM_FILE_SEPERATOR;

		try {
			File tempDir = new SaferFile(desktopBGImagesFolderTempPath);
			if (tempDir.exists()) { // directory exist!
				File[] files = tempDir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						File file = files[i];
						
						if (!file.delete()) {
							MappingServlet.logger.debug("Failed to delete file");
						}
						
					}
				}

			}
		}

		catch (Exception e) {

			MappingServlet.logger.error(e.getMessage());
		}

		return null;
	}

	/**
	 * Moves no file: it checks that the user's Icons folder and Icons/fileName pass
	 * isAllowedFilePaths, then answers with the icon's path when it exists or an empty string when
	 * it does not. A rejected path or an exception gives " ~false", and a missing Icons folder
	 * returns without setting responseText.
	 */
	public String saveDesktopIconImage() throws Exception {

		String docPath = ApplicationUtil.getDocumentsBasePath();
		UserDetails userDetails = ApplicationUtil.getUserObject(request);
		String userName = userDetails.getUserId();
		String fileName = request.getParameter("fileName");
		String desktopIconImagesFolderPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Users" +
				ApplicationUtil.AMM_FILE_SEPERATOR + userName + ApplicationUtil.AMM_FILE_SEPERATOR +
				"DesktopSettings" + ApplicationUtil.AMM_FILE_SEPERATOR + "Icons" + ApplicationUtil.AMM_FILE_SEPERATOR;
				
		String filePath = "";
		String PreviewImagePath = "";
		
		try {

			// Guard against directory traversal
			if (!ApplicationUtil.isAllowedFilePaths(desktopIconImagesFolderPath)) {
				request.setAttribute("responseText", " ~" + false);
				return "responsepage";
			}

			File dir = new SaferFile(FilenameUtils.normalize(desktopIconImagesFolderPath));
			if (!dir.exists()) { // directory doesn't exist!
				return "responsepage";
			}
			
			// Guard against directory traversal
			if (ApplicationUtil.isAllowedFilePaths(desktopIconImagesFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR
					+ fileName)) {

				File fullPath = new SaferFile(FilenameUtils.normalize(desktopIconImagesFolderPath
						+ ApplicationUtil.AMM_FILE_SEPERATOR + fileName));
				
				if(fullPath.exists()) {
					PreviewImagePath = desktopIconImagesFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
				}
				
				// The success answer is a bare path with no "~true" suffix, unlike the other save
				// methods here.
				request.setAttribute("responseText", PreviewImagePath);

			} else {
				request.setAttribute("responseText", " ~" + false);
				return "responsepage";
			}

		}

		catch (Exception e) {

			MappingServlet.logger.error(e.getMessage());
			request.setAttribute("responseText", " ~" + false);
			return "responsepage";
		}

		return "responsepage";
	}
	
	/**
	 * Stores the desktop background under "<USERID>_DESKTOP_BG_IMAGE_PATH", with the user id
	 * uppercased. A non-empty path other than "undefined" is stored as is; an empty path with an
	 * imgURL containing "#" stores imgURL; anything else stores APP_PATH plus imgURL. Example:
	 * path "undefined" and imgURL "images/bg1.jpg" stores APP_PATH + "images/bg1.jpg".
	 */
	public String saveAppliedDesktopBGImage() throws Exception {

		String path = request.getParameter("path");
		String imgURL = request.getParameter("imgURL");
		String imgStyle = request.getParameter("imgStyle");
		UserDetails userDetails = ApplicationUtil.getUserObject(request);
		String userName = userDetails.getUserId();
		try {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		if (!path.equalsIgnoreCase("undefined") && !path.equalsIgnoreCase("")) {
			databaseUtilDAO.setAppPreferences(userName.toUpperCase() + "_" + "DESKTOP_BG_IMAGE_PATH",path);
		}
		else if (path.equalsIgnoreCase("") && imgURL.contains("#")) {
			databaseUtilDAO.setAppPreferences(userName.toUpperCase() + "_" + "DESKTOP_BG_IMAGE_PATH",imgURL);
		}
		else {
			databaseUtilDAO.setAppPreferences(userName.toUpperCase() + "_" + "DESKTOP_BG_IMAGE_PATH",ApplicationUtil.APP_PATH+imgURL);
		}
		// The style is only stored when imgStyle is non-empty, so an empty value keeps the
		// previous style; a null parameter throws inside the try and yields " ~false".
		if(!imgStyle.equalsIgnoreCase("")) {
			databaseUtilDAO.setAppPreferences(userName.toUpperCase() + "_" + "DESKTOP_BG_IMAGE_STYLE",imgStyle);
		}
		}
		catch(Exception e) {

			MappingServlet.logger.error(e.getMessage());
			request.setAttribute("responseText", " ~" + false);
		}

		return "responsepage";

	}
	/**
	 * Works like getLoginImage but reads the per-user background key and falls back to ADS.jpg
	 * from the bundled default images.
	 */
	public String getDesktopBGImage() throws Exception {

		UserDetails userDetails = ApplicationUtil.getUserObject(request);
		String userName = userDetails.getUserId();
		
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();

		String desktopBGImagePath = databaseUtilDAO.getAppPreferences(userName.toUpperCase() + "_" + "DESKTOP_BG_IMAGE_PATH");

		ServletOutputStream os = response.getOutputStream();
		try {

			if (desktopBGImagePath == null || desktopBGImagePath.equalsIgnoreCase("")) {
				desktopBGImagePath = ApplicationUtil.APP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "default_login_images" + ApplicationUtil.AMM_FILE_SEPERATOR + "ADS.jpg";
			}

			else {

				if (!ApplicationUtil.isAllowedFilePaths(desktopBGImagePath) || !new SaferFile(desktopBGImagePath).exists()) {
					desktopBGImagePath = ApplicationUtil.APP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR
							+ "default_login_images" + ApplicationUtil.AMM_FILE_SEPERATOR + "ADS.jpg";

				}

			}

			File file = new SaferFile(desktopBGImagePath);

			if (file.exists()) {

				FileInputStream fs = new FileInputStream(file);
				byte[] fileData = IOUtils.toByteArray(fs);
				os.write(fileData);
				os.flush();
				os.close();
				os = null;
				fileData = null;
				fs.close();
			}
		}

		catch (Exception ex) {

			MappingServlet.logger.error("Exception Occured in getDesktopBGImage Action", ex);

		}

		return null;

	}
	
	/**
	 * Stores dim under "DESKTOP_WIN_DIM_<USER>_<WINTYPE>", both parts uppercased. It needs an
	 * existing session holding userDetails: getSession(false) returns null when there is none, and
	 * the call that follows throws before the try, so the exception reaches the caller.
	 */
	public String saveWinDimByType() throws Exception {

		HttpSession session = request.getSession(false);
		String loggedUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		
		String dim = request.getParameter("dim");
		String winType  = request.getParameter("winType");
		String appKey = null;
		try {
			
			DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
			appKey = "DESKTOP_WIN_DIM_" + loggedUser.toUpperCase()+"_"+winType.toUpperCase();
			dbUtilDAO.setAppPreferences(appKey,dim);	
			
		} catch (Exception e) {
			MappingServlet.logger.error("Exception Occured in saveWinDimByType Action", e);

		}

		return "responsepage";

	}
	
	/**
	 * Reads the same key that saveWinDimByType writes; responseText is the stored value, which may
	 * be null when nothing was saved for that window type.
	 */
	public String getWinDimByType() throws Exception {

		HttpSession session = request.getSession(false);
		String loggedUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		
		String winType  = request.getParameter("winType");
		String appKey = null;
		
		try {
			
			DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
			appKey = "DESKTOP_WIN_DIM_" + loggedUser.toUpperCase()+"_"+winType.toUpperCase();
			String result = dbUtilDAO.getAppPreferences(appKey);	
			request.setAttribute("responseText", result);

			
		} catch (Exception e) {
			MappingServlet.logger.error("Exception Occured in getWinDimByType Action", e);

		}

		return "responsepage";

	}
	
	/**
	 * Writes the user's stored background style as plain text, or an empty body when none is
	 * stored, and returns null.
	 */
	public String getDsktpBGImageStyle() throws Exception{
		
		UserDetails userDetails = ApplicationUtil.getUserObject(request);
		String userName = userDetails.getUserId();
		
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		
		try (PrintWriter printWriterObj = response.getWriter()){
			
			String style = databaseUtilDAO.getAppPreferences(userName.toUpperCase() + "_" + "DESKTOP_BG_IMAGE_STYLE");
			if(style != null && !style.equals("")) {
				printWriterObj.print(style);
			} else {
				printWriterObj.print("");	
			}
			printWriterObj.close();
		}
		
		catch (Exception e) {
			MappingServlet.logger.error(e.getMessage());
		}

		return null;
	}
	
	/**
	 * Stores the icon state under "<USER>_DESKTOP_ICONS_STATE" only when it is non-empty, so an
	 * empty state keeps the previous one; a null state throws inside the try and yields " ~false".
	 */
	public String saveDsktpItemsState() throws Exception {

		String state = request.getParameter("state");
		HttpSession session = request.getSession(false);
		String loggedUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		try {
			if(!state.equalsIgnoreCase("")) {
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			databaseUtilDAO.setAppPreferences(loggedUser.toUpperCase() + "_" + "DESKTOP_ICONS_STATE",state);
			}
		}
		
		catch (Exception e) {
			MappingServlet.logger.error(e.getMessage());
			request.setAttribute("responseText", " ~" + false);
		}

		return "responsepage";

	}
	/**
	 * Writes the stored icon state, or an empty body when none is stored; like
	 * saveDsktpItemsState, it needs a session holding userDetails.
	 */
	public String getDsktpItemsState() throws Exception {
		HttpSession session = request.getSession(false);;
		String loggedUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		
		try(PrintWriter printWriterObj = response.getWriter()) {
			
			String state = databaseUtilDAO.getAppPreferences (loggedUser.toUpperCase() + "_" + "DESKTOP_ICONS_STATE");
			
			if(state != null && !state.equals("")) {
				printWriterObj.print(state);
			} else {
				printWriterObj.print("");	
			}
		}
		
		catch(Exception e) {
			MappingServlet.logger.error(e.getMessage());
		}
		
		return null;
	}

}
