package com.brivonix.referencedataset.action;

import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.brivonix.referencedataset.actionform.ReferenceCategoryForm;
import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.referencedataset.service.ReferenceCategoryService;
import com.brivonix.referencedataset.serviceImpl.RDMHelper;
import com.brivonix.referencedataset.serviceImpl.ReferenceCategoryServiceImpl;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.owasp.esapi.ESAPI;

public class ReferenceCategoryAction extends ErwinAction<ReferenceCategoryForm> {
	private static final String REFDATAMANAGER = "refdatamanager";
	private static final String REFDSTREE = "referencedstree";
	private static final String AUDITHOSTORY = "audithistory";
	private static final String GLOBALSEARCH = "globalsearch";
	private static final String ASSIGNUSERS = "assignuserstofolder";
	private static final String RDMREFTABLETREECMENU = "rdmreftabletreecmenu";
	private static final String LOADREFTABLESTREE = "loadreftablestree";

	/**
	 * This Action is used to open RDM SceaMAnager Tree.
	 * 
	 * @return refdatamanager
	 */
	public String referenceDataset() throws Exception {
		return REFDATAMANAGER;
	}

	/**
	 * This Action is used to create the New Reference Data Manager Folder's.
	 * 
	 * @return responseText
	 * 
	 */
	public String addReferenceCategory() throws Exception {
		HttpSession session = request.getSession(false);

		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		// With no session, or no "userDetails" in it, this throws NullPointerException before the
		// category is created.
		UserDetails userVO = (UserDetails) session
				.getAttribute("userDetails");
		String loginUser = userVO.getUserId();
		model.setCreatedBy(loginUser);
		model.setCreatedDate(timeStamp.toString());

		ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();
		ReferenceCategory referenceCategory = new ReferenceCategory();
		BeanUtils.copyProperties(referenceCategory, model);
		RequestStatus retRS = referenceCategoryService.addReferenceCategory(referenceCategory);

		if (retRS.isRequestSuccess()) {
			// Unlike the environment action, success also returns the new id, for example
			// "success`42", which the client can use to select the new folder.
			request.setAttribute("responseText", "success`" + retRS.getId());
		} else {
			// Only messages containing "Create failed" count as database failures; every other
			// failure is labelled authfailure, followed by the message and status number separated
			// by backquotes.
			if (retRS.getStatusMessage().indexOf("Create failed") == -1) {
				request.setAttribute(
						"responseText",
						"authfailure`" + retRS.getStatusMessage() + "`"
								+ retRS.getStatusNumber());
			} else {
				request.setAttribute(
						"responseText",
						"dbfailure`" + retRS.getStatusMessage() + "`"
								+ retRS.getStatusNumber());
			}

		}
		return "responsepage";
	}

	/**
	 * This Action is used to load The all the Reference Manager Folders.
	 * 
	 * @return referencedstree
	 * @throws Exception
	 * 
	 */
	public String loadReferenceCategories() throws Exception {
		ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();
		List<ReferenceCategory> refCategoryList = referenceCategoryService.getReferenceCategories();
		request.setAttribute("refCategoryList", refCategoryList);
		request.setAttribute("loadFlag", "REFCATEGORIES");
		return REFDSTREE;
	}

	/**
	 * This Action is used to Get the Reference Data Manager Sub Folders Based
	 * on the Selected Parent Folder.
	 * 
	 * @return referencedstree
	 * @throws Exception
	 * 
	 */
	public String loadReferenceSubCategories() throws Exception {
		ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();
		List<ReferenceCategory> refCategoryList = referenceCategoryService.loadReferenceSubCategories(
				Integer.parseInt(request.getParameter("id")));
		request.setAttribute("refCategoryList", refCategoryList);
		request.setAttribute("loadFlag", "SUBCATEGORIES");
		request.setAttribute("id",
				Integer.parseInt(request.getParameter("id")));
		return REFDSTREE;
	}
	   
    /**
     * This Action is used to Get the Reference Data Manager Sub Folders Based on the Selected Parent Folder.
     * @return loadreftablestree
     * @throws Exception
     */
   public String loadReferenceCategoriesTree() throws Exception
   {
      // Same query and attributes as loadReferenceSubCategories; only the forwarded view differs.
      ReferenceCategoryService referenceCategoryService = 
           new ReferenceCategoryServiceImpl();
       List<ReferenceCategory> refCategoryList = referenceCategoryService.
               loadReferenceSubCategories(Integer.parseInt(
                       request.getParameter("id")));
       request.setAttribute("refCategoryList" , refCategoryList);
       request.setAttribute("loadFlag", "SUBCATEGORIES");
       request.setAttribute("id" , 
               Integer.parseInt(request.getParameter("id")));
       return LOADREFTABLESTREE;
   }
	
	/**
	 * This Action is used to check whether Reference Category Name is Valid or
	 * not.
	 */
	public String validateReferenceCategoryName() throws Exception {
		final String mode = request.getParameter("mode");
		ReferenceCategoryService service = new ReferenceCategoryServiceImpl();

		ReferenceCategory referenceCategoryObj = new ReferenceCategory();
		BeanUtils.copyProperties(referenceCategoryObj, model);
		// Here the presence of the mode parameter, not oldName, selects the rename check; oldName
		// may then still be null.
		if (mode == null) {
			request.setAttribute("responseText", service
					.validateReferenceCategoryName(referenceCategoryObj));
		} else {
			// Renamed Category Name Check.
			String oldName = request.getParameter("oldName");
			request.setAttribute("responseText", service
					.validateReferenceCategoryName(referenceCategoryObj, oldName));
		}
		return "responsepage";
	}

	/**
	 * This Action is used to load the selected Folder Name and Description to
	 * reference dataset manager grid when a folder is selected.
	 * 
	 */
	public String getRefernceCategoryNameandDesc() throws Exception {

		ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();
		ReferenceCategory refCategoryObj = new ReferenceCategory();
		BeanUtils.copyProperties(refCategoryObj, model);
		refCategoryObj = referenceCategoryService
				.getRefernceCategoryNameandDesc(refCategoryObj);
		PrintWriter printWriterObj = response.getWriter();
		// Name and description are joined by ":" and then JavaScript-encoded. A ":" inside the
		// name makes the split ambiguous for the client. If the service returns null, this line
		// throws NullPointerException.
		printWriterObj.print(ESAPI
				.encoder()
				.encodeForJavaScript(
						refCategoryObj.getReferenceCategoryName()
								+ ":"
								+ refCategoryObj
										.getReferenceCategoryDesc()));
		// Returning null means the response body written above is the whole reply, and no view is
		// forwarded.
		return null;
	}

	/**
	 * This Action is used to update the Folder Details whether the folder is a
	 * Parent Folder or a Sub Folder
	 * 
	 */
	public String editReferenceCategory() throws Exception {
		HttpSession session = request.getSession(false);
		ReferenceCategory refCategoryObj = new ReferenceCategory();
		ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();
		UserDetails userVO = (UserDetails) session
				.getAttribute("userDetails");
		String loginUser = userVO.getUserId();
		model.setModifiedBy(loginUser);
		BeanUtils.copyProperties(refCategoryObj, model);
		boolean status = referenceCategoryService
				.editRefenceCategory(refCategoryObj);
		PrintWriter printWriterObj = response.getWriter();
		// The body is just the text "true" or "false".
		printWriterObj.print(status);
		return null;
	}

	/**
	 * This Action is used to delete the Selected Folder whether the folder is a
	 * Parent Folder or a Sub Folder
	 */
	public String deleteReferenceCategory() throws Exception {
		ReferenceCategory refCatObj = new ReferenceCategory();

		final UserDetails userVO = (UserDetails) request.getSession(
				false).getAttribute("userDetails");
		// The user id travels in createdBy, even though this is a delete.
		model.setCreatedBy(userVO.getUserId());
		BeanUtils.copyProperties(refCatObj, model);
		ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();
		PrintWriter printWriterObj = response.getWriter();
		RequestStatus reqStatusObj = referenceCategoryService
				.deleteReferenceCategory(refCatObj);
		printWriterObj.print(reqStatusObj.isRequestSuccess());
		return null;
	}

	/**
	 * This Action is used to check whether selected folder is eligible to
	 * delete.
	 * 
	 */
	public String isReferenceCategoryEligibleToDelete() throws Exception {
		ReferenceCategory refCatObj = new ReferenceCategory();
		BeanUtils.copyProperties(refCatObj, model);
		ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(referenceCategoryService
				.isReferenceCategoryEligibleToDelete(refCatObj));
		return null;
	}

	/**
	 * This Action is used to get Audit History for Selected
	 * Environment,Table,View or Query
	 */
	public String getAuditHistory() throws Exception {
		RDMHelper helper = new RDMHelper();
		request.setAttribute("historyList", helper.getAuditHistory());
		return AUDITHOSTORY;
	}

	/**
	 * This Action is used to show the Selected Options Result in new tabbed
	 * window.
	 * 
	 */
	public String doGlobalSearch() throws Exception {
		String searchString = 
				Base64Util.decodeToString(request.getParameter("searchString"));
		String filterOptions = request.getParameter("filterOptions");
		request.setAttribute("searchString",
				ApplicationUtil.replaceHTMLEscapeCharacters(searchString));
		request.setAttribute("filterOptions",
				Base64Util.encodeToString(filterOptions));
		return GLOBALSEARCH;
	}

	/**
	 * This Action is used to assign users to the folder by role based
	 * 
	 */
	public String assignUsersToFolder() throws Exception {
		ReferenceCategory refCatObj = new ReferenceCategory();
		BeanUtils.copyProperties(refCatObj, model);
		ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();
		// Copying back into model, with destination first, lets the view read the service result
		// through the form stored under "ReferenceCatagoryForm".
		BeanUtils.copyProperties(model,
				referenceCategoryService.assignUsersToFolder(refCatObj));
		request.setAttribute("ReferenceCatagoryForm", model);
		return ASSIGNUSERS;
	}

	/**
	 * This Action is responsible for saving the users to the folder by role
	 * based
	 */
	public String doAssingUsersToFolder() throws Exception {
		final UserDetails userVO = (UserDetails) request.getSession(
				false).getAttribute("userDetails");
		ReferenceCategory refCatObj = new ReferenceCategory();
		ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();
		model.setCreatedBy(userVO.getUserId());
		model.setModifiedBy(userVO.getUserId());
		BeanUtils.copyProperties(refCatObj, model);
		RequestStatus requestStatus = referenceCategoryService
				.doAssingUsersToFolder(refCatObj);
		request.setAttribute("responseText",
				requestStatus.isRequestSuccess());
		return "responsepage";
	}

	/**
	 * This Action is responsible to check whether the user is assigned by role
	 * based; users with the master permission always pass.
	 */
	public String isUserAssigned() throws Exception {
		final UserDetails userVO = (UserDetails) request.getSession(
				false).getAttribute("userDetails");
		model.setCreatedBy(userVO.getUserId());
		ReferenceCategory refCatObj = new ReferenceCategory();
		BeanUtils.copyProperties(refCatObj, model);
		ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();
		// This FAILURE default is always overwritten by one of the two branches.
		RequestStatus requestStatus = RequestStatus.FAILURE;
		// Holders of the "com.ads.master" permission pass without querying folder assignment.
		if (AppSecurity.isPermitted("com.ads.master", userVO)) {
			requestStatus = RequestStatus.SUCCESS;
		} else {
			requestStatus = referenceCategoryService.isUserAssigned(refCatObj);
		}
		request.setAttribute("responseText",
				requestStatus.isRequestSuccess());
		return "responsepage";
	}

	/**
	 * This Action is responsible to show the context menu item dynamically for
	 * ReferenceDataSet Manager
	 * 
	 * @return rdmreftabletreecmenu
	 */
	public String loadRDMRefTableTreeContextMenu() throws Exception {
		return RDMREFTABLETREECMENU;
	}

    /**
     * This Action is responsible to retract the users from folder by role based
     * @throws Exception
     * @return responsepage
     */
   public String retractUsers() throws Exception
   {
     ReferenceCategory referenceCategory = new ReferenceCategory();
     BeanUtils.copyProperties(referenceCategory,model);
      ReferenceCategoryService referenceCategoryService =
              new ReferenceCategoryServiceImpl();
      RequestStatus requestStatus = 
              referenceCategoryService.retractUsers(referenceCategory);
       // The reply takes the form "true:5", the success flag and id joined by ":".
       request.setAttribute("responseText",
              requestStatus.isRequestSuccess() + ":" +
              requestStatus.getId());
       return "responsepage";
   }
   
   /**
     * This Action is used to get Users for the Folder
     * @throws Exception
     * @return responsepage
     */
   public String getFolderUsers() throws Exception{
	   
	   final UserDetails userVO = (UserDetails) request.getSession(
			   false).getAttribute("userDetails");
	   model.setCreatedBy(userVO.getUserId());
	   ReferenceCategory refCatObj = new ReferenceCategory();
	   BeanUtils.copyProperties(refCatObj, model);
	   ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();
	   
	   // The list is put into the response text as-is, so the client receives its toString form,
	   // for example "[a, b]".
	   List<String> assignedUsersList =  referenceCategoryService.getFolderTablesUsers(refCatObj).getSelectedUsersList();
	   request.setAttribute("responseText", assignedUsersList);
	   return "responsepage";
   }
}
