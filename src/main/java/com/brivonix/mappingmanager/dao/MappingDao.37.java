package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.dao.WorkflowDAO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.sparkproject.guava.collect.Lists;

/**
 * Data access for mapping lists; each call takes its own pooled connection and releases it before
 * returning.
 */
public class MappingDao {

	private static final Logger logger = LogManager.getLogger(MappingDao.class);
	CommonDao commonDao = new CommonDao();

	/**
	 * Selects the placeholder layout of the loaded queries: where the subject id and sort column
	 * are bound, and the order of the paging bounds.
	 */
	private boolean isOracle;

	/**
	 * Paged mapping-list lookup: builds the data and count queries, binds their
	 * parameters according to the request and search criteria, maps result rows to
	 * MappingVo objects, sorts them and attaches workflow statuses.
	 */
	public List<MappingVo> getAllMapsWithPaging(Map<String, Object> request, Optional<Map<String, String>> searchCriteria)
			throws DaoException {

		List<MappingVo> maplist = new ArrayList<>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		PreparedStatement pstmCount = null;

		try {
			con = ADSConnectionPool.getConnection();
			// Two counters because the count query has no sort-column placeholder, so the same
			// logical parameter sits at different indexes in the two statements.
			int pos = 0, posCount = 0;
			String projectId = String.valueOf(request.get("projId"));
			int totalCount = ApplicationUtil.parseInt(request.get("totalCount"));
			boolean pstmFlag = true;
			// A present sortOn switches every filter field to its placeholder value below, so a
			// sorting request lists without filters. When searchCriteria is not null it must hold
			// a value, since get() on an empty Optional throws.
			boolean searchCriteriaFlag = searchCriteria != null && !searchCriteria.get().isEmpty()
					&& searchCriteria.get().containsKey("sortOn");
			// Bound in place of any filter field that is absent or empty.
			String defaultSearchParam = "@";
			// True when none of the four filter fields has a value; it drives the 1/-1 flag bound
			// before the filter values.
			boolean isSearchFieldsEmpty = searchCriteria == null
					|| (!searchCriteria.get().containsKey("subHierarchy")
							|| searchCriteria.get().get("subHierarchy").isEmpty())
							&& (!searchCriteria.get().containsKey("mapName")
									|| searchCriteria.get().get("mapName").isEmpty())
							&& (!searchCriteria.get().containsKey("lockedDate")
									|| searchCriteria.get().get("lockedDate").isEmpty())
							&& (!searchCriteria.get().containsKey("mappingState")
									|| searchCriteria.get().get("mappingState").isEmpty());
			String query;
			String countQuery;

			// Three query pairs. isProClicked "false" uses the subject query. isProClicked "true"
			// without subjectId uses the project query. Every other case uses the query whose sort
			// column is bound last, marked by pstmFlag false.
			if (null != request.get("subjectId") || !"true".equalsIgnoreCase(String.valueOf(request.get("isProClicked")))) {
				if ("false".equalsIgnoreCase(String.valueOf(request.get("isProClicked")))) {
					query = QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalsfalsewithpaging");
					countQuery = QueryReader.getDBQuery(
							"com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalsfalsewithpagingcount");
				} else {
					pstmFlag = false;
					query = QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallmapfirstelsewithpaging");
					countQuery = QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallmapfirstelsewithpagingcount");
				}
			} else {
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalstruewithpaging");
				countQuery = QueryReader.getDBQuery(
						"com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalstruewithpagingcount");

			}

			// Every setter below must follow the placeholder order in the loaded SQL. Adding a
			// placeholder means shifting every later index in both statements.
			pstm = con.prepareStatement(query);
			pstmCount = con.prepareStatement(countQuery);
			
			pstm.setString(++pos, projectId);
			pstmCount.setString(++posCount, projectId);
		        
			// The sort column is the second placeholder only for non-Oracle layouts with pstmFlag
			// true; otherwise it is bound after the filters. Column 3 is the default when no
			// sortOn is given.
			if (pstmFlag && !isOracle) {
				pstm.setInt(++pos, searchCriteriaFlag ? Integer.parseInt(searchCriteria.get().get("sortOn")) : 3);
			}

			pstm.setString(++pos, projectId);
			pstmCount.setString(++posCount, projectId);

			if (null != request.get("subjectId") || !"true".equalsIgnoreCase(String.valueOf(request.get("isProClicked")))) {
				// String.valueOf turns a missing subjectId into the text "null", hence the string
				// check; missing, blank or "null" values all become -1.
				String subjectId = String.valueOf(request.get("subjectId"));
				if (subjectId == null || subjectId.trim().isEmpty() || "null".equalsIgnoreCase(subjectId)) {
					subjectId = "-1";
				}
				if ("false".equalsIgnoreCase(String.valueOf(request.get("isProClicked")))) {

					pstm.setString(++pos, subjectId);
					pstm.setString(++pos, "Active");
					pstmCount.setString(++posCount, subjectId);
					pstmCount.setString(++posCount, "Active");


					if (searchCriteriaFlag) {

						// With sortOn present the filter flag is forced to 1 and every field to
						// "@", whatever filter values the caller sent.
						pstm.setInt(++pos, 1);
						pstm.setString(++pos, defaultSearchParam);
						pstm.setString(++pos, defaultSearchParam);
						pstm.setString(++pos, defaultSearchParam);
						pstm.setString(++pos, defaultSearchParam);
						pstmCount.setString(++posCount, "1");
						pstmCount.setString(++posCount, defaultSearchParam);
						pstmCount.setString(++posCount, defaultSearchParam);
						pstmCount.setString(++posCount, defaultSearchParam);
						pstmCount.setString(++posCount, defaultSearchParam);
					} else {
						// Flag 1 means no filter field has a value and -1 means at least one does;
						// the count statement below takes its flag only from whether
						// searchCriteria is null.
						pstm.setInt(++pos, searchCriteria == null || isSearchFieldsEmpty ? 1 : -1);
						pstm.setString(++pos,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("subHierarchy")
										&& !searchCriteria.get().get("subHierarchy").isEmpty()
												? searchCriteria.get().get("subHierarchy")
												: defaultSearchParam);
						pstm.setString(++pos,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("mapName")
										&& !searchCriteria.get().get("mapName").isEmpty()
												? searchCriteria.get().get("mapName")
												: defaultSearchParam);
						pstm.setString(++pos,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("lockedDate")
										&& !searchCriteria.get().get("lockedDate").isEmpty()
												? searchCriteria.get().get("lockedDate")
												: defaultSearchParam);
						pstm.setString(++pos,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("mappingState")
										&& !searchCriteria.get().get("mappingState").isEmpty()
												? searchCriteria.get().get("mappingState")
												: defaultSearchParam);
						pstmCount.setInt(++posCount, searchCriteria == null ? 1 : -1);
						pstmCount.setString(++posCount,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("subHierarchy")
										&& !searchCriteria.get().get("subHierarchy").isEmpty()
												? searchCriteria.get().get("subHierarchy")
												: defaultSearchParam);
						pstmCount.setString(++posCount,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("mapName")
										&& !searchCriteria.get().get("mapName").isEmpty()
												? searchCriteria.get().get("mapName")
												: defaultSearchParam);
						pstmCount.setString(++posCount,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("lockedDate")
										&& !searchCriteria.get().get("lockedDate").isEmpty()
												? searchCriteria.get().get("lockedDate")
												: defaultSearchParam);
						pstmCount.setString(++posCount,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("mappingState")
										&& !searchCriteria.get().get("mappingState").isEmpty()
												? searchCriteria.get().get("mappingState")
												: defaultSearchParam);
					}


				} else {
					pstm.setString(++pos, "Active");
					pstmCount.setString(++posCount, "Active");


					// The subject id position differs by database: Oracle binds it before the
					// filter block, the other layout after it.
					if (isOracle) {
						pstm.setString(++pos, subjectId);
						pstmCount.setString(++posCount, subjectId);
					
					}

					if (searchCriteriaFlag) {

						pstm.setInt(++pos, 1);
						pstm.setString(++pos, defaultSearchParam);
						pstm.setString(++pos, defaultSearchParam);
						pstm.setString(++pos, defaultSearchParam);
						pstm.setString(++pos, defaultSearchParam);
						pstmCount.setInt(++posCount, 1);
						pstmCount.setString(++posCount, defaultSearchParam);
						pstmCount.setString(++posCount, defaultSearchParam);
						pstmCount.setString(++posCount, defaultSearchParam);
						pstmCount.setString(++posCount, defaultSearchParam);
					} else {
						pstm.setInt(++pos, searchCriteria == null || isSearchFieldsEmpty ? 1 : -1);

						pstm.setString(++pos,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("subHierarchy")
										&& !searchCriteria.get().get("subHierarchy").isEmpty()
												? searchCriteria.get().get("subHierarchy")
												: defaultSearchParam);
						pstm.setString(++pos,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("mapName")
										&& !searchCriteria.get().get("mapName").isEmpty()
												? searchCriteria.get().get("mapName")
												: defaultSearchParam);
						pstm.setString(++pos,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("lockedDate")
										&& !searchCriteria.get().get("lockedDate").isEmpty()
												? searchCriteria.get().get("lockedDate")
												: defaultSearchParam);
						pstm.setString(++pos,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("mappingState")
										&& !searchCriteria.get().get("mappingState").isEmpty()
												? searchCriteria.get().get("mappingState")
												: defaultSearchParam);
						pstmCount.setInt(++posCount, searchCriteria == null ? 1 : -1);
						pstmCount.setString(++posCount,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("subHierarchy")
										&& !searchCriteria.get().get("subHierarchy").isEmpty()
												? searchCriteria.get().get("subHierarchy")
												: defaultSearchParam);
						pstmCount.setString(++posCount,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("mapName")
										&& !searchCriteria.get().get("mapName").isEmpty()
												? searchCriteria.get().get("mapName")
												: defaultSearchParam);
						pstmCount.setString(++posCount,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("lockedDate")
										&& !searchCriteria.get().get("lockedDate").isEmpty()
												? searchCriteria.get().get("lockedDate")
												: defaultSearchParam);
						pstmCount.setString(++posCount,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("mappingState")
										&& !searchCriteria.get().get("mappingState").isEmpty()
												? searchCriteria.get().get("mappingState")
												: defaultSearchParam);
					}
					
					// Non-Oracle layout: the subject id is the last filter placeholder of this
					// query.
					if (!isOracle) {
						pstm.setString(++pos, subjectId);
						pstmCount.setString(++posCount, subjectId);					
					}

				}
			} else {
				pstm.setString(++pos, "Active");
				pstmCount.setString(++posCount, "Active");

				if (searchCriteriaFlag) {

					pstm.setInt(++pos, 1);
					pstm.setString(++pos, defaultSearchParam);
					pstm.setString(++pos, defaultSearchParam);
					pstm.setString(++pos, defaultSearchParam);
					pstm.setString(++pos, defaultSearchParam);
					pstmCount.setString(++posCount, "1");
					pstmCount.setString(++posCount, defaultSearchParam);
					pstmCount.setString(++posCount, defaultSearchParam);
					pstmCount.setString(++posCount, defaultSearchParam);
					pstmCount.setString(++posCount, defaultSearchParam);
				} else {
					pstm.setInt(++pos, searchCriteria == null || isSearchFieldsEmpty ? 1 : -1);
					pstm.setString(++pos,
							searchCriteria != null && !searchCriteria.get().isEmpty()
									&& searchCriteria.get().containsKey("subHierarchy")
									&& !searchCriteria.get().get("subHierarchy").isEmpty()
											? searchCriteria.get().get("subHierarchy")
											: defaultSearchParam);
					pstm.setString(++pos,
							searchCriteria != null && !searchCriteria.get().isEmpty()
									&& searchCriteria.get().containsKey("mapName")
									&& !searchCriteria.get().get("mapName").isEmpty()
											? searchCriteria.get().get("mapName")
											: defaultSearchParam);
					pstm.setString(++pos,
							searchCriteria != null && !searchCriteria.get().isEmpty()
									&& searchCriteria.get().containsKey("lockedDate")
									&& !searchCriteria.get().get("lockedDate").isEmpty()
											? searchCriteria.get().get("lockedDate")
											: defaultSearchParam);
					pstm.setString(++pos,
							searchCriteria != null && !searchCriteria.get().isEmpty()
									&& searchCriteria.get().containsKey("mappingState")
									&& !searchCriteria.get().get("mappingState").isEmpty()
											? searchCriteria.get().get("mappingState")
											: defaultSearchParam);
					pstmCount.setInt(++posCount, searchCriteria == null ? 1 : -1);
					pstmCount.setString(++posCount,
							searchCriteria != null && !searchCriteria.get().isEmpty()
									&& searchCriteria.get().containsKey("subHierarchy")
									&& !searchCriteria.get().get("subHierarchy").isEmpty()
											? searchCriteria.get().get("subHierarchy")
											: defaultSearchParam);
					pstmCount.setString(++posCount,
							searchCriteria != null && !searchCriteria.get().isEmpty()
									&& searchCriteria.get().containsKey("mapName")
									&& !searchCriteria.get().get("mapName").isEmpty()
											? searchCriteria.get().get("mapName")
											: defaultSearchParam);
					pstmCount.setString(++posCount,
							searchCriteria != null && !searchCriteria.get().isEmpty()
									&& searchCriteria.get().containsKey("lockedDate")
									&& !searchCriteria.get().get("lockedDate").isEmpty()
											? searchCriteria.get().get("lockedDate")
											: defaultSearchParam);
					pstmCount.setString(++posCount,
							searchCriteria != null && !searchCriteria.get().isEmpty()
									&& searchCriteria.get().containsKey("mappingState")
									&& !searchCriteria.get().get("mappingState").isEmpty()
											? searchCriteria.get().get("mappingState")
											: defaultSearchParam);
				}
			}
			// For Oracle and for the query chosen with pstmFlag false, the sort column follows the
			// filters.
			if (!pstmFlag || isOracle) {
				pstm.setInt(++pos, searchCriteriaFlag ? Integer.parseInt(searchCriteria.get().get("sortOn")) : 3);
			}
			
			// The count runs only when the caller sent no positive total. MAP_COUNT is written
			// back into request as text, so later pages can pass it in and skip the count. Its
			// statement is released here because it is not used again.
			if (totalCount < 1) {
				rs = pstmCount.executeQuery();
				if (rs.next()) {
					request.put("totalCount", rs.getString("MAP_COUNT"));
				}
				ADSConnectionPool.release(rs, pstmCount);
			}

			// Paging bounds. Non-Oracle binds a 1-based inclusive range: posStart 20 and pageSize
			// 10 give 21 and 30. Oracle binds the upper bound first, then posStart: 30 and 20.
			int from = isOracle ? ApplicationUtil.parseInt(request.get("posStart")) + ApplicationUtil.parseInt(request.get("pageSize"))
					: ApplicationUtil.parseInt(request.get("posStart")) + 1;
			int to = isOracle ?
					ApplicationUtil.parseInt(request.get("posStart")) :
					ApplicationUtil.parseInt(request.get("posStart")) + ApplicationUtil.parseInt(request.get("pageSize"));

			// Export asks for every row. Oracle binds the total and then 0; the other layout binds
			// from and then the total. The total is whatever request holds, either from the caller
			// or from the count above.
			if (isOracle && "true".equals(request.getOrDefault("export", ""))) {
				pstm.setString(++pos, String.valueOf(request.get("totalCount")));
				pstm.setString(++pos, "0");
			} else {
				pstm.setString(++pos, String.valueOf(from));
				pstm.setString(++pos, "true".equals(request.getOrDefault("export", "")) ?
						String.valueOf(request.get("totalCount")) : String.valueOf(to));
			}

			rs = pstm.executeQuery();
			
			// Ids kept as strings for the workflow status lookup.
			List<String> mapIds = new ArrayList<>();

			while (rs.next()) {
				MappingVo map = new MappingVo();
				int mapId = rs.getInt("map_id");
				map.setMappingName(rs.getString("map_name"));
				
				map.setMappingDesc(CommonDao.replaceNewLineCharacter(rs.getString("map_description")));
				map.setMapId(mapId + "");
				mapIds.add(mapId + "");
				map.setMappingVersion(rs.getString("map_spec_version"));
				map.setStatus(rs.getString("status"));
				map.setVersionLabel(rs.getString("versionlabel"));
				map.setLockedDate(commonDao.getDateString(rs.getTimestamp("LOCKED_DATE_TIME")));

				map.setProjName(rs.getString("PROJ_NAME"));
				map.setSubHeirName(rs.getString("PATH"));
				map.setId(rs.getString("PATHIDS"));

				// Both "Y" and "D" count as locked; any other value or null does not.
				Object obj = rs.getString("isspecification_lock");
				map.setLocked(obj != null && (obj.equals("Y") || obj.equals("D")));
				map.setLockedByUserId(rs.getString("lockedbyuserid"));
				map.setLockedByUserFullName(rs.getString("lockedbyuserfullname"));
				map.setPublishStatus(rs.getString("ISPUBLISHED"));

				map.setEnvironmentColor(rs.getString("ENVIRONMENTCOLOR"));
				map.setEnvironmentName(rs.getString("ENVIRONMENTNAME"));
				map.setHiddenstateName(rs.getString("STATENAME"));

				maplist.add(map);
			}
			
			// With no rows, neither sorting nor the status lookup runs.
			if (!mapIds.isEmpty()) {
				// Only descending order is re-sorted here. Ascending keeps the order returned by
				// the query, which already received the sort column. sortOrder must be present
				// whenever sortOn is. The comparators swap map1 and map2 to get descending order
				// and treat null as "", so null values sort last.
				if (searchCriteria != null && !searchCriteria.get().isEmpty()
						&& searchCriteria.get().containsKey("sortOn")
						&& searchCriteria.get().get("sortOrder").equalsIgnoreCase("desc")) {
					// Columns 3, 4, 6 and any unlisted number all sort by mapping name.
					switch (Integer.parseInt(searchCriteria.get().get("sortOn"))) {
					case 1:
						Collections.sort(maplist, (map1, map2) -> (map2.getProjName() == null ? "" : map2.getProjName())
								.compareTo(map1.getProjName() == null ? "" : map1.getProjName()));
						break;
					case 2:
						Collections.sort(maplist,
								(map1, map2) -> (map2.getSubHeirName() == null ? "" : map2.getSubHeirName())
										.compareTo(map1.getSubHeirName() == null ? "" : map1.getSubHeirName()));
						break;
					case 3:
						Collections.sort(maplist,
								(map1, map2) -> (map2.getMappingName() == null ? "" : map2.getMappingName())
										.compareTo(map1.getMappingName() == null ? "" : map1.getMappingName()));
						break;
					case 4:
						Collections.sort(maplist,
								(map1, map2) -> (map2.getMappingName() == null ? "" : map2.getMappingName())
										.compareTo(map1.getMappingName() == null ? "" : map1.getMappingName()));
						break;
					case 5:
						Collections.sort(maplist,
								(map1, map2) -> (map2.getLockedByUserId() == null ? "" : map2.getLockedByUserId())
										.compareTo(map1.getLockedByUserId() == null ? "" : map1.getLockedByUserId()));
						break;
					case 7:
						Collections.sort(maplist,
								(map1, map2) -> (map2.getHiddenstateName() == null ? "" : map2.getHiddenstateName())
										.compareTo(map1.getHiddenstateName() == null ? "" : map1.getHiddenstateName()));
						break;
					case 8:
						Collections.sort(maplist, (map1, map2) -> (map2.getMappingDesc() == null ? "" : map2.getMappingDesc())
								.compareTo(map1.getMappingDesc() == null ? "" : map1.getMappingDesc()));
						break;
					default:
						Collections.sort(maplist,
								(map1, map2) -> (map2.getMappingName() == null ? "" : map2.getMappingName())
										.compareTo(map1.getMappingName() == null ? "" : map1.getMappingName()));
						break;
					}
				}

				int objectTypeId = ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID);

				WorkflowDAO wfDAO = new WorkflowDAO();

				// Ids are sent in batches of at most 999: 2500 ids give batches of 999, 999 and
				// 502.
				List<List<String>> partitionedIds = Lists.partition(mapIds, 999);
				for (List<String> ids : partitionedIds) {
					List<WorkflowNode> workflowflowNodes = wfDAO
							.getMetadataWorkflowStatuses(-1, AMMObjectTypes.MM_MAPPING_ID, ids);
					// Only nodes of the mapping object type are kept. toMap throws
					// IllegalStateException if one batch returns two nodes for the same object id.
					Map<Integer, String> statusMap = workflowflowNodes.stream()
							.filter(wfnode -> wfnode.getObjectTypeId() == objectTypeId).collect(Collectors.toMap(
									WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));

					// Each batch walks the whole list. A mapping that already has a non-empty
					// status keeps it, and one absent from the batch gets "" so a later batch can
					// still fill it.
					maplist.stream().forEach(mapping -> {
						if (ApplicationUtil.isNullOrEmpty(mapping.getWorkflowStatus())) {
							mapping.setWorkflowStatus(statusMap.getOrDefault(ApplicationUtil.parseInt(mapping.getMapId()), ""));
						}
					});
				}
			}

		} catch (SQLException sqlException) {
			// Only SQLException is wrapped in DaoException; runtime errors such as a non-numeric
			// sortOn pass through. Both messages carry projId, subjectId and isProClicked.
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getAllMapsWithPaging with params projId:" + request.get("projId")
					+ ", subjectId:" + request.get("subjectId") + ", isProClicked:" + request.get("isProClicked")
					+ "  "), sqlException);

			throw new DaoException("Exception occured in method: getAllMapsWithPaging with params projId:"
					+ request.get("projId") + ", subjectId:" + request.get("subjectId") + ", isProClicked:"
					+ request.get("isProClicked") + "  " + sqlException.getMessage());

		} finally {
			// Runs on every exit path, including after a thrown DaoException.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return maplist;

	}

}
