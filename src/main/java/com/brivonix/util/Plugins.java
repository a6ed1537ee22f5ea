/*
 * Handles the plugin screens: listing plugins, preparing the add and edit forms, saving a plugin
 * with its icon, and filling the plugin popup grid. Each action method reads request parameters
 * and the "userDetails" object from the current session, calls PluginHelper, places results in
 * request attributes and returns a view name. updatePlugin works on the inherited model and
 * uploaded file filled from the submitted form, so the add or edit form must have been posted
 * before it runs. editPlugin loads the chosen plugin into the same model.
 */
package com.brivonix.util;

import com.ads.forms.PluginForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This Action class is deals with SM Plugins.
 *
 */
public class Plugins extends ErwinAction<PluginForm> {
    /**
     * The String constants are the view names returned to the framework, which maps each one to a
     * page.
     */
    private static final Logger LOGGER = LogManager.getLogger(Plugins.class);
    private static final String LIST = "list";
    private static final String ADD = "add";
    private static final String SUCCESS = "success";
    private static final String POPUPGRID = "popupgrid";

    /**
     * Action method for plugins listing.
     *
     * @return the list view.
     * @throws Exception
     */
    public String getPlugins() throws Exception {
        // getSession(false) does not create a session, so a logged-in session holding
        // "userDetails" must already exist.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // Two lookups per user: the plain list feeds the listing page, while the list fetched with
        // the true flag is cached on the user's session object for later use.
        List pluginList = PluginHelper.getPlugins(userDetails.getUserId());
        List pluginAllList = PluginHelper.getPlugins(userDetails.getUserId(), true);
        userDetails.setPluginList(pluginAllList);
        // Sets the attribute again so the updated plugin list on userDetails is kept in the
        // session.
        session.setAttribute("userDetails", userDetails);
        request.setAttribute("pluginList", pluginList);
        return LIST;
    }

    public String addPlugin() throws Exception {
        // The row ids are passed through unchanged so the add form can post them back;
        // updatePlugin derives the new plugin's order from them.
        String rowId = request.getParameter("rowIds");
        String pluginTitles = PluginHelper.getPluginTitles();
        // The access combo offers exactly two values, Public and Private, with labels looked up
        // for the current user's language.
        List<ComboUtil> options= Stream.of(
                new ComboUtil(LanguageUtil.getLangPropertyForUser("","com.ads.mm.tm.pluginaccesspub"),"Public"),
                new ComboUtil(LanguageUtil.getLangPropertyForUser("","com.ads.mm.tm.pluginaccesspri"),"Private"))
                .collect(Collectors.toList());
        request.setAttribute("OPTIONS", options);
        request.setAttribute("RESPONSE_TEXT",pluginTitles);
        request.setAttribute("rowIds", rowId);
        return ADD;
    }

    public String editPlugin() throws Exception {
        String pluginTitles = PluginHelper.getPluginTitles();
        List<ComboUtil> options= Stream.of(
                new ComboUtil(LanguageUtil.getLangPropertyForUser("","com.ads.mm.tm.pluginaccesspub"),"Public"),
                new ComboUtil(LanguageUtil.getLangPropertyForUser("","com.ads.mm.tm.pluginaccesspri"),"Private"))
                .collect(Collectors.toList());
        String pluginId = request.getParameter("pluginId");
        // Replaces the form model with the stored plugin so the edit page shows its current
        // values.
        model = PluginHelper.getPluginById(pluginId);
        request.setAttribute("OPTIONS", options);
        request.setAttribute("responseText",pluginTitles);
        return "edit";
    }

    public String updatePlugin() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String operation = request.getParameter("operation");
        File formFile = null;
        boolean isOldIcon = false;
        String rowIds = model.getRowIds();
        int rowOrderId = 1;
        InputStream inputContent = null;
        byte[] data = null;
        // The new plugin goes after the existing rows: for rowIds "3,7,9" there are 3 ids, so
        // rowOrderId is 4; with no ids it stays 1.
        if (rowIds != null && rowIds.length() != 0) {
            rowOrderId = rowIds.split(",").length + 1;
        }
        // Path of the bundled icon used when no file is posted at all.
        String defaultIconPath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "images"
                + ApplicationUtil.AMM_FILE_SEPERATOR + "default_plugin_icon.png";
        try {
            formFile = file;

            // Three icon cases: a non-empty upload is validated and read; a null file reads the
            // default icon and flags isOldIcon; an upload with an empty name leaves data null and
            // isOldIcon false.
            if (formFile != null) {
                String fileName = getUploadFileName();
                if (fileName.length() > 0) {
                // An extension that fails the check stops the save and returns the error flag and
                // message to the success view without touching the model.
                if (!ApplicationUtil.checkFileExtension(fileName)) {
                    request.setAttribute("List", "Malicious files are not allowed to upload");
                    request.setAttribute("option", "plugin");
                    request.setAttribute("flag", "pluginError");
                    return SUCCESS;
                }
				inputContent = new FileInputStream(formFile);
                data = IOUtils.toByteArray(inputContent);
                isOldIcon = false;
                }
            } else {
                File defaultFile = new SaferFile(defaultIconPath);
                inputContent = new FileInputStream(defaultFile);
                data = IOUtils.toByteArray(inputContent);
                isOldIcon = true;
            }
            // Model fields must all be set before the helper call below, since that call saves the
            // model as it stands.
            model.setData(data);
            model.setLoginUser(userDetails.getUserId());

            //user created and modified by
            model.setCreatedBy(userDetails.getUserId());
            model.setLastModifiedBy(userDetails.getUserId());

            model.setIsOldIcon(isOldIcon);
            model.setPluginOrder(rowOrderId);
            // An empty access value falls back to Public.
            if(model.getAccess().equals("")){
                model.setAccess("Public");
            }
            // The "operation" parameter picks the write; each branch sets the List, option and
            // flag attributes the success view reads, plus the model message.
            if (operation.equalsIgnoreCase("addPlugin")) {
                PluginHelper.addPlugin(model);
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.pluginaddsucc"));
                request.setAttribute("option", "plugin");
                request.setAttribute("flag", "add");
                model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.pluginaddsucc"));
                return SUCCESS;
            } else if (operation.equalsIgnoreCase("editPlugin")) {
                PluginHelper.editPlugin(model);
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.plugineditsucc"));
                request.setAttribute("option", "plugin");
                request.setAttribute("flag", "edit");
                model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.plugineditsucc"));
                return SUCCESS;
            }
        } catch (Exception ex) {
            LOGGER.error("Exception in updatePlugin Method report", ex);
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.pluginaddfailed"));
            request.setAttribute("option", "plugin");
            request.setAttribute("flag", "pluginError");
            model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.pluginaddfailed"));
            return SUCCESS;
        }
        // Reached only when operation matches neither addPlugin nor editPlugin; null means no view
        // is rendered.
        return null;
    }

    public String pluginPopupGrid() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // Uses the same flagged list that getPlugins caches on the session.
        List pluginList = PluginHelper.getPlugins(userDetails.getUserId(), true);
        request.setAttribute("pluginList", pluginList);
        return POPUPGRID;
    }
}
