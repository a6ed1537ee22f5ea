/*
 * Serves the environment admin screens: listing, create, update and delete of Environment rows
 * through EnvironmentDAO, a grid of promote environments, and an XML form loader. Create, update
 * and delete copy the bound EnvironmentForm into a fresh Environment with BeanUtils and call the
 * DAO with the current user's id. On failure they place the RequestStatus under
 * SESSION_ERROR_OBJECT and return dberror. On success they store a message key, not display text,
 * under result for the resultpage view.
 */
package com.cs.cmm.admin.systables.action;

import com.cs.cmm.admin.systables.dao.EnvironmentDAO;
import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.admin.systables.form.EnvironmentForm;
import com.cs.cmm.util.ReleaseManagerUtil;
import com.quarazo.action.ErwinAction;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class EnvironmentAction extends ErwinAction<EnvironmentForm> {

    private static final String LISTINGGRID = "listinggrid";
    private static final String DELETEVIEW = "deleteview";
    private static final String EMPTY = "empty";
    private static final String RESULTPAGE = "resultpage";
    private static final String ENVIRONMENTSTABGRID = "environmenttabgrid";
    private static final String ENVIRONMENTXML = "environmentxml";

    public String listing() throws Exception {
        EnvironmentDAO environmDao = new EnvironmentDAO();
        ArrayList<Environment> alEnv = environmDao.getEnvironments();
        // The list goes both on the model and into the EnvironmentList request attribute. The id 1
        // and the name and description strings set next are fixed values, not taken from the list.
        model.setEnvironments(alEnv);
        model.setEnvironmentId(1);
        model.setEnvironmentName("Environments");
        model.setDescription("Description");
        request.setAttribute("EnvironmentList", alEnv);
        return LISTINGGRID;
    }

    public String edit() throws Exception {
        // Integer.parseInt throws NumberFormatException when ENVIRONMENTID is missing or not
        // numeric; deleteview parses it the same way.
        int environmentId = Integer.parseInt(request.getParameter("ENVIRONMENTID"));
        request.setAttribute("environmentId", environmentId);
        return "edit";
    }

    public String empty() throws Exception {
        return EMPTY;
    }

    public String create() throws Exception {
        Environment env = new Environment();
        // BeanUtils.copyProperties takes the destination first, so values flow from the form into
        // env.
        BeanUtils.copyProperties(env, model);
        // The id is reset to 0 after the copy, so an id carried on the form is not passed to
        // createEnvironment.
        env.setEnvironmentId(0);
        EnvironmentDAO environmDao = new EnvironmentDAO();
        RequestStatus reqStatus = environmDao.createEnvironment(env,
                ApplicationUtil.getUserObject(request).getUserId());
        if (!reqStatus.isRequestSuccess()) {
            request.setAttribute("SESSION_ERROR_OBJECT", reqStatus);
            return "dberror";
        }
        request.setAttribute("result", "com.ads.rm.stb.alert.environmentsuccescreated");
        return RESULTPAGE;
    }

    public String update() throws Exception {
        Environment env = new Environment();
        BeanUtils.copyProperties(env, model);
        EnvironmentDAO environmDao = new EnvironmentDAO();
        RequestStatus ars = environmDao.updateEnvironment(env, ApplicationUtil.getUserObject(request).getUserId());
        if (!ars.isRequestSuccess()) {
            request.setAttribute("SESSION_ERROR_OBJECT", ars);
            return "dberror";
        }
        request.setAttribute("result", "com.ads.rm.stb.alert.environmentsuccesupdated");
        return RESULTPAGE;
    }

    public String deleteview() throws Exception {
        int environmentId = Integer.parseInt(request.getParameter("ENVIRONMENTID"));
        request.setAttribute("environmentId", environmentId);
        return DELETEVIEW;
    }

    public String delete() throws Exception {
        Environment env = new Environment();
        BeanUtils.copyProperties(env, model);
        EnvironmentDAO environmDao = new EnvironmentDAO();
        RequestStatus ars = environmDao.deleteEnvironment(env, ApplicationUtil.getUserObject(request).getUserId());
        if (!ars.isRequestSuccess()) {
            request.setAttribute("SESSION_ERROR_OBJECT", ars);
            return "dberror";
        }
        request.setAttribute("result", "com.ads.rm.stb.alert.environmentsuccesdeleted");
        return RESULTPAGE;
    }

    public String loadEnvironmentsGrid() throws Exception {

        String mode = request.getParameter("mode");
        EnvironmentDAO environmDao = new EnvironmentDAO();
        // Gathers three sources for one grid: the release environments, the system manager systems
        // with their environments, and the stored promote-environment map. The requested mode is
        // passed along with them.
        List<Environment> releaseEnvironmentsList = environmDao.getEnvironmentsGrid();
        List<SystemEnvironmentVO> systemEnvironmentsList = environmDao.getSystemManagerSysAndEnvs();
        Map<String, String> promoteEnvMap = environmDao.getPromoteEnvs();
        request.setAttribute("rmEnvironmentList", releaseEnvironmentsList);
        request.setAttribute("smEnvironmentList", systemEnvironmentsList);
        request.setAttribute("promoteEnvMap", promoteEnvMap);
        request.setAttribute("mode", mode);
        return ENVIRONMENTSTABGRID;
    }

    public String saveEnvironmentsGrid() throws Exception {

        String promoteEnvValuesJSON = request.getParameter("gridValues");
        ReleaseManagerUtil rmUtil = new ReleaseManagerUtil();
        // The grid JSON from gridValues is passed unparsed to ReleaseManagerUtil, which performs
        // the insert or update. On success the same grid result name is returned.
        RequestStatus reqStatus = rmUtil.insertOrUpdatePromoteEnvs(promoteEnvValuesJSON);
        if (!reqStatus.isRequestSuccess()) {
            request.setAttribute("SESSION_ERROR_OBJECT", reqStatus);
            return "dberror";
        }
        return ENVIRONMENTSTABGRID;
    }

    public String loadEnvironmentXML() throws Exception {
        String formMode = request.getParameter("formMode");
        // Any formMode other than new, compared ignoring case, loads the environment by id and
        // copies it into the model. For new, the model keeps whatever the request bound.
        if (!"new".equalsIgnoreCase(formMode)) {
            int environmentId = Integer.parseInt(request.getParameter("environmentId"));
            EnvironmentDAO environmDao = new EnvironmentDAO();
            Environment env = environmDao.getEnvironmentDetails(environmentId);
            // Here the copy runs the other way from create: env is the source and model is the
            // destination.
            BeanUtils.copyProperties(model, env);
        }
        request.setAttribute("formMode", formMode);
        request.setAttribute("EnvironmentForm", model);
        return ENVIRONMENTXML;
    }
}
