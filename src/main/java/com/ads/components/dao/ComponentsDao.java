/*
 * Loads the subjects and mappings under one project and parent subject for the MM Tree, turning
 * each result row into a display-ready value object. Both methods take a pooled connection, run
 * SQL fetched by key from QueryReader with the project id and then the subject id bound, and
 * release the result set, statement and connection in finally. Exceptions inside that block are
 * logged and swallowed, so a failure returns the rows read before it rather than an error.
 */
package com.ads.components.dao;

import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Database operations for loading the MM Tree.
 * 
 */
public class ComponentsDao {
	CommonDao commonDao = new CommonDao();
	/**
	 * Filled by CommonDao.getDateTime() when the instance is built; the helper creates a new DAO
	 * for each call, so this runs on every tree load.
	 */
	Timestamp timeStamp = commonDao.getDateTime();

	private static final Logger logger = LogManager.getLogger(ComponentsDao.class);

	/**
	 * Return all matching subjects for MM Tree as per projectId and
	 * parentSubjectId.
	 * 
	 * @param projectId       id of the project
	 * @param parentSubjectId id of parent subject
	 * @return the matching subjects, empty on failure
	 */
	public List<SubjectVo> getMMSubjects(String projectId, String parentSubjectId) {
		List<SubjectVo> subjectsList = new ArrayList<SubjectVo>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement stm = null;
		try {
			con = ADSConnectionPool.getConnection();
			stm = con.prepareStatement(QueryReader.getDBQuery("com.ads.components.dao.getmmsubjects"));
			stm.setString(1, projectId);
			stm.setString(2, parentSubjectId);
			rs = stm.executeQuery();
			while (rs.next()) {
				SubjectVo subjectVo = new SubjectVo();
				subjectVo.setSubId(rs.getString("SUBJECT_ID"));
				// The mapping count is appended in parentheses, e.g. SUBJECT_NAME Sales with
				// MAPCOUNT 4 gives Sales(4); a null count gives Sales(null) through string
				// concatenation.
				subjectVo.setSubName(rs.getString("SUBJECT_NAME") + "(" + rs.getString("MAPCOUNT") + ")");
				subjectVo.setProjId(rs.getString("project_id"));
				subjectVo.setParentSubId(rs.getString("PARENT_SUBJECT_ID"));
				subjectsList.add(subjectVo);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getSubjectsForMappingTreeConfig ", e);
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}
		return subjectsList;
	}

	/**
	 * Return all matching mappings for MM Tree as per projectId and subjectId.
	 * 
	 * @param projectId     id of the project
	 * @param subjectId     id of the subject
	 * @param appSettingsVO application settings deciding the version label format
	 * @return the matching mappings, empty on failure
	 */
	public List<MappingVo> getMMMappings(String projectId, String subjectId, ApplicationSettingsVO appSettingsVO) {
		List<MappingVo> mappingsList = new ArrayList<MappingVo>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		String mapVersion = "";
		String verLabel = "";
		String mapName = "";
		// Both flags are read before the try, so a null appSettingsVO throws here instead of being
		// logged and turned into an empty list.
		boolean userBasedVersionFlag = appSettingsVO.isUserBasedVersionLabel();
		boolean noVersionFlag = appSettingsVO.isNoLabel();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.components.dao.getmmmappings"));
			pstm.setString(1, projectId);
			pstm.setString(2, subjectId);

			rs = pstm.executeQuery();
			while (rs.next()) {
				MappingVo mappingVo = new MappingVo();
				// Double and single quotes get a backslash in front, so Joe's "A" becomes Joe\'s
				// \"A\"; this escaped form goes into both the plain name and the versioned name.
				mapName = rs.getString("map_name") == null ? ""
						: rs.getString("map_name").replaceAll("[\"]", "\\\\\"").replaceAll("[']", "\\\\'");
				mapVersion = rs.getString("map_spec_version") == null ? "" : rs.getString("map_spec_version");
				verLabel = rs.getString("versionlabel") == null ? "" : rs.getString("versionlabel");
				// Only an empty string or a single space counts as no label; any other value,
				// including several spaces, is kept as read.
				verLabel = (!verLabel.equalsIgnoreCase(" ") && !verLabel.equalsIgnoreCase("")
						? rs.getString("versionlabel")
						: "");
				// A version without a dot gets .00 appended: 3 becomes 3.00, 2.5 stays as it is,
				// and an empty version becomes .00.
				mapVersion = (!"".equals(mapVersion) && mapVersion.contains(".") ? mapVersion : mapVersion + ".00");
				// The user label is used only when the setting is on and the label is non-empty;
				// otherwise the no-label setting shows the bare name, and failing that the name
				// gets the version, e.g. Load (v3.00).
				if (userBasedVersionFlag && !"".equals(verLabel)) {
					mappingVo.setMapNameWithVersion(mapName + " (" + verLabel + ")");
				} else if (noVersionFlag) {
					mappingVo.setMapNameWithVersion(mapName);
				} else {
					mappingVo.setMapNameWithVersion(mapName + " (v" + mapVersion + ")");
				}
				mappingVo.setMapId(rs.getString("map_id"));
				mappingVo.setMappingName(mapName);
				mappingVo.setMappingVersion(mapVersion);
				mappingVo.setSubjId(rs.getString("SUBJECT_ID"));
				mappingVo.setStatus(rs.getString("status"));
				mappingVo.setProjId(rs.getString("project_id"));
				mappingVo.setSubjId(rs.getString("SUBJECT_ID"));
				String publishFlag = rs.getString("ISPUBLISHED");
				// A null or empty ISPUBLISHED value is reported as UNPUBLISHED, so the publish
				// status set here is never null or empty.
				if (publishFlag == null || "".equals(publishFlag)) {
					publishFlag = "UNPUBLISHED";
				}
				mappingVo.setPublishStatus(publishFlag);
				mappingsList.add(mappingVo);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getMappingsForMappingTreeConfig method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mappingsList;
	}

}
