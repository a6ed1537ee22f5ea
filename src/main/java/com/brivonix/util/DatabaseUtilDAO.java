package com.brivonix.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.ads.forms.MappingManagerForm;
import com.ads.forms.TestCasesForm;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.PosibleTruncationVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.SystemDocumentVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Holds no instance fields, so any new DatabaseUtilDAO() behaves like any other;
 * getMetadataAssetSettings creates one of its own to call getAppPreferences.
 */
public class DatabaseUtilDAO
{
    public static final Logger logger = LogManager.getLogger(DatabaseUtilDAO.class);

    /**
     * Counts values of countColumn in table, optionally filtered. The table, column and where text
     * are pasted into the SQL as given, so whereClause must be a complete condition without the
     * WHERE keyword: table "T", column "ID" and where "STATUS = 1" give SELECT count(ID) AS
     * "count" FROM T WHERE STATUS = 1. Returns -1 both when no row comes back and when anything
     * throws, so a real result is 0 or more.
     */
    public int getCount(String table, String countColumn, String whereClause)
    {
        Connection con = null;
        Statement stm = null;
        ResultSet rs = null;
        try
        {
            con = ADSConnectionPool.getConnection();
            // The alias is quoted so it keeps its lowercase form in databases that fold unquoted
            // names; reading it back as "COUNT" still works because JDBC matches column labels
            // without regard to case.
            String query = "SELECT count(" + countColumn + ") AS  \"count\"  FROM " + table;
            if ((whereClause != null) && (whereClause.length() > 0))
            {
                query = query + " WHERE " + whereClause;
            }
            stm = con.createStatement();
            rs = stm.executeQuery(query);
            // No row is reported with the same -1 used for failures, which callers must tell apart
            // from a genuine count of 0.
            if (!rs.next())
            {
                return -1;
            }
            LogManager.getLogger(DatabaseUtilDAO.class.getName()).info("Table: " + table + ", Count Column: " + countColumn + " , Where: " + whereClause + ", Count: " + rs.getInt("COUNT"));

            return rs.getInt("COUNT");
        }
        catch (Exception e)
        {
            logger.error("Exception Occured in getCount method", e);
            return -1;
        }
        finally
        {
            // Runs on every return path, including the early -1 returns, so the pooled connection
            // goes back even when no row was read.
            ADSConnectionPool.release(rs, stm, con);
        }
    }

    /**
     * Upsert for one preference keyed by prefName + "_" + userId. It reads the current value first
     * and picks insert or update from it; the read and the write run on separate pooled
     * connections. Errors in either step are logged inside the helpers or here and are not
     * rethrown.
     */
    public void insertORUpdateUserPreference(String userId, String prefName, String prefVal)
    {
        try
        {
            String userPref = getUserPreference(userId, prefName);
            // getUserPreference returns "" for a missing row, and a stored null or whitespace-only
            // value looks the same here, so all these cases take the insert path.
            if ((userPref == null) || (userPref.trim().length() == 0))
            {
                insertUserPreference(userId, prefName, prefVal);
            }
            else
            {
                // updateUserPreference deletes the row instead of updating when prefVal is null or
                // blank, so passing an empty value clears the preference.
                updateUserPreference(userId, prefName, prefVal);
            }
        }
        catch (Exception e)
        {
            logger.error("Exception Occured in insertORUpdateUserPreference method", e);
        }
    }

    /**
     * Unlike insertORUpdateUserPreference, the choice is made from versionTypeName itself, not
     * from any stored value: a non-blank name goes to updateVersionPreference, which rewrites the
     * user's existing version-label row or inserts one; a null or blank name goes to
     * insertVersionPreference.
     */
    public void insertORUpdateVersionPreference(String userId, String versionTypeName, String versionVal)
    {
        try
        {
            String userPref = versionTypeName;
            if ((userPref == null) || (userPref.trim().length() == 0))
            {
                // With a null name insertVersionPreference returns without writing; with a blank
                // non-null name it inserts under that name + "_" + userId, so "" and "u1" give the
                // key "_u1".
                insertVersionPreference(userId, versionTypeName, versionVal);
            }
            else
            {
                updateVersionPreference(userId, versionTypeName, versionVal);
            }
        }
        catch (Exception e)
        {
            logger.error("Exception Occured in insertORUpdateUserPreference method", e);
        }
    }

    /**
     * Looks up a preference row whose key equals userName exactly, so the caller must pass the
     * full composite key. Returns COLUMN_PREFERENCES of the first row, or null when no row matches
     * or the query fails, unlike getUserPreference which returns "" in those cases.
     */
    public String getColPreference(String userName)
    {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String columnName = null;
        try
        {
            con = ADSConnectionPool.getConnection();
            // The key is bound exactly as passed, with no prefix or user suffix added.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectuserpreferenceswhrusrid"));
            pstm.setString(1, userName);
            rs = pstm.executeQuery();

            if (rs.next())
            {
                // Overwrites the parameter with the stored key; the only later reader is the error
                // log in the catch block.
                userName = rs.getString("USER_ID");
                columnName = rs.getString("COLUMN_PREFERENCES");
            }
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in getColPreference method,for user:" + userName, e);
        }
        finally
        {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return columnName;
    }

    /**
     * Reads one preference stored under prefName + "_" + userId: prefName
     * "HEADER_ORDER_PREFERENCE" and userId "u1" look up "HEADER_ORDER_PREFERENCE_u1". Returns the
     * first matching row's value, which is null if that column is null, or "" when nothing matches
     * or the query fails; insertORUpdateUserPreference and setUserMultiPreference use that "" to
     * choose between insert and update.
     */
    public String getUserPreference(String userId, String prefName)
    {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectuserpreferenceswhrusrid"));
            // Composite key: preference name, "_", then user id, the same layout
            // insertUserPreference and updateUserPreference write.
            pstm.setString(1, prefName + "_" + userId);
            rs = pstm.executeQuery();

            if (rs.next())
            {
                // Only the first row is used; returning from inside try still runs the finally
                // block, so the resources are released.
                return rs.getString("COLUMN_PREFERENCES");
            }
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in getUserPreference method,for userId:" + userId, e);
        }
        finally
        {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return "";
    }
    /**
     * Fetches several preferences of one user in one query. The keys are joined into one
     * comma-separated string bound to a single parameter, so ["A","B_C"] with userId "u1" gives
     * "A_u1,B_C_u1"; how that string is split into names is up to the SQL behind
     * getuserpreferences. The JSON result maps each found preference name to its value; names with
     * no row are absent.
     */
    public JSONObject getUserPreferences(List<String> preferences, String userId)
    {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONObject response = new JSONObject();
        try
        {
            // Built inside the try, so a null preferences list throws NullPointerException that is
            // caught and logged, and an empty JSON object is returned.
            String userPreferences=preferences.stream().map(preference->preference+"_"+userId).collect(Collectors.joining(","));
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.getuserpreferences"));
            pstm.setString(1, userPreferences);
            rs = pstm.executeQuery();
            while (rs.next())
            {
            	String userData = rs.getString("USER_ID");
            	// The user suffix is cut at its last occurrence so names containing underscores
            	// survive: "B_C_u1" has "_u1" at index 3, giving the key "B_C". A USER_ID without
            	// the suffix gives -1 here, substring throws, and the keys read so far are
            	// returned.
            	int pos=userData.lastIndexOf("_"+userId);
            	response.put(userData.substring(0,pos),rs.getString("COLUMN_PREFERENCES"));
            }
        }
        catch (Exception e)
        {
            logger.error("Exception Occured in getUserPreferences method,for userId:" + userId, e);
        }
        finally
        {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return response;
    }

    /**
     * Collects a user's row-level and column-level entries for one preference prefix and returns
     * them as the toString of a LinkedHashMap, such as "{MAP_u1_7_ROW=a, MAP_u1_7_COL_2=b}". Row
     * entries come first because they are inserted first; a key returned by both queries keeps its
     * first position but takes the later value.
     */
    public String getRowColumnPreference(String userId, String prefName)
    {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        LinkedHashMap hm = new LinkedHashMap();
        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.databaseutildao.getrowpreference"));
            // LIKE pattern: prefName "MAP" and userId "u1" give "MAP_u1%_ROW", matching keys that
            // start with MAP_u1 and end in _ROW. In LIKE each "_" also matches any single
            // character.
            pstm.setString(1, prefName + "_" + userId + "%_ROW");
            rs = pstm.executeQuery();
            while (rs.next())
            {
                hm.put(rs.getString("USER_ID"), rs.getString("COLUMN_PREFERENCES"));
            }
            // Frees the first result set and statement but keeps the connection for the second
            // query; the finally block frees the second pair together with the connection.
            ADSConnectionPool.release(rs, pstm);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.databaseutildao.getcolpreference"));
            pstm.setString(1, prefName + "_" + userId + "%_COL%");
            rs = pstm.executeQuery();
            while (rs.next())
            {
                // Both queries feed the same map, keyed by the full stored key.
                hm.put(rs.getString("USER_ID"), rs.getString("COLUMN_PREFERENCES"));
            }
        }
        catch (Exception e)
        {
            logger.error("Error occured while getting row column preference", e);
        }
        finally
        {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return hm.toString();
    }

    /**
     * Deletes grid-format preferences for the given mapping rows in one batch, one LIKE pattern
     * per sequence id: mapId "7" with ids [3, 5] adds "MAPPING_GRID_FORMAT_7_3_%" and
     * "MAPPING_GRID_FORMAT_7_5_%". An empty list submits a batch with no entries.
     */
    public void clearMapFormatByMapSeqId(List lsMapSeqIds, String mapId)
    {
        Connection con = null;
        PreparedStatement pstm = null;
        // Read before the try, so a null list throws NullPointerException to the caller instead of
        // being logged.
        int size = lsMapSeqIds.size();
        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.dltuserprefwhrnamelike"));
            for (int i = 0; i < size; i++)
            {
                pstm.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + lsMapSeqIds.get(i) + "_%");
                pstm.addBatch();
                // Clears the bound value after each addBatch so the next pattern starts from an
                // empty parameter set; the batched entry keeps the value it was added with.
                pstm.clearParameters();
            }
            pstm.executeBatch();
        }
        catch (Exception e)
        {
            logger.error("Error occured while clearMapFormatByMapSeqId()", e);
        }
        finally
        {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    /**
     * Deletes every preference row whose key starts with userPrefKey, since "%" is appended for a
     * LIKE match; a null key becomes the pattern "null%".
     */
    public void clearAllFontFormatPreference(String userPrefKey)
    {
        Connection con = null;
        PreparedStatement pstm = null;
        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.databaseutildao.deleteuserpreference"));
            pstm.setString(1, userPrefKey + "%");
            pstm.execute();
        }
        catch (Exception e)
        {
            logger.error("Error occured while clearAllFontFormatPreference()", e);
        }
        finally
        {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    /**
     * Runs the delete statement that updateUserPreference binds with a composite prefName_userId
     * key, here bound with user_id as given; which rows go depends on that statement's condition.
     */
    public void resetColumnOrdering(String user_id)
    {
        Connection con = null;
        PreparedStatement pstm = null;
        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.databaseutildao.dltusrprefwhruid"));
            pstm.setString(1, user_id);
            pstm.executeUpdate();
        }
        catch (Exception e)
        {
            logger.error("Error occured while resetColumnOrdering()", e);
        }
        finally
        {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    /**
     * Deletes the preference rows bound to user_id and, only if at least one row went, rewrites
     * HEADER_ORDER_PREFERENCE_<user_id> to a built-in default layout string. If nothing was
     * deleted the header row is left as it is, and if the header row does not exist the update
     * changes nothing because no insert follows.
     */
    public void resetColumnVisibility(String user_id)
    {
        Connection con = null;
        PreparedStatement pstm = null;
        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.databaseutildao.dltusrprefwhruid"));
            pstm.setString(1, user_id);
            int i = pstm.executeUpdate();
            // executeUpdate returns the number of deleted rows; zero skips the reset below.
            if (i > 0)
            {
                // The delete statement is released before the update is prepared on the same
                // connection; the finally block releases whichever statement pstm holds last.
                ADSConnectionPool.release(pstm);
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.updateusrprefewhrusrid"));
                // Fixed default layout: a comma-separated list of name:number pairs passed as the
                // value (parameter 1), with the key as parameter 2, the same order
                // updateUserPreference uses.
                pstm.setString(1, "-:0,slNo:40,TgtSysName:100,TgtEnvName:100,TgtTabName:100,TgtColName:100,TgtColDataType:100,TgtColLen:100,TgtColPrecision:100,TgtColScale:100,TgtColNullableFlag:100,TgtColETLDefaultValue:100,TgtColDef:100,TgtColComments:100,TgtNaturalKeyFlag:100,TgtPrimaryKeyFlag:100,TgtLogicalColName:100,TgtSdiFlag:100,TgtSdiDescription:100,TgtXPath:100,TgtTableClass:100,TgtTableAlias:100,TgtColumnClass:100,TgtColumnAlias:100,TgtBusinessKeyFlag:100,CSMMapping:100,SpecificationArtifacts:100,ReferenceTable:200,BusinessRule:200,ExtendedBusRuleTransformation:200,LookupReferenceColumn:200,LookupOn:150,TransLookupCondition:200,SrcSysName:100,SrcEnvName:100,SrcTabName:100,SrcColName:100,SrcColDataType:100,SrcColLen:100,SrcColPrecision:100,SrcColScale:100,SrcColDBDefaultValue:100,SrcColDef:100,SrcColComments:100,SrcColIdentityFlag:100,SrcColNullableFlag:100,SrcPercentNullValue:100,SrcNaturalKeyFlag:100,SrcPrimaryKeyFlag:100,SrcLogicalColName:100,SrcSdiFlag:100,SrcSdiDescription:100,SrcXPath:100,SrcTableClass:100,SrcTableAlias:100,SrcColumnClass:100,SrcColumnAlias:100,SrcBusinessKeyFlag:100,SrcMinValue:100,SrcMaxValue:100,Status:100,LastModifiedBy:100,LastmodifiedDateTime:100,CreatedBy:100,CreatedDate:100,MapSeqId:100,UserDefination1:150,UserDefination2:150,UserDefination3:150,UserDefination4:150,UserDefination5:150,UserDefination6:150,UserDefination7:150,UserDefination8:150,UserDefination9:150,UserDefination10:150,UserDefinition11:150,UserDefinition12:150,UserDefinition13:150,UserDefinition14:150,UserDefinition15:150,UserDefinition16:150,UserDefinition17:150,UserDefinition18:150,UserDefinition19:150,UserDefinition20:150,UserDefinition21:150,UserDefinition22:150,UserDefinition23:150,UserDefinition24:150,UserDefinition25:150,UserDefinition26:150,UserDefinition27:150,UserDefinition28:150,UserDefinition29:150,UserDefinition30:150,UserDefinition31:150,UserDefinition32:150,UserDefinition33:150,UserDefinition34:150,UserDefinition35:150,UserDefinition36:150,UserDefinition37:150,UserDefinition38:150,UserDefinition39:150,UserDefinition40:150,UserDefinition41:150,UserDefinition42:150,UserDefinition43:150,UserDefinition44:150,UserDefinition45:150,UserDefinition46:150,UserDefinition47:150,UserDefinition48:150,UserDefinition49:150,UserDefinition50:150,MappingSpecRowComments:150,RowOrder:100,SrcTableType:100,TgtTableType:100,SrcEntityUid:200,TgtEntityUid:200,SrcEnvBusEntityType:200,SrcTableBusEntityType:200,TgtEnvBusEntityType:200,TgtTableBusEntityType:200");
                pstm.setString(2, "HEADER_ORDER_PREFERENCE_" + user_id);
                pstm.executeUpdate();
            }
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in resetColumnVisibility method,for userId:" + user_id, e);
        }
        finally
        {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    /**
     * Deletes, in one batch, the font-format rows of each id listed in msIds. The template
     * userPrefKey + "MSID%" has "MSID" replaced by each id, so userPrefKey "FMT_" and msIds
     * "10,11" give "FMT_10%" and "FMT_11%". StringTokenizer skips empty tokens between commas, and
     * an empty msIds adds nothing to the batch.
     */
    public void clearFontFormatPreference(String userPrefKey, String msIds)
    {
        Connection con = null;
        PreparedStatement pstm = null;
        StringTokenizer stk = null;
        String msId = "";
        String CONST_MSID = "MSID";
        String CONST_PERCENT = "%";
        String temp = null;
        String appdname = userPrefKey + CONST_MSID + CONST_PERCENT;

        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.dltuserprefwhrnamelike"));
            stk = new StringTokenizer(msIds, ",");

            while (stk.hasMoreTokens())
            {
                msId = stk.nextToken();
                // replaceAll swaps every "MSID" in the template, including one inside userPrefKey
                // itself, and treats "$" and "\" in the id as replacement syntax.
                temp = appdname.replaceAll(CONST_MSID, msId);
                pstm.setString(1, temp);
                pstm.addBatch();
                pstm.clearParameters();
            }
            // Sends all patterns at once; the per-pattern counts are not examined.
            pstm.executeBatch();
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in clearFontFormatPreference method", e);
        }
        finally
        {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    /**
     * Inserts a new preference row keyed prefName + "_" + userId. Any null argument makes it
     * return silently, so insertORUpdateUserPreference writes nothing in that case.
     */
    private void insertUserPreference(String userId, String prefName, String prefVal)
    {
        if ((userId == null) || (prefName == null) || (prefVal == null))
        {
            return;
        }
        Connection con = null;
        PreparedStatement pstm = null;
        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.insertusrpreference"));
            // Parameter 1 is the composite key and parameter 2 the value, the reverse of the
            // update statement's order.
            pstm.setString(1, prefName + "_" + userId);
            pstm.setString(2, prefVal);
            pstm.executeUpdate();
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in insertUserPreference mehtod", e);
        }
        finally
        {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    /**
     * Same insert statement as insertUserPreference, keyed versionTypeName + "_" + userId, with
     * the same silent return on any null argument. updateVersionPreference also falls back to it
     * when no existing version-label row matched.
     */
    private void insertVersionPreference(String userId, String versionTypeName, String versionVal)
    {
        if ((userId == null) || (versionTypeName == null) || (versionVal == null))
        {
            return;
        }
        Connection con = null;
        PreparedStatement pstm = null;
        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.insertusrpreference"));
            pstm.setString(1, versionTypeName + "_" + userId);
            pstm.setString(2, versionVal);
            pstm.executeUpdate();
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in insertUserPreference mehtod", e);
        }
        finally
        {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    /**
     * A null or blank prefVal deletes the row keyed prefName + "_" + userId instead of storing an
     * empty value; any other value is written over the existing one. The two statements bind
     * differently: the delete takes only the key, the update takes the value first and the key
     * second.
     */
    private void updateUserPreference(String userId, String prefName, String prefVal)
    {
        Connection con = null;
        PreparedStatement pstm = null;
        try
        {
            con = ADSConnectionPool.getConnection();
            if ((prefVal == null) || (prefVal.trim().isEmpty()))
            {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.databaseutildao.dltusrprefwhruid"));
                pstm.setString(1, prefName + "_" + userId);
            }
            else
            {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.updateusrprefewhrusrid"));
                pstm.setString(1, prefVal);
                pstm.setString(2, prefName + "_" + userId);
            }
            pstm.executeUpdate();
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in updateUserPreference method", e);
        }
        finally
        {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    /**
     * Moves the user's version-label setting to a new key: each row whose key matches
     * "SETTINGS_VERSION_LABEL%_" + userId gets both its value and its key replaced, so newVal
     * "SETTINGS_VERSION_LABEL_NO" with userId "u1" turns "SETTINGS_VERSION_LABEL_USER_BASED_u1"
     * into "SETTINGS_VERSION_LABEL_NO_u1". newVal carries the version type name passed in by
     * insertORUpdateVersionPreference.
     */
    private void updateVersionPreference(String userId, String newVal, String versionVal)
    {
        Connection con = null;
        PreparedStatement pstm = null;
        try
        {
            con = ADSConnectionPool.getConnection();
            String existedkey = "SETTINGS_VERSION_LABEL";
            // Inline SQL naming USER_PREFERENCES directly rather than a QueryReader key, so
            // changes to the query definitions do not reach it.
            String updatequery = "UPDATE USER_PREFERENCES SET COLUMN_PREFERENCES = ?, USER_ID = ? WHERE USER_ID like ?";
            if (existedkey != null)
            {
                pstm = con.prepareStatement(updatequery);
                pstm.setString(1, versionVal);
                // New key: the chosen version type name, "_", then the user id.
                pstm.setString(2, newVal + "_" + userId);
                // Old key pattern: any version-label key ending with this user id; in LIKE the "_"
                // before userId also matches any single character.
                pstm.setString(3, existedkey + "%_" + userId);
                // Zero updated rows means the user had no version-label row yet, so one is
                // inserted under newVal + "_" + userId on a separate pooled connection.
                if (pstm.executeUpdate() == 0)
                {
                    insertVersionPreference(userId, newVal, versionVal);
                }
            }
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in updateUserVersion method", e);
        }
        finally
        {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    public String getUserLanguagePreference(String userId)
    {
        return "English_en_US";
    }

    /**
     * Blanks the target side of the listed mapping_specification rows: tgt_system_id becomes '-1'
     * and the other listed target columns ''. The ids are pasted into the IN list as text produced
     * by ApplicationUtil.generateDelimitedString, so they must already be valid SQL literals.
     * Returns the updated row count, or -1 when anything in the body throws.
     */
    public int clearMappingTargetDetails(List lMapSeqIds) throws SQLException
    {
        Connection con = null;
        Statement stm = null;
        try
        {
            // CLAUSE_WHERE_IN is a text marker swapped out below, not a bind parameter.
            String query = "UPDATE mapping_specification SET tgt_system_id = '-1', tgt_system_name = '', tgt_system_environment_name = '', tgt_table_name = '', tgt_column_name = '', tgt_col_datatype = '',  tgt_col_length = '', tgt_col_precision = '', tgt_col_scale = '',  tgt_col_etl_default_value = '', tgt_col_def = '', tgt_natural_key_flag = '' WHERE map_seq_id IN (CLAUSE_WHERE_IN);";

            con = ADSConnectionPool.getConnection();
            stm = con.createStatement();
            // Uses replaceAll, which treats "$" and "\" in the generated list as replacement
            // syntax; the two sibling methods use plain replace.
            query = query.replaceAll("CLAUSE_WHERE_IN", ApplicationUtil.generateDelimitedString(lMapSeqIds, ","));

            // executeUpdate returns the number of mapping rows changed.
            return stm.executeUpdate(query);
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in clearMappingTargetDetails method", e);
            return -1;
        }
        finally
        {
            ADSConnectionPool.release(null, stm, con);
        }
    }

    /**
     * Source-side counterpart of clearMappingTargetDetails: src_system_id becomes '-1' and the
     * other listed source columns ''. Same id-list substitution and the same -1 result on failure.
     */
    public int clearMappingSourceDetails(List lMapSeqIds) throws SQLException
    {
        Connection con = null;
        Statement stm = null;
        try
        {
            String query = "UPDATE mapping_specification SET src_system_id = '-1', src_system_name = '', src_system_environment_name = '',src_table_name = '', src_column_name = '', src_col_datatype = '', src_col_length = '', src_col_precision = '', src_col_scale = '', src_col_db_default_value = '', src_col_def = '', src_col_identity_flag = '',src_col_nullable_flag = '',src_percent_null_value = '', src_natural_key_flag ='',src_min_value ='' ,src_max_value= ''WHERE map_seq_id IN (CLAUSE_WHERE_IN);";
            
            con = ADSConnectionPool.getConnection();
            stm = con.createStatement();
            // replace swaps the marker literally, with no special handling of "$" or "\".
            query = query.replace("CLAUSE_WHERE_IN", ApplicationUtil.generateDelimitedString(lMapSeqIds, ","));
            return stm.executeUpdate(query);
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in clearMappingSourceDetails method", e);
            return -1;
        }
        finally
        {
            ADSConnectionPool.release(null, stm, con);
        }
    }

    /**
     * Clears both sides in one UPDATE, leaving a row as clearMappingSourceDetails followed by
     * clearMappingTargetDetails would, but with one statement and a single returned count. Returns
     * -1 on failure.
     */
    public int clearMappingSourceNTargetDetails(List lMapSeqIds) throws SQLException
    {
        Connection con = null;
        Statement stm = null;
        try
        {
            String query = "UPDATE mapping_specification SET src_system_id = '-1', src_system_name = '', src_system_environment_name = '',src_table_name = '', src_column_name = '', src_col_datatype = '', src_col_length = '', src_col_precision = '', src_col_scale = '', src_col_db_default_value = '', src_col_def = '', src_col_identity_flag = '',src_col_nullable_flag = '',src_percent_null_value = '', src_natural_key_flag ='',src_min_value ='' ,src_max_value= '',tgt_system_id = '-1', tgt_system_name = '', tgt_system_environment_name = '',tgt_table_name = '', tgt_column_name = '',tgt_col_datatype = '',tgt_col_length = '', tgt_col_precision = '', tgt_col_scale = '', tgt_col_etl_default_value = '', tgt_col_def = '',tgt_natural_key_flag = ''WHERE map_seq_id IN (CLAUSE_WHERE_IN);";

            con = ADSConnectionPool.getConnection();
            stm = con.createStatement();
            query = query.replace("CLAUSE_WHERE_IN", ApplicationUtil.generateDelimitedString(lMapSeqIds, ","));
            return stm.executeUpdate(query);
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in clearMappingSourceNTargetDetails method", e);
            return -1;
        }
        finally
        {
            ADSConnectionPool.release(null, stm, con);
        }
    }

    /**
     * Reads several preferences whose keys share one layout: each name from prefNames, split on
     * prefDelimiter, is placed into append + idDelimiter + name + idDelimiter + prepend. With
     * append "FMT", idDelimiter "_", prepend "u1" and prefNames "A;B" split on ";", it looks up
     * "FMT_A_u1" and "FMT_B_u1". Returns a HashMap toString such as "{A=x, B=y}", whose order is
     * not defined; names without a row are left out.
     */
    public String getUserMultiPreference(String userId, String prefNames, String prefDelimiter, String append, String prepend, String idDelimiter)
    {
        HashMap<String, String> hmRet = new HashMap();

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String CONST_PREF_NAME = "PREF_NAME";

        try
        {
            con = ADSConnectionPool.getConnection();

            // StringTokenizer treats each character of prefDelimiter as a separator and skips
            // empty tokens, so "A;;B" yields A and B.
            StringTokenizer stk = new StringTokenizer(prefNames, prefDelimiter);
            String prefName = null;
            // Template holding the literal marker PREF_NAME; replaceAll swaps every occurrence, so
            // an append or prepend that itself contains PREF_NAME would be altered as well.
            String idFormat = append + idDelimiter + CONST_PREF_NAME + idDelimiter + prepend;

            String sltUserPrefsQuery = QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid");

            while (stk.hasMoreTokens())
            {
                prefName = stk.nextToken();
                // A statement is prepared per name and released at the end of each pass, so only
                // one is open at a time on the shared connection.
                pstm = con.prepareStatement(sltUserPrefsQuery);
                pstm.setString(1, idFormat.replaceAll(CONST_PREF_NAME, prefName));

                rs = pstm.executeQuery();
                if (rs.next())
                {
                    // Only the first row per key is kept.
                    hmRet.put(prefName, rs.getString("COLUMN_PREFERENCES"));
                }
                ADSConnectionPool.release(rs, pstm);
            }
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in getUserMultiPreference method", e);
        }
        finally
        {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return hmRet.toString();
    }

    /**
     * Writes one style string per id and then drops that id's column-level rows. prefNames is
     * split on prefDelimiter into tokens of the form id=style, and each id gets the key append +
     * idDelimiter + id + idDelimiter + prepend. With append "GRID", idDelimiter "_", prepend "u1"
     * and "12=bold|13=italic" split on "|", it writes "GRID_12_u1" and "GRID_13_u1", then deletes
     * keys matching "GRID_12_COL%" and "GRID_13_COL%".
     */
    public void setUserMultiPreference(String userId, String prefNames, String prefDelimiter, String append, String prepend, String idDelimiter)
    {
        Connection con = null;
        PreparedStatement pstm1 = null;
        PreparedStatement pstm2 = null;
        PreparedStatement pstm3 = null;
        StringTokenizer substk = null;
        StringTokenizer stk = null;
        String CONST_MSID = "MSID";
        String styleString = "";
        String deleteCol = "";

        String instUserPrefsQuery = QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.insertusrpreference");
        String updtUserPrefsQuery = QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.updateusrprefewhrusrid");

        String delUserPrefsQuery = QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.dltuserprefwhrnamelike");
        try
        {
            con = ADSConnectionPool.getConnection();
            stk = new StringTokenizer(prefNames, prefDelimiter);
            String msId = "";
            // idPref and idFormat differ only by the trailing idDelimiter + prepend; idPref goes
            // to getUserPreference, which appends "_" + prepend itself.
            String idPref = append + idDelimiter + CONST_MSID;
            String idFormat = append + idDelimiter + CONST_MSID + idDelimiter + prepend;

            while (stk.hasMoreTokens())
            {
                // The token is split on "=": the trimmed first part is the id and the next part is
                // the style. A token with no "=" makes the second nextToken throw, which ends the
                // whole loop; a style containing "=" is cut there, so "12=a=b" stores "a".
                substk = new StringTokenizer(stk.nextToken(), "=");
                msId = substk.nextToken().trim();
                styleString = substk.nextToken();

                // The existence check goes through getUserPreference, which builds its key as name
                // + "_" + prepend on its own pooled connection, so it finds the row written below
                // only when idDelimiter is "_".
                String userPref = getUserPreference(prepend, idPref.replaceAll(CONST_MSID, msId));
                if ((userPref == null) || (userPref.trim().length() == 0))
                {
                    // Missing or blank stored value: insert a new row; otherwise the else branch
                    // overwrites the stored style.
                    pstm2 = con.prepareStatement(instUserPrefsQuery);
                    pstm2.setString(1, idFormat.replaceAll(CONST_MSID, msId));
                    pstm2.setString(2, styleString);
                    pstm2.executeUpdate();
                    ADSConnectionPool.release(pstm2);
                }
                else
                {
                    pstm1 = con.prepareStatement(updtUserPrefsQuery);
                    pstm1.setString(1, styleString);
                    pstm1.setString(2, idFormat.replaceAll(CONST_MSID, msId));
                    pstm1.executeUpdate();
                    ADSConnectionPool.release(pstm1);
                }

                // Runs after the write for each id, whether it was inserted or updated, removing
                // that id's column entries matched by LIKE.
                deleteCol = append + idDelimiter + msId + idDelimiter + "COL%";
                pstm3 = con.prepareStatement(delUserPrefsQuery);
                pstm3.setString(1, deleteCol);
                pstm3.executeUpdate();
                ADSConnectionPool.release(pstm3);
            }
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in setUserMultiPreference method", e);
        }
        finally
        {
            ADSConnectionPool.release(pstm1);
            ADSConnectionPool.release(pstm2);
            ADSConnectionPool.release(null, pstm3, con);
        }
    }

    /**
     * Returns max(columnName) from tableName, with an optional filter pasted in as SQL text as in
     * getCount. MAX over no rows still yields one row holding NULL, which getInt reads as 0, so an
     * empty table returns 0; -1 appears on failure or when the driver returns no row.
     */
    public int getMaxID(String tableName, String columnName, String whereClause)
    {
        Connection con = null;
        Statement stm = null;
        ResultSet rs = null;
        try
        {
            con = ADSConnectionPool.getConnection();
            String query = "SELECT max(" + columnName + ") AS maxid FROM " + tableName;
            if ((whereClause != null) && (whereClause.length() > 0))
            {
                query = query + " WHERE " + whereClause;
            }
            stm = con.createStatement();
            rs = stm.executeQuery(query);
            if (!rs.next())
            {
                return -1;
            }
            return rs.getInt("maxid");
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in getMaxID method", e);
            return -1;
        }
        finally
        {
            ADSConnectionPool.release(rs, stm, con);
        }
    }

    /**
     * Runs a DML statement through ApplicationUtil.executeDMLQuery, which hands back a map. The
     * "CallableStatement" entry is kept so the finally block can release it, and the "ResultSet"
     * entry is read as the Integer result; if it is missing or of another type, unboxing or the
     * cast throws and -1 is returned.
     */
    public int executeQuery(String query)
    {
        Connection con = null;
        CallableStatement cstm = null;
        try
        {
            con = ADSConnectionPool.getConnection();
            HashMap<String, Object> results = ApplicationUtil.executeDMLQuery(con, query);
            // Taken before the result is read so it is released even when reading the count fails.
            cstm = (CallableStatement) results.get("CallableStatement");

            return ((Integer) results.get("ResultSet")).intValue();
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in executeQuery(String query) method", e);
        }
        finally
        {
            ADSConnectionPool.release(null, cstm, con);
        }
        return -1;
    }

    /**
     * Replaces a change-log permission: deletes each defaults row whose name contains delPermName,
     * then inserts permName with permValue. The delete runs first so that when delPermName also
     * matches permName, earlier copies are gone before the new row goes in.
     */
    public void setChangeLogPermission(String permValue, String permName, String delPermName)
    {
        Connection con = null;
        PreparedStatement pstm = null;
        int recordsAdded = 0;
        try
        {
            con = ADSConnectionPool.getConnection();

            // The name is wrapped in "%" on both sides, so any defaults row whose name contains
            // delPermName is deleted.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.dltappdefaultswhrnamelike"));
            pstm.setString(1, "%" + delPermName + "%");
            recordsAdded = pstm.executeUpdate();
            // Frees the delete statement while keeping the connection for the insert; the finally
            // block releases the insert statement and the connection.
            ADSConnectionPool.release(pstm);

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.instappdefaultsvalues"));
            pstm.setString(1, permName);
            pstm.setString(2, permValue);
            pstm.executeUpdate();
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in setChangeLogPermission method", e);
        }
        finally
        {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    /**
     * Update-then-insert for one application default: the value is written over an existing row
     * named permName, and a new row is inserted only when no row was updated.
     */
    public void setMappingGridExtBoxPermission(String permValue, String permName)
    {
        Connection con = null;
        PreparedStatement pstm = null;
        int recordsAdded = 0;
        try
        {
            con = ADSConnectionPool.getConnection();

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.databaseutildao.updtappdefsetvalwhrname"));
            pstm.setString(1, permValue);
            pstm.setString(2, permName);
            recordsAdded = pstm.executeUpdate();
            // Any count of zero or less triggers the insert, so a missing row is created on first
            // save.
            if (recordsAdded <= 0)
            {
                ADSConnectionPool.release(pstm);

                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.instappdefaultsvalues"));
                pstm.setString(1, permName);
                pstm.setString(2, permValue);
                pstm.executeUpdate();
            }
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in setMappingGridExtBoxPermission method", e);
        }
        finally
        {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    /**
     * Fills the flex-field flags of appSettingsVo from application preferences and returns the
     * same object. No parameter is bound, so the rows read do not depend on loginUser. Each value
     * is parsed with Boolean.parseBoolean, so only "true" in any letter case sets a flag and null
     * or other text gives false. A failure stops the loop and keeps the flags already set.
     */
    public ApplicationSettingsVO getApplicationSettings(String loginUser, ApplicationSettingsVO appSettingsVo)
    {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String key = null;
        try
        {
            con = ADSConnectionPool.getConnection();

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.slctfrmappprefrenceswhrnameusrdef"));
            rs = pstm.executeQuery();

            while (rs.next())
            {
                key = rs.getString("PREFERENCE_NAME");
                // Table and column user-defined keys are matched exactly, ignoring case, so
                // "SETTINGS_TABLE_USER_DEFINED1" does not also catch
                // "SETTINGS_TABLE_USER_DEFINED10"; the last two branches instead accept any key
                // starting with their prefix, case-sensitively.
                if (key.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED1"))
                {
                    appSettingsVo.setTabFlexFieldUD1(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED2"))
                {
                    appSettingsVo.setTabFlexFieldUD2(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED3"))
                {
                    appSettingsVo.setTabFlexFieldUD3(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED4"))
                {
                    appSettingsVo.setTabFlexFieldUD4(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED5"))
                {
                    appSettingsVo.setTabFlexFieldUD5(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED6"))
                {
                    appSettingsVo.setTabFlexFieldUD6(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED7"))
                {
                    appSettingsVo.setTabFlexFieldUD7(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED8"))
                {
                    appSettingsVo.setTabFlexFieldUD8(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED9"))
                {
                    appSettingsVo.setTabFlexFieldUD9(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED10"))
                {
                    appSettingsVo.setTabFlexFieldUD10(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED1"))
                {
                    appSettingsVo.setColFlexFieldUD1(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED2"))
                {
                    appSettingsVo.setColFlexFieldUD2(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED3"))
                {
                    appSettingsVo.setColFlexFieldUD3(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED4"))
                {
                    appSettingsVo.setColFlexFieldUD4(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED5"))
                {
                    appSettingsVo.setColFlexFieldUD5(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED6"))
                {
                    appSettingsVo.setColFlexFieldUD6(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED7"))
                {
                    appSettingsVo.setColFlexFieldUD7(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED8"))
                {
                    appSettingsVo.setColFlexFieldUD8(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED9"))
                {
                    appSettingsVo.setColFlexFieldUD9(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED10"))
                {
                    appSettingsVo.setColFlexFieldUD10(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_ADDITIONAL_FIELDS"))
                {
                	// startsWith here, so each key with this prefix sets the same flag and the
                	// last such row read decides it.
                	appSettingsVo.setAdditionalFields(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_SUBJECT_USER_DEFINED_FIELDS"))
                {
                    appSettingsVo.setSubUserDefFields(Boolean.parseBoolean(rs.getString("PREFERENCE_VALUE")));
                }
            }

        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in getApplicationSettings method,for loginuser:" + loginUser, e);
        }
        finally
        {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return appSettingsVo;
    }

    /**
     * Builds the full settings object for one user in three steps: the user's own preference rows
     * and then the change-log permissions on one connection, and finally the flex-field flags
     * through the two-argument overload. If a step throws, the later steps are skipped and the
     * partly filled object is returned.
     */
    public ApplicationSettingsVO getApplicationSettings(String loginUser)
    {
        Connection con = null;
        PreparedStatement pstmAppPref = null;
        ResultSet rsAppPref = null;

        PreparedStatement pstm = null;
        ResultSet rs = null;
        // A null user falls back to the fixed name "Adminstrator", spelled as it stands, so
        // lookups match rows stored under that exact text.
        if (loginUser == null)
        {
            loginUser = "Adminstrator";
        }
        String perValue = null;
        String key = null;
        ApplicationSettingsVO appSettingsVo = new ApplicationSettingsVO();

        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid"));
            // Matches keys ending in "_" + loginUser; in LIKE the "_" is itself a one-character
            // wildcard, so "%_u1" matches any key of at least three characters ending in "u1".
            pstm.setString(1, "%_" + loginUser);
            rs = pstm.executeQuery();
            while (rs.next())
            {
                key = rs.getString("USER_ID");
                // Branches are tested in order with startsWith, so a key that begins with two
                // listed prefixes takes the first; the order of this chain matters when adding
                // keys.
                if (key.startsWith("SETTINGS_VERSION_LABEL_USER_BASED"))
                {
                    appSettingsVo.setUserBasedVersionLabel(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SETTINGS_VERSION_LABEL_MAPPING_MANAGER"))
                {
                    appSettingsVo.setMmVersionLabel(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SETTINGS_VERSION_LABEL_NO"))
                {
                    appSettingsVo.setNoLabel(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS"))
                {
                    appSettingsVo.setMmVisibleColumns(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION"))
                {
                    appSettingsVo.setExtWinBusRule(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION"))
                {
                    appSettingsVo.setExtWinExtBusRule(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION"))
                {
                    appSettingsVo.setExtWinTransLookup(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SETTINGS_SEND_EMAIL_ON_COPY_MAP"))
                {
                    appSettingsVo.setSendMailOnCopyPaste(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SETTINGS_SEND_EMAIL_ON_MERGE_MAP"))
                {
                    appSettingsVo.setSendMailOnMergerMap(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SETTINGS_SEND_EMAIL_ON_NEW_MAP_CREATION"))
                {
                    appSettingsVo.setSendMailOnNewMap(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SETTINGS_SEND_EMAIL_ON_NEW_VERSION_CREATION"))
                {
                    appSettingsVo.setSendMailOnNewVersion(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SETTINGS_SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION"))
                {
                    appSettingsVo.setSendMailOnUploadXMLMap(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SETTINGS_ADD_COMMENTS_ON_COPY_MAP"))
                {
                    appSettingsVo.setAddCommentsOnCopyPaste(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SETTINGS_ADD_COMMENTS_ON_MERGE_MAP"))
                {
                    appSettingsVo.setAddCommentsOnMergemap(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SETTINGS_ADD_COMMENTS_ON_NEW_MAP_CREATION"))
                {
                    appSettingsVo.setAddCommentsOnNewMap(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SETTINGS_ADD_COMMENTS_ON_NEW_VERSION_CREATION"))
                {
                    appSettingsVo.setAddCommentsOnNewVersion(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SETTINGS_ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION"))
                {
                    appSettingsVo.setAddCommentsOnUploadXMLMap(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_USER_BASED"))
                {
                    appSettingsVo.setUserBasedSpecVersionLabel(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_REQUIREMENTS_MANAGER"))
                {
                    appSettingsVo.setRqmVersionLabel(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_NO"))
                {
                    appSettingsVo.setNoSpecVersionLabel(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_USER_BASED"))
                {
                    appSettingsVo.setUserBasedEnvVersionLabel(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO"))
                {
                    appSettingsVo.setNoEnvVersionLabel(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
                else if (key.startsWith("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL"))
                {
                    // Checked after the USER_BASED and NO variants because this shorter prefix
                    // also matches both of them; placed earlier it would capture their rows.
                    appSettingsVo.setSmVersionLabel(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }
            }

            // Frees the user-preference query before the change-log query runs on the same
            // connection; the finally block also releases rs, pstm and con.
            ADSConnectionPool.release(rs, pstm);

            // This query binds no parameter, so the change-log flags come out the same for every
            // user.
            pstmAppPref = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.slctfrmappprefrenceswhrnamechangelog"));
            rsAppPref = pstmAppPref.executeQuery();
            while (rsAppPref.next())
            {
                key = rsAppPref.getString("PREFERENCE_NAME");
                if (key.startsWith("SETTINGS_CHANGE_LOG_PERMISSION"))
                {
                    appSettingsVo.setChangeLogGridSaveMode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_CHANGE_LOG_TAB_PERMISSION"))
                {
                    appSettingsVo.setChangeLogTabEditMode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_CHANGE_LOG_EXCEL_PERMISSION"))
                {
                    appSettingsVo.setChangeLogExcelMode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_CHANGE_LOG_MAP_SPEC_TABBAR_PERMISSION"))
                {
                    appSettingsVo.setChangeLogMapSpecTabbarMode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_CHANGE_LOG_MAP_SPEC_OVERVIEW_PERMISSION"))
                {
                    appSettingsVo.setChangeLogMapSpecOverviewMode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_CHANGE_LOG_SOURCE_EXTRACT_SQL_PERMISSION"))
                {
                    appSettingsVo.setChangeLogSourceExtractSQLMode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_CHANGE_LOG_TARGET_UPDATE_STRATEGY_PERMISSION"))
                {
                    appSettingsVo.setChangeLogTargetUpdateStrategyMode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_CHANGE_LOG_TESTING_NOTES_PERMISSION"))
                {
                    appSettingsVo.setChangeLogTestingNotesMode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_CHANGE_LOG_MAP_SPEC_DOCS_PERMISSION"))
                {
                    appSettingsVo.setChangeLogMapSpecDocsMode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_CHANGE_LOG_ASSIGNMENTS_PERMISSION"))
                {
                    appSettingsVo.setChangeLogAssignmentsMode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_CHANGE_LOG_LEVEL_OF_EFFORT_PERMISSION"))
                {
                    appSettingsVo.setChangeLogLevelofEffortMode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED1_PERMISSION"))
                {
                    appSettingsVo.setChangeLogUserDefined1Mode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED2_PERMISSION"))
                {
                    appSettingsVo.setChangeLogUserDefined2Mode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED3_PERMISSION"))
                {
                    appSettingsVo.setChangeLogUserDefined3Mode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED4_PERMISSION"))
                {
                    appSettingsVo.setChangeLogUserDefined4Mode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED6_PERMISSION"))
                {
                    appSettingsVo.setChangeLogUserDefined6Mode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
                else if (key.startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED5_PERMISSION"))
                {
                    appSettingsVo.setChangeLogUserDefined5Mode(Boolean.parseBoolean(rsAppPref.getString("PREFERENCE_VALUE")));
                }
            }

            // Adds the flex-field flags to the same object; that overload runs its query on a
            // connection of its own while this one is still held.
            appSettingsVo = getApplicationSettings(loginUser, appSettingsVo);
        }
        catch (Exception e)
        {
        	logger.error("Exception Occured in getApplicationSettings method,for loginuser:" + loginUser, e);
        }
        finally
        {
            ADSConnectionPool.release(rs, pstm, con);
            ADSConnectionPool.release(rsAppPref, pstmAppPref);
        }
        return appSettingsVo;
    }
    /**
     * Returns source_extract_query for the mapping; if several rows come back the last one wins.
     * Returns "" when there is no row or the query fails, and null when the column itself is null.
     */
    public String getExtractSql(int mapId){
		String alRet = "";
		Connection con = null;
		PreparedStatement pstm =null;
		ResultSet rs= null; 
		try {
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectsqlextractquery"));
			pstm.setInt(1, mapId);
			rs = pstm.executeQuery();
			while(rs.next()) {
				alRet = rs.getString("source_extract_query");
			}
		}catch(Exception e) {
			logger.error("Exception Occured in getExtractSql method,for mapId:" + mapId, e);
		} finally {
			ADSConnectionPool.release(rs, pstm,con);
		}
		return alRet;
	}
		
	/**
	 * Classifies a mapping by its distinct sources: "true" for more than one, "false" for exactly
	 * one, "noSource" for none, and "" if the query fails before a result is chosen. A source is
	 * the trimmed concatenation of system, environment and table name. A row may hold several
	 * sources as newline-separated lists in all three fields.
	 */
	public String isMultiSource(int mapId) {
		final String SEPERATOR_COLUMNS="\n";
		Set<String> sourceSet = new HashSet<String>();
		String source = "", systemName="", envName="", tableName="";
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int sysCount = 0, envCount = 0, tabCount = 0; 
		String mapType = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectismultisource"));
			pstm.setInt(1, mapId);
			rs = pstm.executeQuery();
			while(rs.next()) {
				systemName = rs.getString("src_system_name");envName = rs.getString("src_system_environment_name");tableName = rs.getString("src_table_name");
				// The value MMMappingUtil.countWordOccurence gives for the newline separator in
				// the system name decides whether the row holds a list; zero means a single
				// source.
				sysCount = MMMappingUtil.countWordOccurence(systemName,SEPERATOR_COLUMNS);
				if(sysCount > 0){
					envCount = MMMappingUtil.countWordOccurence(envName,SEPERATOR_COLUMNS);
					tabCount = MMMappingUtil.countWordOccurence(tableName,SEPERATOR_COLUMNS);
					// Lists are split only when all three counts agree; a row whose counts differ
					// adds nothing to the set. If the fields are "S1\nS2", "E1\nE2" and "T1\nT2"
					// and each count is 1, the sources are "S1E1T1" and "S2E2T2", so the mapping
					// is "true".
					if((sysCount==envCount) && (envCount==tabCount) && (sysCount==tabCount)) {
					StringTokenizer stkSystem = new StringTokenizer(systemName, SEPERATOR_COLUMNS);StringTokenizer stkEnvironment = new StringTokenizer(envName, SEPERATOR_COLUMNS);StringTokenizer stkTable = new StringTokenizer(tableName, SEPERATOR_COLUMNS);
					while(stkTable.hasMoreTokens()){
						// The three tokenizers are read in step, one token of each per pass, with
						// the table list deciding how many passes run.
						source = (stkSystem.nextToken() + stkEnvironment.nextToken() + stkTable.nextToken()).trim();
						if(!"".equalsIgnoreCase(source)){sourceSet.add(source);}
					}}}else{
						// Single-source row: the three names are joined as they are; a result that
						// is empty after trimming is not counted.
						source = (systemName + envName + tableName).trim();
						if(!"".equalsIgnoreCase(source)){sourceSet.add(source);}
				}}
			// A set, so the same source on many rows counts once.
			if(sourceSet.size() > 1){mapType="true";}	
			else if(sourceSet.size()==1){mapType = "false";}
			else if(sourceSet.size()==0){mapType = "noSource";}
			}catch(Exception e) {logger.error("Exception Occured in isMultiSource method,for mapId:" + mapId, e);
		} finally {ADSConnectionPool.release(rs, pstm, con);}
			return mapType;
	}
		public boolean canExportUsingSqlExtractQuery(String mapId){
	return true;
}	
	/**
	 * Returns PREFERENCE_VALUE of the first row for the given name, or null when no row matches or
	 * an SQLException occurs. Only SQLException is caught; any other exception reaches the caller
	 * after the finally block releases the resources.
	 */
	public String getAppPreferences(String appPrefName) throws SQLException {
		Connection con = null;
		PreparedStatement pstm =null;
		ResultSet rs= null; 
		String appPrefValue = null;
		try {
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.slctfrmappprefrenceswhrname"));
			pstm.setString(1, appPrefName);
			rs = pstm.executeQuery();
			if(rs.next()) {
				appPrefValue = rs.getString("PREFERENCE_VALUE");
			}
		}catch(SQLException sqlException) {
			logger.error("Exception Occured in getAppPreferences method", sqlException);
		} finally {ADSConnectionPool.release(rs, pstm,con);}
	return appPrefValue;
	}
	/**
	 * Fetches several application preferences in one query. The names are joined with "," into one
	 * string bound to a single parameter, so ["A","B"] gives "A,B"; splitting it is left to the
	 * getappprefrences SQL. Columns are read by position, 1 as the name and 2 as the value, and
	 * names without a row are absent from the map.
	 */
	public Map<String, String> getAppPreferences(List<String> appPreferences) {
		Connection con = null;
		PreparedStatement pstm =null;
		ResultSet rs= null; 
		Map<String,String> preferencesMap = new HashMap<>();
		try {
			con=ADSConnectionPool.getConnection();
			// A null list makes String.join throw NullPointerException, which is not caught here
			// and reaches the caller; the connection already taken is still released.
			String preferences = String.join(",", appPreferences);
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.getappprefrences"));
			pstm.setString(1, preferences);
			rs = pstm.executeQuery();
			while(rs.next()) {
				preferencesMap.put(rs.getString(1), rs.getString(2));
			}
		}catch(SQLException sqlException) {
			logger.error("Exception Occured in getAppPreferences method", sqlException);
		} finally {ADSConnectionPool.release(rs, pstm,con);}
	return preferencesMap;
	}
	/**
	 * Updates existing application preferences in one batch, value as parameter 1 and name as
	 * parameter 2. A name with no row updates nothing and no insert follows. Returns true once the
	 * batch has run, false when an SQLException occurs.
	 */
	public boolean setAppPreferences(Map<String,String> preferences) {
		Connection con = null;
		PreparedStatement pstm =null;
		try {
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.updateappprefrences"));
			// One batch entry per map entry, in the map's iteration order.
			for (Map.Entry<String, String> preferenceEntry : preferences.entrySet()) {
				pstm.setString(1, preferenceEntry.getValue());
				pstm.setString(2, preferenceEntry.getKey());
				pstm.addBatch();
			}
			pstm.executeBatch();
			return true;
		}catch(SQLException sqlException) {
			logger.error("Exception Occured in setAppPreferences method", sqlException);
			return false;
		} finally {ADSConnectionPool.release(null, pstm,con);}
	}
	/**
	 * Update-then-insert for one application preference: a row is inserted only when the update
	 * touched none. After the write, setting CONST_USER_SPECIFIC_IMAGE_PATH reloads the login
	 * background, so the reload reads the value just stored.
	 */
	public void setAppPreferences(String appPrefName, String appPrefValue) throws SQLException  {
		Connection con = null;
		PreparedStatement pstm =null;
		ResultSet rs= null;
		int i=0;
		try {
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.updateappprefrences"));
			pstm.setString(1, appPrefValue);
			pstm.setString(2, appPrefName);
			i = pstm.executeUpdate();
			// Zero updated rows means the name is new, so it is inserted.
			if(i==0) {
				ADSConnectionPool.release(pstm);
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.insertappprefrences"));
				pstm.setString(1, appPrefName);
				pstm.setString(2, appPrefValue);
				pstm.executeUpdate();				
			}
			// Reached only when no SQLException was thrown above, since the catch skips it.
			if ("CONST_USER_SPECIFIC_IMAGE_PATH".equals(appPrefName)) {
				com.brivonix.mappingmanager.util.LoginImageSettingsHelper.loadLoginBackground();
			}
		}catch(SQLException sqlException) {
			logger.error("Exception Occured in setAppPreferences method", sqlException);
		} finally {ADSConnectionPool.release(rs, pstm,con);}
	}
	/**
	 * Loads all tables and columns of one environment, found by system id and environment name,
	 * from one query returning one row per table-column pair. Each row finds or creates its schema
	 * by the name DBTable.parseSchemaName takes from the table name, then its table by type and
	 * declaration path, then its column by name, and overwrites their attributes. A failure
	 * mid-load, such as an unknown TYPE or an unparseable timestamp, is logged and the environment
	 * built so far is returned.
	 */
	public static DBEnvironment loadEnvironment(int systemId,String environmentName) {
		   
		   Connection con = null;
	       PreparedStatement pstm = null;
	       ResultSet rs = null;
	       // Returned even when no rows match; it then has no schemas.
	       DBEnvironment environment = new DBEnvironment(environmentName);
	       DBColumn column = null;
	       DBTable table = null;
	       Calendar calendar = Calendar.getInstance();
		   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		   DBSchema schema = null;
		   String schemaName = null;String tableName = null;String columnName;
	        try
	        {
	          con = ADSConnectionPool.getConnection();
	          pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.metadata"));
	          pstm.setInt(1, systemId);
	          pstm.setString(2, environmentName);
	          rs = pstm.executeQuery();
	          while(rs.next()) {
	        	  // Set from each row, so the last row's DATABASE_TYPE is the one kept.
	        	  environment.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
	        	  tableName = rs.getString("TABLE_NAME");
	        	  String declarationPath=rs.getString("TABLE_DECLARATION_PATH");
	        	  // Schemas are created on first sight and reused for later tables with the same
	        	  // parsed schema name.
	        	  schemaName = DBTable.parseSchemaName(tableName);
	        	  schema = environment.getSchema(schemaName);
	        	  if(schema==null){
	        		  schema = new DBSchema();
	        		  schema.setSchemaName(schemaName);
	        		  environment.addSchema(schema);
	        	  }
	        	  // valueOf needs the exact enum constant name; any other TYPE text throws and
	        	  // stops the load.
	        	  DBTable.TableType tableType = DBTable.TableType.valueOf(rs.getString("TYPE"));
	        	  // Tables are identified by type plus declaration path, so rows with the same
	        	  // table name but a different path or type become separate tables.
	        	  table=schema.getTable(tableType, declarationPath);
	        	  if(table==null){
	        		  table = new DBTable(tableName);
	        		  table.setDeclarationPath(declarationPath);
	        		  table.setTableType(tableType);
	        		  schema.addTable(table);
	        	  }
	        	  // Table attributes are written again on each row of that table; the values from
	        	  // its last row remain.
	        	  table.setSTMId(rs.getInt("STM_ID"));
	        	  table.setTableType(tableType);
	        	  table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
	        	  table.setTableComments(rs.getString("TABLE_COMMENTS"));
	        	  table.setTableClass(rs.getString("TABLE_CLASS"));
	        	  table.setTableDefinition(rs.getString("TABLE_DEF"));
	        	  table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
	        	  table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
	        	  table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
	        	  table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
	        	  table.setUserDefined1(rs.getString("USER_DEFINED1"));
	        	  table.setUserDefined2(rs.getString("USER_DEFINED2"));
	        	  table.setUserDefined3(rs.getString("USER_DEFINED3"));
	        	  table.setUserDefined4(rs.getString("USER_DEFINED4"));
	        	  table.setUserDefined5(rs.getString("USER_DEFINED5"));
	        	  table.setUserDefined6(rs.getString("USER_DEFINED6"));
	        	  table.setUserDefined7(rs.getString("USER_DEFINED7"));
	        	  table.setUserDefined8(rs.getString("USER_DEFINED8"));
	        	  table.setUserDefined9(rs.getString("USER_DEFINED9"));
	        	  table.setUserDefined10(rs.getString("USER_DEFINED10"));
	        	  table.setCreatedBy(rs.getString("TAB_CREATED_BY"));
	        	  table.setLastModifiedBy(rs.getString("TAB_LAST_MODIFIED_BY"));
	        	  // One Calendar instance, set from a "yyyy-MM-dd HH:mm:ss" string, is reused for
	        	  // each date passed to the table and column setters. SimpleDateFormat.parse
	        	  // throws on a null or badly formatted value, which ends the load.
	        	  calendar.setTime(sdf.parse(rs.getString("TAB_CREATED_DATETIME")));
	        	  table.setCreatedDateTime(calendar);
	        	  calendar.setTime(sdf.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
	        	  table.setLastModifiedDateTime(calendar);
	        	  table.setExpandedLogicalName(rs.getString("TABLE_EXPANDED_LOGICAL_NAME"));
	        	  // A stored 0 means expanded: 0 gives true and any other value false. A NULL
	        	  // column reads as 0 through getInt and so also gives true.
	        	  table.setElnExpanded(rs.getInt("TABLE_EXPAND_ELN")==0?true:false);
	        	  //Set Column attributes
	        	  columnName=rs.getString("COLUMN_NAME");
	        	  // A row with a null COLUMN_NAME contributes only table data, so a table without
	        	  // columns still appears.
	        	  if(columnName!=null){
	        		  // Columns are matched by name within the table, so repeated rows for one
	        		  // column update the same DBColumn.
	        		  column = table.getColumn(columnName);
	        		  if(column==null){
	        			  column = new DBColumn(columnName);
	        			  table.addColumn(column);
	        		  }
	        		  column.setSTCMId(rs.getInt("STCM_ID"));
	        		  column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
	        		  column.setColumnClass(rs.getString("COLUMN_CLASS"));
	        		  column.setDatatype(rs.getString("COL_DATATYPE"));
	        		  column.setLength(rs.getString("COL_LENGTH"));
	        		  column.setStorageType(rs.getString("STORAGE_TYPE"));
	        		  column.setPrecision(rs.getString("COL_PRECISION"));
	        		  column.setScale(rs.getString("COL_SCALE"));
	        		  column.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
	        		  column.setDataDomain(rs.getString("COL_DATA_DOMAIN"));
	        		  column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
	        		  column.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
	        		  column.setDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
	        		  column.setETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
	        		  column.setDefinition(rs.getString("COL_DEF"));
	        		  column.setMinimumValue(rs.getString("MIN_VALUE"));
	        		  column.setMaximumValue(rs.getString("MAX_VALUE"));
	        		  column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
	        		  column.setCreatedBy(rs.getString("CREATED_BY"));
	        		  calendar.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
	        		  column.setCreatedDatetime(calendar);
	        		  column.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
	        		  calendar.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
	        		  column.setLastModifiedDatetime(calendar);
	        		  column.setExpandedLogicalName(rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
	        		  column.setElnExpanded(rs.getInt("COLUMN_EXPAND_ELN")==0?true:false);
	        		  column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
	        		  column.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
	        		  column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
	        		  column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
	        		  column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
	        		  column.setNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
	        		  column.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
	        		  column.setIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
	        		  column.setUsedInGapAnalysis(rs.getString("COL_USED_IN_GAP"));
	        		  column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
	        		  column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
	        		  column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
	        		  column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
	        		  column.setInsertOrder(rs.getInt("INSERT_ORDER"));
	        		  column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
	        		  column.setUserDefined1(rs.getString("USER_DEFINATION1"));
	        		  column.setUserDefined2(rs.getString("USER_DEFINATION2"));
	        		  column.setUserDefined3(rs.getString("USER_DEFINATION3"));
	        		  column.setUserDefined4(rs.getString("USER_DEFINATION4"));
	        		  column.setUserDefined5(rs.getString("USER_DEFINATION5"));
	        		  column.setUserDefined6(rs.getString("USER_DEFINATION6"));
	        		  column.setUserDefined7(rs.getString("USER_DEFINATION7"));
	        		  column.setUserDefined8(rs.getString("USER_DEFINATION8"));
	        		  column.setUserDefined9(rs.getString("USER_DEFINATION9"));
	        		  column.setUserDefined10(rs.getString("USER_DEFINATION10"));
	        	  }
	          }

}catch(Exception exp){
			logger.error("Exception Occured in loadEnvironment method", exp);
		  } finally {
			  ADSConnectionPool.release(rs, pstm,con);
			  }
	        return environment;
	}
	   
	/**
	 * Loads one environment by its id in two queries on one connection: tables first, then all
	 * columns through loadDBColumns, attached by STM_ID in setColumnsToTables. With useReferenceId
	 * true, tables and columns are keyed by their reference ids; otherwise by declaration path and
	 * name. The environment is created with an empty name, and on failure the tables read so far
	 * are returned, possibly without columns.
	 */
	public static DBEnvironment loadEnvironment(int environmentId, boolean useReferenceId) {
		   
		   Connection con = null;
	       PreparedStatement pstm = null;
	       ResultSet rs = null;
	       DBEnvironment environment = new DBEnvironment("");
	       HashMap<Integer, DBTable> tableByTableId = null;
	       DBTable table = null;
	       Calendar calendar = Calendar.getInstance();
		   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		   DBSchema schema = null;
		   String schemaName = null;String tableName = null;
	        try
	        {
	          con = ADSConnectionPool.getConnection();
	          // Links each table created here to its STM_ID so the columns, which arrive grouped
	          // by STM_ID, can find it.
	          tableByTableId = new HashMap<Integer, DBTable>();
	          pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.modules.systemmanager.environment.metadata.loadtables"));
	          pstm.setInt(1, environmentId);
	          rs = pstm.executeQuery();
	          while(rs.next()) {
	        	  tableName = rs.getString("TABLE_NAME");
	        	  String declarationPath=rs.getString("DECLARATION_PATH");
	        	  String referenceId=rs.getString("TABLE_REF_ID");
	        	  schemaName = DBTable.parseSchemaName(tableName);
	        	  schema = environment.getSchema(schemaName);
	        	  if(schema==null){
	        		  schema = new DBSchema();
	        		  schema.setSchemaName(schemaName);
	        		  environment.addSchema(schema);
	        	  }
	        	  // The lookup key and the add method below must agree: reference-id tables are
	        	  // added with addTableByReferenceId and looked up by reference id, path-keyed
	        	  // tables with addTable and looked up by path.
	        	  String tableIdentifier = useReferenceId ? referenceId : declarationPath;
	        	  DBTable.TableType tableType = DBTable.TableType.valueOf(rs.getString("TYPE"));
	        	  int tableId = rs.getInt("STM_ID");
	        	  table=schema.getTable(tableType, tableIdentifier);
	        	  if(table==null){
	        		  table = new DBTable(tableName);
	        		  table.setDeclarationPath(declarationPath);
	        		  table.setReferenceId(referenceId);
	        		  table.setTableType(tableType);
	        		  if(useReferenceId){
	        			  schema.addTableByReferenceId(table);
	        		  }else{
	        			  schema.addTable(table);
	        		  }
	        		  // Only the row that creates a table registers it, under that row's STM_ID.
	        		  tableByTableId.put(tableId, table);
	        	  }
	        	  table.setSTMId(tableId);
	        	  table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
	        	  table.setTableComments(rs.getString("TABLE_COMMENTS"));
	        	  table.setTableClass(rs.getString("TABLE_CLASS"));
	        	  table.setTableDefinition(rs.getString("TABLE_DEF"));
	        	  table.setUsedInGapAnalysis(rs.getString("USED_IN_GAP_ANALYSIS"));
	        	  table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("VALID")));
	        	  table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
	        	  table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
	        	  table.setMetadataSource(rs.getString("METADATA_SOURCE"));
	        	  table.setUserDefined1(rs.getString("USER_DEFINED1"));
	        	  table.setUserDefined2(rs.getString("USER_DEFINED2"));
	        	  table.setUserDefined3(rs.getString("USER_DEFINED3"));
	        	  table.setUserDefined4(rs.getString("USER_DEFINED4"));
	        	  table.setUserDefined5(rs.getString("USER_DEFINED5"));
	        	  table.setUserDefined6(rs.getString("USER_DEFINED6"));
	        	  table.setUserDefined7(rs.getString("USER_DEFINED7"));
	        	  table.setUserDefined8(rs.getString("USER_DEFINED8"));
	        	  table.setUserDefined9(rs.getString("USER_DEFINED9"));
	        	  table.setUserDefined10(rs.getString("USER_DEFINED10"));
	        	  table.setCreatedBy(rs.getString("CREATED_BY"));
	        	  table.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
	        	  calendar.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
	        	  table.setCreatedDateTime(calendar);
	        	  calendar.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
	        	  table.setLastModifiedDateTime(calendar);
	        	  table.setExpandedLogicalName(rs.getString("EXPANDED_LOGICAL_NAME"));
	        	  table.setElnExpanded(rs.getInt("EXPAND_ELN")==0?true:false);
	        	  table.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
	        	  table.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
	        	  table.setSdiClassificationId(rs.getInt("SDI_CLASS_ID"));
	          }
	          // Frees the table query before the column query borrows the same connection.
	          ADSConnectionPool.release(rs, pstm);
	          // useConnection true makes loadDBColumns run on this connection and leave it open;
	          // this method's finally block releases it.
	          HashMap<Integer, List<DBColumn>> columnsByTableId = loadDBColumns(environmentId, useReferenceId, con, true);
	          setColumnsToTables(tableByTableId, columnsByTableId, useReferenceId);
	       }catch(Exception exp){
				logger.error("Exception Occured in loadEnvironment method", exp);
			  } finally {
				  ADSConnectionPool.release(rs, pstm,con);
			  }
	        return environment;
	}
	   
	/**
	 * Reads the columns of an environment and groups them into lists by the STM_ID of their table,
	 * in query order. Each row becomes a new DBColumn, so duplicate rows give duplicate columns.
	 * Returns the map built so far if a row fails.
	 */
	public static HashMap<Integer, List<DBColumn>> loadDBColumns(int environmentId, boolean useReferenceId, Connection con, boolean useConnection) {
		   
	       PreparedStatement pstm = null;
	       ResultSet rs = null;
	       DBColumn column = null;
	       HashMap<Integer, List<DBColumn>> columnsByTableId = new HashMap<Integer, List<DBColumn>>();
	       try
	        {
		          Calendar calendar = Calendar.getInstance();
			      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			      // Connection ownership: with useConnection true and a non-null con, the caller's
			      // connection is used and left open; otherwise a pooled one is taken and
			      // useConnection is set false so the finally block releases it.
			      if (!useConnection || con == null){
		        	  con = ADSConnectionPool.getConnection();
		        	  useConnection = false;
			      }
		          pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.modules.systemmanager.environment.metadata.loadcolumns"));
		          pstm.setInt(1, environmentId);
		          rs = pstm.executeQuery();
		          while(rs.next()) {
		        	  //Set Column attributes
		        	  String columnName=rs.getString("COLUMN_NAME");
		        	  // Keyed by the STM_ID of the column's table, which setColumnsToTables later
		        	  // matches against the table map.
		        	  List<DBColumn> columnsList = columnsByTableId.get(rs.getInt("STM_ID"));
		        	  if(columnsList == null){
		        		  columnsList = new ArrayList<DBColumn>();
		        	  }
		        	  // Once a list exists this stores the same list again, so only the first row
		        	  // of an STM_ID creates an entry.
		        	  columnsByTableId.put(rs.getInt("STM_ID"), columnsList);
		        	  
		        	  column = new DBColumn(columnName);
		  			  column.setReferenceId(rs.getString("COLUMN_REF_ID"));
		  			  column.setDeclarationPath(rs.getString("DECLARATION_PATH"));
		        	  column.setSTCMId(rs.getInt("STCM_ID"));
		        	  column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
		        	  column.setColumnClass(rs.getString("COLUMN_CLASS"));
		        	  column.setDatatype(rs.getString("COL_DATATYPE"));
		        	  column.setLength(rs.getString("COL_LENGTH"));
		        	  column.setStorageType(rs.getString("STORAGE_TYPE"));
		        	  column.setPrecision(rs.getString("COL_PRECISION"));
		        	  column.setScale(rs.getString("COL_SCALE"));
		        	  column.setSDIClassificationId(rs.getInt("SDI_CLASS_ID"));
		        	  column.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
		        	  column.setDataDomain(rs.getString("COL_DATA_DOMAIN"));
		        	  column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
		        	  column.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
		        	  column.setDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
		        	  column.setETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
		        	  column.setDefinition(rs.getString("COL_DEF"));
		        	  column.setMinimumValue(rs.getString("MIN_VALUE"));
		        	  column.setMaximumValue(rs.getString("MAX_VALUE"));
		        	  column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
		        	  column.setCreatedBy(rs.getString("CREATED_BY"));
		        	  calendar.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
		        	  column.setCreatedDatetime(calendar);
		        	  column.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		        	  calendar.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
		        	  column.setLastModifiedDatetime(calendar);
		        	  column.setExpandedLogicalName(rs.getString("EXPANDED_LOGICAL_NAME"));
		        	  column.setElnExpanded(rs.getInt("EXPAND_ELN")==0?true:false);
		        	  column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
		        	  column.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
		        	  column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
		        	  column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
		        	  column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
		        	  column.setNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
		        	  column.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
		        	  column.setIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
		        	  column.setUsedInGapAnalysis(rs.getString("USED_IN_GAP_ANALYSIS"));
		        	  column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
		        	  column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
		        	  column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
		        	  column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("VALID")));
		        	  column.setInsertOrder(rs.getInt("INSERT_ORDER"));
		        	  column.setMetadataSource(rs.getString("METADATA_SOURCE"));
		        	  column.setUserDefined1(rs.getString("USER_DEFINATION1"));
		        	  column.setUserDefined2(rs.getString("USER_DEFINATION2"));
		        	  column.setUserDefined3(rs.getString("USER_DEFINATION3"));
		        	  column.setUserDefined4(rs.getString("USER_DEFINATION4"));
		        	  column.setUserDefined5(rs.getString("USER_DEFINATION5"));
		        	  column.setUserDefined6(rs.getString("USER_DEFINATION6"));
		        	  column.setUserDefined7(rs.getString("USER_DEFINATION7"));
		        	  column.setUserDefined8(rs.getString("USER_DEFINATION8"));
		        	  column.setUserDefined9(rs.getString("USER_DEFINATION9"));
		        	  column.setUserDefined10(rs.getString("USER_DEFINATION10"));
		        	  
		        	  columnsList.add(column);
		          }

	}catch(Exception exp){
				logger.error("Exception Occured in loadEnvironment method", exp);
			  } finally {
				  ADSConnectionPool.release(rs, pstm);
				  // Releases the connection only when this method opened it.
				  if (!useConnection){
					  ADSConnectionPool.release(con);
				  }
			  }
	        return columnsByTableId;
	}
	
	/**
	 * Attaches each table's loaded columns, looked up by the table's STM_ID; tables with no
	 * columns are left as they are. The flag passed in is the one loadEnvironment used to key the
	 * tables, so columns go in by reference id exactly when tables did.
	 */
	private static void setColumnsToTables(HashMap<Integer, DBTable> tablesMap,
			HashMap<Integer, List<DBColumn>> columnsByTableIdMap, boolean useReferenceId) {

        for (Map.Entry<Integer, DBTable> table : tablesMap.entrySet())
        {
			DBTable dbTable = table.getValue();
			if(dbTable!=null){
				List<DBColumn> dbColumnsList = columnsByTableIdMap.get(table.getKey());
				if(dbColumnsList != null){
					if(useReferenceId){
						for (DBColumn dBColumn : dbColumnsList) {
							dbTable.addColumnByReferenceId(dBColumn);
						}
					}else{
						for (DBColumn dBColumn : dbColumnsList) {
							dbTable.addColumn(dBColumn);
						}
					}
				}
			}
        }
	}	

	/**
	 * Variant of loadEnvironment(systemId, environmentName) that also binds an environment id, as
	 * a string, to the metadatabystatus query and records SCE_ID on the environment. Tables and
	 * columns are matched the same way, by type plus declaration path and by column name, but
	 * fewer attributes are copied: no user-defined fields, no column storage type and no
	 * expanded-name flags.
	 */
	public static DBEnvironment loadEnvironment(int systemId,String environmentName, String environmetId) {
		   
		   Connection con = null;
	       PreparedStatement pstm = null;
	       ResultSet rs = null;
	       DBEnvironment environment = new DBEnvironment(environmentName);
	       DBColumn column = null;
	       DBTable table = null;
	       Calendar calendar = Calendar.getInstance();
		   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		   DBSchema schema = null;
		   String schemaName = null;String tableName = null;String columnName;
	        try
	        {
	          con = ADSConnectionPool.getConnection();
	          // Third parameter is the environment id bound as a string.
	          pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.metadatabystatus"));
	          pstm.setInt(1, systemId);
	          pstm.setString(2, environmentName);
	          pstm.setString(3, environmetId);
	          rs = pstm.executeQuery();
	          while(rs.next()) {
	        	  environment.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
	        	  // Set from each row; the last row's SCE_ID is kept.
	        	  environment.setEnvironmentId(rs.getInt("SCE_ID"));
	        	  tableName = rs.getString("TABLE_NAME");
	        	  String declarationPath=rs.getString("DECLARATION_PATH");
	        	  schemaName = DBTable.parseSchemaName(tableName);
	        	  schema = environment.getSchema(schemaName);
	        	  if(schema==null){
	        		  schema = new DBSchema();
	        		  schema.setSchemaName(schemaName);
	        		  environment.addSchema(schema);
	        	  }
	        	  DBTable.TableType tableType = DBTable.TableType.valueOf(rs.getString("TYPE"));
	        	  table=schema.getTable(tableType, declarationPath);
	        	  if(table==null){
	        		  table = new DBTable(tableName);
	        		  table.setDeclarationPath(declarationPath);
	        		  table.setTableType(tableType);
	        		  schema.addTable(table);
	        	  }
	        	  table.setSTMId(rs.getInt("STM_ID"));
	        	  table.setTableType(tableType);
	        	  table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
	        	  table.setTableComments(rs.getString("TABLE_COMMENTS"));
	        	  table.setTableClass(rs.getString("TABLE_CLASS"));
	        	  table.setTableDefinition(rs.getString("TABLE_DEF"));
	        	  table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
	        	  table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
	        	  table.setExpandedLogicalName(rs.getString("TABLE_EXPANDED_LOGICAL_NAME"));
	        	  table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
	        	  table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
	        	  table.setCreatedBy(rs.getString("TAB_CREATED_BY"));
	        	  table.setLastModifiedBy(rs.getString("TAB_LAST_MODIFIED_BY"));
	        	  calendar.setTime(sdf.parse(rs.getString("TAB_CREATED_DATETIME")));
	        	  table.setCreatedDateTime(calendar);
	        	  calendar.setTime(sdf.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
	        	  table.setLastModifiedDateTime(calendar);
	        	  //Set Column attributes
	        	  columnName=rs.getString("COLUMN_NAME");
	        	  if(columnName!=null){
	        		  column = table.getColumn(columnName);
	        		  if(column==null){
	        			  column = new DBColumn(columnName);
	        			  table.addColumn(column);
	        		  }
	        		  column.setSTCMId(rs.getInt("STCM_ID"));
	        		  column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
	        		  column.setColumnClass(rs.getString("COLUMN_CLASS"));
	        		  column.setDatatype(rs.getString("COL_DATATYPE"));
	        		  column.setLength(rs.getString("COL_LENGTH"));
	        		  column.setPrecision(rs.getString("COL_PRECISION"));
	        		  column.setScale(rs.getString("COL_SCALE"));
	        		  column.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
	        		  column.setDataDomain(rs.getString("COL_DATA_DOMAIN"));
	        		  column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
	        		  column.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
	        		  column.setDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
	        		  column.setETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
	        		  column.setDefinition(rs.getString("COL_DEF"));
	        		  column.setMinimumValue(rs.getString("MIN_VALUE"));
	        		  column.setMaximumValue(rs.getString("MAX_VALUE"));
	        		  column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
	        		  column.setCreatedBy(rs.getString("CREATED_BY"));
	        		  calendar.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
	        		  column.setCreatedDatetime(calendar);
	        		  column.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
	        		  calendar.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
	        		  column.setLastModifiedDatetime(calendar);
	        		  column.setExpandedLogicalName(rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
	        		  column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
	        		  column.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
	        		  column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
	        		  column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
	        		  column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
	        		  column.setNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
	        		  column.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
	        		  column.setIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
	        		  column.setUsedInGapAnalysis(rs.getString("COL_USED_IN_GAP"));
	        		  column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
	        		  column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
	        		  column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
	        		  column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
	        		  column.setInsertOrder(rs.getInt("INSERT_ORDER"));
	        		  column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
	        	  }
	          }

}catch(Exception exp){
			logger.error("Exception Occured in loadEnvironment method", exp);
		  } finally {
			  ADSConnectionPool.release(rs, pstm,con);
			  }
	        return environment;
	}

	/**
	 * Loads an environment keyed by reference ids: tables are found by type plus TABLE_REF_ID and
	 * columns by COLUMN_REF_ID, and both are added through the by-reference-id methods. Rows with
	 * the same table name but different reference ids become separate tables. Failures are handled
	 * as in the other loaders, returning what was built.
	 */
	public static DBEnvironment loadEnvironmentByReferenceId(int systemId,String environmentName) {
		   
		   Connection con = null;
	       PreparedStatement pstm = null;
	       ResultSet rs = null;
	       DBEnvironment environment = new DBEnvironment(environmentName);
	       DBColumn column = null;
	       DBTable table = null;
	       Calendar calendar = Calendar.getInstance();
		   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	        try
	        {
	          con = ADSConnectionPool.getConnection();
	          pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.referenceid"));
	          pstm.setInt(1, systemId);
	          pstm.setString(2, environmentName);
	          rs = pstm.executeQuery();
	          while(rs.next()) {
	        	  environment.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
	        	  environment.setEnvironmentId(rs.getInt("SCE_ID"));
	        	  String tableName = rs.getString("TABLE_NAME");
	        	  String declarationPath=rs.getString("DECLARATION_PATH");
	        	  String schemaName = DBTable.parseSchemaName(tableName);
	        	  DBSchema schema = environment.getSchema(schemaName);
	        	  if(schema==null){
	        		  schema = new DBSchema();
	        		  schema.setSchemaName(schemaName);
	        		  environment.addSchema(schema);
	        	  }
	        	  String tableReferenceId = rs.getString("TABLE_REF_ID");
	        	  DBTable.TableType tableType = DBTable.TableType.valueOf(rs.getString("TYPE"));
	        	  table=schema.getTable(tableType, tableReferenceId);
	        	  if(table==null){
	        		  table = new DBTable(tableName);
	        		  table.setDeclarationPath(declarationPath);
	        		  table.setReferenceId(rs.getString("TABLE_REF_ID"));
	        		  table.setTableType(tableType);
	        		  schema.addTableByReferenceId(table);
	        	  }
	        	  table.setSTMId(rs.getInt("STM_ID"));
	        	  table.setTableType(tableType);
	        	  table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
	        	  table.setTableComments(rs.getString("TABLE_COMMENTS"));
	        	  table.setTableClass(rs.getString("TABLE_CLASS"));
	        	  table.setTableDefinition(rs.getString("TABLE_DEF"));
	        	  table.setUsedInGapAnalysis(rs.getString("TAB_USED_IN_GAP"));
	        	  table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
	        	  table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
	        	  table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
	        	  table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
	        	  table.setUserDefined1(rs.getString("USER_DEFINED1"));
	        	  table.setUserDefined2(rs.getString("USER_DEFINED2"));
	        	  table.setUserDefined3(rs.getString("USER_DEFINED3"));
	        	  table.setUserDefined4(rs.getString("USER_DEFINED4"));
	        	  table.setUserDefined5(rs.getString("USER_DEFINED5"));
	        	  table.setUserDefined6(rs.getString("USER_DEFINED6"));
	        	  table.setUserDefined7(rs.getString("USER_DEFINED7"));
	        	  table.setUserDefined8(rs.getString("USER_DEFINED8"));
	        	  table.setUserDefined9(rs.getString("USER_DEFINED9"));
	        	  table.setUserDefined10(rs.getString("USER_DEFINED10"));
	        	  table.setExpandedLogicalName(rs.getString("TABLE_EXPANDED_LOGICAL_NAME"));
	        	  table.setElnExpanded(rs.getInt("TABLE_EXPAND_ELN")==0?true:false);
	        	  //Set Column attributes
	        	  String columnName = rs.getString("COLUMN_NAME");
	        	  String columnReferenceId = rs.getString("COLUMN_REF_ID");
	        	  if(columnName!=null){
	        		  // The column is looked up by its reference id, matching how it is added with
	        		  // addColumnByReferenceId below.
	        		  column = table.getColumn(columnReferenceId);
	        		  if(column==null){
	        			  column = new DBColumn(columnName);
	        			  column.setReferenceId(rs.getString("COLUMN_REF_ID"));
	        			  table.addColumnByReferenceId(column);
	        		  }
	        		  column.setSTCMId(rs.getInt("STCM_ID"));
	        		  column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
	        		  column.setColumnClass(rs.getString("COLUMN_CLASS"));
	        		  column.setDatatype(rs.getString("COL_DATATYPE"));
	        		  column.setStorageType(rs.getString("STORAGE_TYPE"));
	        		  column.setLength(rs.getString("COL_LENGTH"));
	        		  column.setPrecision(rs.getString("COL_PRECISION"));
	        		  column.setScale(rs.getString("COL_SCALE"));
	        		  column.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
	        		  column.setDataDomain(rs.getString("COL_DATA_DOMAIN"));
	        		  column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
	        		  column.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
	        		  column.setDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
	        		  column.setETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
	        		  column.setDefinition(rs.getString("COL_DEF"));
	        		  column.setMinimumValue(rs.getString("MIN_VALUE"));
	        		  column.setMaximumValue(rs.getString("MAX_VALUE"));
	        		  column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
	        		  column.setCreatedBy(rs.getString("CREATED_BY"));
	        		  calendar.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
	        		  column.setCreatedDatetime(calendar);
	        		  column.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
	        		  calendar.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
	        		  column.setLastModifiedDatetime(calendar);
	        		  column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
	        		  column.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
	        		  column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
	        		  column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
	        		  column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
	        		  column.setNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
	        		  column.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
	        		  column.setIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
	        		  column.setUsedInGapAnalysis(rs.getString("COL_USED_IN_GAP"));
	        		  column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
	        		  column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
	        		  column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
	        		  column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
	        		  column.setInsertOrder(rs.getInt("INSERT_ORDER"));
	        		  column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
	        		  column.setExpandedLogicalName(rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
	        		  column.setElnExpanded(rs.getInt("COLUMN_EXPAND_ELN")==0?true:false);
	        		  column.setUserDefined1(rs.getString("USER_DEFINATION1"));
	        		  column.setUserDefined2(rs.getString("USER_DEFINATION2"));
	        		  column.setUserDefined3(rs.getString("USER_DEFINATION3"));
	        		  column.setUserDefined4(rs.getString("USER_DEFINATION4"));
	        		  column.setUserDefined5(rs.getString("USER_DEFINATION5"));
	        		  column.setUserDefined6(rs.getString("USER_DEFINATION6"));
	        		  column.setUserDefined7(rs.getString("USER_DEFINATION7"));
	        		  column.setUserDefined8(rs.getString("USER_DEFINATION8"));
	        		  column.setUserDefined9(rs.getString("USER_DEFINATION9"));
	        		  column.setUserDefined10(rs.getString("USER_DEFINATION10"));
	        	  }
	          }

}catch(Exception exp){
			logger.error("Exception Occured in loadEnvironment method", exp);
		  } finally {
			  ADSConnectionPool.release(rs, pstm,con);
			  }
	        return environment;
	}
	
	
	/**
	 * Deletes the key values of one object through a callable statement, binding the object id
	 * first and the type id second. Failures are logged only.
	 */
	public static void deleteKeyValues(int objectTypeId, String objectId){
		   
		Connection con = null;
		CallableStatement cStmt = null;
		try{
			con = ADSConnectionPool.getConnection();
			// The call text comes from QueryReader like the other statements.
			cStmt=con.prepareCall(QueryReader.getDBQuery("com.ads.keyvalue.deletekeyvaluesbyprocObjIdandObjTypeId"));
			cStmt.setString(1, objectId);
			cStmt.setInt(2, objectTypeId);
			cStmt.execute();
		}catch(SQLException exp){
			logger.error("Exception Occured in deleteKeyValues method objectTypeId= "+objectTypeId +" objectIds= "+objectId, exp);
		} finally {ADSConnectionPool.release(null, cStmt,con);}
	}
	
	/**
	 * Deletes key values of several objects of one type. The ids are wrapped in single quotes and
	 * joined into one string, so ["10","11"] gives "'10','11'", which is bound as a single
	 * parameter after the type id.
	 */
	public static void deleteMultipleKeyValues(int objectTypeId, List<String> objectIds){
		   
		Connection con = null;
		PreparedStatement pstm = null;
		String commaSuperatedIds = null;
		try{
			con = ADSConnectionPool.getConnection();
			
			StringBuilder deleteMultiKeyValueQuery =  new StringBuilder();
			for (Object objectId : objectIds) {
				deleteMultiKeyValueQuery.append("'"+objectId+"',");
			}
			// Drops the trailing comma. With an empty list the builder is empty, substring(0, -1)
			// throws, and the exception is logged with nothing deleted.
			commaSuperatedIds= deleteMultiKeyValueQuery.substring(0, deleteMultiKeyValueQuery.length()-1);
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.databaseutildao.dltkeyvalwhrobjtypiidobjidin"));
			pstm.setInt(1, objectTypeId);
			// The quoted list is one bound string value, not a list of bind parameters.
			pstm.setString(2,commaSuperatedIds);
			pstm.executeUpdate();
			
		}catch(Exception exp){
			logger.error("Exception Occured in deleteMultipleKeyValues method objectTypeId= "+objectTypeId +" objectIds= "+objectIds, exp);
		} finally {ADSConnectionPool.release(null, pstm,con);}
	}
	
	/**
	 * Deletes key values of one object type for the valid tables or columns of an environment. The
	 * delete template's %OBJECTIDS% marker is replaced by the table-id or column-id subquery text,
	 * chosen by isTable. Connection handling follows loadDBColumns: the caller's connection is
	 * used and left open when useConnection is true and con is not null.
	 */
	public static void deleteEnvironmentKeyValues(int objectTypeId, String systemId, String envName, boolean isTable, Connection con, boolean useConnection) {
	  PreparedStatement pstm = null;
	  try {
		  if (!useConnection || con == null){
			   con = ADSConnectionPool.getConnection();
			   useConnection = false;
		  }
		  String query=QueryReader.getDBQuery("com.ads.sm.deletekeyvaluebyobjecttypeobjectid");
		  // The subquery text is spliced in before preparing, so only the assembled statement
		  // takes bind parameters.
		  if(isTable)
			   query=query.replace("%OBJECTIDS%",QueryReader.getDBQuery("com.ads.sm.databaseutildao.getactiveenvvalidtableids"));
		  else
			  query=query.replace("%OBJECTIDS%",QueryReader.getDBQuery("com.ads.sm.databaseutildao.getactiveenvvalidcolumnids"));
	      
	      pstm = con.prepareStatement(query);
		  // Bound as system id, environment name, object type id, so the assembled SQL must place
		  // its placeholders in that order.
		  pstm.setString(1, systemId);
	      pstm.setString(2, envName);
	      pstm.setInt(3, objectTypeId);
	      pstm.executeUpdate();
	    } catch (Exception exp) {
	      logger.error("Exception Occured in deleteMultipleKeyValues method objectTypeId= " + objectTypeId, exp);
	    } finally {
	      ADSConnectionPool.release(pstm);
	      // Releases the connection only when this method opened it.
	      if (!useConnection)
	        ADSConnectionPool.release(con); 
	    } 
	}
	
	/**
	 * Same template as deleteEnvironmentKeyValues, but targets the invalid tables or columns of
	 * the environment with the given id. The table subquery is chosen when objectTypeId equals
	 * AMMObjectTypes.SM_TABLE_ID; any other value selects the column subquery. Connection
	 * ownership works as in loadDBColumns.
	 */
	public static void deleteInvalidEnvironmentKeyValues(String objectTypeId, int envId, Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		try {
			if (!useConnection || con == null){
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			String query=QueryReader.getDBQuery("com.ads.sm.deletekeyvaluebyobjecttypeobjectid");
			// Concatenating with "" lets a null id reach equals as the text "null" instead of
			// throwing.
			if((objectTypeId+"").equals(AMMObjectTypes.SM_TABLE_ID))
				query=query.replace("%OBJECTIDS%",QueryReader.getDBQuery("com.ads.sm.databaseutildao.getactiveenvinvalidtableids"));
			else 
				query=query.replace("%OBJECTIDS%",QueryReader.getDBQuery("com.ads.sm.databaseutildao.getactiveenvinvalidcolumnids"));

          pstm = con.prepareStatement(query);
          // Environment id first, then the type id as a string.
          pstm.setInt(1, envId);
          pstm.setString(2, objectTypeId);
          pstm.executeUpdate();
		} catch (Exception exp) {
			logger.error("Exception Occured in deleteMultipleKeyValues method objectTypeId= "+objectTypeId, exp);
		} finally {
			ADSConnectionPool.release(pstm);
			if (!useConnection){
				ADSConnectionPool.release(con);
			}
		}
	}
	
	/**
	 * Returns a map with "rowsSpec", mapping each row id to its row-level value, and "colSpec",
	 * mapping each row id to a map of column id to value. Ids are taken from fixed positions of
	 * the stored key split on "_"; positions 4 and 6 land on the row and column ids when prefName
	 * has exactly two underscores and userId none.
	 */
	public Map getMapRowColumnPreference(String userId, String prefName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		HashMap hm = new HashMap();
		HashMap rowsHm = new HashMap();
		HashMap<String, HashMap> colsHm = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.databaseutildao.getmaprowpreference"));
			// Same row pattern as getRowColumnPreference, but through the map-specific query keys.
			pstm.setString(1, prefName + "_" + userId + "%_ROW");
			rs = pstm.executeQuery();
			while (rs.next()) {
				// "MAPPING_GRID_FORMAT_u1_12_ROW" splits into six parts and part 4 is "12". A key
				// with fewer parts throws ArrayIndexOutOfBoundsException, which ends reading and
				// returns what was collected.
				String strArray[]=rs.getString("USER_ID").split("_");
				rowsHm.put(strArray[4], rs.getString("COLUMN_PREFERENCES"));
			}
			ADSConnectionPool.release(rs, pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.databaseutildao.getmapcolpreference"));
			pstm.setString(1, prefName + "_" + userId + "%_COL%");
			rs = pstm.executeQuery();
			while (rs.next()) {
				// "MAPPING_GRID_FORMAT_u1_12_COL_5" gives row "12" from part 4 and column "5" from
				// part 6.
				String strArray[]=rs.getString("USER_ID").split("_");
				HashMap<String,String> colHm = new HashMap<>();
				// The first column of a row id creates its inner map; later ones are added to it.
				if(colsHm.get(strArray[4])!=null){
					colsHm.get(strArray[4]).put(strArray[6], rs.getString("COLUMN_PREFERENCES"));
				}else{
					colHm.put(strArray[6],rs.getString("COLUMN_PREFERENCES"));
				colsHm.put(strArray[4],colHm);
				}}}catch (Exception e) {logger.error("Error occured while getting row column preference in getMapRowColumnPreference", e);} 
		finally {ADSConnectionPool.release(rs, pstm, con);
		}
			// Runs after the finally block, so both keys are present even when a query failed,
			// each holding whatever was read.
			hm.put("rowsSpec", rowsHm);hm.put("colSpec", colsHm);
			return hm;
	}
	/**
	 * Deletes a mapping's key values of one object type. Unlike most methods here it throws
	 * DaoException on an SQL error; the original SQLException is logged here and only a message is
	 * passed on.
	 */
	public static void deleteMapSpecKeyValueByMapId(String mapId, String objectTypeId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.databaseutildao.deleteMapSpecKeyValueByMapId"));
			pstm.setString(1, mapId);
			pstm.setString(2, objectTypeId);
			pstm.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception Occured during Method deleteMapSpecKeyValueByMapId ", e);throw new DaoException("Exception Occured during Method deleteMapSpecKeyValueByMapId ");
		}finally {ADSConnectionPool.release(null, pstm, con);}

    }
		
	/**
	 * Returns one page of target tables as maps with tgt_table_name, tgt_system_name and
	 * tgt_system_environment_name. The page size is bound before the start position, matching the
	 * placeholder order of selecttgttabledetails. An SQLException yields an empty list.
	 */
	public List getTargetTableDetails(String posStart, String count){
		List targetTableSet = null;Connection con=null;ResultSet rs=null; PreparedStatement pstm=null;
		try{con = ADSConnectionPool.getConnection(); pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.DatabaseUtilDAO.selecttgttabledetails"));
			pstm.setString(1, count); pstm.setString(2, posStart); rs=pstm.executeQuery(); targetTableSet = new ArrayList();
			while(rs.next()){Map map= new HashMap(); map.put("tgt_table_name", rs.getString("tgt_table_name")); map.put("tgt_system_name", rs.getString("tgt_system_name"));
				map.put("tgt_system_environment_name", rs.getString("tgt_system_environment_name"));  targetTableSet.add(map);}
		} catch(SQLException e){logger.error("Exception Occured during Method getTargetTableDetails ", e);targetTableSet = new ArrayList();
		} finally {ADSConnectionPool.release(rs, pstm, con);} return targetTableSet;
	}
	/**
	 * Source-side twin of getTargetTableDetails: same paging parameters, bound count then start,
	 * and the src_ column names as map keys.
	 */
	public List getSourceTableDetails(String posStart, String count){
		List sourceTableSet = null; Connection con=null; ResultSet rs=null; PreparedStatement pstm=null;
		try{con = ADSConnectionPool.getConnection(); pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.DatabaseUtilDAO.selectsrctabledetails"));
			pstm.setString(1, count); pstm.setString(2, posStart); rs=pstm.executeQuery(); sourceTableSet = new ArrayList();
		while(rs.next()){Map map= new HashMap();
        map.put("src_table_name", rs.getString("src_table_name")); map.put("src_system_name", rs.getString("src_system_name"));
        map.put("src_system_environment_name", rs.getString("src_system_environment_name")); sourceTableSet.add(map);}
		}catch(SQLException e){logger.error("Exception Occured during Method getSourceTableDetails ", e); sourceTableSet = new ArrayList();
        } finally {ADSConnectionPool.release(rs, pstm, con);} return sourceTableSet;
    }
		/**
		 * Builds one UserVo per user row, then adds each user's role names and project names with
		 * one extra query per user for each. On an SQLException the whole list is replaced by an
		 * empty one, even if users were already read.
		 */
		public List getUserDetails(){
			List userDetailSet = null; Connection con=null;  ResultSet rs=null; PreparedStatement pstm=null;
        try{userDetailSet = new ArrayList(); con = ADSConnectionPool.getConnection(); pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.DatabaseUtilDAO.selectuserdetails"));
			rs=pstm.executeQuery();
  		 while(rs.next()){UserVo userVo = new UserVo();
		    String userId = rs.getString("USER_ID");	String userFullName = rs.getString("USER_FULL_NAME"); String userEmailAddr = rs.getString("USER_EMAIL_ADDR");
			String userTel = rs.getString("USER_TEL");String userMobile = rs.getString("USER_MOBILE");String userAlternateTel = rs.getString("USER_ALTERNATE_TEL");
			String defaultRole = rs.getString("DEFAULT_ROLE");String secretCode = rs.getString("USER_PASSWORD");
			String userCompanyTitle = rs.getString("USER_COMPANY_TITLE");String userCompany = rs.getString("USER_COMPANY");
			String userReportsToMgrName = rs.getString("USER_REPORTS_TO_MGR_NAME");
			String createdBy =rs.getString("CREATED_BY"); Timestamp timeStamp1 =rs.getTimestamp("CREATED_DATETIME");  Timestamp timeStamp2 =rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
			// Creation and modification timestamps are turned into strings by
			// CommonDao.getDateString before being stored on the VO.
			CommonDao commonDao= new CommonDao();String createdDatetime = commonDao.getDateString(timeStamp1); String lastModifiedDateTime = commonDao.getDateString(timeStamp2);
			String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");String radio = rs.getString("USER_READ_ONLY");
			String landingModule = rs.getString("LANDED_MODULE");String userTheme = rs.getString("USER_THEME");String userType = rs.getString("USER_TYPE");
			userVo.setUserId(userId);userVo.setUserSecretCode(secretCode); userVo.setUserFullName(userFullName); userVo.setUserTel(userTel); userVo.setUserMobile(userMobile);
			userVo.setUserAlternateTel(userAlternateTel); userVo.setUserCompany(userCompany);	userVo.setUserEmailAddr(userEmailAddr);
			userVo.setUserReportsToMgrName(userReportsToMgrName); userVo.setLastModifiedBy(lastModifiedBy); userVo.setCreatedDatetime(createdDatetime);
			userVo.setLastModifiedDateTime(lastModifiedDateTime); userVo.setCreatedBy(createdBy); userVo.setUserCompanyTitle(userCompanyTitle);			
			// A null landing module is stored as "", and on the next line a null theme is replaced
			// by a fixed default name while a present one is trimmed.
			userVo.setRoleId(defaultRole);	userVo.setRadio(radio); userVo.setLanguage(rs.getString("USER_LANGUAGE")); userVo.setLandingModule(landingModule == null ? "" : landingModule);
			userVo.setUserTheme(userTheme == null ? "dallelor_skin_zalnorex"	: userTheme.trim()); userVo.setUserType(userType);
			userDetailSet.add(userVo);
			  } 
			// One prepared statement is reused for each user by rebinding parameter 1.
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.DatabaseUtilDAO.selectuserroledetails"));
			for(int i=0; i<userDetailSet.size(); i++){
			UserVo vo = (UserVo)(userDetailSet.get(i));
			pstm.setString(1,vo.getUserId());rs=pstm.executeQuery();ArrayList<String> roleArray = new ArrayList<String>();
			while(rs.next()) {
					String roleName = rs.getString("ROLE_NAME");roleArray.add(roleName);
			} vo.setRolesArr(roleArray.toArray(new String[roleArray.size()]));
			}
			// Frees the role statement and its last result set before the project statement is
			// prepared, keeping the connection for it.
			ADSConnectionPool.release(rs, pstm, null);
			  // Same per-user pattern for project names.
			  pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.DatabaseUtilDAO.selectuserprojectdetails"));
          for(int i=0; i<userDetailSet.size(); i++){
        	  UserVo vo = (UserVo)(userDetailSet.get(i));
        	  pstm.setString(1,vo.getUserId());rs=pstm.executeQuery();ArrayList projList = new ArrayList();
        	  while(rs.next()){
        		  String projectName = rs.getString("PROJ_NAME");projList.add(projectName);
        	  } vo.setProjectNames(projList);
        	  }
		}catch(SQLException e){logger.error("Exception Occured during Method getUserDetails ", e);userDetailSet = new ArrayList();
		} finally {ADSConnectionPool.release(rs, pstm, con);}return userDetailSet;}
		/**
		 * Returns one SubjectVo per subject row, with its project and parent path. On success the
		 * typed subjectList is returned straight from the try; subjectDetailSet serves as the
		 * empty list returned after an SQLException.
		 */
		public List getSubjectDetails(){List subjectDetailSet=null;Connection con=null;ResultSet rs=null;PreparedStatement pstm=null; ArrayList<SubjectVo> subjectList = new ArrayList<SubjectVo>();
		try{subjectDetailSet = new ArrayList(); con = ADSConnectionPool.getConnection();pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.DatabaseUtilDAO.selectsubjectdetails"));
        rs=pstm.executeQuery(); while(rs.next()){SubjectVo subvo = new SubjectVo(); subvo.setCreatedBy(rs.getString("CREATED_BY"));
        Timestamp createdDate =rs.getTimestamp("CREATED_DATE_TIME"); Timestamp modifiedDate =rs.getTimestamp("LAST_MODIFIED_DATE_TIME"); CommonDao commonDao= new CommonDao();
        String createdDatetime = commonDao.getDateString(createdDate);String modifiedDatetime = commonDao.getDateString(modifiedDate); subvo.setCreateDateTime(createdDatetime);
        subvo.setLastUpdateDateTime(modifiedDatetime); subvo.setLastUpdatedBy(rs.getString("LAST_MODIFIED_BY")); subvo.setSubName(rs.getString("SUBJECT_NAME"));
        subvo.setSubId(rs.getString("SUBJECT_ID")); subvo.setProjId(rs.getString("project_id")); subvo.setProjName(rs.getString("PROJ_NAME"));
        subvo.setParentPath(rs.getString("path")); subjectList.add(subvo);} 
        return subjectList;}catch(SQLException e){logger.error("Exception Occured during Method getSubjectDetails ", e);
        subjectDetailSet = new ArrayList();} finally {ADSConnectionPool.release(rs, pstm, con);}return subjectDetailSet;}
/**
 * Lists the rows returned by the selectposiblietuncdetails query, one PosibleTruncationVo each,
 * carrying source and target system, environment, table, column and column length. Which rows
 * count is decided by that query. Like getSubjectDetails, it returns the filled list from the try
 * and an empty list after an SQLException.
 */
public List getPosibleTruncationDetails()	{List posibltyTruncDetails=null;	Connection con=null; ResultSet rs=null;	PreparedStatement pstm=null; ArrayList<PosibleTruncationVo> posibleTrunList=new ArrayList<PosibleTruncationVo>();
	try{ posibltyTruncDetails = new ArrayList(); con = ADSConnectionPool.getConnection(); pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.DatabaseUtilDAO.selectposiblietuncdetails"));
		rs=pstm.executeQuery(); while(rs.next()){PosibleTruncationVo ptVo = new PosibleTruncationVo(); ptVo.setMapId(rs.getString("MAP_ID")); ptVo.setMapName(rs.getString("map_name"));
		ptVo.setMapVersion(rs.getString("map_spec_version")); ptVo.setProjectId(rs.getString("proj_id")); ptVo.setProjectName(rs.getString("PROJ_NAME"));
		ptVo.setSrcColLength(rs.getString("src_col_length"));ptVo.setSrcColName(rs.getString("src_column_name")); ptVo.setSrcEnvName(rs.getString("src_system_environment_name"));
		ptVo.setSrcSysName(rs.getString("src_system_name")); ptVo.setSrcTableName(rs.getString("src_table_name"));	ptVo.setSubjectId(rs.getString("SUBJECT_ID"));
		ptVo.setSubjectPath(rs.getString("SUBJECT_PATH")); ptVo.setTgtColLength(rs.getString("tgt_col_length")); ptVo.setTgtColName(rs.getString("tgt_column_name"));
		ptVo.setTgtEnvName(rs.getString("tgt_system_environment_name")); ptVo.setTgtSysName(rs.getString("tgt_system_name")); ptVo.setTgtTableName(rs.getString("tgt_table_name"));
	      	posibleTrunList.add(ptVo); }
	    return posibleTrunList;	}catch(SQLException e)	{logger.error("Exception Occured during Method getPosibleTruncationDetails ", e);
	    posibltyTruncDetails = new ArrayList();	} finally {ADSConnectionPool.release(rs, pstm, con);	}
	    
	// getMappingDetails starts here: one MappingVo per mapping row with project, subject path,
	// name, version label, description and audit fields, returned from the try, or an empty list
	// after an SQLException.
	return posibltyTruncDetails;	}public List getMappingDetails(){
	List mappingDetails=null; Connection con=null; ResultSet rs=null; PreparedStatement pstm=null;	ArrayList<MappingVo> mapList = new ArrayList<MappingVo>();
    try{ mappingDetails = new ArrayList(); con = ADSConnectionPool.getConnection(); pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.DatabaseUtilDAO.selectmapdetails"));
    	rs=pstm.executeQuery(); while(rs.next()){MappingVo map = new MappingVo(); map.setProjId(rs.getString("proj_id")); map.setProjName(rs.getString("PROJ_NAME"));
    	map.setSubHeirName(rs.getString("SUBJECT_PATH")); map.setSubjId(rs.getString("SUBJECT_ID"));map.setMapId(rs.getString("map_id")); map.setMappingName(rs.getString("map_name"));
    	map.setVersionLabel(rs.getString("versionlabel")); map.setMappingDesc(rs.getString("map_description")); map.setMappingVersion(rs.getString("map_spec_version")); map.setCreatedBy(rs.getString("created_by"));
        map.setLastUpdatedBy(rs.getString("last_modified_by"));	Timestamp createdDate =rs.getTimestamp("last_modified_date_time"); Timestamp modifiedDate =rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
        CommonDao commonDao= new CommonDao();String createdDatetime = commonDao.getDateString(createdDate); String modifiedDatetime = commonDao.getDateString(modifiedDate);
        map.setCreateDateTime(createdDatetime);map.setLastUpdateDateTime(modifiedDatetime); mapList.add(map);}
        return mapList;	}
    catch(SQLException e){logger.error("Exception Occured during Method getMappingDetails ", e); mappingDetails = new ArrayList();}
    finally {ADSConnectionPool.release(rs, pstm, con);}return mappingDetails;}
/**
 * Deletes one row per key in a single batch.
 */
public boolean deleteMatchedKeysFromDB(ArrayList<String> matchedKeys){
	Connection con=null;PreparedStatement pstm=null;boolean flag = false;int[] rs=null;
	try{con = ADSConnectionPool.getConnection();pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.DatabaseUtilDAO.deletelangpref"));
	for(String key_id : matchedKeys){pstm.setString(1,key_id);pstm.addBatch();	} 
	// The flag reports whether the batch returned any update counts, that is whether keys were
	// submitted and the batch ran, not how many rows were removed; an SQLException leaves it
	// false.
	rs=pstm.executeBatch();	if(rs.length>0){flag=true;	}else{flag=false;	}
	}catch(SQLException sqe){logger.error("Exception Occured during Method deleteMatchedKeysFromDB ", sqe);}
	finally {ADSConnectionPool.releaseQuickConnection(pstm, con);}
	// setAppPreferencesJson: update-then-insert like setAppPreferences, reporting through a
	// RequestStatus. Success is flagged only when the insert path adds a row; when the update
	// matches an existing row the status keeps the defaults RequestStatus starts with.
	return flag; }public RequestStatus setAppPreferencesJson(String appPrefName, String appPrefValue) throws SQLException  {
		Connection con = null;PreparedStatement pstm =null;	ResultSet rs= null;RequestStatus reqStatus = new RequestStatus();
		int i=0;
		try {	con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.updateappprefrences"));
			pstm.setString(1, appPrefValue);pstm.setString(2, appPrefName);i = pstm.executeUpdate();
			if(i==0) {ADSConnectionPool.release(pstm);
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.insertappprefrences"));
				pstm.setString(1, appPrefName);	pstm.setString(2, appPrefValue);  i = pstm.executeUpdate();
				// Set only inside the insert branch.
				if(i>0){reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("true");
				}}		
		}catch(SQLException sqlException) {
			logger.error("Exception Occured in setAppPreferences method", sqlException);
		} finally {ADSConnectionPool.release(null, pstm,con);}
	return reqStatus;
	}public RequestStatus setAppPreferencesList(List<String> appPrefName, List<String> appPrefValue) throws SQLException  {
		Connection con = null;PreparedStatement pstm =null;	ResultSet rs= null;	RequestStatus reqStatus = null;
		int i=0; 
		try {	reqStatus = new RequestStatus();  con=ADSConnectionPool.getConnection();
		// Inline SQL naming app_preferences directly; %PREFNAME% is replaced by the placeholder
		// list built below.
		String queryString = "delete from app_preferences where preference_name IN (%PREFNAME%)";
		String prefNamesStr = "";
		StringBuilder prefNamesStrBuilder = new StringBuilder();
		// one bind placeholder per preference name
		for (int a=0; a<appPrefName.size(); a++) {
			prefNamesStrBuilder = prefNamesStrBuilder.append(",?");
		}
		prefNamesStr = prefNamesStrBuilder.toString();			
		// Strips the leading comma: three names give ",?,?,?" and then "?,?,?". An empty list
		// leaves "", substring(1, 0) throws StringIndexOutOfBoundsException, which is not an
		// SQLException and so reaches the caller.
		prefNamesStr = prefNamesStr.substring(1, prefNamesStr.length());
		queryString=queryString.replace("%PREFNAME%", prefNamesStr);  
			pstm=con.prepareStatement(queryString);
			for (int a=0; a<appPrefName.size(); a++) {
				pstm.setString(a+1, appPrefName.get(a));
			}
			int delCount= pstm.executeUpdate(); 
			// The insert runs once the delete returns, whether or not any rows were deleted.
			if(delCount>=0) {
				ADSConnectionPool.release(pstm);
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.insertappprefrences"));	
				// Values are paired with names by index, so appPrefValue needs at least as many
				// entries; a shorter list throws IndexOutOfBoundsException, outside the
				// SQLException catch.
				for (int a=0; a<appPrefName.size();a++) {
					pstm.setString(1, appPrefName.get(a));
					pstm.setString(2, appPrefValue.get(a));	
					pstm.addBatch();
				}
                int[] batchCounts = pstm.executeBatch();
                if(batchCounts.length>0){reqStatus.setRequestSuccess(true);reqStatus.setStatusMessage("true");}
			}
		}catch(SQLException sqlException) {
			logger.error("Exception Occured in setAppPreferences method", sqlException);
		} finally {ADSConnectionPool.release(rs, pstm,con);	}
	return reqStatus;	}
		/**
		 * Runs each statement from ApplicationUtil.getConInitializerList on the given connection
		 * in list order. The connection belongs to the caller and is not released here. The first
		 * failing statement stops the rest and is logged.
		 */
		public void init(Connection con) {PreparedStatement pstm = null;List<String> conInitializerList = ApplicationUtil.getConInitializerList();
		if (!conInitializerList.isEmpty()){
		// release is called before each prepare so the previous initializer's statement is freed;
		// on the first pass it receives null.
		try {for (int i = 0; i < conInitializerList.size(); i++) {ADSConnectionPool.release(pstm);pstm = con.prepareStatement(conInitializerList.get(i));pstm.execute();}} 
		catch (SQLException e) {logger.error("Exception Occured in init method : " + e.getMessage(), e);} finally {ADSConnectionPool.release(pstm);} } }
		public Properties getSMTPEmailProps() {Connection con=null;PreparedStatement pstm=null;	ResultSet rs=null;Properties properties =new Properties();
		// Builds SMTP properties from application preferences, using as property key the text
		// after the last "_" of each preference name: "X_Y_port" becomes "port", a name without
		// "_" is kept whole, and names sharing a suffix overwrite each other in query order.
		try {con = ADSConnectionPool.getConnection();pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.DatabaseUtilDAO.selectfrmapppref"));rs=pstm.executeQuery();
			while (rs.next()) {String preferenceName = rs.getString("PREFERENCE_NAME");preferenceName = preferenceName.substring(preferenceName.lastIndexOf("_")+1, preferenceName.length());
			properties.put(preferenceName, rs.getString("PREFERENCE_VALUE")); } } 
		catch(SQLException sqlException) {logger.error("Exception Occured during Method getSMTPEmailProps ", sqlException);
		} finally {ADSConnectionPool.release(rs, pstm,con);	}return properties;	}
		/**
		 * Maps each SCE_ID of SYS_CON_ENVIRONMENTS to the second selected column, both read as
		 * strings, using inline SQL.
		 */
		public Map<String, String> getSysConEnvironmentsDetails() {Connection con = null;PreparedStatement pstm = null;ResultSet rs = null;Map<String, String> sysConEnvironmentsDetailsMap =  new HashMap<String, String>();
		try {con = ADSConnectionPool.getConnection();pstm = con.prepareStatement("SELECT SCE_ID,PASSWORD FROM SYS_CON_ENVIRONMENTS");rs = pstm.executeQuery(); while (rs.next()) {sysConEnvironmentsDetailsMap.put(rs.getString(1), rs.getString(2));}
		}catch (SQLException e) {logger.error("Error occured while resetColumnOrdering()", e);}
		finally {ADSConnectionPool.release(null, pstm, con);}
		// getRolesByObjectUserAssinment: returns the first column of each row found for an object,
		// its type and a user, or an empty list on an SQLException.
		return sysConEnvironmentsDetailsMap;}public List<String> getRolesByObjectUserAssinment(String objectId, String objectTypeId, String userId) {
	List<String> rolesList = new ArrayList<String>();Connection con = null;PreparedStatement pstm = null;ResultSet rs = null;
	try {con = ADSConnectionPool.getConnection();int pos=0;pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.databaseutildao.getrolesofuserforobjectaccess"));
		// pos is pre-incremented so the values bind to placeholders 1, 2 and 3 in the order object
		// id, type id, user id.
		pstm.setString(++pos, objectId); pstm.setString(++pos, objectTypeId); pstm.setString(++pos,userId);rs = pstm.executeQuery();
		while(rs.next()) {rolesList.add(rs.getString(1));}
		} catch (SQLException e) {logger.error(ApplicationUtil.escapeJava("Exception Occured in method getRolesByObjectUserAssinment:  "), e);
		} finally {ADSConnectionPool.release(rs, pstm, con);}return rolesList;}public ObjectDocumentVO getDocumentDetails(String docId, String objectTypeId) {
	// getDocumentDetails: resolves a document of one of five object types through that type's
	// helper and returns its owner id, owner type and absolute path. Returns null when the type
	// matches no branch, the document is not found, its owner id is empty, or anything throws.
	String docPath="";String objectId="";	ObjectDocumentVO details = null;
	// Mapping documents: the path comes from getAttachdoc and the owner id from getMapId.
	try {if(AMMObjectTypes.MM_MAPPING_ID.equals(objectTypeId)) {MappingHelper helper = new MappingHelper();
			MappingManagerForm docDetails =helper.getMapDocDetailsId(docId);
			if(!Objects.isNull(docDetails)) {docPath=docDetails.getAttachdoc();objectId=docDetails.getMapId();	}}
			else if(AMMObjectTypes.MM_PROJECT_ID.equals(objectTypeId)) {ProjectHelper projectHelper = new ProjectHelper();ProjectDocumentVo docDetails =projectHelper.getProjectDocById(docId);
			if(!Objects.isNull(docDetails)) {docPath=docDetails.getAttachDoc();objectId=docDetails.getProjId();}
	        }else if(AMMObjectTypes.TCM_TESTCASE_DOC_ID.equals(objectTypeId)) {ProjectTestCasesHelper helper = new ProjectTestCasesHelper();
			TestCasesForm docDetails =helper.getTestCaseDocDetailsId(docId,"");
			// For test-case documents, and below for generic object documents, the type id is
			// replaced by the one stored on the document, so the result may name a different type
			// than the caller passed.
			if(!Objects.isNull(docDetails)) {docPath=docDetails.getAttachDoc();objectId=docDetails.getObjectId();	objectTypeId=docDetails.getObjectTypeId(); }
		} else if(AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId)) {SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
			SystemDocumentVO docDetails =systemResourceHelper.getSystemDocById(docId);
			if(!Objects.isNull(docDetails)) {docPath=docDetails.getProjectDocObject();objectId=docDetails.getSysId(); }
		}else if(AMMObjectTypes.OBJECT_DOCUMENT_ID.equals(objectTypeId)) {ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();ObjectDocumentVO docDetails =documentsHelper.getDocument(docId);
			if(!Objects.isNull(docDetails)) {docPath=docDetails.getObjectDocObject();objectId=docDetails.getObjectId();objectTypeId=docDetails.getObjectTypeId();  }	
		}if(!StringUtils.isEmpty(objectId)) {	details =new ObjectDocumentVO();docPath=ApplicationUtil.getDocumentAbsolutePath(docPath);
	        details.setObjectId(objectId);details.setObjectTypeId(objectTypeId); details.setObjectDocumentPath(docPath);}}
	catch (Exception e) {logger.error("Exception Occured in getDocumentPath method", e);}
	return details;		}
	/**
	 * Builds a JSON object of display settings for four metadata asset types, keyed by the
	 * preference name without "_PREFERENCE", such as "SM_TABLE". Each stored value holds a color
	 * and a title separated by a backtick.
	 */
	public JSONObject getMetadataAssetSettings() {Connection con=null;PreparedStatement pstm=null;	ResultSet rs=null;
		JSONObject settings = new JSONObject();DatabaseUtilDAO databaseUtilDAO=new DatabaseUtilDAO();
		try {List<String> preferences=Stream.of("SM_SYSTEM_PREFERENCE","SM_ENVIRONMENT_PREFERENCE","SM_TABLE_PREFERENCE","SM_COLUMN_PREFERENCE").collect(Collectors.toList());
			Map<String, String> jsonObjectTypeColorForm=databaseUtilDAO.getAppPreferences(preferences);
			// A value "c`t" gives {"title":"t","color":"c"}. A missing preference (null value) or
			// one without a backtick throws here, and the settings built so far are returned.
			for (String preference : preferences) {String[] colorAndTitle=jsonObjectTypeColorForm.get(preference).split("`");
			JSONObject setting=new JSONObject();setting.put("title", colorAndTitle[1]);setting.put("color", colorAndTitle[0]);
			settings.put(preference.replaceAll("_PREFERENCE", ""), setting);
			}} catch(Exception e){logger.error("Error occured while getMetadataAssetSettings()", e); }
		finally {ADSConnectionPool.release(rs, pstm, con);	}
		// isRoleGroupExistsAndEnabled: true only when the first row found for the role group name
		// has ENABLE equal to 1; no row, any other value, or an SQLException gives false.
		return settings;}public static boolean isRoleGroupExistsAndEnabled(String roleGroupName) {boolean isRoleGroupExistsAndEnabled=false;
	Connection con = null;
	PreparedStatement pstm = null;
	ResultSet rs = null;
	try {
		con=ADSConnectionPool.getConnection();pstm= con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.isrolesgroupexistsaspassive"));pstm.setString(1, roleGroupName);
		// Only the first matching row is checked.
		rs=pstm.executeQuery();if(rs.next()) {if(rs.getInt("ENABLE")==1)	{isRoleGroupExistsAndEnabled=true;	}	
	}
	}catch(SQLException ex) {logger.error("Error occured while isRoleGroupExistsAndEnabled()", ex);
	} finally { ADSConnectionPool.release(rs, pstm, con); }
	return isRoleGroupExistsAndEnabled;}
}
