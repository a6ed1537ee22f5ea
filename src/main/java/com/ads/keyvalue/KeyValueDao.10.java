package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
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
import java.util.Iterator;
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

public class KeyValueDao {

	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	/**
	 * Loads the key-value configuration of the requested object, together with
	 * its sub-key values, dependencies and referenced values.
	 */
	public List<KeyValue> getKeyValueConfig(KeyValue reqkv) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> adsKeyValues = new ArrayList<>();
		Map<Integer, KeyValue> subKeyValuesMap = new HashMap<>();
		Map<Integer, KeyValue> childSubKeyValuesMap = new HashMap<>();
		Map<Integer, List<KeyValue>> dependentsKeyValuesMap = new HashMap<>();
		Map<Integer, List<Map<Integer, Integer>>> dependententsMap = new HashMap<>();
		ObjectMapper mapper = new ObjectMapper();
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.keyvalue.dao.getadslocalkeyvalues");
			String predicate = "";
			String finalPredicate = "";
			String prefix = "";
			// Only one prefix is applied. fetchOnlyParent takes precedence and narrows rows to
			// published keys inherited from the parent; fromParent or published keeps only
			// published rows.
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

			if ("".equals(predicate)) {
				// When no optional flag is set, "1=1" keeps the clause valid, including after a
				// prefix that ends in "AND".
				finalPredicate = prefix + "1=1";
			} else {
				// Each optional clause is appended with a leading " OR ", so only the first "OR"
				// is stripped. With visibility and form property set, " OR KV.VISIBLE = 1  OR
				// IS_FORM_PROPERTY = 1 " becomes "KV.VISIBLE = 1 OR IS_FORM_PROPERTY = 1" after
				// the prefix.
				finalPredicate = prefix + predicate.replaceFirst("OR", "");

			}
			// The predicate is spliced into the SQL text rather than bound, so it must be built
			// only from the fixed fragments above.
			query = query.replaceFirst("%PREDICATES%", finalPredicate);

			pstm = con.prepareStatement(query);
			// The four bind positions follow the placeholder order of the stored query: object id,
			// object type id, parent object type id, key-value object type.
			pstm.setInt(++pos, ApplicationUtil.parseInt(reqkv.getObjectId()));
			pstm.setInt(++pos, ApplicationUtil.parseInt(reqkv.getObjectTypeId()));
			// A missing or empty parent object type id is bound as -1.
			pstm.setInt(++pos, ApplicationUtil.parseInt((reqkv.getParentObjectTypeId() == null
					|| reqkv.getParentObjectTypeId().equalsIgnoreCase("")) ? "-1" : reqkv.getParentObjectTypeId()));
			pstm.setString(++pos, AMMObjectTypes.ADS_KEY_VALUE_ID);
			pstm.setFetchSize(1000);

			rs = pstm.executeQuery();
			Map<Integer, Integer> parentIdAndId = new HashMap<>();
			List<String> valueIds = new ArrayList<>();
			List<KeyValue> refKeyValues = new ArrayList<>();
			while (rs.next()) {
				KeyValue keyValue = keyValueMapper(rs);
				// A row without its own parent object type inherits the one from the request.
				keyValue.setParentObjectTypeId((keyValue.getParentObjectTypeId() == null
						|| keyValue.getParentObjectTypeId().equalsIgnoreCase("")) ? reqkv.getParentObjectTypeId()
								: keyValue.getParentObjectTypeId());
				keyValue.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
				keyValue.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));
				// Inherited rows (parentId > 0) are indexed by their parent's id, so sub-keys
				// stored against the parent resolve to this row. Other rows are indexed by their
				// own id. parentIdAndId maps that lookup id back to the row's own id.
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
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

				keyValue.setAuditHistory(auditHistory);
				keyValue.addUserData("auditHistory", mapper.writeValueAsString(auditHistory));
				keyValue.addUserData("fromParent", String.valueOf(keyValue.isFromParent()));
				if (!Objects.isNull(rs.getString("OPTIONS"))) {
					MasterConfig masterConfig = new MasterConfig(rs.getInt("MC_ID"),
							new JSONObject(rs.getString("OPTIONS")));
					keyValue.setConfigObject(masterConfig);
				}
				adsKeyValues.add(keyValue);
			}
			// The flag is read only when userData holds the key, and it must be a Boolean, or the
			// cast fails.
			boolean isMappingManager = (reqkv.getUserData() != null && reqkv.getUserData().containsKey("isMappingManager")) ? (boolean) reqkv.getUserData("isMappingManager"): false;
			
			// In mapping-manager mode each LABEL is re-queried as an object of its own,
			// recursively. If it has inner components, it is dropped from the sub-key map so its
			// own sub-keys are not attached a second time.
			if(isMappingManager) {
				for (KeyValue keyValue : adsKeyValues) {
					if (keyValue.getUIType() == KeyValue.UIType.LABEL) {
						keyValue.setObjectId(String.valueOf(keyValue.getId()));
						keyValue.setObjectTypeId(String.valueOf((ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID))));
						keyValue.setHtml(true);
						List<KeyValue> innerComponentOfLabel = getKeyValueConfig(keyValue);
						if (innerComponentOfLabel.size() != 0) {
							if (keyValue.getParentId() > 0) {
								subKeyValuesMap.remove(keyValue.getParentId());
							} else {
								subKeyValuesMap.remove(keyValue.getId());
							}
							keyValue.setKeyValues(innerComponentOfLabel);
						}

					}
				}
			}

			

			for (KeyValue keyValue : adsKeyValues) {
				if (!Objects.isNull(keyValue.getConfigObject())) {
					MasterConfig masterConfig = keyValue.getConfigObject();
					masterConfig.setObjectId(keyValue.getId());
					masterConfig.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

					// For inherited keys, the config is re-pointed at the parent object. Its id
					// becomes the local key, or a local row mapped from a parent dependency, so
					// options resolve against the parent definition.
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
					boolean isSingleVal = isSingleValueComponent(keyValue.getUIType());
					// VIEW mode does not load option data here. It only collects value ids for the
					// later reference-value lookup.
					if ("VIEW".equals(reqkv.getMode())) {
						addListValueIds(keyValue, refKeyValues, valueIds);
					} else {
						// Data is loaded for startup-loaded multi-value components, and for
						// single-value components whose value is not a positive id. Otherwise,
						// when a value reference is set, reference data is loaded without
						// formatting and ids are collected.
						if (keyValue.getLoadonStartup() > 0 && !isSingleVal) {
							masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
							MasterConfigDetails masterConfigDetails = getData(masterConfig, false);
							keyValue.setMasterConfig(masterConfigDetails);
						}
						else if (isSingleVal && !Objects.isNull(keyValue.getValue())
								&& keyValue.getValue().split("\n").length == 1
								&& ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
							masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
							MasterConfigDetails masterConfigDetails = getData(masterConfig, false);
							keyValue.setMasterConfig(masterConfigDetails);
						} else if (isSingleVal && ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
							masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
							MasterConfigDetails masterConfigDetails = getData(masterConfig, false);
							keyValue.setMasterConfig(masterConfigDetails);
						} else if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0) {
							keyValue.setMasterConfig(getData(masterConfig, true));
							keyValue.setFormatRefValues(false);
							addListValueIds(keyValue, refKeyValues, valueIds);
						}
					}
				}
			}

			if (!subKeyValuesMap.isEmpty()) {

				try {
					// All sub-keys are fetched in one query using a comma-separated list of the
					// map keys.
					String keyValueIds = StringUtils.join(subKeyValuesMap.keySet().iterator(), ",");
					List<KeyValue> subKeyValues = retrieveKeyValuesOnNodeIds(keyValueIds, "ADS_KEY_VALUE");
					List<KeyValue> subKeyValuesFromMaster = new ArrayList<>();
					

					subKeyValues.stream().forEach(subKeyValue -> {
						// The map holds every id a sub-key row's objectId can refer to, so
						// parentKeyValue is expected to be non-null.
						KeyValue parentKeyValue = subKeyValuesMap.get(Integer.parseInt(subKeyValue.getObjectId()));
						List<KeyValue> keyValues = parentKeyValue.getKeyValues();
						keyValues = keyValues == null ? new ArrayList<>() : keyValues;
						if (!"#DEPENDENCY_KEY".equals(subKeyValue.getKey()) && parentKeyValue.isConsolidated()
								&& parentKeyValue.getUIType() != null && reqkv.isHtml()) {
							setParentValueForConfig(parentKeyValue, subKeyValue, keyValues, reqkv.isHtmlDisabled());
							{
								subKeyValue.setParentKey("/" + parentKeyValue.getKey());
								keyValues.add(subKeyValue);

								// RADIO, LIST and COMBOBOX sub-keys can have sub-keys of their
								// own, collected for a second-level fetch.
								if (subKeyValue.getUIType() == KeyValue.UIType.RADIO
										|| subKeyValue.getUIType() == KeyValue.UIType.LIST
										|| subKeyValue.getUIType() == KeyValue.UIType.COMBOBOX) {
									childSubKeyValuesMap.put(subKeyValue.getId(), subKeyValue);
								}
								parentKeyValue.setKeyValues(keyValues);
							}
						} else if ("#DEPENDENCY_KEY".equals(subKeyValue.getKey())) {
							int id = ApplicationUtil.parseInt(subKeyValue.getValue());
							int objId = ApplicationUtil.parseInt(subKeyValue.getObjectId());
							List<KeyValue> get = dependentsKeyValuesMap.get(objId);
							if (Objects.isNull(get)) {
								get = new ArrayList<>();
								KeyValue dependentKv = adsKeyValues.stream()
										.filter(pkv -> pkv.getId() == ApplicationUtil.parseInt(subKeyValue.getValue()))
										.findFirst().orElse(null);
								if (Objects.isNull(dependentKv)) {
									dependentKv = adsKeyValues.stream()
											.filter(pkv -> pkv.getParentId() == ApplicationUtil
													.parseInt(subKeyValue.getValue())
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
								KeyValue dependentKv = adsKeyValues.stream()
										.filter(pkv -> pkv.getId() == ApplicationUtil.parseInt(subKeyValue.getValue()))
										.findFirst().orElse(null);
								if (!Objects.isNull(dependentKv)) {
									KeyValue dpKv = new KeyValue();
									BeanUtils.copyProperties(dependentKv, dpKv);
									dpKv.setDependencies(new ArrayList<>());
									get.add(dpKv);
								}
							}
							// dependententsMap groups by the depended-on id. Each entry maps the
							// dependent object id to its owning key's id.
							if (dependententsMap.containsKey(id)) {
								List<Map<Integer, Integer>> dependencys = dependententsMap.get(id);
								Map<Integer, Integer> dependency = new HashMap<>();
								dependency.put(objId, parentKeyValue.getId());

								dependencys.add(dependency);
							} else {
								List<Map<Integer, Integer>> dependencys = new ArrayList<>();
								Map<Integer, Integer> dependency = new HashMap<>();
								dependency.put(objId, parentKeyValue.getId());

								dependencys.add(dependency);
								dependententsMap.put(id, dependencys);
							}
						} else if (!"#DEPENDENCY_KEY".equals(subKeyValue.getKey()) && parentKeyValue.isConsolidated()
								&& parentKeyValue.getUIType() != null && !reqkv.isHtml()) {
							subKeyValue.setParentKey("/" + parentKeyValue.getKey());
							keyValues.add(subKeyValue);

							if (subKeyValue.getUIType() == KeyValue.UIType.RADIO
									|| subKeyValue.getUIType() == KeyValue.UIType.LIST
									|| subKeyValue.getUIType() == KeyValue.UIType.COMBOBOX) {
								childSubKeyValuesMap.put(subKeyValue.getId(), subKeyValue);
							}
							parentKeyValue.setKeyValues(keyValues);
						}
					});

					subKeyValuesMap.entrySet().forEach(entry -> {
						MasterConfigDetails config = entry.getValue().getMasterConfig();
						KeyValue k = entry.getValue();
						if (!Objects.isNull(config)) {
							// A key whose option load failed has its value blanked. Keys without
							// loaded options expose their selected value as a tooltip instead.
							k.setValue(config.getRequestStatus().isRequestSuccess() ? k.getValue() : "");
							subKeyValuesFromMaster.add(entry.getValue());
						} else {
							k.addUserData("ToolTip", k.getSelectedValue());
						}

					});
					for (KeyValue k : subKeyValuesFromMaster) {
						if (k.getMasterConfig().getFormatedValues() != null
								&& !k.getMasterConfig().getFormatedValues().isEmpty()) {
							for (KeyValue subKeyValue : k.getMasterConfig().getFormatedValues()) {
								List<KeyValue> keyValues = k.getKeyValues();
								keyValues = Objects.isNull(keyValues) ? new ArrayList<>() : keyValues;
								if (k.isConsolidated() && !Objects.isNull(k.getUIType()) && reqkv.isHtml()) {

									switch (k.getUIType()) {
									case RADIO:
									case COMBOBOX:
									case LIST:
										setParentValueForConfig(k, subKeyValue, keyValues, reqkv.isHtmlDisabled());
										break;

									case LABEL:
										setParentValueForConfig(k, subKeyValue, keyValues, reqkv.isHtmlDisabled());
										break;
									default:
										if (!Objects.isNull(k.getValue())
												&& ApplicationUtil.parseInt(k.getValueRefId()) > 0
												&& k.getValue().split("\n").length > 1) {
											addListValueIds(k, refKeyValues, valueIds);
										} else if (k.getValue() != null && k.getValue()
												.equalsIgnoreCase(subKeyValue.getValue())) {
											setParentValueForConfig(k, subKeyValue, keyValues,
													reqkv.isHtmlDisabled());
										} else if (Objects.isNull(k.getValue()) || "".equals(k.getValue())) {
											List<KeyValue> formatedValues = k.getMasterConfig().getFormatedValues();
											setParentValueForConfig(k, formatedValues.get(formatedValues.size() - 1),
													keyValues, reqkv.isHtmlDisabled());
										}

									}
								} else if (!reqkv.isHtml() && isSingleValueComponent(k.getUIType())
										&& (Objects.isNull(k.getValue()) || "".equals(k.getValue()))) {
									List<KeyValue> formatedValues = k.getMasterConfig().getFormatedValues();
									setParentValueForConfig(k, formatedValues.get(formatedValues.size() - 1), keyValues,
											reqkv.isHtmlDisabled());
								}

								subKeyValue.setParentKey("/" + k.getKey());
								switch (k.getUIType()) {
								case RADIO:
								case COMBOBOX:
								case LIST:
									if (ApplicationUtil.parseInt(k.getValueRefId()) > 0 && !reqkv.isHtml()) {
										subKeyValue.setValue(subKeyValue.getValue());
										addListValueIds(k, refKeyValues, valueIds);
									}
									keyValues.add(subKeyValue);
									k.setKeyValues(keyValues);
									break;
								default:
									if (ApplicationUtil.parseInt(k.getValueRefId()) > 0 && !reqkv.isHtml()) {
										subKeyValue.setValue(subKeyValue.getValue());
										addListValueIds(k, refKeyValues, valueIds);
									}
									break;
								}

							}
						} else if (k.isConsolidated() && !Objects.isNull(k.getUIType()) && reqkv.isHtml()) {
							switch (k.getUIType()) {
							case RADIO:
							case COMBOBOX:
							case LIST:
								setParentValueForConfig(k, new KeyValue(), new ArrayList<>(), reqkv.isHtmlDisabled());
								break;
							default:
								break;
							}
						}
					}

					// The second level gets the path "parentKey/key" because its parent already
					// has a parentKey set above.
					if (!childSubKeyValuesMap.isEmpty()) {
						String keyValueIds1 = StringUtils.join(childSubKeyValuesMap.keySet().iterator(), ",");
						List<KeyValue> childSubKeyValues = retrieveKeyValuesOnNodeIds(keyValueIds1, "ADS_KEY_VALUE");

						childSubKeyValues.stream().forEach(childSubKeyValue -> {
							KeyValue parentKeyValue = childSubKeyValuesMap
									.get(Integer.parseInt(childSubKeyValue.getObjectId()));
							List<KeyValue> keyValues = parentKeyValue.getKeyValues();
							keyValues = keyValues == null ? new ArrayList<>() : keyValues;
							setParentValueForConfig(parentKeyValue, childSubKeyValue, keyValues,
									reqkv.isHtmlDisabled());
							childSubKeyValue
									.setParentKey(parentKeyValue.getParentKey() + "/" + parentKeyValue.getKey());
							keyValues.add(childSubKeyValue);

							parentKeyValue.setKeyValues(keyValues);
						});
					}

					List<KeyValue> collect = subKeyValuesMap.entrySet().stream().map(Map.Entry::getValue)
							.collect(Collectors.toList());
					collect.stream().forEach(parentKeys -> {
						// A list-type key with a value but no options gets one synthetic option.
						// It is the non-blank default value, or the key name otherwise.
						if ((parentKeys.getUIType() == KeyValue.UIType.RADIO
								|| parentKeys.getUIType() == KeyValue.UIType.LIST
								|| parentKeys.getUIType() == KeyValue.UIType.COMBOBOX)
								&& parentKeys.getKeyValues().isEmpty() && !Objects.isNull(parentKeys.getValue())
								&& !"".equals(parentKeys.getValue()) && reqkv.isHtml()) {
							KeyValue subKeyValue = new KeyValue();
							String defaultValue = !Objects.isNull(parentKeys.getDefaultValue())
									&& !parentKeys.getDefaultValue().trim().isEmpty() ? parentKeys.getDefaultValue()
											: null;
							String data = Objects.isNull(defaultValue) ? parentKeys.getKey() : defaultValue;

							subKeyValue.setKey(data);
							subKeyValue.setValue(data);
							subKeyValue.setDefaultValue(data);
							parentKeys.setDefaultValue(data);
							// For an unloaded reference with no default, the synthetic option is
							// cleared unless reference values are formatted.
							if (ApplicationUtil.parseInt(parentKeys.getValueRefId()) > 0
									&& parentKeys.getLoadonStartup() == 0 && Objects.isNull(defaultValue)) {
								if (!parentKeys.isFormatRefValues()) {
									subKeyValue = new KeyValue();
								}
							}
							if (parentKeys.isFormatRefValues() && parentKeys.getKeyValues().isEmpty()) {
								subKeyValue = new KeyValue();
								setParentValueForConfig(parentKeys, subKeyValue, parentKeys.getKeyValues(),
										reqkv.isHtmlDisabled());
							} else if (parentKeys.isFormatRefValues()) {
								setParentValueForConfig(parentKeys, subKeyValue, parentKeys.getKeyValues(),
										reqkv.isHtmlDisabled());
							}
							if (ApplicationUtil.parseInt(parentKeys.getValueRefId()) > 0
									&& ApplicationUtil.parseInt(data) > 0) {

								refKeyValues.add(subKeyValue);
								addListValueIds(parentKeys, refKeyValues, valueIds);
								valueIds.add(String.valueOf(ApplicationUtil.parseInt(data)));
							}
							parentKeys.addKeyValue(subKeyValue);
						}
					});

				} catch (DaoException e) {

					logger.error("Exception while fetching the subkey values", e);
				}

			}

			// adding all dependent key values for a particular dependency key value
			for (Map.Entry<Integer, List<Map<Integer, Integer>>> entry : dependententsMap.entrySet()) {
				for (KeyValue k : adsKeyValues) {
					if (k.getId() == entry.getKey()) {
						k.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
					} else {
						// Inherited keys also receive the dependent list recorded for their parent
						// id.
						if (k.getParentId() > 0 && k.isFromParent()) {
							if (k.getParentId() == entry.getKey()) {
								k.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
							}
						}
					}
				}
			}
			adsKeyValues.stream().forEach(keyValue -> {
				List<KeyValue> dependencies = dependentsKeyValuesMap.get(keyValue.getId());
				if (Objects.isNull(dependencies)) {
					// Dependencies are looked up by own id first, then by parent id for inherited
					// keys.
					dependencies = dependentsKeyValuesMap.get(keyValue.getParentId());
				}

				if (!Objects.isNull(dependencies)) {
					keyValue.setDependencies(dependencies);
				}

			});
			// replace referenced value ids with their resolved values
			if (!valueIds.isEmpty() && reqkv.isFormatRefValues()) {
				Map<String, String> valueIdsMap = getReferencedValues(valueIds);
				if (!Objects.isNull(valueIdsMap) && !valueIdsMap.isEmpty()) {
					for (KeyValue k : refKeyValues) {
						Iterator iterator = valueIdsMap.entrySet().iterator();
						// Only the first entry of the resolved map is read. It is used as the
						// fallback option when none of the key's newline-separated default ids
						// resolve.
						if (iterator.hasNext()) {
							Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();

							String listValues = k.getDefaultValue();
							StringBuilder listValuesBuilder = new StringBuilder();
							List<KeyValue> subKvs = new ArrayList<KeyValue>();
							List<String> multipleIds = (listValues == null || listValues.trim().isEmpty())
									? new ArrayList<>()
									: Arrays.asList(listValues.split("\n"));
							if (!multipleIds.isEmpty()) {

								for (String id : multipleIds) {
									if (valueIdsMap.containsKey(id)) {
										if (listValues != null) {
											listValuesBuilder.append(valueIdsMap.get(id)).append("\n");
										}
										subKvs.add(new KeyValue(valueIdsMap.get(id), id));
									}
								}
								// The joined labels replace the ids. For example, ids "3\n7"
								// resolving to A and B become "A\nB", with the trailing newline
								// cut.
								listValues = (listValuesBuilder.length() > 0)
										? listValuesBuilder.substring(0, listValuesBuilder.length() - 1) : listValues;
							}
							String oldKeyValue = k.getValue();
							k.setValue(k.getDefaultValue());
							if (reqkv.isHtml()) {
								if (subKvs.isEmpty()) {
									k.setDefaultValue(listValues);
									KeyValue sbk = new KeyValue(entry.getValue(), entry.getKey());
									setParentValueForConfig(k, sbk, subKvs, reqkv.isHtmlDisabled());

								} else {
									if (isSingleValueComponent(k.getUIType())) {
										k.setValue(listValues);
									} else {
										List<KeyValue> dummySubKv = new ArrayList<>();
										for (KeyValue skv : subKvs) {
											setParentValueForConfig(k, skv, dummySubKv, reqkv.isHtmlDisabled());
											dummySubKv.add(skv);
										}
										k.setKeyValues(dummySubKv);
									}

								}
							} else {
								// Outside HTML mode, the value keeps its old content when there is
								// no default value list.
								k.setValue((listValues == null) ? oldKeyValue : listValues);
							}
						}
					}
				}
			}
			if (!subKeyValuesMap.isEmpty()) {
				subKeyValuesMap.entrySet().forEach(entry -> {
					List<KeyValue> subkeyValues = entry.getValue().getKeyValues();
					boolean isReference = false;
					entry.getValue().getUserData().put("VALUE_OBJ_REF", entry.getValue().getValueRefId());
					// A reference is treated as lazy unless loadOnStartup is exactly 1.
					if (ApplicationUtil.parseInt(entry.getValue().getValueRefId()) > 0
							&& entry.getValue().getLoadonStartup() != 1) {
						isReference = true;
					}
					JSONArray userJSONArray = getUserData(entry.getValue(), subkeyValues, isReference);
					if (userJSONArray.length() > 0) {
						entry.getValue().addUserData("combovalues", userJSONArray.toString());
					}

				});
			}
		} catch (IOException | SQLException | JSONException e) {
			logger.error("Exception while fetching the key values in method : getKeyValueConfig ", e);
		} finally {
			// The result set, statement and connection are released even when an exception was
			// thrown.
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return segregateElements(adsKeyValues);
	}


	
}
