/*
 * Serves role group requests. Most handlers read request parameters or the bound model, pass them
 * to a new RolesGroupsHelper and store the result under the responseText request attribute, then
 * return "responsepage". The page handlers return their own result names instead.
 * checkSessionAndUser returns "active" only when an existing session holds userDetails. Only
 * saveRoleGroup and deleteRolesGroup act on its result and return early. exportExcel and
 * getRoleGroupsWithUsers write straight to the response and return null.
 */
package com.quarazo.resourcemanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.rsm.Role;
import com.ads.api.beans.rsm.User;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.action.ErwinAction;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.quarazo.resourcemanager.helper.RolesGroupsHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RolesGroupsAction extends ErwinAction<RolesGroup> {
    private static final Logger LOGGER = LogManager.getLogger(RolesGroupsAction.class);
    /**
     * Result names that page-loading handlers return instead of "responsepage".
     */
    private static final String GOVERNANCE_RESPONSIBILITIES = "GovernanceResponsibilities";
    private static final String DG_REPORTS = "DGReports";
    private static final String LOADROLEGROUPSTREE = "loadrolegroupstree";

    @Override
    public String checkSessionAndUser() {
        // Passing false means no new session is created, so a missing session is treated as not
        // logged in.
        HttpSession session = request.getSession(false);

        try {
            if (session == null) {
                // The message is always looked up in the English_en_US bundle and placed under
                // passwordwrong for the login result.
                request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
                return "login";
            }

            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
            
        	// Only the presence of userDetails is checked; its contents are not inspected.
        	if (userDetails != null) {
                return "active";
            } else {
                request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
            }
        } catch (Exception e) {    	
        }
        // Reached when userDetails is absent or when the lookup throws, since the catch block
        // swallows the exception.
        return "login";
    }
    
    public String govenrnanceResponsbilities() throws Exception {
    	// The check's result is discarded, so GOVERNANCE_RESPONSIBILITIES is returned whatever the
    	// session state.
    	checkSessionAndUser();
    	return GOVERNANCE_RESPONSIBILITIES;
    }

	public String getAllRoleGroups() {

		RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper();

		// Passes true here, while loadRoleGroupsTree passes false for the same lookup.
		JSONArray jSONArray = roleGroupsHelper.getAllRoleGroups(true);
		request.setAttribute("responseText", jSONArray);

		return "responsepage";
	}

	public String saveRoleGroup() throws Exception {
		String sessionStatus = checkSessionAndUser();
		if (!"active".equals(sessionStatus)) {
			return sessionStatus;
		}
		// The session is non-null here because checkSessionAndUser returned "active" only after
		// finding it.
		HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper();

		RequestStatus reqStatus = roleGroupsHelper.saveRoleGroup(model);

		if (reqStatus.isRequestSuccess()) {
			// insert into history
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, model.toString().replaceAll("null", ""), (int) (reqStatus.getUserObject()), Integer.parseInt(AMMObjectTypes.ROLES_GROUPS_ID), userDetails.getUserId());

			// Replies are backtick-separated fields, e.g. "success`12`Roles Group Created
			// Successfully". Failure replies carry only a status and a message.
			request.setAttribute("responseText",
					"success`" + reqStatus.getId() + "`"
							+ "Roles Group Created Successfully");
		} else {
			request.setAttribute("responseText",
					"failure`" + "Failed To Create Roles Group");
		}
		return "responsepage";
	}
	
	public String isRolesGroupExistsAsPassive() throws Exception {
		checkSessionAndUser();
    	request.getSession(false);

		RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper();

		RequestStatus reqStatus = roleGroupsHelper.isRolesGroupExistsAsPassive(model);
		
		// Reply is the success flag and status message joined by a backtick, e.g. "true`message".
		request.setAttribute("responseText",
				reqStatus.isRequestSuccess() + "`" + reqStatus.getStatusMessage());         
		
		return "responsepage";
	}
	
	public String undoRolesGroup() throws Exception {		
		checkSessionAndUser();
    	request.getSession(false);

    	RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper();
		// On success the reply carries the id from the status, in the same three-field form as
		// saveRoleGroup.
		RequestStatus reqStatus = roleGroupsHelper.undoRolesGroup(model);

		if (reqStatus.isRequestSuccess()) 
			request.setAttribute("responseText", "success`" + reqStatus.getId() + "`" + "Roles Group Reactivated Successfully");
		 else 
			request.setAttribute("responseText", "failure`" + "Failed To Reactivate Roles Group");
		
		return "responsepage";
	}

	public String dgReports() {
    	checkSessionAndUser();
    	return DG_REPORTS;
    }
	
	public String getRolesByGroup() {

		RolesGroup rolegroup = model;

		RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper();

		// Uses the id bound onto the model from the request.
		JSONObject jsonObject = roleGroupsHelper.getRolesByGroup(rolegroup.getId());
		request.setAttribute("responseText", jsonObject);

		return "responsepage";
	}

    public String getRoleGroupsByUser() throws JSONException {
        checkSessionAndUser();

        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        List<RolesGroup> roleGroups = new RolesGroupsHelper(userDetails).getRoleGroupsByUser(userDetails);

        JSONObject jsonObject = new JSONObject();

        roleGroups.stream().forEach(roleGroup -> {
            try {
                // Each group is keyed by its name, so a later group with the same name replaces an
                // earlier one.
                jsonObject.put(roleGroup.getName(), roleGroup);
            } catch (JSONException ex) {
                LogManager.getLogger(RolesGroupsAction.class.getName()).error(ex);
            }
        });

        // JSONObject.put returns the same object, so the attribute holds both the name-keyed
        // entries and the full list under "roleGroups". A group named "roleGroups" would be
        // overwritten by that list.
        request.setAttribute("responseText", jsonObject.put("roleGroups", roleGroups));
        return "responsepage";
    }
    
	public String saveRolesbyGroup() {
		checkSessionAndUser();

		RolesGroup roleGroup = model;
		List<Role> selectedRoles = new ArrayList<>();

		// roleIds must be a JSON array string. For example, ["3","7"] yields two Role objects with
		// ids "3" and "7".
		String roleIds = request.getParameter("roleIds");
		JSONArray roleIdsArray = null;
		try {
			roleIdsArray = new JSONArray(roleIds);
			if (roleIdsArray != null) {
				for (int i = 0; i < roleIdsArray.length(); i++) {
					Role role = new Role();
					role.setId(roleIdsArray.getString(i));
					selectedRoles.add(role);
				}
			}
		} catch (JSONException e) {
			// A parse failure is only logged, so the save goes ahead with whatever roles were
			// collected before it, possibly none.
			LOGGER.error(e.getMessage());
		}

		roleGroup.setSelectedRoles(selectedRoles);

		RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper();

		boolean isSuccess = roleGroupsHelper.saveRolesbyGroup(roleGroup);

		if (isSuccess) {
			request.setAttribute("responseText", "success`" + "Updated Successfully");
		} else {
			request.setAttribute("responseText", "failure`" + "Failed to Update");
		}
		return "responsepage";
	}

	public String deleteRolesGroup() throws Exception {
	
		String sessionStatus = checkSessionAndUser();
		if (!"active".equals(sessionStatus)) {
			return sessionStatus;
		}
    	
		// id must parse as an int. Otherwise NumberFormatException propagates, since the method
		// declares Exception.
		int id = Integer.parseInt(request.getParameter("id"));
		RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper();
		
		boolean isSuccess = roleGroupsHelper.deleteRolesGroup(id);
		if (isSuccess)
			request.setAttribute("responseText", "success`" + "Roles Group Deleted Successfully");
		else 
			request.setAttribute("responseText", "failure`" + "Failed to Delete Roles Group");

		return "responsepage";
	}
    	
	/**
	 * Get user list to  Assign to new Role
	 * @return
	 */
	public String getUserAssignedRoles() {
		String roleGroupId = request.getParameter("roleGroupId");
		RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper();

		JSONArray jSONArray = roleGroupsHelper.getUserAssignedRoles(roleGroupId);
		request.setAttribute("responseText", jSONArray);

		return "responsepage";
	}
	
	/**
	 * Retrieve Role Group Object Statistics
	 * @return
	 */
	public String getRoleGroupObjectStatistics() {
		// Runs without a session check, so a missing session makes the userDetails lookup fail.
		HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper(userDetails);
        
        JSONObject jSONArray = roleGroupsHelper.getRoleGroupObjectStatistics(); 

        request.setAttribute("responseText", jSONArray);
        return "responsepage";
	}

	/**
	 * Gets the users of the selected roles as JSON
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public String getRoleUsersGrid() {
		checkSessionAndUser();

		RolesGroup roleGroup = model;
		List<Role> selectedRoles = new ArrayList<>();

		String roleIds = request.getParameter("roleIds");
		JSONArray roleIdsArray = null;
		// Starts as an empty string, so a parse or serialisation failure still sets responseText,
		// but to "".
		String newJsonData = "";
		try {
			roleIdsArray = new JSONArray(roleIds);
			if (roleIdsArray != null) {
				for (int i = 0; i < roleIdsArray.length(); i++) {
					Role role = new Role();
					role.setId(roleIdsArray.getString(i));
					selectedRoles.add(role);
				}
			}

			roleGroup.setSelectedRoles(selectedRoles);

			RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper();
			List<User> list = roleGroupsHelper.getRoleUsersGrid(roleGroup);

			ObjectMapper mapper = new ObjectMapper();
			// Jackson serialises the helper's user list directly as the reply body.
			newJsonData = mapper.writeValueAsString(list);
		} catch (JSONException | IOException ex) {
			LOGGER.error(ex.getMessage());
		}
		request.setAttribute("responseText", newJsonData);

		return "responsepage";
	}

	/**
	 * Loads Data Governance Grid
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public String loadDGGrid() {

		boolean isTotalCountNeed = Boolean.parseBoolean(request.getParameter("isTotalCountNeed"));
		String filteredData = request.getParameter("filteredData");
		// Doubles every single quote before parsing, e.g. it's becomes it''s. Every value in the
		// parsed map keeps the doubled form.
		filteredData = filteredData.replace("'", "''");
		String nodeKey = request.getParameter("nodeKey");
		String from = request.getParameter("from");
		String count = request.getParameter("count");
		String objectTypeId = request.getParameter("objectTypeId");
		
		try {
			// filteredData must be a flat JSON object of string values, e.g. {"name":"x"}.
			Map<String, String> searchCriteriaMap = new ObjectMapper().readValue(filteredData, new TypeReference<Map<String, String>>() {
					});
			RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper();
			JSONObject dgJson = roleGroupsHelper.loadDGGrid(Optional.of(searchCriteriaMap), from, count, objectTypeId, nodeKey, isTotalCountNeed);
			
			request.setAttribute("responseText", dgJson);	
		} catch (Exception ex) {
			// Any failure is only logged, and responseText is then left unset for this request.
			LOGGER.error(ex.getMessage());
		}
		return "responsepage";
	}
    
	@SuppressWarnings("unchecked")
	public String exportExcel() throws Exception {
		String filteredData = request.getParameter("filteredData");
		String nodeKey = request.getParameter("nodeKey");
		// A parse failure here propagates out of the method rather than being logged.
		Map<String, String> searchCriteriaMap = new ObjectMapper().readValue(filteredData, new TypeReference<Map<String, String>>() {
				});
		RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper();
		// Fixed arguments replace the paging and type parameters that loadDGGrid reads from the
		// request, and no total count is requested.
		JSONObject dgJson = roleGroupsHelper.loadDGGrid(Optional.of(searchCriteriaMap), "", "-1", "-1", nodeKey, false);

		// Only the "dgGrid" array of the helper's result is exported.
		Workbook workbook = roleGroupsHelper.exportGridToExcel(dgJson.getJSONArray("dgGrid"));
		response.setContentType("application/Excel");
		// The file name carries the current epoch milliseconds, so repeated exports get distinct
		// names.
		response.setHeader("Content-Disposition", "attachment; filename=GovernanceReport_" + new Date().getTime() + ".xlsx");	
		workbook.write(response.getOutputStream());
		
		// Returns null because the workbook has already been written to the response, so no view
		// is rendered.
		return null;
	}
	
	//Roles Manager
	/**
	 * Load Role Groups to Tree
	 * @return
	 */
	public String loadRoleGroupsTree() {
		RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper();
        JSONArray jSONArray = roleGroupsHelper.getAllRoleGroups(false);

		List<RolesGroup> roleGroups = new ArrayList<>();

		for(int i=0;i<jSONArray.length();i++) {
			try {
				RolesGroup roleGroup = new RolesGroup();
				JSONObject jsonObject = jSONArray.getJSONObject(i);
			    // rgId arrives as a string and is parsed to int. A non-numeric value throws
			    // NumberFormatException, which this catch does not handle.
			    roleGroup.setId(Integer.parseInt(jsonObject.getString("rgId")));
			    roleGroup.setName(jsonObject.getString("name"));
			    roleGroups.add(roleGroup);
			} catch (JSONException ex) {
				// Entries missing rgId or name are logged and left out of the tree.
				LOGGER.error(ex.getMessage());
			}
		  }
		
		// Stored under "List", unlike the other handlers, for the view named by
		// LOADROLEGROUPSTREE.
		request.setAttribute("List", roleGroups);
		return LOADROLEGROUPSTREE;		
	}
	
	/**
	 * Update Role Usages with new Role
	 * @return
	 */
	public String updateRoleUsagesWithNewRole() {
		
		String fromRoleId = request.getParameter("fromRoleId");
		String toRoleId = request.getParameter("toRoleId");
		RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper();
        // This local named response hides the response field for the rest of the method.
        JSONObject response = roleGroupsHelper.updateRoleUsagesWithNewRole(fromRoleId, toRoleId); 
        
        request.setAttribute("responseText", response);
        return "responsepage";
 	}

	/**
	 * Get all roles with preferred DS
	 * @return
	 */
	public String getAllRolesWithPreferredDS() {
		RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper();
		JSONObject jsonObject = roleGroupsHelper.getAllRolesWithPreferredDS(); 
		request.setAttribute("responseText", jsonObject);
		return "responsepage";
	} 
	
   /**
     * To get Role Groups and Users for Data Governance Report
     * @return
     * @throws Exception
     */
    public String getRoleGroupsWithUsers() throws Exception {  
        checkSessionAndUser();
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    	RolesGroupsHelper rolesGroupsHelper = new RolesGroupsHelper(userDetails);
    	
    	List<RolesGroup> roleGroups = rolesGroupsHelper.getRoleGroupsByUser(userDetails);
    	// Fetches users once per group by the group's name, so each group costs its own helper
    	// call.
    	roleGroups.stream().forEach(roleGroup -> roleGroup.setUsers(rolesGroupsHelper.getUsersByRoleGroup(roleGroup.getName())));
    	
		JSONArray dataGovernance = DataStewardHelper.buildDataGovernanceJSON(roleGroups, false);
		response.setContentType("text/json");
		// The JSON array is written straight into the response as text/json, and null is returned
		// so no view follows.
		response.getWriter().write(dataGovernance.toString());
		
		return null;
    }
    
    
  
}
