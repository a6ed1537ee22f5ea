/*
 * Sets or clears the sensitive-data flag on business rule records by filling SQL templates read
 * through QueryReader and handing them to the SDIMarker helpers. When the feature is enabled for
 * the object type, the override records an edit history entry. It tags the indicator with the rule
 * catalog and type ids and builds its filters: a rule-ID subquery from BusinessRuleDao, an
 * optional not-in fragment and a classification filter. It then updates one of three scopes: rules
 * under a parent, the whole master list, or the ids the caller selected. Exceptions are logged and
 * leave a failed status.
 */
package com.quarazo.sdi;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.dao.BusinessRuleDao;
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

public class BusinessRuleSDI extends SDIMarker {

  private static final Logger LOGGER = LogManager.getLogger(BusinessRuleSDI.class);

  @Override
  public RequestStatus flagSensitive(final int objecTypeId, final List<Integer> objectIds,
          final SensitiveDataIndicator sensitiveDataIndicator, final Map<String, String> searchCriteria,
          final Map<String, String> extendedOptions, final UserDetails userDetails) {
    // A failure result unless a helper result is assigned; the catch below keeps this value.
    RequestStatus requestStatus = new RequestStatus<>(false);
    final boolean isOracle =
            ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? true : false;
    // Returns success at once when the SDI feature is disabled, so no history or update happens.
    if (!this.isBGMSDIEnabled(objecTypeId)) {
      requestStatus.setRequestSuccess(true);
      return requestStatus;
    }
    final HistoryForm historyFrom = new HistoryForm();
    historyFrom.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_EDIT);// Edit History Type
    // Every occurrence of the text "null" is stripped from the indicator's toString, even inside
    // longer words, before it becomes the history description.
    historyFrom.setHistoryDescription(sensitiveDataIndicator.toString().replaceAll("null", ""));
    historyFrom.setObjectTypeId(objecTypeId);
    List<Object> dynamicParams = null;
    // Mutates the caller's indicator so the helpers see rule-specific catalog and type ids, and
    // the caller keeps them after return.
    sensitiveDataIndicator.setBgCatalogId(AMMObjectTypes.BGM_RULE_CATALOG_ID);
    sensitiveDataIndicator.setObjectType("BGM_RULE");
    sensitiveDataIndicator.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));

    try {
      String dynamicWhere = "";
      if (!Objects.isNull(searchCriteria) && searchCriteria.containsKey("objectCriteria")) {
        final BusinessRuleDao businessRules = new BusinessRuleDao(userDetails);
        // Parsing needs both "viewId" and "SelectedLetter" in the JSON; either one missing throws
        // JSONException, which is caught and logged as a failed request.
        JSONObject objectCriteria = new JSONObject(searchCriteria.get("objectCriteria"));
        Map<String, Object> dynaQueryAndParams = businessRules.getBusinessRulesIdQueryWithCriteria(
                objectCriteria.getInt("viewId"), sensitiveDataIndicator.getParentId(), objectCriteria,
                objectCriteria.getString("SelectedLetter"));
        // The bind values in PARAMS belong to the subquery in QUERY and must be passed together
        // with it.
        dynamicParams = (List<Object>) dynaQueryAndParams.get("PARAMS");
        dynamicWhere = " WHERE ID IN(" + dynaQueryAndParams.get("QUERY") + ")";

      }
      String notInWhere = " ";
      if (!Objects.isNull(sensitiveDataIndicator.getNotInObjectsTypes())
              && !sensitiveDataIndicator.getNotInObjectsTypes().isEmpty()) {
        notInWhere = QueryReader.getDBQuery("com.quarazo.sdi.notinidspart");
      }
      String dynaWhere = "";
      // A null update option would throw at this switch; the catch logs it and the status stays
      // false.
      switch (sensitiveDataIndicator.getUpdateOption()) {
        case UNCLASSIFIED:
          dynaWhere = " AND (SDI_FLAG ='N' OR SDI_FLAG IS NULL) ";
          break;
        case CLASSIFIED:
          dynaWhere = "AND SDI_FLAG = 'Y'";
          break;
        default:
          // ALL Case
          break;
      }
      if (sensitiveDataIndicator.getParentId() > 0) {
        // Example: with criteria present and UNCLASSIFIED, this yields " WHERE ID IN(<subquery>)
        // AND (SDI_FLAG ='N' OR SDI_FLAG IS NULL) ", then the not-in part and " and " are appended
        // for the template's own condition.
        dynamicWhere = String.join(" ", dynamicWhere,
                dynaWhere);
        final String where =
                dynamicWhere.isEmpty() ? "where" : String.join(" ", dynamicWhere, notInWhere, " and ");
        // Update SDI flag for selected Rules
        requestStatus = !Objects.isNull(objectIds) && !objectIds.isEmpty()
                ? flagSensitive(objectIds, sensitiveDataIndicator, userDetails, historyFrom,
                        QueryReader.getDBQuery("com.quarazo.sdi.businessrule.bycatidandobjectid"))
                : flagSensitiveBGMMaster(sensitiveDataIndicator, userDetails, historyFrom,
                        QueryReader.getDBQuery("com.quarazo.sdi.businessrule.bycatid")
                            .replaceAll("%DYNAMICWHERECONDITION%", where),
                        dynamicParams, false);
      } else if (sensitiveDataIndicator.isMaster()) {
        dynamicWhere = String.join(" ", dynamicWhere,
                dynaWhere);
        // The not-in fragment goes after the whole master query, not into the placeholder.
        final String dataQuery =
                QueryReader.getDBQuery("com.quarazo.sdi.businessrule.master")
                    .replaceAll(
                            "%DYNAMICWHERECONDITION%", dynamicWhere)
                    + notInWhere;
        requestStatus = flagSensitiveBGMMaster(sensitiveDataIndicator, userDetails, historyFrom, dataQuery,
                dynamicParams, false);
      } else {
        // Update SDI flag for selected Rules
        requestStatus =
                flagSensitive(objectIds, sensitiveDataIndicator, userDetails, historyFrom,
                        QueryReader.getDBQuery("com.quarazo.sdi.businessrule").replaceAll(
                                "%DYNAMICWHERECONDITION%", dynaWhere));
      }

    } catch (final Exception e) {
      LOGGER.error("Error while Marking SDI For Business Rules Object", e);
    }
    return requestStatus;
  }
}
