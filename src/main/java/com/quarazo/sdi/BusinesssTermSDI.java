/*
 * Flags business terms as sensitive or not by filling SQL templates and passing them to the
 * SDIMarker helpers, using BUS_TERM_ID rather than ID for the search subquery. If the feature is
 * enabled, the override builds an edit history record and stamps the indicator with the term
 * catalog and type ids. It then composes a search subquery from BusinessTermsDao, a term-specific
 * not-in fragment and a classification filter. Depending on parent id, master mode or neither, it
 * updates the terms under a parent, the whole master list, or the selected ids. Exceptions are
 * logged and yield a failed status.
 */
package com.quarazo.sdi;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.dao.BusinessTermsDao;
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

public class BusinesssTermSDI extends SDIMarker {

  private static final Logger LOGGER = LogManager.getLogger(BusinesssTermSDI.class);

  @Override
  public RequestStatus flagSensitive(final int objecTypeId, final List<Integer> objectIds,
          final SensitiveDataIndicator sensitiveDataIndicator, final Map<String, String> searchCriteria,
          final Map<String, String> extendedOptions, final UserDetails userDetails) {
    // Failure by default; only a helper's returned status replaces it.
    RequestStatus requestStatus = new RequestStatus<>(false);
    final boolean isOracle =
            ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? true : false;
    // With the feature disabled for this object type the method succeeds without writing anything.
    if (!this.isBGMSDIEnabled(objecTypeId)) {
      requestStatus.setRequestSuccess(true);
      return requestStatus;
    }
    final HistoryForm historyFrom = new HistoryForm();
    historyFrom.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_EDIT);// Edit History Type
    // Removes every occurrence of the text "null" from the indicator's toString so unset fields do
    // not appear as "null" in the history entry.
    historyFrom.setHistoryDescription(sensitiveDataIndicator.toString().replaceAll("null", ""));
    historyFrom.setObjectTypeId(objecTypeId);
    List<Object> dynamicParams = null;
    // The caller's indicator is changed in place to carry the term catalog and type ids used by
    // the helpers.
    sensitiveDataIndicator.setBgCatalogId(AMMObjectTypes.BGM_TERM_CATALOG_ID);
    sensitiveDataIndicator.setObjectType("BGM_TERM");
    sensitiveDataIndicator.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));

    try {
      String dynamicWhere = "";
      if (!Objects.isNull(searchCriteria) && searchCriteria.containsKey("objectCriteria")) {
        final BusinessTermsDao bgTermsDAO = new BusinessTermsDao(userDetails);
        // The JSON must hold "viewId" and "SelectedLetter"; a missing key throws JSONException,
        // which the catch logs as a failure. Unlike the policy and rule lookups, the parent id is
        // not passed to this DAO.
        JSONObject objectCriteria = new JSONObject(searchCriteria.get("objectCriteria"));
        Map<String, Object> dynaQueryAndParams = bgTermsDAO
                .getBusineesTermsIdQueryWithCriteria(objectCriteria.getInt("viewId"), objectCriteria,
                        objectCriteria.getString("SelectedLetter"));
        dynamicParams = (List<Object>) dynaQueryAndParams.get("PARAMS");
        // Terms are keyed by BUS_TERM_ID, and the PARAMS list binds the placeholders of this
        // subquery in order.
        dynamicWhere = " WHERE BUS_TERM_ID IN(" + dynaQueryAndParams.get("QUERY") + ")";
      }
      String notInWhere = " ";
      if (!Objects.isNull(sensitiveDataIndicator.getNotInObjectsTypes())
              && !sensitiveDataIndicator.getNotInObjectsTypes().isEmpty()) {
        // Uses a not-in fragment specific to terms instead of the shared one.
        notInWhere = QueryReader.getDBQuery("com.quarazo.sdi.bgterm.notinidspart");
      }
      String dynaWhere = "";
      // UNCLASSIFIED keeps rows flagged 'N' or NULL, CLASSIFIED keeps 'Y', and any other option
      // keeps all rows.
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
        dynamicWhere = String.join(" ", dynamicWhere,
                dynaWhere);
        // Example: with no criteria and the ALL option, both parts are empty and the join gives "
        // ", so the template gets " ", the not-in part and " and ".
        final String where =
                dynamicWhere.isEmpty() ? "where" : String.join(" ", dynamicWhere, notInWhere, " and ");

        // Update SDI flag for selected BusinessTerms
        requestStatus = !Objects.isNull(objectIds) && !objectIds.isEmpty()
                ? flagSensitive(objectIds, sensitiveDataIndicator, userDetails, historyFrom,
                        QueryReader.getDBQuery("com.quarazo.sdi.businessterm.bycatidandobjectid"))
                : flagSensitiveBGMMaster(sensitiveDataIndicator, userDetails, historyFrom,
                        QueryReader.getDBQuery("com.quarazo.sdi.businessterm.bycatid")
                                .replaceAll("%DYNAMICWHERECONDITION%", where),
                        dynamicParams, false);
      } else if (sensitiveDataIndicator.isMaster()) {
        dynamicWhere = String.join(" ", dynamicWhere,
                dynaWhere);

        // Here the not-in fragment is placed inside the placeholder together with the filters, and
        // the result is returned straight from the try.
        final String dataQuery =
                QueryReader.getDBQuery("com.quarazo.sdi.businessterm.master").replaceAll(
                        "%DYNAMICWHERECONDITION%", dynamicWhere + notInWhere);
        return flagSensitiveBGMMaster(sensitiveDataIndicator, userDetails, historyFrom, dataQuery,
                dynamicParams, false);
      } else {
        // Update SDI flag for selected BusinessTerms
        requestStatus =
                flagSensitive(objectIds, sensitiveDataIndicator, userDetails, historyFrom,
                        QueryReader.getDBQuery("com.quarazo.sdi.businessterm")
                                .replaceAll("%DYNAMICWHERECONDITION%", dynaWhere));
      }

    } catch (final Exception e) {
      LOGGER.error("Error while Marking SDI For Business Terms", e);
    }
    return requestStatus;
  }

}
