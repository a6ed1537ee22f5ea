package com.ads.api.beans.email;

import javax.activation.DataSource;

/**
 * A mail attachment: a file path, or a data source when the content is not a file.
 */
public class EmailAttachment {
    /**
     * All three fields start empty: both strings are "" and dataSource is null. This bean does not
     * check that either a path or a data source has been set.
     */
    private String attachmentName = "";
    private String filePath = "";
    private DataSource dataSource = null;

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }
}
