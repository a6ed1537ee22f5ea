/*
 * Serves HTTP actions for documents attached to system environments and other objects: listing,
 * name checks, create, edit, delete, JSON lookups and streaming file bytes. An uploaded file's
 * path is read from the session attribute "completePath". Save and update methods prefer it over
 * the form's stored path, check it against extension and path rules, turn it into a relative path
 * for storage, and then remove it from the session. Results go into the request attribute
 * "responseText", often as a backtick-separated status and message, and the returned string picks
 * the view. JSON endpoints write straight to the response and return null or an empty string. The
 * image and preview endpoints check DOCUMENTS_DOWNLOAD permission before streaming.
 */
package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.ads.forms.ObjectDocumentForm;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.quarazo.util.XSSUtil;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

public class ObjectDocumentAction extends ErwinAction<ObjectDocumentForm> {
    private static final Logger logger = LogManager.getLogger(ObjectDocumentAction.class);
    /**
     * Result names returned to the framework to choose the view that renders the request
     * attributes set by each action.
     */
    private static final String ENVIRONMENTDOCUMENTS="envdocuments";
    private static final String EDITENVDOCDETAILS="editenvdocdetails";
    private static final String DOCUMENTSGRID ="documentsgrid";
    private static final String EDITDOCUMENTFORM ="editdocumentform";
    /**
     * Returned by viewImage and filePreview, both after a permission denial and after a file has
     * been streamed.
     */
    private static final String RESPONSE = "response";

	/**
	 * Returns "login", with a localized alert in "passwordwrong", when no session exists or the
	 * session holds no "userDetails"; otherwise returns null. getSession(false) is used so that a
	 * missing session is reported rather than silently created.
	 */
	@Override
	public String checkSessionAndUser() {
        HttpSession session = request.getSession(false);
        /*Start for checking User Session*/
        if (session == null) {
        	request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.plsloginagin"));
            return "login";
        }
        /*Finish of checking User Session*/

        /*Start for checking User*/
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loginId=null;
        if (userDetails == null) {
        	request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.plsloginagin"));
            return "login";
        }
        
        /*Finish for checking User*/
		return null;
	}
	
	/**
	 * Loads the documents of one environment into "envDocuments" and echoes modulename back for
	 * the view. Both parameters are trimmed, so a request missing either one throws a
	 * NullPointerException before the DAO is reached.
	 */
	public String loadEnvironmentDocuments()throws Exception{
		checkSessionAndUser();
		String envId = request.getParameter("envId").trim();
		String modulename = request.getParameter("modulename").trim();
		SystemEnvironmentDao systemenvdao = new SystemEnvironmentDao();
        request.setAttribute("envDocuments",systemenvdao.getEnvironmentDocumentsByEnvId(envId));
        request.setAttribute("modulename", modulename);
		return ENVIRONMENTDOCUMENTS;
	}
	
	/**
	 * Passes the trimmed document name and the environment id to the helper and returns whatever
	 * it answers as responseText on the plain response page.
	 */
	public String validateSystemEnvDocName()throws Exception{
		String envDocName = request.getParameter("envDocName").trim();
		String envId = request.getParameter("envId").trim();
		SystemEnvironmentHelper helperObj = new SystemEnvironmentHelper();
		request.setAttribute("responseText", helperObj.validateSystemEnvDocName(envDocName,envId));
		return "responsepage";
	}
	
	/**
	 * Builds an ObjectDocumentVO from the form fields, the uploaded path and the session user,
	 * then asks the environment helper to add it. The outcome is encoded in responseText for the
	 * client.
	 */
	public String saveSystemEnvironmentDocuments()throws Exception{
		HttpSession session = request.getSession(false);
		checkSessionAndUser();
		SystemEnvironmentHelper helper=new SystemEnvironmentHelper();
		ObjectDocumentVO documentVo=new ObjectDocumentVO();
		
		String date=model.getApprovedDate();		
		String objDocName = model.getObjectDocName();
		String objDocIntededUseDescr = model.getObjecttDocIntendedUseDesc();
		String objDocOwner = model.getObjectDocOwner();
		String objectId = model.getObjectId();
		String docStatus = model.getObjecttDocStatus();
		String approvedBy = model.getApprovedBy();
		String approvalReqFlag = model.getObjectDocApprovalFlag();
		// A fresh upload recorded in the session wins over the path already held in the form.
		String attachdoc = ((String) request.getSession().getAttribute("completePath"))==null?model.getObjectDocObject():(String)request.getSession().getAttribute("completePath");
		// The literal text "null" counts as no attachment, the same as null or an empty string.
		if(attachdoc!=null && !"null".equals(attachdoc) && !"".equalsIgnoreCase(attachdoc)){
			// The type is the text after the last dot, e.g. "plan.v2.pdf" gives "pdf". With no
			// dot, lastIndexOf returns -1 and the whole path becomes the type.
			int index=attachdoc.lastIndexOf(".");
			String projDocType=attachdoc.substring(index+1);
			// The path is rejected if either its extension or its location fails the application's
			// rules. This return happens before "completePath" is removed, so the session entry
			// stays in place.
			if(!ApplicationUtil.checkFileExtension(attachdoc) || !ApplicationUtil.isAllowedFilePaths(attachdoc)) {
	        	request.setAttribute("responseText", "failure`Invalid File Format");
	        	return "responsepage";
	        }
			documentVo.setObjectDocType(projDocType);
			// Only the path relative to the documents base is persisted, so it can be resolved
			// again later with getDocumentAbsolutePath.
			attachdoc = ApplicationUtil.getDocumentRelativePath(attachdoc);
		}
                // Casts and dereferences the session user directly, so a request without a session
                // or without "userDetails" fails here.
                String createdBy = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		// The document link is passed through XSSUtil.sanitizeDocUri before it is stored.
		String objlink = XSSUtil.sanitizeDocUri(model.getDocumentLink());
		
                documentVo.setObjectDocName(objDocName);
		documentVo.setObjecttDocIntendedUseDesc(objDocIntededUseDescr);
		documentVo.setObjectId(objectId);
		documentVo.setObjectDocOwner(objDocOwner);
		documentVo.setCreatedBy(createdBy);
		documentVo.setDocumentLink(objlink);
		documentVo.setObjecttDocStatus(docStatus);
		documentVo.setObjectDocObject(attachdoc);
		documentVo.setApprovedDate(date);
		documentVo.setApprovedBy(approvedBy);
		documentVo.setObjectDocApprovalFlag(approvalReqFlag);
                RequestStatus reqStatus = helper.addEnvironmentDocuments(documentVo);
		
		if(reqStatus.isRequestSuccess()){
			request.setAttribute("responseText", "success`Successfully Added New Document");
		}
		else{
			// A failure message that lacks "Create failed" is sent back as
			// "authfailure`message`number". A message such as "Create failed: duplicate" instead
			// yields "dbfailure`" followed by the localized save-error text.
			if(reqStatus.getStatusMessage().indexOf("Create failed")==-1) {
				request.setAttribute("responseText", "authfailure`"+ reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
			}
			else {
				request.setAttribute("responseText", "dbfailure`" + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));
			}
		}
		
		// Cleared on both success and failure, so the next save does not reuse this upload.
		session.removeAttribute("completePath");
		return "responsepage";
	}
	/**
	 * Deletes an environment document record and, only if that succeeds, its file on disk.
	 * responseText carries the boolean result of the record delete.
	 */
	public String deleteEnvironmentDoc()throws Exception{
		checkSessionAndUser();
		SystemEnvironmentDao sysenvdao = new  SystemEnvironmentDao();
		String objectDocId = request.getParameter("documentobjectId");
		String objecttypeId = request.getParameter("documentobjecttypeId");
                File f;
                // The stored path is resolved before the record is deleted, because the lookup
                // reads it from the same ids.
                String path = ApplicationUtil.getDocumentAbsolutePath(sysenvdao.getEnvDocURL(objectDocId,objecttypeId));
		boolean flag = sysenvdao.deleteEnvironmentDoc(objectDocId,objecttypeId);
		if(flag){
                    if(path!=null){
                        f = new SaferFile(path);
                        if (f.exists()){
                            // A file that cannot be removed is only logged at debug level, and the
                            // response still reports the record delete.
                            if(!f.delete()){
                                logger.debug("Failed to delete file");
                            }
                        }
                    }
                }
                request.setAttribute("responseText", flag);
		return "responsepage";
	}
	/**
	 * Loads one environment document for the edit view. The id comes from the request parameter,
	 * or, when that is absent, from a request attribute of the same name. The docfilepath
	 * parameter is passed to the DAO in the VO's object field.
	 */
	public String getEnvDocById()throws Exception{
		ObjectDocumentVO _objectDOC=new ObjectDocumentVO();
		SystemEnvironmentDao sysenvdao = new SystemEnvironmentDao();
		checkSessionAndUser();
		String documentId = request.getParameter("documentId");
		String filepath = request.getParameter("docfilepath");
		if(documentId == null) {
			documentId = (String) request.getAttribute("documentId");
		}
		_objectDOC.setObjectDocId(documentId);
		_objectDOC.setObjectDocObject(filepath);
		request.setAttribute("objectVo",sysenvdao.getEnvDocById(_objectDOC));
		return EDITENVDOCDETAILS ;
	}
	/**
	 * Updates an environment document, replacing its file on disk when a different attachment is
	 * supplied. It reports a localized success or failure message.
	 */
	public String editEnvDocById()throws Exception{
		SystemEnvironmentDao sysenvdao = new  SystemEnvironmentDao();
		int index = 0;
		String objectid,objDocName,objDocIntededUseDescr,objDocOwner,objDocId,createddate,attachdoc,objDocType="";
		String approvedFlag = "";
		String docStatus = "";
		String approvedBy = "";
		HttpSession session = request.getSession(false);
		objDocName = model.getObjectDocName();
		objDocIntededUseDescr = model.getObjecttDocIntendedUseDesc();
		objDocOwner = model.getObjectDocOwner();
		objDocId = model.getObjectDocId();
		objectid = model.getObjectId();
		createddate = model.getApprovedDate();
                String lastModifieddate = model.getLastModifiedDate();
		// When the session holds no new upload, the form's stored relative path is made absolute
		// so it can be compared with the recorded path below.
		attachdoc = ((String) request.getSession().getAttribute("completePath"))==null?ApplicationUtil.getDocumentAbsolutePath(model.getObjectDocObject()):(String)request.getSession().getAttribute("completePath");
		File f;
                // The absolute path currently recorded for this document, used both for the type
                // fallback and for removing the replaced file.
                String fileName = ApplicationUtil.getDocumentAbsolutePath(sysenvdao.getEnvDocURL(objDocId,objectid));
		approvedFlag = model.getObjectDocApprovalFlag();
		docStatus = model.getObjecttDocStatus();
		approvedBy = model.getApprovedBy();
		ObjectDocumentVO documentvo = new ObjectDocumentVO();
		// The attachment is validated before anything is deleted or written. When there is no
		// attachment, the type falls back to the recorded file's extension.
		if (attachdoc!=null && !"".equals(attachdoc)) {
			if(!ApplicationUtil.checkFileExtension(attachdoc) || !ApplicationUtil.isAllowedFilePaths(attachdoc)) {
				request.setAttribute("responseText", "failure`Invalid File Format");
				return "responsepage"; 
			}
			documentvo.setObjectDocAttachment(attachdoc);
			index = attachdoc.lastIndexOf(".");
			objDocType = attachdoc.substring(index + 1);
		} else {
			
			documentvo.setObjectDocAttachment(fileName);
			if(null != fileName) {
				index = fileName.lastIndexOf(".");
				objDocType = fileName.substring(index + 1);
			}
		}
		if (attachdoc != null && !"".equals(attachdoc)) {
                    // The comparison ignores case, and the old file is removed only when the paths
                    // differ. This deletion runs before updateEnvDoc and does not depend on that
                    // call's result.
                    if(!attachdoc.equalsIgnoreCase(fileName) && fileName != null){
                        f = new SaferFile(fileName);
                        if (f.exists()){
                            if(!f.delete()){
                                logger.debug("Failed to delete file");
                            }
                        }
                    }

		}
                // The attachment field ends up holding the relative form of attachdoc, whichever
                // branch ran above.
                documentvo.setObjectDocAttachment(ApplicationUtil.getDocumentRelativePath(attachdoc));
		String lastModifiedBy = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		documentvo.setObjectId(objectid);
		documentvo.setObjectDocName(objDocName);
		documentvo.setObjectDocType(objDocType);
		documentvo.setLastModifiedBy(lastModifiedBy);
		documentvo.setObjectDocOwner(objDocOwner);
		documentvo.setObjecttDocIntendedUseDesc(objDocIntededUseDescr);
		documentvo.setObjectDocId(objDocId);
		documentvo.setDocumentLink(XSSUtil.sanitizeDocUri(model.getDocumentLink()));
		documentvo.setApprovedDate(createddate);
		documentvo.setObjectDocObject(attachdoc);
		documentvo.setObjectDocApprovalFlag(approvedFlag);
		documentvo.setApprovedBy(approvedBy);
		documentvo.setObjecttDocStatus(docStatus);
                documentvo.setLastModifiedDate(lastModifieddate);
		boolean flag = sysenvdao.updateEnvDoc(documentvo);
		// On success both upload-related session entries are cleared; on failure only
		// "completePath" is cleared. The failure text starts with a bare backtick, so its status
		// part is empty.
		if(flag) {
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			request.setAttribute("responseText","success`" + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.susupdateprjdoc"));
		} else {
			session.removeAttribute("completePath");
			request.setAttribute("responseText","`" + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.exeoccurnotmodifydoc"));
		}
		return "responsepage";
	}
	
	/**
	 * Saves a support file through BusinessTermsHelper. The attachment path is stored as given,
	 * and only its type is derived from the text after the last dot. Failures are classified the
	 * same way as in the environment save.
	 */
	public String saveBGMSupportFiles()throws Exception{
		HttpSession session = request.getSession(false);
        checkSessionAndUser();
        ObjectDocumentVO documentVo=new ObjectDocumentVO();
		String objDocName = model.getObjectDocName();
		String objDocIntededUseDescr = model.getObjecttDocIntendedUseDesc();
		String objectId = model.getObjectId();
		
		// The session upload takes precedence over the form's path, as in the other save actions.
		String attachdoc = ((String) request.getSession().getAttribute("completePath"))==null?model.getObjectDocObject():(String)request.getSession().getAttribute("completePath");
		if(attachdoc!=null && !"null".equals(attachdoc) && !"".equalsIgnoreCase(attachdoc)){
			int index=attachdoc.lastIndexOf(".");
			String projDocType=attachdoc.substring(index+1);
			documentVo.setObjectDocType(projDocType);
		}
		// The session user becomes createdBy. As elsewhere, a missing session or user throws here.
		String createdBy = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String objlink = XSSUtil.sanitizeDocUri(model.getDocumentLink());
		
		documentVo.setObjectDocName(objDocName);
		documentVo.setObjecttDocIntendedUseDesc(objDocIntededUseDescr);
		documentVo.setObjectId(objectId);
		documentVo.setCreatedBy(createdBy);
		documentVo.setDocumentLink(objlink);
		documentVo.setObjectDocObject(attachdoc);
		BusinessTermsHelper helper = new BusinessTermsHelper();
                RequestStatus reqStatus = helper.saveBGMSupportFiles(documentVo);
                if(reqStatus.isRequestSuccess()){
                        request.setAttribute("responseText", "success`Successfully Added New File");
                }
                else{
                        if(reqStatus.getStatusMessage().indexOf("Create failed")==-1) {
                                request.setAttribute("responseText", "authfailure`"+ reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
                        }
                        else {
                                request.setAttribute("responseText", "dbfailure`" + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));
                        }
                }

		
		
        // The upload path is removed from the session whatever the helper's outcome.
        session.removeAttribute("completePath");
		return "responsepage";
	}
	/**
	 * Adds a document to any object type through ObjectDocumentsHelper, which is built with the
	 * current user. Only a session upload supplies the file; the form's object path is not read
	 * here.
	 */
	public String addDocument()throws Exception{
		HttpSession session = request.getSession(false);
        checkSessionAndUser();
        ObjectDocumentVO documentVo=new ObjectDocumentVO();
		String objDocName = model.getObjectDocName();
		// HTML entities in the description are decoded before saving, e.g. "a &amp; b" becomes "a
		// & b".
		String objDocIntededUseDescr = StringEscapeUtils.unescapeHtml(model.getObjecttDocIntendedUseDesc());
		String objectId = model.getObjectId();
		String objectTypeId = model.getObjectTypeId();
		String docStatus = model.getObjecttDocStatus();
		String approvedBy = model.getApprovedBy();
		String approvalReqFlag = model.getObjectDocApprovalFlag();
		String date = model.getApprovedDate();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String filePath=(String) session.getAttribute("completePath");
		String docType = "";
		ObjectDocumentsHelper helper = new ObjectDocumentsHelper(userDetails); 
		if(filePath!=null){
			// The type comes from the last path segment only, so a dot in a folder name is
			// ignored. For example, "/x.y/notes" gives the file name "notes", which has no dot, so
			// the type is "notes".
			File folder = new SaferFile(filePath);
			String fileName = folder.getName();
			int index=fileName.lastIndexOf(".");
			docType=fileName.substring(index + 1);
			// Rejection returns before "completePath" is cleared.
			if(!ApplicationUtil.checkFileExtension(filePath) || !ApplicationUtil.isAllowedFilePaths(filePath)) {
				request.setAttribute("responseText", "failure`Invalid File Format");
				return "responsepage";
			}

			filePath = ApplicationUtil.getDocumentRelativePath(filePath);
		} else {
			// Without an upload, a single space is stored as the path and the type stays empty.
			filePath = " ";
		}
		String createdBy = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String objlink = XSSUtil.sanitizeDocUri(model.getDocumentLink());
		String docOwner = model.getObjectDocOwner();
		documentVo.setObjectDocName(objDocName);
		documentVo.setObjecttDocIntendedUseDesc(objDocIntededUseDescr);
		documentVo.setObjectId(objectId);
		documentVo.setCreatedBy(createdBy);
		documentVo.setDocumentLink(objlink);
		documentVo.setObjectDocObject(filePath);
		documentVo.setObjectDocType(docType);
		documentVo.setObjectDocOwner(docOwner);
		documentVo.setObjectTypeId(objectTypeId);
		documentVo.setObjecttDocStatus(docStatus);
		documentVo.setApprovedDate(date);
		documentVo.setApprovedBy(approvedBy);
		documentVo.setObjectDocApprovalFlag(approvalReqFlag);
		// A result without "Create failed" in its message becomes an authfailure with the message
		// and number; otherwise it becomes a localized dbfailure.
		RequestStatus reqStatus = helper.addDocument(documentVo);
		
		if(reqStatus.isRequestSuccess()){
			request.setAttribute("responseText", "success`Successfully Added New File");
		}
		else{
			if(reqStatus.getStatusMessage().indexOf("Create failed")==-1) {
				request.setAttribute("responseText", "authfailure`"+ reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
			}
			else {
				request.setAttribute("responseText", "dbfailure`" + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));
			}
		}

		
		
                session.removeAttribute("completePath");
		return "responsepage";
	}
	/**
	 * Puts the documents of one object into "supportfiles" for the grid view. objectId and
	 * objectType are trimmed, so missing values throw. objectTypeId is passed as received and may
	 * be null.
	 */
	public String loadDocumentsGrid()throws Exception{
		checkSessionAndUser();
	    HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String objectId = request.getParameter("objectId").trim();
		String objectType = request.getParameter("objectType").trim();
		String objectTypeId=request.getParameter("objectTypeId");
		if(objectType!=null){
			ObjectDocumentsHelper helper=new ObjectDocumentsHelper(userDetails);
			request.setAttribute("supportfiles",helper.getDocuments(objectId,objectTypeId));
			
		}
        return DOCUMENTSGRID;
	}
	/**
	 * Writes the object's documents as a JSON array and returns null, so no view is rendered.
	 * Objects of type "SM_SYSTEM" are read through SystemHelper by objectId alone; all others go
	 * through ObjectDocumentsHelper with objectId and objectTypeId.
	 */
	public String loadRichMedia()throws Exception{
		checkSessionAndUser();
                HttpSession session = request.getSession(false);
                UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
                String objectId = request.getParameter("objectId").trim();
				String objectType = request.getParameter("objectType").trim();
				String objectTypeId = request.getParameter("objectTypeId");
                List <ObjectDocumentVO> supportfiles = new ArrayList<>();
				if(objectType != null) {
					ObjectDocumentsHelper helper = new ObjectDocumentsHelper(userDetails);
					if(objectType.equals("SM_SYSTEM")) {
						supportfiles = new SystemHelper().getSystemDocuments(objectId);	
					} else {
						supportfiles = helper.getDocuments(objectId, objectTypeId);
					}
        		}
                
                // The writer is closed by try-with-resources after the JSON is printed, which ends
                // the response body.
                try (PrintWriter printWriterObj = response.getWriter()) {
                    response.setContentType("application/json");
                    ObjectMapper mapper = new ObjectMapper();
                    printWriterObj.print(mapper.writeValueAsString(supportfiles));
                }
		return null;
	}
	/**
	 * Writes the document identified by objectDocId as a JSON object. The helper is created
	 * without user details.
	 */
	public String getDocumentDetailsByDocId()throws Exception{
		    checkSessionAndUser();
		    ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
		    String objectId = request.getParameter("objectDocId");
		    try (PrintWriter printWriterObj = response.getWriter()) {
                response.setContentType("application/json");
                ObjectMapper mapper = new ObjectMapper();
                printWriterObj.print(mapper.writeValueAsString(documentsHelper.getDocument(objectId)));
            }
		    return null;
	}
	/**
	 * The value of the objectId parameter is used as the document id for the lookup, and the
	 * result is shown in the edit form.
	 */
	public String getDocument()throws Exception{
	    checkSessionAndUser();
	    ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
	    String objectId = request.getParameter("objectId"); 
        request.setAttribute("objectVo",documentsHelper.getDocument(objectId));
	    return EDITDOCUMENTFORM;
	}
	/**
	 * Deletes the document identified by objectDocId through the user-bound helper and returns the
	 * helper's success flag as responseText.
	 */
	public String deleteDocument()throws Exception{
		checkSessionAndUser();
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ObjectDocumentsHelper helper = new ObjectDocumentsHelper(userDetails);
        String objectDocId = request.getParameter("objectDocId");
		RequestStatus requestStatus = helper.deleteDocuments(objectDocId);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "responsepage";
	}
	/**
	 * Updates a generic object document. The path and file handling mirror the environment edit,
	 * but this method goes through ObjectDocumentsHelper and answers with plain "success" or
	 * "failure". It reads the session user directly, so it requires an existing session.
	 */
	public String updateDocument()throws Exception{
		HttpSession session = request.getSession(false);
                UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
                ObjectDocumentsHelper helper = new ObjectDocumentsHelper(userDetails);
                String flag;
		int index = 0;
		String objectId,objDocName,objDocIntededUseDescr,objDocOwner,objDocId,createddate,attachdoc,objDocType="";
		String approvedFlag = "";
		String docStatus = "";
		String approvedBy = "";
		String approveDate = "";
		objDocName = model.getObjectDocName();
		// The description is HTML-unescaped here as well, matching addDocument.
		objDocIntededUseDescr = StringEscapeUtils.unescapeHtml(model.getObjecttDocIntendedUseDesc());
		objDocOwner = model.getObjectDocOwner();
		objDocId = model.getObjectDocId();
		objectId = model.getObjectId();
		String objectTypeId = model.getObjectTypeId();
		createddate = model.getApprovedDate();
                String lastModifieddate = model.getLastModifiedDate();
		// With no new upload, the form's stored relative path is made absolute so it can be
		// compared with the recorded path.
		attachdoc = ((String) request.getSession().getAttribute("completePath"))==null?ApplicationUtil.getDocumentAbsolutePath(model.getObjectDocObject()):(String)request.getSession().getAttribute("completePath");
		File f;
                // The recorded path is looked up by document id and object type id and then made
                // absolute.
                String fileName = ApplicationUtil.getDocumentAbsolutePath(helper.getDocumentPath(objDocId,objectTypeId));
		approvedFlag = model.getObjectDocApprovalFlag();
		docStatus = model.getObjecttDocStatus();
		approvedBy = model.getApprovedBy();
		approveDate = model.getApprovedDate();
        MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
		ObjectDocumentVO documentvo = new ObjectDocumentVO();
		// The type comes from the new attachment if present, otherwise from the recorded file,
		// using the text after the last dot.
		if(attachdoc!=null && !"".equals(attachdoc)) {
			documentvo.setObjectDocAttachment(attachdoc);
			index = attachdoc.lastIndexOf(".");
			objDocType = attachdoc.substring(index + 1);
		} else {
			documentvo.setObjectDocAttachment(fileName);
			if(null != fileName) {
				index = fileName.lastIndexOf(".");
				objDocType = fileName.substring(index + 1);
			}
		}
		// Validation runs before the old file is deleted, so a rejected upload leaves the existing
		// file in place.
		if (attachdoc!=null && !"".equals(attachdoc)) {
			if(!ApplicationUtil.checkFileExtension(attachdoc) || !ApplicationUtil.isAllowedFilePaths(attachdoc)) {
				request.setAttribute("responseText", "failure`Invalid File Format");
				return "responsepage"; 
			}
			// The old file is removed only when the new path differs, ignoring case, and before
			// the update is attempted.
			if(!attachdoc.equalsIgnoreCase(fileName) && fileName != null){
				f = new SaferFile(fileName);
				if (f.exists()) {
					if (!f.delete()) {
						logger.debug("Failed to delete file");
					}
				}
			}

		}
                // Only the relative form of the attachment path is stored in the attachment field.
                documentvo.setObjectDocAttachment(ApplicationUtil.getDocumentRelativePath(attachdoc));
		String lastModifiedBy = userDetails.getUserId();

		documentvo.setObjectId(objectId);
		documentvo.setObjectDocName(objDocName);
		documentvo.setObjectDocType(objDocType);
		documentvo.setObjectDocOwner(objDocOwner);
		documentvo.setLastModifiedBy(lastModifiedBy);
		documentvo.setObjecttDocIntendedUseDesc(objDocIntededUseDescr);
		documentvo.setObjectDocId(objDocId);
		documentvo.setDocumentLink(XSSUtil.sanitizeDocUri(model.getDocumentLink()));
		documentvo.setCreatedDate(createddate);
		documentvo.setObjectDocApprovalFlag(approvedFlag);
		documentvo.setApprovedBy(approvedBy);
		documentvo.setApprovedDate(approveDate);
		documentvo.setObjecttDocStatus(docStatus);
		documentvo.setObjectDocObject(attachdoc);
                documentvo.setLastModifiedDate(lastModifieddate);

		RequestStatus requestStatus=helper.updateDocument(documentvo);

		// Success clears both "attach" and "completePath"; failure clears only "completePath".
		if(requestStatus.isRequestSuccess()) {

			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			flag = "success";
		} else {
			session.removeAttribute("completePath");
			flag = "failure";
		}

		request.setAttribute("responseText",""+ flag);
		return "responsepage";
	}

	/**
	 * Returns the helper's verdict on the trimmed document name for the given object and type as
	 * responseText. A missing documentName throws on trim.
	 */
	public String validateDocumentName()throws Exception{
		
		String documentName = request.getParameter("documentName").trim();
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		ObjectDocumentsHelper helper = new  ObjectDocumentsHelper();
		request.setAttribute("responseText", helper.validateDocumentName(documentName,objectId,objectTypeId));
		return "responsepage";
	}
	
	/**
	 * Streams a document's raw bytes after a download-permission check. The bytes are read fully
	 * into memory, and no content type is set here.
	 */
	public String viewImage() throws Exception {
		checkSessionAndUser();
		byte[] outImageBytes = null;		
		String objectDocId = request.getParameter("objectDocId");
	        HttpSession session = request.getSession(false);
	        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	        ObjectDocumentsHelper helper = new ObjectDocumentsHelper(userDetails);
		ObjectDocumentVO objectDoc = helper.getDocument(objectDocId);
		// The module and permission id are derived from the document's object type id.
		// Integer.parseInt throws if that id is not numeric.
		APIConstants.Module moduleName=ApplicationUtil.getObjectModuleByTypeId(objectDoc.getObjectTypeId());
		 /*Start for checking The Object Permission*/
            String permissionId = PermissionServiceImpl.getPermissionId(Integer.parseInt(objectDoc.getObjectTypeId()), PermissionServiceUtil.OBJECT_ACTION.DOCUMENTS_DOWNLOAD, moduleName);
            
            // Permission is enforced only for object types marked as access-checked. The user must
            // then be permitted by role or individually on that object.
            if (ApplicationUtil.isAccessCheckObject(Integer.parseInt(objectDoc.getObjectTypeId())) && !ApplicationUtil.isRoleOrUserPermitted("" + objectDoc.getObjectId(), "" + objectDoc.getObjectTypeId(), permissionId, userDetails))
            {
            	request.setAttribute("responseText", "User does not have required permission.");
                return RESPONSE;
            }
		if(!Objects.isNull(objectDoc) && !StringUtils.isEmpty(objectDoc.getObjectDocObject())) {
			// The stored relative path is resolved against the documents base before the file is
			// opened.
			File file = new SaferFile(ApplicationUtil.getDocumentAbsolutePath(objectDoc.getObjectDocObject()));
		        if (file.exists()) {
		      	  	try (FileInputStream fin = new FileInputStream(file)) {
		      	  		outImageBytes = IOUtils.toByteArray(fin);
		      	  	}
		    	}
			// try-with-resources closes the servlet stream, and the explicit close inside the
			// block runs first.
			try (ServletOutputStream os = response.getOutputStream()) {
				os.write(outImageBytes);
				os.flush();
				os.close();
		     	}
		}
		return null;
	}

    /**
     * Returns the names of the upload file-extension master entries as a JSON array, in the
     * LinkedHashMap's insertion order. The empty return string tells the framework not to render a
     * view.
     */
    public String blockedFileFormats() throws Exception {
        LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
        try (PrintWriter printWriterObj = response.getWriter()) {
            response.setContentType("application/json");
            ObjectMapper mapper = new ObjectMapper();
            printWriterObj.print(mapper.writeValueAsString(fileFormats.keySet()));
        }
        return "";
    }

    /**
     * Serializes whatever ApplicationUtil.getWhitelistFileExtension returns as JSON and returns an
     * empty string, so no view is rendered.
     */
    public String getWhitelistFileExtensions() throws Exception {
        try (PrintWriter printWriterObj = response.getWriter()) {
            response.setContentType("application/json");
            ObjectMapper mapper = new ObjectMapper();
            printWriterObj.print(mapper.writeValueAsString(ApplicationUtil.getWhitelistFileExtension()));
        }
        return "";
    }

	/**
	 * Streams a document for in-browser preview after the same download-permission check as
	 * viewImage. PDFs are sent inline with a UTF-8 file name, and all other types are sent as
	 * plain text. It always returns RESPONSE.
	 */
	public String filePreview(){
		String objectDocId = request.getParameter("objectDocId");
        String type = request.getParameter("type");
		HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ObjectDocumentsHelper helper = new ObjectDocumentsHelper(userDetails);
		ObjectDocumentVO objectDoc = helper.getDocument(objectDocId);
		APIConstants.Module moduleName = ApplicationUtil.getObjectModuleByTypeId(objectDoc.getObjectTypeId());
		 /*Start for checking The Object Permission*/
            String permissionId = PermissionServiceImpl.getPermissionId(Integer.parseInt(objectDoc.getObjectTypeId()), PermissionServiceUtil.OBJECT_ACTION.DOCUMENTS_DOWNLOAD, moduleName);     
            // Only access-checked object types require the user to be permitted by role or
            // individually.
            if (ApplicationUtil.isAccessCheckObject(Integer.parseInt(objectDoc.getObjectTypeId())) && !ApplicationUtil.isRoleOrUserPermitted("" + objectDoc.getObjectId(), "" + objectDoc.getObjectTypeId(), permissionId, userDetails))
            {
            	request.setAttribute("responseText", "User does not have required permission.");
            	return RESPONSE;
            }
            if (Objects.isNull(objectDoc) || StringUtils.isEmpty(objectDoc.getObjectDocObject())) {
        		return RESPONSE;
        	}
        	// The stored path is appended directly to the base path, so any separator between them
        	// must already be part of one of the two strings.
        	String objectPath = ApplicationUtil.getDocumentsBasePath() + objectDoc.getObjectDocObject();
        	// The regex splits on single backslashes, and the last piece is taken as the file
        	// name. For example, "D:\docs\plan v2.pdf" gives "plan v2.pdf", which URLEncoder turns
        	// into "plan+v2.pdf". A path without backslashes stays as one piece.
        	String filePath [] = objectPath.split("\\\\");
        	FileInputStream fs = null;
        	try {
        		if ("pdf".equals(type)) {
        			response.setContentType("application/pdf");
        			try {
        				String encodedFileName = URLEncoder.encode(filePath[filePath.length-1],"UTF-8");
        				// The inner catch only logs this exception, so the preview continues
        				// without a content-disposition header.
        				if(TextUtil.checkInvalidCharsinFileName(encodedFileName)){        					
        					throw new IOException("Invalid charecters in the given fileName or extension");
        				}
					// "inline" asks the browser to display the PDF rather than save it. filename*
					// carries the encoded name with a UTF-8 charset prefix.
					response.addHeader("content-disposition", "inline; filename*=UTF-8''"+encodedFileName+"; file*="+"UTF-8"+"''"+encodedFileName);
				}
        			catch (UnsupportedEncodingException ex) {
        				logger.error("Exception Occured in filePreview Action", ex);
                				request.setAttribute("responseText", "Failed To Open File");
        			 } catch (IOException ex) {
                         logger.error("Invalid charecters in the given fileName - Exception Occured in filePreview Action", ex);
                     }
	       		 }
	       		 else {
	       			 response.setContentType("text/plain");
       		 	}
       		File previewFile = new SaferFile(objectPath);
    		if (previewFile.exists()) {
        		// The whole file is read into memory so Content-length can be set from its byte
        		// count before the body is written.
        		fs = new FileInputStream(previewFile);
        		byte[] fileData = IOUtils.toByteArray(fs);
        		OutputStream os = response.getOutputStream();
        		response.setHeader("Content-length",fileData.length+"");
        		os.write(fileData);
        		os.flush();
        		os.close();
        		os=null;
        		fileData=null;
    		}
        } catch (IOException ex) {
             logger.error("Exception Occured in filePreview Action", ex);
                request.setAttribute("responseText", "Failed To Open File");
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException ex) {
                    logger.error(ex);
                }
            }
        }
        return RESPONSE;
	}

}
