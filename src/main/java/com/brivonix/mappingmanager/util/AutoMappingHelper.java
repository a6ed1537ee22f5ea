/*
 * Suggests and saves column-to-column mappings between source and target tables. construtMappings
 * takes JSON node ids and resolves their columns from a preloaded metadata map through
 * getTablesMetaData. It scores every source and target pair with string-similarity measures fed to
 * a static Weka RandomTree, adds data type, length and SDI bonuses, and assigns each source at
 * most one target, each target used once. It returns colon-delimited rows with ranked alternatives
 * and pushes progress percentages over web sockets to the user held in userDetails.
 * createAutoMappings creates one map per JSON group and, through insertAutoMappings, turns chosen
 * rows into MappingSpecificationVo records filled from the same metadata map and stored by
 * MappingDao.
 */
package com.brivonix.mappingmanager.util;

import com.ads.forms.MappingManagerForm;
import com.ads.websocket.WebSocketConnection;
import com.ads.websocket.WebSocketServer;
import com.quarazo.lineage.MappingLineageSync;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.AutoMappingDao;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import info.debatty.java.stringsimilarity.Cosine;
import info.debatty.java.stringsimilarity.RatcliffObershelp;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.text.similarity.JaroWinklerDistance;
import org.apache.commons.text.similarity.LevenshteinDistance;
import org.apache.commons.text.similarity.LongestCommonSubsequenceDistance;
import org.apache.logging.log4j.LogManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import weka.classifiers.trees.RandomTree;
import weka.core.Attribute;
import weka.core.Instances;
import weka.core.SparseInstance;

/**
 * Instances carry only userDetails; the scoring model and the type-category setting are static, so
 * assigning them once affects every instance and every caller.
 */
public class AutoMappingHelper {

	/**
	 * Picks the web-socket sessions that receive progress messages; triggerAutoMapMessage compares
	 * its user id with each session's user, so it must be set before construtMappings runs while
	 * listeners exist.
	 */
	private UserDetails userDetails;

	/**
	 * Leaves userDetails null, so setUserDetails has to be called before construtMappings reports
	 * progress to any listener.
	 */
	public AutoMappingHelper() {

	}

	public AutoMappingHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Stateless Commons Text distance helpers, created once and reused for every pair scored.
	 */
	private static final LevenshteinDistance _LEVENSHTEINDISTANCE = LevenshteinDistance.getDefaultInstance();
	private static final LongestCommonSubsequenceDistance _LCSDISTANCE = new LongestCommonSubsequenceDistance();
	private static final JaroWinklerDistance _JWDISTANCE = new JaroWinklerDistance();
	/**
	 * Classifier that turns the three name-similarity features into a fraction, later scaled to
	 * 0-100. It must be assigned before scoring; while it is null, classifyInstance throws, the
	 * exception is logged and the name score stays 0.
	 */
	public static RandomTree automap_physical_logical_score;

	/**
	 * Handed to CategoryDetectorUtil for every pair whose two data types are both present; it
	 * decides which types share a category.
	 */
	public static String automap_datatype_score;

	/**
	 * Copies one transformation value into the field named by trans, matched case-insensitively.
	 * The first ten user definitions are spelled UserDefination and the rest UserDefinition,
	 * matching transformationListArray in insertAutoMappings; a name that matches no branch is
	 * ignored without error.
	 */
	public void addTransformation(MappingSpecificationVo mappingSpecificationVo, String trans, String data) {
		if (trans.equalsIgnoreCase("BusinessRule")) {
			mappingSpecificationVo.setBusinessRule(data);
		} else if (trans.equalsIgnoreCase("ExtendedBusRuleTransformation")) {
			mappingSpecificationVo.setExtnBusRuleTrans(data);
		} else if (trans.equalsIgnoreCase("LookupReferenceColumn")) {
			mappingSpecificationVo.setLookUpColumn(data);
		} else if (trans.equalsIgnoreCase("LookupOn")) {
			mappingSpecificationVo.setLookUp(data);
		} else if (trans.equalsIgnoreCase("TransLookupCondition")) {
			mappingSpecificationVo.setTrnsfLookupCondition(data);
		} else if (trans.equalsIgnoreCase("UserDefination1")) {
			mappingSpecificationVo.setUserDefin1(data);
		} else if (trans.equalsIgnoreCase("UserDefination2")) {
			mappingSpecificationVo.setUserDefin2(data);
		} else if (trans.equalsIgnoreCase("UserDefination3")) {
			mappingSpecificationVo.setUserDefin3(data);
		} else if (trans.equalsIgnoreCase("UserDefination4")) {
			mappingSpecificationVo.setUserDefin4(data);
		} else if (trans.equalsIgnoreCase("UserDefination5")) {
			mappingSpecificationVo.setUserDefin5(data);
		} else if (trans.equalsIgnoreCase("UserDefination6")) {
			mappingSpecificationVo.setUserDefin6(data);
		} else if (trans.equalsIgnoreCase("UserDefination7")) {
			mappingSpecificationVo.setUserDefin7(data);
		} else if (trans.equalsIgnoreCase("UserDefination8")) {
			mappingSpecificationVo.setUserDefin8(data);
		} else if (trans.equalsIgnoreCase("UserDefination9")) {
			mappingSpecificationVo.setUserDefin9(data);
		} else if (trans.equalsIgnoreCase("UserDefination10")) {
			mappingSpecificationVo.setUserDefin10(data);
		} else if (trans.equalsIgnoreCase("MappingSpecRowComments")) {
			mappingSpecificationVo.setMapSpecRowComments(data);
		} else if (trans.equalsIgnoreCase("UserDefinition11")) {
			mappingSpecificationVo.setUserDefin11(data);
		} else if (trans.equalsIgnoreCase("UserDefinition12")) {
			mappingSpecificationVo.setUserDefin12(data);
		} else if (trans.equalsIgnoreCase("UserDefinition13")) {
			mappingSpecificationVo.setUserDefin13(data);
		} else if (trans.equalsIgnoreCase("UserDefinition14")) {
			mappingSpecificationVo.setUserDefin14(data);
		} else if (trans.equalsIgnoreCase("UserDefinition15")) {
			mappingSpecificationVo.setUserDefin15(data);
		} else if (trans.equalsIgnoreCase("UserDefinition16")) {
			mappingSpecificationVo.setUserDefin16(data);
		} else if (trans.equalsIgnoreCase("UserDefinition17")) {
			mappingSpecificationVo.setUserDefin17(data);
		} else if (trans.equalsIgnoreCase("UserDefinition18")) {
			mappingSpecificationVo.setUserDefin18(data);
		} else if (trans.equalsIgnoreCase("UserDefinition19")) {
			mappingSpecificationVo.setUserDefin19(data);
		} else if (trans.equalsIgnoreCase("UserDefinition20")) {
			mappingSpecificationVo.setUserDefin20(data);
		} else if (trans.equalsIgnoreCase("UserDefinition21")) {
			mappingSpecificationVo.setUserDefin21(data);
		} else if (trans.equalsIgnoreCase("UserDefinition22")) {
			mappingSpecificationVo.setUserDefin22(data);
		} else if (trans.equalsIgnoreCase("UserDefinition23")) {
			mappingSpecificationVo.setUserDefin23(data);
		} else if (trans.equalsIgnoreCase("UserDefinition24")) {
			mappingSpecificationVo.setUserDefin24(data);
		} else if (trans.equalsIgnoreCase("UserDefinition25")) {
			mappingSpecificationVo.setUserDefin25(data);
		} else if (trans.equalsIgnoreCase("UserDefinition26")) {
			mappingSpecificationVo.setUserDefin26(data);
		} else if (trans.equalsIgnoreCase("UserDefinition27")) {
			mappingSpecificationVo.setUserDefin27(data);
		} else if (trans.equalsIgnoreCase("UserDefinition28")) {
			mappingSpecificationVo.setUserDefin28(data);
		} else if (trans.equalsIgnoreCase("UserDefinition29")) {
			mappingSpecificationVo.setUserDefin29(data);
		} else if (trans.equalsIgnoreCase("UserDefinition30")) {
			mappingSpecificationVo.setUserDefin30(data);
		} else if (trans.equalsIgnoreCase("UserDefinition31")) {
			mappingSpecificationVo.setUserDefin31(data);
		} else if (trans.equalsIgnoreCase("UserDefinition32")) {
			mappingSpecificationVo.setUserDefin32(data);
		} else if (trans.equalsIgnoreCase("UserDefinition33")) {
			mappingSpecificationVo.setUserDefin33(data);
		} else if (trans.equalsIgnoreCase("UserDefinition34")) {
			mappingSpecificationVo.setUserDefin34(data);
		} else if (trans.equalsIgnoreCase("UserDefinition35")) {
			mappingSpecificationVo.setUserDefin35(data);
		} else if (trans.equalsIgnoreCase("UserDefinition36")) {
			mappingSpecificationVo.setUserDefin36(data);
		} else if (trans.equalsIgnoreCase("UserDefinition37")) {
			mappingSpecificationVo.setUserDefin37(data);
		} else if (trans.equalsIgnoreCase("UserDefinition38")) {
			mappingSpecificationVo.setUserDefin38(data);
		} else if (trans.equalsIgnoreCase("UserDefinition39")) {
			mappingSpecificationVo.setUserDefin39(data);
		} else if (trans.equalsIgnoreCase("UserDefinition40")) {
			mappingSpecificationVo.setUserDefin40(data);
		} else if (trans.equalsIgnoreCase("UserDefinition41")) {
			mappingSpecificationVo.setUserDefin41(data);
		} else if (trans.equalsIgnoreCase("UserDefinition42")) {
			mappingSpecificationVo.setUserDefin42(data);
		} else if (trans.equalsIgnoreCase("UserDefinition43")) {
			mappingSpecificationVo.setUserDefin43(data);
		} else if (trans.equalsIgnoreCase("UserDefinition44")) {
			mappingSpecificationVo.setUserDefin44(data);
		} else if (trans.equalsIgnoreCase("UserDefinition45")) {
			mappingSpecificationVo.setUserDefin45(data);
		} else if (trans.equalsIgnoreCase("UserDefinition46")) {
			mappingSpecificationVo.setUserDefin46(data);
		} else if (trans.equalsIgnoreCase("UserDefinition47")) {
			mappingSpecificationVo.setUserDefin47(data);
		} else if (trans.equalsIgnoreCase("UserDefinition48")) {
			mappingSpecificationVo.setUserDefin48(data);
		} else if (trans.equalsIgnoreCase("UserDefinition49")) {
			mappingSpecificationVo.setUserDefin49(data);
		} else if (trans.equalsIgnoreCase("UserDefinition50")) {
			mappingSpecificationVo.setUserDefin50(data);
		}
	}

	/**
	 * Collects the id string of each object in a JSON array, in array order. Any parse error, or
	 * an object without an id, ends the loop silently, so the caller gets the ids read before the
	 * failure, or an empty list for malformed input.
	 */
	public ArrayList getKeysforJson(String jsonString) {
		ArrayList arrayList = new ArrayList();
		try {
			JSONArray array = new JSONArray(jsonString);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				String id = obj.getString("id");
				arrayList.add(id);
			}
		} catch (Exception e) {
			;
		}
		return arrayList;
	}

	/**
	 * Works like getKeysforJson but reads the given key; a missing key or a non-array string
	 * yields only the values collected up to that point.
	 */
	public ArrayList getValuesforJsonId(String jsonString, String key) {
		ArrayList<String> arrayList = new ArrayList<>();
		try {
			JSONArray array = new JSONArray(jsonString);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				String value = obj.getString(key);
				arrayList.add(value);
			}
		} catch (Exception e) {
			;
		}
		return arrayList;
	}

	/**
	 * Sorts in place by column name, then table, environment and system name. The greedy
	 * assignment in construtMappings visits sources in this order, so on equal scores the source
	 * that sorts first keeps the target, and unmatched columns are listed in this order.
	 */
	public void sortSourceAndTargetVoArray(ArrayList<TableColumnVo> voArray) {
		Collections.sort(voArray, (final TableColumnVo vo1, final TableColumnVo vo2) -> {
			return ComparisonChain.start().compare(vo1.getColumnName(), vo2.getColumnName())
					.compare(vo1.getTableName(), vo2.getTableName()).compare(vo1.getSysEnvName(), vo2.getSysEnvName())
					.compare(vo1.getSystemName(), vo2.getSystemName()).result();
		});
	}

	/**
	 * Returns a map holding SourceTargetMappingsArrayList (sorted matched rows, then unmatched
	 * sources, then unmatched targets) and SourceTargetContributionMap (each matched row mapped to
	 * its top alternatives). Any exception is logged and an empty map is returned, because both
	 * entries are put only at the end. threshold is compared with the rounded score, which ranges
	 * from 0 to 103, so a threshold of 0 keeps every pair.
	 */
	public HashMap construtMappings(String sourceObject, String targetObject,
			Map<String, Map<String, TableColumnVo>> _allMetadata, int threshold, int numberOfRecommendations) {
		HashMap fullHashMap = new HashMap();
		try {

			ArrayList<TableColumnVo> sourceVoArray = new ArrayList<>();
			ArrayList<TableColumnVo> targetVoArray = new ArrayList<>();
			ArrayList<TableColumnVo> matchedTargetVoArray = new ArrayList<>();
			ArrayList<TableColumnVo> matchedSourceVoArray = new ArrayList<>();
			ArrayList<String> SourceTargetMappingsArrayList = new ArrayList<>();
			HashMap<String, List<String>> moreContributtionsMap = new HashMap<>();

			// When no listener list comes back, the null checks below skip every progress message.
			ArrayList<WebSocketConnection> alWSC = WebSocketServer.getListeners("MSG_BROADCASTER", "3");
			Map data;
			// A side stays empty when its JSON is blank or resolving fails; the other side's
			// columns then all go to the unmatched section.
			if (sourceObject != null && !sourceObject.equals("")) {
				try {
					ArrayList sourceTables = getKeysforJson(sourceObject);
					data = getTablesMetaData(sourceTables, "source", _allMetadata);
					// The cast relies on getTablesMetaData putting an ArrayList under the key
					// List.
					sourceVoArray = (ArrayList) data.get("List");

				} catch (Exception ex) {
					LogManager.getLogger(AutoMappingHelper.class.getName()).error(ex);
				}
			}
			if (targetObject != null && !targetObject.equals("")) {
				try {
					ArrayList targetTables = getKeysforJson(targetObject);
					data = getTablesMetaData(targetTables, "target", _allMetadata);
					targetVoArray = (ArrayList) data.get("List");

				} catch (Exception ex) {
					LogManager.getLogger(AutoMappingHelper.class.getName()).error(ex);
				}
			}

			int sourceArraysize = sourceVoArray.size();
			int targetArraysize = targetVoArray.size();
			// Pair count used as the denominator of the scoring progress; being a double, it keeps
			// the division fractional.
			double total = sourceArraysize * targetArraysize;
			int doneItems = 0;
			if (sourceArraysize > 0 && targetArraysize > 0) {
				sortSourceAndTargetVoArray(sourceVoArray);
				sortSourceAndTargetVoArray(targetVoArray);

				// Feature layout for the classifier: lcs, jw, lev and score, the last being the
				// class. getScoreOnSourceTargetNames fills its values by position in this same
				// order, so any change here must be matched there.
				Attribute lcsName = new Attribute("lcs");
				Attribute jwName = new Attribute("jw");
				Attribute levName = new Attribute("lev");
				Attribute scoreName = new Attribute("score");
				ArrayList<Attribute> attributes = new ArrayList<>();
				attributes.add(lcsName);
				attributes.add(jwName);
				attributes.add(levName);
				attributes.add(scoreName);
				// Each of the type, length and SDI bonuses is the best name score divided by 100
				// times this weight, so with 1.0 a bonus adds at most one point.
				double typeLengthSdiWeightage = 1.0;
				String src_colName, src_LcolName, src_colDtype, src_colLen, src_sdiFlag;
				String tgt_colName, tgt_LcolName, tgt_colDtype, tgt_colLen, tgt_sdiFlag;

				// sdistinctMapData maps each assigned source to its target and tdistinctMapData
				// holds the reverse; the assignment updates both together so each target serves
				// one source.
				HashMap<TableColumnVo, TableColumnVo> sdistinctMapData = new HashMap<>();
				HashMap<TableColumnVo, TableColumnVo> tdistinctMapData = new HashMap<>();

				// Holds only pairs scoring at least threshold, keyed by source column then target
				// column.
				Table<TableColumnVo, TableColumnVo, Double> table = HashBasedTable.create();
				for (TableColumnVo stcVo : sourceVoArray) {
					// Source names are neutralized once per source; an empty result skips every
					// comparison that uses it.
					src_colName = NLPUtils_neutralizeString(stcVo.getColumnName());
					src_LcolName = NLPUtils_neutralizeString(stcVo.getLogicalColumnName());
					src_colDtype = stcVo.getColumnDataType();
					src_colLen = stcVo.getColumnLength();
					src_sdiFlag = stcVo.getSdiFlag();
					for (TableColumnVo ttcVo : targetVoArray) {
						tgt_colName = NLPUtils_neutralizeString(ttcVo.getColumnName());
						tgt_LcolName = NLPUtils_neutralizeString(ttcVo.getLogicalColumnName());
						tgt_colDtype = ttcVo.getColumnDataType();
						tgt_colLen = ttcVo.getColumnLength();
						tgt_sdiFlag = ttcVo.getSdiFlag();

						// Four comparisons are made: physical to physical, source physical to
						// target logical, logical to logical, and source logical to target
						// physical. An identical neutralized pair scores 100 without the
						// classifier; a side with an empty name keeps 0.
						double logicalNameScore = 0.0;
						double physicalNameScore = 0.0;
						double physicalLogicalNameScore = 0.0;
						double logicalPhysicalNameScore = 0.0;
						double typeScore = 0.0;
						double lengthScore = 0.0;
						double sdiScore = 0.0;

						if (!src_colName.equalsIgnoreCase("") && !tgt_colName.equalsIgnoreCase("")) {
							if (src_colName.equalsIgnoreCase(tgt_colName)) {
								physicalNameScore = 100.0;
							} else {
								physicalNameScore = getScoreOnSourceTargetNames(src_colName, tgt_colName, attributes,
										true);
							}
						}

						if (!src_colName.equalsIgnoreCase("") && !tgt_LcolName.equalsIgnoreCase("")) {
							if (src_colName.equalsIgnoreCase(tgt_LcolName)) {
								physicalLogicalNameScore = 100.0;
							} else {
								physicalLogicalNameScore = getScoreOnSourceTargetNames(src_colName, tgt_LcolName,
										attributes, true);
							}
						}

						if (!src_LcolName.equalsIgnoreCase("") && !tgt_LcolName.equalsIgnoreCase("")) {
							if (src_LcolName.equalsIgnoreCase(tgt_LcolName)) {
								logicalNameScore = 100.0;
							} else {
								logicalNameScore = getScoreOnSourceTargetNames(src_LcolName, tgt_LcolName, attributes,
										true);
							}
						}
						if (!src_LcolName.equalsIgnoreCase("") && !tgt_colName.equalsIgnoreCase("")) {
							if (src_LcolName.equalsIgnoreCase(tgt_colName)) {
								logicalPhysicalNameScore = 100.0;
							} else {
								logicalPhysicalNameScore = getScoreOnSourceTargetNames(src_LcolName, tgt_colName,
										attributes, true);
							}
						}

						// Only the best of the four name scores counts. Example: physical 62,
						// logical 85 and cross scores of 40 and 0 give 85.
						double maxPN_LN = Collections.max(Arrays.asList(physicalNameScore, logicalNameScore,
								physicalLogicalNameScore, logicalPhysicalNameScore));

						// Columns whose types fall in the same category get a bonus that grows
						// with the name score; a missing type on either side gives none.
						if (!ApplicationUtil.isNullOrEmpty(src_colDtype, true)
								&& !ApplicationUtil.isNullOrEmpty(tgt_colDtype, true)) {
							CategoryDetectorUtil detector = new CategoryDetectorUtil(automap_datatype_score);
							String cat1 = detector.getCategory(src_colDtype);
							String cat2 = detector.getCategory(tgt_colDtype);
							if (cat1.equalsIgnoreCase(cat2)) {
								typeScore = (maxPN_LN / 100) * typeLengthSdiWeightage;
							}
						}
						// Example: source length 10 into target length 20, with a best name score
						// of 85, adds 0.85; source 20 into target 10 adds nothing.
						if (!ApplicationUtil.isNullOrEmpty(src_colLen, true)
								&& !ApplicationUtil.isNullOrEmpty(tgt_colLen, true)) {
							// The target length must be able to hold the source. Non-numeric
							// lengths add no length score.
							try {
								if (Integer.parseInt(tgt_colLen) >= Integer.parseInt(src_colLen)) {
									lengthScore = (maxPN_LN / 100) * typeLengthSdiWeightage;
								}
							} catch (NumberFormatException nfe) {
								lengthScore = 0.0;
							}
						}

						// Both flags must be Y, compared case-insensitively; a missing flag on
						// either side gives no bonus.
						if (!ApplicationUtil.isNullOrEmpty(src_sdiFlag, true)
								&& !ApplicationUtil.isNullOrEmpty(tgt_sdiFlag, true)) {
							if (src_sdiFlag.equalsIgnoreCase("Y") && tgt_sdiFlag.equalsIgnoreCase("Y")) {
								sdiScore = (maxPN_LN / 100) * typeLengthSdiWeightage;
							}
						}

						// Example: a name score of 85 with all three bonuses gives 85 + 0.85 * 3 =
						// 87.55, rounded to 88. A pair below threshold is dropped and can be
						// neither assigned nor recommended.
						double score = (double) Math.round(maxPN_LN + typeScore + lengthScore + sdiScore);

						if (score >= threshold) {
							table.put(stcVo, ttcVo, score);
						}
						doneItems++;
					}
					// Progress is reported once per source row. Example: with 3 sources and 4
					// targets, the first report is 4 / 12 * 100, truncated to 33%.
					if (alWSC != null) {
						double percentageDone = (doneItems / total) * 100;
						String message = (int) percentageDone + "%";
						triggerAutoMapMessage(alWSC, message);
					}
				}
				// Greedy assignment: each source, in sorted order, walks its targets from best to
				// worst score and takes the first one that is free or whose holder it strictly
				// outscores.
				if (!table.isEmpty()) {
					for (TableColumnVo sourceObj : sourceVoArray) {

						Map<TableColumnVo, Double> targetMapedObjects = table.row(sourceObj);

						if (!targetMapedObjects.isEmpty()) {
							Map<TableColumnVo, Double> sortedeceMap = sortTargetRecomendations(targetMapedObjects);

							for (Map.Entry<TableColumnVo, Double> entry : sortedeceMap.entrySet()) {
								TableColumnVo targetObj = entry.getKey();
								// The target is taken. The current source wins only with a
								// strictly higher score; otherwise the loop moves on to its next
								// best target. A source that beats no holder on any of its targets
								// stays unassigned.
								if (tdistinctMapData.containsKey(targetObj)) {
									double targetObjValue = table.get(tdistinctMapData.get(targetObj), targetObj);
									double currentTargetObjValue = entry.getValue();
									if (currentTargetObjValue > targetObjValue) {
										TableColumnVo tempsourceObj = tdistinctMapData.get(targetObj);
										// The displaced source loses its entry before the new pair
										// is recorded, keeping the two maps mirrored.
										sdistinctMapData.remove(tdistinctMapData.get(targetObj));
										tdistinctMapData.put(targetObj, sourceObj);
										sdistinctMapData.put(sourceObj, targetObj);

										// give the displaced source its best still unassigned target
										if (!sdistinctMapData.containsKey(tempsourceObj)) {
											Map<TableColumnVo, Double> tempTargetMapedObjects = table.row(tempsourceObj);
											if (!tempTargetMapedObjects.isEmpty()) {
												Map<TableColumnVo, Double> tempsortedeceMap = sortTargetRecomendations(
														tempTargetMapedObjects);

												// The fallback takes the first free target in score
												// order without any comparison. If every target in
												// its row is already held, the displaced source ends
												// with no match, since the outer loop does not
												// revisit it.
												for (Map.Entry<TableColumnVo, Double> tempentry : tempsortedeceMap
														.entrySet()) {
													TableColumnVo temptargetObj = tempentry.getKey();
													if (!tdistinctMapData.containsKey(temptargetObj)) {
														tdistinctMapData.put(temptargetObj, tempsourceObj);
														sdistinctMapData.put(tempsourceObj, temptargetObj);
														break;
													}
												}
											}
										}

										// After a successful take the source stops, and its
										// lower-scored targets are not considered.
										break;
									}

								} else {
									// A free target goes to the first source that reaches it in
									// its own ranking.
									tdistinctMapData.put(targetObj, sourceObj);
									sdistinctMapData.put(sourceObj, targetObj);
									break;
								}
							}
						}
					}

				}

				// Builds one output row per assigned pair: source system, environment, table,
				// column and logical name; then target column, logical name, table, environment
				// and system; then the literal ADDITIONAL_RECOMMENDATIONS followed by xpath, data
				// type, length and SDI flag for each side. All fields are separated by colons.
				for (Map.Entry<TableColumnVo, TableColumnVo> entry : sdistinctMapData.entrySet()) {
					TableColumnVo sourceObj = entry.getKey();
					TableColumnVo targetObj = entry.getValue();

					Map<TableColumnVo, Double> totalrecommendationsEachMap = table.row(sourceObj);

					if (!totalrecommendationsEachMap.isEmpty()) {
						matchedSourceVoArray.add(sourceObj);
						matchedTargetVoArray.add(targetObj);

						String mappingrow = sourceObj.getSystemName() + ":" + sourceObj.getSysEnvName() + ":"
								+ sourceObj.getTableName() + ":" + sourceObj.getColumnName() + ": "
								+ sourceObj.getLogicalColumnName();

						mappingrow += ":" + targetObj.getColumnName() + ": " + targetObj.getLogicalColumnName() + ":"
								+ targetObj.getTableName() + ":" + targetObj.getSysEnvName() + ":"
								+ targetObj.getSystemName();
						// A null SDI flag is shown as false.
						mappingrow += ":" + "ADDITIONAL_RECOMMENDATIONS:" + sourceObj.getXpath() + ": "
								+ sourceObj.getColumnDataType() + ": " + sourceObj.getColumnLength() + ": "
								+ "Y".equalsIgnoreCase(sourceObj.getSdiFlag()) + ": " + targetObj.getXpath() + ": "
								+ targetObj.getColumnDataType() + ": " + targetObj.getColumnLength() + ": "
								+ "Y".equalsIgnoreCase(targetObj.getSdiFlag());

						SourceTargetMappingsArrayList.add(mappingrow);

						// The alternatives cover the source's whole qualifying row, including the
						// assigned target, ranked by score and cut at numberOfRecommendations;
						// each entry starts with 0 and a 1-based rank. Example: with
						// numberOfRecommendations 2 and three qualifying targets, only ranks 1 and
						// 2 are kept; 0 or less keeps none.
						List<String> contributionList = new ArrayList<>();
						int targetsCount = 1;
						Map<TableColumnVo, Double> sortedeceMap = sortTargetRecomendations(totalrecommendationsEachMap);
						for (Map.Entry<TableColumnVo, Double> sentry : sortedeceMap.entrySet()) {
							if (targetsCount > numberOfRecommendations)
								break;
							TableColumnVo tableColumnVo = sentry.getKey();
							String moreTargets = "0:" + targetsCount++ + ":" + tableColumnVo.getColumnName() + ": "
									+ tableColumnVo.getLogicalColumnName() + ":" + tableColumnVo.getTableName() + ":"
									+ tableColumnVo.getSysEnvName() + ":" + tableColumnVo.getSystemName();
							moreTargets += ":" + tableColumnVo.getXpath() + ": " + tableColumnVo.getColumnDataType()
									+ ": " + tableColumnVo.getColumnLength() + ": "
									+ "Y".equalsIgnoreCase(tableColumnVo.getSdiFlag());
							contributionList.add(moreTargets);
						}
						// Keyed by the full row text, so callers look alternatives up with the
						// same string placed in SourceTargetMappingsArrayList.
						moreContributtionsMap.put(mappingrow, contributionList);
					}
				}

			}
			// Only matched rows are sorted, as whole strings, so they order by source system
			// first. Unmatched sources and targets are appended afterwards in the order set by
			// sortSourceAndTargetVoArray.
			Collections.sort(SourceTargetMappingsArrayList);

			// What remains are sources with no assigned target, including those with no pair above
			// threshold.
			sourceVoArray.removeAll(matchedSourceVoArray);

			if (!sourceVoArray.isEmpty()) {
				total = sourceVoArray.size();
				for (TableColumnVo source : sourceVoArray) {
					// Blank target fields keep the same number of colon-separated fields as a
					// matched row, so every field sits in the same position.
					SourceTargetMappingsArrayList.add(source.getSystemName() + ":" + source.getSysEnvName() + ":"
							+ source.getTableName() + ":" + source.getColumnName() + ": "
							+ source.getLogicalColumnName() + ": : : : : :" + "ADDITIONAL_RECOMMENDATIONS:"
							+ source.getXpath() + ": " + source.getColumnDataType() + ": " + source.getColumnLength()
							+ ": " + "Y".equalsIgnoreCase(source.getSdiFlag()) + ": : : : ");
					doneItems++;
					if (alWSC != null) {
						// roundOff keeps the reported percentage between 0 and 100.
						double percentageDone = roundOff((doneItems / total) * 100);
						String message = (int) percentageDone + "%";
						triggerAutoMapMessage(alWSC, message);
					}
				}
			}

			// What remains are targets that no source holds.
			targetVoArray.removeAll(matchedTargetVoArray);

			if (!targetVoArray.isEmpty()) {
				total = targetVoArray.size();
				for (TableColumnVo target : targetVoArray) {
					// Five blank source fields come first, and four blank source detail fields
					// follow ADDITIONAL_RECOMMENDATIONS, so the target data lines up with matched
					// rows.
					SourceTargetMappingsArrayList.add(" : : : : :" + target.getColumnName() + ": "
							+ target.getLogicalColumnName() + ":" + target.getTableName() + ":"
							+ target.getSysEnvName() + ":" + target.getSystemName() + ":" + "ADDITIONAL_RECOMMENDATIONS"
							+ ": : : : : " + target.getXpath() + ": " + target.getColumnDataType() + ": "
							+ target.getColumnLength() + ":" + "Y".equalsIgnoreCase(target.getSdiFlag()));
					doneItems++;
					if (alWSC != null) {
						double percentageDone = roundOff((doneItems / total) * 100);
						String message = (int) percentageDone + "%";
						triggerAutoMapMessage(alWSC, message);
					}
				}
			}

			if (alWSC != null) {
				// Sent once after all rows are built, before the result map is filled.
				triggerAutoMapMessage(alWSC, "Almost Done");
			}

			fullHashMap.put("SourceTargetMappingsArrayList", SourceTargetMappingsArrayList);
			fullHashMap.put("SourceTargetContributionMap", moreContributtionsMap);
		} catch (Exception e) {
			LogManager.getLogger(AutoMappingHelper.class.getName()).error(e);

		}

		return fullHashMap;
	}

	/**
	 * Resolves each colon-separated node id into its column records. The id gives the system in
	 * its second field, the environment in its third, the table name third from the end and the
	 * xpath last. The metadata key is system:env:table:declarationPath. Blank ids and ids without
	 * metadata add nothing, and the columns are returned under the key List.
	 */
	public Map getTablesMetaData(List tables, String isSourceOrTarget,
			Map<String, Map<String, TableColumnVo>> _allMetadata) {
		String columnName = "";
		ArrayList<TableColumnVo> tablesColList = new ArrayList<TableColumnVo>();
		Map tableColHashMap = new HashMap();
		Map<String, TableColumnVo> _tableColumnsMap;
		TableColumnVo _columnVo = null;
		for (Object draggedId : tables) {
			String id = (String) draggedId;
			if (!id.trim().equalsIgnoreCase("")) {

				String[] tableDetails = id.split(":");
				String repositoryId = tableDetails[0].trim();
				String systemName = tableDetails[1].trim();
				String systemEnvName = tableDetails[2].trim();
				String tableName = tableDetails[tableDetails.length - 3].trim();
				String xPath = tableDetails[tableDetails.length - 1].trim();

				String srcDeclarationPath = xPath;
				// A non-empty xpath has its dots turned into slashes to form the declaration path;
				// an empty one gives /table, as in insertAutoMappings.
				if (!ApplicationUtil.isNullOrEmpty(srcDeclarationPath)) {
					srcDeclarationPath = srcDeclarationPath.charAt(0) != '/' ? srcDeclarationPath.substring(1)
							: srcDeclarationPath;
					srcDeclarationPath = srcDeclarationPath.replace(".", "/");
				} else if (ApplicationUtil.isNullOrEmpty(srcDeclarationPath)) {
					srcDeclarationPath = "/".concat(tableName);
				}
				_tableColumnsMap = _allMetadata
						.get(systemName.concat(":").concat(systemEnvName).concat(":").concat(tableName).concat(":")
								.concat(srcDeclarationPath.replace('.', '/')));
				if (_tableColumnsMap != null) {
					for (Map.Entry<String, TableColumnVo> entry1 : _tableColumnsMap.entrySet()) {
						columnName = entry1.getKey();
						_columnVo = entry1.getValue();
						String type = _columnVo.getType();
						// Entries typed ENTITY, VIEW or SYNONYM are skipped, so only column-level
						// entries reach scoring.
						if (!type.equalsIgnoreCase("ENTITY") && !type.equalsIgnoreCase("VIEW")
								&& !type.equalsIgnoreCase("SYNONYM")) {
							// The column xpath depends on the database type. A blank table xpath
							// gives a single space; xsd attributes get xpath/@column; xsd elements
							// and the other listed types get xpath/column; json gets xpath.column;
							// any other type keeps an empty string. Example: xpath /Order with the
							// xsd attribute id gives /Order/@id.
							String colXpath = "";
							if (xPath.trim().equals("")) {
								colXpath = " ";
							} else if (_columnVo.getDatabaseType().equalsIgnoreCase("xsd")
									&& _columnVo.getType().equalsIgnoreCase("ENTITY_ATTRIBUTE")) {
								colXpath = xPath.concat("/@").concat(columnName);
							} else if (_columnVo.getDatabaseType().equalsIgnoreCase("xsd")
									&& _columnVo.getType().equalsIgnoreCase("ENTITY_ELEMENT")) {
								colXpath = xPath.concat("/").concat(columnName);
							} else if (_columnVo.getDatabaseType().equalsIgnoreCase("json")) {
								colXpath = xPath.concat(".").concat(columnName);
							} else if (_columnVo.getDatabaseType().equalsIgnoreCase("XMI")
									|| _columnVo.getDatabaseType().equalsIgnoreCase("Hortonworks")
									|| _columnVo.getDatabaseType().equalsIgnoreCase("Cloudera")
									|| _columnVo.getDatabaseType().equalsIgnoreCase("MapR")) {
								colXpath = xPath.concat("/").concat(columnName);
							}
							// Written onto the record held inside _allMetadata itself, so the
							// xpath stays set on that shared object after the call.
							_columnVo.setXpath(colXpath);
							tablesColList.add(_columnVo);
						}
					}
				}
			}
		}
		tableColHashMap.put("List", tablesColList);
		return tableColHashMap;
	}

	/**
	 * Delegates to AutoMappingDao. A DaoException is logged and an empty set returned, so callers
	 * cannot tell a failure from a table with no inner tables.
	 */
	public Set<TableColumnVo> loadXSDInnerTables(String sysId, String envName, String tableName, String tableId,
			String declarationPath) {
		AutoMappingDao autoMappingDao = new AutoMappingDao();
		try {
			return autoMappingDao.loadXSDInnerTables(sysId, envName, tableName, tableId, declarationPath);
		} catch (DaoException e) {
			DatabaseUtil.logger.error(e.getMessage());
			return new HashSet<TableColumnVo>();
		}
	}

	/**
	 * A null configuration type or ALLTABLES loads every inner table, passing single spaces for
	 * the table id and declaration path; any other type loads only the tables configured for
	 * loginUser. A DaoException from any of these calls gives an empty set.
	 */
	public Set<TableColumnVo> loadXSDInnerTablesByConfiguration(String sysId, String envName, String tableName,
			String loginUser) {
		AutoMappingDao autoMappingDao = new AutoMappingDao();
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		String configurationType;
		try {
			configurationType = systemDetailsDao.checkEnvironmentAllTablesInConfiguration(sysId, envName, loginUser);
			if ("ALLTABLES".equalsIgnoreCase(configurationType) || configurationType == null) {
				return autoMappingDao.loadXSDInnerTables(sysId, envName, tableName, " ", " ");
			} else {
				return autoMappingDao.loadXSDInnerTablesByConfiguration(sysId, envName, tableName, loginUser);
			}
		} catch (DaoException e) {
			DatabaseUtil.logger.error(e.getMessage());
			return new HashSet<TableColumnVo>();
		}
	}

	/**
	 * Any exception, not only DaoException, is logged and replaced by an empty map, so later
	 * lookups in construtMappings and insertAutoMappings find nothing.
	 */
	public Map<String, Map<String, TableColumnVo>> getMetadataForAutoMap(ArrayList<String> alltableIds) {
		AutoMappingDao autoMappingDao = new AutoMappingDao();
		try {
			return autoMappingDao.getMetadataForAutoMap(alltableIds);
		} catch (Exception e) {
			DatabaseUtil.logger.error(e.getMessage());
			return new HashMap<String, Map<String, TableColumnVo>>();
		}
	}

	/**
	 * Turns a JSON array of chosen rows into specification records stored under mapId. It returns
	 * true only when at least one row was built and insertMapspec reports success, after which
	 * lineage is synchronised. Any parse error, including a missing key, aborts the whole batch
	 * before anything is stored.
	 */
	public boolean insertAutoMappings(String mapId, String projectId, String loginUser, String autoMapJsonObject,
			Map<String, Map<String, TableColumnVo>> metadata) {

		ArrayList mappingSpecificationVoList = new ArrayList();
		// Every listed transformation is set on each kept row, to an empty string when the JSON
		// lacks it or holds undefined; the names must match the branches of addTransformation.
		String[] transformationListArray = { "BusinessRule", "ExtendedBusRuleTransformation", "LookupReferenceColumn",
				"LookupOn", "TransLookupCondition", "UserDefination1", "UserDefination2", "UserDefination3",
				"UserDefination4", "UserDefination5", "UserDefination6", "UserDefination7", "UserDefination8",
				"UserDefination9", "UserDefination10", "UserDefinition11", "UserDefinition12", "UserDefinition13",
				"UserDefinition14", "UserDefinition15", "UserDefinition16", "UserDefinition17", "UserDefinition18",
				"UserDefinition19", "UserDefinition20", "UserDefinition21", "UserDefinition22", "UserDefinition23",
				"UserDefinition24", "UserDefinition25", "UserDefinition26", "UserDefinition27", "UserDefinition28",
				"UserDefinition29", "UserDefinition30", "UserDefinition31", "UserDefinition32", "UserDefinition33",
				"UserDefinition34", "UserDefinition35", "UserDefinition36", "UserDefinition37", "UserDefinition38",
				"UserDefinition39", "UserDefinition40", "UserDefinition41", "UserDefinition42", "UserDefinition43",
				"UserDefinition44", "UserDefinition45", "UserDefinition46", "UserDefinition47", "UserDefinition48",
				"UserDefinition49", "UserDefinition50", "MappingSpecRowComments" };

		try {
			JSONArray autoMapJsonArray = new JSONArray(ApplicationUtil.escapeHtmlChars(autoMapJsonObject));
			for (int i = 0; i < autoMapJsonArray.length(); i++) {
				boolean isAdded = false;
				MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
				JSONObject mappingObj = autoMapJsonArray.getJSONObject(i);
				// getString throws when a key is missing, so every row must carry sourceColumn and
				// targetColumn even when one side is unused.
				String srcColumnName = mappingObj.getString("sourceColumn").trim();
				String tgtColumnName = mappingObj.getString("targetColumn").trim();

				// The source side is read only when the column is non-blank and not the text
				// undefined; its other source keys are then required.
				if (srcColumnName != null && !srcColumnName.equalsIgnoreCase("")
						&& !srcColumnName.equalsIgnoreCase("undefined")) {
					isAdded = true;
					String sourceSystem = mappingObj.getString("sourceSystem").trim();
					String sourceEnvironment = mappingObj.getString("sourceEnvironment").trim();
					String sourceTable = mappingObj.getString("sourceTable").trim();
					String sourceXPath = mappingObj.getString("sourceXPath").trim();
					String srcDeclarationPath = "";
					srcDeclarationPath = ApplicationUtil.convertXpathIntoDeclarationPath(sourceXPath, srcColumnName);
					// When the xpath yields no declaration path, /table with dots turned into
					// slashes is used, matching the key built in getTablesMetaData.
					if (ApplicationUtil.isNullOrEmpty(srcDeclarationPath)) {
						srcDeclarationPath = "/" + sourceTable.trim();
						srcDeclarationPath = srcDeclarationPath.replace(".", "/");
					}
					// A column missing from metadata still counts as added, leaving the record's
					// source fields unset.
					if (metadata.containsKey(sourceSystem.concat(":").concat(sourceEnvironment).concat(":")
							.concat(sourceTable).concat(":").concat(srcDeclarationPath))) {
						Map<String, TableColumnVo> tableColumnsMap = metadata
								.get(sourceSystem.concat(":").concat(sourceEnvironment).concat(":").concat(sourceTable)
										.concat(":").concat(srcDeclarationPath));
						if (tableColumnsMap.containsKey(srcColumnName)) {
							TableColumnVo tableColumnVo = tableColumnsMap.get(srcColumnName);
							mappingSpecificationVo.setSrcSystemName(tableColumnVo.getSystemName());
							mappingSpecificationVo.setSrcEnvName(tableColumnVo.getSysEnvName());
							mappingSpecificationVo.setSourceTable(tableColumnVo.getTableName());
							mappingSpecificationVo.setSourceColumn(tableColumnVo.getColumnName());
							mappingSpecificationVo.setSrcColDataType(tableColumnVo.getColumnDataType());
							mappingSpecificationVo.setSrcColLength(tableColumnVo.getColumnLength());
							mappingSpecificationVo.setSrcColPrecision(tableColumnVo.getColumnPrecision());
							mappingSpecificationVo.setSrcColScale(tableColumnVo.getColumnScale());
							mappingSpecificationVo.setSrcBusKeyFlag(tableColumnVo.getBusinessKeyFlag());
							mappingSpecificationVo.setSrcColComments(tableColumnVo.getColumnComments());
							mappingSpecificationVo.setSrcColDBDefaultValue(tableColumnVo.getColumnDBDefaultValue());
							mappingSpecificationVo.setSrcColDef(tableColumnVo.getColumnDefination());
							mappingSpecificationVo.setSrcColIdentityFlag(tableColumnVo.getColumnIdentityFlag());
							mappingSpecificationVo.setSrcColumnClass(tableColumnVo.getColumnClass());
							mappingSpecificationVo.setSrcColumnAlias(tableColumnVo.getColumnAlias());
							mappingSpecificationVo.setSrcColNullableFlag(tableColumnVo.getIsNullable());
							mappingSpecificationVo.setSrcMaxValue(tableColumnVo.getMaxValue());
							mappingSpecificationVo.setSrcMinValue(tableColumnVo.getMinValue());
							mappingSpecificationVo.setSrcNaturalKeyFlag(tableColumnVo.getNaturalKeyFlag());
							mappingSpecificationVo.setSrcPercentNullValue(tableColumnVo.getPercentNullValue());
							mappingSpecificationVo.setSrcPrimaryKeyFlag(tableColumnVo.getIsPrimaryKey());
							mappingSpecificationVo.setSrcSdiDesc(tableColumnVo.getSdiDescription());
							mappingSpecificationVo.setSrcSdiFlag(tableColumnVo.getSdiFlag());
							mappingSpecificationVo.setSourceXPath(sourceXPath);
							mappingSpecificationVo.setSrcLogColName(tableColumnVo.getLogicalColumnName());
							mappingSpecificationVo.setSrcTableClass(tableColumnVo.getTableClass());
							mappingSpecificationVo.setSrcTableAlias(tableColumnVo.getTableAlias());
							mappingSpecificationVo.setSrcTableType(tableColumnVo.getTableType());
							mappingSpecificationVo.setSrcEntityUid(sourceTable);
							mappingSpecificationVo.setSrcEnvBusEntityType(tableColumnVo.getEnvBusinessEntityType());
							mappingSpecificationVo.setSrcTableBusEntityType(tableColumnVo.getTableBusinessEntityType());
						}
					}

				}
				// The target side follows the same rules as the source; a row with only one usable
				// side is still stored.
				if (tgtColumnName != null && !tgtColumnName.equalsIgnoreCase("")
						&& !tgtColumnName.equalsIgnoreCase("undefined")) {
					isAdded = true;
					String targetSystem = mappingObj.getString("targetSystem").trim();
					String targetEnvironment = mappingObj.getString("targetEnvironment").trim();
					String targetTable = mappingObj.getString("targetTable").trim();
					String targetXPath = mappingObj.getString("targetXPath").trim();
					String tgtDeclarationPath = "";
					tgtDeclarationPath = ApplicationUtil.convertXpathIntoDeclarationPath(targetXPath, tgtColumnName);
					if (ApplicationUtil.isNullOrEmpty(tgtDeclarationPath)) {
						tgtDeclarationPath = "/" + targetTable.trim();
						tgtDeclarationPath = tgtDeclarationPath.replace(".", "/");
					}
					if (metadata.containsKey(targetSystem.concat(":").concat(targetEnvironment).concat(":")
							.concat(targetTable).concat(":").concat(tgtDeclarationPath))) {
						Map<String, TableColumnVo> tableColumnsMap = metadata
								.get(targetSystem.concat(":").concat(targetEnvironment).concat(":").concat(targetTable)
										.concat(":").concat(tgtDeclarationPath));
						if (tableColumnsMap.containsKey(tgtColumnName)) {
							TableColumnVo tableColumnVo = tableColumnsMap.get(tgtColumnName);
							mappingSpecificationVo.setTgtSystemName(tableColumnVo.getSystemName());
							mappingSpecificationVo.setTgtEnvName(tableColumnVo.getSysEnvName());
							mappingSpecificationVo.setTargetTable(tableColumnVo.getTableName());
							mappingSpecificationVo.setTargetColumn(tableColumnVo.getColumnName());
							mappingSpecificationVo.setTgtColDataType(tableColumnVo.getColumnDataType());
							mappingSpecificationVo.setTgtColLength(tableColumnVo.getColumnLength());
							mappingSpecificationVo.setTgtColPrecision(tableColumnVo.getColumnPrecision());
							mappingSpecificationVo.setTgtColScale(tableColumnVo.getColumnScale());
							mappingSpecificationVo.setTgtBusKeyFlag(tableColumnVo.getBusinessKeyFlag());
							mappingSpecificationVo.setTgtColComments(tableColumnVo.getColumnComments());
							mappingSpecificationVo.setTgtColDef(tableColumnVo.getColumnDefination());
							mappingSpecificationVo.setTgtColETLDefaultValue(tableColumnVo.getColumnETLDefaultValue());
							mappingSpecificationVo.setTgtColNullableFlag(tableColumnVo.getIsNullable());
							mappingSpecificationVo.setTgtColumnClass(tableColumnVo.getColumnClass());
							mappingSpecificationVo.setTgtColumnAlias(tableColumnVo.getColumnAlias());
							mappingSpecificationVo.setTgtNaturalKeyFlag(tableColumnVo.getNaturalKeyFlag());
							mappingSpecificationVo.setTgtPrimaryKeyFlag(tableColumnVo.getIsPrimaryKey());
							mappingSpecificationVo.setTargetXPath(targetXPath);
							mappingSpecificationVo.setTgtSdiFlag(tableColumnVo.getSdiFlag());
							mappingSpecificationVo.setTgtSdiDesc(tableColumnVo.getSdiDescription());
							mappingSpecificationVo.setTgtLogColName(tableColumnVo.getLogicalColumnName());
							mappingSpecificationVo.setTgtTableClass(tableColumnVo.getTableClass());
							mappingSpecificationVo.setTgtTableAlias(tableColumnVo.getTableAlias());
							mappingSpecificationVo.setTgtTableType(tableColumnVo.getTableType());
							mappingSpecificationVo.setTgtEntityUid(targetTable);
							mappingSpecificationVo.setTgtEnvBusEntityType(tableColumnVo.getEnvBusinessEntityType());
							mappingSpecificationVo.setTgtTableBusEntityType(tableColumnVo.getTableBusinessEntityType());
						}
					}
				}
				if (isAdded) {
					// Rows are stored as incomplete, with loginUser as both creator and last
					// modifier.
					mappingSpecificationVo.setMapCompleteFlag("N");
					mappingSpecificationVo.setCreatedBy(loginUser);
					mappingSpecificationVo.setLastModifiedBY(loginUser);
					for (String t : transformationListArray) {
						if (mappingObj.has(t)) {
							String data = mappingObj.getString(t);
							if (!data.equalsIgnoreCase("undefined")) {
								addTransformation(mappingSpecificationVo, t, data);
							} else {
								addTransformation(mappingSpecificationVo, t, "");
							}
						} else {
							addTransformation(mappingSpecificationVo, t, "");
						}
					}
					mappingSpecificationVoList.add(mappingSpecificationVo);
				}
			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception occured in method : insertAutoMappings", e);
			return false;
		}
		// An empty list returns false without touching the database, the same result as a failed
		// insert.
		if (!mappingSpecificationVoList.isEmpty()) {
			MappingDao mapDAO = new MappingDao();
			try {
				boolean result = mapDAO.insertMapspec(mappingSpecificationVoList, projectId, mapId);
				if (result) {
					// Lineage is synchronised only after a successful insert; a DaoException
					// returns false without logging.
					MappingLineageSync.syncLineage(0, null);
				}
				return result;
			} catch (DaoException e) {
				return false;
			}

		}
		return false;

	}

	public void loadInnerTablestoDataView(ArrayList tableList, String sysId, String sysName, String envName,
			String tableName, String xpath, String dbType, String tableId) {
		AutoMappingDao autoMappingDao = new AutoMappingDao();
		// Passes every argument straight to AutoMappingDao, which works on tableList.
		autoMappingDao.loadInnerTablestoDataView(tableList, sysId, sysName, envName, tableName, xpath, dbType, tableId);
	}

	/**
	 * Chooses between the full and configured loads with the same rule as
	 * loadXSDInnerTablesByConfiguration; a DaoException is logged, and tableList keeps whatever
	 * the DAO had added.
	 */
	public void loadInnerTablestoDataViewByConfiguration(ArrayList tableList, String sysId, String sysName,
			String envName, String tableName, String xpath, String dbType, String tableId, String loginUser) {
		AutoMappingDao autoMappingDao = new AutoMappingDao();
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		String configurationType;
		try {
			configurationType = systemDetailsDao.checkEnvironmentAllTablesInConfiguration(sysId, envName, loginUser);
			if ("ALLTABLES".equalsIgnoreCase(configurationType) || configurationType == null) {
				autoMappingDao.loadInnerTablestoDataView(tableList, sysId, sysName, envName, tableName, xpath, dbType,
						tableId);
			} else {
				autoMappingDao.loadInnerTablestoDataViewByConfiguration(tableList, sysId, sysName, envName, tableName,
						xpath, dbType, tableId, loginUser);
			}
		} catch (DaoException e) {
			DatabaseUtil.logger.error(e.getMessage());
		}
	}

	/**
	 * Gathers metadata for the selected tree nodes into one insertion-ordered map. Each of the six
	 * id lists is used only when it is not null, empty, the text undefined or {}. The DAO calls
	 * run in the order relational tables, relational columns, XSD tables, XSD columns, JSON tables
	 * and JSON columns, all writing into the same map.
	 */
	public Map<String, TableColumnVo> getSelectedMetaData(String tableIdsList, String columnIdsList,
			String XsdTableIdsList, String XsdColumnIdsList, boolean isMetadataHierarchicalView,
			String JsonTableIdsList, String JsonColumnIdsList) {

		AutoMappingDao _autoMapDAO = new AutoMappingDao();
		Map<String, TableColumnVo> _selectedNodesMetadata = new LinkedHashMap<>();

		if (tableIdsList != null && !tableIdsList.equals("") && !tableIdsList.equalsIgnoreCase("undefined")
				&& !tableIdsList.equals("{}")) {
			_autoMapDAO.getSelectedMetaData(tableIdsList, "TABLE", _selectedNodesMetadata);

		}

		if (columnIdsList != null && !columnIdsList.equals("") && !columnIdsList.equalsIgnoreCase("undefined")
				&& !columnIdsList.equals("{}")) {
			_autoMapDAO.getSelectedMetaData(columnIdsList, "COLUMN", _selectedNodesMetadata);

		}

		if (XsdTableIdsList != null && !XsdTableIdsList.equals("") && !XsdTableIdsList.equalsIgnoreCase("undefined")
				&& !XsdTableIdsList.equals("{}")) {
			_autoMapDAO.getXsdOrJsonTablesMetadata(XsdTableIdsList, _selectedNodesMetadata, isMetadataHierarchicalView,
					"XSD");

		}

		if (XsdColumnIdsList != null && !XsdColumnIdsList.equals("") && !XsdColumnIdsList.equalsIgnoreCase("undefined")
				&& !XsdColumnIdsList.equals("{}")) {
			_autoMapDAO.getXsdOrJsonColumnsMetadata(XsdColumnIdsList, _selectedNodesMetadata, "XSD");
		}

		if (JsonTableIdsList != null && !JsonTableIdsList.equals("") && !JsonTableIdsList.equalsIgnoreCase("undefined")
				&& !JsonTableIdsList.equals("{}")) {
			_autoMapDAO.getXsdOrJsonTablesMetadata(JsonTableIdsList, _selectedNodesMetadata, isMetadataHierarchicalView,
					"JSON");

		}

		if (JsonColumnIdsList != null && !JsonColumnIdsList.equals("") && !JsonColumnIdsList.equalsIgnoreCase("undefined")
				&& !JsonColumnIdsList.equals("{}")) {
			_autoMapDAO.getXsdOrJsonColumnsMetadata(JsonColumnIdsList, _selectedNodesMetadata, "JSON");
		}

		return _selectedNodesMetadata;
	}

	/**
	 * Creates one map per key of the JSON object, in the order keys() returns them. Success is
	 * reported only when every group's map is created and, for a non-empty group, its spec rows
	 * are inserted. A JSONException also clears the success flag.
	 */
	public RequestStatus createAutoMappings(String projectId, String subjectId, String loginUser,
			String mapGroupsJsonData, Map<String, Map<String, TableColumnVo>> metadata, boolean isMailOnNewMap,
			MappingManagerForm mmForm) {
		RequestStatus requestStatus = new RequestStatus();
		if (projectId == null) {
			projectId = "";
		}
		if (subjectId == null) {
			subjectId = "";
		}
		try {
			MappingHelper mappingHelper = new MappingHelper();
			LinkedList<String> mapIdsList = new LinkedList<String>();
			LinkedList<String> mapNamesList = new LinkedList<String>();
			JSONObject mapGroupsJsonDataObject = new JSONObject(mapGroupsJsonData);
			// Map names are the object's keys, and each key's value must be a JSON array of rows
			// for insertAutoMappings.
			Iterator keys = mapGroupsJsonDataObject.keys();
			boolean allCreated = true;
			while (keys.hasNext()) {
				String mapName = (String) keys.next();
				MappingVo mappingVo = new MappingVo();
				mappingVo.setMappingName(mapName);
				// Every new map starts at version 1.00; each auto-update flag becomes Y only when
				// its form value is 1.
				mappingVo.setMappingVersion("1.00");
				mappingVo.setCreatedBy(loginUser);
				mappingVo.setProjId(projectId);
				mappingVo.setSubjId(subjectId);
				mappingVo.setMappingDesc(mmForm.getMapDescription());
				mappingVo.setVersionLabel(mmForm.getVersionLabel());
				mappingVo.setXmlJobRef(mmForm.getXmlJobRef());
				mappingVo.setAutoUpdateSource("1".equalsIgnoreCase(mmForm.getAutoUpdateSource()) ? "Y" : "N");
				mappingVo.setAutoUpdateTarget("1".equalsIgnoreCase(mmForm.getAutoUpdateTarget()) ? "Y" : "N");
				RequestStatus reqStatus = mappingHelper.insertMap(mappingVo);
				// A map counts as created only with a success status and a non-null id.
				boolean created = reqStatus != null && reqStatus.isRequestSuccess() && reqStatus.getId() != null;

				if (created) {
					String mapId = reqStatus.getId();
					mappingHelper.addMapAssignment(projectId, mapId, loginUser);
					mapIdsList.add(mapId);
					mapNamesList.add(mapName);
					// Spec rows are inserted only for non-empty groups. A failed insert fails
					// the group.
					if (mapGroupsJsonDataObject.getJSONArray(mapName).length() != 0) {
						created = insertAutoMappings(mapId, projectId, loginUser,
								mapGroupsJsonDataObject.getJSONArray(mapName).toString(), metadata);
					}

				}
				// The status is updated after every group; once one group fails, it stays false
				// for the rest.
				allCreated &= created;
				requestStatus.setRequestSuccess(allCreated);
			}
			// Mail is sent for every created map, even one whose spec rows failed to insert.
			if (isMailOnNewMap && mapIdsList.size() != 0) {
				sendEmail(projectId, subjectId, mapIdsList, mapNamesList, loginUser, mmForm.getEmailComments());
			}
		} catch (JSONException ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
			LogManager.getLogger(AutoMappingHelper.class.getName()).error(ex);
		}

		return requestStatus;
	}

	/**
	 * Builds one notification covering all new maps and passes it, with the email addresses of the
	 * project's users, to sendAutoMappingEmails under the newmap type. It returns true whatever
	 * the sending does.
	 */
	public boolean sendEmail(String projectId, String subjectId, List<String> mapIds, List<String> mapNames,
			String loginUser, String emailComments) {
		ProjectHelper projectHelper = new ProjectHelper();
		MappingHelper mappingHelper = new MappingHelper();
		CommonDao commonDao = new CommonDao();

		Timestamp timeStamp = commonDao.getDateTime();
		List<UserVo> projectUsersList = projectHelper.getProjectUsers(projectHelper.getProjectById(projectId));
		MappingMailNotificationVO mailNotificationVO = new MappingMailNotificationVO();
		mailNotificationVO
				.setTargetProjectName(projectHelper.getProjectById(projectId).getProjectDetailsVO().getProjName());
		// The subject name is looked up only for a real subject id; null, empty and -1 give an
		// empty name.
		if (subjectId != null && !subjectId.equals("-1") && !subjectId.equals("")) {
			mailNotificationVO.setTargetSubjectName(mappingHelper.getSubjectDetails(subjectId).getSubName());
		} else {
			mailNotificationVO.setTargetSubjectName("");
		}
		// List.toString gives [a, b], and removing the brackets leaves a, b; the ids are formatted
		// the same way.
		mailNotificationVO.setTargetMappingName(mapNames.toString().replace("[", "").replace("]", ""));
		mailNotificationVO.setTargetMappingId(mapIds.toString().replace("[", "").replace("]", ""));
		mailNotificationVO.setTargetMappingVersion("1.00");
		mailNotificationVO.setTargetMappingCreatedBy(loginUser);
		// The single database time from CommonDao serves as both the created and the modified
		// date.
		mailNotificationVO.setTargetMappingCreatedDate(timeStamp + "");
		mailNotificationVO.setTargetMappingModifiedBy(loginUser);
		mailNotificationVO.setTargetMappingModifiedDate(timeStamp + "");

		mailNotificationVO.setComments(emailComments);
		List<String> usersEmailAddresses = new ArrayList<>();
		// A null user list leaves the address list empty.
		if (projectUsersList != null) {
			for (UserVo userVo : projectUsersList) {
				usersEmailAddresses.add(userVo.getUserEmailAddr());
			}
		}
		mappingHelper.sendAutoMappingEmails(mailNotificationVO, usersEmailAddresses, "newmap");
		return true;
	}

	/**
	 * Builds tableId:declarationPath strings from a JSON array of nodes with tableId, tableName
	 * and xpath keys. The path is the xpath with dots turned into slashes, or /tableName when the
	 * xpath is empty. A JSONException ends the loop and returns the entries built so far.
	 */
	public ArrayList<String> gettableIdsStringFromNodeId(String sourceOrTargetTables) {
		ArrayList arrayList = new ArrayList();
		try {
			JSONArray array = new JSONArray(sourceOrTargetTables);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				String tableId = obj.getString("tableId");
				String tableName = obj.getString("tableName");
				String declarationPath = obj.getString("xpath");
				if (!ApplicationUtil.isNullOrEmpty(declarationPath)) {
					declarationPath = declarationPath.charAt(0) != '/' ? declarationPath.substring(1) : declarationPath;
					declarationPath = declarationPath.replace(".", "/");
				} else if (ApplicationUtil.isNullOrEmpty(declarationPath)) {
					declarationPath = "/".concat(tableName);
					declarationPath = declarationPath.replace(".", "/");
				}
				if (!arrayList.contains(tableId)) {
					String tableIdAndDeclarationPath = tableId + ":" + declarationPath;
					arrayList.add(tableIdAndDeclarationPath);
				}
			}
		} catch (JSONException e) {
			;
		}
		return arrayList;

	}

	// <editor-fold defaultstate="Expanded" desc="Algorithm Uitlity Functions"
	// >
	public double getScoreOnSourceTargetNames(String source, String target, ArrayList<Attribute> attributes,
			boolean checkDistinct) {
		// A 0-100 name similarity from the classifier; any failure, such as an unset model, is
		// logged and leaves 0.
		double score = 0.0;
		try {
			// Features: LCS similarity, the average of Jaro-Winkler and cosine, and
			// Ratcliff-Obershelp, each rounded to two decimals. Example: Jaro-Winkler 0.8 and
			// cosine 0.5 give a second feature of 0.65.
			double colNamelcs = getLongestCommonSubsequenceDistance(source, target);
			double colNamejw = getJaroWinklerDistance(source, target);
			double colNamecos = getCosineDistance(source, target);
			double colNameratclif = getRatcliffDistance(source, target);
			double maxJWCO = (colNamejw + colNamecos) / 2;
			// A fresh empty dataset gives the instance its attribute layout, with the last
			// attribute as the class; the class slot gets a placeholder value.
			Instances dataRaw = new Instances("TestInstances1", attributes, 0);
			dataRaw.setClassIndex(dataRaw.numAttributes() - 1);
			double[] values = new double[dataRaw.numAttributes()];
			values[0] = colNamelcs;
			values[1] = maxJWCO;
			values[2] = colNameratclif;
			values[3] = 100.0;
			SparseInstance testInstance = new SparseInstance(1.0, values);
			testInstance.setDataset(dataRaw);
			double classify1 = automap_physical_logical_score.classifyInstance(testInstance);
			// The prediction is scaled to percent, and roundOff clamps it to 0-100.
			score = roundOff(classify1 * 100);
			// for names sharing a prefix, score the differing remainders as well
			if (checkDistinct && Math.round(score) >= 50
					&& new Character(source.charAt(0)).equals(target.charAt(0))) {
				// The remainders come from stripping shared leading characters. Example: custid
				// and custname leave id and name; both are longer than one character, so id is
				// scored against name. That score replaces the original only when it rounds below
				// 50, so this check can only lower a score. The recursive call passes false, so it
				// runs at most once.
				String src_DiscolName = distinctString(source, target);
				String tgt_DiscolName = distinctString(target, source);
				if (src_DiscolName.length() > 1 && tgt_DiscolName.length() > 1) {
					double hscore = getScoreOnSourceTargetNames(src_DiscolName, tgt_DiscolName, attributes, false);
					if (Math.round(hscore) < 50) {
						score = hscore;
					}
				}
			}

		} catch (Exception ex) {
			LogManager.getLogger(AutoMappingHelper.class.getName()).error(ex);
		}
		return score;
	}

	/**
	 * Strips from source each leading character that matches target, character by character from
	 * the start, and stops at the first mismatch. Only a match at index 0 continues; a character
	 * found later in source, or not at all, ends the loop. Example: source custid and target
	 * custname give id.
	 */
	private String distinctString(String source, String target) {
		String[] targetList = target.split("");
		for (String eachTarget : targetList) {
			int indexOf = source.indexOf(eachTarget);
			if (indexOf != 0) {
				break;
			}
			source = source.substring(indexOf + 1, source.length());
		}
		return source;
	}

	// </editor-fold>
	// <editor-fold defaultstate="Expanded" desc="Similarity Functions" >
	public double getLevenshtein(String s1, String s2) {
		// Normalises the edit distance by the combined length. Example: abc and abd differ by one
		// edit, giving 1 - 1/6 = 0.83. Two empty strings give 0/0, which roundOff turns into 0.
		float distance = _LEVENSHTEINDISTANCE.apply(s1, s2);
		return roundOff(1f - (distance / (s1.length() + s2.length())));
	}

	public double getLongestCommonSubsequenceDistance(String s1, String s2) {
		// Commons Text's LCS distance is the combined length minus twice the common subsequence,
		// so the result equals 2 * lcs / combined length. Example: abc and abd share ab, giving 1
		// - 2/6 = 0.67.
		float distance = _LCSDISTANCE.apply(s1, s2);
		return roundOff(1f - (distance / (s1.length() + s2.length())));
	}

	public double getJaroWinklerDistance(String s1, String s2) {
		double distance = _JWDISTANCE.apply(s1, s2);
		// The library value lies between 0 and 1, so roundOff only rounds it to two decimals.
		return roundOff(distance);
	}

	public double getRatcliffDistance(String s1, String s2) {
		// Similarity lies between 0 and 1 and is rounded to two decimals; a new instance is made
		// on each call.
		RatcliffObershelp ro = new RatcliffObershelp();
		double distance = ro.similarity(s1, s2);
		return roundOff(distance);
	}

	public double getCosineDistance(String s1, String s2) {
		// Cosine similarity over 2-character shingles, rounded to two decimals.
		Cosine co = new Cosine(2);
		double distance = co.similarity(s1, s2);
		return roundOff(distance);
	}

	// </editor-fold>

	// <editor-fold defaultstate="Expanded" desc="NLP Functions" >
	private String NLPUtils_neutralizeString(String text) {
		// Lowercases and removes spaces, underscores and hyphens, so Cust_Id, CUST ID and cust-id
		// all become custid and compare as equal. Null or blank text becomes an empty string,
		// which the scorer treats as no name.
		if (!ApplicationUtil.isNullOrEmpty(text, true)) {
			return text.toLowerCase().replaceAll("[ _-]", "");
		}
		return "";
	}
	// </editor-fold>

	public double roundOff(double value) {
		// Clamps to 0-100, then rounds to two decimals. Examples: 0.8333 gives 0.83, 123.4 gives
		// 100.0 and -2 gives 0.0; NaN passes both checks and rounds to 0.
		if (value > 100.0) {
			value = 100.0;
		} else if (value < 0.0) {
			value = 0.0;
		}
		return Math.round(value * 100.0) / 100.0;
	}

	private static Map<TableColumnVo, Double> sortTargetRecomendations(Map<TableColumnVo, Double> hm) {
		// Returns a new LinkedHashMap ordered by descending score; the sort is stable, so equal
		// scores keep the input map's entry order, and the input is left unchanged.
		List<Map.Entry<TableColumnVo, Double>> list = new LinkedList<>(hm.entrySet());
		Collections.sort(list, (o1, o2) -> ((Double) o2.getValue()).compareTo((Double) o1.getValue()));
		HashMap<TableColumnVo, Double> temp = new LinkedHashMap<>();
		list.forEach((item) -> {
			temp.put(item.getKey(), item.getValue());
		});
		return temp;
	}

	private void triggerAutoMapMessage(ArrayList<WebSocketConnection> alWSC, String message) {
		try {
			for (WebSocketConnection wsc : alWSC) {
				// Only open sessions whose HTTP session holds a userDetails attribute with the
				// same user id as this helper's receive the message, so other users never see this
				// run's progress.
				if (wsc.getWsSession().isOpen()) {
					Enumeration<String> attributes = wsc.getSession().getAttributeNames();
					while (attributes.hasMoreElements()) {
						String attribute = attributes.nextElement();

						if (attribute.equalsIgnoreCase("userDetails")) {
							UserDetails sessionuserDetails = ((UserDetails) wsc.getSession()
									.getAttribute("userDetails"));

							if (sessionuserDetails.getUserId().equalsIgnoreCase(userDetails.getUserId())) {
								// JSONObject.append stores each value inside a one-element array,
								// so clients read type, MSG_TYPE and MESSAGECONTENT as arrays.
								JSONObject json = new JSONObject();
								json.append("type", "MSG_BROADCASTER");
								json.append("MSG_TYPE", "AUTO_MAP_MESSAGE");
								json.append("MESSAGECONTENT", message);
								WebSocketConnection.broadcastMessage(json.toString(), wsc.getWsSession());
							}
						}
					}

				}
			}
		} catch (JSONException ex) {
			// Only JSONException is caught here; other failures propagate to construtMappings,
			// whose outer catch logs them and returns an empty map.
			LogManager.getLogger(AutoMappingHelper.class.getName()).error(ex);
		}
	}
}
