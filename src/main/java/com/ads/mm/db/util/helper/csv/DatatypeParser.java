/*
 * Maps a text value to a datatype name by trying each class listed in a mapping file until one can
 * be built from the string. When the class loads, the static block reads lines of the form
 * name=fully.qualified.Class into an insertion-ordered map. parseDatatype then calls each class's
 * String constructor on the content and returns the name of the first constructor that does not
 * throw. If none succeeds, it returns "String". The order of lines in the file therefore sets
 * priority.
 */
package com.ads.mm.db.util.helper.csv;

import com.quarazo.util.TextUtil;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DatatypeParser {

    /**
     * The mapping file is located under the application path from ApplicationUtil.
     */
    private static final String DATATYPEMAPFILE = ApplicationUtil.APP_PATH + "/WEB-INF/configuration/properties/DTConversionMap.properties";
    private static final Logger LOGGER = LogManager.getLogger (DatatypeParser.class);
    /**
     * LinkedHashMap keeps the file order. A repeated name replaces the earlier class but keeps the
     * earlier position.
     */
    private static LinkedHashMap<String, DatatypeHolder> lhmDatatypeMap = new LinkedHashMap<String, DatatypeHolder>();
    /**
     * Returned for null content, when no class accepts the content, and on any failure.
     */
    private static String defaultDatatype = "String";

    static {
        FileInputStream fis = null;
        try {

            System.out.println(new File(DATATYPEMAPFILE).getAbsoluteFile());
            Properties prop = new Properties();
            fis = new FileInputStream(DATATYPEMAPFILE);
            prop.load(fis);

            // The map is built from the raw lines, not from the Properties object, so the file
            // order is preserved.
            List<String> linesData = TextUtil.getDataFromFile(DATATYPEMAPFILE);

            DatatypeHolder dh;
            for (String str : linesData) {
                // Comment lines and blank lines are skipped. A line without "=" throws,
                // which ends loading at that point.
                if (!str.startsWith("#") && !str.trim().isEmpty()) {
                    dh = new DatatypeHolder(str);
                    lhmDatatypeMap.put(dh.getName(), dh);
                }
            }
        } catch (Exception e) {
            // A loading failure is only logged at debug level, and the map keeps the entries added
            // before the failure.
            LOGGER.debug("Exception Occured ", e);
        } finally {
            ApplicationUtil.closeInputStream(fis);
        }
    }

    public static String parseDatatype(String content) {
        try {

            if (content == null) {
                return defaultDatatype;
            }
            // The first mapped type whose class accepts the content via its String constructor wins
            for (Map.Entry<String, DatatypeHolder> entry : lhmDatatypeMap.entrySet()) {
                String key = entry.getKey();
                boolean skip = false;
                try {
                    // An exception thrown inside the constructor arrives wrapped in
                    // InvocationTargetException and skips the entry. For example, with
                    // java.lang.Integer mapped, "12" matches but "1.5" is skipped.
                    lhmDatatypeMap.get(key).getClazz().getDeclaredConstructor(String.class).newInstance(content);
                } catch (IllegalAccessException | IllegalArgumentException | InstantiationException | NoSuchMethodException | SecurityException | InvocationTargetException ex) {
                    LOGGER.debug("Exception Occured ", ex);
                    skip = true;
                }
                if (skip == false) {
                    return key;
                }
            }
        } catch (Exception e) {
            // Any other failure also falls back to the default type.
            LOGGER.debug("Exception Occured ", e);
        }
        return defaultDatatype;
    }

    /**
     * Holds one parsed mapping line: the datatype name and the class loaded for it.
     */
    static class DatatypeHolder {

        private String name;
        @SuppressWarnings("rawtypes")
        private Class clazz;

        @SuppressWarnings({ "rawtypes", "unchecked" })
        public DatatypeHolder(String content) throws ClassNotFoundException {
            // "INT=java.lang.Integer" gives the name "INT" and the Integer class. Nothing is
            // trimmed, so spaces around "=" stay in the name and the class name, and an unknown
            // class name throws ClassNotFoundException.
            String[] strArr = content.split("=");
            this.name = strArr[0];
            this.clazz = Class.forName(strArr[1]);
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @SuppressWarnings("rawtypes")
        public Class getClazz() {
            return this.clazz;
        }

        @SuppressWarnings("rawtypes")
        public void setClazz(Class clazz) {
            this.clazz = clazz;
        }
    }
}
