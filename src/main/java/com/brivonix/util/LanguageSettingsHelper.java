/*
 * Builds XML row markup for a language-settings tree grid and exports one language column to a
 * properties-style file. Both static maps are taken from LanguageUtil once, when this class is
 * first initialized. languageProperties maps each key id to its column map, and langRelMap maps a
 * parent key to its child key ids. The load methods open a rows element, walk child lists from
 * langRelMap and call getLanguageSettTreeGridRow to write the cells for each key.
 */
package com.brivonix.util;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is used to get and Export the Language Settings tree grid data
 *
 */
public class LanguageSettingsHelper {

     private static final Logger logger = LogManager.getLogger(ApplicationUtil.class);
    /**
     * Holds the map object LanguageUtil held when this class was initialized, or null if loading
     * threw. A later reload there assigns a new map that this field does not follow, while
     * in-place edits to the same map stay visible here.
     */
    public static final HashMap<String, HashMap> languageProperties = initializeLanguageProperties();
    /**
     * Null unless LanguageUtil.createLanguageRelationHierchyMap ran before this class was
     * initialized; every grid method reads it.
     */
    public static final Map<String, List<String>> langRelMap = initializeLangRelMap();
    

    private static HashMap<String, HashMap> initializeLanguageProperties() {

        try {
            return LanguageUtil.getAllLanguageProperties();
        } catch (Exception e) {
            logger.debug("Error Loading Language Settings tree grid propeties object", e);
            return null;
        }
    }

    private static Map<String, List<String>> initializeLangRelMap() {

        try {
            return LanguageUtil.getLangRelProperties();
        } catch (Exception e) {
            logger.debug("Error Loading Language Settings tree grid propeties object", e);
            return null;
        }
    }

    /**
     * This method is used to load the Language Settings rows under the given key in Tree Grid format
     *
     * @return String
     */
    public String loadLanguageSettingsGrid(String langKey) {

        StringBuilder sbu = new StringBuilder();

        // "com.ads" is the root key and its rows are wrapped with parent='0'; any other key
        // becomes the parent attribute itself.
        if (langKey.equals("com.ads")) {
            getLangSettRootParents(sbu);
        } else {
            getLangSettChildsById(langKey, sbu);
        }
        return sbu.toString();
    }

    public String loadAllLanguageSettingsGrid() {

        StringBuilder sbu = new StringBuilder();

        sbu.append("<rows parent='0'>");
        getAllLangSettTreeGrid(langRelMap.get("com.ads"), sbu);
        sbu.append("</rows>");

        return sbu.toString();
    }

    public String loadAllLanguageSettingsGridBUP() {

        StringBuilder sbu = new StringBuilder();

        sbu.append("<rows parent='0'>");
        getAllLangSettTreeGrid(langRelMap.get("com.quarazo.bup"), sbu);
        sbu.append("</rows>");

        return sbu.toString();
    }

    public void getLangSettRootParents(StringBuilder sbu) {
        sbu.append("<rows parent='0'>");
        buildLangSettingTreeGrid(langRelMap.get("com.ads"), sbu);
        sbu.append("</rows>");
    }

    public void getLangSettChildsById(String langKey, StringBuilder sbu) {
        sbu.append("<rows parent='").append(langKey).append("'>");
        buildLangSettingTreeGrid(langRelMap.get(langKey), sbu);
        sbu.append("</rows>");

    }

    public void buildLangSettingTreeGrid(List<String> langSetRowList, StringBuilder sbu) {

        try {
            if (langSetRowList != null && sbu != null) {
                for (String currentLangId : langSetRowList) {
                    // Every row gets xmlkids='1' whether or not langRelMap lists children for it;
                    // a key with no list yields an empty rows element from getLangSettChildsById.
                    sbu.append("<row id='").append(currentLangId).append("' xmlkids='").append(1).append("'>");
                    getLanguageSettTreeGridRow(currentLangId, sbu);
                    sbu.append("</row>");
                }
            }
        } catch (Exception e) {
            logger.error("Error occured on buildLangSettingTreeGrid for getting langSetRowList: " + langSetRowList, e);
        }
    }

    public void getLanguageSettTreeGridRow(String langkeyId, StringBuilder sbu) {
        // Nine cells are written in a fixed order: description, then English, Chinese, French,
        // German, Hebrew, Portugese, Russian and Spanish, so the grid columns must follow the same
        // order.
        sbu.append("<cell style='background-color:#DEEDFF'><![CDATA[").append(getLangKeyByValue(langkeyId, "KEY_DESCRIPTION")).append("]]></cell>");
        sbu.append("<cell><![CDATA[").append(getLangKeyByValue(langkeyId, "English_en_US")).append("]]></cell>");
        sbu.append("<cell><![CDATA[").append(getLangKeyByValue(langkeyId, "Chinese_zv")).append("]]></cell>");
        sbu.append("<cell><![CDATA[").append(getLangKeyByValue(langkeyId, "French_fr")).append("]]></cell>");
        sbu.append("<cell><![CDATA[").append(getLangKeyByValue(langkeyId, "German_de")).append("]]></cell>");
        sbu.append("<cell><![CDATA[").append(getLangKeyByValue(langkeyId, "Hebrew_he")).append("]]></cell>");
        sbu.append("<cell><![CDATA[" + getLangKeyByValue(langkeyId, "Portugese_pt") + "]]></cell>");
        sbu.append("<cell><![CDATA[" + getLangKeyByValue(langkeyId, "Russian_ru") + "]]></cell>");
        sbu.append("<cell><![CDATA[").append(getLangKeyByValue(langkeyId, "Spanish_es")).append("]]></cell>");
    }

    public String getLangKeyByValue(String langkeyId, String propType) {
        // The key id must be present in languageProperties; a column that is missing or null
        // yields an empty string.
        return languageProperties.get(langkeyId).get(propType) == null ? "" : (String) languageProperties.get(langkeyId).get(propType);
    }

    public void getAllLangSettTreeGrid(List<String> langSetRowList, StringBuilder sbu) {

        // Depth-first: a key with its own entry in langRelMap gets open='1' and its children
        // nested inside its row before the closing tag. For example, com.ads -> [a] and a -> [b]
        // give <row id='a' open='1'>cells<row id='b'>cells</row></row>. The list must be non-null
        // and relations must not loop, as nothing tracks visited keys.
        for (String currentLangId : langSetRowList) {
            if (langRelMap.containsKey(currentLangId)) {
                sbu.append("<row id='" + currentLangId + "' open='1'>");
                getLanguageSettTreeGridRow(currentLangId, sbu);
                getAllLangSettTreeGrid(langRelMap.get(currentLangId), sbu);
            } else {
                sbu.append("<row id='" + currentLangId + "'>");
                getLanguageSettTreeGridRow(currentLangId, sbu);
            }
            sbu.append("</row>");
        }
    }

    /**
     * Export all the values of the given language to a property file
     *
     * @param filePath
     * @param language
     */
    public void exportLanguageProperties(String filePath, String language) {

        // Writes UTF-8 in HashMap order, as a # line with the description and then a key=value
        // line; a missing description or value is written as the text null. Failures are only
        // logged, so the file may be left partly written.
        try (BufferedWriter fbw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new SaferFile(filePath)), "UTF8"));) {
            for (Map.Entry<String, HashMap> entry : languageProperties.entrySet()) {
                fbw.write("#" + entry.getValue().get("KEY_DESCRIPTION"));
                fbw.newLine();
                fbw.write(entry.getKey() + "=" + entry.getValue().get(language));
                fbw.newLine();
            }
        } catch (Exception e) {
            logger.error("Error occured in exportLanguageProperties in LanguageSettingsHelper ", e);
        }
    }
}
