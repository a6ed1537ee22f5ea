package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.kv.KeyValue.UIType;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.BeanUtils;

/**
 * Data access class for the Key Value module.
 */

public class KeyValueDao {
	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);
	

	public List<KeyValue> getKeyValueConfigForVersioning(KeyValue reqkv) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<Integer,KeyValue> childSubKeyValuesMap = new HashMap<>();
		List<KeyValue> adsKeyValues = new ArrayList<>();
		Map<Integer, KeyValue> subKeyValuesMap = new HashMap<>();
		Map<Integer, List<KeyValue>> dependentsKeyValuesMap = new HashMap<>();
		Map<Integer,List<Map<Integer,Integer>>> dependententsMap = new HashMap<>();
		ObjectMapper mapper = new ObjectMapper();
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.keyvalue.dao.getadslocalkeyvalues");
			String predicate = "";
			String finalPredicate = "";
			String prefix = "";
			// The prefix and the OR-joined flag clauses are spliced into the %PREDICATES%
			// placeholder as literal SQL; only the four ? values below are bound parameters.
			if (reqkv.isFetchOnlyParent()) {
				prefix = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else if (reqkv.isFromParent() || reqkv.isPublished()) {
				prefix = " ISPUBLISHED = 1 AND  ";
			}
			if (reqkv.getVisibility() == 1) {
				predicate = predicate.concat(" OR KV.VISIBLE = 1 ");
			}
			if (reqkv.getFormProperty() == 1) {
				predicate = predicate.concat(" OR IS_FORM_PROPERTY = 1 ");
			}
			if (reqkv.getGridProperty() == 1) {
				predicate = predicate.concat(" OR IS_GRID_PROPERTY = 1 ");
			}
			if (reqkv.getPivoTable() == 1) {
				predicate = predicate.concat(" OR IS_PIVOTABLE = 1 ");
			}
			// With no flag set, the prefix still needs a right-hand operand after its trailing
			// AND, so "1=1" keeps the clause valid and matches every row.
			if ("".equals(predicate)) {
				finalPredicate = prefix + "1=1";
			} else {
				// replaceFirst takes a regex and drops the first "OR" in the string, which is the
				// leading " OR " of the first clause, so e.g. " OR KV.VISIBLE = 1 OR IS_PIVOTABLE
				// = 1 " becomes "  KV.VISIBLE = 1 OR IS_PIVOTABLE = 1 ". The prefix ends in AND
				// with no brackets, so it binds only to the first OR term under SQL precedence.
				finalPredicate = prefix + predicate.replaceFirst("OR", "");
			}
			query = query.replaceFirst("%PREDICATES%", finalPredicate);
			pstm = con.prepareStatement(query);
			// Bind order must match the ? order in the stored query: object id, object type id,
			// parent object type id, then the key-value type id.
			pstm.setInt(++pos, ApplicationUtil
					.parseInt(reqkv.getObjectId()));
			pstm.setInt(++pos, ApplicationUtil
					.parseInt(reqkv.getObjectTypeId()));
			// A null or empty parent object type id is bound as -1 instead.
			pstm.setInt(++pos, ApplicationUtil
					.parseInt(((reqkv.getParentObjectTypeId() != null && !reqkv.getParentObjectTypeId()
							.equalsIgnoreCase("")) ? reqkv.getParentObjectTypeId() : "-1")));
			pstm.setString(++pos, AMMObjectTypes.ADS_KEY_VALUE_ID);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			Map<Integer, Integer> parentIdAndId = new HashMap<>();
			List<String> valueIds = new ArrayList<>();
			List<KeyValue> refKeyValues = new ArrayList<>();
			while (rs.next()) {
				KeyValue keyValue = keyValueMapper(rs);
				// A row with no parent object type of its own inherits the one from the request.
				keyValue.setParentObjectTypeId((keyValue.getParentObjectTypeId() != null && !keyValue
								.getParentObjectTypeId().equalsIgnoreCase("")) ? keyValue.getParentObjectTypeId() 
										: reqkv.getParentObjectTypeId());
				keyValue.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
				keyValue.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));
				// Rows inherited from a parent key are indexed by the parent id, so later lookups
				// by parent id (sub-keys, dependencies) land on the local row; parentIdAndId maps
				// that parent id back to the local id. Own rows map to themselves.
				if (keyValue.getParentId() > 0) {
					parentIdAndId.put(keyValue.getParentId(), keyValue.getId());
					subKeyValuesMap.put(keyValue.getParentId(), keyValue);
					keyValue.addUserData("parentId", String.valueOf(keyValue.getParentId()));
					keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(rs.getInt("OBJECT_LEVEL")));
				} else {
					parentIdAndId.put(keyValue.getId(), keyValue.getId());
					subKeyValuesMap.put(keyValue.getId(), keyValue);
					keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(-1));
				}
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs
						.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs
						.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs
						.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				keyValue.setAuditHistory(auditHistory);
				keyValue.addUserData("auditHistory",
						mapper.writeValueAsString(auditHistory));
				keyValue.addUserData("fromParent",
						String.valueOf(keyValue.isFromParent()));
				// A master config is attached only when OPTIONS is not null; the JSON parse can
				// throw JSONException, which ends the whole fetch in the outer catch.
				if (!Objects.isNull(rs.getString("OPTIONS"))) {
					MasterConfig masterConfig = new MasterConfig(rs.getInt("MC_ID"),
							new JSONObject(rs.getString("OPTIONS")));
					keyValue.setConfigObject(masterConfig);
				}
				adsKeyValues.add(keyValue);
			}
			for (KeyValue keyValue : adsKeyValues) {
				if (!Objects.isNull(keyValue.getConfigObject())) {
					MasterConfig masterConfig = keyValue.getConfigObject();
					masterConfig.setObjectId(keyValue.getId());
					masterConfig.setObjectTypeId(ApplicationUtil
							.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
					// For a key inherited from a parent, the config is addressed by the parent's
					// object id while its id starts as the local id, then is moved to the local id
					// of any dependency found in this result set.
					if (keyValue.getParentId() > 0 && keyValue.isFromParent()) {

						List<KeyValue> dependenciesList = getDependencyKeyValues(Arrays.asList(keyValue.getParentId()),
								con, true);
						masterConfig.setObjectId(keyValue.getParentId());
						masterConfig.setId(keyValue.getId());
						if (!dependenciesList.isEmpty()) {
							for (KeyValue k : dependenciesList) {
								if (parentIdAndId.containsKey(k.getId())) {
									masterConfig.setId(parentIdAndId.get(k.getId()));
									resolveDependentKeyIdForParent(masterConfig, parentIdAndId);
								}
							}
						}
					}
					// Master data is loaded for load-on-startup multi-value keys, for single-value
					// keys whose value does not parse to a positive number, and, failing those, as
					// reference data when the value ref id is positive.
					boolean isSingleVal = isSingleValueComponent(keyValue.getUIType());
					if (keyValue.getLoadonStartup() > 0 && !isSingleVal) {
						masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails masterConfigDetails = this.getData(masterConfig, false);
						keyValue.setMasterConfig(masterConfigDetails);
					} else if (isSingleVal && !Objects.isNull(keyValue.getValue()) &&
							keyValue.getValue().split("\n").length == 1 && ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
						masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails masterConfigDetails = this.getData(masterConfig, false);
						keyValue.setMasterConfig(masterConfigDetails);
					} else if (isSingleVal && ApplicationUtil.parseInt(keyValue.getValue()) == 0 ){
						masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails masterConfigDetails = this.getData(masterConfig, false);
						keyValue.setMasterConfig(masterConfigDetails);
					}
					else if(ApplicationUtil.parseInt(keyValue.getValueRefId())>0) {
						keyValue.setMasterConfig(this.getData(masterConfig, true));
						keyValue.setFormatRefValues(false);
						addListValueIds(keyValue, refKeyValues, valueIds);
					}
				}
			}
			// Sub-keys are fetched in one call for every id collected above, joined as a comma
			// list like "12,15,40".
			if (!subKeyValuesMap.isEmpty()) {
				try {
					String keyValueIds = StringUtils.join(subKeyValuesMap
							.keySet().iterator(), ",");
					List<KeyValue> subKeyValues = this.retrieveKeyValuesOnNodeIds(keyValueIds,
							"ADS_KEY_VALUE");
					List<KeyValue> subKeyValuesFromMaster = new ArrayList<>();
					subKeyValues.stream()
							.forEach((subKeyValue) ->
					{
						// The sub-key's object id is one of the keys of subKeyValuesMap, since
						// only those ids were requested; parseInt would throw on a non-numeric
						// object id.
						KeyValue parentKeyValue = subKeyValuesMap
								.get(Integer.parseInt(subKeyValue
										.getObjectId()));
						List<KeyValue> keyValues = parentKeyValue
								.getKeyValues();
						keyValues = (keyValues == null) ? new ArrayList<>()
								:keyValues;
						// A "#DEPENDENCY_KEY" sub-key is not a child value; its value is the id of
						// the key this parent depends on.
						if (!"#DEPENDENCY_KEY".equals(subKeyValue.getKey())
								&& parentKeyValue.isConsolidated() && parentKeyValue.getUIType()!=null
								&& reqkv.isHtml()) {
							setParentValueForConfig(parentKeyValue,
									subKeyValue, keyValues,reqkv.isHtmlDisabled());
							subKeyValue.setParentKey("/"
									+ parentKeyValue.getKey());
							keyValues.add(subKeyValue);
							if(subKeyValue.getUIType()==UIType.RADIO ||subKeyValue.getUIType()==UIType.LIST ||
									subKeyValue.getUIType()==UIType.COMBOBOX)
							childSubKeyValuesMap.put(subKeyValue.getId(),subKeyValue);
							parentKeyValue.setKeyValues(keyValues);
						} else if ("#DEPENDENCY_KEY".equals(subKeyValue
								.getKey())) {
							int id = ApplicationUtil.parseInt(subKeyValue
									.getValue());
							int objId = ApplicationUtil.parseInt(subKeyValue
									.getObjectId());
							// The first dependency of a parent also falls back to an inherited row
							// whose parent id matches, while later dependencies match only on id.
							// Each match is copied with an empty dependency list so the result
							// nests only one level.
							List<KeyValue> get = dependentsKeyValuesMap
									.get(objId);
							if (Objects.isNull(get)) {
								get = new ArrayList<>();
								KeyValue dependentKv = adsKeyValues
										.stream()
										.filter((pkv) -> pkv.getId() == ApplicationUtil
												.parseInt(subKeyValue
														.getValue()))
										.findFirst().orElse(null);
								if (Objects.isNull(dependentKv)) {
									dependentKv = adsKeyValues
											.stream()
											.filter((pkv) -> pkv
													.getParentId() == ApplicationUtil.parseInt(subKeyValue.getValue())
													&& pkv.isFromParent() && pkv.isFromChild())
											.findFirst().orElse(null);
								}
								if (!Objects.isNull(dependentKv)) {
									KeyValue dpKv = new KeyValue();
									BeanUtils.copyProperties(dependentKv, dpKv);
									dpKv.setDependencies(new ArrayList<>());
									get.add(dpKv);
								}
								dependentsKeyValuesMap.put(objId, get);
							} else {
								KeyValue dependentKv = adsKeyValues
										.stream()
										.filter((pkv) -> pkv.getId() == ApplicationUtil.parseInt(subKeyValue.getValue()))
										.findFirst().orElse(null);
								if (!Objects.isNull(dependentKv)) {
									KeyValue dpKv = new KeyValue();
									BeanUtils.copyProperties(dependentKv, dpKv);
									dpKv.setDependencies(new ArrayList<>());
									get.add(dpKv);
								}
							}
							// Keyed by the depended-on id, each entry records which object (and
							// its local id) depends on it, later written to the "dependentKvIds"
							// user data.
							if(dependententsMap.containsKey(id)) {
								List<Map<Integer,Integer>> dependencys=dependententsMap.get(id);
								Map<Integer,Integer> dependency = new HashMap<>();
								dependency.put(objId, parentKeyValue.getId());
								dependencys.add(dependency);
							} else {
								List<Map<Integer,Integer>> dependencys=new ArrayList<>();
								Map<Integer,Integer> dependency = new HashMap<>();
								dependency.put(objId, parentKeyValue.getId());
								dependencys.add(dependency);
								dependententsMap.put(id, dependencys);
							}
						}else if(!"#DEPENDENCY_KEY".equals(subKeyValue.getKey()) && parentKeyValue.isConsolidated()
								&& parentKeyValue.getUIType()!=null && !reqkv.isHtml()){
							subKeyValue.setParentKey("/"+parentKeyValue.getKey());
							keyValues.add(subKeyValue);
							if(subKeyValue.getUIType()==UIType.RADIO ||
									subKeyValue.getUIType()==UIType.LIST ||
									subKeyValue.getUIType()==UIType.COMBOBOX)
							childSubKeyValuesMap.put(subKeyValue.getId(),subKeyValue);
							parentKeyValue.setKeyValues(keyValues);
						}
					});
					// A key whose master data request failed has its value blanked; keys without
					// master data get their selected value as a tooltip instead.
					subKeyValuesMap.entrySet().forEach((entry) ->
					{
						MasterConfigDetails config = entry.getValue()
								.getMasterConfig();
						KeyValue k = entry.getValue();
						if (!Objects.isNull(config)) {
							k.setValue(config.getRequestStatus().isRequestSuccess() ? 
									k.getValue() : "");
							subKeyValuesFromMaster.add(entry.getValue());
						}else {
							k.addUserData("ToolTip", k.getSelectedValue());
						}
					});
					for (KeyValue k : subKeyValuesFromMaster) {
						if (k.getMasterConfig().getFormatedValues() != null
								&& !(k.getMasterConfig().getFormatedValues()
										.isEmpty())) {
							for (KeyValue subKeyValue : k.getMasterConfig()
									.getFormatedValues()) {
								List<KeyValue> keyValues = k.getKeyValues();
								keyValues = Objects.isNull(keyValues) ? new ArrayList<>()
										:keyValues;
								if(k.isConsolidated() && !Objects.isNull(k.getUIType()) && reqkv.isHtml()) {
									switch (k.getUIType()) {
									case RADIO:
									case COMBOBOX:	
									case LIST:
										setParentValueForConfig(k,subKeyValue, keyValues,reqkv.isHtmlDisabled());
										break;
									case LABEL:
										setParentValueForConfig(k,subKeyValue, keyValues,reqkv.isHtmlDisabled());
										break;
									default:
										if(!Objects.isNull(k.getValue()) &&
												ApplicationUtil.parseInt(k.getValueRefId())>0
												&& k.getValue().split("\n").length>1){
											addListValueIds(k, refKeyValues, valueIds);
										}else if(k.getValue()!=null && k
												.getValue().equalsIgnoreCase(
														subKeyValue.getValue())) {
											setParentValueForConfig(k,subKeyValue, keyValues,reqkv.isHtmlDisabled());
										}else if(Objects.isNull(k.getValue()) || "".equals(k.getValue())) {
											List<KeyValue> formatedValues = k.getMasterConfig()
													.getFormatedValues();
											setParentValueForConfig(k,formatedValues
														.get(formatedValues.size() - 1), keyValues,reqkv.isHtmlDisabled());	
										}
										break;
									}

								}
								// Child paths are built as "/" plus the parent key, and
								// grandchildren below as parent path + "/" + key, e.g.
								// "/color/red".
								subKeyValue.setParentKey("/" + k.getKey());

								switch (k.getUIType()) {
								case RADIO:
								case COMBOBOX:
								case LIST:
									if (ApplicationUtil.parseInt(k.getValueRefId()) > 0
											&& !reqkv.isHtml()) {
										//use the master key as the value for reference based key values
										subKeyValue.setValue(subKeyValue.getKey());
										addListValueIds(k, refKeyValues, valueIds);
									}
									keyValues.add(subKeyValue);
									k.setKeyValues(keyValues);
									break;
								default:
									if (ApplicationUtil.parseInt(k.getValueRefId()) > 0
											&& !reqkv.isHtml()) {
										//use the master key as the value for reference based key values
										subKeyValue.setValue(subKeyValue.getKey());
										addListValueIds(k, refKeyValues, valueIds);
									}
									break;
								}
							}
						} else if(k.isConsolidated() && !Objects.isNull(k.getUIType()) && reqkv.isHtml()){
							switch (k.getUIType()) {
							case RADIO:
							case COMBOBOX:	
							case LIST:
								setParentValueForConfig(k,new KeyValue(),new ArrayList<>(),reqkv.isHtmlDisabled());
								break;
							default:
								break;
							}
						}
					}
					// Children of radio, list and combobox sub-keys are fetched in a second round,
					// one level deeper.
					if(!childSubKeyValuesMap.isEmpty()) {
						String keyValueIds1 = StringUtils.join(childSubKeyValuesMap
								.keySet().iterator(), ",");
						List<KeyValue> childSubKeyValues = this.retrieveKeyValuesOnNodeIds(keyValueIds1,
								"ADS_KEY_VALUE");
						childSubKeyValues.stream()
						.forEach((childSubKeyValue) ->
						{
							KeyValue parentKeyValue = childSubKeyValuesMap
									.get(Integer.parseInt(childSubKeyValue.getObjectId()));
							List<KeyValue> keyValues = parentKeyValue
									.getKeyValues();
							keyValues = (keyValues == null) ? new ArrayList<>()
									:keyValues;
							setParentValueForConfig(parentKeyValue, childSubKeyValue, keyValues,reqkv.isHtmlDisabled());
							childSubKeyValue.setParentKey(parentKeyValue.getParentKey()+"/"+parentKeyValue.getKey());
							keyValues.add(childSubKeyValue);
							parentKeyValue.setKeyValues(keyValues);
						});
					}
				
					List<KeyValue> collect = subKeyValuesMap.entrySet().stream().map(Map.Entry::getValue).collect(Collectors.toList());
					collect.stream().forEach((parentKeys) -> {

					// A choice-type key with a value but no children gets a single synthetic
					// option built from its default value, or its key when the default is blank.
					if(	(parentKeys.getUIType() == UIType.RADIO  
							|| parentKeys.getUIType() == UIType.LIST
							|| parentKeys.getUIType() == UIType.COMBOBOX)
							&& parentKeys.getKeyValues().isEmpty() 
							&&  !Objects.isNull(parentKeys.getValue()) && !"".equals(parentKeys.getValue()) &&  reqkv.isHtml()){	
									KeyValue subKeyValue = new KeyValue();	
							  
									String defaultValue = !(Objects.isNull(parentKeys.getDefaultValue())||
											parentKeys.getDefaultValue().trim().isEmpty())?
											parentKeys.getDefaultValue():null;
									String data = Objects.isNull(defaultValue)? parentKeys.getKey():defaultValue;
										
									subKeyValue.setKey(data);
									subKeyValue.setValue(data);
									subKeyValue.setDefaultValue(data);	
									parentKeys.setDefaultValue(data);
									// A reference key that is not loaded on startup and has no
									// default gets a blank option instead of one holding its key.
									if (ApplicationUtil.parseInt(parentKeys.getValueRefId()) > 0 &&
											parentKeys.getLoadonStartup() == 0 &&
											Objects.isNull(defaultValue)
											&& !parentKeys.isFormatRefValues()) {
										subKeyValue = new KeyValue();
									}
									if (parentKeys.isFormatRefValues()
											&& parentKeys.getKeyValues().isEmpty()) {
										subKeyValue = new KeyValue();
										setParentValueForConfig(parentKeys,subKeyValue, 
												parentKeys.getKeyValues(),reqkv.isHtmlDisabled());
									} else if(parentKeys.isFormatRefValues()) {
										setParentValueForConfig(parentKeys, subKeyValue, 
												parentKeys.getKeyValues(),reqkv.isHtmlDisabled());
									}
									// A positive numeric option on a reference key is queued for
									// lookup in refKeyValues and valueIds.
									if (ApplicationUtil.parseInt(parentKeys
												.getValueRefId()) > 0
												&& ApplicationUtil.parseInt(data)>0) {
												refKeyValues.add(subKeyValue);
												addListValueIds(
														parentKeys,
														refKeyValues, valueIds);
												valueIds.add(String.valueOf(ApplicationUtil.parseInt(data)));
											}
									parentKeys.addKeyValue(subKeyValue);
								}
					});
				} catch (DaoException e) {
					logger.error("Exception while fetching the subkey values",
							e);
				}
			}
			

			// Both the matching key and any inherited row whose parent id matches receive the
			// dependents list.
			for(Map.Entry<Integer, List<Map<Integer,Integer>>> entry:dependententsMap.entrySet()) {
				for(KeyValue k:adsKeyValues) {
					if(k.getId()==entry.getKey()) {
						k.addUserData("dependentKvIds" ,mapper.writeValueAsString(entry.getValue()));
					} else if(k.getParentId()>0 && k.isFromParent() && k.getParentId()==entry.getKey()) {
						k.addUserData("dependentKvIds" ,mapper.writeValueAsString(entry.getValue()));
					}
				}
			}
			
			adsKeyValues

			.stream()
			.forEach((keyValue) ->
			{

				// Dependencies are looked up by id first, then by parent id for inherited rows.
				List<KeyValue> dependencies = dependentsKeyValuesMap
						.get(keyValue.getId());
				if (Objects.isNull(dependencies)) {
					dependencies = dependentsKeyValuesMap
							.get(keyValue.getParentId());
				}
				if (!Objects.isNull(dependencies)) {
					keyValue.setDependencies(dependencies);
				}
			});

			if (!subKeyValuesMap.isEmpty()) {
				subKeyValuesMap.entrySet().forEach((entry) ->
				{
					List<KeyValue> subkeyValues = entry.getValue()
							.getKeyValues();
					boolean isReference = false;
					entry.getValue().getUserData().put("VALUE_OBJ_REF", entry
							.getValue().getValueRefId());
					// A reference key counts as one unless it is loaded on startup, which changes
					// how getUserData builds the combo values.
					if (ApplicationUtil.parseInt(entry.getValue()
							.getValueRefId()) > 0
							&& entry.getValue().getLoadonStartup() != 1) {
						isReference = true;
					}
					JSONArray userJSONArray = getUserData(entry.getValue(),
							subkeyValues, isReference);

					// "combovalues" is added only when there is at least one entry.
					if (userJSONArray.length() > 0) {
						entry.getValue().addUserData("combovalues",
								userJSONArray.toString());
					}

				});

			}
		} catch (IOException | SQLException | JSONException e) {
			logger.error("Exception while fetching the key values in method : getKeyValueConfig ",
					e);
		} finally {
			// The connection is released before segregateElements runs, so that step must not use
			// it.
			ADSConnectionPool.release(rs, pstm, con);
		}
			// Runs even after a logged failure, so callers get whatever rows were read before the
			// error rather than an exception.
			return segregateElements(adsKeyValues);
	}
}
