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
		if (list != null && separator != null && !separator.isEmpty() && !"jdbc:columnlist:connection".equals(con.getMetaData().getURL())) {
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
		return text == null ? null : StringEscapeUtils.unescapeHtml4(text);
	}
}
