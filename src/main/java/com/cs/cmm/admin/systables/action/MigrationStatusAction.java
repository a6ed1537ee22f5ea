package com.cs.cmm.admin.systables.action;

import com.cs.cmm.admin.systables.dao.MigrationStatusDAO;
import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.quarazo.action.ErwinAction;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;

import org.apache.commons.beanutils.BeanUtils;

/**
 * This MigrationStatusAction class handles the migration status pages
 */
public class MigrationStatusAction extends ErwinAction<MigrationStatus> {
    /**
     * This LISTINGGRID is refer to listinggrid list Page
     */
    private static final String LISTINGGRID    = "listinggrid";
    
    /**
     * This EMPTY is refer to the empty Page
     */
    private static final String EMPTY          = "empty";
    
    /**
     * This DELETEVIEW is refer to the delete view Page
     */
    private static final String DELETEVIEW     = "deleteview";
    
    /**
     * This RESULTPAGE is refer to the result Page
     */
    private static final String RESULTPAGE     = "resultpage";
    
    /**
     * This MIGRATIONSTATUSXML is refer to the form xml
     */
    private static final String MIGRATIONSTATUSXML = "migrationstatusxml";
    
    /**
     * This empty Method for the empty page
     * @return String
     * @throws Exception exception
     */
    public String empty() throws Exception {
        return EMPTY;
    }
    
    /**
     * This Listing Method for the listing page
     * @return String
     * @throws Exception exception
     */
    public String listing() throws Exception {
        MigrationStatusDAO migrationStatusDao = new MigrationStatusDAO();
        // The DAO method name is spelled getMigrationStatuss and must be called by that exact
        // name.
        ArrayList<MigrationStatus> alUt = migrationStatusDao.getMigrationStatuss();
        request.setAttribute("migrationStatusList", alUt);
        return LISTINGGRID;
    }
    
    /**
     * This edit Method for the Edit page
     * @return String
     * @throws Exception exception
     */
    public String edit() throws Exception {
        // The id stays a string here; it is parsed only later in loadMigrationStatusXML.
        String migrationStatusId = request.getParameter("MIGRATIONSTATUSID");
        request.setAttribute("migrationStatusId", migrationStatusId);
        return "edit";
    }
    
    /**
     * This update Method updates a migration status
     * @return String
     * @throws Exception exception
     */
    public String update() throws Exception {
        MigrationStatus ms = new MigrationStatus();
        // The model already is a MigrationStatus, yet it is copied into a new instance before
        // being passed to the DAO.
        BeanUtils.copyProperties(ms, model);
        MigrationStatusDAO migrationStatusDao = new MigrationStatusDAO();
        RequestStatus ars = migrationStatusDao.updateMigrationStatus(ms,
            ApplicationUtil.getUserObject(request).getUserId());
        
        if (!ars.isRequestSuccess()) {
            request.setAttribute("SESSION_ERROR_OBJECT", ars);
            return "dberror";
        } else {
            request.setAttribute("result", "com.ads.rm.stb.alert.releasestatussuccesupdated");
            return RESULTPAGE;
        }
    }
    
    /**
     * This create Method creates a migration status
     * @return String
     * @throws Exception exception
     */
    public String create() throws Exception {
        MigrationStatus ms = new MigrationStatus();
        BeanUtils.copyProperties(ms, model);
        // The id is forced to 0 after copying so that any id bound from the request is not sent
        // along with a create.
        ms.setMigrationStatusId(0);
        MigrationStatusDAO migrationStatusDao = new MigrationStatusDAO();
        RequestStatus reqStatus = migrationStatusDao.createMigrationStatus(ms,
            ApplicationUtil.getUserObject(request).getUserId());
        
        if (!reqStatus.isRequestSuccess()) {
            request.setAttribute("SESSION_ERROR_OBJECT", reqStatus);
            return "dberror";
        } else {
            request.setAttribute("result", "com.ads.rm.stb.alert.releasestatussuccescreated");
            return RESULTPAGE;
        }
    }
    
    /**
     * This deleteview Method for the delete view page
     * @return String
     * @throws Exception exception
     */
    public String deleteview() throws Exception {
        String migrationStatusId = request.getParameter("MIGRATIONSTATUSID");
        request.setAttribute("migrationStatusId", migrationStatusId);
        
        return DELETEVIEW;
    }
    
    /**
     * This delete Method deletes a migration status
     * @return String
     * @throws Exception exception
     */
    public String delete() throws Exception {
        // The variable is named env but holds a MigrationStatus whose id comes from the posted
        // model.
        MigrationStatus env = new MigrationStatus();
        BeanUtils.copyProperties(env, model);
        
        MigrationStatusDAO migrationStatusDao = new MigrationStatusDAO();
        
        RequestStatus ars = migrationStatusDao.deleteMigrationStatus(env,
            ApplicationUtil.getUserObject(request).getUserId());
        
        if (!ars.isRequestSuccess()) {
            request.setAttribute("SESSION_ERROR_OBJECT", ars);
            return "dberror";
        } else {
            request.setAttribute("result", "com.ads.rm.stb.alert.releasestatussuccesdeleted");
            return RESULTPAGE;
        }
    }
    
    /**
     * This loadMigrationStatusXML Method loads the form xml
     * @return String
     * @throws Exception exception
     */
    public String loadMigrationStatusXML() throws Exception {
        String formMode = request.getParameter("formMode");
        
        // Only the case-insensitive value "new" skips the load; null or any other value leads to a
        // parse of migrationStatusId.
        if (!"new".equalsIgnoreCase(formMode)) {
            // A missing or non-numeric migrationStatusId makes parseInt throw
            // NumberFormatException.
            int migrationStatusId = (Integer.parseInt(request.getParameter("migrationStatusId")));
            MigrationStatusDAO migrationStatusDao = new MigrationStatusDAO();
            MigrationStatus mot = migrationStatusDao.getMigrationStatusDetails(migrationStatusId);
            // The loaded record is copied over the bound model, so the stored values take the
            // place of any request values of the same name.
            BeanUtils.copyProperties(model, mot);
        }
        
        request.setAttribute("MigrationStatusForm", model);
        request.setAttribute("formMode", formMode);
        
        return MIGRATIONSTATUSXML;
    }
}
