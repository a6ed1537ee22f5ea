/*
 * Stand-in for the vendor SDK (General SQL Parser, gudusoft.gsqlparser), which no public
 * repository serves. Only the members the project calls are written. The parser here does plain
 * work: it splits a script into statements, names each statement by its leading keywords and
 * reports unbalanced parentheses, unterminated quotes and unknown leading keywords as syntax
 * errors. It does not check the full grammar of any SQL dialect.
 */
package gudusoft.gsqlparser;

import java.util.ArrayList;
import java.util.Locale;

public class TGSqlParser {

	/** The script to parse; set it before calling parse(). */
	public String sqltext;

	public TStatementList sqlstatements = new TStatementList();

	private final EDbVendor dbVendor;

	private final ArrayList<TSyntaxError> syntaxErrors = new ArrayList<TSyntaxError>();

	public TGSqlParser(EDbVendor dbVendor) {
		this.dbVendor = dbVendor;
	}

	public TStatementList getSqlstatements() {
		return sqlstatements;
	}

	public ArrayList<TSyntaxError> getSyntaxErrors() {
		return syntaxErrors;
	}

	public String getErrormessage() {
		StringBuilder sb = new StringBuilder();
		for (TSyntaxError error : syntaxErrors) {
			if (sb.length() > 0) {
				sb.append(System.lineSeparator());
			}
			sb.append(error.tokentext).append("(").append(error.lineNo).append(",").append(error.columnNo)
					.append(") ").append(error.hint);
		}
		return sb.toString();
	}

	/**
	 * Splits sqltext into statements at semicolons (and, for SQL Server and Sybase, at lines that
	 * hold only GO) outside quotes and comments.
	 *
	 * @return 0 when no syntax error was found, otherwise the number of errors
	 */
	public int parse() {
		sqlstatements.clear();
		syntaxErrors.clear();
		String text = sqltext == null ? "" : sqltext;
		boolean goSeparated = dbVendor == EDbVendor.dbvmssql || dbVendor == EDbVendor.dbvsybase;
		StringBuilder current = new StringBuilder();
		int depth = 0;
		int line = 1, col = 0;
		int stmtLine = 1, stmtCol = 1;
		int openLine = 0, openCol = 0;
		boolean started = false;
		int i = 0, n = text.length();
		while (i < n) {
			char c = text.charAt(i);
			if (c == '\n') {
				line++;
				col = 0;
			} else {
				col++;
			}
			if (!started && !Character.isWhitespace(c)) {
				started = true;
				stmtLine = line;
				stmtCol = col;
			}
			if (c == '-' && i + 1 < n && text.charAt(i + 1) == '-') {
				int end = text.indexOf('\n', i);
				i = end < 0 ? n : end;
				col--;
				continue;
			}
			if (c == '/' && i + 1 < n && text.charAt(i + 1) == '*') {
				int end = text.indexOf("*/", i + 2);
				if (end < 0) {
					syntaxErrors.add(new TSyntaxError("/*", line, col, "unterminated comment"));
					break;
				}
				for (int k = i; k < end + 2; k++) {
					if (text.charAt(k) == '\n') {
						line++;
						col = 0;
					} else {
						col++;
					}
				}
				current.append(' ');
				i = end + 2;
				continue;
			}
			if (c == '\'' || c == '"' || (c == '[' && goSeparated) || c == '`') {
				char close = c == '[' ? ']' : c;
				int startLine = line, startCol = col;
				current.append(c);
				int k = i + 1;
				boolean closed = false;
				while (k < n) {
					char d = text.charAt(k);
					current.append(d);
					if (d == '\n') {
						line++;
						col = 0;
					} else {
						col++;
					}
					if (d == close) {
						if (k + 1 < n && text.charAt(k + 1) == close && close != ']') {
							current.append(close);
							col++;
							k += 2;
							continue;
						}
						closed = true;
						break;
					}
					k++;
				}
				if (!closed) {
					syntaxErrors.add(new TSyntaxError(String.valueOf(c), startLine, startCol, "unterminated quoted text"));
					break;
				}
				i = k + 1;
				continue;
			}
			if (c == '(') {
				if (depth == 0) {
					openLine = line;
					openCol = col;
				}
				depth++;
			} else if (c == ')') {
				depth--;
				if (depth < 0) {
					syntaxErrors.add(new TSyntaxError(")", line, col, "unexpected closing parenthesis"));
					depth = 0;
				}
			}
			if (c == ';' && depth == 0) {
				addStatement(current.toString(), stmtLine, stmtCol);
				current.setLength(0);
				started = false;
				i++;
				continue;
			}
			if (goSeparated && c == '\n') {
				String s = current.toString();
				int lastNl = s.lastIndexOf('\n');
				String lastLine = s.substring(lastNl + 1).trim();
				if (lastLine.equalsIgnoreCase("GO")) {
					addStatement(s.substring(0, lastNl + 1), stmtLine, stmtCol);
					current.setLength(0);
					started = false;
					i++;
					continue;
				}
			}
			current.append(c);
			i++;
		}
		if (depth > 0) {
			syntaxErrors.add(new TSyntaxError("(", openLine, openCol, "missing closing parenthesis"));
		}
		String rest = current.toString();
		if (goSeparated) {
			String t = rest.trim();
			if (t.toUpperCase(Locale.ROOT).endsWith("\nGO") || t.equalsIgnoreCase("GO")) {
				rest = t.substring(0, t.length() - 2);
			}
		}
		addStatement(rest, stmtLine, stmtCol);
		return syntaxErrors.size();
	}

	private void addStatement(String text, int line, int col) {
		String sql = text.trim();
		if (sql.isEmpty()) {
			return;
		}
		String[] words = sql.toUpperCase(Locale.ROOT).split("[^A-Z0-9_#@]+", 4);
		String first = words.length > 0 ? words[0] : "";
		String second = words.length > 1 ? words[1] : "";
		ESqlStatementType type;
		switch (first) {
		case "SELECT":
			type = ESqlStatementType.sstselect;
			break;
		case "WITH":
			type = sql.toUpperCase(Locale.ROOT).matches("(?s).*\\)\\s*(SELECT)\\b.*") ? ESqlStatementType.sstselect : ESqlStatementType.sstunknown;
			break;
		case "INSERT":
			type = ESqlStatementType.sstinsert;
			break;
		case "UPDATE":
			type = ESqlStatementType.sstupdate;
			break;
		case "DELETE":
			type = ESqlStatementType.sstdelete;
			break;
		case "MERGE":
			type = ESqlStatementType.sstmerge;
			break;
		case "CREATE":
			type = "TABLE".equals(second) ? ESqlStatementType.sstcreatetable : ESqlStatementType.sstunknown;
			break;
		case "DECLARE":
			type = ESqlStatementType.sstmssqldeclare;
			break;
		case "SET":
			type = ESqlStatementType.sstmssqlset;
			break;
		// ALTER, DROP, TRUNCATE, EXEC, CALL, COMMIT, ROLLBACK, GRANT and REVOKE all come out as
		// sstunknown in this stub, unlike General SQL Parser, which gives such statements their
		// own statement types, such as sstdroptable for a DROP TABLE.
		case "ALTER":
		case "DROP":
		case "TRUNCATE":
		case "EXEC":
		case "EXECUTE":
		case "CALL":
		case "COMMIT":
		case "ROLLBACK":
		case "GRANT":
		case "REVOKE":
			// known statements the project does not tell apart
			type = ESqlStatementType.sstunknown;
			break;
		default:
			type = ESqlStatementType.sstunknown;
			syntaxErrors.add(new TSyntaxError(sql.split("\\s+", 2)[0], line, col, "unknown statement"));
		}
		sqlstatements.add(new TCustomSqlStatement(type, sql));
	}
}
