package com.brivonix.util;

import com.ads.forms.StatusForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Result names returned here are mapped to views elsewhere; all data access goes through
 * StatusHelper.
 */
public class StatusAction extends ErwinAction<StatusForm>{
	
	private static final Logger logger = LogManager.getLogger(StatusAction.class);
	private static final String LIST="list";
	private static final String ADD="add";
	private static final String SUCCESS="success";

    /**
     *  Lists all States.
     * @return String which specifies a .jsp/stream file
     */
	public String listing() throws Exception{
		List statusList = new StatusHelper().getStatusList();
        request.setAttribute("statuslist", statusList);
		return LIST;
	}
	
	 /**
     *  Redirect a user to enter a State Name field in this page.
     * @return String which specifies a .jsp/stream file
     */
	public String create() throws Exception{
		String statusNames=new StatusHelper().getStatusNames();
		request.setAttribute("statusNames", statusNames);
		return ADD;
	}
	/**
     *   Add new State as per user wants
     * @return String which specifies a .jsp/stream file
     */
	public String add() throws Exception{
		// Requires an existing session holding "userDetails"; without one, this or the next line
		// throws NullPointerException.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		RequestStatus reqStatus = new StatusHelper().addStatusDetails(model, userName);
		if(reqStatus.isRequestSuccess()){
			request.setAttribute("List", "State  is successfully created");
			request.setAttribute("option", "status");
			return SUCCESS;
		}else{
			// Only the "Create failed!" message becomes dbfailure; the permission refusal from
			// StatusDao becomes authfailure. The value is backtick-separated, e.g.
			// "authfailure`<message>`-100".
			if (reqStatus.getStatusMessage().indexOf("Create failed")==- 1){
				request.setAttribute("errorMessage", "authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
			}else{
				 request.setAttribute("errorMessage", "dbfailure`" + reqStatus.getStatusMessage()+ "`"+reqStatus.getStatusNumber());
			}
			return "dberror";
		}		
	}
	
	 /**
     *  Enable User to edit the State Details
     * @return String which specifies a .jsp/stream file
     */
	 
	public String edit()throws Exception{
		// Without statusId, the model is left unchanged and "edit" is still returned.
		String statusId=request.getParameter("statusId");
		if(statusId !=null){
			StatusHelper statusHelper = new StatusHelper();
			StatusForm statusForm=statusHelper.getStatusDetailsById(statusId);
			String statusNamesAndIds=statusHelper.getStatusNamesAndIds();
			request.setAttribute("statusNames", statusNamesAndIds);
			// Copies the loaded id and name onto the bound model so the edit view shows the stored
			// values.
			BeanUtils.copyProperties(model, statusForm);
		}
		return "edit";
	}
	
	 /**
     *  Function that handles updating of existing State Details
     * @return String which specifies a .jsp/stream file
     */
	public String update()throws Exception{
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		
		RequestStatus reqStatus = new StatusHelper().updateStatusDetails(model, userName);
		if(reqStatus.isRequestSuccess()){
			
			request.setAttribute("List", "State is successfully updated");
			request.setAttribute("option", "status");
			return SUCCESS;
		}
		return null;
	}
	 /**
     *  Function to delete State Details 
     * @return String which specifies a .jsp/stream file
     */
	public String delete() throws Exception{
		String statusId = request.getParameter("statusId");
		// responseText is "true" only when a row was deleted; SQL errors also come back as
		// "false", and a missing statusId leaves it unset.
		if( statusId != null){
			RequestStatus reqStatus = new StatusHelper().deleteState(statusId);
			if(reqStatus.isRequestSuccess())
				request.setAttribute("responseText", "true");
			else
				request.setAttribute("responseText", "false");
		}
		return "responsepage";
	}
	
	
}
