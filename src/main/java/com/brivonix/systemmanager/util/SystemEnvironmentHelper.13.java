package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.configurations.dao.ConfigurationDao;
import com.ads.configurations.helper.ConfigurationHelper;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Builds the code value hierarchy for an environment: system category, environment sub-category,
 * categories, codesets, then code values. It links the codesets to table columns.
 */
public class SystemEnvironmentHelper {

	private UserDetails userDetails;

	/**
	 * Resolves or creates each level of the hierarchy for codeVos, writes the code values and
	 * optionally their key values, and records codeset links per column. It returns early with the
	 * failing status when a category, code insert or code update fails.
	 */
	public RequestStatus  handleCodeValues(List<CodeVo> codeVos, DBEnvironment dbEnvironment, String userId,
			Connection con, boolean useConnection, boolean handleKeyValues, boolean insertMode, boolean updateExistingMode, boolean bUpdateUpload, boolean freshUploadMode) {
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			// getting all the categories
			CategoryHelper categoryHelper = new CategoryHelper(userDetails);
			List<CategoryVo> allCategories = categoryHelper.getAllCategories(false);
			List<CategoryVo> codeValueCategories = new ArrayList<>();
			// Collectors.toMap throws on a duplicate category name. The catch below then swallows
			// it, and the method returns the status as built so far.
			Map<String, String> categoriesMap = allCategories.stream().collect(
					Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId));
			// if category not exist,then create system category
			String systemCategoryId = categoriesMap.get(dbEnvironment.getSystem().getSystemName());
			boolean canCreateCatByUser = AppSecurity.isPermitted("com.ads.mm.permission.cm.entcds.cats.add",
					userDetails);

			// The system category is looked up by system name among all categories. It is created
			// only when the user holds the add-category permission, and otherwise the method stops
			// with a message.
			if (systemCategoryId == null) {
				RequestStatus status = new RequestStatus<>();
				if (canCreateCatByUser) {
					CategoryVo systemCategory = new CategoryVo();
					systemCategory.setCategoryName(dbEnvironment.getSystem().getSystemName());
					systemCategory.setParentCategoryId("0");
					systemCategory.setCreateBy(userId);
					status = categoryHelper.addCategory(systemCategory);
					// setting the system category id
					if (status.isRequestSuccess()) {
						systemCategoryId = systemCategory.getCategoryId();
					} else {
						return status;
					}
				} else {
					status.setRequestSuccess(false);
					status.setStatusMessage("User doesn't had required Permission to create Category");
					return status;
				}
			}
			// getting sub categories with input category id
			List<CategoryVo> subCategories = categoryHelper.getSubCategories(systemCategoryId, false);
			// creating a map with category name as key and categoryId as value
			categoriesMap.clear();
			categoriesMap.putAll(subCategories.stream()
					.collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));
			// getting environment category id from sub categories,if that
			// category is not existed,then create another sub category with
			// name same as environment name
			String environmentCategoryId = categoriesMap.get(dbEnvironment.getEnvironmentName());
			boolean canCreateSubCatByUser = AppSecurity.isPermitted("com.ads.mm.permission.cm.entcds.cats.subcat",
					userDetails);
			// The environment category must sit under the system category. Without the
			// sub-category permission the method stops here.
			if (environmentCategoryId == null) {
				RequestStatus status = new RequestStatus<>();
				if (canCreateSubCatByUser) {
					CategoryVo environmentCategory = new CategoryVo();
					environmentCategory.setCategoryName(dbEnvironment.getEnvironmentName());
					environmentCategory.setParentCategoryId(systemCategoryId);
					environmentCategory.setCreateBy(userId);
					status = categoryHelper.addCategory(environmentCategory);
					if (status.isRequestSuccess()) {
						environmentCategoryId = environmentCategory.getCategoryId();

					} else {
						return status;
					}
				} else {
					status.setRequestSuccess(false);
					status.setStatusMessage("User doesn't had required Permission to create SubCategory");
					return status;
				}
			}
			// getting all the sub categories under the environment category id
			subCategories = categoryHelper.getSubCategories(environmentCategoryId, false);
			// here also again creating the map with categoryname as key and
			// category id as value
			categoriesMap.clear();
			categoriesMap.putAll(subCategories.stream()
					.collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));
			// setting category id against category name
			codeVos.stream().forEach(codeVo -> {
				if (codeVo.getCategoryName() != null) {
					codeVo.setCategoryId(categoriesMap.get(codeVo.getCategoryName()));
				}
			});

			// filtering the CodeVOs which are not having category id,then
			// creating those categories under the environment category
			List<CodeVo> insertVos = codeVos.stream().filter(codeVo -> codeVo.getCategoryId() == null)
					.collect(Collectors.toList());
			HashMap<String, CategoryVo> categoryMap = new HashMap<>();
			// Missing categories are created only with the sub-category permission. The add status
			// is ignored, and the ids are re-read from the database instead.
			if (insertVos != null && !insertVos.isEmpty() && canCreateSubCatByUser) {
				List<CategoryVo> categories = new ArrayList<>();

				for (CodeVo insertVo : insertVos) {
					if (insertVo.getCategoryName() != null) {
						CategoryVo categoryVo = categoryMap.get(insertVo.getCategoryName());
						if (categoryVo == null) {
							categoryVo = new CategoryVo();
							categoryVo.setParentCategoryId(environmentCategoryId);
						}
						categoryVo.setCategoryName(insertVo.getCategoryName());
						// A category is queued only when at least one of its values has a codeset
						// name. Values without one never create a category.
						if (insertVo.getCodesetName() != null) {
							List<CodesetVo> codesetList = categoryVo.getCodesetList();
							if (codesetList == null) {
								codesetList = new ArrayList<>();
							}
							CodesetVo codesetVo = new CodesetVo();
							codesetVo.setCodesetName(insertVo.getCodesetName());
							codesetVo.setCreateBy(userId);
							codesetList.add(codesetVo);
							categoryVo.setCodesetList(codesetList);
							categoryMap.put(insertVo.getCategoryName(), categoryVo);
							// categoryMap hands back the same instance for a name, so each
							// category is added to the list once.
							if (!categories.contains(categoryVo)) {
								categoryVo.setCreateBy(userId);
								categories.add(categoryVo);
							}
						}
					}
				}

				// creating the categories and updating the category ids to the
				// codeVos

				RequestStatus addCategoriesStatus = categoryHelper.addCategories(categories, con, useConnection);
				if (addCategoriesStatus.isRequestSuccess()) {
					// do nothing
				}
				// as category is been added,getting the all the categories
				// under the environment category from DB
				subCategories = categoryHelper.getSubCategories(environmentCategoryId, false);
			}

			// still if any isuue or category name is not added in categoryMap
			// , then we are creating empty objects for newly added categories
			// and creating the requestvo
			categoriesMap.clear();
			categoriesMap.putAll(subCategories.stream()
					.collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));
			// Every value's category id is reset from the re-read map. Any whose category could
			// not be created keeps a null id and is skipped later.
			codeVos.stream().forEach(codeVo -> {

				String categoyId = categoriesMap.get(codeVo.getCategoryName());
				codeVo.setCategoryId(categoyId);
				CategoryVo categoryVo = categoryMap.get(codeVo.getCategoryName());
				if (categoryVo == null) {
					categoryVo = new CategoryVo();
					categoryVo.setCategoryName(codeVo.getCategoryName());
				}
				if (codeVo.getCodesetName() != null) {
					CodesetVo codesetVo = new CodesetVo();
					codesetVo.setCodesetName(codeVo.getCodesetName());
					List<CodesetVo> codesetList = categoryVo.getCodesetList();
					if (codesetList == null) {
						codesetList = new ArrayList<CodesetVo>();
					}
					codesetList.add(codesetVo);
					categoryVo.setCodesetList(codesetList);
				}
				categoryVo.setCategoryId(categoyId);
				categoryMap.put(codeVo.getCategoryName(), categoryVo);
				if (!codeValueCategories.contains(categoryVo)) {
					codeValueCategories.add(categoryVo);
				}

			});

			// filtering the codeVos which are already having category
			// ids,having category ids
			List<CodeVo> updateVos = codeVos.stream().filter(codeVo -> codeVo.getCategoryId() != null)
					.collect(Collectors.toList());

			// finding the codesetVos under the categories
			CodesetHelper codesetHelper = new CodesetHelper();
			// The category ids go to the helper as the list's toString form. For ids "12" and "15"
			// the argument is "[12, 15]", brackets included.
			List<CodesetVo> codeSets = codesetHelper.getCodeSets(categoriesMap.values().toString(), false, con,
					useConnection);
			List<CodesetVo> codeSetsNeedToCreate = new ArrayList<>();

			// grouping the codesetvos against category id
			HashMap<String, List<CodesetVo>> codesetByCategory = codeSets.stream()
					.collect(Collectors.groupingBy(CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList()));
			// Outside insert mode, every code value of each existing codeset named in the input is
			// deleted before re-adding, so the upload replaces those codesets' contents. The ids
			// are parsed as int, and a non-numeric id ends in the catch.
			if (!insertMode) {
				List<Integer> codeSetIdsTodelete = new ArrayList<>();
				codeVos.stream().forEach(codeVo -> {
					if (codeVo.getCategoryName() != null && codeVo.getCodesetName() != null) {
						String categoryId = categoriesMap.get(codeVo.getCategoryName());
						List<CodesetVo> existedCodeSets = codesetByCategory.get(categoryId);
						if (existedCodeSets == null) {
							existedCodeSets = new ArrayList<CodesetVo>();
						}
						CodesetVo matchedCodeSet = existedCodeSets.stream()
								.filter(codeSet -> codeSet.getCodesetName().equals(codeVo.getCodesetName()))
								.findAny().orElse(null);
						if (matchedCodeSet != null) {
							int codeSetId = Integer.parseInt(matchedCodeSet.getCodesetId());
							if (!codeSetIdsTodelete.contains(codeSetId)) {
								codeSetIdsTodelete.add(codeSetId);
							}
						}
					}
				});
				boolean canDeleteCodeSets = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);
				if (!codeSetIdsTodelete.isEmpty() && canDeleteCodeSets) {
					CodeHelper codeHelper = new CodeHelper();
					requestStatus = codeHelper.deleteCodeValues(codeSetIdsTodelete);
					// The deleted ids must not be reused. Clearing every codeId leaves the
					// matching below to assign fresh ones.
					codeVos.stream().forEach(code -> code.setCodeId(""));
				}
			}

			codeVos.stream().forEach(codeVo -> {
				if (codeVo.getCategoryName() != null && codeVo.getCodesetName() != null) {
					String categoryId = categoriesMap.get(codeVo.getCategoryName());
					List<CodesetVo> existedCodeSets = codesetByCategory.get(categoryId);
					if (existedCodeSets == null) {
						existedCodeSets = new ArrayList<CodesetVo>();
					}
					CodesetVo matchedCodeSet = existedCodeSets.stream()
							.filter(codeSet -> codeSet.getCodesetName().equals(codeVo.getCodesetName())).findAny()
							.orElse(null);
					if (matchedCodeSet != null) {
						String codeSetId = matchedCodeSet.getCodesetId();
						codeVo.setCodesetId(codeSetId);
					} else {
						// A codeset missing from the database is queued once per category and name
						// pair, even when several values share it.
						CodesetVo filteredCodeSet = codeSetsNeedToCreate.stream()
								.filter(codeSetObj -> codeSetObj.getCategoryId().equals(categoryId)
										&& codeSetObj.getCodesetName().equals(codeVo.getCodesetName()))
								.findAny().orElse(null);
						if (filteredCodeSet == null) {
							CodesetVo codesetVo = new CodesetVo();
							codesetVo.setCodesetName(codeVo.getCodesetName());
							codesetVo.setCategoryId(categoryId);
							codesetVo.setCategoryName(codeVo.getCategoryName());
							codesetVo.setCreateBy(userId);
							codeSetsNeedToCreate.add(codesetVo);
						}

					}
				}
			});
			boolean isSuccess = true;
			boolean canCreateCodeSets = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);
			if (!codeSetsNeedToCreate.isEmpty() && canCreateCodeSets) {
				// isSuccess stays true when nothing needs creating or the permission is absent, so
				// code values are still processed.
				isSuccess = false;
				RequestStatus status = codesetHelper.addCodeSets(codeSetsNeedToCreate, con, useConnection);
				isSuccess = status.isRequestSuccess();
			}

			HashMap<String, CodeVo> codeVoById = new HashMap<>();
			if (isSuccess) {

				List<CodeVo> needToInsertCodeVos = new ArrayList<>();
				List<CodeVo> needToUpdateCodeVos = new ArrayList<>();

				// This re-read happens after codeset creation, so new codesets and their code
				// values are present. putAll replaces the whole list of each category that is
				// returned.
				codeSets = codesetHelper.getCodeSets(categoriesMap.values().toString(), true, con, useConnection);
				codesetByCategory.putAll(codeSets.stream()
						.collect(Collectors.groupingBy(CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList())));
				codeVos.stream().forEach(codeVo -> {
					if (codeVo.getCategoryName() != null && codeVo.getCodesetName() != null) {
						String categoryId = categoriesMap.get(codeVo.getCategoryName());
						List<CodesetVo> existedCodeSets = codesetByCategory.get(categoryId);
						if (existedCodeSets == null) {
							existedCodeSets = new ArrayList<CodesetVo>();
						}
						CodesetVo matchedCodeSet = existedCodeSets.stream()
								.filter(codeSet -> codeSet.getCodesetName().equals(codeVo.getCodesetName())).findAny()
								.orElse(null);
						if (matchedCodeSet != null) {
							// Codesets with status "Retire" are skipped. Their input values get no
							// codeset id and are later marked failed on the column.
							if (!matchedCodeSet.getCodesetstatus().equalsIgnoreCase("Retire")) {
								String codeSetId = matchedCodeSet.getCodesetId();
								codeVo.setCodesetId(codeSetId);
								// The codeset id is put in codeId first. It is overwritten below
								// only when a stored code matches.
								codeVo.setCodeId(matchedCodeSet.getCodesetId());
								// Nulls are turned into "" on both the input and the stored
								// values, so the equals chain below cannot hit null and a missing
								// field matches an empty one. The input code name is not
								// normalised, so a null name never matches.
								if (codeVo.getSystemEnvName() == null) {
									codeVo.setSystemEnvName("");
								}
								if (codeVo.getSystemName() == null) {
									codeVo.setSystemName("");
								}
								if (codeVo.getCodeValue() == null) {
									codeVo.setCodeValue("");
								}
								matchedCodeSet.getCodeVos().stream().forEach(codeVoObj -> {
									if (codeVoObj.getCodeName() == null) {
										codeVoObj.setCodeName("");
									}
									if (codeVoObj.getCodeValue() == null) {
										codeVoObj.setCodeValue("");
									}
									if (codeVoObj.getSystemEnvName() == null) {
										codeVoObj.setSystemEnvName("");
									}
									if (codeVoObj.getSystemName() == null) {
										codeVoObj.setSystemName("");
									}
								});
								CodeVo matchedCodeVo = matchedCodeSet.getCodeVos().stream()
										.filter(codeVoObj -> codeVoObj.getCodeName().equals(codeVo.getCodeName())
												&& codeVoObj.getCodeValue().equals(codeVo.getCodeValue())
												&& codeVoObj.getSystemEnvName().equals(codeVo.getSystemEnvName())
												&& codeVoObj.getSystemName().equals(codeVo.getSystemName())
												)
										.findAny().orElse(null);
								if (matchedCodeVo != null) {
									codeVo.setCodeId(matchedCodeVo.getCodeId());

									// Only the first input value that maps to a given stored code
									// is queued for update. The map entry is still overwritten, so
									// later duplicates win in codeVoById.
									if (codeVoById.get(matchedCodeVo.getCodeId()) == null
											&& !needToUpdateCodeVos.contains(codeVo)) {
										if (codeVo.getStartDate() == null) {
											codeVo.setStartDate("");
										}
										if (codeVo.getEndDate() == null) {
											codeVo.setEndDate("");
										}
										codeVo.setLastModifiedBy(userId);
										needToUpdateCodeVos.add(codeVo);
									}
									codeVoById.put(matchedCodeVo.getCodeId(), codeVo);
								} else {
									codeVo.setActiveFlag("Y");
									codeVo.setDeleteFlag("N");
									codeVo.setCreatedBy(userId);
									if (codeVo.getStartDate() == null) {
										codeVo.setStartDate("");
									}
									if (codeVo.getEndDate() == null) {
										codeVo.setEndDate("");
									}
									needToInsertCodeVos.add(codeVo);
								}

							}
						}
					}
				});

				boolean canCreateCodeValues = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);
				boolean canUpdateCodeValues = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);
				CodeHelper codeHelper = new CodeHelper();
				if (!needToInsertCodeVos.isEmpty() && canCreateCodeValues) {
					RequestStatus status = codeHelper.addCodeValues(needToInsertCodeVos, con, useConnection);
					if (!status.isRequestSuccess()) {
						return status;
					}
				}

				// Updates run only outside insert mode, while inserts run in any mode. A failed
				// insert returns before updates are attempted.
				if (!needToUpdateCodeVos.isEmpty() && canUpdateCodeValues && !insertMode) {
					RequestStatus status = codeHelper.updateCodeValues(needToUpdateCodeVos, con, useConnection);
					if (!status.isRequestSuccess()) {
						return status;
					}
				}

			}

			// update cosetid,codeid into codevo start

			codeSets = codesetHelper.getCodeSets(categoriesMap.values().toString(), true, con, useConnection);
			codesetByCategory.putAll(codeSets.stream()
					.collect(Collectors.groupingBy(CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList())));
			codeVos.stream().forEach(codeVo -> {
				if (codeVo.getCategoryName() != null && codeVo.getCodesetName() != null) {
					String categoryId = categoriesMap.get(codeVo.getCategoryName());
					if (categoryId != null) {
						List<CodesetVo> existedCodeSets = codesetByCategory.get(categoryId);
						if (existedCodeSets != null) {
							CodesetVo matchedCodeSet = existedCodeSets.stream()
									.filter(codeSet -> codeSet.getCodesetName().equals(codeVo.getCodesetName()))
									.findAny().orElse(null);

							if (matchedCodeSet != null
									&& !matchedCodeSet.getCodesetstatus().equalsIgnoreCase("Retire")) {
								String codeSetId = matchedCodeSet.getCodesetId();
								codeVo.setCodesetId(codeSetId);
								codeVo.setCodeId(matchedCodeSet.getCodesetId());
								if (codeVo.getSystemEnvName() == null) {
									codeVo.setSystemEnvName("");
								}
								if (codeVo.getSystemName() == null) {
									codeVo.setSystemName("");
								}
								if (codeVo.getCodeValue() == null) {
									codeVo.setCodeValue("");
								}

								matchedCodeSet.getCodeVos().stream().forEach(codeVoObj -> {
									if (codeVoObj.getCodeName() == null) {
										codeVoObj.setCodeName("");
									}
									if (codeVoObj.getCodeValue() == null) {
										codeVoObj.setCodeValue("");
									}
									if (codeVoObj.getSystemEnvName() == null) {
										codeVoObj.setSystemEnvName("");
									}
									if (codeVoObj.getSystemName() == null) {
										codeVoObj.setSystemName("");
									}
								});
								CodeVo matchedCodeVo = matchedCodeSet.getCodeVos().stream()
										.filter(codeVoObj -> codeVoObj.getCodeName().equals(codeVo.getCodeName())
												&& codeVoObj.getCodeValue().equals(codeVo.getCodeValue())
												&& codeVoObj.getSystemEnvName().equals(codeVo.getSystemEnvName())
												&& codeVoObj.getSystemName().equals(codeVo.getSystemName())
												)
										.findAny().orElse(null);
								if (matchedCodeVo != null) {
									codeVo.setCodeId(matchedCodeVo.getCodeId());
									codeVoById.put(matchedCodeVo.getCodeId(), codeVo);
								}

							}
						}
					}

				}
			});

			// update cosetid,codeid into codevo end

			// keyvalues insertions into the key koltheaders and values starts

			if (handleKeyValues) {
				KeyValueDao keyValueDao = new KeyValueDao();
				// The code ids go in the same bracketed form, for example "[301, 307]". Only code
				// values resolved into codeVoById get their existing key values looked up.
				List<KeyValue> retrieveKeyValuesOnNodeIds = keyValueDao.exportAllKeyvaluesByObjIds(
						codeVoById.keySet().toString(),AMMObjectTypes.CSM_CODE_VALUE_ID ,con, useConnection);
				for (KeyValue retrieveKeyValuesOnNodeId : retrieveKeyValuesOnNodeIds) {
					CodeVo codeVo = codeVoById.get(retrieveKeyValuesOnNodeId.getObjectId());
					if (codeVo!= null && retrieveKeyValuesOnNodeId.getObjectTypeId().equals(AMMObjectTypes.CSM_CODE_VALUE_ID)) {
						List<KeyValue> extendedValues = codeVo.getExtendedProperties();
						extendedValues.stream()
								.filter(keyValue -> keyValue.getKey() != null
										&& retrieveKeyValuesOnNodeId.getKey() != null
										&& keyValue.getKey().equalsIgnoreCase(retrieveKeyValuesOnNodeId.getKey()))
								.forEach(keyValueObj -> {
									keyValueObj.setId(retrieveKeyValuesOnNodeId.getId());
								});

					}
				}
				

				PreparedStatement pstmKeyValuesInsert = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.sm.proinsertallfiledskeyvalue"));
				PreparedStatement pstmKeyValuesUpdate = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.sm.proupdateallfiledssubkeyvalue"));
				PreparedStatement pstmSubKeyValuesInsert = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.sm.proinsertallfiledssubkeyvalue"));
				int keyValueInsertCount = 0;
				int subKeyValueInsertCount = 0;
				int keyValueUpdateCount = 0;
				for (CodeVo codeVo : codeVos) {
					for (KeyValue keyValue : codeVo.getExtendedProperties()) {
						keyValue.setObjectId(codeVo.getCodeId());
						keyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
						// An id of 0 means no stored key value with the same key
						// (case-insensitive) was found above, so the row is inserted. Existing
						// ones change only in updateExistingMode or bUpdateUpload.
						if (keyValue.getId() == 0) {
							addKeyValueToBatch(keyValue, pstmKeyValuesInsert,"INSERT", userId);
							keyValueInsertCount++;
							// The returned map holds the number of extra rows the helper added to
							// each statement. The counts are summed so each batch runs only when
							// it holds rows.
							HashMap data = addSubKeyValueToBatch(keyValue, pstmSubKeyValuesInsert,
									pstmKeyValuesInsert, null, "INSERT", userId);
							subKeyValueInsertCount += (Integer) data.get("subKeyValueInsertCount");
							keyValueInsertCount += (Integer) data.get("keyValueInsertCount");

						} else {
							if (updateExistingMode || bUpdateUpload) {
								addKeyValueToBatch(keyValue, pstmKeyValuesUpdate,"UPDATE", userId);
								keyValueUpdateCount++;
								HashMap data = addSubKeyValueToBatch(keyValue, pstmSubKeyValuesInsert,
										pstmKeyValuesInsert, pstmKeyValuesUpdate, "UPDATE", userId);
								subKeyValueInsertCount += (Integer) data.get("subKeyValueInsertCount");
								keyValueUpdateCount += (Integer) data.get("keyValueUpdateCount");
								keyValueInsertCount += (Integer) data.get("keyValueInsertCount");
							}
						}
					}
				}
				// The batches run in this order: key updates, then key inserts, then sub-key
				// inserts. Each runs only when its counter is above zero.
				if (keyValueUpdateCount > 0) {
					executeBatch(pstmKeyValuesUpdate);
				}
				if (keyValueInsertCount > 0) {
					executeBatch(pstmKeyValuesInsert);
				}
				if (subKeyValueInsertCount > 0) {
					executeBatch(pstmSubKeyValuesInsert);
				}
			}

			// keyvalues insertions into the key koltheaders and values ends

			HashMap<String, List<String>> codesetsByColumnId = new HashMap<>();
			DBTable.TableType[] types = { DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM };
			RequestStatus atleastOneCodeVoFailed = new RequestStatus<>();
			for (DBSchema schema : dbEnvironment.getSchemas().values()) {
				for (DBTable table : schema.getTables(types)) {
					for (DBColumn column : table.getColumnMap().values()) {
						// SKIP, VALIDATE, UPDATE and INSERT all fall through to the same handling.
						// Any other operation leaves the column untouched.
						switch (column.getDBOperation()) {
						case SKIP:
						case VALIDATE:
						case UPDATE:
						case INSERT:
							column.getValidValues().stream().forEach(codeValue -> {
								// A valid value with an empty or null code id or codeset id is
								// marked failed. It is left out of the column's codeset list.
								if (codeValue.getCodeId() == null || codeValue.getCodeId().equals("")
										|| codeValue.getCodesetId() == null || codeValue.getCodesetId().equals("")) {
									atleastOneCodeVoFailed.setRequestSuccess(true);
									codeValue.getProcessStatus().setRequestSuccess(false);
								} else {
									// The map is keyed by the column's STCM id as a string and
									// holds distinct codeset ids per column.
									List<String> codeSetIds = codesetsByColumnId.get(column.getSTCMId() + "");
									if (codeSetIds == null) {
										codeSetIds = new ArrayList<>();
									}
									if (!codeSetIds.contains(codeValue.getCodesetId())) {
										codeSetIds.add(codeValue.getCodesetId());
									}
									codesetsByColumnId.put(column.getSTCMId() + "", codeSetIds);

								}

							});
						default:
							break;
						}

					}
				}
			}

			ConfigurationHelper configurationHelper = new ConfigurationHelper();
			for (String key : codesetsByColumnId.keySet()) {
				// In insert mode the column's stored codesets are merged into the new list, so the
				// configuration only grows. Otherwise it is replaced by exactly the ids found
				// here.
				if (insertMode) {
					List<String> existedCodesets = new ConfigurationDao().getCodesetConfiguration(key, "SM_COLUMN");
					List<String> needToInsertCodesetIds = codesetsByColumnId.get(key);
					if (!existedCodesets.isEmpty()) {
						for (String existedCodeset : existedCodesets) {
							if (!needToInsertCodesetIds.contains(existedCodeset)) {
								needToInsertCodesetIds.add(existedCodeset);
							}
						}
						codesetsByColumnId.put(key, needToInsertCodesetIds);
					}
				}
				requestStatus = configurationHelper.setCodestsConfiguration(key, "SM_COLUMN",
						codesetsByColumnId.get(key), con, useConnection);
			}

			// Reaching this line reports success whatever the delete and configuration calls above
			// returned.
			requestStatus.setRequestSuccess(true);

		} catch (Exception ex) {
			// The exception is not rethrown. The caller gets whatever requestStatus held when it
			// occurred.
			ex.printStackTrace();
		}
		return requestStatus;
	}

}
