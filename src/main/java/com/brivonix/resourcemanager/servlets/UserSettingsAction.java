/*
 * Serves a user's profile image and stored application preferences. setUserImage and
 * loadPreviewImage both read the image path from the session attribute "completePath", so it must
 * be stored in the session before either is called. The image getters write raw bytes as
 * application/octet-stream. When no usable userId is given, they fall back to image files bundled
 * under the web application's images folder. Save and delete calls report their outcome through
 * responseText as "true`message" or "false`message". Preferences are exchanged as JSON using
 * Codehaus Jackson and stored or read through DatabaseUtil.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.forms.UserForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.util.UserSettingsHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class UserSettingsAction extends ErwinAction<UserForm> {

	public static final Logger logger = LogManager.getLogger(UserSettingsAction.class);

	// saves the uploaded user image whose path is kept in the session
	public String setUserImage() throws Exception {
		HttpSession session = request.getSession(false);
		String userId = request.getParameter("userId");
		String userImagePath = (String) session.getAttribute("completePath");

		// Needs an existing session that holds userDetails. The user performing the change is
		// passed separately from the userId whose image is set.
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();

		// Without a stored path, no responseText is set, but the view name is still returned.
		if (userImagePath != null && !userImagePath.equals("")) {
			UserSettingsHelper userSettingsHelper = new UserSettingsHelper();
			RequestStatus requestStatus = userSettingsHelper.setUserImage(userImagePath, userId, loginUser);
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "true`Successfully uploaded User Image");
			} else {
				request.setAttribute("responseText", "false`" + requestStatus.getStatusMessage());
			}
		}

		return "responsepage";
	}

	// Get user Image, or the default image when no user is given
	public String getUserImage() throws Exception {
		String userId = request.getParameter("userId");
		byte[] userImageBytes = null;
		ServletOutputStream os = response.getOutputStream();
		// "undefined" is rejected as a literal parameter value. Without a usable id, the bundled
		// no-image.png is sent instead.
		if (userId != null && !userId.equals("") && !userId.equals("undefined")) {
			UserSettingsHelper userSettingsHelper = new UserSettingsHelper();
			userImageBytes = userSettingsHelper.getUserImage(userId);
		} else {
			userImageBytes = IOUtils.toByteArray(new FileInputStream(request.getServletContext().getRealPath(
					ApplicationUtil.AMM_FILE_SEPERATOR + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "no-image"
							+ ".png")));
		}

		response.setContentType("application/octet-stream");
		// Content-length comes from the byte count, so userImageBytes must not be null here.
		response.setHeader("Content-length", userImageBytes.length + "");
		os.write(userImageBytes);
		os.flush();
		os.close();
		os = null;

		return "responsepage";
	}

	// Get user Image, falling back to the data steward image
	public String getUserImageHistory() throws Exception {
		String userId = request.getParameter("userId");
		byte[] userImageBytes = null;
		ServletOutputStream os = response.getOutputStream();
		// The literal "null" is also rejected here. In both branches DataSteward.png is the
		// fallback image, and for a user id the helper also receives its path.
		if (userId != null && !userId.equals("null") && !userId.equals("") && !userId.equals("undefined")) {
			UserSettingsHelper userSettingsHelper = new UserSettingsHelper();
			userImageBytes = userSettingsHelper.getUserImage(
					userId,
					request.getServletContext().getRealPath(
							ApplicationUtil.AMM_FILE_SEPERATOR + "images" + ApplicationUtil.AMM_FILE_SEPERATOR
									+ "bgm_images" + ApplicationUtil.AMM_FILE_SEPERATOR + "DataSteward.png"));
		} else {
			userImageBytes = IOUtils.toByteArray(new FileInputStream(request.getServletContext().getRealPath(
					ApplicationUtil.AMM_FILE_SEPERATOR + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "bgm_images"
							+ ApplicationUtil.AMM_FILE_SEPERATOR + "DataSteward.png")));
		}

		response.setContentType("application/octet-stream");
		response.setHeader("Content-length", userImageBytes.length + "");
		os.write(userImageBytes);
		os.flush();
		os.close();
		os = null;

		return "responsepage";
	}

	// to get user last uploaded Image
	public String loadPreviewImage() throws Exception {

		HttpSession session = request.getSession(false);
		
		ServletOutputStream os = response.getOutputStream();
		// Without a stored path, nothing is written to the output stream.
		if (session.getAttribute("completePath") != null) {

			String userSettingsFilePath = (String) session.getAttribute("completePath");
            File userImageFile = new SaferFile(userSettingsFilePath);
            FileInputStream fileInputStream = null;
			try {
				byte[] userImageBytes = null;
				// If the stored file no longer exists, the bundled no-image.png is sent in its
				// place.
				if (userImageFile.exists()) {
                    fileInputStream = new FileInputStream(new SaferFile(userSettingsFilePath));
                    userImageBytes = IOUtils.toByteArray(fileInputStream);
				} else {
                    fileInputStream = new FileInputStream(request.getServletContext()
							.getRealPath("/images/no-image.png"));
				    userImageBytes = IOUtils.toByteArray(fileInputStream);
				}

				os.write(userImageBytes);
			} catch (Exception ex) {
				logger.error(ex.getMessage());
			} finally {
				// The finally block closes the input stream and flushes and closes the output
				// stream on every path.
				ApplicationUtil.closeInputStream(fileInputStream);
				os.flush();
				os.close();
				os = null;
			}
		}
		return "responsepage";
	}

	// delete user image
	public String deleteUserImage() throws Exception {

		String userId = request.getParameter("userId");
		// A missing or empty userId leaves responseText unset.
		if (userId != null && !userId.equals("")) {
			UserSettingsHelper userSettingsHelper = new UserSettingsHelper();
			RequestStatus requestStatus = userSettingsHelper.deleteUserImage(userId);
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "true`Successfully deleted User Image");
			} else {
				request.setAttribute("responseText", "false`" + requestStatus.getStatusMessage());
			}
		}
		return "responsepage";
	}

	public String deleteUserSettings() throws Exception {
		String userId = request.getParameter("userId");
		// Follows the same pattern as deleteUserImage but deletes the user's settings.
		if (userId != null && !userId.equals("")) {
			UserSettingsHelper userSettingsHelper = new UserSettingsHelper();
			RequestStatus requestStatus = userSettingsHelper.deleteUserSettings(userId);
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "true`Successfully deleted User Settings");
			} else {
				request.setAttribute("responseText", "false`" + requestStatus.getStatusMessage());
			}
		}
		return "responsepage";
	}

	public String getBGMDataStewardImage() throws Exception {
		String userId = request.getParameter("userId");
		byte[] userImageBytes = null;
		ServletOutputStream os = response.getOutputStream();
		// Follows the same id checks as getUserImageHistory, but the image for a user comes from
		// getBGMDataStewardImage.
		if (userId != null && !userId.equals("null") && !userId.equals("") && !userId.equals("undefined")) {
			UserSettingsHelper userSettingsHelper = new UserSettingsHelper();
			userImageBytes = userSettingsHelper.getBGMDataStewardImage(userId);
		} else {
			userImageBytes = IOUtils.toByteArray(new FileInputStream(request.getServletContext().getRealPath(
					ApplicationUtil.AMM_FILE_SEPERATOR + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "bgm_images"
							+ ApplicationUtil.AMM_FILE_SEPERATOR + "DataSteward.png")));
		}

		response.setContentType("application/octet-stream");
		response.setHeader("Content-length", userImageBytes.length + "");
		os.write(userImageBytes);
		os.flush();
		os.close();
		os = null;

		return "responsepage";
	}

	public String setAppPreferences() throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		// prefMap must be a JSON object of strings, for example {"theme":"dark"}, which is read
		// into a name-to-value map.
		Map<String, String> prefferenceMap = mapper.readValue(request.getParameter("prefMap"),
				new TypeReference<Map<String, String>>() {
				});
		DatabaseUtil.setAppPreference(prefferenceMap);
		// Returns null, and no response body is written.
		return null;
	}

	public String getAppPreferencesList() throws Exception {
		String prefNamesListString = request.getParameter("prefNamesList");
		ObjectMapper mapper = new ObjectMapper();
		// prefNamesList is a JSON array of names such as ["theme","lang"]; the map written back
		// holds the values DatabaseUtil returns for them.
		List<String> prefNamesList = mapper.readValue(prefNamesListString, new TypeReference<List<String>>() {
		});
		Map<String, String> prefferencesMap = DatabaseUtil.getAppPreferences(prefNamesList);

		// The writer is closed by try-with-resources once the JSON has been printed.
		try (PrintWriter printWriterObj = response.getWriter();) {
			response.setContentType("application/json");
			printWriterObj.print(mapper.writeValueAsString(prefferencesMap));
		}
		return "";
	}

}
