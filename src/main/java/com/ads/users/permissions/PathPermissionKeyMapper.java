/*
 * Maps a request path to a permission key by looking it up in pathpermissionidmap.properties,
 * found under WEB-INF/configuration/properties in the application path. The file is loaded once,
 * at class initialisation.
 */
package com.ads.users.permissions;

import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class PathPermissionKeyMapper {

  private static Properties _mapper = null;

  static {
    _mapper = new Properties();
    String fileName =
        ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR
            + "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR + "properties" + ApplicationUtil.AMM_FILE_SEPERATOR
            + "pathpermissionidmap.properties";

    try (FileInputStream stream = new FileInputStream(new File(fileName))) {
      _mapper.load(stream);
    } catch (FileNotFoundException e) {
      // A missing or unreadable file leaves the map null, and every lookup then returns "DBIssue".
      _mapper = null;
    } catch (IOException e) {
      _mapper = null;
    }

  }

  public static String getPermissionKey(String path) {
    // When the file loaded, a path with no entry returns null rather than "DBIssue".
    return _mapper != null ? _mapper.getProperty(path) : "DBIssue";
  }


}
