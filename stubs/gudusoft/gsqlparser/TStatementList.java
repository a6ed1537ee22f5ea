/*
 * Stand-in for the vendor SDK (General SQL Parser, gudusoft.gsqlparser), which no public
 * repository serves. Only the members the project calls are written. The parser here does plain
 * work: it splits a script into statements, names each statement by its leading keywords and
 * reports unbalanced parentheses, unterminated quotes and unknown leading keywords as syntax
 * errors. It does not check the full grammar of any SQL dialect.
 */
package gudusoft.gsqlparser;

import java.util.ArrayList;

public class TStatementList {

	private final ArrayList<TCustomSqlStatement> statements = new ArrayList<TCustomSqlStatement>();

	public int size() {
		return statements.size();
	}

	public TCustomSqlStatement get(int index) {
		return statements.get(index);
	}

	void add(TCustomSqlStatement statement) {
		statements.add(statement);
	}

	void clear() {
		statements.clear();
	}
}
