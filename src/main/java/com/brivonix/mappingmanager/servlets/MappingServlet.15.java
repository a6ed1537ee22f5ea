package com.brivonix.mappingmanager.servlets;
import com.ads.forms.MappingManagerForm;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageSettingsHelper;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.owasp.esapi.ESAPI;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MappingServlet extends ErwinAction<MappingManagerForm> {
	
	static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());

	/**
	 * Needs an existing session holding "sb" (the export name) and "exportType". getSession(false)
	 * returns null when there is no session, and that null is used before the try block.
	 */
	public String exportDS() throws Exception {
		HttpSession session = request.getSession(false);
		response.setContentType("application/zip");
		StringBuffer buffer = (StringBuffer) session.getAttribute("sb");
		String exportType = (String) session.getAttribute("exportType");
		OutputStream os = response.getOutputStream();
		try (ZipOutputStream zipOutputStream = new ZipOutputStream(os);) {
			BufferedOutputStream bOut = new BufferedOutputStream(new DataOutputStream(os));
			bOut.close();
			String str = null;
			Source source = new DOMSource(parseXmlFile(buffer,ApplicationUtil.APP_PATH, exportType));
			File file = new File(ApplicationUtil.APP_PATH + buffer.toString() + "_Export.xml");
			Result result = new StreamResult(file);
			Transformer xformer = TransformerFactory.newInstance().newTransformer();
			xformer.transform(source, result);
			str = ApplicationUtil.APPLICATION_TEMP_PATH + buffer.toString() + "_Export.xml";
			// Headers must be set before any zip bytes reach the response, because once the body
			// is committed they can no longer change.
			TextUtil.setFileNameToResponse(response, buffer.toString(), "zip");
			// The entry is named after the export, so a buffer of "Orders" gives an entry
			// "Orders.xml" inside a download named "Orders" with extension "zip".
			zipOutputStream.putNextEntry(new ZipEntry(buffer.toString() + ".xml"));
			try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(str));) {
				int size = 0;
				while ((size = in.read()) > 0) {
					zipOutputStream.write(size);
				}
				zipOutputStream.flush();
			}
			// Null means the response body has already been written. Every failure instead returns
			// "success" with the error text in "List" and option "exp".
			return null;
		} catch (TransformerConfigurationException e) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option", "exp");
			return "success";
		} catch (TransformerException e) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option", "exp");
			return "success";
		} catch (Exception e) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option", "exp");
			return "success";
		}
	}

	public String mmVesionSettings() throws Exception {
		return "versionsetting";
	}

	/**
	 * nodeId must be "systemId:systemName:systemEnv". For example, "12:Sales:DEV" gives id 12,
	 * name Sales and environment DEV. Fewer than three parts throws inside the try, which is
	 * logged and returns false.
	 */
	private boolean updateDataDictionary() {
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		try {
			String nodeId = request.getParameter("nodeId");
			String systemId = nodeId.split(":")[0];
			String systemName = nodeId.split(":")[1];
			String systemEnv = nodeId.split(":")[2];

			HttpSession session = request.getSession(false);
			String loginUser =((UserDetails) session.getAttribute("userDetails")).getUserId();
			FileHandler fileHandler = new FileHandler();
			String saveFilePath = fileHandler.saveFile(request,ApplicationUtil.APPLICATION_TEMP_PATH);
			// A null or empty path means the upload was not saved, so parsing is skipped.
			if (saveFilePath == null || ("").equals(saveFilePath)) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.erroroccruploadwhendatadic"));
				return false;
			}
			List<TablesVo> tableVoList = new ExcelHandler(saveFilePath).readDataDictionary();
			if (tableVoList != null && tableVoList.size() > 0) {
				String errorString = "";
				// Only the first row's system name is compared with the selected node.
				if (!tableVoList.get(0).getSystemName().equals(systemName))
					errorString = LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.sysnamedoesnotmatchplsuploadthefiletortsys");
				else if (!tableVoList.get(0).getSystemName().equals(systemName))
					errorString = LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.envnamenotmatchplsuploadfiletortsys");
				if (!errorString.equals("")) {
					request.setAttribute("List", LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.erroroccrparsedatadic") + errorString);
					return false;
				} else {
					return systemEnvironmentHelper.updateDataDictionary(
							tableVoList, systemId, systemEnv, loginUser);
				}
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccrparsedatadic"));
				return false;
			}
		} catch (Exception e) {
			logger.error("Exception at updateDataDictionary Method ",e);
			return false;
		}
	}

	/**
	 * The writer is used only to report an error. On success the workbook bytes go directly to the
	 * response stream. Closing the writer in finally also closes the response stream.
	 */
	public String downloadTemplate() throws Exception {
		HttpSession session = request.getSession(false);
		response.setContentType("application/download");
		OutputStream os = response.getOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
		PrintWriter out = new PrintWriter(osw);
		MappingHelper mappingHelper = new MappingHelper();
		try {
			Workbook workbook = mappingHelper.downLoadMapSpecificationTemplateToExcel();
			sendExcelToUser(workbook, response,"Erwin_Map_Spec_Template");
		} catch (Exception e) {
			// The message is JavaScript-encoded because the client shows it as script text.
			out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			out.close();
			return null;
		} finally {
			if (out != null)
				out.close();
			if (osw != null)
				osw.close();
		}
		return null;
	}
	
	public String downloadLegacyTemplate() throws Exception {
		HttpSession session = request.getSession(false);
		response.setContentType("application/download");
		OutputStream os = response.getOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
		PrintWriter out = new PrintWriter(osw);
		MappingHelper mappingHelper = new MappingHelper();
		try {
			Workbook workbook = mappingHelper.downLoadLegacyMapSpecificationTemplateToExcel();
			sendExcelToUser(workbook,response,"ADS_Legacy_Map_Spec_Template");
		} catch (Exception e) {
			out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			out.close();
			return null;
		} finally {
			if (out != null)
				out.close();
			if (osw != null)
				osw.close();
		}
		return null;
	}

	public String languageProperties() throws Exception {
		return "lang";
	}
	

	/**
	 * The request must be multipart. The file extension is checked before anything is written to
	 * disk.
	 */
	public String importProperties() throws Exception {
		HttpSession session = request.getSession(false);
		if (!ServletFileUpload.isMultipartContent(request)) {
			logger.error(ApplicationUtil.escapeJava(LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.reqisnotmultipartcontent")));
			return "error";
		}
		File fileupload = null;
		FileOutputStream outputStream = null;
		String fileName = "";
		String languageId = request.getParameter("languageId");
		String importFileType = "";
		List items = null;
		MappingHelper mappingHelper = new MappingHelper();
		InputStreamReader reader = null;
		try {
			Properties properties = new Properties();
			fileupload = this.file;
			fileName = this.fileName;
			if (!ApplicationUtil.checkFileExtension(fileName)) {
				request.setAttribute("List","Malicious files are not allowed to upload");
				request.setAttribute("option", "langImport");
				request.setAttribute("flag", "DallelorWin");
				return "error";
			}

			String saveFilePath = ApplicationUtil
							.getDocumentsBasePath()
							+ ApplicationUtil.AMM_FILE_SEPERATOR+ "Lang";
			File langDir = new File(saveFilePath);
			if (!langDir.exists()) {
				// mkdir creates only the last level, so the documents base path must already
				// exist.
				if (langDir.mkdir()) {
					
				} else {
					logger.debug("Failed to create directory");
				}
			}

			File file = new SaferFile(fileName);
			// getName keeps only the last path component, so an upload named "x/fr.properties" is
			// saved as "Lang/fr.properties" under the documents base path.
			saveFilePath = saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + file.getName();
			File fileDir = new SaferFile(saveFilePath);
			outputStream = new FileOutputStream(fileDir, true);
			byte[] filedata = Files.readAllBytes(this.file.toPath());
			outputStream.write(filedata);
			reader = new InputStreamReader(
					new FileInputStream(fileDir), "UTF-8");
			properties.load(reader);
			// The language map is loaded once for the import helper. It is then reloaded so the
			// map stored in the servlet context reflects the imported keys.
			HashMap<String, HashMap> _hmAllLangsHelper = LanguageUtil
					.loadProperties(request.getSession()
							.getServletContext());
			mappingHelper.importLanguageProperties(properties,
					languageId, _hmAllLangsHelper);
			HashMap<String, HashMap> _hmAllLangs = LanguageUtil
					.loadProperties(request.getSession()
							.getServletContext());
			// Other requests read the languages from this context attribute, so they see the new
			// text once it is replaced here.
			session
					.getServletContext()
					.setAttribute("ALL_LANGUAGES_HASH_MAP",
							_hmAllLangs);
		} catch (Exception e) {
			// Errors after the extension check are only logged, and the caller still receives the
			// "properties updated" message.
			logger.error("Exception at importProperties Method ",e);
		} finally {
			ApplicationUtil.closeOutputStream(outputStream);
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
				logger.debug("Exception Occured ", e);
			}
		}
		request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.languagepropsupd"));
		request.setAttribute("option", "langImport");
		return "success";
	}

	/**
	 * Writes "Lang/<code>.properties" (for example "fr.properties") and then streams it. The file
	 * is deleted once it has been sent.
	 */
	public String exportProperties() throws Exception {
		String languageId = request.getParameter("languageId");
		String languageCodeId = LanguageUtil.getLanguageCode(languageId);

		String filePath = ApplicationUtil.getDocumentsBasePath()
				+ ApplicationUtil.AMM_FILE_SEPERATOR+ "Lang";
		if (!new File(filePath).exists()) {
			// mkdirs also creates missing parent directories, unlike the import path above.
			if (new File(filePath).mkdirs()) {
				
			} else {
				logger.debug("Failed to create directory");
			}
		}
		filePath = filePath + ApplicationUtil.AMM_FILE_SEPERATOR+ languageCodeId + ".properties";
		LanguageSettingsHelper languageSettingsHelper = new LanguageSettingsHelper();
		languageSettingsHelper.exportLanguageProperties(filePath,languageCodeId);
		sendPropertiesFileToUser(filePath, languageCodeId + ".properties");
		return null;
	}

	public String searchMap() throws Exception {
		HttpSession session = request.getSession(false);
		response.setContentType("text/html");
		String projId = model.getProjectId();
		String subjectId = model.getSubjectId();
		String targetTableName = model.getTargetTableName();
		String businessRule = model.getTransformationName();
		String sourceTableName = model.getSourceTableName();
		String mapName = model.getMapName();
		MappingSpecificationVo mappingvo = new MappingSpecificationVo();
		mappingvo.setTargetTable(targetTableName);
		mappingvo.setBusinessRule(businessRule);
		mappingvo.setSourceTable(sourceTableName);
		mappingvo.setMapName(mapName);
		mappingvo.setProjId(projId);
		mappingvo.setSubjectId(subjectId);
		mappingvo.setMapSearchTreeNodeId(request.getParameter("mapSearchTreeNodeId"));
		MappingHelper mappingHelper = new MappingHelper();
		List maparrlist = mappingHelper.searchMaps(mappingvo);

		// Both branches show the same view. An empty result also carries a "not found" message and
		// the searched map name.
		if (maparrlist.size() <= 0) {
			try {
				request.setAttribute("message", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.resnotfound"));
				request.setAttribute("List", maparrlist);
				request.setAttribute("mapSearchList", maparrlist);
				request.setAttribute("mapName", mapName);
				return "loadmapsearch";
			} catch (Exception e) {
				return "loadallmaps";
			}
		} else {
			try {
				request.setAttribute("List", maparrlist);
				request.setAttribute("mapSearchList", maparrlist);
				return "loadmapsearch";
			} catch (Exception e) {
				return "loadallmaps";
			}
		}
	}

	public String loadMapSearchGrid() throws Exception {
		return "loadmapsearch";
	}

	public String importLangProps() throws Exception {
		String languageId = request.getParameter("languageId");
		// Passes the language on to the import view so the later upload knows which language to
		// update.
		request.setAttribute("languageId", languageId);
		return "importkeys";
	}
	
	/**
	 * Writes the workbook to a temp file named by the current millisecond, then streams it back in
	 * 1024-byte chunks. I/O errors are only logged, so the caller cannot tell whether the download
	 * failed.
	 */
	private void sendExcelToUser(Workbook workbook,HttpServletResponse response,String fileName){
		try{
		String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH
				+ System.currentTimeMillis() + ".xlsx";
		try (FileOutputStream fos = new FileOutputStream(tempFilePath);) {
			workbook.write(fos);
			fos.flush();
			try (FileInputStream excelFileInputStream = new FileInputStream(
					tempFilePath);) {
				byte[] bbuf = new byte[1024];
				try (DataInputStream in = new DataInputStream(excelFileInputStream);) {
					int length = 0;
					TextUtil.setFileNameToResponse(response, fileName, "xlsx");
					while ((in != null) && ((length = in.read(bbuf)) != -1)) {
						response.getOutputStream().write(bbuf, 0, length);
					}
				}
			}
		}
		// The delete runs after try-with-resources has closed both streams. It is skipped if an
		// IOException was thrown first.
		if (!new File(tempFilePath).delete()) {
			logger.debug("Failed to delete file");
		}
		}catch (FileNotFoundException e) {
			logger.error("Exception at sendExcelToUser Method ",e);
		} catch (IOException e) {
			logger.error("Exception at sendExcelToUser Method ",e);
		}
	}
	
	/**
	 * Chooses the stylesheet by exportType. Only "ServerJob" and "ParallelJob" are accepted, and
	 * any other value throws RuntimeException rather than DaoException. A failed transform returns
	 * null instead of throwing.
	 */
	public Document parseXmlFile(StringBuffer buffer, String path, String exportType) throws DaoException
	{
		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			Templates template=null;
			if (exportType.equals("ServerJob"))
				template = factory.newTemplates(new StreamSource(new FileInputStream(path + ApplicationUtil.AMM_FILE_SEPERATOR + "/dsexportserver.xsl")));
			else if (exportType.equals("ParallelJob"))
				template = factory.newTemplates(new StreamSource(new FileInputStream(path + ApplicationUtil.AMM_FILE_SEPERATOR+ "/dsexportparallel.xsl")));
			else
				throw new RuntimeException("Not reachable Templates implementation in parseXmlFile");
			Transformer xformer = template.newTransformer();
			// The path and name are joined with no separator, so path must already end in one. For
			// example, a path ending in a separator plus a buffer of "Orders" reads "Orders.xml"
			// in that directory.
			Source source = new StreamSource(new FileInputStream(path + buffer.toString() + ".xml"));
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = builder.newDocument();
			Result result = new DOMResult(doc);
			xformer.transform(source, result);
			return doc;
		}
		catch (ParserConfigurationException e) {
			throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
		}
		catch (FileNotFoundException e) {
			throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
		}
		catch (TransformerConfigurationException e) {
			throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
		}
		catch (TransformerException e) {
			return null;
		}
	}

	/**
	 * Chooses the stylesheet by importedFileType. Only "DataStage" and "Informatica" are accepted,
	 * and any other value throws DaoException before the file is opened. Every failure comes back
	 * as DaoException with a user-facing message.
	 */
	public Document parseXmlFileImport(String filePath, String path, String importedFileType) throws DaoException
	{
		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			Templates template=null;
			if(importedFileType.equals("DataStage"))
				template =factory.newTemplates(new StreamSource(new FileInputStream(path + ApplicationUtil.AMM_FILE_SEPERATOR +"dsimportDataStage.xsl")));
			else if(importedFileType.equals("Informatica"))
				template =factory.newTemplates(new StreamSource(new FileInputStream(path + ApplicationUtil.AMM_FILE_SEPERATOR +"dsimportInformatica.xsl")));
			else
				throw new DaoException("Not reachable Templates Object in parseXmlFileImport");
			Transformer xformer = template.newTransformer();
			Source source = createImportSource(new FileInputStream(new SaferFile(filePath)));
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = builder.newDocument();
			Result result = new DOMResult(doc);
			xformer.transform(source, result);
			return doc;
		}
		catch (ParserConfigurationException e) {
			throw new DaoException("Error occured. Unable to Import Mapping Specifications");
		}
		catch (SAXException e) {
			throw new DaoException("Error occured. Unable to Import Mapping Specifications");
		}
		catch (FileNotFoundException e) {
			throw new DaoException("Error occured. Unable to locate the file path");
		}
		catch (TransformerConfigurationException e) {
			throw new DaoException("Error occured. Unable to Import Mapping Specifications");
		}
		catch (TransformerException e) {
			// A transform error whose message mentions "powrmart.dtd" gets its own message. Every
			// other transform error is reported as a file that does not match the template.
			if(e.getMessage().indexOf("powrmart.dtd")>=0)
				throw new DaoException("Error occured. Unable to locate powrmart.dtd");
			else
				throw new DaoException("Your mapping specifications file format does not match to the specification template");
		}
	}
	
	/**
	 * Builds the import source with its own SAX reader so the stylesheet reads the file through
	 * these settings rather than the transformer's default parser. The reader is namespace aware,
	 * and external general entities, external parameter entities and external DTD loading are all
	 * turned off.
	 */
	private Source createImportSource(InputStream in) throws ParserConfigurationException, SAXException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// With external DTD loading off, a DOCTYPE that names a DTD file is not fetched, so the
		// import does not depend on that file being on disk.
		spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		XMLReader reader = spf.newSAXParser().getXMLReader();
		return new SAXSource(reader, new InputSource(in));
	}

	/**
	 * The file name is split for the header, so "fr.properties" becomes base "fr" and extension
	 * "properties". The file is deleted after the bytes are flushed.
	 */
	private void sendPropertiesFileToUser(String filePath, String fileName){
		DataInputStream in = null;
		try{
			File file = new SaferFile(filePath);
			byte[] bbuf = new byte[1024];
			in = new DataInputStream(new FileInputStream(file));
			int length = 0;
			response.setContentType("text/html;charset=UTF-8");
			TextUtil.setFileNameToResponse(response, FilenameUtils.getBaseName(fileName),
					FilenameUtils.getExtension(fileName));
			OutputStream os = response.getOutputStream();
			while ((in != null) && ((length = in.read(bbuf)) != -1)) {
				os.write(bbuf, 0, length);
			}
			os.flush();

			if (!file.delete()) {
				logger.debug("Failed to delete file");
			}
		}
		catch (FileNotFoundException e) {
			logger.error("Exception at sendPropertiesFileToUser Method ",e);
		} catch (IOException e) {
			logger.error("Exception at sendPropertiesFileToUser Method ",e);
		}finally{
			ApplicationUtil.closeInputStream(in);
		}
	}
}
