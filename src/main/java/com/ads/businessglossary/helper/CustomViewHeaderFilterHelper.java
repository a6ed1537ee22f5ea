/*
 * Builds a SQL filter predicate, together with its bind values, for one extended (key-value)
 * property column of a custom view, shaped by the property's configured type. The constructor
 * loads the property types and list options for the object type, then takes the database-specific
 * CustomViewExtendedPropertyUtil registered in the static table for the pool's database type.
 * getPredicateForExtendedProperty resets the instance's binding list and asks a type-specific
 * helper for a value clause plus column prefix and suffix, adding that clause's bind values as it
 * goes. It then rewrites the binding list into the full order the util's query needs and has the
 * util render the final string. Callers read getBindingValues after each predicate call, because
 * the next call replaces the list.
 */
package com.ads.businessglossary.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.exceptions.NotSupportedException;
import com.ads.businessglossary.helper.views.criteria.CriteriaType;
import com.ads.businessglossary.helper.views.criterialist.dao.CriteriaListDao;
import com.ads.businessglossary.helper.views.utils.CustomViewExtendedPropertyUtil;
import com.ads.businessglossary.helper.views.utils.OracleCustomViewExtendedPropertyUtil;
import com.ads.businessglossary.helper.views.utils.SQLCustomViewExtendedPropertyUtil;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties.DatabaseType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;

public class CustomViewHeaderFilterHelper {

    /**
     * Boolean inputs are reduced to one of these two strings, which then becomes the single bind
     * value of the boolean predicate.
     */
    private static final String TRUE = "1";
    private static final String FALSE = "0";

    private String predicate;
    /**
     * Replaced rather than cleared in place on each predicate call, so a list returned by an
     * earlier getBindingValues call keeps its old contents.
     */
    private List<Object> bindingValues = new ArrayList<>();
    private String objectType;
    /**
     * Stays -1 until the constructor parses the parent object type id into it; that parsed parent
     * id, not the objectTypeId argument, is what gets bound into queries.
     */
    private int objectTypeId = -1;
    /**
     * Maps a property name to its configured type name, for example "Date Picker"; names missing
     * here are handled as "Text Box".
     */
    private Map<String, String> keyValueNameAndTypeMap = new HashMap<>();
    /**
     * Filled only for list-like types (Combo Box, List, Radio): maps a property name to its
     * options as {key, value} pairs, where the key is matched against user input and the value is
     * what gets bound.
     */
    private Map<String, List<String[]>> listKeyNameAndOptionsMap = new HashMap<>();
    private DatabaseType dbType;
    private CustomViewExtendedPropertyUtil util;
    /**
     * Names of properties flagged as RDM references, pushed into the shared util before each use.
     */
    private List<String> rdmExtendedProperties;

    /**
     * Static registries filled in the static block below; the registration methods are public, so
     * further database types or boolean spellings can be added, and both maps are plain HashMaps
     * with no locking.
     */
    private static Map<DatabaseType, CustomViewExtendedPropertyUtil> mapDbTypeToDbTypeUtil = new HashMap<>();
    private static Map<String, String> mapBooleanValueToBooleanTag = new HashMap<>();

    public static void registerBooleanOptions(String value, String tag) {
        mapBooleanValueToBooleanTag.put(value, tag);
    }

    public static void registerDatabaseUtils(DatabaseType dbType, CustomViewExtendedPropertyUtil util) {
        mapDbTypeToDbTypeUtil.put(dbType, util);
    }

    static {
        // Keys are upper case because lookups upper-case the input first; "1" is not listed and is
        // handled by the numeric fallback in getBooleanTagByValue.
        registerBooleanOptions("TRUE", TRUE);
        registerBooleanOptions("YES", TRUE);
        registerBooleanOptions("T", TRUE);
        registerBooleanOptions("Y", TRUE);
        registerBooleanOptions("FALSE", FALSE);
        registerBooleanOptions("NO", FALSE);
        registerBooleanOptions("F", FALSE);
        registerBooleanOptions("N", FALSE);
        registerBooleanOptions("0", FALSE); //Necessary since boolean can be 0 or 1
        // Only Oracle and SQL Server are registered here; any other database type has no util
        // unless registerDatabaseUtils is called for it before construction.
        registerDatabaseUtils(DatabaseType.ORACLE, new OracleCustomViewExtendedPropertyUtil());
        registerDatabaseUtils(DatabaseType.SQLSERVER, new SQLCustomViewExtendedPropertyUtil());
    }

    public CustomViewHeaderFilterHelper(String parentObjectTypeId, String objectTypeId, String objectType) {
        this(parentObjectTypeId, objectTypeId, objectType, true);
    }

    public CustomViewHeaderFilterHelper(String parentObjectTypeId, String objectTypeId, String objectType, boolean includeExtendedAttributes) {

        setObjectType(objectType);
        // parentObjectTypeId must be an integer string, otherwise Integer.parseInt throws
        // NumberFormatException and construction fails.
        setObjectTypeId(Integer.parseInt(parentObjectTypeId));
        // When extended attributes are skipped, both lookup maps stay empty, so every column is
        // treated as Text Box and list filters match no option.
        if (includeExtendedAttributes)
            getAndSetExtendedPropertyTypes(parentObjectTypeId, objectTypeId);
        // Database type is resolved after the property types are loaded; the util found here is
        // shared across instances, so its RDM property list is set, under the util's lock, from
        // this helper's own list each time a predicate is built.
        dbType = ADSConnectionPool.getDatabaseType();
        util = getDatabaseUtilByType(dbType);
    }

    private String getKeyValueName() {
        String typeName = getObjectType();
        // For example, objectType "Term" gives "Term_CATALOGS#Term"; this key name is used to find
        // both the criteria list and the catalog key-value id.
        return typeName + "_CATALOGS#" + typeName;
    }

    private String getPredicate() {
        return predicate;
    }

    private void setPredicate(String predicate) {
        this.predicate = predicate;
    }

    public List<Object> getBindingValues() {
        return bindingValues;
    }

    private void setBindingValues(List<Object> bindingValues) {
        this.bindingValues = bindingValues;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    private void setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public int getObjectTypeId() {
        return objectTypeId;
    }

    private String getExtendedPropertyType(String columnName) {
        return keyValueNameAndTypeMap.getOrDefault(columnName, "Text Box");
    }

    private CustomViewExtendedPropertyUtil getDatabaseUtilByType(DatabaseType dbType) {
        CustomViewExtendedPropertyUtil util = mapDbTypeToDbTypeUtil.get(dbType);
        try {
            // Any failure while loading the RDM list, including database errors, falls back to an
            // empty list, so construction still succeeds with no property treated as an RDM
            // reference.
            rdmExtendedProperties = getRdmExtendedProperties();
        } catch (Exception e) {
            rdmExtendedProperties = new ArrayList<>();
        }
        synchronized (util) {
            util.setRdmExtendedProperties(rdmExtendedProperties);
        }
        return util;
    }

    private String getBooleanTagByValue(String value) {
        // Lookup is case-insensitive through upper-casing: "yes" and "y" give "1", "no" gives "0".
        // Other strings fall back to numeric parsing: "2.5" gives "1", while "0.0" or "abc" give
        // "0" because isNumeric returns 0 for text it cannot parse.
        if (mapBooleanValueToBooleanTag.containsKey(value.toUpperCase()))
            return mapBooleanValueToBooleanTag.get(value.toUpperCase());
        double isNumeric = isNumeric(value);
        if (isNumeric != 0) {
            return TRUE;
        }
        return FALSE;
    }

    private void clearPredicateAndBindingValues() {
        setPredicate("");
        setBindingValues(new ArrayList<>());
    }

    private void addBindingValue(Object value) {
        bindingValues.add(value);
    }

    /**
     * Returns the parsed value, or 0 for null or unparsable input, so 0 means either zero or not a
     * number; the only caller here just tests for non-zero.
     */
    public double isNumeric(String strNum) {
        double num = 0;
        try {
            num = Double.parseDouble(strNum);
        } catch (NumberFormatException | NullPointerException nfe) {
            return num;
        }
        return num;
    }

    public String getPredicateForExtendedProperty(String columnName, String value) throws IllegalArgumentException, NotSupportedException {

        // Each call starts from an empty predicate and a fresh binding list, so values from an
        // earlier call are not carried over.
        clearPredicateAndBindingValues();

        // Columns with no configured type resolve to Text Box and so get a LIKE filter.
        String KeyValueType = getExtendedPropertyType(columnName);
        Pair<String[], String> specialPrefixAndQuery = null;
        // Each branch returns a pair whose left side is {column prefix, column suffix} and whose
        // right side is the value clause, and it adds that clause's bind values in clause order.
        switch (KeyValueType) {
            case "Rich Editor":
            case "Text Box":
            case "Number":
                specialPrefixAndQuery = getPredicateForCustomTextProperty(value);
                break;
            case "Combo Box":
            case "List":
            case "Radio":
                specialPrefixAndQuery = getPredicateForCustomListProperty(columnName, value);
                break;
            case "Date Picker":
                specialPrefixAndQuery = util.getPredicateForCustomDateProperty(value);
                // Only the date branch takes its bind value from the util's result, as the third
                // element of the left array.
                addBindingValue(specialPrefixAndQuery.getLeft()[2]);
                break;
            case "Check Box":
            case "Boolean":
                specialPrefixAndQuery = getPredicateForCustomBooleanProperty(value);
                break;
            default:
                // Any other configured type stops the call with NotSupportedException, leaving the
                // binding list empty.
                throw new NotSupportedException("Unknown type encountered");
        }

        String objectTypeId = String.valueOf(getObjectTypeId());
        String query;
        // Setting the RDM list and rendering happen under the util's lock so another helper cannot
        // swap that list between the two steps; addValuesForCustomQuery sits inside the lock
        // because it asks the util whether the column is an RDM reference.
        synchronized (util) {
            util.setRdmExtendedProperties(rdmExtendedProperties);
            addValuesForCustomQuery(columnName, objectTypeId);
            query = generateFullPredicate(columnName, specialPrefixAndQuery.getRight(), specialPrefixAndQuery.getLeft()[0], specialPrefixAndQuery.getLeft()[1]);
        }
        return query;

    }

    private void getAndSetExtendedPropertyTypes(String parentObjectTypeId, String objectTypeId) {

        KeyValueDao keyValueDao = new KeyValueDao();
        KeyValue kv = new KeyValue();
        kv.setObjectId("-1");
        kv.setObjectTypeId(objectTypeId);
        kv.setParentObjectTypeId(parentObjectTypeId);
        kv.setFromParent(false);
        List<KeyValue> keyValuePairs = keyValueDao.getKeyValueConfig(kv);
        // A key that appears more than once keeps the type and options of its last entry.
        for (KeyValue keyValue : keyValuePairs) {
            String key = keyValue.getKey();
            String type = keyValue.getType();
            keyValueNameAndTypeMap.put(key, type);

            // Only list-like types need options; any other type stops here once its type is
            // stored.
            if (!type.equals("Combo Box") && !type.equals("List") && !type.equals("Radio")) continue;

            List<KeyValue> options = keyValue.getKeyValues();
            List<String[]> kvs = new ArrayList<>();
            for (KeyValue option : options) {
                kvs.add(new String[]{option.getKey(), option.getValue()});
            }
            listKeyNameAndOptionsMap.put(key, kvs);
        }
    }

    private Set<String> getListOptionsByFilter(String key, String filter) {
        List<String[]> options = listKeyNameAndOptionsMap.getOrDefault(key, new ArrayList<>());
        Set<String> optionValues = new HashSet<>();

        for (String[] option : options) {
            String optionKey = option[0];
            // The case-insensitive containment test already covers equality: filter "act" picks
            // options keyed "Active" and "Inactive" and binds their values, and an empty filter
            // matches every option. Values go into a set, so options that share a value are bound
            // once.
            if (optionKey.equalsIgnoreCase(filter) || optionKey.toLowerCase().contains(filter.toLowerCase())) {
                optionValues.add(option[1]);
            }
        }

        return optionValues;
    }

    private String generateFullPredicate(String columnName, String subQuery, String prefix, String suffix) {
        // The util renders the final SQL from the column name, the value clause and the column
        // prefix and suffix, with the instance's objectType passed as well.
        return util.customQueryString(columnName, subQuery, prefix, suffix, objectType);
    }

    /**************************************************************************/
    /*******HELPER FUNCTIONS TO GENERATE PREDICATES FOR CUSTOM PROPERTIES******/
    /**************************************************************************/

    private Pair<String[], String> getPredicateForCustomTextProperty(String value) {

        // Column prefix and suffix come from the database util, so the text column expression is
        // database specific.
        String prefix = util.getTextColumnPrefix();
        String suffix = util.getTextColumnSuffix();

        StringJoiner joiner = new StringJoiner(" ");

        joiner.add(" LIKE");
        joiner.add(util.getTextValuePrefix() + "?" + util.getTextValueSuffix());

        // Wildcards on both ends make this a contains match: value "abc" binds "%abc%".
        addBindingValue("%" + value + "%");

        return Pair.of(new String[]{prefix, suffix}, joiner.toString());
    }

    private Pair<String[], String> getPredicateForCustomListProperty(String columnName, String value) {

        Set<String> options = getListOptionsByFilter(columnName, value);
        String prefix = util.getTextColumnPrefix();
        String suffix = util.getTextColumnSuffix();
        StringJoiner joiner = new StringJoiner(" ");

        joiner.add(" IN");
        joiner.add("(");
        // i counts options so that a comma goes between placeholders but not after the last one;
        // with two options the clause reads " IN ( p?s , p?s )", where p and s are the util's
        // value prefix and suffix.
        int i = 1;

        if ((options.isEmpty())) {
            //Whenever a query with the in clause is executed with a list that is empty
            //Runtime error is thrown.. i.e select * from table where x in ();
            //So, in such case we add a question mark with empty parameter..

            joiner.add("?");
            addBindingValue("");
        } else {
            for (String option : options) {

                joiner.add(util.getTextValuePrefix() + "?" + util.getTextValueSuffix());

                if (i < options.size()) {
                    joiner.add(",");
                }
                // Bind values are added in the same loop as the placeholders, so their order
                // matches even though the set's iteration order is not fixed.
                addBindingValue(option);
                i++;
            }
        }

        joiner.add(")");

        return Pair.of(new String[]{prefix, suffix}, joiner.toString());
    }

    private Pair<String[], String> getPredicateForCustomBooleanProperty(String value) {

        // Boolean filters use plain parentheses instead of the util's text prefix and suffix, and
        // compare with "= ?" without any value prefix or suffix.
        String prefix = "(";
        String suffix = ")";
        StringJoiner joiner = new StringJoiner(" ");

        joiner.add("=");
        joiner.add("?");

        String booleanValue = getBooleanTagByValue(value);
        addBindingValue(booleanValue);

        return Pair.of(new String[]{prefix, suffix}, joiner.toString());
    }

    /**
     * Rebuilds the binding list into the order the util's full query expects: name and object type
     * id, then the value binds, then the RDM column id if there is one. After that come name,
     * object type id, name, the key-value type id, the catalog key-value id, the value binds again
     * and the RDM id again. For a non-RDM text column "Owner" with value "x" on type 5 this gives
     * [Owner, 5, %x%, Owner, 5, Owner, ADS_KEY_VALUE_ID, kvId, %x%].
     */
    private void addValuesForCustomQuery(String name, String objectTypeId) {

        String akvId = AMMObjectTypes.ADS_KEY_VALUE_ID;
        String keyValueId = getKeyValueId();

        List<Object> currentValues = getBindingValues();
        List<Object> newValues = new ArrayList<>();

        String rdmTabColId = null;

        // The util checks the name against the RDM list that was set just before, under the same
        // lock.
        if (util.isRdmExtendedProperty(name)) {
            rdmTabColId = getRDMReferenceTableColId(name, keyValueId);
        }

        newValues.add(name);
        newValues.add(objectTypeId);

        newValues.addAll(currentValues);

        if (util.isRdmExtendedProperty(name)) {
            newValues.add(rdmTabColId);
        }

        newValues.add(name);
        newValues.add(objectTypeId);
        newValues.add(name);
        newValues.add(akvId);
        newValues.add(keyValueId);
        newValues.addAll(currentValues);

        if (util.isRdmExtendedProperty(name)) {
            newValues.add(rdmTabColId);
        }

        setBindingValues(newValues);
    }

    private List<String> getRdmExtendedProperties() throws Exception {
        List<CriteriaType> customCriteria = loadCustomCriteriaList();
        // Keeps only the criteria flagged as RDM references and returns their values as the RDM
        // property list.
        return customCriteria.stream().filter(
                criteria -> criteria.isRdmReference()
        ).map(criteria -> criteria.getValue()).collect(Collectors.toList());
    }

    private List<CriteriaType> loadCustomCriteriaList() throws Exception {
        CriteriaListDao criteriaListDao = new CriteriaListDao();
        String keyName = getKeyValueName();
        String keyValueId = criteriaListDao.getKeyValueIdByKeyName(keyName);
        // When no key-value exists for the catalog key name there are no criteria, and so no RDM
        // properties.
        if (keyValueId == null)
            return new ArrayList<>();
        List<CriteriaType> criteriaTypes = criteriaListDao.getTypesByKeyValueId(keyValueId);
        return criteriaTypes;
    }

    private String getKeyValueId() {
        KeyValueDao keyValueDao = new KeyValueDao();
        List<KeyValue> keyValues = keyValueDao.getKeyValuesByKeyName(getKeyValueName());
        // Falls back to "-1" when no key-value carries the catalog key name; when there are
        // several, the first one returned is used.
        if (keyValues.isEmpty()) return "-1";
        return keyValues.get(0).getId() + "";
    }

    private String getRDMReferenceTableColId(String name, String catalogKeyValueId) {
        KeyValueDao keyValueDao = new KeyValueDao();
        // Concatenating with "" converts the DAO result into the String form that is bound into
        // the query.
        return keyValueDao.getRDMRefTabColIdForField(name, catalogKeyValueId, AMMObjectTypes.ADS_KEY_VALUE_ID) + "";
    }
}
