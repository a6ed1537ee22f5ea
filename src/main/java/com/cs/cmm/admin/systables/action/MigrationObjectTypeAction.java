package com.cs.cmm.admin.systables.action;

import com.cs.cmm.admin.systables.dao.MigrationObjectTypeDAO;
import com.cs.cmm.admin.systables.form.MigrationObjectType;
import com.cs.cmm.admin.systables.form.MigrationObjectTypeForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;

import org.apache.commons.beanutils.BeanUtils;

/**
 * This MigrationObjectTypeAction class handles the migration object type pages
 */
public class MigrationObjectTypeAction extends ErwinAction<MigrationObjectTypeForm> {
    /**
     * This DELETEVIEW is refer to the delete view Page
     */
    private static final String DELETEVIEW  = "deleteview";
    
    /**
     * This EMPTY is refer to the empty Page
     */
    private static final String EMPTY       = "empty";
    
    /**
     * This LISTINGGRID is refer to listinggrid list Page
     */
    private static final String LISTINGGRID = "listinggrid";
    
    /**
     * This RESULTPAGE is refer to the result Page
     */
    private static final String RESULTPAGE  = "resultpage";
    
    /**
     * This MIGRATIONOBJECTTYPEXML is refer to the form xml
     */
    private static final String MIGRATIONOBJECTTYPEXML = "migrationobjecttypexml";
    
    /**
     * This Listing Method for the listing page
     * @return String
     * @throws Exception exception
     */
    @Override
    public String listing() throws Exception {
        // Each call builds a fresh DAO and reads the full list again, so the grid always shows the
        // current table contents.
        MigrationObjectTypeDAO migrationObjectTypeDao = new MigrationObjectTypeDAO();
        ArrayList<MigrationObjectType> alEnv = migrationObjectTypeDao.getMigrationObjectTypes();
        request.setAttribute("migrationObjectTypeList", alEnv);
        return LISTINGGRID;
    }
    
    /**
     * This edit Method for the Edit page
     * @return String
     * @throws Exception exception
     */
    @Override
    public String edit() throws Exception {
        // The id is read from the upper-case parameter and handed on to the view as a string
        // without being parsed, so a missing or non-numeric id is not caught here.
        String migrationObjectTypeId = request.getParameter("MIGRATIONOBJECTTYPEID");
        request.setAttribute("migrationObjectTypeId", migrationObjectTypeId);
        return "edit";
    }
    
    /**
     * This empty Method for the empty page
     * @return String
     * @throws Exception exception
     */
    public String empty() throws Exception {
        return EMPTY;
    }
    
    /**
     * This create Method creates a migration object type
     * @return String
     * @throws Exception exception
     */
    @Override
    public String create() throws Exception {
        MigrationObjectType mot = new MigrationObjectType();
        // BeanUtils copies the submitted form into a new bean by matching property names, so a
        // field only reaches the DAO if both classes share a property of that name.
        BeanUtils.copyProperties(mot, model);
        MigrationObjectTypeDAO migrationObjectTypeDao = new MigrationObjectTypeDAO();
        // The id of the logged-in user goes along with the change; this throws if the request has
        // no user object.
        RequestStatus reqStatus = migrationObjectTypeDao.createMigrationObjectType(mot,
            ApplicationUtil.getUserObject(request).getUserId());
        
        // On failure the status object itself is put on the request under SESSION_ERROR_OBJECT for
        // the "dberror" view to show.
        if (!reqStatus.isRequestSuccess()) {
            request.setAttribute("SESSION_ERROR_OBJECT", reqStatus);
            return "dberror";
        } else {
            // The result holds a message key, not text, and it differs for create, update and
            // delete.
            request.setAttribute("result", "com.ads.rm.stb.alert.releasestatusobjtypesuccescreated");
            return RESULTPAGE;
        }
    }
    
    /**
     * This update Method updates a migration object type
     * @return String
     * @throws Exception exception
     */
    @Override
    public String update() throws Exception {
        MigrationObjectType mot = new MigrationObjectType();
        // Unlike MigrationStatusAction.create, the id is not reset here, so create and update both
        // send whatever id the form posted.
        BeanUtils.copyProperties(mot, model);
        MigrationObjectTypeDAO migrationObjectTypeDao = new MigrationObjectTypeDAO();
        RequestStatus ars = migrationObjectTypeDao.updateMigrationObjectType(mot,
            ApplicationUtil.getUserObject(request).getUserId());
        
        if (!ars.isRequestSuccess()) {
            request.setAttribute("SESSION_ERROR_OBJECT", ars);
            return "dberror";
        } else {
            request.setAttribute("result", "com.ads.rm.stb.alert.releasestatusobjtypesuccesupdated");
            return RESULTPAGE;
        }
    }
    
    /**
     * This deleteview Method for the delete view page
     * @return String
     * @throws Exception exception
     */
    public String deleteview() throws Exception {
        String migrationObjectTypeId = request.getParameter("MIGRATIONOBJECTTYPEID");
        request.setAttribute("migrationObjectTypeId", migrationObjectTypeId);
        
        return DELETEVIEW;
    }
    
    /**
     * This delete Method deletes a migration object type
     * @return String
     * @throws Exception exception
     */
    public String delete() throws Exception {
        MigrationObjectType mot = new MigrationObjectType();
        // Delete copies the whole form as well, so the id to delete comes from the posted model
        // and not from a request parameter.
        BeanUtils.copyProperties(mot, model);
        MigrationObjectTypeDAO migrationObjectTypeDao = new MigrationObjectTypeDAO();
        RequestStatus ars = migrationObjectTypeDao.deleteMigrationObjectType(mot,
            ApplicationUtil.getUserObject(request).getUserId());
        
        if (!ars.isRequestSuccess()) {
            request.setAttribute("SESSION_ERROR_OBJECT", ars);
            return "dberror";
        } else {
            request.setAttribute("result", "com.ads.rm.stb.alert.releasestatusobjtypesuccesdeleted");
            return RESULTPAGE;
        }
    }
    
    /**
     * This loadMigrationObjectTypeXML Method loads the form xml
     * @return String
     * @throws Exception exception
     */
    public String loadMigrationObjectTypeXML() throws Exception {
        String formMode = request.getParameter("formMode");
        
        // Any formMode other than "new", including a missing one, counts as edit mode and requires
        // a numeric id.
        if (!"new".equalsIgnoreCase(formMode)) {
            // Integer.parseInt throws NumberFormatException on a missing or non-numeric id, which
            // ends the request before the XML view is chosen.
            int migrationObjectTypeId = (Integer.parseInt(request.getParameter("migrationObjectTypeId")));
            MigrationObjectTypeDAO migrationObjectTypeDao = new MigrationObjectTypeDAO();
            MigrationObjectType mot = migrationObjectTypeDao.getMigrationObjectTypeDetails(migrationObjectTypeId);
            // The copy runs from the loaded bean into the model, the opposite way from create and
            // update, so the form is shown pre-filled.
            BeanUtils.copyProperties(model, mot);
        }
        
        request.setAttribute("formMode", formMode);
        // The model is published under "MigrationObjectTypeForm" even in "new" mode, where it
        // holds only what was bound from the request.
        request.setAttribute("MigrationObjectTypeForm", model);
        
        return MIGRATIONOBJECTTYPEXML;
    }
    
}
