package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.dao.WorkflowNodeDAO;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.InformaticaJAXB.InformaticaTransformationVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.SourceVo;
import com.brivonix.jaxb.TargetVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * DAO for mapping details. Each JDBC method takes its own pooled connection and hands it back to
 * ADSConnectionPool in finally, so a statement or result set is never left open on the error path.
 */
public class MappingDao {

	private static final Logger logger = LogManager.getLogger(MappingDao.class);

	/**
	 * This method gets the mapping details from Database as a List collection
	 * for a mapping name,project identifier.
	 * 
	 * @param mapName
	 *            - Mapping Name
	 * @param projId
	 *            - Project identifier
	 * @return Returns a list of mappingvo objects.(MappingVo contains the
	 *         details of the mapping)
	 * @throws DaoException
	 */
	public List getArchiveMaps(String mapName, String projId, String subjectId)
			throws DaoException {

		List mapList = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		// Only rows with the "Passive" status are returned, as the third bind value.
		String status = "Passive";
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapdtlsordbydesc"));
			pstm.setString(1, mapName);
			pstm.setString(2, projId);
			pstm.setString(3, status);
			// A non-numeric subjectId throws NumberFormatException, which is not wrapped in
			// DaoException; the finally block still releases the resources.
			pstm.setInt(4, Integer.parseInt(subjectId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				int mapId = rs.getInt("map_id");
				String mapVersion = rs.getString("map_spec_version");
				String versionLabel = rs.getString("versionlabel");
				String changeDesc = rs.getString("changed_description");
				String createdBy = rs.getString("created_by");
				String createdDateTime = rs.getString("created_date_time");
				String lastModifiedBy = rs.getString("last_modified_by");
				String lastModifiedDateTime = rs
						.getString("last_modified_date_time");
				MappingVo mapVo = new MappingVo();
				// The numeric id is stored as a string, so 42 becomes "42".
				mapVo.setMapId(mapId + "");
				mapVo.setMappingName(mapName);
				mapVo.setMappingVersion(mapVersion);
				mapVo.setVersionLabel(versionLabel);
				mapVo.setChangedDesc(changeDesc);
				mapVo.setCreatedBy(createdBy);
				mapVo.setCreateDateTime(createdDateTime);
				mapVo.setLastUpdatedBy(lastModifiedBy);
				mapVo.setLastUpdateDateTime(lastModifiedDateTime);
				mapList.add(mapVo);
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method:getArchiveMaps() with mapName:"
							+ mapName + ",projId:" + projId + " "),
					sqlException);
			throw new DaoException(
					"Exception occured in method:getArchiveMaps() with mapName:"
							+ mapName + ",projId:" + projId + " "
							+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return mapList;
	}

	/**
	 * This method builds the Mapping Specifications from the Source and
	 * Target lists, with the creator of the mapping set on each of them.
	 * 
	 * @param source
	 *            - List collection of source details
	 * @param target
	 *            - List collection of target details
	 * @param createdBy
	 *            - User ID who is making this insert
	 * @return - This returns a List of mappings
	 */
	public List insertMapList(List<SourceVo> source, List<TargetVo> target,
			String createdBy) {

		List mappingspecList = new ArrayList();
		// The copy is made before the try, so a null source throws to the caller instead of being
		// logged.
		List<SourceVo> remainigSourceList = new ArrayList<SourceVo>(source);
		List<SourceVo> targetLinks = null;
		String businessRule = null;
		String sourceColumns = null;
		String targetColDef = null;
		try {
			if (target != null) {
				for (int i = 0; i < target.size(); i++) {
					TargetVo targetvo = target.get(i);
					sourceColumns = targetvo.getSourceColumn();
					// Only an empty string counts as unlinked. A null source column goes down the
					// linked path.
					if (!("".equalsIgnoreCase(sourceColumns))) {
						businessRule = targetvo.getBusinessRule();
						Object[] obj = getBusinessRuleAndSourceLinks(source,
								businessRule, sourceColumns);
						// The result is laid out as [0] rewritten business rule, [1] linked
						// sources, [2] target column definition.
						businessRule = (String) obj[0];
						targetLinks = (List) obj[1];
						targetColDef = (String) obj[2];
						targetvo.setBusinessRule(businessRule);
						targetvo.setTgtColumnDef(targetColDef);
						// Exactly one linked source builds a one-to-one spec. Any other count,
						// including zero, goes through the append-mode builder.
						if (targetLinks.size() == 1) {
							buildTargetWithSource(
									targetvo,
									targetLinks.get(0),
									createdBy, mappingspecList,
									remainigSourceList);

						} else {
							buildTargetWithSourcesInAppendMode(targetvo,
									targetLinks, createdBy, mappingspecList,
									remainigSourceList);
						}
					} else {
						// This condition is to build the target which is none
						// linked to any source ..
						buildOrphanTarget(targetvo, createdBy, mappingspecList);
					}
				}
			}

			// Runs after all targets, so it only sees the sources that the target builders did not
			// remove.
			buildOrphanSources(remainigSourceList, createdBy, mappingspecList);
		} catch (Exception e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method:insertMapList() with source:"
							+ source
							+ ",target:"
							+ target
							+ ",created by:" + createdBy + "  "), e);
		}
		return mappingspecList;
	}

	/**
	 * This method Read the Informatica XMl and put the transfomrmation level
	 * source fields in to mapping details vo Object.
	 */
	public List insertInformaticaMapList(
			List<com.brivonix.InformaticaJAXB.SourceVo> source,
			List<com.brivonix.InformaticaJAXB.TargetVo> target, String createdBy) {

		List mappingspecList = new ArrayList();
		try {

			List<com.brivonix.InformaticaJAXB.SourceVo> remainingSourceList = new ArrayList<com.brivonix.InformaticaJAXB.SourceVo>(
					source);
			for (int i = 0; i < target.size(); i++) {

				com.brivonix.InformaticaJAXB.TargetVo targetvo = target
						.get(i);
				if ((targetvo.getSourceColumn() != null)
						&& (!targetvo.getSourceColumn()
								.equalsIgnoreCase(""))) {
					System.out.println("targetvo.getSourceColumn() "
							+ targetvo.getSourceColumn());
					System.out
							.println("targetvo.getSourceColumn().length() "
									+ targetvo.getSourceColumn().length());
					String sourceColumn = "";
					String sourceTable = "";
					if (targetvo.getSourceColumn().length() != 0) {
						// The last character is dropped because the column and table lists arrive
						// comma-terminated: "COL_A,COL_B," becomes "COL_A,COL_B" and splits into 2
						// names, which takes the multi-source branch below.
						sourceColumn = targetvo.getSourceColumn().substring(0,
								targetvo.getSourceColumn().length() - 1); // remove
																			// last
																			// comma
					}
					if (targetvo.getSourceTableName().length() != 0) {
						sourceTable = targetvo.getSourceTableName().substring(
								0,
								targetvo.getSourceTableName().length() - 1); // remove
																				// last
																				// comma
					}
					if ((sourceColumn.split(",").length) > 1) { // Single target
																// column linked
																// to multiple
																// source
																// columns

						String[] colNames = sourceColumn.split(",");
						// Column k pairs with table k, so the table list must have at least as
						// many entries as the column list. Otherwise the index error goes to the
						// outer catch and only the specs built so far are returned.
						String[] tableNames = sourceTable.split(",");
						MappingSpecificationVo mapspecvo = new MappingSpecificationVo();
						StringBuilder srcEnvName = new StringBuilder();
						StringBuilder srcTableName = new StringBuilder();
						StringBuilder srcColumnName = new StringBuilder();
						StringBuilder srcColumnDatatype = new StringBuilder();

						// Every matched source is added as one newline-separated entry in a single
						// spec, and taken off remainingSourceList so it is not emitted again as an
						// unlinked source.
						for (int k = 0; k < colNames.length; k++) {

							for (int j = 0; j < source.size(); j++) {

								com.brivonix.InformaticaJAXB.SourceVo sourcevo = source
										.get(j);
								if ((sourcevo.getSrcColumnName()
										.equalsIgnoreCase(colNames[k]))
										&& (sourcevo.getSrcTableName()
												.equalsIgnoreCase(tableNames[k]))) {

									srcEnvName.append(sourcevo
											.getSourceEnvironmentName() + "\n");
									srcTableName.append(sourcevo
											.getSrcTableName() + "\n");
									srcColumnName.append(sourcevo
											.getSrcColumnName() + "\n");
									srcColumnDatatype.append(sourcevo
											.getSrcColumnDatatype() + "\n");
									// remove() drops the first element that equals sourcevo, so
									// the working copy of the list must stay in step with source.
									remainingSourceList.remove(sourcevo);
								}

							}
						}

						mapspecvo.setSrcEnvName(srcEnvName.toString());
						mapspecvo.setSourceTable(srcTableName.toString());
						mapspecvo.setSourceColumn(srcColumnName.toString());
						mapspecvo
								.setSrcColDataType(srcColumnDatatype.toString());
						mapspecvo.setTargetColumn(targetvo.getTgtColumnName());
						mapspecvo.setTargetTable(targetvo.getTgtTableName());
						mapspecvo.setTgtColDataType(targetvo
								.getTgtColumnDatatype());
						mapspecvo.setTgtEnvName(targetvo
								.getTgtEnvironmentName());
						if (targetvo.getTgtColumnNullableFlag()
								.equalsIgnoreCase("1")) {
							mapspecvo.setTgtColNullableFlag("Y");

						} else {

							mapspecvo.setTgtColNullableFlag("N");
						}

						if (targetvo.getTgtPrimaryKeyFlag().equalsIgnoreCase(
								"1")) {
							mapspecvo.setTgtPrimaryKeyFlag("Y");
						} else {
							mapspecvo.setTgtPrimaryKeyFlag("N");
						}
						mapspecvo.setTgtColPrecision(targetvo
								.getTgtColumnPrecision());
						mapspecvo.setTgtColScale(targetvo.getTgtColumnScale());
						mapspecvo.setBusinessRule(getModifiedBusinessRule(targetvo
								.getBusinessRule()));
						mapspecvo.setCreatedBy(createdBy);
						mapspecvo.setLastModifiedBY(createdBy);
						mappingspecList.add(mapspecvo);
					}

					else {
						System.out.println("in else #)))))))");

						// Each source row matching both the column and the table gives its own
						// spec. Duplicate source rows give duplicate specs, and no match gives no
						// spec for this target.
						for (int j = 0; j < source.size(); j++) {

							com.brivonix.InformaticaJAXB.SourceVo sourcevo = source
									.get(j);

							if ((sourcevo.getSrcColumnName()
									.equalsIgnoreCase(sourceColumn))
									&& (sourcevo.getSrcTableName()
											.equalsIgnoreCase(sourceTable))) {
								MappingSpecificationVo mapspecvo = new MappingSpecificationVo();
								mapspecvo.setSrcEnvName(sourcevo
										.getSourceEnvironmentName());
								mapspecvo.setSourceColumn(sourcevo
										.getSrcColumnName());
								mapspecvo.setSourceTable(sourcevo
										.getSrcTableName());
								mapspecvo.setSrcColDataType(sourcevo
										.getSrcColumnDatatype());

								if (sourcevo.getSrcColumnNullableFlag()
										.equalsIgnoreCase("1")) {
									mapspecvo.setSrcColNullableFlag("y");
								} else

								{
									mapspecvo.setSrcColNullableFlag("N");
								}

								mapspecvo.setSrcColPrecision(sourcevo
										.getSrcColumnPrecision());
								mapspecvo.setSrcColScale(sourcevo
										.getSrcColumnScale());
								mapspecvo.setSrcColLength(sourcevo
										.getSrcColumnLength());

								mapspecvo
										.setTargetColumn(targetvo
												.getTgtColumnName());
								mapspecvo.setTargetTable(targetvo
										.getTgtTableName());
								mapspecvo.setTgtColDataType(targetvo
										.getTgtColumnDatatype());

								mapspecvo.setTgtEnvName(targetvo
										.getTgtEnvironmentName());
								if (targetvo.getTgtColumnNullableFlag()
										.equalsIgnoreCase("1")) {
									mapspecvo.setTgtColNullableFlag("Y");
								} else {
									mapspecvo.setTgtColNullableFlag("N");
								}
								if (targetvo.getTgtPrimaryKeyFlag()
										.equalsIgnoreCase("1")) {
									mapspecvo.setTgtPrimaryKeyFlag("Y");
								} else {
									mapspecvo.setTgtPrimaryKeyFlag("N");
								}
								mapspecvo.setTgtColPrecision(targetvo
										.getTgtColumnPrecision());
								mapspecvo.setTgtColScale(targetvo
										.getTgtColumnScale());
								mapspecvo.setBusinessRule(getModifiedBusinessRule(targetvo
										.getBusinessRule()));
								mapspecvo.setCreatedBy(createdBy);
								mapspecvo.setLastModifiedBY(createdBy);
								mappingspecList.add(mapspecvo);
								remainingSourceList.remove(sourcevo);
							}

						}
					}

				} else

				{
					// Target with no source column. Only the target fields are filled, and no
					// business rule is set.
					MappingSpecificationVo mapspecvo = new MappingSpecificationVo();
					mapspecvo.setTargetColumn(targetvo.getTgtColumnName());
					mapspecvo.setTargetTable(targetvo.getTgtTableName());
					mapspecvo.setTgtColDataType(targetvo.getTgtColumnDatatype());

					mapspecvo.setTgtEnvName(targetvo.getTgtEnvironmentName());

					// Flags are compared with "1" and anything else becomes "N". A null flag
					// throws and ends the whole build through the catch below.
					if (targetvo.getTgtColumnNullableFlag().equalsIgnoreCase(
							"1")) {
						mapspecvo.setTgtColNullableFlag("Y");

					} else

					{
						mapspecvo.setTgtColNullableFlag("N");
					}

					if (targetvo.getTgtPrimaryKeyFlag().equalsIgnoreCase("1")) {
						mapspecvo.setTgtPrimaryKeyFlag("Y");
					} else {
						mapspecvo.setTgtPrimaryKeyFlag("N");
					}
					mapspecvo.setTgtColPrecision(targetvo
							.getTgtColumnPrecision());
					mapspecvo.setTgtColScale(targetvo.getTgtColumnScale());

					mapspecvo.setCreatedBy(createdBy);

					mapspecvo.setLastModifiedBY(createdBy);
					mappingspecList.add(mapspecvo);
				}
			}

			// Sources not linked to any target are added last as source-only specs.
			for (int i = 0; i < remainingSourceList.size(); i++) {
				MappingSpecificationVo mapspecvo = new MappingSpecificationVo();
				com.brivonix.InformaticaJAXB.SourceVo sourcevo = remainingSourceList
						.get(i);
				mapspecvo.setSrcEnvName(sourcevo.getSourceEnvironmentName());
				mapspecvo.setSourceColumn(sourcevo.getSrcColumnName());
				mapspecvo.setSourceTable(sourcevo.getSrcTableName());
				mapspecvo.setSrcColDataType(sourcevo.getSrcColumnDatatype());

				if (sourcevo.getSrcColumnNullableFlag().equalsIgnoreCase("1")) {
					mapspecvo.setSrcColNullableFlag("y");
				} else {
					mapspecvo.setSrcColNullableFlag("N");
				}
				mapspecvo.setSrcColPrecision(sourcevo.getSrcColumnPrecision());
				mapspecvo.setSrcColScale(sourcevo.getSrcColumnScale());
				mapspecvo.setSrcColLength(sourcevo.getSrcColumnLength());
				mapspecvo.setCreatedBy(createdBy);
				mapspecvo.setLastModifiedBY(createdBy);
				mappingspecList.add(mapspecvo);

			}
		} catch (Exception e) {
			logger.error(
					"Exception occured in method:insertInformaticaMapList", e);
		}
		return mappingspecList;
	}

	/**
	 * This will insert the Transformation name into mapping details Table
	 * against each mapping specification created (against each source field)
	 */
	public void insertTransformation(
			List<InformaticaTransformationVo> transList, String projectId,
			String mapid) throws Exception {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			// A new statement is prepared on every pass and released at the end of that pass; the
			// finally block only covers the statement from the last pass.
			for (int i = 1; i < transList.size(); i++) {
				InformaticaTransformationVo tranvo = transList.get(i);
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapspecwhrpidmidsrcname"));
				pstm.setString(1, tranvo.getTransformationName());
				pstm.setInt(2, Integer.parseInt(projectId));
				pstm.setInt(3, Integer.parseInt(mapid));
				// Every "IN_" in the column name is removed, so "IN_CUST_ID" matches the stored
				// source column "CUST_ID".
				pstm.setString(4, tranvo.getSourceColumnName().replace("IN_",
						""));
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);
			}
		} catch (Exception e) {
			logger.error(
					"Exception occured in method: insertTransformation()with projectId:"
							+ projectId + "mapid:" + mapid + "  ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * This method gets mapping ID, Mapping Version for a given mapping name and
	 * project identifier.
	 * 
	 * @param mapName
	 *            - Mapping Name
	 * @param projId
	 *            - Project Identifier
	 * @return - Returns mapping details in a String format for a given mapping
	 *         name, identifier
	 * @throws DaoException
	 */
	public String getMapId(String mapName, String projId, String subjectId)
			throws DaoException {
		Connection con = null;
		ResultSet rs = null;

		PreparedStatement pstm = null;
		int mapId = 0;
		String mapVersion = "";

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmidwhrmnamepid"));
			pstm.setString(1, mapName);
			pstm.setInt(2, Integer.parseInt(projId));
			pstm.setInt(3, Integer.parseInt(subjectId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				// If several rows come back, the last one wins. With no rows mapId stays 0.
				mapId = rs.getInt("map_id");
			}
			// The first statement is released before the variables are reused, so that only the
			// second query's resources reach the finally block.
			ADSConnectionPool.release(rs, pstm);
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmaxmapspecversionmapdtls"));
			pstm.setString(1, mapName);
			pstm.setInt(2, Integer.parseInt(projId));
			pstm.setInt(3, Integer.parseInt(subjectId));
			rs = pstm.executeQuery();

			while (rs.next()) {
				mapVersion = rs.getString("map_spec_version");

			}

		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil
							.escapeJava("Exception occured in method:getMapId() with mapName:"
									+ mapName + "projId:" + projId),
					sqlException);
			throw new DaoException(
					"Exception occured in method:getMapId() with mapName:"
							+ mapName + "projId:" + projId + "  "
							+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// Returned as "id:version", for example "42:3". With no rows the result is "0:".
		return (mapId + ":" + mapVersion);
	}

	/**
	 * This method deletes the mappings from database
	 * 
	 * @param mapId
	 *            - Mapping Identifier
	 * @param projectId
	 *            - Project Identifier
	 * @param mapHighestVersion
	 *            - Mappings Version which needs to be deleted
	 * @return requestStatus - status of the delete request
	 * @throws DaoException
	 */
	public RequestStatus deleteMap(String mapId, String projectId,
			String mapHighestVersion) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		boolean flag = false;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.dltmapdtlswhrpidmidmspecver"));
			int map = Integer.parseInt(mapId);
			int projectId1 = Integer.parseInt(projectId);
			pstm.setInt(1, map);
			pstm.setInt(2, projectId1);
			pstm.setString(3, mapHighestVersion);
			int i = pstm.executeUpdate();

			// Workflow status is only cleared when at least one row was deleted. It runs on the
			// same connection as the delete.
			if (i > 0) {

				flag = true;
				// Success is set before the workflow call. When nothing is deleted, requestStatus
				// keeps its defaults.
				requestStatus.setRequestSuccess(flag);
				WorkflowNodeDAO nodeDao = new WorkflowNodeDAO();

				nodeDao.deleteWorkFlowStatus(
						Integer.valueOf(Integer.parseInt(mapId)),
						Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.DELETED,con,true);
			}

		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusDescription(sqlException.getMessage());
			logger.error(
					"Exception Occured during deleting a mapping method:deleteMap() with mapId:"
							+ mapId + ",projectId:" + projectId
							+ ",mapHighestVersion" + mapHighestVersion + " ",
					sqlException);
			throw new DaoException("documents is not updated in database for mapping  "
					+ mapId
					+ " Exception in method:deleteMap() "
					+ sqlException.getMessage());

		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Deletes mapping based on the project for a give map id and project
	 * identifier. This method deletes the entire mapping.
	 * 
	 * @param mapId
	 *            - Mapping Identifier
	 * @param projectId
	 *            - Project Identifier
	 * @return - flag
	 * @throws DaoException
	 */
	public boolean deleteMapForProj(String mapId, String projectId)
			throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		boolean flag = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.dltmapdetlswhrmidpid"));
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(projectId));
			int i = pstm.executeUpdate();

			// The flag is true whenever the delete statement runs, even if it deleted no rows.
			flag = true;
			// History and workflow entries are only removed when rows were actually deleted.
			if (i > 0) {
				HistoryDAO.deleteHistoryEvent(Integer.parseInt(mapId),
						Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();

				nodeHelper.deleteWorkFlowStatus(
						Integer.valueOf(Integer.parseInt(mapId)),
						Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.DELETED);
			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil
							.escapeJava("Exception Occured during deleting a mapping method:deleteMapForProj with mapId:"
									+ mapId + ",projectId:" + projectId),
					sqlException);
			throw new DaoException(
					"Exception Occured during deleting a mapping method:deleteMapForProj with mapId:"
							+ mapId + ",projectId:" + projectId + "  "
							+ sqlException.getMessage());

		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	public void regenerateRowOrder(String mapId) {
		PreparedStatement pstm = null;
		Connection con = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.roworderregenerate"));

			pstm.setInt(1, Integer.parseInt(mapId));

			pstm.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during deleting a mapping in method: regenerateRowOrder() with mapId:"
							+ mapId + "  " + sqlException));

		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

	}

}
