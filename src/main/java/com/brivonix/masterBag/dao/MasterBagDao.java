/*
 * Reads and writes master definitions and the key-value rows that describe them, then turns those
 * rows into form and grid descriptions for the browser. A definition's fields are key-value rows
 * stored under the definition id. Values entered on a saved form are rows stored under a node id,
 * and their KEY_NAME holds the KV_ID of the field they fill; getDHTMLXFormatMetaData and
 * buildJSONFormWithValues join the two by parsing that key back to a number. Writes go from JSON
 * text through addKeyValues, which fills defaults, to addKeyValue, which inserts or updates each
 * row, and nearly every method takes its own pooled connection and releases it in finally.
 */
package com.brivonix.masterBag.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.vo.ADSKeyValueObjects;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.masterBag.helper.MasterBagVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterBagDao {

    private static final Logger logger = LogManager.getLogger(MasterBagDao.class);

    /**
     * Inserts one definition row and returns the key the driver generates for MTD_ID. A result of
     * 0 means nothing was inserted, no key came back or an SQLException was logged, so callers
     * must treat 0 as failure rather than as an id.
     */
    public int saveMasterDefinition(String name, String description, String nodeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int objectId = 0;
        try {
            con = ADSConnectionPool.getConnection();
            // Naming MTD_ID in the column array asks the driver to return that column through
            // getGeneratedKeys.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.masterBag.dao.saveMasterDefinition"), new String[]{"MTD_ID"});
            pstm.setString(1, name);
            pstm.setString(2, description);
            pstm.setString(3, nodeId);
            int i = pstm.executeUpdate();
            if (i > 0) {
                rs = pstm.getGeneratedKeys();
                if (rs.next()) {
                    objectId = rs.getInt(1);
                }
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in saveMasterDefinition", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return objectId;
    }

    /**
     * Changes the name and description of the definition currently called oldName. A first query
     * resolves oldName to its MTD_ID, and a second statement updates that row. The result is the
     * updated-row count, not an id, and is 0 when nothing matched or an SQLException was logged.
     */
    public int updateMasterDefinition(String name, String oldName, String description, String nodeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int objectId = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.masterBag.dao.getMasterDefinitionIdByName"));
            pstm.setString(1, oldName);
            int selMTD_ID = 0;
            rs = pstm.executeQuery();
            // If several rows share oldName, the loop keeps the id of the last one returned; if
            // none match, selMTD_ID stays 0 and the update targets id 0.
            while (rs.next()) {
                // The id is read as text and parsed, so a non-numeric value throws
                // NumberFormatException, which is not caught here.
                selMTD_ID = Integer.parseInt(rs.getString(1));
            }
            // The lookup statement is released before pstm is reassigned, because the finally
            // block only sees the last statement; the lookup's result set is still released there
            // through rs.
            ADSConnectionPool.release(pstm);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.masterBag.dao.updateMasterDefinition"));
            pstm.setString(1, name);
            pstm.setString(2, description);
            pstm.setInt(3, selMTD_ID);
            int i = pstm.executeUpdate();
            if (i > 0) {
                objectId = i;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in saveMasterDefinition", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return objectId;
    }

    /**
     * Returns fixed text for a two-field array: Name shown as an input and Description as an
     * editor, both with id 1. Keys and strings are unquoted, so it is not strict JSON text.
     */
    public String getNewMasterDefaultValues() {
        String coljsondata = "";
        coljsondata = coljsondata + "[{id:" + 1 + ",key:Name,value:Name,description:Name,type:input,description:description,"
                + "reguralExpresion:reguralExpresion,mandatory:mandatory,catOptionOrder:catOptionOrder,comp:comp,keystyle:keystyle,valuestyle:valuestyle},";
        coljsondata = coljsondata + "{id:" + 1 + ",key:Description,value:Description,description:Description,type:editor,description:description,"
                + "reguralExpresion:reguralExpresion,mandatory:mandatory,catOptionOrder:catOptionOrder,comp:comp,keystyle:keystyle,valuestyle:valuestyle}]";
        return coljsondata;

    }

    /**
     * Lists every definition row as a MasterBagVo, copying id, name, description and module. On an
     * SQLException the error is logged and the rows read so far are returned, so an empty list
     * does not prove the table is empty.
     */
    public List getMasterDefinitions() {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List mdList = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.masterBag.dao.getMasterDefinitions"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                MasterBagVo mv = new MasterBagVo();
                mv.setMtdId(rs.getInt("MTD_ID"));
                mv.setMtdName(rs.getString("MTD_NAME"));
                mv.setMtdDesc(rs.getString("MTD_DESC"));
                mv.setAdsModuleId(rs.getString("ADS_MODULE"));
                mdList.add(mv);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getTabName", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mdList;
    }

    /**
     * Same mapping as getMasterDefinitions but limited to one module, whose id is bound as text to
     * ADS_MODULE; the SQL is written inline rather than read through QueryReader.
     */
    public List getMasterDefinitionsGrid(String nodeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List mdList = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement("SELECT MTD_ID,MTD_NAME,MTD_DESC,ADS_MODULE FROM MT_DEFINITION WHERE ADS_MODULE =  ?");
            pstm.setString(1, nodeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                MasterBagVo mv = new MasterBagVo();
                mv.setMtdId(rs.getInt("MTD_ID"));
                mv.setMtdName(rs.getString("MTD_NAME"));
                mv.setMtdDesc(rs.getString("MTD_DESC"));
                mv.setAdsModuleId(rs.getString("ADS_MODULE"));
                mdList.add(mv);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getTabName", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mdList;
    }

    /**
     * Loads the key-value rows for one object and object type into KeyValue beans in the query's
     * row order. It copies id, key, value, type, order, component, styles and default value. A
     * database error is rethrown as DaoException carrying only a message, so the SQL cause is
     * found in the log, not in the exception.
     */
    public List<KeyValue> retrieveKeyValueOnNodeId(String nodeid, String objecttypeId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<KeyValue> projlist = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.retrieveKeyValueOnNodeId"));
            pstm.setString(1, nodeid);
            pstm.setString(2, objecttypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                KeyValue systemKeyValuesVoc = new KeyValue();
                systemKeyValuesVoc.setId(rs.getInt("KV_ID"));
                systemKeyValuesVoc.setKey(rs.getString("KEY_NAME"));
                systemKeyValuesVoc.setValue(rs.getString("KEY_VALUE"));
                systemKeyValuesVoc.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
                systemKeyValuesVoc.setObjectId(rs.getString("OBJECT_ID"));
                // KV_TYPE text becomes a UIType through KeyValue.UIType.getType; the builders
                // below compare that enum's toString text, so this mapping decides which branch
                // each field takes there.
                systemKeyValuesVoc.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
                systemKeyValuesVoc.setOrder(rs.getFloat("KV_ORDER"));
                systemKeyValuesVoc.setComponent(rs.getString("COMPONENT"));
                systemKeyValuesVoc.setKeyStyle(rs.getString("LABEL_WIDTH"));
                systemKeyValuesVoc.setValueStyle(rs.getString("CONTROL_WIDTH"));
                systemKeyValuesVoc.setDefaultValue(rs.getString("DEFAULTVALUE"));

                projlist.add(systemKeyValuesVoc);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method retrievekeyvalue ", sqlException);
            throw new DaoException("Exception Occured during Method retrievekeyvalue ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projlist;
    }

    /**
     * Works like retrieveKeyValueOnNodeId but for several objects at once. nodeIds may arrive in
     * list form such as "[3, 5]"; it is reduced to "3,5" and bound as a single text parameter, so
     * matching several ids depends on how the stored query uses that string.
     */
    public List<KeyValue> retrieveKeyValueOnNodeIds(String nodeIds, String objectType) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<KeyValue> projlist = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            // Brackets and spaces are stripped before tokenising, so "[3, 5]" yields the tokens 3
            // and 5.
            StringTokenizer st = new StringTokenizer(nodeIds.replace("[", "").replace("]", "").replace(" ", ""), ",");
            String s = "";
            StringBuilder sBuilder = new StringBuilder("");

            while (st.hasMoreTokens()) {
                sBuilder = sBuilder.append(",").append(st.nextToken()).append("");
            }
            s = sBuilder.toString();
            // Each token was appended with a leading comma, giving ",3,5", and substring(1) drops
            // the first comma to leave "3,5". A single token "3" gives ",3", length 2, which trims
            // to "3"; with no tokens s becomes "".
            if (s.length() > 1) {
                s = s.substring(1, s.length());
            } else {
                s = "";
            }

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.retrieveKeyValueOnNodeIds"));
            pstm.setString(1, s);
            pstm.setString(2, objectType);
            rs = pstm.executeQuery();
            while (rs.next()) {
                KeyValue systemKeyValuesVoc = new KeyValue();
                systemKeyValuesVoc.setId(rs.getInt("KV_ID"));
                systemKeyValuesVoc.setKey(rs.getString("KEY_NAME"));
                systemKeyValuesVoc.setValue(rs.getString("KEY_VALUE"));
                systemKeyValuesVoc.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
                systemKeyValuesVoc.setObjectId(rs.getString("OBJECT_ID"));
                systemKeyValuesVoc.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
                systemKeyValuesVoc.setOrder(rs.getFloat("KV_ORDER"));
                systemKeyValuesVoc.setComponent(rs.getString("COMPONENT"));
                systemKeyValuesVoc.setKeyStyle(rs.getString("LABEL_WIDTH"));
                systemKeyValuesVoc.setValueStyle(rs.getString("CONTROL_WIDTH"));
                systemKeyValuesVoc.setDefaultValue(rs.getString("DEFAULTVALUE"));

                projlist.add(systemKeyValuesVoc);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method retrievekeyvalue ", sqlException);
            throw new DaoException("Exception Occured during Method retrievekeyvalue ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projlist;
    }

    /**
     * Loads the fields of a definition looked up by its name rather than its id. It copies a
     * different column set from the other loaders: description, mandatory flag and
     * KEYSTYLE/VALUESTYLE instead of order, component and default value.
     */
    public List<KeyValue> getMasterDefinitionForm(String masterName, String objecttypeId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<KeyValue> projlist = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.getMasterDefinitionForm"));
            pstm.setString(1, masterName);
            pstm.setString(2, objecttypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                KeyValue systemKeyValuesVoc = new KeyValue();
                systemKeyValuesVoc.setId(rs.getInt("KV_ID"));
                systemKeyValuesVoc.setKey(rs.getString("KEY_NAME"));
                systemKeyValuesVoc.setValue(rs.getString("KEY_VALUE"));
                systemKeyValuesVoc.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
                systemKeyValuesVoc.setObjectId(rs.getString("OBJECT_ID"));
                systemKeyValuesVoc.setDescription(rs.getString("DESCRIPTION"));
                systemKeyValuesVoc.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
                systemKeyValuesVoc.setMandatory(rs.getString("MANDATORY"));
                systemKeyValuesVoc.setKeyStyle(rs.getString("KEYSTYLE"));
                systemKeyValuesVoc.setValueStyle(rs.getString("VALUESTYLE"));
                projlist.add(systemKeyValuesVoc);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method retrievekeyvalue ", sqlException);
            throw new DaoException("Exception Occured during Method retrievekeyvalue ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projlist;
    }

    /**
     * Builds grid data for one saved object. The columns are the fields stored under objectId with
     * type MT_DEFINITION, and the cells come from the values stored under nodeid with type
     * MT_DEFINITION_VALUE.
     */
    public HashMap<String, Object> getMDSingleOptions(String objectId, String nodeid) throws DaoException {
        List<KeyValue> form = retrieveKeyValueOnNodeId(objectId, "MT_DEFINITION");
        List<KeyValue> fromValues = retrieveKeyValueOnNodeId(nodeid, "MT_DEFINITION_VALUE");
        return getDHTMLXFormatMetaData(form, fromValues);
    }

    /**
     * Builds grid data for several objects: columns come from the fields of formId, and cells from
     * the values of every id in objectIds. Rows are assembled by position within each field's
     * value list, so row n holds the n-th value of each field in query order. A row lines up with
     * one object only when each object supplies every field in the same order.
     */
    public HashMap<String, Object> getMDMultipleOptions(String formId, String formType, String objectIds, String objectType) throws DaoException {
        List<KeyValue> form = retrieveKeyValueOnNodeId(formId, formType);
        List<KeyValue> fromValues = retrieveKeyValueOnNodeIds(objectIds, objectType);
        return getDHTMLXFormatMetaData(form, fromValues);
    }

    /**
     * Turns field rows and value rows into grid data. Each field in form is a column headed by its
     * value, and each value row joins the field whose id equals its key. Columns are then padded
     * with "NULL" to equal length and turned so that each entry of SCAN_DATA is one row. For
     * example, fields 7 and 9 with values 7:a, 7:b and 9:c give columns [a, b] and [c, NULL] and
     * rows [a, c] and [b, NULL].
     */
    public HashMap<String, Object> getDHTMLXFormatMetaData(List<KeyValue> form, List<KeyValue> fromValues) {
        HashMap<String, Object> hmRet = new HashMap<>();
        StringBuilder colNameList = new StringBuilder();
        List<Object[]> columnValues = new ArrayList<>();
        List<String> columnNames = new ArrayList<>();
        List<String> columnWidths = new ArrayList<>();
        StringBuilder colTypeList = new StringBuilder();
        StringBuilder colAlignList = new StringBuilder();
        StringBuilder colVAlignList = new StringBuilder();
        int colNameCount = 0;

        // Keyed by the value row's key text, so the values of one field gather in one list in the
        // order fromValues lists them.
        Map valuesObj = new LinkedHashMap();
        for (KeyValue dd : form) {
            if (colNameList.length() > 0) {
                colNameList.append(",");
            }
            colNameCount++;
            colNameList.append(dd.getValue());
            columnNames.add(dd.getValue());
            // The width comes from columnWidthByType using the field's UIType text, giving "*" for
            // any type it does not list.
            columnWidths.add(columnWidthByType(dd.getUIType().toString()));

            fromValues.forEach((dd1) -> {
                String keyId = dd1.getKey();
                // Each value key must parse as an integer, or NumberFormatException leaves this
                // method; fromValues is scanned once per field, so the cost grows with fields
                // times values.
                if (dd.getId() == Integer.parseInt(keyId)) {
                    if (valuesObj.get(keyId) != null) {
                        List valueList = ((List) valuesObj.get(keyId));
                        valueList.add(dd1.getValue());
                        valuesObj.put(keyId, valueList);
                    } else {
                        List<String> dList1 = new ArrayList<>();
                        dList1.add(dd1.getValue());
                        valuesObj.put(keyId, dList1);
                    }

                }
            });

        }
        // This pass puts the columns in form order and gives a column with no values a null entry.
        // orderValuesMap is keyed by the numeric id while valuesObj is keyed by text, hence the +
        // "" in the lookup.
        Iterator orderFormIterator = form.iterator();
        Map orderValuesMap = new LinkedHashMap<>();
        while (orderFormIterator.hasNext()) {
            KeyValue valuesvo = ((KeyValue) orderFormIterator.next());
            orderValuesMap.put(valuesvo.getId(), valuesObj.get(valuesvo.getId() + ""));
        }
        Set entrySet = orderValuesMap.entrySet();
        int size = 0;
        for (Object entry : entrySet) {
            Map.Entry<String, List> e = (Map.Entry<String, List>) entry;
            // size becomes the length of the longest column; with no values at all it stays 0.
            if (e.getValue() != null && e.getValue().size() > size) {
                size = e.getValue().size();
            }
        }

        // pad every column with "NULL" up to the longest column
        for (Object entry : entrySet) {
            // The entry is cast as if keyed by String, but the keys are the boxed ids put above;
            // the key is only passed back to put, so the same key is replaced.
            Map.Entry<String, List> e = (Map.Entry<String, List>) entry;
            if (e.getValue() == null) {
                List<String> dList = new ArrayList<>();
                for (int i = 0; i <= size - 1; i++) {
                    dList.add(i, "NULL");
                }
                // Replacing the value of a key already in the map is not a structural change, so
                // this put while iterating entrySet does not throw
                // ConcurrentModificationException. When size is 0 the new list is simply empty.
                orderValuesMap.put(e.getKey(), dList);
            } else if (e.getValue().size() < size) {
                // Shorter lists are extended in place, so the list held in valuesObj is the same
                // one that grows.
                for (int i = e.getValue().size(); i < size; i++) {
                    (e.getValue()).add("NULL");
                }
            }
        }
        ArrayList values = new ArrayList<>(orderValuesMap.values());

        Iterator<List<String>> itrr = values.iterator();
        // After padding no entry is null, so this test only skips the case where form had no
        // fields. Fields with no values give a table with zero columns and leave SCAN_DATA empty.
        if (values.size() > 0 && values.get(0) != null) {
            // table holds one row per field and one column per value position, sized from the
            // first list, which matches the others after padding.
            Object[][] table = new Object[values.size()][((List) values.get(0)).size()];
            int ii = 0;
            while (itrr.hasNext()) {
                List<String> list1 = itrr.next();
                if (list1 != null) {
                    Iterator<String> itr2 = list1.iterator();
                    int jj = 0;
                    while (itr2.hasNext()) {
                        table[ii][jj] = itr2.next();
                        jj++;
                    }
                    ii++;
                }

            }

            // transpose columns into rows
            Object[][] pivot = new Object[table[0].length][];
            // pivot[r] becomes grid row r with one cell per field; for example, a two-field table
            // with three values each gives three rows of two cells.
            for (int row = 0; row < table[0].length; row++) {
                pivot[row] = new Object[table.length];
            }

            for (int row = 0; row < table.length; row++) {
                for (int col = 0; col < table[row].length; col++) {
                    pivot[col][row] = table[row][col];
                }
            }
            // Each Object[] in columnValues is one grid row in field order, matching
            // DB_SCAN_HEADER.
            columnValues.addAll(Arrays.asList(pivot));
        }
        try {
            hmRet.put("SCAN_DATA", columnValues);
            hmRet.put("COLUMN_WIDTHS", columnWidths);
            hmRet.put("DB_SCAN_HEADER", columnNames);
            // Header and data lengths are stored as strings; the data length is the number of grid
            // rows, which equals the longest value column.
            hmRet.put("DB_SCAN_HEADER_LENGTH", "" + colNameCount);// size of metadata
            hmRet.put("DB_SCAN_DATA_LENGTH", "" + columnValues.size());// size of scan data
            // Nothing in this method appends to colTypeList or the two align builders, so these
            // three entries are empty strings; COLUMN_WIDTHS and DB_SCAN_COL_WIDTH hold the same
            // list.
            hmRet.put("DB_SCAN_COL_TYPE", colTypeList.toString());
            hmRet.put("DB_SCAN_COL_WIDTH", columnWidths);
            hmRet.put("DB_SCAN_COL_ALIGN", colAlignList.toString());
            hmRet.put("DB_SCAN_COL_VALIGN", colVAlignList.toString());

            return hmRet;
        } catch (Exception e) {
            logger.error(e.getMessage() + "getDHTMLXFormatMetaData=", e);
            return null;
        }
    }

    /**
     * Maps a UI type's display text to a column width string. The match is exact and
     * case-sensitive, so "Text Box" gives "150" and "Check Box" gives "100", while "textbox" or
     * "Textbox" falls to the default "*".
     */
    public String columnWidthByType(String columnType) {
        String width = "*";
        switch (columnType) {
            case "Check Box":
                width = "100";
                break;
            case "Radio":
                width = "100";
                break;
            case "Text Box":
                width = "150";
                break;
            case "Rich Editor":
                width = "150";
                break;
            case "Combo Box":
                width = "100";
                break;
            case "Label":
                width = "150";
                break;
            case "Text Area":
                width = "150";
                break;
            case "List":
                width = "100";
                break;
            case "Color Picker":
                width = "100";
                break;
            case "Date Picker":
                width = "100";
                break;
            default:
                break;
        }
        return width;
    }

    /**
     * Writes a list of field or value rows for one object. A map whose "id" is "0" becomes an
     * insert through Insertkeyvalue, and any other id updates the row with that id through
     * Updatekeyvalue; both statements are prepared once and reused for each map. The method
     * returns true once every map is written and false after a logged SQLException, and rows
     * written before a failure are not undone here.
     */
    public boolean addKeyValue(List<LinkedHashMap<String, String>> mapkeyvaluesslist, String objectId, String objecttypeId, String userId) {
        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement upstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            // One timestamp is taken before the loop, so every row written in a call gets the same
            // modified time.
            Timestamp timeStamp = CommonDao.getDateTime();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.Insertkeyvalue"));
            upstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.Updatekeyvalue"));
            for (int i = 0; i < mapkeyvaluesslist.size(); i++) {

                // A map without "id" throws NullPointerException here; addKeyValues and
                // buildJsonForComboKeyvalue both put one.
                if (mapkeyvaluesslist.get(i).get("id").equalsIgnoreCase("0")) {
                    // The insert binds 30 positions in a fixed order through pos. insertKeyValue
                    // binds the same Insertkeyvalue query in the same order, so a column added to
                    // one must be added to the other at the same position.
                    int pos = 0;
                    pstm.setString(++pos, mapkeyvaluesslist.get(i).get("key"));
                    pstm.setString(++pos, mapkeyvaluesslist.get(i).get("value"));
                    pstm.setString(++pos, objecttypeId);
                    pstm.setString(++pos, objectId);
                    pstm.setString(++pos, "1");
                    pstm.setString(++pos, mapkeyvaluesslist.get(i).get("type"));
                    pstm.setString(++pos, mapkeyvaluesslist.get(i).get("keystyle"));
                    pstm.setString(++pos, mapkeyvaluesslist.get(i).get("valuestyle"));
                    // catOptionOrder must be an integer string; "2.5" or a missing entry throws
                    // NumberFormatException, which is not an SQLException and escapes the method,
                    // though finally still releases the statements.
                    int order = Integer.parseInt(mapkeyvaluesslist.get(i).get("catOptionOrder"));
                    pstm.setInt(++pos, order);
                    // From here each optional entry falls back to a fixed default when missing,
                    // for example published to "1" and mandatory to "0", so a sparse map can still
                    // be inserted.
                    pstm.setString(++pos, (mapkeyvaluesslist.get(i).get("component") == null ? "" : mapkeyvaluesslist.get(i).get("component")));
                    pstm.setString(++pos, (mapkeyvaluesslist.get(i).get("defaultValue") == null ? "" : mapkeyvaluesslist.get(i).get("defaultValue")));
                    pstm.setString(++pos, mapkeyvaluesslist.get(i).get("published") == null ? "1" : mapkeyvaluesslist.get(i).get("published"));
                    pstm.setString(++pos, mapkeyvaluesslist.get(i).get("systemBased") == null ? "0" : mapkeyvaluesslist.get(i).get("systemBased"));
                    // When pref_type is absent, the enum name of CONSOLIDATE is bound; maps from
                    // addKeyValues carry the number DisplayPolicy.parse returned instead.
                    pstm.setString(++pos, (mapkeyvaluesslist.get(i).get("pref_type") == null ? KeyValue.DisplayPolicy.CONSOLIDATE.name() : mapkeyvaluesslist.get(i).get("pref_type")));
                    pstm.setString(++pos, (mapkeyvaluesslist.get(i).get("regularExpression") == null ? "" : mapkeyvaluesslist.get(i).get("regularExpression")));
                    pstm.setString(++pos, (mapkeyvaluesslist.get(i).get("mandatory") == null ? "0" : mapkeyvaluesslist.get(i).get("mandatory")));
                    pstm.setString(++pos, (mapkeyvaluesslist.get(i).get("enabled") == null ? "1" : mapkeyvaluesslist.get(i).get("enabled")));
                    pstm.setString(++pos, (mapkeyvaluesslist.get(i).get("fieldLength") == null ? "0" : mapkeyvaluesslist.get(i).get("fieldLength")));
                    pstm.setString(++pos, (mapkeyvaluesslist.get(i).get("processingOrder") == null ? "0" : mapkeyvaluesslist.get(i).get("processingOrder")));
                    pstm.setString(++pos, (mapkeyvaluesslist.get(i).get("visibility") == null ? "1" : mapkeyvaluesslist.get(i).get("visibility")));
                    pstm.setString(++pos, (mapkeyvaluesslist.get(i).get("loadonStartup") == null ? "0" : mapkeyvaluesslist.get(i).get("loadonStartup")));
                    // valueRefId is tested with containsKey, so an absent key binds SQL NULL,
                    // while createdBy and createdDate fall back to userId and the shared
                    // timestamp.
                    pstm.setString(++pos, (mapkeyvaluesslist.get(i).containsKey("valueRefId") ? mapkeyvaluesslist.get(i).get("valueRefId") : null));
                    pstm.setString(++pos, (mapkeyvaluesslist.get(i).containsKey("createdBy") ? mapkeyvaluesslist.get(i).get("createdBy") : userId));
                    // createdDate must be milliseconds since the epoch as a decimal string; other
                    // text throws NumberFormatException.
                    pstm.setTimestamp(++pos, mapkeyvaluesslist.get(i).containsKey("createdDate") ? new Timestamp(Long.parseLong(mapkeyvaluesslist.get(i).get("createdDate"))) : timeStamp);
                    // The modified-by and modified-at positions take the caller and the call's
                    // timestamp whatever the map holds.
                    pstm.setString(++pos, userId);
                    pstm.setTimestamp(++pos, timeStamp);
                    pstm.setString(++pos, (mapkeyvaluesslist.get(i).get("description") == null ? "" : mapkeyvaluesslist.get(i).get("description")));
                    // formProperty, gridProperty and pivoTable are parsed to int and default to 0
                    // when absent.
                    pstm.setInt(++pos, (mapkeyvaluesslist.get(i).get("formProperty") == null ? 0 : Integer.parseInt(mapkeyvaluesslist.get(i).get("formProperty"))));
                    pstm.setInt(++pos, (mapkeyvaluesslist.get(i).get("gridProperty") == null ? 0 : Integer.parseInt(mapkeyvaluesslist.get(i).get("gridProperty"))));
                    pstm.setInt(++pos, (mapkeyvaluesslist.get(i).get("pivoTable") == null ? 0 : Integer.parseInt(mapkeyvaluesslist.get(i).get("pivoTable"))));
                    pstm.executeUpdate();
                } else {
                    // The update rewrites key, value, owner, type, styles, order, component,
                    // default and pref_type, and binds the map's id last as the row to change.
                    // Here a missing component, defaultValue or pref_type binds null rather than a
                    // default.
                    upstm.setString(1, mapkeyvaluesslist.get(i).get("key"));
                    upstm.setString(2, mapkeyvaluesslist.get(i).get("value"));
                    upstm.setString(3, objecttypeId);
                    upstm.setString(4, objectId);
                    upstm.setString(5, "1");
                    upstm.setString(6, mapkeyvaluesslist.get(i).get("type"));
                    upstm.setString(7, mapkeyvaluesslist.get(i).get("keystyle"));
                    upstm.setString(8, mapkeyvaluesslist.get(i).get("valuestyle"));
                    int order = Integer.parseInt(mapkeyvaluesslist.get(i).get("catOptionOrder"));
                    upstm.setInt(9, order);
                    upstm.setString(10, mapkeyvaluesslist.get(i).get("component"));
                    upstm.setString(11, mapkeyvaluesslist.get(i).get("defaultValue"));
                    upstm.setString(12, mapkeyvaluesslist.get(i).get("pref_type"));
                    upstm.setString(13, userId);
                    upstm.setTimestamp(14, timeStamp);
                    upstm.setString(15, mapkeyvaluesslist.get(i).get("id"));
                    upstm.executeUpdate();
                }
            }
            return true;
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method addkeyvalue ", sqlException);
            return false;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
            ADSConnectionPool.release(null, upstm, con);
        }
    }

    /**
     * Parses a JSON array of field descriptions into one ordered map per element, with every entry
     * as a string and defaults filled in, ready for addKeyValue. id, key and value are required. A
     * missing one throws JSONException, which is caught and logged; the maps built for earlier
     * elements are returned, and the failing and later elements are dropped.
     */
    public List<LinkedHashMap<String, String>> addKeyValues(String keyValueJSON) {
        List<LinkedHashMap<String, String>> keyValueList = new ArrayList<>();
        try {
            JSONArray jsonKeyValues = new JSONArray(keyValueJSON);
            for (int i = 0; i < jsonKeyValues.length(); i++) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                JSONObject addkeyvaluearray = jsonKeyValues.getJSONObject(i);
                map.put("id", addkeyvaluearray.getString("id"));
                map.put("key", addkeyvaluearray.getString("key"));
                map.put("value", addkeyvaluearray.getString("value"));

                // getObject returns whatever JSON type is stored, so the cast to String throws
                // ClassCastException, which is not caught here, when a string field holds a number
                // or boolean.
                String type = (String) getObject(addkeyvaluearray, "type", "Text Box");
                map.put("type", type);

                // description is taken with toString, so any JSON type is accepted; when absent it
                // becomes "{}" from the empty JSONObject.
                String description = (getObject(addkeyvaluearray, "description", new JSONObject())).toString();
                map.put("description", description);

                // A missing order defaults to the one-based position, so the third element without
                // catOptionOrder gets "3".
                String catOptionOrder = (String) getObject(addkeyvaluearray, "catOptionOrder", String.valueOf(i + 1));
                map.put("catOptionOrder", catOptionOrder);

                // comp must be a JSON object when present; its text form is stored under
                // "component", and an absent comp gives "{}".
                JSONObject component = (JSONObject) getObject(addkeyvaluearray, "comp", new JSONObject());
                map.put("component", component.toString());

                String keystyle = (String) getObject(addkeyvaluearray, "keystyle", "");
                map.put("keystyle", keystyle);

                String valuestyle = (String) getObject(addkeyvaluearray, "valuestyle", "");
                map.put("valuestyle", valuestyle);

                Object defaultValueObj = getObject(addkeyvaluearray, "defaultValue", "");
                // A JSON boolean default becomes "true" or "false"; any other non-string still
                // fails the cast.
                String defaultValue = (defaultValueObj instanceof Boolean) ? defaultValueObj.toString() : (String) defaultValueObj;
                map.put("defaultValue", defaultValue);

                String published = (String) getObject(addkeyvaluearray, "published", "1");
                map.put("published", published);
                String systemBased = (String) getObject(addkeyvaluearray, "systemBased", "0");
                map.put("systemBased", systemBased);
                String prefType = (String) getObject(addkeyvaluearray, "pref_type", "");
                // pref_type text is converted by DisplayPolicy.parse and stored as its integer in
                // string form.
                int displayPolicyValue = KeyValue.DisplayPolicy.parse(prefType);
                map.put("pref_type", displayPolicyValue + "");
                String regularExpression = (String) getObject(addkeyvaluearray, "regularExpression", "");
                map.put("regularExpression", regularExpression);
                String mandatory = (String) getObject(addkeyvaluearray, "mandatory", "0");
                map.put("mandatory", mandatory);
                String enabled = (String) getObject(addkeyvaluearray, "enabled", "1");
                map.put("enabled", enabled);
                String fieldLength = (String) getObject(addkeyvaluearray, "fieldLength", "0");
                map.put("fieldLength", fieldLength);
                String processingOrder = (String) getObject(addkeyvaluearray, "processingOrder", "0");
                map.put("processingOrder", processingOrder);
                String visibility = (String) getObject(addkeyvaluearray, "visibility", "1");
                map.put("visibility", visibility);
                String loadonStartup = (String) getObject(addkeyvaluearray, "loadonStartup", "0");
                map.put("loadonStartup", loadonStartup);
                // createdBy and createdDate are copied only when present, because addKeyValue uses
                // containsKey to choose between them and its own userId and timestamp.
                if (addkeyvaluearray.has("createdBy")) {
                    map.put("createdBy", addkeyvaluearray.getString("createdBy"));
                }
                if (addkeyvaluearray.has("createdDate")) {
                    map.put("createdDate", addkeyvaluearray.getString("createdDate"));
                }
                // valueRefId is kept only when ApplicationUtil.isNullOrEmpty does not flag it, and
                // it is normalised through ApplicationUtil.parseInt and back to text.
                if (addkeyvaluearray.has("valueRefId") && !ApplicationUtil.isNullOrEmpty(addkeyvaluearray.getString("valueRefId"), true)) {
                    map.put("valueRefId", String.valueOf(ApplicationUtil.parseInt(addkeyvaluearray.getString("valueRefId"))));
                }

                String formProperty = (String) getObject(addkeyvaluearray, "formProperty", "0");
                map.put("formProperty", formProperty);

                String gridProperty = (String) getObject(addkeyvaluearray, "gridProperty", "0");
                map.put("gridProperty", gridProperty);

                String pivoTable = (String) getObject(addkeyvaluearray, "pivoTable", "0");
                map.put("pivoTable", pivoTable);

                keyValueList.add(map);
            }
        } catch (JSONException e) {
            logger.error("Exception Occured in addKeyValues", e);
        }
        return keyValueList;
    }

    /**
     * Replaces the five characters that carry meaning in HTML text and quoted attributes with
     * their entities, so a quote or angle bracket in a stored label or style is emitted as an
     * entity rather than as markup. Null passes through as null, which the callers' string
     * concatenation renders as "null".
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    /**
     * Returns the value stored under key, or the given default when the key is missing, relying on
     * JSONObject.get throwing JSONException for a missing key. A key present with JSON null
     * returns JSONObject.NULL rather than the default, so a caller casting the result to String
     * fails on it.
     */
    private Object getObject(JSONObject jsonObject, String key, Object defaultValue) {
        try {
            defaultValue = jsonObject.get(key);
        } catch (JSONException e) {
            // key missing: keep the default
        }
        return defaultValue;
    }

    /**
     * Builds the field list for a new, empty form as JSON array text. With type "NEW" and at least
     * one field, Save and Cancel button entries come first. Then comes one entry per field,
     * carrying its id, order, component, styles, mandatory flag, key as name, UI type as both
     * title and type, and default value; no stored values are filled in.
     */
    public String buildJSONForm(List<KeyValue> dd, String type) throws JSONException {

        JSONArray list = new JSONArray();

        if (type.equals("NEW") && dd.size() >= 1) {
            JSONObject btnobj = new JSONObject();
            btnobj.put("type", "button");
            btnobj.put("name", "Save");
            btnobj.put("value", "<img src='./images/saveBtn24.png' style:'position:absolute;' title:'Save' >");
            btnobj.put("inputTop", "10");
            btnobj.put("inputLeft", "400");
            btnobj.put("position", "absolute");
            list.put(btnobj);

            JSONObject cbtnobj = new JSONObject();
            cbtnobj.put("type", "button");
            cbtnobj.put("name", "Cancel");
            cbtnobj.put("value", "<img src='./images/cancelBtn24.png' style:'position:absolute;' title:'Cancel'>");
            cbtnobj.put("inputTop", "10");
            cbtnobj.put("inputLeft", "450");
            cbtnobj.put("position", "absolute");
            list.put(cbtnobj);
        }

        for (KeyValue dd1 : dd) {
            JSONObject obj = new JSONObject();
            obj.put("catOptionId", dd1.getId());
            obj.put("catOptionOrder", dd1.getOrder());
            obj.put("componentObject", dd1.getComponent());
            obj.put("controlStyle", dd1.getValueStyle());
            // The component text is parsed as a JSON object, and its entry under the empty key
            // becomes controlwidth. Unparseable component text throws JSONException to the caller.
            // When that key is absent, opt returns null, and JSONObject.put with null leaves no
            // controlwidth entry.
            obj.put("controlwidth", (new JSONObject(dd1.getComponent())).opt(""));
            obj.put("mandatory", dd1.getMandatory());
            obj.put("name", dd1.getKey());
            obj.put("title", dd1.getUIType().toString());
            obj.put("type", dd1.getUIType().toString());
            obj.put("keyvalueId", dd1.getId());
            obj.put("mandatory", dd1.getMandatory());
            obj.put("labelStyle", dd1.getKeyStyle());
            obj.put("defaultvalue", dd1.getDefaultValue());
            list.put(obj);
        }

        return list.toString();
    }

    /**
     * Builds the form for an existing object as JSON array text, with each field's entered value
     * filled in from fromValue. With type "EDIT" the form starts with hidden Save and Cancel
     * buttons and a visible Edit button. With "VIEW" most inputs are marked read-only, and any
     * other type adds neither buttons nor read-only marks.
     */
    public String buildJSONFormWithValues(List<KeyValue> dd, List<KeyValue> fromValue, String type) throws JSONException {

        JSONArray list = new JSONArray();

        if (type.equals("EDIT") && dd.size() >= 1) {
            JSONObject btnobj = new JSONObject();
            btnobj.put("type", "button");
            btnobj.put("name", "Save");
            btnobj.put("value", "<img src='./images/saveBtn24.png' style:'position:absolute;' title:'Save' >");
            btnobj.put("inputTop", "10");
            btnobj.put("inputLeft", "300");
            btnobj.put("position", "absolute");
            btnobj.put("hidden", true);
            list.put(btnobj);

            JSONObject cbtnobj = new JSONObject();
            cbtnobj.put("type", "button");
            cbtnobj.put("name", "Cancel");
            cbtnobj.put("value", "<img src='./images/cancelBtn24.png' style:'position:absolute;' title:'Cancel'>");
            cbtnobj.put("inputTop", "10");
            cbtnobj.put("inputLeft", "350");
            cbtnobj.put("position", "absolute");
            cbtnobj.put("hidden", true);
            list.put(cbtnobj);

            JSONObject ebtnobj = new JSONObject();
            ebtnobj.put("type", "button");
            ebtnobj.put("name", "Edit");
            ebtnobj.put("value", "<img src='./images/editBtn24.png' style:'position:absolute;' title:'Edit'>");
            ebtnobj.put("inputTop", "10");
            // Edit takes the same position as Cancel; Cancel starts hidden while Edit does not.
            ebtnobj.put("inputLeft", "350");
            ebtnobj.put("position", "absolute");
            list.put(ebtnobj);
        }

        for (KeyValue dd1 : dd) {
            JSONObject obj = new JSONObject();
            // The label is HTML built from the key style and the field's value, both escaped,
            // followed by a colon.
            obj.put("label", "<span style='" + escapeHtml(dd1.getKeyStyle()) + "'>" + escapeHtml(dd1.getValue()) + ":</span>");
            obj.put("name", dd1.getKey());
            obj.put("labelWidth", 150);
            obj.put("offsetLeft", 30);
            obj.put("required", dd1.getMandatory());

            obj.put("inputWidth", "150");
            obj.put("style", dd1.getValueStyle());
            // A text area is emitted as type input with five rows; this test ignores case, and the
            // switch below applies the same setting for the exact text textarea.
            if ("textarea".equalsIgnoreCase(dd1.getUIType().toString())) {
                obj.put("type", "input");
                obj.put("rows", "5");
            } else {
                obj.put("type", dd1.getUIType().toString());
            }

            // In VIEW mode every field except the label and select types gets readonly true.
            if (type.equals("VIEW")) {
                if (!"label".equalsIgnoreCase(dd1.getUIType().toString()) && !"select".equalsIgnoreCase(dd1.getUIType().toString())) {
                    obj.put("readonly", true);
                }
            }

            // validate is added only for a non-null, non-empty expression; the test order does not
            // matter, since equalsIgnoreCase accepts null.
            if (!"".equalsIgnoreCase(dd1.getReguralExpresion()) && dd1.getReguralExpresion() != null) {
                obj.put("validate", dd1.getReguralExpresion());
            }
            switch (dd1.getUIType().toString()) {
                case "radio":
                case "checkbox":
                    // Radio and checkbox entries reuse the mandatory flag as their checked state.
                    obj.put("checked", dd1.getMandatory());
                    break;
                case "select":
                    // For a select, the field's description must be JSON array text of the
                    // options; anything else throws JSONException out of the method.
                    JSONArray optionArray = new JSONArray(dd1.getDescription());
                    obj.put("options", optionArray);
                    obj.put("inputWidth", "150");
                    break;
                case "multiselect":
                    obj.put("inputWidth", "150");
                    obj.put("inputHeight", "100");
                    break;
                case "editor":
                    obj.put("inputWidth", "300");
                    obj.put("inputHeight", "100");
                    break;
                case "textarea":
                    obj.put("type", "input");
                    obj.put("rows", "5");
                    break;
                default:
                    obj.put("inputWidth", "150");
                    break;
            }

            // The value is matched by parsing each value row's key as a field id. If several rows
            // match, the last one wins, and a field with no match gets no value entry.
            for (KeyValue fromValue1 : fromValue) {
                if (dd1.getId() == Integer.parseInt(fromValue1.getKey())) {
                    obj.put("value", fromValue1.getValue());
                }
            }
            list.put(obj);
        }

        return list.toString();
    }

    /**
     * Saves the values typed into a form for one object. KeyValues is a JSON object from field
     * name to entered value, and each name is matched against the definition fields of objectId to
     * find that field's KV_ID. Each pair becomes a new row, with id "0", stored under NodeId with
     * the MT_DEFINITION_VALUE_ID type through addKeyValues and addKeyValue. The method returns
     * false when KeyValues has no entries, when parsing fails or when the write fails.
     */
    public boolean saveMasterForm(String objectId, String NodeId, String KeyValues, String userId) throws JSONException, DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean isAdded = false;
        // The definition is loaded before the try, so a DaoException here reaches the caller
        // directly rather than being logged.
        List<KeyValue> fromValue = retrieveKeyValue(objectId, AMMObjectTypes.MT_DEFINITION_ID);
        try {
            JSONArray list = new JSONArray();
            JSONObject jObject = new JSONObject(KeyValues);
            Iterator<?> keys = jObject.keys();
            while (keys.hasNext()) {
                JSONObject obj = new JSONObject();
                String key = (String) keys.next();
                obj.put("id", "0");
                for (KeyValue fromValue1 : fromValue) {
                    if (key.equals(fromValue1.getKey())) {
                        // key is set only when a field with exactly that name exists. A name with
                        // no match leaves key unset, and addKeyValues then stops at that element
                        // with a JSONException, dropping it and any entries after it.
                        obj.put("key", fromValue1.getId());
                    }
                }
                // An empty string is stored as the text "NULL", the same marker
                // getDHTMLXFormatMetaData uses for missing cells.
                if ("".equals(jObject.get(key))) {
                    obj.put("value", "NULL");
                } else {
                    obj.put("value", jObject.get(key));
                }

                // The remaining entries are fixed placeholders; addKeyValues reads type,
                // description, mandatory, catOptionOrder, comp and the two styles from them.
                obj.put("type", "inputvalue");
                obj.put("description", "description");
                obj.put("reguralExpresion", "");
                obj.put("mandatory", "false");
                obj.put("catOptionOrder", "1");
                obj.put("comp", new JSONObject());
                obj.put("keystyle", "");
                obj.put("valuestyle", "");
                list.put(obj);
            }
            if (list.length() >= 1) {
                List<LinkedHashMap<String, String>> mapkeyvaluesslist = addKeyValues(list.toString());
                // The value rows are tied to NodeId, not objectId, so a definition and its values
                // live under different object ids.
                isAdded = addKeyValue(mapkeyvaluesslist, NodeId, AMMObjectTypes.MT_DEFINITION_VALUE_ID, userId);
            }
        } catch (JSONException sqlException) {
            logger.error("Exception Occured in saveMasterDefinition", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return isAdded;
    }

    /**
     * Convenience form that opens and releases its own pooled connection.
     */
    public HashMap<String, LinkedHashMap<String, String>> getAMMObjectTypes() {
        return getAMMObjectTypes(null, false);
    }

    /**
     * Loads every object type and returns two maps, "ID" from type id to type name and "NAME" from
     * name to id, or null when no rows come back or the query fails. It also passes title-by-id
     * and module-by-id maps to ApplicationUtil as a side effect. With useConnection true, the
     * caller's connection is used and left open.
     */
    public HashMap<String, LinkedHashMap<String, String>> getAMMObjectTypes(Connection con, boolean useConnection) {
        HashMap<String, LinkedHashMap<String, String>> idNameMaps = null;
        if (!useConnection) {
            con = ADSConnectionPool.getConnection();
        }
        Statement stm = null;
        ResultSet rs = null;
        try {
            stm = con.createStatement();
            rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.masterBag.dao.masterBagDao.getAMMObjectTypes"));
            HashMap<Integer, String> titleByIdMap = new HashMap<>();
            HashMap<Integer, APIConstants.Module> moduleByIdMap = new HashMap<>();
            // Reading the first row before the do-while means the maps are created only when there
            // is data, which is why an empty result yields null rather than empty maps.
            if (rs.next()) {
                idNameMaps = new LinkedHashMap<>();
                LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
                LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();
                do {
                    // If two rows share a name or an id, the later row overwrites the earlier
                    // entry in that map.
                    nameMap.put(rs.getString("OBJECT_TYPE"), rs.getString("OBJECT_TYPE_ID"));
                    idMap.put(rs.getString("OBJECT_TYPE_ID"), rs.getString("OBJECT_TYPE"));
                    titleByIdMap.put(rs.getInt("OBJECT_TYPE_ID"), rs.getString("OBJECT_TITLE"));
                    moduleByIdMap.put(rs.getInt("OBJECT_TYPE_ID"), APIConstants.Module.getModule(rs.getString("MODULE_KEY")));
                } while (rs.next());

                idNameMaps.put("ID", idMap);
                idNameMaps.put("NAME", nameMap);
            }
            // These setters run even when the query returned no rows, passing empty maps, but they
            // are skipped when an SQLException is thrown.
            ApplicationUtil.setObjectTitlesByIds(titleByIdMap);
            ApplicationUtil.setObjectModuleByTypeIds(moduleByIdMap);
        } catch (SQLException exception) {
            logger.error("Exception Occured in getKeyValueObjectsIdNameMaps", exception);
        } finally {
            // A borrowed connection must stay open for the caller, so in that case only the
            // statement and result set are released.
            if (!useConnection) {
                ADSConnectionPool.release(rs, stm, con);
            } else {
                ADSConnectionPool.release(rs, stm);
            }
        }
        return idNameMaps;
    }

    /**
     * Convenience form that opens and releases its own pooled connection.
     */
    public HashMap<String, LinkedHashMap<String, String>> getObjectTypes(String moduleKey, boolean isSystemBased) {
        return getObjectTypes(moduleKey, isSystemBased, null, false);
    }

    /**
     * Returns the same ID and NAME maps as getAMMObjectTypes, limited to one module key and to
     * system-based or non-system types (bound as 1 or 0), with no ApplicationUtil side effects. It
     * returns null when nothing matches or an SQLException was logged.
     */
    public HashMap<String, LinkedHashMap<String, String>> getObjectTypes(String moduleKey, boolean isSystemBased, Connection con, boolean useConnection) {
        HashMap<String, LinkedHashMap<String, String>> idNameMaps = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            if (!useConnection) {
                con = ADSConnectionPool.getConnection();
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.masterbag.dao.masterbagdao.getobjecttypesbymodulekey"));
            pstm.setString(1, moduleKey);
            pstm.setInt(2, isSystemBased ? 1 : 0);
            rs = pstm.executeQuery();
            if (rs.next()) {
                idNameMaps = new LinkedHashMap<>();
                LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
                LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();
                do {
                    nameMap.put(rs.getString("OBJECT_TYPE"), rs.getString("OBJECT_TYPE_ID"));
                    idMap.put(rs.getString("OBJECT_TYPE_ID"), rs.getString("OBJECT_TYPE"));
                } while (rs.next());

                idNameMaps.put("ID", idMap);
                idNameMaps.put("NAME", nameMap);
            }
        } catch (SQLException exception) {
            logger.error("Exception Occured in getKeyValueObjectsIdNameMaps", exception);
        } finally {
            if (!useConnection) {
                ADSConnectionPool.release(rs, pstm, con);
            } else {
                ADSConnectionPool.release(rs, pstm);
            }
        }
        return idNameMaps;
    }

    /**
     * Loads one object's key-value rows like retrieveKeyValueOnNodeId, but through its own query
     * key and with the published and system-based flags added; saveMasterForm uses it to map field
     * names to KV_IDs.
     */
    public List<KeyValue> retrieveKeyValue(String objectId, String objecttypeId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<KeyValue> projlist = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.retrieveKeyValue"));
            pstm.setString(1, objectId);
            pstm.setString(2, objecttypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                KeyValue systemKeyValuesVoc = new KeyValue();
                systemKeyValuesVoc.setId(rs.getInt("KV_ID"));
                systemKeyValuesVoc.setKey(rs.getString("KEY_NAME"));
                systemKeyValuesVoc.setValue(rs.getString("KEY_VALUE"));
                systemKeyValuesVoc.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
                systemKeyValuesVoc.setObjectId(rs.getString("OBJECT_ID"));
                systemKeyValuesVoc.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
                // Both flags are true only for the stored value 1; 0, other numbers and SQL NULL,
                // which getInt reads as 0, give false.
                systemKeyValuesVoc.setPublished(rs.getInt("ISPUBLISHED") == 1);
                systemKeyValuesVoc.setObjectId(rs.getString("OBJECT_ID"));
                systemKeyValuesVoc.setOrder(rs.getFloat("KV_ORDER"));
                systemKeyValuesVoc.setComponent(rs.getString("COMPONENT"));
                systemKeyValuesVoc.setKeyStyle(rs.getString("LABEL_WIDTH"));
                systemKeyValuesVoc.setValueStyle(rs.getString("CONTROL_WIDTH"));
                systemKeyValuesVoc.setDefaultValue(rs.getString("DEFAULTVALUE"));
                systemKeyValuesVoc.setSystemBased(rs.getInt("ISSYSTEMBASED") == 1);

                projlist.add(systemKeyValuesVoc);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method retrievekeyvalue ", sqlException);
            throw new DaoException("Exception Occured during Method retrievekeyvalue ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projlist;
    }

    /**
     * Loads the key-value rows of several objects. objectIds such as "[4, 7]" is rewritten to the
     * quoted text "'4', '7'" and bound as one string parameter next to the object type, so
     * matching several ids depends on how the stored query uses that text.
     */
    public List<KeyValue> retrieveKeyValues(String objectIds, String objecttypeId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<KeyValue> keyValuesList = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            StringTokenizer st = new StringTokenizer(objectIds.replace("[", "").replace("]", "").replace(" ", ""), ",");
            String s = "";
            StringBuilder sBuilder = new StringBuilder("");

            while (st.hasMoreTokens()) {
                // Each token is wrapped in single quotes and prefixed with a comma, so tokens 4
                // and 7 give ",'4','7'".
                sBuilder = sBuilder.append(",").append("'").append(st.nextToken()).append("'");
            }
            s = sBuilder.toString();
            // Dropping the leading comma leaves "'4','7'"; with no tokens the text becomes two
            // single quotes, an empty quoted item.
            if (s.length() > 1) {
                s = s.substring(1, s.length());
            } else {
                s = "''";
            }

            // Splitting and printing the list puts a comma and a space between items, giving
            // "['4', '7']", and removing the brackets leaves "'4', '7'", the exact text bound
            // below.
            String[] stmIdsArray = s.split(",");
            List objectIdsList = Arrays.asList(stmIdsArray);

            String objectIdsListString = objectIdsList.toString().replaceAll("\\[", "").replaceAll("\\]", "");
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.retrieveKeyValues"));
            pstm.setString(1, objectIdsListString);
            pstm.setString(2, objecttypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                KeyValue systemKeyValuesVoc = new KeyValue();
                systemKeyValuesVoc.setId(rs.getInt("KV_ID"));
                systemKeyValuesVoc.setKey(rs.getString("KEY_NAME"));
                systemKeyValuesVoc.setValue(rs.getString("KEY_VALUE"));
                systemKeyValuesVoc.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
                systemKeyValuesVoc.setObjectId(rs.getString("OBJECT_ID"));
                systemKeyValuesVoc.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
                systemKeyValuesVoc.setOrder(rs.getFloat("KV_ORDER"));
                systemKeyValuesVoc.setComponent(rs.getString("COMPONENT"));
                systemKeyValuesVoc.setKeyStyle(rs.getString("LABEL_WIDTH"));
                systemKeyValuesVoc.setValueStyle(rs.getString("CONTROL_WIDTH"));
                systemKeyValuesVoc.setDefaultValue(rs.getString("DEFAULTVALUE"));

                keyValuesList.add(systemKeyValuesVoc);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method retrievekeyvalue ", sqlException);
            throw new DaoException("Exception Occured during Method retrievekeyvalue ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return keyValuesList;
    }

    /**
     * Returns the KV_ID for a key name on one object and type, or 0 when there is none. With
     * several matches the rows come ordered by KV_ORDER and the loop keeps the last, so the result
     * belongs to a row with the highest KV_ORDER.
     */
    public Integer getKvIdOnkeyNameObjectIdObjecttypeId(String key, String objectId, String objecttypeId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int kvId = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement("SELECT * FROM ADS_KEY_VALUE WHERE KEY_NAME = ? and OBJECT_ID = ? AND OBJECT_TYPE_ID = ? order by KV_ORDER");
            pstm.setString(1, key);
            pstm.setString(2, objectId);
            pstm.setString(3, objecttypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                kvId = rs.getInt("KV_ID");
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method retrievekeyvalue ", sqlException);
            throw new DaoException("Exception Occured during Method retrievekeyvalue ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return kvId;
    }

    /**
     * Converts a JSON array of combo options, each with text and value, into the map shape
     * addKeyValue reads, with type "combovalues" and fixed placeholders for the rest. A missing id
     * defaults to "0", which addKeyValue treats as an insert. A JSONException stops the loop and
     * is logged, and the maps already built are returned.
     */
    public List<LinkedHashMap<String, String>> buildJsonForComboKeyvalue(String keyValueJSON) {
        List<LinkedHashMap<String, String>> keyValueList = new ArrayList<>();
        try {
            JSONArray jsonKeyValues = new JSONArray(keyValueJSON);
            for (int i = 0; i < jsonKeyValues.length(); i++) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                JSONObject addkeyvaluearray = jsonKeyValues.getJSONObject(i);

                // The casts expect strings, so an id or text given as a JSON number throws
                // ClassCastException, which is not caught.
                String id = (String) getObject(addkeyvaluearray, "id", "0");
                map.put("id", id);

                String key = (String) getObject(addkeyvaluearray, "text", "");
                map.put("key", key);

                String value = (String) getObject(addkeyvaluearray, "value", "");
                map.put("value", value);

                map.put("type", "combovalues");

                map.put("description", "");

                map.put("reguralExpresion", "");

                map.put("mandatory", "0");

                map.put("catOptionOrder", "1");

                map.put("component", "");

                map.put("keystyle", "");

                map.put("valuestyle", "");

                // pref_type "0" is a number string like those addKeyValues produces. Keys this map
                // lacks, such as published or systemBased, take addKeyValue's insert defaults.
                map.put("pref_type", "0");

                keyValueList.add(map);
            }
        } catch (JSONException e) {
            logger.error("Exception Occured in addKeyValues", e);
        }
        return keyValueList;
    }

    /**
     * Deletes every key-value row of the given object type and object id in one statement. It
     * returns true when at least one row was deleted, and false when none matched or an
     * SQLException was logged, so false alone does not separate the two.
     */
    public boolean deleteSelectedRow(String ObjecttypeId, String ObjectId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isRowDeleted = false;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement("DELETE FROM ADS_KEY_VALUE WHERE OBJECT_TYPE_ID = ? and OBJECT_ID = ?");
            pstm.setString(1, ObjecttypeId);
            pstm.setString(2, ObjectId);
            int i = pstm.executeUpdate();
            if (i > 0) {
                isRowDeleted = true;
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteKeyvalue", sqlException);
            isRowDeleted = false;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return isRowDeleted;

    }

    /**
     * Appends a radio group to mm: one label entry built from the field's style and value, then
     * one radio entry per option. Options are key-value rows whose object is this field's KV_ID
     * under the type "ADS_KEY_VALUE"; each option's key is the visible label and its value the
     * submitted value.
     */
    private void buildradioJson(KeyValue dd1, JSONArray mm) throws JSONException {
        List<KeyValue> formValues = null;
        try {
            formValues = retrieveKeyValueOnNodeId(dd1.getId() + "", "ADS_KEY_VALUE");
        } catch (DaoException ex) {
            LogManager.getLogger(MasterBagDao.class.getName()).error(ex);
        }

        JSONObject lobj = new JSONObject();
        lobj.put("type", "label");
        lobj.put("offsetLeft", 30);
        lobj.put("label", "<span style='" + escapeHtml(dd1.getKeyStyle()) + "'>" + escapeHtml(dd1.getValue()) + ":</span>");
        mm.put(lobj);
        for (KeyValue formValue : formValues) {
            JSONObject obj = new JSONObject();
            obj.put("type", "radio");
            // Every radio takes the field key as its name, so the options share one name.
            obj.put("name", dd1.getKey());
            obj.put("label", escapeHtml(formValue.getKey()));
            obj.put("value", formValue.getValue());
            obj.put("offsetLeft", 200);
            mm.put(obj);
        }
    }

    /**
     * Deletes one definition by id through a stored query; it returns true when a row was removed,
     * and false otherwise or after a logged SQLException.
     */
    public boolean deleteMasterDefinition(String masterId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isRowDeleted = false;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.dao.deleteMasterDefinition"));
            pstm.setString(1, masterId);
            int i = pstm.executeUpdate();
            if (i > 0) {
                isRowDeleted = true;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteKeyvalue", sqlException);
            isRowDeleted = false;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return isRowDeleted;

    }

    /**
     * Deletes several definitions: a list text such as "[3, 5]" loses its brackets to become "3,
     * 5" and is bound as one string parameter, so how the ids are matched depends on the stored
     * query.
     */
    public boolean deleteMasterDefinitions(String masterIds) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isRowDeleted = false;
        try {
            con = ADSConnectionPool.getConnection();
            // replaceAll takes regular expressions, hence the escaped brackets; spaces are kept
            // here, unlike in retrieveKeyValueOnNodeIds.
            masterIds = masterIds.replaceAll("\\[", "").replaceAll("\\]", "");
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbad.dao.deleteMasterDefinitions"));
            pstm.setString(1, masterIds);
            int i = pstm.executeUpdate();
            if (i > 0) {
                isRowDeleted = true;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteKeyvalue", sqlException);
            isRowDeleted = false;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return isRowDeleted;

    }

    /**
     * Removes the key-value rows of several definitions through KeyValueDao. It asks for the ids
     * of all rows under the given definitions and object type, then deletes them in one call.
     * objectType defaults to "MT_DEFINITION" when null or empty. A DaoException is logged and its
     * message put on the returned status, and the success flag is left as the constructor set it.
     */
    public RequestStatus deleteMultipleMDs(String mtdIds, String objectType) {
        RequestStatus requestStatus = new RequestStatus<>();
        try {
            mtdIds = mtdIds.replaceAll("\\[", "").replaceAll("\\]", "");
            KeyValueDao keyValueDao = new KeyValueDao();
            if (objectType == null || objectType.equals("")) {
                objectType = "MT_DEFINITION";
            }

            String idsString = keyValueDao.getAllKeyValIdsByMaster(mtdIds, objectType);
            boolean result;
            // With no rows to delete, the request counts as successful, so deleting definitions
            // that have no fields reports success.
            if (idsString.length() > 0) {
                result = keyValueDao.deleteAllSelectedRows(idsString);
            } else {
                result = true;
            }
            requestStatus.setRequestSuccess(result);
        } catch (DaoException e) {
            logger.error(e);
            requestStatus.setStatusMessage(e.getMessage());
        }
        return requestStatus;
    }

    /**
     * Returns the KV_IDs for the given object ids and type as comma-separated text, using the same
     * query key as retrieveKeyValueOnNodeIds. Ids "[3, 5]" become "3,5", results 12 and 15 come
     * back as "12,15", and no rows gives an empty string. A database error is logged, and whatever
     * ids were read are returned.
     */
    public String getListKvIdsOnObjectIdObjectType(String objectId, String objectType) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<String> kvIds = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            // Unlike retrieveKeyValueOnNodeIds, this strips only brackets and spaces and does not
            // re-tokenise, so empty items such as the one in "3,,5" stay in the bound text.
            objectId = objectId.replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.retrieveKeyValueOnNodeIds"));
            pstm.setString(1, objectId);
            pstm.setString(2, objectType);
            rs = pstm.executeQuery();
            while (rs.next()) {
                kvIds.add(rs.getInt("KV_ID") + "");
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getListTypeOptionValsIDs", sqlException);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        // List.toString gives "[12, 15]"; removing the brackets and spaces produces the comma
        // list.
        return kvIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
    }

    /**
     * Returns the definitions as two maps, "ID" from MTD_ID to MTD_NAME and "NAME" the other way.
     * It returns null when there are no rows or an SQLException was logged, and a repeated name
     * keeps only the last id in NAME.
     */
    public HashMap<String, LinkedHashMap<String, String>> getMasterDefinitionTypes() {
        HashMap<String, LinkedHashMap<String, String>> idNameMaps = null;
        Connection con = null;
        PreparedStatement stm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            stm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.masterBag.dao.masterBagDao.getbgmtermtypes"));
            rs = stm.executeQuery();
            if (rs.next()) {
                idNameMaps = new LinkedHashMap<>();
                LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
                LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();
                do {
                    nameMap.put(rs.getString("MTD_NAME"), rs.getString("MTD_ID"));
                    idMap.put(rs.getString("MTD_ID"), rs.getString("MTD_NAME"));
                } while (rs.next());

                idNameMaps.put("ID", idMap);
                idNameMaps.put("NAME", nameMap);
            }
        } catch (SQLException exception) {
            logger.error("Exception Occured in getMasterDefinitionTypes", exception);
        } finally {
            ADSConnectionPool.release(rs, stm, con);
        }
        return idNameMaps;
    }

    /**
     * Returns KV_ID, as text, mapped to KEY_NAME for the key-value rows of objId whose type is
     * MT_DEFINITION. That type's id is resolved through MastersBag at call time. The map is empty
     * when there are no rows or an SQLException was logged.
     */
    public Map<String, String> getMasterDefinitionComboValues(String objId) {
        HashMap<String, String> idNameMaps = new HashMap<>();
        Connection con = null;
        PreparedStatement stm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            stm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.masterBag.dao.getBGMComboValues"));
            stm.setString(1, objId);
            stm.setString(2, MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
            rs = stm.executeQuery();
            while (rs.next()) {
                idNameMaps.put(rs.getInt("KV_ID") + "", rs.getString("KEY_NAME"));
            }
        } catch (SQLException exception) {
            logger.error("Exception Occured in getMasterDefinitionComboValues", exception);
        } finally {
            ADSConnectionPool.release(rs, stm, con);
        }
        return idNameMaps;
    }

    /**
     * Finds a definition id by name within a module; the first returned row wins, and 0 means no
     * match or a logged SQLException.
     */
    public int getMasterDefinitionId(String mtdName, String moduleName) {
        Connection con = null;
        PreparedStatement stm = null;
        ResultSet rs = null;
        int mtdId = 0;
        try {
            con = ADSConnectionPool.getConnection();
            stm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbad.dao.getMasterDefinitionId"));
            stm.setString(1, mtdName);
            stm.setString(2, moduleName);
            rs = stm.executeQuery();
            if (rs.next()) {
                mtdId = rs.getInt("MTD_ID");
            }
        } catch (SQLException exception) {
            logger.error("Exception Occured in getMasterDefinitionId", exception);
        } finally {
            ADSConnectionPool.release(rs, stm, con);
        }
        return mtdId;
    }

    /**
     * Inserts KeyValue beans as one JDBC batch through the same Insertkeyvalue query addKeyValue
     * uses, so the 30 positions must stay in step with that method. It reads every column from the
     * bean and records the caller as both creator and modifier with one timestamp. Success is set
     * only when the list is non-empty and the batch returns counts; an empty list returns the
     * status as built with false and with no message.
     */
    public RequestStatus insertKeyValue(List<KeyValue> keyValuesList, String userId) {
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus<>(false);
        try {
            con = ADSConnectionPool.getConnection();
            Timestamp timeStamp = CommonDao.getDateTime();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.Insertkeyvalue"));
            for (int i = 0; i < keyValuesList.size(); i++) {
                int pos = 0;
                KeyValue keyValuesVo = keyValuesList.get(i);
                pstm.setString(++pos, keyValuesVo.getKey());
                pstm.setString(++pos, keyValuesVo.getValue());
                pstm.setString(++pos, keyValuesVo.getObjectTypeId());
                pstm.setString(++pos, keyValuesVo.getObjectId());
                pstm.setString(++pos, "1");
                pstm.setString(++pos, keyValuesVo.getUIType().toString());
                pstm.setString(++pos, keyValuesVo.getKeyStyle());
                pstm.setString(++pos, keyValuesVo.getValueStyle());
                pstm.setFloat(++pos, keyValuesVo.getOrder());
                pstm.setString(++pos, keyValuesVo.getComponent());
                pstm.setString(++pos, keyValuesVo.getDefaultValue());
                pstm.setBoolean(++pos, keyValuesVo.isPublished());
                pstm.setBoolean(++pos, keyValuesVo.isSystemBased());
                pstm.setInt(++pos, keyValuesVo.getDisplayPolicy());
                pstm.setString(++pos, keyValuesVo.getRegularExpression());
                pstm.setBoolean(++pos, keyValuesVo.getMandatory());
                pstm.setBoolean(++pos, keyValuesVo.isEnabled());
                pstm.setInt(++pos, keyValuesVo.getFieldLength());
                pstm.setInt(++pos, keyValuesVo.getProcessingOrder());
                pstm.setInt(++pos, keyValuesVo.getVisibility());
                pstm.setInt(++pos, keyValuesVo.getLoadonStartup());
                pstm.setString(++pos, keyValuesVo.getValueRefId());
                pstm.setString(++pos, userId);
                pstm.setTimestamp(++pos, timeStamp);
                pstm.setString(++pos, userId);
                pstm.setTimestamp(++pos, timeStamp);
                pstm.setString(++pos, keyValuesVo.getDescription());
                pstm.setInt(++pos, keyValuesVo.getFormProperty());
                pstm.setInt(++pos, keyValuesVo.getGridProperty());
                pstm.setInt(++pos, keyValuesVo.getPivoTable());
                // Rows are only queued here; nothing reaches the database until executeBatch, and
                // a failure there is logged once for the whole batch.
                pstm.addBatch();
            }
            if (keyValuesList.size() > 0) {
                int[] result = pstm.executeBatch();
                if (result.length > 0) {
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Inserted Successfully");
                }
            }
        } catch (SQLException exception) {
            logger.error("Exception Occured during Method insertKeyValue ", exception);
            requestStatus.setStatusMessage(exception.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Runs the transformation query only to read its result metadata, and returns its column
     * labels comma-separated, minus the eight names listed above. For labels TRANSF_ID,
     * TRANSF_NAME and OWNER the result is "TRANSF_ID,OWNER". No rows are read, and an SQLException
     * returns whatever labels were gathered, possibly an empty string.
     */
    public String getTransformationETLs() {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        StringBuilder colNameList = new StringBuilder();
        List<String> transformations = new ArrayList<>();
        transformations.add("TRANSF_NAME");
        transformations.add("TRANSF_USE_DESCR");
        transformations.add("CREATED_DATETIME");
        transformations.add("LAST_MODIFIED_BY");
        transformations.add("LAST_MODIFIED_DATE_TIME");
        transformations.add("CREATED_BY");
        transformations.add("TRANSFORMATION_SCOPE");
        transformations.add("ISPUBLISHED");
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.getAllTransdormations"));
            rs = pstm.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            int size = rsmd.getColumnCount();
            for (int j = 1; j <= size; j++) {
                // The exclusion uses List.contains, so a label must match exactly, including case,
                // to be left out.
                if (!(transformations.contains(rsmd.getColumnLabel(j)))) {
                    if (colNameList.length() > 0) {
                        colNameList.append(",");
                    }
                    colNameList.append(rsmd.getColumnLabel(j));
                }
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getTransformationETLs", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return colNameList.toString();
    }

    /**
     * Lists the ADSKeyValueObjects returned by the getallchildobjects query.
     * MastersBag.getObjectType turns the master type and objectTypeId into the value bound to that
     * query, and each row is mapped in the order returned. An SQLException is logged, and the rows
     * read so far are returned.
     */
    public List<ADSKeyValueObjects> getAllChildObjects(MastersBag.MasterTypes masterType, String objectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<ADSKeyValueObjects> keyValueObjects = new LinkedList<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.dao.getallchildobjects"));
            pstm.setString(1, MastersBag.getObjectType(masterType, objectTypeId));
            rs = pstm.executeQuery();
            while (rs.next()) {
                keyValueObjects.add(adsKeyValueObjectMapper(rs));
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getAllChildObjects", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return keyValueObjects;
    }

    /**
     * Maps the current row. The constructor arguments are positional, so their order (id, type,
     * table, column, parent type, parent column id, title, level) must match the
     * ADSKeyValueObjects constructor.
     */
    private ADSKeyValueObjects adsKeyValueObjectMapper(ResultSet rs) throws SQLException {
        return new ADSKeyValueObjects(rs.getInt("OBJECT_TYPE_ID"),
                rs.getString("OBJECT_TYPE"), rs.getString("OBJECT_TABLE"),
                rs.getString("OBJECT_TABLE_COLUMN"), rs.getString("OBJECT_PARENT_TYPE"),
                rs.getString("OBJECT_PARENT_COLUMN_ID"), rs.getString("OBJECT_TITLE"), rs.getInt("OBJECT_LEVEL"));
    }
}
