/*
 * Builds and holds the path-keyed authorization settings read from YAML files in one directory.
 * The files are those whose names end in "_AUTHORIZATION_CONFIG.yml", except one named
 * PATH_AUTHORIZATION_CONFIG.yml in any case. Each file holds a list of maps, and each map becomes
 * a PathAuthorizationConfig with defaults and derived ids filled in. The result is stored in a
 * concurrent map owned by a lazily created single instance. The static lookup reads that instance,
 * so getInstance must run before getPathConfiguration, and loadPathAuthorizations must run for any
 * path to be found.
 */
package com.quarazo.autherization;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.util.ApplicationConstants.ResponseFormat;
import com.brivonix.util.ApplicationConstants.WebResponseType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.util.CollectionUtils;
import org.yaml.snakeyaml.Yaml;

public class PathAuthorizationUtil {

    private static final Logger LOGGER = LogManager.getLogger(PathAuthorizationUtil.class);
    /**
     * Set only by getInstance; getPathConfiguration dereferences it directly.
     */
    private static PathAuthorizationUtil pathAuthorizationUtil;
    /**
     * Keyed by each entry's PATH value, so a later entry with the same path, even from another
     * file, replaces the earlier one.
     */
    private final ConcurrentHashMap<String, PathAuthorizationConfig> PATH_AUTHORIZATIONS;

    /**
     * Map keys looked up in each YAML entry; a key that is absent reads as empty text or null,
     * never as an error.
     */
    public static final String YML_KEYS_PATH = "PATH";
    public static final String YML_KEYS_OBJECT_ID_PARAM = "OBJECT_ID_PARAM";
    public static final String YML_KEYS_OBJECT_TYPE_ID_PARAM = "OBJECT_TYPE_ID_PARAM";
    public static final String YML_KEYS_OBJECT_TYPE = "OBJECT_TYPE";
    public static final String YML_KEYS_PERMISSION_OBJECT_TYPE_ID_PARAM = "PERMISSION_OBJECT_TYPE_ID_PARAM";
    public static final String YML_KEYS_PERMISSION_OBJECT_TYPE = "PERMISSION_OBJECT_TYPE";
    public static final String YML_KEYS_PERMISSION_IDS = "PERMISSION_IDS";
    public static final String YML_KEYS_PERMISSION_CHECK_TYPE = "PERMISSION_CHECK_TYPE";
    public static final String YML_KEYS_OBJECT_ID_SPLITTER = "OBJECT_ID_SPLITTER";
    public static final String YML_KEYS_MODULE = "MODULE";
    public static final String YML_KEYS_ACTION = "ACTION";
    public static final String YML_KEYS_MODE_PARAM = "MODE_PARAM";
    public static final String YML_KEYS_MODE_PERMISSIONS = "MODE_PERMISSIONS";
    public static final String YML_KEYS_RESPONSE_TYPE = "RESPONSE_TYPE";
    public static final String YML_KEYS_RESPONSE_FORMAT = "RESPONSE_FORMAT";
    public static final String YML_KEYS_RESPONSE_FORMAT_PARAM = "RESPONSE_FORMAT_PARAM";
    public static final String YML_KEYS_EXPORT_TYPE = "EXPORT_TYPE";
    public static final String YML_KEYS_ENCODE_RESPONSE_TYPE = "USE_ENCODE_RESPONSE_TYPE";
    public static final String YML_KEYS_PERMISSION_CHECK_STRICT = "PERMISSION_CHECK_STRICT";
    public static final String YML_KEYS_PERMISSION_EXPRESSION = "PERMISSION_EXPRESSION";
    public static final String YML_KEYS_PERMISSIONS_BY_EXPRESSION = "PERMISSIONS_BY_EXPRESSION";


    private PathAuthorizationUtil() {

        // Refuses a second construction once the single instance exists.
        if (null != pathAuthorizationUtil) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        PATH_AUTHORIZATIONS = new ConcurrentHashMap<>();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PathAuthorizationUtil getInstance() {

        if (null == pathAuthorizationUtil) {
            pathAuthorizationUtil = new PathAuthorizationUtil();
        }
        return pathAuthorizationUtil;
    }
    
    public void loadPathAuthorizations(String path) {
        // Clearing first drops entries from files removed since the last load, but readers running
        // during a reload see a partial map.
        if (!PATH_AUTHORIZATIONS.isEmpty()) {
            PATH_AUTHORIZATIONS.clear();
        }
        
        try {
            FilenameFilter fileNameFilter = (dir, name) -> name.endsWith("_AUTHORIZATION_CONFIG.yml") && !name.equalsIgnoreCase("PATH_AUTHORIZATION_CONFIG.yml") ;
            
            // listFiles gives null when the path is not a readable directory, and Stream.of then
            // throws into the outer catch, so nothing loads and only a log line remains.
            Stream.of(new File(path).listFiles(fileNameFilter)).forEach(file -> {
                try (FileInputStream fis = new FileInputStream(file)) {
                    Yaml yaml = new Yaml();
                    // Only IOException and FileNotFoundException are caught per file. A runtime
                    // failure, such as an empty file giving null here, escapes to the outer catch
                    // and stops loading of the remaining files.
                    List<Map<String, Object>> authorizations = ((List<Map<String, Object>>) yaml.loadAs(fis, List.class));
                    authorizations.forEach(v -> {
                        PathAuthorizationConfig config = parsePathAuthorizationConfig(v);
                        // A null config means parsing that entry failed; it is skipped and the
                        // other entries in the file still load.
                        if (Objects.nonNull(config)) {
                            PATH_AUTHORIZATIONS.put(config.getPath(), config);
                        }
                    });
                } catch (FileNotFoundException e1){
                    LOGGER.error(e1.getMessage());
                }
                catch (IOException ex) {
                    LOGGER.error(ex.getMessage());
                }
            });
        } catch(Exception e){
            LOGGER.error(e.getMessage());
        }
    }

    /**
     * Fields are filled in order because the later defaults read values set earlier. Any exception
     * discards the whole entry and returns null.
     */
    public PathAuthorizationConfig parsePathAuthorizationConfig(Map<String, Object> config) {

        PathAuthorizationConfig pathConfig = new PathAuthorizationConfig();

        try {

            pathConfig.setPath(getAsString(config.get(YML_KEYS_PATH)));
            pathConfig.setObjectIdParam(getAsString(config.get(YML_KEYS_OBJECT_ID_PARAM)));
            pathConfig.setObjectTypeIdParam(getAsString(config.get(YML_KEYS_OBJECT_TYPE_ID_PARAM)));
            pathConfig.setObjectType(getAsString(config.get(YML_KEYS_OBJECT_TYPE)));
            pathConfig.setPermissionObjectTypeIdParam(getAsString(config.get(YML_KEYS_PERMISSION_OBJECT_TYPE_ID_PARAM)));
            pathConfig.setPermissionObjectType(getAsString(config.get(YML_KEYS_PERMISSION_OBJECT_TYPE)));
            pathConfig.setPermissionIds(getAsList(config.get(YML_KEYS_PERMISSION_IDS)));
            // EnumUtils.getEnum yields null for an empty or unknown name, so a misspelled value
            // leaves the field null instead of failing.
            pathConfig.setPermissionCheckType((PermissionServiceUtil.CHECK_TYPE) EnumUtils.getEnum(PermissionServiceUtil.CHECK_TYPE.class, getAsString(config.get(YML_KEYS_PERMISSION_CHECK_TYPE))));
            pathConfig.setModule((APIConstants.Module) EnumUtils.getEnum(APIConstants.Module.class, getAsString(config.get(YML_KEYS_MODULE))));
            pathConfig.setObjectIdSplitter(getAsString(config.get(YML_KEYS_OBJECT_ID_SPLITTER)));
            pathConfig.setAction((PermissionServiceUtil.OBJECT_ACTION) EnumUtils.getEnum(PermissionServiceUtil.OBJECT_ACTION.class, getAsString(config.get(YML_KEYS_ACTION))));
            pathConfig.setPermissionExpression(getAsString(config.get(YML_KEYS_PERMISSION_EXPRESSION)));
            pathConfig.setPermissionsByExpression(getAsMap(config.get(YML_KEYS_PERMISSIONS_BY_EXPRESSION)));
            // Blank means strict (true). Otherwise only "true", in any case, is strict: "yes" or
            // "false" gives false.
            pathConfig.setPermissionCheckStrict(StringUtils.trimToEmpty(getAsString(config.get(YML_KEYS_PERMISSION_CHECK_STRICT))).isEmpty() ? true : "true".equalsIgnoreCase(getAsString(config.get(YML_KEYS_PERMISSION_CHECK_STRICT))));
            pathConfig.setModeParam(getAsString(config.get(YML_KEYS_MODE_PARAM)));
            pathConfig.setModePermissionMap(getAsMap(config.get(YML_KEYS_MODE_PERMISSIONS)));

            // With no permission ids, no mode permissions and no permissions-by-expression, there
            // is nothing to check strictly, so strictness is forced off whatever was configured.
            if(CollectionUtils.isEmpty(pathConfig.getPermissionIds()) && CollectionUtils.isEmpty(pathConfig.getModePermissionMap()) && CollectionUtils.isEmpty(pathConfig.getPermissionsByExpression())) {
              pathConfig.setPermissionCheckStrict(false);
            }

            WebResponseType webResponseType = (WebResponseType) EnumUtils.getEnum(WebResponseType.class, getAsString(config.get(YML_KEYS_RESPONSE_TYPE)));
            if(Objects.isNull(webResponseType)) {
            	webResponseType = WebResponseType.TEXT;
            }
            pathConfig.setResponseType(webResponseType);
            // The default format depends on the response type already resolved: DOWNLOAD falls
            // back to TEXT, and every other type to XML.
            ResponseFormat responseFormat = (ResponseFormat) EnumUtils.getEnum(ResponseFormat.class, getAsString(config.get(YML_KEYS_RESPONSE_FORMAT)));
            if(Objects.isNull(responseFormat)) {
            	if(webResponseType == WebResponseType.DOWNLOAD) {
            		responseFormat = ResponseFormat.TEXT;
            	} else {
            		responseFormat = ResponseFormat.XML;
            	}
            }
            pathConfig.setResponseFormat(responseFormat);
            pathConfig.setResponseFormatParam(getAsString(config.get(YML_KEYS_RESPONSE_FORMAT_PARAM)));
            pathConfig.setEncodeResponseType(getAsString(config.get(YML_KEYS_ENCODE_RESPONSE_TYPE)));


            if(!StringUtils.isEmpty(pathConfig.getObjectType())) {
                // Resolves the configured object type name to its id through the master data.
                pathConfig.setObjectTypeId(MastersBag.getObjectTypeId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, pathConfig.getObjectType()));
            }
            
            if(StringUtils.isEmpty(pathConfig.getObjectType()) && !StringUtils.isEmpty(pathConfig.getObjectTypeId())) {
                pathConfig.setObjectType(MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, pathConfig.getObjectTypeId()));
            }

            // When the permission target is configured neither by name nor by request parameter,
            // it follows the object type and its id. With no object type either, it follows the
            // object type id parameter.
            if(StringUtils.isEmpty(pathConfig.getPermissionObjectType()) && StringUtils.isEmpty(pathConfig.getPermissionObjectTypeIdParam())){
                if(StringUtils.isNotEmpty(pathConfig.getObjectType())) {
                    pathConfig.setPermissionObjectType(pathConfig.getObjectType());
                    pathConfig.setPermissionObjectTypeId(MastersBag.getObjectTypeId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, pathConfig.getPermissionObjectType()));
                } else {
                    pathConfig.setPermissionObjectTypeIdParam(pathConfig.getObjectTypeIdParam());
                }
            }

            // The expression is marked valid only if at least one bracketed segment parsed and a
            // permissions-by-expression map exists.
            if (StringUtils.isNotEmpty(pathConfig.getPermissionExpression())) {
                pathConfig.setPermissionConfiguredExpressions(getPermissionExpressions(pathConfig.getPermissionExpression()));
                if(!CollectionUtils.isEmpty(pathConfig.getPermissionConfiguredExpressions()) && !CollectionUtils.isEmpty(pathConfig.getPermissionsByExpression())) {
                    pathConfig.setValidPermissionExpression(true);
                }
            }
        }
        catch(Exception e){
            // Covers, for example, a list given where a map is expected (ClassCastException from
            // getAsMap) or a bracket segment without "#".
            pathConfig = null;
            LOGGER.error(e.getMessage());
        }
        return pathConfig;
    }

    /**
     * Null becomes "" and other values become their trimmed toString, so a YAML number 5 becomes
     * "5".
     */
    private String getAsString(Object input) {
        String output = "";
        if(Objects.nonNull(input)){
            output = StringUtils.trimToEmpty(input.toString());
        }
        return output;
    }

    /**
     * The cast checks only that the value is a Map; key and value types are not checked here.
     */
    private Map<String, String> getAsMap(Object input) {
        Map<String, String> output = null;
        if(Objects.nonNull(input)){
            output = (Map<String, String>)input;
        }
        return output;
    }

    private List<String> getAsList(Object input) {
        List<String> output = null;
        if(Objects.nonNull(input)){
            output = (List<String>)input;
        }
        return output;
    }
    /**
     * Trace for "[R#id][P#type]": the first pass takes "[R#id]", strips it to "R#id", and splits
     * it into type REQUEST and key "id". The remainder "[P#type]" still holds "]", so it gives
     * PATH_CONFIG_PARAM with key "type". The remainder "" then ends the loop. Input with no "]"
     * takes the empty substring and returns an empty list.
     */
    public List<PathPermissionExpression> getPermissionExpressions(String expression) {

        List<PathPermissionExpression> expressions = new ArrayList<PathPermissionExpression>();
        do {
            String expressionStr = expression.substring(0, expression.indexOf("]")+1);
        if(!StringUtils.isEmpty(expressionStr)) {
            String expressionWithoutDel = expressionStr.replace("[","").replace("]","");
            // A segment without "#" leaves expSplit with one element, so expSplit[1] throws, and
            // the caller drops the entry.
            String [] expSplit = expressionWithoutDel.split("#");
            expressions.add(new PathPermissionExpression(expressionStr, expressionWithoutDel,
                    PathPermissionExpression.ExpressionType.getByShortForm(expSplit[0]), expSplit[1]));
        }
            // Any text after the last "]" is discarded because the loop condition no longer holds.
            expression = expression.substring(expression.indexOf("]")+1, expression.length());
        }
        while(expression.contains("]"));
    return expressions;
    }
    /**
     * Exact string match on the configured PATH; returns null for any path not loaded.
     */
    public static PathAuthorizationConfig getPathConfiguration(String path) {
        return pathAuthorizationUtil.PATH_AUTHORIZATIONS.get(path);
    }
}
