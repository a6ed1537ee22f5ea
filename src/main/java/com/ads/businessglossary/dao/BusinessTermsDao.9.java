package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.exceptions.NotSupportedException;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.tags.helper.TagsHelper;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SDIClassificationDao;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessTermsDao extends AbstractBusinessGlossaryDao {

    private static final Logger logger = LogManager.getLogger(BusinessGlossaryDao.class.getName());

    private boolean isOracle = false;

    public List<BusinessTermForm> getAllHeirarchyBusinessTerms(Connection con, boolean isUseConnection,
            Integer viewId, int pageSize, long rowCount, JSONObject searchCriteria, JSONObject loadingOptions) throws Exception {
        boolean isCompactView = false;
        boolean loadWorkflowStatus = true;
        boolean loadKeyValues = false;
        String selectedLetter = null, catalogTypeId = null;
        if (searchCriteria != null) {
            if (searchCriteria.has("SelectedLetter")) {
                selectedLetter = searchCriteria.getString("SelectedLetter");
            }
            if (searchCriteria.has("catalogTypeId")) {
                catalogTypeId = searchCriteria.getString("catalogTypeId");
            }
        }
        if (loadingOptions != null) {
            if (loadingOptions.has("compactview")) {
                isCompactView = loadingOptions.getBoolean("compactview");
            }
            if (loadingOptions.has("loadWorkflowStatus")) {
                loadWorkflowStatus = loadingOptions.getBoolean("loadWorkflowStatus");
            }
            if (loadingOptions.has("loadKeyValues")) {
                loadKeyValues = loadingOptions.getBoolean("loadKeyValues");
            }
        }
        WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
        if (con == null || !isUseConnection) {
            con = ADSConnectionPool.getConnection();
        }
        PreparedStatement pstm = queryWithCriteriaCreator(viewId, pageSize, rowCount, searchCriteria, isCompactView,
                selectedLetter, catalogTypeId, con, false);
        ResultSet rs = null;

        // "Top" limits the result to the first 100 rows
        boolean fiftyFlag = false;
        if (selectedLetter != null) {
            if (selectedLetter.equalsIgnoreCase("Top")) {
                fiftyFlag = true;
            } else {
                fiftyFlag = false;
            }
        }

        int i = 1;
        List<BusinessTermForm> businessTermsList = new ArrayList<>();
        try {
            rs = pstm.executeQuery();
            KeyValueHelper keyValueHelper = new KeyValueHelper();
            TagsHelper tagsHelper = new TagsHelper();

            while (rs.next()) {
                BusinessTermForm businessTermsForm = new BusinessTermForm();
                businessTermsForm.setCatalogId(rs.getInt("CATEGORY_ID"));
                businessTermsForm.setRowCount(rs.getInt("SLNO"));
                businessTermsForm.setCategoryName(rs.getString("CATEGORY_NAME"));
                businessTermsForm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
                businessTermsForm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
                businessTermsForm.setDefinition(rs.getString("DEFINITION"));
                businessTermsForm.setDescription(rs.getString("DESCRIPTION"));
                businessTermsForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
                businessTermsForm.setSdiAssociationList(ApplicationUtil.convertSdiClassNamesIntoSdiAssociationList(rs.getString("SDI_CLASS_NAME")));
                String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS"));
                businessTermsForm.setStatus(status);
                businessTermsForm.setStatusId(rs.getInt("STATUS"));
                String dataCollectionType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, rs.getInt("DATA_COLLECTION_TYPE") + "");
                businessTermsForm.setDataCollectionType(dataCollectionType);
                businessTermsForm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
                businessTermsForm.setAcronym(rs.getString("ACRONYM"));
                businessTermsForm.setPublish(rs.getString("PUBLISH"));
                businessTermsForm.setValid(rs.getString("VALID").equals("y"));
                businessTermsForm.setNotes(rs.getString("NOTES"));
                businessTermsForm.setTermImage(rs.getString("TERM_IMAGE"));

                // Return ID values for master items
                businessTermsForm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
                businessTermsForm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
                businessTermsForm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));

                String workflowStatus = "";
                if (loadWorkflowStatus) {
                    JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStageWithConnection(rs.getInt("BUS_TERM_ID") + "",
                            AMMObjectTypes.BGM_TERM_ID, con);
                    try {
                        if (jsonObj.has("statusTitle")) {
                            workflowStatus = jsonObj.getString("statusTitle");
                        }
                    } catch (JSONException ex) {
                        LogManager.getLogger(BusinessTermsHelper.class.getName()).error(ex);
                    }
                }
                businessTermsForm.setWorkflowStatus(workflowStatus);
                // Objects types lookup
                String dataObjectType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, rs.getInt("DATA_OBJECT_TYPE") + "");
                businessTermsForm.setDataObjectType(dataObjectType);
                // Data Classification Type
                String dataClassificationType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, rs.getInt("DATA_CLASSIFICATION_TYPE") + "");
                businessTermsForm.setDataClassificationType(dataClassificationType);
                String meaningCategoryType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, rs.getInt("MEANING_CATEGORY_TYPE") + "");
                businessTermsForm.setMeaningCategoryType(meaningCategoryType);
                if (isCompactView) {
                    businessTermsForm.setAssociationCount(getObjectAssociationCount(businessTermsForm.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
                            con, true));
                    businessTermsForm.setTags(tagsHelper.getAssignedTagsForObject(businessTermsForm.getBusinessTermId() + "", AMMObjectTypes.BGM_TERM_ID));
                }
                businessTermsForm.setUserDefinedField_1(rs.getString("USER_DEFINED_1"));
                businessTermsForm.setUserDefinedField_2(rs.getString("USER_DEFINED_2"));
                businessTermsForm.setUserDefinedField_3(rs.getString("USER_DEFINED_3"));
                businessTermsForm.setUserDefinedField_4(rs.getString("USER_DEFINED_4"));
                businessTermsForm.setUserDefinedField_5(rs.getString("USER_DEFINED_5"));
                businessTermsForm.setUserDefinedField_6(rs.getString("USER_DEFINED_6"));
                businessTermsForm.setUserDefinedField_7(rs.getString("USER_DEFINED_7"));
                businessTermsForm.setUserDefinedField_8(rs.getString("USER_DEFINED_8"));
                businessTermsForm.setUserDefinedField_9(rs.getString("USER_DEFINED_9"));
                businessTermsForm.setUserDefinedField_10(rs.getString("USER_DEFINED_10"));

                businessTermsForm.setTermHierarchy(rs.getString("ParentNames"));
                businessTermsForm.setSourceId(rs.getString("SOURCE_ID"));
                businessTermsForm.setSourceReference(rs.getString("SOURCE_REFERENCE"));
                if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
                    businessTermsForm.setRating(rs.getString("RATING") == null ? 0 : Double.parseDouble(rs.getString("RATING")));
                } else {
                    businessTermsForm.setRating(-1.0);
                }
                businessTermsList.add(businessTermsForm);
                if (fiftyFlag && i == 100) {
                    break;
                }
                i++;
            }

            // Key values are only loaded when at least one term was read
            if (!isCompactView && loadKeyValues && !businessTermsList.isEmpty()) {
                List<Integer> busTermIds = businessTermsList.stream().map(e -> {
                    return e.getBusinessTermId();
                }).collect(Collectors.toList());

                HashMap<Integer, List<KeyValue>> bgmKeyValues
                        = keyValueHelper.getBGMKeyValues(con, true, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), busTermIds);
                if (bgmKeyValues != null && !bgmKeyValues.isEmpty()) {
                    for (BusinessTermForm businessTermForm2 : businessTermsList) {
                        if (bgmKeyValues.get(businessTermForm2.getBusinessTermId()) != null) {
                            businessTermForm2.setKeyValues(bgmKeyValues.get(businessTermForm2.getBusinessTermId()));
                            businessTermForm2.setExtendedProperties(keyValueHelper.formatExtendedProps(businessTermForm2.getKeyValues()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getAllHeirarchyCustomObjectsWithCriteria method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, (isUseConnection ? null : con));
        }
        return businessTermsList;
    }

    private JSONObject filterSearchCriteria(JSONObject searchCriteria) throws JSONException {
        JSONObject filteredSearchCriteria
                = JSONObject.getNames(searchCriteria) != null ? new JSONObject(searchCriteria, JSONObject.getNames(searchCriteria)) : new JSONObject();

        if (filteredSearchCriteria.has("loadKeyValues")) {
            filteredSearchCriteria.remove("loadKeyValues");
        }

        if (filteredSearchCriteria.has("loadAssociations")) {
            filteredSearchCriteria.remove("loadAssociations");
        }

        if (filteredSearchCriteria.has("loadWorkflowStatus")) {
            filteredSearchCriteria.remove("loadWorkflowStatus");
        }
        if (filteredSearchCriteria.has("rowCount")) {
            filteredSearchCriteria.remove("rowCount");
        }
        if (filteredSearchCriteria.has("pageSize")) {
            filteredSearchCriteria.remove("pageSize");
        }

        if (filteredSearchCriteria.has("viewId")) {
            filteredSearchCriteria.remove("viewId");
        }
        if (filteredSearchCriteria.has("catalogTypeId")) {
            filteredSearchCriteria.remove("catalogTypeId");
        }
        return filteredSearchCriteria;
    }

    public Pair<String, List<Object>> getStaticQueryPredicate(JSONObject searchCriteria,
            boolean isCompactView) throws IllegalArgumentException, NotSupportedException, JSONException {
        String predicate = "";
        // Nothing to process when the criteria is null
        if (searchCriteria == null) {
            return Pair.of(predicate, new ArrayList<>());
        }

        // Drop the loading and paging options so only real criteria remain
        JSONObject criteria = filterSearchCriteria(searchCriteria);

        List<Object> bindingValues = new ArrayList<>();
        Iterator<String> keys = criteria.keys();
        while (keys.hasNext()) {
            try {
                boolean isExtendedProp = false;
                String value = "";
                String key = keys.next();
                Object obj = criteria.get(key);
                if (obj instanceof Integer || obj instanceof String) {
                    value = criteria.getString(key);
                } else {
                    JSONObject valueObj = criteria.getJSONObject(key);
                    if (valueObj.has("data")) {
                        value = valueObj.getString("data");
                        isExtendedProp = valueObj.getJSONObject("additional").getBoolean("isExtendedProp");
                    }
                }
                if (!isExtendedProp) {
                    if ("".equalsIgnoreCase(value)) {
                        continue;
                    }
                    switch (key) {
                        case "SelectedLetter":
                        case "objectTypeId":
                        case "catalogTypeId":
                        case "catalogsTypeId":
                        case "tags":
                        case "sdi":
                        case "dgusers":
                        case "published":
                            break;

                        default:
                            // The wildcard characters themselves are escaped and matched literally
                            if (value.equals("_") || value.equals("%")) {
                                if (isOracle) {
                                    predicate += "UPPER(" + key + ") LIKE UPPER('%\\" + value + "%') escape '\\' ";
                                } else {
                                    predicate += "(" + key + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE '%\\" + value + "%' escape '\\' ";
                                }
                            } else {
                                if (isOracle) {
                                    predicate += "UPPER(" + key + ") LIKE UPPER(?) ";
                                } else {
                                    predicate += "(" + key + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE ? ";
                                }
                                bindingValues.add("%" + value + "%");
                            }
                            break;
                    }
                    if (!(key.equalsIgnoreCase("tags") || key.equalsIgnoreCase("sdi") || key.equalsIgnoreCase("dgusers")
                            || key.equalsIgnoreCase("published") || key.equalsIgnoreCase("objectTypeId")
                            || key.equalsIgnoreCase("catalogTypeId") || key.equalsIgnoreCase("catalogsTypeId") || key.equalsIgnoreCase("SelectedLetter"))) {
                        predicate = (isCompactView) ? predicate + " OR " : predicate + " AND ";
                    }
                }
            } catch (JSONException e) {
                logger.error("Exception Occured in getStaticQueryPredicate method ", e);
            }
        }
        // The trailing AND/OR connector is cut off the predicate
        if (isCompactView && (criteria.has("tags") || criteria.has("sdi") || criteria.has("dgusers") || criteria.has("published"))) {
            return getFilterQueryPredicate(searchCriteria, Pair.of((("".equalsIgnoreCase(predicate)) ? predicate
                    : (predicate.substring(0, ((predicate.lastIndexOf("AND") >= predicate.length() - 5) ? predicate.lastIndexOf("AND") : predicate.lastIndexOf("OR")))))
                    , bindingValues));
        } else {
            return Pair.of((("".equalsIgnoreCase(predicate)) ? predicate
                    : (predicate.substring(0, ((predicate.lastIndexOf("AND") >= predicate.length() - 5) ? predicate.lastIndexOf("AND") : predicate.lastIndexOf("OR"))))
                    ), bindingValues);
        }
    }

    public Pair<String, List<Object>> getFilterQueryPredicate(JSONObject searchCriteria, Pair<String, List<Object>> staticPredicate)
            throws IllegalArgumentException, NotSupportedException, JSONException {
        String predicate = ("".equalsIgnoreCase(staticPredicate.getLeft())) ? " (1=1) " : " ( " + staticPredicate.getLeft() + " ) ";

        // Drop the loading and paging options so only real criteria remain
        JSONObject criteria = filterSearchCriteria(searchCriteria);

        List<Object> bindingValues = staticPredicate.getRight();
        Iterator<String> keys = criteria.keys();

        String splitFn = isOracle ? "(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))"
                : "(SELECT VALUE FROM DBO.SPLIT(',',?))";

        while (keys.hasNext()) {
            try {
                boolean isExtendedProp = false;
                String value = "";
                String key = keys.next();
                Object obj = criteria.get(key);
                if (obj instanceof Integer || obj instanceof String) {
                    value = criteria.getString(key);
                } else {
                    JSONObject valueObj = criteria.getJSONObject(key);
                    if (key.equalsIgnoreCase("dgusers")) {
                        Iterator<String> roleGroups = valueObj.keys();
                        String dgUsersPredicate = " AND bt.BUS_TERM_ID IN (select ORGU.OBJECT_ID from OBJECT_ROLE_GROUP_USERS ORGU "
                                + "WHERE ORGU.OBJECT_TYPE_ID = ? ";
                        StringBuilder sb = new StringBuilder();

                        while (roleGroups.hasNext()) {
                            String roleGroupId = roleGroups.next();
                            String userIds = valueObj.getString(roleGroupId);

                            sb.append(dgUsersPredicate).append(" AND (ORGU.RG_ID = ? AND ORGU.USER_ID IN ").append(splitFn)
                                    .append(") )");
                            // Binding params
                            bindingValues.add(AMMObjectTypes.BGM_TERM_ID);
                            bindingValues.add(roleGroupId);
                            bindingValues.add(userIds);
                        }
                        value = sb.toString();
                    } else if (valueObj.has("selected")) {
                        value = valueObj.getString("selected");
                    }
                }
                if (!isExtendedProp) {

                    if ("".equalsIgnoreCase(value)) {
                        continue;
                    }
                    switch (key) {
                        case "tags":
                            String tagsPredicate = " AND bt.BUS_TERM_ID IN (select assoc.SOURCE_OBJECT_ID "
                                    + " from ADS_ASSOCIATIONS assoc "
                                    + "where assoc.SOURCE_OBJECT_TYPE_ID = ? AND assoc.TARGET_OBJECT_TYPE_ID = "
                                    + "(SELECT OBJECT_TYPE_ID  FROM ADS_KEY_VALUE_OBJECTS WHERE OBJECT_TYPE='TAG') "
                                    + "AND assoc.TARGET_OBJECT_ID IN " + splitFn
                                    + ")";
                            predicate += tagsPredicate;
                            // Binding params
                            bindingValues.add(AMMObjectTypes.BGM_TERM_ID);
                            bindingValues.add(value);
                            break;
                        case "sdi":
                            predicate += ((value.equalsIgnoreCase("true")) ? "AND bt.SDI_FLAG = ? " : "AND bt.SDI_CLASS_NAME LIKE ? ");
                            // Binding params
                            bindingValues.add((value.equalsIgnoreCase("true")) ? "Y" : "%" + (new SDIClassificationDao().getSDIClassificationsMap().get(value)) + "%");
                            break;
                        case "dgusers":
                            predicate += value;
                            break;
                        case "published":
                            predicate += ((value.equalsIgnoreCase("true")) ? "AND bt.PUBLISH = 'Y' " : "AND bt.PUBLISH = 'N' ");
                            break;
                    }
                }
            } catch (JSONException e) {
                logger.error("Exception Occured in getFilterQueryPredicate method ", e);
            }
        }

        return Pair.of(predicate, bindingValues);
    }

}
