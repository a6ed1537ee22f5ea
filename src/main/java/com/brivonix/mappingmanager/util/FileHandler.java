package com.brivonix.mappingmanager.util;

import com.quarazo.util.TextUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class handles the file reading and manipulation responsibilities for various
 * needs those are unique to AMM execution processes.
 */
public class FileHandler {

    private static Logger log = LogManager.getLogger(FileHandler.class);

    /**
     * Save the files.
     *
     * @param request  the request
     * @param filePath the file path
     * @return the file path
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public String saveFile(HttpServletRequest request, String filePath) {
        Logger logger = LogManager.getLogger(getClass());
        try {
            //checking isMultipartContent
            boolean isMultipartContent = ServletFileUpload.isMultipartContent(request);
            if (!isMultipartContent) {
                logger.error(ApplicationUtil.escapeJava(LanguageUtil.getLangProperty(request.getSession(false),
                        "com.ads.mm.stb.alert.reqisnotmultipartcontent")));
                return filePath;
            }
            FileItemFactory factory = new DiskFileItemFactory();
            ServletFileUpload servletFileUpload = new ServletFileUpload(factory);
            List items = servletFileUpload.parseRequest(request);
            String basePath = filePath;

            for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                Object object = iterator.next();
                FileItem fileItem = (FileItem) object;
                if (!fileItem.isFormField()) {
                    //Get field name fieldName
                    String fieldName = fileItem.getFieldName();
                    logger.debug("fieldName: " + fieldName);
                    //Get file name fileName
                    String fileName = fileItem.getName();
                    logger.debug("fileName: " + fileName);
                    // Get content type contentType
                    String contentType = fileItem.getContentType();
                    logger.debug("contentType: " + contentType);

                    File tFile = new File(fileName);
                    // Only the last path segment of the client-supplied name is kept, so any
                    // directories in the upload name are dropped. The result is appended to
                    // the base path given by the caller, so with several file parts each file
                    // is written directly under that base path.
                    filePath = basePath + ApplicationUtil.AMM_FILE_SEPERATOR + tFile.getName();
                    tFile = null;
                    File file = new File(filePath);
                    // The existing file is removed first so the write does not land on an older
                    // copy; a false result also occurs when no file exists yet, so it is only
                    // logged.
                    if (!file.delete()) {
                        // Failed to delete file
                        log.debug("Failed to delete file");
                    }
                    //Write the uploaded item to disk
                    fileItem.write(file);
                    logger.info("Successfully downloaded the file");
                }
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava(LanguageUtil.getLangProperty(request.getSession(false),
                    "com.ads.mm.stb.alert.errorsavinguploadfile")), e);
        }
        // On a non-multipart request or any failure this returns the path as built so far, which
        // may be the unchanged input path, so callers cannot tell success from failure by the
        // return value.
        return filePath;
    }

    /**
     * Remove line from file.
     *
     * @param mappingsFilePath the mappings file path
     * @param applicableLineText      the applicable line
     */
    public void removeLineFromFile(String mappingsFilePath, String applicableLineText) {

        try {
            File inFile = new SaferFile(mappingsFilePath);

            if (!inFile.isFile()) {
                // "Parameter is not an existing file"
                System.out.println("Parameter is not an existing file");
                return;
            }

            //Construct the new file that will later be renamed to the original
            //filename.
            File tempFile = new SaferFile(inFile.getAbsolutePath() + ".tmp");

            PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(tempFile), "UTF-8"));


            List<String> linesData = TextUtil.getDataFromFile(inFile);
            for (String line : linesData) {
                // The comparison trims leading and trailing whitespace from the line before the
                // prefix test, so indented lines that start with the text are removed too; the
                // lines that are kept are written unchanged. An empty applicableLineText matches
                // every line and leaves an empty file.
                if (!line.trim().startsWith(applicableLineText)) {
                    pw.println(line);
                    pw.flush();
                }
            }
            // The writer must be closed before the original is deleted and the temp file renamed,
            // or the renamed file could miss buffered lines.
            pw.close();

            //Delete the original file
            if (!inFile.delete()) {
                // "Could not delete file"
                System.out.println("Could not delete file");
                // If the original cannot be deleted, the method returns and the .tmp file is left
                // beside it.
                return;
            }

            //Rename the new file to the filename the original file had.
            if (!tempFile.renameTo(inFile)) {
                // "Could not rename file
                System.out.println("Could not rename file");
            }
        } catch (FileNotFoundException ex) {
            log.debug("Exception Occured ", ex);
        } catch (IOException ex) {
            log.debug("Exception Occured ", ex);
        }
    }

    /**
     * Creates the zip with hierarchy.
     *
     * @param srcFolder the src folder
     * @param zout      the zout
     */
    public void createZipWithHierarchy(String srcFolder, ZipOutputStream zout) {
        File folder = new SaferFile(srcFolder);
        String[] fileList = folder.list();

        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                File fileobj = new SaferFile(folder.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + fileList[i]);
                // Only directories and a file named Summary.log (in any letter case) are added;
                // every other top-level file is skipped.
                if (fileobj.getName().equalsIgnoreCase("Summary.log") || fileobj.isDirectory()) {
                    // An empty path makes each directory's name the first segment of its entries'
                    // names.
                    addFolderToZip("", folder.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + fileList[i], zout);
                }
            }
        }
    }

    /**
     * Creates a ZIP file with the directory hierarchy preserved.
     *
     * @param srcFolder the src folder
     * @param zout      the zip output stream
     */
    public void createZipWithHierarchyIncludeFiles(String srcFolder, ZipOutputStream zout) {
        File folder = new SaferFile(srcFolder);
        String[] fileList = folder.list();

        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                addFolderToZip("", folder.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + fileList[i], zout);
            }
        }
    }

    /**
     * Creates a ZIP file with given directory files collected from it.
     *
     * @param srcFolder the src folder
     * @param zout      the zout
     */
    public void createZip(String srcFolder, ZipOutputStream zout) {
        File folder = new SaferFile(srcFolder);
        String[] fileList = folder.list();

        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                addFileToZip("", folder.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + fileList[i], zout);
            }
        }
    }

    /**
     * add a folder to the zip stream.
     *
     * @param path to the folder
     * @param srcFolder the src folder
     * @param zout      the zout
     */
    public void addFolderToZip(String path, String srcFolder, ZipOutputStream zout) {

        File folder = new SaferFile(srcFolder);

        if (!folder.isDirectory()) {
            // A plain file passed here is stored at the archive root, whatever path was given.
            addFileToZip("", srcFolder, zout);
        } else {

            String[] fileList = folder.list();
            if (fileList != null) {
                for (String fileName : fileList) {
                    // With an empty path, a file c.txt in folder b gets entry b/c.txt. With path
                    // a, it gets a/b/c.txt.
                    if (path.equals("")) {
                        addFileToZip(folder.getName(), srcFolder + ApplicationUtil.AMM_FILE_SEPERATOR + fileName, zout);
                    } else {
                        addFileToZip(path + ApplicationUtil.AMM_FILE_SEPERATOR + folder.getName(), srcFolder + ApplicationUtil.AMM_FILE_SEPERATOR + fileName, zout);
                    }

                }
            }
        }
        // Every folder and file added to the archive is marked for deletion when the JVM exits, so
        // the sources do not outlive the process. Folders that still have files in them at that
        // time are not removed.
        folder.deleteOnExit();
    }

    /**
     * add a file to the zip stream.
     *
     * @param path to the file
     * @param srcFile the src file
     * @param zout      the zout
     */
    public void addFileToZip(String path, String srcFile, ZipOutputStream zout) {
        try {

            File folder = new SaferFile(srcFile);
            if (folder.isDirectory()) {
                addFolderToZip(path, srcFile, zout);
            } else {
                try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(folder));) {
                    int size = 0;
                    byte[] buffer = new byte[1000];
                    // A blank path, including one made only of whitespace, puts the entry at the
                    // archive root.
                    if (StringUtils.isBlank(path)) {
                        zout.putNextEntry(new ZipEntry(folder.getName()));
                    } else {
                        zout.putNextEntry(new ZipEntry(path + ApplicationUtil.AMM_FILE_SEPERATOR + folder.getName()));
                    }

                    // The read loop stops on a zero or negative count, and the buffer is 1000
                    // bytes.
                    while ((size = in.read(buffer)) > 0) {
                        zout.write(buffer, 0, size);
                    }
                }
                // closeEntry runs after the input stream is closed, so each entry is finished
                // before the next putNextEntry.
                zout.closeEntry();
            }
            folder.deleteOnExit();
        } catch (Exception e) {
            // Exceptions are only logged at debug level, so a failed entry is silently missing
            // from the archive and the walk goes on with the next file.
            log.debug("Exception Occured ", e);
        }
    }

    /**
     * Deletes a Directory.
     *
     * @param folderPath the dir to be deleted
     * @return boolean
     */
    public boolean deleteDir(String folderPath) {
        File dir = new SaferFile(folderPath);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        // The recursion empties subdirectories first because File.delete only
                        // removes empty directories. Failures on single files are ignored; they
                        // show up only when the final delete returns false.
                        deleteDir(files[i].getAbsolutePath());
                    } else {
                        files[i].delete();
                    }
                }
            }
        }
        // Returns false for a path that does not exist.
        return (dir.delete());
    }

    /**
     * Copy files path to another location.
     *
     * @param source      the source directory
     * @param destination the destination directory
     * @return boolean
     */
    public boolean copyFiles(String source, String destination) {
        boolean status = false;

        File sourceDir = new SaferFile(source);
        File destinationDir = new SaferFile(destination);
        try {
            if (!destinationDir.exists()) {
                if (!destinationDir.mkdirs()) {
                    log.debug("Failed to create directory");
                }
            }
            // The mkdirs call above only logs failure; copyDirectory then reports any real problem
            // as an IOException.
            FileUtils.copyDirectory(sourceDir, destinationDir);
            status = true;
        } catch (IOException e) {
            log.debug("Exception Occured ", e);
        }
        // status is set only after a successful copy, so this returns false on failure.
        return status;
    }


}
