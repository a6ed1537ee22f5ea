package com.brivonix.resourcemanager.util;

import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps per-user settings as one JSON document per user under Settings/UserSettings, named by
 * userId, and mirrors image changes into PermissionServiceImpl.
 */
public class UserSettingsHelper {
	
	private static final Logger logger = LogManager.getLogger(UserSettingsHelper.class);
	
	/*
	 * To set User Image
	 
	 *  Parameter userImagePath => Include the location of the image file. e.g. D:/user/someone/images/someone_dp.jpg
		userId => Include User's userId. e.g. ads.admin
		loginUser => Include Login User's userId. e.g. ads.admin
	*/
	public RequestStatus setUserImage(String userImagePath, String userId, String loginUser) {
		// Every failure path sets success false and a message; the method never throws, so callers
		// must check the returned status.
		RequestStatus<?> requestStatus = new RequestStatus<>();
		try {
				File userImageFile = new SaferFile(userImagePath);
				
				// A missing image file is reported as "Image is not available" rather than thrown.
				if (userImageFile.exists()) {
					//Convert Image to Byte Array and Convert Byte Array to Encoded String
					FileInputStream fileInputStream = new FileInputStream(new SaferFile(userImagePath));
	                // The whole image is read into memory, so its size bounds heap use for this
	                // call.
	                byte[] imageBytes = IOUtils.toByteArray(fileInputStream);
	                fileInputStream.close();
	                //Encrypt User Image
	                CryptoLibrary cryptoLibrary = new CryptoLibrary();
	                // The image is stored as Base64 text first because the encrypted value is kept
	                // inside a JSON string field.
	                String imageBytesString = cryptoLibrary.encrypt(Base64Util.encodeToString(imageBytes));
					
					//Form the path of UserSettingsFile
					String userSettingsFilePath =  ApplicationUtil.getDocumentsBasePath()+ApplicationUtil.AMM_FILE_SEPERATOR+
							"Settings"+ApplicationUtil.AMM_FILE_SEPERATOR+
							"UserSettings"+ApplicationUtil.AMM_FILE_SEPERATOR+
							userId+"."+"json";
					// The file name is built directly from userId, so the same userId always maps
					// to the same settings file.
					File userSettingsFile = new SaferFile(userSettingsFilePath);
					JSONObject userSettingsJSONObject = null;
					
					//Check if UserSettings file is already exist or not
					if(userSettingsFile.exists()) {
						// Only the first line is parsed, so the settings JSON must be written on a
						// single line, as the writes below do with toString().
						List<String> dataLines = TextUtil.getDataFromFile(userSettingsFile);
						//the settings JSON is read from the first line
						String userImageString = dataLines.stream().findFirst().get();
						userSettingsJSONObject = new JSONObject(userImageString);
						// The old file is deleted so createNewFile below can succeed; if the
						// delete fails, createNewFile returns false and the request reports
						// failure.
						if(!userSettingsFile.delete()) {
							logger.debug("Failed to delete file");
						}
					}else {
						userSettingsJSONObject = new JSONObject();
					}

				
					// Other keys read from the existing file are kept; only userImage is replaced.
					userSettingsJSONObject.put("userImage", imageBytesString);
					// Between the delete above and this point no settings file exists, so a
					// failure here leaves the user with no settings file at all.
					// The settings folder does not exist yet on a fresh document store.
					userSettingsFile.getParentFile().mkdirs();
					boolean isCreatedFile = userSettingsFile.createNewFile();
					if (isCreatedFile) {
						try (FileOutputStream fileOutputStream = new FileOutputStream(userSettingsFile)) {
							String obj = userSettingsJSONObject.toString();
							fileOutputStream.write(TextUtil.convertToBytes(obj));
						}
						//Update the user image in the permission service
						PermissionServiceImpl.updateUserImage(userId);
						requestStatus.setRequestSuccess(true);
					}
					else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Failed to create the user settings file");
					}
				}else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Image is not available");
				}
		} catch (IOException | SecurityException | JSONException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in setUserImage method",e);
		}catch(Exception exception) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error("Exception Occured in setUserImage method",exception);
		}
		return requestStatus;
	}
	

	/*
	 * 
	 * To get the user Image
	 * 
	 * Parameters 
	 *		userId => Include User's userId. e.g. ads.admin
	 */
	public byte[] getUserImage(String userId) {
		return PermissionServiceImpl.getUserImage(userId);
	}
	/*
	 * To get the user Image, using another image path
	 * 
	 * Parameter userId => Include User's userId. e.g. ads.admin
	 *   		anotherImagePath => Include another image path
	 */
	public byte[] getUserImage(String userId, String anotherImagePath) {
		return PermissionServiceImpl.getUserImage(userId, anotherImagePath);
	}
	
	/*
	 * To get BGM DataSteward Image
	 * 
	 * Parameter 	userId => Include User's userId. e.g. ads.admin
	 */
	public byte[] getBGMDataStewardImage(String userId) {
		return PermissionServiceImpl.getBGMDataStewardImage(userId);
	}
	
	
	/*
	 * To delete the user image
	 * 
	 * Parameters	userId => Include User's userId. e.g. ads.admin
	 */
	public RequestStatus deleteUserImage(String userId) {
		// Returns success only when the file exists and holds a userImage key; otherwise success
		// stays at its default with no message.
		RequestStatus<?> requestStatus = new RequestStatus<>();
		try {
			//Form the path of UserSettingsFile
			String userSettingsFilePath =  ApplicationUtil.getDocumentsBasePath()+ApplicationUtil.AMM_FILE_SEPERATOR	
					+"Settings"+ApplicationUtil.AMM_FILE_SEPERATOR
					+"UserSettings"+ApplicationUtil.AMM_FILE_SEPERATOR
					+userId+"."+"json";
			JSONObject userSettingsJSONObject = null;
			File userSettingsFile = new SaferFile(userSettingsFilePath);
			//Check if UserSettings file is already exist or not
			if(userSettingsFile.exists()) {
				List<String> dataLines = TextUtil.getDataFromFile(userSettingsFile);
				//the settings JSON is read from the first line
				String userImageString = dataLines.stream().findFirst().get();
				userSettingsJSONObject = new JSONObject(userImageString);
				Iterator<String> keys = userSettingsJSONObject.keys();
			    while (keys.hasNext()) {
			        String key = keys.next();
			        if (key.equals("userImage")) {
			        	// Removing while the keys iterator is live is safe only because the loop
			        	// breaks right after this change.
			        	userSettingsJSONObject.remove(key);
				        //To delete user image from the local Path
						if(!userSettingsFile.delete()) {
							logger.debug("Failed to delete file");
						}
						//Create new Json File
						boolean isCreatedFile = userSettingsFile.createNewFile();
						if (isCreatedFile) {
							try (FileOutputStream fileOutputStream = new FileOutputStream(userSettingsFile)) {
								String obj = userSettingsJSONObject.toString();
								fileOutputStream.write(TextUtil.convertToBytes(obj));
							}
							//Delete the user image in the permission service
							PermissionServiceImpl.deleteUserImage(userId);
							requestStatus.setRequestSuccess(true);
						}
			        	// Stops after the first match; JSON object keys are unique, so there is
			        	// never a second one.
			        	break;
			        }
			    }
			}
		}catch(Exception exception) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error("Exception Occured in deleteUserImage method",exception);
		}
		return requestStatus;
	}
	
	/*
	 * To delete complete user user settings [Overall Settings]
	 *
	 * Parameters 
	 * 			userId => Include User's userId. e.g. ads.admin
	 */
	
	public RequestStatus deleteUserSettings(String userId) {
		RequestStatus<?> requestStatus = new RequestStatus<>();
		try {
			//Form the path of UserSettingsFile
			String userSettingsFilePath =  ApplicationUtil.getDocumentsBasePath()+ApplicationUtil.AMM_FILE_SEPERATOR	
					+"Settings"+ApplicationUtil.AMM_FILE_SEPERATOR
					+"UserSettings"+ApplicationUtil.AMM_FILE_SEPERATOR
					+userId+"."+"json";
			
			File userSettingsFile = new SaferFile(userSettingsFilePath);
			
			//Check if UserSettings file is already exist or not
			if (userSettingsFile.exists()) {
				//To delete json file from the local path
				if (!userSettingsFile.delete()) {
					logger.debug("Failed to delete file");
				}
				//Delete the complete user settings
				PermissionServiceImpl.deleteUserSettings(userId);
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("User Settings are not available");
			}
		} catch(Exception exception) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error("Exception Occured in deleteUserSettings method",exception);
		}
      
		return requestStatus;
	}

	/*
	 * To Check User Image is available or not
	 * Parameters => 
	 * 				userId	 => 										User Id
	 * Return Boolean
	 */
	public boolean checkUserImageExist(String userId) {
		return PermissionServiceImpl.checkUserImageExist(userId);
	}

}
