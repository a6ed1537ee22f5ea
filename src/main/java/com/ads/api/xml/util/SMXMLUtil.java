/*
 * Saves and loads system, environment, table and column objects through files by forwarding each
 * call to the static method of the same name in SMXMLUtil_V1. The three loadEnvironment overloads
 * form a chain that fills in defaults before a single try block calls the helper. The defaults are
 * skipColumns false and an empty list of selected entities. Any Exception is logged with no
 * message text; save methods then return normally and load methods return null. Only environments
 * have both a single-object save and a single-object load.
 */
package com.ads.api.xml.util;

import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.xml.util.helper.SMXMLUtil_V1;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.logging.log4j.LogManager;

public class SMXMLUtil {
    // save methods
    
    public static void saveSystems(Collection<SMSystem> systems, String fileName) {
        try {
            // Save failures are logged and not rethrown, so the caller cannot tell from the return
            // whether the file was written.
            SMXMLUtil_V1.saveSystems(systems, fileName);
        }
        catch(Exception ex) {
            LogManager.getLogger(SMXMLUtil.class.getName()).error(ex);
        }
    }
    
    public static void saveEnvironments(Collection<SMEnvironment> environments, String fileName) {
        try {
            SMXMLUtil_V1.saveEnvironments(environments, fileName);
        }
        catch(Exception ex) {
            LogManager.getLogger(SMXMLUtil.class.getName()).error(ex);
        }
    }

    public static void saveEnvironment(SMEnvironment environment, String fileName) {
        try {
            SMXMLUtil_V1.saveEnvironment(environment, fileName);
        }
        catch(Exception ex) {
            LogManager.getLogger(SMXMLUtil.class.getName()).error(ex);
        }
    }

    public static void saveTables(Collection<SMTable> tables, String fileName) {
        try {
            SMXMLUtil_V1.saveTables(tables, fileName);
        }
        catch(Exception ex) {
            LogManager.getLogger(SMXMLUtil.class.getName()).error(ex);
        }
    }
    
    public static void saveColumns(Collection<SMColumn> columns, String fileName) {
        try {
            SMXMLUtil_V1.saveColumns(columns, fileName);
        }
        catch(Exception ex) {
            LogManager.getLogger(SMXMLUtil.class.getName()).error(ex);
        }
    }
    
    // Load methods
    public static Collection<SMSystem> loadSystems(String fileName) {
        try {
            // The collection is returned exactly as the helper built it; a null result may mean
            // either a logged failure or a null from the helper.
            return SMXMLUtil_V1.loadSystems(fileName);
        }
        catch(Exception e) {
            LogManager.getLogger(SMXMLUtil.class.getName()).error(e);
            return null;
        }
    }
    
    public static Collection<SMEnvironment> loadEnvironments(String fileName) {
        try {
            return SMXMLUtil_V1.loadEnvironments(fileName);
        }
        catch(Exception e) {
            LogManager.getLogger(SMXMLUtil.class.getName()).error(e);
            return null;
        }
    }
    
    public static SMEnvironment loadEnvironment(String fileName) {
        // Passes false for skipColumns and then, through the next overload, an empty entity list,
        // so this call equals loadEnvironment(fileName, false, new ArrayList<String>()).
        return loadEnvironment(fileName, false);
    }
    
    public static SMEnvironment loadEnvironment(String fileName, boolean skipColumns) {
        // A new empty ArrayList is built on each call, so the helper never receives a list shared
        // with another call; what an empty selection means is decided by the helper.
        return loadEnvironment(fileName, skipColumns, new ArrayList<String>());
    }
    
    public static SMEnvironment loadEnvironment(String fileName, boolean skipColumns, Collection<String> selectedEntities) {
        try {
            // This is the only loadEnvironment overload with a try block; the two shorter
            // overloads reach it without handling of their own, so a failure through any of the
            // three is logged once and yields null.
            return SMXMLUtil_V1.loadEnvironment(fileName, skipColumns, selectedEntities);
        }
        catch(Exception e) {
            LogManager.getLogger(SMXMLUtil.class.getName()).error(e);
            return null;
        }
    }
    
    /**
     * This method is separate from the loadEnvironment chain: it also takes userId and
     * databaseType, and no overload supplies defaults for it, so callers must pass all five
     * arguments.
     */
    public static SMEnvironment loadEnvironmentNew(String fileName, boolean skipColumns, Collection<String> selectedEntities, String userId, String databaseType) {
        try {
            return SMXMLUtil_V1.loadEnvironmentNew(fileName, skipColumns, selectedEntities, userId, databaseType);
        }
        catch(Exception e) {
            LogManager.getLogger(SMXMLUtil.class.getName()).error(e);
            return null;
        }
    }
    
    public static Collection<SMTable> loadTables(String fileName) {
        try {
            return SMXMLUtil_V1.loadTables(fileName);
        }
        catch(Exception e) {
            LogManager.getLogger(SMXMLUtil.class.getName()).error(e);
            return null;
        }
    }
    
    public static Collection<SMColumn> loadColumns(String fileName) {
        try {
            return SMXMLUtil_V1.loadColumns(fileName);
        }
        catch(Exception e) {
            LogManager.getLogger(SMXMLUtil.class.getName()).error(e);
            return null;
        }
    }
}
