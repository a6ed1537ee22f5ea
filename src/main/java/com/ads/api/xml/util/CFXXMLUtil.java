/*
 * Gives callers one entry point for writing workflow, dialog, cat and script objects to a named
 * file and reading them back. Each method passes its arguments unchanged to the static method of
 * the same name in CFXXMLUtil_V1. No state is kept between calls, so the methods may be called in
 * any order. Save methods log any Exception through DatabaseUtil.logger and then return normally.
 * Load methods log it and return null, so no Exception reaches the caller.
 */
package com.ads.api.xml.util;

import com.ads.api.xml.util.helper.CFXXMLUtil_V1;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.util.DatabaseUtil;

import java.util.Collection;

/**
 * All members are static and the class has no fields; the helper call inside each try is the only
 * work done, so the file contents are shaped entirely by CFXXMLUtil_V1.
 */
public class CFXXMLUtil {
    
    // Save methods
    
    public static void saveWorkflows(Collection<CFXWorkflow> workflows, String filename) {
        // Catching Exception rather than a narrower type means runtime failures inside the helper
        // are also logged and hidden, and the void return gives the caller no way to tell whether
        // the file was written.
        try {
            CFXXMLUtil_V1.saveWorkflows(workflows, filename);
        }
        catch(Exception ex) {
            DatabaseUtil.logger.error("Exception Occured in saveWorkflows Method", ex);
        }
    }

    public static void saveWorkflow(CFXWorkflow workflow, String filename) {
        try {
            CFXXMLUtil_V1.saveWorkflow(workflow, filename);
        }
        catch(Exception ex) {
            DatabaseUtil.logger.error("Exception Occured in saveWorkflow Method", ex);
        }
    }

    public static void saveDialogs(Collection<CFXDialog> dialogs, String filename) {
        try {
            CFXXMLUtil_V1.saveDialogs(dialogs, filename);
        }
        catch(Exception ex) {
            DatabaseUtil.logger.error("Exception Occured in saveDialogs Method", ex);
        }
    }
    
    public static void saveDialog(CFXDialog dialog, String filename) {
        try {
            CFXXMLUtil_V1.saveDialog(dialog, filename);
        }
        catch(Exception ex) {
            DatabaseUtil.logger.error("Exception Occured in saveDialog Method", ex);
        }
    }
    
    public static void saveCats(Collection<CFXCat> cats, String filename) {
        try {
            CFXXMLUtil_V1.saveCats(cats, filename);
        }
        catch(Exception ex) {
            DatabaseUtil.logger.error("Exception Occured in saveCats Method", ex);
        }
    }
    
    public static void saveCat(CFXCat cat, String filename) {
        try {
            CFXXMLUtil_V1.saveCat(cat, filename);
        }
        catch(Exception ex) {
            DatabaseUtil.logger.error("Exception Occured in saveCat Method", ex);
        }
    }
    
    public static void saveScripts(Collection<CFXScript> scripts, String filename) {
        try {
            CFXXMLUtil_V1.saveScripts(scripts, filename);
        }
        catch(Exception ex) {
            DatabaseUtil.logger.error("Exception Occured in saveScripts Method", ex);
        }
    }
    
    public static void saveScript(CFXScript script, String filename) {
        try {
            CFXXMLUtil_V1.saveScript(script, filename);
        }
        catch(Exception ex) {
            DatabaseUtil.logger.error("Exception Occured in saveScript Method", ex);
        }
    }
    
    // Load methods
    
    public static Collection<CFXWorkflow> loadWorkflows(String filename) {
        try {
            // The helper's result is returned as it is; if the helper itself returns null, the
            // caller sees the same value as after a logged failure, so null alone does not prove
            // an error occurred.
            return CFXXMLUtil_V1.loadWorkflows(filename);
        }
        catch(Exception e) {
            DatabaseUtil.logger.error("Exception Occured in loadWorkflows Method", e);
            // Returning null instead of rethrowing keeps the signature free of checked exceptions,
            // so callers must null-check before iterating the collection.
            return null;
        }
    }
    
    public static CFXWorkflow loadWorkflow(String filename) {
        try {
            return CFXXMLUtil_V1.loadWorkflow(filename);
        }
        catch(Exception e) {
            DatabaseUtil.logger.error("Exception Occured in loadWorkflow Method", e);
            return null;
        }
    }
    
    public static Collection<CFXCat> loadCats(String filename) {
        try {
            return CFXXMLUtil_V1.loadCats(filename);
        }
        catch(Exception e) {
            DatabaseUtil.logger.error("Exception Occured in loadCats Method", e);
            return null;
        }
    }
    
    public static CFXCat loadCat(String filename) {
        try {
            // Single-object loads follow the same rule as the collection loads: the helper's
            // object on success, and null after logging on any Exception.
            return CFXXMLUtil_V1.loadCat(filename);
        }
        catch(Exception e) {
            DatabaseUtil.logger.error("Exception Occured in loadCat Method CFXXMLUtil_V3", e);
            return null;
        }
    }
    
    public static Collection<CFXDialog> loadDialogs(String filename) {
        try {
            return CFXXMLUtil_V1.loadDialogs(filename);
        }
        catch(Exception e) {
            DatabaseUtil.logger.error("Exception Occured in loadDialogs Method", e);
            return null;
        }
    }
    
    public static CFXDialog loadDialog(String filename) {
        try {
            return CFXXMLUtil_V1.loadDialog(filename);
        }
        catch(Exception e) {
            DatabaseUtil.logger.error("Exception Occured in loadDialog Method", e);
            return null;
        }
    }
    
    public static Collection<CFXScript> loadScripts(String filename) {
        try {
            return CFXXMLUtil_V1.loadScripts(filename);
        }
        catch(Exception e) {
            DatabaseUtil.logger.error("Exception Occured in loadScripts Method", e);
            return null;
        }
    }
    
    public static CFXScript loadScript(String filename) {
        try {
            return CFXXMLUtil_V1.loadScript(filename);
        }
        catch(Exception e) {
            DatabaseUtil.logger.error("Exception Occured in loadScript Method", e);
            return null;
        }
    }
}
