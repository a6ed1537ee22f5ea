package com.brivonix.resourcemanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.ProjectDocumentForm;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.XSSUtil;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.util.ProjectResourcesHelper;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *The ProjectDocuments class is an action class it is response for handling all the requests related to Project Documentations.
 */
public class ProjectDocuments extends ErwinAction<ProjectDocumentForm>{

	/**
	 * private variable intializes log4j instance to ProjectDocuments class
	 */
	private static final Logger logger= LogManager.getLogger(ProjectDocuments.class);
	
	/**
	 * private instance to menu page
	 */
	private static final String MENU ="menu";
	
	/**
	 * private instance to ProjectDocuments page
	 */
	private static final String PROJECTDOCUMENTS ="projectdocuments";
	
	/**
	 * private instance to DocumentDetails page
	 */
	private static final String DOCDETAILS 		 ="docdetails";

	/**
	 * private instance to ProjectDocument page
	 */
	private static final String PROJECTDOCUMENT ="loadprojectdocumentform";
	
	
	/** 
	 * {@inheritDoc}
	 */
	
	public String menuToolbar() throws Exception {
		return MENU;
	}

	/**
	 * This method is used to returns all project Documents of the project loaded by getProjectById in the ProjectHelper class.
 	 * @throws Exception The getProjectDocuments method will throw an exception if it fails to load project Documents
	 * @return This method returns the projectdocuments view
	 */
	public String getProjectDocuments()throws Exception {
		String projectId  =  request.getParameter("projectId");
		HttpSession session =request.getSession(false);
		ProjectHelper projectHelper = new ProjectHelper();
		request.setAttribute("projectDocuments", projectHelper.getProjectById(projectId).getProjectDocumentVO());
		return PROJECTDOCUMENTS;
	}
	
	/**
	 * This method is  adds project Document with the provided project Document details. It will insert project Documents details with the provided project Document details in the table
	 * @throws Exception The addProjectDocument method will throw an exception if it fails to Add project Document with the provided project Document details
	 * @return The method return ResponseText HTML node to add project document with the provided project Document details.It returns the status of the request as the response to the client.
	 */
	public String addProjectDocument() throws Exception {
		HttpSession session =request.getSession(false);
		String date=model.getApprovedDateTime();
		ProjectDocumentVo projectdocument = new ProjectDocumentVo();
		ProjectResourcesHelper projectResourcesHelper = new ProjectResourcesHelper();
		// With no approval date in the form, the current date-time is used instead, so a document
		// always gets an approval date. Both branches convert with the same "MM/dd/yyyy H:m:s"
		// pattern.
		if(date!=null && !date.equals("")){
			date=ApplicationUtil.convertDate(date,"MM/dd/yyyy H:m:s");
		}else{
			date=ApplicationUtil.convertDate(ApplicationUtil.getCurrentDateTime(),"MM/dd/yyyy H:m:s");
		}
		// The converted date is written back to the form so that the later read of the approval
		// time gets this value and not the raw input.
		model.setApprovedDateTime(date);
		StringBuilder builder = new StringBuilder();
		IDGenerator.getInstance();
		// The document id is the next key of the "ProjectDocument" sequence. Appending "" only
		// turns it into a String. The id is also sent back in the success response.
		String projDocId = builder.append(IDGenerator.getNextKey("ProjectDocument")).append("").toString();
		String projDocName =model.getProjectDocName();
		String projDocIntededUseDescr =model.getProjectDocIntendedUseDesc();
		String projectDocReference =model.getProjectDocReference();
		String projDocRefNumber =model.getProjectDocReferenceNo();
		String  projDocOwner =model.getProjectDocOwner();
		String approvalTime=model.getApprovedDateTime();
		String approvalReqdFlag=model.getProjectDocApprovalFlag();
		// The form sends "1" when approval is required, which is stored as "Y". Any other value,
		// null included, is stored as "N". getProjectDocById maps these back.
		if("1".equalsIgnoreCase(approvalReqdFlag)){
			approvalReqdFlag="Y";
		}else{
			approvalReqdFlag="N";
		}
		String projectId =model.getProjectId();	
		String approvedBy=model.getApprovedBy();
		String documentStatus=model.getProjectDocStatus();
		String projDocType="";
		// "completePath" holds the uploaded file path; null means this request has no attachment.
		// It is cleared at the end of the method, but the early return on a bad file format leaves
		// it in the session.
		String attachdoc = (String)session.getAttribute("completePath");
		if(attachdoc!=null){
			// The type is the text after the last dot, so "plan.docx" gives "docx". With no dot,
			// lastIndexOf gives -1 and the whole path becomes the type.
			int index = attachdoc.lastIndexOf(".");
			projDocType = attachdoc.substring(index+1);
			// Both the extension and the location must pass. Otherwise nothing is stored and the
			// client gets "failure`Invalid File Format".
			if(!ApplicationUtil.checkFileExtension(attachdoc) || !ApplicationUtil.isAllowedFilePaths(attachdoc)){
				request.setAttribute("responseText", "failure`Invalid File Format");
				return "responsepage";
			}
			// Only the relative path is stored; the edit and delete methods turn it back into an
			// absolute path.
			attachdoc = ApplicationUtil.getDocumentRelativePath(attachdoc);
		}else{
			// Without an attachment a single space is stored, not null or empty, and the type
			// stays "".
			attachdoc =" ";
		}
		// This needs an existing session holding "userDetails"; otherwise a NullPointerException
		// is thrown.
		String createdBy=((UserDetails)session.getAttribute("userDetails")).getUserId();
			
		projectdocument.setProjDocName(projDocName);
		projectdocument.setProjDocType(projDocType);
		projectdocument.setProjDocIntededUseDescr(projDocIntededUseDescr);
		projectdocument.setProjectDocReference(projectDocReference);
		projectdocument.setProjDocRefNumber(projDocRefNumber);
		projectdocument.setProjDocOwner(projDocOwner);
		projectdocument.setProjDocId(projDocId);
		projectdocument.setProjId(projectId);
		projectdocument.setCreatedBy(createdBy);
		projectdocument.setAttachDoc(attachdoc);
		projectdocument.setApprovedBy(approvedBy);
		projectdocument.setAprovalDate(approvalTime);
		projectdocument.setDocumentStatus(documentStatus);
		projectdocument.setApprovalFlag(approvalReqdFlag);
		projectdocument.setDocumentLink(XSSUtil.sanitizeDocUri(model.getDocumentLink()));
		RequestStatus reqStatus  = projectResourcesHelper.addProjectDoc(projectdocument);
		// The response fields are separated by backticks. On success the new id is included.
		// Failure messages containing "Create failed" go out as "dbfailure" with localized text;
		// any other failure goes out as "authfailure" with the helper's message and status number.
		if(reqStatus.isRequestSuccess()){
			request.setAttribute("responseText", "success`" + projDocId + "`New Document Added Successfully");	
		}else if(reqStatus.getStatusMessage().indexOf("Create failed")==-1){
				request.setAttribute("responseText","authfailure`" + 
				reqStatus.getStatusMessage() + "`" +reqStatus.getStatusNumber());
		}else{
			request.setAttribute("responseText","dbfailure`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));	             
		}
		// The upload path is cleared whatever the outcome, so it cannot be attached to the next
		// document.
		session.removeAttribute("completePath");
		return "responsepage";
	}
	
	
	/**
	 * This method returns project document details based on the project id by asking the helper method getProjectDocById.
	 * @throws Exception The getProjectDocById throws Exception if it fails to get project document details based on the project id.
	 * @return Function returns docdetails page to view project document details based on the project id.
	 */
	public String getProjectDocById() throws Exception{
		HttpSession session =request.getSession(false);
		String projId =request.getParameter("projId");
		// When the parameter is absent, the request attribute of the same name is used.
		if(projId == null){
			projId = (String)request.getAttribute("projId");
		}
		ProjectHelper projectHelper=new ProjectHelper();
		ProjectDocumentVo projectVo=projectHelper.getProjectDocById(projId);
		// This reverses the stored form of the flag: "Y" in any case becomes "1" for the form, and
		// anything else becomes "0".
		if("Y".equalsIgnoreCase(projectVo.getApprovalFlag())){
			projectVo.setApprovalFlag("1");
		}else{
			projectVo.setApprovalFlag("0");
		}
		request.setAttribute("projectVo", projectVo);
		request.setAttribute("id","1");
		return DOCDETAILS;
	}
	
	/**
	 * This method updates project document details with the provided project document details.
	 * @throws Exception The editProjectDocById throws an exceptionif it fails to update project document details with the provided project document details.
	 * @return ResponseText HTML node with the project id on successfully updating project document otherwise a failure message.
	 */
	public String editProjectDocById() throws Exception {
		String projDocType="";
		// The date handling is the same as in addProjectDocument: an empty date becomes the
		// current date-time.
		String date=model.getApprovedDateTime();
		if(date!=null && !date.equals("")){
			date=ApplicationUtil.convertDate(date,"MM/dd/yyyy H:m:s");
		}else{
			date=ApplicationUtil.convertDate(ApplicationUtil.getCurrentDateTime(),"MM/dd/yyyy H:m:s");
		}
		model.setApprovedDateTime(date);
		HttpSession session = request.getSession(false);
		String projDocName =model.getProjectDocName();
		String projDocIntededUseDescr =model.getProjectDocIntendedUseDesc();
		String projectDocReference =model.getProjectDocReference();
		String projDocRefNumber =model.getProjectDocReferenceNo();
		String  projDocOwner =model.getProjectDocOwner();
		String projDocId = model.getProjectDocId();
		String projectId =model.getProjectId();
		// A new upload in the session comes first. Without one, the form's current document is
		// turned into an absolute path so it goes through the same checks.
		String attachdoc = (String) (request.getSession().getAttribute("completePath") == null ?
					ApplicationUtil.getDocumentAbsolutePath(model.getProjectDocObject()):
						(String) request.getSession().getAttribute("completePath"));		
		ProjectResourcesHelper projectResourcesHelper = new ProjectResourcesHelper();
		ProjectDocumentVo projectdocument = new ProjectDocumentVo();
		String existedAttachdoc = null;
		// With no attachment path, the attachment and type are left unset, and the old path stays
		// null, so no file is deleted after the update.
		if(!StringUtils.isEmpty(attachdoc)){
			int index = attachdoc.lastIndexOf(".");
			projDocType = attachdoc.substring(index+1);
			if(!ApplicationUtil.checkFileExtension(attachdoc) || !ApplicationUtil.isAllowedFilePaths(attachdoc)){
				request.setAttribute("responseText", "failure`Invalid File Format");
				return "responsepage";
			}
			projectdocument.setAttachDoc(ApplicationUtil.getDocumentRelativePath(attachdoc));
			// The stored path is read before the update so that the old file can still be found
			// and removed afterwards.
			existedAttachdoc =new DatabaseUtilDAO().getDocumentDetails(projDocId, AMMObjectTypes.MM_PROJECT_ID).getObjectDocumentPath(); 
		}
		String documentStatus=model.getProjectDocStatus();
		String approvedBy=model.getApprovedBy();
		String lastModifiedBy =((UserDetails)session.getAttribute("userDetails")).getUserId();
		String setApprovalFlag=model.getProjectDocApprovalFlag();
		if("1".equalsIgnoreCase(setApprovalFlag)){
			setApprovalFlag="Y";
		}else{
			setApprovalFlag="N";
		}
		String approvalTime=model.getApprovedDateTime();
		
		projectdocument.setProjDocName(projDocName);
		projectdocument.setProjDocType(projDocType);
		projectdocument.setProjDocIntededUseDescr(projDocIntededUseDescr);
		projectdocument.setProjectDocReference(projectDocReference);
		projectdocument.setProjDocRefNumber(projDocRefNumber);
		projectdocument.setProjDocOwner(projDocOwner);
		projectdocument.setProjDocId(projDocId);
		projectdocument.setProjId(projectId);
		projectdocument.setLastModifiedBy(lastModifiedBy);
		projectdocument.setDocumentStatus(documentStatus);
		projectdocument.setApprovalFlag(setApprovalFlag);
		projectdocument.setApprovedBy(approvedBy);
		projectdocument.setAprovalDate(approvalTime);
		projectdocument.setDocumentLink(XSSUtil.sanitizeDocUri(model.getDocumentLink()));
		boolean flag = projectResourcesHelper.updateProjectDoc(projectdocument);
		if(flag){
			// The old file is removed only after a successful update, and only when its path
			// differs from the new one, ignoring case. A failed delete is only logged and does not
			// change the response.
			if(!StringUtils.isEmpty(existedAttachdoc) && !attachdoc.equalsIgnoreCase(existedAttachdoc)){
				File f = new SaferFile(existedAttachdoc);
				if(f.exists()){
				    if(!f.delete()){
				        logger.debug("Failed to delete file");
				    }
				}
			}
			// On success both upload attributes are cleared. The failure branch clears only
			// "completePath".
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			request.setAttribute("responseText", "success`" + projectId + "`" +LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susupdateprjdoc"));
		}else{
			session.removeAttribute("completePath");
			// The failure response has an empty status field in front of the backtick.
			request.setAttribute("responseText","`" +LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotmodifydoc"));	             
		}
		return "responsepage";
	}
	
	/**
	 * This method deletes the project document based on doc id and projectId along with the document attached to it.
	 * @throws Exception The deleteProjectDoc method will throw an exception if it fails to delete project doc for the provided doc id & project id.
	 * @return It returns a response text to the client if the document for the provided doc id & project id is deleted successfully else it returns failure message to delete project document.
	 */
	
	public String deleteProjectDoc() throws Exception {	
		HttpSession session = request.getSession(false);
		String projDocId	=	request.getParameter("projDocId");
		String projectId 		=   request.getParameter("projId");
		response.getWriter();
		ProjectResourcesHelper projectResourcesHelper = new ProjectResourcesHelper();
		// The file path is read before the record is deleted, because it can no longer be looked
		// up afterwards.
		String fileName = projectResourcesHelper.getProjectDocURL(projectId,projDocId);
		boolean flag = projectResourcesHelper.deleteProjectDoc(projectId,projDocId);
		// The file is removed only when the path was found and the record delete succeeded. If
		// removing the file fails, that is only logged and the response still starts with "true".
		if(fileName!=null && flag){
			File f = new SaferFile(ApplicationUtil.getDocumentAbsolutePath(fileName));
		    if(f.exists()){
		         if(!f.delete()){
		         logger.debug("Failed to delete file");	
		        }
		     }
			request.setAttribute("responseText", "true`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susdelprjdoc"));
	    }else{
			request.setAttribute("responseText","`" +LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotdelthedocdet"));	             
		}
		return "responsepage";
   }
	
	/**
	 * This method is used to load the New Project Document form
	 * @throws Exception The loadNewProjectDocumentForm method will throw an exception if it fails to load the New Project Document form
	 * @return Function returns 'loadprojectdocumentform' jsp.
	 */
	public String loadNewProjectDocumentForm()throws Exception{
		String projectId   =  request.getParameter("projectId");
		String projectName = ApplicationUtil.getProjectName(projectId);
		request.setAttribute("projectId", projectId);
		request.setAttribute("projectName", projectName);
		ProjectHelper projectHelper = new ProjectHelper();
		request.setAttribute("projDocNamesList", projectHelper.getProjectDcoumentNames(projectId));
		request.setAttribute("flag", "new");
		return PROJECTDOCUMENT;
	}
	
	/**
	 * This method is used to load Project document VIEW form
	 * @throws Exception The viewProjDocumentDetails method will throw an exception if it fails load Project document VIEW form.
	 * @return Function returns 'loadprojectdocumentform' jsp.
	 */
	public String viewProjDocumentDetails() throws Exception{
		String docId   =  request.getParameter("docId");
		String projectId   =  request.getParameter("projectId");
		ProjectHelper projectHelper = new ProjectHelper();
		ProjectDocumentVo projectVo=projectHelper.getProjectDocumentDetails(projectId, docId);
		request.setAttribute("projectVo", projectVo);
		request.setAttribute("flag", "view");
		return PROJECTDOCUMENT;
	}
	
	/**
	 * This method is used to load Project document Edit form
	 * @throws Exception The loadEditProjectDocumentForm method will throw an exception if it fails load Project document Edit form.
	 * @return Function returns 'loadprojectdocumentform' jsp.
	 */
	public String loadEditProjectDocumentForm() throws Exception{
			String docId   =  request.getParameter("docId");
			String projectId 		   =  request.getParameter("projectId");
			ProjectHelper projectHelper = new ProjectHelper();
			String projectName = ApplicationUtil.getProjectName(projectId);
			ProjectDocumentVo projectVo=projectHelper.getProjectDocumentDetails(projectId, docId);
			request.setAttribute("projectVo", projectVo);
			request.setAttribute("projectId", projectId);
			request.setAttribute("projectDocId", docId);
			request.setAttribute("projectName", projectName);
			List<String> projDocNamesList = projectHelper.getProjectDcoumentNames(projectId);
			// One occurrence of this document's own name is removed from the project's names list,
			// so the list passed to the edit form holds only the other names. The returned list
			// must be modifiable.
			projDocNamesList.remove(projectVo.getProjDocName());
			request.setAttribute("projDocNamesList",projDocNamesList);
			request.setAttribute("flag", "edit");
			return PROJECTDOCUMENT;
	}
}
