/*
 * Compares two mapping specifications, each named by a project id and a map id, and sorts their
 * rows into matching, differing and one-sided groups. Both methods borrow a pooled connection and
 * load the SQL by key through QueryReader. They bind the four ids into 24 placeholders in the
 * order compareQuery lays out, and turn each result row into a pair of MappingSpecificationVo
 * objects read from fixed column positions. The row's leading tag picks the group, and the three
 * groups are returned under the keys "Equal", "Diff" and "Unique". compareMapSpec reads every row;
 * compareMapSpec1 reads one 25-row page through a scrollable cursor.
 */
package com.brivonix.mappingmanager.dao;

import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>
 * The class <code>MapCompareDao</code> provides about the comparison of maps.
 * </p>
 */
public class MapCompareDAO {
	private static final Logger logger = LogManager.getLogger(MapCompareDAO.class);
	/**
	 * Created with each DAO instance; within this class only the constructor reads it, because the
	 * comparison loops each declare their own local CommonDao.
	 */
	CommonDao commonDao = new CommonDao();
	/**
	 * Fixed at construction time, so an instance kept for a long while still holds the value from
	 * when it was built, not a current one.
	 */
	java.sql.Timestamp timeStamp;

	public MapCompareDAO() {
		timeStamp = commonDao.getDateTime();
	}

	/**
	 * Four SELECTs joined by UNION, each returning a tag followed by a map-1 half and a map-2 half
	 * of 64 columns each. '=' pairs rows that agree on every compared column, which is all except
	 * the ids, sequence id and audit columns; where ISNULL is used, NULL matches NULL. '<>' pairs
	 * rows that share source and target system, table and column but differ elsewhere. The last
	 * two branches list rows of one map that lack a source or a target match in the other, and
	 * cross join them with one row of literals (TOP 1) that fills the absent half.
	 */
	public static final String compareQuery = "SELECT '=' OPERATOR, MAP1.*, MAP2.* "
			+ "FROM MAPPING_SPECIFICATION MAP1 " + " JOIN MAPPING_SPECIFICATION MAP2 " + "ON "
			+ " MAP1.SRC_SYSTEM_ID = MAP2.SRC_SYSTEM_ID "
			+ " AND MAP1.SRC_SYSTEM_NAME = MAP2.SRC_SYSTEM_NAME "
			+ " AND MAP1.SRC_SYSTEM_ENVIRONMENT_NAME = MAP2.SRC_SYSTEM_ENVIRONMENT_NAME "
			+ " AND MAP1.SRC_TABLE_NAME = MAP2.SRC_TABLE_NAME "
			+ " AND MAP1.SRC_COLUMN_NAME = MAP2.SRC_COLUMN_NAME " + " AND MAP1.TGT_SYSTEM_ID = MAP2.TGT_SYSTEM_ID "
			+ " AND MAP1.TGT_SYSTEM_NAME = MAP2.TGT_SYSTEM_NAME "
			+ " AND MAP1.TGT_SYSTEM_ENVIRONMENT_NAME = MAP2.TGT_SYSTEM_ENVIRONMENT_NAME "
			+ " AND MAP1.TGT_TABLE_NAME = MAP2.TGT_TABLE_NAME " + " AND MAP1.TGT_COLUMN_NAME = MAP2.TGT_COLUMN_NAME "
			+ " AND MAP1.SRC_COL_DATATYPE = MAP2.SRC_COL_DATATYPE " + " AND MAP1.SRC_COL_LENGTH = MAP2.SRC_COL_LENGTH "
			+ " AND MAP1.SRC_COL_PRECISION = MAP2.SRC_COL_PRECISION " + " AND MAP1.SRC_COL_SCALE = MAP2.SRC_COL_SCALE "
			+ " AND MAP1.SRC_COL_DB_DEFAULT_VALUE = MAP2.SRC_COL_DB_DEFAULT_VALUE " + " AND MAP1.SRC_COL_DEF = "
			+ "MAP2.SRC_COL_DEF " + " AND MAP1.SRC_COL_IDENTITY_FLAG = MAP2.SRC_COL_IDENTITY_FLAG "
			+ " AND MAP1.SRC_PRIMARY_KEY_FLAG = MAP2.SRC_PRIMARY_KEY_FLAG "
			+ " AND MAP1.SRC_COL_NULLABLE_FLAG = MAP2.SRC_COL_NULLABLE_FLAG " + " AND MAP1.SRC_PERCENT_NULL_VALUE = "
			+ "MAP2.SRC_PERCENT_NULL_VALUE " + " AND MAP1.SRC_NATURAL_KEY_FLAG = MAP2.SRC_NATURAL_KEY_FLAG "
			+ " AND MAP1.SRC_MIN_VALUE = MAP2.SRC_MIN_VALUE " + " AND MAP1.SRC_MAX_VALUE = MAP2.SRC_MAX_VALUE "
			+ " AND MAP1.TGT_COL_DATATYPE = MAP2.TGT_COL_DATATYPE " + " AND MAP1.TGT_COL_LENGTH = MAP2.TGT_COL_LENGTH "
			+ " AND MAP1.TGT_COL_PRECISION = MAP2.TGT_COL_PRECISION " + " AND MAP1.TGT_COL_SCALE = MAP2.TGT_COL_SCALE "
			+ " AND MAP1.TGT_COL_ETL_DEFAULT_VALUE = MAP2.TGT_COL_ETL_DEFAULT_VALUE "
			+ " AND MAP1.TGT_COL_DEF = MAP2.TGT_COL_DEF "
			+ " AND MAP1.TGT_NATURAL_KEY_FLAG = MAP2.TGT_NATURAL_KEY_FLAG "
			+ " AND MAP1.TGT_PRIMARY_KEY_FLAG = MAP2.TGT_PRIMARY_KEY_FLAG "
			+ " AND MAP1.TRNSF_LOOKUP_CONDITION = MAP2.TRNSF_LOOKUP_CONDITION "
			+ " AND MAP1.BUSINESS_RULE = MAP2.BUSINESS_RULE "
			+ " AND MAP1.COL_MAP_COMPLETE_FLAG = MAP2.COL_MAP_COMPLETE_FLAG "
			+ " AND MAP1.EXTENDED_BUS_RULE = MAP2.EXTENDED_BUS_RULE  AND "
			+ "MAP1.USER_DEFINATION1 = MAP2.USER_DEFINATION1 " + " AND MAP1.USER_DEFINATION2 = MAP2.USER_DEFINATION2 "
			+ " AND MAP1.USER_DEFINATION3 = MAP2.USER_DEFINATION3 "
			+ " AND MAP1.USER_DEFINATION4 = MAP2.USER_DEFINATION4 "
			+ " AND ISNULL(MAP1.USER_DEFINATION5, '') = ISNULL(MAP2.USER_DEFINATION5, '')"
			+ " AND ISNULL(MAP1.TGT_COL_NULLABLE_FLAG, '') = ISNULL(MAP2.TGT_COL_NULLABLE_FLAG, '')"
			+ " AND ISNULL(MAP1.USER_DEFINATION6, '') = ISNULL(MAP2.USER_DEFINATION6, '') "
			+ " AND ISNULL(MAP1.USER_DEFINATION7, '') = ISNULL(MAP2.USER_DEFINATION7, '') "
			+ " AND ISNULL(MAP1.USER_DEFINATION8, '') = ISNULL(MAP2.USER_DEFINATION8, '') "
			+ " AND ISNULL(MAP1.USER_DEFINATION9, '') = ISNULL(MAP2.USER_DEFINATION9, '') "
			+ " AND ISNULL(MAP1.USER_DEFINATION10, '') = ISNULL(MAP2.USER_DEFINATION10, '') "
			+ " AND ISNULL(MAP1.MAP_SPECROWCOMMENTS, '') = ISNULL(MAP2.MAP_SPECROWCOMMENTS, '') "
			+ " AND ISNULL(MAP1.SRC_SDI_FLAG, '') = ISNULL(MAP2.SRC_SDI_FLAG, '') "
			+ " AND ISNULL(MAP1.SRC_SDI_DESCRIPTION, '') = ISNULL(MAP2.SRC_SDI_DESCRIPTION, '')"
			+ " AND ISNULL(MAP1.TGT_SDI_FLAG, '') = ISNULL(MAP2.TGT_SDI_FLAG, '')"
			+ " AND ISNULL(MAP1.TGT_SDI_DESCRIPTION, '') = ISNULL(MAP2.TGT_SDI_DESCRIPTION, '')"
			+ " AND ISNULL(MAP1.LOOKUP_ON, '') = ISNULL(MAP2.LOOKUP_ON, '') "
			+ " AND ISNULL(MAP1.TGT_LOGICAL_COLUMN_NAME, '') = ISNULL(MAP2.TGT_LOGICAL_COLUMN_NAME, '') "
			+ " AND ISNULL(MAP1.SRC_LOGICAL_COLUMN_NAME, '') = ISNULL(MAP2.SRC_LOGICAL_COLUMN_NAME, '') "
			+ " AND ISNULL(MAP1.TGT_COLUMN_COMMENTS, '') = ISNULL(MAP2.TGT_COLUMN_COMMENTS, '') "
			+ " AND ISNULL(MAP1.SRC_COLUMN_COMMENTS, '') = ISNULL(MAP2.SRC_COLUMN_COMMENTS, '') "
			+ " AND MAP1.ROW_ORDER = MAP2.ROW_ORDER "

			+ " WHERE MAP1.PROJ_ID = ? AND MAP2.PROJ_ID = ? AND MAP1.MAP_ID = ? AND MAP2.MAP_ID = ? "

			+ "UNION "
			+ "SELECT '<>' OPERATOR,   MAP1.*,   MAP2.* "
			+ "FROM MAPPING_SPECIFICATION MAP1 " + "JOIN MAPPING_SPECIFICATION MAP2 " + "ON "
			+ "MAP1.SRC_SYSTEM_ID                = MAP2.SRC_SYSTEM_ID "
			+ "AND MAP1.SRC_SYSTEM_NAME             = MAP2.SRC_SYSTEM_NAME "
			+ "AND MAP1.SRC_SYSTEM_ENVIRONMENT_NAME = MAP2.SRC_SYSTEM_ENVIRONMENT_NAME "
			+ "AND MAP1.SRC_TABLE_NAME              = MAP2.SRC_TABLE_NAME "
			+ "AND MAP1.SRC_COLUMN_NAME             = MAP2.SRC_COLUMN_NAME "
			+ "AND MAP1.TGT_SYSTEM_ID               = MAP2.TGT_SYSTEM_ID "
			+ "AND MAP1.TGT_SYSTEM_NAME             = MAP2.TGT_SYSTEM_NAME "
			+ "AND MAP1.TGT_SYSTEM_ENVIRONMENT_NAME = MAP2.TGT_SYSTEM_ENVIRONMENT_NAME "
			+ "AND MAP1.TGT_TABLE_NAME              = MAP2.TGT_TABLE_NAME "
			+ "AND MAP1.TGT_COLUMN_NAME             = MAP2.TGT_COLUMN_NAME "
			+ "AND (MAP1.SRC_COL_DATATYPE          <> MAP2.SRC_COL_DATATYPE "
			+ "OR MAP1.SRC_COL_LENGTH              <> MAP2.SRC_COL_LENGTH "
			+ "OR MAP1.SRC_COL_PRECISION           <> MAP2.SRC_COL_PRECISION "
			+ "OR MAP1.SRC_COL_SCALE               <> MAP2.SRC_COL_SCALE "
			+ "OR MAP1.SRC_COL_DB_DEFAULT_VALUE    <> MAP2.SRC_COL_DB_DEFAULT_VALUE "
			+ "OR MAP1.SRC_COL_DEF        <> MAP2.SRC_COL_DEF "
			+ "OR MAP1.SRC_COL_IDENTITY_FLAG       <> MAP2.SRC_COL_IDENTITY_FLAG "
			+ "OR MAP1.SRC_PRIMARY_KEY_FLAG <>  MAP2.SRC_PRIMARY_KEY_FLAG "
			+ " OR MAP1.SRC_COL_NULLABLE_FLAG       <> MAP2.SRC_COL_NULLABLE_FLAG "
			+ "OR MAP1.SRC_PERCENT_NULL_VALUE      <> MAP2.SRC_PERCENT_NULL_VALUE "
			+ "OR MAP1.SRC_NATURAL_KEY_FLAG        <> MAP2.SRC_NATURAL_KEY_FLAG "
			+ "OR MAP1.SRC_MIN_VALUE               <> MAP2.SRC_MIN_VALUE "
			+ "OR MAP1.SRC_MAX_VALUE               <> MAP2.SRC_MAX_VALUE "
			+ "OR MAP1.TGT_COL_DATATYPE            <> MAP2.TGT_COL_DATATYPE "
			+ "OR MAP1.TGT_COL_LENGTH              <> MAP2.TGT_COL_LENGTH "
			+ "OR MAP1.TGT_COL_PRECISION           <> MAP2.TGT_COL_PRECISION "
			+ "OR MAP1.TGT_COL_SCALE               <> MAP2.TGT_COL_SCALE "
			+ "OR MAP1.TGT_COL_ETL_DEFAULT_VALUE   <> MAP2.TGT_COL_ETL_DEFAULT_VALUE "
			+ "OR MAP1.TGT_COL_DEF        <> MAP2.TGT_COL_DEF "
			+ "OR MAP1.TGT_NATURAL_KEY_FLAG        <> MAP2.TGT_NATURAL_KEY_FLAG "
			+ "OR MAP1.TGT_PRIMARY_KEY_FLAG        <> MAP2.TGT_PRIMARY_KEY_FLAG "
			+ "OR MAP1.TRNSF_LOOKUP_CONDITION      <> MAP2.TRNSF_LOOKUP_CONDITION "
			+ "OR MAP1.BUSINESS_RULE               <> MAP2.BUSINESS_RULE "
			+ "OR MAP1.COL_MAP_COMPLETE_FLAG       <> MAP2.COL_MAP_COMPLETE_FLAG "
			+ "OR MAP1.EXTENDED_BUS_RULE           <> MAP2.EXTENDED_BUS_RULE "
			+ "OR MAP1.USER_DEFINATION1            <> MAP2.USER_DEFINATION1 "
			+ "OR MAP1.USER_DEFINATION2            <> MAP2.USER_DEFINATION2 "
			+ "OR MAP1.USER_DEFINATION3            <> MAP2.USER_DEFINATION3 "
			+ "OR MAP1.USER_DEFINATION4            <> MAP2.USER_DEFINATION4 "
			+ "OR MAP1.USER_DEFINATION5            <> MAP2.USER_DEFINATION5 "
			+ "OR MAP1.TGT_COL_NULLABLE_FLAG       <> MAP2.TGT_COL_NULLABLE_FLAG "
			+ "OR MAP1.USER_DEFINATION6            <> MAP2.USER_DEFINATION6 "
			+ "OR MAP1.USER_DEFINATION7            <> MAP2.USER_DEFINATION7 "
			+ "OR MAP1.USER_DEFINATION8            <> MAP2.USER_DEFINATION8 "
			+ "OR MAP1.USER_DEFINATION9            <> MAP2.USER_DEFINATION9 "
			+ "OR MAP1.USER_DEFINATION10           <> MAP2.USER_DEFINATION10 "
			+ "OR MAP1.MAP_SPECROWCOMMENTS         <> MAP2.MAP_SPECROWCOMMENTS "
			+ "OR MAP1.SRC_SDI_FLAG                <> MAP2.SRC_SDI_FLAG "
			+ "OR MAP1.SRC_SDI_DESCRIPTION         <> MAP2.SRC_SDI_DESCRIPTION "
			+ "OR MAP1.TGT_SDI_FLAG                <> MAP2.TGT_SDI_FLAG "
			+ "OR MAP1.TGT_SDI_DESCRIPTION         <> MAP2.TGT_SDI_DESCRIPTION "
			+ "OR MAP1.LOOKUP_ON               <> MAP2.LOOKUP_ON "
			+ "OR MAP1.TGT_LOGICAL_COLUMN_NAME     <> MAP2.TGT_LOGICAL_COLUMN_NAME "
			+ "OR MAP1.SRC_LOGICAL_COLUMN_NAME"
			+ "     <> MAP2.SRC_LOGICAL_COLUMN_NAME OR MAP1.TGT_COLUMN_COMMENTS         <> MAP2.TGT_COLUMN_COMMENTS "
			+ "OR MAP1.SRC_COLUMN_COMMENTS     "
			+ "    <> MAP2.SRC_COLUMN_COMMENTS OR MAP1.ROW_ORDER                   <> MAP2.ROW_ORDER ) "

			+ "WHERE " + "MAP1.PROJ_ID                   = ?" + " AND MAP2.PROJ_ID                     = ?"
			+ " AND MAP1.MAP_ID                      = ?"
			+ " AND MAP2.MAP_ID                      = ?"

			+ " UNION SELECT 'NOT IN MAP 2',   * "
			+ "FROM   (SELECT MAP1.*   FROM MAPPING_SPECIFICATION MAP1   WHERE NOT EXISTS     "
			+ "(SELECT 1     FROM MAPPING_SPECIFICATION MAP2     WHERE MAP1.TGT_SYSTEM_ID             = MAP2.TGT_SYSTEM_ID     "
			+ "AND MAP1.TGT_SYSTEM_NAME             = MAP2.TGT_SYSTEM_NAME     "
			+ "AND MAP1.TGT_SYSTEM_ENVIRONMENT_NAME = MAP2.TGT_SYSTEM_ENVIRONMENT_NAME     "
			+ "AND MAP1.TGT_TABLE_NAME              = MAP2.TGT_TABLE_NAME     "
			+ "AND MAP1.TGT_COLUMN_NAME             = MAP2.TGT_COLUMN_NAME     "
			+ "AND MAP2.PROJ_ID                     = ?     AND MAP2.MAP_ID                      = ?     )   "
			+ "AND MAP1.PROJ_ID = ?   "
			+ "AND MAP1.MAP_ID  = ?   UNION   SELECT MAP1.*   FROM MAPPING_SPECIFICATION MAP1   "
			+ "WHERE NOT EXISTS     (SELECT 1     FROM MAPPING_SPECIFICATION MAP2     WHERE MAP1.SRC_SYSTEM_ID             = MAP2.SRC_SYSTEM_ID     "
			+ "AND MAP1.SRC_SYSTEM_NAME             = MAP2.SRC_SYSTEM_NAME     "
			+ "AND MAP1.SRC_SYSTEM_ENVIRONMENT_NAME = MAP2.SRC_SYSTEM_ENVIRONMENT_NAME     "
			+ "AND MAP1.SRC_TABLE_NAME              = MAP2.SRC_TABLE_NAME     AND MAP1.SRC_COLUMN_NAME             = MAP2.SRC_COLUMN_NAME     "
			+ "AND MAP2.PROJ_ID                     = ?     "
			+ "AND MAP2.MAP_ID                      = ?     )   AND MAP1.PROJ_ID = ?   AND MAP1.MAP_ID  = ?   ) A,   "
			+ "(SELECT TOP 1 -1000 AS PROJ_ID,                 -1000 AS MAP_ID,                 -1000 AS MAP_SEQ_ID,     "
			+ "'-1000'           AS EXTENDED_BUS_RULE,     '-1000'           AS SRC_SYSTEM_ID,     '-1000'           "
			+ "AS SRC_SYSTEM_NAME,     '-1000'           AS SRC_SYSTEM_ENVIRONMENT_NAME,     '-1000'        "
			+ "   AS SRC_TABLE_NAME,     '-1000'           AS SRC_COLUMN_NAME,     '-1000'           "
			+ "AS SRC_COL_DATATYPE,     '-1000'           AS SRC_COL_LENGTH,     '-1000'           AS SRC_COL_PRECISION, "
			+ "    '-1000'           AS SRC_COL_SCALE,     '-1000'           AS SRC_COL_DB_DEFAULT_VALUE,     '-1000'   "
			+ "        AS SRC_COL_DEF,     '-1000'           AS SRC_COL_IDENTITY_FLAG,     '-1000'    "
			+ "       AS SRC_PRIMARY_KEY_FLAG,     '-1000'           AS SRC_COL_NULLABLE_FLAG,   "
			+ "  '-1000'           AS SRC_PERCENT_NULL_VALUE,     '-1000'           AS SRC_NATURAL_KEY_FLAG,    "
			+ " '-1000'           AS SRC_MIN_VALUE,     ''                AS SRC_MAX_VALUE,     '-1000'           "
			+ "AS TGT_SYSTEM_ID,     '-1000'           AS TGT_SYSTEM_NAME,     '-1000'           "
			+ "AS TGT_SYSTEM_ENVIRONMENT_NAME,     '-1000'           AS TGT_TABLE_NAME,     '-1000' "
			+ "          AS TGT_COLUMN_NAME,     '-1000'           AS TGT_COL_DATATYPE,     '-1000'           "
			+ "AS TGT_COL_LENGTH,     '-1000'           AS TGT_COL_PRECISION,     '-1000'           AS TGT_COL_SCALE,    "
			+ " '-1000'           AS TGT_COL_ETL_DEFAULT_VALUE,     '-1000'           AS TGT_COL_DEF,     '-1000'  "
			+ "         AS TGT_NATURAL_KEY_FLAG,     '-1000'           AS TGT_PRIMARY_KEY_FLAG,     '-1000'           "
			+ "AS TRNSF_LOOKUP_CONDITION,     '-1000'           AS BUSINESS_RULE,     '-1000'           "
			+ "AS COL_MAP_COMPLETE_FLAG,     '-1000'           AS LAST_MODIFIED_BY,     NULL              "
			+ "AS LAST_MODIFIED_DATE_TIME,     '-1000'           AS CREATED_BY,     NULL              "
			+ "AS CREATED_DATETIME,     NULL              AS USER_DEFINATION1,   "
			+ "  NULL              AS USER_DEFINATION2,     NULL              AS USER_DEFINATION3,     NULL        "
			+ "      AS USER_DEFINATION4,     NULL              AS USER_DEFINATION5 ,     '-1000'        "
			+ "   AS TGT_COL_NULLABLE_FLAG,     NULL              AS USER_DEFINATION6,     NULL             "
			+ " AS USER_DEFINATION7,     NULL              AS USER_DEFINATION8,     NULL              "
			+ "AS USER_DEFINATION9,     NULL              AS USER_DEFINATION10,     NULL              "
			+ "AS MAP_SPECROWCOMMENTS,     NULL              AS SRC_SDI_FLAG,     NULL              "
			+ "AS SRC_SDI_DESCRIPTION,     NULL              AS TGT_SDI_FLAG,     NULL              "
			+ "AS TGT_SDI_DESCRIPTION,     NULL              AS LOOKUP_ON,     "
			+ "NULL              AS TGT_LOGICAL_COLUMN_NAME,     NULL              AS SRC_LOGICAL_COLUMN_NAME,     "
			+ "NULL              AS TGT_COLUMN_COMMENTS,     NULL              AS SRC_COLUMN_COMMENTS,     NULL              AS ROW_ORDER   "
			+ "FROM MAPPING_SPECIFICATION   ) B "

			+ "UNION SELECT 'NOT IN MAP 1',   * "
			+ "FROM   (SELECT TOP 1 -1000 AS PROJ_ID,                 -1000 AS MAP_ID,                 -1000 AS MAP_SEQ_ID,     "
			+ "'-1000'           AS EXTENDED_BUS_RULE,     '-1000'           AS SRC_SYSTEM_ID,     '-1000'           "
			+ "AS SRC_SYSTEM_NAME,     '-1000'           AS SRC_SYSTEM_ENVIRONMENT_NAME,     '-1000'   "
			+ "        AS SRC_TABLE_NAME,     '-1000'           AS SRC_COLUMN_NAME,     '-1000'          "
			+ " AS SRC_COL_DATATYPE,     '-1000'           AS SRC_COL_LENGTH,     '-1000'           AS SRC_COL_PRECISION"
			+ ",     '-1000'           AS SRC_COL_SCALE,     '-1000'           AS SRC_COL_DB_DEFAULT_VALUE, "
			+ "    '-1000'           AS SRC_COL_DEF,     '-1000'           AS SRC_COL_IDENTITY_FLAG,     '-1000' "
			+ "          AS SRC_COL_NULLABLE_FLAG,     '-1000'           AS SRC_PERCENT_NULL_VALUE,   "
			+ "  '-1000'           AS SRC_NATURAL_KEY_FLAG,     '-1000'           AS SRC_PRIMARY_KEY_FLAG,  "
			+ "   '-1000'           AS SRC_MIN_VALUE,     '-1000'           AS SRC_MAX_VALUE,     '-1000' "
			+ "          AS TGT_SYSTEM_ID,     '-1000'           AS TGT_SYSTEM_NAME,     '-1000'          "
			+ " AS TGT_SYSTEM_ENVIRONMENT_NAME,     '-1000'           AS TGT_TABLE_NAME,     '-1000'           "
			+ "AS TGT_COLUMN_NAME,     '-1000'           AS TGT_COL_DATATYPE,     '-1000'           "
			+ "AS TGT_COL_LENGTH,     '-1000'           AS TGT_COL_PRECISION,     '-1000'           AS TGT_COL_SCALE,    "
			+ " '-1000'           AS TGT_COL_ETL_DEFAULT_VALUE,     '-1000'           AS TGT_COL_DEF,     '-1000' "
			+ "          AS TGT_NATURAL_KEY_FLAG,     '-1000'           AS TGT_PRIMARY_KEY_FLAG,     '-1000'     "
			+ "      AS TRNSF_LOOKUP_CONDITION,     '-1000'           AS BUSINESS_RULE,     '-1000'          "
			+ " AS COL_MAP_COMPLETE_FLAG,     '-1000'           AS LAST_MODIFIED_BY,     NULL              "
			+ "AS LAST_MODIFIED_DATE_TIME,     '-1000'           AS CREATED_BY,     NULL              "
			+ "AS CREATED_DATETIME,     NULL              AS USER_DEFINATION1,     NULL              "
			+ "AS USER_DEFINATION2,     NULL              AS USER_DEFINATION3,     NULL              "
			+ "AS USER_DEFINATION4,     NULL              AS USER_DEFINATION5,     '-1000'           "
			+ "AS TGT_COL_NULLABLE_FLAG,     NULL              AS USER_DEFINATION6,     NULL              "
			+ "AS USER_DEFINATION7,     NULL              AS USER_DEFINATION8,     NULL              "
			+ "AS USER_DEFINATION9,     NULL              AS USER_DEFINATION10,     NULL          "
			+ "    AS MAP_SPECROWCOMMENTS,     NULL              AS SRC_SDI_FLAG,     NULL              "
			+ "AS SRC_SDI_DESCRIPTION,     NULL              AS TGT_SDI_FLAG,     NULL              "
			+ "AS TGT_SDI_DESCRIPTION,     NULL              AS LOOKUP_ON,     NULL              "
			+ "AS TGT_LOGICAL_COLUMN_NAME,     NULL              AS SRC_LOGICAL_COLUMN_NAME,     NULL              "
			+ "AS TGT_COLUMN_COMMENTS,     NULL              AS SRC_COLUMN_COMMENTS,     NULL              "
			+ "AS ROW_ORDER   FROM MAPPING_SPECIFICATION   ) A,   (SELECT MAP2.*   "
			+ "FROM MAPPING_SPECIFICATION MAP2   WHERE NOT EXISTS     (SELECT 1     FROM MAPPING_SPECIFICATION MAP1   "
			+ "  WHERE MAP1.TGT_SYSTEM_ID             = MAP2.TGT_SYSTEM_ID     AND MAP1.TGT_SYSTEM_NAME "
			+ "            = MAP2.TGT_SYSTEM_NAME     AND MAP1.TGT_SYSTEM_ENVIRONMENT_NAME = MAP2.TGT_SYSTEM_ENVIRONMENT_NAME   "
			+ "  AND MAP1.TGT_TABLE_NAME              = MAP2.TGT_TABLE_NAME     AND MAP1.TGT_COLUMN_NAME             = MAP2.TGT_COLUMN_NAME  "
			+ "   AND MAP1.PROJ_ID                     = ?     AND MAP1.MAP_ID                      = ?     )   "
			+ "AND MAP2.PROJ_ID = ?   AND MAP2.MAP_ID  = ?   UNION   SELECT MAP2.*   FROM MAPPING_SPECIFICATION MAP2   "
			+ "WHERE NOT EXISTS     (SELECT 1     FROM MAPPING_SPECIFICATION MAP1     WHERE MAP1.SRC_SYSTEM_ID             = MAP2.SRC_SYSTEM_ID    "
			+ " AND MAP1.SRC_SYSTEM_NAME             = MAP2.SRC_SYSTEM_NAME     AND MAP1.SRC_SYSTEM_ENVIRONMENT_NAME = MAP2.SRC_SYSTEM_ENVIRONMENT_NAME  "
			+ "   AND MAP1.SRC_TABLE_NAME              = MAP2.SRC_TABLE_NAME     AND MAP1.SRC_COLUMN_NAME             = MAP2.SRC_COLUMN_NAME   "
			+ "  AND MAP1.PROJ_ID                     = ?     AND MAP1.MAP_ID                      = ?     )   "
			+ "AND MAP2.PROJ_ID = ?   AND MAP2.MAP_ID  = ?   ) B ";

	/**
	 * The method "compareMapSpec" using for comparing the maps
	 * 
	 * @param projId1
	 *            projId of first map
	 * @param mapId1
	 *            mapId of first map
	 * 
	 * @param projId2
	 *            projId of second map
	 * @param mapId2
	 *            mapId of second map
	 * @return map holding the "Equal", "Diff" and "Unique" row pairs
	 */
	public Map compareMapSpec(String projId1, String mapId1, String projId2, String mapId2) {
		// Declared outside the try so the finally block can pass all three to
		// ADSConnectionPool.release whichever step failed; any not yet opened is still null there.
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;

		// Each group maps a map-1 value object to its paired map-2 object. If a new key equals an
		// earlier one under MappingSpecificationVo's equals, the later pair replaces the earlier
		// one.
		Map diff = new HashMap();
		Map unique = new HashMap();
		Map equal = new HashMap();
		// Filled only in the finally block, so it holds the three groups both on normal completion
		// and after an SQLException.
		Map finalReport = new HashMap();

		// Borrowing the connection, binding and reading rows all sit in one try, so an
		// SQLException at any step jumps straight to logging and release.
		try {
			con = ADSConnectionPool.getConnection();
			// The statement that runs is whatever this key resolves to. It must take 24 integer
			// parameters in the order bound below and return the tag-plus-two-halves column layout
			// the loop reads.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mapcomparedao.comparingmappings"));
			// Asks the driver to pull rows in batches of 1000; this is a transfer hint and does
			// not cap how many rows come back.
			pstm.setFetchSize(1000);
			// Placeholders 1 to 4 filter the '=' branch as map-1 project, map-2 project, map-1
			// map, map-2 map. Integer.parseInt throws NumberFormatException for a null or
			// non-numeric id. The catch below handles only SQLException, so that error reaches the
			// caller after the finally block has released resources.
			pstm.setInt(1, Integer.parseInt(projId1));
			pstm.setInt(2, Integer.parseInt(projId2));
			pstm.setInt(3, Integer.parseInt(mapId1));
			pstm.setInt(4, Integer.parseInt(mapId2));
			// 5 to 8 repeat the same four ids, in the same order, for the '<>' branch.
			pstm.setInt(5, Integer.parseInt(projId1));
			pstm.setInt(6, Integer.parseInt(projId2));
			pstm.setInt(7, Integer.parseInt(mapId1));
			pstm.setInt(8, Integer.parseInt(mapId2));

			// 9 to 16 feed the branch listing map-1 rows missing from map 2. In each of its two
			// subqueries the NOT EXISTS test takes map 2's project and map ids first, then the
			// outer filter takes map 1's.
			pstm.setInt(9, Integer.parseInt(projId2));
			pstm.setInt(10, Integer.parseInt(mapId2));
			pstm.setInt(11, Integer.parseInt(projId1));
			pstm.setInt(12, Integer.parseInt(mapId1));
			pstm.setInt(13, Integer.parseInt(projId2));
			pstm.setInt(14, Integer.parseInt(mapId2));
			pstm.setInt(15, Integer.parseInt(projId1));
			pstm.setInt(16, Integer.parseInt(mapId1));

			// 17 and 18 open the mirror branch for map-2 rows missing from map 1. Here the NOT
			// EXISTS test takes map 1's ids and the outer filter takes map 2's.
			pstm.setInt(17, Integer.parseInt(projId1));
			pstm.setInt(18, Integer.parseInt(mapId1));

			// 19 to 24 finish that branch: map 2's outer filter, then the second subquery's map-1
			// test and its map-2 filter.
			pstm.setInt(19, Integer.parseInt(projId2));
			pstm.setInt(20, Integer.parseInt(mapId2));
			pstm.setInt(21, Integer.parseInt(projId1));
			pstm.setInt(22, Integer.parseInt(mapId1));
			pstm.setInt(23, Integer.parseInt(projId2));
			pstm.setInt(24, Integer.parseInt(mapId2));

			// The whole comparison runs in one round trip; the default forward-only cursor is then
			// consumed once by the loop.
			rs = pstm.executeQuery();
			// Reassigned on every row. Each iteration builds two new objects, so pairs already
			// stored in the groups are never changed by later rows.
			MappingSpecificationVo map1, map2;
			// One iteration per result row, with no limit here, so a large comparison is converted
			// in full.
			while (rs.next()) {

				// Under compareQuery's layout this is '=' or '<>' for the matched branches and
				// 'NOT IN MAP 1' or 'NOT IN MAP 2' for the one-sided ones.
				String operator = rs.getString(1);

				// getInt returns 0 for SQL NULL, so a NULL id ends up as the string "0" after the
				// + "" conversion below; a stored 12 becomes "12".
				int projId = rs.getInt(2);
				int mapId = rs.getInt(3);
				int mapSeqId = rs.getInt(4);
				String extnBusRule = rs.getString(5);

				// Columns 2 to 42 are read by position and must follow the half's column order
				// exactly. Columns 43 to 65, the rest of the map-1 half, are not read, so those
				// fields are not copied into the value object.
				int srcSysId = rs.getInt(6);
				String srcSysName = rs.getString(7);
				String srcSysEnvName = rs.getString(8);
				String srcTabName = rs.getString(9);
				String srcColName = rs.getString(10);
				String srcColDataType = rs.getString(11);
				String srcColLen = rs.getString(12);
				String srcColPrec = rs.getString(13);
				String srcColScale = rs.getString(14);
				String srcColDBdefault = rs.getString(15);
				String srcColDef = rs.getString(16);
				String srcColIdentity = rs.getString(17);
				String srcColNullableFlag = rs.getString(18);
				String srcPercentNullValue = rs.getString(19);
				String srcNaturalKeyFlag = rs.getString(20);
				String srcMinValue = rs.getString(21);
				String srcMaxValue = rs.getString(22);

				// Read with getInt like the source system id, so a NULL target system id likewise
				// becomes "0".
				int tgtSysId = rs.getInt(23);
				String tgtSysName = rs.getString(24);
				String tgtSysEnvName = rs.getString(25);
				String tgtTabName = rs.getString(26);
				String tgtColName = rs.getString(27);
				String tgtColDataType = rs.getString(28);
				String tgtColLen = rs.getString(29);
				String tgtColPrec = rs.getString(30);
				String tgtColScale = rs.getString(31);
				String tgtColETLdefaultValue = rs.getString(32);
				String tgtColDef = rs.getString(33);
				String tgtNatualKeyFlag = rs.getString(34);
				String tgtPrimaryKeyFlag = rs.getString(35);
				String transLookUpCondition = rs.getString(36);
				String businessRule = rs.getString(37);
				String colMapCompleteFlag = rs.getString(38);

				// Audit columns; the two timestamps are turned into display strings through
				// CommonDao.getDateString rather than kept as Timestamp.
				String lastModifiedBy = rs.getString(39);
				java.sql.Timestamp lastModifiedDateTime = rs.getTimestamp(40);
				// This local CommonDao is separate from the field of the same name. A new one is
				// made for each row and is also used for the map-2 timestamps further down.
				CommonDao commonDao = new CommonDao();
				String lastModifiedDate = commonDao.getDateString(lastModifiedDateTime);
				String createdBy = rs.getString(41);
				java.sql.Timestamp createdTime = rs.getTimestamp(42);
				String createdDateTime = commonDao.getDateString(createdTime);

				// Always filled from the left half of the row. Under compareQuery, a 'NOT IN MAP
				// 1' row has the block of literals in that half, not a stored row.
				map1 = new MappingSpecificationVo();
				map1.setProjId(projId + "");
				map1.setMapId(mapId + "");
				map1.setMapSequenceId(mapSeqId + "");
				map1.setExtnBusRuleTrans(extnBusRule);

				map1.setSrcSystemId(srcSysId + "");
				map1.setSrcSystemName(srcSysName);
				map1.setSrcEnvName(srcSysEnvName);
				map1.setSourceTable(srcTabName);
				map1.setSourceColumn(srcColName);
				map1.setSrcColDataType(srcColDataType);
				map1.setSrcColLength(srcColLen);
				map1.setSrcColPrecision(srcColPrec);
				map1.setSrcColScale(srcColScale);
				map1.setSrcColDBDefaultValue(srcColDBdefault);
				map1.setSrcColDef(srcColDef);
				map1.setSrcColIdentityFlag(srcColIdentity);
				map1.setSrcColNullableFlag(srcColNullableFlag);
				map1.setSrcPercentNullValue(srcPercentNullValue);
				map1.setSrcNaturalKeyFlag(srcNaturalKeyFlag);
				map1.setSrcMinValue(srcMinValue);
				map1.setSrcMaxValue(srcMaxValue);

				map1.setTgtSystemID(tgtSysId + "");
				map1.setTgtSystemName(tgtSysName);
				map1.setTgtEnvName(tgtSysEnvName);
				map1.setTargetTable(tgtTabName);
				map1.setTargetColumn(tgtColName);
				map1.setTgtColDataType(tgtColDataType);
				map1.setTgtColLength(tgtColLen);
				map1.setTgtColPrecision(tgtColPrec);
				map1.setTgtColScale(tgtColScale);
				map1.setTgtColETLDefaultValue(tgtColETLdefaultValue);
				map1.setTgtColDef(tgtColDef);
				map1.setTgtNaturalKeyFlag(tgtNatualKeyFlag);
				map1.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);
				map1.setTrnsfLookupCondition(transLookUpCondition);
				map1.setBusinessRule(businessRule);
				map1.setMapCompleteFlag(colMapCompleteFlag);
				map1.setLastModifiedBY(lastModifiedBy);
				map1.setLastModifiedDateTime(lastModifiedDate);
				map1.setCreatedBy(createdBy);
				map1.setCreatedDate(createdDateTime);

				/* Second Map */

				projId = rs.getInt(66);
				// Map 2's half is read from column 66 onward. With map 1 starting at column 2,
				// this means each half is taken as 64 columns wide; a table column added or
				// removed shifts this start.
				mapId = rs.getInt(67);
				// Each map-2 read sits exactly 64 positions after its map-1 counterpart: source
				// data type is at 11 and 75, created time at 42 and 106. Keep both lists in step
				// when either changes.
				mapSeqId = rs.getInt(68);
				extnBusRule = rs.getString(69);

				srcSysId = rs.getInt(70);
				srcSysName = rs.getString(71);
				srcSysEnvName = rs.getString(72);
				srcTabName = rs.getString(73);
				srcColName = rs.getString(74);
				srcColDataType = rs.getString(75);
				srcColLen = rs.getString(76);
				srcColPrec = rs.getString(77);
				srcColScale = rs.getString(78);
				srcColDBdefault = rs.getString(79);
				srcColDef = rs.getString(80);
				srcColIdentity = rs.getString(81);
				srcColNullableFlag = rs.getString(82);
				srcPercentNullValue = rs.getString(83);
				srcNaturalKeyFlag = rs.getString(84);
				srcMinValue = rs.getString(85);
				srcMaxValue = rs.getString(86);

				tgtSysId = rs.getInt(87);
				tgtSysName = rs.getString(88);
				tgtSysEnvName = rs.getString(89);
				tgtTabName = rs.getString(90);
				tgtColName = rs.getString(91);
				tgtColDataType = rs.getString(92);
				tgtColLen = rs.getString(93);
				tgtColPrec = rs.getString(94);
				tgtColScale = rs.getString(95);
				tgtColETLdefaultValue = rs.getString(96);
				tgtColDef = rs.getString(97);
				tgtNatualKeyFlag = rs.getString(98);
				tgtPrimaryKeyFlag = rs.getString(99);
				transLookUpCondition = rs.getString(100);
				businessRule = rs.getString(101);
				colMapCompleteFlag = rs.getString(102);
				lastModifiedBy = rs.getString(103);
				lastModifiedDateTime = rs.getTimestamp(104);
				// Formatted with the same per-row CommonDao created for the map-1 half.
				lastModifiedDate = commonDao.getDateString(lastModifiedDateTime);
				createdBy = rs.getString(105);
				createdTime = rs.getTimestamp(106);
				createdDateTime = commonDao.getDateString(createdTime);

				// Under compareQuery, a 'NOT IN MAP 2' row carries the block of literals in this
				// right half, so map2 then holds those constants.
				map2 = new MappingSpecificationVo();
				map2.setProjId(projId + "");
				map2.setMapId(mapId + "");
				map2.setMapSequenceId(mapSeqId + "");
				map2.setExtnBusRuleTrans(extnBusRule);

				map2.setSrcSystemId(srcSysId + "");
				map2.setSrcSystemName(srcSysName);
				map2.setSrcEnvName(srcSysEnvName);
				map2.setSourceTable(srcTabName);
				map2.setSourceColumn(srcColName);
				map2.setSrcColDataType(srcColDataType);
				map2.setSrcColLength(srcColLen);
				map2.setSrcColPrecision(srcColPrec);
				map2.setSrcColScale(srcColScale);
				map2.setSrcColDBDefaultValue(srcColDBdefault);
				map2.setSrcColDef(srcColDef);
				map2.setSrcColIdentityFlag(srcColIdentity);
				map2.setSrcColNullableFlag(srcColNullableFlag);
				map2.setSrcPercentNullValue(srcPercentNullValue);
				map2.setSrcNaturalKeyFlag(srcNaturalKeyFlag);
				map2.setSrcMinValue(srcMinValue);
				map2.setSrcMaxValue(srcMaxValue);

				map2.setTgtSystemID(tgtSysId + "");
				map2.setTgtSystemName(tgtSysName);
				map2.setTgtEnvName(tgtSysEnvName);
				map2.setTargetTable(tgtTabName);
				map2.setTargetColumn(tgtColName);
				map2.setTgtColDataType(tgtColDataType);
				map2.setTgtColLength(tgtColLen);
				map2.setTgtColPrecision(tgtColPrec);
				map2.setTgtColScale(tgtColScale);
				map2.setTgtColETLDefaultValue(tgtColETLdefaultValue);
				map2.setTgtColDef(tgtColDef);
				map2.setTgtNaturalKeyFlag(tgtNatualKeyFlag);
				map2.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);
				map2.setTrnsfLookupCondition(transLookUpCondition);
				map2.setBusinessRule(businessRule);
				map2.setMapCompleteFlag(colMapCompleteFlag);
				map2.setLastModifiedBY(lastModifiedBy);
				map2.setLastModifiedDateTime(lastModifiedDate);
				map2.setCreatedBy(createdBy);
				map2.setCreatedDate(createdDateTime);

				// '<>' goes to Diff and '=' to Equal. Every other tag goes to Unique, including
				// both one-sided kinds, so which side holds real data must be read from the pair
				// itself.
				if (operator.equals("<>")) {
					diff.put(map1, map2);
				} else {
					// An exact, case-sensitive comparison of the tag text; a tag with any other
					// spelling or padding falls through to Unique.
					if (operator.equals("=")) {
						equal.put(map1, map2);
					} else {
						unique.put(map1, map2);
					}
				}
			}

		} catch (SQLException sqlException) {
			// The error is only logged. The finally block still builds the report from whatever
			// pairs were stored before the failure, which may be none.
			logger.error("Error Occured in method:compareMapSpec class: MapCompareDao mapId1:," + mapId1
					+ ",mapId2:" + mapId2, sqlException);
		} finally {
			// Released before the report is assembled; the groups are plain in-memory maps and
			// stay usable after the cursor is closed.
			ADSConnectionPool.release(rs, pstm, con);
			// On every normal return all three keys are present, each possibly mapping to an empty
			// group.
			finalReport.put("Equal", equal);
			finalReport.put("Diff", diff);
			finalReport.put("Unique", unique);
		}
		return finalReport;
	}

	/**
	 * The method "compareMapSpec1" using for comparing the maps
	 * 
	 * @param projId1
	 *            projId of first map
	 * @param mapId1
	 *            mapId of first map
	 * 
	 * @param projId2
	 *            projId of second map
	 * @param mapId2
	 *            mapId of second map
	 * @param pageNumber
	 *            page number, 25 rows per page
	 * @return map holding the "Equal", "Diff" and "Unique" row pairs of the page
	 */
	@SuppressWarnings({ "unused", "rawtypes" })
	public Map compareMapSpec1(String projId1, String mapId1, String projId2, String mapId2, int pageNumber) {
		// Unlike compareMapSpec, this method needs a scrollable result set and converts only rows
		// position + 1 to position + 25 of the full comparison.
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;

		Map diff = new HashMap();
		Map unique = new HashMap();
		Map equal = new HashMap();
		Map finalReport = new HashMap();
		// Number of rows on earlier pages: page 0 starts at 0, page 3 at 75. pageNumber is
		// expected to be zero or more, since absolute counts a negative position back from the end
		// of the result.
		int position = pageNumber * 25;
		try {
			con = ADSConnectionPool.getConnection();
			// A scrollable type is required for the absolute call below; JDBC rejects absolute on
			// a forward-only cursor.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mapcomparedao.comparingmappings"), ResultSet.TYPE_SCROLL_SENSITIVE, 
		            ResultSet.CONCUR_READ_ONLY);
			pstm.setFetchSize(1000);
			// Same 24 bindings in the same order as compareMapSpec, against the same statement
			// key, so the two methods must change together.
			pstm.setInt(1, Integer.parseInt(projId1));
			pstm.setInt(2, Integer.parseInt(projId2));
			pstm.setInt(3, Integer.parseInt(mapId1));
			pstm.setInt(4, Integer.parseInt(mapId2));
			pstm.setInt(5, Integer.parseInt(projId1));
			pstm.setInt(6, Integer.parseInt(projId2));
			pstm.setInt(7, Integer.parseInt(mapId1));
			pstm.setInt(8, Integer.parseInt(mapId2));

			pstm.setInt(9, Integer.parseInt(projId2));
			pstm.setInt(10, Integer.parseInt(mapId2));
			pstm.setInt(11, Integer.parseInt(projId1));
			pstm.setInt(12, Integer.parseInt(mapId1));
			pstm.setInt(13, Integer.parseInt(projId2));
			pstm.setInt(14, Integer.parseInt(mapId2));
			pstm.setInt(15, Integer.parseInt(projId1));
			pstm.setInt(16, Integer.parseInt(mapId1));

			pstm.setInt(17, Integer.parseInt(projId1));
			pstm.setInt(18, Integer.parseInt(mapId1));

			pstm.setInt(19, Integer.parseInt(projId2));
			pstm.setInt(20, Integer.parseInt(mapId2));
			pstm.setInt(21, Integer.parseInt(projId1));
			pstm.setInt(22, Integer.parseInt(mapId1));
			pstm.setInt(23, Integer.parseInt(projId2));
			pstm.setInt(24, Integer.parseInt(mapId2));
			rs = pstm.executeQuery();
			// skip the rows of the previous pages
			if(position != 0)
			rs.absolute(position);
			// After absolute(position) the cursor sits on row position itself, so the first next()
			// reads row position + 1. For page 2, position is 50 and rows 51 to 75 are read. If
			// position is past the last row, next() returns false and the page is empty.
			MappingSpecificationVo map1, map2;
			// Counts every converted row whatever its group, so a page holds at most 25 rows in
			// total across Equal, Diff and Unique, not 25 per group.
			int count=0;
			// Each call reruns the full query and skips by position, so pages line up between
			// calls only if the statement returns rows in the same order every time.
			while (rs.next()) {

				// Tag and column positions are identical to compareMapSpec and must stay so, since
				// both methods read the same statement.
				String operator = rs.getString(1);

				int projId = rs.getInt(2);
				int mapId = rs.getInt(3);
				int mapSeqId = rs.getInt(4);
				String extnBusRule = rs.getString(5);

				int srcSysId = rs.getInt(6);
				String srcSysName = rs.getString(7);
				String srcSysEnvName = rs.getString(8);
				String srcTabName = rs.getString(9);
				String srcColName = rs.getString(10);
				String srcColDataType = rs.getString(11);
				String srcColLen = rs.getString(12);
				String srcColPrec = rs.getString(13);
				String srcColScale = rs.getString(14);
				String srcColDBdefault = rs.getString(15);
				String srcColDef = rs.getString(16);
				String srcColIdentity = rs.getString(17);
				String srcColNullableFlag = rs.getString(18);
				String srcPercentNullValue = rs.getString(19);
				String srcNaturalKeyFlag = rs.getString(20);
				String srcMinValue = rs.getString(21);
				String srcMaxValue = rs.getString(22);

				int tgtSysId = rs.getInt(23);
				String tgtSysName = rs.getString(24);
				String tgtSysEnvName = rs.getString(25);
				String tgtTabName = rs.getString(26);
				String tgtColName = rs.getString(27);
				String tgtColDataType = rs.getString(28);
				String tgtColLen = rs.getString(29);
				String tgtColPrec = rs.getString(30);
				String tgtColScale = rs.getString(31);
				String tgtColETLdefaultValue = rs.getString(32);
				String tgtColDef = rs.getString(33);
				String tgtNatualKeyFlag = rs.getString(34);
				String tgtPrimaryKeyFlag = rs.getString(35);
				String transLookUpCondition = rs.getString(36);
				String businessRule = rs.getString(37);
				String colMapCompleteFlag = rs.getString(38);

				String lastModifiedBy = rs.getString(39);
				java.sql.Timestamp lastModifiedDateTime = rs.getTimestamp(40);
				// As in compareMapSpec, a new CommonDao per row formats all four timestamps of the
				// pair.
				CommonDao commonDao = new CommonDao();
				String lastModifiedDate = commonDao.getDateString(lastModifiedDateTime);
				String createdBy = rs.getString(41);
				java.sql.Timestamp createdTime = rs.getTimestamp(42);
				String createdDateTime = commonDao.getDateString(createdTime);

				map1 = new MappingSpecificationVo();
				map1.setProjId(projId + "");
				map1.setMapId(mapId + "");
				map1.setMapSequenceId(mapSeqId + "");
				map1.setExtnBusRuleTrans(extnBusRule);

				map1.setSrcSystemId(srcSysId + "");
				map1.setSrcSystemName(srcSysName);
				map1.setSrcEnvName(srcSysEnvName);
				map1.setSourceTable(srcTabName);
				map1.setSourceColumn(srcColName);
				map1.setSrcColDataType(srcColDataType);
				map1.setSrcColLength(srcColLen);
				map1.setSrcColPrecision(srcColPrec);
				map1.setSrcColScale(srcColScale);
				map1.setSrcColDBDefaultValue(srcColDBdefault);
				map1.setSrcColDef(srcColDef);
				map1.setSrcColIdentityFlag(srcColIdentity);
				map1.setSrcColNullableFlag(srcColNullableFlag);
				map1.setSrcPercentNullValue(srcPercentNullValue);
				map1.setSrcNaturalKeyFlag(srcNaturalKeyFlag);
				map1.setSrcMinValue(srcMinValue);
				map1.setSrcMaxValue(srcMaxValue);

				map1.setTgtSystemID(tgtSysId + "");
				map1.setTgtSystemName(tgtSysName);
				map1.setTgtEnvName(tgtSysEnvName);
				map1.setTargetTable(tgtTabName);
				map1.setTargetColumn(tgtColName);
				map1.setTgtColDataType(tgtColDataType);
				map1.setTgtColLength(tgtColLen);
				map1.setTgtColPrecision(tgtColPrec);
				map1.setTgtColScale(tgtColScale);
				map1.setTgtColETLDefaultValue(tgtColETLdefaultValue);
				map1.setTgtColDef(tgtColDef);
				map1.setTgtNaturalKeyFlag(tgtNatualKeyFlag);
				map1.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);
				map1.setTrnsfLookupCondition(transLookUpCondition);
				map1.setBusinessRule(businessRule);
				map1.setMapCompleteFlag(colMapCompleteFlag);
				map1.setLastModifiedBY(lastModifiedBy);
				map1.setLastModifiedDateTime(lastModifiedDate);
				map1.setCreatedBy(createdBy);
				map1.setCreatedDate(createdDateTime);

				/* Second Map */

				projId = rs.getInt(66);
				// Same offset as compareMapSpec: column 67 holds map 2's map id, just as column 3
				// holds map 1's.
				mapId = rs.getInt(67);
				mapSeqId = rs.getInt(68);
				extnBusRule = rs.getString(69);

				srcSysId = rs.getInt(70);
				srcSysName = rs.getString(71);
				srcSysEnvName = rs.getString(72);
				srcTabName = rs.getString(73);
				srcColName = rs.getString(74);
				srcColDataType = rs.getString(75);
				srcColLen = rs.getString(76);
				srcColPrec = rs.getString(77);
				srcColScale = rs.getString(78);
				srcColDBdefault = rs.getString(79);
				srcColDef = rs.getString(80);
				srcColIdentity = rs.getString(81);
				srcColNullableFlag = rs.getString(82);
				srcPercentNullValue = rs.getString(83);
				srcNaturalKeyFlag = rs.getString(84);
				srcMinValue = rs.getString(85);
				srcMaxValue = rs.getString(86);

				tgtSysId = rs.getInt(87);
				tgtSysName = rs.getString(88);
				tgtSysEnvName = rs.getString(89);
				tgtTabName = rs.getString(90);
				tgtColName = rs.getString(91);
				tgtColDataType = rs.getString(92);
				tgtColLen = rs.getString(93);
				tgtColPrec = rs.getString(94);
				tgtColScale = rs.getString(95);
				tgtColETLdefaultValue = rs.getString(96);
				tgtColDef = rs.getString(97);
				tgtNatualKeyFlag = rs.getString(98);
				tgtPrimaryKeyFlag = rs.getString(99);
				transLookUpCondition = rs.getString(100);
				businessRule = rs.getString(101);
				colMapCompleteFlag = rs.getString(102);
				lastModifiedBy = rs.getString(103);
				lastModifiedDateTime = rs.getTimestamp(104);
				lastModifiedDate = commonDao.getDateString(lastModifiedDateTime);
				createdBy = rs.getString(105);
				createdTime = rs.getTimestamp(106);
				createdDateTime = commonDao.getDateString(createdTime);

				map2 = new MappingSpecificationVo();
				map2.setProjId(projId + "");
				map2.setMapId(mapId + "");
				map2.setMapSequenceId(mapSeqId + "");
				map2.setExtnBusRuleTrans(extnBusRule);

				map2.setSrcSystemId(srcSysId + "");
				map2.setSrcSystemName(srcSysName);
				map2.setSrcEnvName(srcSysEnvName);
				map2.setSourceTable(srcTabName);
				map2.setSourceColumn(srcColName);
				map2.setSrcColDataType(srcColDataType);
				map2.setSrcColLength(srcColLen);
				map2.setSrcColPrecision(srcColPrec);
				map2.setSrcColScale(srcColScale);
				map2.setSrcColDBDefaultValue(srcColDBdefault);
				map2.setSrcColDef(srcColDef);
				map2.setSrcColIdentityFlag(srcColIdentity);
				map2.setSrcColNullableFlag(srcColNullableFlag);
				map2.setSrcPercentNullValue(srcPercentNullValue);
				map2.setSrcNaturalKeyFlag(srcNaturalKeyFlag);
				map2.setSrcMinValue(srcMinValue);
				map2.setSrcMaxValue(srcMaxValue);

				map2.setTgtSystemID(tgtSysId + "");
				map2.setTgtSystemName(tgtSysName);
				map2.setTgtEnvName(tgtSysEnvName);
				map2.setTargetTable(tgtTabName);
				map2.setTargetColumn(tgtColName);
				map2.setTgtColDataType(tgtColDataType);
				map2.setTgtColLength(tgtColLen);
				map2.setTgtColPrecision(tgtColPrec);
				map2.setTgtColScale(tgtColScale);
				map2.setTgtColETLDefaultValue(tgtColETLdefaultValue);
				map2.setTgtColDef(tgtColDef);
				map2.setTgtNaturalKeyFlag(tgtNatualKeyFlag);
				map2.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);
				map2.setTrnsfLookupCondition(transLookUpCondition);
				map2.setBusinessRule(businessRule);
				map2.setMapCompleteFlag(colMapCompleteFlag);
				map2.setLastModifiedBY(lastModifiedBy);
				map2.setLastModifiedDateTime(lastModifiedDate);
				map2.setCreatedBy(createdBy);
				map2.setCreatedDate(createdDateTime);

				// Same routing as compareMapSpec. Because the groups are HashMaps, iterating them
				// does not give back the row order of the page.
				if (operator.equals("<>")) {
					diff.put(map1, map2);
				} else {
					if (operator.equals("=")) {
						equal.put(map1, map2);
					} else {
						unique.put(map1, map2);
					}
				}
				// Incremented after the pair is stored, so the 25th row is kept before the loop
				// exits.
				count++;
				// With 25 rows stored the loop stops without calling next() again, leaving the
				// remaining rows unread until the cursor is released.
				if(count==25)
					break;
			}

		} catch (SQLException sqlException) {
			// Logs all four ids. As in compareMapSpec, the pairs gathered before the failure are
			// still returned.
			logger.error("Error Occured during comparing maps in class MapCompareDao & Method: compareMapSpec1 with projId1:"
					+ projId1 + "mapId1:"
							+ mapId1 + ",projId2" + projId2 + ",mapId2:" + mapId2, sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
			// A page past the end or a failed query both give the three keys with empty groups.
			finalReport.put("Equal", equal);
			finalReport.put("Diff", diff);
			finalReport.put("Unique", unique);
		}
		return finalReport;
	}

}
