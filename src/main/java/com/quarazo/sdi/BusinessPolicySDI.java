/*
 * Marks business policy records with a sensitive-data flag by building SQL from configured query
 * templates and passing it to the inherited SDIMarker helpers. The single override first checks
 * that the feature is enabled for the object type. It then fills a history record and stamps the
 * indicator with the policy catalog and type ids. Next it builds an ID subquery from
 * BusinessPolicyDao search criteria, an optional not-in fragment and a classification filter. It
 * chooses between updating by parent id, across the whole master list, or for the selected ids
 * only, and logs any exception.
 */
package com.quarazo.sdi;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.dao.BusinessPolicyDao;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class BusinessPolicySDI extends SDIMarker {

  private final static Logger LOGGER = LogManager.getLogger(BusinessPolicySDI.class);

  @Override
  public RequestStatus flagSensitive(final int objecTypeId, final List<Integer> objectIds,
      final SensitiveDataIndicator sensitiveDataIndicator, final Map<String, String> searchCriteria,
      final Map<String, String> extendedOptions, final UserDetails userDetails) {
    // Starts as not successful and stays so if an exception is caught before a helper result is
    // assigned.
    RequestStatus requestStatus = new RequestStatus<>(false);
    final boolean isOracle =
        ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? true : false;
    // When the SDI feature is off for this object type, nothing is written and success is
    // reported.
    if (!this.isBGMSDIEnabled(objecTypeId)) {
      requestStatus.setRequestSuccess(true);
      return requestStatus;
    }
    final HistoryForm historyFrom = new HistoryForm();
    historyFrom.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_EDIT);// Edit History Type
    // The audit text is the indicator's toString with every occurrence of the text "null" removed,
    // so unset fields leave no "null" words behind.
    historyFrom.setHistoryDescription(sensitiveDataIndicator.toString().replaceAll("null", ""));
    historyFrom.setObjectTypeId(objecTypeId);
    List<Object> dynamicParams = null;
    // These setters change the caller's indicator, so the helpers below and the caller afterwards
    // see the policy catalog and type ids.
    sensitiveDataIndicator.setBgCatalogId(AMMObjectTypes.BGM_POLICY_CATALOG_ID);
    sensitiveDataIndicator.setObjectType("BGM_POLICY");
    sensitiveDataIndicator.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));

    try {

      String dynamicWhere = "";
      if (!Objects.isNull(searchCriteria) && searchCriteria.containsKey("objectCriteria")) {
        final BusinessPolicyDao businessPoliciesDAO = new BusinessPolicyDao(userDetails);
        // The criteria value is a JSON string; a missing "viewId" throws JSONException, which the
        // catch turns into a logged failure.
        JSONObject objectCriteria = new JSONObject(searchCriteria.get("objectCriteria"));
        Map<String, Object> dynaQueryAndParams =
            businessPoliciesDAO.getBusinessPoliciesIdQueryWithCriteria(objectCriteria.getInt("viewId"),
                sensitiveDataIndicator.getParentId(), objectCriteria);
        // The DAO returns the subquery text under "QUERY" and its bind values under "PARAMS",
        // whose order must match the subquery's placeholders.
        dynamicParams = (List<Object>) dynaQueryAndParams.get("PARAMS");
        dynamicWhere = " WHERE ID IN(" + dynaQueryAndParams.get("QUERY") + ")";
      }
      String notInWhere = " ";
      if (!Objects.isNull(sensitiveDataIndicator.getNotInObjectsTypes())
          && !sensitiveDataIndicator.getNotInObjectsTypes().isEmpty()) {
        notInWhere = QueryReader.getDBQuery("com.quarazo.sdi.notinidspart");
      }

      String dynaWhere = "";
      // UNCLASSIFIED picks rows flagged 'N' or NULL, CLASSIFIED picks 'Y', and any other option
      // adds no filter.
      switch (sensitiveDataIndicator.getUpdateOption()) {
        case UNCLASSIFIED:
          dynaWhere = " AND (SDI_FLAG ='N' OR SDI_FLAG IS NULL) ";
          break;
        case CLASSIFIED:
          dynaWhere = "AND SDI_FLAG = 'Y'";
          break;
        default:
          break;
      }

      if (sensitiveDataIndicator.getParentId() > 0) {
        dynamicWhere = String.join(" ", dynamicWhere, dynaWhere);
        // Example: with no criteria and CLASSIFIED, dynamicWhere becomes " AND SDI_FLAG = 'Y'", so
        // the template gets that filter, the not-in fragment and a trailing " and " for its own
        // condition.
        final String where =
            dynamicWhere.isEmpty() ? "where" : String.join(" ", dynamicWhere, notInWhere, " and ");
        // Explicit ids use the by-catalog-and-object query without the composed filters or
        // dynamicParams; with no ids, every matching row under the parent is updated. This branch
        // returns straight from inside the try.
        return !Objects.isNull(objectIds) && !objectIds.isEmpty() ? flagSensitive(objectIds, sensitiveDataIndicator,
            userDetails, historyFrom, QueryReader.getDBQuery("com.quarazo.sdi.bisinesspolicy.bycatidandobjectid"))
            : flagSensitiveBGMMaster(sensitiveDataIndicator, userDetails, historyFrom,
                QueryReader.getDBQuery("com.quarazo.sdi.bisinesspolicy.bycatid").replaceAll(
                    "%DYNAMICWHERECONDITION%", where),
                dynamicParams, false);
      } else if (sensitiveDataIndicator.isMaster()) {
        dynamicWhere = String.join(" ", dynamicWhere, dynaWhere);

        // Here the not-in fragment is appended after the whole master query, not put inside the
        // placeholder.
        final String dataQuery =
            QueryReader.getDBQuery("com.quarazo.sdi.bisinesspolicy.master")
                .replaceAll("%DYNAMICWHERECONDITION%", dynamicWhere) + notInWhere;
        requestStatus = flagSensitiveBGMMaster(sensitiveDataIndicator, userDetails, historyFrom, dataQuery,
            dynamicParams, false);
      } else {
        // Only the classification filter reaches this template, and the search parameters are not
        // passed.
        requestStatus =
            flagSensitive(objectIds, sensitiveDataIndicator, userDetails, historyFrom, QueryReader
                .getDBQuery("com.quarazo.sdi.bisinesspolicy").replaceAll("%DYNAMICWHERECONDITION%", dynaWhere));
      }

    } catch (final Exception e) {
      LOGGER.error("Error while Marking SDI For Business Policy Object", e);
    }
    return requestStatus;
  }

}
