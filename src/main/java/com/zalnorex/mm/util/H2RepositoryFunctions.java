package com.zalnorex.mm.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.regex.Pattern;

import org.apache.commons.text.StringEscapeUtils;
import org.h2.tools.SimpleResultSet;

/**
 * Functions of the SQL Server repository that the code's own SQL calls, for the H2 repository (schema.sql: CREATE ALIAS ... FOR).
 * Loaded by H2 from the application's classes, so they also run where H2 cannot compile source (a servlet container).
 */
public final class H2RepositoryFunctions {

	private H2RepositoryFunctions() {
	}

	/** dbo.Split(separator, list): one row (column VALUE) a non-blank item of the list. */
	public static ResultSet split(Connection con, String separator, String list) throws SQLException {
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("VALUE", Types.NVARCHAR, 4000, 0);
		// H2 first calls the function with this URL only to learn its columns, so that call gets
		// no rows.
		if (list != null && separator != null && !separator.isEmpty() && !"jdbc:columnlist:connection".equals(con.getMetaData().getURL())) {
			// Pattern.quote makes a separator such as "|" or "." literal.
			for (String item : list.split(Pattern.quote(separator), -1)) {
				if (!item.trim().isEmpty()) {
					rs.addRow(item.trim());
				}
			}
		}
		return rs;
	}

	/** dbo.FN_REPLACE_HTML_ENTITIES(text): the text with its HTML entities (&amp;amp;, &amp;lt; ...) replaced by their characters. */
	public static String replaceHtmlEntities(String text) {
		// A null text stays null.
		return text == null ? null : StringEscapeUtils.unescapeHtml4(text);
	}

	/**
	 * dbo.BG_CATEGORY_PATHS(): each catalog reached from a top catalog (PARENT_CATEGORY_ID -1), with its top catalog (ROOT_ID)
	 * and its path of names from the top (CATEGORY_PATH, "A->B->C"). It stands for a recursive query in the view
	 * BG_CATEGORY_PATHS_V: H2 keeps the recursive part of a view as an object of its own, which stops the database from opening
	 * again once the view has been read.
	 */
	public static ResultSet categoryPaths(Connection con) throws SQLException {
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("CATEGORY_ID", Types.INTEGER, 10, 0);
		rs.addColumn("ROOT_ID", Types.INTEGER, 10, 0);
		rs.addColumn("CATEGORY_PATH", Types.NVARCHAR, 4000, 0);
		// On H2's column-list call the columns are returned with no rows.
		if ("jdbc:columnlist:connection".equals(con.getMetaData().getURL())) {
			return rs;
		}
		// The LinkedHashMap keeps the CATEGORY_ID order, so the rows come out by id.
		java.util.Map<Integer, Integer> parents = new java.util.LinkedHashMap<>();
		java.util.Map<Integer, String> names = new java.util.HashMap<>();
		try (java.sql.Statement stmt = con.createStatement();
				ResultSet categories = stmt.executeQuery("SELECT CATEGORY_ID, PARENT_CATEGORY_ID, CATEGORY_NAME FROM BG_CATEGORIES ORDER BY CATEGORY_ID")) {
			while (categories.next()) {
				// getInt gives 0 for a NULL parent. That counts as a missing parent unless a
				// catalog 0 exists.
				parents.put(categories.getInt(1), categories.getInt(2));
				names.put(categories.getInt(1), categories.getString(3));
			}
		}
		for (Integer id : parents.keySet()) {
			StringBuilder path = new StringBuilder(names.get(id));
			Integer top = id;
			java.util.Set<Integer> seen = new java.util.HashSet<>();
			// up to a top catalog; a catalog under a missing parent or in a loop has no path
			while (top != null && parents.get(top) != -1 && seen.add(top)) {
				top = parents.containsKey(parents.get(top)) ? parents.get(top) : null;
				if (top != null) {
					// The path grows by prepending. For C under B under top A it reads "A->B->C",
					// and ROOT_ID is A's id.
					path.insert(0, names.get(top) + "->");
				}
			}
			// A top catalog gets its own row, with its own name as the path and itself as ROOT_ID.
			if (top != null && parents.get(top) == -1) {
				rs.addRow(id, top, path.toString());
			}
		}
		return rs;
	}

	/**
	 * dbo.UPDATE_OBJECTS_DQSCORE(objectId, scoreId, forAllTables, forAllColumns, level): the DQ score of an environment (level
	 * SM_ENVIRONMENT) or a table (any other level), and, where the flag is "true", of the environment's tables and of its (the
	 * table's) columns. A blank score clears it. Returns the rows updated.
	 */
	public static int updateObjectsDqScore(Connection con, String objectId, String scoreId, String forAllTables, String forAllColumns, String level)
			throws SQLException {
		// A score that is not a number throws NumberFormatException before anything is updated.
		Integer score = scoreId == null || scoreId.trim().isEmpty() ? null : Integer.valueOf(scoreId.trim());
		int id = Integer.parseInt(objectId.trim());
		boolean environment = "SM_ENVIRONMENT".equalsIgnoreCase(level);
		java.util.List<String> updates = new java.util.ArrayList<>();
		updates.add(environment ? "UPDATE SYSTEM_CONNECTIVITY_ENVIRONMENTS SET DATA_PROFILE_SCORE_ID = ? WHERE SCE_ID = ?"
				: "UPDATE SYSTEM_TABLE_METADATA SET DATA_PROFILE_SCORE_ID = ? WHERE STM_ID = ?");
		// forAllTables applies only at the environment level.
		if (environment && "true".equalsIgnoreCase(forAllTables)) {
			updates.add("UPDATE SYSTEM_TABLE_METADATA SET DATA_PROFILE_SCORE_ID = ? WHERE SCE_ID = ?");
		}
		if ("true".equalsIgnoreCase(forAllColumns)) {
			updates.add(environment ? "UPDATE SYSTEM_TABLE_COLUMNS_METADATA SET DATA_PROFILE_SCORE_ID = ? WHERE STM_ID IN (SELECT STM_ID FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ?)"
					: "UPDATE SYSTEM_TABLE_COLUMNS_METADATA SET DATA_PROFILE_SCORE_ID = ? WHERE STM_ID = ?");
		}
		int count = 0;
		for (String update : updates) {
			try (java.sql.PreparedStatement pstm = con.prepareStatement(update)) {
				// The type is given so that a null score binds and clears the column.
				pstm.setObject(1, score, Types.INTEGER);
				pstm.setInt(2, id);
				// The count adds up the rows of every update run.
				count += pstm.executeUpdate();
			}
		}
		return count;
	}

	/**
	 * INSTEAD OF UPDATE trigger of the view SYS_CON_ENVIRONMENTS (the environments with their system's name, as the code's
	 * own SQL reads them): writes the changed columns of each row to SYSTEM_CONNECTIVITY_ENVIRONMENTS by SCE_ID.
	 */
	public static class SystemEnvironmentsUpdate implements org.h2.api.Trigger {
		private final java.util.List<String> columns = new java.util.ArrayList<>();

		@Override
		public void init(Connection con, String schema, String trigger, String view, boolean before, int type) throws SQLException {
			// Columns are read in ordinal order, so column i matches position i of oldRow and
			// newRow.
			try (java.sql.PreparedStatement pstm = con.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS "
					+ "WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION")) {
				pstm.setString(1, schema);
				pstm.setString(2, view);
				try (ResultSet rs = pstm.executeQuery()) {
					while (rs.next()) {
						columns.add(rs.getString(1));
					}
				}
			}
		}

		@Override
		public void fire(Connection con, Object[] oldRow, Object[] newRow) throws SQLException {
			StringBuilder set = new StringBuilder();
			java.util.List<Object> values = new java.util.ArrayList<>();
			for (int i = 0; i < columns.size(); i++) {
				// SYSTEM_NAME belongs to the system, not to the environments table, so it is never
				// written. Only changed columns are set.
				if (!"SYSTEM_NAME".equalsIgnoreCase(columns.get(i)) && !java.util.Objects.equals(oldRow[i], newRow[i])) {
					// Quoting keeps each column name exactly as the view lists it.
					set.append(set.length() == 0 ? "" : ", ").append('"').append(columns.get(i)).append("\" = ?");
					values.add(newRow[i]);
				}
			}
			// A row with no changed column needs no update.
			if (values.isEmpty()) {
				return;
			}
			try (java.sql.PreparedStatement pstm = con.prepareStatement(
					"UPDATE SYSTEM_CONNECTIVITY_ENVIRONMENTS SET " + set + " WHERE SCE_ID = ?")) {
				for (int i = 0; i < values.size(); i++) {
					pstm.setObject(i + 1, values.get(i));
				}
				// The old SCE_ID finds the row, so an update that changes SCE_ID itself still
				// reaches it.
				pstm.setObject(values.size() + 1, oldRow[columns.indexOf("SCE_ID")]);
				pstm.executeUpdate();
			}
		}
	}
}
