/*
 * Writes artifact templates, specifications, specification templates and specification artifacts
 * to a named file and reads them back. Each method hands its arguments straight to the static
 * method of the same name in REQMXMLUtil_V1. Any Exception is logged with only the exception
 * object and no message text. Saves then return normally, and loads return null. Only artifact
 * templates have a collection loader; every other type is saved and loaded one object at a time.
 */
package com.ads.api.xml.util;

import com.ads.api.xml.util.helper.REQMXMLUtil_V1;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.Specification;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.ads.requirementsmanager.vo.SpecificationTemplate;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;

public class REQMXMLUtil {
    
    // Saving methods
    public static void saveArtifactTemplate(ArtifactTemplate artifactTemplate, String filename) {
        try {
            // Nothing here checks the object or file name first, so a null argument is handled, if
            // at all, by the helper, and an exception it throws ends up only in the log.
            REQMXMLUtil_V1.saveArtifactTemplate(artifactTemplate, filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error(ex);
        }
    }

    public static void saveSpecification(Specification specification, String filename) {
        try {
            REQMXMLUtil_V1.saveSpecification(specification, filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error(ex);
        }
    }
    
    public static void saveSpecificationTemplate(SpecificationTemplate specificationTemplate, String filename) {
        try {
            REQMXMLUtil_V1.saveSpecificationTemplate(specificationTemplate, filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error(ex);
        }
    }
    
    public static void saveSpecificationArtifact(SpecificationArtifact specificationArtifact, String filename) {
        try {
            REQMXMLUtil_V1.saveSpecificationArtifact(specificationArtifact, filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error(ex);
        }
    }

    // Loading methods
    public static Collection<ArtifactTemplate> loadArtifactTemplates(String filename) {
        try {
            // A null return covers both a helper that returned null and a logged failure, so
            // callers must check for null before using the collection.
            return REQMXMLUtil_V1.loadArtifactTemplates(filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error(ex);
            return null;
        }
    }
    
    public static ArtifactTemplate loadArtifactTemplate(String filename) {
        try {
            return REQMXMLUtil_V1.loadArtifactTemplate(filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error(ex);
            return null;
        }
    }
    
    public static Specification loadSpecification(String filename) {
        try {
            // Loading a specification uses the same try and catch as the other loaders: the
            // helper's object on success, or null after logging when it throws.
            return REQMXMLUtil_V1.loadSpecification(filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error(ex);
            return null;
        }
    }
    
    public static SpecificationTemplate loadSpecificationTemplate(String filename) {
        try {
            return REQMXMLUtil_V1.loadSpecificationTemplate(filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error(ex);
            return null;
        }
    }
    
    public static SpecificationArtifact loadSpecificationArtifact(String filename) {
        try {
            return REQMXMLUtil_V1.loadSpecificationArtifact(filename);
        }
        catch(Exception ex) {
            LogManager.getLogger(REPMXMLUtil.class.getName()).error(ex);
            return null;
        }
    }
}
