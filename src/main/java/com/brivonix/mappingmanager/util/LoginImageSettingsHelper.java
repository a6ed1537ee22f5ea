/*
 * Reads LoginImageDefaultSettings.properties from WEB-INF/configuration/properties under the
 * application path on every call and answers two keys, matched case-insensitively. "defualtStyle"
 * returns all the settings as a JSON string, with noImage as a boolean and imageName replaced by a
 * full imagePath. "imageName" returns the image's full path with its separators doubled. Any other
 * key, a failed load or an exception gives an empty string. loadLoginBackground separately loads
 * the login image bytes into a shared constant.
 */
package com.brivonix.mappingmanager.util;

import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginImageSettingsHelper {

    public static String getLoginImageSettingsProperties(String key){

            try{
                    Properties imageSettingsProperties = new Properties();
                    String fileName = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR
                    								+ "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR
                    								+ "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR
                    								+ "properties" + ApplicationUtil.AMM_FILE_SEPERATOR
                    								+ "LoginImageDefaultSettings.properties";

                    // The stream is closed by try-with-resources. A missing or unreadable file
                    // sets the properties to null, which the check below turns into an empty
                    // string.
                    try(FileInputStream stream = new FileInputStream(new File(fileName))){
                    	imageSettingsProperties.load(stream);
                    }catch(FileNotFoundException e){
                          imageSettingsProperties = null;
                          System.err.println("Error loading Properties File :  "+e);
                    }catch(IOException e){
                    	  imageSettingsProperties = null;
                    	  System.err.println("Error loading Properties File :  "+e);
                    }

                    
                    if(imageSettingsProperties == null)
                    	return "";

                    String ImagePath = "";

                    //handling all data if "defualtStyle"
            		if(key.equalsIgnoreCase("defualtStyle")){
            			try {
            				// Copies the properties into a plain map so the JSONObject can be
            				// built from every key and value in the file.
            				Map<Object, Object> AllKeyValueMap = new HashMap<Object,Object>(imageSettingsProperties);
            				JSONObject SettingsJSON = new JSONObject(AllKeyValueMap);
		                        // Every backslash is doubled; for example, a\b becomes a\\b. If
		                        // imageName is absent, getProperty gives null, and the path ends
		                        // in the text "null".
		                        ImagePath = (ApplicationUtil.APP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "default_login_images" +
		                        			ApplicationUtil.AMM_FILE_SEPERATOR +imageSettingsProperties.getProperty("imageName"))
		                        			.replace("\\","\\\\");
		                  
                                // remove returns the stored text. Boolean.valueOf gives true only
                                // for "true", ignoring case, and false for anything else. If the
                                // file has no noImage key, calling toString on null throws, and
                                // the generic catch returns "".
                                SettingsJSON.put("noImage",Boolean.valueOf(SettingsJSON.remove("noImage").toString()));
                        		SettingsJSON.put("imagePath",ImagePath);
								SettingsJSON.remove("imageName");
							
							// The key count must be exactly 16 after the changes above. Example: a
							// file with 16 keys, including noImage and imageName, keeps 16 after
							// noImage is replaced, reaches 17 when imagePath is added, and returns
							// to 16 when imageName is removed. Adding or dropping a property in
							// the file makes this branch return "".
							if(SettingsJSON.length() != 16)
								return "";
							return SettingsJSON.toString();
							
						} catch (JSONException e) {
							System.err.println("JSON Exception in Method getLoginImageSettingsProperties :"+e);
							return "";
						} catch (Exception e) {
							System.err.println("Exception in Method getLoginImageSettingsProperties :"+e);
							return "";
						}
            		}
            		//handling imageName key
            		if(key.equalsIgnoreCase("imageName")){
            			// Unlike the branch above, this doubles the configured file separator
            			// rather than backslashes. For example, with a backslash separator, a\b
            			// becomes a\\b.
            			ImagePath = (ApplicationUtil.APP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "default_login_images" +
            					ApplicationUtil.AMM_FILE_SEPERATOR +imageSettingsProperties.getProperty(key)).
            					replace(ApplicationUtil.AMM_FILE_SEPERATOR,ApplicationUtil.AMM_FILE_SEPERATOR+ApplicationUtil.AMM_FILE_SEPERATOR);
            			return ImagePath;
            		}
            		
            		return "";
            }catch(Exception e){
            		System.err.println("Exception in Method getLoginImageSettingsProperties :"+e);
            		return "";
            }
    }

    /**
     * Keeps ApplicationConstants.LOGIN_BACKGROUND_IMAGE (SettingsAction.getLoginBackground) as the login image chosen in the
     * settings (CONST_USER_SPECIFIC_IMAGE_PATH), else the default image that LoginImageSettingsAction.getLoginImage shows.
     * Runs at start and whenever the chosen image changes (DatabaseUtilDAO.setAppPreferences).
     */
    public static void loadLoginBackground() {
        String defaultImage = ApplicationUtil.APP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "default_login_images"
                + ApplicationUtil.AMM_FILE_SEPERATOR + "ads_default.png";
        try {
            String chosen = new com.brivonix.util.DatabaseUtilDAO().getAppPreferences("CONST_USER_SPECIFIC_IMAGE_PATH");
            // Falls back to the default image when the stored preference is null or empty, is
            // rejected by isAllowedFilePaths, or does not name an existing regular file.
            File image = chosen == null || chosen.isEmpty() || !ApplicationUtil.isAllowedFilePaths(chosen) || !new File(chosen).isFile() ? new File(defaultImage) : new File(chosen);
            // Reads the whole file into memory. If reading fails, even for the default image, the
            // constant keeps its previous value and only an error line is printed.
            com.brivonix.util.ApplicationConstants.LOGIN_BACKGROUND_IMAGE = java.nio.file.Files.readAllBytes(image.toPath());
        } catch (Exception e) {
            System.err.println("Exception in Method loadLoginBackground :" + e);
        }
    }
}
