package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.util.TriggerUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {

	private static final Logger logger = LogManager.getLogger(MappingDao.class);
	/**
	 * This value is bound as both the creation time and the last-update time of every map inserted
	 * by this instance.
	 */
	Timestamp timeStamp;

	public RequestStatus insertMap(MappingVo mappingVo) throws DaoException {

		RequestStatus reqStatus = new RequestStatus();
		
		// A refused create returns status 500 without throwing and without opening a connection.
		if (!ApplicationUtil.canCreateMMMap()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Map cannot be created. Please contact your Administrator");
			return reqStatus;
		}
		
		Connection con = null;
		ResultSet rs = null;

		PreparedStatement pstm = null;
		boolean result = false;
		boolean nonPublish = false;
		int mapId = 0, i = 0, pos = 0;

		try {
			con = ADSConnectionPool.getConnection();
			String addFlag = mappingVo.getAddFlag();
			if (addFlag == null)
				addFlag = "";

			String oldMapid = mappingVo.getMapId();
			String mapName = mappingVo.getMappingName();
			// This covers both null and empty names. The NullPointerException is not caught below,
			// so it reaches the caller unwrapped.
			if (("".equalsIgnoreCase(mapName)) || (mapName == null))
				throw new NullPointerException("Adding New Map Failed " + mapName);
			String mapDesc = mappingVo.getMappingDesc();
			String createdBy = mappingVo.getCreatedBy();
			String projectId = mappingVo.getProjId();
			String subjectId = mappingVo.getSubjId();
			String status = mappingVo.getStatus();
			String versionLabel = mappingVo.getVersionLabel();
			String sourceQuery = mappingVo.getSourceExtractQuery();
			String sourceQryDesc = mappingVo.getSourceQueryDesc();
			String tgtQuery = mappingVo.getTargetUpdateStrategy();
			String tgtQryDesc = mappingVo.getTargetUpdateStrategyNotes();
			String testDesc = mappingVo.getTestDisposition();
			String testNotes = mappingVo.getTestingNotes();
			String changedDesr = mappingVo.getChangedDesc();

			String autoUpdateSource = mappingVo.getAutoUpdateSource();
			// A null or blank auto-update flag is stored as "N". Any other value is kept as given.
			autoUpdateSource = (autoUpdateSource == null) ? "N"
					: ("".equalsIgnoreCase(autoUpdateSource.trim())) ? "N" : autoUpdateSource;
			String autoUpdateTarget = mappingVo.getAutoUpdateTarget();
			autoUpdateTarget = (autoUpdateTarget == null) ? "N"
					: ("".equalsIgnoreCase(autoUpdateTarget.trim())) ? "N" : autoUpdateTarget;

			// A missing effort counts as 0. Text that is not a number throws
			// NumberFormatException, which propagates uncaught.
			Float planETLEffort = mappingVo.getPlanETLEffort() != null
					? Float.parseFloat(mappingVo.getPlanETLEffort()) : 0f;
			Float actualETLEffort = mappingVo.getActualETLEffort() != null
					? Float.parseFloat(mappingVo.getActualETLEffort()) : 0f;
			Float planMappingEffort = mappingVo.getPlanMappingEffort() != null
					? Float.parseFloat(mappingVo.getPlanMappingEffort()) : 0f;
			Float actualMappingEffort = mappingVo.getActualMappingEffort() != null
					? Float.parseFloat(mappingVo.getActualMappingEffort()) : 0f;

			String actualNotes = (mappingVo.getActualNotes() != null) ? mappingVo.getActualNotes() : "";
			String planNotes = (mappingVo.getPlanNotes() != null) ? mappingVo.getPlanNotes() : "";
			String jobXRef = (mappingVo.getXmlJobRef() != null) ? mappingVo.getXmlJobRef() : "";
			String planMappingUnits = mappingVo.getPlanMappingUnits();
			String stateId = mappingVo.getStatusId();
			String subStateId = mappingVo.getSubStatusId();

			planMappingUnits = (planMappingUnits == null) ? "" : planMappingUnits;
			String planETLUnits = mappingVo.getPlanETLUnits();
			planETLUnits = (planETLUnits == null) ? "" : planETLUnits;
			String actualMappingUnits = mappingVo.getActualMappingUnits();
			actualMappingUnits = (actualMappingUnits == null) ? "" : actualMappingUnits;
			String actualETLUnits = mappingVo.getActualETLUnits();
			actualETLUnits = (actualETLUnits == null) ? "" : actualETLUnits;

			String userDefinedNotes1 = mappingVo.getUserDefinedNotes1();
			userDefinedNotes1 = (userDefinedNotes1 == null) ? "" : userDefinedNotes1;
			String userDefinedNotes2 = mappingVo.getUserDefinedNotes2();
			userDefinedNotes2 = (userDefinedNotes2 == null) ? "" : userDefinedNotes2;
			String userDefinedNotes3 = mappingVo.getUserDefinedNotes3();
			userDefinedNotes3 = (userDefinedNotes3 == null) ? "" : userDefinedNotes3;
			String userDefinedNotes4 = mappingVo.getUserDefinedNotes4();
			userDefinedNotes4 = (userDefinedNotes4 == null) ? "" : userDefinedNotes4;
			String userDefinedNotes5 = mappingVo.getUserDefinedNotes5();
			userDefinedNotes5 = (userDefinedNotes5 == null) ? "" : userDefinedNotes5;

			// Without a subject the map is stored with subject id -1.
			if (subjectId == null || subjectId.length() == 0)
				subjectId = "-1";

			// An existing map id first goes through publishing or a changed-description update.
			// The insert below then runs only if publishMap returned true or the description
			// update ran.
			if (oldMapid != null) {

				if ("Y".equalsIgnoreCase(mappingVo.getPublishStatus())) {
					result = publishMap(mappingVo);
				} else {
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapdtlschangeddesc"));
					pstm.setString(1, changedDesr);
					pstm.setInt(2, Integer.parseInt(oldMapid));
					pstm.executeUpdate();
					nonPublish = true;
					ADSConnectionPool.release(pstm);
				}
			}

			// When an existing map was not published and not updated, nothing is inserted and
			// mapId stays 0 for the trigger below.
			if (result || nonPublish || oldMapid == null) {
				boolean stateFlag = true;
				// A missing, empty, "-1" or "0" state picks the statement without the trailing
				// state parameter. Any other value binds an extra last parameter as an integer.
				if (stateId == null || stateId.equalsIgnoreCase("") || stateId.equalsIgnoreCase("-1")
						|| stateId.equalsIgnoreCase("0")) {
					stateFlag = false;
					pstm = con.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmappingdtlswithstate"),
							new String[] { "map_id" });
				} else
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmappingdtls"),
							new String[] { "map_id" });

				// Parameters are bound by a running position, so this order must match the
				// placeholders of both insert statements exactly.
				pstm.setString(++pos, mapName);
				pstm.setString(++pos, mappingVo.getMappingVersion());
				pstm.setString(++pos, mapDesc);
				pstm.setInt(++pos, Integer.parseInt(projectId));
				pstm.setString(++pos, sourceQuery);
				pstm.setString(++pos, sourceQryDesc);
				pstm.setString(++pos, tgtQuery);
				pstm.setString(++pos, tgtQryDesc);
				pstm.setString(++pos, testDesc);
				pstm.setString(++pos, testNotes);

				// Creator and timestamp are bound twice, as the created and the last-updated
				// values.
				pstm.setString(++pos, createdBy);
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, createdBy);
				pstm.setTimestamp(++pos, timeStamp);

				if (status == null || status.equals(""))
					pstm.setString(++pos, "Active");
				else
					pstm.setString(++pos, status);
				pstm.setString(++pos, versionLabel);
				pstm.setString(++pos, "");

				pstm.setFloat(++pos, planMappingEffort);
				pstm.setString(++pos, planMappingUnits);
				pstm.setFloat(++pos, planETLEffort);
				pstm.setString(++pos, planETLUnits);
				pstm.setFloat(++pos, actualMappingEffort);
				pstm.setString(++pos, actualMappingUnits);
				pstm.setFloat(++pos, actualETLEffort);
				pstm.setString(++pos, actualETLUnits);

				pstm.setString(++pos, planNotes);
				pstm.setString(++pos, actualNotes);
				pstm.setString(++pos, jobXRef);

				pstm.setString(++pos, autoUpdateSource);
				pstm.setString(++pos, autoUpdateTarget);
				pstm.setString(++pos, userDefinedNotes1);
				pstm.setString(++pos, userDefinedNotes2);
				pstm.setString(++pos, userDefinedNotes3);
				pstm.setString(++pos, userDefinedNotes4);
				pstm.setString(++pos, userDefinedNotes5);
				pstm.setInt(++pos,Integer.parseInt(subjectId));
				if (subStateId == null || subStateId.equalsIgnoreCase("") || subStateId.equalsIgnoreCase("-1")
						|| subStateId.equalsIgnoreCase("0")) {
					// Type code 0 is java.sql.Types.NULL. A missing, "-1" or "0" sub-state is
					// stored as SQL NULL.
					pstm.setNull(++pos, 0);
				} else {
					pstm.setInt(++pos, Integer.parseInt(subStateId));
				}
				if (stateFlag)
					pstm.setInt(++pos, Integer.parseInt(stateId));

				// When this insert changes no rows, the user-defined field update is skipped. The
				// check below then throws DaoException.
				i = pstm.executeUpdate();

				if (i > 0) {
					rs = pstm.getGeneratedKeys();
					// If no key comes back, mapId stays 0, and the field update below targets map
					// id 0.
					if (!(Objects.isNull(rs))) {
						if (rs.next()) {
							mapId = rs.getInt(1);
						}
					}
					ADSConnectionPool.release(rs, pstm);
					
					pstm = con.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapuserdeffields"));
						pstm.setString(1, mappingVo.getUserDefinedField1());
						pstm.setString(2, mappingVo.getUserDefinedField2());
						pstm.setString(3, mappingVo.getUserDefinedField3());
						pstm.setString(4, mappingVo.getUserDefinedField4());
						pstm.setString(5, mappingVo.getUserDefinedField5());
						pstm.setString(6, mappingVo.getUserDefinedField6());
						pstm.setString(7, mappingVo.getUserDefinedField7());
						pstm.setString(8, mappingVo.getUserDefinedField8());
						pstm.setString(9, mappingVo.getUserDefinedField9());
						pstm.setString(10, mappingVo.getUserDefinedField10());
						pstm.setString(11, mappingVo.getUserDefinedField11());
						pstm.setString(12, mappingVo.getUserDefinedField12());
						pstm.setString(13, mappingVo.getUserDefinedField13());
						pstm.setString(14, mappingVo.getUserDefinedField14());
						pstm.setString(15, mappingVo.getUserDefinedField15());
						pstm.setString(16, mappingVo.getUserDefinedField16());
						pstm.setString(17, mappingVo.getUserDefinedField17());
						pstm.setString(18, mappingVo.getUserDefinedField18());
						pstm.setString(19, mappingVo.getUserDefinedField19());
						pstm.setString(20, mappingVo.getUserDefinedField20());
						pstm.setString(21, mappingVo.getUserDefinedField21());
						pstm.setString(22, mappingVo.getUserDefinedField22());
						pstm.setString(23, mappingVo.getUserDefinedField23());
						pstm.setString(24, mappingVo.getUserDefinedField24());
						pstm.setString(25, mappingVo.getUserDefinedField25());
						pstm.setString(26, mappingVo.getUserDefinedField26());
						pstm.setString(27, mappingVo.getUserDefinedField27());
						pstm.setString(28, mappingVo.getUserDefinedField28());
						pstm.setString(29, mappingVo.getUserDefinedField29());
						pstm.setString(30, mappingVo.getUserDefinedField30());
						pstm.setString(31, mappingVo.getUserDefinedField31());
						pstm.setString(32, mappingVo.getUserDefinedField32());
						pstm.setString(33, mappingVo.getUserDefinedField33());
						pstm.setString(34, mappingVo.getUserDefinedField34());
						pstm.setString(35, mappingVo.getUserDefinedField35());
						pstm.setString(36, mappingVo.getUserDefinedField36());
						pstm.setString(37, mappingVo.getUserDefinedField37());
						pstm.setString(38, mappingVo.getUserDefinedField38());
						pstm.setString(39, mappingVo.getUserDefinedField39());
						pstm.setString(40, mappingVo.getUserDefinedField40());
						// The forty user-defined fields take positions 1 to 40, and the new map id
						// is bound at 41.
						pstm.setInt(41, mapId);

						// i now holds the field update count, so success depends on that update
						// matching a row.
						i = pstm.executeUpdate();
				}

				if (i > 0) {
					reqStatus.setRequestSuccess(true);
					reqStatus.setId(String.valueOf(mapId));
				} else {
					reqStatus.setRequestSuccess(false);

					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
					// This DaoException is not an SQLException, so it passes the catch block below
					// unchanged.
					throw new DaoException("Exception occured during adding map to project");
				}
			}
			
			// The create trigger fires on every path that gets here, including updates of an
			// existing map where mapId is still 0.
			TriggerUtil.onTrigger(mapId, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
					WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);

		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);

			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method:insertMap with mappingvo:" + mappingVo
					+ "   "), sqlException);
			throw new DaoException("Exception occured in Method:insertMap with mappingvo:" + mappingVo + "   "
					+ sqlException.getMessage());
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

	
	public void insertSourceExtractSQL(String MapId, MappingVo mappingVo, MappingSpecificationListVo mappinSpecificListVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		int sourceCount = 1;
		int sourceRefCount = 0;
		// Doubled semicolons are collapsed before splitting, so "a;;b" gives ["a","b"], while
		// "a;;;b" gives ["a","","b"]. Blank pieces are skipped further down. A null SQL or
		// reference string fails here, before any connection is taken.
		String[] sourceQuery = mappinSpecificListVo.getUserSQL().replaceAll(";;", ";").split(";");
		String[] sourceRefeQuery = mappinSpecificListVo.getSqlReference().replaceAll(";;", ";").split(";");
		StringBuilder multiQuery = new StringBuilder();
		try {
			con = ADSConnectionPool.getConnection();
			
			// A single statement is stored on its own through the single-source query. The HTML
			// summary below is built only if a non-empty reference query goes with it.
			if(sourceQuery.length == 1) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertsourceextractquery"));
				if(sourceQuery[0].contains("SQLPRIMARY:")) {
					// The "SQLPRIMARY:" marker is cut off by its length before the SQL is stored
					// and displayed.
					pstm.setString(1, sourceQuery[0].substring("SQLPRIMARY:".length()));
					if (sourceRefeQuery.length != 0) {
						if (!"".equals(sourceRefeQuery[0])) {
							multiQuery.append("<b>source" + sourceCount + "</b>:" + escapeHtml(sourceQuery[0].substring("SQLPRIMARY:".length())) + "<br><br/>");
							multiQuery.append("<b>SQL Reference Query</b>:" + escapeHtml(sourceRefeQuery[0]) + "<br><br/>");
						}
					}
						
				}
				else {
					pstm.setString(1, sourceQuery[0]);
				}
				
				pstm.setInt(2, Integer.parseInt(MapId));
				pstm.executeUpdate();
				
				// Reference queries after the first have no source to pair with, so each is listed
				// on its own.
				for(int i = 1; i<sourceRefeQuery.length ; i++) {
					if (!"".equals(sourceRefeQuery[i])) {
						multiQuery.append("<b>SQL Reference Query</b>:" + escapeHtml(sourceRefeQuery[i]) + "<br><br/>");
					}
				}
			}else {
				// With several statements the single-source query never runs, and only the
				// combined HTML text is saved. Sources are numbered source1, source2 and so on.
				for (int i = 0; i < sourceQuery.length; i++) {
					if (!"".equals(sourceQuery[i])) {
						if (sourceQuery[i].contains("SQLPRIMARY:")) {
							multiQuery.append("<b>source" + sourceCount++ + "</b>:" + escapeHtml(sourceQuery[i].substring("SQLPRIMARY:".length())) + "<br><br/>");
							// Reference queries are used in order, one for each "SQLPRIMARY:"
							// source only. Plain sources never use one, even when more references
							// remain.
							if (sourceRefeQuery.length > sourceRefCount) {
								if (!"".equals(sourceRefeQuery[sourceRefCount])) {
									multiQuery.append("<b>SQL Reference Query</b>:" + escapeHtml(sourceRefeQuery[sourceRefCount]) + "<br><br/>");
								}
								sourceRefCount++;
							}

						} else {
							multiQuery.append("<b>source" + sourceCount++ + "</b>:" + escapeHtml(sourceQuery[i]) + "<br><br/>");
						}
					}

				}

			}
			// An empty summary skips the second update, so in the single-query case only the raw
			// SQL is saved.
			if (!"".equals(multiQuery.toString())) {
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmultisourceextractquery"));
				pstm.setString(1, multiQuery.toString());
				pstm.setInt(2, Integer.parseInt(MapId));
				pstm.executeUpdate();
			}

		} catch (SQLException sqlException) {

			logger.error(ApplicationUtil
					.escapeJava("Exception occured in Method:insertSourceExtractSQL with MapId:" + MapId + ",mappingVo"
							+ mappingVo + "   "),
					sqlException);
			throw new DaoException("Exception occured in Method:insertSourceExtractSQL with MapId:" + MapId
					+ ",mappingVo" + mappingVo + "   " + sqlException.getMessage());
		}

		finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Escapes the five HTML-special characters so query text shows literally inside the generated
	 * markup. For example, "a<b" becomes "a&lt;b". The text must not be null.
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
