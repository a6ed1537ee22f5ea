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

/**
 * Data access for key values: one method loads a key-value set and builds its sub-values,
 * dependencies, master-config data and combo values before grouping them through
 * segregateElements.
 */
public class KeyValueDao {

	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	/**
	 * This method is used to get all key values with details
	 *
	 * @param kv - object id and om object id
	 * @return all key values list
	 */
	public List<KeyValue> getAllKeyValues(KeyValue kv) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> adsKeyValues = new ArrayList<>();
		Map<Integer, KeyValue> childSubKeyValuesMap = new HashMap<>();
		Map<Integer, KeyValue> subKeyValuesMap = new HashMap<>();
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

			if (kv.isFetchOnlyParent()) {
				prefix = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else if (kv.isFromParent()) {
				prefix = " ISPUBLISHED = 1 AND  ";
			}

			if (kv.getVisibility() == 1) {
				predicate = predicate.concat(" OR KV.VISIBLE = 1 ");
			}

			if (kv.getFormProperty() == 1) {
				predicate = predicate.concat(" OR IS_FORM_PROPERTY = 1 ");
			}

			if (kv.getGridProperty() == 1) {
				predicate = predicate.concat(" OR IS_GRID_PROPERTY = 1 ");
			}

			if (kv.getPivoTable() == 1) {
				predicate = predicate.concat(" OR IS_PIVOTABLE = 1 ");
			}

			if ("".equals(predicate)) {
				// With no flag set, "1=1" keeps the prefix's trailing AND valid and leaves the
				// query unfiltered.
				finalPredicate = prefix + "1=1";
			} else {
				// Each flag adds " OR ...", so the first OR is removed to leave a valid
				// expression. With visibility and grid flags set, " OR KV.VISIBLE = 1  OR
				// IS_GRID_PROPERTY = 1 " becomes "  KV.VISIBLE = 1  OR IS_GRID_PROPERTY = 1 ". The
				// prefix ends in AND and the ORs are not bracketed, so AND binds only to the first
				// flag.
				finalPredicate = prefix + predicate.replaceFirst("OR", "");
			}

			// The predicate is spliced into the SQL text, not bound as a parameter. It is built
			// only from fixed literals, so only the placeholder text changes the statement.
			query = query.replaceFirst("%PREDICATES%", finalPredicate);

			pstm = con.prepareStatement(query);

			// The order of these four bindings must match the placeholder order in the stored
			// query; pos counts from 1.
			pstm.setInt(++pos, ApplicationUtil.parseInt(kv.getObjectId()));
			pstm.setInt(++pos, ApplicationUtil.parseInt(kv.getObjectTypeId()));
			// An empty or null parent object type is bound as -1. The same default is copied onto
			// each loaded key value below, so the two must stay the same.
			pstm.setInt(++pos,
					ApplicationUtil.parseInt(kv.getParentObjectTypeId() == null
					|| kv.getParentObjectTypeId().equalsIgnoreCase("") ? "-1" : kv.getParentObjectTypeId()));
			pstm.setString(++pos, AMMObjectTypes.ADS_KEY_VALUE_ID);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			Map<Integer, Integer> parentIdAndId = new HashMap<>();
			List<String> valueIds = new ArrayList<>();
			List<KeyValue> refKeyValues = new ArrayList<>();

			while (rs.next()) {
				KeyValue keyValue = keyValueMapper(rs);
				keyValue.setParentObjectTypeId(kv.getParentObjectTypeId() == null
						|| kv.getParentObjectTypeId().equalsIgnoreCase("") ? "-1"
						: kv.getParentObjectTypeId());
				keyValue.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
				keyValue.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));

				// if key from parent add to subkeyvalues map
				if (keyValue.getParentId() > 0) {
					parentIdAndId.put(keyValue.getParentId(), keyValue.getId());
					subKeyValuesMap.put(keyValue.getParentId(), keyValue);
					keyValue.addUserData("parentId", String.valueOf(keyValue.getParentId()));
					keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(rs.getInt("OBJECT_LEVEL")));
				} else {
					parentIdAndId.put(keyValue.getId(), keyValue.getId());
					subKeyValuesMap.put(keyValue.getId(), keyValue);
					// object style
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

				// master config
				if (!Objects.isNull(rs.getString("OPTIONS"))) {
					MasterConfig masterConfig = new MasterConfig(rs.getInt("MC_ID"),
							new JSONObject(rs.getString("OPTIONS")));
					keyValue.setConfigObject(masterConfig);
				}

				adsKeyValues.add(keyValue);
			}

			// this is for mapping manager labels
			boolean isMappingManager = kv.getUserData() != null && kv.getUserData().containsKey("isMappingManager")
					? (boolean) kv.getUserData("isMappingManager")
					: false;

			if (isMappingManager) {
				for (KeyValue keyValue : adsKeyValues) {
					if (keyValue.getUIType() == UIType.LABEL) {
						keyValue.setObjectId(String.valueOf(keyValue.getId()));
						keyValue.setObjectTypeId(String.valueOf(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID)));
						keyValue.setHtml(true);

						List<KeyValue> innerComponentOfLabel = getKeyValueConfig(keyValue);

						for (KeyValue keyVo : innerComponentOfLabel) {
							keyVo.setParentKey("/" + keyValue.getKey());
							List<KeyValue> subKeyValues = keyVo.getKeyValues();
							for (KeyValue subKeyValue : subKeyValues) {
								subKeyValue.setParentKey(keyVo.getParentKey() + "/" + keyVo.getKey());
							}
						}

						// Labels with inner components are removed from subKeyValuesMap under the
						// same id they were added with. This keeps the later sub-value lookup from
						// attaching other children to them.
						if (innerComponentOfLabel.size() != 0) {
							// remove old subkeyvalues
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

			// checks master config for each key value
			for (KeyValue keyValue : adsKeyValues) {

				if (!Objects.isNull(keyValue.getConfigObject())) {
					MasterConfig masterConfig = keyValue.getConfigObject();
					masterConfig.setObjectId(keyValue.getId());
					masterConfig.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

					// For an inherited key the config points at the parent's id. Its own id moves
					// to the id of a local row whose parent-id appears in the parent's
					// dependencies, so the dependency resolves against local copies.
					if (keyValue.getParentId() > 0 && keyValue.isFromParent()) {
						List<KeyValue> dependenciesList = getDependencyKeyValues(
								Arrays.asList(keyValue.getParentId()), con, true);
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

					// View mode only records reference ids for a later lookup and never loads
					// master-config data.
					if ("VIEW".equals(kv.getMode())) {
						addListValueIds(keyValue, refKeyValues, valueIds);
						continue;
					}

					// These branches decide whether master-config data is fetched now:
					// load-on-startup multi-value components, single-value components whose value
					// does not parse to a non-zero int, or reference-valued keys. Each branch that
					// fetches stops further handling of this key.
					if (keyValue.getLoadonStartup() > 0 && !isSingleVal) {
						masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails masterConfigDetails = getData(masterConfig, false);
						keyValue.setMasterConfig(masterConfigDetails);
						continue;
					} else if (isSingleVal && !Objects.isNull(keyValue.getValue())
							   && keyValue.getValue().split("\n").length == 1
							   && ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
						masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails masterConfigDetails = getData(masterConfig, false);
						keyValue.setMasterConfig(masterConfigDetails);
						continue;
					} else if (isSingleVal && ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
						masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails masterConfigDetails = getData(masterConfig, false);
						keyValue.setMasterConfig(masterConfigDetails);
						continue;
					} else if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0) {
						// Reference values are loaded here and formatted later through
						// getReferencedValues, so formatting is turned off for this key.
						keyValue.setMasterConfig(getData(masterConfig, true));
						keyValue.setFormatRefValues(false);
						addListValueIds(keyValue, refKeyValues, valueIds);
					}

				}
			}

			// if subkeyvalues not empty
			if (!subKeyValuesMap.isEmpty()) {
				try {
					String keyValueIds = StringUtils.join(subKeyValuesMap.keySet().iterator(), ",");
					List<KeyValue> subKeyValues = retrieveKeyValuesOnNodeIds(keyValueIds, "ADS_KEY_VALUE");
					List<KeyValue> subKeyValuesFromMaster = new ArrayList<>();

					// set all sub key of parent key
					subKeyValues.stream().forEach((subKeyValue) -> {
						// Each fetched sub-value's object id must be a key of subKeyValuesMap; a
						// missing parent gives a NullPointerException that the outer catch turns
						// into a logged error.
						KeyValue parentKeyValue = subKeyValuesMap.get(Integer.parseInt(subKeyValue.getObjectId()));
						List<KeyValue> keyValues = parentKeyValue.getKeyValues();
						keyValues = keyValues == null ? new ArrayList<KeyValue>() : keyValues;

						if (!"#DEPENDENCY_KEY".equals(subKeyValue.getKey()) && parentKeyValue.isConsolidated() && parentKeyValue.getUIType() != null
							&& kv.isHtml()) {
							setParentValue(parentKeyValue, subKeyValue, keyValues, kv.isHtmlDisabled());

							subKeyValue.setParentKey("/" + parentKeyValue.getKey());
							keyValues.add(subKeyValue);

							if (subKeyValue.getUIType() == UIType.RADIO || subKeyValue.getUIType() == UIType.LIST
								|| subKeyValue.getUIType() == UIType.COMBOBOX) {
								childSubKeyValuesMap.put(subKeyValue.getId(), subKeyValue);
							}
							parentKeyValue.setKeyValues(keyValues);
						} else if ("#DEPENDENCY_KEY".equals(subKeyValue.getKey())) {
							int id = ApplicationUtil.parseInt(subKeyValue.getValue());
							int objId = ApplicationUtil.parseInt(subKeyValue.getObjectId());

							List<KeyValue> get = dependentsKeyValuesMap.get(objId);
							if (Objects.isNull(get)) {
								get = new ArrayList<>();
								KeyValue dependentKv = adsKeyValues.stream()
										.filter(pkv -> pkv.getId() == ApplicationUtil.parseInt(subKeyValue.getValue()))
										.findFirst().orElse(null);
								if (!Objects.isNull(dependentKv)) {
									KeyValue dpKv = new KeyValue();
									BeanUtils.copyProperties(dependentKv, dpKv);
									dpKv.setDependencies(new ArrayList<KeyValue>());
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
									dpKv.setDependencies(new ArrayList<KeyValue>());
									get.add(dpKv);
								}
							}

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
								   && parentKeyValue.getUIType() != null && !kv.isHtml()) {
							subKeyValue.setParentKey("/" + parentKeyValue.getKey());
							keyValues.add(subKeyValue);
							if (subKeyValue.getUIType() == UIType.RADIO || subKeyValue.getUIType() == UIType.LIST
								|| subKeyValue.getUIType() == UIType.COMBOBOX) {
								childSubKeyValuesMap.put(subKeyValue.getId(), subKeyValue);
							}
							parentKeyValue.setKeyValues(keyValues);
						}
					});

					subKeyValuesMap.entrySet().forEach(entry -> {
						MasterConfigDetails config = entry.getValue().getMasterConfig();
						KeyValue k = entry.getValue();
						if (!Objects.isNull(config)) {
							// A failed master-config request clears the value so a value that was
							// not loaded is not shown. Keys without config get their selected
							// value as a tooltip.
							k.setValue(config.getRequestStatus().isRequestSuccess() ? k.getValue() : "");
							subKeyValuesFromMaster.add(entry.getValue());
						} else {
							k.addUserData("ToolTip", k.getSelectedValue());
						}
					});

					for (KeyValue k : subKeyValuesFromMaster) {
						// sub key values from master config
						if ((k.getMasterConfig().getFormatedValues() != null)
							&& !k.getMasterConfig().getFormatedValues().isEmpty()) {
							for (KeyValue subKeyValue : k.getMasterConfig().getFormatedValues()) {
								List<KeyValue> keyValues = k.getKeyValues();
								keyValues = Objects.isNull(keyValues) ? new ArrayList<KeyValue>() : keyValues;

								// set selected value from values
								if (k.isConsolidated() && !Objects.isNull(k.getUIType()) && kv.isHtml()) {
									switch (k.getUIType()) {
										case RADIO:
											setParentValue(k, subKeyValue, keyValues, kv.isHtmlDisabled());
											break;
										case COMBOBOX:
											setParentValue(k, subKeyValue, keyValues, kv.isHtmlDisabled());
											break;
										case LIST:
											setParentValue(k, subKeyValue, keyValues, kv.isHtmlDisabled());
											break;
										default:
											if (!Objects.isNull(k.getValue())
												&& ApplicationUtil.parseInt(k.getValueRefId()) > 0
												&& k.getValue().split("\n").length > 1) {
												addListValueIds(k, refKeyValues, valueIds);
											} else if (k.getValue() != null
													   && k.getValue().equalsIgnoreCase(subKeyValue.getValue())) {
												setParentValue(k, subKeyValue, keyValues, kv.isHtmlDisabled());
											} else if (Objects.isNull(k.getValue()) || "".equals(k.getValue())) {
												List<KeyValue> formatedValues = k.getMasterConfig().getFormatedValues();
												// With no current value, the last formatted value is
												// used as the selection.
												setParentValue(k, formatedValues.get(formatedValues.size() - 1), keyValues, kv.isHtmlDisabled());
											}
									}
								} else if (!kv.isHtml() && isSingleValueComponent(k.getUIType())
										   && (Objects.isNull(k.getValue()) || "".equals(k.getValue()))) {
									List<KeyValue> formatedValues = k.getMasterConfig().getFormatedValues();
									setParentValue(k, formatedValues.get(formatedValues.size() - 1), keyValues, kv.isHtmlDisabled());
								}

								subKeyValue.setParentKey("/" + k.getKey());
								switch (k.getUIType()) {
									case RADIO:
									case COMBOBOX:
									case LIST:
										if (ApplicationUtil.parseInt(k.getValueRefId()) > 0 && !kv.isHtml()) {
											// With references and no HTML output, the key is also
											// used as the value so the ids can be resolved later
											// by getReferencedValues.
											subKeyValue.setValue(subKeyValue.getKey());
											addListValueIds(k, refKeyValues, valueIds);
										}
										keyValues.add(subKeyValue);
										k.setKeyValues(keyValues);
										break;
									default:
										if (ApplicationUtil.parseInt(k.getValueRefId()) > 0 && !kv.isHtml()) {
											subKeyValue.setValue(subKeyValue.getKey());
											addListValueIds(k, refKeyValues, valueIds);
										}
										break;
								}
							}
						} else if (k.isConsolidated() && !Objects.isNull(k.getUIType()) && kv.isHtml()) {
							switch (k.getUIType()) {
								case RADIO:
									setParentValue(k, new KeyValue(), new ArrayList<KeyValue>(), kv.isHtmlDisabled());
									break;
								case COMBOBOX:
									setParentValue(k, new KeyValue(), new ArrayList<KeyValue>(), kv.isHtmlDisabled());
									break;
								case LIST:
									setParentValue(k, new KeyValue(), new ArrayList<KeyValue>(), kv.isHtmlDisabled());
									break;
							}
						}
					}

					// if child subkeyvalues not empty
					if (!childSubKeyValuesMap.isEmpty()) {
						String keyValueIds1 = StringUtils.join(childSubKeyValuesMap.keySet().iterator(), ",");
						List<KeyValue> childSubKeyValues = retrieveKeyValuesOnNodeIds(keyValueIds1, "ADS_KEY_VALUE");

						childSubKeyValues.stream().forEach((childSubKeyValue) -> {
							// Child sub-values attach only to RADIO, LIST or COMBOBOX sub-values
							// collected in the first pass; their parent key path extends that
							// sub-value's path.
							KeyValue parentKeyValue = childSubKeyValuesMap.get(Integer.parseInt(childSubKeyValue.getObjectId()));
							List<KeyValue> keyValues = parentKeyValue.getKeyValues();
							keyValues = keyValues == null ? new ArrayList<KeyValue>() : keyValues;
							setParentValueForConfig(parentKeyValue, childSubKeyValue, keyValues, kv.isHtmlDisabled());
							childSubKeyValue.setParentKey(parentKeyValue.getParentKey() + "/" + parentKeyValue.getKey());
							keyValues.add(childSubKeyValue);
							parentKeyValue.setKeyValues(keyValues);
						});
					}

					List<KeyValue> collect = subKeyValuesMap.entrySet().stream().map(Map.Entry::getValue).collect(Collectors.toList());
					collect.stream().forEach((parentKeys) -> {
						// For choice components left with no options but holding a value, one
						// option is made from the default value, or from the key when the default
						// is blank. getKeyValues must be non-null here.
						if ((parentKeys.getUIType() == UIType.RADIO || parentKeys.getUIType() == UIType.LIST || parentKeys.getUIType() == UIType.COMBOBOX)
							&& parentKeys.getKeyValues().isEmpty() && !Objects.isNull(parentKeys.getValue())
							&& !"".equals(parentKeys.getValue()) && kv.isHtml()) {
							KeyValue subKeyValue = new KeyValue();
							String defaultValue = Objects.isNull(parentKeys.getDefaultValue())
									|| parentKeys.getDefaultValue().trim().isEmpty() ? null
									: parentKeys.getDefaultValue();
							String data = Objects.isNull(defaultValue) ? parentKeys.getKey() : defaultValue;
							subKeyValue.setKey(data);
							subKeyValue.setValue(data);
							subKeyValue.setDefaultValue(data);
							parentKeys.setDefaultValue(data);

							if (ApplicationUtil.parseInt(parentKeys.getValueRefId()) > 0
								&& parentKeys.getLoadonStartup() == 0 && Objects.isNull(defaultValue)
								&& !parentKeys.isFormatRefValues()) {
								// An unloaded reference with no default gets an empty option,
								// because its key is not a displayable value.
								subKeyValue = new KeyValue();
							}

							if (parentKeys.isFormatRefValues() && parentKeys.getKeyValues().isEmpty()) {
								subKeyValue = new KeyValue();
								setParentValue(parentKeys, subKeyValue, parentKeys.getKeyValues(), kv.isHtmlDisabled());
							} else if (parentKeys.isFormatRefValues()) {
								setParentValue(parentKeys, subKeyValue, parentKeys.getKeyValues(), kv.isHtmlDisabled());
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
			for (Map.Entry<Integer, List<Map<Integer, Integer>>> entry : dependententsMap.entrySet()) {
				for (KeyValue k : adsKeyValues) {
					if (k.getId() == entry.getKey()) {
						k.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
					} else {
						// Inherited keys carry the dependency data stored under their parent's id,
						// so local copies see the same dependents.
						if (k.getParentId() > 0 && k.isFromParent() && k.getParentId() == entry.getKey()) {
							k.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
						}
					}

				}
			}
			adsKeyValues.stream().forEach(keyValue -> {
				List<KeyValue> dependencies = dependentsKeyValuesMap.get(keyValue.getId());
				if (!Objects.isNull(dependencies)) {
					keyValue.setDependencies(dependencies);
				}
			});

			// Reference ids collected above are resolved in one call. Only the first map entry is
			// used as the fallback option; multi-line defaults are split by newline, and ids with
			// no match are dropped.
			if (!valueIds.isEmpty() && kv.isFormatRefValues()) {
				Map<String, String> valueIdsMap = getReferencedValues(valueIds);
				if (!Objects.isNull(valueIdsMap) && !valueIdsMap.isEmpty()) {
					for (KeyValue k : refKeyValues) {
						Iterator iterator = valueIdsMap.entrySet().iterator();
						if (iterator.hasNext()) {
							Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
							// check data is multiselect
							String listValues = k.getDefaultValue();
							StringBuilder listValuesBuilder = new StringBuilder();
							List<KeyValue> subKvs = new ArrayList<>();
							List<String> multipleIds = listValues != null && !listValues.trim().isEmpty()
									? Arrays.asList(listValues.split("\n")) : new ArrayList<>();
							// if multiselect
							if (!multipleIds.isEmpty()) {
								for (String id : multipleIds) {
									if (valueIdsMap.containsKey(id)) {
										if (listValues != null) {
											listValuesBuilder.append(valueIdsMap.get(id)).append("\n");
										}
										subKvs.add(new KeyValue(valueIdsMap.get(id), id));
									}
								}
								// The trailing newline is removed. For ids 5 and 7 mapped to "A"
								// and "B", the result is "A\nB".
								listValues = listValuesBuilder.length() > 0
										? listValuesBuilder.substring(0, listValuesBuilder.length() - 1) : listValues;
							}
							String oldKeyValue = k.getValue();
							k.setValue(k.getDefaultValue());

							if (kv.isHtml()) {
								if (subKvs.isEmpty()) {
									k.setDefaultValue(listValues);
									KeyValue sbk = new KeyValue(entry.getValue(), entry.getKey());
									setParentValue(k, sbk, subKvs, kv.isHtmlDisabled());
								} else if (isSingleValueComponent(k.getUIType())) {
									k.setValue(listValues);
								} else {
									List<KeyValue> dummySubKv = new ArrayList<>();
									for (KeyValue skv : subKvs) {
										setParentValue(k, skv, dummySubKv, kv.isHtmlDisabled());
										dummySubKv.add(skv);
									}

									k.setKeyValues(dummySubKv);
								}
							} else {
								// Without HTML output the resolved text replaces the value, and
								// the old value is kept when nothing resolved.
								k.setValue(listValues == null ? oldKeyValue : listValues);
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
		} catch (IOException | SQLException | JSONException ex) {
			logger.error("Exception while fetching the key values in method : getAllKeyValues ", ex);
		} catch (Exception e) {
			logger.error("Exception while fetching the key values in method : getAllKeyValues ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return segregateElements(adsKeyValues);
	}

}
