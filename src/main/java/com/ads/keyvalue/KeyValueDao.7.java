package com.ads.keyvalue;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KeyValueDao {
	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);


	private static final String[] decoded = new String[] { "&", "<", ">", "\"", "'", };
	private static final String[] encoded = new String[] { "&amp;", "&lt;", "&gt;", "&quot;", "&apos;", };



	/**
	 * this method is used to insert the list of subKeyValues to database. Each sub key-value gets the id of its main key-value as object id.
	 * 
	 * @param main
	 *            the main
	 * @param userId
	 *            the user id
	 */
	public void insertSubKeyValues(final List<KeyValue> main, String userId) {

		for (KeyValue mainKeyValue : main) {
			// An empty id means the main key-value was not found in storage. Its sub key-values
			// are then skipped and not inserted.
			final String kv_id = getKvIdOnkeyNameObjectIdObjecttypeId(mainKeyValue.getKey(), mainKeyValue.getObjectId(), mainKeyValue.getObjectTypeId());
			if (!"".equals(kv_id)) {
				final List<KeyValue> subs = mainKeyValue.getKeyValues();
				if (subs != null) {
					for (KeyValue subsKeyValue : subs) {
						// The main row's id becomes each child's object id before insert, which is
						// how a child is tied to its parent.
						subsKeyValue.setObjectId(kv_id);
					}
					insertKeyValue(subs, userId);
				}
			}
		}
	}



	/**
	 * Replaces the XML entities in the input with the characters they stand for.
	 * 
	 * @param input
	 *            the input
	 * @param defaultValue
	 *            the default value
	 * @return the string
	 */
	public String escape(final String input, final String defaultValue) {
		String result = input;
		if ((result == null) || "".equalsIgnoreCase(result)) {
			if (result == null) {
				result = "";
			}
		} else {
			for (int i = 0; i < decoded.length; i++) {
				// Turns the listed entities back into characters. The patterns contain no regex
				// metacharacters, so replaceAll matches them literally. A null input returns ""
				// and an empty input is returned as it is.
				result = result.replaceAll(encoded[i], decoded[i]);
			}
		}
		return result;
	}

	/**
	 * Escape.
	 * 
	 * @param input
	 *            the input
	 * @return the string
	 */
	public String escape(final String input) {
		return escape(input, "");
	}

	/**
	 * Changes the display policy to combination of INT values of displayPolicy
	 * 
	 * @param keyvalues
	 *            .
	 * @param objectTypeId
	 *            .
	 * @param objectId
	 *            .
	 * @param mainFlag
	 *            .
	 */
	public void changeDisplayPolicy(List<KeyValue> keyvalues, String objectTypeId, String objectId, boolean mainFlag) {
		if (!keyvalues.isEmpty()) {
			for (KeyValue keyvalue : keyvalues) {
				int policy = keyvalue.getDisplayPolicy();
				int displayValue = 0;
				// Only the CONSOLIDATE and EXPAND bits are kept. A policy of zero or less, or one
				// with other bits only, becomes 0.
				if (policy > 0) {
					if (APIConstants.isTypeFound(policy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt())) {
						displayValue |= KeyValue.DisplayPolicy.CONSOLIDATE.toInt();
					}
					if (APIConstants.isTypeFound(policy, KeyValue.DisplayPolicy.EXPAND.toInt())) {
						displayValue |= KeyValue.DisplayPolicy.EXPAND.toInt();
					}
				}
				keyvalue.setDisplayPolicy(displayValue);
				if (keyvalue.getUIType() != null) {
					// A UI type not in the known type list, or a missing one, falls back to
					// TEXTBOX.
					keyvalue.setUIType((KeyValueHelper.keyvalueTypes.contains(keyvalue.getUIType().toString())) ? keyvalue.getUIType() : KeyValue.UIType.TEXTBOX);
				} else {
					keyvalue.setUIType(KeyValue.UIType.TEXTBOX);
				}
				// Only top-level entries are bound to the object and get an empty parent key.
				// Nested calls pass false, so children keep their own object fields.
				if (mainFlag) {
					keyvalue.setObjectTypeId(objectTypeId);
					keyvalue.setObjectId(objectId + "");
					keyvalue.setParentKey("");
				}
				List<KeyValue> keyValues = keyvalue.getKeyValues();
				if (keyValues != null && !keyValues.isEmpty()) {
					changeDisplayPolicy(keyValues, "", keyvalue.getId() + "", false);
				}
			}
		}
	}

	/**
	 * Marks key-values that already exist in the database for the object for update and takes over their ids.
	 * 
	 * @param keyvalues
	 *            .
	 * @param objectTypeId
	 *            .
	 * @param objectId
	 *            .
	 */
	public void checkDuplicateWithDataBase(List<KeyValue> keyvalues, String objectTypeId, int objectId) {
		try {
			// Stale "UPDATE" marks from earlier calls are cleared first. Without that, entries no
			// longer in the database would still be treated as updates.
			removeOldUserData(keyvalues);
			List<Integer> ojectIds = new ArrayList<Integer>();
			ojectIds.add(objectId);
			Connection con = null;
			List<KeyValue> keyValList = exportAllKeyvaluesByObjIds(ojectIds, objectTypeId, true, con, false);
			if (keyValList != null && !keyValList.isEmpty()) {
				for (KeyValue keyvalue : keyvalues) {
					for (KeyValue kv : keyValList) {
						// A stored row matches when key and parent key are equal, ignoring case.
						// The matching entry takes over the stored id and is marked "UPDATE".
						if (kv.getKey().equalsIgnoreCase(keyvalue.getKey()) && kv.getParentKey().equalsIgnoreCase(keyvalue.getParentKey())) {
							keyvalue.setId(kv.getId());
							keyvalue.addUserData("UPDATE", true);
							List<KeyValue> subKeyvalues = keyvalue.getKeyValues();
							if (subKeyvalues != null && !subKeyvalues.isEmpty()) {
								// Children are compared only with the children of the matched
								// stored row.
								checkDuplicateKeyvalues(subKeyvalues, kv.getKeyValues());
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Lookup errors are logged and not rethrown, so callers get the list with no entries
			// marked for update.
			logger.error("Exception Occured during Method checkDuplicatewithDataBase ", e);
		}
	}

	/**
	 * Marks sub key-values that match an existing one for update and takes over its id.
	 * 
	 * @param subKeyvalues
	 *            .
	 * @param keyValList
	 *            .
	 */
	public void checkDuplicateKeyvalues(List<KeyValue> subKeyvalues, List<KeyValue> keyValList) {
		try {
			for (KeyValue kv : subKeyvalues) {
				for (KeyValue keyValList1 : keyValList) {
					// The key here is compared with case, while the parent key is compared without
					// it. Nested levels are compared against the same list passed in, not against
					// each level's own children.
					if (kv.getKey().equals(keyValList1.getKey()) && kv.getParentKey().equalsIgnoreCase(keyValList1.getParentKey())) {
						kv.setId(keyValList1.getId());
						kv.addUserData("UPDATE", true);
					}
				}
				List<KeyValue> subs = kv.getKeyValues();
				if (subs != null && !subs.isEmpty()) {
					checkDuplicateKeyvalues(subs, keyValList);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in checkDuplicateKeyvalues " + e.getMessage(), e);
		}
	}

	/**
	 * Checks the given key-values for duplicate key names under the same parent key and records failures in the request status.
	 * 
	 * @param keyvalues
	 *            .
	 * @param reqStatus
	 *            .
	 * @return whether a duplicate was found
	 */
	public Boolean checkDuplicateKeyName(List<KeyValue> keyvalues, RequestStatus reqStatus) {
		RequestStatus req = new RequestStatus();
		HashMap<Integer, KeyValue> keyvaluemap = new HashMap<Integer, KeyValue>();
		boolean flag = false;
		int i = 1;
		for (KeyValue keyvalue : keyvalues) {
			keyvaluemap.put(i++, keyvalue);
		}
		for (Map.Entry<Integer, KeyValue> entry : keyvaluemap.entrySet()) {
			KeyValue kv = entry.getValue();
			for (Map.Entry<Integer, KeyValue> entry2 : keyvaluemap.entrySet()) {
				KeyValue keyvalue = entry2.getValue();
				// The two entries must sit at different list positions, so an entry is never
				// counted as a duplicate of itself. The index map exists only to tell positions
				// apart.
				if (!entry.getKey().equals(entry2.getKey()) && kv.getKey().equalsIgnoreCase(keyvalue.getKey()) && kv.getParentKey().equalsIgnoreCase(keyvalue.getParentKey())) {
					flag = true;
					req.setRequestSuccess(false);
					req.setStatusMessage("Duplicate Key Name Found");
					req.setUserObject(kv);
					// Failures are collected under "FAILED_OBJECTS" in the caller's status. The
					// map and list are created when absent and added to when present.
					HashMap<String, List<RequestStatus>> userObject = (HashMap<String, List<RequestStatus>>) reqStatus.getUserObject();
					if (userObject == null) {
						HashMap<String, List<RequestStatus>> reqMap = new HashMap<String, List<RequestStatus>>();
						List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
						reqlist.add(req);
						reqMap.put("FAILED_OBJECTS", reqlist);
						reqStatus.setUserObject(reqMap);
						// This break leaves only the inner loop, so each entry reports at most one
						// duplicate.
						break;
					} else {
						List<RequestStatus> getuserObject = userObject.get("FAILED_OBJECTS");
						if (getuserObject == null) {
							List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
							reqlist.add(req);
							userObject.put("FAILED_OBJECTS", reqlist);
							reqStatus.setUserObject(userObject);
							break;
						} else {
							getuserObject.add(req);
							userObject.put("FAILED_OBJECTS", getuserObject);
							reqStatus.setUserObject(userObject);
							break;
						}
					}
				} else {
					List<KeyValue> subKeyvalues = keyvalue.getKeyValues();
					if (subKeyvalues != null && !subKeyvalues.isEmpty()) {
						// The nested result replaces the flag, so a later clean nested list can
						// reset it to false.
						Boolean checkSelfDuplicate = checkDuplicateKeyName(subKeyvalues, reqStatus);
						flag = checkSelfDuplicate;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Checks that the ids of the key-values to update match the database ones and records failures in the request status.
	 * 
	 * @param keyvalues
	 *            .
	 * @param dbkeyValeList
	 *            .
	 * @param reqStatus
	 *            .
	 * @return whether an invalid id was found
	 */
	public boolean checkKvIdsForUpdate(List<KeyValue> keyvalues, List<KeyValue> dbkeyValeList, RequestStatus reqStatus) {
		boolean IsIdFound = false;
		RequestStatus req = new RequestStatus();
		try {
			if (dbkeyValeList != null && !dbkeyValeList.isEmpty()) {
				for (KeyValue kv : keyvalues) {
					for (KeyValue bbkv : dbkeyValeList) {
						// Ids of zero or less are new key-values and are never checked against
						// stored rows.
						int id = kv.getId();
						if (id > 0) {
							if (bbkv.getId() == id) {
								// Only top-level entries, those with an empty parent key, may take
								// over a stored id here. A nested key listed at top level with an
								// existing id is recorded as a failure.
								if (!"".equalsIgnoreCase(kv.getParentKey())) {
									req.setRequestSuccess(false);
									req.setStatusMessage("Key value Updation Failed for id " + id + ", is not the parent of " + bbkv.getParentKey());
									req.setUserObject(bbkv);
									HashMap<String, List<RequestStatus>> userObject = (HashMap<String, List<RequestStatus>>) reqStatus.getUserObject();
									if (userObject == null) {
										HashMap<String, List<RequestStatus>> reqMap = new HashMap<String, List<RequestStatus>>();
										List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
										reqlist.add(req);
										reqMap.put("FAILED_OBJECTS", reqlist);
										reqStatus.setUserObject(reqMap);
									} else {
										List<RequestStatus> getuserObject = userObject.get("FAILED_OBJECTS");
										if (getuserObject == null) {
											List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
											reqlist.add(req);
											userObject.put("FAILED_OBJECTS", reqlist);
											reqStatus.setUserObject(userObject);
										} else {
											getuserObject.add(req);
											userObject.put("FAILED_OBJECTS", getuserObject);
											reqStatus.setUserObject(userObject);
										}
									}
									IsIdFound = true;
									break;
								}
							}
						}
					}
					// Stops at the first failure, so at most one failure from this level is added
					// to the request status.
					if (IsIdFound) {
						return IsIdFound;
					} else {
						List<KeyValue> subKeyvalues = kv.getKeyValues();
						if (subKeyvalues != null && !subKeyvalues.isEmpty()) {
							IsIdFound = checkSubKvIdsForUpdate(subKeyvalues, dbkeyValeList, reqStatus, kv.getId());
						}
					}
				}
			} else {
				// An empty or null stored list means there is nothing to update. That failure is
				// recorded, but false is still returned.
				req.setRequestSuccess(false);
				req.setStatusMessage("No Key values found to Update");
				HashMap<String, List<RequestStatus>> userObject = (HashMap<String, List<RequestStatus>>) reqStatus.getUserObject();
				if (userObject == null) {
					HashMap<String, List<RequestStatus>> reqMap = new HashMap<String, List<RequestStatus>>();
					List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
					reqlist.add(req);
					reqMap.put("FAILED_OBJECTS", reqlist);
					reqStatus.setUserObject(reqMap);
				} else {
					List<RequestStatus> getuserObject = userObject.get("FAILED_OBJECTS");
					if (getuserObject == null) {
						List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
						reqlist.add(req);
						userObject.put("FAILED_OBJECTS", reqlist);
						reqStatus.setUserObject(userObject);
					} else {
						getuserObject.add(req);
						userObject.put("FAILED_OBJECTS", getuserObject);
						reqStatus.setUserObject(userObject);
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method checkKvIdsForUpdate ", e);
		}
		return IsIdFound;
	}

	/**
	 * Checks that the ids of the sub key-values to update belong to their parent key-value and records failures in the request status.
	 * 
	 * @param subKeyvalues
	 *            .
	 * @param dbKeyvalues
	 *            .
	 * @param reqStatus
	 *            .
	 * @param kvid
	 *            .
	 * @return whether an invalid id was found
	 */

	public boolean checkSubKvIdsForUpdate(List<KeyValue> subKeyvalues, List<KeyValue> dbKeyvalues, RequestStatus reqStatus, int kvid) {
		boolean IsIdFound = false;
		RequestStatus req = new RequestStatus();
		try {
			for (KeyValue subkv : subKeyvalues) {
				for (KeyValue dbkeuvalues : dbKeyvalues) {
					int id = subkv.getId();
					if (id > 0) {
						// Fails when the id matches a stored row with a different object id, or
						// when the object id is not the parent's id, even if no stored row has
						// that id. A non-numeric object id makes parseInt throw, which the catch
						// logs, and the method then returns the flag as it stood.
						if ((dbkeuvalues.getId() == id && !subkv.getObjectId().equalsIgnoreCase(dbkeuvalues.getObjectId())) || kvid != Integer.parseInt(subkv.getObjectId())) {
							req.setRequestSuccess(false);
							req.setStatusMessage("Key value Updation Failed for id " + id + ", is not the parent of " + subkv.getParentKey());
							req.setUserObject(subkv);
							HashMap<String, List<RequestStatus>> userObject = (HashMap<String, List<RequestStatus>>) reqStatus.getUserObject();
							if (userObject == null) {
								HashMap<String, List<RequestStatus>> reqMap = new HashMap<String, List<RequestStatus>>();
								List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
								reqlist.add(req);
								reqMap.put("FAILED_OBJECTS", reqlist);
								reqStatus.setUserObject(reqMap);
							} else {
								List<RequestStatus> getuserObject = userObject.get("FAILED_OBJECTS");
								if (getuserObject == null) {
									List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
									reqlist.add(req);
									userObject.put("FAILED_OBJECTS", reqlist);
									reqStatus.setUserObject(userObject);
								} else {
									getuserObject.add(req);
									userObject.put("FAILED_OBJECTS", getuserObject);
									reqStatus.setUserObject(userObject);
								}
							}
							IsIdFound = true;
							break;
						}
					}
				}
				if (IsIdFound) {
					return IsIdFound;
				} else {
					List<KeyValue> subs = subkv.getKeyValues();
					if (subs != null && !subs.isEmpty()) {
						// Each level checks its children against its own id, so a sub key-value
						// must carry the id of its direct parent as object id.
						checkSubKvIdsForUpdate(subs, dbKeyvalues, reqStatus, subkv.getId());
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in checkSubKvIdsForUpdate " + e.getMessage(), e);
		}
		return IsIdFound;
	}

	/**
	 * This Method checkkeyname with already existed key.
	 * 
	 * @param Keyvalues
	 *            .
	 * @param dbkeyValList
	 *            .
	 * @param reqStatus
	 *            .
	 * @return whether a duplicate key was found.
	 */

	public boolean checkDuplicateKeyWithDataBaseForUpdate(List<KeyValue> Keyvalues, List<KeyValue> dbkeyValList, RequestStatus reqStatus) {

		boolean duplicatflag = false;
		RequestStatus req = new RequestStatus();
		try {
			// Clears the marks left by earlier passes before this check runs.
			removeOldUserData(Keyvalues);
			for (KeyValue kv : Keyvalues) {
				int i = 0;
				for (KeyValue dbkv : dbkeyValList) {
					// A key matches when another stored row, with a different id, has the same key
					// and parent key, ignoring case. A row never conflicts with itself, so
					// renaming a key to its current name passes.
					if ((!(dbkv.getId() == kv.getId())) && (kv.getKey().equalsIgnoreCase(dbkv.getKey())) && (kv.getParentKey().equalsIgnoreCase(dbkv.getParentKey()))) {
						i++;
					}
				}
				if (i > 0) {
					req.setRequestSuccess(false);
					req.setStatusMessage(kv.getKey() + " already exists. Enter another value");
					req.setUserObject(kv);
					HashMap<String, List<RequestStatus>> userObject = (HashMap<String, List<RequestStatus>>) reqStatus.getUserObject();
					if (userObject == null) {
						HashMap<String, List<RequestStatus>> reqMap = new HashMap<String, List<RequestStatus>>();
						List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
						reqlist.add(req);
						reqMap.put("FAILED_OBJECTS", reqlist);
						reqStatus.setUserObject(reqMap);
					} else {
						List<RequestStatus> getuserObject = userObject.get("FAILED_OBJECTS");
						if (getuserObject == null) {
							List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
							reqlist.add(req);
							userObject.put("FAILED_OBJECTS", reqlist);
							reqStatus.setUserObject(userObject);
						} else {
							getuserObject.add(req);
							userObject.put("FAILED_OBJECTS", getuserObject);
							reqStatus.setUserObject(userObject);
						}
					}
					duplicatflag = true;
					break;

				}
				List<KeyValue> subKVs = kv.getKeyValues();
				if (subKVs != null && !subKVs.isEmpty()) {
					// The result of the sub-list check overwrites the flag for this level.
					duplicatflag = checkDuplicateKeyWithDataBaseForUpdate(subKVs, dbkeyValList, reqStatus);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in checkDuplicateKeyWithDataBaseForUpdate " + e.getMessage(), e);
		}
		return duplicatflag;
	}

	/**
	 * This Method for removing user data from KeyValue object and its nested KvList.
	 * 
	 * @param keyvalues
	 *            the key-values to clean.
	 */
	public void removeOldUserData(List<KeyValue> keyvalues) {
		for (KeyValue keyvalue : keyvalues) {
			// Applied to every level, so marks on nested key-values are cleared too.
			keyvalue.removeUserData(keyvalue);
			List<KeyValue> keyValues1 = keyvalue.getKeyValues();
			if (keyValues1 != null) {
				removeOldUserData(keyValues1);
			}
		}
	}

}
