/*
 * Streams files to the HTTP response for the system manager screens, using the request and
 * response fields inherited from the action base class. downloadSysMgrCsv finds a stored document
 * record from request parameters, runs a permission check for some object types, then copies the
 * file at the record's path to the response or writes a not-found message. downloadTemplate builds
 * a workbook and hands it to sendExcelToUser, which writes it to a temporary .xlsx file, streams
 * that file and deletes it. downloadDataFileXSD hands the work to SystemResourceDao.
 * downloadSysMgrExcellErrorFile streams a file under the application temp path and then deletes
 * it.
 */
package com.brivonix.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemResourceDao;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * DownloadServlet performs the file handling operations in web environment.
 * 
 */
public class DownloadServlet extends ErwinAction<Object> {

    private static final long serialVersionUID = -5884181806810417082L;

    /**
     * Holds the stream that downloadSysMgrCsv opens on each call. It is closed in that method's
     * finally block through the DataInputStream that wraps it.
     */
    FileInputStream fileInputStream = null;
    public static final String ERROR="error";
    private static Logger logger = LogManager.getLogger(DownloadServlet.class);

    /**
     * This will download the files for system manager module. Based upon
     * "objectTypeId" and "documentId" parameter download the file or send file
     * not found error
     * 
     * @return Nothing or error.
     * @throws Exception
     */
    public String downloadSysMgrCsv() throws Exception {

        File tempFile;
        // The two parameters pick the document record to download. The session is read without
        // being created.
        String documentId = request.getParameter("documentId");
        String objectTypeId = request.getParameter("objectTypeId");
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // When no record is found, the permission block below is not entered and the path falls
        // back to an empty string.
        ObjectDocumentVO docDetails = databaseUtilDAO.getDocumentDetails(documentId, objectTypeId);

        // The permission check runs only when the record's type id passes
        // ApplicationUtil.isAccessCheckObject or equals SM_SYSTEM_ID. Other types go straight to
        // streaming. A non-numeric type id makes Integer.parseInt throw.
        if (docDetails != null && (ApplicationUtil.isAccessCheckObject(Integer.parseInt(docDetails.getObjectTypeId()))
                || AMMObjectTypes.SM_SYSTEM_ID.equals(docDetails.getObjectTypeId()))) {
            String permissionId;
            APIConstants.Module moduleName = ApplicationUtil.getObjectModuleByTypeId(docDetails.getObjectTypeId());

            // The action is chosen by the request's objectTypeId, not the record's.
            // TCM_TESTCASE_DOC_ID maps to TCM_DOCUMENTS_DOWNLOAD, and every other id maps to
            // DOCUMENTS_DOWNLOAD.
            if (objectTypeId.equals(AMMObjectTypes.TCM_TESTCASE_DOC_ID)) {

                permissionId = PermissionServiceImpl.getPermissionId(Integer.parseInt(docDetails.getObjectTypeId()),
                        PermissionServiceUtil.OBJECT_ACTION.TCM_DOCUMENTS_DOWNLOAD, moduleName);
            } else {

                permissionId = PermissionServiceImpl.getPermissionId(Integer.parseInt(docDetails.getObjectTypeId()),
                        PermissionServiceUtil.OBJECT_ACTION.DOCUMENTS_DOWNLOAD, moduleName);
            }

            // System documents are checked with an empty object id. Other types pass the record's
            // own object id.
            String objectId = AMMObjectTypes.SM_SYSTEM_ID.equals(docDetails.getObjectTypeId()) ? "" : docDetails.getObjectId();

            // On denial, the request is tagged with the DOWNLOAD response type and the
            // invalidaccess result is returned, so nothing is streamed.
            if (!ApplicationUtil.isRoleOrUserPermitted(objectId,docDetails.getObjectTypeId(), permissionId, userDetails)) {

                request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.DOWNLOAD.name());
                return "invalidaccess";
            }
        }

        String tempFilePath = docDetails != null ? docDetails.getObjectDocumentPath() : "";

        // To remove the escape sequences present in the document path.
        tempFilePath = StringEscapeUtils.unescapeHtml(tempFilePath);
        tempFile = new SaferFile(tempFilePath);

        // For a missing file, two localized messages joined by "<br>" are written straight into
        // the body and null is returned. No content type or file name is set in this branch.
        if (!tempFile.exists()) {
            response.getOutputStream().write(TextUtil.convertToBytes(
                    LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.docnotfound")));
            response.getOutputStream().write(TextUtil.convertToBytes("<br>"));
            response.getOutputStream().write(TextUtil.convertToBytes(
                    LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.plsreptoadmin")));
            return null;
        }
        // The headers must be set before the first body byte. The download name comes from the
        // stored path, so ".../spec.v2.csv" gives base "spec.v2" and extension "csv".
        response.setContentType("application/download");

        TextUtil.setFileNameToResponse(response, FilenameUtils.getBaseName(tempFilePath),
                FilenameUtils.getExtension(tempFilePath));

        fileInputStream = new FileInputStream(tempFile);
        DataInputStream in = new DataInputStream(fileInputStream);
        try {
        int length = 0;

        // The copy runs in two phases over the same file position, because in wraps
        // fileInputStream. For a 300-byte file, available() gives 300, one read fills and writes
        // the buffer, and the later loop then reads -1 at once. For a 5000-byte file, this phase
        // is skipped and the loop writes four chunks of 1024 bytes and one of 904.
        if (fileInputStream.available() <= 1024) {
            byte bbuf[] = new byte[fileInputStream.available()];

            while ((fileInputStream.read(bbuf)) > 0) {

                response.getOutputStream().write(bbuf);
            }
        }

        byte bbuf[] = new byte[1024];

        while ((in != null) && ((length = in.read(bbuf)) != -1)) {

            response.getOutputStream().write(bbuf, 0, length);
        }
        } finally {
            // Closing the wrapper also closes fileInputStream.
            in.close();
        }

        // The result is null because the body has already been written.
        return null;
    }

    /**
     * This will download the excel-template for system manager module
     * 
     * @return null
     * @throws Exception
     */
    public String downloadTemplate() throws Exception {

        PrintWriter out = null;
        OutputStreamWriter osw = null;
        SystemHelper systemHelper = new SystemHelper();

        try {
            OutputStream os = response.getOutputStream();
            osw = new OutputStreamWriter(os, "UTF8");
            out = new PrintWriter(osw);
            Workbook metadataWorkBook = null;

            try {
                // If SystemHelper fails to build the template, an empty XSSFWorkbook is sent
                // instead, so the user still receives MetaData_Template.xlsx.
                metadataWorkBook = systemHelper.downloadTemplate();
            }
            catch (Exception e) {
                metadataWorkBook = new XSSFWorkbook();
            }

            sendExcelToUser(metadataWorkBook, response, request, "MetaData_Template");
            
        }
        catch (Exception e) {
            
            // Any failure while sending ends the method with null, the same result as success.
            return null;
        }
        finally {

            // The writers wrap the response output stream, so closing them here also closes that
            // stream. This has to come after sendExcelToUser has finished writing.
            if (out != null) {

                out.close();
            }

            if (osw != null) {

                osw.close();
            }
        }
    
        return null;
    }

    /**
     * This will download the dataFile XSD from excel-template for System Manager
     * module
     * 
     * @return null
     * @throws Exception
     */
    public String downloadDataFileXSD() throws Exception {

        String dataFileName = request.getParameter("dataFileName");
        new SystemResourceDao();
        try {
            // SystemResourceDao writes the response itself. Any exception it throws is discarded
            // and the result is null.
            SystemResourceDao.downloadDataFileXSD(dataFileName, request, response);
        }
        catch (Exception e) {          
               
        }
    
        return null;
    }


    /**
     * 
     * This will send the Excel-File And clear the temp file after sending to the
     * user
     * 
     * @param workBook
     * @param response
     * @param request
     * @param fileName
     * @throws Exception
     */

    private void sendExcelToUser(Workbook workBook, HttpServletResponse response, HttpServletRequest request, String fileName) throws Exception {

        // The temporary name is the temp directory plus the current milliseconds, for example
        // APPLICATION_TEMP_PATH + "12345" + ".xlsx".
        String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx";

        try (FileOutputStream fos = new FileOutputStream(tempFilePath)) {

            // FileOutputStream is unbuffered, so every byte written here is already in the file
            // when the nested read starts, even though fos stays open.
            workBook.write(fos);

            try (FileInputStream excelFileInputStream = new FileInputStream(tempFilePath)) {

                // Byte read value defined to write the input to output stream.
                byte bbuf[] = new byte[1024];

                try (DataInputStream in = new DataInputStream(excelFileInputStream)) {
                    int length = 0;

                    // The content type and the file name "<fileName>.xlsx" are set before any body
                    // bytes.
                    response.setContentType("Application/download");
                    TextUtil.setFileNameToResponse(response, fileName, "xlsx");

                    // Writing input data into Response output Stream.
                    while ((in != null) && ((length = in.read(bbuf)) != -1)) {
                        response.getOutputStream().write(bbuf, 0, length);
                    }
                }
            }
        }

        // The temp file is deleted only after every stream above is closed, and only when
        // streaming finished without an exception. A failed delete is just logged at debug level.
        boolean isFileDeleted = (new File(tempFilePath)).delete();

        if (!isFileDeleted) {
            logger.debug("Failed to delete file");
        }
    }
    /*
     * This will download Excel File error records in File.
     */
    public String downloadSysMgrExcellErrorFile() throws Exception {

        String errPath = request.getParameter("errPath");
        // errPath is taken as relative to APPLICATION_TEMP_PATH, and the allowed-path check is run
        // on the joined path.
        String path = ApplicationUtil.APPLICATION_TEMP_PATH + errPath;
        if (ApplicationUtil.isAllowedFilePaths(path)) {

            // This file object is used only for the download name. A normalized errPath of
            // "errors/run1.xlsx" gives base "run1" and extension "xlsx".
            File errorFile = new SaferFile(FilenameUtils.normalize(errPath));
            response.setContentType("application/download");
            TextUtil.setFileNameToResponse(response, FilenameUtils.getBaseName(errorFile.getName()),
                    FilenameUtils.getExtension(errorFile.getName()));
            // The bytes are read from the normalized joined path, not from errPath alone.
            File erorSaferFile = new SaferFile(FilenameUtils.normalize(path));

            try (FileInputStream fileInStream = new FileInputStream(erorSaferFile);
                    DataInputStream in = new DataInputStream(fileInStream)) {

                int length = 0;

                // This uses the same two-phase copy as downloadSysMgrCsv, since both loops read
                // from one file position.
                if (fileInStream.available() <= 1024) {
                    byte bbuf[] = new byte[fileInStream.available()];

                    while ((fileInStream.read(bbuf)) > 0) {
                        response.getOutputStream().write(bbuf);
                    }
                }

                byte bbuf[] = new byte[1024];

                while ((in != null) && ((length = in.read(bbuf)) != -1)) {

                    response.getOutputStream().write(bbuf, 0, length);
                }
            }

            // The error file is removed once it has been sent, so a second request for it finds
            // nothing.
            boolean isFileDeleted = erorSaferFile.delete();

            if (!isFileDeleted) {

                logger.debug("Failed to delete file");
            }

            return null;
        }

        // A rejected path returns the success result with "Invalid File Path" in the List
        // attribute and "exp" as the option.
        request.setAttribute("List", "Invalid File Path");
        request.setAttribute("option", "exp");
        return "success";
    }
}
