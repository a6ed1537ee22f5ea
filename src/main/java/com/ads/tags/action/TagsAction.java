/*
 * Handles tag management requests: it loads the tag form and grid, adds, updates and deletes tags,
 * serves tag lists as JSON, and attaches tags to or detaches them from objects. Each handler reads
 * request parameters, and often the "userDetails" session attribute, then delegates to TagsHelper
 * and the association, workflow or business term helpers. Results go back either as request
 * attributes plus a returned view name, or as JSON written straight to the response with null
 * returned. Response-page text is "success`" or "failure`" followed by a detail, with backticks
 * separating the fields. The class keeps no per-request state of its own; request, response and
 * model come from ErwinAction.
 */
package com.ads.tags.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.exceptions.ActionException;
import com.ads.api.exceptions.RelationshipDetailNotFoundException;
import com.ads.association.ADSAssociationHelper;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.tags.form.TagForm;
import com.ads.tags.helper.TagsHelper;
import com.ads.tags.vo.Tag;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.action.ErwinAction;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class TagsAction extends ErwinAction<TagForm> {

    private static Logger logger = LogManager.getLogger(TagsAction.class);

    private static final String TAGSFORM = "TagsForm";

    private static final String TAGSGRID = "TagsGrid";

    private static final String RESPONSEPAGE = "responsepage";

    /**
     * View name returned by tagsManager() once the session check passes.
     */
    private static final String tagsManager = "tagsmanager";

    public String loadTagForm() {

        // "edit" in any letter case selects edit mode; any other value, or none, builds the add
        // form.
        String formMode = request.getParameter("formMode");
        ArrayList<String> allTagNames = new ArrayList<String>();
        TagsHelper tagHelper = new TagsHelper();
        CustomTypeHelper nodesHelper = new CustomTypeHelper();

        if ("edit".equalsIgnoreCase(formMode)) {
            String tagId = request.getParameter("tagId");
            // Edit mode needs a numeric tagId parameter, because parseInt throws
            // NumberFormatException on a missing or non-numeric value.
            Tag tag = tagHelper.getTag(Integer.parseInt(tagId));
            List<String> scopeIds = tag.getScopeIds();

            List<Tag> tagsList = tagHelper.loadAllTags();
            if (tagsList != null && !tagsList.isEmpty()) {

                for (Tag edittag : tagsList) {

                    allTagNames.add(edittag.getName());
                }
            }
            // Drops the edited tag's own name so the form can check duplicates only against other
            // tags. remove(Object) deletes just the first match, so if two tags share this name
            // the other copy stays in the list.
            allTagNames.remove(tag.getName());
            request.setAttribute("allEditTagNames", allTagNames);
            request.setAttribute("editedscopeIds", scopeIds);
            request.setAttribute("tag", tag);
        } else {
            List<Tag> tagsList = tagHelper.loadAllTags();
            if (tagsList != null && !tagsList.isEmpty()) {
                for (Tag tag : tagsList) {
                    allTagNames.add(tag.getName());
                }
            }

            request.setAttribute("allTagNames", allTagNames);
        }
        // LinkedHashMap keeps insertion order, so business types come before technical types. A
        // technical key equal to a business key replaces the name but keeps the earlier position.
        HashMap hm = new LinkedHashMap<>();
        List<CustomTypeForm> businessAssetNodes = nodesHelper.getCustomNodes(false, "ENABLED");
        HashMap<String, String> technicalAssetNodes = nodesHelper.getTechnicalNodes();
        for (CustomTypeForm businessAssetNode : businessAssetNodes) {
            hm.put(businessAssetNode.getObjectTypeId(), businessAssetNode.getName());
        }
        for (Map.Entry<String, String> entry : technicalAssetNodes.entrySet()) {
            hm.put(entry.getKey(), entry.getValue());
        }
        request.setAttribute("tagtypeslist", hm);

        request.setAttribute("formMode", formMode);
        return TAGSFORM;
    }

    /**
     * Builds a Tag from the bound form and asks TagsHelper to create it, linked to the raw
     * tagTypeIds string and the session user.
     */
    public String addTag() throws Exception {

        // getSession(false) does not create a session, so this handler needs an existing session
        // holding "userDetails".
        HttpSession session = request.getSession(false);

        String tagTypeIdsList = request.getParameter("tagTypeIds");
        TagForm tagForm = model;
        Tag tag = new Tag();

        // BeanUtils copies each readable form property onto the same-named writable Tag property,
        // with the destination as the first argument.
        BeanUtils.copyProperties(tag, tagForm);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        TagsHelper tagHelper = new TagsHelper();

        RequestStatus requestStatus = tagHelper.addTag(tag, tagTypeIdsList, userDetails);
        if (requestStatus.isRequestSuccess()) {
            // On success the reply carries the helper's user object instead of its status message.
            request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
        } else {
            request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
        }
        return RESPONSEPAGE;
    }

    public String updateTag() throws Exception {

        HttpSession session = request.getSession(false);
        int tagId = Integer.parseInt(request.getParameter("tagId"));
        String tagTypeIdsList = request.getParameter("tagTypeIds");
        TagForm tagForm = model;
        Tag tag = new Tag();

        BeanUtils.copyProperties(tag, tagForm);
        // Set after the bean copy so the id from the request parameter wins over any id copied
        // from the form.
        tag.setId(tagId);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        TagsHelper tagHelper = new TagsHelper();

        // An empty or missing tagTypeIds is sent as null rather than "", so the helper gets one
        // form for "no types".
        RequestStatus requestStatus = tagHelper.updateTag(tag, StringUtils.isEmpty(tagTypeIdsList) ? null : tagTypeIdsList,
                true, userDetails);

        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
        } else {
            request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
        }

        return RESPONSEPAGE;
    }

    public String loadAllTags() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // Only this handler builds TagsHelper with the user details; loadAllTagsForDashboard
        // passes them per call instead.
        TagsHelper tagHelper = new TagsHelper(userDetails);
        List<Tag> tagsList = tagHelper.loadAllTagsForGrid();
        request.setAttribute("tagsList", tagsList);
        return TAGSGRID;
    }

    public String loadAllTagsForDashboard() throws Exception {

        TagsHelper tagHelper = new TagsHelper();
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        List<Tag> loadAllTags = tagHelper.loadAllTagsForDashboard(userDetails);
        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        ObjectMapper mapper = new ObjectMapper();
        // Jackson serialises the whole list as a JSON array. Returning null signals that the body
        // is already written and no view name applies.
        writer.print(mapper.writeValueAsString(loadAllTags));
        writer.flush();
        return null;
    }

    /**
     * Returns the Tags data in the format used by the BGM component.
     *
     * @return null
     */
    public String getObjectTypeBGMTags() throws Exception {
        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");
        TagsHelper tagsHelper = new TagsHelper();
        // The options are every tag available for the object type, and the value is the ids of
        // tags already linked to this specific object.
        JSONArray dataArray = tagsHelper.getObjectTypeTags(objectTypeId);
        ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
        List<String> associationIdsList = adsAssociationHelper.getAssociationTargetIds(objectId, objectTypeId,
                AMMObjectTypes.TAG_ID);
        JSONObject tagsDataObj = new JSONObject();
        tagsDataObj.put("label", "Tags");
        tagsDataObj.put("options", dataArray);
        // Marked read-only, unlike getObjectTypeTags, which returns the same two lists under the
        // keys "data" and "selectedData".
        tagsDataObj.put("readonly", true);
        tagsDataObj.put("noOptionValue", "No Tags Available");
        tagsDataObj.put("value", associationIdsList);

        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        writer.print(tagsDataObj);
        writer.flush();
        return null;
    }

    public String getObjectTypeTags() throws Exception {
        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");
        TagsHelper tagsHelper = new TagsHelper();
        JSONArray dataArray = tagsHelper.getObjectTypeTags(objectTypeId);
        ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
        List<String> associationIdsList = adsAssociationHelper.getAssociationTargetIds(objectId, objectTypeId,
                AMMObjectTypes.TAG_ID);
        JSONObject tagsDataObj = new JSONObject();
        tagsDataObj.put("data", dataArray);
        tagsDataObj.put("selectedData", associationIdsList);

        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        writer.print(tagsDataObj);
        writer.flush();
        return null;
    }

    /**
     * Adds or removes one tag association on an object, first creating the tag when tagId is "0",
     * then resets the object's workflow status and, for business terms, its publish status.
     */
    public String updateObjectAssociationTag() throws Exception {
        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");
        String newTagName = request.getParameter("tagName");
        String flag = request.getParameter("flag");
        String tagId = request.getParameter("tagId");
        RequestStatus requestStatus = null;

        TagsHelper tagsHelper = new TagsHelper();

        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
        try {
            // A tagId of "0" means the tag doesn't exist yet: it is created from tagName, and its
            // new id is the helper's user object. If creation fails, tagId becomes null and the
            // failure branch below reports the helper's message.
            if ("0".equals(tagId)) {
                requestStatus = tagsHelper.onNewTagAdded(newTagName, objectTypeId, userDetails);
                if (requestStatus.isRequestSuccess()) {
                    tagId = requestStatus.getUserObject() + "";
                } else {
                    tagId = null;
                }
            }
            if (StringUtils.isNotEmpty(tagId)) {
                // Only the exact value "add" links the tag. Every other value unlinks it.
                if (flag.equals("add")) {
                    adsAssociationHelper.setAssociationData(objectId, objectTypeId, tagId, AMMObjectTypes.TAG_ID);
                } else {
                    adsAssociationHelper.deleteAssociationData(objectId, objectTypeId, tagId, AMMObjectTypes.TAG_ID);
                }

                String fromFlag = request.getParameter("from");
                // The workflow status is reset, recorded as UPDATED, unless the call comes from
                // "pendingObjects" or the object is a system, project or subject type.
                if (!"pendingObjects".equalsIgnoreCase(fromFlag) && !objectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID)
                        && !objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)
                        && !objectTypeId.equals(AMMObjectTypes.MM_SUBJECT_ID)) {
                    WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
                    workFlowNodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(objectId)),
                            Integer.parseInt(objectTypeId), WorkflowNode.ActionPerformed.UPDATED, null, true);

                }
                // A tag change on a business term resets its publish status via
                // updatePublishStatus(..., false) for that one term id.
                if (objectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {

                    List<Integer> businessTermIds = new ArrayList<Integer>();
                    businessTermIds.add(Integer.valueOf(Integer.parseInt(objectId)));
                    BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper(userDetails);
                    businessTermsHelper.updatePublishStatus(businessTermIds, false);
                }
                // Reply format is "success`<tagId>`<message>". The message part is empty unless a
                // new tag was created in this call.
                request.setAttribute("responseText", "success`" + tagId + "`"
                        + ((requestStatus != null) ? requestStatus.getStatusMessage() : ""));
            } else {
                request.setAttribute("responseText", "failure`"
                        + ((requestStatus != null) ? requestStatus.getStatusMessage() : ""));
            }
            return RESPONSEPAGE;
        } catch (SQLException | IllegalArgumentException | RelationshipDetailNotFoundException ex) {
            logger.error("Exception occured at TagsAction: updateObjectAssociationTag method ", ex);
            ActionException ae = new ActionException("An error has occurred while processing request.");
            request.setAttribute("responseText", "failure`" + ae.getMessage());
            throw ae;
        }

    }

    /**
     * Get the tag to be deleted from the request and delete it from AMM
     *
     * @return Returns RESPONSEPAGE
     * @throws Exception
     */
    public String deleteTag() throws Exception {
        String tagId = request.getParameter("tagId");
        TagsHelper ruleHelper = new TagsHelper();
        // The tagId string goes to the helper without parsing, so this method never checks its
        // format.
        RequestStatus reqStatus = ruleHelper.deleteTag(tagId);
        if (reqStatus.isRequestSuccess()) {
            // Unlike add and update, success here reports the status message, not the user object.
            request.setAttribute("responseText", "success`" + reqStatus.getStatusMessage());
        } else {
            request.setAttribute("responseText", "failure`" + reqStatus.getStatusMessage());
        }

        return RESPONSEPAGE;
    }

    public String tagsManager() throws Exception {
        // Any result other than "active" is returned as the view, so the tag manager page is shown
        // only for an active session and user.
        String actionPage = this.checkSessionAndUser();
        if (!actionPage.equals("active")) {
            return actionPage;

        }
        return tagsManager;
    }

    /**
     * Creates a tag from tagName for the given object type without linking it to any object. On
     * success it replies with the helper's user object.
     */
    public String onNewTagAdded() throws Exception {
        String newTagName = request.getParameter("tagName");
        String objectTypeId = request.getParameter("objectTypeId");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        RequestStatus requestStatus = null;

        TagsHelper tagsHelper = new TagsHelper();

        requestStatus = tagsHelper.onNewTagAdded(newTagName, objectTypeId, userDetails);

        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
        } else {
            request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
        }

        return RESPONSEPAGE;
    }

}
