/*
 * Holds the settings for one mapping import as mutable fields with getters and setters and no
 * other logic: the source file format, whether to append or delete and reload, the file path and
 * how it is resolved, header-row handling and mail comments. A new instance starts as an append of
 * an XML file found by absolute path, with no header row.
 */
package com.ads.api.beans.mm.helper;

import com.ads.api.beans.common.APIConstants;

public class MappingImportHelper {

    public enum ImportFileType {
        MAPPINGMANAGER_LEGACY_EXCEL,
        MAPPINGMANAGER_EXCEL,
        MAPPINGMANAGER_XML,
        INFORMATICA,
        DATASTAGE,
        SSIS_2008
    }

    ;

    public enum ImportType {
        APPEND_TO_EXISTING,
        DELETE_AND_RELOAD
    }

    ;

    /**
     * Defaults to XML, so callers importing Excel, Informatica, DataStage or SSIS files must set
     * the type explicitly.
     */
    private ImportFileType importFileType = ImportFileType.MAPPINGMANAGER_XML;
    private ImportType importType = ImportType.APPEND_TO_EXISTING;

    //Mail comments
    private String mailComments;

    /**
     * Starts as an empty string rather than null, so getHeaderString never returns null unless
     * null is set.
     */
    private String headerString = "";

    private boolean treatFirstRowAsHeader = false;

    public APIConstants.FilePathType getFilePathType() {
        return filePathType;
    }

    public void setFilePathType(APIConstants.FilePathType filePathType) {
        this.filePathType = filePathType;
    }

    /**
     * Tells how filePath is read; it stays ABSOLUTE unless changed.
     */
    private APIConstants.FilePathType filePathType = APIConstants.FilePathType.ABSOLUTE;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Null until setFilePath is called; there is no default path.
     */
    private String filePath;

    public MappingImportHelper() {
    }

    public ImportFileType getImportFileType() {
        return importFileType;
    }

    public void setImportFileType(ImportFileType importFileType) {
        this.importFileType = importFileType;
    }

    public ImportType getImportType() {
        return importType;
    }

    public void setImportType(ImportType importType) {
        this.importType = importType;
    }

    public String getMailComments() {
        return mailComments;
    }

    public void setMailComments(String mailComments) {
        this.mailComments = mailComments;
    }

    public String getHeaderString() {
        return headerString;
    }

    public void setHeaderString(String headerString) {
        this.headerString = headerString;
    }

    public boolean isTreatFirstRowAsHeader() {
        return treatFirstRowAsHeader;
    }

    public void setTreatFirstRowAsHeader(boolean treateFirstRowAsHeader) {
        this.treatFirstRowAsHeader = treateFirstRowAsHeader;
    }

}
