/*
 * Marks business-glossary custom objects as sensitive data (SDI) when that feature is on for the
 * object type. The catalog and target set come either from a JSON objectCriteria entry, which
 * CustomObjectDao turns into an id subquery and bind parameters, or from the type's _CATALOG entry
 * in MastersBag. A where clause built from that subquery, an SDI_FLAG filter and an optional
 * not-in part fills one of several stored queries, chosen by parent id, object ids and master
 * mode, which runs through the inherited flagging helpers.
 */
package com.quarazo.sdi;

import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.dao.CustomObjectDao;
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

public class CustomObjectSDI extends SDIMarker {

	private static final Logger LOGGER = LogManager.getLogger(CustomObjectSDI.class);

	@Override
	public RequestStatus flagSensitive(int objecTypeId, List<Integer> objectIds,
			SensitiveDataIndicator sensitiveDataIndicator, Map<String, String> searchCriteria,
			Map<String, String> extendedOptions, UserDetails userDetails) {
		RequestStatus requestStatus = new RequestStatus(false);
		boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
		// When SDI is off for this type, the call reports success without changing anything.
		if (!isBGMSDIEnabled(objecTypeId)) {
			requestStatus.setRequestSuccess(true);
			return requestStatus;
		}

		HistoryForm historyFrom = new HistoryForm();
		historyFrom.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_EDIT);
		// Every "null" substring is removed from the indicator's text before it becomes the
		// history description.
		historyFrom.setHistoryDescription(sensitiveDataIndicator.toString().replaceAll("null", ""));
		historyFrom.setObjectTypeId(objecTypeId);
		// Stays null unless objectCriteria is given, so the master queries then run without bind
		// parameters.
		List<Object> dynamicParams = null;

		try {

			String dynamicWhere = "";
			String dynaSubQuery = "";
			String objectType = "";
			String catalogTypeId = "";
			sensitiveDataIndicator.setObjectTypeId(objecTypeId);
			if (!Objects.isNull(searchCriteria) && searchCriteria.containsKey("objectCriteria")) {
				CustomObjectDao customObjectDAO = new CustomObjectDao(userDetails);
				// The JSON must hold catalogTypeId, viewId and SelectedLetter; if any is missing,
				// the exception is caught and logged below.
				JSONObject objectCriteria = new JSONObject(searchCriteria.get("objectCriteria"));
				sensitiveDataIndicator.setBgCatalogId(objectCriteria.getString("catalogTypeId"));
				sensitiveDataIndicator.setObjectType("BGM_CUSTOM");
				Map<String, Object> dynaQueryAndParams = customObjectDAO.getCustomObjectIdQueryWithCriteria(
						objectCriteria.getInt("viewId"), objectCriteria,
						objectCriteria.getString("SelectedLetter"));
				dynamicParams = (List<Object>) dynaQueryAndParams.get("PARAMS");
				dynamicWhere = (" WHERE ID IN(" + dynaQueryAndParams.get("QUERY") + ")");
			} else {
				objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objecTypeId));
				catalogTypeId = MastersBag.getObjectTypeId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType + "_CATALOG");
				sensitiveDataIndicator.setBgCatalogId(catalogTypeId);
			}
			String notInWhere = " ";
			if (!Objects.isNull(sensitiveDataIndicator.getNotInObjectsTypes())
					&& !sensitiveDataIndicator.getNotInObjectsTypes().isEmpty()) {
				notInWhere = QueryReader
						.getDBQuery("com.quarazo.sdi.notinidspart");
			}
			String dynaWhere = "";
			switch (sensitiveDataIndicator.getUpdateOption()) {
			case UNCLASSIFIED: dynaWhere = " AND (SDI_FLAG ='N' OR SDI_FLAG IS NULL) "; break;

			case CLASSIFIED: dynaWhere = "AND SDI_FLAG = 'Y'"; break;
			default: break;
			}
			// E.g. with objectCriteria and CLASSIFIED, this gives " WHERE ID IN(<subquery>) AND
			// SDI_FLAG = 'Y'", which then has the not-in part and " and " added.
			dynamicWhere = String.join(" ", dynamicWhere, dynaWhere);
			String where = dynamicWhere.isEmpty() ? "where"
					: String.join(" ", dynamicWhere, notInWhere, " and ");
			// A positive parent id with no object ids flags the whole catalog; with ids only the
			// listed objects are flagged, using a query that gets no substituted where clause.
			if (sensitiveDataIndicator.getParentId() > 0) {
				if (Objects.isNull(objectIds) || objectIds.isEmpty()) {			
					requestStatus = flagSensitiveBGMMaster(sensitiveDataIndicator, userDetails, historyFrom,
							QueryReader.getDBQuery("com.quarazo.sdi.customobject.bycatid")
									.replaceAll("%DYNAMICWHERECONDITION%", where), dynamicParams, true);
				} else {
					requestStatus = flagSensitive(objectIds, sensitiveDataIndicator, userDetails, historyFrom,
							QueryReader.getDBQuery(
									"com.quarazo.sdi.customobject.bycatidandobjectid"));
				}

			} else if (sensitiveDataIndicator.isMaster()) {

				String dataQuery = QueryReader
						.getDBQuery("com.quarazo.sdi.customobject.master")
						.replaceAll("%DYNAMICWHERECONDITION%", where);

				requestStatus = flagSensitiveBGMMaster(sensitiveDataIndicator, userDetails, historyFrom, dataQuery,
						dynamicParams, true);
				
			} else {
					// This query gets only the SDI_FLAG filter, not the criteria subquery or the
					// not-in part.
					String query=QueryReader.getDBQuery("com.quarazo.sdi.customobject").replaceAll(
							"%DYNAMICWHERECONDITION%", dynaWhere);

				requestStatus = flagSensitive(objectIds, sensitiveDataIndicator, userDetails, historyFrom,
						query);
				
			}
		} catch (Exception e) {
			// After any failure the status is returned as it stood, which is the initial
			// unsuccessful one unless a helper had already returned.
			LOGGER.error("Error while Marking SDI For Custom Object", e);
		}

		return requestStatus;
	}
	

}
