package com.brivonix.referencedataset.action;

import com.quarazo.action.ErwinAction;
import com.brivonix.referencedataset.actionform.RDMPublishEnvironmentsForm;
import com.brivonix.referencedataset.dto.PublishEnvironment;
import com.brivonix.referencedataset.serviceImpl.PublishEnvironmentHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.Timestamp;

import org.apache.commons.beanutils.BeanUtils;

public class PublishEnvironmentAction extends ErwinAction<RDMPublishEnvironmentsForm> {
	private static final String ENVIRONMENTGRID = "environmentgrid";
	private static final String PUBLISHEDTREE = "publishedtree";
	private static final String COMBOXML = "comboxml";

	/**
	 * This Action is used to create the New Publish Environments.
	 * 
	 * @return responseText
	 * @throws Exception
	 * 
	 */
	public String addPublishEnvironment() throws Exception {

		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		// getSession(false) does not create a session, so with no session or no "userDetails"
		// attribute this line throws NullPointerException before anything is saved.
		UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
		model.setCreatedBy(userVO.getUserId());
		// The audit time comes from CommonDao.getDateTime rather than the local clock and is
		// stored as Timestamp.toString text, for example "2000-01-31 13:45:07.0".
		model.setCreatedDate(timeStamp.toString());

		PublishEnvironmentHelper environmentHelper = new PublishEnvironmentHelper();
		PublishEnvironment environment = new PublishEnvironment();
		// BeanUtils.copyProperties takes the destination first; copying after the setters above is
		// what carries createdBy and createdDate into the entity.
		BeanUtils.copyProperties(environment, model);
		RequestStatus reqStatus = environmentHelper.addPublishEnvironment(environment);

		if (reqStatus.isRequestSuccess()) {
			// Responses are backquote-separated fields that the client splits; success carries
			// just "success" and an empty second field.
			request.setAttribute("responseText", "success`");
		} else {
			// Any failure whose message lacks "Create failed" is reported as authfailure; only
			// that exact substring selects dbfailure. The message and status number are appended
			// as extra fields.
			if (reqStatus.getStatusMessage().indexOf("Create failed") == -1) {
				request.setAttribute(
						"responseText",
						"authfailure`" + reqStatus.getStatusMessage()
								+ "`" + reqStatus.getStatusNumber());
			} else {
				request.setAttribute(
						"responseText",
						"dbfailure`" + reqStatus.getStatusMessage()
								+ "`" + reqStatus.getStatusNumber());
			}

		}
		return "responsepage";
	}

	/**
	 * This Action is used to load The Published Environments Grid.
	 * 
	 * @return environmentgrid
	 * @throws Exception
	 * 
	 */
	public String getEnvironments() throws Exception {

		PublishEnvironmentHelper environmentHelper = new PublishEnvironmentHelper();
		request.setAttribute("environmentsList",
				environmentHelper.getPublishEnvironments());
		return ENVIRONMENTGRID;
	}

	/**
	 * This Action is used to load The Reference DataStore Tree with Published
	 * Environments.
	 * 
	 * @return publishedtree
	 * @throws Exception
	 * 
	 */
	public String loadPublishEnvironments() throws Exception {

		PublishEnvironmentHelper environmentHelper = new PublishEnvironmentHelper();
		request.setAttribute("environmentsList",
				environmentHelper.getPublishEnvironments());
		// The loadFlag tells the shared published-tree view which list it is rendering.
		request.setAttribute("loadFlag", "ENVIRONMENTS");
		return PUBLISHEDTREE;
	}

	/**
	 * This Action is used to Check whether Environment Name is Valid or not.
	 * 
	 * @return responseText
	 * @throws Exception
	 * 
	 */
	public String isValidEnvironmentName() throws Exception {

		PublishEnvironmentHelper environmentHelper = new PublishEnvironmentHelper();
		PublishEnvironment environment = new PublishEnvironment();
		BeanUtils.copyProperties(environment, model);

		// The presence of oldName, not its value, selects the rename check; an empty oldName still
		// takes the rename branch.
		String oldName = request.getParameter("oldName");
		if (oldName == null) {
			request.setAttribute("responseText",environmentHelper.isValidEnvironmentName(environment));
		} else {
			// Renamed Environment Name Check.
			request.setAttribute("responseText",
					environmentHelper.isValidEnvironmentName(environment, oldName));
		}
		return "responsepage";
	}

	 /**
     * This Action is used to update the Publish Environments.
     * @throws Exception
     * @return responseText
     */
   public String updatePublishEnvironment() throws Exception
   {
       UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
       // Only modifiedBy is set here; the entity receives no modified date from this action.
       model.setModifiedBy(userVO.getUserId());
        
        PublishEnvironment environment = new PublishEnvironment();
        BeanUtils.copyProperties(environment, model);

       PublishEnvironmentHelper environmentHelper = 
    		   new PublishEnvironmentHelper();
       request.setAttribute("responseText", 
               environmentHelper.updatePublishEnvironment(environment));
       
       return "responsepage";
   }

    
    /**
     * This Action is Used to the Delete the Single Environment.
     * @return responseText
     * @throws Exception
     * 
     */
    public String deleteEnvironment() throws Exception{
    	
    	UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        model.setModifiedBy(userVO.getUserId());

        PublishEnvironment environment = new PublishEnvironment();
        BeanUtils.copyProperties(environment, model);
        
        PublishEnvironmentHelper environmentHelper = 
        		new PublishEnvironmentHelper();        
        request.setAttribute("responseText",environmentHelper.deleteEnvironment(environment));
        return "responsepage";
    }

    /**
     * This Action is used to load Published Environments.
     * @throws Exception
     * @return comboxml
     */
    
   public String loadEnvironments() throws Exception
   {
       PublishEnvironmentHelper environmentHelper = 
    		   new PublishEnvironmentHelper();
       request.setAttribute("combolist", 
    		   environmentHelper.loadPublishEnvironments());
       // The combo view reads both "combolist" and this loadFlag, so the attribute names must stay
       // in step with that view.
       request.setAttribute("loadFlag", "PUBLISHENVS");
       return COMBOXML;
   }
   
}
