package com.brivonix.mappingmanager.servlets;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil;
import com.ads.mm.etl.xml.mapping.util.infa.InformaticaHubSAP;
import com.ads.mm.etl.xml.mapping.util.infa.InformaticaLSat;
import com.ads.mm.etl.xml.mapping.util.odi.ODIUtil;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.servlet.http.HttpSession;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Servlet handling various operations for mapping objects from the web
 * application.
 *
 */
public class MappingServlet extends ErwinAction<MappingManagerForm> {

    /**
     * All four exports write into the shared APPLICATION_TEMP_PATH + "INFOMATICAXML" directory and
     * stream its contents to the response as a zip. They report failures through the "List" and
     * "option" request attributes.
     */
    static final Logger logger = LogManager.getLogger(MappingServlet.class
            .getName());

    /**
     * This method is used to export ODI XML information.
     *
     * @return "success" in every case; failures are reported via request attributes
     */
    public String exportODIXML() throws Exception {

        HttpSession session = request.getSession(false);
        response.setContentType("application/zip");
        String tempDirPath = null;
        File dir = null;
        ZipOutputStream zipOutputStream = null;
        try {
            String mapId = request.getParameter("mapId");
            int mappingId = ApplicationUtil.parseInt(mapId);
            // Ids that parse to zero or below are rejected before any directory or database work.
            // In that case nothing is written to the response body.
            if (mappingId <= 0) {
                request.setAttribute("List",
                        LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")
                        + " - Invalid Mapping Id");
                request.setAttribute("option", "importFailed");
                return "success";
            }

            String projectid = request.getParameter("projId");
            // getProjName receives the raw request parameter, which is not checked here even
            // though the mapping id is.
            MappingHelper mappingHelper = new MappingHelper();
            String projName = mappingHelper.getProjName(projectid);

            tempDirPath = ApplicationUtil.APPLICATION_TEMP_PATH + "INFOMATICAXML";
            dir = new File(tempDirPath);
            // mkdir creates only the last path level, and a failure is just logged. If the
            // directory is still missing, the FileOutputStream below throws and the request ends
            // in the failure branch.
            if (!dir.exists()) {
                if (!dir.mkdir()) {
                    logger.debug("Failed to create directory");
                }
            }

            MappingVo mapVo = mappingHelper.getMapSpecName(mapId, projectid);

            String mappingVersion = mapVo.getMappingVersion();
            if (mappingVersion == null) {
                mappingVersion = "";
            }

            // The name is trimmed and passed through replaceMapName before it becomes part of a
            // file name. A null result falls back to an empty segment.
            String mappingName = mappingHelper.replaceMapName(mapVo.getMappingName().trim());
            if (mappingName == null) {
                mappingName = "";
            }

            // Builds the base name project_mapping_version, which is shared by the temp XML and
            // the zip. For example, project "Sales", mapping "Orders" and version "2" give
            // "Sales_Orders_2", while a null version gives "Sales_Orders_".
            StringBuilder sb = new StringBuilder();
            sb.append(projName).append("_");
            sb.append(mappingName).append("_");
            sb.append(mappingVersion);

            // Code to get mapping object from database
            MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APPLICATION_TEMP_PATH);
            // Unique ids, GUIDs and length-as-precision are switched on before fillMappings, so
            // they are already in place while the mapping is loaded.
            mmmUtil.setGenerateUniqueId(true);
            mmmUtil.setGenerateGUID(true);
            mmmUtil.setTreatLengthAsPrecision(true);
            // These preserve counts are set through the classes rather than through mmmUtil. The
            // value 5 is therefore shared by every other user of MMDBTable, MMDBColumn and
            // MMMappingUtil in this process.
            MMDBTable.setPreserveCount(5);
            MMDBColumn.setPreserveCount(5);
            MMMappingUtil.setPreserveCount(5);
            mmmUtil.fillMappings(mappingId + "");

            MMMapping mapping = mmmUtil.getMapping(mappingId + "");

            // Code to generate ODI XML file
            ODIUtil odiutil = new ODIUtil();
            String xmlString = odiutil.toXML(mapping);
            // With a null result no file is written, yet the zip below is still sent with whatever
            // the directory already holds.
            if (xmlString != null) {
                byte[] chCsvData = TextUtil.convertToBytes(xmlString);
                try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml"))) {
                    fileOut.write(chCsvData, 0, chCsvData.length);
                    fileOut.flush();
                }
            }

            // The download name is set before getOutputStream and the first zip bytes, because
            // headers cannot change once the response is committed.
            TextUtil.setFileNameToResponse(response, sb.toString(), "zip");

            File inFolder = new File(tempDirPath);
            // The archive receives every file listed in the shared temp directory at this moment,
            // not only the XML written above. Files left by other exports or other requests end up
            // in the same download.
            String[] files = inFolder.list();
            OutputStream os = response.getOutputStream();
            zipOutputStream = new ZipOutputStream(os);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // Only this export prefixes entries with "MAP_"; the other exports keep the
                    // plain file name. For example, "Sales_Orders_2.xml" becomes
                    // "MAP_Sales_Orders_2.xml".
                    zipOutputStream.putNextEntry(new ZipEntry("MAP_" + files[i])); //To Create Zip Entry
                    try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]))) {
                        int value = 0;
                        while ((value = in.read()) > 0) {
                            zipOutputStream.write(value);
                        }
                    }
                    zipOutputStream.flush();
                    zipOutputStream.closeEntry();
                }
            }
            // deleteOnExit follows the same empty-directory rule at JVM shutdown, so a directory
            // that still holds files is not removed.
            dir.deleteOnExit();
            os.flush();
            // Deletes only the file this request wrote. It runs before the finally block so the
            // directory can be empty when dir.delete is called.
            File delFile = new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml");
            if (delFile.exists()) {
                if (!delFile.delete()) {
                    logger.debug("Failed to delete file");
                }
            }
        } catch (Exception e) {
            // Every failure still returns "success"; callers can tell a failure only by option
            // "importFailed". The exception message is appended to the localized alert when there
            // is one.
            if (e.getMessage() != null) {
                logger.error("Exception at exportXml Method ", e);
                request.setAttribute("List",
                        LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")
                        + e.getMessage());
                request.setAttribute("option", "importFailed");
                return "success";
            }
            request.setAttribute("List",
                    LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
            request.setAttribute("option", "importFailed");
            return "success";

        } finally {
            if (zipOutputStream != null) {
                // Closing the ZipOutputStream writes the archive's central directory and also
                // closes the response stream. On the early return for a bad id it is still null,
                // so nothing is closed.
                zipOutputStream.close();
            }
            if (dir != null) {
                // File.delete removes a directory only when it is empty. This succeeds only if the
                // XML was deleted above and no other request has left files behind; otherwise the
                // failure is just logged.
                if (!dir.delete()) {
                    logger.debug("Failed to delete file");
                }
            }
        }
        return "success";
    }  
    
    /**
     * This method is used to export Mapping spec in XML format.
     *
     * @return "success" in every case; failures are reported via request attributes
     */
    public String exportXml() throws Exception {

        HttpSession session = request.getSession(false);
        response.setContentType("application/zip");
        String tempDirPath = null;
        File dir = null;
        ZipOutputStream zipOutputStream = null;
        try {
            String mapId = request.getParameter("mapId");
            int mappingId = ApplicationUtil.parseInt(mapId);
            if (mappingId <= 0) {
                request.setAttribute("List",
                        LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")
                        + " - Invalid Mapping Id");
                request.setAttribute("option", "importFailed");
                return "success";
            }

            String projectid = request.getParameter("projId");
            MappingHelper mappingHelper = new MappingHelper();
            String projName = mappingHelper.getProjName(projectid);

            tempDirPath = ApplicationUtil.APPLICATION_TEMP_PATH + "INFOMATICAXML";

            dir = new File(tempDirPath);
            if (!dir.exists()) {
                if (!dir.mkdir()) {
                    logger.debug("Failed to create directory");
                }
            }

            MappingVo mapVo = mappingHelper.getMapSpecName(mapId, projectid);

            String mappingVersion = mapVo.getMappingVersion();
            if (mappingVersion == null) {
                mappingVersion = "";
            }

            String mappingName = mappingHelper.replaceMapName(mapVo.getMappingName().trim());
            if (mappingName == null) {
                mappingName = "";
            }

            StringBuilder sb = new StringBuilder();
            sb.append(projName).append("_");
            sb.append(mappingName).append("_");
            sb.append(mappingVersion);

            // exportODIXML builds MMMappingUtil with APPLICATION_TEMP_PATH, but the three
            // Informatica exports use APP_PATH.
            MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
            mmmUtil.setGenerateUniqueId(true);
            mmmUtil.setGenerateGUID(true);
            mmmUtil.setTreatLengthAsPrecision(true);
            MMDBTable.setPreserveCount(5);
            MMDBColumn.setPreserveCount(5);
            MMMappingUtil.setPreserveCount(5);
            mmmUtil.fillMappings(mappingId + "");
            MMMapping mapping = mmmUtil.getMapping(mappingId + "");

            String xmlString = InformaticaUtil.toXML(mapping);
            if (xmlString != null) {
                // Only this export passes the XML through replaceInvalidUTF8 before converting it
                // to bytes.
                xmlString = ApplicationUtil.replaceInvalidUTF8(xmlString);
                byte[] chCsvData = TextUtil.convertToBytes(xmlString);
                try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml"))) {
                    fileOut.write(chCsvData, 0, chCsvData.length);
                    fileOut.flush();
                }

            }

            TextUtil.setFileNameToResponse(response, sb.toString(), "zip");

            File inFolder = new File(tempDirPath);
            // Every file in the shared directory is zipped, as in exportODIXML, not only the file
            // written by this request.
            String[] files = inFolder.list();
            OutputStream os = response.getOutputStream();
            zipOutputStream = new ZipOutputStream(os);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    zipOutputStream.putNextEntry(new ZipEntry(files[i])); //To Create Zip Entry
                    try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]))) {
                        int value = 0;
                        while ((value = in.read()) > 0) {
                            zipOutputStream.write(value);
                        }
                    }
                    zipOutputStream.flush();
                    zipOutputStream.closeEntry();
                }
            }
            // deleteOnExit follows the empty-directory rule at JVM shutdown, so it does not remove
            // a directory that still holds files.
            dir.deleteOnExit();
            os.flush();
            File delFile = new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml");
            if (delFile.exists()) {
                if (!delFile.delete()) {
                    logger.debug("Failed to delete file");
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                logger.error("Exception at exportXml Method ", e);
                request.setAttribute("List",
                        LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")
                        + e.getMessage());
                request.setAttribute("option", "importFailed");
                return "success";
            }
            request.setAttribute("List",
                    LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
            request.setAttribute("option", "importFailed");
            return "success";

        } finally {
            if (zipOutputStream != null) {
                zipOutputStream.close();
            }
            if (dir != null) {
                // File.delete removes the directory only when it is empty; otherwise the failure
                // is just logged.
                if (!dir.delete()) {
                    logger.debug("Failed to delete file");
                }
            }
        }
        return "success";
    }

    /**
     * This method is used to export Mapping spec in Informatica Hub XML format.
     *
     * @return "success" in every case; failures are reported via request attributes
     */
    public String exportXmlHub() throws Exception {

        HttpSession session = request.getSession(false);
        response.setContentType("application/zip");
        String tempDirPath = null;
        File dir = null;
        ZipOutputStream zipOutputStream = null;
        try {

            String mapId = request.getParameter("mapId");
            int mappingId = ApplicationUtil.parseInt(mapId);
            if (mappingId <= 0) {
                request.setAttribute("List",
                        LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")
                        + " - Invalid Mapping Id");
                request.setAttribute("option", "importFailed");
                return "success";
            }

            // This export reads the project id from "projectId", while the other three read
            // "projId".
            String projectid = request.getParameter("projectId");
            MappingHelper mappingHelper = new MappingHelper();
            String projName = mappingHelper.getProjName(projectid);

            tempDirPath = ApplicationUtil.APPLICATION_TEMP_PATH + "INFOMATICAXML";

            dir = new File(tempDirPath);
            if (!dir.exists()) {
                if (!dir.mkdir()) {
                    logger.debug("Failed to create directory");
                }
            }

            MappingVo mapVo = mappingHelper.getMapSpecName(mapId, projectid);

            String mappingVersion = mapVo.getMappingVersion();
            if (mappingVersion == null) {
                mappingVersion = "";
            }

            String mappingName = mappingHelper.replaceMapName(mapVo.getMappingName().trim());
            if (mappingName == null) {
                mappingName = "";
            }

            StringBuilder sb = new StringBuilder();
            sb.append(projName).append("_");
            sb.append(mappingName).append("_");
            sb.append(mappingVersion);

            //Code to get mapping Object from database
            MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
            mmmUtil.setGenerateUniqueId(true);
            mmmUtil.setGenerateGUID(true);
            MMDBTable.setPreserveCount(5);
            MMDBColumn.setPreserveCount(5);
            MMMappingUtil.setPreserveCount(5);
            mmmUtil.setTreatLengthAsPrecision(true);
            mmmUtil.fillMappings(mappingId + "");
            MMMapping mapping = mmmUtil.getMapping(mappingId + "");
            InformaticaHubSAP infaHubSAP = new InformaticaHubSAP();
            String xmlString = infaHubSAP.generateXML(mapping);
            if (xmlString != null) {
                byte[] chCsvData = TextUtil.convertToBytes(xmlString);
                try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml"))) {
                    fileOut.write(chCsvData, 0, chCsvData.length);
                    fileOut.flush();
                }
            }

            TextUtil.setFileNameToResponse(response, sb.toString(), "zip");

            File inFolder = new File(tempDirPath);
            // Every file in the shared directory is zipped, not only the file written by this
            // request.
            String[] files = inFolder.list();
            OutputStream os = response.getOutputStream();
            zipOutputStream = new ZipOutputStream(os);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    zipOutputStream.putNextEntry(new ZipEntry(files[i])); //To Create Zip Entry
                    try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]))) {
                        int value = 0;
                        while ((value = in.read()) > 0) {
                            zipOutputStream.write(value);
                        }
                    }
                    zipOutputStream.flush();
                    zipOutputStream.closeEntry();
                }
            }
            dir.deleteOnExit();
            os.flush();
            File delFile = new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb + ".xml");
            if (delFile.exists()) {
                if (!delFile.delete()) {
                    logger.debug("Failed to delete file");
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                logger.error("Exception at exportXml Method ", e);
                request.setAttribute("List",
                        LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")
                        + e.getMessage());
                request.setAttribute("option", "importFailed");
                return "success";
            }
            request.setAttribute("List",
                    LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
            request.setAttribute("option", "importFailed");
            return "success";

        } finally {
            if (zipOutputStream != null) {
                zipOutputStream.close();
            }
            if (dir != null) {
                if (!dir.delete()) {
                    logger.debug("Failed to delete file");
                }
            }
        }
        return "success";
    }

    /**
     * This method is used to export Mapping spec in Informatica LSat XML format.
     *
     * @return "success" in every case; failures are reported via request attributes
     */
    public String exportXmlLSat() throws Exception {

        HttpSession session = request.getSession(false);
        response.setContentType("application/zip");
        // Declared outside the loop so the finally block can close the current file if copying
        // throws. After the normal in.close(), a second close is harmless.
        BufferedInputStream in = null;
        String tempDirPath = null;
        File dir = null;
        try {
            String mapId = request.getParameter("mapId");
            int mappingId = ApplicationUtil.parseInt(mapId);
            if (mappingId <= 0) {
                request.setAttribute("List",
                        LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")
                        + " - Invalid Mapping Id");
                request.setAttribute("option", "importFailed");
                return "success";
            }

            String projectid = request.getParameter("projId");
            MappingHelper mappingHelper = new MappingHelper();
            String projName = mappingHelper.getProjName(projectid);

            tempDirPath = ApplicationUtil.APPLICATION_TEMP_PATH + "INFOMATICAXML";

            dir = new File(tempDirPath);
            if (!dir.exists()) {
                if (!dir.mkdir()) {
                    logger.debug("Failed to create directory");
                }
            }

            MappingVo mapVo = mappingHelper.getMapSpecName(mapId, projectid);

            String mappingVersion = mapVo.getMappingVersion();
            if (mappingVersion == null) {
                mappingVersion = "";
            }

            String mappingName = mappingHelper.replaceMapName(mapVo.getMappingName().trim());
            if (mappingName == null) {
                mappingName = "";
            }

            StringBuilder sb = new StringBuilder();
            sb.append(projName).append("_");
            sb.append(mappingName).append("_");
            sb.append(mappingVersion);
            MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
            mmmUtil.setGenerateUniqueId(true);
            mmmUtil.setGenerateGUID(true);
            MMDBTable.setPreserveCount(5);
            MMDBColumn.setPreserveCount(5);
            MMMappingUtil.setPreserveCount(5);
            mmmUtil.setTreatLengthAsPrecision(true);
            mmmUtil.fillMappings(mappingId + "");
            MMMapping mapping = mmmUtil.getMapping(mappingId + "");
            InformaticaLSat infaLSat = new InformaticaLSat();
            String xmlString = infaLSat.generateXML(mapping);
            if (xmlString != null) {
                byte[] chCsvData = TextUtil.convertToBytes(xmlString);
                try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml"))) {
                    fileOut.write(chCsvData, 0, chCsvData.length);
                }
            }

            TextUtil.setFileNameToResponse(response, sb.toString(), "zip");

            File inFolder = new File(tempDirPath);
            // Every file in the shared directory is zipped, not only the file written by this
            // request.
            String[] files = inFolder.list();
            OutputStream os = response.getOutputStream();
            // try-with-resources closes the zip, and the response stream with it, before os.flush
            // and the file deletion below.
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(os)) {
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        zipOutputStream.putNextEntry(new ZipEntry(files[i])); //To Create Zip Entry
                        in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]));
                        int value = 0;
                        while ((value = in.read()) > 0) {
                            zipOutputStream.write(value);
                        }
                        in.close();
                        zipOutputStream.flush();
                        zipOutputStream.closeEntry();
                    }
                }
                dir.deleteOnExit();
            }
            os.flush();
            File delFile = new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml");
            if (delFile.exists()) {
                if (!delFile.delete()) {
                    logger.debug("Failed to delete file");
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                logger.error("Exception at exportXml Method ", e);
                request.setAttribute("List",
                        LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")
                        + e.getMessage());
                request.setAttribute("option", "importFailed");
                return "success";
            }
            request.setAttribute("List",
                    LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
            request.setAttribute("option", "importFailed");
            return "success";

        } finally {
            // Closes the per-file stream that is left open when an exception interrupts the copy
            // loop.
            if (in != null) {
                in.close();
            }
            if (dir != null) {
                if (!dir.delete()) {
                    logger.debug("Failed to delete file");
                }
            }
        }
        return "success";
    }

}
