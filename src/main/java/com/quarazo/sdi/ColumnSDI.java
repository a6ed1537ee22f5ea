/*
 * Marks source-system columns as sensitive data (SDI) and can carry that marking to their tables,
 * environments and systems. flagSensitive picks the path: a master request from lineage runs one
 * whole-set query, while single, selected or metadata-based requests run a per-id query and then
 * update dependencies through inherited helpers. For master requests on Oracle the filter text is
 * passed through extendedOptions under P_DYNA_WHERE and a stored query runs; on other databases
 * one SQL batch of deletes, per-class inserts and updates is assembled as text. The update
 * option's SDI_FLAG filter is carried into each path.
 */
package com.quarazo.sdi;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.SearchFieldsUtil;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SDIClassificationHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;

public class ColumnSDI extends SDIMarker {
	/**
	 * Maps upper-cased search-criteria keys to the SQL column expressions they filter; keys ending
	 * in _ORCL name the Oracle-side columns, and a key with no entry makes StringBuilder append
	 * the text "null" in place of a column.
	 */
	private static final Map<String, String> CRITERIA_FIELDS_MAP = new HashMap<String, String>();

	static {

		CRITERIA_FIELDS_MAP.put("SYSTEMNAME", "SRC_SYSTEM_NAME");
		CRITERIA_FIELDS_MAP.put("SYSTEMENVIRONMENTNAME", "SRC_SYSTEM_ENVIRONMENT_NAME");
		CRITERIA_FIELDS_MAP.put("TABLENAME", "SRC_TABLE_NAME");
		CRITERIA_FIELDS_MAP.put("COLUMNNAME", "SRC_COLUMN_NAME");
		CRITERIA_FIELDS_MAP.put("SDIFLAG", "stcm.SDI_FLAG");
		CRITERIA_FIELDS_MAP.put("SDICLASSNAME", "sdi.SDI_CLASS_NAME ");
		CRITERIA_FIELDS_MAP.put("SDIDESCRIPTION", "stcm.SDI_DESCRIPTION");
		CRITERIA_FIELDS_MAP.put("EXPANDEDLOGICALNAME", "stcm.expanded_logical_name");
		CRITERIA_FIELDS_MAP.put("LOGICALCOLUMNNAME", "stcm.logical_column_name");
		CRITERIA_FIELDS_MAP.put("COLUMNCOMMENTS", "stcm.column_comments");
		CRITERIA_FIELDS_MAP.put("COLDEF", "stcm.col_def");
		
				
		// Oracle fields
		CRITERIA_FIELDS_MAP.put("SYSTEMNAME_ORCL", "SYSTEM_NAME");
		CRITERIA_FIELDS_MAP.put("SYSTEMENVIRONMENTNAME_ORCL", "SYSTEM_ENVIRONMENT_NAME");
		CRITERIA_FIELDS_MAP.put("TABLENAME_ORCL", "TABLE_NAME");
		CRITERIA_FIELDS_MAP.put("COLUMNNAME_ORCL", "COLUMN_NAME");
		CRITERIA_FIELDS_MAP.put("SDIFLAG_ORCL", "SDI_FLAG");
		CRITERIA_FIELDS_MAP.put("SDICLASSNAME_ORCL", "SDI_CLASS_NAME ");
		CRITERIA_FIELDS_MAP.put("SDIDESCRIPTION_ORCL", "SDI_DESCRIPTION");
		CRITERIA_FIELDS_MAP.put("EXPANDEDLOGICALNAME_ORCL", "OBJECT_EXPANDED_LOGICAL_NAME");
		CRITERIA_FIELDS_MAP.put("LOGICALCOLUMNNAME_ORCL", "OBJECT_LOGICAL_NAME");
		CRITERIA_FIELDS_MAP.put("COLUMNCOMMENTS_ORCL", "MD_OBJECT_COMMENTS");
		CRITERIA_FIELDS_MAP.put("COLDEF_ORCL", "MD_OBJECT_DEFINITION");		
	}
	/**
	 * Read once when an instance is created, so an instance keeps the database type it saw at
	 * construction.
	 */
	boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;

	@Override
	public RequestStatus flagSensitive(int objecTypeId, List<Integer> objectIds,
			SensitiveDataIndicator sensitiveDataIndicator, Map<String, String> searchCriteria,
			Map<String, String> extendedOptions, UserDetails userDetails) {
		RequestStatus requestStatus = new RequestStatus(false);
		boolean selectedObjects = false;
		String dynaWhere = "";
		// UNCLASSIFIED keeps rows whose SDI_FLAG is 'N' or NULL, CLASSIFIED keeps only 'Y', and
		// any other option adds no flag filter.
		switch (sensitiveDataIndicator.getUpdateOption()) {
		case UNCLASSIFIED: dynaWhere = " AND (SDI_FLAG ='N' OR SDI_FLAG IS NULL) "; break;

		case CLASSIFIED: dynaWhere = " AND SDI_FLAG = 'Y'"; break;
		default: break;
		}
		
		// These setters change the caller's indicator, so it reports the SM_COLUMN object type
		// after this call returns.
		sensitiveDataIndicator.setBgCatalogId(AMMObjectTypes.SM_ENVIRONMENT_ID);
		sensitiveDataIndicator.setObjectType("SM_COLUMN");
		sensitiveDataIndicator.setObjectTypeId(objecTypeId);
		if (sensitiveDataIndicator.isMaster() && sensitiveDataIndicator.isFromLineage()) {
			if(isOracle){
					// Writes P_DYNA_WHERE into extendedOptions before the stored master query
					// runs, so extendedOptions must be non-null and modifiable and searchCriteria
					// must be non-null.
					setORADynamicMasterQuery(searchCriteria,extendedOptions,dynaWhere,sensitiveDataIndicator.getNotInObjectsTypes());}
			requestStatus = flagSensitiveLineageMaster(sensitiveDataIndicator, extendedOptions, userDetails, isOracle ? 
					QueryReader.getDBQuery("com.quarazo.sdi.smcolumn.lineage.master")
					: getDynamicMasterQuery(searchCriteria,extendedOptions,dynaWhere,sensitiveDataIndicator.getNotInObjectsTypes(),sensitiveDataIndicator.getSdiAssociationsList()));
		} else if (SensitiveDataIndicator.SDI_OBJECT_UPDATE_TYPE.SELECTED_OBJECT == sensitiveDataIndicator
				.getUpdateType() && sensitiveDataIndicator.isFromLineage()) {
			// Resolve the column from its system, environment and table names
			SDIAssociation columnSDI = new SDIClassificationHelper(userDetails).getSDIByMetadata(
					(String) sensitiveDataIndicator.getMetadataIds().get("systemName"),
					(String) sensitiveDataIndicator.getMetadataIds().get("environmentName"),
					(String) sensitiveDataIndicator.getMetadataIds().get("tableName"),
					(String) sensitiveDataIndicator.getMetadataIds().get("columnName"));
			// The caller's objectIds are replaced by a one-element list holding the resolved
			// column's id.
			objectIds = Arrays.asList(columnSDI.getObjectId());
			selectedObjects = true;
		} else if (SensitiveDataIndicator.SDI_OBJECT_UPDATE_TYPE.SELECTED_OBJECT == sensitiveDataIndicator
				.getUpdateType()) {
			objectIds = Arrays.asList(sensitiveDataIndicator.getObjectId());
			selectedObjects = true;
		}
		// This check does not depend on the master branch, so with update type SELECTED_OBJECTS or
		// METADATA_OBJECTS it also runs after a master request and its status replaces the master
		// result.
		if ((selectedObjects
				|| SensitiveDataIndicator.SDI_OBJECT_UPDATE_TYPE.SELECTED_OBJECTS == sensitiveDataIndicator
						.getUpdateType()
				|| SensitiveDataIndicator.SDI_OBJECT_UPDATE_TYPE.METADATA_OBJECTS == sensitiveDataIndicator
						.getUpdateType()) && !Objects.isNull(objectIds)) {
			// The flag filter is appended to the end of the stored per-column query text.
			String query=QueryReader.getDBQuery("com.quarazo.sdi.smcolumn")+dynaWhere;
			requestStatus = flagSensitive(objectIds, sensitiveDataIndicator, userDetails,query);
			
			if(requestStatus.isRequestSuccess() && !Objects.isNull(extendedOptions) && !extendedOptions.isEmpty())
			{
				// The dependency update returns a new status that replaces the column update's, so
				// the row count from the column update is saved here and put back on the status
				// returned.
				int updatedRows=requestStatus.getStatusNumber();
				requestStatus=updateMetdataDependencies(objectIds, sensitiveDataIndicator, extendedOptions, userDetails);
				requestStatus.setStatusNumber(updatedRows);
			}
		}
		return requestStatus;
	}
	
	/**
	 * Builds the Oracle filter " where 1=1 ", then an OR group of criteria, then an optional
	 * STCM_ID exclusion, then dynaWhere, and stores it in extendedOptions as P_DYNA_WHERE. If
	 * every criterion value is empty, or there are none, the OR group is dropped. The text is
	 * passed through Matcher.quoteReplacement, which escapes backslashes and dollar signs so it
	 * can serve as a regex replacement string.
	 */
	private void setORADynamicMasterQuery(Map<String, String> searchCriteria, Map<String, String> extendedOptions,
			String dynaWhere, Map<String, List<Long>> notInIds) {
		String where = " where 1=1 ";
		String innerOR = "";
		String notInIdsString = "";
		int nullCounter=0;
		// Each criterion becomes upper(column) IS NULL for an empty value, or upper(column) like
		// '%VALUE%' with the value upper-cased and single quotes doubled; e.g. {tableName: "emp"}
		// gives " AND (upper(TABLE_NAME) like'%EMP%' )".
		if(!searchCriteria.isEmpty()){
		StringBuilder orBuilder=new StringBuilder(" AND (");
		for (Map.Entry<String, String> criteria : searchCriteria.entrySet()) {
			orBuilder.append("upper(");
			orBuilder.append(CRITERIA_FIELDS_MAP.get((criteria.getKey().toUpperCase()+"_ORCL")));
			orBuilder.append(")");
			if(ApplicationUtil.isNullOrEmpty(criteria.getValue()))
			{
				orBuilder.append(" IS NULL ");
			nullCounter++;	
			}else{
			orBuilder.append(isOracle? " like'%":" like N'%");
			orBuilder.append(criteria.getValue().toUpperCase().replace("'", "''")); 
			orBuilder.append("%'");
			}
			orBuilder.append(" OR ");
			
		}
		orBuilder.append(")");
		// " AND (" alone is six characters, so this holds whenever at least one criterion was
		// added; dropping the last four characters removes the trailing "OR )" and the bracket is
		// then closed again.
		if(orBuilder.length()>6){
			innerOR=orBuilder.substring(0,orBuilder.length()-4);
			innerOR=innerOR+")";
		}
		}
		where = Matcher.quoteReplacement(nullCounter==searchCriteria.size()?where:(where+innerOR));
		
		if (!Objects.isNull(notInIds) && !notInIds.isEmpty()) {
			// Only the id list under the first key in the map's iteration order is used; e.g. [5,
			// 7] becomes "5,7".
			List<Long> objectIds = notInIds.get(notInIds.keySet().stream().findFirst().get());
			notInIdsString = StringUtils.join(objectIds.iterator(), ",");
		}
		// The two branches differ only in the N prefix on the id string literal.
		if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
			where = notInIdsString.isEmpty() ? where
					: where + " and STCM_ID NOT IN(SELECT COLUMN_VALUE FROM TABLE(SPLIT_STRING('" + notInIdsString
							+ "'))) ";
		} else {
			where = notInIdsString.isEmpty() ? where
					: where + " and STCM_ID NOT IN(SELECT COLUMN_VALUE FROM TABLE(SPLIT_STRING(N'" + notInIdsString
							+ "'))) ";
		}		
		// dynaWhere goes last, after the criteria and the exclusion.
		extendedOptions.put("P_DYNA_WHERE",where + dynaWhere);
}
	
    private String getDynamicMasterQuery(Map<String, String> searchCriteria, Map<String, String> extendedOptions,
			String dynaWhere, Map<String, List<Long>> notInIds, List<SDIAssociation> sdiAssociationsList) {
		StringBuilder whereBuilder = new StringBuilder(" ");
		
		String notInIdsString = "";
		// If notInIds is null or empty the string stays empty, but the not-in fragment is still
		// appended below with an empty id list.
		if (!Objects.isNull(notInIds) && !notInIds.isEmpty()) {
			List<Long> objectIds = notInIds.get(notInIds.keySet().stream().findFirst().get());
			notInIdsString = StringUtils.join(objectIds.iterator(), ",");
		}	
				
		String masterQuery = QueryReader
				.getDBQuery("com.quarazo.sdi.smcolumn.lineage.master");
		// The search criteria go into the master query through SearchFieldsUtil, not through
		// CRITERIA_FIELDS_MAP.
		masterQuery = masterQuery.replace("%DYNAMICWHERECONDITION%",
				SearchFieldsUtil.sdiLineageMetadataWhere(Optional.of(searchCriteria)));

		whereBuilder.setLength(0);
		whereBuilder.append(masterQuery);

		whereBuilder.append(" ").append("BEGIN");

		// Only options whose value is exactly "Y" add a statement, so extendedOptions must be
		// non-null even when it adds none.
		for (Map.Entry<String, String> option : extendedOptions.entrySet()) {

			if ("isSystem".equals(option.getKey()) && "Y".equals(option.getValue())) {
				// The stored not-in part has its first "AND" turned into " WHERE ", and the id
				// string and closing brackets follow; e.g. ids "5,7" give "(SELECT SYSTEM_ID FROM
				// #sdiTempTbl  WHERE …5,7'))  ) " plus dynaWhere, and the delete statements get
				// one more ")".
				whereBuilder.append(" ")
						.append(QueryReader
								.getDBQuery("com.quarazo.sdi.deletesystem")
								.replaceAll("%DYNAMICQUERY%",
										"(SELECT SYSTEM_ID FROM #sdiTempTbl "+ (QueryReader.getDBQuery(
												"com.quarazo.sdi.column.notinidspart")).replaceFirst("AND", " WHERE ")
										+ notInIdsString + "'))  ) "
										+ dynaWhere+")"));

			}
			
			if ("isEnvironment".equals(option.getKey()) && "Y".equals(option.getValue())) {
				whereBuilder.append(" ")
						.append(QueryReader
								.getDBQuery("com.quarazo.sdi.deleteenvironment")
								.replaceAll("%DYNAMICQUERY%",
										"(SELECT SCE_ID FROM #sdiTempTbl "+ (QueryReader.getDBQuery(
												"com.quarazo.sdi.column.notinidspart")).replaceFirst("AND", " WHERE ")
										+ notInIdsString + "'))  ) "
										+ dynaWhere +")"));

			}
			if ("isTable".equals(option.getKey()) && "Y".equals(option.getValue())) {
				whereBuilder.append(" ")
						.append(QueryReader
								.getDBQuery("com.quarazo.sdi.deletetable")
								.replaceAll("%DYNAMICQUERY%",
										"(SELECT STM_ID FROM #sdiTempTbl "+ (QueryReader.getDBQuery(
												"com.quarazo.sdi.column.notinidspart")).replaceFirst("AND", " WHERE ")
										+ notInIdsString + "'))  ) "
										+ dynaWhere+")"));
			}

		}
		// The column-level delete is added on every call, whatever the options say.
		whereBuilder.append(" ")
		.append(QueryReader
				.getDBQuery("com.quarazo.sdi.deletecolumn")
				.replaceAll("%DYNAMICQUERY%",
						"(SELECT STCM_ID FROM #sdiTempTbl "+ (QueryReader.getDBQuery(
								"com.quarazo.sdi.column.notinidspart")).replaceFirst("AND", " WHERE ")
						+ notInIdsString + "'))  ) "
						+ dynaWhere+")"));

		whereBuilder.append(" ").append("END;");
		
		// Insert the associations once per selected SDI class
		if(sdiAssociationsList.size()>0){
		// The cursor steps through each comma-separated id in @SDIClassId, putting the current one
		// in @SdiClassID, so the inserts below run once per class; sdiAssociationsList must be
		// non-null to reach this.
		whereBuilder.append(" ")
				.append("DECLARE CUR CURSOR FAST_FORWARD FOR SELECT VALUE FROM DBO.SPLIT(',',@SDIClassId) OPEN CUR FETCH NEXT FROM CUR INTO @SdiClassID WHILE @@FETCH_STATUS = 0")
				.append(" ").append("BEGIN");
				
		// The insert statements get the same subquery as the deletes but without the extra closing
		// bracket.
		for (Map.Entry<String, String> option : extendedOptions.entrySet()) {
			if ("isSystem".equals(option.getKey()) && "Y".equals(option.getValue())) {
				whereBuilder.append(" ")
						.append(QueryReader
								.getDBQuery("com.quarazo.sdi.insertsystem")
								.replaceAll("%DYNAMICQUERY%",
										"(SELECT SYSTEM_ID FROM #sdiTempTbl "+ (QueryReader.getDBQuery(
												"com.quarazo.sdi.column.notinidspart")).replaceFirst("AND", " WHERE ")
										+ notInIdsString + "'))  ) "
										+ dynaWhere));

			}
			
			if ("isEnvironment".equals(option.getKey()) && "Y".equals(option.getValue())) {
				whereBuilder.append(" ")
						.append(QueryReader
								.getDBQuery("com.quarazo.sdi.insertenvironment")
								.replaceAll("%DYNAMICQUERY%",
										"(SELECT SCE_ID FROM #sdiTempTbl "+ (QueryReader.getDBQuery(
												"com.quarazo.sdi.column.notinidspart")).replaceFirst("AND", " WHERE ")
										+ notInIdsString + "'))  ) "
										+ dynaWhere));

			}
			if ("isTable".equals(option.getKey()) && "Y".equals(option.getValue())) {
				whereBuilder.append(" ")
						.append(QueryReader
								.getDBQuery("com.quarazo.sdi.inserttable")
								.replaceAll("%DYNAMICQUERY%",
										"(SELECT STM_ID FROM #sdiTempTbl "+ (QueryReader.getDBQuery(
												"com.quarazo.sdi.column.notinidspart")).replaceFirst("AND", " WHERE ")
										+ notInIdsString + "'))  ) "
										+ dynaWhere));
			}

		}
		
		whereBuilder.append(" ")
		.append(QueryReader
				.getDBQuery("com.quarazo.sdi.insertcolumn")
				.replaceAll("%DYNAMICQUERY%",
						"(SELECT STCM_ID FROM #sdiTempTbl "+ (QueryReader.getDBQuery(
								"com.quarazo.sdi.column.notinidspart")).replaceFirst("AND", " WHERE ")
						+ notInIdsString + "'))  ) "
						+ dynaWhere));
		
		// Advances the cursor; the loop ends once @@FETCH_STATUS is no longer 0, after which the
		// cursor is closed and deallocated.
		whereBuilder.append(" ").append("FETCH NEXT FROM CUR INTO @SdiClassID");

		whereBuilder.append(" ").append("END");

		whereBuilder.append(" ").append("CLOSE CUR");

		whereBuilder.append(" ").append("DEALLOCATE CUR;");

		
	}
		
		// The updates sit outside the cursor loop, so they run once per batch whether or not any
		// associations were given.
		for (Map.Entry<String, String> option : extendedOptions.entrySet()) {
			if ("isSystem".equals(option.getKey()) && "Y".equals(option.getValue())) {
				whereBuilder.append(" ")
						.append(QueryReader
								.getDBQuery("com.quarazo.sdi.updatesystem")
								.replaceAll("%DYNAMICQUERY%",
										"(SELECT SYSTEM_ID FROM #sdiTempTbl "+ (QueryReader.getDBQuery(
												"com.quarazo.sdi.column.notinidspart")).replaceFirst("AND", " WHERE ")
										+ notInIdsString + "'))  ) "
										+ dynaWhere));

			}
			
			if ("isEnvironment".equals(option.getKey()) && "Y".equals(option.getValue())) {
				whereBuilder.append(" ")
						.append(QueryReader
								.getDBQuery("com.quarazo.sdi.lineage.updateenvironment")
								.replaceAll("%DYNAMICQUERY%",
										"(SELECT SCE_ID FROM #sdiTempTbl "+ (QueryReader.getDBQuery(
												"com.quarazo.sdi.column.notinidspart")).replaceFirst("AND", " WHERE ")
										+ notInIdsString + "'))  ) "
										+ dynaWhere));

			}
			if ("isTable".equals(option.getKey()) && "Y".equals(option.getValue())) {
				whereBuilder.append(" ")
						.append(QueryReader
								.getDBQuery("com.quarazo.sdi.lineage.updatetable")
								.replaceAll("%DYNAMICQUERY%",
										"(SELECT STM_ID FROM #sdiTempTbl "+ (QueryReader.getDBQuery(
												"com.quarazo.sdi.column.notinidspart")).replaceFirst("AND", " WHERE ")
										+ notInIdsString + "'))  ) "
										+ dynaWhere));
			}

		}
		// As with the delete, the column-level update is always included.
		whereBuilder.append(" ")
		.append(QueryReader
				.getDBQuery("com.quarazo.sdi.lineage.updatecolumn")
				.replaceAll("%DYNAMICQUERY%",
						"(SELECT STCM_ID FROM #sdiTempTbl "+ (QueryReader.getDBQuery(
								"com.quarazo.sdi.column.notinidspart")).replaceFirst("AND", " WHERE ")
						+ notInIdsString + "'))  ) "
						+ dynaWhere));
		return whereBuilder.toString();
	}

}
