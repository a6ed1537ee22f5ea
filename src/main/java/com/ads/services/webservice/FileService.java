package com.ads.services.webservice;

import com.ads.services.webservice.helper.FileServiceHelper;

import javax.activation.DataHandler;
import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.soap.MTOM;

/**
 * This class is used to expose webService for file upload and download
 */
@WebService()
@MTOM()  
public class FileService {

	/**
	 * The container injects this context per request; it is passed to each helper so the helper
	 * can read the current message context.
	 */
	@Resource
	private WebServiceContext wsctx;
	/**
	 * This method is used to upload file
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param attachment
	 * @param outputFileName
	 * @return
	 */
	@WebMethod(operationName = "uploadFile")
	public String uploadFile(@WebParam(name = "Username", header = true) String userName,
		    			@WebParam(name = "Password", header = true) String password,
		    			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
		    			@XmlElement(required = true)@XmlMimeType("application/octet-stream") @WebParam(name = "Attachment") DataHandler attachment,
		    			@XmlElement(required = true)@WebParam(name = "OutputFileName") String outputFileName){
		// A new helper is built for each call around the shared injected context, so no request
		// state is kept on this endpoint.
		FileServiceHelper fileServiceHelper = new FileServiceHelper(wsctx);
		// Username and Password come from SOAP headers, not the body. The attachment arrives as an
		// MTOM binary part because of the class-level MTOM setting and the octet-stream MIME type.
		return fileServiceHelper.uploadFile(userName, password, outputFormat, attachment, outputFileName);
	}
	/**
	 * This method is used to download file
	 * @param userName
	 * @param password
	 * @param fileLocation
	 * @return
	 */
	@WebMethod(operationName = "downloadFile")
	@XmlMimeType("application/octet-stream") 
	public DataHandler downloadFile(@WebParam(name = "Username", header = true) String userName,
		    				@WebParam(name = "Password", header = true) String password,
		    				@XmlElement(required = true)@WebParam(name = "fileLocation") String fileLocation){ 
		// Each call gets a fresh helper, so the helper may keep per-call state without affecting
		// other requests.
		FileServiceHelper fileServiceHelper = new FileServiceHelper(wsctx);
		// The returned handler is sent back as an MTOM binary attachment because the method is
		// marked as octet-stream.
		return fileServiceHelper.downloadFile(userName, password, fileLocation);
	}

}
