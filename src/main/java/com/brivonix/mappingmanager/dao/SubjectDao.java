/*
 * SubjectDao reads and writes project subject rows through pooled JDBC connections, using SQL text
 * looked up by key from QueryReader. insertSub first checks the allowed subject counts and looks
 * for a same-name sibling, then takes one of two paths: it inserts a new row under a generated id
 * and reorders the siblings, or it updates the changed description of an existing subject.
 * updateSubjectArea rewrites a subject's name, description and fifteen user fields by id, and
 * getAllSubjectsInProject loads every subject of a project into a map keyed by subject id.
 * getSubjectOrderUserPref turns a stored sort preference into the ORDER BY fragment that insertSub
 * puts into its reorder query. Every method gets and releases its own connection, and the class
 * keeps no state apart from its static logger.
 */
package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.StringCharacterIterator;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SubjectDao {
	private static final Logger logger = LogManager.getLogger(SubjectDao.class);

	/**
	 * Creates a new subject, or updates the changed description of an existing
	 * one when the subject id is already set.
	 */
	public RequestStatus insertSub(SubjectVo subVo) throws DaoException {
		RequestStatus reqStatus = new RequestStatus<>();
		// A count of -1 passes as unlimited, and any other count of zero or below refuses the
		// request. For example, 0 is refused while -1 and 5 pass. The refusal returns status 500
		// before any connection is opened.
		if (Authorizer.getAllowedSubjectCount() <= 0 && Authorizer.getAllowedSubjectCount() != -1) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage(
					"New Subject cannot be created, as you have exceeded the allowed Subject Count. Please contact your System Administrator");
			return reqStatus;
		}
		// This is a second, per-project limit. It returns the same message and status as the
		// global check.
		if (!ApplicationUtil.canCreateSubject(subVo.getProjId())) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage(
					"New Subject cannot be created, as you have exceeded the allowed Subject Count. Please contact your System Administrator");
			return reqStatus;
		}
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CallableStatement cstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String addFlag = subVo.getAddFlag();
			// A null flag is normalised to "" so the addFlag.equals check further down cannot
			// throw.
			if (addFlag == null)
				addFlag = "";
			String oldSubid = subVo.getsubId();
			String subName = subVo.getsubName();
			String projectId = subVo.getProjId();
			String pSubId = subVo.getParentSubId();
			// A null or empty name throws NullPointerException. The catch block below handles only
			// SQLException, so this reaches the caller, although finally still releases the
			// connection.
			if ("".equalsIgnoreCase(subName) || subName == null) {
				throw new NullPointerException("New Subject Creation Failed for " + subName);
			}
			String subDesc = subVo.getsubDesc();
			String changedDesr = subVo.getChangedDesc();
			String subUserField1 = subVo.getSubUserField1();
			String subUserField2 = subVo.getSubUserField2();
			String subUserField3 = subVo.getSubUserField3();
			String subUserField4 = subVo.getSubUserField4();
			String subUserField5 = subVo.getSubUserField5();
			String subUserField6 = subVo.getSubUserField6();
			String subUserField7 = subVo.getSubUserField7();
			String subUserField8 = subVo.getSubUserField8();
			String subUserField9 = subVo.getSubUserField9();
			String subUserField10 = subVo.getSubUserField10();
			String subUserField11 = subVo.getSubUserField11();
			String subUserField12 = subVo.getSubUserField12();
			String subUserField13 = subVo.getSubUserField13();
			String subUserField14 = subVo.getSubUserField14();
			String subUserField15 = subVo.getSubUserField15();
			String createdBy = subVo.getCreatedBy();
			new CommonDao();
			// This single timestamp is used as both the created and the last-modified time of a
			// new row.
			Timestamp timeStamp = CommonDao.getDateTime();
			if (changedDesr == null)
				changedDesr = "";
			StringBuilder builder;

			builder = new StringBuilder();
			// A key is requested on every call that gets this far, including the update path,
			// where the new id is never used.
			String subId = (builder.append(IDGenerator.getInstance().getNextKey("Subject")).append("")).toString();

			// A missing parent becomes "-1", so the lookup, the insert and the reorder all get a
			// parseable value. The reorder step parses it with Integer.parseInt.
			pSubId = (pSubId == null) ? "-1" : pSubId;
			// query for checking a subject exists with the same name or not
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.subjectdao.sltprojsubandsubdtls"));
			// projectId must be numeric. A NumberFormatException is not caught here and propagates
			// to the caller.
			pstm.setInt(1, Integer.parseInt(projectId));
			pstm.setString(2, subName);
			pstm.setString(3, pSubId);
			rs = pstm.executeQuery();

			// is used to check if the new subarea with same name is created
			// again.
			if (rs.next() && addFlag.equals("addSubject")) {
				// A same-name sibling is rejected only when the flag is "addSubject". With any
				// other flag the method goes on to insert or update even if a match exists.
				// rs.next() runs first, so the cursor moves either way.
				throw new DaoException("subName already exists    " + subName);
			} else if (oldSubid == null) {
				// query to write data into the subarea table for the new subarea
				// creation
				ADSConnectionPool.release(rs, pstm);
				// The lookup's result set and statement are released before pstm is reused,
				// because finally only releases the last statement held in that variable.
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.subjectdao.instsubdtlsvalues"));
				// The insert binds project id and parent id twice each, at positions 9 to 12, and
				// binds createdBy as both creator and modifier.
				pstm.setInt(1, Integer.parseInt(subId));
				pstm.setString(2, subName);
				pstm.setString(3, subDesc);
				pstm.setString(4, changedDesr);
				pstm.setString(5, createdBy);
				pstm.setTimestamp(6, timeStamp);
				pstm.setString(7, createdBy);
				pstm.setTimestamp(8, timeStamp);
				pstm.setInt(9, Integer.parseInt(projectId));
				pstm.setString(10, pSubId);
				pstm.setInt(11, Integer.parseInt(projectId));
				pstm.setString(12, pSubId);

				pstm.setString(13, subUserField1);
				pstm.setString(14, subUserField2);
				pstm.setString(15, subUserField3);
				pstm.setString(16, subUserField4);
				pstm.setString(17, subUserField5);
				pstm.setString(18, subUserField6);
				pstm.setString(19, subUserField7);
				pstm.setString(20, subUserField8);
				pstm.setString(21, subUserField9);
				pstm.setString(22, subUserField10);
				pstm.setString(23, subUserField11);
				pstm.setString(24, subUserField12);
				pstm.setString(25, subUserField13);
				pstm.setString(26, subUserField14);
				pstm.setString(27, subUserField15);
				int i = pstm.executeUpdate();

				int seq = Integer.parseInt(subId);
				CommonDao.updateSequenceId(seq + "");
				ADSConnectionPool.release(pstm);
				// The preference is read after the insert, so the reorder also covers the new row.
				String subUserPref = getSubjectOrderUserPref(projectId, pSubId);

				// reorders the subjects under the parent according to the user preference
				String query = QueryReader
						.getDBQuery("com.brivonix.mappingmanager.dao.subjdao.updatesubjordafterinsert")
						.replace("%SUBJECT_COLUMN_FILTER%", subUserPref);
				// The placeholders are filled as text rather than bound. Each '?' is replaced in
				// order: the first gets the project, the second the parent. Parsing to int first
				// means only digits reach the SQL; for example " 4 " becomes "4" after trim and
				// "-1" stays -1. The filter text contains no '?', because getSubjectOrderUserPref
				// returns only fixed literals.
				query = StringUtils.replaceOnce(query, "?", String.valueOf(Integer.parseInt(projectId)));
				query = StringUtils.replaceOnce(query, "?", String.valueOf(Integer.parseInt(pSubId.trim())));
				HashMap<String, Object> results = ApplicationUtil.executeDMLQuery(con, query);
				// The CallableStatement from the DML helper is kept in cstm so that finally can
				// release it.
				cstm = (CallableStatement) results.get("CallableStatement");

				// Success depends only on the insert count, not on the reorder. On success the
				// caller receives the new id as the user object.
				if (i > 0) {
					reqStatus.setUserObject(subId);
					reqStatus.setRequestSuccess(true);
					return reqStatus;
				} else {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
					return reqStatus;
				}
			} else {
				ADSConnectionPool.release(rs, pstm);
				// Only the changed description and the modifier are written on this path.
				// createdBy is passed as the modifier, and the name, description and user fields
				// stay as they are.
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.subjectdao.updtsubdtlswhrsid"));
				pstm.setString(1, changedDesr);
				pstm.setString(2, createdBy);
				pstm.setInt(3, Integer.parseInt(oldSubid));
				int j = pstm.executeUpdate();
				if (j > 0) {
					// On update the existing oldSubid is returned.
					reqStatus.setUserObject(oldSubid);
					reqStatus.setRequestSuccess(true);
					return reqStatus;
				}

				else {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
					return reqStatus;

				}

			}
		} catch (SQLException e) {
			// SQL failures become a -100 status instead of an exception. DaoException and runtime
			// exceptions still propagate.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured During Method insertSub ", e);
			return reqStatus;
		} finally {
			// closing the connection and resultset opened inside this method
			ADSConnectionPool.release(rs, pstm, con);
			// cstm is released separately because it is set only when the insert path ran the
			// reorder.
			ADSConnectionPool.release(cstm);
		}
	}

	/**
	 * 
	 * @param subName
	 * @return subName with some regex character are replaced with '_'
	 */
	public String replaceSubName(String subName) {
		// Each listed punctuation character becomes '_' and everything else is copied. For
		// example, "a.b(c)" gives "a_b_c_". An empty name yields "" because the iterator starts at
		// DONE, and a null name throws from the StringCharacterIterator constructor.
		StringBuilder result = new StringBuilder();
		StringCharacterIterator iterator = new StringCharacterIterator(subName);
		for (char character = iterator.current(); character != StringCharacterIterator.DONE; character = iterator
				.next()) {

			if (character == '.') {
				result.append("_");
			} else if (character == '\\') {
				result.append("_");
			} else if (character == '*') {
				result.append("_");
			} else if (character == '?') {
				result.append("_");
			} else if (character == '+') {
				result.append("_");
			} else if (character == '&') {
				result.append("_");
			} else if (character == ':') {
				result.append("_");
			} else if (character == '{') {
				result.append("_");
			} else if (character == '}') {
				result.append("_");
			} else if (character == '[') {
				result.append("_");
			} else if (character == ']') {
				result.append("_");
			} else if (character == '(') {
				result.append("_");
			} else if (character == ')') {
				result.append("_");
			} else if (character == '^') {
				result.append("_");
			} else if (character == '$') {
				result.append("_");
			} else if (character == '=') {
				result.append("_");
			} else if (character == '@') {
				result.append("_");
			} else if (character == '#') {
				result.append("_");
			} else if (character == '%') {
				result.append("_");
			} else if (character == '>') {
				result.append("_");
			} else if (character == '<') {
				result.append("_");
			} else if (character == '!') {
				result.append("_");
			} else if (character == '~') {
				result.append("_");
			} else if (character == '`') {
				result.append("_");
			} else if (character == ',') {
				result.append("_");
			} else if (character == '|') {
				result.append("_");
			} else if (character == '/') {
				result.append("_");
			} else {
				result.append(character);
			}

		}
		return result.toString();
	}

	/**
	 * to update the subject area details for a subarea Id
	 */
	public boolean updateSubjectArea(SubjectVo subjectVo) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean isSubjectAreaUpdated = false;
		String lastmodifiedBy = subjectVo.getLastUpdatedBy();
		CommonDao commonDao = new CommonDao();
		// The modification time is taken before the connection is opened.
		Timestamp timeStamp = commonDao.getDateTime();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.subjectdao.updatesubjdtls"));
			pstm.setString(1, subjectVo.getsubName());
			pstm.setString(2, subjectVo.getsubDesc());
			pstm.setString(3, lastmodifiedBy);
			pstm.setTimestamp(4, timeStamp);
			pstm.setString(5, subjectVo.getSubUserField1());
			pstm.setString(6, subjectVo.getSubUserField2());
			pstm.setString(7, subjectVo.getSubUserField3());
			pstm.setString(8, subjectVo.getSubUserField4());
			pstm.setString(9, subjectVo.getSubUserField5());
			pstm.setString(10, subjectVo.getSubUserField6());
			pstm.setString(11, subjectVo.getSubUserField7());
			pstm.setString(12, subjectVo.getSubUserField8());
			pstm.setString(13, subjectVo.getSubUserField9());
			pstm.setString(14, subjectVo.getSubUserField10());
			pstm.setString(15, subjectVo.getSubUserField11());
			pstm.setString(16, subjectVo.getSubUserField12());
			pstm.setString(17, subjectVo.getSubUserField13());
			pstm.setString(18, subjectVo.getSubUserField14());
			pstm.setString(19, subjectVo.getSubUserField15());
			// A null or non-numeric subId throws NumberFormatException, which the SQLException
			// handler below does not catch.
			pstm.setInt(20, Integer.parseInt(subjectVo.getsubId()));
			int updatedRows = pstm.executeUpdate();
			// The method returns true only if at least one row matched the id. An unknown id
			// returns false rather than throwing.
			isSubjectAreaUpdated = updatedRows > 0;
		} catch (SQLException sQLException) {
			logger.error("Exception Occured During Method updateSubjectArea", sQLException);
			// Unlike insertSub, SQL failures here are rethrown as DaoException carrying the driver
			// message.
			throw new DaoException("Exception occured in method : updateSubjectArea"
					+ "  class : SubjectDao    " + sQLException.getMessage());
		} finally {
			// closing the connection and resultset opened inside this method
			ADSConnectionPool.release(null, pstm, con);
		}
		return isSubjectAreaUpdated;
	}

	/**
	 * this method get the all subjects mapped to a project Used to get the
	 * subjects from the model
	 */
	public Map<String, SubjectVo> getAllSubjectsInProject(String projId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, SubjectVo> subjectDetailsMap = new WeakHashMap<>();
		SubjectVo subjectVo = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.subjectdao.selallsubdtls"));
			// The fetch size of 1000 is a hint for how many rows the driver fetches per round
			// trip; it does not limit the result.
			pstm.setFetchSize(1000);
			pstm.setInt(1, Integer.parseInt(projId));
			rs = pstm.executeQuery();

			while (rs.next()) {
				subjectVo = new SubjectVo();
				subjectVo.setsubId(rs.getString("SUBJECT_ID"));
				subjectVo.setsubName(rs.getString("SUBJECT_NAME"));
				subjectVo.setsubDesc(rs.getString("SUBJECT_DESCRIPTION"));
				subjectVo.setSubUserField1(rs.getString("USER_FIELD1"));
				subjectVo.setSubUserField2(rs.getString("USER_FIELD2"));
				subjectVo.setSubUserField3(rs.getString("USER_FIELD3"));
				subjectVo.setSubUserField4(rs.getString("USER_FIELD4"));
				subjectVo.setSubUserField5(rs.getString("USER_FIELD5"));
				subjectVo.setSubUserField6(rs.getString("USER_FIELD6"));
				subjectVo.setSubUserField7(rs.getString("USER_FIELD7"));
				subjectVo.setSubUserField8(rs.getString("USER_FIELD8"));
				subjectVo.setSubUserField9(rs.getString("USER_FIELD9"));
				subjectVo.setSubUserField10(rs.getString("USER_FIELD10"));
				subjectVo.setSubUserField11(rs.getString("USER_FIELD11"));
				subjectVo.setSubUserField12(rs.getString("USER_FIELD12"));
				subjectVo.setSubUserField13(rs.getString("USER_FIELD13"));
				subjectVo.setSubUserField14(rs.getString("USER_FIELD14"));
				subjectVo.setSubUserField15(rs.getString("USER_FIELD15"));
				subjectVo.setCreatedBy(rs.getString("CREATED_BY"));
				subjectVo.setCreateDateTime(rs.getString("CREATED_DATE_TIME"));
				subjectVo.setLastUpdatedBy(rs.getString("LAST_MODIFIED_BY"));
				subjectVo.setLastUpdateDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				// Rows that share a SUBJECT_ID overwrite earlier entries, so the map holds one
				// value per id.
				subjectDetailsMap.put(subjectVo.getsubId(), subjectVo);
			}

		} catch (SQLException sQLException) {
			// The message is passed through escapeJava because it contains the caller-supplied
			// projId.
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured During Method getAllSubjectsInProject for projectId " + projId),
					sQLException);
			throw new DaoException("Exception occured in method : getAllSubjectsInProject"
					+ "  class : SubjectDao projectId:" + projId + "   " + sQLException.getMessage());
		} finally {
			// closing the connection and resultset opened inside this method
			ADSConnectionPool.release(rs, pstm, con);
		}
		return subjectDetailsMap;
	}

	/**
	 * The preference is expected as a column and an order separated by one whitespace character.
	 * The result is always built from fixed literals, so insertSub can paste it into SQL. For
	 * example, "modified_date desc" becomes "LAST_MODIFIED_DATE_TIME  DESC" (two spaces), while an
	 * absent or unrecognised preference gives "SUBJECT_CUSTOM_ORDER".
	 */
	public String getSubjectOrderUserPref(String projectId, String pSubjId) {

		MappingHelper mappingHelper = new MappingHelper();
		String subUserPref = mappingHelper.getSubjectOrderingPref(projectId, pSubjId);
		if (subUserPref != null) {
			// The split is on a single whitespace character. "SUBJECT_NAME  ASC" therefore yields
			// an empty second element and falls back to custom order, and a value with no
			// whitespace makes subUserPrefs[1] throw ArrayIndexOutOfBoundsException.
			String[] subUserPrefs = subUserPref.split("\\s");
			String sortByOrd = subUserPrefs[1];
			String sortByCol = subUserPrefs[0];
			// RANDOM_ORDER returns the custom-order column alone, without a direction.
			if (sortByOrd.equalsIgnoreCase("RANDOM_ORDER")) {
				return "SUBJECT_CUSTOM_ORDER";
			} else {
				// The direction is matched case-insensitively and rewritten in upper case, so
				// "asc" becomes "ASC".
				if (sortByOrd.equalsIgnoreCase("ASC")) {
					sortByOrd = "ASC";
				} else if (sortByOrd.equalsIgnoreCase("DESC")) {
					sortByOrd = "DESC";
				} else {
					return "SUBJECT_CUSTOM_ORDER";
				}
				// Short names such as MODIFIED_BY or CREATED_DATE map to their column names. The
				// full column names are accepted as well, and anything else falls back to custom
				// order.
				if (sortByCol.equalsIgnoreCase("SUBJECT_NAME")) {
					sortByCol = "SUBJECT_NAME";
				} else if (sortByCol.equalsIgnoreCase("CREATED_BY")) {
					sortByCol = "CREATED_BY";
				} else if (sortByCol.equalsIgnoreCase("MODIFIED_BY")) {
					sortByCol = "LAST_MODIFIED_BY";
				} else if (sortByCol.equalsIgnoreCase("CREATED_DATE")) {
					sortByCol = "CREATED_DATE_TIME";
				} else if (sortByCol.equalsIgnoreCase("MODIFIED_DATE")) {
					sortByCol = "LAST_MODIFIED_DATE_TIME";
				} else if (sortByCol.equalsIgnoreCase("LAST_MODIFIED_BY")) {
					sortByCol = "LAST_MODIFIED_BY";
				} else if (sortByCol.equalsIgnoreCase("CREATED_DATE_TIME")) {
					sortByCol = "CREATED_DATE_TIME";
				} else if (sortByCol.equalsIgnoreCase("LAST_MODIFIED_DATE_TIME")) {
					sortByCol = "LAST_MODIFIED_DATE_TIME";
				} else if (sortByCol.equalsIgnoreCase("SUBJECT_CUSTOM_ORDER")) {
					sortByCol = "SUBJECT_CUSTOM_ORDER";
				} else {
					return "SUBJECT_CUSTOM_ORDER";
				}

				return sortByCol + "  " + sortByOrd;
			}

		}
		return "SUBJECT_CUSTOM_ORDER";
	}

}
