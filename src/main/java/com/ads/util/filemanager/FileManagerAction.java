/*
 * Serves the file-manager screens of a web UI. Each public method is one request action: it
 * returns whatever checkSessionAndUser gives unless that is "active", reads its paths from request
 * parameters, and maps a client path onto a server folder. For most actions the mapping cuts
 * catFxId's length off the front and puts FileManagerHelper.getActiveTabPath(activeTab, catFxId)
 * in its place. Only paths that pass ApplicationUtil.isValidPath and isAllowedFilePaths are
 * listed, read, written, renamed, copied, moved or deleted. Results go back either as request
 * attributes plus a result name, or written straight into the response, in which case the method
 * returns null.
 */
package com.ads.util.filemanager;

import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * The form type parameter ties this action to FileManagerForm, but no method here reads the form:
 * every input comes from request parameters on the inherited request field, and output goes to it
 * or to the inherited response.
 */
public class FileManagerAction extends ErwinAction<FileManagerForm> {

    //Static variables
    static final Logger logger=LogManager.getLogger(FileManagerAction.class.getName());
    /**
     * Result names handed back to the framework to choose a view: a folder-only tree, a tree that
     * also lists files (returned by both the edit and the setup loaders), and the detail table
     * built by getFiles.
     */
    private static final String LOADFILEMANAGERTREE = "loadfilemanagertree";
    private static final String LOADFILEMANAGERTREEEDIT = "loadfilemanagertreeedit";
    private static final String LOADFILEMANAGERFILES = "loadfilemanagerfiles";

    /**
     * Generic result used by most actions: the view shows the responseText attribute, which holds
     * a status string or a Boolean. Every validation failure also ends here.
     */
    private static final String RESPONSE = "response";

    /**
     * Lists only the subfolder names of one folder for the tree view. A non-empty objectLoc, or
     * any non-null objectLoc when rootobjectLoc is blank, selects that child folder. Otherwise the
     * root of the tab named by rootobjectLoc is listed.
     */
    public String loadFileManagerTree() throws Exception {
        // Any answer other than "active" is returned unchanged, so the framework shows that page
        // instead and nothing below runs. The same guard opens every action in this class.
        String actionPage = checkSessionAndUser();
        if (!actionPage.equals("active")) {
            return actionPage;
        }
        String rootPath = request.getParameter("rootobjectLoc");
        String parentPath = request.getParameter("objectLoc");
        String catFxId=request.getParameter("catFxId");
        String activeTab = request.getParameter("activeTab");
        FileManagerHelper helper=new FileManagerHelper();
        // Child branch. Only the length of catFxId is used, not its text, so objectLoc must start
        // with catFxId. Example: objectLoc "CAT1/Sub" with catFxId "CAT1" keeps "/Sub". If
        // getActiveTabPath returned "D:/docs/CAT1", the path becomes "D:/docs/CAT1/Sub".
        if (parentPath!=null  && (!"".equalsIgnoreCase(parentPath) || (rootPath == null || "".equalsIgnoreCase(rootPath)))) {
            parentPath=parentPath.substring(catFxId.length());
            parentPath = FileManagerHelper.getActiveTabPath(activeTab,catFxId)+parentPath;
        } else {
            // Root branch. rootobjectLoc itself is passed as the id to getActiveTabPath, and the
            // result replaces it. The raw parameter is read again further down to label the root.
            rootPath = FileManagerHelper.getActiveTabPath(activeTab,rootPath);
        }
        // Each resolved path gets the format check on its own. A blank one skips this test, but
        // whichever path is finally chosen must still pass isAllowedFilePaths below.
        if(StringUtils.isNotBlank(rootPath)&& !(ApplicationUtil.isValidPath(rootPath))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in loadFileManagerTree Action:Invalid File Path");
            return RESPONSE;
        }
        if(StringUtils.isNotBlank(parentPath)&& !(ApplicationUtil.isValidPath(parentPath))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in loadFileManagerTree Action:Invalid File Path");
            return RESPONSE;
        }
        String path;
        // Same condition as before, now tested on the rewritten strings, so a child request
        // normally takes this branch again. parentPath is turned back into client form: the tab
        // prefix length is cut and catFxId put in front. Example: "D:/docs/CAT1/Sub" with prefix
        // "D:/docs/CAT1" becomes "CAT1/Sub".
        if (parentPath!=null  && (!"".equalsIgnoreCase(parentPath) || (rootPath == null || "".equalsIgnoreCase(rootPath)))) {
            path = parentPath;
            String tempPath=FileManagerHelper.getActiveTabPath(activeTab,catFxId);
            int length=tempPath.length();
            parentPath=catFxId+parentPath.substring(length);
        } else {
            path = rootPath;
            // For a root listing, the raw rootobjectLoc parameter becomes the rootPath attribute,
            // not the resolved folder, so the view keeps the client-side root name.
            catFxId=request.getParameter("rootobjectLoc");
        }
        // The whole listing is guarded by isAllowedFilePaths. The matching else at the end sends
        // the same Invalid File Path reply as the earlier checks.
        if(ApplicationUtil.isAllowedFilePaths(path)){
        // The File is built from the normalized path before path's separators are rewritten, so
        // the listing itself does not depend on that rewrite.
        File file = new SaferFile(FilenameUtils.normalize(path));
        ArrayList<String> list ;
        // Brings path to the separator style of its normalized form. If normalization produced
        // forward slashes, every backslash becomes '/'; otherwise every '/' becomes a backslash.
        if(FilenameUtils.normalize(path).contains("/")){
            path = path.replace("\\","/");
        }else{
            path= path.replace("/","\\");
        }
        // Listing happens only when the normalized form starts with the separator-adjusted path.
        // Normalizing shortens a path with "." or ".." segments, e.g. "a/b/../c" becomes "a/c",
        // which does not start with "a/b/../c", so such a request gets the error reply.
        if (FilenameUtils.normalize(path).startsWith(path)) {
            // listFiles returns null for something that is not a readable directory. That case
            // yields an empty list, not an error.
            File[] filesList = file.listFiles();
            list = new ArrayList<String>();
            if (filesList != null) {
                for (File vFile : filesList) {
                    if (vFile.isDirectory()) {
                        list.add(vFile.getName());
                    }
                }
            }
            // Files holds folder names only, in the order listFiles returned them, which the JDK
            // leaves unspecified.
            request.setAttribute("Files", list);
            request.setAttribute("rootPath", catFxId);
            request.setAttribute("parentPath", parentPath);
            return LOADFILEMANAGERTREE;
        }else{
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in loadFileManagerTree Action:Invalid File Path");
            return RESPONSE;
        }
    }else{
         request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in loadFileManagerTree Action:Invalid File Path");
            return RESPONSE;
    }
    }

    /**
     * Builds the detail table for one folder. For each entry there is a map of name, size,
     * modified date text and type. The folder's path goes back in display form, along with the
     * user's icon folder path.
     */
    public String getFiles() throws Exception {
        String actionPage = checkSessionAndUser();
        if (!actionPage.equals("active")) {
            return actionPage;
        }
        String path = request.getParameter("objectLoc");
        String docPath=ApplicationUtil.getDocumentsBasePath();
        String catFxId=request.getParameter("catFxId");
        String activeTab = request.getParameter("activeTab");
        FileManagerHelper helper=new FileManagerHelper();
        // Unlike the tree loaders there is no root fallback. A null or empty objectLoc is left as
        // it is and reaches isAllowedFilePaths unchanged.
        if (path!=null  && (!"".equalsIgnoreCase(path))) {
            path=path.substring(catFxId.length());
            path = FileManagerHelper.getActiveTabPath(activeTab,catFxId)+path;

        }

        if(StringUtils.isNotBlank(path)&& !(ApplicationUtil.isValidPath(path))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in getFiles Action:Invalid File Path");
            return RESPONSE;
        }
        // The user id picks the per-user folder under the documents base path, sent with a
        // trailing separator. Example: base "D:/docs", separator "/" and id "u1" give
        // "D:/docs/Users/u1/Icons/".
        UserDetails userDetails = ApplicationUtil.getUserObject(this.request);
        String userName = userDetails.getUserId();
        String desktopIconImagesFolderPath=docPath+ApplicationUtil.AMM_FILE_SEPERATOR+"Users"+ApplicationUtil.AMM_FILE_SEPERATOR+userName+ApplicationUtil.AMM_FILE_SEPERATOR+"Icons"+ApplicationUtil.AMM_FILE_SEPERATOR;

        if(ApplicationUtil.isAllowedFilePaths(path)){
            // tempPath is the tab folder for this catFxId. Below it becomes the prefix that the
            // normalized target must start with.
            String tempPath=FileManagerHelper.getActiveTabPath(activeTab,catFxId);
        File file = new SaferFile(FilenameUtils.normalize(path));
            // Only tempPath is converted, to the separator style the normalized path uses, so the
            // prefix comparison is not upset by mixed slashes in the tab folder string.
            if(FilenameUtils.normalize(path).contains("/")){
             tempPath=tempPath.replace("\\","/");
        }else{
            tempPath=tempPath.replace("/","\\");
        }
            // The normalized target must begin with the tab folder string to be listed. A path
            // whose normalized form no longer starts with it, for example after ".." segments,
            // gets the error reply.
            if (FilenameUtils.normalize(path).startsWith(tempPath)) {
                File[] filesList = file.listFiles();
                ArrayList<HashMap> list = new ArrayList<HashMap>();
                if (filesList != null) {
                    for (int i = 0; i < filesList.length; i++) {
                        HashMap fileMap = new HashMap();
                        // Folders get an empty length and the fixed type "Folder", so the view can
                        // tell them from files that have a numeric length.
                        if (filesList[i].isDirectory()) {
                            fileMap.put("filesName", filesList[i].getName());
                            fileMap.put("filesLength", "");
                            // Date.toString uses the JVM's default time zone and a fixed English
                            // layout. The text is for display and does not sort by time.
                            fileMap.put("filesDate", new Date(filesList[i].lastModified()).toString());
                            fileMap.put("filesType", "Folder");
                        } else {
                            fileMap.put("filesName", filesList[i].getName());
                            fileMap.put("filesLength", filesList[i].length());
                            fileMap.put("filesDate", new Date(filesList[i].lastModified()).toString());
                            // The type is the text after the last dot. With no dot, lastIndexOf
                            // gives -1 and substring starts at 0, so "README" gives "README" and
                            // "a.tar.gz" gives "gz".
                            fileMap.put("filesType", filesList[i].getName().substring(filesList[i].getName().lastIndexOf(".") + 1, filesList[i].getName().length()));
                        }
                        list.add(fileMap);
                    }
                }
                // Turns path into a display path relative to the tab's absolute root. The root
                // plus separator is switched to forward slashes, one round of "//" is collapsed,
                // and that many leading characters are cut. Example: root "D:\docs" gives
                // "D:/docs/" (8 chars), so "D:/docs/P/Files/A" becomes "P/Files/A".
                String absolutePath=FileManagerHelper.getActiveTabAbsoultePath(activeTab)+ApplicationUtil.AMM_FILE_SEPERATOR;
                absolutePath=absolutePath.replace("\\","/").replace("//","/");
                int pathLength=absolutePath.length();
                path=path.substring(pathLength);
                // replaceAll removes every "/Files" occurrence, so "P/Files/A" becomes "P/A". It
                // also strips that text where it starts a longer name, as in "/FilesOld".
                path = path.replace("\\", "/").replaceAll("/Files", "");

                request.setAttribute("filesList", list);
                request.setAttribute("path", path);
                request.setAttribute("desktopIconImagesFolderPath", desktopIconImagesFolderPath);
                return LOADFILEMANAGERFILES;
            }else{
                request.setAttribute("responseText","Invalid File Path");
                logger.error("Error Occured in getFiles Action:Invalid File Path");
                return RESPONSE;
            }
        }else{
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in getFiles Action:Invalid File Path");
            return RESPONSE;
        }

    }

    /**
     * Renames an existing folder, or creates it and then renames it. objectname gives the new last
     * segment, placed in the same parent as the resolved objectLoc path.
     */
    public String createAndupdateFolderName() throws Exception {
        String actionPage = checkSessionAndUser();
        if (!actionPage.equals("active")) {
            return actionPage;
        }
        String parentPath = request.getParameter("objectLoc");
        String folderName = request.getParameter("objectname");
        String catFxId=request.getParameter("catFxId");
        String activeTab = request.getParameter("activeTab");
        FileManagerHelper helper=new FileManagerHelper();
        // A null or empty objectLoc is not mapped. It then meets isAllowedFilePaths as it is.
        if (parentPath!=null  && (!"".equalsIgnoreCase(parentPath))) {
            parentPath=parentPath.substring(catFxId.length());
            parentPath = FileManagerHelper.getActiveTabPath(activeTab,catFxId)+parentPath;
        }
        if(StringUtils.isNotBlank(parentPath)&& !(ApplicationUtil.isValidPath(parentPath))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in createAndupdateFolderName Action:Invalid File Path");
            return RESPONSE;
        }
        boolean result = false;
        if(ApplicationUtil.isAllowedFilePaths(parentPath)){
        File file = new SaferFile(FilenameUtils.normalize(parentPath));
        // The target is a sibling of file: parent's absolute path, separator and objectname,
        // normalized. Example: "D:/docs/CAT1/Old" with objectname "New" gives "D:/docs/CAT1/New".
        // It is checked separately because objectname comes straight from the request and can
        // change where the result lands.
        String targetPath = FilenameUtils.normalize(file.getParentFile().getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + folderName);
        if(!ApplicationUtil.isAllowedFilePaths(targetPath)){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in createAndupdateFolderName Action:Invalid File Path");
            return RESPONSE;
        }
        // renameTo reports failure by returning false rather than throwing, and that value alone
        // chooses the message.
        if (file.exists()) {
            result = file.renameTo(new SaferFile(FilenameUtils.normalize((file.getParentFile().getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + folderName))));
            request.setAttribute("responseText", result ? " Successfully updated" : " Failed to Update");
        } else {
            // For a missing folder, mkdirs builds it and any missing parents, then it is renamed.
            // The mkdirs result is overwritten, so only the rename outcome is reported.
            result = file.mkdirs();
            result = file.renameTo(new SaferFile(FilenameUtils.normalize((file.getParentFile().getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + folderName))));
            request.setAttribute("responseText", result ? " Successfully Created" : " Failed to Update");
        }
        return RESPONSE;
    }else{
        request.setAttribute("responseText","Invalid File Path");
        logger.error("Error Occured in createAndupdateFolderName Action:Invalid File Path");
            return RESPONSE;
        }
    }

    /**
     * Renames an existing entry to objectname plus ".lnk". objectLoc is used as a full server
     * path: no catFxId or tab mapping is applied here.
     */
    public String updateFileName() throws Exception {
        String actionPage = checkSessionAndUser();
        if (!actionPage.equals("active")) {
            return actionPage;
        }
        String parentPath = request.getParameter("objectLoc");
        String fileName = request.getParameter("objectname");
        // The format check and the allowed-path check both run before any file access. A null
        // objectLoc skips the first and meets only the second.
        if(StringUtils.isNotBlank(parentPath)&& !(ApplicationUtil.isValidPath(parentPath))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in updateFileName Action:Invalid File Path");
            return RESPONSE;
        }
        if(!ApplicationUtil.isAllowedFilePaths(parentPath)){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in updateFileName Action:Invalid File Path");
            return RESPONSE;
        }
        boolean result = false;
        File file = new SaferFile(FilenameUtils.normalize(parentPath));
        if (file.exists()) {
            // ".lnk" is appended after normalizing. Example: an entry in "/u/Desktop" with
            // objectname "Notes" gets "/u/Desktop/Notes.lnk".
            String targetPath = FilenameUtils.normalize(file.getParentFile().getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + fileName)+".lnk";
            if(!ApplicationUtil.isAllowedFilePaths(targetPath)){
                request.setAttribute("responseText","Invalid File Path");
                logger.error("Error Occured in updateFileName Action:Invalid File Path");
                return RESPONSE;
            }
            result = file.renameTo(new SaferFile(targetPath));
            request.setAttribute("responseText", result ? " Successfully updated" : " Failed to Update");
        }
        // If the source entry does not exist, no responseText is set and the plain result is still
        // returned.
        return RESPONSE;
    }

    /**
     * File version of createAndupdateFolderName. An existing file is renamed to objectname beside
     * it. Otherwise its parent folder is made if needed, an empty file is created, and that file
     * is renamed.
     */
    public String createAndUpdateFileName() throws Exception {
        String actionPage = checkSessionAndUser();
        if (!actionPage.equals("active")) {
            return actionPage;
        }
        String parentPath = request.getParameter("objectLoc");
        String fileName = request.getParameter("objectname");
        String catFxId=request.getParameter("catFxId");
        String activeTab = request.getParameter("activeTab");
        FileManagerHelper helper=new FileManagerHelper();
        if (parentPath!=null  && (!"".equalsIgnoreCase(parentPath))) {
            parentPath=parentPath.substring(catFxId.length());
            parentPath = FileManagerHelper.getActiveTabPath(activeTab,catFxId)+parentPath;
        }

        if(StringUtils.isNotBlank(parentPath)&& !(ApplicationUtil.isValidPath(parentPath))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in createAndUpdateFileName Action:Invalid File Path");
            return RESPONSE;
        }
        boolean result = false;
        if(ApplicationUtil.isAllowedFilePaths(parentPath)){
        File file = new SaferFile(FilenameUtils.normalize(parentPath));
        // The target is built and checked before anything is created, so a disallowed objectname
        // leaves the disk untouched.
        String targetPath = FilenameUtils.normalize(file.getParentFile().getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + fileName);
        if(!ApplicationUtil.isAllowedFilePaths(targetPath)){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in createAndUpdateFileName Action:Invalid File Path");
            return RESPONSE;
        }
        if (file.exists()) {
            result = file.renameTo(new SaferFile(FilenameUtils.normalize(file.getParentFile().getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + fileName)));
            request.setAttribute("responseText", result ? " Successfully updated" : " Failed to Update");
        } else {
             // The parent folder is the text up to the last '/' of the resolved path, so this step
             // relies on forward slashes in parentPath.
             File file1=new SaferFile(FilenameUtils.normalize(parentPath.substring(0,parentPath.lastIndexOf("/"))));
                if(!file1.exists()) {
                    // A failed mkdirs is only logged at debug level. If the folder is still
                    // missing, createNewFile below throws IOException, which leaves the action.
                    if(!file1.mkdirs()) {
                        logger.debug("Failed to create directory");
                    }
                }
            // createNewFile makes an empty file only when none exists. Its result is replaced by
            // the rename result, which alone chooses the message.
            result = file.createNewFile();
            result = file.renameTo(new SaferFile(FilenameUtils.normalize(file.getParentFile().getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + fileName)));
            request.setAttribute("responseText", result ? " Successfully created" : " Failed to Create");
        }
        return RESPONSE;
    }else{
        request.setAttribute("responseText","Invalid File Path");
        logger.error("Error Occured in createAndUpdateFileName Action:Invalid File Path");
        return RESPONSE;
    }
    }

    /**
     * Deletes the folder at the mapped path through ApplicationUtil.deleteFolder. The boolean it
     * returns chooses the message.
     */
    public String deleteFolder() throws Exception {
        String actionPage = checkSessionAndUser();
        if (!actionPage.equals("active")) {
            return actionPage;
        }
        String path = request.getParameter("objectLoc");
        String catFxId=request.getParameter("catFxId");
        String activeTab = request.getParameter("activeTab");
        FileManagerHelper helper=new FileManagerHelper();
        if (path!=null  && (!"".equalsIgnoreCase(path))) {
            path=path.substring(catFxId.length());
            path = FileManagerHelper.getActiveTabPath(activeTab,catFxId)+path;
        }
        if(StringUtils.isNotBlank(path)&& !(ApplicationUtil.isValidPath(path))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in deleteFolder Action:Invalid File Path");
            return RESPONSE;
        }
             // The normalized path goes to deleteFolder only after isAllowedFilePaths accepts the
             // un-normalized string.
             if(ApplicationUtil.isAllowedFilePaths(path)){
                    boolean result = ApplicationUtil.deleteFolder(FilenameUtils.normalize(path));
                    request.setAttribute("responseText", result ? "Successfully deleted" : " Failed to delete Folder");
                    return RESPONSE;
                }
                else{
                    request.setAttribute("responseText","Invalid File Path");
                    logger.error("Error Occured in deleteFolder Action:Invalid File Path");
                    return RESPONSE;
                }
    }

    /**
     * Streams a file's bytes into the response: as an inline PDF when type is "pdf", as text/plain
     * otherwise. It still returns the response result after the body is written.
     */
    public String filePreview() {
        String actionPage = checkSessionAndUser();
        if(!actionPage.equals("active")) {
            return actionPage;
        }

        String path = request.getParameter("objectLoc");
        String type = request.getParameter("type");
        // The display name is the last backslash-separated piece of the raw objectLoc, taken
        // before mapping. Example: "CAT1\Docs\a b.pdf" gives "a b.pdf". A path with only '/' stays
        // one piece.
        String[] filePath = {};
        filePath = path.split("\\\\");
        String catFxId=request.getParameter("catFxId");
        String activeTab = request.getParameter("activeTab");
        FileManagerHelper helper=new FileManagerHelper();
        if (path!=null  && (!"".equalsIgnoreCase(path))) {
            path=path.substring(catFxId.length());
            path = FileManagerHelper.getActiveTabPath(activeTab,catFxId)+path;
        }
        if(StringUtils.isNotBlank(path)&& !(ApplicationUtil.isValidPath(path))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in filePreview Action:Invalid File Path");
            return RESPONSE;
        }
        if ("pdf".equals(type)) {
            response.setContentType("application/pdf");
            String encodedFileName = "";
            try {
                // URLEncoder uses form encoding, so a space becomes '+'. "a b.pdf" is sent as
                // "a+b.pdf" in both disposition parameters.
                encodedFileName = URLEncoder.encode(filePath[filePath.length - 1], "UTF-8");
                // When checkInvalidCharsinFileName returns true, the thrown IOException is caught
                // just below and only logged. The file is still streamed, without a
                // content-disposition header.
                if(!TextUtil.checkInvalidCharsinFileName(encodedFileName)){
                response.addHeader("content-disposition", "inline; filename*=UTF-8''"+encodedFileName+"; file*="+"UTF-8''"+encodedFileName);
              }
              else{
                throw new IOException("Invalid charecters in the given fileName");
              }
                        
            } catch (UnsupportedEncodingException ex) {
                logger.error("Exception Occured in filePreview Action", ex);
                // This branch sets responseText but does not stop the method, so the file body is
                // still written afterwards.
                request.setAttribute("responseText","Failed To Open File");
            } catch(IOException ex){
                logger.error("Invalid charecters in the given fileName - in filePreview Action",ex);
            }

        } else {
            response.setContentType("text/plain");
        }
        FileInputStream fs = null;
            
        try {
            if(ApplicationUtil.isAllowedFilePaths(path)) {
                File previewFile = new SaferFile(FilenameUtils.normalize(path));
                // A missing file writes nothing and falls through to the response result with no
                // responseText set.
                if (previewFile.exists()) {
                    fs = new FileInputStream(previewFile);
                    // The whole file is read into memory first, so Content-length can be set from
                    // its exact size.
                    byte[] fileData = IOUtils.toByteArray(fs);
                    OutputStream os = response.getOutputStream();
                    // The header is set before the first write, because headers are ignored once
                    // the response is committed.
                    response.setHeader("Content-length", fileData.length + "");
                    os.write(fileData);
                    os.flush();
                    os.close();
                    os = null;
                    fileData = null;
                }
            }
            else {
                request.setAttribute("responseText", "Invalid File Path");
                logger.error("Error Occured in filePreview Action:Invalid File Path");
                return RESPONSE;
           }
        } catch (IOException ex) {
            logger.error("Exception Occured in filePreview Action", ex);
            request.setAttribute("responseText", "Failed To Open File");
        } finally {
            try {
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException ex) {
                logger.error("Exception Occured: ", ex);
            }

        }
        return RESPONSE;
    }



   /**
    * Copies one file, or a whole folder, into the destObjectLoc folder under its own name. Both
    * parameters are mapped with the same catFxId and active tab.
    */
   public String copyFiles() {
        String actionPage = checkSessionAndUser();
        if(!actionPage.equals("active")) {
            return actionPage;
        }
        String srcPath = request.getParameter("srcObjectLoc");
        String destPath = request.getParameter("destObjectLoc");
        String catFxId=request.getParameter("catFxId");
        String activeTab = request.getParameter("activeTab");
        FileManagerHelper helper=new FileManagerHelper();
        if (srcPath!=null && (!"".equalsIgnoreCase(srcPath)) ) {
            srcPath=srcPath.substring(catFxId.length());
            srcPath = FileManagerHelper.getActiveTabPath(activeTab,catFxId)+srcPath;
        }
        if (destPath!=null  && (!"".equalsIgnoreCase(destPath))) {
            destPath=destPath.substring(catFxId.length());
            destPath = FileManagerHelper.getActiveTabPath(activeTab,catFxId)+destPath;
        }
        // Both paths get the format check on their own, and both must pass isAllowedFilePaths
        // before anything on disk is touched.
        if(StringUtils.isNotBlank(srcPath)&& !(ApplicationUtil.isValidPath(srcPath))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in copyFiles Action:Invalid File Path");
            return RESPONSE;
        }
        if(StringUtils.isNotBlank(destPath)&& !(ApplicationUtil.isValidPath(destPath))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in copyFiles Action:Invalid File Path");
            return RESPONSE;
        }
        try {
            if(ApplicationUtil.isAllowedFilePaths(srcPath) && ApplicationUtil.isAllowedFilePaths(destPath)) {
                File src = new SaferFile(FilenameUtils.normalize(srcPath));
                // dest is the destination folder plus the source's last name segment. Example:
                // ".../CAT1/A/report.txt" into ".../CAT1/B" gives ".../CAT1/B/report.txt".
                File dest = new SaferFile(FilenameUtils.normalize(destPath) + ApplicationUtil.AMM_FILE_SEPERATOR + src.getName());
                // A folder is first created at the destination, then createFolderHierarchy fills
                // it from the source. A file goes to copyFile with two flags whose meaning lies in
                // ApplicationUtil.
                if (src.isDirectory()) {
                    if (!dest.exists()) {
                        if(!dest.mkdirs()) {
                            logger.debug("Failed to create directory");
                        }
                    }
                    ApplicationUtil.createFolderHierarchy(src.getAbsolutePath(), dest.getAbsolutePath());
                } else {
                    ApplicationUtil.copyFile(src, dest, true, true);
                }
                // Success text is set whenever no IOException escaped, whatever mkdirs returned.
                request.setAttribute("responseText", "Successfully Copied");
            } else {
               request.setAttribute("responseText", "Invalid File Path");
               logger.error("Error Occured in copyFiles Action:Invalid File Path");
               return RESPONSE;
            }
       } catch (IOException ex) {
            request.setAttribute("responseText", "Failed To Copy File");
            logger.error("Exception Occured in copyFiles Action", ex);
        }
        return RESPONSE;
    }

    /**
     * Same mapping and checks as copyFiles. A folder is copied with createFolderHierarchy and then
     * its source is deleted; a file goes through ApplicationUtil.moveFile.
     */
    public String moveFiles() {
        String actionPage = checkSessionAndUser();
        if(!actionPage.equals("active")) {
            return actionPage;
        }

        String srcPath = request.getParameter("srcObjectLoc");
        String destPath = request.getParameter("destObjectLoc");
        String catFxId=request.getParameter("catFxId");
        String activeTab = request.getParameter("activeTab");
        FileManagerHelper helper=new FileManagerHelper();
        if (srcPath!=null  && (!"".equalsIgnoreCase(srcPath))) {
            srcPath=srcPath.substring(catFxId.length());
            srcPath = FileManagerHelper.getActiveTabPath(activeTab,catFxId)+srcPath;
        }
        if (destPath!=null  && (!"".equalsIgnoreCase(destPath))) {
            destPath=destPath.substring(catFxId.length());

            destPath = FileManagerHelper.getActiveTabPath(activeTab,catFxId)+destPath;
        }
        if(StringUtils.isNotBlank(srcPath)&& !(ApplicationUtil.isValidPath(srcPath))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in moveFiles Action:Invalid File Path");
            return RESPONSE;
        }
        if(StringUtils.isNotBlank(destPath)&& !(ApplicationUtil.isValidPath(destPath))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in moveFiles Action:Invalid File Path");
            return RESPONSE;
        }

        try {
            if(ApplicationUtil.isAllowedFilePaths(srcPath) && ApplicationUtil.isAllowedFilePaths(destPath)) {
            File src = new SaferFile(FilenameUtils.normalize(srcPath));
            File dest = new SaferFile(FilenameUtils.normalize(destPath) + ApplicationUtil.AMM_FILE_SEPERATOR + src.getName());
            if (src.isDirectory()) {
                if(!dest.exists()) {
                    if(!dest.mkdirs()) {
                        logger.debug("Failed to create directory");
                    }
                }
                    ApplicationUtil.createFolderHierarchy(src.getAbsolutePath(), dest.getAbsolutePath());
                    // The source is deleted only after createFolderHierarchy returns normally, so
                    // a copy that throws IOException leaves the source in place. The deleteFolder
                    // result is ignored, so the success text does not depend on it.
                    ApplicationUtil.deleteFolder(FilenameUtils.normalize(srcPath));
            } else {
                // moveFile gets flags true, false, whereas copyFiles passes true, true. How they
                // are used is decided inside ApplicationUtil.
                ApplicationUtil.moveFile(src, dest, true, false);
            }
            request.setAttribute("responseText", "Successfully Moved");
        }else{
            request.setAttribute("responseText", "Invalid File Path");
            logger.error("Error Occured in moveFiles Action:Invalid File Path");
            return RESPONSE;
        }
        } catch (IOException ex) {
            request.setAttribute("responseText", "Failed To Move Files");
            logger.error("Exception Occured in moveFiles Action", ex);
        }
        return RESPONSE;
    }

    /**
     * Deletes the fixed filemanager/Temp folder under APP_PATH and takes no path from the request.
     * APP_PATH is joined without a separator, so the path is well formed only if APP_PATH ends
     * with one.
     */
    public String clearTempFiles() {
        String actionPage = checkSessionAndUser();
        if(!actionPage.equals("active")) {
            return actionPage;
        }
        boolean result = ApplicationUtil.deleteFolder(ApplicationUtil.APP_PATH +"filemanager"+ApplicationUtil.AMM_FILE_SEPERATOR+"Temp");
        request.setAttribute("responseText", result ? "Successfully deleted" : " Failed to delete Folder");
        return RESPONSE;

    }
    /**
     * Resolves and checks paths exactly as loadFileManagerTree does, but splits the listing:
     * folder names go to Folder and plain file names to Files. It returns the edit tree result.
     */
    public String loadFileManagerTreeForEdit() throws Exception {
        String actionPage = checkSessionAndUser();
        if(!actionPage.equals("active")) {
            return actionPage;
        }
        String rootPath = request.getParameter("rootobjectLoc");
        String parentPath = request.getParameter("objectLoc");
        String catFxId=request.getParameter("catFxId");
        String activeTab = request.getParameter("activeTab");
        FileManagerHelper helper=new FileManagerHelper();
        // Same child-or-root choice. A non-empty objectLoc, or any non-null one when rootobjectLoc
        // is blank, selects the child folder.
        if (parentPath!=null  && (!"".equalsIgnoreCase(parentPath) || (rootPath == null || "".equalsIgnoreCase(rootPath)))) {
            parentPath=parentPath.substring(catFxId.length());
            parentPath = FileManagerHelper.getActiveTabPath(activeTab,catFxId)+parentPath;
        } else {
            rootPath = FileManagerHelper.getActiveTabPath(activeTab,rootPath);
        }
        if(StringUtils.isNotBlank(rootPath)&& !(ApplicationUtil.isValidPath(rootPath))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in loadFileManagerTreeForEdit Action:Invalid File Path");
            return RESPONSE;
        }
        if(StringUtils.isNotBlank(parentPath)&& !(ApplicationUtil.isValidPath(parentPath))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in loadFileManagerTreeForEdit Action:Invalid File Path");
            return RESPONSE;
        }
        String path;
        // parentPath is turned back into catFxId plus the part after the tab folder, so the view
        // gets the client-side path it sent.
        if (parentPath!=null  && (!"".equalsIgnoreCase(parentPath) || (rootPath == null || "".equalsIgnoreCase(rootPath)))) {
            path = parentPath;
            String tempPath=FileManagerHelper.getActiveTabPath(activeTab,catFxId);
            int length=tempPath.length();
            parentPath=catFxId+parentPath.substring(length);
        } else {
            path = rootPath;
            catFxId=request.getParameter("rootobjectLoc");
        }
        if(ApplicationUtil.isAllowedFilePaths(path)){
        File file = new SaferFile(FilenameUtils.normalize(path));
        ArrayList<String> list ;
        ArrayList<String> Flist ;
        // Path separators are matched to the normalized form before the prefix test, as in
        // loadFileManagerTree.
        if(FilenameUtils.normalize(path).contains("/")){
            path = path.replace("\\","/");
        }else{
            path= path.replace("/","\\");
        }
        // A path that normalizing changes, for example through ".." segments, fails this test and
        // gets the error reply instead of a listing.
        if (FilenameUtils.normalize(path).startsWith(path)) {
            File[] filesList = file.listFiles();
            list = new ArrayList<String>();
            Flist = new ArrayList<String>();
            if (filesList != null) {
                // Each entry lands in exactly one list. Anything that is not a directory,
                // including special files, counts as a file.
                for (File vFile : filesList) {
                    if (vFile.isDirectory()) {
                         Flist.add(vFile.getName());
                    }
                    else{
                        list.add(vFile.getName());
                    }
                }
            }
            request.setAttribute("Files", list);
            request.setAttribute("Folder", Flist);
            request.setAttribute("rootPath", catFxId);
            request.setAttribute("parentPath", parentPath);
            return LOADFILEMANAGERTREEEDIT;
        }else{
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in loadFileManagerTreeForEdit Action:Invalid File Path");
            return RESPONSE;
        }
    }else{
        request.setAttribute("responseText","Invalid File Path");
        logger.error("Error Occured in loadFileManagerTreeForEdit Action:Invalid File Path");
            return RESPONSE;
    }
    }
    /**
     * Writes the text of one file directly to the response writer and returns null, so no view is
     * rendered. An IOException sets responseText, but the method still returns null.
     */
    public String getContentForCatSupportFile() throws Exception{
        String actionPage = checkSessionAndUser();
        if(!actionPage.equals("active")) {
            return actionPage;
        }
        String parentPath = request.getParameter("objectLoc");
        String catFxId=request.getParameter("catFxId");
        String activeTab = request.getParameter("activeTab");
        FileManagerHelper helper=new FileManagerHelper();
        // Same prefix swap: catFxId's length is cut from objectLoc and the tab folder put in
        // front.
        if (parentPath!=null  && (!"".equalsIgnoreCase(parentPath))) {
            parentPath=parentPath.substring(catFxId.length());
            parentPath = FileManagerHelper.getActiveTabPath(activeTab,catFxId)+parentPath;
        }
        if(StringUtils.isNotBlank(parentPath)&& !(ApplicationUtil.isValidPath(parentPath))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in getContentForCatSupportFile Action:Invalid File Path");
            return RESPONSE;
        }
        String scriptContent = null;
        try {
            if(ApplicationUtil.isAllowedFilePaths(parentPath)){
                // The writer is fetched before the existence test, so a missing file gives an
                // empty body rather than an error.
                PrintWriter out = response.getWriter();
                File catDir = new SaferFile(FilenameUtils.normalize(parentPath));
                if(catDir.exists()) {
                    // The normalized path is read through ApplicationUtil and written out as a
                    // single string.
                    scriptContent=ApplicationUtil.readFileContent(FilenameUtils.normalize(parentPath));
                    out.write(scriptContent);
                }
            } else {
                request.setAttribute("responseText", "Invalid File Path");
                logger.error("Error Occured in getContentForCatSupportFile Action:Invalid File Path");
                return RESPONSE;
          }
        }  catch (IOException e) {
            request.setAttribute("responseText", "Failed To getContentForCatSupportFile " + "");
            logger.error("Exception Occured in Filemanager Action getContentForCatSupportFile", e);
        }

        return null;
    }
    /**
     * Writes scriptContent into the mapped objectLoc file, creating its folder first. The success
     * text is looked up in the session's language properties.
     */
    public String saveAndContinueScriptForSupportFile() {
         String actionPage = checkSessionAndUser();
        if(!actionPage.equals("active")) {
            return actionPage;
        }
        // getSession(false) does not create a session. Here the session is only used to look up
        // the localized success message.
        HttpSession session = request.getSession(false);
        String scriptContent = request.getParameter("scriptContent");
        String path=request.getParameter("objectLoc");
        String catFxId=request.getParameter("catFxId");
        String activeTab = request.getParameter("activeTab");
        FileManagerHelper helper=new FileManagerHelper();
        if (path!=null  && (!"".equalsIgnoreCase(path))) {
            path=path.substring(catFxId.length());
            path = FileManagerHelper.getActiveTabPath(activeTab,catFxId)+path;
        }
        if(StringUtils.isNotBlank(path)&& !(ApplicationUtil.isValidPath(path))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in saveAndContinueScriptForSupportFile Action:Invalid File Path");
            return RESPONSE;
        }
        // objectLoc names the file itself here, unlike saveFileForSupportFile, where it names the
        // folder and fileName the file.
        String saveFilePath = path;

        try {
            if(ApplicationUtil.isAllowedFilePaths(saveFilePath)){

            // getFullPathNoEndSeparator gives the folder part of the normalized path. Example:
            // "/d/CAT1/s/run.sql" gives "/d/CAT1/s".
            File catDir = new SaferFile(FilenameUtils.getFullPathNoEndSeparator(FilenameUtils.normalize(saveFilePath)));
            if (!catDir.exists()) {
                if(!catDir.mkdirs()) {
                    logger.debug("Failed to create directory");
                }
            }
            // A failed mkdirs is only logged at debug level. Any failure to write then surfaces as
            // an exception caught below.
            ApplicationUtil.writeContentToFile(FilenameUtils.normalize(saveFilePath), scriptContent);
            request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
        }else{
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in saveAndContinueScriptForSupportFile Action:Invalid File Path");
            return RESPONSE;
        }
        } catch (Exception e) {
            request.setAttribute("responseText", "Failed To Save ");
            logger.error("Exception Occured in saveAndContinueScript Action", e);
        }
        return RESPONSE;
    }
    /**
     * Stores a desktop icon definition, posted as JSON, in a new ".lnk" file inside objectLoc,
     * named from the JSON title. An existing file is left alone and responseText is false.
     * responseText is a Boolean here, not a message.
     */
    public String getDesktopIconAsJSON() throws IOException{
         String actionPage = checkSessionAndUser();
        if(!actionPage.equals("active")) {
            return actionPage;
        }
        File fileObj = null;
        String path = request.getParameter("objectLoc");
        // A malformed path answers false without logging, matching the Boolean answer used on
        // success.
        if(StringUtils.isNotBlank(path)&& !(ApplicationUtil.isValidPath(path))){
            request.setAttribute("responseText",false);
            return RESPONSE;
        }
        String fileName = "";
        String desktopIconJSON=request.getParameter("desktopIconJSON");
        boolean result = false;
        try {
            JSONParser jsonParser = new JSONParser();
            JSONObject jsonObject = (JSONObject)jsonParser.parse(desktopIconJSON);
            // The title is used only when both _configurationJSON and id are present. Example:
            // {"id":"x","_configurationJSON":{},"title":"Mail"} gives "Mail.lnk". Without those
            // keys fileName stays empty and the file is just ".lnk".
            if(jsonObject.containsKey("_configurationJSON") && jsonObject.containsKey("id")){
            fileName=(String)jsonObject.get("title");
            } 
            // The file name is joined with '/' and normalized. The result is checked together with
            // the folder itself on the next line.
            String targetPath = FilenameUtils.normalize(path+"/"+fileName+".lnk");
            if(!ApplicationUtil.isAllowedFilePaths(path) || !ApplicationUtil.isAllowedFilePaths(targetPath)){
                request.setAttribute("responseText", false);
                return RESPONSE;
            }
            fileObj=new SaferFile(targetPath);
            // An existing target is never overwritten; the answer is simply false.
            if (fileObj.exists()) {
                result = false;
            } else {
                // try-with-resources closes the writer. result becomes true only after the write
                // returns. The stored text is the parsed object serialized again, and
                // json-simple's JSONObject is a HashMap, so key order may differ from the input.
                try (Writer file = new OutputStreamWriter(new FileOutputStream(new SaferFile(targetPath)),"UTF-8")) {
                file.write(jsonObject.toJSONString());
                result = true;
                }
            }   
            request.setAttribute("responseText", result);
        } catch (Exception ex) {
            LogManager.getLogger(FileManagerAction.class.getName()).error(ex);
        }
        return RESPONSE;
    }

    /**
     * Lists the entries of objectLoc as JSON objects with the same four keys as getFiles and
     * writes them straight into the response. objectLoc is used as given, with no tab mapping.
     */
    public String getDesktopItemsByUser() throws Exception{
         String actionPage = checkSessionAndUser();
        if(!actionPage.equals("active")) {
            return actionPage;
        }
        String path=request.getParameter("objectLoc");
        if(StringUtils.isNotBlank(path)&& !(ApplicationUtil.isValidPath(path))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in getDesktopItemsByUser Action:Invalid File Path");
            return RESPONSE;
        }
        if(!ApplicationUtil.isAllowedFilePaths(path)){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in getDesktopItemsByUser Action:Invalid File Path");
            return RESPONSE;
        }
        File file = new SaferFile(FilenameUtils.normalize(path));
        File[] filesList = file.listFiles();
        ArrayList<HashMap> list=new ArrayList<HashMap>();
        if(filesList != null){
        for(int i=0;i<filesList.length;i++){
            // json-simple's JSONObject extends HashMap, which is why it fits the
            // ArrayList<HashMap>. Its toString returns its JSON text.
            JSONObject fileMap = new JSONObject();
            if(filesList[i].isDirectory()){
                 fileMap.put("filesName", filesList[i].getName());
                 fileMap.put("filesLength", "");
                 fileMap.put("filesDate", new Date(filesList[i].lastModified()).toString());
                 fileMap.put("filesType","Folder");
            }else{
                 fileMap.put("filesName", filesList[i].getName());
                 fileMap.put("filesLength", filesList[i].length());
                 fileMap.put("filesDate",new Date(filesList[i].lastModified()).toString());
                 // The type is the text after the last dot; a name without a dot is its own type.
                 fileMap.put("filesType",filesList[i].getName().substring(filesList[i].getName().lastIndexOf(".")+1, filesList[i].getName().length()));
            }
            list.add(fileMap);
        }
        }
        response.setContentType("json/text");
        // ArrayList.toString puts each element's toString inside brackets, separated by ", ", so
        // the body reads as a JSON array of objects.
        response.getWriter().write(new ArrayList<HashMap>(list).toString());
        return null;
    }

    /**
     * Builds a JSON array for objectLoc. Each file's whole content becomes one UTF-8 string
     * element, and each subfolder a generated string describing a folder icon. All elements are
     * strings, so the client parses each one itself.
     */
    public String getDesktopIconsByUser() throws Exception{
        String actionPage = checkSessionAndUser();
        if(!actionPage.equals("active")) {
            return actionPage;
        }
        String path=request.getParameter("objectLoc");
            if(StringUtils.isNotBlank(path)&& !(ApplicationUtil.isValidPath(path))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in getDesktopIconsByUser Action:Invalid File Path");
            return RESPONSE;
        }
        if(!ApplicationUtil.isAllowedFilePaths(path)){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in getDesktopIconsByUser Action:Invalid File Path");
            return RESPONSE;
        }
        // The content type is set before the listing, so it is in place even when the array ends
        // up empty.
        response.setContentType("json/text");
        File file = new SaferFile(FilenameUtils.normalize(path));
        File[] filesList = file.listFiles();
        JSONArray jArray = new JSONArray();
        FileInputStream fs=null;
        try {
        if(filesList != null){
        for(int i=0;i<filesList.length;i++){
            if(!(filesList[i].isDirectory())){
               // Each file is opened again by joining path, '/' and its name. The stream is closed
               // and cleared at once, so finally only closes one left open by an exception.
               fs=new FileInputStream(new SaferFile(FilenameUtils.normalize(path+'/'+filesList[i].getName())));
               byte[] fileData = IOUtils.toByteArray(fs);
                jArray.put(new String(fileData,"UTF-8"));
                fs.close();
                fs = null;
                 }else{
                    
                    // The folder icon text is built by concatenation with the folder name placed
                    // as is between quotes in title. id is "NF", type "Folder", size is fixed at
                    // 500x500, position at 100,100, and url is empty.
                    String dir="{\"id\": \"NF\",\n"
                            + "\"title\":\""+filesList[i].getName()+"\",\n"
                            + "\"icon\": \"JavaScripts/DesktopManager/images/extra/icons/Folder.png\",\n"
                            + "\"width\": 500,\n"
                            + "\"height\": 500,\n"
                            + "\"type\": \"Folder\",\n"
                            + "\"x\": 100,\n"
                            + "\"y\": 100,\n"
                            + "\"url\": \"\",\n"
                            + "\"minimizable\": true,\n"
                            + "\"maximizable\": true,\n"
                            + "\"movable\": true,\n"
                            + "\"resizable\": true,\n"
                            + "\"remberDim\": false\n"
                            + "}";
                    
                    jArray.put(dir);
                }
                 }
            }
        } catch(Exception e){
           LogManager.getLogger(FileManagerAction.class.getName()).error(e);
        }finally {
            if(fs!=null)
              fs.close();
        }
        
        // Written even after an exception, so the client always gets an array, possibly empty or
        // partial.
        response.getWriter().write(jArray.toString());
        return null;
    }
    /**
     * Answers with a Boolean responseText saying whether objectLoc exists. Malformed or disallowed
     * paths also answer false, not an error message.
     */
    public String isDesktopPathExists() throws Exception{
        
        String actionPage = checkSessionAndUser();
        if(!actionPage.equals("active")) {
            return actionPage;
        }
        String path=request.getParameter("objectLoc");
        if(StringUtils.isNotBlank(path)&& !(ApplicationUtil.isValidPath(path))){
            request.setAttribute("responseText",false);
            return RESPONSE;
        }
        if(!ApplicationUtil.isAllowedFilePaths(path)){
            request.setAttribute("responseText",false);
            return RESPONSE;
        }
        File file = new SaferFile(FilenameUtils.normalize(path));
        try{
        if(file.exists()){
            request.setAttribute("responseText", true);
        } else{
            request.setAttribute("responseText", false);
        }
        } catch(Exception e){
             LogManager.getLogger(FileManagerAction.class.getName()).error(e);
        }
        return RESPONSE;
    }

    /**
     * Copies the bundled icon folder under APP_PATH into the user's DesktopSettings/Icons folder
     * under the documents base path. It returns null and sets no response text.
     */
    public String copyDsktpIconsFrmAppPathToLoclPath() throws Exception{
        String actionPage = checkSessionAndUser();
        if(!actionPage.equals("active")) {
            return actionPage;
        }
        // The source takes no request input: it is APP_PATH followed by a fixed
        // backslash-separated folder.
        String path =  ApplicationUtil.APP_PATH +"JavaScripts\\DesktopManager\\images\\extra\\icons";
        String docPath=ApplicationUtil.getDocumentsBasePath();
        UserDetails userDetails = ApplicationUtil.getUserObject(this.request);
        String userName = userDetails.getUserId();        	
        // Example: base "D:/docs", separator "/" and user id "u1" give
        // "D:/docs/Users/u1/DesktopSettings/Icons/".
        String destPath =docPath+ApplicationUtil.AMM_FILE_SEPERATOR+"Users"+ApplicationUtil.AMM_FILE_SEPERATOR+userName+ApplicationUtil.AMM_FILE_SEPERATOR+"DesktopSettings"+ApplicationUtil.AMM_FILE_SEPERATOR+"Icons"+ApplicationUtil.AMM_FILE_SEPERATOR;
        File file = new SaferFile(path);
        File[] filesList = file.listFiles();
        // The copy runs only when listFiles is non-null, that is, when the source is a readable
        // folder. An empty folder still counts.
        if(filesList != null) {
            ApplicationUtil.createFolderHierarchy(path, destPath);
        }
        return null;  
    }
    /**
     * Reports as a Boolean responseText whether the mapped objectLoc exists. All checks are folded
     * into one condition, so a blank, malformed or disallowed path simply answers false.
     */
    public String testingFile() throws Exception{
        String actionPage = checkSessionAndUser();
        if(!actionPage.equals("active")) {
            return actionPage;
        }
        String parentPath = request.getParameter("objectLoc");
        String catFxId = request.getParameter("catFxId");
        String activeTab = request.getParameter("activeTab");
        FileManagerHelper helper = new FileManagerHelper();
        if (parentPath!=null  && (!"".equalsIgnoreCase(parentPath))) {
            parentPath=parentPath.substring(catFxId.length());
            parentPath = FileManagerHelper.getActiveTabPath(activeTab,catFxId)+parentPath;
        }
        
        boolean result = false;
        
        // Short-circuit order matters: isValidPath and isAllowedFilePaths only ever see a
        // non-blank path, and the File is built only after both accept it.
        if(StringUtils.isNotBlank(parentPath) && ApplicationUtil.isValidPath(parentPath) && ApplicationUtil.isAllowedFilePaths(parentPath)) {
            File file = new SaferFile(FilenameUtils.normalize(parentPath));
            if (file.exists()) {
                result = true;
            }
        }
        request.setAttribute("responseText" , result);
        return RESPONSE;
    }
    /**
     * Streams a file's bytes as text/plain. A relative objectLoc is first placed under
     * APPLICATION_TEMP_PATH, and only then checked against the allowed paths.
     */
    public String desktopIconPreview(){
         String actionPage = checkSessionAndUser();
        if(!actionPage.equals("active")) {
            return actionPage;
        }
        String objectLoc = request.getParameter("objectLoc");
        response.setContentType("text/plain");
        if(StringUtils.isNotBlank(objectLoc) && !(ApplicationUtil.isValidPath(objectLoc))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in desktopIconPreview Action:Invalid File Path");
            return RESPONSE;
        }
        try {
            File file = new SaferFile(FilenameUtils.normalize(objectLoc));
            // isAbsolute is tested on the normalized File, but the prefix goes on the raw string.
            // Example: "icons/a.png" becomes APPLICATION_TEMP_PATH followed directly by
            // "icons/a.png", so that constant needs its own trailing separator.
            if(!file.isAbsolute()) {
                objectLoc = ApplicationUtil.APPLICATION_TEMP_PATH + objectLoc;
            }
            if(!ApplicationUtil.isAllowedFilePaths(objectLoc)) {
                request.setAttribute("responseText","Invalid File Path");
                logger.error("Error Occured in desktopIconPreview Action:Invalid File Path");
                return RESPONSE;
            }
            // try-with-resources closes the input stream. The output stream is flushed and closed
            // inside the block.
            try (FileInputStream fs = new FileInputStream(new SaferFile(FilenameUtils.normalize(objectLoc)))) {
                byte[] fileData = IOUtils.toByteArray(fs);
                OutputStream os;
                os = response.getOutputStream();
                os.write(fileData);
                os.flush();
                os.close();
            }
        } catch (IOException ex) {
            logger.error("Exception Occured in filePreview Action", ex);
            request.setAttribute("responseText","Failed To Open File");
        } 
        return RESPONSE;
    } 
    /**
     * Like saveAndContinueScriptForSupportFile, but objectLoc names the folder and fileName the
     * file inside it. The folder is created if needed.
     */
    public String saveFileForSupportFile() {
         String actionPage = checkSessionAndUser();
        if(!actionPage.equals("active")) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        String scriptContent = request.getParameter("scriptContent");
        String objectLoc = request.getParameter("objectLoc");
        String catFxId=request.getParameter("catFxId");
        String activeTab = request.getParameter("activeTab");
        FileManagerHelper helper=new FileManagerHelper();
        if (objectLoc!=null && (!"".equalsIgnoreCase(objectLoc)) ) {
            objectLoc=objectLoc.substring(catFxId.length());
            objectLoc = FileManagerHelper.getActiveTabPath(activeTab,catFxId)+objectLoc;
        }
        if(StringUtils.isNotBlank(objectLoc)&& !(ApplicationUtil.isValidPath(objectLoc))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in saveFileForSupportFile Action:Invalid File Path");
            return RESPONSE;
        }
        String fileName = request.getParameter("fileName");
        // Example: folder "/d/CAT1/s", separator "/" and fileName "run.sql" give
        // "/d/CAT1/s/run.sql". The folder and the normalized full path are checked separately
        // because fileName comes from the request.
        String saveFilePath = objectLoc+ApplicationUtil.AMM_FILE_SEPERATOR+fileName;

        try {
            if(ApplicationUtil.isAllowedFilePaths(objectLoc) && ApplicationUtil.isAllowedFilePaths(FilenameUtils.normalize(saveFilePath))){
            File catDir = new SaferFile(FilenameUtils.normalize(objectLoc));
            if (!catDir.exists()) {
                if(!catDir.mkdirs()) {
                    logger.debug("Failed to create directory");
                }
            }
            // The file is written only after its folder exists or mkdirs has been tried. Any
            // failure here is caught below as the generic failure text.
            ApplicationUtil.writeContentToFile(FilenameUtils.normalize(saveFilePath), scriptContent);
            request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
        }else{
                request.setAttribute("responseText","Invalid File Path");
                logger.error("Error Occured in saveFileForSupportFile Action:Invalid File Path");
                return RESPONSE;
            }
        } catch (Exception e) {
            request.setAttribute("responseText", "Failed To Save ");
            logger.error("Exception Occured in saveAndContinueScript Action", e);
        }
        return RESPONSE;
    }
    /**
     * Setup variant of loadFileManagerTreeForEdit. It reads the root from rootObjectLoc (capital
     * O) instead of rootobjectLoc; the resolution, checks, split listing and edit tree result are
     * the same.
     */
    public String loadFileManagerTreeForSetup(){
        String actionPage = checkSessionAndUser();
        if(!actionPage.equals("active")) {
            return actionPage;
        }
        String rootObjectLoc = request.getParameter("rootObjectLoc");
        String parentObjectLoc = request.getParameter("objectLoc");
        String catFxId=request.getParameter("catFxId");
        String activeTab = request.getParameter("activeTab");
        FileManagerHelper helper=new FileManagerHelper();
        // Child branch when objectLoc is non-empty, or non-null while rootObjectLoc is blank.
        // Otherwise rootObjectLoc is mapped through getActiveTabPath with itself as the id.
        if (parentObjectLoc!=null  && (!"".equalsIgnoreCase(parentObjectLoc) || (rootObjectLoc == null || "".equalsIgnoreCase(rootObjectLoc)))) {
                parentObjectLoc=parentObjectLoc.substring(catFxId.length());
                parentObjectLoc = FileManagerHelper.getActiveTabPath(activeTab,catFxId)+parentObjectLoc;
            } else {
                rootObjectLoc = FileManagerHelper.getActiveTabPath(activeTab,rootObjectLoc);
        }
        if(StringUtils.isNotBlank(rootObjectLoc)&& !(ApplicationUtil.isValidPath(rootObjectLoc))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in loadFileManagerTreeForSetup Action:Invalid File Path");
            return RESPONSE;
        }
        if(StringUtils.isNotBlank(parentObjectLoc)&& !(ApplicationUtil.isValidPath(parentObjectLoc))){
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in loadFileManagerTreeForSetup Action:Invalid File Path");
            return RESPONSE;
        }
        String path;
                // The condition is tested again on the rewritten strings. In the child branch,
                // parentObjectLoc is rebuilt as catFxId plus the part after the tab folder.
                if (parentObjectLoc!=null  && (!"".equalsIgnoreCase(parentObjectLoc) || (rootObjectLoc == null || "".equalsIgnoreCase(rootObjectLoc)))) {
                     path = parentObjectLoc;
                     String tempPath=FileManagerHelper.getActiveTabPath(activeTab,catFxId);
                     int length=tempPath.length();
                     parentObjectLoc=catFxId+parentObjectLoc.substring(length);
                } else {
                    path=rootObjectLoc;
                    // In the root branch, the raw rootObjectLoc parameter becomes the rootPath
                    // label, not the resolved server folder.
                    catFxId = request.getParameter("rootObjectLoc");
                }
        if(ApplicationUtil.isAllowedFilePaths(path)){
                File file = new SaferFile(FilenameUtils.normalize(path));
                ArrayList<String> list, Flist;
                if(FilenameUtils.normalize(path).contains("/")){
                    path = path.replace("\\","/");
                }else{
                    path= path.replace("/","\\");
                }
                // Listing only happens when normalizing leaves the separator-adjusted path as a
                // prefix. Paths that normalizing changes get the error reply.
                if (FilenameUtils.normalize(path).startsWith(path)) {
                    File[] filesList = file.listFiles();
                    list = new ArrayList<String>();
                    Flist = new ArrayList<String>();
                    if (filesList != null) {
                        // Folders and non-folders go to separate lists, in the order listFiles
                        // returned them.
                        for (File vFile : filesList) {
                            if (vFile.isDirectory()) {
                                Flist.add(vFile.getName());
                            }
                            else{
                                list.add(vFile.getName());
                            }
                        }
                    }
                    request.setAttribute("Files", list);
                    request.setAttribute("Folder", Flist);
                    request.setAttribute("rootPath", catFxId);
                    request.setAttribute("parentPath", parentObjectLoc);
                    return LOADFILEMANAGERTREEEDIT;
                 }else{
                    request.setAttribute("responseText","Invalid File Path");
                    logger.error("Error Occured in loadFileManagerTreeForSetup Action:Invalid File Path");
                    return RESPONSE;
                }
        }else{
            request.setAttribute("responseText","Invalid File Path");
            logger.error("Error Occured in loadFileManagerTreeForSetup Action:Invalid File Path");
            return RESPONSE;
        }
    }            
}
