/*
 * Carries a file path for an import together with its path type, which defaults to ABSOLUTE while
 * the path itself starts null.
 */
package com.ads.api.beans.common;

public class ImportHelper {
	private String filePath;
	private APIConstants.FilePathType filePathType=APIConstants.FilePathType.ABSOLUTE;
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public APIConstants.FilePathType getFilePathType() {
		return filePathType;
	}
	public void setFilePathType(APIConstants.FilePathType filePathType) {
		this.filePathType = filePathType;
	}
}
