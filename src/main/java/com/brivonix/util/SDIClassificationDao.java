/*
 * Reads and writes SDI classifications and their links to metadata objects through JDBC. Most
 * methods take a pooled connection, run SQL text fetched by key from QueryReader or passed in by
 * the caller, map the rows to forms, maps, SDIAssociation beans, JSON or TableColumnVo objects,
 * and hand the statement and connection to ADSConnectionPool.release in a finally block. Both
 * constructors record whether the pool reports Oracle, and that flag chooses the SQL fragments,
 * literal prefixes and CLOB or string binds used throughout. The userDetails field feeds the
 * permission and user-id binds of the secured lookups. The two bulk dataDictionary methods instead
 * work on a connection from the caller, batch ids in chunks of 200 and release only their
 * statement.
 */
package com.brivonix.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.SearchFieldsUtil;
import com.ads.forms.SDIClassificationForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.TableColumnVo;

import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.util.HtmlUtils;

public class SDIClassificationDao {

  private static final Logger logger =
      LogManager.getLogger(SDIClassificationDao.class);

  /**
   * Caller whose com.ads.master permission and user id are bound into the secured queries; it
   * stays null after the no-argument constructor, so getSDIByMetadata and the two lineage methods,
   * which call userDetails.getUserId() directly, need the second constructor.
   */
  private UserDetails userDetails;
  /**
   * Fixed at construction from ADSConnectionPool.getDatabaseType(); true selects plain quoted
   * literals, the split_String table function and CLOB binds, while false selects N'...' literals
   * and DBO.SPLIT.
   */
  private boolean isOracle = false;
  /**
   * Leaves userDetails null, which suits the list and create, update and delete methods because
   * they never read it.
   */
  public SDIClassificationDao() {
    isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
  }

  public SDIClassificationDao(UserDetails userDetails) {
      this.userDetails = userDetails;
      isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
  }

  /**
   * Returns one SDIClassificationForm per row in the order the list query yields them, with the
   * created and modified dates copied as strings rather than parsed. An empty table gives an empty
   * list; an SQLException is logged and rethrown as DaoException.
   */
  public List getSDIClassificationList() throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    List<SDIClassificationForm> sdiClassificationFormList = new ArrayList<>();
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader.getDBQuery(
              "com.brivonix.util.sdiclassificationdao.getsdiclassificationslist"));
      rs = pstm.executeQuery();

      while (rs.next()) {
        SDIClassificationForm sdiClassificationForm = new SDIClassificationForm();
        sdiClassificationForm.setSdiClassificationId(rs.getString("SDI_CLASS_ID"));
        sdiClassificationForm.setSdiClassificationName(rs.getString("SDI_CLASS_NAME"));
        sdiClassificationForm.setSdiClassificationDesc(rs.getString("SDI_CLASS_DESCRIPTION"));
        sdiClassificationForm.setSdiClassificationColor(rs.getString("SDI_CLASS_COLOR"));
        sdiClassificationForm.setCreatedBy(rs.getString("CREATED_BY"));
        sdiClassificationForm.setCreatedTime(rs.getString("CREATED_DATE"));
        sdiClassificationForm.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
        sdiClassificationForm.setLastModifiedTime(rs.getString("LAST_MODIFIED_DATE"));
        sdiClassificationFormList.add(sdiClassificationForm);
      }
    } catch (SQLException sqlException) {
      logger.error("Error occured in getSDIClassificationList method", sqlException);
      throw new DaoException(sqlException.getMessage());
    } finally {
      // Runs on both the normal and the exception path, so the result set, statement and
      // connection reach release before either the return or the DaoException.
      ADSConnectionPool.release(rs, pstm, con);
    }
    return sdiClassificationFormList;
  }

  /**
   * Inserts one classification from the form's name, description and colour. userName goes into
   * both bind 4 and bind 6, and the same timestamp goes into binds 5 and 7. Success means at least
   * one row was inserted.
   */
  public RequestStatus addSDIClassificationDetails(SDIClassificationForm sdiClassificationForm,
                                                   String userName)
      throws DaoException {

    RequestStatus reqStatus = new RequestStatus<>();
    Connection con = null;
    PreparedStatement pstm = null;

    try {
      con = ADSConnectionPool.getConnection();

      pstm =
          con.prepareStatement(QueryReader.getDBQuery(
              "com.brivonix.util.sdiclassificationdao.insertsdiclassificationdetails"));

      new CommonDao();
      // A single CommonDao.getDateTime() value is reused for both timestamp binds, so the two
      // bound times are identical instead of differing by the gap between two calls.
      Timestamp timeStamp = CommonDao.getDateTime();
      pstm.setString(1, sdiClassificationForm.getSdiClassificationName());
      pstm.setString(2, sdiClassificationForm.getSdiClassificationDesc());
      pstm.setString(3, sdiClassificationForm.getSdiClassificationColor());
      pstm.setString(4, userName);
      pstm.setTimestamp(5, timeStamp);
      pstm.setString(6, userName);
      pstm.setTimestamp(7, timeStamp);
      // executeUpdate returns the number of rows inserted; zero gives an unsuccessful status with
      // number -100 and the message "Create failed!".
      int i = pstm.executeUpdate();
      if (i > 0) {
        reqStatus.setRequestSuccess(true);
      } else {
        reqStatus.setRequestSuccess(false);
        reqStatus.setStatusNumber(-100);
        reqStatus.setStatusMessage("Create failed!");
      }
    } catch (SQLException sqlException) {
      logger.error("Error occured in addSDIClassificationDetails ", sqlException);
      reqStatus.setRequestSuccess(false);
      reqStatus.setStatusNumber(-100);
      reqStatus.setStatusMessage("Create failed!");
      throw new DaoException(sqlException.getMessage());
    } finally {
      ADSConnectionPool.release(null, pstm, con);
    }

    return reqStatus;
  }

  /**
   * Binds the new name, description, colour, modifier and a fresh timestamp, then the
   * classification id as bind 6. The status starts unsuccessful and turns true only when at least
   * one row changes, so an id that matches nothing returns a failed status rather than an
   * exception, while SQL errors still surface as DaoException.
   */
  public RequestStatus updateSDIClassificationDetails(SDIClassificationForm sdiClassificationForm,
                                                      String userName)
      throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    RequestStatus requeststatus = new RequestStatus<>(false);
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader.getDBQuery(
              "com.brivonix.util.sdiclassificationdao.updatesdiclassificationdetails"));
      new CommonDao();
      Timestamp timeStamp = CommonDao.getDateTime();
      pstm.setString(1, sdiClassificationForm.getSdiClassificationName());
      pstm.setString(2, sdiClassificationForm.getSdiClassificationDesc());
      pstm.setString(3, sdiClassificationForm.getSdiClassificationColor());
      pstm.setString(4, userName);
      pstm.setTimestamp(5, timeStamp);
      pstm.setString(6, sdiClassificationForm.getSdiClassificationId());
      int i = pstm.executeUpdate();
      if (i > 0) {
        requeststatus.setRequestSuccess(true);
      }
    } catch (SQLException sqlException) {
      logger.error(
          "Error occured in edit sdi classification details updateSDIClassificationDetails method",
          sqlException);
      requeststatus.setStatusMessage(sqlException.getMessage());
      throw new DaoException(sqlException.getMessage());
    } finally {
      ADSConnectionPool.release(null, pstm, con);
    }
    return requeststatus;
  }

  /**
   * Deletes by classification id and, unlike add and update, never throws: both a zero row count
   * and an SQLException come back as an unsuccessful status, and the exception path also carries
   * the driver's message.
   */
  public RequestStatus deleteSDIClassificationDetails(String sdiClassificationId)
      throws DaoException {

    Connection con = null;
    PreparedStatement pstm = null;
    RequestStatus requeststatus = new RequestStatus<>();
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader.getDBQuery(
              "com.brivonix.util.sdiclassificationdao.deletesdiclassificationdetails"));

      pstm.setString(1, sdiClassificationId);
      int i = pstm.executeUpdate();
      if (i > 0) {
        requeststatus.setRequestSuccess(true);
      } else {
        requeststatus.setRequestSuccess(false);
      }
    } catch (SQLException sqlException) {
      logger.error("Error occured in deleting sdi classification details"
                   + " deleteSDIClassificationDetails method",
          sqlException);
      requeststatus.setRequestSuccess(false);
      requeststatus.setStatusMessage(sqlException.getMessage());
      // Returning from inside the catch still runs the finally block, so the statement and
      // connection are released on this path as well.
      return requeststatus;
    } finally {
      ADSConnectionPool.release(null, pstm, con);
    }

    return requeststatus;
  }

  /**
   * Builds an id-to-name map in the query's row order, which the LinkedHashMap keeps. A repeated
   * id keeps its first position but takes the last name read. On SQLException the entries read so
   * far are returned, so callers can receive a partial map instead of an error.
   */
  public Map<String, String> getSDIClassificationsMap() {
    HashMap<String, String> sdiClassificationsMap = null;
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    try {
      sdiClassificationsMap = new LinkedHashMap<>();
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader.getDBQuery(
              "com.brivonix.util.sdiclassificationdao.getsdiclassifications"));
      rs = pstm.executeQuery();
      while (rs.next()) {
        String sdiClassificationId = rs.getString("SDI_CLASS_ID");
        String sdiClassificationName = rs.getString("SDI_CLASS_NAME");
        sdiClassificationsMap.put(sdiClassificationId, sdiClassificationName);
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured in getSDIClassificationsMap : ", sqlException);
      return sdiClassificationsMap;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return sdiClassificationsMap;
  }

  /**
   * Returns the description of the first matching row. It returns "" when no row matches, when the
   * column is SQL NULL or holds the four-letter text null, or when the query fails.
   */
  public String getSDIDescriptionByClassificationId(String sdiClassificationId) {
    String sdiClassificationsDesc = "";
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader.getDBQuery(
              "com.brivonix.util.sdiclassificationdao.getsdidescriptionbyclassificationid"));
      pstm.setString(1, sdiClassificationId);
      rs = pstm.executeQuery();
      if (rs.next()) {
        // &apos; is replaced by an apostrophe before HtmlUtils.htmlUnescape decodes the remaining
        // entities; for example, Tom&apos;s &amp; co becomes Tom's & co.
        sdiClassificationsDesc = HtmlUtils.htmlUnescape(
            (rs.getString("SDI_CLASS_DESCRIPTION") != null &&
             !"null".equals(rs.getString("SDI_CLASS_DESCRIPTION")))
                ? rs.getString("SDI_CLASS_DESCRIPTION").replaceAll("&apos;", "'")
                : "");
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured in getSDIDescriptionByClassificationId : ", sqlException);
      return sdiClassificationsDesc;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return sdiClassificationsDesc;
  }

  /**
    * Below method is used to fetch all the sdi classifications.
    */
  public Map<Integer, SDIAssociation> fetchSDIClassifications() {
    // Rows are first gathered in a HashMap keyed by class id, so a duplicate id keeps only its
    // last row. The entries are then sorted and copied into the LinkedHashMap below, whose
    // insertion order is the order callers iterate.
    Map<Integer, SDIAssociation> sdiClassificationsMap = new HashMap<>();
    HashMap<Integer, SDIAssociation> sdiClassifications = new LinkedHashMap<>();
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader.getDBQuery(
              "com.brivonix.util.sdiclassificationdao.fetchsdiclassifications"));
      rs = pstm.executeQuery();
      while (rs.next()) {

        SDIAssociation sdiAssociation = new SDIAssociation();
        SensitiveDataIndicator sensitiveDataIndicator = new SensitiveDataIndicator();

        sdiAssociation.setSdiClassId(rs.getInt("SDI_CLASS_ID"));
        String desc = rs.getString("SDI_CLASS_DESCRIPTION");
        // A description that ApplicationUtil.isNullOrEmpty rejects becomes ""; any other
        // description gets the same &apos; replacement and HTML unescaping as
        // getSDIDescriptionByClassificationId.
        sdiAssociation.setSdiDescription(ApplicationUtil.isNullOrEmpty(desc,true) ? "" : HtmlUtils.htmlUnescape(desc.replaceAll("&apos;", "'")));
        sdiAssociation.setSdiClassName(rs.getString("SDI_CLASS_NAME"));
        sdiAssociation.setSdiColor(rs.getString("SDI_CLASS_COLOR"));
        sdiClassificationsMap.put(sdiAssociation.getSdiClassId(), sdiAssociation);
      }

      List<Map.Entry<Integer, SDIAssociation>> entryList =
          new ArrayList<Map.Entry<Integer, SDIAssociation>>(sdiClassificationsMap.entrySet());
      // Orders by class name with String.compareTo, which is case-sensitive: Zeta sorts before
      // alpha because uppercase letters have lower code points. Class names must be non-null here,
      // since compareTo is called on each of them.
      Collections.sort(
          entryList, new Comparator<Map.Entry<Integer, SDIAssociation>>() {
            public int compare(Map.Entry<Integer, SDIAssociation> obj1,
                               Map.Entry<Integer, SDIAssociation> obj2) {
              return (obj1.getValue().getSdiClassName()
                  .compareTo(obj2.getValue().getSdiClassName()));
            }
          });
      // Copying the sorted entries in sequence fixes the LinkedHashMap's iteration order to name
      // order while keeping the class ids as keys.
      entryList.forEach(obj -> sdiClassifications.put(obj.getKey(), obj.getValue()));
    } catch (SQLException sqlException) {
      logger.error("Exception Occured in getSDIClassificationsMap : ", sqlException);
      // SQLException can only arise before sorting, while rows are still being read into the
      // unsorted map, so this path hands back the still-empty sorted map.
      return sdiClassifications;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return sdiClassifications;
  }

  /**
    * Below method is used to fetch the SDI for metadata object STM or STCM.
    */
  public SDIAssociation getSDIByMetadata(String systemName, String envName, String tableName,
                                         String columnName) {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    SDIAssociation sdiAssociation = null;
    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(QueryReader.getDBQuery(
              "com.brivonix.util.sdiclassificationdao.getsdibymetadata"));
      pstm.setString(1, systemName);
      pstm.setString(2, envName);
      pstm.setString(3, tableName);
      pstm.setString(4, columnName);
      // Bind 5 is 1 for users holding com.ads.master and -1 for everyone else. Binds 6 to 9 pair
      // the user-type and role-type ids with the caller's id, and the query text decides how these
      // values restrict the rows.
      pstm.setInt(5, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : -1);
      pstm.setString(6, AMMObjectTypes.ADS_USER_ID);
      pstm.setString(7, userDetails.getUserId());
      pstm.setString(8, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
      pstm.setString(9, userDetails.getUserId());
      rs = pstm.executeQuery();
      // A bean is created even when no row comes back, with hasPermission false. A row sets
      // hasPermission true and fills in the ids and names, so a miss and a hit differ only by that
      // flag and those fields. Null is returned only if the query fails before this line.
      sdiAssociation = new SDIAssociation();
      sdiAssociation.setHasPermission(false);
      if (rs.next()) {
        sdiAssociation.setHasPermission(true);
        // The objectId comes from the row's STCM_ID column, not from any argument.
        sdiAssociation.setObjectId(rs.getInt("STCM_ID"));
        sdiAssociation.setSdiClassId(rs.getInt("SDI_CLASS_ID"));
        sdiAssociation.setSdiDescription(rs.getString("SDI_CLASS_DESCRIPTION"));
        sdiAssociation.setSdiClassName(rs.getString("SDI_CLASS_NAME"));
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured in getSDIByMetadata : ", sqlException);
      return sdiAssociation;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return sdiAssociation;
  }

  /**
    * Below method is used to fetch the SDI for BGM object.
    */
  public SDIAssociation getSDIByBGMObject(int objectTypeId, int objectId, String objectType) {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    SDIAssociation sdiAssociation = null;
    String query;
    // The objectType text chooses one of four queries, and every value other than BGM_TERM,
    // BGM_POLICY or BGM_RULE falls to the custom query. A switch on a null String throws
    // NullPointerException before any connection is taken.
    switch(objectType){
        case "BGM_TERM":
            query = QueryReader.getDBQuery(
              "com.brivonix.util.sdiclassificationdao.getsdibybgmobject_term");
            break;
        case "BGM_POLICY":
            query = QueryReader.getDBQuery(
              "com.brivonix.util.sdiclassificationdao.getsdibybgmobject_policy");
            break;
        case "BGM_RULE":
            query = QueryReader.getDBQuery(
              "com.brivonix.util.sdiclassificationdao.getsdibybgmobject_rule");
            break;
        default:
            query = QueryReader.getDBQuery(
              "com.brivonix.util.sdiclassificationdao.getsdibybgmobject_custom");
            break;

    }

    try {
      con = ADSConnectionPool.getConnection();
      pstm =
          con.prepareStatement(query);
      pstm.setInt(1, objectId);
      rs = pstm.executeQuery();
      // Unlike getSDIByMetadata, no hasPermission flag is set, and objectId is copied from the
      // argument only when a row is found. With no row the caller gets an empty bean; null comes
      // back only when the query fails before the bean exists.
      sdiAssociation = new SDIAssociation();
      if (rs.next()) {
        sdiAssociation.setObjectId(objectId);
        sdiAssociation.setSdiClassId(rs.getInt("SDI_CLASS_ID"));
        sdiAssociation.setSdiDescription(rs.getString("SDI_CLASS_DESCRIPTION"));
        sdiAssociation.setSdiClassName(rs.getString("SDI_CLASS_NAME"));
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured in getSDIByBGMObject : ", sqlException);
      return sdiAssociation;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return sdiAssociation;
  }

  /**
    * This method is used to load the column grid for the Data Dictionary, filtered by the values
    * passed in the AdditionalData JSON.
    *
    * @param parameters
    * @return List, returns Column Details with System Name, Environment name and table name
    */
  public List loadColumnGrid(HashMap<String, Object> parameters) {
    Connection con = null;
    List searchList = new ArrayList<>();
    Map<String, String> map = null;
    CallableStatement cstm = null;
    ResultSet resultSet = null;
    try {
      con = ADSConnectionPool.getConnection();
      String sysNameParam = "";
      String envNameParam = null;
      String tabNameParam = null;
      String calNameParam = null;
      String sdiFlag = null;
      String sdiDescription = null;
      String sdiClassification = null;

      // AdditionalData is a JSON string of filters. When it is absent, every filter stays null or
      // empty and no AND clause is added. When it is present, SYSTEM_NAME is read without a has()
      // check, so JSON lacking that key throws JSONException, and the catch-all below turns that
      // into an empty list.
      String jsonStr = (String) parameters.get("AdditionalData");
      if (jsonStr == null) {
        jsonStr = "";
      } else {
        JSONObject filterJson = new JSONObject(jsonStr);
        sysNameParam = filterJson.get("SYSTEM_NAME").toString();
        if (filterJson.has("ENV_NAME")) {
          envNameParam = filterJson.get("ENV_NAME").toString();
        }
        if (filterJson.has("TABLE_NAME")) {
          tabNameParam = filterJson.get("TABLE_NAME").toString();
        }
        if (filterJson.has("COLUMN_NAME")) {
          calNameParam = filterJson.get("COLUMN_NAME").toString();
        }
        if (filterJson.has("SDI_FLAG")) {
          sdiFlag = filterJson.get("SDI_FLAG").toString();
        }
        if (filterJson.has("SDI_DESCRIPTION")) {
          sdiDescription = filterJson.get("SDI_DESCRIPTION").toString();
        }
        if (filterJson.has("SDI_CLASSIFICATION")) {
          sdiClassification = filterJson.get("SDI_CLASSIFICATION").toString();
        }
      }

      //BASE QUERY FORMATION FOR SHOWING FILTERED
      String metadataQuery = "";
      // Callers lacking com.ads.master get the per-user metadata query. Admins and calls made
      // without userDetails use the sdiclassificationdao grid query, and both texts must contain
      // the %FILTERBY% marker that is replaced below.
      if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) { // non-admin
                                                                                            // user
                                                                                            // gets
                                                                                            // the
                                                                                            // user
                                                                                            // specific
                                                                                            // query
        metadataQuery = QueryReader.getDBQuery("com.ads.metadatadao.dao.getMetadataInfobyuser");
      } else { // admin user or no user details
        metadataQuery =
            QueryReader.getDBQuery("com.brivonix.util.sdiclassificationdao.loadcolumngrid");
      }

      // Add Filter conditions based on the Parameters passed.
      String filterBy = "";
      // Each non-empty filter adds a case-insensitive equality on its column, doubling embedded
      // single quotes so the value reads as one SQL string literal. Non-Oracle databases get the N
      // prefix for a Unicode literal. Example: system name O'Neil on Oracle becomes AND
      // Upper(SD.SYSTEM_NAME) = Upper('O''Neil').
      if (sysNameParam != null && !"".equals(sysNameParam)) {
        filterBy =
            " AND Upper(SD.SYSTEM_NAME) = Upper(" + ((isOracle) ? "'" : "N'") + sysNameParam.replace("'", "''") + "') ";
      }
      if (envNameParam != null && !"".equals(envNameParam)) {
        filterBy += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) = Upper(" +
                    ((isOracle) ? "'" : "N'") + envNameParam.replace("'", "''") + "') ";
      }
      if (tabNameParam != null && !"".equals(tabNameParam)) {
        filterBy +=
            " AND Upper(STM.TABLE_NAME) = Upper(" + ((isOracle) ? "'" : "N'") + tabNameParam.replace("'", "''") + "') ";
      }
      if (calNameParam != null && !"".equals(calNameParam)) {
        filterBy += " AND  Upper(STCM.COLUMN_NAME) =  Upper(" + ((isOracle) ? "'" : "N'") +
                    calNameParam.replace("'", "''") + "') ";
      }

      if (calNameParam != null && !"".equals(calNameParam)) {
        filterBy += " AND  Upper(STCM.COLUMN_NAME) =  Upper(" + ((isOracle) ? "'" : "N'") +
                    calNameParam.replace("'", "''") + "') ";
      }

      if (calNameParam != null && !"".equals(calNameParam)) {
        filterBy += " AND  Upper(STCM.COLUMN_NAME) =  Upper(" + ((isOracle) ? "'" : "N'") +
                    calNameParam.replace("'", "''") + "') ";
      }

      if (sdiFlag != null && !"".equals(sdiFlag)) {
        filterBy +=
            " AND  Upper(STCM.SDI_FLAG) =  Upper(" + ((isOracle) ? "'" : "N'") + sdiFlag.replace("'", "''") + "') ";
      }

      if (sdiDescription != null && !"".equals(sdiDescription)) {
        filterBy += " AND  Upper(STCM.SDI_DESCRIPTION) =  Upper(" + ((isOracle) ? "'" : "N'") +
                    sdiDescription.replace("'", "''") + "') ";
      }
      // The classification filter is compared with SDI_CLASS_NAME, so callers pass a class name
      // here, not an id.
      if (sdiClassification != null && !"".equals(sdiClassification)) {
        filterBy += " AND  Upper(SDI.SDI_CLASS_NAME) =  Upper(" + ((isOracle) ? "'" : "N'") +
                    sdiClassification.replace("'", "''") + "') ";
      }

      // Adding Filtering condition to the Base query.
      metadataQuery = metadataQuery.replace("%FILTERBY%", filterBy);
      // Filling the Hash Map with Data and adding to Final List which Returns this data to the
      // Called place.
      HashMap<String, Object> results = ApplicationUtil.executeQuery(con, metadataQuery);
      // ApplicationUtil.executeQuery returns both the result set and its statement under the keys
      // ResultSet and CallableStatement; the statement is kept so that finally can release it
      // along with the connection.
      resultSet = (ResultSet) results.get("ResultSet");
      cstm = (CallableStatement) results.get("CallableStatement");
      // Output keys depend on which filters were supplied. Without ENV_NAME, TABLE_NAME or
      // COLUMN_NAME, that name is set to "" and its id key is left out. Without a column filter,
      // the SDI values go under SDIFLAG and SDIDESCRIPTION instead of SDI_FLAG and
      // SDI_DESCRIPTION.
      while (resultSet.next()) {
        map = new LinkedHashMap<>();
        map.put("SYSTEM_NAME", resultSet.getString("system_name"));
        map.put("SYSTEM_ID", resultSet.getString("SYSTEM_ID")); // getting
                                                                               // System id.
        if (envNameParam != null) {
          map.put("ENV_NAME", resultSet.getString("system_env_name"));
          map.put("SCE_ID", resultSet.getString("SCE_ID"));
        } else {
          map.put("ENV_NAME", "");
        }
        if (tabNameParam != null) {
          map.put("TABLE_NAME", resultSet.getString("table_name"));
          map.put("STM_ID", resultSet.getString("STM_ID"));
        } else {
          map.put("TABLE_NAME", "");
        }
        if (calNameParam != null) {
          map.put("COLUMN_NAME", resultSet.getString("column_name"));
          map.put("SDI_FLAG", resultSet.getString("sdi_flag"));
          map.put("SDI_CLASSNAME", resultSet.getString("sdi_class_name"));
          map.put("SDI_DESCRIPTION", resultSet.getString("sdi_description"));
          map.put("STCM_ID", resultSet.getString("STCM_ID"));
        } else {
          map.put("COLUMN_NAME", "");
          map.put("SDIFLAG", resultSet.getString("sdi_flag"));
          map.put("SDIDESCRIPTION", resultSet.getString("sdi_description"));
        }
        // IDS always joins all four ids with colons, whatever filters were used, for example
        // 3:7:42:910. String concatenation prints a SQL NULL id as the word null.
        map.put("IDS", resultSet.getString("SYSTEM_ID") + ":" + resultSet.getString("SCE_ID") + ":" +
                           resultSet.getString("STM_ID") + ":" + resultSet.getString("STCM_ID"));
        searchList.add(map);
      }
    } catch (Exception e) {
      logger.error("Exception occured in method : getMetadataDetails ", e);
      // Any exception, including a malformed AdditionalData string, is logged, and the rows
      // collected so far are returned.
      return searchList;
    } finally {
      ADSConnectionPool.release(resultSet, cstm, con);
    }
    return searchList;
  }

  /**
   * Attaches the chosen classifications to many metadata objects in one batch on the caller's
   * connection. The query and sdiFlagQuery texts are extended here with exclusion and flag
   * clauses, so both must accept appended AND fragments. sdiMapObjectJson must contain
   * unCheckedColumnIds, unCheckedTableIds, selectClassification, schemaName and sdiObjectJSON,
   * because each is read with getString, which throws JSONException when a key is missing.
   */
  public RequestStatus dataDictionarySdiInsert(List<Integer> ids, JSONObject sdiMapObjectJson,
                                               Connection con, UserDetails userDetails,
                                               boolean useConnection, String objectType,
                                               String objectTypeId, String query,
                                               String sdiFlagQuery) {
    PreparedStatement pstm = null;
    SensitiveDataIndicator sensitiveDataIndicator = null;
    RequestStatus requestStatus = new RequestStatus<>(false);
    Map<String, String> notInObjectsTypes = new HashMap<>();
    try {
      // Unchecked column ids arrive as list text such as [4, 9], where [] means none, and are
      // excluded only for SM_COLUMN. The Oracle form splits the comma list with split_String and
      // the other form uses DBO.SPLIT; query and sdiFlagQuery receive the same NOT IN clause.
      if (!"[]".equalsIgnoreCase(sdiMapObjectJson.getString("unCheckedColumnIds")) && "SM_COLUMN".equalsIgnoreCase(objectType)) {
          if(isOracle){
            query = query
                    .concat("AND stcm_id NOT IN(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
            sdiFlagQuery = sdiFlagQuery
                    .concat("AND stcm_id NOT IN(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
          }else{
            query = query
                    .concat("AND stcm_id NOT IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
            sdiFlagQuery = sdiFlagQuery
                    .concat("AND stcm_id NOT IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
          }

      }
      // The same exclusion applied to table ids by stm_id, and only when objectType is SM_TABLE.
      if (!"[]".equalsIgnoreCase(sdiMapObjectJson.getString("unCheckedTableIds")) && "SM_TABLE".equalsIgnoreCase(objectType)) {
          if(isOracle){
            query = query
                    .concat("AND stm_id NOT IN(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
            sdiFlagQuery = sdiFlagQuery
                    .concat("AND stm_id NOT IN(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
          }else{
            query = query
                    .concat("AND stm_id NOT IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
            sdiFlagQuery = sdiFlagQuery
                    .concat("AND stm_id NOT IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
          }

      }
      // UNCLASSIFIED limits the insert query to rows whose SDI_FLAG is N, while the flag query
      // also accepts a null flag. CLASSIFIED limits both queries to Y. Any other value adds no
      // flag condition.
      if (sdiMapObjectJson.getString("selectClassification").equalsIgnoreCase("UNCLASSIFIED")) {
          query = query.concat("AND SDI_FLAG ='N'");
          sdiFlagQuery = sdiFlagQuery.concat(" AND (SDI_FLAG ='N' OR SDI_FLAG IS NULL)");
      }
      if (sdiMapObjectJson.getString("selectClassification").equalsIgnoreCase("CLASSIFIED")) {
          query = query.concat("AND SDI_FLAG='Y'");
          sdiFlagQuery = sdiFlagQuery.concat("AND SDI_FLAG='Y'");
      }
      // a table's flag is its TABLE_SDI_FLAG column
      if ("SM_TABLE".equalsIgnoreCase(objectType)) {
        // The \b word boundaries match only the standalone word SDI_FLAG. Because an underscore
        // counts as a word character, an existing TABLE_SDI_FLAG is not renamed a second time.
        // Only sdiFlagQuery is rewritten; query keeps SDI_FLAG.
        sdiFlagQuery = sdiFlagQuery.replaceAll("\\bSDI_FLAG\\b", "TABLE_SDI_FLAG");
      }
      pstm = con.prepareStatement(query);
      // Lists.partition cuts ids into consecutive views of at most 200 each; for example, 450 ids
      // become chunks of 200, 200 and 50, and each chunk is bound as one comma list.
      List<List<Integer>> partitionsList = Lists.partition(ids, 200);
      JSONArray sdiJsonArray = null;
      int updatedRecordsCount = 0;

      // The known object types replace the caller's objectTypeId with the matching AMMObjectTypes
      // constant, and any other type keeps the value passed in. These checks are case-sensitive,
      // unlike the equalsIgnoreCase tests above.
      if (objectType.equals("SM_TABLE")) {
        objectTypeId = AMMObjectTypes.SM_TABLE_ID;
      }

      if (objectType.equals("SM_COLUMN")) {
        objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
      }
      if (objectType.equals("SM_ENVIRONMENT")) {
        objectTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
      }
      if (objectType.equals("SM_SYSTEM")) {
        objectTypeId = AMMObjectTypes.SM_SYSTEM_ID;
      }

      // One batch entry is queued for each pairing of an id chunk with a classification, so 3
      // chunks and 2 classifications queue 6 executions. sdiObjectJSON is parsed again for every
      // chunk.
      for (List<Integer> subList : partitionsList) {
        sdiJsonArray = new JSONArray(sdiMapObjectJson.getString("sdiObjectJSON"));
        for (int j = 0; j < sdiJsonArray.length(); j++) {
          // pos advances once per bind, so optional parameters shift the ones after them. The
          // order must match the placeholder order in query, with the appended NOT IN list last.
          int pos = 0;
          pstm.setString(++pos, objectTypeId);
          // A non-numeric sdiClassId throws NumberFormatException, which the SQLException and
          // JSONException catch below does not handle, so it reaches the caller.
          pstm.setInt(++pos,
              Integer.parseInt(sdiJsonArray.getJSONObject(j).getString("sdiClassId")));

          if (Objects.isNull(sdiJsonArray.getJSONObject(j).getString("sdiClassId"))) {
            pstm.setString(++pos, "");
          } else {
            pstm.setString(++pos, sdiJsonArray.getJSONObject(j).getString("sdiDescription").trim());
          }

          // SM_SYSTEM skips the six access binds, so its query must contain no placeholders for
          // them. The non-admin value here is 0, not the -1 used by the single-object lookups.
          if (!"SM_SYSTEM".equalsIgnoreCase(objectType)) {
            pstm.setInt(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
            pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
            pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstm.setString(++pos, userDetails.getUserId());
          }

          // The chunk's List.toString form, such as [12, 15, 19], is stripped of brackets and
          // spaces to 12,15,19 and bound as one string.
          pstm.setString(++pos, subList.toString().replaceAll("\\[", "").replaceAll("\\]", "")
              .replaceAll(" ", ""));

          // An empty schemaName adds no bind, so the number of placeholders the query needs
          // depends on this value.
          if (!"".equalsIgnoreCase(sdiMapObjectJson.getString("schemaName"))) {
              pstm.setString(++pos, sdiMapObjectJson.getString("schemaName"));
          }

          if (!"[]".equalsIgnoreCase(sdiMapObjectJson.getString("unCheckedColumnIds")) && "SM_COLUMN".equalsIgnoreCase(objectType)) {
              pstm.setString(++pos, sdiMapObjectJson.getString("unCheckedColumnIds")
                      .replaceAll("\\[", "")
                      .replaceAll("\\]", "")
                      .replaceAll(" ", ""));
              // The stripped exclusion list is also recorded under its object type in
              // notInObjectsTypes and passed on to updateSdiFlagForSM.
              notInObjectsTypes.put("SM_COLUMN",sdiMapObjectJson.getString("unCheckedColumnIds")
                            .replaceAll("\\[", "")
                            .replaceAll("\\]", "")
                            .replaceAll(" ", ""));
          }
          if (!"[]".equalsIgnoreCase(sdiMapObjectJson.getString("unCheckedTableIds")) && "SM_TABLE".equalsIgnoreCase(objectType)) {
              pstm.setString(++pos, sdiMapObjectJson.getString("unCheckedTableIds")
                      .replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));
              notInObjectsTypes.put("SM_TABLE",sdiMapObjectJson.getString("unCheckedTableIds")
                      .replaceAll("\\[", "")
                      .replaceAll("\\]", "")
                      .replaceAll(" ", ""));
          }
          pstm.addBatch();
        }
      }

      // Every chunk and classification runs in one executeBatch. updatedRecordsCount is the number
      // of batch entries, not the sum of the rows each entry changed: 6 entries report 6 whatever
      // their row counts.
      int[] effected = pstm.executeBatch();
      updatedRecordsCount += effected.length;
      requestStatus.setRequestSuccess(true);
      Map<String,String> sdiObject = new HashMap<>();
      sdiObject.put("sdiFlagQuery",sdiFlagQuery);
      // The Y or N flag depends on whether the classification array parsed in the last chunk's
      // pass is non-empty.
      sdiObject.put("sdiFlag",sdiJsonArray.length() > 0 ? "Y" : "N");
      if(!"".equalsIgnoreCase(sdiMapObjectJson.getString("schemaName"))){
          sdiObject.put("schemaName",sdiMapObjectJson.getString("schemaName"));
      }
      SDIAssociationsDao sdia = new SDIAssociationsDao();
      // The SM flag update runs only after the batch succeeds, on the same connection, with the
      // ids, the adjusted flag query, the flag, the optional schema and the recorded exclusions.
      sdia.updateSdiFlagForSM(ids, sdiObject, con, true, notInObjectsTypes);
      requestStatus.setStatusMessage(updatedRecordsCount + " Rows effected");
    } catch (SQLException | JSONException e) {
      logger.error("Error while making object as sensitive ", e);
    } finally {
      ADSConnectionPool.release(null, pstm);
    }

    return requestStatus;
  }

  /**
   * Removes classification links for many objects on the caller's connection and mirrors the
   * insert, but queues one batch entry per 200-id chunk and binds objectTypeId last. The
   * unchecked-id and schemaName keys are checked with has() first here, so they may be absent,
   * while selectClassification is still required.
   */
  public RequestStatus dataDictionarySdiDelete(List<Integer> ids, JSONObject sdiMapObjectJson,
                                               Connection con, UserDetails userDetails,
                                               boolean useConnection, String objectType,
                                               String objectTypeId, String query) {
    PreparedStatement pstm = null;
    RequestStatus requestStatus = new RequestStatus<>(false);
    try {

      if (sdiMapObjectJson.has("unCheckedColumnIds") && !"[]".equalsIgnoreCase(sdiMapObjectJson.getString("unCheckedColumnIds")) && "SM_COLUMN".equalsIgnoreCase(objectType)) {
          if (isOracle) {
              query = query
                      .concat("AND stcm_id NOT IN" +
                              "(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
          } else {
              query = query
                      .concat("AND stcm_id NOT IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
          }
      }
      if (sdiMapObjectJson.has("unCheckedTableIds") && !"[]".equalsIgnoreCase(sdiMapObjectJson.getString("unCheckedTableIds")) && "SM_TABLE".equalsIgnoreCase(objectType)) {
          if (isOracle) {
              query = query
                      .concat("AND stm_id NOT IN" +
                              "(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
          } else {
              query = query
                      .concat("AND stm_id NOT IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
          }
      }
      if (sdiMapObjectJson.getString("selectClassification").equalsIgnoreCase("UNCLASSIFIED")) {
          // Each branch appends a closing parenthesis and an OBJECT_TYPE_ID placeholder, so the
          // caller's query must end with a group still open. For example, CLASSIFIED appends AND
          // SDI_FLAG='Y' ) AND OBJECT_TYPE_ID = ?.
          query = query.concat("AND SDI_FLAG='N' ) AND OBJECT_TYPE_ID = ?");
      } else if (sdiMapObjectJson.getString("selectClassification").equalsIgnoreCase("CLASSIFIED")) {
          query = query.concat("AND SDI_FLAG='Y' ) AND OBJECT_TYPE_ID = ?");
      } else {
          query = query.concat(") AND OBJECT_TYPE_ID = ?");
      }

      pstm = con.prepareStatement(query);
      List<List<Integer>> partitionsList = Lists.partition(ids, 200);

      int deleteRecordsCount = 0;

      if (objectType.equals("SM_TABLE")) {
        objectTypeId = AMMObjectTypes.SM_TABLE_ID;
      }

      if (objectType.equals("SM_COLUMN")) {
        objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
      }
      if (objectType.equals("SM_ENVIRONMENT")) {
        objectTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
      }
      if (objectType.equals("SM_SYSTEM")) {
        objectTypeId = AMMObjectTypes.SM_SYSTEM_ID;
      }

      // Bind order follows the placeholders: the optional six access binds, the id chunk, the
      // optional schema, the optional exclusion list, and finally objectTypeId for the placeholder
      // appended above.
      for (List<Integer> subList : partitionsList) {
        int pos = 0;
        if (!"SM_SYSTEM".equalsIgnoreCase(objectType)) {
          pstm.setInt(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
          pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
          pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
          pstm.setString(++pos, userDetails.getUserId());
          pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
          pstm.setString(++pos, userDetails.getUserId());
        }

        pstm.setString(++pos, subList.toString().replaceAll("\\[", "").replaceAll("\\]", "")
            .replaceAll(" ", ""));
        if (sdiMapObjectJson.has("schemaName") && !"".equalsIgnoreCase(sdiMapObjectJson.getString("schemaName"))) {
            pstm.setString(++pos, sdiMapObjectJson.getString("schemaName"));
        }

        if (sdiMapObjectJson.has("unCheckedColumnIds") && !"[]".equalsIgnoreCase(sdiMapObjectJson.getString("unCheckedColumnIds")) && "SM_COLUMN"
                .equalsIgnoreCase(objectType)) {
            pstm.setString(++pos, sdiMapObjectJson.getString("unCheckedColumnIds")
                    .replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));

        }
        if (sdiMapObjectJson.has("unCheckedTableIds") && !"[]".equalsIgnoreCase(sdiMapObjectJson.getString("unCheckedTableIds")) && "SM_TABLE".equalsIgnoreCase(objectType)) {
            pstm.setString(++pos, sdiMapObjectJson.getString("unCheckedTableIds")
                    .replaceAll("\\[", "")
                    .replaceAll("\\]", "")
                    .replaceAll(" ", ""));
        }
        pstm.setString(++pos, objectTypeId);
        pstm.addBatch();
      }

      // deleteRecordsCount ends up as the number of chunks, since each chunk is one batch entry,
      // not the number of rows deleted.
      int[] effected = pstm.executeBatch();
      deleteRecordsCount += effected.length;
      requestStatus.setRequestSuccess(true);
      requestStatus.setStatusMessage(deleteRecordsCount + " Rows effected");
    } catch (SQLException | JSONException e) {
      logger.error("Error while making object as sensitive ", e);
    } finally {
      ADSConnectionPool.release(null, pstm);
    }

    return requestStatus;
  }

  /**
   * Runs a caller-supplied query with all ids bound as one unpartitioned comma list, plus
   * schemaName when it is not "", and collects the distinct STM_ID and STCM_ID values. Being
   * static, it reads neither isOracle nor userDetails.
   */
  public static Map<String,Set<Integer>> getSTMAndSTCMIdsOnSearchCriteria(String query, List<Integer> ids, Map<String,String> searchContentMap, String schemaName) {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    Map<String,Set<Integer>> stmStcmIds = new HashMap<>();
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(query);
      int pos = 0;
      pstm.setString(++pos, ids.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));
      if(!"".equalsIgnoreCase(schemaName)){
        pstm.setString(++pos,schemaName);
      }
      rs = pstm.executeQuery();
      Set<Integer> STCMIds = new HashSet<>();
      Set<Integer> STMIds = new HashSet<>();
      // rs.getInt returns 0 for SQL NULL, so a row without an STCM_ID adds 0 to the STCM set.
      while (rs.next()) {
        STCMIds.add(rs.getInt("STCM_ID"));
        STMIds.add(rs.getInt("STM_ID"));
      }
      stmStcmIds.put("STM_ID",STMIds);
      stmStcmIds.put("STCM_ID",STCMIds);
    } catch (SQLException ex) {
      // On SQLException the returned map holds neither key, so callers cannot count on both sets
      // being present.
      LogManager.getLogger(SDIClassificationDao.class.getName()).error(ex);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return stmStcmIds;
  }

    /**
     * Counts SDI objects per object type for a set of lineage keys and labels each count with the
     * title and colour from the metadata asset settings. Keys from the comma list are deduplicated
     * in a HashSet, so the order of the joined bind lists is unspecified, but the three lists
     * built below stay aligned by index.
     */
    public JSONArray loadSDILineageObjectStats(JSONObject sdiStatsRequest,Optional<Map<String, String>> searchParams) {
        Connection con = null;
        ResultSet rs = null;
        String query = null;
        List<String> keys = new ArrayList<>();
        List<String> keysCorrespondingDeclarationPath = new ArrayList<>();
        List<String> keywithoutTableName = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        JSONArray statsResponseArray = new JSONArray();
        PreparedStatement pstm = null;
        try{
            JSONObject settings = new DatabaseUtilDAO().getMetadataAssetSettings();
            con = ADSConnectionPool.getConnection();
            String[] splitKeys = sdiStatsRequest.getString("lineageKeysSet").split(",");
            Set<String> lineageKeys = new HashSet<>(Arrays.asList(splitKeys));
            query = QueryReader.getDBQuery("com.brivonix.util.fetchtechinicallineagesdistats");
            // The test looks at the Optional reference, not its content: a null searchParams gives
            // no filter, while any Optional, even an empty one, goes to
            // SearchFieldsUtil.sdiLineageMetadataWhere. The result replaces the
            // %DYNAMICWHERECONDITION% marker.
            String filter = (Optional.ofNullable(searchParams).isPresent()) ? SearchFieldsUtil.sdiLineageMetadataWhere(searchParams)  : "";
            query = query.replace("%DYNAMICWHERECONDITION%", filter);

            // Each key needs at least five colon-separated parts. From a:b:c:d:e the code adds
            // a:b:e to keys, c to the declaration-path list and a:b:c:d to keywithoutTableName.
            // Shorter keys are logged and skipped, and sb is reused, which is why setLength(0)
            // runs before each build.
            lineageKeys.forEach(key-> {
                try {
                    String[] keysSplitted = key.split(":");
                    if(keysSplitted.length > 4) {
                        sb.setLength(0);
                        keys.add(sb.append(keysSplitted[0]).append(":").append(keysSplitted[1]).append(":").append(keysSplitted[4]).toString());
                        sb.setLength(0);
                        keysCorrespondingDeclarationPath.add(keysSplitted[2]);
                        keywithoutTableName.add(sb.append(keysSplitted[0]).append(":").append(keysSplitted[1]).append(":").append(keysSplitted[2]).append(":").append(keysSplitted[3]).toString());
                    }else{
                        logger.error("Invalid key while splitting in method loadSDILineageObjectStats: "+key);
                    }
                }catch (Exception e){
                    logger.error(e);
                }
            });
            pstm = con.prepareStatement(query);
            // On Oracle the three joined lists are bound as CLOBs through StringReader; other
            // databases receive them as plain strings. SM_COLUMN_ID fills binds 3 and 4 in both
            // cases.
            if(isOracle){
                pstm.setClob(1,  new StringReader(String.join(",", keys)) );
                pstm.setClob(2,  new StringReader(String.join(",", keysCorrespondingDeclarationPath)) );
                pstm.setString(3,AMMObjectTypes.SM_COLUMN_ID);
                pstm.setString(4,AMMObjectTypes.SM_COLUMN_ID);
                pstm.setClob(5,  new StringReader(String.join(",", keywithoutTableName)) );
            } else{
                pstm.setString(1,String.join(",", keys));
                pstm.setString(2,String.join(",", keysCorrespondingDeclarationPath));
                pstm.setString(3,AMMObjectTypes.SM_COLUMN_ID);
                pstm.setString(4,AMMObjectTypes.SM_COLUMN_ID);
                pstm.setString(5,String.join(",", keywithoutTableName));
            }
            // Binds 6 to 10 carry the same access pattern as getSDIByMetadata: 1 or -1 for
            // com.ads.master, then user-type and role-type ids, each followed by the caller's id.
            pstm.setInt(6, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : -1);
            pstm.setString(7, AMMObjectTypes.ADS_USER_ID);
            pstm.setString(8, userDetails.getUserId());
            pstm.setString(9, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstm.setString(10, userDetails.getUserId());
            rs = pstm.executeQuery();
            while (rs.next()){
                JSONObject dataJSON = new JSONObject();
                String objectType = rs.getString("OBJECT_TYPE");
                dataJSON.put("objectCount",rs.getString("OBJECT_COUNT"));
                // Every OBJECT_TYPE returned must be a settings key with title and color.
                // Otherwise getJSONObject throws JSONException, which ends the loop, and the
                // entries built so far are returned.
                dataJSON.put("objectName",settings.getJSONObject(objectType).getString("title"));
                dataJSON.put("color",settings.getJSONObject(objectType).getString("color"));
                dataJSON.put("objectType",objectType);
                statsResponseArray.put(dataJSON);
            }
        } catch (SQLException | JSONException exception) {
            logger.error("Error while fetching SDI Lineage stats in loadSDILineageObjectStats method :",exception);
        }finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return statsResponseArray;
    }

    /**
     * Fetches the technical metadata columns for the given lineage keys, or only the row count
     * when forCount is set.
     */
    public List fetchLinageTechinicalMetadata(Map<String, Object> params, Optional<Map<String, String>> searchParams,boolean forCount) {
        String[] splitKeys = params.get("lineageKeysSet").toString().split(",");
        Set<String> lineageKeys = new HashSet<>(Arrays.asList(splitKeys));
        Connection con = null;
        PreparedStatement stm = null;
        ResultSet rs = null;
        String query = null;
        List<String> keys = new ArrayList<>();
        List<String> keysCorrespondingDeclarationPath = new ArrayList<>();
        List<String> keywithoutTableName = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        List columnList = new ArrayList<>();
        try{
            // from is posStart and to is posStart plus pageSize; for example, posStart 40 and
            // pageSize 20 give 40 and 60. They are bound as binds 11 and 12 only for the page
            // query.
            int from = ApplicationUtil.parseInt(params.get("posStart"));
            int to = ApplicationUtil.parseInt(params.get("posStart")) + ApplicationUtil.parseInt(params.get("pageSize"));
            con = ADSConnectionPool.getConnection();
            // forCount selects the count query, which takes no paging binds, and makes the method
            // return a list holding at most one ROW_COUNT string instead of TableColumnVo rows.
            if(forCount){
                query = QueryReader.getDBQuery("com.brivonix.util.fetchlinagetechinicalmetadata.technicalmetadatacount");
            }
            else{
                query = QueryReader.getDBQuery("com.brivonix.util.fetchlinagetechinicalmetadata.technicalmetadata");
            }
            String filter = (Optional.ofNullable(searchParams).isPresent()) ? SearchFieldsUtil.sdiLineageMetadataWhere(searchParams)  : "";
            query = query.replace("%DYNAMICWHERECONDITION%", filter);

            // Splits the lineage keys exactly as loadSDILineageObjectStats does, building three
            // index-aligned lists from keys with at least five parts.
            lineageKeys.forEach(key-> {
                try {
                    String[] keysSplitted = key.split(":");
                    if(keysSplitted.length > 4) {
                        sb.setLength(0);
                        keys.add(sb.append(keysSplitted[0]).append(":").append(keysSplitted[1]).append(":").append(keysSplitted[4]).toString());
                        sb.setLength(0);
                        keysCorrespondingDeclarationPath.add(keysSplitted[2]);
                        keywithoutTableName.add(sb.append(keysSplitted[0]).append(":").append(keysSplitted[1]).append(":").append(keysSplitted[2]).append(":").append(keysSplitted[3]).toString());
                    }else{
                        logger.error("Invalid key while splitting lineageKey in fetchLinageTechinicalMetadata : " + key);
                    }
                }catch (Exception e){
                    logger.error(e);
                }
            });
            stm = con.prepareStatement(query);
            if(isOracle){
                stm.setClob(1,  new StringReader(String.join(",", keys)) );
                stm.setClob(2,  new StringReader(String.join(",", keysCorrespondingDeclarationPath)) );
                stm.setString(3,AMMObjectTypes.SM_COLUMN_ID);
                stm.setString(4,AMMObjectTypes.SM_COLUMN_ID);
                stm.setClob(5,  new StringReader(String.join(",", keywithoutTableName)) );
            } else{
                stm.setString(1,String.join(",", keys));
                stm.setString(2,String.join(",", keysCorrespondingDeclarationPath));
                stm.setString(3,AMMObjectTypes.SM_COLUMN_ID);
                stm.setString(4,AMMObjectTypes.SM_COLUMN_ID);
                stm.setString(5,String.join(",", keywithoutTableName));
            }
            stm.setInt(6, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : -1);
            stm.setString(7, AMMObjectTypes.ADS_USER_ID);
            // Unlike loadSDILineageObjectStats, the bound user id here includes its own quote
            // characters: user id u100 binds as 'u100' on Oracle and N'u100' elsewhere.
            stm.setString(8, (isOracle) ? "'" + userDetails.getUserId() + "'" : "N'"+ userDetails.getUserId() + "'");
            stm.setString(9, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            stm.setString(10, (isOracle) ? "'" + userDetails.getUserId() + "'" : "N'"+ userDetails.getUserId() + "'");
            if (!forCount) {
                stm.setInt(11,from);
                stm.setInt(12,to);
            }
            rs = stm.executeQuery();
            if(!forCount) {
                while (rs.next()){
                    TableColumnVo tableColumnVo = new TableColumnVo();
                    tableColumnVo.setSceId(rs.getString("SCE_ID"));
                    tableColumnVo.setStm_id(rs.getString("STM_ID"));
                    tableColumnVo.setStcmid(rs.getString("STCM_ID"));
                    tableColumnVo.setSystemName(rs.getString("SYSTEM_NAME"));
                    tableColumnVo.setSysEnvName(rs.getString("system_env_name"));
                    tableColumnVo.setTableName(rs.getString("table_name"));
                    tableColumnVo.setColumnName(rs.getString("column_name"));
                    tableColumnVo.setSdiFlag(rs.getString("SDI_FLAG"));
                    tableColumnVo.setSdiClassificationName(rs.getString("SDI_CLASS_NAME"));
                    // The free-text columns, namely logical name, comments, definition and
                    // expanded logical name, pass through ApplicationUtil.getPlainTextFromHTML,
                    // while the id and name columns are copied unchanged.
                    tableColumnVo.setLogicalColumnName(ApplicationUtil.getPlainTextFromHTML(rs.getString("LOGICAL_NAME")));
                    tableColumnVo.setColumnComments(ApplicationUtil.getPlainTextFromHTML(rs.getString("COLUMN_COMMENTS")));
                    tableColumnVo.setColumnDefination(ApplicationUtil.getPlainTextFromHTML(rs.getString("COL_DEF")));
                    tableColumnVo.setExpandedLogicalName(ApplicationUtil.getPlainTextFromHTML(rs.getString("EXPANDED_LOGICAL_NAME")));
                    columnList.add(tableColumnVo);
                }
            }else{
                // The count query is read from its first row only, and an empty result leaves the
                // list empty.
                if(rs.next()){
                    columnList.add(rs.getString("ROW_COUNT"));
                }
            }

        }catch (SQLException exception){
            // Only SQLException is caught here; it is logged and the list gathered so far is
            // returned.
            logger.error("Exception occured in method: fetchLinageTechinicalMetadata", exception);
        }finally {
            ADSConnectionPool.release(rs, stm, con);
        }
        return columnList;
    }
}
