/*
 * Moves files into and out of the documents store over the web service. Uploads are written under
 * a fresh timestamped folder and answered with a status wrapped as JSON or XML. Downloads return a
 * DataHandler for a file named by its stored location. Both entry points first authenticate the
 * caller with the servlet request from the web service context. uploadFileHelper does the checks
 * and the write without authenticating, and downloadFile records each outcome through
 * writeToLogFile.
 */
package com.ads.services.webservice.helper;

import com.ads.api.beans.common.APIConstants;
import com.quarazo.authentication.AuthenticationService;
import com.quarazo.util.TextUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Objects;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class FileServiceHelper {

	private final WebServiceContext wsctx;
	private final HttpServletRequest servletRequest;
	private final AuthenticationService authenticationService;
	
	private static final Logger LOGGER = LogManager.getLogger(FileServiceHelper.class);

	public FileServiceHelper() {
		this(null);
	}
	
	public FileServiceHelper(WebServiceContext wsctx) {
		this.wsctx = wsctx;
		this.authenticationService = new AuthenticationService();
		
		if(Objects.isNull(this.wsctx))
			servletRequest = null;
		else
			servletRequest = (HttpServletRequest) wsctx.getMessageContext().get(MessageContext.SERVLET_REQUEST);
	}
	
	public String uploadFile(String userName, String password, String outputFormat, DataHandler attachment,
			String outputFileName) {
		String result = "";
		// Stays empty if anything below throws, so the caller then gets {} (or its XML form) with
		// no status; the exception is only logged.
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			// Login failure returns early and is not nested under the Output key.
			if(!ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject()))
				return CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			
			@SuppressWarnings("rawtypes")
			RequestStatus reqStatus = uploadFileHelper(attachment, outputFileName);
			// Jackson serializes the whole RequestStatus bean, and the string is parsed back into
			// a JSONObject so it nests under Output.
			String opJSON = mapper.writeValueAsString(reqStatus);
		    
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error("Exeption Occured in class FileServiceHelper, method uploadFile", e);
		}
		
		// Any format other than xml, in any letter case, falls back to JSON.
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		
		result = output.toString();
		return result;
	}
	
	/**
	 * Checks the name, writes the bytes and reports the outcome in a RequestStatus. On success its
	 * user object is the document-relative path. Exceptions are caught and turned into
	 * requestSuccess false with the message in the status description.
	 */
	@SuppressWarnings("rawtypes")
	public RequestStatus uploadFileHelper(DataHandler attachment, String outputFileName) {
		
		RequestStatus reqStatus = new RequestStatus();
		
		try {
			
			// "?" is rejected the same way as null or empty.
			if (outputFileName == null || "".equals(outputFileName) || "?".equals(outputFileName)) {
				
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("outputFileName is mandatory");
				
				return reqStatus;
			}
			
			String outputFileExtension = FilenameUtils.getExtension(outputFileName);
			
			// A name without an extension, such as "report", gives "" and is rejected, while
			// "report.pdf" passes.
			if (outputFileExtension == null || "".equals(outputFileExtension)) {
				
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("outputFileName extension is mandatory");
				
				return reqStatus;
			}

			String docPath = ApplicationUtil.getDocumentsBasePath();


			// The whole attachment is read into memory before the target path is checked.
			byte[] buffer = IOUtils.toByteArray(attachment.getInputStream());
			//Get the Current Time Stamp For Creating Multiple Directory
			Timestamp timeStamp = new Timestamp(new Date().getTime());

			// The folder is named after the current milliseconds, so uploads in the same
			// millisecond share one folder and equal names there map to the same path.
			String weServicesDirectory = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "WebServiceUploads" + ApplicationUtil.AMM_FILE_SEPERATOR + timeStamp.getTime();
			
			File directory = new File(weServicesDirectory);
			if (!directory.exists()) {
				// mkdir creates only the last level; a failure is only logged, and the write below
				// still targets the path.
				if(!directory.mkdir())
				 LOGGER.debug("Failed to create directory");
			}

			String tgtFilePath = weServicesDirectory + ApplicationUtil.AMM_FILE_SEPERATOR + outputFileName;

			File targetFile = new File(tgtFilePath);

			// Rejects names that leave the folder: "../x.pdf" resolves to WebServiceUploads/x.pdf,
			// outside WebServiceUploads/<ms>, so nothing is written.
			if (!isInsideDirectory(directory, targetFile)) {

				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Invalid outputFileName");

				return reqStatus;
			}
			
			FileUtils.writeByteArrayToFile(targetFile, buffer);

			// Success is judged by the file existing after the write.
			if (targetFile.exists()) {

				String relativePath = ApplicationUtil.getDocumentRelativePath(tgtFilePath);
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("File uploaded successfully");
				reqStatus.setUserObject(relativePath);

			} else {

				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Failed to upload the file");
			}
		}

		catch (Exception e) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Failed to upload the file");
			reqStatus.setStatusDescription(e.getMessage());
			
			LOGGER.debug("Exception Occured", e);
		}

		return reqStatus;
	}

	/**
	 * Compares canonical forms, so ".." segments are resolved first; the directory itself does not
	 * count, only paths strictly below it.
	 */
	private static boolean isInsideDirectory(File directory, File target) throws IOException {
		File base = directory.getCanonicalFile();
		File resolved = target.getCanonicalFile();
		return !resolved.equals(base) && resolved.toPath().startsWith(base.toPath());
	}
	
	/**
	 * Returns null on login failure, on an invalid path, and when the file is missing or is a
	 * directory; only DaoException is caught here.
	 */
	public DataHandler downloadFile(String userName, String password, String fileLocation) {
		
		FileDataSource dataSource = null;
		DataHandler fileDataHandler = null;
		StringBuilder sb = new StringBuilder();
		
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if(!ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				writeToLogFile(sb, CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), "json"));
				return null;
			}

			if(StringUtils.isNotBlank(fileLocation)) {

				String absoluteFilePath = ApplicationUtil.getDocumentAbsolutePath(fileLocation); 
			
				// A blank resolved path skips this check and falls through to the existence test
				// below.
				if(StringUtils.isNotBlank(absoluteFilePath) && !ApplicationUtil.isValidPath(absoluteFilePath)) {
					writeToLogFile(sb,"Invalid File Path : "+absoluteFilePath);
					LOGGER.error("Invalid File Path");
					return null;
				}
				File file = new SaferFile(absoluteFilePath);
				
				if(file.exists() && !file.isDirectory()) {
					
					dataSource = new FileDataSource(absoluteFilePath);
					fileDataHandler = new DataHandler(dataSource);
					writeToLogFile(sb,"File Downloaded Successfully");

				} else {
					writeToLogFile(sb,"The given file does not exists  : "+file.getPath());
					LOGGER.error("The gven file does not exists");
				}
			} else {
				writeToLogFile(sb,"Invalid File Path");
				LOGGER.error("Invalid File Path");
			}
		} catch (DaoException e) {
			writeToLogFile(sb,e.getMessage());
			LOGGER.error("Exeption Occured in class FileServiceHelper, method downloadFile", e);
		}
		return fileDataHandler;
	}
	
	/**
	 * Appends a timestamped line to sb, then writes sb's full contents in append mode to
	 * DownloadFile.log under the temp folder. It creates the last folder level if it is missing,
	 * and IO failures are only logged.
	 */
	public void writeToLogFile(StringBuilder sb,String message){
		try{
			FileOutputStream fileOut = null;

			String folder = ApplicationUtil.APPLICATION_TEMP_PATH + "temp";
			File dir = new SaferFile(folder);
			if (!dir.exists()) {
				if(!dir.mkdir())
				  LOGGER.debug("Failed to create directory");
			}
			String logFilePath = folder + ApplicationUtil.AMM_FILE_SEPERATOR + "DownloadFile.log";
			
			dir = new SaferFile(logFilePath);
			fileOut = new FileOutputStream(dir, true);
			String newline = System.getProperty("line.separator");
			sb.append(LocalDateTime.now()).append(" ").append(message).append(newline);

			byte[] b = TextUtil.convertToBytes(sb.toString());
			fileOut.write(b);
			ApplicationUtil.closeOutputStream(fileOut);
		} catch(IOException ex){
			LOGGER.error(ex.getMessage());
		}
	}
}
