package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.exceptions.NotSupportedException;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.businessglossary.helper.CustomViewHeaderFilterHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.tags.helper.TagsHelper;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessTermsDao extends AbstractBusinessGlossaryDao {
    private static final Logger logger = LogManager.getLogger(BusinessGlossaryDao.class.getName());
    private boolean isOracle = false;

    //This method is called to fetch BusinessTerms when entered with a CategoryId
    public List<BusinessTermForm> getAllHeirarchyBusinessTermsByCategoryId(Connection con, boolean isUseConnection, int pageSize, long rowCount, BusinessTermForm businessTermForm, JSONObject searchCriteria, JSONObject loadingOptions) throws NotSupportedException, JSONException {
        boolean isCompactView = false;
        boolean loadWorkflowStatus = true;
        boolean loadKeyValues = false;
        int loadCatalogOwnObjects = 1;

        List<BusinessTermForm> businessTermsList = new ArrayList<BusinessTermForm>();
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

            if (loadingOptions.has("loadCatalogOwnObjects")) {
                loadCatalogOwnObjects = loadingOptions.getInt("loadCatalogOwnObjects");
            }
        }

        Pair<String, List<Object>> staticQueryPredicate = getStaticQueryPredicate(searchCriteria, isCompactView);
        Pair<String, List<Object>> extendedQueryPredicate = getExtendedQueryPredicate(searchCriteria, isCompactView);
        Pair<String, List<Object>> joinQueryPredicate = Pair.of("", new ArrayList<Object>());

        // The extended predicate is wrapped in an id subquery so it can be inner-joined on
        // BUS_TERM_ID. With an empty predicate no join is added and all terms are kept.
        if (!extendedQueryPredicate.getLeft().isEmpty()) {
            joinQueryPredicate = Pair.of("SELECT BUS_TERM_ID ID FROM BUSINESS_TERMS WHERE BUS_TERM_ID IN (" + extendedQueryPredicate.getLeft() + ")", extendedQueryPredicate.getRight());
        }

        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {
            // A connection is taken from the pool when the caller does not lend one. The finally
            // block releases it only in that case, so a borrowed connection stays open.
            if (isUseConnection == false || con == null) {
                con = ADSConnectionPool.getConnection();
            }

            String queryPredicate = staticQueryPredicate.getLeft();

            String query;
            // A null or empty status selects the query without a status filter. A "parentnames"
            // key in searchCriteria selects the variant that carries the parent path.
            if (businessTermForm.getStatus() == null || businessTermForm.getStatus().equals("")) {
                // searchCriteria is dereferenced here without a null check, so a null value ends
                // in the catch block and an empty list is returned.
                query = (searchCriteria.has("parentnames"))
                        ? QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getallheirarchybusinesstermsbycategoryidbycriteria.parentpath")
                        : QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getallheirarchybusinesstermsbycategoryidbycriteria");
            } else {
                query = (searchCriteria.has("parentnames"))
                        ? QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinesstermsbycatidstatusbycriteria.parentpath")
                        : QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinesstermsbycatidstatusbycriteria");
            }


            String bupRatingTableJoinPredicate = "LEFT JOIN DI_RATINGS BR on BR.OBJECT_ID = BT.BUS_TERM_ID AND BR.OBJECT_TYPE_ID = ?";
            String bupRatingPredicate = ",BR.RATING";

            // The rating column and its join are added together only when ratings are available.
            // They must stay in step with the bind below and with the RATING read per row.
            query = query.replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingPredicate : "");
            query = query.replace("%BUPRATINGJOINPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingTableJoinPredicate : "");

            String joinPredicate = joinQueryPredicate.getLeft().isEmpty() ? "" : "INNER JOIN (" + joinQueryPredicate.getLeft() + ") MATCHIDS ON MATCHIDS.ID = BT.BUS_TERM_ID";
            query = query.replace("%JOINPREDICATE%", joinPredicate);
            query = query.replace("%QUERYPREDICATE%", StringUtils.isEmpty(queryPredicate) ? "" : "WHERE " + queryPredicate);
            // isOracle is never set in this class and starts false, so the OFFSET/FETCH form is
            // used unless it is changed. A pageSize of 0 turns paging off and returns every row.
            if (isOracle) {
                query = query.replace("%WHERECONDITION%", pageSize == 0 ? "" : "WHERE ROW_RESULTS.SLNO BETWEEN ? AND ?");
            } else {
                query = query.replace("%WHERECONDITION%", pageSize == 0 ? "" : "ORDER BY BUS_TERM_NAME, BUS_TERM_ID OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
            }
            // Placeholders are bound strictly by position in this order: catalog id, own-objects
            // flag, term type id, optional rating type id, optional status, join predicate values,
            // static predicate values, then paging. Any change to the order of the text
            // substitutions above must keep this sequence.
            pstm = con.prepareStatement(query);
            int pos = 0;
            pstm.setInt(++pos, businessTermForm.getCatalogId());
            pstm.setInt(++pos, loadCatalogOwnObjects);
            pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));

            // This second term type id fills the "?" in the ratings LEFT JOIN. It is bound only
            // when that join was put into the query.
            if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
                pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
            }
            // The same empty-status test picks the query text above, so the status parameter
            // exists only in the status variant of the query.
            if (businessTermForm.getStatus() != null && !businessTermForm.getStatus().equals("")) {
                pstm.setString(++pos, businessTermForm.getStatus());
            }

            // The join predicate is bound before the static predicate because its subquery sits in
            // the JOIN clause, which comes before the WHERE clause in the query text.
            if (!joinQueryPredicate.getRight().isEmpty()) {
                List<Object> values = joinQueryPredicate.getRight();
                for (int index = 0; index < values.size(); index++) {
                    Object rawValue = values.get(index);

                    // Integer values are bound as ints and every other value as its String.valueOf
                    // text, so a null value is bound as the text "null".
                    if (rawValue instanceof Integer) {
                        pstm.setInt(++pos, (int) rawValue);
                    } else {
                        pstm.setString(++pos, String.valueOf(rawValue));
                    }
                }
            }

            if (!staticQueryPredicate.getRight().isEmpty()) {
                List<Object> values = staticQueryPredicate.getRight();
                for (int index = 0; index < values.size(); index++) {
                    Object rawValue = values.get(index);

                    if (rawValue instanceof Integer) {
                        pstm.setInt(++pos, (int) rawValue);
                    } else {
                        pstm.setString(++pos, String.valueOf(rawValue));
                    }
                }
            }

            if (pageSize != 0) {
                // Oracle paging converts rowCount into a 1-based BETWEEN start (rowCount 0 stays
                // 0, a positive one becomes rowCount + 1, a negative one rowCount - 1). Other
                // databases bind rowCount unchanged as the OFFSET.
                long value = isOracle ? rowCount == 0 ? 0 : rowCount < 0 ? rowCount - 1 : rowCount + 1 : rowCount;
                pstm.setLong(++pos, value);
                if (isOracle) {
                    // This is the Oracle BETWEEN end. For rowCount 20 and pageSize 10 the start is
                    // 21 and the end 30. For rowCount 0 the end is pageSize, so the range is 0 to
                    // 10.
                    long i = rowCount == 0 ? value + pageSize : value + pageSize - 1;
                    pstm.setLong(++pos, i);
                } else {
                    // Outside Oracle the second parameter is the FETCH NEXT row count, so pageSize
                    // is bound directly.
                    pstm.setLong(++pos, pageSize);
                }
            }
            rs = pstm.executeQuery();
            // The helpers are created only when at least one row exists.
            if (rs.next()) {
                WorkflowHelper workflowHelper = new WorkflowHelper(null);
                KeyValueHelper keyValueHelper = new KeyValueHelper();
                TagsHelper tagsHelper = new TagsHelper();
                do {
                    BusinessTermForm businessTermsForm = new BusinessTermForm();
                    businessTermsForm.setRowCount(rs.getInt("SLNO"));
                    businessTermsForm.setCatalogId(rs.getInt("CATEGORY_ID"));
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
                    String workflowStatus = "";
                    JSONObject jsonObj;
                    // Each row makes one workflow lookup on the shared connection. A JSON error
                    // only leaves the workflow status empty and does not drop the row.
                    if (loadWorkflowStatus) {
                        jsonObj = workflowHelper.getWorkFlowNameAndStageWithConnection(rs.getInt("BUS_TERM_ID") + "", AMMObjectTypes.BGM_TERM_ID, con);
                        try {
                            if (jsonObj.has("statusTitle")) {
                                workflowStatus = jsonObj.getString("statusTitle");
                            }
                        } catch (JSONException ex) {
                            LogManager.getLogger(BusinessTermsHelper.class.getName()).error(ex);
                        }
                    }

                    String dataCollectionType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, rs.getInt("DATA_COLLECTION_TYPE") + "");
                    businessTermsForm.setDataCollectionType(dataCollectionType);
                    businessTermsForm.setWorkflowStatus(workflowStatus);
                    businessTermsForm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
                    businessTermsForm.setAcronym(rs.getString("ACRONYM"));
                    businessTermsForm.setPublish(rs.getString("PUBLISH"));
                    // Only a lowercase "y" counts as valid. A null VALID column throws, and that
                    // fails the whole load.
                    businessTermsForm.setValid(rs.getString("VALID").equals("y") ? true : false);
                    businessTermsForm.setNotes(rs.getString("NOTES"));
                    businessTermsForm.setTermImage(rs.getString("TERM_IMAGE"));
                    businessTermsForm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
                    businessTermsForm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
                    businessTermsForm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));

                    String dataObjectType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, rs.getInt("DATA_OBJECT_TYPE") + "");
                    businessTermsForm.setDataObjectType(dataObjectType);

                    String dataClassificationType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, rs.getInt("DATA_CLASSIFICATION_TYPE") + "");
                    businessTermsForm.setDataClassificationType(dataClassificationType);

                    String meaningCategoryType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, rs.getInt("MEANING_CATEGORY_TYPE") + "");
                    businessTermsForm.setMeaningCategoryType(meaningCategoryType);

                    // The compact view makes per-row association count and tag lookups. Key values
                    // are skipped for it below.
                    if (isCompactView) {
                        businessTermsForm.setAssociationCount(getObjectAssociationCount(businessTermsForm.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), con, true));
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

                    if(ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE)
                    {
                        // A null rating becomes 0.0. When ratings are unavailable, -1.0 marks the
                        // rating as absent.
                        businessTermsForm.setRating(rs.getString("RATING") ==null?0.0:Double.parseDouble(rs.getString("RATING")));
                    } else {
                        businessTermsForm.setRating(-1.0);
                    }

                    businessTermsList.add(businessTermsForm);
                } while (rs.next());

                // Key values are fetched in one call for all collected ids and then matched back
                // by term id. Terms with no entry keep their defaults.
                if (!isCompactView && loadKeyValues) {
                    List<Integer> busTermIds = businessTermsList.stream().map(BusinessTermForm::getBusinessTermId).collect(Collectors.toList());
                    HashMap<Integer, List<KeyValue>> bgmKeyValues = keyValueHelper.getBGMKeyValues(con, true, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), busTermIds);

                    if (bgmKeyValues != null && !bgmKeyValues.isEmpty()) {
                        for (BusinessTermForm termForm : businessTermsList) {
                            if (bgmKeyValues.get(termForm.getBusinessTermId()) != null) {
                                termForm.setKeyValues(bgmKeyValues.get(termForm.getBusinessTermId()));
                                termForm.setExtendedProperties(keyValueHelper.formatExtendedProps(termForm.getKeyValues()));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getBusinessTerms method with categoryId " + businessTermForm.getCatalogId(), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, !isUseConnection ? con : null);
        }

        return businessTermsList;
    }

    public int getAllHeirarchyBusinessTermsCount(Connection con, boolean isUseConnection, JSONObject criteria, JSONObject loadingOptions) {
        return getAllHeirarchyBusinessTermsCountWithCriteria(con, isUseConnection, null, criteria, loadingOptions);
    }

    /**
     * The viewId must be numeric or null. A non-numeric id raises NumberFormatException, which is
     * an IllegalArgumentException and gives a count of 0.
     */
    public int getAllHeirarchyBusinessTermsCountWithCriteria(Connection con, boolean isUseConnection, String viewId, JSONObject criteria, JSONObject loadingOptions) {
        String selectedLetter = "";
        boolean isCompactView = false;

        try {
            if (criteria.has("SelectedLetter")) {
                selectedLetter = criteria.getString("SelectedLetter");
            }

            if (loadingOptions.has("compactview")) {
                isCompactView = loadingOptions.getBoolean("compactview");
            }

            // This calls a different overload, one that takes an Integer view id and the selected
            // letter. The isCompactView value read above is not passed along.
            return getAllHeirarchyBusinessTermsCount(con, isUseConnection, viewId != null ? Integer.valueOf(viewId) : null, loadingOptions, selectedLetter);
        } catch (IllegalArgumentException e) {
            return 0;
        } catch (JSONException ex) {
            logger.error("Exception occurred in getAllHeirarchyBusinessTermsCountWithCriteria ", ex);
        }
        return 0;
    }
    
    public CustomViewHeaderFilterHelper initCustomViewHeaderFilterHelper(JSONObject criteria, boolean isCompactView) {
        String objectTypeId = AMMObjectTypes.BGM_TERM_CATALOGS_ID;
        String parentObjectTypeId = AMMObjectTypes.BGM_TERM_ID;
        String keyName = "BGM_TERM";
        boolean includeExtendedAttributes = true;

        try {
            // Extended attributes are left out only in the compact view when the selected letter
            // is absent or equals "all" in any case. The && binds tighter than the ||.
            if (isCompactView && (criteria.has("SelectedLetter") && criteria.getString("SelectedLetter").toLowerCase().equals("all") || !criteria.has("SelectedLetter"))) {
                includeExtendedAttributes = false;
            }
        } catch (JSONException jse) {
            logger.error("Exception Occured in getQueryPredicate method for getting extended attributes ", jse);
        }

        return new CustomViewHeaderFilterHelper(parentObjectTypeId, objectTypeId, keyName, includeExtendedAttributes);
    }
}
