/*
 * Holds the database data-type catalogue read from a YAML file and answers lookups on it.
 * loadConfiguredDatatypes fills a static list, and the lookup methods use that list to pick, for
 * each AMM type, the entry whose database name matches a given database. Until a load succeeds,
 * the lookups see an empty list.
 */
package com.ads.util;

import com.ads.ammdatatypes.vo.AMMDataTypeProperties;
import com.ads.ammdatatypes.vo.AmmDataType;
import com.ads.ammdatatypes.vo.AmmDataTypes;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the configured database data types and maps them per database
 *
 */
public class AMMDBTypesUtil {

    private static final Logger logger = LogManager.getLogger(AMMDBTypesUtil.class);

    /**
     * Shared static state that a successful load replaces as a whole; a failed load keeps the
     * previous list.
     */
    private static List<AmmDataType> dbTypes = new ArrayList<>();

    public static void loadConfiguredDatatypes() {
        try {
            // Resolves APP_PATH/WEB-INF/configuration/yml/DATABASES_DATATYPES.yml using the
            // application's own separator.
            String propFileDir = ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR + "yml" + ApplicationUtil.AMM_FILE_SEPERATOR;

            FileInputStream yamlFis = new FileInputStream(new File(propFileDir + "DATABASES_DATATYPES.yml"));

            Yaml ammDbTypesYamlObj = new Yaml();
            AmmDataTypes ammDbTypes = ammDbTypesYamlObj.loadAs(yamlFis, AmmDataTypes.class);

            dbTypes = ammDbTypes.getDbTypes();
        } catch (Exception e) {
            logger.error("Exception Occured during loadConfiguredDatatypes method", e);
        }
    }

    public static List<AmmDataType> getAmmDbTypes() {
        return dbTypes;
    }

    public static AMMDataTypeProperties dbTypeByDatabase(com.brivonix.util.DBProperties.DatabaseType database, List<AMMDataTypeProperties> allDbTypeDetails) {

        AMMDataTypeProperties dbTypeDetails = null;
        try {
            for (AMMDataTypeProperties dbTypeDetail : allDbTypeDetails) {
                // Compares the enum's toString with getDbName, ignoring case, and returns the
                // first hit; no match, or an exception such as a null list, yields null.
                if (dbTypeDetail != null && database.toString().equalsIgnoreCase(dbTypeDetail.getDbName())) {
                    dbTypeDetails = dbTypeDetail;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return dbTypeDetails;
    }

    public static Map<String, AMMDataTypeProperties> getDbTypesByAmmDbTypes(DBProperties.DatabaseType database) {
        Map<String, AMMDataTypeProperties> dbTypesByAmmDbTypes = new HashMap<>();
        try {

            // Keys are AMM type names; a value is null when that type has no entry for the
            // database, and a later duplicate AMM type overwrites an earlier one.
            dbTypes.stream().forEach((dbType) -> {
                dbTypesByAmmDbTypes.put(dbType.getAmmType(), dbTypeByDatabase(database, dbType.getDbTypes()));
            });
        } catch (Exception e) {

        }
        return dbTypesByAmmDbTypes;
    }

    public static Map<String, String> getAmmDbTypesByDbTypes(String dbName) {
        Map<String, String> ammDbTypesByDbTypes = new HashMap<>();
        return ammDbTypesByDbTypes;
    }
}
