/*
 * Lists, edits and updates history types through HistoryTypeDAO and loads one history type for an
 * XML form. update passes the bound model itself, with the user's id, to the DAO. On failure it
 * returns dberror with the RequestStatus under SESSION_ERROR_OBJECT.
 */
package com.cs.cmm.admin.systables.action;

import com.cs.cmm.admin.systables.dao.HistoryTypeDAO;
import com.cs.cmm.admin.systables.form.HistoryType;
import com.cs.cmm.admin.systables.form.HistoryTypeForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;

public class HistoryTypeAction extends ErwinAction<HistoryTypeForm> {

    private static final String LISTINGGRID = "listinggrid";
    private static final String RESULTPAGE = "resultpage";
    private static final String HISTORYTYPEXML = "historytypexml";

    public String listing() throws Exception {
        HistoryTypeDAO historyTypeDao = new HistoryTypeDAO();
        ArrayList<HistoryType> alUt = historyTypeDao.getHistoryTypes();
        request.setAttribute("historyTypeList", alUt);
        return LISTINGGRID;
    }

    public String edit() throws Exception {
        // Unlike loadHistoryTypeXML, this method keeps the id as the raw request string and does
        // not parse it.
        String historyTypeId = request.getParameter("HISTORYTYPEID");
        request.setAttribute("historyTypeId", historyTypeId);
        return "edit";
    }

    public String update() throws Exception {
        HistoryTypeDAO historyTypeDao = new HistoryTypeDAO();
        System.out.println(model);
        RequestStatus ars = historyTypeDao.updateHistoryType(model, ApplicationUtil.getUserObject(request).getUserId());
        if (!ars.isRequestSuccess()) {
            request.setAttribute("SESSION_ERROR_OBJECT", ars);
            return "dberror";
        }
        request.setAttribute("result", "com.ads.rm.stb.alert.historytypesuccesupdated");
        return RESULTPAGE;
    }

    public String loadHistoryTypeXML() throws Exception {
        int historyTypeId = Integer.parseInt(request.getParameter("historyTypeId"));
        HistoryTypeDAO historyTypeDao = new HistoryTypeDAO();
        HistoryType mot = historyTypeDao.getHistoryTypeDetails(historyTypeId);
        // The DAO object itself is exposed as HistoryTypeForm; the action's model is not filled.
        request.setAttribute("HistoryTypeForm", mot);
        return HISTORYTYPEXML;
    }
}
