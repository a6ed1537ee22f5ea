/*
 * Reads and writes category, dashboard and report objects as files by passing each call to the
 * static method of the same name in REPMXMLUtil_V1. Failures are logged at error level through a
 * Log4j logger looked up by this class's name each time. Load methods then return null, and save
 * methods return normally. loadDashboards is the only method that deletes its input file
 * afterwards, so a dashboard file can be read through it just once, while every other load leaves
 * the file in place.
 */
package com.ads.api.xml.util;

import com.ads.api.xml.util.helper.REPMXMLUtil_V1;
import com.ads.repm.vo.REPMCategory;
import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;

import java.io.File;
import java.util.Collection;

import org.apache.logging.log4j.LogManager;

public class REPMXMLUtil {
    
    public static Collection<REPMCategory> loadCategories(String filename) {
        try {
            return REPMXMLUtil_V1.loadCategories(filename);
        }
        catch(Exception ex) {
            // The logger is fetched on each failure rather than held in a field; LogManager gives
            // back the same logger for the same name, so the output does not change.
            LogManager.getLogger(REPMXMLUtil.class.getName()).error("Excepion Occured", ex);
            return null;
        }
    }
    
    public static REPMCategory loadCategory(String filename) {
        try {
            return REPMXMLUtil_V1.loadCategory(filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error("Excepion Occured", ex);
            return null;
        }
    }    
    
    public static Collection<REPMDashboard> loadDashboards(String filename) {
        try {
            return REPMXMLUtil_V1.loadDashboards(filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error("Excepion Occured", ex);
            return null;
        } finally {
            // A null name is skipped because new File(null) throws NullPointerException, and an
            // exception thrown here would replace the method's result.
            if(filename != null) {
                File file = new File(filename);
                // Checking exists() first means a missing file is not reported; a delete that
                // fails on an existing file is only logged at debug level and does not change the
                // returned value.
                if(file.exists() && !file.delete()) {
                    LogManager.getLogger(REPMXMLUtil.class.getName()).debug("Failed to delete file");
                }
            }
        }
    }
    
    public static REPMDashboard loadDashboard(String filename) {
        try {
            return REPMXMLUtil_V1.loadDashboard(filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error("Excepion Occured", ex);
            return null;
        }
    }
    
    public static Collection<REPMReport> loadReports(String filename) {
        try {
            return REPMXMLUtil_V1.loadReports(filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error("Excepion Occured", ex);
            return null;
        }
    }
    
    public static REPMReport loadReport(String filename) {
        try {
            return REPMXMLUtil_V1.loadReport(filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error("Excepion Occured", ex);
            return null;
        }
    }    
    
    
    // save methods
    
    public static void saveCategories(Collection<REPMCategory> categories, String filename) {
        try {
            // Save failures are logged and dropped, so the caller gets no signal that the file was
            // not written.
            REPMXMLUtil_V1.saveCategories(categories, filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error("Excepion Occured", ex);
        }
    }
    
    public static void saveCategory(REPMCategory category, String filename) {
        try {
            REPMXMLUtil_V1.saveCategory(category, filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error("Excepion Occured", ex);
        }
    }
    
    public static void saveDashboards(Collection<REPMDashboard> dashboards, String filename) {
        try {
            REPMXMLUtil_V1.saveDashboards(dashboards, filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error("Excepion Occured", ex);
        }
    }    
    
    public static void saveDashboard(REPMDashboard dashboard, String filename) {
        try {
            REPMXMLUtil_V1.saveDashboard(dashboard, filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error("Excepion Occured", ex);
        }
    }
    
    public static void saveReports(Collection<REPMReport> reports, String filename) {
        try {
            REPMXMLUtil_V1.saveReports(reports, filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error("Excepion Occured", ex);
        }
    }    
    
    public static void saveReport(REPMReport report, String filename) {
        try {
            REPMXMLUtil_V1.saveReport(report, filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error("Excepion Occured", ex);
        }
    }
}
